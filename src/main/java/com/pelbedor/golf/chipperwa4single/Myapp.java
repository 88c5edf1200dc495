/*
 * Holds the state that the whole app process shares as one Application object: feature and debug
 * flags, course and ball geometry, shot results, Bluetooth connection state, player and course
 * selections, and lookup tables for carry factors, green speeds and pin positions. Most of it is
 * plain public fields that other code reads and writes directly. onCreate builds the storage
 * folder paths, creates those folders and registers two screen receivers and one activity
 * lifecycle listener. The listener and onTrimMemory keep the private isBackground and isStart_App
 * flags up to date. onTerminate unregisters the two receivers.
 */
package com.pelbedor.golf.chipperwa4single;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.WindowManager;

import com.pelbedor.golf.chipperwa4single.openGLES20.Field_rect;
import com.pelbedor.golf.chipperwa4single.photo_range.Photo_Range;
import com.pelbedor.golf.library.bluetooth.BlueToothInfo;
import com.pelbedor.golf.library.bluetooth.BluetoothLeService;
import com.pelbedor.golf.library.common.GolfCourseInfo;
import com.pelbedor.golf.library.common.Golf_Course;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.HitData;
import com.pelbedor.golf.library.common.Position;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.sensor.SensorData;
import com.pelbedor.golf.library.trajectory.Collision;
import com.pelbedor.golf.library.trajectory.Flight_Weight;

import java.io.File;
import java.util.ArrayList;
import java.util.Locale;

public class Myapp extends Application {

    /**
     * Gates every log line printed by the screen receivers and lifecycle callbacks below; the
     * onTrimMemory message prints whatever its value.
     */
    public boolean		sm_t800 = false;
    public boolean		show_debug_layout = false;
    public boolean		sensor_debug = false;

    public boolean		sensor_print = false;
    public boolean		chipperwa_putting = false;

    /**
     * Stays zero until something sets it, so code that divides by width, height or Density before
     * setup would get infinity or NaN.
     */
    public int			width = 0;
    public int			height = 0;
    public float		Density= 0;

    /**
     * Becomes true when any activity pauses or the UI-hidden trim level arrives, and false when
     * any activity resumes.
     */
    private boolean isBackground;
    /**
     * Follows the most recent create or destroy of any activity, not a count of live ones:
     * destroying one activity clears it even while another is still alive.
     */
    private boolean isStart_App;

    /**
     * The receivers are kept in fields so that onTerminate can unregister the same instances that
     * onCreate registered.
     */
    private BroadcastReceiver scrOnReceiver;
    private IntentFilter scrOnFilter;
    private BroadcastReceiver scrOffReceiver;
    private IntentFilter scrOffFilter;

    public String currentActivity;
    public String timeStamp;
    public boolean test_version;
    public boolean find_club_start;
    public int sel_course;

    /// <Application >
    public final String userpos_DB = "UerPosition.db";
    public final String tictactoepos_DB = "TicTacToe_Position.db";
    public final String tictactoeputting_DB = "TicTacToePutting_Position.db";
    public final String nearpinpos_DB = "NearPin_Position.db";
    public final String nearpinputting_DB = "NearPinPutting_Position.db";

    /**
     * These mode values are plain ints, not constants, so code may reassign them; golf_mode starts
     * as 2, the value of TRAINING_MODE.
     */
    public int		P3_GAME_MODE = 1;
    public int		TRAINING_MODE = 2;
    public int		FUN_GAME_MODE = 3;

    public int		golf_mode = TRAINING_MODE;		// TRAINING_MODE, FUN_GAME_MODE, P3_GAME_MODE

    /// <Courses >
    public final String Approach = "Approach";
    public final String Putting = "Putting";
    public final String AandP = "Approach & Putting";

    public final String Tee = "Tee";
    public final String Green = "Green";
    public final String Fair = "Fair";
    public final String Bunker = "Bunker";
    public final String Rough = "Rough";
    public final String Water = "Water";
    public final String OB = "OB";
    public final String Hazard = "Hazard";
    public final String Pin = "Pin";

