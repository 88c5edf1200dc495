package com.pelbedor.golf.chipperwa4single.openGLES20;

import android.content.Context;
import android.opengl.GLSurfaceView;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.debug.Draw_Area_Lines;
import com.pelbedor.golf.chipperwa4single.fun_game.Game_Point20;
import com.pelbedor.golf.chipperwa4single.fun_game.NearPin_Circle20;
import com.pelbedor.golf.chipperwa4single.fun_game.TicTacToe_Board20;
import com.pelbedor.golf.chipperwa4single.photo_range.Photo_Range_Course;
import com.pelbedor.golf.library.common.Ball_Trajectory_Data;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.object.Aim_Arrow20;
import com.pelbedor.golf.library.object.Banner_Board;
import com.pelbedor.golf.library.object.Green_Grid20;
import com.pelbedor.golf.library.object.Target_Arrow20;
import com.pelbedor.golf.library.trajectory.Ball_Info;
import com.pelbedor.golf.library.trajectory.Ball_Pos;
import com.pelbedor.golf.library.trajectory.Collision;
import com.pelbedor.golf.library.trajectory.PreTrajectoryTask;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;

/**
 * the rendering happens
 */
public class GLES20SurfaceView implements GLSurfaceView.Renderer {

    /**
     * These are callbacks from the renderer to the hosting screen. Set them through
     * setOnGLES20SurfaceView2Linstner before rendering starts.
     */
    public interface GLES20SurfaceView2Linstner {
        void Fail_sendMessage();

        void Hit_the_Ball();

        void LoadingDone(float p0);

        void LoadingProgress(int p0);

        void LookAtAngle();

        void Play_SoundEffect(int p0);

        void Play_TTSEffect(int p0);

        void Start_Rolling();

        void SurfaceCreated_Done();

        void Trajectory_Error();

        void ball_Carry(float p0);

        void ball_Flight(float p0);

        void ball_Position(Vector3 p0, float p1);

        void end_PreTrajectory();

        void end_make_BingoBoard();

        void finishHitBall(User_Hit_Data p0);

        void hit_the_Ball();

        void resetBallPosistion();

        void set_Aim_Degree(float p0);

        void set_Hole_Diff(String p0);

        void set_Rotate(float p0);

        void showFPS(int p0);

        void start_AimPoint();

        void start_PreTrajectory();

        void start_make_BingoBoard();
    }

    private static final String TAG = "GLES20SurfaceView> ";
    private final float fovy = 50.0f;
    private final float zFar = 1000.0f;
    private float aspect;
    private float[] mViewMatrix = new float[16];
    private float[] mProjectionMatrix = new float[16];
    private float[] uMVPMatrix = new float[16];

    public boolean isPlaying;
    private final Context context;

    public ArrayList<Ball_Trajectory_Data> simul_hit_pos = new ArrayList<>();
    private ArrayList<Vector3> cur_hit_pos = new ArrayList<>();

    private Myapp myapp;
    private Util util;

