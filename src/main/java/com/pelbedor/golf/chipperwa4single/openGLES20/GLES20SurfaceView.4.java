package com.pelbedor.golf.chipperwa4single.openGLES20;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.Ball_Trajectory_Data;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.object.Target_Arrow20;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import javax.microedition.khronos.opengles.GL10;

public class GLES20SurfaceView implements GLSurfaceView.Renderer {
    private final Context context;	// The application's context
    private Myapp myapp;
    private Util util;

    private GLES20SurfaceView2Linstner mListner;

    private DecimalFormat fmt_2;

    private Target_Arrow20 target_arrow;   // Target Arrow Object
    private float[] mProjectionMatrix;
    private float aspect, arrow_move, billboard_angle;
	private float arrow_scale;
    
    private boolean isFlying, set_bounce_cam, set_edge_cam, set_hole_cam, set_hole_reverse_cam, set_holein_cam, set_middle_cam, set_rolling_cam;
    private int f_bouncing;
    
    private float ball_axis, ball_rotate, flight_distance, hole_to_endball, holecam_distance, middlecam_distance, edgecam_distance;
    private  float approach_arrow ,putting_arrow;
	private float[] uMVPMatrix;
    
    private int cur_player, ball_step;
	public ArrayList<Ball_Trajectory_Data> simul_hit_pos;
    private ArrayList<Float> ball_spin, ball_dir;
	private  ArrayList<Vector3> fly_ball, cur_hit_pos;
    private Vector3 hit_pos, cur_ball_pos, eyeDir;
    private String land_area;

    private boolean Ball_Ready, move_camera, show_last_ball;
    private Model[] golf_ball; // Ball Object

	private int[] texIdx;	// Texture Handle

	/**
	 * Builds the field-of-view wedge as three ground (x, z) points: the eye, then two points 500
	 * units out from myapp.hit_pos at 37.5 degrees either side of slope - 180, a 75 degree wedge.
	 * The outer points are centred on the hit position, not the eye. Any earlier fov_Area list is
	 * replaced.
	 */
	private void set_FieldofView_Area(float slope) {
		try{
			float fov_angle = slope - 180;
			myapp.fov_Area = new ArrayList<>();

			float[] aiPoints = new float[9];

			aiPoints[0] = eyeDir.x;		aiPoints[1] = eyeDir.y;		aiPoints[2] = eyeDir.z;
			myapp.fov_Area.add(new Vector2(aiPoints[0], aiPoints[2]));	// eye_pos

			aiPoints[3] = (float)Math.cos(Math.toRadians(fov_angle + 37.5f)) * 500 + myapp.hit_pos.x;
			aiPoints[4] = eyeDir.y;
			aiPoints[5] = (float)Math.sin(Math.toRadians(fov_angle + 37.5f)) * 500 + myapp.hit_pos.z;
			myapp.fov_Area.add(new Vector2(aiPoints[3], aiPoints[5]));	// Right point

			aiPoints[6] = (float)Math.cos(Math.toRadians(fov_angle - 37.5f)) * 500 + myapp.hit_pos.x;
			aiPoints[7] = eyeDir.y;
			aiPoints[8] = (float)Math.sin(Math.toRadians(fov_angle - 37.5f)) * 500 + myapp.hit_pos.z;
			myapp.fov_Area.add(new Vector2(aiPoints[6], aiPoints[8]));	// Left point

		}catch (Exception e){ e.printStackTrace(); }
	}

