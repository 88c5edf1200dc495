/*
 * Runs a two-player tic-tac-toe game played with golf shots. Each shot that comes to rest inside
 * one of the nine board circles claims that cell for the shooter's side: X when the shooter's ID
 * is 1, and O otherwise. The options panel shows first. Game_Start hides it, and set_CurrentPlayer
 * begins each turn, either waiting for the swing sensor to arm and report a hit or, for an AI
 * player, choosing a target cell and shooting on a timer. The renderer reports each landing
 * through finishHitBall, which leads to Check_Game_Result, Play_Next and check_NextPlayer, and
 * those either pass the turn or open the game-over dialog. Turn, board and team state live in this
 * activity, while players, positions and connection flags are shared through the Myapp application
 * object.
 */
package com.pelbedor.golf.chipperwa4single.fun_game;

import android.annotation.SuppressLint;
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
import com.pelbedor.golf.library.common.HitData;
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
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Random;

@SuppressLint({"ClickableViewAccessibility", "InflateParams"})
public class Game_TicTacToe extends BaseActivity {
    private static final String TAG = "Game_TicTacToe ";

    // gui_view is the whole overlay inflated in DrawUI and stacked over the GL surface.
    // ballready_view (the blinking "set the ball" prompt) and debug_layout are both added into
    // information_rl.
    private View gui_view, ballready_view, debug_layout;
    private LayoutInflater inflater;
    // setting_distance_tv sits in the options panel and distance_tv in the in-game display. Both
    // toggle the unit on tap and are refilled by ReDraw_Unit or resetBallPosistion, depending on
    // show_option.
    private TextView hitarea_tv, golfclub_tv, ready_tv, landing_tv, distance_tv, setting_distance_tv, tohole_tv, green_speed_tv, game_num_tv, shot_tv, next_player_tv;

    // Only one of ready_rl and ready_tv is ever created, and which one depends on the locale
    // language (see Ready_Layout). Every method that shows or hides the ready prompt repeats the
    // same "zh" test, so the other field is never dereferenced.
    private RelativeLayout ready_rl, topview_area, loading_rl, information_rl, game_option_rl, game_information_rl;
    private RelativeLayout loagingbg_left, loagingbg_right;

    private ImageView connect_chipperwa_ib;
    private ImageView landing_iv;
    private ImageView aimtarget_tv, g_start_iv;

    private TextToSpeech textToSpeech;
    private Top_View topView;
    private GameOption_Top_View option_topView;
    private Option_PlayerAdapter player_adapter;
    private GamePlayerAdapter game_player_adapter;
    private Contour_View contourView1;
    // idle_timer holds the one-second delay before Game_Over. onBackPressed cancels it so that
    // leaving a finished game cannot pop the dialog afterwards.
    private CountDownTimer idle_timer = null, idle_timer2;
    // ai_shot_timer is the three-second countdown before an AI shot. play_next_timer holds the
    // delay before the next turn starts. Both are kept here only so onBackPressed can cancel them.
    private CountDownTimer ai_shot_timer, play_next_timer;
    private ProgressDialog mLoadingDialog;
    private SeekBar loading_bar;
    private DebugPrint debugPrint;

    private ClearGLSurfaceView mGLView;
    private GLES20SurfaceView mRenderer;
    private User_Hit_Data hitdata;

    private Sensor_Analysis sensor_analysis;
    private FontUtil fontutil;
    private Util util;
    private Myapp myapp;

    // Both arrays have nine entries, indexed 0 to 8 in row-major order. These are the same cell
    // numbers used by win_number, red_assign, blue_assign and myapp.bingo.
    private ImageView[] bingo_iv;
    private TextView[] dist_tv;

    // cur_player indexes myapp.player. game_winner holds -1 while nobody has won, red_team or
    // blue_team for a winning side, or 2 for a draw. same_game counts the lines that are still
    // open. hit_limite stays -1 until the shot spinner picks a value.
    private int cur_player = 0, target_index, game_winner, game_num_count, same_game, hit_limite = -1;
    // These hold player indices (0 or 1), not player IDs. They say which list position plays red
    // (X) and which plays blue (O), and are swapped by Game_Init and Game_ReStart when the first
    // player's ID changes.
    private int red_team, blue_team;
    // Holds the index of the board circle the last shot stopped in, or -1 when the ball landed
    // outside all of them. finished_HitBall resets it before every check.
    private int selected_Bingo = -1;

    private double aim_degree = 0.0;

    private boolean ready_play = false, show_info = false, show_option = true, back_pressed = false;

    private AlphaAnimation blink_anim;

    // red_assign and blue_assign hold the cells each side owns, kept sorted ascending after every
    // add. result_same holds one entry per winning line: 0 while the line can still be won and -1
    // once both sides have a mark in it.
    private ArrayList<Integer> red_assign = new ArrayList<>(), blue_assign = new ArrayList<>(), result_same = new ArrayList<>();
    // Holds list copies of the win_number rows. Lookups read indices 0 to 7 only, so they line up
    // with result_bingo and result_same by line index.
    private final ArrayList<ArrayList<Integer>> win_arr = new ArrayList<>();
    // Holds one three-slot list per winning line, in the same slot order as win_number. Each slot
    // holds 0 for free, 1 for an X (red) mark, or 2 for an O (blue) mark.
    private ArrayList<ArrayList<Integer>> result_bingo = new ArrayList<>();

