package com.pelbedor.golf.chipperwa4single.trainnig;

import android.app.Dialog;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.BaseActivity;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.HitData;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;

import java.text.DecimalFormat;

/**
 * Activity screen for a single player: top view, 3D green renderer and the hit information panel.
 * Most helpers catch and print every exception, so a failure leaves the screen partly updated
 * instead of closing it.
 */
public class Course_Test extends BaseActivity {
	private Contour_View contourView1;
	private TextView distance_tv;
	private FontUtil fontutil;
	private RelativeLayout hit_information_rl;
	private TextView[] hitvalue_tv;
	private LayoutInflater inflater;
	private LinearLayout[] info_layout;
	private ImageView landing_iv;
	private TextView landing_tv;
	private GLES20SurfaceView mRenderer;
	private Myapp myapp;
	private TextView shotinfo_tv;
	private TextView[] title_iv;
	private TextView tohole_tv;
	private Top_View topView;
	private RelativeLayout topview_area;
	private Util util;
	private RelativeLayout view_report_rl;
	private final DecimalFormat fmt_1 = new DecimalFormat("0.0");
	private float to_hole;

	private void ready_NewPar3Shot() {
		try {
	    	// runOnUiThread runs at once on the UI thread, otherwise it posts. When posted, these
	    	// view changes may land after the field and top view updates below.
	    	runOnUiThread(new Runnable () {
	    		@Override
	    		public void run() {
	    			if(myapp.locale.getLanguage().equals("zh")) {
	    				if(landing_tv.getVisibility() ==  View.VISIBLE) {
	    					landing_tv.setVisibility(View.GONE);	
	    				}
	    			} else {
	    				if(landing_iv.getVisibility() ==  View.VISIBLE) {
	    					landing_iv.setVisibility(View.GONE);
	    				}
	    			}
	    		}
	    	});

			myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "ready_NewPar3Shot");
			topView_setLayoutParams();
			topView.initImgPos(false);
			set_CurrentPlayer("ready_NewPar3Shot");
			
	    	runOnUiThread(new Runnable () {
	    		@Override
	    		public void run() {
	    			if(myapp.par3_mode) {
	    				// shot is zero-based, so 0 is shown as the first shot.
	    				String shot_str = util.ordinal(myapp.player.get(0).shot+1)+" "+getString(R.string.shot_str); 
	    				shotinfo_tv.setText(shot_str);
	    			}
	    			
	    			String distance_str = "";
	    			
	    			if(myapp.use_meter_unit) {
	    				distance_str = fmt_1.format(myapp.distance)+"m"; 
	    			} else {
	    				distance_str = fmt_1.format(util.meter2yard(myapp.distance))+"y"; 
	    			}
	    			distance_tv.setText(distance_str);
	    			
	    			// Indexes hitvalue_tv by info_layout's length. Both arrays must be the same
	    			// size and built by Hit_Information_Layout first.
	    			for(int i =0;i < info_layout.length;i++) {
	    				hitvalue_tv[i].setText("");
	    			}
	    		}
	    	});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void change_TargetHoleDistance(float distance) {
		try {
			
			// Only the current hit_mode's distance is persisted. Other modes save nothing here.
			// Mode 0 is a private preferences file.
			if(myapp.hit_mode.equals("Putting")) {
				SharedPreferences sf_put = getSharedPreferences("Putting_Distance_03", 0);
				SharedPreferences.Editor put_editor = sf_put.edit();
				put_editor.putFloat("putting_dist", distance);
				put_editor.apply();
				util.Debug_print("change_TargetHoleDistance > putting_dist: "+ fmt_1.format(distance) +"m");
			}
			
			if(myapp.hit_mode.equals("Approach")) {
				SharedPreferences sf_app = getSharedPreferences("Approach_Distance_03", 0);
				SharedPreferences.Editor app_editor = sf_app.edit();
				app_editor.putFloat("approach_dist",distance);
				app_editor.apply();
				util.Debug_print("change_TargetHoleDistance > approach_dist: "+ fmt_1.format(distance) +"m");
			}
			
			// Earlier hits were measured against the old hole, so they are dropped before the hole
			// moves.
			Clear_User_Hits();
			// Flat default position. It is replaced below only in the sm_t800 course or photo
			// range case.
			myapp.hole2_pos = new Vector3(0, 0, -myapp.distance);
			
			if(myapp.sm_t800) {
				if((myapp.sel_course == -1 && myapp.practice_mode ==0) || myapp.use_photo_range) {
					util.Debug_print("myapp.green_hole_gap: "+myapp.green_hole_gap+" myapp.green_rotate_x: "+myapp.green_rotate_x+" myapp.green_rotate_z: "+myapp.green_rotate_z);
					// derive the green tilt from the height gap between ball and hole
					if(myapp.use_hole_gap && myapp.green_hole_gap != 0) {
						// Turns the ball-to-hole height gap into a green tilt. atan2(distance,
						// gap) is measured from vertical, so 90 minus it equals atan(gap/distance)
						// and keeps the gap's sign. For example, distance 3 and gap 0.1 give about
						// 88.09°, so green_rotate_x is about 1.91°. A gap of -0.1 gives about
						// -1.91°.
						float slop_degree = (float) Math.toDegrees(Math.atan2(myapp.distance, myapp.green_hole_gap));
						myapp.green_rotate_x = 90-slop_degree;
						util.Debug_print("myapp.green_hole_gap: "+myapp.green_hole_gap+" myapp.green_rotate_x: "+myapp.green_rotate_x+" slop_degree: "+slop_degree);
					}
					
					// place the hole on the tilted green
					float sin_r = (float) Math.sin(Math.toRadians(-myapp.green_rotate_x));
					float cos_r = (float) Math.cos(Math.toRadians(-myapp.green_rotate_x));
					
					// Places the hole at distance along the tilted plane, so a²+b² equals
					// distance². With 3 and 1.91°, a is about -2.998 and b is about 0.0999. b
					// comes back close to the gap it was derived from.
					float a = -myapp.distance*cos_r;
					float b = -myapp.distance*sin_r;
					
					myapp.hole_gap = b;
					myapp.hole2_pos = new Vector3(0, b, a);
					
					float print_gap = 0f;
					if(!myapp.use_hole_gap) {
						print_gap = b-0f;
					}
					util.Debug_print("myapp.distance: "+fmt_1.format(myapp.distance)+"m rotate_x: "+myapp.green_rotate_x+"° rotate_z: "+myapp.green_rotate_z+"° hole_gap: "+fmt_1.format(print_gap));

					// In photo range mode the hole position and hole_gap are still updated, but
					// the rendered green is not rotated.
					if(!myapp.use_photo_range) {
						mRenderer.set_GreenRotate(myapp.green_rotate_x, myapp.green_rotate_z, myapp.hole2_pos);
					}
				}
			}

			if(myapp.use_meter_unit) {
				distance_tv.setText(fmt_1.format(myapp.distance)+"m");
			} else {
				distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance))+"y");
			}
			
