package com.pelbedor.golf.library.sensor;
import android.graphics.Rect;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Sensor_Analysis {
    private Myapp myapp;
    private Util util;

    private final DecimalFormat fmt_num_2 = new DecimalFormat("00");

    private DETECTS ball_l_obj = null, club_l_obj = null;
    private DETECTS ball_h_obj = null, club_h_obj = null;
    /**
     * These are indices into the divided object lists. 0 means that object comes first. They
     * persist across calls and are changed only by the club-first check.
     */
    private int ball_id = 0, club_id = 0;

    private Rect Total_Diff;

    public DETECTS low_raw, high_raw;

    public String first_object = "", low_pos = "", high_pos = "";
    public String analysis_classify = "";
    /**
     * -1 means the high sensor has no division line.
     */
    private int high_divide_index = -1;

    /**
     * This returns a club length measured from the first line, between the start and end rects,
     * that has a detection outside the start rect's horizontal span. It measures up to the last
     * detected line. For example, a last line of 20 and a found line of 12 give 9. j is returned
     * unchanged when nothing is found or when an exception occurs.
     */
    private int Find_Club_Start(int j, int d_top){
        int new_length = j;
        myapp.find_club_start = false;

        try {
            util.Debug_print(" ");
            util.Debug_print("Find_Club_Start ---------------");

            Rect start_rect = low_raw.start_rect;
            Rect end_rect = low_raw.end_rect;
            if(start_rect.height() > 0 && end_rect.height() > 0) {
                // The left side is checked first, and the right side only when the start rect
                // already reaches the area's left edge.
                if(start_rect.left > low_raw.area.left){
                    util.Debug_print("low_raw.start_rect.left > low_raw.area.left");
                    util.Debug_print("low_raw.start_rect.left: " + start_rect.left);
                    util.Debug_print("low_raw.area.left: " + low_raw.area.left);
                    //club check: first line with detections left of the start rect
                    int found_top = -1;
                    int from_line = start_rect.bottom;
                    int to_line = end_rect.top;
                    util.Debug_print("from_line: " + from_line + " ~ to_line: " + to_line);
                    // The scan runs from start_rect.bottom up to end_rect.top, with end_rect.top
                    // excluded.
                    for(int i = from_line; i < to_line; i++){
                        if(getdetectnum(low_raw.detect.get(i).sensor, low_raw.area.left, start_rect.left, i) != 0){
                            found_top = i;
                            break;
                        }
                    }

                    util.Debug_print("before_top: "+d_top+" d_top: "+found_top);
                    if(found_top != -1) {
                        if (found_top != d_top) {
                            util.Debug_print("club_length changed: " + new_length + " -> " + (low_raw.v_detect.get(low_raw.v_detect.size() - 1) + 1 - found_top));
                            new_length = (low_raw.v_detect.get(low_raw.v_detect.size() - 1) + 1 - found_top);
                        }
                    }
                    // The flag is set whenever a side was scanned, even if no detection line was
                    // found.
                    myapp.find_club_start = true;
                }else if(start_rect.right < low_raw.area.right){
                    util.Debug_print("low_raw.start_rect.right < low_raw.area.right");
                    util.Debug_print("low_raw.start_rect.right: " + start_rect.right);
                    util.Debug_print("low_raw.area.right: " + low_raw.area.right);
                    //club check: first line with detections right of the start rect
                    int found_top = -1;
                    int from_line = start_rect.bottom;
                    int to_line = end_rect.top;
                    util.Debug_print("from_line: " + from_line + " ~ to_line: " + to_line);
                    for(int i = from_line; i < to_line; i++){
                        if(getdetectnum(low_raw.detect.get(i).sensor, start_rect.right, low_raw.area.right, i) != 0){
                            found_top = i;
                            break;
                        }
                    }

                    util.Debug_print("before_top: "+d_top+" d_top: "+found_top);
                    if(found_top != -1) {
                        if (found_top != d_top) {
                            util.Debug_print("club_length changed: " + new_length + " -> " + (low_raw.v_detect.get(low_raw.v_detect.size() - 1) + 1 - found_top));
                            new_length = (low_raw.v_detect.get(low_raw.v_detect.size() - 1) + 1 - found_top);
                        }
                    }
                    myapp.find_club_start = true;
                }
            }
            util.Debug_print("myapp.find_club_start: " + myapp.find_club_start);
            util.Debug_print(" ");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new_length;
    }

    private void print_sensor_line(String type, Rect rect, int[] sensor, int lines) {
        try {
            String str_type = "H: ";
            // Only "Low" gives the "L: " prefix; any other type prints as high.
            if(type.equals("Low"))
                str_type = "L: ";

            String output = str_type;
            int detector = 0;
            for(int i = rect.left; i < rect.right; i++){
                if(sensor[i] == 1) {
                    output = output + "o";
                    detector ++;
                }
                else
                    output = output + "-";
            }
            output = output + " " + fmt_num_2.format(detector) + " " + fmt_num_2.format(lines);
            util.Debug_print(output);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both sensors are kept as a single ball object and the club objects are cleared.
     */
    private boolean Detect_2_1_1_BallOnly() {
        try {
            analysis_classify = "Detect_2_1_1_BallOnly";
            util.Debug_print(analysis_classify + " ---------------------");

            ArrayList<DETECTS> detects_obj = Divide_Vertical(low_raw, "Low");
            ball_l_obj = detects_obj.get(0);
            club_l_obj = null;
            detects_obj = Divide_Vertical(high_raw, "High");
            ball_h_obj = detects_obj.get(0);
            club_h_obj = null;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private boolean Detect_2_1_1_HighBall_2() {
        try {
            analysis_classify = "Detect_2_1_1_HighBall_2";
            util.Debug_print(analysis_classify + " ----------------------------");

            ArrayList<DETECTS> low_obj_list;
            boolean only_ball;
            if(low_raw.h_detects.size() >= 2) {
                util.Debug_print("low_raw.h_detects.size() >= 2");
                // The split runs from one past the last line of the first horizontal group to the
                // first line of the second. For example, groups 3..5 and 9..10 give to 6 and from
                // 9.
                int to = low_raw.h_detects.get(0).get(low_raw.h_detects.get(0).size() - 1) + 1;
                int from = low_raw.h_detects.get(1).get(0);
                util.Debug_print("Divide_Horizontal_Index: to: " + to + " from: " + from);
                low_obj_list = Divide_Horizontal_Index(low_raw, to, from, "Low", "");
                ball_l_obj = low_obj_list != null ? low_obj_list.get(ball_id) : null;
                Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
                club_l_obj = low_obj_list != null ? low_obj_list.get(club_id) : null;
                Print_Object_Shape("Low", "club_l_obj", club_l_obj);
                only_ball = false;
            }else if(high_raw.h_detects.size() < 2) {
                util.Debug_print("low_raw.h_detects.size() == 1");
                only_ball = isBall_Only();
                if(only_ball) {
                    analysis_classify = "Detect_2_1_1_BallOnly";
                    util.Debug_print(analysis_classify + " ---------------------");
                    low_obj_list = Divide_Vertical(low_raw, "Low");
                    ball_l_obj = low_obj_list.get(0);
                    club_l_obj = null;
                }else {
                    int ball_index = Ball_Has_Check();
                    util.Debug_print("ball_index: " + ball_index);
                    if(ball_index != -1) {
                        low_obj_list = Divide_Vertical_Index(low_raw, "Low", ball_index);
                        ball_l_obj = low_obj_list != null ? low_obj_list.get(ball_id) : null;
                        Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
                        // In the Right position, a ball whose left edge is not aligned with the
                        // start rect moves the club top up one more line. This happens after the
                        // 4-line minimum is applied.
                        boolean club_top_up = false;
                        if(low_pos.equals("Right")) {
                            util.Debug_print("low_pos.equals(\"Right\")");
                            util.Debug_print("Low Ball Left and Bottom Align");
                            if(ball_l_obj.area.left != low_raw.start_rect.left)
                                club_top_up = true;
                        }
                        club_l_obj = low_obj_list != null ? low_obj_list.get(club_id) : null;
                        Print_Object_Shape("Low", "club_l_obj", club_l_obj);
                        if(club_l_obj != null) {
                            //club is at least 4 lines high
                            if(club_l_obj.area.height() < 4) {
                                util.Debug_print("club_l_obj.area.height():  4 > " + club_l_obj.area.height());
                                club_l_obj.area.top = club_l_obj.area.bottom - 4;
                            }
                            if(club_top_up)
                                club_l_obj.area.top--;
                        }
                    }else if(low_raw.max <= 3) {
                        util.Debug_print("low_raw.max <= 3: " + low_raw.max + " Ball Only Check");
                        low_obj_list = Divide_Vertical(low_raw, "Low");
                        ball_l_obj = low_obj_list.get(0);
                        first_object = "Ball Only";
                    }else {
                        util.Debug_print("low_raw.max > 3: " + low_raw.max);
                        low_obj_list = Divide_Vertical(low_raw, "Low");
                        // The club is read from index 0 before the ids are set below.
                        club_l_obj = low_obj_list.get(0);
                        util.Debug_print("First object Check");
                        // The ball comes first when start_space is at least 2. The exception is an
                        // end_space of 4 or more that is larger than start_space; for example,
                        // start_space 2 and end_space 5 gives club first.
                        if(low_raw.start_space >= 2) {
                            util.Debug_print("Ball first low_raw.start_space >= 2: " + low_raw.start_space);
                            ball_id = 0;
                            club_id = 1;
                            first_object = "Ball first";
                            if(low_raw.end_space >= 4 && low_raw.start_space < low_raw.end_space) {
                                util.Debug_print("Club first low_raw.end_space >= 4 && low_raw.start_space < low_raw.end_space");
                                club_id = 0;
                                ball_id = 1;
                                first_object = "Club first";
                            }
                        }else {
                            club_id = 0;
                            ball_id = 1;
                            first_object = "Club first";
                        }
                    }
                }
            }else {
                util.Debug_print("high_raw.h_detects.size() >= 2");
                low_obj_list = Divide_Vertical(low_raw, "Low");
                club_l_obj = low_obj_list.get(0);
                first_object = "Club Only";
                only_ball = false;
            }
            util.Debug_print("Low: " + first_object);

            high_divide_index = SeamlessorMin_Check(high_raw, "High");
            if(high_divide_index != -1) {
                ArrayList<DETECTS> high_obj_list = Divide_Vertical_Index(high_raw, "High", high_divide_index);
                // ball_id and club_id may have been set after the low objects were picked. The low
                // objects are read again with the current ids so that low and high use the same
                // order.
                if(ball_id == 0) {
                    if(ball_l_obj != null) {
                        ball_l_obj = low_obj_list != null ? low_obj_list.get(ball_id) : null;
                        club_l_obj = low_obj_list != null ? low_obj_list.get(club_id) : null;
                    }else {
                        club_l_obj = low_obj_list != null ? low_obj_list.get(0) : null;
                    }
                }else {
                    club_l_obj = low_obj_list != null ? low_obj_list.get(club_id) : null;
                    if(ball_l_obj != null)
                        ball_l_obj = low_obj_list != null ? low_obj_list.get(ball_id) : null;
                }
                ball_h_obj = high_obj_list != null ? high_obj_list.get(ball_id) : null;
                club_h_obj = high_obj_list != null ? high_obj_list.get(club_id) : null;
            }else if(high_raw.h_detects.size() == 2) {
                int to = high_raw.h_detects.get(0).get(high_raw.h_detects.get(0).size() - 1) + 1;
                int from = high_raw.h_detects.get(1).get(0);
                util.Debug_print("Divide_Horizontal_Index: to: " + to + " from: " + from);
                ArrayList<DETECTS> high_obj_list = Divide_Horizontal_Index(high_raw, to, from, "High", "");
                ball_h_obj = high_obj_list != null ? high_obj_list.get(ball_id) : null;
                club_h_obj = high_obj_list != null ? high_obj_list.get(club_id) : null;
            }else {
                util.Debug_print("high_raw.area.height: " + high_raw.area.height());
                // In the ball-only case, the high sensor is used whole as the ball and the method
                // returns before the remaining checks and shape printing.
                if(only_ball) {
                    util.Debug_print("only_ball");
                    ball_h_obj = Divide_Vertical(high_raw, "High").get(0);
                    club_h_obj = null;
                    return true;
                }

                // A high area under 7 lines is too short to split, so it is taken whole.
                if(high_raw.area.height() < 7) {
                    util.Debug_print("high_raw.area.height() < 7");
                    club_h_obj = Divide_Vertical(high_raw, "High").get(0);
                    if(high_raw.h_detects.size() >= 2) {
                        ball_h_obj = Divide_Vertical(high_raw, "High").get(0);
                    }else {
                        ball_h_obj = null;
                        first_object = "Club Only";
                    }
                }else {
                    //split the high sensor lines into ball and club parts
                    ArrayList<DETECTS> high_obj_list = new ArrayList<DETECTS>();
                    // The default lengths are ball 10 and club 12, or ball 14 and club 11 when the
                    // club comes first. Both are capped by the high area height, so a height of 9
                    // gives 9 for each.
                    int ball_length = Math.min(10, high_raw.area.height());
                    int club_length = Math.min(12, high_raw.area.height());
                    if(club_id == 0) {
                        club_length = Math.min(11, high_raw.area.height());
                        ball_length = Math.min(14, high_raw.area.height());
                    }
                    // When the ball comes first, its length is capped by the start rect width. It
                    // is then raised to start_space - 1 if it is shorter than start_space.
                    if(ball_id == 0) {
                        if(ball_length > high_raw.start_rect.width())
                            ball_length = high_raw.start_rect.width();
                        if(ball_length < low_raw.start_space)
                            ball_length = low_raw.start_space - 1;
                    }
                    // With fewer than 12 detected lines, the ball takes at most 8 lines and the
                    // club takes all of them, so the two slices can overlap.
                    if(high_raw.v_detect.size() < 12) {
                        util.Debug_print("high_raw.v_detect.size() < 12");
                        ball_length = Math.min(high_raw.v_detect.size(), 8);
                        club_length = high_raw.v_detect.size();
                    }
                    util.Debug_print("ball_length: " + ball_length + " club_length: " + club_length);

                    int v_detect_start = high_raw.v_detect.get(0);
                    int v_detect_end = high_raw.v_detect.get(high_raw.v_detect.size() - 1) + 1;
                    util.Debug_print("v_detect_start: " + v_detect_start);
                    util.Debug_print("v_detect_end: " + v_detect_end);

                    if(ball_id == 0) {
                        DETECTS ball_obj = new DETECTS();
                        // Lines are taken by index into detect, v_nums, v_start and v_end
                        // together, so these lists must stay parallel. Only detect's size is
                        // checked, and indices past it are skipped.
                        for(int i = v_detect_start; i < v_detect_start + ball_length; i++) {
                            if(i < high_raw.detect.size()) {
                                ball_obj.detect.add(high_raw.detect.get(i));
                                ball_obj.v_nums.add(high_raw.v_nums.get(i));
                                ball_obj.v_start.add(high_raw.v_start.get(i));
                                ball_obj.v_end.add(high_raw.v_end.get(i));
                            }
                        }
                        // A high club object is built only when a low club exists. Without one,
                        // the list holds only the ball, and club_h_obj is left unchanged.
                        high_obj_list.add(ball_obj);

                        if(club_l_obj != null) {
                            DETECTS club_obj = new DETECTS();
                            // The high club slice normally covers the last club_length lines. It
                            // is moved up to one line above the low club's top when that is
                            // earlier, and it never starts below 0. For example, an end of 22, a
                            // length of 12 and a low club top of 8 make the slice start at 7.
                            int i = v_detect_end - club_length;
                            if(i > club_l_obj.area.top - 1) {
                                if(club_l_obj.area.top - 1 < 0)
                                    i = 0;
                                else
                                    i = club_l_obj.area.top - 1;
                            }
                            for(; i < v_detect_end; i++) {
                                if(i < high_raw.detect.size()) {
                                    club_obj.detect.add(high_raw.detect.get(i));
                                    club_obj.v_nums.add(high_raw.v_nums.get(i));
                                    club_obj.v_start.add(high_raw.v_start.get(i));
                                    club_obj.v_end.add(high_raw.v_end.get(i));
                                }
                            }
                            high_obj_list.add(club_obj);
                        }
                        set_Objects_Data(high_obj_list, "High");
                        ball_h_obj = high_obj_list.get(ball_id);
                        if(club_l_obj != null)
                            club_h_obj = high_obj_list.get(club_id);
                    }else {
                        DETECTS club_obj = new DETECTS();
                        for(int i = v_detect_start; i < v_detect_start + club_length; i++) {
                            if(i < high_raw.detect.size()) {
                                club_obj.detect.add(high_raw.detect.get(i));
                                club_obj.v_nums.add(high_raw.v_nums.get(i));
                                club_obj.v_start.add(high_raw.v_start.get(i));
                                club_obj.v_end.add(high_raw.v_end.get(i));
                            }
                        }
                        high_obj_list.add(club_obj);

                        DETECTS ball_obj = new DETECTS();
                        // When the club comes first, it is taken from the first detected line and
                        // the ball from the last ball_length lines. The ball's start is clamped at
                        // 0.
                        int i = v_detect_end - ball_length;
                        if(i < 0)
                            i = 0;
                        for(; i < v_detect_end; i++) {
                            if(i < high_raw.detect.size()) {
                                ball_obj.detect.add(high_raw.detect.get(i));
                                ball_obj.v_nums.add(high_raw.v_nums.get(i));
                                ball_obj.v_start.add(high_raw.v_start.get(i));
                                ball_obj.v_end.add(high_raw.v_end.get(i));
                            }
                        }
                        high_obj_list.add(ball_obj);
                        set_Objects_Data(high_obj_list, "High");
                        club_h_obj = high_obj_list.get(club_id);
                        ball_h_obj = high_obj_list.get(ball_id);
                    }
                }
            }

            // Objects are printed in the same order as they appear in the divided lists.
            if(ball_id == 0) {
                if(ball_h_obj != null)
                    Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
                if(club_h_obj != null)
                    Print_Object_Shape("High", "club_h_obj", club_h_obj);
            }else {
                if(club_h_obj != null)
                    Print_Object_Shape("High", "club_h_obj", club_h_obj);
                if(ball_h_obj != null)
                    Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    private int Ball_Has_Check() {
        try {
            util.Debug_print(" ");
            util.Debug_print("Ball_Has_Check ------------");

            /*****************************************
             *              BALL_HAS_CHECK
             *****************************************/
            if(Total_Diff.right >= 3 && Total_Diff.bottom >= 4 && low_raw.start_space == 1) {
                util.Debug_print("Total_Diff.right >= 3 && Total_Diff.bottom >= 4 && low_raw.start_space == 1");
                return -1;
            }

            if(high_raw.v_detect.size() <= 12 && Total_Diff.right > 4) {
                util.Debug_print("high_raw.v_detect.size() <= 12 && Total_Diff.right > 4");
                return -1;
            }

            boolean has_ball = false;
            //club check
            if(low_raw.start_rect.height() == 0 || low_raw.end_rect.height() == 0){
                util.Debug_print("low_raw.start_rect.height() == 0 || low_raw.end_rect.height() == 0");

                util.Debug_print("has_ball: " + has_ball);
                if(low_raw.area.width() < 10) {
                    util.Debug_print("low_raw.area.width() < 10");
                    return -1;
                }
            }

            //single club check
            if(low_raw.v_detect.size() < 8 && high_pos.equals("Center")) {
                has_ball = false;
                util.Debug_print("low_raw.v_detect.size(): 8 > " + low_raw.v_detect.size());
                util.Debug_print("has_ball: " + has_ball);
                return -1;
            }

            if(low_raw.max < 9
               && low_raw.v_detect.size() < 8
               && Total_Diff.right > 3){
                has_ball = false;
                util.Debug_print("low_raw.max < 9 && low_raw.v_detect.size() <8 && Total_Diff.right > 3");
                util.Debug_print("has_ball: " + has_ball);
                return -1;
            }

            if(low_raw.v_detect.size() <= 5 && low_raw.area.width() <= 8){
                util.Debug_print("has_ball true -> false : low_raw.v_detect.size() <= 5 && low_raw.area.width() <= 8");
                return -1;
            }

            ArrayList<Integer> low_v_nums = new ArrayList<Integer>();
            ArrayList<Integer> low_v_start = new ArrayList<Integer>();
            ArrayList<Integer> low_v_end = new ArrayList<Integer>();

            int top = low_raw.v_detect.get(0);
            int bottom = 4;
            if(top == 2) bottom = 5;
            if(top == 3) bottom = 6;

            util.Debug_print("Top Check");
            util.Debug_print("top: "+top+" bottom: "+bottom);
            Rect check_rect = new Rect(low_raw.area.left, top, low_raw.area.right, bottom);
            util.Debug_print("check_rect: "+check_rect.toString());

            int i = top;
            for(i = top; i < bottom; i ++) {
                print_sensor_line("Low", check_rect, low_raw.detect.get(i).sensor, i);
                low_v_nums.add(low_raw.v_nums.get(i));
                low_v_start.add(low_raw.v_start.get(i));
                low_v_end.add(low_raw.v_end.get(i));
            }

            // The two-line comparison runs only when exactly two lines were collected; any other
            // count leaves has_ball false. A second line that has more detections and reaches
            // further on both sides is taken as not a ball; any other shape is taken as a ball.
            if(low_v_nums.size() == 2) {
                int nums = low_v_nums.get(1) - low_v_nums.get(0);
                util.Debug_print("low_v_nums: " + low_v_nums.toString() + " " + nums);
                int start = low_v_start.get(1) - low_v_start.get(0);
                util.Debug_print("low_v_start: " + low_v_start.toString() + " " + start);
                int end = low_v_end.get(1) - low_v_end.get(0);
                util.Debug_print("low_v_end: " + low_v_end.toString() + " " + end);

                if(nums > 0){
                    util.Debug_print(" ");
                    util.Debug_print("low_v_nums.get(1) > low_v_nums.get(0)");
                    if(low_v_start.get(1) < low_v_start.get(0) &&
                       low_v_end.get(1) > low_v_end.get(0)){
                        has_ball = false;
                        util.Debug_print("v_start: " + low_v_start.get(1) + " < " + low_v_start.get(0) + " && v_end: " + low_v_end.get(1) + " > " + low_v_end.get(0));
                    }else{
                        has_ball = true;
                    }
                }else{
                    has_ball = true;
                }
            }else{
                has_ball = false;
            }

            // When the shape test says no ball, each of these rules can turn it back to true. They
            // test for a single detection on the first high line, or for low and high sitting on
            // the same side.
            if(!has_ball) {
                if ((high_raw.v_nums.get(high_raw.v_detect.get(0)) == 1) && low_raw.v_nums.get(low_raw.v_detect.get(0)) <= 3) {
                    util.Debug_print("high_raw.v_nums.get(high_raw.v_detect.get(0)) == 1 && low_raw.v_nums.get(low_raw.v_detect.get(0)) <= 3");
                    has_ball = true;
                }

                if ((high_raw.v_nums.get(high_raw.v_detect.get(0)) == 1) && high_pos.equals("Right")){
                    util.Debug_print("high_raw.v_nums.get(high_raw.v_detect.get(0)) == 1 && high_pos.equals(Right)");
                    has_ball = true;
                }

                if ((high_raw.v_nums.get(high_raw.v_detect.get(0)) == 1) && high_pos.equals("Left")){
                    util.Debug_print("high_raw.v_nums.get(high_raw.v_detect.get(0)) == 1 && high_pos.equals(Left)");
                    has_ball = true;
                }

                if ((low_pos.equals("Right") && high_pos.equals("Right")) == true) {
                    util.Debug_print("low_pos.equals(Right) && high_pos.equals(Right)");
                    has_ball = true;
                }

                if ((low_pos.equals("Left") && high_pos.equals("Left")) == true) {
                    util.Debug_print("low_pos.equals(Left) && high_pos.equals(Left)");
                    has_ball = true;
                }
            }else{
                // When the shape test says ball, a first line wider than 4 with start_space 1 and
                // end_space of at least 3 turns it back to false.
                if ((low_v_nums.get(0) > 4 && low_raw.start_space == 1 && low_raw.end_space >= 3))
                {
                    util.Debug_print("low_v_nums.get(0) > 4 && low_raw.start_space == 1 && low_raw.end_space >= 3");
                    has_ball = false;
                }
            }

            util.Debug_print("has_ball: " + has_ball);

            // The returned value is a line index at which the low sensor is divided. -1 means no
            // division, and an exception also gives -1.
            if(has_ball){
                // Each later assignment overrides the one before it, so start_space takes priority
                // over the line count. For example, a first line of 4 with 10 lines and
                // start_space 3 gives 5.
                int ball_index = low_raw.v_detect.get(0) + 3;
                if(low_raw.v_detect.size() >= 9)
                    ball_index = low_raw.v_detect.get(0) + 5;
                if(low_raw.start_space == 3)
                    ball_index = low_raw.v_detect.get(0) + 1;
                if(low_raw.start_space == 2)
                    ball_index = low_raw.v_detect.get(0) + 3;
                util.Debug_print("Ball_Has_Check ball_index: " + ball_index);
                util.Debug_print(" ");
                return ball_index;
            }else {
                util.Debug_print("Ball_Has_Check ball_index: " + -1);
                util.Debug_print(" ");
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * Putting uses both raw sensor sets whole as the ball objects. The club objects keep whatever
     * they held before.
     */
    private boolean Detect_Putting() {
        try {
            analysis_classify = "Detect_Putting";
            util.Debug_print(analysis_classify + " -----------------------");

            ArrayList<DETECTS> low_detect_list = new ArrayList<DETECTS>();
            ArrayList<DETECTS> high_detect_list = new ArrayList<DETECTS>();

            low_detect_list.add(low_raw);
            ball_l_obj = low_detect_list.get(0);
            Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
            high_detect_list.add(high_raw);
            ball_h_obj = high_detect_list.get(0);
            Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

}
