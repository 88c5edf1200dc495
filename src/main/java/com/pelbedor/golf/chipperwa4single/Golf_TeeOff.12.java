package com.pelbedor.golf.chipperwa4single;

import android.os.CountDownTimer;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.common.User_Hit_Data;

public class Golf_TeeOff extends BaseActivity {
    private Myapp myapp;
    private RelativeLayout information_rl, ready_rl;
    private TextView next_player_tv;

    private GLES20SurfaceView mRenderer;
    private ClearGLSurfaceView mGLView;
    private ImageView landing_iv;
    private Contour_View contourView1;
    private DebugPrint debugPrint;
    private User_Hit_Data hitdata = new User_Hit_Data();

    private View sheet_view = null, view_all_play_view=null;

    private View ballready_view;

    // Routes debug-layer sensor, sheet, hit and shot events onto the UI thread.
    private View Debug_Layout_View(){

        debugPrint.setOnDebugPrintListner(new DebugPrint.DebugPrintListner() {
            @Override
            public void SensorDataAnalysis(final String name) {
                // The game thread is resumed only when the sensor check flag is off, before the
                // analysis is posted to the UI thread.
                if(!myapp.sensor_check && mGLView!=null && mGLView.mGameThread!=null)
                    mGLView.mGameThread.resumeThread();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SensorData_Analysis(name);
                    }
                });
            }

            @Override
            public void setCurrentPlayer() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        set_CurrentPlayer("Debug_Layout_View setCurrentPlayer");
                    }
                });
            }

            @Override
            public void Sheet_Data_View(final View view) {
                // The game thread stays paused while the sheet overlay is shown;
                // removeView_sheet_view resumes it.
                if (mGLView != null && mGLView.mGameThread != null)
                    mGLView.mGameThread.pauseThread();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The factor 1.0 makes the sheet exactly the app's full width and height.
                        int width = (int)(myapp.width*1.0);
                        int height = (int)(myapp.height*1.0);

                        sheet_view = view;
                        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams(width, height);
                        ll.addRule(RelativeLayout.CENTER_IN_PARENT);
                        information_rl.addView(view, ll);
                    }
                });

            }

            @Override
            public void removeView_sheet_view(final View sheet_view) {
                if (mGLView != null && mGLView.mGameThread != null)
                    mGLView.mGameThread.resumeThread();

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        information_rl.removeView(sheet_view);
                        // The parameter shadows the field of the same name, so the qualified name
                        // is needed to clear the field rather than the parameter.
                        Golf_TeeOff.this.sheet_view = null;
                    }
                });
            }

            @Override
            public void Set_ViewALl_Play_View(final View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                        view_all_play_view = view;
                        // Overlay size is 30% of app width and 23% of app height, inset from the
                        // end edge by 23% of width. For example, width 1920 gives a 576 px wide
                        // view with a 441 px right margin.
                        RelativeLayout.LayoutParams ll = new RelativeLayout.LayoutParams((int) (myapp.width * 0.3), (int) (myapp.height * 0.23));
                        ll.addRule(RelativeLayout.ALIGN_PARENT_END);

                        ll.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                        ll.rightMargin = (int) (myapp.width * 0.23);

                        information_rl.addView(view, ll);

                        // One-shot timer with an empty onTick: it reports the view-all-play finish
                        // about one second after the view is added. It is created inside the UI
                        // runnable, so its callbacks also run on the UI thread.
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
            public void setHitInformation() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The ball-ready indicator's animation is cleared before hiding it, then
                        // the contour view is marked ready.
                        ballready_view.clearAnimation();
                        ballready_view.setVisibility(View.GONE);
                        contourView1.set_Ball_Ready();
                        set_HitInformation();
                    }
                });
            }

            @Override
            public void shoot_the_ball() {
                if (mGLView.mGameThread != null) {
                    mGLView.mGameThread.resumeThread();
                }
            }

            @Override
            public void testShot() {
                // Any exception is printed and the rest of the test shot is skipped.
                try {
                    if (ready_rl.getVisibility() == View.VISIBLE)
                        ready_rl.setVisibility(View.GONE);
                    if (ballready_view.getVisibility() == View.VISIBLE) {
                        ballready_view.clearAnimation();
                        ballready_view.setVisibility(View.GONE);
                    }
                    if (next_player_tv != null && next_player_tv.getVisibility() == View.VISIBLE) {
                        next_player_tv.setVisibility(View.GONE);
                    }
                    // The shot is marked as non-AI before the ball is readied and hit. Hit
                    // information is then refreshed on the UI thread.
                    mRenderer.set_AI_Shot(false, "Golf_TeeOff> testShot");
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
                if (mGLView.mGameThread != null) {
                    mGLView.mGameThread.resumeThread();
                }

                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        landing_iv.setImageResource(android.R.color.transparent);
                        landing_iv.setVisibility(View.GONE);
                        // A "Goal" landing always finishes at once. Otherwise narration plays only
                        // if the narrator is enabled, TTS is available and the area is not "OB".
                        // land_area must be non-null here.
                        if (hitdata.land_area.equals("Goal"))
                            Finish_Practice();
                        else {
                            if (myapp.use_narrator && myapp.tts_available && !hitdata.land_area.equals("OB"))
                                play_TTS_HitInformation();
                            else
                                Finish_Practice();
                        }
                    }
                });
            }

            @Override
            public void show_Sheet_View() {
                if (mGLView != null && mGLView.mGameThread != null)
                    mGLView.mGameThread.pauseThread();
            }

            @Override
            public void removeView(final View view) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        information_rl.removeView(view);
                    }
                });
            }

        });
        // The listener is registered before the debug layout view is built and returned.
        return debugPrint.Debug_Layout_View();
    }
}