	/**
	 * Runs once per frame while flying. cur_ball_pos is the element stored in fly_ball, so later
	 * changes to it also change that trajectory point. cur_hit_pos grows by one point per frame.
	 */
	private void updateData() {
        try {
			if (isFlying) {
				// UV Ball 이동 Data
				cur_ball_pos = fly_ball.get(ball_step);

				cur_hit_pos.add(cur_ball_pos);

				// Adding 90 degrees gives a spin axis at right angles to the direction of travel.
				ball_axis = ball_dir.get(ball_step) + 90.0f;
				// Accumulates without bound: spin 2.0 turns the ball 60 degrees more each frame.
				ball_rotate -= (ball_spin.get(ball_step) * 30.0f);

				flight_distance = util.getDistance(hit_pos, cur_ball_pos);
				mListner.ball_Position(cur_ball_pos, flight_distance);

				if(myapp.sel_course != -1) {
					if(move_camera) {
						float ball_to_hole = util.getDistance(util.getHoldePos(), cur_ball_pos);
						// This estimate assumes the straight-line distance from the hit position
						// has all been covered toward the hole.
						float shot_to_hole = myapp.player.get(cur_player).to_hole - flight_distance;

						// The hole-in check comes first, so it wins over every other camera once
						// the ball is within 1 unit of the hole.
						if (ball_to_hole < 1.0f && (land_area.equals("Goal") || land_area.equals("Concede")) ) {	// To Hole_in Camera

							if (!set_holein_cam) {
								set_HoleIn_Camera();
								set_holein_cam = true;
							}

						} else {
							// Returns early, so after the reverse camera no other camera change
							// can happen this frame.
							if(set_hole_cam && ball_to_hole > holecam_distance * 0.5f && (myapp.golf_mode != myapp.FUN_GAME_MODE && myapp.player.get(cur_player).hit_area.equals("Green") ) ) {
								if (!set_hole_reverse_cam) {
									set_Hole_Reverse_Camera();
									set_hole_reverse_cam = true;
								}
								return;
							}

							// Both distances must be under 40% of holecam_distance. For 20 that is
							// 8 units. Each set_* flag lets its camera be applied only once per
							// flight.
							if (shot_to_hole < holecam_distance * 0.4f && ball_to_hole < holecam_distance * 0.4f ) {		// To Hole Camera
								if (!set_hole_cam) {
									set_Hole_Camera();
									if(!myapp.pole_hide) Set_HolePin_Scale(ball_to_hole);

									set_hole_cam = true;
								}
							} else if(shot_to_hole < middlecam_distance * 0.5f ) {											// To Middle Camera
								if (!set_middle_cam) {
									set_Middle_Camera();
									if(!myapp.pole_hide) Set_HolePin_Scale(ball_to_hole);

									set_middle_cam = true;
								}
							}
							else if(shot_to_hole < edgecam_distance * 0.5f ) { 												// To Edge Camera
								if (!set_edge_cam) {
									set_Edge_Camera();
									if(!myapp.pole_hide) Set_HolePin_Scale(ball_to_hole);

									set_edge_cam = true;
								}
							}
							else if(land_area.equals("Green") && !set_bounce_cam && f_bouncing == 1) {		// To Bouncing Camera
								set_Bounce_Camera();

								if(!myapp.pole_hide) Set_HolePin_Scale(util.getDistance(util.getHoldePos(), cur_ball_pos));

								set_bounce_cam = true;
							}
						}
					} else {
						if((land_area.equals("Green") || land_area.equals("Fair"))) {
							if(!set_bounce_cam && f_bouncing == 1) {
								set_Bounce_Camera();

								if(!myapp.pole_hide) Set_HolePin_Scale(util.getDistance(util.getHoldePos(), cur_ball_pos));

								set_bounce_cam = true;
							}
						}
					}
				} else {
					// With no course selected, only the rolling camera applies. It needs
					// f_bouncing == 2 and an end point closer than 6 units to the hole.
					if(myapp.use_photo_range && !set_rolling_cam && f_bouncing == 2 && hole_to_endball < 6) {		// To Rolling Camera (in Driving Range)
						set_Rolling_Camera();

						if(!myapp.pole_hide) Set_HolePin_Scale(util.getDistance(util.getHoldePos(), cur_ball_pos));

						set_rolling_cam = true;
					}
				}
			}
		} catch (Exception e) { e.printStackTrace(); }
    }

