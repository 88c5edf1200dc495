/*
 * Runs the training menu: a mode screen offering putting (practice_mode 0), approach (1) and
 * approach-and-putting (2), then a course screen with three vertical pagers of holes. Tapping a
 * mode tile sets myapp.practice_mode and then calls show_Course, which builds the three columns
 * from built-in holes or asset JSON and restores the pager positions saved for that mode. Tapping
 * a hole runs Select_Course, which loads the hole's position data, applies any hit position the
 * user saved in the database and fills the shared Myapp fields. start_Course_Test then saves the
 * pager positions under the mode's name and launches Course_Test.
 */
package com.pelbedor.golf.chipperwa4single.trainnig;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.BaseActivity;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Set_Course;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.database.HitPosDBHelper;
import com.pelbedor.golf.chipperwa4single.etc.User_Position;
import com.pelbedor.golf.chipperwa4single.photo_range.Make_Photo3D;
import com.pelbedor.golf.chipperwa4single.photo_range.Photo_Range;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.Golf_Course;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.OnSingleClickListener;
import com.pelbedor.golf.library.common.Position;
import com.pelbedor.golf.library.common.RecycleUtils;
import com.pelbedor.golf.library.framework.Vector3;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Keeps its UI state in the course_cur_pos, courses and show_Course_Menu fields, and most of the
 * play state in the shared Myapp object, which Course_Test reads after launch.
 */
@SuppressLint("InflateParams")
public class Training_Center extends BaseActivity {
    /**
     * Prefix for the messages written through util.Debug_print.
     */
    private String TAG = "Training_Center";

    /**
     * Application-wide state: every mode, course, hole and hit-position value chosen here is
     * written into it before Course_Test starts.
     */
    private Myapp myapp;
    private Util util;
    private FontUtil fontutil;
    /**
     * Helper whose set_course_* calls configure myapp from the Position loaded for a hole; it is
     * used by Select_Course and start_Photo_Course.
     */
    private Set_Course par3_util;
    /**
     * One Golf_Course per pager column, rebuilt on every show_Course call. It stays null until the
     * first show_Course call, which is why ReDraw_UI checks it.
     */
    private Golf_Course[] courses;

    /**
     * Player for the current voice prompt; play_Mp3 releases it before creating a new one, and it
     * is cleared on completion and on back press.
     */
    private MediaPlayer mediaplayer;
    /**
     * Created in onResume only when myapp.tts_available is set, and shut down in onPause and
     * onDestroy; play_TTS does nothing while it is null.
     */
    private TextToSpeech textToSpeech;

    /**
     * menu_area_rl holds either mode_view or course_view at a time; the tile clicks and
     * hide_Course_Menu swap them.
     */
    private RelativeLayout container_rl, menu_area_rl;
    /**
     * Both views are inflated once in DrawUI and kept while detached, so they can be added back
     * without being rebuilt.
     */
    private View mode_view, course_view;
    /**
     * Match-parent parameters reused each time one of the two views is added to menu_area_rl.
     */
    private RelativeLayout.LayoutParams menu_param;

    private TextView mode_title_tv, pinposistion_tv, sel_dist_desc, sel_dist_tv;
    /**
     * One label per column showing "index/total" and the distance, written by
     * draw_course_curpos_tv and by each pager's onPageSelected.
     */
    private TextView[] course_curpos_tv;
    private TextView course1_title_tv, course2_title_tv, course3_title_tv;

    private LinearLayout sel_distance_ll;
    /**
     * Per-column arrows that step the matching pager; upDate_course_updown sets their visibility
     * from the current index and the hole count.
     */
    private ImageView[] up_iv, down_iv;
    private AlphaAnimation blink_anim;
    private VerticalViewPager course1_vp, course2_vp, course3_vp;