    /**
     * Index order differs from the declaration order above: index 0 is Green and index 7 is OB,
     * and Pin is not included.
     */
    public final String[] AreaName = {Green, Tee, Bunker, Fair, Rough, Water, Hazard, OB};

    public String course_folder = "";
    public String ChipperWaPath;
    public String SensorDBPath;
    public String SensorDataPath;
    public String	golf_course = "";
    public Vector3	hit_pos = new Vector3();
    public Vector2	hit_pt = new Vector2();
    public Vector3 	hole_pos = new Vector3();		// near pinned ball position
    public Vector3 	hole2_pos = new Vector3();		// near pinned ball position target shot mode
    public Vector2  hole_pt = new Vector2();
    public Vector2  hole2_pt = new Vector2();         // for showing first hole position at real shot.
    /**
     * The area is held as one of the name strings above, so the area name comparisons must use
     * equals, not ==.
     */
    public String	hit_area = Fair;
    public Vector3 	cur_pos = new Vector3();
    public boolean 	move_hole = false;
    public float 	moving_dist = 0;
    public String 	hit_mode = null;
    public boolean 	Ball_Ready = false;
    public SensorData sensor_data = null;


    /// <BlueTooth>
    public BluetoothAdapter btAdapter = null;
    public boolean mConnected = false;
    public boolean isBound = false;
    public BluetoothLeService mBLEService = null;

    public HitData hitdata = new HitData();
    public float	graphic_distance;
    public float	graphic_degree;		// when hit_degree is 0
    public Vector3	graphic_hit_pos;
    public Vector3	graphic_hole_pos;
    public float	image_distance;
    public float	image_degree;
    public Vector2	image_hit_pt;
    public Vector2	image_hole_pt;
    public float	distance;
    public float	degree_gab = 0;
    public float	rotate_scale = 0.1f;	// for iron
    public float	hole_gap = 0;
    public float	over_dist = 1.5f;
    /**
     * Regulation ball diameter in metres; ball_radius is computed once at construction (0.021335),
     * so assigning a new diameter later leaves the radius unchanged.
     */
    public float 	ball_diameter = 0.04267f;
    public float	ball_radius = ball_diameter * 0.5f;
    /**
     * Regulation cup diameter in metres, giving hole_radius 0.054; like the ball radius, it is not
     * recomputed if the diameter changes.
     */
    public float	hole_diameter = 0.108f;
    public float	hole_radius = hole_diameter * 0.5f;
    public float	holepin_radius = 0.01f;
    public float	board_size;
    public float	dist_scale;

    public BlueToothInfo blueToothInfo = null;

    public int practice_mode = -1;
    public int play_course = -1;
    public ArrayList<Golf_Player> player = new ArrayList<Golf_Player>();
    public ArrayList<Golf_Player> player_org = new ArrayList<Golf_Player>();
    public int current_hole = 0;
    public int start_hole = 0;
    public Golf_Course.Hole selected_Hole = null;
    public Golf_Course		selected_Courses = null;
    public Position			position;
    public boolean			full_course;
    public Vector3			green_size = new Vector3();
    public boolean			use_photo_range;
    public Vector2				green_gap = new Vector2();
    public boolean				finish_hole = false;
    public boolean				pole_hide = false;
    public boolean				hit_replay = false;
    public float				eye_height =	1.8f;
    public boolean				forkids = false;
    public long					sim_start;
    public ArrayList<GolfCourseInfo> courses_info;
    public boolean				test_shot = false;
    // for test shot position
    public boolean				cancel_connected;
    public long					delivery_time = -1;
    public boolean				change_position = false;
    public long					receive_time;				// time to receive the data
    public long					destroy_start_time;			// time to start to destroy activity
    public String				anal_data = "";
    /**
     * Indexes GreenSpeed, GreenSpeed_zh and gSpeed_ratio together, so the value must stay within 0
     * to 3.
     */
    public int					green_speed = 2;        // Real Course 난이도 (0= Slow 1= Medium 2= Fast 3= Extra Fast)
    public final String[]				GreenSpeed = {"Slow","Medium", "Fast", "Extra Fast"};
    public final String[]				GreenSpeed_zh = {"慢","中", "快", "超快"};
    /**
     * Medium is 1.0, and each step changes the ratio by 3/26: Slow is 23/26, Fast is 29/26 (about
     * 1.115, the default) and Extra Fast is 32/26.
     */
    public final double[] gSpeed_ratio = {0.8846153846153845, 1.0, 1.1153846153846154, 1.2307692307692308};  // ratio for each green speed
    public float				carry_ratio = 1;
    public float				predict_carry = 0;
    public float				engine_carry = 0;        // engie에서 계산된 비거리
    public float				back_rpm = 1;
    public boolean				back_spin = false;
    public float				spin_run = 1;
    public float				smash_factor = -1;
    public int					practice_repeat_mode = 0;
    public float				green_edge_dist = 10.0f;
    public boolean				use_narrator = true;
    public boolean				edit_ball_length;       // 공의 비거리를 수정한다.
    public boolean				view_club_up = false;

