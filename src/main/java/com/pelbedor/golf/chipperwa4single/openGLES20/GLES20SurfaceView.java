/*
 * Draws a golf course with OpenGL ES 2.0 and animates each shot on it. Loading parses DAE scene
 * files and textures, then Load_Course_Data or LoadDaeDataTask sets the first camera, and
 * onDrawFrame renders from eyeDir and targetDir on every frame. HittheBall waits for a
 * PreTrajectoryTask result and flattens its segments into per-step position, spin and axis lists,
 * plus the step indices where segments meet. onDrawFrame walks those lists at 20 ms per step while
 * updateData swaps in cameras near the hole, and finishBall2 reports the finished shot. On a
 * green, set_Aim_Degree starts a chain of up to three GetAimPointTask putt simulations, and
 * Draw_Aim_Trajectory applies the outcome. Most state is shared through the Myapp instance, and
 * the listener must be set before the surface is created because callbacks are made without null
 * checks.
 */
package com.pelbedor.golf.chipperwa4single.openGLES20;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.opengl.Matrix;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Set_Course;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.debug.Draw_Area_Lines;
import com.pelbedor.golf.chipperwa4single.fun_game.Game_Point20;
import com.pelbedor.golf.chipperwa4single.fun_game.NearPin_Circle20;
import com.pelbedor.golf.chipperwa4single.fun_game.TicTacToe_Board20;
import com.pelbedor.golf.chipperwa4single.photo_range.Photo_Range_Course;
import com.pelbedor.golf.chipperwa4single.trainnig.Target;
import com.pelbedor.golf.library.common.Ball_Trajectory_Data;
import com.pelbedor.golf.library.common.HitData;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.object.Aim_Arrow20;
import com.pelbedor.golf.library.object.Banner_Board;
import com.pelbedor.golf.library.object.Green_Grid20;
import com.pelbedor.golf.library.object.Target_Arrow20;
import com.pelbedor.golf.library.object.TrajectoryofBall20_Line;
import com.pelbedor.golf.library.trajectory.Ball_Info;
import com.pelbedor.golf.library.trajectory.Ball_Pos;
import com.pelbedor.golf.library.trajectory.Collision;
import com.pelbedor.golf.library.trajectory.PreTrajectoryTask;
import com.pelbedor.golf.library.trajectory.Trajectory;
import java.io.File;
import java.io.InputStream;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Random;
import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

/**
 * the rendering happens
 * Renderer that loads the course models and overlays, sets GL state, and reports progress through
 * the listener.
 * Renders the course scene. Each frame runs inside its own catch, so a frame that throws is
 * abandoned and the next one is drawn as usual.
 * Renderer that runs the shot simulation for the current player, turns its segments into one
 * animation path, and drives the front, ball and hole cameras from touch gestures.
 * Renderer that keeps the camera, the aim arrow, the green grid and the fun-game boards in step
 * with the hit and hole positions. It also runs the caddie aim calculation.
 */
public class GLES20SurfaceView implements GLSurfaceView.Renderer {

    private static final String TAG = "GLES20SurfaceView> ";
    private final float fovy = 50.0f;
    private final float zFar = 1000.0f;
    /**
     * Width divided by height of the surface, set in onSurfaceChanged; a 1920 by 1080 surface
     * gives 1.778.
     */
    private float aspect;
    /**
     * View, projection and their product. uMVPMatrix is rebuilt every frame as projection times
     * view, and every model matrix is premultiplied by it.
     */
    private float[] mViewMatrix = new float[16];
    private float[] mProjectionMatrix = new float[16];
    private float[] uMVPMatrix = new float[16];

    /**
     * Set true when a shot animation starts in HittheBall and false again in set_CurrentPlayer; it
     * is not cleared when the flight ends.
     */
    public boolean isPlaying;
    private final Context context;

    /**
     * Segments of the last simulated shot, in order. Index 0 supplies carry, height and landing
     * angle, and the last element supplies the final land_area.
     */
    public ArrayList<Ball_Trajectory_Data> simul_hit_pos = new ArrayList<>();
    /**
     * Ball positions visited so far in the current shot, starting with the resting ball; the
     * player's balls_tail draws its trail from this list.
     */
    private ArrayList<Vector3> cur_hit_pos = new ArrayList<>();

    private Myapp myapp;
    private Util util;

    /**
     * The aim lists below get one entry per GetAimPointTask run, in run order, so the same index
     * always describes the same simulated putt.
     */
    private ArrayList<Float> aim_degrees;
    /**
     * Target roll length for putts. set_Aim_Degree sets it, the aim tasks refine it, and
     * set_AI_Shot uses it on a course green.
     */
    public float aim_distance;
    private ArrayList<Float> aim_distances;
    private ArrayList<Vector3> aim_line;
    public ArrayList<Aim_Result> aim_results;
    private long aim_start;
    /**
     * Scale for the target arrow and the fun-game point badge, from util.getArrowScale of the
     * distance to the hole. Load_Course_Data sets it to 0, so nothing shows before a player is
     * set.
     */
    private float arrow_scale;
    private boolean ball_is_back;
    private Banner_Board banner_board;
    private int before_ball_step;
    private float before_distance;
    public TicTacToe_Board20 bingo_board20;
    private float cam_angle_org;
    private float cam_radius;
    private float cam_radius_org;
    /**
     * Length of the collision path prepared for each aim simulation: 2.5 times aim_distance, never
     * below 5.
     */
    public float collision_distance;
    public float course_distance;
    private ArrayList<Float> dist_diffs;
    private Draw_Area_Lines draw_area;
    /**
     * Final sample of the current shot. In photo-range mode a Goal finish stores y = -10 instead,
     * so the resting ball is not drawn.
     */
    private Vector3 end_ball_pos;
    private int f_bouncing_before;
    /**
     * Straight-line distance from hit_pos to the ball's current sample, updated on each animated
     * step.
     */
    private float flight_distance;
    /**
     * flight_distance recorded at each segment boundary, so consecutive entries give the length of
     * each bounce.
     */
    private ArrayList<Float> flight_distances;
    private ArrayList<Float> from_holes;
    /**
     * Point badges for the near-pin game. Index 0 is the 5 or 7 point texture, and indices 1 to 3
     * are 3, 2 and 1 points.
     */
    private Game_Point20[] game_point;
    private Green_Grid20 green_grid;
    /**
     * Distance from the hole to the shot's final sample; the driving-range rolling camera switches
     * only when it is under 6.
     */
    private float hole_to_endball;
    private boolean init_gl;
    /**
     * True while a shot is being animated. It gates updateData, the per-frame stepping in
     * onDrawFrame and the moving-ball branch of draw_GolfBall.
     */
    private boolean isFlying;
    private GLES20SurfaceView2Linstner mListner;
    private float move_cam_range;
    public NearPin_Circle20 nearPin_circle20;
    private ArrayList<Float> result_degs;
    private ArrayList<Integer> result_slops;
    private ArrayList<Float> roll_diffs;
    /**
     * Index into game_point for the badge shown over the ball; -1 hides it.
     */
    public int selected_Bingo;
    private boolean start_make_bingo_board;
    /**
     * Time the current animation began; the step index is derived from it.
     */
    private long start_time;
    /**
     * Ball-view camera yaw in degrees. The _org copy holds the value at the start of a drag, and
     * moveRotate adds the drag offset to it.
     */
    private float t_cam_angle;
    private float t_cam_angle_org;
    private Target_Arrow20 target_arrow;
    private ArrayList<Float> to_dists;
    private PreTrajectoryTask trajectory_async;
    /**
     * Start position of the last shot that finished aiming or hitting. It begins at y = -1000, so
     * is_same_hit_position does not match before a real position is stored, unless hit_pos sits
     * exactly there.
     */
    private Vector3 old_hit_pos = new Vector3(0.0f, -1000.0f, 0.0f);
    /**
     * Formatters for log text. For example, 0.## prints 3.456 as 3.46 and 00.0 prints 4.2 as 04.2.
     */
    private DecimalFormat fmt = new DecimalFormat("0");
    private DecimalFormat fmt_1 = new DecimalFormat("0.0");
    private DecimalFormat fmt_2 = new DecimalFormat("0.##");
    private DecimalFormat fmt_3 = new DecimalFormat("0.###");
    private DecimalFormat fmt_4 = new DecimalFormat("0.####");
    private DecimalFormat fmt_r = new DecimalFormat("00.0");
    private DecimalFormat fmt_r2 = new DecimalFormat("00.00");
    /**
     * Parallel per-step lists built in HittheBall: the position, spin and axis direction at one
     * index belong to the same 20 ms step.
     */
    private ArrayList<Vector3> fly_ball = new ArrayList<>();
    private ArrayList<Float> ball_spin = new ArrayList<>();
    private ArrayList<Float> ball_dir = new ArrayList<>();
    /**
     * Accumulated ball spin angle in degrees, reduced by 30 times the step's spin value on each
     * animated frame.
     */
    private float ball_rotate = 0.0f;
    /**
     * Direction of the ball's rotation axis in degrees. The front camera sets it to cam_angle -
     * 90, and during flight it becomes the step's direction + 90.
     */
    private float ball_axis = 0.0f;
    /**
     * Position used to draw the ball and to place the flight cameras. After set_CurrentPlayer it
     * is the same object as hit_pos until a flight replaces it.
     */
    private Vector3 cur_ball_pos = new Vector3();
    /**
     * The player's position when set_CurrentPlayer last ran; in par-3 mode finishBall2 measures
     * water and OB results from it.
     */
    private Vector3 before_ball_pos = new Vector3();
    /**
     * Camera eye and look-at points. Every camera setter writes them, and onDrawFrame passes them
     * to setLookAtM with +y as up.
     */
    private Vector3 eyeDir = new Vector3(0.0f, 0.0f, 0.0f);
    private Vector3 targetDir = new Vector3(0.0f, 0.0f, 0.0f);
    /**
     * Texture names by slot; loadTexture writes the generated id into the slot it is given.
     * Overlays use slots from 80 (length - 20) upward, and the photo-range picture uses slot 81.
     */
    private int[] texIdx = new int[100];
    /**
     * FPS counter state: the start of the current one-second window and the number of frames drawn
     * in it.
     */
    private long frame_start = 0L;
    private int frames = 0;
    private Model daemodel = null;
    private Model[] golf_ball = null;
    private Model pinflag = null;
    /**
     * Whether the hole target arrow may be drawn; set in set_CurrentPlayer and cleared when a
     * flight ends.
     */
    private boolean target_Draw = false;
    private Aim_Arrow20 aim_arrow = null;
    /**
     * Index into fly_ball for the current frame: elapsed milliseconds divided by 20, rounded.
     */
    private int ball_step = 0;
    
    /**
     * Number of segment boundaries in bound_step that the animation has passed; 0 means the ball
     * is still in the first segment.
     */
    private int f_bouncing = 0;
    
    /**
     * Cumulative step counts at which each segment ends, except the last one. Segments of 50, 20
     * and 30 steps give [50, 70].
     */
    private ArrayList<Integer> bound_step = new ArrayList<>();
    /**
     * Whether updateData may switch to the hole, middle, edge, hole-in or reverse cameras during
     * this shot; use_FlyingCam decides it.
     */
    private boolean move_camera = false;
    /**
     * Y-axis rotation for the target arrows, 90 - cam_angle; with cam_angle 30 it is 60.
     */
    private float billboard_angle = 0.0f;
    /**
     * Horizontal offset and height of the ball and hole overhead cameras. The _org copy holds the
     * value at the start of a pinch.
     */
    private double top_distance = 6.0;
    private double top_distance_org = top_distance;
    /**
     * Which touch camera is active; moveRotate, moveZoom and setZoom branch on these.
     */
    private boolean ballview = false;
    public boolean holeview = false;
    private int cur_player = 0;
    private float aim_degree = 0.0f;
    private float aim_degree_before = 0.0f;
    private float first_aim_degree = 0.0f;
    private float second_aim_degree = 0.0f;
    private float third_aim_degree = 0.0f;
    /**
     * Index of the running aim simulation, 0 to 2. Each GetAimPointTask result uses it to decide
     * the next step.
     */
    private int aim_loop = 0;
    public Vector3 block_pos = new Vector3();
    private boolean Ball_Ready = false;
    private boolean Ball_Ready_before = false;
    /**
     * When true, the resting ball is drawn only while Ball_Ready holds. HittheBall clears it and
     * set_CurrentPlayer sets it.
     */
    private boolean show_last_ball = false;
    /**
     * Height of the bouncing target arrow above the hole. putting_arrow and approach_arrow are the
     * heights it restarts from.
     */
    private float arrow_move = 0.0f;
    private float putting_arrow = 1.0f;
    private float approach_arrow = 5.0f;
    /**
     * Look-at point for the ball overhead camera; it is refreshed at the end of a flight when
     * sm_t800 is set.
     */
    private Vector3 c_ball_pos = new Vector3();
    /**
     * Index of the segment whose land_area is Pin, or -1 if none. When more than one segment
     * matches, the last one wins.
     */
    private int hit_holepin_step = -1;
    /**
     * Boundary index at which carry is reported and the landing sound plays: 1 when the pin was
     * hit in the first segment, otherwise 0.
     */
    private int ground_bounce = 0;
    /**
     * One flag per flight camera, so each camera is applied at most once per shot.
     * set_Game_HoleCame_distance clears them together and may preset set_middle_cam to skip the
     * middle camera.
     */
    private boolean set_holein_cam = false;
    private boolean set_hole_cam = false;
    private boolean set_hole_reverse_cam = false;
    private boolean set_middle_cam = false;
    private boolean set_edge_cam = false;
    private boolean set_bounce_cam = false;
    private boolean set_rolling_cam = false;
    /**
     * Distances from the hole that trigger the hole, middle and edge cameras, computed in
     * set_Game_HoleCame_distance.
     */
    private float holecam_distance = 6.0f;
    private float middlecam_distance = 6.0f;
    private float edgecam_distance = 6.0f;
    public boolean show_game_point = false;
    /**
     * Last scale sent to the pin model; Set_HolePin_Scale calls the model only when the new scale
     * differs.
     */
    private float old_pin_scale = 1.0f;
    /**
     * Set once by Back_Pressed and never cleared. The loading loops, HittheBall and the
     * load-finished steps check it and stop.
     */
    private boolean back_pressed = false;
    /**
     * Final land area of the current shot, taken from the last simulated segment; it is reset to
     * Green at each hit.
     */
    private String land_area = "";
    public boolean moving_target = false;
    /**
     * Ball paths from each aim simulation, drawn as lines when show_debug_layout is on.
     */
    private ArrayList<ArrayList<Vector3>> aim_trajectorys = new ArrayList<>();
    public boolean show_aim_line = true;
    /**
     * Start position of the current player's shot; flight distance and directions are measured
     * from it.
     */
    private Vector3 hit_pos;
    private Photo_Range_Course photo_range_course;
    /**
     * Eye height for hole cameras in fun-game mode: the hole height plus a value interpolated on
     * the hole distance. The edge and bounce cameras also overwrite it.
     */
    private float hole_cam_eye_y;
    /**
     * Line width passed to the near-pin circle and bingo board draws, interpolated on the hole
     * distance.
     */
    private int bingo_line_width;

