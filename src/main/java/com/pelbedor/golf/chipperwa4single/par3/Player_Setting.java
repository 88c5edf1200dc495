/*
 * Shows the holes of the chosen course and lets the user set up one to four players before
 * starting a round. onCreate picks a random pin setting, and gen_game_pin_positions loads each
 * hole's position JSON from assets. It writes the tee-to-pin distance, green geometry and pin
 * image point onto the shared hole objects, which CourseAdapter draws as rows. PlayerAdapter edits
 * myapp.player in place. Play_Start loads the first hole to play, resets each player's round
 * fields, snapshots them into myapp.player_org and opens Course_TeeOff. All state is shared
 * through the Myapp application object, and onRestart rebuilds the player list from that snapshot
 * when the user comes back.
 */
package com.pelbedor.golf.chipperwa4single.par3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.media.AudioManager;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.BaseActivity;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Set_Course;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.Golf_Course;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.OnSingleClickListener;
import com.pelbedor.golf.library.common.Position;
import com.pelbedor.golf.library.common.RecycleUtils;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.google.gson.Gson;

import java.io.File;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Random;

public class Player_Setting extends BaseActivity {
    private final String TAG = "Player_Setting";
    private Util util;
    private FontUtil fontutil;
    private Set_Course par3_util;
    private CourseAdapter course_adapter;
    private PlayerAdapter player_adapter;
    private LayoutInflater inflater;
    private ImageView g_start_iv;
    private ImageView plus_player_ibt, minus_player_ibt;

    /**
     * Formats distances with one decimal place, so 123.456 becomes "123.5".
     */
    private final DecimalFormat fmt_1 = new DecimalFormat("0.0");

    private Myapp myapp;

    /**
     * Mark images for human players, indexed by player slot 0 to 3; setPlayerButton caps the list
     * at four players so every slot index stays inside these four-entry arrays.
     */
    private final int[] ballID = {
            R.drawable.ball_player_1,
            R.drawable.ball_player_2,
            R.drawable.ball_player_3,
            R.drawable.ball_player_4
    };

    /**
     * Mark images for computer players (type 1), indexed by the same player slot as ballID.
     */
    private final int[] ai_ID = {
            R.drawable.ai_1,
            R.drawable.ai_2,
            R.drawable.ai_3,
            R.drawable.ai_4
    };

    /**
     * Row tint per player slot: each entry has the same RGB as the matching textcolors entry, but
     * with alpha 0x30 instead of 0xff, so the row colour is translucent.
     */
    private final int[] bgcolors = {
            0x30FFFFFF,
            0x30FF2222,
            0x303631FF,
            0x30FF6416
    };

    private final int[] textcolors = {
            0xffffffff,
            0xffff2222,
            0xff3631ff,
            0xffff6416
    };

    /**
     * Default player names per slot; DrawUI, Plus_Player and change_PlayerType choose the array by
     * locale language, and any language other than ja, ko or zh falls back to the English set.
     */
    private final String[] p_names_ko = {"이 프로님", "김 프로님", "박 프로님", "최 프로님"};
    private final String[] p_names_ja = {"佐藤プロ", "鈴木プロ", "高橋プロ", "田中プロ"};
    private final String[] p_names_en = {"Smith", "Johnson", "Williams", "Jones"};
    private final String[] p_names_zh = {"选手一", "选手二", "选手三", "选手四"};

