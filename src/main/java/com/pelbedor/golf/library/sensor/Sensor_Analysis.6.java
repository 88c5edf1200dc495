package com.pelbedor.golf.library.sensor;

import com.pelbedor.golf.chipperwa4single.Util;

/**
 * Holds the raw low and high sensor detections and the ball and club objects found in them, and
 * aligns the ball rectangles. low_raw, high_raw and the object rectangles are changed in place.
 */
public class Sensor_Analysis {

    public DETECTS low_raw;      // 로우볼의 raw데이터
    public DETECTS high_raw;      // 하이볼의 raw데이터

    private Util util;
    private int SENSOR_NUM = 23;    //센서개수

    private int low_detects_num;    //로우볼 객체의 개수
    private int high_detects_num;   //하이볼 객체의 개수

    private DETECTS ball_l_obj = null;    //로우볼 객체
    private DETECTS club_l_obj = null;    // 로우볼의 채 객체
    private DETECTS ball_h_obj = null;    // 하이볼 객체
    private DETECTS club_h_obj = null;    // 하이볼의 채 객체

    public String low_pos = "";    //로우볼의 위치(Center,Left, Right, N/A)
    public String high_pos = "";    //하이볼의 위치(Center,Left, Right)

    private int low_divide_index = -1;    //로우볼 오브젝트가 2개 이상일 경우 분리되는 index

