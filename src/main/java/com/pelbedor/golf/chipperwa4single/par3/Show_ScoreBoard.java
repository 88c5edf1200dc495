/*
 * Shows the score board between holes and moves play on to the next hole. A background
 * WaitingThread polls myapp.finish_destroyed. Once the flag is seen, it enables the next button
 * and, unless this is the last hole, starts a six-second countdown on the main thread. The
 * countdown ending, or the button, calls goto_NextHole. That method marks the hole finished, loads
 * the next hole's position data, reorders players by their last score, resets per-hole player
 * state and opens Course_TeeOff.
 */
package com.pelbedor.golf.chipperwa4single.par3;

import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.BaseActivity;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Set_Course;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.OnSingleClickListener;
import com.pelbedor.golf.library.common.Position;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class Show_ScoreBoard extends BaseActivity{
	private Myapp myapp;
	private Util util;
	private String TAG = "Show_ScoreBoard";

    private TextView next_hole_tv;
	private FontUtil fontutil;
	
	/**
	 * Loop condition for WaitingThread; set true when the thread is constructed, false on back or
	 * once the flag is consumed.
	 */
	public boolean isRun = false;
	
	/**
	 * Orders players by ascending score and returns 0 on ties. Collections.sort is stable, so tied
	 * players keep their current order, e.g. scores 5, 3, 3 become 3, 3, 5 with the two 3s
	 * unchanged.
	 */
	private static final Comparator<Golf_Player> nextorder_Comparator = new Comparator<Golf_Player>() {  
		
        public int compare(Golf_Player e1, Golf_Player e2) {  
        	int compareRtn = 0;
        	if(e1.score < e2.score)
        		compareRtn = -1;
        	else if(e1.score > e2.score)
        		compareRtn = 1;
            return(compareRtn);  
        }  
    };
    
    @Override
	public void onBackPressed() {
    	super.onBackPressed();
    	try {
			// Stops polling and cancels any countdown before finishing, so a pending onFinish
			// cannot call goto_NextHole after the board is left.
			isRun = false;
			if(next_timer != null) {
				next_timer.cancel();
				next_timer = null;
			}
			
			finish();
    		overridePendingTransition(R.anim.end_enter,R.anim.end_exit2);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		myapp = (Myapp)getApplication();
		util = new Util(getApplication());
		fontutil = new FontUtil(getApplicationContext());
		myapp.currentActivity = this.getClass().getSimpleName();
		setOnBaseActivityListner(baseActivityListner);
		
		util.printnowWhere("Show_ScoreBoard");
		
		try {
			setContentView(R.layout.score_card_dialog);
			
			(new WaitingThread()).start();
			
			DrawUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private class WaitingThread extends Thread {

        public WaitingThread() {
        	isRun = true;
		}

		public void run() {
			while(isRun) {
				// Clears the shared flag so it is handled only once, and stops the loop.
				if(myapp.finish_destroyed) {
					isRun = false;
					go_next_ok = true;
					myapp.finish_destroyed = false;
					
					Wating_Next_Hole();
				}
				// Checks every 100 ms until isRun turns false.
				try { Thread.sleep(100); } catch(InterruptedException ex) { }
			}
		}
    }
	
	private CountDownTimer next_timer;
	
	/**
	 * Gates the next button; it stays false until the worker thread has seen finish_destroyed.
	 */
	private boolean go_next_ok = false;  
	
	private void Wating_Next_Hole() {
		// Only holes before the last get the countdown; with hole_num 9, index 8 is the last hole
		// and no timer starts.
		if(myapp.current_hole < myapp.selected_Courses.hole_num - 1) {
			new Handler(Looper.getMainLooper()).post(new Runnable() { 
				@Override
				public void run() {
					// Runs 6000 ms with 1000 ms ticks; the label shows whole seconds by integer
					// division, e.g. 4300 ms shows 4.
					next_timer = new CountDownTimer(6000, 1000) {
					     public void onTick(long millisUntilFinished) {
					    	 next_hole_tv.setText(getText(R.string.goto_next_hole) + " ( " +  millisUntilFinished / 1000 + " )");
					     }
					     
					     public void onFinish() {					    	 
					    	 goto_NextHole();
					     }
				  }.start();
				}
			});
		}
	}

	private void DrawUI() {
		try {
            TextView score_title_tv = (TextView)findViewById(R.id.score_title_tv);
            fontutil.setFontSize(score_title_tv, 32);

            TextView[] title_tv_1 = new TextView[11];
            TextView[] title_tv_2 = new TextView[11];

            for (int i = 0; i < title_tv_1.length; i++) {
                // Looks the headers up by resource name at runtime: title_1_1 to title_1_11 and
                // title_2_1 to title_2_11.
                title_tv_1[i] = (TextView) findViewById(getApplicationContext().getResources().getIdentifier("title_1_" + (i + 1), "id", getPackageName()));
                fontutil.setFontSize(title_tv_1[i], 28);

                title_tv_2[i] = (TextView) findViewById(getApplicationContext().getResources().getIdentifier("title_2_" + (i + 1), "id", getPackageName()));
                fontutil.setFontSize(title_tv_2[i], 28);
            }

            ListView score_lv = (ListView) findViewById(R.id.score_lv);
            score_lv.setAdapter(new ScoreAdapter(getApplicationContext(), myapp.player));

            ImageView next_hole_iv = (ImageView) findViewById(R.id.next_hole_iv);
            next_hole_iv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    if (go_next_ok) {
                        // Cancelling first stops the timer's onFinish from calling goto_NextHole a
                        // second time.
                        if (next_timer != null) {
                            next_timer.cancel();
                            next_timer = null;
                        }

                        goto_NextHole();
                    }
                }
            });

            next_hole_tv = (TextView) findViewById(R.id.next_hole_tv);
            fontutil.setFontSize(next_hole_tv, 30);

            // Hidden on the last hole or when myapp.full_course is false.
            if (myapp.current_hole == myapp.selected_Courses.hole_num - 1 || !myapp.full_course) {
                next_hole_iv.setVisibility(View.GONE);
                next_hole_tv.setVisibility(View.GONE);
            }

            ImageView exit_game_iv = (ImageView) findViewById(R.id.exit_game_iv);
            exit_game_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Exit goes through onBackPressed so the thread and the timer are stopped as
                    // well.
                    onBackPressed();
                }
            });

            TextView exit_game_tv = (TextView) findViewById(R.id.exit_game_tv);
            fontutil.setFontSize(exit_game_tv, 30);
        } catch (Exception e) {
			e.printStackTrace();
		}
		
	}

	/**
	 * Of all the callbacks, only Disconnected does anything; it logs on the UI thread.
	 */
	BaseActivity.OnBaseActivityListner baseActivityListner = new BaseActivity.OnBaseActivityListner() {
		@Override
		public void Disconnected() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(util!=null) {
						util.Debug_print(TAG + " Disconnected");
					}
				}
			});
		}
		
		@Override
		public void Connected_CHipperWa() {
		}

		@Override
		public void Gatt_disconnected() {
		}

		@Override
		public void set_SPD(int lendata, int scan_time) {
		}

		@Override
		public void getReadyOFF(boolean getready_off) {
		}

		@Override
		public void Sensor_Verify_End(boolean result) {
		}

		@Override
		public void Sensor_error(int[] sensor_error) {
		}

		@Override
		public void received_error_Data() {
		}

		@Override
		public void finish_hitBall(boolean err_data) {
		}

		@Override
		public void Chipperwa_Connect_error() {
		}

		@Override
		public void getReady() {
		}
	};
	
    protected void goto_NextHole() {
    	try {
    		// Marks the hole just played as finished, unless current_hole is -1, then advances to
    		// the next index.
    		if(myapp.current_hole != -1)
    			myapp.selected_Courses.hole.get(myapp.current_hole).finish = true;
    		
    		myapp.current_hole++;
    		
    		myapp.golf_course = myapp.selected_Courses.hole.get(myapp.current_hole).daemodel;
    		myapp.sel_pin_position = myapp.selected_Courses.hole.get(myapp.current_hole).sel_hole_pos;
    		
            // For example, course_folder c1 and daemodel h2 give the asset path
            // c1/h2/h2_high.json.
            String json_file = myapp.golf_course + File.separator + (myapp.golf_course + "_high.json");

            String courses_json = util.loadJSONFromAsset(
					getApplicationContext(), myapp.course_folder + File.separator + json_file);
			
			if(courses_json != null) {
				Gson gson = new Gson();
				myapp.position = gson.fromJson(courses_json, Position.class);

				Set_Course set_Course = new Set_Course(getApplicationContext());
		    	set_Course.set_course();
		    	
	    		// After set_course, the player starts from myapp.hit_pos. distance is measured
	    		// from hole_pos, and hole_gap is the hole's y minus the start y.
	    		myapp.cur_pos = myapp.hit_pos;
	    		myapp.distance = util.getDistance(myapp.hole_pos, myapp.cur_pos);
	    		myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
	    		
	    		util.set_GraphicnImage_values();

	    		ArrayList<Golf_Player> tmp_player = new ArrayList<Golf_Player>();
				for(int i=0;i<myapp.player.size();i++)
					tmp_player.add(myapp.player.get(i));
				
				// Sorts a copy by the scores of the hole just played, so the lowest scorer comes
				// first in the new myapp.player list.
				Collections.sort(tmp_player, nextorder_Comparator);
				
				myapp.player = new ArrayList<Golf_Player>();
				
				for(int i=0;i<tmp_player.size();i++) 
					myapp.player.add(tmp_player.get(i));
				
				for(int pl=0;pl<myapp.player.size();pl++) {  
					// Resets each player's per-hole state: score and shot to 0, distance to hole,
					// shared start positions, and a Fair hit area.
					myapp.player.get(pl).score = 0;
					myapp.player.get(pl).to_hole = myapp.distance;  
					
					myapp.player.get(pl).shot = 0;
					myapp.player.get(pl).hit_pos = myapp.hit_pos;
					myapp.player.get(pl).cur_pos = myapp.cur_pos;
					myapp.player.get(pl).land_area = "";
					myapp.player.get(pl).hit_area = "Fair";
				}
				
				myapp.hit_area = myapp.player.get(0).hit_area;
				
				Intent intent = new Intent(getApplicationContext(), Course_TeeOff.class);
				startActivity(intent);
				// Course_TeeOff opens and this board finishes, so it leaves the back stack.
				finish();
				overridePendingTransition(R.anim.start_enter2,R.anim.start_exit);
			}
    	} catch (Exception e) {
			e.printStackTrace();
		}
    }
    
}
