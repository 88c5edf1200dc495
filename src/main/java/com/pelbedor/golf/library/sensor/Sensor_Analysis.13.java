package com.pelbedor.golf.library.sensor;

import android.graphics.Rect;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Sensor_Analysis {
    private Myapp myapp;
    private Util util;

    /**
     * Width of one sensor row. Each D_LINE array takes this size when created, and column loops
     * are clamped to it.
     */
    private int SENSOR_NUM = 23;
    /**
     * Pads to two digits: 7 prints as "07", while 123 prints in full.
     */
    private final DecimalFormat fmt_num_2 = new DecimalFormat("00");

    public DETECTS high_raw;
    public DETECTS low_raw;
    private DETECTS club_h_obj = null;

    /**
     * Stays -1 until set; set_SensorRawData reads row end_detect - 1.
     */
    private int end_detect = -1;

    private ArrayList<Integer> v_spaces_high = new ArrayList<Integer>();
    private ArrayList<Integer> v_spaces_low = new ArrayList<Integer>();
    private int high_detects_num;
    private int low_detects_num;

    // One row of sensor data: 1 = detected, object index -1 = none
    public class D_LINE {
        public final int[] sensor = new int[SENSOR_NUM];
        public final int[] object = new int[SENSOR_NUM];
        public int order;

        /**
         * Java already zeroes sensor; object needs the explicit -1.
         */
        public D_LINE() {
            for (int i = 0; i < sensor.length; i++) {
                this.sensor[i] = 0;
                this.object[i] = -1;
            }
        }
    }


    /**
     * Logs high_raw rows with club_h_obj's detected cells blanked out. club_h_obj starts null, and
     * calling this before it is set throws; the exception is only logged.
     */
    private void Draw_Remove_CLubHigh() {
        try {
            int left, right;
            String sensor_line;
            int count;

            util.Debug_print(" ");
            util.Debug_print("Draw_Remove_Club High");
            for (int y = 0; y < club_h_obj.detect.size(); y++) {
                print_sensor_line("High", club_h_obj.area, club_h_obj.detect.get(y).sensor, club_h_obj.area.top + y);
            }
            util.Debug_print(" ");


            for (int y = high_raw.area.top; y < high_raw.area.bottom; y++) {
                sensor_line = "";
                count = 0;

                left = high_raw.area.left;
                // Columns are clamped to 0..SENSOR_NUM so sensor[x] stays in range.
                if (left < 0) left = 0;
                right = high_raw.area.right;
                if (right > SENSOR_NUM) right = SENSOR_NUM;

                for (int x = left; x < right; x++) {
                    if (y >= club_h_obj.area.top && y < club_h_obj.area.bottom && x >= club_h_obj.area.left && x < club_h_obj.area.right) {
                        // club_h_obj.detect is indexed from its own area.top, so row y maps to
                        // entry y - area.top.
                        if (club_h_obj.detect.get(y - club_h_obj.area.top).sensor[x] == 1) {
                            sensor_line += " ";
                        } else {
                            if (high_raw.detect.get(y).sensor[x] == 1) {
                                sensor_line += "o";
                            } else {
                                sensor_line += "-";
                            }
                        }
                    } else {
                        if (high_raw.detect.get(y).sensor[x] == 1) {
                            sensor_line += "o";
                            // Only 'o' cells outside the club area are counted.
                            count++;
                        } else {
                            sensor_line += "-";
                        }
                    }
                }
                util.Debug_print(fmt_num_2.format(y) + ": " + sensor_line + " " + fmt_num_2.format(count));
            }

            util.Debug_print(" ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void print_sensor_data(Sensor_Analysis.DETECTS obj, String sensor) {
        // Output is produced only when sm_t800 is set.
        if (!myapp.sm_t800) return;

        int count;
        int left, right;
        String sensor_line;
        String s = "L: ";
        Sensor_Analysis.DETECTS raw = low_raw;

        try {
            // Any name other than "High" selects low_raw.
            if (sensor.equals("High")) {
                s = "H: ";
                raw = high_raw;
            }

            // y is an absolute row, so obj.area must lie within raw's rows.
            for (int y = obj.area.top; y < obj.area.bottom; y++) {
                sensor_line = "";
                count = 0;

                left = obj.area.left;
                if (left < 0) left = 0;
                right = obj.area.right;
                if (right > SENSOR_NUM) right = SENSOR_NUM;

                for (int x = left; x < right; x++) {
                    if (raw.detect.get(y).sensor[x] == 1) {
                        sensor_line += "o";
                        count++;
                    } else {
                        sensor_line += "-";
                    }
                }
                util.Debug_print(s + fmt_num_2.format(y) + " " + sensor_line + " " + fmt_num_2.format(count) + " " + fmt_num_2.format(raw.v_start.get(y)) + " " + fmt_num_2.format(raw.v_end.get(y)));
            }
            util.Debug_print(" ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Print_Object_Shape(String sensor, String name, DETECTS obj) {
        if (myapp.sm_t800) {
            System.out.println(" ");
            System.out.println(name + ": " + obj.area.toString() + " " + obj.area.width() + " " + obj.area.height() + " max: " + obj.max + " (" + obj.max_num + ") sum: " + obj.sum + " size: " + obj.detect.size());
            print_sensor_data(obj, sensor);
        }
    }

    private void print_Analysis_Result(DETECTS obj, String name) {
        try {
            if (myapp.sm_t800) {
                util.Debug_print(" ");
                util.Debug_print(name + " Sensor Analysis -------------- ");
                util.Debug_print("Space start: " + obj.start_space + " end: " + obj.end_space + " space_sum: " + obj.space_sum + " detect_end(): " + obj.v_detect_end() + " end_detect: " + end_detect);

                System.out.println("detect: " + obj.detect.size() + " max: " + obj.max);
                System.out.println("v_detect: " + obj.v_detect.size() + " v_detects: " + obj.v_detects.size());
                for (int i = 0; i < obj.v_detects.size(); i++) {
                    System.out.println("v_detects " + i + " " + obj.v_detects.get(i).size() + " " + obj.v_detects.get(i).toString());
                }
                System.out.println("v_nums: " + obj.v_nums.toString());
                System.out.println("v_space: " + obj.v_space.size() + " size: " + obj.v_spaces.size());
                for (int i = 0; i < obj.v_spaces.size(); i++) {
                    System.out.println("v_spaces " + i + " " + obj.v_spaces.get(i).size() + " " + obj.v_spaces.get(i).toString());
                }

                System.out.println("h_detects: " + obj.h_detects.size());
                for (int i = 0; i < obj.h_detects.size(); i++) {
                    System.out.println("h_detects " + i + " " + obj.h_detects.get(i).size() + " " + obj.h_detects.get(i).toString());
                }
                System.out.println("h_nums: " + obj.h_nums.toString());
                System.out.println("h_space: " + obj.h_space.size() + " size: " + obj.h_spaces.size());
                for (int i = 0; i < obj.h_spaces.size(); i++) {
                    System.out.println("h_spaces " + i + " " + obj.h_spaces.get(i).size() + " " + obj.h_spaces.get(i).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Derives run and gap groupings from v_detect and v_space, and per-column counts from detect.
     * Any exception ends the method where it occurs, leaving later fields as they were.
     */
    private void set_SensorRawData(DETECTS obj) {
        try {
            // split v_detect into runs of consecutive rows
            obj.v_detects = new ArrayList<ArrayList<Integer>>();
            ArrayList<Integer> a = new ArrayList<Integer>();
            // An empty v_detect throws here, and nothing after v_detects is set.
            a.add(obj.v_detect.get(0));
            // Example: v_detect [2,3,4,7,8] gives the runs [2,3,4] and [7,8].
            for (int i = 1; i < obj.v_detect.size(); i++) {
                if ((obj.v_detect.get(i) - obj.v_detect.get(i - 1)) == 1) {
                    a.add(obj.v_detect.get(i));
                } else {
                    obj.v_detects.add(a);
                    a = new ArrayList<Integer>();
                    a.add(obj.v_detect.get(i));
                }
            }
            obj.v_detects.add(a);

            // maxes
            for (int i = 0; i < obj.v_detects.size(); i++) {
                int max = obj.max;
                for (int j = 0; j < obj.v_detects.get(i).size(); j++) {
                    if (max == obj.v_nums.get(obj.v_detects.get(i).get(j))) {
                        // Each run is consecutive, so first + j equals its j-th entry. Rows whose
                        // count equals obj.max are appended; maxes is not cleared here.
                        obj.maxes.add(obj.v_detects.get(i).get(0) + j);
                    }
                }
            }


            //----------------------------------------
            // object - v_space --------------------
            //----------------------------------------
            obj.v_spaces = new ArrayList<ArrayList<Integer>>();
            if (obj.v_space.size() > 0) {
                a = new ArrayList<Integer>();
                a.add(obj.v_space.get(0));
                for (int i = 1; i < obj.v_space.size(); i++) {
                    if ((obj.v_space.get(i) - obj.v_space.get(i - 1)) == 1) {
                        a.add(obj.v_space.get(i));
                    } else {
                        obj.v_spaces.add(a);
                        a = new ArrayList<Integer>();
                        a.add(obj.v_space.get(i));
                    }
                }
                obj.v_spaces.add(a);
            }

            // start_space is the first detected row, which equals the number of empty rows above
            // it when rows start at 0.
            if (obj.v_spaces.size() > 0) {
                obj.start_space = obj.v_detect.get(0);
                // end_detect must already hold a row count of at least 1. At its initial -1 this
                // lookup throws and the column analysis below never runs. If the last row has
                // detections there is no trailing gap; otherwise the length of the last gap run is
                // taken.
                if (obj.v_nums.get(end_detect - 1) != 0) {
                    obj.end_space = 0;
                } else {
                    obj.end_space = obj.v_spaces.get(obj.v_spaces.size() - 1).size();
                }
            } else {
                obj.start_space = 0;
                obj.end_space = 0;
            }
            obj.space_sum = obj.start_space + obj.end_space;


            obj.h_detect = new ArrayList<Integer>();
            obj.h_space = new ArrayList<Integer>();
            int[] h_sensor;
            // Transposes detect, so each column x becomes a vector over rows. A column counts as
            // empty only when getstartDetect and getendDetect both report -1.
            for (int x = 0; x < SENSOR_NUM; x++) {
                h_sensor = new int[obj.detect.size()];
                for (int y = 0; y < obj.detect.size(); y++) {
                    h_sensor[y] = obj.detect.get(y).sensor[x];
                }
                if (getstartDetect(h_sensor) == -1 && getendDetect(h_sensor) == -1) { // 빈공간
                    // h_nums is appended to, not reset here, unlike h_detect and h_space.
                    obj.h_nums.add(0);
                    obj.h_space.add(x);
                } else {
                    obj.h_nums.add(getendDetect(h_sensor) - getstartDetect(h_sensor));
                    obj.h_detect.add(x);
                }
            }

            // split h_detect into runs of consecutive columns
            obj.h_detects = new ArrayList<ArrayList<Integer>>();
            a = new ArrayList<Integer>();
            // This throws when no column has a detection, and h_spaces then stays as before.
            a.add(obj.h_detect.get(0));
            for (int i = 1; i < obj.h_detect.size(); i++) {
                if ((obj.h_detect.get(i) - obj.h_detect.get(i - 1)) == 1) {
                    a.add(obj.h_detect.get(i));
                } else {
                    obj.h_detects.add(a);
                    a = new ArrayList<Integer>();
                    a.add(obj.h_detect.get(i));
                }
            }
            obj.h_detects.add(a);

            // object - h_space ----------------------------------
            obj.h_spaces = new ArrayList<ArrayList<Integer>>();
            if (obj.h_space.size() > 0) {
                a = new ArrayList<Integer>();
                a.add(obj.h_space.get(0));
                for (int i = 1; i < obj.h_space.size(); i++) {
                    if ((obj.h_space.get(i) - obj.h_space.get(i - 1)) == 1) {
                        a.add(obj.h_space.get(i));
                    } else {
                        obj.h_spaces.add(a);
                        a = new ArrayList<Integer>();
                        a.add(obj.h_space.get(i));
                    }
                }
                obj.h_spaces.add(a);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void set_StartnEnd_Rect() {
        try {
            util.Debug_print(" ");
            util.Debug_print("set_StartnEnd_Rect ------------");

            int max_lines = 5;
            int top, bottom;    // 라인
            int left, right;            // 열
            ArrayList<Integer> left_arr, right_arr;

            // The default is 5 rows, or 4 when fewer than 12 high rows are detected. The branches
            // below replace this value unless both space lists are empty; in that case it only
            // serves as the floor compared with low_raw.start_space.
            if (high_raw.v_detect.size() < 12) {
                max_lines = 4;
            }
            util.Debug_print("high_raw.v_detect: " + high_raw.v_detect.size() + " v_spaces_high: " + v_spaces_high.size() + " v_spaces_low: " + v_spaces_low.size() + " check_num: " + max_lines);
            util.Debug_print(" ");

            // Any high gap gives 6. With no high gap, exactly one low gap gives 4 and two or more
            // give 5.
            if (v_spaces_high.size() > 0) {
                max_lines = 6;
                util.Debug_print("check_num: " + max_lines + " v_spaces_high.size() > 0");
            } else if (v_spaces_low.size() > 0) {
                max_lines = 5;
                if (v_spaces_low.size() <= 1) {
                    max_lines = 4;
                }
                util.Debug_print("check_num: " + max_lines + " v_spaces_low.size() > 0");
            } else {
                if (low_raw.start_space > max_lines) {
                    max_lines = low_raw.start_space;
                }
            }

            if (high_raw.v_detect.size() > 0) {
                //-------------------------- High Start Rect ---------------------------
                top = high_raw.v_detect.get(0);
                bottom = top + max_lines;

                // bottom becomes one row above the start of the second low run.
                // low_raw.start_space holds the first detected low row when spaces exist, so the
                // alternative also stops one row above it.
                if (low_detects_num >= 2) {
                    bottom = low_raw.v_detects.get(1).get(0) - 1;
                } else if (low_raw.start_space > max_lines) {
                    bottom = low_raw.start_space - 1;
                }

                // Two or more high runs end the start rect just past the first run. This overrides
                // the low-based bottom set above.
                if (high_detects_num >= 2) {
                    bottom = high_raw.v_detects.get(0).get(high_raw.v_detects.get(0).size() - 1) + 1;
                }

                if (high_raw.v_detect.size() < 10) {
                    // 3 is an absolute row index, not a height, and it overrides every earlier
                    // choice of bottom. With top at 3 or more, no row lies between top and bottom.
                    bottom = 3;
                }

                left = SENSOR_NUM;
                right = 0;
                left_arr = new ArrayList<Integer>();
                right_arr = new ArrayList<Integer>();
                util.Debug_print("high_raw.start_rect: " + top + " ~ " + bottom);
                for (int y = top; y < bottom; y++) {
                    // This guard keeps y inside the row lists when bottom exceeds the data.
                    if (y < high_raw.v_start.size()) {
                        print_sensor_line("High", high_raw.area, high_raw.detect.get(y).sensor, y);

                        // -1 marks a row with no detection; such rows are left out of both the
                        // bounds and the logged arrays. left starts at SENSOR_NUM and right at 0,
                        // so a range with no detected row keeps those values.
                        if (high_raw.v_start.get(y) != -1) {
                            left_arr.add(high_raw.v_start.get(y));
                            if (left > high_raw.v_start.get(y)) {
                                left = high_raw.v_start.get(y);
                            }
                        }
                        if (high_raw.v_end.get(y) != -1) {
                            right_arr.add(high_raw.v_end.get(y));
                            if (right < high_raw.v_end.get(y)) {
                                right = high_raw.v_end.get(y);
                            }
                        }
                    }
                }
                util.Debug_print("start left_arr: " + left_arr.toString());
                util.Debug_print("start right_arr: " + right_arr.toString());
                util.Debug_print(" ");

                // short single-column swing: widen the start rect to the area's right edge
                if (high_raw.area.right > right && bottom == 3 && high_raw.h_detect.size() == 1) {
                    util.Debug_print("high_raw.area.right > right && bottom == 3 && high_raw.h_detect.size() == 1");
                    util.Debug_print("high_raw.area.right: " + high_raw.area.right);
                    util.Debug_print("right: " + right);
                    right = high_raw.area.right;
                }

                high_raw.start_rect = new Rect(left, top, right, bottom);
                util.Debug_print("High start_rect: " + high_raw.start_rect.toString() + " w: " + high_raw.start_rect.width() + " h: " + high_raw.start_rect.height());
                for (int i = top; i < bottom; i++) {
                    print_sensor_line("High", high_raw.start_rect, high_raw.detect.get(i).sensor, i);
                }
                util.Debug_print(" ");

                //-------------------------- High End Rect ---------------------------
                bottom = high_raw.v_detect.get(high_raw.v_detect.size() - 1) + 1;
                top = bottom - max_lines;

                // high_detects
                if (high_detects_num >= 2) {
                    util.Debug_print("high_detects_num >= 2");
                    // With two or more high runs, the end rect starts at the second run's first
                    // row, and the six-row cap below is skipped.
                    top = high_raw.v_detects.get(1).get(0);
                } else {
                    // low_spaces
                    if (low_raw.end_space > max_lines) {
                        util.Debug_print("low_raw.end_space > check_num");
                        // Example: bottom 40 and end_space 8 give top 33, i.e. seven rows.
                        top = bottom - low_raw.end_space + 1;
                    } else if (v_spaces_low.size() > 0 && low_raw.v_detects.size() > 1) {
                        util.Debug_print("v_spaces_low.size() > 0: " + v_spaces_low.size());
                        top = low_raw.v_detects.get(1).get(0) - 1;
                    }

                    // This caps the end rect at six rows. With bottom 30 and top 22, 30 - 22 - 1 =
                    // 7, so top becomes 24. A span of exactly six rows passes unchanged. The cap
                    // applies only when high has a single run.
                    if (bottom - top - 1 >= 6) {
                        top = bottom - 6;
                    }
                }
                // A short high trace (under 10 rows) in a single column gets a fixed three-row end
                // rect. This overrides every top chosen above, including the six-row cap.
                if (high_raw.v_detect.size() < 10 && high_raw.h_detect.size() == 1) {
                    top = bottom - 3;
                }

                util.Debug_print("high_raw.end_rect: " + top + " ~ " + bottom);
                left = SENSOR_NUM;
                right = 0;
                left_arr = new ArrayList<Integer>();
                right_arr = new ArrayList<Integer>();
                for (int y = top; y < bottom; y++) {
                    print_sensor_line("High", high_raw.area, high_raw.detect.get(y).sensor, y);

                    if (high_raw.v_start.get(y) != -1) {
                        left_arr.add(high_raw.v_start.get(y));
                        if (left > high_raw.v_start.get(y)) {
                            left = high_raw.v_start.get(y);
                        }
                    }
                    if (high_raw.v_end.get(y) != -1) {
                        right_arr.add(high_raw.v_end.get(y));
                        if (right < high_raw.v_end.get(y)) {
                            right = high_raw.v_end.get(y);
                        }
                    }
                }

                // in the first half of the end rows, cut the rect at the first left jump of 2 or more
                if (low_raw.v_detects.size() == 1) {
                    util.Debug_print("low_raw.v_detects.size() == 1");
                    util.Debug_print("end left_arr: " + left_arr.toString());
                    boolean change = false;
                    // Example: with [5,5,8,8,9,9] the loop checks only i = 1 and 2. It finds 8 - 5
                    // = 3 at i = 2, sets left to 8 and moves top down two rows. top += i counts
                    // entries of left_arr, which match rows only when no row in the range had
                    // v_start -1.
                    for (int i = 1; i < left_arr.size() / 2; i++) {
                        int diff = left_arr.get(i) - left_arr.get(i - 1);
                        util.Debug_print("end left diff: " + diff + " " + i);
                        if (diff >= 2) {
                            change = true;
                            util.Debug_print("left change: " + left + " -> " + left_arr.get(i));
                            left = left_arr.get(i);
                            top += i;
                            break;
                        }
                    }

                    if (change) {
                        // After the cut, left may also take the start of the row below the new
                        // top.
                        left = Math.min(left, high_raw.v_start.get(top + 1));
                    }
                }
                util.Debug_print("end right_arr: " + right_arr.toString());
                util.Debug_print(" ");

                high_raw.end_rect = new Rect(left, top, right, bottom);
                util.Debug_print("High end_rect: " + high_raw.end_rect.toString() + " w: " + high_raw.end_rect.width() + " h: " + high_raw.end_rect.height());
                for (int i = top; i < bottom; i++) {
                    print_sensor_line("High", high_raw.end_rect, high_raw.detect.get(i).sensor, i);
                }
                util.Debug_print(" ");
            }

            if (low_raw.v_detect.size() > 0) {
                //-------------------------- Low Start Rect ---------------------------
                top = low_raw.v_detect.get(0);
                bottom = low_raw.v_detects.get(0).get(low_raw.v_detects.get(0).size() - 1) + 1;

                // The low start rect never extends below the high start rect, so this block relies
                // on the high block above having run.
                bottom = Math.min(high_raw.start_rect.bottom, bottom);

                left = SENSOR_NUM;
                right = 0;
                left_arr = new ArrayList<Integer>();
                right_arr = new ArrayList<Integer>();

                util.Debug_print("low_raw.start_rect: " + top + " ~ " + bottom);
                for (int y = top; y < bottom; y++) {
                    print_sensor_line("Low", low_raw.area, low_raw.detect.get(y).sensor, y);

                    // Unlike the high side, -1 entries are kept in the logged arrays; only the
                    // bounds skip them.
                    left_arr.add(low_raw.v_start.get(y));
                    if (low_raw.v_start.get(y) != -1) {
                        if (left > low_raw.v_start.get(y)) {
                            left = low_raw.v_start.get(y);
                        }
                    }

                    right_arr.add(low_raw.v_end.get(y));
                    if (low_raw.v_end.get(y) != -1) {
                        if (right < low_raw.v_end.get(y)) {
                            right = low_raw.v_end.get(y);
                        }
                    }
                }
                util.Debug_print("start left_arr: " + left_arr.toString());
                util.Debug_print("start right_arr: " + right_arr.toString());
                util.Debug_print(" ");

                low_raw.start_rect = new Rect(left, top, right, bottom);
                util.Debug_print("Low start_rect: " + low_raw.start_rect.toString() + " w: " + low_raw.start_rect.width() + " h: " + low_raw.start_rect.height());
                for (int i = top; i < bottom; i++) {
                    print_sensor_line("Low", low_raw.start_rect, low_raw.detect.get(i).sensor, i);
                }

                //-------------------------- Low End Rect ---------------------------
                bottom = low_raw.v_detect.get(low_raw.v_detect.size() - 1) + 1;

                if (low_detects_num >= 2) {
                    top = low_raw.v_detects.get(1).get(0);
                } else {
                    // A single low run takes its top from the high end rect, which therefore must
                    // be built first.
                    top = high_raw.end_rect.top;
                }

                util.Debug_print(" ");
                util.Debug_print("low_raw.end_rect: " + top + " ~ " + bottom);

                // When bottom is not below top, low_raw.end_rect is not reassigned and keeps its
                // earlier value.
                if (bottom - top > 0) {
                    left = SENSOR_NUM;
                    right = 0;
                    left_arr = new ArrayList<Integer>();
                    right_arr = new ArrayList<Integer>();
                    for (int y = top; y < bottom; y++) {
                        print_sensor_line("Low", low_raw.area, low_raw.detect.get(y).sensor, y);

                        left_arr.add(low_raw.v_start.get(y));
                        if (low_raw.v_start.get(y) != -1) {
                            if (left > low_raw.v_start.get(y)) {
                                left = low_raw.v_start.get(y);
                            }
                        }

                        right_arr.add(low_raw.v_end.get(y));
                        if (low_raw.v_end.get(y) != -1) {
                            if (right < low_raw.v_end.get(y)) {
                                right = low_raw.v_end.get(y);
                            }
                        }
                    }
                    util.Debug_print("end left_arr: " + left_arr.toString());
                    util.Debug_print("end right_arr: " + right_arr.toString());
                    util.Debug_print(" ");

                    // single low object: extend the end rect to the area's left edge
                    if (low_detects_num == 1 && left > low_raw.area.left) {
                        util.Debug_print("low_detects_num == 1 && left > low_raw.area.left");
                        left = low_raw.area.left;
                    }
                    low_raw.end_rect = new Rect(left, top, right, bottom);
                }
                util.Debug_print("Low end_rect: " + low_raw.end_rect.toString() + " w: " + low_raw.end_rect.width() + " h: " + low_raw.end_rect.height());

                for (int i = top; i < bottom; i++) {
                    print_sensor_line("Low", low_raw.end_rect, low_raw.detect.get(i).sensor, i);
                }
                util.Debug_print(" ");


                // This counts the rows between the end of the high start rect and the top of the
                // high end rect; it is only logged.
                int h_diff = high_raw.end_rect.top - high_raw.start_rect.bottom;
                String msg = "start: " + low_raw.start_rect.height() + " : " + high_raw.start_rect.height() + " end: " + low_raw.end_rect.height() + " : " + high_raw.end_rect.height() + "  h_diff: " + h_diff + " ";
                util.Debug_print(msg);
                util.Debug_print(" ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns the row after the last raw data line that has any detection, or -1
    private int get_detect_end() {
        int result = -1;
        try {
            // The loop stops before index 0, so row 0 is never examined, and a detection only in
            // row 0 still yields -1. The scan runs from the end and returns at the first hit, so
            // the result is one past the last row with any 'o' or 'O'.
            for (int i = myapp.sensor_data.RawData.size() - 1; i > 0; i--) {
                Sensor_Analysis.D_LINE obj_line = new Sensor_Analysis.D_LINE();
                // The second whitespace-separated token must be the sensor pattern. A line with
                // fewer tokens throws, and the method returns -1.
                String[] arr_str = myapp.sensor_data.RawData.get(i).split("\\s+");
                char[] sensor = arr_str[1].toCharArray();

                // sensor = o--------o----------
                int sum = 0;
                // Characters j = 3 to length - 3 map to sensor j - 3. A 28-character token covers
                // j = 3..25, which fills sensor 0..22. A longer token overruns the 23-entry array;
                // the exception is caught and -1 is returned.
                for (int j = 3; j < sensor.length - 2; j++) {
                    if (Character.toLowerCase(sensor[j]) == 'o') {
                        obj_line.sensor[j - 3] = 1;
                        sum += 1;
                    }
                }

                if (sum > 0) {
                    result = i + 1;
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }
}
