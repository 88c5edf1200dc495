package com.pelbedor.golf.library.sensor;

import android.graphics.Rect;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.framework.Vector2;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Sensor_Analysis
 */
public class Sensor_Analysis {
    private final DecimalFormat fmt_1 = new DecimalFormat("0.#");
    private final DecimalFormat fmt_2 = new DecimalFormat("0.##");

    //----------------------------------------------
    // object
    private Myapp myapp;
    private Util util;
    //----------------------------------------------

    // Ball detect result storage
    public DETECTS low_raw, high_raw;       // Low or High Ball sensor detects
    public float detect_time;               // Ball sensor detects time point
    public float interval_time;             // Ball sensor interval time
    public float out_speed;
    public float first_ball_spd;
    private int high_detects_num;           // number of high ball detect

    // data records
    private String hit_area;                  // Hit area (e.g. "Bunker")

    private Rect Total_Diff;

    // Main ball data
    private DETECTS ball_h_obj = null;    // Ball horizental detect data
    public float b_h_hig = -1.0f;
    public float b_h_length = -1.0f;
    public float b_pos = -1.0f;         // Ball location position (vertical array index)
    private float c_pos = -1.0f;        // Club location position (vertical array index)

    // auxiliary data
    public float detet_distance = 0.0f;

    public double beam_length = -1.0;
    public double beam_length_org = -1.0;

    public float out_distance = 0.0f;
    public float out_distance_2 = 0.0f;


    // ------------------------------------------------------------------------------------
    // Direction of the detected object from the shift between its start and end rects
    // ------------------------------------------------------------------------------------
    private String get_First_Position(DETECTS detect, String sensor_name) {
        String position = "Center";

        // Any exception returns the direction set so far.
        try {
            // A positive difference means the object's center moved left between the start and end
            // rects.
            detect.center_diff = detect.start_rect.centerX() - detect.end_rect.centerX();

            detect.right_diff = detect.start_rect.right - detect.end_rect.right;
            detect.left_diff = detect.start_rect.left - detect.end_rect.left;

            if((detect.start_rect.width() != 0) && (detect.end_rect.width() != 0)) {
                // On int pixels, "< -1" is the same as "<= -2", so both directions need an edge
                // shift of at least 2 cells.
                if((detect.start_rect.centerX() < detect.end_rect.centerX()) && (detect.left_diff < -1 || detect.right_diff < -1)) {
                    position = "Left";
                }
                else if((detect.start_rect.centerX() > detect.end_rect.centerX()) && (detect.left_diff >= 2 || detect.right_diff >= 2)) {
                    position = "Right";
                }
                else {
                    position = "Center";

                    // Only the High sensor overrides a centered result, using the Total_Diff right
                    // edge. If Total_Diff is null, the catch returns "Center".
                    if(sensor_name.equals("High")) {
                        if((Total_Diff.right > 4))  position = "Right";
                    }
                }
            }
            else {
                // A zero-width start or end rect means only one object was seen, so the shift is
                // reset to 0.
                position = "Club Only";
                detect.center_diff = 0;
            }

            if(myapp.sm_t800) {
                util.Debug_print(sensor_name + " start_center: " + detect.start_rect.centerX() + " end_center: " + detect.end_rect.centerX());
                util.Debug_print("start: " + detect.start_rect.toString() + " end: " + detect.end_rect.toString());
                if((detect.start_rect.width() > 0) && (detect.end_rect.width() > 0)) {
                    util.Debug_print("start: " + detect.start_rect.width() + " end: " + detect.end_rect.width() +
                            " center_diff: " + detect.center_diff + " right_diff: " + detect.right_diff + " left_diff: " + detect.left_diff + " direction: " + position);
                }
                else {
                    util.Debug_print("start: " + detect.start_rect.width() + " end: " + detect.end_rect.width() + " direction: " + position);
                }
            }

        }
        catch (Exception err) {
            err.printStackTrace();
        }

        return position;
    }

