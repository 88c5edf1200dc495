/*
 * A short screen shown between holes in loop training. On creation it starts a WaitingThread that
 * checks myapp.finish_destroyed every 100 ms. When that flag is set, the thread clears it and runs
 * goto_NextHole on the same background thread. goto_NextHole moves to the next hole, saves it in
 * SharedPreferences, restores any saved hit position from the database, and loads the hole's
 * course JSON from assets. It then resets the first player's state, starts Course_Test and
 * finishes this screen. Pressing back stops the polling, and of the listener callbacks only
 * Disconnected does anything.
 */
package com.pelbedor.golf.chipperwa4single.trainnig;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.WindowManager;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.BaseActivity;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Set_Course;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.database.HitPosDBHelper;
import com.pelbedor.golf.chipperwa4single.etc.User_Position;
import com.pelbedor.golf.library.common.Position;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector2;
import com.google.gson.Gson;

import java.io.File;
import java.util.ArrayList;

public class Loop_Trainning extends BaseActivity {
    private Myapp myapp;
    private Util util;
    private String TAG = "Loop_Trainning";
    private CountDownTimer next_timer;
    /**
     * One saved hole index per play_course slot, stored together as a space-separated string such
     * as "2 5 0".
     */
    private final int course_cur_pos[] = new int[3];
    /**
     * Keeps WaitingThread looping; it is cleared on back press or once a hole change is triggered.
     */
    public boolean isRun = false;
    BaseActivity.OnBaseActivityListner baseActivityListner = new BaseActivity.OnBaseActivityListner() {
        @Override
        public void Gatt_disconnected() {

        }

        @Override
        public void Chipperwa_Connect_error() {

        }

        @Override
        public void Sensor_error(int[] error) {

        }

        @Override
        public void Sensor_Verify_End(boolean result) {

        }

        @Override
        public void Connected_CHipperWa() {

        }

        @Override
        public void Disconnected() {
            // Only logs the disconnection, posted to the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if(util != null) util.Debug_print(TAG + " Disconnected");
                }
            });
        }

        @Override
        public void received_error_Data() {

        }

        @Override
        public void getReady() {

        }

        @Override
        public void getReadyOFF(boolean finish) {

        }

        @Override
        public void finish_hitBall(boolean err_data) {

        }

        @Override
        public void set_SPD(int lendata, int scan_time) {

        }
    };

    @Override
    public void onBackPressed() {
        // The base class handles back first, then polling and the timer are stopped so no hole
        // change follows the exit.
        super.onBackPressed();
        isRun = false;
        if(next_timer!=null) {
            next_timer.cancel();
            next_timer = null;
        }
        finish();
        overridePendingTransition(R.anim.end_enter, R.anim.end_exit2);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        myapp = (Myapp)getApplication();
        util = new Util(getApplication());
        myapp.currentActivity = this.getClass().getSimpleName();
        setOnBaseActivityListner(baseActivityListner);
        util.printnowWhere("Loop_Trainning");
        try {
            setContentView(R.layout.loop_trainig_layout);
            // The polling thread starts only if the layout loaded; an exception here leaves the
            // screen idle.
            new WaitingThread().start();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void goto_NextHole() {
        try {
            // Despite the variable name, the value is in milliseconds, as the toast text states.
            float sec = (System.currentTimeMillis()-myapp.destroy_start_time);
            util.debug_print_Toast(getApplicationContext(), "Waiting Time: "+sec+"msec", Toast.LENGTH_LONG);
            myapp.current_hole = myapp.current_hole+1;
            // Hole indices cycle through 0 to 8, e.g. hole 8 advances to 9 and wraps to 0.
            if(myapp.current_hole >=9) {
                myapp.current_hole = 0;
            }
            util.Debug_print("Loop_Trainning> goto_NextHole: myapp.current_hole: "+myapp.current_hole);
            myapp.selected_Hole = myapp.selected_Courses.hole.get(myapp.current_hole);
            myapp.golf_course = myapp.selected_Hole.daemodel;
            // Reads the string with a default of "0 0 0" and replaces the current slot, e.g. "2 5
            // 0" with play_course 1 and hole 6 is saved as "2 6 0"; a non-numeric entry throws
            // into the catch and skips the rest.
            String read_course = getSharedPreferences(myapp.save_course+myapp.hit_mode, 0).getString("Course", "0 0 0");
            course_cur_pos[0] = Integer.parseInt(read_course.split("\\s+")[0]);
            course_cur_pos[1] = Integer.parseInt(read_course.split("\\s+")[1]);
            course_cur_pos[2] = Integer.parseInt(read_course.split("\\s+")[2]);
            SharedPreferences.Editor editors = getSharedPreferences(myapp.save_course+myapp.hit_mode, 0).edit();
            course_cur_pos[myapp.play_course] = myapp.current_hole;
            editors.putString("Course", course_cur_pos[0]+" "+course_cur_pos[1]+" "+course_cur_pos[2]);
            editors.apply();
            if(myapp.sm_t800) System.out.println("Save_Course: "+ course_cur_pos[0] +" "+ course_cur_pos[1] +" "+ course_cur_pos[2] + " myapp.play_course: "+myapp.play_course);
            User_Position user_hit = null;
            HitPosDBHelper hitpos_db = new HitPosDBHelper(getApplicationContext(), "UerPosition.db").open();
            // Looks up the saved hit position for this mode, course and hole; column 4 holds it as
            // User_Position JSON.
            Cursor c = hitpos_db.getUserPosition(myapp.practice_mode, myapp.play_course, myapp.current_hole);  //get hit_pos current DAE number
            if(c != null) {
                if(c.getCount()>0) {
                    c.moveToFirst();
                    String dat = c.getString(4);
                    user_hit = new Gson().fromJson(dat, User_Position.class);
                    if(myapp.sm_t800) System.out.println("goto_NextHole: user_hit: "+user_hit.hit_pos.toString()+" "+user_hit.hit_area);
                }
                c.close();
            }
            hitpos_db.close();//Closing DB
            // ****** Load Golf Course ******
            // Loading course position data from ASSET
            if(myapp.sm_t800) System.out.println("myapp.golf_course: "+myapp.course_folder+"/"+myapp.golf_course);
            String json=null;
            // Resolves to course_folder/golf_course/golf_course_high.json in the assets.
            String imagepath = myapp.golf_course+ File.separator+myapp.golf_course+"_high.json";
            json= util.loadJSONFromAsset(getApplicationContext(),myapp.course_folder+ File.separator+imagepath);
            if (json != null) {
                myapp.position = (new Gson()).fromJson(json, Position.class);
                Set_Course mSet_Course = new Set_Course(Loop_Trainning.this);
                // Mode 0 sets the course up for putting; every other mode uses the drive setup.
                if(myapp.practice_mode == 0) {
                    mSet_Course.set_course_Putting();
                } else {
                    mSet_Course.set_course_Drive();
                }
            } else {
                // With no course JSON the screen closes without starting Course_Test.
                finish();
                return;
            }
            //Update hit position
            if(user_hit != null) {
                myapp.hit_pos = user_hit.hit_pos;
                myapp.hit_pt = user_hit.hit_pt;
                myapp.hit_area = user_hit.hit_area;
            } else {
                if(myapp.practice_mode == 0) {
                    myapp.hit_area = "Green"; //Stroke Area
                } else {
                    myapp.hit_area = "Fair";
                }
            }
            // A saved but empty area gets the same default as a missing row.
            if(myapp.hit_area.length()==0) {
                if(myapp.practice_mode == 0) {
                    myapp.hit_area = "Green"; //Stroke Area
                } else {
                    myapp.hit_area = "Fair";
                }
            }
            myapp.cur_pos = myapp.hit_pos;
            myapp.distance = util.getDistance(util.getHoldePos(), myapp.cur_pos); //length from cur_pos to hole
            // A positive gap means the hole's y coordinate is larger than the hit position's.
            myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
            util.set_GraphicnImage_values();
            // When the hole can move, the second hole position is converted into image coordinates
            // as well.
            if(myapp.move_hole) {
                float temp = util.GraphictoImagePos(myapp.hole2_pos).x;
                float temp2 = util.GraphictoImagePos(myapp.hole2_pos).y;
                myapp.hole2_pt = new Vector2(temp, temp2);
            }
            // Player 0 starts the hole with no shots, the fresh distance and position, and no
            // landing area; a new hit list is also started.
            myapp.player.get(0).shot = 0;
            myapp.player.get(0).to_hole = myapp.distance;
            myapp.player.get(0).hit_pos = myapp.hit_pos;
            myapp.player.get(0).cur_pos = myapp.cur_pos;
            myapp.player.get(0).hit_area = myapp.hit_area;
            myapp.player.get(0).land_area = "";
            myapp.user_hits = new ArrayList<User_Hit_Data> ();
            Intent intent = new Intent(Loop_Trainning.this, Course_Test.class);
            startActivity(intent);
            // This screen closes once Course_Test is started, so each signal moves forward exactly
            // one hole.
            finish();
        } catch (Exception e) {
            // Any failure is only printed; the screen stays open and polling has already stopped.
            e.printStackTrace();
        }
    }

    private class WaitingThread extends Thread {
        public WaitingThread() {
            isRun = true;
        }
        @Override
        public void run() {
            // Polls every 100 ms until isRun is cleared.
            while (isRun) {
                if(myapp.finish_destroyed) {
                    isRun = false;
                    // The flag is cleared before the hole change, so another change waits for the
                    // next signal.
                    myapp.finish_destroyed = false;
                    goto_NextHole();
                }
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    ;
                }
            }
        }
    }

}
