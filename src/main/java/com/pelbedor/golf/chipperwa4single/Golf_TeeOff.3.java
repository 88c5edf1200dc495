package com.pelbedor.golf.chipperwa4single;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.fun_game.GamePlayerAdapter;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.chipperwa4single.par3.PlayerAdapter;
import com.pelbedor.golf.library.bluetooth.BluetoothLeService;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.OnSingleClickListener;
import com.pelbedor.golf.library.sensor.Sensor_Analysis;
import java.text.DecimalFormat;

public class Golf_TeeOff extends BaseActivity {

    private final DecimalFormat fmt_1 = new DecimalFormat("0.0");

    private DebugPrint debugPrint;
    private Sensor_Analysis sensor_analysis;
    private LayoutInflater inflater;

    private GLES20SurfaceView mRenderer;

    private Contour_View contourView1;
    private View debug_layout;

    private Myapp myapp;

    private Util util;

    private int game_num_count;
    private PlayerAdapter player_adapter;
    private GamePlayerAdapter game_player_adapter;

    private TextView tohole_tv;
    private TextView par_tv;
    private TextView next_player_tv;

    private TextView shot_tv;
    private TextView game_num_tv;
    private TextView shotinfo_tv;

    private ImageView landing_iv;

    private int cur_player = 0;
    private Top_View topView;

    private View approach_result_view;

    private FontUtil fontutil;
    private View gui_view;

    private ProgressDialog mLoadingDialog;

    private RelativeLayout hit_information_rl;

    private RelativeLayout practice_result_rl;

    private RelativeLayout game_information_rl;

    private ProgressBar progressBar1;

    private RelativeLayout topview_area;

    private RelativeLayout information_rl;

    private TextView distance_tv;

    private ImageView aimtarget_tv;

    private ImageView use_narrator_iv;

    private ImageView practice_type_iv;

    private ImageView connect_chipperwa_ib;

    private TextView green_speed_tv;

    private RelativeLayout ready_rl;

    private View ballready_view;


