/*
 * Runs the tee-off screen for training practice, a multi-player par-3 game and two fun games
 * (near-pin points and tic-tac-toe), chosen by myapp.golf_mode and myapp.selected_game. onCreate
 * builds a GL view whose renderer draws the course, DrawUI lays the mode's overlay on top, and the
 * end of loading leads to Start_Golf and set_CurrentPlayer. A shot flows from Bluetooth LE
 * callbacks into SensorData_Analysis, then the renderer, then finished_HitBall. The chained timers
 * of finished_HitBall lead through Play_Next, par3_Next, check_NextPlayer or Finish_Practice back
 * to set_CurrentPlayer. State is shared mostly through the Myapp object and fields such as
 * cur_player, hitdata and back_pressed.
 */
package com.pelbedor.golf.chipperwa4single;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Spinner;

import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.database.HitPosDBHelper;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.etc.User_Position;
import com.pelbedor.golf.chipperwa4single.fun_game.GameOption_Top_View;
import com.pelbedor.golf.chipperwa4single.fun_game.GamePlayerAdapter;
import com.pelbedor.golf.chipperwa4single.fun_game.Option_PlayerAdapter;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.chipperwa4single.par3.PlayerAdapter;
import com.pelbedor.golf.library.bluetooth.BluetoothLeService;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.sensor.Sensor_Analysis;
import com.google.gson.Gson;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;
import com.pelbedor.golf.chipperwa4single.database.GamePosDBHelper;
import com.pelbedor.golf.chipperwa4single.etc.SaveDataAsyncTask;
import com.pelbedor.golf.chipperwa4single.fun_game.GameOver_NearPin;
import com.pelbedor.golf.chipperwa4single.fun_game.GameOver_TicTacToe;
import com.pelbedor.golf.chipperwa4single.fun_game.Game_Position;
import com.pelbedor.golf.chipperwa4single.par3.Show_ScoreBoard;
import com.pelbedor.golf.chipperwa4single.trainnig.HitBallAdapter;
import com.pelbedor.golf.chipperwa4single.trainnig.Loop_Trainning;
import com.pelbedor.golf.library.common.HitData;
import com.pelbedor.golf.library.common.OnSingleClickListener;
import com.pelbedor.golf.library.common.Position;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.sensor.SensorAnalysisTask;
import com.pelbedor.golf.library.trajectory.Ball_Pos;
import java.io.File;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

/**
 * Listener callbacks that touch views are posted with runOnUiThread, because device, speech,
 * renderer and analysis events may arrive on other threads. The delayed steps of a shot are
 * chained CountDownTimers, so several can be pending at once. Several of them check back_pressed
 * before going on.
 */
public class Golf_TeeOff extends BaseActivity {

	private static final String TAG = "Golf_TeeOff> ";

	// Sorts players by distance to the hole, farthest first
	private static final Comparator<Golf_Player> playComparator = new Comparator<Golf_Player>() {
		@Override
		public int compare(Golf_Player lhs, Golf_Player rhs) {
			// Returns -1 when lhs is farther, so Collections.sort places the larger to_hole first.
			// For to_hole 12.0 against 3.5 the result is -1, and the 12 m player is listed above.
			// Ties return 0, and because Collections.sort is stable, tied players keep their order
			// from myapp.player.
			return lhs.to_hole > rhs.to_hole ? -1 : lhs.to_hole < rhs.to_hole ? 1 : 0;
		}
	};

    /**
     * Formats distances and speeds with exactly one decimal, rounding half to even, which is
     * DecimalFormat's default: 3.14159 becomes "3.1" and 2 becomes "2.0". The callers append unit
     * suffixes such as "m" or "y".
     */
    private final DecimalFormat fmt_1 = new DecimalFormat("0.0");
	/**
	 * Holds the most recently started delayed step (AI shot, game-over dialog, concede finish,
	 * par-3 advance) so that onBackPressed can cancel it. Each new assignment replaces the
	 * reference, so only the latest assigned timer can be cancelled. Timers that are started
	 * without being assigned here cannot be cancelled.
	 */
	private CountDownTimer idle_timer = null;
	private CountDownTimer idle_timer2 = null;
	/**
	 * Counts disconnect events since the last successful connection. Gatt_disconnected increments
	 * it. Connected_CHipperWa and onCreate set it back to 0, so each successful connection allows
	 * one more automatic rebind.
	 */
	private int recoonect_attempt_num = 0;
	/**
	 * Set at the top of onBackPressed. While it is set, set_CurrentPlayer, check_NextPlayer,
	 * Finish_Practice, endPar3Mode, goto_NextHole and the AI timers return early, so delayed
	 * callbacks do not start new shots while the screen closes. It is cleared when back only
	 * closes an overlay or returns to the fun-game options, and by Game_Start.
	 */
	private boolean back_pressed=false;

	/**
	 * Back is handled in layers. An open debug overlay is closed first and nothing else happens.
	 * Otherwise repeat-test settings and timers are reset, and the screen either leaves or, in a
	 * fun game being played, goes back to the option panel. Training with a moved hit position
	 * asks whether to keep it before leaving. The par-3 game leaves directly.
	 */
	@Override
	public void onBackPressed() {
		try{
			back_pressed = true;
			util.Debug_print(TAG + " onBackPressed ----------");
			// While dae_loading_done is false the course is still loading, so the renderer is told
			// about the back press first; the rest of the method still runs.
			if(!myapp.dae_loading_done){
				mRenderer.Back_Pressed();
			}
			
			// Overlays exist only when the debug layer was created. Each press closes one overlay,
			// the all-play view before the sheet view. It then clears back_pressed so play can
			// continue, and returns without leaving the screen.
			if(debugPrint!=null){
				if(view_all_play_view!=null){
					myapp.sensor_check = false;
					information_rl.removeView(view_all_play_view);
					view_all_play_view = null;
					debugPrint.remove_AllplayView();
					back_pressed = false;
					return;
				}
				if(sheet_view!=null){
					information_rl.removeView(sheet_view);
					sheet_view = null;
					back_pressed = false;
					return;
				}
			}
			// These repeat-test settings live on myapp and would otherwise carry into whatever
			// screen opens next. repeat_num returns to 1, its starting count, and repeat_file is
			// emptied.
			myapp.real_dist_record = false;
			myapp.repeat_test = false;
			myapp.repeat_num = 1;
			myapp.repeat_file = "";
			// idle_timer may hold a pending AI shot, game over or par-3 step. Cancelling it keeps
			// that step from running after the screen has started to close.
			if(idle_timer != null){
				idle_timer.cancel();
				idle_timer = null;
			}
			if(idle_timer2 != null){
				idle_timer2.cancel();
				idle_timer2 = null;
			}
			// Training leaves directly unless change_position shows that the hit position was
			// moved. In that case show_SaveHitPos_Dialog asks first, and each choice there ends
			// the activity.
			if(myapp.golf_mode == myapp.TRAINING_MODE){
				if( myapp!= null){
					if(myapp.change_position){
						show_SaveHitPos_Dialog();	
					}
					else{
						end_Activity();
					}
				}
			}
			else if(myapp.golf_mode == myapp.P3_GAME_MODE){
				end_Activity();
			}
			else{
				// In a fun game, back pressed during play (show_option false) restarts the match
				// on the option panel. Back pressed while the option panel is already showing
				// leaves the screen.
				if(!show_option){
					// back_pressed is cleared because the screen stays open; without this,
					// Game_ReStart's later set_CurrentPlayer calls would return early.
					back_pressed = false;
					if (ready_play) {
						ready_play = false;
					}
					Game_ReStart();						
				}
				else{
					end_Activity();	
				}		
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Releases audio and the shared top bitmap, destroys the map view and finishes with the end
	 * transition. Audio release sits in its own try block, so an error while stopping the player
	 * does not keep the screen from closing.
	 */
	private void end_Activity(){
		try{
			if(mediaplayer != null){
				mediaplayer.stop();
				mediaplayer.release();
				mediaplayer=null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// top_bitmap is held on the shared myapp object. It is recycled and set to null here
			// because topView, which draws it, is destroyed right after.
			if(myapp.top_bitmap != null){
				myapp.top_bitmap.recycle();
				myapp.top_bitmap=null;			
			}

			topView.Destroy();
			// Both calls only request a collection; the runtime decides when, or whether, to run
			// one.
			System.gc();
			Runtime.getRuntime().gc();
			finish();
			// Called right after finish so that the end_enter and end_exit animations replace the
			// default closing transition.
			overridePendingTransition(R.anim.end_enter,R.anim.end_exit);			
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Offers three choices when training ends with a moved hit position: save it, delete the
	 * stored row for this practice mode, course and hole, or leave without saving. Cancelling the
	 * dialog also leaves, so every path reaches end_Activity.
	 */
	private void show_SaveHitPos_Dialog(){
		try{
	        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);    
	        builder.setTitle(getText(R.string.save_new_position).toString())
	        .setPositiveButton(getText(R.string.save_position).toString(), new DialogInterface.OnClickListener() {
	        	@Override
	        	public void onClick(DialogInterface dialog, int which) {
	        		Save_User_Position();
	        		end_Activity();
	        	}
	        })
	        .setNeutralButton(getText(R.string.delete_position).toString(), new DialogInterface.OnClickListener() {
	        	@Override
	        	public void onClick(DialogInterface dialog, int which) {
	        		// A null cursor is taken to mean that no row exists, and then only the helper
	        		// is closed. Otherwise column 0 of the first row is used as the row id to
	        		// delete.
	        		mDbOpenHelper = new HitPosDBHelper(getApplicationContext(),"UerPosition.db").open();
		        	Cursor c = mDbOpenHelper.getUserPosition(myapp.practice_mode,myapp.play_course,myapp.current_hole);
		        	 if(c != null){
		        		 c.moveToFirst();
		        		 long _id = c.getLong(0);
		        		 mDbOpenHelper.deleteColumn(_id);
		        		 c.close();
		        	 }
		        	mDbOpenHelper.close();
	        		end_Activity();
	        	}
	        })
	        .setNegativeButton(getText(R.string.not_save_position).toString(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					end_Activity();
				}
			});

	        // Cancelling with the back key or by touching outside the dialog is handled like the
	        // leave-without-saving button.
	        builder.setOnCancelListener(new Dialog.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					end_Activity();
				}
			});
	        AlertDialog dialog = builder.create();
	        dialog.show();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Stores the current hit position, image point and area as one Gson JSON string, keyed by
	 * practice_mode, play_course and current_hole. When getUserPosition returns null, a new row is
	 * inserted. Otherwise the first row's id from column 0 is updated, so each key keeps one saved
	 * position.
	 */
	private void Save_User_Position(){
		try{
			User_Position e = new User_Position();
			e.hit_pos = myapp.hit_pos;
			e.hit_pt = myapp.hit_pt;
			e.hit_area = myapp.hit_area;
			Gson gson = new Gson();
			String serialize = gson.toJson(e);
			util.Debug_print("Save_User_Position: " + serialize +"\nmyapp.practice_mode: "+myapp.practice_mode+" myapp.play_course: "+myapp.play_course+" myapp.current_hole: "+myapp.current_hole);
			// goto_NextHole also calls this when the position was moved, so moving on to the next
			// loop hole keeps the change without asking.
			mDbOpenHelper = new HitPosDBHelper(getApplicationContext(),"UerPosition.db").open();
			Cursor c = mDbOpenHelper.getUserPosition(myapp.practice_mode,myapp.play_course,myapp.current_hole);
			if(c == null){
				mDbOpenHelper.insertColumn(myapp.practice_mode,myapp.play_course,myapp.current_hole,serialize);
			}
			else{
				c.moveToFirst();
				long _id = c.getLong(0);
				mDbOpenHelper.updateColumn(_id,myapp.practice_mode,myapp.play_course,myapp.current_hole,serialize);
				c.close();
			}			
			mDbOpenHelper.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Util util;
	private ProgressDialog mLoadingDialog;
	/**
	 * The application object, cast from getApplicationContext. Nearly all game state read and
	 * written here lives on it: players, distances, positions and mode flags.
	 */
	private Myapp myapp;
	/**
	 * Assigned inside ClearGLSurfaceView's constructor, so it is null until onCreate has created
	 * mGLView. Every later use depends on that order.
	 */
	private GLES20SurfaceView mRenderer;
	private Sensor_Analysis sensor_analysis;

	
	/**
	 * Both the content view and the owner of the GameThread that requests renders. onPause,
	 * onResume and many callbacks pause or resume that thread through it.
	 */
	private ClearGLSurfaceView mGLView;

	private Button retry_bt;
	private Contour_View contourView1;
	private Top_View topView;
	
	private RelativeLayout information_rl,topview_area;
	
	private RelativeLayout loading_rl;
	private RelativeLayout ready_rl,loagingbg_left,loagingbg_right;
	private View gui_view;
	private View debug_layout;
	private LayoutInflater inflater;
	private FontUtil fontutil;
	private DebugPrint debugPrint;

	/**
	 * True once the "are you ready" banner has been shown for the current shot. getReady2 shows
	 * the banner only when this is false while Ball_Ready is set. Hitting the ball, getReadyOFF2
	 * and an error report clear it, so the next ready signal announces again.
	 */
	private boolean ready_play = false;

	private RelativeLayout hit_information_rl;
	private TextView hits_tv,shotinfo_tv,shot_tv,golfclub_tv,distance_tv;
	private TextView next_player_tv,hitarea_tv;

	/**
	 * Zero-based count of finished fun games. Labels show game_num_count + 1 as an ordinal, so 0
	 * is displayed as the first game.
	 */
	private int game_num_count;
	private ImageView connect_chipperwa_ib,g_start_iv;
	/**
	 * Last aim angle, reported by the renderer through set_Aim_Degree or re-read by
	 * change_Aim_Mode. It is passed to ReDraw_Text_UI when the distance labels are redrawn.
	 * set_Hole_Diff forces it to 0 on the green when no course is selected.
	 */
	private float aim_degree = 0;
	private ImageView aimtarget_tv;
	private SeekBar loading_bar;
	private ProgressBar progressBar1;
	/**
	 * Latest carry and flight values pushed by the renderer callbacks. set_CurrentPlayer zeroes
	 * both in par-3 mode. set_Flight_HitInformation leaves the rows untouched while ball_flight is
	 * 0.
	 */
	private float ball_carry = 0;
	private float ball_flight =0;
	
	private View approach_result_view,ballready_view;
	private Dialog user_hit_dialog;
	
	/**
	 * Per-category counters for the results panel. set_approach_result_View sizes it to 3 for
	 * par-3 putting and to 4 for the other cases it handles. update_ApproachMapView recounts it
	 * from user_hits on each refresh.
	 */
	private int[] approach;

	private HitPosDBHelper mDbOpenHelper;

	/**
	 * Index into myapp.player of the player whose turn it is. In the par-3 game it indexes the
	 * unsorted list, not the sorted copy that Sort_PlayList hands to the adapter.
	 */
	private int cur_player = 0;

	/**
	 * Result of the last finished shot, replaced at the start of finished_HitBall. Later delayed
	 * steps read this field after their timers fire, so they see whichever shot finished last.
	 * These steps are Play_Next, par3_Next, Goto_Next, Goto_Next_Shot and the spoken summary.
	 */
	private User_Hit_Data hitdata = new User_Hit_Data();
	
	private ImageView practice_type_iv;
	private TextToSpeech textToSpeech;
	private MediaPlayer mediaplayer;

	/**
	 * True while the fun-game option panel is shown. While it is true, ReDraw_Unit updates panel
	 * labels instead of play labels. resetBallPosistion saves a moved position instead of
	 * restarting the turn. onBackPressed leaves instead of returning to the panel.
	 */
	private boolean show_option=true;

	private GamePlayerAdapter game_player_adapter;
	private Option_PlayerAdapter option_player_adapter;
	private RelativeLayout game_information_rl,game_option_rl;
	private GameOption_Top_View option_topView;
	private PlayerAdapter player_adapter;
	private TextView setting_distance_tv,green_speed_tv,tohole_tv,par_tv,game_num_tv,hits_num_tv;

	private RelativeLayout practice_result_rl;
	
	/**
	 * Outcome set by check_Win_Game or the tie-break: -1 for no winner yet, red_team or blue_team
	 * for a side, and 2 for a tie. It is a field because Game_Over reads it later, inside a timer.
	 */
	private int game_winner = 0;

	/**
	 * Shots per player picked in the option spinner, or -1 before any pick. The near-pin game ends
	 * when the last player in the list reaches it. Tic-tac-toe ends when the player at index 1
	 * reaches it, if no line has already decided the game.
	 */
	private int hit_limite = -1;
	private AlphaAnimation blink_anim;
	private RelativeLayout view_report_rl;
	
	/**
	 * Marker drawables indexed by player ID. ai_ID supplies the markers for players whose type is
	 * not 0. Valid indices are 0 to 3.
	 */
	private final int[] ballID = new int []{R.drawable.ball_player_1, R.drawable.ball_player_2, R.drawable.ball_player_3, R.drawable.ball_player_4};

	private final int[] ai_ID = new int []{R.drawable.ai_1, R.drawable.ai_2, R.drawable.ai_3,R.drawable.ai_4};

	/**
	 * Index of the near-pin ring or tic-tac-toe cell that the last fun-game ball landed in, or -1
	 * when it missed them all. Goto_Next_Shot scores a hit only when it is not -1.
	 */
	private int selected_Bingo = -1;

	private TextView[] title_iv,title_team_tv,title_meter_tv;
	private TextView[] team_0_tv,team_1_tv,dist_tv,hitvalue_tv;
	private ImageView landing_iv;
	private TextView m7_num_tv,m7_percent_tv,m5_num_tv,m5_percent_tv;
	private TextView m3_num_tv,m3_percent_tv,m1_num_tv,m1_percent_tv;

	/**
	 * Number of winning lines that do not yet hold both marks, recounted by check_Win_Game. At an
	 * equal cell count, 0 or all eight such lines make a tie; any value in between triggers the
	 * random tie-break.
	 */
	private int same_game = 0;
	/**
	 * Indices into myapp.player of the two sides. They start as 0 and 1. Game_Init swaps them when
	 * the player rotated to the front has ID 2, so red_team follows the ID 1 player.
	 */
	private int blue_team;
	private int red_team;

	private ImageView[] bingo_iv;

	/**
	 * Copies of the winning lines, printed next to their state in check_Win_Game's debug output.
	 * Init_Bingo_Result appends to it.
	 */
	private final ArrayList<ArrayList<Integer>> win_arr = new ArrayList<ArrayList<Integer>>();
	/**
	 * One list per winning line, in win_number order. Each holds, for the line's three cells, 0
	 * for empty, 1 for an X from the ID 1 player or 2 for an O.
	 */
	private ArrayList<ArrayList<Integer>> result_bingo = new ArrayList<ArrayList<Integer>>();
	/**
	 * Per winning line: 0 while the line can still be completed, -1 once both marks appear in it.
	 * check_Win_Game skips lines at -1.
	 */
	private ArrayList<Integer> result_same = new ArrayList<Integer>();
	/**
	 * Every claimed cell in claim order. A cell is added only after check_assigned_position finds
	 * it free.
	 */
	private ArrayList<Integer> bingo = new ArrayList<Integer>();
	/**
	 * Cells claimed by each side, kept ascending with compare and passed to the renderer's board.
	 * get_Winner_Point sums random points over these cells.
	 */
	private ArrayList<Integer> red_assign = new ArrayList<Integer>();
	private ArrayList<Integer> blue_assign = new ArrayList<Integer>();

	/**
	 * Counters per side for the near-pin score table. Index 0 counts holed balls, index 1 other
	 * landings in ring 0, and indices 2 and 3 landings in rings 1 and 2, matching the four team
	 * text views.
	 */
	private ArrayList<Integer> red_team_resut ;

	private ArrayList<Integer> blue_team_resut;
	private LinearLayout[] info_layout ;
	private ImageView use_narrator_iv;
	/**
	 * The eight winning lines of a 3x3 board whose cells are numbered 0 to 8 row by row: three
	 * rows, three columns and two diagonals. For example, {2,4,6} runs from the top right corner
	 * to the bottom left.
	 */
	private final int[][] win_number = new int[][]{ {0,1,2},{3,4,5},{6,7,8},{0,3,6},{1,4,7},{2,5,8},{0,4,8},{2,4,6}};

	/**
	 * Debug overlays added to information_rl. A non-null value means the overlay is showing, and
	 * onBackPressed closes it before doing anything else.
	 */
	private View sheet_view = null;
	private View view_all_play_view = null;

	/**
	 * Plain ascending order, used to keep red_assign and blue_assign sorted after each claim.
	 */
	private final Comparator<Integer> compare = new Comparator<Integer>() {
		
		@Override
		public int compare(Integer lhs, Integer rhs) {
			return lhs.compareTo(rhs);
		}
	};

	/**
	 * Continues play after the last queued speech item ends. Only the final item queued by
	 * play_TTS_HitInformation carries Par3_Next or Finish_Practice, and the matching step runs on
	 * the UI thread. onError does the same as onDone, so a failed utterance does not leave the
	 * game waiting.
	 */
	private final UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {
		@Override
		public void onStart(String utteranceId) {
		}

		@Override
		public void onError(final String utteranceId) {
			runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	if(utteranceId.equals("Par3_Next")){
						Play_Next();	
					}
					if(utteranceId.equals("Finish_Practice")){
						Finish_Practice();	
					}
	            }
	        });
		}

		@Override
		public void onDone(final String utteranceId) {
			runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
					if(utteranceId.equals("Par3_Next")){
						Play_Next();	
					}
					if(utteranceId.equals("Finish_Practice")){
						Finish_Practice();	
					}
	            }
	        });
		}
	};

