package com.pelbedor.golf.library.sensor;
import android.graphics.Rect;
import com.pelbedor.golf.chipperwa4single.Util;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Splits the high and low sensor detections into a ball object and a club object, and records the
 * result in the public fields.
 */
public class Sensor_Analysis {

    /**
     * Both raw detections must be set before Detect_3_2_1 runs. Every index used below comes from
     * their rows and columns.
     */
    public DETECTS high_raw;
    public DETECTS low_raw;

    private Util util;

    private boolean ball_seperated = false;
    private DETECTS ball_l_obj = null;
    private DETECTS club_l_obj = null;
    private DETECTS ball_h_obj = null;
    private DETECTS club_h_obj = null;

    private int ball_id = 0;
    private int club_id = 0;

    public String first_object = "";
    public float b_pos = -1;
    public String low_pos = "";
    public String high_pos = "";
    public String analysis_classify = "";

    /**
     * -1 means SeamlessorMin_Check found no row to divide the high sensor at.
     */
    private int high_divide_index = -1;
    /**
     * Any exception ends in the catch below, which sets b_pos to -1 and keeps whatever objects
     * were already assigned. This includes a low split with fewer than two objects or a null
     * object from a divide call.
     */
    private void Detect_3_2_1() {
        try {
            ball_seperated = false;
            analysis_classify = "Detect_3_2_1";
            util.Debug_print(analysis_classify + " ----------------------------");

            util.Debug_print("high_pos: " + high_pos);
            ArrayList<DETECTS> low_objects = Divide_Vertical(low_raw, "Low");
            util.Debug_print("low_objects.get(0).max: " + low_objects.get(0).max
                    + " low_objects.get(1).max: " + low_objects.get(1).max);
            // Club-first rule: the first low object is taller than 5, the second is under 6, the
            // low start gap is under 3, and the high start rect is narrower than its end rect.
            if (low_objects.get(0).max > 5 && low_objects.get(1).max < 6
                    && low_raw.start_space < 3
                    && high_raw.start_rect.width() < high_raw.end_rect.width()) {
                util.Debug_print("low_objects.get(1).max < 6 && low_raw.start_space < 3\n" +
                        "&& high_raw.start_rect.width() < high_raw.end_rect.width()");
                ball_id = 1;
                club_id = 0;
                first_object = "Club First";
            } else if (low_objects.get(1).max <= 4 && !low_pos.equals("Center")) {
                util.Debug_print("low_objects.get(1).max <= 4 && low_pos.equals(\"Center\")");
                ball_id = 1;
                club_id = 0;
                first_object = "Club First";
            }
            util.Debug_print(first_object);

            if (ball_id == 0) {
                ball_l_obj = low_objects.get(ball_id);
                Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
                club_l_obj = low_objects.get(club_id);
                Print_Object_Shape("Low", "club_l_obj", club_l_obj);
            } else {
                club_l_obj = low_objects.get(club_id);
                Print_Object_Shape("Low", "club_l_obj", club_l_obj);
                ball_l_obj = low_objects.get(ball_id);
                Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
            }
            ArrayList<DETECTS> minus3;
            minus3 = new ArrayList<>();
            if (high_raw.h_detects.size() == 2) {
                // split the high sensor at the gap between its two horizontal groups
                int spaces_end = high_raw.h_detects.get(0).get(high_raw.h_detects.get(0).size()-1) + 1;
                int spaces_start = high_raw.h_detects.get(1).get(0);

                util.Debug_print("Divide_Horizontal_Index: to: "
                        + spaces_end + " from: "
                        + spaces_start);
                ArrayList<DETECTS> objects = Divide_Horizontal_Index(high_raw, spaces_end, spaces_start, "High", "Ball");
                // A null split leaves both high objects null. club_h_obj is then read in the
                // club_id == 1 case, which throws into the catch.
                ball_h_obj = objects != null ? objects.get(ball_id) : null;
                club_h_obj = objects != null ? objects.get(club_id) : null;
                if (club_id == 1) {
                    high_raw.end_rect.right = club_h_obj.area.right;
                }
            } else {
                high_divide_index = SeamlessorMin_Check(high_raw, "High");
                if (ball_id == 0) {
                    if (high_divide_index != -1) {
                        minus3 = Divide_Vertical_Index(high_raw, "High", high_divide_index);
                    } else {
                        int ball_end = ball_l_obj.area.bottom + ball_l_obj.area.top;
                        if (high_pos.equals("Right")) {
                            // first row with nothing detected between the end and start rects
                            int end = -1;
                            // Only columns strictly between end_rect.right and start_rect.right
                            // are counted. If no row is empty, ball_end stays at its computed
                            // value.
                            for (int i = ball_end; i < high_raw.end_rect.top; i++) {
                                int n = 0;
                                for (int j = high_raw.end_rect.right + 1; j < high_raw.start_rect.right; j++) {
                                    if (high_raw.detect.get(i).sensor[j] == 1) {
                                        n++;
                                    }
                                }
                                if (n == 0) {
                                    end = i;
                                    break;
                                }
                            }
                            if (end != -1){
                                ball_end = end;
                            }
                        }
                        // The club starts one row above the low club's top, so the ball and club
                        // row ranges can overlap.
                        int club_end = club_l_obj.area.top - 1;
                        util.Debug_print("ball_length: " + ball_end + " club_length: " + club_end);
                        DETECTS ball = new DETECTS();
                        // Uses <=, so row ball_end belongs to the ball. Rows past the end of
                        // high_raw.detect are skipped.
                        for (int i = 0; i <= ball_end; i++) {
                            if (i < high_raw.detect.size()) {
                                if (i < high_raw.detect.size()) {
                                    ball.detect.add(high_raw.detect.get(i));
                                    ball.v_nums.add(high_raw.v_nums.get(i));
                                    ball.v_start.add(high_raw.v_start.get(i));
                                    ball.v_end.add(high_raw.v_end.get(i));
                                }
                            }
                        }
                        minus3.add(ball);

                        DETECTS club = new DETECTS();
                        for (int i = club_end; i < high_raw.detect.size(); i++) {
                            if (i < high_raw.detect.size()) {
                                if (i < high_raw.detect.size()) {
                                    club.detect.add(high_raw.detect.get(i));
                                    club.v_nums.add(high_raw.v_nums.get(i));
                                    club.v_start.add(high_raw.v_start.get(i));
                                    club.v_end.add(high_raw.v_end.get(i));
                                }
                            }
                        }
                        minus3.add(club);
                        // On this path set_Objects_Data runs only on the pair built by hand. A
                        // Divide_Vertical_Index result is used as returned.
                        set_Objects_Data(minus3, "High");
                    }

                    club_h_obj = minus3 != null ? minus3.get(club_id) : null;
                    Print_Object_Shape("High", "club_h_obj", club_h_obj);
                    Club_High_Align();

                    util.Debug_print("High Ball Align ------ Detect_3_2_1");
                    ball_h_obj = minus3 != null ? minus3.get(ball_id) : null;
                    Print_Object_Shape("High", "ball_h_obj", ball_h_obj);

                    if (high_pos.equals("Right")) {
                        // The ball may not start left of the high start rect.
                        ball_h_obj.area.left = Math.max(ball_h_obj.area.left, high_raw.start_rect.left);
                        // scan upward for the last row still detected between the end and start rects
                        int bottom = -1;
                        // Walks up from the row above the bottom and stops before area.top. bottom
                        // is set one past the found row, so it stays an exclusive edge.
                        for (int i = ball_h_obj.area.bottom - 1; i > ball_h_obj.area.top; i--) {
                            int n = 0;
                            int[] detect = high_raw.detect.get(i).sensor;
                            int start = high_raw.end_rect.right + 1;
                            int finish = high_raw.start_rect.right;
                            // Spans narrower than 4 columns are not counted, so those rows count
                            // as empty.
                            if (finish - start >= 4) {
                                n = getdetectnum(detect, start, finish, i);
                            }
                            if (n != 0) {
                                bottom = i + 1;
                                break;
                            }
                        }
                        util.Debug_print("bottom: " + bottom);
                        if (bottom != -1) {
                            ball_h_obj.area.bottom = bottom;
                            util.Debug_print("ball_h_obj.area.bottom Align");
                        }
                    }

                    // When the edges disagree with the widest row, the left and right edges are
                    // refitted from the per-row start and end columns.
                    if (ball_h_obj.area.width() != ball_h_obj.max) {
                        util.Debug_print("ball_h_obj.area.width() != ball_h_obj.max");
                        Frequency_Check();
                    }
                    // When neither side diff reaches 3, a ball taller than wide is cut to a
                    // square. For example, top 10 and width 8 give bottom 18.
                    if (ball_h_obj.area.height() > ball_h_obj.max && ball_h_obj.max > 6) {
                        util.Debug_print("ball_h_obj.area.height() > ball_h_obj.max: "
                                + " h: " + ball_h_obj.area.height() + " max: " + ball_h_obj.max);
                        if (high_raw.left_diff <= -3.0f) {
                            util.Debug_print("high_raw.left_diff: -3 >= " + high_raw.left_diff);
                        } else if (high_raw.right_diff >= 3.0f) {
                            util.Debug_print("high_raw.right_diff: 3 <= " + high_raw.right_diff);
                        } else {
                            util.Debug_print("else : " + high_raw.left_diff + " " + high_raw.right_diff);
                            ball_h_obj.area.bottom = ball_h_obj.area.top + ball_h_obj.area.width();
                        }
                    }

                    Reset_Objects_Data(ball_h_obj, "High", high_raw);
                    Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
                }
                else {
                    if (high_divide_index != -1){
                        minus3 = Divide_Vertical_Index(high_raw, "High", high_divide_index);
                    }
                    else {
                        // Club-first split: the ball takes rows 0 up to, but not including,
                        // ball_end.
                        int ball_end = club_l_obj.area.bottom + 1;
                        int club_end = ball_l_obj.area.top - 1;
                        // With 3 or more entries in the second low gap list, the club starts at
                        // the low club's bottom instead of above the low ball.
                        if (low_raw.v_spaces.get(1).size() >= 3) {
                            club_end = club_l_obj.area.bottom;
                        }
                        DETECTS ball = new DETECTS();
                        for (int i = 0; i < ball_end; i++) {
                            if (i < high_raw.detect.size()) {
                                ball.detect.add(high_raw.detect.get(i));
                                ball.v_nums.add(high_raw.v_nums.get(i));
                                ball.v_start.add(high_raw.v_start.get(i));
                                ball.v_end.add(high_raw.v_end.get(i));
                            }
                        }
                        minus3.add(ball);

                        DETECTS club = new DETECTS();
                        for (int i = club_end; i < high_raw.detect.size(); i++) {
                            if (i < high_raw.detect.size()) {
                                club.detect.add(high_raw.detect.get(i));
                                club.v_nums.add(high_raw.v_nums.get(i));
                                club.v_start.add(high_raw.v_start.get(i));
                                club.v_end.add(high_raw.v_end.get(i));
                            }
                        }
                        minus3.add(club);
                    }
                    // Here set_Objects_Data runs on either source of minus3.
                    set_Objects_Data(minus3, "High");
                    club_h_obj = minus3 != null ? minus3.get(club_id) : null;
                    Print_Object_Shape("High", "club_h_obj", club_h_obj);
                    Club_High_Align();
                    ball_h_obj = minus3 != null ? minus3.get(ball_id) : null;
                    Print_Object_Shape("High", "ball_h_obj", ball_h_obj);

                    if (high_pos.equals("Right")) {
                        util.Debug_print("high_pos.equals(\"Right\")");
                        ball_h_obj.area.left = Math.max(ball_h_obj.area.left, high_raw.start_rect.left);
                    }
                    else if (high_pos.equals("Left")) {
                        util.Debug_print("high_pos.equals(\"Left\")");
                        ball_h_obj.area.left = Math.max(ball_h_obj.area.left, high_raw.end_rect.left);
                    }

                    // When the club reaches into the ball, the ball's top row is searched again.
                    if (club_h_obj.area.bottom >= ball_h_obj.area.top) {
                        util.Debug_print("club_h_obj.area.bottom >= ball_h_obj.area.top: " + club_h_obj.area.bottom + " >= " + ball_h_obj.area.top);
                        // The search looks at columns starting two past the low club's right edge.
                        // It takes the first row with a detection there, scanning from the high
                        // area's top down to the ball's bottom.
                        int start = club_l_obj.area.right + 2;
                        int end = ball_h_obj.area.right;
                        util.Debug_print("start: " + start + " end: " + end);
                        if (end - start > 2) {
                            // first row with a detection right of the club
                            int top = -1;
                            for (int i = high_raw.area.top; i < ball_h_obj.area.bottom; i++) {
                                int n = getdetectnum(high_raw.detect.get(i).sensor, start, end, i);
                                if (n != 0) {
                                    top = i;
                                    break;
                                }
                            }
                            util.Debug_print("top: " + top);
                            if (top != -1) {
                                ball_h_obj.area.top = top;
                            }
                        } else {
                            // A ball flatter than wide is grown upward toward a square, but never
                            // above the row just under the club's top. For example, bottom 20,
                            // width 8 and club top 14 give max(12, 15) = 15.
                            if (ball_h_obj.area.height() < ball_h_obj.area.width()) {
                                ball_h_obj.area.top = Math.max(ball_h_obj.area.bottom - ball_h_obj.area.width(), club_h_obj.area.top + 1);
                            }
                        }

                        // The left edge is reset to end_rect.left. It then takes the smaller of
                        // that and the row start two rows below the club, if that row exists.
                        ball_h_obj.area.left = high_raw.end_rect.left;
                        if (club_h_obj.area.bottom + 2 < high_raw.v_start.size()){
                            ball_h_obj.area.left = Math.min(ball_h_obj.area.left, high_raw.v_start.get(club_h_obj.area.bottom + 2));
                        }

                        Frequency_Check();
                    }
                    else{
                        // No overlap: the ball starts where the club ends.
                        ball_h_obj.area.top = club_h_obj.area.bottom;
                    }
                    Reset_Objects_Data(ball_h_obj, "High", high_raw);
                    Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
                }
            }
        }
        catch (Exception e){
            b_pos = -1;
            e.printStackTrace();
        }
    }

