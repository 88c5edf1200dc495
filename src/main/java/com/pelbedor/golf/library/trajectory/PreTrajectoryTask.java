package com.pelbedor.golf.library.trajectory;

import android.content.Context;
import android.os.AsyncTask;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.Ball_Trajectory_Data;
import com.pelbedor.golf.library.framework.Vector3;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Simulates one shot from ball_pos with myapp.hitdata before the flight is drawn. A putt (launch
 * 0) is one "Putting" segment. Any other shot is the flight, up to two bounces and a last
 * "Rolling" segment, in that order. A null result means the simulation failed.
 */
public class PreTrajectoryTask extends AsyncTask<Void, Void, ArrayList<Ball_Trajectory_Data>> {
    private final DecimalFormat fmt_1 = new DecimalFormat("0.#");

    private final Myapp myapp;
    private final Util util;
    private final Trajectory trajectory;
    private final Ball_Pos ball_p;
    private final Vector3 ball_pos;
    private final String hit_area;
    private final float cam_angle;
    private PreTrajectoryTaskLinstner mListner;

    public interface PreTrajectoryTaskLinstner {
        void start_PreTrajectory();
        void end_PreTrajectory();
    }

    public void setOnPreTrajectoryTaskLinstner(PreTrajectoryTaskLinstner l) {
        this.mListner = l;
    }

    public PreTrajectoryTask(Context context, Vector3 ball_pos, String hit_area, float cam_angle) {
        super();
        myapp = (Myapp) context.getApplicationContext();
        util = new Util(context);
        // One Trajectory for the whole shot: next_Flying reads the target distance that the first
        // flying call stores in it.
        trajectory = new Trajectory(context);
        ball_p = new Ball_Pos(context);
        this.ball_pos = ball_pos;
        this.hit_area = hit_area;
        this.cam_angle = cam_angle;
    }

    @Override
    protected void onPreExecute() {
        try {
            myapp.sim_start = System.currentTimeMillis();
            myapp.hit_holepin = false;
            myapp.has_rolling = false;

            mListner.start_PreTrajectory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected ArrayList<Ball_Trajectory_Data> doInBackground(Void... voids) {
        try {
            ArrayList<Ball_Trajectory_Data> trajectory_data = new ArrayList<Ball_Trajectory_Data>();

            // Resets the spin state and sets carry_ratio and spin_run for this shot. A rough lie
            // also lowers myapp.hitdata.ball_speed, so the speed is read only after this call.
            float predict_distance = myapp.flight_w.get_predict_Distance(hit_area, myapp.hitdata.ball_speed, myapp.hitdata.ball_launch, myapp.hitdata.club_speed);

            // The height lookups use only the field triangles inside this fan, as in
            // GetAimPointTask: 2.5 times the predicted distance, at least 5 m.
            float collision_distance = predict_distance * 2.5f;
            if (collision_distance < 5.0f) {
                collision_distance = 5.0f;
            }
            ball_p.set_Collision_Trajectory("PreTrajectoryTask", ball_pos, cam_angle + myapp.hitdata.ball_direction, collision_distance, myapp.green_range_degree);

            util.Debug_print("PreTrajectoryTask: " + hit_area + " vel: " + fmt_1.format(myapp.hitdata.ball_speed) + "m/s launch: " + fmt_1.format(myapp.hitdata.ball_launch)
                    + "° dir: " + fmt_1.format(myapp.hitdata.ball_direction) + "° predict: " + fmt_1.format(predict_distance) + "m");

            if (myapp.hitdata.ball_launch == 0) {
                trajectory_data.add(trajectory.putting(hit_area, ball_pos, myapp.hitdata.ball_speed, myapp.hitdata.ball_direction, cam_angle, 0));
                return trajectory_data;
            }

            // Spin 0, as in get_engine_simluation, whose carry carry_ratio scales to predict_carry.
            Ball_Trajectory_Data data = trajectory.flying(ball_pos, myapp.hitdata.ball_speed, hit_area, myapp.hitdata.ball_launch, myapp.hitdata.ball_direction, cam_angle, 0, 0);
            data.total = util.getDistance(ball_pos, data.last_ball);
            trajectory_data.add(data);

            // Each bounce starts where the last segment landed, at its landing angle, with its
            // landing speed times the bounce weight of that spot. A ball that hit the pin always
            // drops off it first, and hit_holepin then ends the bounces.
            int hit_count = 0;
            while (!is_Stop_Area(data.land_area)) {
                if (data.land_area.equals("Pin")) {
                    myapp.hit_holepin = true;
                } else if (trajectory.next_Flying(data.post_velocity, data.height, data.total, hit_count, data.land_area)) {
                    break;
                }
                float bounce_weight = trajectory.get_bounce_weight(data.post_velocity, data.total, data.land_area, data.last_ball, hit_count);
                hit_count++;
                data = trajectory.flying(data.last_ball, data.post_velocity * bounce_weight, data.land_area, data.land_deg, data.direction, cam_angle, 0, hit_count);
                data.total = util.getDistance(ball_pos, data.last_ball);
                trajectory_data.add(data);
            }

            // The ball rolls the distance still left to the target, backwards when the green took
            // the back spin.
            if (!is_Stop_Area(data.land_area)) {
                float rolling_dist = trajectory.remain_dist;
                float rolling_dir = data.direction;
                if (myapp.back_spin && rolling_dist < 0) {
                    rolling_dist = -rolling_dist;
                    rolling_dir += 180.0f;
                }
                trajectory_data.add(trajectory.putting(data.land_area, data.last_ball, myapp.flight_w.get_putting_velocity(rolling_dist), rolling_dir, cam_angle, 1));
                myapp.has_rolling = true;
            }

            return trajectory_data;

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected void onPostExecute(ArrayList<Ball_Trajectory_Data> trajectory_data) {
        try {
            mListner.end_PreTrajectory();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // The ball stays where it lands: holed, in a hazard, in the sand or out of bounds.
    private boolean is_Stop_Area(String area) {
        return area.equals("Goal") || area.equals("Bunker") || area.equals("Water") || area.equals("Hazard") || area.equals("OB");
    }
}
