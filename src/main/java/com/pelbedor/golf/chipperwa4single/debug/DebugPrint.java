/*
 * Drives an on-screen debug panel for sensor-based shot analysis: it inflates the panel, wires its
 * controls and formats fields of the shared Myapp and Sensor_Analysis objects as text. Recorded
 * sensor files (an SPD header plus rows starting L=<) are read into myapp.sensor_data, and the
 * host is asked through DebugPrintListner to analyse and play them. A folder-browsing mode steps
 * through numbered shot files, by hand or on a one-second timer, and keeps its position in
 * SharedPreferences. A sheet mode shows tabulated results and can recompute every row through a
 * chain of short timers, each shot starting only after the previous analysis ends. Results are
 * appended as space-separated rows to text files, and Debug_Layout_View must run before the
 * methods that touch its views.
 */
package com.pelbedor.golf.chipperwa4single.debug;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.chipperwa4single.trainnig.Sheet_Adapter;
import com.pelbedor.golf.library.common.Ball_Trajectory_Data;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.HitData;
import com.pelbedor.golf.library.common.OnSingleClickListener;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.sensor.SensorAdapter;
import com.pelbedor.golf.library.sensor.SensorAnalysisTask;
import com.pelbedor.golf.library.sensor.SensorData;
import com.pelbedor.golf.library.sensor.Sensor_Analysis;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/**
 * The print methods return nothing: they format whatever the last analysis or file load left in
 * Myapp and Sensor_Analysis, so the host's call order decides what is shown. Most public methods
 * catch and print exceptions rather than propagating them.
 */
public class DebugPrint {

    /**
     * Public so the host can reach the list of raw sensor rows; it is assigned in
     * Debug_Layout_View, and the sensor_result_tv toggle controls its visibility.
     */
    public ListView sensor_lv;
    /**
     * Found in Debug_Layout_View (fps, status, calc time) or Show_ViewALl_Play_View (va_ fields),
     * these stay null until the matching layout has been inflated.
     */
    private TextView fps_tv, status_tv, calcu_time_tv, va_fname_tv, va_current_tv;
    /**
     * data_open_bt also serves as the label of the last opened file; delete_bt and the three va_
     * buttons belong to the browsing panel and change their text with the auto or manual mode.
     */
    private Button data_open_bt, s_save_bt, va_bt_1, va_bt_2, va_bt_3, delete_bt;
    /**
     * sensor_debug_print_1 fills these with ball and club height and direction readouts, or clears
     * them when nothing was detected.
     */
    private TextView b_hig_tv, b_dir_tv, c_hig_tv, c_dir_tv;

    /**
     * Obtained once from the context's layout inflater service and reused for the debug, browsing
     * and sheet layouts.
     */
    private final LayoutInflater inflater;
    private final Context context;
    /**
     * Application object holding the shared shot, sensor, mode and path state that this class
     * reads and changes.
     */
    private final Myapp myapp;
    private final Util util;
    private final FontUtil fontutil;
    /**
     * Renderer checked through isPlaying before manual shots and navigation, stopped on Prev or
     * Next during playback, and asked for carry during recalculation.
     */
    private final GLES20SurfaceView mRenderer;
    /**
     * Analysis object shared with the host; this class resets lendata and scan_time before loads
     * and reads its detection fields for display and export.
     */
    private final Sensor_Analysis sensor_analysis;
    /**
     * Created in Debug_Layout_View; setData uses it directly, so the debug layout has to be built
     * first.
     */
    private SensorAdapter sensor_adapter;

    /**
     * fmt rounds to a whole number, fmt_1 keeps up to one decimal, fmt_2 and fmt_3 keep up to two,
     * and trailing zeros are dropped: 3.456 prints as 3, 3.5 and 3.46, and 2.0 prints as 2.
     */
    private final DecimalFormat fmt = new DecimalFormat("0");
    private final DecimalFormat fmt_1 = new DecimalFormat("0.#");
    private final DecimalFormat fmt_2 = new DecimalFormat("0.##");
    private final DecimalFormat fmt_3 = new DecimalFormat("0.##");
    /**
     * Pads to at least two digits for hole numbers in saved file names, so hole index 4 becomes 05
     * after the +1.
     */
    private final DecimalFormat fmt00 = new DecimalFormat("00");

    /**
     * Host callbacks; the handlers call it directly, so setOnDebugPrintListner must run before any
     * file is loaded or any panel is opened.
     */
    private DebugPrintListner mListner;

    /**
     * Implemented by the host: DebugPrint hands it loaded data and views to show or remove, and
     * asks it to play shots, refresh hit and player state, or finish real-distance input.
     */
    public interface DebugPrintListner {
        void SensorDataAnalysis(String f_name);
        void removeView(View view);
        void shoot_the_ball();
        void removeView_sheet_view(View view);
        void show_Sheet_View();
        void setHitInformation();
        void setCurrentPlayer();
        void Sheet_Data_View(View v);
        void testShot();
        void Set_ViewALl_Play_View(View v);
        void Real_Input_Done();
    }

    /**
     * Replaces any earlier listener, so only one receives callbacks.
     */
    public void setOnDebugPrintListner(DebugPrintListner listener) {
        mListner = listener;
    }

    // creator
    public DebugPrint(Context context, GLES20SurfaceView renderer, Sensor_Analysis s_analysis) {
        // Stores the shared collaborators only; no views exist yet, so the print methods and view
        // fields are unusable until Debug_Layout_View runs.
        this.context = context;
        // The application object is cast to Myapp, so the context must belong to this app.
        myapp = (Myapp) context.getApplicationContext();
        util = new Util(context);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        fontutil = new FontUtil(context);
        mRenderer = renderer;
        sensor_analysis = s_analysis;
    }

    //------------------------------------------------------------