    // ----------------------------------------------
    //   Analize_Data  Method.
    // ----------------------------------------------
    // Ball detect speed     : (cm/sec)
    private float get_Ball_Speed_2(float detect_distance, float v_degree) {
        // Dividing by the cosine stretches the flat distance to the slanted path, so 60° doubles
        // it. Near 90° the result grows without bound.
        float y = (float)(detect_distance / Math.cos(Math.toRadians(v_degree)));
        // Time in ms is scaled by 0.1 before dividing. For example, 30 over (2 ms × 0.1) gives
        // 150.
        return y / ((detect_time + interval_time * b_pos) * 0.1f);
    }

    // In sensor distance by horizontal degree (linear interpolation of the table)
    private float get_In_Distance(float dir_distance) {
        // Between table points the distance is linear, so 12.5° lies halfway from 25.3 to 25.5 and
        // gives 25.4. Degrees below 0 or at or above the last entry match no interval and fall
        // back to the first table value.
        double[] factor_distance =       {   0,    5,    10,   15,   20,    25,    30,   35,   40,    45,  47};
        double[] server_distance =       {27.0, 25.4, 25.3, 25.5, 25.9, 26.5, 27.3, 28.5, 30.0, 32.0, 33.0};
        double out_distance = server_distance[0];
        for(int i = 0; i < factor_distance.length - 1; i++) {
            if(dir_distance >= factor_distance[i] && dir_distance < factor_distance[i + 1]) {
                double ratio = (dir_distance - factor_distance[i]) / (factor_distance[i + 1] - factor_distance[i]);
                out_distance = server_distance[i] + (server_distance[i + 1] - server_distance[i]) * ratio;
            }
        }
        return (float)out_distance;
    }

    // Out sensor distance by horizontal degree (linear interpolation of the table)
    private float get_Out_Distance(float dir_distance) {
        double[] factor_distance =       {   0,    5,    10,   15,   20,    25,    30,   35,   40,    45,  47};
        double[] server_distance =       {33.4, 33.6, 34.1, 34.8, 35.9, 37.1, 38.9, 41.1, 44.0, 48.0, 49.5};
        double out_distance = server_distance[0];
        for(int i = 0; i < factor_distance.length - 1; i++) {
            if(dir_distance >= factor_distance[i] && dir_distance < factor_distance[i + 1]) {
                double ratio = (dir_distance - factor_distance[i]) / (factor_distance[i + 1] - factor_distance[i]);
                out_distance = server_distance[i] + (server_distance[i + 1] - server_distance[i]) * ratio;
            }
        }
        return (float)out_distance;
    }

    private float get_In_Distance_2(float dir_distance) {
        // This table reaches 50°. Inputs of 50 or more, or negative ones, return the first value,
        // 27.0.
        double[] factor_distance =       {   0,    5,    10,   15,   20,    25,    30,   35,   40,    45,  50};
        double[] server_distance =       {27.0, 26.45, 26.1, 25.93, 25.97, 26.21, 26.67, 27.41, 28.46, 29.91, 31.9};
        double out_distance = server_distance[0];
        for(int i = 0; i < factor_distance.length - 1; i++) {
            if(dir_distance >= factor_distance[i] && dir_distance < factor_distance[i + 1]) {
                double ratio = (dir_distance - factor_distance[i]) / (factor_distance[i + 1] - factor_distance[i]);
                out_distance = server_distance[i] + (server_distance[i + 1] - server_distance[i]) * ratio;
            }
        }
        return (float)out_distance;
    }

    private float get_Out_Distance_2(float dir_distance) {
        double[] factor_distance =       {   0,    5,    10,   15,   20,    25,    30,   35,   40,    45,  50};
        double[] server_distance =       {33.4, 33.34, 33.53, 33.99, 34.73, 35.8, 37.25, 39.15, 41.62, 44.82, 49.00};
        double out_distance = server_distance[0];
        for(int i = 0; i < factor_distance.length - 1; i++) {
            if(dir_distance >= factor_distance[i] && dir_distance < factor_distance[i + 1]) {
                double ratio = (dir_distance - factor_distance[i]) / (factor_distance[i + 1] - factor_distance[i]);
                out_distance = server_distance[i] + (server_distance[i + 1] - server_distance[i]) * ratio;
            }
        }
        return (float)out_distance;
    }