    /**
     * Picks the screen layout from golf_mode, course_folder and practice_mode. It then wires every
     * control for that mode and adds the result over the existing content. myapp, inflater,
     * fontutil, util and mRenderer must be set before this runs.
     */
    private void DrawUI() {
        try {

            //建立基本View:操作畫面
            if (myapp.golf_mode == myapp.TRAINING_MODE) {
                if (myapp.course_folder.equals("course")) {
                    gui_view = inflater.inflate(R.layout.simulation_drive_2, null);
                } else {
                    if (myapp.practice_mode == 1) {
                        gui_view = inflater.inflate(R.layout.practice_approach, null);
                    } else {
                        gui_view = inflater.inflate(R.layout.simulation_par3, null);
                    }
                }
            } else if (myapp.golf_mode == myapp.P3_GAME_MODE) {
                gui_view = inflater.inflate(R.layout.par3_layout, null);
            } else {
                gui_view = inflater.inflate(R.layout.tictactoe_game_layout, null);
            }

            progressBar1 = (ProgressBar) gui_view.findViewById(R.id.progressBar1);
            // The progress bar starts hidden.
            progressBar1.setVisibility(View.GONE);

            //init loading view
            Loading_Layout();


            //設定資訊區塊
            information_rl = (RelativeLayout) gui_view.findViewById(R.id.information_rl);


            //dynamic layout setting for TrainingMode
            if (myapp.golf_mode == myapp.TRAINING_MODE) {

                if (myapp.par3_mode) {
                    shotinfo_tv = (TextView) gui_view.findViewById(R.id.shotinfo_tv);
                    fontutil.setFontSize(shotinfo_tv, 40);
                    shotinfo_tv.setTextColor(Color.WHITE);
                    shotinfo_tv.setShadowLayer(4, 0, 0, Color.BLACK);
                    // shot is counted from 0, so shot 0 shows as ordinal(1). cur_player must index
                    // an existing entry in myapp.player.
                    String s = util.ordinal(myapp.player.get(cur_player).shot + 1) + " "
                            + getString(R.string.shot_str);
                    shotinfo_tv.setText(s);
                    if (myapp.par3_mode) {
                        shotinfo_tv.setVisibility(View.VISIBLE);
                    } else {
                        shotinfo_tv.setVisibility(View.GONE);
                    }
                }

                practice_result_rl = (RelativeLayout) gui_view.findViewById(R.id.practice_result_rl);
                //Par3模式的結果View
                approach_result_view = set_approach_result_View();
                RelativeLayout.LayoutParams params =
                        new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT,
                                RelativeLayout.LayoutParams.WRAP_CONTENT
                        );
                // A non-zero value makes a parent-alignment rule active, so 1 here and -1 below
                // both mean true.
                params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                practice_result_rl.addView(approach_result_view, params);

                if (myapp.practice_repeat_mode == 2) {
                    // The approach map is only updated in repeat mode 2, and that update runs on
                    // the UI thread.
                    runOnUiThread(new Runnable() {
                        public void run() {
                            update_ApproachMapView();
                        }
                    });
                }


                // Tapping the result area switches Par3 display only in practice_mode 0.
                if (myapp.practice_mode == 0) {
                    //點擊切換Par3模式
                    practice_result_rl.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            myapp.par3_mode = !myapp.par3_mode;

                            if (myapp.par3_mode) {
                                shotinfo_tv.setVisibility(View.VISIBLE);
                            } else {
                                shotinfo_tv.setVisibility(View.GONE);
                            }

                            // The old result view is removed before a rebuilt one is added, so
                            // only one stays at the bottom. set_approach_result_View is rebuilt
                            // for the new par3_mode.
                            practice_result_rl.removeView(approach_result_view);
                            approach_result_view = set_approach_result_View();
                            RelativeLayout.LayoutParams params =
                                    new RelativeLayout.LayoutParams(
                                            RelativeLayout.LayoutParams.MATCH_PARENT,
                                            RelativeLayout.LayoutParams.WRAP_CONTENT
                                    );
                            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                            practice_result_rl.addView(approach_result_view, params);
                        }
                    });
                }

                hit_information_rl = (RelativeLayout) gui_view.findViewById(R.id.hit_information_rl);
                Hit_Information_Layout();

            } else if (myapp.golf_mode == myapp.P3_GAME_MODE) {
                //P3遊戲模式
                TextView hole_tv = (TextView) gui_view.findViewById(R.id.hole_tv);
                hole_tv.setTextColor(Color.YELLOW);
                fontutil.setFontSize(hole_tv, 28);
                hole_tv.setShadowLayer(4, 1, 1, Color.BLACK);
                // current_hole is counted from 0; hole 0 shows as "1H".
                hole_tv.setText((myapp.current_hole + 1) + "H");


                //显示par值, distance
                par_tv = (TextView) gui_view.findViewById(R.id.par_tv);
                par_tv.setTextColor(Color.YELLOW);
                fontutil.setFontSize(par_tv, 26);
                par_tv.setShadowLayer(4, 1, 1, Color.BLACK);
                // Distance is held in meters and only converted to yards for display. "0.0" keeps
                // one decimal, e.g. 123.46 becomes "123.5".
                if (myapp.use_meter_unit) {
                    par_tv.setText(fmt_1.format(myapp.distance) + "m");
                } else {
                    par_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");
                }


                //alert the current shot, hit which shot
                shot_tv = (TextView) gui_view.findViewById(R.id.shot_tv);
                shot_tv.setTextColor(Color.YELLOW);
                fontutil.setFontSize(shot_tv, 28);
                shot_tv.setShadowLayer(4, 1, 1, Color.BLACK);

                //Use PlayerAdapter to control this feature
                ListView player_lv = (ListView) gui_view.findViewById(R.id.player_lv);
                // Both player adapters take the shared myapp.player list.
                player_adapter = new PlayerAdapter(getApplicationContext(), myapp.player);
                player_lv.setAdapter(player_adapter);

                //Game Panel
                hit_information_rl = (RelativeLayout) gui_view.findViewById(R.id.hit_information_rl);
                Hit_Information_Layout();

            } else if (myapp.golf_mode == myapp.FUN_GAME_MODE) {
                Game_Option_Layout();
                game_num_tv = (TextView) gui_view.findViewById(R.id.game_num_tv);
                game_num_tv.setTextColor(Color.YELLOW);
                fontutil.setFontSize(game_num_tv, 28);
                game_num_tv.setShadowLayer(4, 1, 1, Color.BLACK);
                String s = util.ordinal(game_num_count + 1) + " "
                        + getString(R.string.game_str);
                game_num_tv.setText(s);


                //alert the current shot, hit which shot
                shot_tv = (TextView) gui_view.findViewById(R.id.shot_tv);
                shot_tv.setTextColor(Color.YELLOW);
                fontutil.setFontSize(shot_tv, 28);
                shot_tv.setShadowLayer(4, 1, 1, Color.BLACK);

                //Use GamePlayerAdapter to control this feature
                ListView player_lv = (ListView) gui_view.findViewById(R.id.player_lv);
                game_player_adapter = new GamePlayerAdapter(getApplicationContext(), myapp.player);
                player_lv.setAdapter(game_player_adapter);
                // Tells the adapter which index in myapp.player is the current player.
                game_player_adapter.set_CurrentPlayer(cur_player);

                //Game information Panel
                game_information_rl = (RelativeLayout) gui_view.findViewById(R.id.game_information_rl);
                Game_Information_Layout();
            }

            //init ready, ISREADY or not ReadyGo View
            Ready_Layout();
            //set the Golf Ball position
            set_Ball_Layout();


            // The aim target is wired only in training, outside approach practice (practice_mode
            // 1), and with a course selected. Otherwise aimtarget_tv stays unassigned.
            if (myapp.golf_mode == myapp.TRAINING_MODE && myapp.practice_mode != 1 && myapp.sel_course != -1) {
                //設定擊球標的
                aimtarget_tv = (ImageView) gui_view.findViewById(R.id.aimtarget_tv);
                aimtarget_tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        myapp.target_hole_mode = !myapp.target_hole_mode;
                        //將原來的存檔取出，取一份Editor
                        SharedPreferences.Editor editor = getSharedPreferences("Target_Hole_Mode", MODE_PRIVATE).edit();
                        editor.putBoolean("target_hole_mode", myapp.target_hole_mode);//修改editor的值
                        editor.apply();//儲存到檔案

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


            //display the TotalDistance
            LinearLayout distance_ll = (LinearLayout) gui_view.findViewById(R.id.distance_ll);
            RelativeLayout.LayoutParams layoutParams =
                    new RelativeLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT
                    );
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            // Top margin is 5% of screen height, e.g. 54 px at height 1080. The flag below is a
            // square of 10%, i.e. 108 px.
            layoutParams.topMargin = (int) (myapp.height * 0.05);
            distance_ll.setLayoutParams(layoutParams);

            ImageView holeflag_iv = (ImageView) gui_view.findViewById(R.id.holeflag_iv);
            holeflag_iv.setLayoutParams(new LinearLayout.LayoutParams(
                    (int) (myapp.height * 0.1),
                    (int) (myapp.height * 0.1)
            ));

            distance_tv = (TextView) gui_view.findViewById(R.id.distance_tv);
            fontutil.setFontSize(distance_tv, 62);
            distance_tv.setTextColor(Color.YELLOW);
            distance_tv.setShadowLayer(6, 0, 0, Color.BLACK);
            if (myapp.use_meter_unit) {
                distance_tv.setText(fmt_1.format(myapp.distance) + "m");
            } else {
                distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");
            }
            distance_tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Only the flag flips here; ReDraw_Unit rewrites the texts that were formatted
                    // in the old unit.
                    myapp.use_meter_unit = !myapp.use_meter_unit;
                    ReDraw_Unit();
                }
            });


            //顯示剩餘洞距
            tohole_tv = (TextView) gui_view.findViewById(R.id.tohole_tv);
            fontutil.setFontSize(tohole_tv, 46);
            tohole_tv.setTextColor(Color.WHITE);
            tohole_tv.setShadowLayer(4, 0, 0, Color.BLACK);


            //顯示落點畫面
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only the image bounds are decoded here, so outWidth/outHeight are filled without
            // allocating the bitmap.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.text_popup_get_ready, options);
            layoutParams = new RelativeLayout.LayoutParams(
                    (int) (myapp.height * 0.6),
                    (int) ((int) (myapp.height * 0.6) * ((float) options.outHeight / options.outWidth))
            );
            landing_iv = (ImageView) gui_view.findViewById(R.id.landing_iv);
            layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            landing_iv.setLayoutParams(layoutParams);
            // The landing image starts empty and hidden.
            landing_iv.setImageResource(android.R.color.transparent);
            landing_iv.setVisibility(View.GONE);


            // next_player_tv is assigned only outside training, so it stays null in training; the
            // check in the green title listener allows for that.
            if (myapp.golf_mode != myapp.TRAINING_MODE) {
                //顯示下一位玩家
                next_player_tv = (TextView) gui_view.findViewById(R.id.next_player_tv);
                fontutil.setFontSize(next_player_tv, 90);
                next_player_tv.setTextColor(Color.WHITE);
                next_player_tv.setShadowLayer(4, 0, 0, Color.BLACK);
                next_player_tv.setVisibility(View.GONE);
                // The sm_t800 flag gates every debug-only touch action in this method: dismissing
                // the next player, toggling the debug layout, and the simulated hit on the green
                // title.
                if (myapp.sm_t800) {
                    next_player_tv.setOnClickListener(new View.OnClickListener() {
                        public void onClick(View v) {
                            if (next_player_tv.getVisibility() == View.VISIBLE) {
                                next_player_tv.setVisibility(View.GONE);
                            }
                        }
                    });
                }
            }


            if (myapp.golf_mode == myapp.TRAINING_MODE) {
                practice_type_iv = (ImageView) gui_view.findViewById(R.id.practice_type_iv);

                practice_type_iv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        myapp.practice_repeat_mode++;

                        //將原來的存檔取出，取一份Editor
                        SharedPreferences.Editor editor = getSharedPreferences("Practice_Mode", MODE_PRIVATE).edit();
                        if (myapp.course_folder.equals("course")) {
                            // The "course" folder cycles through 0..1 and is saved under
                            // Repeat_Mode_0. Other folders cycle through 0..2 under Repeat_Mode_1.
                            // For example, mode 2 followed by a tap in "course" gives 3 % 2 = 1.
                            myapp.practice_repeat_mode = myapp.practice_repeat_mode % 2;
                            editor.putInt("Repeat_Mode_0", myapp.practice_repeat_mode);
                        } else {
                            myapp.practice_repeat_mode = myapp.practice_repeat_mode % 3;
                            editor.putInt("Repeat_Mode_1", myapp.practice_repeat_mode);
                        }

                        editor.apply();//儲存到檔案

                        // Logs the newly selected repeat mode.
                        util.Debug_print("practice_repeat_mode: " + util.get_practice_repeat_mode(myapp.practice_repeat_mode));

                        // Recorded hits are cleared whenever the repeat mode changes, so hits are
                        // not carried from one mode into another.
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
                        }


                    }
                });
                practice_type_iv.setVisibility(View.VISIBLE);

                // Shows the restored mode's icon. A value outside 0..2 leaves the image as set in
                // the layout.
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
                }


            } else {
                ((ImageView) gui_view.findViewById(R.id.practice_type_iv)).setVisibility(View.GONE);
            }


            // INVISIBLE, unlike GONE, keeps the narrator's space in the layout.
            if (myapp.golf_mode == myapp.FUN_GAME_MODE) {
                //Game Panel Mode hide the Narrator
                ((ImageView) gui_view.findViewById(R.id.narrator_iv)).setVisibility(View.INVISIBLE);
            } else {
                //Use Narrator 設定
                use_narrator_iv = (ImageView) gui_view.findViewById(R.id.narrator_iv);
                use_narrator_iv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {

                        // Narration can only be toggled when TTS is available; otherwise the icon
                        // always shows the off state.
                        if (myapp.tts_available) {
                            myapp.use_narrator = !myapp.use_narrator;
                            SharedPreferences.Editor editor = getSharedPreferences("Use_Narrator", MODE_PRIVATE).edit();
                            editor.putBoolean("use_narrator", myapp.use_narrator);
                            editor.apply();//儲存到檔案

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
            }


            //連接果嶺量測設備
            connect_chipperwa_ib = (ImageView) gui_view.findViewById(R.id.connect_chipperwa_ib);
            connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
            connect_chipperwa_ib.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    try {
                        if (myapp.btAdapter == null) {
                            myapp.btAdapter = util.getBLEAdapter(Golf_TeeOff.this);
                        }

                        if (myapp.btAdapter.isEnabled()) {

                            // A connected device is disconnected by the same button.
                            if (myapp.mConnected) {

                                sendMessage("Disconnect");

                            } else {
                                // With device info but a null address, the tap does nothing.
                                // Without any device info, the activity finishes.
                                if (myapp.blueToothInfo != null) {
                                    if (myapp.blueToothInfo.address != null) {

                                        if (mLoadingDialog != null) {
                                            mLoadingDialog.setMessage(getString(R.string.connected) + "\n" + myapp.blueToothInfo.name);
                                            mLoadingDialog.show();
                                        }

                                        // Binding only starts the connection; it continues in
                                        // mServiceConnection.
                                        Intent gattServiceIntent = new Intent(getApplicationContext(), BluetoothLeService.class);
                                        getApplicationContext().bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);

                                    }

                                } else { //cannot get target device
                                    Toast.makeText(getApplicationContext(), R.string.cannot_connect_socket, Toast.LENGTH_SHORT).show();
                                    finish();
                                }

                            }

                        } else {
                            // Bluetooth being off ends this activity.
                            Toast.makeText(getApplicationContext(), R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                            finish();
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }


                }
            });





            //Contour View
            contourView1 = (Contour_View) gui_view.findViewById(R.id.contourView1);
            if (myapp.sm_t800) {
                // This listener relies on debug_layout and debugPrint, which are created further
                // down only when sm_t800 is set.
                contourView1.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        myapp.show_debug_layout = !myapp.show_debug_layout;

                        if (myapp.show_debug_layout) {
                            debug_layout.setVisibility(View.VISIBLE);

                            // Aiming info is printed only when there are results to show.
                            if ((mRenderer.aim_results != null) && (mRenderer.aim_results.size() > 0)) {
                                debugPrint.Aiming_Info(mRenderer.aim_results);
                            }

                        } else {
                            debug_layout.setVisibility(View.GONE);
                        }

                        // Outside the "course" folder the top view is redrawn, so the debug
                        // overlay appears or disappears right away.
                        if (!myapp.course_folder.equals("course")) {
                            //Redraw the ApproachTopView
                            topView.invalidate();
                        }


                        //將原來的存檔取出，取一份Editor
                        SharedPreferences.Editor editor = getSharedPreferences("Show_Debug_Layout", MODE_PRIVATE).edit();
                        editor.putBoolean("show_debug_layout", myapp.show_debug_layout);
                        editor.apply();//儲存到檔案
                    }
                });
            } else {
                // Without sm_t800 the contour view has no click action.
                contourView1.setOnClickListener(null);
            }


            //Green Speed Title
            TextView green_title_tv = (TextView) gui_view.findViewById(R.id.green_title_tv);
            green_title_tv.setTextColor(Color.WHITE);
            green_title_tv.setTypeface(null, Typeface.BOLD);
            fontutil.setFontSize(green_title_tv, 22);
            green_title_tv.setShadowLayer(5, 0, 0, Color.BLACK);


            if (myapp.locale.getLanguage().equals("zh")) {
                green_title_tv.setText("\u679c\u5cad\u901f\u5ea6");
            } else {
                green_title_tv.setText("Green\nSpeed");
            }

            if(myapp.sm_t800) {
                green_title_tv.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        //如果目前是不可操作的狀態，則不觸發動作
                        if (mRenderer.isPlaying) {
                            return;
                        }

                        //將準備好了隱藏
                        if (ready_rl.getVisibility() == View.VISIBLE) {
                            ready_rl.setVisibility(View.GONE);
                        }


                        //將準備好PopUp隱藏,並停止閃爍動畫
                        if (ballready_view.getVisibility() == View.VISIBLE) {
                            // The blinking animation is cleared before hiding, so it does not keep
                            // running on a gone view.
                            ballready_view.clearAnimation();
                            ballready_view.setVisibility(View.GONE);
                        }


                        //將next Player 隱藏
                        if (next_player_tv != null && next_player_tv.getVisibility() == View.VISIBLE) {
                            next_player_tv.setVisibility(View.GONE);
                        }


                        // The string only labels the caller. The shot is marked as a user shot
                        // before the ball is readied and hit.
                        mRenderer.set_AI_Shot(false, "Golf_TeeOff> green_title_tv.setOnClickListener");
                        contourView1.set_Ball_Ready();

                        mRenderer.HittheBall();



                        //Update The HitInformation
                        runOnUiThread(new Runnable() {
                            public void run() {
                                // Hit information is refreshed only after HittheBall has been
                                // called.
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
            green_speed_tv.setShadowLayer(5, 0, 0, Color.BLACK);
            green_speed_tv.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // Green speed can only change after the aim calculation has finished.
                    if (myapp.finish_aim_culculate == true) {
                        //選擇Green Speed值
                        myapp.green_speed++;
                        // Wraps the index back to 0 past the last GreenSpeed entry. With 5
                        // entries, 4 becomes 5 % 5 = 0. The speed only changes once
                        // finish_aim_culculate is true.
                        myapp.green_speed = myapp.green_speed % myapp.GreenSpeed.length;
                        myapp.changed_green_speed = true;
                        // The total distance is regenerated for the new speed before it is saved
                        // and shown.
                        myapp.flight_w.generate_Tatal_Distance();

                        //將原來的存檔取出，取一份Editor
                        SharedPreferences.Editor editor = getSharedPreferences("GreenSpeed_Setting", MODE_PRIVATE).edit();
                        // The key "gree_speed" must stay identical to the one read back below, or
                        // the saved speed is lost.
                        editor.putInt("gree_speed", myapp.green_speed);
                        editor.apply();//儲存到檔案
                        util.display_greenSpeed(green_speed_tv);

                        //For Changing GreenSpeed Putting
                        if (myapp.hit_area.equals("Green")) {
                            mRenderer.reset_AimDegree();
                        }
                    }
                }
            });

            //顯示Green Speed
            SharedPreferences settings = getSharedPreferences("GreenSpeed_Setting", MODE_PRIVATE);
            // Restores the saved index. When nothing is saved, the current myapp.green_speed is
            // kept as the default.
            myapp.green_speed = settings.getInt("gree_speed", myapp.green_speed);
            util.display_greenSpeed(green_speed_tv);


            topview_area = (RelativeLayout) gui_view.findViewById(R.id.topview_area);

            //TopView
            TopView_Layout();


            // The debug printer and layout exist only when sm_t800 is set. The layout fills the
            // information area and starts hidden.
            if (myapp.sm_t800) {
                debugPrint = new DebugPrint(Golf_TeeOff.this, mRenderer, sensor_analysis);
                //Debug_Layout
                debug_layout = Debug_Layout_View();
                information_rl.addView(debug_layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
                debug_layout.setVisibility(View.GONE);
            }


            // addContentView adds gui_view on top of the content already set instead of replacing
            // it.
            addContentView(gui_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT));



        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
