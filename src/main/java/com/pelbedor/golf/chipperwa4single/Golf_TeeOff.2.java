package com.pelbedor.golf.chipperwa4single;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import com.pelbedor.golf.chipperwa4single.fun_game.GameOption_Top_View;
import com.pelbedor.golf.chipperwa4single.fun_game.GamePlayerAdapter;
import com.pelbedor.golf.chipperwa4single.fun_game.Option_PlayerAdapter;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.sensor.Sensor_Analysis;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Golf_TeeOff extends BaseActivity {
    private TextToSpeech textToSpeech;
    private Myapp myapp;
    private Util util;
    private FontUtil fontutil;
    private ClearGLSurfaceView mGLView;
    private GLES20SurfaceView mRenderer;
    private Sensor_Analysis sensor_analysis;
    private LayoutInflater inflater;
    private ProgressDialog mLoadingDialog;

    private final DecimalFormat fmt_1 = new DecimalFormat("0.0");

    private ImageView g_start_iv;
    private ImageView connect_chipperwa_ib;

    private RelativeLayout game_option_rl;


    private int cur_player = 0;
    private int recoonect_attempt_num = 0;
    private boolean back_pressed = false;

    private boolean show_option = true;

    private GameOption_Top_View option_topView;

    private Option_PlayerAdapter option_player_adapter;

    private GamePlayerAdapter game_player_adapter;
    private final int[] ballID = {R.drawable.ball_player_1, R.drawable.ball_player_2,
            R.drawable.ball_player_3, R.drawable.ball_player_4};
    private final int[] ai_ID = {R.drawable.ai_1, R.drawable.ai_2,
            R.drawable.ai_3, R.drawable.ai_4};


    private TextView setting_distance_tv;

    private int red_team;
    private int blue_team;
    private ArrayList<Integer> red_team_resut;
    private ArrayList<Integer> blue_team_resut;
    private ArrayList<Integer> red_assign = new ArrayList<>();
    private ArrayList<Integer> blue_assign = new ArrayList<>();

    private int game_num_count;
    private TextView game_num_tv;

    private ImageView[] bingo_iv;
    private TextView[] dist_tv;
    private TextView[] team_0_tv;

    /**
     * Resets every player, the team state and the game counter, then shows the option panel again.
     * Any exception is only logged, so a failure partway leaves the reset incomplete.
     */
    private void Game_ReStart() {
        try {
            game_num_count = 0;
            // The counter is zero-based but shown as an ordinal of count + 1, so 0 is shown as the
            // first game.
            String game_num_str = util.ordinal(game_num_count + 1) + " " + getString(R.string.game_str);
            game_num_tv.setText(game_num_str);
            for (int i = 0; i < myapp.player.size(); i++) {
                myapp.player.get(i).type = 0;
                if (myapp.player.get(i).type == 0) {
                    myapp.player.get(i).mark_img = ballID[i + 1];
                } else {
                    myapp.player.get(i).mark_img = ai_ID[i + 1];
                }

                myapp.player.get(i).shot = 0;
                // Every player goes back to the configured distance and hit position, with shots
                // and scores cleared.
                myapp.player.get(i).to_hole = myapp.distance;
                myapp.player.get(i).hit_pos = myapp.hit_pos;
                myapp.player.get(i).cur_pos = myapp.hit_pos;
                myapp.player.get(i).land_area = "";
                myapp.player.get(i).score = 0;
                myapp.player.get(i).ttl_score = 0;
            }
            option_player_adapter.notifyDataSetChanged();

            red_team = 0;
            blue_team = 1;

            if (myapp.selected_game == 0) {
                red_team_resut = new ArrayList<>();
                blue_team_resut = new ArrayList<>();
                // Adds one zero per score text view, so both result lists stay the same length as
                // team_0_tv.
                for (int i = 0; i < team_0_tv.length; i++) {
                    red_team_resut.add(0);
                    blue_team_resut.add(0);
                }
                set_Game_Score();
            } else if (myapp.selected_game == 1) {
                for (int i = 0; i < bingo_iv.length; i++) {
                    bingo_iv[i].setImageResource(android.R.color.transparent);
                    dist_tv[i].setVisibility(View.GONE);
                }
                // Fresh empty lists are handed to the bingo board, so the renderer and this
                // activity start from the same empty assignments.
                red_assign.clear();
                red_assign = new ArrayList<>();
                mRenderer.bingo_board20.set_redTeam(red_assign);
                blue_assign.clear();
                blue_assign = new ArrayList<>();
                mRenderer.bingo_board20.set_blueTeam(blue_assign);

                Init_Bingo_Result();
            }
            cur_player = 0;

            game_player_adapter.set_CurrentPlayer(cur_player);
            util.setresource_GameStart(g_start_iv);
            game_option_rl.setVisibility(View.VISIBLE);
            util.Debug_print("Show Game Option View ---------");
            show_option = true;
            if (myapp.use_meter_unit) {
                // Shows player 0's distance with one decimal, for example 12.34 gives "12.3m".
                // Otherwise it is converted to yards first.
                setting_distance_tv.setText(fmt_1.format(myapp.player.get(0).to_hole) + "m");
            } else {
                setting_distance_tv.setText(fmt_1.format(util.meter2yard(myapp.player.get(0).to_hole)) + "y");
            }
            option_topView.setCurrentPlayer(cur_player);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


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
                mGLView.mGameThread = null;
            }

            util.Debug_print("Course_Test onDestroy");
            // Cleared again in onCreate, so it is true only after this activity has been
            // destroyed.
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
                if (myapp.mConnected) {
                    connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);
                } else {
                    connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
                }

                if (myapp.tts_available) {
                    // Created anew on every resume because onPause shuts the engine down and nulls
                    // the field. onInit runs later and asynchronously, and the language is set
                    // only when initialisation did not fail.
                    textToSpeech = new TextToSpeech(getApplicationContext(),
                            new TextToSpeech.OnInitListener() {
                                @Override
                                public void onInit(int status) {
                                    if (status != TextToSpeech.ERROR) {
                                        textToSpeech.setLanguage(myapp.locale);
                                    }
                                }
                            });
                    textToSpeech.setOnUtteranceProgressListener(utteranceProgressListener);
                }
            }

            // Paired with pauseThread in onPause. Both null-check, since either callback may run
            // while the view or its thread is absent.
            if (mGLView != null && mGLView.mGameThread != null) {
                mGLView.mGameThread.resumeThread();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        try {
            // The speech engine is released whenever the activity leaves the foreground; onResume
            // builds a new one.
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

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        // Keeps the display on for the whole session, with no wake lock to release.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        try {
            AudioManager audio_manager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            audio_manager.setParameters("audio_devices_out_active=AUDIO_HDMI,AUDIO_CODEC");

            myapp = (Myapp) getApplicationContext();
            util = new Util(this);
            fontutil = new FontUtil(this);
            myapp.currentActivity = getClass().getSimpleName();
            setOnBaseActivityListner(baseActivityListner);
            util.printnowWhere("Golf_TeeOff> ");

            // Myapp outlives this activity, so flags left over from an earlier screen are reset
            // here before the view is built.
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

            back_pressed = false;

            // Game-specific state is prepared before the view exists: game 0 uses the team score
            // lists, and game 1 uses the bingo results.
            if (myapp.golf_mode == myapp.FUN_GAME_MODE) {
                if (myapp.selected_game == 0) {
                    game_num_count = 0;
                    show_option = true;
                    red_team = 0;
                    blue_team = 1;
                } else if (myapp.selected_game == 1) {
                    red_team = 0;
                    blue_team = 1;
                    Init_Bingo_Result();
                }
            }

            mGLView = new ClearGLSurfaceView(getApplicationContext());
            setContentView(mGLView);

            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // Falls back to the value already held in Myapp when no preference has been stored
            // yet.
            SharedPreferences storageUseNarrator = getSharedPreferences("Use_Narrator", 0);
            myapp.use_narrator = storageUseNarrator.getBoolean("use_narrator", myapp.use_narrator);

            // apply writes the pin position asynchronously, without blocking onCreate.
            SharedPreferences.Editor pinTypeEditor = getSharedPreferences("Pin_Position", 0).edit();
            pinTypeEditor.putInt("sel_pin_position", myapp.sel_pin_position);
            pinTypeEditor.apply();

            initProgressDialog();
            util.set_TopBitmap(this);
            myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "Golf_TeeOff> ");
            DrawUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initProgressDialog() {
        try {
            mLoadingDialog = new ProgressDialog(this);
            // The back key can dismiss the loading dialog.
            mLoadingDialog.setCancelable(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