    // Lists the eight winning lines over cells 0 to 8: three rows, three columns and the two
    // diagonals. The index of each line is shared by result_bingo, result_same and win_arr.
    private final int[][] win_number = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7}, {2, 5, 8}, {0, 4, 8}, {2, 4, 6}};

    // Both arrays are indexed by Golf_Player.ID, so a player's ID must be between 0 and 3. Human
    // players (type 0) get a ball image and AI players get an AI image.
    private final int[] ballID = {R.drawable.ball_player_1, R.drawable.ball_player_2, R.drawable.ball_player_3, R.drawable.ball_player_4};
    private final int[] ai_ID = {R.drawable.ai_1, R.drawable.ai_2, R.drawable.ai_3, R.drawable.ai_4};

    private final DecimalFormat fmt_1 = new DecimalFormat("0.0");

    // recoonect_attempt_num counts Gatt_disconnected events since the last successful connection.
    // Only the first one starts an automatic rebind, and Connected_CHipperWa sets the count back
    // to zero.
    private int recoonect_attempt_num = 0, verify_result = 0;
    // These reference debug overlays currently added to information_rl. onBackPressed removes them
    // one per press before it does anything else.
    private View sheet_view = null, view_all_play_view = null;

    // The order matters. Debug overlays, when present, take the first back presses one at a time.
    // Past them, back_pressed is raised before anything else so pending turn timers bail out, and
    // idle timers are cancelled so a queued Game_Over cannot fire.
    @Override public void onBackPressed() {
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

            back_pressed = true;

            // While the renderer is still loading, it is told about the back press so it can react
            // before the activity finishes.
            if (!myapp.dae_loading_done) mRenderer.Back_Pressed();

            if (idle_timer != null) {
                idle_timer.cancel();
                idle_timer = null;
            }
            if (idle_timer2 != null) {
                idle_timer2.cancel();
                idle_timer2 = null;
            }
            if (ai_shot_timer != null) {
                ai_shot_timer.cancel();
                ai_shot_timer = null;
            }
            if (play_next_timer != null) {
                play_next_timer.cancel();
                play_next_timer = null;
            }

            // While a game is running (show_option false), back returns to the options panel
            // instead of leaving. back_pressed is lowered again first so that the turn chain and
            // timers of the next game are not blocked.
            if (!show_option) {
                back_pressed = false;
                if (ready_play) ready_play = false;
                Game_ReStart();
            } else end_Activity();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Releases the sound player, recycles the shared top-view bitmap held in myapp and destroys
    // topView, then finishes with a custom transition. Because myapp.top_bitmap is set to null,
    // the next screen has to load it again (onCreate here does so through util.set_TopBitmap).
    private void end_Activity() {
        try {
            if (mediaplayer != null) {
                mediaplayer.stop();
                mediaplayer.release();
                mediaplayer = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        try {
            if (myapp.top_bitmap != null) {
                myapp.top_bitmap.recycle();
                myapp.top_bitmap = null;
            }
            topView.Destroy();
            // Garbage collection is requested before finish so the recycled bitmap memory can be
            // reclaimed before the next activity allocates its own.
            System.gc();
            Runtime.getRuntime().gc();

            finish();

            overridePendingTransition(R.anim.end_enter, R.anim.end_exit);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // super.onDestroy runs first, then speech is stopped and the render thread is shut down.
    // Finally RecycleUtils walks the whole view tree from the decor view to release its drawables.
    @Override protected void onDestroy() {
        super.onDestroy();

        try {
            if (myapp != null && myapp.sm_t800) System.out.println(getClass().getSimpleName() + " onDestroy");

            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }

            clearMemmory();

            RecycleUtils.recursiveRecycle(getWindow().getDecorView());
            Runtime.getRuntime().gc();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Stops the render loop. isRun is cleared before resumeThread so that the thread, woken from
    // wait(), reads false at its loop test and returns. Calling them the other way round could let
    // it run one more frame or park again.
    private void clearMemmory() {
        try {
            if (mRenderer != null && mGLView.mGameThread != null) {
                mGLView.isRun = false;
                mGLView.mGameThread.resumeThread();
                mGLView.mGameThread = null;
            }
            // Destroying option_topView here and nulling it means that Game_ReStart or
            // close_LoadingLayout running after destroy would only hit their catch blocks.
            if (option_topView != null) {
                option_topView.Destroy();
                option_topView = null;
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // The connection icon is refreshed on every resume because the link may have changed while the
    // activity was hidden. The render thread is woken, since onPause parked it.
    @Override protected void onResume() {
        super.onResume();
        try {
            if (myapp != null) {
                if (myapp.mConnected) connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);
                else connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
            }

            if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();

            // A new TextToSpeech is built on every resume because onPause shuts the engine down.
            // Until onInit reports success, play_TTS may still speak with the default language.
            if (myapp.tts_available) {
                textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        if(status != TextToSpeech.ERROR) textToSpeech.setLanguage(myapp.locale);
                    }
                });
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    // Stopping speech and parking the render thread here pairs with onResume. The EGL context
    // survives the pause because of setPreserveEGLContextOnPause in ClearGLSurfaceView.
    @Override protected void onPause() {
        super.onPause();
        try {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }

            if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.pauseThread();
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }

    // The order matters here. myapp must be set before util and every later step.
    // Init_Bingo_Result must run before any shot can write into result_bingo. mGLView is set as
    // the content view first, so DrawUI can stack gui_view over it with addContentView. The
    // progress dialog is created before DrawUI because the connect button uses it.
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            AudioManager audioManager = (AudioManager) getApplicationContext().getSystemService(AUDIO_SERVICE);
            audioManager.setParameters("audio_devices_out_active=AUDIO_HDMI,AUDIO_CODEC");

            myapp = ((Myapp)this.getApplication());

            util = new Util(this);
            fontutil = new FontUtil(this);

            myapp.currentActivity = getClass().getSimpleName();

            setOnBaseActivityListner(baseActivityListner);

            util.printnowWhere(TAG);

            // Keeps getReady2, set_CurrentPlayer's AI branch and the sensor handlers inert until
            // Start_Golf marks loading as done.
            myapp.dae_loading_done = false;

            sensor_analysis = new Sensor_Analysis();

            // Clears shared flags that may still be set from an earlier screen. change_position
            // decides whether resetBallPosistion saves a moved tee position.
            myapp.has_Hole = false;
            myapp.change_position = false;

            // A limit of -1 disables the shot-count ending in check_NextPlayer until the spinner
            // reports a choice.
            hit_limite = -1;
            game_num_count = 0;

            show_option = true;

            // By default player index 0 plays red (X) and index 1 plays blue (O).
            red_team = 0;
            blue_team = 1;

            recoonect_attempt_num = 0;

            // The sensor must be armed again after this screen opens before finish_hitBall will
            // analyse a swing.
            myapp.ChipperWa_Ready = false;
            back_pressed = false;

            Init_Bingo_Result();

            mGLView = new ClearGLSurfaceView(getApplicationContext());
            setContentView(mGLView);

            show_info = getSharedPreferences("Show_Info", Context.MODE_PRIVATE).getBoolean("show_info", show_info);

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            initProgressDialog();

            util.set_TopBitmap(this);

            // The field rectangle is first set up for the "Course_TeeOff" view used by the options
            // panel. Game_Start resets it for "Game_NearPin" when play begins.
            myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "Course_TeeOff");

            DrawUI();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // The dialog can be cancelled by the user. Code cancels it when the connection succeeds, when
    // the link drops, or when the renderer reports the board is built.
    private void initProgressDialog() {
        try {
            mLoadingDialog = new ProgressDialog(this);
            mLoadingDialog.setCancelable(true);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Rebuilds all per-game board state. target_index goes to 0, myapp.bingo is emptied, and
    // result_bingo gets eight lines of [0,0,0] with result_same all 0. For example, win_number row
    // 6 {0,4,8} becomes result_bingo.get(6) = [0,0,0], ready to receive 1s and 2s as cells are
    // claimed.
    private void Init_Bingo_Result() {
        try {
            util.Debug_print("Init_Bingo_Result");

            target_index = 0;
            myapp.bingo = new ArrayList<>();

            result_bingo = new ArrayList<>();
            result_same = new ArrayList<>();

            for (int i = 0; i < win_number.length; i++) {
                ArrayList<Integer> array = new ArrayList<>();
                for (int j = 0; j < win_number[i].length; j++) array.add(0);

                result_same.add(0);
                result_bingo.add(array);
            }

            // win_arr is appended to and never cleared, so after several games it holds repeated
            // copies. Code reads only indices 0 to 7, which still match win_number.
            for (int i = 0; i < result_bingo.size(); i++) {
                ArrayList<Integer> array = new ArrayList<>();
                for (int j = 0; j < win_number[i].length; j++) array.add(win_number[i][j]);
                win_arr.add(array);

                util.Debug_print(win_arr.get(i).toString() + " " + result_bingo.get(i).toString());
            }

            util.Debug_print(" ");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Builds the whole in-game overlay. Loading and options panels come first, then the board,
    // ready prompts and display. Views used by later steps are looked up before those steps:
    // information_rl is needed by Ready_Layout, set_Ball_Layout and the debug layout, and
    // game_information_rl by Game_Information_Layout. Finally the overlay is stacked over the GL
    // surface.
    @SuppressLint("SetTextI18n")
    private void DrawUI() {
        try {
            gui_view = (View)inflater.inflate(R.layout.tictactoe_game_layout, null);

            Loading_Layout();

            Game_Option_Layout();

            ProgressBar progressBar1 = gui_view.findViewById(R.id.progressBar1);
            progressBar1.setVisibility(View.GONE);

            information_rl = gui_view.findViewById(R.id.information_rl);

            game_num_tv = gui_view.findViewById(R.id.game_num_tv);
            game_num_tv.setTextColor(Color.YELLOW);
            fontutil.setFontSize(game_num_tv, 28);
            game_num_tv.setShadowLayer(4, 1, 1, Color.BLACK);
            // util.ordinal gets game_num_count + 1, so the count 0 at launch is shown as the first
            // game.
            String gtext = util.ordinal(game_num_count + 1) + " " + getString(R.string.game_str);
            game_num_tv.setText(gtext);

            shot_tv = gui_view.findViewById(R.id.shot_tv);
            shot_tv.setTextColor(Color.YELLOW);
            fontutil.setFontSize(shot_tv, 28);
            shot_tv.setShadowLayer(4, 1, 1, Color.BLACK);

            ListView player_lv = gui_view.findViewById(R.id.player_lv);
            // The adapter shares the myapp.player list, so Game_Init must call setList after
            // reordering players for the on-screen order to follow.
            game_player_adapter = new GamePlayerAdapter(getApplicationContext(), myapp.player);
            player_lv.setAdapter(game_player_adapter);
            game_player_adapter.set_CurrentPlayer(cur_player);

            game_information_rl = gui_view.findViewById(R.id.game_information_rl);
            Game_Information_Layout();

            Ready_Layout();

            set_Ball_Layout();

            LinearLayout distance_ll = gui_view.findViewById(R.id.distance_ll);
            RelativeLayout.LayoutParams params3 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            // Places the distance row 5% of screen height below the top. For example, a
            // 1080-pixel-high screen gives a 54-pixel margin.
            params3.topMargin = (int)(myapp.height * 0.05);
            distance_ll.setLayoutParams(params3);

            ImageView holeflag_iv = gui_view.findViewById(R.id.holeflag_iv);
            int s_holeflag = (int)(myapp.height * 0.1);
            holeflag_iv.setLayoutParams(new LinearLayout.LayoutParams(s_holeflag, s_holeflag));

            // Debug tap, only when myapp.sm_t800 is set: tapping the flag switches the renderer to
            // its top view and hides the player banner.
            if (myapp.sm_t800) {
                holeflag_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        next_player_tv.setVisibility(View.GONE);
                        mRenderer.set_top_view();
                    }
                });
            }

            distance_tv = gui_view.findViewById(R.id.distance_tv);
            fontutil.setFontSize(distance_tv, 62);
            distance_tv.setTextColor(Color.YELLOW);
            distance_tv.setShadowLayer(6, 0, 0, Color.BLACK);

            // Distances are stored in metres and shown with one decimal. For example, 12.34
            // becomes "12.3m", or the meter2yard value with a "y" suffix when yards are chosen.
            if (myapp.use_meter_unit) distance_tv.setText(fmt_1.format(myapp.distance) + "m");
            else distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");

            // Flips the shared unit flag, saves it under "Use_Distance_Unit" with apply (written
            // in the background), then redraws whichever panel is visible.
            distance_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myapp.use_meter_unit = !myapp.use_meter_unit;
                    SharedPreferences pref = getSharedPreferences("Use_Distance_Unit", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("use_meter_unit", myapp.use_meter_unit);
                    editor.apply();

                    ReDraw_Unit();
                }
            });

            tohole_tv = gui_view.findViewById(R.id.tohole_tv);
            fontutil.setFontSize(tohole_tv, 46);
            tohole_tv.setTextColor(Color.WHITE);
            tohole_tv.setShadowLayer(4, 0, 0, Color.BLACK);
            tohole_tv.setText("");

            // With inJustDecodeBounds set, decodeResource only fills outWidth and outHeight and
            // allocates no bitmap. The landing image is then 60% of screen width with the popup's
            // aspect ratio. For example, width 1920 gives 1152, and an 800x200 image gives a
            // height of 288.
            BitmapFactory.Options options_loadingbar = new BitmapFactory.Options();
            options_loadingbar.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.text_popup_get_ready, options_loadingbar);
            int land_iv_width = (int)(myapp.width * 0.6);
            int land_iv_height = (int)(land_iv_width * ((float)options_loadingbar.outHeight / options_loadingbar.outWidth));
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(land_iv_width, land_iv_height);

            landing_iv = gui_view.findViewById(R.id.landing_iv);
            params2.addRule(RelativeLayout.CENTER_HORIZONTAL);
            params2.topMargin = (int)(myapp.height * 0.25f);
            landing_iv.setLayoutParams(params2);
            landing_iv.setImageResource(android.R.color.transparent);
            landing_iv.setVisibility(View.GONE);

            landing_tv = gui_view.findViewById(R.id.landing_tv);
            landing_tv.setTextColor(Color.YELLOW);
            landing_tv.setTextSize(util.getFontSize(80));
            landing_tv.setText("");
            landing_tv.setShadowLayer(10, 0, 0, Color.BLACK);
            landing_tv.setVisibility(View.GONE);

            next_player_tv = gui_view.findViewById(R.id.next_player_tv);
            fontutil.setFontSize(next_player_tv, 80);
            next_player_tv.setTextColor(Color.WHITE);
            next_player_tv.setShadowLayer(4, 0, 0, Color.BLACK);
            next_player_tv.setVisibility(View.GONE);

            // The practice-type and narrator images are not used in this game, so they are hidden.
            // The narrator is made INVISIBLE, so it keeps its layout space.
            aimtarget_tv = gui_view.findViewById(R.id.practice_type_iv);
            aimtarget_tv.setVisibility(View.GONE);

            ImageView narrator_iv = gui_view.findViewById(R.id.narrator_iv);
            narrator_iv.setVisibility(View.INVISIBLE);

            connect_chipperwa_ib = gui_view.findViewById(R.id.connect_chipperwa_ib);
            connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
            // Connect button. Without a Bluetooth adapter it only shows a toast. With the adapter
            // off, it shows a toast and finishes. If already connected it asks the service to
            // disconnect. Otherwise, with a known device address, it shows the dialog and binds
            // BluetoothLeService. With no saved device info it shows a toast and finishes, and
            // with a null address it does nothing.
            connect_chipperwa_ib.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        if (myapp.btAdapter != null) {
                            if (myapp.btAdapter.isEnabled()) {
                                if (myapp.mConnected) sendMessage("Disconnect");
                                else {
                                    if (myapp.blueToothInfo != null) {
                                        if (myapp.blueToothInfo.address != null) {
                                            if (mLoadingDialog != null) {
                                                mLoadingDialog.setMessage(getString(R.string.connected) + "\n" + myapp.blueToothInfo.name);
                                                mLoadingDialog.show();
                                            }

                                            Intent gattServiceIntent = new Intent(getApplicationContext(), BluetoothLeService.class);
                                            // The bind result is stored in myapp.isBound so other
                                            // screens can tell whether the service connection
                                            // needs unbinding. The actual connection result comes
                                            // back later through Connected_CHipperWa.
                                            myapp.isBound = getApplicationContext().bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
                                        }
                                    }
                                    else {
                                        Toast.makeText(getApplicationContext(), R.string.cannot_connect_socket, Toast.LENGTH_SHORT).show();
                                        finish();
                                    }
                                }
                            }
                            else {
                                Toast.makeText(getApplicationContext(), R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                                finish();
                            }
                        }
                        else Toast.makeText(Game_TicTacToe.this, getText(R.string.need_bluetooth_capable).toString(), Toast.LENGTH_SHORT).show();
                    }
                    catch (Exception e){
                        e.printStackTrace();
                        Toast.makeText(Game_TicTacToe.this, getText(R.string.need_bluetooth_capable).toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            contourView1 = gui_view.findViewById(R.id.contourView1);
            if (myapp.sm_t800) {
                // Debug tap on the contour view toggles the debug overlay and saves the choice
                // under "Show_Debug_Layout". topView is redrawn only when the course folder is not
                // the default "course".
                contourView1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        myapp.show_debug_layout = !myapp.show_debug_layout;
                        if (myapp.show_debug_layout) debug_layout.setVisibility(View.VISIBLE);
                        else debug_layout.setVisibility(View.GONE);
                        if (!myapp.course_folder.equals("course")) topView.invalidate();

                        SharedPreferences pref = getSharedPreferences("Show_Debug_Layout", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putBoolean("show_debug_layout", myapp.show_debug_layout);
                        editor.apply();
                    }
                });
            }
            else contourView1.setOnClickListener(null);

            TextView green_title_tv = gui_view.findViewById(R.id.green_title_tv);
            green_title_tv.setTextColor(Color.WHITE);
            green_title_tv.setTypeface(null, Typeface.BOLD);
            fontutil.setFontSize(green_title_tv, 22);
            green_title_tv.setShadowLayer(5, 0, 0, Color.BLACK);
            // The title text is chosen from the locale language, with a two-line English label
            // otherwise. The font size is set before the text, so both variants share it.
            if (myapp.locale.getLanguage().equals("zh")) green_title_tv.setText("果岭速度");
            else green_title_tv.setText("Green\nSpeed");

            if (myapp.sm_t800) {
                // Debug-only shortcut that fires a human shot without the sensor. It does nothing
                // while a ball is in flight, hides every ready prompt and banner, marks the shot
                // as not AI, and hits.
                green_title_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mRenderer.isPlaying) return;

                        if (myapp.locale.getLanguage().equals("zh")) {
                            if (ready_tv.getVisibility() == View.VISIBLE) ready_tv.setVisibility(View.GONE);
                        }
                        else {
                            if (ready_rl.getVisibility() == View.VISIBLE) ready_rl.setVisibility(View.GONE);
                        }
                        if (ballready_view.getVisibility() == View.VISIBLE) {
                            ballready_view.clearAnimation();
                            ballready_view.setVisibility(View.GONE);
                        }
                        if (next_player_tv.getVisibility() == View.VISIBLE) next_player_tv.setVisibility(View.GONE);
                        mRenderer.set_AI_Shot(false, "Game_TicTacToe green_title_tv.setOnClickListener");
                        contourView1.set_Ball_Ready();
                        mRenderer.HittheBall();
                    }
                });
            }

            green_speed_tv = gui_view.findViewById(R.id.green_speed_tv);
            green_speed_tv.setTextColor(Color.YELLOW);
            green_speed_tv.setTypeface(null, Typeface.BOLD);
            fontutil.setFontSize(green_speed_tv, 30);
            green_speed_tv.setShadowLayer(4, 0, 0, Color.BLACK);
            green_speed_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Green speed can only change once the renderer has finished its aim
                    // calculation. The index wraps modulo the table length. For example, with five
                    // speeds the index goes 4 → 0. The distance table is then regenerated and the
                    // value saved under key "gree_speed".
                    if (myapp.finish_aim_culculate) {
                        myapp.green_speed++;
                        myapp.green_speed %= myapp.GreenSpeed.length;

                        myapp.changed_green_speed = true;
                        myapp.flight_w.generate_Tatal_Distance();

                        SharedPreferences pref = getSharedPreferences("GreenSpeed_Setting", Context.MODE_PRIVATE);
                        SharedPreferences.Editor editor = pref.edit();
                        editor.putInt("gree_speed", myapp.green_speed);
                        editor.apply();

                        util.display_greenSpeed(green_speed_tv);

                        // On the green, the aim depends on green speed, so the renderer's aim is
                        // recomputed after a change.
                        if (myapp.hit_area.equals("Green")) mRenderer.reset_AimDegree();
                    }
                }
            });

            // The saved green speed is restored before the first display, with the current myapp
            // value as the default when nothing is stored.
            SharedPreferences pref = getSharedPreferences("GreenSpeed_Setting", Context.MODE_PRIVATE);
            myapp.green_speed = pref.getInt("gree_speed", myapp.green_speed);
            util.display_greenSpeed(green_speed_tv);

            LinearLayout distancenhole_sel_ll = gui_view.findViewById(R.id.distancenhole_sel_ll);
            distancenhole_sel_ll.setVisibility(View.GONE);

            topview_area = gui_view.findViewById(R.id.topview_area);
            TopView_Layout();

            // The debug overlay is built only when myapp.sm_t800 is set. It receives mRenderer,
            // which already exists because mGLView was constructed in onCreate before DrawUI.
            if (myapp.sm_t800) {
                debugPrint = new DebugPrint(this, mRenderer, sensor_analysis);
                debug_layout = Debug_Layout_View();
                information_rl.addView(debug_layout, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
            }

            // addContentView stacks the overlay on top of the GL surface set by setContentView, so
            // touches not consumed by overlay views reach ClearGLSurfaceView.onTouchEvent.
            addContentView(gui_view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Redraws text for the current player on the UI thread, because it is also called from
    // renderer callbacks. With the options panel open it refreshes distance, lie, club and target
    // guide. Otherwise it updates the in-game display, the shot counter and the name banner, and
    // hides any ready prompt.
    private void ReDraw_Unit() {
        try {
            runOnUiThread(new Runnable() {
                @SuppressLint("SetTextI18n")
                @Override
                public void run() {
                    String hit_area = myapp.player.get(cur_player).hit_area;
                    float to_hole = myapp.player.get(cur_player).to_hole;

                    if (show_option) {
                        if (myapp.use_meter_unit) setting_distance_tv.setText(fmt_1.format(to_hole) + "m");
                        else setting_distance_tv.setText(fmt_1.format(util.meter2yard(to_hole)) + "y");

                        // The lie label reads myapp.hit_area, while the club label just below
                        // reads the current player's own hit_area. The two only differ when
                        // set_CurrentPlayer has not copied the player's lie into myapp yet.
                        if (myapp.locale.getLanguage().equals("zh")) hitarea_tv.setText(util.getHitArea_zh(Game_TicTacToe.this, myapp.hit_area));
                        else hitarea_tv.setText(myapp.hit_area);

                        if (hit_area.equals("Green")) golfclub_tv.setText(getString(R.string.Putting));
                        else golfclub_tv.setText(getString(R.string.Approach));

                        option_topView.setTargetGuide();
                    }
                    else {
                        util.ReDraw_Text_UI(hit_area, distance_tv, to_hole, aim_degree, tohole_tv);

                        topView.setTargetGuide();

                        // Shots are counted from 0, so the label shows shot + 1. For example, a
                        // player with shot 2 sees their third shot.
                        String strText = util.ordinal(myapp.player.get(cur_player).shot + 1) + " " + getString(R.string.shot_str);
                        shot_tv.setText(strText);

                        // type 0: human player
                        if (myapp.player.get(cur_player).type == 0) {
                            next_player_tv.setTextColor(myapp.player.get(cur_player).textcolor);
                            next_player_tv.setText(myapp.player.get(cur_player).name);
                            next_player_tv.setVisibility(View.VISIBLE);
                        }
                        else next_player_tv.setVisibility(View.GONE);

                        if (myapp.locale.getLanguage().equals("zh")) {
                            if (ready_tv.getVisibility() == View.VISIBLE) ready_tv.setVisibility(View.GONE);
                        }
                        else {
                            if (ready_rl.getVisibility() == View.VISIBLE) ready_rl.setVisibility(View.GONE);
                        }
                        if (ballready_view.getVisibility() == View.VISIBLE) {
                            ballready_view.clearAnimation();
                            ballready_view.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Top_View's set_Hole_Position is left empty here, because this game does not move the hole
    // from the mini-map. Its grid reset is forwarded to the renderer.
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
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Sizes the mini-map to 15% of screen width, with height set by myapp.top_ratio. For example,
    // width 1920 gives 288, and a ratio of 0.5 gives a height of 576. The sizes are stored in
    // myapp, so other views that read top_width or top_height follow this call.
    private void topView_setLayoutParams() {
        try {
            myapp.top_width = (int)(myapp.width * 0.15);
            myapp.top_height = (int)(myapp.top_width / myapp.top_ratio);
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(myapp.top_width, myapp.top_height);
            topView.setLayoutParams(params2);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Inflates the 3x3 board and binds cell views bingo_1 to bingo_9 and dist_tv_1 to dist_tv_9 by
    // resource name to indices 0 to 8. The distance labels stay hidden until a tie-break in
    // get_Winner_Point shows them.
    @SuppressLint("ClickableViewAccessibility")
    private void Game_Information_Layout() {
        try {
            View tictactoe_board = inflater.inflate(R.layout.tictactoe_board, null);

            bingo_iv = new ImageView[9];
            dist_tv = new TextView[9];

            for (int i = 0; i < bingo_iv.length; i++) {
                int resID = getResources().getIdentifier("bingo_" + (i+1), "id", getPackageName());
                bingo_iv[i] = tictactoe_board.findViewById(resID);

                int resID1 = getResources().getIdentifier("dist_tv_" + (i+1), "id", getPackageName());
                dist_tv[i] = tictactoe_board.findViewById(resID1);
                fontutil.setFontSize(dist_tv[i], 40);
                dist_tv[i].setTextColor(Color.WHITE);
                dist_tv[i].setShadowLayer(8, 0, 0, Color.BLACK);
                dist_tv[i].setVisibility(View.GONE);

                // Debug tap on a cell acts like a shot landing there. It counts a shot for the
                // current player and runs the normal Check_Game_Result path, which ends in
                // Play_Next.
                if (myapp.sm_t800) {
                    bingo_iv[i].setTag(i);
                    bingo_iv[i].setOnClickListener(new OnSingleClickListener() {
                        @Override
                        public void onSingleClick(View v) {
                            int index = (int)v.getTag();
                            next_player_tv.setVisibility(View.GONE);
                            myapp.player.get(cur_player).shot++;
                            Check_Game_Result(index);
                        }
                    });
                }
            }

            RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            game_information_rl.addView(tictactoe_board, parms);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Creates exactly one ready prompt. For "zh" it is a text view announced by TTS. For other
    // languages it is an image popup sized to 40% of screen width with the image's aspect ratio,
    // 20% of screen height from the top. Both are added hidden.
    private void Ready_Layout() {
        try {
            if (myapp.locale.getLanguage().equals("zh")) {
                ready_tv = new TextView(getApplicationContext());
                ready_tv.setText(getString(R.string.Ready));
                fontutil.setFontSize(ready_tv, 82);
                ready_tv.setTextColor(Color.YELLOW);
                ready_tv.setShadowLayer(8, 0, 0, Color.BLACK);

                RelativeLayout.LayoutParams parms = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                parms.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                parms.setMargins(0, (int) (myapp.height * 0.3), 0, 0);
                ready_tv.setLayoutParams(parms);

                information_rl.addView(ready_tv);
                ready_tv.setVisibility(View.GONE);
            }
            else {
                BitmapFactory.Options options_loadingbar = new BitmapFactory.Options();
                options_loadingbar.inJustDecodeBounds = true;
                BitmapFactory.decodeResource(getResources(), R.drawable.text_popup_get_ready, options_loadingbar);
                int loadingbar_width = (int) (myapp.width * 0.4);
                int loadingbar_height = (int) (loadingbar_width * ((float) options_loadingbar.outHeight / options_loadingbar.outWidth));

                ready_rl = new RelativeLayout(getApplicationContext());
                ready_rl.setBackgroundResource(R.drawable.text_popup_get_ready);

                RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(loadingbar_width, loadingbar_height);
                params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
                params.setMargins(0, (int) (myapp.height * 0.2), 0, 0);
                ready_rl.setLayoutParams(params);

                information_rl.addView(ready_rl);

                ready_rl.setVisibility(View.GONE);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Builds the blinking "set the ball" prompt at the bottom centre, 35% of screen width by 20%
    // of height. blink_anim is also reused for the whole prompt view in set_CurrentPlayer and
    // getReadyOFF2.
    private void set_Ball_Layout() {
        try {
            ballready_view = inflater.inflate(R.layout.readyball_layout, null);

            TextView set_ball_tv = ballready_view.findViewById(R.id.set_ball_tv);
            fontutil.setFontSize(set_ball_tv, 32);
            set_ball_tv.setTextColor(Color.WHITE);
            set_ball_tv.setShadowLayer(1, 0, 0, Color.BLACK);

            if (myapp.sm_t800) {
                set_ball_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Debug tap: pretends the ball was set, which shows the ready prompt, then
                        // two seconds later clears the flag and returns to the blinking prompt
                        // through getReadyOFF2(true).
                        myapp.Ball_Ready = true;
                        getReady2("set_ball_tv");

                        new CountDownTimer(2000, 2000) {
                            @Override
                            public void onTick(long l) {

                            }

                            @Override
                            public void onFinish() {
                                myapp.Ball_Ready = false;
                                getReadyOFF2(true);
                            }
                        }.start();
                    }
                });
            }

            // The fade runs from 30% to full opacity over one second, starting 100 ms late and
            // repeating without end until clearAnimation is called.
            blink_anim = new AlphaAnimation(0.3f, 1.0f);
            blink_anim.setDuration(1000);
            blink_anim.setStartOffset(100);
            blink_anim.setRepeatMode(Animation.RESTART);
            blink_anim.setRepeatCount(Animation.INFINITE);

            set_ball_tv.startAnimation(blink_anim);

            int w = (int)(myapp.width * 0.35);
            int h = (int)(myapp.height * 0.2);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(w, h);
            params.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
            params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            params.bottomMargin = (int)(myapp.height * 0.01);
            information_rl.addView(ballready_view, params);

            ballready_view.setVisibility(View.GONE);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Builds the options panel shown before each new match: start button, player list, reset
    // position, club and lie labels, distance with unit toggle, mini-map, shot-limit spinner and
    // description. The add and remove player buttons are hidden, so the player count is whatever
    // myapp.player already holds.
    private void Game_Option_Layout() {
        try {
            game_option_rl = gui_view.findViewById(R.id.game_option_rl);
            game_option_rl.setOnClickListener(null);

            View bingo_game_setting = inflater.inflate(R.layout.bingo_game_setting, null);

            TextView modetitle_tv = bingo_game_setting.findViewById(R.id.modetitle_tv);
            fontutil.setFontSize(modetitle_tv, 32);
            modetitle_tv.setText(getString(R.string.bingo_game));

            TextView course_title = bingo_game_setting.findViewById(R.id.course_title);
            fontutil.setFontSize(course_title, 30);

            g_start_iv = bingo_game_setting.findViewById(R.id.g_start_iv);
            util.setresource_GameStart(g_start_iv);

            RelativeLayout gamestart_rl = bingo_game_setting.findViewById(R.id.play_rl);
            gamestart_rl.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            util.setresource_GameStartOn(g_start_iv);
                        }
                    });

                    // Before starting, each player's marker image is chosen by type and ID. The
                    // 250 ms delay lets the pressed-button image show before Game_Start hides the
                    // panel.
                    for (int i = 0; i < myapp.player.size(); i++) {
                        if (myapp.player.get(i).type == 0) myapp.player.get(i).mark_img = ballID[myapp.player.get(i).ID];
                        else myapp.player.get(i).mark_img = ai_ID[myapp.player.get(i).ID];
                    }
                    game_player_adapter.setList(myapp.player);

                    new CountDownTimer(250, 250) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            Game_Start();
                        }
                    }.start();
                }
            });

            TextView player_title_tv = bingo_game_setting.findViewById(R.id.player_title);
            fontutil.setFontSize(player_title_tv, 30);

            ListView player_lv = bingo_game_setting.findViewById(R.id.player_lv);
            player_adapter = new Option_PlayerAdapter(this, myapp.player);
            player_lv.setAdapter(player_adapter);

            ImageView plus_player_ibt = bingo_game_setting.findViewById(R.id.plus_player_ibt);
            plus_player_ibt.setVisibility(View.GONE);

            ImageView minus_player_ibt = bingo_game_setting.findViewById(R.id.minus_player_ibt);
            minus_player_ibt.setVisibility(View.GONE);

            TextView Copyright_tv = bingo_game_setting.findViewById(R.id.copyright_tv);
            fontutil.setFontSize(Copyright_tv, 18);

            RelativeLayout game_setting_rl = bingo_game_setting.findViewById(R.id.game_setting_rl);
            View tic_tac_toe_setting = inflater.inflate(R.layout.tic_tac_toe_setting_layout, null);

            TextView step1_tv = tic_tac_toe_setting.findViewById(R.id.step_1_tv);
            fontutil.setFontSize(step1_tv, 26);

            TextView reset_pos_tv = tic_tac_toe_setting.findViewById(R.id.reset_pos_tv);
            fontutil.setFontSize(reset_pos_tv, 26);
            reset_pos_tv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    Reset_Default_Position();
                }
            });

            golfclub_tv = tic_tac_toe_setting.findViewById(R.id.golfclub_tv);
            fontutil.setFontSize(golfclub_tv, 26);
            if (myapp.hit_area.equals("Green")) golfclub_tv.setText(getString(R.string.Putting));
            else golfclub_tv.setText(getString(R.string.Approach));

            setting_distance_tv = tic_tac_toe_setting.findViewById(R.id.distance_tv);
            fontutil.setFontSize(setting_distance_tv, 26);
            setting_distance_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myapp.use_meter_unit = !myapp.use_meter_unit;
                    SharedPreferences pref = getSharedPreferences("Use_Distance_Unit", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = pref.edit();
                    editor.putBoolean("use_meter_unit", myapp.use_meter_unit);
                    editor.apply();

                    ReDraw_Unit();
                }
            });

            hitarea_tv = tic_tac_toe_setting.findViewById(R.id.hitarea_tv);
            fontutil.setFontSize(hitarea_tv, 26);
            if (myapp.locale.getLanguage().equals("zh")) hitarea_tv.setText(util.getHitArea_zh(this, myapp.hit_area));
            else hitarea_tv.setText(myapp.hit_area);

            TextView step3_tv = tic_tac_toe_setting.findViewById(R.id.step_3_tv);
            fontutil.setFontSize(step3_tv, 26);

            RelativeLayout setting_topview_area = tic_tac_toe_setting.findViewById(R.id.setting_topview_area);
            Option_TopView_Layout(setting_topview_area);

            TextView sel_shot_tv = tic_tac_toe_setting.findViewById(R.id.sel_shot_tv);
            fontutil.setFontSize(sel_shot_tv, 24);

            ArrayList<String> list = new ArrayList<>();
            list.add("9");
            list.add("12");
            list.add("15");
            list.add("18");
            list.add("36");

            // Rows are single-line and use the app's font size, both closed and in the dropdown.
            // The list values are shot limits, parsed back to int in onItemSelected.
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_dropdown_item, list) {
                public View getView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    ((TextView) v).setSingleLine();
                    fontutil.setFontSize(((TextView) v), 24);

                    return v;
                }

                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);

                    ((TextView) v).setSingleLine();
                    fontutil.setFontSize(((TextView) v), 24);

                    return v;
                }
            };

            Spinner shot_spinner = tic_tac_toe_setting.findViewById(R.id.shot_spinner);
            shot_spinner.setAdapter(adapter);
            shot_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // For example, choosing "12" sets hit_limite to 12, and check_NextPlayer then
                    // ends the match once player index 1 has taken 12 shots. The game counter
                    // label is refreshed with it.
                    hit_limite = Integer.parseInt(parent.getItemAtPosition(position).toString());
                    String gtext = util.ordinal(game_num_count + 1) + " " + getString(R.string.game_str);
                    game_num_tv.setText(gtext);
                    if (myapp.sm_t800) System.out.println("hit_limite: " + hit_limite);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            TextView game_desc_tv = tic_tac_toe_setting.findViewById(R.id.game_desc_tv);
            fontutil.setFontSize(game_desc_tv, 24);
            game_desc_tv.setText(getString(R.string.tictactoe_game_desc));

            game_setting_rl.addView(tic_tac_toe_setting);

            game_option_rl.addView(bingo_game_setting);
            game_option_rl.setVisibility(View.VISIBLE);
            util.Debug_print("Show Game Option View ---------");
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Reloads the course's default positions from the asset
    // "<course_folder>/<golf_course>/<golf_course>_high.json", keeping the current position when
    // the file cannot be read. It resets every player to the tee, sets the mode from the putting
    // flag, deletes any saved custom position and has the renderer rebuild the board.
    private void Reset_Default_Position() {
        try {
            String sub_dir = myapp.golf_course + File.separator + myapp.golf_course + "_high.json";
            util.Debug_print("Reset_Default_Position: " + sub_dir);
            String json = util.loadJSONFromAsset(getApplicationContext(), myapp.course_folder + File.separator + sub_dir);
            if (json != null) myapp.position = new Gson().fromJson(json, Position.class);

            Set_Course course_obj = new Set_Course(getApplicationContext());
            course_obj.set_course();

            myapp.cur_pos = myapp.hit_pos;
            myapp.distance = util.getDistance(myapp.hole_pos, myapp.cur_pos);

            // hole_gap is the y offset from the ball to the hole. set_CurrentPlayer recomputes it
            // per player in the same way.
            myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
            myapp.move_hole = true;

            // New Vector2 and Vector3 copies are made so that later changes to hole_pt or hole_pos
            // do not alter the saved hole2 values written by Save_Game_Position.
            myapp.hole2_pt = new Vector2(myapp.hole_pt);
            myapp.hole2_pos = new Vector3(myapp.hole_pos);

            for (int i = 0; i < myapp.player.size(); i++) {
                myapp.player.get(i).to_hole = myapp.distance;
                myapp.player.get(i).hit_pos = myapp.hit_pos;
                myapp.player.get(i).cur_pos = myapp.cur_pos;

                myapp.player.get(i).hit_area = myapp.hit_area;
            }

            if (myapp.chipperwa_putting) {
                myapp.hit_mode = "Putting";
                myapp.hit_area = "Green";
            }
            else {
                myapp.hit_mode = "Approach";
                myapp.hit_area = "Fair";
            }

            // The saved row is deleted and change_position cleared before rebuilding, so the next
            // resetBallPosistion does not save the default position again.
            Delete_Game_Position();

            myapp.change_position = false;
            mRenderer.make_Bingo_Board();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // setImageBitmap is posted so it runs on the UI thread after the view has been attached. By
    // then myapp.top_bitmap, mRenderer and setting_distance_tv have all been set.
    private void Option_TopView_Layout(RelativeLayout setting_topview_area) {
        try {
            RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            option_topView = new GameOption_Top_View(getApplicationContext());
            option_topView.post(new Runnable() {
                @Override
                public void run() {
                    option_topView.setImageBitmap(myapp.top_bitmap, mRenderer, setting_distance_tv);
                }
            });

            option_topView.setLayoutParams(params2);
            setting_topview_area.addView(option_topView, params2);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Switches from the options panel to play. back_pressed is cleared so the turn chain runs, the
    // panel is hidden, the field rectangle and mini-map are set for the "Game_NearPin" view, and
    // Start_Golf begins the first turn.
    private void Game_Start() {
        try {
            util.Debug_print(" ");
            util.Debug_print(" ");
            util.Debug_print("Tictactoe Game_Start");

            back_pressed = false;

            show_option = false;
            game_option_rl.setVisibility(View.GONE);

            mRenderer.set_Ball_Ready();

            myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "Game_NearPin");
            topView_setLayoutParams();
            topView.setImageBitmap("Game_NearPin", myapp.top_bitmap, mRenderer, distance_tv);

            Start_Golf();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Shows the loading screen with a progress bar whose thumb is a cart image sized to 8% of
    // screen height. For example, height 1080 gives 86, and a 200x100 image then gives a width of
    // 172. LoadingProgress moves the bar and close_LoadingLayout removes it.
    private void Loading_Layout() {
        try {
            loading_rl = gui_view.findViewById(R.id.loading_rl);

            View loading_layout = inflater.inflate(R.layout.loading_layout, null);

            loading_bar = loading_layout.findViewById(R.id.loading_bar);
            loading_bar.getProgressDrawable().setColorFilter(0xFF1D7709, PorterDuff.Mode.SRC_IN);

            Bitmap org_bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.golf_cart);
            int h_bitmap = (int)(myapp.height * 0.08);
            float scale = (float)org_bitmap.getWidth() / org_bitmap.getHeight();
            int w_bitmap = (int)(h_bitmap * scale);
            Bitmap bitmap = Bitmap.createScaledBitmap(org_bitmap, w_bitmap, h_bitmap, true);
            Drawable mThumb = new BitmapDrawable(getResources(), bitmap);
            mThumb.setBounds(0, 0, mThumb.getIntrinsicWidth(), mThumb.getIntrinsicHeight());

            loading_bar.setThumb(mThumb);
            loading_bar.setThumbOffset(0);
            loading_bar.setOnTouchListener(null);

            loagingbg_left = loading_layout.findViewById(R.id.loagingbg_left);
            loagingbg_right = loading_layout.findViewById(R.id.loagingbg_right);

            loading_rl.addView(loading_layout);
            loading_rl.setVisibility(View.VISIBLE);
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    // Runs from LoadingDone. Both background halves and the bar slide out, and only when the bar's
    // animation ends is the loading container emptied and hidden.
    private void close_LoadingLayout() {
        try {
            option_topView.setCurrentPlayer(0);

            Animation a1 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_out);
            loagingbg_left.startAnimation(a1);

            Animation a2 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_out);
            loagingbg_right.startAnimation(a2);

            Animation a3 = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_bottom_out);
            loading_bar.startAnimation(a3);
            a3.setAnimationListener(new Animation.AnimationListener(){
                @Override
                public void onAnimationStart(Animation arg0) {
                }
                @Override
                public void onAnimationRepeat(Animation arg0) {
                }
                @Override
                public void onAnimationEnd(Animation arg0) {
                    loagingbg_left.setVisibility(View.GONE);
                    loagingbg_right.setVisibility(View.GONE);
                    loading_bar.setVisibility(View.GONE);

                    loading_rl.removeAllViews();
                    loading_rl.setVisibility(View.GONE);
                }
            });
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    // Marks loading done, which unlocks getReady2 and the AI branch in set_CurrentPlayer, then
    // starts the first turn. The loading container is cleared here too, in case
    // close_LoadingLayout's animation has not ended yet.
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
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Runs after a swing has been analysed successfully. It hides any ready prompt and then
    // launches the ball.
    private void getMessage2() {
        try {
            if (myapp.locale.getLanguage().equals("zh")) {
                if (ready_tv.getVisibility() == View.VISIBLE) ready_tv.setVisibility(View.GONE);
            }
            else {
                if (ready_rl.getVisibility() == View.VISIBLE) ready_rl.setVisibility(View.GONE);
            }
            if (ballready_view.getVisibility() == View.VISIBLE) {
                ballready_view.clearAnimation();
                ballready_view.setVisibility(View.GONE);
            }

            Hit_the_Ball();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Ready flags are cleared before HittheBall so that a ready signal arriving while the ball
    // flies cannot arm another shot.
    private void Hit_the_Ball() {
        try {
            if (next_player_tv.getVisibility() == View.VISIBLE) next_player_tv.setVisibility(View.GONE);

            ready_play = false;
            myapp.Ball_Ready = false;

            mRenderer.set_Ball_Ready();
            contourView1.set_Ball_Ready();
            mRenderer.HittheBall();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Returns the current human player from "ready" to "set the ball". It only acts while loading
    // is done and no ball is in flight, and never after the hole is finished. With sound false it
    // just hides the ready popup. With sound true it also shows the blinking prompt, plays the cue
    // and disarms ready_play.
    private void getReadyOFF2(boolean sound) {
        if (myapp.finish_hole) return;

        if ((myapp.player.get(cur_player).type == 0) && (myapp.dae_loading_done) && (!mRenderer.isPlaying)) {
            try {
                if (myapp.locale.getLanguage().equals("zh")) {
                    if (ready_tv.getVisibility() == View.VISIBLE) ready_tv.setVisibility(View.GONE);
                }
                else {
                    if (ready_rl.getVisibility() == View.VISIBLE) ready_rl.setVisibility(View.GONE);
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
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    // Shows the ready prompt once the ball is set. It returns for AI players, before loading is
    // done or while a ball flies. ready_play makes it act only once per arming, and the options
    // panel must be closed. The "zh" locale announces by TTS and others by sound file.
    private void getReady2(String sorce) {
        try {
            if (myapp.player.get(cur_player).type != 0) return;

            if (!myapp.dae_loading_done || mRenderer.isPlaying) return;

            mRenderer.set_Ball_Ready();

            if (!ready_play && myapp.Ball_Ready && !show_option) {
                if (next_player_tv.getVisibility() == View.VISIBLE) next_player_tv.setVisibility(View.GONE);
                ready_play = true;

                ballready_view.clearAnimation();
                ballready_view.setVisibility(View.GONE);

                if (myapp.locale.getLanguage().equals("zh")) {
                    ready_tv.setVisibility(View.VISIBLE);

                    play_TTS(R.string.Ready);
                }
                else {
                    ready_rl.setVisibility(View.VISIBLE);

                    play_Mp3(R.raw.areyouready);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Decides what follows a shot: the next turn or game over. With a shot limit and no line
    // complete, the result is settled only after player index 1 has reached the limit. More owned
    // cells wins. For example, red 5 against blue 4 gives red. On equal counts it is a draw when
    // no line is open or all eight are, and otherwise get_Winner_Point breaks the tie.
    private void check_NextPlayer() {
        try {
            if (back_pressed) return;

            game_winner = check_Win_Game();
            if (myapp.sm_t800) {
                System.out.println("winner: " + game_winner + " " + myapp.player.get(1).shot);
            }
            if (hit_limite != -1 && game_winner == -1) {
                if (myapp.player.get(1).shot >= hit_limite) {
                    if (game_winner == -1) {
                        if (red_assign.size() > blue_assign.size()) game_winner = red_team;
                        else {
                            if (red_assign.size() < blue_assign.size()) game_winner = blue_team;
                            else {
                                // 2: draw
                                if (same_game == 0 || same_game == win_number.length) game_winner = 2;
                                else get_Winner_Point(0);
                            }
                        }
                    }

                    // Game_Over runs after one second, through idle_timer so that a back press in
                    // between can cancel it.
                    idle_timer = new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }
                        @Override
                        public void onFinish() {
                            Game_Over(game_winner);
                        }
                    }.start();
                }
                else {
                    // Turns rotate through the player list modulo its size. For example, with two
                    // players index 1 goes back to 0.
                    cur_player++;
                    cur_player %= myapp.player.size();

                    set_CurrentPlayer();
                }
            }
            else {
                if (game_winner == -1) {
                    cur_player++;
                    cur_player %= myapp.player.size();

                    set_CurrentPlayer();
                }
                else {
                    idle_timer = new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long millisUntilFinished) {

                        }

                        @Override
                        public void onFinish() {
                            Game_Over(game_winner);
                        }
                    }.start();
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Breaks a tie on cell count. Each of the nine cells gets a distinct random value from 1 to 9,
    // shown on the board, and each side scores the sum over its own cells. For example, red on
    // cells {0,4} with values 7 and 2 scores 9. On equal sums it draws again by calling itself,
    // and slot_count only counts the draws for logging.
    private void get_Winner_Point(final int slot_count) {
        int[] random_count = randomCount(dist_tv.length);

        for (int i = 0; i < dist_tv.length; i++) {
            dist_tv[i].setText(random_count[i] + "");
            if (dist_tv[i].getVisibility() == View.GONE) dist_tv[i].setVisibility(View.VISIBLE);
        }

        int red_point = 0, blue_point = 0;
        for (int i = 0; i < red_assign.size(); i++) red_point += random_count[red_assign.get(i)];
        for (int i = 0; i < blue_assign.size(); i++) blue_point += random_count[blue_assign.get(i)];

        if (myapp.sm_t800) {
            System.out.println("slot_count: " + slot_count);
            System.out.println("red_point: " + red_point + " blue_point: " + blue_point);
        }
        
        if (red_point > blue_point) game_winner = red_team;
        else {
            if (red_point < blue_point) game_winner = blue_team;
            else get_Winner_Point(slot_count + 1);
        }
    }
    // picks num distinct values out of 1..9 in random order
    private int[] randomCount(int num) {
        int arr[] = new int[num];

        // count is the number of values not yet used. a[0..count-1] holds them, so num must not
        // exceed 9, the size of a.
        int count = num;

        int a[] = {1, 2, 3, 4, 5, 6, 7, 8, 9};
        int pos;
        for (int i = 0; i < num; i++) {
            pos = (int)(Math.random() * count);

            arr[i] = a[pos];
            // The chosen slot is overwritten with the last unused value and count shrinks, so no
            // value repeats. For example, with count 9 and pos 3 the pick is 4, a[3] becomes 9 and
            // count becomes 8.
            a[pos] = a[--count];
        }

        return arr;
    }
    // Starts the turn for cur_player. The player's lie and ball position are copied into the
    // shared myapp fields that the renderer and util read, then the renderer, mini-map, contour
    // and text are updated. Once loading is done, an AI player not yet holed and not on the green
    // gets an automatic shot. Anyone else gets the set-ball and ready prompts. It does nothing
    // after a back press.
    private void set_CurrentPlayer() {
        try {
            if (back_pressed) return;

            try {
                util.Debug_print(" ");
                util.Debug_print("Game_TicTacToe set_CurrentPlayer:  " + cur_player + " " + myapp.player.get(cur_player).name + " ID: " + myapp.player.get(cur_player).ID);
                util.Debug_print("myapp.hit_area: " + myapp.hit_area + " myapp.cur_pos: " + myapp.cur_pos);
                util.Debug_print(" ");
            }
            catch(Exception e) {
                e.printStackTrace();
            }

            myapp.hit_area = myapp.player.get(cur_player).hit_area;
            myapp.cur_pos = myapp.player.get(cur_player).cur_pos;
            // hole_gap must follow the current player's own ball, because players' balls rest at
            // different places. For example, a hole y of 50 and a ball y of 20 give a gap of 30.
            myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
            
            mRenderer.find_edge(myapp.hit_area);

            Draw_Slop_Line();
            
            if (!show_option) topView.setCurrentPlayer(cur_player);

            mRenderer.set_CurrentPlayer(cur_player);

            ReDraw_Unit();

            if (myapp.dae_loading_done) {
                // type 1: AI player
                if ((myapp.player.get(cur_player).type == 1) && (myapp.player.get(cur_player).to_hole != 0.0f) && (!myapp.player.get(cur_player).hit_area.equals("Green"))) set_AIPlayer_Position();
                else {
                    // The blinking prompt only shows when the ball is not set yet. getReady2 then
                    // switches to the ready prompt straight away if it is.
                    if (!myapp.Ball_Ready) {
                        ballready_view.startAnimation(blink_anim);
                        ballready_view.setVisibility(View.VISIBLE);
                    }

                    getReady2("set_CurrentPlayer");
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Posted to the UI thread because set_CurrentPlayer can be reached from renderer and timer
    // callbacks.
    private void Draw_Slop_Line() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    contourView1.Draw_Slop(cur_player);
                    contourView1.setCurrentPlayer();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns true when either side already owns the cell. Both lists are scanned, so the result
    // does not depend on whose turn it is.
    private boolean check_assigned_position(int position) {
        boolean exist = false;
        
        for (int i = 0; i < red_assign.size(); i++) {
            if (position == red_assign.get(i)) {
                exist = true;
                break;
            }
        }
        for (int i = 0; i < blue_assign.size(); i++) {
            if (position == blue_assign.get(i)) {
                exist = true;
                break;
            }
        }
        
        return exist;
    }
    // result_same entry -1 marks a line already holding both marks
    private int check_Win_Game() {
        int result = -1;

        // Lines are only checked once player index 0 has taken at least three shots, since before
        // that no side can own three cells. same_game is only recomputed inside this block as
        // well.
        if (myapp.player.get(0).shot >= 3) {
            for (int i = 0; i < result_bingo.size(); i++) {
                // A line marked -1 can no longer be won by either side, so it is skipped. The mark
                // is never undone until Init_Bingo_Result.
                if (result_same.get(i) == -1) continue;

                int red_count = 0, blue_count = 0;
                for (int j = 0; j < 3; j++) {
                    if (1 == result_bingo.get(i).get(j)) red_count++;
                    if (2 == result_bingo.get(i).get(j)) blue_count++;
                }

                if (red_count == 3) {
                    result = red_team;
                    break;
                }
                if (blue_count == 3) {
                    result = blue_team;
                    break;
                }

                // For example, a line holding [1,2,0] is marked -1, and same_game then counts one
                // open line fewer.
                if (red_count > 0 && blue_count > 0) result_same.set(i, -1);
            }

            same_game = 0;
            for (int i = 0; i < result_same.size(); i++) {
                if (result_same.get(i) != -1) same_game += 1;
            }

            if (myapp.sm_t800) {
                for (int i = 0; i < result_bingo.size(); i++) {
                    if (result_same.get(i) != -1) System.out.println(i + " " + win_arr.get(i).toString() + " " + result_bingo.get(i).toString() + " " + result_same.get(i).toString());
                }
                System.out.println(" ");
            }
        }

        return result;
    }
    private void Check_Game_Result(int bingo_position) {
        try {
            if (!check_assigned_position(bingo_position)) {
                myapp.bingo.add(bingo_position);

                if (myapp.player.get(cur_player).ID == 1) {
                    bingo_iv[bingo_position].setImageResource(R.drawable.x_mark);
                    red_assign.add(bingo_position);
                    // The owned list is kept sorted ascending before the renderer receives it.
                    Collections.sort(red_assign, compare);
                    mRenderer.bingo_board20.set_redTeam(red_assign);

                    for (int i = 0; i < win_number.length; i++) {
                        for (int j = 0; j < win_number[i].length; j++) {
                            if (bingo_position == win_number[i][j]) result_bingo.get(i).set(j, 1);
                        }
                    }
                }
                else {
                    bingo_iv[bingo_position].setImageResource(R.drawable.o_mark);
                    blue_assign.add(bingo_position);
                    Collections.sort(blue_assign, compare);
                    mRenderer.bingo_board20.set_blueTeam(blue_assign);

                    for (int i = 0; i < win_number.length; i++) {
                        for (int j = 0; j < win_number[i].length; j++) {
                            if (bingo_position == win_number[i][j]) result_bingo.get(i).set(j, 2);
                        }
                    }
                }
            }
            else util.Debug_print("Already assigned position: " + bingo_position);

            Play_Next();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Gives plain ascending order for Integer cell numbers.
    private final Comparator<Integer> compare = new Comparator<Integer>() {
        public int compare(Integer a, Integer b) {
            return a.compareTo(b);
        }
    };

    // Shows the result dialog for a winner index, or 2 for a draw. A value of -1 is ignored. The
    // render thread is paused while the dialog is up and resumed on either choice. Exit goes
    // through onBackPressed, which returns to the options panel. Retry starts the next game with
    // Game_Init.
    private void Game_Over(final int winner) {
        if (winner == -1) return;

        try {
            GameOver_TicTacToe gameover_dialog = new GameOver_TicTacToe(this, winner);
            gameover_dialog.setCancelable(false);
            gameover_dialog.setOnGameOverListnerListner(new GameOver_TicTacToe.GameOverListner() {
                @Override
                public void Game_Over() {
                    if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();
                    gameover_dialog.dismiss();

                    onBackPressed();
                }
                @Override
                public void Retry_Game() {
                    if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();
                    gameover_dialog.dismiss();

                    Game_Init(winner);
                }
            });

            // The dialog window is sized after creation to half the screen in each dimension and
            // centred.
            Window window = gameover_dialog.getWindow();
            int width = (int) (myapp.width * 0.5f);
            int height = (int) (myapp.height * 0.5f);
            window.setLayout(width, height);
            window.setGravity(Gravity.CENTER);

            gameover_dialog.show();

            if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.pauseThread();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Starts the next game of the same match. Every player's per-game values are cleared. When
    // index 0 won, that player gains a point and moves to the end of the list, so the other player
    // starts next. When index 1 won, only that player gains a point, and a draw changes neither
    // score nor order. Board, marks and line state are cleared, and play resumes from index 0.
    private void Game_Init(int winner) {
        try {
            game_num_count++;

            String gtext = util.ordinal(game_num_count + 1) + " " + getString(R.string.game_str);
            game_num_tv.setText(gtext);

            for (int i = 0; i < myapp.player.size(); i++) {
                myapp.player.get(i).shot = 0;
                myapp.player.get(i).to_hole = myapp.distance;
                myapp.player.get(i).hit_pos = myapp.hit_pos;
                myapp.player.get(i).cur_pos = myapp.hit_pos;
                myapp.player.get(i).land_area = "";
                myapp.player.get(i).score = 0;
            }

            if (winner == 0) {
                myapp.player.get(0).ttl_score++;

                // For example, with [A(ID 1), B(ID 2)] and A winning, the list becomes [B, A]. The
                // first player's ID is now 2, so blue_team becomes 0 and red_team 1.
                Golf_Player temp = myapp.player.get(0);
                myapp.player.remove(0);
                myapp.player.add(temp);

                game_player_adapter.setList(myapp.player);

                int ID = myapp.player.get(0).ID;
                if (ID == 1)  {
                    red_team = 0;
                    blue_team = 1;
                }
                if (ID == 2) {
                    blue_team = 0;
                    red_team = 1;
                }
            }
            else if (winner == 1) myapp.player.get(1).ttl_score++;

            for (int i = 0; i < bingo_iv.length; i++) {
                bingo_iv[i].setImageResource(android.R.color.transparent);
                dist_tv[i].setVisibility(View.GONE);
            }

            // New lists replace the cleared ones, and the renderer is handed each fresh empty list
            // so its board shows no marks.
            red_assign.clear();
            red_assign = new ArrayList<>();
            mRenderer.bingo_board20.set_redTeam(red_assign);

            blue_assign.clear();
            blue_assign = new ArrayList<>();
            mRenderer.bingo_board20.set_blueTeam(blue_assign);

            Init_Bingo_Result();

            cur_player = 0;
            game_player_adapter.set_CurrentPlayer(cur_player);

            set_CurrentPlayer();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Full reset back to the options screen. Unlike Game_Init it also zeroes ttl_score,
    // game_num_count and player types, and maps red and blue to the current player order.
    @SuppressLint("SetTextI18n")
    private void Game_ReStart() {
        try {
            game_num_count = 0;
            String gtext = util.ordinal(game_num_count + 1) + " " + getString(R.string.game_str);
            game_num_tv.setText(gtext);

            for (int i = 0; i < myapp.player.size(); i++) {
                // Every player is set back to human here, so the type test on the next line always
                // takes the ball-image branch.
                myapp.player.get(i).type = 0;
                if (myapp.player.get(i).type == 0) myapp.player.get(i).mark_img = ballID[myapp.player.get(i).ID];
                else myapp.player.get(i).mark_img = ai_ID[myapp.player.get(i).ID];

                myapp.player.get(i).shot = 0;
                myapp.player.get(i).to_hole = myapp.distance;
                myapp.player.get(i).hit_pos = myapp.hit_pos;
                myapp.player.get(i).cur_pos = myapp.hit_pos;
                myapp.player.get(i).land_area = "";
                myapp.player.get(i).score = 0;
                myapp.player.get(i).ttl_score = 0;
            }
            player_adapter.notifyDataSetChanged();

            // Red and blue follow the first player's ID. ID 2 first means index 0 plays blue.
            red_team = 0;
            blue_team = 1;
            if (myapp.player.get(0).ID == 2) {
                blue_team = 0;
                red_team = 1;
            }

            for (int i = 0; i < bingo_iv.length; i++) {
                bingo_iv[i].setImageResource(android.R.color.transparent);
                dist_tv[i].setVisibility(View.GONE);
            }

            red_assign.clear();
            red_assign = new ArrayList<>();
            mRenderer.bingo_board20.set_redTeam(red_assign);

            blue_assign.clear();
            blue_assign = new ArrayList<>();
            mRenderer.bingo_board20.set_blueTeam(blue_assign);

            Init_Bingo_Result();

            player_adapter.notifyDataSetChanged();

            cur_player = 0;
            game_player_adapter.set_CurrentPlayer(cur_player);

            util.setresource_GameStart(g_start_iv);

            game_option_rl.setVisibility(View.VISIBLE);
            util.Debug_print("Show Game Option View ---------");
            show_option = true;

            if (myapp.use_meter_unit) setting_distance_tv.setText(fmt_1.format(myapp.player.get(0).to_hole) + "m");
            else setting_distance_tv.setText(fmt_1.format(util.meter2yard(myapp.player.get(0).to_hole)) + "y");

            option_topView.setCurrentPlayer(cur_player);
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Saves the current tee and hole as JSON in a per-mode database, one file for putting and one
    // for approach, keyed by course and hole. It also tells the device which mode to use. When
    // getUserPosition returns no cursor a row is inserted. Otherwise the first row is updated by
    // its column-0 id.
    private void Save_Game_Position() {
        try {
            Game_Position position = new Game_Position();
            position.hit_pos = myapp.hit_pos;
            position.hit_pt = myapp.hit_pt;
            position.hit_area = myapp.player.get(0).hit_area;
            // The hole is taken from hole2_pos and hole2_pt, the copies set by
            // Reset_Default_Position, not from the live hole fields.
            position.hole_pos = myapp.hole2_pos;
            position.hole_pt = myapp.hole2_pt;

            if (myapp.player.get(0).hit_area.equals("Green")) sendMessage("Putting_Mode");
            else sendMessage("Iron_Mode");

            if (myapp.locale.getLanguage().equals("zh")) hitarea_tv.setText(util.getHitArea_zh(this, myapp.hit_area));
            else hitarea_tv.setText(myapp.hit_area);

            String json_str = new Gson().toJson(position);
            util.Debug_print("Save_Game_Position: " + json_str);

            GamePosDBHelper mGamePosDBHelper;
            if (myapp.chipperwa_putting) mGamePosDBHelper = new GamePosDBHelper(getApplicationContext(), "TicTacToePutting_Position.db").open();
            else mGamePosDBHelper = new GamePosDBHelper(getApplicationContext(), "TicTacToe_Position.db").open();

            Cursor psition_cursor = mGamePosDBHelper.getUserPosition(myapp.play_course, myapp.current_hole);

            if (psition_cursor == null) mGamePosDBHelper.insertColumn(myapp.play_course, myapp.current_hole, json_str);
            else {
                psition_cursor.moveToFirst();
                mGamePosDBHelper.updateColumn(psition_cursor.getLong(0), myapp.play_course, myapp.current_hole, json_str);
                psition_cursor.close();
            }
            mGamePosDBHelper.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Removes the saved position for the current course and hole from the same per-mode database,
    // so Reset_Default_Position's defaults apply next time. The helper is closed even when no row
    // exists.
    private void Delete_Game_Position() {
        try {
            GamePosDBHelper mGamePosDBHelper;
            if (myapp.chipperwa_putting) mGamePosDBHelper = new GamePosDBHelper(getApplicationContext(), "TicTacToePutting_Position.db").open();
            else mGamePosDBHelper = new GamePosDBHelper(getApplicationContext(), "TicTacToe_Position.db").open();

            Cursor psition_cursor = mGamePosDBHelper.getUserPosition(myapp.play_course, myapp.current_hole);
            if (psition_cursor != null) {
                psition_cursor.moveToFirst();

                mGamePosDBHelper.deleteColumn(psition_cursor.getLong(0));
                psition_cursor.close();
            }
            mGamePosDBHelper.close();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void set_AIPlayer_Position() {
        try {
            if (back_pressed) return;

            Random rn = new Random();

            // myapp.bingo is sorted only so the debug log below prints the claimed cells in order.
            Collections.sort(myapp.bingo);

            if (myapp.sm_t800) {
                System.out.println("set_AIPlayer_Position: " + cur_player);
                System.out.println("bingo: " + myapp.bingo.toString());
                for (int i = 0; i < result_bingo.size(); i++) {
                    System.out.println(win_arr.get(i).toString() + " " + result_bingo.get(i).toString() + " " + String.valueOf(result_same.get(i)));
                }
            }

            target_index = 0;

            // marks: 1 red, 2 blue, 0 free
            int mark_color = cur_player == 0 ? 2 : 1;
            int pos = -1, count;

            for (int i = 0; i < result_bingo.size(); i++) {
                count = 0;
                if (result_same.get(i) == -1) continue;
                for (int j = 0; j < result_bingo.get(i).size(); j++) {
                    if (result_bingo.get(i).get(j) == mark_color) {
                        count++;
                        // Once count reaches 1, pos already holds this line and the loop after it
                        // stops the scan. Reaching 2 only ends the inner loop earlier.
                        if (count == 2) {
                            pos = i;
                            break;
                        }
                        if (count == 1) pos = i;
                    }
                }
                if (pos != -1) break;
            }

            util.Debug_print("target row: " + pos);
            if (pos != -1) {
                int val = -1;

                for (int i = 0; i < result_bingo.get(pos).size(); i++) {
                    if (result_bingo.get(pos).get(i) == 0) {
                        val = i;
                        break;
                    }
                }

                // If the chosen line has no free slot, val stays -1 and target_index keeps 0.
                if (val != -1) target_index = win_arr.get(pos).get(val);
            }
            else {
                target_index = rn.nextInt(8);
            }
            
            util.Debug_print("target_index: " + target_index);

            // Each one-second tick hides the name banner again. The shot is marked as AI before
            // hitting, and the timer is kept in ai_shot_timer so onBackPressed can cancel it.
            ai_shot_timer = new CountDownTimer(3000, 1000) {
                @Override
                public void onTick(long l) {
                    next_player_tv.setVisibility(View.GONE);

                }

                @Override
                public void onFinish() {
                    if (!back_pressed) {
                        mRenderer.set_AI_Shot(true, "Game_TicTacToe Play_AI_Pro");
                        mRenderer.HittheBall();
                    }
                }
            }.start();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // These are the pinch-zoom state kept between touch events: finger spacing at the start of the
    // pinch, current spacing, and their ratio.
    private float oldDist, newDist, zoom_scale;
    // GL surface that hosts the renderer and turns renderer events into UI updates. It also owns
    // the GameThread that drives rendering and handles debug touch rotation and zoom.
    private class ClearGLSurfaceView extends GLSurfaceView{
        /**
         * NONE means no gesture, ROTATE is a one-finger drag and ZOOM is a two-finger pinch.
         */
        private final int NONE = 0, ROTATE = 1, ZOOM = 2;
        private int mode = NONE;

        private final Vector2 start = new Vector2(), move = new Vector2();
        /**
         * isRun keeps the render loop going. isWait makes it park after the current frame. Both
         * are written from the UI thread and read by GameThread.
         */
        public boolean isRun, isWait;

        private ClearGLSurfaceView mClearGLSurfaceView;
        private GameThread mGameThread;
        /**
         * Asks for OpenGL ES 2.0 with 8 bits for each of red, green, blue and alpha, a 16-bit
         * depth buffer and no stencil. The renderer is created and installed here, and frames are
         * drawn only when requested, which GameThread does. The thread is built now but only
         * started by LoadingDone.
         */
        public ClearGLSurfaceView(Context context) {
            super(context);

            mClearGLSurfaceView = this;

            setEGLContextClientVersion(2);
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            setPreserveEGLContextOnPause(true);

            mRenderer = new GLES20SurfaceView(getApplicationContext());
            setRenderer(mRenderer);
            setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            mGameThread = new ClearGLSurfaceView.GameThread();

            mRenderer.setOnGLES20SurfaceView2Linstner(new GLES20SurfaceView.GLES20SurfaceView2Linstner() {
                // Once the GL surface exists, the renderer loads the course. Progress comes back
                // through LoadingProgress and completion through LoadingDone.
                @Override
                public void SurfaceCreated_Done() {
                    try {
                        mRenderer.Load_Course_Data();
                    }
                    catch(Exception e) {
                        e.printStackTrace();
                    }
                }
                // Pairs with set_Aim_Degree, which resumes the render thread once the aim has been
                // computed.
                @Override
                public void start_AimPoint() {
                    try {
                        if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.pauseThread();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void Start_Rolling() {

                }
                @Override
                public void Play_SoundEffect(final int sound_index) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                play_Mp3(sound_index);
                            }
                            catch (Exception e) {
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
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // A failed trajectory resumes rendering and restarts the same player's turn
                // through set_CurrentPlayer. No shot is recorded and the turn does not pass.
                @Override
                public void Trajectory_Error() {
                    try {
                        if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    set_CurrentPlayer();

                                    util.debug_print_Toast(Game_TicTacToe.this, "Trajectory_Error!", Toast.LENGTH_SHORT);
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void Hit_the_Ball() {
                    try {
                        if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // After the ball is launched, rendering resumes and the player list refreshes to
                // show updated shot counts. The debug overlay records the sensor timing.
                @Override
                public void hit_the_Ball() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();

                                game_player_adapter.notifyDataSetChanged();

                                if (myapp.show_debug_layout && debugPrint != null) debugPrint.check_sensor_time();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                @Override
                public void Fail_sendMessage() {

                }
                // Rendering is paused while the renderer computes a trajectory ahead of time and
                // resumed when it ends.
                @Override
                public void start_PreTrajectory() {
                    try {
                        if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.pauseThread();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void end_PreTrajectory() {
                    try {
                        if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Rendering is paused while the board is rebuilt (see Reset_Default_Position).
                // When it is done, the loading dialog is dismissed if it is showing.
                @Override
                public void start_make_BingoBoard() {
                    try {
                        if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.pauseThread();
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void end_make_BingoBoard() {
                    try {
                        if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.cancel();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void ball_Flight(final float ball_flight) {
                }
                @Override
                public void ball_Carry(final float ball_carry) {
                }
                // Runs when the ball has been placed back. With the options panel open, it
                // refreshes the setting distance, resets the mini-map to player 0 and saves a
                // moved tee position once. During play it restarts the current turn. The distance
                // is converted to yards once, before formatting, so each label shows the same
                // value.
                @Override
                public void resetBallPosistion() {
                    runOnUiThread(new Runnable() {
                        @SuppressLint("SetTextI18n")
                        @Override
                        public void run() {
                            try {
                                float distance = myapp.distance;
                                if (!myapp.use_meter_unit) distance = util.meter2yard(myapp.distance);

                                if (myapp.use_meter_unit) distance_tv.setText(fmt_1.format(distance) + "m");
                                else distance_tv.setText(fmt_1.format(distance) + "y");

                                if (show_option) {
                                    if (myapp.use_meter_unit) setting_distance_tv.setText(fmt_1.format(distance) + "m");
                                    else setting_distance_tv.setText(fmt_1.format(distance) + "y");

                                    option_topView.setCurrentPlayer(0);

                                    if (myapp.change_position) {
                                        Save_Game_Position();
                                        myapp.change_position = false;
                                    }
                                }
                                else set_CurrentPlayer();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Follows the ball during flight. The 3-D position is mapped to mini-map image
                // coordinates for the top view and passed as is to the contour view, and the
                // distance left is shown with one decimal. For example, 3.456 m shows as "3.5m".
                @Override
                public void ball_Position(Vector3 ball_pos, final float to_hole) {
                    runOnUiThread(new Runnable() {
                        @SuppressLint("DefaultLocale")
                        @Override
                        public void run() {
                            try {
                                Vector2 vec = util.GraphictoImagePos(new Vector3(ball_pos));
                                topView.drawCurrentBall(cur_player, vec);
                                contourView1.drawCurrentBall(cur_player, ball_pos);

                                String tohole_text;
                                if (myapp.use_meter_unit) tohole_text = String.format("%.1fm", to_hole);
                                else tohole_text = String.format("%.1fy", util.meter2yard(to_hole));
                                tohole_tv.setText(tohole_text);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Takes the computed aim, resumes rendering and redraws the text. For an AI player
                // not yet holed this starts another AI shot countdown, besides the one
                // set_CurrentPlayer can start.
                @Override
                public void set_Aim_Degree(final float _aim_degree) {
                    try {
                        if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    aim_degree = _aim_degree;
                                    ReDraw_Unit();

                                    if (myapp.player.get(cur_player).type == 1 && myapp.player.get(cur_player).to_hole != 0) set_AIPlayer_Position();
                                }
                                catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                    catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void set_Rotate(final float rotation) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                }
                // Landing results are ignored while the options panel is visible, so test shots
                // taken from the setup screen do not claim cells.
                @Override
                public void finishHitBall(final User_Hit_Data hitdata) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (show_option) return;

                                util.Debug_print("finishHitBall -----------------------------");
                                finished_HitBall(hitdata);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                @Override
                public void set_Hole_Diff(final String hit_area) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                util.ReDraw_Text_UI(hit_area, distance_tv, myapp.player.get(cur_player).to_hole, aim_degree, tohole_tv);
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // The camera angle is only mirrored onto the mini-map for a player's first shot.
                // After that the mini-map keeps its rotation.
                @Override
                public void LookAtAngle() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (myapp.player.get(cur_player).shot == 0) {
                                    float cam_angle = myapp.cam_angle + myapp.degree_gab;
                                    topView.moveRotate(cam_angle);
                                }
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                @Override
                public void showFPS(final int num) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (myapp.show_debug_layout && debugPrint != null) debugPrint.setFPS(num);
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                @Override
                public void LoadingProgress(final int progress) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (loading_bar != null) loading_bar.setProgress(progress);
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
                // Starts the render loop and removes the loading screen. A Thread can be started
                // only once, so a second LoadingDone would throw IllegalThreadStateException and
                // land in the catch block.
                @Override
                public void LoadingDone(float value) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                mGameThread.start();

                                close_LoadingLayout();
                            }
                            catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            });
        }
        /**
         * Drives rendering for the RENDERMODE_WHEN_DIRTY surface. The constructor sets the shared
         * flags so the loop runs from its first check.
         */
        public class GameThread extends Thread {
            public GameThread() {
                isRun = true;
                isWait = false;
            }
            @Override
            public void run() {
                // Rendering is RENDERMODE_WHEN_DIRTY, so this loop drives the frame rate by
                // requesting a frame about every 10 ms. Pausing parks the thread in wait() after
                // the current frame. clearMemmory clears isRun and wakes the thread at destroy,
                // which ends the loop.
                while (isRun) {
                    try {
                        mClearGLSurfaceView.requestRender();
                        Thread.sleep(10);
                    }
                    catch (InterruptedException e) {
                        e.printStackTrace();
                    }

                    // wait() needs the thread to hold the monitor. isWait is read inside the lock,
                    // so a resume that has notified before this point leaves isWait false and the
                    // loop keeps going.
                    synchronized(this) {
                        if(isWait) {
                            try {
                                wait();
                            }
                            catch(Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }
            /**
             * Sets isWait so the loop parks after its next frame. The notify only matters if the
             * thread is already waiting.
             */
            public void pauseThread() {
                isWait = true;
                synchronized(this) {
                    notify();
                }
            }
            /**
             * Clears isWait and then notifies, so a thread parked in wait() wakes and finds the
             * flag cleared.
             */
            public void resumeThread() {
                isWait = false;
                synchronized(this) {
                    notify();
                }
            }
        }
        /**
         * Debug camera control, active only during play and only when myapp.sm_t800 is set. The
         * event is consumed in every case. One finger rotates by its drag distance times
         * myapp.rotate_scale. A second finger switches to zoom. Lifting a finger commits whichever
         * gesture was active.
         */
        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (show_option) return true;
            if (!myapp.sm_t800) return true;

            // ACTION_MASK strips the pointer-index bits, so ACTION_POINTER_DOWN and
            // ACTION_POINTER_UP match no matter which finger changed.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN:
                    mode = ROTATE;

                    start.x = event.getX();
                    start.y = event.getY();

                    break;

                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_POINTER_UP:
                    if(mode == ROTATE) mRenderer.setRotate();
                    if(mode == ZOOM) mRenderer.setZoom();

                    mode = NONE;
                    break;

                case MotionEvent.ACTION_POINTER_DOWN:
                    mode = ZOOM;
                    oldDist = spacing(event);
                    break;

                case MotionEvent.ACTION_MOVE:
                    if(mode == ZOOM) {
                        newDist = spacing(event);

                        // Zoom changes only after the spacing has moved by more than 10 pixels and
                        // while it exceeds 10, which filters out jitter. For example, spreading
                        // from 200 to 250 pixels sends 0.8.
                        if(Math.abs(newDist - oldDist) > 10f) {
                            if(newDist > 10f) {
                                zoom_scale = oldDist/newDist;
                                mRenderer.moveZoom(zoom_scale);
                            }
                        }
                    }
                    else if(mode == ROTATE) {
                        move.x = (event.getX() - start.x) * myapp.rotate_scale;
                        move.y = (event.getY() - start.y) * myapp.rotate_scale;

                        mRenderer.moveRotate(move);
                    }
                    break;
            }

            return true;
        }
        /**
         * Returns the straight-line distance between the first two pointers. For example, (0,0)
         * and (30,40) give 50. It is called only in ZOOM mode, which ACTION_POINTER_DOWN enters,
         * so a second pointer is there.
         */
        private float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);

            return (float)Math.sqrt(x * x + y * y);
        }
    }

    // Finds which board circle the ball stopped in. The first circle whose centre lies within its
    // radius plus the ball radius of the landing point wins. For example, radius 0.5, ball radius
    // 0.02 and a distance of 0.51 count as a hit. Real shots also have their distance data saved
    // in debug mode. Every branch then continues with Goto_Next_Shot.
    @SuppressLint("SetTextI18n")
    private void finished_HitBall(final User_Hit_Data hitdata) {
        try {
            this.hitdata = hitdata;

            selected_Bingo = -1;

            float dist;
            for (int i = 0; i < myapp.bingo_radius.size(); i++) {
                dist = util.getDistance(hitdata.last_pos, myapp.bingo_center.get(i));
                if (dist < myapp.bingo_radius.get(i) + myapp.ball_radius) {
                    selected_Bingo = i;
                    break;
                }
            }

            if (!myapp.test_shot) {
                if (debugPrint != null) {
                    debugPrint.Save_Real_Distance_Data(hitdata, 0);
                    Goto_Next_Shot();
                }
                else Goto_Next_Shot();
            }
            else Goto_Next_Shot();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // Shows landing feedback by locale: for "zh" it speaks and shows text, and for others it plays
    // a sound and shows an image. An argument of -1 skips that part.
    private void show_LandingInfo(int img, int tts, int sound) {
        try {
            if (myapp.locale.getLanguage().equals("zh")) {
                if (tts != -1) {
                    play_TTS(tts);
                    landing_tv.setText(tts);
                    landing_tv.setVisibility(View.VISIBLE);
                }
            }
            else {
                if (sound != -1) play_Mp3(sound);
                if (img != -1) {
                    landing_iv.setImageResource(img);
                    landing_iv.setVisibility(View.VISIBLE);
                }
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    // A landing inside a circle claims the cell, which ends in Play_Next. A miss goes straight to
    // Play_Next, so the turn passes either way.
    private void Goto_Next_Shot() {
        try {
            if (selected_Bingo != -1) Check_Game_Result(selected_Bingo);
            else Play_Next();
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
    private MediaPlayer mediaplayer;
    // Each call creates a new player for the given raw resource; the completion listener releases
    // the player that finished.
    private void play_Mp3(int mp3) {
        try {
            mediaplayer = MediaPlayer.create(this, mp3);
            mediaplayer.setLooping(false);
            mediaplayer.setVolume(1.0F, 1.0F);
            mediaplayer.start();

            mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.release();
                    // The field is cleared only if it still points at this player. A newer player
                    // started in the meantime is kept, so end_Activity can still stop it.
                    if (mediaplayer == mp) mediaplayer = null;
                }
            });
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    // Phrases are queued with QUEUE_ADD rather than cutting off speech already playing. From API
    // 21 the Bundle form of speak is used, and older versions pass the utterance id in a HashMap.
    // Nothing is spoken while the engine is null, for example between onPause and onResume. The
    // "zh" locale gets a fixed prefix first.
    private void play_TTS(int string_ref) {
        try {
            if (textToSpeech != null) {
                String strText = "";
                if (myapp.locale.getLanguage().equals("zh")) strText += "" + "\uACE8\uD504"; //골프

                strText += getString(string_ref);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) textToSpeech.speak(strText, TextToSpeech.QUEUE_ADD, null, "play_TTS");
                else {
                    HashMap<String, String> map = new HashMap<>();
                    map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "play_TTS");
                    textToSpeech.speak(strText, TextToSpeech.QUEUE_ADD, map);
                }
            }
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    // Receives sensor and Bluetooth events from BaseActivity. Each handler that touches views
    // posts to the UI thread.
    private final BaseActivity.OnBaseActivityListner baseActivityListner = new BaseActivity.OnBaseActivityListner() {
        @Override
        public void set_SPD(final int _lendata, final int _scan_time) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sensor_analysis.lendata = _lendata;
                    sensor_analysis.scan_time = _scan_time;

                    if (myapp.locale.getLanguage().equals("zh")) {
                        if (ready_tv.getVisibility() == View.VISIBLE) ready_tv.setVisibility(View.GONE);
                    }
                    else {
                        if (ready_rl.getVisibility() == View.VISIBLE) ready_rl.setVisibility(View.GONE);
                    }
                    if (ballready_view.getVisibility() == View.VISIBLE)  {
                        ballready_view.clearAnimation();
                        ballready_view.setVisibility(View.GONE);
                    }

                    if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.pauseThread();
                }
            });
        }
        @Override
        public void Sensor_error(int[] warning) {
        }
        @Override
        public void finish_hitBall(final boolean err_data) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The swing is analysed only when the renderer is idle, the frame came in
                    // without a receive error, the sensor was armed and loading is done. Otherwise
                    // the ready state is cleared and rendering resumes.
                    if (!mRenderer.isPlaying && !err_data && myapp.ChipperWa_Ready && myapp.dae_loading_done) {
                        if (myapp.show_debug_layout && debugPrint != null) debugPrint.visible_save_button();

                        // The armed flag is cleared before the analysis starts, so another finish
                        // event cannot start a second analysis of the same swing.
                        myapp.ChipperWa_Ready = false;

                        SensorData_Analysis(null);
                    }
                    else {
                        if (myapp.locale.getLanguage().equals("zh")) {
                            if (ready_tv.getVisibility() == View.VISIBLE) ready_tv.setVisibility(View.GONE);
                        }
                        else {
                            if (ready_rl.getVisibility() == View.VISIBLE) ready_rl.setVisibility(View.GONE);
                        }

                        if (ballready_view.getVisibility() == View.VISIBLE) {
                            ballready_view.clearAnimation();
                            ballready_view.setVisibility(View.GONE);
                        }

                        myapp.ChipperWa_Ready = false;

                        // If the ball was set, the player returns to the blinking set-ball prompt
                        // with its sound.
                        if (myapp.Ball_Ready) {
                            myapp.Ball_Ready = false;
                            getReadyOFF2(true);
                        }

                        if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();
                    }
                }
            });
        }
        @Override
        public void Gatt_disconnected() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // When the disconnect request can be sent, the app is only marked
                        // disconnected. Otherwise the service connection is unbound directly.
                        if (sendMessage("Disconnect")) myapp.mConnected = false;
                        else util.BLEService_disconnect(getApplicationContext(), mServiceConnection);

                        connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
                        if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.cancel();

                        Toast.makeText(getApplicationContext(), getString(R.string.disconnect_chipperwa), Toast.LENGTH_LONG).show();

                        // Only the first drop since the last successful connection rebinds the
                        // service on its own. Later drops just show the toast until
                        // Connected_CHipperWa resets the count.
                        recoonect_attempt_num++;
                        if (recoonect_attempt_num == 1 && myapp.blueToothInfo.address != null) {
                            if (mLoadingDialog != null) {
                                mLoadingDialog.setMessage(getString(R.string.connected) + "\n" + myapp.blueToothInfo.name);
                                mLoadingDialog.show();
                            }

                            Intent gattServiceIntent = new Intent(getApplicationContext(), BluetoothLeService.class);
                            myapp.isBound = getApplicationContext().bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
                        }
                    }
                    catch (Exception e) {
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
                    if (util != null) util.Debug_print(TAG + " Disconnected");
                    connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
                    myapp.mConnected = false;
                    myapp.Ball_Ready = false;
                }
            });
        }
        @Override
        public void getReadyOFF(boolean sound) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getReadyOFF2(sound);
                }
            });
        }
        @Override
        public void getReady() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    getReady2("baseActivityListner getReady");
                }
            });
        }
        // Bad sensor data resumes rendering, clears every ready state and, one second later,
        // starts the same player's turn again. The timer is kept in play_next_timer so
        // onBackPressed can cancel it.
        @Override
        public void received_error_Data() {
            if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (myapp.locale.getLanguage().equals("zh")) {
                        if (ready_tv.getVisibility() == View.VISIBLE) ready_tv.setVisibility(View.GONE);
                    }
                    else {
                        if (ready_rl.getVisibility() == View.VISIBLE) ready_rl.setVisibility(View.GONE);
                    }

                    if (ballready_view.getVisibility() == View.VISIBLE) {
                        ballready_view.clearAnimation();
                        ballready_view.setVisibility(View.GONE);
                    }

                    myapp.Ball_Ready = false;
                    ready_play = false;
                    mRenderer.set_Ball_Ready();

                    play_next_timer = new CountDownTimer(1000, 1000) {
                        @Override
                        public void onTick(long l) {

                        }
                        @Override
                        public void onFinish() {
                            set_CurrentPlayer();
                        }
                    };
                    play_next_timer.start();
                }
            });
        }
        // On connection the device is put on standby, the dialog is closed, the reconnect count
        // reset, and the current turn restarted so its prompts match the new link.
        @Override
        public void Connected_CHipperWa() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    sendMessage("STANDBY");

                    connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);
                    if (mLoadingDialog != null && mLoadingDialog.isShowing()) mLoadingDialog.cancel();
                    recoonect_attempt_num = 0;

                    set_CurrentPlayer();
                }
            });
        }
        @Override
        public void Chipperwa_Connect_error() {
        }
        @Override
        public void Sensor_Verify_End(final boolean result) {
        }
    };

    // Analyses swing data (null means the sensor's latest frame, and the debug overlay passes a
    // string) on the thread-pool executor, using the current player's lie. End_Task takes the
    // result with task.get(). A failure, or loading not being done, clears the ready state,
    // resumes rendering and restarts the same turn after one second. Success hits the ball through
    // getMessage2.
    private void SensorData_Analysis(String sensordata) {
        try {
            String hit_area = myapp.player.get(cur_player).hit_area;
            final SensorAnalysisTask task = new SensorAnalysisTask(getApplicationContext(), sensor_analysis, sensordata, hit_area);
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            task.setOnSensorAnalysisTaskListner(new SensorAnalysisTask.SensorAnalysisTaskListner() {
                @Override
                public void End_Task() {
                    try {
                        // task.get() blocks until the background work ends. Any exception is
                        // treated the same as a null result.
                        myapp.hitdata = task.get();
                    } catch (Exception e) {
                        e.printStackTrace();
                        myapp.hitdata = null;
                    }
                    if ((myapp.hitdata == null) || (!myapp.dae_loading_done)) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (myapp.locale.getLanguage().equals("zh")) {
                                    if (ready_tv.getVisibility() == View.VISIBLE) ready_tv.setVisibility(View.GONE);
                                }
                                else {
                                    if (ready_rl.getVisibility() == View.VISIBLE) ready_rl.setVisibility(View.GONE);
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

                        // In debug mode, data from a failed real swing is saved to the last
                        // configured database folder for later inspection.
                        if (myapp.sm_t800 && !myapp.test_shot) new SaveDataAsyncTask(getApplicationContext(), sensor_analysis, myapp.save_db_folder[myapp.save_db_folder.length - 1]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        // A warning toast is shown when sensor_analysis.lendata is 102 or less.
                        if (sensor_analysis.lendata <= 102) Toast.makeText(getApplicationContext(), R.string.object_obove_sensor, Toast.LENGTH_LONG).show();

                        if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();

                        play_next_timer = new CountDownTimer(1000, 1000) {
                            @Override
                            public void onTick(long l) {

                            }
                            @Override
                            public void onFinish() {
                                set_CurrentPlayer();
                            }
                        };
                        play_next_timer.start();

                        return;
                    }

                    if (myapp.sm_t800) {
                        System.out.println(" ");
                        System.out.println(TAG + " myapp.hitdata: ==================================" + "\n" +
                                "ball_speed: " + fmt_1.format(myapp.hitdata.ball_speed) + "m/s" + "\n" +
                                "ball_launch: " + fmt_1.format(myapp.hitdata.ball_launch) + "°" + "\n" +
                                "ball_direction: " + fmt_1.format(myapp.hitdata.ball_direction) + "°" + "\n" +
                                "club_speed: " + fmt_1.format(myapp.hitdata.club_speed) + "m/s" + "\n" +
                                "club_direction: " + fmt_1.format(myapp.hitdata.club_direction) + "°");
                        System.out.println(" ");
                    }

                    getMessage2();
                }
            });
        }
        catch(Exception e) {
            e.printStackTrace();
        }
    }
    // Leaves the landing feedback up for two seconds, then hides it and decides the next turn in
    // check_NextPlayer. The timer is kept in play_next_timer so onBackPressed can cancel it, and
    // no timer starts at all once back has been pressed.
    private void Play_Next() {
        try {
            if (back_pressed) return;

            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CountDownTimer timecount = new CountDownTimer(2000, 2000) {
                        @Override
                        public void onTick(long l) {

                        }

                        @Override
                        public void onFinish() {
                            if (myapp.locale.getLanguage().equals("zh")) {
                                landing_tv.setText("");
                                landing_tv.setVisibility(View.GONE);
                            }
                            else {
                                landing_iv.setImageResource(android.R.color.transparent);
                                landing_iv.setVisibility(View.GONE);
                            }

                            check_NextPlayer();
                        }
                    };
                    play_next_timer = timecount;
                    timecount.start();
                }
            });
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Wires the debug overlay's callbacks into this screen and returns its view. Sheet and
    // play-list views are recorded in sheet_view and view_all_play_view so back presses remove
    // them first, and rendering is paused while a sheet is shown.
    private View Debug_Layout_View() {
        debugPrint.setOnDebugPrintListner(new DebugPrint.DebugPrintListner() {
            @Override
            public void show_Sheet_View() {
                if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.pauseThread();
            }
            @Override
            public void shoot_the_ball() {
                if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();
            }

            @Override
            public void Sheet_Data_View(View view) {
                if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.pauseThread();
                sheet_view = view;
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(myapp.width * 1.0), (int)(myapp.height * 1.0));
                params2.addRule(RelativeLayout.CENTER_IN_PARENT);
                information_rl.addView(view, params2);
            }
            @Override
            public void removeView_sheet_view(View view) {
                if (mGLView != null && mGLView.mGameThread != null) mGLView.mGameThread.resumeThread();
                information_rl.removeView(view);
                sheet_view = null;
            }
            @Override
            public void setCurrentPlayer() {
                set_CurrentPlayer();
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
                });
            }

            @Override
            public void testShot() {
                try {
                    if (myapp.locale.getLanguage().equals("zh")) {
                        if (ready_tv.getVisibility() == View.VISIBLE) ready_tv.setVisibility(View.GONE);
                    }
                    else {
                        if (ready_rl.getVisibility() == View.VISIBLE) ready_rl.setVisibility(View.GONE);
                    }
                    
                    if (ballready_view.getVisibility() == View.VISIBLE) {
                        ballready_view.clearAnimation();
                        ballready_view.setVisibility(View.GONE);
                    }
                    
                    next_player_tv.setVisibility(View.GONE);
                    mRenderer.set_AI_Shot(false, "Game_TicTacToe testShot");
                    mRenderer.HittheBall();
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void Set_ViewALl_Play_View(View view) {
                view_all_play_view = view;
                RelativeLayout.LayoutParams params2 = new RelativeLayout.LayoutParams((int)(myapp.width * 0.3), (int)(myapp.height * 0.23));
                params2.addRule(RelativeLayout.ALIGN_PARENT_END);
                params2.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                params2.rightMargin = (int)(myapp.width * 0.23);
                information_rl.addView(view, params2);

                CountDownTimer timer = new CountDownTimer(1000, 1000) {
                    @Override
                    public void onTick(long l) {

                    }
                    @Override
                    public void onFinish() {
                        debugPrint.ViewALl_Play_View_Finish();
                    }
                };
                timer.start();
            }
            @Override
            public void removeView(View view) {
                information_rl.removeView(view);
            }

            @Override
            public void SensorDataAnalysis(String data) {
                SensorData_Analysis(data);
            }
            @Override
            public void Real_Input_Done() {
            }
        });
        return debugPrint.Debug_Layout_View();
    }
}
