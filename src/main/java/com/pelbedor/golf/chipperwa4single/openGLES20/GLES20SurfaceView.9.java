package com.pelbedor.golf.chipperwa4single.openGLES20;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector3;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class GLES20SurfaceView implements GLSurfaceView.Renderer {

    private DecimalFormat fmt_3;
    private DecimalFormat fmt_2;

    private GLES20SurfaceView2Linstner mListner = null;

    private Util util;
    private Myapp myapp;

    private boolean init_gl = false;
    private float aim_degree;

    public float aim_distance;
    private int aim_loop = 0;

    private boolean back_pressed = false;

    private ArrayList<Float> aim_distances;
    private ArrayList<Float> dist_diffs;

    public class Aim_Result {
        public float aim_distance, shot_degree, velocity;
        public int loop;
        public String land_area;
        public float r_deg, to_dist, d_diff, from_hole;
        public float roll_dist, r_diff;

        public String print(){
            // loop -1 selects the short one-line form without the loop details.
            if( loop == -1 )
                return land_area + " aim: " + fmt_2.format(aim_distance) + "m " + fmt_2.format(velocity) + "m/s deg: " +
                        fmt_2.format(shot_degree) + "°"  +	"\n" ;
            else
                return "aim: " + fmt_2.format(aim_distance) + "m " + fmt_2.format(velocity) + "m/s deg: " + fmt_2.format(shot_degree) + "°\n"
                        + "loop: " + loop + " " + land_area + " r_deg: " + fmt_2.format(r_deg) + "° to_dist: " + fmt_2.format(to_dist) + " d_diff: " + fmt_2.format(d_diff)
                        + "\nroll: " + fmt_2.format(roll_dist) + " r_diff: " + fmt_2.format(r_diff) + " from_hole: " + fmt_2.format(from_hole) + " \n";
        }
    }

    private class GetAimPointTask extends AsyncTask<Void, Void, Vector3> {

        private float distance;

        private float adjust_aim_distance(float vertical_distance, float dist_diff, float degree) {
            // Starts at the current aim so that, if any step below throws, the catch falls through
            // and the unadjusted aim is returned.
            float adjust_distance = aim_distance;
            try {
                final float DistanceParameter = 5.0F, DegreeParameter = 2.5F;

                // The projection below scales the aim by distance / vertical_distance, e.g. aim 8
                // m, distance 10 m, vertical 9.5 m gives 8.42 m. A zero vertical_distance yields
                // Infinity or NaN rather than an exception.
                util.Debug_print("adjust_aim > vertical_distance: " + fmt_2.format(vertical_distance) + "m dist_diff: " +
                        fmt_3.format(dist_diff) + " aim_distance: " + fmt_2.format(aim_distance) + " distance: " + fmt_2.format(distance));

                // 水平投影
                adjust_distance = (float) (((float) aim_distance * distance) / vertical_distance );
                util.Debug_print("adjust_distance: " + fmt_2.format(adjust_distance) + "m");

                // Widens by 1 / cos(|degree| * 2.5°), e.g. degree 8 gives 20° and 10 m becomes
                // about 10.64 m. The divisor nears zero as |degree| approaches 36.
                adjust_distance = (float) (adjust_distance / Math.cos(Math.toRadians(Math.abs(degree * (double) DegreeParameter))));
                util.Debug_print("adjust_distance_2: " + fmt_2.format(adjust_distance) + "m");

                // Only a negative hole_gap changes the result further; otherwise the
                // angle-corrected value is returned.
                if (myapp.hole_gap < 0) {
                    util.Debug_print("myapp.hole_gap < 0: " + fmt_2.format(myapp.hole_gap) );

                    if (adjust_distance > distance) {
                        util.Debug_print("adjust_distance > distance: " + fmt_2.format(adjust_distance) + " > " + fmt_2.format(distance));
                        // hole_gap is negative here, so this lands short of distance, e.g. 10 +
                        // (-0.4 * 5) = 8 m.
                        adjust_distance = (float) (distance + myapp.hole_gap*DistanceParameter);

                        // Needs aim_distances to hold an entry; get(0) on an empty list throws,
                        // and the catch returns the value set just above.
                        if( aim_loop == 0 && aim_distances.get(0) < 1 ){
                            util.Debug_print("aim_distances.get(0) < 1: " + aim_distances.get(0) );
                            adjust_distance = distance * 0.5F;
                        }

                        // Needs dist_diffs to hold index aim_loop.
                        if( aim_loop > 0 && dist_diffs.get(aim_loop) < 0 ){
                            util.Debug_print("dist_diffs.get(aim_loop) < 0: " + aim_loop + " " + fmt_2.format(dist_diffs.get(aim_loop)) );
                            adjust_distance +=  myapp.over_dist;
                        }
                    }
                }

                util.Debug_print("adjust_distance: " + fmt_2.format(aim_distance) + "m -> " + fmt_2.format(adjust_distance) + "m");

            } catch (Exception e) {
                e.printStackTrace();
            }

            return adjust_distance;
        }
    }

    private class LoadDaeDataTask extends AsyncTask<Void, Void, Boolean> {

        private final long dae_load_start;

        public LoadDaeDataTask(long dae_load_start){
            this.dae_load_start = dae_load_start;
        }

        @Override
        protected Boolean doInBackground(Void... arg0) {
            boolean result = Load_Dae_Data_2() ;
            return result;
        }

        @Override
        protected void onPostExecute(final Boolean success) {
            if (success) {

                // Elapsed milliseconds to seconds, e.g. 2500 ms gives 2.5 sec.
                float dae_load_time = (float)(System.currentTimeMillis() - dae_load_start) / 1000f; // 秒

                util.Debug_print(" ");
                util.Debug_print("dae_load_time: " + dae_load_time + "sec");
                aim_degree = 0;
                myapp.directtion_gab = 0;
                myapp.putting_over_degree = 0;

                // After back is pressed, the camera and listener are skipped and init_gl stays
                // false.
                if( !back_pressed ) {
                    set_Camera_Distance();
                    set_Front_Camera();

                    mListner.LoadingDone(dae_load_time);
                    init_gl = true;
                }
            }
        }
    }

    public interface GLES20SurfaceView2Linstner {
        void SurfaceCreated_Done();
        void LoadingDone(float time);
        void end_PreTrajectory();
        void start_PreTrajectory();
        void start_AimPoint();

        void Fail_sendMessage();
        void set_Aim_Degree(float degree);
        void Hit_the_Ball();
        void LookAtAngle();
        void finishHitBall(User_Hit_Data shot_data);

        void showFPS(int f);
        void LoadingProgress(int rate);

        void Start_Rolling();
        void set_Rotate(float degree);

        void resetBallPosistion();

        void ball_Position(Vector3 Refs, float z_gap);
        void ball_Carry(float carry_dist);
        void ball_Flight(float carry_vec);
        void hit_the_Ball();
        void Trajectory_Error();
        void set_Hole_Diff(String diff);

        // voice
        void Play_SoundEffect(int s);
        void Play_TTSEffect(int s);

        // BingoListener
        void start_make_BingoBoard();
        void end_make_BingoBoard();
    }
}
