/*
 * Lets the player pick one of three course lengths and one of three courses, then loads that
 * course's hole data and opens Player_Setting. All state lives in the shared Myapp object.
 * onCreate resets the selection, loads the course list for length 0 and builds the screen through
 * DrawUI. Tapping the length label cycles myapp.sel_course_length, reloads the matching list and
 * refreshes the three tile descriptions through ReDraw_UI. Tapping a tile sets myapp.sel_course
 * and runs Select_Course, which reads that course's hole file for the current length.
 */
package com.pelbedor.golf.chipperwa4single.par3;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.media.AudioManager;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.GolfCourseInfo;
import com.pelbedor.golf.library.common.Golf_Course;
import com.pelbedor.golf.library.common.OnSingleClickListener;
import com.pelbedor.golf.library.common.RecycleUtils;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Selecet_Course extends Activity {
	private Myapp myapp;
	private Util util;
	
	private TextView sel_dist_desc;
	private AlphaAnimation blink_anim;
	/**
	 * Label for the current length; its text is kept in step with myapp.sel_course_length by the
	 * click handler and by both dialog buttons.
	 */
	private TextView  sel_dist_tv;
	/**
	 * desc01_tv, desc02_tv and desc03_tv show entries 0, 1 and 2 of myapp.courses_info, matching
	 * the tiles that set sel_course to 0, 1 and 2.
	 */
	private TextView desc01_tv;
	private TextView desc03_tv;
	private TextView desc02_tv;
	
	private FontUtil fontutil;
	
	@Override
	public void onBackPressed() {
    	super.onBackPressed();
    	try {
    		finish();
    		// The custom exit animation is applied right after finish so it replaces the default
    		// transition.
    		overridePendingTransition(R.anim.end_enter,R.anim.end_exit2);
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	@Override
    protected void onDestroy() {
    	super.onDestroy();
    	
    	try {
    		// Passes the whole view tree, including the tile backgrounds set in DrawUI, to
    		// RecycleUtils, then asks the runtime for a garbage collection.
    		RecycleUtils.recursiveRecycle(getWindow().getDecorView());
			Runtime.getRuntime().gc();
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Volume keys adjust the media stream, and the screen stays on while this activity is
		// shown.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
		myapp = (Myapp)getApplicationContext();
		util = new Util(getApplicationContext());
		fontutil = new FontUtil(getApplicationContext());
		
		util.printnowWhere("Select_Course");
		setContentView(R.layout.select_course);
		
		// Starts each visit at length 0 so the list loaded below is golf_course.json, and clears
		// move_hole and golf_course before a new round.
		myapp.sel_course_length = 0;
		myapp.move_hole = false;
    	myapp.golf_course = "";
		
    	try {
        	// A load failure only shows a toast; DrawUI still runs, and ReDraw_UI catches the
        	// index errors from a short or empty list.
        	if(!get_Courses_Information()) {
        		Toast.makeText(this, "Cannot Load Couses Information", Toast.LENGTH_LONG).show();
        	}
			
			DrawUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Picks the asset by myapp.sel_course_length (0 short, 1 middle, 2 long; any other value
	 * leaves the name empty), parses it into myapp.courses_info and returns true only when the
	 * parsed list has at least one entry. Any exception, including a null list from Gson, is
	 * printed and gives false.
	 */
	private boolean get_Courses_Information() {
		boolean presense = false;
		try {

            String json_file = "";
            switch (myapp.sel_course_length) {
                case 0:
                    json_file = "golf_course.json";
                    break;
                case 1:
                    json_file = "golf_course_middle.json";
                    break;
                case 2:
                    json_file = "golf_course_long.json";
                    break;
                default:
                    break;
            }

			String courses_json = util.loadJSONFromAsset(
					getApplicationContext(), json_file);

			// When no text comes back, courses_info keeps its previous list and the method returns
			// false.
			if (courses_json != null) {
				Gson gson = new Gson();
				// The anonymous TypeToken subclass keeps the generic type, so Gson builds
				// GolfCourseInfo objects rather than plain maps.
				myapp.courses_info = gson.fromJson(courses_json,
						new TypeToken<List<GolfCourseInfo>>() {
						}.getType());
				if (myapp.courses_info.size() > 0) {
					presense = true;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return presense;
	}

    private void DrawUI() {
		try {
            TextView modetitle_tv = (TextView)findViewById(R.id.modetitle_tv);
            fontutil.setFontSize(modetitle_tv, 32);

            sel_dist_desc = (TextView)findViewById(R.id.sel_dist_desc);
            sel_dist_desc.setTextColor(Color.RED);
            fontutil.setFontSize(sel_dist_desc, 24);
            // Pulses the hint text from 30% to full opacity once per second, restarting forever
            // after a 100 ms offset.
            blink_anim = new AlphaAnimation(0.3f, 1.0f);
            blink_anim.setDuration(1000);
            blink_anim.setStartOffset(100);
            blink_anim.setRepeatMode(Animation.RESTART);
            blink_anim.setRepeatCount(Animation.INFINITE);
            sel_dist_desc.startAnimation(blink_anim);

            sel_dist_tv = (TextView)findViewById(R.id.sel_dist_tv);
            sel_dist_tv.setTextColor(Color.YELLOW);
            fontutil.setFontSize(sel_dist_tv, 38);
            sel_dist_tv.setShadowLayer(4.0f, 0.0f, 0.0f, Color.BLACK);

            // Starts at the short label, matching the sel_course_length reset to 0 in onCreate.
            sel_dist_tv.setText(getString(R.string.short_course));
            sel_dist_tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Cycles 0 → 1 → 2 → 0, e.g. from 2: 2 + 1 = 3, and 3 % 3 = 0.
                    myapp.sel_course_length++;
                    myapp.sel_course_length %= 3;

                    // Moving to length 1 or 2 before myapp.agree_safty is true opens the dialog
                    // instead, and the label and list are updated only in its buttons. Returning
                    // to 0 never asks.
                    if (myapp.sel_course_length != 0 && !myapp.agree_safty) {
                        show_Distance_Alert();
                    } else {
                        switch (myapp.sel_course_length) {
                            case 0:
                                sel_dist_tv.setText(getString(R.string.short_course));

                                break;
                            case 1:
                                sel_dist_tv.setText(getString(R.string.middle_course));

                                break;
                            case 2:
                                sel_dist_tv.setText(getString(R.string.long_course));

                                break;
                            default:
                                break;
                        }

                        // The descriptions are redrawn only when the new list loaded; otherwise
                        // the old text stays and a toast is shown.
                        if (get_Courses_Information()) {
                            ReDraw_UI();
                        } else {
                            Toast.makeText(Selecet_Course.this, "Cannot Load Couses Information", Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });

            RelativeLayout drive_rl = (RelativeLayout) findViewById(R.id.drive_rl);
            drive_rl.setBackgroundResource(R.drawable.smin_course_01);
            drive_rl.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    // The tile index is later used as the position in courses_info that gives the
                    // course folder.
                    myapp.sel_course = 0;
                    Select_Course();
                }
            });

            desc01_tv = (TextView) findViewById(R.id.desc01_tv);
            desc01_tv.setTextColor(Color.WHITE);
            fontutil.setFontSize(desc01_tv, 22);
            desc01_tv.setShadowLayer(4.0f, 0.0f, 0.0f, Color.BLACK);

            RelativeLayout near_rl = (RelativeLayout) findViewById(R.id.near_rl);
            near_rl.setBackgroundResource(R.drawable.desert_course);
            near_rl.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    myapp.sel_course = 1;
                    Select_Course();
                }
            });

            desc02_tv = (TextView) findViewById(R.id.desc02_tv);
            desc02_tv.setTextColor(Color.WHITE);
            fontutil.setFontSize(desc02_tv, 22);
            desc02_tv.setShadowLayer(4.0f, 0.0f, 0.0f, Color.BLACK);

            RelativeLayout putting_rl = (RelativeLayout) findViewById(R.id.putting_rl);
            putting_rl.setBackgroundResource(R.drawable.par_3_cliff_main);
            putting_rl.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    myapp.sel_course = 2;
                    Select_Course();
                }
            });

            desc03_tv = (TextView) findViewById(R.id.desc03_tv);
            desc03_tv.setTextColor(Color.WHITE);
            fontutil.setFontSize(desc03_tv, 22);
            desc03_tv.setShadowLayer(4.0f, 0.0f, 0.0f, Color.BLACK);

            TextView copyright_tv = (TextView) findViewById(R.id.copyright_tv);
            FontUtil fontutil = new FontUtil(getApplicationContext());
            fontutil.setFontSize(copyright_tv, 18);

            // Fills the three descriptions from the list loaded in onCreate.
            ReDraw_UI();
        } catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Asks for confirmation after sel_course_length has already moved to 1 or 2. Yes sets
     * agree_safty, so later cycles skip the dialog, and keeps the new length. No drops back to
     * length 0 and reloads the short list.
     */
    private void show_Distance_Alert() {
        AlertDialog.Builder alert_ad = new AlertDialog.Builder(this);
        alert_ad.setTitle(getText(R.string.alert_2).toString());
        alert_ad.setMessage(getText(R.string.distance_alert).toString());
        alert_ad.setIcon(R.drawable.alert_icon);
        alert_ad.setPositiveButton(getText(R.string.yes).toString(), new
                DialogInterface.OnClickListener() {
                    public void
                    onClick(DialogInterface dialog, int which) {
                        // Applies the length that was already incremented in the click handler.
                        myapp.agree_safty = true;
                        switch (myapp.sel_course_length) {
                            case 0:
                                sel_dist_tv.setText(getString(R.string.short_course));
                                break;
                            case 1:
                                sel_dist_tv.setText(getString(R.string.middle_course));
                                break;
                            case 2:
                                sel_dist_tv.setText(getString(R.string.long_course));
                                break;
                            default:
                                break;
                        }

                        if (get_Courses_Information())
                            ReDraw_UI();
                        else
                            Toast.makeText(Selecet_Course.this, "Cannot Load Couses Information", Toast.LENGTH_LONG).show();

                        dialog.dismiss();
                    }
                });
        alert_ad.setNegativeButton(getText(R.string.no).toString(), new
                DialogInterface.OnClickListener() {
                    public void
                    onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Rolls the length back to short, so the label, the loaded list and
                        // sel_course_length agree again.
                        myapp.sel_course_length = 0;
                        sel_dist_tv.setText(getString(R.string.short_course));

                        if (get_Courses_Information())
                            ReDraw_UI();
                        else
                            Toast.makeText(Selecet_Course.this, "Cannot Load Couses Information", Toast.LENGTH_LONG).show();
                    }
                });

        AlertDialog alert = alert_ad.create();
        // With cancel disabled, the back key and outside taps do not close the dialog, so one of
        // the two buttons always runs and keeps the label and list consistent.
        alert.setCancelable(false);
        alert.show();
    }

    /**
     * Chooses the text field by locale language (ja, ko or zh; anything else uses English) and by
     * myapp.use_meter_unit, where false selects the _yard variant. For example, with language ko
     * and yards the tiles get desc_ko_yard of entries 0 to 2. A list with fewer than three entries
     * throws on the first missing index; the exception is caught and the earlier tiles keep their
     * new text.
     */
    private void ReDraw_UI() {
        try {
            if (myapp.locale.getLanguage().equals("ja")) {
                if (myapp.use_meter_unit) {
                    desc01_tv.setText(myapp.courses_info.get(0).desc_ja);
                    desc02_tv.setText(myapp.courses_info.get(1).desc_ja);
                    desc03_tv.setText(myapp.courses_info.get(2).desc_ja);
                } else {
                    desc01_tv.setText(myapp.courses_info.get(0).desc_ja_yard);
                    desc02_tv.setText(myapp.courses_info.get(1).desc_ja_yard);
                    desc03_tv.setText(myapp.courses_info.get(2).desc_ja_yard);
                }
            } else if (myapp.locale.getLanguage().equals("ko")) {
                if (myapp.use_meter_unit) {
                    desc01_tv.setText(myapp.courses_info.get(0).desc_ko);
                    desc02_tv.setText(myapp.courses_info.get(1).desc_ko);
                    desc03_tv.setText(myapp.courses_info.get(2).desc_ko);
                } else {
                    desc01_tv.setText(myapp.courses_info.get(0).desc_ko_yard);
                    desc02_tv.setText(myapp.courses_info.get(1).desc_ko_yard);
                    desc03_tv.setText(myapp.courses_info.get(2).desc_ko_yard);
                }
            } else if (myapp.locale.getLanguage().equals("zh")) {
                if (myapp.use_meter_unit) {
                    desc01_tv.setText(myapp.courses_info.get(0).desc_zh_rCN);
                    desc02_tv.setText(myapp.courses_info.get(1).desc_zh_rCN);
                    desc03_tv.setText(myapp.courses_info.get(2).desc_zh_rCN);
                } else {
                    desc01_tv.setText(myapp.courses_info.get(0).desc_zh_rCN_yard);
                    desc02_tv.setText(myapp.courses_info.get(1).desc_zh_rCN_yard);
                    desc03_tv.setText(myapp.courses_info.get(2).desc_zh_rCN_yard);
                }
            } else {
                if (myapp.use_meter_unit) {
                    desc01_tv.setText(myapp.courses_info.get(0).desc_en);
                    desc02_tv.setText(myapp.courses_info.get(1).desc_en);
                    desc03_tv.setText(myapp.courses_info.get(2).desc_en);
                } else {
                    desc01_tv.setText(myapp.courses_info.get(0).desc_en_yard);
                    desc02_tv.setText(myapp.courses_info.get(1).desc_en_yard);
                    desc03_tv.setText(myapp.courses_info.get(2).desc_en_yard);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
	 * Resolves the chosen entry's cc_name into myapp.course_folder, resets the round to hole 0 and
	 * loads that course's hole list for the current length into myapp.selected_Courses.
	 * Player_Setting opens even when nothing was loaded, and this activity stays on the back stack
	 * because it is not finished.
	 */
	protected void Select_Course() {
		try {
			myapp.course_folder = myapp.courses_info.get(myapp.sel_course).cc_name;
	    	myapp.current_hole = 0;
	    	myapp.start_hole = myapp.current_hole;
	    	
            String json_file = "";
            switch (myapp.sel_course_length) {
                case 0:
                    // For example, folder c1 at length 0 gives c1_short.json, read below from
                    // c1/c1_short.json.
                    json_file = (myapp.course_folder + "_short.json");
                    break;
                case 1:
                    json_file = (myapp.course_folder + "_middle.json");
                    break;
                case 2:
                    json_file = (myapp.course_folder + "_long.json");
                    break;
                default:
                    break;
            }

            String courses_json = util.loadJSONFromAsset(getApplicationContext(), myapp.course_folder + File.separator + json_file);

			// When no text comes back, selected_Courses keeps whatever it held before.
			if(courses_json != null) { 
				Gson gson = new Gson();
				myapp.selected_Courses = gson.fromJson(courses_json, Golf_Course.class);
				
				util.Debug_print("Select_Course: sel_Course" + myapp.selected_Courses.Course);
			}
				
			Intent intent = new Intent(getApplicationContext(), Player_Setting.class);
			startActivity(intent);
			overridePendingTransition(R.anim.start_enter2,R.anim.start_exit);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