    // center distance
    private float get_Center_Distance(float dir_distance) {
        double[] factor_distance =       {0,  5,    10,   15,   20,   25,   30,   35,   40,   45,     47};
        double[] server_distance =       {29.7, 29.5, 29.7, 30.15, 30.9, 31.8, 33.1, 34.8, 37.0, 40.0, 41.25};
        float out_distance = (float)util.get_linearValue(dir_distance, factor_distance, server_distance);
        util.Debug_print("center_distance: " + out_distance);

        return out_distance;
    }

    private float get_In_Ball_Speed(float h_degree, float v_degree) {
        detet_distance = get_In_Distance_2(h_degree);
        float base_distance = (float)(detet_distance / Math.cos(Math.toRadians(v_degree)));
        util.Debug_print(" ");
        util.Debug_print("In_Ball_Speed --------------- "  + fmt_1.format(h_degree) + "\u00B0" + " " + fmt_1.format(v_degree) + "\u00B0");
        util.Debug_print("base_distance: " + fmt_2.format(detet_distance) + "cm " + fmt_1.format(h_degree) + "\u00B0" + fmt_1.format(v_degree) + "\u00B0");
        util.Debug_print("to_center_dist: " + fmt_2.format(base_distance) + "cm");
        // This int local shadows the b_pos field, which keeps its value. Here the row is the top
        // of the ball area.
        int b_pos = ball_h_obj.area.top;
        float time = detect_time + interval_time * b_pos;      // time ( msec)
        util.Debug_print("time: " + fmt_2.format(time)  + "ms b_pos: " + b_pos);
        float vs = base_distance / (time * 0.1f);                                   // ball_speed
        return vs;
    }

    private float get_Out_Ball_Speed(float h_degree, float v_degree) {
        util.Debug_print(" ");
        util.Debug_print("Out_Ball_Speed ------------------ "  + fmt_1.format(h_degree) + "\u00B0");
        util.Debug_print("ball_h_obj: " +  ball_h_obj.area.toString() + " " + b_h_hig + " " + b_h_length + " " + b_pos);

        // get time (msec) & ball location position
        float b_pos = ball_h_obj.area.height() - 1;
        if((high_raw.v_nums.get(ball_h_obj.area.bottom-1).intValue() > 2) && (high_detects_num > 1)) {
            b_pos = ball_h_obj.area.height() + 1;
        }
        float time = detect_time + interval_time * b_pos;      // time ( msec)

        // get out ball distance
        float dir_distance_2 = (first_ball_spd * (time * 0.1f));
        out_distance_2 = (float)(dir_distance_2 * Math.cos(Math.toRadians(v_degree)));
        util.Debug_print("dir_distance_2: " + fmt_2.format(dir_distance_2) + "cm out_distance_2: " + fmt_2.format(out_distance_2)  + "cm");

        // This divides by the same time that built dir_distance_2, so out_speed equals
        // first_ball_spd whenever time is nonzero.
        out_speed = dir_distance_2 / (time * 0.1f);
        // This overwrites the field that get_Beam_Ball_Speed subtracts from. Call this method and
        // get_In_Ball_Speed before the beam speed, or the beam length uses stale or initial
        // values.
        out_distance = get_Out_Distance_2(h_degree);
        util.Debug_print("out_distance: " + fmt_2.format(out_distance) + "cm diff: " + fmt_2.format(dir_distance_2 - out_distance) + "cm");

        float base_distance = (float)(out_distance / Math.cos(Math.toRadians(v_degree)));
        util.Debug_print("base_distance: " + fmt_2.format(out_distance) + "cm " + fmt_1.format(h_degree) + "\u00B0" + fmt_1.format(v_degree) + "\u00B0");
        util.Debug_print("to_center_dist: " + fmt_2.format(base_distance) + "cm");

        util.Debug_print("ball end_num: " + high_raw.v_nums.get(ball_h_obj.area.bottom-1));
        util.Debug_print("ball_lenght: " + b_pos);
        util.Debug_print("time: " + fmt_2.format(time)  + "ms b_pos: " + b_pos);

        float vs = base_distance / (time * 0.1f);             // ball_speed
        return vs;
    }