    private ArrayList<Float> aim_degrees;
    public float aim_distance;
    private ArrayList<Float> aim_distances;
    private ArrayList<Vector3> aim_line;
    public ArrayList<Aim_Result> aim_results;
    private long aim_start;
    private float arrow_scale;
    private boolean ball_is_back;
    private Banner_Board banner_board;
    private int before_ball_step;
    private float before_distance;
    public TicTacToe_Board20 bingo_board20;
    private float cam_angle_org;
    private float cam_radius;
    private float cam_radius_org;
    public float collision_distance;
    public float course_distance;
    private ArrayList<Float> dist_diffs;
    private Draw_Area_Lines draw_area;
    private Vector3 end_ball_pos;
    private int f_bouncing_before;
    private float flight_distance;
    private ArrayList<Float> flight_distances;
    private ArrayList<Float> from_holes;
    private Game_Point20[] game_point;
    private Green_Grid20 green_grid;
    private float hole_to_endball;
    private boolean init_gl;
    private boolean isFlying;
    private GLES20SurfaceView2Linstner mListner;
    private float move_cam_range;
    public NearPin_Circle20 nearPin_circle20;
    private ArrayList<Float> result_degs;
    private ArrayList<Integer> result_slops;
    private ArrayList<Float> roll_diffs;
    public int selected_Bingo;
    private boolean start_make_bingo_board;
    private long start_time;
    private float t_cam_angle;
    private float t_cam_angle_org;
    private Target_Arrow20 target_arrow;
    private ArrayList<Float> to_dists;
    private PreTrajectoryTask trajectory_async;
    private Vector3 old_hit_pos = new Vector3(0.0f, -1000.0f, 0.0f);
    private DecimalFormat fmt = new DecimalFormat("0");
    private DecimalFormat fmt_1 = new DecimalFormat("0.0");
    private DecimalFormat fmt_2 = new DecimalFormat("0.##");
    private DecimalFormat fmt_3 = new DecimalFormat("0.###");
    private DecimalFormat fmt_4 = new DecimalFormat("0.####");
    private DecimalFormat fmt_r = new DecimalFormat("00.0");
    private DecimalFormat fmt_r2 = new DecimalFormat("00.00");
    private ArrayList<Vector3> fly_ball = new ArrayList<>();
    private ArrayList<Float> ball_spin = new ArrayList<>();
    private ArrayList<Float> ball_dir = new ArrayList<>();
    private float ball_rotate = 0.0f;
    private float ball_axis = 0.0f;
    private Vector3 cur_ball_pos = new Vector3();
    private Vector3 before_ball_pos = new Vector3();
    private Vector3 eyeDir = new Vector3(0.0f, 0.0f, 0.0f);
    private Vector3 targetDir = new Vector3(0.0f, 0.0f, 0.0f);
    private int[] texIdx = new int[100];
    private long frame_start = 0L;
    private int frames = 0;
    private Model daemodel = null;
    private Model[] golf_ball = null;
    private Model pinflag = null;
    private boolean target_Draw = false;
    private Aim_Arrow20 aim_arrow = null;
    private int ball_step = 0;
    private int f_bouncing = 0;
    private ArrayList<Integer> bound_step = new ArrayList<>();
    private boolean move_camera = false;
    private float billboard_angle = 0.0f;
    private double top_distance = 6.0;
    private double top_distance_org = top_distance;
    private boolean ballview = false;
    public boolean holeview = false;
    private int cur_player = 0;
    private float aim_degree = 0.0f;
    private float aim_degree_before = 0.0f;
    private float first_aim_degree = 0.0f;
    private float second_aim_degree = 0.0f;
    private float third_aim_degree = 0.0f;
    private int aim_loop = 0;
    public Vector3 block_pos = new Vector3();
    private boolean Ball_Ready = false;
    private boolean Ball_Ready_before = false;
    private boolean show_last_ball = false;
    private float arrow_move = 0.0f;
    private float putting_arrow = 1.0f;
    private float approach_arrow = 5.0f;
    private Vector3 c_ball_pos = new Vector3();
    private int hit_holepin_step = -1;
    private int ground_bounce = 0;
    private boolean set_holein_cam = false;
    private boolean set_hole_cam = false;
    private boolean set_hole_reverse_cam = false;
    private boolean set_middle_cam = false;
    private boolean set_edge_cam = false;
    private boolean set_bounce_cam = false;
    private boolean set_rolling_cam = false;
    private float holecam_distance = 6.0f;
    private float middlecam_distance = 6.0f;
    private float edgecam_distance = 6.0f;
    public boolean show_game_point = false;
    private float old_pin_scale = 1.0f;
    private boolean back_pressed = false;
    private String land_area = "";
    public boolean moving_target = false;
    private ArrayList<ArrayList<Vector3>> aim_trajectorys = new ArrayList<>();
    public boolean show_aim_line = true;
    private Vector3 hit_pos;

    /**
     * Sorts collisions in ascending order of getOrderID. Equal IDs compare as 0, so their relative
     * order is left to the sort.
     */
    private final Comparator<Collision> collisionComparator = new Comparator<Collision>() {
        @Override
        public int compare(Collision o1, Collision o2) {
            if (o1.getOrderID() < o2.getOrderID()) {
                return -1;
            }
            if (o1.getOrderID() > o2.getOrderID()) {
                return 1;
            }
            return 0;
        }
    };
    private void set_Camera_Distance(){
        try {
            // Example: with an eye_height of 1.5, 1.5 / tan(25°) ≈ 3.22, plus 0.4 gives about
            // 3.62.
            cam_radius = (float) (myapp.eye_height / Math.tan(Math.toRadians(25.0))
                    + 0.4);
            // cam_radius_org keeps the computed radius so later camera moves can return to it.
            cam_radius_org = cam_radius;
        }catch (Exception e){e.printStackTrace();}
    }