    public Locale locale = Locale.getDefault();

    /**
     * Parallel to degree, with 27 entries each: entry i pairs factor[i] with degree[i]. For
     * example, factor 1.0 at index 7 goes with 38.90 degrees. Factors rise from 0.3 to 3.0 while
     * degrees fall from 50.45 to 14.20.
     */
    public double factor[] = {
            0.3,  0.4, 0.5, 0.6, 0.7, 0.8,
            0.9,  1.0, 1.1, 1.2, 1.3, 1.4,
            1.5,  1.6, 1.7, 1.8, 1.9, 2.0,
            2.1,  2.2, 2.3, 2.4, 2.5, 2.65,
            2.8,  2.9,  3.0};

    public double degree[] = {
            50.45 ,  48.65 ,  46.90,  45.20,  43.55, 41.95,
            40.40 ,  38.90 ,  37.45,  36.05,  34.70, 33.40,
            32.15 ,  30.95 ,  29.80,  28.50,  27.20, 25.90,
            24.60 ,  23.30 ,  22.00,  20.70,  19.40, 18.10,
            16.80 ,  15.50 ,  14.20};

    // Bunker용 계산값
    public double bunker_factor[] = {
            0.4,  0.45,  0.5, 0.6, 0.7, 0.8,
            0.9,  1.0,   1.1, 1.2, 1.3, 1.4,
            1.5,  1.6,   1.7, 1.8, 1.9, 2.0,
            2.1,  2.2,   2.3, 2.4,       2.6,
            2.8,       3.0};

    /**
     * Parallel to bunker_factor, with 25 entries each. Unlike the main table, the degrees first
     * rise to a peak of 36.5 at factor 1.2 (index 9) and then fall to 6.0 at factor 3.0. The
     * factor list also skips 2.5, 2.7 and 2.9, so the two arrays must be changed together to stay
     * aligned.
     */
    public double bunker_degree[] = {
            23.0,  24.5,   26.0, 27.5, 29.0, 30.5,
            32.0,  33.5,   35.0, 36.5, 35.0, 32.0,
            30.0,  28.0,   26.0, 24.0, 22.0, 20.0,
            18.0,  16.0,   14.0, 12.0,       10.0,
            8.0,           6.0 };

    /**
     * The third entry is a separate literal with no spaces, so it is not equal to AandP ("Approach
     * & Putting").
     */
    public String[] training_course = {Putting, Approach, "Approach&Putting"};
    public ArrayList<Float> loop_hit_tohole = new ArrayList<Float>();
    public ArrayList<Integer> loop_shot = new ArrayList<Integer>();

    public boolean	tts_available = false;

    public String save_option[] = {"Order_Changed",  "Not_Analysis",  "ETC", "Real Shot"};
    public String save_db_folder[] = {"4_2_2", "3_2_1", "3_1_2", "Putting", "2_1_1_Low2", "2_1_1_Low2_1",
                "2_1_1_HighBall_2", "2_0_1_HighBallOnly", "2_1_1_BallOnly", "2_1_1_ClubOnly", "Analysis_Fail"};

    public boolean		hit_holepin = false;
    public boolean		has_rolling = false;
    public Vector3		hit_holepin_pos = new Vector3();