    /**
     * Refines the ball rectangles in place, low ball first and then high ball, using the club
     * rectangles and the raw row data as bounds. The low pass must run first because the high pass
     * picks its width and bottom from ball_l_obj.area. Both passes are skipped when club_l_obj or
     * club_h_obj is null, because the method returns before reaching them.
     */
    private void Ball_First_Aligh() {

        try {
            int divide_index = -1;    //감지된 마지막 행 + 1 (없으면 -1)

            util.Debug_print("Ball_First_Aligh -----");

            if (club_l_obj == null) {
                return;
            }

            Print_Object_Shape("Low", "club_l_obj", club_l_obj);

            if (low_raw.h_detects.size() == 1) {
                Club_Low_Align();
            } else {
                util.Debug_print("low_raw.h_detects.size() > 1: " + low_raw.h_detects.size());
                // With several horizontal detects, the raw end rect is clipped so it does not
                // extend past the right edge of the low club.
                if (low_raw.end_rect.right > club_l_obj.area.right) {
                    util.Debug_print("low_raw.end_rect.right: " + low_raw.end_rect.right + " -> " + club_l_obj.area.right);
                    low_raw.end_rect.right = club_l_obj.area.right;
                }
            }

            if (club_h_obj == null) {
                return;
            }

            Print_Object_Shape("High", "club_h_obj", club_h_obj);

            if (high_raw.h_detects.size() == 1) {
                Club_High_Align();
            } else {
                util.Debug_print("high_raw.h_detects.size() > 1: " + high_raw.h_detects.size());
                // Same clipping as for the low sensor, against the high club.
                if (high_raw.end_rect.right > club_h_obj.area.right) {
                    util.Debug_print("high_raw.end_rect.right: " + high_raw.end_rect.right + " -> " + club_h_obj.area.right);
                    high_raw.end_rect.right = club_h_obj.area.right;
                }
            }

            //Low Ball Align
            if (ball_l_obj != null) {
                util.Debug_print(" ");
                util.Debug_print("Low Ball Align ---");
                util.Debug_print("low_raw.h_detects.size(): " + low_raw.h_detects.size());
                Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
                if (low_raw.h_detects.size() >= 2) {
                    util.Debug_print("low_raw.h_detects.size() >= 2");
                } else {
                    util.Debug_print("low_raw.h_detects.size() == 1");
                    // A ball wider than max + 1 is trimmed according to low_pos. A narrower one
                    // goes through the start rect checks below.
                    if (ball_l_obj.area.width() > (ball_l_obj.max + 1)) {
                        util.Debug_print("ball_l_obj.area.width() > ball_l_obj.max + 1");
                        util.Debug_print("low_pos: " + low_pos);
                        if (low_pos.equals("Right")) {
                            if (low_raw.area.left < low_raw.start_rect.left) {
                                util.Debug_print("low_raw.area.left < low_raw.start_rect.left");
                                ball_l_obj.area.left = low_raw.start_rect.left;
                                int top = ball_l_obj.area.top;
                                int left = ball_l_obj.area.left;
                                int right = ball_l_obj.area.right;
                                // Scans rows upward from the last ball row to the row just below
                                // top. The first row with a detection between left and right sets
                                // the new bottom edge. With top 2 and bottom 8, rows 7 down to 3
                                // are checked, and a hit on row 5 sets bottom to 6. The top row
                                // itself is never tested, and if no row hits, bottom is left as it
                                // was.
                                for (int i = ball_l_obj.area.bottom - 1; i > top; i--) {
                                    if (getdetectnum(low_raw.detect.get(i).sensor, left, right, i) != 0) {
                                        divide_index = i + 1;
                                        break;
                                    }
                                }
                                util.Debug_print("bottom: " + divide_index);
                                if (divide_index != -1) {
                                    ball_l_obj.area.bottom = divide_index;
                                    util.Debug_print("ball_l_obj.area.bottom Align");
                                }
                                Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                                Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
                            }
                        } else if (low_pos.equals("Left")) {
                            util.Debug_print("low_pos: " + low_pos);
                            // For a left-side ball, the right edge is set to start_rect.right, and
                            // the bottom is then fitted by the scan below.
                            ball_l_obj.area.right = low_raw.start_rect.right;
                            util.Debug_print("ball_l_obj.area.right Align");

                            int top = ball_l_obj.area.top;
                            int left = ball_l_obj.area.left;
                            int right = ball_l_obj.area.right;
                            for (int i = ball_l_obj.area.bottom - 1; i > top; i--) {
                                if (getdetectnum(low_raw.detect.get(i).sensor, left, right, i) != 0) {
                                    divide_index = i + 1;
                                    break;
                                }
                            }
                            util.Debug_print("bottom: " + divide_index);
                            if (divide_index != -1) {
                                ball_l_obj.area.bottom = divide_index;
                                util.Debug_print("ball_l_obj.area.bottom Align");
                            }
                            Reset_Objects_Data(ball_l_obj, "Low", low_raw);

                        } else {
                            if (low_raw.start_rect.height() > 0 && low_raw.area.width() > 10) {
                                util.Debug_print("low_raw.start_rect.height() > 0 && low_raw.area.width() > 10");
                                // Left takes the larger of the two values, so it never lands left
                                // of the raw area.
                                ball_l_obj.area.left = Math.max(low_raw.start_rect.left, low_raw.area.left);
                                Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                            }
                        }
                    } else {
                        util.Debug_print("ball_l_obj.area.width() <= ball_l_obj.max + 1");
                        util.Debug_print("ball_l_obj.area.width: " + ball_l_obj.area.width() + " max: " + ball_l_obj.max);
                        util.Debug_print("ball_l_obj.maxes: " + ball_l_obj.maxes.toString());
                        if (low_pos.equals("Left") && low_detects_num == 1) {
                            // maxes.get(0) is used as a row index into v_end and v_start, so maxes
                            // must not be empty on these paths.
                            if (low_raw.v_end.get(ball_l_obj.maxes.get(0)) < ball_l_obj.area.right) {
                                util.Debug_print("low_pos.equals(\"Left\") && low_detects_num == 1");
                                util.Debug_print("low_raw.v_end.get(ball_l_obj.maxes.get(0)) < ball_l_obj.area.right");
                                ball_l_obj.area.right = low_raw.v_end.get(ball_l_obj.maxes.get(0));
                                util.Debug_print("ball_l_obj.area.left Align");
                                Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                            }
                        }

                        if (low_raw.start_rect.height() == 1 && low_raw.h_detects.size() == 1) {
                            util.Debug_print("low_raw.start_rect.height() == 1 && low_raw.h_detects.size() == 1");
                            // Compares the row starts of the first two rows of the raw area. With
                            // start_1 at 12 and start_2 at 8, the difference is 4 and left snaps
                            // to start_rect.left.
                            int start_1 = low_raw.v_start.get(low_raw.area.top);
                            int start_2 = low_raw.v_start.get(low_raw.area.top + 1);
                            util.Debug_print("start_1: " + start_1 + " start_2: " + start_2 + " diff: " + (start_1 - start_2));
                            if (start_1 - start_2 > 3) {
                                util.Debug_print("start_1 - start_2 > 3");
                                ball_l_obj.area.left = low_raw.start_rect.left;
                                util.Debug_print("ball_l_obj.area.left Align");
                                Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                            }
                        }

                        // A start rect narrower than max, with a start_space of 3 or more,
                        // replaces the ball's left edge.
                        if (low_raw.start_rect.width() < ball_l_obj.max && low_raw.start_space >= 3) {
                            util.Debug_print("low_raw.start_rect.width() < ball_l_obj.max && low_raw.start_space >= 3");
                            util.Debug_print("low_raw.start_rect.width(): " + low_raw.start_rect.width());
                            util.Debug_print("ball_l_obj.max: " + ball_l_obj.max);
                            util.Debug_print("low_raw.start_space 3 <= : " + low_raw.start_space);
                            ball_l_obj.area.left = low_raw.start_rect.left;
                            util.Debug_print("ball_l_obj.area.left Align");
                            Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                        }

                        if (low_divide_index == -1) {
                            if (ball_l_obj.area.width() > ball_l_obj.max && low_raw.start_rect.height() >= 3) {
                                util.Debug_print("ball_l_obj.area.width() > ball_l_obj.max && low_raw.start_rect.height() >= 3");
                                // Left only moves right here, to the smaller of start_rect.left
                                // and the start of the first max row.
                                if (ball_l_obj.area.left < low_raw.start_rect.left) {
                                    ball_l_obj.area.left = Math.min(low_raw.start_rect.left, low_raw.v_start.get(ball_l_obj.maxes.get(0)));
                                    util.Debug_print("ball_l_obj.area.left Align");
                                }
                                // Right only moves left here, to the larger of start_rect.right
                                // and the end of the first max row.
                                if (ball_l_obj.area.right > low_raw.start_rect.right) {
                                    ball_l_obj.area.right = Math.max(low_raw.start_rect.right, low_raw.v_end.get(ball_l_obj.maxes.get(0)));
                                    util.Debug_print("ball_l_obj.area.right Align");
                                }
                                Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                            }
                            if (ball_l_obj.max >= 8) {
                                if (low_pos.equals("Right")) {
                                    ball_l_obj.area.left = low_raw.start_rect.left;
                                    util.Debug_print("ball_l_obj.area.left Align");
                                    Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                                }
                            }
                            if (ball_l_obj.area.left < low_raw.start_rect.left && low_raw.start_rect.height() >= 2) {
                                util.Debug_print("ball_l_obj.area.left < low_raw.start_rect.left && low_raw.start_rect.height() >= 2");
                                ball_l_obj.area.left = low_raw.start_rect.left;
                                util.Debug_print("ball_l_obj.area.left Align");
                                Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                            }
                        } else if (low_detects_num == 1) {
                            util.Debug_print("low_detects_num == 1 && low_divide_index != -1");
                            boolean changed = false;

                            if (ball_l_obj.area.left < low_raw.v_start.get(ball_l_obj.maxes.get(0))) {
                                ball_l_obj.area.left = low_raw.v_start.get(ball_l_obj.maxes.get(0));
                                util.Debug_print("ball_l_obj.area.left Align");
                                changed = true;
                            }

                            if (ball_l_obj.area.right < low_raw.v_end.get(ball_l_obj.maxes.get(0))) {
                                ball_l_obj.area.right = low_raw.v_end.get(ball_l_obj.maxes.get(0));
                                util.Debug_print("ball_l_obj.area.right Align");
                                changed = true;
                            }
                            if (changed) {
                                Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                            }
                        }
                    }
                }
            }

            //High Ball Align
            if (ball_h_obj != null) {
                util.Debug_print(" ");
                util.Debug_print("High Ball Align --- Ball_First_Aligh");
                Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
                boolean changed = false;
                // With two or more horizontal detects, the ball's left edge moves to the start of
                // the second run and start_rect.left is overwritten to match. Every later high
                // ball step, including both Reset_Objects_Data calls, runs only in the single-run
                // branch.
                if (high_raw.h_detects.size() >= 2) {
                    util.Debug_print("high_raw.h_detects.size: 2 <= " + high_raw.h_detects.size());
                    ball_h_obj.area.left = high_raw.h_detects.get(1).get(0);
                    high_raw.start_rect.left = ball_h_obj.area.left;
                    util.Debug_print("ball_h_obj.area.left Align");
                } else {
                    if (ball_h_obj.area.width() >= 13) {
                        util.Debug_print("High Ball Align --- ball_h_obj.area.width >= 13 ");
                        int width = 13;

                        util.Debug_print("ball_h_obj.area.width: 13 <= " + ball_h_obj.area.width() + " Ball_First_Aligh");
                        util.Debug_print(" ");
                        // Without a low ball, the width starts at 13 and narrows to 12 or 11 as
                        // the low club starts lower. club_l_obj is non-null here because of the
                        // early return at the start.
                        if (ball_l_obj == null) {
                            util.Debug_print("ball_l_obj: " + ball_l_obj);

                            if (club_l_obj.area.top >= 3 && club_l_obj.area.top <= 5) {
                                width = 12;
                            } else if (club_l_obj.area.top >= 6) {
                                width = 11;
                            }

                            if (club_h_obj.area.top >= 3) {
                                util.Debug_print("club_h_obj.area.top >= 3");
                                // SENSOR_NUM is the starting value for the minimum. If left still
                                // equals it afterwards, no row above the club gave a smaller
                                // start.
                                int left = SENSOR_NUM;
                                for (int i = 0; i < club_h_obj.area.top; i++) {
                                    if (left > high_raw.v_start.get(i)) {
                                        left = high_raw.v_start.get(i);
                                    }
                                }
                                if (left != SENSOR_NUM) {
                                    util.Debug_print("left: " + left);
                                    // With right 20 and a smallest start of 9, the width becomes
                                    // 11.
                                    width = ball_h_obj.area.right - left;
                                }
                            }
                            // Math.max only lets the left edge move right, so the rectangle is
                            // never widened here. With left 3, right 20 and width 13, left becomes
                            // 7.
                            ball_h_obj.area.left = Math.max(ball_h_obj.area.left, ball_h_obj.area.right - width);
                            util.Debug_print("club_l_obj.area.top: " + club_l_obj.area.top + " width: " + width);

                            if (ball_h_obj.area.right > high_raw.start_rect.right) {
                                ball_h_obj.area.right = high_raw.start_rect.right;
                                util.Debug_print("ball_h_obj.area.right: " + ball_h_obj.area.right + " high_raw.start_rect.right: " + high_raw.start_rect.right);
                            }
                        } else {
                            util.Debug_print("ball_l_obj != null");
                            util.Debug_print("ball_l_obj: " + ball_l_obj.area.toString() + " w: " + ball_l_obj.area.width() + " h: " + ball_l_obj.area.height());
                            // With a low ball, the width follows its position. A top of up to 2
                            // gives 10, or the start_rect width when left_diff is at least 5. A
                            // top of 3 or 4 gives 12, 11 or 10 for heights 1, 2 and more. A lower
                            // top gives 12.
                            if (ball_l_obj.area.top <= 2) {
                                util.Debug_print("ball_l_obj.area.top 2 >= " + ball_l_obj.area.top + " width: 10");
                                width = 10;
                                if (high_raw.left_diff >= 5) {
                                    util.Debug_print("high_raw.left_diff 5 <= " +
                                            high_raw.left_diff + " width: " + high_raw.start_rect.width());
                                    width = high_raw.start_rect.width();
                                }
                            } else if (ball_l_obj.area.top <= 4) {
                                util.Debug_print("ball_l_obj.area.top 4 >= " + ball_l_obj.area.top);
                                if (ball_l_obj.area.height() == 1) {
                                    width = 12;
                                    util.Debug_print("ball_l_obj.area.height == 1 width: 12");
                                } else if (ball_l_obj.area.height() == 2) {
                                    width = 11;
                                    util.Debug_print("ball_l_obj.area.height == 2 width: 11");
                                } else {
                                    width = 10;
                                    util.Debug_print("ball_l_obj.area.height 2 < " + ball_l_obj.area.height() + " width: 10");
                                }
                            } else {
                                width = 12;
                            }
                            util.Debug_print(" ");
                            if (high_pos.equals("Left")) {
                                util.Debug_print("high_pos: " + high_pos);
                                // When the start rows end at or above the club top, the right edge
                                // snaps to start_rect.right. Otherwise it is set to left plus the
                                // chosen width, which may move it either way.
                                if (high_raw.start_rect.bottom <= club_h_obj.area.top) {
                                    util.Debug_print("ball_h_obj.area.right: " + ball_h_obj.area.right);
                                    ball_h_obj.area.right = high_raw.start_rect.right;
                                    util.Debug_print("ball_h_obj.area.right: " + ball_h_obj.area.right);
                                } else {
                                    util.Debug_print("ball_h_obj.area.right: " + ball_h_obj.area.right);
                                    ball_h_obj.area.right = ball_h_obj.area.left + width;
                                    util.Debug_print("ball_h_obj.area.right: " + ball_h_obj.area.right);
                                }
                                util.Debug_print("ball_h_obj.area.right Align");
                                util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height());
                                int top = ball_h_obj.area.top;
                                int left = ball_h_obj.area.left;
                                // The scan stops at the left edge of the end rect, so detections
                                // in the end rect do not count toward the ball bottom.
                                int right = high_raw.end_rect.left;
                                // divide_index may still hold the low ball scan result, so it is
                                // cleared before the high scan reads it.
                                divide_index = -1;
                                for (int i = ball_h_obj.area.bottom - 1; i > top; i--) {
                                    if (getdetectnum(high_raw.detect.get(i).sensor, left, right, i) != 0) {
                                        divide_index = i + 1;
                                        break;
                                    }
                                }
                                util.Debug_print("bottom: " + divide_index);
                                if (divide_index != -1) {
                                    ball_h_obj.area.bottom = divide_index;
                                    util.Debug_print("ball_h_obj.area.bottom Align");
                                }
                                Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
                            } else {
                                util.Debug_print("high_pos: " + high_pos);
                                util.Debug_print("ball_h_obj.area.left: " + ball_h_obj.area.left + "  left: " + (ball_h_obj.area.right - width));
                                ball_h_obj.area.left = Math.max(ball_h_obj.area.left, ball_h_obj.area.right - width);
                                util.Debug_print("ball_h_obj.area.left: " + ball_h_obj.area.left);

                                // For a single detect whose club starts no higher than the
                                // start_rect height, left is reset to start_rect.left. This
                                // overrides the width-based value and may widen the box.
                                if (club_h_obj.area.top >= high_raw.start_rect.height() && high_detects_num == 1) {
                                    util.Debug_print("club_h_obj.area.top >= high_raw.start_rect.height() && high_detects_num == 1");
                                    util.Debug_print("ball_h_obj.area.left: " + ball_h_obj.area.left + " high_raw.start_rect.left: " + high_raw.start_rect.left);
                                    ball_h_obj.area.left = high_raw.start_rect.left;
                                }
                                util.Debug_print("ball_h_obj.area.left Align");
                                util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height());
                                Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
                            }
                        }
                    } else {
                        util.Debug_print("High Ball Align --- ball_h_obj.area.width < 13 ");
                        util.Debug_print("ball_h_obj.area.width: 13 > " + ball_h_obj.area.width());
                        // True when the club starts at or below the last start row (top >=
                        // start_rect.bottom). Only the first matching branch of this chain
                        // applies.
                        if (club_h_obj.area.top > high_raw.start_rect.bottom - 1) {
                            util.Debug_print("club_h_obj.area.top > high_raw.start_rect.bottom - 1");
                            util.Debug_print("club_h_obj.area.top: " + club_h_obj.area.top);
                            util.Debug_print("high_raw.start_rect.bottom: " + high_raw.start_rect.bottom);

                            ball_h_obj.area.left = high_raw.start_rect.left;
                            util.Debug_print("ball_h_obj.area.left Align");
                            if (high_detects_num == 1 && ball_h_obj.area.right > high_raw.start_rect.right) {
                                ball_h_obj.area.right = high_raw.start_rect.right;
                                util.Debug_print("ball_h_obj.area.right Align");
                            }
                            util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height());
                            Reset_Objects_Data(ball_h_obj, "High", high_raw);
                        } else if (high_raw.start_rect.height() >= 4 && low_raw.start_rect.height() == 0) {
                            util.Debug_print("high_raw.start_rect.height() >= 4 && low_raw.start_rect.height() == 0");
                            ball_h_obj.area.left = high_raw.start_rect.left;
                            util.Debug_print("ball_h_obj.area.left Align");
                            util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height());
                            Reset_Objects_Data(ball_h_obj, "High", high_raw);
                        } else if (high_pos.equals("Right")) {
                            ball_h_obj.area.left = high_raw.start_rect.left;
                            util.Debug_print("ball_h_obj.area.left Align");
                            util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height());
                            Reset_Objects_Data(ball_h_obj, "High", high_raw);
                        } else {
                            if (ball_h_obj.area.width() > ball_h_obj.max && high_raw.start_rect.height() >= 4) {
                                util.Debug_print("ball_h_obj.area.width() > ball_h_obj.max && high_raw.start_rect.height() >= 4");
                                if (ball_h_obj.area.left < high_raw.start_rect.left) {
                                    ball_h_obj.area.left = high_raw.start_rect.left;
                                    util.Debug_print("ball_h_obj.area.left Align");
                                }
                                if (ball_h_obj.area.right > high_raw.start_rect.right) {
                                    ball_h_obj.area.right = high_raw.start_rect.right;
                                    util.Debug_print("ball_h_obj.area.right Align");
                                }
                                Reset_Objects_Data(ball_h_obj, "High", high_raw);
                            }
                        }
                    }
                    util.Debug_print(" ");
                    // Bottom alignment happens only for a single detect on a side position with a
                    // raw max of at least 10. The scan runs from the end rect's center row up to
                    // just below the start rect's center row. It covers the columns between the
                    // ball edge and the end rect on the side named by high_pos.
                    if (high_detects_num == 1 && !high_pos.equals("Center") && high_raw.max >= 10) {
                        int left = 0;
                        int right = 0;
                        int detect_bottom = -1;
                        int top = high_raw.start_rect.centerY();
                        int bottom = high_raw.end_rect.centerY();
                        util.Debug_print("highball_align bottom");
                        util.Debug_print("high_detects_num == 1 && !high_pos.equals(Center)");
                        if (high_pos.equals("Right")) {
                            left = high_raw.end_rect.right;
                            right = ball_h_obj.area.right;
                        } else if (high_pos.equals("Left")) {
                            left = ball_h_obj.area.left;
                            right = high_raw.end_rect.left;
                        }

                        for (int i = bottom; i > top; i--) {
                            if (getdetectnum(high_raw.detect.get(i).sensor, left, right, i) != 0) {
                                detect_bottom = i + 1;
                                break;
                            }
                        }
                        util.Debug_print("ball_h_obj.area.bottom: " + ball_h_obj.area.bottom + " bottom: " + detect_bottom);
                        if (detect_bottom != -1) {
                            if (high_raw.h_detects.size() >= 2) {
                                ball_h_obj.area.bottom = detect_bottom;
                                util.Debug_print("ball_h_obj.area.bottom Align");
                            } else {
                                ball_h_obj.area.bottom = detect_bottom;

                                // When the new bottom makes the ball taller than max, bottom
                                // becomes the larger of top + max and, with a low ball, the low
                                // ball's bottom plus low_raw.start_space. With top 2, max 10, low
                                // bottom 9 and start_space 4, this gives max(12, 13) = 13. With no
                                // low ball, temp equals detect_bottom, so the bottom stays where
                                // the scan put it.
                                if (ball_h_obj.area.height() > ball_h_obj.max) {
                                    int temp = detect_bottom;
                                    if (ball_l_obj != null) {
                                        temp = ball_l_obj.area.bottom + low_raw.start_space;
                                    }
                                    ball_h_obj.area.bottom = Math.max(ball_h_obj.area.top + ball_h_obj.max, temp);
                                }
                                util.Debug_print("ball_h_obj.area.bottom Align");
                            }
                        }
                    }
                    // Runs whether or not the bottom moved, before max and the area are read again
                    // below.
                    Reset_Objects_Data(ball_h_obj, "High", high_raw);

                    util.Debug_print(" ");

                    // A ball wider than max + 1 that ends above the club is stretched down to the
                    // club top.
                    if (ball_h_obj.area.width() > ball_h_obj.max + 1) {
                        util.Debug_print("ball_h_obj.area.width > ball_h_obj.max + 1");
                        if (ball_h_obj.area.bottom < club_h_obj.area.top) {
                            util.Debug_print("High Ball Bottom Align --- ball_h_obj.area.bottom < club_h_obj.area.top");
                            util.Debug_print("ball_h_obj.area.bottom < club_h_obj.area.top");
                            util.Debug_print("ball_h_obj.area.bottom: " + ball_h_obj.area.bottom);
                            util.Debug_print("club_h_obj.area.top: " + club_h_obj.area.top);
                            ball_h_obj.area.bottom = club_h_obj.area.top;
                            util.Debug_print("ball_h_obj.area.bottom Align");
                            util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height());
                            util.Debug_print(" ");
                            changed = true;

                        }
                    } else {
                        util.Debug_print("ball_h_obj.area.width <= ball_h_obj.max + 1");
                        util.Debug_print("ball_h_obj.area.width: " + ball_h_obj.area.width() + " max: " + ball_h_obj.max);
                        if (club_l_obj != null && club_l_obj.area.top > 4) {
                            util.Debug_print("club_l_obj.area.top: 4 < " + club_l_obj.area.top);
                            // Reads rows 3 and 4 of v_start and v_end, so high_raw needs at least
                            // five rows. The left edge can only move right and the right edge only
                            // left, toward the span of those two rows. With left 4 and starts 6
                            // and 7, left becomes 6.
                            int start_3 = high_raw.v_start.get(3);
                            int start_4 = high_raw.v_start.get(4);
                            util.Debug_print("start_3: " + start_3 + " start_4: " + start_4);
                            int start = Math.min(start_3, start_4);
                            if (start >= ball_h_obj.area.left) {
                                util.Debug_print("start: " + start + " left: " + ball_h_obj.area.left);
                                ball_h_obj.area.left = start;
                                util.Debug_print("ball_h_obj.area.left Align");
                                util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height());
                                util.Debug_print(" ");
                                changed = true;
                            }

                            int end_3 = high_raw.v_end.get(3);
                            int end_4 = high_raw.v_end.get(4);
                            util.Debug_print("end_3: " + end_3 + " end_4: " + end_4);
                            int end = Math.max(end_3, end_4);
                            if (end <= ball_h_obj.area.right) {
                                util.Debug_print("end: " + end + " right: " + ball_h_obj.area.right);
                                ball_h_obj.area.right = end;
                                util.Debug_print("ball_h_obj.area.right Align");
                                util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height());
                                util.Debug_print(" ");
                                changed = true;
                            }
                        }
                    }

                    if (club_h_obj != null) {

                        if (club_h_obj.area.top >= 3) {
                            util.Debug_print(" ");
                            util.Debug_print("club_h_obj.area.top: 3 <= " + club_h_obj.area.top);
                            int left = ball_h_obj.area.left;
                            int right = ball_h_obj.area.right;

                            int d_bottom = -1;
                            // Unlike the other scans, this one includes the top row (i > top - 1),
                            // so a hit on the top row gives a one-row ball.
                            for (int i = ball_h_obj.area.bottom - 1; i > ball_h_obj.area.top - 1; i--) {
                                if (getdetectnum(high_raw.detect.get(i).sensor, left, right, i) != 0) {
                                    d_bottom = i + 1;
                                    break;
                                }
                            }
                            util.Debug_print("d_bottom: " + d_bottom);
                            if (d_bottom != -1) {
                                ball_h_obj.area.bottom = d_bottom;
                                util.Debug_print("ball_h_obj.area.bottom Align");
                                util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height() +
                                        " max: " + ball_h_obj.max);
                                util.Debug_print(" ");
                                changed = true;
                            }
                        }

                        // Frequency_Check runs only when high_raw.v_detect has more than 12
                        // entries.
                        if (high_raw.v_detect.size() > 12) {
                            util.Debug_print("Frequency_Check --- club_h_obj.area.top: " + club_h_obj.area.top);
                            Frequency_Check();
                        }
                    }

                    // A ball that is taller than wide, longer than 10 rows and reaching past the
                    // club top is cut to a square. With top 1, width 8 and height 12, bottom
                    // becomes 9.
                    if (ball_h_obj.area.height() > ball_h_obj.area.width()) {
                        if (ball_h_obj.area.bottom > club_h_obj.area.top) {
                            util.Debug_print("High Ball Bottom Align --- ball_h_obj.area.height() > ball_h_obj.area.width()");
                            util.Debug_print("ball_h_obj.area.height() > ball_h_obj.area.width() height: " + ball_h_obj.area.height() + " width: " + ball_h_obj.area.width());
                            if (ball_h_obj.area.height() > 10) {
                                util.Debug_print("ball_h_obj.area.height(): 10 < " + ball_h_obj.area.height());
                                ball_h_obj.area.bottom = ball_h_obj.area.top + ball_h_obj.area.width();
                                util.Debug_print("ball_h_obj.area.bottom Align");
                                util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height() +
                                        " max: " + ball_h_obj.max);
                                util.Debug_print(" ");
                                changed = true;
                            }
                        }
                    }

                    // changed only records the steps from the width test onward. The earlier high
                    // ball steps are covered by the Reset_Objects_Data call above.
                    if (changed) {
                        util.Debug_print("Reset_Objects_Data");
                        Reset_Objects_Data(ball_h_obj, "High", high_raw);
                        Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
                    } else {
                        util.Debug_print(" ");
                        util.Debug_print("Not Align High Ball");
                        Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

}
