package com.pelbedor.golf.library.sensor;

import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.etc.SaveDataAsyncTask;
import java.util.ArrayList;
import java.util.Map;

public class Sensor_Analysis {
    public int lendata;
    private Context context;
    private Myapp myapp;
    private String hit_area;
    private Util util;
    public DETECTS high_raw;
    public DETECTS low_raw;
    private int high_detects_num;
    private int low_detects_num;

    private boolean ball_seperated = false;
    private DETECTS ball_l_obj = null, ball_h_obj = null;
    private DETECTS club_l_obj = null, club_h_obj = null;
    /**
     * index of the ball in the list from Divide_Vertical; 0 means it is the first object
     */
    private int ball_id = 0;
    /**
     * index of the club in the same list; Detect_3_1_2 sets it opposite to ball_id when it picks
     * an order
     */
    private int club_id = 0;
    public String first_object = "";
    public String low_pos = "";
    public String high_pos = "";
    private ArrayList<Integer> v_spaces_high = new ArrayList<>();
    public String analysis_classify = "";
    /**
     * -1 means no divide index was found
     */
    private int high_divide_index = -1;
    private int low_divide_index = -1;
    /**
     * per-edge offsets of club_h_obj from club_l_obj, so width() and height() are differences of
     * offsets, e.g. left +2 and right +1 give width -1
     */
    private Rect Club_Diff;

