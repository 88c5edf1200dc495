package com.pelbedor.golf.chipperwa4single.openGLES20;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.Ball_Trajectory_Data;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.object.Banner_Board;
import com.pelbedor.golf.library.object.Green_Grid20;
import com.pelbedor.golf.library.trajectory.Ball_Pos;
import com.pelbedor.golf.library.trajectory.PreTrajectoryTask;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Renderer that runs the shot simulation for the current player, turns its segments into one
 * animation path, and drives the front, ball and hole cameras from touch gestures.
 */
public class GLES20SurfaceView implements GLSurfaceView.Renderer {

	private DecimalFormat fmt_1;
	private DecimalFormat fmt_2;
	private DecimalFormat fmt_4;
	private DecimalFormat fmt_r;
	private DecimalFormat fmt_r2;

	private final Context context;
	private float t_cam_angle, t_cam_angle_org;			// manual camera rotation in ball view
	private float cam_angle_org;
	private float move_cam_range;
	private float arrow_scale;
	public float aim_distance, course_distance;
	private float cam_radius, cam_radius_org;
	private double top_distance, top_distance_org;
	private float hole_to_endball;
	private boolean ball_is_back;
	private boolean back_pressed;
	public ArrayList<Ball_Trajectory_Data> simul_hit_pos;
	private Util util;
	private Myapp myapp;
	private boolean isFlying;
	public boolean isPlaying;
	private ArrayList<Integer> bound_step;
	private long start_time;
	private ArrayList<Vector3> fly_ball, aim_line;
	private ArrayList<Float> ball_spin, ball_dir;
	private ArrayList<Float> flight_distances;
	private ArrayList<ArrayList<Vector3>> aim_trajectorys;
	private ArrayList<Vector3> cur_hit_pos;
	private float flight_distance;
	private boolean ballview;
	public boolean holeview;
	private int ground_bounce;
	private int hit_holepin_step;
	private Vector3 hit_pos, end_ball_pos;
	private Vector3 old_hit_pos;
	private Vector3 cur_ball_pos;
	private Vector3 eyeDir;
	private Vector3 targetDir;
	private PreTrajectoryTask trajectory_async;
	private float before_distance;
	private int before_ball_step;
	private Vector3 before_ball_pos;
	private float arrow_move;
	private float approach_arrow, putting_arrow;
	private boolean show_last_ball;
	private boolean target_Draw;
	private int ball_step;
	private int f_bouncing;
	private int f_bouncing_before;
	private boolean move_camera;
	private float aim_degree;
	private GLES20SurfaceView2Linstner mListner;
	private Green_Grid20 green_grid;
	private int cur_player;
	public boolean moving_target;
	private Model daemodel, pinflag;
	private Banner_Board banner_board;
	private String land_area;