	private void draw_GolfBall() {
		try{
			if(isFlying){
				if (myapp.golf_mode==myapp.TRAINING_MODE) {
					float[] tMVPMatrix = new float[16];
					Matrix.setIdentityM(tMVPMatrix, 0);

					// This writes into the shared trajectory point, so a below-ground position
					// stays at -100 for the rest of the flight data.
					if(myapp.use_photo_range && cur_ball_pos.y < 0) cur_ball_pos.y = -100.f;

					Matrix.translateM(tMVPMatrix, 0, cur_ball_pos.x, cur_ball_pos.y + myapp.ball_radius, cur_ball_pos.z); // x, y, z
					// The axis (cos, 0, sin) always lies flat, so the ball only turns about a
					// horizontal axis.
					float axis_z = (float)Math.cos(Math.toRadians(ball_axis)), axis_x = (float)Math.sin(Math.toRadians(ball_axis));
					Matrix.rotateM(tMVPMatrix, 0, ball_rotate, axis_z, 0.0f, axis_x);
					Matrix.multiplyMM(tMVPMatrix, 0, uMVPMatrix, 0, tMVPMatrix, 0);

					// golf_ball is indexed by cur_player, so the array must have more entries than
					// the current player index.
					if (golf_ball != null) golf_ball[cur_player].draw2(tMVPMatrix);
				} else if(myapp.golf_mode== myapp.P3_GAME_MODE){

					for(int player = 0; player < myapp.player.size(); player++){
						if(player == cur_player) {
							float[] tMVPMatrix = new float[16];
							Matrix.setIdentityM(tMVPMatrix, 0);

							Matrix.translateM(tMVPMatrix, 0, cur_ball_pos.x, cur_ball_pos.y + myapp.ball_radius, cur_ball_pos.z); // x, y, z
							float axis_z = (float)Math.cos(Math.toRadians(ball_axis)), axis_x = (float)Math.sin(Math.toRadians(ball_axis));
							Matrix.rotateM(tMVPMatrix, 0, ball_rotate, axis_z, 0.0f, axis_x);
							Matrix.multiplyMM(tMVPMatrix, 0, uMVPMatrix, 0, tMVPMatrix, 0);

							if (golf_ball != null) golf_ball[cur_player].draw2(tMVPMatrix);
						}else if(myapp.player.get(player).shot > 0 && myapp.player.get(player).to_hole != 0.0f && !isFlying){	// 칩샷 공 위치 표시
							float x = myapp.player.get(player).cur_pos.x;		// x좌표
							float y = myapp.player.get(player).cur_pos.y + myapp.ball_radius;					// y좌표
							float z = myapp.player.get(player).cur_pos.z;		// z좌표
							float[] tMVPMatrix = new float[16];
							Matrix.setIdentityM(tMVPMatrix, 0);

							Matrix.translateM(tMVPMatrix, 0, x, y, z); // x, y, z
							Matrix.multiplyMM(tMVPMatrix, 0, uMVPMatrix, 0, tMVPMatrix, 0);	// 카메라뷰, 모델뷰, 오브젝트 Matrix

							if (golf_ball != null) golf_ball[cur_player].draw2(tMVPMatrix); // 볼 오브젝트 사용하기
						}
					}
				}else if(myapp.golf_mode== myapp.FUN_GAME_MODE){

					float[] tMVPMatrix = new float[16];
					Matrix.setIdentityM(tMVPMatrix, 0);

					Matrix.translateM(tMVPMatrix, 0, cur_ball_pos.x, cur_ball_pos.y + myapp.ball_radius, cur_ball_pos.z); // x, y, z
					float axis_z = (float)Math.cos(Math.toRadians(ball_axis)), axis_x = (float)Math.sin(Math.toRadians(ball_axis));
					Matrix.rotateM(tMVPMatrix, 0, ball_rotate, axis_z, 0.0f, axis_x);
					Matrix.multiplyMM(tMVPMatrix, 0, uMVPMatrix, 0, tMVPMatrix, 0);

					if (golf_ball != null) golf_ball[cur_player].draw2(tMVPMatrix);
				}
			} else {
				if(Ball_Ready || !show_last_ball) {   // Ball is Stop
					float[] tMVPMatrix = new float[16];
					Matrix.setIdentityM(tMVPMatrix, 0);
					// Lowers a resting ball into its lie. With radius r, the centre sits 0.6r up
					// on the fairway, 0.3r in a bunker, and at ground level in rough.
					float ball_rate = 1.0f;
					if(Ball_Ready){
						if(myapp.player.get(cur_player).hit_area.equals("Fair")) 		ball_rate = 0.6f;
						else if(myapp.player.get(cur_player).hit_area.equals("Bunker")) ball_rate = 0.3f;
						else if(myapp.player.get(cur_player).hit_area.equals("Rough")) 	ball_rate = 0.0f;
					}

					if(myapp.use_photo_range && cur_ball_pos.y < 0) cur_ball_pos.y = -100.f;

					Matrix.translateM(tMVPMatrix, 0, cur_ball_pos.x, cur_ball_pos.y + (myapp.ball_radius * ball_rate), cur_ball_pos.z); // x, y, z
					float axis_z = (float)Math.cos(Math.toRadians(ball_axis)), axis_x = (float)Math.sin(Math.toRadians(ball_axis));
					Matrix.rotateM(tMVPMatrix, 0, ball_rotate, axis_z, 0.0f, axis_x);
					Matrix.multiplyMM(tMVPMatrix, 0, uMVPMatrix, 0, tMVPMatrix, 0);

					if (golf_ball != null) golf_ball[cur_player].draw2(tMVPMatrix);
				}
			}
		}catch (Exception e) { 
			e.printStackTrace();
		}
	}

