package com.pelbedor.golf.chipperwa4single.trainnig;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.BaseActivity;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector3;

import java.text.DecimalFormat;

/**
 * Single-player training screen: shows the loading overlay, sets up the course in the renderer and
 * top view, and runs the ready, hit and par-3 shot cycle. Only player 0 is ever read.
 */
public class Course_Test extends BaseActivity {

	private User_Hit_Data hitdata;
	private LayoutInflater inflater;

	private SeekBar loading_bar;
	private RelativeLayout loading_rl, loagingbg_left, loagingbg_right;

	private LinearLayout distancenhole_sel_ll;
	private ImageView landing_iv;
	private TextView ready_tv, shotinfo_tv, landing_tv, distance_tv, distance_sel_tv;
	private RelativeLayout ready_rl;

	private Contour_View contourView1;

	private View debug_layout, gui_view, ballready_view;

	private Myapp myapp;
	private Util util;
	private DebugPrint debugPrint;
	private Dialog user_hit_dialog;

	private Top_View topView;

	private GLES20SurfaceView mRenderer;

	private final DecimalFormat fmt_1 = new DecimalFormat("0.0");

	private CountDownTimer idle_timer = null;

	private boolean  ready_play = false;

	private float ball_carry = 0;
	private float ball_flight = 0;
	private float to_hole;

	private boolean back_pressed;

	private AlphaAnimation blink_anim;

