/*
 * Shows a menu of two mini games and, when one is tapped, prepares shared game state on the Myapp
 * application object and then opens the matching game activity. DrawUI inflates the select_game
 * layout into menu_area_rl and wires two tiles. One sets selected_game to 0 and calls
 * Start_NearPin_Game; the other sets 1 and calls Start_TicTacToe_Game. Both start methods run the
 * same sequence: load a course from assets, read a saved position from a per-game SQLite file,
 * load position data, call set_course, apply the saved position, then build two human players. The
 * Intents carry no extras, so the setup reaches the game only through the myapp fields written
 * beforehand.
 */
package com.pelbedor.golf.chipperwa4single.fun_game;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.BaseActivity;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Set_Course;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.database.GamePosDBHelper;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.Golf_Course;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.OnSingleClickListener;
import com.pelbedor.golf.library.common.Position;
import com.pelbedor.golf.library.common.RecycleUtils;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.google.gson.Gson;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Covers the select_game inflation with a null parent in DrawUI; that view is attached later
 * through addView with explicit MATCH_PARENT params.
 */
@SuppressLint("InflateParams")
public class Game_Center extends BaseActivity {
	
	private static final String TAG = "Game_Center";

	/**
	 * Shared application object; both start methods write course, hole, position and player state
	 * here for the launched game activity.
	 */
	private Myapp myapp;
	
	private Util util;
	
	/**
	 * Its set_course() runs in each start method after myapp.position is loaded and before any
	 * saved hit or hole position is applied.
	 */
	private Set_Course par3_util;
	
	private FontUtil fontutil;
	
	private DecimalFormat fmt_2 = new DecimalFormat("0.##");
	
	private RelativeLayout container_rl, menu_area_rl;
	
	private TextView gametitle_tv;
	
	private LayoutParams menu_param;
	
	private View mode_view;
	
	/**
	 * Indexed by Golf_Player.ID, which the start methods set to i+1, so the two players use
	 * entries 1 and 2 and entry 0 is not reached from here.
	 */
	private int[] ballID = {R.drawable.ball_player_1, R.drawable.ball_player_2, R.drawable.ball_player_3, R.drawable.ball_player_4};
	
	/**
	 * Chosen instead of ballID only for players whose type is not 0; both start methods create
	 * every player with type 0.
	 */
	private int[] ai_ID = {R.drawable.ai_1, R.drawable.ai_2, R.drawable.ai_3, R.drawable.ai_4};
	
	/**
	 * ARGB values indexed by player ID like ballID; the backgrounds use alpha 0x30 for low
	 * opacity, while the text colors are fully opaque at 0xFF.
	 */
	private int[] bgcolors = {0x30FFFFFF, 0x30FF2222, 0x303631FF, 0x30FF6416};
	private int[] textcolors = {0xFFFFFFFF, 0xFFFF2222, 0xFF3631FF, 0xFFFF6416};
	
	/**
	 * Team names indexed by loop position i, so entry 0 goes to player ID 1 and entry 1 to ID 2;
	 * the array is picked by the locale language, with English as the fallback.
	 */
	private String p_names_ko[] = {"레드팀", "블루팀"};
	private String p_names_ja[] = {"赤チーム", "青チーム"};
	private String p_names_en[] = {"Red Team", "Blue Team"};
	private String p_names_zh[] = {"选手一", "选手二"};

