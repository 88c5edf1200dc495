package com.pelbedor.golf.chipperwa4single.openGLES20;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Set_Course;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.Ball_Trajectory_Data;
import com.pelbedor.golf.library.common.HitData;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.object.Aim_Arrow20;
import com.pelbedor.golf.library.object.Green_Grid20;
import com.pelbedor.golf.library.trajectory.Ball_Pos;
import com.pelbedor.golf.library.trajectory.PreTrajectoryTask;
import com.pelbedor.golf.library.trajectory.Trajectory;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public class GLES20SurfaceView implements GLSurfaceView.Renderer {

    private final Context context;

    private Util util;
    private Myapp myapp;

    public float aim_distance, collision_distance;
    private float aim_degree;

    private int cur_player;
    private Vector3 hit_pos, eyeDir, targetDir;

    private DecimalFormat fmt_1;
    private DecimalFormat fmt_2;

    private Green_Grid20 green_grid;
    public ArrayList<Ball_Trajectory_Data> simul_hit_pos;

    private Aim_Arrow20 aim_arrow;
    private int aim_loop;

    private boolean Ball_Ready, Ball_Ready_before, isFlying, back_pressed;
	private ArrayList<Float> ball_dir;

	private GLES20SurfaceView2Linstner mListner;
	private ArrayList<ArrayList<Vector3>> aim_trajectorys;

    public void set_AI_Shot(boolean rightGreen, String msg) {
        try {
            util.Debug_print(" ");
            util.Debug_print("set_AI_Shot: " + msg);

            // A fresh HitData is set first. Any exception after this point leaves myapp.hitdata
            // holding only the fields assigned so far.
            myapp.hitdata = new HitData();

            float target_distance;

            if (myapp.player.get(cur_player).hit_area.equals("Green") || myapp.chipperwa_putting) {
                if (myapp.selected_game == 1) {
                    // The result indexes bingo_center. If bingo_center is empty, get() throws and
                    // the catch leaves hitdata only partly filled.
                    int selected_next_bingo = util.Random_Integer(myapp.bingo_center.size(), 0);
                    util.Debug_print("selected_next_bingo: " + selected_next_bingo);

                    target_distance = util.getDistance(myapp.cur_pos, myapp.bingo_center.get(selected_next_bingo));
                    util.Debug_print("target_distance: " + target_distance);
                    myapp.hitdata.ball_speed = myapp.flight_w.get_putting_velocity(target_distance);
                    myapp.hitdata.ball_launch = 0.0f;

                    // Wraps the relative direction into [-180, 180] with a single add or subtract.
                    // For example, an angle of 350 with a cam_angle of 10 gives 340, which becomes
                    // -20.
                    float b_direction = util.getAngle(hit_pos, myapp.bingo_center.get(selected_next_bingo)) - myapp.cam_angle;
                    if (b_direction > 180)
                        b_direction -= 360;
                    if (b_direction < -180)
                        b_direction += 360;
                    util.Debug_print("b_direction: " + b_direction);
                    myapp.hitdata.ball_direction = b_direction;
                } else {
                    if (myapp.sel_course == -1) {
                        // Without a course, slope is added as 10 m per unit of height gap. For
                        // example, a distance of 6 with hole_gap 0.2 gives 8.
                        target_distance = myapp.distance + (myapp.hole_gap * 10.0f);
                    } else {
                        target_distance = aim_distance;
                    }
                    util.Debug_print("set_AI_Shot target_distance: " + target_distance);
                    myapp.hitdata.ball_speed = myapp.flight_w.get_putting_velocity(target_distance);
                    myapp.hitdata.ball_launch = 0.0f;
                    if (myapp.target_hole_mode) {
                        myapp.hitdata.ball_direction = aim_degree;
                    } else {
                        myapp.hitdata.ball_direction = 0.0f;
                    }
                }
            } else {
                if (myapp.selected_game == 1) {
                    if (rightGreen) {
                        myapp.hitdata.ball_launch = util.Random_Float(36.0F, 25.0F);
                    } else {
                        myapp.hitdata.ball_launch = 30.0F;
                    }
                    util.Debug_print("set_AI_Shot: myapp.bingo: " + myapp.bingo.toString());
                    int selected_next_bingo = util.Random_Integer(myapp.bingo_center.size(), 0);
                    util.Debug_print("selected_next_bingo: " + selected_next_bingo);

                    target_distance = util.getDistance(myapp.cur_pos, myapp.bingo_center.get(selected_next_bingo));
                    util.Debug_print("target_distance: " + target_distance);
                    myapp.hitdata.ball_speed = myapp.flight_w.get_AI_Speed(myapp.player.get(cur_player).hit_area, myapp.hitdata.ball_launch, target_distance);

                    float b_direction = util.getAngle(hit_pos, myapp.bingo_center.get(selected_next_bingo)) - myapp.cam_angle;
                    if (b_direction > 180)
                        b_direction -= 360;
                    if (b_direction < -180)
                        b_direction += 360;
                    util.Debug_print("b_direction: " + b_direction);
                    myapp.hitdata.ball_direction = b_direction;
                } else {
                    if (rightGreen) {
                        // The pin-2 launch table here also requires a selected course. The branch
                        // for a missed green does not check sel_course.
                        if (myapp.sel_pin_position == 2 && myapp.sel_course != -1) {
                            switch (myapp.sel_course_length) {
                                case 0: myapp.hitdata.ball_launch = util.Random_Float(45.0f, 30.0f); break;
                                case 1: myapp.hitdata.ball_launch = util.Random_Float(36.0f, 28.0f); break;
                                case 2: myapp.hitdata.ball_launch = util.Random_Float(30.0f, 20.0f); break;
                            }
                        } else {
                            switch (myapp.sel_course_length) {
                                case 0: myapp.hitdata.ball_launch = util.Random_Float(40.0f, 15.0f); break;
                                case 1: myapp.hitdata.ball_launch = util.Random_Float(36.0f, 25.0f); break;
                                case 2: myapp.hitdata.ball_launch = util.Random_Float(25.0f, 18.0f); break;
                            }
                        }
                    } else {
                        // Lengths other than 0 to 2 keep this 30. In the rightGreen branch, those
                        // lengths leave ball_launch as the new HitData holds it.
                        myapp.hitdata.ball_launch = 30.0f;
                        if (myapp.sel_pin_position == 2) {
                            switch (myapp.sel_course_length) {
                                case 0: myapp.hitdata.ball_launch = 40.0f; break;
                                case 1: myapp.hitdata.ball_launch = 35.0f; break;
                                case 2: myapp.hitdata.ball_launch = 30.0f; break;
                            }
                        } else {
                            switch (myapp.sel_course_length) {
                                case 0: myapp.hitdata.ball_launch = 30.0f; break;
                                case 1: myapp.hitdata.ball_launch = 25.0f; break;
                                case 2: myapp.hitdata.ball_launch = 20.0f; break;
                            }
                        }
                    }

                    target_distance = myapp.player.get(cur_player).to_hole;
                    if (myapp.sel_course_length == 2) {
                        target_distance += util.Random_Float(8.0f, 4.0f);
                    }

                    // Speed must be computed after ball_launch is final, because get_AI_Speed
                    // takes the launch angle.
                    myapp.hitdata.ball_speed = myapp.flight_w.get_AI_Speed(myapp.player.get(cur_player).hit_area, myapp.hitdata.ball_launch, target_distance);
                    // Only a rightGreen shot gets direction jitter, plus a speed cut when the pin
                    // is at 2. Other shots keep the direction the new HitData holds.
                    if (rightGreen) {
                        if (myapp.sel_pin_position == 2) {
                            myapp.hitdata.ball_speed -= util.Random_Float(3.0f, 1.0f);
                        }
                        myapp.hitdata.ball_direction = util.Random_Float(2.0f, -2.0f);
                    }
                }
            }
            myapp.hitdata.club_direction = 0.0f;

            // Must follow the launch choice. club_speed below divides by this value, and a zero
            // would yield Infinity or NaN rather than throw.
            myapp.smash_factor = util.get_smash_factor_use_Launch(myapp.hitdata.ball_launch);

            util.Debug_print("set_AI_Shot: b_speed: " + fmt_1.format(myapp.hitdata.ball_speed)
                    + " pre_carry: " + fmt_2.format(myapp.flight_w.get_Carry_3(myapp.hitdata.ball_speed, myapp.hitdata.ball_launch))
                    + " smash_factor: " + myapp.smash_factor);

            myapp.hitdata.club_speed =  myapp.hitdata.ball_speed / myapp.smash_factor;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear_HitData() {
	}

	public void Change_Hole_Position() {

        try {

            // Both drawables are marked not ready, and the aim paths are emptied, before the
            // course is reloaded.
            green_grid.readyDraw = false;
            aim_arrow.readyDraw = false;

			aim_trajectorys = new ArrayList<>();

            util.Debug_print(" ");
            util.Debug_print("Change_Hole_Position: " + myapp.sel_pin_position + " " + myapp.pin_positions[myapp.sel_pin_position]);

            if (myapp.practice_mode == 0) {
                new Set_Course(context).set_course_Putting();

            } else {
                new Set_Course(context).set_course_Drive();
            }

            // This copies the reference, not the vector, so myapp.cur_pos and myapp.hit_pos are
            // the same Vector3 object, and the player's hit_pos and cur_pos below are too. A
            // change through one is seen through all of them.
            myapp.cur_pos = myapp.hit_pos;

            // Recomputed after Set_Course so that distance and slope use the reloaded hit and hole
            // positions.
            myapp.distance = util.getDistance(util.getHoldePos(), myapp.cur_pos);
            myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;

            // Resets the current player to the start of a hole: no shots, no landing area.
            myapp.player.get(cur_player).shot = 0;
            myapp.player.get(cur_player).to_hole = myapp.distance;
            myapp.player.get(cur_player).hit_pos = myapp.hit_pos;
            myapp.player.get(cur_player).cur_pos = myapp.cur_pos;
            myapp.player.get(cur_player).hit_area = myapp.hit_area;
            myapp.player.get(cur_player).land_area = "";

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void Change_Course_Distance() {

        try {

            util.Debug_print(" ");
            String length = "";
            switch (myapp.sel_practice_length) {
                case 0: length = context.getString(R.string.short_l); break;
                case 1: length = context.getString(R.string.middle_l); break;
                case 2: length = context.getString(R.string.long_l); break;
            }
            util.Debug_print("Change_Course_Distance: " + myapp.sel_practice_length + " " + length);

            new Set_Course(context).set_course_Drive();

            myapp.cur_pos = myapp.hit_pos;
            myapp.distance = util.getDistance(util.getHoldePos(), myapp.cur_pos);
            myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;

            myapp.player.get(cur_player).shot = 0;
            myapp.player.get(cur_player).to_hole = myapp.distance;
            myapp.player.get(cur_player).hit_pos = myapp.hit_pos;
            myapp.player.get(cur_player).cur_pos = myapp.cur_pos;
            myapp.player.get(cur_player).hit_area = myapp.hit_area;
            myapp.player.get(cur_player).land_area = "";

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void set_Random_Practice_Position() {

        try {

            util.Debug_print(" ");
            util.Debug_print("get_Random_Practice_Position: " + myapp.practice_repeat_mode + " myapp.hit_mode: " + myapp.hit_mode + "\nmyapp.course_folder: " + myapp.course_folder);
            util.Debug_print("myapp.sel_pin_position Before: " + myapp.sel_pin_position + " " + myapp.pin_positions[myapp.sel_pin_position]);
            // pick a pin position different from the current one
            int processing = 1;
            int temp_data=myapp.sel_pin_position;
            // Draws 0 to 4 until the draw differs from the current pin. At least four of the five
            // values qualify, so the loop ends. A current value outside 0 to 4 ends it on the
            // first draw.
            do {
                temp_data = new Random().nextInt(5);
                if(temp_data != myapp.sel_pin_position){
                    processing = 0;
                }
            }while (processing!=0);

            myapp.sel_pin_position = temp_data;

            util.Debug_print(" ");
            util.Debug_print("myapp.sel_pin_position After: " + myapp.sel_pin_position + " " + myapp.pin_positions[myapp.sel_pin_position]);

            Set_Course course = new Set_Course(context);
            if (myapp.hit_mode.equals("Putting")) {
                course.set_course_Putting();
            } else {
                course.set_course_Drive();
            }

            Ball_Pos ball_p = new Ball_Pos(context);
            // The area comes from the ground under the new hit position and is copied to the
            // player below. find_edge then uses it.
            myapp.hit_area = ball_p.get_GroundHeight(myapp.hit_pos, myapp.hit_pos.y, "set_CurrentPlayer").area;
            util.Debug_print("myapp.hit_area: " + myapp.hit_area + " " + cur_player);

            myapp.cur_pos = myapp.hit_pos;

            myapp.distance = util.getDistance(util.getHoldePos(), myapp.cur_pos);
            myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;

            myapp.player.get(cur_player).shot = 0;
            myapp.player.get(cur_player).to_hole = myapp.distance;
            myapp.player.get(cur_player).hit_pos = myapp.hit_pos;
            myapp.player.get(cur_player).cur_pos = myapp.cur_pos;
            myapp.player.get(cur_player).hit_area = myapp.hit_area;
            myapp.player.get(cur_player).land_area = "";

            find_edge(myapp.hit_area);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On an exception, the vector is returned as far as it was filled.
     */
    public Vector3 get_Random_Practice_Position2() {

		Vector3 current = new Vector3();

        try {

            util.Debug_print(" ");
            util.Debug_print("get_Random_Practice_Position2: " + myapp.practice_repeat_mode + " myapp.hit_mode: " + myapp.hit_mode + "\nmyapp.course_folder: " + myapp.course_folder);

            util.Debug_print("myapp.distance: " + fmt_1.format(myapp.distance) + "m");

            float min = myapp.distance - 3.0f;
            float max = myapp.distance + 3.0f;

            if (myapp.hit_mode.equals("Putting")) {
                if (min < 1.0f) {
                    min = 1.0f;
                }
                if (max > 30.0f) {
                    max = 30.0f;
                }
            } else {
                if (max > 30.0f) {
                    max = 30.0f;
                }
                if (min < 10.0f) {
                    min = 10.0f;
                }
            }

            // The range can invert after clamping. For example, a distance of 40 gives min 37 and
            // max 30, so the draw falls in (30, 37]. A drive distance of 5 gives min 10 and max 8,
            // so the draw falls in (8, 10].
            float rand_dist = min + (new Random().nextFloat() * (max - min));
            util.Debug_print("rand_dist: " + fmt_1.format(rand_dist) + "m");

			// Caps at 30 and rounds to whole meters. For example, 23.6 becomes 24 and 34.2 becomes
			// 30.
			float rand_distance = Math.round(rand_dist > 30.0f ? 30.0f : rand_dist);

			util.Debug_print("rand_distance: " + fmt_1.format(rand_distance) + "m");

            double rand_degree = util.getAngle(myapp.hit_pos, util.getHoldePos());
            // Places the point rand_distance meters from hit_pos along the hit-to-hole angle, at
            // the hole's height. For example, an angle of 0 moves only x.
            current.x = (float) (myapp.hit_pos.x + rand_distance * Math.cos(Math.toRadians(rand_degree)));
            current.z = (float) (myapp.hit_pos.z + rand_distance * Math.sin(Math.toRadians(rand_degree)));
            current.y = util.getHoldePos().y;

            if (myapp.hit_mode.equals("Putting")) {

                // hole2 is set to the new point, while distance and to_hole are still measured to
                // getHoldePos().
                myapp.hole2_pt = util.GraphictoImagePos(current);
                myapp.hole2_pos = new Vector3(current);

                myapp.cur_pos = myapp.hit_pos;

                myapp.distance = util.getDistance(myapp.cur_pos, util.getHoldePos());
                myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;

                myapp.player.get(cur_player).shot = 0;
                myapp.player.get(cur_player).to_hole = myapp.distance;
                myapp.player.get(cur_player).hit_pos = myapp.hit_pos;
                myapp.player.get(cur_player).cur_pos = myapp.cur_pos;

                myapp.player.get(cur_player).hit_area = myapp.hit_area;
                myapp.player.get(cur_player).land_area = "";

                set_HoleDistance(myapp.distance);

				return current;

			} else {

                myapp.hole2_pt = util.GraphictoImagePos(current);
                myapp.hole2_pos = new Vector3(current);

                myapp.cur_pos = myapp.hit_pos;

                myapp.distance = util.getDistance(myapp.cur_pos, util.getHoldePos());
                myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;

                myapp.player.get(cur_player).shot = 0;
                myapp.player.get(cur_player).to_hole = myapp.distance;
                myapp.player.get(cur_player).hit_pos = myapp.hit_pos;
                myapp.player.get(cur_player).cur_pos = myapp.cur_pos;

                // The only difference from the putting branch is that this branch forces the area
                // to "Fair" instead of using myapp.hit_area.
                myapp.player.get(cur_player).hit_area = "Fair";
                myapp.player.get(cur_player).land_area = "";

                set_HoleDistance(myapp.distance);

				return current;
			}

        } catch (Exception e) {
            e.printStackTrace();
        }
		return current;
	}

	public void get_Block_Practice_Position() {
		try {
			util.Debug_print(" ");
			util.Debug_print("get_Block_Practice_Position: " + myapp.practice_repeat_mode + " myapp.hit_mode: " + myapp.hit_mode + "\nmyapp.course_folder: " + myapp.course_folder);

			myapp.cur_pos = myapp.hit_pos;

			myapp.distance = util.getDistance(myapp.cur_pos, util.getHoldePos());
			myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;

			myapp.player.get(cur_player).shot = 0;
			myapp.player.get(cur_player).to_hole = myapp.distance;
			myapp.player.get(cur_player).hit_pos = myapp.hit_pos;
			myapp.player.get(cur_player).cur_pos = myapp.cur_pos;
			// The player's hit_area is cleared. The global hit_area is taken from the player's
			// last landing area.
			myapp.player.get(cur_player).hit_area = "";
			myapp.hit_area = myapp.player.get(cur_player).land_area;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    public void set_Ball_Ready() {
        try {

            Ball_Ready = myapp.Ball_Ready;
			// The previous state is updated only on a change.
			if (Ball_Ready_before != Ball_Ready) {
                Ball_Ready_before = Ball_Ready;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void stopPlaying() {
        try {
            // This only clears the flag. Nothing here stops work already in flight.
            if (isFlying) {
                isFlying = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	public void Back_Pressed() {
        try {
			back_pressed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private class GetAimPointTask extends AsyncTask<Void, Void, Vector3> {
        private float distance, cam_dir, ball_dir, velocity;
        private Vector3 ball_pos;
        private int right_up;
        private String hit_area;
        private Aim_Result aim_result;
        private Ball_Trajectory_Data	trajectory;
        private Trajectory aim_trajectory;

        public GetAimPointTask(String area, Vector3 ball_pos, float distance, float cam_dir, float ball_dir) {
            this.hit_area = area;
            this.ball_pos = ball_pos;
            this.distance = distance;
            this.cam_dir = cam_dir;
            this.ball_dir = ball_dir;
        }

        @Override
        protected void onPreExecute() {
            try {

				mListner.start_AimPoint();
                aim_result = new Aim_Result();

                // This runs on the thread that starts the task, before the background work. The
                // collision range is 2.5 times aim_distance, at least 5. For example, an aim of
                // 1.5 gives 5 and an aim of 4 gives 10.
                myapp.predict_carry = aim_distance;
                velocity = myapp.flight_w.get_putting_velocity(aim_distance);

                // collision_distance is a public field, written on every aim task start.
                collision_distance = aim_distance * 2.5f;
                if (collision_distance < 5.0f) {
                    collision_distance = 5.0f;
                }

                util.Debug_print(" ");
                String msg = "Aim: " + (aim_loop) + " aim_distance: " + fmt_2.format(aim_distance) + "m ("
                        + fmt_2.format(collision_distance) + ") aim_degree: " + fmt_1.format(ball_dir)
                        + "\u00B0 velocity: " + fmt_2.format(velocity) + "m/s " + myapp.GreenSpeed[myapp.green_speed];
                util.Debug_print(msg);


                aim_result.loop = aim_loop;
                aim_result.distance = distance;
                aim_result.shot_degree = ball_dir;
                aim_result.velocity = velocity;
                aim_result.aim_distance = aim_distance;

                Ball_Pos ball_p = new Ball_Pos(context);
                // The collision path runs along the camera direction plus the shot angle.
                ball_p.set_Collision_Trajectory("GetAimPointTask", ball_pos, cam_dir + ball_dir, collision_distance, myapp.green_range_degree);

                aim_trajectory = new Trajectory(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    public float Carry_HittheBall() {

		float carry_distance = 0.0f;
        try {

            Vector3 hit2_pos = new Vector3(myapp.player.get(cur_player).cur_pos);
            String hit_area = myapp.player.get(cur_player).hit_area;

            final PreTrajectoryTask task = new PreTrajectoryTask(context, hit2_pos, hit_area, myapp.cam_angle);
			task.setOnPreTrajectoryTaskLinstner(new PreTrajectoryTask.PreTrajectoryTaskLinstner() {
				@Override
				public void start_PreTrajectory() {
					mListner.start_PreTrajectory();
				}

				@Override
				public void end_PreTrajectory() {
					mListner.end_PreTrajectory();
				}
			});

			// get() blocks the calling thread until the background work finishes. An interrupted
			// or failed task, or an empty result list at get(0), lands in the catch, and the
			// method returns 0.
			simul_hit_pos = (ArrayList<Ball_Trajectory_Data>) task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

			carry_distance = simul_hit_pos.get(0).carry;
        } catch (Exception e) {
            e.printStackTrace();
        }
		return carry_distance;
    }

	public void set_top_view() {
		try {

			// The eye sits opposite the camera angle around the hole. "height" serves as the
			// horizontal radius, and the eye's y is fixed at 1.8. For example, a cam_angle of 180
			// puts the eye 5 units along +x from the hole.
			float direction = myapp.cam_angle - 180.0f;
			float height = 5.0f;
			if (myapp.selected_game == 1) {
				height = 7.0f;
			}

            float baseHeight = height;
            double radianAngle = Math.toRadians(direction);
            float wideScale = (float) Math.cos(radianAngle);

            float scaleLen = baseHeight * wideScale;
            float upPos = baseHeight * (float) Math.sin(radianAngle);


			Vector3 eye = new Vector3();
			eye.x = (scaleLen + util.getHoldePos().x);
			eye.z = (upPos + util.getHoldePos().z);
			eye.y = 1.8f;

			eyeDir = new Vector3(eye);
			targetDir = new Vector3(util.getHoldePos());

			set_FieldofView_Area(direction);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
