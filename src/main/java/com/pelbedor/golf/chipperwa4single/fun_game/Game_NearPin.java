package com.pelbedor.golf.chipperwa4single.fun_game;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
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
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.BaseActivity;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Set_Course;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.database.GamePosDBHelper;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.etc.SaveDataAsyncTask;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.bluetooth.BluetoothLeService;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.OnSingleClickListener;
import com.pelbedor.golf.library.common.Position;
import com.pelbedor.golf.library.common.RecycleUtils;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.sensor.SensorAnalysisTask;
import com.pelbedor.golf.library.sensor.Sensor_Analysis;
import com.google.gson.Gson;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Activity for the near-pin game. Callbacks from the renderer, BaseActivity and the analysis task
 * mostly post their view work with runOnUiThread, because they may arrive off the main thread.
 */
public class Game_NearPin extends BaseActivity{
    private final static String TAG = "Game_NearPin ";
    /**
     * Formats distances and hit values to one decimal place, e.g. 12.36 becomes "12.4".
     */
    private final DecimalFormat fmt_1 = new DecimalFormat("0.0");
    private ClearGLSurfaceView mGLView = null;
    private ProgressDialog mLoadingDialog;
    private GLES20SurfaceView mRenderer;
    private MediaPlayer mediaplayer;
    private RelativeLayout loagingbg_left, loagingbg_right;
    private SeekBar loading_bar;
    private Myapp myapp;
    /**
     * Index into myapp.player of the player whose turn it is. check_NextPlayer advances it modulo
     * the list size, and Game_Init and Game_ReStart reset it to 0.
     */
    private int cur_player = 0;
    private CountDownTimer idle_timer = null;
    private TextToSpeech textToSpeech;
    /**
     * Last aim angle reported by the renderer through set_Aim_Degree. It is passed to
     * util.ReDraw_Text_UI whenever the in-game distance texts are redrawn.
     */
    private double aim_degree = 0.0f;
    private Util util;
    private FontUtil fontutil;
    private Top_View topView;
    private RelativeLayout topview_area;
    private View gui_view;
    private RelativeLayout loading_rl;
    private RelativeLayout information_rl;
    private TextView tohole_tv;
    private TextView shot_tv;
    private TextView game_num_tv;
    private LayoutInflater inflater;
    private DebugPrint debugPrint;
    private RelativeLayout game_information_rl;
    private View debug_layout;
    private TextView distance_tv;
    private Sensor_Analysis sensor_analysis;
    private CountDownTimer idle_timer2;
    private RelativeLayout ready_rl;
    /**
     * True while the Ready prompt for the current ball is showing. getReady2 checks it so the
     * prompt and its sound are not repeated. It is cleared when the ball is hit, lifted with
     * sound, or the game is left.
     */
    private boolean ready_play = false;
    private TextView ready_tv;
    private View ballready_view;
    private AlphaAnimation blink_anim;
    private ImageView connect_chipperwa_ib;
    private boolean show_info = false;
    /**
     * True while the options screen covers the game. While it is set, touches, landing reports and
     * getReady2 are ignored, and onBackPressed leaves the activity instead of returning to the
     * options screen.
     */
    private boolean show_option = true;
    private RelativeLayout game_option_rl;
    /**
     * Shots per player chosen in the spinner (3, 6, 9 or 12). It stays -1 until a spinner item is
     * selected. check_NextPlayer ends the game once the last player in turn order reaches it.
     */
    private int hit_limite = -1;
    private Contour_View contourView1;
    /**
     * Marker images indexed by Golf_Player.ID, so IDs must stay between 0 and 3. ballID is used
     * for human players (type 0) and ai_ID for AI players.
     */
    private final int[] ballID = {R.drawable.ball_player_1, R.drawable.ball_player_2, R.drawable.ball_player_3, R.drawable.ball_player_4};
    private final int[] ai_ID = {R.drawable.ai_1, R.drawable.ai_2, R.drawable.ai_3, R.drawable.ai_4};
    private final int[] textcolors = {Color.WHITE, 0xffff2222, 0xff3631ff, 0xffff6416};
    /**
     * Counts disconnects since the last successful connection. Only the first one triggers an
     * automatic rebind, and Connected_CHipperWa resets it to 0.
     */
    private int recoonect_attempt_num = 0;
    private int verify_result = 0;
    /**
     * Set while a back press is being handled. set_CurrentPlayer, check_NextPlayer, Play_Next,
     * Goto_Next_Shot and the AI timer return early on it, so callbacks already under way do not
     * start another turn.
     */
    private boolean back_pressed = false;
    /**
     * Receives device and Bluetooth events from BaseActivity. Each handler that changes views
     * posts its work with runOnUiThread.
     */
    private final BaseActivity.OnBaseActivityListner baseActivityListner = new BaseActivity.OnBaseActivityListner() {
        @Override
        public void received_error_Data() {
            // set_SPD paused rendering when sensor data began to arrive, so the loop is resumed
            // here before the turn is reset.
            if (mGLView != null && mGLView.mGameThread != null)
                mGLView.mGameThread.resumeThread();
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  // Only one of ready_tv and ready_rl exists, chosen by the same
                                  // locale test in Ready_Layout, so every access repeats that
                                  // test. Touching the other one would hit a null field.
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
                                  // Both ready flags are cleared so the next Ready prompt needs a
                                  // fresh ball placement.
                                  myapp.Ball_Ready = false;
                                  ready_play = false;
                                  mRenderer.set_Ball_Ready();
                                  // After one second, set_CurrentPlayer re-arms the same player's
                                  // turn. The timer is kept in idle_timer so onBackPressed can
                                  // cancel it.
                                  idle_timer = new CountDownTimer(1000, 1000) {
                                      @Override
                                      public void onTick(long millisUntilFinished) {

                                      }

                                      @Override
                                      public void onFinish() {
                                          set_CurrentPlayer();
                                      }
                                  };
                                  idle_timer.start();
                              }
                          }
            );
        }

        @Override
        public void getReadyOFF(final boolean sound) {
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  getReadyOFF2(sound);
                              }
                          }
            );
        }

        @Override
        public void Sensor_error(int[] errors) {

        }

        @Override
        public void getReady() {
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  getReady2("baseActivityListner getReady");
                              }
                          }
            );
        }

        @Override
        public void set_SPD(final int lendata, final int scan_time) {
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  sensor_analysis.lendata = lendata;
                                  sensor_analysis.scan_time = scan_time;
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
                                  if (mGLView != null && mGLView.mGameThread != null)
                                      mGLView.mGameThread.pauseThread();
                              }
                          }
            );
        }

        @Override
        public void finish_hitBall(final boolean data_receive_error) {
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  // Discard path: hide the prompts, clear the device flag, play
                                  // the lifted-ball cue if a ball was in place, and resume the
                                  // rendering that set_SPD paused.
                                  if (mRenderer.isPlaying || data_receive_error || !myapp.ChipperWa_Ready || !myapp.dae_loading_done) {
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
                                      myapp.ChipperWa_Ready = false;
                                      if (myapp.Ball_Ready) {
                                          myapp.Ball_Ready = false;
                                          getReadyOFF2(true);
                                      }
                                      if (mGLView != null && mGLView.mGameThread != null)
                                          mGLView.mGameThread.resumeThread();
                                  } else {
                                      if (myapp.show_debug_layout && debugPrint != null)
                                          debugPrint.visible_save_button();
                                      // ChipperWa_Ready is cleared before analysis, so a second
                                      // completion callback for the same swing takes the discard
                                      // branch.
                                      myapp.ChipperWa_Ready = false;
                                      // A null path is passed here, while the debug layout passes
                                      // a file path to this same method.
                                      SensorData_Analysis(null);
                                  }
                              }
                          }
            );
        }

        @Override
        public void Sensor_Verify_End(boolean verified) {

        }

        @Override
        public void Gatt_disconnected() {
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  try {
                                      // When the Disconnect message is accepted, only the
                                      // connected flag is cleared. Otherwise the service binding
                                      // is released through util.
                                      if(sendMessage("Disconnect")){
                                          myapp.mConnected = false;
                                      }else{
                                          util.BLEService_disconnect(getApplicationContext(), mServiceConnection);
                                      }
                                      connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
                                      if (mLoadingDialog != null && mLoadingDialog.isShowing())
                                          mLoadingDialog.cancel();
                                      Toast.makeText(getApplicationContext(), getString(R.string.disconnect_chipperwa), Toast.LENGTH_LONG).show();
                                      // Example: the first drop raises the count to 1 and rebinds.
                                      // If the link drops again before Connected_CHipperWa resets
                                      // the count, it becomes 2 and no automatic retry happens, so
                                      // reconnecting is left to the icon.
                                      recoonect_attempt_num++;
                                      if (recoonect_attempt_num == 1 && myapp.blueToothInfo.address != null) {
                                          if (mLoadingDialog != null) {
                                              mLoadingDialog.setMessage(getString(R.string.connected) + "\n" + myapp.blueToothInfo.name);
                                              mLoadingDialog.show();
                                          }
                                          Intent gattIntent = new Intent(getApplicationContext(), BluetoothLeService.class);
                                          // BIND_AUTO_CREATE creates the service if it is not
                                          // running. The return value records whether the bind was
                                          // accepted.
                                          myapp.isBound = getApplicationContext().bindService(gattIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
                                      }
                                  } catch (Exception e) {
                                      e.printStackTrace();
                                  }
                              }
                          }
            );
        }

        @Override
        public void Chipperwa_Connect_error() {

        }

        @Override
        public void Disconnected() {
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  if (util != null)
                                      util.Debug_print("Game_NearPin  Disconnected");
                                  connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
                                  myapp.mConnected = false;
                                  myapp.Ball_Ready = false;
                              }
                          }
            );
        }

        @Override
        public void Connected_CHipperWa() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendMessage("STANDBY");
                    connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                        mLoadingDialog.cancel();
                    }
                    recoonect_attempt_num = 0;
                    set_CurrentPlayer();
                }
            });
        }
    };
    /**
     * List indices of the red and blue team players in myapp.player. They start as 0 and 1, and
     * Game_Init may swap them when the player order rotates.
     */
    private int blue_team;
    private int red_team;
    /**
     * Result of check_Win_Game, kept for the delayed Game_Over call: a team index, or 2 for a tie.
     */
    private int game_winner;
    /**
     * Number of games finished this session. The title shows this value plus one as an ordinal.
     */
    private int game_num_count;
    /**
     * Landing tallies per team. Index 0 counts hole-ins, and indices 1 to 3 count landings in the
     * circles of nearpin_radius entries 0 to 2. There are four entries to match the four board
     * cells.
     */
    private ArrayList<Integer> blue_team_resut;
    private ArrayList<Integer> red_team_resut;
    private TextView[] team_1_tv;
    private TextView[] team_0_tv;
    private TextView next_player_tv;
    private Option_PlayerAdapter player_adapter;
    /**
     * Debug overlays added to information_rl. Each is non-null only while shown, which lets
     * onBackPressed close them before anything else.
     */
    private View sheet_view = null;
    private View view_all_play_view = null;
    private GameOption_Top_View option_topView;
    private GamePlayerAdapter game_player_adapter;
    /**
     * Hit data of the last landed shot, kept so Goto_Next_Shot can pass it to Check_Game_Result.
     */
    private User_Hit_Data hitdata;
    private ImageView g_start_iv;
    private TextView[] title_team_tv;
    private TextView[] title_meter_tv;

    private TextView hitarea_tv;
    private TextView setting_distance_tv;
    private TextView golfclub_tv;
    private TextView landing_tv;
    private ImageView landing_iv;
    private ImageView aimtarget_tv;
    private TextView green_speed_tv;

    /**
     * Each back press closes one layer. First an open debug overlay, then the running game (back
     * to options), and on the options screen it leaves the activity. Past the overlays, the flag
     * and timer cancels come first so pending callbacks stop chaining turns.
     */
    @Override
    public void onBackPressed() {
        try {
            if (debugPrint != null) {
                if (view_all_play_view != null) {
                    information_rl.removeView(view_all_play_view);
                    view_all_play_view = null;
                    debugPrint.remove_AllplayView();
                    return;
                }
                if (sheet_view != null) {
                    information_rl.removeView(sheet_view);
                    sheet_view = null;
                    return;
                }
            }
            // Set before the timers are cancelled, so any callback already running sees it and
            // stops.
            back_pressed = true;
            if (!myapp.dae_loading_done) {
                mRenderer.Back_Pressed();
            }
            if (idle_timer != null) {
                idle_timer.cancel();
                idle_timer = null;
            }
            if (idle_timer2 != null) {
                idle_timer2.cancel();
                idle_timer2 = null;
            }
            if (!show_option) {

                // Cleared again because the activity stays open. If it stayed set, every later
                // set_CurrentPlayer and check_NextPlayer call would return at once.
                back_pressed = false;
                if (ready_play)
                    ready_play = false;
                Game_ReStart();
            } else {
                end_Activity();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases the sound player and the shared top-view bitmap, then finishes with the exit
     * transition. Each stage has its own try, so a failing media release does not stop finish().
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
            // top_bitmap lives in the application object and outlives this screen, so it is set to
            // null after recycling and later code does not draw a recycled bitmap.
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

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (myapp != null && myapp.sm_t800) {
                System.out.println(this.getClass().getSimpleName() + " onDestroy");
            }
            // TTS is normally shut down in onPause. This covers the case where it is still alive
            // at destruction.
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            // The render thread is stopped before the view tree is recycled.
            clearMemmory();
            RecycleUtils.recursiveRecycle(getWindow().getDecorView());
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops GameThread. isRun is cleared first and the thread is then resumed, so a loop waiting
     * in wait() wakes up, sees isRun false and exits.
     */
    private void clearMemmory() {
        try {
            if (mRenderer != null) {
                if (mGLView.mGameThread != null) {
                    mGLView.isRun = false;
                    mGLView.mGameThread.resumeThread();
                    mGLView.mGameThread = null;
                }
            }
            if (option_topView != null) {
                option_topView.Destroy();
                option_topView = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        // Re-syncs the connection icon, resumes the rendering paused in onPause, and creates a new
        // TextToSpeech because onPause shut the previous one down.
        super.onResume();
        try {
            if (myapp != null) {
                if (myapp.mConnected) {
                    connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);
                } else {
                    connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
                }
            }
            if (mGLView != null && mGLView.mGameThread != null)
                mGLView.mGameThread.resumeThread();
            if (myapp.tts_available) {
                textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        // The language is set only when the engine reports that it initialized
                        // without error.
                        if (status != TextToSpeech.ERROR) {
                            textToSpeech.setLanguage(myapp.locale);
                        }
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        // Pairs with onResume: speech is released and the render loop parked while the activity is
        // hidden. The GL context itself is kept because the surface preserves it on pause.
        super.onPause();
        try {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
            if (mGLView != null && mGLView.mGameThread != null) {
                mGLView.mGameThread.pauseThread();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            audioManager.setParameters("audio_devices_out_active=AUDIO_HDMI,AUDIO_CODEC");

            // myapp holds state shared with the renderer, the helper views and other screens. It
            // must be set before anything below reads it.
            myapp = (Myapp) getApplication();
            util = new Util(this);
            fontutil = new FontUtil(this);

            myapp.currentActivity = this.getClass().getSimpleName();

            // Registers baseActivityListner so BaseActivity forwards device events to this screen.
            setOnBaseActivityListner(baseActivityListner);
            util.printnowWhere("Game_NearPin ");
            // Stays false until Start_Golf. getReady2, getReadyOFF2, finish_hitBall and
            // set_CurrentPlayer treat false as "not ready for a shot".
            myapp.dae_loading_done = false;
            sensor_analysis = new Sensor_Analysis();

            myapp.has_Hole = true;
            myapp.change_position = false;
            // Red starts as list index 0 and blue as index 1. Game_Init may swap them between
            // games.
            red_team = 0;
            blue_team = 1;
            recoonect_attempt_num = 0;
            myapp.ChipperWa_Ready = false;
            back_pressed = false;
            game_num_count = 0;
            show_option = true;


            // The GL view is created before DrawUI because its constructor assigns mRenderer,
            // which DrawUI hands to DebugPrint and to the mini-map views.
            mGLView = new ClearGLSurfaceView(getApplicationContext());

            // The GL surface is the base content. DrawUI later stacks the inflated UI on top of it
            // with addContentView.
            setContentView(mGLView);

            SharedPreferences settings = getSharedPreferences("Show_Info", MODE_PRIVATE);
            // show_info is read from its own preferences file, keeping the current value as the
            // default.
            show_info = settings.getBoolean("show_info", show_info);

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            this.initProgressDialog();
            util.set_TopBitmap(this);
            // The field rectangle is computed from the current hit area and point. Game_Start
            // computes it again after the options screen may have moved the start.
            myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "Game_NearPin");
            DrawUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A single dialog is reused for the connecting and waiting messages. It is cancelable, so a
     * back press dismisses it.
     */
    private void initProgressDialog() {
        try {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds the overlay UI in a fixed order. The loading and options layers come first;
     * information_rl must be found before Ready_Layout, set_Ball_Layout and the debug layout add
     * their views to it; the finished tree is then placed above the GL surface.
     */
    private void DrawUI() {
        try {
            gui_view = inflater.inflate(R.layout.tictactoe_game_layout, null);

            Loading_Layout();
            Game_Option_Layout();

            ProgressBar progressBar1 = (ProgressBar) gui_view.findViewById(R.id.progressBar1);
            progressBar1.setVisibility(View.GONE);

            information_rl = (RelativeLayout) gui_view.findViewById(R.id.information_rl);

            game_num_tv = (TextView) gui_view.findViewById(R.id.game_num_tv);
            game_num_tv.setTextColor(Color.YELLOW);
            fontutil.setFontSize(game_num_tv, 28.f);
            game_num_tv.setShadowLayer(4, 1,1, Color.BLACK);
            // Example: with game_num_count 0, the title is the ordinal of 1 followed by the game
            // word.
            String title = util.ordinal(game_num_count + 1) + " " + getString(R.string.game_str);
            game_num_tv.setText(title);

            shot_tv = (TextView) gui_view.findViewById(R.id.shot_tv);
            shot_tv.setTextColor(Color.YELLOW);
            fontutil.setFontSize(shot_tv, 28.f);
            shot_tv.setShadowLayer(4, 1,1, Color.BLACK);
            ListView player_lv = (ListView) gui_view.findViewById(R.id.player_lv);
            // The in-game list and the option list share myapp.player. setList refreshes this one
            // after scores or order change.
            game_player_adapter = new GamePlayerAdapter(getApplicationContext(), myapp.player);
            player_lv.setAdapter(game_player_adapter);
            game_player_adapter.set_CurrentPlayer(cur_player);

            game_information_rl = (RelativeLayout) gui_view.findViewById(R.id.game_information_rl);
            Game_Information_Layout();
            Ready_Layout();
            set_Ball_Layout();

            LinearLayout top_ll = (LinearLayout) gui_view.findViewById(R.id.distance_ll);
            RelativeLayout.LayoutParams top_rl_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            top_rl_params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // The distance block sits 5% of the screen height below the top. The flag is square at
            // 10% of the height, e.g. 108 px on a 1080 px screen.
            top_rl_params.topMargin = (int) (myapp.height * 0.05);
            top_ll.setLayoutParams(top_rl_params);

            ImageView holeflag_iv = (ImageView) gui_view.findViewById(R.id.holeflag_iv);
            int flag_size = (int) (myapp.height * 0.1);
            LinearLayout.LayoutParams flag_params = new LinearLayout.LayoutParams(flag_size, flag_size);
            holeflag_iv.setLayoutParams(flag_params);
            if (myapp.sm_t800) {
                // The flag tap only exists when myapp.sm_t800 is set. It hides the player banner
                // and asks the renderer for the top view.
                holeflag_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        next_player_tv.setVisibility(View.GONE);
                        mRenderer.set_top_view();
                    }
                });
            }

            distance_tv = (TextView) gui_view.findViewById(R.id.distance_tv);
            fontutil.setFontSize(distance_tv, 62.f);
            distance_tv.setTextColor(Color.YELLOW);
            distance_tv.setShadowLayer(6, 0,0, Color.BLACK);
            String msg = "";
            // Metres get an "m" suffix; yards are converted through util.meter2yard and get a "y"
            // suffix, both to one decimal.
            if (myapp.use_meter_unit) {
                msg = fmt_1.format(myapp.distance) + "m";
            } else {
                msg = fmt_1.format(util.meter2yard(myapp.distance)) + "y";
            }
            distance_tv.setText(msg);
            // The tap toggles the unit for the whole app, saves it, and redraws every distance
            // through ReDraw_Unit. setting_distance_tv on the options screen does the same.
            distance_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myapp.use_meter_unit = !myapp.use_meter_unit;
                    SharedPreferences settings = getSharedPreferences("Use_Distance_Unit", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("use_meter_unit", myapp.use_meter_unit);
                    editor.apply();
                    ReDraw_Unit();
                }
            });

            tohole_tv = (TextView) gui_view.findViewById(R.id.tohole_tv);
            fontutil.setFontSize(tohole_tv, 46.f);
            tohole_tv.setTextColor(Color.WHITE);
            tohole_tv.setShadowLayer(4,0,0, Color.BLACK);
            tohole_tv.setText("");

            //get_ready image width, height
            BitmapFactory.Options options = new BitmapFactory.Options();
            // inJustDecodeBounds reads only the image dimensions and allocates no bitmap. The
            // ratio is used to size the landing image.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.text_popup_get_ready, options);

            // The landing image is 60% of the screen width, with its height taken from the
            // get-ready image's ratio. For example, a width of 1920 and a 400x100 image give
            // 1152x288.
            int iw = (int) (myapp.width * .6d);
            int ih = (int) (iw * ((float) options.outHeight / (float) options.outWidth));

            landing_iv = (ImageView) gui_view.findViewById(R.id.landing_iv);
            RelativeLayout.LayoutParams landing_iv_params = new RelativeLayout.LayoutParams(iw, ih);
            landing_iv_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
            landing_iv_params.topMargin = (int) (myapp.height * 0.25f);
            landing_iv.setLayoutParams(landing_iv_params);
            landing_iv.setImageResource(android.R.color.transparent);
            landing_iv.setVisibility(View.GONE);
            landing_tv = (TextView) gui_view.findViewById(R.id.landing_tv);
            landing_tv.setTextColor(Color.YELLOW);
            landing_tv.setTextSize(util.getFontSize(80f));
            landing_tv.setText("");
            landing_tv.setShadowLayer(10, 0,0, Color.BLACK);
            landing_tv.setVisibility(View.GONE);

            next_player_tv = (TextView) gui_view.findViewById(R.id.next_player_tv);
            fontutil.setFontSize(next_player_tv, 80f);
            next_player_tv.setTextColor(Color.WHITE);
            next_player_tv.setShadowLayer(4,0,0, Color.BLACK);
            next_player_tv.setVisibility(View.GONE);

            aimtarget_tv = (ImageView) gui_view.findViewById(R.id.practice_type_iv);
            aimtarget_tv.setVisibility(View.GONE);

            ImageView narrator_iv = (ImageView) gui_view.findViewById(R.id.narrator_iv);
            narrator_iv.setVisibility(View.INVISIBLE);

            connect_chipperwa_ib = (ImageView) gui_view.findViewById(R.id.connect_chipperwa_ib);
            connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);

            // Toggles the device link. With no adapter only a toast is shown. With Bluetooth off,
            // or no saved device, the activity finishes. When connected, a Disconnect message is
            // sent. Otherwise, if a device address was saved, the BLE service is bound and the
            // waiting dialog stays up until Connected_CHipperWa cancels it.
            connect_chipperwa_ib.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        if (myapp.btAdapter != null) {
                            if (myapp.btAdapter.isEnabled()) {
                                if (myapp.mConnected) {
                                    sendMessage("Disconnect");
                                } else {
                                    if (myapp.blueToothInfo != null) {
                                        if (myapp.blueToothInfo.address != null) {
                                            if (mLoadingDialog != null) {
                                                mLoadingDialog.setMessage(getString(R.string.connected) + "\n" + myapp.blueToothInfo.name);
                                                mLoadingDialog.show();
                                            }
                                            Intent gattIntent = new Intent(getApplicationContext(), BluetoothLeService.class);
                                            myapp.isBound = getApplicationContext().bindService(gattIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
                                        }
                                    } else {
                                        Toast.makeText(getApplicationContext(), R.string.cannot_connect_socket, Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }
                            } else {
                                Toast.makeText(getApplicationContext(), R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        } else {
                            Toast.makeText(Game_NearPin.this, getText(R.string.need_bluetooth_capable).toString(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        Toast.makeText(Game_NearPin.this, getText(R.string.need_bluetooth_capable).toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            contourView1 = (Contour_View) gui_view.findViewById(R.id.contourView1);
            if (myapp.sm_t800) {
                // With myapp.sm_t800, tapping the contour view toggles and saves the debug
                // overlay. The mini-map is repainted only when course_folder is not "course".
                contourView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myapp.show_debug_layout = !myapp.show_debug_layout;
                        if (myapp.show_debug_layout) debug_layout.setVisibility(View.VISIBLE);
                        else debug_layout.setVisibility(View.GONE);

                        if (!myapp.course_folder.equals("course")) topView.invalidate();
                        SharedPreferences settings = getSharedPreferences("Show_Debug_Layout", MODE_PRIVATE);
                        SharedPreferences.Editor editor = settings.edit();
                        editor.putBoolean("show_debug_layout", myapp.show_debug_layout);
                        editor.apply();
                    }
                });
            } else {
                contourView1.setOnClickListener(null);
            }

            TextView green_title_tv  = (TextView) gui_view.findViewById(R.id.green_title_tv);
            green_title_tv.setTextColor(Color.WHITE);
            green_title_tv.setTypeface(null, Typeface.BOLD);
            fontutil.setFontSize(green_title_tv, 22.f);
            green_title_tv.setShadowLayer(5, 0,0, Color.BLACK);
            if (myapp.locale.getLanguage().equals("zh")) {
                green_title_tv.setText ("果岭速度");
            }else{
                green_title_tv.setText ("Green\nSpeed");
            }

            if (myapp.sm_t800) {
                // A manual shot trigger that only exists with myapp.sm_t800. It is ignored while a
                // ball is moving. It hides the prompts and hits a non-AI shot without waiting for
                // the device or changing the ready flags.
                green_title_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRenderer.isPlaying) return;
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
                        if (next_player_tv.getVisibility() == View.VISIBLE)
                            next_player_tv.setVisibility(View.GONE);
                        mRenderer.set_AI_Shot(false, "Game_NearPin green_title_tv.setOnClickListener");
                        contourView1.set_Ball_Ready();
                        mRenderer.HittheBall();
                    }
                });
            }

            green_speed_tv = (TextView) gui_view.findViewById(R.id.green_speed_tv);
            green_speed_tv.setTextColor(Color.YELLOW);
            green_speed_tv.setTypeface(null, Typeface.BOLD);
            fontutil.setFontSize(green_speed_tv, 30.f);
            green_speed_tv.setShadowLayer(4, 0,0, Color.BLACK);
            // Cycles the green speed, but only after aim calculation has finished. The index wraps
            // with modulo, e.g. with three speeds 2 becomes 0. The flight model regenerates its
            // total distance, the choice is saved, and on the green the aim is reset.
            green_speed_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!myapp.finish_aim_culculate) return;
                    myapp.green_speed++;
                    myapp.green_speed %= myapp.GreenSpeed.length;
                    myapp.changed_green_speed = true;
                    myapp.flight_w.generate_Tatal_Distance();
                    SharedPreferences settings = getSharedPreferences("GreenSpeed_Setting", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putInt("gree_speed", myapp.green_speed);
                    editor.apply();
                    util.display_greenSpeed(green_speed_tv);

                    if (myapp.hit_area.equals("Green")) {
                        mRenderer.reset_AimDegree();
                    }
                }
            });
            // The saved speed overrides the app value at startup. The key "gree_speed" must match
            // the one written in the listener above.
            SharedPreferences settings2 = getSharedPreferences("GreenSpeed_Setting", MODE_PRIVATE);
            myapp.green_speed = settings2.getInt("gree_speed", myapp.green_speed);
            util.display_greenSpeed(green_speed_tv);

            LinearLayout distancenhole_sel_ll = (LinearLayout) gui_view.findViewById(R.id.distancenhole_sel_ll);
            distancenhole_sel_ll.setVisibility(View.GONE);

            topview_area = (RelativeLayout) gui_view.findViewById(R.id.topview_area);
            TopView_Layout();

            // The debug tools exist only when myapp.sm_t800 is set. Otherwise debugPrint and
            // debug_layout stay null, and the null checks across the class rely on that.
            if (myapp.sm_t800) {
                debugPrint = new DebugPrint(this, mRenderer, sensor_analysis);
                debug_layout = Debug_Layout_View();
                information_rl.addView(debug_layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }
            // Added after all child layouts are built, so the overlay appears complete over the GL
            // surface.
            addContentView(gui_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rewrites the labels for the current player and unit. On the options screen it updates the
     * start distance, hit area and club. In a game it updates the distance and to-hole texts, the
     * circle radii and the shot count, shows the name banner for human players only, and hides any
     * Ready prompt.
     */
    private void ReDraw_Unit() {
        try {
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  String hit_area = myapp.player.get(cur_player).hit_area;
                                  float to_hole = myapp.player.get(cur_player).to_hole;
                                  if (show_option) {
                                      String msg=fmt_1.format(to_hole)+"m";
                                      if(!myapp.use_meter_unit){
                                          msg=fmt_1.format(util.meter2yard(to_hole))+"y";
                                      }
                                      setting_distance_tv.setText(msg);
                                      if(myapp.locale.getLanguage().equals("zh")){
                                          hitarea_tv.setText(util.getHitArea_zh(Game_NearPin.this, hit_area));
                                      } else {
                                          hitarea_tv.setText(myapp.hit_area);
                                      }
                                      if (hit_area.equals("Green")) {
                                          golfclub_tv.setText(getString(R.string.Putting));
                                      } else {
                                          golfclub_tv.setText(getString(R.string.Approach));
                                      }
                                      option_topView.setTargetGuide();
                                  } else {
                                      util.ReDraw_Text_UI(hit_area, distance_tv, to_hole, aim_degree, tohole_tv);
                                      topView.setTargetGuide();
                                      set_Target_Meter();
                                      // The shot label is 1-based: a player whose shot count is 0
                                      // sees the ordinal of 1.
                                      String shot_str = util.ordinal(myapp.player.get(cur_player).shot + 1) + " " + getString(R.string.shot_str);
                                      shot_tv.setText(shot_str);
                                      // Type 0 is a human player. AI turns get no name banner.
                                      if (myapp.player.get(cur_player).type == 0) {
                                          next_player_tv.setTextColor(myapp.player.get(cur_player).textcolor);
                                          next_player_tv.setText(myapp.player.get(cur_player).name);
                                          next_player_tv.setVisibility(View.VISIBLE);
                                      } else {
                                          next_player_tv.setVisibility(View.GONE);
                                      }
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
                              }
                          }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the in-game mini-map. Its reset_GreenGrid callback is forwarded to the renderer, and
     * set_Hole_Position does nothing on this screen.
     */
    private void TopView_Layout() {
        try {
            topView = new Top_View(getApplicationContext());
            topView.setOnTop_ViewListner(new Top_View.Top_ViewListner() {
                @Override
                public void set_Hole_Position() {

                }

                @Override
                public void reset_GreenGrid() {
                    mRenderer.reset_GreenGrid();
                }
            });
            topView_setLayoutParams();
            topview_area.addView(topView);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The mini-map is 15% of the screen width, with its height from myapp.top_ratio; e.g. width
     * 1920 gives 288 px, and a ratio of 0.75 gives a height of 384 px. The size is stored in
     * myapp, and Game_Start calls this again.
     */
    private void topView_setLayoutParams() {
        try {
            myapp.top_width = (int) (myapp.width * 0.15);
            myapp.top_height = (int) (myapp.top_width / myapp.top_ratio);
            RelativeLayout.LayoutParams topview_params = new RelativeLayout.LayoutParams(myapp.top_width, myapp.top_height);
            topView.setLayoutParams(topview_params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the score board: a header with the two player names, a column of target labels
     * (hole-in plus three radii), and four tally cells per team. Each result list gets one zero
     * per cell so set_Game_Score can index both in step.
     */
    private void Game_Information_Layout() {
        try {
            View view = inflater.inflate(R.layout.nearpin_board, null);

            int[] title_team_ids = {R.id.text_0_0, R.id.text_1_0, R.id.text_2_0};
            title_team_tv = new TextView[title_team_ids.length];
            for (int i = 0; i < title_team_ids.length; i++) {
                title_team_tv[i] = (TextView) view.findViewById(title_team_ids[i]);
                fontutil.setFontSize(title_team_tv[i], 26.f);
            }
            set_Player_Info();
            int[] title_meter_ids = {R.id.text_0_1, R.id.text_0_2, R.id.text_0_3, R.id.text_0_4};
            title_meter_tv = new TextView[title_meter_ids.length];
            for (int i = 0; i < title_meter_tv.length; i++) {
                title_meter_tv[i] = (TextView) view.findViewById(title_meter_ids[i]);
                title_meter_tv[i].setTextColor(Color.WHITE);
                fontutil.setFontSize(title_meter_tv[i], 26.f);
                title_meter_tv[i].setShadowLayer(4, 0,0, Color.BLACK);
            }

            red_team_resut = new ArrayList<>();
            blue_team_resut = new ArrayList<>();

            int[] team_0_ids = {R.id.text_1_1, R.id.text_1_2, R.id.text_1_3, R.id.text_1_4};
            team_0_tv = new TextView[team_0_ids.length];
            int[] team_1_ids = {R.id.text_2_1, R.id.text_2_2, R.id.text_2_3, R.id.text_2_4};
            team_1_tv = new TextView[team_1_ids.length];

            for (int i = 0; i < team_0_tv.length; i++) {
                team_0_tv[i] = (TextView) view.findViewById(team_0_ids[i]);
                fontutil.setFontSize(team_0_tv[i], 26.f);
                team_0_tv[i].setTextColor(Color.WHITE);
                team_0_tv[i].setShadowLayer(4, 0,0, Color.BLACK);

                team_1_tv[i] = (TextView) view.findViewById(team_1_ids[i]);
                fontutil.setFontSize(team_1_tv[i], 26.f);
                team_1_tv[i].setTextColor(Color.WHITE);
                team_1_tv[i].setShadowLayer(4, 0,0, Color.BLACK);

                red_team_resut.add(0);
                blue_team_resut.add(0);
            }
            set_Game_Score();

            RelativeLayout.LayoutParams view_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            game_information_rl.addView(view, view_params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Cell 0 holds the hole-in label, and cell i shows nearpin_radius entry i-1. For example,
     * radii 1, 2 and 3 fill cells 1 to 3 with "1.0m", "2.0m" and "3.0m", or the yard values. With
     * fewer than three radii the get throws, and the exception is caught after the cells already
     * filled.
     */
    private void set_Target_Meter() {
        try {
            title_meter_tv[0].setText(getString(R.string.Holein));
            for (int i = 1; i < title_meter_tv.length; i++) {
                String msg = fmt_1.format(myapp.nearpin_radius.get(i - 1)) + "m";
                if (!myapp.use_meter_unit) {
                    msg = fmt_1.format(util.meter2yard(myapp.nearpin_radius.get(i - 1))) + "y";
                }
                title_meter_tv[i].setText(msg);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Header cell i shows player i-1's name in that player's colour, so cells 1 and 2 name the
     * first two players in list order.
     */
    private void set_Player_Info() {
        try {
            for (int i = 1; i < title_team_tv.length; i++) {
                title_team_tv[i].setTextColor(myapp.player.get(i - 1).textcolor);
                title_team_tv[i].setText(myapp.player.get(i - 1).name);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates exactly one Ready prompt. Chinese locales get a text view, paired with speech in
     * getReady2; other locales get an image 40% of the screen wide, paired with an mp3. The prompt
     * starts hidden on information_rl.
     */
    private void Ready_Layout() {
        try {
            if (myapp.locale.getLanguage().equals("zh")) {
                ready_tv = new TextView(getApplicationContext());
                ready_tv.setText(getString(R.string.Ready));
                fontutil.setFontSize(ready_tv, 82.f);
                ready_tv.setTextColor(Color.YELLOW);
                ready_tv.setShadowLayer(8, 0,0, Color.BLACK);
                RelativeLayout.LayoutParams tv_params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                tv_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                tv_params.setMargins(0, (int) (myapp.height * 0.3), 0, 0);
                ready_tv.setLayoutParams(tv_params);
                information_rl.addView(ready_tv);
                ready_tv.setVisibility(View.GONE);
            } else {
                //get_ready image width, height
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.text_popup_get_ready, options);

                int iw = (int) (myapp.width * .4d);
                int ih = (int) (iw * ((float) options.outHeight / (float) options.outWidth));

                ready_rl = new RelativeLayout(getApplicationContext());
                ready_rl.setBackgroundResource(R.drawable.text_popup_get_ready);
                RelativeLayout.LayoutParams iv_params = new RelativeLayout.LayoutParams(iw, ih);
                iv_params.addRule(RelativeLayout.CENTER_HORIZONTAL);
                iv_params.setMargins(0, (int) (myapp.height * 0.2), 0, 0);
                ready_rl.setLayoutParams(iv_params);
                information_rl.addView(ready_rl);
                ready_rl.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates the blinking set-ball prompt, bottom-centred at 35% by 20% of the screen. blink_anim
     * fades from 30% to full opacity over one second after a 100 ms offset and repeats forever. It
     * is restarted on this view whenever the prompt is shown, and clearAnimation stops it when
     * hidden.
     */
    private void set_Ball_Layout() {
        try {
            ballready_view = inflater.inflate(R.layout.readyball_layout, null);
            TextView set_ball_tv = (TextView) ballready_view.findViewById(R.id.set_ball_tv);
            fontutil.setFontSize(set_ball_tv, 32.f);
            set_ball_tv.setTextColor(Color.WHITE);
            set_ball_tv.setShadowLayer(1, 0,0, Color.BLACK);
            if (myapp.sm_t800) {
                // A debug tap (myapp.sm_t800 only) simulates a ball being set for two seconds and
                // then lifted, exercising getReady2 and getReadyOFF2 without the device.
                set_ball_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myapp.Ball_Ready = true;
                        getReady2("set_ball_tv");
                        CountDownTimer timer = new CountDownTimer(2000, 2000) {
                            @Override
                            public void onTick(long millisUntilFinished) {

                            }

                            @Override
                            public void onFinish() {
                                myapp.Ball_Ready = false;
                                getReadyOFF2(true);
                            }
                        };
                        timer.start();
                    }
                });
            }

            blink_anim = new AlphaAnimation(0.3f, 1.0f);
            blink_anim.setDuration(1000);
            blink_anim.setStartOffset(100);
            blink_anim.setRepeatMode(Animation.RESTART);
            blink_anim.setRepeatCount(Animation.INFINITE);
            set_ball_tv.startAnimation(blink_anim);

            int width = (int) (myapp.width * 0.35d);
            int height = (int) (myapp.height * 0.2d);
            RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(width, height);
            lparams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            lparams.bottomMargin = (int) (myapp.height * .01d);
            information_rl.addView(ballready_view, lparams);
            ballready_view.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the options screen over the game: the start button, the fixed player list (its add
     * and remove buttons hidden), the reset-position action, club, distance and hit-area labels, a
     * mini-map for moving the start, and the shots spinner. The screen stays up until the start
     * button leads to Game_Start.
     */
    private void Game_Option_Layout() {
        try {
            game_option_rl = (RelativeLayout) gui_view.findViewById(R.id.game_option_rl);
            game_option_rl.setOnClickListener(null);
            View option_view = inflater.inflate(R.layout.bingo_game_setting, null);

            TextView modetitle_tv = (TextView) option_view.findViewById(R.id.modetitle_tv);
            fontutil.setFontSize(modetitle_tv, 32.f);
            modetitle_tv.setText(getString(R.string.nearpin_game));

            TextView course_title_tv = (TextView) option_view.findViewById(R.id.course_title);
            fontutil.setFontSize(course_title_tv, 30.f);

            g_start_iv = (ImageView) option_view.findViewById(R.id.g_start_iv);
            util.setresource_GameStart(g_start_iv);
            RelativeLayout play_rl = (RelativeLayout) option_view.findViewById(R.id.play_rl);
            // On start, the pressed icon is shown, each player gets a marker by type and ID, the
            // in-game list is refreshed, and Game_Start runs 250 ms later.
            play_rl.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    runOnUiThread(new Runnable() {
                                      @Override
                                      public void run() {
                                          util.setresource_GameStartOn(g_start_iv);
                                      }
                                  }
                    );
                    for (int i = 0; i < myapp.player.size(); i++) {
                        if (myapp.player.get(i).type == 0) {
                            // The player's ID indexes the four-entry marker arrays, so it must be
                            // between 0 and 3.
                            myapp.player.get(i).mark_img = ballID[myapp.player.get(i).ID];
                        } else {
                            myapp.player.get(i).mark_img = ai_ID[myapp.player.get(i).ID];
                        }
                    }

                    game_player_adapter.setList(myapp.player);
                    CountDownTimer timer = new CountDownTimer(250, 250) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            Game_Start();
                        }
                    };
                    timer.start();
                }
            });

            TextView player_title_tv = (TextView) option_view.findViewById(R.id.player_title);
            fontutil.setFontSize(player_title_tv, 30.f);
            ListView player_lv = (ListView) option_view.findViewById(R.id.player_lv);
            player_adapter = new Option_PlayerAdapter(this, myapp.player);

            player_lv.setAdapter(player_adapter);
            ImageView plus_player_ibt = (ImageView) option_view.findViewById(R.id.plus_player_ibt);
            plus_player_ibt.setVisibility(View.GONE);
            ImageView minus_player_ibt = (ImageView) option_view.findViewById(R.id.minus_player_ibt);
            minus_player_ibt.setVisibility(View.GONE);

            TextView copyright_tv = (TextView) option_view.findViewById(R.id.copyright_tv);
            fontutil.setFontSize(copyright_tv, 18.f);


            RelativeLayout game_setting_rl = (RelativeLayout) option_view.findViewById(R.id.game_setting_rl);

            View view = inflater.inflate(R.layout.nearpin_setting_layout, null);

            TextView step_1_tv = (TextView) view.findViewById(R.id.step_1_tv);
            fontutil.setFontSize(step_1_tv, 26.f);

            TextView reset_pos_tv = (TextView) view.findViewById(R.id.reset_pos_tv);
            fontutil.setFontSize(reset_pos_tv, 26.f);
            reset_pos_tv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Reset_Default_Position();
                }
            });

            golfclub_tv = (TextView) view.findViewById(R.id.golfclub_tv);
            fontutil.setFontSize(golfclub_tv, 26.f);

            if (myapp.hit_area.equals("Green")) {
                golfclub_tv.setText(getString(R.string.Putting));
            } else {
                golfclub_tv.setText(getString(R.string.Approach));
            }

            setting_distance_tv = (TextView) view.findViewById(R.id.distance_tv);
            fontutil.setFontSize(setting_distance_tv, 26.f);
            // Same unit toggle as the in-game distance label. ReDraw_Unit takes the options branch
            // here because show_option is set.
            setting_distance_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myapp.use_meter_unit = !myapp.use_meter_unit;
                    SharedPreferences settings = getSharedPreferences("Use_Distance_Unit", MODE_PRIVATE);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("use_meter_unit", myapp.use_meter_unit);
                    editor.apply();
                    ReDraw_Unit();
                }
            });

            hitarea_tv = (TextView) view.findViewById(R.id.hitarea_tv);
            fontutil.setFontSize(hitarea_tv, 26.f);
            if(myapp.locale.getLanguage().equals("zh")){
                hitarea_tv.setText(util.getHitArea_zh(this,myapp.hit_area));
            }else{
                hitarea_tv.setText(myapp.hit_area);
            }


            TextView step_3_tv = (TextView) view.findViewById(R.id.step_3_tv);
            fontutil.setFontSize(step_3_tv, 26.f);

            RelativeLayout setting_topview_area = (RelativeLayout) view.findViewById(R.id.setting_topview_area);
            Option_TopView_Layout(setting_topview_area);

            TextView sel_shot_tv = (TextView) view.findViewById(R.id.sel_shot_tv);
            fontutil.setFontSize(sel_shot_tv, 24.f);

            // Choices for shots per player. The selected string becomes hit_limite.
            ArrayList<String> spinner_array = new ArrayList<>();
            spinner_array.add("3");
            spinner_array.add("6");
            spinner_array.add("9");
            spinner_array.add("12");

            // Both the closed and dropdown views are forced to one line at the app's scaled font
            // size.
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, spinner_array) {

                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v).setSingleLine();
                    fontutil.setFontSize((TextView) v, 24.f);
                    return v;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    ((TextView) v).setSingleLine();
                    fontutil.setFontSize((TextView) v, 24.f);
                    return v;
                }
            };

            Spinner shot_spinner = (Spinner) view.findViewById(R.id.shot_spinner);
            shot_spinner.setAdapter(spinnerArrayAdapter);
            shot_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                    // Parses the chosen entry, e.g. "9" sets hit_limite to 9, and refreshes the
                    // game title.
                    hit_limite = Integer.parseInt(parent.getItemAtPosition(position).toString());
                    String title = util.ordinal(game_num_count + 1) + " " + getString(R.string.game_str);
                    game_num_tv.setText(title);
                    if (myapp.sm_t800) System.out.println("hit_limite: " + hit_limite);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            TextView game_desc_tv = (TextView) view.findViewById(R.id.game_desc_tv);
            fontutil.setFontSize(game_desc_tv, 24.f);
            game_desc_tv.setText(getString(R.string.nearpin_game_desc_2));

            game_setting_rl.addView(view);
            game_option_rl.addView(option_view);
            game_option_rl.setVisibility(View.VISIBLE);
            util.Debug_print("Show Game Option View ---------");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Restores the course's default start and hole. It reloads the position JSON, reapplies it
     * through Set_Course, moves every player back to the start, deletes the saved custom position,
     * and re-arms the turn.
     */
    private void Reset_Default_Position() {
        try {
            // The asset path is course_folder/<course>/<course>_high.json. If it cannot be read,
            // the previous myapp.position stays in place.
            String file_name = myapp.golf_course + File.separator + myapp.golf_course + "_high.json";
            util.Debug_print("Reset_Default_Position: "+file_name);
            String buf = util.loadJSONFromAsset(getApplicationContext(), myapp.course_folder + File.separator + file_name);
            if (buf != null) {
                Gson gson = new Gson();
                myapp.position = gson.fromJson(buf, Position.class);
            }

            Set_Course set_hole = new Set_Course(getApplicationContext());
            set_hole.set_course();

            // cur_pos refers to the same hit_pos object. hole_gap is the hole's y minus the
            // start's y.
            myapp.cur_pos = myapp.hit_pos;
            myapp.distance = util.getDistance(myapp.hole_pos, myapp.cur_pos);
            myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
            myapp.move_hole = true;
            // hole2_pt and hole2_pos get new Vector2 and Vector3 objects built from the hole
            // values, and Save_Game_Position later stores these.
            myapp.hole2_pt = new Vector2(myapp.hole_pt);
            myapp.hole2_pos = new Vector3(myapp.hole_pos);

            for (int i = 0; i < myapp.player.size(); i++) {
                myapp.player.get(i).to_hole = myapp.distance;
                myapp.player.get(i).hit_pos = myapp.hit_pos;
                myapp.player.get(i).cur_pos = myapp.cur_pos;
                myapp.player.get(i).hit_area = myapp.hit_area;
            }
            // The mode follows the device setting: putting starts on the green, otherwise play
            // starts on the fairway.
            if (myapp.chipperwa_putting) {
                myapp.hit_mode = "Putting";
                myapp.hit_area = "Green";
            } else {
                myapp.hit_mode = "Approach";
                myapp.hit_area = "Fair";
            }

            // The saved custom position is deleted, so the default is also used the next time.
            Delete_Game_Position();
            myapp.change_position = false;
            mRenderer.nearPin_circle20.set_nearpin_circle(myapp.distance);
            option_topView.setCurrentPlayer(0);
            set_CurrentPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The bitmap is set in a posted runnable, so it runs after this layout pass, once the view is
     * attached and setting_distance_tv has been assigned.
     */
    private void Option_TopView_Layout(final RelativeLayout topview_area) {
        try {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            option_topView = new GameOption_Top_View(getApplicationContext());
            option_topView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        option_topView.setImageBitmap(myapp.top_bitmap, mRenderer, setting_distance_tv);
                                    }
                                }
            );
            option_topView.setLayoutParams(params);
            topview_area.addView(option_topView, params);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Leaves the options screen. back_pressed and show_option are cleared so turn callbacks run
     * again, the field is recomputed for a possibly moved start, the mini-map is sized and filled,
     * and Start_Golf begins the first turn.
     */
    private void Game_Start() {
        try {
            util.Debug_print(" ");
            util.Debug_print(" ");
            util.Debug_print("NearPin Game_Start");
            back_pressed = false;
            show_option = false;
            game_option_rl.setVisibility(View.GONE);
            mRenderer.set_Ball_Ready();

            myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "Game_NearPin");
            topView_setLayoutParams();
            topView.setImageBitmap("Game_NearPin", myapp.top_bitmap, mRenderer, distance_tv);
            Start_Golf();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loading overlay whose seek bar thumb is a golf cart scaled to 8% of the screen height. For
     * example, on a 1080 px screen the height is 86 px, and a 200x100 cart becomes 172x86.
     * LoadingProgress moves the bar.
     */
    private void Loading_Layout() {
        try {
            loading_rl = (RelativeLayout) gui_view.findViewById(R.id.loading_rl);

            View view = inflater.inflate(R.layout.loading_layout, null);

            loading_bar = (SeekBar) view.findViewById(R.id.loading_bar);
            loading_bar.getProgressDrawable().setColorFilter(0xff1d7709, PorterDuff.Mode.SRC_IN);

            Bitmap org_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.golf_cart);
            int dst_height = (int) (myapp.height * 0.08);
            int dst_width = (int) (dst_height * ((float) org_bitmap.getWidth() / (float) org_bitmap.getHeight()));
            Bitmap dst_bitmap = Bitmap.createScaledBitmap(org_bitmap, dst_width, dst_height, true);
            Drawable golf_cart = new BitmapDrawable(getResources(), dst_bitmap);
            golf_cart.setBounds(0, 0, golf_cart.getIntrinsicWidth(), golf_cart.getIntrinsicHeight());

            loading_bar.setThumb(golf_cart);
            loading_bar.setThumbOffset(0);
            loading_bar.setOnTouchListener(null);

            loagingbg_left = (RelativeLayout) view.findViewById(R.id.loagingbg_left);
            loagingbg_right = (RelativeLayout) view.findViewById(R.id.loagingbg_right);

            loading_rl.addView(view);
            loading_rl.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Called when loading finishes. It resets the option mini-map to player 0, fills the radius
     * labels, slides the two halves and the bar out, and removes the overlay once the bar's
     * animation ends.
     */
    private void close_LoadingLayout() {
        try {
            option_topView.setCurrentPlayer(0);
            set_Target_Meter();
            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_out);
            loagingbg_left.startAnimation(anim);

            anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_out);
            loagingbg_right.startAnimation(anim);

            anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_bottom_out);
            loading_bar.startAnimation(anim);

            // Only the bar's animation gets the end listener. The two halves are hidden in the
            // same callback.
            anim.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation arg0) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    loagingbg_left.setVisibility(View.GONE);
                    loagingbg_right.setVisibility(View.GONE);
                    loading_bar.setVisibility(View.GONE);
                    loading_rl.removeAllViews();
                    loading_rl.setVisibility(View.GONE);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks the course as loaded, which unlocks getReady2 and shot handling, then starts the
     * current player's turn. The debug overlay follows the saved preference.
     */
    private void Start_Golf() {
        try {
            util.Debug_print("Start_Golf -------------");
            myapp.finish_hole = false;
            loading_rl.removeAllViews();
            loading_rl.setVisibility(View.GONE);
            myapp.dae_loading_done = true;
            mRenderer.set_Ball_Ready();
            set_CurrentPlayer();
            if (myapp.sm_t800) {
                if (debug_layout != null) {
                    if (myapp.show_debug_layout) debug_layout.setVisibility(View.VISIBLE);
                    else debug_layout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Runs once analysis has produced hit data: the prompts are hidden and the shot is played.
     */
    private void getMessage2() {
        try {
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

            Hit_the_Ball();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Consumes the ready state before the shot, so a device signal during flight does not bring
     * the prompt back. The renderer and the contour view both reset their ball-ready markers.
     */
    private void Hit_the_Ball() {
        try {
            if (next_player_tv.getVisibility() == View.VISIBLE)
                next_player_tv.setVisibility(View.GONE);
            ready_play = false;
            myapp.Ball_Ready = false;
            mRenderer.set_Ball_Ready();
            contourView1.set_Ball_Ready();
            mRenderer.HittheBall();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Handles a lifted ball. It does nothing after the hole is finished, on AI turns, before
     * loading ends, or while a ball is moving. The prompt is always hidden. With sound true, the
     * blinking set-ball prompt returns, the ready-off cue plays and ready_play is cleared, so the
     * next placement shows Ready again.
     */
    private void getReadyOFF2(boolean sound) {
        if (myapp.finish_hole) return;
        if (myapp.player.get(cur_player).type != 0 || !myapp.dae_loading_done || mRenderer.isPlaying)
            return;
        try {
            if (myapp.locale.getLanguage().equals("zh")) {
                if (ready_tv.getVisibility() == View.VISIBLE)
                    ready_tv.setVisibility(View.GONE);
            } else {
                if (ready_rl.getVisibility() == View.VISIBLE)
                    ready_rl.setVisibility(View.GONE);
            }
            if (sound) {
                if (ballready_view.getVisibility() == View.GONE) {
                    ballready_view.startAnimation(blink_anim);
                    ballready_view.setVisibility(View.VISIBLE);
                }
                play_Mp3(R.raw.ready_off);
                ready_play = false;
                mRenderer.set_Ball_Ready();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the Ready prompt when a human player's ball is in place. Every call that passes the
     * first guard refreshes the renderer's ball-ready state, even if no prompt follows. The second
     * guard keeps the prompt single (ready_play), waits for the device (Ball_Ready), and stays
     * silent on the options screen.
     */
    private void getReady2(String title) {
        try {
            if (myapp.player.get(cur_player).type != 0 || !myapp.dae_loading_done || mRenderer.isPlaying)
                return;
            mRenderer.set_Ball_Ready();
            if (ready_play || !myapp.Ball_Ready || show_option) return;
            if (next_player_tv.getVisibility() == View.VISIBLE)
                next_player_tv.setVisibility(View.GONE);
            ready_play = true;
            ballready_view.clearAnimation();
            ballready_view.setVisibility(View.GONE);
            // Chinese locales speak the Ready string; other locales play the prompt mp3.
            if (myapp.locale.getLanguage().equals("zh")) {
                ready_tv.setVisibility(View.VISIBLE);
                play_TTS(R.string.Ready);
            } else {
                ready_rl.setVisibility(View.VISIBLE);
                play_Mp3(R.raw.areyouready);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the game or hands the turn to the next player. It does nothing while a back press is
     * being handled.
     */
    private void check_NextPlayer() {
        try {
            if (back_pressed) return;

            if (myapp.sm_t800) {
                System.out.println("Read Team: " + red_team + " " + myapp.player.get(red_team).score);
                System.out.println("Blue Team: " + blue_team + " " + myapp.player.get(blue_team).score);
            }

            // Turns move through the list in order, so the game ends when the last player's shot
            // count reaches hit_limite. For example, with a limit of 3 and two players, the game
            // ends after the second player's third shot.
            if (myapp.player.get(myapp.player.size() - 1).shot >= hit_limite) {
                // The circle highlight is cleared before the result is shown.
                mRenderer.selected_Bingo = -1;
                mRenderer.nearPin_circle20.set_Color(-1, -1);
                game_winner = check_Win_Game();
                util.Debug_print("check_Win_Game: " + game_winner);
                // Game_Over runs one second later from idle_timer, which onBackPressed can cancel.
                idle_timer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {
                    }

                    @Override
                    public void onFinish() {
                        Game_Over(game_winner);
                    }
                };
                idle_timer.start();
            } else {
                // Example with two players: index 1 becomes 2, and 2 mod 2 wraps back to 0.
                cur_player++;
                cur_player %= myapp.player.size();
                set_CurrentPlayer();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Starts a turn for cur_player. The player's hit area and position are copied into myapp, the
     * renderer, contour view and mini-map switch to this player, and the labels are redrawn. Once
     * loading is done, an AI player off the green with distance left shoots after a delay. Every
     * other case shows the set-ball prompt if needed and checks for Ready.
     */
    private void set_CurrentPlayer() {
        try {
            if (back_pressed) return;
            try {
                util.Debug_print(" ");
                util.Debug_print("Game_NearPin set_CurrentPlayer:  " + cur_player + " " + myapp.player.get(cur_player).name + " ID: " + myapp.player.get(cur_player).ID);
                util.Debug_print("myapp.hit_area: " + myapp.hit_area + " myapp.cur_pos: " + myapp.cur_pos);
                util.Debug_print(" ");
            } catch (Exception e) {
                e.printStackTrace();
            }
            myapp.hit_area = myapp.player.get(cur_player).hit_area;
            myapp.cur_pos = myapp.player.get(cur_player).cur_pos;
            // Example: a hole at y 12 and a ball at y 2 give a hole_gap of 10.
            myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
            mRenderer.show_game_point = false;
            mRenderer.selected_Bingo = -1;
            mRenderer.nearPin_circle20.set_Color(-1, -1);
            mRenderer.find_edge(myapp.hit_area);
            Draw_Slop_Line();
            if (!show_option) topView.setCurrentPlayer(cur_player);
            mRenderer.set_CurrentPlayer(cur_player);
            ReDraw_Unit();
            if (myapp.dae_loading_done) {
                // An AI player on the green, or with to_hole 0, takes the human path and waits for
                // the device.
                if (myapp.player.get(cur_player).type == 1 && myapp.player.get(cur_player).to_hole != 0 && !myapp.player.get(cur_player).hit_area.equals("Green")) {
                    set_AIPlayer_Position();
                } else {
                    // The blinking prompt is shown only when no ball is reported on the device.
                    if (!myapp.Ball_Ready) {
                        ballready_view.startAnimation(blink_anim);
                        ballready_view.setVisibility(View.VISIBLE);
                    }
                    getReady2("set_CurrentPlayer");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts the contour redraw. cur_player is read when the runnable runs, not when it is posted.
     */
    private void Draw_Slop_Line() {
        try {
            runOnUiThread(new Runnable() {
                              @Override
                              public void run() {
                                  contourView1.Draw_Slop(cur_player);
                                  contourView1.setCurrentPlayer();
                              }
                          }
            );
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Compares the two team players' scores. It returns red_team or blue_team for the higher score
     * and 2 for a tie. For example, red 7 and blue 5 returns red_team, which is 0 or 1 depending
     * on the order Game_Init last set.
     */
    private int check_Win_Game() {
        if (myapp.player.get(red_team).score > myapp.player.get(blue_team).score) {
            return red_team;
        } else if (myapp.player.get(red_team).score < myapp.player.get(blue_team).score) {
            return blue_team;
        }
        return 2;
    }

    /**
     * Scores a landing inside a target. class_index 0 with land_area "Goal" is a hole-in, worth 5
     * from the green and 7 from off it. Otherwise class 0 is worth 3, class 1 is worth 2 and class
     * 2 is worth 1; any other index changes no score or tally. The team tally for the target is
     * raised, the circle is highlighted, and the turn moves on through Play_Next.
     */
    private void Check_Game_Result(int class_index, User_Hit_Data hitData) {
        try {
            // ID 1 counts as red (colour 0, red tallies); every other ID counts as blue.
            if (myapp.player.get(cur_player).ID == 1) {
                mRenderer.nearPin_circle20.set_Color(class_index, 0);
            } else {
                mRenderer.nearPin_circle20.set_Color(class_index, 1);
            }
            if (class_index == 0) {
                if (hitData.land_area.equals("Goal")) {
                    mRenderer.selected_Bingo = 0;
                    // Checks the shooter's own hit_area, so a hole-in is worth more when the
                    // player shot from off the green.
                    if (myapp.player.get(cur_player).hit_area.equals("Green")) {
                        myapp.player.get(cur_player).score += 5;
                    } else {
                        myapp.player.get(cur_player).score += 7;
                    }
                    if (myapp.player.get(cur_player).ID == 1)
                        red_team_resut.set(0, red_team_resut.get(0) + 1);
                    else blue_team_resut.set(0, blue_team_resut.get(0) + 1);
                } else {
                    mRenderer.selected_Bingo = 1;
                    myapp.player.get(cur_player).score += 3;
                    if (myapp.player.get(cur_player).ID == 1)
                        red_team_resut.set(1, red_team_resut.get(1) + 1);
                    else blue_team_resut.set(1, blue_team_resut.get(1) + 1);
                }
            } else if (class_index == 1) {
                mRenderer.selected_Bingo = 2;
                myapp.player.get(cur_player).score += 2;
                if (myapp.player.get(cur_player).ID == 1)
                    red_team_resut.set(2, red_team_resut.get(2) + 1);
                else blue_team_resut.set(2, blue_team_resut.get(2) + 1);
            } else if (class_index == 2) {
                mRenderer.selected_Bingo = 3;
                myapp.player.get(cur_player).score += 1;
                if (myapp.player.get(cur_player).ID == 1)
                    red_team_resut.set(3, red_team_resut.get(3) + 1);
                else blue_team_resut.set(3, blue_team_resut.get(3) + 1);
            }
            // Lets the renderer show the points. set_CurrentPlayer clears this for the next turn.
            mRenderer.show_game_point = true;
            game_player_adapter.setList(myapp.player);
            set_Game_Score();
            Play_Next();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the four tallies of each team into the board cells in index order.
     */
    private void set_Game_Score() {
        try {
            for (int i = 0; i < team_0_tv.length; i++) {
                team_0_tv[i].setText(String.valueOf(red_team_resut.get(i)) + "");
                team_1_tv[i].setText(String.valueOf(blue_team_resut.get(i)) + "");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a result dialog that cannot be cancelled, at half the screen size, and pauses
     * rendering behind it. Retry resumes rendering and starts the next game with Game_Init. Quit
     * resumes rendering and goes through onBackPressed, which returns to the options screen
     * because show_option is false.
     */
    private void Game_Over(final int winner_team) {
        try {
            final GameOver_NearPin gameover_dialog = new GameOver_NearPin(Game_NearPin.this, winner_team);
            gameover_dialog.setCancelable(false);
            gameover_dialog.setOnGameOverListnerListner(new GameOver_NearPin.GameOverListner() {
                @Override
                public void Retry_Game() {
                    if (mGLView != null && mGLView.mGameThread != null)
                        mGLView.mGameThread.resumeThread();
                    gameover_dialog.dismiss();
                    Game_Init(winner_team);
                }

                @Override
                public void Game_Over() {
                    if (mGLView != null && mGLView.mGameThread != null)
                        mGLView.mGameThread.resumeThread();
                    gameover_dialog.dismiss();
                    onBackPressed();
                }
            });

            Window window = gameover_dialog.getWindow();
            window.setLayout((int) (myapp.width * .5f), (int) (myapp.height * .5f));
            window.setGravity(Gravity.CENTER);
            gameover_dialog.show();

            if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.pauseThread();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Prepares the next game. It raises the game count, resets each player's shots, score,
     * positions and landing, credits the winner's total, rotates the order, rebuilds the tallies,
     * and starts with player 0.
     */
    private void Game_Init(int winner_team) {
        try {
            game_num_count++;
            String title = util.ordinal(game_num_count + 1) + " " + getString(R.string.game_str);
            game_num_tv.setText(title);
            for (int i = 0; i < myapp.player.size(); i++) {
                myapp.player.get(i).shot = 0;
                myapp.player.get(i).to_hole = myapp.distance;
                myapp.player.get(i).hit_pos = myapp.hit_pos;
                myapp.player.get(i).cur_pos = myapp.hit_pos;
                myapp.player.get(i).land_area = "";
                myapp.player.get(i).score = 0;
            }
            // winner_team is a list index from check_Win_Game, so the credit goes to whoever sits
            // at that index before the rotation below.
            if (winner_team == 0) {
                myapp.player.get(0).ttl_score++;
            } else if (winner_team == 1) {
                myapp.player.get(1).ttl_score++;
            }

            // When index 0 won or the game was tied, the first player moves to the end. For
            // example, with [A, B], A winning gives [B, A], while B winning keeps A as opener. The
            // winner therefore shoots second in the next game, and a tie swaps the opener.
            if (winner_team == 0 || winner_team == 2) {
                Golf_Player player = myapp.player.get(0);
                myapp.player.remove(0);
                myapp.player.add(player);
                game_player_adapter.setList(myapp.player);
                // The team indices follow the new opener's ID: ID 1 opening sets red 0 and blue 1,
                // and ID 2 opening sets blue 0 and red 1. Other IDs leave them unchanged.
                int next_player = myapp.player.get(0).ID;
                if (next_player == 1) {
                    red_team = 0;
                    blue_team = 1;
                }
                if (next_player == 2) {
                    blue_team = 0;
                    red_team = 1;
                }
            }
            red_team_resut = new ArrayList<>();
            blue_team_resut = new ArrayList<>();
            for (int i = 0; i < team_0_tv.length; i++) {
                red_team_resut.add(0);
                blue_team_resut.add(0);
            }
            set_Game_Score();
            cur_player = 0;
            game_player_adapter.set_CurrentPlayer(cur_player);
            set_CurrentPlayer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns from a game to the options screen. All players become human, and markers, shots,
     * positions and both score totals are reset. The teams go back to red 0 and blue 1, the
     * tallies clear, and the option labels show player 0's start distance.
     */
    private void Game_ReStart() {
        try {
            game_num_count = 0;
            String title = util.ordinal(game_num_count + 1) + " " + getString(R.string.game_str);
            game_num_tv.setText(title);
            for (int i = 0; i < myapp.player.size(); i++) {
                // Every player is set to type 0 before the marker is picked, so each one gets its
                // ballID marker.
                myapp.player.get(i).type = 0;
                if (myapp.player.get(i).type == 0) {
                    myapp.player.get(i).mark_img = ballID[myapp.player.get(i).ID];
                } else {
                    myapp.player.get(i).mark_img = ai_ID[myapp.player.get(i).ID];
                }
                myapp.player.get(i).shot = 0;
                myapp.player.get(i).to_hole = myapp.distance;
                myapp.player.get(i).hit_pos = myapp.hit_pos;
                myapp.player.get(i).cur_pos = myapp.hit_pos;
                myapp.player.get(i).land_area = "";
                myapp.player.get(i).score = 0;
                myapp.player.get(i).ttl_score = 0;
            }
            player_adapter.notifyDataSetChanged();
            red_team = 0;
            blue_team = 1;
            cur_player = 0;
            game_player_adapter.set_CurrentPlayer(cur_player);
            red_team_resut = new ArrayList<>();
            blue_team_resut = new ArrayList<>();
            for (int i = 0; i < team_0_tv.length; i++) {
                red_team_resut.add(0);
                blue_team_resut.add(0);
            }
            set_Game_Score();

            util.setresource_GameStart(g_start_iv);
            game_option_rl.setVisibility(View.VISIBLE);
            util.Debug_print("Show Game Option View ---------");
            show_option = true;
            String msg = fmt_1.format(myapp.player.get(0).to_hole) + "m";
            if (!myapp.use_meter_unit) {
                msg = fmt_1.format(util.meter2yard(myapp.player.get(0).to_hole)) + "y";
            }
            setting_distance_tv.setText(msg);
            option_topView.setCurrentPlayer(cur_player);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the custom start and hole chosen on the options screen for this course and hole. The
     * device is switched to putting or iron mode by the first player's area, and the hit-area
     * label is updated. The Game_Position is then saved as JSON in the putting or approach
     * database.
     */
    private void Save_Game_Position() {
        try {
            Game_Position game_position = new Game_Position();
            game_position.hit_pos = myapp.hit_pos;
            game_position.hit_pt = myapp.hit_pt;
            game_position.hit_area = myapp.player.get(0).hit_area;
            game_position.hole_pos = myapp.hole2_pos;
            game_position.hole_pt = myapp.hole2_pt;
            if (myapp.player.get(0).hit_area.equals("Green")) {
                sendMessage("Putting_Mode");
            } else {
                sendMessage("Iron_Mode");
            }

            if(myapp.locale.getLanguage().equals("zh")){
                hitarea_tv.setText(util.getHitArea_zh(this, myapp.hit_area));
            } else {
                hitarea_tv.setText(myapp.hit_area);
            }

            Gson gson = new Gson();
            String json = gson.toJson(game_position);
            GamePosDBHelper dbHelper = null;
            if (myapp.chipperwa_putting) {
                dbHelper = new GamePosDBHelper(getApplicationContext(), "NearPinPutting_Position.db").open();
            } else {
                dbHelper = new GamePosDBHelper(getApplicationContext(), "NearPin_Position.db").open();
            }
            // getUserPosition returns null when no row matches the course and hole, and a new row
            // is inserted. Otherwise column 0 holds the row id used for the update.
            Cursor cursor = dbHelper.getUserPosition(myapp.play_course, myapp.current_hole);
            if (cursor == null) {
                dbHelper.insertColumn(myapp.play_course, myapp.current_hole, json);
            } else {
                cursor.moveToFirst();
                dbHelper.updateColumn(cursor.getLong(0), myapp.play_course, myapp.current_hole, json);
                cursor.close();
            }
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes the stored custom position for this course and hole from the database that matches
     * the current putting setting. Nothing is removed when no row exists.
     */
    private void Delete_Game_Position() {
        try {
            GamePosDBHelper dbHelper = null;
            if (myapp.chipperwa_putting) {
                dbHelper = new GamePosDBHelper(getApplicationContext(), "NearPinPutting_Position.db").open();
            } else {
                dbHelper = new GamePosDBHelper(getApplicationContext(), "NearPin_Position.db").open();
            }
            Cursor cursor = dbHelper.getUserPosition(myapp.play_course, myapp.current_hole);
            if (cursor != null) {
                cursor.moveToFirst();
                dbHelper.deleteColumn(cursor.getLong(0));
                cursor.close();
            }
            dbHelper.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Schedules the AI shot. For three seconds the name banner is hidden on each one-second tick;
     * then the renderer plays an AI shot, unless back was pressed in the meantime. The timer is
     * kept in idle_timer2 so onBackPressed can cancel it.
     */
    private void set_AIPlayer_Position() {
        try {
            if (back_pressed) return;
            util.Debug_print("set_AIPlayer_Position -------");
            idle_timer2 = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    next_player_tv.setVisibility(View.GONE);
                }

                @Override
                public void onFinish() {
                    if (back_pressed) return;
                    mRenderer.set_AI_Shot(true, "Game_NearPin Play_AI_Pro");
                    mRenderer.HittheBall();
                }
            };
            idle_timer2.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Target index of the last landing, or -1 for none. This is the activity's own field, separate
     * from the renderer's field of the same name.
     */
    private int selected_Bingo = -1;
    /**
     * Finds which target circle the landing fell in, logs real shots through the debug tools, and
     * passes control on to Goto_Next_Shot.
     */
    private void finished_HitBall(User_Hit_Data hitData) {
        try {
            this.hitdata = hitData;
            selected_Bingo = -1;
            // Picks the first radius whose circle, widened by the ball radius, contains the
            // landing point. For example, with radii 1, 2 and 3 m, a ball radius of 0.02 m and a
            // landing 1.5 m from the hole: 1.5 is not under 1.02 but is under 2.02, so the index
            // is 1.
            for (int i = 0; i < myapp.nearpin_radius.size(); i++) {
                float dist = util.getDistance(hitData.last_pos, util.getHoldePos());
                if (dist < myapp.nearpin_radius.get(i) + myapp.ball_radius) {
                    selected_Bingo = i;
                    if (myapp.sm_t800) System.out.println("selected_Bingo: " + selected_Bingo);
                    break;
                }
            }

            // Real shots are recorded through debugPrint when it exists. Test shots, and runs
            // without debugPrint, go straight to the next step.
            if (!myapp.test_shot) {
                if (debugPrint != null) {
                    debugPrint.Save_Real_Distance_Data(hitData, 0);
                    Goto_Next_Shot();
                }else{
                    Goto_Next_Shot();
                }
            }else{
                Goto_Next_Shot();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows landing feedback by locale. Chinese locales speak and print the string tts_title;
     * other locales play landing_voice and show the image visible_view. Any argument of -1 skips
     * its part. Play_Next hides both views two seconds later.
     */
    private void show_LandingInfo(int visible_view, int tts_title, int landing_voice) {
        try {
            if (myapp.locale.getLanguage().equals("zh")) {
                if (tts_title != -1) {
                    play_TTS(tts_title);
                    landing_tv.setText(tts_title);
                    landing_tv.setVisibility(View.VISIBLE);
                }
            } else {
                if (landing_voice != -1) {
                    play_Mp3(landing_voice);
                }
                if (visible_view != -1) {
                    landing_iv.setImageResource(visible_view);
                    landing_iv.setVisibility(View.VISIBLE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scores the shot if it landed in a target; otherwise it only advances. Play_Next runs last in
     * both cases.
     */
    private void Goto_Next_Shot() {
        try {
            if (back_pressed) return;

            if (selected_Bingo != -1) {
                Check_Game_Result(selected_Bingo, hitdata);
            } else {
                Play_Next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Each call creates a new player and stores it in the field; the completion listener releases
     * the player that finished. MediaPlayer.create returns null when the resource cannot be played; the exception
     * that follows is caught and the sound skipped.
     */
    private void play_Mp3(int mp3) {
        try {
            mediaplayer = MediaPlayer.create(Game_NearPin.this, mp3);
            mediaplayer.setLooping(false);
            mediaplayer.setVolume(1f, 1f);
            mediaplayer.start();
            mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.release();
                    // The field is cleared only if no newer player has replaced it, so
                    // end_Activity can still stop the one currently playing.
                    if (mediaplayer == mp) {
                        mediaplayer = null;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the string after any speech still playing (QUEUE_ADD). For Chinese locales a fixed
     * prefix is put in front. Nothing is spoken while textToSpeech is null, as between onPause and
     * onResume.
     */
    private void play_TTS(int title) {
        try {
            if (textToSpeech != null) {
                String output = "";
                if (myapp.locale.getLanguage().equals("zh")) {
                    output += "" + "\uace8\ud504";
                }
                output += getString(title);
                // API 21 and later take a Bundle plus an utterance id; older versions take the id
                // in a parameter map.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    textToSpeech.speak(output, TextToSpeech.QUEUE_ADD, null, "play_TTS");
                } else {
                    HashMap<String, String> myHashRender = new HashMap<>();
                    myHashRender.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "play_TTS");
                    textToSpeech.speak(output, TextToSpeech.QUEUE_ADD, myHashRender);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * Analyses a swing capture on a pool thread with SensorAnalysisTask, using the current
     * player's hit area as the shot type. With no result, or if the course is not loaded, the turn
     * is reset: prompts hidden, flags cleared, capture saved when enabled, a toast for short
     * captures, rendering resumed, and the turn re-armed after one second. With a result, the shot
     * is played through getMessage2.
     */
    private void SensorData_Analysis(final String path) {
        try {
            String GolfType = myapp.player.get(cur_player).hit_area;

            final SensorAnalysisTask analytask = new SensorAnalysisTask(getApplicationContext(), sensor_analysis, path, GolfType);
            analytask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            analytask.setOnSensorAnalysisTaskListner(new SensorAnalysisTask.SensorAnalysisTaskListner() {
                @Override
                public void End_Task() {
                    try {
                        // get() returns the task's result. A failed task leaves myapp.hitdata
                        // null, which takes the reset path.
                        myapp.hitdata = analytask.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                        myapp.hitdata = null;
                    }
                    if (myapp.hitdata == null || !myapp.dae_loading_done) {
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
                                      }
                        );
                        myapp.ChipperWa_Ready = false;
                        if (myapp.Ball_Ready) {
                            myapp.Ball_Ready = false;
                            getReadyOFF2(true);
                        }
                        if (myapp.sm_t800 && !myapp.test_shot) {
                            SaveDataAsyncTask saveDataAsyncTask =
                                    new SaveDataAsyncTask(getApplicationContext(), sensor_analysis, myapp.save_db_folder[myapp.save_db_folder.length - 1]);
                            saveDataAsyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        // A capture with lendata at or below 102 raises the object-above-sensor
                        // toast.
                        if (sensor_analysis.lendata <= 102) {
                            Toast.makeText(getApplicationContext(), R.string.object_obove_sensor, Toast.LENGTH_LONG).show();
                        }
                        if (mGLView != null && mGLView.mGameThread != null)
                            mGLView.mGameThread.resumeThread();
                        idle_timer = new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                            }

                            @Override
                            public void onFinish() {
                                set_CurrentPlayer();
                            }
                        };
                        idle_timer.start();
                    } else {
                        if (myapp.sm_t800) {
                            System.out.println(" ");
                            System.out.println("Game_NearPin  myapp.hitdata: ==================================" +
                                    "\nball_speed: " + fmt_1.format(myapp.hitdata.ball_speed) + "m/s" +
                                    "\nball_launch: " + fmt_1.format(myapp.hitdata.ball_launch) + "\u00b0" +
                                    "\nball_direction: " + fmt_1.format(myapp.hitdata.ball_direction) + "\u00b0" +
                                    "\nclub_speed: " + fmt_1.format(myapp.hitdata.club_speed) + "m/s" +
                                    "\nclub_direction: " + fmt_1.format(myapp.hitdata.club_direction) + "\u00b0");
                            System.out.println(" ");
                        }
                        getMessage2();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Keeps the landing feedback up for two seconds, then clears it and hands over to
     * check_NextPlayer. The timer is kept in idle_timer so onBackPressed can cancel it.
     */
    private void Play_Next() {
        try {

            if (back_pressed) return;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    idle_timer = new CountDownTimer(2000, 2000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            if (myapp.locale.getLanguage().equals("zh")) {
                                landing_tv.setText("");
                                landing_tv.setVisibility(View.GONE);
                            } else {
                                landing_iv.setImageResource(android.R.color.transparent);
                                landing_iv.setVisibility(View.GONE);
                            }
                            check_NextPlayer();
                        }
                    };
                    idle_timer.start();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GL surface that owns the renderer and the render thread, and turns touches into camera
     * rotation and zoom. Its constructor wires the renderer's callbacks into the game flow of the
     * activity.
     */
    private class ClearGLSurfaceView extends GLSurfaceView {
        /**
         * GameThread's loop flags: clearing isRun ends run(), and isWait parks the loop in wait()
         * until resumeThread.
         */
        public boolean isRun;
        public boolean isWait;
        public GameThread mGameThread;
        /**
         * Gesture mode: ROTATE after one finger goes down, ZOOM after a second finger, NONE once a
         * finger lifts.
         */
        private final int NONE = 0;
        private final int ROTATE = 1;
        private final int ZOOM = 2;
        private final Vector2 start = new Vector2();
        private final Vector2 move = new Vector2();
        private int mode = NONE;
        private float oldDist, newDist, zoom_scale;

        public ClearGLSurfaceView(Context context) {
            super(context);
            // OpenGL ES 2.0 with 8-bit RGBA, a 16-bit depth buffer and no stencil. The context is
            // preserved across pause.
            setEGLContextClientVersion(2);
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            setPreserveEGLContextOnPause(true);

            mRenderer = new GLES20SurfaceView(getApplicationContext());
            setRenderer(mRenderer);
            // Frames are drawn only on requestRender, so GameThread sets the frame rate.
            setRenderMode(RENDERMODE_WHEN_DIRTY);
            // Created here, but started only in LoadingDone.
            mGameThread = new GameThread();

            mRenderer.setOnGLES20SurfaceView2Linstner(new GLES20SurfaceView.GLES20SurfaceView2Linstner() {
                // On the options screen, a moved start is saved once per change. During a game,
                // the current turn is re-armed instead.
                @Override
                public void resetBallPosistion() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (show_option) {
                                    if (myapp.change_position) {
                                        // Saving first and then clearing the flag gives exactly
                                        // one write per reported move.
                                        Save_Game_Position();
                                        myapp.change_position = false;
                                    }
                                } else {
                                    set_CurrentPlayer();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void set_Hole_Diff(final String _hit_area) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                util.ReDraw_Text_UI(_hit_area, distance_tv, myapp.player.get(cur_player).to_hole, aim_degree, tohole_tv);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void Trajectory_Error() {
                    try {
                        if (mGLView != null && mGLView.mGameThread != null)
                            mGLView.mGameThread.resumeThread();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    set_CurrentPlayer();
                                    util.debug_print_Toast(Game_NearPin.this, "Trajectory_Error!", Toast.LENGTH_SHORT);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void finishHitBall(final User_Hit_Data hitData) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (!show_option) {
                                    util.Debug_print("finishHitBall -----------------------------");
                                    finished_HitBall(hitData);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void start_PreTrajectory() {
                    try {
                        if (mGLView != null && mGLView.mGameThread != null)
                            mGLView.mGameThread.pauseThread();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void end_PreTrajectory() {
                    try {
                        if (mGLView != null && mGLView.mGameThread != null)
                            mGLView.mGameThread.resumeThread();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void start_AimPoint() {
                    try {
                        if (mGLView != null && mGLView.mGameThread != null)
                            mGLView.mGameThread.pauseThread();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (mLoadingDialog != null) {
                                        mLoadingDialog.setMessage(getString(R.string.waiting));
                                        mLoadingDialog.show();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void end_make_BingoBoard() {

                }

                @Override
                public void start_make_BingoBoard() {

                }

                @Override
                public void set_Aim_Degree(final float _aim_degree) {
                    try {
                        if (mGLView != null && mGLView.mGameThread != null)
                            mGLView.mGameThread.resumeThread();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
                                        mLoadingDialog.cancel();
                                    }
                                    aim_degree = _aim_degree;
                                    ReDraw_Unit();
                                    if (myapp.player.get(cur_player).type == 1 && myapp.player.get(cur_player).to_hole != 0) {
                                        set_AIPlayer_Position();
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void set_Rotate(float angle) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }

                @Override
                public void Fail_sendMessage() {

                }

                @Override
                public void ball_Flight(float flight) {
                }

                @Override
                public void ball_Carry(float carry) {

                }

                @Override
                public void ball_Position(final Vector3 ball_pos, final float ball_dist) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                Vector2 pt = util.GraphictoImagePos(new Vector3(ball_pos));
                                topView.drawCurrentBall(cur_player, pt);
                                contourView1.drawCurrentBall(cur_player, ball_pos);
                                if (myapp.use_meter_unit) {
                                    tohole_tv.setText(String.format("%.1fm", ball_dist));
                                } else {
                                    tohole_tv.setText(String.format("%.1fy", util.meter2yard(ball_dist)));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void Start_Rolling() {

                }

                @Override
                public void SurfaceCreated_Done() {
                    try {
                        mRenderer.Load_Course_Data();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Hit_the_Ball() {
                    try {
                        if (mGLView != null && mGLView.mGameThread != null)
                            mGLView.mGameThread.resumeThread();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void hit_the_Ball() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mGLView != null && mGLView.mGameThread != null) {
                                    mGLView.mGameThread.resumeThread();
                                }
                                game_player_adapter.notifyDataSetChanged();
                                if (myapp.show_debug_layout && debugPrint != null) {
                                    debugPrint.check_sensor_time();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void Play_SoundEffect(final int sound_index) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                play_Mp3(sound_index);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void Play_TTSEffect(final int sound_index) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                play_TTS(sound_index);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void LoadingProgress(final int value) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (loading_bar != null)
                                    loading_bar.setProgress(value);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void LookAtAngle() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The mini-map rotates to the camera angle plus myapp.degree_gab
                                // only on a player's first shot.
                                if (myapp.player.get(cur_player).shot == 0) {
                                    topView.moveRotate(myapp.cam_angle + myapp.degree_gab);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void LoadingDone(final float loading_time) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mGameThread.start();
                                close_LoadingLayout();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void showFPS(final int fps) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (myapp.show_debug_layout && debugPrint != null) {
                                    debugPrint.setFPS(fps);
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (show_option) return true;
            if (!myapp.sm_t800) return true;
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = ROTATE;
                    start.x = event.getX();
                    start.y = event.getY();
                    break;

                // Lifting any finger commits the gesture to the renderer and ends it.
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    if (mode == ROTATE)
                        mRenderer.setRotate();
                    if (mode == ZOOM)
                        mRenderer.setZoom();
                    mode = NONE;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    mode = ZOOM;
                    oldDist = spacing(event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if (mode == ZOOM) {
                        newDist = spacing(event);
                        // Changes of 10 px or less, and spans under 10 px, are ignored. The scale
                        // is relative to the span at pinch start: 200 px growing to 250 px gives
                        // 0.8, and pinching to 160 px gives 1.25.
                        if (Math.abs(newDist - oldDist) > 10 && newDist > 10) {
                            zoom_scale = oldDist / newDist;
                            mRenderer.moveZoom(zoom_scale);
                        }
                    } else if (mode == ROTATE) {
                        // The offset is measured from the touch-down point and scaled by
                        // myapp.rotate_scale. For example, 100 px to the right with a scale of 0.5
                        // gives 50.
                        move.x = (event.getX() - start.x) * myapp.rotate_scale;
                        move.y = (event.getY() - start.y) * myapp.rotate_scale;
                        mRenderer.moveRotate(move);
                    }
                    break;
            }
            return true;
        }

        /**
         * Distance between the first two pointers. For example, (100,100) and (400,500) give 500.
         */
        private float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * Render pump: it requests a frame, sleeps 10 ms, and parks while isWait is set.
         * pauseThread and resumeThread set the flag and then notify, so a parked loop wakes on
         * resume. clearMemmory stops it by clearing isRun and then resuming.
         */
        public class GameThread extends Thread {
            public GameThread() {
                isRun = true;
                isWait = false;
            }

            @Override
            public void run() {

                while (isRun) {
                    try {
                        requestRender();
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // The flag is tested inside the same monitor that pauseThread and resumeThread
                    // notify on.
                    synchronized (this) {
                        if (isWait) {
                            try {
                                wait();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            public void pauseThread() {
                isWait = true;
                synchronized (this) {
                    notify();
                }
            }

            public void resumeThread() {
                isWait = false;
                synchronized (this) {
                    notify();
                }
            }
        }
    }

    /**
     * Wires the debug tool callbacks: replaying a recorded capture through SensorData_Analysis,
     * full-screen data sheets that pause rendering while open, a small replay panel, test shots
     * and turn resets. Returns the debug layout, which DrawUI adds over the game.
     */
    private View Debug_Layout_View() {

        debugPrint.setOnDebugPrintListner(new DebugPrint.DebugPrintListner() {

            @Override
            public void SensorDataAnalysis(final String path) {
                SensorData_Analysis(path);
            }

            @Override
            public void Sheet_Data_View(View view) {
                if (mGLView != null && mGLView.mGameThread != null)
                    mGLView.mGameThread.pauseThread();
                sheet_view = view;
                // The sheet fills the screen and is tracked in sheet_view so that back closes it
                // first.
                RelativeLayout.LayoutParams sheet_view_params = new RelativeLayout.LayoutParams((int) (myapp.width * 1.0d), (int) (myapp.height * 1.0d));
                sheet_view_params.addRule(RelativeLayout.CENTER_IN_PARENT);
                information_rl.addView(view, sheet_view_params);
            }

            @Override
            public void removeView_sheet_view(View view) {
                if (mGLView != null && mGLView.mGameThread != null)
                    mGLView.mGameThread.resumeThread();
                information_rl.removeView(view);
                sheet_view = null;
            }

            @Override
            public void Set_ViewALl_Play_View(View view) {
                view_all_play_view = view;
                // The replay panel is 30% by 20% of the screen, at the bottom right and inset by
                // 23% of the width. debugPrint is notified one second after it is added.
                RelativeLayout.LayoutParams sheet_view_params = new RelativeLayout.LayoutParams((int) (myapp.width * 0.3d), (int) (myapp.height * 0.2d));
                sheet_view_params.addRule(RelativeLayout.ALIGN_PARENT_END);
                sheet_view_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                sheet_view_params.rightMargin = (int) (myapp.width * 0.23d);
                information_rl.addView(view, sheet_view_params);
                CountDownTimer timer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long millisUntilFinished) {

                    }

                    @Override
                    public void onFinish() {
                        debugPrint.ViewALl_Play_View_Finish();
                    }
                };
                timer.start();
            }

            @Override
            public void setCurrentPlayer() {
                set_CurrentPlayer();
            }

            @Override
            public void show_Sheet_View() {
                if (mGLView != null && mGLView.mGameThread != null)
                    mGLView.mGameThread.pauseThread();
            }

            @Override
            public void Real_Input_Done() {

            }

            @Override
            public void removeView(View view) {
                information_rl.removeView(view);
            }

            @Override
            public void testShot() {
                try {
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
                    next_player_tv.setVisibility(View.GONE);
                    mRenderer.set_AI_Shot(false, "Game_NearPin testShot");
                    mRenderer.HittheBall();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void setHitInformation() {
                runOnUiThread(new Runnable() {
                                  @Override
                                  public void run() {
                                      ballready_view.clearAnimation();
                                      ballready_view.setVisibility(View.GONE);
                                      contourView1.set_Ball_Ready();
                                  }
                              }
                );
            }


            @Override
            public void shoot_the_ball() {
                if (mGLView != null && mGLView.mGameThread != null)
                    mGLView.mGameThread.resumeThread();
            }
        });
        return debugPrint.Debug_Layout_View();
    }
}
