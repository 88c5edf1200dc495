package com.pelbedor.golf.chipperwa4single.trainnig;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.BaseActivity;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.database.HitPosDBHelper;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.etc.User_Position;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.bluetooth.BluetoothLeService;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.sensor.Sensor_Analysis;
import com.google.gson.Gson;

import java.text.DecimalFormat;

public class Course_Test extends BaseActivity {
    private static final String TAG = "Course_Test> ";

    /**
     * One decimal place, for example 12.34 shows as "12.3".
     */
    private final DecimalFormat fmt_1 = new DecimalFormat("0.0");

    private RelativeLayout view_report_rl;

    private RelativeLayout loagingbg_left;

    private RelativeLayout loagingbg_right;
    private RelativeLayout loading_rl;
    private SeekBar loading_bar;

    private ImageView use_narrator_iv, connect_chipperwa_ib;
    private ClearGLSurfaceView mGLView;
    private GLES20SurfaceView mRenderer;
    private RelativeLayout topview_area;
    private View debug_layout;
    private RelativeLayout hit_information_rl;
    private RelativeLayout practice_result_rl;
    private TextView distance_tv, distance_sel_tv, tohole_tv, hole_sel_tv, landing_tv, green_speed_tv;
    private ImageView landing_iv, practice_type_iv, aimtarget_tv;
    private TextView hits_num_tv;
    private TextView m1_num_tv, m1_percent_tv, m3_num_tv, m3_percent_tv, m5_num_tv, m5_percent_tv, m7_num_tv, m7_percent_tv;
    private TextView ready_tv, shotinfo_tv, hits_tv;
    private Top_View topView;
    private Contour_View contourView1;
    private Button retry_bt;
    private LinearLayout distancenhole_sel_ll;

    private RelativeLayout ready_rl, information_rl;

    private View ballready_view, approach_result_view, gui_view;

    private TextView[] hitvalue_tv, title_iv;
    private LinearLayout[] info_layout;
    private User_Hit_Data hitdata;
    private FontUtil fontutil;
    private DebugPrint debugPrint;
    private Myapp myapp;
    private Util util;
    private Sensor_Analysis sensor_analysis;
    private HitPosDBHelper mDbOpenHelper;
    private CountDownTimer idle_timer = null;
    private TextToSpeech textToSpeech = null;
    private int[] approach;
    private float aim_degree = 0;

    private boolean ready_play = false;
    private AlphaAnimation blink_anim;
    private ProgressBar progressBar1;
    private MediaPlayer mediaplayer;
    private float ball_carry = 0, ball_flight = 0;

    private final int cur_player = 0;
    private ProgressDialog mLoadingDialog;
    private float to_hole = 0;

    private int recoonect_attempt_num = 0;
    private LayoutInflater inflater;
    private boolean top_camera = false, back_pressed = false;
    private Dialog user_hit_dialog;