	private void draw_TargetArrow() {
		try{
		    if (myapp.use_photo_range || myapp.sel_course == -1) return;

			if (target_arrow != null) {
				float[] tMVPMatrix = new float[16];
				Matrix.setIdentityM(tMVPMatrix, 0);

				// The arrow sinks 0.02 per frame and jumps back to approach_arrow below 3.0. A
				// value of 5 gives a 100-frame cycle. A value under 3 resets it every frame.
				arrow_move -= 0.02f;
				if(arrow_move < 3.0f) arrow_move = approach_arrow;

				Matrix.translateM(tMVPMatrix, 0, util.getHoldePos().x, util.getHoldePos().y + arrow_move, util.getHoldePos().z); // x, y, z
				// Turning about Y by billboard_angle keeps the arrow facing the camera.
				Matrix.rotateM(tMVPMatrix, 0, billboard_angle, 0.0f, 1.0f, 0.0f);
				Matrix.scaleM(tMVPMatrix, 0, arrow_scale, arrow_scale, arrow_scale);

				Matrix.multiplyMM(tMVPMatrix, 0, uMVPMatrix, 0, tMVPMatrix, 0);

				target_arrow.draw(tMVPMatrix);
			}
		}catch(Exception e) { 
			e.printStackTrace(); 
		}
	}