	/**
	 * Receives device events from BaseActivity and moves each UI change onto the UI thread with
	 * runOnUiThread.
	 */
	private final OnBaseActivityListner baseActivityListner = new OnBaseActivityListner() {

		// A new connection switches the icon on, closes the wait dialog and clears the retry
		// counter. It then runs set_CurrentPlayer so the current player is prompted to set the
		// ball.
		@Override
		public void Connected_CHipperWa() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sendMessage("STANDBY"); //------------------------------------- 준비신호.
					connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);
					if(mLoadingDialog != null && mLoadingDialog.isShowing()){
						mLoadingDialog.cancel();
					}
					recoonect_attempt_num = 0;
					set_CurrentPlayer("Connected_CHipperWa");	
				}
			});
		}


		// Stores the reported data length and scan time in sensor_analysis for the coming
		// analysis, hides both prompts and pauses the render thread. The thread is resumed later
		// by finish_hitBall's reject path, a failed analysis, or the renderer's hit callback.
		@Override
		public void set_SPD(final int lendata, final int scan_time) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sensor_analysis.lendata = lendata;
					sensor_analysis.scan_time = scan_time;
					if(ready_rl.getVisibility()==View.VISIBLE){
						ready_rl.setVisibility(View.GONE);
					}
					if(ballready_view.getVisibility()==View.VISIBLE){
						ballready_view.clearAnimation();
						ballready_view.setVisibility(View.GONE);
					}
					if(mGLView.mGameThread!=null){
						mGLView.mGameThread.pauseThread();
					}
				}
			});
		}

		// Analysis starts only when all four hold: no ball is in flight, the data arrived without
		// error, a ready signal was received, and loading has finished. ChipperWa_Ready is cleared
		// first, so one ready signal leads to at most one analysis. The null argument passes no
		// data-set name; the debug path passes one.
		@Override
		public void finish_hitBall(final boolean data_receive_error) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(!mRenderer.isPlaying&&
							!data_receive_error&&
							myapp.ChipperWa_Ready && 
							myapp.dae_loading_done){
						if(myapp.show_debug_layout&&debugPrint!=null){
							debugPrint.visible_save_button();
						}
						myapp.ChipperWa_Ready = false;
						SensorData_Analysis(null);
					}
					else{
						// Rejected swing: hide the prompts, drop both ready flags, show the
						// set-ball prompt again through getReadyOFF2 if the ball had been ready,
						// and resume rendering.
						if(ready_rl.getVisibility()==View.VISIBLE){
							ready_rl.setVisibility(View.GONE);
						}
						if(ballready_view.getVisibility()==View.VISIBLE){
							ballready_view.clearAnimation();
							ballready_view.setVisibility(View.GONE);
						}
						myapp.ChipperWa_Ready = false;
						if(myapp.Ball_Ready){
							myapp.Ball_Ready = false;
							getReadyOFF2(true);
						}
						if(mGLView.mGameThread!=null){
							mGLView.mGameThread.resumeThread();
						}
					}
				}
			});
		}

		// Both readiness callbacks only forward to getReady2 and getReadyOFF2 on the UI thread,
		// where the checks on player type, loading and flight are made.
		@Override
		public void getReady() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getReady2("baseActivityListner getReady");
				}
			});			
		}

		@Override
		public void getReadyOFF(final boolean sound) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					getReadyOFF2(sound);
				}
			});
			
		}

		// Sends Disconnect when possible and otherwise unbinds the service directly. It then
		// switches the icon off, closes the loading dialog and shows a toast. After a second drop
		// the device stays disconnected until the user taps the connect button.
		@Override
		public void Gatt_disconnected() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						if(sendMessage("Disconnect")){
							myapp.mConnected = false;
						}
						else{
							util.BLEService_disconnect(getApplicationContext(), mServiceConnection);		
						}
						connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
						if(mLoadingDialog != null && mLoadingDialog.isShowing()){
							mLoadingDialog.cancel();
						}
						Toast.makeText(getApplicationContext(), getString(R.string.disconnect_chipperwa), Toast.LENGTH_LONG).show();

						// Incremented before the test below, so the first drop after a connection
						// reads 1. A device address must also be known, and the loading dialog
						// shows the device name while binding.
						recoonect_attempt_num++;

						// Try to reconnect once after the first disconnect
						if(recoonect_attempt_num == 1 && myapp.blueToothInfo.address != null){
							if(mLoadingDialog != null){
								mLoadingDialog.setMessage(getString(R.string.connected)+"\n"+myapp.blueToothInfo.name);
								mLoadingDialog.show();
							}
							Intent gattServiceIntent = new Intent(getApplicationContext(), BluetoothLeService.class);
							myapp.isBound = getApplicationContext().bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});
		}

		// Only updates the flags and the icon; unlike Gatt_disconnected, it makes no reconnect
		// attempt.
		@Override
		public void Disconnected() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					util.Debug_print(TAG+" Disconnected");
					connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
					myapp.mConnected = false;
					myapp.Ball_Ready = false;
				}
			});
		}

		@Override
		public void Chipperwa_Connect_error() {
			
		}

		@Override
		public void Sensor_Verify_End(boolean result) {
			
		}

		@Override
		public void Sensor_error(int[] e) {
			
		}

		// Resumes rendering, clears both prompts and both ready flags, and resets the renderer's
		// ball. It then waits one second before set_CurrentPlayer shows the set-ball prompt again.
		@Override
		public void received_error_Data() {
			if(mGLView.mGameThread!=null){
				mGLView.mGameThread.resumeThread();
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(ready_rl.getVisibility()==View.VISIBLE){
						ready_rl.setVisibility(View.GONE);
					}
					if(ballready_view.getVisibility()==View.VISIBLE){
						ballready_view.clearAnimation();
						ballready_view.setVisibility(View.GONE);
					}

					myapp.Ball_Ready = false;
					ready_play = false;
					mRenderer.set_Ball_Ready();
					// A CountDownTimer whose duration equals its interval is used only for
					// onFinish, as a one-shot delay on the creating thread's looper. The same
					// pattern appears throughout the class.
					new CountDownTimer(1000, 1000) {
						@Override
						public void onTick(long l) {
						}

						@Override
						public void onFinish() {
							set_CurrentPlayer("received_error_Data");	
						}
					}.start();
				}
			});
		}
	};	

    /**
     * Starts a new fun-game match on the option panel. The game counter returns to 0. Every player
     * goes back to shot 0 at myapp.hit_pos with zero scores. The team indices become 0 and 1, the
     * board or score table is cleared, and cur_player returns to 0.
     */
    private void Game_ReStart() {
        try {
            game_num_count = 0;
            String game_num_str = util.ordinal(game_num_count + 1) + " " + getString(R.string.game_str);
            game_num_tv.setText(game_num_str);
            for (int i = 0; i < myapp.player.size(); i++) {
                // type is set to 0 before the marker is chosen, so each player gets a ballID
                // marker here.
                myapp.player.get(i).type = 0;
                if (myapp.player.get(i).type == 0) {
                    myapp.player.get(i).mark_img = ballID[i + 1];
                } else {
                    myapp.player.get(i).mark_img = ai_ID[i + 1];
                }

                myapp.player.get(i).shot = 0;
                // to_hole starts at myapp.distance, the distance from the shared hit position to
                // the hole.
                myapp.player.get(i).to_hole = myapp.distance;
                myapp.player.get(i).hit_pos = myapp.hit_pos;
                myapp.player.get(i).cur_pos = myapp.hit_pos;
                myapp.player.get(i).land_area = "";
                myapp.player.get(i).score = 0;
                myapp.player.get(i).ttl_score = 0;
            }
            option_player_adapter.notifyDataSetChanged();

            red_team = 0;
            blue_team = 1;

            // Near-pin rebuilds its counters per side with one zero per team text view before
            // redrawing the table. set_Game_Score indexes both lists by view position, so the
            // lengths must match.
            if (myapp.selected_game == 0) {
                red_team_resut = new ArrayList<>();
                blue_team_resut = new ArrayList<>();
                for (int i = 0; i < team_0_tv.length; i++) {
                    red_team_resut.add(0);
                    blue_team_resut.add(0);
                }
                set_Game_Score();
            } else if (myapp.selected_game == 1) {
                for (int i = 0; i < bingo_iv.length; i++) {
                    bingo_iv[i].setImageResource(android.R.color.transparent);
                    dist_tv[i].setVisibility(View.GONE);
                }
                // New empty lists go to the renderer's board, so it draws no marks for either
                // side.
                red_assign.clear();
                red_assign = new ArrayList<>();
                mRenderer.bingo_board20.set_redTeam(red_assign);
                blue_assign.clear();
                blue_assign = new ArrayList<>();
                mRenderer.bingo_board20.set_blueTeam(blue_assign);

                Init_Bingo_Result();
            }
            cur_player = 0;

            game_player_adapter.set_CurrentPlayer(cur_player);
            util.setresource_GameStart(g_start_iv);
            game_option_rl.setVisibility(View.VISIBLE);
            util.Debug_print("Show Game Option View ---------");
            show_option = true;
            // The option panel shows player 0's starting distance in metres, or converted to yards
            // with a "y" suffix.
            if (myapp.use_meter_unit) {
                setting_distance_tv.setText(fmt_1.format(myapp.player.get(0).to_hole) + "m");
            } else {
                setting_distance_tv.setText(fmt_1.format(util.meter2yard(myapp.player.get(0).to_hole)) + "y");
            }
            option_topView.setCurrentPlayer(cur_player);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shuts down speech and ends the render thread. Setting isRun to false ends its loop, and
     * resumeThread wakes the thread in case it is waiting, so it sees the flag. finish_destroyed
     * on myapp records that this screen has been destroyed.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            // mGLView is created together with mRenderer in onCreate, so a non-null mRenderer
            // means mGLView exists.
            if (mRenderer != null && mGLView.mGameThread != null) {
                mGLView.isRun = false;
                mGLView.mGameThread.resumeThread();
                mGLView.mGameThread = null;
            }

            util.Debug_print("Course_Test onDestroy");
            myapp.finish_destroyed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * TextToSpeech is rebuilt on every resume because onPause shuts it down. The locale is applied
     * in onInit, and only when initialisation did not report ERROR.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (myapp != null) {
                if (myapp.mConnected) {
                    connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);
                } else {
                    connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
                }

                if (myapp.tts_available) {
                    textToSpeech = new TextToSpeech(getApplicationContext(),
                            new TextToSpeech.OnInitListener() {
                                @Override
                                public void onInit(int status) {
                                    if (status != TextToSpeech.ERROR) {
                                        textToSpeech.setLanguage(myapp.locale);
                                    }
                                }
                            });
                    // The listener lets Par3_Next and Finish_Practice speech continue the game.
                    // Without it, a narrated shot would not advance.
                    textToSpeech.setOnUtteranceProgressListener(utteranceProgressListener);
                }
            }

            // On the first resume after onCreate, the thread exists but has not been started;
            // resumeThread then only clears isWait.
            if (mGLView != null && mGLView.mGameThread != null) {
                mGLView.mGameThread.resumeThread();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Speech is shut down and rendering paused while the screen is in the background; onResume
     * restores both.
     */
    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            if (mGLView != null && mGLView.mGameThread != null) {
                mGLView.mGameThread.pauseThread();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets shared state for a new tee-off screen and builds the GL content view. DrawUI then
     * lays the overlay on top. Loading continues through the renderer's callbacks.
     */
    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys then adjust the music stream, which play_Mp3 uses.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            AudioManager audio_manager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            audio_manager.setParameters("audio_devices_out_active=AUDIO_HDMI,AUDIO_CODEC");

            myapp = (Myapp) getApplicationContext();
            util = new Util(this);
            fontutil = new FontUtil(this);
            myapp.currentActivity = getClass().getSimpleName();
            setOnBaseActivityListner(baseActivityListner);
            util.printnowWhere("Golf_TeeOff> ");

            // These myapp flags may still hold values from an earlier screen. dae_loading_done set
            // to false blocks ready prompts and analysis until Start_Golf sets it again.
            myapp.finish_destroyed = false;
            myapp.dae_loading_done = false;
            sensor_analysis = new Sensor_Analysis();
            myapp.has_Hole = true;
            myapp.change_position = false;
            myapp.pole_hide = false;
            myapp.predict_carry = 0;
            myapp.spin_run = 0;
            recoonect_attempt_num = 0;
            myapp.ChipperWa_Ready = false;

            back_pressed = false;

            // Before any shot can be scored, fun-game team indices start as 0 and 1, and the
            // tic-tac-toe line state is cleared.
            if (myapp.golf_mode == myapp.FUN_GAME_MODE) {
                if (myapp.selected_game == 0) {
                    game_num_count = 0;
                    show_option = true;
                    red_team = 0;
                    blue_team = 1;
                } else if (myapp.selected_game == 1) {
                    red_team = 0;
                    blue_team = 1;
                    Init_Bingo_Result();
                }
            }

            // The ClearGLSurfaceView constructor creates mRenderer, so it must run before DrawUI,
            // which hands mRenderer to DebugPrint and to the map views.
            mGLView = new ClearGLSurfaceView(getApplicationContext());
            setContentView(mGLView);

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // The stored narrator choice is read with the current value as default, so a missing
            // preference keeps what myapp already holds.
            SharedPreferences storageUseNarrator = getSharedPreferences("Use_Narrator", 0);
            myapp.use_narrator = storageUseNarrator.getBoolean("use_narrator", myapp.use_narrator);

            // Records the current pin position choice in preferences.
            SharedPreferences.Editor pinTypeEditor = getSharedPreferences("Pin_Position", 0).edit();
            pinTypeEditor.putInt("sel_pin_position", myapp.sel_pin_position);
            pinTypeEditor.apply();

            initProgressDialog();
            // set_TopBitmap fills myapp.top_bitmap. The map views created in DrawUI receive that
            // bitmap in posts that run after they are attached.
            util.set_TopBitmap(this);
            // The field rectangle is set from the shared hit area and point before the map view is
            // laid out.
            myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "Golf_TeeOff> ");
            DrawUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initProgressDialog() {
        try {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates one overlay layout by mode: three for training (chosen by course folder and
     * practice_mode), one for the par-3 game, one for fun games. It wires the mode's panels and
     * the shared controls and builds the map, plus the optional debug layer. Finally it adds
     * everything over the GL view. Fields for views that the mode's layout does not use stay null,
     * which is why later code checks next_player_tv before use.
     */
    private void DrawUI() {
        try {

            //建立基本View:操作畫面
            if (myapp.golf_mode == myapp.TRAINING_MODE) {
                if (myapp.course_folder.equals("course")) {
                    gui_view = inflater.inflate(R.layout.simulation_drive_2, null);
                } else {
                    if (myapp.practice_mode == 1) {
                        gui_view = inflater.inflate(R.layout.practice_approach, null);
                    } else {
                        gui_view = inflater.inflate(R.layout.simulation_par3, null);
                    }
                }
            } else if (myapp.golf_mode == myapp.P3_GAME_MODE) {
                gui_view = inflater.inflate(R.layout.par3_layout, null);
            } else {
                gui_view = inflater.inflate(R.layout.tictactoe_game_layout, null);
            }

            progressBar1 = (ProgressBar) gui_view.findViewById(R.id.progressBar1);
            progressBar1.setVisibility(View.GONE);

            //init loading view
            Loading_Layout();


            //設定資訊區塊
            information_rl = (RelativeLayout) gui_view.findViewById(R.id.information_rl);


            //dynamic layout setting for TrainingMode
            if (myapp.golf_mode == myapp.TRAINING_MODE) {

                // The shot label exists only for par-3 training. The ordinal is shot + 1, so a
                // player with 0 shots sees the first shot.
                if (myapp.par3_mode) {
                    shotinfo_tv = (TextView) gui_view.findViewById(R.id.shotinfo_tv);
                    fontutil.setFontSize(shotinfo_tv, 40);
                    shotinfo_tv.setTextColor(Color.WHITE);
                    shotinfo_tv.setShadowLayer(4, 0, 0, Color.BLACK);
                    String s = util.ordinal(myapp.player.get(cur_player).shot + 1) + " "
                            + getString(R.string.shot_str);
                    shotinfo_tv.setText(s);
                    if (myapp.par3_mode) {
                        shotinfo_tv.setVisibility(View.VISIBLE);
                    } else {
                        shotinfo_tv.setVisibility(View.GONE);
                    }
                }

                // The results panel is pinned to the bottom of practice_result_rl. It is rebuilt
                // whenever par3_mode or the unit changes, because its labels and number of
                // categories depend on them.
                practice_result_rl = (RelativeLayout) gui_view.findViewById(R.id.practice_result_rl);
                //Par3模式的結果View
                approach_result_view = set_approach_result_View();
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                        );
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                practice_result_rl.addView(approach_result_view, params);

                // In loop practice the counts come from the loop lists kept on myapp, so the panel
                // is filled right away.
                if (myapp.practice_repeat_mode == 2) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            update_ApproachMapView();
                        }
                    });
                }


                // Putting practice only: tapping the results area switches between distance
                // scoring and par-3 scoring, then rebuilds the panel for the new categories.
                if (myapp.practice_mode == 0) {
                    //點擊切換Par3模式
                    practice_result_rl.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            myapp.par3_mode = !myapp.par3_mode;

                            // shotinfo_tv is looked up lazily, because DrawUI finds it only when
                            // par3_mode was already on at start.
                            if (shotinfo_tv == null) {
                                shotinfo_tv = (TextView) gui_view.findViewById(R.id.shotinfo_tv);
                                fontutil.setFontSize(shotinfo_tv, 40);
                                shotinfo_tv.setTextColor(Color.WHITE);
                                shotinfo_tv.setShadowLayer(4, 0, 0, Color.BLACK);
                                shotinfo_tv.setText(util.ordinal(myapp.player.get(cur_player).shot + 1) + " " + getString(R.string.shot_str));
                            }

                            if (myapp.par3_mode) {
                                shotinfo_tv.setVisibility(View.VISIBLE);
                            } else {
                                shotinfo_tv.setVisibility(View.GONE);
                            }

                            practice_result_rl.removeView(approach_result_view);
                            approach_result_view = set_approach_result_View();
                            RelativeLayout.LayoutParams params =
                                    new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.WRAP_CONTENT
                                    );
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                            practice_result_rl.addView(approach_result_view, params);
                        }
                    });
                }

                hit_information_rl = (RelativeLayout) gui_view.findViewById(R.id.hit_information_rl);
                Hit_Information_Layout();

            } else if (myapp.golf_mode == myapp.P3_GAME_MODE) {
                //P3遊戲模式
                TextView hole_tv = (TextView) gui_view.findViewById(R.id.hole_tv);
                hole_tv.setTextColor(Color.YELLOW);
                fontutil.setFontSize(hole_tv, 28);
                hole_tv.setShadowLayer(4, 1, 1, Color.BLACK);
                hole_tv.setText((myapp.current_hole + 1) + "H");


                //显示par值, distance
                par_tv = (TextView) gui_view.findViewById(R.id.par_tv);
                par_tv.setTextColor(Color.YELLOW);
                fontutil.setFontSize(par_tv, 26);
                par_tv.setShadowLayer(4, 1, 1, Color.BLACK);
                if (myapp.use_meter_unit) {
                    par_tv.setText(fmt_1.format(myapp.distance) + "m");
                } else {
                    par_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");
                }


                //alert the current shot, hit which shot
                shot_tv = (TextView) gui_view.findViewById(R.id.shot_tv);
                shot_tv.setTextColor(Color.YELLOW);
                fontutil.setFontSize(shot_tv, 28);
                shot_tv.setShadowLayer(4, 1, 1, Color.BLACK);

                //Use PlayerAdapter to control this feature
                ListView player_lv = (ListView) gui_view.findViewById(R.id.player_lv);
                player_adapter = new PlayerAdapter(getApplicationContext(), myapp.player);
                player_lv.setAdapter(player_adapter);

                //Game Panel
                hit_information_rl = (RelativeLayout) gui_view.findViewById(R.id.hit_information_rl);
                Hit_Information_Layout();

            } else if (myapp.golf_mode == myapp.FUN_GAME_MODE) {
                Game_Option_Layout();
                game_num_tv = (TextView) gui_view.findViewById(R.id.game_num_tv);
                game_num_tv.setTextColor(Color.YELLOW);
                fontutil.setFontSize(game_num_tv, 28);
                game_num_tv.setShadowLayer(4, 1, 1, Color.BLACK);
                String s = util.ordinal(game_num_count + 1) + " "
                        + getString(R.string.game_str);
                game_num_tv.setText(s);


                //alert the current shot, hit which shot
                shot_tv = (TextView) gui_view.findViewById(R.id.shot_tv);
                shot_tv.setTextColor(Color.YELLOW);
                fontutil.setFontSize(shot_tv, 28);
                shot_tv.setShadowLayer(4, 1, 1, Color.BLACK);

                //Use GamePlayerAdapter to control this feature
                ListView player_lv = (ListView) gui_view.findViewById(R.id.player_lv);
                game_player_adapter = new GamePlayerAdapter(getApplicationContext(), myapp.player);
                player_lv.setAdapter(game_player_adapter);
                game_player_adapter.set_CurrentPlayer(cur_player);

                //Game information Panel
                game_information_rl = (RelativeLayout) gui_view.findViewById(R.id.game_information_rl);
                Game_Information_Layout();
            }

            //init ready, ISREADY or not ReadyGo View
            Ready_Layout();
            //set the Golf Ball position
            set_Ball_Layout();


            // Aim-target switching exists only in training outside approach practice, with a
            // course selected (sel_course not -1). Each tap flips target_hole_mode, stores it,
            // swaps the icon and recomputes the aim through change_Aim_Mode.
            if (myapp.golf_mode == myapp.TRAINING_MODE && myapp.practice_mode != 1 && myapp.sel_course != -1) {
                //設定擊球標的
                aimtarget_tv = (ImageView) gui_view.findViewById(R.id.aimtarget_tv);
                aimtarget_tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        myapp.target_hole_mode = !myapp.target_hole_mode;
                        //將原來的存檔取出，取一份Editor
                        SharedPreferences.Editor editor = getSharedPreferences("Target_Hole_Mode", MODE_PRIVATE).edit();
                        editor.putBoolean("target_hole_mode", myapp.target_hole_mode);//修改editor的值
                        editor.apply();//儲存到檔案

                        if (myapp.target_hole_mode) {
                            aimtarget_tv.setImageResource(R.drawable.target_hole);
                        } else {
                            aimtarget_tv.setImageResource(R.drawable.target_ball);
                        }
                        change_Aim_Mode();
                    }
                });

                if (myapp.target_hole_mode) {
                    aimtarget_tv.setImageResource(R.drawable.target_hole);
                } else {
                    aimtarget_tv.setImageResource(R.drawable.target_ball);
                }
            }


            //display the TotalDistance
            LinearLayout distance_ll = (LinearLayout) gui_view.findViewById(R.id.distance_ll);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            // Placed 5 percent of the screen height below the top; on a 1080 px screen the margin
            // is 54 px.
            layoutParams.topMargin = (int) (myapp.height * 0.05);
            distance_ll.setLayoutParams(layoutParams);

            ImageView holeflag_iv = (ImageView) gui_view.findViewById(R.id.holeflag_iv);
            // The flag icon is a square of 10 percent of the screen height, which is 108 px on a
            // 1080 px screen.
            holeflag_iv.setLayoutParams(new LinearLayout.LayoutParams(
                    (int) (myapp.height * 0.1),
                    (int) (myapp.height * 0.1)
            ));

            distance_tv = (TextView) gui_view.findViewById(R.id.distance_tv);
            fontutil.setFontSize(distance_tv, 62);
            distance_tv.setTextColor(Color.YELLOW);
            distance_tv.setShadowLayer(6, 0, 0, Color.BLACK);
            if (myapp.use_meter_unit) {
                distance_tv.setText(fmt_1.format(myapp.distance) + "m");
            } else {
                distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");
            }
            // Tapping the distance flips the unit and redraws every label. Unlike the option
            // panel's distance label, this tap does not store the choice.
            distance_tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    myapp.use_meter_unit = !myapp.use_meter_unit;
                    ReDraw_Unit();
                }
            });


            //顯示剩餘洞距
            tohole_tv = (TextView) gui_view.findViewById(R.id.tohole_tv);
            fontutil.setFontSize(tohole_tv, 46);
            tohole_tv.setTextColor(Color.WHITE);
            tohole_tv.setShadowLayer(4, 0, 0, Color.BLACK);


            //顯示落點畫面
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the drawable's bounds are decoded, so its aspect ratio can be read without
            // loading pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.text_popup_get_ready, options);
            // The landing popup is 60 percent of the screen height wide, and its height follows
            // the drawable's ratio. With height 1080 and a 400x100 drawable, it is 648 px wide and
            // 162 px tall.
            layoutParams = new RelativeLayout.LayoutParams(
                    (int) (myapp.height * 0.6),
                    (int) ((int) (myapp.height * 0.6) * ((float) options.outHeight / options.outWidth))
            );
            landing_iv = (ImageView) gui_view.findViewById(R.id.landing_iv);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            landing_iv.setLayoutParams(layoutParams);
            landing_iv.setImageResource(android.R.color.transparent);
            landing_iv.setVisibility(View.GONE);


            // Only the multi-player modes announce whose turn it is; training has no next-player
            // label.
            if (myapp.golf_mode != myapp.TRAINING_MODE) {
                //顯示下一位玩家
                next_player_tv = (TextView) gui_view.findViewById(R.id.next_player_tv);
                fontutil.setFontSize(next_player_tv, 90);
                next_player_tv.setTextColor(Color.WHITE);
                next_player_tv.setShadowLayer(4, 0, 0, Color.BLACK);
                next_player_tv.setVisibility(View.GONE);
                // With sm_t800 set, tapping the label hides it.
                if (myapp.sm_t800) {
                    next_player_tv.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (next_player_tv.getVisibility() == View.VISIBLE) {
                                next_player_tv.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }


            if (myapp.golf_mode == myapp.TRAINING_MODE) {
                practice_type_iv = (ImageView) gui_view.findViewById(R.id.practice_type_iv);

                // Each tap moves to the next repeat mode. The course folder has two modes, block
                // and random, so the value wraps with % 2. Other folders add loop mode and wrap
                // with % 3: 2 + 1 = 3 becomes 0 (block). Each folder kind stores its value under
                // its own key.
                practice_type_iv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        myapp.practice_repeat_mode++;

                        //將原來的存檔取出，取一份Editor
                        SharedPreferences.Editor editor = getSharedPreferences("Practice_Mode", MODE_PRIVATE).edit();
                        if (myapp.course_folder.equals("course")) {
                            myapp.practice_repeat_mode = myapp.practice_repeat_mode % 2;
                            editor.putInt("Repeat_Mode_0", myapp.practice_repeat_mode);
                        } else {
                            myapp.practice_repeat_mode = myapp.practice_repeat_mode % 3;
                            editor.putInt("Repeat_Mode_1", myapp.practice_repeat_mode);
                        }

                        editor.apply();//儲存到檔案

                        util.Debug_print("practice_repeat_mode: " + util.get_practice_repeat_mode(myapp.practice_repeat_mode));

                        // Results from the previous mode are dropped, so the statistics start over
                        // for the new mode.
                        Clear_User_Hits();
                        
                        switch (myapp.practice_repeat_mode) {
                            case 0:
                                practice_type_iv.setImageResource(R.drawable.block_practice);
                                break;
                            case 1:
                                practice_type_iv.setImageResource(R.drawable.random_practice);
                                break;
                            case 2:
                                practice_type_iv.setImageResource(R.drawable.loop_practice);
                                break;
                        }


                    }
                });
                practice_type_iv.setVisibility(View.VISIBLE);

                switch (myapp.practice_repeat_mode) {
                    case 0:
                        practice_type_iv.setImageResource(R.drawable.block_practice);
                        break;
                    case 1:
                        practice_type_iv.setImageResource(R.drawable.random_practice);
                        break;
                    case 2:
                        practice_type_iv.setImageResource(R.drawable.loop_practice);
                        break;
                }


            } else {
                ((ImageView) gui_view.findViewById(R.id.practice_type_iv)).setVisibility(View.GONE);
            }


            // Fun games have no narrator button. Elsewhere a tap flips use_narrator only when TTS
            // is available, stores the choice and swaps the icon.
            if (myapp.golf_mode == myapp.FUN_GAME_MODE) {
                //Game Panel Mode hide the Narrator
                ((ImageView) gui_view.findViewById(R.id.narrator_iv)).setVisibility(View.INVISIBLE);
            } else {
                //Use Narrator 設定
                use_narrator_iv = (ImageView) gui_view.findViewById(R.id.narrator_iv);
                use_narrator_iv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        if (myapp.tts_available) {
                            myapp.use_narrator = !myapp.use_narrator;
                            SharedPreferences.Editor editor = getSharedPreferences("Use_Narrator", MODE_PRIVATE).edit();
                            editor.putBoolean("use_narrator", myapp.use_narrator);
                            editor.apply();//儲存到檔案

                            if (myapp.use_narrator) {
                                use_narrator_iv.setImageResource(R.drawable.use_narrator);
                            } else {
                                use_narrator_iv.setImageResource(R.drawable.notuse_narrator);
                            }
                        }

                    }
                });

                // Without TTS the icon shows narration off whatever use_narrator holds.
                if (myapp.tts_available) {
                    if (myapp.use_narrator) {
                        use_narrator_iv.setImageResource(R.drawable.use_narrator);
                    } else {
                        use_narrator_iv.setImageResource(R.drawable.notuse_narrator);
                    }
                } else {
                    use_narrator_iv.setImageResource(R.drawable.notuse_narrator);
                }
            }


            //連接果嶺量測設備
            connect_chipperwa_ib = (ImageView) gui_view.findViewById(R.id.connect_chipperwa_ib);
            connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
            // Connection button. It gets the Bluetooth adapter on first use. Then it disconnects
            // when connected, or binds BluetoothLeService to reach the stored device. With no
            // stored device, or with Bluetooth turned off, it shows a toast and finishes the
            // screen.
            connect_chipperwa_ib.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    try {
                        if (myapp.btAdapter == null) {
                            myapp.btAdapter = util.getBLEAdapter(Golf_TeeOff.this);
                        }

                        if (myapp.btAdapter.isEnabled()) {

                            if (myapp.mConnected) {

                                sendMessage("Disconnect");

                            } else {
                                if (myapp.blueToothInfo != null) {
                                    if (myapp.blueToothInfo.address != null) {

                                        if (mLoadingDialog != null) {
                                            mLoadingDialog.setMessage(getString(R.string.connected) + "\n" + myapp.blueToothInfo.name);
                                            mLoadingDialog.show();
                                        }

                                        // Binding starts the service connection.
                                        // Connected_CHipperWa later switches the icon on and
                                        // closes the loading dialog shown here.
                                        Intent gattServiceIntent = new Intent(getApplicationContext(), BluetoothLeService.class);
                                        getApplicationContext().bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

                                    }

                                } else { //cannot get target device
                                    Toast.makeText(getApplicationContext(), R.string.cannot_connect_socket, Toast.LENGTH_SHORT).show();
                                    finish();
                                }

                            }

                        } else {
                            Toast.makeText(getApplicationContext(), R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
            });





            //Contour View
            contourView1 = (Contour_View) gui_view.findViewById(R.id.contourView1);
            // With sm_t800 set, tapping the contour view toggles the debug layer and stores the
            // choice. Aiming data is redrawn when the layer appears. Outside the course folder the
            // map is also invalidated, so it repaints for the new setting.
            if (myapp.sm_t800) {
                contourView1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        myapp.show_debug_layout = !myapp.show_debug_layout;

                        if (myapp.show_debug_layout) {
                            debug_layout.setVisibility(View.VISIBLE);

                            if ((mRenderer.aim_results != null) && (mRenderer.aim_results.size() > 0)) {
                                debugPrint.Aiming_Info(mRenderer.aim_results);
                            }

                        } else {
                            debug_layout.setVisibility(View.GONE);
                        }

                        if (!myapp.course_folder.equals("course")) {
                            //Redraw the ApproachTopView
                            topView.invalidate();
                        }


                        //將原來的存檔取出，取一份Editor
                        SharedPreferences.Editor editor = getSharedPreferences("Show_Debug_Layout", MODE_PRIVATE).edit();
                        editor.putBoolean("show_debug_layout", myapp.show_debug_layout);
                        editor.apply();//儲存到檔案
                    }
                });
            } else {
                contourView1.setOnClickListener(null);
            }


            //Green Speed Title
            TextView green_title_tv = (TextView) gui_view.findViewById(R.id.green_title_tv);
            green_title_tv.setTextColor(Color.WHITE);
            green_title_tv.setTypeface(null, Typeface.BOLD);
            fontutil.setFontSize(green_title_tv, 22);
            green_title_tv.setShadowLayer(5, 0, 0, Color.BLACK);


            // The title text depends on the locale language: a fixed escaped string for "zh" and a
            // two-line English title for other languages.
            if (myapp.locale.getLanguage().equals("zh")) {
                green_title_tv.setText("\u679c\u5cad\u901f\u5ea6");
            } else {
                green_title_tv.setText("Green\nSpeed");
            }

            // With sm_t800 set, tapping the title fires a non-AI shot straight from the renderer
            // without device data. It is ignored while a ball is in flight. The prompts are hidden
            // first, as for a real shot.
            if(myapp.sm_t800) {
                green_title_tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        //如果目前是不可操作的狀態，則不觸發動作
                        if (mRenderer.isPlaying) {
                            return;
                        }

                        //將準備好了隱藏
                        if (ready_rl.getVisibility() == View.VISIBLE) {
                            ready_rl.setVisibility(View.GONE);
                        }


                        //將準備好PopUp隱藏,並停止閃爍動畫
                        if (ballready_view.getVisibility() == View.VISIBLE) {
                            ballready_view.clearAnimation();
                            ballready_view.setVisibility(View.GONE);
                        }


                        //將next Player 隱藏
                        if (next_player_tv != null && next_player_tv.getVisibility() == View.VISIBLE) {
                            next_player_tv.setVisibility(View.GONE);
                        }


                        mRenderer.set_AI_Shot(false, "Golf_TeeOff> green_title_tv.setOnClickListener");
                        contourView1.set_Ball_Ready();

                        mRenderer.HittheBall();



                        //Update The HitInformation
                        runOnUiThread(new Runnable() {
                            public void run() {
                                set_HitInformation();
                            }
                        });
                    }
                });
            }


            // Shows the selected green speed. Tapping it is ignored until the renderer has
            // finished the aim calculation (finish_aim_culculate).
            green_speed_tv = (TextView) gui_view.findViewById(R.id.green_speed_tv);
            green_speed_tv.setTextColor(Color.YELLOW);
            green_speed_tv.setTypeface(null, Typeface.BOLD);
            fontutil.setFontSize(green_speed_tv, 30);
            green_speed_tv.setShadowLayer(5, 0, 0, Color.BLACK);
            green_speed_tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    if (myapp.finish_aim_culculate == true) {
                        //選擇Green Speed值
                        myapp.green_speed++;
                        // The index wraps at the table length: with 5 speeds, index 4 plus one is
                        // 5 and becomes 0.
                        myapp.green_speed = myapp.green_speed % myapp.GreenSpeed.length;
                        myapp.changed_green_speed = true;
                        // Totals are regenerated for the new speed before the value is stored and
                        // shown. When the hit area is the green, reset_AimDegree runs as well.
                        myapp.flight_w.generate_Tatal_Distance();

                        //將原來的存檔取出，取一份Editor
                        SharedPreferences.Editor editor = getSharedPreferences("GreenSpeed_Setting", MODE_PRIVATE).edit();
                        editor.putInt("gree_speed", myapp.green_speed);
                        editor.apply();//儲存到檔案
                        util.display_greenSpeed(green_speed_tv);

                        //For Changing GreenSpeed Putting
                        if (myapp.hit_area.equals("Green")) {
                            mRenderer.reset_AimDegree();
                        }
                    }
                }
            });

            //顯示Green Speed
            SharedPreferences settings = getSharedPreferences("GreenSpeed_Setting", MODE_PRIVATE);
            // The stored speed index is loaded with the current one as default, so the label
            // matches a choice made in an earlier session.
            myapp.green_speed = settings.getInt("gree_speed", myapp.green_speed);
            util.display_greenSpeed(green_speed_tv);


            topview_area = (RelativeLayout) gui_view.findViewById(R.id.topview_area);

            //TopView
            TopView_Layout();


            // The debug layer exists only with sm_t800 set. It is added hidden and shown later by
            // Start_Golf or the contour toggle.
            if (myapp.sm_t800) {
                debugPrint = new DebugPrint(Golf_TeeOff.this, mRenderer, sensor_analysis);
                //Debug_Layout
                debug_layout = Debug_Layout_View();
                information_rl.addView(debug_layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                debug_layout.setVisibility(View.GONE);
            }


            // addContentView places the overlay above the GL content view, so the 3D scene stays
            // visible behind the controls.
            addContentView(gui_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Re-reads the aim angle through the renderer's check_Over_Degree and redraws the distance and
     * to-hole text with it. It then switches the renderer to the front camera and redraws the aim
     * grid.
     */
    private void change_Aim_Mode(){
        try{
            aim_degree = mRenderer.check_Over_Degree();
            util.ReDraw_Text_UI(myapp.player.get(cur_player).hit_area, distance_tv,
                    myapp.distance, aim_degree, tohole_tv);
            mRenderer.set_Front_Camera();
            mRenderer.set_Aim_GreenGrid();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Redraws every label that shows a distance, for the current unit and player. It posts to the
     * UI thread because renderer callbacks such as set_Rotate and LookAtAngle call it. After the
     * shared contour view and distance text, each mode refreshes its own views. Training rebuilds
     * the results panel and refreshes the hit rows. The par-3 game shows the player name and shot.
     * A fun game updates either the option panel or the play labels.
     */
    private void ReDraw_Unit(){
        try{
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    contourView1.Draw_Slop(cur_player);
                    contourView1.setCurrentPlayer();

                    //To hole 값이 변경되면 Flight 값도 변경되어야 한다.
                    String hit_area = myapp.player.get(cur_player).hit_area;
                    // to_hole is read from the current player, so the par-3 and fun-game labels
                    // show that player's remaining distance.
                    float to_hole = myapp.player.get(cur_player).to_hole;
                    util.ReDraw_Text_UI(hit_area, distance_tv, to_hole, aim_degree, tohole_tv);
                    if(myapp.golf_mode == myapp.TRAINING_MODE) {
                        practice_result_rl.removeView(approach_result_view);
                        approach_result_view = set_approach_result_View();
                        RelativeLayout.LayoutParams applayout = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        applayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                        practice_result_rl.addView(approach_result_view, applayout);
                        update_ApproachMapView();
                        topView.setCurrentPlayer(cur_player);
                        set_Flight_HitInformation();
                    }else if(myapp.golf_mode == myapp.P3_GAME_MODE){
                        // Type 0 is a person; AI players (type 1) get no name announcement.
                        if(myapp.player.get(cur_player).type == 0) {
                            next_player_tv.setText(myapp.player.get(cur_player).name);
                            next_player_tv.setVisibility(View.VISIBLE);
                        }else
                            next_player_tv.setVisibility(View.GONE);
                        String sc =util.ordinal(myapp.player.get(cur_player).shot + 1) +" "+getString(R.string.shot_str);
                        shot_tv.setText(sc);
                        clear_HitInformation();
                        if(myapp.use_meter_unit)
                            par_tv.setText(fmt_1.format(myapp.distance)+"m");
                        else
                            par_tv.setText(fmt_1.format(util.meter2yard(myapp.distance))+"y");
                        player_adapter.notifyDataSetChanged();
                        topView.setCurrentPlayer(cur_player);
                    }else if(myapp.golf_mode == myapp.FUN_GAME_MODE){
                        // On the option panel only the distance, hit area, club text and target
                        // guide change. During play, the map, shot count and next-player label
                        // update, and the ready prompts are hidden.
                        if(show_option){

                            if(myapp.use_meter_unit)
                                setting_distance_tv.setText(fmt_1.format(to_hole)+"m");
                            else
                                setting_distance_tv.setText(fmt_1.format(util.meter2yard(to_hole))+"y");
                            hitarea_tv.setText(hit_area);

                            if(hit_area.equals("Green"))
                                golfclub_tv.setText("Putting");
                            else
                                golfclub_tv.setText("Approach");

                            option_topView.setTargetGuide();
                        }else {
                            topView.setCurrentPlayer(cur_player);
                            if(myapp.selected_game == 0)
                                set_Target_Meter();
                            String sc =util.ordinal(myapp.player.get(cur_player).shot + 1) +" "+getString(R.string.shot_str);
                            shot_tv.setText(sc);

                            if(myapp.player.get(cur_player).type == 0) {
                                next_player_tv.setTextColor(myapp.player.get(cur_player).textcolor);
                                next_player_tv.setText(myapp.player.get(cur_player).name);
                                next_player_tv.setVisibility(View.VISIBLE);
                            }else
                                next_player_tv.setVisibility(View.GONE);

                            if(ready_rl.getVisibility() == View.VISIBLE)
                                ready_rl.setVisibility(View.GONE);

                            if(ballready_view.getVisibility() == View.VISIBLE) {
                                ballready_view.clearAnimation();
                                ballready_view.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the first two hit rows after a unit change. On the green they show the remaining
     * distance and the putt length; elsewhere they show flight, then carry. Nothing changes while
     * ball_flight is 0, that is, before a flight has been reported.
     */
    private void set_Flight_HitInformation(){
        try{
            //Update HitInformation
            if(ball_flight != 0){
                String hit_area = myapp.player.get(cur_player).hit_area;
                if(hit_area.equals("Green")) {
                    //Putting case
                    if(myapp.use_meter_unit){
                        hitvalue_tv[0].setText(fmt_1.format(hitdata.tohole)+"m");
                        hitvalue_tv[1].setText(fmt_1.format(ball_flight)+"m");
                    }else{
                        hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(hitdata.tohole))+"y");
                        hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(ball_flight))+"y");
                    }
                }else{
                    if(myapp.use_meter_unit){
                        hitvalue_tv[0].setText(fmt_1.format(ball_flight)+"m");
                        hitvalue_tv[1].setText(fmt_1.format(ball_carry)+"m");
                    }else{
                        hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(ball_flight))+"y");
                        hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(ball_carry))+"y");
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the ready-banner container, 40 percent of the screen width wide, with its height from
     * the popup drawable's ratio. A width of 1920 gives 768 px, and a 600x200 drawable then gives
     * 256 px. It sits 20 percent of the screen height below the top and starts hidden.
     */
    private void Ready_Layout(){
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.text_popup_get_ready, options);

            int new_readyWidth = (int) (myapp.width * 0.4);
            float ready_ratio = (float)options.outHeight/(float)options.outWidth;
            int new_readyHeight = (int)(new_readyWidth * ready_ratio);

            ready_rl = new RelativeLayout(getApplicationContext());
            RelativeLayout.LayoutParams readyLayout = new RelativeLayout.LayoutParams(
                    new_readyWidth, new_readyHeight);
            readyLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            readyLayout.setMargins(0, (int) (myapp.height * .2), 0, 0);
            ready_rl.setLayoutParams(readyLayout);
            information_rl.addView(ready_rl);

            ready_rl.setVisibility(View.GONE);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the blinking set-ball prompt near the bottom centre, 35 percent of the width by 20
     * percent of the height. With sm_t800 set, tapping it marks the ball ready and runs getReady2.
     * Two seconds later getReadyOFF2 withdraws the readiness.
     */
    private void set_Ball_Layout(){
        try{
            ballready_view = inflater.inflate(R.layout.readyball_layout, null);
            TextView set_ball_tv = (TextView)ballready_view.findViewById(R.id.set_ball_tv);
            fontutil.setFontSize(set_ball_tv, 32.0f);
            set_ball_tv.setTextColor(Color.WHITE);
            set_ball_tv.setShadowLayer(1,0,0,Color.BLACK); //text 그림자 효과

            if(myapp.sm_t800){
                set_ball_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myapp.Ball_Ready = true;
                        getReady2("set_ball_tv");
                        CountDownTimer cdt = new CountDownTimer(2000, 2000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                getReadyOFF2(true);

                            }
                        };
                        cdt.start();
                    }
                });
            }
            // Alpha runs from 0.3 to full over one second and restarts forever, after a 100 ms
            // offset. The same animation object is reused whenever the prompt is shown again.
            blink_anim = new AlphaAnimation(0.3f, 1.0f);
            blink_anim.setDuration(1000);
            blink_anim.setStartOffset(100);
            blink_anim.setRepeatMode(Animation.RESTART);
            blink_anim.setRepeatCount(Animation.INFINITE);
            set_ball_tv.startAnimation(blink_anim);

            int layout_width = (int) (myapp.width * 0.35);
            int layout_height = (int) (myapp.height * 0.2);
            RelativeLayout.LayoutParams readyLayout = new RelativeLayout.LayoutParams(
                    layout_width, layout_height);

            readyLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            readyLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            // The bottom margin is 1 percent of the height, truncated: 10 px on a 1080 px screen.
            readyLayout.bottomMargin = (int) (myapp.height *0.01);
            information_rl.addView(ballready_view, readyLayout);

            ballready_view.setVisibility(View.GONE);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the fun-game option panel: title, start button, player list, near-pin settings (reset
     * position, club, distance, hit area, map) and the shot-limit spinner. A match can only be
     * started from here, through the play button.
     */
    private void Game_Option_Layout(){
        try{

            game_option_rl = (RelativeLayout)gui_view.findViewById(R.id.game_option_rl);
            game_option_rl.setOnClickListener(null);
            View game_option_view = inflater.inflate(R.layout.bingo_game_setting, null);
            TextView modetitle_tv = (TextView)game_option_view.findViewById(R.id.modetitle_tv);
            fontutil.setFontSize(modetitle_tv, 32.0f);

            modetitle_tv.setText(getString(R.string.nearpin_game));

            TextView course_title = (TextView)game_option_view.findViewById(R.id.course_title);
            fontutil.setFontSize(course_title, 30.0f);

            g_start_iv = (ImageView)game_option_view.findViewById(R.id.g_start_iv);
            util.setresource_GameStart(g_start_iv);

            RelativeLayout play_rl = (RelativeLayout)game_option_view.findViewById(R.id.play_rl);
            // The play button lights the start image and gives each player a marker by ID. It then
            // waits 250 ms before Game_Start hides the panel, so the pressed image stays on screen
            // for that time.
            play_rl.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            util.setresource_GameStartOn(g_start_iv);
                        }
                    });

                    // Markers are chosen by player ID, so each player keeps the same marker when
                    // the list order rotates between games.
                    for(int i=0;i<myapp.player.size();i++){
                        if(myapp.player.get(i).type == 0)
                            myapp.player.get(i).mark_img = ballID[myapp.player.get(i).ID];
                        else
                            myapp.player.get(i).mark_img = ai_ID[myapp.player.get(i).ID];
                    }
                    game_player_adapter.setList(myapp.player);

                    CountDownTimer cdt = new CountDownTimer(250, 250) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            Game_Start();
                        }
                    };
                    cdt.start();
                }
            });

            TextView player_title = (TextView)game_option_view.findViewById(R.id.player_title);
            fontutil.setFontSize(player_title, 30.0f);

            ListView player_lv = (ListView)game_option_view.findViewById(R.id.player_lv);
            option_player_adapter = new Option_PlayerAdapter(this, myapp.player);
            player_lv.setAdapter(option_player_adapter);

            ImageView plus_player_ibt = (ImageView)game_option_view.findViewById(R.id.plus_player_ibt);
            plus_player_ibt.setVisibility(View.GONE);

            ImageView minus_player_ibt = (ImageView)game_option_view.findViewById(R.id.minus_player_ibt);
            minus_player_ibt.setVisibility(View.GONE);

            TextView copyright_tv = (TextView)game_option_view.findViewById(R.id.copyright_tv);
            fontutil.setFontSize(copyright_tv, 18.0f);

            RelativeLayout game_setting_rl = (RelativeLayout)game_option_view.findViewById(R.id.game_setting_rl);

            final View nearpin_setting_layout = inflater.inflate(R.layout.nearpin_setting_layout, null);

            TextView step_1_tv = (TextView)nearpin_setting_layout.findViewById(R.id.step_1_tv);
            fontutil.setFontSize(step_1_tv, 26.0f);

            TextView reset_pos_tv = (TextView)nearpin_setting_layout.findViewById(R.id.reset_pos_tv);
            fontutil.setFontSize(reset_pos_tv, 26.0f);
            reset_pos_tv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Reset_Default_Position();
                }
            });

            golfclub_tv = (TextView)nearpin_setting_layout.findViewById(R.id.golfclub_tv);
            fontutil.setFontSize(golfclub_tv, 26.0f);
            // The club text follows the shared hit area: Putting on the green, Approach elsewhere.
            String hit_area = myapp.hit_area;
            if(hit_area.equals("Green"))
                golfclub_tv.setText("Putting");
            else
                golfclub_tv.setText("Approach");

            setting_distance_tv = (TextView)nearpin_setting_layout.findViewById(R.id.distance_tv);
            fontutil.setFontSize(setting_distance_tv, 26.0f);

            // Tapping the distance flips the unit, stores it under Use_Distance_Unit and redraws
            // all labels.
            setting_distance_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myapp.use_meter_unit = !myapp.use_meter_unit;

                    SharedPreferences settings = getSharedPreferences("Use_Distance_Unit", 0);
                    SharedPreferences.Editor preferencesEditor = settings.edit();
                    preferencesEditor.putBoolean("use_meter_unit", myapp.use_meter_unit);
                    preferencesEditor.apply();

                    ReDraw_Unit();
                }
            });

            hitarea_tv = (TextView)nearpin_setting_layout.findViewById(R.id.hitarea_tv);
            fontutil.setFontSize(hitarea_tv, 26.0f);
            hitarea_tv.setText(myapp.hit_area);

            TextView step_3_tv = (TextView)nearpin_setting_layout.findViewById(R.id.step_3_tv);
            fontutil.setFontSize(step_3_tv, 26.0f);

            RelativeLayout setting_topview_area = (RelativeLayout)nearpin_setting_layout.findViewById(R.id.setting_topview_area);
            Option_TopView_Layout(setting_topview_area);

            final TextView sel_shot_tv = (TextView)nearpin_setting_layout.findViewById(R.id.sel_shot_tv);
            fontutil.setFontSize(sel_shot_tv, 24.0f);


            // Near-pin offers 3 to 12 shots per player and tic-tac-toe 9 to 36. The chosen text is
            // parsed into hit_limite.
            List<String> spinnerArray =  new ArrayList<String>();
            if(myapp.selected_game == 0){
                spinnerArray.add("3");
                spinnerArray.add("6");
                spinnerArray.add("9");
                spinnerArray.add("12");
            }else{
                spinnerArray.add("9");
                spinnerArray.add("12");
                spinnerArray.add("15");
                spinnerArray.add("18");
                spinnerArray.add("36");
            }

            // Both the closed spinner and its drop-down rows are built by super.getView, so they
            // share the same single-line, size-24 style.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_spinner_dropdown_item, spinnerArray) {
                @Override
                @NonNull
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v;
                    tv.setSingleLine();
                    fontutil.setFontSize(tv, 24.0f);
                    return v;
                }
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v;
                    tv.setSingleLine();
                    fontutil.setFontSize(tv, 24.0f);
                    return v;
                }
            };
            final Spinner shot_spinner = (Spinner)nearpin_setting_layout.findViewById(R.id.shot_spinner);
            shot_spinner.setAdapter(adapter);
            shot_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Every item is a numeric string, so parsing succeeds; the game label is
                    // refreshed as well.
                    hit_limite = Integer.parseInt(adapterView.getItemAtPosition(i).toString());
                    String sg = util.ordinal(game_num_count + 1)+" "+getString(R.string.game_str);

                    game_num_tv.setText(sg);


                    if(myapp.sm_t800)
                        System.out.println( "hit_limite: " +hit_limite);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });


            final TextView game_desc_tv = (TextView)nearpin_setting_layout.findViewById(R.id.game_desc_tv);
            fontutil.setFontSize(game_desc_tv, 24.0f);
            game_desc_tv.setText(getString(R.string.nearpin_game_desc_2));

            game_setting_rl.addView(nearpin_setting_layout);

            game_option_rl.addView(game_option_view);
            game_option_rl.setVisibility(View.VISIBLE);

            util.Debug_print("Show Game Option View ---------");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the course's default hit and hole position for the current hole and resets all
     * players to it. The file path is built as folder/course/course_high.json from course_folder
     * and golf_course. When loading returns null, the previous myapp.position is kept. Any saved
     * fun-game position for this course and hole is deleted.
     */
    private void Reset_Default_Position(){
        try{
            String fileName = myapp.golf_course + File.separator+myapp.golf_course+"_high.json";
            util.Debug_print("Reset_Default_Position: "+fileName);
            String json = util.loadJSONFromAsset(getApplicationContext(), myapp.course_folder + File.separator + fileName);
            if(json != null) {
                myapp.position = new Gson().fromJson(json, Position.class);
            }

            // Set_Course runs after the position is loaded. The distance, hole gap and hole copies
            // below read myapp after it has run.
            new Set_Course(getApplicationContext()).set_course();
            myapp.distance = util.getDistance(myapp.hole_pos, myapp.hit_pos);
            // hole_gap is the height of the hole above the hit position, taken from the y
            // coordinates.
            myapp.hole_gap = util.getHoldePos().y-myapp.hit_pos.y;
            // finished_HitBall reads move_hole, and while it is set the only landing popup it
            // shows is for OB.
            myapp.move_hole = true;
            myapp.hole2_pt = new Vector2(myapp.hole_pt);
            myapp.hole2_pos = new Vector3(myapp.hole_pos);
            // Every player starts again from the shared hit position with the full distance.
            for(int i=0;i<myapp.player.size();i++) {
                myapp.player.get(i).to_hole = myapp.distance;
                myapp.player.get(i).hit_pos = myapp.hit_pos;
                myapp.player.get(i).cur_pos = myapp.hit_pos;
                myapp.player.get(i).hit_area = myapp.hit_area;
            }
            myapp.cur_pos = myapp.hit_pos;
            // Putting setups use practice_mode 0 on the green; the others use practice_mode 1 from
            // the fairway.
            if(myapp.chipperwa_putting){
                myapp.practice_mode = 0;
                myapp.hit_area = "Green";
            }else{
                myapp.practice_mode = 1;
                myapp.hit_area = "Fair";
            }

            Delete_Game_Position();
            // change_position set to false records that the position matches the defaults, so
            // resetBallPosistion does not save it.
            myapp.change_position = false; //position 세팅이 되었다는 의미

            // The renderer's near-pin circles are rebuilt for the new distance, and the option map
            // returns to player 0.
            mRenderer.nearPin_circle20.set_nearpin_circle(myapp.distance);
            option_topView.setCurrentPlayer(0);

            set_CurrentPlayer("Reset_Default_Position");

        }catch (Exception e) {
            e.printStackTrace();
        }

    }

	/**
	 * Creates the option panel's map view and attaches it to the given container. The bitmap,
	 * renderer and distance label are handed over in a post, which runs after the view has been
	 * added.
	 */
	private void Option_TopView_Layout(RelativeLayout g_rl){
		try{
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
	                RelativeLayout.LayoutParams.MATCH_PARENT,
	                RelativeLayout.LayoutParams.MATCH_PARENT);
			option_topView = new GameOption_Top_View(getApplicationContext());													
			option_topView.post(new Runnable(){
				@Override
				public void run() {						
					option_topView.setImageBitmap(myapp.top_bitmap,mRenderer, setting_distance_tv);						
				}		
		    });
			option_topView.setLayoutParams(params);
			g_rl.addView(option_topView,params);			
        } catch (Exception e) {
    		e.printStackTrace();
    	} 
	}		

	/**
	 * Leaves the option panel and starts play. It clears back_pressed and show_option, hides the
	 * panel, resets the ball, and recalculates the field rectangle and map size. It then enters
	 * the shot cycle through Start_Golf.
	 */
	private void Game_Start(){
		try{	
			util.Debug_print(" ");
			util.Debug_print(" ");
			back_pressed = false;
			show_option = false;
			game_option_rl.setVisibility(View.GONE);
			mRenderer.set_Ball_Ready();												
			myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "Game_Start");
			topView_setLayoutParams();
			topView.setImageBitmap("Game_Start",myapp.top_bitmap,mRenderer, distance_tv);																																
			Start_Golf();							
		} catch (Exception e) {
    		e.printStackTrace();
    	} 				
	}				

	/**
	 * Both debug updates do nothing unless the debug layer is showing and DebugPrint exists.
	 */
	private void Update_Aim_Information(){
    	try{		    		
    		if(this.myapp.show_debug_layout==false) return;
    		if(debugPrint!=null){
        		debugPrint.Aiming_Info(mRenderer.aim_results);
    		}    		
    	} catch (Exception e) {
    		e.printStackTrace();
    	}			
	}

	private void Update_Trajectory_Info(){
    	try{		
    		if(this.myapp.show_debug_layout==false) return;
    		if(debugPrint!=null){
    			debugPrint.Trajectory_Info(mRenderer.simul_hit_pos);
    			debugPrint.sensor_debug_print_1();
    		}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}		
	}			

	/**
	 * Inflates the results panel and fills it in a runOnUiThread block, which runs at once when
	 * called on the UI thread. Par-3 scoring labels the rows Birdie, Par, Bogey and, for
	 * practice_mode 2, DBogey; putting shows three rows. Distance scoring labels HoleIn, then
	 * distance bands in the chosen unit: ~1, ~1.5 and ~2 for putting, ~1, ~2 and ~3 otherwise.
	 * approach gets the matching size.
	 */
	private View set_approach_result_View(){
		final View view= inflater.inflate(R.layout.practice_result_layout, null ,false);				
    	try{
	    	runOnUiThread(new Runnable(){
				@Override
				public void run() {
					view.setClickable(false);
					view.setFocusable(false);
					
			        if(myapp.par3_mode){
						if(myapp.practice_mode==0){ 
							approach = new int[3]; 
						}			            
						if(myapp.practice_mode==2){ 		
							approach = new int[4]; 
						}
			        }else{
						if(myapp.practice_mode==0){ 
							approach = new int[4]; 
						}
						if(myapp.practice_mode==1){ 		
							approach = new int[4];
						}		             	
			        }			
			        // Counters start at zero for the new panel.
			        for(int i=0 ; i<approach.length ; i++ ){
			        	approach[i] = 0;
			        }						
			        
					hits_tv = view.findViewById(R.id.hits_tv);
					fontutil.setFontSize(hits_tv, 25f);
					hits_tv.setShadowLayer(4, 0, 0, Color.BLACK);
																
					hits_num_tv = view.findViewById(R.id.hits_num_tv);
					fontutil.setFontSize(hits_num_tv, 25f);
					hits_num_tv.setShadowLayer(4, 0, 0, Color.BLACK);	
	
					// The retry button stays hidden until update_ApproachMapView shows it with the
					// first hit. Tapping it clears all recorded hits.
					retry_bt= view.findViewById(R.id.retry_bt);
					retry_bt.setOnClickListener(new Button.OnClickListener() {				
						@Override
						public void onClick(View arg0) {
							Clear_User_Hits();					
						}
					});
					fontutil.setFontSize(retry_bt, 24f);
					retry_bt.setVisibility(View.GONE);
					
					TextView m1_tv= view.findViewById(R.id.m1_tv);						
					fontutil.setFontSize(m1_tv, 25f);	
					m1_tv.setShadowLayer(4, 0, 0, Color.BLACK);
									
					if(myapp.par3_mode){
			        	if(myapp.practice_mode==0){
			        		m1_tv.setText("Birdie");
			        	}
						if(myapp.practice_mode==2){		
							m1_tv.setText("Birdie");
						}
			        }else{
			        	m1_tv.setText("HoleIn");
			        }		        
					
					TextView m3_tv= view.findViewById(R.id.m3_tv);
					fontutil.setFontSize(m3_tv, 25f);
					m3_tv.setShadowLayer(4, 0, 0, Color.BLACK);
					
			        	if(myapp.par3_mode){
			        		if(myapp.practice_mode==0){
			        			m3_tv.setText("Par");
			        		}
			        		if(myapp.practice_mode==2){		
			        			m3_tv.setText("Par");
			        		}
			        		
			        	}else{
			        		if(myapp.use_meter_unit){	        			
		        				m3_tv.setText("~1m");
			        		}else{
		        				m3_tv.setText("~1y");
			        		}
			        	}		        
					
					TextView m5_tv= view.findViewById(R.id.m5_tv);
					fontutil.setFontSize(m5_tv, 25f);
					m5_tv.setShadowLayer(4, 0, 0, Color.BLACK);
	
			        if(myapp.par3_mode){
			        	if(myapp.practice_mode==0){	        		 
			        		m5_tv.setText("Bogey");
			        	}
			        	if(myapp.practice_mode==2){		
			        		m5_tv.setText("Bogey");
			        	}
			        }else{
			        	if(myapp.use_meter_unit){	        			
		        			m5_tv.setText(" ~2m");
		        			if(myapp.practice_mode==0){
		        				m5_tv.setText(" ~1.5m");
		        			}
		        		}else{
		        			m5_tv.setText("~2y");
		        			if(myapp.practice_mode==0){
		        				m5_tv.setText("~1.5y");
			        		}
			        	}
			        }
	
					TextView m7_tv= view.findViewById(R.id.m7_tv);				
					fontutil.setFontSize(m7_tv, 25f);
					m7_tv.setShadowLayer(4, 0, 0, Color.BLACK);						
				
			        if(myapp.par3_mode){
			        	if(myapp.practice_mode==0){	        		
			        		m7_tv.setVisibility(View.GONE);
			        	}
			        	if(myapp.practice_mode==2){		
			        		m7_tv.setText("DBogey");
			        	}
			        }else{
			        	if(myapp.use_meter_unit){
		        			m7_tv.setText("~3m");
		        			if(myapp.practice_mode==0){
		        				m7_tv.setText("~2m");
			        		}		        		
		        		}else{
		        			m7_tv.setText("~3y");
			        		if(myapp.practice_mode==0){
			        			m7_tv.setText("~2y");				        			
			        		}
				        }
	        		}
					
					m1_num_tv = view.findViewById(R.id.m1_num_tv);
					fontutil.setFontSize(m1_num_tv, 25f);
					m1_num_tv.setShadowLayer(4, 0, 0, Color.BLACK);
					
					m3_num_tv = view.findViewById(R.id.m3_num_tv);
					fontutil.setFontSize(m3_num_tv, 25f);
					m3_num_tv.setShadowLayer(4, 0, 0, Color.BLACK);
					
					m5_num_tv = view.findViewById(R.id.m5_num_tv);
					fontutil.setFontSize(m5_num_tv, 25f);
					m5_num_tv.setShadowLayer(4, 0, 0, Color.BLACK);
					
					m7_num_tv = view.findViewById(R.id.m7_num_tv);
					fontutil.setFontSize(m7_num_tv, 25f);
					m7_num_tv.setShadowLayer(4, 0, 0, Color.BLACK);	
					
			        if(myapp.par3_mode){
			        	if(myapp.practice_mode==0){	        		
			        		m7_num_tv.setVisibility(View.GONE);
			        	}
			        }						
					
					m1_percent_tv= view.findViewById(R.id.m1_percent_tv);
					fontutil.setFontSize(m1_percent_tv, 25f);
					m1_percent_tv.setShadowLayer(4, 0, 0, Color.BLACK);	
					
					m3_percent_tv= view.findViewById(R.id.m3_percent_tv);
					fontutil.setFontSize(m3_percent_tv, 25f);
					m3_percent_tv.setShadowLayer(4, 0, 0, Color.BLACK);
					
					m5_percent_tv= view.findViewById(R.id.m5_percent_tv);
					fontutil.setFontSize(m5_percent_tv, 25f);
					m5_percent_tv.setShadowLayer(4, 0, 0, Color.BLACK);	
					
					m7_percent_tv= view.findViewById(R.id.m7_percent_tv);
					fontutil.setFontSize(m7_percent_tv, 25f);
					m7_percent_tv.setShadowLayer(4, 0, 0, Color.BLACK);			
					
			        if(myapp.par3_mode){
			        	if(myapp.practice_mode==0){	        		
			        		m7_percent_tv.setVisibility(View.GONE);
			        	}
			        }	
				}
	    	});				

		} catch (Exception e) {
    		e.printStackTrace();
    	}			
		return view;
	}

	/**
	 * Zeroes the counters and labels. hits_num_tv shows the current user_hits size, which
	 * Clear_User_Hits has just reset to 0.
	 */
	private void approachMapView_Clear(){		 
		try{	 
			hits_num_tv.setText(""+myapp.user_hits.size());
			for(int j = 0 ; j < approach.length ; j++ ){
				approach[j]=0;
			}						
			retry_bt.setVisibility(View.GONE);
			m1_num_tv.setText("0");
			m1_percent_tv.setText("0%");
			m3_num_tv.setText("0");
			m3_percent_tv.setText("0%");
			m5_num_tv.setText("0");
			m5_percent_tv.setText("0%");
			m7_num_tv.setText("0");
			m7_percent_tv.setText("0%");						
		} catch (Exception e) {
    		e.printStackTrace();
    	}		
	}

	/**
	 * Drops all recorded hits and clears the renderer's hit data. On the UI thread it then clears
	 * the report button, hit rows, both maps and the results panel.
	 */
	private void Clear_User_Hits(){		 
		try{	 	
			// New lists are assigned rather than cleared, so code still holding the old list
			// objects keeps their contents.
			myapp.user_hits = new ArrayList<>();
			myapp.loop_hit_tohole = new ArrayList<>();	
			myapp.loop_shot = new ArrayList<>();
			mRenderer.clear_HitData();
				
			runOnUiThread(new Runnable(){
				@Override
				public void run() {									
					if(view_report_rl.getVisibility()==View.VISIBLE){
						view_report_rl.setVisibility(View.GONE);
					}
					clear_HitInformation();					
					topView.clear_User_Hits();
					contourView1.clear_User_Hits();										
					if(approach_result_view != null){
						approachMapView_Clear();
					}
				}}); 
		} catch (Exception e) {
    		e.printStackTrace();
    	}		
	}	

	/**
	 * Prepares the next par-3 practice attempt. It hides the landing popup, recalculates the field
	 * rectangle and map for the hit area, resets the map images and runs set_CurrentPlayer. It
	 * then refreshes the shot label and distance and empties the hit rows.
	 */
	private void ready_NewPar3Shot(){		
		try{
			runOnUiThread(new Runnable(){
				@Override
				public void run() {		
					if(landing_iv.getVisibility()==View.VISIBLE){
						landing_iv.setVisibility(View.GONE);
					}
	           }});	
			myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "ready_NewPar3Shot");
			topView_setLayoutParams();
			topView.initImgPos(false);			
			set_CurrentPlayer("ready_NewPar3Shot");
			runOnUiThread(new Runnable(){
				@Override
				public void run() {					
			        if(myapp.par3_mode){
			        	String shot=util.ordinal(myapp.player.get(cur_player).shot+1)+" "+getString(R.string.shot_str);            
		            	shot_tv.setText(shot);
			        }
		            String s;
		            if (myapp.use_meter_unit) {
		                s = fmt_1.format(myapp.distance)+"m";
		            }else {
		                s = fmt_1.format(util.meter2yard(myapp.distance))+"y";                        
		            } 
	    			distance_tv.setText(s);  			
	    			// info_layout and hitvalue_tv both hold seven rows, so indexing one by the
	    			// other's length stays in range.
	    			for(int i = 0; i< info_layout.length ; i++){
	        			hitvalue_tv[i].setText("");
	    			}
	           }});							
		} catch (Exception e) {
    		e.printStackTrace();
    	}				
	}	

	/**
	 * Applies a new target distance in training. It stores the distance for putting or approach
	 * practice, clears results and updates the label. For putting it also sets the green tilt.
	 * Then it moves the hole marker and runs set_CurrentPlayer. Example: at 4 m with
	 * green_hole_gap 0.2 and use_hole_gap on, atan2(4, 0.2) is about 87.14°, so green_rotate_x is
	 * about 2.86°.
	 */
	private void change_TargetHoleDistance(float distance){
		try{							
			if(myapp.practice_mode==0){
				SharedPreferences saved_values = getSharedPreferences("Putting_Distance_03", MODE_PRIVATE); 
	    		SharedPreferences.Editor e = saved_values.edit(); 
	    		e.putFloat("putting_dist", distance); 
	    		e.apply();
			}if(myapp.practice_mode==1){
				SharedPreferences saved_values = getSharedPreferences("Approach_Distance_03", MODE_PRIVATE); 
	    		SharedPreferences.Editor e = saved_values.edit(); 
	    		e.putFloat("approach_dist", distance); 
	    		e.apply();
			}			
			Clear_User_Hits();				
			if(myapp.use_meter_unit){
				distance_tv.setText(fmt_1.format(myapp.distance) +"m");
			}else{
				distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance))  +"y");					
			}						
			if(myapp.practice_mode==0){// putting mode
				// All three values zero means a flat green: the rotation stays 0 and the hole sits
				// straight ahead at z = -distance.
				if(myapp.green_hole_gap==0 && myapp.green_rotate_x == 0 && myapp.green_rotate_z ==0){
					myapp.green_rotate_x = 0;
					myapp.green_rotate_z = 0;
					myapp.hole2_pos = new Vector3(0,0,-myapp.distance);
				}else{
					if(myapp.use_hole_gap){
				    	myapp.green_rotate_x = 90-(float)Math.toDegrees(Math.atan2(myapp.distance , myapp.green_hole_gap));
					}					
					// Rotates the hole point by -rotate_x. With 4 m and 2.86°, pos_z =
					// -4·cos(-2.86°) ≈ -3.995 and pos_y = -4·sin(-2.86°) ≈ 0.200, so the hole ends
					// up about 0.2 higher, matching the gap.
					float sin_a = (float)Math.sin(Math.toRadians(-myapp.green_rotate_x)); 
					float cos_a = (float)Math.cos(Math.toRadians(-myapp.green_rotate_x));
					float pos_z = -myapp.distance * cos_a;
					float pos_y = -myapp.distance * sin_a;
					myapp.hole2_pos = new Vector3(0,pos_y,pos_z);
					float hole_gap=0;										
					if(!myapp.use_hole_gap){
						hole_gap = pos_y-0;
					}
					float rotate = myapp.green_rotate_x;
					util.Debug_print("myapp.distance: "+fmt_1.format(myapp.distance) +"m rotate_x: "+rotate+"\u00b0 rotate_z: "+myapp.green_rotate_z+"\u00b0 hole_gap: "+fmt_1.format(hole_gap));								
				}
				// The renderer receives the tilt with the origin as its target.
				Vector3 target = new Vector3(0, 0, 0);				
				mRenderer.set_GreenRotate(myapp.green_rotate_x, myapp.green_rotate_z, target);														
			}					
			// Once the tilt has been handed over, hole2_pos is set to the flat point (0, 0,
			// -distance). The image point and the current player's distance are derived from that
			// point.
			myapp.hole2_pos = new Vector3(0,0,-myapp.distance);				
			Vector2 p = util.GraphictoImagePos(myapp.hole2_pos);
			myapp.hole2_pt = new Vector2(p.x , p.y);									
			myapp.player.get(cur_player).to_hole = myapp.distance;	
			set_CurrentPlayer("change_TargetHoleDistance");												
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}		

	/**
	 * Creates the training map view and its listener. When the hole is moved on the map beyond 40
	 * m, a warning is shown unless the user has already agreed. The distance is then applied
	 * through change_TargetHoleDistance and the contour view's hits are cleared. A grid reset is
	 * forwarded to the renderer.
	 */
	private void TopView_Layout(){		
		try{	
			topView = new Top_View(getApplicationContext());						
			// The bitmap is set in a post, so it happens after the view has been added to
			// topview_area below.
			topView.post(new Runnable(){
				@Override
				public void run() {					
					topView.setImageBitmap("Course_Test",myapp.top_bitmap,mRenderer, distance_tv);
				} 
			});	
			topView.setOnTop_ViewListner(new Top_View.Top_ViewListner(){
			@Override
            public void set_Hole_Position() {
				if(myapp.distance>40 && myapp.agree_safty != true){
					show_Distance_Alert();
				}							
				change_TargetHoleDistance(myapp.distance);
				contourView1.clear_User_Hits();					
			}
			@Override
			public void reset_GreenGrid() {
				mRenderer.reset_GreenGrid();
				
			}
			});																	
			topView_setLayoutParams();			
			topview_area.addView(topView);																													
		} catch (Exception e) {
    		e.printStackTrace();
    	}
	}

	/**
	 * Sizes the map from the screen width and myapp.top_ratio: 12 percent of the width in the
	 * course folder, 15 percent elsewhere. Width 1920 with ratio 0.75 gives 288 by 384 px in the
	 * second case. The sizes are stored in myapp.top_width and top_height.
	 */
	private void topView_setLayoutParams(){
		try{				
 			if(myapp.course_folder.equals("course")){	
 				myapp.top_width = (int)(myapp.width*0.12);					
 				myapp.top_height = (int)(myapp.top_width / myapp.top_ratio); 				
 			}else{
 				myapp.top_width = (int)(myapp.width*0.15);					
 				myapp.top_height  = (int)(myapp.top_width / myapp.top_ratio);  
 			}			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myapp.top_width, myapp.top_height );								
			topView.setLayoutParams(params);
		} catch (Exception e) {
    		e.printStackTrace();
    	}
	}

	/**
	 * Builds the fun-game board. Near-pin gets a score table with a header row of team names and
	 * ring labels, and a row of four counters per side, all starting at 0. Tic-tac-toe gets nine
	 * cell images and nine hidden point labels.
	 */
	private void Game_Information_Layout(){
		try{
		   if(myapp.selected_game==0){
			View view = inflater.inflate(R.layout.nearpin_board, null);
			int[] id={R.id.text_0_0,R.id.text_1_0,R.id.text_2_0};
		    title_team_tv=new TextView[id.length];
		    for(int i=0;i<id.length;i++){
				title_team_tv[i]=(TextView)view.findViewById(id[i]);
				fontutil.setFontSize(title_team_tv[i], 26);
			}
		    // Header cells 1 and 2 get the names and colours of players 0 and 1; cell 0 keeps its
		    // laid-out text.
		    set_Player_Info();
		    
		    int[] id_t={R.id.text_0_1,R.id.text_0_2,R.id.text_0_3,R.id.text_0_4};
		    title_meter_tv=new TextView[id_t.length];
		    for(int i=0;i<title_meter_tv.length;i++){
		    	title_meter_tv[i]=(TextView)view.findViewById(id_t[i]);
		    	title_meter_tv[i].setTextColor(Color.WHITE);
		    	fontutil.setFontSize(title_meter_tv[i], 26);
		    	title_meter_tv[i].setShadowLayer(4, 0, 0, Color.BLACK);
		    }
		    
		    // Each side gets one zero per counter view, so set_Game_Score can index both lists by
		    // view position.
		    red_team_resut=new ArrayList<>();
		    blue_team_resut=new ArrayList<>();
		    int[] id_tr={R.id.text_1_1,R.id.text_1_2,R.id.text_1_3,R.id.text_1_4};
		    team_0_tv=new TextView[id_tr.length];
		    int[] id_tb={R.id.text_2_1,R.id.text_2_2,R.id.text_2_3,R.id.text_2_4};
		    team_1_tv=new TextView[id_tb.length];
		    
		    for(int i=0;i<team_0_tv.length;i++){
		    	team_0_tv[i]=(TextView)view.findViewById(id_tr[i]);
		    	fontutil.setFontSize(team_0_tv[i], 26);
		    	team_0_tv[i].setTextColor(Color.WHITE);
		    	team_0_tv[i].setShadowLayer(4, 0, 0, Color.BLACK);
		    	
		    	team_1_tv[i]=(TextView)view.findViewById(id_tb[i]);
		    	fontutil.setFontSize(team_1_tv[i], 26);
		    	team_1_tv[i].setTextColor(Color.WHITE);
		    	team_1_tv[i].setShadowLayer(4, 0, 0, Color.BLACK);
		    	
		    	red_team_resut.add(0);
		    	blue_team_resut.add(0);
		    }
		    set_Game_Score();
		   
		    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		    game_information_rl.addView(view,params);
	}
		   else if(myapp.selected_game==1){
			   View view = inflater.inflate(R.layout.tictactoe_board, null);
			   bingo_iv=new ImageView[9];
               dist_tv=new TextView[9];
               
			   for(int i=0;i<bingo_iv.length;i++){
				   // Cell views are found by resource name at run time, "bingo_1" to "bingo_9" and
				   // "dist_tv_1" to "dist_tv_9", so array index i maps to view number i + 1.
				   int index=getResources().getIdentifier("bingo_"+(i+1), "id", getPackageName());
		    	   bingo_iv[i]=(ImageView)view.findViewById(index);
		    	   
		    	   index=getResources().getIdentifier("dist_tv_"+(i+1), "id", getPackageName());
		    	   dist_tv[i]=(TextView)view.findViewById(index);
		    	   fontutil.setFontSize(dist_tv[i], 40);
		    	   dist_tv[i].setTextColor(Color.WHITE);
		    	   dist_tv[i].setShadowLayer(8, 0, 0, Color.BLACK);
		    	   dist_tv[i].setVisibility(View.GONE);
		    	   
				   // With sm_t800 set, tapping a cell counts a shot for the current player and
				   // claims the cell as if a ball had landed there. The hit data is null; the
				   // tic-tac-toe branch of Check_Game_Result does not read it.
				   if(myapp.sm_t800){
					   bingo_iv[i].setTag(i);
			    	   bingo_iv[i].setOnClickListener(new OnSingleClickListener() {
							@Override
							public void onSingleClick(View v) {
								int index=(Integer)v.getTag();
								next_player_tv.setVisibility(View.GONE);
								myapp.player.get(cur_player).shot++;
								Check_Game_Result(index,null);
							}
					   });
				   }
		      }
			   RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			   game_information_rl.addView(view,params);
			 
		   }
		   
	  }catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Builds the seven-row hit panel from the _zh layout or the default one. The rows are flight
	 * or to-hole, carry or putt, ball speed, club speed, launch, direction and spin; "zh" uses a
	 * slightly smaller font. All rows start hidden, and show_info_Layout picks the visible ones.
	 * Tapping the panel replays the last hit unless a ball is in flight.
	 */
	private void Hit_Information_Layout(){
		try{
			int layout_id=0;
			  if(myapp.locale.getLanguage().equals("zh")) layout_id=R.layout.hit_information_layout_zh;
			  else layout_id=R.layout.hit_information_layout;
			  
			  View view = inflater.inflate(layout_id, null);
			  view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if(!mRenderer.isPlaying) {
						show_LastHit_Trajectory();
					}
				}
			  });
				   
			   int[] info_layout_id={R.id.flight_ll,R.id.carry_ll,R.id.ballspeed_ll,R.id.clubspeed_ll,
					                 R.id.launch_ll,R.id.direction_ll,R.id.spin_ll};
			   int[] title_id={R.id.fligth_tv,R.id.carry_tv,R.id.ballspeed_tv,R.id.clubspeed_tv,
					           R.id.launch_tv,R.id.direction_tv,R.id.spin_tv};
			   int[] value_id={R.id.flight_value_tv,R.id.carry_value_tv,R.id.ballspeed_value_tv,R.id.clubspeed_value_tv,
					           R.id.launch_value_tv,R.id.direction_value_tv,R.id.spin_value_tv};
			
			   info_layout=new LinearLayout[info_layout_id.length];
			   title_iv=new TextView[title_id.length];
			   hitvalue_tv=new TextView[title_id.length];
			   float size=26;
			   if(myapp.locale.getLanguage().equals("zh"))size=24;
			   
			   for(int i=0;i<title_id.length;i++){
				   info_layout[i]=(LinearLayout)view.findViewById(info_layout_id[i]);
				   
				   title_iv[i]=(TextView)view.findViewById(title_id[i]);
				   fontutil.setFontSize(title_iv[i], size);
				   title_iv[i].setTextColor(Color.WHITE);
				   title_iv[i].setShadowLayer(4, 0, 0, Color.BLACK);
				   
				   hitvalue_tv[i]=(TextView)view.findViewById(value_id[i]);
				   fontutil.setFontSize(hitvalue_tv[i], size);
				   hitvalue_tv[i].setTextColor(Color.WHITE);
				   hitvalue_tv[i].setShadowLayer(4, 0, 0, Color.BLACK);
				   hitvalue_tv[i].setText("");
				   
				   info_layout[i].setVisibility(View.GONE);
			   }

			   show_info_Layout();
			   
			   // The report button starts hidden; Finish_Practice shows it once two or more hits
			   // are recorded. With sm_t800 set, it opens the list of hits.
			   view_report_rl=(RelativeLayout)view.findViewById(R.id.view_report_rl);
			   if(myapp.sm_t800){
				   view_report_rl.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						 show_UserHitData();
					}
				   });
			   }
			   view_report_rl.setVisibility(View.GONE);
			   
			   RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			   params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			   hit_information_rl.addView(view,params);
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Replays the last recorded hit. Its ball speed, launch and directions are copied into a fresh
	 * myapp.hitdata. Club speed is ball speed divided by the smash factor for that launch: 30 m/s
	 * with a factor of 1.25 gives 24 m/s. hit_replay is set, so the result is not recorded again.
	 */
	private void show_LastHit_Trajectory(){
		try{
			if(myapp.user_hits.size()>0){   //last data;
	    		myapp.hit_replay=true;
	    		
	    		myapp.hitdata=new HitData();
	    		myapp.hitdata.ball_speed=myapp.user_hits.get(myapp.user_hits.size()-1).hit.ball_speed;
	    		myapp.hitdata.ball_launch=myapp.user_hits.get(myapp.user_hits.size()-1).hit.ball_launch;
	            myapp.hitdata.ball_direction=myapp.user_hits.get(myapp.user_hits.size()-1).hit.ball_direction;
	            myapp.hitdata.club_direction=myapp.user_hits.get(myapp.user_hits.size()-1).hit.club_direction;
	            myapp.hitdata.club_speed=myapp.hitdata.ball_speed/util.get_smash_factor_use_Launch(myapp.hitdata.ball_launch);
		    	
		    	// Cleared so that the replay carries no analysis text from the original hit.
		    	myapp.anal_data="";
	    		mRenderer.HittheBall();
	    	}
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Shows all recorded hits in a transparent, untitled dialog covering 90 percent of the screen,
	 * scrolled to the newest row. In putting practice the carry column is titled as to-hole, and
	 * the club speed and launch columns are hidden. Clear drops every hit and closes the dialog.
	 */
	private void show_UserHitData(){
		try{
			 user_hit_dialog =new Dialog(this);
  	         user_hit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
  	         user_hit_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
  	         user_hit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  	         user_hit_dialog.setContentView(R.layout.user_hits_dialog);
  	             
    	     final ListView userhit_lv=(ListView)user_hit_dialog.findViewById(R.id.userhit_lv);
    	     final HitBallAdapter hitballAdapter=new HitBallAdapter(getApplicationContext(), myapp.user_hits);
    	     userhit_lv.setAdapter(hitballAdapter);
    	     
    	     // Posted so that the selection is applied after the list has laid out its rows.
    	     userhit_lv.post(new Runnable() {
					@Override
					public void run() {
						userhit_lv.setSelection(hitballAdapter.getCount()-1);
					}
    	     });
  		 
    	     Button clear_bt=(Button)user_hit_dialog.findViewById(R.id.clear_bt);
    	     clear_bt.setTextColor(Color.WHITE);
  		     fontutil.setFontSize(clear_bt, 24);
    	     clear_bt.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					Clear_User_Hits();
					user_hit_dialog.dismiss();
				}
    	    });
    	    
    	    ImageView close_iv=(ImageView)user_hit_dialog.findViewById(R.id.close_iv);
   		 
    	    close_iv.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					user_hit_dialog.dismiss();
				}
    	   });
   	  
    	   TextView num_tv=(TextView)user_hit_dialog.findViewById(R.id.num_tv);
    	   fontutil.setFontSize(num_tv, 24);
   
   	      TextView flight_tv=(TextView)user_hit_dialog.findViewById(R.id.flight_tv);
   	      fontutil.setFontSize(flight_tv, 24);
   	    
   	     TextView carry_tv=(TextView)user_hit_dialog.findViewById(R.id.carry_tv);
         fontutil.setFontSize(carry_tv, 24);
         
         if(myapp.practice_mode==0)carry_tv.setText(getText(R.string.to_hole).toString());
   	      
   	     TextView bspeed_tv=(TextView)user_hit_dialog.findViewById(R.id.bspeed_tv);
         fontutil.setFontSize(bspeed_tv, 24);
         
         TextView cspeed_tv=(TextView)user_hit_dialog.findViewById(R.id.cspeed_tv);
         fontutil.setFontSize(cspeed_tv, 24);
         if(myapp.practice_mode==0)cspeed_tv.setVisibility(View.GONE);
         
         TextView launch_tv=(TextView)user_hit_dialog.findViewById(R.id.launch_tv);
         fontutil.setFontSize(launch_tv, 24);
         
         if(myapp.practice_mode==0)launch_tv.setVisibility(View.GONE);
         
         TextView direction_tv=(TextView)user_hit_dialog.findViewById(R.id.direction_tv);
         fontutil.setFontSize(direction_tv, 24);
         
         TextView face_tv=(TextView)user_hit_dialog.findViewById(R.id.face_tv);
         fontutil.setFontSize(face_tv, 24);
         
   	      
         Window window = user_hit_dialog.getWindow();
 		 // Ninety percent in each direction: 1728 by 972 px on a 1920x1080 screen.
 		 window.setLayout((int) (myapp.width* 0.9), (int) (myapp.height* 0.9));
 		 window.setGravity(Gravity.CENTER);
 		 user_hit_dialog.show();  
	  }catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Empties every value row and re-applies which rows are visible for the current player's area.
	 */
	private void clear_HitInformation(){
		try{
			for(int i=0;i<info_layout.length;i++){
				hitvalue_tv[i].setText("");
			}
			show_info_Layout();
		}catch (Exception e){e.printStackTrace();}
	}

	/**
	 * Fills the hit rows when a shot is launched. On the green in target-hole mode, the direction
	 * row shows the lateral miss at the hole: to_hole·tan(|direction|), signed like the direction.
	 * 5 m and 2° give about 0.175 m. Misses within 1 m are shown in units of myapp.hole_diameter
	 * with "cu", and larger ones in units of 1.0 with "cl". Otherwise direction shows as R or L
	 * degrees. Off the green, launch also shows, and with sm_t800 ball speed.
	 */
	private void set_HitInformation(){
		try{
			// The remaining-distance text is cleared at launch; ball_Position refills it while the
			// ball moves.
			tohole_tv.setText("");
			clear_HitInformation();
			if(myapp.player.get(cur_player).hit_area.equals("Green")){
				if(myapp.target_hole_mode&&myapp.sel_course!=-1){
					float hit_dist=myapp.player.get(cur_player).to_hole*(float)Math.tan(Math.toRadians(Math.abs(myapp.hitdata.ball_direction)));
					if(myapp.hitdata.ball_direction<0)hit_dist*=-1;
					float hole_diff=hit_dist/myapp.hole_diameter;  //diameter
					
					if(hit_dist>1||hit_dist<-1){
					  float club_diff=hit_dist/1.0f;  //club
				      if(club_diff>0) hitvalue_tv[5].setText("R"+fmt_1.format(club_diff)+"cl");
				      else if(hole_diff<0) hitvalue_tv[5].setText("L"+fmt_1.format(Math.abs(club_diff))+"cl");
				      else hitvalue_tv[5].setText(" "+fmt_1.format(club_diff)+"cl");
					}else{
						if(hole_diff>0) hitvalue_tv[5].setText("R"+fmt_1.format(hole_diff)+"cu");
					    else if(hole_diff<0) hitvalue_tv[5].setText("L"+fmt_1.format(Math.abs(hole_diff))+"cu");
					    else hitvalue_tv[5].setText(" "+fmt_1.format(hole_diff)+"cu");
					}
				}else{
				    if(myapp.hitdata.ball_direction>0) hitvalue_tv[5].setText("R"+fmt_1.format(myapp.hitdata.ball_direction)+"°");
				    else if(myapp.hitdata.ball_direction<0) hitvalue_tv[5].setText("L"+fmt_1.format(Math.abs(myapp.hitdata.ball_direction))+"°");
				    else hitvalue_tv[5].setText(" "+fmt_1.format(myapp.hitdata.ball_direction)+"°");
				}
			}else{
				// Ball speed is shown in m/s with the metric unit, and converted to mph otherwise.
				if(myapp.sm_t800){
					if(myapp.use_meter_unit){
						  hitvalue_tv[2].setText(fmt_1.format(myapp.hitdata.ball_speed)+"m/s");
					}else hitvalue_tv[2].setText(fmt_1.format(util.mps2mph(myapp.hitdata.ball_speed))+"mph");
				}

                hitvalue_tv[4].setText(fmt_1.format(myapp.hitdata.ball_launch)+"°");
				
                if(myapp.hitdata.ball_direction>0) hitvalue_tv[5].setText("R"+fmt_1.format(myapp.hitdata.ball_direction)+"°");
                else if(myapp.hitdata.ball_direction<0) hitvalue_tv[5].setText("L"+fmt_1.format(Math.abs(myapp.hitdata.ball_direction))+"°");
                else hitvalue_tv[5].setText(" "+fmt_1.format(myapp.hitdata.ball_direction)+"°");
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Shows the rows that apply to the current player's area. On the green: to-hole, putt and
	 * direction. Elsewhere: flight, carry, launch, direction and, with sm_t800 set, ball speed.
	 * Club speed and spin are hidden in both cases.
	 */
	private void show_info_Layout(){
		try{
			 if(myapp.player.get(cur_player).hit_area.equals("Green")){
		    	   title_iv[0].setText(getText(R.string.to_hole));
		    	   title_iv[1].setText(getText(R.string.ball_putting));
		    	   info_layout[0].setVisibility(View.VISIBLE); //to hole;
		    	   info_layout[1].setVisibility(View.VISIBLE); //Putting
		    	   info_layout[2].setVisibility(View.GONE);
		    	   info_layout[3].setVisibility(View.GONE);
				   info_layout[4].setVisibility(View.GONE);
		    	   info_layout[5].setVisibility(View.VISIBLE);
		    	   info_layout[6].setVisibility(View.GONE);
			  }else{
		    	 title_iv[0].setText(getText(R.string.ball_flight));
		    	 title_iv[1].setText(getText(R.string.ball_carry));
		    	 info_layout[0].setVisibility(View.VISIBLE);
		    	 info_layout[1].setVisibility(View.VISIBLE);
				 if(myapp.sm_t800) {
					 info_layout[2].setVisibility(View.VISIBLE);
				 }
		    	 else info_layout[2].setVisibility(View.GONE);
		    	 info_layout[3].setVisibility(View.GONE);
				 info_layout[4].setVisibility(View.VISIBLE);
		    	 info_layout[5].setVisibility(View.VISIBLE);
		    	 info_layout[6].setVisibility(View.GONE);
			  }
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Builds the loading overlay: a progress bar whose thumb is a cart image, and two background
	 * halves that slide away when loading ends.
	 */
	private void Loading_Layout(){ //loading frame
		try{	
			loading_rl=(RelativeLayout)gui_view.findViewById(R.id.loading_rl);
			
			View view = inflater.inflate(R.layout.loading_layout,null);
			loading_bar=(SeekBar)view.findViewById(R.id.loading_bar);
			loading_bar.getProgressDrawable().setColorFilter(0xFF1D7709, PorterDuff.Mode.SRC_IN);
			// The thumb can only be sized once the bar has been measured, so it is built in the
			// first pre-draw pass and the listener then removes itself. A 40 px bar with a 200x100
			// image gives an 80x40 px thumb.
			loading_bar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				     @Override
				     public boolean onPreDraw() {

						Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.golf_cart);
						int h=loading_bar.getMeasuredHeight();
						int w=(int)(h*((float)bm.getWidth()/(float)bm.getHeight()));
				    	Bitmap loading_bm=Bitmap.createScaledBitmap(bm,w,h, true);

				    	Drawable drawable = new BitmapDrawable(getResources(),loading_bm);
						drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
						loading_bar.setThumb(drawable);
						loading_bar.setThumbOffset(0);

				    	loading_bar.getViewTreeObserver().removeOnPreDrawListener(this);
				    	return true;
				     }
		    });
		    loading_bar.setOnTouchListener(null); //disable;      	
		
		    loagingbg_left=(RelativeLayout)view.findViewById(R.id.loagingbg_left);
		    loagingbg_right=(RelativeLayout)view.findViewById(R.id.loagingbg_right);
	           
		    loading_rl.addView(view);
		    loading_rl.setVisibility(View.VISIBLE);
	   }catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Ends loading. A fun game waits on its option panel, showing player 0 and, for near-pin, the
	 * ring labels; the other modes start at once through Start_Golf. The halves and bar slide out.
	 * When the bar's animation ends, the loading views are removed. In the par-3 game, a hole over
	 * 40 m then asks for agreement.
	 */
	private void close_LoadingLayout(){
		try{
			if(myapp.golf_mode==myapp.FUN_GAME_MODE){
				option_topView.setCurrentPlayer(0);
				if(myapp.selected_game==0){
			      set_Target_Meter();
			    }
			}else Start_Golf();
			
			Animation slide_left_out=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_out);
		    loagingbg_left.startAnimation(slide_left_out);
		    
		    Animation slide_right_out=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_out);
		    loagingbg_right.startAnimation(slide_right_out);
		  
		    Animation slide_bottom_out=AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_bottom_out);
		    loading_bar.startAnimation(slide_bottom_out);
		    
		    slide_bottom_out.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {}
				@Override
				public void onAnimationRepeat(Animation animation) {}
				@Override
				public void onAnimationEnd(Animation animation) {
					loagingbg_left.setVisibility(View.GONE);
					loagingbg_right.setVisibility(View.GONE);
					loading_bar.setVisibility(View.GONE);
					loading_rl.removeAllViews();
					loading_rl.setVisibility(View.GONE);
					
					if(myapp.golf_mode==myapp.P3_GAME_MODE){
						if(myapp.distance>40&&!myapp.agree_safty){
							show_Distance_Alert();
						}
					}
				}
			});
		}catch(Exception e){e.printStackTrace();}
	}

	/**
	 * Header labels for the near-pin table: "Hole in", then nearpin_radius[i-1] for column i in
	 * the current unit, so a radius of 1.0 shows as "1.0m".
	 */
	private void set_Target_Meter(){
		try{
			title_meter_tv[0].setText("Hole in");	
			for(int i=1;i<title_meter_tv.length;i++){
				if(myapp.use_meter_unit){
					   title_meter_tv[i].setText(fmt_1.format(myapp.nearpin_radius.get(i-1))+"m");
				}else title_meter_tv[i].setText(fmt_1.format(util.meter2yard(myapp.nearpin_radius.get(i-1)))+"y");
			}
				 
		}catch(Exception e){
			e.printStackTrace();
		}
			 
	}

	/**
	 * Warns that the target is far. The dialog cannot be cancelled, so one button must be chosen.
	 * Yes records agree_safty, which suppresses the warning afterwards. No moves the hole to the
	 * safe distance.
	 */
	private void show_Distance_Alert(){
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Golf_TeeOff.this);
			// set title
			alertDialogBuilder.setTitle( getText(R.string.alert_2).toString());
			// set dialog message
			alertDialogBuilder.setMessage(getText(R.string.distance_alert).toString());
			alertDialogBuilder.setIcon(R.drawable.alert_icon);	
			alertDialogBuilder.setPositiveButton(getText(R.string.yes).toString(),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {						
					myapp.agree_safty = true;	
					dialog.dismiss();
				}
			});
	
			alertDialogBuilder.setNegativeButton(getText(R.string.no).toString(),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.dismiss();
							
							set_Safty_distance();
						}
					});
		
			AlertDialog alertDialog = alertDialogBuilder.create();
			alertDialog.setCancelable(false);
		
			// show it
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
	}

	/**
	 * Moves the hole to 30 through the map view and applies the resulting myapp.distance as the
	 * target.
	 */
	private void set_Safty_distance(){
		try {
			topView.set_Safty_distance(30f);						
			change_TargetHoleDistance(myapp.distance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}			

	/**
	 * Starts play once loading or the option panel is done. In training it sets the renderer's
	 * course distance and block position from the shared hit position; in the course folder it
	 * also applies the target distance. It then sets dae_loading_done, resets the ball, runs
	 * set_CurrentPlayer and shows the debug layer if it was left on.
	 */
	private void Start_Golf(){
		try {	
			if (myapp.golf_mode == myapp.TRAINING_MODE) {
				if (myapp.course_folder.equals("course")) {
					myapp.green_edge_dist = myapp.distance;

					mRenderer.course_distance = myapp.distance;
					mRenderer.block_pos = new Vector3(myapp.hit_pos);					
					mRenderer.set_HoleDistance(myapp.distance);

					// The distance is truncated to a whole number first, so 57.8 is applied as
					// 57.0.
					change_TargetHoleDistance((int) myapp.distance);
				} 
				else {
					mRenderer.course_distance = myapp.distance;
					mRenderer.block_pos = new Vector3(myapp.hit_pos);					
					set_CurrentPlayer("Start_Golf");
				}				
			}
			
			util.Debug_print("Start_Golf -------------");
			
			myapp.finish_hole = false;
			// dae_loading_done unlocks getReady2, getReadyOFF2, finish_hitBall and the AI start in
			// set_CurrentPlayer, so it must be set before the set_CurrentPlayer call below.
			myapp.dae_loading_done = true;
			mRenderer.set_Ball_Ready();
			
			set_CurrentPlayer("Start_Golf");
						
			if (myapp.sm_t800 && debug_layout != null) {
				if (myapp.show_debug_layout) {
					debug_layout.setVisibility(View.VISIBLE);
				} else {
					debug_layout.setVisibility(View.GONE);
				}
			}	
						
		} catch (Exception e) {
			e.printStackTrace();
		}

	}	

	/**
	 * Prepares the turn of the player at cur_player. It copies that player's position and distance
	 * into myapp and recomputes the hole's height above the ball. Outside the course folder it
	 * also recomputes the area under the ball. It then updates the renderer and redraws labels.
	 * After loading it either schedules an AI turn or prompts a person. msg is only logged. It
	 * returns at once while back_pressed is set.
	 */
	private void set_CurrentPlayer(String msg){
		try {
			if(back_pressed){
				return;
			}			
			
			util.Debug_print(" ");			
			util.Debug_print(getClass().getSimpleName() + " set_CurrentPlayer ---------- " + msg);
			
			if(myapp.sm_t800){
				util.print_Current_Mode();
			}		
			
			util.Debug_print("myapp.hit_area: " + myapp.hit_area + " myapp.cur_pos: " + myapp.cur_pos);
			util.Debug_print("myapp.par3_mode: " + myapp.par3_mode);
			util.Debug_print(" ");			
			
			// In par-3 mode the previous shot's flight and carry are dropped, so they are not
			// shown for the new shot.
			if(myapp.par3_mode){
				ball_flight = 0;
				ball_carry = 0;				
			}	
			
			myapp.cur_pos = myapp.player.get(cur_player).cur_pos;
			myapp.distance = myapp.player.get(cur_player).to_hole;
			myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;						
			
			// The course folder keeps the player's stored area. Elsewhere the area is recomputed
			// from the ball's height through Ball_Pos, and the chained assignment writes it to
			// both myapp.hit_area and the player.
			if(!myapp.course_folder.equals("course")){			
				Ball_Pos ball_pos = new Ball_Pos(Golf_TeeOff.this);
				ball_pos.set_Collision_Area("get_To_Edge_Distance", myapp.cur_pos, myapp.cam_angle, 1.0f, 1.0f);
				myapp.hit_area = myapp.player.get(cur_player).hit_area = ball_pos.get_Height_Area(myapp.cur_pos, myapp.cur_pos.y, "set_CurrentPlayer").area;
				util.Debug_print("myapp.hit_area: " + myapp.hit_area);
			}

			mRenderer.set_CurrentPlayer(cur_player);
			ReDraw_Unit();
			
			if(myapp.dae_loading_done){
				// AI players off the green shoot on their own after a short delay
				if(myapp.player.get(cur_player).type == 1 && myapp.player.get(cur_player).to_hole != 0 && !myapp.player.get(cur_player).hit_area.equals("Green")){
					set_AIPlayer_Position();				
				}				
				else{
					// The blinking set-ball prompt shows only while the device has not reported
					// the ball ready. getReady2 then shows the ready banner if it has.
					if(!myapp.Ball_Ready){
						ballready_view.startAnimation(blink_anim);
						ballready_view.setVisibility(View.VISIBLE);		
					}
					
					getReady2("set_CurrentPlayer");
				}				
			}
			
			// Debug auto-view and the repeat test need DebugPrint. The repeat test reads the next
			// stored sensor file one second later and counts the run.
			if(debugPrint != null){
				if(debugPrint.ViewALL_Auto()){
					new CountDownTimer(2000, 2000) {
						@Override
						public void onTick(long millisUntilFinished) {
						}
						@Override
						public void onFinish() {
							debugPrint.View_All_Auto();
						}
					}.start();
				}
			}
			
			if(myapp.repeat_test && myapp.sm_t800){				
				new CountDownTimer(1000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
					}
					@Override
					public void onFinish() {
						debugPrint.read_Sensor_Data(myapp.repeat_file);
						myapp.repeat_num ++;
						
						util.Debug_print("repeat num: " + myapp.repeat_num);
						util.debug_print_Toast(getApplicationContext(), "repeat num: " + myapp.repeat_num, Toast.LENGTH_LONG);						
					}
				}.start();					
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	/**
	 * Starts the AI turn after two seconds unless back has been pressed. Play_AI_Pro waits another
	 * two seconds, so an AI shot fires about four seconds after set_CurrentPlayer.
	 */
	private void set_AIPlayer_Position(){
		try {			
			idle_timer = new CountDownTimer(2000, 2000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}
				@Override
				public void onFinish() {
					if(!back_pressed){
						Play_AI_Pro();						
					}					
				}
			}.start();			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void Play_AI_Pro(){
		try {			
			// Each tick hides the name label. At the end, unless back was pressed, the renderer
			// fires an AI shot on the UI thread, and outside fun games the hit rows are filled.
			idle_timer = new CountDownTimer(2000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					next_player_tv.setVisibility(View.GONE);
				}
				@Override
				public void onFinish() {
					if(!back_pressed){
						
						runOnUiThread(new Runnable(){
							public void run(){
								if(next_player_tv != null){
									if(next_player_tv.getVisibility() == View.VISIBLE){
										next_player_tv.setVisibility(View.GONE);											
									}
									
								}
									
								
								mRenderer.set_AI_Shot(true, "Golf_TeeOff> Play_AI_Pro");
								mRenderer.HittheBall();	
								
								if(myapp.golf_mode != myapp.FUN_GAME_MODE){
									runOnUiThread(new Runnable(){
										public void run(){	
											set_HitInformation();								
										}
									});
								}									
							}
						});
					}							
				}
			}.start();			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}	

	/**
	 * Loop practice moves on to the next hole here. A moved hit position is saved first. Then,
	 * unless back was pressed, the destroy start time is marked on myapp, Loop_Trainning opens and
	 * this screen finishes.
	 */
	private void goto_NextHole(){
		try {
			if(myapp.change_position){
				Save_User_Position();
			}	
			
			if(!back_pressed){
				myapp.finish_destroyed = false;
				myapp.destroy_start_time = System.currentTimeMillis();
				
				startActivity(new Intent(getApplicationContext(), Loop_Trainning.class));	
				finish();
			}			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	

	/**
	 * Chooses who plays next. In the par-3 game the farthest player not yet holed plays; when
	 * everyone has holed out, a full course opens the scoreboard and a single hole goes back. In
	 * fun games the turn passes in list order until the limit or a winner ends the game through
	 * Game_Over one second later.
	 */
	private void check_NextPlayer(){
		try {	
			if(back_pressed){
				util.Debug_print("check_NextPlayer: back_pressed: " + back_pressed);				
				return;
			}
			
			if(myapp.golf_mode == myapp.P3_GAME_MODE){
				landing_iv.setImageResource(android.R.color.transparent);				
				landing_iv.setVisibility(View.GONE);
				
				// The test is strictly greater than 0, so holed players (to_hole 0) are never
				// chosen. With to_hole [0, 7.2, 7.2] the maximum is 7.2 at index 1; with all
				// zeros, playerID stays -1.
				float large_value = 0f;
				int playerID = -1;
				
				for(int i = 0; i < myapp.player.size(); i++){
					if(myapp.player.get(i).to_hole > large_value){
						large_value = myapp.player.get(i).to_hole;
						playerID = i;
					}			
				}
				
				if(playerID != -1){					
					// Before switching, the current player's area becomes the landing area, unless
					// that area is empty or OB.
					if(myapp.player.get(cur_player).land_area.length() > 0 && !myapp.player.get(cur_player).land_area.equals("OB")){
						myapp.player.get(cur_player).hit_area = myapp.player.get(cur_player).land_area;
					}					
					
					// Picks the first player whose distance reaches the maximum, which is the
					// lowest index among players tied for farthest.
					for(int i = 0; i < myapp.player.size(); i++){
						if(myapp.player.get(i).to_hole >= myapp.player.get(playerID).to_hole){
							cur_player = i;
							break;
						}			
					}						
					
					// The sorted copy only changes the displayed order; cur_player still indexes
					// myapp.player.
					Sort_PlayList();					
					myapp.field_rect.set_fieldRect(myapp.player.get(cur_player).hit_area, myapp.hit_pt, "check_NextPlayer");
					topView_setLayoutParams();							
					topView.initImgPos(false);
					
					set_CurrentPlayer("check_NextPlayer");
					
					return;
				}
				else{
					if(myapp.full_course){
						myapp.finish_hole = true;
						myapp.finish_destroyed = false;
						myapp.destroy_start_time = System.currentTimeMillis();
							
						startActivity(new Intent(getApplicationContext(), Show_ScoreBoard.class));
						finish();
						overridePendingTransition(R.anim.start_enter2, R.anim.start_exit);
					}
					else{
						// A single hole goes back through onBackPressed, which ends the activity
						// in the par-3 game.
						onBackPressed();
					}	
				}								
			}
			
			else if(myapp.golf_mode == myapp.FUN_GAME_MODE){								
				
				if(myapp.selected_game == 0){
					util.Debug_print("Read Team: " + red_team + " " + myapp.player.get(red_team).score);
					util.Debug_print("Blue Team: " + blue_team + " " + myapp.player.get(blue_team).score);
					
					// The last player in the list shoots last in a round, so the game ends once
					// that player's shot count reaches the limit.
					if(myapp.player.get(myapp.player.size() - 1).shot >= hit_limite){
						// The renderer's highlighted ring and circle colours are cleared before
						// the result dialog.
						mRenderer.selected_Bingo = -1;
						mRenderer.nearPin_circle20.set_Color(-1, -1);						 
						
						game_winner = check_Win_Game();
						util.Debug_print("check_Win_Game: " + game_winner);
						
						idle_timer = new CountDownTimer(1000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
							}
							@Override
							public void onFinish() {
								Game_Over(game_winner);
							}
						}.start();						
					}
					else{
						// The turn passes in list order and wraps: with two players, index 1
						// becomes (1 + 1) % 2 = 0.
						cur_player ++;
						cur_player = cur_player % myapp.player.size();
						
						set_CurrentPlayer("check_NextPlayer");
					}					
				}
				
				else if(myapp.selected_game == 1){
					// A line completed by one side ends the game at once. Otherwise, with a limit
					// set, the game is decided on cell count when the player at index 1 reaches
					// the limit.
					game_winner = check_Win_Game();
					util.Debug_print("winner: " + game_winner + " " + myapp.player.get(1).shot);
					
					if(hit_limite != -1 && game_winner == -1){						
						if(myapp.player.get(1).shot >= hit_limite){		
							if(game_winner == -1){
								// More claimed cells wins. With equal counts, the game is a tie
								// when same_game is 0 or equals all eight lines. Otherwise
								// get_Winner_Point breaks the tie with random cell points.
								if(red_assign.size() > blue_assign.size()){						
									game_winner = red_team;
								}
								else if(red_assign.size() < blue_assign.size()){
									game_winner = blue_team;
								}
								else{
									if(same_game == 0 || same_game == win_number.length){
										game_winner = 2;	
									}
									else{
										get_Winner_Point(0);
									}	
								}
							}								
							
							idle_timer = new CountDownTimer(1000, 1000) {
								@Override
								public void onTick(long millisUntilFinished) {
								}
								@Override
								public void onFinish() {
									Game_Over(game_winner);
								}
							}.start();	
						}
						else{
							cur_player ++;
							cur_player = cur_player % myapp.player.size();
							
							set_CurrentPlayer("check_NextPlayer");
						}						
					}					
					else if(game_winner == -1){
						cur_player ++;
						cur_player = cur_player % myapp.player.size();
						
						set_CurrentPlayer("check_NextPlayer");
					}
					else{
						idle_timer = new CountDownTimer(1000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
							}
							@Override
							public void onFinish() {
								Game_Over(game_winner);
							}
						}.start();						
					}					
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Breaks a tie by giving each cell a distinct random value from 1 to 9, showing it, and
	 * summing each side's cells. With values 5, 2 and 9 on cells 0, 1 and 2, red holding cells 0
	 * and 2 scores 14 against blue's 2 on cell 1. Equal sums draw new values through a recursive
	 * call; slot_count only numbers the attempts for the log.
	 */
	private void get_Winner_Point(int slot_count){
		try {
			int[] winner_score = randomCount(dist_tv.length);
								
			for(int i = 0; i < dist_tv.length; i++){
				dist_tv[i].setText("" + winner_score[i]);
				
				if(dist_tv[i].getVisibility() == View.GONE){
					dist_tv[i].setVisibility(View.VISIBLE);
				}				
			}
			
			int red_point = 0, blue_point = 0;
			for(int i = 0; i < red_assign.size(); i++){
				red_point = red_point + winner_score[red_assign.get(i)];
			}
			for(int i = 0; i < blue_assign.size(); i++){
				blue_point = blue_point + winner_score[blue_assign.get(i)];
			}
			
			util.Debug_print("slot_count: " + slot_count);
			util.Debug_print("red_point: " + red_point + " blue_point: " + blue_point);
			
			if(red_point > blue_point){
				game_winner = red_team;
			}
			else if(red_point < blue_point){
				game_winner = blue_team;
			}
			else{
				get_Winner_Point(slot_count + 1);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}

	// Picks count distinct values from 1..9 in random order
	private int[] randomCount(int count){
		// Partial Fisher-Yates draw. Each pick takes a random index among the len values still
		// remaining, then moves the last remaining value into the gap, so no value repeats.
		// Picking index 3 first returns 4 and puts 9 at index 3. count must not exceed 9.
		int[] rndcnt = new int[count];
		int[] value = {1, 2, 3, 4, 5, 6, 7, 8, 9};
		
		int len = count, indx;
		
		for(int i = 0; i < count; i++){
			indx = (int) (Math.random() * len);			
			rndcnt[i] = value[indx];
			len --;
			value[indx] = value[len];
		}
		
		return rndcnt;
	}

	/**
	 * Shows the game-over dialog for the current game at half the screen size and pauses rendering
	 * behind it. Its Game_Over action resumes rendering and goes back, which in a fun game being
	 * played returns to the option panel. Retry resumes rendering and starts the next game through
	 * Game_Init with the same winner. Tic-tac-toe shows nothing for -1.
	 */
	private void Game_Over(final int winner){		
		try {	
			if(myapp.selected_game == 0){
				final GameOver_NearPin gameover_dialog = new GameOver_NearPin(Golf_TeeOff.this, winner);
				// Not cancellable, so the user has to pick one of the two actions, and each of
				// them resumes rendering.
				gameover_dialog.setCancelable(false);
				gameover_dialog.setOnGameOverListnerListner(new GameOver_NearPin.GameOverListner() {
					@Override
					public void Game_Over() {
						if (mGLView.mGameThread != null) {
							mGLView.mGameThread.resumeThread();
						}
						
						gameover_dialog.dismiss();						
						onBackPressed();
					}
					@Override
					public void Retry_Game() {
						if (mGLView.mGameThread != null) {
							mGLView.mGameThread.resumeThread();
						}
						
						gameover_dialog.dismiss();
						Game_Init(winner);
					}
				});

				Window window = gameover_dialog.getWindow();
				// Half the screen each way: 960 by 540 px on a 1920x1080 screen.
				window.setLayout((int)(myapp.width * 0.5f), (int)(myapp.height * 0.5f));
				window.setGravity(Gravity.CENTER);			

				gameover_dialog.show();
				
				// Rendering is paused after the dialog is shown.
				if(mGLView.mGameThread != null){
					mGLView.mGameThread.pauseThread();
				}	
			}		
			else if(myapp.selected_game == 1){
				if(winner == -1){
					return;
				}
				
				final GameOver_TicTacToe gameover_dialog = new GameOver_TicTacToe(Golf_TeeOff.this, winner);
				gameover_dialog.setCancelable(false);
				gameover_dialog.setOnGameOverListnerListner(new GameOver_TicTacToe.GameOverListner() {
					@Override
					public void Game_Over() {
						if (mGLView.mGameThread != null) {
							mGLView.mGameThread.resumeThread();
						}	
						
						gameover_dialog.dismiss();
						onBackPressed();						
					}
					@Override
					public void Retry_Game() {
						if (mGLView.mGameThread != null) {
							mGLView.mGameThread.resumeThread();
						}
						
						gameover_dialog.dismiss();
						Game_Init(winner);
					}
				});

				Window window = gameover_dialog.getWindow();
				window.setLayout((int)(myapp.width * 0.5f), (int)(myapp.height * 0.5f));
				window.setGravity(Gravity.CENTER);

				gameover_dialog.show();
				
				if(mGLView.mGameThread != null){
					mGLView.mGameThread.pauseThread();
				}	
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}

	/**
	 * Starts the next game of the same match. It counts the game, returns every player to the
	 * start with shot and score 0, credits the winner and may rotate who plays first. Near-pin:
	 * winner 0 or 1 gets a point, and on winner 0 or a tie the first player moves to the end.
	 * Tic-tac-toe: winner 0 gets a point and rotates; any other value credits player 1.
	 */
	private void Game_Init(int winner){
		try {
			if(myapp.selected_game == 0){
				game_num_count ++;
				String msg = util.ordinal(game_num_count + 1) + " " + getString(R.string.game_str);
				game_num_tv.setText(msg);	
				
				for(int i = 0; i < myapp.player.size(); i++){
					myapp.player.get(i).shot = 0;
					myapp.player.get(i).to_hole = myapp.distance;
					myapp.player.get(i).hit_pos = myapp.hit_pos;
					myapp.player.get(i).cur_pos = myapp.hit_pos;
					myapp.player.get(i).land_area = "";		
					myapp.player.get(i).score = 0;
				}
				
				if(winner == 0 || winner == 1){
					myapp.player.get(winner).ttl_score ++;
				}
				if(winner == 0 || winner == 2){
					Golf_Player temp = myapp.player.get(0);
					myapp.player.remove(0);
					myapp.player.add(temp);
					game_player_adapter.setList(myapp.player);
					
					// After a rotation the team indices follow the new first player's ID: [ID 1,
					// ID 2] becomes [ID 2, ID 1], giving blue_team 0 and red_team 1.
					int ID = myapp.player.get(0).ID;
					if(ID == 1){
						red_team = 0;
						blue_team = 1;
					}
					if(ID == 2){
						blue_team = 0;
						red_team = 1;
					}		
				}			
				
				// Counters restart at zero for the new game, while ttl_score keeps the match
				// total.
				red_team_resut = new ArrayList<Integer>();
				blue_team_resut = new ArrayList<Integer>();
				
				for(int i = 0; i < team_0_tv.length; i++){
					red_team_resut.add(0);
					blue_team_resut.add(0);
				}	
				
				set_Game_Score();								
				
				cur_player = 0;	
				game_player_adapter.set_CurrentPlayer(cur_player);
			}
			
			else if(myapp.selected_game == 1){
				game_num_count ++;
				String msg = util.ordinal(game_num_count + 1) + " " + getString(R.string.game_str);
				game_num_tv.setText(msg);	
				
				for(int i = 0; i < myapp.player.size(); i++){
					myapp.player.get(i).shot = 0;
					myapp.player.get(i).to_hole = myapp.distance;
					myapp.player.get(i).hit_pos = myapp.hit_pos;
					myapp.player.get(i).cur_pos = myapp.hit_pos;
					myapp.player.get(i).land_area = "";		
					myapp.player.get(i).score = 0;
				}

				if(winner == 0){
					myapp.player.get(0).ttl_score ++;	
										
					Golf_Player temp = myapp.player.get(0);
					myapp.player.remove(0);
					myapp.player.add(temp);
					game_player_adapter.setList(myapp.player);

					int ID = myapp.player.get(0).ID;
					if(ID == 1){
						red_team = 0;
						blue_team = 1;
					}
					if(ID == 2){
						blue_team = 0;
						red_team = 1;
					}					
				}
				else{
					myapp.player.get(1).ttl_score ++;
				}				
				
				for(int i = 0; i < bingo_iv.length; i++){
					bingo_iv[i].setImageResource(android.R.color.transparent);
					dist_tv[i].setVisibility(View.GONE);
				}
				
				// The old list is emptied before it is replaced, so any holder of the old list
				// object also sees it empty.
				red_assign.clear();
				red_assign = new ArrayList<Integer>();
				mRenderer.bingo_board20.set_redTeam(red_assign);
				blue_assign.clear();
				blue_assign = new ArrayList<Integer>();
				mRenderer.bingo_board20.set_blueTeam(blue_assign);
				
				Init_Bingo_Result();	
				
				cur_player = 0;
				game_player_adapter.set_CurrentPlayer(cur_player);
			}
			
			// Runs for both games, so the new first player gets the ready prompt or, for an AI
			// player, its timed turn.
			set_CurrentPlayer("Game_Init");			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	

    /**
     * Replaces the claimed-cell list and the per-line state with fresh lists, with a zero for each
     * cell of each winning line. win_arr receives a copy of each line for the debug listing.
     */
    private void Init_Bingo_Result() {				//Bingo All Result Initial setting.....
        try {
            bingo = new ArrayList<>();
            result_bingo = new ArrayList<>();
            result_same = new ArrayList<>();

            for(int i = 0; i < win_number.length; i++) {				//result_bingo initial value of zero....
                ArrayList<Integer> single_bingo = new ArrayList<>();
                for(int j = 0; j < win_number[i].length; j++) {
                    single_bingo.add(0);
                }

                result_same.add(0);
                result_bingo.add(single_bingo);
            }

            util.Debug_print("Init_Bingo_Result");

            for(int i = 0; i < result_bingo.size(); i++) {		//Bingo win number arrays initial...........
                ArrayList<Integer> single_bingo = new ArrayList<>();
                for(int j = 0; j < win_number[i].length; j++) {
                    single_bingo.add(win_number[i][j]);
                }

                win_arr.add(single_bingo);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Hides both prompts, then fires the shot. It is reached only after a successful analysis with
     * loading done.
     */
    private void getMessage2() {
        try	{
            if ( ready_rl.getVisibility() == View.VISIBLE ) ready_rl.setVisibility(View.GONE);

            if ( ballready_view.getVisibility() == View.VISIBLE ) {
                ballready_view.clearAnimation();
                ballready_view.setVisibility(View.GONE);
            }

            Hit_the_Ball();	//send message to glViewer.

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Clears both ready flags, so the next shot needs a new ready signal. It resets the ball on
     * the renderer and the contour view, fires the shot, then fills the hit rows outside fun
     * games.
     */
    private void Hit_the_Ball() {
        try {
            if ( next_player_tv != null && next_player_tv.getVisibility() == View.VISIBLE ) next_player_tv.setVisibility(View.GONE);

            ready_play = false;
            myapp.Ball_Ready	= false;	//one time putting shot.

            mRenderer.set_Ball_Ready();
            contourView1.set_Ball_Ready();

            mRenderer.HittheBall();		//openGLView must process at first........

            if ( myapp.golf_mode != myapp.FUN_GAME_MODE ) {
                runOnUiThread(new Runnable() {		//hit_information
                    public void run() {												// Display user-hit information on the screen.
                        set_HitInformation();
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Withdraws shot readiness, only for a person whose course is loaded and whose ball is not in
     * flight. With status true it shows the blinking set-ball prompt and plays the ready-off
     * sound. It also clears ready_play, so the next ready signal announces again, and resets the
     * renderer's ball. With false it only hides the banner.
     */
    private void getReadyOFF2(boolean status) {	// status..ready to shot...only at first putting.
        try {
            if ( myapp.player.get(cur_player).type != 0 || ! myapp.dae_loading_done || mRenderer.isPlaying ) return;

            if ( ready_rl.getVisibility() == View.VISIBLE ) ready_rl.setVisibility(View.GONE);

            if ( status ) {
                if ( ballready_view.getVisibility() == View.GONE ) {

                    ballready_view.startAnimation(blink_anim);
                    ballready_view.setVisibility(View.VISIBLE);
                }

                play_Mp3(R.raw.ready_off);

                ready_play = false;				//new start.
                mRenderer.set_Ball_Ready();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Shows readiness, only for a person whose course is loaded and whose ball is not in flight;
     * AI turns and loading return at once. The banner and sound come only on the change from not
     * ready to ready, so repeated ready signals announce once. The shot ordinal and remaining
     * distance are refreshed on every call.
     */
    private void getReady2(String status) {

        try {
            if ( myapp.player.get(cur_player).type != 0 || ! myapp.dae_loading_done || mRenderer.isPlaying ) return;

            // An open hit-list dialog is dismissed before the next shot.
            if ( user_hit_dialog != null ) user_hit_dialog.dismiss();		//User-hit information dialog dismiss clearly when before next shot.

            mRenderer.set_Ball_Ready();

            if ( ! ready_play && myapp.Ball_Ready ) {
                ready_play = true;

                ballready_view.clearAnimation();
                ballready_view.setVisibility(View.GONE);
                ready_rl.setVisibility(View.VISIBLE);

                // The "zh" locale announces through TTS; other locales play the recorded sound.
                if ( myapp.locale.getLanguage().equals("zh")) {
                    play_TTS(R.string.Ready);
                } else {
                    play_Mp3(R.raw.areyouready);
                }
            }

            runOnUiThread(new Runnable() {			//draw new shot..
                public void run() {

                    if ( myapp.golf_mode == myapp.TRAINING_MODE && myapp.par3_mode ) {
                        String shotCnt = util.ordinal(myapp.player.get(cur_player).shot + 1) + " " + getString(R.string.shot_str);

                        shotinfo_tv.setText(shotCnt);
                    }

                    String distToHole;

                    if ( myapp.use_meter_unit ) {
                        distToHole = fmt_1.format(myapp.distance) + "m";
                    } else {
                        distToHole = fmt_1.format(util.meter2yard(myapp.distance)) + "y";
                    }

                    distance_tv.setText(distToHole);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void disconnectFromDevice() {
        try {
            onBackPressed();		// Close activity

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Continues par-3 practice one second after a shot. Shots are capped at 5, so the label shows
     * at most the sixth shot. Water puts the ball back with no stroke added, OB adds a stroke and
     * puts it back, and other landings become the new area. Putting ends after 3 shots and
     * practice_mode 2 after 4: the result is recorded, and endPar3Mode runs two seconds later.
     * Otherwise the next shot is prepared from the landing area.
     */
    private void par3_Next(User_Hit_Data hitdata) {
        try {

            idle_timer = new CountDownTimer(1000, 1000) {
                public void onTick(long millisUntilFinished) { }

                public void onFinish() {

                    runOnUiThread(new Runnable() {
                        public void run() {

                            if ( myapp.player.get(cur_player).shot >= 6 ) myapp.player.get(cur_player).shot = 5;		//par3-Six shot..............

                            if ( myapp.par3_mode ) {
                                String shotCnt = util.ordinal(myapp.player.get(cur_player).shot + 1) + " " + getString(R.string.shot_str);
                                shotinfo_tv.setText(shotCnt);
                            }

                            if ( hitdata.land_area.equals("Water")) {
                                hitdata.last_pos = new Vector3(hitdata.before_pos);
                            } else if ( hitdata.land_area.equals("OB")) {
                                ++myapp.player.get(cur_player).shot;
                                hitdata.last_pos = new Vector3(hitdata.before_pos);
                            } else {
                                myapp.player.get(cur_player).hit_area = hitdata.land_area;
                            }

                            // The player's distance and both positions take the shot's result; for
                            // water or OB, last_pos has just been reset to before_pos.
                            myapp.player.get(cur_player).to_hole = hitdata.tohole;	// Distance to hole.
                            myapp.player.get(cur_player).hit_pos = hitdata.last_pos;
                            myapp.player.get(cur_player).cur_pos = hitdata.last_pos;

                            myapp.player.get(cur_player).land_area = "";		//init land area;

                            myapp.cur_pos = myapp.player.get(cur_player).cur_pos;
                            myapp.distance = myapp.player.get(cur_player).to_hole;
                            myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
                            myapp.hit_area = myapp.player.get(cur_player).land_area;

                            // Hits are recorded only when the shot is not a replay, and is either
                            // not a test shot or sm_t800 is set. Loop mode also stores the shot
                            // count for its statistics.
                            if ( myapp.practice_mode == 0 && myapp.player.get(cur_player).shot >= 3 ) {
                                landing_iv.setImageResource(R.drawable.text_popup_stop_three_putting);
                                landing_iv.setVisibility(View.VISIBLE);

                                if ( ! myapp.hit_replay && ( ! myapp.test_shot || myapp.sm_t800 ) ) {
                                    topView.drawFinishBall(hitdata.ball_2d);
                                    contourView1.drawFinishBall();

                                    Golf_TeeOff.this.hitdata.shot = myapp.player.get(cur_player).shot;

                                    myapp.user_hits.add(hitdata);

                                    if ( myapp.practice_repeat_mode == 2 ) {	//goto_NextHole() :: AutoMode...
                                        myapp.loop_shot.add(hitdata.shot);
                                    }

                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            update_ApproachMapView();
                                        }
                                    });
                                }

                                new CountDownTimer(2000, 2000) {
                                    public void onTick(long millisUntilFinished) { }

                                    public void onFinish() {

                                        endPar3Mode();

                                    }

                                }.start();

                            } else if ( myapp.practice_mode == 2 && myapp.player.get(cur_player).shot >= 4 ) {
                                if ( myapp.locale.getLanguage().equals("zh") ) {
                                    play_TTS(R.string.Double_Par);
                                } else {
                                    play_Mp3(R.raw.double_par);
                                }

                                landing_iv.setImageResource(R.drawable.text_double_par);
                                landing_iv.setVisibility(View.VISIBLE);

                                if ( ! myapp.hit_replay && ( ! myapp.test_shot || myapp.sm_t800 ) ) {

                                    topView.drawFinishBall(hitdata.ball_2d);
                                    contourView1.drawFinishBall();

                                    Golf_TeeOff.this.hitdata.shot = myapp.player.get(cur_player).shot;

                                    myapp.user_hits.add(hitdata);

                                    if ( myapp.practice_repeat_mode == 2 ) {	//goto_NextHole() :: AutoMode...
                                        myapp.loop_shot.add(hitdata.shot);
                                    }

                                    update_ApproachMapView();
                                }

                                new CountDownTimer(2000, 2000) {
                                    public void onTick(long millisUntilFinished) { }

                                    public void onFinish() {

                                        endPar3Mode();
                                    }

                                }.start();
                            } else {

                                // The next shot is laid out for the area where the ball landed.
                                myapp.field_rect.set_fieldRect(hitdata.land_area, myapp.hit_pt, "Course_Test");

                                topView_setLayoutParams();
                                topView.initImgPos(false);

                                set_CurrentPlayer("par3_Next");
                            }
                        }	//run


                    });

                }

            }.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Chooses the next attempt after a par-3 practice hole ends. Loop mode goes on to the next
     * hole. Block mode asks the renderer for the block position, random mode for a random one, and
     * then ready_NewPar3Shot prepares the shot. back_pressed is checked again after the renderer
     * call.
     */
    private void endPar3Mode() {
        try {
            util.Debug_print("endPar3Mode");

            if ( ! back_pressed ) {
                if ( myapp.practice_repeat_mode == 2 ) {		//AutoMode . After, it go to next hole.
                    goto_NextHole();
                } else {

                    switch ( myapp.practice_repeat_mode ) {
                        case 0:
                            mRenderer.get_Block_Practice_Position();
                            break;
                        case 1:
                            mRenderer.set_Random_Practice_Position();
                            break;
                        case 2:
                            break;
                    }

                    if ( ! back_pressed ) {
                        ready_NewPar3Shot();		//get ready new shot position.
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Decides the current fun-game result. Near-pin compares the two team players' scores: the
     * higher wins, equal returns 2. Tic-tac-toe checks only once player 0 has 3 or more shots. It
     * scans the open lines: three 1s win for red_team, three 2s for blue_team, and a line holding
     * both marks is closed with -1. Returns -1 when nothing is decided.
     */
    private int check_Win_Game() {		//即時更新Bingo 比賽結果，從上到下逐一檢查
        int winner = -1;
        try	{
            if ( myapp.selected_game == 0 ) {

                if ( myapp.player.get(red_team).score > myapp.player.get(blue_team).score ) {
                    return red_team;

                } else if ( myapp.player.get(red_team).score < myapp.player.get(blue_team).score ) {
                    return blue_team;

                } else {
                    return 2;	//tie.

                }

            } else if ( myapp.selected_game == 1 ) {

                if ( myapp.player.get(0).shot >= 3 ) {		//大於 3 shot...開始檢查bingo game.

                    for(int i = 0; i < result_bingo.size(); i++) {
                        if ( result_same.get(i) != -1 ) {							// result_same : ( -1 ) = same, ( 0 ) = not same.

                            int counter_red = 0;
                            int counter_blue = 0;
                            for(int j = 0; j < 3; j++) {									// 0 , 1 , 2 : 0 = zero, 1 = red, 2 = blue.
                                if ( 1 == result_bingo.get(i).get(j) ) {		//Red all in a line..WIN.
                                    counter_red += 1;
                                }

                                if ( 2 == result_bingo.get(i).get(j) ) {		//Blue all in a line..WIN.
                                    counter_blue += 1;
                                }
                            }

                            // For line {0,4,8}, [1,1,1] wins for red_team, while [1,2,0] closes
                            // the line for both sides.
                            if ( counter_red == 3 ) {
                                winner = red_team;
                                break;
                            } else if ( counter_blue == 3 ) {
                                winner = blue_team;
                                break;
                            } else if ( counter_red > 0 && counter_blue > 0 ) {
                                result_same.set(i, -1);				//red + blue > 0 : red = blue = not win...
                            }

                        }
                    }

                    // same_game is recounted after the scan and holds the number of lines not yet
                    // closed by mixed marks.
                    same_game = 0;

                    for(int i = 0; i < result_same.size(); i++) {		//lines still open for either side....same_game....
                        if ( result_same.get(i) != -1 ) {
                            same_game += 1;
                        }
                    }


                    if ( myapp.sm_t800 ) {		//display debug-----
                        for (int i = 0; i < result_bingo.size(); i++) {
                            if (result_same.get(i) != -1) {
                                System.out.println(i + " " + win_arr.get(i).toString() + " " + result_bingo.get(i).toString() + " " + result_same.get(i).toString());
                            }
                        }

                        System.out.println(" ");
                    }


                }

                return winner;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return -1;
    }

    /**
     * Reads the shot result aloud through speak. A launch of 0 counts as a putt and reads the putt
     * length (par-3) or the flight, then the distance to the hole. Other shots read carry, flight,
     * then distance. Only the last item carries an id, Par3_Next in par-3 mode and Finish_Practice
     * otherwise, so play continues once after all items are spoken.
     */
    private void play_TTS_HitInformation() {
        try {
            if ( myapp.hitdata.ball_launch == 0 ) {		// putting.
                if ( myapp.par3_mode ) {

                    if ( myapp.use_meter_unit ) {

                        speak(getString(R.string.ball_putting) + "  " + fmt_1.format(ball_flight) + getString(R.string.meter), null);
                        speak(getString(R.string.to_hole) + "  " + fmt_1.format(hitdata.tohole) + getString(R.string.meter), "Par3_Next");

                    } else {
                        speak(getString(R.string.ball_putting) + "  " + fmt_1.format(util.meter2yard(ball_flight)) + getString(R.string.yard), null);
                        speak(getString(R.string.to_hole) + "  " + fmt_1.format(util.meter2yard(hitdata.tohole)) + getString(R.string.yard), "Par3_Next");
                    }
                } else {
                    if ( myapp.use_meter_unit ) {
                        speak(getString(R.string.ball_flight) + "  " + fmt_1.format(ball_flight) + getString(R.string.meter), null);
                        speak(getString(R.string.to_hole) + "  " + fmt_1.format(hitdata.tohole) + getString(R.string.meter), "Finish_Practice");

                    } else {
                        speak(getString(R.string.ball_flight) + "  " + fmt_1.format(util.meter2yard(ball_flight)) + getString(R.string.yard), null);
                        speak(getString(R.string.to_hole) + "  " + fmt_1.format(util.meter2yard(hitdata.tohole)) + getString(R.string.yard), "Finish_Practice");
                    }
                }
            } else {		// make a shot.

                if ( myapp.par3_mode ) {
                    if ( myapp.use_meter_unit ) {

                        speak(getString(R.string.ball_carry) + "  " + fmt_1.format(ball_carry) + getString(R.string.meter), null);
                        speak(getString(R.string.ball_flight) + "  " + fmt_1.format(ball_flight) + getString(R.string.meter), null);
                        speak(getString(R.string.to_hole) + "  " + fmt_1.format(hitdata.tohole) + getString(R.string.meter), "Par3_Next");


                    } else {

                        speak(getString(R.string.ball_carry) + "  " + fmt_1.format(util.meter2yard(ball_carry)) + getString(R.string.yard), null);
                        speak(getString(R.string.ball_flight) + "  " + fmt_1.format(util.meter2yard(ball_flight)) + getString(R.string.yard), null);
                        speak(getString(R.string.to_hole) + "  " + fmt_1.format(util.meter2yard(hitdata.tohole)) + getString(R.string.yard), "Par3_Next");

                    }
                } else {
                    if ( myapp.use_meter_unit ) {

                        speak(getString(R.string.ball_carry) + "  " + fmt_1.format(ball_carry) + getString(R.string.meter), null);
                        speak(getString(R.string.ball_flight) + "  " + fmt_1.format(ball_flight) + getString(R.string.meter), null);
                        speak(getString(R.string.to_hole) + "  " + fmt_1.format(hitdata.tohole) + getString(R.string.meter), "Finish_Practice");


                    } else {

                        speak(getString(R.string.ball_carry) + "  " + fmt_1.format(util.meter2yard(ball_carry)) + getString(R.string.yard), null);
                        speak(getString(R.string.ball_flight) + "  " + fmt_1.format(util.meter2yard(ball_flight)) + getString(R.string.yard), null);
                        speak(getString(R.string.to_hole) + "  " + fmt_1.format(util.meter2yard(hitdata.tohole)) + getString(R.string.yard), "Finish_Practice");

                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void speak(String text, String utteranceId) {		// queue the text after anything already being spoken.
        try {
            if ( textToSpeech != null ) {
                // API 21 and later take the id as a separate argument; older versions take it in
                // the params map.
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                    textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, utteranceId);
                } else {
                    HashMap<String, String> params = new HashMap<>();

                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);		// utterance id lets the listener know which text finished.
                    textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, params);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

	/**
	 * Handles the renderer's report of a finished shot. It stores the result and shows sensor
	 * debug data if enabled. Then, by mode, it picks popups, sounds and scores, records the hit
	 * and chains timers to the next step. Training ends in par3_Next, endPar3Mode or Goto_Next.
	 * The par-3 game updates score, position and turn order and ends in check_NextPlayer. Fun
	 * games find the ring or cell hit and go to Goto_Next_Shot.
	 */
	private void finished_HitBall(User_Hit_Data  hitdata)
	{
		try
		{
			this.hitdata = hitdata; 

			util.Debug_print("myapp.player.get(cur_player).shot: " + myapp.player.get(cur_player).shot);
	        
			if(myapp.sensor_debug)
			{
				if(debugPrint != null)
					this.runOnUiThread(new Runnable() { 
	                    @Override 
	                    public void run() { 
	                    	debugPrint.sensor_lv.setVisibility(View.VISIBLE);
	                    	debugPrint.setData(sensor_analysis);
	                    } 
	                });
			}
			
			
			if(myapp.golf_mode == myapp.TRAINING_MODE)
			{
				if(myapp.par3_mode)			//par3 training mode
				{
					// A holed ball waits one second, then announces a score for the shot count and
					// records the hit. Two seconds later it sets to_hole to 0 and ends the
					// attempt.
					if(hitdata.land_area.equals("Goal"))		//target hit
					{
						new CountDownTimer(1000, 1000){	
							@Override
							public void onFinish() {							
								get_LandingandSoudID(hitdata.land_area);
								if(!myapp.hit_replay && (!myapp.test_shot || myapp.sm_t800))
								{
									topView.drawFinishBall(hitdata.ball_2d);
									contourView1.drawFinishBall();
									
									hitdata.shot = myapp.player.get(cur_player).shot;
									myapp.user_hits.add(hitdata);
									if(myapp.practice_repeat_mode == 2)
										myapp.loop_shot.add(hitdata.shot);
									
									runOnUiThread(new Runnable() {
										@Override
										public void run() {
											update_ApproachMapView();
										}
										
									});
								}
								
								new CountDownTimer(2000, 2000){
		
									@Override
									public void onFinish() {
										landing_iv.setVisibility(View.GONE);
										myapp.player.get(cur_player).to_hole = 0.0f;
										myapp.hit_replay = false;
										
										endPar3Mode();

									}

									@Override
									public void onTick(long arg0) {
									}
									
								}.start();
								
							}

							@Override
							public void onTick(long arg0) {
							}
							
						}.start();
					}
					else if(hitdata.land_area.equals("Concede"))  //concede
					{
						// A conceded putt counts one more stroke before the score is announced and
						// recorded.
						myapp.player.get(cur_player).shot++;
						get_LandingandSoudID(hitdata.land_area);
						if(!myapp.hit_replay && (!myapp.test_shot || myapp.sm_t800)) 
						{
							topView.drawFinishBall(hitdata.ball_2d);
							contourView1.drawFinishBall();
							
							hitdata.shot = myapp.player.get(cur_player).shot;
							myapp.user_hits.add(hitdata);
							if(myapp.practice_repeat_mode == 2)
								myapp.loop_shot.add(hitdata.shot);
							
			        		update_ApproachMapView();
						}
						
						idle_timer = new CountDownTimer(2000, 2000){

							@Override
							public void onFinish() 
							{	
								landing_iv.setVisibility(View.GONE);
								myapp.player.get(cur_player).to_hole = 0.0f;
								myapp.hit_replay = false;
								
								endPar3Mode();
							}

							@Override
							public void onTick(long arg0) {
							}
							
						}.start();
					}
					else
					{
						util.Debug_print("hit_area: " + myapp.player.get(cur_player).hit_area);
						util.Debug_print("hitdata.land_area: " + hitdata.land_area);
						int land_area_image = -1; 
						int text_id = -1;
						int sound_id = -1; 
						// No popup while the ball stays in the same area, unless that area is OB,
						// water or hazard.
						if(myapp.player.get(cur_player).hit_area.equals(hitdata.land_area) && !hitdata.land_area.equals(myapp.OB) && !hitdata.land_area.equals(myapp.Water) && !hitdata.land_area.equals(myapp.Hazard))
						{
							// still in the same area: no landing popup
						}
						else
						{
							if(hitdata.land_area.equals(myapp.Bunker))
							{
								land_area_image = R.drawable.text_popup_bunker;
								text_id = R.string.Bunker;
								sound_id = R.raw.on_bunker;
							}
							else if(hitdata.land_area.equals(myapp.OB))
							{
								land_area_image = R.drawable.text_popup_out_of_bound;
								text_id = R.string.OB;
								sound_id = R.raw.on_ob;
							}
							else if(hitdata.land_area.equals(myapp.Fair))
							{
								land_area_image = R.drawable.text_popup_fair;
								text_id = R.string.Fair;
								sound_id = R.raw.on_fairway;
							}
							else if(hitdata.land_area.equals(myapp.Green))
							{
								land_area_image = R.drawable.text_popup_green;
								text_id = R.string.Green;
								sound_id = R.raw.on_green;
							}
							else if(hitdata.land_area.equals(myapp.Rough))
							{
								land_area_image = R.drawable.text_popup_rough;
								text_id = R.string.Rough;
								sound_id = R.raw.on_rough;
							}
							else if(hitdata.land_area.equals(myapp.Water))
							{
								land_area_image = R.drawable.text_popup_fall_in_water_hazard;
								text_id = R.string.Water;
								sound_id = R.raw.on_water_hazard;
							}
							else if(hitdata.land_area.equals(myapp.Hazard))
							{
								land_area_image = R.drawable.text_popup_hazard;
								text_id = R.string.Hazard;
							}
							show_LandingInfo(land_area_image, text_id, sound_id);
						}

						// The next step waits two seconds when a landing sound plays and a quarter
						// second otherwise. OB skips the spoken summary and goes straight to
						// Play_Next.
						long delay_time = 2000;  
						if(sound_id == -1)
							delay_time = 250; 
												
						new CountDownTimer(delay_time, delay_time){		
							@Override
							public void onFinish() {		
								if(myapp.use_narrator && myapp.tts_available && !hitdata.land_area.equals(myapp.OB))
									play_TTS_HitInformation();
								else
									Play_Next();
							}
							@Override
							public void onTick(long arg0) {
							}
							
						}.start(); 
					}
				}
				else
				{
					// Plain training: a holed ball shows the birdie popup after one second and
					// moves on two seconds later. Other landings show their popup and go to
					// Goto_Next at once.
					if(hitdata.land_area.equals("Goal")) //target hit 
					{
						new CountDownTimer(1000, 1000){

							@Override
							public void onFinish() {
								
								show_LandingInfo(R.drawable.text_birdie, R.string.Birdie, R.raw.birdie);
								
								new CountDownTimer(2000, 2000){
									@Override
									public void onFinish() {
										Goto_Next();
									}

									@Override
									public void onTick(long arg0) {
									}
									
								}.start();
								
							}

							@Override
							public void onTick(long arg0) {
							}
							
						}.start();
					}
					else
					{
						int land_area_image = -1; 
						int text_id = -1;
						int sound_id = -1; 
										
						// When the hole has been moved, only OB is announced. Otherwise a ball
						// already on the green gets no popup, and other balls get one for the
						// landing area, including a concede.
						if(!myapp.move_hole)
						{
							if(myapp.player.get(cur_player).hit_area.equals(myapp.Green))
							{
								text_id = -1;
								sound_id = -1;
							}
							else
							{
								if(hitdata.land_area.equals(myapp.Bunker))
								{
									land_area_image = R.drawable.text_popup_bunker;
									text_id = R.string.Bunker;
									sound_id = R.raw.on_bunker;
								}
								else if(hitdata.land_area.equals(myapp.OB))
								{
									land_area_image = R.drawable.text_popup_out_of_bound;
									text_id = R.string.OB;
									sound_id = R.raw.on_ob;
								}
								else if(hitdata.land_area.equals(myapp.Fair))
								{
									land_area_image = R.drawable.text_popup_fair;
									text_id = R.string.Fair;
									sound_id = R.raw.on_fairway;
								}
								else if(hitdata.land_area.equals(myapp.Green))
								{
									land_area_image = R.drawable.text_popup_green;
									text_id = R.string.Green;
									sound_id = R.raw.on_green;
								}
								else if(hitdata.land_area.equals(myapp.Rough))
								{
									land_area_image = R.drawable.text_popup_rough;
									text_id = R.string.Rough;
									sound_id = R.raw.on_rough;
								}
								else if(hitdata.land_area.equals(myapp.Water))
								{
									land_area_image = R.drawable.text_popup_fall_in_water_hazard;
									text_id = R.string.Water;
									sound_id = R.raw.on_water_hazard;
								}
								else if(hitdata.land_area.equals(myapp.Hazard))
								{
									land_area_image = R.drawable.text_popup_hazard;
									text_id = R.string.Hazard;
									sound_id = -1;
								}
								else if(hitdata.land_area.equals("Concede"))
								{
									land_area_image = R.drawable.text_popup_concede_par;
									text_id = R.string.Concede_Par;
									sound_id = R.raw.concede_par;
								}
							}
						}
						else
						{
							if(hitdata.land_area.equals(myapp.OB))
							{
								land_area_image = R.drawable.text_popup_out_of_bound;
								text_id = R.string.OB;
								sound_id = R.raw.on_ob;
							}
						}
						
						show_LandingInfo(land_area_image, text_id, sound_id);
						Goto_Next();
					}
				}
			}
			else if(myapp.golf_mode == myapp.P3_GAME_MODE)
			{
				// On the green the first row shows the distance left after the putt.
				if(myapp.player.get(cur_player).hit_area.equals(myapp.Green))
				{
					if(myapp.use_meter_unit)  //meter
						hitvalue_tv[0].setText(fmt_1.format(hitdata.tohole) + "m");
					else
						hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(hitdata.tohole)) + "y");
				}
			
				// A holed ball waits two seconds, then announces by shot count, from hole-in-one
				// at 1 to double par at 6. The score is shots minus par, so 4 shots on a par 3
				// give +1. It goes on the score card, the total is summed over the card, the list
				// is re-sorted, and the next player is chosen two seconds later.
				if(hitdata.land_area.equals("Goal")) //target hit 
				{
					new CountDownTimer(2000, 2000){

						@Override
						public void onFinish() {
							
								int land_area_image = -1; 
								int sound_id = -1;
								int inMessage = -1;
								
								if(myapp.player.get(cur_player).shot == 1)
								{
									land_area_image = R.drawable.text_holeinone;
									sound_id = R.string.Hole_in_One;
									inMessage = R.raw.hole_in_one;
								}
								else if(myapp.player.get(cur_player).shot == 2)
								{
									land_area_image = R.drawable.text_birdie;
									sound_id = R.string.Birdie;
									inMessage = R.raw.birdie;
								}
								else if(myapp.player.get(cur_player).shot == 3)
								{
									land_area_image = R.drawable.text_par;
									sound_id = R.string.Par;
									inMessage = R.raw.par;
								}
								else if(myapp.player.get(cur_player).shot == 4)
								{
									land_area_image = R.drawable.text_bogey;
									sound_id = R.string.Bogey;
									inMessage = R.raw.bogey;
								}
								else if(myapp.player.get(cur_player).shot == 5)
								{
									land_area_image = R.drawable.text_doublebogey;
									sound_id = R.string.Double_bogey;
									inMessage = R.raw.double_bogey;
								}
								else if(myapp.player.get(cur_player).shot == 6)
								{
									land_area_image = R.drawable.text_double_par;
									sound_id = R.string.Double_Par;
									inMessage = R.raw.double_par;
								}
								
								show_LandingInfo(land_area_image, sound_id, inMessage);

							myapp.player.get(cur_player).to_hole = 0f;
							myapp.player.get(cur_player).score = myapp.player.get(cur_player).shot - myapp.selected_Courses.hole.get(myapp.current_hole).par;
							myapp.player.get(cur_player).finish_hole[myapp.current_hole] = true;
							myapp.player.get(cur_player).score_card[myapp.current_hole] = myapp.player.get(cur_player).score;
							
							myapp.player.get(cur_player).ttl_score = 0;
							for(int ii=0; ii<myapp.player.get(cur_player).score_card.length; ii++)
							{
								myapp.player.get(cur_player).ttl_score += myapp.player.get(cur_player).score_card[ii];
							}
					
							Sort_PlayList();
							
							new CountDownTimer(2000, 2000){

								@Override
								public void onFinish() {
									check_NextPlayer();
								}

								@Override
								public void onTick(long arg0) {
								}
								
							}.start();
							
						}

						@Override
						public void onTick(long arg0) {
						}
						
					}.start();
				}
				else if(hitdata.land_area.equals("Concede")) 
				{
					// A concede adds one stroke after one second and announces by the new count,
					// from concede birdie at 2 to concede double par at 6. Two seconds later it is
					// scored like a holed ball.
					new CountDownTimer(1000, 1000){

						@Override
						public void onFinish() {
							myapp.player.get(cur_player).shot++;
							
							int land_area_image = -1; 
							int sound_id = -1; 
							int inMessage = -1;
							
							if(myapp.player.get(cur_player).shot == 2)
							{
								land_area_image = R.drawable.text_popup_concede_birdie;
								sound_id = R.string.Concede_Birdie;
								inMessage = R.raw.concede_birdie;
							}
							else if(myapp.player.get(cur_player).shot == 3)
							{
								land_area_image = R.drawable.text_popup_concede_par;
								sound_id = R.string.Concede_Par;
								inMessage = R.raw.concede_par;
							}
							else if(myapp.player.get(cur_player).shot == 4)
							{
								land_area_image = R.drawable.text_popup_concede_bogey;
								sound_id = R.string.Concede_Bogey;
								inMessage = R.raw.concede_bogey;
							}
							else if(myapp.player.get(cur_player).shot == 5)
							{
								land_area_image = R.drawable.text_popup_concede_double_bogey;
								sound_id = R.string.Concede_Doubel_Bogey;
								inMessage = R.raw.concede_double_bogey;
							}
							else if(myapp.player.get(cur_player).shot == 6)
							{
								land_area_image = R.drawable.text_popup_concede_double_par;
								sound_id = R.string.Concede_Doube_Par;
								inMessage = R.raw.concede_double_par;
							}
							
							show_LandingInfo(land_area_image, sound_id, inMessage);
							
							idle_timer = new CountDownTimer(2000, 2000){

								@Override
								public void onFinish() 
								{	
									player_adapter.notifyDataSetChanged();
									myapp.player.get(cur_player).to_hole = 0.0f;
									
									myapp.player.get(cur_player).score = myapp.player.get(cur_player).shot - myapp.selected_Courses.hole.get(myapp.current_hole).par;
									myapp.player.get(cur_player).finish_hole[myapp.current_hole] = true;
									myapp.player.get(cur_player).score_card[myapp.current_hole] = myapp.player.get(cur_player).score;
									
									myapp.player.get(cur_player).ttl_score = 0;
									for(int ii=0; ii<myapp.player.get(cur_player).score_card.length; ii++)
									{
										myapp.player.get(cur_player).ttl_score += myapp.player.get(cur_player).score_card[ii];
									}
							
									Sort_PlayList();
									check_NextPlayer();
								}

								@Override
								public void onTick(long arg0) {
								}
								
							}.start();
							
						}

						@Override
						public void onTick(long arg0) {
						}
						
					}.start();
				}
				else
				{
					new CountDownTimer(1000, 1000){
					
						@Override
						public void onFinish() {
							int land_area_image = -1; 
							int sound_id = -1; 
							int inMessage = -1;
											
							// No popup while the ball stays in the same area, except on the first
							// shot or after OB.
							if(myapp.player.get(cur_player).hit_area.equals(hitdata.land_area) && myapp.player.get(cur_player).shot != 1 && !hitdata.land_area.equals(myapp.OB))
							{
								// still in the same area: no landing popup
							}
							else
							{
								if(hitdata.land_area.equals(myapp.Bunker))
								{
									land_area_image = R.drawable.text_popup_bunker;
									sound_id = R.string.Bunker;
									inMessage = R.raw.on_bunker;
								}
								else if(hitdata.land_area.equals(myapp.OB))
								{
									land_area_image = R.drawable.text_popup_out_of_bound;
									sound_id = R.string.OB;
									inMessage = R.raw.on_ob;
								}
								else if(hitdata.land_area.equals(myapp.Fair))
								{
									land_area_image = R.drawable.text_popup_fair;
									sound_id = R.string.Fair;
									inMessage = R.raw.on_fairway;
								}
								else if(hitdata.land_area.equals(myapp.Green))
								{
									land_area_image = R.drawable.text_popup_green;
									sound_id = R.string.Green;
									inMessage = R.raw.on_green;
								}
								else if(hitdata.land_area.equals(myapp.Rough))
								{
									land_area_image = R.drawable.text_popup_rough;
									sound_id = R.string.Rough;
									inMessage = R.raw.on_rough;
								}
								else if(hitdata.land_area.equals(myapp.Water))
								{
									land_area_image = R.drawable.text_popup_fall_in_water_hazard;
									sound_id = R.string.Water;
									inMessage = R.raw.on_water_hazard;
								}
								else if(hitdata.land_area.equals(myapp.Hazard))
								{
									land_area_image = R.drawable.text_popup_hazard;
									sound_id = R.string.Hazard;
								}
								show_LandingInfo(land_area_image, sound_id, inMessage);
							}	
							
							// Water and hazard put the ball back at its hit position with no
							// stroke added; OB adds one. In all three cases to_hole keeps its
							// previous value.
							if(hitdata.land_area.equals(myapp.Water))
							{
								myapp.player.get(cur_player).cur_pos = myapp.player.get(cur_player).hit_pos;
								Golf_Player play = myapp.player.get(cur_player);
								// Removing at cur_player and appending moves this player to the
								// end, and cur_player follows it there.
								myapp.player.remove(cur_player);
								myapp.player.add(play);
								cur_player = myapp.player.size() - 1;
							}
							else if(hitdata.land_area.equals(myapp.Hazard))
							{
								myapp.player.get(cur_player).cur_pos = myapp.player.get(cur_player).hit_pos;
								Golf_Player play = myapp.player.get(cur_player);
								myapp.player.remove(cur_player);
								myapp.player.add(play);
								cur_player = myapp.player.size() - 1;
							}
							else if(hitdata.land_area.equals(myapp.OB))
							{
								myapp.player.get(cur_player).shot++;
								myapp.player.get(cur_player).cur_pos = myapp.player.get(cur_player).hit_pos;
								Golf_Player play = myapp.player.get(cur_player);
								myapp.player.remove(cur_player);
								myapp.player.add(play);
								cur_player = myapp.player.size() - 1;
							}
							else
							{
								// ball stays in play: take the new position and distance to hole
								myapp.player.get(cur_player).to_hole = hitdata.tohole;
								// A ball still in play takes the landing point as both its current
								// and its next hit position, and the remaining distance is shown.
								myapp.player.get(cur_player).cur_pos = new Vector3(hitdata.last_pos);
								myapp.player.get(cur_player).hit_pos = new Vector3(hitdata.last_pos);
								if(myapp.use_meter_unit) //meter	
									tohole_tv.setText(getText(R.string.to_hole).toString() + ": " + fmt_1.format(hitdata.tohole) + "m");
								else
									tohole_tv.setText(getText(R.string.to_hole).toString() + ": " + fmt_1.format(util.meter2yard(hitdata.tohole)) + "y");
							}	
							
							// land_area is kept so that check_NextPlayer can make it the player's
							// area for the next turn.
							myapp.player.get(cur_player).land_area = hitdata.land_area;
							final int play_audio = inMessage;
							
							// Two seconds when a landing sound was chosen, a quarter second
							// otherwise. Then the summary is spoken, except after OB, or Play_Next
							// runs.
							long delay_time = 2000; 
							if(play_audio == -1)
								delay_time = 250; 

							new CountDownTimer(delay_time, delay_time){

								@Override
								public void onFinish() {
									landing_iv.setImageResource(android.R.color.transparent);
									landing_iv.setVisibility(View.GONE);
									if(myapp.use_narrator && myapp.tts_available && !hitdata.land_area.equals(myapp.OB))
										play_TTS_HitInformation();
									else
										Play_Next();
								}

								@Override
								public void onTick(long arg0) {
								}
								
							}.start();
						}

						@Override
						public void onTick(long arg0) {
						}
						
					}.start();

				}
			}
			else if(myapp.golf_mode == myapp.FUN_GAME_MODE) //fun mode
			{
				// Finds the target the ball landed in: the first ring or cell whose radius plus
				// the ball radius exceeds the landing distance. With near-pin radii 0.5, 1.0 and
				// 2.0, a ball radius of 0.02 and a landing 0.9 from the hole, ring 1 is chosen. No
				// match leaves -1.
				selected_Bingo = -1; 
				if(myapp.selected_game == 0)
				{
					float distance = util.getDistance(hitdata.last_pos, util.getHoldePos());
				
					for(int ii=0; ii<myapp.nearpin_radius.size(); ii++)
					{
						if(distance < myapp.nearpin_radius.get(ii) + myapp.ball_radius)
						{
							selected_Bingo = ii;
							util.Debug_print("selected_Bingo: " + selected_Bingo);
							break;
						}
					}
				}
				else if(myapp.selected_game == 1)
				{
					for(int ii=0; ii<myapp.bingo_radius.size(); ii++)
					{
						// Tic-tac-toe measures from each cell's own centre instead of the hole.
						float distance = util.getDistance(hitdata.last_pos, myapp.bingo_center.get(ii));
						if(distance < myapp.bingo_radius.get(ii) + myapp.ball_radius)
						{
							selected_Bingo = ii;
							util.Debug_print("selected_Bingo: " + selected_Bingo);
							break;
						}
					}
				}
			
				// For a real shot with DebugPrint present, the result is stored with a real
				// distance of 0 before scoring.
				if(!myapp.test_shot)
				{
					if(debugPrint != null)
					{
						debugPrint.Save_Real_Distance_Data(hitdata, 0f);
						Goto_Next_Shot();					
					}
					else
						Goto_Next_Shot();
				}
				else
					Goto_Next_Shot();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Announces a landing. The "zh" locale speaks the string and shows no image; other locales
	 * play the sound and show the image. An argument of -1 skips that part.
	 */
	private void show_LandingInfo(int img, int str_id, int audio) {
		try {
			if (myapp.locale.getLanguage().equals("zh")) {
				if (str_id != -1) {
					play_TTS(str_id);
				}
			} else {
				if (audio != -1) {
					play_Mp3(audio);
				}
				if (img != -1) {
					landing_iv.setImageResource(img);
					landing_iv.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Maps a par-3 training result to a popup, string and sound. Holed balls map by shot count,
	 * from birdie at 1 to double par at 5; concedes from concede par at 2 to concede double par at
	 * 5. Other areas are matched on hitdata.land_area, which finished_HitBall has set to the same
	 * value. Cases with no match pass -1, so nothing is shown.
	 */
	private void get_LandingandSoudID(String area) {
		try {
			int img_ID = -1, str_audio_id = -1, str_id = -1;
			if (area.equals("Goal")) {
				if (myapp.player.get(cur_player).shot == 1) { 
					img_ID = R.drawable.text_birdie;
					str_id = R.string.Birdie;
					str_audio_id = R.raw.birdie;
				} else if (myapp.player.get(cur_player).shot == 2) {
					img_ID = R.drawable.text_par;
					str_id = R.string.Par;
					str_audio_id = R.raw.par;
				} else if (myapp.player.get(cur_player).shot == 3) {
					img_ID = R.drawable.text_bogey;
					str_id = R.string.Bogey;
					str_audio_id = R.raw.bogey;
				} else if (myapp.player.get(cur_player).shot == 4) {
					img_ID = R.drawable.text_doublebogey;
					str_id = R.string.Double_bogey;
					str_audio_id = R.raw.double_bogey;
				} else if (myapp.player.get(cur_player).shot == 5) {
					img_ID = R.drawable.text_double_par;
					str_id = R.string.Double_Par;
					str_audio_id = R.raw.double_par;
				}
			} else if (area.equals("Concede")) {
				if (myapp.player.get(cur_player).shot == 2) {
					img_ID = R.drawable.text_popup_concede_par;
					str_id = R.string.Concede_Par;
					str_audio_id = R.raw.concede_par;
				} else if (myapp.player.get(cur_player).shot == 3) {
					img_ID = R.drawable.text_popup_concede_bogey;
					str_id = R.string.Concede_Bogey;
					str_audio_id = R.raw.concede_bogey;
				} else if (myapp.player.get(cur_player).shot == 4) {
					img_ID = R.drawable.text_popup_concede_double_bogey;
					str_id = R.string.Concede_Doubel_Bogey;
					str_audio_id = R.raw.concede_double_bogey;
				} else if (myapp.player.get(cur_player).shot == 5) {
					img_ID = R.drawable.text_popup_concede_double_par;
					str_id = R.string.Concede_Doube_Par;
					str_audio_id = R.raw.concede_double_par;
				}
			} else if (hitdata.land_area.equals("Bunker")) {
				img_ID = R.drawable.text_popup_bunker;
				str_id = R.string.Bunker;
				str_audio_id = R.raw.on_bunker;
			} else if (hitdata.land_area.equals("OB")) {
				img_ID = R.drawable.text_popup_out_of_bound;
				str_id = R.string.OB;
				str_audio_id = R.raw.on_ob;
			} else if (hitdata.land_area.equals("Fair")) {
				img_ID = R.drawable.text_popup_fair;
				str_id = R.string.Fair;
				str_audio_id = R.raw.on_fairway;
			} else if (hitdata.land_area.equals("Green")) {
				img_ID = R.drawable.text_popup_green;
				str_id = R.string.Green;
				str_audio_id = R.raw.on_green;
			} else if (hitdata.land_area.equals("Rough")) {
				img_ID = R.drawable.text_popup_rough;
				str_id = R.string.Rough;
				str_audio_id = R.raw.on_rough;
			} else if (hitdata.land_area.equals("Water")) {
				img_ID = R.drawable.text_popup_fall_in_water_hazard;
				str_id = R.string.Water;
				str_audio_id = R.raw.on_water_hazard;
			} else if (hitdata.land_area.equals("Hazard")) {
				img_ID = R.drawable.text_popup_hazard;
				str_id = R.string.Hazard;
			}
			show_LandingInfo(img_ID, str_id, str_audio_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Records a finished training shot unless it is a replay, then moves on. The hit is drawn and
	 * stored, and the shot count goes back to 0. With DebugPrint, a real shot either pauses for a
	 * measured real distance or stores 0 before Goto_Next_Shot. Without DebugPrint the sensor data
	 * may be saved first.
	 */
	private void Goto_Next() {
		try {
			if (myapp.hit_replay) {
				Goto_Next_Shot();
			} else {
				if (!myapp.test_shot || myapp.sm_t800) {
					topView.drawFinishBall(hitdata.ball_2d);
					contourView1.drawFinishBall();

					hitdata.shot = myapp.player.get(cur_player).shot;
					myapp.user_hits.add(hitdata);

					runOnUiThread(new Runnable() {
						public void run() {
							update_ApproachMapView();
						}
					});

					myapp.player.get(cur_player).shot = 0;
					if (!myapp.test_shot) {
						if (debugPrint != null) {
							// Real 거리 정밀 측정을 위해 잠깐 멈춤.
							if (myapp.real_dist_record) {
								// Rendering is paused while the real distance is entered;
								// Real_Input_Done resumes it and continues play.
								if(mGLView.mGameThread != null) {
									mGLView.mGameThread.pauseThread();
								}
								debugPrint.Real_Distance_Input(hitdata);
							} else {
								// 실 거리는 0m로 입력.
								debugPrint.Save_Real_Distance_Data(hitdata, 0.0f);
								Goto_Next_Shot();
							}
						} else {
							if(myapp.sensor_print) {
								util.Save_Real_Distance_Data(hitdata, sensor_analysis);
							}
							Goto_Next_Shot();
						}
					} else {
						Goto_Next_Shot();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Training: two seconds later the popup is cleared. A holed ball or a concede then waits 2 or
	 * 1 more seconds before Finish_Practice. Other shots are read aloud, unless OB, or finish at
	 * once. Fun games score a ring or cell hit through Check_Game_Result; otherwise Play_Next
	 * runs.
	 */
	private void Goto_Next_Shot() {
		try {
			if (myapp.golf_mode == myapp.TRAINING_MODE) {
				new CountDownTimer(2000L, 2000L) {
					public void onTick(long millisUntilFinished) {
					}

					public void onFinish() {
						landing_iv.setImageResource(android.R.color.transparent);
						landing_iv.setVisibility(View.GONE);

						if (hitdata.land_area.equals("Goal")
								|| hitdata.land_area.equals("Concede")) {
							long delay_time;
							if (hitdata.land_area.equals("Concede")) {
								delay_time = 1000L;
							} else {
								delay_time = 2000L;
							}
							new CountDownTimer(delay_time, delay_time) {
								public void onTick(long millisUntilFinished) {
								}

								public void onFinish() {
									Finish_Practice();
								}
							}.start();
						} else {
							if (myapp.use_narrator && myapp.tts_available && !hitdata.land_area.equals("OB")) {
								play_TTS_HitInformation();
							} else {
								Finish_Practice();
							}
						}
					}
				}.start();
			} else if (myapp.golf_mode == myapp.FUN_GAME_MODE) {
				if (selected_Bingo != -1) {
					Check_Game_Result(selected_Bingo, hitdata);
				} else {
					Play_Next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sorts a copy of the players, farthest first, for the par-3 list. myapp.player keeps its
	 * order, so cur_player indices stay valid.
	 */
	private void Sort_PlayList() {
		try {
			ArrayList<Golf_Player> list = new ArrayList<Golf_Player>();
			for (int i = 0; i < myapp.player.size(); i++) {
				list.add(myapp.player.get(i));
			}
			Collections.sort(list, playComparator);
			player_adapter.setList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Creates a new MediaPlayer for each sound. The field points to the latest one, which
	 * end_Activity stops.
	 */
	private void play_Mp3(int num) {
		try {
			mediaplayer = MediaPlayer.create(Golf_TeeOff.this, num);
			mediaplayer.setLooping(false);
			mediaplayer.setVolume(1.0f, 1.0f);
			mediaplayer.start();
			mediaplayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer arg0) {
							// The finished player is released, and the field is cleared only if it
							// still refers to it, so the next call starts from a fresh instance.
							arg0.stop();
							arg0.release();
							if (mediaplayer == arg0) {
								mediaplayer = null;
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues a string resource for speech without an utterance id, so finishing it does not
	 * trigger the Par3_Next or Finish_Practice steps. The "zh" locale gets a fixed prefix before
	 * the string. Nothing happens while TTS is not set up.
	 */
	@SuppressWarnings("deprecation")
	private void play_TTS(int str_id) {
		try {
			if (textToSpeech != null) {
				String speak = null;
				if (myapp.locale.getLanguage().equals("zh")) {
					speak = "골프" + getString(str_id);
				} else {
					speak = getString(str_id);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					textToSpeech.speak(speak, TextToSpeech.QUEUE_ADD, null,
							null);
				} else {
					HashMap<String, String> myHashAlarm = new HashMap<String, String>();
					myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
							null);
					textToSpeech.speak(speak, TextToSpeech.QUEUE_ADD,
							myHashAlarm);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//----------------------------------------------------------
	//	FUN GAMES
	//----------------------------------------------------------
	private void Check_Game_Result(int which, User_Hit_Data hitData) {
		// Scores a fun-game hit. Near-pin colours the ring for the player's side and adds points:
		// a holed ball in ring 0 gives 5 from the green and 7 otherwise, another ball in ring 0
		// gives 3, ring 1 gives 2 and ring 2 gives 1. The side's matching counter goes up.
		// Tic-tac-toe claims a free cell for the side, X for ID 1 and O otherwise, and marks it in
		// every line containing it. Both games then go to Play_Next.
		try {
			if (myapp.selected_game == 0) {
				if(myapp.player.get(cur_player).ID == 1) {
					mRenderer.nearPin_circle20.set_Color(which, 0);
				} else {
					mRenderer.nearPin_circle20.set_Color(which, 1);
				}
				// 득점.
				if (which == 0) {
					// hitData is read here, so near-pin scoring needs the shot's data. An ID 2
					// player landing in ring 0 without holing gets +3, and blue_team_resut[1] goes
					// up.
					if (hitData.land_area.equals("Goal")) {
						mRenderer.selected_Bingo = 0;
						if(myapp.player.get(cur_player).hit_area.equals("Green")) {
							myapp.player.get(cur_player).score += 5;
						} else {
							myapp.player.get(cur_player).score += 7;
						}
						if(myapp.player.get(cur_player).ID == 1) { // 레드팀
							int score = red_team_resut.get(0) + 1;
							red_team_resut.set(0, score);
						} else { // 블루팀.
							int score = blue_team_resut.get(0) + 1;
							blue_team_resut.set(0, score);
						}
					} else {
						mRenderer.selected_Bingo = 1;
						myapp.player.get(cur_player).score += 3;
						if(myapp.player.get(cur_player).ID == 1) { // 레드팀
							int score = red_team_resut.get(1) + 1;
							red_team_resut.set(1, score);
						} else { // 블루팀.
							int score = blue_team_resut.get(1) + 1;
							blue_team_resut.set(1, score);
						}
					}
				} else if (which == 1) {
					mRenderer.selected_Bingo = 2;
					myapp.player.get(cur_player).score += 2;
					if(myapp.player.get(cur_player).ID == 1) { // 레드팀
						int score = red_team_resut.get(2) + 1;
						red_team_resut.set(2, score);
					} else { // 블루팀.
						int score = blue_team_resut.get(2) + 1;
						blue_team_resut.set(2, score);
					}
				} else if (which == 2) {
					mRenderer.selected_Bingo = 3;
					myapp.player.get(cur_player).score += 1;
					if(myapp.player.get(cur_player).ID == 1) { // 레드팀
						int score = red_team_resut.get(3) + 1;
						red_team_resut.set(3, score);
					} else { // 블루팀.
						int score = blue_team_resut.get(3) + 1;
						blue_team_resut.set(3, score);
					}
				}

				mRenderer.show_game_point = true;
				game_player_adapter.setList(myapp.player);
				
				set_Game_Score();
				
				Play_Next();
			} else if (myapp.selected_game == 1) {
				// Bingo
				boolean assigned = check_assigned_position(which);

				if(!assigned) {
					bingo.add(which); // 중복 없이 한번 밖에 없어야 하는 숫자.
					if(myapp.player.get(cur_player).ID == 1) {
						bingo_iv[which].setImageResource(R.drawable.x_mark);
						red_assign.add(which); // 이번 턴에 체크한 위치.
						Collections.sort(red_assign, compare);
						mRenderer.bingo_board20.set_redTeam(red_assign);

						// 빙고 체크.
						for (int i = 0; i < win_number.length; i++) {
							// Each line containing the cell is updated; cell 4, for example, is
							// written into four lines: the middle row, the middle column and both
							// diagonals.
							for (int j = 0; j < win_number[i].length; j++) {
								if (which == win_number[i][j]) {
									result_bingo.get(i).set(j, 1); // X : 1
								}
							}
						}
					} else {
						bingo_iv[which].setImageResource(R.drawable.o_mark);
						blue_assign.add(which); // 이번 턴에 체크한 위치.
						Collections.sort(blue_assign, compare);
						mRenderer.bingo_board20.set_blueTeam(blue_assign);

						// 빙고 체크.
						for (int i = 0; i < win_number.length; i++) {
							for (int j = 0; j < win_number[i].length; j++) {
								if (which == win_number[i][j]) {
									result_bingo.get(i).set(j, 2); // O : 2
								}
							}
						}
					}
					Play_Next();
				} else {
					// A cell already taken scores nothing, and the turn passes.
					util.Debug_print("Already assigned position: " + which);
					Play_Next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * True when the cell is already in either side's list.
	 */
	private boolean check_assigned_position(int which) {
		boolean ret = false;
		try {
			for(int i = 0; i < red_assign.size(); i++) {
				if(which == red_assign.get(i)) {
					ret = true;
					break;
				} else {
					ret = false;
				}
			}

			for(int i = 0; i < blue_assign.size(); i++) {
				if(which == blue_assign.get(i)) {
					ret = true;
					break;
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	/**
	 * Writes each side's counters into its row; both lists need at least as many entries as there
	 * are team text views.
	 */
	private void set_Game_Score() {
		try {
			for (int i = 0; i < team_0_tv.length; i++) {
				team_0_tv[i].setText("" + String.valueOf(red_team_resut.get(i)));
				team_1_tv[i].setText("" + String.valueOf(blue_team_resut.get(i)));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void set_Player_Info() {
		try {
			// 첫 칸은 건너뛰고 플레이어 순서대로 표시.
			for(int i = 1; i < title_team_tv.length; i++) {
				title_team_tv[i].setTextColor(myapp.player.get(i-1).textcolor);
				title_team_tv[i].setText(myapp.player.get(i-1).name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs shot analysis off the UI thread. On success with loading done, the shot fires through
	 * getMessage2. On failure, readiness is withdrawn and, with sm_t800 set and no test shot, the
	 * sensor data is stored. Rendering then resumes, and set_CurrentPlayer runs one second later.
	 */
	private void SensorData_Analysis(String sensorData) {
		try {
			// Sensor 디버그 목록 숨김.
			if(myapp.sensor_debug && debugPrint != null) {
				if(debugPrint.sensor_lv.getVisibility() == View.VISIBLE) {
					debugPrint.sensor_lv.setVisibility(View.GONE);
				}
			}
			String hit_area = myapp.player.get(cur_player).hit_area;
			// Threading을 합시다.
			final SensorAnalysisTask task = new SensorAnalysisTask(getApplicationContext(), sensor_analysis, sensorData, hit_area);
			// The task runs in the background; once End_Task reports it has finished, its result
			// is read with get() and stored in myapp.hitdata.
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			task.setOnSensorAnalysisTaskListner(new SensorAnalysisTask.SensorAnalysisTaskListner() {
				public void End_Task() {
					try {
						myapp.hitdata = task.get();
					} catch (Exception e) {
						e.printStackTrace();
						myapp.hitdata = null;
					}
					// Loading must have finished as well; a result that arrives while loading is
					// still going on is treated like a failure.
					if(myapp.hitdata != null && myapp.dae_loading_done) {
						// 최종 데이터 출력...
						if (myapp.sm_t800) {
							System.out.println(" ");
							System.out.println("Golf_TeeOff>  myapp.hitdata: " + "==================================\n" +
									"ball_speed: " + fmt_1.format(myapp.hitdata.ball_speed) + "m/s" + "\n" +
									"ball_launch: " + fmt_1.format(myapp.hitdata.ball_launch) + "\u00b0" + "\n" +
									"ball_direction: " + fmt_1.format(myapp.hitdata.ball_direction) + "\u00b0" + "\n" +
									"club_speed: " + fmt_1.format(myapp.hitdata.club_speed) + "m/s" + "\n" +
									"club_direction: " + fmt_1.format(myapp.hitdata.club_direction) + "\u00b0");
							System.out.println(" ");

							Update_Trajectory_Info();
						}
						getMessage2();
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								if(ready_rl.getVisibility() == View.VISIBLE)
								{
									ready_rl.setVisibility(View.GONE);
								}
								if(ballready_view.getVisibility() == View.VISIBLE) 
								{
									ballready_view.clearAnimation();
									ballready_view.setVisibility(View.GONE);
								}
							}
						});

						// Ready를 초기화해 줌.
						myapp.ChipperWa_Ready = false;

						if(myapp.Ball_Ready) {
							myapp.Ball_Ready = false;
							getReadyOFF2(true);
						}

						// 테스트 샷이 아니면 센서 데이터 저장.
						if(myapp.sm_t800 && !myapp.test_shot) {
							// Saved into the last folder listed in save_db_folder.
							new SaveDataAsyncTask(getApplicationContext(), sensor_analysis, myapp.save_db_folder[myapp.save_db_folder.length-1]).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
						}
						if(myapp.sensor_debug && debugPrint != null) {
							runOnUiThread(new Runnable() {
								public void run() {
									debugPrint.setData(sensor_analysis);
									debugPrint.sensor_lv.setVisibility(View.VISIBLE);
								}
							});
						}

						if(mGLView.mGameThread != null) {
							mGLView.mGameThread.resumeThread();
						}

						new CountDownTimer(1000L, 1000L) {
							public void onTick(long millisUntilFinished) {
							}

							public void onFinish() {
								set_CurrentPlayer("SensorData_Analysis");
							}
						}.start();
					}
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * After each tee-off:
	 * Training: clear the landing image and go on with the next par 3 step.
	 * Par 3 game: end the hole at double par after 5 shots, then check for the next player.
	 * Fun game: clear the landing image and check for the next player after a short delay.
	 */
	private void Play_Next () 
	{
		try {
			runOnUiThread(new Runnable () {	
				@Override
				public void run () 
				{				
					if (myapp.golf_mode == myapp.TRAINING_MODE) 
					{
						landing_iv.setImageResource(android.R.color.transparent);
						landing_iv.setVisibility(View.GONE);

						myapp.hit_replay = false;

						par3_Next(hitdata);

					} else if (myapp.golf_mode == myapp.P3_GAME_MODE) {
						landing_iv.setImageResource(android.R.color.transparent);
						landing_iv.setVisibility(View.GONE);

						// Display Double Par after 5 shots
						if ( myapp.player.get(cur_player).shot >= 5) {
							// "zh" speaks the result; other locales play the sound.
							if (myapp.locale.getLanguage().equals("zh")) {
								play_TTS(R.string.Double_Par);
							} else {
								play_Mp3(R.raw.double_par);
							}
							landing_iv.setImageResource(R.drawable.text_double_par);
							landing_iv.setVisibility(View.VISIBLE);	

							// Place ball on hole
							myapp.player.get(cur_player).to_hole = 0;

							// Block 6 shot even if for some reason actual shot hit more shot.
							if (myapp.player.get(cur_player).shot >= 6) {
								myapp.player.get(cur_player).shot = 5;													
							}

							// Calculate score
							myapp.player.get(cur_player).score = myapp.player.get(cur_player).shot + 1 - myapp.selected_Courses.hole.get(myapp.current_hole).par;

							// Update current hole score and finish status
							myapp.player.get(cur_player).finish_hole[myapp.current_hole]=true;
							// The score just computed is shot + 1 − par, so a player capped at 5
							// shots on a par 3 records +3.
							myapp.player.get(cur_player).score_card[myapp.current_hole] = myapp.player.get(cur_player).score;

							// Recount player.ttl_score from the score card
							myapp.player.get(cur_player).ttl_score = 0;
							for (int i=0; i < myapp.player.get(cur_player).score_card.length; i++) {
								myapp.player.get(cur_player).ttl_score += myapp.player.get(cur_player).score_card[i]; 
							}	

							// One second lets the popup show before the next player is chosen.
							new CountDownTimer (1000, 1000) {
								public void onTick(long millisUntilFinished) { }

								public void onFinish () {
									check_NextPlayer(); 
								}
							}.start();

						} else {
							check_NextPlayer();
						}

					} else if (myapp.golf_mode == myapp.FUN_GAME_MODE) {

						runOnUiThread(new Runnable() {
							@Override
							public void run() {

								// Fun games keep the popup on screen for two seconds before the
								// turn passes.
								new CountDownTimer (2000, 2000) {
									public void onFinish () {
										landing_iv.setImageResource(android.R.color.transparent);
										landing_iv.setVisibility(View.GONE);

										check_NextPlayer();
									}
									public void onTick(long millisUntilFinished) {}
								}.start();
							}

						});

					}

				}
			});

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Begin new practice attempt. Repeat mode 1: randomize a new practice position.
	 * Repeat mode 2: record the result, update the Approach Map View and go to the next hole.
	 * Otherwise set the current player again.
	 */
	private void Finish_Practice () 
	{
		try {

			if (back_pressed) {
				return;
			}

			myapp.hit_replay = false;

			// Only with sm_t800 set.
			if (myapp.user_hits.size() > 1 && myapp.sm_t800) {
				// Show the view after finish 2 shots or more.
				runOnUiThread(new Runnable () {	
					public void run () 
					{
						if (view_report_rl.getVisibility() == View.GONE) {
							view_report_rl.setVisibility(View.VISIBLE);
						}
					}
				});
			}

			if (myapp.course_folder.equals("course")) 
			{
				// In the course folder, random repeat moves the ball through the renderer and
				// resets the map's distance to the hole point.
				if (myapp.practice_repeat_mode == 1) {
					mRenderer.get_Random_Practice_Position2();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							topView.resetDistance(util.getHoldePt());
						}
					});
				}

			} else {

				switch (myapp.practice_repeat_mode) {
				case 1:
					mRenderer.set_Random_Practice_Position();
					break;
				case 2:

					util.Debug_print("Golf_TeeOff>  Loop Practice Mode");

					// Loop mode keeps one value per attempt: the shots used in par-3 mode, the
					// remaining distance otherwise.
					if(myapp.par3_mode) {
						myapp.loop_shot.add(myapp.player.get(cur_player).shot);
					} else {
						myapp.loop_hit_tohole.add(hitdata.tohole);
					}

					runOnUiThread(new Runnable () {	
						public void run () 
						{
							update_ApproachMapView();
						}
					});

					break;
				default:
					break;
				}
			}

			// Loop mode leaves for the next hole; other modes start the next attempt here.
			if (myapp.practice_repeat_mode != 2) 
			{
				set_CurrentPlayer("Finish_Practice");

			} else {
				goto_NextHole();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Show Approach Map stats, number of hits and percentage in each shot category.
	 */
	private void update_ApproachMapView()
	{
		try {

			if (myapp.practice_repeat_mode == 2) 
			{
				// Loop practice: counts are kept apart from the approach panel
				int[] counts = null;

				// Loop statistics count myapp.loop_shot or loop_hit_tohole instead of user_hits.
				if(myapp.par3_mode) {
					// Shot count mode .............................................................................................................

					// Update total holes
					hits_tv.setText("Holes");
					hits_num_tv.setText("" + myapp.loop_shot.size());

					if (myapp.practice_mode == 0) {
						counts = new int[3];
					}
					if (myapp.practice_mode == 2) {
						counts = new int[4];
					}

					// Update Distance Ruler
					for (int i=0;i < counts.length;i++) {
						counts[i]=0; 
					}

					// Par-3 categories count exact shot counts 1, 2 and 3; for practice_mode 2,
					// counts of 4 or more fall into a fourth category.
					for (int i=0;i < myapp.loop_shot.size();i++) 
					{
						if (myapp.practice_mode == 0) 
						{
							if (myapp.loop_shot.get(i) == 1) {
								counts[0]++;
							}
							if (myapp.loop_shot.get(i) == 2) {
								counts[1]++;
							}
							if (myapp.loop_shot.get(i) == 3) {
								counts[2]++;
							}
						}
						if (myapp.practice_mode == 2) 
						{
							if (myapp.loop_shot.get(i) == 1) {
								counts[0]++;
							}
							if (myapp.loop_shot.get(i) == 2) {
								counts[1]++;
							}
							if (myapp.loop_shot.get(i) == 3) {
								counts[2]++;
							}
							if (myapp.loop_shot.get(i) >= 4) {
								counts[3]++;
							}
						}
					}

					m1_num_tv.setText("" + (counts != null ? counts[0] : 0));
					// Percentages are truncated: 2 of 3 is 66.67 and shows as 66%. An empty list
					// divides 0 by 0 in float, and the NaN cast to int gives 0, so the label shows
					// 0%.
					String percent = (int)( (float) (counts != null ? counts[0] : 0) / (myapp.loop_shot.size()) * 100) + "%";
					m1_percent_tv.setText(percent);

					m3_num_tv.setText("" + (counts != null ? counts[1] : 0));
					percent = (int)( (float) (counts != null ? counts[1] : 0) / (myapp.loop_shot.size()) * 100) + "%";
					m3_percent_tv.setText(percent);

					m5_num_tv.setText("" + (counts != null ? counts[2] : 0));
					percent = (int)( (float) (counts != null ? counts[2] : 0) / (myapp.loop_shot.size()) * 100) + "%";
					m5_percent_tv.setText(percent);

					// 4 steps mode
					if (myapp.practice_mode == 2) {
						m7_num_tv.setText("" + (counts != null ? counts[3] : 0));
						percent = (int)( (float) (counts != null ? counts[3] : 0) / (myapp.loop_shot.size()) * 100) + "%";
						m7_percent_tv.setText(percent);
					}


				} else {
					// Distance mode .............................................................................................................

					// Update total hits
					hits_tv.setText(getString(R.string.Hits));
					hits_num_tv.setText("" + myapp.loop_hit_tohole.size());

					if (myapp.practice_mode == 0) {
						counts = new int[4];
					}
					if (myapp.practice_mode == 1) {
						counts = new int[4];
					}

					// Update Distance Ruler
					for (int i=0;i < counts.length;i++) {
						counts[i]=0; 
					}

					// The distance bands are cumulative: a 0.8 m result counts in the ≤1, ≤1.5 and
					// ≤2 bands. Putting counts hole-ins strictly below the ball radius; approach
					// counts them at or below it.
					for (int i=0;i < myapp.loop_hit_tohole.size();i++) 
					{
						if (myapp.practice_mode == 0) 
						{
							if (myapp.loop_hit_tohole.get(i) < myapp.ball_radius) {
								counts[0]++;
							}
							if (myapp.loop_hit_tohole.get(i) <= 1) {
								counts[1]++;
							}
							if (myapp.loop_hit_tohole.get(i) <= 1.5) {
								counts[2]++;
							}
							if (myapp.loop_hit_tohole.get(i) <= 2) {
								counts[3]++;
							}
						}
						if (myapp.practice_mode == 1) 
						{
							if (myapp.loop_hit_tohole.get(i) <= myapp.ball_radius) {
								counts[0]++;
							}
							if (myapp.loop_hit_tohole.get(i) <= 1) {
								counts[1]++;
							}
							if (myapp.loop_hit_tohole.get(i) <= 2) {
								counts[2]++;
							}
							if (myapp.loop_hit_tohole.get(i) <= 3) {
								counts[3]++;
							}
						}
					}

					m1_num_tv.setText("" + (counts != null ? counts[0] : 0));
					String percent = (int)( (float) (counts != null ? counts[0] : 0) / (myapp.loop_hit_tohole.size()) * 100) + "%";
					m1_percent_tv.setText(percent);

					m3_num_tv.setText("" + (counts != null ? counts[1] : 0));
					percent = (int)( (float) (counts != null ? counts[1] : 0) / (myapp.loop_hit_tohole.size()) * 100) + "%";
					m3_percent_tv.setText(percent);

					m5_num_tv.setText("" + (counts != null ? counts[2] : 0));
					percent = (int)( (float) (counts != null ? counts[2] : 0) / (myapp.loop_hit_tohole.size()) * 100) + "%";
					m5_percent_tv.setText(percent);

					m7_num_tv.setText("" + (counts != null ? counts[3] : 0));
					percent = (int)( (float) (counts != null ? counts[3] : 0) / (myapp.loop_hit_tohole.size()) * 100) + "%";
					m7_percent_tv.setText(percent);

				}

			} else {

				// Outside loop mode nothing changes until a hit exists; the retry button appears
				// with the first hit.
				if (myapp.user_hits.size() > 0) 
				{
					if (myapp.user_hits.size() == 1) {
						retry_bt.setVisibility(View.VISIBLE);
					}

					if(myapp.par3_mode) {
						// Shot count mode 
						hits_tv.setText("Holes");
						hits_num_tv.setText("" + myapp.user_hits.size());

						// Update Approach section
						for (int i=0;i < approach.length;i++) {
							approach[i]=0; 
						}

						// Shot counts above 3 in putting, or above 4 in practice_mode 2, fall in
						// no category, so the percentages can add up to less than 100.
						for (int i=0;i < myapp.user_hits.size();i++) 
						{
							if (myapp.practice_mode == 0) 
							{
								if (myapp.user_hits.get(i).shot == 1) {
									approach[0]++;
								}
								if (myapp.user_hits.get(i).shot == 2) {
									approach[1]++;
								}
								if (myapp.user_hits.get(i).shot == 3) {
									approach[2]++;
								}
							}
							if (myapp.practice_mode == 2) 
							{
								if (myapp.user_hits.get(i).shot == 1) {
									approach[0]++;
								}
								if (myapp.user_hits.get(i).shot == 2) {
									approach[1]++;
								}
								if (myapp.user_hits.get(i).shot == 3) {
									approach[2]++;
								}
								if (myapp.user_hits.get(i).shot == 4) {
									approach[3]++;
								}
							}
						}

						m1_num_tv.setText("" + approach[0]);
						// For example, four hits with shots 1, 2, 2 and 3 give 1 (25%), 2 (50%)
						// and 1 (25%).
						String percent = (int)( (float)approach[0] /  (float)myapp.user_hits.size() * 100) + "%";
						m1_percent_tv.setText(percent);

						m3_num_tv.setText("" + approach[1]);
						percent = (int)( (float)approach[1] /  (float)myapp.user_hits.size() * 100) + "%";
						m3_percent_tv.setText(percent);

						m5_num_tv.setText("" + approach[2]);
						percent = (int)( (float)approach[2] /  (float)myapp.user_hits.size() * 100) + "%";
						m5_percent_tv.setText(percent);

						// 4 step distance ruler
						if (myapp.practice_mode == 2) {
							m7_num_tv.setText("" + approach[3]);
							percent = (int)( (float)approach[3] /  (float)myapp.user_hits.size() * 100) + "%";
							m7_percent_tv.setText(percent);
						}

					} else {

						// Distance mode 
						hits_tv.setText(getString(R.string.Hits));
						hits_num_tv.setText("" + myapp.user_hits.size());

						// Update Approach section
						float[] distances = {1,2,3};
						// When use_meter_unit is off, the steps are 1, 2 and 3 yards in meters,
						// the unit of the user_hits distances. Both practice modes use the same
						// steps and differ only in the ball radius test.
						if (! myapp.use_meter_unit) 
						{
							distances[0] = util.yard2meter(1);
							distances[1] = util.yard2meter(2);
							distances[2] = util.yard2meter(3);
						}

						for (int i=0;i < approach.length;i++) {
							approach[i]=0; 
						}
						for (int i=0;i < myapp.user_hits.size();i++) 
						{
							if (myapp.practice_mode == 0) 
							{
								if (myapp.user_hits.get(i).tohole < myapp.ball_radius) {
									approach[0]++;
								}
								if (myapp.user_hits.get(i).tohole <= distances[0]) {
									approach[1]++;
								}
								if (myapp.user_hits.get(i).tohole <= distances[1]) {
									approach[2]++;
								}
								if (myapp.user_hits.get(i).tohole <= distances[2]) {
									approach[3]++;
								}
							}
							if (myapp.practice_mode == 1) 
							{
								if (myapp.user_hits.get(i).tohole <= myapp.ball_radius) {
									approach[0]++;
								}
								if (myapp.user_hits.get(i).tohole <= distances[0]) {
									approach[1]++;
								}
								if (myapp.user_hits.get(i).tohole <= distances[1]) {
									approach[2]++;
								}
								if (myapp.user_hits.get(i).tohole <= distances[2]) {
									approach[3]++;
								}
							}
						}

						m1_num_tv.setText("" + approach[0]);
						String percent = (int)( (float)approach[0] /  (float)myapp.user_hits.size() * 100) + "%";
						m1_percent_tv.setText(percent);

						m3_num_tv.setText("" + approach[1]);
						percent = (int)( (float)approach[1] /  (float)myapp.user_hits.size() * 100) + "%";
						m3_percent_tv.setText(percent);

						m5_num_tv.setText("" + approach[2]);
						percent = (int)( (float)approach[2] /  (float)myapp.user_hits.size() * 100) + "%";
						m5_percent_tv.setText(percent);

						m7_num_tv.setText("" + approach[3]);
						percent = (int)( (float)approach[3] /  (float)myapp.user_hits.size() * 100) + "%";
						m7_percent_tv.setText(percent);

					}

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// -------------------------------------   Save a position to replay  ------------------------------------------------------------
	private void Save_Game_Position() 
	{
		// Saves the fun game's hit and hole positions as JSON. The database file depends on the
		// game (near-pin or tic-tac-toe) and on chipperwa_putting, and holds one row per course
		// and hole. A null cursor means insert; otherwise the first row is updated.
		try {
			Game_Position gamepos = new Game_Position();
			gamepos.hit_pos = myapp.hit_pos;
			gamepos.hit_pt = myapp.hit_pt;
			gamepos.hit_area = myapp.player.get(0).hit_area;
			gamepos.hole_pos = myapp.hole2_pos;
			gamepos.hole_pt = myapp.hole2_pt;

			String json_positon = new Gson().toJson(gamepos);
			util.Debug_print("Save_Game_Position: " + json_positon);

			GamePosDBHelper gamePosDB = null;

			if (myapp.selected_game == 0) 
			{
				if (myapp.chipperwa_putting) {
					gamePosDB = new GamePosDBHelper(getApplicationContext(), "NearPinPutting_Position.db").open();
				} else {
					gamePosDB = new GamePosDBHelper(getApplicationContext(), "NearPin_Position.db").open();
				}

			} else if (myapp.selected_game == 1) 
			{
				if (myapp.chipperwa_putting) {
					gamePosDB = new GamePosDBHelper(getApplicationContext(), "TicTacToePutting_Position.db").open();
				} else {
					gamePosDB = new GamePosDBHelper(getApplicationContext(), "TicTacToe_Position.db").open();
				}
			}

			// Insert or Update DB
			if (gamePosDB != null) 
			{
				Cursor coursePosition = gamePosDB.getUserPosition(myapp.play_course, myapp.current_hole);

				if (coursePosition == null) {
					gamePosDB.insertColumn(myapp.play_course, myapp.current_hole, json_positon);

				} else {
					coursePosition.moveToFirst();
					gamePosDB.updateColumn(coursePosition.getLong(0), myapp.play_course, myapp.current_hole, json_positon);
					coursePosition.close();
				}

				gamePosDB.close();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	// -------------------------------------   Delete a position to replay  ------------------------------------------------------------
	private void Delete_Game_Position() 
	{
		// Deletes the saved fun-game position for this course and hole from the same database file
		// that Save_Game_Position writes.
		GamePosDBHelper gamePosDB = null;
		try {

			if (myapp.selected_game == 0) 
			{
				if (myapp.chipperwa_putting) {
					gamePosDB = new GamePosDBHelper(getApplicationContext(), "NearPinPutting_Position.db").open();
				} else {
					gamePosDB = new GamePosDBHelper(getApplicationContext(), "NearPin_Position.db").open();
				}

			} else if (myapp.selected_game == 1) 
			{
				if (myapp.chipperwa_putting) {
					gamePosDB = new GamePosDBHelper(getApplicationContext(), "TicTacToePutting_Position.db").open();
				} else {
					gamePosDB = new GamePosDBHelper(getApplicationContext(), "TicTacToe_Position.db").open();
				}
			}

			// Delete from DB if there is a previous saved position.
			if (gamePosDB != null) 
			{
				Cursor coursePosition = gamePosDB.getUserPosition(myapp.play_course, myapp.current_hole);

				if (coursePosition != null) {
					coursePosition.moveToFirst();
					gamePosDB.deleteColumn(coursePosition.getLong(0));
					coursePosition.close();
				}

				gamePosDB.close();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

    // Routes debug-layer sensor, sheet, hit and shot events onto the UI thread.
    private View Debug_Layout_View(){

        debugPrint.setOnDebugPrintListner(new DebugPrint.DebugPrintListner() {
            @Override
            public void SensorDataAnalysis(final String name) {
                // Rendering resumes unless sensor_check is set, and the named data set is then
                // analysed on the UI thread.
                if(!myapp.sensor_check && mGLView!=null && mGLView.mGameThread!=null)
                    mGLView.mGameThread.resumeThread();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SensorData_Analysis(name);
                    }
                });
            }

            @Override
            public void setCurrentPlayer() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        set_CurrentPlayer("Debug_Layout_View setCurrentPlayer");
                    }
                });
            }

            @Override
            public void Sheet_Data_View(final View view) {
                // A sheet view pauses rendering and covers the whole screen. Removing it resumes
                // rendering and clears sheet_view, so back no longer tries to close it.
                if (mGLView != null && mGLView.mGameThread != null)
                    mGLView.mGameThread.pauseThread();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        int width = (int)(myapp.width*1.0);
                        int height = (int)(myapp.height*1.0);

                        sheet_view = view;
                        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(width, height);
                        ll.addRule(RelativeLayout.CENTER_IN_PARENT);
                        information_rl.addView(view, ll);
                    }
                });

            }

            @Override
            public void removeView_sheet_view(final View sheet_view) {
                if (mGLView != null && mGLView.mGameThread != null)
                    mGLView.mGameThread.resumeThread();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        information_rl.removeView(sheet_view);
                        Golf_TeeOff.this.sheet_view = null;
                    }
                });
            }

            @Override
            public void Set_ViewALl_Play_View(final View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        view_all_play_view = view;
                        // The all-play view is 30 by 23 percent of the screen, placed at the
                        // bottom end with a right margin of 23 percent of the width. DebugPrint is
                        // told one second later that the view is in place.
                        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams((int) (myapp.width * 0.3), (int) (myapp.height * 0.23));
                        ll.addRule(RelativeLayout.ALIGN_PARENT_END);

                        ll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        ll.rightMargin = (int) (myapp.width * 0.23);

                        information_rl.addView(view, ll);

                        new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                debugPrint.ViewALl_Play_View_Finish();
                            }
                        }.start();
                    }
                });
            }

            @Override
            public void setHitInformation() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Debug hits prepare the views like a real launch and fill the hit rows.
                        ballready_view.clearAnimation();
                        ballready_view.setVisibility(View.GONE);
                        contourView1.set_Ball_Ready();
                        set_HitInformation();
                    }
                });
            }

            @Override
            public void shoot_the_ball() {
                if (mGLView.mGameThread != null) {
                    mGLView.mGameThread.resumeThread();
                }
            }

            @Override
            public void testShot() {
                // A debug test shot hides the prompts, fires a non-AI shot from the renderer and
                // fills the hit rows.
                try {
                    if (ready_rl.getVisibility() == View.VISIBLE)
                        ready_rl.setVisibility(View.GONE);
                    if (ballready_view.getVisibility() == View.VISIBLE) {
                        ballready_view.clearAnimation();
                        ballready_view.setVisibility(View.GONE);
                    }
                    if (next_player_tv != null && next_player_tv.getVisibility() == View.VISIBLE) {
                        next_player_tv.setVisibility(View.GONE);
                    }
                    mRenderer.set_AI_Shot(false, "Golf_TeeOff> testShot");
                    contourView1.set_Ball_Ready();
                    mRenderer.HittheBall();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            set_HitInformation();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void Real_Input_Done() {
                // After a real distance is entered, rendering resumes and training continues:
                // holed balls finish, and other shots are read aloud (not after OB) or finish.
                if (mGLView.mGameThread != null) {
                    mGLView.mGameThread.resumeThread();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        landing_iv.setImageResource(android.R.color.transparent);
                        landing_iv.setVisibility(View.GONE);
                        if (hitdata.land_area.equals("Goal"))
                            Finish_Practice();
                        else {
                            if (myapp.use_narrator && myapp.tts_available && !hitdata.land_area.equals("OB"))
                                play_TTS_HitInformation();
                            else
                                Finish_Practice();
                        }
                    }
                });
            }

            @Override
            public void show_Sheet_View() {
                if (mGLView != null && mGLView.mGameThread != null)
                    mGLView.mGameThread.pauseThread();
            }

            @Override
            public void removeView(final View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        information_rl.removeView(view);
                    }
                });
            }

        });
        return debugPrint.Debug_Layout_View();
    }

    /**
     * GL surface that hosts the renderer and the render-loop thread. When sm_t800 is set, it also
     * turns touches into camera rotation and zoom.
     */
    private class ClearGLSurfaceView extends android.opengl.GLSurfaceView {
        /**
         * Finger spacing at the start of a pinch (oldDist) and during the move (newDist).
         */
        private float newDist;
        private float oldDist;
        private float zoom_scale;
        private final int NONE = 0;
        private final int ROTATE = 1;
        private final int ZOOM = 2;
        /**
         * Current gesture: NONE, ROTATE for one finger, or ZOOM once a second finger is down.
         */
        private int mode = NONE;
        private final Vector2 start = new Vector2();
        private final Vector2 move = new Vector2();
        private GameThread mGameThread;
        /**
         * isRun ends the GameThread loop when false; isWait makes the thread wait until
         * resumeThread. The UI thread and GameThread both read and write them.
         */
        public boolean isRun,isWait;

        public ClearGLSurfaceView(Context context) {
            super(context);
            // OpenGL ES 2.0 with 8 bits per colour channel and alpha, a 16-bit depth buffer and no
            // stencil. It asks for the context to be preserved on pause.
            setEGLContextClientVersion(2);
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            setPreserveEGLContextOnPause(true);
            // The activity's mRenderer field is assigned here, which is why onCreate must create
            // this view before any other use of the renderer.
            mRenderer = new GLES20SurfaceView(getApplicationContext());
            setRenderer(mRenderer);
            // Frames are drawn only on request; GameThread requests one about every 10 ms while it
            // runs.
            setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            // Created here but started only in LoadingDone, after the course has loaded.
            mGameThread = new GameThread();

            // Renderer events. Most post UI work with runOnUiThread. They pause the GameThread
            // around renderer work such as aim calculation and the pre-trajectory, and resume it
            // when the ball is hit.
            mRenderer.setOnGLES20SurfaceView2Linstner(new GLES20SurfaceView.GLES20SurfaceView2Linstner() {
                @Override
                public void start_AimPoint() {
                    try {
                        if (mGLView.mGameThread != null)
                            mGLView.mGameThread.pauseThread();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar1.setVisibility(View.VISIBLE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void set_Aim_Degree(final float _aim_degree) {
                    try {
                        if (mGLView.mGameThread != null)
                            mGLView.mGameThread.resumeThread();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar1.setVisibility(View.GONE);
                                // A new aim angle redraws the labels. In training outside approach
                                // practice with a course selected, the aim mode is recomputed. An
                                // AI player not yet holed then gets a timed turn.
                                aim_degree = _aim_degree;
                                ReDraw_Unit();

                                if (myapp.sel_course != -1)
                                    Update_Aim_Information();

                                // 레인지 AIMMODE 변경
                                if (myapp.golf_mode == myapp.TRAINING_MODE && myapp.practice_mode != 1) {
                                    if(myapp.sel_course != -1)
                                        change_Aim_Mode();
                                }

                                if (myapp.player.get(cur_player).type == 1 && myapp.player.get(cur_player).to_hole != 0)
                                    set_AIPlayer_Position();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Hit_the_Ball() {
                    if (mGLView.mGameThread != null)
                        mGLView.mGameThread.resumeThread();
                }

                @Override
                public void start_make_BingoBoard() {

                }

                @Override
                public void end_make_BingoBoard() {

                }

                @Override
                public void Fail_sendMessage() {

                }

                @Override
                public void LoadingProgress(final int progress) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading_bar.setProgress(progress);
                        }
                    });
                }

                @Override
                public void LoadingDone(float _ext_loading_time) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The render loop starts only once loading is done;
                            // close_LoadingLayout then begins play.
                            mGameThread.start();
                            close_LoadingLayout();
                        }
                    });
                }

                @Override
                public void SurfaceCreated_Done() {
                    // The surface is ready, so course data can be loaded; progress arrives through
                    // LoadingProgress.
                    mRenderer.Load_Course_Data();
                }

                @Override
                public void ball_Carry(final float carry) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stored for the spoken summary. Shown in the carry row, except on the
                            // green and in fun games.
                            ball_carry =carry;
                            if (myapp.golf_mode != myapp.FUN_GAME_MODE) {
                                if (!myapp.player.get(cur_player).hit_area.equals("Green")) {
                                    if (myapp.use_meter_unit)
                                        hitvalue_tv[1].setText(fmt_1.format(carry) + "m");
                                    else
                                        hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(carry)) + "y");
                                }

                            }
                        }
                    });

                }

                @Override
                public void ball_Flight(final float flight) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Stored for the spoken summary and the unit redraw. Shown in the
                            // flight row, except on the green and in fun games.
                            ball_flight =flight;
                            if (myapp.golf_mode != myapp.FUN_GAME_MODE)
                                if (!myapp.player.get(cur_player).hit_area.equals("Green")) {
                                    if (myapp.use_meter_unit)
                                        hitvalue_tv[0].setText(fmt_1.format(flight) + "m");
                                    else
                                        hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(flight)) + "y");
                                }
                        }
                    });
                }

                @Override
                public void set_Rotate(float degree) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ReDraw_Unit();
                        }
                    });
                }

                @Override
                public void finishHitBall(final User_Hit_Data _hitdata) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            util.Debug_print("finishHitBall -----------------------");
                            finished_HitBall(_hitdata);
                        }
                    });
                }

                @Override
                public void LookAtAngle() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Turns the map to the camera angle plus myapp.degree_gab and redraws
                            // the labels.
                            topView.moveRotate(myapp.cam_angle + myapp.degree_gab);
                            ReDraw_Unit();
                        }
                    });
                }

                @Override
                public void Trajectory_Error() {
                    try {
                        if (mGLView.mGameThread != null)
                            mGLView.mGameThread.resumeThread();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed trajectory resumes rendering and restarts the current
                                // player's turn.
                                set_CurrentPlayer("Trajectory_Error");
                                util.debug_print_Toast(Golf_TeeOff.this, "Trajectory_Error!", Toast.LENGTH_SHORT);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void ball_Position(final Vector3 Ball_start, final float distance_meter) {
                    runOnUiThread(new Runnable() {
                        @Override
                        @SuppressLint({"DefaultLocale", "SetTextI18n"})
                        public void run() {
                            try {
                                Vector2 image_ball_pos;
                                // Converts the ball's 3D position to a map point and draws it for
                                // the current player; the contour view draws it only while
                                // visible.
                                image_ball_pos = util.GraphictoImagePos(new Vector3(Ball_start));

                                topView.drawCurrentBall(cur_player, image_ball_pos);

                                if (contourView1.getVisibility() == View.VISIBLE)
                                    contourView1.drawCurrentBall(cur_player,Ball_start);

                                // The remaining distance is formatted to one decimal. Outside fun
                                // games it also fills the putt row on the green, or the flight row
                                // elsewhere.
                                if (myapp.use_meter_unit)
                                    tohole_tv.setText(String.format("%.1fm", distance_meter));
                                else
                                    tohole_tv.setText(String.format("%.1fy", util.meter2yard(distance_meter)));
                                if (myapp.golf_mode != myapp.FUN_GAME_MODE) {
                                    if (myapp.player.get(cur_player).hit_area.equals("Green")) {
                                        if (myapp.use_meter_unit)
                                            hitvalue_tv[1].setText(fmt_1.format(distance_meter) + "m");
                                        else
                                            hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(distance_meter)) + "y");
                                    }else{
                                        if (myapp.use_meter_unit)
                                            hitvalue_tv[0].setText(fmt_1.format(distance_meter) + "m");
                                        else
                                            hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(distance_meter)) + "y");
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void showFPS(final int fps) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (myapp.show_debug_layout && debugPrint != null)
                                debugPrint.setFPS(fps);
                        }
                    });
                }

                @Override
                public void resetBallPosistion() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // On the option panel a moved position is saved once and
                                // change_position cleared. During play a reset clears results and
                                // restarts the turn.
                                if(show_option){
                                    if (myapp.change_position) {
                                        Save_Game_Position();
                                        myapp.change_position = false;
                                    }
                                }else {
                                    Clear_User_Hits();
                                    if (myapp.use_meter_unit)
                                        distance_tv.setText(fmt_1.format(myapp.distance) + "m");
                                    else
                                        distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");
                                    set_CurrentPlayer("resetBallPosistion");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

                @Override
                public void Play_SoundEffect(final int sound_index) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Sound and speech requests from the renderer run on the UI thread.
                            play_Mp3(sound_index);
                        }
                    });

                }

                @Override
                public void Play_TTSEffect(final int sound_index) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            play_TTS(sound_index);
                        }
                    });
                }

                @Override
                public void hit_the_Ball() {
                    try {
                        if (mGLView.mGameThread != null)
                            mGLView.mGameThread.resumeThread();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // With the debug layer showing, sensor timing and trajectory debug
                                // data are refreshed.
                                if (myapp.show_debug_layout) {
                                    if (debugPrint != null)
                                        debugPrint.check_sensor_time();
                                    Update_Trajectory_Info();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void start_PreTrajectory() {
                    try {
                        // Rendering pauses while the renderer computes the pre-trajectory, and
                        // end_PreTrajectory resumes it.
                        if (mGLView.mGameThread != null)
                            mGLView.mGameThread.pauseThread();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void end_PreTrajectory() {
                    try {
                        if (mGLView.mGameThread != null)
                            mGLView.mGameThread.resumeThread();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Start_Rolling() {

                }

                @Override
                public void set_Hole_Diff(final String hit_area) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // With no course selected, a putt on the green uses an aim angle of 0.
                            if(hit_area.equals("Green") && myapp.sel_course== -1)
                                aim_degree = 0;
                            util.ReDraw_Text_UI(hit_area, distance_tv, myapp.distance, aim_degree, tohole_tv );
                        }
                    });
                }

            });
        }

        /**
         * Render loop: while isRun is true, request a frame, sleep 10 ms, then wait on this
         * thread's monitor while isWait is set. pauseThread sets isWait, so the loop waits after
         * its next frame. resumeThread clears it and notifies to end the wait.
         */
        public class GameThread extends Thread {
            public GameThread(){
                isRun = true;
                isWait = false;
            }
            @Override
            public void run() {
                while (isRun) {
                    try {
                        // requestRender only queues a frame; the drawing happens on the GL thread.
                        requestRender();
                        sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The wait happens under the thread's own monitor, which pauseThread and
                    // resumeThread lock in order to notify.
                    synchronized (this) {
                        if (isWait) {
                            try {
                                wait();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            public void pauseThread() {
                isWait = true;
                synchronized (this) {
                    notify();
                }
            }

            public void resumeThread() {
                isWait = false;
                synchronized (this) {
                    notify();
                }
            }
        }

        /**
         * Without sm_t800 every touch is consumed and ignored. Dragging one finger rotates the
         * camera by the drag times rotate_scale. A second finger switches to zoom by the spacing
         * ratio. Lifting a finger commits the rotation or zoom.
         */
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if(!myapp.sm_t800)
                return true;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN://첫손가락 펴때
                    mode = ROTATE;
                    start.x = event.getX();
                    start.y = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN://손가락 추가될때
                    mode = ZOOM;
                    // The starting spacing is taken when the second finger goes down.
                    oldDist = spacing(event);
                    break;
                case MotionEvent.ACTION_UP://모든 손가락이 다 펴지게 됨.
                case MotionEvent.ACTION_POINTER_UP://손가락이 두개이상
                    // Lifting any finger commits the gesture and returns to NONE. Moves are then
                    // ignored until a finger is pressed down again.
                    if(mode == ROTATE)
                        mRenderer.setRotate();
                    if(mode == ZOOM)
                        mRenderer.setZoom();
                    mode = NONE;
                    break;
                case MotionEvent.ACTION_MOVE://터치 중
                    if (mode == ZOOM) {
                        newDist = spacing(event);
                        // Zooms only once the spacing has changed by more than 10 px and is itself
                        // above 10 px. The scale is old over new, so spreading from 200 to 250 px
                        // gives 0.8.
                        if (Math.abs(newDist - oldDist) > 10f && newDist > 10f){
                            zoom_scale = oldDist / newDist;
                           mRenderer.moveZoom(zoom_scale);
                        }
                    } else if (mode == ROTATE) {
                        // Movement is measured from the touch-down point, so each move passes the
                        // whole drag so far. A 100 px drag with rotate_scale 0.5 passes 50.
                        move.x = (event.getX() - start.x) * myapp.rotate_scale;
                        move.y = (event.getY() - start.y) * myapp.rotate_scale;
                       mRenderer.moveRotate(move);
                    }
                    break;
            }
            return true;
        }
        /**
         * Distance between the first two pointers: (100, 100) and (400, 500) give sqrt(300² +
         * 400²) = 500.
         */
        private float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
    }
}
