/*
 * Runs a single-player short-game practice screen. onCreate makes an OpenGL surface the content
 * view, and DrawUI stacks an inflated overlay on top of it with the loading, result,
 * hit-information, ready-prompt and top-view panels. The renderer reports back through a listener:
 * LoadingDone starts the render thread and Start_Golf, and from then on set_CurrentPlayer places
 * the ball and shows the ready prompts. A shot arrives through finish_hitBall, is analysed by
 * SensorData_Analysis, and is played by the renderer; its result returns through finishHitBall to
 * finished_HitBall. From there it follows either the par-3 chain (Play_Next, par3_Next,
 * endPar3Mode) or the single-shot chain (Goto_Next, Goto_Next_Shot, Finish_Practice). Almost all
 * state lives in the shared Myapp object, timers and speech callbacks pace the steps, and
 * back_pressed stops the chain.
 */
package com.pelbedor.golf.chipperwa4single.trainnig;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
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
import com.pelbedor.golf.chipperwa4single.debug.Make_Slope_Dialog;
import com.pelbedor.golf.chipperwa4single.etc.SaveDataAsyncTask;
import com.pelbedor.golf.chipperwa4single.etc.User_Position;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.bluetooth.BluetoothLeService;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.HitData;
import com.pelbedor.golf.library.common.OnSingleClickListener;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.sensor.SensorAnalysisTask;
import com.pelbedor.golf.library.sensor.Sensor_Analysis;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Course practice screen. Shows the GL course, the ready prompts and a per-mode result panel that
 * counts shots by score or distance band.
 *
 * Activity screen for a single player: top view, 3D green renderer and the hit information panel.
 * Most helpers catch and print every exception, so a failure leaves the screen partly updated
 * instead of closing it.
 *
 * Single-player training screen: shows the loading overlay, sets up the course in the renderer and
 * top view, and runs the ready, hit and par-3 shot cycle. Only player 0 is ever read.
 */
public class Course_Test extends BaseActivity {
    private static final String TAG = "Course_Test> ";

    /**
     * One-decimal formatter used for most distance, speed and angle labels; for example 12.345 is
     * shown as 12.3 and 7 as 7.0.
     */
    private final DecimalFormat fmt_1 = new DecimalFormat("0.0");

    /**
     * Report button in the hit-information panel. It is hidden when built, shown by
     * Finish_Practice once more than one hit is stored on an sm_t800 device, and hidden again by
     * Clear_User_Hits.
     */
    private RelativeLayout view_report_rl;

    /**
     * Left half of the loading backdrop; close_LoadingLayout slides it out and then hides it.
     */
    private RelativeLayout loagingbg_left;

    /**
     * Right half of the loading backdrop, animated out together with the left half.
     */
    private RelativeLayout loagingbg_right;
    /**
     * Container that holds the inflated loading view; it is emptied and hidden once the exit
     * animation of the loading bar ends.
     */
    private RelativeLayout loading_rl;
    /**
     * Progress bar for course loading, driven by the renderer's LoadingProgress callback, with a
     * resized cart image as its thumb.
     */
    private SeekBar loading_bar;

    /**
     * The connect icon switches between on and off images to follow myapp.mConnected, and tapping
     * it connects or disconnects the device.
     */
    private ImageView use_narrator_iv, connect_chipperwa_ib;
    /**
     * Full-screen GL surface set as the content view. It owns the render thread that most pause
     * and resume calls go through.
     */
    private ClearGLSurfaceView mGLView;
    /**
     * Renderer created inside the ClearGLSurfaceView constructor, so it is set as soon as onCreate
     * has built mGLView and before DrawUI runs.
     */
    private GLES20SurfaceView mRenderer;
    private RelativeLayout topview_area;
    private View debug_layout;
    private RelativeLayout hit_information_rl;
    private RelativeLayout practice_result_rl;
    /**
     * Text labels of the overlay. distance_tv shows the remaining distance, tohole_tv shows live
     * flight or the final to-hole value, and the two selector labels cycle practice length and pin
     * position.
     */
    private TextView distance_tv, distance_sel_tv, tohole_tv, hole_sel_tv, landing_tv, green_speed_tv;
    private ImageView landing_iv, practice_type_iv, aimtarget_tv;
    private TextView hits_num_tv;
    /**
     * Count and percent labels for the four result rows. Whether a row means a score name or a
     * distance band is decided in set_approach_result_View.
     */
    private TextView m1_num_tv, m1_percent_tv, m3_num_tv, m3_percent_tv, m5_num_tv, m5_percent_tv, m7_num_tv, m7_percent_tv;
    /**
     * Ready_Layout creates ready_tv only for the Chinese locale and ready_rl otherwise, so every
     * access below picks one of the two by the same locale test.
     */
    private TextView ready_tv, shotinfo_tv, hits_tv;
    private Top_View topView;
    private Contour_View contourView1;
    private Button retry_bt;
    private LinearLayout distancenhole_sel_ll;

    /**
     * information_rl is the overlay area that receives the ready prompt, the ball prompt and the
     * debug views added at run time.
     */
    private RelativeLayout ready_rl, information_rl;

    /**
     * ballready_view is the blinking "place the ball" prompt; gui_view is the whole inflated
     * overlay that DrawUI adds above the GL surface.
     */
    private View ballready_view, approach_result_view, gui_view;

    /**
     * Parallel arrays filled in Hit_Information_Layout. Index 0 is flight or to-hole, 1 is carry
     * or putt length, 2 ball speed, 3 club speed, 4 launch, 5 direction and 6 spin.
     */
    private TextView[] hitvalue_tv, title_iv;
    private LinearLayout[] info_layout;
    /**
     * Last shot result handed over by finishHitBall; Goto_Next, Play_Next and Real_Input_Done read
     * it after their delays.
     */
    private User_Hit_Data hitdata;
    private FontUtil fontutil;
    private DebugPrint debugPrint;
    private Myapp myapp;
    private Util util;
    private Sensor_Analysis sensor_analysis;
    private HitPosDBHelper mDbOpenHelper;
    /**
     * Holds only the timers started by par3_Next and the Concede branch, so onBackPressed can
     * cancel a pending par-3 advance; other timers are not kept.
     */
    private CountDownTimer idle_timer = null;
    /**
     * Created in onResume and shut down in onPause, so it is null whenever the screen is not in
     * the foreground or TTS is unavailable.
     */
    private TextToSpeech textToSpeech = null;
    /**
     * Per-row hit counters for the result panel, sized in set_approach_result_View to three
     * entries in par-3 Putting mode and four otherwise, and recounted from scratch in
     * update_ApproachMapView.
     */
    private int[] approach;
    /**
     * Aim angle from the renderer (set_Aim_Degree or check_Over_Degree) and passed to
     * ReDraw_Text_UI; set_Hole_Diff resets it to 0 when no course is selected.
     */
    private float aim_degree = 0;

    /**
     * Becomes true once the ready prompt and sound have been played for the current ball
     * placement, so getReady2 plays them only once. Hit_the_Ball, getReadyOFF2(true) and
     * received_error_Data clear it.
     */
    private boolean ready_play = false;
    /**
     * Infinite alpha blink shared by the ball prompt text and by ballready_view whenever the
     * prompt is shown again.
     */
    private AlphaAnimation blink_anim;
    private ProgressBar progressBar1;
    /**
     * At most one clip plays at a time; play_Mp3 creates the player only when this is null, and
     * the completion listener releases it and sets it back to null.
     */
    private MediaPlayer mediaplayer;
    /**
     * Latest carry and flight values from the renderer callbacks. set_CurrentPlayer zeroes them
     * before each par-3 shot, and ReDraw_Unit rewrites the panel values only while ball_flight is
     * non-zero.
     */
    private float ball_carry = 0, ball_flight = 0;

    /**
     * Constant 0; the methods below index player 0 directly instead of reading this field.
     */
    private final int cur_player = 0;
    /**
     * Connection progress dialog. It is shown while binding the Bluetooth service and cancelled on
     * connect or disconnect.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * Final distance to the hole of the last shot, copied from the result in finished_HitBall and
     * spoken by play_TTS_HitInformation.
     */
    private float to_hole = 0;

    /**
     * Counts disconnects since onCreate. An automatic rebind is attempted only when the count
     * becomes exactly 1; a user-started disconnect first sets it to 2 so no rebind follows.
     */
    private int recoonect_attempt_num = 0;
    private LayoutInflater inflater;
    /**
     * When top_camera is true, touches on the GL surface are swallowed. back_pressed is set on the
     * first back press and checked by set_CurrentPlayer, endPar3Mode, Finish_Practice,
     * goto_NextHole and finishHitBall to stop the shot chain.
     */
    private boolean top_camera = false, back_pressed = false;
    /**
     * Hit history dialog. getReady2 dismisses it so a new ready state is not hidden behind it.
     */
    private Dialog user_hit_dialog;

    /**
     * Debug overlays added through the DebugPrint listener. While either one is set, a back press
     * removes it instead of leaving the screen.
     */
    private View sheet_view = null, view_all_play_view = null;