	private void draw_HoleTargetArrow() {
		try{
			if (target_arrow != null) {
				float[] tMVPMatrix = new float[16];
				Matrix.setIdentityM(tMVPMatrix, 0);

				// Shares arrow_move with the approach arrow but falls slower, at 0.005 per frame,
				// down to a floor of 0.2.
				arrow_move -= 0.005f;
				if(arrow_move < 0.2f) arrow_move = putting_arrow;

				Matrix.translateM(tMVPMatrix, 0, util.getHoldePos().x, util.getHoldePos().y + arrow_move, util.getHoldePos().z); // x, y, z
				Matrix.rotateM(tMVPMatrix, 0, billboard_angle, 0.0f, 1.0f, 0.0f);
				Matrix.scaleM(tMVPMatrix, 0, arrow_scale, arrow_scale, arrow_scale);

				Matrix.multiplyMM(tMVPMatrix, 0, uMVPMatrix, 0, tMVPMatrix, 0);

				target_arrow.draw(tMVPMatrix);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

    private void play_Collision_Sound(String area) {
        try {
            util.Debug_print(" ");
            util.Debug_print("play_Collision_Sound: " + area);
            util.Debug_print(" ");

            // Despite its name, this holds a raw sound resource id. -1 means the area has no
            // sound, so areas such as "OB" and "Goal" stay silent.
            int timer_delay = -1;
            if (area.equals("Water")) timer_delay = R.raw.waterhazard;
            else if (area.equals("Bunker")) timer_delay = R.raw.bunker;
            else if (area.equals("Fair")) timer_delay = R.raw.fairway;
            else if (area.equals("Green")) timer_delay = R.raw.green;
            else if (area.equals("Rough")) timer_delay = R.raw.rough;

            if(timer_delay != -1) {
                mListner.Play_SoundEffect(timer_delay);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Carry, height and landing angle come from the first simulated record, and the land area from
     * the last one. An empty simul_hit_pos throws here, so finishHitBall is never called.
     */
    private void finishBall2(final Vector3 last_pos, final Vector3 before_pos, final float flight) {
	    try {
            float to_hole = util.getDistance(last_pos, util.getHoldePos());
            User_Hit_Data hit_data = new User_Hit_Data();

            hit_data.hit.ball_speed = myapp.hitdata.ball_speed;
            hit_data.hit.ball_launch = myapp.hitdata.ball_launch;
            hit_data.hit.ball_direction = myapp.hitdata.ball_direction;
            hit_data.hit.club_speed = myapp.hitdata.club_speed;
            hit_data.hit.club_direction = myapp.hitdata.club_direction;

            hit_data.distance = myapp.distance;
            hit_data.flight = flight;
            hit_data.carry = simul_hit_pos.get(0).carry;
            hit_data.height = simul_hit_pos.get(0).height;
            hit_data.land_angle = simul_hit_pos.get(0).land_deg;
            hit_data.hit_pos = new Vector3(hit_pos);
            hit_data.last_pos = new Vector3(last_pos);
            hit_data.ball_2d = util.GraphictoImagePos(new Vector3(hit_data.last_pos));
            hit_data.hole_pos = util.getHoldePos();
            hit_data.tohole = to_hole;
            hit_data.before_pos = new Vector3(before_pos);
            hit_data.land_area = simul_hit_pos.get(simul_hit_pos.size() - 1).land_area;

            util.Debug_print("Carry: " + fmt_2.format(hit_data.carry) + " Flight: " + fmt_2.format(hit_data.flight) + " land Area: " + hit_data.land_area);
            util.Debug_print(" ");

            if (hit_data.land_area.equals("Goal")) {
                mListner.Play_SoundEffect(R.raw.hole_in);
                hit_data.tohole = 0.0f;
            }else if(myapp.par3_mode && (hit_data.land_area.equals("Water") || hit_data.land_area.equals("OB")) ){
				// In par-3 mode a water or OB ball is measured from its position before the
				// hazard. It is reported at the player's hit position, so the shot is replayed
				// from there.
				to_hole = util.getDistance(before_pos, util.getHoldePos());	// water hazard 이전 ball pos의 거리

				hit_data.ball_2d = util.GraphictoImagePos(new Vector3(before_pos));
				hit_data.tohole = to_hole;
				hit_data.last_pos = myapp.player.get(cur_player).hit_pos;
			}

			if(hit_data.land_area.equals("Goal") || hit_data.land_area.equals("Concede")) myapp.changed_green_speed = true;

            mListner.finishHitBall(hit_data);
        }catch (Exception e){ e.printStackTrace(); }
    }

	/**
	 * Null or empty messages return false without sending. The message goes out wrapped in square
	 * brackets. It also returns false when no BLE service exists.
	 */
	private boolean sendMessage(String msg) {
		boolean success = false;

		try {
			if(msg == null) return false;

			if(msg.length() < 1) return false;

			if(myapp.mBLEService != null) {
				success = myapp.mBLEService.writeCharacteristic("[" + msg + "]");

				if(success) util.Debug_print("Success sendMessage: " + msg);
				else util.Debug_print("Fail sendMessage: " + msg);
			}
		}catch (Exception e){ e.printStackTrace(); }

		return success;
	}
    
	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		// Prevents a division by zero in the aspect ratio.
		if(height == 0) height = 1;

		try {
			GLES20.glViewport(0, 0, width, height);

            aspect = (float)width / (float)height;
            // 50 degree vertical field of view. Anything nearer than 1.1 or farther than 1000
            // units is clipped.
            Matrix.perspectiveM(mProjectionMatrix, 0, 50.0f, aspect, 1.1f, 1000.0f);

		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
	
	/**
	 * Must run on the GL thread with a current context. The new texture name is written to
	 * texIdx[index], so texIdx must be longer than index. It always returns 1, even when decoding
	 * or upload failed.
	 */
	private int loadTexture(final int resourceId, int index, boolean flip) {
		try{
			Bitmap bitmap;

			if(flip){
				final android.graphics.Matrix matrix = new android.graphics.Matrix();
				// Android bitmaps store the top row first, while GL texture coordinates start at
				// the bottom. The vertical flip matches them.
				matrix.postScale(1.0f, -1.0f); // flip Picture

				BitmapFactory.Options options = new BitmapFactory.Options();
				// Keeps the resource at its stored pixel size instead of scaling it for screen
				// density.
				options.inScaled = false;   // No pre-scaling

				InputStream tris = context.getResources().openRawResource(resourceId);
				Bitmap temp = BitmapFactory.decodeStream (tris, null, options);

				bitmap = Bitmap.createBitmap (temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
				temp.recycle();
				tris.close();
			}else{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;   // No pre-scaling

				InputStream tris = context.getResources().openRawResource(resourceId);
				bitmap = BitmapFactory.decodeStream (tris, null, options);
				tris.close();
			}

			GLES20.glGenTextures(1, texIdx, index);	// set_texture_id

			// Bind to the texture in OpenGL
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIdx[index]);

			// Setup filtering
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

			// Setup wrap
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
			// In GLES 2.0, REPEAT wrapping samples correctly only when both sides are powers of
			// two.
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

			// Load the bitmap into the bound texture.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

			// texImage2D has already copied the pixels into GL, so the bitmap can be freed.
			bitmap.recycle();
		} catch(Exception e) {
			e.printStackTrace();
		}

		return 1;
	} 

	/**
	 * Closes the caller's stream. A null decode throws on getWidth, and no texture is generated
	 * then.
	 */
	private int loadTexture(InputStream tris, int index) {
		try{
			util.Debug_print("loadTexture img_size: " + myapp.photo_range.img_size.x + " " + myapp.photo_range.img_size.y);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;   // No pre-scaling
			Bitmap bitmap = BitmapFactory.decodeStream(tris, null, options);
			tris.close();

			util.Debug_print("loadTexture texure_size: " + bitmap.getWidth() + " " + bitmap.getHeight());

			GLES20.glGenTextures(1, texIdx, index);	// set_texture_id

			// Bind to the texture in OpenGL
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIdx[index]);

			// Setup filtering
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

			// Setup wrap
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
			// Load the bitmap into the bound texture.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

			bitmap.recycle();
		} catch(Exception e) {
			e.printStackTrace();
		}

		return 1;
	}
}