    public void check_sensor_time() {
        // Shows the timing readout: delivery time only when it is not the -1 marker, then receive
        // time, both divided by 1000 and labelled sec (1250 becomes 1.25sec), then
        // pre_trajectory_time as stored. A null calcu_time_tv before inflation is caught and
        // printed.
        try {
            String txt = "";
            if(myapp.delivery_time != -1) {
                txt += myapp.delivery_time / 1000f + "sec\n";
            }
            txt += myapp.receive_time / 1000f + "sec\n";
            txt += myapp.pre_trajectory_time + "sec";
            calcu_time_tv.setText(txt);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Fills the four height and direction views. When lendata is 0 they are cleared, so values
     * from an earlier shot do not stay on screen.
     */
    @SuppressLint("SetTextI18n")
    public void sensor_debug_print_1() {
        try {
            if (sensor_analysis.lendata == 0) {
                b_hig_tv.setText("");
                b_dir_tv.setText("");
                c_hig_tv.setText("");
                c_dir_tv.setText("");
            } else {
                String txt = "B_HIG: " + sensor_analysis.b_l_hig + " : " + sensor_analysis.b_h_hig + "\n";
                b_hig_tv.setText(txt);

                // A low direction of -1 counts as absent, and only the high direction is shown.
                // Otherwise the two are averaged when they differ by at most 1: low 2.0 and high
                // 2.6 give 2.3, while low 2.0 and high 4.0 show 4.0 alone.
                if(sensor_analysis.b_l_dir == -1f) {
                    txt = "B_DIR: " + sensor_analysis.b_h_dir + "\n";
                } else {
                    if(Math.abs(sensor_analysis.b_h_dir - sensor_analysis.b_l_dir) > 1.f) {
                        txt = "B_DIR: " + sensor_analysis.b_h_dir + "\n";
                    } else {
                        txt = "B_DIR: " + (sensor_analysis.b_h_dir + sensor_analysis.b_l_dir) / 2. + "\n";
                    }
                }
                // The raw low and high values follow on a second line, so the chosen value can be
                // checked against its inputs.
                txt += "l: " + sensor_analysis.b_l_dir + " : h: " + sensor_analysis.b_h_dir;
                b_dir_tv.setText(txt);

                c_hig_tv.setText("C_HIG: " + sensor_analysis.c_l_hig);
                c_dir_tv.setText("C_DIR: " + sensor_analysis.c_dir);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the status text. Without hitdata only the detection summary is shown and the method
     * returns early; with raw sensor rows the detailed sensor breakdown is built; otherwise, as
     * for a manual test shot, the entered hit values are shown. The trajectory segments, an
     * optional side-spin block and the real-distance comparison follow.
     */
    public void Trajectory_Info(ArrayList<Ball_Trajectory_Data> Trajectory) {
        String txt = "";
        try {

            // Reset to 20 because Aiming_Info enlarges the same view to 22.
            fontutil.setFontSize(status_tv, 20.f);

            // No hit result, e.g. when analysis found no shot: only detection counts, positions,
            // classification and club readings are shown.
            if (myapp.hitdata == null) {
                txt += "detect: " + sensor_analysis.lendata + " ( " + fmt_2.format(sensor_analysis.detect_time) + "ms | " + fmt_3.format(sensor_analysis.interval_time) + "ms ) \n";
                txt += sensor_analysis.first_object;
                txt += " L: " + sensor_analysis.low_pos + " H: " + sensor_analysis.high_pos + "\n";
                txt += sensor_analysis.analysis_classify + "\n";
                txt += "club: " + sensor_analysis.c_l_hig + ", " + sensor_analysis.c_l_length + " | " + sensor_analysis.c_h_hig + ", " + sensor_analysis.c_h_length + "\n";
                status_tv.setText(txt);
                return;
            }

            // The sensor breakdown needs both a detection count and loaded raw rows; a hit entered
            // by hand, where set_Test_Shot zeroes lendata, falls to the else branch.
            if (sensor_analysis.lendata > 0 && myapp.sensor_data.RawData.size() > 0) {
                txt += "detect: " + sensor_analysis.lendata + " ( " + fmt_2.format(sensor_analysis.detect_time) + "ms | " + fmt_3.format(sensor_analysis.interval_time) + "ms )\n";
                txt += "smash: " + fmt_2.format(sensor_analysis.smash_degree) + "° " + fmt_2.format(myapp.smash_factor) + "\n";
                txt += "sensor: " + sensor_analysis.sensor_degree + "°  " + sensor_analysis.b_l_hig + " " + sensor_analysis.b_h_hig + "\n";

                // With revised speeds the raw launch angle is shown next to the launch finally
                // stored in hitdata.
                if(sensor_analysis.revised_spd) {
                    txt += "launch: " + fmt_1.format(sensor_analysis.launch_degree) + "°  -> " + fmt_2.format(myapp.hitdata.ball_launch) + "°\n";
                } else {
                    txt += "launch: " + fmt_1.format(sensor_analysis.launch_degree) + "°\n";
                }

                // A stored launch of exactly 0 selects the center and first ball speeds plus the
                // beam speed. Any other launch shows the older first and beam speeds with their
                // difference, the revised pair when present, and the club speed.
                if (myapp.hitdata.ball_launch == 0) {
                    txt += "b_spd: " + fmt_2.format(sensor_analysis.center_ball_spd) + "m/s : " + fmt_2.format(sensor_analysis.first_ball_spd) + "m/s (" + fmt_2.format(sensor_analysis.center_ball_spd - sensor_analysis.first_ball_spd) + ")\n";
                    txt += "beam_spd: " + fmt_1.format(sensor_analysis.beam_ball_spd) + "m/s\n";
                } else {

                    txt += "b_spd: " + fmt_2.format(sensor_analysis.first_ball_spd_old) + "m/s | " + fmt_1.format(sensor_analysis.beam_ball_spd_old) + "m/s  (" + fmt_2.format(sensor_analysis.first_ball_spd_old - sensor_analysis.beam_ball_spd_old) + ")\n";
                    if(sensor_analysis.revised_spd) {
                        txt += "first: " + fmt_2.format(sensor_analysis.first_ball_spd) + "m/s | beam: " + fmt_2.format(sensor_analysis.beam_ball_spd) + "m/s\n";
                    } else {
                        txt += "\n";
                    }
                    txt += "c_spd: " + fmt_1.format(sensor_analysis.club_spd) + "m/s\n";
                }

                txt += "dimpe: " + fmt_3.format(myapp.dimple_value) + " back_rpm: " + fmt_3.format(myapp.back_rpm) + "(" + fmt.format(myapp.back_rpm_value) + ")\n";

                // Distances are multiplied by 10 for the mm label, so a stored 4.25 prints as
                // 42.5; the bracketed value is beam length over detection distance. With revised
                // speeds the original pair is printed above the revised one.
                if(sensor_analysis.revised_spd) {
                    txt += "dist_org(mm): " + fmt_2.format(sensor_analysis.detet_distance_org * 10.f) + " | " + fmt_2.format(sensor_analysis.beam_length_org * 10.0) + " (" + fmt_3.format(sensor_analysis.beam_length_org / sensor_analysis.detet_distance_org) + ")\n";
                    txt += "dist(mm): " + fmt_2.format(sensor_analysis.detet_distance * 10.f) + " | " + fmt_2.format(sensor_analysis.beam_length  * 10.0) + " (" + fmt_3.format(sensor_analysis.beam_length  / sensor_analysis.detet_distance) + ")\n";
                } else {
                    txt += "dist(mm): " + fmt_2.format(sensor_analysis.detet_distance * 10.f) + " | " + fmt_2.format(sensor_analysis.beam_length  * 10.0) + " (" + fmt_3.format(sensor_analysis.beam_length  / sensor_analysis.detet_distance) + ")\n";
                }

                // Util converts m/s to mph for the summary line; the zero-launch case shows ball
                // speed alone.
                if(myapp.hitdata.ball_launch == 0) {
                    txt += "Ball: " + fmt_1.format(util.mps2mph(sensor_analysis.center_ball_spd)) + "mph";
                } else {
                    txt += "Ball: " + fmt_1.format(util.mps2mph(sensor_analysis.first_ball_spd)) + "mph | Club: " + fmt_1.format(util.mps2mph(sensor_analysis.club_spd)) + "mph";
                }

                txt += "\n";
                txt += "\n";
                txt += sensor_analysis.first_object;
                txt += " L: " + sensor_analysis.low_pos + " H: " + sensor_analysis.high_pos + "\n";
                txt += sensor_analysis.analysis_classify + "\n";

                // Both raw blocks are required before their areas, lengths and rectangles are
                // read.
                if (sensor_analysis.low_raw != null && sensor_analysis.high_raw != null) {
                    txt += "L: " + sensor_analysis.low_raw.area.width() + ", " + sensor_analysis.low_raw.area.height() + " ";
                    txt += "H: " + sensor_analysis.high_raw.area.width() + ", " + sensor_analysis.high_raw.area.height() + "\n";
                    txt += "ball : " + sensor_analysis.b_l_hig + ", " + sensor_analysis.b_l_length + " | " + sensor_analysis.b_h_hig + ", " + sensor_analysis.b_h_length;
                    // With edit_ball_length on, the replaced high ball length is shown after the
                    // arrow.
                    if (myapp.edit_ball_length) {
                        txt += " -> " + sensor_analysis.b_h_length_new + "\n";
                    } else {
                        txt += "\n";
                    }
                    txt += "club: " + sensor_analysis.c_l_hig + ", " + sensor_analysis.c_l_length + " | " + sensor_analysis.c_h_hig + ", " + sensor_analysis.c_h_length + "\n";
                }
                if(sensor_analysis.low_raw != null && sensor_analysis.high_raw != null) {
                    // Gap from the high block's start rectangle bottom to its end rectangle top: a
                    // top of 120 and a bottom of 80 give 40.
                    int h_diff = sensor_analysis.high_raw.end_rect.top - sensor_analysis.high_raw.start_rect.bottom;
                    txt += "start: " + sensor_analysis.low_raw.start_rect.height() + " : " + sensor_analysis.high_raw.start_rect.height() + " end: " + sensor_analysis.low_raw.end_rect.height() + " : " + sensor_analysis.high_raw.end_rect.height() + "  h_diff: " + h_diff + " \n";
                    if(myapp.find_club_start) {
                        txt += "Find_Club_Start\n";
                    }
                    if(sensor_analysis.overlap_ballnclub) {
                        txt += "Angle correction: " + sensor_analysis.b_h_dir + " -> " + sensor_analysis.b_dir + "\n";
                    }else {
                        txt += "\n";
                    }
                }

            } else {
                // Hit without raw sensor rows, such as a manual test shot: entered speeds, launch
                // and their mph values, then plus_deg and dimple_value.
                txt += "b_spd: "+fmt_1.format(myapp.hitdata.ball_speed)+"m/s\n";
                txt += "c_spd: "+fmt_1.format(myapp.hitdata.club_speed)+"m/s\n";
                txt += "launch: "+fmt_1.format(myapp.hitdata.ball_launch)+"°\n";
                txt += "Ball: " + fmt_1.format(util.mps2mph(myapp.hitdata.ball_speed)) + "mph | Club: " + fmt_1.format(util.mps2mph(myapp.hitdata.club_speed))+ "mph\n";
                txt += "\n";
                txt += "plus_deg: "+fmt_1.format(myapp.plus_deg)+"°\n";
                txt += "dimple_value: "+fmt_2.format(myapp.dimple_value)+"\n";
                txt += "\n";
            }

            // Zero launch: the total is predict_carry, and each trajectory segment is listed by
            // index with its velocities, total, carry, launch and ball point count.
            if (myapp.hitdata.ball_launch == 0) {
                txt += "total: " + fmt_2.format(myapp.predict_carry) + "m\n";
                for (int t = 0; t < Trajectory.size(); t++) {
                    txt += " p: " + t + " v: " + fmt_1.format(Trajectory.get(t).pre_velocity) + " p: " + fmt_1.format(Trajectory.get(t).post_velocity) + " t: " + fmt_1.format(Trajectory.get(t).total) + " c: " + fmt_1.format(Trajectory.get(t).carry) + " l: " + fmt_1.format(Trajectory.get(t).launch_deg) + "° s: " + Trajectory.get(t).ball.size();
                    txt += "\n";
                }
            } else {
                // Run chain: predicted run, spin-adjusted run with back rpm, then the final
                // spin_run with its back rpm ratio.
                txt += "run: " + fmt_2.format(myapp.flight_w.predict_run) + "m -> " + fmt_2.format(myapp.flight_w.spin_run) + "m  (" + fmt_2.format(myapp.back_rpm) + ") -> " + fmt_2.format(myapp.spin_run) + "m (" + fmt_2.format(myapp.flight_w.backrpm_ratio) + ")\n";
                txt += "carry: " + fmt_2.format(myapp.predict_carry) + "m ";

                // The run is scaled by the ratio of the selected green speed, which must be a
                // valid index into gSpeed_ratio: spin_run 5.0 with ratio 1.2 gives 6.0 m, and with
                // a 30 m carry the total is 36 m.
                float predict_run = (float)(myapp.spin_run * myapp.gSpeed_ratio[myapp.green_speed]);
                txt += "run: " + fmt_2.format(predict_run) + "m (" + fmt_2.format(myapp.flight_w.backrpm_ratio) + ") ";

                float total_carry = (myapp.predict_carry + predict_run);
                txt += "total: " + fmt_2.format(total_carry) + "m\n";

                // Console trace of the same numbers, printed only when sm_t800 is set and carry is
                // positive.
                if(myapp.sm_t800) {
                    if(myapp.predict_carry > 0.f) {
                        System.out.println("-------------------------------- ");
                        System.out.println("Update_Trajectory_Info");
                        System.out.println("predict_carry: " + fmt_1.format(myapp.predict_carry) + "m");
                        System.out.println("predict_run: " + fmt_1.format(predict_run) + "m");
                        System.out.println("total: " + fmt_1.format(total_carry) + "m");
                        System.out.println("myapp.back_rpm: " + fmt_1.format(myapp.back_rpm));
                        System.out.println("green_speed: " + myapp.GreenSpeed[myapp.green_speed] + " " + fmt_2.format(myapp.gSpeed_ratio[myapp.green_speed]) + " " + fmt_1.format(myapp.spin_run) + "m");
                        System.out.println (" ");
                    }
                }

                // Segments are tagged f; with has_rolling set the last segment is tagged r, or -r
                // if back_spin is also set.
                for (int t = 0; t < Trajectory.size(); t++) {
                    String data_color = " f: ";
                    if (myapp.has_rolling && t == Trajectory.size() - 1) {
                        if (myapp.back_spin) {
                            data_color = "-r: ";
                        } else {
                            data_color = " r: ";
                        }
                    }

                    txt += data_color + t + " v: " + fmt_1.format(Trajectory.get(t).pre_velocity) + " p: " + fmt_1.format(Trajectory.get(t).post_velocity) + " t: " + fmt_1.format(Trajectory.get(t).total) + " c: " + fmt_1.format(Trajectory.get(t).carry) + " l: " + fmt_1.format(Trajectory.get(t).launch_deg) + "° s: " + Trajectory.get(t).ball.size();
                    txt += "\n";
                }
            }

            // Side-spin block: flight law text, ball and club directions, correction, flight law
            // direction and end direction.
            if (myapp.apply_Sidespin) {
                txt += myapp.flight_laws + "\n";
                txt += "B_dir: " + fmt_1.format(myapp.hitdata.ball_direction) + "° C_dir: " + fmt_1.format(myapp.hitdata.club_direction) + "° R_D: " + fmt_1.format(myapp.correction_degree) + "°\n";
                txt += "flight_law_deg: " + fmt_1.format(myapp.flight_direction) + "° ";
                txt += "end_deg: " + fmt_1.format(myapp.end_direction) + "°";
                txt += "\n";
            }

            // With a real sheet loaded, the first segment's carry is compared with real_distance:
            // a carry of 31.2 against 30 gives Diff 1.2.
            if (Trajectory.size() > 0) {
                if (real_data != null && real_data.size() > 0) {
                    txt += "Real: " + real_distance + "m Diff: " + fmt_1.format(Trajectory.get(0).carry - real_distance) +"m";
                }
            }

            txt += "\n";

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Set outside the try, so the text built before an exception is still shown.
        status_tv.setText(txt);
    }
    /**
     * Prints each aiming result's own text on its own line after three blank lines, at a larger
     * font of 22; Trajectory_Info restores 20.
     */
    public void Aiming_Info(ArrayList<GLES20SurfaceView.Aim_Result> aim_results) {
        String txt = "\n\n\n";
        try {
            util.Debug_print("aim_results: "+aim_results.size());

            for(int a=0; a<aim_results.size(); a++) {
                txt += aim_results.get(a).print();
                txt += "\n";
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        fontutil.setFontSize(status_tv, 22.f);
        status_tv.setText(txt);
    }

    /**
     * Lets the host reveal the save button; a successful save hides it again.
     */
    public void visible_save_button() {
        s_save_bt.setVisibility(View.VISIBLE);
    }

    /**
     * True while the sheet panel is collapsed; Data_Open ignores taps then.
     */
    private boolean sheet_view_hide = false;
    /**
     * True while a folder is being browsed shot by shot; Prev and Next act only while it is set.
     */
    private boolean View_ALL = false;
    /**
     * Timer-driven browsing: View_All_Auto advances one file per second, and the va_ buttons
     * become Pause and Exit.
     */
    private boolean ViewALL_Auto = false;
    /**
     * The browsing panel handed to the host; nulled after removal at the end of an auto run or on
     * auto Exit.
     */
    private View view_all_play_view = null;
    /**
     * Current_Opend_dir is the folder being browsed or recalculated. SensorCheck_Dir is chosen on
     * the first real-distance save, kept for this object's lifetime and ends with a separator.
     */
    private String Current_Opend_dir, SensorCheck_Dir;
    /**
     * Rows of a real distance or height sheet split on whitespace; column 0 is matched against
     * file names and column 7 holds the real value.
     */
    private ArrayList<ArrayList<String>> real_data;
    /**
     * Distance, Height or empty, set from the opened sheet's file name; it decides the header
     * layout and whether the error summary is shown.
     */
    private String real_sheet = "";
    /**
     * Shot file names relative to Current_Opend_dir; check_file_shot below indexes it, and -1
     * means before the first file.
     */
    private ArrayList<String> check_files;
    private int check_file_shot;
    /**
     * field_test and height_test choose the recalculation file name and whether real columns are
     * written.
     */
    private boolean field_test = false;
    private boolean height_test = false;
    /**
     * Set by Pause in auto mode; View_All_Auto and its pending timer both check it before loading
     * another file.
     */
    private boolean view_auto_pause = false;
    /**
     * Real value of the shot on screen, from a matching sheet row or the sheet adapter callback;
     * it keeps its last value when no row matches.
     */
    private float real_distance;
    /**
     * Recalculation output, recreated by Re_Culculate_Shot_Data and appended to once per shot.
     */
    private File reculculate_file;
    private String Sheet_Folder;
    private Sheet_Adapter sheetAdapter;
    private ListView sheet_lv;
    private View sheet_view;
    private TextView error_num_tv;

    public boolean ViewALL_Auto() {
        return ViewALL_Auto;
    }

    /**
     * One auto-browsing step: the current shot's values are appended to SensorLine.txt, and one
     * second later the next file loads. Pause is checked both now and when the timer ends, so
     * pausing during the wait stops the advance. After the last file the panel is removed and
     * Data_Open returns.
     */
    public void View_All_Auto() {
        try {
            if(!view_auto_pause) {
                Save_SensorLine_File();

                CountDownTimer mCountDownTimer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onFinish() {
                        if(!view_auto_pause) {
                            check_file_shot++;
                            if (check_file_shot >= check_files.size()) {
                                View_ALL = false;
                                data_open_bt.setVisibility(View.VISIBLE);
                                mListner.removeView(view_all_play_view);
                                view_all_play_view = null;
                            } else {
                                viewAll_shot(check_file_shot);
                            }
                        }
                    }
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }
                };
                mCountDownTimer.start();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SensorLine.txt in the browsed folder; Save_SensorLine_Info recreates it with a header, and
     * Save_SensorLine_File appends a row per shot.
     */
    private File sensorline_file;

    /**
     * Inflates the debug panel, sets fonts and wires its controls, then returns it for the host to
     * attach. If a step throws, the exception is printed and the partly wired view is still
     * returned, with later fields left null.
     */
    @SuppressLint("SetTextI18n")
    public View Debug_Layout_View() {
        View debug_view = inflater.inflate(R.layout.debug_practice_layout, null);
        try {
            LinearLayout check_time_rl = debug_view.findViewById(R.id.check_time_rl);
            check_time_rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // fps and calc time are toggled together, keyed on the fps view's visibility.
                    if(fps_tv.getVisibility() == View.VISIBLE) {
                        fps_tv.setVisibility(View.GONE);
                        calcu_time_tv.setVisibility(View.GONE);
                    } else {
                        fps_tv.setVisibility(View.VISIBLE);
                        calcu_time_tv.setVisibility(View.VISIBLE);
                    }
                }
            });

            calcu_time_tv = debug_view.findViewById(R.id.calcu_time_tv);
            fontutil.setFontSize(calcu_time_tv, 24.f);
            calcu_time_tv.setTextColor(Color.WHITE);
            calcu_time_tv.setShadowLayer(4f, 0, 0, Color.BLACK);


            fps_tv = debug_view.findViewById(R.id.fps_tv);
            fontutil.setFontSize(fps_tv, 24.f);
            fps_tv.setTextColor(Color.WHITE);
            fps_tv.setShadowLayer(4f, 0, 0, Color.BLACK);
            fps_tv.setText("fps: ");

            status_tv = debug_view.findViewById(R.id.status_tv);
            fontutil.setFontSize(status_tv, 20.f);
            status_tv.setTextColor(Color.WHITE);
            status_tv.setShadowLayer(4f, 1, 1, Color.BLACK);

            data_open_bt = debug_view.findViewById(R.id.dataopen_bt);
            data_open_bt.setText("Data_Open");
            fontutil.setFontSize(data_open_bt, 22f);

            data_open_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Opening is blocked while the sheet panel is collapsed.
                    if(sheet_view_hide) {
                        return;
                    }

                    // Earlier browsing, test flags and any loaded real sheet are reset before a
                    // new choice.
                    ViewALL_Auto = false;
                    View_ALL = false;
                    field_test = false;
                    height_test = false;
                    real_data = null;
                    // The dialog starts in the last opened folder, or in SensorDataPath when
                    // nothing is saved or the saved path lacks the expected folder-name fragment.
                    SharedPreferences myPrefs = context.getSharedPreferences("Opened_Dir", Context.MODE_PRIVATE);
                    Current_Opend_dir = myPrefs.getString("opened_dir", myapp.SensorDataPath);
                    System.out.println(Current_Opend_dir);

                    if (!Current_Opend_dir.contains("ChipperWaforSingle")) {
                        Current_Opend_dir = myapp.SensorDataPath;
                    }

                    File file = new File(Current_Opend_dir);
                    FileDialog fileDialog = new FileDialog(context, file, true);
                    fileDialog.setFileEndsWith(".txt");
                    fileDialog.addFileListener(new FileDialog.FileSelectedListener() {
                        public void fileSelected(final File file) {

                            util.Debug_print("selected file: "+file.toString());

                            // Paths containing _Sheet are result tables and open the sheet panel;
                            // any other file opens a dialog to cancel, delete or view it.
                            if (file.toString().contains("_Sheet")) {
                                // Shot files named in the sheet are later looked up in this parent
                                // folder.
                                Sheet_Folder = file.toString().substring(0, file.toString().lastIndexOf(File.separator));
                                util.Debug_print("Check_Folder: " + Sheet_Folder);

                                real_sheet = "";
                                String s = file.toString();
                                // The last path segment sets real_sheet; the Height check runs
                                // second and wins if both names match. Real_Distance_Sheet.txt
                                // gives Distance.
                                String[] words = s.split(File.separator);

                                if (words[words.length - 1].contains("Real_Distance_Sheet")) {
                                    real_sheet = "Distance";
                                }

                                if (words[words.length - 1].contains("Real_Height_Sheet")) {
                                    real_sheet = "Height";
                                }

                                read_Sheet_Data(file.toString());

                                // The parent folder is saved so the next Data_Open starts there.
                                String opened_path = file.toString().substring(0, file.toString().lastIndexOf("/"));

                                SharedPreferences myPrefs = context.getSharedPreferences("Opened_Dir", Context.MODE_PRIVATE);
                                SharedPreferences.Editor editor = myPrefs.edit();
                                editor.putString("opened_dir", opened_path);
                                editor.apply();

                            } else {
                                // The file name is the title. The positive button does nothing,
                                // the neutral one deletes the file and resets the label only if
                                // deletion succeeded, and the negative one loads the file.
                                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                                builder.setMessage(file.toString().split("/")[file.toString().split("/").length - 1])
                                        .setCancelable(false)
                                        .setPositiveButton("취소", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                            }
                                        })
                                        .setNeutralButton("삭제", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {
                                                if (file.delete()) {
                                                    data_open_bt.setText("Data_Open");
                                                }
                                            }
                                        })
                                        .setNegativeButton("보기", new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int id) {

                                                s_save_bt.setVisibility(View.INVISIBLE);

                                                // The part after the last slash becomes the
                                                // Data_Open label.
                                                String f_name = file.toString().split("/")[file.toString().split("/").length - 1];

                                                data_open_bt.setText(f_name);
                                                util.Debug_print("f_name: " + f_name);

                                                // repeat_data.txt turns repeat testing on at count 1
                                                // with its path; any other file turns it off.
                                                myapp.repeat_test = false;
                                                if(f_name.equals("repeat_data.txt")) {
                                                    myapp.repeat_test = true;
                                                    myapp.repeat_num = 1;
                                                    myapp.repeat_file = file.toString();
                                                }

                                                read_Sensor_Data(file.toString());

                                                String opened_path = file.toString().substring(0, file.toString().lastIndexOf("/"));

                                                SharedPreferences myPrefs = context.getSharedPreferences("Opened_Dir", Context.MODE_PRIVATE);
                                                SharedPreferences.Editor editor = myPrefs.edit();
                                                editor.putString("opened_dir", opened_path);
                                                editor.apply();


                                            }
                                        });
                                builder.create().show();
                            }
                        }
                    });

                    fileDialog.addViewALLListener(new FileDialog.ViewAllListener() {
                        // Folder browsing: a path containing Field_Test or Height_Test loads the
                        // matching real sheet from that folder, with Height_Test loaded second
                        // when both match. File names are then filtered as below, and nothing
                        // starts when none remain.
                        @Override
                        public void viewALL(String path, String[] files, boolean auto) {

                            Current_Opend_dir = path;
                            System.out.println("addViewALLListener: "+path);

                            if(path.contains("Field_Test")) {
                                field_test = true;
                                File file = new File(Current_Opend_dir, "Real_Distance_Sheet.txt");
                                real_data = read_Sheet_Data_2(file.toString());
                            }
                            System.out.println("field_test: "+field_test);

                            if(path.contains("Height_Test")) {
                                height_test = true;
                                File file = new File(Current_Opend_dir, "Real_Height_Sheet.txt");
                                real_data = read_Sheet_Data_2(file.toString());
                            }
                            System.out.println("height_test: "+height_test);

                            // The browsed folder becomes the next starting folder for Data_Open.
                            SharedPreferences myPrefs = context.getSharedPreferences("Opened_Dir", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = myPrefs.edit();
                            editor.putString("opened_dir", path);
                            editor.apply();

                            check_files = new ArrayList<>();
                            for(String s: files) {
                                if(s.length() >= 10) {
                                    try {
                                        // only files with a numeric part at positions 8..10
                                        Integer.parseInt(s.substring(8, 11));
                                        check_files.add(s);
                                    } catch (Exception ignored) {}
                                }
                            }
                            System.out.println("check_files.size: "+check_files.size() + " auto: "+auto);

                            if(check_files.size() > 0) {

                                // Browsing starts in the mode the dialog chose, unpaused, with
                                // Data_Open hidden until it ends; sensor_check set here is cleared
                                // again when the panel is built.
                                myapp.sensor_check = true;
                                ViewALL_Auto = auto;
                                View_ALL = true;
                                view_auto_pause = false;
                                data_open_bt.setVisibility(View.INVISIBLE);


                                // Resume: when the saved folder is this one, the saved index is
                                // clamped to the last file (12 with ten files becomes 9), and
                                // above 0 the user chooses to continue there or restart at 0.
                                // Cancelling restores the idle state.
                                myPrefs = context.getSharedPreferences("Continue_ViewALL", Context.MODE_PRIVATE);
                                if(myPrefs.getString("opened_folder","").equals(Current_Opend_dir)) {
                                    check_file_shot = myPrefs.getInt("opened_shot", 0);
                                    if(check_file_shot >= (check_files.size() - 1)) {
                                        check_file_shot = check_files.size() - 1;
                                    }

                                    if(check_file_shot > 0) {
                                        AlertDialog.Builder bldr = new AlertDialog.Builder(context)
                                                .setTitle((check_file_shot + 1) + " / " + check_files.size())
                                                .setMessage("이어서 보시겠습니까?")
                                                .setCancelable(true)
                                                .setPositiveButton("이어보기",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                Set_ViewALl_Play_View();
                                                            }
                                                        }).setNegativeButton("처음부터",
                                                        new DialogInterface.OnClickListener() {
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                check_file_shot = 0;
                                                                Set_ViewALl_Play_View();
                                                            }
                                                        })
                                                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                                                    @Override
                                                    public void onCancel(DialogInterface dialog) {
                                                        ViewALL_Auto = false;
                                                        View_ALL = false;
                                                        view_auto_pause = false;
                                                        data_open_bt.setVisibility(View.VISIBLE);
                                                    }
                                                });

                                        bldr.show();

                                    } else {
                                        check_file_shot = 0;
                                        Set_ViewALl_Play_View();
                                    }
                                }else {
                                    check_file_shot = 0;
                                    Set_ViewALl_Play_View();
                                }


                            }

                        }
                    });
                    fileDialog.showDialog();
                }
            });


            s_save_bt = debug_view.findViewById(R.id.s_save_bt);
            fontutil.setFontSize(s_save_bt, 22f);

            s_save_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Show_Save_Option();
                }
            });

            // Saving is offered only when the analysis holds high raw data.
            if(sensor_analysis.high_raw != null) {
                s_save_bt.setVisibility(View.VISIBLE);
            } else {
                s_save_bt.setVisibility(View.INVISIBLE);
            }

            s_save_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Show_Save_Option();
                }
            });
            // Adapter for the raw sensor rows; setData and the Prev, Next and view-mode handlers
            // refresh it.
            sensor_adapter = new SensorAdapter(context);
            sensor_lv = debug_view.findViewById(R.id.sensor_lv);
            sensor_lv.setAdapter(sensor_adapter);

            TextView analysis_tv = debug_view.findViewById(R.id.analysis_tv);
            fontutil.setFontSize(analysis_tv, 24.f);
            analysis_tv.setTextColor(Color.WHITE);
            analysis_tv.setShadowLayer(4f, 1, 1, Color.BLACK);

            Button viewmode_bt = debug_view.findViewById(R.id.viewmode_bt);
            fontutil.setFontSize(viewmode_bt, 22.f);
            viewmode_bt.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // Toggles whether club or ball is drawn upward, tells the analysis to switch,
                    // relabels the button and redraws the rows when both raw blocks exist.
                    myapp.view_club_up = !myapp.view_club_up;
                    sensor_analysis.set_ViewMode();
                    if (myapp.view_club_up) {
                        viewmode_bt.setText("Club Up");
                    } else {
                        viewmode_bt.setText("Ball Up");
                    }
                    if (sensor_analysis.low_raw != null && sensor_analysis.high_raw != null) {
                        sensor_adapter.setData(sensor_analysis.low_raw, sensor_analysis.high_raw);
                    }
                }
            });
            // The label follows the stored flag when the panel is rebuilt.
            if (myapp.view_club_up) {
                viewmode_bt.setText("Club Up");
            } else {
                viewmode_bt.setText("Ball Up");
            }

            b_hig_tv = debug_view.findViewById(R.id.b_hig_tv);
            fontutil.setFontSize(b_hig_tv, 22f);
            b_hig_tv.setTextColor(Color.WHITE);
            b_hig_tv.setShadowLayer(4f, 0, 0, Color.BLACK);

            b_dir_tv = debug_view.findViewById(R.id.b_dir_tv);
            fontutil.setFontSize(b_dir_tv, 22.f);
            b_dir_tv.setTextColor(Color.WHITE);
            b_dir_tv.setShadowLayer(4f, 0, 0, Color.BLACK);

            c_hig_tv = debug_view.findViewById(R.id.c_hig_tv);
            fontutil.setFontSize(c_hig_tv, 22f);
            c_hig_tv.setTextColor(Color.WHITE);
            c_hig_tv.setShadowLayer(4f, 0, 0, Color.BLACK);

            c_dir_tv = debug_view.findViewById(R.id.c_dir_tv);
            fontutil.setFontSize(c_dir_tv, 22f);
            c_dir_tv.setTextColor(Color.WHITE);
            c_dir_tv.setShadowLayer(4f, 0, 0, Color.BLACK);


            TextView real_carry_tv = debug_view.findViewById(R.id.real_carry_tv);
            fontutil.setFontSize(real_carry_tv, 26f);
            real_carry_tv.setShadowLayer(4f, 1, 1, Color.BLACK);
            real_carry_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles real-distance recording, shown in red when on;
                    // Save_Real_Distance_Data then writes into the Field_Test folder and
                    // Real_Distance_Sheet.txt.
                    myapp.real_dist_record = !myapp.real_dist_record;
                    if(myapp.real_dist_record) {
                        real_carry_tv.setTextColor(Color.RED);
                    } else {
                        real_carry_tv.setTextColor(Color.WHITE);
                    }
                }
            });
            if(myapp.real_dist_record) {
                real_carry_tv.setTextColor(Color.RED);
            } else {
                real_carry_tv.setTextColor(Color.WHITE);
            }


            TextView sensor_result_tv = debug_view.findViewById(R.id.sensor_result_tv);
            fontutil.setFontSize(sensor_result_tv, 26.f);
            sensor_result_tv.setShadowLayer(4f, 1, 1, Color.BLACK);
            sensor_result_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Debug mode shows the raw list and the open, save and view-mode buttons;
                    // turning it off makes them invisible while keeping their space.
                    myapp.sensor_debug = !myapp.sensor_debug;

                    if(myapp.sensor_debug) {
                        sensor_result_tv.setTextColor(Color.RED);
                        sensor_lv.setVisibility(View.VISIBLE);
                        data_open_bt.setVisibility(View.VISIBLE);
                        s_save_bt.setVisibility(View.VISIBLE);
                        viewmode_bt.setVisibility(View.VISIBLE);
                    } else {
                        sensor_result_tv.setTextColor(Color.WHITE);
                        sensor_lv.setVisibility(View.INVISIBLE);
                        data_open_bt.setVisibility(View.INVISIBLE);
                        s_save_bt.setVisibility(View.INVISIBLE);
                        viewmode_bt.setVisibility(View.INVISIBLE);
                    }
                }
            });
            if(myapp.sensor_debug) {
                sensor_result_tv.setTextColor(Color.RED);
            } else {
                sensor_result_tv.setTextColor(Color.WHITE);
            }


            TextView shot_dialog = debug_view.findViewById(R.id.shot_dialog);
            fontutil.setFontSize(shot_dialog, 26f);
            shot_dialog.setShadowLayer(4f, 1, 1, Color.BLACK);
            shot_dialog.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Manual shot entry opens only while no shot is playing.
                    if(!mRenderer.isPlaying) {
                        set_Test_Shot();
                    }
                }
            });


            TextView test_shot = debug_view.findViewById(R.id.test_shot);
            fontutil.setFontSize(test_shot, 26f);
            test_shot.setShadowLayer(4f, 1, 1, Color.BLACK);
            test_shot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The host test shot is likewise blocked during playback.
                    if(!mRenderer.isPlaying) {
                        test_Shot();
                    }
                }
            });


            TextView save_hit_tv = debug_view.findViewById(R.id.save_hit_tv);
            fontutil.setFontSize(save_hit_tv, 26f);
            save_hit_tv.setShadowLayer(4f, 1, 1, Color.BLACK);
            save_hit_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    System.out.println(" ");
                    System.out.println("golf_course: "+myapp.course_folder+" > "+myapp.golf_course+" "+fmt_1.format(myapp.distance)+"m sel_course: "+myapp.sel_course);
                    // Save_pos is only printed; the file receives the hit position and point.
                    String Save_pos = util.get_PosnPt_String(myapp.hole_pos, myapp.hole_pt, myapp.hit_pos, myapp.hit_pt, myapp.hit_area);
                    System.out.println("Save_pos:\n"+Save_pos);

                    File f = null, f_length = null;
                    String filename = "";
                    // Folder by golf_mode: 2 is practice_course/<putting, approach or
                    // approach_putting>/course_folder, 1 is par3_course/course_folder and 3 is
                    // game_course/course_folder. Only these three modes assign f, which the path
                    // lines below need. mkdir makes one level, so each parent is created first.
                    switch (myapp.golf_mode) {
                        case 2:
                            f_length = new File(myapp.Save_HitPos, "practice_course");
                            if(!f_length.exists()) {
                                f_length.mkdir();
                            }
                            switch (myapp.practice_mode){
                                case 0:
                                    f_length = new File(f_length.toString(), "putting");
                                    break;
                                case 1:
                                    f_length = new File(f_length.toString(), "approach");
                                    break;
                                case 2:
                                    f_length = new File(f_length.toString(), "approach_putting");
                                    break;
                            }
                            if(!f_length.exists()) {
                                f_length.mkdir();
                            }

                            f = new File(f_length.toString(), myapp.course_folder);
                            if(!f.exists()) {
                                f.mkdir();
                            }
                            // Putting practice (mode 0) gets no length label, so its file name
                            // starts with _course_.
                            if(myapp.practice_mode != 0) {
                                switch (myapp.sel_practice_length) {
                                    case 0:
                                        filename = context.getString(R.string.short_l);
                                        break;

                                    case 1:
                                        filename = context.getString(R.string.middle_l);
                                        break;
                                    case 2:
                                        filename = context.getString(R.string.long_l);
                                        break;
                                }
                            }
                            break;
                        case 1:
                            f_length = new File(myapp.Save_HitPos, "par3_course");
                            if(!f_length.exists()) {
                                f_length.mkdir();
                            }

                            f = new File(f_length.toString(), myapp.course_folder);
                            if(!f.exists()) {
                                f.mkdir();
                            }
                            switch (myapp.sel_course_length) {
                                case 0:
                                    filename = context.getString(R.string.short_l);
                                    break;

                                case 1:
                                    filename = context.getString(R.string.middle_l);
                                    break;
                                case 2:
                                    filename = context.getString(R.string.long_l);
                                    break;
                            }
                            break;
                        case 3:
                            f = new File(myapp.Save_HitPos, "game_course");
                            if(!f.exists()) {
                                f.mkdir();
                            }
                            f = new File(f.toString(), myapp.course_folder);
                            if(!f.exists()) {
                                f.mkdir();
                            }
                            break;
                    }
                    System.out.println(f.toString());
                    // Adds the two-digit hole number: hole index 4 with the short label gives
                    // <short label>_course_05.txt.
                    filename += "_course_" + fmt00.format(myapp.current_hole + 1) + ".txt";
                    System.out.println(filename);
                    System.out.println(" ");

                    try {
                        File file = new File(f.toString(), filename);
                        // Without append mode, the stream replaces any earlier file for the same
                        // hole.
                        FileOutputStream f_out = new FileOutputStream(file);
                        OutputStreamWriter myOutWriter = new OutputStreamWriter(f_out);

                        // Writes hit_pos x, y and z as stored and hit_pt x and y rounded by fmt,
                        // as quoted-key lines under a title.
                        String txt = "hit_pos\n";
                        txt += "\"x\": " + myapp.hit_pos.x + ",\n";
                        txt += "\"y\": " + myapp.hit_pos.y + ",\n";
                        txt += "\"z\": " + myapp.hit_pos.z + "\n";

                        txt += "hit_pt\n";
                        txt += "\"x\": " + fmt.format(myapp.hit_pt.x) + ",\n";
                        txt += "\"y\": " + fmt.format(myapp.hit_pt.y);

                        myOutWriter.append(txt);

                        myOutWriter.close();
                        f_out.close();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    System.out.println("Save_SensorData: "+filename);
                    System.out.println(" ");
                }
            });


            // Outside a course (sel_course -1) the real-carry toggle appears only in practice mode
            // 1 and hit saving is hidden; in a course only hit saving is shown.
            if (myapp.sel_course == -1) {
                if (myapp.practice_mode == 1) {
                    real_carry_tv.setVisibility(View.VISIBLE);
                } else {
                    real_carry_tv.setVisibility(View.GONE);
                }
                save_hit_tv.setVisibility(View.GONE);
            } else {
                real_carry_tv.setVisibility(View.GONE);
                save_hit_tv.setVisibility(View.VISIBLE);
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        return debug_view;
    }


    /**
     * Loads a recorded file into a new myapp.sensor_data and starts analysis through the host.
     * Lines are trimmed; the SPD line gives lendata and scan_time, and L=< lines are raw rows.
     * Both values are reset first, so a file without an SPD line ends in the No Data toast.
     */
    public void read_Sensor_Data(String f_name) {
        InputStream input = null;
        try {
            input = new FileInputStream(f_name);
            String file = f_name.split("/")[f_name.split("/").length-1];

            myapp.sensor_data = new SensorData();
            InputStreamReader inputreader = new InputStreamReader(input);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;
            sensor_analysis.lendata = 0;
            sensor_analysis.scan_time = 0;

            do {
                line = buffreader.readLine();
                if (line != null) {
                    line = line.trim();
                    if (line.startsWith("SPD:")) {
                        String[] words = line.split("\\s+");
                        // SPD:120 350 gives lendata 120, from the part after the colon, and
                        // scan_time 350, from the second token; a non-numeric value throws and is
                        // caught below.
                        sensor_analysis.lendata = Integer.parseInt(words[0].split(":")[1]);
                        sensor_analysis.scan_time = Integer.parseInt(words[1]);
                    } else if (line.startsWith("L=<")) {
                        myapp.sensor_data.RawData.add(line.trim());
                    } else if (line.startsWith("#")) {
                        // comment lines are ignored
                    }
                }

            } while (line != null);
            input.close();

            // Analysis needs both a count and rows; the load is marked as a test shot, and player
            // 0's shot counter is reset.
            if (sensor_analysis.lendata > 0 && myapp.sensor_data.RawData.size() > 0) {
                myapp.test_shot = true;
                myapp.player.get(0).shot = 0;

                // The first row's length selects the sensor type and the putting flag before the
                // bare file name goes to the host; any other length only shows a toast with that
                // length.
                if (myapp.sensor_data.RawData.get(0).length() == 42) { // 퍼팅용 센서
                    myapp.chipperwa_putting = true;
                    mListner.SensorDataAnalysis(file);
                } else if (myapp.sensor_data.RawData.get(0).length() == 62) { // 일반용 센서
                    myapp.chipperwa_putting = false;
                    mListner.SensorDataAnalysis(file);
                } else {
                    util.debug_print_Toast(context, "Data error: " + myapp.sensor_data.RawData.get(0).length(), Toast.LENGTH_LONG);
                }

            } else {
                util.debug_print_Toast(context, "No Data!!!!!!!!!", Toast.LENGTH_LONG);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closes the stream again in case parsing threw before the close above; a failure here
            // is ignored.
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {}
            }
        }
    }


    /**
     * Reads a whitespace-separated sheet: a line starting with File is the header, and every other
     * line, blank ones included, becomes a row. The rows become real_data, and the sheet panel is
     * built and handed to the host only when a header was found.
     */
    private void read_Sheet_Data(String f_name) {

        try {
            InputStream input = new FileInputStream(f_name);

            ArrayList<String> sheet_title = new ArrayList<>();
            ArrayList<ArrayList<String>> data_set = new ArrayList<>();
            InputStreamReader inputreader = new InputStreamReader(input);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;

            do {
                line = buffreader.readLine();
                if (line != null) {
                    line = line.trim();
                    String[] words = line.split("\\s+");
                    if (line.startsWith("File")) {
                        Collections.addAll(sheet_title, words);
                    } else {
                        ArrayList<String> data = new ArrayList<>();
                        Collections.addAll(data, words);
                        data_set.add(data);
                    }
                }
            } while (line != null);
            input.close();

            real_data = data_set;
            if (sheet_title.size() > 0) {
                sheet_view = view_SheetView(sheet_title, data_set);
                mListner.Sheet_Data_View(sheet_view);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Same parsing as read_Sheet_Data but only returns the rows, or null when the file cannot be
     * read; the recalculation button and viewAll_shot treat null as no sheet.
     */
    private ArrayList<ArrayList<String>> read_Sheet_Data_2(String f_name) {
        try {
            InputStream input = new FileInputStream(f_name);

            ArrayList<String> sheet_title = new ArrayList<>();
            ArrayList<ArrayList<String>> data_set = new ArrayList<>();
            InputStreamReader inputreader = new InputStreamReader(input);
            BufferedReader buffreader = new BufferedReader(inputreader);
            String line;

            do {
                line = buffreader.readLine();
                if (line != null) {
                    line = line.trim();
                    String[] words = line.split("\\s+");
                    if (line.startsWith("File")) {
                        Collections.addAll(sheet_title, words);
                    } else {
                        ArrayList<String> data = new ArrayList<>();
                        Collections.addAll(data, words);
                        data_set.add(data);
                    }
                }
            } while (line != null);
            input.close();

            return data_set;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Opens the save dialog, whose three choices write the current raw data to a timestamped file
     * in subfolder save_option[0], [1] or [2] of SensorDataPath. Unless sm_t800 is set the button
     * hides at once; it also hides after a successful save, and a failed save shows a toast.
     */
    private void Show_Save_Option() {
        try {
            Save_Option_Dialog save_option_dialog = new Save_Option_Dialog(context);
            save_option_dialog.setOnSave_Option_DialogListner(new Save_Option_Dialog.Save_Option_DialogListner() {
                @Override
                public void Order_Changed() {
                    save_option_dialog.dismiss();
                    if (!myapp.sm_t800) {
                        s_save_bt.setVisibility(View.INVISIBLE);
                    }

                    // Two-digit year, month and day, a dash, then hours, minutes and seconds, in
                    // an English locale; two saves in the same second produce the same name.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd-HHmmss", Locale.ENGLISH);
                    String today = sdf.format(new Date());
                    // No separator is added after SensorDataPath, so that path has to end with
                    // one.
                    String filename = myapp.SensorDataPath+myapp.save_option[0]+File.separator + today + ".txt";

                    if(myapp.sm_t800) {
                        System.out.println("Order_Changed: "+filename);
                    }

                    if (sensor_analysis.Save_SensorData(filename)) {
                        s_save_bt.setVisibility(View.INVISIBLE);
                    } else {
                        util.debug_print_Toast(context, "Fail to save file", Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void Not_Analysis() {
                    save_option_dialog.dismiss();
                    if (!myapp.sm_t800) {
                        s_save_bt.setVisibility(View.INVISIBLE);
                    }

                    SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd-HHmmss", Locale.ENGLISH);
                    String today = sdf.format(new Date());
                    String filename = myapp.SensorDataPath+myapp.save_option[1]+File.separator + today + ".txt";

                    if(myapp.sm_t800) {
                        System.out.println("Not_Analysis: "+filename);
                    }

                    if (sensor_analysis.Save_SensorData(filename)) {
                        s_save_bt.setVisibility(View.INVISIBLE);
                    } else {
                        util.debug_print_Toast(context, "Fail to save file", Toast.LENGTH_LONG);
                    }
                }

                @Override
                public void ETC() {
                    save_option_dialog.dismiss();
                    if (!myapp.sm_t800) {
                        s_save_bt.setVisibility(View.INVISIBLE);
                    }

                    SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd-HHmmss", Locale.ENGLISH);
                    String today = sdf.format(new Date());
                    String filename = myapp.SensorDataPath+myapp.save_option[2]+File.separator + today + ".txt";

                    if(myapp.sm_t800) {
                        System.out.println("ETC: "+filename);
                    }

                    if (sensor_analysis.Save_SensorData(filename)) {
                        s_save_bt.setVisibility(View.INVISIBLE);
                    } else {
                        util.debug_print_Toast(context, "Fail to save file", Toast.LENGTH_LONG);
                    }
                }
            });

            final Window window = save_option_dialog.getWindow();
            // The dialog takes a quarter of the screen width and half its height, centred.
            window.setLayout((int) (myapp.width * 0.25f), (int) (myapp.height * 0.5f));
            window.setGravity(Gravity.CENTER);
            save_option_dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * SensorLine.txt is reset before the panel is inflated and handed over, so each browsing
     * session starts a fresh table.
     */
    private void Set_ViewALl_Play_View() {
        try {
            Save_SensorLine_Info();
            view_all_play_view = Show_ViewALl_Play_View();
            mListner.Set_ViewALl_Play_View(view_all_play_view);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one row for the current file: the name without extension, detection count and times,
     * launch and direction from hitdata, then in and out speeds, distances and the out distance
     * difference. A null hitdata throws, and the row is skipped.
     */
    private void Save_SensorLine_File() {
        try {
            BufferedWriter buff;
            buff = new BufferedWriter(new FileWriter(sensorline_file, true));

            // shot_001.txt becomes shot_001.
            String d = check_files.get(check_file_shot).substring(0, check_files.get(check_file_shot).lastIndexOf(".")) + " ";

            d += sensor_analysis.lendata + " ";
            d += fmt_2.format(sensor_analysis.detect_time) + " ";
            d += fmt_2.format(sensor_analysis.interval_time) + " ";
            d += fmt_2.format(myapp.hitdata.ball_launch) + " ";
            d += fmt_2.format(myapp.hitdata.ball_direction) + " ";
            d += fmt_2.format(sensor_analysis.first_ball_spd) + " ";
            d += fmt_2.format(sensor_analysis.detet_distance) + " ";
            d += fmt_2.format(sensor_analysis.out_ball_spd) + " ";
            d += fmt_2.format(sensor_analysis.out_speed) + " ";
            d += fmt_2.format(sensor_analysis.out_distance) + " ";
            d += fmt_2.format(sensor_analysis.out_distance_2) + " ";
            d += fmt_2.format((sensor_analysis.out_distance - sensor_analysis.out_distance_2)) + " ";

            buff.write(d);
            buff.newLine();
            buff.flush();
            buff.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Deletes and recreates SensorLine.txt in the browsed folder, then writes the header naming
     * the thirteen columns that Save_SensorLine_File fills.
     */
    private void Save_SensorLine_Info() {
        try {
            sensorline_file = new File(Current_Opend_dir, "SensorLine.txt");
            util.Debug_print("Set_ViewALl_Play_View: "+sensorline_file.toString());
            if (!sensorline_file.exists()) {
                sensorline_file.createNewFile();
            } else {
                sensorline_file.delete();
                sensorline_file.createNewFile();
            }

            BufferedWriter buff;
            buff = new BufferedWriter(new FileWriter(sensorline_file, true));

            String title = "File Lendata Detect_T Interval_T Launch B_Dir In_spd In_dist Out_spd Out_spd2 Out_dist1 Out_dist2 Out_diff";
            buff.write(title);
            buff.newLine();
            buff.flush();
            buff.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Saves folder and index for a later resume and clears the browsing flags; removing the panel
     * is left to the host.
     */
    public void remove_AllplayView() {
        try {
            SharedPreferences myPrefs = context.getSharedPreferences("Continue_ViewALL", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putString("opened_folder", Current_Opend_dir);
            editor.putInt("opened_shot", check_file_shot);
            editor.apply();

            ViewALL_Auto = false;
            View_ALL = false;
            data_open_bt.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs after a browsed shot's playback ends. In auto mode, or past the first file, the current
     * shot is shown again; at index 0 in manual mode the panel shows 0/N and the index becomes -1,
     * so Next moves to 0 and Prev wraps to the last file.
     */
    @SuppressLint("SetTextI18n")
    public void ViewALl_Play_View_Finish() {
        try {
            if (ViewALL_Auto) {
                viewAll_shot(check_file_shot);
            } else {
                if (check_file_shot != 0) {
                    viewAll_shot(check_file_shot);
                } else {
                    va_fname_tv.setText("");
                    va_current_tv.setText("0/" + check_files.size());
                    va_bt_1.setText("Exit");
                    va_bt_2.setVisibility(View.VISIBLE);
                    va_bt_2.setText("Prev");
                    va_bt_3.setText("Next");
                    check_file_shot = -1;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows file number shot, saves the position, looks up the real value and loads the file. It
     * stores check_file_shot, which each caller here also passes as shot.
     */
    @SuppressLint("SetTextI18n")
    private void viewAll_shot(int shot) {
        try {

            if(delete_bt.getVisibility() == View.GONE) {
                delete_bt.setVisibility(View.VISIBLE);
            }

            va_fname_tv.setText(check_files.get(shot));

            String shot_txt = shot+1+"/"+check_files.size();
            va_current_tv.setText(shot_txt);

            if (ViewALL_Auto) {
                va_bt_1.setText("Pause");
                va_bt_2.setVisibility(View.GONE);
                va_bt_3.setText("Exit");
            } else {
                va_bt_1.setText("Exit");
                va_bt_2.setVisibility(View.VISIBLE);
                va_bt_2.setText("Prev");
                va_bt_3.setText("Next");
            }

            SharedPreferences myPrefs = context.getSharedPreferences("Continue_ViewALL", Context.MODE_PRIVATE);
            SharedPreferences.Editor editor = myPrefs.edit();
            editor.putString("opened_folder", Current_Opend_dir);
            editor.putInt("opened_shot", check_file_shot);
            editor.apply();

            String data_path = Current_Opend_dir + File.separator + check_files.get(shot);
            System.out.println("viewAll_shot: "+data_path);

            // The first sheet row whose column 0 occurs in the file name supplies column 7 as
            // real_distance.
            if(real_data != null) {
                for(int r=0; r<real_data.size(); r++){
                    if(check_files.get(shot).contains(real_data.get(r).get(0))) {
                        real_distance = Float.parseFloat(real_data.get(r).get(7));
                        break;
                    }
                }
                util.Debug_print("real_distance: "+real_distance);
            }

            read_Sensor_Data(data_path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Inflates the browsing panel and wires its name label, check box, delete button and three
     * mode-dependent buttons; the handlers move check_file_shot and call viewAll_shot.
     */
    private View Show_ViewALl_Play_View() {
        View va_view = inflater.inflate(R.layout.viewall_layout, null);
        try {
            va_fname_tv = va_view.findViewById(R.id.va_fname_tv);
            fontutil.setFontSize(va_fname_tv, 24.f);
            va_fname_tv.setTextColor(Color.WHITE);
            va_fname_tv.setShadowLayer(4f, 0, 0, Color.BLACK);
            va_fname_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the name reloads the current file.
                    viewAll_shot(check_file_shot);
                }
            });

            CheckBox sensor_check_cb = va_view.findViewById(R.id.checkBox);
            sensor_check_cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    // The check box drives sensor_check, which is cleared below each time the
                    // panel is built.
                    myapp.sensor_check = compoundButton.isChecked();
                }
            });
            myapp.sensor_check = false;
            va_current_tv = va_view.findViewById(R.id.va_current_tv);
            fontutil.setFontSize(va_current_tv, 22.f);
            va_current_tv.setTextColor(Color.WHITE);
            va_current_tv.setShadowLayer(4f, 0, 0, Color.BLACK);


            delete_bt = va_view.findViewById(R.id.del_bt);
            fontutil.setFontSize(delete_bt, 22.f);
            delete_bt.setTextColor(Color.WHITE);
            delete_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Deletes the current file and steps the index back, so Next reaches the file
                    // that followed: deleting index 3 of 10 leaves 9 files, shows 3/9, and Next
                    // goes to index 3, formerly index 4. The button stays hidden until another
                    // file is shown.
                    File file = new File(Current_Opend_dir+File.separator+check_files.get(check_file_shot));
                    if (file.delete()) {
                        delete_bt.setVisibility(View.GONE);
                        System.out.println("delete: " + check_files.get(check_file_shot));
                        check_files.remove(check_file_shot);
                        check_file_shot--;

                        String shot_txt = check_file_shot+1+"/"+check_files.size();
                        va_current_tv.setText(shot_txt);
                    }
                }
            });
            delete_bt.setVisibility(View.GONE);

            va_bt_1 = va_view.findViewById(R.id.va_bt_1);
            fontutil.setFontSize(va_bt_1, 22.f);
            va_bt_1.setTextColor(Color.WHITE);
            va_bt_1.setOnClickListener(new View.OnClickListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onClick(View view) {

                    // In auto mode the button pauses and saves the position, or resumes by
                    // advancing one file at once. In manual mode it is Exit: it saves the
                    // position, clears sensor_check and asks the host to remove the panel.
                    if (ViewALL_Auto) {
                        view_auto_pause = !view_auto_pause;
                        if (view_auto_pause) {
                            va_bt_1.setText("Resume");

                            SharedPreferences myPrefs = context.getSharedPreferences("Continue_ViewALL", Context.MODE_PRIVATE);
                            SharedPreferences.Editor editor = myPrefs.edit();
                            editor.putString("opened_folder", Current_Opend_dir);
                            editor.putInt("opened_shot", check_file_shot);
                            editor.apply();

                        } else {
                            va_bt_1.setText("Pause");

                            check_file_shot++;
                            if (check_file_shot >= check_files.size()) {
                                View_ALL = false;
                                data_open_bt.setVisibility(View.VISIBLE);
                                mListner.removeView(view_all_play_view);
                                view_all_play_view = null;
                            } else {
                                viewAll_shot(check_file_shot);
                            }
                        }


                    } else {
                        SharedPreferences myPrefs = context.getSharedPreferences("Continue_ViewALL", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = myPrefs.edit();
                        editor.putString("opened_folder", Current_Opend_dir);
                        editor.putInt("opened_shot", check_file_shot);
                        editor.apply();

                        View_ALL = false;
                        myapp.sensor_check = false;
                        data_open_bt.setVisibility(View.VISIBLE);
                        mListner.removeView(view_all_play_view);
                    }

                }
            });

            va_bt_2 = va_view.findViewById(R.id.va_bt_2);
            fontutil.setFontSize(va_bt_2, 22.f);
            va_bt_2.setTextColor(Color.WHITE);
            va_bt_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    if (View_ALL) {
                        if (!mRenderer.isPlaying) {
                            // Prev wraps from the first file to the last; while a shot is playing
                            // it stops playback and refreshes player and raw rows instead.
                            check_file_shot--;
                            if (check_file_shot < 0) {
                                check_file_shot = check_files.size() - 1;
                            }
                            viewAll_shot(check_file_shot);
                        } else {
                            mRenderer.stopPlaying();
                            mListner.setCurrentPlayer();
                            if (myapp.sensor_debug) {
                                if (sensor_adapter != null) {
                                    sensor_adapter.setData(sensor_analysis.low_raw, sensor_analysis.high_raw);
                                }
                            }
                        }
                    }
                }
            });

            va_bt_3 = va_view.findViewById(R.id.va_bt_3);
            fontutil.setFontSize(va_bt_3, 22.f);
            va_bt_3.setTextColor(Color.WHITE);
            va_bt_3.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // In auto mode this button is Exit; in manual mode it is Next, wrapping from
                    // the last file to 0, or it stops playback like Prev.
                    if (ViewALL_Auto) {
                        data_open_bt.setVisibility(View.VISIBLE);
                        mListner.removeView(view_all_play_view);
                        ViewALL_Auto = false;
                        view_all_play_view = null;

                    } else {
                        if (View_ALL) {
                            if (!mRenderer.isPlaying) {
                                check_file_shot++;
                                if (check_file_shot >= check_files.size()) {
                                    check_file_shot = 0;
                                }
                                viewAll_shot(check_file_shot);
                            } else {
                                mRenderer.stopPlaying();
                                mListner.setCurrentPlayer();
                                if (myapp.sensor_debug) {
                                    if (sensor_adapter != null) {
                                        sensor_adapter.setData(sensor_analysis.low_raw, sensor_analysis.high_raw);
                                    }
                                }
                            }

                        }
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
        return va_view;
    }

    /**
     * Builds the sheet panel: header row, hit count, error summary for distance sheets and a
     * sortable list. Tapping a row replays its file; the recalculate button reruns analysis for
     * every row.
     */
    @SuppressLint("SetTextI18n")
    private View view_SheetView(ArrayList<String> sheet_title_data, final ArrayList<ArrayList<String>> data_set) {
        View sv = this.inflater.inflate(R.layout.sheet_analysis_layout, null, false);
        try {

            RelativeLayout show_sheet_rl = sv.findViewById(R.id.sheet_show_rl);
            final RelativeLayout hide_sheet_rl = sv.findViewById(R.id.sheet_hide_rl);
            final TextView real_dist_tv = sv.findViewById(R.id.real_dist_tv);
            fontutil.setFontSize(real_dist_tv, 26.f);
            real_dist_tv.setTextColor(Color.WHITE);
            show_sheet_rl.setVisibility(View.VISIBLE);
            hide_sheet_rl.setVisibility(View.GONE);

            Button reculculate_bt = sv.findViewById(R.id.reculculate_bt);
            fontutil.setFontSize(reculculate_bt, 26f);
            reculculate_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // The file list is rebuilt from the adapter's rows in their current order,
                    // each being column 0 plus .txt in the last opened folder.
                    ArrayList<ArrayList<String>> real_sheet = sheetAdapter.get_Sheetdata();
                    check_files = new ArrayList<>();
                    for(int r=0; r<real_sheet.size(); r++) {
                        check_files.add(real_sheet.get(r).get(0) + ".txt");
                    }

                    SharedPreferences myPrefs = context.getSharedPreferences("Opened_Dir", Context.MODE_PRIVATE);
                    Current_Opend_dir = myPrefs.getString("opened_dir", myapp.SensorDataPath);

                    if(Current_Opend_dir.contains("Field_Test")) {
                        field_test = true;
                        File file = new File(Current_Opend_dir, "Real_Distance_Sheet.txt");
                        real_data = read_Sheet_Data_2(file.toString());
                        // A missing real sheet stops the run before any file is read.
                        if(real_data == null) {
                            return;
                        }
                    }

                    if(Current_Opend_dir.contains("Height_Test")) {
                        height_test = true;
                        File file = new File(Current_Opend_dir, "Real_Height_Sheet.txt");
                        real_data = read_Sheet_Data_2(file.toString());
                        if(real_data == null) {
                            return;
                        }
                    }

                    // Recalculation starts at the first row.
                    check_file_shot = 0;
                    Re_Culculate_Shot_Data();
                }
            });

            final TextView shots_num_tv = sv.findViewById(R.id.shots_num_tv);
            fontutil.setFontSize(shots_num_tv, 26.f);
            shots_num_tv.setTextColor(Color.WHITE);
            shots_num_tv.setText("Hits: "+data_set.size());

            error_num_tv = sv.findViewById(R.id.error_num_tv);
            fontutil.setFontSize(error_num_tv, 24.f);
            error_num_tv.setTextColor(Color.WHITE);

            // For distance sheets each row's difference (column 8) is binned relative to its real
            // distance (column 7): over 30%, over 20%, over 10%, or good. A real 100 with
            // difference -25 lands in the 20% bin.
            if(real_sheet.equals("Distance")) {
                int good = 0;
                int error = 0;
                int error_20 = 0;
                int error_30 = 0;

                for(int i=0; i<data_set.size(); i++) {
                    float real_distance = Float.parseFloat(data_set.get(i).get(7));
                    float difference = Float.parseFloat(data_set.get(i).get(8));
                    if(Math.abs(difference) > (real_distance * 0.3)) {
                        error_30 ++;
                    } else if(Math.abs(difference) > (real_distance * 0.2)) {
                        error_20 ++;
                    } else if(Math.abs(difference) > (real_distance * 0.1)) {
                        error ++;
                    } else {
                        good ++;
                    }
                }
                // Shares are out of all rows: 8 good rows of 10 print as 8 (80%).
                String txt = "±10%: "+good+" ("+fmt_1.format(good/(float)data_set.size()*100.)+"%) | >±10%: "+error+" ("+fmt_1.format(error/(float)data_set.size()*100.)+"%) | >±20%: "+error_20+" | >±30%: "+error_30;
                error_num_tv.setText(txt);
            } else {
                error_num_tv.setVisibility(View.GONE);
            }


            // Nine header views, found below by the ids sheet_tv_1 to sheet_tv_9; each tag holds
            // its column index for sorting.
            final TextView[] title_tv = new TextView[9];

            sheet_lv = sv.findViewById(R.id.sheet_lv);
            sheetAdapter = new Sheet_Adapter(context, data_set, real_sheet);
            sheet_lv.setAdapter(sheetAdapter);

            sheetAdapter.setOnSheetAdapterListner(new Sheet_Adapter.SheetAdapterListner() {
                @Override
                public void shoot_the_ball(String f_name, float ChipperWa_dist, float real_dist) {
                    // A row tap collapses the sheet, shows real against computed carry, lets the
                    // host prepare and then loads the row's file from the sheet folder.
                    try {
                        real_distance = real_dist;
                        sheet_view_hide = true;

                        show_sheet_rl.setVisibility(View.GONE);
                        hide_sheet_rl.setVisibility(View.VISIBLE);
                        String txt = "Real: "+real_distance + "   ChipperWa: " +fmt_1.format(ChipperWa_dist);
                        real_dist_tv.setText(txt);

                        String r_f = Sheet_Folder +File.separator+f_name+".txt";
                        util.Debug_print("shoot_the_ball: "+r_f);

                        myapp.sensor_check = false;
                        mListner.shoot_the_ball();
                        read_Sensor_Data(r_f);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @SuppressLint("SetTextI18n")
                @Override
                public void sort_key(int sort_no, boolean up) {
                    // Headers are reset, blanking the last two for sheets other than Distance,
                    // then the sorted column gets < or > for its direction.
                    for(int i=0; i<title_tv.length; i++) {
                        if(real_sheet.equals("Distance")) {
                            title_tv[i].setText(sheet_title_data.get(i));
                        } else {
                            if(i < (title_tv.length - 2)) {
                                title_tv[i].setText(sheet_title_data.get(i));
                            } else {
                                title_tv[i].setText("");
                            }
                        }
                    }
                    if(up) {
                        title_tv[sort_no].setText(sheet_title_data.get(sort_no) + " < ");
                    } else {
                        title_tv[sort_no].setText(sheet_title_data.get(sort_no) + " > ");
                    }
                }
            });

            ImageView close_sheet_iv = sv.findViewById(R.id.close_iv);
            close_sheet_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing asks the host to remove the panel and drops the reference.
                    mListner.removeView_sheet_view(sheet_view);
                    sheet_view = null;
                }
            });
            ImageView hide_iv = sv.findViewById(R.id.hide_iv);
            hide_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Collapsing also blocks Data_Open through sheet_view_hide.
                    sheet_view_hide = true;
                    show_sheet_rl.setVisibility(View.GONE);
                    hide_sheet_rl.setVisibility(View.VISIBLE);
                }
            });

            ImageView show_iv = sv.findViewById(R.id.show_iv);
            show_iv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // Expanding re-enables sensor_check and lets the host show the sheet again.
                    myapp.sensor_check = true;
                    util.Debug_print("myapp.sensor_check: "+myapp.sensor_check);

                    sheet_view_hide = false;
                    show_sheet_rl.setVisibility(View.VISIBLE);
                    hide_sheet_rl.setVisibility(View.GONE);
                    mListner.show_Sheet_View();
                }
            });

            for (int sheet_title_num = 0; sheet_title_num < title_tv.length; sheet_title_num++) {
                // Ids are resolved by name at runtime from the app package's resources.
                int resource_id = context.getResources().getIdentifier("sheet_tv_" + (sheet_title_num + 1), "id", context.getPackageName());
                title_tv[sheet_title_num] = sv.findViewById(resource_id);
                fontutil.setFontSize(title_tv[sheet_title_num], 24.f);
                title_tv[sheet_title_num].setTextColor(Color.WHITE);
                title_tv[sheet_title_num].setTag(sheet_title_num);
                if(real_sheet.equals("Distance")) {
                    title_tv[sheet_title_num].setText(sheet_title_data.get(sheet_title_num));
                } else if(real_sheet.equals("Height")) {
                    title_tv[sheet_title_num].setText(sheet_title_data.get(sheet_title_num));
                } else {
                    // Sheets named neither Distance nor Height show only the first seven headers.
                    if (sheet_title_num < (title_tv.length - 2)) {
                        title_tv[sheet_title_num].setText(sheet_title_data.get(sheet_title_num));
                    } else {
                        title_tv[sheet_title_num].setText("");
                    }
                }
                title_tv[sheet_title_num].setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        int sort_key = (Integer) view.getTag();
                        sheetAdapter.Sort_Data(sort_key);
                    }
                });
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        return sv;
    }


    /**
     * Starts a recalculation run: recreates the output file with its header, then a 100 ms timer
     * starts shot check_file_shot. Each shot's End_Task schedules the next one, so shots run one
     * at a time.
     */
    protected void Re_Culculate_Shot_Data() {
        try {
            // height_test overrides field_test; with neither, the sensor check name is used.
            String rdm = field_test ? "Real_Distance_Sheet_recalculated.txt" : "SensorCheck_Sheet_recalculated.txt";
            rdm = height_test ? "Real_Height_Sheet_recalcalated.txt" : rdm ;

            try {
                reculculate_file = new File(Current_Opend_dir, rdm);

                if (!reculculate_file.exists()) {
                    reculculate_file.createNewFile();
                } else {
                    reculculate_file.delete();
                    reculculate_file.createNewFile();
                }

                util.Debug_print("Re_Culculate_Shot_Data: "+reculculate_file.toString());

                BufferedWriter buff = new BufferedWriter(new FileWriter(reculculate_file, true));
                String txt = "";
                // Real and Diff columns appear only for field tests, matching the rows of
                // Re_Culculate_Save_Result.
                txt += field_test ? "File Detect B_spd C_spd Launch B_Dir Carry "+"Real Diff " : "File Detect B_spd C_spd Launch B_Dir Carry ";
                txt += "L_num L_ball L_club H_num H_ball H_club B_pos L_hig H_hig ";
                txt += "Smash_F Smash_D Sensor_D ";
                txt += "C_spd O_spd B_spd ";
                buff.write(txt);
                buff.newLine();
                buff.flush();
                buff.close();

            } catch (Exception e) {
                e.printStackTrace();
            }

            CountDownTimer mCountDownTimer = new CountDownTimer(100, 100) {
                public void onFinish() {
                    Re_Culculate_Shot(check_file_shot);
                }

                @Override
                public void onTick(long millisUntilFinished) {
                }
            };
            mCountDownTimer.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Highlights the shot's row, scrolls so it sits ten rows below the top via the list's message
     * queue, and loads its file.
     */
    private void Re_Culculate_Shot(final int shot) {
        try {
            sheetAdapter.set_Current_Position(shot);

            sheet_lv.post(new Runnable() {
                @Override
                public void run() {
                    sheet_lv.smoothScrollToPositionFromTop(shot-10, 0, 0);
                    sheetAdapter.notifyDataSetChanged();
                }
            });

            String data_file = Current_Opend_dir +File.separator+check_files.get(shot);
            Re_Culculate_read_Sensor_Data(data_file);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads a shot file into a new sensor_data for recalculation and hands it to
     * Re_Culculate_SensorData_Analysis instead of to the host.
     */
    private void Re_Culculate_read_Sensor_Data(String f_name) {
        InputStream input = null;
        try {
            input = new FileInputStream(f_name);
            String file = f_name.split("/")[f_name.split("/").length-1];
            if(myapp.sm_t800) {
                System.out.println("file: "+file);
            }

            if (input != null) {
                myapp.sensor_data = new SensorData();
                InputStreamReader inputreader = new InputStreamReader(input);
                BufferedReader buffreader = new BufferedReader(inputreader);
                String line;

                do {
                    line = buffreader.readLine();
                    if (line != null) {
                        line = line.trim();
                        if (line.startsWith("SPD:")) {
                            String[] words = line.split("\\s+");
                            sensor_analysis.lendata = Integer.parseInt(words[0].split(":")[1]);
                            sensor_analysis.scan_time = Integer.parseInt(words[1]);
                        } else if (line.startsWith("L=<")) {
                            // Already trimmed at the top of the loop, as in read_Sensor_Data.
                            myapp.sensor_data.RawData.add(line);
                        } else if (line.startsWith("#")) {
                            // a comment line ends the reading
                            line = null;
                        }
                    }

                } while (line != null);
                input.close();
            }

            if (sensor_analysis.lendata > 0 && myapp.sensor_data.RawData.size() > 0) {
                Re_Culculate_SensorData_Analysis(file, false);

            } else {
                util.debug_print_Toast(context, "No Data!!!!!!!!!", Toast.LENGTH_LONG);
            }

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception ignored) {}
            }
        }
    }

    /**
     * Runs SensorAnalysisTask on the shared thread pool. On End_Task the result becomes
     * myapp.hitdata; with a hit and dae_loading_done set, carry is computed, the row and output
     * file are updated, and the next shot starts after 100 ms. Otherwise no timer is set, and the
     * run ends at this shot.
     */
    private void Re_Culculate_SensorData_Analysis(String f_name, boolean test) {
        try {
            util.Debug_print("Re_Culculate_SensorData_Analysis: "+f_name);
            String hit_area = myapp.player.get(0).hit_area;
            final SensorAnalysisTask mSensorAnalysisTask = new SensorAnalysisTask(context, sensor_analysis, f_name, hit_area);

            mSensorAnalysisTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            mSensorAnalysisTask.setOnSensorAnalysisTaskListner(new SensorAnalysisTask.SensorAnalysisTaskListner() {
                @Override
                public void End_Task() {
                    // get() returns the finished task's hit; a failure leaves hitdata null, which
                    // ends the run.
                    try {
                        myapp.hitdata = mSensorAnalysisTask.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                        myapp.hitdata = null;
                    }
                    if (myapp.hitdata != null && myapp.dae_loading_done) {
                        if(myapp.sm_t800) {
                            System.out.println(" ");
                            System.out.println("FlightScope myapp.hitdata: ");
                            System.out.println("ball_speed: "+fmt_1.format(myapp.hitdata.ball_speed)+"m/s");
                            System.out.println("ball_launch: "+fmt_1.format(myapp.hitdata.ball_launch)+"°");
                            System.out.println("ball_direction: "+fmt_1.format(myapp.hitdata.ball_direction)+"°");
                            System.out.println("club_speed: "+fmt_1.format(myapp.hitdata.club_speed)+"m/s");
                            System.out.println("club_direction: "+fmt_1.format(myapp.hitdata.club_direction)+"°");
                            System.out.println(" ");
                        }

                        // Carry comes from the renderer for the new hitdata; row columns 2 to 6
                        // take speeds, launch, direction and carry, and column 8 the difference to
                        // column 7: carry 52.3 against real 50 gives 2.3.
                        float Carry_distance = mRenderer.Carry_HittheBall();
                        ArrayList<String> data = sheetAdapter.get_Sheet_Data(check_file_shot);

                        data.set(2, fmt_1.format(myapp.hitdata.ball_speed));
                        data.set(3, fmt_1.format(myapp.hitdata.club_speed));
                        data.set(4, fmt_1.format(myapp.hitdata.ball_launch));
                        data.set(5, fmt_1.format(myapp.hitdata.ball_direction));
                        data.set(6, fmt_1.format(Carry_distance));
                        float real_distance = Float.parseFloat(data.get(7));
                        data.set(8, fmt_1.format(Carry_distance - real_distance));

                        Re_Culculate_Save_Result(Carry_distance, real_distance);

                        sheetAdapter.set_Re_Culcu_Data(check_file_shot, data);

                        CountDownTimer mCountDownTimer = new CountDownTimer(100, 100) {
                            public void onFinish() {
                                // After the last shot the highlight is cleared, field_test is
                                // reset, and the summary is rebuilt from the adapter's bin counts
                                // as shares of all files.
                                check_file_shot++;
                                if (check_file_shot >= check_files.size()) {
                                    sheetAdapter.set_Current_Position(-1);
                                    util.debug_print_Toast(context, "Finish Re Caluculate!!!", Toast.LENGTH_LONG);
                                    field_test = false;

                                    int[] check = sheetAdapter.get_check_num();
                                    String txt = "±10%: "+check[0]+" ("+fmt_1.format(check[0]/(float)check_files.size()*100.)+"%) | >±10%: "+check[1]+" ("+fmt_1.format(check[1]/(float)check_files.size()*100.)+"%) | >±20%: "+check[2]+" | >±30%: "+check[3];
                                    error_num_tv.setText(txt);

                                } else {
                                    Re_Culculate_Shot(check_file_shot);
                                }
                            }

                            @Override
                            public void onTick(long millisUntilFinished) {
                            }
                        };
                        mCountDownTimer.start();
                    }
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Appends one recalculated row in the header's order: name, detection count, hit values,
     * carry, the real pair for field tests, then low and high detection counts, lengths, ball
     * position, heights, smash values and speeds. Needs both low_raw and high_raw.
     */
    private void Re_Culculate_Save_Result(float Carry_distance, float real_distance) {
        try {
            util.Debug_print("Re_Culculate_Save_Result: "+reculculate_file.toString());

            BufferedWriter buff = new BufferedWriter(new FileWriter(reculculate_file, true));
            String d = check_files.get(check_file_shot).substring(0, check_files.get(check_file_shot).lastIndexOf(".")) + " ";

            d += sensor_analysis.lendata + " ";
            d += fmt_2.format(myapp.hitdata.ball_speed) + " ";
            d += fmt_1.format(myapp.hitdata.club_speed) + " ";
            d += fmt_1.format(myapp.hitdata.ball_launch) + " ";
            d += fmt_1.format(myapp.hitdata.ball_direction) + " ";
            d += fmt_1.format(Carry_distance) + " ";
            if(field_test) {
                d += fmt_1.format(real_distance) + " ";
                d += fmt_1.format(Carry_distance - real_distance) + " ";
            }
            // Total detections summed over the v_detects entries: sizes 3, 0 and 5 give 8.
            int b_l_length = 0;
            for(int i=0; i< sensor_analysis.low_raw.v_detects.size(); i++) {
                b_l_length += sensor_analysis.low_raw.v_detects.get(i).size();
            }
            d += b_l_length + " ";
            d += sensor_analysis.b_l_length + " ";
            d += sensor_analysis.c_l_length + " ";

            int b_h_length = 0;
            for(int i=0; i< sensor_analysis.high_raw.v_detects.size(); i++) {
                b_h_length += sensor_analysis.high_raw.v_detects.get(i).size();
            }

            d += b_h_length + " ";
            d += sensor_analysis.b_h_length + " ";
            d += sensor_analysis.c_h_length + " ";
            d += sensor_analysis.b_pos + " ";
            d += sensor_analysis.b_l_hig + " ";
            d += sensor_analysis.b_h_hig + " ";
            d += fmt_3.format(myapp.smash_factor) + " ";
            d += fmt_1.format(sensor_analysis.smash_degree) + " ";
            d += fmt_1.format(sensor_analysis.sensor_degree) + " ";
            d += fmt_2.format(sensor_analysis.center_ball_spd) + " ";
            d += fmt_2.format(sensor_analysis.out_ball_spd) + " ";
            d += fmt_2.format(sensor_analysis.beam_ball_spd) + " ";

            buff.write(d);
            buff.newLine();
            buff.flush();
            buff.close();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens manual shot entry. lendata is zeroed so Trajectory_Info shows the entered values; on
     * confirm a new HitData is built, club speed is derived, the host refreshes and the renderer
     * plays.
     */
    private void set_Test_Shot() {
        try {

            sensor_analysis.lendata = 0;
            myapp.test_shot = true;

            final Test_Hit_Dialog test_hit_dialog = new Test_Hit_Dialog(context);

            test_hit_dialog.setOnTest_Hit_DialogListner(new Test_Hit_Dialog.Test_Hit_DialogListner() {
                @Override
                public void shot_ball(float ball_speed, float ball_launch, float ball_direction, float club_direction) {
                    test_hit_dialog.dismiss();
                    myapp.hitdata = new HitData();
                    myapp.hitdata.ball_speed = ball_speed;
                    myapp.hitdata.ball_launch = ball_launch;
                    myapp.hitdata.ball_direction = ball_direction;
                    myapp.hitdata.club_direction = club_direction;
                    // Club speed is ball speed over a smash factor derived from launch: 40 m/s
                    // with a factor of 1.25 gives 32 m/s.
                    myapp.hitdata.club_speed = myapp.hitdata.ball_speed / util.get_smash_factor_use_Launch(myapp.hitdata.ball_launch);

                    mListner.setHitInformation();
                    mRenderer.HittheBall();
                }
            });

            final Window window = test_hit_dialog.getWindow();
            window.setLayout((int) (myapp.width * 0.34f), (int) (myapp.height * 0.65f));
            // Placed at the top right, about a third of the screen wide and two thirds high.
            window.setGravity(Gravity.TOP | Gravity.END);

            test_hit_dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void test_Shot() {
        mListner.testShot();
    }

    /**
     * fps_tv must exist, so Debug_Layout_View has to run first.
     */
    @SuppressLint("SetTextI18n")
    public void setFPS(final int fps) {
        fps_tv.setText("fps: " + fps);
    }

    /**
     * Refreshes the raw list from another analysis object's low and high data.
     */
    public void setData(Sensor_Analysis s_analysis) {
        sensor_adapter.setData(s_analysis.low_raw, s_analysis.high_raw);
    }

    /**
     * Asks for the shot's real distance; cancel and save both dismiss and notify the host, and
     * save writes the data first.
     */
    public void Real_Distance_Input(final User_Hit_Data hitData) {
        try {
            final RealDistInput_Dialog realDistInput_dialog = new RealDistInput_Dialog(context, hitData);
            realDistInput_dialog.setOnRealDistInputListner(new RealDistInput_Dialog.RealDistInputListner() {
                @Override
                public void Cancel() {
                    realDistInput_dialog.dismiss();
                    mListner.Real_Input_Done();
                }

                @Override
                public void save_Real_Distance(float real_distance) {
                    realDistInput_dialog.dismiss();
                    Save_Real_Distance_Data(hitData, real_distance);
                    mListner.Real_Input_Done();
                }
            });

            final Window window = realDistInput_dialog.getWindow();
            window.setLayout((int) (myapp.width * 0.34f), (int) (myapp.height * 0.65f));
            window.setGravity(Gravity.TOP | Gravity.END);

            realDistInput_dialog.show();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Records the shot as a timestamped analysis file plus a row in a summary sheet in the same
     * folder. It needs sensor_data, positive lendata and scan_time and at least one high
     * detection; otherwise nothing is written.
     */
    public void Save_Real_Distance_Data(User_Hit_Data hitData, float real_distance) {

        if(myapp.sensor_data == null) {
            return;
        }

        SimpleDateFormat sdf = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);
        String today = sdf.format(new Date());

        // Recording mode writes Real_Distance_Sheet.txt; otherwise the sheet name is the day's
        // yyMMdd stamp followed by _SensorCheck_Sheet.txt.
        String file = myapp.real_dist_record ? "Real_Distance_Sheet.txt" : today + "_SensorCheck_Sheet.txt";

        try {

            if (sensor_analysis.lendata > 0 && sensor_analysis.scan_time > 0 && sensor_analysis.high_raw.detect.size() > 0) {

                // The folder is chosen once per object: SensorCheck/Field_Test/<yyMMdd>_Field/
                // when recording, else SensorCheck/<yyMMdd>/. mkdir makes one level, so
                // SensorCheck must exist, and later saves reuse the folder even if the day or mode
                // changes.
                if (SensorCheck_Dir == null) {
                    SimpleDateFormat sdf_today = new SimpleDateFormat("yyMMdd", Locale.ENGLISH);
                    String today_folder = sdf_today.format(new Date());
                    if(myapp.real_dist_record) {
                        String tests_folder = myapp.SensorCheck+ File.separator+"Field_Test";
                        File tests = new File(tests_folder);
                        if (!tests.exists()) {
                            tests.mkdir();
                        }
                        SensorCheck_Dir = tests_folder + File.separator + today_folder +"_Field/";
                    } else {
                        SensorCheck_Dir = myapp.SensorCheck+ File.separator+today+File.separator;
                    }
                    System.out.println("Save_Real_Distance_Data: "+SensorCheck_Dir);
                    File file_save_forder = new File(SensorCheck_Dir);
                    if (!file_save_forder.exists()) {
                        file_save_forder.mkdir();
                    }
                }

                //------------- 분석 데이터 저장 ------------------------------
                SimpleDateFormat sdf_dir = new SimpleDateFormat("yyMMdd_HHmmss", Locale.ENGLISH);
                String todaytime = sdf_dir.format(new Date());
                String f_name = todaytime + ".txt";

                // The analysis file is named by time to the second; try-with-resources closes both
                // streams.
                File analysis_file = new File(SensorCheck_Dir+f_name);
                try (FileOutputStream f_out = new FileOutputStream(analysis_file);
                     OutputStreamWriter myOutWriter = new OutputStreamWriter(f_out)) {
                    myOutWriter.append(sensor_analysis.get_Analysis_Print(SensorCheck_Dir, file));
                }

                //------------- 리스트 하나로 ------------------------------
                try {
                    // The header is written only when the sheet is new, with Real and Diff columns
                    // only in recording mode.
                    File real_d_file = new File(SensorCheck_Dir+file);
                    if (!real_d_file.exists()) {
                        real_d_file.createNewFile();
                        BufferedWriter buff = new BufferedWriter(new FileWriter(real_d_file, true));
                        String txt = "";
                        txt += myapp.real_dist_record ? "File Detect B_spd C_spd Launch B_Dir Carry "+"Real Diff " : "File Detect B_spd C_spd Launch B_Dir Carry ";
                        txt += "L_num L_ball L_club H_num H_ball H_club B_pos L_hig H_hig ";
                        txt += "Smash_F Smash_D Sensor_D ";
                        txt += "Center_spd Out_spd Beam_spd ";
                        buff.write(txt);
                        buff.newLine();
                        buff.flush();
                        buff.close();
                    }

                    BufferedWriter buff = new BufferedWriter(new FileWriter(real_d_file, true));
                    String d = "";

                    // The row begins with the analysis file's time stamp, linking the row to its
                    // file.
                    d += todaytime + " ";
                    d += sensor_analysis.lendata + " ";
                    d += fmt_1.format(hitData.hit.ball_speed) + " ";
                    d += fmt_1.format(hitData.hit.club_speed) + " ";
                    // Launch comes from the analysis, while speeds, direction and carry come from
                    // the passed hit data.
                    d += fmt_1.format(sensor_analysis.launch_degree) + " ";
                    d += fmt_1.format(hitData.hit.ball_direction) + " ";
                    d += fmt_1.format(hitData.carry) + " ";
                    if(myapp.real_dist_record) {
                        d += fmt_1.format(real_distance) + " ";
                        d += fmt_1.format(hitData.carry - real_distance) + " ";
                    }
                    int b_l_length = 0;
                    for(int i=0; i< sensor_analysis.low_raw.v_detects.size(); i++) {
                        b_l_length += sensor_analysis.low_raw.v_detects.get(i).size();
                    }
                    d += b_l_length + " ";
                    d += sensor_analysis.b_l_length + " ";
                    d += sensor_analysis.c_l_length + " ";

                    int b_h_length = 0;
                    for(int i=0; i< sensor_analysis.high_raw.v_detects.size(); i++) {
                        b_h_length += sensor_analysis.high_raw.v_detects.get(i).size();
                    }
                    d += b_h_length + " ";
                    d += sensor_analysis.b_h_length + " ";
                    d += sensor_analysis.c_h_length + " ";
                    d += sensor_analysis.b_pos + " ";
                    d += sensor_analysis.b_l_hig + " ";
                    d += sensor_analysis.b_h_hig + " ";
                    d += fmt_3.format(myapp.smash_factor) + " ";
                    d += fmt_1.format(sensor_analysis.smash_degree) + " ";
                    d += fmt_1.format(sensor_analysis.sensor_degree) + " ";
                    d += fmt_2.format(sensor_analysis.center_ball_spd) + " ";
                    d += fmt_2.format(sensor_analysis.out_ball_spd) + " ";
                    d += fmt_2.format(sensor_analysis.beam_ball_spd) + " ";

                    buff.write(d);
                    buff.newLine();
                    buff.flush();
                    buff.close();

                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
