package com.pelbedor.golf.chipperwa4single;

import android.annotation.SuppressLint;
import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import java.text.DecimalFormat;

public class Golf_TeeOff extends BaseActivity {
    private ProgressBar progressBar1;
    private SeekBar loading_bar;

    private Contour_View contourView1;
    private DebugPrint debugPrint;
    private TextView distance_tv, tohole_tv;
    private TextView[] hitvalue_tv;
    private ClearGLSurfaceView mGLView;
    private Top_View topView;

    private Myapp  myapp;
    private GLES20SurfaceView mRenderer;
    private Util util;
    private final DecimalFormat fmt_1 = new DecimalFormat("0.0");
    private float aim_degree =0;



    private float ball_carry = 0;
    private float ball_flight = 0;

    private int cur_player = 0;

    private User_Hit_Data hitdata = new User_Hit_Data();

    private boolean show_option = true;


    /**
     * GL view that renders only on request, feeds renderer callbacks to the UI, and turns
     * one-finger drags into rotation and two-finger pinches into zoom.
     */
    private class ClearGLSurfaceView extends android.opengl.GLSurfaceView {
        private float newDist;
        private float oldDist;
        private float zoom_scale;
        private final int NONE = 0;
        private final int ROTATE = 1;
        private final int ZOOM = 2;
        private int mode = NONE;
        private final Vector2 start = new Vector2();
        private final Vector2 move = new Vector2();
        private GameThread mGameThread;
        public boolean isRun,isWait;

        public ClearGLSurfaceView(Context context) {
            super(context);
            setEGLContextClientVersion(2);
            // Asks for 8-bit red, green, blue and alpha, a 16-bit depth buffer and no stencil
            // buffer.
            setEGLConfigChooser(8, 8, 8, 8, 16, 0);
            // Asks to keep the GL context across pause, so textures and buffers built while
            // loading the course need not be rebuilt on resume.
            setPreserveEGLContextOnPause(true);
            // Assigned to the outer field before setRenderer, because the listener registered
            // below and the touch handler both reach the renderer through it.
            mRenderer = new GLES20SurfaceView(getApplicationContext());
            setRenderer(mRenderer);
            // In this mode a frame is drawn only when requestRender is called, so GameThread is
            // the sole source of regular frames.
            setRenderMode(GLSurfaceView.RENDERMODE_WHEN_DIRTY);
            // Created here but started only in LoadingDone. A Thread can be started only once, so
            // LoadingDone must fire at most once per view.
            mGameThread = new GameThread();

            // Every view update below is posted with runOnUiThread, since these callbacks can
            // arrive from a thread other than the UI thread.
            mRenderer.setOnGLES20SurfaceView2Linstner(new GLES20SurfaceView.GLES20SurfaceView2Linstner() {
                @Override
                public void start_AimPoint() {
                    try {
                        // Rendering is paused while the aim point is computed. set_Aim_Degree
                        // resumes it and hides the progress bar shown here.
                        if (mGLView.mGameThread != null)
                            mGLView.mGameThread.pauseThread();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar1.setVisibility(View.VISIBLE);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void set_Aim_Degree(final float _aim_degree) {
                    try {
                        if (mGLView.mGameThread != null)
                            mGLView.mGameThread.resumeThread();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progressBar1.setVisibility(View.GONE);
                                aim_degree = _aim_degree;
                                ReDraw_Unit();

                                // Skipped while sel_course is -1.
                                if (myapp.sel_course != -1)
                                    Update_Aim_Information();

                                // 레인지 AIMMODE 변경
                                if (myapp.golf_mode == myapp.TRAINING_MODE && myapp.practice_mode != 1) {
                                    if(myapp.sel_course != -1)
                                        change_Aim_Mode();
                                }

                                // Repositions the player only when its type is 1 and to_hole is
                                // not 0.
                                if (myapp.player.get(cur_player).type == 1 && myapp.player.get(cur_player).to_hole != 0)
                                    set_AIPlayer_Position();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Hit_the_Ball() {
                    if (mGLView.mGameThread != null)
                        mGLView.mGameThread.resumeThread();
                }

                @Override
                public void start_make_BingoBoard() {

                }

                @Override
                public void end_make_BingoBoard() {

                }

                @Override
                public void Fail_sendMessage() {

                }

                @Override
                public void LoadingProgress(final int progress) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            loading_bar.setProgress(progress);
                        }
                    });
                }

                @Override
                public void LoadingDone(float _ext_loading_time) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            mGameThread.start();
                            close_LoadingLayout();
                        }
                    });
                }

                @Override
                public void SurfaceCreated_Done() {
                    // Course loading waits until the GL surface exists. Its progress comes back
                    // through LoadingProgress and LoadingDone.
                    mRenderer.Load_Course_Data();
                }

