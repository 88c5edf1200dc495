package com.pelbedor.golf.chipperwa4single.trainnig;
import android.os.CountDownTimer;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.BaseActivity;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.common.User_Hit_Data;

public class Course_Test extends BaseActivity {

    private DebugPrint debugPrint;

    private int[] approach;

    private ClearGLSurfaceView mGLView;
    private GLES20SurfaceView mRenderer;
    private Contour_View contourView1;

    private View ballready_view;

    private ImageView landing_iv;
    private TextView landing_tv;

    private RelativeLayout ready_rl;
    private TextView ready_tv;

    private RelativeLayout information_rl;
    private Button retry_bt;

    private View sheet_view;

    private View view_all_play_view;

    private User_Hit_Data hitdata;

    private Myapp myapp;
    private Util util;

    private TextView hits_tv,hits_num_tv;

    private TextView m1_num_tv,m3_num_tv,m5_num_tv,m7_num_tv;
    private TextView m1_percent_tv,m3_percent_tv,m5_percent_tv,m7_percent_tv;

    /**
     * Fills the statistics panel with a count and a percentage per distance or shot bucket. The
     * m1..m7 rows map to bucket indices 0..3.
     */
    private void update_ApproachMapView() {
        try {
            // Repeat mode 2 reads loop_shot / loop_hit_tohole; otherwise the panel is built from
            // user_hits, and only when at least one hit exists.
            if (myapp.practice_repeat_mode == 2) {
                if(myapp.par3_mode) {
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
                    for(int i=0;i<myapp.loop_shot.size();i++) {
                        if(myapp.hit_mode.equals("Putting")) {
                            // In par-3 mode the buckets are exclusive by shot count: one shot goes
                            // to [0], two to [1], three to [2]. Each hole lands in at most one
                            // bucket.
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
                            // In repeat mode, every hole finished in four or more shots goes into
                            // the last bucket. In the user_hits branch below, only an exact 4 is
                            // counted.
                            if(myapp.loop_shot.get(i)>=4) {
                                tohole[3]++;
                            }
                        }
                    }

                    m1_num_tv.setText(""+(tohole!=null?tohole[0]:0));
                    // The percentage is truncated, not rounded: 2 of 3 holes gives 0.666 × 100 =
                    // 66.6, which is shown as "66%".
                    m1_percent_tv.setText(""+(int)(((float)(tohole!=null?tohole[0]:0)/(float)myapp.loop_shot.size())*100)+"%");

                    m3_num_tv.setText(""+(tohole!=null?tohole[1]:0));
                    m3_percent_tv.setText(""+(int)(((float)(tohole!=null?tohole[1]:0)/(float)myapp.loop_shot.size())*100)+"%");

                    m5_num_tv.setText(""+(tohole!=null?tohole[2]:0));
                    m5_percent_tv.setText(""+(int)(((float)(tohole!=null?tohole[2]:0)/(float)myapp.loop_shot.size())*100)+"%");

                    // The fourth row is only written in "Approach & Putting"; in "Putting" it
                    // keeps whatever text it already had.
                    if(myapp.hit_mode.equals("Approach & Putting")) {
                        m7_num_tv.setText(""+(tohole!=null?tohole[3]:0));
                        m7_percent_tv.setText(""+(int)(((float)(tohole!=null?tohole[3]:0)/(float)myapp.loop_shot.size())*100)+"%");
                    }
                }
                else{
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
                            // Putting counts a holed ball only when it is strictly inside
                            // ball_radius, while Approach also counts the boundary value.
                            if(myapp.loop_hit_tohole.get(i)<myapp.ball_radius) {
                                tohole[0]++;
                            }
                            // The buckets are cumulative, not exclusive: a putt at 0.8 counts in
                            // tohole[1], [2] and [3], and also in [0] if it is under ball_radius.
                            // Each bucket therefore holds at least as many as the one before it.
                            if(myapp.loop_hit_tohole.get(i)<=1) {
                                tohole[1]++;
                            }
                            // In repeat mode the putting limits are 1, 1.5 and 2, used as raw
                            // numbers with no unit conversion; the approach limits are 1, 2 and 3.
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
                // The retry button appears only when exactly one hit has been recorded. This
                // method never hides it again.
                if(myapp.user_hits.size()==1) {
                    retry_bt.setVisibility(View.VISIBLE);
                }
                if(myapp.par3_mode) {
                    hits_tv.setText("Holes");
                    hits_num_tv.setText(""+myapp.user_hits.size());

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

                    // The limits start as 1, 2 and 3 in meters. When yards are in use they are
                    // converted with meter2yard, so the user_hits distances are compared in the
                    // unit currently in use.
                    float[] tohole=new float[]{1,2,3};
                    if(!myapp.use_meter_unit) {
                        tohole[0]=util.meter2yard(1f);
                        tohole[1]=util.meter2yard(2f);
                        tohole[2]=util.meter2yard(3f);
                    }

                    // approach is a field reused across calls, so it has to be zeroed before
                    // counting. It must hold at least four entries, because index 3 is written
                    // below.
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

    private View Debug_Layout_View() {

        // All callbacks from DebugPrint are wired here before its layout is returned. UI changes
        // are posted with runOnUiThread because these callbacks may arrive on other threads.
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

            @Override
            public void Sheet_Data_View(final View sheetview) {
                // The game thread is paused on the caller's thread right away, before the
                // full-screen sheet is attached on the UI thread, so rendering stops even if the
                // posted work runs later.
                if(mGLView!=null&&mGLView.mGameThread!=null)
                    mGLView.mGameThread.pauseThread();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        util.Debug_print("DebugPrint Set_ViewALl_Play_View");
                        sheet_view = sheetview;
                        // The sheet view fills the whole screen size and is centred in
                        // information_rl.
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
                        // The play-all view takes 30% × 23% of the screen and sits at the bottom
                        // end, offset by 23% of the width. For example, at 1920 × 1080 this gives
                        // a 576 × 248 view with a 441 px right margin.
                        RelativeLayout.LayoutParams information_rl_params = new RelativeLayout.LayoutParams((int) (myapp.width * 0.3), (int) (myapp.height * 0.23));
                        information_rl_params.addRule(RelativeLayout.ALIGN_PARENT_END);
                        information_rl_params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        information_rl_params.rightMargin = (int) (myapp.width * 0.23);
                        information_rl.addView(viewallplayview, information_rl_params);

                        // The play-all view stays up for one second and then reports back through
                        // ViewALl_Play_View_Finish. onTick does nothing because the countdown
                        // interval equals its total length. The timer is created on the UI thread,
                        // so onFinish also runs there.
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

            @Override
            public void setCurrentPlayer() {
                // Unlike the other callbacks, this one calls set_CurrentPlayer directly on the
                // caller's thread instead of posting to the UI thread.
                util.Debug_print("DebugPrint setCurrentPlayer");
                set_CurrentPlayer("Debug_Layout_View setCurrentPlayer");
            }

            @Override
            public void removeView_sheet_view(final View sheet_view) {
                // Counterpart of the pause in Sheet_Data_View: the game thread resumes before the
                // sheet is detached on the UI thread.
                if(mGLView!=null&&mGLView.mGameThread!=null)
                    mGLView.mGameThread.resumeThread();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        util.Debug_print("DebugPrint removeView_sheet_view");
                        information_rl.removeView(sheet_view);
                        // The parameter shadows the field of the same name, so the field has to be
                        // reached through Course_Test.this to clear it after the view is detached.
                        Course_Test.this.sheet_view = null;
                    }
                });
            }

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

            @Override
            public void testShot() {

                try {//for test ball
                    util.Debug_print("DebugPrint testShot");
                    // For Chinese locales the ready prompt is the text view; for other locales it
                    // is the ready_rl layout. Only the one in use is hidden.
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

                    // AI shot mode is switched off and the ball is marked ready before HittheBall
                    // is called, so the test shot is fired as a player shot. The hit panel is
                    // refreshed afterwards on the UI thread.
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

            @Override
            public void Real_Input_Done() {

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        util.Debug_print("DebugPrint Real_Input_Done");
                        // The game thread resumes before the landing indicator is cleared. Which
                        // indicator is cleared depends on the same locale rule used for the ready
                        // prompt.
                        if(mGLView!=null&&mGLView.mGameThread!=null)
                            mGLView.mGameThread.resumeThread();

                        if (myapp.locale.getLanguage().equals("zh")) {
                            landing_tv.setText("");
                            landing_tv.setVisibility(View.GONE);
                        } else {
                            landing_iv.setImageResource(android.R.color.transparent);
                            landing_iv.setVisibility(View.GONE);
                        }

                        // Goal always finishes at once. The narrated hit summary is played only
                        // when narration is on, TTS is available and the ball did not land OB;
                        // every other case finishes directly.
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

            @Override
            public void show_Sheet_View() {
                util.Debug_print("DebugPrint show_Sheet_View");
                // This callback only pauses the game thread and adds no view; shoot_the_ball is
                // its resuming counterpart.
                if(mGLView!=null&&mGLView.mGameThread!=null)
                    mGLView.mGameThread.pauseThread();
            }

            @Override
            public void shoot_the_ball(){
                util.Debug_print("DebugPrint shoot_the_ball");
                if(mGLView!=null&&mGLView.mGameThread!=null)
                    mGLView.mGameThread.resumeThread();
            }
        });


        return debugPrint.Debug_Layout_View();
    }

}