    /// <Sensor>
    public int			selected_game = -1;
    /// <light>
    public Vector3		light_Dir= new Vector3();
    public boolean		ChipperWa_Ready = false;
    public String		save_course = "Save_Courses_3_";

    /// #################################################
    public boolean		dae_loading_done = false;

    /// #### testing
    public boolean		use_meter_unit = true;
    public boolean		time_check_on = false;
    public boolean		real_dist_record = false;

    public double		holein_deg = 0, holepin_deg = 0;
    public float		revised_deg = 0, landing_deg = 0;
    public boolean		repeat_test = false;
    // hole과 hole_pin을 구분하여 사용하는데 사용한다.
    public boolean		has_Hole = true;        // For hole-in
    public int			sel_course_length = -1;
    public int			sel_practice_length = 0;
    public boolean		agree_safty = false;
    public String		flight_laws = "";
    public boolean		apply_Sidespin = false;
    public float		spin_degree = 0;
    public float		correction_degree = 0;

    public float		flight_direction = 0;
    public float		end_direction = 0;

    public String		repeat_file = "";
    public int			repeat_num = 1;
    public ArrayList<Vector3> ob_area_pos = new ArrayList<Vector3>();

    public float		green_max_height = 0;
    public float		green_min_height = 0;
    public float		green_maxmin_gap = 0;
    public boolean		finish_destroyed = false;
    public float		green_range_degree = 30;

    public boolean		sensor_check = false;
    public int			sel_pin_position = 0;

    /**
     * Lines up entry for entry with pin_positions_zh: index 0 is Center and index 5 is Random.
     */
    public String		pin_positions[] = {"Center", "Front", "Back", "Left", "Right", "Random"};
    public String		pin_positions_zh[] = {"中心", "靠前", "靠后", "靠左", "靠右", "随机"};
    public float		pre_trajectory_time;
    public boolean		finish_aim_culculate = true;
    public float		green_hole_gap = 0;		// 보정하지 않은 실제 홀의 green간 간격
    public float		green_rotate_x = 0;		// Real_Golf_Mode의 Green의 상대적 x회전 각도
    public float		green_rotate_z = 0;		// Real_Golf_Mode의 Green의 상대적 z회전 각도
    public boolean		use_hole_gap = true;

    public boolean		target_hole_mode = true;
    public float		putting_over_degree = 0;

    public boolean		unlimited_distance = true;	// unlimited distance shot

    public ArrayList<Integer>	bingo = new ArrayList<Integer>();		// which bingo point success to hit.

    public Photo_Range	photo_range = new Photo_Range();
    public String		range_db = "photo_range.db";

    public Bitmap top_bitmap;       // for analysing top view position
    public int top_width, top_height;
    public float top_ratio;
    /**
     * Field initializers run in the constructor, before onCreate. Field_rect therefore receives
     * this object while the paths are still null and the screen size is still zero.
     */
    public Field_rect field_rect = new Field_rect(this);
    public Flight_Weight flight_w;
    public ArrayList<User_Hit_Data> user_hits;
    public Vector3 		photo_hole_pos;
    public ArrayList<Vector3> collision_rect;       // center, size, rotate
    public ArrayList<Vector3> bingo_center;
    public ArrayList<Vector2> bingo_area;
    public ArrayList<Float> bingo_radius;
    public ArrayList<Float> nearpin_radius;
    public ArrayList<Vector2> fov_Area;
    public ArrayList<Vector2> green_rect;
    public ArrayList<Collision> collision;
    public ArrayList<ArrayList<Vector3>> collision_range;

    public float directtion_gab;

    public String			SensorCheck;

    public String			Save_HitPos;
    public String			Par3_HitPos;
    public boolean 			par3_mode;
    public String			firmware_ver;
    public String			firmware_uid;

    public float			back_rpm_value;
    public float			aim_target;
    public boolean			changed_green_speed;
    public float			cam_angle;
    public float			dimple_value;			// -1 ~ +1 (-1 maximum low distance, +1 maximum high distance)
    public double			plus_deg;		// 계산된 degree와 실제 각도 사이의 gap

