package com.pelbedor.golf.chipperwa4single;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.fun_game.GameOption_Top_View;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Golf_TeeOff extends BaseActivity {

		//layout
	private GLES20SurfaceView mRenderer;
	private RelativeLayout topview_area;
	private GameOption_Top_View option_topView;
	private Top_View topView;
	private Contour_View contourView1;
	private RelativeLayout game_option_rl;
	private RelativeLayout view_report_rl;
	private TextView setting_distance_tv;
	private TextView distance_tv;
	private TextView shot_tv;
	private TextView hits_num_tv;
	private TextView hits_tv;
	private Button retry_bt;
	private ImageView landing_iv;
	
	private TextView m1_percent_tv;
	private TextView m3_percent_tv;
	private TextView m5_percent_tv;
	private TextView m7_percent_tv;			
	private TextView m1_num_tv;
	private TextView m3_num_tv;
	private TextView m5_num_tv;
	private TextView m7_num_tv;			
	
	private int[] approach;
	
    private LinearLayout[] info_layout;
    private TextView[] hitvalue_tv;
	
	private FontUtil fontutil;
	
	private final DecimalFormat fmt_1 = new DecimalFormat("0.0");
	
	private Util util;
	private LayoutInflater inflater;	
	private DebugPrint debugPrint;
	private Myapp myapp;
    private int cur_player = 0;
    private boolean back_pressed = false;
    private boolean show_option = true;
		
	/**
	 * Full-size overlay for the game option panel; the bitmap is set through post so it runs on
	 * the UI thread once the view is attached.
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
	 * Hides the option panel, readies the ball, then recomputes the field rect before the top view
	 * is resized and its bitmap set.
	 */
	private void Game_Start(){
		try{	
			util.Debug_print(" ");
			util.Debug_print(" ");
			back_pressed = false;
			show_option = false;
			game_option_rl.setVisibility(View.GONE);
			mRenderer.set_Ball_Ready();												
			// The last argument is only a caller tag.
			myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "Game_Start");
			topView_setLayoutParams();
			topView.setImageBitmap("Game_Start",myapp.top_bitmap,mRenderer, distance_tv);																																
			Start_Golf();							
		} catch (Exception e) {
    		e.printStackTrace();
    	} 				
	}				
	private void Update_Aim_Information(){
    	try{		    		
    		// Debug output is skipped unless the debug layout is enabled.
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
	 * Builds the result panel. Inflated without a parent, so the caller's container supplies
	 * layout params. The setup runs through runOnUiThread: immediate on the UI thread, queued
	 * otherwise, so the returned view and the hit fields may not be set up yet when called from
	 * another thread.
	 */
	private View set_approach_result_View(){
		final View view= inflater.inflate(R.layout.practice_result_layout, null ,false);				
    	try{
	    	runOnUiThread(new Runnable(){
				@Override
				public void run() {
					view.setClickable(false);
					view.setFocusable(false);
					
			        // One counter per result row: par-3 mode 0 has no fourth row (m7 is hidden),
			        // so it gets 3 slots; the other handled modes get 4.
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
			        for(int i=0 ; i<approach.length ; i++ ){
			        	approach[i] = 0;
			        }						
			        
					hits_tv = view.findViewById(R.id.hits_tv);
					fontutil.setFontSize(hits_tv, 25f);
					hits_tv.setShadowLayer(4, 0, 0, Color.BLACK);
																
					hits_num_tv = view.findViewById(R.id.hits_num_tv);
					fontutil.setFontSize(hits_num_tv, 25f);
					hits_num_tv.setShadowLayer(4, 0, 0, Color.BLACK);	
	
					retry_bt= view.findViewById(R.id.retry_bt);
					retry_bt.setOnClickListener(new Button.OnClickListener() {				
						@Override
						public void onClick(View arg0) {
							Clear_User_Hits();					
						}
					});
					fontutil.setFontSize(retry_bt, 24f);
					// Retry stays hidden until hits exist; approachMapView_Clear hides it again.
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
			        	// Outside par-3 the rows are distance bands; mode 0 uses tighter bands
			        	// (1m, 1.5m, 2m) than the others (1m, 2m, 3m).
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
					
			        // Matches the 3-slot approach array for par-3 mode 0.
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
	 * Resets counters and labels to zero; hits_num_tv shows the current list size, which is 0
	 * right after Clear_User_Hits.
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
	 * The hit lists are replaced with new instances rather than emptied, so any holder of the old
	 * list keeps the old hits.
	 */
	private void Clear_User_Hits(){		 
		try{	 	
			myapp.user_hits = new ArrayList<>();
			myapp.loop_hit_tohole = new ArrayList<>();	
			myapp.loop_shot = new ArrayList<>();
			mRenderer.clear_HitData();
				
			// View resets are posted to the UI thread because this can be reached from the
			// renderer or listener callbacks.
			runOnUiThread(new Runnable(){
				@Override
				public void run() {									
					if(view_report_rl.getVisibility()==View.VISIBLE){
						view_report_rl.setVisibility(View.GONE);
					}
					clear_HitInformation();					
					topView.clear_User_Hits();
					contourView1.clear_User_Hits();										
					// The counter views exist only once the result panel has been built.
					if(approach_result_view != null){
						approachMapView_Clear();
					}
				}}); 
		} catch (Exception e) {
    		e.printStackTrace();
    	}		
	}	
	/**
	 * Field rect and top-view layout update on the calling thread; only the text and visibility
	 * changes are posted to the UI thread.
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
			        	// shot is zero-based, so 0 is shown as the ordinal of 1.
			        	String shot=util.ordinal(myapp.player.get(cur_player).shot+1)+" "+getString(R.string.shot_str);            
		            	shot_tv.setText(shot);
			        }
		            String s;
		            if (myapp.use_meter_unit) {
		                s = fmt_1.format(myapp.distance)+"m";
		            }else {
		                // myapp.distance is stored in meters and converted only for display.
		                s = fmt_1.format(util.meter2yard(myapp.distance))+"y";                        
		            } 
	    			distance_tv.setText(s);  			
	    			// Clears the per-shot readouts from the previous shot.
	    			for(int i = 0; i< info_layout.length ; i++){
	        			hitvalue_tv[i].setText("");
	    			}
	           }});							
		} catch (Exception e) {
    		e.printStackTrace();
    	}				
	}	
	private void change_TargetHoleDistance(float distance){
		try{							
			// Only practice modes 0 and 1 persist the distance; apply() writes to disk
			// asynchronously.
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
			// Changing the target invalidates every recorded hit, so they are cleared before the
			// new distance is shown.
			Clear_User_Hits();				
			if(myapp.use_meter_unit){
				distance_tv.setText(fmt_1.format(myapp.distance) +"m");
			}else{
				distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance))  +"y");					
			}						
			if(myapp.practice_mode==0){// putting mode
				// With no gap and no tilt the green is flat, so the hole sits straight ahead at
				// -distance on Z.
				if(myapp.green_hole_gap==0 && myapp.green_rotate_x == 0 && myapp.green_rotate_z ==0){
					myapp.green_rotate_x = 0;
					myapp.green_rotate_z = 0;
					myapp.hole2_pos = new Vector3(0,0,-myapp.distance);
				}else{
					if(myapp.use_hole_gap){
				    	// The slope is the angle whose rise is green_hole_gap over run distance:
				    	// distance 4 and gap 3 give atan2(4,3) = 53.13 degrees, so green_rotate_x
				    	// = 36.87.
				    	myapp.green_rotate_x = 90-(float)Math.toDegrees(Math.atan2(myapp.distance , myapp.green_hole_gap));
					}					
					float sin_a = (float)Math.sin(Math.toRadians(-myapp.green_rotate_x)); 
					float cos_a = (float)Math.cos(Math.toRadians(-myapp.green_rotate_x));
					// Tilting the hole by -rotate_x about X: with distance 4 and rotate_x 36.87,
					// cos 0.8 and sin -0.6 give pos_z = -3.2 and pos_y = 2.4.
					float pos_z = -myapp.distance * cos_a;
					float pos_y = -myapp.distance * sin_a;
					myapp.hole2_pos = new Vector3(0,pos_y,pos_z);
					// hole_gap is computed only for the debug line below and stays 0 when
					// use_hole_gap is set.
					float hole_gap=0;										
					if(!myapp.use_hole_gap){
						hole_gap = pos_y-0;
					}
					float rotate = myapp.green_rotate_x;
					util.Debug_print("myapp.distance: "+fmt_1.format(myapp.distance) +"m rotate_x: "+rotate+"\u00b0 rotate_z: "+myapp.green_rotate_z+"\u00b0 hole_gap: "+fmt_1.format(hole_gap));								
				}
				Vector3 target = new Vector3(0, 0, 0);				
				mRenderer.set_GreenRotate(myapp.green_rotate_x, myapp.green_rotate_z, target);														
			}					
			// Whatever the putting branch set, hole2_pos ends at the flat position, and the
			// top-view hole point is always derived from that.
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
	 * Creates the top-view overlay; moving the hole through it re-applies the target distance and
	 * clears the contour hits.
	 */
	private void TopView_Layout(){		
		try{	
			topView = new Top_View(getApplicationContext());						
			topView.post(new Runnable(){
				@Override
				public void run() {					
					topView.setImageBitmap("Course_Test",myapp.top_bitmap,mRenderer, distance_tv);
				} 
			});	
			topView.setOnTop_ViewListner(new Top_View.Top_ViewListner(){
			@Override
            public void set_Hole_Position() {
				// The alert is shown beyond 40 until the user agrees, but the hole still moves in
				// either case.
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
	 * The top view is 12% of the screen width for the "course" folder and 15% otherwise; height
	 * keeps top_ratio. Width 1920 gives 230 (230.4 truncated), and ratio 0.5 gives height 460.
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
}