	private void Loading_Layout() {
		
		try{
			
			loading_rl = (RelativeLayout) gui_view.findViewById(R.id.loading_rl);
			
			View loadingview = inflater.inflate(R.layout.loading_layout, null);
			
			loading_bar = (SeekBar) loadingview.findViewById(R.id.loading_bar);
			loading_bar.getProgressDrawable().setColorFilter(0xFF1D7709, PorterDuff.Mode.SRC_IN);

			Bitmap dst = BitmapFactory.decodeResource(getResources(), R.drawable.golf_cart);
			// The cart thumb is 8% of the screen height. For example, a height of 1080 gives 86
			// px, and a 200x100 bitmap is then scaled to 172x86.
			int dstHeight = (int) (myapp.height * 0.08);
			
			// keep the cart's aspect ratio at the new height
			Bitmap resize = Bitmap.createScaledBitmap(dst, (int) (dstHeight * ((float) dst.getWidth() / dst.getHeight())), dstHeight,true);
			
			BitmapDrawable resizeimg = new BitmapDrawable(getResources(), resize);
			resizeimg.setBounds(0, 0, resizeimg.getIntrinsicWidth(), resizeimg.getIntrinsicHeight());
			
			loading_bar.setThumb(resizeimg);
			loading_bar.setThumbOffset(0);
			loading_bar.setOnTouchListener(null);
			
			loagingbg_left = (RelativeLayout) loadingview.findViewById(R.id.loagingbg_left);
			loagingbg_right = (RelativeLayout) loadingview.findViewById(R.id.loagingbg_right);
			
			loading_rl.addView(loadingview);
			loading_rl.setVisibility(View.VISIBLE);
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void close_LoadingLayout() {
		
		try{
			// The course is set up before the slide-out starts, so it is already in place behind
			// the overlay as the overlay leaves.
			Start_Golf();
			
			Animation left_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_out);
			loagingbg_left.startAnimation(left_anim);

			Animation right_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_out);
			loagingbg_right.startAnimation(right_anim);

			Animation bottom_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_bottom_out);
			loading_bar.startAnimation(bottom_anim);

			// Cleanup is tied only to the loading bar's animation ending. The left and right
			// panels are hidden at that same moment.
			bottom_anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation arg0) {

					loagingbg_left.setVisibility(View.GONE);
					loagingbg_right.setVisibility(View.GONE);
					loading_bar.setVisibility(View.GONE);
					
					loading_rl.removeAllViews();
					
		    		loading_rl.setVisibility(View.GONE);
		    		
		    		// The safety alert appears only when the distance is over 40 and the user has
		    		// not already agreed. The agreement is kept on myapp, so it is not asked again
		    		// once given.
		    		if(myapp.distance > 40 && !myapp.agree_safty) {

		    			show_Distance_Alert();
						
					}
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {}

				@Override
				public void onAnimationStart(Animation arg0) {}
			});
			
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void show_Distance_Alert() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(Course_Test.this);

		builder.setTitle(getText(R.string.alert_2).toString());
		builder.setMessage(getText(R.string.distance_alert).toString());
		builder.setIcon(R.drawable.alert_icon);

		builder.setPositiveButton(getText(R.string.yes).toString(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				myapp.agree_safty = true;
				dialog.dismiss(); 
			}
		});

		builder.setNegativeButton(getText(R.string.no).toString(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss(); 
				set_Safty_distance();
			}
		});

		AlertDialog dialog = builder.create();
		// Not cancelable, so Back cannot close the alert without a yes or no answer.
		dialog.setCancelable(false);
		dialog.show();
		
	}
	
	private void set_Safty_distance() {
		
		
		try{
			
			// A "no" answer sets the safety distance to 30 on the top view. The current target
			// distance is then re-applied so the display follows.
			topView.set_Safty_distance(30);
			
			change_TargetHoleDistance(myapp.distance);
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void Start_Golf() {

		try {
			
			util.Debug_print("Start_Golf: " + myapp.course_folder);
			
			// This is set first because getReady2 and getReadyOFF2 return early while it is false.
			myapp.dae_loading_done = true;
			
			topView.setImageBitmap("Course_Test", myapp.top_bitmap, mRenderer, distance_tv);

			// For the "course" folder, the distance is used directly as the green-edge and hole
			// distance. Other folders take position and area from player 0 through
			// set_CurrentPlayer.
			if(myapp.course_folder.equals("course")) {
				
				myapp.green_edge_dist = myapp.distance;
				mRenderer.course_distance = myapp.distance;
				mRenderer.block_pos = new Vector3(myapp.hit_pos);
				mRenderer.set_HoleDistance(myapp.distance);
				change_TargetHoleDistance(myapp.distance);
				
				
			} else {
				
				mRenderer.course_distance = myapp.distance;
				mRenderer.block_pos = new Vector3(myapp.hit_pos);
				set_CurrentPlayer("Start_Golf");
			}
			
			if(myapp.sm_t800 && debug_layout!=null) {
				if(myapp.show_debug_layout) {
					debug_layout.setVisibility(View.VISIBLE);
				} else {
					debug_layout.setVisibility(View.GONE);
				}
			}
			

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void set_CurrentPlayer(final String tag) {

		try {
			
			// Once back has been pressed, no new shot is prepared.
			if (back_pressed) {
				return;
			}
			
			util.Debug_print(" ");
			util.Debug_print(getClass().getSimpleName() + " set_CurrentPlayer ---------- " + tag);
			util.Debug_print("practice_mode: " + myapp.training_course[myapp.practice_mode]
					+ " practice_repeat_mode: " + myapp.practice_repeat_mode
					+ " par3_mode: " + myapp.par3_mode);
			util.Debug_print("myapp.hit_mode: " + myapp.hit_mode);
			util.Debug_print("myapp.hit_area: " + myapp.hit_area + " myapp.cur_pos: " + myapp.cur_pos);
			util.Debug_print(" ");


			
			// In par-3 mode the per-shot flight, carry and to-hole values start again at zero for
			// each shot.
			if(myapp.par3_mode) {
				
				ball_flight = 0;
				ball_carry = 0;
				to_hole = 0;
			}
			
			myapp.hit_area = myapp.player.get(0).hit_area;
			myapp.cur_pos = myapp.player.get(0).cur_pos;
			
			
			
			// Vertical gap from the ball to the hole. For example, hole y 50 and ball y 20 give
			// 30.
			myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
			
			if(myapp.sm_t800) {
				
				util.Show_distancenhole_Select(distancenhole_sel_ll, distance_sel_tv);	

			}

			mRenderer.find_edge(myapp.hit_area);
			Draw_Slop_Line();
			topView.setCurrentPlayer(0);
			mRenderer.set_CurrentPlayer(0);
			
			
			// All view changes for the new shot are posted to the UI thread.
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					
					if(myapp.practice_repeat_mode==1) {   //Putting Random Position
						
						contourView1.set_Ball_Ready();
					}
					if(myapp.par3_mode) {
						clear_HitInformation();
					}
					
					if(!myapp.Ball_Ready) {
						
						ballready_view.startAnimation(blink_anim);
						ballready_view.setVisibility(View.VISIBLE);
					}
					
					getReady2("set_CurrentPlayer");
					
					if(debugPrint!=null) {
						if(debugPrint.ViewALL_Auto()) {
							
							// In debug auto-view mode, the full view is shown 2 s after the player
							// is set.
							new CountDownTimer(2000, 2000) {
								
								public void onTick(long millisUntilFinished) {
									
								}
								
								public void onFinish() {
									
									debugPrint.View_All_Auto();
								}
								
							}.start();
						}
						

					}
					if(myapp.repeat_test && myapp.sm_t800) {
						
						// In repeat test mode, the recorded sensor file is replayed 1 s later and
						// the repeat count goes up by one.
						new CountDownTimer(1000, 1000) {
							
							public void onTick(long millisUntilFinished) {
								
							}
							
							public void onFinish() {
								
								debugPrint.read_Sensor_Data(myapp.repeat_file);
								myapp.repeat_num++;
								
								util.Debug_print("repeat num: " + myapp.repeat_num);
								util.debug_print_Toast(getApplicationContext(), "repeat num: " + myapp.repeat_num, 1);
							}
							
						}.start();
					}
				}

			});
			

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void Save_OutLine_Infomation() {
		
		try {
			
			SharedPreferences Opened_Dir = getSharedPreferences("Opened_Dir", 0);
			String opened_dir = Opened_Dir.getString("opened_dir", myapp.ChipperWaPath);			

		} catch(Exception e) {
			
		}
	}

	private void goto_NextHole() {
		
		try{

			// The user position is saved before this screen is left.
			if (myapp.change_position) {
				Save_User_Position();
			}
			
			if(!back_pressed) {

				myapp.finish_destroyed = false;
				// These flags are set just before finish() so the next activity can see that this
				// one is being torn down.
				myapp.destroy_start_time = System.currentTimeMillis();
				
				Intent intent = new Intent(getApplicationContext(), Loop_Trainning.class);
				startActivity(intent);
				
				finish();
				
			}

		} catch(Exception e) {
			e.printStackTrace();
		}

	}
	
	
	
	private void Draw_Slop_Line() {
		
		try {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					contourView1.Draw_Slop(0);
					contourView1.setCurrentPlayer();
				}

			});
			

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getMessage2() {
		
		try{
					
			// The Chinese locale uses the text view, and every other locale uses the ready layout.
			// The same split chooses TTS or an mp3 for voice.
			if (myapp.locale.getLanguage().equals("zh")) {
				if (ready_tv.getVisibility() == View.VISIBLE) {
					ready_tv.setVisibility(View.GONE);
				}
			} else {
				if (ready_rl.getVisibility() == View.VISIBLE) {
					ready_rl.setVisibility(View.GONE);
				}
			}

			if (ballready_view.getVisibility() == View.VISIBLE) {
				
				ballready_view.clearAnimation();
				ballready_view.setVisibility(View.GONE);
			}
			
			
			Hit_the_Ball();
			
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void Hit_the_Ball() {

		try {
			
			// Clearing ready_play lets the next getReady2 announce "ready" again.
			ready_play = false;
			
			myapp.Ball_Ready = false;
			mRenderer.set_Ball_Ready();
			contourView1.set_Ball_Ready();
			
			mRenderer.HittheBall();
			
			runOnUiThread(new Runnable() {
				
				public void run() {
					
					set_HitInformation();
				}
			});
			

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getReadyOFF2(boolean play) {
		
		try{
			
			// Readiness is ignored unless player 0 is type 0, loading is done, and the renderer is
			// not playing a shot.
			if(myapp.player.get(0).type!=0 || !myapp.dae_loading_done || mRenderer.isPlaying) {
				
				
					return;
				
				}
					
			if (myapp.locale.getLanguage().equals("zh")) {
				if (ready_tv.getVisibility() == View.VISIBLE) {
					ready_tv.setVisibility(View.GONE);
				}
			} else {
				if (ready_rl.getVisibility() == View.VISIBLE) {
					ready_rl.setVisibility(View.GONE);
				}
			}
					
			// With play false, the ready prompt is only hidden and the ball state is left as it
			// is.
			if(play) {

				// The blink animation starts only when the view is hidden, so an animation already
				// running is not restarted.
				if (ballready_view.getVisibility() == View.GONE) {
					
					ballready_view.startAnimation(blink_anim);
					ballready_view.setVisibility(View.VISIBLE);
				}
				
				play_Mp3(R.raw.ready_off);
				
				ready_play = false;
				mRenderer.set_Ball_Ready();
			}
							
			
			


		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void getReady2(final String tag) {
		
		try{

			if(myapp.player.get(0).type!=0 || !myapp.dae_loading_done || mRenderer.isPlaying) {
				
				
					return;
					
				}
					
				// Any open hit dialog is closed when the ball becomes ready.
				if(user_hit_dialog!=null) {
					
						user_hit_dialog.dismiss();
				}
					
				mRenderer.set_Ball_Ready();
					
				System.out.println(" ");
				System.out.println(" ");
				System.out.println(" ");
				System.out.println(" ");
				System.out.println(" ");
				System.out.println(" ");
				System.out.println("getReady2 ------------- ");
				System.out.println(" ");
				System.out.println(" ");
			
					
				// The ready announcement is made once per ready state. ready_play stays true until
				// a hit or a ready-off clears it.
				if(!ready_play && myapp.Ball_Ready) {
				
				
					ready_play = true;
							
					ballready_view.clearAnimation();
					ballready_view.setVisibility(View.GONE);
							
					if (myapp.locale.getLanguage().equals("zh")) {
						ready_tv.setVisibility(View.VISIBLE);
					} else {
						ready_rl.setVisibility(View.VISIBLE);
					}
										
					
					if (myapp.locale.getLanguage().equals("zh")) {
						play_TTS(R.string.Ready);
					
					} else {
						
						play_Mp3(R.raw.areyouready);
			
					}
				}
				
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						
						if(myapp.par3_mode) {
							
							// The shot count is zero-based, so 0 is shown as the first shot.
							String shotinfotext = util.ordinal(myapp.player.get(0).shot+1) + " " + getString(R.string.shot_str);
							shotinfo_tv.setText(shotinfotext);
						}
						
						// The distance is held in meters and shown with one decimal. For example,
						// 12.34 becomes "12.3m", or is converted to yards with a "y".
						String landing_distance = myapp.use_meter_unit ? 
								fmt_1.format(myapp.distance) + "m" :
									fmt_1.format(util.meter2yard(myapp.distance)) + "y";
						
						distance_tv.setText(landing_distance);
					}

				});
							

			


		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void disconnectFromDevice() {
		
		try{
			
			onBackPressed();
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void par3_Next(final User_Hit_Data hitdata) {
		
		try{
			
			// The shot result is applied 1 s after the hit.
			idle_timer = new CountDownTimer(1000, 1000) {
				
				public void onTick(long millisUntilFinished) {
					
					
				}
				
				public void onFinish() {
					
					runOnUiThread(new Runnable() {
						public void run() {
							
							// The count is capped at 5, so the label never goes past the 6th shot.
							if(myapp.player.get(0).shot>=6) {
								myapp.player.get(0).shot = 5;
							}
							
							if(myapp.par3_mode) {

								String shotinfotext = util.ordinal(myapp.player.get(0).shot+1) + " " + getString(R.string.shot_str);
								shotinfo_tv.setText(shotinfotext);
							}
							// Water sends the ball back to its previous position with no added
							// stroke. OB does the same but adds a penalty stroke. Only other
							// landings change the hit area.
							if(hitdata.land_area.equals("Water")) {

								hitdata.last_pos = new Vector3(hitdata.before_pos);

							}else if(hitdata.land_area.equals("OB")) {

								myapp.player.get(0).shot++;
								hitdata.last_pos = new Vector3(hitdata.before_pos);

							} else {
								
								myapp.player.get(0).hit_area = hitdata.land_area;
							}

							myapp.player.get(0).to_hole = hitdata.tohole;

							myapp.player.get(0).hit_pos = hitdata.last_pos;
							myapp.player.get(0).cur_pos = hitdata.last_pos;
							myapp.player.get(0).land_area = "";


							myapp.cur_pos = myapp.player.get(0).cur_pos;
							myapp.distance = myapp.player.get(0).to_hole;

							myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
							myapp.hit_area = myapp.player.get(0).land_area;

							
							// Putting ends at the third shot and Approach & Putting at the fourth.
							// Each shows a popup and then ends the round after 2 s.
							if(myapp.hit_mode.equals("Putting") && myapp.player.get(0).shot>=3) {
								
								
								if(myapp.locale.getLanguage().equals("zh")) {
									
									landing_tv.setText(R.string.Stop_Tree_Putting);
									landing_tv.setVisibility(View.VISIBLE);
								} else {
									
									landing_iv.setImageResource(R.drawable.text_popup_stop_three_putting);
									landing_iv.setVisibility(View.VISIBLE);
									
								}

								
								// A hit is recorded only when it is not a replay, and either it is
								// not a test shot or the device is sm_t800.
								if(!myapp.hit_replay && (!myapp.test_shot || myapp.sm_t800)) {

									topView.drawFinishBall(hitdata.ball_2d);
									contourView1.drawFinishBall();
									
									// This writes to the activity's field. The parameter with the
									// same name is the object added to user_hits.
									Course_Test.this.hitdata.shot = myapp.player.get(0).shot;
									
									myapp.user_hits.add(hitdata);
									
									if(myapp.practice_repeat_mode == 2) {
										
										myapp.loop_shot.add(hitdata.shot);
									}
									
									runOnUiThread(new Runnable() {
										public void run() {
											
											update_ApproachMapView();
										}
									});

								}
								
								// The 2 s delay keeps the popup on screen before the next position
								// or hole.
								CountDownTimer wait_timer = new CountDownTimer(2000, 2000) {
									
									public void onTick(long millisUntilFinished) {
										
									}
									
									public void onFinish() {
										
										endPar3Mode();
									}
									
								}.start();
							}
							else if(myapp.hit_mode.equals("Approach & Putting") && myapp.player.get(0).shot>=4) {
								
								if(myapp.locale.getLanguage().equals("zh")) {
									
									play_TTS(R.string.Double_Par);

								} else {

									play_Mp3(R.raw.double_par);

								}
								
								if(myapp.locale.getLanguage().equals("zh")) {

									landing_tv.setText(R.string.Double_Par);
									landing_tv.setVisibility(View.VISIBLE);
									
								} else {

									landing_iv.setImageResource(R.drawable.text_double_par);
									landing_iv.setVisibility(View.VISIBLE);
									
								}


								
								if(!myapp.hit_replay && (!myapp.test_shot || myapp.sm_t800)) {

									topView.drawFinishBall(hitdata.ball_2d);
									contourView1.drawFinishBall();
									
									
									
									Course_Test.this.hitdata.shot = myapp.player.get(0).shot;
									
									myapp.user_hits.add(hitdata);
									
									if(myapp.practice_repeat_mode == 2) {
										
										myapp.loop_shot.add(hitdata.shot);
									}
									update_ApproachMapView();
								}
								

								CountDownTimer wait_timer = new CountDownTimer(2000, 2000) {
									
									public void onTick(long millisUntilFinished) {
										
									}
									
									public void onFinish() {
										
										endPar3Mode();
									}
									
								}.start();
							} else {

								// When the round has not ended, the field rect and top view are
								// updated for the landing spot and the next shot is set up.
								myapp.field_rect.set_fieldRect(hitdata.land_area, myapp.hit_pt, "Course_Test");

								topView_setLayoutParams();
								topView.initImgPos(false);

								set_CurrentPlayer("par3_Next");
							}

							
						}

					});

				}

			}.start();

		} catch(Exception e) {
			e.printStackTrace();
		}

	}
	
	private void endPar3Mode() {
		
		try{
			util.Debug_print("endPar3Mode");
			
			// back_pressed is checked both before and after repositioning, so a back press stops
			// the next shot at either point.
			if (back_pressed) {
				return;
		}
					
			// Mode 2 moves on to the next hole's activity. Mode 0 reloads the block position, and
			// mode 1 picks a random position and flags a green-speed change.
			if(myapp.practice_repeat_mode == 2) {	//Practice Loop
				
				goto_NextHole();
				
			} else {

				switch (myapp.practice_repeat_mode) {
				case 0:
					mRenderer.get_Block_Practice_Position();
					break;

				case 1:
					
					myapp.changed_green_speed = true;
					mRenderer.set_Random_Practice_Position();
					break;

				default:
					break;
				}

				
				if (back_pressed) {
					return;
				}

				ready_NewPar3Shot();
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}


	
}