    private float get_Beam_Ball_Speed(float h_degree, float v_degree) {
        // The beam length is the out distance minus the in distance at the same horizontal degree,
        // e.g. 33.4 - 27.0 = 6.4 at 0°. Both fields come from the in and out speed methods.
        beam_length_org = beam_length = out_distance - detet_distance;
        float base_distance = (float)(beam_length / Math.cos(Math.toRadians(v_degree)));
        util.Debug_print(" ");
        util.Debug_print("Beam_Ball_Speed ------------------ "  + fmt_1.format(h_degree) + "\u00B0" + " " + fmt_1.format(v_degree) + "\u00B0");
        util.Debug_print("out_distance: " + fmt_1.format(out_distance) + " detet_distance: " + fmt_1.format(detet_distance));
        util.Debug_print("base_distance: " + fmt_1.format(beam_length) + "cm");
        util.Debug_print("to_center_dist: " + fmt_2.format(base_distance) + "cm");
        util.Debug_print("ball end_num: " + high_raw.v_nums.get(ball_h_obj.area.bottom-1));

        int b_pos = ball_h_obj.area.height() - 1;
        // No detect_time term here, so the time covers only the rows crossed between the two
        // beams. A one-row area gives zero time.
        float time = interval_time * b_pos;   // time ( msec)
        util.Debug_print("time: " + fmt_2.format(time)  + "ms b_pos: " + b_pos);

        float vs = base_distance / (time * 0.1f);  // ball_speed
        return vs;
    }

    private float get_Center_Ball_Speed(float h_degree, float v_degree) {
        // This local shadows the detet_distance field, so the beam calculation never sees the
        // center distance.
        float detet_distance = get_Center_Distance(h_degree);
        util.Debug_print(" ");
        util.Debug_print("Center_Ball_Speed ------------------");

        float base_distance = (float)(detet_distance / Math.cos(Math.toRadians(v_degree)));
        util.Debug_print("base_distance: " + fmt_2.format(detet_distance) + "cm " + fmt_1.format(h_degree) + "\u00B0" + fmt_1.format(v_degree) + "\u00B0");
        util.Debug_print("to_center_dist: " + fmt_2.format(base_distance) + "cm");

        // This is the middle row of the ball area, e.g. height 5 gives 2.0.
        float b_pos = (ball_h_obj.area.height() - 1) / 2.0f;
        float time = detect_time + interval_time * b_pos;      // time ( msec)

        util.Debug_print("time: " + fmt_2.format(time)  + "ms" + " b_pos: " + this.b_pos + " " + b_pos);
        float vs = base_distance / (time * 0.1f);  // ball_speed
        return vs;
    }

    private float get_Club_Speed(float h_degree, float v_degree) {
        float detet_distance = get_Center_Distance(h_degree);
        util.Debug_print(" ");
        util.Debug_print("Club_Speed -------------------");
        util.Debug_print("base_distance: " + detet_distance + "cm " + fmt_1.format(h_degree) + "\u00B0" + fmt_1.format(v_degree) + "\u00B0");

        float base_distance = (float)(detet_distance / Math.cos(Math.toRadians(v_degree)));
        util.Debug_print("to_center_dist: " + fmt_2.format(base_distance));

        // c_pos starts at -1, so without an assignment the time is detect_time minus one interval.
        float time = detect_time + interval_time * c_pos;      // time ( msec)
        util.Debug_print("time: " + fmt_2.format(time)  + "ms");

        float vs = base_distance / (time * 0.1f);
        return vs;
    }

