package com.pelbedor.golf.chipperwa4single;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import com.pelbedor.golf.chipperwa4single.fun_game.GameOption_Top_View;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.chipperwa4single.trainnig.HitBallAdapter;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.HitData;
import com.pelbedor.golf.library.common.OnSingleClickListener;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Golf_TeeOff extends BaseActivity {

	private Myapp myapp;

	private FontUtil fontutil;
	private Util util;

	private View gui_view;
	private LayoutInflater inflater;

	private GLES20SurfaceView mRenderer;
	private GameOption_Top_View option_topView;
	private TextView next_player_tv;
	private TextView tohole_tv;

	private final DecimalFormat fmt_1=new DecimalFormat("0.0");
	private int cur_player=0;

	private ImageView[] bingo_iv;
	private TextView[] dist_tv;

	private void Game_Information_Layout(){
		try{
		   // selected_game 0 builds the nearpin score board and 1 builds the 3x3 board; any
		   // exception leaves the board partly built.
		   if(myapp.selected_game==0){
			View view = inflater.inflate(R.layout.nearpin_board, null);
			int[] id={R.id.text_0_0,R.id.text_1_0,R.id.text_2_0};
		    title_team_tv=new TextView[id.length];
		    for(int i=0;i<id.length;i++){
				title_team_tv[i]=(TextView)view.findViewById(id[i]);
				fontutil.setFontSize(title_team_tv[i], 26);
			}
		    set_Player_Info();
		    
		    int[] id_t={R.id.text_0_1,R.id.text_0_2,R.id.text_0_3,R.id.text_0_4};
		    title_meter_tv=new TextView[id_t.length];
		    for(int i=0;i<title_meter_tv.length;i++){
		    	title_meter_tv[i]=(TextView)view.findViewById(id_t[i]);
		    	title_meter_tv[i].setTextColor(Color.WHITE);
		    	fontutil.setFontSize(title_meter_tv[i], 26);
		    	title_meter_tv[i].setShadowLayer(4, 0, 0, Color.BLACK);
		    }
		    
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
		    	
		    	// Each team's result list gets one zero per score column before set_Game_Score
		    	// runs, so lists and text arrays stay the same length.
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
				   // Views are looked up by name, so the layout must define bingo_1 to bingo_9 and
				   // dist_tv_1 to dist_tv_9.
				   int index=getResources().getIdentifier("bingo_"+(i+1), "id", getPackageName());
		    	   bingo_iv[i]=(ImageView)view.findViewById(index);
		    	   
		    	   index=getResources().getIdentifier("dist_tv_"+(i+1), "id", getPackageName());
		    	   dist_tv[i]=(TextView)view.findViewById(index);
		    	   fontutil.setFontSize(dist_tv[i], 40);
		    	   dist_tv[i].setTextColor(Color.WHITE);
		    	   dist_tv[i].setShadowLayer(8, 0, 0, Color.BLACK);
		    	   dist_tv[i].setVisibility(View.GONE);
		    	   
				   if(myapp.sm_t800){
					   // The tag carries the cell index 0 to 8 so one listener shape serves every
					   // cell.
					   bingo_iv[i].setTag(i);
			    	   bingo_iv[i].setOnClickListener(new OnSingleClickListener() {
							@Override
							public void onSingleClick(View v) {
								int index=(Integer)v.getTag();
								next_player_tv.setVisibility(View.GONE);
								// The shot is counted before the result is checked; null marks a
								// tapped cell rather than a measured hit.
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
	
	private TextView[] hitvalue_tv;
	private TextView[] title_iv;
	private LinearLayout[] info_layout;
	private RelativeLayout view_report_rl;
	
	private void Hit_Information_Layout(){
		try{
			int layout_id=0;
			  // Chinese uses its own layout and a smaller font size of 24 instead of 26.
			  if(myapp.locale.getLanguage().equals("zh")) layout_id=R.layout.hit_information_layout_zh;
			  else layout_id=R.layout.hit_information_layout;
			  
			  View view = inflater.inflate(layout_id, null);
			  view.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A tap replays only while no flight is playing, so a running trajectory is
					// not restarted.
					if(!mRenderer.isPlaying) {
						show_LastHit_Trajectory();
					}
				}
			  });
				   
			   // These three id arrays must keep the same length and order; indices 2, 4 and 5 are
			   // written as ball speed, launch and direction, and show_info_Layout toggles rows by
			   // index.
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
				   
				   // Rows start hidden; show_info_Layout reveals the ones that fit the current
				   // player's hit area.
				   info_layout[i].setVisibility(View.GONE);
			   }

			   show_info_Layout();
			   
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
	
	private void show_LastHit_Trajectory(){
		try{
			// Nothing is replayed when no hit is stored; only the newest entry is used.
			if(myapp.user_hits.size()>0){   //last data;
	    		// The replay flag and the cleared anal_data are set before HittheBall so the
	    		// renderer runs this as a replay of a copied HitData.
	    		myapp.hit_replay=true;
	    		
	    		myapp.hitdata=new HitData();
	    		myapp.hitdata.ball_speed=myapp.user_hits.get(myapp.user_hits.size()-1).hit.ball_speed;
	    		myapp.hitdata.ball_launch=myapp.user_hits.get(myapp.user_hits.size()-1).hit.ball_launch;
	            myapp.hitdata.ball_direction=myapp.user_hits.get(myapp.user_hits.size()-1).hit.ball_direction;
	            myapp.hitdata.club_direction=myapp.user_hits.get(myapp.user_hits.size()-1).hit.club_direction;
	            // Club speed is derived as ball speed divided by the smash factor for that launch
	            // angle; ball speed 60 with a factor of 1.5 gives 40.
	            myapp.hitdata.club_speed=myapp.hitdata.ball_speed/util.get_smash_factor_use_Launch(myapp.hitdata.ball_launch);
		    	
		    	myapp.anal_data="";
	    		mRenderer.HittheBall();
	    	}
		}catch(Exception e){e.printStackTrace();}
	}
	
	private Dialog user_hit_dialog;
	
	private void show_UserHitData(){
		try{
			 user_hit_dialog =new Dialog(this);
  	         // A transparent background with dimming cleared lets the game stay visible behind the
  	         // list.
  	         user_hit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
  	         user_hit_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
  	         // requestWindowFeature has to come before setContentView, or Android throws.
  	         user_hit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
  	         user_hit_dialog.setContentView(R.layout.user_hits_dialog);
  	             
    	     final ListView userhit_lv=(ListView)user_hit_dialog.findViewById(R.id.userhit_lv);
    	     final HitBallAdapter hitballAdapter=new HitBallAdapter(getApplicationContext(), myapp.user_hits);
    	     userhit_lv.setAdapter(hitballAdapter);
    	     
    	     // Posting waits until the list is laid out, then scrolls to the last, newest hit.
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
         
         // In practice_mode 0 the carry column is relabelled as to-hole, and the club speed and
         // launch columns are hidden.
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
 		 // The dialog takes 90% of myapp.width and myapp.height.
 		 window.setLayout((int) (myapp.width* 0.9), (int) (myapp.height* 0.9));
 		 window.setGravity(Gravity.CENTER);
 		 user_hit_dialog.show();  
	  }catch(Exception e){e.printStackTrace();}
	}
	
	/**
	 * Besides blanking values, this recomputes row visibility, because the hit area may have
	 * changed since the last shot.
	 */
	private void clear_HitInformation(){
		try{
			for(int i=0;i<info_layout.length;i++){
				hitvalue_tv[i].setText("");
			}
			show_info_Layout();
		}catch (Exception e){e.printStackTrace();}
	}
	
	private void set_HitInformation(){
		try{
			// Old values are cleared first so figures from the previous shot never remain next to
			// the new ones.
			tohole_tv.setText("");
			clear_HitInformation();
			if(myapp.player.get(cur_player).hit_area.equals("Green")){
				if(myapp.target_hole_mode&&myapp.sel_course!=-1){
					// Sideways miss at the hole is to_hole times tan of the absolute direction,
					// with the sign put back after; for example, to_hole 10 and direction -5.71°
					// give tan ≈ 0.1, so hit_dist ≈ -1.0 (left).
					float hit_dist=myapp.player.get(cur_player).to_hole*(float)Math.tan(Math.toRadians(Math.abs(myapp.hitdata.ball_direction)));
					if(myapp.hitdata.ball_direction<0)hit_dist*=-1;
					// Expresses the same miss in hole diameters; with a diameter of 0.1, an offset
					// of 0.05 gives 0.5.
					float hole_diff=hit_dist/myapp.hole_diameter;  //diameter
					
					// Misses beyond ±1 are shown as "cl" with one cl equal to 1.0 of hit_dist, so
					// 2.5 reads "R2.5cl"; smaller misses are shown in hole diameters as "cu".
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
				    // The sign of ball_direction only picks the R or L prefix; the number is
				    // always shown as a magnitude with one decimal.
				    if(myapp.hitdata.ball_direction>0) hitvalue_tv[5].setText("R"+fmt_1.format(myapp.hitdata.ball_direction)+"°");
				    else if(myapp.hitdata.ball_direction<0) hitvalue_tv[5].setText("L"+fmt_1.format(Math.abs(myapp.hitdata.ball_direction))+"°");
				    else hitvalue_tv[5].setText(" "+fmt_1.format(myapp.hitdata.ball_direction)+"°");
				}
			}else{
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

	private void show_info_Layout(){
		try{
			 // On the green only rows 0, 1 and 5 show, and rows 0 and 1 are relabelled as to-hole
			 // and putting; this method never shows rows 3 or 6.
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
	
    private RelativeLayout game_information_rl,hit_information_rl;
	
	private RelativeLayout loading_rl,loagingbg_left,loagingbg_right;
	private SeekBar loading_bar;
	
	private void Loading_Layout(){ //loading frame
		try{	
			loading_rl=(RelativeLayout)gui_view.findViewById(R.id.loading_rl);
			
			View view = inflater.inflate(R.layout.loading_layout,null);
			loading_bar=(SeekBar)view.findViewById(R.id.loading_bar);
			loading_bar.getProgressDrawable().setColorFilter(0xFF1D7709, PorterDuff.Mode.SRC_IN);
			// Measured height is still 0 before layout, so the thumb is built in a pre-draw pass
			// that removes itself after one run.
			loading_bar.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
				     @Override
				     public boolean onPreDraw() {

						Bitmap bm = BitmapFactory.decodeResource(getResources(), R.drawable.golf_cart);
						int h=loading_bar.getMeasuredHeight();
						// Thumb width keeps the bitmap's aspect ratio at the bar's height; a
						// 200x100 bitmap on a 40-pixel bar becomes 80x40.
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
	
	private void close_LoadingLayout(){
		try{
			// A fun game always starts with player 0 and only the nearpin game needs its target
			// labels; every other mode starts play directly.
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
						// The distance alert appears only after loading has closed, in P3 mode,
						// when distance is over 40 and the user has not yet agreed.
						if(myapp.distance>40&&!myapp.agree_safty){
							show_Distance_Alert();
						}
					}
				}
			});
		}catch(Exception e){e.printStackTrace();}
	}
	
	private TextView[] title_team_tv,title_meter_tv;
	private TextView[] team_0_tv,team_1_tv;
	private ArrayList<Integer> red_team_resut,blue_team_resut;
	
	/**
	 * Column 0 is fixed text; columns 1 to 3 take nearpin_radius entries 0 to 2, so that list
	 * needs at least three values.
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

}
