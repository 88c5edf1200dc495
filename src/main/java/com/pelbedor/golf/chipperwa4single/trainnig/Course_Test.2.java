package com.pelbedor.golf.chipperwa4single.trainnig;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.BaseActivity;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.debug.Make_Slope_Dialog;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.bluetooth.BluetoothLeService;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.OnSingleClickListener;
import com.pelbedor.golf.library.sensor.Sensor_Analysis;

import java.text.DecimalFormat;

public class Course_Test extends BaseActivity {


    private RelativeLayout information_rl;
    private TextView shotinfo_tv;

    private ProgressBar progressBar1;
    private View gui_view;

    private final DecimalFormat fmt_1 = new DecimalFormat("0.0");

    private LayoutInflater inflater;

    private GLES20SurfaceView mRenderer;
    private ImageView aimtarget_tv;

    private ImageView connect_chipperwa_ib;
    private LinearLayout distancenhole_sel_ll;
    private TextView distance_sel_tv;
    private TextView hole_sel_tv;
    private ImageView practice_type_iv;
    private ImageView use_narrator_iv;
    private TextView green_speed_tv;

    private ImageView landing_iv;
    private TextView landing_tv;
    private TextView distance_tv;
    private TextView tohole_tv;

    private RelativeLayout topview_area;
    private Top_View topView;
    private Contour_View contourView1;

    private RelativeLayout ready_rl;
    private TextView ready_tv;
    private View ballready_view;

    private RelativeLayout hit_information_rl;

    private ProgressDialog mLoadingDialog;

    private Myapp myapp;
    private Util util;

    private Sensor_Analysis sensor_analysis;

    private DebugPrint debugPrint;
    private View debug_layout;

    private FontUtil fontutil;

    private RelativeLayout practice_result_rl;
    private View approach_result_view;

    private int recoonect_attempt_num;

