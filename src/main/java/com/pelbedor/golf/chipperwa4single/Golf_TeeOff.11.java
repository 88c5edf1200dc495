package com.pelbedor.golf.chipperwa4single;

import android.database.Cursor;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.database.GamePosDBHelper;
import com.pelbedor.golf.chipperwa4single.fun_game.Game_Position;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.google.gson.Gson;

public class Golf_TeeOff extends BaseActivity {

	private Util util;
	private Myapp myapp;

	private int cur_player=0;

	private TextView hits_tv, hits_num_tv;
	private TextView m1_num_tv, m1_percent_tv;
	private TextView m3_num_tv, m3_percent_tv;
	private TextView m5_num_tv, m5_percent_tv;
	private TextView m7_num_tv, m7_percent_tv;
	private Button retry_bt;
	private RelativeLayout view_report_rl;

	private ImageView landing_iv;

	/**
	 * Holds the bucket counts for the approach panel. Distance mode writes indices 0 to 3, so it
	 * needs at least four entries.
	 */
	private int[] approach;

	private GLES20SurfaceView mRenderer;

	private Top_View topView;

	private User_Hit_Data hitdata = new User_Hit_Data();

	private boolean back_pressed = false;



	/**
	 * After each tee-off:
	 * Training: clear the landing image and go on with the next par 3 step.
	 * Par 3 game: end the hole at double par after 5 shots, then check for the next player.
	 * Fun game: clear the landing image and check for the next player after a short delay.
	 */
	private void Play_Next () 
	{
		try {
			// The view changes and CountDownTimers here run on the UI thread, which gives the
			// timers a Looper to post to.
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
							// Chinese reads the string resource aloud with TTS. Every other
							// language plays the recorded mp3.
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
							myapp.player.get(cur_player).score_card[myapp.current_hole] = myapp.player.get(cur_player).score;

							// Recount player.ttl_score from the score card
							myapp.player.get(cur_player).ttl_score = 0;
							for (int i=0; i < myapp.player.get(cur_player).score_card.length; i++) {
								myapp.player.get(cur_player).ttl_score += myapp.player.get(cur_player).score_card[i]; 
							}	

							// The one second delay leaves the double par sound and image up before
							// play passes to the next player.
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

								// The landing image stays up for two seconds before it is cleared
								// and the next player is checked.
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

			// Once back is pressed nothing more runs. This includes set_CurrentPlayer and
			// goto_NextHole.
			if (back_pressed) {
				return;
			}

			myapp.hit_replay = false;

			// The report panel only appears from the second hit on, and only when sm_t800 is set.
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

			// The "course" folder only handles repeat mode 1. Mode 2 records no loop result here
			// but still moves on to the next hole below.
			if (myapp.course_folder.equals("course")) 
			{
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

					// par3_mode records how many shots the hole took. Otherwise it records the
					// distance to the hole.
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

			// Mode 2 moves on to the next hole. Every other mode replays with the current player.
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

			// Loop practice counts from loop_shot or loop_hit_tohole. The approach array and
			// retry_bt are left untouched.
			if (myapp.practice_repeat_mode == 2) 
			{
				// Loop practice: counts are kept apart from the approach panel
				int[] counts = null;

				if(myapp.par3_mode) {
					// Shot count mode .............................................................................................................

					// Update total holes
					hits_tv.setText("Holes");
					hits_num_tv.setText("" + myapp.loop_shot.size());

					// practice_mode 0 uses three buckets (1, 2, 3 shots). Mode 2 uses four, and
					// the last bucket takes 4 or more shots.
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
					// The cast truncates the percentage. For example, 2 of 3 holes gives 66%.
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

					for (int i=0;i < myapp.loop_hit_tohole.size();i++) 
					{
						if (myapp.practice_mode == 0) 
						{
							// The buckets are cumulative, so one hit can count in several of them.
							// A hit at 0.8 counts in buckets 1, 2 and 3, and the four percentages
							// can add up to more than 100%. Mode 0 tests the ball radius with <,
							// and mode 1 uses <=.
							if (myapp.loop_hit_tohole.get(i) < myapp.ball_radius) {
								counts[0]++;
							}
							if (myapp.loop_hit_tohole.get(i) <= 1) {
								counts[1]++;
							}
							// Mode 0 uses the steps 1, 1.5 and 2. Mode 1 uses the steps 1, 2 and
							// 3. All of these are fixed numbers with no unit conversion.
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

				if (myapp.user_hits.size() > 0) 
				{
					// The retry button is shown once the first hit is in.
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
								// This path counts only exactly 4 shots in the last bucket, while
								// loop practice counts 4 or more.
								if (myapp.user_hits.get(i).shot == 4) {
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
						// When use_meter_unit is off, the 1, 2 and 3 meter steps are converted
						// with meter2yard. Both practice modes use the same steps and differ only
						// in the ball radius test.
						if (! myapp.use_meter_unit) 
						{
							distances[0] = util.meter2yard(1);
							distances[1] = util.meter2yard(2);
							distances[2] = util.meter2yard(3);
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
		try {
			// Only the hit and hole positions are saved, as JSON, keyed by play_course and
			// current_hole.
			Game_Position gamepos = new Game_Position();
			gamepos.hit_pos = myapp.hit_pos;
			gamepos.hit_pt = myapp.hit_pt;
			// hit_area always comes from player 0, whichever player is current.
			gamepos.hit_area = myapp.player.get(0).hit_area;
			gamepos.hole_pos = myapp.hole2_pos;
			gamepos.hole_pt = myapp.hole2_pt;

			String json_positon = new Gson().toJson(gamepos);
			util.Debug_print("Save_Game_Position: " + json_positon);

			GamePosDBHelper gamePosDB = null;

			// Each of selected_game 0 and 1 has its own DB file, with a separate file for putting.
			// Any other game saves nothing.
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

				// With no stored row a new row is inserted. Otherwise the row whose id is in
				// column 0 is updated.
				if (coursePosition == null) {
					gamePosDB.insertColumn(myapp.play_course, myapp.current_hole, json_positon);

				} else {
					coursePosition.moveToFirst();
					if (gamePosDB.updateColumn(coursePosition.getLong(0), myapp.play_course, myapp.current_hole, json_positon)) {
						coursePosition.close();
					}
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
		GamePosDBHelper gamePosDB = null;
		try {

			// The file choice must match Save_Game_Position so the delete reaches the same DB.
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

				// A null cursor means nothing was saved for this course and hole, so there is
				// nothing to delete.
				if (coursePosition != null) {
					coursePosition.moveToFirst();
					if (gamePosDB.deleteColumn(coursePosition.getLong(0))) {
						coursePosition.close();
					}
				}

				gamePosDB.close();
			}


		} catch (Exception e) {
			e.printStackTrace();
		}

	}

}