    // ---------------------------------------------------------------
    // SeamlessorMin_Check
    //   Finds the row where the detected object divides: the last row
    //   not linked to the next row, else the row with the fewest detects.
    //   Returns -1 when no divide row is found.
    // ---------------------------------------------------------------
    private int SeamlessorMin_Check(DETECTS detect, String sensor_name) {
        int divide_index = -1;
        // 3 serves both as the minimum number of rows to scan and as the largest detect count a
        // row may have to count as a minimum candidate.
        int divide_check_index = 3;
        try {
            util.Debug_print(" ");
            util.Debug_print(sensor_name + " SeamlessorMin_Check");

            if(sensor_name.equals("Low")) {
                // A Low detect with an empty start or end rect has no rows to divide.
                if((low_raw.start_rect.height() == 0) || (low_raw.end_rect.height() == 0)) {
                    util.Debug_print("sensor_name.equals(\"Low\")");
                    util.Debug_print("low_raw.start_rect.height() == 0 || low_raw.end_rect.height() == 0");
                    util.Debug_print(sensor_name + " SeamlessorMin_Check > divide_index: " + divide_index);
                    util.Debug_print(" ");

                    return divide_index;
                }

                // Exactly two horizontal detects returns -1 without scanning.
                if(low_raw.h_detects.size() == 2) {
                    util.Debug_print("sensor_name.equals(\"Low\")");
                    util.Debug_print("low_raw.h_detects.size() == 2");
                    util.Debug_print(" ");

                    return divide_index;
                }
            }

            if(sensor_name.equals("High")) {
                if(high_raw.h_detects.size() == 2) {
                    util.Debug_print("sensor_name.equals(\"High\")");
                    util.Debug_print("high_raw.h_detects.size() == 2");
                    util.Debug_print(" ");

                    return divide_index;
                }
            }

            ArrayList<Boolean> seamless = new ArrayList();
            // Two rows next to each end center are skipped. With centers at 10 and 20, rows 12 to
            // 18 remain, giving a diff of 7.
            int start_arr = detect.start_rect.centerY() + 2;
            int end_arr = detect.end_rect.centerY() - 2;

            // too few rows to check
            int diff = (end_arr - start_arr + 1);
            util.Debug_print("diff: " + diff);

            if(diff < divide_check_index) {
                util.Debug_print("(end_arr - start_arr + 1) < 3");
                util.Debug_print("start_arr: " + String.valueOf(start_arr) + " end_arr: " + String.valueOf(end_arr));
                util.Debug_print(sensor_name + " SeamlessorMin_Check > divide_index: " + divide_index);
                util.Debug_print(" ");

                return divide_index;
            }

            // Check Seamless
            for(int y = start_arr; y < end_arr; y++) {
                print_sensor_line(sensor_name, detect.area, detect.detect.get(y).sensor, y);

                if(detect.v_nums.get(y).intValue() > 0) {
                    boolean tf = false;
                    int x_end = (Integer) detect.v_end.get(y);
                    for (int x = (Integer) detect.v_start.get(y); x <= x_end; x++) {
                        // A row is linked when any column is set in both this row and the next.
                        if ((detect.detect.get(y).sensor[x] == 1) && (detect.detect.get(y + 1).sensor[x] == 1)) {
                            tf = true;
                            break;
                        }
                    }

                    seamless.add(tf);
                    if(detect.v_nums.size() > 0) {
                        // With ">=", a later row with an equal count replaces an earlier one, so
                        // the last row with the fewest detects wins. Rows with 2 or more missing
                        // cells are never picked.
                        if(divide_check_index >= detect.v_nums.get(y).intValue() && detect.v_missing.get(y).intValue() < 2) {
                            divide_check_index = detect.v_nums.get(y).intValue();
                            divide_index = y;
                        }
                    }
                }
            }

            ArrayList<Integer> seamless_index = new ArrayList<>();
            if (seamless.size() > 0) {
                util.Debug_print("seamless: " + seamless.size() + " " + seamless.toString());

                for (int i = 0; i < seamless.size(); i++) {
                    if (seamless.get(i) != true) {
                        seamless_index.add(i + start_arr);
                    }
                }

                if (seamless_index.size() > 0) {
                    util.Debug_print("seamless_index: " + seamless_index.size() + " " + seamless_index.toString());
                }
            }

            if(seamless_index.size() > 0 || divide_index != -1) {
                if (seamless_index.size() > 0) {
                    // A gap takes precedence over the minimum row, and the last gap found is used.
                    divide_index = seamless_index.get(seamless_index.size() - 1);
                }
                else if(divide_index != -1) {
                    util.Debug_print("min_index: " + divide_index + " : " + divide_check_index);

                    try {
                        if(low_raw.v_start.get(divide_index - 1) == low_raw.v_start.get(divide_index)) {
                            util.Debug_print("low_raw.v_start.get(divide_index - 1) == low_raw.v_start.get(divide_index)");
                            divide_index--;
                        }
                    }
                    catch (Exception err) {
                        // keep the found index and skip the remaining checks
                        err.printStackTrace();
                        util.Debug_print(sensor_name + " SeamlessorMin_Check > divide_index: " + divide_index);
                        util.Debug_print(" ");

                        return divide_index;
                    }
                }


                // For Low only, a wide space at either end cancels any divide found.
                if(divide_index != -1 && sensor_name.equals("Low")
                        && ( low_raw.end_space >= 5 || low_raw.start_space > 4)){
                    util.Debug_print("low_raw.end_space >= 5 || low_raw.start_space > 4");
                    if(low_raw.end_space >= 5) {
                        util.Debug_print("low_raw.end_space: 5 <= " + low_raw.end_space);
                    }
                    if(low_raw.start_space > 4) {
                        util.Debug_print("low_raw.start_space: 4 < " + low_raw.start_space);
                    }

                    divide_index = -1;
                }

            }
        }
        catch (Exception err) {
            err.printStackTrace();
            // Any exception while scanning yields no divide.
            divide_index = -1;
        }

        util.Debug_print(sensor_name + " SeamlessorMin_Check > divide_index: " + divide_index);
        util.Debug_print(" ");

        return divide_index;
    }


