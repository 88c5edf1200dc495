package com.pelbedor.golf.chipperwa4single;

import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.CountDownTimer;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.fun_game.GameOption_Top_View;
import com.pelbedor.golf.chipperwa4single.fun_game.GamePlayerAdapter;
import com.pelbedor.golf.chipperwa4single.fun_game.Option_PlayerAdapter;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.chipperwa4single.par3.PlayerAdapter;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.OnSingleClickListener;
import com.pelbedor.golf.library.common.Position;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.google.gson.Gson;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class Golf_TeeOff extends BaseActivity {
    private Myapp myapp;
    private Util util;
    private GLES20SurfaceView mRenderer;
    private TextView par_tv;
    private TextView shot_tv;
    private TextView distance_tv;
    private TextView tohole_tv;
    private View gui_view;

    private FontUtil fontutil;

    /**
     * One decimal place, e.g. 12.345 shows as "12.3".
     */
    private final DecimalFormat fmt_1 = new DecimalFormat("0.0");

    private Top_View topView;
    private GameOption_Top_View option_topView;

    private int game_num_count;

    /**
     * Index into myapp.player.
     */
    private int cur_player = 0;
    private User_Hit_Data hitdata = new User_Hit_Data();

    private boolean show_option = true;
    /**
     * Stays -1 until a shot limit is chosen.
     */
    private int hit_limite = -1;
    private float aim_degree = 0.0F;
    private float ball_carry = 0.0F;
    private float ball_flight = 0.0F;

    private LayoutInflater inflater;
    private RelativeLayout ready_rl;
    private View ballready_view;
    private RelativeLayout game_option_rl;
    private TextView game_num_tv;
    private RelativeLayout practice_result_rl;
    private Contour_View contourView1;
    private View approach_result_view;

    private PlayerAdapter player_adapter;
    private GamePlayerAdapter game_player_adapter;
    private Option_PlayerAdapter option_player_adapter;
    private AlphaAnimation blink_anim;

    private ImageView g_start_iv;

    private final int[] ballID = {R.drawable.ball_player_1, R.drawable.ball_player_2, R.drawable.ball_player_3,
            R.drawable.ball_player_4};
    private final int[] ai_ID = {R.drawable.ai_1, R.drawable.ai_2, R.drawable.ai_3, R.drawable.ai_4};
    private RelativeLayout information_rl;

    /**
     * The aim degree is read first so the text is drawn with the new angle before the camera and
     * grid change.
     */
    private void change_Aim_Mode(){
        try{
            aim_degree = mRenderer.check_Over_Degree();
            util.ReDraw_Text_UI(myapp.player.get(cur_player).hit_area, distance_tv,
                    myapp.distance, aim_degree, tohole_tv);
            mRenderer.set_Front_Camera();
            mRenderer.set_Aim_GreenGrid();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void ReDraw_Unit(){
        try{
            // runOnUiThread runs the block at once when called on the UI thread, so the catch
            // below only sees its exceptions in that case; when posted from another thread they
            // are not caught here.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                    contourView1.Draw_Slop(cur_player);
                    contourView1.setCurrentPlayer();

                    //To hole 값이 변경되면 Flight 값도 변경되어야 한다.
                    String hit_area = myapp.player.get(cur_player).hit_area;
                    float to_hole = myapp.player.get(cur_player).to_hole;
                    util.ReDraw_Text_UI(hit_area, distance_tv, to_hole, aim_degree, tohole_tv);
                    if(myapp.golf_mode == myapp.TRAINING_MODE) {
                        // The old result view is removed before a new one is built, so repeated
                        // redraws replace the panel instead of stacking copies.
                        practice_result_rl.removeView(approach_result_view);
                        approach_result_view = set_approach_result_View();
                        RelativeLayout.LayoutParams applayout = new RelativeLayout.LayoutParams(
                                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                        // Any nonzero value switches a parent-alignment rule on, so 1 works like
                        // RelativeLayout.TRUE.
                        applayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
                        practice_result_rl.addView(approach_result_view, applayout);
                        update_ApproachMapView();
                        topView.setCurrentPlayer(cur_player);
                        set_Flight_HitInformation();
                    }else if(myapp.golf_mode == myapp.P3_GAME_MODE){
                        // Type 0 players get their name shown; any other type hides the label.
                        if(myapp.player.get(cur_player).type == 0) {
                            next_player_tv.setText(myapp.player.get(cur_player).name);
                            next_player_tv.setVisibility(View.VISIBLE);
                        }else
                            next_player_tv.setVisibility(View.GONE);
                        // shot counts shots already taken, so the label names the next one; 0
                        // taken shows the first shot.
                        String sc =util.ordinal(myapp.player.get(cur_player).shot + 1) +" "+getString(R.string.shot_str);
                        shot_tv.setText(sc);
                        clear_HitInformation();
                        if(myapp.use_meter_unit)
                            par_tv.setText(fmt_1.format(myapp.distance)+"m");
                        else
                            par_tv.setText(fmt_1.format(util.meter2yard(myapp.distance))+"y");
                        player_adapter.notifyDataSetChanged();
                        topView.setCurrentPlayer(cur_player);
                    }else if(myapp.golf_mode == myapp.FUN_GAME_MODE){
                        // While the option screen is open only the setting panel is refreshed; the
                        // in-game labels wait until it closes.
                        if(show_option){

                            if(myapp.use_meter_unit)
                                setting_distance_tv.setText(fmt_1.format(to_hole)+"m");
                            else
                                setting_distance_tv.setText(fmt_1.format(util.meter2yard(to_hole))+"y");
                            hitarea_tv.setText(hit_area);

                            // Only the exact string "Green" counts as putting; every other area
                            // shows as an approach.
                            if(hit_area.equals("Green"))
                                golfclub_tv.setText("Putting");
                            else
                                golfclub_tv.setText("Approach");

                            option_topView.setTargetGuide();
                        }else {
                            topView.setCurrentPlayer(cur_player);
                            if(myapp.selected_game == 0)
                                set_Target_Meter();
                            String sc =util.ordinal(myapp.player.get(cur_player).shot + 1) +" "+getString(R.string.shot_str);
                            shot_tv.setText(sc);

                            if(myapp.player.get(cur_player).type == 0) {
                                next_player_tv.setTextColor(myapp.player.get(cur_player).textcolor);
                                next_player_tv.setText(myapp.player.get(cur_player).name);
                                next_player_tv.setVisibility(View.VISIBLE);
                            }else
                                next_player_tv.setVisibility(View.GONE);

                            // Both ready prompts are hidden on each redraw, so a new player never
                            // starts with a stale prompt.
                            if(ready_rl.getVisibility() == View.VISIBLE)
                                ready_rl.setVisibility(View.GONE);

                            if(ballready_view.getVisibility() == View.VISIBLE) {
                                // Only the container's own animation is cleared; the blink set on
                                // its text child is separate.
                                ballready_view.clearAnimation();
                                ballready_view.setVisibility(View.GONE);
                            }
                        }
                    }
                }
            });

        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the last shot's values in meters or yards, per the unit setting.
     */
    private void set_Flight_HitInformation(){
        try{
            //Update HitInformation
            if(ball_flight != 0){
                String hit_area = myapp.player.get(cur_player).hit_area;
                // On the green the first field is the distance to the hole and the second the
                // roll; elsewhere they are flight then carry. hitvalue_tv needs at least two
                // entries.
                if(hit_area.equals("Green")) {
                    //Putting case
                    if(myapp.use_meter_unit){
                        hitvalue_tv[0].setText(fmt_1.format(hitdata.tohole)+"m");
                        hitvalue_tv[1].setText(fmt_1.format(ball_flight)+"m");
                    }else{
                        hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(hitdata.tohole))+"y");
                        hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(ball_flight))+"y");
                    }
                }else{
                    if(myapp.use_meter_unit){
                        hitvalue_tv[0].setText(fmt_1.format(ball_flight)+"m");
                        hitvalue_tv[1].setText(fmt_1.format(ball_carry)+"m");
                    }else{
                        hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(ball_flight))+"y");
                        hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(ball_carry))+"y");
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the hidden "get ready" popup, sized from the image's own proportions.
     */
    private void Ready_Layout(){
        try{
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Reads only the image size; no bitmap is kept.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(getResources(), R.drawable.text_popup_get_ready, options);

            // The popup is 40% of screen width with the image's aspect ratio kept; a 500x200 image
            // on a 1920-wide screen gives 768x307, placed 20% down from the top.
            int new_readyWidth = (int) (myapp.width * 0.4);
            float ready_ratio = (float)options.outHeight/(float)options.outWidth;
            int new_readyHeight = (int)(new_readyWidth * ready_ratio);

            ready_rl = new RelativeLayout(getApplicationContext());
            RelativeLayout.LayoutParams readyLayout = new RelativeLayout.LayoutParams(
                    new_readyWidth, new_readyHeight);
            readyLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            readyLayout.setMargins(0, (int) (myapp.height * .2), 0, 0);
            ready_rl.setLayoutParams(readyLayout);
            information_rl.addView(ready_rl);

            // Built hidden; information_rl must exist before this runs.
            ready_rl.setVisibility(View.GONE);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void set_Ball_Layout(){
        try{
            ballready_view = inflater.inflate(R.layout.readyball_layout, null);
            TextView set_ball_tv = (TextView)ballready_view.findViewById(R.id.set_ball_tv);
            fontutil.setFontSize(set_ball_tv, 32.0f);
            set_ball_tv.setTextColor(Color.WHITE);
            set_ball_tv.setShadowLayer(1,0,0,Color.BLACK); //text 그림자 효과

            // Tapping the prompt sets the ball ready by hand, then turns the ready state off after
            // 2 s.
            if(myapp.sm_t800){
                set_ball_tv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        myapp.Ball_Ready = true;
                        getReady2("set_ball_tv");
                        // Used as a one-shot 2 s delay; the tick is ignored.
                        CountDownTimer cdt = new CountDownTimer(2000, 2000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                getReadyOFF2(true);

                            }
                        };
                        cdt.start();
                    }
                });
            }
            // Fades between 30% and full opacity each second, repeating until cleared.
            blink_anim = new AlphaAnimation(0.3f, 1.0f);
            blink_anim.setDuration(1000);
            blink_anim.setStartOffset(100);
            blink_anim.setRepeatMode(Animation.RESTART);
            blink_anim.setRepeatCount(Animation.INFINITE);
            set_ball_tv.startAnimation(blink_anim);

            // On a 1920x1080 screen the box is 672x216, bottom centred, 10 px up.
            int layout_width = (int) (myapp.width * 0.35);
            int layout_height = (int) (myapp.height * 0.2);
            RelativeLayout.LayoutParams readyLayout = new RelativeLayout.LayoutParams(
                    layout_width, layout_height);

            readyLayout.addRule(RelativeLayout.CENTER_HORIZONTAL);
            readyLayout.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            readyLayout.bottomMargin = (int) (myapp.height *0.01);
            information_rl.addView(ballready_view, readyLayout);

            ballready_view.setVisibility(View.GONE);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private TextView golfclub_tv;
    private TextView setting_distance_tv;
    private TextView hitarea_tv;
    private TextView next_player_tv;
    private TextView[] hitvalue_tv;

    /**
     * Builds the near-pin setup screen: player list, distance and unit toggle, hit area,
     * default-position reset and shot-limit choice.
     */
    private void Game_Option_Layout(){
        try{

            game_option_rl = (RelativeLayout)gui_view.findViewById(R.id.game_option_rl);
            // Passing null still turns the view clickable, so the option panel takes touches and
            // they never reach the game view beneath it.
            game_option_rl.setOnClickListener(null);
            View game_option_view = inflater.inflate(R.layout.bingo_game_setting, null);
            TextView modetitle_tv = (TextView)game_option_view.findViewById(R.id.modetitle_tv);
            fontutil.setFontSize(modetitle_tv, 32.0f);

            modetitle_tv.setText(getString(R.string.nearpin_game));

            TextView course_title = (TextView)game_option_view.findViewById(R.id.course_title);
            fontutil.setFontSize(course_title, 30.0f);

            g_start_iv = (ImageView)game_option_view.findViewById(R.id.g_start_iv);
            util.setresource_GameStart(g_start_iv);

            RelativeLayout play_rl = (RelativeLayout)game_option_view.findViewById(R.id.play_rl);
            play_rl.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            util.setresource_GameStartOn(g_start_iv);
                        }
                    });

                    // ID picks the marker, so it must be 0 to 3 to fit the four-entry arrays.
                    for(int i=0;i<myapp.player.size();i++){
                        if(myapp.player.get(i).type == 0)
                            myapp.player.get(i).mark_img = ballID[myapp.player.get(i).ID];
                        else
                            myapp.player.get(i).mark_img = ai_ID[myapp.player.get(i).ID];
                    }
                    game_player_adapter.setList(myapp.player);

                    // The 250 ms wait lets the pressed start image show before the game starts.
                    CountDownTimer cdt = new CountDownTimer(250, 250) {
                        public void onTick(long millisUntilFinished) {
                        }

                        public void onFinish() {
                            Game_Start();
                        }
                    };
                    cdt.start();
                }
            });

            TextView player_title = (TextView)game_option_view.findViewById(R.id.player_title);
            fontutil.setFontSize(player_title, 30.0f);

            ListView player_lv = (ListView)game_option_view.findViewById(R.id.player_lv);
            option_player_adapter = new Option_PlayerAdapter(this, myapp.player);
            player_lv.setAdapter(option_player_adapter);

            ImageView plus_player_ibt = (ImageView)game_option_view.findViewById(R.id.plus_player_ibt);
            plus_player_ibt.setVisibility(View.GONE);

            ImageView minus_player_ibt = (ImageView)game_option_view.findViewById(R.id.minus_player_ibt);
            minus_player_ibt.setVisibility(View.GONE);

            TextView copyright_tv = (TextView)game_option_view.findViewById(R.id.copyright_tv);
            fontutil.setFontSize(copyright_tv, 18.0f);

            RelativeLayout game_setting_rl = (RelativeLayout)game_option_view.findViewById(R.id.game_setting_rl);

            final View nearpin_setting_layout = inflater.inflate(R.layout.nearpin_setting_layout, null);

            TextView step_1_tv = (TextView)nearpin_setting_layout.findViewById(R.id.step_1_tv);
            fontutil.setFontSize(step_1_tv, 26.0f);

            TextView reset_pos_tv = (TextView)nearpin_setting_layout.findViewById(R.id.reset_pos_tv);
            fontutil.setFontSize(reset_pos_tv, 26.0f);
            reset_pos_tv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    Reset_Default_Position();
                }
            });

            golfclub_tv = (TextView)nearpin_setting_layout.findViewById(R.id.golfclub_tv);
            fontutil.setFontSize(golfclub_tv, 26.0f);
            String hit_area = myapp.hit_area;
            if(hit_area.equals("Green"))
                golfclub_tv.setText("Putting");
            else
                golfclub_tv.setText("Approach");

            setting_distance_tv = (TextView)nearpin_setting_layout.findViewById(R.id.distance_tv);
            fontutil.setFontSize(setting_distance_tv, 26.0f);

            setting_distance_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The unit choice is flipped, written to preferences in the background by
                    // apply, and then every distance label is redrawn in the new unit.
                    myapp.use_meter_unit = !myapp.use_meter_unit;

                    SharedPreferences settings = getSharedPreferences("Use_Distance_Unit", 0);
                    SharedPreferences.Editor preferencesEditor = settings.edit();
                    preferencesEditor.putBoolean("use_meter_unit", myapp.use_meter_unit);
                    preferencesEditor.apply();

                    ReDraw_Unit();
                }
            });

            hitarea_tv = (TextView)nearpin_setting_layout.findViewById(R.id.hitarea_tv);
            fontutil.setFontSize(hitarea_tv, 26.0f);
            hitarea_tv.setText(myapp.hit_area);

            TextView step_3_tv = (TextView)nearpin_setting_layout.findViewById(R.id.step_3_tv);
            fontutil.setFontSize(step_3_tv, 26.0f);

            RelativeLayout setting_topview_area = (RelativeLayout)nearpin_setting_layout.findViewById(R.id.setting_topview_area);
            Option_TopView_Layout(setting_topview_area);

            final TextView sel_shot_tv = (TextView)nearpin_setting_layout.findViewById(R.id.sel_shot_tv);
            fontutil.setFontSize(sel_shot_tv, 24.0f);


            List<String> spinnerArray =  new ArrayList<String>();
            // Game 0 offers shorter shot limits than the other games.
            if(myapp.selected_game == 0){
                spinnerArray.add("3");
                spinnerArray.add("6");
                spinnerArray.add("9");
                spinnerArray.add("12");
            }else{
                spinnerArray.add("9");
                spinnerArray.add("12");
                spinnerArray.add("15");
                spinnerArray.add("18");
                spinnerArray.add("36");
            }

            ArrayAdapter<String> adapter = new ArrayAdapter<String>(
                    this, android.R.layout.simple_spinner_dropdown_item, spinnerArray) {
                @Override
                @NonNull
                public View getView(int position, View convertView, @NonNull ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v;
                    tv.setSingleLine();
                    fontutil.setFontSize(tv, 24.0f);
                    return v;
                }
                @Override
                public View getDropDownView(int position, View convertView, @NonNull ViewGroup parent) {
                    View v = super.getView(position, convertView, parent);
                    TextView tv = (TextView) v;
                    tv.setSingleLine();
                    fontutil.setFontSize(tv, 24.0f);
                    return v;
                }
            };
            final Spinner shot_spinner = (Spinner)nearpin_setting_layout.findViewById(R.id.shot_spinner);
            shot_spinner.setAdapter(adapter);
            shot_spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    // Entries are all numeric strings, so parseInt cannot fail here. A Spinner
                    // normally reports its first selection on layout, so hit_limite gets 3 or 9
                    // without a user tap and leaves -1.
                    hit_limite = Integer.parseInt(adapterView.getItemAtPosition(i).toString());
                    String sg = util.ordinal(game_num_count + 1)+" "+getString(R.string.game_str);

                    game_num_tv.setText(sg);


                    if(myapp.sm_t800)
                        System.out.println( "hit_limite: " +hit_limite);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                }
            });


            final TextView game_desc_tv = (TextView)nearpin_setting_layout.findViewById(R.id.game_desc_tv);
            fontutil.setFontSize(game_desc_tv, 24.0f);
            game_desc_tv.setText(getString(R.string.nearpin_game_desc_2));

            game_setting_rl.addView(nearpin_setting_layout);

            game_option_rl.addView(game_option_view);
            game_option_rl.setVisibility(View.VISIBLE);

            util.Debug_print("Show Game Option View ---------");
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Reloads the course's default positions and puts every player back on the tee with the new
     * distance.
     */
    private void Reset_Default_Position(){
        try{
            String fileName = myapp.golf_course + File.separator+myapp.golf_course+"_high.json";
            util.Debug_print("Reset_Default_Position: "+fileName);
            // A null result leaves the previous myapp.position in place; set_course then runs on
            // whatever position is current. For course "X" the asset path is
            // course_folder/X/X_high.json.
            String json = util.loadJSONFromAsset(getApplicationContext(), myapp.course_folder + File.separator + fileName);
            if(json != null) {
                myapp.position = new Gson().fromJson(json, Position.class);
            }

            // Must run after the position reload and before the distance below, since distance and
            // hole_gap are read from the hole and hit positions it leaves.
            new Set_Course(getApplicationContext()).set_course();
            myapp.distance = util.getDistance(myapp.hole_pos, myapp.hit_pos);
            myapp.hole_gap = util.getHoldePos().y-myapp.hit_pos.y;
            myapp.move_hole = true;
            // The second hole point and position are new objects built from the current ones, not
            // shared references.
            myapp.hole2_pt = new Vector2(myapp.hole_pt);
            myapp.hole2_pos = new Vector3(myapp.hole_pos);
            for(int i=0;i<myapp.player.size();i++) {
                myapp.player.get(i).to_hole = myapp.distance;
                // Every player and myapp.cur_pos get the same hit_pos object, not copies, so
                // changing that object in place moves them all.
                myapp.player.get(i).hit_pos = myapp.hit_pos;
                myapp.player.get(i).cur_pos = myapp.hit_pos;
                // Players take the hit_area in effect here, before the branch below resets
                // myapp.hit_area to "Green" or "Fair".
                myapp.player.get(i).hit_area = myapp.hit_area;
            }
            myapp.cur_pos = myapp.hit_pos;
            if(myapp.chipperwa_putting){
                myapp.practice_mode = 0;
                myapp.hit_area = "Green";
            }else{
                myapp.practice_mode = 1;
                myapp.hit_area = "Fair";
            }

            Delete_Game_Position();
            // Cleared only after the stored game position is deleted, marking that the default
            // position is set again.
            myapp.change_position = false; //position 세팅이 되었다는 의미

            // The near-pin circle is resized to the new distance, and the option view goes back to
            // the first player.
            mRenderer.nearPin_circle20.set_nearpin_circle(myapp.distance);
            option_topView.setCurrentPlayer(0);

            set_CurrentPlayer("Reset_Default_Position");

        }catch (Exception e) {
            e.printStackTrace();
        }

    }

}
