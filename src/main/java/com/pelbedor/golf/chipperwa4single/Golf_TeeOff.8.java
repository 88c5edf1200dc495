package com.pelbedor.golf.chipperwa4single;

import android.app.Dialog;
import android.os.Build;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector3;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Tee-off screen: drives the GL renderer, contour and top views, ready prompts, spoken hit results
 * and par-3 shot flow, plus the team games' result checks.
 */
public class Golf_TeeOff extends BaseActivity {
    private Myapp myapp;
    private Util util;

    private GLES20SurfaceView mRenderer;		// my STGL Renderer ( OpenGLES2.0 )

    private View ballready_view;
    private TextView shotinfo_tv;
    private TextView distance_tv;
    private ImageView landing_iv;

    private RelativeLayout ready_rl;
    private TextView next_player_tv;

    private AlphaAnimation blink_anim;		//alpha...blink..text

    private Contour_View contourView1;
    private Top_View topView;

    private TextToSpeech textToSpeech;
    private final DecimalFormat fmt_1 = new DecimalFormat("0.0");

    private CountDownTimer idle_timer = null;

    private boolean ready_play = false;

    private float ball_carry = 0;
    private float ball_flight = 0;
    private Dialog user_hit_dialog;

    private int cur_player = 0;

    private User_Hit_Data hitdata = new User_Hit_Data();

    private boolean back_pressed = false;

    //BingoGame.
    private final ArrayList<ArrayList<Integer>> win_arr = new ArrayList<>();
    private ArrayList<ArrayList<Integer>> result_bingo = new ArrayList<>();
    private ArrayList<Integer> result_same = new ArrayList<>();
    private ArrayList<Integer> bingo = new ArrayList<>();
    private int red_team;
    private int blue_team;
    private int same_game;
    /**
     * The 3x3 board cells are 0..8 in row order. Index i here matches index i in result_bingo,
     * result_same and win_arr.
     */
    private final int win_number[][] = {{ 0, 1, 2 }, { 3, 4, 5 }, { 6, 7, 8},				//rows + columns + diagonals
            { 0, 3, 6 }, { 1, 4, 7 }, { 2, 5, 8},
            { 0, 4, 8 }, { 2, 4, 6 }};