                @Override
                public void ball_Carry(final float carry) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ball_carry =carry;
                            if (myapp.golf_mode != myapp.FUN_GAME_MODE) {
                                // On the green, flight and carry are not shown. ball_Position
                                // writes the distance into hitvalue_tv[1] instead.
                                if (!myapp.player.get(cur_player).hit_area.equals("Green")) {
                                    if (myapp.use_meter_unit)
                                        hitvalue_tv[1].setText(fmt_1.format(carry) + "m");
                                    else
                                        hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(carry)) + "y");
                                }

                            }
                        }
                    });

                }

                @Override
                public void ball_Flight(final float flight) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ball_flight =flight;
                            if (myapp.golf_mode != myapp.FUN_GAME_MODE)
                                if (!myapp.player.get(cur_player).hit_area.equals("Green")) {
                                    if (myapp.use_meter_unit)
                                        hitvalue_tv[0].setText(fmt_1.format(flight) + "m");
                                    else
                                        hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(flight)) + "y");
                                }
                        }
                    });
                }

                @Override
                public void set_Rotate(float degree) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            ReDraw_Unit();
                        }
                    });
                }

                @Override
                public void finishHitBall(final User_Hit_Data _hitdata) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            util.Debug_print("finishHitBall -----------------------");
                            finished_HitBall(_hitdata);
                        }
                    });
                }

                @Override
                public void LookAtAngle() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // The top view turns by the camera angle plus degree_gab, so it stays
                            // aligned with the 3D view.
                            topView.moveRotate(myapp.cam_angle + myapp.degree_gab);
                            ReDraw_Unit();
                        }
                    });
                }

                @Override
                public void Trajectory_Error() {
                    try {
                        if (mGLView.mGameThread != null)
                            mGLView.mGameThread.resumeThread();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // A failed trajectory resumes rendering and sets up the current
                                // player again, so play can go on.
                                set_CurrentPlayer("Trajectory_Error");
                                util.debug_print_Toast(Golf_TeeOff.this, "Trajectory_Error!", Toast.LENGTH_SHORT);
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @SuppressLint("DefaultLocale")
                @Override
                public void ball_Position(final Vector3 Ball_start, final float distance_meter) {
                    runOnUiThread(new Runnable() {
                        @Override
                        @SuppressLint({"DefaultLocale", "SetTextI18n"})
                        public void run() {
                            try {
                                Vector2 image_ball_pos;
                                image_ball_pos = util.GraphictoImagePos(new Vector3(Ball_start));

                                topView.drawCurrentBall(cur_player, image_ball_pos);

                                // The contour view is updated only while it is visible.
                                if (contourView1.getVisibility() == View.VISIBLE)
                                    contourView1.drawCurrentBall(cur_player,Ball_start);

                                // String.format uses the default locale, so the decimal separator
                                // follows the device setting.
                                if (myapp.use_meter_unit)
                                    tohole_tv.setText(String.format("%.1fm", distance_meter));
                                else
                                    tohole_tv.setText(String.format("%.1fy", util.meter2yard(distance_meter)));
                                if (myapp.golf_mode != myapp.FUN_GAME_MODE) {
                                    // On the green the distance goes into hitvalue_tv[1].
                                    // Elsewhere it goes into hitvalue_tv[0], the same slot
                                    // ball_Flight writes to.
                                    if (myapp.player.get(cur_player).hit_area.equals("Green")) {
                                        if (myapp.use_meter_unit)
                                            hitvalue_tv[1].setText(fmt_1.format(distance_meter) + "m");
                                        else
                                            hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(distance_meter)) + "y");
                                    }else{
                                        if (myapp.use_meter_unit)
                                            hitvalue_tv[0].setText(fmt_1.format(distance_meter) + "m");
                                        else
                                            hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(distance_meter)) + "y");
                                    }

                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }

                @Override
                public void showFPS(final int fps) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // debugPrint may be null even when the debug layout is enabled.
                            if (myapp.show_debug_layout && debugPrint != null)
                                debugPrint.setFPS(fps);
                        }
                    });
                }

                @Override
                public void resetBallPosistion() {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(show_option){
                                    // The flag is cleared right after saving, so one position
                                    // change is saved only once.
                                    if (myapp.change_position) {
                                        Save_Game_Position();
                                        myapp.change_position = false;
                                    }
                                }else {
                                    // Without options, the hits are cleared, the distance label is
                                    // reset and the current player is set up again.
                                    Clear_User_Hits();
                                    if (myapp.use_meter_unit)
                                        distance_tv.setText(fmt_1.format(myapp.distance) + "m");
                                    else
                                        distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");
                                    set_CurrentPlayer("resetBallPosistion");
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    });

                }

                @Override
                public void Play_SoundEffect(final int sound_index) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            play_Mp3(sound_index);
                        }
                    });

                }

                @Override
                public void Play_TTSEffect(final int sound_index) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            play_TTS(sound_index);
                        }
                    });
                }

                @Override
                public void hit_the_Ball() {
                    try {
                        if (mGLView.mGameThread != null)
                            mGLView.mGameThread.resumeThread();
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (myapp.show_debug_layout) {
                                    if (debugPrint != null)
                                        debugPrint.check_sensor_time();
                                    Update_Trajectory_Info();
                                }
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void start_PreTrajectory() {
                    try {
                        // Paired with end_PreTrajectory, which resumes the frame loop.
                        if (mGLView.mGameThread != null)
                            mGLView.mGameThread.pauseThread();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void end_PreTrajectory() {
                    try {
                        if (mGLView.mGameThread != null)
                            mGLView.mGameThread.resumeThread();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void Start_Rolling() {

                }

                @Override
                public void set_Hole_Diff(final String hit_area) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // On the green with sel_course at -1, the aim is reset to 0 before the
                            // text is redrawn.
                            if(hit_area.equals("Green") && myapp.sel_course== -1)
                                aim_degree = 0;
                            util.ReDraw_Text_UI(hit_area, distance_tv, myapp.distance, aim_degree, tohole_tv );
                        }
                    });
                }

            });
        }

        /**
         * Requests a frame about every 10 ms, up to about 100 per second, and blocks on its own
         * monitor while isWait is set.
         */
        public class GameThread extends Thread {
            public GameThread(){
                isRun = true;
                isWait = false;
            }
            @Override
            public void run() {
                while (isRun) {
                    try {
                        requestRender();
                        // If sleep is interrupted, the trace is printed and the loop goes on. Only
                        // isRun ends it.
                        sleep(10);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    synchronized (this) {
                        // The pause flag is checked only after a frame is requested. A pause
                        // therefore takes effect after at most one more frame.
                        if (isWait) {
                            try {
                                wait();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }
            }

            public void pauseThread() {
                // The flag is set before notify. The loop checks it under the same monitor and
                // then waits until resumeThread notifies it.
                isWait = true;
                synchronized (this) {
                    notify();
                }
            }

            public void resumeThread() {
                // The flag is cleared before notify, so the woken loop sees false and keeps
                // requesting frames.
                isWait = false;
                synchronized (this) {
                    notify();
                }
            }
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Without sm_t800 every touch is consumed and ignored.
            if(!myapp.sm_t800)
                return true;
            // Masking the action lets a second finger's ACTION_POINTER_DOWN and ACTION_POINTER_UP
            // match whatever its pointer index.
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                case MotionEvent.ACTION_DOWN://첫손가락 펴때
                    mode = ROTATE;
                    start.x = event.getX();
                    start.y = event.getY();
                    break;
                case MotionEvent.ACTION_POINTER_DOWN://손가락 추가될때
                    // The finger spacing at this moment is the fixed reference for the whole
                    // pinch.
                    mode = ZOOM;
                    oldDist = spacing(event);
                    break;
                case MotionEvent.ACTION_UP://모든 손가락이 다 펴지게 됨.
                // Lifting any finger commits the gesture and returns to NONE. A finger still down
                // after a pinch does not rotate until a new ACTION_DOWN.
                case MotionEvent.ACTION_POINTER_UP://손가락이 두개이상
                    if(mode == ROTATE)
                        mRenderer.setRotate();
                    if(mode == ZOOM)
                        mRenderer.setZoom();
                    mode = NONE;
                    break;
                case MotionEvent.ACTION_MOVE://터치 중
                    if (mode == ZOOM) {
                        newDist = spacing(event);
                        // Changes of 10 px or less, and spacings of 10 px or less, are ignored.
                        // This avoids jitter and huge ratios from fingers nearly touching.
                        if (Math.abs(newDist - oldDist) > 10f && newDist > 10f){
                            // The ratio is taken against the start of the pinch, not the previous
                            // move. For example, spreading from 200 to 400 px gives 0.5, and
                            // pinching from 200 to 100 px gives 2.0.
                            zoom_scale = oldDist / newDist;
                           mRenderer.moveZoom(zoom_scale);
                        }
                    } else if (mode == ROTATE) {
                        // The offset is measured from the touch-down point, not the previous move.
                        // For example, a 100 px drag with rotate_scale 0.2 gives 20.
                        move.x = (event.getX() - start.x) * myapp.rotate_scale;
                        move.y = (event.getY() - start.y) * myapp.rotate_scale;
                       mRenderer.moveRotate(move);
                    }
                    break;
            }
            return true;
        }
        /**
         * Reads pointers 0 and 1, so it needs two fingers down. It is called only in ZOOM mode,
         * which requires a second finger. For example, offsets of (30, 40) give 50.
         */
        private float spacing(MotionEvent event) {
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }
    }

}
