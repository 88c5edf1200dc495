package com.pelbedor.golf.chipperwa4single.trainnig;

import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.BaseActivity;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.User_Hit_Data;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Course practice screen. Shows the GL course, the ready prompts and a per-mode result panel that
 * counts shots by score or distance band.
 */
public class Course_Test extends BaseActivity {

	private Myapp myapp;
	private Util util;
	private FontUtil fontutil;
	private DebugPrint debugPrint;
	private Contour_View contourView1;
	private Top_View topView;

	/** Draw GOLF */
	private GLES20SurfaceView mRenderer;
	

	/** UI View*/
	private Button retry_bt;
	private RelativeLayout practice_result_rl;
	private RelativeLayout view_report_rl;
	private View approach_result_view;
	private TextView distance_tv, tohole_tv;
	private TextView hits_tv,hits_num_tv;
	private TextView m1_num_tv, m3_num_tv, m5_num_tv, m7_num_tv;
	private TextView m1_percent_tv, m3_percent_tv, m5_percent_tv, m7_percent_tv; 
	private TextView[] hitvalue_tv;
	private int[] approach;
	
	private LayoutInflater inflater;
	private RelativeLayout information_rl;
	//1. ready Ball
	private View ballready_view;
	private AlphaAnimation  blink_anim;
	private RelativeLayout ready_rl;
	private TextView ready_tv;
	
	/** User Data */
	private User_Hit_Data hitdata;
	/**
	 * One decimal place, e.g. 12.345 formats as "12.3".
	 */
	private final DecimalFormat fmt_1 = new DecimalFormat("0.0");
	private float aim_degree = 0f;		
	private float to_hole;
	private float ball_carry = 0f; 
	private float ball_flight = 0f;
	