    /**
     * Registers screen on/off receivers and activity lifecycle tracking once per process, reads
     * the screen size (width, height, Density) that the screens scale their views and text by, and
     * makes the folders the debug tools save in.
     */
    @Override
    public void onCreate() {
        // The base class must run first; Android requires super.onCreate before the app does its
        // own setup.
        super.onCreate();
        // Runs before everything else in onCreate, so the screen size is in place before any
        // activity is created.
        new Util(this).getwindowSizeInfo(this, (WindowManager) getSystemService(Context.WINDOW_SERVICE));
        // Under ChipperWaforSingle in the app's storage (DebugPrint opens only folders there). Each
        // path ends with a separator: the savers append names to it.
        ChipperWaPath = new File(getExternalFilesDir(null), "ChipperWaforSingle") + File.separator;
        // Each subfolder path is built from ChipperWaPath, so it already ends with a separator and
        // file names can be appended directly.
        SensorDataPath = ChipperWaPath + "SensorData" + File.separator;
        SensorDBPath = ChipperWaPath + "SensorDB" + File.separator;
        SensorCheck = ChipperWaPath + "SensorCheck" + File.separator;
        Save_HitPos = ChipperWaPath + "Save_HitPos" + File.separator;
        // mkdirs also creates ChipperWaforSingle as a parent. Its return value is ignored, so a
        // folder that already exists is not treated as an error.
        for (String path : new String[]{SensorDataPath, SensorDBPath, SensorCheck, Save_HitPos}) new File(path).mkdirs();

        /// <Screen BroadCast>
        scrOnReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Neither screen receiver changes any state; each only logs when sm_t800 is set.
                if(sm_t800) {
                    System.out.println("Application ScreenON");
                }
            }
        };
        scrOnFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);

        scrOffReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if(sm_t800) {
                    System.out.println("Application ScreenOff");
                }
            }
        };
        scrOffFilter = new IntentFilter(Intent.ACTION_SCREEN_OFF);

        // Screen on and off broadcasts reach only receivers registered from code, not ones
        // declared in the manifest, so they are registered here, once for the whole process.
        registerReceiver(scrOnReceiver, scrOnFilter);
        registerReceiver(scrOffReceiver, scrOffFilter);

        // These callbacks fire for every activity in the process, so the flags reflect app-wide
        // activity events rather than any one screen.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
                isStart_App = true;
                if(sm_t800) {
                    System.out.println("Application onActivityCreated: isStart_Application: " + isStart_App);
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if(sm_t800) {
                    System.out.println("Application onActivityStarted");
                }
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // When one activity opens another, the old one pauses (true) before the new one
                // resumes (false). The flag is therefore briefly true during an in-app switch.
                isBackground = false;
                if(sm_t800) {
                    System.out.println("Application onActivityResumed: isBackground: " + isBackground);
                }
            }

            @Override
            public void onActivityPaused(Activity activity) {
                // Set on pause rather than on stop, so a dialog-style activity that only partly
                // covers this one also marks the app as in the background.
                isBackground = true;
                if(sm_t800) {
                    System.out.println("Application onActivityPaused: isBackground: " + isBackground);
                }
            }

            @Override
            public void onActivityStopped(Activity activity) {
                if(sm_t800) {
                    System.out.println("Application onActivityStopped");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
                if(sm_t800) {
                    System.out.println("Application onActivitySaveInstanceState");
                }
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                if(sm_t800) {
                    System.out.println("Application onActivityDestroyed");
                }
                // The flag is cleared after the log line, so the log does not show the new value.
                isStart_App = false;
            }
        });
    }

    @Override
    public void onTerminate() {
        super.onTerminate();

        // Android calls onTerminate only in emulated process environments; on a device, the
        // process dies without reaching this, and the receivers go with it.
        unregisterReceiver(scrOnReceiver);
        unregisterReceiver(scrOffReceiver);
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        // TRIM_MEMORY_UI_HIDDEN arrives when all of the app's UI has been hidden, which covers a
        // background move that the pause callback already flagged. Other trim levels leave the
        // flag as it is.
        if(level == TRIM_MEMORY_UI_HIDDEN) {
            isBackground = true;
            System.out.println("Myapp onTrimMemory: isBackground: " + isBackground);
        }
    }

}