    /**
     * Text-to-speech reports progress off the UI thread, so both callbacks post to it. onError
     * runs the same actions as onDone, so a failed utterance still moves to the next play or ends
     * the practice.
     */
    private final UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
        }

        @Override
        public void onDone(final String utteranceId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // "Par3_Next" moves to the next play and "Finish_Practice" ends the practice;
                    // any other utterance id does nothing here.
                    if (utteranceId.equals("Par3_Next")) {
                        Play_Next();
                    }
                    if (utteranceId.equals("Finish_Practice")) {
                        Finish_Practice();
                    }
                }
            });
        }

        @Override
        public void onError(final String utteranceId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (utteranceId.equals("Par3_Next")) {
                        Play_Next();
                    }
                    if (utteranceId.equals("Finish_Practice")) {
                        Finish_Practice();
                    }
                }
            });
        }
    };

    /**
     * The first back press closes an open debug overlay (the all-play view first, then the sheet
     * view) and returns without leaving. Only when neither is open are the repeat settings reset
     * and the screen left.
     */
    @Override
    public void onBackPressed() {
        try {
            myapp.use_photo_range = false;
            back_pressed = true;
            util.Debug_print("Course_Test onBackPressed ----------");
            // While the model is still loading, the renderer is also told about the back press.
            if (!myapp.dae_loading_done) {
                mRenderer.Back_Pressed();
            }
            if (debugPrint != null) {
                if (view_all_play_view != null) {
                    myapp.sensor_check = false;
                    information_rl.removeView(view_all_play_view);
                    view_all_play_view = null;
                    debugPrint.remove_AllplayView();
                    return;
                } else if (sheet_view != null) {
                    information_rl.removeView(sheet_view);
                    sheet_view = null;
                    return;
                }
            }

            // These shared repeat flags live in the application object and would carry over to the
            // next screen if they were not reset here.
            myapp.real_dist_record = false;
            myapp.repeat_test = false;
            myapp.repeat_num = 1;
            myapp.repeat_file = "";
            if (idle_timer != null) idle_timer.cancel();
            // If the hit position was changed, the user is asked whether to keep it before the
            // activity ends.
            if (myapp != null)
                if (myapp.change_position) show_SaveHitPos_Dialog();
                else end_Activity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The media player is released in its own try block, so a failure there does not stop the
     * bitmap cleanup and finish().
     */
    private void end_Activity() {
        try {
            if (mediaplayer != null) {
                mediaplayer.stop();
                mediaplayer.release();
                mediaplayer = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            // The shared top bitmap is recycled and cleared so the next screen does not reuse a
            // recycled bitmap.
            if (myapp.top_bitmap != null) {
                myapp.top_bitmap.recycle();
                myapp.top_bitmap = null;
            }
            topView.Destroy();
            System.gc();
            Runtime.getRuntime().gc();
            finish();
            overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Every choice ends the activity, including cancelling the dialog. Only the positive button
     * saves first.
     */
    private void show_SaveHitPos_Dialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(Course_Test.this);
            builder.setTitle(getText(R.string.save_new_position).toString())
                    .setPositiveButton(getText(R.string.save_position).toString(), new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            Save_User_Position();
                            end_Activity();
                        }
                    }).setNeutralButton(getText(R.string.delete_position).toString(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // The stored position is looked up by practice mode, course and hole, and the
                    // first matching row is deleted.
                    mDbOpenHelper = new HitPosDBHelper(getApplicationContext(), "UerPosition.db").open();
                    Cursor isCursor = mDbOpenHelper.getUserPosition(myapp.practice_mode, myapp.play_course, myapp.current_hole);
                    if (isCursor != null) {
                        isCursor.moveToFirst();
                        long _id = isCursor.getLong(0);
                        boolean result = mDbOpenHelper.deleteColumn(_id);
                        if (result) isCursor.close();
                    }
                    mDbOpenHelper.close();
                    end_Activity();
                }
            }).setNegativeButton(getText(R.string.not_save_position).toString(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    end_Activity();
                }
            });
            builder.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    end_Activity();
                }
            });
            AlertDialog alt_bld = builder.create();
            alt_bld.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One row is kept per practice mode, course and hole. It is inserted when getUserPosition
     * returns null and otherwise updated through the id in column 0 of the first row. The row
     * holds hit_pos, hit_pt and hit_area as JSON.
     */
    private void Save_User_Position() {
        try {
            User_Position user_position = new User_Position();
            user_position.hit_pos = myapp.hit_pos;
            user_position.hit_pt = myapp.hit_pt;
            user_position.hit_area = myapp.hit_area;
            String jsonObject = new Gson().toJson(user_position);
            if (myapp.sm_t800)
                System.out.println("Save_User_Position: " + jsonObject + "\nmyapp.practice_mode: " + myapp.practice_mode + " myapp.play_course: " + myapp.play_course + " myapp.current_hole: " + myapp.current_hole);
            mDbOpenHelper = new HitPosDBHelper(getApplicationContext(), "UerPosition.db").open();
            Cursor isCursor = mDbOpenHelper.getUserPosition(myapp.practice_mode, myapp.play_course, myapp.current_hole);
            if (isCursor == null) {
                mDbOpenHelper.insertColumn(myapp.practice_mode, myapp.play_course, myapp.current_hole, jsonObject);
            } else {
                isCursor.moveToFirst();
                long _id = isCursor.getLong(0);
                boolean result = mDbOpenHelper.updateColumn(_id, myapp.practice_mode, myapp.play_course, myapp.current_hole, jsonObject);
                if (result) {
                    isCursor.close();
                }
            }
            mDbOpenHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        // onPause normally shuts down text-to-speech already. The null check keeps this second
        // shutdown from running twice.
        super.onDestroy();
        try {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            if (mRenderer != null && mGLView.mGameThread != null) mGLView.mGameThread = null;
            util.Debug_print("Course_Test onDestroy");
            // Marks this screen as destroyed in the shared state; onCreate sets the flag back to
            // false.
            myapp.finish_destroyed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (myapp != null) {
                if (myapp.mConnected) connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);
                else connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);

                // The engine is rebuilt on every resume because onPause shuts it down and clears
                // it. The language is set only if initialisation did not report ERROR.
                if (myapp.tts_available) {
                    textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int i) {
                            if (i != TextToSpeech.ERROR)
                                Course_Test.this.textToSpeech.setLanguage(myapp.locale);
                        }
                    });
                    // The listener is attached straight away, before onInit runs, so callbacks for
                    // the next utterances are not lost.
                    textToSpeech.setOnUtteranceProgressListener(utteranceProgressListener);
                }
            }
            if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.pauseThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Volume keys adjust the music stream on this screen.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Keeps the display on during practice.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            myapp = (Myapp) getApplicationContext();
            util = new Util(this);
            fontutil = new FontUtil(this);
            myapp.currentActivity = getClass().getSimpleName();

            setOnBaseActivityListner(baseActivityListner);

            util.printnowWhere("Course_Test");

            // These shared flags are reset before the view is built so state from an earlier
            // session does not leak in.
            myapp.finish_destroyed = false;
            myapp.dae_loading_done = false;


            sensor_analysis = new Sensor_Analysis();
            myapp.has_Hole = true;
            myapp.change_position = false;
            myapp.pole_hide = false;
            myapp.predict_carry = 0;
            myapp.spin_run = 0;
            recoonect_attempt_num = 0;

            myapp.ChipperWa_Ready = false;


            // The GL surface becomes the whole content view.
            mGLView= new ClearGLSurfaceView(getApplicationContext());
            setContentView(mGLView);

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            SharedPreferences pref1 = getSharedPreferences("Use_Narrator", 0);
            // The stored narrator setting wins, and the current value is used only when none is
            // saved.
            myapp.use_narrator = pref1.getBoolean("use_narrator", myapp.use_narrator);
            SharedPreferences first = getSharedPreferences("Pin_Position", 0);
            SharedPreferences.Editor editorFirst = first.edit();
            // The current pin position is written back to preferences each time the screen opens.
            editorFirst.putInt("sel_pin_position", myapp.sel_pin_position);
            editorFirst.apply();


            initProgressDialog();
            util.set_TopBitmap(this);

            // The field rectangle is built from the current hit area and point before DrawUI runs.
            myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "Course_Test");
            DrawUI();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initProgressDialog() {
        try {
            mLoadingDialog = new ProgressDialog(this);
            // The loading dialog can be dismissed by the user.
            mLoadingDialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Device callbacks may arrive on other threads, so UI work is posted with runOnUiThread.
     */
    private final OnBaseActivityListner baseActivityListner = new OnBaseActivityListner() {

        @Override
        public void getReady() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getReady2("baseActivityListner getReady");
                }
            });
        }

        @Override
        public void getReadyOFF(final boolean ready) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getReadyOFF2(ready);
                }
            });
        }

        @Override
        public void Chipperwa_Connect_error() {
        }

        @Override
        public void Sensor_Verify_End(boolean am_result) {
        }

        @Override
        public void set_SPD(final int lendata, final int scan_time) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Stores the scan length and time for the coming analysis. It then hides the
                    // ready prompt and pauses the game thread while the swing data arrives.
                    sensor_analysis.lendata = lendata;
                    sensor_analysis.scan_time = scan_time;

                    // Chinese uses the single ready_tv label; other languages use the ready_rl
                    // layout. This split repeats in the other handlers below.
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
                    if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.pauseThread();
                }
            });
        }

        @Override
        public void finish_hitBall(final boolean data_receive_error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The shot is discarded when a flight is already playing, the data had an
                    // error, the device was not armed or the model is not loaded. In that case the
                    // ready UI is cleared and rendering resumes.
                    if (mRenderer.isPlaying || data_receive_error || !myapp.ChipperWa_Ready || !myapp.dae_loading_done) {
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
                        // ChipperWa_Ready is cleared on both branches, so each ready signal arms
                        // exactly one shot.
                        myapp.ChipperWa_Ready = false;
                        if (myapp.Ball_Ready) {
                            myapp.Ball_Ready = false;
                            getReadyOFF2(true);
                        }

                        if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();
                    } else {
                        if (myapp.show_debug_layout && debugPrint != null) debugPrint.visible_save_button();
                        myapp.ChipperWa_Ready = false;
                        // Passing null means the analysis takes its input from the stored sensor
                        // state rather than an argument.
                        SensorData_Analysis(null);
                    }
                }
            });
        }

        @Override
        public void Sensor_error(int[] cur_error_array) {
        }

        @Override
        public void Connected_CHipperWa() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // On connect the device is put into STANDBY before a player is selected.
                    sendMessage("STANDBY");
                    connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.cancel();
                    set_CurrentPlayer("Connected_CHipperWa");
                }
            });
        }

        @Override
        public void Gatt_disconnected() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // If the disconnect message is sent, the connection is just marked down.
                        // Otherwise the service is unbound directly.
                        if (sendMessage("Disconnect")) {
                            myapp.mConnected = false;
                        } else util.BLEService_disconnect(getApplicationContext(), mServiceConnection);
                        connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
                        if (mLoadingDialog != null && mLoadingDialog.isShowing())
                            mLoadingDialog.cancel();
                        Toast.makeText(getApplicationContext(), getString(R.string.disconnect_chipperwa), Toast.LENGTH_LONG).show();
                        // This counter is reset only in onCreate, so at most one automatic
                        // reconnect happens per visit to this screen.
                        recoonect_attempt_num++;
                        // only the first disconnect triggers an automatic reconnect attempt
                        if (recoonect_attempt_num == 1 && myapp.blueToothInfo.address != null) {
                            if (mLoadingDialog != null) {
                                mLoadingDialog.setMessage(Course_Test.this.getString(R.string.connected) + "\n" + myapp.blueToothInfo.name);
                                mLoadingDialog.show();
                            }
                            Intent gattServiceIntent = new Intent(getApplicationContext(), BluetoothLeService.class);
                            // isBound records whether bindService accepted the request.
                            myapp.isBound = getApplicationContext().bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void Disconnected() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    util.Debug_print("Course_Test>  Disconnected");
                    connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
                    myapp.mConnected = false;
                    myapp.Ball_Ready = false;
                }
            });
        }

        @Override
        public void received_error_Data() {
            // The game thread resumes on the calling thread, before the UI clean-up is posted.
            if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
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
                    // Clearing Ball_Ready and ready_play means the user must set the ball again
                    // before the next shot counts.
                    myapp.Ball_Ready = false;
                    ready_play = false;
                    mRenderer.set_Ball_Ready();
                    // re-select the current player after a one second delay
                    new CountDownTimer(1000, 1000) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            set_CurrentPlayer("received_error_Data");
                        }
                    }.start();
                }
            });
        }
    };

    /**
     * A non-null value means that overlay is currently shown; onBackPressed closes it instead of
     * leaving.
     */
    private View sheet_view = null, view_all_play_view = null;

}