    /**
     * Orders collision objects by ascending order ID. Collections.sort is stable, so objects with
     * equal IDs keep their load order.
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
    /**
     * cam_radius = eye_height / tan 25° + 0.4; with eye_height 1.6 that is 1.6 / 0.4663 + 0.4 =
     * 3.83. Both the radius and its original are set, so zoom gestures scale from the new value.
     */
    private void set_Camera_Distance(){
        try {
            cam_radius = (float) (myapp.eye_height / Math.tan(Math.toRadians(25.0))
                    + 0.4);
            cam_radius_org = cam_radius;
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Needs at least one player in Myapp, because the start position is read from player 0
     * (cur_player starts at 0). An exception is printed and leaves hit_pos unset.
     */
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
            hit_pos = new Vector3(myapp.player.get(cur_player).hit_pos);
            c_ball_pos = new Vector3(hit_pos);

            myapp.light_Dir = Vector3.sub(new Vector3(eyeDir.x, eyeDir.y + 10.0f, eyeDir.z), util.getHoldePos());
            myapp.light_Dir.normalize();
            myapp.light_Dir = new Vector3(0.4f, 0.4f, -0.9f);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Points the camera at the shot from behind. The eye sits cam_radius from hit_pos, opposite
     * the aim direction, and the target is eye_height above hit_pos. It also refreshes the view
     * wedge in myapp.fov_Area.
     */
    public void set_Front_Camera(){
        try {
            // Hides the aim arrow and green grid while the view changes.
            if(aim_arrow != null) aim_arrow.readyDraw = false;
            if(green_grid != null) green_grid.readyDraw = false;
            // Aim direction is the angle from hit_pos to the hole, turned by putting_over_degree
            // in hole-target mode and by aim_degree otherwise.
            myapp.cam_angle = util.getAngle(hit_pos, util.getHoldePos());
            if(myapp.target_hole_mode){
                myapp.cam_angle += myapp.putting_over_degree;
            }else {
                myapp.cam_angle += aim_degree;
            }

            // Records the new angle as the base for rotate gestures in both the front view and the
            // ball view.
            cam_angle_org = myapp.cam_angle;
            t_cam_angle_org = t_cam_angle = myapp.cam_angle;
            // The arrow billboard and the ball axis follow the same angle: cam_angle 30 gives
            // billboard 60 and axis -60.
            billboard_angle = 90.0f - myapp.cam_angle;
            ball_axis = myapp.cam_angle - 90.0f;

            float h_theta = (float)Math.atan2(myapp.distance, 0.55f);

            // angle points behind the ball. With cam_angle 90 and cam_radius 4, angle is -90, so x
            // = 0 and z = -4: the eye sits 4 units back along -z from hit_pos.
            float angle = myapp.cam_angle - 180.0f;
            float x = cam_radius* (float)Math.cos(Math.toRadians(angle));
            float z = cam_radius * (float)Math.sin(Math.toRadians(angle));

            Vector3 eye = new Vector3();
            eye.x = hit_pos.x+x;
            eye.z = hit_pos.z + z;
            // Without collision data the eye height uses targetDir.y from the previous camera,
            // since targetDir is reassigned only further down.
            if(myapp.collision == null){
                eye.y = targetDir.y + myapp.eye_height;
            }else {
                // With collision data, Ball_Pos first prepares its collision area along the camera
                // direction over cam_radius + 2, then returns the ground height and area at
                // hit_pos. An empty list leaves eye.y at the fresh vector's value.
                if (myapp.collision.size() > 0) {
                    Ball_Pos ball_pos = new Ball_Pos(context);
                    ball_pos.set_Collision_Area("set_Front_Camera", hit_pos, myapp.cam_angle - 180.0f, (cam_radius + 2.0f), 1.0f);
                    Ball_Info ball_info = ball_pos.get_Height_Area(hit_pos,hit_pos.y, "setFrontCamera");
                    util.Debug_print("get_Height_Area height: " + ball_info.height);
                    eye.y = ball_info.height + myapp.eye_height;
                    String get_area = ball_info.area;
                    // Keeps myapp.hit_area in step with the ground found under the shot.
                    if (get_area.equals(myapp.hit_area) == false) {
                        util.Debug_print("!hit_area.equals(myapp.hit_area): " + myapp.hit_area + " " + get_area);
                        myapp.hit_area = get_area;
                    }
                }
            }
            eyeDir = new Vector3(eye);
            targetDir = new Vector3(hit_pos);
            // The target is lifted by eye_height as well, so the line of sight is level when the
            // ground at hit_pos matches hit_pos.y.
            targetDir.y = targetDir.y + myapp.eye_height;

            set_FieldofView_Area(angle);
            util.Debug_print("set_Front_Camera" + " myapp.cam_angle: " + fmt_2.format(myapp.cam_angle) + "° eye: " + fmt_2.format(eyeDir.y) + " target: " + fmt_2.format(targetDir.y)+" "+myapp.hit_area);
        }catch (Exception e){e.printStackTrace();}
    }

    /**
     * Must be called before the surface is created and before loading, because onSurfaceCreated,
     * Load_Course_Data and drawing call the listener without a null check.
     */
    public void setOnGLES20SurfaceView2Linstner(GLES20SurfaceView2Linstner listner) {
        mListner = listner;
    }



    /**
     * Sets the camera trigger distances for the current shot. In fun-game mode each value comes
     * from a line through two points, (5 m, a) and (30 m, b), evaluated at the hole distance.
     */
    private void set_Game_HoleCame_distance(){
        // On the range only the rolling-camera flag is cleared; the other camera flags and
        // distances keep their previous values.
        if(myapp.sel_course == -1){
            set_rolling_cam = false;
            return;
        }
        try{
            // Clears every camera flag so the next shot can trigger each camera once.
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
                // Near-pin game line (5, 2)-(30, 6): slope (2 - 6) / (5 - 30) = 0.16 and intercept
                // 2 - 0.8 = 1.2, so a 20 m hole gives 0.16 × 20 + 1.2 = 4.4. The bingo game's end
                // point of 9 gives a steeper line.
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
                // The same interpolation sets the eye height. For the near-pin game, (5,
                // 0.5h)-(30, 2.5h) gives 0.08h per metre plus 0.1h, so at 20 m the eye is 1.7h
                // above the hole.
                r_slope = (eye_s_pt.y - eye_e_pt.y) / (eye_s_pt.x - eye_e_pt.x);
                r_intercept = eye_s_pt.y - (r_slope * eye_s_pt.x);
                hole_cam_eye_y = (r_slope * myapp.distance) + r_intercept;
                hole_cam_eye_y += util.getHoldePos().y;

                Vector2 s_line_pt;
                Vector2 e_line_pt;

                s_line_pt = new Vector2(5, 4.0f);
                e_line_pt = new Vector2(30, 8.0f);
                // Line width from (5, 4)-(30, 8): slope 0.16 and intercept 3.2. At 20 m that is
                // 6.4, truncated to 6 by the int cast.
                r_slope = (s_line_pt.y - e_line_pt.y) / (s_line_pt.x - e_line_pt.x);
                r_intercept = s_line_pt.y - (r_slope * s_line_pt.x);
                bingo_line_width = (int) ((r_slope * myapp.distance) + r_intercept);

            }else {
                // Outside fun games the hole camera triggers at 4 m when hitting from the green
                // and at 6 m otherwise.
                String course_key = myapp.player.get(cur_player).hit_area;
                if (course_key.equals("Green")) {
                    holecam_distance = 4.0f;
                } else {
                    holecam_distance = 6.0f;
                }
            }
            // middlecam_distance is the average of the hole and edge distances. When edge and hole
            // differ by less than 2 (edge - middle < 1), set_middle_cam is preset so the middle
            // camera is skipped; for example, hole 4 and edge 5 give middle 4.5.
            middlecam_distance = edgecam_distance = myapp.green_edge_dist;
            middlecam_distance = (holecam_distance + edgecam_distance) * 0.5f;
            if(edgecam_distance - middlecam_distance < 1.0f){
                set_middle_cam = true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Close camera for a ball that drops in: the eye is half cam_radius from the hole along the
     * hole-to-cur_pos angle, eye_height above the hole, looking at the hole. The bingo game keeps
     * its current camera.
     */
    private void set_HoleIn_Camera(){
        try{
            if (myapp.selected_game == 1) {
                return;
            }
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

    /**
     * Hole camera placed around the hole along the hole-to-cur_pos angle. In the bingo game the
     * look-at point is the final ball sample and the eye is 0.3 × distance from the hole;
     * otherwise the eye is cam_radius away and looks at the hole.
     */
    private void set_Hole_Camera(){
        try {
            float hole_distance;
            float angle;
            if(myapp.selected_game == 1){
                hole_distance = myapp.distance * 0.3f;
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
            // When the shot leaves within 1° of straight and the pin is shown, the view angle
            // turns by 2°. The middle, edge and bounce cameras apply the same rule.
            if(Math.abs(myapp.hitdata.ball_direction) < 1.0f && !myapp.pole_hide) angle -= 2.0f;
            float angle_x = (float)Math.cos(Math.toRadians(angle));
            float angle_z = (float)Math.sin(Math.toRadians(angle));
            eyeDir.x = util.getHoldePos().x + hole_distance*angle_x;
            eyeDir.z = util.getHoldePos().z + hole_distance*angle_z;
            // Fun games use the interpolated hole_cam_eye_y; other modes place the eye eye_height
            // above the hole.
            if(myapp.golf_mode == myapp.FUN_GAME_MODE) {
                eyeDir.y = hole_cam_eye_y;
            }else{
                eyeDir.y = util.getHoldePos().y + myapp.eye_height;
            }
            set_FieldofView_Area(angle);
        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Views the hole with getAngle's arguments swapped relative to set_Hole_Camera, so the eye
     * lands cam_radius from the hole on the opposite bearing.
     */
    private void set_Hole_Reverse_Camera(){
        try {
            targetDir = new Vector3(util.getHoldePos());
            targetDir.y = util.getHoldePos().y;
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

    /**
     * Follows the ball: the eye is cam_radius from cur_ball_pos along the hole-to-cur_pos angle,
     * at the target's height of eye_height above the ball, so the view is level.
     */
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
            eyeDir.y = targetDir.y;
            set_FieldofView_Area(angle);

        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * The eye is cam_radius from the ball. Its height is interpolated through (5, 1.0h) and (30,
     * 1.2h), giving 1.12h above the hole at 20 m. It overwrites hole_cam_eye_y, so a later
     * fun-game hole camera reuses this height.
     */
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
            hole_cam_eye_y = (r_slope*myapp.distance) + r_intercept;
            hole_cam_eye_y += util.getHoldePos().y;
            eyeDir.y = hole_cam_eye_y;
            set_FieldofView_Area(angle);

        }catch(Exception e){e.printStackTrace();}
    }

    /**
     * Camera for the first bounce. It looks at the hole when the final land area is Green within 6
     * m of the hole, and at the last sample otherwise. The eye is cam_radius from the ball along
     * the angle from the final sample to the ball, with the same height rule as set_Edge_Camera.
     */
    private void set_Bounce_Camera(){
        try {
            float distance = util.getDistance(util.getHoldePos(), myapp.cur_pos);
            if(land_area.equals("Green") && distance < 6.0f) {
                targetDir = new Vector3(util.getHoldePos());
            }else {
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
            hole_cam_eye_y = (r_slope*myapp.distance) + r_intercept;
            hole_cam_eye_y += util.getHoldePos().y;
            eyeDir.y = hole_cam_eye_y;
            set_FieldofView_Area(angle);

        }catch(Exception e){e.printStackTrace();}

    }


    /**
     * Range rolling camera: the eye is 2.5 × cam_radius from the hole along cam_angle - 180,
     * looking at the hole.
     */
    private void set_Rolling_Camera() {

        try {

            float cos = (float) Math.cos(Math.toRadians(myapp.cam_angle - 180.0f));
            float sin = (float) Math.sin(Math.toRadians(myapp.cam_angle - 180.0f));

            eyeDir.x = cam_radius * 2.5f * cos + util.getHoldePos().x;
            eyeDir.z = cam_radius * 2.5f * sin + util.getHoldePos().z;

            targetDir = new Vector3(util.getHoldePos());
            // The chained assignment raises the target to eye_height above the hole and gives the
            // eye the same height, so the view is level.
            eyeDir.y = targetDir.y += myapp.eye_height;

            set_FieldofView_Area(myapp.cam_angle - 180.0f);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Enables depth testing and culls back faces, treating counter-clockwise triangles as front
     * faces; model winding has to match this or faces disappear.
     */
    @Override
    public void onSurfaceCreated(GL10 gl, EGLConfig config) {

        try {


            GLES20.glEnable(GLES20.GL_DEPTH_TEST);
            GLES20.glEnable(GLES20.GL_CULL_FACE);
            GLES20.glFrontFace(GLES20.GL_CCW);
            GLES20.glCullFace(GLES20.GL_BACK);


            // Tells the listener the surface exists; the GL programs for the models are built
            // later by make_Programs, not here.
            mListner.SurfaceCreated_Done();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds GL resources for every loaded object and skips each null object. golf_ball itself
     * must already be allocated, because its elements are read for each player. GL calls need the
     * renderer's context to be current on the calling thread.
     */
    private void make_Programs() {

        try {

            if(daemodel!=null) daemodel.initGL();

            for(int i=0; i<myapp.player.size(); i++){

                if(golf_ball[i]!=null) golf_ball[i].initGL();
                if(myapp.player.get(i).balls_tail!=null) myapp.player.get(i).balls_tail.initGL();
            }

            if(pinflag!=null) pinflag.initGL();
            if(banner_board!=null) banner_board.initGL();
            if(target_arrow!=null) target_arrow.initGL();
            if(aim_arrow!=null) aim_arrow.initGL();
            if(green_grid!=null) green_grid.initGL();
            if(nearPin_circle20!=null) nearPin_circle20.initGL();

            if(bingo_board20!=null) bingo_board20.initGL();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads the scene in order: collision bounds, models and textures, GL programs, then the first
     * camera and the LoadingDone callback with the load time in seconds.
     */
    public void Load_Course_Data(){

        try {

            // The corner image points (0,0), (0,512), (256,512) and (256,0), converted to scene
            // coordinates, form the collision rectangle.
            myapp.collision_rect = new ArrayList<>();
            myapp.collision_rect.add(util.ImagePt2GraphicPos(new Vector2(0, 0)));
            myapp.collision_rect.add(util.ImagePt2GraphicPos(new Vector2(0, 512)));
            myapp.collision_rect.add(util.ImagePt2GraphicPos(new Vector2(256, 512)));
            myapp.collision_rect.add(util.ImagePt2GraphicPos(new Vector2(256, 0)));


            // Arrow scale 0 hides the arrows and badges until set_CurrentPlayer computes a real
            // scale, and collisions start from an empty list.
            arrow_scale = 0f;
            myapp.collision = new ArrayList<>();

            if(myapp.sm_t800){
                draw_area = new Draw_Area_Lines(context);
                draw_area.initGL();
            }

            // The elapsed time covers parsing and program creation; 2350 ms is reported as 2.35 s.
            long start_time= System.currentTimeMillis();


            Load_Dae_Data();
            make_Programs();

            long end_time = System.currentTimeMillis();
            float dae_load_time = (end_time - start_time)/1000f;


            util.Debug_print(" ");
            util.Debug_print("dae_load_time: " + dae_load_time + "sec");


            // Aim offsets are reset so the first front camera points straight at the hole.
            aim_degree = 0;
            myapp.directtion_gab = 0f;
            myapp.putting_over_degree = 0f;

            // After Back_Pressed the camera is not set and LoadingDone is never sent.
            if(!back_pressed) {
                set_Camera_Distance();
                set_Front_Camera();
                mListner.LoadingDone(dae_load_time);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Parses the scene DAE files and textures and creates the overlay objects. sel_course fixes
     * the course file list, and progress from the first parser is forwarded to the listener.
     */
    private void Load_Dae_Data(){

        try {


            DAEParser parser = new DAEParser(context);

            parser.setOnDAEParserListner(new DAEParser.DAEParserListner(){
                @Override
                public void LoadingProgress(int cnt) {
                    mListner.LoadingProgress(cnt);
                }
            });

            // The pin position name is added to the toast only when sel_pin_position is a valid
            // index.
            if(myapp.sel_pin_position==-1 || myapp.sel_pin_position>myapp.pin_positions.length-1)
                util.debug_print_Toast(context, "Current: " + myapp.course_folder + " "
                        + myapp.golf_course, Toast.LENGTH_LONG);
            else
                util.debug_print_Toast(context, "Current: " + myapp.course_folder + " "
                                + myapp.golf_course + " " + myapp.pin_positions[myapp.sel_pin_position],
                        Toast.LENGTH_LONG);



            // sel_course -1 loads either a photo backdrop or a single course DAE named after
            // golf_course. Other values load the backgrounds, the low-poly neighbour holes and the
            // high-poly current hole.
            if(myapp.sel_course==-1) {

                if(myapp.use_photo_range){

                    // The photo plane is sized from the first range distance: width = |depth| /
                    // tan 25° and height = width / image ratio. At 40 m with a 1920×1080 image,
                    // width = 40 / 0.4663 = 85.8 and height = 85.8 / 1.778 = 48.3. depth is the
                    // negated distance.
                    float image_ratio = (float) myapp.photo_range.img_size.x/myapp.photo_range.img_size.y;
                    util.Debug_print("photo_range_test image size: " + myapp.photo_range.img_size.x +
                            " " + myapp.photo_range.img_size.y + " " + image_ratio);

                    // Texture slot 81 (length - 19) holds the photo.
                    int photo_range_index = texIdx.length-19;

                    float depth = -myapp.photo_range.distances.get(0);
                    float width = (float) (Math.abs(depth)/Math.tan(Math.toRadians(25.0)));
                    float height = width/image_ratio;
                    float gap = myapp.photo_range.heights.get(0);

                    util.Debug_print("width: " + width + " height: " + height + " depth: " + depth +
                             " hole_height: " + gap + " image_size: " + myapp.photo_range.img_size.toString());


                    photo_range_course = new Photo_Range_Course(context, width, height, depth, gap,
                            myapp.photo_range.img_size);

                    InputStream is = util.getDataFromAssets(context,"photo_range" + File.separator +
                            myapp.photo_range.filepath);

                    loadTexture(is, photo_range_index);
                    photo_range_course.setTexture(texIdx[photo_range_index]);

                    is.close();


                }else {

                    InputStream is = util.getDataFromAssets(context,
                            myapp.course_folder + File.separator + myapp.golf_course + ".DAE");

                    daemodel = parser.parseDAE(is, myapp.golf_course);
                    is.close();
                    daemodel.loadTexture(context);
                }

            }else {



                // Paths are collected in load order: backgrounds, low-poly holes, then the
                // high-poly current hole last.
                ArrayList<String> dae_file_str = new ArrayList<>();
                ArrayList<String> dae_filename_str = new ArrayList<>();

                if(myapp.sel_course==0){
                    dae_filename_str.add("Course_Par_3_BG_Tree");
                    dae_filename_str.add("Course_Par_3_BG_Clubhouse");
                    dae_filename_str.add("Course_Par_3_BG_Bridge");
                    dae_filename_str.add("Course_Par_3_BG_Lighthouse");
                    dae_filename_str.add("Course_Par_3_BG");

                }

                if(myapp.sel_course==1) {
                    dae_filename_str.add("Course_Desert_Tree");
                    dae_filename_str.add("Course_Desert_Rock");
                    dae_filename_str.add("Course_Desert_BG_Plane");
                    dae_filename_str.add("sky");
                }

                if(myapp.sel_course==2){
                    dae_filename_str.add("Course_Cliff_BG_Tree");
                    dae_filename_str.add("Course_Cliff_BG");
                    dae_filename_str.add("Lighthouse");
                    dae_filename_str.add("sky");
                }



                for(int i=0; i<dae_filename_str.size(); i++) {
                    dae_file_str.add("Course_BG" + File.separator + dae_filename_str.get(i) + ".DAE");
                }

                // The desert course adds course_00_low before the hole models.
                if(myapp.sel_course==1)
                    dae_file_str.add("Course_Low" + File.separator + "course_00_low.DAE");


                // Adds low-poly models for holes 0 to 8 other than the current one. On the desert
                // course indices 3 and 7 are never added, and neither is 2 when the current hole
                // is 3 or 6 when it is 7. With current hole 3 that leaves course_01, 02, 05, 06,
                // 07 and 09. The single-digit name pattern works because i + 1 is at most 9.
                for(int i=0; i<9; i++){

                    if(i!=myapp.current_hole){

                        if(myapp.sel_course==1){
                            if(i!=3 && i!=7){

                                if(myapp.current_hole==3 && i==2) continue;
                                if(myapp.current_hole==7 && i==6) continue;

                                dae_file_str.add("Course_Low" + File.separator + "course_0" + (i + 1) + "_low.DAE");
                            }
                        }else {
                            dae_file_str.add("Course_Low" + File.separator + "course_0" + (i + 1) + "_low.DAE");
                        }
                    }
                }


                final String currentHole = myapp.golf_course;

                // The current hole's detailed model is loaded last, from Course_Hi_highpoly.
                dae_file_str.add("Course_Hi_highpoly" + File.separator + currentHole + ".DAE");


                // A first pass counts nodes per file so that each file's share of the total can
                // drive progress: counts of 100 and 300 give 0.25 and 0.75. If every count is 0,
                // the shares are NaN.
                ArrayList<Integer> nodeCnt = new ArrayList<>();

                for(int i=0; i<dae_file_str.size(); i++){
                    InputStream is_assets = util.getDataFromAssets(context,
                            myapp.course_folder  + File.separator + dae_file_str.get(i));
                    int cnt = parser.countNode_2(is_assets);
                    nodeCnt.add(cnt);
                }


                int totalNode = 0;
                for(int i=0; i<nodeCnt.size(); i++) totalNode += nodeCnt.get(i);

                ArrayList<Float> nodeRatio = new ArrayList<>();

                for(int i=0; i<nodeCnt.size(); i++)
                    nodeRatio.add(nodeCnt.get(i)/(float)totalNode);



                // A second pass parses each file, checking back_pressed before every file so
                // loading stops between files. daemodel is reassigned each time and ends up
                // holding the last parse.
                for(int i=0; i<dae_file_str.size(); i++) {

                    if(!this.back_pressed) {
                        String dae_filename = dae_file_str.get(i).substring(dae_file_str.get(i).lastIndexOf(File.separator) + 1, dae_file_str.get(i).length());

                        InputStream is = util.getDataFromAssets(context,myapp.course_folder  +
                                File.separator + dae_file_str.get(i));

                        daemodel = parser.parseDAE_2(is, nodeRatio.get(i), nodeCnt.get(i), dae_filename, this.back_pressed);
                        is.close();

                        daemodel.loadTexture(context);
                    }
                }
            }


            if(!this.back_pressed) {

                // One ball model per player, each parsed from its own stream of the same asset and
                // given the golf_ball2 texture.
                golf_ball = new Model[myapp.player.size()];

                for (int i = 0; i < myapp.player.size(); i++) {

                    DAEParser parser2 = new DAEParser(context);

                    parser2.setOnDAEParserListner(new DAEParser.DAEParserListner() {
                        @Override
                        public void LoadingProgress(int cnt) {

                        }

                    });
                    InputStream ball_dae = util.getDataFromAssets(context, "Golf_Ball_01.DAE");
                    golf_ball[i] = parser2.parseDAE(ball_dae, "golf_ball");
                    ball_dae.close();
                    golf_ball[i].loadTexture(context, "texture" + File.separator + "golf_ball2.png");

                }


                // The hole pin is loaded only on courses; in photo-range mode the next block
                // replaces it with Hole_Pin_2.
                if(myapp.sel_course!=-1) {

                    DAEParser parser3 = new DAEParser(context);

                    parser3.setOnDAEParserListner(new DAEParser.DAEParserListner() {
                        @Override
                        public void LoadingProgress(int cnt) {
                        }
                    });

                    InputStream is = util.getDataFromAssets(context, "Hole_Pin.DAE");
                    if(is!=null) {
                        pinflag = parser3.parseDAE(is, "Hole_Pin");
                        is.close();
                        pinflag.loadTexture(context);
                    }
                }


                if(myapp.use_photo_range){

                    DAEParser parser4 = new DAEParser(context);

                    parser4.setOnDAEParserListner(new DAEParser.DAEParserListner() {
                        @Override
                        public void LoadingProgress(int cnt) {

                        }
                    });

                    InputStream is2 = util.getDataFromAssets(context, "Hole_Pin_2.DAE");
                    if(is2!=null) {
                        pinflag = parser4.parseDAE(is2, "Hole_Pin_2");
                        is2.close();
                        pinflag.loadTexture(context);
                    }else
                        util.Debug_print("Hole_Pin_2.DAE Null!!");
                }

                // Overlay textures take consecutive slots from 80: banner, target arrow, aim
                // arrow, then the near-pin badges.
                int texIdxIndx = texIdx.length-20;


                banner_board = new Banner_Board(context);
                loadTexture(R.drawable.chipperwa_logo_100, texIdxIndx, true);
                banner_board.setTexture(texIdxIndx, texIdx[texIdxIndx]);

                texIdxIndx++;

                target_arrow = new Target_Arrow20(1.0f);
                loadTexture(R.drawable.target_arrow, texIdxIndx, true);
                target_arrow.setTexture(texIdx[texIdxIndx]);

                texIdxIndx++;

                aim_arrow = new Aim_Arrow20(context);
                loadTexture(R.drawable.aim_arrow, texIdxIndx, true);
                aim_arrow.setTexture(texIdx[texIdxIndx]);

                texIdxIndx++;

                // RGBA trail colours at 60% opacity, picked by player ID, so IDs must lie between
                // 0 and 3.
                float[][] multi_color = {{1.0f, 1.0f, 1.0f, 0.6f}, {1.0f, 0f, 0f, 0.6f},
                                    {0f, 0f, 1.0f, 0.6f}, {1.0f, 0.5f, 0f, 0.6f}};


                for(int i=0; i<myapp.player.size(); i++) {
                    myapp.player.get(i).balls_tail = new TrajectoryofBall20_Line(context);
                    int color_index = myapp.player.get(i).ID;
                    myapp.player.get(i).balls_tail.setColors(multi_color[color_index]);
                }

                // Collision objects are sorted by order ID once the models are loaded.
                Collections.sort(myapp.collision, collisionComparator);

                green_grid =new Green_Grid20(context);

                // In fun games, game 0 builds the near-pin circle and four point badges, and game
                // 1 builds the bingo board.
                if(myapp.golf_mode==myapp.FUN_GAME_MODE) {

                    if (myapp.selected_game==0) {

                        nearPin_circle20 = new NearPin_Circle20(context);
                        nearPin_circle20.set_nearpin_circle(myapp.player.get(cur_player).to_hole);
                        nearPin_circle20.initGL();

                        ArrayList<Integer> temp = new ArrayList<>();


                        // The top badge is worth 5 from the green and 7 from elsewhere; the others
                        // are worth 3, 2 and 1.
                        if (myapp.player.get(cur_player).hit_area.equals("Green"))
                            temp.add(R.drawable.plus_5_point);
                        else
                            temp.add(R.drawable.plus_7_point);


                        temp.add(R.drawable.plus_3_point);

                        temp.add(R.drawable.plus_2_point);

                        temp.add(R.drawable.plus_1_point);


                        game_point = new Game_Point20[temp.size()];

                        for (int i = 0; i < game_point.length; i++) {

                            game_point[i] = new Game_Point20(context);
                            loadTexture(temp.get(i), texIdxIndx, true);
                            game_point[i].setTexture(texIdx[texIdxIndx]);
                            texIdxIndx++;

                        }

                    }

                    if(myapp.selected_game==1){
                        bingo_board20 = new TicTacToe_Board20(context);
                        make_Bingo_Board();
                    }

                }
            }



        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Same loading as Load_Dae_Data without the photo-range path. It returns true on success and
     * false when anything throws, and LoadDaeDataTask runs it in the background. In training mode
     * it also loads the target2 texture without flipping.
     */
    private boolean Load_Dae_Data_2() {
        try {
            DAEParser parser = new DAEParser(context);
            parser.setOnDAEParserListner(new DAEParser.DAEParserListner(){
                @Override
                public void LoadingProgress(int item) {
                    mListner.LoadingProgress(item);
                }
            });

            int texture_index = 0;

            if (myapp.sel_pin_position != -1
                    && myapp.sel_pin_position <= myapp.pin_positions.length - 1) {
                util.debug_print_Toast(context,"Current: " + myapp.course_folder + " " + myapp.golf_course + " " + myapp.pin_positions[myapp.sel_pin_position], Toast.LENGTH_LONG);
            }
            else{
                util.debug_print_Toast(context,"Current: " + myapp.course_folder + " " + myapp.golf_course, Toast.LENGTH_LONG);
            }

            if (myapp.sel_course == -1) {
                InputStream is = util.getDataFromAssets(context, myapp.course_folder + File.separator + myapp.golf_course + ".DAE");
                daemodel = parser.parseDAE(is, myapp.golf_course);
                is.close();
                daemodel.loadTexture(context);
            }
            else {
                ArrayList<String> path_list = new ArrayList<String>();
                ArrayList<String> bg_list = new ArrayList<String>();
                if (myapp.sel_course == 0){     //Par_3
                    bg_list.add("Course_Par_3_BG_Tree");
                    bg_list.add("Course_Par_3_BG_Clubhouse");
                    bg_list.add("Course_Par_3_BG_Bridge");
                    bg_list.add("Course_Par_3_BG_Lighthouse");
                    bg_list.add("Course_Par_3_BG");
                }
                if (myapp.sel_course == 1) {    //Desert
                    bg_list.add("Course_Desert_Tree");
                    bg_list.add("Course_Desert_Rock");
                    bg_list.add("Course_Desert_BG_Plane");
                    bg_list.add("sky");
                }
                if (myapp.sel_course == 2) {    //Cliff
                    bg_list.add("Course_Cliff_BG_Tree");
                    bg_list.add("Course_Cliff_BG");
                    bg_list.add("Lighthouse");
                    bg_list.add("sky");
                }

                for (int i = 0; i < bg_list.size(); i++) {
                    String path = "Course_BG" + File.separator + bg_list.get(i) + ".DAE";
                    path_list.add(path);
                }
                if (myapp.sel_course == 1){     //Desert
                    path_list.add("Course_Low" + File.separator + "course_00_low.DAE");
                }
                // low-poly models of the other holes
                for (int i = 0; i < 9; i++) {
                    if (i != myapp.current_hole){
                        if(myapp.sel_course == 1){
                            if(i != 3 && i != 7){
                                // The two nested checks skip index 2 when the current hole is 3
                                // and index 6 when it is 7, matching Load_Dae_Data.
                                if(myapp.current_hole!=3 || i!=2){
                                    if(myapp.current_hole!=7 || i!=6){
                                        String path = "Course_Low" + File.separator + "course_0" + (i + 1) + "_low.DAE";
                                        path_list.add(path);
                                    }
                                }
                            }
                        }else{
                            String path = "Course_Low" + File.separator + "course_0" + (i + 1) + "_low.DAE";
                            path_list.add(path);
                        }
                    }
                }

                String cur_hole = myapp.golf_course;
                String path = "Course_Hi_highpoly" + File.separator + cur_hole + ".DAE";
                path_list.add(path);

                ArrayList<Integer> total_count = new ArrayList<Integer>();
                for (int i = 0; i < path_list.size(); i++) {
                    InputStream is = util.getDataFromAssets(context, myapp.course_folder + File.separator + path_list.get(i));
                    total_count.add(parser.countNode_2(is));
                }

                // Node shares work as in Load_Dae_Data: each file's fraction of the total count
                // drives progress.
                int total = 0;
                for (int i = 0; i < total_count.size(); i++) {
                    total += total_count.get(i);
                }
                ArrayList<Float> each_percent = new ArrayList<Float>();
                for (int i = 0; i < total_count.size(); i++) {
                    each_percent.add((float) total_count.get(i) / total);
                }

                for (int i = 0; i < path_list.size(); i++) {
                    if(!back_pressed){
                        String file_name = path_list.get(i).substring(path_list.get(i).lastIndexOf(File.separator) + 1, path_list.get(i).length());
                        InputStream is = util.getDataFromAssets(context, myapp.course_folder + File.separator + path_list.get(i));
                        daemodel = parser.parseDAE_2(is, each_percent.get(i), total_count.get(i), file_name, back_pressed);
                        is.close();
                        daemodel.loadTexture(context);
                    }
                }
            }

            // Here collisions are sorted before the ball and pin models are loaded.
            Collections.sort(myapp.collision, collisionComparator);
            if(!back_pressed){
                golf_ball = new Model[myapp.player.size()];
                InputStream is = util.getDataFromAssets(context, "Golf_Ball_01.DAE");
                for(int i=0; i<myapp.player.size(); i++) {
                    parser = new DAEParser(context);
                    parser.setOnDAEParserListner(new DAEParser.DAEParserListner(){
                        @Override
                        public void LoadingProgress(int item) {
                        }
                    });
                    golf_ball[i] = parser.parseDAE(is, "golf_ball");
                    golf_ball[i].loadTexture(context, "texture" + File.separator + "golf_ball2" + ".png");
                }
                if(is!=null)
                    is.close();

                if (myapp.sel_course != -1) {
                    parser = new DAEParser(context);
                    parser.setOnDAEParserListner(new DAEParser.DAEParserListner(){
                        @Override
                        public void LoadingProgress(int item) {
                        }
                    });
                    is = util.getDataFromAssets(context, "Hole_Pin"+".DAE");
                    if(is!=null){
                        pinflag = parser.parseDAE(is, "Hole_Pin");
                        pinflag.loadTexture(context);
                        is.close();
                    }
                }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
                texture_index = texIdx.length - 20;
                    // Overlay slots start at 80 (texIdx.length - 20), as in Load_Dae_Data.
                    banner_board = new Banner_Board(context);
                    loadTexture(R.drawable.chipperwa_logo_100, texture_index, true);
                    banner_board.setTexture(texture_index, texIdx[texture_index]);
                    texture_index++;
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
                    target_arrow = new Target_Arrow20(1.0f);
                    loadTexture(R.drawable.target_arrow, texture_index, true);
                    target_arrow.setTexture(texIdx[texture_index]);
                    texture_index++;
                    aim_arrow = new Aim_Arrow20(context);
                    loadTexture(R.drawable.aim_arrow, texture_index, true);
                    aim_arrow.setTexture(texIdx[texture_index]);
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
                    texture_index++;

                    final float[][] each_color = {{1f,1f,1f, 0.6f}//WHITE
                            ,{1f,0f,0f, 0.6f}//RED
                            ,{0f,0f,1f, 0.6f}//BLUE
                            ,{1f,0.5f,0f, 0.6f}//ORANGE
                            };
                    for(int j=0; j<myapp.player.size(); j++) {
                        myapp.player.get(j).balls_tail = new TrajectoryofBall20_Line(context);
                        int color_id = myapp.player.get(j).ID;
                        myapp.player.get(j).balls_tail.setColors(each_color[color_id]);
                    }

                    if(myapp.golf_mode==myapp.TRAINING_MODE){
                        Target t = new Target(10.0f);
                        loadTexture(R.drawable.target2, texture_index, false);
                        t.setTexture(texture_index, texIdx[texture_index]);
                    }

                    green_grid = new Green_Grid20(context);

                    if(myapp.golf_mode==myapp.FUN_GAME_MODE){
                        if(myapp.selected_game==0){
                            nearPin_circle20 = new NearPin_Circle20(context);
                            nearPin_circle20.set_nearpin_circle(myapp.player.get(cur_player).to_hole);
                            ArrayList<Integer> num = new ArrayList<Integer>();
                            int tex_id = 0;
                            String hit_area = myapp.player.get(cur_player).hit_area;
                            if(hit_area
                                    .equals("Green")){
                                tex_id = R.drawable.plus_5_point;
                            }
                            else{
                                tex_id = R.drawable.plus_7_point;
                            }
                            num.add(tex_id);
                            tex_id = R.drawable.plus_3_point;
                            num.add(tex_id);
                            tex_id = R.drawable.plus_2_point;
                            num.add(tex_id);
                            tex_id = R.drawable.plus_1_point;
                            num.add(tex_id);
                            game_point = new Game_Point20[num.size()];
                            for(int i=0; i<game_point.length; i++) {
                                game_point[i] = new Game_Point20(context);
                                loadTexture(num.get(i), texture_index, true);
                                game_point[i].setTexture(texIdx[texture_index]);
                                texture_index++;
                            }
                        }
                        if(myapp.selected_game==1){
                            bingo_board20 = new TicTacToe_Board20(context);
                            make_Bingo_Board();
                        }

                    }
//////////////////////////////////////////////////////////////////////////////////////////////////////////////
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // reports the number of frames drawn in the last second
    private void drawFPS(){
        // Counts frames in windows of just over a second. The first call stamps the window start;
        // once more than 1000 ms have passed, frames - 1 is reported and counting restarts at 1.
        // frames grows only after a frame finishes without an exception.
        try{
            if(frames==0){
                frame_start = System.currentTimeMillis();
            }
            else{
                long now = System.currentTimeMillis();
                if(now - frame_start > 1000){
                    int fps = frames - 1;
                    mListner.showFPS(fps);
                    frames = 1;
                    frame_start = now;
                }
            }
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Draw order per frame: camera update, clear, view matrix, scenery, pin, banner, then flight
     * stepping or resting overlays, fun-game overlays, and finally the ball.
     */
    @Override
    public void onDrawFrame(GL10 gl) {
        try{
            drawFPS();
            // updateData runs before this frame's step is computed, so it uses the previous
            // frame's ball_step, which the end-of-flight check below kept inside fly_ball.
            updateData();
            GLES20.glClearColor(0.0f, 0.0f, 0.0f, 1.0f);
            GLES20.glDepthMask(true);
            GLES20.glClear(GLES20.GL_COLOR_BUFFER_BIT | GLES20.GL_DEPTH_BUFFER_BIT);
            // The up vector is +y, and uMVPMatrix = projection × view.
            Matrix.setLookAtM(mViewMatrix, 0, eyeDir.x, eyeDir.y, eyeDir.z, targetDir.x, targetDir.y, targetDir.z, 0.0f, 1.0f, 0.0f);
            Matrix.multiplyMM(uMVPMatrix, 0, mProjectionMatrix, 0, mViewMatrix, 0);

            if(daemodel!=null){
                daemodel.draw(uMVPMatrix);
            }
            if(photo_range_course!=null){
                photo_range_course.draw(uMVPMatrix);
            }
            if(pinflag!=null){
                // Pin matrix = MVP × translation to the hole, so the pin model is drawn in its own
                // coordinates at the hole.
                float[] pin_matrix = new float[16];
                Matrix.setIdentityM(pin_matrix, 0);
                Matrix.translateM(pin_matrix, 0, util.getHoldePos().x, util.getHoldePos().y, util.getHoldePos().z);
                Matrix.multiplyMM(pin_matrix, 0, uMVPMatrix, 0, pin_matrix, 0);
                pinflag.draw(pin_matrix);
            }
            // The banner needs readyDraw and a shot from the fairway, rough or tee.
            if(banner_board!=null && banner_board.readyDraw && draw_BannerBoard()){
                banner_board.draw(uMVPMatrix);
            }

            // Steps are derived from elapsed time, not counted per frame, so slow frames skip
            // samples instead of slowing the ball; 1 s after the start is step 50.
            if(isFlying){
                // one trajectory step every 20 ms
                ball_step = Math.round((System.currentTimeMillis() - start_time) / 20.0f);
                if(bound_step.size()>0){
                    // At most one boundary is consumed per frame, since f_bouncing grows by one;
                    // two boundaries crossed in the same frame are handled over two frames.
                    if(f_bouncing<bound_step.size() && ball_step>=bound_step.get(f_bouncing)){
                        // At the ground_bounce boundary the carry goes to the listener: segment
                        // 0's carry normally, or segment 1's total when the pin was hit in the
                        // first segment.
                        if(f_bouncing==ground_bounce){
                            if(ground_bounce==0){
                                mListner.ball_Carry(simul_hit_pos.get(0).carry);
                            }
                            else{
                                mListner.ball_Carry(simul_hit_pos.get(1).total);
                            }
                        }
                        // The landing sound plays at that boundary; a later boundary that matches
                        // the pin segment plays the pin sound instead.
                        if(f_bouncing==ground_bounce){
                            play_Collision_Sound(simul_hit_pos.get(f_bouncing).land_area);
                        }
                        else if(f_bouncing==hit_holepin_step){
                            mListner.Play_SoundEffect(R.raw.hit_holepin);
                        }
                        f_bouncing++;
                        // Stores the distance at this bounce; from the second entry on, the log
                        // also shows the gap to the previous bounce.
                        flight_distances.add(flight_distance);
                        if(flight_distances.size()==1){
                            util.Debug_print("f_bouncing: " + f_bouncing + " " + fmt_2.format(flight_distance) + "m");
                        }
                        else{
                            try{
                                util.Debug_print("f_bouncing: " + f_bouncing + " " + fmt_2.format(flight_distance) + "m "
                                        + fmt_2.format(flight_distances.get(flight_distances.size() - 1)
                                        - flight_distances.get(flight_distances.size() - 2)) + "m");
                            }
                            catch (Exception e){
                                e.printStackTrace();
                            }
                        }
                    }
                    // Once every boundary is passed, Start_Rolling is sent on each remaining frame
                    // of the flight.
                    if(f_bouncing>bound_step.size()-1 || bound_step.size()==0){
                        mListner.Start_Rolling();
                    }
                }
                else if(myapp.hitdata.ball_launch==0.0f){
                    // A shot with no boundaries and zero launch is a putt; carry and rolling are
                    // sent on every frame of it.
                    mListner.ball_Carry(simul_hit_pos.get(0).carry);
                    mListner.Start_Rolling();
                }

                // From step 1 on, a range approach from off the green, and any other shot not
                // ending in a bunker, draws the trail only before the first bounce of a lofted
                // shot. Otherwise a shot ending in a bunker draws the trail for the whole flight.
                if(ball_step>0 && cur_hit_pos.size()>0){
                    if(myapp.sel_course==-1
                            && myapp.hit_mode.equals("Approach")
                            && !myapp.player.get(cur_player).hit_area.equals("Green")){
                        if(f_bouncing==0 && myapp.hitdata.ball_launch!=0.0f){
                            myapp.player.get(cur_player).balls_tail.setTrajectory_line(cur_hit_pos, uMVPMatrix);
                        }
                    }
                    else if(land_area.equals("Bunker")){
                        myapp.player.get(cur_player).balls_tail.setTrajectory_line(cur_hit_pos, uMVPMatrix);
                    }
                    else if(f_bouncing==0 && myapp.hitdata.ball_launch!=0.0f){
                        myapp.player.get(cur_player).balls_tail.setTrajectory_line(cur_hit_pos, uMVPMatrix);
                    }
                }

                // The flight ends once the step passes the last sample. The ball is parked on that
                // sample, distances are reported, finishBall2 sends the result and the overlays
                // are hidden.
                if(ball_step>fly_ball.size()-1){
                    if(myapp.hitdata.ball_launch==0.0f){
                        util.Debug_print("putting: " + fmt_2.format(flight_distance) + "m");
                    }
                    else{
                        try{
                            util.Debug_print("rolling: " + fmt_2.format(flight_distance) + "m "
                                    + fmt_2.format(flight_distance - flight_distances.get(flight_distances.size() - 1)));
                        }
                        catch (Exception e){
                            e.printStackTrace();
                        }
                    }
                    float trajectory_time = (System.currentTimeMillis() - start_time) / 1000.0f;
                    util.Debug_print(" ");
                    util.Debug_print("trajectory_time: " + trajectory_time + "sec");
                    cur_ball_pos = fly_ball.get(fly_ball.size() - 1);
                    cur_hit_pos.add(cur_ball_pos);
                    if(myapp.sm_t800){
                        c_ball_pos = new Vector3(cur_hit_pos.get(cur_hit_pos.size() - 1));
                    }
                    flight_distance = util.getDistance(hit_pos, cur_ball_pos);
                    mListner.ball_Flight(flight_distance);
                    if(myapp.use_photo_range){
                        // In photo-range mode a Goal finish gets the y = -10 marker so the resting
                        // ball is not drawn.
                        if(land_area.equals("Goal")){
                            end_ball_pos = new Vector3(0.0f, -10.0f, 0.0f);
                        }
                        else{
                            end_ball_pos = new Vector3(cur_ball_pos);
                        }
                    }
                    finishBall2(cur_ball_pos, before_ball_pos, flight_distance);
                    if(bound_step.size()==0){
                        mListner.ball_Carry(simul_hit_pos.get(0).carry);
                    }
                    isFlying = false;
                    aim_arrow.readyDraw = false;
                    green_grid.readyDraw = false;
                    target_Draw = false;
                }
            }
            else{
                // While the ball rests off the green, the target arrow hovers over the hole unless
                // the target is being moved. On the green the smaller putting arrow shows only
                // when the pin is hidden. The bingo game shows neither.
                if(myapp.selected_game!=1 && target_Draw){
                    if(!myapp.player.get(cur_player).hit_area.equals("Green")){
                        if(!moving_target){
                            draw_TargetArrow();
                        }
                    }
                    else if(myapp.pole_hide){
                        draw_HoleTargetArrow();
                    }
                }
                // The green grid and aim arrow show only for a shot from the green, and only once
                // readyDraw is set.
                if(myapp.player.get(cur_player).hit_area.equals("Green")){
                    if(green_grid!=null && green_grid.readyDraw){
                        green_grid.draw(uMVPMatrix);
                    }
                    if(aim_arrow!=null && aim_arrow.readyDraw){
                        aim_arrow.draw_aim(uMVPMatrix);
                    }
                }
                if(myapp.show_debug_layout && aim_trajectorys.size()>0){
                    for(int i=0; i<aim_trajectorys.size(); i++){
                        myapp.player.get(cur_player).balls_tail.setTrajectory_line_aim(i, aim_trajectorys.get(i), uMVPMatrix);
                    }
                }
                // y == -10 marks a ball that ended in the goal
                if(myapp.use_photo_range && end_ball_pos!=null && end_ball_pos.y!=-10.0f){
                    float x = end_ball_pos.x;
                    float y = end_ball_pos.y + myapp.ball_radius;
                    float z = end_ball_pos.z;
                    float[] ball_matrix = new float[16];
                    Matrix.setIdentityM(ball_matrix, 0);
                    Matrix.translateM(ball_matrix, 0, x, y, z);
                    Matrix.multiplyMM(ball_matrix, 0, uMVPMatrix, 0, ball_matrix, 0);
                    if(golf_ball!=null){
                        // The photo-range resting ball always uses player 0's model.
                        golf_ball[0].draw2(ball_matrix);
                    }
                }
            }

            if(myapp.golf_mode==myapp.FUN_GAME_MODE){
                if(myapp.selected_game==0){
                    if(nearPin_circle20!=null && nearPin_circle20.readyDraw){
                        nearPin_circle20.draw(uMVPMatrix, bingo_line_width);
                    }
                    if(show_game_point && selected_Bingo!=-1){
                        // The badge is raised 0.2 above the ball, turned about y to face the eye
                        // and scaled by arrow_scale.
                        float angle = 90.0f - util.getAngle(eyeDir, util.getHoldePos());
                        float[] point_matrix = new float[16];
                        Matrix.setIdentityM(point_matrix, 0);
                        Matrix.translateM(point_matrix, 0, cur_ball_pos.x, cur_ball_pos.y + 0.2f, cur_ball_pos.z);
                        Matrix.rotateM(point_matrix, 0, angle, 0.0f, 1.0f, 0.0f);
                        Matrix.scaleM(point_matrix, 0, arrow_scale, arrow_scale, arrow_scale);
                        Matrix.multiplyMM(point_matrix, 0, uMVPMatrix, 0, point_matrix, 0);
                        game_point[selected_Bingo].draw(point_matrix);
                    }
                }
                if(myapp.selected_game==1 && bingo_board20!=null && bingo_board20.readyDraw){
                    bingo_board20.draw(uMVPMatrix, bingo_line_width);
                }
            }
            // The ball is drawn last, after all overlays.
            draw_GolfBall();
            frames++;
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    // the banner is shown only when hitting from the fairway, rough or tee
    private boolean draw_BannerBoard(){
        // Any other area, including Green and Bunker, or an exception gives false.
        try{
            if(!myapp.player.get(cur_player).hit_area.equals("Fair")){
                if(!myapp.player.get(cur_player).hit_area.equals("Rough")){
                    if(!myapp.player.get(cur_player).hit_area.equals("Tee")){
                        return false;
                    }
                }
            }
            return true;
        }
        catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

	/**
	 * Stores a viewing wedge in the x-z plane as myapp.fov_Area: the eye position, plus two points
	 * 500 units from myapp.hit_pos at ±37.5° around slope - 180.
	 */
	private void set_FieldofView_Area(float slope) {
		try{
			// Front-camera callers pass cam_angle - 180, so the wedge centres on cam_angle itself.
			// With cam_angle 90, fov_angle is -270 and the first point sits at 127.5°, about
			// (-304.4, 396.7) from hit_pos.
			float fov_angle = slope - 180;
			myapp.fov_Area = new ArrayList<>();

			float[] aiPoints = new float[9];

			aiPoints[0] = eyeDir.x;		aiPoints[1] = eyeDir.y;		aiPoints[2] = eyeDir.z;
			myapp.fov_Area.add(new Vector2(aiPoints[0], aiPoints[2]));	// eye_pos

			aiPoints[3] = (float)Math.cos(Math.toRadians(fov_angle + 37.5f)) * 500 + myapp.hit_pos.x;
			aiPoints[4] = eyeDir.y;
			aiPoints[5] = (float)Math.sin(Math.toRadians(fov_angle + 37.5f)) * 500 + myapp.hit_pos.z;
			myapp.fov_Area.add(new Vector2(aiPoints[3], aiPoints[5]));	// Right point

			aiPoints[6] = (float)Math.cos(Math.toRadians(fov_angle - 37.5f)) * 500 + myapp.hit_pos.x;
			aiPoints[7] = eyeDir.y;
			aiPoints[8] = (float)Math.sin(Math.toRadians(fov_angle - 37.5f)) * 500 + myapp.hit_pos.z;
			myapp.fov_Area.add(new Vector2(aiPoints[6], aiPoints[8]));	// Left point

		}catch (Exception e){ e.printStackTrace(); }
	}

	/**
	 * Per-frame state for an animated shot: moves the ball to the current sample, appends it to
	 * the trail, advances the spin, reports the position and, on courses, switches cameras.
	 */
	private void updateData() {
        try {
			if (isFlying) {
				// UV Ball 이동 Data
				cur_ball_pos = fly_ball.get(ball_step);

				cur_hit_pos.add(cur_ball_pos);

				// The axis is the step's direction + 90°, and the spin angle drops by 30 × spin on
				// each frame drawn.
				ball_axis = ball_dir.get(ball_step) + 90.0f;
				ball_rotate -= (ball_spin.get(ball_step) * 30.0f);

				flight_distance = util.getDistance(hit_pos, cur_ball_pos);
				mListner.ball_Position(cur_ball_pos, flight_distance);

				// On courses with move_camera set, cameras are tried in priority order: hole-in,
				// reverse, hole, middle, edge, bounce. Each flag allows one switch per shot.
				// Without move_camera only the bounce camera is used, for Green or Fair finishes.
				if(myapp.sel_course != -1) {
					if(move_camera) {
						float ball_to_hole = util.getDistance(util.getHoldePos(), cur_ball_pos);
						// Remaining distance along the original line: to_hole minus the straight
						// distance flown. It goes negative once the ball has flown farther than
						// to_hole.
						float shot_to_hole = myapp.player.get(cur_player).to_hole - flight_distance;

						// Within 1 m of the hole, on a shot that ends in Goal or Concede, the
						// hole-in camera wins.
						if (ball_to_hole < 1.0f && (land_area.equals("Goal") || land_area.equals("Concede")) ) {	// To Hole_in Camera

							if (!set_holein_cam) {
								set_HoleIn_Camera();
								set_holein_cam = true;
							}

						} else {
							// After the hole camera, a non-fun shot from the green that runs more
							// than half holecam_distance from the hole switches once to the
							// reverse view. The return skips the remaining checks for this frame.
							if(set_hole_cam && ball_to_hole > holecam_distance * 0.5f && (myapp.golf_mode != myapp.FUN_GAME_MODE && myapp.player.get(cur_player).hit_area.equals("Green") ) ) {
								if (!set_hole_reverse_cam) {
									set_Hole_Reverse_Camera();
									set_hole_reverse_cam = true;
								}
								return;
							}

							// Both the remaining and the current distance must be under 0.4 ×
							// holecam_distance; with 4 m that means under 1.6 m.
							if (shot_to_hole < holecam_distance * 0.4f && ball_to_hole < holecam_distance * 0.4f ) {		// To Hole Camera
								if (!set_hole_cam) {
									set_Hole_Camera();
									if(!myapp.pole_hide) Set_HolePin_Scale(ball_to_hole);

									set_hole_cam = true;
								}
							} else if(shot_to_hole < middlecam_distance * 0.5f ) {											// To Middle Camera
								// The middle and edge cameras trigger on the remaining distance
								// alone, at half their distances; a preset set_middle_cam skips
								// the middle one.
								if (!set_middle_cam) {
									set_Middle_Camera();
									if(!myapp.pole_hide) Set_HolePin_Scale(ball_to_hole);

									set_middle_cam = true;
								}
							}
							else if(shot_to_hole < edgecam_distance * 0.5f ) { 												// To Edge Camera
								if (!set_edge_cam) {
									set_Edge_Camera();
									if(!myapp.pole_hide) Set_HolePin_Scale(ball_to_hole);

									set_edge_cam = true;
								}
							}
							else if(land_area.equals("Green") && !set_bounce_cam && f_bouncing == 1) {		// To Bouncing Camera
								// The bounce camera applies once, right after the first boundary,
								// for shots ending on the green.
								set_Bounce_Camera();

								if(!myapp.pole_hide) Set_HolePin_Scale(util.getDistance(util.getHoldePos(), cur_ball_pos));

								set_bounce_cam = true;
							}
						}
					} else {
						if((land_area.equals("Green") || land_area.equals("Fair"))) {
							if(!set_bounce_cam && f_bouncing == 1) {
								set_Bounce_Camera();

								if(!myapp.pole_hide) Set_HolePin_Scale(util.getDistance(util.getHoldePos(), cur_ball_pos));

								set_bounce_cam = true;
							}
						}
					}
				} else {
					if(myapp.use_photo_range && !set_rolling_cam && f_bouncing == 2 && hole_to_endball < 6) {		// To Rolling Camera (in Driving Range)
						set_Rolling_Camera();

						if(!myapp.pole_hide) Set_HolePin_Scale(util.getDistance(util.getHoldePos(), cur_ball_pos));

						set_rolling_cam = true;
					}
				}
			}
		} catch (Exception e) { e.printStackTrace(); }
    }

	/**
	 * Draws the ball for the current state. While flying, training and fun modes draw the moving
	 * ball with its spin, and P3 game mode also draws other players' resting balls. When stopped,
	 * the ball is drawn if it is ready or if show_last_ball is off.
	 */
	private void draw_GolfBall() {
		try{
			if(isFlying){
				if (myapp.golf_mode==myapp.TRAINING_MODE) {
					float[] tMVPMatrix = new float[16];
					Matrix.setIdentityM(tMVPMatrix, 0);

					// In photo-range mode a sample below ground is moved to y = -100, out of the
					// scene.
					if(myapp.use_photo_range && cur_ball_pos.y < 0) cur_ball_pos.y = -100.f;

					Matrix.translateM(tMVPMatrix, 0, cur_ball_pos.x, cur_ball_pos.y + myapp.ball_radius, cur_ball_pos.z); // x, y, z
					// The spin axis lies in the x-z plane at ball_axis degrees. Rotation is
					// applied after translation, so the ball turns about its own centre.
					float axis_z = (float)Math.cos(Math.toRadians(ball_axis)), axis_x = (float)Math.sin(Math.toRadians(ball_axis));
					Matrix.rotateM(tMVPMatrix, 0, ball_rotate, axis_z, 0.0f, axis_x);
					Matrix.multiplyMM(tMVPMatrix, 0, uMVPMatrix, 0, tMVPMatrix, 0);

					if (golf_ball != null) golf_ball[cur_player].draw2(tMVPMatrix);
				} else if(myapp.golf_mode== myapp.P3_GAME_MODE){

					for(int player = 0; player < myapp.player.size(); player++){
						if(player == cur_player) {
							float[] tMVPMatrix = new float[16];
							Matrix.setIdentityM(tMVPMatrix, 0);

							Matrix.translateM(tMVPMatrix, 0, cur_ball_pos.x, cur_ball_pos.y + myapp.ball_radius, cur_ball_pos.z); // x, y, z
							float axis_z = (float)Math.cos(Math.toRadians(ball_axis)), axis_x = (float)Math.sin(Math.toRadians(ball_axis));
							Matrix.rotateM(tMVPMatrix, 0, ball_rotate, axis_z, 0.0f, axis_x);
							Matrix.multiplyMM(tMVPMatrix, 0, uMVPMatrix, 0, tMVPMatrix, 0);

							if (golf_ball != null) golf_ball[cur_player].draw2(tMVPMatrix);
						}else if(myapp.player.get(player).shot > 0 && myapp.player.get(player).to_hole != 0.0f){	// 칩샷 공 위치 표시
							// Other players who have shot and are not holed out are drawn at their
							// cur_pos without spin, using the current player's ball model.
							float x = myapp.player.get(player).cur_pos.x;		// x좌표
							float y = myapp.player.get(player).cur_pos.y + myapp.ball_radius;					// y좌표
							float z = myapp.player.get(player).cur_pos.z;		// z좌표
							float[] tMVPMatrix = new float[16];
							Matrix.setIdentityM(tMVPMatrix, 0);

							Matrix.translateM(tMVPMatrix, 0, x, y, z); // x, y, z
							Matrix.multiplyMM(tMVPMatrix, 0, uMVPMatrix, 0, tMVPMatrix, 0);	// 카메라뷰, 모델뷰, 오브젝트 Matrix

							if (golf_ball != null) golf_ball[cur_player].draw2(tMVPMatrix); // 볼 오브젝트 사용하기
						}
					}
				}else if(myapp.golf_mode== myapp.FUN_GAME_MODE){

					float[] tMVPMatrix = new float[16];
					Matrix.setIdentityM(tMVPMatrix, 0);

					Matrix.translateM(tMVPMatrix, 0, cur_ball_pos.x, cur_ball_pos.y + myapp.ball_radius, cur_ball_pos.z); // x, y, z
					float axis_z = (float)Math.cos(Math.toRadians(ball_axis)), axis_x = (float)Math.sin(Math.toRadians(ball_axis));
					Matrix.rotateM(tMVPMatrix, 0, ball_rotate, axis_z, 0.0f, axis_x);
					Matrix.multiplyMM(tMVPMatrix, 0, uMVPMatrix, 0, tMVPMatrix, 0);

					if (golf_ball != null) golf_ball[cur_player].draw2(tMVPMatrix);
				}
			} else {
				// Resting ball: drawn while Ball_Ready holds, or while show_last_ball is off.
				if(Ball_Ready || !show_last_ball) {   // Ball is Stop
					float[] tMVPMatrix = new float[16];
					Matrix.setIdentityM(tMVPMatrix, 0);
					// When the ball is ready, its height depends on the lie: a full radius above
					// ground normally, 0.6 of it on the fairway, 0.3 in a bunker and 0 in the
					// rough, where its centre sits at ground level.
					float ball_rate = 1.0f;
					if(Ball_Ready){
						if(myapp.player.get(cur_player).hit_area.equals("Fair")) 		ball_rate = 0.6f;
						else if(myapp.player.get(cur_player).hit_area.equals("Bunker")) ball_rate = 0.3f;
						else if(myapp.player.get(cur_player).hit_area.equals("Rough")) 	ball_rate = 0.0f;
					}

					if(myapp.use_photo_range && cur_ball_pos.y < 0) cur_ball_pos.y = -100.f;

					Matrix.translateM(tMVPMatrix, 0, cur_ball_pos.x, cur_ball_pos.y + (myapp.ball_radius * ball_rate), cur_ball_pos.z); // x, y, z
					float axis_z = (float)Math.cos(Math.toRadians(ball_axis)), axis_x = (float)Math.sin(Math.toRadians(ball_axis));
					Matrix.rotateM(tMVPMatrix, 0, ball_rotate, axis_z, 0.0f, axis_x);
					Matrix.multiplyMM(tMVPMatrix, 0, uMVPMatrix, 0, tMVPMatrix, 0);

					if (golf_ball != null) golf_ball[cur_player].draw2(tMVPMatrix);
				}
			}
		}catch (Exception e) { 
			e.printStackTrace();
		}
	}

	/**
	 * Arrow hovering over the hole on courses. Each frame lowers it by 0.02 from approach_arrow
	 * (5) until it drops below 3, then it restarts, giving a 100-frame cycle. The range and photo
	 * range skip it.
	 */
	private void draw_TargetArrow() {
		try{
		    if (myapp.use_photo_range || myapp.sel_course == -1) return;

			if (target_arrow != null) {
				float[] tMVPMatrix = new float[16];
				Matrix.setIdentityM(tMVPMatrix, 0);

				arrow_move -= 0.02f;
				if(arrow_move < 3.0f) arrow_move = approach_arrow;

				Matrix.translateM(tMVPMatrix, 0, util.getHoldePos().x, util.getHoldePos().y + arrow_move, util.getHoldePos().z); // x, y, z
				Matrix.rotateM(tMVPMatrix, 0, billboard_angle, 0.0f, 1.0f, 0.0f);
				Matrix.scaleM(tMVPMatrix, 0, arrow_scale, arrow_scale, arrow_scale);

				Matrix.multiplyMM(tMVPMatrix, 0, uMVPMatrix, 0, tMVPMatrix, 0);

				target_arrow.draw(tMVPMatrix);
			}
		}catch(Exception e) { 
			e.printStackTrace(); 
		}
	}

	/**
	 * Putting version: the arrow drops 0.005 per frame from putting_arrow (1.0) to below 0.2, a
	 * cycle of 160 frames.
	 */
	private void draw_HoleTargetArrow() {
		try{
			if (target_arrow != null) {
				float[] tMVPMatrix = new float[16];
				Matrix.setIdentityM(tMVPMatrix, 0);

				arrow_move -= 0.005f;
				if(arrow_move < 0.2f) arrow_move = putting_arrow;

				Matrix.translateM(tMVPMatrix, 0, util.getHoldePos().x, util.getHoldePos().y + arrow_move, util.getHoldePos().z); // x, y, z
				Matrix.rotateM(tMVPMatrix, 0, billboard_angle, 0.0f, 1.0f, 0.0f);
				Matrix.scaleM(tMVPMatrix, 0, arrow_scale, arrow_scale, arrow_scale);

				Matrix.multiplyMM(tMVPMatrix, 0, uMVPMatrix, 0, tMVPMatrix, 0);

				target_arrow.draw(tMVPMatrix);
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Maps the landing area to a sound. The variable holds a raw resource id, and -1 means no
     * sound, which is the case for any other area string.
     */
    private void play_Collision_Sound(String area) {
        try {
            util.Debug_print(" ");
            util.Debug_print("play_Collision_Sound: " + area);
            util.Debug_print(" ");

            int timer_delay = -1;
            if (area.equals("Water")) timer_delay = R.raw.waterhazard;
            else if (area.equals("Bunker")) timer_delay = R.raw.bunker;
            else if (area.equals("Fair")) timer_delay = R.raw.fairway;
            else if (area.equals("Green")) timer_delay = R.raw.green;
            else if (area.equals("Rough")) timer_delay = R.raw.rough;

            if(timer_delay != -1) {
                mListner.Play_SoundEffect(timer_delay);
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Packs the finished shot into User_Hit_Data and hands it to finishHitBall. Carry, height and
     * landing angle come from the first segment, and the land area from the last.
     */
    private void finishBall2(final Vector3 last_pos, final Vector3 before_pos, final float flight) {
	    try {
            // Distance from the final position to the hole; it is replaced below for Goal finishes
            // and for par-3 hazard finishes.
            float to_hole = util.getDistance(last_pos, util.getHoldePos());
            User_Hit_Data hit_data = new User_Hit_Data();

            hit_data.hit.ball_speed = myapp.hitdata.ball_speed;
            hit_data.hit.ball_launch = myapp.hitdata.ball_launch;
            hit_data.hit.ball_direction = myapp.hitdata.ball_direction;
            hit_data.hit.club_speed = myapp.hitdata.club_speed;
            hit_data.hit.club_direction = myapp.hitdata.club_direction;

            hit_data.distance = myapp.distance;
            hit_data.flight = flight;
            hit_data.carry = simul_hit_pos.get(0).carry;
            hit_data.height = simul_hit_pos.get(0).height;
            hit_data.land_angle = simul_hit_pos.get(0).land_deg;
            hit_data.hit_pos = new Vector3(hit_pos);
            hit_data.last_pos = new Vector3(last_pos);
            hit_data.ball_2d = util.GraphictoImagePos(new Vector3(hit_data.last_pos));
            hit_data.hole_pos = util.getHoldePos();
            hit_data.tohole = to_hole;
            hit_data.before_pos = new Vector3(before_pos);
            hit_data.land_area = simul_hit_pos.get(simul_hit_pos.size() - 1).land_area;

            util.Debug_print("Carry: " + fmt_2.format(hit_data.carry) + " Flight: " + fmt_2.format(hit_data.flight) + " land Area: " + hit_data.land_area);
            util.Debug_print(" ");

            // A holed ball plays the hole-in sound and reports zero distance to the hole.
            if (hit_data.land_area.equals("Goal")) {
                mListner.Play_SoundEffect(R.raw.hole_in);
                hit_data.tohole = 0.0f;
            }else if(myapp.par3_mode && (hit_data.land_area.equals("Water") || hit_data.land_area.equals("OB")) ){
				// In par-3 mode a Water or OB finish is scored from before_pos: the hole distance
				// and 2D position are taken there, and last_pos goes back to the player's hit
				// position.
				to_hole = util.getDistance(before_pos, util.getHoldePos());	// water hazard 이전 ball pos의 거리

				hit_data.ball_2d = util.GraphictoImagePos(new Vector3(before_pos));
				hit_data.tohole = to_hole;
				hit_data.last_pos = myapp.player.get(cur_player).hit_pos;
			}

			// Goal or Concede marks the green speed as changed. The next is_same_hit_position call
			// then returns false, which forces a fresh aim calculation.
			if(hit_data.land_area.equals("Goal") || hit_data.land_area.equals("Concede")) myapp.changed_green_speed = true;

            mListner.finishHitBall(hit_data);
        }catch (Exception e){ e.printStackTrace(); }
    }

	/**
	 * Sends a command through the BLE service wrapped in brackets, so Putting_Mode goes out as
	 * [Putting_Mode]. Null or empty text, a missing service or an exception returns false.
	 */
	private boolean sendMessage(String msg) {
		boolean success = false;

		try {
			if(msg == null) return false;

			if(msg.length() < 1) return false;

			if(myapp.mBLEService != null) {
				success = myapp.mBLEService.writeCharacteristic("[" + msg + "]");

				if(success) util.Debug_print("Success sendMessage: " + msg);
				else util.Debug_print("Fail sendMessage: " + msg);
			}
		}catch (Exception e){ e.printStackTrace(); }

		return success;
	}
    
	@Override
	public void onSurfaceChanged(GL10 unused, int width, int height) {
		// A zero height would divide by zero in the aspect ratio, so it is treated as 1.
		if(height == 0) height = 1;

		try {
			GLES20.glViewport(0, 0, width, height);

            aspect = (float)width / (float)height;
            // Perspective with a 50° vertical field of view, near plane 1.1 and far plane 1000.
            Matrix.perspectiveM(mProjectionMatrix, 0, 50.0f, aspect, 1.1f, 1000.0f);

		} catch (Exception e) { 
			e.printStackTrace();
		}
	}
	
	/**
	 * Decodes a drawable at full size (inScaled off), optionally mirrored top to bottom, and
	 * uploads it to a new texture whose id goes to texIdx[index]. Linear filtering and repeat wrap
	 * are set. It always returns 1, even on failure.
	 */
	private int loadTexture(final int resourceId, int index, boolean flip) {
		try{
			Bitmap bitmap;

			// postScale(1, -1) mirrors the rows. The mirrored copy is a new bitmap, so the decoded
			// original is recycled right away.
			if(flip){
				final android.graphics.Matrix matrix = new android.graphics.Matrix();
				matrix.postScale(1.0f, -1.0f); // flip Picture

				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;   // No pre-scaling

				InputStream tris = context.getResources().openRawResource(resourceId);
				Bitmap temp = BitmapFactory.decodeStream (tris, null, options);

				bitmap = Bitmap.createBitmap (temp, 0, 0, temp.getWidth(), temp.getHeight(), matrix, true);
				temp.recycle();
				tris.close();
			}else{
				BitmapFactory.Options options = new BitmapFactory.Options();
				options.inScaled = false;   // No pre-scaling

				InputStream tris = context.getResources().openRawResource(resourceId);
				bitmap = BitmapFactory.decodeStream (tris, null, options);
				tris.close();
			}

			GLES20.glGenTextures(1, texIdx, index);	// set_texture_id

			// Bind to the texture in OpenGL
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIdx[index]);

			// Setup filtering
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

			// Setup wrap
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);

			// Load the bitmap into the bound texture.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

			bitmap.recycle();
		} catch(Exception e) {
			e.printStackTrace();
		}

		return 1;
	} 

	/**
	 * Same upload for a stream; it closes the stream itself after decoding.
	 */
	private int loadTexture(InputStream tris, int index) {
		try{
			util.Debug_print("loadTexture img_size: " + myapp.photo_range.img_size.x + " " + myapp.photo_range.img_size.y);
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inScaled = false;   // No pre-scaling
			Bitmap bitmap = BitmapFactory.decodeStream(tris, null, options);
			tris.close();

			util.Debug_print("loadTexture texure_size: " + bitmap.getWidth() + " " + bitmap.getHeight());

			GLES20.glGenTextures(1, texIdx, index);	// set_texture_id

			// Bind to the texture in OpenGL
			GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, texIdx[index]);

			// Setup filtering
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);

			// Setup wrap
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_REPEAT);
			GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_REPEAT);
			// Load the bitmap into the bound texture.
			GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);

			bitmap.recycle();
		} catch(Exception e) {
			e.printStackTrace();
		}

		return 1;
	}

	/**
	 * Simulates the shot and starts its animation. The call waits on get() for the
	 * PreTrajectoryTask result, blocking the calling thread for the whole simulation.
	 */
	public void HittheBall() {
		try {
			// Nothing happens after Back_Pressed.
			if (back_pressed) return;
			
			if (green_grid!=null) green_grid.readyDraw = false;

			aim_trajectorys = new ArrayList<ArrayList<Vector3>>();
			aim_line = null;
			old_hit_pos = new Vector3(hit_pos);
			show_last_ball = false;
			ballview = false;
			holeview = false;
			hit_holepin_step = -1;
			flight_distance = 0;

			flight_distances = new ArrayList<Float>();
			land_area = "Green";

			cur_hit_pos = new ArrayList<Vector3>();
			// The trail starts at the resting ball.
			cur_hit_pos.add(new Vector3(cur_ball_pos));
			
			util.Debug_print(" ");
			util.Debug_print("HittheBall: vel: "+fmt_1.format(myapp.hitdata.ball_speed)+"m/s launch: "+fmt_1.format(myapp.hitdata.ball_launch)+"° dir: "+fmt_1.format(myapp.hitdata.ball_direction)+
				"° area: "+myapp.player.get(cur_player).hit_area+" ground: "+ fmt_1.format(myapp.player.get(cur_player).cur_pos.y));

			String hit_area = myapp.player.get(cur_player).hit_area;

			// The simulation starts at cur_ball_pos with the current area and camera angle.
			trajectory_async = new PreTrajectoryTask(context,cur_ball_pos,hit_area,myapp.cam_angle);

			trajectory_async.setOnPreTrajectoryTaskLinstner(new PreTrajectoryTask.PreTrajectoryTaskLinstner() {	
				@Override
				public void start_PreTrajectory() {
					mListner.start_PreTrajectory();
				}
				@Override
				public void end_PreTrajectory() {
					mListner.end_PreTrajectory();
				}	
			});

			// executeOnExecutor returns the task and get() waits for its result; a null result
			// means no trajectory and is handled at the end.
			simul_hit_pos = (ArrayList<Ball_Trajectory_Data>) trajectory_async.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
		
			if (simul_hit_pos!=null ) {
				myapp.player.get(cur_player).shot++;

				util.Debug_print("myapp.player.get(cur_player).shot: "+myapp.player.get(cur_player).shot);
				mListner.hit_the_Ball();
				hit_holepin_step = -1;

				// Flattens the segments: positions, spins and axes go into parallel lists, and
				// each segment end except the last goes into bound_step. Segments of 50, 20 and 30
				// samples give 100 steps and boundaries [50, 70].
				bound_step = new ArrayList<Integer>();
				fly_ball = new ArrayList<Vector3>();
				ball_spin = new ArrayList<Float>();
				ball_dir = new ArrayList<Float>();
				int b_count = 0;
	
				for (int s=0; s<simul_hit_pos.size(); s++){							
					if (simul_hit_pos.get(s).land_area.equals("Pin")) {
						hit_holepin_step = s;
					}
										
					for (int i=0; i<simul_hit_pos.get(s).ball.size(); i++) {
						fly_ball.add(simul_hit_pos.get(s).ball.get(i));
						ball_spin.add(simul_hit_pos.get(s).spin.get(i));
						ball_dir.add(simul_hit_pos.get(s).axis.get(i));
					}
					
					if (s<simul_hit_pos.size()-1){
						b_count = b_count + simul_hit_pos.get(s).ball.size();
						bound_step.add(b_count);
					}
				}

				util.Debug_print("bound_step: "+ bound_step.toString());

				ground_bounce = 0;

				// A pin hit in the first segment moves the carry report and the landing sound to
				// boundary 1.
				if (hit_holepin_step!=-1) {
					// 땅볼
					if (hit_holepin_step == 0) {
						ground_bounce = 1;
					} else {
						ground_bounce = 0;
					}
				}

				// The final sample decides the land area, the distance to the hole and whether the
				// flying cameras are used.
				end_ball_pos = fly_ball.get(fly_ball.size()-1);
			
				hole_to_endball = util.getDistance(util.getHoldePos(), end_ball_pos);

				util.Debug_print("end_ball_pos: "+end_ball_pos.toString()+" hole_to_endball: "+hole_to_endball);
				land_area = simul_hit_pos.get( simul_hit_pos.size()-1).land_area;

				float hit_to_hole_deg = util.getAngle(hit_pos, util.getHoldePos());
				float hit_to_first_deg = util.getAngle(hit_pos, simul_hit_pos.get(0).last_ball);
				// Directions are relative to the hit-to-hole line, in degrees: flight_direction to
				// the first landing, end_direction to the final sample.
				myapp.flight_direction = hit_to_first_deg - hit_to_hole_deg;
			
				float hit_to_lastball_deg = util.getAngle(hit_pos, end_ball_pos);
				myapp.end_direction = hit_to_lastball_deg - hit_to_hole_deg;

				if ( myapp.sm_t800 ) {
					System.out.println(" ");
					util.Debug_print("hit_finish_ball: vel: "+fmt_1.format(myapp.hitdata.ball_speed)+"m/s launch: "+fmt_1.format(myapp.hitdata.ball_launch)+"° dir: "+fmt_1.format(myapp.hitdata.ball_direction)+
						"° area: "+myapp.player.get(cur_player).hit_area+" ground: "+ fmt_1.format(myapp.player.get(cur_player).cur_pos.y));
					System.out.println("bound_step.size(): " + bound_step.size() + " ----------------");
			
					// Debug totals: run_carry adds the carry of every segment after the first, or
					// of the only segment when there is just one, and is compared with
					// myapp.predict_carry.
					float run_carry = 0;
		
					for (int i=0; i<simul_hit_pos.size(); i++) {
						String rc = "trajectory: ";

						if (myapp.has_rolling && i==simul_hit_pos.size()-1) {
								   rc = myapp.back_spin? "  -rolling: " : "   rolling: ";
							}
							
							if (i>0) run_carry = run_carry + simul_hit_pos.get(i).carry;

							if (simul_hit_pos.size()==1) run_carry = run_carry + simul_hit_pos.get(i).carry;

							System.out.println(rc+i +" vel: "+ fmt_r.format(simul_hit_pos.get(i).pre_velocity) +
										" ttl: " + fmt_r2.format(simul_hit_pos.get(i).total) +
										" c: " + fmt_r2.format(simul_hit_pos.get(i).carry) +
										" h: " + fmt_2.format(simul_hit_pos.get(i).height) + 
										" l: "+ fmt_r.format(simul_hit_pos.get(i).launch_deg)+"° d: "+
									     fmt_r.format(simul_hit_pos.get(i).direction) +"° g: "+ fmt_r.format( simul_hit_pos.get(i).last_ball.y) +
										" a: "+simul_hit_pos.get(i).land_area+" s: "+simul_hit_pos.get(i).ball.size());				
					}

					util.Debug_print(" ");
					util.Debug_print("myapp.predict_carry: "+fmt_4.format(myapp.predict_carry)+"m run: "+fmt_4.format(run_carry)+"m diff: "+fmt_4.format(myapp.predict_carry-run_carry));

					System.out.println("start deg: "+fmt_1.format(myapp.hitdata.ball_direction)+"° end_deg: "+ fmt_1.format(myapp.end_direction) +
							   "° spin_deg: " + fmt_2.format(myapp.end_direction-myapp.hitdata.ball_direction) +"°");
					
					System.out.println(" ");
				}

				float ball_to_hole = util.getDistance(util.getHoldePos(), fly_ball.get(fly_ball.size()-1));
				move_camera = use_FlyingCam(land_area, ball_to_hole);

				long sim_end = System.currentTimeMillis();
				// Time from myapp.sim_start to now, in seconds; anything above 0.5 s is logged as
				// too late.
				myapp.pre_trajectory_time = (sim_end-myapp.sim_start)/1000f;
				util.Debug_print("Calculation Time: "+myapp.pre_trajectory_time+"sec move_camera: "+move_camera+" myapp.sensor_check: "+myapp.sensor_check);
				if (myapp.pre_trajectory_time > 0.5 ) {
					util.Debug_print("too late ========================");
					util.Debug_print("too late ========================");
					util.Debug_print("too late ========================");
				}

				before_distance = 0;

				before_ball_step = -1;
				ball_is_back = false;
				f_bouncing_before = 0;

				// With sensor_check the animation is skipped: the ball jumps to the final sample
				// and the result is reported at once.
				if (myapp.sensor_check) {
					cur_ball_pos = fly_ball.get(fly_ball.size()-1);
		
					flight_distance = util.getDistance(hit_pos, cur_ball_pos);
					finishBall2(cur_ball_pos, before_ball_pos, flight_distance);

					util.Debug_print("myapp.sensor_check: "+myapp.sensor_check+" finishBall2");
	
				} else {
					// Then drawing ball trajectory with OpenGLES	
					if (!back_pressed) {
						ball_step = 0;
						f_bouncing = 0;
					
						isFlying = true;
						isPlaying = true;
		
						// start_time is stamped last, so step 0 shows on the next frame.
						start_time = System.currentTimeMillis();
					}
				}
			
			} else {			
				// no trajectory could be computed
				mListner.Trajectory_Error();
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Drag handling. In ball view the drag offset in degrees turns the overhead camera. Otherwise
	 * it turns the aim: the angle becomes cam_angle_org plus the offset, limited to ±15° unless
	 * sm_t800 is set, and the target and eye are moved around hit_pos.
	 */
	public void moveRotate(Vector2 movedis){
		if (ballview) {
			t_cam_angle = t_cam_angle_org + movedis.x;
			setBallCamera();
		} else {
			myapp.cam_angle = cam_angle_org + movedis.x;

			float hit_to_hole_deg = util.getAngle(hit_pos, util.getHoldePos());

			myapp.directtion_gab = myapp.cam_angle - hit_to_hole_deg;

			if (!myapp.sm_t800) {
				if ( myapp.cam_angle > cam_angle_org+15 ) { myapp.cam_angle = cam_angle_org + 15; }
				if ( myapp.cam_angle < cam_angle_org-15 ) { myapp.cam_angle = cam_angle_org - 15; }
			}
			
	    	Vector3 cur_pos = new Vector3(hit_pos);  

			// The target is myapp.distance ahead along the new angle and the eye is cam_radius
			// behind; heights are unchanged. With an original angle of 40° and a 20° drag, the
			// angle is limited to 55°.
			targetDir.x = (float) ((myapp.distance * Math.cos(Math.toRadians(myapp.cam_angle))) + cur_pos.x);
			targetDir.z = (float) ((myapp.distance * Math.sin(Math.toRadians(myapp.cam_angle))) + cur_pos.z);
		   
			eyeDir.x = (float) ((cam_radius * Math.cos(Math.toRadians(myapp.cam_angle-180))) + cur_pos.x);
			eyeDir.z = (float) ((cam_radius * Math.sin(Math.toRadians(myapp.cam_angle-180))) + cur_pos.z);

			mListner.LookAtAngle();
			set_FieldofView_Area(myapp.cam_angle-180.0f);
		}
	}

	/**
	 * Ends a drag: stores the angle as the new base, reports directtion_gab (aim angle minus
	 * hit-to-hole angle) and places the eye eye_height above the ground at hit_pos.
	 */
	public void setRotate(){
		try{
			if (ballview) {
				t_cam_angle_org = t_cam_angle;
			} else {
				cam_angle_org = myapp.cam_angle;

				float hit_to_hole_deg = util.getAngle(hit_pos, util.getHoldePos());
				myapp.directtion_gab = myapp.cam_angle - hit_to_hole_deg;
				util.Debug_print(" ");
				util.Debug_print("setRotate: dir: "+fmt_1.format(myapp.directtion_gab)+"°  aim: "+fmt_1.format(aim_degree)+"° cam: "+fmt_1.format( myapp.cam_angle)+"°");
		    	Ball_Pos bp = new Ball_Pos(context);
				eyeDir.y = bp.get_GroundHeight(hit_pos, hit_pos.y,"setRotate").height + myapp.eye_height;
				
				mListner.set_Rotate(myapp.directtion_gab);
				
				set_FieldofView_Area(myapp.cam_angle-180.0f);
			}
		} catch (Exception e ) { e.printStackTrace(); }		
	}
	
	/**
	 * Pinch zoom: s scales the distance stored at the start of the pinch. With cam_radius_org 4
	 * and s 1.5 the radius becomes 6, and the front camera is rebuilt.
	 */
	public void moveZoom(float s){
		if (ballview) {
			if ( ballview ) {
				top_distance = top_distance_org * s;
				setBallCamera();	
			}
		} else {
			cam_radius = cam_radius_org * s;
			set_Front_Camera();
		}
	}

	/**
	 * Ends a pinch by storing the zoomed value as the new base; in hole view it only logs.
	 */
	public void setZoom(){
		try {
			if (ballview) {
				top_distance_org = top_distance;
			} else if (holeview) {
				util.Debug_print("holecam_distance: "+holecam_distance);
			} else {	
				cam_radius_org = cam_radius;
			}
		} catch (Exception e ){ e.printStackTrace(); }	
	}
	/**
	 * Sets aim_distance one metre past the hole and tells the course model to move the hole by
	 * -move_amount. On the range it also clears the trail.
	 */
	public	void set_HoleDistance(float move_amount ){
		try {		
			course_distance = myapp.distance;
			aim_distance = myapp.distance + 1;

			if(daemodel!=null)
				daemodel.SetHoleMoving( -move_amount);

			if ( myapp.sel_course == -1 ) {
				cur_hit_pos = new ArrayList<Vector3>();
			}
			
		} catch (Exception e ){ e.printStackTrace(); }					
	}

	/**
	 * Tilts the green model about pivot and resets aim_distance to one metre past the hole.
	 */
	public void set_GreenRotate(float rotation_x, float rotation_y , Vector3 pivot ){
		try {
			aim_distance = myapp.distance + 1;

			if(daemodel!=null)
				daemodel.SetGreenRotate( rotation_x, rotation_y,pivot);
		
		} catch (Exception e ){ e.printStackTrace(); }					
	}

	/**
	 * Flying cameras are used only on courses, only when the shot ends within 6 m of the hole, and
	 * only for the listed areas; Water, OB or any other area gives false.
	 */
	private boolean use_FlyingCam(String playland, float tohole_distance) {
		
		try {
			move_cam_range = (float) Math.toDegrees(Math.atan2(6, myapp.player.get(cur_player).to_hole));
			util.Debug_print("use_FlyingCam: tohole_distance: "+fmt_2.format(tohole_distance) + " move_cam_range: "+fmt_1.format(move_cam_range));

			if ( myapp.sel_course == -1 ) return false;

			if (tohole_distance > 6f) return false;

			if (playland.equals("Green") ||
				playland.equals("Fair")  || playland.equals("Rough")  ||
				playland.equals("Bunker") ||
				playland.equals("Tee") || playland.equals("Concede") || 
				playland.equals("Goal") ) return true;

			return false;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * True when the new shot starts exactly where the last aim or shot started, so the previous
	 * aim can be reused.
	 */
	private boolean is_same_hit_position() {

		// A pending green-speed change is consumed here and forces false once.
		if ( myapp.changed_green_speed )
		{
			myapp.changed_green_speed = false;
			return false;
		}

		if( (moving_target) ) return false;

		// Exact float comparison: any movement of the start position, however small, counts as a
		// different position.
		if (old_hit_pos.x == hit_pos.x && old_hit_pos.y == hit_pos.y && old_hit_pos.z == hit_pos.z )
			return true;
		else
			return false;
	}

	/**
	 * Prepares the next player's shot: start position, lie, device mode, aim scales, front camera,
	 * camera trigger distances and pin visibility. It finishes with either the aim calculation or
	 * a hole-difference callback.
	 */
	public void set_CurrentPlayer( int player) {
		try {
			cur_player = player;

			hit_pos = new Vector3(myapp.player.get(cur_player).cur_pos);

			before_ball_pos = new Vector3(myapp.player.get(cur_player).cur_pos);
			
			// Outside the course folder named course, the lie is read from the ground at the start
			// position and written to both Myapp and the player.
			if(!myapp.course_folder.equals("course")) {
		   	   	Ball_Pos bp = new Ball_Pos(context);
				myapp.hit_area = myapp.player.get(cur_player).hit_area = bp.get_GroundHeight(hit_pos,hit_pos.y,"set_CurrentPlayer").area;
			}

			// When a device is connected it is told the mode, and the target arrow restarts at the
			// matching height; a failed send is reported to the listener.
			if (myapp.mConnected) {
				boolean sendok;

				if (myapp.player.get(cur_player).hit_area.equals("Green")) {
					sendok = sendMessage("Putting_Mode");
					arrow_move = putting_arrow;
				} else {
					sendok = sendMessage("Iron_Mode");
					arrow_move = approach_arrow;
				}
				
				if(!sendok) mListner.Fail_sendMessage();
			}

			arrow_scale = util.getArrowScale(myapp.player.get(cur_player).to_hole);
			// Angular size of the hole seen from the ball, in degrees: atan2(hole_radius,
			// distance). A 0.05 radius at 10 m gives about 0.29°. holepin_deg does the same with
			// the ball radius added to the pin radius.
			myapp.holein_deg = Math.toDegrees( Math.atan2(myapp.hole_radius, myapp.distance) );
			
			myapp.holepin_deg = Math.toDegrees( (Math.atan2((myapp.ball_radius+myapp.holepin_radius), myapp.distance) ) );
			arrow_scale = util.getArrowScale(myapp.player.get(cur_player).to_hole);
			
		    util.Debug_print("--------------------------------- ");
		    util.Debug_print("GLES20SurfaceView > set_CurrentPlayer");
		    util.Debug_print("golf_course: "+myapp.golf_course+" "+ fmt_1.format(myapp.player.get(cur_player).to_hole) + " sel_course: "+myapp.sel_course);
		    util.Debug_print("cur_pos: "+myapp.cur_pos+" hit_area: "+myapp.hit_area);
		    util.Debug_print("to_hole: "+fmt_2.format(myapp.player.get(cur_player).to_hole)+" yard: "+fmt_2.format(util.meter2yard(myapp.player.get(cur_player).to_hole)) );
		    util.Debug_print("hole_pos: "+util.getHoldePos().toString());
		    util.Debug_print("myapp.player.get(cur_player).shot: "+myapp.player.get(cur_player).shot);
		    util.Debug_print("myapp.cam_angle: "+fmt_1.format(myapp.cam_angle)+"° ");
		    util.Debug_print( "myapp.holeIn_deg: "+fmt_2.format(myapp.holein_deg) +"°");
		    util.Debug_print( "myapp.holepin_deg: "+fmt_2.format(myapp.holepin_deg) +"°");
		    util.Debug_print(" ");

		    myapp.directtion_gab = 0;
  		    myapp.putting_over_degree = 0;
			aim_degree = 0;
			
			cur_ball_pos = new Vector3();
		    // cur_ball_pos now refers to the same object as hit_pos, so in-place edits to one show
		    // in the other until a flight replaces cur_ball_pos.
		    cur_ball_pos = hit_pos;
		    
		    // The camera radius must be set before set_Front_Camera uses it;
		    // set_Game_HoleCame_distance then resets every camera flag for the new shot.
		    set_Camera_Distance();
		    set_Front_Camera();
		    
		    set_Game_HoleCame_distance();

			if(banner_board != null && draw_BannerBoard()) {
				banner_board.set_Position(new Vector3(hit_pos), myapp.cam_angle);
			}
			
			// Blocks the calling thread for 100 ms before the shot is marked ready.
			try {
				Thread.sleep(100);
			} catch (InterruptedException e) {				
				e.printStackTrace();
			}

			isPlaying = false;
			target_Draw = true;
			myapp.ChipperWa_Ready = true;

			show_last_ball = true;
			move_camera = false;
			
			// The pin is hidden for the bingo game, for range putting and for a course shot from
			// the green; otherwise it is scaled to the distance.
			myapp.pole_hide = false;
			
			if ( myapp.selected_game == 1 ) {
				myapp.pole_hide = true;
			} else {
					
				if ( myapp.sel_course == -1 && myapp.hit_mode.equals("Putting") ) {
					myapp.pole_hide = true;
				} else if ( myapp.player.get(cur_player).hit_area.equals("Green") && myapp.sel_course != -1 ) { // Not putt mode but Putt Green position
					myapp.pole_hide = true;
				}
			}

			if (!myapp.pole_hide && pinflag!=null) {
				Set_HolePin_Scale(myapp.player.get(cur_player).to_hole);
			}	
			myapp.aim_target = 0;
			
			// On a course green the putt aim is computed; anywhere else the listener gets the lie
			// for the hole difference.
			if (myapp.player.get(cur_player).hit_area.equals("Green") && myapp.sel_course != -1 ) {
				reset_AimDegree();
			} else {
				// set hole diff
				mListner.set_Hole_Diff(myapp.player.get(cur_player).hit_area);
			}
						
		} catch (Exception e ){
			e.printStackTrace();
		}
	}

	/**
	 * Runs a new aim calculation when the start position changed. For the same position it reuses
	 * the last result, unless training mode with practice_repeat_mode 1 asks for a fresh one.
	 */
	public void reset_AimDegree() {
		try {
			myapp.aim_target = 0;

			if (!is_same_hit_position()) {
				set_Aim_Degree();
			} else {
				if ( myapp.practice_repeat_mode == 1 && myapp.golf_mode==myapp.TRAINING_MODE) {
					set_Aim_Degree();
				} else {	
					Draw_Aim_Trajectory();
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Pin scale by distance: 2.0 above 25 m, 1.8 above 14 m, 1.0 otherwise; a 20 m distance gives
	 * 1.8.
	 */
	private void Set_HolePin_Scale(float disance) {
		float scale = 1;	
		
		if ( disance > 25 ) 
			scale = 2.0f;
		else if (disance > 14 ) 
			scale = 1.8f;
		else	
			scale = 1f;
		try {
			if ( old_pin_scale!=scale && pinflag!=null ) {
				pinflag.SetHolePinSacale(scale);
			}
			old_pin_scale = scale;
		} catch (Exception e ){ e.printStackTrace(); }
	}
	
	/**
	 * On the green, hides the grid and resets its flow points.
	 */
	public void reset_GreenGrid() {
	 
		try {
			if ( myapp.player.get(cur_player).hit_area.equals("Green") && green_grid != null ) {	
				green_grid.readyDraw = false;
				green_grid.reset_FlowPoint();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Overhead hole view: the target is the hole, and the eye is top_distance back along
     * t_cam_angle and top_distance up, which looks down at 45°.
     */
    private void setHoleCamera() {
        try {
            // 카메라 위치
            targetDir = util.getHoldePos();
            eyeDir.x = (float) (top_distance * Math.cos(Math.toRadians(t_cam_angle - 180)) + targetDir.x);
            eyeDir.z = (float) (top_distance * Math.sin(Math.toRadians(t_cam_angle - 180)) + targetDir.z);
            eyeDir.y = (float) (top_distance + targetDir.y);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 공 보기 카메라 setBallCamera.
     */
    private void setBallCamera() {
        // Overhead ball view, like setHoleCamera but centred on c_ball_pos.
        try {
            // 카메라 위치
            targetDir = new Vector3(c_ball_pos);
            // The target is never lower than the hole, so a ball below the hole is viewed at hole
            // height.
            if (c_ball_pos.y < util.getHoldePos().y)
                targetDir.y = util.getHoldePos().y;

            eyeDir.x = (float) (top_distance * Math.cos(Math.toRadians(t_cam_angle - 180)) + targetDir.x);
            eyeDir.z = (float) (top_distance * Math.sin(Math.toRadians(t_cam_angle - 180)) + targetDir.z);
            eyeDir.y = (float) (top_distance + targetDir.y);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** 빙고판 세팅하기.
     */
    public void make_Bingo_Board() {
        // Builds the bingo board around the hole from the current distance and the hit-to-hole
        // angle, between start and end callbacks, then asks the listener to recompute ball
        // positions.
        try {
            if (!start_make_bingo_board) {
                mListner.start_make_BingoBoard();
                // 빙고 보드 세팅 하기
                bingo_board20.set_bingo_board(util.getHoldePos(), myapp.player.get(cur_player).to_hole,
                        util.getAngle(myapp.hit_pos, util.getHoldePos()));
                start_make_bingo_board = false;
                mListner.end_make_BingoBoard();
                // 공 위치 다시 계산
                mListner.resetBallPosistion();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**캐디가 조준할 방향 구하기
     *  -- Draw_Aim_Trajectory() 에서 구해진 값을 구하기 위한 사전 작업.
     */
    private void set_Aim_Degree() {
        // Starts the putt aim search: computes aim_distance from the distance and height
        // difference to the hole, clears the per-run lists and launches the first GetAimPointTask
        // straight at the hole. Shots stay blocked until Draw_Aim_Trajectory sets
        // finish_aim_culculate again.
        try {

            util.Debug_print(" ");
            util.Debug_print("show_AimPoint ----------- Green Speed: " +myapp.GreenSpeed[myapp.green_speed]);
            myapp.finish_aim_culculate = false;
            // 조준화살표 그리기 멈춤
            aim_arrow.readyDraw = false;

            // 캐디 조준 계산.
            aim_loop = 0;
            aim_degree = 0;
            first_aim_degree = 0;
            second_aim_degree = 0;
            third_aim_degree = 0;

            String start_area = myapp.player.get(cur_player).hit_area;
            Vector3 Start_pos = myapp.player.get(cur_player).cur_pos;
            float angle = myapp.cam_angle;
            float to_hole = myapp.player.get(cur_player).to_hole;

            /** 홀까지 거리 + 경사 거리 보정.
             * 오버시킬 거리 사전 계산.
             */
            aim_distance = to_hole;
            // 10미터 이상은 오버가 의미 없음.
            if (to_hole > 10f) {
                // Beyond 10 m, aim_distance = to_hole + 10 × hole_gap; for example, 12 m with a
                // 0.1 rise gives 13 m.
                aim_distance += myapp.hole_gap *10;
            }
            // 내리막이면 여분만큼 덜 굴리기.
            else if (myapp.hole_gap < 0) {
                // Downhill: to_hole + 10 × hole_gap, raised to 1 if negative. 4 m at -0.03 gives
                // 3.7, and because that putt is under 5 m with a drop smaller than 0.05, over_dist
                // is added.
                aim_distance += myapp.hole_gap *10;
                if (aim_distance < 0)
                    aim_distance = 1;

                if (to_hole < 5 && myapp.hole_gap > -0.05) {
                    aim_distance += myapp.over_dist;
                }

            }
            // 오르막이면 여분만큼 더 굴리기.
            else {
                // Uphill or flat: 10 × hole_gap + to_hole + over_dist; 6 m at 0.05 with over_dist
                // 0.5 gives 7 m.
                aim_distance = (myapp.hole_gap *10) + to_hole + myapp.over_dist;
            }

            util.Debug_print("distance: " +fmt_2.format(to_hole)
                    + "m gap_dist: " +fmt_2.format(myapp.hole_gap *10)
                    + "m aim_distance: " +fmt_2.format(aim_distance) + "m");

            // 시작 Aiming

            // 추적 경로
            aim_trajectorys = new ArrayList<ArrayList<Vector3>>();
            aim_line = new ArrayList<Vector3>();

            aim_degrees = new ArrayList<Float>();
            aim_distances = new ArrayList<Float>();
            to_dists = new ArrayList<Float>();
            roll_diffs = new ArrayList<Float>();
            dist_diffs = new ArrayList<Float>();
            from_holes = new ArrayList<Float>();

            result_degs = new ArrayList<Float>();
            result_slops = new ArrayList<Integer>();

            // aim_start times the whole search for the log in Draw_Aim_Trajectory.
            aim_start = System.currentTimeMillis();

            aim_results = new ArrayList<Aim_Result>();

            // 공을 굴려서 조준 각도 판단하기 위한 측정 스레드
            new GetAimPointTask(start_area, Start_pos, to_hole, angle, 0.0F).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 조준 계산 결과를 적용하기.
     */
    private void Draw_Aim_Trajectory() {
        // Applies the aim result: converts aim_degree to a sideways target, limits large angles,
        // tells the listener, refreshes the arrow and grid, and releases the shot.
        try {
            if (myapp.sm_t800)
                show_Result_Report();

            aim_degree_before = aim_degree;

            // 전진각세팅.
            myapp.aim_target = myapp.player.get(cur_player).to_hole * (float) Math.tan(Math.toRadians(Math.abs(aim_degree)));
            // aim_target = to_hole × tan|aim_degree|, signed like aim_degree; 5 m at -3° gives
            // -0.262 m.
            if (aim_degree < 0)
                myapp.aim_target = -myapp.aim_target;

            util.Debug_print(" ");
            util.Debug_print("aim finish ----------------- ");

            util.Debug_print("aim_distance: " +fmt_2.format(aim_distance)
                    + "m aim_degree: " +fmt_2.format(aim_degree)
                    + "° aim_target: " +myapp.aim_target
                    + "m hole_cup: " +fmt_1.format(myapp.aim_target / myapp.hole_diameter));
            // 계산 소요 시간
            float aim_time = (float) (System.currentTimeMillis() - aim_start) / 1000;
            util.Debug_print("Aim Time: " +fmt_2.format(aim_time) + "sec");

            util.Debug_print(" ");

            // 각도 오버샷 시키기...
            myapp.putting_over_degree = 0;
            // Angles beyond ±12° (chipperwa_putting) or ±15° become putting_over_degree: the
            // excess plus a random 0 to 5 in the same direction. 18° with the 15° limit and a draw
            // of 2 gives 5.
            if (!myapp.sm_t800) {
                if (myapp.chipperwa_putting) {
                    if (aim_degree > 12)
                        myapp.putting_over_degree = aim_degree - 12;
                    if (aim_degree < -12)
                        myapp.putting_over_degree = aim_degree + 12;
                }else {
                    if (aim_degree > 15)
                        myapp.putting_over_degree = aim_degree - 15;
                    if (aim_degree < -15)
                        myapp.putting_over_degree = aim_degree + 15;
                }

                if (myapp.putting_over_degree != 0) {
                    util.debug_print_Toast(context, "over_degree: " + myapp.putting_over_degree, 1);
                    int random_add = 0 + new Random().nextInt(6);
                    if (myapp.putting_over_degree > 0)
                        myapp.putting_over_degree += random_add;
                    if (myapp.putting_over_degree < 0)
                        myapp.putting_over_degree -= random_add;
                    // check_Over_Degree then sets aim_degree from the pre-limit angle: 18 - 5 = 13
                    // in hole-target mode, 18 otherwise.
                    aim_degree = check_Over_Degree();
                }
            }

            if (myapp.sm_t800)
                show_Result_Report();

            util.Debug_print(" ");

            // 전진각, 조준선 적용
            mListner.set_Aim_Degree(aim_degree);

            // A nonzero over-angle turns the front camera by it.
            if (myapp.putting_over_degree != 0)
                set_Front_Camera();

            // 조준 화살표, 그린 그리드 설정하기.
            set_Aim_GreenGrid();

            // 샷 가능
            myapp.finish_aim_culculate = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 조준 계산 결과 출력하기.
     */
    private void show_Result_Report() {
        // Logs one column per aim run. The lists are filled together in onPostExecute, so they
        // share a length.
        try {

            ArrayList<String> dgs = new ArrayList<String>();
            ArrayList<String> adgs = new ArrayList<String>();
            ArrayList<String> aim_dists = new ArrayList<String>();
            ArrayList<String> to_dists = new ArrayList<String>();

            ArrayList<String> roll_diffs = new ArrayList<String>();
            ArrayList<String> dist_diffs = new ArrayList<String>();

            ArrayList<String> froms = new ArrayList<String>();

            for (int i = 0; i < aim_distances.size(); i++) {
                dgs.add(fmt_2.format(aim_degrees.get(i)));

                aim_dists.add(fmt_2.format(aim_distances.get(i)));
                to_dists.add(fmt_2.format(this.to_dists.get(i)));

                adgs.add(fmt_2.format(result_degs.get(i)));

                roll_diffs.add(fmt_2.format(this.roll_diffs.get(i)));
                dist_diffs.add(fmt_2.format(this.dist_diffs.get(i)));

                froms.add(fmt_2.format(from_holes.get(i)));
            }
            util.Debug_print("degrees: " + dgs.toString()
                    + " aim_dists: " + aim_dists.toString()
                    + "\nresult_degs: " + adgs.toString() + " to_dist: " + to_dists.toString()
                    + "\nroll_diff: " + roll_diffs.toString() + " dist_diff: " + dist_diffs.toString()
                    + "\nfrom_hole: " + froms.toString() + " ");
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 오버 각도가 있으면, 홀 조준 모드에서 이전 조준 각도에서 오버 각도만큼 빼준다.
     */
    public float check_Over_Degree() {
        // Returns aim_degree_before, reduced by putting_over_degree only in hole-target mode with
        // a nonzero over-angle.
        float temp_aim_deg = aim_degree_before;
        try {
            // set over degree.
            if (myapp.putting_over_degree != 0) {
                temp_aim_deg = aim_degree_before;
                // over degree calculate
                if (myapp.target_hole_mode) {
                    temp_aim_deg = aim_degree_before - myapp.putting_over_degree;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return temp_aim_deg;

    }

    public void set_Aim_GreenGrid() {
        // Fun games show no aim arrow or grid.
        try {
            if (myapp.golf_mode == myapp.FUN_GAME_MODE)
                return;

            // 그린에 그리드가 나오도록 업데이트.
            // 전진 각일경우 보정해주기.
            if (aim_arrow != null) {
                // In hole-target mode the arrow is turned by aim_degree from the camera angle;
                // otherwise it follows the camera angle.
                if (!myapp.target_hole_mode) {

                    aim_arrow.set_AimArrow(myapp.player.get(cur_player).to_hole,
                            myapp.player.get(cur_player).hit_pos, myapp.cam_angle);
                } else {
                    aim_arrow.set_AimArrow(myapp.player.get(cur_player).to_hole,
                            myapp.player.get(cur_player).hit_pos, myapp.cam_angle + aim_degree);
                }
            }
            // The grid is built only on a green, and only outside the course folder named course.
            if (!myapp.course_folder.equals("course") && myapp.player.get(cur_player).hit_area.equals(myapp.Green) && green_grid != null)
                green_grid.set_green_grid(util.getHoldePos(),
                        myapp.player.get(cur_player).cur_pos,
                        myapp.player.get(cur_player).to_hole,
                        myapp.cam_angle,
                        aim_degree);

        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /** 타석 위치 변경시, 카메라 각도와 위치를 다시 설정함.
     */
    public void move_Hit_Position(Vector3 aim_start_pos) {
        // Re-aims after the start position moves. Overlays are hidden, and outside fun games the
        // camera looks from behind the new position toward the hole, with the eye eye_height above
        // the ground there.
        try {
            // 렌더시 그리기 멈춤.
            green_grid.readyDraw = false;
            aim_arrow.readyDraw = false;
            if (myapp.golf_mode == myapp.FUN_GAME_MODE) {
                if (myapp.selected_game == 0 && nearPin_circle20 != null)
                    nearPin_circle20.readyDraw = false;
                if (myapp.selected_game == 1 && bingo_board20 != null)
                    bingo_board20.readyDraw = false;
            } else {

                // 카메라 위치
                targetDir = new Vector3(aim_start_pos);

                // 홀을 바라보는 각도로 카메라를 설정한다.
                myapp.cam_angle = util.getAngle(aim_start_pos, util.getHoldePos());
                cam_angle_org = myapp.cam_angle;
                t_cam_angle_org = t_cam_angle = myapp.cam_angle;

                billboard_angle = 90 - myapp.cam_angle;

                float distance = util.getDistance(aim_start_pos, util.getHoldePos());

                arrow_scale = util.getArrowScale(distance);

                float Cos = (float) Math.cos(Math.toRadians(myapp.cam_angle - 180));
                float Sin = (float) Math.sin(Math.toRadians(myapp.cam_angle - 180));
                eyeDir.x = cam_radius * Cos + aim_start_pos.x;
                eyeDir.z = cam_radius * Sin + aim_start_pos.z;

                Ball_Pos p_layer = new Ball_Pos(context);
                Ball_Info info = p_layer.get_GroundHeight(eyeDir, hit_pos.y, "move_Hit_Position");
                eyeDir.y = info.height+ myapp.eye_height;
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /** 조준 깃발 위치 옮겼을 경우 처리하기 = 카메라 각도와 위치를 다시 설정함.
     */
    public void move_Hole_Position(Vector3 target_pos) {
        try {
            // 렌더시 그리기 멈춤.
            green_grid.readyDraw = false;
            aim_arrow.readyDraw = false;

            // Stores the new hole position, then sets the camera and arrow scale as
            // move_Hit_Position does, centred on target_pos.
            myapp.hole_pos = target_pos;
            // 카메라 위치
            targetDir = new Vector3(target_pos);

            // 홀을 바라보는 각도로 카메라를 설정한다.
            myapp.cam_angle = util.getAngle(target_pos, util.getHoldePos());
            cam_angle_org = myapp.cam_angle;
            t_cam_angle_org = t_cam_angle = myapp.cam_angle;

            billboard_angle = 90 - myapp.cam_angle;

            float distance = util.getDistance(target_pos, util.getHoldePos());

            arrow_scale = util.getArrowScale(distance);

            float Cos = (float) Math.cos(Math.toRadians(myapp.cam_angle - 180));
            float Sin = (float) Math.sin(Math.toRadians(myapp.cam_angle - 180));
            eyeDir.x = cam_radius * Cos + target_pos.x;
            eyeDir.z = cam_radius * Sin + target_pos.z;

            Ball_Pos p_layer = new Ball_Pos(context);
            Ball_Info info = p_layer.get_GroundHeight(eyeDir, hit_pos.y, "move_Hit_Position");
            eyeDir.y = info.height + myapp.eye_height;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 샷을 시작할 위치 설정.
     */
    public void set_Hit_Posistion(Vector2 start_pt, Vector3 start_pos) {
        // Sets one start position for every player: its height is snapped to the ground, shots are
        // reset, and the distance, lie and height difference are recomputed. hole_gap is positive
        // uphill, so a hole at 1.2 and a start at 1.0 give 0.2.
        try {
            util.Debug_print("set_Hit_Posistion ----------");
            Ball_Pos p_layer = new Ball_Pos(context);
            Ball_Info info = p_layer.get_GroundHeight(start_pos, start_pos.y, "set_Hit_Posistion");
            start_pos.y = info.height;
            myapp.hit_pos = new Vector3(start_pos);
            block_pos = new Vector3(myapp.hit_pos);
            myapp.hit_pt = start_pt;
            myapp.cur_pos = myapp.hit_pos;
            myapp.distance = util.getDistance(myapp.cur_pos, util.getHoldePos());
            course_distance = myapp.distance;

            myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
            myapp.hit_area = info.area;
            util.Debug_print("set_Hit_Posistion: "+myapp.hit_area);
            util.Debug_print("set_Hit_Posistion: " + " hit_pos: " + myapp.hit_pos.toString()
                    + " hit_pt: " + fmt.format(myapp.hit_pt.x) + ", " + fmt.format(myapp.hit_pt.y));

            // Every player gets the same hit_pos and cur_pos objects as Myapp.
            for (int i = 0; i < myapp.player.size(); i++) {
                myapp.player.get(i).to_hole = myapp.distance;
                myapp.player.get(i).shot = 0;
                myapp.player.get(i).hit_pos = myapp.hit_pos;
                myapp.player.get(i).cur_pos = myapp.cur_pos;
                myapp.player.get(i).hit_area = myapp.hit_area;
                myapp.player.get(i).land_area = "";
            }
            // 기존 트랙 클리어
            clear_HitData();

            // Fun games also redo the camera distances and rebuild the near-pin circle or bingo
            // board; other modes ask for the ball positions again.
            if (myapp.golf_mode == myapp.FUN_GAME_MODE) {
                set_Game_HoleCame_distance();
                if (myapp.selected_game == 0) {
                    nearPin_circle20.set_nearpin_circle(myapp.player.get(cur_player).to_hole);
                    // char 좌표 리셋
                    mListner.resetBallPosistion();
                } else if (myapp.selected_game == 1) {
                    if (!start_make_bingo_board) {

                        make_Bingo_Board();
                    }
                }
            } else {
                // char 좌표 리셋
                mListner.resetBallPosistion();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Drops the hole onto the ground by writing the ground height into the y of the vector
     * getHoldePos returns, then updates every player's distance to the hole.
     */
    public void set_Target_Position() {
        try {
            Ball_Pos p_layer = new Ball_Pos(context);
            Ball_Info info = p_layer.get_GroundHeight(util.getHoldePos(), util.getHoldePos().y, "set_Target_Position");
            util.getHoldePos().y = info.height;
            myapp.distance = util.getDistance(myapp.hit_pos, util.getHoldePos());
            myapp.cur_pos = myapp.hit_pos;

            for (int i = 0; i < myapp.player.size(); i++)
                myapp.player.get(i).to_hole = myapp.distance;

            // 기존 트랙 클리어
            clear_HitData();

            if (myapp.golf_mode == myapp.FUN_GAME_MODE) {
                if (!start_make_bingo_board) {
                    set_Game_HoleCame_distance();
                    // 빙고판 다시 만들기 작업
                    make_Bingo_Board();
                }


            } else {
                // char 좌표 리셋
                mListner.resetBallPosistion();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * 그린 엣지까지의 거리 구하기.
     */
    public void find_edge(String area) {
        // Off the green the edge distance is measured; on the green it is set 10 m past the hole
        // distance.
        try {
            if (!area.equals(myapp.Green)) {
                myapp.green_edge_dist = get_To_Edge_Distance();
            } else {
                myapp.green_edge_dist = myapp.player.get(cur_player).to_hole + 10;
            }

            util.Debug_print("find_edge: "+area
                    + " myapp.green_edge_dist: " +fmt_1.format(myapp.green_edge_dist)
                    + "m to_edge: " +fmt_1.format(myapp.distance - myapp.green_edge_dist)+"m");
        }catch(Exception e) {
            e.printStackTrace();
        }
    }

    /** 홀에서 현재 위치 방향으로 그린 엣지까지의 거리 얻기
     */
    private float get_To_Edge_Distance() {
        // Walks from the hole toward the player in 0.05 steps, starting at 5 m, until the ground
        // is not green or the walk passes myapp.distance. The result is one step past the first
        // non-green point, so an edge found at 7.00 returns 7.05; a distance of 5 m or less
        // returns 5.05.
        float edge_distance = 5;
        try {
            float angle = util.getAngle(myapp.cur_pos, util.getHoldePos());
            // 충돌 영역 설정
            Ball_Pos p_layer = new Ball_Pos(context);
            p_layer.set_Collision_Area("get_To_Edge_Distance", myapp.cur_pos, angle, myapp.distance, 1);

            boolean find_edge = true;

            // angle points from the player to the hole, so angle - 180 points back from the hole
            // toward the player.
            float Cos = (float) Math.cos(Math.toRadians(angle - 180));
            float Sin = (float) Math.sin(Math.toRadians(angle - 180));
            Vector3 lookahead = new Vector3();

            while (find_edge) {
                lookahead.x = (edge_distance * Cos) + util.getHoldePos().x;
                lookahead.z = (edge_distance * Sin) + util.getHoldePos().z;

                String area = p_layer.get_Height_Area(lookahead, myapp.cur_pos.y, "get_To_Edge_Distance").area;

                // 엣지를 넘어갔으면
                if (!area.equals(myapp.Green)) {
                    find_edge = false;
                }

                edge_distance += 0.05;
                if (edge_distance > myapp.distance)
                    find_edge = false;

            }
        }catch(Exception e) {
            e.printStackTrace();
        }

        return edge_distance;
    }

    /**
     * Fills myapp.hitdata with a computer shot. Putts and bingo aims take their speed from the
     * target distance, while approaches pick a launch angle by pin and course length and then the
     * speed for the hole distance. club_speed = ball_speed / smash factor.
     */
    public void set_AI_Shot(boolean rightGreen, String msg) {
        try {
            util.Debug_print(" ");
            util.Debug_print("set_AI_Shot: " + msg);

            myapp.hitdata = new HitData();

            float target_distance;

            if (myapp.player.get(cur_player).hit_area.equals("Green") || myapp.chipperwa_putting) {
                if (myapp.selected_game == 1) {
                    // The bingo target is a random cell centre, and the direction is its angle
                    // relative to the camera wrapped to ±180, so 200° becomes -160°.
                    int selected_next_bingo = util.Random_Integer(myapp.bingo_center.size(), 0);
                    util.Debug_print("selected_next_bingo: " + selected_next_bingo);

                    target_distance = util.getDistance(myapp.cur_pos, myapp.bingo_center.get(selected_next_bingo));
                    util.Debug_print("target_distance: " + target_distance);
                    myapp.hitdata.ball_speed = myapp.flight_w.get_putting_velocity(target_distance);
                    myapp.hitdata.ball_launch = 0.0f;

                    float b_direction = util.getAngle(hit_pos, myapp.bingo_center.get(selected_next_bingo)) - myapp.cam_angle;
                    if (b_direction > 180)
                        b_direction -= 360;
                    if (b_direction < -180)
                        b_direction += 360;
                    util.Debug_print("b_direction: " + b_direction);
                    myapp.hitdata.ball_direction = b_direction;
                } else {
                    if (myapp.sel_course == -1) {
                        // On the range the putt length is corrected by 10 × hole_gap; on courses
                        // it uses the computed aim_distance.
                        target_distance = myapp.distance + (myapp.hole_gap * 10.0f);
                    } else {
                        target_distance = aim_distance;
                    }
                    util.Debug_print("set_AI_Shot target_distance: " + target_distance);
                    myapp.hitdata.ball_speed = myapp.flight_w.get_putting_velocity(target_distance);
                    myapp.hitdata.ball_launch = 0.0f;
                    // Hole-target mode sends the putt along aim_degree; otherwise it goes
                    // straight.
                    if (myapp.target_hole_mode) {
                        myapp.hitdata.ball_direction = aim_degree;
                    } else {
                        myapp.hitdata.ball_direction = 0.0f;
                    }
                }
            } else {
                if (myapp.selected_game == 1) {
                    if (rightGreen) {
                        myapp.hitdata.ball_launch = util.Random_Float(36.0F, 25.0F);
                    } else {
                        myapp.hitdata.ball_launch = 30.0F;
                    }
                    util.Debug_print("set_AI_Shot: myapp.bingo: " + myapp.bingo.toString());
                    int selected_next_bingo = util.Random_Integer(myapp.bingo_center.size(), 0);
                    util.Debug_print("selected_next_bingo: " + selected_next_bingo);

                    target_distance = util.getDistance(myapp.cur_pos, myapp.bingo_center.get(selected_next_bingo));
                    util.Debug_print("target_distance: " + target_distance);
                    myapp.hitdata.ball_speed = myapp.flight_w.get_AI_Speed(myapp.player.get(cur_player).hit_area, myapp.hitdata.ball_launch, target_distance);

                    float b_direction = util.getAngle(hit_pos, myapp.bingo_center.get(selected_next_bingo)) - myapp.cam_angle;
                    if (b_direction > 180)
                        b_direction -= 360;
                    if (b_direction < -180)
                        b_direction += 360;
                    util.Debug_print("b_direction: " + b_direction);
                    myapp.hitdata.ball_direction = b_direction;
                } else {
                    if (rightGreen) {
                        // With rightGreen, launch angles are random per course length, with
                        // different ranges for pin position 2 on a course. Without it they are
                        // fixed: 40, 35 or 30 for pin 2 and 30, 25 or 20 elsewhere.
                        if (myapp.sel_pin_position == 2 && myapp.sel_course != -1) {
                            switch (myapp.sel_course_length) {
                                case 0: myapp.hitdata.ball_launch = util.Random_Float(45.0f, 30.0f); break;
                                case 1: myapp.hitdata.ball_launch = util.Random_Float(36.0f, 28.0f); break;
                                case 2: myapp.hitdata.ball_launch = util.Random_Float(30.0f, 20.0f); break;
                            }
                        } else {
                            switch (myapp.sel_course_length) {
                                case 0: myapp.hitdata.ball_launch = util.Random_Float(40.0f, 15.0f); break;
                                case 1: myapp.hitdata.ball_launch = util.Random_Float(36.0f, 25.0f); break;
                                case 2: myapp.hitdata.ball_launch = util.Random_Float(25.0f, 18.0f); break;
                            }
                        }
                    } else {
                        myapp.hitdata.ball_launch = 30.0f;
                        if (myapp.sel_pin_position == 2) {
                            switch (myapp.sel_course_length) {
                                case 0: myapp.hitdata.ball_launch = 40.0f; break;
                                case 1: myapp.hitdata.ball_launch = 35.0f; break;
                                case 2: myapp.hitdata.ball_launch = 30.0f; break;
                            }
                        } else {
                            switch (myapp.sel_course_length) {
                                case 0: myapp.hitdata.ball_launch = 30.0f; break;
                                case 1: myapp.hitdata.ball_launch = 25.0f; break;
                                case 2: myapp.hitdata.ball_launch = 20.0f; break;
                            }
                        }
                    }

                    // For course length 2 the target gets 4 to 8 m extra. rightGreen shots at pin
                    // 2 also lose 1 to 3 m/s, and all rightGreen shots get a random direction
                    // within ±2°.
                    target_distance = myapp.player.get(cur_player).to_hole;
                    if (myapp.sel_course_length == 2) {
                        target_distance += util.Random_Float(8.0f, 4.0f);
                    }

                    myapp.hitdata.ball_speed = myapp.flight_w.get_AI_Speed(myapp.player.get(cur_player).hit_area, myapp.hitdata.ball_launch, target_distance);
                    if (rightGreen) {
                        if (myapp.sel_pin_position == 2) {
                            myapp.hitdata.ball_speed -= util.Random_Float(3.0f, 1.0f);
                        }
                        myapp.hitdata.ball_direction = util.Random_Float(2.0f, -2.0f);
                    }
                }
            }
            myapp.hitdata.club_direction = 0.0f;

            myapp.smash_factor = util.get_smash_factor_use_Launch(myapp.hitdata.ball_launch);

            util.Debug_print("set_AI_Shot: b_speed: " + fmt_1.format(myapp.hitdata.ball_speed)
                    + " pre_carry: " + fmt_2.format(myapp.flight_w.get_Carry_3(myapp.hitdata.ball_speed, myapp.hitdata.ball_launch))
                    + " smash_factor: " + myapp.smash_factor);

            // With ball_speed 30 and smash factor 1.25, club_speed is 24.
            myapp.hitdata.club_speed =  myapp.hitdata.ball_speed / myapp.smash_factor;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clear_HitData() {
	}

	/**
	 * Moves the pin, then resets the current player's shot count, position, distance, lie and
	 * height difference from the new course setup. Practice mode 0 uses the putting setup and any
	 * other mode the drive setup.
	 */
	public void Change_Hole_Position() {

        try {

            green_grid.readyDraw = false;
            aim_arrow.readyDraw = false;

			aim_trajectorys = new ArrayList<>();

            util.Debug_print(" ");
            util.Debug_print("Change_Hole_Position: " + myapp.sel_pin_position + " " + myapp.pin_positions[myapp.sel_pin_position]);

            if (myapp.practice_mode == 0) {
                new Set_Course(context).set_course_Putting();

            } else {
                new Set_Course(context).set_course_Drive();
            }

            myapp.cur_pos = myapp.hit_pos;

            myapp.distance = util.getDistance(util.getHoldePos(), myapp.cur_pos);
            myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;

            myapp.player.get(cur_player).shot = 0;
            myapp.player.get(cur_player).to_hole = myapp.distance;
            myapp.player.get(cur_player).hit_pos = myapp.hit_pos;
            myapp.player.get(cur_player).cur_pos = myapp.cur_pos;
            myapp.player.get(cur_player).hit_area = myapp.hit_area;
            myapp.player.get(cur_player).land_area = "";

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Applies the selected practice length through the drive setup and resets the current player
     * as Change_Hole_Position does.
     */
    public void Change_Course_Distance() {

        try {

            util.Debug_print(" ");
            String length = "";
            switch (myapp.sel_practice_length) {
                case 0: length = context.getString(R.string.short_l); break;
                case 1: length = context.getString(R.string.middle_l); break;
                case 2: length = context.getString(R.string.long_l); break;
            }
            util.Debug_print("Change_Course_Distance: " + myapp.sel_practice_length + " " + length);

            new Set_Course(context).set_course_Drive();

            myapp.cur_pos = myapp.hit_pos;
            myapp.distance = util.getDistance(util.getHoldePos(), myapp.cur_pos);
            myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;

            myapp.player.get(cur_player).shot = 0;
            myapp.player.get(cur_player).to_hole = myapp.distance;
            myapp.player.get(cur_player).hit_pos = myapp.hit_pos;
            myapp.player.get(cur_player).cur_pos = myapp.cur_pos;
            myapp.player.get(cur_player).hit_area = myapp.hit_area;
            myapp.player.get(cur_player).land_area = "";

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Picks a new pin position different from the current one, applies it, reads the lie at the
     * hit position and resets the current player.
     */
    public void set_Random_Practice_Position() {

        try {

            util.Debug_print(" ");
            util.Debug_print("get_Random_Practice_Position: " + myapp.practice_repeat_mode + " myapp.hit_mode: " + myapp.hit_mode + "\nmyapp.course_folder: " + myapp.course_folder);
            util.Debug_print("myapp.sel_pin_position Before: " + myapp.sel_pin_position + " "
                    + ((myapp.sel_pin_position >= 0 && myapp.sel_pin_position < myapp.pin_positions.length) ? myapp.pin_positions[myapp.sel_pin_position] : ""));
            // pick a pin position different from the current one
            int processing = 1;
            int temp_data=myapp.sel_pin_position;
            // Draws from 0 to 4 until the draw differs from the current value; a current value
            // outside that range accepts the first draw.
            do {
                temp_data = new Random().nextInt(5);
                if(temp_data != myapp.sel_pin_position){
                    processing = 0;
                }
            }while (processing!=0);

            myapp.sel_pin_position = temp_data;

            util.Debug_print(" ");
            util.Debug_print("myapp.sel_pin_position After: " + myapp.sel_pin_position + " " + myapp.pin_positions[myapp.sel_pin_position]);

            Set_Course course = new Set_Course(context);
            if (myapp.hit_mode.equals("Putting")) {
                course.set_course_Putting();
            } else {
                course.set_course_Drive();
            }

            Ball_Pos ball_p = new Ball_Pos(context);
            myapp.hit_area = ball_p.get_GroundHeight(myapp.hit_pos, myapp.hit_pos.y, "set_CurrentPlayer").area;
            util.Debug_print("myapp.hit_area: " + myapp.hit_area + " " + cur_player);

            myapp.cur_pos = myapp.hit_pos;

            myapp.distance = util.getDistance(util.getHoldePos(), myapp.cur_pos);
            myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;

            myapp.player.get(cur_player).shot = 0;
            myapp.player.get(cur_player).to_hole = myapp.distance;
            myapp.player.get(cur_player).hit_pos = myapp.hit_pos;
            myapp.player.get(cur_player).cur_pos = myapp.cur_pos;
            myapp.player.get(cur_player).hit_area = myapp.hit_area;
            myapp.player.get(cur_player).land_area = "";

            find_edge(myapp.hit_area);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Places a second hole on the line from hit_pos to the hole, at a random whole-metre distance
     * within 3 m of the current distance, and resets the current player.
     */
    public Vector3 get_Random_Practice_Position2() {

		Vector3 current = new Vector3();

        try {

            util.Debug_print(" ");
            util.Debug_print("get_Random_Practice_Position2: " + myapp.practice_repeat_mode + " myapp.hit_mode: " + myapp.hit_mode + "\nmyapp.course_folder: " + myapp.course_folder);

            util.Debug_print("myapp.distance: " + fmt_1.format(myapp.distance) + "m");

            float min = myapp.distance - 3.0f;
            float max = myapp.distance + 3.0f;

            // Putting limits the range to 1 to 30 m, approaches to 10 to 30 m. At 40 m, min 37
            // exceeds max 30, every draw lands above 30, and the clamp below returns 30.
            if (myapp.hit_mode.equals("Putting")) {
                if (min < 1.0f) {
                    min = 1.0f;
                }
                if (max > 30.0f) {
                    max = 30.0f;
                }
            } else {
                if (max > 30.0f) {
                    max = 30.0f;
                }
                if (min < 10.0f) {
                    min = 10.0f;
                }
            }

            float rand_dist = min + (new Random().nextFloat() * (max - min));
            util.Debug_print("rand_dist: " + fmt_1.format(rand_dist) + "m");

			// Clamps to 30 and rounds to a whole metre, so 12.6 becomes 13.
			float rand_distance = Math.round(rand_dist > 30.0f ? 30.0f : rand_dist);

			util.Debug_print("rand_distance: " + fmt_1.format(rand_distance) + "m");

            // The point lies along the hit-to-hole direction, at the hole's height.
            double rand_degree = util.getAngle(myapp.hit_pos, util.getHoldePos());
            current.x = (float) (myapp.hit_pos.x + rand_distance * Math.cos(Math.toRadians(rand_degree)));
            current.z = (float) (myapp.hit_pos.z + rand_distance * Math.sin(Math.toRadians(rand_degree)));
            current.y = util.getHoldePos().y;

            if (myapp.hit_mode.equals("Putting")) {

                myapp.hole2_pt = util.GraphictoImagePos(current);
                myapp.hole2_pos = new Vector3(current);

                myapp.cur_pos = myapp.hit_pos;

                myapp.distance = util.getDistance(myapp.cur_pos, util.getHoldePos());
                myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;

                myapp.player.get(cur_player).shot = 0;
                myapp.player.get(cur_player).to_hole = myapp.distance;
                myapp.player.get(cur_player).hit_pos = myapp.hit_pos;
                myapp.player.get(cur_player).cur_pos = myapp.cur_pos;

                myapp.player.get(cur_player).hit_area = myapp.hit_area;
                myapp.player.get(cur_player).land_area = "";

                set_HoleDistance(myapp.distance);

				return current;

			} else {

                myapp.hole2_pt = util.GraphictoImagePos(current);
                myapp.hole2_pos = new Vector3(current);

                myapp.cur_pos = myapp.hit_pos;

                myapp.distance = util.getDistance(myapp.cur_pos, util.getHoldePos());
                myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;

                myapp.player.get(cur_player).shot = 0;
                myapp.player.get(cur_player).to_hole = myapp.distance;
                myapp.player.get(cur_player).hit_pos = myapp.hit_pos;
                myapp.player.get(cur_player).cur_pos = myapp.cur_pos;

                // Approaches set the player's lie to Fair instead of copying Myapp's lie.
                myapp.player.get(cur_player).hit_area = "Fair";
                myapp.player.get(cur_player).land_area = "";

                set_HoleDistance(myapp.distance);

				return current;
			}

        } catch (Exception e) {
            e.printStackTrace();
        }
		return current;
	}

	/**
	 * Keeps the current pin and resets the current player. The player's lie is cleared, and
	 * Myapp's lie takes the player's last land_area.
	 */
	public void get_Block_Practice_Position() {
		try {
			util.Debug_print(" ");
			util.Debug_print("get_Block_Practice_Position: " + myapp.practice_repeat_mode + " myapp.hit_mode: " + myapp.hit_mode + "\nmyapp.course_folder: " + myapp.course_folder);

			myapp.cur_pos = myapp.hit_pos;

			myapp.distance = util.getDistance(myapp.cur_pos, util.getHoldePos());
			myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;

			myapp.player.get(cur_player).shot = 0;
			myapp.player.get(cur_player).to_hole = myapp.distance;
			myapp.player.get(cur_player).hit_pos = myapp.hit_pos;
			myapp.player.get(cur_player).cur_pos = myapp.cur_pos;
			myapp.player.get(cur_player).hit_area = "";
			myapp.hit_area = myapp.player.get(cur_player).land_area;

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * Copies Myapp's ready flag for draw_GolfBall.
     */
    public void set_Ball_Ready() {
        try {

            Ball_Ready = myapp.Ball_Ready;
			if (Ball_Ready_before != Ball_Ready) {
                Ball_Ready_before = Ball_Ready;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stops the animation where it is; finishBall2 is not called, so no result is reported.
     */
    public void stopPlaying() {
        try {
            if (isFlying) {
                isFlying = false;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
	/**
	 * One-way flag that stops further loading and shots.
	 */
	public void Back_Pressed() {
        try {
			back_pressed = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One putt simulation of the aim search. onPreExecute prepares the speed and collision path,
     * doInBackground runs the putt on a worker thread, and onPostExecute measures the result and
     * either launches the next run or calls Draw_Aim_Trajectory.
     */
    private class GetAimPointTask extends AsyncTask<Void, Void, Vector3> {
        /**
         * distance is the true hole distance and ball_dir is the trial angle relative to cam_dir;
         * velocity is read from the shared aim_distance when the run starts.
         */
        private float distance, cam_dir, ball_dir, velocity;
        private Vector3 ball_pos;
        private int right_up;
        private String hit_area;
        private Aim_Result aim_result;
        private Ball_Trajectory_Data	trajectory;
        private Trajectory aim_trajectory;

        public GetAimPointTask(String area, Vector3 ball_pos, float distance, float cam_dir, float ball_dir) {
            this.hit_area = area;
            this.ball_pos = ball_pos;
            this.distance = distance;
            this.cam_dir = cam_dir;
            this.ball_dir = ball_dir;
        }

        @Override
        protected void onPreExecute() {
            try {

				mListner.start_AimPoint();
                aim_result = new Aim_Result();

                // predict_carry and the putt speed follow the current aim_distance.
                myapp.predict_carry = aim_distance;
                velocity = myapp.flight_w.get_putting_velocity(aim_distance);

                // Collision path of 2.5 × aim_distance, at least 5; 1.5 m gives 3.75, which is
                // raised to 5.
                collision_distance = aim_distance * 2.5f;
                if (collision_distance < 5.0f) {
                    collision_distance = 5.0f;
                }

                util.Debug_print(" ");
                String msg = "Aim: " + (aim_loop) + " aim_distance: " + fmt_2.format(aim_distance) + "m ("
                        + fmt_2.format(collision_distance) + ") aim_degree: " + fmt_1.format(ball_dir)
                        + "\u00B0 velocity: " + fmt_2.format(velocity) + "m/s " + myapp.GreenSpeed[myapp.green_speed];
                util.Debug_print(msg);


                aim_result.loop = aim_loop;
                aim_result.distance = distance;
                aim_result.shot_degree = ball_dir;
                aim_result.velocity = velocity;
                aim_result.aim_distance = aim_distance;

                Ball_Pos ball_p = new Ball_Pos(context);
                // Collision data is prepared along cam_dir + ball_dir, the trial direction.
                ball_p.set_Collision_Trajectory("GetAimPointTask", ball_pos, cam_dir + ball_dir, collision_distance, myapp.green_range_degree);

                aim_trajectory = new Trajectory(context);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        protected Vector3 doInBackground(Void... voids) {
            // Runs the putt from ball_pos with the trial angle and returns where the ball stopped.
            trajectory = aim_trajectory.putting(hit_area, ball_pos, velocity, ball_dir, myapp.cam_angle, 2);
            return trajectory.last_ball;
        }

        @Override
        protected void onPostExecute(Vector3 ball) {
            try {
                util.Debug_print("onPostExecute: " + aim_loop + " aim : " + fmt_2.format(aim_distance) + "m"
                        + " deg: " + fmt_2.format(ball_dir) + "\u00B0" + " area: " + trajectory.land_area);

                // Clears each collision object's trajectory vertices before the result is used.
                if (myapp.collision != null){
                    for (int i = 0; i < myapp.collision.size(); i++){
                        myapp.collision.get(i).Clear_Trajectory_Vertices();
                    }
                }
                // The first run's path also becomes aim_line.
                aim_trajectorys.add(trajectory.ball);
                if (aim_loop == 0) aim_line = trajectory.ball;
                aim_distances.add(aim_distance);
                aim_degrees.add(ball_dir);

                Vector3 last_ball = ball;
                float from_hole = util.getDistance(util.getHoldePos(),last_ball);
                from_holes.add(from_hole);

                // Direction of the ball at 30% of its path, relative to the camera, wrapped to [-180, 180]
                Vector3 middle_ball = trajectory.ball.get((int)(trajectory.ball.size()*0.3));
                // middle_ball is the sample at 30% of the path; with 50 samples that is index 15.
                float middle_distance = util.getDistance(hit_pos,middle_ball);
                float middle_angle = util.getAngle(hit_pos, middle_ball) - cam_dir;
                if (middle_angle > 180) middle_angle = middle_angle - 360;
                if (middle_angle < -180) middle_angle = middle_angle + 360;

                if (trajectory.hole_ball != null){
                    float hole_ball_angle = util.getAngle(hit_pos, trajectory.hole_ball) - cam_dir;
                    if (hole_ball_angle > 180) hole_ball_angle = hole_ball_angle - 360;
                    if (hole_ball_angle < -180) hole_ball_angle = hole_ball_angle + 360;
                    util.Debug_print("hole_ball_angle: " + fmt_2.format(hole_ball_angle) + "\u00B0");
                }

                // End angle of the run relative to the camera, wrapped to ±180.
                float angle = util.getAngle(hit_pos, last_ball) - cam_dir;
                if (angle > 180) angle = angle - 360;
                if (angle < -180) angle = angle + 360;

                util.Debug_print("shoot_degree: " + fmt_2.format(aim_degree) + "\u00B0");
                util.Debug_print("middle_angle: " + fmt_2.format(middle_angle) + "\u00B0" + " " + fmt_2.format(middle_distance) + "m");
                util.Debug_print("end_angle: " + fmt_2.format(angle) + "\u00B0");
                float distance = util.getDistance(hit_pos,last_ball);
                // Splits the run into along-line and sideways parts: 10 m at 6° gives 9.945 m
                // along and 1.045 m across. diff is the along-line error relative to the hole
                // distance.
                float ver_distance = (float) Math.cos( Math.toRadians(Math.abs(angle)) ) * distance;
                float hor_distance = distance * (float) Math.sin(Math.toRadians(Math.abs(angle)));
                float diff = ver_distance - this.distance;
                util.Debug_print("vertical_distance: " + fmt_2.format(ver_distance) +  " diff: " + fmt_2.format(diff) + " horizontal_distance: " + fmt_2.format(hor_distance));

                to_dists.add(ver_distance);
                dist_diffs.add(diff);

                // Classifies the break when the end angle differs from the mid-path angle by more
                // than 4°; otherwise 0 is stored. Every run adds exactly one entry, so the list
                // index equals aim_loop.
                right_up = 0;
                float error = angle - middle_angle;
                if (Math.abs(error) > 4.0f) {
                    String right_up_str;
                    // A middle angle of -2 with an end angle of -8 gives 1 (Right Up); with an end
                    // angle of 4 it gives -1.
                    if (middle_angle < 0) {
                        if (angle < middle_angle) {
                            right_up_str = "Right Up";
                            right_up = 1;
                        } else {
                            right_up_str = "Right Down";
                            right_up = -1;
                        }
                    } else {
                        if (angle > middle_angle) {
                            right_up_str = "Right Down";
                            right_up = -1;
                        } else {
                            right_up_str = "Right Up";
                            right_up = 1;
                        }
                    }
                    result_slops.add(right_up);
                    util.Debug_print("aiming: " + aim_loop + " " + right_up_str + " " + fmt_2.format(error));
                }else {
                    result_slops.add(right_up);
                }
                util.Debug_print(" ");

                if (angle > 180) angle = angle - 360;
                if (angle < -180) angle = angle + 360;
                util.Debug_print("result_degree: " + fmt_2.format(angle));
                result_degs.add(angle);

                // Roll error: simulated roll length minus the hole distance.
                float distance_diff = trajectory.putting_distance - this.distance ;
                roll_diffs.add(distance_diff);

                // A holed run ends the search with the angle used for it: 0 for the first run,
                // first_aim_degree for the second and second_aim_degree for the third. The run's
                // details and a loop -1 summary are stored, then applied.
                if (trajectory.land_area.equals("Goal")) {
                    util.Debug_print(" ");
                    util.Debug_print("trajectory.land_area: " + trajectory.land_area + " aim_loop: " + aim_loop);

                    if (aim_loop == 1) {
                        aim_degree = first_aim_degree;
                    } else if (aim_loop == 2) {
                        aim_degree = second_aim_degree;
                    }
                    util.Debug_print(fmt_4.format(myapp.predict_carry) + " aim_distance: " + fmt_1.format(aim_distance) + "m" + " aim_degree: " + fmt_1.format(aim_degree) + "\u00B0" + " velocity: " + fmt_1.format(velocity) + "m/s");
                    util.Debug_print(" ");

                    aim_result.land_area = trajectory.land_area;
                    aim_result.to_dist = ver_distance;
                    aim_result.roll_dist = trajectory.putting_distance;
                    aim_result.r_diff = distance_diff;
                    aim_result.d_diff = diff;
                    aim_result.from_hole = from_hole;
                    aim_result.r_deg = angle;
                    aim_results.add(aim_result);

                    aim_result = new Aim_Result();
                    aim_result.loop = -1;
                    aim_result.land_area = trajectory.land_area;
                    aim_result.aim_distance = aim_distance;
                    aim_result.velocity = velocity;
                    aim_result.shot_degree = aim_degree;
                    aim_result.from_hole = from_hole;
                    aim_results.add(aim_result);

                    Draw_Aim_Trajectory();
                    // Remembers the start so the next reset_AimDegree can reuse this aim.
                    old_hit_pos = new Vector3(ball_pos);

                }else{

                    aim_result.land_area = trajectory.land_area;
                    aim_result.to_dist = ver_distance;
                    aim_result.roll_dist = trajectory.putting_distance;
                    aim_result.r_diff = distance_diff;
                    aim_result.d_diff = diff;
                    aim_result.from_hole = from_hole;
                    util.Debug_print("vertical_distance: " + fmt_1.format(ver_distance) + "m" +  " diff: " + fmt_2.format(diff)
                            + "m from_hole: "  + fmt_1.format(from_hole) + "m" + "\n");
                    aim_result.r_deg = angle;
                    aim_results.add(aim_result);

                    // After the first run, a Concede finish beyond 10 m is accepted with the
                    // correction -angle. Otherwise the distance is adjusted and the next run aims
                    // at -angle; an end angle of 3° gives a second run at -3°.
                    if (aim_loop == 0) {
                        util.Debug_print("trajectory.land_area: " + trajectory.land_area);
                        if (trajectory.land_area.equals("Concede") && this.distance > 10){
                            util.debug_print_Toast(context, "Concede!!!!!! aim_loop: " + aim_loop, Toast.LENGTH_LONG);
                            aim_degree = first_aim_degree + (-angle);
                            util.Debug_print("aim_distance: " + fmt_1.format(aim_distance) + "m" + " aim_degree: " + fmt_1.format(aim_degree) + "\u00B0");
                            util.Debug_print(" ");

                            aim_result = new Aim_Result();
                            aim_result.loop = -1;
                            aim_result.land_area = trajectory.land_area;
                            aim_result.aim_distance = aim_distance ;
                            aim_result.velocity = velocity;
                            aim_result.shot_degree = aim_degree;
                            aim_result.from_hole = from_hole;
                            aim_results.add(aim_result);

                            Draw_Aim_Trajectory();
                            old_hit_pos = new Vector3(ball_pos);

                        }else{
                            aim_distance = adjust_aim_distance(ver_distance, diff, angle);

                            first_aim_degree = -angle;
                            aim_loop++;
                            GetAimPointTask task = new GetAimPointTask(hit_area, ball_pos, this.distance, cam_dir, first_aim_degree);
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                    } else if (aim_loop == 1) {

                        // After the second run, a Concede that is beyond 10 m, or within 0.5 m of
                        // the hole, is accepted. A short run (diff < 0) keeps the angle and
                        // lengthens the aim by the shortfall, so -0.8 adds 0.8 m; a long run
                        // corrects the angle instead.
                        if (trajectory.land_area.equals("Concede") && (this.distance > 10 || from_hole < 0.5 && from_hole > -0.5)) {

                            util.debug_print_Toast(context, "Concede!!!!!! aim_loop: " + aim_loop, Toast.LENGTH_LONG);
                            aim_degree = first_aim_degree;
                            if (diff < 0) {
                                aim_distance = aim_distance - diff;
                            } else {
                                aim_degree = first_aim_degree + (-angle);
                            }
                            util.Debug_print("aim_distance: " + fmt_1.format(aim_distance) + "m" + " aim_degree: " + fmt_1.format(aim_degree) + "\u00B0");
                            util.Debug_print(" ");

                            aim_result = new Aim_Result();
                            aim_result.loop = -1;
                            aim_result.land_area = trajectory.land_area;
                            aim_result.aim_distance = aim_distance;
                            aim_result.velocity = velocity;
                            aim_result.shot_degree = aim_degree;
                            aim_result.from_hole = from_hole;
                            aim_results.add(aim_result);

                            Draw_Aim_Trajectory();
                            old_hit_pos = new Vector3(ball_pos);
                        } else {
                            // Otherwise the distance is adjusted, except after a Concede, and the
                            // third run aims at first_aim_degree - angle.
                            if (!trajectory.land_area.equals("Concede"))
                                aim_distance = adjust_aim_distance(ver_distance, diff, angle);

                            if (trajectory.hole_ball == null) {
                                second_aim_degree = first_aim_degree;
                            } else {
                                second_aim_degree = first_aim_degree + (-angle);
                            }
                            second_aim_degree = first_aim_degree + (-angle);
                            util.Debug_print("second_aim_degree: " + fmt_2.format(second_aim_degree));

                            // If the break changed between the first two runs, the third angle is
                            // their average instead: 0° and -4° give -2°.
                            if (result_slops.get(0) != result_slops.get(1)) {
                                util.Debug_print("result_slops.get(0) != result_slops.get(1):  " + result_slops.get(0) + " " + result_slops.get(1));
                                second_aim_degree = (aim_degrees.get(0) + aim_degrees.get(1)) / 2;
                                util.Debug_print("second_aim_degree average: " + fmt_2.format(aim_degrees.get(0)) + " " + fmt_2.format(aim_degrees.get(1)) + " " + fmt_2.format(second_aim_degree));
                            }

                            aim_loop++;
                            GetAimPointTask task = new GetAimPointTask(hit_area, ball_pos, this.distance, cam_dir, second_aim_degree);
                            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {

                        // After the third run, the run that stopped closest to the hole is chosen.
                        if (trajectory.land_area.equals("Concede")) {

                            util.debug_print_Toast(context, "Concede!!!!!! aim_loop: " + aim_loop, Toast.LENGTH_LONG);
                            aim_degree = second_aim_degree;
                            int min_index = util.getIndexOfMin(from_holes);
                            aim_distance = aim_distances.get(min_index);
                            aim_degree = aim_degrees.get(min_index);
                            util.Debug_print("min_index: " + min_index +  " aim_distance: " + fmt_2.format(aim_distance) + " aim_degree: " + fmt_2.format(aim_degree));

                        }else{

                            aim_degree = (second_aim_degree + (-angle));
                            int min_index = util.getIndexOfMin(from_holes);
                            aim_distance = aim_distances.get(min_index);
                            aim_degree = aim_degrees.get(min_index);
                            util.Debug_print("min_index: " + min_index +  " aim_distance: " + fmt_2.format(aim_distance) + " aim_degree: " + fmt_2.format(aim_degree));

                            // If that run stopped short by less than 3 m and aim_distance exceeds
                            // the shortfall, half the shortfall is added; an aim of 6 m that
                            // stopped 2 m short becomes 7 m.
                            if (dist_diffs.get(min_index) < 0 && dist_diffs.get(min_index) > -3.0f) {
                                util.Debug_print("min_index: " + min_index +  " dist_diffs.get(min_idex): " + fmt_2.format(dist_diffs.get(min_index)));
                                if (aim_distance > -dist_diffs.get(min_index)){
                                    util.Debug_print("aim_distance > -dist_diffs.get(min_idex)");
                                    aim_distance = aim_distance - dist_diffs.get(min_index)*0.5f;
                                    util.Debug_print("min_index: " + min_index +  " aim_distance: " + fmt_2.format(aim_distance) + " aim_degree: " + fmt_2.format(aim_degree));
                                }
                            }
                        }

                        // A summary entry marked loop -1 records the choice before it is applied.
                        aim_result = new Aim_Result();
                        aim_result.loop = -1;
                        aim_result.land_area = trajectory.land_area;
                        aim_result.aim_distance = aim_distance;
                        aim_result.velocity = velocity;
                        aim_result.shot_degree = aim_degree;
                        aim_result.from_hole = from_hole;
                        aim_results.add(aim_result);

                        Draw_Aim_Trajectory();
                        old_hit_pos = new Vector3(ball_pos);
                    }
                }
            } catch (Exception e){
                // Any failure still applies the current aim, so the shot is released.
                e.printStackTrace();

                Draw_Aim_Trajectory();
                old_hit_pos = new Vector3(ball_pos);
            }
        }

        /**
         * Computes the next aim length from a run's result, using the task's hole distance. It
         * scales aim_distance by distance / vertical_distance and divides by cos(2.5 × |degree|).
         * On downhill putts where that exceeds the hole distance, it falls back to distance + 5 ×
         * hole_gap.
         */
        private float adjust_aim_distance(float vertical_distance, float dist_diff, float degree) {
            float adjust_distance = aim_distance;
            try {
                final float DistanceParameter = 5.0F, DegreeParameter = 2.5F;

                util.Debug_print("adjust_aim > vertical_distance: " + fmt_2.format(vertical_distance) + "m dist_diff: " +
                        fmt_3.format(dist_diff) + " aim_distance: " + fmt_2.format(aim_distance) + " distance: " + fmt_2.format(distance));

                // 水平投影
                adjust_distance = (float) (((float) aim_distance * distance) / vertical_distance );
                util.Debug_print("adjust_distance: " + fmt_2.format(adjust_distance) + "m");

                // Example: an aim of 6 m, a hole at 5 m and a run of 5.5 m along the line give
                // 5.4545; a 4° end angle then divides by cos 10° = 0.9848, giving 5.539.
                adjust_distance = (float) (adjust_distance / Math.cos(Math.toRadians(Math.abs(degree * (double) DegreeParameter))));
                util.Debug_print("adjust_distance_2: " + fmt_2.format(adjust_distance) + "m");

                if (myapp.hole_gap < 0) {
                    util.Debug_print("myapp.hole_gap < 0: " + fmt_2.format(myapp.hole_gap) );

                    if (adjust_distance > distance) {
                        util.Debug_print("adjust_distance > distance: " + fmt_2.format(adjust_distance) + " > " + fmt_2.format(distance));
                        // A 5 m downhill putt at -0.2 gives 4.0 m. After a first run aimed under 1
                        // m, half the distance is used instead.
                        adjust_distance = (float) (distance + myapp.hole_gap*DistanceParameter);

                        if( aim_loop == 0 && aim_distances.get(0) < 1 ){
                            util.Debug_print("aim_distances.get(0) < 1: " + aim_distances.get(0) );
                            adjust_distance = distance * 0.5F;
                        }

                        // For later runs whose along-line error was short, over_dist is added.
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

    /**
     * Simulates a shot from the current player's position and returns the first segment's carry
     * without animating it, or 0 on failure. simul_hit_pos is replaced by the result.
     */
    public float Carry_HittheBall() {

		float carry_distance = 0.0f;
        try {

            Vector3 hit2_pos = new Vector3(myapp.player.get(cur_player).cur_pos);
            String hit_area = myapp.player.get(cur_player).hit_area;

            final PreTrajectoryTask task = new PreTrajectoryTask(context, hit2_pos, hit_area, myapp.cam_angle);
			task.setOnPreTrajectoryTaskLinstner(new PreTrajectoryTask.PreTrajectoryTaskLinstner() {
				@Override
				public void start_PreTrajectory() {
					mListner.start_PreTrajectory();
				}

				@Override
				public void end_PreTrajectory() {
					mListner.end_PreTrajectory();
				}
			});

			simul_hit_pos = (ArrayList<Ball_Trajectory_Data>) task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

			carry_distance = simul_hit_pos.get(0).carry;
        } catch (Exception e) {
            e.printStackTrace();
        }
		return carry_distance;
    }

	/**
	 * Low view over the hole: the eye is 5 m (7 m for bingo) from the hole along cam_angle - 180,
	 * at a fixed height of 1.8, looking at the hole. cam_angle 90 places it 5 m along -z from the
	 * hole.
	 */
	public void set_top_view() {
		try {

			float direction = myapp.cam_angle - 180.0f;
			float height = 5.0f;
			if (myapp.selected_game == 1) {
				height = 7.0f;
			}

            float baseHeight = height;
            double radianAngle = Math.toRadians(direction);
            float wideScale = (float) Math.cos(radianAngle);

            float scaleLen = baseHeight * wideScale;
            float upPos = baseHeight * (float) Math.sin(radianAngle);


			Vector3 eye = new Vector3();
			eye.x = (scaleLen + util.getHoldePos().x);
			eye.z = (upPos + util.getHoldePos().z);
			// The height 1.8 is absolute, not added to the hole's height.
			eye.y = 1.8f;

			eyeDir = new Vector3(eye);
			targetDir = new Vector3(util.getHoldePos());

			set_FieldofView_Area(direction);

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

    /**
     * One record per aim run, plus summary records with loop -1 that carry only the chosen aim
     * distance, speed, angle, area and distance from the hole.
     */
    public class Aim_Result {
        public float aim_distance, shot_degree, velocity;
        public int loop;
        public String land_area;
        public float r_deg, to_dist, d_diff, from_hole;
        public float roll_dist, r_diff;
        public float distance;

        /**
         * Summary records print one line; run records add the loop, area, end angle and errors.
         */
        public String print(){
            if( loop == -1 )
                return land_area + " aim: " + fmt_2.format(aim_distance) + "m " + fmt_2.format(velocity) + "m/s deg: " +
                        fmt_2.format(shot_degree) + "°"  +	"\n" ;
            else
                return "aim: " + fmt_2.format(aim_distance) + "m " + fmt_2.format(velocity) + "m/s deg: " + fmt_2.format(shot_degree) + "°\n"
                        + "loop: " + loop + " " + land_area + " r_deg: " + fmt_2.format(r_deg) + "° to_dist: " + fmt_2.format(to_dist) + " d_diff: " + fmt_2.format(d_diff)
                        + "\nroll: " + fmt_2.format(roll_dist) + " r_diff: " + fmt_2.format(r_diff) + " from_hole: " + fmt_2.format(from_hole) + " \n";
        }
    }

    /**
     * Loads the models through Load_Dae_Data_2 on an AsyncTask worker thread. On success, and if
     * back was not pressed, it repeats the final steps of Load_Course_Data and sets init_gl. On
     * failure nothing is sent to the listener.
     */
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

                // Milliseconds since dae_load_start, converted to seconds.
                float dae_load_time = (float)(System.currentTimeMillis() - dae_load_start) / 1000f; // 秒

                util.Debug_print(" ");
                util.Debug_print("dae_load_time: " + dae_load_time + "sec");
                aim_degree = 0;
                myapp.directtion_gab = 0;
                myapp.putting_over_degree = 0;

                if( !back_pressed ) {
                    set_Camera_Distance();
                    set_Front_Camera();

                    mListner.LoadingDone(dae_load_time);
                    init_gl = true;
                }
            }
        }
    }


    /**
     * Callbacks made during onDrawFrame, such as ball_Position, ball_Carry, ball_Flight,
     * Start_Rolling and showFPS, arrive on the GLSurfaceView render thread, so implementations
     * that touch views must hand that work to the UI thread.
     */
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

        /**
         * Current ball position and its straight-line distance from hit_pos.
         */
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