    public GLES20SurfaceView(Context context) {
        this.context = context;
        myapp = (Myapp) context.getApplicationContext();

        util = new Util(context);
        util.printnowWhere("GLES20SurfaceView");

        try {
            land_area = "Green";
            old_pin_scale = 1.0f;
            simul_hit_pos = new ArrayList<>();
            cur_hit_pos = new ArrayList<>();
            // If the current player's entry is missing, the exception is caught and hit_pos stays
            // null. Later camera calls that use it then fail inside their own catch blocks.
            hit_pos = new Vector3(myapp.player.get(cur_player).hit_pos);
            c_ball_pos = new Vector3(hit_pos);

            myapp.light_Dir = Vector3.sub(new Vector3(eyeDir.x, eyeDir.y + 10.0f, eyeDir.z), util.getHoldePos());
            myapp.light_Dir.normalize();
            myapp.light_Dir = new Vector3(0.4f, 0.4f, -0.9f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    private Photo_Range_Course photo_range_course;

    public void set_Front_Camera(){
        try {
            if(aim_arrow != null) aim_arrow.readyDraw = false;
            if(green_grid != null) green_grid.readyDraw = false;
            myapp.cam_angle = util.getAngle(hit_pos, util.getHoldePos());
            // In target-hole mode the putting offset replaces the player's aim offset; the two are
            // never added together.
            if(myapp.target_hole_mode){
                myapp.cam_angle += myapp.putting_over_degree;
            }else {
                myapp.cam_angle += aim_degree;
            }

            cam_angle_org = myapp.cam_angle;
            t_cam_angle_org = t_cam_angle = myapp.cam_angle;
            // Both values are derived from cam_angle, so they must be recomputed every time the
            // camera angle changes.
            billboard_angle = 90.0f - myapp.cam_angle;
            ball_axis = myapp.cam_angle - 90.0f;

            float h_theta = (float)Math.atan2(myapp.distance, 0.55f);

            // The eye is placed cam_radius behind hit_pos, in the direction opposite cam_angle.
            float angle = myapp.cam_angle - 180.0f;
            float x = cam_radius* (float)Math.cos(Math.toRadians(angle));
            float z = cam_radius * (float)Math.sin(Math.toRadians(angle));

            Vector3 eye = new Vector3();
            eye.x = hit_pos.x+x;
            eye.z = hit_pos.z + z;
            // When collision is null, eye.y is built from targetDir before targetDir is reassigned
            // below, so it takes the previous call's target height. When collision is present but
            // empty, eye.y is left as constructed.
            if(myapp.collision == null){
                eye.y = targetDir.y + myapp.eye_height;
            }else {
                if (myapp.collision.size() > 0) {
                    Ball_Pos ball_pos = new Ball_Pos(context);
                    ball_pos.set_Collision_Area("set_Front_Camera", hit_pos, myapp.cam_angle - 180.0f, (cam_radius + 2.0f), 1.0f);
                    // Ground height is sampled at hit_pos, not at the eye position. With this
                    // sample, eye and target both sit eye_height above the ball's ground, so the
                    // view is level whenever that height equals hit_pos.y.
                    Ball_Info ball_info = ball_pos.get_Height_Area(hit_pos,hit_pos.y, "setFrontCamera");
                    util.Debug_print("get_Height_Area height: " + ball_info.height);
                    eye.y = ball_info.height + myapp.eye_height;
                    String get_area = ball_info.area;
                    // The area reported by the terrain under the ball replaces myapp.hit_area
                    // whenever the two differ.
                    if (get_area.equals(myapp.hit_area) == false) {
                        util.Debug_print("!hit_area.equals(myapp.hit_area): " + myapp.hit_area + " " + get_area);
                        myapp.hit_area = get_area;
                    }
                }
            }
            // eyeDir and targetDir are replaced with new objects here, not updated in place.
            eyeDir = new Vector3(eye);
            targetDir = new Vector3(hit_pos);
            targetDir.y = targetDir.y + myapp.eye_height;

            set_FieldofView_Area(angle);
            util.Debug_print("set_Front_Camera" + " myapp.cam_angle: " + fmt_2.format(myapp.cam_angle) + "° eye: " + fmt_2.format(eyeDir.y) + " target: " + fmt_2.format(targetDir.y)+" "+myapp.hit_area);
        }catch (Exception e){e.printStackTrace();}
    }

    public void setOnGLES20SurfaceView2Linstner(GLES20SurfaceView2Linstner listner) {
        mListner = listner;
    }



    private void set_Game_HoleCame_distance(){
        // With no course selected, only set_rolling_cam is cleared. Every other camera flag keeps
        // its value from the previous shot.
        if(myapp.sel_course == -1){
            set_rolling_cam = false;
            return;
        }
        try{
            set_holein_cam = set_hole_cam = set_hole_reverse_cam = set_middle_cam = set_edge_cam = set_bounce_cam = set_rolling_cam = false;
            if(myapp.golf_mode == myapp.FUN_GAME_MODE) {
                Vector2 hole_pt;
                Vector2 edge_pt;
                Vector2 s_pt;
                Vector2 e_pt;

                if (myapp.selected_game == 0) {
                    hole_pt = new Vector2(5, 2.0f);
                    edge_pt = new Vector2(30, 6.0f);
                } else {
                    hole_pt = new Vector2(5, 2.0f);
                    edge_pt = new Vector2(30, 9.0f);
                }
                s_pt = hole_pt;
                e_pt = edge_pt;
                // The three distance values are read off straight lines through two (distance,
                // value) points, and they are not clamped, so distances below 5 or above 30
                // extrapolate. For game 0, (5, 2.0) and (30, 6.0) give slope 0.16 and intercept
                // 1.2, so a distance of 20 yields 4.4. For other games, (5, 2.0) and (30, 9.0)
                // give slope 0.28 and intercept 0.6.
                float r_slope = (s_pt.y - e_pt.y) / (s_pt.x - e_pt.x);
                float r_intercept = s_pt.y - (r_slope * s_pt.x);
                holecam_distance = (r_slope * myapp.distance) + r_intercept;

                Vector2 hole_pin_pt;
                Vector2 edge_pin_pt;
                Vector2 eye_s_pt;
                Vector2 eye_e_pt;
                if(myapp.selected_game == 0){
                    hole_pin_pt = new Vector2(5, myapp.eye_height * 0.5f);
                    edge_pin_pt = new Vector2(30, myapp.eye_height * 2.5f);
                    eye_s_pt = hole_pin_pt;
                    eye_e_pt = edge_pin_pt;
                }else{
                    hole_pin_pt = new Vector2(5, myapp.eye_height * 0.5f);
                    edge_pin_pt = new Vector2(30, myapp.eye_height * 3.5f);
                    eye_s_pt = hole_pin_pt;
                    eye_e_pt = edge_pin_pt;
                }
                // The eye height goes from 0.5 to 2.5 eye heights over distances 5 to 30, a slope
                // of 0.08h and an intercept of 0.1h. For the other game the upper point is 3.5 eye
                // heights. The hole height is then added, so the result is an absolute y value.
                r_slope = (eye_s_pt.y - eye_e_pt.y) / (eye_s_pt.x - eye_e_pt.x);
                r_intercept = eye_s_pt.y - (r_slope * eye_s_pt.x);
                hole_cam_eye_y = (r_slope * myapp.distance) + r_intercept;
                hole_cam_eye_y += util.getHoldePos().y;

                Vector2 s_line_pt;
                Vector2 e_line_pt;

                s_line_pt = new Vector2(5, 4.0f);
                e_line_pt = new Vector2(30, 8.0f);
                r_slope = (s_line_pt.y - e_line_pt.y) / (s_line_pt.x - e_line_pt.x);
                r_intercept = s_line_pt.y - (r_slope * s_line_pt.x);
                // The (int) cast truncates the result. With slope 0.16 and intercept 3.2, a
                // distance of 20 gives 6.4, which becomes a width of 6.
                bingo_line_width = (int) ((r_slope * myapp.distance) + r_intercept);

            }else {
                String course_key = myapp.player.get(cur_player).hit_area;
                if (course_key.equals("Green")) {
                    holecam_distance = 4.0f;
                } else {
                    holecam_distance = 6.0f;
                }
            }
            // Both distances start at green_edge_dist, and then the middle one becomes the average
            // of the hole and edge distances. The middle camera is therefore flagged when edge
            // minus hole is under 2. For example, hole 4 and edge 5.5 give a middle of 4.75 and a
            // gap of 0.75.
            middlecam_distance = edgecam_distance = myapp.green_edge_dist;
            middlecam_distance = (holecam_distance + edgecam_distance) * 0.5f;
            if(edgecam_distance - middlecam_distance < 1.0f){
                set_middle_cam = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void set_HoleIn_Camera(){
        try{
            if (myapp.selected_game == 1) {
                return;
            }
            // The eye sits half a cam_radius from the hole, on the side given by the angle from
            // the hole toward cur_pos. This camera is never used in game 1.
            float hole_distance = cam_radius * 0.5f;
            targetDir = new Vector3(util.getHoldePos());
            float angle = util.getAngle(util.getHoldePos(), myapp.cur_pos);
            float angle_x = (float)Math.cos(Math.toRadians(angle));
            float angle_z = (float)Math.sin(Math.toRadians(angle));
            eyeDir.x = util.getHoldePos().x + hole_distance*angle_x;
            eyeDir.z = util.getHoldePos().z + hole_distance*angle_z;
            eyeDir.y = util.getHoldePos().y + myapp.eye_height;
            set_FieldofView_Area(angle);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private float hole_cam_eye_y;
    private int bingo_line_width;

    private void set_Hole_Camera(){
        try {
            float hole_distance;
            float angle;
            if(myapp.selected_game == 1){
                // For game 1 the camera distance scales with the shot distance, so 20 gives 6. The
                // eye is still offset from the hole, but the angle is measured from the last
                // flight point.
                hole_distance = myapp.distance * 0.3f;
                // An empty fly_ball throws here. The exception is caught and printed, which leaves
                // targetDir and eyeDir unchanged.
                Vector3 pos_old = fly_ball.get(fly_ball.size() - 1);
                targetDir = new Vector3(pos_old);
                targetDir.y = pos_old.y;
                angle = util.getAngle(pos_old, myapp.cur_pos);
            }else {
                hole_distance = cam_radius;
                targetDir = new Vector3(util.getHoldePos());
                targetDir.y = util.getHoldePos().y;
                angle = util.getAngle(util.getHoldePos(), myapp.cur_pos);
            }
            // For a nearly straight shot (|ball_direction| < 1) with the pole shown, the view
            // angle is shifted by 2 degrees.
            if(Math.abs(myapp.hitdata.ball_direction) < 1.0f && !myapp.pole_hide) angle -= 2.0f;
            float angle_x = (float)Math.cos(Math.toRadians(angle));
            float angle_z = (float)Math.sin(Math.toRadians(angle));
            eyeDir.x = util.getHoldePos().x + hole_distance*angle_x;
            eyeDir.z = util.getHoldePos().z + hole_distance*angle_z;
            // hole_cam_eye_y is computed elsewhere. If neither set_Game_HoleCame_distance nor the
            // edge or bounce camera has run yet, it is still 0.
            if(myapp.golf_mode == myapp.FUN_GAME_MODE) {
                eyeDir.y = hole_cam_eye_y;
            }else{
                eyeDir.y = util.getHoldePos().y + myapp.eye_height;
            }
            set_FieldofView_Area(angle);
        }catch(Exception e){e.printStackTrace();}
    }

    private void set_Hole_Reverse_Camera(){
        try {
            targetDir = new Vector3(util.getHoldePos());
            targetDir.y = util.getHoldePos().y;
            // The angle is taken from cur_pos toward the hole, the reverse of set_Hole_Camera, so
            // the eye ends up on the far side of the hole.
            float angle = util.getAngle(myapp.cur_pos, util.getHoldePos());
            float angle_x = (float)Math.cos(Math.toRadians(angle));
            float angle_z = (float)Math.sin(Math.toRadians(angle));
            eyeDir.x = util.getHoldePos().x + cam_radius*angle_x;
            eyeDir.z = util.getHoldePos().z + cam_radius*angle_z;
            if(myapp.golf_mode == myapp.FUN_GAME_MODE) {
                eyeDir.y = hole_cam_eye_y;
            }else{
                eyeDir.y = util.getHoldePos().y + myapp.eye_height;
            }

            set_FieldofView_Area(angle);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void set_Middle_Camera() {
        try {
            targetDir = new Vector3(cur_ball_pos);
            targetDir.y = cur_ball_pos.y + myapp.eye_height;
            float angle = util.getAngle(util.getHoldePos(), myapp.cur_pos);
            if(Math.abs(myapp.hitdata.ball_direction) < 1.0f && !myapp.pole_hide) angle -= 2.0f;
            float angle_x = (float)Math.cos(Math.toRadians(angle));
            float angle_z = (float)Math.sin(Math.toRadians(angle));

            eyeDir.x = cur_ball_pos.x + cam_radius*angle_x;
            eyeDir.z = cur_ball_pos.z + cam_radius*angle_z;
            // eyeDir.y equals the target height, so this camera always looks level at the ball.
            eyeDir.y = targetDir.y;
            set_FieldofView_Area(angle);

        }catch(Exception e){e.printStackTrace();}
    }

    private void set_Edge_Camera() {
        try {
            targetDir = new Vector3(util.getHoldePos());
            float angle = util.getAngle(util.getHoldePos(), myapp.cur_pos);
            if(Math.abs(myapp.hitdata.ball_direction) < 1.0f && !myapp.pole_hide) angle -= 2.0f;
            float angle_x = (float)Math.cos(Math.toRadians(angle));
            float angle_z = (float)Math.sin(Math.toRadians(angle));

            eyeDir.x = cur_ball_pos.x + cam_radius*angle_x;
            eyeDir.z = cur_ball_pos.z + cam_radius*angle_z;
            Vector2 hole_pin_pt = new Vector2(5, myapp.eye_height * 1.0f);
            Vector2 edge_pin_pt = new Vector2(30, myapp.eye_height * 1.2f);
            Vector2 s_pt = hole_pin_pt;
            Vector2 e_pt = edge_pin_pt;
            float r_slope = (s_pt.y - e_pt.y)/(s_pt.x - e_pt.x);
            float r_intercept = s_pt.y - r_slope * s_pt.x;
            // This overwrites the shared hole_cam_eye_y field. A later set_Hole_Camera or
            // set_Hole_Reverse_Camera in FUN_GAME_MODE then uses this value instead of the one
            // from set_Game_HoleCame_distance. The line runs from 1.0 to 1.2 eye heights over
            // distances 5 to 30.
            hole_cam_eye_y = (r_slope*myapp.distance) + r_intercept;
            hole_cam_eye_y += util.getHoldePos().y;
            eyeDir.y = hole_cam_eye_y;
            set_FieldofView_Area(angle);

        }catch(Exception e){e.printStackTrace();}
    }

    private void set_Bounce_Camera(){
        try {
            float distance = util.getDistance(util.getHoldePos(), myapp.cur_pos);
            // The camera keeps the hole in view only when the ball landed on the green within 6
            // units of the hole. Otherwise it follows the last flight point.
            if(land_area.equals("Green") && distance < 6.0f) {
                targetDir = new Vector3(util.getHoldePos());
            }else {
                // An empty fly_ball throws here. The exception is caught, and the camera keeps its
                // previous position.
                targetDir = new Vector3(fly_ball.get(fly_ball.size()-1));
            }
            float angle = util.getAngle(fly_ball.get(fly_ball.size()-1), cur_ball_pos);
            if(Math.abs(myapp.hitdata.ball_direction) < 1.0f && !myapp.pole_hide) angle -= 2.0f;
            float angle_x = (float)Math.cos(Math.toRadians(angle));
            float angle_z = (float)Math.sin(Math.toRadians(angle));

            eyeDir.x = cur_ball_pos.x + cam_radius*angle_x;
            eyeDir.z = cur_ball_pos.z + cam_radius*angle_z;
            Vector2 hole_pin_pt = new Vector2(5, myapp.eye_height * 1.0f);
            Vector2 edge_pin_pt = new Vector2(30, myapp.eye_height * 1.2f);
            Vector2 s_pt = hole_pin_pt;
            Vector2 e_pt = edge_pin_pt;
            float r_slope = (s_pt.y - e_pt.y)/(s_pt.x - e_pt.x);
            float r_intercept = s_pt.y - r_slope * s_pt.x;
            // This overwrites hole_cam_eye_y in the same way that set_Edge_Camera does.
            hole_cam_eye_y = (r_slope*myapp.distance) + r_intercept;
            hole_cam_eye_y += util.getHoldePos().y;
            eyeDir.y = hole_cam_eye_y;
            set_FieldofView_Area(angle);

        }catch(Exception e){e.printStackTrace();}

    }
}
