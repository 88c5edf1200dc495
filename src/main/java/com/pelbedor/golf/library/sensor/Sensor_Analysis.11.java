package com.pelbedor.golf.library.sensor;

import android.graphics.Rect;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Sensor_Analysis {
    private Util util;
    private Myapp myapp;
    private int SENSOR_NUM = 23;
    private final DecimalFormat fmt_num_2 = new DecimalFormat("00");

    // ball and club
    private DETECTS ball_l_obj = null, club_l_obj = null;
    private DETECTS ball_h_obj = null, club_h_obj = null;
    private int ball_id = 0;

    public class D_LINE {
        public int order;
        /**
         * Length is SENSOR_NUM at the moment the line is built, 23 or 13 depending on the last
         * Analysis_SensorRawData call.
         */
        public final int[] sensor = new int[SENSOR_NUM];
        public final int[] object = new int[SENSOR_NUM];

        public D_LINE() {
            for (int i = 0; i < sensor.length; i++) {
                sensor[i] = 0;
                // -1 marks a column not yet assigned; the area setters write 0 for ball and 1 for
                // club.
                object[i] = -1;
            }
        }
    }

    public DETECTS high_raw, low_raw;
    private boolean ball_seperated = false;

    /**
     * Maps the two heights to a fixed angle table; b_l_hig of -1 selects the second table. Returns
     * -1 when b_l_hig is -1 and ball_h_obj is null, or when reading low_raw throws. Example:
     * b_h_hig 10 with b_l_hig 6 gives 26.0; b_h_hig above 12 gives 32.6.
     */
    private float get_Launch_Degree(float b_l_hig, float b_h_hig) {
        util.Debug_print(" ");
        util.Debug_print("Sensor_Degree ----------------------------");
        util.Debug_print("b_l_hig: " + b_l_hig + " b_h_hig: " + b_h_hig);
        float s_degree = -1;
        if (b_l_hig != -1) {
            if (b_h_hig <= 4) {
                s_degree = 5.0f;
            } else if (b_h_hig <= 5) {
                s_degree = 8.0f;
            } else if (b_h_hig <= 6) {
                s_degree = 10.4f;
            } else if (b_h_hig <= 7) {
                s_degree = 18.7f;
            } else if (b_h_hig <= 8) {
                s_degree = 22.7f;
            } else if (b_h_hig <= 9) {
                s_degree = 24.7f;
            } else if (b_h_hig <= 10) {
                if (b_l_hig <= 5) {
                    s_degree = 26.8f;
                } else if (b_l_hig == 6) {
                    s_degree = 26.0f;
                } else {
                    s_degree = 25.2f;
                }
            } else if (b_h_hig <= 11) {
                if (b_l_hig <= 3) {
                    s_degree = 29.5f;
                } else if (b_l_hig == 4) {
                    s_degree = 28.9f;
                } else if (b_l_hig == 5) {
                    s_degree = 28.3f;
                } else {
                    s_degree = 27.7f;
                }
            } else if (b_h_hig <= 12) {
                if (b_l_hig == 1) {
                    s_degree = 32.6f;
                } else if (b_l_hig == 2) {
                    s_degree = 31.9f;
                } else {
                    s_degree = 31.2f;
                }
            } else {
                s_degree = 32.6f;
            }
        } else {
            try {
                if (ball_h_obj == null) {
                    return s_degree;
                }
                // ball_id 1 is set by Divide_Horizontal_Index only in the "Club first" case.
                if (ball_id == 1) {
                    if (ball_seperated) {
                        s_degree = 43.4f;
                    } else {
                        s_degree = 40.3f;
                    }
                } else {
                    if (low_raw.start_space <= 3) {
                        if (b_h_hig <= 11) {
                            s_degree = 35.7f;
                        } else if (b_h_hig <= 12) {
                            s_degree = 37.7f;
                        } else {
                            s_degree = 34.7f;
                        }
                    } else {
                        if (b_h_hig >= 13) {
                            s_degree = 34.7f;
                        } else if (b_h_hig == 12) {
                            s_degree = 34.0f;
                        } else {
                            s_degree = 33.3f;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s_degree;
    }

    /**
     * Marks object cells in low_raw and high_raw lines, 0 inside ball areas and 1 inside club
     * areas. Club is written after ball, so overlapping cells end as club. Bounds are half-open:
     * rows top to bottom - 1, columns left to right - 1.
     */
    private void set_BallnClub_Area() {
        try {
            if (ball_l_obj != null) {
                for (int i = ball_l_obj.area.top; i < ball_l_obj.area.bottom; i++) {
                    for (int j = ball_l_obj.area.left; j < ball_l_obj.area.right; j++) {
                        low_raw.detect.get(i).object[j] = 0;
                    }
                }
            }

            if (club_l_obj != null) {
                for (int i = club_l_obj.area.top; i < club_l_obj.area.bottom; i++) {
                    for (int j = club_l_obj.area.left; j < club_l_obj.area.right; j++) {
                        low_raw.detect.get(i).object[j] = 1;
                    }
                }
            }

            if (ball_h_obj != null) {
                for (int i = ball_h_obj.area.top; i < ball_h_obj.area.bottom; i++) {
                    for (int j = ball_h_obj.area.left; j < ball_h_obj.area.right; j++) {
                        // Columns at or past SENSOR_NUM are skipped so the ball's high area never
                        // indexes past the object array.
                        if (j >= SENSOR_NUM) {
                            continue;
                        }
                        high_raw.detect.get(i).object[j] = 0;
                    }
                }
            }

            if (club_h_obj != null) {
                for (int i = club_h_obj.area.top; i < club_h_obj.area.bottom; i++) {
                    for (int j = club_h_obj.area.left; j < club_h_obj.area.right; j++) {
                        high_raw.detect.get(i).object[j] = 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same marks as set_BallnClub_Area, but ball is written after club in each row, so overlapping
     * cells end as ball (0) here.
     */
    private void set_ClubnBall_Area() {
        try {
            if (club_l_obj != null) {
                for (int i = club_l_obj.area.top; i < club_l_obj.area.bottom; i++) {
                    for (int j = club_l_obj.area.left; j < club_l_obj.area.right; j++) {
                        low_raw.detect.get(i).object[j] = 1;
                    }
                }
            }
            if (ball_l_obj != null) {
                for (int i = ball_l_obj.area.top; i < ball_l_obj.area.bottom; i++) {
                    for (int j = ball_l_obj.area.left; j < ball_l_obj.area.right; j++) {
                        low_raw.detect.get(i).object[j] = 0;
                    }
                }
            }

            if (club_h_obj != null) {
                for (int i = club_h_obj.area.top; i < club_h_obj.area.bottom; i++) {
                    for (int j = club_h_obj.area.left; j < club_h_obj.area.right; j++) {
                        high_raw.detect.get(i).object[j] = 1;
                    }
                }
            }

            if (ball_h_obj != null) {
                for (int i = ball_h_obj.area.top; i < ball_h_obj.area.bottom; i++) {
                    for (int j = ball_h_obj.area.left; j < ball_h_obj.area.right; j++) {
                        if (j >= SENSOR_NUM) {
                            continue;
                        }
                        high_raw.detect.get(i).object[j] = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private int end_detect = -1;
    private ArrayList<Integer> v_spaces_high = new ArrayList<>();
    private ArrayList<Integer> v_spaces_low = new ArrayList<>();
    private int low_detects_num, high_detects_num;

    /**
     * Keeps only lines with a positive count and splits right after the line at divide_index, so
     * that line closes the first part. If divide_index names a zero-count line, no split happens
     * and one part is returned. The last entry is always the remainder, which may be empty.
     * Returns null if anything throws.
     */
    private ArrayList<DETECTS> Divide_Vertical_Index(DETECTS detects, String type, int divide_index) {
        try {
            util.Debug_print("Divide_Vertical_Index: " + type + " " + divide_index);
            ArrayList<DETECTS> v_detects = new ArrayList<>();
            DETECTS new_detect = new DETECTS();
            for (int i = 0; i < detects.detect.size(); i++) {
                if (detects.v_nums.get(i) > 0) {
                    new_detect.detect.add(detects.detect.get(i));
                    new_detect.v_nums.add(detects.v_nums.get(i));
                    new_detect.v_start.add(detects.v_start.get(i));
                    new_detect.v_end.add(detects.v_end.get(i));
                    if (i == divide_index) {
                        v_detects.add(new_detect);
                        new_detect = new DETECTS();
                    }
                }
            }
            v_detects.add(new_detect);
            set_Objects_Data(v_detects, type);
            return v_detects;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds one object per run in detects.v_detects; each run lists indices into detects.detect.
     */
    private ArrayList<DETECTS> Divide_Vertical(DETECTS detects, String type) {
        ArrayList<DETECTS> v_detects = new ArrayList<>();
        try {
            for (int i = 0; i < detects.v_detects.size(); i++) {
                DETECTS new_detect = new DETECTS();
                for (int j = 0; j < detects.v_detects.get(i).size(); j++) {
                    int num = detects.v_detects.get(i).get(j);
                    new_detect.detect.add(detects.detect.get(num));
                    new_detect.v_nums.add(detects.v_nums.get(num));
                    new_detect.v_start.add(detects.v_start.get(num));
                    new_detect.v_end.add(detects.v_end.get(num));
                }
                v_detects.add(new_detect);
            }
            set_Objects_Data(v_detects, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v_detects;
    }

    public String first_object = "";
    private int club_id = 0;

    /**
     * Splits detects by column into a left part, columns area.left to off_l - 1, and a right part,
     * columns off_r to area.right - 1. Lines with no hits in a part are left out of it. others
     * "Ball" returns [left, right] and "Club" returns [right, left], leaving ball_id and club_id
     * as they were; any other value orders the parts by which starts first.
     */
    private ArrayList<DETECTS> Divide_Horizontal_Index(DETECTS detects, int off_l, int off_r, String type, String others) {
        ArrayList<DETECTS> v_detects = new ArrayList<>();
        try {
            int first_i = 0;
            DETECTS off_l_detects = new DETECTS();
            DETECTS off_r_detects = new DETECTS();

            for (int i = 0; i < detects.detect.size(); i++) {
                D_LINE off_left_line = new D_LINE();
                off_left_line.order = detects.detect_order(i);
                D_LINE off_right_line = new D_LINE();
                off_right_line.order = detects.detect_order(i);
                int off_left_num = 0;
                for (int j = detects.area.left; j < off_l; j++) {
                    off_left_line.sensor[j] = detects.detect.get(i).sensor[j];
                    // This overwrites the order from detect_order, so order ends as the row index
                    // i within detects whenever the column range is non-empty.
                    off_left_line.order = i;
                    if (off_left_line.sensor[j] == 1) {
                        off_left_num++;
                    }
                }
                if (off_left_num > 0) {
                    off_l_detects.detect.add(off_left_line);
                    off_l_detects.v_nums.add(off_left_num);
                    int startDetect = getstartDetect(off_left_line.sensor);
                    off_l_detects.v_start.add(startDetect);
                    int endDetect = getendDetect(off_left_line.sensor);
                    off_l_detects.v_end.add(endDetect);

                }

                int off_right_num = 0;
                for (int j = off_r; j < detects.area.right; j++) {
                    off_right_line.sensor[j] = detects.detect.get(i).sensor[j];
                    off_right_line.order = i;
                    if (off_right_line.sensor[j] == 1) {
                        off_right_num++;
                    }
                }
                if (off_right_num > 0) {
                    off_r_detects.detect.add(off_right_line);
                    off_r_detects.v_nums.add(off_right_num);
                    int startDetect = getstartDetect(off_right_line.sensor);
                    off_r_detects.v_start.add(startDetect);
                    int endDetect = getendDetect(off_right_line.sensor);
                    off_r_detects.v_end.add(endDetect);
                }

            }

            util.Debug_print("Order");
            // Both parts must hold at least one line; an empty one throws here, the exception is
            // caught, and an empty list is returned without set_Objects_Data.
            util.Debug_print("right_obj top: " + off_r_detects.detect.get(first_i).order);
            util.Debug_print("left_obj top: " + off_l_detects.detect.get(first_i).order);
            if (others.equals("Ball")) {
                v_detects.add(off_l_detects);
                v_detects.add(off_r_detects);
            } else if (others.equals("Club")) {
                v_detects.add(off_r_detects);
                v_detects.add(off_l_detects);
            } else {
                // In this branch the ball is always the off_r part, and ball_id and club_id are
                // indices into the returned list. A right part whose first line has the larger
                // order means the left object appeared first and is taken as the club: right
                // starting at row 7 and left at row 3 gives "Club first", list [left, right],
                // ball_id 1.
                if (off_r_detects.detect.get(first_i).order > off_l_detects.detect.get(first_i).order) {
                    club_id = 0;
                    ball_id = 1;
                    first_object = "Club first";
                    v_detects.add(off_l_detects);
                    v_detects.add(off_r_detects);
                } else {
                    ball_id = 0;
                    club_id = 1;
                    first_object = "Ball first";
                    v_detects.add(off_r_detects);
                    v_detects.add(off_l_detects);
                }
                util.Debug_print(first_object);
            }
            set_Objects_Data(v_detects, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v_detects;
    }

    /**
     * Recomputes per-line starts, ends and gaps, then max, sum and area, for each object from its
     * own lines. A start or end of -1 leaves the bounds alone; if every line is empty the area
     * keeps left SENSOR_NUM and right 0.
     */
    private void set_Objects_Data(ArrayList<DETECTS> detects_all, String type) {
        try {
            for (int i = 0; i < detects_all.size(); i++) {
                DETECTS detects = detects_all.get(i);
                int sum_num = 0;
                int num_min = SENSOR_NUM;
                int num_max = 0;
                int pos_start = SENSOR_NUM;
                int pos_end = 0;
                detects.v_start = new ArrayList<>();
                detects.v_end = new ArrayList<>();
                detects.v_missing = new ArrayList<>();
                int top = detects_all.get(i).detect_start();
                int bottom = detects_all.get(i).detect_end();
                for (int j = 0; j < detects.detect.size(); j++) {
                    int detect_num = detects.v_nums.get(j);
                    sum_num += detect_num;
                    // With <= ties keep max; max_num below counts every line reaching it, and
                    // maxes records top + j for each.
                    if (num_max <= detect_num) {
                        num_max = detect_num;
                    }
                    if (num_min > detect_num) {
                        num_min = detect_num;
                    }
                    int detect_start = getstartDetect(detects.detect.get(j).sensor);
                    detects.v_start.add(detect_start);
                    if (detect_start != -1 && pos_start > detect_start) {
                        pos_start = detect_start;
                    }
                    int detect_end = getendDetect(detects.detect.get(j).sensor);
                    detects.v_end.add(detect_end);
                    if (detect_end != -1 && pos_end < detect_end) {
                        pos_end = detect_end;
                    }
                    // For example start 2, end 7 and 4 hits gives 1.
                    int missing = detect_end - detect_start - detect_num;
                    detects.v_missing.add(missing);
                }

                detects_all.get(i).max = num_max;
                detects_all.get(i).sum = sum_num;
                detects_all.get(i).max_num = 0;
                detects_all.get(i).maxes = new ArrayList<>();
                for (int j = 0; j < detects.detect.size(); j++) {
                    if (detects.v_nums.get(j) == detects_all.get(i).max) {
                        detects_all.get(i).max_num++;
                        detects_all.get(i).maxes.add(top + j);
                    }
                }
                detects_all.get(i).area = new Rect(pos_start, top, pos_end, bottom + 1);
                util.Debug_print(type + " set_Objects_Data: " + detects_all.get(i).area.toString() +
                        "  " + detects_all.get(i).area.width() + " " + detects_all.get(i).area.height() +
                        " max: " + detects_all.get(i).max + " (" + detects_all.get(i).max_num + ")" +
                        " sum: " + detects_all.get(i).sum + " size: " + detects_all.get(i).detect.size());
            }
            util.Debug_print(" ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recounts rows top to bottom - 1 through getareaSensor against loc_detect and replaces
     * starts, ends, gaps, max and sum. max_num is counted over object_detect.v_nums, which this
     * method does not rewrite.
     */
    private void Reset_Objects_Data(DETECTS object_detect, String type, DETECTS loc_detect) {
        try {
            int sum = object_detect.sum;
            int sum_num = 0;
            int num_min = SENSOR_NUM;
            int num_max = 0;
            int pos_start = SENSOR_NUM;
            int pos_end = 0;
            object_detect.v_start = new ArrayList<>();
            object_detect.v_end = new ArrayList<>();
            object_detect.v_missing = new ArrayList<>();
            int top = object_detect.area.top;
            int bottom = object_detect.area.bottom;
            for (int j = top; j < bottom; j++) {
                int[] loca_data = getareaSensor(object_detect, loc_detect, j);
                int detect_num = getdetectnum(loca_data, 0, loca_data.length, j);
                sum_num += detect_num;
                if (num_max <= detect_num) {
                    num_max = detect_num;
                }
                if (num_min > detect_num) {
                    num_min = detect_num;
                }
                int start = getstartDetect(loca_data);
                object_detect.v_start.add(start);
                if (start != -1 && pos_start > start) {
                    pos_start = start;
                }
                int end = getendDetect(loca_data);
                object_detect.v_end.add(end);
                if (end != -1 && pos_end < end) {
                    pos_end = end;
                }
                int missing = end - start - detect_num;
                object_detect.v_missing.add(missing);
            }

            object_detect.max = num_max;
            object_detect.sum = sum_num;
            object_detect.max_num = 0;
            for (int n = 0; n < object_detect.detect.size(); n++) {
                if (object_detect.v_nums.get(n) == object_detect.max) {
                    object_detect.max_num++;
                }
            }
            // Right is set before left because both add the old area.left; swapping the two lines
            // would shift right by the new left instead. Positions from getareaSensor count from
            // area.left, e.g. left 4, pos_start 2, pos_end 6 gives right 10 and left 6.
            object_detect.area.right = pos_end + object_detect.area.left;
            object_detect.area.left = pos_start + object_detect.area.left;
            util.Debug_print(type + " Reset_Objects_Data: " + object_detect.area.toString() +
                    " w: " + object_detect.area.width() + " h: " + object_detect.area.height() +
                    " sum: " + sum + " -> " + object_detect.sum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses myapp.sensor_data.RawData into high_raw and low_raw, filling one frame gap first.
     * Each line has three whitespace-separated tokens: low row, high row, frame number. high_raw
     * and low_raw must already exist; any exception or a missing end returns false.
     */
    private boolean Analysis_SensorRawData() {
        try {
            end_detect = get_detect_end();
            if (end_detect == -1) {
                return false;
            }
            String tmp_Data[] = myapp.sensor_data.RawData.get(0).split("\\s+");
            if (tmp_Data.length != 3) {
                System.out.println("myapp.sensor_data.RawData.get(0) Length: " + tmp_Data.length);
                return false;
            }

            String ends_with[] = myapp.sensor_data.RawData.get(myapp.sensor_data.RawData.size() - 1).split("\\s+");
            util.Debug_print(" ");
            util.Debug_print("Compare: " + myapp.sensor_data.RawData.size() + " : " +
                    (Integer.parseInt(ends_with[2]) - Integer.parseInt(tmp_Data[2]) + 1));
            // A line count different from last frame minus first frame plus one means frames are
            // absent, e.g. frames 05 to 14 held in 8 lines where 10 are expected. Both the first
            // and the last line need a third token that parses as an int.
            if (myapp.sensor_data.RawData.size() != (Integer.parseInt(ends_with[2]) - Integer.parseInt(tmp_Data[2]) + 1)) {
                try {
                    // group consecutive frame numbers into runs
                    ArrayList<ArrayList<Integer>> v_detects = new ArrayList<>();
                    ArrayList<Integer> detects = new ArrayList<>();
                    for (int i = 0; i < myapp.sensor_data.RawData.size(); i++) {
                        String tmp[] = myapp.sensor_data.RawData.get(i).split("\\s+");
                        detects.add(Integer.parseInt(tmp[2]));
                    }
                    ArrayList<Integer> v_detect = new ArrayList<>();
                    v_detect.add(detects.get(0));
                    for (int i = 0; i < detects.size() - 1; i++) {
                        if ((detects.get(i + 1) - detects.get(i)) != 1) {
                            v_detects.add(v_detect);
                            v_detect = new ArrayList<>();
                            v_detect.add(detects.get(i + 1));
                        } else {
                            v_detect.add(detects.get(i + 1));
                        }
                    }
                    v_detects.add(v_detect);
                    if (myapp.sm_t800) {
                        for (int i = 0; i < v_detects.size(); i++) {
                            util.Debug_print("v_detects " + i + " " + v_detects.get(i).size() + " " +
                                    v_detects.get(i).toString());
                        }
                    }
                    v_spaces_high = new ArrayList<>();
                    // Only the gap between the first and second run is collected; gaps after later
                    // runs stay unfilled. v_spaces_high holds frame numbers here, not row indices.
                    if (v_detects.size() >= 2) {
                        for (int i = v_detects.get(0).get(v_detects.get(0).size() - 1) + 1;
                             i < v_detects.get(1).get(0); i++) {
                            v_spaces_high.add(i);
                        }
                    }
                    if (myapp.sm_t800) {
                        util.Debug_print("v_spaces " + v_spaces_high.size() + " " + v_spaces_high.toString());
                    }
                    // fill the missing frames with empty lines
                    for (int i = 0; i < v_spaces_high.size(); i++) {
                        // The filler has no 'o' marks and a count of 00, so it parses as an empty
                        // line in both rows. fmt_num_2 pads to two digits, so frame 9 becomes
                        // "09".
                        String foo = "L=<----------------------->00 " +
                                "H=<----------------------->00 " +
                                fmt_num_2.format(v_spaces_high.get(i));
                        // The insert index is the frame number minus the first line's frame, so
                        // each filler lands where its frame belongs. Frames go in ascending order,
                        // which keeps every later index valid: first frame 5 with runs 5-8 and
                        // 11-14 inserts frames 9 and 10 at indices 4 and 5. This edits
                        // myapp.sensor_data.RawData in place, so the caller's list grows too.
                        myapp.sensor_data.RawData.add(v_spaces_high.get(i) - Integer.parseInt(tmp_Data[2]), foo);
                    }
                    // Recomputed because the inserted lines move the end within RawData.
                    end_detect = get_detect_end();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            // Reset on every call and set before any D_LINE below is built; D_LINE sizes its
            // arrays from SENSOR_NUM at construction, so lines built under chipperwa_putting hold
            // 13 columns.
            SENSOR_NUM = 23;
            if (myapp.chipperwa_putting) {
                SENSOR_NUM = 13;
            }
            int hig_min_pos_start = SENSOR_NUM;
            int low_min_pos_start = SENSOR_NUM;
            int low_sum = 0;
            int low_pos_end = 0;
            int hig_pos_end = 0;
            int hig_sum = 0;

            // Only lines before end_detect are parsed.
            for (int i = 0; i < end_detect; i++) {
                D_LINE hig_line = new D_LINE();
                D_LINE low_line = new D_LINE();
                String tmp[] = myapp.sensor_data.RawData.get(i).split("\\s+");
                char m[] = tmp[1].toCharArray();
                char n[] = tmp[0].toCharArray();

                // j - 3 skips the three-character prefix before the marks, like "H=<" in the
                // filler; an 'o' in either case is a hit.
                for (int j = 3; j < SENSOR_NUM + 3; j++) {
                    char o = Character.toLowerCase(m[j]);
                    if (o == 'o') {
                        hig_line.sensor[j - 3] = 1;
                    }
                    char p = Character.toLowerCase(n[j]);
                    if (p == 'o') {
                        low_line.sensor[j - 3] = 1;
                    }
                }
                hig_line.order = i;
                high_raw.detect.add(hig_line);
                // The count comes from the digits after '>', not from counting the marks.
                int detected = Integer.parseInt(tmp[1].split(">")[1]);
                high_raw.v_nums.add(detected);

                if (detected != 0) {
                    hig_sum += detected;

                    if (high_raw.max <= detected) {
                        high_raw.max = detected;
                    }

                    high_raw.v_detect.add(i);
                } else {
                    high_raw.v_space.add(i);
                }
                int detect_start = getstartDetect(hig_line.sensor);
                high_raw.v_start.add(detect_start);
                int detect_end = getendDetect(hig_line.sensor);
                high_raw.v_end.add(detect_end);
                if (detect_start != -1 && detect_end != -1 && detected > 0) {
                    if (hig_min_pos_start > detect_start) {
                        hig_min_pos_start = detect_start;
                    }
                    if (hig_pos_end < detect_end) {
                        hig_pos_end = detect_end;
                    }
                    int missing = detect_end - detect_start - detected;
                    high_raw.v_missing.add(missing);
                } else {
                    high_raw.v_missing.add(0);
                }

                low_line.order = i;
                low_raw.detect.add(low_line);
                detected = Integer.parseInt(tmp[0].split(">")[1]);
                low_raw.v_nums.add(detected);

                if (detected != 0) {
                    low_sum += detected;

                    if (low_raw.max < detected) {
                        low_raw.max = detected;
                    }

                    low_raw.v_detect.add(i);
                } else {
                    low_raw.v_space.add(i);
                }
                detect_start = getstartDetect(low_line.sensor);
                low_raw.v_start.add(detect_start);
                detect_end = getendDetect(low_line.sensor);
                low_raw.v_end.add(detect_end);
                if (detect_start != -1 && detect_end != -1 && detected > 0) {
                    if (low_min_pos_start > detect_start) {
                        low_min_pos_start = detect_start;
                    }
                    if (low_pos_end < detect_end) {
                        low_pos_end = detect_end;
                    }
                    int missing = detect_end - detect_start - detected;
                    low_raw.v_missing.add(missing);
                } else {
                    low_raw.v_missing.add(0);
                }
            }
            high_raw.sum = hig_sum;
            low_raw.sum = low_sum;

            // Built unconditionally: if no high line has a hit, get(0) throws and the method
            // returns false. Bottom is one past the last hit row.
            high_raw.area = new Rect(hig_min_pos_start, high_raw.v_detect.get(0), hig_pos_end,
                    high_raw.v_detect.get(high_raw.v_detect.size() - 1) + 1);
            set_SensorRawData(high_raw);
            // The low area and set_SensorRawData run only when some low line has a hit.
            if (low_raw.v_detect.size() > 0) {
                low_raw.area = new Rect(low_min_pos_start, low_raw.v_detect.get(0), low_pos_end,
                        low_raw.v_detect.get(low_raw.v_detect.size() - 1) + 1);
                set_SensorRawData(low_raw);
            }
            v_spaces_low = new ArrayList<>();
            // Row indices between the end of the first low run and the start of the second; empty
            // with fewer than two runs.
            if (low_raw.v_detects.size() >= 2) {
                for (int i = low_raw.v_detects.get(0).get(low_raw.v_detects.get(0).size() - 1) + 1;
                     i < low_raw.v_detects.get(1).get(0); i++) {
                    v_spaces_low.add(i);
                }
            }
            util.Debug_print(" ");
            util.Debug_print("High.area: " + high_raw.area.toString() +
                    " w: " + high_raw.area.width() + " h: " + high_raw.area.height() +
                    " max: " + high_raw.max);
            // The dump runs only when no frame gap was filled.
            if (v_spaces_high.size() == 0) {
                print_sensor_data(high_raw, "High");
            }
            util.Debug_print("Low.area: " + low_raw.area.toString() +
                    " w: " + low_raw.area.width() + " h: " + low_raw.area.height() +
                    " max: " + low_raw.max);
            if (v_spaces_high.size() == 0) {
                print_sensor_data(high_raw, "Low");
            }
            util.Debug_print("v_spaces_low: " + v_spaces_low.size() + " " + v_spaces_low.toString());
            sensor_Verify();
            low_detects_num = low_raw.v_detects.size();
            high_detects_num = high_raw.v_detects.size();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

}