			// hole2_pt must be derived after hole2_pos is final, because setTargetGuide and the
			// player's to_hole read the new position.
			Vector2 hole = util.GraphictoImagePos(myapp.hole2_pos);
			myapp.hole2_pt = new Vector2(hole.x,hole.y);
			myapp.player.get(0).to_hole = myapp.distance;
			topView.setTargetGuide();
			set_CurrentPlayer("change_TargetHoleDistance");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void TopView_Layout() {
		try {
			topView = new Top_View(getApplicationContext());
			topView.setOnTop_ViewListner(new Top_View.Top_ViewListner() {
	
				@Override
				public void set_Hole_Position() {
					// The alert does not block: the hole is still moved to the new distance right
					// after it is shown.
					if(myapp.distance >40 && !myapp.agree_safty ) {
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
	
	private void topView_setLayoutParams() {
		try {
			if(myapp.course_folder.equals("course")) {
				// The top view takes 12% of the screen width for the "course" folder, otherwise
				// 15%. Height follows top_ratio. For example, width 1920 gives 230 or 288.
				myapp.top_width   = (int) (myapp.width*0.12);
				myapp.top_height  = (int) (myapp.top_width/myapp.top_ratio);
			} else {
				myapp.top_width   = (int) (myapp.width*0.15);
				myapp.top_height  = (int) (myapp.top_width/myapp.top_ratio);
			}
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myapp.top_width, myapp.top_height);
			topView.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void Hit_Information_Layout() {
		
		try {
			int layout_resid = myapp.locale.getLanguage().equals("zh")?R.layout.hit_information_layout_zh:R.layout.hit_information_layout;
		    View view = inflater.inflate(layout_resid, null);
		    
		    view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					// A replay is not started while a shot animation is running.
					if(mRenderer.isPlaying ==false) {
						show_LastHit_Trajectory();
					}
				}
		    });
		    
		    // These three arrays are parallel, and their order fixes the row indices used
		    // elsewhere. 0 is flight or to hole, 1 is carry or putting, 2 is ball speed, 3 is club
		    // speed, 4 is launch, 5 is direction and 6 is spin. Reordering them breaks
		    // set_HitInformation and show_info_Layout.
		    int[] info_res_id  = {R.id.flight_ll,R.id.carry_ll,R.id.ballspeed_ll,R.id.clubspeed_ll,R.id.launch_ll,R.id.direction_ll,R.id.spin_ll};
		    int[] title_res_id = {R.id.fligth_tv,R.id.carry_tv,R.id.ballspeed_tv,R.id.clubspeed_tv,R.id.launch_tv,R.id.direction_tv,R.id.spin_tv};
		    int[] value_res_id = {R.id.flight_value_tv,R.id.carry_value_tv,R.id.ballspeed_value_tv,R.id.clubspeed_value_tv,R.id.launch_value_tv,R.id.direction_value_tv,R.id.spin_value_tv};
		    
		    info_layout = new LinearLayout[info_res_id.length];
		    title_iv = new TextView[title_res_id.length];
		    hitvalue_tv = new TextView[title_res_id.length];
		    
		    float text_size = 26f;
		    
		    if(myapp.locale.getLanguage().equals("zh")) {
		    	text_size = 24f;
		    }
		    
		    for(int i =0;i < title_res_id.length;i++) {
		    	info_layout[i] = (LinearLayout) view.findViewById(info_res_id[i]);
		    	
		    	title_iv[i] = (TextView) view.findViewById(title_res_id[i]);
				fontutil.setFontSize(title_iv[i], text_size);
				title_iv[i].setTextColor(Color.WHITE);
				title_iv[i].setShadowLayer(4, 0, 0, Color.BLACK);
							
		    	hitvalue_tv[i] = (TextView) view.findViewById(value_res_id[i]);
		    	fontutil.setFontSize(hitvalue_tv[i], text_size);
		    	hitvalue_tv[i].setTextColor(Color.WHITE);
		    	hitvalue_tv[i].setShadowLayer(4, 0, 0, Color.BLACK);
				hitvalue_tv[i].setText("");
				// Every row starts hidden, and show_info_Layout then picks the visible ones for
				// the current hit area.
				info_layout[i].setVisibility(View.GONE);
		    }
		    
		    show_info_Layout();
		    
		    view_report_rl = (RelativeLayout) view.findViewById(R.id.view_report_rl);
		    
		    // The report list opens only on sm_t800. The row is hidden either way below.
		    if(myapp.sm_t800) {
		    	view_report_rl.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						show_UserHitData();
					}
			    });
		    }
		    
		    view_report_rl.setVisibility(View.GONE);
		    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			hit_information_rl.addView(view,params);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	private void show_LastHit_Trajectory() {
		
		// With no stored hits this does nothing.
		if(myapp.user_hits.size()> 0) {
			myapp.hit_replay = true;

			myapp.hitdata  = new HitData();
			myapp.hitdata.ball_speed = myapp.user_hits.get(myapp.user_hits.size()-1).hit.ball_speed;
			myapp.hitdata.ball_launch = myapp.user_hits.get(myapp.user_hits.size()-1).hit.ball_launch;
			myapp.hitdata.ball_direction = myapp.user_hits.get(myapp.user_hits.size()-1).hit.ball_direction;
			myapp.hitdata.club_direction = myapp.user_hits.get(myapp.user_hits.size()-1).hit.club_direction;
			// Only four fields are copied from the last hit. Club speed is rebuilt from ball speed
			// divided by a smash factor taken from launch.
			myapp.hitdata.club_speed = myapp.hitdata.ball_speed/util.get_smash_factor_use_Launch(myapp.hitdata.ball_launch);
			myapp.anal_data = "";
			mRenderer.HittheBall();
		}
	}
	
	private Dialog user_hit_dialog;
	private void show_UserHitData() {
		
		try {
			// A new dialog is built on each call, and the field keeps only the latest one for the
			// button handlers.
			user_hit_dialog = new Dialog(this);
			user_hit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
			user_hit_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
			// requestWindowFeature must come before setContentView, or the platform throws.
			user_hit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			user_hit_dialog.setContentView(R.layout.user_hits_dialog);

			final ListView userhit_lv = (ListView) user_hit_dialog.findViewById(R.id.userhit_lv);
			final HitBallAdapter hitballAdapter = new HitBallAdapter(getApplicationContext(),myapp.user_hits);
			userhit_lv.setAdapter(hitballAdapter);
			// Posted so the selection runs after the list has its items, scrolling to the newest
			// hit at the bottom.
			userhit_lv.post(new Runnable() {
				@Override
				public void run() {
					userhit_lv.setSelection(hitballAdapter.getCount() - 1);
				}
			});
			
			Button clear_bt = (Button) user_hit_dialog.findViewById(R.id.clear_bt);
			clear_bt.setTextColor(Color.WHITE);
			fontutil.setFontSize(clear_bt,24f);
			clear_bt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					Clear_User_Hits();
					user_hit_dialog.dismiss();
				}
			});
			
			ImageView close_iv = (ImageView) user_hit_dialog.findViewById(R.id.close_iv);
			close_iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					user_hit_dialog.dismiss();
				}
			});
			
			TextView num_tv = (TextView) user_hit_dialog.findViewById(R.id.num_tv);
			fontutil.setFontSize(num_tv,24f);
			
			TextView flight_tv = (TextView) user_hit_dialog.findViewById(R.id.flight_tv);
			fontutil.setFontSize(flight_tv,24f);
			
			TextView carry_tv = (TextView) user_hit_dialog.findViewById(R.id.carry_tv);
			fontutil.setFontSize(carry_tv,24f);
			
			if(myapp.hit_mode.equals("Putting")) {
				carry_tv.setText(getText(R.string.to_hole).toString());
			}
			
			TextView bspeed_tv = (TextView) user_hit_dialog.findViewById(R.id.bspeed_tv);
			fontutil.setFontSize(bspeed_tv,24f);
			
			TextView cspeed_tv = (TextView) user_hit_dialog.findViewById(R.id.cspeed_tv);
			fontutil.setFontSize(cspeed_tv,24f);
			
			if(myapp.hit_mode.equals("Putting")) {
				cspeed_tv.setVisibility(View.GONE);
			}
			
			TextView launch_tv = (TextView) user_hit_dialog.findViewById(R.id.launch_tv);
			fontutil.setFontSize(launch_tv,24f);
			
			if(myapp.hit_mode.equals("Putting")) {
				launch_tv.setVisibility(View.GONE);
			}
			
			TextView direction_tv = (TextView) user_hit_dialog.findViewById(R.id.direction_tv);
			fontutil.setFontSize(direction_tv,24f);
			
			TextView face_tv = (TextView) user_hit_dialog.findViewById(R.id.face_tv);
			fontutil.setFontSize(face_tv,24f);
			
	        Window window = user_hit_dialog.getWindow();
			// The window size is set after the content, at 90% of the screen in each direction.
			window.setLayout((int)(myapp.width*0.9),(int)(myapp.height*0.9));
			window.setGravity(Gravity.CENTER);
			user_hit_dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	private void clear_HitInformation() {
		for(int i =0;i < info_layout.length;i++) {
			hitvalue_tv[i].setText("");
		}
		show_info_Layout();
	}
	
	private void set_HitInformation() {
		try {
			tohole_tv.setText("");
			clear_HitInformation();
			String hit_str = "";
			
			// On the green only ball speed (sm_t800) and direction are filled. Elsewhere launch is
			// filled too. Rows 0 and 1 are left empty here.
			if(myapp.player.get(0).hit_area.equals("Green")) {
				
				if(myapp.sm_t800) {
					if(myapp.use_meter_unit) {
						 hit_str = fmt_1.format(myapp.hitdata.ball_speed)+"m/s"; 
					} else {
						 hit_str = fmt_1.format(util.mps2mph(myapp.hitdata.ball_speed))+"mph"; 
					}
					hitvalue_tv[2].setText(hit_str);
				}
				
				// Direction is shown as a sideways miss only in target hole mode on a selected
				// course and outside zh. Otherwise it is shown as a launch angle.
				if(myapp.target_hole_mode && myapp.sel_course != -1 && !myapp.locale.getLanguage().equals("zh")) {

					// sideways miss at the hole, from the launch direction
					float distance = myapp.player.get(0).to_hole*(float)Math.tan(Math.toRadians(Math.abs(myapp.hitdata.ball_direction)));
					if(myapp.hitdata.ball_direction< 0) {
						distance *= -1f;
					}
					
					// The miss in hole diameters. With a diameter of 0.108, a miss of 0.105 is
					// about 0.97. Misses within ±1 distance unit are shown in these "cu" units,
					// larger ones as the raw distance with "cl".
					float cup_ratio = distance/myapp.hole_diameter;
					double round_distance = cup_ratio;   
					
					if(distance > 1f||distance< -1f) {
						round_distance = distance/1f;
						if(round_distance > 0) {
							hit_str = getString(R.string.right_dir)+fmt_1.format(round_distance)+"cl";
						} else if(cup_ratio < 0){
							hit_str = getString(R.string.left_dir)+fmt_1.format(round_distance)+"cl";
						} else {
							hit_str = fmt_1.format(round_distance)+"cl";
						}
					} else {
						if(round_distance > 0) {
							hit_str = getString(R.string.right_dir)+fmt_1.format(round_distance)+"cu";
						} else if(round_distance < 0){
							hit_str = getString(R.string.left_dir)+fmt_1.format(round_distance)+"cu";
						} else {
							hit_str = fmt_1.format(round_distance)+"cu";
						}
					}
					
					hitvalue_tv[5].setText(hit_str);
				} else {
					if(myapp.locale.getLanguage().equals("zh")) {
					
						if(myapp.hitdata.ball_direction > 0) {
							hit_str = getString(R.string.right_dir_2)+fmt_1.format(myapp.hitdata.ball_direction)+"度";;
						} else if(myapp.hitdata.ball_direction < 0){
							hit_str = getString(R.string.left_dir_2)+fmt_1.format(myapp.hitdata.ball_direction)+"度";;
						} else {
							hit_str = fmt_1.format(myapp.hitdata.ball_direction)+"度";;
						}
					} else {
						if(myapp.hitdata.ball_direction > 0) {
							hit_str = getString(R.string.right_dir_2)+fmt_1.format(myapp.hitdata.ball_direction)+"°";;
						} else if(myapp.hitdata.ball_direction < 0){
							hit_str = getString(R.string.left_dir_2)+fmt_1.format(myapp.hitdata.ball_direction)+"°";;
						} else {
							hit_str = fmt_1.format(myapp.hitdata.ball_direction)+"°";;
						}
					}
					
					hitvalue_tv[5].setText(hit_str);
				}
			} else {
				
				if(myapp.sm_t800) {
					if(myapp.use_meter_unit) {
						 hit_str = fmt_1.format(myapp.hitdata.ball_speed)+"m/s"; 
					} else {
						 hit_str = fmt_1.format(util.mps2mph(myapp.hitdata.ball_speed))+"mph"; 
					}
					hitvalue_tv[2].setText(hit_str);
				}
				
				hit_str = fmt_1.format(myapp.hitdata.ball_launch)+"°";;
				hitvalue_tv[4].setText(hit_str);
				
				if(myapp.locale.getLanguage().equals("zh")) {
					
					if(myapp.hitdata.ball_direction > 0) {
						hit_str = getString(R.string.right_dir_2)+fmt_1.format(myapp.hitdata.ball_direction)+"度";;
					} else if(myapp.hitdata.ball_direction < 0){
						hit_str = getString(R.string.left_dir_2)+fmt_1.format(myapp.hitdata.ball_direction)+"度";;
					} else {
						hit_str = fmt_1.format(myapp.hitdata.ball_direction)+"度";;
					}
				} else {
					if(myapp.hitdata.ball_direction > 0) {
						hit_str = getString(R.string.right_dir_2)+fmt_1.format(myapp.hitdata.ball_direction)+"°";;
					} else if(myapp.hitdata.ball_direction < 0){
						hit_str = getString(R.string.left_dir_2)+fmt_1.format(myapp.hitdata.ball_direction)+"°";;
					} else {
						hit_str = fmt_1.format(myapp.hitdata.ball_direction)+"°";;
					}
				}
				
				hitvalue_tv[5].setText(hit_str);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Needs the arrays from Hit_Information_Layout. On the green, rows 0 and 1 are relabelled as
	 * to hole and putting, and launch is hidden.
	 */
	private void show_info_Layout() {
		try {
			if(myapp.player.get(0).hit_area.equals("Green")) {
				
				title_iv[0].setText(getText(R.string.to_hole));
				title_iv[1].setText(getText(R.string.ball_putting));
				
				info_layout[0].setVisibility(View.VISIBLE);
				info_layout[1].setVisibility(View.VISIBLE);
				
				if(myapp.sm_t800)	{
					info_layout[2].setVisibility(View.VISIBLE);
				} else {
					info_layout[2].setVisibility(View.GONE);
				}

				info_layout[3].setVisibility(View.GONE);
				info_layout[4].setVisibility(View.GONE);
				info_layout[5].setVisibility(View.VISIBLE);
				info_layout[6].setVisibility(View.GONE);
				
			} else {

				title_iv[0].setText(getText(R.string.ball_flight));
				title_iv[1].setText(getText(R.string.ball_carry));
				
				info_layout[0].setVisibility(View.VISIBLE);
				info_layout[1].setVisibility(View.VISIBLE);

				if(myapp.sm_t800)	{
					info_layout[2].setVisibility(View.VISIBLE);
				} else {
					info_layout[2].setVisibility(View.GONE);
				}
				
				info_layout[3].setVisibility(View.GONE);
				info_layout[4].setVisibility(View.VISIBLE);
				info_layout[5].setVisibility(View.VISIBLE);
				info_layout[6].setVisibility(View.GONE);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