    // ----------------------------------------------
    //   Smash factor & degree method.
    // ----------------------------------------------
    private float get_Launch_degree_use_smash_factor() {
        // -1 means no degree was computed, and it is also the result after any exception.
        float degree = -1f;
        util.Debug_print(" ");
        util.Debug_print("Smash_Degree ------------------------");
        try {
            // A null hit_area throws here, and the catch returns -1.
            if(hit_area.equals("Bunker")) {
                // Smash factors at or beyond either end of the table are clamped to the end degree
                // rather than extrapolated.
                if(myapp.smash_factor <= myapp.bunker_factor[0])
                    degree = (float) myapp.bunker_degree[0];
                else if(myapp.smash_factor >= myapp.bunker_factor[myapp.bunker_factor.length-1])
                    degree = (float)myapp.bunker_degree[myapp.bunker_degree.length-1];
                else {
                    // A smash factor equal to a table entry matches the first pair whose range
                    // includes it, so a shared endpoint takes the lower pair.
                    int index = 0;
                    for(int i = 0; i < myapp.factor.length-1; i++) {
                        if(myapp.smash_factor >= myapp.bunker_factor[i] && myapp.smash_factor <= myapp.bunker_factor[i+1])  {
                            index = i;
                            break;
                        }
                    }

                    // Post-increment makes the first point row index and the second row index+1.
                    // With factor {1.0, 1.2}, degree {20, 16} and smash 1.1, the slope is -20 and
                    // the degree is 18.
                    Vector2 point_table1 = new Vector2((float) myapp.bunker_factor[index++], (float) myapp.bunker_degree[index-1]);
                    Vector2 point_table2 = new Vector2((float) myapp.bunker_factor[index], (float) myapp.bunker_degree[index]);
                    float slope = (point_table1.y - point_table2.y) / (point_table1.x -point_table2.x);
                    degree = slope*myapp.smash_factor + (point_table1.y - slope*point_table1.x);
                }
            }
            else {
                if(myapp.smash_factor <= myapp.factor[0])
                    degree = (float) myapp.degree[0];
                else if(myapp.smash_factor >= myapp.factor[myapp.factor.length-1])
                    degree = (float)myapp.degree[myapp.degree.length-1];
                else {
                    int index = 0;
                    for(int i = 0; i < myapp.factor.length-1; i++) {
                        if(myapp.smash_factor >= myapp.factor[i] && myapp.smash_factor <= myapp.factor[i+1])  {
                            index = i;
                            break;
                        }
                    }

                    Vector2 point_table1 = new Vector2((float) myapp.factor[index++], (float) myapp.degree[index-1]);
                    Vector2 point_table2 = new Vector2((float) myapp.factor[index], (float) myapp.degree[index]);
                    float slope = (point_table1.y - point_table2.y) / (point_table1.x -point_table2.x);
                    degree = slope*myapp.smash_factor + (point_table1.y - slope*point_table1.x);
                }
            }
        }
        catch(Exception err) {
            err.printStackTrace();
            degree = -1f;
        }

        return degree;
    }
}// end class
