package com.pelbedor.golf.chipperwa4single;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.par3.PlayerAdapter;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.sensor.Sensor_Analysis;
import java.text.DecimalFormat;

public class Golf_TeeOff extends BaseActivity {
	

	private Myapp myapp;
	private Util util;
	private DebugPrint debugPrint;
	private Top_View topView;
	private Sensor_Analysis sensor_analysis;

	private TextView tohole_tv;
	private ImageView landing_iv;
	private CountDownTimer idle_timer = null;
	private TextView[] hitvalue_tv;
	private PlayerAdapter player_adapter;
	private int cur_player = 0; //index of the current player in myapp.player
	private User_Hit_Data hitdata = new User_Hit_Data(); 
	/**
	 * -1 means no ring or target was hit by the last fun-mode shot.
	 */
	private int selected_Bingo = -1;
	private final DecimalFormat fmt_1 = new DecimalFormat("0.0");
	private Contour_View contourView1;


	
	/**
	 * Handles a finished shot by golf_mode. Most results are acted on later, from CountDownTimer
	 * callbacks started here. Those callbacks run after this method returns, so the catch below
	 * does not cover them.
	 */
	private void finished_HitBall(User_Hit_Data  hitdata)
	{
		try
		{
			// The timer callbacks below read the parameter hitdata, which shadows this field, not
			// the field itself.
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
					// Landing area names are compared with equals, so a null land_area would throw
					// here and be caught below.
					if(hitdata.land_area.equals("Goal"))		//target hit
					{
						new CountDownTimer(1000, 1000){	
							@Override
							public void onFinish() {							
								get_LandingandSoudID(hitdata.land_area);
								// The shot is recorded only when it is not a replay, and either is
								// not a test shot or sm_t800 is set.
								if(!myapp.hit_replay && (!myapp.test_shot || myapp.sm_t800))
								{
									topView.drawFinishBall(hitdata.ball_2d);
									contourView1.drawFinishBall();
									
									// The shot number is copied onto hitdata before it is added to
									// user_hits. With practice_repeat_mode 2, the shot number also
									// goes to loop_shot.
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
										// After the 2 s pause, to_hole and hit_replay are reset
										// before par-3 mode is ended.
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
						// A concede counts as one more stroke, and it is added before the shot
						// number is copied to hitdata.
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
						
						// Only the concede timers are kept in idle_timer. The other timers are not
						// referenced once started.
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
						// Staying in the same area shows no popup, but OB, Water and Hazard always
						// show one even when repeated.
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

						// The wait is 2 s only when a sound was chosen. It is 250 ms when there is
						// no popup, or for Hazard, which has no sound.
						long delay_time = 2000;  
						if(sound_id == -1)
							delay_time = 250; 
												
						new CountDownTimer(delay_time, delay_time){		
							@Override
							public void onFinish() {		
								// OB never gets narration; it goes straight to Play_Next.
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
										
						// With move_hole off, a shot taken from the Green shows no popup. With
						// move_hole on, only OB shows one.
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
						
						// Goto_Next follows at once, with no delay after the popup.
						show_LandingInfo(land_area_image, text_id, sound_id);
						Goto_Next();
					}
				}
			}
			else if(myapp.golf_mode == myapp.P3_GAME_MODE)
			{
				// Distance to hole is shown only for a shot from the Green, with one decimal, e.g.
				// 12.34 m gives "12.3m".
				if(myapp.player.get(cur_player).hit_area.equals(myapp.Green))
				{
					if(myapp.use_meter_unit)  //meter
						hitvalue_tv[0].setText(fmt_1.format(hitdata.tohole) + "m");
					else
						hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(hitdata.tohole)) + "y");
				}
			
				if(hitdata.land_area.equals("Goal")) //target hit 
				{
					new CountDownTimer(2000, 2000){

						@Override
						public void onFinish() {
							
								int land_area_image = -1; 
								int sound_id = -1;
								int inMessage = -1;
								
								// In this branch sound_id carries the string resource and
								// inMessage the sound, matching show_LandingInfo's (image, text,
								// sound) order used elsewhere. A shot count above 6 leaves all
								// three at -1.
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
							// Score is strokes minus par, e.g. 4 shots on a par 3 gives +1.
							myapp.player.get(cur_player).score = myapp.player.get(cur_player).shot - myapp.selected_Courses.hole.get(myapp.current_hole).par;
							myapp.player.get(cur_player).finish_hole[myapp.current_hole] = true;
							myapp.player.get(cur_player).score_card[myapp.current_hole] = myapp.player.get(cur_player).score;
							
							// The total is rebuilt from every score_card entry, so holes not yet
							// played count with whatever value they hold.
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
					new CountDownTimer(1000, 1000){

						@Override
						public void onFinish() {
							// The concede adds one stroke before the result is picked, e.g.
							// conceding after the first shot gives 2, shown as a concede birdie. A
							// count above 6 after the increment leaves all three at -1.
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
											
							// A repeat of the same area shows no popup, except on the first shot
							// or for OB.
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
							
							if(hitdata.land_area.equals(myapp.Water))
							{
								myapp.player.get(cur_player).cur_pos = myapp.player.get(cur_player).hit_pos;
								Golf_Player play = myapp.player.get(cur_player);
								// Removing at cur_player and appending moves this player to the
								// end. Every later entry shifts down one, so with more than one
								// player the index cur_player then names the player who followed.
								myapp.player.remove(cur_player);
								myapp.player.add(play);
							}
							else if(hitdata.land_area.equals(myapp.Hazard))
							{
								myapp.player.get(cur_player).cur_pos = myapp.player.get(cur_player).hit_pos;
								Golf_Player play = myapp.player.get(cur_player);
								myapp.player.remove(cur_player);
								myapp.player.add(play);
							}
							else if(hitdata.land_area.equals(myapp.OB))
							{
								// OB costs one penalty stroke on top of the stroke already
								// counted. Water and Hazard add none. In all three cases the ball
								// goes back to hit_pos.
								myapp.player.get(cur_player).shot++;
								myapp.player.get(cur_player).cur_pos = myapp.player.get(cur_player).hit_pos;
								Golf_Player play = myapp.player.get(cur_player);
								myapp.player.remove(cur_player);
								myapp.player.add(play);
							}
							else
							{
								// ball stays in play: take the new position and distance to hole
								myapp.player.get(cur_player).to_hole = hitdata.tohole;
								// Two separate Vector3 objects are built from last_pos, so cur_pos
								// and hit_pos are not the same instance.
								myapp.player.get(cur_player).cur_pos = new Vector3(hitdata.last_pos);
								myapp.player.get(cur_player).hit_pos = new Vector3(hitdata.last_pos);
								if(myapp.use_meter_unit) //meter	
									tohole_tv.setText(getText(R.string.to_hole).toString() + ": " + fmt_1.format(hitdata.tohole) + "m");
								else
									tohole_tv.setText(getText(R.string.to_hole).toString() + ": " + fmt_1.format(util.meter2yard(hitdata.tohole)) + "y");
							}	
							
							myapp.player.get(cur_player).land_area = hitdata.land_area;
							final int play_audio = inMessage;
							
							long delay_time = 2000; 
							if(play_audio == -1)
								delay_time = 250; 

							new CountDownTimer(delay_time, delay_time){

								@Override
								public void onFinish() {
									// The image is cleared as well as hidden, so the next popup
									// does not briefly show the old one.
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
				// -1 means no target was hit. It is reset on every shot so a miss never keeps the
				// previous index.
				selected_Bingo = -1; 
				if(myapp.selected_game == 0)
				{
					// Rings are checked in list order against the distance to the hole, widened by
					// ball_radius. The first match wins, e.g. distance 1.2 with radii [1.0, 2.0]
					// and ball_radius 0.02 selects 1.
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
					// Each bingo target has its own center and radius, and the first target in
					// list order that contains the ball wins.
					for(int ii=0; ii<myapp.bingo_radius.size(); ii++)
					{
						float distance = util.getDistance(hitdata.last_pos, myapp.bingo_center.get(ii));
						if(distance < myapp.bingo_radius.get(ii) + myapp.ball_radius)
						{
							selected_Bingo = ii;
							util.Debug_print("selected_Bingo: " + selected_Bingo);
							break;
						}
					}
				}
			
				// Distance data is saved only for real shots when debugPrint exists.
				// Goto_Next_Shot runs in every case.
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
			// Only exceptions thrown before the timers are started land here. They are printed and
			// dropped, and any timer already started still fires.
			e.printStackTrace();
		}
	}
}