    /**
     * moves the edges of club_h_obj.area toward club_l_obj and the high grid, and may rewrite
     * high_raw.start_rect or end_rect; each step reads the edges the earlier ones left, so the
     * order matters. Any exception, such as a null object or a row past the end of
     * high_raw.detect, is printed and the rest is skipped, keeping the earlier edits
     */
    private void Club_High_Align() {
        try {
            util.Debug_print("Club High Align ----------");

            if(low_detects_num == 1 && !high_pos.equals("Center")){
                util.Debug_print("low_detects_num == 1 && !high_pos.equals(Center)");
                util.Debug_print("club_h_obj.area.left Align");
                util.Debug_print(" ");
                if (high_pos.equals("Right")) {
                    util.Debug_print("high_pos.equals(\"Right\")");
                    if (club_l_obj.area.left != club_h_obj.area.left) {
                        util.Debug_print("club_l_obj.area.left != club_h_obj.area.left");
                        // pulls the left edge to at most one column left of the low club, e.g. low
                        // left 12 and high left 15 give 11
                        club_h_obj.area.left = Math.min(club_l_obj.area.left - 1, club_h_obj.area.left);
                        // the raw end rect follows the new left edge only when the club is the
                        // second object and high has a single detection
                        if(club_id == 1 && high_detects_num == 1){
                            util.Debug_print("club_id == 1 && high_detects_num == 1");
                            util.Debug_print("high_raw.end_rect.left: " + high_raw.end_rect.left + " -> " + club_h_obj.area.left);
                            high_raw.end_rect.left = club_h_obj.area.left;
                        }
                    } else {
                        util.Debug_print("club_l_obj.area.left == club_h_obj.area.left");
                        util.Debug_print("club_l_obj.area.left: " + club_l_obj.area.left);
                        util.Debug_print("club_h_obj.area.left: " + club_h_obj.area.left);
                        util.Debug_print(" ");
                    }
                } else {
                    if (club_id == 1) {
                        util.Debug_print("club_l_obj.area.left- 1: " + (club_l_obj.area.left - 1) + " club_h_obj.area.left: " + club_h_obj.area.left);
                        // here the left edge is raised to at least one column left of the low
                        // club, e.g. low left 12 and high left 8 give 11
                        club_h_obj.area.left = Math.max(club_l_obj.area.left - 1, club_h_obj.area.left);
                        util.Debug_print("club_h_obj.area.left: " + club_h_obj.area.left);
                        util.Debug_print(" ");

                        int start = high_raw.start_rect.right;
                        int end = high_raw.end_rect.right;
                        int d = end - start;
                        // only a gap of more than two columns between the start and end right
                        // edges is searched
                        if (d > 2) {
                            util.Debug_print("start: " + start + " end: " + end + " diff ( 2 < ): " + d);
                            // first row with a detection between start and end
                            int d_top = -1;
                            // reads high_raw.detect for every row from top to bottom - 1, so
                            // detect must hold at least bottom rows
                            for (int j = club_h_obj.area.top; j < club_h_obj.area.bottom; j++) {
                                int leng = getdetectnum(high_raw.detect.get(j).sensor, start, end, j);
                                if (leng != 0) {
                                    d_top = j;
                                    break;
                                }
                            }
                            util.Debug_print("top: " + d_top);
                            if (d_top != -1) {
                                util.Debug_print("club_h_obj.area.top: " + club_h_obj.area.top + " top: " + d_top);
                                club_h_obj.area.top = d_top;
                                util.Debug_print("ball_h_obj.area.top Align");
                            }
                        }
                    }
                }
            }else{
                // a second club wider than its max plus one gets its left edge snapped to the raw
                // end rect
                if(club_h_obj.area.width()>club_h_obj.max+1 && club_id ==1){
                    util.Debug_print("low_detects_num != 1 && !high_pos.equals(\"Center\")");
                    util.Debug_print("club_h_obj.area.width() > club_h_obj.max + 1 && club_id == 1");
                    util.Debug_print("club_h_obj.area.left: " + club_h_obj.area.left + " high_raw.end_rect.left: " + high_raw.end_rect.left);
                    club_h_obj.area.left = high_raw.end_rect.left;
                    util.Debug_print("club_h_obj.area.left:  " + club_h_obj.area.left );
                    util.Debug_print(" ");
                }
            }


            if (high_raw.h_detects.size() >= 2) {
                util.Debug_print("high_raw.h_detects.size(): 2 <= " + high_raw.h_detects.size());
                if (high_pos.equals("Right")) {

                } else {

                }
            } else {
                util.Debug_print("high_raw.h_detects.size(): 1 = " + high_raw.h_detects.size());
                // with one high detection a Left position leaves the right edge untouched
                if (high_pos.equals("Left")) {
                    util.Debug_print("high_pos.equals(Left) Not Align");
                    util.Debug_print(" ");
                } else {
                    util.Debug_print("!high_pos.equals(Left)");
                    if(club_id == 0){
                        util.Debug_print("club_id == 0");
                        // a first club is clipped to the start rect's right edge
                        club_h_obj.area.right = Math.min(high_raw.start_rect.right, club_h_obj.area.right);
                        util.Debug_print("club_h_obj.area.right: " + club_h_obj.area.right);
                        util.Debug_print("club_h_obj.area.right Align");
                        util.Debug_print(" ");
                    }else{
                        util.Debug_print("club_id == 1");
                        // this replaces the right edge instead of clipping it, so it can move
                        // outward, e.g. end right 30 and low right 25 give 27 even when the edge
                        // was 26
                        club_h_obj.area.right = Math.min(high_raw.end_rect.right, club_l_obj.area.right + 2);
                        util.Debug_print("club_h_obj.area.right: " + club_h_obj.area.right);
                        util.Debug_print("club_h_obj.area.right Align");
                        util.Debug_print(" ");
                    }
                }
            }

            if(club_id == 0){
                util.Debug_print("club_id == 0");
                // caps the bottom at two rows below the low club, e.g. low bottom 20 gives at most
                // 22
                club_h_obj.area.bottom = Math.min(club_l_obj.area.bottom + 2, club_h_obj.area.bottom);
                // with a low end gap of 4 or more the bottom is set to low bottom + 2 outright,
                // which can also extend it
                if(low_raw.end_space >= 4){
                    club_h_obj.area.bottom = club_l_obj.area.bottom + 2;
                    util.Debug_print("club_h_obj.area.bottom Align");
                }
            }else{
                // a second club's bottom is capped only when the low club starts in the first
                // three rows
                if(club_l_obj.area.top < 3){
                    util.Debug_print("club_l_obj.area.top < 3: " + club_l_obj.area.top);
                    util.Debug_print("before club_h_obj.area.bottom: " + club_h_obj.area.bottom);
                    club_h_obj.area.bottom = Math.min(club_l_obj.area.bottom + 2, club_h_obj.area.bottom);
                    util.Debug_print("club_h_obj.area.bottom Align: " + club_h_obj.area.bottom);
                }
            }


            // runs only for a second club with no recorded high spaces and no divide index;
            // columns from the box left up to the start rect left are searched
            if (v_spaces_high.size() == 0 && club_id == 1 && high_divide_index == -1) {
                int start = club_h_obj.area.left;
                int end = high_raw.start_rect.left;
                int d = end - start;
                if (d > 0) {
                    util.Debug_print("Club_High_Align v_spaces_high.size() == 0 && club_id == 1 && high_divide_index == -1");
                    util.Debug_print("start: " + start + " end: " + end);
                    int d_top = -1;
                    for (int j = club_h_obj.area.top; j < club_h_obj.area.bottom; j++) {
                        int leng = getdetectnum(high_raw.detect.get(j).sensor, start, end, j);
                        if (leng != 0) {
                            d_top = j;
                            break;
                        }
                    }
                    util.Debug_print("d_top: " + d_top + " " + (club_l_obj.area.top - 1));
                    if (d_top != -1) {
                        // the hit row is taken only when it lies strictly above low top - 1, e.g.
                        // low top 10 accepts rows up to 8
                        if (d_top < club_l_obj.area.top - 1) {
                            util.Debug_print("d_top < club_l_obj.area.top - 1");
                            club_h_obj.area.top = d_top;
                            util.Debug_print("club_h_obj.area.top Align");
                        }
                        util.Debug_print(" ");
                    }
                }
            }


            if (club_id == 0) {
                util.Debug_print("club_id == 0");
                // last row with a detection, scanning upward from the bottom
                int d_bottom = -1;
                // walks from bottom - 1 up to top inclusive; j + 1 keeps bottom exclusive, e.g. a
                // last hit on row 17 gives bottom 18
                for (int j = club_h_obj.area.bottom - 1; j > club_h_obj.area.top - 1; j--) {
                    int leng = getdetectnum(high_raw.detect.get(j).sensor, club_h_obj.area.left, club_h_obj.area.right, j);
                    if (leng != 0) {
                        d_bottom = j + 1;
                        break;
                    }
                }
                util.Debug_print("d_bottom: " + d_bottom);
                if (d_bottom != -1) {
                    club_h_obj.area.bottom = d_bottom;
                    util.Debug_print("club_h_obj.area.bottom Align");
                    util.Debug_print(" ");
                }

            } else {
                util.Debug_print("club_id == 1");
                // a second club's top is kept no more than one row above the low club's top
                if (club_h_obj.area.top < club_l_obj.area.top - 1) {
                    util.Debug_print("club_h_obj.area.top < club_l_obj.area.top - 1");
                    util.Debug_print("club_h_obj.area.top: " + club_h_obj.area.top + " club_l_obj.area.top: " + club_l_obj.area.top);
                    club_h_obj.area.top = club_l_obj.area.top - 1;
                    util.Debug_print("club_h_obj.area.top Align: " + club_h_obj.area.top);
                    util.Debug_print(" ");
                }

                ArrayList<Integer> right_frequency = new ArrayList<>();
                // three rows are trimmed at each end, e.g. top 5 and bottom 20 give rows 8 to 16,
                // nine rows
                int from = club_h_obj.area.top + 3;
                int to = club_h_obj.area.bottom - 3;
                util.Debug_print("frequency: from: " + from + " to: " + to + " diff: " + (to - from));
                // with fewer than three rows left after trimming, the right edge stays as it is
                if(to - from < 3){
                    util.Debug_print("to - from < 3: " + (to - from));
                }else{
                    util.Debug_print("to - from >= 3: " + (to - from));
                    Rect s_rect = new Rect(club_h_obj.area.left, from, club_h_obj.area.right, from + to + 1);
                    for (int k = from; k < to; k++) {
                        print_sensor_line("High", s_rect, high_raw.detect.get(k).sensor, k);
                        // each row end is capped at the current right edge, so every key is at
                        // most area.right and this step can only pull the right edge in or leave
                        // it as it is
                        right_frequency.add(Math.min(high_raw.v_end.get(k), club_h_obj.area.right));
                    }
                    util.Debug_print("right_frequency: " + right_frequency.toString());
                    Map<Integer, Integer> frequency = get_frequency(right_frequency);
                    util.Debug_print(frequency.toString());
                    ArrayList<Integer> keys = new ArrayList<>();
                    ArrayList<Integer> values = new ArrayList<>();
                    for (Map.Entry<Integer, Integer> entry : frequency.entrySet()) {
                        keys.add(entry.getKey());
                        values.add(entry.getValue());
                    }
                    // take the right-most edge that occurs at least twice further right than the first key
                    int rightend = keys.get(0);
                    if (values.size() >= 2) {
                        ArrayList<Integer> check_key = new ArrayList<>();
                        for (int k = 1; k < values.size(); k++) {
                            if (keys.get(0) < keys.get(k)) {
                                check_key.add(k);
                            }
                        }
                        util.Debug_print("right check_key: " + check_key.toString());
                        // a later qualifying key overwrites an earlier one, so the last such key
                        // in the map's iteration order wins
                        for (int k = 0; k < check_key.size(); k++) {
                            // a count of at least 2 keeps an edge seen on a single row from moving
                            // the box
                            if (values.get(check_key.get(k)) >= 2) {
                                rightend = keys.get(check_key.get(k));
                            }
                        }
                    }
                    util.Debug_print("club_h_obj.area.right: " + club_h_obj.area.right + " " + rightend);
                    if (club_h_obj.area.right != rightend) {
                        club_h_obj.area.right = rightend;
                        util.Debug_print("club_h_obj.area.right Align");
                    }
                }
            }

            // keeps the raw rect the club was read from inside the aligned box: the start rect for
            // a first club, the end rect for a second
            if(club_id == 0){
                if(high_raw.start_rect.right > club_h_obj.area.right){
                    util.Debug_print("high_raw.start_rect.right > club_h_obj.area.right");
                    high_raw.start_rect.right  =club_h_obj.area.right;
                }
            }else{
                if(high_raw.end_rect.right > club_h_obj.area.right){
                    util.Debug_print("high_raw.end_rect.right > club_h_obj.area.right");
                    high_raw.end_rect.right  =club_h_obj.area.right;
                }
            }



            Print_Object_Shape("High", "club_h_obj", club_h_obj);

            if (club_l_obj != null && club_h_obj != null) {
                Club_Diff = new Rect();
                Club_Diff.left = club_h_obj.area.left - club_l_obj.area.left;
                Club_Diff.top = club_h_obj.area.top - club_l_obj.area.top;
                Club_Diff.right = club_h_obj.area.right - club_l_obj.area.right;
                Club_Diff.bottom = club_h_obj.area.bottom - club_l_obj.area.bottom;
                util.Debug_print("Club_Diff: " + Club_Diff.toString() +
                        " w: " + Club_Diff.width() +
                        " h: " + Club_Diff.height());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * picks one detection path by hit area and low grid shape, then aligns ball and club except on
     * Green; returns false on any exception
     */
    private boolean Detect_2_1_1() {
        try {
            util.Debug_print("Detect_2_1_1 -----------------------------");
            util.Debug_print("high_raw.max: " + high_raw.max);
            util.Debug_print("high_raw.detect.size(): " + high_raw.detect.size());

            boolean detected;
            if (hit_area.equals("Green")) {
                util.Debug_print("hit_area: " + hit_area);
                if(myapp.sm_t800 && !myapp.test_shot ) {
                    // the save runs on the shared pool in parallel with the steps below; the
                    // folder index, 3 to 6, records which path was taken
                    SaveDataAsyncTask datadb = new SaveDataAsyncTask(context, this, myapp.save_db_folder[3]);
                    datadb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                detected = Detect_Putting();
            } else {
                low_divide_index = SeamlessorMin_Check(low_raw, "Low");
                if (low_divide_index != -1) {
                    if(myapp.sm_t800 && !myapp.test_shot ) {
                        SaveDataAsyncTask datadb = new SaveDataAsyncTask(context, this, myapp.save_db_folder[4]);
                        datadb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    detected = Detect_2_1_1_Low2(low_divide_index);
                }

                else{
                    // needs at least ten vertical detections, a small gap at either end and both
                    // end rects non-empty
                    if(low_raw.v_detect.size() >= 10 &&
                            (low_raw.start_space <= 4 || low_raw.end_space < 5) &&
                            low_raw.start_rect.height() > 0 &&
                            low_raw.end_rect.height() > 0){
                        if(myapp.sm_t800 && !myapp.test_shot ) {
                            SaveDataAsyncTask datadb = new SaveDataAsyncTask(context, this, myapp.save_db_folder[5]);
                            datadb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        detected = Detect_2_1_1_Low2_1();
                    }


                    else{
                        if(myapp.sm_t800 && !myapp.test_shot ) {
                            SaveDataAsyncTask datadb = new SaveDataAsyncTask(context, this, myapp.save_db_folder[6]);
                            datadb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        detected = Detect_2_1_1_HighBall_2();
                    }
                }

                util.Debug_print(" ");
                util.Debug_print("Ball & Club Align ---------------- ");
                util.Debug_print(first_object + " ball_id: " + ball_id + " club_id: " + club_id);
                util.Debug_print(" ");
                // the ball is aligned as the first object when its index is 0, else as the second
                if (ball_id == 0) {
                    Ball_First_Aligh();
                } else {
                    Ball_Second_Align();
                }
            }
            return detected;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * returns true when the checks below judge the shot ball only; any exception, e.g. an empty
     * v_nums or fewer than two v_detect entries, returns false
     */
    private boolean isBall_Only(){
        boolean is_ballonly = false;
        try{
            util.Debug_print(" ");
            util.Debug_print("isBall_Only -------------------------------");
            util.Debug_print("detect: " + lendata);
            util.Debug_print("high_raw.detect.size(): " + high_raw.detect.size());
            util.Debug_print("high_raw.start_rect.width(): " + high_raw.start_rect.width());
            util.Debug_print("high_raw.max: " + high_raw.max + " " + high_raw.maxes.toString());
            util.Debug_print("low_raw.max: " + low_raw.max + " " + low_raw.maxes.toString());
            util.Debug_print("low_raw.start_space: " + low_raw.start_space);
            util.Debug_print("low_raw.end_space: " + low_raw.end_space);
            util.Debug_print("high_raw.v_nums.get(0): " + high_raw.v_nums.get(0));
            util.Debug_print("high_raw.v_nums.get(high_raw.v_nums.size() - 1): " + high_raw.v_nums.get(high_raw.v_nums.size() - 1));
            util.Debug_print("high_raw.area> width: " + high_raw.area.width() + " height: " + high_raw.area.height());
            util.Debug_print(" ");
            // more than ten high rows uses the range checks; ten or fewer uses the shape checks
            // below
            if(high_raw.detect.size() > 10){
                // either inner check can set the result, and neither clears it
                if(lendata < 200 && high_raw.max < high_raw.v_start.size()){
                    if(low_raw.max < 7 && lendata < 200 && low_raw.start_space < 2 && low_raw.end_space < 3){
                        util.Debug_print("low_raw.max < 7 && lendata < 200 && low_raw.start_space < 2 && low_raw.end_space < 3");
                        is_ballonly = true;
                    }
                    // true when the end rect lies within the start rect horizontally
                    if(high_raw.start_rect.left <= high_raw.end_rect.left && high_raw.start_rect.right >= high_raw.end_rect.right){
                        util.Debug_print("high_raw.start_rect.left <= high_raw.end_rect.left && high_raw.start_rect.right >= high_raw.end_rect.right");
                        util.Debug_print("low_raw.start_rect.left <= low_raw.end_rect.left && low_raw.start_rect.right >= low_raw.end_rect.right");
                        is_ballonly = true;
                    }

                }
            }else{
                util.Debug_print("high_raw.detect.size() 10 >= " + high_raw.detect.size());
                // the second and second-to-last detections are read, so v_detect needs at least
                // two entries; with exactly two they are the last and the first
                int low_left_2 = low_raw.v_start.get(low_raw.v_detect.get(1));
                int low_left_end_2 = low_raw.v_start.get(low_raw.v_detect.get(low_raw.v_detect.size() - 2));
                int low_right_2 = low_raw.v_end.get(low_raw.v_detect.get(1));
                int low_right_end_2 = low_raw.v_end.get(low_raw.v_detect.get(low_raw.v_detect.size() - 2));
                util.Debug_print("low_left_2: " + low_left_2 + " low_left_end_2: " + low_left_end_2);
                util.Debug_print("low_right_2: " + low_right_2 + " low_right_end_2: " + low_right_end_2);

                int high_left_2 = high_raw.v_start.get(high_raw.v_detect.get(1));
                int high_left_end_2 = high_raw.v_start.get(high_raw.v_detect.get(high_raw.v_detect.size() - 2));
                int high_right_2 = high_raw.v_end.get(high_raw.v_detect.get(1));
                int high_right_end_2 = high_raw.v_end.get(high_raw.v_detect.get(high_raw.v_detect.size() - 2));
                util.Debug_print("high_left_2: " + high_left_2 + " high_left_end_2: " + high_left_end_2);
                util.Debug_print("high_right_2: " + high_right_2 + " high_right_end_2: " + high_right_end_2);
                boolean ballonly = true;
                // a high max above 7 rules out ball only here
                if(high_raw.max <= 7){
                    util.Debug_print("high_raw.max <= 7");
                }else{
                    ballonly = false;
                }
                if(ballonly) {
                    // the checks below lower the result directly
                    is_ballonly = true;
                    if(low_raw.start_rect.height() == 0){
                        util.Debug_print("low_raw.start_rect.height() == 0");
                        is_ballonly = false;
                    }
                    if(low_raw.end_rect.height() == 0){
                        util.Debug_print("low_raw.end_rect.height() == 0");
                        is_ballonly = false;
                    }
                    if(low_pos.equals("Right")){
                        util.Debug_print("low_pos.equals(\"Right\")");
                        is_ballonly = false;
                    }
                    // 데이터가 밸런스 있냐
                    if(Math.abs(low_raw.start_space - low_raw.end_space) >=2){
                        util.Debug_print("Math.abs(low_raw.start_space - low_raw.end_space) >= 2");
                        is_ballonly = false;
                    }
                }
            }

            util.Debug_print("is_ballonly: " + is_ballonly);
            util.Debug_print(" ");

        }catch (Exception e){
            e.printStackTrace();
        }
        return is_ballonly;
    }

    /**
     * splits both grids into vertical pieces and decides which piece is ball and which is club;
     * ball_seperated is set before anything can fail
     */
    private void Detect_3_1_2() {

        try {
            ball_seperated = true;
            analysis_classify = "Detect_3_1_2";
            util.Debug_print(analysis_classify + " -------------------------");

            ArrayList<DETECTS> ddd = Divide_Vertical(low_raw, "Low");
            club_l_obj = ddd.get(0);
            Print_Object_Shape("Low", "club_l_obj", club_l_obj);


            ArrayList<DETECTS> dd = Divide_Vertical(high_raw, "High");
            util.Debug_print("low_raw.v_spaces.size(): " + low_raw.v_spaces.size());
            // with exactly two low space groups, a shorter first group means the club came first
            if (low_raw.v_spaces.size() == 2) {
                if (low_raw.v_spaces.get(0).size() < low_raw.v_spaces.get(1).size()) {
                    util.Debug_print("low_raw.v_spaces.get(0).size() < low_raw.v_spaces.get(1).size()");
                    ball_id = 1;
                    club_id = 0;
                    first_object = "Club first";
                }
            } else {
                util.Debug_print("high_raw.v_detects.get(0).get(high_raw.v_detects.get(0).size() - 1): " + high_raw.v_detects.get(0).get(high_raw.v_detects.get(0).size() - 1));
                util.Debug_print("club_l_obj.area.top: " + club_l_obj.area.top);
                // otherwise the club comes first when the first high group's last row is past the
                // low club's top
                if (high_raw.v_detects.get(0).get(high_raw.v_detects.get(0).size() - 1) > club_l_obj.area.top) {
                    util.Debug_print("high_raw.v_detects.get(0).get(high_raw.v_detects.get(0).size() - 1) < club_l_obj.area.top");
                    club_id = 0;
                    ball_id = 1;
                    first_object = "Club first";
                }
            }
            // more than 20 high spaces overrides the order above, reassigns the low piece to the
            // ball and clears club_l_obj, so later code may see it null
            if (v_spaces_high.size() > 20) {
                util.Debug_print("v_spaces.size(): " + v_spaces_high.size() + " > 20");
                ball_id = 0;
                club_id = 1;
                club_l_obj = null;
                ball_l_obj = ddd.get(0);
                Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
                low_pos = "Ball Only";
                first_object = "Ball first";
            }


            util.Debug_print(" ");
            util.Debug_print(first_object);

            // both gets need dd to reach index 1 when either id is 1; a failure after this line
            // leaves ball_h_obj set and club_h_obj unchanged
            ball_h_obj = dd.get(ball_id);
            Print_Object_Shape("High", "ball_h_obj", ball_h_obj);

            club_h_obj = dd.get(club_id);
            Print_Object_Shape("High", "club_h_obj", club_h_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