    @Override
    public void onBackPressed() {
        // The transition is overridden after finish so that the custom exit animation replaces the
        // default one for this closing screen.
        super.onBackPressed();
        try {
            finish();
            overridePendingTransition(R.anim.end_enter, R.anim.end_exit2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        try {
            // When returning from the round, the start image is reset from its pressed state and
            // the players saved by Play_Start are restored. A fresh list is used so that later
            // adds and removes here leave player_org's list untouched; the Golf_Player objects
            // themselves are shared between both lists.
            if (myapp != null) {
                util.setresource_GameStart(g_start_iv);
                myapp.player = new ArrayList<>();
                if (myapp.player_org != null) myapp.player.addAll(myapp.player_org);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try {
            if (myapp != null && myapp.sm_t800) {
                System.out.println(getClass().getSimpleName() + " onDestroy");
            }
            // Releases the drawables of the whole view tree before requesting a garbage
            // collection, since rows hold course bitmaps.
            RecycleUtils.recursiveRecycle(getWindow().getDecorView());
            Runtime.getRuntime().gc();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Makes the hardware volume keys adjust the music stream while this screen is shown.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            myapp = (Myapp) getApplicationContext();
            util = new Util(getApplicationContext());
            fontutil = new FontUtil(getApplicationContext());
            par3_util = new Set_Course(getApplicationContext());

            // Records this screen's name on the shared app object.
            myapp.currentActivity = getClass().getSimpleName();
            //Activity Listener
            setOnBaseActivityListner(baseActivityListner);

            // Per-hole mode is the default; only the Start button sets a full course.
            myapp.full_course = false;
            util.printnowWhere(this.TAG);

            setContentView(R.layout.player_setting);
            inflater = LayoutInflater.from(this);

            Random rnd = new Random();
            // Value 5 is the random setting: gen_game_pin_positions then draws a separate pin for
            // each hole, while 0 to 4 put every hole's pin in the same place.
            myapp.sel_pin_position = rnd.nextInt(6); // 0 ~ 5

            // Runs before DrawUI so the adapter already finds distances on the holes;
            // course_adapter is still null here, so no refresh is attempted.
            gen_game_pin_positions();

            DrawUI();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes, for every hole of myapp.selected_Courses, the pin choice, the tee-to-pin
     * distance and the green data used by the course rows and by Play_Start. Each iteration
     * overwrites myapp.position, so after the loop it holds only the last hole's positions;
     * Play_Start reloads the one it needs.
     */
    private void gen_game_pin_positions() {
        try {
            Vector2 imgPt = new Vector2();
            Vector3 startPos = new Vector3();
            Vector3 holePos = new Vector3();
            float distance_sum = 0;

            for (int i = 0; i < myapp.selected_Courses.hole.size(); i++) {
                String daemodel = myapp.selected_Courses.hole.get(i).daemodel;
                String course = myapp.selected_Courses.Course;
                // For a hole model named M the asset path becomes Course/M/M_high.json.
                String filename = daemodel + File.separator + daemodel + "_high" + ".json";

                String postionJSON = util.loadJSONFromAsset(getApplicationContext(), course + File.separator + filename);
                myapp.position = new Gson().fromJson(postionJSON, Position.class);

                int sel_pin_pos = myapp.sel_pin_position;
                // With the random setting each hole draws its own pin from 0 to 4, so a course can
                // mix front, back and side pins; the drawn value is kept in sel_hole_pos so the
                // round uses the same pin.
                if (myapp.sel_pin_position == 5) {
                    Random rnd = new Random();
                    sel_pin_pos = rnd.nextInt(5); // 0 ~ 4
                }

                // Course length 0, 1 and 2 select the normal, middle and long tee position from
                // the loaded graphic data.
                switch (myapp.sel_course_length) {
                    case 0:
                        startPos = myapp.position.graphic.hit_pos_n;
                        break;
                    case 1:
                        startPos = myapp.position.graphic.hit_pos_m;
                        break;
                    case 2:
                        startPos = myapp.position.graphic.hit_pos_l;
                        break;
                }

                // Each pin choice takes the 3D hole position for the distance and the matching 2D
                // point on the green image for the row's top view.
                switch (sel_pin_pos) {
                    case 0:
                        holePos = myapp.position.graphic.hole_center_pos;
                        imgPt = myapp.position.image.hole_center_pt;
                        break;
                    case 1:
                        holePos = myapp.position.graphic.hole_front_pos;
                        imgPt = myapp.position.image.hole_front_pt;
                        break;
                    case 2:
                        holePos = myapp.position.graphic.hole_back_pos;
                        imgPt = myapp.position.image.hole_back_pt;
                        break;
                    case 3:
                        holePos = myapp.position.graphic.hole_left_pos;
                        imgPt = myapp.position.image.hole_left_pt;
                        break;
                    case 4:
                        holePos = myapp.position.graphic.hole_right_pos;
                        imgPt = myapp.position.image.hole_right_pt;
                        break;
                    default:

                        break;
                }

                // The distance is measured from the chosen tee to the chosen pin; the sum only
                // feeds the debug line after the loop.
                float distance = util.getDistance(startPos, holePos);
                distance_sum += distance;

                Rect green_rect = myapp.position.image.green_rect;
                Point green_size = myapp.position.graphic.green_size;
                String top_view = daemodel + File.separator + daemodel + "_green_color.png";

                // These fields live on the shared hole objects, so CourseAdapter rows and
                // Play_Start read them without any copy.
                myapp.selected_Courses.hole.get(i).sel_hole_pos = sel_pin_pos;
                myapp.selected_Courses.hole.get(i).distance = distance;
                myapp.selected_Courses.hole.get(i).top_view = top_view;
                myapp.selected_Courses.hole.get(i).green_rect = green_rect;
                myapp.selected_Courses.hole.get(i).green_size = green_size;
                myapp.selected_Courses.hole.get(i).hole_pt = imgPt;

                // Non-null only when called again from the pin-position click, so the visible rows
                // redraw with the new distances and pin points.
                if (course_adapter != null) {
                    course_adapter.notifyDataSetChanged();
                }
            }
            util.Debug_print("distance_sum: " + fmt_1.format(distance_sum) + "m");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the screen: fonts, the blinking pin label, the course list, the Start button and the
     * initial single-player list. It ends with setPlayerButton so the plus and minus buttons match
     * the starting count.
     */
    private void DrawUI() {
        try {
            TextView modetitle_tv = findViewById(R.id.modetitle_tv);
            fontutil.setFontSize(modetitle_tv, 32f);

            //Course
            TextView course_title_tv = findViewById(R.id.course_title);
            fontutil.setFontSize(course_title_tv, 30f);

            TextView sel_holepin_pos_tv = findViewById(R.id.sel_holepin_pos_tv);
            fontutil.setFontSize(sel_holepin_pos_tv, 24f);
            sel_holepin_pos_tv.setTextColor(Color.RED);
            sel_holepin_pos_tv.setShadowLayer(1, 0, 0, Color.BLACK);

            // Pulses the label from 30% to full opacity over one second after a 100 ms delay,
            // restarting forever.
            AlphaAnimation alphaAnimation = new AlphaAnimation(0.3f, 1);
            alphaAnimation.setDuration(1000);
            alphaAnimation.setStartOffset(100);
            alphaAnimation.setRepeatMode(Animation.RESTART);
            alphaAnimation.setRepeatCount(Animation.INFINITE);
            sel_holepin_pos_tv.startAnimation(alphaAnimation);

            final TextView pinposistion_tv = findViewById(R.id.pinposistion_tv);
            pinposistion_tv.setTextColor(Color.YELLOW);
            fontutil.setFontSize(pinposistion_tv, 32f);
            util.display_pinposition(pinposistion_tv);
            pinposistion_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cycles the pin setting and wraps to 0. For example, with six settings, 5
                    // becomes 6 % 6 = 0. It then recomputes every hole, which draws new random
                    // pins whenever the random setting is reached.
                    myapp.sel_pin_position++;
                    myapp.sel_pin_position %= myapp.pin_positions.length;
                    util.display_pinposition(pinposistion_tv);
                    gen_game_pin_positions();
                }
            });

            ListView course_lv = findViewById(R.id.course_lv);
            // Starting from a single tapped hole is only wired when sm_t800 is set; it starts a
            // one-hole round at that row's index instead of a full course.
            if (myapp.sm_t800) {
                course_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        myapp.current_hole = position;
                        myapp.start_hole = position;
                        myapp.full_course = false;

                        Play_Start();
                    }
                });
            }


            // The adapter is attached only when a course is selected, since its getCount reads the
            // course's hole list.
            course_adapter = new CourseAdapter(getApplicationContext(), myapp.selected_Courses);
            if (myapp.selected_Courses != null) {
                course_lv.setAdapter(course_adapter);
            }

            g_start_iv = findViewById(R.id.g_start_iv);
            util.setresource_GameStart(g_start_iv);
            RelativeLayout g_start_rl = findViewById(R.id.play_rl);
            // Starts a full-course round from the first hole. The image is switched to its pressed
            // look here and switched back in onRestart.
            g_start_rl.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View view) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            util.setresource_GameStartOn(g_start_iv);
                        }
                    });
                    myapp.current_hole = 0;
                    myapp.start_hole = 0;
                    myapp.full_course = true;
                    Play_Start();
                }
            });


            //Player
            myapp.player = new ArrayList<>();
            for (int i = 0; i < 1; i++) {
                Golf_Player player = new Golf_Player();
                player.ID = i;

                if (myapp.locale.getLanguage().equals("ja")) { //일본어
                    player.name = p_names_ja[i];
                } else if (myapp.locale.getLanguage().equals("ko")) {  //한국어
                    player.name = p_names_ko[i];
                } else if (myapp.locale.getLanguage().equals("zh")) {  //중국어
                    player.name = p_names_zh[i];
                } else { //영어
                    player.name = p_names_en[i];
                }
                // Type 0 is a human player; PlayerAdapter shows the user icon for even types and
                // the AI icon for odd ones.
                player.type = 0;
                myapp.player.add(player);
            }

            TextView player_title_tv = findViewById(R.id.player_title);
            fontutil.setFontSize(player_title_tv, 30f);

            ListView player_lv = findViewById(R.id.player_lv);
            player_adapter = new PlayerAdapter();
            player_lv.setAdapter(player_adapter);

            plus_player_ibt = findViewById(R.id.plus_player_ibt);
            plus_player_ibt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Plus_Player();
                }
            });

            minus_player_ibt = findViewById(R.id.minus_player_ibt);
            minus_player_ibt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Minus_Player();
                }
            });

            TextView copyright_tv = findViewById(R.id.copyright_tv);
            FontUtil fontutil = new FontUtil(getApplicationContext());
            fontutil.setFontSize(copyright_tv, 18f);

            setPlayerButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The new player's ID and default name both use the current list size as the slot index. For
     * example, with two players the new one gets ID 2 and the third name. setPlayerButton hides
     * the plus button at four players, which keeps that index within the four-entry name arrays.
     */
    private void Plus_Player() {
        Golf_Player player = new Golf_Player();
        player.ID = myapp.player.size();

        if (myapp.locale.getLanguage().equals("ja")) { //일본어
            player.name = p_names_ja[myapp.player.size()];
        } else if (myapp.locale.getLanguage().equals("ko")) {  //한국어
            player.name = p_names_ko[myapp.player.size()];
        } else if (myapp.locale.getLanguage().equals("zh")) {  //중국어
            player.name = p_names_zh[myapp.player.size()];
        } else { //영어
            player.name = p_names_en[myapp.player.size()];
        }

        myapp.player.add(player);
        player_adapter.notifyDataSetChanged();

        setPlayerButton();
    }

    /**
     * Drops the last player; the minus button is hidden at one player, so the list keeps at least
     * one entry.
     */
    private void Minus_Player() {
        myapp.player.remove((myapp.player.size() - 1));
        player_adapter.notifyDataSetChanged();

        setPlayerButton();
    }

    /**
     * Starts play at myapp.current_hole, which the caller sets first. It loads that hole's
     * position data, prepares the shared position values, resets every player for a new round and
     * opens Course_TeeOff. If the JSON cannot be loaded, nothing changes and the screen stays
     * open.
     */
    private void Play_Start() {
        try {
            myapp.golf_course = myapp.selected_Courses.hole.get(myapp.current_hole).daemodel;
            // Reuses the pin drawn for this hole in gen_game_pin_positions, so a random pin is not
            // drawn again.
            myapp.sel_pin_position = myapp.selected_Courses.hole.get(myapp.current_hole).sel_hole_pos;
            String filename = myapp.golf_course + File.separator + myapp.golf_course + "_high" + ".json";
            String postionJSON = util.loadJSONFromAsset(getApplicationContext(), myapp.course_folder + File.separator + filename);
            if (postionJSON != null) {
                myapp.position = new Gson().fromJson(postionJSON, Position.class);

                // set_course runs before the lines below, which read myapp.hit_pos and
                // myapp.hole_pos.
                par3_util.set_course();

                myapp.cur_pos = myapp.hit_pos;
                myapp.distance = util.getDistance(myapp.hole_pos, myapp.cur_pos);

                // The vertical gap between the pin and the ball, taken from the y coordinates of
                // the pin position and the current position.
                myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
                util.set_GraphicnImage_values();

                // player_org is rebuilt from the reset players; onRestart copies it back into
                // myapp.player when the user returns to this screen.
                myapp.player_org = new ArrayList<>();
                for (int i = 0; i < myapp.player.size(); i++) {
                    util.Debug_print("Name: " + myapp.player.get(i).name);
                    // Players with type 0 get the ball mark for their slot; any other type gets
                    // the AI mark for that slot.
                    if (myapp.player.get(i).type == 0) {
                        myapp.player.get(i).mark_img = ballID[i];
                    } else {
                        myapp.player.get(i).mark_img = ai_ID[i];
                    }

                    myapp.player.get(i).bgcolor = bgcolors[i];
                    myapp.player.get(i).textcolor = textcolors[i];
                    myapp.player.get(i).shot = 0;   // 타수
                    myapp.player.get(i).to_hole = myapp.distance;
                    myapp.player.get(i).hit_pos = myapp.hit_pos;
                    myapp.player.get(i).cur_pos = myapp.cur_pos;
                    // Every player begins on the fairway at the tee, with the full hole distance
                    // left and no strokes.
                    myapp.player.get(i).hit_area = "Fair";
                    myapp.player.get(i).land_area = "";
                    myapp.player.get(i).score = 0;
                    myapp.player.get(i).ttl_score = 0;
                    // The score arrays get one entry per hole of the selected course, so each
                    // hole's result has a slot to be written to during the round.
                    myapp.player.get(i).finish_hole = new boolean[myapp.selected_Courses.hole_num];
                    myapp.player.get(i).score_card = new int[myapp.selected_Courses.hole_num];
                    for (int j = 0; j < myapp.selected_Courses.hole_num; j++) {
                        myapp.player.get(i).finish_hole[j] = false;
                        myapp.player.get(i).score_card[j] = 0;
                    }

                    myapp.player_org.add(myapp.player.get(i));
                }
                // The list holds at least one player, so the first player's starting area seeds
                // the shared hit area.
                myapp.hit_area = myapp.player.get(0).hit_area;
                startActivity(new Intent(this, Course_TeeOff.class));

                overridePendingTransition(R.anim.start_enter2, R.anim.start_exit);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rows mirror courses.hole by position, and the displayed values come from the fields that
     * gen_game_pin_positions writes onto each hole.
     */
    private class CourseAdapter extends BaseAdapter {
        private Golf_Course courses;
        private Context context;

        public CourseAdapter(Context context, Golf_Course sel_course_num) {
            this.context = context;
            this.courses = sel_course_num;
        }

        @Override
        public int getCount() {
            return this.courses.hole.size();
        }

        @Override
        public Object getItem(int position) {
            return this.courses.hole.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @SuppressLint("SetTextI18n")
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            ViewHolder2 holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.golf_course_row, null);
                holder = new ViewHolder2(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder2) convertView.getTag();
            }
            try {
                final Golf_Course.Hole sel_course = courses.hole.get(position);

                // The background drawable is looked up by name. For example, position 0 of course
                // C gives "C_hole_01". getIdentifier returns 0 when no such drawable exists.
                String name = courses.Course + "_hole_0" + (position + 1);
                int id = context.getResources().getIdentifier(name, "drawable", context.getPackageName());
                holder.course_ll.setBackgroundResource(id);

                holder.hole_tv.setText("Hole " + sel_course.hole_no);

                // Distances are shown in metres, or converted to yards when metres are off, with
                // one decimal either way.
                if (myapp.use_meter_unit) {
                    holder.distance_tv.setText(fmt_1.format(sel_course.distance) + "m");
                } else {
                    holder.distance_tv.setText(fmt_1.format(util.meter2yard(sel_course.distance)) + "y");
                }

                String green_size;
                if (myapp.use_meter_unit) {
                    green_size = "Green Size:\n" + sel_course.green_size.x
                            + "m x " + sel_course.green_size.y + "m";
                } else {
                    // Green size in yards is truncated to whole yards by the int casts.
                    green_size = "Green Size:\n"
                            + (int) util.meter2yard(sel_course.green_size.x) + "y x "
                            + (int) util.meter2yard(sel_course.green_size.y) + "y";
                }
                holder.greensize_tv.setText(green_size);

                // A final copy is needed so the posted Runnable can reach the holder.
                final ViewHolder2 finalHolder = holder;
                // The bitmap is decoded in a posted Runnable, which runs on the UI thread after
                // getView has returned the row. The top view gets the pin point and green
                // rectangle so it can place the pin on the green image.
                holder.top_view.post(new Runnable() {
                    @Override
                    public void run() {
                        String top_view = sel_course.top_view;
                        String filename = myapp.course_folder + File.separator + top_view;
                        Bitmap map = util.getBitmapFromAssets(getApplicationContext(), filename);
                        finalHolder.top_view.setImageBitmap(map, sel_course.hole_pt, sel_course.green_rect);
                    }
                });

            } catch (Exception e) {
                e.printStackTrace();
            }
            return convertView;
        }


    }

    /**
     * Caches the course row's views and fixes the row height at 20% of myapp.height, for example
     * 216 px for a height of 1080.
     */
    private class ViewHolder2 {
        LinearLayout course_ll;
        TextView hole_tv;
        TextView distance_tv;
        TextView greensize_tv;
        Course_Top_View top_view;

        public ViewHolder2(View v) {
            course_ll = v.findViewById(R.id.course_ll);

            hole_tv = v.findViewById(R.id.hole_tv);
            fontutil.setFontSize(hole_tv, 26f);

            distance_tv = v.findViewById(R.id.distance_tv);
            fontutil.setFontSize(distance_tv, 22f);

            greensize_tv = v.findViewById(R.id.greensize_tv);
            fontutil.setFontSize(greensize_tv, 22f);

            top_view = v.findViewById(R.id.course_topview_area);

            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) (myapp.height * 0.2f));
            course_ll.setLayoutParams(params);

        }
    }

    /**
     * Reads myapp.player directly, so every add, remove or rename of a player needs
     * notifyDataSetChanged to refresh the list.
     */
    private class PlayerAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return myapp.player.size();
        }

        @Override
        public Object getItem(int position) {
            return myapp.player.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.golf_player_row, null);
                holder = new ViewHolder(convertView);
                convertView.setTag(holder);

            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            final ViewHolder finalHolder = holder;
            final int i = position;
            final Golf_Player player = myapp.player.get(i);
            // The old watcher is removed before setText. Otherwise, filling a recycled row with
            // this player's name would fire the previous player's watcher.
            if (holder.name_watcher != null) {
                holder.name_tv.removeTextChangedListener(holder.name_watcher);
            }
            // The tag marks which player this row now shows, so the watcher can check whether its
            // row still belongs to that player.
            holder.name_tv.setTag(player);
            holder.name_tv.setText(player.name);
            holder.name_watcher = new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    runOnUiThread(new Runnable() {
                        public void run() {
                            try {
                                // a recycled row now shows another player: its old watchers leave this one alone
                                if (finalHolder.name_tv.getTag() != player) return;
                                // An emptied name field gives the player a placeholder name
                                // instead of an empty string.
                                if (finalHolder.name_tv.getText().toString().length() > 0) {
                                    player.name = finalHolder.name_tv.getText().toString();
                                } else {
                                    player.name = "? 프로님";
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            };
            holder.name_tv.addTextChangedListener(holder.name_watcher);

            // Row tint follows the player's slot, the same index Play_Start uses for bgcolor.
            holder.golfer_row_ll.setBackgroundColor(bgcolors[i]);

            // Even types show the user icon and the ball mark; odd types show the AI icon and the
            // AI mark for the slot.
            if ((player.type % 2) == 0) {
                holder.golfertype_iv.setImageResource(R.drawable.icon_user);
                holder.mark_iv.setImageResource(ballID[i]);
            }
            if ((player.type % 2) == 1) {
                holder.golfertype_iv.setImageResource(R.drawable.ai_1);
                holder.mark_iv.setImageResource(ai_ID[i]);
            }

            // Switching a player between human and AI is only possible when myapp.mConnected or
            // sm_t800 is set.
            if (myapp.mConnected || myapp.sm_t800) {
                holder.golfertype_iv.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The icons are updated at once. notifyDataSetChanged then rebinds every
                        // row, which also puts any name set by change_PlayerType into the text
                        // field.
                        change_PlayerType(i);
                        if ((player.type % 2) == 0) {
                            finalHolder.golfertype_iv.setImageResource(R.drawable.icon_user);
                            finalHolder.mark_iv.setImageResource(ballID[i]);
                        }
                        if ((player.type % 2) == 1) {
                            finalHolder.golfertype_iv.setImageResource(R.drawable.ai_1);
                            finalHolder.mark_iv.setImageResource(ai_ID[i]);
                        }
                        notifyDataSetChanged();
                    }
                });
            }

            return convertView;
        }

    }

    /**
     * Caches the player row's views. The mark and type icons share one square LayoutParams sized
     * at 10% of myapp.height, for example 108 px for a height of 1080, with 4 px margins.
     */
    private class ViewHolder {
        LinearLayout golfer_row_ll;
        ImageView golfertype_iv;
        ImageView mark_iv;
        EditText name_tv;
        TextWatcher name_watcher;

        public ViewHolder(View v) {
            golfer_row_ll = v.findViewById(R.id.golfer_row_ll);

            name_tv = v.findViewById(R.id.name_tv);
            name_tv.setTextColor(Color.BLACK);
            fontutil.setFontSize(name_tv, 26f);

            mark_iv = v.findViewById(R.id.mark_iv);
            int width2 = (int) (myapp.height * 0.1f);
            RelativeLayout.LayoutParams rlp2 = new RelativeLayout.LayoutParams(width2, width2);
            rlp2.setMargins(4, 4, 4, 4);
            mark_iv.setLayoutParams(rlp2);


            golfertype_iv = v.findViewById(R.id.golfertype_iv);
            golfertype_iv.setLayoutParams(rlp2);

        }
    }

    /**
     * Shows or hides the buttons from the player count. At four players only minus shows, at one
     * player only plus shows, and in between both show, which keeps the count between 1 and 4.
     */
    private void setPlayerButton() {
        if (myapp.player.size() == 4) {
            minus_player_ibt.setVisibility(LinearLayout.VISIBLE);
            plus_player_ibt.setVisibility(LinearLayout.GONE);
        } else if (myapp.player.size() == 1) {
            minus_player_ibt.setVisibility(LinearLayout.GONE);
            plus_player_ibt.setVisibility(LinearLayout.VISIBLE);
        } else {
            plus_player_ibt.setVisibility(LinearLayout.VISIBLE);
            minus_player_ibt.setVisibility(LinearLayout.VISIBLE);
        }
    }

    /**
     * Flips the type between 0 and 1; for example, 1 becomes 2 and then 2 % 2 = 0. Going back to
     * human restores the slot's default name. Going to AI renames the player only for zh, and
     * other languages keep the current name.
     */
    private void change_PlayerType(int i) {
        try {
            myapp.player.get(i).type = myapp.player.get(i).type + 1;

            myapp.player.get(i).type = myapp.player.get(i).type % 2;


            if (myapp.player.get(i).type == 0) {
                if (myapp.locale.getLanguage().equals("ja")) { //일본어
                    myapp.player.get(i).name = p_names_ja[i];
                } else if (myapp.locale.getLanguage().equals("ko")) {  //한국어
                    myapp.player.get(i).name = p_names_ko[i];
                } else if (myapp.locale.getLanguage().equals("zh")) {  //중국어
                    myapp.player.get(i).name = p_names_zh[i];
                } else { //영어
                    myapp.player.get(i).name = p_names_en[i];
                }
            } else {
                if (myapp.locale.getLanguage().equals("zh")) {  //중국어
                    myapp.player.get(i).name = "电脑 " + (i + 1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Connection events from BaseActivity: only Disconnected does anything here, logging on the UI
     * thread, and the other callbacks are empty.
     */
    private BaseActivity.OnBaseActivityListner baseActivityListner = new BaseActivity.OnBaseActivityListner() {
        @Override
        public void Disconnected() {
            runOnUiThread(new Runnable() {
                public void run() {
                    util.Debug_print("Player_Setting Disconnected");
                }
            });
        }

        @Override
        public void Gatt_disconnected() {
        }

        @Override
        public void Connected_CHipperWa() {
        }

        @Override
        public void Sensor_Verify_End(boolean result) {
        }

        @Override
        public void Chipperwa_Connect_error() {
        }

        @Override
        public void received_error_Data() {
        }


        @Override
        public void finish_hitBall(boolean err_data) {
        }

        @Override
        public void Sensor_error(int error_point[]) {
        }

        @Override
        public void set_SPD(int lendata, int scan_time) {
        }

        @Override
        public void getReady() {
        }

        @Override
        public void getReadyOFF(boolean wait_off) {
        }

    };
}
