package com.pelbedor.golf.library.sensor;

import android.content.Context;
import android.graphics.Rect;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.HitData;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public class Sensor_Analysis {

    /**
     * About 50.5 degrees, spread evenly over the sensor columns.
     */
    private final float direction_range = (float) Math.toDegrees(Math.atan2(312, 257));
    /**
     * Relies on direction_range being initialized first, since field initializers run in
     * declaration order.
     */
    private final float step_degree = direction_range / (SENSOR_NUM - 1);

    private final DecimalFormat fmt_1 = new DecimalFormat("0.#");
    private final DecimalFormat fmt_2 = new DecimalFormat("0.##");
    private final DecimalFormat fmt_3 = new DecimalFormat("0.###");
    private final DecimalFormat fmt_4 = new DecimalFormat("0.####");

    private Context context;
    private Myapp myapp;
    private Util util;

    private boolean ball_seperated = false;
    private boolean left_space = false;
    public boolean overlap_ballnclub = false;
    public boolean revised_spd = false;

    private int high_detects_num;

    //! Sensor Information ----------------------------------------------
    public DETECTS high_raw;
    public DETECTS low_raw;
    public float detect_time;
    public float interval_time;
    public float first_ball_spd;
    public float beam_ball_spd;

    private DETECTS ball_l_obj = null;
    private DETECTS club_l_obj = null;
    private DETECTS ball_h_obj = null;
    private DETECTS club_h_obj = null;

    //! values obtained from sensor
    public float launch_degree = -1f;
    public float smash_degree = -1f;
    public float sensor_degree = -1f;
    private int ball_id = 0;
    private int club_id = 0;

    private String hit_area;

    public String first_object = "";
    public float b_dir = -1f;
    public float b_l_dir = -1f;
    public float b_h_dir = -1f;
    private float b_direction = 0f;
    public float b_l_hig = -1f;
    public float b_h_hig = -1f;
    public float b_l_length = -1f;
    public float b_h_length = -1f;
    public float c_dir = -1f;
    private float c_l_dir = -1f;
    private float c_h_dir = -1f;
    private float c_direction = 0f;
    public float c_l_hig = -1f;
    public float c_h_hig = -1f;
    public float c_l_length = -1f;
    public float c_h_length = -1f;
    public float b_pos = -1f;
    private float c_pos = -1f;

    private Rect Ball_Diff;

    private ArrayList<Integer> v_spaces_high = new ArrayList<Integer>();

    public String analysis_classify = "";
    public float detet_distance = 0f;
    public double beam_length = -1.0;
    public float out_distance = 0f;

    /**
     * Recomputes speeds and launch from the time ratio when the two speed readings disagree. If
     * ball_h_obj is null, the first access throws and the catch leaves hitData unchanged.
     */
    private void Enhanced_Launch_Degree(HitData hitData) {
        try {
            int sensor_array_number;
            float in_time;
            float degree;
            double offset;
            float spd_diff, beam_diff;

            spd_diff = first_ball_spd - beam_ball_spd;

            util.Debug_print(" ");
            util.Debug_print("Recalculate Speed and Launch --------- smash_factor " + fmt_4.format(myapp.smash_factor));
            util.Debug_print("ball_h_obj.area.height(): " + ball_h_obj.area.height());
            util.Debug_print("first_ball_spd: " + fmt_2.format(first_ball_spd) + "m/s");
            util.Debug_print("beam_ball_spd: " + fmt_2.format(beam_ball_spd) + "m/s");
            util.Debug_print("launch_degree: " + fmt_2.format(launch_degree) + "\u00b0");
            util.Debug_print("spd_diff: " + spd_diff);

            // Only a gap over 0.1 changes anything. Otherwise hitData is left as is and
            // revised_spd keeps its earlier value.
            if (Math.abs(spd_diff) > 0.1) {
                this.revised_spd = true;
                util.Debug_print(" ");
                util.Debug_print("Math.abs(spd_diff) > 0.1: " + spd_diff);

                util.Debug_print("smash_degree: " + fmt_2.format(smash_degree) + " sensor_degree: " + fmt_2.format(sensor_degree));

                // Number of gaps between detected rows, so a height of 1 gives 0.
                sensor_array_number = ball_h_obj.area.height() - 1;

                if (spd_diff < 0 && high_detects_num == 1) {
                    this.revised_spd = false; //* no revision for a slower beam speed with a single high detect
                    return;
                }

                if (spd_diff > 0) {
                    // Stretch the entry time by the relative speed gap when the first speed is
                    // higher. Example: detect_time 10, spd_diff 2, first_ball_spd 20 gives in_time
                    // 11.
                    in_time = detect_time + (detect_time * spd_diff) / first_ball_spd;
                    beam_diff = this.interval_time * sensor_array_number;
                } else {
                    in_time = detect_time;
                    // When the beam speed is higher, the beam time grows instead. Example:
                    // interval 1, 4 steps, spd_diff -2, beam speed 20 gives 4 + 0.4 = 4.4.
                    beam_diff = (this.interval_time * sensor_array_number) - (this.interval_time * sensor_array_number * spd_diff) / beam_ball_spd;
                }

                // This time ratio is what the launch table is keyed on, so both times must be in
                // the same unit.
                offset = beam_diff / in_time;

                degree = get_new_LaunchDegree((float) offset);
                util.Debug_print("time_ratio: " + fmt_3.format(offset) + " degree: " + fmt_2.format(degree));

                this.detet_distance = get_In_Distance_2(degree);
                // Depends on b_direction, so Set_Ball_Direction must run before this method. The
                // path is lengthened by 1/cos of the side angle before dividing by time.
                first_ball_spd = (float) (this.detet_distance / Math.cos(Math.toRadians(b_direction))) / (in_time * 0.1f);
                util.Debug_print("first_ball_spd: " + fmt_2.format(first_ball_spd) + "m/s");

                this.out_distance = get_Out_Distance_2(degree);
                this.beam_length = this.out_distance - this.detet_distance;

                this.beam_ball_spd = (float) (this.beam_length / Math.cos(Math.toRadians(b_direction))) / (beam_diff * 0.1f);
                util.Debug_print("beam_ball_spd: " + fmt_2.format(beam_ball_spd) + "m/s");

                //! ball_speed / launch result change
                hitData.ball_speed = this.first_ball_spd;
                hitData.ball_launch = degree;
                util.Debug_print(" ");
                util.Debug_print("ball_spd: " + fmt_2.format(hitData.ball_speed) + "m/s");
                util.Debug_print("ball_launch: " + fmt_2.format(hitData.ball_launch) + "\u00b0");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //! Calculate Time Ratio Value to -> Get New Launch Degree ##########################################################
    private float get_new_LaunchDegree(float time_ratio) {
        try {
            // x is ascending and pairs with 0..50 degrees in 5 degree steps, so a ratio of
            // 0.284824903 maps to 10 degrees.
            double x_value[] = {0.237037037, 0.260341556, 0.284824903, 0.310578842, 0.337704918, 0.366315789, 0.396536797, 0.428507795, 0.462385321, 0.498345154, 0.536585366};
            double y_value[] = {0., 5., 10., 15., 20., 25., 30., 35., 40., 45., 50.};
            float spd = (float) util.get_linearValue(time_ratio, x_value, y_value);
            return spd;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached only if the lookup throws, keeping the launch degree already set.
        return launch_degree; //! Return existing values
    }


    private void Set_Ball_Direction() {
        try {
            float h_diff;
            float high_top_mid = -1;
            float high_bottom_mid = -1;
            float low_top_mid = -1;
            float low_bottom_mid = -1;

            int start, end;
            // Column treated as straight ahead; directions are measured from it.
            int center = 11;

            util.Debug_print(" ");
            util.Debug_print("Set_Ball_Direction ------------------");

            if (myapp.chipperwa_putting) center = 6;

            util.Debug_print("direction_range: " + fmt_1.format(direction_range) + "\u00b0 step_degree: " + fmt_1.format(step_degree) + "\u00b0");

            // A low direction under 3 also covers the -1 left when no low ball was found, so only
            // the high object is used.
            if (b_l_dir < 3) { //! ball_h_obj only
                b_dir = b_h_dir;
            } else {
                if (hit_area.equals("Green")) {
                    int min = ball_h_obj.area.top;
                    int max = ball_h_obj.area.bottom - 1;

                    start = (int) high_raw.v_start.get(min);
                    end = (int) high_raw.v_end.get(min);
                    int high_start = (int) high_raw.v_start.get(max);
                    int high_end = (int) high_raw.v_end.get(max);

                    util.Debug_print("high start: " + start + " " + end + " end: " + high_start + " " + high_end);

                    // Midpoint of a span whose end is exclusive. Example: start 4, end 8 gives
                    // 5.5. A start of -1 means the row has no span.
                    if (start != -1) high_top_mid = (start + end - 1) / 2.0f;
                    if (high_start != -1) high_bottom_mid = (high_start + high_end - 1) / 2.0f;

                    min = ball_l_obj.area.top;
                    max = ball_l_obj.area.bottom - 1;
                    start = (int) low_raw.v_start.get(min);
                    end = (int) low_raw.v_end.get(min);
                    int low_start = (int) low_raw.v_start.get(max);
                    int low_end = (int) low_raw.v_end.get(max);

                    util.Debug_print("low start: " + start + " " + end + " end: " + low_start + " " + low_end);

                    if (start != -1) low_top_mid = (start + end - 1) / 2.0f;
                    if (low_start != -1) low_bottom_mid = (low_start + low_end - 1) / 2.0f;

                    util.Debug_print("h_dir: " + b_h_dir + " " + high_top_mid + " " + high_bottom_mid);
                    util.Debug_print("l_dir: " + b_l_dir + " " + low_top_mid + " " + low_bottom_mid);

                    // Default estimate, replaced below when both row midpoints exist.
                    b_dir = (b_h_dir + b_l_dir) / 2.0f;

                    float high_mid = -1;
                    float low_mid = -1;

                    if (high_top_mid != -1 && high_bottom_mid != -1)
                        high_mid = (high_top_mid + high_bottom_mid) / 2.0f;

                    if (low_top_mid != -1 && low_bottom_mid != -1) {
                        if (low_bottom_mid == center) low_mid = low_bottom_mid;
                        else
                            low_mid = (low_top_mid + low_bottom_mid) / 2.0f;
                    }

                    if (high_mid != -1 && low_mid != -1) {
                        if (high_mid == center && low_mid == center) {
                            b_dir = center;
                        } else {
                            // Averages the two object centers with the two row midpoints.
                            b_dir = (b_h_dir + b_l_dir + high_mid + low_mid) / 4.0f;
                        }
                        util.Debug_print("b_dir: " + b_dir);
                    }
                } else {
                    h_diff = b_h_dir - b_l_dir;
                    // Pulls the low direction to within one column of the high one. Example: high
                    // 10, low 7 gives low 9 and b_dir 9.5. The changed b_l_dir is used again
                    // below.
                    if(h_diff > 1.0f) b_l_dir = b_h_dir - 1;
                    if(h_diff < -1.0f) b_l_dir = b_h_dir + 1;

                    b_dir = (b_h_dir + b_l_dir) / 2.0f;
                }
            }

            // Only fills c_pos when the high club did not set it.
            if (club_l_obj != null && c_pos == -1) c_pos = club_l_obj.area.top;

            util.Debug_print("b_l_dir: " + b_l_dir + " b_h_dir: " + b_h_dir + " " + overlap_ballnclub);

            if (overlap_ballnclub) {
                util.Debug_print("before: " + (b_dir - center) * step_degree);
                float before = b_dir;
                // Shifts the ball 1.5 columns, which is 1.5 * step_degree degrees.
                b_dir += 1.5f;
                util.Debug_print("overlap_ballnclub: " + b_dir);
                util.debug_print_Toast(context, "overlap_ballnclub: " + before + " -> " + b_dir, Toast.LENGTH_LONG);
            }

            // Example: b_dir 13 with center 11 gives 2 * step_degree degrees.
            b_direction = (b_dir - center) * step_degree;
            util.Debug_print("b_direction: " + fmt_1.format(b_direction) + "\u00b0");

            if (!hit_area.equals("Green")) {
                // Exact float match with the center. The nudge follows the side the high object
                // leans to.
                if (b_dir == center && b_l_dir != -1) {
                    util.Debug_print("b_dir == 11 && b_l_dir != -1");
                    if (b_h_dir > b_l_dir) {
                        util.Debug_print("b_h_dir > b_l_dir");
                        b_direction += 0.3f;
                    }
                    if (b_h_dir < b_l_dir) {
                        util.Debug_print("b_h_dir < b_l_dir");
                        b_direction -= 0.3f;
                    }

                    util.Debug_print("b_direction: " + fmt_1.format(b_direction) + "\u00b0");
                }

                if (b_l_dir == -1 && left_space) {
                    util.Debug_print("b_l_dir == -1 && left_space: " + left_space);
                    b_direction += 0.3f;

                    util.Debug_print("b_direction: " + fmt_1.format(b_direction) + "\u00b0");
                }
            }

            if( ! myapp.sm_t800 ){ //! Forced improvement code, skipped on T800 devices
                // Small angles are replaced by a random value in [-0.25, 0.25).
                if ((b_direction >= -0.3 && b_direction <= 0.3)) {
                    util.Debug_print("b_direction >= -0.3 && b_direction <= 0.3");
                    b_direction = new Random().nextFloat() * 0.5f - 0.25f;
                    util.Debug_print("b_direction: " + fmt_1.format(b_direction) + "\u00b0");
                }
            }

            if (club_l_obj != null) {
                c_direction = (c_dir - center) * step_degree;
                util.Debug_print("c_direction: " + fmt_1.format(c_direction) + "\u00b0");

                if (c_direction > 0) {
                    util.Debug_print("c_direction > 0");
                    c_direction -= 2.8f;

                    util.Debug_print("c_direction: " + fmt_1.format(c_direction) + "\u00b0");
                }
            } else {
                // Without a low club the club direction is zero, whatever c_dir holds.
                c_direction = 0;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void set_Launch_Degree() {
        try {
            float deg_diff;

            util.Debug_print(" ");
            util.Debug_print("set_Launch_Degree -----------------");

            if (ball_h_obj == null) { //! if ball object doesn't detect by sensor
                launch_degree = 0f;
                return;
            }

            if (hit_area.equals("Bunker")) launch_degree = smash_degree;
            else {
                // Only positive directions widen the tolerance. Example: direction 8, smash 20,
                // sensor 16: 16 > 15, so smash becomes 16.
                if (b_direction >= 10.5) {
                    if (sensor_degree > smash_degree - (7.5f)) smash_degree = sensor_degree;
                } else if (b_direction >= 7.5) {
                    if (sensor_degree > smash_degree - (5.0f)) smash_degree = sensor_degree;
                } else if (b_direction >= 5) {
                    if (sensor_degree > smash_degree - (2.5f)) smash_degree = sensor_degree;
                }

                // Used only for the debug output.
                deg_diff = smash_degree - sensor_degree;

                util.Debug_print("smash_degree: " + fmt_1.format(smash_degree) + "\u00b0 " + fmt_1.format(sensor_degree) + "\u00b0");
                util.Debug_print("deg_diff: " + fmt_1.format(deg_diff) + "\u00b0");

                // At 10 degrees or less only the sensor angle counts; above that it is averaged
                // with smash_degree.
                if (sensor_degree <= 10) launch_degree = sensor_degree;
                else launch_degree = (smash_degree + sensor_degree) / 2.0f;

                util.Debug_print("launch_degree: " + fmt_1.format(launch_degree) + "\u00b0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void Set_BallNClub_Shape() { //! set ball/club shape
        try {
            // Picks the four objects that the reads below depend on.
            if (myapp.view_club_up)
                set_BallnClub_Area();
            else
                set_ClubnBall_Area();

            if (ball_l_obj != null) { //! near ball
                // Center column with an exclusive right edge. Example: left 8, right 13 gives 10.
                b_l_dir = (ball_l_obj.area.left + (ball_l_obj.area.right - 1)) / 2.0f;

                // Green takes the larger of width and max; other areas take the smaller.
                if (hit_area.equals("Green"))
                    b_l_hig = Math.max(ball_l_obj.area.width(), ball_l_obj.max);
                else b_l_hig = Math.min(ball_l_obj.area.width(), ball_l_obj.max);

                b_l_length = ball_l_obj.area.height();
                util.Debug_print("ball_l_obj: " + ball_l_obj.area.toString() + " " + b_l_hig + " " + b_l_length + " " + b_l_dir + " " + b_l_length);
            }

            if (club_l_obj != null) { //! near club
                c_l_dir = (club_l_obj.area.left + (club_l_obj.area.right - 1)) / 2.0f;
                c_dir = c_l_dir;
                c_l_hig = club_l_obj.area.width();
                c_l_length = club_l_obj.area.height();

                if (club_l_obj != null)
                    util.Debug_print("club_l_obj: " + club_l_obj.area.toString() + " " + c_l_hig + " " + c_l_length + " " + c_l_dir);
            }

            if (ball_h_obj != null) {
                // Widens a narrow high ball to 10 columns in place. Later reads of ball_h_obj.area
                // see the wider box.
                if (ball_id == 0 && ball_l_obj == null && low_raw.start_space < 4 && ball_h_obj.area.width() < 10) {
                    util.Debug_print("ball_l_obj == null && low_raw.start_space < 4 && ball_h_obj.area.width(): 10 > " + ball_h_obj.area.width());
                    util.Debug_print("ball_h_obj.area.right: " + ball_h_obj.area.right);
                    ball_h_obj.area.right = ball_h_obj.area.left + 10;
                    util.Debug_print("ball_h_obj.area.right: " + ball_h_obj.area.right);
                }

                b_h_dir = (ball_h_obj.area.left + (ball_h_obj.area.right - 1)) / 2.0f;
                // Row center, exclusive bottom.
                b_pos = (ball_h_obj.area.top + (ball_h_obj.area.bottom - 1)) / 2.0f;

                if (ball_id == 0)
                    b_h_hig = Math.max(ball_h_obj.area.width(), ball_h_obj.max);
                else
                    b_h_hig = Math.min(ball_h_obj.area.width(), ball_h_obj.max);

                b_h_length = ball_h_obj.area.height();

                if (ball_h_obj != null)
                    util.Debug_print("ball_h_obj: " + ball_h_obj.area.toString() + " " + b_h_hig + " " + b_h_length + " " + b_h_dir + " " + b_pos);
            }

            if (club_h_obj != null) {
                c_h_dir = (club_h_obj.area.left + (club_h_obj.area.right - 1)) / 2.0f;
                c_pos = club_h_obj.area.top;
                c_h_hig = club_h_obj.area.width();
                c_h_length = club_h_obj.area.height();

                if (club_h_obj != null)
                    util.Debug_print("club_h_obj: " + club_h_obj.area.toString() + " " + c_h_hig + " " + c_h_length + " " + c_h_dir + " " + c_pos);
            }

            if (ball_l_obj != null && ball_h_obj != null) {
                // Each edge is high minus low, so a positive left means the high ball starts
                // further right.
                Ball_Diff = new Rect();
                Ball_Diff.left = ball_h_obj.area.left - ball_l_obj.area.left;
                Ball_Diff.top = ball_h_obj.area.top - ball_l_obj.area.top;
                Ball_Diff.right = ball_h_obj.area.right - ball_l_obj.area.right;
                Ball_Diff.bottom = ball_h_obj.area.bottom - ball_l_obj.area.bottom;

                util.Debug_print("Ball_Diff: " + Ball_Diff.toString() + " w: " + Ball_Diff.width() + " h: " + Ball_Diff.height());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Detect_4_2_2() { //* Detect Ball and Club by Shape
        try {
            ArrayList<DETECTS> low_objects;
            ArrayList<DETECTS> high_objects;

            this.ball_seperated = true;
            this.analysis_classify = "Detect_4_2_2";
            util.Debug_print(analysis_classify + " -------------------------");

            // Both lists need at least two objects. Otherwise get(1) throws and the catch sets
            // b_pos to -1.
            low_objects = Divide_Vertical(low_raw, "Low");
            high_objects = Divide_Vertical(high_raw, "High");


            util.Debug_print("Check Ball first --------------------");

            // Second low object much weaker than the second high one, for example 10 * 3.5 < 40,
            // means the second object is the ball.
            if(low_objects.get(1).sum * 3.5 < high_objects.get(1).sum && low_objects.get(0).max > 4 ){
                util.Debug_print("low_objects.get(1).sum: " + low_objects.get(1).sum);
                util.Debug_print("high_objects.get(1).sum: " + high_objects.get(1).sum);
                util.Debug_print("ratio: " + fmt_2.format(high_objects.get(1).sum / low_objects.get(1).sum));
                util.Debug_print("low_objects.get(1).sum * 3.5 < high_objects.get(1).sum && low_objects.get(0).max > 4");
                club_id = 0;
                ball_id = 1;

                this.first_object = "Club First";
                util.Debug_print("first_object: " + first_object);
            }

            // The inner test is the negation of the sum test above, so this can only apply when
            // that test failed. If neither fires, the ids keep their earlier values.
            if( club_id == 0 && ( v_spaces_high.size() >= 6 || high_raw.v_nums.get(0) <= 2 ) ){ //BL: part of the ball cut
                util.Debug_print("v_spaces_high.size() >= 6 " + v_spaces_high.size() + " high_raw.v_nums.get(0) <= 2: " + high_raw.v_nums.get(0));

                if( low_objects.get(1).sum * 3.5 >= high_objects.get(1).sum ) {
                    util.Debug_print("low_objects.get(1).sum * 3.5 >= high_objects.get(1).sum");
                    ball_id = 0; club_id = 1;

                    this.first_object = "Ball First";
                    util.Debug_print("first_object: " + first_object);
                }
            }

            this.club_l_obj = low_objects.get(club_id);
            Print_Object_Shape("Low", "club_l_obj", this.club_l_obj);

            this.club_h_obj = high_objects.get(club_id);
            Print_Object_Shape("High", "club_h_obj", this.club_h_obj);

            this.ball_l_obj = low_objects.get(ball_id);
            Print_Object_Shape("Low", "ball_l_obj", this.ball_l_obj);

            this.ball_h_obj = high_objects.get(ball_id);
            Print_Object_Shape("High", "ball_h_obj", this.ball_h_obj);

            if (high_raw.h_detects.size() == 1) {
                Frequency_Check();

                // With matching right edges, moves the high right edge by the left offset.
                // Example: low left 5, high left 8, both right 15 gives high right 12.
                if (ball_h_obj.area.right == ball_l_obj.area.right)
                    ball_h_obj.area.right += ball_l_obj.area.left - ball_h_obj.area.left;

                Reset_Objects_Data(ball_h_obj, "High", high_raw);
                Print_Object_Shape("High", "ball_h_obj", this.ball_h_obj);
            }

        } catch (Exception e) {
            // Marks the ball position as not found after any failure.
            this.b_pos = -1;
            e.printStackTrace();
        }
    }
}
