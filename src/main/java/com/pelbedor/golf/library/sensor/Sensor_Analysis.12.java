package com.pelbedor.golf.library.sensor;

import android.graphics.Rect;
import com.pelbedor.golf.chipperwa4single.Util;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Compares two detection sets, high_raw and low_raw, over SENSOR_NUM columns. sensor_Verify merges
 * their groups, and Draw_Remove_LowData prints a text map of where high detects and low does not.
 */
public class Sensor_Analysis {

    private Util util;

    private int SENSOR_NUM = 23;

    private boolean left_space = false;

    private Rect Total_Diff;

    private final DecimalFormat fmt_num_2 = new DecimalFormat("00");

    private ArrayList<Integer> v_spaces_high = new ArrayList<Integer>();
    private ArrayList<Integer> v_spaces_low = new ArrayList<Integer>();

    /**
     * util, high_raw and low_raw must be set before either method runs. A null one throws inside
     * the try, and the method only prints the stack trace.
     */
    public DETECTS high_raw, low_raw;

    /**
     * Reshapes the groups of high_raw and low_raw in place by merging neighbours under size and
     * position rules, logging each step.
     */
    private void sensor_Verify() {
        // Any exception, such as an index past the end of a list, is printed and swallowed, so the
        // lists can be left with only some merges applied.
        try {

            util.Debug_print(" ");
            util.Debug_print("Sensor_Verify -------------");

            if (v_spaces_high.size() == 0 && v_spaces_low.size() == 0) {
                Rect rect = new Rect();
                rect.left = high_raw.area.left - (low_raw.area.left - 1);
                rect.top = high_raw.area.top - (low_raw.area.top - 1);
                rect.right = high_raw.area.right - (low_raw.area.right + 2);
                rect.bottom = high_raw.area.bottom - (low_raw.area.bottom + 2);
            }

            // Per-edge offset of the high area from the low area. Example: high left 3 and low
            // left 5 give left -2; a positive bottom means the high area ends further down.
            Total_Diff = new Rect();
            Total_Diff.left     = high_raw.area.left - low_raw.area.left;
            Total_Diff.top      = high_raw.area.top - low_raw.area.top;
            Total_Diff.right    = high_raw.area.right - low_raw.area.right;
            Total_Diff.bottom   = high_raw.area.bottom - low_raw.area.bottom;

            util.Debug_print("Total_Diff: " + Total_Diff.toString());

            util.Debug_print(" ");
            util.Debug_print("High Verify -----------");

            if (high_raw.h_detects.size() >= 2) {
                util.Debug_print("High Sensor Verify ------------");
                if (high_raw.h_detects.size() >= 2) {
                    util.Debug_print("high_raw.h_detects.size() >= 2");
                    util.Debug_print("High h_detects.size: " + high_raw.h_detects.size());
                    for (int i = 0; i < high_raw.h_detects.size(); i++)
                        util.Debug_print(i + " " + high_raw.h_detects.get(i).size() + " " + high_raw.h_detects.get(i).toString());

                    // Two large groups stay apart; otherwise they are candidates for merging
                    boolean verify = true;
                    // This method only ever sets left_space to true, never back to false. It is
                    // checked only when the two groups are not both larger than 4.
                    if (high_raw.h_detects.get(0).size() > 4 && high_raw.h_detects.get(1).size() > 4) verify = false;
                    else if (high_raw.h_detects.get(0).size() <= 2 && high_raw.h_detects.get(1).size() > 10 && high_raw.v_detect.size() > 10) left_space = true;

                    if (verify) {
                        // Groups touching the first or last sensor are not merged
                        if ( (high_raw.h_detects.get(0).get(0) == 0) || (high_raw.h_detects.get(1).get(high_raw.h_detects.get(1).size() - 1) == 22) ) {
                            if (high_raw.h_detects.get(0).get(0) == 0) util.Debug_print("high_raw.h_detects.get(0).get(0): " + String.valueOf(high_raw.h_detects.get(0).get(0)));
                            if (high_raw.h_detects.get(1).get(high_raw.h_detects.get(1).size() - 1) == 22) util.Debug_print("high_raw.h_detects.get(1).get(high_raw.h_detects.get(1).size() - 1): " + String.valueOf(high_raw.h_detects.get(1).get(high_raw.h_detects.get(1).size() - 1)));
                            verify = false;
                        }
                    }

                    // These overrides run after the vetoes above. A start gap of 4 or more, or a
                    // first group of at most 2 before a group of 12 or more, forces the merge even
                    // for two large groups or a group at an edge.
                    if ( low_raw.start_space >= 4) {
                        util.Debug_print("low_raw.start_space >= 4");
                        verify = true;
                    }

                    if (high_raw.h_detects.get(0).size() <= 2 && high_raw.h_detects.get(1).size() >= 12) verify = true;

                    // Group 1 is appended to group 0, then group 1 and its h_spaces entry are both
                    // removed at index 1 so the two lists stay aligned. A third group shifts down
                    // to index 1.
                    if (verify) {
                        for (int i = 0; i < high_raw.h_detects.get(1).size(); i++)
                            high_raw.h_detects.get(0).add(high_raw.h_detects.get(1).get(i));

                        high_raw.h_detects.remove(1);
                        high_raw.h_spaces.remove(1);

                        util.Debug_print("High Remove h_detects & h_spaces");
                        util.Debug_print("High h_detects.size: " + high_raw.h_detects.size());
                        for (int i = 0; i < high_raw.h_detects.size(); i++)
                            util.Debug_print(i + " " + high_raw.h_detects.get(i).size() + " " + high_raw.h_detects.get(i).toString());
                    }

                    // Three groups remain here only if the merge above did not run or four groups
                    // were cut to three. A third group of at most 3 sensors is folded into group
                    // 1, e.g. sizes [5, 6, 2] become [5, 8].
                    if (high_raw.h_detects.size() == 3) {
                        util.Debug_print("high_raw.h_detects.size() == 3");
                        if (high_raw.h_detects.get(2).size() <= 3) {
                            for (int i = 0; i < high_raw.h_detects.get(2).size(); i++)
                                high_raw.h_detects.get(1).add(high_raw.h_detects.get(2).get(i));

                            high_raw.h_detects.remove(2);
                            high_raw.h_spaces.remove(2);

                            util.Debug_print("High Remove h_detects & h_spaces");
                            util.Debug_print("High h_detects.size: " + high_raw.h_detects.size());
                            for (int i = 0; i < high_raw.h_detects.size(); i++)
                                util.Debug_print(i + " " + high_raw.h_detects.get(i).size() + " " + high_raw.h_detects.get(i).toString());
                        }
                    }
                }
            } else if (high_raw.v_detects.size() == 2 && high_raw.v_detects.get(0).size() >= (high_raw.v_detect.size() - 3) && high_raw.v_detects.get(1).size() <= 2 && v_spaces_high.size() < 10) {
                util.Debug_print("high_raw.v_detects.size() == 2");
                util.Debug_print("high_raw.v_detects.get(0).size() >= high_raw.v_detect.size() - 3\n && high_raw.v_detects.get(1).size() <= 2 && v_spaces_high.size() < 10");

                for (int i = 0; i < high_raw.v_detects.get(1).size(); i++)
                    high_raw.v_detects.get(0).add(high_raw.v_detects.get(1).get(i));

                if (high_raw.v_detects.size() == 2) high_raw.v_detects.remove(1);
                // The gap list is cleared only when it holds exactly the one gap between the two
                // merged groups. Any other count leaves it untouched.
                if (high_raw.v_spaces.size() == 1) high_raw.v_spaces.remove(0);

                util.Debug_print("High v_detects.size: " + high_raw.v_detects.size() + " " + high_raw.v_detect.toString());
                for (int i = 0; i < high_raw.v_detects.size(); i++)
                    util.Debug_print(i + " " + high_raw.v_detects.get(i).size() + " " + high_raw.v_detects.get(i).toString());
                util.Debug_print(" ");
            }

            util.Debug_print("High h_detects.size: " + high_raw.h_detects.size());
            util.Debug_print("v_spaces_high.size(): " + v_spaces_high.size());
            util.Debug_print(" ");
            util.Debug_print("Low Verify -----------");

            // Low groups are reshaped here only when v_spaces_high is empty. Otherwise the else
            // branch compares low against high's vertical groups.
            if (v_spaces_high.size() == 0) {
                util.Debug_print("v_spaces_high.size() == 0");
                if (low_raw.h_detects.size() >= 2) {
                    util.Debug_print("low_raw.h_detects.size() >= 2");
                    util.Debug_print("Low h_detects.size: " + low_raw.h_detects.size() + " " + low_raw.h_detect.toString());
                    for (int i = 0; i < low_raw.h_detects.size(); i++)
                        util.Debug_print(i + " " + low_raw.h_detects.get(i).size() + " " + low_raw.h_detects.get(i).toString());
                    util.Debug_print(" ");

                    // Joins a single-sensor first group to the second, but only when high is tall
                    // (12 or more rows) and forms one horizontal group.
                    if (low_raw.h_detects.size() == 2) {
                        if (high_raw.v_detect.size() >= 12 && low_raw.h_detects.get(0).size() == 1 && high_raw.h_detects.size() == 1) {
                            util.Debug_print("low_raw.h_detects.size() == 2 && high_raw.v_detect.size() >= 12\n&& low_raw.h_detects.get(0).size() == 1 && high_raw.h_detects.size() == 1");
                            for (int i = 0; i < low_raw.h_detects.get(1).size(); i++)
                                low_raw.h_detects.get(0).add(low_raw.h_detects.get(1).get(i));
                            util.Debug_print("low_raw.h_detects.get(0): " + low_raw.h_detects.get(0).toString());
                            low_raw.h_detects.remove(1);
                        }
                    }

                    if (low_raw.h_detects.size() == 3) {
                        util.Debug_print("low_raw.h_detects.size() == 3");
                        boolean verify = false;

                        // The three-group pass acts only when group 0 or group 1 is a single
                        // sensor.
                        if (low_raw.h_detects.get(1).size() == 1 || low_raw.h_detects.get(0).size() == 1 ) verify = true;

                        if (verify) {
                            // Only the first entry of group 2 moves into group 1. The rest of
                            // group 2 goes with the removal.
                            if (low_raw.h_detects.get(0).size() >= 6) {
                                util.Debug_print("low_raw.h_detects.get(0).size() >= 6");
                                low_raw.h_detects.get(1).add(low_raw.h_detects.get(2).get(0));
                                low_raw.h_detects.remove(2);
                            } else {
                                // A difference of at most 2 means at most one empty sensor between
                                // group 0 and group 1. Example: group 0 ends at 7 and group 1
                                // starts at 9, so 9 - 7 = 2 and low_h_space is 1. Only the first
                                // entry of group 1 moves into group 0; the rest of group 1 goes
                                // with the removal.
                                if ((low_raw.h_detects.get(1).get(0) - low_raw.h_detects.get(0).get(low_raw.h_detects.get(0).size() - 1)) <= 2) {
                                    util.Debug_print("low_raw.h_detects.get(1).size() == 1 || low_raw.h_detects.get(0).size() == 1");
                                    int low_h_space = (low_raw.h_detects.get(1).get(0) - low_raw.h_detects.get(0).get(low_raw.h_detects.get(0).size() - 1) - 1);

                                    util.Debug_print("low_h_space 2 >= " + low_h_space);

                                    low_raw.h_detects.get(0).add(low_raw.h_detects.get(1).get(0));
                                    low_raw.h_detects.remove(1);

                                    for (int i = 0; i < low_raw.h_detects.size(); i++)
                                        util.Debug_print(i + " " + low_raw.h_detects.get(i).size() + " " + low_raw.h_detects.get(i).toString());
                                    util.Debug_print(" ");
                                }
                            }
                        }
                    }

                    // last_index is reused by the vertical pass below, and each use sets it first.
                    int last_index = 0;

                    if (low_raw.h_detects.size() == 4) {
                        util.Debug_print("low_raw.h_detects.size() == 4");

                        if (low_raw.h_detects.get(0).size() == 1 && low_raw.h_detects.get(1).size() > 4) {
                            for (int i = 0; i < low_raw.h_detects.get(1).size(); i++)
                                low_raw.h_detects.get(0).add(low_raw.h_detects.get(1).get(i));
                            util.Debug_print("low_raw.h_detects.get(0): " + low_raw.h_detects.get(0).toString());
                            low_raw.h_detects.remove(1);
                        }

                        // Recomputed because the step above may have removed a group, leaving 3 or
                        // 4. A lone last group is appended to group 1 in either case.
                        last_index = low_raw.h_detects.size() - 1;
                        if (low_raw.h_detects.get(last_index).size() == 1 && low_raw.h_detects.get(last_index - 1).size() >= 4 ) {
                            for (int i = 0; i < low_raw.h_detects.get(last_index).size(); i++)
                                low_raw.h_detects.get(1).add(low_raw.h_detects.get(last_index).get(i));
                            util.Debug_print("low_raw.h_detects.get(1): " + low_raw.h_detects.get(1).toString());
                            low_raw.h_detects.remove(last_index);
                        }
                    }

                    // Merges groups 0 and 1 whatever their sizes. At least two groups must remain
                    // after the merges above. With only one, get(1) throws, the catch ends the
                    // method, and the final merge and dumps are skipped.
                    if (low_raw.start_space >= 5) {
                        util.Debug_print("low_raw.start_space >= 5");
                        for (int i = 0; i < low_raw.h_detects.get(1).size(); i++)  {
                            low_raw.h_detects.get(0).add(low_raw.h_detects.get(1).get(i));
                        }
                        low_raw.h_detects.remove(1);
                        util.Debug_print("low_raw.start_space >= 5");
                        for (int i = 0; i < low_raw.h_detects.size(); i++)
                            util.Debug_print(i + " " + low_raw.h_detects.get(i).size() + " " + low_raw.h_detects.get(i).toString());
                        util.Debug_print(" ");
                    }

                    if (low_raw.v_detects.size() >= 3) {
                        util.Debug_print(" ");
                        util.Debug_print("low_raw.v_detects.size() >= 3");
                        util.Debug_print("Low v_detects.size: " + low_raw.v_detects.size() + " " + low_raw.v_detect.toString());
                        for (int i = 0; i < low_raw.v_detects.size(); i++)
                            util.Debug_print(i + " " + low_raw.v_detects.get(i).size() + " " + low_raw.v_detects.get(i).toString());
                        util.Debug_print(" ");

                        if (low_raw.h_detects.size() > 1 && low_raw.v_detects.size() == 1 ) {
                            util.Debug_print("low_raw.h_detects.size() > 1 && low_raw.v_detects.size() == 1");
                            for (int i = 1; i < low_raw.v_detects.size(); i++) {
                                for (int j = 0; j < low_raw.v_detects.get(i).size(); j++) {
                                    low_raw.v_detects.get(0).add(low_raw.v_detects.get(i).get(j));
                                }
                            }
                            util.Debug_print("low_raw.v_detects.get(0): " + low_raw.v_detects.get(0).toString());
                            low_raw.v_detects.remove(2);
                            low_raw.v_detects.remove(1);
                        } else {
                            util.Debug_print("low_raw.h_detects.size() = 1 && low_raw.v_detect.size() >= 3");
                            // Acts only when the third vertical group starts at 6 or later. A tail
                            // of at most 4 after a first group of 4 or more joins group 1;
                            // otherwise groups 0 and 1 merge. The v_spaces entry is removed at the
                            // same index as its group.
                            if (low_raw.v_detects.get(2).get(0) >= 6) {
                                util.Debug_print("low_raw.v_detects.get(2).get(0) >= 6: " + String.valueOf(low_raw.v_detects.get(2).get(0)));
                                last_index = low_raw.v_detects.size() - 1;
                                if (low_raw.v_detects.get(0).size() >= 4 && low_raw.v_detects.get(last_index).size() <= 4 ) {
                                    for (int i = 0; i < low_raw.v_detects.get(last_index).size(); i++)
                                        low_raw.v_detects.get(1).add(low_raw.v_detects.get(last_index).get(i));
                                    low_raw.v_detects.remove(last_index);
                                    low_raw.v_spaces.remove(last_index);

                                } else {
                                    for (int i = 0; i < low_raw.v_detects.get(1).size(); i++)
                                        low_raw.v_detects.get(0).add(low_raw.v_detects.get(1).get(i));
                                    low_raw.v_detects.remove(1);
                                    low_raw.v_spaces.remove(1);
                                }
                            }
                        }
                        util.Debug_print("Low v_detects.size: " + low_raw.v_detects.size() + " " + low_raw.v_detect.toString());
                        for (int i = 0; i < low_raw.v_detects.size(); i++)
                            util.Debug_print(i + " " + low_raw.v_detects.get(i).size() + " " + low_raw.v_detects.get(i).toString());
                        util.Debug_print(" ");
                    }
                }

                if (low_raw.v_detects.size() >= 2) {
                    // A single-row second group is folded into the first when low has at least
                    // three entries in v_space and its max is below 6.
                    if (low_raw.v_space.size() >= 3 && low_raw.max < 6 && low_raw.v_detects.get(1).size() == 1) {
                        util.Debug_print("low_raw.v_space.size() >= 3 && low_raw.max < 6");
                        util.Debug_print("low_raw.v_detects.get(1).size() == 1");
                        low_raw.v_detects.get(0).add(low_raw.v_detects.get(1).get(0));
                        low_raw.v_detects.remove(1);
                        low_raw.v_spaces.remove(1);
                        for (int i = 0; i < low_raw.v_detects.size(); i++)
                            util.Debug_print(i + " " + low_raw.v_detects.get(i).toString());
                        util.Debug_print(" ");
                    }

                    // Runs after the step above and reads group 1 again. If that step left a
                    // single group, get(1) throws and the rest of the method is skipped.
                    if (high_raw.max <= 6 && high_raw.area.height() <= 8 && low_raw.v_detects.get(1).size() == 1) {
                        util.Debug_print("high_raw.max <= 6 && high_raw.area.height() <= 8 && low_raw.v_detects.get(1).size() == 1");
                        low_raw.v_detects.get(0).add(low_raw.v_detects.get(1).get(0));
                        low_raw.v_detects.remove(1);
                        low_raw.v_spaces.remove(1);
                        for (int i = 0; i < low_raw.v_detects.size(); i++)
                            util.Debug_print(i + " " + low_raw.v_detects.get(i).toString());
                        util.Debug_print(" ");
                    }
                }
            } else {
                util.Debug_print("v_spaces_high.size() != 0: " + v_spaces_high.size());
                if (low_raw.v_detects.size() >= 2) {

                    // Low groups 0 and 1 merge when low's end gap is longer than high's second
                    // vertical group.
                    if ( high_raw.v_detects.size() >= 2 && (low_raw.end_space > high_raw.v_detects.get(1).size())) {
                        util.Debug_print("low_raw.v_detects.size() >= 2");
                        util.Debug_print("low_raw.end_space > high_raw.v_detects.get(1).size()");
                        for (int i = 0; i < low_raw.v_detects.get(1).size(); i++)
                            low_raw.v_detects.get(0).add(low_raw.v_detects.get(1).get(i));

                        low_raw.v_detects.remove(1);
                        low_raw.v_spaces.remove(1);

                        util.Debug_print("Low v_detects.size: " + low_raw.v_detects.size() + " " + low_raw.v_detect.toString());
                        for (int i = 0; i < low_raw.v_detects.size(); i++)
                            util.Debug_print(i + " " + low_raw.v_detects.get(i).size() + " " + low_raw.v_detects.get(i).toString());
                        util.Debug_print(" ");
                    }

                    if (low_raw.v_detects.size() == 3) {
                        // With a first group of 4 or more and a single-row group in slot 1 or 2,
                        // group 2 is folded into group 1.
                        if (low_raw.v_detects.get(0).size() >= 4 && (low_raw.v_detects.get(1).size() == 1 || low_raw.v_detects.get(2).size() == 1) ) {
                            util.Debug_print("low_raw.v_detects.get(0).size() >= 4 && (low_raw.v_detects.get(1).size() == 1 || low_raw.v_detects.get(2).size() == 1)");
                            for (int i = 0; i < low_raw.v_detects.get(2).size(); i++) {
                                low_raw.v_detects.get(1).add(low_raw.v_detects.get(2).get(i));
                            }
                            low_raw.v_detects.remove(2);
                            low_raw.v_spaces.remove(2);

                            util.Debug_print("Low v_detects.size: " + low_raw.v_detects.size() + " "  + low_raw.v_detect.toString());
                            for (int i = 0; i < low_raw.v_detects.size(); i++)
                                util.Debug_print(i +  " " + low_raw.v_detects.get(i).size() + " " + low_raw.v_detects.get(i).toString());
                            util.Debug_print(" ");
                        }

                        // These index-2 reads assume the fold above did not run. If it did, get(2)
                        // throws and the catch ends the method.
                        util.Debug_print(low_raw.v_spaces.toString());
                        // Group 2 joins group 1 when high's second vertical group starts before
                        // low's third gap.
                        if (high_raw.v_detects.size() >= 2 && high_raw.v_detects.get(1).get(0) < low_raw.v_spaces.get(2).get(0)) {
                            for (int i = 0; i < low_raw.v_detects.get(2).size(); i++)
                                low_raw.v_detects.get(1).add(low_raw.v_detects.get(2).get(i));

                            low_raw.v_detects.remove(2);
                            low_raw.v_spaces.remove(2);

                            util.Debug_print("Low v_detects.size: " + low_raw.v_detects.size() + " " + low_raw.v_detect.toString());
                            for (int i = 0; i < low_raw.v_detects.size(); i++)
                                util.Debug_print(i + " " + low_raw.v_detects.get(i).size() + " " + low_raw.v_detects.get(i).toString());
                            util.Debug_print(" ");
                        }
                    }
                }
            }

            // Runs after both branches. Two single-row groups are joined when low's v_detect has
            // fewer than 5 entries.
            if (low_raw.v_detects.size() >= 2) {
                if (low_raw.v_detects.get(0).size() == 1 && low_raw.v_detects.get(1).size() == 1 && low_raw.v_detect.size() < 5) {
                    util.Debug_print("low_raw.v_detects.get(0).size() == 1 && low_raw.v_detects.get(1).size() == 1 && low_raw.v_detect.size() < 5");
                    for (int i = 0; i < low_raw.v_detects.get(1).size(); i++)
                        low_raw.v_detects.get(0).add(low_raw.v_detects.get(1).get(i));

                    low_raw.v_detects.remove(1);
                    low_raw.v_spaces.remove(1);
                    util.Debug_print("Low v_detects.size: " + low_raw.v_detects.size() + " " + low_raw.v_detect.toString());
                    for (int i = 0; i < low_raw.v_detects.size(); i++)
                        util.Debug_print(i + " " + low_raw.v_detects.get(i).size() + " " + low_raw.v_detects.get(i).toString());
                    util.Debug_print(" ");
                }
            }

            util.Debug_print(" ");
            util.Debug_print("High v_detects.size: " + high_raw.v_detects.size());
            for (int i = 0; i < high_raw.v_detects.size(); i++) util.Debug_print(i +  " " + high_raw.v_detects.get(i).size() + " " + high_raw.v_detects.get(i).toString());
            if (high_raw.h_detects.size() > 1 ) {
                util.Debug_print("High h_detects.size: " + high_raw.h_detects.size());
                for (int i = 0; i < high_raw.h_detects.size(); i++) util.Debug_print(i +  " " + high_raw.h_detects.get(i).size() + " " + high_raw.h_detects.get(i).toString());
            }
            util.Debug_print(" ");
            util.Debug_print("Low v_detects.size: " + low_raw.v_detects.size() + " " + low_raw.v_detect.toString());
            for (int i = 0; i < low_raw.v_detects.size(); i++) util.Debug_print(i +  " " + low_raw.v_detects.get(i).size() + " " + low_raw.v_detects.get(i).toString());
            if (low_raw.h_detects.size() > 1 ) {
                util.Debug_print( "Low h_detects.size: " +  low_raw.h_detects.size() + " " + low_raw.h_detect.toString());
                for (int i = 0; i < low_raw.h_detects.size(); i++) util.Debug_print(i +  " " + low_raw.h_detects.get(i).size() + " " + low_raw.h_detects.get(i).toString());
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Prints one text row per row of the high area: a blank where low detects (this wins over
     * high), "o" where only high detects, and "-" where neither does. The trailing count is the
     * number of "o" cells.
     */
    private void Draw_Remove_LowData() {

        try {

            util.Debug_print(" ");
            util.Debug_print("Draw_Remove_LowData");

            String str = "";

            int right = 0, left = 0;

            int high_show = 0;

            for (int i = high_raw.area.top; i < high_raw.area.bottom; i++) {

                str = "";
                high_show = 0;

                // right holds the first column and left the end bound. They are clamped to 0 and
                // SENSOR_NUM.
                right = high_raw.area.left;
                if (high_raw.area.left < 0) right = 0;
                left = high_raw.area.right;
                if (high_raw.area.right > SENSOR_NUM) left = SENSOR_NUM;

                for (int j = right; j < left; j++) {
                    if (low_raw.detect.get(i).sensor[j] == 1) {
                        str += " ";
                    } else if (high_raw.detect.get(i).sensor[j] == 1) {
                        str += "o";
                        high_show += 1;
                    } else str += "-";
                }

                // fmt_num_2 pads to at least two digits, so row 5 prints as "05". A row looks like
                // "05: --oo  - 02 05".
                util.Debug_print(fmt_num_2.format(i) + ": " + str + " " + fmt_num_2.format(high_show) + " " + fmt_num_2.format(i) );
            }
            util.Debug_print(" ");
        } catch (Exception e) { e.printStackTrace(); }

    }

}