	/**
	 * Change aim mode to front camera 
	 * And Setting target score list area
	 */
	private void change_Aim_Mode(){
		// aim_degree is read before redrawing the text, because ReDraw_Text_UI uses it. The camera
		// switches afterwards.
		try{
			aim_degree = mRenderer.check_Over_Degree();
			final String area = myapp.player.get(0).hit_area;
			
			util.ReDraw_Text_UI(area, distance_tv, myapp.distance, aim_degree, tohole_tv);

			mRenderer.set_Front_Camera();
			mRenderer.set_Aim_GreenGrid();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Update Layout 
	 */
	private void ReDraw_Unit(){
		try{
			runOnUiThread(new Runnable() {
	            public void run() {

					final String area = myapp.player.get(0).hit_area;
	        		
	        		util.ReDraw_Text_UI(area, distance_tv, myapp.distance, aim_degree, tohole_tv);

	        		// The old panel is removed before a new one is inflated, so only one result
	        		// panel is in the layout at a time.
	        		practice_result_rl.removeView(approach_result_view);
	        		approach_result_view = set_approach_result_View();
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
					practice_result_rl.addView(approach_result_view,lp);
					
					// Runs after addView so it fills the panel that was just bound.
					update_ApproachMapView();
					
					topView.setTargetGuide();
					
					
					// Shot values are written only once a ball has flown. Until then the fields
					// keep their last text.
					if(ball_flight != 0){
						

						// On the green, slot 0 shows distance to hole and slot 1 shows flight. Off
						// the green, slot 0 is flight and slot 1 is carry.
						if(myapp.player.get(0).hit_area.equals("Green")){//퍼팅 
							if(myapp.use_meter_unit){
								hitvalue_tv[0].setText(fmt_1.format(to_hole)+"m");
								hitvalue_tv[1].setText(fmt_1.format(ball_flight)+"m");
							}else{
								hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(hitdata.tohole))+"y");
								hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(ball_flight))+"y");
							}
						}else{
							// Slot 2 (ball speed) is filled only with sm_t800.
							if(myapp.sm_t800){
								if(myapp.use_meter_unit){
									hitvalue_tv[2].setText(fmt_1.format(myapp.hitdata.ball_speed)+"m/s");
								}else{
									hitvalue_tv[2].setText(fmt_1.format(util.mps2mph(myapp.hitdata.ball_speed))+"mph");
								}
							}
							
							
							if(myapp.use_meter_unit){			
								hitvalue_tv[0].setText(fmt_1.format(ball_flight)+"m");
								hitvalue_tv[1].setText(fmt_1.format(ball_carry)+"m");
								}
								else{
								hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(ball_flight))+"y");
								hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(ball_carry))+"y");
								}
						}
						
					}
					
					
	            }
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	
	
	private void Ready_Layout(){
		try{
			
			// Chinese locale shows a text label instead of the image popup. Both variants are
			// added hidden (GONE) and shown elsewhere.
			if(myapp.locale.getLanguage().equals("zh")){
			ready_tv = new TextView(getApplicationContext());
			ready_tv.setText(getString(R.string.Ready));

			fontutil.setFontSize(ready_tv, 78f+4f);
			ready_tv.setTextColor(Color.YELLOW);
			
			ready_tv.setShadowLayer(8.0f, 0, 0, Color.BLACK);
			

			RelativeLayout.LayoutParams params = 
			new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.WRAP_CONTENT,
			    RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.setMargins(0, (int)(myapp.height*0.3), 0, 0);
			ready_tv.setLayoutParams(params);

			information_rl.addView(ready_tv);
			ready_tv.setVisibility(View.GONE);
			}else{
				
				// With inJustDecodeBounds, decodeResource only fills outWidth/outHeight and loads
				// no pixels. The size is all that is needed to keep the image's aspect ratio.
				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(getResources(), R.drawable.text_popup_get_ready, options);
				
				int get_ready_width = (int)(myapp.width*0.4);
				// Height follows the image ratio. On a 1080-wide screen the popup is 432 wide, and
				// a 400x100 image gives 108 high.
				int get_ready_height = (int)(get_ready_width*((float)options.outHeight/(float)options.outWidth));
				
				ready_rl = new RelativeLayout(getApplicationContext());
				ready_rl.setBackgroundResource((R.drawable.text_popup_get_ready));
				RelativeLayout.LayoutParams params = 
				new RelativeLayout.LayoutParams(
				get_ready_width,
				get_ready_height);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.setMargins(0, (int)(myapp.height*0.2), 0, 0);
				ready_rl.setLayoutParams(params);

				information_rl.addView(ready_rl);

				ready_rl.setVisibility(View.GONE);
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		
	}

	private void set_Ball_Layout(){
		try{
			ballready_view = inflater.inflate(R.layout.readyball_layout, null);
			TextView set_ball_tv = (TextView)ballready_view.findViewById(R.id.set_ball_tv);
			fontutil.setFontSize(set_ball_tv, 32f);
			set_ball_tv.setTextColor(Color.WHITE);
			set_ball_tv.setShadowLayer(1.0f, 0, 0, Color.BLACK);
			
			
			// Tapping the prompt is only wired up with sm_t800.
			if(myapp.sm_t800){
				set_ball_tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myapp.Ball_Ready = true;

						getReady2("set_ball_tv");

						// Interval equals total time, so this acts as a single 2-second delay
						// before Ball_Ready is cleared again.
						new CountDownTimer(2000, 2000) { // Ball Ready

							public void onTick(long millisUntilFinished) {}	
							
							public void onFinish() {
								myapp.Ball_Ready = false;
								getReadyOFF2(true);
							}
						}.start();
					}
				});
			}
			
			
			// Blinks between 30% and full opacity every second, repeating until the view is
			// cleared.
			blink_anim=new AlphaAnimation(0.3f, 1.0f);
			blink_anim.setDuration(1000);
			blink_anim.setStartOffset(100);
			blink_anim.setRepeatMode(Animation.RESTART);
			blink_anim.setRepeatCount(Animation.INFINITE);
			set_ball_tv.startAnimation(blink_anim);
			
	        // On a 1080x1920 screen this gives a 378x384 box, 19 px above the bottom.
	        int set_ball_width = (int)(myapp.width*0.35);
	        
	        int set_ball_height = (int)(myapp.height*0.2);
			
			RelativeLayout.LayoutParams params = 
			new RelativeLayout.LayoutParams(
					set_ball_width,set_ball_height);

			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.bottomMargin = (int)(myapp.height*0.01);
			
			information_rl.addView(ballready_view, params);
			ballready_view.setVisibility(View.GONE);
		}catch(Exception e){
			e.printStackTrace();
		}

		
	}
	private void Update_Aim_Information(){
		try{
			// Debug output is produced only when the debug layout is shown, and only if debugPrint
			// exists.
			if(!myapp.show_debug_layout){
				return;
			}
			float[] debug_info = mRenderer.aim_results;
			if(debugPrint != null){ debugPrint.Aiming_Info(debug_info);	}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	private void Update_Trajectory_Info(){
		try{
			// Same gate as the aim info. This also prints the sensor debug line.
			if(!myapp.show_debug_layout){
				return;
			}
			
			float[] debug_info = mRenderer.simul_hit_pos;
			if(debugPrint != null){ 
				debugPrint.Trajectory_Info(debug_info);
				debugPrint.sensor_debug_print_1();
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * Builds the result panel for the current mode. If called on the UI thread, runOnUiThread runs
	 * the body at once, so the returned view and the m*_tv fields are filled before the caller
	 * adds it. From another thread the view comes back empty and is filled later.
	 */
	private View set_approach_result_View(){
		final View view =
		inflater.inflate(R.layout.practice_result_layout, null,false);

		try{
			runOnUiThread(new Runnable() {
	            public void run() {
					
	        		view.setClickable(false);
	        		view.setFocusable(false);
	        		
					// Par-3 putting uses three score slots, matching the hidden fourth row (m7)
					// below. The other listed modes use four.
					if(myapp.par3_mode){
						
						if(myapp.hit_mode.equals("Putting")){
							approach = new int[3];
						}
						if(myapp.hit_mode.equals("Approach & Putting")){
							approach = new int[4];
						}
					}else{
						if(myapp.hit_mode.equals("Putting")){
							approach = new int[4];
						}
						if(myapp.hit_mode.equals("Approach")){
							approach = new int[4];
						}
					}
					
					// Counters restart at zero whenever the panel is rebuilt.
					for (int i = 0; i < approach.length; i++)
						approach[i] = 0;
					
					hits_tv = (TextView)view.findViewById(R.id.hits_tv);
					fontutil.setFontSize((TextView)hits_tv, 25f);
					hits_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					hits_num_tv = (TextView)view.findViewById(R.id.hits_num_tv);
					fontutil.setFontSize((TextView)hits_num_tv, 25f);
					hits_num_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					retry_bt = (Button)view.findViewById(R.id.retry_bt);
					retry_bt.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View arg0) {
							Clear_User_Hits();
						}
					});
					fontutil.setFontSize(retry_bt, 24f);
					retry_bt.setVisibility(View.GONE);
					
					TextView m1_tv = (TextView)view.findViewById(R.id.m1_tv);
					fontutil.setFontSize(m1_tv, 25f);
					m1_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					if(myapp.par3_mode){
						if(myapp.hit_mode.equals("Putting")){
							m1_tv.setText(getString(R.string.Birdie));
						}
						if(myapp.hit_mode.equals("Approach & Putting")){
							m1_tv.setText(getString(R.string.Birdie));
						}
					}else{
						m1_tv.setText(getString(R.string.Holein));
					}
					
					TextView m3_tv = (TextView)view.findViewById(R.id.m3_tv);
					fontutil.setFontSize(m3_tv, 25f);
					m3_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					if(myapp.par3_mode){
						if(myapp.hit_mode.equals("Putting")){
							m3_tv.setText(getString(R.string.Par));
						}
						if(myapp.hit_mode.equals("Approach & Putting")){
							m3_tv.setText(getString(R.string.Par));
						}
					}else{
						if(myapp.use_meter_unit){
							m3_tv.setText("~1m");
						}else{
							m3_tv.setText("~1y");
						}
					}
					
					TextView m5_tv = (TextView)view.findViewById(R.id.m5_tv);
					fontutil.setFontSize(m5_tv, 25f);
					m5_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					if(myapp.par3_mode){
						if(myapp.hit_mode.equals("Putting")){
							m5_tv.setText(getString(R.string.Bogey));
						}
						if(myapp.hit_mode.equals("Approach & Putting")){
							m5_tv.setText(getString(R.string.Bogey));
						}
					}else{
						if(myapp.use_meter_unit){
							m5_tv.setText(" ~2m");
							if(myapp.hit_mode.equals("Putting")){						
								m5_tv.setText(" ~1.5m");
							}
						}else{
							m5_tv.setText("~2y");
							if(myapp.hit_mode.equals("Putting")){
								m5_tv.setText("~1.5y");
							}							
						}
					}
					
					TextView m7_tv = (TextView)view.findViewById(R.id.m7_tv);
					fontutil.setFontSize(m7_tv, 25f);
					m7_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					if(myapp.par3_mode){
						if(myapp.hit_mode.equals("Putting")){
							m7_tv.setVisibility(View.GONE);
						}
						if(myapp.hit_mode.equals("Approach & Putting")){
							m7_tv.setText(getString(R.string.Double_bogey));
						}
					}else{
						if(myapp.use_meter_unit){
							m7_tv.setText("~3m");
							if(myapp.hit_mode.equals("Putting")){
								m7_tv.setText("~2m");
							}
						}else{
							m7_tv.setText("~3y");
							if(myapp.hit_mode.equals("Putting")){
								m7_tv.setText("~2y");
							}							
						}
					}
					
					m1_num_tv = (TextView)view.findViewById(R.id.m1_num_tv);
					fontutil.setFontSize(m1_num_tv, 25f);
					m1_num_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					m3_num_tv = (TextView)view.findViewById(R.id.m3_num_tv);
					fontutil.setFontSize(m3_num_tv, 25f);
					m3_num_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);

					m5_num_tv = (TextView)view.findViewById(R.id.m5_num_tv);
					fontutil.setFontSize(m5_num_tv, 25f);
					m5_num_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);

					m7_num_tv = (TextView)view.findViewById(R.id.m7_num_tv);
					fontutil.setFontSize(m7_num_tv, 25f);
					m7_num_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					if(myapp.par3_mode){
						if(myapp.hit_mode.equals("Putting")){
							m7_num_tv.setVisibility(View.GONE);
						}
					}
					
					m1_percent_tv = (TextView)view.findViewById(R.id.m1_percent_tv);
					fontutil.setFontSize(m1_percent_tv, 25f);
					m1_percent_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					m3_percent_tv = (TextView)view.findViewById(R.id.m3_percent_tv);
					fontutil.setFontSize(m3_percent_tv, 25f);
					m3_percent_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					m5_percent_tv = (TextView)view.findViewById(R.id.m5_percent_tv);
					fontutil.setFontSize(m5_percent_tv, 25f);
					m5_percent_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					m7_percent_tv = (TextView)view.findViewById(R.id.m7_percent_tv);
					fontutil.setFontSize(m7_percent_tv, 25f);
					m7_percent_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					if(myapp.par3_mode){
						if(myapp.hit_mode.equals("Putting")){
							m7_percent_tv.setVisibility(View.GONE);
						}
					}
					
	            }
	        });
		}catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}
	
	private void approachMapView_Clear(){
		try{
			// The hit count comes from user_hits. After Clear_User_Hits that list is new, so this
			// shows 0.
			hits_num_tv.setText("" + myapp.user_hits.size());
			
			for (int i = 0; i < approach.length; i++)
				approach[i] = 0;
			

			retry_bt.setVisibility(View.GONE);

			m1_num_tv.setText("" + 0);
			m1_percent_tv.setText("" + 0 + "%");

			m3_num_tv.setText("" + 0);
			m3_percent_tv.setText("" + 0 + "%");
			
			m5_num_tv.setText("" + 0);
			m5_percent_tv.setText("" + 0 + "%");
			
			m7_num_tv.setText("" + 0);
			m7_percent_tv.setText("" + 0 + "%");
		}catch(Exception e ){
			e.printStackTrace();
		}
	}

	private void Clear_User_Hits(){
		try{
			// Shared hit lists are replaced with new empty lists rather than cleared in place.
			myapp.user_hits = new ArrayList<>();
			myapp.loop_hit_tohole = new ArrayList<>();
			myapp.loop_shot = new ArrayList<>();
			// Renderer data is cleared on the calling thread. View changes are posted to the UI
			// thread below.
			mRenderer.clear_HitData();
			runOnUiThread(new Runnable(){
				public void run(){
					if(View.VISIBLE == view_report_rl.getVisibility()){
						view_report_rl.setVisibility(View.GONE);
					}
					clear_HitInformation();
					topView.clear_User_Hits();
					contourView1.clear_User_Hits();

					// The result panel exists only after ReDraw_Unit has run once. Before that,
					// its fields are unbound.
					if(approach_result_view != null)
					approachMapView_Clear();
				}
			});
		}catch(Exception e ){
			e.printStackTrace();
		}
	}
}
