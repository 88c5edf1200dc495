package com.pelbedor.golf.chipperwa4single.openGLES20;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.Ball_Trajectory_Data;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.trajectory.Trajectory;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Renderer that also runs an aim search for a putt. Each pass simulates one putt in the
 * background, then reads the result on the main thread and either ends the search or starts the
 * next pass. aim_loop counts the passes, from 0 to at most 2.
 */
public class GLES20SurfaceView implements GLSurfaceView.Renderer {

    private final Context context;
    private Util util;
    private Myapp myapp;

    public float aim_distance;
    private Vector3 hit_pos, old_hit_pos;
    private float aim_degree, first_aim_degree, second_aim_degree;
    private int aim_loop;
    private ArrayList<ArrayList<Vector3>> aim_trajectorys;
    private ArrayList<Vector3> aim_line;
    private DecimalFormat fmt_1, fmt_2, fmt_4;
    private String land_area;
    private ArrayList<Float> aim_degrees, ball_dir, result_degs, from_holes;
    private ArrayList<Float> to_dists, dist_diffs, aim_distances, roll_diffs;
    private ArrayList<Integer> result_slops;
    public ArrayList<Aim_Result> aim_results;

    /**
     * One simulated putt per instance. onPostExecute runs on the main thread, so it may change the
     * outer fields and start the next task without locking.
     */
    private class GetAimPointTask extends AsyncTask<Void, Void, Vector3> {

        private int right_up;
        private String hit_area;
        private Vector3 ball_pos;
        private float distance, cam_dir, ball_dir, velocity;
        private Ball_Trajectory_Data trajectory;
        private Trajectory aim_trajectory;
        private Aim_Result aim_result;

        @Override
        protected Vector3 doInBackground(Void... voids) {
            trajectory = aim_trajectory.putting(hit_area, ball_pos, velocity, ball_dir, myapp.cam_angle, 2);
            return trajectory.last_ball;
        }