    /**
     * Each of the 8 lines gets three zero cells (0 = empty, 1 = red, 2 = blue) and a result_same
     * flag of 0, meaning still open.
     */
    private void Init_Bingo_Result() {				//Bingo All Result Initial setting.....
        try {
            bingo = new ArrayList<>();
            result_bingo = new ArrayList<>();
            result_same = new ArrayList<>();

            for(int i = 0; i < win_number.length; i++) {				//result_bingo initial value of zero....
                ArrayList<Integer> single_bingo = new ArrayList<>();
                for(int j = 0; j < win_number[i].length; j++) {
                    single_bingo.add(0);
                }

                result_same.add(0);
                result_bingo.add(single_bingo);
            }

            util.Debug_print("Init_Bingo_Result");

            // result_bingo.size() equals win_number.length after the loop above, so win_number[i]
            // stays in range.
            for(int i = 0; i < result_bingo.size(); i++) {		//Bingo win number arrays initial...........
                ArrayList<Integer> single_bingo = new ArrayList<>();
                for(int j = 0; j < win_number[i].length; j++) {
                    single_bingo.add(win_number[i][j]);
                }

                win_arr.add(single_bingo);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void getMessage2() {
        try	{
            // The ready overlay and blink are removed before the hit so they do not stay over the
            // shot.
            if ( ready_rl.getVisibility() == View.VISIBLE ) ready_rl.setVisibility(View.GONE);

            if ( ballready_view.getVisibility() == View.VISIBLE ) {
                ballready_view.clearAnimation();
                ballready_view.setVisibility(View.GONE);
            }

            Hit_the_Ball();	//send message to glViewer.

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void Hit_the_Ball() {
        try {
            if ( next_player_tv != null && next_player_tv.getVisibility() == View.VISIBLE ) next_player_tv.setVisibility(View.GONE);

            ready_play = false;
            // With Ball_Ready false, getReady2 will not replay the prompt until Ball_Ready is set
            // true again.
            myapp.Ball_Ready	= false;	//one time putting shot.

            mRenderer.set_Ball_Ready();
            contourView1.set_Ball_Ready();

            mRenderer.HittheBall();		//openGLView must process at first........

            // Hit information is not shown in FUN_GAME_MODE.
            if ( myapp.golf_mode != myapp.FUN_GAME_MODE ) {
                runOnUiThread(new Runnable() {		//hit_information
                    public void run() {												// Display user-hit information on the screen.
                        set_HitInformation();
                    }
                });
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void getReadyOFF2(boolean status) {	// status..ready to shot...only at first putting.
        try {
            // Acts only for a player of type 0, after DAE loading is done and while the renderer
            // is not playing. Otherwise it returns silently.
            if ( myapp.player.get(cur_player).type != 0 || ! myapp.dae_loading_done || mRenderer.isPlaying ) return;

            if ( ready_rl.getVisibility() == View.VISIBLE ) ready_rl.setVisibility(View.GONE);

            if ( status ) {
                // Starting the blink only when the view is hidden keeps repeated calls from
                // restarting the animation.
                if ( ballready_view.getVisibility() == View.GONE ) {

                    ballready_view.startAnimation(blink_anim);
                    ballready_view.setVisibility(View.VISIBLE);
                }

                play_Mp3(R.raw.ready_off);

                // Clearing ready_play lets the next getReady2 call play the ready prompt again.
                ready_play = false;				//new start.
                mRenderer.set_Ball_Ready();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void getReady2(String status) {

        try {
            // Same guard as getReadyOFF2: player type 0, DAE loaded, renderer not playing.
            if ( myapp.player.get(cur_player).type != 0 || ! myapp.dae_loading_done || mRenderer.isPlaying ) return;

            if ( user_hit_dialog != null ) user_hit_dialog.dismiss();		//User-hit information dialog dismiss clearly when before next shot.

            mRenderer.set_Ball_Ready();

            // ready_play lets the ready prompt play only once per ready cycle. Later calls only
            // refresh the shot and distance text.
            if ( ! ready_play && myapp.Ball_Ready ) {
                ready_play = true;

                ballready_view.clearAnimation();
                ballready_view.setVisibility(View.GONE);
                ready_rl.setVisibility(View.VISIBLE);

                // The zh locale is spoken through TTS. Other locales play the recorded mp3.
                if ( myapp.locale.getLanguage().equals("zh")) {
                    play_TTS(R.string.Ready);
                } else {
                    play_Mp3(R.raw.areyouready);
                }
            }

            runOnUiThread(new Runnable() {			//draw new shot..
                public void run() {

                    if ( myapp.golf_mode == myapp.TRAINING_MODE && myapp.par3_mode ) {
                        // shot counts from zero, so shot 2 is shown with the ordinal for 3.
                        String shotCnt = util.ordinal(myapp.player.get(cur_player).shot + 1) + " " + getString(R.string.shot_str);

                        shotinfo_tv.setText(shotCnt);
                    }

                    String distToHole;

                    if ( myapp.use_meter_unit ) {
                        // One decimal place, e.g. 12.34 is shown as "12.3m".
                        distToHole = fmt_1.format(myapp.distance) + "m";
                    } else {
                        distToHole = fmt_1.format(util.meter2yard(myapp.distance)) + "y";
                    }

                    distance_tv.setText(distToHole);
                }
            });

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void disconnectFromDevice() {
        try {
            // Closing goes through onBackPressed, so it follows the same path as a user pressing
            // back.
            onBackPressed();		// Close activity

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void par3_Next(User_Hit_Data hitdata) {
        try {

            // One-second delay before the next-shot step. The view updates are posted to the UI
            // thread.
            idle_timer = new CountDownTimer(1000, 1000) {
                public void onTick(long millisUntilFinished) { }

                public void onFinish() {

                    runOnUiThread(new Runnable() {
                        public void run() {

                            // Caps shot at 5, so the shown ordinal never goes past the sixth shot.
                            if ( myapp.player.get(cur_player).shot >= 6 ) myapp.player.get(cur_player).shot = 5;		//par3-Six shot..............

                            if ( myapp.par3_mode ) {
                                String shotCnt = util.ordinal(myapp.player.get(cur_player).shot + 1) + " " + getString(R.string.shot_str);
                                shotinfo_tv.setText(shotCnt);
                            }

                            // Water puts the ball back at before_pos with no stroke added here,
                            // and OB adds one stroke and also puts it back. Only other areas
                            // update the player's hit_area.
                            if ( hitdata.land_area.equals("Water")) {
                                hitdata.last_pos = new Vector3(hitdata.before_pos);
                            } else if ( hitdata.land_area.equals("OB")) {
                                ++myapp.player.get(cur_player).shot;
                                hitdata.last_pos = new Vector3(hitdata.before_pos);
                            } else {
                                myapp.player.get(cur_player).hit_area = hitdata.land_area;
                            }

                            myapp.player.get(cur_player).to_hole = hitdata.tohole;	// Distance to hole.
                            // hit_pos and cur_pos are set to the same Vector3 object, so changing
                            // one of them in place also changes the other and myapp.cur_pos.
                            myapp.player.get(cur_player).hit_pos = hitdata.last_pos;
                            myapp.player.get(cur_player).cur_pos = hitdata.last_pos;

                            // land_area is cleared before it is copied, so myapp.hit_area always
                            // ends up as an empty string on this path.
                            myapp.player.get(cur_player).land_area = "";		//init land area;

                            myapp.cur_pos = myapp.player.get(cur_player).cur_pos;
                            myapp.distance = myapp.player.get(cur_player).to_hole;
                            // Positive when the hole's y is greater than the ball's current y.
                            myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
                            myapp.hit_area = myapp.player.get(cur_player).land_area;

                            // Practice mode 0 stops at 3 or more shots, and mode 2 stops at 4 or
                            // more with the double-par notice. Otherwise play moves on to the next
                            // shot.
                            if ( myapp.practice_mode == 0 && myapp.player.get(cur_player).shot >= 3 ) {
                                landing_iv.setImageResource(R.drawable.text_popup_stop_three_putting);
                                landing_iv.setVisibility(View.VISIBLE);

                                // The hit is recorded only when it is not a replay and either not
                                // a test shot or sm_t800 is set.
                                if ( ! myapp.hit_replay && ( ! myapp.test_shot || myapp.sm_t800 ) ) {
                                    topView.drawFinishBall(hitdata.ball_2d);
                                    contourView1.drawFinishBall();

                                    Golf_TeeOff.this.hitdata.shot = myapp.player.get(cur_player).shot;

                                    // The stored entry is the hitdata parameter object itself,
                                    // while the shot count above is written to the activity's own
                                    // hitdata field.
                                    myapp.user_hits.add(hitdata);

                                    if ( myapp.practice_repeat_mode == 2 ) {	//goto_NextHole() :: AutoMode...
                                        myapp.loop_shot.add(hitdata.shot);
                                    }

                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            update_ApproachMapView();
                                        }
                                    });
                                }

                                // The two-second delay keeps the popup on screen before the par-3
                                // round ends.
                                new CountDownTimer(2000, 2000) {
                                    public void onTick(long millisUntilFinished) { }

                                    public void onFinish() {

                                        endPar3Mode();

                                    }

                                }.start();

                            } else if ( myapp.practice_mode == 2 && myapp.player.get(cur_player).shot >= 4 ) {
                                if ( myapp.locale.getLanguage().equals("zh") ) {
                                    play_TTS(R.string.Double_Par);
                                } else {
                                    play_Mp3(R.raw.double_par);
                                }

                                landing_iv.setImageResource(R.drawable.text_double_par);
                                landing_iv.setVisibility(View.VISIBLE);

                                if ( ! myapp.hit_replay && ( ! myapp.test_shot || myapp.sm_t800 ) ) {

                                    topView.drawFinishBall(hitdata.ball_2d);
                                    contourView1.drawFinishBall();

                                    Golf_TeeOff.this.hitdata.shot = myapp.player.get(cur_player).shot;

                                    myapp.user_hits.add(hitdata);

                                    if ( myapp.practice_repeat_mode == 2 ) {	//goto_NextHole() :: AutoMode...
                                        myapp.loop_shot.add(hitdata.shot);
                                    }

                                    update_ApproachMapView();
                                }

                                new CountDownTimer(2000, 2000) {
                                    public void onTick(long millisUntilFinished) { }

                                    public void onFinish() {

                                        endPar3Mode();
                                    }

                                }.start();
                            } else {

                                myapp.field_rect.set_fieldRect(hitdata.land_area, myapp.hit_pt, "Course_Test");

                                topView_setLayoutParams();
                                topView.initImgPos(false);

                                set_CurrentPlayer("par3_Next");
                            }
                        }	//run


                    });

                }

            }.start();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void endPar3Mode() {
        try {
            util.Debug_print("endPar3Mode");

            // back_pressed is checked again before the new shot, so no shot starts after leaving
            // the screen.
            if ( ! back_pressed ) {
                // Mode 2 moves to the next hole. Mode 0 uses the block position and mode 1 a
                // random position.
                if ( myapp.practice_repeat_mode == 2 ) {		//AutoMode . After, it go to next hole.
                    goto_NextHole();
                } else {

                    switch ( myapp.practice_repeat_mode ) {
                        case 0:
                            mRenderer.get_Block_Practice_Position();
                            break;
                        case 1:
                            mRenderer.set_Random_Practice_Position();
                            break;
                        case 2:
                            break;
                    }

                    if ( ! back_pressed ) {
                        ready_NewPar3Shot();		//get ready new shot position.
                    }
                }
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Game 0 compares scores and returns the red_team or blue_team index, or 2 when they are
     * equal. Game 1 scans the lines and returns the team that owns a full line, else -1. Any other
     * game also returns -1.
     */
    private int check_Win_Game() {		//即時更新Bingo 比賽結果，從上到下逐一檢查
        int winner = -1;
        try	{
            if ( myapp.selected_game == 0 ) {

                if ( myapp.player.get(red_team).score > myapp.player.get(blue_team).score ) {
                    return red_team;

                } else if ( myapp.player.get(red_team).score < myapp.player.get(blue_team).score ) {
                    return blue_team;

                } else {
                    return 2;	//tie.

                }

            } else if ( myapp.selected_game == 1 ) {

                // Checking starts only once player 0 has at least 3 shots.
                if ( myapp.player.get(0).shot >= 3 ) {		//大於 3 shot...開始檢查bingo game.

                    for(int i = 0; i < result_bingo.size(); i++) {
                        // A line marked -1 holds both colours, so neither team can win it and it
                        // is skipped on every later call.
                        if ( result_same.get(i) != -1 ) {							// result_same : ( -1 ) = same, ( 0 ) = not same.

                            int counter_red = 0;
                            int counter_blue = 0;
                            for(int j = 0; j < 3; j++) {									// 0 , 1 , 2 : 0 = zero, 1 = red, 2 = blue.
                                if ( 1 == result_bingo.get(i).get(j) ) {		//Red all in a line..WIN.
                                    counter_red += 1;
                                }

                                if ( 2 == result_bingo.get(i).get(j) ) {		//Blue all in a line..WIN.
                                    counter_blue += 1;
                                }
                            }

                            // Red is tested before blue, and the break stops at the first full
                            // line in win_number order.
                            if ( counter_red == 3 ) {
                                winner = red_team;
                                break;
                            } else if ( counter_blue == 3 ) {
                                winner = blue_team;
                                break;
                            } else if ( counter_red > 0 && counter_blue > 0 ) {
                                // Example: line {0, 4, 8} holding [1, 1, 2] gives red 2 and blue
                                // 1, so it is marked -1 for good.
                                result_same.set(i, -1);				//red + blue > 0 : red = blue = not win...
                            }

                        }
                    }

                    // Recounted from scratch on each call. When it reaches 0, no line is left that
                    // either team can still win.
                    same_game = 0;

                    for(int i = 0; i < result_same.size(); i++) {		//lines still open for either side....same_game....
                        if ( result_same.get(i) != -1 ) {
                            same_game += 1;
                        }
                    }


                    if ( myapp.sm_t800 ) {		//display debug-----
                        for (int i = 0; i < result_bingo.size(); i++) {
                            if (result_same.get(i) != -1) {
                                System.out.println(i + " " + win_arr.get(i).toString() + " " + result_bingo.get(i).toString() + " " + result_same.get(i).toString());
                            }
                        }

                        System.out.println(" ");
                    }


                }

                return winner;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return -1;
    }

    /**
     * Only the last phrase of each announcement carries an utterance id ("Par3_Next" or
     * "Finish_Practice"), so the listener sees one id per hit. A ball_launch of 0 is treated as a
     * putt, and carry is left out.
     */
    private void play_TTS_HitInformation() {
        try {
            if ( myapp.hitdata.ball_launch == 0 ) {		// putting.
                if ( myapp.par3_mode ) {

                    if ( myapp.use_meter_unit ) {

                        speak(getString(R.string.ball_putting) + "  " + fmt_1.format(ball_flight) + getString(R.string.meter), null);
                        speak(getString(R.string.to_hole) + "  " + fmt_1.format(hitdata.tohole) + getString(R.string.meter), "Par3_Next");

                    } else {
                        speak(getString(R.string.ball_putting) + "  " + fmt_1.format(util.meter2yard(ball_flight)) + getString(R.string.yard), null);
                        speak(getString(R.string.to_hole) + "  " + fmt_1.format(util.meter2yard(hitdata.tohole)) + getString(R.string.yard), "Par3_Next");
                    }
                } else {
                    if ( myapp.use_meter_unit ) {
                        speak(getString(R.string.ball_flight) + "  " + fmt_1.format(ball_flight) + getString(R.string.meter), null);
                        speak(getString(R.string.to_hole) + "  " + fmt_1.format(hitdata.tohole) + getString(R.string.meter), "Finish_Practice");

                    } else {
                        speak(getString(R.string.ball_flight) + "  " + fmt_1.format(util.meter2yard(ball_flight)) + getString(R.string.yard), null);
                        speak(getString(R.string.to_hole) + "  " + fmt_1.format(util.meter2yard(hitdata.tohole)) + getString(R.string.yard), "Finish_Practice");
                    }
                }
            } else {		// make a shot.

                if ( myapp.par3_mode ) {
                    if ( myapp.use_meter_unit ) {

                        speak(getString(R.string.ball_carry) + "  " + fmt_1.format(ball_carry) + getString(R.string.meter), null);
                        speak(getString(R.string.ball_flight) + "  " + fmt_1.format(ball_flight) + getString(R.string.meter), null);
                        speak(getString(R.string.to_hole) + "  " + fmt_1.format(hitdata.tohole) + getString(R.string.meter), "Par3_Next");


                    } else {

                        speak(getString(R.string.ball_carry) + "  " + fmt_1.format(util.meter2yard(ball_carry)) + getString(R.string.yard), null);
                        speak(getString(R.string.ball_flight) + "  " + fmt_1.format(util.meter2yard(ball_flight)) + getString(R.string.yard), null);
                        speak(getString(R.string.to_hole) + "  " + fmt_1.format(util.meter2yard(hitdata.tohole)) + getString(R.string.yard), "Par3_Next");

                    }
                } else {
                    if ( myapp.use_meter_unit ) {

                        speak(getString(R.string.ball_carry) + "  " + fmt_1.format(ball_carry) + getString(R.string.meter), null);
                        speak(getString(R.string.ball_flight) + "  " + fmt_1.format(ball_flight) + getString(R.string.meter), null);
                        speak(getString(R.string.to_hole) + "  " + fmt_1.format(hitdata.tohole) + getString(R.string.meter), "Finish_Practice");


                    } else {

                        speak(getString(R.string.ball_carry) + "  " + fmt_1.format(util.meter2yard(ball_carry)) + getString(R.string.yard), null);
                        speak(getString(R.string.ball_flight) + "  " + fmt_1.format(util.meter2yard(ball_flight)) + getString(R.string.yard), null);
                        speak(getString(R.string.to_hole) + "  " + fmt_1.format(util.meter2yard(hitdata.tohole)) + getString(R.string.yard), "Finish_Practice");

                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    private void speak(String text, String utteranceId) {		// queue the text after anything already being spoken.
        try {
            // Does nothing when the TTS engine is null.
            if ( textToSpeech != null ) {
                if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP ) {
                    // The four-argument speak with an utterance id exists from Lollipop (API 21).
                    // Older systems pass the id through the params map.
                    textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, utteranceId);
                } else {
                    HashMap<String, String> params = new HashMap<>();

                    params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);		// utterance id lets the listener know which text finished.
                    textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, params);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