    /**
     * show_Course_Menu is true while course_view is shown; it decides whether back returns to the
     * mode menu and whether onResume rebuilds the pagers. use_photo_range, set true in onCreate,
     * sends column 0 of modes 0 and 1 through start_Photo_Course.
     */
    private boolean show_Course_Menu = false, use_photo_range;
    /**
     * Shrinks a view to 95% about its centre; it is played on a pager when one of its holes is
     * chosen.
     */
    private final ScaleAnimation buttonClick = new ScaleAnimation(1.0f, 0.95f, 1.0f, 0.95f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    /**
     * Current page index of each column. show_Course loads it from preferences and clamps it to
     * 0..8, page changes and arrows update it, and start_Course_Test saves it.
     */
    private int[] course_cur_pos = new int[3];
    /**
     * Last distance in metres computed for each column; it is converted with meter2yard only for
     * display when metres are off.
     */
    private float[] course_cur_distance = new float[3];

    /**
     * fmt prints whole numbers for the hole2_pt log in Select_Course; fmt_1 prints one decimal for
     * distances, e.g. 45.27 becomes "45.3".
     */
    DecimalFormat fmt = new DecimalFormat("###");
    DecimalFormat fmt_1 = new DecimalFormat("0.0");

    /**
     * On the course screen, back only clears the photo-range flag and slides back to the mode
     * menu. Otherwise it stops and releases the prompt player, then finishes with the end
     * transition.
     */
    @Override
    public void onBackPressed() {
        try {
            if (show_Course_Menu) {
                // Select_Course or start_Photo_Course may have set this flag to true; leaving the
                // course screen resets it before the next mode is chosen.
                myapp.use_photo_range = false;
                hide_Course_Menu();
                return;
            }

            // The player is released here because leaving the activity would otherwise leave a
            // prompt playing and its resources held.
            try {
                if (mediaplayer != null) {
                    mediaplayer.stop();
                    mediaplayer.release();
                    mediaplayer = null;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            super.onBackPressed();

            finish();
            // Called right after finish so the closing uses these animations instead of the
            // default ones.
            overridePendingTransition(R.anim.end_enter, R.anim.end_exit);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases speech if it is still alive, then walks the whole view tree through RecycleUtils
     * and asks the runtime for a garbage collection.
     */
    protected void onDestroy() {
        super.onDestroy();

        try {
            if (util != null)
                util.Debug_print(TAG + " onDestroy");

            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }

            // Recycles resources held by every view under the decor view once the activity is
            // gone.
            RecycleUtils.recursiveRecycle(getWindow().getDecorView());
            Runtime.getRuntime().gc();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Refreshes the pin label and, if the course screen was open, rebuilds the pagers so that
     * distances reflect the current pin and any newly saved hit positions. It also clears the
     * selection guard and recreates text-to-speech, which onPause shut down.
     */
    protected void onResume() {
        super.onResume();
        try {
            if (pinposistion_tv != null)
                util.display_pinposition(pinposistion_tv);

            if (myapp != null) {
                if (show_Course_Menu) {
                    util.Debug_print(TAG + " onResume show_Course: " + myapp.training_course[myapp.practice_mode] + " myapp.hit_mode: " + myapp.hit_mode);
                    show_Course();
                } else
                    util.Debug_print(TAG + " onResume show_Menu");

                // Each pager's Selected callback returns early while selected_Hole is set, which
                // blocks a second tap from starting another test; clearing it here allows a new
                // hole to be selected after returning.
                myapp.selected_Hole = null;
            }

            if (myapp.tts_available) {
                textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                    @Override
                    public void onInit(int status) {
                        // The language is applied only after the engine has initialised without
                        // error.
                        if (status != TextToSpeech.ERROR)
                            textToSpeech.setLanguage(myapp.locale);
                    }
                });
                // The listener must be set on each new instance, because a fresh TextToSpeech is
                // built on every resume.
                textToSpeech.setOnUtteranceProgressListener(utteranceProgressListener);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shuts speech down on every pause; the matching creation happens in onResume.
     */
    protected void onPause() {
        super.onPause();
        try {
            if (textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sets up audio routing, the helpers and the shared state, then builds the UI with DrawUI. The
     * layout must be set first, because DrawUI finds its views in it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The hardware volume keys adjust the music stream while this screen is in front.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        try {
            AudioManager usManager = (AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
            usManager.setParameters("audio_devices_out_active=AUDIO_HDMI");

            myapp = (Myapp) getApplicationContext();
            util = new Util(this);
            fontutil = new FontUtil(this);
            par3_util = new Set_Course(this);

            // Records which screen is active in the shared state and registers the BaseActivity
            // callbacks defined at the end of this class.
            myapp.currentActivity = this.getClass().getSimpleName();
            setOnBaseActivityListner(baseActivityListner);
            util.printnowWhere("Training_Center");
            setContentView(R.layout.training_center);

            // -1 marks that no mode has been chosen yet; a mode tile sets 0, 1 or 2, and
            // hide_Course_Menu sets -1 again.
            myapp.practice_mode = -1;
            myapp.use_photo_range = false;

            // With this set, tapping column 0 in putting or approach mode loads the photo range
            // instead of the built-in putting course.
            use_photo_range = true;

            DrawUI();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds both screens and wires their listeners. The mode view is attached at once, and the
     * course view is kept ready for when a tile is tapped.
     */
    private void DrawUI() {
        try {
            container_rl = (RelativeLayout) findViewById(R.id.container_rl);
            mode_title_tv = (TextView) findViewById(R.id.modetitle_tv);
            fontutil.setFontSize(mode_title_tv, 32.0f);

            TextView sel_holepin_pos_tv = (TextView) findViewById(R.id.sel_holepin_pos_tv);
            fontutil.setFontSize(sel_holepin_pos_tv, 26.0f);
            sel_holepin_pos_tv.setTextColor(Color.RED);

            // Pulses the hint label's alpha from 0.3 to 1 each second, forever.
            blink_anim = new AlphaAnimation((float) 0.3, 1);
            blink_anim.setDuration(1000);
            blink_anim.setStartOffset(100);
            blink_anim.setRepeatMode(Animation.RESTART);
            blink_anim.setRepeatCount(Animation.INFINITE);
            sel_holepin_pos_tv.startAnimation(blink_anim);

            pinposistion_tv = (TextView) findViewById(R.id.pinposistion_tv);
            pinposistion_tv.setTextColor(Color.YELLOW);
            fontutil.setFontSize(pinposistion_tv, 38.0f);

            // The click handler below cycles over pin_positions.length - 1 values, so a stored
            // last index is reset to 0 first. For example, with 6 entries the cycle is 0,1,2,3,4,0
            // and index 5 is never reached.
            if (myapp.sel_pin_position == myapp.pin_positions.length - 1)
                myapp.sel_pin_position = 0;

            util.display_pinposition(pinposistion_tv);
            pinposistion_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The new index changes which hole position get_Hole_Distance uses, so the
                    // column distances are redrawn after the label.
                    myapp.sel_pin_position++;
                    myapp.sel_pin_position %= myapp.pin_positions.length - 1;

                    util.display_pinposition(pinposistion_tv);
                    ReDraw_UI();
                }
            });

            sel_distance_ll = (LinearLayout) findViewById(R.id.sel_distance_ll);

            sel_dist_desc = (TextView) findViewById(R.id.sel_dist_desc);
            sel_dist_desc.setTextColor(Color.RED);
            fontutil.setFontSize(sel_dist_desc, 26.0f);

            sel_dist_tv = (TextView) findViewById(R.id.sel_practice_dist_tv);
            sel_dist_tv.setTextColor(Color.YELLOW);
            fontutil.setFontSize(sel_dist_tv, 38.0f);
            sel_dist_tv.setShadowLayer(4, 0, 0, Color.BLACK);
            sel_dist_tv.setText(getString(R.string.short_l));

            // Cycles the practice length through 0..2 on sm_t800 devices and 0..1 otherwise; for
            // example, 1 on another device becomes 2 % 2 = 0, i.e. short. A non-zero length needs
            // one-time safety agreement through show_Distance_Alert before the label and distances
            // change.
            sel_dist_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myapp.sel_practice_length++;

                    if (myapp.sm_t800)
                        myapp.sel_practice_length %= 3;
                    else
                        myapp.sel_practice_length %= 2;

                    // Once agree_safty is set, later middle or long choices apply at once without
                    // the dialog.
                    if (myapp.sel_practice_length != 0 && !myapp.agree_safty) {
                        show_Distance_Alert();
                    } else {
                        switch (myapp.sel_practice_length) {
                            case 0:
                                sel_dist_tv.setText(getString(R.string.short_l));
                                break;
                            case 1:
                                sel_dist_tv.setText(getString(R.string.middle_l));
                                break;
                            case 2:
                                sel_dist_tv.setText(getString(R.string.long_l));
                                break;
                        }

                        ReDraw_UI();
                    }
                }
            });
            // The length selector starts hidden; show_Course also keeps it hidden for the modes it
            // handles.
            sel_distance_ll.setVisibility(View.INVISIBLE);


            menu_area_rl = (RelativeLayout) findViewById(R.id.menu_area_rl);
            // Inflated without a parent; it gets its layout parameters when added to menu_area_rl
            // below.
            mode_view = getLayoutInflater().inflate(R.layout.play_mode, null);


            TextView t_title_01 = (TextView) mode_view.findViewById(R.id.t_title_01);
            // The approach title is greyed out in chipperwa_putting mode because the approach tile
            // ignores taps then.
            if(myapp.chipperwa_putting)
                t_title_01.setTextColor(Color.LTGRAY);
            else
                t_title_01.setTextColor(Color.YELLOW);
            fontutil.setFontSize(t_title_01, 40.0f);
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) t_title_01.getLayoutParams();
            lp.setMargins(0,0,0,20);
            t_title_01.setLayoutParams(lp);

            TextView t_title_02 = (TextView) mode_view.findViewById(R.id.t_title_02);
            t_title_02.setTextColor(Color.YELLOW);
            fontutil.setFontSize(t_title_02, 40.0f);
            lp = (RelativeLayout.LayoutParams) t_title_02.getLayoutParams();
            lp.setMargins(0,0,0,20);
            t_title_02.setLayoutParams(lp);

            TextView t_title_03 = (TextView) mode_view.findViewById(R.id.t_title_03);
            // The approach-and-putting title is greyed out for the same reason as the approach
            // title.
            if(myapp.chipperwa_putting)
                t_title_03.setTextColor(Color.LTGRAY);
            else
                t_title_03.setTextColor(Color.YELLOW);
            fontutil.setFontSize(t_title_03, 36.0f);
            lp = (RelativeLayout.LayoutParams) t_title_03.getLayoutParams();
            lp.setMargins(0,0,0,20);
            t_title_03.setLayoutParams(lp);

            RelativeLayout approach_rl = (RelativeLayout) mode_view.findViewById(R.id.approach_rl);
            // Ignored when chipperwa_putting is set. Otherwise it plays a prompt (speech for
            // Chinese locales, an MP3 otherwise), sets mode 1, slides course_view in over
            // mode_view and fills the pagers. practice_mode must be set before show_Course,
            // because it selects the courses and the saved-position key.
            approach_rl.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        if (!myapp.chipperwa_putting) {
                            if(myapp.locale.getLanguage().equals("zh"))
                                play_TTS(R.string.approach_training);
                            else
                                play_Mp3(R.raw.approach);

                            myapp.practice_mode = 1;
                            menu_area_rl.addView(course_view, menu_param);
                            show_Course_Menu = true;

                            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_in);
                            course_view.startAnimation(anim);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    // mode_view is removed only after the slide ends, so both
                                    // views are visible during the transition.
                                    menu_area_rl.removeView(mode_view);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            show_Course();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            TextView approach_tv = (TextView) mode_view.findViewById(R.id.approach_tv);
            fontutil.setFontSize(approach_tv, 22.0f);
            approach_tv.setShadowLayer(2, 1, 1, Color.BLACK);
            // Greys out the tile's background and label to match the disabled click handler.
            if(myapp.chipperwa_putting) {
                approach_rl.setBackgroundResource(R.drawable.mode_approach_gray);
                approach_tv.setTextColor(Color.LTGRAY);
            }else {
                approach_rl.setBackgroundResource(R.drawable.mode_approach);
                approach_tv.setTextColor(Color.WHITE);
            }

            RelativeLayout putting_rl = (RelativeLayout) mode_view.findViewById(R.id.putting_rl);
            // The putting tile has no chipperwa_putting check, so it opens the course screen in
            // mode 0 whenever it is tapped.
            putting_rl.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        if(myapp.locale.getLanguage().equals("zh"))
                            play_TTS(R.string.putting_training);
                        else
                            play_Mp3(R.raw.putting);

                        myapp.practice_mode = 0;
                        menu_area_rl.addView(course_view, menu_param);
                        show_Course_Menu = true;

                        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_in);
                        course_view.startAnimation(anim);
                        anim.setAnimationListener(new Animation.AnimationListener() {
                            @Override
                            public void onAnimationStart(Animation animation) {

                            }

                            @Override
                            public void onAnimationEnd(Animation animation) {
                                menu_area_rl.removeView(mode_view);
                            }

                            @Override
                            public void onAnimationRepeat(Animation animation) {

                            }
                        });

                        show_Course();

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            TextView puting_tv = (TextView) mode_view.findViewById(R.id.puting_tv);
            fontutil.setFontSize(puting_tv, 22.0f);
            puting_tv.setShadowLayer(2, 1, 1, Color.BLACK);

            RelativeLayout nearpin_rl = (RelativeLayout) mode_view.findViewById(R.id.nearpin_rl);
            // Same flow as the approach tile, with mode 2; it is also ignored when
            // chipperwa_putting is set.
            nearpin_rl.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try {
                        if (!myapp.chipperwa_putting) {
                            if(myapp.locale.getLanguage().equals("zh"))
                                play_TTS(R.string.approach_n_putting_training);
                            else
                                play_Mp3(R.raw.approach_and_putting);

                            myapp.practice_mode = 2;
                            menu_area_rl.addView(course_view, menu_param);
                            show_Course_Menu = true;

                            Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_in);
                            course_view.startAnimation(anim);
                            anim.setAnimationListener(new Animation.AnimationListener() {
                                @Override
                                public void onAnimationStart(Animation animation) {

                                }

                                @Override
                                public void onAnimationEnd(Animation animation) {
                                    menu_area_rl.removeView(mode_view);
                                }

                                @Override
                                public void onAnimationRepeat(Animation animation) {

                                }
                            });

                            show_Course();
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });

            TextView nearpin_tv = (TextView) mode_view.findViewById(R.id.nearpin_tv);
            fontutil.setFontSize(nearpin_tv, 22.0f);
            nearpin_tv.setShadowLayer(2, 1, 1, Color.BLACK);
            if(myapp.chipperwa_putting){
                nearpin_rl.setBackgroundResource(R.drawable.mode_np_gray);
                nearpin_tv.setTextColor(Color.LTGRAY);
            }else{
                nearpin_rl.setBackgroundResource(R.drawable.mode_np);
                nearpin_tv.setTextColor(Color.WHITE);
            }

            // The mode menu is the first content of the menu area; course_view is only added when
            // a tile is tapped.
            menu_param = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            menu_area_rl.addView(mode_view, menu_param);

            // The three pagers and their controls live in this view, so the references can be held
            // before the view is attached.
            course_view = getLayoutInflater().inflate(R.layout.play_course, null);
            course1_vp = (VerticalViewPager) course_view.findViewById(R.id.course1_vp);
            course2_vp = (VerticalViewPager) course_view.findViewById(R.id.course2_vp);
            course3_vp = (VerticalViewPager) course_view.findViewById(R.id.course3_vp);

            up_iv = new ImageView[3];
            up_iv[0] = (ImageView) course_view.findViewById(R.id.driver_up);
            // Stepping the index and moving the pager fires onPageSelected, which refreshes the
            // label and the arrows. Because upDate_course_updown hides this arrow at index 0, the
            // index is not stepped below zero.
            up_iv[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    course_cur_pos[0]--;
                    course1_vp.setCurrentItem(course_cur_pos[0], true);
                }
            });

            up_iv[1] = (ImageView) course_view.findViewById(R.id.near_up);
            up_iv[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    course_cur_pos[1]--;
                    course2_vp.setCurrentItem(course_cur_pos[1], true);
                }
            });

            up_iv[2] = (ImageView) course_view.findViewById(R.id.putting_up);
            up_iv[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    course_cur_pos[2]--;
                    course3_vp.setCurrentItem(course_cur_pos[2], true);
                }
            });

            down_iv = new ImageView[3];
            down_iv[0] = (ImageView) course_view.findViewById(R.id.driver_down);
            // Down arrows step forward; upDate_course_updown hides them on the last hole, so the
            // index stays below the hole count.
            down_iv[0].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    course_cur_pos[0]++;
                    course1_vp.setCurrentItem(course_cur_pos[0], true);
                }
            });

            if(course_cur_pos[0] > 8)
                down_iv[0].setVisibility(View.GONE);

            down_iv[1] = (ImageView) course_view.findViewById(R.id.near_down);
            down_iv[1].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    course_cur_pos[1]++;
                    course2_vp.setCurrentItem(course_cur_pos[1], true);
                }
            });

            down_iv[2] = (ImageView) course_view.findViewById(R.id.putting_down);
            down_iv[2].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    course_cur_pos[2]++;
                    course3_vp.setCurrentItem(course_cur_pos[2], true);
                }
            });

            course_curpos_tv = new TextView[3];
            course_curpos_tv[0] = (TextView) course_view.findViewById(R.id.course1_curpos_tv);
            fontutil.setFontSize(course_curpos_tv[0], 26.0f);
            course_curpos_tv[0].setTextColor(Color.WHITE);
            course_curpos_tv[0].setShadowLayer(2, 1, 1, Color.BLACK);

            course_curpos_tv[1] = (TextView) course_view.findViewById(R.id.course2_curpos_tv);
            fontutil.setFontSize(course_curpos_tv[1], 26.0f);
            course_curpos_tv[1].setTextColor(Color.WHITE);
            course_curpos_tv[1].setShadowLayer(2, 1, 1, Color.BLACK);

            course_curpos_tv[2] = (TextView) course_view.findViewById(R.id.course3_curpos_tv);
            fontutil.setFontSize(course_curpos_tv[2], 26.0f);
            course_curpos_tv[2].setTextColor(Color.WHITE);
            course_curpos_tv[2].setShadowLayer(2, 1, 1, Color.BLACK);

            course1_title_tv = (TextView) course_view.findViewById(R.id.course1_title_tv);
            fontutil.setFontSize(course1_title_tv, 32.0f);
            course1_title_tv.setTextColor(Color.YELLOW);
            course1_title_tv.setShadowLayer(4, 0, 0, Color.BLACK);
            lp = (RelativeLayout.LayoutParams) course1_title_tv.getLayoutParams();
            lp.setMargins(40,0,0,0);
            course1_title_tv.setLayoutParams(lp);

            course2_title_tv = (TextView) course_view.findViewById(R.id.course2_title_tv);
            fontutil.setFontSize(course2_title_tv, 32.0f);
            course2_title_tv.setTextColor(Color.YELLOW);
            course2_title_tv.setShadowLayer(4, 0, 0, Color.BLACK);
            lp = (RelativeLayout.LayoutParams) course2_title_tv.getLayoutParams();
            lp.setMargins(40,0,0,0);
            course2_title_tv.setLayoutParams(lp);

            course3_title_tv = (TextView) course_view.findViewById(R.id.course3_title_tv);
            fontutil.setFontSize(course3_title_tv, 32.0f);
            course3_title_tv.setTextColor(Color.YELLOW);
            course3_title_tv.setShadowLayer(4, 0, 0, Color.BLACK);
            lp = (RelativeLayout.LayoutParams) course3_title_tv.getLayoutParams();
            lp.setMargins(40,0,0,0);
            course3_title_tv.setLayoutParams(lp);

            TextView copyright_tv = (TextView) findViewById(R.id.copyright_tv);
            FontUtil fontutil = new FontUtil(getApplicationContext());
            fontutil.setFontSize(copyright_tv, 18.0f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a dialog that cannot be cancelled. Yes records the agreement and applies the pending
     * length. No resets the length to short (0). Both choices refresh the column distances.
     */
    private void show_Distance_Alert() {
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        adb.setTitle(getText(R.string.alert_2).toString());
        adb.setMessage(getText(R.string.distance_alert).toString());
        adb.setIcon(R.drawable.alert_icon);

        adb.setPositiveButton(getText(R.string.yes).toString(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                myapp.agree_safty = true;
                switch (myapp.sel_practice_length) {
                    case 0:
                        sel_dist_tv.setText(getString(R.string.short_l));
                        break;
                    case 1:
                        sel_dist_tv.setText(getString(R.string.middle_l));
                        break;
                    case 2:
                        sel_dist_tv.setText(getString(R.string.long_l));
                        break;
                }

                ReDraw_UI();
                dialog.dismiss();
            }
        });

        adb.setNegativeButton(getText(R.string.no).toString(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                myapp.sel_practice_length = 0;
                sel_dist_tv.setText(getString(R.string.short_l));
                ReDraw_UI();
            }
        });

        AlertDialog ad = adb.create();
        ad.setCancelable(false);
        ad.show();
    }

    /**
     * Recomputes the label and distance of each column that has more than one hole; single-hole
     * columns hide their label in show_Course. It does nothing before the first show_Course call,
     * while courses is null.
     */
    private void ReDraw_UI() {
        try {
            if (courses != null) {
                for (int i = 0; i < courses.length; i++) {
                    if (courses[i].hole.size() > 1)
                        draw_course_curpos_tv(courses[i], i);

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Releases any earlier prompt so two cannot overlap, then plays the raw resource once. The
     * completion listener releases the finished player but clears the field only if it still
     * points to that player, so a newer prompt's reference is kept.
     */
    private void play_Mp3(int resid) {
        try {
            util.Debug_print(" ");
            util.Debug_print(" ");
            util.Debug_print("play_Mp3 --------- ");
            if (mediaplayer != null)
                mediaplayer.release();
            mediaplayer = MediaPlayer.create(this, resid);
            mediaplayer.setLooping(false);
            mediaplayer.setVolume(1.0f, 1.0f);
            mediaplayer.start();
            mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    mp.stop();
                    mp.release();
                    if (mediaplayer == mp)
                        mediaplayer = null;
                }
            });

            mediaplayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    System.out.println("onError: " + what + " " + extra);
                    // Returning false makes MediaPlayer call the completion listener next, so a
                    // failed prompt is released by the same path as a finished one.
                    return false;
                }
            });

            util.Debug_print(" ");
            util.Debug_print(" ");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Queues the string behind any speech already pending. It does nothing when the engine was not
     * created (speech unavailable) or has been shut down by onPause. For Chinese locales a fixed
     * prefix is spoken first.
     */
    private void play_TTS(int resId) {
        try {
            if (textToSpeech != null) {

                String text = "";
                if (myapp.locale.getLanguage().equals("zh"))
                    text += "\uace8\ud504";

                text += getString(resId);

                // From Lollipop on, the utterance id is passed directly; older versions pass it
                // through the parameter map. Either way, the progress listener receives
                // "play_TTS".
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
                    textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, null, "play_TTS");
                else {
                    HashMap<String, String> myHashAlarm = new HashMap<>();
                    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "play_TTS");
                    textToSpeech.speak(text, TextToSpeech.QUEUE_ADD, myHashAlarm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets the title and, if the course screen is showing, slides it out. The guard makes a
     * second call do nothing, so course_view is not removed twice.
     */
    protected void hide_Course_Menu() {
        try {
            mode_title_tv.setText(getText(R.string.select_playmode).toString());

            if (show_Course_Menu) {
                show_Course_Menu = false;

                Animation anim = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_out);
                course_view.startAnimation(anim);
                anim.setAnimationListener(new Animation.AnimationListener() {
                    @Override
                    public void onAnimationStart(Animation animation) {
                        // The views are swapped as soon as the slide starts, and practice_mode
                        // goes back to -1, so nothing keeps using the previous mode.
                        try {
                            sel_distance_ll.setVisibility(View.INVISIBLE);
                            menu_area_rl.removeView(course_view);
                            menu_area_rl.addView(mode_view, menu_param);

                            myapp.practice_mode = -1;
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onAnimationEnd(Animation animation) {

                    }

                    @Override
                    public void onAnimationRepeat(Animation animation) {

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fills the course screen for the current practice_mode. Columns per mode: putting is built-in
     * hole, smin, cliff; approach is built-in hole, smin, desert; approach-and-putting is smin,
     * desert, cliff. It wires the photo buttons on sm_t800, restores and clamps the saved pager
     * indices, sets the titles, builds the adapters and listeners, and configures paging.
     */
    protected void show_Course() {
        try {
            util.Debug_print("show_Course -----------------");

            if (myapp.sm_t800) {
                RelativeLayout photo_edit = (RelativeLayout) course_view.findViewById(R.id.photo_edit);
                photo_edit.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        set_photo_range_test();
                    }
                });

                RelativeLayout photo_start = (RelativeLayout) course_view.findViewById(R.id.photo_start);
                // Starts a photo-range test directly, without a hole selection. It mirrors the
                // tail of Select_Course, except that hit_mode comes from training_course for the
                // mode.
                photo_start.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        start_Photo_Course();

                        myapp.current_hole = 0;
                        myapp.practice_repeat_mode = 0;
                        myapp.move_hole = true;
                        myapp.par3_mode = false;
                        myapp.cur_pos = myapp.hit_pos;
                        myapp.hit_mode = myapp.training_course[myapp.practice_mode];
                        myapp.distance = util.getDistance(util.getHoldePos(), myapp.cur_pos);
                        myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;

                        util.set_GraphicnImage_values();

                        if (myapp.move_hole) {
                            myapp.hole2_pt = util.GraphictoImagePos(myapp.hole2_pos);
                            util.Debug_print("myapp.hole2_pt: " + fmt_1.format(myapp.hole2_pt.x) + " " + fmt_1.format(myapp.hole2_pt.y));
                        }

                        start_Course_Test();
                    }
                });
            }

            // The preference file is save_course plus the mode name from get_play_mode, e.g.
            // save_course + "Putting". Its value holds three space-separated indices, so "3 0 5"
            // gives columns 3, 0 and 5. A value with fewer than three numbers throws, and the
            // catch then ends this method.
            SharedPreferences save_course = getSharedPreferences(myapp.save_course + get_play_mode(), 0);
            String saved_course = save_course.getString("Course", "0 0 0");

            course_cur_pos[0] = Integer.parseInt(saved_course.split("\\s+")[0]);
            course_cur_pos[1] = Integer.parseInt(saved_course.split("\\s+")[1]);
            course_cur_pos[2] = Integer.parseInt(saved_course.split("\\s+")[2]);

            util.Debug_print("Saved_Course: " + saved_course);

            // In modes 0 and 1, column 0 holds a single built-in hole, so its index is forced to
            // 0. Every other index is clamped to 0..8; for example, a saved 12 becomes 8.
            if (myapp.practice_mode == 1 || myapp.practice_mode == 0) {
                if (course_cur_pos[0] != 0)
                    course_cur_pos[0] = 0;
            } else {
                if (course_cur_pos[0] < 0)
                    course_cur_pos[0] = 0;
                else if (course_cur_pos[0] > 8)
                    course_cur_pos[0] = 8;
            }

            if (course_cur_pos[1] < 0)
                course_cur_pos[1] = 0;
            else if (course_cur_pos[1] > 8)
                course_cur_pos[1] = 8;

            if (course_cur_pos[2] < 0)
                course_cur_pos[2] = 0;
            else if (course_cur_pos[2] > 8)
                course_cur_pos[2] = 8;

            util.Debug_print(this.getClass().getSimpleName() + " show_Course: " + myapp.training_course[myapp.practice_mode]);

            mode_title_tv.setText(getText(R.string.select_playcourse).toString());
            if (myapp.practice_mode == 1) {
                if (myapp.sm_t800)
                    sel_distance_ll.setVisibility(View.INVISIBLE);

                course1_title_tv.setVisibility(View.VISIBLE);
                course2_title_tv.setVisibility(View.VISIBLE);
                course3_title_tv.setVisibility(View.VISIBLE);

                course1_title_tv.setText(getString(R.string.approach_basic_middle));
                course2_title_tv.setText(getString(R.string.approach_skill_middle));
                course3_title_tv.setText(getString(R.string.approach_skill_middle));
            }
            if (myapp.practice_mode == 0) {
                sel_distance_ll.setVisibility(View.INVISIBLE);
                course1_title_tv.setVisibility(View.VISIBLE);
                course2_title_tv.setVisibility(View.VISIBLE);
                course3_title_tv.setVisibility(View.VISIBLE);

                course1_title_tv.setText(getString(R.string.putting_basic_middle));
                course2_title_tv.setText(getString(R.string.putting_skill_middle));
                course3_title_tv.setText(getString(R.string.putting_skill_middle));
            }
            if (myapp.practice_mode == 2) {
                if (myapp.sm_t800)
                    sel_distance_ll.setVisibility(View.INVISIBLE);

                course1_title_tv.setVisibility(View.GONE);
                course2_title_tv.setVisibility(View.GONE);
                course3_title_tv.setVisibility(View.GONE);
            }

            // A fresh set of courses is built on each call, so changes to mode, locale or unit
            // take effect.
            courses = new Golf_Course[3];
            String file;
            courses[0] = new Golf_Course();
            // The built-in hole's text is placed in the description field that matches the locale
            // and the unit. The approach hole has no Chinese branch, so a Chinese locale fills the
            // English field.
            if (myapp.practice_mode == 0 || myapp.practice_mode == 1) {
                // putting and approach start with a single built-in hole
                Golf_Course.Hole first_hole = new Golf_Course.Hole();
                if (myapp.practice_mode == 0) {
                    first_hole.resid = R.drawable.pt_course_003;

                    String desc = getText(R.string.pt_2_desc).toString();
                    if (myapp.locale.getLanguage().equals("ja"))
                        if(myapp.use_meter_unit)
                            first_hole.desc_ja = desc;
                        else
                            first_hole.desc_ja_yard = desc;
                    else if (myapp.locale.getLanguage().equals("ko"))
                        if(myapp.use_meter_unit)
                            first_hole.desc_ko = desc;
                        else
                            first_hole.desc_ko_yard = desc;
                    else if (myapp.locale.getLanguage().equals("zh"))
                        if(myapp.use_meter_unit)
                            first_hole.desc_zh_rCN = desc;
                        else
                            first_hole.desc_zh_rCN_yard = desc;
                    else {
                        if(myapp.use_meter_unit)
                            first_hole.desc_en = desc;
                        else
                            first_hole.desc_en_yard = desc;
                    }
                }
                if (myapp.practice_mode == 1) {
                    first_hole.resid = R.drawable.np_course_001;

                    String desc = getText(R.string.pt_3_desc).toString();
                    if (myapp.locale.getLanguage().equals("ja"))
                        if(myapp.use_meter_unit)
                            first_hole.desc_ja = desc;
                        else
                            first_hole.desc_ja_yard = desc;
                    else if (myapp.locale.getLanguage().equals("ko"))
                        if(myapp.use_meter_unit)
                            first_hole.desc_ko = desc;
                        else
                            first_hole.desc_ko_yard = desc;
                    else {
                        if(myapp.use_meter_unit)
                            first_hole.desc_en = desc;
                        else
                            first_hole.desc_en_yard = desc;
                    }
                }
                courses[0].hole.add(0, first_hole);

            } else {
                file = "smin_course_01" + File.separator + "smin_course_01_short.json";
                String json = util.loadJSONFromAsset(getApplicationContext(), file);
                courses[0] = (new Gson()).fromJson(json, Golf_Course.class);
            }

            // Selecting a hole sets the shared course, hole, folder and indices, then calls
            // Select_Course. Built-in holes use the "course" folder with sel_course -1; otherwise
            // the loaded course's folder is used.
            CoursePagerAdapter courseAdapter = new CoursePagerAdapter(getApplicationContext(), courses[0]);
            course1_vp.setAdapter(courseAdapter);
            courseAdapter.SetOnPagerAdapterListner(new CoursePagerAdapter.PagerAdapterListner() {
                @Override
                public void Selected(int pos) {
                    if (myapp.selected_Hole != null)
                        return;

                    course1_vp.startAnimation(buttonClick);
                    myapp.selected_Courses = courses[0];
                    myapp.selected_Hole = courses[0].hole.get(pos);

                    // sel_course identifies the asset course whatever its column: smin is 0,
                    // desert is 1, cliff is 2, and the built-in or photo hole is -1. play_course
                    // is the column index instead.
                    if (myapp.practice_mode == 0 || myapp.practice_mode == 1) {
                        myapp.sel_course = -1;
                        myapp.course_folder = "course";
                    } else {
                        myapp.sel_course = 0;
                        myapp.course_folder = courses[0].Course;
                    }
                    myapp.play_course = 0;
                    myapp.current_hole = pos;

                    Select_Course();
                }
            });

            // The index is set before the page listener is attached, so onPageSelected does not
            // run for it; the label is filled explicitly further down.
            course1_vp.setCurrentItem(course_cur_pos[0], true);
            course1_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    // Stores the index, recomputes the distance and writes "position/total" on one
                    // line and the distance below. For example, index 2 of 9 at 45.27 m shows
                    // "3/9" and " 45.3m".
                    course_cur_pos[0] = position;
                    course_cur_distance[0] = get_Hole_Distance(courses[0], 0);

                    if(myapp.use_meter_unit)
                        course_curpos_tv[0].setText(((course_cur_pos[0] + 1) + "/" + courses[0].hole.size() + "\n ") + fmt_1.format(course_cur_distance[0]) + "m");
                    else
                        course_curpos_tv[0].setText(((course_cur_pos[0] + 1) + "/" + courses[0].hole.size() + "\n ") + fmt_1.format(util.meter2yard(course_cur_distance[0])) + "y");

                    upDate_course_updown(0, courses[0]);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            if (myapp.practice_mode == 0 || myapp.practice_mode == 1) {
                file = "smin_course_01" + File.separator + "smin_course_01_short.json";
                String json = util.loadJSONFromAsset(getApplicationContext(), file);
                courses[1] = (new Gson()).fromJson(json, Golf_Course.class);
            } else {
                file = "desert_course" + File.separator + "desert_course_short.json";
                String json = util.loadJSONFromAsset(getApplicationContext(), file);
                courses[1] = (new Gson()).fromJson(json, Golf_Course.class);
            }

            CoursePagerAdapter courseAdapter2 = new CoursePagerAdapter(getApplicationContext(), courses[1]);
            course2_vp.setAdapter(courseAdapter2);
            courseAdapter2.SetOnPagerAdapterListner(new CoursePagerAdapter.PagerAdapterListner() {
                @Override
                public void Selected(int pos) {
                    if (myapp.selected_Hole != null)
                        return;

                    course2_vp.startAnimation(buttonClick);
                    myapp.selected_Courses = courses[1];
                    myapp.selected_Hole = courses[1].hole.get(pos);

                    // Column 1 holds smin in modes 0 and 1 (sel_course 0) and desert in mode 2
                    // (sel_course 1).
                    if (myapp.practice_mode == 0 || myapp.practice_mode == 1)
                        myapp.sel_course = 0;
                    else
                        myapp.sel_course = 1;

                    myapp.course_folder = courses[1].Course;
                    myapp.play_course = 1;
                    myapp.current_hole = pos;

                    Select_Course();
                }
            });

            course2_vp.setCurrentItem(course_cur_pos[1], true);
            course2_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    course_cur_pos[1] = position;
                    course_cur_distance[1] = get_Hole_Distance(courses[1], 1);

                    if(myapp.use_meter_unit)
                        course_curpos_tv[1].setText(((course_cur_pos[1] + 1) + "/" + courses[1].hole.size() + "\n ") + fmt_1.format(course_cur_distance[1]) + "m");
                    else
                        course_curpos_tv[1].setText(((course_cur_pos[1] + 1) + "/" + courses[1].hole.size() + "\n ") + fmt_1.format(util.meter2yard(course_cur_distance[1])) + "y");

                    upDate_course_updown(1, courses[1]);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Only approach mode puts desert in column 2; putting and approach-and-putting put
            // cliff there.
            if (myapp.practice_mode == 1) {
                file = "desert_course" + File.separator + "desert_course_short.json";
                String json = util.loadJSONFromAsset(getApplicationContext(), file);
                courses[2] = (new Gson()).fromJson(json, Golf_Course.class);
            } else {
                file = "cliff_course" + File.separator + "cliff_course_short.json";
                String json = util.loadJSONFromAsset(getApplicationContext(), file);
                courses[2] = (new Gson()).fromJson(json, Golf_Course.class);
            }

            CoursePagerAdapter courseAdapter3 = new CoursePagerAdapter(getApplicationContext(), courses[2]);
            course3_vp.setAdapter(courseAdapter3);
            courseAdapter3.SetOnPagerAdapterListner(new CoursePagerAdapter.PagerAdapterListner() {
                @Override
                public void Selected(int pos) {
                    if (myapp.selected_Hole != null)
                        return;

                    course3_vp.startAnimation(buttonClick);
                    myapp.selected_Courses = courses[2];
                    myapp.selected_Hole = courses[2].hole.get(pos);

                    // Desert, in approach mode, maps to 1; cliff, in the other modes, maps to 2,
                    // keeping sel_course tied to the asset course.
                    if (myapp.practice_mode == 1)
                        myapp.sel_course = 1;
                    else
                        myapp.sel_course = 2;

                    myapp.course_folder = courses[2].Course;
                    myapp.play_course = 2;
                    myapp.current_hole = pos;

                    Select_Course();
                }
            });

            course3_vp.setCurrentItem(course_cur_pos[2], true);
            course3_vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    course_cur_pos[2] = position;
                    course_cur_distance[2] = get_Hole_Distance(courses[2], 2);

                    String cur_pos = myapp.use_meter_unit ?
                            ((course_cur_pos[2] + 1) + "/" + courses[2].hole.size() + "\n ") + fmt_1.format(course_cur_distance[2]) + "m" :
                            ((course_cur_pos[2] + 1) + "/" + courses[2].hole.size() + "\n ") + fmt_1.format(util.meter2yard(course_cur_distance[2])) + "y";

                    course_curpos_tv[2].setText(cur_pos);
                    upDate_course_updown(2, courses[2]);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });

            // Columns with more than one hole get padding that is not clipped, a 5-pixel page
            // margin, a label and arrows. A single-hole column hides its label and arrows and
            // removes the padding, so its one page fills the pager.
            if (courses[0].hole.size() > 1) {
                course1_vp.setClipToPadding(false);
                course_curpos_tv[0].setVisibility(View.VISIBLE);

                course1_vp.setPageMargin(5);

                draw_course_curpos_tv(courses[0], 0);
                upDate_course_updown(0, courses[0]);

            } else {
                course_curpos_tv[0].setVisibility(View.GONE);
                up_iv[0].setVisibility(View.GONE);
                down_iv[0].setVisibility(View.INVISIBLE);

                course1_vp.setClipToPadding(true);
                course1_vp.setPageMargin(0);
                course1_vp.setPadding(0, 0, 0, 0);
            }

            if (courses[1].hole.size() > 1) {
                course2_vp.setClipToPadding(false);
                course2_vp.setPageMargin(5);

                draw_course_curpos_tv(courses[1], 1);
                upDate_course_updown(1, courses[1]);
            } else {
                up_iv[1].setVisibility(View.GONE);
                down_iv[1].setVisibility(View.GONE);

                course2_vp.setClipToPadding(true);
                course2_vp.setPageMargin(0);
                course2_vp.setPadding(0, 0, 0, 0);
            }

            if (courses[2].hole.size() > 1) {
                course3_vp.setClipToPadding(false);
                course3_vp.setPageMargin(5);

                draw_course_curpos_tv(courses[2], 2);
                upDate_course_updown(2, courses[2]);
            } else {
                course3_vp.setClipToPadding(true);
                course3_vp.setPageMargin(0);
                course3_vp.setPadding(0, 0, 0, 0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes the same label format as onPageSelected, for the column's current index; it is used
     * for the first display and by ReDraw_UI.
     */
    private void draw_course_curpos_tv(Golf_Course course, int index){
        try {
            course_cur_distance[index] = get_Hole_Distance(course, index);
            if(myapp.use_meter_unit)
                course_curpos_tv[index].setText(((course_cur_pos[index] + 1) + "/" + course.hole.size() + "\n ") + fmt_1.format(course_cur_distance[index]) + "m");
            else
                course_curpos_tv[index].setText(((course_cur_pos[index] + 1) + "/" + course.hole.size() + "\n ") + fmt_1.format(util.meter2yard(course_cur_distance[index])) + "y");

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Starts from the hole's stored distance as the fallback. It loads the hole's position file
     * "<Course>/<daemodel>/<daemodel>_high.json", picks the pin position from sel_pin_position and
     * the ball position from the mode and practice length, then uses a hit position the user saved
     * in the database, if there is one. As a side effect it replaces myapp.position, so
     * Select_Course reloads the position afterwards.
     */
    private float get_Hole_Distance(Golf_Course course, int index) {
        int c_pos = course_cur_pos[index];
        float distance = course.hole.get(c_pos).distance;
        try {
            Vector3 hole_pos = new Vector3();
            Vector3 hit_pos = new Vector3();

            User_Position user_position = null;

            String course_folder = course.hole.get(c_pos).daemodel;
            String saved_course = course.Course;
            String saved_filename = course_folder + File.separator + course_folder + "_high.json";

            String json = util.loadJSONFromAsset(getApplicationContext(), saved_course + File.separator + saved_filename);
            if (json != null) {
                myapp.position = (new Gson()).fromJson(json, Position.class);
                // The pin switch runs only when a centre position exists; cases 0..4 are centre,
                // front, back, left and right.
                if (myapp.position.graphic.hole_center_pos != null) {
                    switch (myapp.sel_pin_position) {
                        case 0:
                            hole_pos = myapp.position.graphic.hole_center_pos;
                            break;
                        case 1:
                            hole_pos = myapp.position.graphic.hole_front_pos;
                            break;
                        case 2:
                            hole_pos = myapp.position.graphic.hole_back_pos;
                            break;
                        case 3:
                            hole_pos = myapp.position.graphic.hole_left_pos;
                            break;
                        case 4:
                            hole_pos = myapp.position.graphic.hole_right_pos;
                            break;
                    }
                }

                // Putting always uses the putting spot; the other modes use the near, middle or
                // long spot, which follows the length selector (0, 1 or 2).
                if (myapp.practice_mode == 0)
                    hit_pos = myapp.position.graphic.hit_pos_p;
                else {
                    switch (myapp.sel_practice_length) {
                        case 0:
                            hit_pos = myapp.position.graphic.hit_pos_n;
                            break;
                        case 1:
                            hit_pos = myapp.position.graphic.hit_pos_m;
                            break;
                        case 2:
                            hit_pos = myapp.position.graphic.hit_pos_l;
                            break;
                    }
                }
            }

            HitPosDBHelper mydbHelper = new HitPosDBHelper(getApplicationContext(), "UerPosition.db").open();
            // Rows are keyed by mode, column and hole index; the fifth column (index 4) holds the
            // saved User_Position as JSON.
            Cursor cursor = mydbHelper.getUserPosition(myapp.practice_mode, index, c_pos);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String user_position_json = cursor.getString(4);
                    user_position = new Gson().fromJson(user_position_json, User_Position.class);
                }
                cursor.close();
            }

            mydbHelper.close();

            // a hit position saved by the user takes precedence over the course default
            if (user_position != null)
                distance = util.getDistance(hole_pos, user_position.hit_pos);
            else
                distance = util.getDistance(hole_pos, hit_pos);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return distance;
    }

    /**
     * Looks up the saved hit position for the chosen mode, column and hole, then loads the hole by
     * mode. Column 0 of putting or approach uses the photo range or the built-in
     * "course_03_putting" course; other holes use their "_high.json". The common tail then derives
     * the ball position, the distance and the hole gap, and calls start_Course_Test. If the asset
     * JSON is missing, it returns without starting.
     */
    protected void Select_Course() {
        User_Position user_position = null;
        try {
            HitPosDBHelper mydbHelper = new HitPosDBHelper(getApplicationContext(), "UerPosition.db").open();

            Cursor cursor = mydbHelper.getUserPosition(myapp.practice_mode, myapp.play_course, myapp.current_hole);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    String user_position_json = cursor.getString(4);
                    user_position = new Gson().fromJson(user_position_json, User_Position.class);
                }
                cursor.close();
            }

            mydbHelper.close();

            if (myapp.practice_mode == 0) {
                if (myapp.play_course == 0) {
                    if(use_photo_range) {
                        start_Photo_Course();

                    }else {
                        myapp.golf_course = "course_03_putting";

                        String fileName = myapp.golf_course + File.separator + myapp.golf_course + ".json";
                        String json = util.loadJSONFromAsset(getApplicationContext(), myapp.course_folder + File.separator + fileName);
                        if (json == null)
                            return;

                        // The putting distance defaults to 10 and is clamped to 1..30; for
                        // example, a saved 45 becomes 30 and a saved 0.5 becomes 1.
                        SharedPreferences putting_distance = getSharedPreferences("Putting_Distance_03", 0);
                        myapp.moving_dist = putting_distance.getFloat("putting_dist", 10);
                        if (myapp.moving_dist > 30)
                            myapp.moving_dist = 30;
                        if (myapp.moving_dist < 1)
                            myapp.moving_dist = 1;

                        util.Debug_print(TAG + " > myapp.putting_dist: " + myapp.moving_dist);
                        myapp.position = (new Gson()).fromJson(json, Position.class);
                        par3_util.set_course_03_Putting();

                        myapp.current_hole = 0;
                        myapp.practice_repeat_mode = 0;
                        myapp.move_hole = true;
                        myapp.par3_mode = false;
                        myapp.hit_area = "Green";
                    }
                } else {
                    myapp.golf_course = myapp.selected_Hole.daemodel;
                    String fileName = myapp.golf_course + File.separator + myapp.golf_course + "_high.json";
                    String json = util.loadJSONFromAsset(getApplicationContext(), myapp.course_folder + File.separator + fileName);
                    if (json == null)
                        return;

                    myapp.position = (new Gson()).fromJson(json, Position.class);
                    // The hole is configured as putting on a course hole, with par3_mode on and
                    // the hole left fixed (move_hole false).
                    par3_util.set_course_Putting();

                    myapp.move_hole = false;
                    myapp.current_hole = course_cur_pos[myapp.play_course];
                    myapp.par3_mode = true;
                }

                // This runs after the course setup call, so a saved position replaces the hit
                // position that call left. In putting mode this applies to every column, including
                // the built-in and photo hole.
                if (user_position != null) {
                    myapp.hit_pos = user_position.hit_pos;
                    myapp.hit_pt = user_position.hit_pt;
                    myapp.hit_area = user_position.hit_area;
                } else
                    myapp.hit_area = "Green";

                util.Debug_print("myapp.hit_area: " + myapp.hit_area);


            } else if (myapp.practice_mode == 1) {
                if (myapp.play_course == 0) {
                    if(use_photo_range){
                        start_Photo_Course();
                    }else {
                        myapp.golf_course = "course_03_putting";

                        String fileName = myapp.golf_course + File.separator + myapp.golf_course + ".json";
                        String json = util.loadJSONFromAsset(getApplicationContext(), myapp.course_folder + File.separator + fileName);
                        if (json == null)
                            return;

                        SharedPreferences approach_distance = getSharedPreferences("Approach_Distance_03", 0);
                        // The approach distance defaults to 30; only an exact 0 is replaced, and
                        // there is no upper limit, unlike putting.
                        myapp.moving_dist = approach_distance.getFloat("approach_dist", 30);
                        util.Debug_print(TAG + " > myapp.approach_dist: " + myapp.moving_dist);

                        if (myapp.moving_dist == 0)
                            myapp.moving_dist = 30;

                        myapp.position = (new Gson()).fromJson(json, Position.class);
                        par3_util.set_course_03_Approach();

                        myapp.current_hole = 0;
                        myapp.practice_repeat_mode = 0;
                        myapp.move_hole = true;
                        myapp.par3_mode = false;
                        myapp.hit_area = "Fair";
                    }
                } else {
                    myapp.golf_course = myapp.selected_Hole.daemodel;
                    String fileName = myapp.golf_course + File.separator + myapp.golf_course + "_high.json";
                    String json = util.loadJSONFromAsset(getApplicationContext(), myapp.course_folder + File.separator + fileName);
                    if (json == null)
                        return;

                    myapp.position = (new Gson()).fromJson(json, Position.class);
                    par3_util.set_course_Drive();
                    myapp.par3_mode = false;

                    // In approach mode a saved position is applied only to the course holes, not
                    // to the built-in or photo column.
                    if (user_position != null) {
                        myapp.hit_pos = user_position.hit_pos;
                        myapp.hit_pt = user_position.hit_pt;
                        myapp.hit_area = user_position.hit_area;
                    } else
                        myapp.hit_area = "Fair";

                    util.Debug_print("myapp.hit_area: " + myapp.hit_area);

                    myapp.move_hole = false;
                    myapp.current_hole = course_cur_pos[myapp.play_course];
                }

            } else if (myapp.practice_mode == 2) {
                myapp.golf_course = myapp.selected_Hole.daemodel;
                String fileName = myapp.golf_course + File.separator + myapp.golf_course + "_high.json";
                String json = util.loadJSONFromAsset(getApplicationContext(), myapp.course_folder + File.separator + fileName);
                if (json == null)
                    return;

                myapp.position = (new Gson()).fromJson(json, Position.class);
                par3_util.set_course_Drive();
                myapp.par3_mode = true;

                if (user_position != null) {
                    myapp.hit_pos = user_position.hit_pos;
                    myapp.hit_pt = user_position.hit_pt;
                    myapp.hit_area = user_position.hit_area;
                } else
                    myapp.hit_area = "Fair";

                util.Debug_print("myapp.hit_area: " + myapp.hit_area);

                myapp.move_hole = false;
                myapp.current_hole = course_cur_pos[myapp.play_course];
            }

            // Common tail: the ball starts at hit_pos, and the distance and the vertical gap to
            // the hole are measured from it. These values feed the player record in
            // start_Course_Test.
            myapp.cur_pos = myapp.hit_pos;
            myapp.hit_mode = get_play_mode();
            myapp.distance = util.getDistance(util.getHoldePos(), myapp.cur_pos);
            myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;

            util.set_GraphicnImage_values();

            // hole2_pt is converted only when the hole can move, which is the case for the
            // built-in and photo-range setups.
            if (myapp.move_hole) {
                myapp.hole2_pt = util.GraphictoImagePos(myapp.hole2_pos);
                util.Debug_print("myapp.hole2_pt: " + fmt.format(myapp.hole2_pt.x) + " " + fmt.format(myapp.hole2_pt.y));
            }

            start_Course_Test();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the Make_Photo3D screen on top of this one.
     */
    private void set_photo_range_test(){
        try{
            Intent myintent = new Intent(getApplicationContext(), Make_Photo3D.class);
            startActivity(myintent);
            overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Marks photo-range use, takes the first entry of the list in "photo_range.json", points the
     * folder at "course/photo_range" and resets the hole state. It then configures putting or
     * approach from the saved moving distance. It does not start the test itself; its callers
     * continue with the common tail and start_Course_Test.
     */
    private void start_Photo_Course(){
        try{
            myapp.use_photo_range = true;
            String json = util.loadJSONFromAsset(getApplicationContext(), "photo_range.json");
            if (json != null) {
                // A TypeToken keeps the element type, so Gson builds Photo_Range objects and not
                // generic maps.
                Type listType = new TypeToken<List<Photo_Range>>() {}.getType();
                List<Photo_Range> photoData = new Gson().fromJson(json, listType);

                for (int i = 0; i < photoData.size() ; i++)
                    util.Debug_print(photoData.get(i).print());

                // Only the first entry is used; an empty list throws here, and the catch ends the
                // method.
                myapp.photo_range = photoData.get(0);

                myapp.sel_course = -1;
                myapp.course_folder = "course";
                myapp.golf_course = "photo_range";

                String fileName = myapp.golf_course + File.separator + myapp.golf_course + ".json";
                json = util.loadJSONFromAsset(getApplicationContext(), myapp.course_folder + File.separator + fileName);
                if (json == null)
                    return;

                myapp.current_hole = 0;
                myapp.practice_repeat_mode = 0;
                myapp.move_hole = true;
                myapp.par3_mode = false;

                if (myapp.practice_mode == 0) {
                    // Same clamping as the built-in putting course: default 10, limited to 1..30.
                    SharedPreferences putting_distance = getSharedPreferences("Putting_Distance_03", 0);
                    myapp.moving_dist = putting_distance.getFloat("putting_dist", 10);
                    if (myapp.moving_dist > 30)
                        myapp.moving_dist = 30;
                    if (myapp.moving_dist < 1)
                        myapp.moving_dist = 1;

                    util.Debug_print(TAG + " > myapp.putting_dist: " + myapp.moving_dist);
                    myapp.position = (new Gson()).fromJson(json, Position.class);
                    par3_util.set_course_03_Putting();

                    myapp.hit_area = "Green";
                } else {
                    // Same rule as the built-in approach course: default 30, and a 0 becomes 30.
                    SharedPreferences approach_distance = getSharedPreferences("Approach_Distance_03", 0);
                    myapp.moving_dist = approach_distance.getFloat("approach_dist", 30);
                    util.Debug_print(TAG + " > myapp.approach_dist: " + myapp.moving_dist);

                    if (myapp.moving_dist == 0)
                        myapp.moving_dist = 30;

                    myapp.position = (new Gson()).fromJson(json, Position.class);

                    Set_Course mycourse = new Set_Course(this);
                    mycourse.set_Photo_Range();

                    myapp.hit_area = "Fair";
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Shows the up arrow whenever the index is above 0, and the down arrow while the index is at
     * most size - 2. For example, with 9 holes, index 0 shows only down, index 7 shows both, and
     * index 8 shows only up. A single-hole course hides both arrows.
     */
    private void upDate_course_updown(int index, Golf_Course course) {
        try {
            if (course.hole.size() == 1) {
                up_iv[index].setVisibility(View.GONE);
                down_iv[index].setVisibility(View.GONE);
            } else {
                if (course_cur_pos[index] > 0)
                    up_iv[index].setVisibility(View.VISIBLE);

                if (course_cur_pos[index] == 0)
                    up_iv[index].setVisibility(View.GONE);

                if (course_cur_pos[index] > (course.hole.size() - 2))
                    down_iv[index].setVisibility(View.GONE);

                if (course_cur_pos[index] <= (course.hole.size() - 2))
                    down_iv[index].setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Makes sure a default player exists, resets its shot state from the values Select_Course
     * computed, saves the pager indices under the mode's preference file, loads the repeat mode,
     * clears the per-session lists and stamps the session time, then launches Course_Test.
     */
    protected void start_Course_Test() {
        try {
            if (myapp.player.size() == 0) {
                myapp.player = new ArrayList<>();
                Golf_Player mPlayer = new Golf_Player();
                mPlayer.ID = 0;
                mPlayer.name = "1_Player";
                mPlayer.type = 0;
                mPlayer.bgcolor = mPlayer.bgcolors[0];
                mPlayer.textcolor = mPlayer.textcolors[0];
                mPlayer.score = 0;
                mPlayer.ttl_score = 0;
                myapp.player.add(mPlayer);
            }

            myapp.cur_pos = myapp.hit_pos;
            // Only the first player is reset; to_hole takes the distance derived in the caller's
            // tail.
            myapp.player.get(0).shot = 0;
            myapp.player.get(0).to_hole = myapp.distance;
            myapp.player.get(0).hit_pos = myapp.cur_pos;
            myapp.player.get(0).cur_pos = myapp.hit_pos;

            if (myapp.practice_mode == 0)
                myapp.player.get(0).hit_area = "Green";

            if (myapp.practice_mode == 1)
                myapp.player.get(0).hit_area = "Fair";

            if (myapp.practice_mode == 2)
                myapp.player.get(0).hit_area = "Fair";

            myapp.player.get(0).land_area = "";

            // Column 0 of modes 0 and 1 has a single hole, so a 0 is always saved for it, matching
            // the clamp in show_Course.
            if(myapp.practice_mode == 1 || myapp.practice_mode == 0){
                if(course_cur_pos[0] != 0)
                    course_cur_pos[0] = 0;
            }

            util.Debug_print("myapp.distance: " + fmt_1.format(myapp.distance) + "m");
            util.Debug_print("myapp.hole_pos: " + myapp.hole_pos.toString());
            util.Debug_print("myapp.hole2_pos: " + myapp.hole2_pos.toString());
            util.Debug_print("myapp.hit_pos: " + myapp.hit_pos.toString());
            util.Debug_print("myapp.hit_area: " + myapp.player.get(0).hit_area);

            SharedPreferences save_course = getSharedPreferences(myapp.save_course + get_play_mode(), 0);
            SharedPreferences.Editor course_editor = save_course.edit();
            // Written in the same "a b c" form that show_Course splits, so the next visit to this
            // mode restores these pages.
            course_editor.putString("Course", course_cur_pos[0] + " " + course_cur_pos[1] + " " + course_cur_pos[2]);
            course_editor.apply();

            util.Debug_print("Saved_Courses: " + course_cur_pos[0] + " " + course_cur_pos[1] + " " + course_cur_pos[2] + " myapp.play_course: " + myapp.play_course);

            SharedPreferences practice_mode = getSharedPreferences("Practice_Mode", 0);
            // Built-in and photo holes (folder "course") read Repeat_Mode_0; asset courses read
            // Repeat_Mode_1, defaulting to 0.
            if (myapp.course_folder.equals("course"))
                myapp.practice_repeat_mode = practice_mode.getInt("Repeat_Mode_0", 0);
            else
                myapp.practice_repeat_mode = practice_mode.getInt("Repeat_Mode_1", 0);

            myapp.loop_hit_tohole = new ArrayList<>();
            myapp.loop_shot = new ArrayList<>();
            myapp.user_hits = new ArrayList<>();
            // The English locale keeps the digits ASCII, giving a 15-character "yyyyMMdd_HHmmss"
            // string whatever the device language.
            myapp.timeStamp = (new SimpleDateFormat("yyyyMMdd_HHmmss", Locale.ENGLISH)).format(new Date());

            Intent myintent = new Intent(getApplicationContext(), Course_Test.class);
            startActivity(myintent);
            overridePendingTransition(R.anim.start_enter, R.anim.start_exit);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The name serves as myapp.hit_mode and as the preference-file suffix for saved pager indices.
     * Any value other than 0 or 1, including -1, maps to "Approach & Putting".
     */
    private String get_play_mode() {
        String mode;
        if (myapp.practice_mode == 0)
            mode = "Putting";
        else if (myapp.practice_mode == 1)
            mode = "Approach";
        else
            mode = "Approach & Putting";

        return mode;
    }

    /**
     * Attached to each TextToSpeech created in onResume; on completion or error it posts an empty
     * task to the UI thread, so no screen state reacts to speech progress.
     */
    private final UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {

        @Override
        public void onStart(String utteranceId) {

        }

        @Override
        public void onError(String utteranceId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }

        @Override
        public void onDone(String utteranceId) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {

                }
            });
        }
    };

    /**
     * Registered with BaseActivity in onCreate. On this screen only a disconnect is logged, on the
     * UI thread; the other device callbacks take no action.
     */
    OnBaseActivityListner baseActivityListner = new OnBaseActivityListner() {

        @Override
        public void Disconnected() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (util != null)
                        util.Debug_print(TAG + " Disconnected");
                }
            });
        }

        @Override
        public void Connected_CHipperWa() {

        }

        @Override
        public void Sensor_Verify_End(boolean result) {

        }

        @Override
        public void Sensor_error(int[] sensor) {

        }

        @Override
        public void getReady() {

        }

        @Override
        public void finish_hitBall(boolean err_data) {

        }

        @Override
        public void getReadyOFF(boolean swing) {

        }

        @Override
        public void received_error_Data() {

        }

        @Override
        public void Gatt_disconnected() {

        }

        @Override
        public void Chipperwa_Connect_error() {

        }

        @Override
        public void set_SPD(int lendata, int scan_time) {

        }
    };
}