    private void Frequency_Check(){
        try {
            util.Debug_print(" ");
            util.Debug_print("Frequency_Check");
            util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString()
                    + " height: " + ball_h_obj.area.height() + " width: " + ball_h_obj.area.width()
                    + " max: " + ball_h_obj.max);

            // Objects at most 2 wide are left as they are.
            if (ball_h_obj.max <= 2)
                return;

            ArrayList<Integer> left_frequency = new ArrayList<>();
            ArrayList<Integer> right_frequency = new ArrayList<>();

            // Skips two rows at the top and at the bottom. The end is also capped at the object's
            // row count, and both lists use the same row index i.
            int start = ball_h_obj.area.top + 2;
            int end = Math.min(ball_h_obj.area.bottom - 2, ball_h_obj.detect.size());

            Rect r = new Rect(ball_h_obj.area.left, start, ball_h_obj.area.right, start + end);
            for (int i = start; i < end; i++) {
                print_sensor_line("High", r, ball_h_obj.detect.get(i).sensor, i);
                left_frequency.add(high_raw.v_start.get(i));
                right_frequency.add(high_raw.v_end.get(i));
            }

            util.Debug_print("left_frequency: " + left_frequency.toString());
            Map<Integer, Integer> map = get_frequency(left_frequency);
            util.Debug_print(map.toString());
            ArrayList<Integer> key = new ArrayList<>();
            ArrayList<Integer> value = new ArrayList<>();
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                key.add(entry.getKey());
                value.add(entry.getValue());
            }