	@Override
	public void onBackPressed() {
		// Plays the end animation pair on leaving; any exception from finishing is printed and
		// swallowed.
		super.onBackPressed();
		try {
			finish();
			overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onDestroy() {
		// Recycles the whole decor view tree through RecycleUtils, then requests a GC; myapp is
		// null-checked because onCreate assigns it inside a try that may fail.
		super.onDestroy();
		try {
			if(myapp!=null && myapp.sm_t800) System.out.println(this.getClass().getSimpleName() + " onDestroy");
			
			RecycleUtils.recursiveRecycle(getWindow().getDecorView());
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Volume keys are routed to the music stream and the screen is kept on while this menu is
		// shown.
		super.onCreate(savedInstanceState);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		try {
			myapp = (Myapp)getApplicationContext();
			
			util = new Util(getApplicationContext());
			
			fontutil = new FontUtil(getApplicationContext());
			
			par3_util = new Set_Course(getApplicationContext());
			
			myapp.currentActivity = this.getClass().getSimpleName();
			
			setOnBaseActivityListner(baseActivityListner);
			
			util.printnowWhere("Game_Center");
			
			// The content view must be set before DrawUI, because DrawUI looks up container_rl,
			// gametitle_tv and menu_area_rl with findViewById.
			setContentView(R.layout.game_center);
			
			DrawUI();
				
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Any exception, including a failed LayoutParams cast, is printed and stops the rest of the
	 * menu setup, so later tiles may be left without click listeners.
	 */
	private void DrawUI() {
		try {
			container_rl = (RelativeLayout)findViewById(R.id.container_rl);
			
			gametitle_tv = (TextView)findViewById(R.id.gametitle_tv);
			fontutil.setFontSize(gametitle_tv, 32f);
			
			menu_area_rl = (RelativeLayout)findViewById(R.id.menu_area_rl);
			
			mode_view = getLayoutInflater().inflate(R.layout.select_game, null);
			TextView t_title_01 = (TextView) mode_view.findViewById(R.id.t_title_01);
			t_title_01.setTextColor(Color.YELLOW);
			fontutil.setFontSize(t_title_01, 40f);	
			// The cast assumes the title's parent in select_game is a RelativeLayout; the 20-unit
			// bottom margin separates the title from what follows.
			LayoutParams title0_param = (LayoutParams) t_title_01.getLayoutParams();
			title0_param.setMargins(0, 0, 0, 20);
			t_title_01.setLayoutParams(title0_param);
			
			TextView t_title_02 = (TextView) mode_view.findViewById(R.id.t_title_02);
			t_title_02.setTextColor(Color.YELLOW);
			fontutil.setFontSize(t_title_02, 40f);
			LayoutParams title1_param = (LayoutParams) t_title_02.getLayoutParams();
			title1_param.setMargins(0, 0, 0, 20);
			t_title_02.setLayoutParams(title1_param);
			
			RelativeLayout nearpin_game_rl = (RelativeLayout) mode_view.findViewById(R.id.nearpin_game_rl);
			nearpin_game_rl.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					// The mode number is stored on myapp before setup begins, with 0 for near-pin
					// and 1 for tic-tac-toe.
					myapp.selected_game = 0;
					Start_NearPin_Game();
				}
			});
			
			TextView approach_tv = (TextView) mode_view.findViewById(R.id.approach_tv);
			fontutil.setFontSize(approach_tv, 22f);
			approach_tv.setShadowLayer(2, 1, 1, Color.BLACK);
			
			RelativeLayout bingo_game_rl = (RelativeLayout) mode_view.findViewById(R.id.bingo_game_rl);
			bingo_game_rl.setOnClickListener(new OnSingleClickListener() {
				@Override
				public void onSingleClick(View v) {
					myapp.selected_game = 1;
					Start_TicTacToe_Game();
				}
			});
			
			TextView puting_tv = (TextView) mode_view.findViewById(R.id.puting_tv);
			fontutil.setFontSize(puting_tv, 22f);
			puting_tv.setShadowLayer(2, 1, 1, Color.BLACK);
			
			menu_param = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			menu_area_rl.addView(mode_view, menu_param);
			
			TextView copyright_tv = (TextView)findViewById(R.id.copyright_tv);
			new FontUtil(getApplicationContext()).setFontSize(copyright_tv, 18f);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Fixes course 1, course index 0 and hole index 4, picks putting or approach from
	 * chipperwa_putting, and restores the last saved hit and hole position. It then builds two
	 * players whose starting distance is the hit-to-hole distance and opens Game_NearPin. On any
	 * exception the stack trace is printed and no activity is started.
	 */
	private void Start_NearPin_Game() {
		try {
			myapp.play_course = 1;
			myapp.sel_course = 0;
			myapp.current_hole = 4;
			if(myapp.chipperwa_putting) {
				myapp.hit_mode = "Putting";
				myapp.hit_area = "Green";
			} else {
				myapp.hit_mode = "Approach";
				myapp.hit_area = "Fair";
			}
			// Near-pin uses pin position 0, whereas tic-tac-toe sets -1.
			myapp.sel_pin_position = 0;
			myapp.par3_mode = false;
			myapp.sel_course_length = 0;
			
			String course_name = "smin_course_01";
			String filename = "smin_course_01_short.json";
			// If the asset cannot be read, Gson returns null for a null string, so reading .Course
			// throws and the catch ends the method.
			String strJson = util.loadJSONFromAsset(getApplicationContext(), course_name + File.separator + filename);
			myapp.selected_Courses = new Gson().fromJson(strJson, Golf_Course.class);
			myapp.course_folder = myapp.selected_Courses.Course;
			
			// The current_hole value is a list index, so 4 is the fifth hole and requires at least
			// five entries in the course's hole list.
			myapp.selected_Hole = myapp.selected_Courses.hole.get(myapp.current_hole);
			myapp.golf_course = myapp.selected_Hole.daemodel;
			
			GamePosDBHelper sqlite;
			Cursor sql_cursor;
			Game_Position _prePos = null;
			// Putting and approach keep their saved positions in separate database files, so each
			// mode restores only its own last position.
			if(myapp.chipperwa_putting) {
				sqlite = new GamePosDBHelper(getApplicationContext(), "NearPinPutting_Position.db").open();
			} else {
				sqlite = new GamePosDBHelper(getApplicationContext(), "NearPin_Position.db").open();
			}
			// Only the first matching row is used, and its column 3 holds a Game_Position as JSON;
			// the cursor is closed before the helper.
			sql_cursor = sqlite.getUserPosition(myapp.play_course, myapp.current_hole);
			if (sql_cursor != null) {
				if(sql_cursor.getCount()>0){
					sql_cursor.moveToFirst();
					String user_hit = sql_cursor.getString(3);
					if(myapp.sm_t800) System.out.println("user_hit: " + user_hit);
					_prePos = new Gson().fromJson(user_hit, Game_Position.class);
				} 
				sql_cursor.close();
			}
			sqlite.close();
			
			// Builds <course_folder>/<golf_course>/<golf_course>_high.json; when the asset is
			// missing, myapp.position keeps its previous value.
			filename = myapp.golf_course + File.separator + myapp.golf_course + "_high.json";
			strJson = util.loadJSONFromAsset(getApplicationContext(), myapp.course_folder + File.separator + filename);
			if(strJson!=null) {
				myapp.position = new Gson().fromJson(strJson, Position.class);
			} 
			
			par3_util.set_course();
			
			// Saved values are applied after set_course, so they override any hit or hole values
			// it wrote; with no saved row, the current myapp values are used.
			if(_prePos!=null) {
				myapp.hit_pos = _prePos.hit_pos;
				myapp.hit_pt = _prePos.hit_pt;
				myapp.hit_area = _prePos.hit_area;
				
				myapp.hole_pos = _prePos.hole_pos;
				myapp.hole_pt = _prePos.hole_pt;
			} else {
				util.Debug_print("No User Hit Position");
				
			}
			// This is a reference assignment, so cur_pos and hit_pos, and later each player's
			// hit_pos and cur_pos, are one shared Vector3.
			myapp.cur_pos = myapp.hit_pos;
			
			// The distance becomes each player's starting to_hole; hole_gap is the y difference
			// between getHoldePos() and the hit position.
			myapp.distance = util.getDistance(myapp.hole_pos, myapp.cur_pos);
			myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
			
			util.set_GraphicnImage_values();
			
			myapp.move_hole = true;
			// These are new objects built from the hole point and position, so they are distinct
			// instances from hole_pt and hole_pos.
			myapp.hole2_pt = new Vector2(myapp.hole_pt);
			myapp.hole2_pos = new Vector3(myapp.hole_pos);
			
			myapp.player = new ArrayList<Golf_Player>();
			// Creates exactly two human players (type 0) with IDs 1 and 2.
			for(int i=0;i<2;i++) {
				Golf_Player _player = new Golf_Player();
		        _player.ID = i+1;
		        if(myapp.locale.getLanguage().equals("ja")) {
			        _player.name = p_names_ja[i];
		        } else if(myapp.locale.getLanguage().equals("ko")) {
		        	_player.name = p_names_ko[i];
			    } else if(myapp.locale.getLanguage().equals("zh")) {
			        _player.name = p_names_zh[i];
			    } else {
			        _player.name = p_names_en[i];
			    }
		        _player.type = 0;
		        myapp.player.add(_player);
			}
			
			// player_org receives the same Golf_Player objects as player, not copies, so later
			// changes through either list are seen by both.
			myapp.player_org = new ArrayList<Golf_Player>();
			for(int i=0;i<myapp.player.size();i++) {
				if(myapp.player.get(i).type==0) {
					myapp.player.get(i).mark_img = ballID[myapp.player.get(i).ID];
				} else {
					myapp.player.get(i).mark_img = ai_ID[myapp.player.get(i).ID];
				}
				myapp.player.get(i).bgcolor = bgcolors[myapp.player.get(i).ID];
				myapp.player.get(i).textcolor = textcolors[myapp.player.get(i).ID];
				myapp.player.get(i).shot = 0;
		        myapp.player.get(i).to_hole = myapp.distance;
		        myapp.player.get(i).hit_pos = myapp.hit_pos;
		        myapp.player.get(i).cur_pos = myapp.cur_pos;
		        myapp.player.get(i).hit_area = myapp.hit_area;
		        myapp.player.get(i).land_area = "";
		        myapp.player.get(i).score = 0;
		        myapp.player.get(i).ttl_score = 0;
		        myapp.player_org.add(myapp.player.get(i));
			}
			
			Intent intent = new Intent(Game_Center.this, Game_NearPin.class);
			startActivity(intent);
			overridePendingTransition(R.anim.start_enter2, R.anim.start_exit);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Mirrors Start_NearPin_Game, but uses hole index 0, pin position -1 and the TicTacToe
	 * database files. Finishing the players and launching Game_TicTacToe are deferred by a
	 * one-shot timer.
	 */
	private void Start_TicTacToe_Game() {
		try {
			myapp.play_course = 1;
			myapp.sel_course = 0;
			myapp.current_hole = 0;
			if(myapp.chipperwa_putting) {
				myapp.hit_mode = "Putting";
				myapp.hit_area = "Green";
			} else {
				myapp.hit_mode = "Approach";
				myapp.hit_area = "Fair";
			}
			myapp.sel_pin_position = -1;
			myapp.par3_mode = false;
			myapp.sel_course_length = 0;
			
			String course_name = "smin_course_01";
			String filename = "smin_course_01_short.json";
			String strJson = util.loadJSONFromAsset(getApplicationContext(), course_name + File.separator + filename);
			myapp.selected_Courses = new Gson().fromJson(strJson, Golf_Course.class);
			myapp.course_folder = myapp.selected_Courses.Course;
			
			myapp.selected_Hole = myapp.selected_Courses.hole.get(myapp.current_hole);
			myapp.golf_course = myapp.selected_Hole.daemodel;
			
			GamePosDBHelper sqlite;
			Cursor sql_cursor;
			Game_Position _prePos = null;
			if(myapp.chipperwa_putting) {
				sqlite = new GamePosDBHelper(getApplicationContext(), "TicTacToePutting_Position.db").open();
			} else {
				sqlite = new GamePosDBHelper(getApplicationContext(), "TicTacToe_Position.db").open();
			}
			sql_cursor = sqlite.getUserPosition(myapp.play_course, myapp.current_hole);
			if (sql_cursor != null) {
				if(sql_cursor.getCount()>0){
					sql_cursor.moveToFirst();
					String user_hit = sql_cursor.getString(3);
					if(myapp.sm_t800) System.out.println("user_hit: " + user_hit);
					_prePos = new Gson().fromJson(user_hit, Game_Position.class);
				} 
				sql_cursor.close();
			}
			sqlite.close();
			
			filename = myapp.golf_course + File.separator + myapp.golf_course + "_high.json";
			strJson = util.loadJSONFromAsset(getApplicationContext(), myapp.course_folder + File.separator + filename);
			if(strJson!=null) {
				myapp.position = new Gson().fromJson(strJson, Position.class);
			} 
			
			par3_util.set_course();
			
			if(_prePos!=null) {
				myapp.hit_pos = _prePos.hit_pos;
				myapp.hit_pt = _prePos.hit_pt;
				myapp.hit_area = _prePos.hit_area;
				
				myapp.hole_pos = _prePos.hole_pos;
				myapp.hole_pt = _prePos.hole_pt;
			} else {
				if(myapp.sm_t800) System.out.println("No User Hit Position");
				
			}
			myapp.cur_pos = myapp.hit_pos;
			
			myapp.distance = util.getDistance(myapp.hole_pos, myapp.cur_pos);
			myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
			
			util.set_GraphicnImage_values();
			
			myapp.move_hole = true;
			myapp.hole2_pt = new Vector2(myapp.hole_pt);
			myapp.hole2_pos = new Vector3(myapp.hole_pos);
			
			myapp.player = new ArrayList<Golf_Player>();
			for(int i=0;i<2;i++) {
				Golf_Player _player = new Golf_Player();
		        _player.ID = i+1;
		        if(myapp.locale.getLanguage().equals("ja")) {
			        _player.name = p_names_ja[i];
		        } else if(myapp.locale.getLanguage().equals("ko")) {
		        	_player.name = p_names_ko[i];
			    } else if(myapp.locale.getLanguage().equals("zh")) {
			        _player.name = p_names_zh[i];
			    } else {
			        _player.name = p_names_en[i];
			    }
		        _player.type = 0;
		        myapp.player.add(_player);
			}
			
			// With the interval equal to the total, onTick does no work and onFinish runs once
			// after about 250 ms on the creating thread's looper. Exceptions in onFinish fall
			// outside the enclosing try, because it runs after this method has returned.
			new CountDownTimer(250, 250) {		
				@Override
			    public void onFinish() {
					myapp.player_org = new ArrayList<Golf_Player>();
					for(int i=0;i<myapp.player.size();i++) {
						if(myapp.player.get(i).type==0) {
							myapp.player.get(i).mark_img = ballID[myapp.player.get(i).ID];
						} else {
							myapp.player.get(i).mark_img = ai_ID[myapp.player.get(i).ID];
						}
						myapp.player.get(i).bgcolor = bgcolors[myapp.player.get(i).ID];
						myapp.player.get(i).textcolor = textcolors[myapp.player.get(i).ID];
						myapp.player.get(i).shot = 0;
				        myapp.player.get(i).to_hole = myapp.distance;
				        myapp.player.get(i).hit_pos = myapp.hit_pos;
				        myapp.player.get(i).cur_pos = myapp.cur_pos;
				        myapp.player.get(i).hit_area = myapp.hit_area;
				        myapp.player.get(i).land_area = "";
				        myapp.player.get(i).score = 0;
				        myapp.player.get(i).ttl_score = 0;
				        myapp.player_org.add(myapp.player.get(i));
					}
					
					// Launches only when the timer fires, so the activity opens even if the menu
					// was left during the delay.
					Intent intent = new Intent(Game_Center.this, Game_TicTacToe.class);
					startActivity(intent);
					overridePendingTransition(R.anim.start_enter2, R.anim.start_exit);
			    }
				
				@Override
			    public void onTick(long millisUntilFinished) {
					
			    }
			}.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only Disconnected does any work; it posts a debug message to the UI thread, and util is
	 * null-checked because onCreate may have failed before creating it.
	 */
	BaseActivity.OnBaseActivityListner baseActivityListner = new BaseActivity.OnBaseActivityListner() {
		
		@Override
		public void getReady() {}

		@Override
		public void getReadyOFF(boolean set_Bluetooth) {}

		@Override
		public void Gatt_disconnected() {}

		@Override
		public void Sensor_error(int[] Sensor) {}

		@Override
		public void finish_hitBall(boolean err_data) {}

		@Override
		public void received_error_Data() {}

		@Override
		public void Disconnected() {
			
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(util!=null) {
						String str = "Game_Center Disconnected";
						util.Debug_print(str);
					}
				}
			});
		}

		@Override
		public void set_SPD(int lendata, int scan_time) {}

		@Override
		public void Sensor_Verify_End(boolean result) {}

		@Override
		public void Connected_CHipperWa() {}

		@Override
		public void Chipperwa_Connect_error() {}
		
	};
	
}