    /**
     * TTS calls these callbacks outside the UI thread, so each one posts its work back. The
     * utterance id picks the next step: "Par3_Next" goes to Play_Next and "Finish_Practice" goes
     * to Finish_Practice, while the "play_TTS" id used by play_TTS matches neither and triggers
     * nothing.
     */
    private final UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {
        @Override
        public void onStart(String utteranceId) {
        }

        @Override
        public void onDone(final String utteranceId) {
            // Speech ending is what moves the practice on after a narrated result, so the next
            // step runs only once the narration has finished.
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

        @Override
        public void onError(final String utteranceId) {
            // onError mirrors onDone so that an utterance that fails still advances the practice
            // instead of leaving it waiting.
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
     * Back handling works in layers. An open debug overlay is closed first; otherwise the replay
     * flags are reset and the screen either asks whether to keep a moved hit position or ends at
     * once.
     */
    @Override
    public void onBackPressed() {
        try {
            // Sets back_pressed before anything else, so any timer still pending sees the flag and
            // stops instead of starting another shot.
            myapp.use_photo_range = false;
            back_pressed = true;
            util.Debug_print("Course_Test onBackPressed ----------");
            // While the course model is still loading, the renderer is told about the back press
            // so it can stop its loading work.
            if (!myapp.dae_loading_done) {
                mRenderer.Back_Pressed();
            }
            // debugPrint exists only on sm_t800 builds of the screen. There a back press first
            // removes the view-all or sheet overlay and returns without leaving.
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

            // Clears the recorded-data replay settings so the next screen does not keep replaying
            // files.
            myapp.real_dist_record = false;
            myapp.repeat_test = false;
            myapp.repeat_num = 1;
            myapp.repeat_file = "";
            // Cancels the stored par-3 timer so it cannot call endPar3Mode or set_CurrentPlayer
            // after the screen starts closing.
            if (idle_timer != null) idle_timer.cancel();
            // When the hit position was moved during the session (change_position), the user is
            // asked whether to keep it; every choice in that dialog still ends the activity.
            if (myapp != null)
                if (myapp.change_position) show_SaveHitPos_Dialog();
                else end_Activity();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Tears the screen down: it releases the sound player, frees the shared top bitmap, destroys
     * the top view and finishes with the custom exit transition. The audio step has its own try
     * block so a failure there does not stop the activity from finishing.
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
            // The top bitmap lives in Myapp and is recycled and set to null here, so the next
            // screen that needs one must create it again.
            if (myapp.top_bitmap != null) {
                myapp.top_bitmap.recycle();
                myapp.top_bitmap = null;
            }
            topView.Destroy();
            // Requests garbage collection after dropping the large bitmap; the runtime may ignore
            // the request.
            System.gc();
            Runtime.getRuntime().gc();
            finish();
            overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Offers save, delete or keep-unchanged for the moved hit position. All three buttons and a
     * cancel end the activity, so the dialog is the last step of leaving.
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
                    // The delete path looks up the saved row by practice mode, course and hole and
                    // removes the first match by its id; a null cursor means nothing was stored,
                    // so only the database is closed.
                    mDbOpenHelper = new HitPosDBHelper(getApplicationContext(), "UerPosition.db").open();
                    Cursor isCursor = mDbOpenHelper.getUserPosition(myapp.practice_mode, myapp.play_course, myapp.current_hole);
                    if (isCursor != null) {
                        isCursor.moveToFirst();
                        long _id = isCursor.getLong(0);
                        mDbOpenHelper.deleteColumn(_id);
                        isCursor.close();
                    }
                    mDbOpenHelper.close();
                    end_Activity();
                }
            }).setNegativeButton(getText(R.string.not_save_position).toString(), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    end_Activity();
                }
            });
            // Dismissing the dialog counts as "do not save" and still leaves the screen.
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
     * Stores the current hit position, point and area as Gson JSON in UerPosition.db, keyed by
     * practice mode, course and hole. It inserts when no row exists and otherwise overwrites the
     * first matching row's id. Both the save button and goto_NextHole call it.
     */
    private void Save_User_Position() {
        try {
            User_Position user_position = new User_Position();
            user_position.hit_pos = myapp.hit_pos;
            user_position.hit_pt = myapp.hit_pt;
            user_position.hit_area = myapp.hit_area;
            String jsonObject = new Gson().toJson(user_position);
            // The serialized record is printed only on sm_t800 devices.
            if (myapp.sm_t800)
                System.out.println("Save_User_Position: " + jsonObject + "\nmyapp.practice_mode: " + myapp.practice_mode + " myapp.play_course: " + myapp.play_course + " myapp.current_hole: " + myapp.current_hole);
            mDbOpenHelper = new HitPosDBHelper(getApplicationContext(), "UerPosition.db").open();
            Cursor isCursor = mDbOpenHelper.getUserPosition(myapp.practice_mode, myapp.play_course, myapp.current_hole);
            // getUserPosition returns null when nothing is stored for this key, which selects the
            // insert path.
            if (isCursor == null) {
                mDbOpenHelper.insertColumn(myapp.practice_mode, myapp.play_course, myapp.current_hole, jsonObject);
            } else {
                isCursor.moveToFirst();
                long _id = isCursor.getLong(0);
                mDbOpenHelper.updateColumn(_id, myapp.practice_mode, myapp.play_course, myapp.current_hole, jsonObject);
                isCursor.close();
            }
            mDbOpenHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shuts down speech and ends the render loop. The loop is stopped by clearing isRun and then
     * waking the thread, so a thread parked by pauseThread returns from wait, sees the flag and
     * leaves its while loop.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            if (mRenderer != null && mGLView.mGameThread != null) {
                // isRun must be cleared before resumeThread; if the order were reversed, the woken
                // thread could request more frames before it noticed the stop.
                mGLView.isRun = false;
                mGLView.mGameThread.resumeThread();
                mGLView.mGameThread = null;
            }
            util.Debug_print("Course_Test onDestroy");
            // Signals through Myapp that this screen is gone; goto_NextHole sets the flag back to
            // false before it starts the next screen.
            myapp.finish_destroyed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the connect icon, creates a fresh TTS engine for this foreground period and
     * restarts the render loop paused in onPause.
     */
    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (myapp != null) {
                if (myapp.mConnected) connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);
                else connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);

                if (myapp.tts_available) {
                    // setLanguage can only run once the engine reports its init status, so it is
                    // done in onInit and skipped when the status is ERROR.
                    textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                        @Override
                        public void onInit(int i) {
                            if (i != TextToSpeech.ERROR)
                                Course_Test.this.textToSpeech.setLanguage(myapp.locale);
                        }
                    });
                    // Attaches the listener that drives Play_Next and Finish_Practice from
                    // utterance completion; without it narrated results would never advance.
                    textToSpeech.setOnUtteranceProgressListener(utteranceProgressListener);
                }
            }
            // Before LoadingDone has started the thread this only clears the pause flag and
            // notifies, which is harmless.
            if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops and frees TTS and parks the render loop, so nothing is drawn or spoken while the
     * screen is in the background.
     */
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

    /**
     * Resets the Myapp session flags, builds the GL surface as the content view, loads stored
     * preferences and then calls DrawUI to lay the overlay on top. Every step is inside one try
     * block, so an exception skips all the steps after it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Hardware volume keys adjust the music stream, which MediaPlayer uses for the effect
        // clips.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Keeps the display on for the whole practice so the screen does not sleep between shots.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            myapp = (Myapp) getApplicationContext();
            util = new Util(this);
            fontutil = new FontUtil(this);
            // Records the active screen name in Myapp so shared code can tell which screen is in
            // front.
            myapp.currentActivity = getClass().getSimpleName();

            // Routes device events from BaseActivity into the listener defined below.
            setOnBaseActivityListner(baseActivityListner);

            util.printnowWhere("Course_Test");

            // dae_loading_done stays false until Start_Golf runs. getReady2, getReadyOFF2,
            // finish_hitBall and End_Task all test it, so no shot is accepted while the course
            // loads.
            myapp.finish_destroyed = false;
            myapp.dae_loading_done = false;


            sensor_analysis = new Sensor_Analysis();
            // Per-session defaults: the hole is shown, no position change is pending, the pole is
            // visible, and the predicted carry and spin run start at zero.
            myapp.has_Hole = true;
            myapp.change_position = false;
            myapp.pole_hide = false;
            myapp.predict_carry = 0;
            myapp.spin_run = 0;
            recoonect_attempt_num = 0;

            // finish_hitBall rejects a hit while ChipperWa_Ready is false, so a stale ready state
            // from an earlier screen cannot produce a shot.
            myapp.ChipperWa_Ready = false;


            // The GL surface is the base content view. Its constructor also creates mRenderer,
            // which DrawUI and the listeners need, and DrawUI later adds the overlay above it with
            // addContentView.
            mGLView= new ClearGLSurfaceView(getApplicationContext());
            setContentView(mGLView);

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // Loads the narrator preference, falling back to the current Myapp value when none is
            // stored.
            SharedPreferences pref1 = getSharedPreferences("Use_Narrator", 0);
            myapp.use_narrator = pref1.getBoolean("use_narrator", myapp.use_narrator);
            // Writes the current pin position back to preferences, so the stored value matches
            // what this session starts with.
            SharedPreferences first = getSharedPreferences("Pin_Position", 0);
            SharedPreferences.Editor editorFirst = first.edit();
            editorFirst.putInt("sel_pin_position", myapp.sel_pin_position);
            editorFirst.apply();


            // The dialog must exist before the connect handlers built in DrawUI try to show or
            // cancel it.
            initProgressDialog();
            // Start_Golf later hands myapp.top_bitmap to the top view, so it has to be set up here
            // before loading finishes.
            util.set_TopBitmap(this);

            // The field rectangle is set from the starting area and point before the top view is
            // built and sized.
            myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "Course_Test");
            DrawUI();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initProgressDialog() {
        try {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Device events may arrive off the UI thread, so every handler that touches views posts its
     * work with runOnUiThread.
     */
    private final OnBaseActivityListner baseActivityListner = new OnBaseActivityListner() {

        // Called when the device reports the ball is placed; it shows the ready prompt through
        // getReady2.
        @Override
        public void getReady() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getReady2("baseActivityListner getReady");
                }
            });
        }

        // Called when the ready state is lost; getReadyOFF2 shows the ball prompt again when ready
        // is true.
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
        public void Sensor_Verify_End(boolean result) {
        }

        // Arrives before the shot data is analysed. It stores the data length and scan time in
        // sensor_analysis, hides both prompts and pauses drawing. Drawing resumes later in
        // finish_hitBall's rejection path, in End_Task's failure path or in a renderer callback.
        @Override
        public void set_SPD(final int lendata, final int scan_time) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sensor_analysis.lendata = lendata;
                    sensor_analysis.scan_time = scan_time;

                    // Chinese locale uses the text prompt and other locales the image prompt,
                    // matching what Ready_Layout created.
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
                    // Pausing frame requests frees the device while the sensor data is processed.
                    if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.pauseThread();
                }
            });
        }

        // Decides whether a finished sensor read becomes a shot. It is discarded when a ball is
        // still moving, the data had an error, the device was not ready or the course is not
        // loaded; otherwise it is analysed.
        @Override
        public void finish_hitBall(final boolean data_receive_error) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Any one of these four conditions rejects the hit. The rejection path clears
                    // the prompts, resets readiness and restarts drawing.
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
                        // Ball_Ready is cleared before getReadyOFF2(true) runs, so the blinking
                        // ball prompt and the ready-off sound ask the user to place the ball
                        // again.
                        myapp.ChipperWa_Ready = false;
                        if (myapp.Ball_Ready) {
                            myapp.Ball_Ready = false;
                            getReadyOFF2(true);
                        }

                        if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();
                    } else {
                        // Accepted shot. The debug save button is offered first, then readiness is
                        // cleared, so the next hit needs a new ready signal. The null argument
                        // marks live data, whereas the debug path passes a string.
                        if (myapp.show_debug_layout && debugPrint != null) debugPrint.visible_save_button();
                        myapp.ChipperWa_Ready = false;
                        SensorData_Analysis(null);
                    }
                }
            });
        }

        @Override
        public void Sensor_error(int[] cur_error_array) {
        }

        // On connect the device is put in standby, the icon turns on, the dialog closes and
        // set_CurrentPlayer shows the ball prompt for the current position.
        @Override
        public void Connected_CHipperWa() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendMessage("STANDBY");
                    connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.cancel();
                    set_CurrentPlayer("Connected_CHipperWa");
                }
            });
        }

        // If the Disconnect message can still be sent, only the connected flag is cleared;
        // otherwise the service is unbound through util. The first disconnect of the session with
        // a known address then rebinds the service.
        @Override
        public void Gatt_disconnected() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (sendMessage("Disconnect")) {
                            myapp.mConnected = false;
                        } else util.BLEService_disconnect(getApplicationContext(), mServiceConnection);
                        connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
                        if (mLoadingDialog != null && mLoadingDialog.isShowing())
                            mLoadingDialog.cancel();
                        Toast.makeText(getApplicationContext(), getString(R.string.disconnect_chipperwa), Toast.LENGTH_LONG).show();
                        // Example: an unexpected drop raises the count from 0 to 1 and triggers a
                        // rebind, and a second drop gives 2 and does not; after a tap on the
                        // connect icon the count goes from 2 to 3, so no rebind happens.
                        recoonect_attempt_num++;
                        // only the first disconnect triggers an automatic reconnect attempt
                        if (recoonect_attempt_num == 1 && myapp.blueToothInfo.address != null) {
                            if (mLoadingDialog != null) {
                                mLoadingDialog.setMessage(Course_Test.this.getString(R.string.connected) + "\n" + myapp.blueToothInfo.name);
                                mLoadingDialog.show();
                            }
                            Intent gattServiceIntent = new Intent(getApplicationContext(), BluetoothLeService.class);
                            // BIND_AUTO_CREATE creates the service if needed, and the bind result
                            // is kept in myapp.isBound.
                            myapp.isBound = getApplicationContext().bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Clears the connection and ball-ready flags so no ready prompt is shown while
        // disconnected.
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

        // Bad sensor data: drawing resumes at once (no view is touched), the prompts are hidden
        // and the position is set up again after a short delay.
        @Override
        public void received_error_Data() {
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
                    // Both Ball_Ready and ready_play are cleared, so the next getReady2 can play
                    // the ready prompt and sound again.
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
     * Builds the whole overlay. The layout depends on the course selection (-1 gives the drive
     * layout) and the practice mode (1 gives approach, otherwise par 3). Every id looked up below
     * must exist in the chosen layout; a missing one throws, and the catch then skips the
     * remaining setup, including addContentView at the end.
     */
    private void DrawUI() {
        // Inflate our UI from its XML layout description.
        try {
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

            // Needs gui_view, so it runs right after inflation and makes the loading overlay
            // visible first.
            Loading_Layout();

            progressBar1 = (ProgressBar) gui_view.findViewById(R.id.progressBar1);
            progressBar1.setVisibility(View.GONE);

            information_rl = (RelativeLayout) gui_view.findViewById(R.id.information_rl);

            // The shot counter is zero-based, so shot 0 is labelled with ordinal 1.
            if (myapp.par3_mode) {
                shotinfo_tv = (TextView) gui_view.findViewById(R.id.shotinfo_tv);

                fontutil.setFontSize(shotinfo_tv, 40);
                shotinfo_tv.setTextColor(Color.WHITE);
                shotinfo_tv.setShadowLayer(4f, 0, 0, Color.BLACK);


                String s = util.ordinal(myapp.player.get(0).shot + 1) + " " + getString(R.string.shot_str);
                shotinfo_tv.setText(s);

                shotinfo_tv.setVisibility(View.VISIBLE);

            }

            // The result panel fills its container and is bottom-aligned. ReDraw_Unit later
            // replaces it to change the unit labels.
            practice_result_rl = (RelativeLayout) gui_view.findViewById(R.id.practice_result_rl);
            approach_result_view = set_approach_result_View();
            RelativeLayout.LayoutParams arsult_rlp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            arsult_rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
            practice_result_rl.addView(approach_result_view, arsult_rlp);

            // In loop mode (2) the counts come from the loop lists kept in Myapp, so they are
            // shown right away. Because this runs on the UI thread, runOnUiThread executes it
            // immediately.
            if (myapp.practice_repeat_mode == 2) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        update_ApproachMapView();
                    }
                });

            }

            // The hit values panel is built before any callback can write to hitvalue_tv.
            hit_information_rl = (RelativeLayout) gui_view.findViewById(R.id.hit_information_rl);
            Hit_Information_Layout();

            Ready_Layout();

            set_Ball_Layout();


            // The aim-target toggle is wired only outside Approach mode and only when a course is
            // selected. A tap flips target_hole_mode, stores it, swaps the icon and re-aims
            // through change_Aim_Mode.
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
            dst_lp.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            // The distance label sits 5 percent of the screen height below the top, for example 54
            // px on a 1080 px high screen.
            dst_lp.topMargin = (int) (myapp.height * 0.05);
            distance_ll.setLayoutParams(dst_lp);

            ImageView holeflag_iv = (ImageView) gui_view.findViewById(R.id.holeflag_iv);
            // The flag icon is a square of 10 percent of the screen height, 108 px at a height of
            // 1080.
            int p = (int) (myapp.height * 0.1);
            holeflag_iv.setLayoutParams(new LinearLayout.LayoutParams(p, p));

            distance_tv = (TextView) gui_view.findViewById(R.id.distance_tv);
            fontutil.setFontSize(distance_tv, 62);
            distance_tv.setTextColor(Color.YELLOW);
            distance_tv.setShadowLayer(6f, 0, 0, Color.BLACK);
            // myapp.distance is kept in meters and converted only for display when yards are
            // chosen.
            if (myapp.use_meter_unit) {
                distance_tv.setText(fmt_1.format(myapp.distance) + "m");
            } else {
                distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");
            }
            // Tapping the distance switches between meters and yards and stores the choice.
            // ReDraw_Unit then rewrites every label and rebuilds the result panel, whose band
            // labels carry the unit.
            distance_tv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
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

            // The slope dialog is offered only on sm_t800, without a course and in Putting mode.
            // Applying it re-runs change_TargetHoleDistance, which recomputes the tilted hole
            // position.
            if (myapp.sm_t800 && myapp.sel_course == -1 && myapp.hit_mode.equals("Putting")) {
                tohole_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        final Make_Slope_Dialog slop_dialog = new Make_Slope_Dialog(Course_Test.this);
                        slop_dialog.setOnMake_Slope_DialogListner(new Make_Slope_Dialog.Make_Slope_DialogListner() {
                            @Override
                            public void apply_Slop_Value(boolean b) {
                                if (b) {
                                    change_TargetHoleDistance(myapp.distance);
                                }
                                slop_dialog.dismiss();
                            }
                        });

                        Window dialogWindow = slop_dialog.getWindow();
                        // The dialog window is 30 percent of the screen width and height, pinned
                        // to the top end corner.
                        dialogWindow.setLayout((int) (myapp.width * 0.3f), (int) (myapp.height * 0.3f));
                        dialogWindow.setGravity(Gravity.TOP | Gravity.END);
                        slop_dialog.show();
                    }
                });
            }

            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the image size, without pixels, to get the aspect
            // ratio for sizing the landing popup.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.text_popup_get_ready, options);

            // The popup width is 60 percent of the screen height and its height keeps the image
            // ratio; at 1080 px high the width is 648, and a 400 by 100 image gives a height of
            // 162.
            int w = (int) (myapp.height * 0.6);
            int h = (int) (w * ((float) options.outHeight / (float) options.outWidth));
            RelativeLayout.LayoutParams landing_lp = new RelativeLayout.LayoutParams(w, h);
            landing_lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            landing_iv = (ImageView) gui_view.findViewById(R.id.landing_iv);
            landing_iv.setLayoutParams(landing_lp);
            // Starts empty and hidden; show_LandingInfo sets the image and shows it.
            landing_iv.setImageResource(android.R.color.transparent);
            landing_iv.setVisibility(View.GONE);

            landing_tv = (TextView) gui_view.findViewById(R.id.landing_tv);
            landing_tv.setTextColor(Color.YELLOW);
            landing_tv.setTextSize(util.getFontSize(80));
            landing_tv.setText("");
            landing_tv.setShadowLayer(10f, 0, 0, Color.BLACK);
            landing_tv.setVisibility(View.GONE);

            practice_type_iv = (ImageView) gui_view.findViewById(R.id.practice_type_iv);
            // Tapping cycles the repeat mode. The "course" folder allows only 0 and 1 (block and
            // random) and stores under Repeat_Mode_0; other folders also allow 2 (loop) and store
            // under Repeat_Mode_1. For example, 2 becomes 0 after the increment and modulo 3.
            practice_type_iv.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    myapp.practice_repeat_mode++;

                    SharedPreferences ppms = getSharedPreferences("Practice_Mode", MODE_PRIVATE);
                    SharedPreferences.Editor ppms_editor = ppms.edit();

                    if (myapp.course_folder.equals("course")) {
                        myapp.practice_repeat_mode %= 2;
                        ppms_editor.putInt("Repeat_Mode_0", myapp.practice_repeat_mode);
                    } else {
                        myapp.practice_repeat_mode %= 3;
                        ppms_editor.putInt("Repeat_Mode_1", myapp.practice_repeat_mode);
                    }
                    ppms_editor.apply();

                    util.Debug_print("practice_repeat_mode: " + myapp.practice_repeat_mode);

                    // Stored hits belong to one repeat mode, so switching modes wipes them and the
                    // counts.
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

            // Shows the icon for the stored mode; values outside 0 to 2 keep the layout's default
            // image.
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

                    // Without TTS the toggle does nothing and the icon stays on "off".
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
            // With Bluetooth on, a tap disconnects when connected and otherwise binds the service
            // when a device address is known. With Bluetooth off, missing device info or any
            // exception, the user is told and the screen closes.
            connect_chipperwa_ib.setOnClickListener(new OnSingleClickListener() {
                public void onSingleClick(View v) {
                    try {

                        if (myapp.btAdapter.isEnabled()) {
                            if (myapp.mConnected) {
                                // Setting the count to 2 means the following Gatt_disconnected
                                // raises it to 3, which is not 1, so a user disconnect is not
                                // followed by an automatic reconnect.
                                recoonect_attempt_num = 2;
                                sendMessage("Disconnect");
                            } else {
                                // With stored device info but a null address, a tap does nothing.
                                if (myapp.blueToothInfo != null) {
                                    if (myapp.blueToothInfo.address != null) {
                                        if (mLoadingDialog != null) {
                                            mLoadingDialog.setMessage(getString(R.string.connected) + '\n' + myapp.blueToothInfo.name);
                                            mLoadingDialog.show();
                                        }

                                        Intent mServiceIntent = new Intent(getApplicationContext(), BluetoothLeService.class);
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

            // On sm_t800 a tap on the contour view toggles the debug panel and stores the choice.
            // When the panel opens, the latest aiming results are printed if any exist.
            contourView1 = (Contour_View) gui_view.findViewById(R.id.contourView1);
            if (myapp.sm_t800) {
                contourView1.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        myapp.show_debug_layout = !myapp.show_debug_layout;
                        if (myapp.show_debug_layout) {
                            debug_layout.setVisibility(View.VISIBLE);
                            if ((mRenderer.aim_results != null) && (mRenderer.aim_results != null) && (mRenderer.aim_results.size() > 0)) {
                                debugPrint.Aiming_Info(mRenderer.aim_results);
                            }

                        } else {
                            debug_layout.setVisibility(View.GONE);
                        }

                        if (!myapp.course_folder.equals("course")) {
                            topView.invalidate();
                        }

                        // The debug panel choice is kept in preferences, so Start_Golf can restore
                        // it the next time this screen opens.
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

            // The Chinese locale gets its own fixed title text; other locales use the two-line
            // English title.
            if (myapp.locale.getLanguage().equals("zh")) {
                green_title_tv.setText("\u679c\u5cad\u901f\u5ea6");
            } else {
                green_title_tv.setText("Green\nSpeed");
            }

            // On sm_t800 a tap on the green title fires a test shot: it is ignored while a ball is
            // moving, otherwise it hides the prompts, turns the AI shot off, plays the shot and
            // fills in the hit values.
            if (myapp.sm_t800) {
                green_title_tv.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View arg0) {
                        if (mRenderer.isPlaying) {
                            return;
                        }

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

                        // set_AI_Shot(false) comes before HittheBall so the renderer plays the
                        // shot data already in Myapp.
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
                    // Green speed can change only after the aim calculation has finished. The
                    // index wraps around GreenSpeed.length; with five speeds, index 4 goes back to
                    // 0.
                    if (myapp.finish_aim_culculate) {
                        myapp.green_speed++;
                        myapp.green_speed %= myapp.GreenSpeed.length;
                        myapp.changed_green_speed = true;
                        // The total distance is regenerated for the new speed before the value is
                        // stored and shown.
                        myapp.flight_w.generate_Tatal_Distance();

                        SharedPreferences GreenSpeed_Setting = getSharedPreferences("GreenSpeed_Setting", MODE_PRIVATE);
                        SharedPreferences.Editor GreenSpeed_Setting_editor = GreenSpeed_Setting.edit();
                        GreenSpeed_Setting_editor.putInt("gree_speed", myapp.green_speed);
                        GreenSpeed_Setting_editor.apply();

                        util.display_greenSpeed(green_speed_tv);
                        // On the green the aim depends on green speed, so the renderer recomputes
                        // it.
                        if (myapp.hit_area.equals("Green")) {
                            mRenderer.reset_AimDegree();
                        }
                    }
                }
            });
            // The stored value is read after the listener is set; the key "gree_speed" must stay
            // the same as the one written by the tap handler.
            SharedPreferences GreenSpeed_Setting = getSharedPreferences("GreenSpeed_Setting", MODE_PRIVATE);
            myapp.green_speed = GreenSpeed_Setting.getInt("gree_speed", myapp.green_speed);

            util.display_greenSpeed(green_speed_tv);


            distancenhole_sel_ll = (LinearLayout) gui_view.findViewById(R.id.distancenhole_sel_ll);

            distance_sel_tv = (TextView) gui_view.findViewById(R.id.distance_sel_tv);
            distance_sel_tv.setTextColor(Color.YELLOW);
            distance_sel_tv.setTypeface(null, Typeface.BOLD);
            fontutil.setFontSize(distance_sel_tv, 30);
            distance_sel_tv.setShadowLayer(5f, 0, 0, Color.BLACK);

            // Practice length 0, 1 and 2 map to short, middle and long; any other stored value
            // leaves the layout's default text.
            SharedPreferences Practice_Length = getSharedPreferences("Practice Length", MODE_PRIVATE);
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
                    // Cycles 0, 1, 2, 0. The renderer moves the course distance first, then the
                    // field rectangle, the top view size and the player position are rebuilt from
                    // the updated Myapp values.
                    myapp.sel_practice_length++;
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
            // A tap moves to the next pin entry. changed_green_speed is set so the renderer
            // recalculates for the new hole, and the player is set up again.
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

            // The combined distance and hole selector starts hidden; on sm_t800 set_CurrentPlayer
            // passes it to util.Show_distancenhole_Select.
            distancenhole_sel_ll.setVisibility(View.GONE);

            topview_area = (RelativeLayout) gui_view.findViewById(R.id.topview_area);

            // The top view is built before the debug panel, because DebugPrint and
            // set_CurrentPlayer rely on it being there.
            TopView_Layout();

            // DebugPrint is created only on sm_t800, so on other devices debugPrint stays null and
            // every debug path checks it.
            if (myapp.sm_t800) {
                debugPrint = new DebugPrint(this, mRenderer, sensor_analysis);
                debug_layout = Debug_Layout_View();
                RelativeLayout.LayoutParams Debug_Layout = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                information_rl.addView(debug_layout, Debug_Layout);
                debug_layout.setVisibility(View.GONE);
            }
            // The overlay goes on last, above the GL content view, and fills the screen.
            addContentView(gui_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));


        } catch (Exception e) {
            e.printStackTrace();
        }


    }
	
	/**
	 * Change aim mode to front camera 
	 * And Setting target score list area
	 */
	private void change_Aim_Mode(){
		// Uses the renderer's aim angle to rewrite the distance and to-hole labels for player 0's
		// area, then moves the camera to the front and shows the aim grid.
		try{
			aim_degree = mRenderer.check_Over_Degree();
			final String area = myapp.player.get(0).hit_area;
			
			util.ReDraw_Text_UI(area, distance_tv, myapp.distance, aim_degree, tohole_tv);

			mRenderer.set_Front_Camera();
			mRenderer.set_Aim_GreenGrid();
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Update Layout 
	 */
	private void ReDraw_Unit(){
		try{
			// Everything runs on the UI thread because the renderer's rotation and aim callbacks
			// call this too. The result panel is rebuilt because its band labels ("~1m" or "~1y")
			// are fixed when it is created.
			runOnUiThread(new Runnable() {
	            public void run() {

					final String area = myapp.player.get(0).hit_area;
	        		
	        		util.ReDraw_Text_UI(area, distance_tv, myapp.distance, aim_degree, tohole_tv);

	        		practice_result_rl.removeView(approach_result_view);
	        		approach_result_view = set_approach_result_View();
					RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
					lp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,1);
					practice_result_rl.addView(approach_result_view,lp);
					
					// The rebuilt panel starts at zero, so the counts are recalculated from the
					// stored hits.
					update_ApproachMapView();
					
					// The top view's target guide is redrawn so its distance marks follow the
					// unit.
					topView.setTargetGuide();
					
					
					// A non-zero ball_flight means a shot result is on screen; only then are the
					// panel values rewritten in the new unit.
					if(ball_flight != 0){
						

						// On the green, row 0 is the remaining distance and row 1 the putt length.
						if(myapp.player.get(0).hit_area.equals("Green")){//퍼팅 
							if(myapp.use_meter_unit){
								hitvalue_tv[0].setText(fmt_1.format(to_hole)+"m");
								hitvalue_tv[1].setText(fmt_1.format(ball_flight)+"m");
							}else{
								hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(hitdata.tohole))+"y");
								hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(ball_flight))+"y");
							}
						}else{
							// Ball speed is shown only on sm_t800, in m/s or converted to mph.
							if(myapp.sm_t800){
								if(myapp.use_meter_unit){
									hitvalue_tv[2].setText(fmt_1.format(myapp.hitdata.ball_speed)+"m/s");
								}else{
									hitvalue_tv[2].setText(fmt_1.format(util.mps2mph(myapp.hitdata.ball_speed))+"mph");
								}
							}
							
							
							if(myapp.use_meter_unit){			
								hitvalue_tv[0].setText(fmt_1.format(ball_flight)+"m");
								hitvalue_tv[1].setText(fmt_1.format(ball_carry)+"m");
								}
								else{
								hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(ball_flight))+"y");
								hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(ball_carry))+"y");
								}
						}
						
					}
					
					
	            }
			});
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	
	
	/**
	 * Builds the ready prompt once. The Chinese locale gets a large text view 30 percent down the
	 * screen; other locales get the ready image sized to 40 percent of the screen width at its
	 * natural ratio, 20 percent down. Both start hidden.
	 */
	private void Ready_Layout(){
		try{
			
			if(myapp.locale.getLanguage().equals("zh")){
			ready_tv = new TextView(getApplicationContext());
			ready_tv.setText(getString(R.string.Ready));

			// Font size 82, 4 points larger than the 78 base.
			fontutil.setFontSize(ready_tv, 78f+4f);
			ready_tv.setTextColor(Color.YELLOW);
			
			ready_tv.setShadowLayer(8.0f, 0, 0, Color.BLACK);
			

			RelativeLayout.LayoutParams params = 
			new RelativeLayout.LayoutParams(
			    RelativeLayout.LayoutParams.WRAP_CONTENT,
			    RelativeLayout.LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.setMargins(0, (int)(myapp.height*0.3), 0, 0);
			ready_tv.setLayoutParams(params);

			information_rl.addView(ready_tv);
			ready_tv.setVisibility(View.GONE);
			}else{
				
				BitmapFactory.Options options=new BitmapFactory.Options();
				options.inJustDecodeBounds = true;
				BitmapFactory.decodeResource(getResources(), R.drawable.text_popup_get_ready, options);
				
				// On a 1920 px wide screen the prompt is 768 px wide; a 600 by 150 image then
				// gives a height of 192.
				int get_ready_width = (int)(myapp.width*0.4);
				int get_ready_height = (int)(get_ready_width*((float)options.outHeight/(float)options.outWidth));
				
				ready_rl = new RelativeLayout(getApplicationContext());
				ready_rl.setBackgroundResource((R.drawable.text_popup_get_ready));
				RelativeLayout.LayoutParams params = 
				new RelativeLayout.LayoutParams(
				get_ready_width,
				get_ready_height);
				params.addRule(RelativeLayout.CENTER_HORIZONTAL);
				params.setMargins(0, (int)(myapp.height*0.2), 0, 0);
				ready_rl.setLayoutParams(params);

				information_rl.addView(ready_rl);

				ready_rl.setVisibility(View.GONE);
			}

		}catch(Exception e){
			e.printStackTrace();
		}

		
	}

	/**
	 * Builds the blinking "place the ball" prompt, 35 percent of the screen wide and 20 percent
	 * high, centered at the bottom with a 1 percent margin, and hidden until set_CurrentPlayer
	 * shows it.
	 */
	private void set_Ball_Layout(){
		try{
			ballready_view = inflater.inflate(R.layout.readyball_layout, null);
			TextView set_ball_tv = (TextView)ballready_view.findViewById(R.id.set_ball_tv);
			fontutil.setFontSize(set_ball_tv, 32f);
			set_ball_tv.setTextColor(Color.WHITE);
			set_ball_tv.setShadowLayer(1.0f, 0, 0, Color.BLACK);
			
			
			// On sm_t800 a tap stands in for a placed ball. It sets Ball_Ready, shows the ready
			// prompt through getReady2, and after 2 seconds clears the state and shows the ball
			// prompt again.
			if(myapp.sm_t800){
				set_ball_tv.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						myapp.Ball_Ready = true;

						getReady2("set_ball_tv");

						new CountDownTimer(2000, 2000) { // Ball Ready

							public void onTick(long millisUntilFinished) {}	
							
							public void onFinish() {
								myapp.Ball_Ready = false;
								getReadyOFF2(true);
							}
						}.start();
					}
				});
			}
			
			
			// Alpha goes from 0.3 to 1.0 every second and restarts forever, so the prompt blinks
			// until clearAnimation is called.
			blink_anim=new AlphaAnimation(0.3f, 1.0f);
			blink_anim.setDuration(1000);
			blink_anim.setStartOffset(100);
			blink_anim.setRepeatMode(Animation.RESTART);
			blink_anim.setRepeatCount(Animation.INFINITE);
			set_ball_tv.startAnimation(blink_anim);
			
	        // On a 1920 by 1080 screen the prompt area is 672 by 216 px.
	        int set_ball_width = (int)(myapp.width*0.35);
	        
	        int set_ball_height = (int)(myapp.height*0.2);
			
			RelativeLayout.LayoutParams params = 
			new RelativeLayout.LayoutParams(
					set_ball_width,set_ball_height);

			params.addRule(RelativeLayout.CENTER_HORIZONTAL);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			params.bottomMargin = (int)(myapp.height*0.01);
			
			information_rl.addView(ballready_view, params);
			ballready_view.setVisibility(View.GONE);
		}catch(Exception e){
			e.printStackTrace();
		}

		
	}
	/**
	 * Prints the aiming results only while the debug panel is visible and DebugPrint exists.
	 */
	private void Update_Aim_Information(){
		try{
			if(!myapp.show_debug_layout){
				return;
			}
			if(debugPrint != null){ debugPrint.Aiming_Info(mRenderer.aim_results);	}

		}catch(Exception e){
			e.printStackTrace();
		}
	}
	/**
	 * Prints trajectory and sensor details for the last shot, again only while the debug panel is
	 * visible.
	 */
	private void Update_Trajectory_Info(){
		try{
			if(!myapp.show_debug_layout){
				return;
			}
			
			if(debugPrint != null){ 
				debugPrint.Trajectory_Info(mRenderer.simul_hit_pos);
				debugPrint.sensor_debug_print_1();
			}

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	
	/**
	 * Inflates the result panel and sets up its labels and counters for the current mode. The
	 * setup goes through runOnUiThread; when called on the UI thread it runs before the view is
	 * returned, so fields such as hits_num_tv are set by then.
	 */
	private View set_approach_result_View(){
		final View view =
		inflater.inflate(R.layout.practice_result_layout, null,false);

		try{
			runOnUiThread(new Runnable() {
	            public void run() {
					
	        		view.setClickable(false);
	        		view.setFocusable(false);
	        		
					// The counter array has one slot per visible result row: three for par-3
					// Putting and four for every other listed mode.
					if(myapp.par3_mode){
						
						if(myapp.hit_mode.equals("Putting")){
							approach = new int[3];
						}
						if(myapp.hit_mode.equals("Approach & Putting")){
							approach = new int[4];
						}
					}else{
						if(myapp.hit_mode.equals("Putting")){
							approach = new int[4];
						}
						if(myapp.hit_mode.equals("Approach")){
							approach = new int[4];
						}
					}
					
					// Starting from zero keeps counts from an earlier panel from carrying over.
					for (int i = 0; i < approach.length; i++)
						approach[i] = 0;
					
					hits_tv = (TextView)view.findViewById(R.id.hits_tv);
					fontutil.setFontSize((TextView)hits_tv, 25f);
					hits_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					hits_num_tv = (TextView)view.findViewById(R.id.hits_num_tv);
					fontutil.setFontSize((TextView)hits_num_tv, 25f);
					hits_num_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					// The retry button clears all hits. update_ApproachMapView shows it after the
					// first stored hit.
					retry_bt = (Button)view.findViewById(R.id.retry_bt);
					retry_bt.setOnClickListener(new View.OnClickListener(){
						@Override
						public void onClick(View arg0) {
							Clear_User_Hits();
						}
					});
					fontutil.setFontSize(retry_bt, 24f);
					retry_bt.setVisibility(View.GONE);
					
					TextView m1_tv = (TextView)view.findViewById(R.id.m1_tv);
					fontutil.setFontSize(m1_tv, 25f);
					m1_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					// In par-3 mode the rows are score names (birdie, par, bogey, double bogey);
					// otherwise the first row counts holed balls and the others distance bands.
					if(myapp.par3_mode){
						if(myapp.hit_mode.equals("Putting")){
							m1_tv.setText(getString(R.string.Birdie));
						}
						if(myapp.hit_mode.equals("Approach & Putting")){
							m1_tv.setText(getString(R.string.Birdie));
						}
					}else{
						m1_tv.setText(getString(R.string.Holein));
					}
					
					TextView m3_tv = (TextView)view.findViewById(R.id.m3_tv);
					fontutil.setFontSize(m3_tv, 25f);
					m3_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					if(myapp.par3_mode){
						if(myapp.hit_mode.equals("Putting")){
							m3_tv.setText(getString(R.string.Par));
						}
						if(myapp.hit_mode.equals("Approach & Putting")){
							m3_tv.setText(getString(R.string.Par));
						}
					}else{
						// The band labels are fixed text in the chosen unit: up to 1, 2 and 3 for
						// Approach, and up to 1, 1.5 and 2 for Putting.
						if(myapp.use_meter_unit){
							m3_tv.setText("~1m");
						}else{
							m3_tv.setText("~1y");
						}
					}
					
					TextView m5_tv = (TextView)view.findViewById(R.id.m5_tv);
					fontutil.setFontSize(m5_tv, 25f);
					m5_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					if(myapp.par3_mode){
						if(myapp.hit_mode.equals("Putting")){
							m5_tv.setText(getString(R.string.Bogey));
						}
						if(myapp.hit_mode.equals("Approach & Putting")){
							m5_tv.setText(getString(R.string.Bogey));
						}
					}else{
						if(myapp.use_meter_unit){
							m5_tv.setText(" ~2m");
							if(myapp.hit_mode.equals("Putting")){						
								m5_tv.setText(" ~1.5m");
							}
						}else{
							m5_tv.setText("~2y");
							if(myapp.hit_mode.equals("Putting")){
								m5_tv.setText("~1.5y");
							}							
						}
					}
					
					TextView m7_tv = (TextView)view.findViewById(R.id.m7_tv);
					fontutil.setFontSize(m7_tv, 25f);
					m7_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					// Par-3 Putting has only three outcomes, so the fourth row's title, count and
					// percent are all hidden.
					if(myapp.par3_mode){
						if(myapp.hit_mode.equals("Putting")){
							m7_tv.setVisibility(View.GONE);
						}
						if(myapp.hit_mode.equals("Approach & Putting")){
							m7_tv.setText(getString(R.string.Double_bogey));
						}
					}else{
						if(myapp.use_meter_unit){
							m7_tv.setText("~3m");
							if(myapp.hit_mode.equals("Putting")){
								m7_tv.setText("~2m");
							}
						}else{
							m7_tv.setText("~3y");
							if(myapp.hit_mode.equals("Putting")){
								m7_tv.setText("~2y");
							}							
						}
					}
					
					m1_num_tv = (TextView)view.findViewById(R.id.m1_num_tv);
					fontutil.setFontSize(m1_num_tv, 25f);
					m1_num_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					m3_num_tv = (TextView)view.findViewById(R.id.m3_num_tv);
					fontutil.setFontSize(m3_num_tv, 25f);
					m3_num_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);

					m5_num_tv = (TextView)view.findViewById(R.id.m5_num_tv);
					fontutil.setFontSize(m5_num_tv, 25f);
					m5_num_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);

					m7_num_tv = (TextView)view.findViewById(R.id.m7_num_tv);
					fontutil.setFontSize(m7_num_tv, 25f);
					m7_num_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					if(myapp.par3_mode){
						if(myapp.hit_mode.equals("Putting")){
							m7_num_tv.setVisibility(View.GONE);
						}
					}
					
					m1_percent_tv = (TextView)view.findViewById(R.id.m1_percent_tv);
					fontutil.setFontSize(m1_percent_tv, 25f);
					m1_percent_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					m3_percent_tv = (TextView)view.findViewById(R.id.m3_percent_tv);
					fontutil.setFontSize(m3_percent_tv, 25f);
					m3_percent_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					m5_percent_tv = (TextView)view.findViewById(R.id.m5_percent_tv);
					fontutil.setFontSize(m5_percent_tv, 25f);
					m5_percent_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					m7_percent_tv = (TextView)view.findViewById(R.id.m7_percent_tv);
					fontutil.setFontSize(m7_percent_tv, 25f);
					m7_percent_tv.setShadowLayer(4.0f, 0, 0, Color.BLACK);
					
					if(myapp.par3_mode){
						if(myapp.hit_mode.equals("Putting")){
							m7_percent_tv.setVisibility(View.GONE);
						}
					}
					
	            }
	        });
		}catch(Exception e){
			e.printStackTrace();
		}
		return view;
	}
	
	/**
	 * Resets the panel after the hit lists are replaced. The hit count shows the current list size
	 * (0 straight after Clear_User_Hits), and every row shows 0 and 0%.
	 */
	private void approachMapView_Clear(){
		try{
			hits_num_tv.setText("" + myapp.user_hits.size());
			
			for (int i = 0; i < approach.length; i++)
				approach[i] = 0;
			

			retry_bt.setVisibility(View.GONE);

			m1_num_tv.setText("" + 0);
			m1_percent_tv.setText("" + 0 + "%");

			m3_num_tv.setText("" + 0);
			m3_percent_tv.setText("" + 0 + "%");
			
			m5_num_tv.setText("" + 0);
			m5_percent_tv.setText("" + 0 + "%");
			
			m7_num_tv.setText("" + 0);
			m7_percent_tv.setText("" + 0 + "%");
		}catch(Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * Starts a fresh practice set by replacing all three hit lists, clearing the renderer's hit
	 * data and wiping the drawn balls, the values and the counts. The view work is posted because
	 * renderer callbacks also call this.
	 */
	private void Clear_User_Hits(){
		try{
			myapp.user_hits = new ArrayList<>();
			myapp.loop_hit_tohole = new ArrayList<>();
			myapp.loop_shot = new ArrayList<>();
			mRenderer.clear_HitData();
			runOnUiThread(new Runnable(){
				public void run(){
					if(View.VISIBLE == view_report_rl.getVisibility()){
						view_report_rl.setVisibility(View.GONE);
					}
					clear_HitInformation();
					topView.clear_User_Hits();
					contourView1.clear_User_Hits();

					// approach_result_view is set at the end of DrawUI's panel setup; before that
					// there are no count labels to reset.
					if(approach_result_view != null)
					approachMapView_Clear();
				}
			});
		}catch(Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * Prepares the next par-3 hole after the renderer has chosen a new ball position. It hides the
	 * landing popup, rebuilds the field rectangle and top view for that position, sets the player
	 * up, and refreshes the shot label, the distance and the blank hit values.
	 */
	private void ready_NewPar3Shot() {
		try {
	    	runOnUiThread(new Runnable () {
	    		@Override
	    		public void run() {
	    			if(myapp.locale.getLanguage().equals("zh")) {
	    				if(landing_tv.getVisibility() ==  View.VISIBLE) {
	    					landing_tv.setVisibility(View.GONE);	
	    				}
	    			} else {
	    				if(landing_iv.getVisibility() ==  View.VISIBLE) {
	    					landing_iv.setVisibility(View.GONE);
	    				}
	    			}
	    		}
	    	});

			// The top view is sized and positioned from the field rectangle, so the rectangle must
			// be rebuilt first.
			myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "ready_NewPar3Shot");
			topView_setLayoutParams();
			topView.initImgPos(false);
			set_CurrentPlayer("ready_NewPar3Shot");
			
	    	runOnUiThread(new Runnable () {
	    		@Override
	    		public void run() {
	    			if(myapp.par3_mode) {
	    				String shot_str = util.ordinal(myapp.player.get(0).shot+1)+" "+getString(R.string.shot_str); 
	    				shotinfo_tv.setText(shot_str);
	    			}
	    			
	    			String distance_str = "";
	    			
	    			if(myapp.use_meter_unit) {
	    				distance_str = fmt_1.format(myapp.distance)+"m"; 
	    			} else {
	    				distance_str = fmt_1.format(util.meter2yard(myapp.distance))+"y"; 
	    			}
	    			distance_tv.setText(distance_str);
	    			
	    			// info_layout and hitvalue_tv are created with the same length (seven), so
	    			// this bound covers every value label.
	    			for(int i =0;i < info_layout.length;i++) {
	    				hitvalue_tv[i].setText("");
	    			}
	    		}
	    	});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Moves the target hole to a new straight-line distance. It stores the distance per mode,
	 * clears the stored hits, places the hole on the axis at minus the distance, and on sm_t800
	 * tilts the green to match a height gap.
	 */
	private void change_TargetHoleDistance(float distance) {
		try {
			
			// Putting and Approach distances are stored under separate preferences, so each mode
			// starts from its own last distance.
			if(myapp.hit_mode.equals("Putting")) {
				SharedPreferences sf_put = getSharedPreferences("Putting_Distance_03", 0);
				SharedPreferences.Editor put_editor = sf_put.edit();
				put_editor.putFloat("putting_dist", distance);
				put_editor.apply();
				util.Debug_print("change_TargetHoleDistance > putting_dist: "+ fmt_1.format(distance) +"m");
			}
			
			if(myapp.hit_mode.equals("Approach")) {
				SharedPreferences sf_app = getSharedPreferences("Approach_Distance_03", 0);
				SharedPreferences.Editor app_editor = sf_app.edit();
				app_editor.putFloat("approach_dist",distance);
				app_editor.apply();
				util.Debug_print("change_TargetHoleDistance > approach_dist: "+ fmt_1.format(distance) +"m");
			}
			
			// Hits made at the old distance would skew the counts, so they are cleared first.
			Clear_User_Hits();
			// Default position: straight ahead along negative z, level with the ball; for 3 m this
			// is (0, 0, -3).
			myapp.hole2_pos = new Vector3(0, 0, -myapp.distance);
			
			if(myapp.sm_t800) {
				// The tilt is computed only on sm_t800, either with no course in practice mode 0
				// or when the photo range is in use.
				if((myapp.sel_course == -1 && myapp.practice_mode ==0) || myapp.use_photo_range) {
					util.Debug_print("myapp.green_hole_gap: "+myapp.green_hole_gap+" myapp.green_rotate_x: "+myapp.green_rotate_x+" myapp.green_rotate_z: "+myapp.green_rotate_z);
					// derive the green tilt from the height gap between ball and hole
					if(myapp.use_hole_gap && myapp.green_hole_gap != 0) {
						// atan2 gives the angle between the line to the hole and the vertical; for
						// a 3 m putt with a 0.3 m gap it is about 84.29 degrees, so green_rotate_x
						// becomes about 5.71 degrees.
						float slop_degree = (float) Math.toDegrees(Math.atan2(myapp.distance, myapp.green_hole_gap));
						myapp.green_rotate_x = 90-slop_degree;
						util.Debug_print("myapp.green_hole_gap: "+myapp.green_hole_gap+" myapp.green_rotate_x: "+myapp.green_rotate_x+" slop_degree: "+slop_degree);
					}
					
					// place the hole on the tilted green
					float sin_r = (float) Math.sin(Math.toRadians(-myapp.green_rotate_x));
					float cos_r = (float) Math.cos(Math.toRadians(-myapp.green_rotate_x));
					
					// Rotates the point (0, 0, -distance) about the x axis. With 3 m and 5.71
					// degrees, z is about -2.985 and the height b is about 0.30, which gives back
					// the chosen gap.
					float a = -myapp.distance*cos_r;
					float b = -myapp.distance*sin_r;
					
					// hole_gap stores the height of the hole relative to the ball for the later
					// distance and slope calculations.
					myapp.hole_gap = b;
					myapp.hole2_pos = new Vector3(0, b, a);
					
					float print_gap = 0f;
					// print_gap is used only in the log line and stays 0 when the gap came from
					// the user setting.
					if(!myapp.use_hole_gap) {
						print_gap = b-0f;
					}
					util.Debug_print("myapp.distance: "+fmt_1.format(myapp.distance)+"m rotate_x: "+myapp.green_rotate_x+"° rotate_z: "+myapp.green_rotate_z+"° hole_gap: "+fmt_1.format(print_gap));

					// With the photo range the renderer's green is not rotated, although the hole
					// position is still updated.
					if(!myapp.use_photo_range) {
						mRenderer.set_GreenRotate(myapp.green_rotate_x, myapp.green_rotate_z, myapp.hole2_pos);
					}
				}
			}

			if(myapp.use_meter_unit) {
				distance_tv.setText(fmt_1.format(myapp.distance)+"m");
			} else {
				distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance))+"y");
			}
			
			// The top view works in image coordinates, so the 3D hole position is converted and
			// stored as hole2_pt.
			Vector2 hole = util.GraphictoImagePos(myapp.hole2_pos);
			myapp.hole2_pt = new Vector2(hole.x,hole.y);
			// Player 0's to_hole is set to the new distance before set_CurrentPlayer reads it.
			myapp.player.get(0).to_hole = myapp.distance;
			topView.setTargetGuide();
			set_CurrentPlayer("change_TargetHoleDistance");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Creates the top view and wires its two callbacks. A new hole position warns when the
	 * distance is over 40 m and not yet agreed, then applies it; a grid reset is passed to the
	 * renderer.
	 */
	private void TopView_Layout() {
		try {
			topView = new Top_View(getApplicationContext());
			topView.setOnTop_ViewListner(new Top_View.Top_ViewListner() {
	
				@Override
				public void set_Hole_Position() {
					// For example, a 45 m hole without agreement opens the alert. The distance is
					// applied straight away, and answering "no" later pulls it back to 30.
					if(myapp.distance >40 && !myapp.agree_safty ) {
						show_Distance_Alert();
					}
					change_TargetHoleDistance(myapp.distance);
					contourView1.clear_User_Hits();
				}

				@Override
				public void reset_GreenGrid() {
					mRenderer.reset_GreenGrid();
				}
			});
			
			// Size is set before the view is added, so the first layout already uses the computed
			// dimensions.
			topView_setLayoutParams();
			topview_area.addView(topView);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sizes the top view from the screen width: 12 percent for the "course" folder and 15 percent
	 * otherwise, with the height set to width divided by top_ratio. On a 1920 px screen with ratio
	 * 2 the course view is 230 by 115.
	 */
	private void topView_setLayoutParams() {
		try {
			if(myapp.course_folder.equals("course")) {
				myapp.top_width   = (int) (myapp.width*0.12);
				myapp.top_height  = (int) (myapp.top_width/myapp.top_ratio);
			} else {
				myapp.top_width   = (int) (myapp.width*0.15);
				myapp.top_height  = (int) (myapp.top_width/myapp.top_ratio);
			}
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(myapp.top_width, myapp.top_height);
			topView.setLayoutParams(params);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the seven-row hit value panel, with a separate layout for the Chinese locale. All
	 * rows start hidden and empty; show_info_Layout then shows the rows for the current area. A
	 * tap on the panel replays the last shot, and on sm_t800 the report button opens the hit list.
	 */
	private void Hit_Information_Layout() {
		
		try {
			int layout_resid = myapp.locale.getLanguage().equals("zh")?R.layout.hit_information_layout_zh:R.layout.hit_information_layout;
		    View view = inflater.inflate(layout_resid, null);
		    
		    // A replay is refused while a ball is still moving, so two trajectories cannot
		    // overlap.
		    view.setOnClickListener(new View.OnClickListener() {
				public void onClick(View arg0) {
					if(mRenderer.isPlaying ==false) {
						show_LastHit_Trajectory();
					}
				}
		    });
		    
		    // The three id arrays are read by index together, so their order has to match the
		    // fixed indexes used in set_HitInformation, ReDraw_Unit and the ball callbacks.
		    int[] info_res_id  = {R.id.flight_ll,R.id.carry_ll,R.id.ballspeed_ll,R.id.clubspeed_ll,R.id.launch_ll,R.id.direction_ll,R.id.spin_ll};
		    int[] title_res_id = {R.id.fligth_tv,R.id.carry_tv,R.id.ballspeed_tv,R.id.clubspeed_tv,R.id.launch_tv,R.id.direction_tv,R.id.spin_tv};
		    int[] value_res_id = {R.id.flight_value_tv,R.id.carry_value_tv,R.id.ballspeed_value_tv,R.id.clubspeed_value_tv,R.id.launch_value_tv,R.id.direction_value_tv,R.id.spin_value_tv};
		    
		    info_layout = new LinearLayout[info_res_id.length];
		    title_iv = new TextView[title_res_id.length];
		    hitvalue_tv = new TextView[title_res_id.length];
		    
		    // The Chinese labels use a smaller size, 24 instead of 26.
		    float text_size = 26f;
		    
		    if(myapp.locale.getLanguage().equals("zh")) {
		    	text_size = 24f;
		    }
		    
		    for(int i =0;i < title_res_id.length;i++) {
		    	info_layout[i] = (LinearLayout) view.findViewById(info_res_id[i]);
		    	
		    	title_iv[i] = (TextView) view.findViewById(title_res_id[i]);
				fontutil.setFontSize(title_iv[i], text_size);
				title_iv[i].setTextColor(Color.WHITE);
				title_iv[i].setShadowLayer(4, 0, 0, Color.BLACK);
							
		    	hitvalue_tv[i] = (TextView) view.findViewById(value_res_id[i]);
		    	fontutil.setFontSize(hitvalue_tv[i], text_size);
		    	hitvalue_tv[i].setTextColor(Color.WHITE);
		    	hitvalue_tv[i].setShadowLayer(4, 0, 0, Color.BLACK);
				hitvalue_tv[i].setText("");
				info_layout[i].setVisibility(View.GONE);
		    }
		    
		    // Chooses the visible rows for the starting area before the panel is first shown.
		    show_info_Layout();
		    
		    view_report_rl = (RelativeLayout) view.findViewById(R.id.view_report_rl);
		    
		    if(myapp.sm_t800) {
		    	view_report_rl.setOnClickListener(new View.OnClickListener() {
					public void onClick(View arg0) {
						show_UserHitData();
					}
			    });
		    }
		    
		    view_report_rl.setVisibility(View.GONE);
		    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		    params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			hit_information_rl.addView(view,params);

		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Replays the last stored hit by rebuilding myapp.hitdata from it. Club speed is derived as
	 * ball speed divided by a smash factor taken from launch; 10 m/s with a factor of 1.25 gives 8
	 * m/s. hit_replay is set so the replay is not stored again. With no stored hits nothing
	 * happens.
	 */
	private void show_LastHit_Trajectory() {
		
		if(myapp.user_hits.size()> 0) {
			myapp.hit_replay = true;

			myapp.hitdata  = new HitData();
			myapp.hitdata.ball_speed = myapp.user_hits.get(myapp.user_hits.size()-1).hit.ball_speed;
			myapp.hitdata.ball_launch = myapp.user_hits.get(myapp.user_hits.size()-1).hit.ball_launch;
			myapp.hitdata.ball_direction = myapp.user_hits.get(myapp.user_hits.size()-1).hit.ball_direction;
			myapp.hitdata.club_direction = myapp.user_hits.get(myapp.user_hits.size()-1).hit.club_direction;
			myapp.hitdata.club_speed = myapp.hitdata.ball_speed/util.get_smash_factor_use_Launch(myapp.hitdata.ball_launch);
			myapp.anal_data = "";
			// The renderer plays the shot from myapp.hitdata, so every field has to be filled
			// before this call.
			mRenderer.HittheBall();
		}
	}
	/**
	 * Opens the hit history as a dialog covering 90 percent of the screen, with a transparent
	 * background and no dimming. In Putting mode the carry column is relabelled as to-hole, and
	 * club speed and launch are hidden.
	 */
	private void show_UserHitData() {
		
		try {
			user_hit_dialog = new Dialog(this);
			user_hit_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT)); 
			user_hit_dialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND); 
			user_hit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			user_hit_dialog.setContentView(R.layout.user_hits_dialog);

			final ListView userhit_lv = (ListView) user_hit_dialog.findViewById(R.id.userhit_lv);
			final HitBallAdapter hitballAdapter = new HitBallAdapter(getApplicationContext(),myapp.user_hits);
			userhit_lv.setAdapter(hitballAdapter);
			// The selection is posted so it is applied after the list has been laid out, leaving
			// the newest hit in view.
			userhit_lv.post(new Runnable() {
				@Override
				public void run() {
					userhit_lv.setSelection(hitballAdapter.getCount() - 1);
				}
			});
			
			Button clear_bt = (Button) user_hit_dialog.findViewById(R.id.clear_bt);
			clear_bt.setTextColor(Color.WHITE);
			fontutil.setFontSize(clear_bt,24f);
			clear_bt.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// Clearing from the dialog resets the whole practice set and then closes the
					// dialog.
					Clear_User_Hits();
					user_hit_dialog.dismiss();
				}
			});
			
			ImageView close_iv = (ImageView) user_hit_dialog.findViewById(R.id.close_iv);
			close_iv.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					user_hit_dialog.dismiss();
				}
			});
			
			TextView num_tv = (TextView) user_hit_dialog.findViewById(R.id.num_tv);
			fontutil.setFontSize(num_tv,24f);
			
			TextView flight_tv = (TextView) user_hit_dialog.findViewById(R.id.flight_tv);
			fontutil.setFontSize(flight_tv,24f);
			
			TextView carry_tv = (TextView) user_hit_dialog.findViewById(R.id.carry_tv);
			fontutil.setFontSize(carry_tv,24f);
			
			if(myapp.hit_mode.equals("Putting")) {
				carry_tv.setText(getText(R.string.to_hole).toString());
			}
			
			TextView bspeed_tv = (TextView) user_hit_dialog.findViewById(R.id.bspeed_tv);
			fontutil.setFontSize(bspeed_tv,24f);
			
			TextView cspeed_tv = (TextView) user_hit_dialog.findViewById(R.id.cspeed_tv);
			fontutil.setFontSize(cspeed_tv,24f);
			
			if(myapp.hit_mode.equals("Putting")) {
				cspeed_tv.setVisibility(View.GONE);
			}
			
			TextView launch_tv = (TextView) user_hit_dialog.findViewById(R.id.launch_tv);
			fontutil.setFontSize(launch_tv,24f);
			
			if(myapp.hit_mode.equals("Putting")) {
				launch_tv.setVisibility(View.GONE);
			}
			
			TextView direction_tv = (TextView) user_hit_dialog.findViewById(R.id.direction_tv);
			fontutil.setFontSize(direction_tv,24f);
			
			TextView face_tv = (TextView) user_hit_dialog.findViewById(R.id.face_tv);
			fontutil.setFontSize(face_tv,24f);
			
	        Window window = user_hit_dialog.getWindow();
			window.setLayout((int)(myapp.width*0.9),(int)(myapp.height*0.9));
			window.setGravity(Gravity.CENTER);
			user_hit_dialog.show();

		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}
	
	/**
	 * Blanks every value and reapplies the row visibility for the current area, so rows left from
	 * another area do not stay visible.
	 */
	private void clear_HitInformation() {
		for(int i =0;i < info_layout.length;i++) {
			hitvalue_tv[i].setText("");
		}
		show_info_Layout();
	}
	
	/**
	 * Fills the values that are known at impact, before the flight ends. Ball speed is shown on
	 * sm_t800, launch appears off the green, and direction is shown in degrees or, on the green in
	 * target-hole mode, as a sideways miss at the hole.
	 */
	private void set_HitInformation() {
		try {
			tohole_tv.setText("");
			clear_HitInformation();
			String hit_str = "";
			
			if(myapp.player.get(0).hit_area.equals("Green")) {
				
				if(myapp.sm_t800) {
					if(myapp.use_meter_unit) {
						 hit_str = fmt_1.format(myapp.hitdata.ball_speed)+"m/s"; 
					} else {
						 hit_str = fmt_1.format(util.mps2mph(myapp.hitdata.ball_speed))+"mph"; 
					}
					hitvalue_tv[2].setText(hit_str);
				}
				
				// The miss form is used only in target-hole mode, with a selected course and
				// outside the Chinese locale.
				if(myapp.target_hole_mode && myapp.sel_course != -1 && !myapp.locale.getLanguage().equals("zh")) {

					// sideways miss at the hole, from the launch direction
					float distance = myapp.player.get(0).to_hole*(float)Math.tan(Math.toRadians(Math.abs(myapp.hitdata.ball_direction)));
					// The tangent uses the absolute angle, so the sign is put back here; positive
					// means right and negative left.
					if(myapp.hitdata.ball_direction< 0) {
						distance *= -1f;
					}
					
					// Miss in hole diameters. With to_hole 4 m and 2 degrees the miss is about
					// 0.14 m; with a diameter of 0.1 the ratio is 1.4 and the label reads right
					// 1.4cu.
					float cup_ratio = distance/myapp.hole_diameter;
					double round_distance = cup_ratio;   
					
					// Beyond 1 m either side the meter value itself is shown with the "cl" suffix;
					// within 1 m it is shown in hole diameters with "cu". For example, 40 m at 2
					// degrees is about 1.4 m and shows as right 1.4cl.
					if(distance > 1f||distance< -1f) {
						round_distance = distance/1f;
						if(round_distance > 0) {
							hit_str = getString(R.string.right_dir)+fmt_1.format(round_distance)+"cl";
						} else if(cup_ratio < 0){
							hit_str = getString(R.string.left_dir)+fmt_1.format(round_distance)+"cl";
						} else {
							hit_str = fmt_1.format(round_distance)+"cl";
						}
					} else {
						if(round_distance > 0) {
							hit_str = getString(R.string.right_dir)+fmt_1.format(round_distance)+"cu";
						} else if(round_distance < 0){
							hit_str = getString(R.string.left_dir)+fmt_1.format(round_distance)+"cu";
						} else {
							hit_str = fmt_1.format(round_distance)+"cu";
						}
					}
					
					hitvalue_tv[5].setText(hit_str);
				} else {
					// Otherwise the signed launch direction is shown with a left or right prefix;
					// fmt_1 keeps the minus sign, so -3 shows as the left prefix followed by -3.0.
					if(myapp.locale.getLanguage().equals("zh")) {
					
						if(myapp.hitdata.ball_direction > 0) {
							hit_str = getString(R.string.right_dir_2)+fmt_1.format(myapp.hitdata.ball_direction)+"度";;
						} else if(myapp.hitdata.ball_direction < 0){
							hit_str = getString(R.string.left_dir_2)+fmt_1.format(myapp.hitdata.ball_direction)+"度";;
						} else {
							hit_str = fmt_1.format(myapp.hitdata.ball_direction)+"度";;
						}
					} else {
						if(myapp.hitdata.ball_direction > 0) {
							hit_str = getString(R.string.right_dir_2)+fmt_1.format(myapp.hitdata.ball_direction)+"°";;
						} else if(myapp.hitdata.ball_direction < 0){
							hit_str = getString(R.string.left_dir_2)+fmt_1.format(myapp.hitdata.ball_direction)+"°";;
						} else {
							hit_str = fmt_1.format(myapp.hitdata.ball_direction)+"°";;
						}
					}
					
					hitvalue_tv[5].setText(hit_str);
				}
			} else {
				
				// Off the green, row 4 shows launch and row 5 direction.
				if(myapp.sm_t800) {
					if(myapp.use_meter_unit) {
						 hit_str = fmt_1.format(myapp.hitdata.ball_speed)+"m/s"; 
					} else {
						 hit_str = fmt_1.format(util.mps2mph(myapp.hitdata.ball_speed))+"mph"; 
					}
					hitvalue_tv[2].setText(hit_str);
				}
				
				hit_str = fmt_1.format(myapp.hitdata.ball_launch)+"°";;
				hitvalue_tv[4].setText(hit_str);
				
				if(myapp.locale.getLanguage().equals("zh")) {
					
					if(myapp.hitdata.ball_direction > 0) {
						hit_str = getString(R.string.right_dir_2)+fmt_1.format(myapp.hitdata.ball_direction)+"度";;
					} else if(myapp.hitdata.ball_direction < 0){
						hit_str = getString(R.string.left_dir_2)+fmt_1.format(myapp.hitdata.ball_direction)+"度";;
					} else {
						hit_str = fmt_1.format(myapp.hitdata.ball_direction)+"度";;
					}
				} else {
					if(myapp.hitdata.ball_direction > 0) {
						hit_str = getString(R.string.right_dir_2)+fmt_1.format(myapp.hitdata.ball_direction)+"°";;
					} else if(myapp.hitdata.ball_direction < 0){
						hit_str = getString(R.string.left_dir_2)+fmt_1.format(myapp.hitdata.ball_direction)+"°";;
					} else {
						hit_str = fmt_1.format(myapp.hitdata.ball_direction)+"°";;
					}
				}
				
				hitvalue_tv[5].setText(hit_str);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Sets titles and row visibility by area. On the green rows 0, 1 and 5 are shown, titled
	 * to-hole and putt; elsewhere rows 0, 1, 4 and 5, titled flight and carry. Row 2 (ball speed)
	 * appears only on sm_t800, and club speed and spin stay hidden.
	 */
	private void show_info_Layout() {
		try {
			if(myapp.player.get(0).hit_area.equals("Green")) {
				
				title_iv[0].setText(getText(R.string.to_hole));
				title_iv[1].setText(getText(R.string.ball_putting));
				
				info_layout[0].setVisibility(View.VISIBLE);
				info_layout[1].setVisibility(View.VISIBLE);
				
				if(myapp.sm_t800)	{
					info_layout[2].setVisibility(View.VISIBLE);
				} else {
					info_layout[2].setVisibility(View.GONE);
				}

				info_layout[3].setVisibility(View.GONE);
				info_layout[4].setVisibility(View.GONE);
				info_layout[5].setVisibility(View.VISIBLE);
				info_layout[6].setVisibility(View.GONE);
				
			} else {

				title_iv[0].setText(getText(R.string.ball_flight));
				title_iv[1].setText(getText(R.string.ball_carry));
				
				info_layout[0].setVisibility(View.VISIBLE);
				info_layout[1].setVisibility(View.VISIBLE);

				if(myapp.sm_t800)	{
					info_layout[2].setVisibility(View.VISIBLE);
				} else {
					info_layout[2].setVisibility(View.GONE);
				}
				
				info_layout[3].setVisibility(View.GONE);
				info_layout[4].setVisibility(View.VISIBLE);
				info_layout[5].setVisibility(View.VISIBLE);
				info_layout[6].setVisibility(View.GONE);
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds the loading overlay inside gui_view. A seek bar serves as the progress bar, with a
	 * tinted track and a cart thumb scaled to the screen. LoadingProgress moves it and
	 * close_LoadingLayout removes it.
	 */
	private void Loading_Layout() {
		
		try{
			
			loading_rl = (RelativeLayout) gui_view.findViewById(R.id.loading_rl);
			
			View loadingview = inflater.inflate(R.layout.loading_layout, null);
			
			loading_bar = (SeekBar) loadingview.findViewById(R.id.loading_bar);
			loading_bar.getProgressDrawable().setColorFilter(0xFF1D7709, PorterDuff.Mode.SRC_IN);

			// The thumb is 8 percent of the screen height; at 1080 px it is 86 px high, and a 200
			// by 100 cart image becomes 172 wide.
			Bitmap dst = BitmapFactory.decodeResource(getResources(), R.drawable.golf_cart);
			int dstHeight = (int) (myapp.height * 0.08);
			
			// keep the cart's aspect ratio at the new height
			Bitmap resize = Bitmap.createScaledBitmap(dst, (int) (dstHeight * ((float) dst.getWidth() / dst.getHeight())), dstHeight,true);
			
			BitmapDrawable resizeimg = new BitmapDrawable(getResources(), resize);
			resizeimg.setBounds(0, 0, resizeimg.getIntrinsicWidth(), resizeimg.getIntrinsicHeight());
			
			// A zero offset lets the thumb reach both ends of the track.
			loading_bar.setThumb(resizeimg);
			loading_bar.setThumbOffset(0);
			loading_bar.setOnTouchListener(null);
			
			loagingbg_left = (RelativeLayout) loadingview.findViewById(R.id.loagingbg_left);
			loagingbg_right = (RelativeLayout) loadingview.findViewById(R.id.loagingbg_right);
			
			loading_rl.addView(loadingview);
			loading_rl.setVisibility(View.VISIBLE);
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Starts play first, so the course is live under the overlay, then slides both backdrop halves
	 * and the bar out. The bottom animation's end listener removes the overlay and, for a distance
	 * over 40 m that is not yet agreed, shows the safety alert.
	 */
	private void close_LoadingLayout() {
		
		try{
			Start_Golf();
			
			Animation left_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_out);
			loagingbg_left.startAnimation(left_anim);

			Animation right_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_out);
			loagingbg_right.startAnimation(right_anim);

			Animation bottom_anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_bottom_out);
			loading_bar.startAnimation(bottom_anim);

			// Only the bar's animation has a listener, so the cleanup follows that animation.
			bottom_anim.setAnimationListener(new Animation.AnimationListener() {

				@Override
				public void onAnimationEnd(Animation arg0) {

					loagingbg_left.setVisibility(View.GONE);
					loagingbg_right.setVisibility(View.GONE);
					loading_bar.setVisibility(View.GONE);
					
					loading_rl.removeAllViews();
					
		    		loading_rl.setVisibility(View.GONE);
		    		
		    		if(myapp.distance > 40 && !myapp.agree_safty) {

		    			show_Distance_Alert();
						
					}
				}

				@Override
				public void onAnimationRepeat(Animation arg0) {}

				@Override
				public void onAnimationStart(Animation arg0) {}
			});
			
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Asks for agreement to play a long distance and cannot be dismissed without an answer. "Yes"
	 * sets agree_safty in Myapp so later checks skip the alert; "no" pulls the hole back to 30 m.
	 */
	private void show_Distance_Alert() {
		
		AlertDialog.Builder builder = new AlertDialog.Builder(Course_Test.this);

		builder.setTitle(getText(R.string.alert_2).toString());
		builder.setMessage(getText(R.string.distance_alert).toString());
		builder.setIcon(R.drawable.alert_icon);

		builder.setPositiveButton(getText(R.string.yes).toString(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				myapp.agree_safty = true;
				dialog.dismiss(); 
			}
		});

		builder.setNegativeButton(getText(R.string.no).toString(), new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				dialog.dismiss(); 
				// Dismisses first and then moves the hole, so the distance change is not shown
				// under the dialog.
				set_Safty_distance();
			}
		});

		AlertDialog dialog = builder.create();
		dialog.setCancelable(false);
		dialog.show();
		
	}
	
	/**
	 * Has the top view set the hole to 30 and then applies the resulting myapp.distance through
	 * change_TargetHoleDistance.
	 */
	private void set_Safty_distance() {
		
		
		try{
			
			topView.set_Safty_distance(30);
			
			change_TargetHoleDistance(myapp.distance);
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Marks loading as done, which unlocks the ready and hit paths, and hands the top bitmap to
	 * the top view. The "course" folder sets the renderer distances and goes through
	 * change_TargetHoleDistance, which ends in set_CurrentPlayer; other folders call
	 * set_CurrentPlayer directly.
	 */
	private void Start_Golf() {

		try {
			
			util.Debug_print("Start_Golf: " + myapp.course_folder);
			
			// Must come first, because getReady2 and getReadyOFF2 return early while it is false,
			// even inside set_CurrentPlayer.
			myapp.dae_loading_done = true;
			
			topView.setImageBitmap("Course_Test", myapp.top_bitmap, mRenderer, distance_tv);

			if(myapp.course_folder.equals("course")) {
				
				// The green edge distance and the renderer's course distance both start at the
				// full hole distance, and block_pos keeps a copy of the starting hit position for
				// block practice.
				myapp.green_edge_dist = myapp.distance;
				mRenderer.course_distance = myapp.distance;
				mRenderer.block_pos = new Vector3(myapp.hit_pos);
				mRenderer.set_HoleDistance(myapp.distance);
				change_TargetHoleDistance(myapp.distance);
				
				
			} else {
				
				mRenderer.course_distance = myapp.distance;
				mRenderer.block_pos = new Vector3(myapp.hit_pos);
				set_CurrentPlayer("Start_Golf");
			}
			
			// Restores the stored debug panel visibility now that the panel and the course both
			// exist.
			if(myapp.sm_t800 && debug_layout!=null) {
				if(myapp.show_debug_layout) {
					debug_layout.setVisibility(View.VISIBLE);
				} else {
					debug_layout.setVisibility(View.GONE);
				}
			}
			

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Sets the current ball position up for the next shot. It copies player 0's area and position
	 * into Myapp, recomputes the hole height gap, updates the renderer, slope and top view, and
	 * shows the ball and ready prompts. The tag is only written to the log to name the caller.
	 */
	private void set_CurrentPlayer(final String tag) {

		try {
			
			// After a back press no new shot is set up, so pending timers that end here do
			// nothing.
			if (back_pressed) {
				return;
			}
			
			util.Debug_print(" ");
			util.Debug_print(getClass().getSimpleName() + " set_CurrentPlayer ---------- " + tag);
			util.Debug_print("practice_mode: " + myapp.training_course[myapp.practice_mode]
					+ " practice_repeat_mode: " + myapp.practice_repeat_mode
					+ " par3_mode: " + myapp.par3_mode);
			util.Debug_print("myapp.hit_mode: " + myapp.hit_mode);
			util.Debug_print("myapp.hit_area: " + myapp.hit_area + " myapp.cur_pos: " + myapp.cur_pos);
			util.Debug_print(" ");


			
			// Par-3 shots start their flight, carry and to-hole values from zero, so ReDraw_Unit
			// and the narration do not reuse the previous shot.
			if(myapp.par3_mode) {
				
				ball_flight = 0;
				ball_carry = 0;
				to_hole = 0;
			}
			
			// The renderer and the slope drawing read myapp.hit_area and cur_pos, so these copies
			// must happen before the calls below.
			myapp.hit_area = myapp.player.get(0).hit_area;
			myapp.cur_pos = myapp.player.get(0).cur_pos;
			
			
			
			// Height of the hole above the ball; with the hole at y 0.4 and the ball at y 0.1 the
			// gap is 0.3.
			myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
			
			if(myapp.sm_t800) {
				
				util.Show_distancenhole_Select(distancenhole_sel_ll, distance_sel_tv);	

			}

			// Finds the area edge, draws the slope line and points both the top view and the
			// renderer at player 0.
			mRenderer.find_edge(myapp.hit_area);
			Draw_Slop_Line();
			topView.setCurrentPlayer(0);
			mRenderer.set_CurrentPlayer(0);
			
			
			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					
					if(myapp.practice_repeat_mode==1) {   //Putting Random Position
						
						// In random mode the contour view resets to a placed ball for the new
						// random position.
						contourView1.set_Ball_Ready();
					}
					if(myapp.par3_mode) {
						clear_HitInformation();
					}
					
					// Until the device reports a placed ball, the blinking prompt asks for one.
					if(!myapp.Ball_Ready) {
						
						ballready_view.startAnimation(blink_anim);
						ballready_view.setVisibility(View.VISIBLE);
					}
					
					// When Ball_Ready is already true, getReady2 swaps the ball prompt for the
					// ready prompt and plays the ready sound.
					getReady2("set_CurrentPlayer");
					
					if(debugPrint!=null) {
						// On debug builds, auto view-all mode triggers the next view-all pass 2
						// seconds after each new position.
						if(debugPrint.ViewALL_Auto()) {
							
							new CountDownTimer(2000, 2000) {
								
								public void onTick(long millisUntilFinished) {
									
								}
								
								public void onFinish() {
									
									debugPrint.View_All_Auto();
								}
								
							}.start();
						}
						

					}
					// During a repeat test the next recorded sensor file is replayed 1 second
					// after each new position, and the run number goes up; onBackPressed resets
					// these values.
					if(myapp.repeat_test && myapp.sm_t800) {
						
						new CountDownTimer(1000, 1000) {
							
							public void onTick(long millisUntilFinished) {
								
							}
							
							public void onFinish() {
								
								debugPrint.read_Sensor_Data(myapp.repeat_file);
								myapp.repeat_num++;
								
								util.Debug_print("repeat num: " + myapp.repeat_num);
								util.debug_print_Toast(getApplicationContext(), "repeat num: " + myapp.repeat_num, 1);
							}
							
						}.start();
					}
				}

			});
			

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	private void Save_OutLine_Infomation() {
		
		try {
			
			SharedPreferences Opened_Dir = getSharedPreferences("Opened_Dir", 0);
			String opened_dir = Opened_Dir.getString("opened_dir", myapp.ChipperWaPath);			

		} catch(Exception e) {
			
		}
	}

	/**
	 * Moves to the next loop hole. It first saves a moved hit position, then, unless back was
	 * pressed, opens Loop_Trainning and closes this screen. The destroy flag and start time let
	 * the next screen know this one is still shutting down.
	 */
	private void goto_NextHole() {
		
		try{

			if (myapp.change_position) {
				Save_User_Position();
			}
			
			if(!back_pressed) {

				// onDestroy sets finish_destroyed back to true when this activity is finally
				// destroyed.
				myapp.finish_destroyed = false;
				myapp.destroy_start_time = System.currentTimeMillis();
				
				Intent intent = new Intent(getApplicationContext(), Loop_Trainning.class);
				startActivity(intent);
				
				finish();
				
			}

		} catch(Exception e) {
			e.printStackTrace();
		}

	}
	
	
	
	/**
	 * Posts the slope redraw and the contour player update to the UI thread, since
	 * set_CurrentPlayer may run from callbacks.
	 */
	private void Draw_Slop_Line() {
		
		try {

			runOnUiThread(new Runnable() {

				@Override
				public void run() {
					
					contourView1.Draw_Slop(0);
					contourView1.setCurrentPlayer();
				}

			});
			

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs after a successful analysis. It hides the ready prompts and hands the analysed shot to
	 * Hit_the_Ball.
	 */
	private void getMessage2() {
		
		try{
					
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
			
			
			Hit_the_Ball();
			
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Plays the analysed shot. Readiness is cleared first so a new shot needs a fresh ready
	 * signal, the renderer flies the ball from myapp.hitdata, and the impact values are filled in
	 * on the UI thread.
	 */
	private void Hit_the_Ball() {

		try {
			
			ready_play = false;
			
			myapp.Ball_Ready = false;
			mRenderer.set_Ball_Ready();
			contourView1.set_Ball_Ready();
			
			// The renderer's later callbacks (ball_Position, ball_Flight, ball_Carry,
			// finishHitBall) update the panel while the ball moves.
			mRenderer.HittheBall();
			
			runOnUiThread(new Runnable() {
				
				public void run() {
					
					set_HitInformation();
				}
			});
			

		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Handles the loss of the ready state. It ignores players whose type is not 0, a course still
	 * loading or a ball in play. It hides the ready prompt, and when play is true it shows the
	 * blinking ball prompt again, plays the ready-off sound and resets the ready state for the
	 * next placement.
	 */
	private void getReadyOFF2(boolean play) {
		
		try{
			
			// The same guard as getReady2 keeps the two handlers in step, so neither changes
			// prompts during a flight.
			if(myapp.player.get(0).type!=0 || !myapp.dae_loading_done || mRenderer.isPlaying) {
				
				
					return;
				
				}
					
			if (myapp.locale.getLanguage().equals("zh")) {
				if (ready_tv.getVisibility() == View.VISIBLE) {
					ready_tv.setVisibility(View.GONE);
				}
			} else {
				if (ready_rl.getVisibility() == View.VISIBLE) {
					ready_rl.setVisibility(View.GONE);
				}
			}
					
			if(play) {

				// The animation restarts only when the prompt was hidden, so a prompt already on
				// screen keeps blinking without a jump.
				if (ballready_view.getVisibility() == View.GONE) {
					
					ballready_view.startAnimation(blink_anim);
					ballready_view.setVisibility(View.VISIBLE);
				}
				
				play_Mp3(R.raw.ready_off);
				
				ready_play = false;
				mRenderer.set_Ball_Ready();
			}
							
			
			


		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Moves into the ready state under the same guard as getReadyOFF2. It closes the hit dialog
	 * and tells the renderer the ball is ready; when a ball is placed and the prompt has not yet
	 * played, it swaps the ball prompt for the ready prompt and announces it. The shot label and
	 * distance are refreshed in every case.
	 */
	private void getReady2(final String tag) {
		
		try{

			if(myapp.player.get(0).type!=0 || !myapp.dae_loading_done || mRenderer.isPlaying) {
				
				
					return;
					
				}
					
				// The history dialog would cover the ready prompt, so it is closed on each ready
				// signal.
				if(user_hit_dialog!=null) {
					
						user_hit_dialog.dismiss();
				}
					
				mRenderer.set_Ball_Ready();
					
				System.out.println(" ");
				System.out.println(" ");
				System.out.println(" ");
				System.out.println(" ");
				System.out.println(" ");
				System.out.println(" ");
				System.out.println("getReady2 ------------- ");
				System.out.println(" ");
				System.out.println(" ");
			
					
				// ready_play makes the announcement one-shot: repeated ready events for the same
				// placement do not play it again.
				if(!ready_play && myapp.Ball_Ready) {
				
				
					ready_play = true;
							
					ballready_view.clearAnimation();
					ballready_view.setVisibility(View.GONE);
							
					if (myapp.locale.getLanguage().equals("zh")) {
						ready_tv.setVisibility(View.VISIBLE);
					} else {
						ready_rl.setVisibility(View.VISIBLE);
					}
										
					
					// The Chinese locale is announced by speech and other locales by a recorded
					// clip.
					if (myapp.locale.getLanguage().equals("zh")) {
						play_TTS(R.string.Ready);
					
					} else {
						
						play_Mp3(R.raw.areyouready);
			
					}
				}
				
				// The label refresh is posted so it also works when this runs from a non-UI
				// callback.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						
						if(myapp.par3_mode) {
							
							String shotinfotext = util.ordinal(myapp.player.get(0).shot+1) + " " + getString(R.string.shot_str);
							shotinfo_tv.setText(shotinfotext);
						}
						
						String landing_distance = myapp.use_meter_unit ? 
								fmt_1.format(myapp.distance) + "m" :
									fmt_1.format(util.meter2yard(myapp.distance)) + "y";
						
						distance_tv.setText(landing_distance);
					}

				});
							

			


		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Treats a request to drop the device like a back press, with the same overlay handling and
	 * exit dialog.
	 */
	private void disconnectFromDevice() {
		
		try{
			
			onBackPressed();
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Moves a par-3 hole on one second after a non-holed shot. It applies the penalties, moves
	 * player 0 to where the ball lies, and then ends the hole after three putts in Putting mode or
	 * four shots in Approach & Putting mode, or otherwise sets up the next shot.
	 */
	private void par3_Next(final User_Hit_Data hitdata) {
		
		try{
			
			idle_timer = new CountDownTimer(1000, 1000) {
				
				public void onTick(long millisUntilFinished) {
					
					
				}
				
				public void onFinish() {
					
					runOnUiThread(new Runnable() {
						public void run() {
							
							// Caps the shot counter at 5; for example a count of 7 becomes 5, so
							// the labels and scores stay within the ones defined.
							if(myapp.player.get(0).shot>=6) {
								myapp.player.get(0).shot = 5;
							}
							
							if(myapp.par3_mode) {

								String shotinfotext = util.ordinal(myapp.player.get(0).shot+1) + " " + getString(R.string.shot_str);
								shotinfo_tv.setText(shotinfotext);
							}
							// A water ball goes back to its previous spot. hit_area is left
							// unchanged, so the next shot is played from the previous area.
							if(hitdata.land_area.equals("Water")) {

								hitdata.last_pos = new Vector3(hitdata.before_pos);

							}else if(hitdata.land_area.equals("OB")) {

								// Out of bounds adds one penalty stroke and replays from the
								// previous spot.
								myapp.player.get(0).shot++;
								hitdata.last_pos = new Vector3(hitdata.before_pos);

							} else {
								
								// Any other landing makes the landing area the new hit area.
								myapp.player.get(0).hit_area = hitdata.land_area;
							}

							// The remaining distance and both positions come from the shot result,
							// so the next shot starts where the ball stopped.
							myapp.player.get(0).to_hole = hitdata.tohole;

							myapp.player.get(0).hit_pos = hitdata.last_pos;
							myapp.player.get(0).cur_pos = hitdata.last_pos;
							myapp.player.get(0).land_area = "";


							myapp.cur_pos = myapp.player.get(0).cur_pos;
							myapp.distance = myapp.player.get(0).to_hole;

							myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
							// land_area was just set to empty, and the next set_CurrentPlayer
							// copies player 0's hit_area back into myapp.hit_area.
							myapp.hit_area = myapp.player.get(0).land_area;

							
							// Putting mode stops after the third putt; for example a count of 3
							// shows the stop banner and the hole ends after 2 seconds.
							if(myapp.hit_mode.equals("Putting") && myapp.player.get(0).shot>=3) {
								
								
								if(myapp.locale.getLanguage().equals("zh")) {
									
									landing_tv.setText(R.string.Stop_Tree_Putting);
									landing_tv.setVisibility(View.VISIBLE);
								} else {
									
									landing_iv.setImageResource(R.drawable.text_popup_stop_three_putting);
									landing_iv.setVisibility(View.VISIBLE);
									
								}

								
								// The hole is stored only when the shot is not a replay and either
								// not a test shot or on sm_t800; in loop mode its shot count is
								// also added to loop_shot.
								if(!myapp.hit_replay && (!myapp.test_shot || myapp.sm_t800)) {

									topView.drawFinishBall(hitdata.ball_2d);
									contourView1.drawFinishBall();
									
									Course_Test.this.hitdata.shot = myapp.player.get(0).shot;
									
									myapp.user_hits.add(hitdata);
									
									if(myapp.practice_repeat_mode == 2) {
										
										myapp.loop_shot.add(hitdata.shot);
									}
									
									runOnUiThread(new Runnable() {
										public void run() {
											
											update_ApproachMapView();
										}
									});

								}
								
								// The 2-second wait leaves the banner readable before endPar3Mode
								// moves the ball.
								CountDownTimer wait_timer = new CountDownTimer(2000, 2000) {
									
									public void onTick(long millisUntilFinished) {
										
									}
									
									public void onFinish() {
										
										endPar3Mode();
									}
									
								}.start();
							}
							else if(myapp.hit_mode.equals("Approach & Putting") && myapp.player.get(0).shot>=4) {
								
								// Approach & Putting stops at four shots with a double-par
								// announcement and banner, stored in the same way as above.
								if(myapp.locale.getLanguage().equals("zh")) {
									
									play_TTS(R.string.Double_Par);

								} else {

									play_Mp3(R.raw.double_par);

								}
								
								if(myapp.locale.getLanguage().equals("zh")) {

									landing_tv.setText(R.string.Double_Par);
									landing_tv.setVisibility(View.VISIBLE);
									
								} else {

									landing_iv.setImageResource(R.drawable.text_double_par);
									landing_iv.setVisibility(View.VISIBLE);
									
								}


								
								if(!myapp.hit_replay && (!myapp.test_shot || myapp.sm_t800)) {

									topView.drawFinishBall(hitdata.ball_2d);
									contourView1.drawFinishBall();
									
									
									
									Course_Test.this.hitdata.shot = myapp.player.get(0).shot;
									
									myapp.user_hits.add(hitdata);
									
									if(myapp.practice_repeat_mode == 2) {
										
										myapp.loop_shot.add(hitdata.shot);
									}
									update_ApproachMapView();
								}
								

								CountDownTimer wait_timer = new CountDownTimer(2000, 2000) {
									
									public void onTick(long millisUntilFinished) {
										
									}
									
									public void onFinish() {
										
										endPar3Mode();
									}
									
								}.start();
							} else {

								// The hole goes on: the field rectangle and top view are rebuilt
								// for the landing area and the next shot is set up.
								myapp.field_rect.set_fieldRect(hitdata.land_area, myapp.hit_pt, "Course_Test");

								topView_setLayoutParams();
								topView.initImgPos(false);

								set_CurrentPlayer("par3_Next");
							}

							
						}

					});

				}

			}.start();

		} catch(Exception e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * Ends a par-3 hole. Loop mode moves to the next hole screen; block mode returns the ball to
	 * the block position; random mode picks a new spot and flags a green speed recalculation. The
	 * next hole is then prepared, unless back was pressed in the meantime.
	 */
	private void endPar3Mode() {
		
		try{
			util.Debug_print("endPar3Mode");
			
			// The first check stops a timer that fires after a back press from reaching the
			// renderer.
			if (back_pressed) {
				return;
		}
					
			if(myapp.practice_repeat_mode == 2) {	//Practice Loop
				
				goto_NextHole();
				
			} else {

				switch (myapp.practice_repeat_mode) {
				case 0:
					mRenderer.get_Block_Practice_Position();
					break;

				case 1:
					
					myapp.changed_green_speed = true;
					mRenderer.set_Random_Practice_Position();
					break;

				default:
					break;
				}

				
				// Checked again because the renderer calls above may take time, and a back press
				// in between should still stop the next shot.
				if (back_pressed) {
					return;
				}

				ready_NewPar3Shot();
			}

		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	/************ TTS ******************/
	private void play_TTS_HitInformation() {
		try {
			// Builds the spoken result on a worker thread. A launch of 0 is treated as a putt,
			// reading the putt length and the to-hole distance; any other shot reads carry, flight
			// and to-hole. The utterance id, "Par3_Next" in par-3 mode and "Finish_Practice"
			// otherwise, picks the step that runs when speech ends.
			new Thread(new Runnable() {
				public void run() {
					String copy = "";
					if (myapp.locale.getLanguage().equals("zh"))
						copy += "\uace8\ud504";

					// An exact zero launch is the only case that selects the putt wording.
					if (myapp.hitdata.ball_launch == 0) {
						if (myapp.par3_mode) {
							if (myapp.use_meter_unit)
								copy += getString(R.string.ball_putting)
										+ "  "
										+ fmt_1.format(ball_flight)
										+ getString(R.string.meter)
										+ " "
										+ getString(R.string.to_hole)
										+ "  "
										+ fmt_1.format(to_hole)
										+ getString(R.string.meter);
							else
								copy += getString(R.string.ball_putting)
										+ "  "
										+ fmt_1.format(util
												.meter2yard(ball_flight))
										+ getString(R.string.yard)
										+ getString(R.string.to_hole)
										+ "  "
										+ fmt_1.format(util.meter2yard(to_hole))
										+ getString(R.string.yard);
							// The par-3 chain continues only after this utterance ends, through
							// Play_Next in the listener.
							speak(copy, "Par3_Next");
						} else {
							if (myapp.use_meter_unit)
								copy += getString(R.string.ball_flight) + "  "
										+ fmt_1.format(ball_flight)
										+ getString(R.string.meter) + " "
										+ getString(R.string.to_hole) + "  "
										+ fmt_1.format(to_hole)
										+ getString(R.string.meter);
							else
								copy += getString(R.string.ball_flight)
										+ "  "
										+ fmt_1.format(util
												.meter2yard(ball_flight))
										+ getString(R.string.yard)
										+ " "
										+ getString(R.string.to_hole)
										+ "  "
										+ fmt_1.format(util.meter2yard(to_hole))
										+ " " + getString(R.string.yard);
							speak(copy, "Finish_Practice");
						}
					}
					else {
						if (myapp.par3_mode) {
							if (myapp.use_meter_unit)
								copy += getString(R.string.ball_carry)
										+ "  "
										+ fmt_1.format(ball_carry)
										+ getString(R.string.meter)
										+ " "
										+ getString(R.string.ball_flight)
										+ "  "
										+ fmt_1.format(ball_flight)
										+ getString(R.string.meter)
										+ " "
										+ getString(R.string.to_hole)
										+ "  "
										+ fmt_1.format(to_hole)
										+ getString(R.string.meter);
							else
								copy += getString(R.string.ball_carry)
										+ "  "
										+ fmt_1.format(util
												.meter2yard(ball_carry))
										+ getString(R.string.yard)
										+ " "
										+ getString(R.string.ball_flight)
										+ "  "
										+ fmt_1.format(util
												.meter2yard(ball_flight))
										+ getString(R.string.yard)
										+ " "
										+ getString(R.string.to_hole)
										+ "  "
										+ fmt_1.format(util.meter2yard(to_hole))
										+ getString(R.string.yard);

							speak(copy, "Par3_Next");
						} else {
							if (myapp.use_meter_unit
									)
								copy += getString(R.string.ball_carry)
										+ "  "
										+ fmt_1.format(ball_carry)
										+ getString(R.string.meter)
										+ " "
										+ getString(R.string.ball_flight)
										+ "  "
										+ fmt_1.format(ball_flight)
										+ getString(R.string.meter)
										+ " "
										+ getString(R.string.to_hole)
										+ "  "
										+ fmt_1.format(to_hole)
										+ getString(R.string.meter);
							else
								copy += getString(R.string.ball_carry)
										+ "  "
										+ fmt_1.format(util
												.meter2yard(ball_carry))
										+ getString(R.string.yard)
										+ " "
										+ getString(R.string.ball_flight)
										+ "  "
										+ fmt_1.format(util
												.meter2yard(ball_flight))
										+ getString(R.string.yard)
										+ " "
										+ getString(R.string.to_hole)
										+ "  "
										+ fmt_1.format(util.meter2yard(to_hole))
										+ getString(R.string.yard);

							speak(copy, "Finish_Practice");
						}
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Queues speech after anything already pending and tags it with the utterance id the listener
	 * matches. API 21 and newer pass the id directly; older versions pass it in the parameter map.
	 * With no engine (screen paused or TTS unavailable) nothing is spoken and no completion
	 * callback follows.
	 */
	private void speak(String copy, String utteranceID) {
		try {
			if (textToSpeech != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					textToSpeech.speak(copy, TextToSpeech.QUEUE_ADD, null,
							utteranceID);
				} else {
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
							utteranceID);
					textToSpeech.speak(copy, TextToSpeech.QUEUE_ADD, map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 揮桿 */
	private void finished_HitBall(final User_Hit_Data hitdata) {
		// Takes the final shot result from the renderer and chooses what happens next: par-3
		// scoring and the Play_Next or endPar3Mode chain, or the single-shot Goto_Next chain.
		try {
			// Stored for the delayed steps (Goto_Next, Play_Next, Real_Input_Done), which read it
			// after their timers.
			this.hitdata = hitdata;
			this.to_hole = hitdata.tohole;

			util.Debug_print("myapp.player.get(cur_player).shot: "
					+ myapp.player.get(0).shot);

			// In sensor debug mode the analysed sensor data is shown in the list next to the
			// result.
			if (myapp.sensor_debug && debugPrint != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						debugPrint.sensor_lv.setVisibility(View.VISIBLE);
						debugPrint.setData(sensor_analysis);
					}
				});
			}

			if (myapp.par3_mode) {
				// A holed par-3 ball waits one second, then shows the score for the shot count: 1
				// is birdie, 2 par, 3 bogey, 4 double bogey and 5 double par. Any other count
				// leaves all three values at -1, so nothing is shown.
				if (hitdata.land_area.equals("Goal")) {
					new CountDownTimer(1000, 1000) {// idle
						@Override
						public void onTick(long arg0) {
						}

						@Override
						public void onFinish() {
							int res = -1, txt = -1, voice = -1;
							if (myapp.player.get(0).shot == 1) {
								res = R.drawable.text_birdie;
								txt = R.string.Birdie;
								voice = R.raw.birdie;
							} else if (myapp.player.get(0).shot == 2) {
								res = R.drawable.text_par;
								txt = R.string.Par;
								voice = R.raw.par;
							} else if (myapp.player.get(0).shot == 3) {
								res = R.drawable.text_bogey;
								txt = R.string.Bogey;
								voice = R.raw.bogey;
							} else if (myapp.player.get(0).shot == 4) {
								res = R.drawable.text_doublebogey;
								txt = R.string.Double_bogey;
								voice = R.raw.double_bogey;
							} else if (myapp.player.get(0).shot == 5) {
								res = R.drawable.text_double_par;
								txt = R.string.Double_Par;
								voice = R.raw.double_par;
							}

							show_LandingInfo(res, txt, voice);

							// The hole is stored under the same rule as par3_Next: not a replay,
							// and not a test shot unless on sm_t800.
							if ( (!myapp.test_shot || myapp.sm_t800 )&& !myapp.hit_replay) {
								topView.drawFinishBall(hitdata.ball_2d);
								contourView1.drawFinishBall();

								// save user hit data
								Course_Test.this.hitdata.shot = myapp.player.get(0).shot;
								myapp.user_hits.add(hitdata);

								if (myapp.practice_repeat_mode == 2)
									myapp.loop_shot.add(hitdata.shot);
								
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										update_ApproachMapView();
									}
								});
							}

							// Two seconds later the banner is hidden, to_hole is reset, replay
							// mode ends and endPar3Mode prepares the next hole.
							new CountDownTimer(2000, 2000) {// idle
								@Override
								public void onTick(long arg0) {
								}

								@Override
								public void onFinish() {
									if (myapp.locale.getLanguage().equals("zh")) {// 中文
										landing_tv.setVisibility(View.GONE);
									} else
										landing_iv.setVisibility(View.GONE);

									myapp.player.get(0).to_hole = 0;
									
									myapp.hit_replay = false;
									endPar3Mode();
								}
							}.start();
						}
					}.start();
				} else if (hitdata.land_area.equals("Concede")) {

					int res = -1, txt = -1, voice = -1;
					// A conceded putt counts one more stroke before scoring; a concede after the
					// first shot makes 2 and reads "concede par".
					myapp.player.get(0).shot++;
					if (myapp.player.get(0).shot == 2) {
						res = R.drawable.text_popup_concede_par;
						txt = R.string.Concede_Par;
						voice = R.raw.concede_par;
					} else if (myapp.player.get(0).shot == 3) {
						res = R.drawable.text_popup_concede_bogey;
						txt = R.string.Concede_Bogey;
						voice = R.raw.concede_bogey;
					} else if (myapp.player.get(0).shot == 4) {
						res = R.drawable.text_popup_concede_double_bogey;
						txt = R.string.Concede_Doubel_Bogey;
						voice = R.raw.concede_double_bogey;
					} else if (myapp.player.get(0).shot == 5) {
						res = R.drawable.text_popup_concede_double_par;
						txt = R.string.Concede_Doube_Par;
						voice = R.raw.concede_double_par;
					}
					
					show_LandingInfo(res, txt, voice);

					if ( (!myapp.test_shot || myapp.sm_t800 )&& !myapp.hit_replay) {
						topView.drawFinishBall(hitdata.ball_2d);
						contourView1.drawFinishBall();

						// save user hit data
						this.hitdata.shot = myapp.player.get(0).shot;
						myapp.user_hits.add(hitdata);

						if (myapp.practice_repeat_mode == 2)
							myapp.loop_shot.add(hitdata.shot);

						update_ApproachMapView();
					}
						
					// Kept in idle_timer so a back press can cancel it before it calls
					// endPar3Mode.
					idle_timer = new CountDownTimer(2000, 2000) {// idle
						@Override
						public void onTick(long arg0) {
						}

						@Override
						public void onFinish() {
							if (myapp.locale.getLanguage().equals("zh")) {// 中文
								landing_tv.setVisibility(View.GONE);
							} else
								landing_iv.setVisibility(View.GONE);
							myapp.player.get(0).to_hole = 0;
							
							myapp.hit_replay = false;
							endPar3Mode();
						}
					}.start();
				} else {
					util.Debug_print("hit_area: "+ myapp.player.get(0).hit_area);
					util.Debug_print("hitdata.land_area: "+ hitdata.land_area);
					
					// A popup is shown only when the ball changes area or lands in OB, water or a
					// hazard; for example fairway to fairway shows nothing.
					int res = -1, txt = -1, voice = -1;
					// landing info is skipped when the ball stays in the same area, unless it is OB, Water or Hazard
					if (!myapp.player.get(0).hit_area.equals(hitdata.land_area)
							|| hitdata.land_area.equals("OB")
							|| hitdata.land_area.equals("Water")
							|| hitdata.land_area.equals("Hazard")) {
						if (hitdata.land_area
								.equals("Bunker")) {
							voice = R.raw.on_bunker;
							txt = R.string.Bunker;
							res = R.drawable.text_popup_bunker;
						} else if (hitdata.land_area
								.equals("OB")) {
							txt = R.string.OB;
							voice = R.raw.on_ob;
							res = R.drawable.text_popup_out_of_bound;
						} else if (hitdata.land_area
								.equals("Fair")) {
							voice = R.raw.on_fairway;
							txt = R.string.Fair;
							res = R.drawable.text_popup_fair;
						} else if (hitdata.land_area.equals("Green")) {
							res = R.drawable.text_popup_green;
							txt = R.string.Green;
							voice = R.raw.on_green;
						} else if (hitdata.land_area
								.equals("Rough")) {
							res = R.drawable.text_popup_rough;
							txt = R.string.Rough;
							voice = R.raw.on_rough;
						} else if (hitdata.land_area
								.equals("Water")) {
							res = R.drawable.text_popup_fall_in_water_hazard;
							txt = R.string.Water;
							voice = R.raw.on_water_hazard;
						} else if (hitdata.land_area
								.equals("Hazard")) {
							res = R.drawable.text_popup_hazard;
							txt = R.string.Hazard;
						}
						show_LandingInfo(res, txt, voice);
					}

					// Waits 2 seconds while a clip plays and only 250 ms when no clip was chosen,
					// which includes the hazard case.
					long tick = 2000;
					if (voice == -1)
						tick = 250;

					new CountDownTimer(tick, tick) {// idle
						@Override
						public void onTick(long arg0) {
						}

						@Override
						public void onFinish() {
							// With narration on and TTS available, the spoken result comes first
							// and Play_Next follows from the utterance listener; OB skips the
							// speech and goes straight to Play_Next.
							if ( myapp.use_narrator
									&& myapp.tts_available
									&& !hitdata.land_area
											.equals("OB"))
								play_TTS_HitInformation();
							else {
								Play_Next();
							}
						}
					}.start();
				}// end p par3 ball
			}

			else {

				// Outside par-3, a holed or conceded ball shows its popup after one second and
				// then goes to Goto_Next two seconds later.
				if (hitdata.land_area.equals("Goal")
						|| hitdata.land_area.equals("Concede")) {// 進洞

					new CountDownTimer(1000, 1000) {// idle
						@Override
						public void onTick(long arg0) {
						}

						@Override
						public void onFinish() {
							int res = -1, txt = -1, voice = -1;
							if (hitdata.land_area.equals("Goal")) {
								res = R.drawable.text_birdie;
								txt = R.string.Birdie;
								voice = R.raw.birdie;
							}

							if (hitdata.land_area.equals("Concede")) {
								res = R.drawable.text_popup_concede_par;
								txt = R.string.Concede_Par;
								voice = R.raw.concede_par;
							}

							show_LandingInfo(res, txt, voice);

							new CountDownTimer(2000, 2000) {// idle
								@Override
								public void onTick(long arg0) {
								}

								@Override
								public void onFinish() {
									Goto_Next();
								}
							}.start();
						}
					}.start();

				}// end Concede
				else {// 未進洞
					int res = -1, txt = -1, voice = -1;
					
					// When the hole does not move, a shot from the green shows no popup and other
					// shots show the popup for their landing area. When the hole moves, only OB is
					// announced, with image and sound but no text, so the Chinese locale shows
					// nothing.
					if (!myapp.move_hole ) {
						if (myapp.player.get(0).hit_area.equals("Green"))
							;
						else if (hitdata.land_area.equals("Bunker")) {// Bunker
							txt = R.string.Bunker;
							res = R.drawable.text_popup_bunker;
							voice = R.raw.on_bunker;
						} else if (hitdata.land_area.equals("OB")){// out  of bound
							txt = R.string.OB;
							res = R.drawable.text_popup_out_of_bound;
							voice = R.raw.on_ob;
						} else if (hitdata.land_area.equals("Fair")) {// Fairway
							txt = R.string.Fair;
							res = R.drawable.text_popup_fair;
							voice = R.raw.on_fairway;
						} else if (hitdata.land_area.equals("Green")) {
							res = R.drawable.text_popup_green;
							txt = R.string.Green;
							voice = R.raw.on_green;
						} else if (hitdata.land_area.equals("Rough")) {
							res = R.drawable.text_popup_rough;
							txt = R.string.Rough;
							voice = R.raw.on_rough;
						} else if (hitdata.land_area.equals("Water")) {
							res = R.drawable.text_popup_fall_in_water_hazard;
							txt = R.string.Water;
							voice = R.raw.on_water_hazard;
						} else if (hitdata.land_area.equals("Hazard")) {
							res = R.drawable.text_popup_hazard;
							txt = R.string.Hazard;
						} else if (hitdata.land_area.equals("Concede")){
							res = R.drawable.text_popup_concede_par;
							txt = R.string.Concede_Par;
							voice = R.raw.concede_par;
						}
					} else {
						if (hitdata.land_area.equals("OB")){
							res = R.drawable.text_popup_out_of_bound;
							voice = R.raw.on_ob;
						} 
					}
					
					// Non-holed results go to Goto_Next at once; Goto_Next_Shot adds the display
					// delay.
					show_LandingInfo(res, txt, voice);
					Goto_Next();
				}// end not Concede
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Shows one landing result. The Chinese locale speaks and shows the text; other locales play
	 * the clip and show the image. A value of -1 skips that part.
	 */
	private void show_LandingInfo(int res, int txt, int voice) {
		try {
			if (myapp.locale.getLanguage().equals("zh")) {// 中文
				if (txt != -1) {
					play_TTS(txt);
					landing_tv.setText(txt);
					landing_tv.setVisibility(View.VISIBLE);
				}
			} else {
				if (voice != -1) {
					play_Mp3(voice);
				}
				if (res != -1) {
					landing_iv.setImageResource(res);
					landing_iv.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    // 한번의 샷 후 다음 샷을 위해 거리 실측값 확인 후 계산된 샷에 대한 데이터를 user_hits에 쌓음.
    private void Goto_Next() {
        try {
            // A replay is never stored again; it goes straight to the next-shot timing.
            if (!myapp.hit_replay) {
                // Stores the hit when it is not a test shot or on sm_t800, draws the final ball
                // and resets the shot counter, since outside par-3 each shot is a separate
                // attempt.
                if (!myapp.test_shot || myapp.sm_t800) {
                    topView.drawFinishBall(hitdata.ball_2d);

                    contourView1.drawFinishBall();

                    hitdata.shot = myapp.player.get(0).shot;
                    myapp.user_hits.add(hitdata);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            update_ApproachMapView();
                        }
                    });
                    myapp.player.get(0).shot = 0;

                    // Real shots can be checked against a measured distance. With real_dist_record
                    // on, drawing pauses and the debug panel asks for the value, and
                    // Real_Input_Done continues from there; otherwise a zero real distance is
                    // saved and play goes on.
                    if (!myapp.test_shot) {
                        if (debugPrint != null) {
                            if (myapp.real_dist_record) {
                                if (mGLView != null && mGLView.mGameThread != null)
                                    mGLView.mGameThread.pauseThread();

                                debugPrint.Real_Distance_Input(hitdata);
                            } else {
                                debugPrint.Save_Real_Distance_Data(hitdata, 0.f);
                                Goto_Next_Shot();
                            }
                        } else {
                            // Without the debug panel the real distance data is saved only when
                            // sensor_print is on.
                            if (myapp.sensor_print)
                                util.Save_Real_Distance_Data(hitdata, sensor_analysis);

                            Goto_Next_Shot();
                        }
                    } else
                        Goto_Next_Shot();

                }

            } else {
                Goto_Next_Shot();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * After 2 seconds it clears the landing popup, then finishes the attempt. A holed ball waits 2
     * more seconds (1 for a concede) before Finish_Practice; other balls either narrate first or
     * finish at once.
     */
    private void Goto_Next_Shot() {
        try {
            new CountDownTimer(2000, 2000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {

                    if(myapp.locale.getLanguage().equals("zh")) {
                        landing_tv.setText("");
                        landing_tv.setVisibility(View.GONE);

                    } else {
                        landing_iv.setImageResource(android.R.color.transparent);
                        landing_iv.setVisibility(View.GONE);

                    }

                    // 홀 Clear Shot 체크(Goal or Concede) 후 Finish_Practice() 이동
                    if (hitdata.land_area.equals("Goal") || hitdata.land_area.equals("Concede")) {
                        long pause = 2000;

                        if (hitdata.land_area.equals("Concede"))
                            pause = 1000;

                        new CountDownTimer(pause, pause) { // 컨시드의 경우 1초 대기
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                Finish_Practice();
                            }
                        }.start();

                    } else {
                        // Narration ends with the "Finish_Practice" utterance, so Finish_Practice
                        // still runs after it, from the listener.
                        if (myapp.use_narrator && myapp.tts_available && !hitdata.land_area.equals("OB"))
                            play_TTS_HitInformation(); // 친 후 남은 거리 안내
                        else
                            Finish_Practice();
                    }
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Plays one raw clip. A clip requested while another is playing is dropped, because the player
     * is created only when none exists. The completion listener releases the player so the next
     * clip can play.
     */
    private void play_Mp3(int string_resourse) {
        try {
            util.Debug_print("play_Mp3: " + getString(string_resourse));

            if (mediaplayer == null) {
                mediaplayer = MediaPlayer.create(this, string_resourse);

                mediaplayer.setLooping(false);
                mediaplayer.setVolume(1, 1);
                mediaplayer.start();
                mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        if (mediaplayer != null) {
                            mediaplayer.stop();
                            mediaplayer.release();
                            mediaplayer = null;
                        }
                    }
                });

                // 오류가 발생시 처리....
                mediaplayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        System.out.println("onError: " + what + " " + extra);
                        // Returning false makes MediaPlayer call the completion listener after an
                        // error, so the player is released even when playback fails.
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //동적으로 생성된 TTS 인스턴스를 이용하는 방법
    private void play_TTS(int string_resourse) {
        // Speaks a string resource under the "play_TTS" id, which the listener ignores, so no step
        // waits on these announcements. The Chinese locale adds a fixed prefix before the text.
        try {
            if (textToSpeech != null) {
                String str = "";
                if (myapp.locale.getLanguage().equals("zh")) {
                    str += "\uace8\ud504";

                }
                str += getString(string_resourse);

                if (Build.VERSION.SDK_INT >= 21) {
                    textToSpeech.speak(str, TextToSpeech.QUEUE_ADD, null, "play_TTS");
                } else {
                    HashMap<String, String> myHashAlarm = new HashMap<String, String>();
                    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "play_TTS");
                    //noinspection deprecation
                    textToSpeech.speak(str, TextToSpeech.QUEUE_ADD, myHashAlarm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Analyses one shot's sensor data on the thread pool, using player 0's area as the club
     * setting. End_Task reads the result. Valid data with a loaded course goes to getMessage2;
     * otherwise the prompts and readiness are reset, drawing resumes, and the position is set up
     * again after one second.
     */
    private void SensorData_Analysis(final String File_Name) {
        try {
            // The sensor list from the previous shot is hidden before the new analysis starts.
            if (myapp.sensor_debug && debugPrint != null && debugPrint.sensor_lv.getVisibility() == View.VISIBLE)
                debugPrint.sensor_lv.setVisibility(View.GONE);

            String club_select = myapp.player.get(0).hit_area;

            // AsyncTask -> SensorAnalysisTask
            final SensorAnalysisTask task = new SensorAnalysisTask(this.getApplicationContext(), sensor_analysis, File_Name, club_select);

            // The analysis runs in the background. End_Task below stores its result in
            // myapp.hitdata and then reads it from there.
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            task.setOnSensorAnalysisTaskListner(new SensorAnalysisTask.SensorAnalysisTaskListner() {
                @Override
                public void End_Task() {
                    try {
                        // A failed get is treated like an empty result, so it takes the same
                        // recovery path.
                        myapp.hitdata = task.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                        myapp.hitdata = null;
                    }

                    // A result that arrives while the course is not loaded (for example after
                    // leaving) is treated as a failure.
                    if (myapp.hitdata != null && myapp.dae_loading_done) {

                        if (myapp.sm_t800) {
                            System.out.println(" ");

                            System.out.println("Course_Test>  myapp.hitdata: ==================================\n" +
                                    "ball_speed: " + fmt_1.format(myapp.hitdata.ball_speed) + "m/s\n" +
                                    "ball_launch: " + fmt_1.format(myapp.hitdata.ball_launch) + "°\n" +
                                    "ball_direction: " + fmt_1.format(myapp.hitdata.ball_direction) + "°\n" +
                                    "club_speed: " + fmt_1.format(myapp.hitdata.club_speed) + "m/s\n" +
                                    "club_direction: " + fmt_1.format(myapp.hitdata.club_direction)
                                    + "°");

                            System.out.println(" ");

                            // 타구 분석 후 궤적 정보 업데이트
                            Update_Trajectory_Info();

                        }

                        getMessage2();

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (myapp.locale.getLanguage().equals("zh")) {
                                    if (ready_tv.getVisibility() == View.VISIBLE)
                                        ready_tv.setVisibility(View.GONE);

                                } else {
                                    if (ready_rl.getVisibility() == View.VISIBLE)
                                        ready_rl.setVisibility(View.GONE);
                                }

                                if (ballready_view.getVisibility() == View.VISIBLE) {
                                    ballready_view.clearAnimation();
                                    ballready_view.setVisibility(View.GONE);
                                }
                            }
                        });

                        myapp.ChipperWa_Ready = false;

                        if (myapp.Ball_Ready) {
                            myapp.Ball_Ready = false;
                            getReadyOFF2(true);
                        }

                        // On sm_t800 the raw sensor data of real shots is saved to the last folder
                        // in save_db_folder.
                        if (myapp.sm_t800 && !myapp.test_shot) {
                            // Sensor 데이터 분석 후 원본 데이터 저장
                            new SaveDataAsyncTask(getApplicationContext(), sensor_analysis, myapp.save_db_folder[myapp.save_db_folder.length - 1]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        // 게임 debug 모드
                        if (myapp.sensor_debug && debugPrint != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    debugPrint.setData(sensor_analysis);

                                    debugPrint.sensor_lv.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        // Very short data, for example a length of 100, triggers a warning that
                        // something is above the sensor.
                        if (sensor_analysis.lendata <= 102) {
                            Toast.makeText(getApplicationContext(), R.string.object_obove_sensor, Toast.LENGTH_LONG).show();
                        }

                        // 센서 분석 Thread가 끝나면 다시 Game 실행
                        if (mGLView != null && mGLView.mGameThread != null)
                            mGLView.mGameThread.resumeThread();

                        // The one-second delay leaves the hidden prompts and restored flags in
                        // place before set_CurrentPlayer shows the ball prompt again.
                        new CountDownTimer(1000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                set_CurrentPlayer("SensorData_Analysis");
                            }
                        }.start();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Continues the par-3 hole from any thread (utterance callback or timer) by posting to the
     * main looper. It hides the landing popup, ends replay mode and hands the last result to
     * par3_Next.
     */
    private void Play_Next() {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if(myapp.locale.getLanguage().equals("zh")) {
                        landing_tv.setText("");
                        landing_tv.setVisibility(View.GONE);

                    } else {
                        landing_iv.setImageResource(android.R.color.transparent);
                        landing_iv.setVisibility(View.GONE);

                    }
                    myapp.hit_replay = false;
                    par3_Next(hitdata);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends a single-shot attempt. On sm_t800 the report button appears after two or more stored
     * hits, random or loop practice picks the next spot, and then the next shot is set up or, in
     * loop mode, the next hole screen opens.
     */
    private void Finish_Practice() {
        try {
            if (back_pressed)
                return;

            myapp.hit_replay = false;
            if (myapp.user_hits.size() > 1 && myapp.sm_t800) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view_report_rl.getVisibility() == View.GONE)
                            view_report_rl.setVisibility(View.VISIBLE);
                    }
                });
            }

			// For the "course" folder only random mode moves the ball, and the top view is then
			// reset to the new hole point.
			if (myapp.course_folder.equals("course")) {
				if (myapp.practice_repeat_mode == 1) {
					mRenderer.get_Random_Practice_Position2();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							topView.resetDistance(util.getHoldePt());
						}
					});
				}
			} else {
				switch (myapp.practice_repeat_mode) {
					case 1:
						myapp.changed_green_speed = true;
						mRenderer.set_Random_Practice_Position();
						break;
					case 2:
						util.Debug_print("Course_Test>  Loop Practice Mode");

						// Loop mode records each finished hole, as a shot count in par-3 or as the
						// final to-hole distance otherwise; update_ApproachMapView then counts
						// these lists.
						if (myapp.par3_mode)
							myapp.loop_shot.add(myapp.player.get(0).shot);
						else
							myapp.loop_hit_tohole.add(hitdata.tohole);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								update_ApproachMapView();
							}
						});
						break;
					default:
						break;
				}
			}

			// Loop mode leaves for the next hole instead of replaying this position.
			if (myapp.practice_repeat_mode != 2)
				set_CurrentPlayer("Finish_Practice");
			else
				goto_NextHole();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Recounts the result panel from scratch. Loop mode counts the loop lists; other modes count
     * user_hits when it has entries. The distance rows add up: a hit within 1 counts in the 1, 2
     * and 3 rows, so 0.5, 1.8 and 2.5 m in Approach give 1, 2 and 3 with 33%, 66% and 100%.
     * Percentages are truncated, not rounded.
     */
    private void update_ApproachMapView() {
        try {
            if (myapp.practice_repeat_mode == 2) {
                if(myapp.par3_mode) {
                    // In par-3 loop mode the panel counts holes by their final shot count.
                    hits_tv.setText("Holes");
                    hits_num_tv.setText(""+myapp.loop_shot.size());
                    int[] tohole=null;
                    if(myapp.hit_mode.equals("Putting")) {
                        tohole=new int[3];
                    }
                    if(myapp.hit_mode.equals("Approach & Putting")) {
                        tohole=new int[4];
                    }

                    for(int i=0;i<tohole.length;i++)
                        tohole[i]=0;
                    // Approach & Putting counts four or more shots together in the last row, while
                    // Putting counts only 1 to 3.
                    for(int i=0;i<myapp.loop_shot.size();i++) {
                        if(myapp.hit_mode.equals("Putting")) {
                            if(myapp.loop_shot.get(i)==1) {
                                tohole[0]++;
                            }
                            if(myapp.loop_shot.get(i)==2) {
                                tohole[1]++;
                            }
                            if(myapp.loop_shot.get(i)==3) {
                                tohole[2]++;
                            }
                        }
                        if(myapp.hit_mode.equals("Approach & Putting")) {
                            if(myapp.loop_shot.get(i)==1) {
                                tohole[0]++;
                            }
                            if(myapp.loop_shot.get(i)==2) {
                                tohole[1]++;
                            }
                            if(myapp.loop_shot.get(i)==3) {
                                tohole[2]++;
                            }
                            if(myapp.loop_shot.get(i)>=4) {
                                tohole[3]++;
                            }
                        }
                    }

                    m1_num_tv.setText(""+(tohole!=null?tohole[0]:0));
                    // With an empty list the division is 0 by 0 in float, which is NaN, and the
                    // int cast turns it into 0, so the label reads 0%.
                    m1_percent_tv.setText(""+(int)(((float)(tohole!=null?tohole[0]:0)/(float)myapp.loop_shot.size())*100)+"%");

                    m3_num_tv.setText(""+(tohole!=null?tohole[1]:0));
                    m3_percent_tv.setText(""+(int)(((float)(tohole!=null?tohole[1]:0)/(float)myapp.loop_shot.size())*100)+"%");

                    m5_num_tv.setText(""+(tohole!=null?tohole[2]:0));
                    m5_percent_tv.setText(""+(int)(((float)(tohole!=null?tohole[2]:0)/(float)myapp.loop_shot.size())*100)+"%");

                    if(myapp.hit_mode.equals("Approach & Putting")) {
                        m7_num_tv.setText(""+(tohole!=null?tohole[3]:0));
                        m7_percent_tv.setText(""+(int)(((float)(tohole!=null?tohole[3]:0)/(float)myapp.loop_shot.size())*100)+"%");
                    }
                }
                else{
                    // Outside par-3, loop mode counts final distances against bands of 1, 1.5 and
                    // 2 m for Putting and 1, 2 and 3 m for Approach.
                    hits_tv.setText(getString(R.string.Hits));
                    hits_num_tv.setText(""+myapp.loop_hit_tohole.size());
                    int[] tohole=null;
                    if(myapp.hit_mode.equals("Putting")) {
                        tohole=new int[4];
                    }
                    if(myapp.hit_mode.equals("Approach")) {
                        tohole=new int[4];
                    }

                    for(int i=0;i<tohole.length;i++)
                        tohole[i]=0;
                    for(int i=0;i<myapp.loop_hit_tohole.size();i++) {
                        if(myapp.hit_mode.equals("Putting")) {
                            if(myapp.loop_hit_tohole.get(i)<myapp.ball_radius) {
                                tohole[0]++;
                            }
                            if(myapp.loop_hit_tohole.get(i)<=1) {
                                tohole[1]++;
                            }
                            if(myapp.loop_hit_tohole.get(i)<=1.5) {
                                tohole[2]++;
                            }
                            if(myapp.loop_hit_tohole.get(i)<=2) {
                                tohole[3]++;
                            }
                        }
                        if(myapp.hit_mode.equals("Approach")) {
                            if(myapp.loop_hit_tohole.get(i)<=myapp.ball_radius) {
                                tohole[0]++;
                            }
                            if(myapp.loop_hit_tohole.get(i)<=1) {
                                tohole[1]++;
                            }
                            if(myapp.loop_hit_tohole.get(i)<=2) {
                                tohole[2]++;
                            }
                            if(myapp.loop_hit_tohole.get(i)<=3) {
                                tohole[3]++;
                            }
                        }
                    }
                    m1_num_tv.setText(""+(tohole!=null?tohole[0]:0));
                    m1_percent_tv.setText(""+(int)(((float)(tohole!=null?tohole[0]:0)/(float)myapp.loop_hit_tohole.size())*100)+"%");

                    m3_num_tv.setText(""+(tohole!=null?tohole[1]:0));
                    m3_percent_tv.setText(""+(int)(((float)(tohole!=null?tohole[1]:0)/(float)myapp.loop_hit_tohole.size())*100)+"%");

                    m5_num_tv.setText(""+(tohole!=null?tohole[2]:0));
                    m5_percent_tv.setText(""+(int)(((float)(tohole!=null?tohole[2]:0)/(float)myapp.loop_hit_tohole.size())*100)+"%");

                    m7_num_tv.setText(""+(tohole!=null?tohole[3]:0));
                    m7_percent_tv.setText(""+(int)(((float)(tohole!=null?tohole[3]:0)/(float)myapp.loop_hit_tohole.size())*100)+"%");
                }
            }
            else if(myapp.user_hits.size()>0) {
                // The retry button appears after the first stored hit.
                if(myapp.user_hits.size()==1) {
                    retry_bt.setVisibility(View.VISIBLE);
                }
                if(myapp.par3_mode) {
                    hits_tv.setText("Holes");
                    hits_num_tv.setText(""+myapp.user_hits.size());

                    // Counters restart at zero on every call, so calling this repeatedly never
                    // counts a hit twice.
                    for(int i=0;i<approach.length;i++)
                        approach[i]=0;
                    for(int i=0;i<myapp.user_hits.size();i++) {
                        if(myapp.hit_mode.equals("Putting")) {
                            if(myapp.user_hits.get(i).shot==1) {
                                approach[0]++;
                            }
                            if(myapp.user_hits.get(i).shot==2) {
                                approach[1]++;
                            }
                            if(myapp.user_hits.get(i).shot==3) {
                                approach[2]++;
                            }
                        }
                        if(myapp.hit_mode.equals("Approach & Putting")) {
                            if(myapp.user_hits.get(i).shot==1) {
                                approach[0]++;
                            }
                            if(myapp.user_hits.get(i).shot==2) {
                                approach[1]++;
                            }
                            if(myapp.user_hits.get(i).shot==3) {
                                approach[2]++;
                            }
                            if(myapp.user_hits.get(i).shot==4) {
                                approach[3]++;
                            }
                        }
                    }

                    m1_num_tv.setText(""+approach[0]);
                    m1_percent_tv.setText(""+(int)(((float)approach[0]/(float)myapp.user_hits.size())*100)+"%");

                    m3_num_tv.setText(""+approach[1]);
                    m3_percent_tv.setText(""+(int)(((float)approach[1]/(float)myapp.user_hits.size())*100)+"%");

                    m5_num_tv.setText(""+approach[2]);
                    m5_percent_tv.setText(""+(int)(((float)approach[2]/(float)myapp.user_hits.size())*100)+"%");

                    if(myapp.hit_mode.equals("Approach & Putting")) {
                        m7_num_tv.setText(""+approach[3]);
                        m7_percent_tv.setText(""+(int)(((float)approach[3]/(float)myapp.user_hits.size())*100)+"%");
                    }
                }
                else{
                    hits_tv.setText(getString(R.string.Hits));
                    hits_num_tv.setText(""+myapp.user_hits.size());

                    // The limits start as 1, 2 and 3 in meters. When yards are in use they become
                    // 1, 2 and 3 yards expressed in meters, because the user_hits distances are
                    // always in meters.
                    float[] tohole=new float[]{1,2,3};
                    if(!myapp.use_meter_unit) {
                        tohole[0]=util.yard2meter(1f);
                        tohole[1]=util.yard2meter(2f);
                        tohole[2]=util.yard2meter(3f);
                    }

                    for(int i=0;i<approach.length;i++)
                        approach[i]=0;
                    for(int i=0;i<myapp.user_hits.size();i++) {
                        if(myapp.hit_mode.equals("Putting")) {
                            if(myapp.user_hits.get(i).tohole<myapp.ball_radius) {
                                approach[0]++;
                            }
                            if(myapp.user_hits.get(i).tohole<=tohole[0]) {
                                approach[1]++;
                            }
                            if(myapp.user_hits.get(i).tohole<=tohole[1]) {
                                approach[2]++;
                            }
                            if(myapp.user_hits.get(i).tohole<=tohole[2]) {
                                approach[3]++;
                            }
                        }
                        if(myapp.hit_mode.equals("Approach")) {
                            if(myapp.user_hits.get(i).tohole<=myapp.ball_radius) {
                                approach[0]++;
                            }
                            if(myapp.user_hits.get(i).tohole<=tohole[0]) {
                                approach[1]++;
                            }
                            if(myapp.user_hits.get(i).tohole<=tohole[1]) {
                                approach[2]++;
                            }
                            if(myapp.user_hits.get(i).tohole<=tohole[2]) {
                                approach[3]++;
                            }
                        }
                    }

                    // The fourth row is always filled here, since both non-par-3 modes have four
                    // rows.
                    m1_num_tv.setText(""+approach[0]);
                    m1_percent_tv.setText(""+(int)(((float)approach[0]/(float)myapp.user_hits.size())*100)+"%");

                    m3_num_tv.setText(""+approach[1]);
                    m3_percent_tv.setText(""+(int)(((float)approach[1]/(float)myapp.user_hits.size())*100)+"%");

                    m5_num_tv.setText(""+approach[2]);
                    m5_percent_tv.setText(""+(int)(((float)approach[2]/(float)myapp.user_hits.size())*100)+"%");

                    m7_num_tv.setText(""+approach[3]);
                    m7_percent_tv.setText(""+(int)(((float)approach[3]/(float)myapp.user_hits.size())*100)+"%");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connects the debug panel's requests to this screen: analysing recorded data, adding and
     * removing overlays, test shots, real-distance input and render thread control. It returns the
     * panel view that DrawUI adds.
     */
    private View Debug_Layout_View() {

        debugPrint.setOnDebugPrintListner(new DebugPrint.DebugPrintListner() {
            @Override
            public void SensorDataAnalysis(final String hexdata) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        util.Debug_print("DebugPrint SensorDataAnalysis: " + hexdata);
                        SensorData_Analysis(hexdata);
                    }
                });

            }

            // Drawing pauses while the full-screen sheet is shown, and sheet_view is kept so a
            // back press can remove it.
            @Override
            public void Sheet_Data_View(final View sheetview) {
                if(mGLView!=null&&mGLView.mGameThread!=null)
                    mGLView.mGameThread.pauseThread();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        util.Debug_print("DebugPrint Set_ViewALl_Play_View");
                        sheet_view = sheetview;
                        RelativeLayout.LayoutParams information_rl_params = new RelativeLayout.LayoutParams((int) (myapp.width * 1.0), (int) (myapp.height * 1.0));
                        information_rl_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                        information_rl.addView(sheetview, information_rl_params);
                    }
                });
            }

            @Override
            public void Set_ViewALl_Play_View(final View viewallplayview) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        util.Debug_print("DebugPrint Set_ViewALl_Play_View");
                        view_all_play_view = viewallplayview;
                        // The view-all panel is 30 percent wide and 23 percent high at the bottom
                        // end, moved in from the edge by 23 percent of the width.
                        RelativeLayout.LayoutParams information_rl_params = new RelativeLayout.LayoutParams((int) (myapp.width * 0.3), (int) (myapp.height * 0.23));
                        information_rl_params.addRule(RelativeLayout.ALIGN_PARENT_END);
                        information_rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        information_rl_params.rightMargin = (int) (myapp.width * 0.23);
                        information_rl.addView(viewallplayview, information_rl_params);

                        // After one second the panel is told the view was added, so it can go on
                        // with its sequence.
                        new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                debugPrint.ViewALl_Play_View_Finish();
                            }
                        }.start();
                    }
                });
            }

            @Override
            public void removeView(final View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        util.Debug_print("DebugPrint removeView");
                        information_rl.removeView(view);
                    }
                });
            }

            // Lets the debug panel set the shot up again after it changes the position or the
            // data.
            @Override
            public void setCurrentPlayer() {
                util.Debug_print("DebugPrint setCurrentPlayer");
                set_CurrentPlayer("Debug_Layout_View setCurrentPlayer");
            }

            // Resumes drawing and clears sheet_view, so the next back press no longer targets the
            // sheet.
            @Override
            public void removeView_sheet_view(final View sheet_view) {
                if(mGLView!=null&&mGLView.mGameThread!=null)
                    mGLView.mGameThread.resumeThread();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        util.Debug_print("DebugPrint removeView_sheet_view");
                        information_rl.removeView(sheet_view);
                        Course_Test.this.sheet_view = null;
                    }
                });
            }

            // Shows the impact values for a shot started by the debug panel and hides the ball
            // prompt.
            @Override
            public void setHitInformation() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        util.Debug_print("DebugPrint setHitInformation");
                        ballready_view.clearAnimation();
                        ballready_view.setVisibility(View.GONE);
                        contourView1.set_Ball_Ready();

                        set_HitInformation();
                    }
                });
            }

            // Plays a debug test shot the same way as the green title tap: it hides the prompts,
            // turns the AI shot off, plays the shot and fills in the values.
            @Override
            public void testShot() {

                try {//for test ball
                    util.Debug_print("DebugPrint testShot");
                    if (myapp.locale.getLanguage().equals("zh")) {
                        if (ready_tv.getVisibility() == View.VISIBLE) {
                            ready_tv.setVisibility(View.GONE);
                        }
                    } else {
                        if (ready_rl.getVisibility() == View.VISIBLE) {
                            ready_rl.setVisibility(View.GONE);
                        }
                    }

                    if(ballready_view.getVisibility() == View.VISIBLE){
                        ballready_view.clearAnimation();
                        ballready_view.setVisibility(View.GONE);
                    }

                    mRenderer.set_AI_Shot(false, "Course_Test> testShot");
                    contourView1.set_Ball_Ready();
                    mRenderer.HittheBall();

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            set_HitInformation();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Continues after the measured distance has been entered. It resumes the drawing
            // paused in Goto_Next, hides the popup, and then finishes the practice directly for a
            // holed ball or narrates first when narration applies.
            @Override
            public void Real_Input_Done() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        util.Debug_print("DebugPrint Real_Input_Done");
                        if(mGLView!=null&&mGLView.mGameThread!=null)
                            mGLView.mGameThread.resumeThread();

                        if (myapp.locale.getLanguage().equals("zh")) {
                            landing_tv.setText("");
                            landing_tv.setVisibility(View.GONE);
                        } else {
                            landing_iv.setImageResource(android.R.color.transparent);
                            landing_iv.setVisibility(View.GONE);
                        }

                        if (hitdata.land_area.equals("Goal")) {
                            Finish_Practice();
                        } else {
                            if (myapp.use_narrator && myapp.tts_available && !hitdata.land_area.equals("OB")) {
                                play_TTS_HitInformation();
                            } else {
                                Finish_Practice();
                            }
                        }
                    }
                });
            }

            // Drawing pauses while the debug sheet is open.
            @Override
            public void show_Sheet_View() {
                util.Debug_print("DebugPrint show_Sheet_View");
                if(mGLView!=null&&mGLView.mGameThread!=null)
                    mGLView.mGameThread.pauseThread();
            }

            // Drawing resumes when the debug panel starts a shot.
            @Override
            public void shoot_the_ball(){
                util.Debug_print("DebugPrint shoot_the_ball");
                if(mGLView!=null&&mGLView.mGameThread!=null)
                    mGLView.mGameThread.resumeThread();
            }
        });


        return debugPrint.Debug_Layout_View();
    }
	
	/**
	 * GL surface with its own render-request thread and camera touch control. Touch is used only
	 * on sm_t800 and when top_camera is off: one finger rotates, a second finger zooms, and
	 * lifting a finger hands the result to the renderer.
	 */
	private class ClearGLSurfaceView extends GLSurfaceView{
		
		@Override
		public boolean onTouchEvent(MotionEvent e){
			
			if(!myapp.sm_t800){
				return true;
			}
			if(top_camera){
				return true;
			}
			// The action is masked so that pointer events for a second finger are recognised.
			switch (e.getAction() & MotionEvent.ACTION_MASK) {
			case MotionEvent.ACTION_DOWN:
				mode = ROTATE;
				start.x = e.getX();
				start.y = e.getY();
				break;
			// A second finger switches to zoom and records the starting distance between the two
			// fingers.
			case MotionEvent.ACTION_POINTER_DOWN:
				mode = ZOOM;
				oldDist = spacing(e);
				break;
			// Lifting a finger tells the renderer to keep the rotation or zoom, then clears the
			// gesture mode.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_POINTER_UP:
				if(mode == ROTATE){
					mRenderer.setRotate();
				}
				if(mode == ZOOM){
					mRenderer.setZoom();
				}
				mode = NONE;
				break;
			case MotionEvent.ACTION_MOVE:
				if (mode == ZOOM) {
					newDist = spacing(e);
					// Changes under 10 px, or fingers closer than 10 px, are ignored. The scale is
					// old over new distance, so spreading from 200 to 250 px gives 0.8.
					if(Math.abs(newDist - oldDist) > 10f && newDist > 10f){
						zoom_scale  = oldDist/newDist;
						mRenderer.moveZoom(zoom_scale);
					}
				} else if (mode == ROTATE) {
					// Movement is measured from the point where the finger went down, not from the
					// last event, and multiplied by rotate_scale.
					move.x = (e.getX() - start.x)*myapp.rotate_scale;
					move.y = (e.getY() - start.y)*myapp.rotate_scale;
					mRenderer.moveRotate(move);
				}
				break;
			}

			return true;
		}

		
		/**
		 * Straight-line distance between the first two pointers; (0, 0) and (30, 40) are 50 apart.
		 * It is used only in zoom mode, which needs a second pointer down.
		 */
		private float spacing(MotionEvent event) 
		{
		   float x = event.getX(0) - event.getX(1);
		   float y = event.getY(0) - event.getY(1);
		   return (float) Math.sqrt(x * x + y * y);
		}
		
		/**
		 * Gesture states for onTouchEvent; mode returns to NONE when any finger is lifted.
		 */
		private final int NONE  = 0;
		private final int ROTATE  = 1;
		private final int ZOOM    = 2;
		private int mode = NONE;
		
		private final Vector2 start 	= new Vector2();
		private final Vector2 move 		= new Vector2();
		private float oldDist;
		private float newDist;
		private float zoom_scale;
		
		/**
		 * Flags shared with GameThread: isRun keeps its loop going and isWait parks it.
		 */
		public boolean isRun;
		public boolean isWait;
		
		/**
		 * Created in the constructor but started only by LoadingDone, so pause and resume calls
		 * before that change only the flag.
		 */
		private GameThread mGameThread;
		public ClearGLSurfaceView(Context context) {
			super(context);
			
			// Create an OpenGL ES 2.0 context.
			setEGLContextClientVersion(2);//2.0
			// RGBA with 8 bits per channel, a 16-bit depth buffer and no stencil buffer.
			setEGLConfigChooser(8 ,8, 8, 8, 16, 0);
			
			// Keeps the EGL context across pauses so loaded course data does not have to be
			// rebuilt on resume.
			setPreserveEGLContextOnPause(true);
			// Set the Renderer for drawing on the GLSurfaceView
			mRenderer = new GLES20SurfaceView(getApplicationContext());
			setRenderer(mRenderer);

			// Render the view only when there is a change in the drawing data
			setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
			// With render-when-dirty, frames are drawn only on request; GameThread requests one
			// about every 10 ms, so pausing it freezes the scene.
			mGameThread = new GameThread();
			// Renderer events come in here. Most handlers post their view work to the UI thread,
			// and several pause or resume GameThread around heavy work.
			mRenderer.setOnGLES20SurfaceView2Linstner(new GLES20SurfaceView.GLES20SurfaceView2Linstner() {
				
				@Override
				public void start_make_BingoBoard() {
					
				}
				
				// The frame rate is shown only while the debug panel is visible.
				@Override
				public void showFPS(final int fps) {
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								
								if (!myapp.show_debug_layout ) {
									return;
								}
								if(debugPrint != null)debugPrint.setFPS(fps);
								
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
					
				}
				
				// A camera rotation changes the aim, so every label is rewritten through
				// ReDraw_Unit.
				@Override
				public void set_Rotate(float rotate_angle) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								ReDraw_Unit();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				// Without a course the aim angle is reset to 0 before the labels are redrawn for
				// the new area.
				@Override
				public void set_Hole_Diff(final String hit_area) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								if(myapp.sel_course == -1)aim_degree = 0;
								util.ReDraw_Text_UI(hit_area, distance_tv, myapp.distance,
										aim_degree, tohole_tv);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				// Aim calculation finished: drawing resumes (it was paused in start_AimPoint), the
				// spinner hides, the angle is stored and the labels are redrawn. With a selected
				// course outside practice mode 1, the front aim camera is also set.
				@Override
				public void set_Aim_Degree(final float _aim_degree) {
					try{
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.resumeThread();
						}
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try{
									progressBar1.setVisibility(View.GONE);
									aim_degree = _aim_degree;
									ReDraw_Unit();
									if(myapp.sel_course != -1)Update_Aim_Information();
									if(myapp.practice_mode != 1 && myapp.sel_course != -1){
										change_Aim_Mode();
									}
									
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						});
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				// Aim calculation started: drawing pauses and the spinner shows until
				// set_Aim_Degree arrives.
				@Override
				public void start_AimPoint() {
					try{
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.pauseThread();
						}
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try{
									progressBar1.setVisibility(View.VISIBLE);
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						});
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				// Course data is loaded only once the GL surface exists; progress then arrives
				// through LoadingProgress and completion through LoadingDone.
				@Override
				public void SurfaceCreated_Done() {
					try{
						mRenderer.Load_Course_Data();
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				// The renderer moved the ball back: stored hits are cleared, the distance label is
				// rewritten and the position is set up again.
				@Override
				public void resetBallPosistion() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								Clear_User_Hits();
								if(myapp.use_meter_unit){
									distance_tv.setText(fmt_1.format(myapp.distance) + "m");
								}else{
									distance_tv.setText(
											fmt_1.format(util.meter2yard(myapp.distance)) + "y");
								}
								set_CurrentPlayer("resetBallPosistion" );
								
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				// Live ball tracking: the 3D position is converted for the top view, and the
				// contour view is updated only while visible. The current flight distance goes to
				// row 1 on the green and row 0 elsewhere, and also to the to-hole label.
				@Override
				public void ball_Position(final Vector3 ball,final float flight) {
					runOnUiThread(new Runnable() {
						
						@SuppressLint("DefaultLocale")
						@Override
						public void run() {
							try{
								
								Vector2 vector = util.GraphictoImagePos(new Vector3(ball));
								
								topView.drawCurrentBall(0, vector);
								
								if(contourView1.getVisibility() == View.VISIBLE){
									contourView1.drawCurrentBall(0, ball);
								}
								
								if(myapp.player.get(0).hit_area.equals("Green")){
									if(myapp.use_meter_unit){
										hitvalue_tv[1].setText(fmt_1.format(flight) + "m");
									}else{
										hitvalue_tv[1].setText(
												fmt_1.format(util.meter2yard(flight)) + "y");	
									}
								}else{
									if(myapp.use_meter_unit){
										hitvalue_tv[0].setText(fmt_1.format(flight) + "m");
									}else{
										hitvalue_tv[0].setText(
												fmt_1.format(util.meter2yard(flight)) + "y");	
									}
								}
								
								if(myapp.use_meter_unit){
									tohole_tv.setText(String.format("%.1fm", flight));
								}else{
									tohole_tv.setText(String.format("%.1fy", util.meter2yard(flight)));
								}
								
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				// Stores the flight for narration and ReDraw_Unit; the value label is updated here
				// only off the green, where row 0 is flight.
				@Override
				public void ball_Flight(final float flight) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								
								ball_flight = flight;
								
								if(!myapp.player.get(0).hit_area.equals("Green")){
									if(myapp.use_meter_unit){
										hitvalue_tv[0].setText(fmt_1.format(flight) + "m");
									}else{
										hitvalue_tv[0].setText(
												fmt_1.format(util.meter2yard(flight)) + "y");
									}
								}
								
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				// Stores the carry; on the green row 1 is the putt length, so the label is updated
				// only off the green.
				@Override
				public void ball_Carry(final float carry) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								
								ball_carry = carry;
								
								if(!myapp.player.get(0).hit_area.equals("Green")){
									if(myapp.use_meter_unit){
										hitvalue_tv[1].setText(fmt_1.format(carry) + "m");
									}else{
										hitvalue_tv[1].setText(
												fmt_1.format(util.meter2yard(carry)) + "y");	
									}
								}
								
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				// The trajectory could not be computed: drawing resumes, the position is set up
				// again and a debug toast is shown.
				@Override
				public void Trajectory_Error() {
					try{
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.resumeThread();
						}
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try{
									set_CurrentPlayer("Trajectory_Error" );
									util.debug_print_Toast(Course_Test.this, "Trajectory_Error!", 0);
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						});
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				// Drawing pauses while the renderer pre-computes a trajectory; end_PreTrajectory
				// resumes it.
				@Override
				public void start_PreTrajectory() {
					try{
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.pauseThread();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				// The final result is posted to the UI thread. After a back press it is dropped;
				// otherwise the to-hole label is set and finished_HitBall decides the next step.
				@Override
				public void finishHitBall(final User_Hit_Data hitdata) {
					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								if(back_pressed)return;
								
								util.Debug_print("finishHitBall -----------------------");
								
								if(myapp.use_meter_unit){
									tohole_tv.setText(getText(R.string.to_hole).toString() + ": " + fmt_1.format(hitdata.tohole) + "m");
								}else{
									tohole_tv.setText(getText(R.string.to_hole).toString() + ": " + fmt_1.format(util.meter2yard(hitdata.tohole)) + "y");
								}
								
								if(myapp.player.get(0).hit_area.equals("Green")){
									if(myapp.use_meter_unit){
										hitvalue_tv[0].setText(fmt_1.format(hitdata.tohole)+ "m");
										// A to-hole of exactly 0 is treated as a holed putt, so
										// the putt length shows the full starting distance.
										if(hitdata.tohole == 0){
											hitvalue_tv[1].setText(fmt_1.format(myapp.distance)+ "m");
										}
									}else{
										hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(hitdata.tohole))+ "y");
										if(hitdata.tohole == 0){
											hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(myapp.distance))+ "y");
										}
									}
								}
								
								finished_HitBall( hitdata );
								
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				// Turns the top view to the camera heading plus the degree offset and redraws the
				// labels for the new aim.
				@Override
				public void LookAtAngle() {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								if(topView != null){
									topView.moveRotate(myapp.cam_angle + myapp.degree_gab);
									ReDraw_Unit();
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				// The loading bar is checked for null because this can arrive before DrawUI has
				// built it.
				@Override
				public void LoadingProgress(final int progress) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								if(loading_bar != null){
									loading_bar.setProgress(progress);
								}
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				@Override
				public void LoadingDone(float value) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								// Thread.start may be called only once, so a second LoadingDone
								// would throw IllegalThreadStateException; the catch then skips
								// close_LoadingLayout.
								mGameThread.start();
								close_LoadingLayout();
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				// Drawing resumes when the renderer starts a shot, so the flight is animated.
				@Override
				public void Hit_the_Ball() {
					try{
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.resumeThread();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				@Override
				public void Fail_sendMessage() {
					
				}
				
				@Override
				public void Start_Rolling() {
					
				}
				
				// Speech requests from the renderer use play_TTS, whose utterance id starts no
				// further step.
				@Override
				public void Play_TTSEffect(final int sound_index) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								play_TTS(sound_index);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				// Sound effects from the renderer go through play_Mp3 and are dropped while
				// another clip is playing.
				@Override
				public void Play_SoundEffect(final int sound_index) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try{
								play_Mp3(sound_index);
							}catch(Exception e){
								e.printStackTrace();
							}
						}
					});
				}
				
				// Resumes drawing for the flight and, with the debug panel visible, logs sensor
				// timing and trajectory details.
				@Override
				public void hit_the_Ball() {
					try{
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.resumeThread();
						}
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try{
									if(!myapp.show_debug_layout)return;
									if(debugPrint != null)debugPrint.check_sensor_time();
									
									Update_Trajectory_Info();
									
								}catch(Exception e){
									e.printStackTrace();
								}
							}
						});
						
					}catch(Exception e){
						e.printStackTrace();
					}
				}
				
				@Override
				public void end_make_BingoBoard() {
					
				}
				
				// Pairs with start_PreTrajectory to restart frame requests.
				@Override
				public void end_PreTrajectory() {
					try{
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.resumeThread();
						}
					}catch(Exception e){
						e.printStackTrace();
					}
				}
			});
		}
	    
		// Requests a render every 10 ms until paused
		public class GameThread extends Thread{
	    	
	        /**
	         * Resets the outer flags so a new thread starts unpaused.
	         */
	        public GameThread() {
	        	isRun = true;
	        	isWait = false;
	        }

	        @Override
	        public void run() {
	            // isRun is read on each pass; onDestroy clears it and wakes the thread so the loop
	            // ends.
	            while(isRun){
	            try {
	            	// One render request about every 10 ms gives up to about 100 frame requests
	            	// per second.
	            	requestRender();
					sleep(10);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
	            // wait and notify both use this thread object as the lock, and pauseThread and
	            // resumeThread lock the same object, so a notify reaches the parked loop.
	            synchronized (this) {
	                if(isWait){
	                	try{
	                		wait();
	                	}catch(Exception e){
	                		e.printStackTrace();
	                	}
	                }
	            }
	        }
	    }
	    
	    /**
	     * Only sets the flag; the loop parks at its next check, after at most one more frame
	     * request.
	     */
	    public void pauseThread() {
	        isWait = true;
	        synchronized (this) {
	            notify();
	        }
	    }
	    
	    /**
	     * Clears the flag before notifying, so the woken loop does not park again at once;
	     * onDestroy relies on this to let the thread exit.
	     */
	    public void resumeThread() {
	        isWait = false;
	        synchronized (this) {
	            notify();
	        }
	    }
	    
	}
	}

}
