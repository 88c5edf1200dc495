package com.pelbedor.golf.library.sensor;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import java.util.ArrayList;

public class Sensor_Analysis {
    public DETECTS high_raw = null;
    private int low_detects_num = 0;
    public DETECTS low_raw = null;
    private Myapp myapp;
    private Util util;
    private boolean ball_seperated = false;
    private final B_First b_first = new B_First();
    private DETECTS ball_l_obj = null, club_l_obj = null;
    private DETECTS ball_h_obj = null, club_h_obj = null;
    /**
     * Index of the ball and of the club in each two-object list. They are only changed when a
     * split decides the order, so they keep their values across calls.
     */
    private int ball_id = 0, club_id = 0;
    public String first_object = "";
    public String low_pos = "";
    private ArrayList<Integer> v_spaces_low = new ArrayList<>();
    public String analysis_classify = "";
    /**
     * A value of -1 means SeamlessorMin_Check found no row to divide the high data at.
     */
    private int high_divide_index = -1;


    private void Club_Low_Align() {
        try {
            int h_sum;
            int h_num;
            int top;
            int bottom;
            boolean club_align = false;


            util.Debug_print("Club Low Aligh -----");

            /* Club */
            if (club_l_obj.area.width() > club_l_obj.max + 1) {
                util.Debug_print("club_l_obj.area.width > club_l_obj.max + 1");
                if (low_raw.h_detects.size() >= 2) {
                    util.Debug_print("low_raw.h_detects.size(): " + low_raw.h_detects.size());

                    // The club's right edge becomes one past the last column of the first
                    // horizontal group, so area.right stays exclusive.
                    int size = low_raw.h_detects.get(0).size() - 1;

                    int end = low_raw.h_detects.get(0).get(size);
                    club_l_obj.area.right = end + 1;

                    util.Debug_print("club_l_obj.area: " + club_l_obj.area.toString() +
                            " w: " + club_l_obj.area.width() +
                            " h: " + club_l_obj.area.height());

                    if (club_l_obj.area.width() > 7 &&
                            low_pos.equals("Right")) {
                        util.Debug_print("club_l_obj.area.width: 7 < " + club_l_obj.area.width());
                        util.Debug_print("low_pos.equals(\"Right\"): " + low_pos);
                        if (low_raw.right_diff > 5) {
                            util.Debug_print("low_raw.right_diff: 5 < " + low_raw.right_diff);
                            club_l_obj.area.right = low_raw.end_rect.right;
                        }
                    }

                    top = -1;
                    bottom = -1;

                    util.Debug_print("club_l_obj.area.right Align");

                    // In this method h_sum and h_num hold the left and right column bounds passed
                    // to getdetectnum.
                    h_sum = club_l_obj.area.left;
                    h_num = club_l_obj.area.right;


                    // Moves the top edge down to the first row that has detections between the
                    // left and right columns. If no row has any, top stays -1 and the edge is
                    // kept.
                    for (int i = club_l_obj.area.top; i < club_l_obj.area.bottom; i++) {
                        if (getdetectnum(low_raw.detect.get(i).sensor, h_sum, h_num, i) == 0) {
                            continue;
                        }
                        top = i;
                        break;
                    }

                    util.Debug_print("top: " + top);

                    if (top != -1) {
                        util.Debug_print("club_l_obj.area.top: " + club_l_obj.area.top + " top: " + top);
                        club_l_obj.area.top = top;
                        util.Debug_print("club_l_obj.area.top Align");
                    }

                    // bottom
                    for (int i = club_l_obj.area.bottom - 1; i > club_l_obj.area.top; i--) {
                        if (getdetectnum(low_raw.detect.get(i).sensor, h_sum, h_num, i) == 0) {
                            continue;
                        }
                        bottom = i + 1;
                        break;
                    }

                    util.Debug_print("bottom: " + bottom);

                    if (bottom != -1) {
                        club_l_obj.area.bottom = bottom;
                        util.Debug_print("club_l_obj.area.bottom Align");
                    }

                    club_align = true;
                } else {
                    if (low_pos.equals("Right")) {
                        util.Debug_print("low_pos: " + low_pos);
                        if (club_id == 1) {        // Ball first
                            util.Debug_print("low_raw.end_rect.right: " + low_raw.end_rect.right);
                            util.Debug_print("club_l_obj.area.right: " + club_l_obj.area.right +
                                    " low_raw.end_rect.right: " + low_raw.end_rect.right);
                            club_l_obj.area.right = low_raw.end_rect.right;
                            util.Debug_print("club_l_obj.area.right: " + club_l_obj.area.right);
                            club_align = true;
                        } else {    // Club first
                            util.Debug_print("low_raw.start_rect.right: " + low_raw.start_rect.right);
                        }

                        // Limits the club to 7 columns measured from its left edge.
                        if (club_l_obj.area.width() > 7) {
                            util.Debug_print("club_l_obj.area.width() > 7");
                            club_l_obj.area.right = club_l_obj.area.left + 7;
                        }

                        if (club_id == 0) {
                            // The scan window is the right half of start_rect. Example: left 10
                            // and right 20 give columns 15 to 20.
                            int start = low_raw.start_rect.right - (low_raw.start_rect.width() / 2);
                            int end = low_raw.start_rect.right;
                            if (start > low_raw.end_rect.right) {
                                util.Debug_print("start > low_raw.end_rect.right");

                                util.Debug_print("start: " + start + " end: " + end);

                                top = -1;
                                bottom = -1;

                                // Scans upward from the bottom. The top is set to the row just
                                // below the lowest row that has detections in the right half of
                                // start_rect.
                                for (int i = club_l_obj.area.bottom - 1; i >= club_l_obj.area.top; i--) {
                                    if (getdetectnum(low_raw.detect.get(i).sensor, start, end, i) == 0) {
                                        continue;
                                    }

                                    top = i + 1;
                                    break;
                                }

                                util.Debug_print("top: " + top);


                                if (top != -1) {
                                    util.Debug_print("club_l_obj.area.top: " + club_l_obj.area.top + " top: " + top);
                                    club_l_obj.area.top = top;
                                    util.Debug_print("club_l_obj.area.top Align");
                                }
                            }

                            club_align = true;
                        }

                    }
                }
            } else {
                util.Debug_print("club_l_obj.area.width() <= club_l_obj.max + 1");
                util.Debug_print("low_pos: " + low_pos +
                        " low_raw.center_diff: " + low_raw.center_diff);

                if (club_id == 1) {
                    util.Debug_print("low_raw.end_rect: " + low_raw.end_rect.toString());
                }

                int d_top, d_bottom, diff, d_right;
                util.Debug_print("");

                if (ball_l_obj != null) {
                    if (low_pos.equals("Right")) {
                        if (low_raw.center_diff >= 2 && low_raw.start_rect.height() >= 2) {
                            d_top = club_l_obj.area.top;
                            d_bottom = club_l_obj.area.bottom;
                            diff = (d_bottom - d_top);


                            util.Debug_print("diff: " + diff +
                                    " top: " + d_top +
                                    " bottom: " + d_bottom);


                            // Clubs taller than 4 rows take as their right edge the largest v_end
                            // over their rows. d_right starts at 0, so columns never go below 0.
                            if (diff > 4) {
                                d_right = 0;
                                for (int i = d_top; i < d_bottom; i++) {
                                    if (d_right < low_raw.v_end.get(i)) {
                                        d_right = low_raw.v_end.get(i);
                                    }
                                }

                                util.Debug_print("club_l_obj.area.right: " + club_l_obj.area.right + " d_right: " + d_right);

                                club_l_obj.area.right = d_right;

                                // When the ball comes first and there is only one low detection,
                                // the right edge may not pass the end of the low detection area.
                                if (club_id == 1 && club_l_obj.area.right > low_raw.end_rect.right && low_detects_num == 1) {
                                    club_l_obj.area.right = low_raw.end_rect.right;

                                    util.Debug_print("club_l_obj.area.right Align: " + club_l_obj.area.right);
                                } else {
                                    club_align = true;
                                    util.Debug_print("club_l_obj.area.right Align: " + club_l_obj.area.right);
                                }

                            } else {
                                if (low_raw.end_rect.width() >= 6) {
                                    club_l_obj.area.right = low_raw.end_rect.right;
                                    util.Debug_print("club_l_obj.area.right Align");
                                    club_align = true;
                                }
                            }

                            // Keeps the club at least 6 columns wide.
                            if (club_l_obj.area.width() < 6) {
                                club_l_obj.area.right = club_l_obj.area.left + 6;
                            }

                            club_align = true;
                        }

                    }
                }
            }

            // A final top alignment runs only in ball-first order, where club_id is 1, and only
            // after an earlier step has moved the club bounds.
            if (club_align == true && club_id == 1) {
                util.Debug_print(" ");
                util.Debug_print("club_align: " + club_align + " club_id: " + club_id);

                top = -1;
                bottom = -1;

                h_sum = club_l_obj.area.left;
                h_num = club_l_obj.area.right;

                for (int i = club_l_obj.area.top; i < club_l_obj.area.bottom; i++) {
                    if (getdetectnum(low_raw.detect.get(i).sensor, h_sum, h_num, i) == 0) {
                        continue;
                    }

                    top = i;
                    break;
                }
                util.Debug_print("top: " + top);

                util.Debug_print(" ");

                if (top != -1) {
                    if (club_l_obj.area.top != top) {
                        util.Debug_print("club_l_obj.area.top: " + club_l_obj.area.top + " top: " + top);
                        club_l_obj.area.top = top;
                        util.Debug_print("club_l_obj.area.top Align");
                    }
                }

                if (club_id == 0) { // Club first
                    // bottom
                    for (int i = club_l_obj.area.bottom - 1; i > club_l_obj.area.top; i--) {
                        if (getdetectnum(low_raw.detect.get(i).sensor, h_sum, h_num, i) == 0) {
                            continue;
                        }
                        bottom = i + 1;
                        break;
                    }

                    util.Debug_print("bottom: " + bottom);

                    if (bottom != -1) {
                        club_l_obj.area.bottom = bottom;
                        util.Debug_print("club_l_obj.area.bottom Align");
                    }
                }

                if (club_id != 0) {
                    // Copies the aligned right edge back into low_raw.end_rect, so later steps
                    // that read end_rect see the same edge.
                    low_raw.end_rect.right = club_l_obj.area.right;
                }

                // Runs after all bounds are final, so the object data is built from the aligned
                // area.
                Reset_Objects_Data(club_l_obj, "Low", low_raw);
                Print_Object_Shape("Low", "club_l_obj", club_l_obj);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private boolean Detect_2_1_1_Low2(int low_index){
        analysis_classify = "Detect_2_1_1_Low2";
        ArrayList<DETECTS> low_objects = null;
        ArrayList<DETECTS> high_objects = null;

        ball_seperated = false;
        try{

            util.Debug_print(analysis_classify + " -----------------------------");
            low_objects = Divide_Vertical_Index(low_raw, "Low", low_index);
            // A short second low object together with more than 2 detections in the first high row
            // means the club comes first.
            if (low_objects.get(1).max < 6 && high_raw.v_nums.get(0) > 2) {
                util.Debug_print("low_objects.get(1).max < 6 && high_raw.v_nums.get(0) > 2");
                ball_id = 1;
                club_id = 0;
            }

            // Both branches pick the same objects. The order only changes the order of the debug
            // output.
            if(ball_id == 0){
                ball_l_obj = low_objects != null ? low_objects.get(ball_id) : null;
                Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
                club_l_obj = low_objects != null ? low_objects.get(club_id) : null;
                Print_Object_Shape("Low", "club_l_obj", club_l_obj);
            }else{
                club_l_obj = low_objects != null ? low_objects.get(club_id) : null;
                Print_Object_Shape("Low", "club_l_obj", club_l_obj);

                ball_l_obj = low_objects != null ? low_objects.get(ball_id) : null;
                Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
            }

            // When a divide row exists, the high data is split at the same low_index as the low
            // data. Otherwise the rows are taken by fixed lengths.
            high_divide_index = SeamlessorMin_Check(high_raw, "High");
            if(high_divide_index != -1){
                util.Debug_print("Divide_High(high_index)");

                high_objects = Divide_Vertical_Index(high_raw, "High", low_index);
                ball_h_obj = high_objects != null ? high_objects.get(ball_id) : null;
                club_h_obj = high_objects != null ? high_objects.get(club_id) : null;
                return true;
            }

            util.Debug_print("Divide_High_2()");
            return Divide_High_2();


        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    private boolean Divide_High_2(){
        try{
            ArrayList<DETECTS> high_objects = new ArrayList<DETECTS>();
            int start_num = 1;

            DETECTS ball = new DETECTS();
            DETECTS club = new DETECTS();
            int i = 0;

            // The ball takes at most the first 10 high rows.
            int ball_length = Math.min(10, high_raw.area.height());
            util.Debug_print("ball_length: " + ball_length);

            if(ball_id == 0){
                if(ball_length > (ball_l_obj.area.height() + (low_raw.start_space * 2) + 1)){
                    util.Debug_print("ball_length > ball_l_obj.area.height() + (low_raw.start_space * 2) + 1");
                    // When the ball window is longer than the low ball plus twice the start gap,
                    // it ends one row past the low ball's bottom plus that gap. Example: a low
                    // ball of rows 2 to 6 (height 4) with start_space 1 gives a threshold of 7. A
                    // length of 10 is then cut to 6 + 1 + 1 = 8.
                    ball_length = ball_l_obj.area.bottom + low_raw.start_space + 1;

                    util.Debug_print("ball_length: " + ball_length);
                }

                // Ball First
                for(i = 0 ; i < ball_length; i++){
                    if(i < high_raw.detect.size()){
                        ball.detect.add(high_raw.detect.get(i));
                        ball.v_nums.add(high_raw.v_nums.get(i));
                        ball.v_start.add(high_raw.v_start.get(i));
                        ball.v_end.add(high_raw.v_end.get(i));
                    }

                }
                high_objects.add(ball);

                ball_length = Math.min(12, high_raw.area.height() );

                // The club takes the last up to 12 high rows and never starts before row
                // start_num, so row 0 always stays with the ball. Example: 20 rows give rows 8 to
                // 19, and 10 rows give rows 1 to 9. Ball and club rows may overlap.
                i = high_raw.detect.size() - ball_length;
                if(i < start_num){
                    i = start_num;
                }

                // Club
                for(; i < high_raw.detect.size(); i++){
                    if(i < high_raw.detect.size()){
                        club.detect.add(high_raw.detect.get(i));
                        club.v_nums.add(high_raw.v_nums.get(i));
                        club.v_start.add(high_raw.v_start.get(i));
                        club.v_end.add(high_raw.v_end.get(i));
                    }

                }
                high_objects.add(club);

                // Set Object Shape;
                set_Objects_Data(high_objects, "High");
                ball_h_obj = high_objects.get(ball_id);
                Print_Object_Shape("High", "ball_h_obj", ball_h_obj);

                club_h_obj = high_objects.get(club_id);
                Print_Object_Shape("High", "club_h_obj", club_h_obj);

            }else{
                // In club-first order the club takes the first high rows, down to one row past the
                // low club's bottom and at most 12 rows.
                int club_length = Math.min(12, club_l_obj.area.bottom + 1);
                // Club First
                util.Debug_print("club_length: " + club_length);
                for (i = 0; i < club_length; i++){
                    if(i < high_raw.detect.size()){
                        club.detect.add(high_raw.detect.get(i));
                        club.v_nums.add(high_raw.v_nums.get(i));
                        club.v_start.add(high_raw.v_start.get(i));
                        club.v_end.add(high_raw.v_end.get(i));
                    }

                }
                high_objects.add(club);

                ball_length = ball_l_obj.area.height() + (low_raw.end_space * 2);
                util.Debug_print("ball_length: " + ball_length + " ball_id: " + ball_id );

                // In club-first order the ball is the last (low ball height + 2 * end_space) high
                // rows, with the start clamped to row start_num. A long ball therefore starts at
                // row 1 and can overlap the club rows.
                i = high_raw.detect.size() - ball_length;
                if(i < start_num){
                    i = start_num;
                }

                // Ball
                for(; i < high_raw.detect.size(); i++){
                    if(i < high_raw.detect.size()){
                        ball.detect.add(high_raw.detect.get(i));
                        ball.v_nums.add(high_raw.v_nums.get(i));
                        ball.v_start.add(high_raw.v_start.get(i));
                        ball.v_end.add(high_raw.v_end.get(i));
                    }

                }
                high_objects.add(ball);

                // Set Object Shape;
                set_Objects_Data(high_objects, "High");
                club_h_obj = high_objects.get(club_id);
                Print_Object_Shape("High", "club_h_obj", club_h_obj);

                ball_h_obj = high_objects.get(ball_id);
                Print_Object_Shape("High", "ball_h_obj", ball_h_obj);

            }
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    private boolean Detect_2_1_1_Low2_1(){
        analysis_classify = "Detect_2_1_1_Low2_1";
        try{
            util.Debug_print(analysis_classify + " -------------------------");
            util.Debug_print(" ");

            int ball_length, club_length;
            int i = 0;
            DETECTS ball = null;
            DETECTS club = null;
            ArrayList<DETECTS> low_objects = new ArrayList<DETECTS>();
            int club_top;
            int v_detect_start;
            int v_detect_end;
            int from = 0, to = 0;

            // Exactly two horizontal groups means the objects sit side by side, so they are split
            // by columns instead of rows.
            if(low_raw.h_detects.size() == 2){
                util.Debug_print("low_raw.h_detects.size() >= 2");
                // "to" is one past the last column of the first horizontal group and "from" is the
                // first column of the second group. Example: groups [3,4,5] and [9,10] give to 6
                // and from 9.
                to = low_raw.h_detects.get(0).get(low_raw.h_detects.get(0).size() - 1) + 1;
                from = low_raw.h_detects.get(1).get(0);

                util.Debug_print("Divide_Horizontal_Index: to: " + to + " from: " + from);
                low_objects = Divide_Horizontal_Index(low_raw, to, from, "Low", "");

                if(club_id == 0){
                    util.Debug_print("club_id == 0");

                    util.Debug_print("low_objects.get(0): " + low_objects.get(0).area.top);
                    util.Debug_print("low_objects.get(1): " + low_objects.get(1).area.top);
                    // In club-first order, a second object starting below row 5 flips the order to
                    // ball first. This changes ball_id and club_id for every later step.
                    if(low_objects.get(1).area.top > 5){
                        ball_id = 0;
                        club_id = 1;
                        first_object = "Ball first";
                        util.Debug_print("first_object: "+ first_object);
                    }
                }

                ball_l_obj = low_objects != null ? low_objects.get(ball_id) : null;
                club_l_obj = low_objects != null ? low_objects.get(club_id) : null;
            }else{
                ball_length = Math.min(b_first.ball_l_h, high_raw.area.height() / 2);

                // The ball height in low rows depends on the gap before the first detection. Gap 1
                // gives 6 for a start_rect at least 7 wide, else 5. Gap 2 gives 5 for width 7 or
                // more, else 4. Gap 3 gives 3 and gap 4 gives 2. Any other gap keeps the smaller
                // of b_first.ball_l_h and half the high height.
                if(low_raw.start_space == 1){
                    util.Debug_print("low_raw.start_space == 1");
                    ball_length = low_raw.start_rect.width() >= 7 ? 6 : 5;
                }else if(low_raw.start_space == 2){
                    util.Debug_print("low_raw.start_space == 2");
                    ball_length = low_raw.start_rect.width() < 7 ? 4: 5;
                }else if(low_raw.start_space == 3){
                    util.Debug_print("low_raw.start_space == 3");
                    ball_length = 3;
                }else if(low_raw.start_space == 4){
                    util.Debug_print("low_raw.start_space == 4");
                    ball_length = 2;
                }

                util.Debug_print("ball_length: " + b_first.ball_l_h + " -> " + ball_length);

                club_length = 6;
                // With no vertical gaps and at most 13 detected rows, the club gets 8 rows for 13
                // detected rows, 7 for 12 and 6 otherwise. In every other case it gets up to 9
                // rows, limited by the low height.
                if(v_spaces_low.size() == 0 && low_raw.v_detect.size() <= 13){
                    util.Debug_print("v_spaces_low.size() == 0 && low_raw.v_detect.size() <= 13");
                    if(low_raw.v_detect.size() > 12){
                        club_length = 8;
                    }else if(low_raw.v_detect.size() > 11){
                        club_length = 7;
                    }
                }else{
                    club_length = Math.min(9, low_raw.area.height());
                }

                // The club window ends at the last detected low row (exclusive). Example: last row
                // 15 and club_length 6 give club_top 10.
                club_top = low_raw.v_detect.get(low_raw.v_detect.size() - 1) + 1 - club_length;

                util.Debug_print("club_length: 9 -> " + club_length + " club_top: " + club_top);
                util.Debug_print(" ");

                util.Debug_print("Low ball_length: " + ball_length +  " club_length: " + club_length);
                // Find_Club_Start may return a different club length than the one passed in.
                club_length = Find_Club_Start(club_length, club_top);

                if(myapp.find_club_start == true){
                    int club_t = low_raw.v_detect.get(low_raw.v_detect.size() - 1) + 1 - club_length;
                    // Grows the ball downward until it meets the club top, so no low rows are left
                    // between them. Example: first row 2 and ball_length 5 give ball_b 7. A club
                    // top of 10 raises ball_length to 8.
                    int ball_b = low_raw.v_detect.get(0) + ball_length;

                    util.Debug_print("ball_bottom: " + ball_b + " club_top: " + club_t);

                    if(ball_b < club_t){
                        ball_length += club_t - ball_b;
                        util.Debug_print("Low ball_length: " + ball_length +  " club_length: " + club_length);
                    }
                }

                util.Debug_print(" ");
                util.Debug_print(analysis_classify + " Low Divide");

                v_detect_start = low_raw.v_detect_start();
                // v_detect_end is exclusive, so the club rows end at the last detected row.
                v_detect_end = low_raw.v_detect_end() + 1;
                util.Debug_print("v_detect_start: " + v_detect_start);
                util.Debug_print("v_detect_end: " + v_detect_end);

                // Ball
                ball = new DETECTS();
                for(i = v_detect_start; i < v_detect_start + ball_length; i++){
                    if(i < high_raw.detect.size()){
                        ball.detect.add(low_raw.detect.get(i));
                        ball.v_nums.add(low_raw.v_nums.get(i));
                        ball.v_start.add(low_raw.v_start.get(i));
                        ball.v_end.add(low_raw.v_end.get(i));
                    }

                }
                low_objects.add(ball);

                // Club
                club = new DETECTS();
                for (i = (v_detect_end - club_length) ; i < v_detect_end; i++) {
                    if(i < high_raw.detect.size()){
                        club.detect.add(low_raw.detect.get(i));
                        club.v_nums.add(low_raw.v_nums.get(i));
                        club.v_start.add(low_raw.v_start.get(i));
                        club.v_end.add(low_raw.v_end.get(i));
                    }

                }
                low_objects.add(club);

                // Set Object Shape;
                set_Objects_Data(low_objects, "Low");
                ball_l_obj = low_objects.get(ball_id);
                club_l_obj = low_objects.get(club_id);
            }

            ArrayList<DETECTS> high_objects = new ArrayList<DETECTS>();

            if(high_raw.h_detects.size() == 2){
                to = high_raw.h_detects.get(0).get(high_raw.h_detects.get(0).size() - 1) + 1;
                from = high_raw.h_detects.get(1).get(0);

                util.Debug_print("Divide_Horizontal_Index: to: " + to + " from: " + from);
                high_objects = Divide_Horizontal_Index(high_raw, to, from, "High", "");
                ball_h_obj = high_objects != null ? high_objects.get(ball_id) : null;
                club_h_obj = high_objects != null ? high_objects.get(club_id) : null;
            }else{
                ball_length = Math.min(10, high_raw.area.height());
                club_length = Math.min(12, high_raw.area.height());

                util.Debug_print("High ball_length: " + ball_length +  " club_length: " + club_length);

                // The high ball window is cut to the low ball height plus twice the start gap,
                // plus one row.
                if(ball_length > ball_l_obj.area.height() + (low_raw.start_space * 2)){
                    ball_length = (ball_l_obj.area.height() + (low_raw.start_space * 2)) + 1;
                    util.Debug_print("High ball_length: " + ball_length +  " club_length: " + club_length);
                }

                v_detect_start = high_raw.v_detect_start();
                v_detect_end = high_raw.v_detect_end() + 1;
                util.Debug_print("v_detect_start: " + v_detect_start);
                util.Debug_print("v_detect_end: " + v_detect_end);

                // Ball
                ball = new DETECTS();
                for(i = v_detect_start; i < v_detect_start + ball_length; i++){
                    if(i < high_raw.detect.size()){
                        ball.detect.add(high_raw.detect.get(i));
                        ball.v_nums.add(high_raw.v_nums.get(i));
                        ball.v_start.add(high_raw.v_start.get(i));
                        ball.v_end.add(high_raw.v_end.get(i));
                    }

                }
                high_objects.add(ball);

                club = new DETECTS();
                i = v_detect_end - club_length;

                // The club's high rows begin at the earlier of two rows: the last 12 detected
                // rows, or one row above the low club's top. Example: v_detect_end 20 and
                // club_length 12 give 8. A low club top of 5 moves the start to 4.
                if(i > (club_l_obj.area.top - 1)){
                    i = club_l_obj.area.top - 1;
                }
                // Club
                for (; i < v_detect_end; i++) {
                    if (i < high_raw.detect.size()) {
                        club.detect.add(high_raw.detect.get(i));
                        club.v_nums.add(high_raw.v_nums.get(i));
                        club.v_start.add(high_raw.v_start.get(i));
                        club.v_end.add(high_raw.v_end.get(i));
                    }

                }
                high_objects.add(club);

                // Set Object Shape;
                set_Objects_Data(high_objects, "High");
                ball_h_obj = high_objects.get(ball_id);
                club_h_obj = high_objects.get(club_id);
            }

            return true;

        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }


}