            // The first key, in get_frequency's order, is the starting candidate. Any later
            // smaller key seen at least twice replaces it, with the last such key winning. If 5
            // comes first and 4 occurs twice, left becomes 4.
            if (key.size() > 0){
                int left = key.get(0);

                if (value.size() >= 2){
                    ArrayList<Integer> check_key = new ArrayList<>();
                    for (int i = 1; i < value.size(); i++){
                        if (key.get(0) > key.get(i)){
                            check_key.add(i);
                        }
                    }
                    util.Debug_print("left check_key: " + check_key.toString());
                    for (int i = 0; i < check_key.size(); i++){
                        if (value.get(check_key.get(i)) >= 2){
                            left = key.get(check_key.get(i));
                        }
                    }
                }
                util.Debug_print("ball_h_obj.area.left: " + ball_h_obj.area.left + " " + left);
                // The left edge can only move right here.
                ball_h_obj.area.left = Math.max(ball_h_obj.area.left, left);
            }

            util.Debug_print("right_frequency: " + right_frequency.toString());
            map = get_frequency(right_frequency);
            util.Debug_print(map.toString());
            key = new ArrayList<>();
            value = new ArrayList<>();
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                key.add(entry.getKey());
                value.add(entry.getValue());
            }
            if (key.size() > 0) {
                int right = key.get(0);

                if (value.size() >= 2) {
                    ArrayList<Integer> check_key = new ArrayList<>();
                    for (int i = 1; i < value.size(); i++) {
                        // The mirror of the left rule, looking for larger keys. Unlike the left
                        // edge, the right edge is set outright and can widen or narrow.
                        if (key.get(0) < key.get(i)) {
                            check_key.add(i);
                        }
                    }
                    util.Debug_print("right check_key: " + check_key.toString());
                    for (int i = 0; i < check_key.size(); i++) {
                        if (value.get(check_key.get(i)) >= 2) {
                            right = key.get(check_key.get(i));
                        }
                    }
                }
                util.Debug_print("ball_h_obj.area.right: " + ball_h_obj.area.right + " " + right);
                if (ball_h_obj.area.right != right) {
                    ball_h_obj.area.right = right;
                }
            }

            util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString()
                    + " height: " + ball_h_obj.area.height() + " width: " + ball_h_obj.area.width()
                    + " max: " + ball_h_obj.max);
            util.Debug_print(" ");
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Counts how often each distinct value occurs, and returns what MapUtil.sortByValue makes of
     * those counts. Empty input gives an empty map. On an exception, the unsorted counts are
     * returned.
     */
    private Map<Integer, Integer> get_frequency(ArrayList<Integer> myArray){
        Map<Integer, Integer> map = new HashMap<>();
        try {
            Set<Integer> dupes = new HashSet<Integer>(myArray);
            for (Integer i : dupes)
                map.put(i, Collections.frequency(myArray, i));

            return MapUtil.sortByValue(map);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }
}