    private void DrawUI() {
        // Inflate our UI from its XML layout description.
        try {
            // sel_course == -1 takes precedence over practice_mode when choosing the layout.
            if (myapp.sel_course == -1) {
                util.Debug_print("DrawUI: myapp.sel_course == -1");
                gui_view = inflater.inflate(R.layout.simulation_drive_2, null);
            } else if (myapp.practice_mode == 1) {
                util.Debug_print("DrawUI: myapp.practice_mode == 1 " + myapp.sel_course);
                gui_view = inflater.inflate(R.layout.practice_approach, null);
            } else {
                util.Debug_print("DrawUI: myapp.practice_mode == " + myapp.practice_mode + " " + myapp.sel_course);
                gui_view = inflater.inflate(R.layout.simulation_par3, null);
            }

            Loading_Layout();

            progressBar1 = (ProgressBar) gui_view.findViewById(R.id.progressBar1);
            // The progress bar starts hidden.
            progressBar1.setVisibility(View.GONE);

            information_rl = (RelativeLayout) gui_view.findViewById(R.id.information_rl);

            if (myapp.par3_mode) {
                shotinfo_tv = (TextView) gui_view.findViewById(R.id.shotinfo_tv);

                fontutil.setFontSize(shotinfo_tv, 40);
                shotinfo_tv.setTextColor(Color.WHITE);
                shotinfo_tv.setShadowLayer(4f, 0, 0, Color.BLACK);


                // The shot counter is zero-based and is shown one-based as an ordinal, taken from
                // the first player only.
                String s = util.ordinal(myapp.player.get(0).shot + 1) + " " + getString(R.string.shot_str);
                shotinfo_tv.setText(s);

                shotinfo_tv.setVisibility(View.VISIBLE);

            }

            practice_result_rl = (RelativeLayout) gui_view.findViewById(R.id.practice_result_rl);
            approach_result_view = set_approach_result_View();
            RelativeLayout.LayoutParams arsult_rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            arsult_rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            practice_result_rl.addView(approach_result_view, arsult_rlp);

            // Loop mode refreshes the approach map only after the result view is attached. If
            // DrawUI already runs on the UI thread, runOnUiThread runs this at once; otherwise it
            // is queued.
            if (myapp.practice_repeat_mode == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        update_ApproachMapView();
                    }
                });

            }

            hit_information_rl = (RelativeLayout) gui_view.findViewById(R.id.hit_information_rl);
            Hit_Information_Layout();

            Ready_Layout();

            set_Ball_Layout();


            // The aim-target button is wired only when a course is selected and the hit mode is
            // not Approach.
            if (!myapp.hit_mode.equals("Approach") && myapp.sel_course != -1) {
                aimtarget_tv = (ImageView) gui_view.findViewById(R.id.aimtarget_tv);
                aimtarget_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        myapp.target_hole_mode = !myapp.target_hole_mode;
                        SharedPreferences Target_Hole_Mode_info = getSharedPreferences("Target_Hole_Mode", MODE_PRIVATE);
                        SharedPreferences.Editor Target_Hole_Mode_editor = Target_Hole_Mode_info.edit();
                        Target_Hole_Mode_editor.putBoolean("target_hole_mode", myapp.target_hole_mode);
                        Target_Hole_Mode_editor.apply();
                        // The icon is set from target_hole_mode both after each toggle and at
                        // setup, so it always matches the saved value.
                        if (myapp.target_hole_mode) {
                            aimtarget_tv.setImageResource(R.drawable.target_hole);
                        } else {
                            aimtarget_tv.setImageResource(R.drawable.target_ball);
                        }

                        change_Aim_Mode();
                    }
                });
                if (myapp.target_hole_mode) {
                    aimtarget_tv.setImageResource(R.drawable.target_hole);
                } else {
                    aimtarget_tv.setImageResource(R.drawable.target_ball);
                }
            }

            LinearLayout distance_ll = (LinearLayout) gui_view.findViewById(R.id.distance_ll);
            RelativeLayout.LayoutParams dst_lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // -1 is RelativeLayout.TRUE.
            dst_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            // The top margin is 5% of the screen height, for example 54 pixels for a height of
            // 1080.
            dst_lp.topMargin = (int) (myapp.height * 0.05);
            distance_ll.setLayoutParams(dst_lp);

            ImageView holeflag_iv = (ImageView) gui_view.findViewById(R.id.holeflag_iv);
            // The flag icon is a square of 10% of the screen height, for example 108x108 pixels
            // for a height of 1080.
            int p = (int) (myapp.height * 0.1);
            holeflag_iv.setLayoutParams(new LinearLayout.LayoutParams(p, p));

            distance_tv = (TextView) gui_view.findViewById(R.id.distance_tv);
            fontutil.setFontSize(distance_tv, 62);
            distance_tv.setTextColor(Color.YELLOW);
            distance_tv.setShadowLayer(6f, 0, 0, Color.BLACK);
            // Distance is kept in meters and shown to one decimal. For example, 12.34 shows as
            // "12.3m", or as the yard conversion followed by "y".
            if (myapp.use_meter_unit) {
                distance_tv.setText(fmt_1.format(myapp.distance) + "m");
            } else {
                distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");
            }
            distance_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The unit choice is saved before the display is redrawn in the new unit.
                    myapp.use_meter_unit = !myapp.use_meter_unit;
                    SharedPreferences Use_Distance_Unit = getSharedPreferences("Use_Distance_Unit", MODE_PRIVATE);
                    SharedPreferences.Editor Use_Distance_Unit_editor = Use_Distance_Unit.edit();
                    Use_Distance_Unit_editor.putBoolean("use_meter_unit", myapp.use_meter_unit);
                    Use_Distance_Unit_editor.apply();

                    ReDraw_Unit();
                }
            });

            tohole_tv = (TextView) gui_view.findViewById(R.id.tohole_tv);
            fontutil.setFontSize(tohole_tv, 46);
            tohole_tv.setTextColor(Color.WHITE);
            tohole_tv.setShadowLayer(4f, 0, 0, Color.BLACK);

            // The slope dialog is available only on sm_t800, with no course selected, in Putting
            // mode.
            if (myapp.sm_t800 && myapp.sel_course == -1 && myapp.hit_mode.equals("Putting")) {
                tohole_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        final Make_Slope_Dialog slop_dialog = new Make_Slope_Dialog(Course_Test.this);
                        slop_dialog.setOnMake_Slope_DialogListner(new Make_Slope_Dialog.Make_Slope_DialogListner() {
                            @Override
                            public void apply_Slop_Value(boolean b) {
                                // Only an applied slope re-sets the target hole distance, using
                                // the current myapp.distance. The dialog is closed either way.
                                if (b) {
                                    change_TargetHoleDistance(myapp.distance);
                                }
                                slop_dialog.dismiss();
                            }
                        });

                        Window dialogWindow = slop_dialog.getWindow();
                        // The dialog takes 30% of the screen width and height, anchored at the top
                        // end.
                        dialogWindow.setLayout((int) (myapp.width * 0.3f), (int) (myapp.height * 0.3f));
                        dialogWindow.setGravity(Gravity.TOP | Gravity.END);
                        slop_dialog.show();
                    }
                });
            }

            // Only the image bounds are decoded here, with no bitmap, so the popup can be sized to
            // the image's aspect ratio without loading it.
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.text_popup_get_ready, options);

            int w = (int) (myapp.height * 0.6);
            // The height keeps the image's aspect ratio at a width of 60% of the screen height.
            // For example, a 1080-pixel screen height gives w = 648, and a 400x100 image then
            // gives h = 162.
            int h = (int) (w * ((float) options.outHeight / (float) options.outWidth));
            RelativeLayout.LayoutParams landing_lp = new RelativeLayout.LayoutParams(w, h);
            landing_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            landing_iv = (ImageView) gui_view.findViewById(R.id.landing_iv);
            landing_iv.setLayoutParams(landing_lp);
            // The landing image and landing text start empty and hidden until they are needed.
            landing_iv.setImageResource(android.R.color.transparent);
            landing_iv.setVisibility(View.GONE);

            landing_tv = (TextView) gui_view.findViewById(R.id.landing_tv);
            landing_tv.setTextColor(Color.YELLOW);
            landing_tv.setTextSize(util.getFontSize(80));
            landing_tv.setText("");
            landing_tv.setShadowLayer(10f, 0, 0, Color.BLACK);
            landing_tv.setVisibility(View.GONE);

            practice_type_iv = (ImageView) gui_view.findViewById(R.id.practice_type_iv);
            practice_type_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // The increment happens before the modulo, so even a stored value that is out
                    // of range wraps back into 0..1 or 0..2 on the next tap.
                    myapp.practice_repeat_mode++;

                    SharedPreferences ppms = getSharedPreferences("Practice_Mode", MODE_PRIVATE);
                    SharedPreferences.Editor ppms_editor = ppms.edit();

                    if (myapp.course_folder.equals("course")) {
                        // The "course" folder cycles the repeat mode through 0 and 1 only, so the
                        // loop icon (case 2) appears only for other folders. Each folder group is
                        // stored under its own key, so switching folders keeps separate settings.
                        myapp.practice_repeat_mode %= 2;
                        ppms_editor.putInt("Repeat_Mode_0", myapp.practice_repeat_mode);
                    } else {
                        myapp.practice_repeat_mode %= 3;
                        ppms_editor.putInt("Repeat_Mode_1", myapp.practice_repeat_mode);
                    }
                    ppms_editor.apply();

                    util.Debug_print("practice_repeat_mode: " + myapp.practice_repeat_mode);

                    // Recorded hits are cleared on every repeat-mode change, before the icon is
                    // updated.
                    Clear_User_Hits();

                    switch (myapp.practice_repeat_mode) {
                        case 0:
                            practice_type_iv.setImageResource(R.drawable.block_practice);
                            break;
                        case 1:
                            practice_type_iv.setImageResource(R.drawable.random_practice);
                            break;
                        case 2:
                            practice_type_iv.setImageResource(R.drawable.loop_practice);
                            break;
                        default:
                            break;
                    }
                }
            });
            practice_type_iv.setVisibility(View.VISIBLE);

            // Sets the initial icon from the stored mode. Any value outside 0..2 leaves the
            // layout's own image in place.
            switch (myapp.practice_repeat_mode) {
                case 0:
                    practice_type_iv.setImageResource(R.drawable.block_practice);
                    break;
                case 1:
                    practice_type_iv.setImageResource(R.drawable.random_practice);
                    break;
                case 2:
                    practice_type_iv.setImageResource(R.drawable.loop_practice);
                    break;
                default:
                    break;
            }


            use_narrator_iv = (ImageView) gui_view.findViewById(R.id.narrator_iv);
            use_narrator_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {

                    // The narrator can be toggled only when TTS is available. Otherwise the off
                    // icon is always shown and the saved preference is left unchanged.
                    if (myapp.tts_available) {
                        myapp.use_narrator = !myapp.use_narrator;
                        SharedPreferences Use_Narrator = getSharedPreferences("Use_Narrator", MODE_PRIVATE);
                        SharedPreferences.Editor Use_Narrator_editor = Use_Narrator.edit();
                        Use_Narrator_editor.putBoolean("use_narrator", myapp.use_narrator);
                        Use_Narrator_editor.apply();

                        if (myapp.use_narrator) {
                            use_narrator_iv.setImageResource(R.drawable.use_narrator);
                        } else {
                            use_narrator_iv.setImageResource(R.drawable.notuse_narrator);
                        }
                    }

                }
            });

            if (myapp.tts_available) {
                if (myapp.use_narrator) {
                    use_narrator_iv.setImageResource(R.drawable.use_narrator);
                } else {
                    use_narrator_iv.setImageResource(R.drawable.notuse_narrator);
                }

            } else {
                use_narrator_iv.setImageResource(R.drawable.notuse_narrator);
            }

            connect_chipperwa_ib = (ImageView) gui_view.findViewById(R.id.connect_chipperwa_ib);
            connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
            connect_chipperwa_ib.setOnClickListener(new OnSingleClickListener() {
                public void onSingleClick(View v) {
                    try {

                        // If Bluetooth is off, or if any exception occurs here, the user sees a
                        // toast and the activity finishes.
                        if (myapp.btAdapter.isEnabled()) {
                            // When already connected, a tap disconnects. The attempt count is set
                            // before the Disconnect message is sent.
                            if (myapp.mConnected) {
                                recoonect_attempt_num = 2;
                                sendMessage("Disconnect");
                            } else {
                                // With no saved device info, the activity finishes. With info but
                                // a null address, the tap does nothing.
                                if (myapp.blueToothInfo != null) {
                                    if (myapp.blueToothInfo.address != null) {
                                        if (mLoadingDialog != null) {
                                            mLoadingDialog.setMessage(getString(R.string.connected) + '\n' + myapp.blueToothInfo.name);
                                            mLoadingDialog.show();
                                        }

                                        Intent mServiceIntent = new Intent(getApplicationContext(), BluetoothLeService.class);
                                        // isBound records whether bindService succeeded.
                                        // BIND_AUTO_CREATE starts the service if it is not
                                        // running.
                                        myapp.isBound = getApplicationContext().bindService(mServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
                                    }
                                } else {
                                    Toast.makeText(getApplicationContext(), R.string.cannot_connect_socket, Toast.LENGTH_SHORT).show();

                                    finish();
                                }
                            }
                        } else {
                            Toast.makeText(Course_Test.this, getText(R.string.need_bluetooth_capable).toString(),
                                    Toast.LENGTH_SHORT).show();

                            finish();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();

                        Toast.makeText(Course_Test.this, getText(R.string.need_bluetooth_capable).toString(),
                                Toast.LENGTH_SHORT).show();

                        finish();
                    }

                }
            });

            contourView1 = (Contour_View) gui_view.findViewById(R.id.contourView1);
            if (myapp.sm_t800) {
                contourView1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // The debug toggle is saved on every tap. Aiming info is printed only when
                        // results exist and the list is not empty.
                        myapp.show_debug_layout = !myapp.show_debug_layout;
                        if (myapp.show_debug_layout) {
                            debug_layout.setVisibility(View.VISIBLE);
                            if ((mRenderer.aim_results != null) && (mRenderer.aim_results != null) && (mRenderer.aim_results.size() > 0)) {
                                debugPrint.Aiming_Info(mRenderer.aim_results);
                            }

                        } else {
                            debug_layout.setVisibility(View.GONE);
                        }

                        // The top view is redrawn only outside the "course" folder.
                        if (!myapp.course_folder.equals("course")) {
                            topView.invalidate();
                        }

                        SharedPreferences Show_Debug_Layout = getSharedPreferences("Show_Debug_Layout", MODE_PRIVATE);
                        SharedPreferences.Editor Show_Debug_Layout_editor = Show_Debug_Layout.edit();
                        Show_Debug_Layout_editor.putBoolean("show_debug_layout", myapp.show_debug_layout);
                        Show_Debug_Layout_editor.apply();

                    }
                });
            } else {
                contourView1.setOnClickListener(null);
            }

            TextView green_title_tv = (TextView) gui_view.findViewById(R.id.green_title_tv);
            green_title_tv.setTextColor(Color.WHITE);
            green_title_tv.setTypeface(null, Typeface.BOLD);
            fontutil.setFontSize(green_title_tv, 22);
            green_title_tv.setShadowLayer(5f, 0, 0, Color.BLACK);

            if (myapp.locale.getLanguage().equals("zh")) {
                green_title_tv.setText("\u679c\u5cad\u901f\u5ea6");
            } else {
                green_title_tv.setText("Green\nSpeed");
            }

            if (myapp.sm_t800) {
                green_title_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        // A tap is ignored while a shot is playing. Otherwise the ready prompt and
                        // the ball-ready animation are cleared first, so they do not stay on
                        // screen over the forced shot.
                        if (mRenderer.isPlaying) {
                            return;
                        }

                        // For zh only the text is hidden; for other languages the whole ready
                        // layout is hidden.
                        if (myapp.locale.getLanguage().equals("zh")) {
                            if (ready_tv.getVisibility() == View.VISIBLE) {
                                ready_tv.setVisibility(View.GONE);
                            }
                        } else {
                            if (ready_rl.getVisibility() == View.VISIBLE) {
                                ready_rl.setVisibility(View.GONE);
                            }
                        }

                        if (ballready_view.getVisibility() == View.VISIBLE) {
                            ballready_view.clearAnimation();
                            ballready_view.setVisibility(View.GONE);
                        }

                        util.Debug_print(" ");
                        util.Debug_print("green_title_tv.setOnClickListener");

                        // A non-AI shot is forced. The ball is set ready on the contour view
                        // before the renderer hits it, and the hit information is refreshed last.
                        mRenderer.set_AI_Shot(false, "Course_Test> green_title_tv.setOnClickListener");

                        contourView1.set_Ball_Ready();
                        mRenderer.HittheBall();

                        runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                set_HitInformation();
                            }
                        });
                    }
                });
            }

            green_speed_tv = (TextView) gui_view.findViewById(R.id.green_speed_tv);
            green_speed_tv.setTextColor(Color.YELLOW);
            green_speed_tv.setTypeface(null, Typeface.BOLD);
            fontutil.setFontSize(green_speed_tv, 30);
            green_speed_tv.setShadowLayer(5f, 0, 0, Color.BLACK);

            green_speed_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    // Green speed changes only once the aim calculation has finished. The total
                    // distance is regenerated before the new index is saved and shown.
                    if (myapp.finish_aim_culculate) {
                        myapp.green_speed++;
                        // Green speed wraps around the length of myapp.GreenSpeed, so index 0
                        // follows the last entry.
                        myapp.green_speed %= myapp.GreenSpeed.length;
                        myapp.changed_green_speed = true;
                        myapp.flight_w.generate_Tatal_Distance();

                        SharedPreferences GreenSpeed_Setting = getSharedPreferences("GreenSpeed_Setting", MODE_PRIVATE);
                        SharedPreferences.Editor GreenSpeed_Setting_editor = GreenSpeed_Setting.edit();
                        // The key "gree_speed" must stay exactly as written, because the same
                        // spelling is read back below.
                        GreenSpeed_Setting_editor.putInt("gree_speed", myapp.green_speed);
                        GreenSpeed_Setting_editor.apply();

                        util.display_greenSpeed(green_speed_tv);
                        // The aim degree is reset only when the ball is on the green.
                        if (myapp.hit_area.equals("Green")) {
                            mRenderer.reset_AimDegree();
                        }
                    }
                }
            });
            SharedPreferences GreenSpeed_Setting = getSharedPreferences("GreenSpeed_Setting", MODE_PRIVATE);
            // The saved index is read after the listener is set. The current in-memory value is
            // the default when nothing has been saved yet.
            myapp.green_speed = GreenSpeed_Setting.getInt("gree_speed", myapp.green_speed);

            util.display_greenSpeed(green_speed_tv);


            distancenhole_sel_ll = (LinearLayout) gui_view.findViewById(R.id.distancenhole_sel_ll);

            distance_sel_tv = (TextView) gui_view.findViewById(R.id.distance_sel_tv);
            distance_sel_tv.setTextColor(Color.YELLOW);
            distance_sel_tv.setTypeface(null, Typeface.BOLD);
            fontutil.setFontSize(distance_sel_tv, 30);
            distance_sel_tv.setShadowLayer(5f, 0, 0, Color.BLACK);

            // The preference file name contains a space and must match the one used in the click
            // listener.
            SharedPreferences Practice_Length = getSharedPreferences("Practice Length", MODE_PRIVATE);
            // With nothing saved, the setting defaults to 0, the short label. A value outside 0..2
            // leaves the label text unchanged.
            myapp.sel_practice_length = Practice_Length.getInt("sel_practice_length", 0);
            switch (myapp.sel_practice_length) {
                case 0:
                    distance_sel_tv.setText(getString(R.string.short_l));
                    break;
                case 1:
                    distance_sel_tv.setText(getString(R.string.middle_l));
                    break;
                case 2:
                    distance_sel_tv.setText(getString(R.string.long_l));
                    break;
            }

            distance_sel_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    myapp.sel_practice_length++;
                    // Cycles through short, middle and long (0, 1, 2) and wraps back to short.
                    myapp.sel_practice_length %= 3;

                    SharedPreferences Practice_Length = getSharedPreferences("Practice Length", MODE_PRIVATE);
                    SharedPreferences.Editor Practice_Length_editor = Practice_Length.edit();
                    Practice_Length_editor.putInt("sel_practice_length", myapp.sel_practice_length);
                    Practice_Length_editor.apply();

                    switch (myapp.sel_practice_length) {
                        case 0:
                            distance_sel_tv.setText(getString(R.string.short_l));
                            break;
                        case 1:
                            distance_sel_tv.setText(getString(R.string.middle_l));
                            break;
                        case 2:
                            distance_sel_tv.setText(getString(R.string.long_l));
                            break;
                    }

                    // The renderer's course distance changes first. After that, the field
                    // rectangle, the top-view layout and the image positions are rebuilt from
                    // myapp state, and the current player is set last.
                    mRenderer.Change_Course_Distance();
                    myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "Course_Test");
                    topView_setLayoutParams();
                    topView.initImgPos(true);
                    set_CurrentPlayer("distance_sel_tv.setOnClickListener");
                }
            });

            hole_sel_tv = (TextView) gui_view.findViewById(R.id.hole_sel_tv);
            hole_sel_tv.setTextColor(Color.YELLOW);
            hole_sel_tv.setTypeface(null, Typeface.BOLD);
            fontutil.setFontSize(hole_sel_tv, 30);
            hole_sel_tv.setShadowLayer(5f, 0, 0, Color.BLACK);
            hole_sel_tv.setText(myapp.pin_positions[myapp.sel_pin_position]);
            hole_sel_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    myapp.sel_pin_position++;
                    myapp.sel_pin_position %= myapp.pin_positions.length - 1;
                    hole_sel_tv.setText(myapp.pin_positions[myapp.sel_pin_position]);
                    myapp.changed_green_speed = true;

                    mRenderer.Change_Hole_Position();
                    set_CurrentPlayer("hole_sel_tv.setOnClickListener");
                }
            });

            // The distance and hole selectors are hidden, but their listeners stay attached.
            distancenhole_sel_ll.setVisibility(View.GONE);

            topview_area = (RelativeLayout) gui_view.findViewById(R.id.topview_area);

            TopView_Layout();

            // The debug view and DebugPrint exist only on sm_t800. The contour-view listener that
            // uses them is installed under the same condition, so they are never touched
            // otherwise.
            if (myapp.sm_t800) {
                debugPrint = new DebugPrint(this, mRenderer, sensor_analysis);
                debug_layout = Debug_Layout_View();
                RelativeLayout.LayoutParams Debug_Layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                information_rl.addView(debug_layout, Debug_Layout);
                debug_layout.setVisibility(View.GONE);
            }
            // addContentView adds gui_view over any content already set, rather than replacing it.
            addContentView(gui_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        } catch (Exception e) {
            // An exception stops the build at that point. Views after it stay unset, and gui_view
            // may never be added.
            e.printStackTrace();
        }


    }

}