        @Override
        protected void onPostExecute(Vector3 ball) {
            try {
                // Every pass appends exactly one entry to aim_trajectorys, aim_distances,
                // aim_degrees, from_holes, to_dists, dist_diffs, result_slops, result_degs and
                // roll_diffs, so index i in each list refers to pass i. getIndexOfMin(from_holes)
                // relies on this alignment.
                util.Debug_print("onPostExecute: " + aim_loop + " aim : " + fmt_2.format(aim_distance) + "m"
                        + " deg: " + fmt_2.format(ball_dir) + "\u00B0" + " area: " + trajectory.land_area);

                // Collision trajectory vertices are cleared before this pass's path is stored.
                if (myapp.collision != null){
                    for (int i = 0; i < myapp.collision.size(); i++){
                        myapp.collision.get(i).Clear_Trajectory_Vertices();
                    }
                }
                aim_trajectorys.add(trajectory.ball);
                if (aim_loop == 0) aim_line = trajectory.ball;
                aim_distances.add(aim_distance);
                aim_degrees.add(ball_dir);

                Vector3 last_ball = ball;
                float from_hole = util.getDistance(util.getHoldePos(),last_ball);
                from_holes.add(from_hole);

                // Direction of the ball at 30% of its path, relative to the camera, wrapped to [-180, 180]
                Vector3 middle_ball = trajectory.ball.get((int)(trajectory.ball.size()*0.3));
                float middle_distance = util.getDistance(hit_pos,middle_ball);
                float middle_angle = util.getAngle(hit_pos, middle_ball) - cam_dir;
                if (middle_angle > 180) middle_angle = middle_angle - 360;
                if (middle_angle < -180) middle_angle = middle_angle + 360;

                if (trajectory.hole_ball != null){
                    float hole_ball_angle = util.getAngle(hit_pos, trajectory.hole_ball) - cam_dir;
                    if (hole_ball_angle > 180) hole_ball_angle = hole_ball_angle - 360;
                    if (hole_ball_angle < -180) hole_ball_angle = hole_ball_angle + 360;
                    util.Debug_print("hole_ball_angle: " + fmt_2.format(hole_ball_angle) + "\u00B0");
                }

                float angle = util.getAngle(hit_pos, last_ball) - cam_dir;
                if (angle > 180) angle = angle - 360;
                if (angle < -180) angle = angle + 360;

                util.Debug_print("shoot_degree: " + fmt_2.format(aim_degree) + "\u00B0");
                util.Debug_print("middle_angle: " + fmt_2.format(middle_angle) + "\u00B0" + " " + fmt_2.format(middle_distance) + "m");
                util.Debug_print("end_angle: " + fmt_2.format(angle) + "\u00B0");
                float distance = util.getDistance(hit_pos,last_ball);
                // Splits the straight hit-to-rest distance along and across the aim direction. For
                // example, 10 m at 30° gives 8.66 m along and 5.0 m across. abs() keeps the across
                // part non-negative.
                float ver_distance = (float) Math.cos( Math.toRadians(Math.abs(angle)) ) * distance;
                float hor_distance = distance * (float) Math.sin(Math.toRadians(Math.abs(angle)));
                // A negative diff means the ball stopped short of the requested distance.
                float diff = ver_distance - this.distance;
                util.Debug_print("vertical_distance: " + fmt_2.format(ver_distance) +  " diff: " + fmt_2.format(diff) + " horizontal_distance: " + fmt_2.format(hor_distance));

                to_dists.add(ver_distance);
                dist_diffs.add(diff);

                // right_up stays 0 when the end angle is within 4° of the 30% angle. For example,
                // middle -2° and end -8° gives an error of -6°, and since the end is further left,
                // right_up = 1.
                right_up = 0;
                float error = angle - middle_angle;
                if (Math.abs(error) > 4.0f) {
                    String right_up_str;
                    if (middle_angle < 0) {
                        if (angle < middle_angle) {
                            right_up_str = "Right Up";
                            right_up = 1;
                        } else {
                            right_up_str = "Right Down";
                            right_up = -1;
                        }
                    } else {
                        if (angle > middle_angle) {
                            right_up_str = "Right Down";
                            right_up = -1;
                        } else {
                            right_up_str = "Right Up";
                            right_up = 1;
                        }
                    }
                    // Both branches add one entry, so result_slops holds entries 0 and 1 by the
                    // time pass 1 reads them.
                    result_slops.add(right_up);
                    util.Debug_print("aiming: " + aim_loop + " " + right_up_str + " " + fmt_2.format(error));
                }else {
                    result_slops.add(right_up);
                }
                util.Debug_print(" ");

                if (angle > 180) angle = angle - 360;
                if (angle < -180) angle = angle + 360;
                util.Debug_print("result_degree: " + fmt_2.format(angle));
                result_degs.add(angle);

                float distance_diff = trajectory.putting_distance - this.distance ;
                roll_diffs.add(distance_diff);

                // A "Goal" ends the search on any pass. Two records are added: the measured one,
                // then a loop = -1 summary holding the chosen aim.
                if (trajectory.land_area.equals("Goal")) {
                    util.Debug_print(" ");
                    util.Debug_print("trajectory.land_area: " + trajectory.land_area + " aim_loop: " + aim_loop);

                    // On pass 1 or 2 the reported aim is the degree that produced this goal. Pass
                    // 0 keeps aim_degree as it is.
                    if (aim_loop == 1) {
                        aim_degree = first_aim_degree;
                    } else if (aim_loop == 2) {
                        aim_degree = second_aim_degree;
                    }
                    util.Debug_print(fmt_4.format(myapp.predict_carry) + " aim_distance: " + fmt_1.format(aim_distance) + "m" + " aim_degree: " + fmt_1.format(aim_degree) + "\u00B0" + " velocity: " + fmt_1.format(velocity) + "m/s");
                    util.Debug_print(" ");

                    aim_result.land_area = trajectory.land_area;
                    aim_result.to_dist = ver_distance;
                    aim_result.roll_dist = trajectory.putting_distance;
                    aim_result.r_diff = distance_diff;
                    aim_result.d_diff = diff;
                    aim_result.from_hole = from_hole;
                    aim_result.r_deg = angle;
                    aim_results.add(aim_result);

                    aim_result = new Aim_Result();
                    aim_result.loop = -1;
                    aim_result.land_area = trajectory.land_area;
                    aim_result.aim_distance = aim_distance;
                    aim_result.velocity = velocity;
                    aim_result.shot_degree = aim_degree;
                    aim_result.from_hole = from_hole;
                    aim_results.add(aim_result);

                    Draw_Aim_Trajectory();
                    old_hit_pos = new Vector3(ball_pos);

                }else{

                    aim_result.land_area = trajectory.land_area;
                    aim_result.to_dist = ver_distance;
                    aim_result.roll_dist = trajectory.putting_distance;
                    aim_result.r_diff = distance_diff;
                    aim_result.d_diff = diff;
                    aim_result.from_hole = from_hole;
                    util.Debug_print("vertical_distance: " + fmt_1.format(ver_distance) + "m" +  " diff: " + fmt_2.format(diff)
                            + "m from_hole: "  + fmt_1.format(from_hole) + "m" + "\n");
                    aim_result.r_deg = angle;
                    aim_results.add(aim_result);

                    if (aim_loop == 0) {
                        util.Debug_print("trajectory.land_area: " + trajectory.land_area);
                        // A concede on the first pass of a putt longer than 10 m ends the search.
                        // Only the direction is corrected, by the negated end angle: 2° with an
                        // end angle of 3° gives -1°.
                        if (trajectory.land_area.equals("Concede") && this.distance > 10){
                            util.debug_print_Toast(context, "Concede!!!!!! aim_loop: " + aim_loop, Toast.LENGTH_LONG);
                            aim_degree = first_aim_degree + (-angle);
                            util.Debug_print("aim_distance: " + fmt_1.format(aim_distance) + "m" + " aim_degree: " + fmt_1.format(aim_degree) + "\u00B0");
                            util.Debug_print(" ");

                            aim_result = new Aim_Result();
                            aim_result.loop = -1;
                            aim_result.land_area = trajectory.land_area;
                            aim_result.aim_distance = aim_distance ;
                            aim_result.velocity = velocity;
                            aim_result.shot_degree = aim_degree;
                            aim_result.from_hole = from_hole;
                            aim_results.add(aim_result);

                            Draw_Aim_Trajectory();
                            old_hit_pos = new Vector3(ball_pos);

                        }else{
                            // aim_loop is raised before the new task starts, so the next
                            // onPostExecute takes the pass-1 branch.
                            aim_distance = adjust_aim_distance(ver_distance, diff, angle);

                            first_aim_degree = -angle;
                            aim_loop++;
                            GetAimPointTask task = new GetAimPointTask(hit_area, ball_pos, this.distance, cam_dir, first_aim_degree);
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    } else if (aim_loop == 1) {

                        // && binds tighter than ||, so this reads Concede && (distance > 10 ||
                        // |from_hole| < 0.5).
                        if (trajectory.land_area.equals("Concede") && (this.distance > 10 || from_hole < 0.5 && from_hole > -0.5)) {

                            util.debug_print_Toast(context, "Concede!!!!!! aim_loop: " + aim_loop, Toast.LENGTH_LONG);
                            aim_degree = first_aim_degree;
                            // A short ball lengthens the aim by the shortfall (5 m with diff -0.8
                            // gives 5.8 m). Otherwise only the direction is corrected.
                            if (diff < 0) {
                                aim_distance = aim_distance - diff;
                            } else {
                                aim_degree = first_aim_degree + (-angle);
                            }
                            util.Debug_print("aim_distance: " + fmt_1.format(aim_distance) + "m" + " aim_degree: " + fmt_1.format(aim_degree) + "\u00B0");
                            util.Debug_print(" ");

                            aim_result = new Aim_Result();
                            aim_result.loop = -1;
                            aim_result.land_area = trajectory.land_area;
                            aim_result.aim_distance = aim_distance;
                            aim_result.velocity = velocity;
                            aim_result.shot_degree = aim_degree;
                            aim_result.from_hole = from_hole;
                            aim_results.add(aim_result);

                            Draw_Aim_Trajectory();
                            old_hit_pos = new Vector3(ball_pos);
                        } else {
                            // A concede keeps the current aim distance and corrects only the
                            // direction.
                            if (!trajectory.land_area.equals("Concede"))
                                aim_distance = adjust_aim_distance(ver_distance, diff, angle);

                            if (trajectory.hole_ball == null) {
                                second_aim_degree = first_aim_degree;
                            } else {
                                second_aim_degree = first_aim_degree + (-angle);
                            }
                            second_aim_degree = first_aim_degree + (-angle);
                            util.Debug_print("second_aim_degree: " + fmt_2.format(second_aim_degree));

                            // != compares the Integer objects. It matches value comparison here
                            // only because the autoboxed values -1, 0 and 1 come from the shared
                            // Integer cache.
                            if (result_slops.get(0) != result_slops.get(1)) {
                                util.Debug_print("result_slops.get(0) != result_slops.get(1):  " + result_slops.get(0) + " " + result_slops.get(1));
                                // When the two passes break to different sides, the next pass aims
                                // between them.
                                second_aim_degree = (aim_degrees.get(0) + aim_degrees.get(1)) / 2;
                                util.Debug_print("second_aim_degree average: " + fmt_2.format(aim_degrees.get(0)) + " " + fmt_2.format(aim_degrees.get(1)) + " " + fmt_2.format(second_aim_degree));
                            }

                            aim_loop++;
                            GetAimPointTask task = new GetAimPointTask(hit_area, ball_pos, this.distance, cam_dir, second_aim_degree);
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {

                        // The third pass always ends the search. It uses the pass whose ball
                        // stopped nearest the hole.
                        if (trajectory.land_area.equals("Concede")) {

                            util.debug_print_Toast(context, "Concede!!!!!! aim_loop: " + aim_loop, Toast.LENGTH_LONG);
                            aim_degree = second_aim_degree;
                            int min_index = util.getIndexOfMin(from_holes);
                            aim_distance = aim_distances.get(min_index);
                            aim_degree = aim_degrees.get(min_index);
                            util.Debug_print("min_index: " + min_index +  " aim_distance: " + fmt_2.format(aim_distance) + " aim_degree: " + fmt_2.format(aim_degree));

                        }else{

                            aim_degree = (second_aim_degree + (-angle));
                            int min_index = util.getIndexOfMin(from_holes);
                            aim_distance = aim_distances.get(min_index);
                            aim_degree = aim_degrees.get(min_index);
                            util.Debug_print("min_index: " + min_index +  " aim_distance: " + fmt_2.format(aim_distance) + " aim_degree: " + fmt_2.format(aim_degree));

                            // If that pass was less than 3 m short, half the shortfall is added (6
                            // m with diff -2 gives 7 m). This happens only when the aim distance
                            // exceeds the shortfall.
                            if (dist_diffs.get(min_index) < 0 && dist_diffs.get(min_index) > -3.0f) {
                                util.Debug_print("min_index: " + min_index +  " dist_diffs.get(min_idex): " + fmt_2.format(dist_diffs.get(min_index)));
                                if (aim_distance > -dist_diffs.get(min_index)){
                                    util.Debug_print("aim_distance > -dist_diffs.get(min_idex)");
                                    aim_distance = aim_distance - dist_diffs.get(min_index)*0.5f;
                                    util.Debug_print("min_index: " + min_index +  " aim_distance: " + fmt_2.format(aim_distance) + " aim_degree: " + fmt_2.format(aim_degree));
                                }
                            }
                        }

                        // The loop = -1 summary record marks the final aim. It is always the last
                        // entry added for a search.
                        aim_result = new Aim_Result();
                        aim_result.loop = -1;
                        aim_result.land_area = trajectory.land_area;
                        aim_result.aim_distance = aim_distance;
                        aim_result.velocity = velocity;
                        aim_result.shot_degree = aim_degree;
                        aim_result.from_hole = from_hole;
                        aim_results.add(aim_result);

                        Draw_Aim_Trajectory();
                        old_hit_pos = new Vector3(ball_pos);
                    }
                }
            } catch (Exception e){
                e.printStackTrace();

                Draw_Aim_Trajectory();
                old_hit_pos = new Vector3(ball_pos);
            }
        }
    }
}