	/**
	 * Simulates a shot from cur_ball_pos and either starts the flight animation or jumps straight
	 * to the end position. Blocks the calling thread until the simulation returns.
	 */
	public void HittheBall() {
		try {
			// Returns before any state is reset, so a shot requested after back is pressed leaves
			// the previous shot's data untouched.
			if (back_pressed) return;
			
			if (green_grid!=null) green_grid.readyDraw = false;

			aim_trajectorys = new ArrayList<ArrayList<Vector3>>();
			aim_line = null;
			// Copied rather than shared so that is_same_hit_position can later compare it with a
			// moved hit_pos.
			old_hit_pos = new Vector3(hit_pos);
			show_last_ball = false;
			ballview = false;
			holeview = false;
			hit_holepin_step = -1;
			flight_distance = 0;

			flight_distances = new ArrayList<Float>();
			land_area = "Green";

			cur_hit_pos = new ArrayList<Vector3>();
			cur_hit_pos.add(new Vector3(cur_ball_pos));
			
			util.Debug_print(" ");
			util.Debug_print("HittheBall: vel: "+fmt_1.format(myapp.hitdata.ball_speed)+"m/s launch: "+fmt_1.format(myapp.hitdata.ball_launch)+"° dir: "+fmt_1.format(myapp.hitdata.ball_direction)+
				"° area: "+myapp.player.get(cur_player).hit_area+" ground: "+ fmt_1.format(myapp.player.get(cur_player).cur_pos.y));

			String hit_area = myapp.player.get(cur_player).hit_area;

			trajectory_async = new PreTrajectoryTask(context,cur_ball_pos,hit_area,myapp.cam_angle);

			trajectory_async.setOnPreTrajectoryTaskLinstner(new PreTrajectoryTask.PreTrajectoryTaskLinstner() {	
				@Override
				public void start_PreTrajectory() {
					mListner.start_PreTrajectory();
				}
				@Override
				public void end_PreTrajectory() {
					mListner.end_PreTrajectory();
				}	
			});

			// get() waits for the task to finish. A null result means no trajectory was produced
			// and is reported through Trajectory_Error.
			simul_hit_pos = (ArrayList<Ball_Trajectory_Data>) trajectory_async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
		
			if (simul_hit_pos!=null ) {
				myapp.player.get(cur_player).shot++;

				util.Debug_print("myapp.player.get(cur_player).shot: "+myapp.player.get(cur_player).shot);
				mListner.hit_the_Ball();
				hit_holepin_step = -1;

				bound_step = new ArrayList<Integer>();
				fly_ball = new ArrayList<Vector3>();
				ball_spin = new ArrayList<Float>();
				ball_dir = new ArrayList<Float>();
				int b_count = 0;
	
				// Joins all segments into flat lists with one entry per point, so fly_ball,
				// ball_spin and ball_dir stay index-aligned.
				for (int s=0; s<simul_hit_pos.size(); s++){							
					// If several segments are marked "Pin", the last one wins.
					if (simul_hit_pos.get(s).land_area.equals("Pin")) {
						hit_holepin_step = s;
					}
										
					for (int i=0; i<simul_hit_pos.get(s).ball.size(); i++) {
						fly_ball.add(simul_hit_pos.get(s).ball.get(i));
						ball_spin.add(simul_hit_pos.get(s).spin.get(i));
						ball_dir.add(simul_hit_pos.get(s).axis.get(i));
					}
					
					// bound_step holds the running point count at the end of every segment except
					// the last, which marks the bounce indices in fly_ball. For segment sizes 40,
					// 15 and 10 it becomes [40, 55], and fly_ball holds 65 points.
					if (s<simul_hit_pos.size()-1){
						b_count = b_count + simul_hit_pos.get(s).ball.size();
						bound_step.add(b_count);
					}
				}

				util.Debug_print("bound_step: "+ bound_step.toString());

				ground_bounce = 0;

				// ground_bounce is 1 only when the very first segment hits the pin.
				if (hit_holepin_step!=-1) {
					// 땅볼
					if (hit_holepin_step == 0) {
						ground_bounce = 1;
					} else {
						ground_bounce = 0;
					}
				}

				end_ball_pos = fly_ball.get(fly_ball.size()-1);
			
				hole_to_endball = util.getDistance(util.getHoldePos(), end_ball_pos);

				util.Debug_print("end_ball_pos: "+end_ball_pos.toString()+" hole_to_endball: "+hole_to_endball);
				land_area = simul_hit_pos.get( simul_hit_pos.size()-1).land_area;

				// Both directions are angles seen from hit_pos relative to the hole line. If the
				// hole is at 90° and the first landing is at 93°, flight_direction is 3.
				float hit_to_hole_deg = util.getAngle(hit_pos, util.getHoldePos());
				float hit_to_first_deg = util.getAngle(hit_pos, simul_hit_pos.get(0).last_ball);
				myapp.flight_direction = hit_to_first_deg - hit_to_hole_deg;
			
				float hit_to_lastball_deg = util.getAngle(hit_pos, end_ball_pos);
				myapp.end_direction = hit_to_lastball_deg - hit_to_hole_deg;

				if ( myapp.sm_t800 ) {
					System.out.println(" ");
					util.Debug_print("hit_finish_ball: vel: "+fmt_1.format(myapp.hitdata.ball_speed)+"m/s launch: "+fmt_1.format(myapp.hitdata.ball_launch)+"° dir: "+fmt_1.format(myapp.hitdata.ball_direction)+
						"° area: "+myapp.player.get(cur_player).hit_area+" ground: "+ fmt_1.format(myapp.player.get(cur_player).cur_pos.y));
					System.out.println("bound_step.size(): " + bound_step.size() + " ----------------");
			
					float run_carry = 0;
		
					for (int i=0; i<simul_hit_pos.size(); i++) {
						String rc = "trajectory: ";

						if (myapp.has_rolling && i==simul_hit_pos.size()-1) {
								   rc = myapp.back_spin? "  -rolling: " : "   rolling: ";
							}
							
							// Segment 0 is normally left out of run_carry. With a single segment
							// its carry is added once by the next line.
							if (i>0) run_carry = run_carry + simul_hit_pos.get(i).carry;

							if (simul_hit_pos.size()==1) run_carry = run_carry + simul_hit_pos.get(i).carry;

							System.out.println(rc+i +" vel: "+ fmt_r.format(simul_hit_pos.get(i).pre_velocity) +
										" ttl: " + fmt_r2.format(simul_hit_pos.get(i).total) +
										" c: " + fmt_r2.format(simul_hit_pos.get(i).carry) +
										" h: " + fmt_2.format(simul_hit_pos.get(i).height) + 
										" l: "+ fmt_r.format(simul_hit_pos.get(i).launch_deg)+"° d: "+
									     fmt_r.format(simul_hit_pos.get(i).direction) +"° g: "+ fmt_r.format( simul_hit_pos.get(i).last_ball.y) +
										" a: "+simul_hit_pos.get(i).land_area+" s: "+simul_hit_pos.get(i).ball.size());				
					}

					util.Debug_print(" ");
					util.Debug_print("myapp.predict_carry: "+fmt_4.format(myapp.predict_carry)+"m run: "+fmt_4.format(run_carry)+"m diff: "+fmt_4.format(myapp.predict_carry-run_carry));

					System.out.println("start deg: "+fmt_1.format(myapp.hitdata.ball_direction)+"° end_deg: "+ fmt_1.format(myapp.end_direction) +
							   "° spin_deg: " + fmt_2.format(myapp.end_direction-myapp.hitdata.ball_direction) +"°");
					
					System.out.println(" ");
				}

				float ball_to_hole = util.getDistance(util.getHoldePos(), fly_ball.get(fly_ball.size()-1));
				move_camera = use_FlyingCam(land_area, ball_to_hole);

				long sim_end = System.currentTimeMillis();
				myapp.pre_trajectory_time = (sim_end-myapp.sim_start)/1000f;
				util.Debug_print("Calculation Time: "+myapp.pre_trajectory_time+"sec move_camera: "+move_camera+" myapp.sensor_check: "+myapp.sensor_check);
				// Time is measured from myapp.sim_start, so it includes everything since that
				// stamp, not just the task.
				if (myapp.pre_trajectory_time > 0.5 ) {
					util.Debug_print("too late ========================");
					util.Debug_print("too late ========================");
					util.Debug_print("too late ========================");
				}

				before_distance = 0;

				before_ball_step = -1;
				ball_is_back = false;
				f_bouncing_before = 0;

				// With sensor_check set there is no animation: the ball is placed at the final
				// point and the shot is finished at once.
				if (myapp.sensor_check) {
					cur_ball_pos = fly_ball.get(fly_ball.size()-1);
		
					flight_distance = util.getDistance(hit_pos, cur_ball_pos);
					finishBall2(cur_ball_pos, before_ball_pos, flight_distance);

					util.Debug_print("myapp.sensor_check: "+myapp.sensor_check+" finishBall2");
	
				} else {
					// Then drawing ball trajectory with OpenGLES	
					if (!back_pressed) {
						ball_step = 0;
						f_bouncing = 0;
					
						isFlying = true;
						isPlaying = true;
		
						start_time = System.currentTimeMillis();
					}
				}
			
			} else {			
				// no trajectory could be computed
				mListner.Trajectory_Error();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void moveRotate(Vector2 movedis){
		if (ballview) {
			t_cam_angle = t_cam_angle_org + movedis.x;
			setBallCamera();
		} else {
			myapp.cam_angle = cam_angle_org + movedis.x;

			float hit_to_hole_deg = util.getAngle(hit_pos, util.getHoldePos());

			// Computed from the unclamped angle, before the ±15° limit below is applied.
			myapp.directtion_gab = myapp.cam_angle - hit_to_hole_deg;

			if (!myapp.sm_t800) {
				// Rotation is limited to 15° either side of the angle at gesture start, except on
				// sm_t800.
				if ( myapp.cam_angle > cam_angle_org+15 ) { myapp.cam_angle = cam_angle_org + 15; }
				if ( myapp.cam_angle < cam_angle_org-15 ) { myapp.cam_angle = cam_angle_org - 15; }
			}
			
	    	Vector3 cur_pos = new Vector3(hit_pos);  

			// The target sits myapp.distance ahead along cam_angle and the eye sits cam_radius
			// behind it. At cam_angle 90 the target is at z + distance and the eye at z -
			// cam_radius.
			targetDir.x = (float) ((myapp.distance * Math.cos(Math.toRadians(myapp.cam_angle))) + cur_pos.x);
			targetDir.z = (float) ((myapp.distance * Math.sin(Math.toRadians(myapp.cam_angle))) + cur_pos.z);
		   
			eyeDir.x = (float) ((cam_radius * Math.cos(Math.toRadians(myapp.cam_angle-180))) + cur_pos.x);
			eyeDir.z = (float) ((cam_radius * Math.sin(Math.toRadians(myapp.cam_angle-180))) + cur_pos.z);

			mListner.LookAtAngle();
			set_FieldofView_Area(myapp.cam_angle-180.0f);
		}
	}

	public void setRotate(){
		try{
			if (ballview) {
				// Stores the finished gesture as the new origin, because moveRotate always offsets
				// from the origin and not from the last move.
				t_cam_angle_org = t_cam_angle;
			} else {
				cam_angle_org = myapp.cam_angle;

				float hit_to_hole_deg = util.getAngle(hit_pos, util.getHoldePos());
				myapp.directtion_gab = myapp.cam_angle - hit_to_hole_deg;
				util.Debug_print(" ");
				util.Debug_print("setRotate: dir: "+fmt_1.format(myapp.directtion_gab)+"°  aim: "+fmt_1.format(aim_degree)+"° cam: "+fmt_1.format( myapp.cam_angle)+"°");
		    	Ball_Pos bp = new Ball_Pos(context);
				eyeDir.y = bp.get_GroundHeight(hit_pos, hit_pos.y,"setRotate").height + myapp.eye_height;
				
				mListner.set_Rotate(myapp.directtion_gab);
				
				set_FieldofView_Area(myapp.cam_angle-180.0f);
			}
		} catch (Exception e ) { e.printStackTrace(); }		
	}
	
	public void moveZoom(float s){
		if (ballview) {
			if ( ballview ) {
				top_distance = top_distance_org * s;
				setBallCamera();	
			}
		} else {
			// s scales the radius saved by setZoom, so a pinch is relative to the zoom at its
			// start.
			cam_radius = cam_radius_org * s;
			set_Front_Camera();
		}
	}

	public void setZoom(){
		try {
			if (ballview) {
				top_distance_org = top_distance;
			} else if (holeview) {
				// In hole view no zoom origin is stored.
				util.Debug_print("holecam_distance: "+holecam_distance);
			} else {	
				cam_radius_org = cam_radius;
			}
		} catch (Exception e ){ e.printStackTrace(); }	
	}
	private float holecam_distance;
	public	void set_HoleDistance(float move_amount ){
		try {		
			course_distance = myapp.distance;
			aim_distance = myapp.distance + 1;

			if(daemodel!=null)
				daemodel.SetHoleMoving( -move_amount);

			if ( myapp.sel_course == -1 ) {
				cur_hit_pos = new ArrayList<Vector3>();
			}
			
		} catch (Exception e ){ e.printStackTrace(); }					
	}

	public void set_GreenRotate(float rotation_x, float rotation_y , Vector3 pivot ){
		try {
			aim_distance = myapp.distance + 1;

			if(daemodel!=null)
				daemodel.SetGreenRotate( rotation_x, rotation_y,pivot);
		
		} catch (Exception e ){ e.printStackTrace(); }					
	}

	private boolean use_FlyingCam(String playland, float tohole_distance) {
		
		try {
			// The angle a 6-unit span subtends at the player's to_hole distance. At to_hole 6 it
			// is 45°. It is updated even when the method returns false below.
			move_cam_range = (float) Math.toDegrees(Math.atan2(6, myapp.player.get(cur_player).to_hole));
			util.Debug_print("use_FlyingCam: tohole_distance: "+fmt_2.format(tohole_distance) + " move_cam_range: "+fmt_1.format(move_cam_range));

			if ( myapp.sel_course == -1 ) return false;

			// The flying camera is used only within 6 units of the hole, outside sel_course -1,
			// and for the listed landing areas.
			if (tohole_distance > 6f) return false;

			if (playland.equals("Green") ||
				playland.equals("Fair")  || playland.equals("Rough")  ||
				playland.equals("Bunker") ||
				playland.equals("Tee") || playland.equals("Concede") || 
				playland.equals("Goal") ) return true;

			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	private boolean is_same_hit_position() {

		if ( myapp.changed_green_speed )
		{
			// A one-shot flag: it is cleared here so that exactly one following call recalculates
			// the aim.
			myapp.changed_green_speed = false;
			return false;
		}

		if( (moving_target) ) return false;

		// Exact float comparison, so any change in position counts as a new position.
		if (old_hit_pos.x == hit_pos.x && old_hit_pos.y == hit_pos.y && old_hit_pos.z == hit_pos.z )
			return true;
		else
			return false;
	}

	public void set_CurrentPlayer( int player) {
		try {
			cur_player = player;

			hit_pos = new Vector3(myapp.player.get(cur_player).cur_pos);

			before_ball_pos = new Vector3(myapp.player.get(cur_player).cur_pos);
			
			if(!myapp.course_folder.equals("course")) {
		   	   	Ball_Pos bp = new Ball_Pos(context);
				myapp.hit_area = myapp.player.get(cur_player).hit_area = bp.get_GroundHeight(hit_pos,hit_pos.y,"set_CurrentPlayer").area;
			}

			if (myapp.mConnected) {
				boolean sendok;

				if (myapp.player.get(cur_player).hit_area.equals("Green")) {
					sendok = sendMessage("Putting_Mode");
					arrow_move = putting_arrow;
				} else {
					sendok = sendMessage("Iron_Mode");
					arrow_move = approach_arrow;
				}
				
				if(!sendok) mListner.Fail_sendMessage();
			}

			arrow_scale = util.getArrowScale(myapp.player.get(cur_player).to_hole);
			// Angular half-widths seen from myapp.distance. The pin version widens the hole radius
			// by the ball radius plus the pin radius.
			myapp.holein_deg = Math.toDegrees( Math.atan2(myapp.hole_radius, myapp.distance) );
			
			myapp.holepin_deg = Math.toDegrees( (Math.atan2((myapp.ball_radius+myapp.holepin_radius), myapp.distance) ) );
			arrow_scale = util.getArrowScale(myapp.player.get(cur_player).to_hole);
			
		    util.Debug_print("--------------------------------- ");
		    util.Debug_print("GLES20SurfaceView > set_CurrentPlayer");
		    util.Debug_print("golf_course: "+myapp.golf_course+" "+ fmt_1.format(myapp.player.get(cur_player).to_hole) + " sel_course: "+myapp.sel_course);
		    util.Debug_print("cur_pos: "+myapp.cur_pos+" hit_area: "+myapp.hit_area);
		    util.Debug_print("to_hole: "+fmt_2.format(myapp.player.get(cur_player).to_hole)+" yard: "+fmt_2.format(util.meter2yard(myapp.player.get(cur_player).to_hole)) );
		    util.Debug_print("hole_pos: "+util.getHoldePos().toString());
		    util.Debug_print("myapp.player.get(cur_player).shot: "+myapp.player.get(cur_player).shot);
		    util.Debug_print("myapp.cam_angle: "+fmt_1.format(myapp.cam_angle)+"° ");
		    util.Debug_print( "myapp.holeIn_deg: "+fmt_2.format(myapp.holein_deg) +"°");
		    util.Debug_print( "myapp.holepin_deg: "+fmt_2.format(myapp.holepin_deg) +"°");
		    util.Debug_print(" ");

		    myapp.directtion_gab = 0;
  		    myapp.putting_over_degree = 0;
			aim_degree = 0;
			
			cur_ball_pos = new Vector3();
		    // From here cur_ball_pos and hit_pos are the same object, and the new Vector3 above is
		    // discarded.
		    cur_ball_pos = hit_pos;
		    
		    set_Camera_Distance();
		    set_Front_Camera();
		    
		    set_Game_HoleCame_distance();

			if(banner_board != null && draw_BannerBoard()) {
				banner_board.set_Position(new Vector3(hit_pos), myapp.cam_angle);
			}
			
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {				
				e.printStackTrace();
			}

			isPlaying = false;
			target_Draw = true;
			myapp.ChipperWa_Ready = true;

			show_last_ball = true;
			move_camera = false;
			
			myapp.pole_hide = false;
			
			// The pole is hidden in game 1, in putting with no selected course, and on the green
			// of a selected course.
			if ( myapp.selected_game == 1 ) {
				myapp.pole_hide = true;
			} else {
					
				if ( myapp.sel_course == -1 && myapp.hit_mode.equals("Putting") ) {
					myapp.pole_hide = true;
				} else if ( myapp.player.get(cur_player).hit_area.equals("Green") && myapp.sel_course != -1 ) { // Not putt mode but Putt Green position
					myapp.pole_hide = true;
				}
			}

			if (!myapp.pole_hide && pinflag!=null) {
				Set_HolePin_Scale(myapp.player.get(cur_player).to_hole);
			}	
			myapp.aim_target = 0;
			
			if (myapp.player.get(cur_player).hit_area.equals("Green") && myapp.sel_course != -1 ) {
				reset_AimDegree();
			} else {
				// set hole diff
				mListner.set_Hole_Diff(myapp.player.get(cur_player).hit_area);
			}
						
		} catch (Exception e ){
			e.printStackTrace();
		}
	}

	public void reset_AimDegree() {
		try {
			myapp.aim_target = 0;

			// The aim is recalculated after a move, a green-speed change or with a moving target.
			// Otherwise the stored trajectory is redrawn, except in training repeat mode 1.
			if (!is_same_hit_position()) {
				set_Aim_Degree();
			} else {
				if ( myapp.practice_repeat_mode == 1 && myapp.golf_mode==myapp.TRAINING_MODE) {
					set_Aim_Degree();
				} else {	
					Draw_Aim_Trajectory();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	private float old_pin_scale;

	private void Set_HolePin_Scale(float disance) {
		float scale = 1;	
		
		// Beyond 25 the scale is 2, beyond 14 it is 1.8, and otherwise it is 1. For example, 20
		// gives 1.8.
		if ( disance > 25 ) 
			scale = 2.0f;
		else if (disance > 14 ) 
			scale = 1.8f;
		else	
			scale = 1f;
		try {
			// Applied only on change. old_pin_scale starts at 0, which no scale equals, so the
			// first call always applies.
			if ( old_pin_scale!=scale && pinflag!=null ) {
				pinflag.SetHolePinSacale(scale);
			}
			old_pin_scale = scale;
		} catch (Exception e ){ e.printStackTrace(); }
	}
	
	public void reset_GreenGrid() {
	 
		try {
			if ( myapp.player.get(cur_player).hit_area.equals("Green") && green_grid != null ) {	
				green_grid.readyDraw = false;
				green_grid.reset_FlowPoint();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
