/*
 * Turns one shot's raw frames from two sensor rows into a HitData holding ball speed, launch angle
 * and direction, plus club speed and direction. Analysis_SensorData copies the shared raw lines,
 * resets every per-shot field, and parses the lines into the high_raw and low_raw grids. It then
 * builds start and end rectangles and picks a branch from how many vertical groups each sensor
 * shows. Each branch splits the grids into ball and club objects, and align steps trim their boxes
 * in place. The box widths, heights and centres then feed the angle, direction and timing-based
 * speed formulas. All state lives in shared instance fields, so the helpers depend on the call
 * order Analysis_SensorData uses, and each call overwrites the previous shot.
 */
package com.pelbedor.golf.library.sensor;

import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.etc.SaveDataAsyncTask;
import com.pelbedor.golf.library.common.HitData;
import com.pelbedor.golf.library.framework.Vector2;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

/**
 * Holds the result of one analysis in public fields that callers read. The -1 values mean "not yet
 * computed" and are restored by init_data.
 *
 * Analyses one shot of sensor data. The results stay in the public fields, and SaveDataAsyncTask
 * is handed this instance, so each call overwrites the previous shot's values.
 *
 * Splits the high and low sensor detections into a ball object and a club object, and records the
 * result in the public fields.
 *
 * Holds the raw low and high sensor detections and the ball and club objects found in them, and
 * aligns the ball rectangles. low_raw, high_raw and the object rectangles are changed in place.
 *
 * Compares two detection sets, high_raw and low_raw, over SENSOR_NUM columns. sensor_Verify merges
 * their groups, and Draw_Remove_LowData prints a text map of where high detects and low does not.
 */
public class Sensor_Analysis {

	/**
	 * Context from the latest Analysis_SensorData call. It is handed to SaveDataAsyncTask and to
	 * util.debug_print_Toast, so it must be set before any classification branch runs.
	 */
	private Context context ;
	/**
	 * Application object taken from context.getApplicationContext() on each call. It supplies the
	 * shared raw lines, the mode flags and the smash-factor tables, and receives smash_factor and
	 * find_club_start.
	 */
	private Myapp myapp;
	/**
	 * Recreated on every Analysis_SensorData call. All log output and the table lookups through
	 * get_linearValue go through it.
	 */
	private Util util ;
	
	/**
	 * Number of sensor columns per row. It starts at 23, and Analysis_SensorRawData resets it
	 * before parsing: 13 in putting mode, otherwise 23. Each D_LINE sizes its arrays from the
	 * value current when the line is built, while step_degree was fixed from the initial 23.
	 */
	private int SENSOR_NUM = 23;
	
	/**
	 * Ball speeds from different timing models: beam_ball_spd over the in-to-out gap,
	 * first_ball_spd at the in distance, and center_ball_spd at the centre distance. The _old
	 * copies keep the values set in Analysis_SensorData even if Enhanced_Launch_Degree later
	 * rewrites the originals.
	 */
	public float beam_ball_spd,  beam_ball_spd_old, first_ball_spd, first_ball_spd_old, center_ball_spd ;
	/**
	 * In-distance speed computed with a launch angle of 0, logged beside first_ball_spd for
	 * comparison.
	 */
	public float first_ball_spd_0 ;
	
	/**
	 * Limits grouped per object. ball_l_h is read by Detect_2_1_1_Low2_1 as the starting cap on
	 * the low ball length, before the start-space rules replace it.
	 */
	private class B_First {
		//첫번째 ball의 정상치 한계값
		private int ball_l_h = 7;  //ball의 적절한 최저높이
		private final int ball_h_h=10; //ball의 적절한 최고높이 
		private final int club_l_h=9; //club의 클럽헤드측 적절한 최저높이 
		@SuppressWarnings("unused")
		private final int club_h_h=12;//club의 클럽헤드 끝 측의 적절한 최고높이
	}
	private final B_First b_first = new B_First(); 
	
	private class C_First {
		@SuppressWarnings("unused")
		private final int ball_h_h = 14; //ball의 적절한 최고높이
		private final int club_h_h = 11;//club의 클럽헤드 끝 측의 적절한 최고높이
	}
	private final C_First c_first = new C_First(); 
	
	/**
	 * Row-by-column grids for the two sensors. init_data rebuilds them and Analysis_SensorRawData
	 * fills them. sensor_Verify, set_StartnEnd_Rect and the align steps then edit their group
	 * lists and rectangles in place, and set_BallnClub_Area writes object labels into their lines.
	 */
	public DETECTS high_raw  , low_raw  ;
	
	/**
	 * ball_seperated is set by the branches that split both sensors into groups; get_Launch_Degree
	 * reads it to choose 43.4° over 40.3° for a second ball with no low ball. left_space is set by
	 * sensor_Verify when a 1–2 column high group sits beside a wide one, and it adds 0.3° to the
	 * ball direction.
	 */
	private  boolean ball_seperated = false , left_space = false ;
	
	/**
	 * overlap_ballnclub marks a Detect_2_1_1_HighBall_2 shot where ball and club look merged in
	 * the high sensor; Set_Ball_Direction then shifts the ball centre by 1.5 columns. revised_spd
	 * records whether Enhanced_Launch_Degree replaced the ball speed.
	 */
	public  boolean overlap_ballnclub = false, revised_spd = false ;
	
	/**
	 * out_ball_spd is the speed over the out distance. interval_time is the time per row step, set
	 * from lendata and scan_time in Analysis_SensorData.
	 */
	public float out_ball_spd, interval_time ;
	public float out_speed ;
	/**
	 * Time to the first detected row, proportional to lendata; the formula is in
	 * Analysis_SensorData.
	 */
	public float detect_time;
	
	/**
	 * Set by the caller before analysis. It scales detect_time and interval_time and is written
	 * first in the saved text. A value of 102 or less ends the analysis unless sm_t800 is set and
	 * the low sensor has a group.
	 */
	public int lendata ;
	
	/**
	 * Angle whose tangent is 312/257, about 50.5°, used as the full span of directions across the
	 * columns.
	 */
	private final float direction_range = (float) Math.toDegrees(Math.atan2( 312,257 )) ;
	/**
	 * Degrees per column: about 50.5° over 22 gaps, roughly 2.3°. It is fixed at construction with
	 * 23 columns. Example: a ball centre 2 columns past the centre column gives about 4.6°.
	 */
	private final float step_degree = direction_range/(SENSOR_NUM-1) ;
	
	/**
	 * Log formatters with up to 1, 2, 3 and 4 decimals, used only for printed values.
	 */
	private final DecimalFormat fmt_1 = new DecimalFormat("0.#");
	private final DecimalFormat fmt_2 = new DecimalFormat("0.##");
	private final DecimalFormat fmt_3 = new DecimalFormat("0.###");
	private final DecimalFormat fmt_4 = new DecimalFormat("0.####");
	
	/**
	 * Whole-number and two-digit zero-padded formats. fmt_num_2 also writes the frame number into
	 * filler lines, so missing frame 7 is written as 07.
	 */
	private final DecimalFormat fmt_num = new DecimalFormat("0");
	private final DecimalFormat fmt_num_2 = new DecimalFormat("00");
	
	
	
	/**
	 * The four objects chosen from the grids: ball and club in the low sensor and in the high
	 * sensor. Any of them may stay null, for example the club in a ball-only shot. Later steps
	 * read their area boxes and edit them in place.
	 */
	private DETECTS ball_l_obj=null, club_l_obj=null, ball_h_obj=null, club_h_obj=null;
	
	public float club_spd = 0 ;
	
	/**
	 * Angles in degrees, -1 until computed. sensor_degree comes from the ball widths, smash_degree
	 * from the smash factor, and launch_degree is the blend reported in HitData.
	 */
	public float launch_degree=-1, launch_degree_before=-1, smash_degree=-1 , sensor_degree = -1 ;
	/**
	 * Positions of the ball and the club in each two-element object list; ball_id 0 means the ball
	 * rows come first. The same pair indexes both sensors' lists, and several branches and
	 * Divide_Horizontal_Index swap them.
	 */
	private int ball_id=0, club_id=0 ;
	/**
	 * Text label of which object came first, written by the branches and printed in the logs.
	 */
	public String first_object="";
	
	/**
	 * Club heights in rows for each sensor. c_dir takes the low club's centre column and is
	 * converted to c_direction in Set_Ball_Direction.
	 */
	public float c_h_length=-1, c_l_length=-1, c_dir=-1 ;
	private float c_l_dir=-1, c_h_dir=-1 ;
	/**
	 * Ball centre columns: b_l_dir from the low ball, b_h_dir from the high ball, and b_dir their
	 * blend, which Set_Ball_Direction converts to degrees. A low centre below 3, including -1 for
	 * no low ball, makes the high centre stand alone.
	 */
	public float b_dir=-1, b_l_dir=-1, b_h_dir=-1 ;
	
	/**
	 * Ball direction in degrees: the column offset from the centre column times step_degree. It is
	 * returned as HitData.ball_direction, and off the green values beyond ±20° reject the shot.
	 */
	private float b_direction = 0;
	
	/**
	 * Ball widths (hig) and heights in rows (length) for each sensor, set by Set_BallNClub_Shape.
	 * b_l_hig and b_h_hig choose the sensor angle, and a b_h_hig of -1 means no high ball, which
	 * ends the analysis.
	 */
	public float b_l_hig = -1, b_h_hig = -1, b_l_length=-1, b_h_length=-1 , b_h_length_new = -1 ;
	
	/**
	 * Club widths in columns for each sensor, taken from the club boxes.
	 */
	public float c_l_hig=-1,  c_h_hig=-1 ;
	/**
	 * Club direction in degrees from c_dir. It is also passed as the vertical angle to
	 * get_Club_Speed.
	 */
	private float c_direction = 0 ;
	
	/**
	 * Scan setting multiplied by lendata in interval_time, and written after lendata on the SPD
	 * line of the saved text.
	 */
	public int scan_time = 20;
	
	/**
	 * Middle row of the high ball box, -1 until set. The catch blocks in Detect_4_2_2 and
	 * Detect_3_2_1 reset it to -1.
	 */
	public float b_pos=-1;
	/**
	 * Top row of the high club, or of the low club when there is no high club. It serves as the
	 * club's timing row, and -1 means no club, which skips the smash factor.
	 */
	private float c_pos=-1;
	
	/**
	 * Count of raw lines up to the last one whose high token has a mark, from get_detect_end.
	 * Analysis_SensorRawData parses only that many rows into the grids.
	 */
	private int end_detect=-1 ;
	
	/**
	 * Private copy of the shared raw lines, taken before parsing. Saving and printing use this
	 * copy, so filler lines later inserted into the shared list do not appear in it.
	 */
	private ArrayList<String> RawData = new ArrayList<String>(); 
	
	/**
	 * Number of vertical groups in each grid after sensor_Verify, -1 after init_data. Their pair
	 * chooses the classification branch.
	 */
	private int high_detects_num ;
	private int low_detects_num ;
	
	/**
	 * Labels from get_First_Position: Left, Right, Center or Club Only. Detect_3_1_2 may overwrite
	 * low_pos with Ball Only.
	 */
	public String low_pos = "";
	public String high_pos = "";
	
	@SuppressWarnings("unused")
	private String hit_area ;
	
	/**
	 * Name of the branch that classified the shot. The overlap check in Analysis_SensorData reads
	 * it.
	 */
	public String analysis_classify = "" ;
	
	/**
	 * Edge-by-edge differences, high minus low: for the whole areas, the two ball boxes and the
	 * two club boxes. Total_Diff is built in sensor_Verify and read by get_First_Position,
	 * Ball_Has_Check and the overlap check.
	 */
	private Rect Total_Diff, Ball_Diff, Club_Diff ;
	
	/**
	 * Rows where SeamlessorMin_Check found a split into two objects, -1 when none.
	 */
	private int high_divide_index = -1, low_divide_index = -1 ;
	
	public double first_length = -1, beam_length_0 = -1, first_length_0 = -1 ;
	/**
	 * detet_distance is the in distance in cm from get_In_Distance_2, set inside
	 * get_In_Ball_Speed; detet_distance_org keeps the value before any revision.
	 */
	public float detet_distance = 0, detet_distance_org = 0 ;
	/**
	 * beam_length is out_distance minus detet_distance, set in get_Beam_Ball_Speed;
	 * beam_length_org keeps the first value.
	 */
	public double beam_length = -1, beam_length_org = -1 ;
	/**
	 * out_distance is the table out distance; out_distance_2 is the distance first_ball_spd covers
	 * up to the ball's last row, set in get_Out_Ball_Speed.
	 */
	public float out_distance = 0, out_distance_2 = 0 ;
	
	/**
	 * Frame numbers missing between the first two runs of consecutive frame numbers;
	 * Analysis_SensorRawData fills them with empty lines. An empty list means no frames were
	 * missing.
	 */
	private ArrayList<Integer> v_spaces_high = new ArrayList<Integer>();
	/**
	 * Row numbers between the first and second low vertical groups, empty when the low sensor has
	 * one group.
	 */
	private ArrayList<Integer> v_spaces_low  = new ArrayList<Integer>();
	
	
	/**init_data - 변수 초기화
	 * 
	 */
	private void init_data(){
		try{
			
			if( low_raw  != null )  low_raw = null ;
			if( high_raw != null )  high_raw= null ;
			
			// Fresh grids are needed because parsing only appends rows and the align steps edit
			// rectangles in place; reusing the old grids would mix two shots.
			high_raw = new DETECTS();
			low_raw = new DETECTS();
			
			ball_l_obj=null; club_l_obj=null; ball_h_obj=null; club_h_obj=null;
			// club_id starts at 1, so the ball is assumed to come first until a branch decides
			// otherwise.
			ball_id=0; club_id=1;
			
			
			b_h_hig = -1 ; b_l_hig = -1;
			
			launch_degree = -1; launch_degree_before=-1; smash_degree=-1 ; 
			sensor_degree = -1 ;
			
			b_dir =-1 ; b_h_dir=-1;b_l_dir = -1;
			b_direction = 0;
			
			b_h_length=-1; b_h_length_new = -1 ; b_l_length = -1;
			
			c_l_hig=-1;  c_h_hig=-1 ;
			c_dir=-1; c_l_dir = -1; c_h_dir = -1;
			c_direction = 0 ;
			c_h_length = -1; c_l_length =-1;
			
			b_pos=-1;
			c_pos=-1;
			
			detect_time= 0 ;
			interval_time= 0;
			
			
			// -1 marks group counts that are not yet known; Analysis_SensorRawData sets them at
			// its end.
			high_detects_num = -1;
			low_detects_num = -1;
			
			
			end_detect=-1 ;
			
			low_pos = ""; high_pos = "";
			//클럽 히트 에리어 데이타 클리어
			v_spaces_high = new ArrayList<Integer>();
			v_spaces_low  = new ArrayList<Integer>();
			
			analysis_classify = "" ;
			first_object = "";
			
			ball_seperated = false ; left_space = false ;
			
			
			Total_Diff = null ;  Ball_Diff = null ; Club_Diff = null ; 
			
			high_divide_index = -1 ;  low_divide_index= -1 ;
			// Distances start at -1 here, although their declarations start them at 0.
			detet_distance = -1 ;
			detet_distance_org = -1 ;
			beam_length = -1 ;
			beam_length_org = -1 ;
			first_length = -1 ;
			beam_length_0 = -1 ;
			first_length_0 = -1 ;
			
			overlap_ballnclub = false ;
			
			
		} catch(Exception e ){ e.printStackTrace(); }
		
	}

    /**
     * Analyses the shot in myapp.sensor_data.RawData and returns the hit values. It returns null
     * when parsing fails, the capture is too short or too long, the group counts match no branch,
     * no high ball is found, the direction exceeds ±20° off the green, or any exception occurs.
     * lendata and scan_time must already be set.
     */
    public HitData Analysis_SensorData(Context context, String download_path, String hit_area){
        try {
            this.context = context;
            HitData hitdata = new HitData();
            long analysis_start_time = System.currentTimeMillis();
            this.hit_area = hit_area;
            myapp = (Myapp) context.getApplicationContext();
            util = new Util(context);
            // With sensor_print on, echo the raw block in the same SPD, lines and Fin layout that
            // get_Analysis_Print_2 builds.
            if(myapp.sensor_print){
                String str = " ";
                System.out.println(str);
                System.out.println("Analysis_SensorData =================================");
                System.out.println("hit_area: "+hit_area);
                System.out.println("SPD:" + lendata + " " + scan_time);
                for (int i = 0; i < myapp.sensor_data.RawData.size(); i++) {
                    System.out.println(myapp.sensor_data.RawData.get(i));
                }
                System.out.println("Fin");
            }

            // Work on a copy of the shared raw sensor data
            RawData = new ArrayList<>();
            // The copy is taken before Analysis_SensorRawData may insert filler lines into the
            // shared list, so saved output keeps the frames exactly as received.
            for (int i = 0; i < myapp.sensor_data.RawData.size(); i++){
                RawData.add(myapp.sensor_data.RawData.get(i));
            }

	    // Reset every per-shot result before parsing. Without this, values from the previous shot
	    // would survive into a shot whose branch skips some steps.
	    init_data();

		// Parse both sensors into grids, group rows and columns, and merge stray groups; false
		// means the data could not be used.
		if(Analysis_SensorRawData() == false){
            util.Debug_print("Analysis_SensorRawData Error");
            return null;
		}

		// Both times scale with lendata. Example with lendata 100 and scan_time 20: detect_time is
		// 0.031544×100 = 3.15, and interval_time is 0.015772 + (2000/94)×0.007886 ≈ 0.184. The
		// test version instead uses 1.5772 plus 0.015772 per step above 50, which is half the
		// slope.
		detect_time = (0.031544f) * lendata;
		if(myapp.test_version == true){
			detect_time = 1.5771999f + (lendata - 50) * 0.015772f;
		}
        // scan_time * lendata is an integer product, which is then divided by 94f as a float.
        interval_time = (0.015772f) + (scan_time * lendata/94f) * (0.007886f);

		util.Debug_print(" ");
		util.Debug_print("detect_time: "+fmt_1.format(detect_time)+"ms interval_time: "+fmt_1.format(interval_time)+"ms");
		util.Debug_print(" ");

		if(download_path != null){
			util.Debug_print(download_path);
		}

		// A lendata of 102 or less is kept only when sm_t800 is set and the low sensor has at
		// least one group.
		if(lendata <= 102){
            util.Debug_print("lendata <= 102");
            if(low_detects_num == 0){
                util.Debug_print("low_detects_num == 0");
                return null;
            }
            if(myapp.sm_t800 == false){
                return null;
            }
        }

		// With no missing frames, more than 25 high rows always rejects the shot, and fewer than 5
		// rejects it outside the test version.
		if ((v_spaces_high.size() == 0 && high_raw.v_detect.size()>25)) {
            util.Debug_print("v_spaces.size(): "+v_spaces_high.size()+" high_raw.v_detect.size(): 25 < "+high_raw.v_detect.size());
			return null;
		}

		if ((v_spaces_high.size() == 0 && high_raw.v_detect.size() < 5)) {
            util.Debug_print("v_spaces.size(): "+v_spaces_high.size()+" high_raw.v_detect.size(): 5 > "+high_raw.v_detect.size());
            if(myapp.test_version == false){
                return null;
            }
		}

        util.Debug_print("first detect: " + lendata + " " + fmt_2.format(detect_time) + "ms " + fmt_3.format(interval_time) + "ms");

        // Log the row count of each low group, for example ( 6, 4 ).
        String str = "( ";
        for(int j=0;j<low_raw.v_detects.size();j++){
            str += low_raw.v_detects.get(j).size();
            if(j<low_raw.v_detects.size()-1){
                str += ", ";
            }
        }
        util.Debug_print("low: " + low_detects_num + " max: " + low_raw.max + " " + low_raw.v_detect.size() + " " + str + " ) " + low_raw.h_detects.size());

        str = "( ";
        for(int j=0;j<high_raw.v_detects.size();j++){
            str += high_raw.v_detects.get(j).size();
            if(j<high_raw.v_detects.size()-1){
                str += ", ";
            }
        }
        util.Debug_print("high: " + high_detects_num + " max: " + high_raw.max + " " + high_raw.v_detect.size() + " " + str + " ) " + high_raw.h_detects.size());

        // The start and end rectangles must exist before get_First_Position compares them and
        // before the branches align boxes against them.
        set_StartnEnd_Rect();
        util.Debug_print("get_First_Position -------------");
        // high_pos also reads Total_Diff, which sensor_Verify has already built.
        high_pos = get_First_Position(high_raw, "High");
        low_pos = get_First_Position(low_raw, "Low");
        util.Debug_print("low_pos: " + low_pos + " high_pos: " + high_pos );

        util.Debug_print(" ");
        // Default order is ball first; the branches swap the ids when the club rows come first.
        ball_id = 0;
        club_id = 1;

    // Object classification

        first_object = "Ball first";

        if(high_detects_num>1){
            util.Debug_print("high_detects_num: "+high_detects_num+" w: "+high_raw.area.width()+" h: "+high_raw.area.height()+" max: "+high_raw.max+" maxes: "+high_raw.maxes.toString());
            for(int i=0; i<high_raw.v_detects.size(); i++){
                util.Debug_print(i+" h: "+high_raw.v_detects.get(i).size());
            }
        }else{
            util.Debug_print("high_detects_num: "+high_detects_num+" w: "+high_raw.area.width()+" h: "+high_raw.area.height()+" max: "+high_raw.max+" maxes: "+high_raw.maxes.toString());
        }

        if(v_spaces_high.size()>0){
            util.Debug_print("v_spaces_high: "+v_spaces_high.size());
        }
        util.Debug_print(" ");
        if(low_detects_num>1){
            util.Debug_print("low_detects_num: "+low_detects_num+" w: "+low_raw.area.width()+" h: "+low_raw.area.height()+" max: "+low_raw.max+" maxes: "+low_raw.maxes.toString());
            for(int i=0; i<low_raw.v_detects.size(); i++){
                util.Debug_print(i+" h: "+low_raw.v_detects.get(i).size());
            }
        }else{
            util.Debug_print("low_detects_num: "+low_detects_num+" w: "+low_raw.area.width()+" h: "+low_raw.area.height()+" max: "+low_raw.max+" maxes: "+low_raw.maxes.toString());
        }
        if(v_spaces_low.size()>0){
            util.Debug_print("v_spaces_low: "+v_spaces_low.size());
        }
        util.Debug_print(" ");

        util.Debug_print("high_pos: "+high_pos+" c_diff: "+high_raw.center_diff+" l_diff: "+high_raw.left_diff+" r_diff: "+high_raw.right_diff);
        util.Debug_print("low_pos: "+low_pos+" c_diff: "+low_raw.center_diff+" l_diff: "+low_raw.left_diff+" r_diff: "+low_raw.right_diff);

        util.Debug_print("low_start_space: "+low_raw.start_space+" middle_space: "+v_spaces_low.size()+" end_space: "+low_raw.end_space);
        util.Debug_print(" ");

        // Main Classification Start
        if(low_detects_num == 2 && high_detects_num == 2){
            if(myapp.sm_t800 && myapp.test_shot == false) {
                new SaveDataAsyncTask(context, this, myapp.save_db_folder[0]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            Detect_4_2_2();
        }else if (low_detects_num == 2 && high_detects_num == 1) {
            if(myapp.sm_t800 && myapp.test_shot == false) {
                new SaveDataAsyncTask(context, this, myapp.save_db_folder[1]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            Detect_3_2_1();
        }else if (low_detects_num == 1 && high_detects_num == 2) {
            if(myapp.sm_t800 && myapp.test_shot == false) {
                new SaveDataAsyncTask(context, this, myapp.save_db_folder[2]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            Detect_3_1_2();
        }else if (low_detects_num == 1 && high_detects_num == 1) {
            if(Detect_2_1_1() == false) {
                util.Debug_print("!Detect_2_1_1()");
                return null;
            }
        }else if (low_detects_num == 0 && high_detects_num == 1) {
            analysis_classify = "Detect_2_0_1";
            util.Debug_print(analysis_classify+" -----------------------------");
            if(myapp.sm_t800 && myapp.test_shot == false) {
                new SaveDataAsyncTask(context, this, myapp.save_db_folder[7]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
            ArrayList<DETECTS> pick_up_detects = new ArrayList<>();
            pick_up_detects.add(high_raw);

            set_Objects_Data(pick_up_detects, "High");

            int bid = 0;
            ball_id = bid;
            ball_h_obj = pick_up_detects.get(ball_id);
        }else {
            util.Debug_print("Not Yet Analysis");
            util.Debug_print("low_detects_num: " + low_detects_num + " high_detects_num: " + high_detects_num);
            return null;
        }
        // Main-Classification End

        util.Debug_print("overlap check -----------------");
        if(analysis_classify.equals("Detect_2_1_1_HighBall_2") == true && ball_h_obj != null){
            util.Debug_print("analysis_classify.equals(\"Detect_2_1_1_HighBall_2\")");
            // Short high data (under 12 rows) without a low ball. The shape tests below also read
            // club_h_obj and club_l_obj.
            if(high_raw.v_detect.size() < 12 && ball_l_obj == null){
                util.Debug_print("high_raw.v_detect.size() < 12 && ball_l_obj == null");
                // Total_Diff.right of 3 or more means the high area ends at least 3 columns past
                // the low area's right edge.
                if(3 <= Total_Diff.right){
                    util.Debug_print("Total_Diff.right >= 3");
                    if(0 !=low_raw.end_rect.height() && 0 !=low_raw.start_rect.height()){
                        util.Debug_print("low_raw.end_rect.height() != 0 && low_raw.start_rect.height() != 0");
                        if(low_pos.equals("Right") == false){
                            util.Debug_print("overlap_ballnclub: "+overlap_ballnclub);
                            overlap_ballnclub = true;
                        }
                        if(high_raw.area.width()>12){
                            util.Debug_print("high_raw.area.width() > 12");
                            overlap_ballnclub = true;
                        }
                    }

                    if(ball_h_obj.area.left == club_h_obj.area.left && club_h_obj.area.top<3){
                        util.Debug_print("ball_h_obj.area.left == club_h_obj.area.left && club_h_obj.area.top < 3");
                        overlap_ballnclub = true;
                        util.Debug_print("overlap_ballnclub: "+overlap_ballnclub);
                    }

                    if(high_raw.area.width()>=13 && high_pos.equals("Center")){
                        util.Debug_print("high_raw.area.width() >= 13 && high_pos.equals(\"Center\")");
                        overlap_ballnclub = true;
                        util.Debug_print("overlap_ballnclub: "+overlap_ballnclub);
                    }
                }
                util.Debug_print(" ");

                // Both low edge rectangles are non-empty, so low data exists at the start and at
                // the end of the shot.
                if(0 !=low_raw.end_rect.height() && 0 !=low_raw.start_rect.height()){
                    if(club_l_obj.area.top<3){
                        util.Debug_print("low_raw.end_rect.height() != 0 && low_raw.start_rect.height() != 0");
                        util.Debug_print("club_l_obj.area.top < 3");
                        overlap_ballnclub = true;
                        util.Debug_print("overlap_ballnclub: "+overlap_ballnclub);
                    }
                    if(ball_h_obj.area.height() == club_h_obj.area.height()){
                        util.Debug_print("low_raw.end_rect.height() != 0 && low_raw.start_rect.height() != 0");
                        util.Debug_print("ball_h_obj.area.height() == club_h_obj.area.height()");
                        overlap_ballnclub = true;
                        util.Debug_print("overlap_ballnclub: "+overlap_ballnclub);
                    }
                    if(high_raw.max <10){
                        util.Debug_print("low_raw.end_rect.height() != 0 && low_raw.start_rect.height() != 0");
                        util.Debug_print("high_raw.max < 10");
                        overlap_ballnclub = true;
                        util.Debug_print("overlap_ballnclub: "+overlap_ballnclub);
                    }
                }

                if(high_raw.v_detect.size() <=10 && high_raw.max <10){
                    util.Debug_print("high_raw.v_detect.size() <= 10 && high_raw.max < 10");
                    overlap_ballnclub = true;
                    util.Debug_print("overlap_ballnclub: "+overlap_ballnclub);
                }
            }else if(low_raw.h_detects.size()>=2 && high_raw.h_detects.size()==1 && high_raw.max > 13 && club_l_obj.area.top<4){
                util.Debug_print("low_raw.h_detects.size() >= 2 && high_raw.h_detects.size() == 1 && high_raw.max > 13; "+high_raw.max+" && club_l_obj.area.top < 4: "+club_l_obj.area.top);
                overlap_ballnclub = true;
                util.Debug_print("overlap_ballnclub: "+overlap_ballnclub);
            }
        }

        if(overlap_ballnclub == false){
            util.Debug_print("overlap_ballnclub: "+overlap_ballnclub);
        }
        util.Debug_print(" ");
        // Paint the object labels and turn the chosen boxes into the widths, heights and centre
        // columns used below.
        Set_BallNClub_Shape();

        // Log line: low detection total, low ball and club heights, high total, high ball and club
        // heights, ball middle row, and both ball widths.
        int b_l_size = 0, b_h_size = 0;
        b_l_size = 0;
        for(int i = 0; i < low_raw.v_detects.size(); i++){
            b_l_size += low_raw.v_detects.get(i).size();
        }
        str = b_l_size+" ";
        str += fmt_num.format(b_l_length)+" ";
        str += fmt_num.format(c_l_length)+" ";
        b_h_size = 0;
        for(int i = 0; i < high_raw.v_detects.size(); i++){
            b_h_size += high_raw.v_detects.get(i).size();
        }
        str += b_h_size+" ";
        str += fmt_num.format(b_h_length)+" ";
        str += fmt_num.format(c_h_length)+" ";
        str += b_pos+" ";
        str += fmt_num.format(b_l_hig)+" ";
        str += fmt_num.format(b_h_hig)+" ";
        util.Debug_print(str);
        util.Debug_print("b_l_hig: "+b_l_hig+" b_h_hig: "+b_h_hig+" c_pos: "+c_pos);

        // Nothing usable: no ball width in either sensor and no club row.
        if(b_l_hig == -1 && b_h_hig == -1 && c_pos ==-1){
            util.Debug_print("No Ball Club Only!!!");
            return null;
        }
        // Without a high ball there is nothing to time, so the shot is labelled Club Only and null
        // is returned in both builds.
        if(b_h_hig ==-1){
            util.Debug_print("No Ball");
            analysis_classify = "Club Only";
            if (myapp.test_version == false) {
                return null;
            }
            return null;
        }
        // The direction comes first because set_Launch_Degree reads b_direction to decide how far
        // sensor_degree may replace smash_degree.
        Set_Ball_Direction();

        // Angle from the ball widths; putting mode forces it to 0.
        sensor_degree = get_Launch_Degree(b_l_hig, b_h_hig);
        if(myapp.chipperwa_putting == true){
            sensor_degree = 0;
        }
        util.Debug_print("sensor_degree: "+fmt_1.format(sensor_degree)+"°");

        // Smash factor and launch degree
        if(c_pos != -1){
            float ball_t = 0, club_t = 0;
            if(ball_h_obj != null && club_h_obj != null) {
                ball_t = detect_time + interval_time * (ball_h_obj.area.top);
                club_t = detect_time + interval_time * (club_h_obj.area.top);

                myapp.smash_factor = club_t/ball_t;

                util.Debug_print(" ");
                util.Debug_print("smash_factor ------------------");
                util.Debug_print("ball: "+ball_t+"ms club: "+club_t+"ms");
                util.Debug_print("smash_factor: "+myapp.smash_factor);
                smash_degree = get_Launch_degree_use_smash_factor();
                util.Debug_print("smash_degree: " + smash_degree+"°");
            }else{
                club_spd = 0;
                myapp.smash_factor = -1f;
            }

            // Blend smash_degree and sensor_degree into launch_degree.
            set_Launch_Degree();
        }else{
            // No club at all: the launch angle is the sensor angle alone.
            club_spd = 0;
            c_direction = 0;
            myapp.smash_factor = -1f;
            launch_degree = sensor_degree;
        }

        // On the green the launch angle is 0, which later makes center_ball_spd the reported
        // speed.
        if(hit_area.equals("Green")){
            launch_degree = 0;
        }
        
        if (ball_h_obj == null && ball_l_obj == null) {
            util.Debug_print("ball_h_obj == null && ball_l_obj == null");
            return null;
        }

        // Club speed uses the centre distance at a fixed 6° and c_direction as the vertical angle,
        // timed at c_pos.
        if (club_l_obj != null) {
            club_spd = get_Club_Speed(6,  c_direction);
        }else{
            club_spd = 0;
            c_direction = 0;
        }

        util.Debug_print("club_spd: "+fmt_1.format(club_spd)+"m/s "+fmt_1.format(c_direction)+"°");


        // In speed at 0°, kept only for comparison in the log.
        first_ball_spd_0 = get_In_Ball_Speed(0, b_direction);
        util.Debug_print("first_ball_spd_0: "+fmt_2.format(first_ball_spd_0)+"m/s");

        // get_In_Ball_Speed also stores detet_distance, which get_Beam_Ball_Speed subtracts from
        // out_distance, so this call must come before the beam speed; detet_distance_org keeps the
        // value.
        first_ball_spd_old = first_ball_spd = get_In_Ball_Speed(launch_degree, b_direction);
        detet_distance_org = detet_distance;
        util.Debug_print("first_ball_spd: "+fmt_2.format(first_ball_spd)+"m/s");

        // get_Out_Ball_Speed reads first_ball_spd, so it must follow the line above; it also sets
        // out_speed and out_distance.
        out_ball_spd = get_Out_Ball_Speed(launch_degree, b_direction);
        util.Debug_print("out_ball_spd: "+fmt_2.format(out_ball_spd)+"m/s out_speed: "+fmt_2.format(out_speed)+"m/s");

        center_ball_spd = get_Center_Ball_Speed(launch_degree, b_direction);
        util.Debug_print("center_ball_spd: "+fmt_1.format(center_ball_spd)+"m/s");

        // out_distance for the final launch angle, read by get_Beam_Ball_Speed next.
        out_distance = get_Out_Distance_2(launch_degree);

        beam_ball_spd_old = beam_ball_spd = get_Beam_Ball_Speed(launch_degree, b_direction);
        util.Debug_print("beam_ball_spd: "+fmt_1.format(beam_ball_spd)+"m/s");


        if (ball_l_obj != null || ball_h_obj != null) {
            util.Debug_print(" ");
            util.Debug_print("Speed ---------------------");
            util.Debug_print("first_ball_spd: "+fmt_1.format(first_ball_spd)+"m/s");
            util.Debug_print("center_ball_spd: "+fmt_1.format(center_ball_spd)+"m/s diff: "+fmt_2.format(center_ball_spd-first_ball_spd));
            util.Debug_print("out_ball_spd: "+fmt_1.format(out_ball_spd)+"m/s diff: "+fmt_2.format(out_ball_spd-first_ball_spd));
            util.Debug_print("beam_ball_spd: "+fmt_1.format(beam_ball_spd)+"m/s diff: "+fmt_2.format(beam_ball_spd-first_ball_spd));
            if(club_spd !=0){
                util.Debug_print("club_spd: "+ fmt_1.format(club_spd)+"m/s");
            }

            hitdata.ball_launch = launch_degree;

            // An angle of exactly 0 reports center_ball_spd; any other angle reports
            // first_ball_spd.
            if (launch_degree == 0) {
                hitdata.ball_speed = center_ball_spd;
            }else{
                hitdata.ball_speed = first_ball_spd;
                revised_spd = false;
            }

            hitdata.ball_direction = b_direction;
            // Off the green, a direction beyond ±20° rejects the shot after passing the value to
            // util.debug_print_Toast.
            if(b_direction>20 || b_direction<-20){
                if(hit_area.equals("Green") == false) {
                    util.Debug_print(" ");
                    util.Debug_print("b_direction: " + b_direction);
                    util.Debug_print("b_direction > 20 || b_direction < -20");

                    util.debug_print_Toast(context, "b_direction > 20 || b_direction < -20 " + fmt_1.format(b_direction)+"°", 1);

                    return null;
                }
            }
        }
        // Club values are reported only when a low club exists, even if c_pos came from a high
        // club.
        if (club_l_obj != null) {
            hitdata.club_speed = club_spd;
            hitdata.club_direction = c_direction;
        } else {
            hitdata.club_speed = 0;
            hitdata.club_direction = 0;
        }
        util.Debug_print(" ");
        long analysis_end_time = System.currentTimeMillis();
        util.Debug_print("Sensor Analysis Time: "+ (analysis_end_time - analysis_start_time)/ 1000.0F +"sec");

        util.Debug_print(" ");
        util.Debug_print("HitData ----------------------");
        util.Debug_print("hitdata.ball_speed: "+fmt_1.format(hitdata.ball_speed)+"m/s");
        util.Debug_print("hitdata.ball_launch: "+fmt_1.format(hitdata.ball_launch)+"°");
        util.Debug_print("hitdata.ball_direction: "+fmt_1.format(hitdata.ball_direction)+"°");
        util.Debug_print("hitdata.club_speed: "+fmt_1.format(hitdata.club_speed)+"m/s");
        util.Debug_print("hitdata.club_direction: "+fmt_1.format(hitdata.club_direction)+"°");
        util.Debug_print(" ");
        return hitdata;

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }

    }

    /**
     * Re-derives the launch angle and speeds when the in speed and the beam speed differ by more
     * than 0.1. It stretches either the in time or the beam time by the relative gap, turns their
     * ratio into an angle with get_new_LaunchDegree, recomputes both speeds from the table
     * distances at that angle, and writes speed and angle into hitData. It sets revised_spd.
     */
    private void Enhanced_Launch_Degree(HitData hitData) {
        try {
            int sensor_array_number;
            float in_time;
            float degree;
            double offset;
            float spd_diff, beam_diff;

            spd_diff = first_ball_spd - beam_ball_spd;

            util.Debug_print(" ");
            util.Debug_print("Recalculate Speed and Launch --------- smash_factor " + fmt_4.format(myapp.smash_factor));
            util.Debug_print("ball_h_obj.area.height(): " + ball_h_obj.area.height());
            util.Debug_print("first_ball_spd: " + fmt_2.format(first_ball_spd) + "m/s");
            util.Debug_print("beam_ball_spd: " + fmt_2.format(beam_ball_spd) + "m/s");
            util.Debug_print("launch_degree: " + fmt_2.format(launch_degree) + "\u00b0");
            util.Debug_print("spd_diff: " + spd_diff);

            if (Math.abs(spd_diff) > 0.1) {
                this.revised_spd = true;
                util.Debug_print(" ");
                util.Debug_print("Math.abs(spd_diff) > 0.1: " + spd_diff);

                util.Debug_print("smash_degree: " + fmt_2.format(smash_degree) + " sensor_degree: " + fmt_2.format(sensor_degree));

                // The beam spans the ball's high rows minus one row step.
                sensor_array_number = ball_h_obj.area.height() - 1;

                // A slower in speed with a single high group is left unrevised.
                if (spd_diff < 0 && high_detects_num == 1) {
                    this.revised_spd = false; //* no revision for a slower beam speed with a single high detect
                    return;
                }

                // Faster in speed: lengthen the in time by the relative gap. Example: detect_time
                // 3.0, first 30, beam 27: spd_diff 3, so in_time = 3.0 + 3.0×3/30 = 3.3.
                if (spd_diff > 0) {
                    in_time = detect_time + (detect_time * spd_diff) / first_ball_spd;
                    beam_diff = this.interval_time * sensor_array_number;
                } else {
                    in_time = detect_time;
                    beam_diff = (this.interval_time * sensor_array_number) - (this.interval_time * sensor_array_number * spd_diff) / beam_ball_spd;
                }

                // Ratio of beam time to in time; get_new_LaunchDegree maps it to degrees.
                offset = beam_diff / in_time;

                degree = get_new_LaunchDegree((float) offset);
                util.Debug_print("time_ratio: " + fmt_3.format(offset) + " degree: " + fmt_2.format(degree));

                this.detet_distance = get_In_Distance_2(degree);
                // New in speed: the in distance at the new angle, stretched by the ball
                // direction's cosine, over the revised in time.
                first_ball_spd = (float) (this.detet_distance / Math.cos(Math.toRadians(b_direction))) / (in_time * 0.1f);
                util.Debug_print("first_ball_spd: " + fmt_2.format(first_ball_spd) + "m/s");

                this.out_distance = get_Out_Distance_2(degree);
                // Beam length at the new angle, then the beam speed over the beam time.
                this.beam_length = this.out_distance - this.detet_distance;

                this.beam_ball_spd = (float) (this.beam_length / Math.cos(Math.toRadians(b_direction))) / (beam_diff * 0.1f);
                util.Debug_print("beam_ball_spd: " + fmt_2.format(beam_ball_spd) + "m/s");

                //! ball_speed / launch result change
                hitData.ball_speed = this.first_ball_spd;
                hitData.ball_launch = degree;
                util.Debug_print(" ");
                util.Debug_print("ball_spd: " + fmt_2.format(hitData.ball_speed) + "m/s");
                util.Debug_print("ball_launch: " + fmt_2.format(hitData.ball_launch) + "\u00b0");
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    //! Calculate Time Ratio Value to -> Get New Launch Degree ##########################################################
    private float get_new_LaunchDegree(float time_ratio) {
        try {
            // Ratio table paired with 0° to 50° in steps of 5°; both tables go to
            // util.get_linearValue with the ratio.
            double x_value[] = {0.237037037, 0.260341556, 0.284824903, 0.310578842, 0.337704918, 0.366315789, 0.396536797, 0.428507795, 0.462385321, 0.498345154, 0.536585366};
            double y_value[] = {0., 5., 10., 15., 20., 25., 30., 35., 40., 45., 50.};
            float spd = (float) util.get_linearValue(time_ratio, x_value, y_value);
            return spd;
        } catch (Exception e) {
            e.printStackTrace();
        }

        // On any exception the current launch_degree is returned unchanged.
        return launch_degree; //! Return existing values
    }


    /**
     * Combines the low and high ball centre columns into b_dir and converts it to b_direction in
     * degrees. It then applies the overlap shift and the small-angle nudges, and derives
     * c_direction from the low club centre. Set_BallNClub_Shape must have filled b_l_dir, b_h_dir
     * and c_dir.
     */
    private void Set_Ball_Direction() {
        try {
            float h_diff;
            float high_top_mid = -1;
            float high_bottom_mid = -1;
            float low_top_mid = -1;
            float low_bottom_mid = -1;

            int start, end;
            // The centre column is 11 of 23, or 6 of 13 in putting mode; a ball centred there
            // gives 0°.
            int center = 11;

            util.Debug_print(" ");
            util.Debug_print("Set_Ball_Direction ------------------");

            if (myapp.chipperwa_putting) center = 6;

            util.Debug_print("direction_range: " + fmt_1.format(direction_range) + "\u00b0 step_degree: " + fmt_1.format(step_degree) + "\u00b0");

            // A low centre below column 3, including -1 for no low ball, is ignored, and the high
            // centre decides.
            if (b_l_dir < 3) { //! ball_h_obj only
                b_dir = b_h_dir;
            } else {
                // On the green, the midpoints of the first and last rows of each ball box also
                // join the average.
                if (hit_area.equals("Green")) {
                    int min = ball_h_obj.area.top;
                    int max = ball_h_obj.area.bottom - 1;

                    // v_start and v_end are indexed by grid row, so the box rows index high_raw
                    // directly.
                    start = (int) high_raw.v_start.get(min);
                    end = (int) high_raw.v_end.get(min);
                    int high_start = (int) high_raw.v_start.get(max);
                    int high_end = (int) high_raw.v_end.get(max);

                    util.Debug_print("high start: " + start + " " + end + " end: " + high_start + " " + high_end);

                    // Row midpoint is (start + end − 1)/2 because end is exclusive. Example:
                    // columns 9 to 13 give start 9 and end 14, so the midpoint is 11.
                    if (start != -1) high_top_mid = (start + end - 1) / 2.0f;
                    if (high_start != -1) high_bottom_mid = (high_start + high_end - 1) / 2.0f;

                    min = ball_l_obj.area.top;
                    max = ball_l_obj.area.bottom - 1;
                    start = (int) low_raw.v_start.get(min);
                    end = (int) low_raw.v_end.get(min);
                    int low_start = (int) low_raw.v_start.get(max);
                    int low_end = (int) low_raw.v_end.get(max);

                    util.Debug_print("low start: " + start + " " + end + " end: " + low_start + " " + low_end);

                    if (start != -1) low_top_mid = (start + end - 1) / 2.0f;
                    if (low_start != -1) low_bottom_mid = (low_start + low_end - 1) / 2.0f;

                    util.Debug_print("h_dir: " + b_h_dir + " " + high_top_mid + " " + high_bottom_mid);
                    util.Debug_print("l_dir: " + b_l_dir + " " + low_top_mid + " " + low_bottom_mid);

                    b_dir = (b_h_dir + b_l_dir) / 2.0f;

                    float high_mid = -1;
                    float low_mid = -1;

                    if (high_top_mid != -1 && high_bottom_mid != -1)
                        high_mid = (high_top_mid + high_bottom_mid) / 2.0f;

                    if (low_top_mid != -1 && low_bottom_mid != -1) {
                        // A low bottom row centred exactly on the centre column is used alone
                        // instead of being averaged with the top row.
                        if (low_bottom_mid == center) low_mid = low_bottom_mid;
                        else
                            low_mid = (low_top_mid + low_bottom_mid) / 2.0f;
                    }

                    if (high_mid != -1 && low_mid != -1) {
                        // Both midpoints on the centre column pin b_dir to the centre; otherwise
                        // the two centres and two midpoints are averaged.
                        if (high_mid == center && low_mid == center) {
                            b_dir = center;
                        } else {
                            b_dir = (b_h_dir + b_l_dir + high_mid + low_mid) / 4.0f;
                        }
                        util.Debug_print("b_dir: " + b_dir);
                    }
                } else {
                    // Off the green, the low centre is pulled to within one column of the high
                    // centre before averaging. Example: high 12 and low 9.5 give low 11, so b_dir
                    // is 11.5.
                    h_diff = b_h_dir - b_l_dir;
                    if(h_diff > 1.0f) b_l_dir = b_h_dir - 1;
                    if(h_diff < -1.0f) b_l_dir = b_h_dir + 1;

                    b_dir = (b_h_dir + b_l_dir) / 2.0f;
                }
            }

            // Without a high club, the low club's top row becomes the club timing row.
            if (club_l_obj != null && c_pos == -1) c_pos = club_l_obj.area.top;

            util.Debug_print("b_l_dir: " + b_l_dir + " b_h_dir: " + b_h_dir + " " + overlap_ballnclub);

            // The overlap shift adds 1.5 columns; at about 2.3° per column that is roughly 3.4°.
            if (overlap_ballnclub) {
                util.Debug_print("before: " + (b_dir - center) * step_degree);
                float before = b_dir;
                b_dir += 1.5f;
                util.Debug_print("overlap_ballnclub: " + b_dir);
                util.debug_print_Toast(context, "overlap_ballnclub: " + before + " -> " + b_dir, Toast.LENGTH_LONG);
            }

            // Example: b_dir 13 with centre 11 gives 2 × 2.3 ≈ 4.6°.
            b_direction = (b_dir - center) * step_degree;
            util.Debug_print("b_direction: " + fmt_1.format(b_direction) + "\u00b0");

            if (!hit_area.equals("Green")) {
                // Off the green, a ball exactly on the centre column with a low ball is nudged
                // 0.3° with the sign of b_h_dir − b_l_dir.
                if (b_dir == center && b_l_dir != -1) {
                    util.Debug_print("b_dir == 11 && b_l_dir != -1");
                    if (b_h_dir > b_l_dir) {
                        util.Debug_print("b_h_dir > b_l_dir");
                        b_direction += 0.3f;
                    }
                    if (b_h_dir < b_l_dir) {
                        util.Debug_print("b_h_dir < b_l_dir");
                        b_direction -= 0.3f;
                    }

                    util.Debug_print("b_direction: " + fmt_1.format(b_direction) + "\u00b0");
                }

                // No low ball and a left_space flag from sensor_Verify add 0.3°.
                if (b_l_dir == -1 && left_space) {
                    util.Debug_print("b_l_dir == -1 && left_space: " + left_space);
                    b_direction += 0.3f;

                    util.Debug_print("b_direction: " + fmt_1.format(b_direction) + "\u00b0");
                }
            }

            if( ! myapp.sm_t800 ){ //! Forced improvement code, skipped on T800 devices
                // A direction within ±0.3° is replaced by a random value in [−0.25, 0.25).
                if ((b_direction >= -0.3 && b_direction <= 0.3)) {
                    util.Debug_print("b_direction >= -0.3 && b_direction <= 0.3");
                    b_direction = new Random().nextFloat() * 0.5f - 0.25f;
                    util.Debug_print("b_direction: " + fmt_1.format(b_direction) + "\u00b0");
                }
            }

            if (club_l_obj != null) {
                // Club direction from the low club centre; positive values are then reduced by
                // 2.8°. Example: c_dir 13 gives 4.6°, then 1.8°.
                c_direction = (c_dir - center) * step_degree;
                util.Debug_print("c_direction: " + fmt_1.format(c_direction) + "\u00b0");

                if (c_direction > 0) {
                    util.Debug_print("c_direction > 0");
                    c_direction -= 2.8f;

                    util.Debug_print("c_direction: " + fmt_1.format(c_direction) + "\u00b0");
                }
            } else {
                c_direction = 0;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses launch_degree from smash_degree and sensor_degree. A bunker uses smash_degree as is.
     * Elsewhere a wider ball direction lets sensor_degree replace smash_degree within a wider
     * margin; then sensor angles of 10° or less are used alone, and higher ones are averaged with
     * smash_degree.
     */
    private void set_Launch_Degree() {
        try {
            float deg_diff;

            util.Debug_print(" ");
            util.Debug_print("set_Launch_Degree -----------------");

            // Without a high ball there is nothing to time, so 0 is used.
            if (ball_h_obj == null) { //! if ball object doesn't detect by sensor
                launch_degree = 0f;
                return;
            }

            if (hit_area.equals("Bunker")) launch_degree = smash_degree;
            else {
                // Margins by direction: at 10.5° or more, sensor_degree replaces smash_degree when
                // above smash minus 7.5; from 7.5°, minus 5; from 5°, minus 2.5. Example:
                // direction 8°, smash 30, sensor 26: 26 > 25, so smash becomes 26.
                if (b_direction >= 10.5) {
                    if (sensor_degree > smash_degree - (7.5f)) smash_degree = sensor_degree;
                } else if (b_direction >= 7.5) {
                    if (sensor_degree > smash_degree - (5.0f)) smash_degree = sensor_degree;
                } else if (b_direction >= 5) {
                    if (sensor_degree > smash_degree - (2.5f)) smash_degree = sensor_degree;
                }

                deg_diff = smash_degree - sensor_degree;

                util.Debug_print("smash_degree: " + fmt_1.format(smash_degree) + "\u00b0 " + fmt_1.format(sensor_degree) + "\u00b0");
                util.Debug_print("deg_diff: " + fmt_1.format(deg_diff) + "\u00b0");

                // Example: sensor 24.7 and smash 30 give (30 + 24.7)/2 = 27.35.
                if (sensor_degree <= 10) launch_degree = sensor_degree;
                else launch_degree = (smash_degree + sensor_degree) / 2.0f;

                util.Debug_print("launch_degree: " + fmt_1.format(launch_degree) + "\u00b0");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Paints the chosen objects into the grid lines. It then reads each object's box into the
     * centre column, width and height fields used by the direction, angle and speed steps, and for
     * two balls stores the high-minus-low box difference.
     */
    private void Set_BallNClub_Shape() { //! set ball/club shape
        try {
            // With view_club_up the club labels are painted last and win where boxes overlap;
            // otherwise the ball's labels win.
            if (myapp.view_club_up)
                set_BallnClub_Area();
            else
                set_ClubnBall_Area();

            if (ball_l_obj != null) { //! near ball
                // Centre column from the exclusive right edge. Example: left 8 and right 14 give
                // (8 + 13)/2 = 10.5.
                b_l_dir = (ball_l_obj.area.left + (ball_l_obj.area.right - 1)) / 2.0f;

                // Low ball width is the box width or the fullest row count: the larger on the
                // green, the smaller elsewhere.
                if (hit_area.equals("Green"))
                    b_l_hig = Math.max(ball_l_obj.area.width(), ball_l_obj.max);
                else b_l_hig = Math.min(ball_l_obj.area.width(), ball_l_obj.max);

                b_l_length = ball_l_obj.area.height();
                util.Debug_print("ball_l_obj: " + ball_l_obj.area.toString() + " " + b_l_hig + " " + b_l_length + " " + b_l_dir + " " + b_l_length);
            }

            if (club_l_obj != null) { //! near club
                c_l_dir = (club_l_obj.area.left + (club_l_obj.area.right - 1)) / 2.0f;
                c_dir = c_l_dir;
                c_l_hig = club_l_obj.area.width();
                c_l_length = club_l_obj.area.height();

                if (club_l_obj != null)
                    util.Debug_print("club_l_obj: " + club_l_obj.area.toString() + " " + c_l_hig + " " + c_l_length + " " + c_l_dir);
            }

            if (ball_h_obj != null) {
                // A first ball seen only in the high sensor, with low data starting in the first 3
                // rows and narrower than 10 columns, is widened to 10 columns from its left edge.
                if (ball_id == 0 && ball_l_obj == null && low_raw.start_space < 4 && ball_h_obj.area.width() < 10) {
                    util.Debug_print("ball_l_obj == null && low_raw.start_space < 4 && ball_h_obj.area.width(): 10 > " + ball_h_obj.area.width());
                    util.Debug_print("ball_h_obj.area.right: " + ball_h_obj.area.right);
                    ball_h_obj.area.right = ball_h_obj.area.left + 10;
                    util.Debug_print("ball_h_obj.area.right: " + ball_h_obj.area.right);
                }

                b_h_dir = (ball_h_obj.area.left + (ball_h_obj.area.right - 1)) / 2.0f;
                // b_pos is the middle row of the high ball box.
                b_pos = (ball_h_obj.area.top + (ball_h_obj.area.bottom - 1)) / 2.0f;

                // A first ball takes the larger of box width and fullest row count; a second ball
                // takes the smaller.
                if (ball_id == 0)
                    b_h_hig = Math.max(ball_h_obj.area.width(), ball_h_obj.max);
                else
                    b_h_hig = Math.min(ball_h_obj.area.width(), ball_h_obj.max);

                b_h_length = ball_h_obj.area.height();

                if (ball_h_obj != null)
                    util.Debug_print("ball_h_obj: " + ball_h_obj.area.toString() + " " + b_h_hig + " " + b_h_length + " " + b_h_dir + " " + b_pos);
            }

            if (club_h_obj != null) {
                c_h_dir = (club_h_obj.area.left + (club_h_obj.area.right - 1)) / 2.0f;
                // c_pos is the high club's top row, used as the club timing row.
                c_pos = club_h_obj.area.top;
                c_h_hig = club_h_obj.area.width();
                c_h_length = club_h_obj.area.height();

                if (club_h_obj != null)
                    util.Debug_print("club_h_obj: " + club_h_obj.area.toString() + " " + c_h_hig + " " + c_h_length + " " + c_h_dir + " " + c_pos);
            }

            if (ball_l_obj != null && ball_h_obj != null) {
                Ball_Diff = new Rect();
                Ball_Diff.left = ball_h_obj.area.left - ball_l_obj.area.left;
                Ball_Diff.top = ball_h_obj.area.top - ball_l_obj.area.top;
                Ball_Diff.right = ball_h_obj.area.right - ball_l_obj.area.right;
                Ball_Diff.bottom = ball_h_obj.area.bottom - ball_l_obj.area.bottom;

                util.Debug_print("Ball_Diff: " + Ball_Diff.toString() + " w: " + Ball_Diff.width() + " h: " + Ball_Diff.height());
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Detect_4_2_2() { //* Detect Ball and Club by Shape
        try {
            ArrayList<DETECTS> low_objects;
            ArrayList<DETECTS> high_objects;

            // Two groups in both sensors: each sensor is split by its own vertical groups, and one
            // ball and club index pair is applied to both lists.
            this.ball_seperated = true;
            this.analysis_classify = "Detect_4_2_2";
            util.Debug_print(analysis_classify + " -------------------------");

            low_objects = Divide_Vertical(low_raw, "Low");
            high_objects = Divide_Vertical(high_raw, "High");


            util.Debug_print("Check Ball first --------------------");

            // Club first when the second high group holds over 3.5 times the detections of the
            // second low group and the first low group has more than 4 in a row. Example: second
            // low sum 30 and second high sum 120: 30×3.5 = 105 < 120.
            if(low_objects.get(1).sum * 3.5 < high_objects.get(1).sum && low_objects.get(0).max > 4 ){
                util.Debug_print("low_objects.get(1).sum: " + low_objects.get(1).sum);
                util.Debug_print("high_objects.get(1).sum: " + high_objects.get(1).sum);
                util.Debug_print("ratio: " + fmt_2.format(high_objects.get(1).sum / low_objects.get(1).sum));
                util.Debug_print("low_objects.get(1).sum * 3.5 < high_objects.get(1).sum && low_objects.get(0).max > 4");
                club_id = 0;
                ball_id = 1;

                this.first_object = "Club First";
                util.Debug_print("first_object: " + first_object);
            }

            // For a club-first result with 6 or more missing high frames, or a first high row with
            // at most 2 detections, the sum ratio is checked again.
            if( club_id == 0 && ( v_spaces_high.size() >= 6 || high_raw.v_nums.get(0) <= 2 ) ){ //BL: part of the ball cut
                util.Debug_print("v_spaces_high.size() >= 6 " + v_spaces_high.size() + " high_raw.v_nums.get(0) <= 2: " + high_raw.v_nums.get(0));

                if( low_objects.get(1).sum * 3.5 >= high_objects.get(1).sum ) {
                    util.Debug_print("low_objects.get(1).sum * 3.5 >= high_objects.get(1).sum");
                    ball_id = 0; club_id = 1;

                    this.first_object = "Ball First";
                    util.Debug_print("first_object: " + first_object);
                }
            }

            this.club_l_obj = low_objects.get(club_id);
            Print_Object_Shape("Low", "club_l_obj", this.club_l_obj);

            this.club_h_obj = high_objects.get(club_id);
            Print_Object_Shape("High", "club_h_obj", this.club_h_obj);

            this.ball_l_obj = low_objects.get(ball_id);
            Print_Object_Shape("Low", "ball_l_obj", this.ball_l_obj);

            this.ball_h_obj = high_objects.get(ball_id);
            Print_Object_Shape("High", "ball_h_obj", this.ball_h_obj);

            // One high column group: refit the high ball's edges by frequency. If its right edge
            // equals the low ball's, the right edge is shifted by the low-minus-high left offset,
            // and the box is recomputed from high_raw.
            if (high_raw.h_detects.size() == 1) {
                Frequency_Check();

                if (ball_h_obj.area.right == ball_l_obj.area.right)
                    ball_h_obj.area.right += ball_l_obj.area.left - ball_h_obj.area.left;

                Reset_Objects_Data(ball_h_obj, "High", high_raw);
                Print_Object_Shape("High", "ball_h_obj", this.ball_h_obj);
            }

        } catch (Exception e) {
            // On failure b_pos goes back to -1 so no half-set row centre remains.
            this.b_pos = -1;
            e.printStackTrace();
        }
    }
    /**
     * Two low groups and one high group. The low groups give the ball and club order. The single
     * high group is split at a column gap, a divide row, or row ranges taken from the low objects,
     * and then the high club and ball boxes are trimmed against the start and end rectangles.
     */
    private void Detect_3_2_1() {
        try {
            ball_seperated = false;
            analysis_classify = "Detect_3_2_1";
            util.Debug_print(analysis_classify + " ----------------------------");

            util.Debug_print("high_pos: " + high_pos);
            ArrayList<DETECTS> low_objects = Divide_Vertical(low_raw, "Low");
            util.Debug_print("low_objects.get(0).max: " + low_objects.get(0).max
                    + " low_objects.get(1).max: " + low_objects.get(1).max);
            // Club first when the first low group has over 5 in a row, the second under 6, low
            // data starts within 3 rows, and the high start rectangle is narrower than the end
            // one; or when the second low group has at most 4 and low_pos is not Center.
            if (low_objects.get(0).max > 5 && low_objects.get(1).max < 6
                    && low_raw.start_space < 3
                    && high_raw.start_rect.width() < high_raw.end_rect.width()) {
                util.Debug_print("low_objects.get(1).max < 6 && low_raw.start_space < 3\n" +
                        "&& high_raw.start_rect.width() < high_raw.end_rect.width()");
                ball_id = 1;
                club_id = 0;
                first_object = "Club First";
            } else if (low_objects.get(1).max <= 4 && !low_pos.equals("Center")) {
                util.Debug_print("low_objects.get(1).max <= 4 && low_pos.equals(\"Center\")");
                ball_id = 1;
                club_id = 0;
                first_object = "Club First";
            }
            util.Debug_print(first_object);

            if (ball_id == 0) {
                ball_l_obj = low_objects.get(ball_id);
                Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
                club_l_obj = low_objects.get(club_id);
                Print_Object_Shape("Low", "club_l_obj", club_l_obj);
            } else {
                club_l_obj = low_objects.get(club_id);
                Print_Object_Shape("Low", "club_l_obj", club_l_obj);
                ball_l_obj = low_objects.get(ball_id);
                Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
            }
            ArrayList<DETECTS> minus3;
            minus3 = new ArrayList<>();
            // Two high column groups: split between one past the first group's last column and the
            // second group's first column. Example: groups 2..8 and 12..20 give a left part before
            // 9 and a right part from 12. The Ball ordering lists the left part first.
            if (high_raw.h_detects.size() == 2) {
                // split the high sensor at the gap between its two horizontal groups
                int spaces_end = high_raw.h_detects.get(0).get(high_raw.h_detects.get(0).size()-1) + 1;
                int spaces_start = high_raw.h_detects.get(1).get(0);

                util.Debug_print("Divide_Horizontal_Index: to: "
                        + spaces_end + " from: "
                        + spaces_start);
                ArrayList<DETECTS> objects = Divide_Horizontal_Index(high_raw, spaces_end, spaces_start, "High", "Ball");
                ball_h_obj = objects != null ? objects.get(ball_id) : null;
                club_h_obj = objects != null ? objects.get(club_id) : null;
                // With the club second, the high end rectangle's right edge is pulled in to the
                // club's.
                if (club_id == 1) {
                    high_raw.end_rect.right = club_h_obj.area.right;
                }
            } else {
                // One high column group: look for a divide row first.
                high_divide_index = SeamlessorMin_Check(high_raw, "High");
                if (ball_id == 0) {
                    if (high_divide_index != -1) {
                        minus3 = Divide_Vertical_Index(high_raw, "High", high_divide_index);
                    } else {
                        // Ball rows run to the low ball's bottom plus its top. Off the right, that
                        // row moves to the first row at or after it with no detection between the
                        // end rectangle's and the start rectangle's right edges.
                        int ball_end = ball_l_obj.area.bottom + ball_l_obj.area.top;
                        if (high_pos.equals("Right")) {
                            // first row with nothing detected between the end and start rects
                            int end = -1;
                            for (int i = ball_end; i < high_raw.end_rect.top; i++) {
                                int n = 0;
                                for (int j = high_raw.end_rect.right + 1; j < high_raw.start_rect.right; j++) {
                                    if (high_raw.detect.get(i).sensor[j] == 1) {
                                        n++;
                                    }
                                }
                                if (n == 0) {
                                    end = i;
                                    break;
                                }
                            }
                            if (end != -1){
                                ball_end = end;
                            }
                        }
                        // Club rows start one row above the low club's top, so the two row ranges
                        // may overlap.
                        int club_end = club_l_obj.area.top - 1;
                        util.Debug_print("ball_length: " + ball_end + " club_length: " + club_end);
                        DETECTS ball = new DETECTS();
                        for (int i = 0; i <= ball_end; i++) {
                            if (i < high_raw.detect.size()) {
                                if (i < high_raw.detect.size()) {
                                    ball.detect.add(high_raw.detect.get(i));
                                    ball.v_nums.add(high_raw.v_nums.get(i));
                                    ball.v_start.add(high_raw.v_start.get(i));
                                    ball.v_end.add(high_raw.v_end.get(i));
                                }
                            }
                        }
                        minus3.add(ball);

                        DETECTS club = new DETECTS();
                        for (int i = club_end; i < high_raw.detect.size(); i++) {
                            if (i < high_raw.detect.size()) {
                                if (i < high_raw.detect.size()) {
                                    club.detect.add(high_raw.detect.get(i));
                                    club.v_nums.add(high_raw.v_nums.get(i));
                                    club.v_start.add(high_raw.v_start.get(i));
                                    club.v_end.add(high_raw.v_end.get(i));
                                }
                            }
                        }
                        minus3.add(club);
                        set_Objects_Data(minus3, "High");
                    }

                    club_h_obj = minus3 != null ? minus3.get(club_id) : null;
                    Print_Object_Shape("High", "club_h_obj", club_h_obj);
                    // Club_High_Align trims the club box before the ball box is fitted beside it.
                    Club_High_Align();

                    util.Debug_print("High Ball Align ------ Detect_3_2_1");
                    ball_h_obj = minus3 != null ? minus3.get(ball_id) : null;
                    Print_Object_Shape("High", "ball_h_obj", ball_h_obj);

                    // Right position: clamp the ball's left edge to the start rectangle. Then,
                    // scanning upward, cut the bottom at one past the last row with detections
                    // between the end and start rectangles' right edges; the scan needs at least 4
                    // columns.
                    if (high_pos.equals("Right")) {
                        ball_h_obj.area.left = Math.max(ball_h_obj.area.left, high_raw.start_rect.left);
                        // scan upward for the last row still detected between the end and start rects
                        int bottom = -1;
                        for (int i = ball_h_obj.area.bottom - 1; i > ball_h_obj.area.top; i--) {
                            int n = 0;
                            int[] detect = high_raw.detect.get(i).sensor;
                            int start = high_raw.end_rect.right + 1;
                            int finish = high_raw.start_rect.right;
                            if (finish - start >= 4) {
                                n = getdetectnum(detect, start, finish, i);
                            }
                            if (n != 0) {
                                bottom = i + 1;
                                break;
                            }
                        }
                        util.Debug_print("bottom: " + bottom);
                        if (bottom != -1) {
                            ball_h_obj.area.bottom = bottom;
                            util.Debug_print("ball_h_obj.area.bottom Align");
                        }
                    }

                    // A box wider than its fullest row is refitted by frequency.
                    if (ball_h_obj.area.width() != ball_h_obj.max) {
                        util.Debug_print("ball_h_obj.area.width() != ball_h_obj.max");
                        Frequency_Check();
                    }
                    // A ball taller than its fullest row (over 6) is cut so its height equals its
                    // width, unless the start rectangle sits 3 or more columns left or right of
                    // the end one.
                    if (ball_h_obj.area.height() > ball_h_obj.max && ball_h_obj.max > 6) {
                        util.Debug_print("ball_h_obj.area.height() > ball_h_obj.max: "
                                + " h: " + ball_h_obj.area.height() + " max: " + ball_h_obj.max);
                        if (high_raw.left_diff <= -3.0f) {
                            util.Debug_print("high_raw.left_diff: -3 >= " + high_raw.left_diff);
                        } else if (high_raw.right_diff >= 3.0f) {
                            util.Debug_print("high_raw.right_diff: 3 <= " + high_raw.right_diff);
                        } else {
                            util.Debug_print("else : " + high_raw.left_diff + " " + high_raw.right_diff);
                            ball_h_obj.area.bottom = ball_h_obj.area.top + ball_h_obj.area.width();
                        }
                    }

                    Reset_Objects_Data(ball_h_obj, "High", high_raw);
                    Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
                }
                else {
                    // Club first: list element 0 holds the first rows and is the club, though the
                    // local is named ball. It takes rows up to one past the low club's bottom. The
                    // second part starts one row above the low ball, or at the low club's bottom
                    // when the low gap has 3 or more rows.
                    if (high_divide_index != -1){
                        minus3 = Divide_Vertical_Index(high_raw, "High", high_divide_index);
                    }
                    else {
                        int ball_end = club_l_obj.area.bottom + 1;
                        int club_end = ball_l_obj.area.top - 1;
                        if (low_raw.v_spaces.get(1).size() >= 3) {
                            club_end = club_l_obj.area.bottom;
                        }
                        DETECTS ball = new DETECTS();
                        for (int i = 0; i < ball_end; i++) {
                            if (i < high_raw.detect.size()) {
                                ball.detect.add(high_raw.detect.get(i));
                                ball.v_nums.add(high_raw.v_nums.get(i));
                                ball.v_start.add(high_raw.v_start.get(i));
                                ball.v_end.add(high_raw.v_end.get(i));
                            }
                        }
                        minus3.add(ball);

                        DETECTS club = new DETECTS();
                        for (int i = club_end; i < high_raw.detect.size(); i++) {
                            if (i < high_raw.detect.size()) {
                                club.detect.add(high_raw.detect.get(i));
                                club.v_nums.add(high_raw.v_nums.get(i));
                                club.v_start.add(high_raw.v_start.get(i));
                                club.v_end.add(high_raw.v_end.get(i));
                            }
                        }
                        minus3.add(club);
                    }
                    set_Objects_Data(minus3, "High");
                    club_h_obj = minus3 != null ? minus3.get(club_id) : null;
                    Print_Object_Shape("High", "club_h_obj", club_h_obj);
                    Club_High_Align();
                    ball_h_obj = minus3 != null ? minus3.get(ball_id) : null;
                    Print_Object_Shape("High", "ball_h_obj", ball_h_obj);

                    if (high_pos.equals("Right")) {
                        util.Debug_print("high_pos.equals(\"Right\")");
                        ball_h_obj.area.left = Math.max(ball_h_obj.area.left, high_raw.start_rect.left);
                    }
                    else if (high_pos.equals("Left")) {
                        util.Debug_print("high_pos.equals(\"Left\")");
                        ball_h_obj.area.left = Math.max(ball_h_obj.area.left, high_raw.end_rect.left);
                    }

                    // When the club box reaches the ball's top, the ball's top becomes the first
                    // row with detections from 2 columns right of the low club to the ball's right
                    // edge, if more than 2 columns lie between. Otherwise the height is kept at
                    // most the width, but below the club's top.
                    if (club_h_obj.area.bottom >= ball_h_obj.area.top) {
                        util.Debug_print("club_h_obj.area.bottom >= ball_h_obj.area.top: " + club_h_obj.area.bottom + " >= " + ball_h_obj.area.top);
                        int start = club_l_obj.area.right + 2;
                        int end = ball_h_obj.area.right;
                        util.Debug_print("start: " + start + " end: " + end);
                        if (end - start > 2) {
                            // first row with a detection right of the club
                            int top = -1;
                            for (int i = high_raw.area.top; i < ball_h_obj.area.bottom; i++) {
                                int n = getdetectnum(high_raw.detect.get(i).sensor, start, end, i);
                                if (n != 0) {
                                    top = i;
                                    break;
                                }
                            }
                            util.Debug_print("top: " + top);
                            if (top != -1) {
                                ball_h_obj.area.top = top;
                            }
                        } else {
                            if (ball_h_obj.area.height() < ball_h_obj.area.width()) {
                                ball_h_obj.area.top = Math.max(ball_h_obj.area.bottom - ball_h_obj.area.width(), club_h_obj.area.top + 1);
                            }
                        }

                        // Ball left edge from the end rectangle, or further left if the row two
                        // below the club starts further left.
                        ball_h_obj.area.left = high_raw.end_rect.left;
                        if (club_h_obj.area.bottom + 2 < high_raw.v_start.size()){
                            ball_h_obj.area.left = Math.min(ball_h_obj.area.left, high_raw.v_start.get(club_h_obj.area.bottom + 2));
                        }

                        Frequency_Check();
                    }
                    else{
                        // No overlap: the ball starts where the club box ends.
                        ball_h_obj.area.top = club_h_obj.area.bottom;
                    }
                    Reset_Objects_Data(ball_h_obj, "High", high_raw);
                    Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
                }
            }
        }
        catch (Exception e){
            b_pos = -1;
            e.printStackTrace();
        }
    }

    /**
     * Refits the high ball's left and right edges to the column values seen most often among its
     * inner rows, two rows in from each end. An edge further out replaces the first entry when it
     * occurs at least twice. It reads high_raw.v_start and v_end by grid row.
     */
    private void Frequency_Check(){
        try {
            util.Debug_print(" ");
            util.Debug_print("Frequency_Check");
            util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString()
                    + " height: " + ball_h_obj.area.height() + " width: " + ball_h_obj.area.width()
                    + " max: " + ball_h_obj.max);

            // A ball with at most 2 detections per row is left unchanged.
            if (ball_h_obj.max <= 2)
                return;

            ArrayList<Integer> left_frequency = new ArrayList<>();
            ArrayList<Integer> right_frequency = new ArrayList<>();

            int start = ball_h_obj.area.top + 2;
            // Rows from top + 2 up to bottom − 2, capped at the object's line count.
            int end = Math.min(ball_h_obj.area.bottom - 2, ball_h_obj.detect.size());

            Rect r = new Rect(ball_h_obj.area.left, start, ball_h_obj.area.right, start + end);
            for (int i = start; i < end; i++) {
                print_sensor_line("High", r, ball_h_obj.detect.get(i).sensor, i);
                left_frequency.add(high_raw.v_start.get(i));
                right_frequency.add(high_raw.v_end.get(i));
            }

            util.Debug_print("left_frequency: " + left_frequency.toString());
            Map<Integer, Integer> map = get_frequency(left_frequency);
            util.Debug_print(map.toString());
            ArrayList<Integer> key = new ArrayList<>();
            ArrayList<Integer> value = new ArrayList<>();
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                key.add(entry.getKey());
                value.add(entry.getValue());
            }

            if (key.size() > 0){
                // The first entry of the map returned by get_frequency is the starting edge.
                int left = key.get(0);

                // Any other left value further left that occurs at least twice replaces it; the
                // last such entry in map order wins. Example: counts {9:5, 7:2, 8:1} in that
                // order: 7 is further left and seen twice, so left becomes 7.
                if (value.size() >= 2){
                    ArrayList<Integer> check_key = new ArrayList<>();
                    for (int i = 1; i < value.size(); i++){
                        if (key.get(0) > key.get(i)){
                            check_key.add(i);
                        }
                    }
                    util.Debug_print("left check_key: " + check_key.toString());
                    for (int i = 0; i < check_key.size(); i++){
                        if (value.get(check_key.get(i)) >= 2){
                            left = key.get(check_key.get(i));
                        }
                    }
                }
                util.Debug_print("ball_h_obj.area.left: " + ball_h_obj.area.left + " " + left);
                // The left edge only moves inward, never past its current value.
                ball_h_obj.area.left = Math.max(ball_h_obj.area.left, left);
            }

            util.Debug_print("right_frequency: " + right_frequency.toString());
            map = get_frequency(right_frequency);
            util.Debug_print(map.toString());
            key = new ArrayList<>();
            value = new ArrayList<>();
            for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
                key.add(entry.getKey());
                value.add(entry.getValue());
            }
            if (key.size() > 0) {
                int right = key.get(0);

                // Mirror of the left rule, but the result is assigned outright, so the right edge
                // may move in either direction.
                if (value.size() >= 2) {
                    ArrayList<Integer> check_key = new ArrayList<>();
                    for (int i = 1; i < value.size(); i++) {
                        if (key.get(0) < key.get(i)) {
                            check_key.add(i);
                        }
                    }
                    util.Debug_print("right check_key: " + check_key.toString());
                    for (int i = 0; i < check_key.size(); i++) {
                        if (value.get(check_key.get(i)) >= 2) {
                            right = key.get(check_key.get(i));
                        }
                    }
                }
                util.Debug_print("ball_h_obj.area.right: " + ball_h_obj.area.right + " " + right);
                if (ball_h_obj.area.right != right) {
                    ball_h_obj.area.right = right;
                }
            }

            util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString()
                    + " height: " + ball_h_obj.area.height() + " width: " + ball_h_obj.area.width()
                    + " max: " + ball_h_obj.max);
            util.Debug_print(" ");
        }
        catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Counts each distinct value in myArray and returns the counts after MapUtil.sortByValue. On
     * an exception the unsorted counts are returned.
     */
    private Map<Integer, Integer> get_frequency(ArrayList<Integer> myArray){
        Map<Integer, Integer> map = new HashMap<>();
        try {
            Set<Integer> dupes = new HashSet<Integer>(myArray);
            for (Integer i : dupes)
                map.put(i, Collections.frequency(myArray, i));

            return MapUtil.sortByValue(map);
        }
        catch (Exception e){
            e.printStackTrace();
        }
        return map;
    }

    /**
     * Trims the high club box against the low club, the start and end rectangles, and the rows
     * that really hold detections. It then shrinks the matching high edge rectangle to the club's
     * right edge and stores the high-minus-low club difference. Both club objects must be set, and
     * the rules chosen depend on club_id, low_detects_num and high_pos.
     */
    private void Club_High_Align() {
        try {
            util.Debug_print("Club High Align ----------");

            // Single low group off centre. On the right, the club's left edge moves to at most one
            // column left of the low club's. Otherwise, for a second club, it moves to at least
            // that, and its top becomes the first row with detections between the start and end
            // rectangles' right edges.
            if(low_detects_num == 1 && !high_pos.equals("Center")){
                util.Debug_print("low_detects_num == 1 && !high_pos.equals(Center)");
                util.Debug_print("club_h_obj.area.left Align");
                util.Debug_print(" ");
                if (high_pos.equals("Right")) {
                    util.Debug_print("high_pos.equals(\"Right\")");
                    if (club_l_obj.area.left != club_h_obj.area.left) {
                        util.Debug_print("club_l_obj.area.left != club_h_obj.area.left");
                        club_h_obj.area.left = Math.min(club_l_obj.area.left - 1, club_h_obj.area.left);
                        if(club_id == 1 && high_detects_num == 1){
                            util.Debug_print("club_id == 1 && high_detects_num == 1");
                            util.Debug_print("high_raw.end_rect.left: " + high_raw.end_rect.left + " -> " + club_h_obj.area.left);
                            high_raw.end_rect.left = club_h_obj.area.left;
                        }
                    } else {
                        util.Debug_print("club_l_obj.area.left == club_h_obj.area.left");
                        util.Debug_print("club_l_obj.area.left: " + club_l_obj.area.left);
                        util.Debug_print("club_h_obj.area.left: " + club_h_obj.area.left);
                        util.Debug_print(" ");
                    }
                } else {
                    if (club_id == 1) {
                        util.Debug_print("club_l_obj.area.left- 1: " + (club_l_obj.area.left - 1) + " club_h_obj.area.left: " + club_h_obj.area.left);
                        club_h_obj.area.left = Math.max(club_l_obj.area.left - 1, club_h_obj.area.left);
                        util.Debug_print("club_h_obj.area.left: " + club_h_obj.area.left);
                        util.Debug_print(" ");

                        int start = high_raw.start_rect.right;
                        int end = high_raw.end_rect.right;
                        int d = end - start;
                        if (d > 2) {
                            util.Debug_print("start: " + start + " end: " + end + " diff ( 2 < ): " + d);
                            // first row with a detection between start and end
                            int d_top = -1;
                            for (int j = club_h_obj.area.top; j < club_h_obj.area.bottom; j++) {
                                int leng = getdetectnum(high_raw.detect.get(j).sensor, start, end, j);
                                if (leng != 0) {
                                    d_top = j;
                                    break;
                                }
                            }
                            util.Debug_print("top: " + d_top);
                            if (d_top != -1) {
                                util.Debug_print("club_h_obj.area.top: " + club_h_obj.area.top + " top: " + d_top);
                                club_h_obj.area.top = d_top;
                                util.Debug_print("ball_h_obj.area.top Align");
                            }
                        }
                    }
                }
            }else{
                // Otherwise, a second club wider than its fullest row plus one starts at the end
                // rectangle's left edge.
                if(club_h_obj.area.width()>club_h_obj.max+1 && club_id ==1){
                    util.Debug_print("low_detects_num != 1 && !high_pos.equals(\"Center\")");
                    util.Debug_print("club_h_obj.area.width() > club_h_obj.max + 1 && club_id == 1");
                    util.Debug_print("club_h_obj.area.left: " + club_h_obj.area.left + " high_raw.end_rect.left: " + high_raw.end_rect.left);
                    club_h_obj.area.left = high_raw.end_rect.left;
                    util.Debug_print("club_h_obj.area.left:  " + club_h_obj.area.left );
                    util.Debug_print(" ");
                }
            }


            // Right-edge limit for one high column group not on the left: a first club stops at
            // the start rectangle's right edge; a second club stops at the smaller of the end
            // rectangle's right edge and two past the low club's.
            if (high_raw.h_detects.size() >= 2) {
                util.Debug_print("high_raw.h_detects.size(): 2 <= " + high_raw.h_detects.size());
                if (high_pos.equals("Right")) {

                } else {

                }
            } else {
                util.Debug_print("high_raw.h_detects.size(): 1 = " + high_raw.h_detects.size());
                if (high_pos.equals("Left")) {
                    util.Debug_print("high_pos.equals(Left) Not Align");
                    util.Debug_print(" ");
                } else {
                    util.Debug_print("!high_pos.equals(Left)");
                    if(club_id == 0){
                        util.Debug_print("club_id == 0");
                        club_h_obj.area.right = Math.min(high_raw.start_rect.right, club_h_obj.area.right);
                        util.Debug_print("club_h_obj.area.right: " + club_h_obj.area.right);
                        util.Debug_print("club_h_obj.area.right Align");
                        util.Debug_print(" ");
                    }else{
                        util.Debug_print("club_id == 1");
                        club_h_obj.area.right = Math.min(high_raw.end_rect.right, club_l_obj.area.right + 2);
                        util.Debug_print("club_h_obj.area.right: " + club_h_obj.area.right);
                        util.Debug_print("club_h_obj.area.right Align");
                        util.Debug_print(" ");
                    }
                }
            }

            // Bottom: a first club ends at most 2 rows below the low club's bottom, exactly there
            // when low data ends with 4 or more empty rows. A second club gets that cap only when
            // the low club starts in the first 3 rows.
            if(club_id == 0){
                util.Debug_print("club_id == 0");
                club_h_obj.area.bottom = Math.min(club_l_obj.area.bottom + 2, club_h_obj.area.bottom);
                if(low_raw.end_space >= 4){
                    club_h_obj.area.bottom = club_l_obj.area.bottom + 2;
                    util.Debug_print("club_h_obj.area.bottom Align");
                }
            }else{
                if(club_l_obj.area.top < 3){
                    util.Debug_print("club_l_obj.area.top < 3: " + club_l_obj.area.top);
                    util.Debug_print("before club_h_obj.area.bottom: " + club_h_obj.area.bottom);
                    club_h_obj.area.bottom = Math.min(club_l_obj.area.bottom + 2, club_h_obj.area.bottom);
                    util.Debug_print("club_h_obj.area.bottom Align: " + club_h_obj.area.bottom);
                }
            }


            // A second club with no missing frames and no divide row: its top rises to the first
            // row with detections left of the start rectangle, when that row is above the low
            // club's top minus one.
            if (v_spaces_high.size() == 0 && club_id == 1 && high_divide_index == -1) {
                int start = club_h_obj.area.left;
                int end = high_raw.start_rect.left;
                int d = end - start;
                if (d > 0) {
                    util.Debug_print("Club_High_Align v_spaces_high.size() == 0 && club_id == 1 && high_divide_index == -1");
                    util.Debug_print("start: " + start + " end: " + end);
                    int d_top = -1;
                    for (int j = club_h_obj.area.top; j < club_h_obj.area.bottom; j++) {
                        int leng = getdetectnum(high_raw.detect.get(j).sensor, start, end, j);
                        if (leng != 0) {
                            d_top = j;
                            break;
                        }
                    }
                    util.Debug_print("d_top: " + d_top + " " + (club_l_obj.area.top - 1));
                    if (d_top != -1) {
                        if (d_top < club_l_obj.area.top - 1) {
                            util.Debug_print("d_top < club_l_obj.area.top - 1");
                            club_h_obj.area.top = d_top;
                            util.Debug_print("club_h_obj.area.top Align");
                        }
                        util.Debug_print(" ");
                    }
                }
            }


            // First club: the bottom becomes one past the last row with detections inside the box,
            // scanning upward.
            if (club_id == 0) {
                util.Debug_print("club_id == 0");
                // last row with a detection, scanning upward from the bottom
                int d_bottom = -1;
                for (int j = club_h_obj.area.bottom - 1; j > club_h_obj.area.top - 1; j--) {
                    int leng = getdetectnum(high_raw.detect.get(j).sensor, club_h_obj.area.left, club_h_obj.area.right, j);
                    if (leng != 0) {
                        d_bottom = j + 1;
                        break;
                    }
                }
                util.Debug_print("d_bottom: " + d_bottom);
                if (d_bottom != -1) {
                    club_h_obj.area.bottom = d_bottom;
                    util.Debug_print("club_h_obj.area.bottom Align");
                    util.Debug_print(" ");
                }

            } else {
                util.Debug_print("club_id == 1");
                // Second club: the top is kept no higher than one row above the low club. The
                // right edge is then set by the frequency rule over rows three in from each end,
                // when there are at least 3 such rows.
                if (club_h_obj.area.top < club_l_obj.area.top - 1) {
                    util.Debug_print("club_h_obj.area.top < club_l_obj.area.top - 1");
                    util.Debug_print("club_h_obj.area.top: " + club_h_obj.area.top + " club_l_obj.area.top: " + club_l_obj.area.top);
                    club_h_obj.area.top = club_l_obj.area.top - 1;
                    util.Debug_print("club_h_obj.area.top Align: " + club_h_obj.area.top);
                    util.Debug_print(" ");
                }

                ArrayList<Integer> right_frequency = new ArrayList<>();
                int from = club_h_obj.area.top + 3;
                int to = club_h_obj.area.bottom - 3;
                util.Debug_print("frequency: from: " + from + " to: " + to + " diff: " + (to - from));
                if(to - from < 3){
                    util.Debug_print("to - from < 3: " + (to - from));
                }else{
                    util.Debug_print("to - from >= 3: " + (to - from));
                    Rect s_rect = new Rect(club_h_obj.area.left, from, club_h_obj.area.right, from + to + 1);
                    for (int k = from; k < to; k++) {
                        print_sensor_line("High", s_rect, high_raw.detect.get(k).sensor, k);
                        right_frequency.add(Math.min(high_raw.v_end.get(k), club_h_obj.area.right));
                    }
                    util.Debug_print("right_frequency: " + right_frequency.toString());
                    Map<Integer, Integer> frequency = get_frequency(right_frequency);
                    util.Debug_print(frequency.toString());
                    ArrayList<Integer> keys = new ArrayList<>();
                    ArrayList<Integer> values = new ArrayList<>();
                    for (Map.Entry<Integer, Integer> entry : frequency.entrySet()) {
                        keys.add(entry.getKey());
                        values.add(entry.getValue());
                    }
                    // take the right-most edge that occurs at least twice further right than the first key
                    int rightend = keys.get(0);
                    if (values.size() >= 2) {
                        ArrayList<Integer> check_key = new ArrayList<>();
                        for (int k = 1; k < values.size(); k++) {
                            if (keys.get(0) < keys.get(k)) {
                                check_key.add(k);
                            }
                        }
                        util.Debug_print("right check_key: " + check_key.toString());
                        for (int k = 0; k < check_key.size(); k++) {
                            if (values.get(check_key.get(k)) >= 2) {
                                rightend = keys.get(check_key.get(k));
                            }
                        }
                    }
                    util.Debug_print("club_h_obj.area.right: " + club_h_obj.area.right + " " + rightend);
                    if (club_h_obj.area.right != rightend) {
                        club_h_obj.area.right = rightend;
                        util.Debug_print("club_h_obj.area.right Align");
                    }
                }
            }

            // Shrink the start rectangle (first club) or the end rectangle (second club) so it
            // ends where the club ends; the ball alignment reads these rectangles next.
            if(club_id == 0){
                if(high_raw.start_rect.right > club_h_obj.area.right){
                    util.Debug_print("high_raw.start_rect.right > club_h_obj.area.right");
                    high_raw.start_rect.right  =club_h_obj.area.right;
                }
            }else{
                if(high_raw.end_rect.right > club_h_obj.area.right){
                    util.Debug_print("high_raw.end_rect.right > club_h_obj.area.right");
                    high_raw.end_rect.right  =club_h_obj.area.right;
                }
            }



            Print_Object_Shape("High", "club_h_obj", club_h_obj);

            if (club_l_obj != null && club_h_obj != null) {
                Club_Diff = new Rect();
                Club_Diff.left = club_h_obj.area.left - club_l_obj.area.left;
                Club_Diff.top = club_h_obj.area.top - club_l_obj.area.top;
                Club_Diff.right = club_h_obj.area.right - club_l_obj.area.right;
                Club_Diff.bottom = club_h_obj.area.bottom - club_l_obj.area.bottom;
                util.Debug_print("Club_Diff: " + Club_Diff.toString() +
                        " w: " + Club_Diff.width() +
                        " h: " + Club_Diff.height());
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One group in each sensor. On the green the whole grids become the ball. Otherwise the low
     * grid is split at a divide row, or by its start and end geometry, or handed to
     * Detect_2_1_1_HighBall_2, and the boxes are then aligned by order. Each sub-branch starts
     * SaveDataAsyncTask with its own folder entry when sm_t800 is set and this is not a test shot.
     */
    private boolean Detect_2_1_1() {
        try {
            util.Debug_print("Detect_2_1_1 -----------------------------");
            util.Debug_print("high_raw.max: " + high_raw.max);
            util.Debug_print("high_raw.detect.size(): " + high_raw.detect.size());

            boolean detected;
            if (hit_area.equals("Green")) {
                util.Debug_print("hit_area: " + hit_area);
                if(myapp.sm_t800 && !myapp.test_shot ) {
                    SaveDataAsyncTask datadb = new SaveDataAsyncTask(context, this, myapp.save_db_folder[3]);
                    datadb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                detected = Detect_Putting();
            } else {
                low_divide_index = SeamlessorMin_Check(low_raw, "Low");
                if (low_divide_index != -1) {
                    if(myapp.sm_t800 && !myapp.test_shot ) {
                        SaveDataAsyncTask datadb = new SaveDataAsyncTask(context, this, myapp.save_db_folder[4]);
                        datadb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    detected = Detect_2_1_1_Low2(low_divide_index);
                }

                else{
                    // The geometry split needs at least 10 low rows, low data starting within 4
                    // rows or ending within 4 rows of the end, and non-empty start and end
                    // rectangles.
                    if(low_raw.v_detect.size() >= 10 &&
                            (low_raw.start_space <= 4 || low_raw.end_space < 5) &&
                            low_raw.start_rect.height() > 0 &&
                            low_raw.end_rect.height() > 0){
                        if(myapp.sm_t800 && !myapp.test_shot ) {
                            SaveDataAsyncTask datadb = new SaveDataAsyncTask(context, this, myapp.save_db_folder[5]);
                            datadb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        detected = Detect_2_1_1_Low2_1();
                    }


                    else{
                        if(myapp.sm_t800 && !myapp.test_shot ) {
                            SaveDataAsyncTask datadb = new SaveDataAsyncTask(context, this, myapp.save_db_folder[6]);
                            datadb.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                        detected = Detect_2_1_1_HighBall_2();
                    }
                }

                util.Debug_print(" ");
                util.Debug_print("Ball & Club Align ---------------- ");
                util.Debug_print(first_object + " ball_id: " + ball_id + " club_id: " + club_id);
                util.Debug_print(" ");
                // Alignment by order: ball first uses Ball_First_Aligh, club first uses
                // Ball_Second_Align.
                if (ball_id == 0) {
                    Ball_First_Aligh();
                } else {
                    Ball_Second_Align();
                }
            }
            return detected;

        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }

    }


    /**
     * Decides whether a single-group shot holds only a ball. With more than 10 high lines, it
     * needs lendata under 200 and a fullest high row below the line count, plus either a thin low
     * sensor that starts and ends early or a start rectangle that spans the end one. With fewer
     * lines, it needs a fullest high row of at most 7 and balanced low data at both ends, not on
     * the right.
     */
    private boolean isBall_Only(){
        boolean is_ballonly = false;
        try{
            util.Debug_print(" ");
            util.Debug_print("isBall_Only -------------------------------");
            util.Debug_print("detect: " + lendata);
            util.Debug_print("high_raw.detect.size(): " + high_raw.detect.size());
            util.Debug_print("high_raw.start_rect.width(): " + high_raw.start_rect.width());
            util.Debug_print("high_raw.max: " + high_raw.max + " " + high_raw.maxes.toString());
            util.Debug_print("low_raw.max: " + low_raw.max + " " + low_raw.maxes.toString());
            util.Debug_print("low_raw.start_space: " + low_raw.start_space);
            util.Debug_print("low_raw.end_space: " + low_raw.end_space);
            util.Debug_print("high_raw.v_nums.get(0): " + high_raw.v_nums.get(0));
            util.Debug_print("high_raw.v_nums.get(high_raw.v_nums.size() - 1): " + high_raw.v_nums.get(high_raw.v_nums.size() - 1));
            util.Debug_print("high_raw.area> width: " + high_raw.area.width() + " height: " + high_raw.area.height());
            util.Debug_print(" ");
            if(high_raw.detect.size() > 10){
                if(lendata < 200 && high_raw.max < high_raw.v_start.size()){
                    if(low_raw.max < 7 && lendata < 200 && low_raw.start_space < 2 && low_raw.end_space < 3){
                        util.Debug_print("low_raw.max < 7 && lendata < 200 && low_raw.start_space < 2 && low_raw.end_space < 3");
                        is_ballonly = true;
                    }
                    if(high_raw.start_rect.left <= high_raw.end_rect.left && high_raw.start_rect.right >= high_raw.end_rect.right){
                        util.Debug_print("high_raw.start_rect.left <= high_raw.end_rect.left && high_raw.start_rect.right >= high_raw.end_rect.right");
                        util.Debug_print("low_raw.start_rect.left <= low_raw.end_rect.left && low_raw.start_rect.right >= low_raw.end_rect.right");
                        is_ballonly = true;
                    }

                }
            }else{
                util.Debug_print("high_raw.detect.size() 10 >= " + high_raw.detect.size());
                // Edges of the second and second-to-last detected rows, used only in the log.
                int low_left_2 = low_raw.v_start.get(low_raw.v_detect.get(1));
                int low_left_end_2 = low_raw.v_start.get(low_raw.v_detect.get(low_raw.v_detect.size() - 2));
                int low_right_2 = low_raw.v_end.get(low_raw.v_detect.get(1));
                int low_right_end_2 = low_raw.v_end.get(low_raw.v_detect.get(low_raw.v_detect.size() - 2));
                util.Debug_print("low_left_2: " + low_left_2 + " low_left_end_2: " + low_left_end_2);
                util.Debug_print("low_right_2: " + low_right_2 + " low_right_end_2: " + low_right_end_2);

                int high_left_2 = high_raw.v_start.get(high_raw.v_detect.get(1));
                int high_left_end_2 = high_raw.v_start.get(high_raw.v_detect.get(high_raw.v_detect.size() - 2));
                int high_right_2 = high_raw.v_end.get(high_raw.v_detect.get(1));
                int high_right_end_2 = high_raw.v_end.get(high_raw.v_detect.get(high_raw.v_detect.size() - 2));
                util.Debug_print("high_left_2: " + high_left_2 + " high_left_end_2: " + high_left_end_2);
                util.Debug_print("high_right_2: " + high_right_2 + " high_right_end_2: " + high_right_end_2);
                boolean ballonly = true;
                if(high_raw.max <= 7){
                    util.Debug_print("high_raw.max <= 7");
                }else{
                    ballonly = false;
                }
                if(ballonly) {
                    // the checks below lower the result directly
                    is_ballonly = true;
                    if(low_raw.start_rect.height() == 0){
                        util.Debug_print("low_raw.start_rect.height() == 0");
                        is_ballonly = false;
                    }
                    if(low_raw.end_rect.height() == 0){
                        util.Debug_print("low_raw.end_rect.height() == 0");
                        is_ballonly = false;
                    }
                    if(low_pos.equals("Right")){
                        util.Debug_print("low_pos.equals(\"Right\")");
                        is_ballonly = false;
                    }
                    // 데이터가 밸런스 있냐
                    if(Math.abs(low_raw.start_space - low_raw.end_space) >=2){
                        util.Debug_print("Math.abs(low_raw.start_space - low_raw.end_space) >= 2");
                        is_ballonly = false;
                    }
                }
            }

            util.Debug_print("is_ballonly: " + is_ballonly);
            util.Debug_print(" ");

        }catch (Exception e){
            e.printStackTrace();
        }
        return is_ballonly;
    }

    /**
     * One low group and two high groups. The low group is the club, and the high groups become
     * ball and club in order. The club comes first when the low data has fewer empty rows before
     * it than after, or when the first high group runs past the low club's top. More than 20
     * missing frames make the low group the ball instead.
     */
    private void Detect_3_1_2() {

        try {
            ball_seperated = true;
            analysis_classify = "Detect_3_1_2";
            util.Debug_print(analysis_classify + " -------------------------");

            ArrayList<DETECTS> ddd = Divide_Vertical(low_raw, "Low");
            club_l_obj = ddd.get(0);
            Print_Object_Shape("Low", "club_l_obj", club_l_obj);


            ArrayList<DETECTS> dd = Divide_Vertical(high_raw, "High");
            util.Debug_print("low_raw.v_spaces.size(): " + low_raw.v_spaces.size());
            if (low_raw.v_spaces.size() == 2) {
                if (low_raw.v_spaces.get(0).size() < low_raw.v_spaces.get(1).size()) {
                    util.Debug_print("low_raw.v_spaces.get(0).size() < low_raw.v_spaces.get(1).size()");
                    ball_id = 1;
                    club_id = 0;
                    first_object = "Club first";
                }
            } else {
                util.Debug_print("high_raw.v_detects.get(0).get(high_raw.v_detects.get(0).size() - 1): " + high_raw.v_detects.get(0).get(high_raw.v_detects.get(0).size() - 1));
                util.Debug_print("club_l_obj.area.top: " + club_l_obj.area.top);
                if (high_raw.v_detects.get(0).get(high_raw.v_detects.get(0).size() - 1) > club_l_obj.area.top) {
                    util.Debug_print("high_raw.v_detects.get(0).get(high_raw.v_detects.get(0).size() - 1) < club_l_obj.area.top");
                    club_id = 0;
                    ball_id = 1;
                    first_object = "Club first";
                }
            }
            // More than 20 missing high frames: the low group becomes the ball, with no low club.
            if (v_spaces_high.size() > 20) {
                util.Debug_print("v_spaces.size(): " + v_spaces_high.size() + " > 20");
                ball_id = 0;
                club_id = 1;
                club_l_obj = null;
                ball_l_obj = ddd.get(0);
                Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
                low_pos = "Ball Only";
                first_object = "Ball first";
            }


            util.Debug_print(" ");
            util.Debug_print(first_object);

            ball_h_obj = dd.get(ball_id);
            Print_Object_Shape("High", "ball_h_obj", ball_h_obj);

            club_h_obj = dd.get(club_id);
            Print_Object_Shape("High", "club_h_obj", club_h_obj);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Aligns boxes for a ball-first shot: the low and high clubs, then the low ball, then the high
     * ball, trimming each against the start and end rectangles and the rows that hold detections.
     * A missing club object ends it early, leaving the balls untouched.
     */
    private void Ball_First_Aligh() {

        try {
            int divide_index = -1;    //감지된 마지막 행 + 1 (없으면 -1)

            util.Debug_print("Ball_First_Aligh -----");

            if (club_l_obj == null) {
                return;
            }

            Print_Object_Shape("Low", "club_l_obj", club_l_obj);

            // One low column group gets the full low club alignment; several groups only pull the
            // low end rectangle's right edge in to the club's.
            if (low_raw.h_detects.size() == 1) {
                Club_Low_Align();
            } else {
                util.Debug_print("low_raw.h_detects.size() > 1: " + low_raw.h_detects.size());
                if (low_raw.end_rect.right > club_l_obj.area.right) {
                    util.Debug_print("low_raw.end_rect.right: " + low_raw.end_rect.right + " -> " + club_l_obj.area.right);
                    low_raw.end_rect.right = club_l_obj.area.right;
                }
            }

            if (club_h_obj == null) {
                return;
            }

            Print_Object_Shape("High", "club_h_obj", club_h_obj);

            if (high_raw.h_detects.size() == 1) {
                Club_High_Align();
            } else {
                util.Debug_print("high_raw.h_detects.size() > 1: " + high_raw.h_detects.size());
                if (high_raw.end_rect.right > club_h_obj.area.right) {
                    util.Debug_print("high_raw.end_rect.right: " + high_raw.end_rect.right + " -> " + club_h_obj.area.right);
                    high_raw.end_rect.right = club_h_obj.area.right;
                }
            }

            //Low Ball Align
            if (ball_l_obj != null) {
                util.Debug_print(" ");
                util.Debug_print("Low Ball Align ---");
                util.Debug_print("low_raw.h_detects.size(): " + low_raw.h_detects.size());
                Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
                if (low_raw.h_detects.size() >= 2) {
                    util.Debug_print("low_raw.h_detects.size() >= 2");
                } else {
                    util.Debug_print("low_raw.h_detects.size() == 1");
                    // A low ball wider than its fullest row plus one is cut according to low_pos.
                    // Its bottom is then set to one past the last row with detections inside the
                    // new width.
                    if (ball_l_obj.area.width() > (ball_l_obj.max + 1)) {
                        util.Debug_print("ball_l_obj.area.width() > ball_l_obj.max + 1");
                        util.Debug_print("low_pos: " + low_pos);
                        if (low_pos.equals("Right")) {
                            if (low_raw.area.left < low_raw.start_rect.left) {
                                util.Debug_print("low_raw.area.left < low_raw.start_rect.left");
                                ball_l_obj.area.left = low_raw.start_rect.left;
                                int top = ball_l_obj.area.top;
                                int left = ball_l_obj.area.left;
                                int right = ball_l_obj.area.right;
                                for (int i = ball_l_obj.area.bottom - 1; i > top; i--) {
                                    if (getdetectnum(low_raw.detect.get(i).sensor, left, right, i) != 0) {
                                        divide_index = i + 1;
                                        break;
                                    }
                                }
                                util.Debug_print("bottom: " + divide_index);
                                if (divide_index != -1) {
                                    ball_l_obj.area.bottom = divide_index;
                                    util.Debug_print("ball_l_obj.area.bottom Align");
                                }
                                Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                                Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
                            }
                        } else if (low_pos.equals("Left")) {
                            util.Debug_print("low_pos: " + low_pos);
                            ball_l_obj.area.right = low_raw.start_rect.right;
                            util.Debug_print("ball_l_obj.area.right Align");

                            int top = ball_l_obj.area.top;
                            int left = ball_l_obj.area.left;
                            int right = ball_l_obj.area.right;
                            for (int i = ball_l_obj.area.bottom - 1; i > top; i--) {
                                if (getdetectnum(low_raw.detect.get(i).sensor, left, right, i) != 0) {
                                    divide_index = i + 1;
                                    break;
                                }
                            }
                            util.Debug_print("bottom: " + divide_index);
                            if (divide_index != -1) {
                                ball_l_obj.area.bottom = divide_index;
                                util.Debug_print("ball_l_obj.area.bottom Align");
                            }
                            Reset_Objects_Data(ball_l_obj, "Low", low_raw);

                        } else {
                            if (low_raw.start_rect.height() > 0 && low_raw.area.width() > 10) {
                                util.Debug_print("low_raw.start_rect.height() > 0 && low_raw.area.width() > 10");
                                ball_l_obj.area.left = Math.max(low_raw.start_rect.left, low_raw.area.left);
                                Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                            }
                        }
                    } else {
                        util.Debug_print("ball_l_obj.area.width() <= ball_l_obj.max + 1");
                        util.Debug_print("ball_l_obj.area.width: " + ball_l_obj.area.width() + " max: " + ball_l_obj.max);
                        util.Debug_print("ball_l_obj.maxes: " + ball_l_obj.maxes.toString());
                        // Otherwise, for a single low group on the left, clip the right edge to
                        // the end of the fullest row.
                        if (low_pos.equals("Left") && low_detects_num == 1) {
                            if (low_raw.v_end.get(ball_l_obj.maxes.get(0)) < ball_l_obj.area.right) {
                                util.Debug_print("low_pos.equals(\"Left\") && low_detects_num == 1");
                                util.Debug_print("low_raw.v_end.get(ball_l_obj.maxes.get(0)) < ball_l_obj.area.right");
                                ball_l_obj.area.right = low_raw.v_end.get(ball_l_obj.maxes.get(0));
                                util.Debug_print("ball_l_obj.area.left Align");
                                Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                            }
                        }

                        // A one-row start rectangle whose first row starts more than 3 columns
                        // right of the next row gives the ball the start rectangle's left edge.
                        if (low_raw.start_rect.height() == 1 && low_raw.h_detects.size() == 1) {
                            util.Debug_print("low_raw.start_rect.height() == 1 && low_raw.h_detects.size() == 1");
                            int start_1 = low_raw.v_start.get(low_raw.area.top);
                            int start_2 = low_raw.v_start.get(low_raw.area.top + 1);
                            util.Debug_print("start_1: " + start_1 + " start_2: " + start_2 + " diff: " + (start_1 - start_2));
                            if (start_1 - start_2 > 3) {
                                util.Debug_print("start_1 - start_2 > 3");
                                ball_l_obj.area.left = low_raw.start_rect.left;
                                util.Debug_print("ball_l_obj.area.left Align");
                                Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                            }
                        }

                        // A start rectangle narrower than the fullest row, after 3 or more empty
                        // rows, also sets the left edge.
                        if (low_raw.start_rect.width() < ball_l_obj.max && low_raw.start_space >= 3) {
                            util.Debug_print("low_raw.start_rect.width() < ball_l_obj.max && low_raw.start_space >= 3");
                            util.Debug_print("low_raw.start_rect.width(): " + low_raw.start_rect.width());
                            util.Debug_print("ball_l_obj.max: " + ball_l_obj.max);
                            util.Debug_print("low_raw.start_space 3 <= : " + low_raw.start_space);
                            ball_l_obj.area.left = low_raw.start_rect.left;
                            util.Debug_print("ball_l_obj.area.left Align");
                            Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                        }

                        // No low divide row: a ball wider than its fullest row with a 3-row start
                        // rectangle is clipped toward that rectangle and the fullest row. Balls 8
                        // or wider on the right, and balls starting left of a 2-row start
                        // rectangle, take its left edge.
                        if (low_divide_index == -1) {
                            if (ball_l_obj.area.width() > ball_l_obj.max && low_raw.start_rect.height() >= 3) {
                                util.Debug_print("ball_l_obj.area.width() > ball_l_obj.max && low_raw.start_rect.height() >= 3");
                                if (ball_l_obj.area.left < low_raw.start_rect.left) {
                                    ball_l_obj.area.left = Math.min(low_raw.start_rect.left, low_raw.v_start.get(ball_l_obj.maxes.get(0)));
                                    util.Debug_print("ball_l_obj.area.left Align");
                                }
                                if (ball_l_obj.area.right > low_raw.start_rect.right) {
                                    ball_l_obj.area.right = Math.max(low_raw.start_rect.right, low_raw.v_end.get(ball_l_obj.maxes.get(0)));
                                    util.Debug_print("ball_l_obj.area.right Align");
                                }
                                Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                            }
                            if (ball_l_obj.max >= 8) {
                                if (low_pos.equals("Right")) {
                                    ball_l_obj.area.left = low_raw.start_rect.left;
                                    util.Debug_print("ball_l_obj.area.left Align");
                                    Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                                }
                            }
                            if (ball_l_obj.area.left < low_raw.start_rect.left && low_raw.start_rect.height() >= 2) {
                                util.Debug_print("ball_l_obj.area.left < low_raw.start_rect.left && low_raw.start_rect.height() >= 2");
                                ball_l_obj.area.left = low_raw.start_rect.left;
                                util.Debug_print("ball_l_obj.area.left Align");
                                Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                            }
                        } else if (low_detects_num == 1) {
                            util.Debug_print("low_detects_num == 1 && low_divide_index != -1");
                            boolean changed = false;

                            if (ball_l_obj.area.left < low_raw.v_start.get(ball_l_obj.maxes.get(0))) {
                                ball_l_obj.area.left = low_raw.v_start.get(ball_l_obj.maxes.get(0));
                                util.Debug_print("ball_l_obj.area.left Align");
                                changed = true;
                            }

                            if (ball_l_obj.area.right < low_raw.v_end.get(ball_l_obj.maxes.get(0))) {
                                ball_l_obj.area.right = low_raw.v_end.get(ball_l_obj.maxes.get(0));
                                util.Debug_print("ball_l_obj.area.right Align");
                                changed = true;
                            }
                            if (changed) {
                                Reset_Objects_Data(ball_l_obj, "Low", low_raw);
                            }
                        }
                    }
                }
            }

            //High Ball Align
            if (ball_h_obj != null) {
                util.Debug_print(" ");
                util.Debug_print("High Ball Align --- Ball_First_Aligh");
                Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
                boolean changed = false;
                // Two high column groups: the ball starts at the second group's first column, and
                // the start rectangle follows it.
                if (high_raw.h_detects.size() >= 2) {
                    util.Debug_print("high_raw.h_detects.size: 2 <= " + high_raw.h_detects.size());
                    ball_h_obj.area.left = high_raw.h_detects.get(1).get(0);
                    high_raw.start_rect.left = ball_h_obj.area.left;
                    util.Debug_print("ball_h_obj.area.left Align");
                } else {
                    // A box 13 or more columns wide is cut to a ball width. The default is 13.
                    // With no low ball, the width comes from the low club's top (12 for rows 3–5,
                    // 11 from row 6) or from the leftmost column above the club. With a low ball,
                    // it comes from the low ball's top and height.
                    if (ball_h_obj.area.width() >= 13) {
                        util.Debug_print("High Ball Align --- ball_h_obj.area.width >= 13 ");
                        int width = 13;

                        util.Debug_print("ball_h_obj.area.width: 13 <= " + ball_h_obj.area.width() + " Ball_First_Aligh");
                        util.Debug_print(" ");
                        if (ball_l_obj == null) {
                            util.Debug_print("ball_l_obj: " + ball_l_obj);

                            if (club_l_obj.area.top >= 3 && club_l_obj.area.top <= 5) {
                                width = 12;
                            } else if (club_l_obj.area.top >= 6) {
                                width = 11;
                            }

                            if (club_h_obj.area.top >= 3) {
                                util.Debug_print("club_h_obj.area.top >= 3");
                                int left = SENSOR_NUM;
                                for (int i = 0; i < club_h_obj.area.top; i++) {
                                    if (left > high_raw.v_start.get(i)) {
                                        left = high_raw.v_start.get(i);
                                    }
                                }
                                if (left != SENSOR_NUM) {
                                    util.Debug_print("left: " + left);
                                    width = ball_h_obj.area.right - left;
                                }
                            }
                            ball_h_obj.area.left = Math.max(ball_h_obj.area.left, ball_h_obj.area.right - width);
                            util.Debug_print("club_l_obj.area.top: " + club_l_obj.area.top + " width: " + width);

                            if (ball_h_obj.area.right > high_raw.start_rect.right) {
                                ball_h_obj.area.right = high_raw.start_rect.right;
                                util.Debug_print("ball_h_obj.area.right: " + ball_h_obj.area.right + " high_raw.start_rect.right: " + high_raw.start_rect.right);
                            }
                        } else {
                            util.Debug_print("ball_l_obj != null");
                            util.Debug_print("ball_l_obj: " + ball_l_obj.area.toString() + " w: " + ball_l_obj.area.width() + " h: " + ball_l_obj.area.height());
                            // Low ball in the first 3 rows: width 10, or the start rectangle's
                            // width when its left edge lies 5 or more columns right of the end
                            // one. Rows 3–4: 12, 11 or 10 for heights 1, 2 or more. Later rows:
                            // 12.
                            if (ball_l_obj.area.top <= 2) {
                                util.Debug_print("ball_l_obj.area.top 2 >= " + ball_l_obj.area.top + " width: 10");
                                width = 10;
                                if (high_raw.left_diff >= 5) {
                                    util.Debug_print("high_raw.left_diff 5 <= " +
                                            high_raw.left_diff + " width: " + high_raw.start_rect.width());
                                    width = high_raw.start_rect.width();
                                }
                            } else if (ball_l_obj.area.top <= 4) {
                                util.Debug_print("ball_l_obj.area.top 4 >= " + ball_l_obj.area.top);
                                if (ball_l_obj.area.height() == 1) {
                                    width = 12;
                                    util.Debug_print("ball_l_obj.area.height == 1 width: 12");
                                } else if (ball_l_obj.area.height() == 2) {
                                    width = 11;
                                    util.Debug_print("ball_l_obj.area.height == 2 width: 11");
                                } else {
                                    width = 10;
                                    util.Debug_print("ball_l_obj.area.height 2 < " + ball_l_obj.area.height() + " width: 10");
                                }
                            } else {
                                width = 12;
                            }
                            util.Debug_print(" ");
                            // Left position: the right edge becomes the start rectangle's right
                            // when the start rows end before the club's top, else left plus width.
                            // The bottom is then cut at the last row with detections between the
                            // ball's left and the end rectangle's left.
                            if (high_pos.equals("Left")) {
                                util.Debug_print("high_pos: " + high_pos);
                                if (high_raw.start_rect.bottom <= club_h_obj.area.top) {
                                    util.Debug_print("ball_h_obj.area.right: " + ball_h_obj.area.right);
                                    ball_h_obj.area.right = high_raw.start_rect.right;
                                    util.Debug_print("ball_h_obj.area.right: " + ball_h_obj.area.right);
                                } else {
                                    util.Debug_print("ball_h_obj.area.right: " + ball_h_obj.area.right);
                                    ball_h_obj.area.right = ball_h_obj.area.left + width;
                                    util.Debug_print("ball_h_obj.area.right: " + ball_h_obj.area.right);
                                }
                                util.Debug_print("ball_h_obj.area.right Align");
                                util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height());
                                int top = ball_h_obj.area.top;
                                int left = ball_h_obj.area.left;
                                int right = high_raw.end_rect.left;
                                divide_index = -1;
                                for (int i = ball_h_obj.area.bottom - 1; i > top; i--) {
                                    if (getdetectnum(high_raw.detect.get(i).sensor, left, right, i) != 0) {
                                        divide_index = i + 1;
                                        break;
                                    }
                                }
                                util.Debug_print("bottom: " + divide_index);
                                if (divide_index != -1) {
                                    ball_h_obj.area.bottom = divide_index;
                                    util.Debug_print("ball_h_obj.area.bottom Align");
                                }
                                Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
                            } else {
                                // Elsewhere the left edge becomes right minus width, or the start
                                // rectangle's left when the club starts at or below the start
                                // rectangle's height and there is one high group.
                                util.Debug_print("high_pos: " + high_pos);
                                util.Debug_print("ball_h_obj.area.left: " + ball_h_obj.area.left + "  left: " + (ball_h_obj.area.right - width));
                                ball_h_obj.area.left = Math.max(ball_h_obj.area.left, ball_h_obj.area.right - width);
                                util.Debug_print("ball_h_obj.area.left: " + ball_h_obj.area.left);

                                if (club_h_obj.area.top >= high_raw.start_rect.height() && high_detects_num == 1) {
                                    util.Debug_print("club_h_obj.area.top >= high_raw.start_rect.height() && high_detects_num == 1");
                                    util.Debug_print("ball_h_obj.area.left: " + ball_h_obj.area.left + " high_raw.start_rect.left: " + high_raw.start_rect.left);
                                    ball_h_obj.area.left = high_raw.start_rect.left;
                                }
                                util.Debug_print("ball_h_obj.area.left Align");
                                util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height());
                                Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
                            }
                        }
                    } else {
                        // Narrower boxes take the start rectangle's left edge when the club starts
                        // after it, when the start rectangle has 4 rows and the low one none, or
                        // on the right. Otherwise a box wider than its fullest row is clipped to
                        // the start rectangle.
                        util.Debug_print("High Ball Align --- ball_h_obj.area.width < 13 ");
                        util.Debug_print("ball_h_obj.area.width: 13 > " + ball_h_obj.area.width());
                        if (club_h_obj.area.top > high_raw.start_rect.bottom - 1) {
                            util.Debug_print("club_h_obj.area.top > high_raw.start_rect.bottom - 1");
                            util.Debug_print("club_h_obj.area.top: " + club_h_obj.area.top);
                            util.Debug_print("high_raw.start_rect.bottom: " + high_raw.start_rect.bottom);

                            ball_h_obj.area.left = high_raw.start_rect.left;
                            util.Debug_print("ball_h_obj.area.left Align");
                            if (high_detects_num == 1 && ball_h_obj.area.right > high_raw.start_rect.right) {
                                ball_h_obj.area.right = high_raw.start_rect.right;
                                util.Debug_print("ball_h_obj.area.right Align");
                            }
                            util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height());
                            Reset_Objects_Data(ball_h_obj, "High", high_raw);
                        } else if (high_raw.start_rect.height() >= 4 && low_raw.start_rect.height() == 0) {
                            util.Debug_print("high_raw.start_rect.height() >= 4 && low_raw.start_rect.height() == 0");
                            ball_h_obj.area.left = high_raw.start_rect.left;
                            util.Debug_print("ball_h_obj.area.left Align");
                            util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height());
                            Reset_Objects_Data(ball_h_obj, "High", high_raw);
                        } else if (high_pos.equals("Right")) {
                            ball_h_obj.area.left = high_raw.start_rect.left;
                            util.Debug_print("ball_h_obj.area.left Align");
                            util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height());
                            Reset_Objects_Data(ball_h_obj, "High", high_raw);
                        } else {
                            if (ball_h_obj.area.width() > ball_h_obj.max && high_raw.start_rect.height() >= 4) {
                                util.Debug_print("ball_h_obj.area.width() > ball_h_obj.max && high_raw.start_rect.height() >= 4");
                                if (ball_h_obj.area.left < high_raw.start_rect.left) {
                                    ball_h_obj.area.left = high_raw.start_rect.left;
                                    util.Debug_print("ball_h_obj.area.left Align");
                                }
                                if (ball_h_obj.area.right > high_raw.start_rect.right) {
                                    ball_h_obj.area.right = high_raw.start_rect.right;
                                    util.Debug_print("ball_h_obj.area.right Align");
                                }
                                Reset_Objects_Data(ball_h_obj, "High", high_raw);
                            }
                        }
                    }
                    util.Debug_print(" ");
                    // One high group off centre with a fullest row of 10 or more. Scanning up from
                    // the end rectangle's middle row, the bottom becomes one past the last row
                    // with detections between the end rectangle and the ball's far edge. A box
                    // still taller than its fullest row keeps at least top plus that count.
                    if (high_detects_num == 1 && !high_pos.equals("Center") && high_raw.max >= 10) {
                        int left = 0;
                        int right = 0;
                        int detect_bottom = -1;
                        int top = high_raw.start_rect.centerY();
                        int bottom = high_raw.end_rect.centerY();
                        util.Debug_print("highball_align bottom");
                        util.Debug_print("high_detects_num == 1 && !high_pos.equals(Center)");
                        if (high_pos.equals("Right")) {
                            left = high_raw.end_rect.right;
                            right = ball_h_obj.area.right;
                        } else if (high_pos.equals("Left")) {
                            left = ball_h_obj.area.left;
                            right = high_raw.end_rect.left;
                        }

                        for (int i = bottom; i > top; i--) {
                            if (getdetectnum(high_raw.detect.get(i).sensor, left, right, i) != 0) {
                                detect_bottom = i + 1;
                                break;
                            }
                        }
                        util.Debug_print("ball_h_obj.area.bottom: " + ball_h_obj.area.bottom + " bottom: " + detect_bottom);
                        if (detect_bottom != -1) {
                            if (high_raw.h_detects.size() >= 2) {
                                ball_h_obj.area.bottom = detect_bottom;
                                util.Debug_print("ball_h_obj.area.bottom Align");
                            } else {
                                ball_h_obj.area.bottom = detect_bottom;

                                if (ball_h_obj.area.height() > ball_h_obj.max) {
                                    int temp = detect_bottom;
                                    if (ball_l_obj != null) {
                                        temp = ball_l_obj.area.bottom + low_raw.start_space;
                                    }
                                    ball_h_obj.area.bottom = Math.max(ball_h_obj.area.top + ball_h_obj.max, temp);
                                }
                                util.Debug_print("ball_h_obj.area.bottom Align");
                            }
                        }
                    }
                    Reset_Objects_Data(ball_h_obj, "High", high_raw);

                    util.Debug_print(" ");

                    // A wide ball that ends above the club's top is extended down to it.
                    if (ball_h_obj.area.width() > ball_h_obj.max + 1) {
                        util.Debug_print("ball_h_obj.area.width > ball_h_obj.max + 1");
                        if (ball_h_obj.area.bottom < club_h_obj.area.top) {
                            util.Debug_print("High Ball Bottom Align --- ball_h_obj.area.bottom < club_h_obj.area.top");
                            util.Debug_print("ball_h_obj.area.bottom < club_h_obj.area.top");
                            util.Debug_print("ball_h_obj.area.bottom: " + ball_h_obj.area.bottom);
                            util.Debug_print("club_h_obj.area.top: " + club_h_obj.area.top);
                            ball_h_obj.area.bottom = club_h_obj.area.top;
                            util.Debug_print("ball_h_obj.area.bottom Align");
                            util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height());
                            util.Debug_print(" ");
                            changed = true;

                        }
                    } else {
                        // Otherwise, when the low club starts after row 4, the edges tighten to
                        // the span of rows 3 and 4 when that span lies inside the box.
                        util.Debug_print("ball_h_obj.area.width <= ball_h_obj.max + 1");
                        util.Debug_print("ball_h_obj.area.width: " + ball_h_obj.area.width() + " max: " + ball_h_obj.max);
                        if (club_l_obj != null && club_l_obj.area.top > 4) {
                            util.Debug_print("club_l_obj.area.top: 4 < " + club_l_obj.area.top);
                            int start_3 = high_raw.v_start.get(3);
                            int start_4 = high_raw.v_start.get(4);
                            util.Debug_print("start_3: " + start_3 + " start_4: " + start_4);
                            int start = Math.min(start_3, start_4);
                            if (start >= ball_h_obj.area.left) {
                                util.Debug_print("start: " + start + " left: " + ball_h_obj.area.left);
                                ball_h_obj.area.left = start;
                                util.Debug_print("ball_h_obj.area.left Align");
                                util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height());
                                util.Debug_print(" ");
                                changed = true;
                            }

                            int end_3 = high_raw.v_end.get(3);
                            int end_4 = high_raw.v_end.get(4);
                            util.Debug_print("end_3: " + end_3 + " end_4: " + end_4);
                            int end = Math.max(end_3, end_4);
                            if (end <= ball_h_obj.area.right) {
                                util.Debug_print("end: " + end + " right: " + ball_h_obj.area.right);
                                ball_h_obj.area.right = end;
                                util.Debug_print("ball_h_obj.area.right Align");
                                util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height());
                                util.Debug_print(" ");
                                changed = true;
                            }
                        }
                    }

                    if (club_h_obj != null) {

                        // A club starting at row 3 or later lets the ball's bottom snap to one
                        // past its last detected row.
                        if (club_h_obj.area.top >= 3) {
                            util.Debug_print(" ");
                            util.Debug_print("club_h_obj.area.top: 3 <= " + club_h_obj.area.top);
                            int left = ball_h_obj.area.left;
                            int right = ball_h_obj.area.right;

                            int d_bottom = -1;
                            for (int i = ball_h_obj.area.bottom - 1; i > ball_h_obj.area.top - 1; i--) {
                                if (getdetectnum(high_raw.detect.get(i).sensor, left, right, i) != 0) {
                                    d_bottom = i + 1;
                                    break;
                                }
                            }
                            util.Debug_print("d_bottom: " + d_bottom);
                            if (d_bottom != -1) {
                                ball_h_obj.area.bottom = d_bottom;
                                util.Debug_print("ball_h_obj.area.bottom Align");
                                util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height() +
                                        " max: " + ball_h_obj.max);
                                util.Debug_print(" ");
                                changed = true;
                            }
                        }

                        // More than 12 high rows: refit left and right by frequency.
                        if (high_raw.v_detect.size() > 12) {
                            util.Debug_print("Frequency_Check --- club_h_obj.area.top: " + club_h_obj.area.top);
                            Frequency_Check();
                        }
                    }

                    // A ball taller than wide, over 10 rows and reaching past the club's top, is
                    // cut so its height equals its width.
                    if (ball_h_obj.area.height() > ball_h_obj.area.width()) {
                        if (ball_h_obj.area.bottom > club_h_obj.area.top) {
                            util.Debug_print("High Ball Bottom Align --- ball_h_obj.area.height() > ball_h_obj.area.width()");
                            util.Debug_print("ball_h_obj.area.height() > ball_h_obj.area.width() height: " + ball_h_obj.area.height() + " width: " + ball_h_obj.area.width());
                            if (ball_h_obj.area.height() > 10) {
                                util.Debug_print("ball_h_obj.area.height(): 10 < " + ball_h_obj.area.height());
                                ball_h_obj.area.bottom = ball_h_obj.area.top + ball_h_obj.area.width();
                                util.Debug_print("ball_h_obj.area.bottom Align");
                                util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() + " h: " + ball_h_obj.area.height() +
                                        " max: " + ball_h_obj.max);
                                util.Debug_print(" ");
                                changed = true;
                            }
                        }
                    }

                    // Recompute counts and edges from high_raw only when a step above changed the
                    // box.
                    if (changed) {
                        util.Debug_print("Reset_Objects_Data");
                        Reset_Objects_Data(ball_h_obj, "High", high_raw);
                        Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
                    } else {
                        util.Debug_print(" ");
                        util.Debug_print("Not Align High Ball");
                        Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
                    }
                }
            }
        }catch(Exception e){
            e.printStackTrace();
        }
    }

    // Aligns the club objects, then refines the high-side ball box from the high and low raw sensor data.
    private void Ball_Second_Align(){
		try{
			util.Debug_print("Ball_Second_Align ------");
			if(club_l_obj == null) return;

            Print_Object_Shape("Low","club_l_obj",club_l_obj);
            Club_Low_Align();

			if(club_h_obj == null) return;
            Print_Object_Shape("High","club_h_obj",club_h_obj);
            Club_High_Align();

            if(ball_l_obj != null) Print_Object_Shape("Low","ball_l_obj",ball_l_obj);

			if(ball_h_obj == null) return;
			boolean highball_align = false;
            util.Debug_print(" ");
			util.Debug_print("High Ball Left Align --- ");
			Print_Object_Shape("High","ball_h_obj",ball_h_obj);
			
			//Area Object Left Align
			if(high_raw.h_detects.size() >= 2){
				util.Debug_print("high_raw.h_detects.size: 2 <= " + high_raw.h_detects.size());
				ball_h_obj.area.left = high_raw.h_detects.get(high_raw.h_detects.size() - 1).get(0);
				high_raw.end_rect.left = ball_h_obj.area.left;
				util.Debug_print("ball_h_obj.area.left Align");
			}
			
			// Boxes narrower than 13 go through several trims; each one that applies marks the box
			// for recomputation.
			if(ball_h_obj.area.width() < 13){
				util.Debug_print("ball_h_obj.area.width: 13 > " + ball_h_obj.area.width() + " max: " + ball_h_obj.max);
				
				if(ball_h_obj.area.width() > ball_h_obj.max){
					// Left position: the left edge goes no further left than the end rectangle's.
					// A club-first shot without a low ball starts the ball one row below the
					// club's top.
					if(high_pos.equals("Left")){
						util.Debug_print("ball_h_obj.area.width() > ball_h_obj.max");
						util.Debug_print("high_pos.equals(\"Left\")");
						if(ball_h_obj.area.left < high_raw.end_rect.left){
							ball_h_obj.area.left = high_raw.end_rect.left;
						}
						
						if(club_id == 0 && ball_l_obj == null){
							ball_h_obj.area.top = club_h_obj.area.top + 1;					
						}			
						
						util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() +  " h: " + ball_h_obj.area.height() + " max: " + ball_h_obj.max);
						util.Debug_print(" ");
						highball_align = true;
					}
					
					// No low end rows and over 12 high rows: clip to the end rectangle, then take
					// the top from the first row with detections right of the club, when more than
					// 2 columns lie between.
					if(low_raw.end_rect.height() == 0 && high_raw.v_detect.size() > 12){
						util.Debug_print("ball_h_obj.area.width() > ball_h_obj.max");
						util.Debug_print("low_raw.end_rect.height() == 0 && high_raw.v_detect.size() > 12");
						if(ball_h_obj.area.left < high_raw.end_rect.left){
							ball_h_obj.area.left = high_raw.end_rect.left;
						}
						if(ball_h_obj.area.right > high_raw.end_rect.right){
							ball_h_obj.area.right = high_raw.end_rect.right;
						}					
						
						int start = club_h_obj.area.right;
						int end = ball_h_obj.area.right;
						int diff = end - start;
						util.Debug_print("start: " + start + " end: " + end + " diff ( 2 < ): " + diff);				
						if(diff > 2){							
							int top = -1;
							for(int h = ball_h_obj.area.top; h < ball_h_obj.area.bottom; h++){
								int num = getdetectnum(high_raw.detect.get(h).sensor, start, end, h);
								if(num != 0){
									top = h;
									break;
								}
							}								
							util.Debug_print("top: " + top);
							if(top != -1){
								util.Debug_print("ball_h_obj.area.top: " + ball_h_obj.area.top + " top: " + top);
								ball_h_obj.area.top = top;
								util.Debug_print("ball_h_obj.area.top Align");
							}
						}	
						
						util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() +  " h: " + ball_h_obj.area.height() + " max: " + ball_h_obj.max);
						util.Debug_print(" ");
						highball_align = true;
					}
				}
				
				// A ball taller than its fullest row (over 6) keeps only that many rows counted up
				// from the bottom and is clipped to the end rectangle.
				if(ball_h_obj.area.height() > ball_h_obj.max && ball_h_obj.max > 6){
					util.Debug_print("ball_h_obj.area.height() > ball_h_obj.max && ball_h_obj.max > 6");
					ball_h_obj.area.top = ball_h_obj.area.bottom - ball_h_obj.max;
					
					if(ball_h_obj.area.left < high_raw.end_rect.left){
						ball_h_obj.area.left = high_raw.end_rect.left;
					}
					if(ball_h_obj.area.right > high_raw.end_rect.right){
						ball_h_obj.area.right = high_raw.end_rect.right;
					}
					
					ball_h_obj.area.top = ball_h_obj.area.bottom - ball_h_obj.max;
					util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() +  " h: " + ball_h_obj.area.height() + " max: " + ball_h_obj.max);
					util.Debug_print(" ");
					highball_align = true;
				}
				
				// If nothing above applied and the fullest high row is under 12, try the same top
				// search to the right of the club.
				if(high_raw.max < 12 && !highball_align){
					util.Debug_print("high_raw.max < 12 && !highball_align");
					int start = club_h_obj.area.right;
					int end = ball_h_obj.area.right;
					int diff = end - start;
					util.Debug_print("start: " + start + " end: " + end + " diff ( 2 < ): " + diff);
					if(diff > 2){
						int top = -1;
						for(int h = ball_h_obj.area.top; h < ball_h_obj.area.bottom; h++){
							int num = getdetectnum(high_raw.detect.get(h).sensor, start, end, h);
							if(num != 0){
								top = h;
								break;
							}
						}								
						util.Debug_print("top: " + top);
						if(top != -1){
							util.Debug_print("ball_h_obj.area.top: " + ball_h_obj.area.top + " top: " + top);
							ball_h_obj.area.top = top;
							util.Debug_print("ball_h_obj.area.top Align");
							util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() +  " h: " + ball_h_obj.area.height());
							util.Debug_print(" ");
							highball_align = true;
						}
					}	
				}				
			}else{
				// Wide box: the width is taken from the rows 3 and 4 from the end of the detected
				// rows, and 5 from the end when row 4 from the end lies below the club. It is
				// capped at 13 and raised to 11 when the low club reaches that area. Example: row
				// widths 9 and 10 give 10.
				util.Debug_print("ball_h_obj.area.width: 13 <= " + ball_h_obj.area.width() + " Ball_Second_Align");
				int end_v_3 = high_raw.v_detect.get(high_raw.v_detect.size() - 3);
				int end_v_4 = high_raw.v_detect.get(high_raw.v_detect.size() - 4);
				int width_3 = ((Integer) high_raw.v_end.get(end_v_3)) - ((Integer) high_raw.v_start.get(end_v_3));
				int width_4 = ((Integer) high_raw.v_end.get(end_v_4)) - ((Integer) high_raw.v_start.get(end_v_4));
				util.Debug_print("width_3: " + width_3 + " (" + end_v_3 + ") width_4: " + width_4 + " (" + end_v_4 + ")");
				
				int max_width = Math.max(width_3, width_4);
				util.Debug_print("club_h_obj.area.bottom: " + club_h_obj.area.bottom);
				if(end_v_4 > club_h_obj.area.bottom){
					util.Debug_print("end_4 > club_h_obj.area.bottom");
					int end_v_5 = high_raw.v_detect.get(high_raw.v_detect.size() - 5);
					int width_5 = ((Integer) high_raw.v_end.get(end_v_5)) - ((Integer) high_raw.v_start.get(end_v_5));
					
					if(width_5 > max_width){
						max_width = width_5;
					}
				}
				
				int width = (max_width > 13) ? 13 : max_width;
				if(width < 11){
					if(club_l_obj != null && club_l_obj.area.bottom + 1 >= end_v_3){
						width = 11;
					}
				}
				util.Debug_print("width: " + width);
				
				ball_h_obj.area.left = Math.max(ball_h_obj.area.left, ball_h_obj.area.right - width);
				if(club_id == 0 && ball_l_obj == null){
					ball_h_obj.area.top = club_h_obj.area.top + 1;					
				}
				util.Debug_print("ball_h_obj.area.left Align");
				
				int start = 0;
				int end = 0;
				int diff = 0;
				
				// No low end rows and on the left: the left edge comes from the end rectangle, and
				// the top from the first row with detections between the start and end rectangles'
				// right edges.
				if(low_raw.end_rect.height() == 0 && high_pos.equals("Left")){				
					util.Debug_print("low_raw.end_rect.height() == 0 && high_pos.equals(\"Left\")");
					ball_h_obj.area.left = high_raw.end_rect.left;
					util.Debug_print("ball_h_obj.area.left Align");
					
					start = high_raw.start_rect.right;
					end = high_raw.end_rect.right;				
					diff = end - start;				
					
					if(diff > 2){
						util.Debug_print("start: " + start + " end: " + end + " diff ( 2 < ): " + diff);
						
						int top = -1;
						for(int h = ball_h_obj.area.top; h < ball_h_obj.area.bottom; h++){
							int num = getdetectnum(high_raw.detect.get(h).sensor, start, end, h);
							if(num != 0){
								top = h;
								break;
							}
						}								
						util.Debug_print("top: " + top);
						if(top != -1){
							util.Debug_print("ball_h_obj.area.top: " + ball_h_obj.area.top + " top: " + top);
							ball_h_obj.area.top = top;
							util.Debug_print("ball_h_obj.area.top Align");
						}					
					}
				}
				
				util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() +  " h: " + ball_h_obj.area.height());
				util.Debug_print(" ");
				highball_align = true;
			}
			// Short high data: with more than 5 trailing empty low rows and the club ending over 3
			// columns before the end rectangle, the top is the first row with detections 2 columns
			// right of the low club.
			if(high_raw.v_detect.size() < 12){
				if(low_raw.end_space > 5 && high_raw.end_rect.right - club_h_obj.area.right > 3){
					util.Debug_print("low_raw.end_space > 5 && high_raw.end_rect.right - club_h_obj.area.right > 3");
					int start = club_l_obj.area.right + 2;
					int end = ball_h_obj.area.right;
					int diff = end - start;
					util.Debug_print("start: " + start + " end: " + end + " diff ( 2 < ): " + diff);
					if(diff > 2){
						int top = -1;
						for(int h = ball_h_obj.area.top; h < ball_h_obj.area.bottom; h++){
							int num = getdetectnum(high_raw.detect.get(h).sensor, start, end, h);
							if(num != 0){
								top = h;
								break;
							}							
						}						
						util.Debug_print("top: " + top);
						if(top != -1){
							util.Debug_print("ball_h_obj.area.top: " + ball_h_obj.area.top + " top: " + top);
							ball_h_obj.area.top = top;
							util.Debug_print("ball_h_obj.area.top Align");
							util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() +  " h: " + ball_h_obj.area.height());
							util.Debug_print(" ");
							highball_align = true;
						}
					}
				}
			}else{//Start Area Object Top Align 	
				// Longer data: if the club box reaches into the ball, do the same top search, and
				// with two column groups also a bottom search. Otherwise the ball starts at the
				// club's bottom.
				if(club_h_obj.area.bottom > ball_h_obj.area.top){
					util.Debug_print("club_h_obj.area.bottom > ball_h_obj.area.top");
					util.Debug_print("club_bottom: " + club_h_obj.area.bottom + " ball_top: " + ball_h_obj.area.top);
					int start = club_l_obj.area.right + 2;
					int end = ball_h_obj.area.right;
					int diff = end - start;
					util.Debug_print("start: " + start + " end: " + end + " diff ( 2 < ): " + diff);
					if(diff > 2){
						int top = -1;
						for(int h = ball_h_obj.area.top; h < ball_h_obj.area.bottom; h++){
							int num = getdetectnum(high_raw.detect.get(h).sensor, start, end, h);
							if(num != 0){
								top = h;
								break;
							}							
						}						
						util.Debug_print("top: " + top);
						if(top != -1){
							util.Debug_print("ball_h_obj.area.top: " + ball_h_obj.area.top + " top: " + top);
							ball_h_obj.area.top = top;
							util.Debug_print("ball_h_obj.area.top Align");
							util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() +  " h: " + ball_h_obj.area.height());
							util.Debug_print(" ");
							highball_align = true;
						}
						
						
						if(high_raw.h_detects.size() >= 2){
							int bottom = -1;
							for(int h = ball_h_obj.area.bottom - 1; h > ball_h_obj.area.top; h--){
								int num = getdetectnum(high_raw.detect.get(h).sensor, start, end, h);
								if(num != 0){
									bottom = h + 1;
									break;
								}
							}		
							util.Debug_print("ball_h_obj.area.bottom: " + ball_h_obj.area.bottom + " bottom: " + bottom);
							
							if(bottom != -1){
								ball_h_obj.area.bottom = bottom;
								util.Debug_print("ball_h_obj.area.bottom Align");	
							}
						}
					}
				}else{
					util.Debug_print("club_h_obj.area.bottom <= ball_h_obj.area.top");
					util.Debug_print("club_h_obj.area.bottom: " + club_h_obj.area.bottom + " ball_h_obj.area.top: " + ball_h_obj.area.top);
					ball_h_obj.area.top = club_h_obj.area.bottom;
					util.Debug_print("ball_h_obj.area.top Align");
					highball_align = true;
				}
				

				// A narrow end rectangle covering over half the ball's rows and ending left of the
				// ball caps the ball's right edge.
				if(high_raw.end_rect.width() < 7 && high_raw.end_rect.right < ball_h_obj.area.right
						&& (double)high_raw.end_rect.height() > (double)ball_h_obj.area.height() / 2.0){
					util.Debug_print("high_raw.end_rect.width() < 7 && high_raw.end_rect.right < ball_h_obj.area.right");
					ball_h_obj.area.right = high_raw.end_rect.right;
					util.Debug_print("ball_h_obj.area.right Align");
					highball_align = true;
				}
			}
			
			if(highball_align){
				util.Debug_print("Reset_Objects_Data");
				Reset_Objects_Data(ball_h_obj, "High", high_raw);
				Print_Object_Shape("High","ball_h_obj",ball_h_obj);
			}else{
				util.Debug_print(" ");
				util.Debug_print("Not Align High Ball");
			}			
		}catch(Exception e){
			e.printStackTrace();
		}
	}


    /**
     * Trims the low club box. A club wider than its fullest row plus one is cut at the first
     * column group's end, or toward the end rectangle on the right. A compact club with a low ball
     * on the right is widened to the rows' rightmost end. A changed second club then has its top
     * snapped, the low end rectangle matched, and its counts recomputed.
     */
    private void Club_Low_Align() {
        try {
            int h_sum;
            int h_num;
            int top;
            int bottom;
            boolean club_align = false;


            util.Debug_print("Club Low Aligh -----");

            /* Club */
            if (club_l_obj.area.width() > club_l_obj.max + 1) {
                util.Debug_print("club_l_obj.area.width > club_l_obj.max + 1");
                if (low_raw.h_detects.size() >= 2) {
                    util.Debug_print("low_raw.h_detects.size(): " + low_raw.h_detects.size());

                    // The club takes the first column group: its right edge is one past that
                    // group's last column. Example: group 3..9 gives right 10.
                    int size = low_raw.h_detects.get(0).size() - 1;

                    int end = low_raw.h_detects.get(0).get(size);
                    club_l_obj.area.right = end + 1;

                    util.Debug_print("club_l_obj.area: " + club_l_obj.area.toString() +
                            " w: " + club_l_obj.area.width() +
                            " h: " + club_l_obj.area.height());

                    // On the right, a club still over 7 wide takes the end rectangle's right edge
                    // when the start rectangle ends more than 5 columns past it.
                    if (club_l_obj.area.width() > 7 &&
                            low_pos.equals("Right")) {
                        util.Debug_print("club_l_obj.area.width: 7 < " + club_l_obj.area.width());
                        util.Debug_print("low_pos.equals(\"Right\"): " + low_pos);
                        if (low_raw.right_diff > 5) {
                            util.Debug_print("low_raw.right_diff: 5 < " + low_raw.right_diff);
                            club_l_obj.area.right = low_raw.end_rect.right;
                        }
                    }

                    top = -1;
                    bottom = -1;

                    util.Debug_print("club_l_obj.area.right Align");

                    // The scans use the club's left and right columns: the top becomes the first
                    // row with detections, and the bottom one past the last.
                    h_sum = club_l_obj.area.left;
                    h_num = club_l_obj.area.right;


                    for (int i = club_l_obj.area.top; i < club_l_obj.area.bottom; i++) {
                        if (getdetectnum(low_raw.detect.get(i).sensor, h_sum, h_num, i) == 0) {
                            continue;
                        }
                        top = i;
                        break;
                    }

                    util.Debug_print("top: " + top);

                    if (top != -1) {
                        util.Debug_print("club_l_obj.area.top: " + club_l_obj.area.top + " top: " + top);
                        club_l_obj.area.top = top;
                        util.Debug_print("club_l_obj.area.top Align");
                    }

                    // bottom
                    for (int i = club_l_obj.area.bottom - 1; i > club_l_obj.area.top; i--) {
                        if (getdetectnum(low_raw.detect.get(i).sensor, h_sum, h_num, i) == 0) {
                            continue;
                        }
                        bottom = i + 1;
                        break;
                    }

                    util.Debug_print("bottom: " + bottom);

                    if (bottom != -1) {
                        club_l_obj.area.bottom = bottom;
                        util.Debug_print("club_l_obj.area.bottom Align");
                    }

                    club_align = true;
                } else {
                    // Single column group on the right: a second club takes the end rectangle's
                    // right edge, and any club is capped at 7 columns.
                    if (low_pos.equals("Right")) {
                        util.Debug_print("low_pos: " + low_pos);
                        if (club_id == 1) {        // Ball first
                            util.Debug_print("low_raw.end_rect.right: " + low_raw.end_rect.right);
                            util.Debug_print("club_l_obj.area.right: " + club_l_obj.area.right +
                                    " low_raw.end_rect.right: " + low_raw.end_rect.right);
                            club_l_obj.area.right = low_raw.end_rect.right;
                            util.Debug_print("club_l_obj.area.right: " + club_l_obj.area.right);
                            club_align = true;
                        } else {    // Club first
                            util.Debug_print("low_raw.start_rect.right: " + low_raw.start_rect.right);
                        }

                        if (club_l_obj.area.width() > 7) {
                            util.Debug_print("club_l_obj.area.width() > 7");
                            club_l_obj.area.right = club_l_obj.area.left + 7;
                        }

                        // A first club, when the right half of the start rectangle lies past the
                        // end rectangle: scanning upward, its top becomes one past the last row
                        // with detections in that half.
                        if (club_id == 0) {
                            int start = low_raw.start_rect.right - (low_raw.start_rect.width() / 2);
                            int end = low_raw.start_rect.right;
                            if (start > low_raw.end_rect.right) {
                                util.Debug_print("start > low_raw.end_rect.right");

                                util.Debug_print("start: " + start + " end: " + end);

                                top = -1;
                                bottom = -1;

                                for (int i = club_l_obj.area.bottom - 1; i >= club_l_obj.area.top; i--) {
                                    if (getdetectnum(low_raw.detect.get(i).sensor, start, end, i) == 0) {
                                        continue;
                                    }

                                    top = i + 1;
                                    break;
                                }

                                util.Debug_print("top: " + top);


                                if (top != -1) {
                                    util.Debug_print("club_l_obj.area.top: " + club_l_obj.area.top + " top: " + top);
                                    club_l_obj.area.top = top;
                                    util.Debug_print("club_l_obj.area.top Align");
                                }
                            }

                            club_align = true;
                        }

                    }
                }
            } else {
                util.Debug_print("club_l_obj.area.width() <= club_l_obj.max + 1");
                util.Debug_print("low_pos: " + low_pos +
                        " low_raw.center_diff: " + low_raw.center_diff);

                if (club_id == 1) {
                    util.Debug_print("low_raw.end_rect: " + low_raw.end_rect.toString());
                }

                int d_top, d_bottom, diff, d_right;
                util.Debug_print("");

                if (ball_l_obj != null) {
                    if (low_pos.equals("Right")) {
                        // Compact club with a low ball on the right, whose start rectangle has 2+
                        // rows and whose centre is 2+ columns past the end rectangle's. A club
                        // over 4 rows takes the rightmost row end, capped by the end rectangle for
                        // a single-group second club. Shorter clubs take the end rectangle's right
                        // when that is 6 or wider. At least 6 columns remain.
                        if (low_raw.center_diff >= 2 && low_raw.start_rect.height() >= 2) {
                            d_top = club_l_obj.area.top;
                            d_bottom = club_l_obj.area.bottom;
                            diff = (d_bottom - d_top);


                            util.Debug_print("diff: " + diff +
                                    " top: " + d_top +
                                    " bottom: " + d_bottom);


                            if (diff > 4) {
                                d_right = 0;
                                for (int i = d_top; i < d_bottom; i++) {
                                    if (d_right < low_raw.v_end.get(i)) {
                                        d_right = low_raw.v_end.get(i);
                                    }
                                }

                                util.Debug_print("club_l_obj.area.right: " + club_l_obj.area.right + " d_right: " + d_right);

                                club_l_obj.area.right = d_right;

                                if (club_id == 1 && club_l_obj.area.right > low_raw.end_rect.right && low_detects_num == 1) {
                                    club_l_obj.area.right = low_raw.end_rect.right;

                                    util.Debug_print("club_l_obj.area.right Align: " + club_l_obj.area.right);
                                } else {
                                    club_align = true;
                                    util.Debug_print("club_l_obj.area.right Align: " + club_l_obj.area.right);
                                }

                            } else {
                                if (low_raw.end_rect.width() >= 6) {
                                    club_l_obj.area.right = low_raw.end_rect.right;
                                    util.Debug_print("club_l_obj.area.right Align");
                                    club_align = true;
                                }
                            }

                            if (club_l_obj.area.width() < 6) {
                                club_l_obj.area.right = club_l_obj.area.left + 6;
                            }

                            club_align = true;
                        }

                    }
                }
            }

            // A changed second club has its top snapped to the first row with detections, the low
            // end rectangle's right edge set to the club's, and its counts recomputed from
            // low_raw.
            if (club_align == true && club_id == 1) {
                util.Debug_print(" ");
                util.Debug_print("club_align: " + club_align + " club_id: " + club_id);

                top = -1;
                bottom = -1;

                h_sum = club_l_obj.area.left;
                h_num = club_l_obj.area.right;

                for (int i = club_l_obj.area.top; i < club_l_obj.area.bottom; i++) {
                    if (getdetectnum(low_raw.detect.get(i).sensor, h_sum, h_num, i) == 0) {
                        continue;
                    }

                    top = i;
                    break;
                }
                util.Debug_print("top: " + top);

                util.Debug_print(" ");

                if (top != -1) {
                    if (club_l_obj.area.top != top) {
                        util.Debug_print("club_l_obj.area.top: " + club_l_obj.area.top + " top: " + top);
                        club_l_obj.area.top = top;
                        util.Debug_print("club_l_obj.area.top Align");
                    }
                }

                if (club_id == 0) { // Club first
                    // bottom
                    for (int i = club_l_obj.area.bottom - 1; i > club_l_obj.area.top; i--) {
                        if (getdetectnum(low_raw.detect.get(i).sensor, h_sum, h_num, i) == 0) {
                            continue;
                        }
                        bottom = i + 1;
                        break;
                    }

                    util.Debug_print("bottom: " + bottom);

                    if (bottom != -1) {
                        club_l_obj.area.bottom = bottom;
                        util.Debug_print("club_l_obj.area.bottom Align");
                    }
                }

                if (club_id != 0) {
                    low_raw.end_rect.right = club_l_obj.area.right;
                }

                Reset_Objects_Data(club_l_obj, "Low", low_raw);
                Print_Object_Shape("Low", "club_l_obj", club_l_obj);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Splits the single low group at low_index and decides the order from the second part's width
     * and the first high row. The high grid is then split by Divide_Vertical_Index when
     * SeamlessorMin_Check finds a high divide row, or else by row counts in Divide_High_2.
     */
    private boolean Detect_2_1_1_Low2(int low_index){
        analysis_classify = "Detect_2_1_1_Low2";
        ArrayList<DETECTS> low_objects = null;
        ArrayList<DETECTS> high_objects = null;

        ball_seperated = false;
        try{

            util.Debug_print(analysis_classify + " -----------------------------");
            low_objects = Divide_Vertical_Index(low_raw, "Low", low_index);
            // A second low part whose fullest row is under 6, while the first high row has more
            // than 2 detections, makes the club first.
            if (low_objects.get(1).max < 6 && high_raw.v_nums.get(0) > 2) {
                util.Debug_print("low_objects.get(1).max < 6 && high_raw.v_nums.get(0) > 2");
                ball_id = 1;
                club_id = 0;
            }

            if(ball_id == 0){
                ball_l_obj = low_objects != null ? low_objects.get(ball_id) : null;
                Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
                club_l_obj = low_objects != null ? low_objects.get(club_id) : null;
                Print_Object_Shape("Low", "club_l_obj", club_l_obj);
            }else{
                club_l_obj = low_objects != null ? low_objects.get(club_id) : null;
                Print_Object_Shape("Low", "club_l_obj", club_l_obj);

                ball_l_obj = low_objects != null ? low_objects.get(ball_id) : null;
                Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
            }

            high_divide_index = SeamlessorMin_Check(high_raw, "High");
            if(high_divide_index != -1){
                util.Debug_print("Divide_High(high_index)");

                // The high split reuses low_index; high_divide_index only decides whether this
                // path is taken.
                high_objects = Divide_Vertical_Index(high_raw, "High", low_index);
                ball_h_obj = high_objects != null ? high_objects.get(ball_id) : null;
                club_h_obj = high_objects != null ? high_objects.get(club_id) : null;
                return true;
            }

            util.Debug_print("Divide_High_2()");
            return Divide_High_2();


        }catch(Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Splits the high grid into ball and club by row counts. Ball first: the ball takes the first
     * min(10, height) rows, and the club takes the last min(12, height) rows from row 1 on. Club
     * first: the club takes up to min(12, low club bottom + 1) rows, and the ball takes the last
     * low ball height plus twice the end space rows.
     */
    private boolean Divide_High_2(){
        try{
            ArrayList<DETECTS> high_objects = new ArrayList<DETECTS>();
            int start_num = 1;

            DETECTS ball = new DETECTS();
            DETECTS club = new DETECTS();
            int i = 0;

            int ball_length = Math.min(10, high_raw.area.height());
            util.Debug_print("ball_length: " + ball_length);

            if(ball_id == 0){
                // A first ball longer than the low ball height plus twice the start space plus one
                // is cut. Example: height 15, low ball height 3, start space 2: 10 > 8, so the
                // length becomes the low ball's bottom + 3.
                if(ball_length > (ball_l_obj.area.height() + (low_raw.start_space * 2) + 1)){
                    util.Debug_print("ball_length > ball_l_obj.area.height() + (low_raw.start_space * 2) + 1");
                    ball_length = ball_l_obj.area.bottom + low_raw.start_space + 1;

                    util.Debug_print("ball_length: " + ball_length);
                }

                // Ball First
                for(i = 0 ; i < ball_length; i++){
                    if(i < high_raw.detect.size()){
                        ball.detect.add(high_raw.detect.get(i));
                        ball.v_nums.add(high_raw.v_nums.get(i));
                        ball.v_start.add(high_raw.v_start.get(i));
                        ball.v_end.add(high_raw.v_end.get(i));
                    }

                }
                high_objects.add(ball);

                ball_length = Math.min(12, high_raw.area.height() );

                // Club rows start at size minus length, never before row 1, so the two parts may
                // share rows.
                i = high_raw.detect.size() - ball_length;
                if(i < start_num){
                    i = start_num;
                }

                // Club
                for(; i < high_raw.detect.size(); i++){
                    if(i < high_raw.detect.size()){
                        club.detect.add(high_raw.detect.get(i));
                        club.v_nums.add(high_raw.v_nums.get(i));
                        club.v_start.add(high_raw.v_start.get(i));
                        club.v_end.add(high_raw.v_end.get(i));
                    }

                }
                high_objects.add(club);

                // Set Object Shape;
                set_Objects_Data(high_objects, "High");
                ball_h_obj = high_objects.get(ball_id);
                Print_Object_Shape("High", "ball_h_obj", ball_h_obj);

                club_h_obj = high_objects.get(club_id);
                Print_Object_Shape("High", "club_h_obj", club_h_obj);

            }else{
                int club_length = Math.min(12, club_l_obj.area.bottom + 1);
                // Club First
                util.Debug_print("club_length: " + club_length);
                for (i = 0; i < club_length; i++){
                    if(i < high_raw.detect.size()){
                        club.detect.add(high_raw.detect.get(i));
                        club.v_nums.add(high_raw.v_nums.get(i));
                        club.v_start.add(high_raw.v_start.get(i));
                        club.v_end.add(high_raw.v_end.get(i));
                    }

                }
                high_objects.add(club);

                ball_length = ball_l_obj.area.height() + (low_raw.end_space * 2);
                util.Debug_print("ball_length: " + ball_length + " ball_id: " + ball_id );

                // Ball rows start at size minus length, never before row 1.
                i = high_raw.detect.size() - ball_length;
                if(i < start_num){
                    i = start_num;
                }

                // Ball
                for(; i < high_raw.detect.size(); i++){
                    if(i < high_raw.detect.size()){
                        ball.detect.add(high_raw.detect.get(i));
                        ball.v_nums.add(high_raw.v_nums.get(i));
                        ball.v_start.add(high_raw.v_start.get(i));
                        ball.v_end.add(high_raw.v_end.get(i));
                    }

                }
                high_objects.add(ball);

                // Set Object Shape;
                set_Objects_Data(high_objects, "High");
                club_h_obj = high_objects.get(club_id);
                Print_Object_Shape("High", "club_h_obj", club_h_obj);

                ball_h_obj = high_objects.get(ball_id);
                Print_Object_Shape("High", "ball_h_obj", ball_h_obj);

            }
            return true;
        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Splits a single-group shot whose low data spans at least 10 rows. A sensor with two column
     * groups is split at the gap. Otherwise the low sensor is split by a ball length from the
     * leading empty rows and a club length from the row count, and the high sensor by lengths
     * bounded by the low ball and club.
     */
    private boolean Detect_2_1_1_Low2_1(){
        analysis_classify = "Detect_2_1_1_Low2_1";
        try{
            util.Debug_print(analysis_classify + " -------------------------");
            util.Debug_print(" ");

            int ball_length, club_length;
            int i = 0;
            DETECTS ball = null;
            DETECTS club = null;
            ArrayList<DETECTS> low_objects = new ArrayList<DETECTS>();
            int club_top;
            int v_detect_start;
            int v_detect_end;
            int from = 0, to = 0;

            // Two low column groups: Divide_Horizontal_Index's default ordering sets ball_id and
            // club_id, and a club-first result whose second part starts after row 5 is turned back
            // to ball first.
            if(low_raw.h_detects.size() == 2){
                util.Debug_print("low_raw.h_detects.size() >= 2");
                to = low_raw.h_detects.get(0).get(low_raw.h_detects.get(0).size() - 1) + 1;
                from = low_raw.h_detects.get(1).get(0);

                util.Debug_print("Divide_Horizontal_Index: to: " + to + " from: " + from);
                low_objects = Divide_Horizontal_Index(low_raw, to, from, "Low", "");

                if(club_id == 0){
                    util.Debug_print("club_id == 0");

                    util.Debug_print("low_objects.get(0): " + low_objects.get(0).area.top);
                    util.Debug_print("low_objects.get(1): " + low_objects.get(1).area.top);
                    if(low_objects.get(1).area.top > 5){
                        ball_id = 0;
                        club_id = 1;
                        first_object = "Ball first";
                        util.Debug_print("first_object: "+ first_object);
                    }
                }

                ball_l_obj = low_objects != null ? low_objects.get(ball_id) : null;
                club_l_obj = low_objects != null ? low_objects.get(club_id) : null;
            }else{
                // Low ball length from the empty rows before the low data: 1 gives 6 or 5 by start
                // width, 2 gives 4 or 5, 3 gives 3, 4 gives 2, anything else min(7, half the high
                // height).
                ball_length = Math.min(b_first.ball_l_h, high_raw.area.height() / 2);

                if(low_raw.start_space == 1){
                    util.Debug_print("low_raw.start_space == 1");
                    ball_length = low_raw.start_rect.width() >= 7 ? 6 : 5;
                }else if(low_raw.start_space == 2){
                    util.Debug_print("low_raw.start_space == 2");
                    ball_length = low_raw.start_rect.width() < 7 ? 4: 5;
                }else if(low_raw.start_space == 3){
                    util.Debug_print("low_raw.start_space == 3");
                    ball_length = 3;
                }else if(low_raw.start_space == 4){
                    util.Debug_print("low_raw.start_space == 4");
                    ball_length = 2;
                }

                util.Debug_print("ball_length: " + b_first.ball_l_h + " -> " + ball_length);

                // Low club length: 8 or 7 for 13 or 12 low rows without a gap, 6 for fewer rows,
                // and min(9, height) otherwise.
                club_length = 6;
                if(v_spaces_low.size() == 0 && low_raw.v_detect.size() <= 13){
                    util.Debug_print("v_spaces_low.size() == 0 && low_raw.v_detect.size() <= 13");
                    if(low_raw.v_detect.size() > 12){
                        club_length = 8;
                    }else if(low_raw.v_detect.size() > 11){
                        club_length = 7;
                    }
                }else{
                    club_length = Math.min(9, low_raw.area.height());
                }

                // The club top is counted back from the last low row by the club length.
                club_top = low_raw.v_detect.get(low_raw.v_detect.size() - 1) + 1 - club_length;

                util.Debug_print("club_length: 9 -> " + club_length + " club_top: " + club_top);
                util.Debug_print(" ");

                util.Debug_print("Low ball_length: " + ball_length +  " club_length: " + club_length);
                // Find_Club_Start may lengthen the club to start at the first row with detections
                // beside the start rectangle. When it ran, any rows between the ball's end and the
                // club's top go to the ball. Example: ball end 6 and club top 9 make the ball 3
                // rows longer.
                club_length = Find_Club_Start(club_length, club_top);

                if(myapp.find_club_start == true){
                    int club_t = low_raw.v_detect.get(low_raw.v_detect.size() - 1) + 1 - club_length;
                    int ball_b = low_raw.v_detect.get(0) + ball_length;

                    util.Debug_print("ball_bottom: " + ball_b + " club_top: " + club_t);

                    if(ball_b < club_t){
                        ball_length += club_t - ball_b;
                        util.Debug_print("Low ball_length: " + ball_length +  " club_length: " + club_length);
                    }
                }

                util.Debug_print(" ");
                util.Debug_print(analysis_classify + " Low Divide");

                v_detect_start = low_raw.v_detect_start();
                v_detect_end = low_raw.v_detect_end() + 1;
                util.Debug_print("v_detect_start: " + v_detect_start);
                util.Debug_print("v_detect_end: " + v_detect_end);

                // Ball
                ball = new DETECTS();
                for(i = v_detect_start; i < v_detect_start + ball_length; i++){
                    // The bound uses the high row count; both grids hold one line per parsed row.
                    if(i < high_raw.detect.size()){
                        ball.detect.add(low_raw.detect.get(i));
                        ball.v_nums.add(low_raw.v_nums.get(i));
                        ball.v_start.add(low_raw.v_start.get(i));
                        ball.v_end.add(low_raw.v_end.get(i));
                    }

                }
                low_objects.add(ball);

                // Club
                club = new DETECTS();
                for (i = (v_detect_end - club_length) ; i < v_detect_end; i++) {
                    if(i < high_raw.detect.size()){
                        club.detect.add(low_raw.detect.get(i));
                        club.v_nums.add(low_raw.v_nums.get(i));
                        club.v_start.add(low_raw.v_start.get(i));
                        club.v_end.add(low_raw.v_end.get(i));
                    }

                }
                low_objects.add(club);

                // Set Object Shape;
                set_Objects_Data(low_objects, "Low");
                ball_l_obj = low_objects.get(ball_id);
                club_l_obj = low_objects.get(club_id);
            }

            ArrayList<DETECTS> high_objects = new ArrayList<DETECTS>();

            if(high_raw.h_detects.size() == 2){
                to = high_raw.h_detects.get(0).get(high_raw.h_detects.get(0).size() - 1) + 1;
                from = high_raw.h_detects.get(1).get(0);

                util.Debug_print("Divide_Horizontal_Index: to: " + to + " from: " + from);
                high_objects = Divide_Horizontal_Index(high_raw, to, from, "High", "");
                ball_h_obj = high_objects != null ? high_objects.get(ball_id) : null;
                club_h_obj = high_objects != null ? high_objects.get(club_id) : null;
            }else{
                ball_length = Math.min(10, high_raw.area.height());
                club_length = Math.min(12, high_raw.area.height());

                util.Debug_print("High ball_length: " + ball_length +  " club_length: " + club_length);

                // High ball length is capped at the low ball height plus twice the start space
                // plus one.
                if(ball_length > ball_l_obj.area.height() + (low_raw.start_space * 2)){
                    ball_length = (ball_l_obj.area.height() + (low_raw.start_space * 2)) + 1;
                    util.Debug_print("High ball_length: " + ball_length +  " club_length: " + club_length);
                }

                v_detect_start = high_raw.v_detect_start();
                v_detect_end = high_raw.v_detect_end() + 1;
                util.Debug_print("v_detect_start: " + v_detect_start);
                util.Debug_print("v_detect_end: " + v_detect_end);

                // Ball
                ball = new DETECTS();
                for(i = v_detect_start; i < v_detect_start + ball_length; i++){
                    if(i < high_raw.detect.size()){
                        ball.detect.add(high_raw.detect.get(i));
                        ball.v_nums.add(high_raw.v_nums.get(i));
                        ball.v_start.add(high_raw.v_start.get(i));
                        ball.v_end.add(high_raw.v_end.get(i));
                    }

                }
                high_objects.add(ball);

                club = new DETECTS();
                i = v_detect_end - club_length;

                // The high club starts no later than one row above the low club's top.
                if(i > (club_l_obj.area.top - 1)){
                    i = club_l_obj.area.top - 1;
                }
                // Club
                for (; i < v_detect_end; i++) {
                    if (i < high_raw.detect.size()) {
                        club.detect.add(high_raw.detect.get(i));
                        club.v_nums.add(high_raw.v_nums.get(i));
                        club.v_start.add(high_raw.v_start.get(i));
                        club.v_end.add(high_raw.v_end.get(i));
                    }

                }
                high_objects.add(club);

                // Set Object Shape;
                set_Objects_Data(high_objects, "High");
                ball_h_obj = high_objects.get(ball_id);
                club_h_obj = high_objects.get(club_id);
            }

            return true;

        }catch (Exception ex){
            ex.printStackTrace();
            return false;
        }
    }

    /**
     * Looks between the low start and end rectangles for the first row with detections outside the
     * start rectangle's columns: to its left when the area extends left, else to its right. If
     * that row differs from d_top, the club length becomes the rows from it to the last low row.
     * find_club_start is set whenever either side was searched.
     */
    private int Find_Club_Start(int j, int d_top){
        int new_length = j;
        myapp.find_club_start = false;

        try {
            util.Debug_print(" ");
            util.Debug_print("Find_Club_Start ---------------");

            Rect start_rect = low_raw.start_rect;
            Rect end_rect = low_raw.end_rect;
            if(start_rect.height() > 0 && end_rect.height() > 0) {
                if(start_rect.left > low_raw.area.left){
                    util.Debug_print("low_raw.start_rect.left > low_raw.area.left");
                    util.Debug_print("low_raw.start_rect.left: " + start_rect.left);
                    util.Debug_print("low_raw.area.left: " + low_raw.area.left);
                    //club check: first line with detections left of the start rect
                    int found_top = -1;
                    int from_line = start_rect.bottom;
                    int to_line = end_rect.top;
                    util.Debug_print("from_line: " + from_line + " ~ to_line: " + to_line);
                    for(int i = from_line; i < to_line; i++){
                        if(getdetectnum(low_raw.detect.get(i).sensor, low_raw.area.left, start_rect.left, i) != 0){
                            found_top = i;
                            break;
                        }
                    }

                    util.Debug_print("before_top: "+d_top+" d_top: "+found_top);
                    if(found_top != -1) {
                        if (found_top != d_top) {
                            util.Debug_print("club_length changed: " + new_length + " -> " + (low_raw.v_detect.get(low_raw.v_detect.size() - 1) + 1 - found_top));
                            // Example: last low row 14 and found row 8 give 15 − 8 = 7 rows.
                            new_length = (low_raw.v_detect.get(low_raw.v_detect.size() - 1) + 1 - found_top);
                        }
                    }
                    myapp.find_club_start = true;
                }else if(start_rect.right < low_raw.area.right){
                    util.Debug_print("low_raw.start_rect.right < low_raw.area.right");
                    util.Debug_print("low_raw.start_rect.right: " + start_rect.right);
                    util.Debug_print("low_raw.area.right: " + low_raw.area.right);
                    //club check: first line with detections right of the start rect
                    int found_top = -1;
                    int from_line = start_rect.bottom;
                    int to_line = end_rect.top;
                    util.Debug_print("from_line: " + from_line + " ~ to_line: " + to_line);
                    for(int i = from_line; i < to_line; i++){
                        if(getdetectnum(low_raw.detect.get(i).sensor, start_rect.right, low_raw.area.right, i) != 0){
                            found_top = i;
                            break;
                        }
                    }

                    util.Debug_print("before_top: "+d_top+" d_top: "+found_top);
                    if(found_top != -1) {
                        if (found_top != d_top) {
                            util.Debug_print("club_length changed: " + new_length + " -> " + (low_raw.v_detect.get(low_raw.v_detect.size() - 1) + 1 - found_top));
                            new_length = (low_raw.v_detect.get(low_raw.v_detect.size() - 1) + 1 - found_top);
                        }
                    }
                    myapp.find_club_start = true;
                }
            }
            util.Debug_print("myapp.find_club_start: " + myapp.find_club_start);
            util.Debug_print(" ");
        } catch (Exception e) {
            e.printStackTrace();
        }

        return new_length;
    }

    /**
     * Logs one row as o and - over rect's columns, followed by the count and the row number.
     * Example: columns 5–9 with 6 and 7 set in row 12 print H: -oo-- 02 12.
     */
    private void print_sensor_line(String type, Rect rect, int[] sensor, int lines) {
        try {
            String str_type = "H: ";
            if(type.equals("Low"))
                str_type = "L: ";

            String output = str_type;
            int detector = 0;
            for(int i = rect.left; i < rect.right; i++){
                if(sensor[i] == 1) {
                    output = output + "o";
                    detector ++;
                }
                else
                    output = output + "-";
            }
            output = output + " " + fmt_num_2.format(detector) + " " + fmt_num_2.format(lines);
            util.Debug_print(output);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes the first vertical group of each sensor as the ball, with no club.
     */
    private boolean Detect_2_1_1_BallOnly() {
        try {
            analysis_classify = "Detect_2_1_1_BallOnly";
            util.Debug_print(analysis_classify + " ---------------------");

            ArrayList<DETECTS> detects_obj = Divide_Vertical(low_raw, "Low");
            ball_l_obj = detects_obj.get(0);
            club_l_obj = null;
            detects_obj = Divide_Vertical(high_raw, "High");
            ball_h_obj = detects_obj.get(0);
            club_h_obj = null;

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Fallback for one group per sensor. The low sensor is split at a column gap, treated as a
     * lone ball, split at Ball_Has_Check's row, or kept whole as ball or club with the order from
     * its empty rows. The high sensor is then split at a divide row, at a column gap, or by row
     * lengths, with the club starting no later than the low club.
     */
    private boolean Detect_2_1_1_HighBall_2() {
        try {
            analysis_classify = "Detect_2_1_1_HighBall_2";
            util.Debug_print(analysis_classify + " ----------------------------");

            ArrayList<DETECTS> low_obj_list;
            boolean only_ball;
            // Two low column groups: split at the gap; the default ordering sets ball_id and
            // club_id, making the right part the ball.
            if(low_raw.h_detects.size() >= 2) {
                util.Debug_print("low_raw.h_detects.size() >= 2");
                int to = low_raw.h_detects.get(0).get(low_raw.h_detects.get(0).size() - 1) + 1;
                int from = low_raw.h_detects.get(1).get(0);
                util.Debug_print("Divide_Horizontal_Index: to: " + to + " from: " + from);
                low_obj_list = Divide_Horizontal_Index(low_raw, to, from, "Low", "");
                ball_l_obj = low_obj_list != null ? low_obj_list.get(ball_id) : null;
                Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
                club_l_obj = low_obj_list != null ? low_obj_list.get(club_id) : null;
                Print_Object_Shape("Low", "club_l_obj", club_l_obj);
                only_ball = false;
            }else if(high_raw.h_detects.size() < 2) {
                util.Debug_print("low_raw.h_detects.size() == 1");
                only_ball = isBall_Only();
                if(only_ball) {
                    analysis_classify = "Detect_2_1_1_BallOnly";
                    util.Debug_print(analysis_classify + " ---------------------");
                    low_obj_list = Divide_Vertical(low_raw, "Low");
                    ball_l_obj = low_obj_list.get(0);
                    club_l_obj = null;
                }else {
                    // Ball_Has_Check returns the low row where the ball part ends, or -1 when it
                    // sees no ball.
                    int ball_index = Ball_Has_Check();
                    util.Debug_print("ball_index: " + ball_index);
                    if(ball_index != -1) {
                        low_obj_list = Divide_Vertical_Index(low_raw, "Low", ball_index);
                        ball_l_obj = low_obj_list != null ? low_obj_list.get(ball_id) : null;
                        Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
                        boolean club_top_up = false;
                        // On the right, a low ball whose left edge differs from the start
                        // rectangle's moves the club's top up one row.
                        if(low_pos.equals("Right")) {
                            util.Debug_print("low_pos.equals(\"Right\")");
                            util.Debug_print("Low Ball Left and Bottom Align");
                            if(ball_l_obj.area.left != low_raw.start_rect.left)
                                club_top_up = true;
                        }
                        club_l_obj = low_obj_list != null ? low_obj_list.get(club_id) : null;
                        Print_Object_Shape("Low", "club_l_obj", club_l_obj);
                        if(club_l_obj != null) {
                            //club is at least 4 lines high
                            if(club_l_obj.area.height() < 4) {
                                util.Debug_print("club_l_obj.area.height():  4 > " + club_l_obj.area.height());
                                club_l_obj.area.top = club_l_obj.area.bottom - 4;
                            }
                            if(club_top_up)
                                club_l_obj.area.top--;
                        }
                    }else if(low_raw.max <= 3) {
                        util.Debug_print("low_raw.max <= 3: " + low_raw.max + " Ball Only Check");
                        low_obj_list = Divide_Vertical(low_raw, "Low");
                        ball_l_obj = low_obj_list.get(0);
                        first_object = "Ball Only";
                    }else {
                        util.Debug_print("low_raw.max > 3: " + low_raw.max);
                        low_obj_list = Divide_Vertical(low_raw, "Low");
                        club_l_obj = low_obj_list.get(0);
                        util.Debug_print("First object Check");
                        if(low_raw.start_space >= 2) {
                            util.Debug_print("Ball first low_raw.start_space >= 2: " + low_raw.start_space);
                            ball_id = 0;
                            club_id = 1;
                            first_object = "Ball first";
                            if(low_raw.end_space >= 4 && low_raw.start_space < low_raw.end_space) {
                                util.Debug_print("Club first low_raw.end_space >= 4 && low_raw.start_space < low_raw.end_space");
                                club_id = 0;
                                ball_id = 1;
                                first_object = "Club first";
                            }
                        }else {
                            club_id = 0;
                            ball_id = 1;
                            first_object = "Club first";
                        }
                    }
                }
            }else {
                util.Debug_print("high_raw.h_detects.size() >= 2");
                low_obj_list = Divide_Vertical(low_raw, "Low");
                club_l_obj = low_obj_list.get(0);
                first_object = "Club Only";
                only_ball = false;
            }
            util.Debug_print("Low: " + first_object);

            // High split: divide row first, then a column gap, then row lengths.
            high_divide_index = SeamlessorMin_Check(high_raw, "High");
            if(high_divide_index != -1) {
                ArrayList<DETECTS> high_obj_list = Divide_Vertical_Index(high_raw, "High", high_divide_index);
                // Re-pick the low objects by id. With the ball first and no low ball, the single
                // low part is the club.
                if(ball_id == 0) {
                    if(ball_l_obj != null) {
                        ball_l_obj = low_obj_list != null ? low_obj_list.get(ball_id) : null;
                        club_l_obj = low_obj_list != null ? low_obj_list.get(club_id) : null;
                    }else {
                        club_l_obj = low_obj_list != null ? low_obj_list.get(0) : null;
                    }
                }else {
                    club_l_obj = low_obj_list != null ? low_obj_list.get(club_id) : null;
                    if(ball_l_obj != null)
                        ball_l_obj = low_obj_list != null ? low_obj_list.get(ball_id) : null;
                }
                ball_h_obj = high_obj_list != null ? high_obj_list.get(ball_id) : null;
                club_h_obj = high_obj_list != null ? high_obj_list.get(club_id) : null;
            }else if(high_raw.h_detects.size() == 2) {
                int to = high_raw.h_detects.get(0).get(high_raw.h_detects.get(0).size() - 1) + 1;
                int from = high_raw.h_detects.get(1).get(0);
                util.Debug_print("Divide_Horizontal_Index: to: " + to + " from: " + from);
                ArrayList<DETECTS> high_obj_list = Divide_Horizontal_Index(high_raw, to, from, "High", "");
                ball_h_obj = high_obj_list != null ? high_obj_list.get(ball_id) : null;
                club_h_obj = high_obj_list != null ? high_obj_list.get(club_id) : null;
            }else {
                util.Debug_print("high_raw.area.height: " + high_raw.area.height());
                if(only_ball) {
                    util.Debug_print("only_ball");
                    ball_h_obj = Divide_Vertical(high_raw, "High").get(0);
                    club_h_obj = null;
                    return true;
                }

                // Fewer than 7 high rows: the whole high grid is the club, and also the ball when
                // it has 2 or more column groups; otherwise there is no high ball.
                if(high_raw.area.height() < 7) {
                    util.Debug_print("high_raw.area.height() < 7");
                    club_h_obj = Divide_Vertical(high_raw, "High").get(0);
                    if(high_raw.h_detects.size() >= 2) {
                        ball_h_obj = Divide_Vertical(high_raw, "High").get(0);
                    }else {
                        ball_h_obj = null;
                        first_object = "Club Only";
                    }
                }else {
                    //split the high sensor lines into ball and club parts
                    ArrayList<DETECTS> high_obj_list = new ArrayList<DETECTS>();
                    // Row lengths: ball 10 and club 12 by default, 14 and 11 when the club is
                    // first, each capped at the height. A first ball is no longer than the start
                    // rectangle is wide. Under 12 high rows, the ball takes up to 8 rows and the
                    // club all of them.
                    int ball_length = Math.min(10, high_raw.area.height());
                    int club_length = Math.min(12, high_raw.area.height());
                    if(club_id == 0) {
                        club_length = Math.min(11, high_raw.area.height());
                        ball_length = Math.min(14, high_raw.area.height());
                    }
                    if(ball_id == 0) {
                        if(ball_length > high_raw.start_rect.width())
                            ball_length = high_raw.start_rect.width();
                        // A ball shorter than the low start space becomes start space minus one.
                        // Example: start space 5 turns length 3 into 4.
                        if(ball_length < low_raw.start_space)
                            ball_length = low_raw.start_space - 1;
                    }
                    if(high_raw.v_detect.size() < 12) {
                        util.Debug_print("high_raw.v_detect.size() < 12");
                        ball_length = Math.min(high_raw.v_detect.size(), 8);
                        club_length = high_raw.v_detect.size();
                    }
                    util.Debug_print("ball_length: " + ball_length + " club_length: " + club_length);

                    int v_detect_start = high_raw.v_detect.get(0);
                    int v_detect_end = high_raw.v_detect.get(high_raw.v_detect.size() - 1) + 1;
                    util.Debug_print("v_detect_start: " + v_detect_start);
                    util.Debug_print("v_detect_end: " + v_detect_end);

                    if(ball_id == 0) {
                        DETECTS ball_obj = new DETECTS();
                        for(int i = v_detect_start; i < v_detect_start + ball_length; i++) {
                            if(i < high_raw.detect.size()) {
                                ball_obj.detect.add(high_raw.detect.get(i));
                                ball_obj.v_nums.add(high_raw.v_nums.get(i));
                                ball_obj.v_start.add(high_raw.v_start.get(i));
                                ball_obj.v_end.add(high_raw.v_end.get(i));
                            }
                        }
                        high_obj_list.add(ball_obj);

                        if(club_l_obj != null) {
                            DETECTS club_obj = new DETECTS();
                            // Club rows start no later than one row above the low club, and never
                            // before row 0.
                            int i = v_detect_end - club_length;
                            if(i > club_l_obj.area.top - 1) {
                                if(club_l_obj.area.top - 1 < 0)
                                    i = 0;
                                else
                                    i = club_l_obj.area.top - 1;
                            }
                            for(; i < v_detect_end; i++) {
                                if(i < high_raw.detect.size()) {
                                    club_obj.detect.add(high_raw.detect.get(i));
                                    club_obj.v_nums.add(high_raw.v_nums.get(i));
                                    club_obj.v_start.add(high_raw.v_start.get(i));
                                    club_obj.v_end.add(high_raw.v_end.get(i));
                                }
                            }
                            high_obj_list.add(club_obj);
                        }
                        set_Objects_Data(high_obj_list, "High");
                        ball_h_obj = high_obj_list.get(ball_id);
                        if(club_l_obj != null)
                            club_h_obj = high_obj_list.get(club_id);
                    }else {
                        // Club first: the club starts at the first detected row, and the ball
                        // takes the last ball_length rows.
                        DETECTS club_obj = new DETECTS();
                        for(int i = v_detect_start; i < v_detect_start + club_length; i++) {
                            if(i < high_raw.detect.size()) {
                                club_obj.detect.add(high_raw.detect.get(i));
                                club_obj.v_nums.add(high_raw.v_nums.get(i));
                                club_obj.v_start.add(high_raw.v_start.get(i));
                                club_obj.v_end.add(high_raw.v_end.get(i));
                            }
                        }
                        high_obj_list.add(club_obj);

                        DETECTS ball_obj = new DETECTS();
                        int i = v_detect_end - ball_length;
                        if(i < 0)
                            i = 0;
                        for(; i < v_detect_end; i++) {
                            if(i < high_raw.detect.size()) {
                                ball_obj.detect.add(high_raw.detect.get(i));
                                ball_obj.v_nums.add(high_raw.v_nums.get(i));
                                ball_obj.v_start.add(high_raw.v_start.get(i));
                                ball_obj.v_end.add(high_raw.v_end.get(i));
                            }
                        }
                        high_obj_list.add(ball_obj);
                        set_Objects_Data(high_obj_list, "High");
                        club_h_obj = high_obj_list.get(club_id);
                        ball_h_obj = high_obj_list.get(ball_id);
                    }
                }
            }

            if(ball_id == 0) {
                if(ball_h_obj != null)
                    Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
                if(club_h_obj != null)
                    Print_Object_Shape("High", "club_h_obj", club_h_obj);
            }else {
                if(club_h_obj != null)
                    Print_Object_Shape("High", "club_h_obj", club_h_obj);
                if(ball_h_obj != null)
                    Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
            }

            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Decides whether the single low group begins with a ball and, if so, returns the low row
     * where the ball part ends; -1 means no ball. Shape rules return -1 early, the first low rows
     * are then compared, and position rules can still find a ball.
     */
    private int Ball_Has_Check() {
        try {
            util.Debug_print(" ");
            util.Debug_print("Ball_Has_Check ------------");

            /*****************************************
             *              BALL_HAS_CHECK
             *****************************************/
            if(Total_Diff.right >= 3 && Total_Diff.bottom >= 4 && low_raw.start_space == 1) {
                util.Debug_print("Total_Diff.right >= 3 && Total_Diff.bottom >= 4 && low_raw.start_space == 1");
                return -1;
            }

            if(high_raw.v_detect.size() <= 12 && Total_Diff.right > 4) {
                util.Debug_print("high_raw.v_detect.size() <= 12 && Total_Diff.right > 4");
                return -1;
            }

            boolean has_ball = false;
            //club check
            if(low_raw.start_rect.height() == 0 || low_raw.end_rect.height() == 0){
                util.Debug_print("low_raw.start_rect.height() == 0 || low_raw.end_rect.height() == 0");

                util.Debug_print("has_ball: " + has_ball);
                if(low_raw.area.width() < 10) {
                    util.Debug_print("low_raw.area.width() < 10");
                    return -1;
                }
            }

            //single club check
            if(low_raw.v_detect.size() < 8 && high_pos.equals("Center")) {
                has_ball = false;
                util.Debug_print("low_raw.v_detect.size(): 8 > " + low_raw.v_detect.size());
                util.Debug_print("has_ball: " + has_ball);
                return -1;
            }

            if(low_raw.max < 9
               && low_raw.v_detect.size() < 8
               && Total_Diff.right > 3){
                has_ball = false;
                util.Debug_print("low_raw.max < 9 && low_raw.v_detect.size() <8 && Total_Diff.right > 3");
                util.Debug_print("has_ball: " + has_ball);
                return -1;
            }

            if(low_raw.v_detect.size() <= 5 && low_raw.area.width() <= 8){
                util.Debug_print("has_ball true -> false : low_raw.v_detect.size() <= 5 && low_raw.area.width() <= 8");
                return -1;
            }

            ArrayList<Integer> low_v_nums = new ArrayList<Integer>();
            ArrayList<Integer> low_v_start = new ArrayList<Integer>();
            ArrayList<Integer> low_v_end = new ArrayList<Integer>();

            // Rows are collected from the first detected low row up to row 4, or 5 or 6 when the
            // data starts at row 2 or 3.
            int top = low_raw.v_detect.get(0);
            int bottom = 4;
            if(top == 2) bottom = 5;
            if(top == 3) bottom = 6;

            util.Debug_print("Top Check");
            util.Debug_print("top: "+top+" bottom: "+bottom);
            Rect check_rect = new Rect(low_raw.area.left, top, low_raw.area.right, bottom);
            util.Debug_print("check_rect: "+check_rect.toString());

            int i = top;
            for(i = top; i < bottom; i ++) {
                print_sensor_line("Low", check_rect, low_raw.detect.get(i).sensor, i);
                low_v_nums.add(low_raw.v_nums.get(i));
                low_v_start.add(low_raw.v_start.get(i));
                low_v_end.add(low_raw.v_end.get(i));
            }

            // With exactly two collected rows, a second row wider on both sides means no ball;
            // anything else means a ball.
            if(low_v_nums.size() == 2) {
                int nums = low_v_nums.get(1) - low_v_nums.get(0);
                util.Debug_print("low_v_nums: " + low_v_nums.toString() + " " + nums);
                int start = low_v_start.get(1) - low_v_start.get(0);
                util.Debug_print("low_v_start: " + low_v_start.toString() + " " + start);
                int end = low_v_end.get(1) - low_v_end.get(0);
                util.Debug_print("low_v_end: " + low_v_end.toString() + " " + end);

                if(nums > 0){
                    util.Debug_print(" ");
                    util.Debug_print("low_v_nums.get(1) > low_v_nums.get(0)");
                    if(low_v_start.get(1) < low_v_start.get(0) &&
                       low_v_end.get(1) > low_v_end.get(0)){
                        has_ball = false;
                        util.Debug_print("v_start: " + low_v_start.get(1) + " < " + low_v_start.get(0) + " && v_end: " + low_v_end.get(1) + " > " + low_v_end.get(0));
                    }else{
                        has_ball = true;
                    }
                }else{
                    has_ball = true;
                }
            }else{
                has_ball = false;
            }

            // With no ball so far, a ball is still found for a one-detection first high row with a
            // thin low start or an off-centre high position, or when the low and high positions
            // are both Left or both Right.
            if(!has_ball) {
                if ((high_raw.v_nums.get(high_raw.v_detect.get(0)) == 1) && low_raw.v_nums.get(low_raw.v_detect.get(0)) <= 3) {
                    util.Debug_print("high_raw.v_nums.get(high_raw.v_detect.get(0)) == 1 && low_raw.v_nums.get(low_raw.v_detect.get(0)) <= 3");
                    has_ball = true;
                }

                if ((high_raw.v_nums.get(high_raw.v_detect.get(0)) == 1) && high_pos.equals("Right")){
                    util.Debug_print("high_raw.v_nums.get(high_raw.v_detect.get(0)) == 1 && high_pos.equals(Right)");
                    has_ball = true;
                }

                if ((high_raw.v_nums.get(high_raw.v_detect.get(0)) == 1) && high_pos.equals("Left")){
                    util.Debug_print("high_raw.v_nums.get(high_raw.v_detect.get(0)) == 1 && high_pos.equals(Left)");
                    has_ball = true;
                }

                if ((low_pos.equals("Right") && high_pos.equals("Right")) == true) {
                    util.Debug_print("low_pos.equals(Right) && high_pos.equals(Right)");
                    has_ball = true;
                }

                if ((low_pos.equals("Left") && high_pos.equals("Left")) == true) {
                    util.Debug_print("low_pos.equals(Left) && high_pos.equals(Left)");
                    has_ball = true;
                }
            }else{
                // A ball is withdrawn when the first low row has more than 4 detections, low data
                // starts on row 1, and 3 or more empty rows end it.
                if ((low_v_nums.get(0) > 4 && low_raw.start_space == 1 && low_raw.end_space >= 3))
                {
                    util.Debug_print("low_v_nums.get(0) > 4 && low_raw.start_space == 1 && low_raw.end_space >= 3");
                    has_ball = false;
                }
            }

            util.Debug_print("has_ball: " + has_ball);

            if(has_ball){
                // Ball end row: the first low row plus 3, or plus 5 with 9 or more rows, plus 1
                // after a 3-row start gap, plus 3 after a 2-row gap. Example: first row 2 and
                // start space 2 give 5.
                int ball_index = low_raw.v_detect.get(0) + 3;
                if(low_raw.v_detect.size() >= 9)
                    ball_index = low_raw.v_detect.get(0) + 5;
                if(low_raw.start_space == 3)
                    ball_index = low_raw.v_detect.get(0) + 1;
                if(low_raw.start_space == 2)
                    ball_index = low_raw.v_detect.get(0) + 3;
                util.Debug_print("Ball_Has_Check ball_index: " + ball_index);
                util.Debug_print(" ");
                return ball_index;
            }else {
                util.Debug_print("Ball_Has_Check ball_index: " + -1);
                util.Debug_print(" ");
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return -1;
    }

    /**
     * On the green, the whole low and high grids are the ball objects, and no club is set.
     */
    private boolean Detect_Putting() {
        try {
            analysis_classify = "Detect_Putting";
            util.Debug_print(analysis_classify + " -----------------------");

            ArrayList<DETECTS> low_detect_list = new ArrayList<DETECTS>();
            ArrayList<DETECTS> high_detect_list = new ArrayList<DETECTS>();

            low_detect_list.add(low_raw);
            ball_l_obj = low_detect_list.get(0);
            Print_Object_Shape("Low", "ball_l_obj", ball_l_obj);
            high_detect_list.add(high_raw);
            ball_h_obj = high_detect_list.get(0);
            Print_Object_Shape("High", "ball_h_obj", ball_h_obj);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }


    // ------------------------------------------------------------------------------------
    // Direction of the detected object from the shift between its start and end rects
    // ------------------------------------------------------------------------------------
    private String get_First_Position(DETECTS detect, String sensor_name) {
        String position = "Center";

        try {
            // Differences are start minus end, so negative values mean the first rows lie left of
            // the last rows; they are stored on the DETECTS for later steps.
            detect.center_diff = detect.start_rect.centerX() - detect.end_rect.centerX();

            detect.right_diff = detect.start_rect.right - detect.end_rect.right;
            detect.left_diff = detect.start_rect.left - detect.end_rect.left;

            if((detect.start_rect.width() != 0) && (detect.end_rect.width() != 0)) {
                // Example: start 5..12 (centre 8) and end 8..15 (centre 11): the centre grows and
                // left_diff is −3, so the label is Left.
                if((detect.start_rect.centerX() < detect.end_rect.centerX()) && (detect.left_diff < -1 || detect.right_diff < -1)) {
                    position = "Left";
                }
                else if((detect.start_rect.centerX() > detect.end_rect.centerX()) && (detect.left_diff >= 2 || detect.right_diff >= 2)) {
                    position = "Right";
                }
                else {
                    position = "Center";

                    // For the high sensor, an area ending more than 4 columns past the low area
                    // counts as Right.
                    if(sensor_name.equals("High")) {
                        if((Total_Diff.right > 4))  position = "Right";
                    }
                }
            }
            else {
                // An empty start or end rectangle gives Club Only, with center_diff 0.
                position = "Club Only";
                detect.center_diff = 0;
            }

            if(myapp.sm_t800) {
                util.Debug_print(sensor_name + " start_center: " + detect.start_rect.centerX() + " end_center: " + detect.end_rect.centerX());
                util.Debug_print("start: " + detect.start_rect.toString() + " end: " + detect.end_rect.toString());
                if((detect.start_rect.width() > 0) && (detect.end_rect.width() > 0)) {
                    util.Debug_print("start: " + detect.start_rect.width() + " end: " + detect.end_rect.width() +
                            " center_diff: " + detect.center_diff + " right_diff: " + detect.right_diff + " left_diff: " + detect.left_diff + " direction: " + position);
                }
                else {
                    util.Debug_print("start: " + detect.start_rect.width() + " end: " + detect.end_rect.width() + " direction: " + position);
                }
            }

        }
        catch (Exception err) {
            err.printStackTrace();
        }

        return position;
    }

    // ----------------------------------------------
    //   Analize_Data  Method.
    // ----------------------------------------------
    // Ball detect speed     : (cm/sec)
    private float get_Ball_Speed_2(float detect_distance, float v_degree) {
        // Distance stretched by the direction's cosine, over the time to row b_pos scaled by 0.1.
        float y = (float)(detect_distance / Math.cos(Math.toRadians(v_degree)));
        return y / ((detect_time + interval_time * b_pos) * 0.1f);
    }

    // In sensor distance by horizontal degree (linear interpolation of the table)
    private float get_In_Distance(float dir_distance) {
        // Angles pair with distances, and the loop interpolates inside the bracket holding
        // dir_distance. Angles of 47 or more, and negative ones, keep the first distance.
        double[] factor_distance =       {   0,    5,    10,   15,   20,    25,    30,   35,   40,    45,  47};
        double[] server_distance =       {27.0, 25.4, 25.3, 25.5, 25.9, 26.5, 27.3, 28.5, 30.0, 32.0, 33.0};
        double out_distance = server_distance[0];
        for(int i = 0; i < factor_distance.length - 1; i++) {
            if(dir_distance >= factor_distance[i] && dir_distance < factor_distance[i + 1]) {
                double ratio = (dir_distance - factor_distance[i]) / (factor_distance[i + 1] - factor_distance[i]);
                out_distance = server_distance[i] + (server_distance[i + 1] - server_distance[i]) * ratio;
            }
        }
        return (float)out_distance;
    }

    // Out sensor distance by horizontal degree (linear interpolation of the table)
    private float get_Out_Distance(float dir_distance) {
        double[] factor_distance =       {   0,    5,    10,   15,   20,    25,    30,   35,   40,    45,  47};
        double[] server_distance =       {33.4, 33.6, 34.1, 34.8, 35.9, 37.1, 38.9, 41.1, 44.0, 48.0, 49.5};
        double out_distance = server_distance[0];
        for(int i = 0; i < factor_distance.length - 1; i++) {
            if(dir_distance >= factor_distance[i] && dir_distance < factor_distance[i + 1]) {
                double ratio = (dir_distance - factor_distance[i]) / (factor_distance[i + 1] - factor_distance[i]);
                out_distance = server_distance[i] + (server_distance[i + 1] - server_distance[i]) * ratio;
            }
        }
        return (float)out_distance;
    }

    /**
     * Same interpolation up to 50°. Example: 12° lies between 10 (26.1) and 15 (25.93), so a ratio
     * of 0.4 gives 26.03. 50° or more, or below 0, gives 27.0.
     */
    private float get_In_Distance_2(float dir_distance) {
        double[] factor_distance =       {   0,    5,    10,   15,   20,    25,    30,   35,   40,    45,  50};
        double[] server_distance =       {27.0, 26.45, 26.1, 25.93, 25.97, 26.21, 26.67, 27.41, 28.46, 29.91, 31.9};
        double out_distance = server_distance[0];
        for(int i = 0; i < factor_distance.length - 1; i++) {
            if(dir_distance >= factor_distance[i] && dir_distance < factor_distance[i + 1]) {
                double ratio = (dir_distance - factor_distance[i]) / (factor_distance[i + 1] - factor_distance[i]);
                out_distance = server_distance[i] + (server_distance[i + 1] - server_distance[i]) * ratio;
            }
        }
        return (float)out_distance;
    }

    /**
     * Out distance table up to 50°. Example: 20° gives 34.73, and 22° gives 34.73 + 1.07×0.4 ≈
     * 35.16. Angles outside [0, 50) give 33.4.
     */
    private float get_Out_Distance_2(float dir_distance) {
        double[] factor_distance =       {   0,    5,    10,   15,   20,    25,    30,   35,   40,    45,  50};
        double[] server_distance =       {33.4, 33.34, 33.53, 33.99, 34.73, 35.8, 37.25, 39.15, 41.62, 44.82, 49.00};
        double out_distance = server_distance[0];
        for(int i = 0; i < factor_distance.length - 1; i++) {
            if(dir_distance >= factor_distance[i] && dir_distance < factor_distance[i + 1]) {
                double ratio = (dir_distance - factor_distance[i]) / (factor_distance[i + 1] - factor_distance[i]);
                out_distance = server_distance[i] + (server_distance[i + 1] - server_distance[i]) * ratio;
            }
        }
        return (float)out_distance;
    }

    // center distance
    private float get_Center_Distance(float dir_distance) {
        // Centre distance table up to 47°, read through util.get_linearValue.
        double[] factor_distance =       {0,  5,    10,   15,   20,   25,   30,   35,   40,   45,     47};
        double[] server_distance =       {29.7, 29.5, 29.7, 30.15, 30.9, 31.8, 33.1, 34.8, 37.0, 40.0, 41.25};
        float out_distance = (float)util.get_linearValue(dir_distance, factor_distance, server_distance);
        util.Debug_print("center_distance: " + out_distance);

        return out_distance;
    }

    /**
     * Speed at the in distance: the table distance for h_degree (the launch angle), stretched by
     * the cosine of v_degree (the ball direction), over the time to the high ball's top row. It
     * also stores detet_distance. Example: 0° and 0°, detect_time 3.1544, top 0: 27.0/0.31544 ≈
     * 85.6.
     */
    private float get_In_Ball_Speed(float h_degree, float v_degree) {
        detet_distance = get_In_Distance_2(h_degree);
        float base_distance = (float)(detet_distance / Math.cos(Math.toRadians(v_degree)));
        util.Debug_print(" ");
        util.Debug_print("In_Ball_Speed --------------- "  + fmt_1.format(h_degree) + "\u00B0" + " " + fmt_1.format(v_degree) + "\u00B0");
        util.Debug_print("base_distance: " + fmt_2.format(detet_distance) + "cm " + fmt_1.format(h_degree) + "\u00B0" + fmt_1.format(v_degree) + "\u00B0");
        util.Debug_print("to_center_dist: " + fmt_2.format(base_distance) + "cm");
        // This local b_pos is the top row and hides the field of the same name.
        int b_pos = ball_h_obj.area.top;
        float time = detect_time + interval_time * b_pos;      // time ( msec)
        util.Debug_print("time: " + fmt_2.format(time)  + "ms b_pos: " + b_pos);
        float vs = base_distance / (time * 0.1f);                                   // ball_speed
        return vs;
    }

    /**
     * Speed over the out distance, timed to the high ball's last row. It also sets out_speed,
     * out_distance and out_distance_2.
     */
    private float get_Out_Ball_Speed(float h_degree, float v_degree) {
        util.Debug_print(" ");
        util.Debug_print("Out_Ball_Speed ------------------ "  + fmt_1.format(h_degree) + "\u00B0");
        util.Debug_print("ball_h_obj: " +  ball_h_obj.area.toString() + " " + b_h_hig + " " + b_h_length + " " + b_pos);

        // get time (msec) & ball location position
        float b_pos = ball_h_obj.area.height() - 1;
        if((high_raw.v_nums.get(ball_h_obj.area.bottom-1).intValue() > 2) && (high_detects_num > 1)) {
            b_pos = ball_h_obj.area.height() + 1;
        }
        float time = detect_time + interval_time * b_pos;      // time ( msec)

        // get out ball distance
        float dir_distance_2 = (first_ball_spd * (time * 0.1f));
        out_distance_2 = (float)(dir_distance_2 * Math.cos(Math.toRadians(v_degree)));
        util.Debug_print("dir_distance_2: " + fmt_2.format(dir_distance_2) + "cm out_distance_2: " + fmt_2.format(out_distance_2)  + "cm");

        out_speed = dir_distance_2 / (time * 0.1f);
        out_distance = get_Out_Distance_2(h_degree);
        util.Debug_print("out_distance: " + fmt_2.format(out_distance) + "cm diff: " + fmt_2.format(dir_distance_2 - out_distance) + "cm");

        float base_distance = (float)(out_distance / Math.cos(Math.toRadians(v_degree)));
        util.Debug_print("base_distance: " + fmt_2.format(out_distance) + "cm " + fmt_1.format(h_degree) + "\u00B0" + fmt_1.format(v_degree) + "\u00B0");
        util.Debug_print("to_center_dist: " + fmt_2.format(base_distance) + "cm");

        util.Debug_print("ball end_num: " + high_raw.v_nums.get(ball_h_obj.area.bottom-1));
        util.Debug_print("ball_lenght: " + b_pos);
        util.Debug_print("time: " + fmt_2.format(time)  + "ms b_pos: " + b_pos);

        float vs = base_distance / (time * 0.1f);             // ball_speed
        return vs;
    }

    /**
     * Speed over the gap between the out and in distances, timed over the ball's height minus one
     * row step, without detect_time. get_In_Ball_Speed and out_distance must be set first.
     * Example: out 33.4, in 27.0, height 8, interval 0.184: 6.4/(7×0.184×0.1) ≈ 49.7. A one-row
     * ball makes the time 0.
     */
    private float get_Beam_Ball_Speed(float h_degree, float v_degree) {
        beam_length_org = beam_length = out_distance - detet_distance;
        float base_distance = (float)(beam_length / Math.cos(Math.toRadians(v_degree)));
        util.Debug_print(" ");
        util.Debug_print("Beam_Ball_Speed ------------------ "  + fmt_1.format(h_degree) + "\u00B0" + " " + fmt_1.format(v_degree) + "\u00B0");
        util.Debug_print("out_distance: " + fmt_1.format(out_distance) + " detet_distance: " + fmt_1.format(detet_distance));
        util.Debug_print("base_distance: " + fmt_1.format(beam_length) + "cm");
        util.Debug_print("to_center_dist: " + fmt_2.format(base_distance) + "cm");
        util.Debug_print("ball end_num: " + high_raw.v_nums.get(ball_h_obj.area.bottom-1));

        int b_pos = ball_h_obj.area.height() - 1;
        float time = interval_time * b_pos;   // time ( msec)
        util.Debug_print("time: " + fmt_2.format(time)  + "ms b_pos: " + b_pos);

        float vs = base_distance / (time * 0.1f);  // ball_speed
        return vs;
    }

    /**
     * Speed timed to the ball's middle row, using the centre distance table.
     */
    private float get_Center_Ball_Speed(float h_degree, float v_degree) {
        float detet_distance = get_Center_Distance(h_degree);
        util.Debug_print(" ");
        util.Debug_print("Center_Ball_Speed ------------------");

        float base_distance = (float)(detet_distance / Math.cos(Math.toRadians(v_degree)));
        util.Debug_print("base_distance: " + fmt_2.format(detet_distance) + "cm " + fmt_1.format(h_degree) + "\u00B0" + fmt_1.format(v_degree) + "\u00B0");
        util.Debug_print("to_center_dist: " + fmt_2.format(base_distance) + "cm");

        float b_pos = (ball_h_obj.area.height() - 1) / 2.0f;
        float time = detect_time + interval_time * b_pos;      // time ( msec)

        util.Debug_print("time: " + fmt_2.format(time)  + "ms" + " b_pos: " + this.b_pos + " " + b_pos);
        float vs = base_distance / (time * 0.1f);  // ball_speed
        return vs;
    }

    /**
     * Club speed: the centre distance at h_degree, stretched by v_degree's cosine, over the time
     * to c_pos. The caller passes 6° and c_direction.
     */
    private float get_Club_Speed(float h_degree, float v_degree) {
        float detet_distance = get_Center_Distance(h_degree);
        util.Debug_print(" ");
        util.Debug_print("Club_Speed -------------------");
        util.Debug_print("base_distance: " + detet_distance + "cm " + fmt_1.format(h_degree) + "\u00B0" + fmt_1.format(v_degree) + "\u00B0");

        float base_distance = (float)(detet_distance / Math.cos(Math.toRadians(v_degree)));
        util.Debug_print("to_center_dist: " + fmt_2.format(base_distance));

        float time = detect_time + interval_time * c_pos;      // time ( msec)
        util.Debug_print("time: " + fmt_2.format(time)  + "ms");

        float vs = base_distance / (time * 0.1f);
        return vs;
    }

    // ---------------------------------------------------------------
    // SeamlessorMin_Check
    //   Finds the row where the detected object divides: the last row
    //   not linked to the next row, else the row with the fewest detects.
    //   Returns -1 when no divide row is found.
    // ---------------------------------------------------------------
    private int SeamlessorMin_Check(DETECTS detect, String sensor_name) {
        int divide_index = -1;
        int divide_check_index = 3;
        try {
            util.Debug_print(" ");
            util.Debug_print(sensor_name + " SeamlessorMin_Check");

            // Low data lacking a start or end rectangle, or already in two column groups, is not
            // divided; the same holds for high data in two column groups.
            if(sensor_name.equals("Low")) {
                if((low_raw.start_rect.height() == 0) || (low_raw.end_rect.height() == 0)) {
                    util.Debug_print("sensor_name.equals(\"Low\")");
                    util.Debug_print("low_raw.start_rect.height() == 0 || low_raw.end_rect.height() == 0");
                    util.Debug_print(sensor_name + " SeamlessorMin_Check > divide_index: " + divide_index);
                    util.Debug_print(" ");

                    return divide_index;
                }

                if(low_raw.h_detects.size() == 2) {
                    util.Debug_print("sensor_name.equals(\"Low\")");
                    util.Debug_print("low_raw.h_detects.size() == 2");
                    util.Debug_print(" ");

                    return divide_index;
                }
            }

            if(sensor_name.equals("High")) {
                if(high_raw.h_detects.size() == 2) {
                    util.Debug_print("sensor_name.equals(\"High\")");
                    util.Debug_print("high_raw.h_detects.size() == 2");
                    util.Debug_print(" ");

                    return divide_index;
                }
            }

            ArrayList<Boolean> seamless = new ArrayList();
            // Only rows between the two rectangles' middle rows, two in from each, are checked.
            // Example: start centre 2 and end centre 14 check rows 4 through 11, and diff is 9.
            int start_arr = detect.start_rect.centerY() + 2;
            int end_arr = detect.end_rect.centerY() - 2;

            // too few rows to check
            int diff = (end_arr - start_arr + 1);
            util.Debug_print("diff: " + diff);

            if(diff < divide_check_index) {
                util.Debug_print("(end_arr - start_arr + 1) < 3");
                util.Debug_print("start_arr: " + String.valueOf(start_arr) + " end_arr: " + String.valueOf(end_arr));
                util.Debug_print(sensor_name + " SeamlessorMin_Check > divide_index: " + divide_index);
                util.Debug_print(" ");

                return divide_index;
            }

            // Check Seamless
            for(int y = start_arr; y < end_arr; y++) {
                print_sensor_line(sensor_name, detect.area, detect.detect.get(y).sensor, y);

                // A row is linked when a column between its edges is also set in the next row.
                if(detect.v_nums.get(y).intValue() > 0) {
                    boolean tf = false;
                    int x_end = (Integer) detect.v_end.get(y);
                    for (int x = (Integer) detect.v_start.get(y); x <= x_end; x++) {
                        if ((detect.detect.get(y).sensor[x] == 1) && (detect.detect.get(y + 1).sensor[x] == 1)) {
                            tf = true;
                            break;
                        }
                    }

                    seamless.add(tf);
                    if(detect.v_nums.size() > 0) {
                        // Track the row with the fewest detections, at most 3, with under 2 gaps;
                        // on ties the later row wins.
                        if(divide_check_index >= detect.v_nums.get(y).intValue() && detect.v_missing.get(y).intValue() < 2) {
                            divide_check_index = detect.v_nums.get(y).intValue();
                            divide_index = y;
                        }
                    }
                }
            }

            ArrayList<Integer> seamless_index = new ArrayList<>();
            if (seamless.size() > 0) {
                util.Debug_print("seamless: " + seamless.size() + " " + seamless.toString());

                // Collect the grid row numbers of rows not linked to the next row.
                for (int i = 0; i < seamless.size(); i++) {
                    if (seamless.get(i) != true) {
                        seamless_index.add(i + start_arr);
                    }
                }

                if (seamless_index.size() > 0) {
                    util.Debug_print("seamless_index: " + seamless_index.size() + " " + seamless_index.toString());
                }
            }

            if(seamless_index.size() > 0 || divide_index != -1) {
                if (seamless_index.size() > 0) {
                    // The last unlinked row wins over the sparsest row.
                    divide_index = seamless_index.get(seamless_index.size() - 1);
                }
                else if(divide_index != -1) {
                    util.Debug_print("min_index: " + divide_index + " : " + divide_check_index);

                    try {
                        // The sparsest row moves up one when low_raw's first column there equals
                        // the row above's.
                        if(low_raw.v_start.get(divide_index - 1) == low_raw.v_start.get(divide_index)) {
                            util.Debug_print("low_raw.v_start.get(divide_index - 1) == low_raw.v_start.get(divide_index)");
                            divide_index--;
                        }
                    }
                    catch (Exception err) {
                        // keep the found index and skip the remaining checks
                        err.printStackTrace();
                        util.Debug_print(sensor_name + " SeamlessorMin_Check > divide_index: " + divide_index);
                        util.Debug_print(" ");

                        return divide_index;
                    }
                }


                // For the low sensor, a split is dropped when 5 or more empty rows end the data or
                // more than 4 start it.
                if(divide_index != -1 && sensor_name.equals("Low")
                        && ( low_raw.end_space >= 5 || low_raw.start_space > 4)){
                    util.Debug_print("low_raw.end_space >= 5 || low_raw.start_space > 4");
                    if(low_raw.end_space >= 5) {
                        util.Debug_print("low_raw.end_space: 5 <= " + low_raw.end_space);
                    }
                    if(low_raw.start_space > 4) {
                        util.Debug_print("low_raw.start_space: 4 < " + low_raw.start_space);
                    }

                    divide_index = -1;
                }

            }
        }
        catch (Exception err) {
            err.printStackTrace();
            divide_index = -1;
        }

        util.Debug_print(sensor_name + " SeamlessorMin_Check > divide_index: " + divide_index);
        util.Debug_print(" ");

        return divide_index;
    }


    // ----------------------------------------------
    //   Smash factor & degree method.
    // ----------------------------------------------
    private float get_Launch_degree_use_smash_factor() {
        float degree = -1f;
        util.Debug_print(" ");
        util.Debug_print("Smash_Degree ------------------------");
        try {
            // Bunker shots use the bunker tables. The factor is clamped to the table ends,
            // otherwise interpolated on the bracketing pair. Example: factors 1.2 and 1.4 mapped
            // to 30° and 20° give a slope of −50, so 1.3 gives 30 − 50×0.1 = 25°.
            if(hit_area.equals("Bunker")) {
                if(myapp.smash_factor <= myapp.bunker_factor[0])
                    degree = (float) myapp.bunker_degree[0];
                else if(myapp.smash_factor >= myapp.bunker_factor[myapp.bunker_factor.length-1])
                    degree = (float)myapp.bunker_degree[myapp.bunker_degree.length-1];
                else {
                    int index = 0;
                    for(int i = 0; i < myapp.factor.length-1; i++) {
                        if(myapp.smash_factor >= myapp.bunker_factor[i] && myapp.smash_factor <= myapp.bunker_factor[i+1])  {
                            index = i;
                            break;
                        }
                    }

                    Vector2 point_table1 = new Vector2((float) myapp.bunker_factor[index++], (float) myapp.bunker_degree[index-1]);
                    Vector2 point_table2 = new Vector2((float) myapp.bunker_factor[index], (float) myapp.bunker_degree[index]);
                    float slope = (point_table1.y - point_table2.y) / (point_table1.x -point_table2.x);
                    degree = slope*myapp.smash_factor + (point_table1.y - slope*point_table1.x);
                }
            }
            else {
                if(myapp.smash_factor <= myapp.factor[0])
                    degree = (float) myapp.degree[0];
                else if(myapp.smash_factor >= myapp.factor[myapp.factor.length-1])
                    degree = (float)myapp.degree[myapp.degree.length-1];
                else {
                    int index = 0;
                    for(int i = 0; i < myapp.factor.length-1; i++) {
                        if(myapp.smash_factor >= myapp.factor[i] && myapp.smash_factor <= myapp.factor[i+1])  {
                            index = i;
                            break;
                        }
                    }

                    // index++ inside the first constructor makes point 1 use entry index and point
                    // 2 entry index + 1.
                    Vector2 point_table1 = new Vector2((float) myapp.factor[index++], (float) myapp.degree[index-1]);
                    Vector2 point_table2 = new Vector2((float) myapp.factor[index], (float) myapp.degree[index]);
                    float slope = (point_table1.y - point_table2.y) / (point_table1.x -point_table2.x);
                    degree = slope*myapp.smash_factor + (point_table1.y - slope*point_table1.x);
                }
            }
        }
        catch(Exception err) {
            err.printStackTrace();
            degree = -1f;
        }

        return degree;
    }

    /**
     * One parsed row. sensor holds 1 where the column detected; object holds the label painted by
     * set_BallnClub_Area (0 ball, 1 club, -1 none); order is the row number. Both arrays take
     * SENSOR_NUM's length when the line is built.
     */
    public class D_LINE {
        public int order;
        public final int[] sensor = new int[SENSOR_NUM];
        public final int[] object = new int[SENSOR_NUM];

        public D_LINE() {
            for (int i = 0; i < sensor.length; i++) {
                sensor[i] = 0;
                object[i] = -1;
            }
        }
    }

    /**
     * Maps ball widths to a sensor angle. With a low ball, the high width picks a step from 5° (4
     * or less) to 32.6° (over 12), with the low width refining widths 10 to 12; for example 11 and
     * 4 give 28.9°. Without one, the angle comes from order and start gap. -1 is returned with no
     * high ball.
     */
    private float get_Launch_Degree(float b_l_hig, float b_h_hig) {
        util.Debug_print(" ");
        util.Debug_print("Sensor_Degree ----------------------------");
        util.Debug_print("b_l_hig: " + b_l_hig + " b_h_hig: " + b_h_hig);
        float s_degree = -1;
        if (b_l_hig != -1) {
            if (b_h_hig <= 4) {
                s_degree = 5.0f;
            } else if (b_h_hig <= 5) {
                s_degree = 8.0f;
            } else if (b_h_hig <= 6) {
                s_degree = 10.4f;
            } else if (b_h_hig <= 7) {
                s_degree = 18.7f;
            } else if (b_h_hig <= 8) {
                s_degree = 22.7f;
            } else if (b_h_hig <= 9) {
                s_degree = 24.7f;
            } else if (b_h_hig <= 10) {
                if (b_l_hig <= 5) {
                    s_degree = 26.8f;
                } else if (b_l_hig == 6) {
                    s_degree = 26.0f;
                } else {
                    s_degree = 25.2f;
                }
            } else if (b_h_hig <= 11) {
                if (b_l_hig <= 3) {
                    s_degree = 29.5f;
                } else if (b_l_hig == 4) {
                    s_degree = 28.9f;
                } else if (b_l_hig == 5) {
                    s_degree = 28.3f;
                } else {
                    s_degree = 27.7f;
                }
            } else if (b_h_hig <= 12) {
                if (b_l_hig == 1) {
                    s_degree = 32.6f;
                } else if (b_l_hig == 2) {
                    s_degree = 31.9f;
                } else {
                    s_degree = 31.2f;
                }
            } else {
                s_degree = 32.6f;
            }
        } else {
            try {
                if (ball_h_obj == null) {
                    return s_degree;
                }
                // No low ball: a second ball gets 43.4° when both sensors were split by groups,
                // otherwise 40.3°; a first ball gets 33.3°–37.7° from its width and the low start
                // gap.
                if (ball_id == 1) {
                    if (ball_seperated) {
                        s_degree = 43.4f;
                    } else {
                        s_degree = 40.3f;
                    }
                } else {
                    if (low_raw.start_space <= 3) {
                        if (b_h_hig <= 11) {
                            s_degree = 35.7f;
                        } else if (b_h_hig <= 12) {
                            s_degree = 37.7f;
                        } else {
                            s_degree = 34.7f;
                        }
                    } else {
                        if (b_h_hig >= 13) {
                            s_degree = 34.7f;
                        } else if (b_h_hig == 12) {
                            s_degree = 34.0f;
                        } else {
                            s_degree = 33.3f;
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return s_degree;
    }

    /**
     * Paints labels into the grid lines: 0 inside ball boxes, 1 inside club boxes. Clubs are
     * painted after balls, so clubs win overlaps. High ball columns at or past SENSOR_NUM are
     * skipped.
     */
    private void set_BallnClub_Area() {
        try {
            if (ball_l_obj != null) {
                for (int i = ball_l_obj.area.top; i < ball_l_obj.area.bottom; i++) {
                    for (int j = ball_l_obj.area.left; j < ball_l_obj.area.right; j++) {
                        low_raw.detect.get(i).object[j] = 0;
                    }
                }
            }

            if (club_l_obj != null) {
                for (int i = club_l_obj.area.top; i < club_l_obj.area.bottom; i++) {
                    for (int j = club_l_obj.area.left; j < club_l_obj.area.right; j++) {
                        low_raw.detect.get(i).object[j] = 1;
                    }
                }
            }

            if (ball_h_obj != null) {
                for (int i = ball_h_obj.area.top; i < ball_h_obj.area.bottom; i++) {
                    for (int j = ball_h_obj.area.left; j < ball_h_obj.area.right; j++) {
                        if (j >= SENSOR_NUM) {
                            continue;
                        }
                        high_raw.detect.get(i).object[j] = 0;
                    }
                }
            }

            if (club_h_obj != null) {
                for (int i = club_h_obj.area.top; i < club_h_obj.area.bottom; i++) {
                    for (int j = club_h_obj.area.left; j < club_h_obj.area.right; j++) {
                        high_raw.detect.get(i).object[j] = 1;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same painting with the balls last, so the ball labels win overlaps.
     */
    private void set_ClubnBall_Area() {
        try {
            if (club_l_obj != null) {
                for (int i = club_l_obj.area.top; i < club_l_obj.area.bottom; i++) {
                    for (int j = club_l_obj.area.left; j < club_l_obj.area.right; j++) {
                        low_raw.detect.get(i).object[j] = 1;
                    }
                }
            }
            if (ball_l_obj != null) {
                for (int i = ball_l_obj.area.top; i < ball_l_obj.area.bottom; i++) {
                    for (int j = ball_l_obj.area.left; j < ball_l_obj.area.right; j++) {
                        low_raw.detect.get(i).object[j] = 0;
                    }
                }
            }

            if (club_h_obj != null) {
                for (int i = club_h_obj.area.top; i < club_h_obj.area.bottom; i++) {
                    for (int j = club_h_obj.area.left; j < club_h_obj.area.right; j++) {
                        high_raw.detect.get(i).object[j] = 1;
                    }
                }
            }

            if (ball_h_obj != null) {
                for (int i = ball_h_obj.area.top; i < ball_h_obj.area.bottom; i++) {
                    for (int j = ball_h_obj.area.left; j < ball_h_obj.area.right; j++) {
                        if (j >= SENSOR_NUM) {
                            continue;
                        }
                        high_raw.detect.get(i).object[j] = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies rows with detections into objects, closing the first object after row divide_index,
     * so that row ends the first part. Example: detected rows 2..12 with index 6 give parts 2..6
     * and 7..12. It returns null on error.
     */
    private ArrayList<DETECTS> Divide_Vertical_Index(DETECTS detects, String type, int divide_index) {
        try {
            util.Debug_print("Divide_Vertical_Index: " + type + " " + divide_index);
            ArrayList<DETECTS> v_detects = new ArrayList<>();
            DETECTS new_detect = new DETECTS();
            for (int i = 0; i < detects.detect.size(); i++) {
                if (detects.v_nums.get(i) > 0) {
                    new_detect.detect.add(detects.detect.get(i));
                    new_detect.v_nums.add(detects.v_nums.get(i));
                    new_detect.v_start.add(detects.v_start.get(i));
                    new_detect.v_end.add(detects.v_end.get(i));
                    if (i == divide_index) {
                        v_detects.add(new_detect);
                        new_detect = new DETECTS();
                    }
                }
            }
            v_detects.add(new_detect);
            set_Objects_Data(v_detects, type);
            return v_detects;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * One object per vertical group, copying the group's lines and counts; set_Objects_Data then
     * fills in their edges and boxes.
     */
    private ArrayList<DETECTS> Divide_Vertical(DETECTS detects, String type) {
        ArrayList<DETECTS> v_detects = new ArrayList<>();
        try {
            for (int i = 0; i < detects.v_detects.size(); i++) {
                DETECTS new_detect = new DETECTS();
                for (int j = 0; j < detects.v_detects.get(i).size(); j++) {
                    int num = detects.v_detects.get(i).get(j);
                    new_detect.detect.add(detects.detect.get(num));
                    new_detect.v_nums.add(detects.v_nums.get(num));
                    new_detect.v_start.add(detects.v_start.get(num));
                    new_detect.v_end.add(detects.v_end.get(num));
                }
                v_detects.add(new_detect);
            }
            set_Objects_Data(v_detects, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v_detects;
    }

    /**
     * Splits each row into columns from area.left up to off_l and from off_r up to area.right;
     * columns between are dropped. Rows with detections in a part join that part's object, with
     * order set to the row number. others picks the list order: Ball gives left then right, Club
     * gives right then left, and anything else sets the ids from the parts' first rows.
     */
    private ArrayList<DETECTS> Divide_Horizontal_Index(DETECTS detects, int off_l, int off_r, String type, String others) {
        ArrayList<DETECTS> v_detects = new ArrayList<>();
        try {
            int first_i = 0;
            DETECTS off_l_detects = new DETECTS();
            DETECTS off_r_detects = new DETECTS();

            for (int i = 0; i < detects.detect.size(); i++) {
                D_LINE off_left_line = new D_LINE();
                off_left_line.order = detects.detect_order(i);
                D_LINE off_right_line = new D_LINE();
                off_right_line.order = detects.detect_order(i);
                int off_left_num = 0;
                for (int j = detects.area.left; j < off_l; j++) {
                    off_left_line.sensor[j] = detects.detect.get(i).sensor[j];
                    off_left_line.order = i;
                    if (off_left_line.sensor[j] == 1) {
                        off_left_num++;
                    }
                }
                if (off_left_num > 0) {
                    off_l_detects.detect.add(off_left_line);
                    off_l_detects.v_nums.add(off_left_num);
                    int startDetect = getstartDetect(off_left_line.sensor);
                    off_l_detects.v_start.add(startDetect);
                    int endDetect = getendDetect(off_left_line.sensor);
                    off_l_detects.v_end.add(endDetect);

                }

                int off_right_num = 0;
                for (int j = off_r; j < detects.area.right; j++) {
                    off_right_line.sensor[j] = detects.detect.get(i).sensor[j];
                    off_right_line.order = i;
                    if (off_right_line.sensor[j] == 1) {
                        off_right_num++;
                    }
                }
                if (off_right_num > 0) {
                    off_r_detects.detect.add(off_right_line);
                    off_r_detects.v_nums.add(off_right_num);
                    int startDetect = getstartDetect(off_right_line.sensor);
                    off_r_detects.v_start.add(startDetect);
                    int endDetect = getendDetect(off_right_line.sensor);
                    off_r_detects.v_end.add(endDetect);
                }

            }

            util.Debug_print("Order");
            util.Debug_print("right_obj top: " + off_r_detects.detect.get(first_i).order);
            util.Debug_print("left_obj top: " + off_l_detects.detect.get(first_i).order);
            if (others.equals("Ball")) {
                v_detects.add(off_l_detects);
                v_detects.add(off_r_detects);
            } else if (others.equals("Club")) {
                v_detects.add(off_r_detects);
                v_detects.add(off_l_detects);
            } else {
                // In the default ordering, the right part is the ball either way. If it starts
                // later, the club is first: the list is left then right, with club index 0.
                // Otherwise the list is right then left, with ball index 0.
                if (off_r_detects.detect.get(first_i).order > off_l_detects.detect.get(first_i).order) {
                    club_id = 0;
                    ball_id = 1;
                    first_object = "Club first";
                    v_detects.add(off_l_detects);
                    v_detects.add(off_r_detects);
                } else {
                    ball_id = 0;
                    club_id = 1;
                    first_object = "Ball first";
                    v_detects.add(off_r_detects);
                    v_detects.add(off_l_detects);
                }
                util.Debug_print(first_object);
            }
            set_Objects_Data(v_detects, type);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return v_detects;
    }

    /**
     * For each object, recomputes from its lines the per-row first and end columns and gap counts,
     * the fullest row count, the total, the rows holding that count, and the box. Example: lines
     * of order 4 and 5 with columns 6..9 and 5..8 give area left 5, top 4, right 10, bottom 6.
     */
    private void set_Objects_Data(ArrayList<DETECTS> detects_all, String type) {
        try {
            for (int i = 0; i < detects_all.size(); i++) {
                DETECTS detects = detects_all.get(i);
                int sum_num = 0;
                int num_min = SENSOR_NUM;
                int num_max = 0;
                int pos_start = SENSOR_NUM;
                int pos_end = 0;
                detects.v_start = new ArrayList<>();
                detects.v_end = new ArrayList<>();
                detects.v_missing = new ArrayList<>();
                // top and bottom are the first and last lines' orders; an object with no lines
                // throws here, and the catch ends the whole loop.
                int top = detects_all.get(i).detect_start();
                int bottom = detects_all.get(i).detect_end();
                for (int j = 0; j < detects.detect.size(); j++) {
                    int detect_num = detects.v_nums.get(j);
                    sum_num += detect_num;
                    if (num_max <= detect_num) {
                        num_max = detect_num;
                    }
                    if (num_min > detect_num) {
                        num_min = detect_num;
                    }
                    int detect_start = getstartDetect(detects.detect.get(j).sensor);
                    detects.v_start.add(detect_start);
                    if (detect_start != -1 && pos_start > detect_start) {
                        pos_start = detect_start;
                    }
                    int detect_end = getendDetect(detects.detect.get(j).sensor);
                    detects.v_end.add(detect_end);
                    if (detect_end != -1 && pos_end < detect_end) {
                        pos_end = detect_end;
                    }
                    int missing = detect_end - detect_start - detect_num;
                    detects.v_missing.add(missing);
                }

                detects_all.get(i).max = num_max;
                detects_all.get(i).sum = sum_num;
                detects_all.get(i).max_num = 0;
                detects_all.get(i).maxes = new ArrayList<>();
                for (int j = 0; j < detects.detect.size(); j++) {
                    if (detects.v_nums.get(j) == detects_all.get(i).max) {
                        detects_all.get(i).max_num++;
                        // maxes records top + j, which matches the grid row only when the lines
                        // are consecutive.
                        detects_all.get(i).maxes.add(top + j);
                    }
                }
                detects_all.get(i).area = new Rect(pos_start, top, pos_end, bottom + 1);
                util.Debug_print(type + " set_Objects_Data: " + detects_all.get(i).area.toString() +
                        "  " + detects_all.get(i).area.width() + " " + detects_all.get(i).area.height() +
                        " max: " + detects_all.get(i).max + " (" + detects_all.get(i).max_num + ")" +
                        " sum: " + detects_all.get(i).sum + " size: " + detects_all.get(i).detect.size());
            }
            util.Debug_print(" ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Recomputes an object from loc_detect's rows inside its current box: counts, total and
     * per-row edges over the columns from area.left to area.right. The left and right edges then
     * move to the first and last detected columns, while top and bottom stay as the caller set
     * them. v_start and v_end now hold offsets from the old left edge.
     */
    private void Reset_Objects_Data(DETECTS object_detect, String type, DETECTS loc_detect) {
        try {
            int sum = object_detect.sum;
            int sum_num = 0;
            int num_min = SENSOR_NUM;
            int num_max = 0;
            int pos_start = SENSOR_NUM;
            int pos_end = 0;
            object_detect.v_start = new ArrayList<>();
            object_detect.v_end = new ArrayList<>();
            object_detect.v_missing = new ArrayList<>();
            int top = object_detect.area.top;
            int bottom = object_detect.area.bottom;
            for (int j = top; j < bottom; j++) {
                int[] loca_data = getareaSensor(object_detect, loc_detect, j);
                int detect_num = getdetectnum(loca_data, 0, loca_data.length, j);
                sum_num += detect_num;
                if (num_max <= detect_num) {
                    num_max = detect_num;
                }
                if (num_min > detect_num) {
                    num_min = detect_num;
                }
                int start = getstartDetect(loca_data);
                object_detect.v_start.add(start);
                if (start != -1 && pos_start > start) {
                    pos_start = start;
                }
                int end = getendDetect(loca_data);
                object_detect.v_end.add(end);
                if (end != -1 && pos_end < end) {
                    pos_end = end;
                }
                int missing = end - start - detect_num;
                object_detect.v_missing.add(missing);
            }

            object_detect.max = num_max;
            object_detect.sum = sum_num;
            object_detect.max_num = 0;
            for (int n = 0; n < object_detect.detect.size(); n++) {
                if (object_detect.v_nums.get(n) == object_detect.max) {
                    object_detect.max_num++;
                }
            }
            // right is computed before left changes because both add the old left. Example: box
            // 5..15 with detections at offsets 2 to 7 gives left 7 and right 13.
            object_detect.area.right = pos_end + object_detect.area.left;
            object_detect.area.left = pos_start + object_detect.area.left;
            util.Debug_print(type + " Reset_Objects_Data: " + object_detect.area.toString() +
                    " w: " + object_detect.area.width() + " h: " + object_detect.area.height() +
                    " sum: " + sum + " -> " + object_detect.sum);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the shared raw lines into high_raw and low_raw. It fills in missing frame numbers
     * with empty lines, reads each line's low and high marks with their counts, edges and gaps,
     * builds the areas and groups, then runs sensor_Verify and stores the group counts. It returns
     * false for no high marks, a malformed first line, or an exception.
     */
    private boolean Analysis_SensorRawData() {
        try {
            end_detect = get_detect_end();
            if (end_detect == -1) {
                return false;
            }
            // Each line splits on whitespace into the low token, the high token and a frame
            // number.
            String tmp_Data[] = myapp.sensor_data.RawData.get(0).split("\\s+");
            if (tmp_Data.length != 3) {
                System.out.println("myapp.sensor_data.RawData.get(0) Length: " + tmp_Data.length);
                return false;
            }

            String ends_with[] = myapp.sensor_data.RawData.get(myapp.sensor_data.RawData.size() - 1).split("\\s+");
            util.Debug_print(" ");
            util.Debug_print("Compare: " + myapp.sensor_data.RawData.size() + " : " +
                    (Integer.parseInt(ends_with[2]) - Integer.parseInt(tmp_Data[2]) + 1));
            // A line count that differs from the frame-number span means frames are missing.
            // Example: frames 10..29 with 12 and 13 absent give 18 lines against a span of 20.
            if (myapp.sensor_data.RawData.size() != (Integer.parseInt(ends_with[2]) - Integer.parseInt(tmp_Data[2]) + 1)) {
                try {
                    // group consecutive frame numbers into runs
                    ArrayList<ArrayList<Integer>> v_detects = new ArrayList<>();
                    ArrayList<Integer> detects = new ArrayList<>();
                    for (int i = 0; i < myapp.sensor_data.RawData.size(); i++) {
                        String tmp[] = myapp.sensor_data.RawData.get(i).split("\\s+");
                        detects.add(Integer.parseInt(tmp[2]));
                    }
                    ArrayList<Integer> v_detect = new ArrayList<>();
                    v_detect.add(detects.get(0));
                    // Split the frame numbers into runs of consecutive values.
                    for (int i = 0; i < detects.size() - 1; i++) {
                        if ((detects.get(i + 1) - detects.get(i)) != 1) {
                            v_detects.add(v_detect);
                            v_detect = new ArrayList<>();
                            v_detect.add(detects.get(i + 1));
                        } else {
                            v_detect.add(detects.get(i + 1));
                        }
                    }
                    v_detects.add(v_detect);
                    if (myapp.sm_t800) {
                        for (int i = 0; i < v_detects.size(); i++) {
                            util.Debug_print("v_detects " + i + " " + v_detects.get(i).size() + " " +
                                    v_detects.get(i).toString());
                        }
                    }
                    v_spaces_high = new ArrayList<>();
                    // Only the gap between the first two runs is recorded and filled.
                    if (v_detects.size() >= 2) {
                        for (int i = v_detects.get(0).get(v_detects.get(0).size() - 1) + 1;
                             i < v_detects.get(1).get(0); i++) {
                            v_spaces_high.add(i);
                        }
                    }
                    if (myapp.sm_t800) {
                        util.Debug_print("v_spaces " + v_spaces_high.size() + " " + v_spaces_high.toString());
                    }
                    // fill the missing frames with empty lines
                    for (int i = 0; i < v_spaces_high.size(); i++) {
                        String filler_line = "L=<----------------------->00 " +
                                "H=<----------------------->00 " +
                                fmt_num_2.format(v_spaces_high.get(i));
                        // Each filler goes in at its offset from the first frame; inserting in
                        // ascending order keeps later offsets right. Example: first frame 10 puts
                        // missing frame 12 at index 2.
                        myapp.sensor_data.RawData.add(v_spaces_high.get(i) - Integer.parseInt(tmp_Data[2]), filler_line);
                    }
                    // Recount the end after inserting, since the lines have shifted.
                    end_detect = get_detect_end();
                } catch (Exception e) {
                    e.printStackTrace();
                    return false;
                }
            }

            SENSOR_NUM = 23;
            if (myapp.chipperwa_putting) {
                SENSOR_NUM = 13;
            }
            int hig_min_pos_start = SENSOR_NUM;
            int low_min_pos_start = SENSOR_NUM;
            int low_sum = 0;
            int low_pos_end = 0;
            int hig_pos_end = 0;
            int hig_sum = 0;

            for (int i = 0; i < end_detect; i++) {
                D_LINE hig_line = new D_LINE();
                D_LINE low_line = new D_LINE();
                String tmp[] = myapp.sensor_data.RawData.get(i).split("\\s+");
                char m[] = tmp[1].toCharArray();
                char n[] = tmp[0].toCharArray();

                // Marks start at character 3 of each token; o or O sets the column.
                for (int j = 3; j < SENSOR_NUM + 3; j++) {
                    char o = Character.toLowerCase(m[j]);
                    if (o == 'o') {
                        hig_line.sensor[j - 3] = 1;
                    }
                    char p = Character.toLowerCase(n[j]);
                    if (p == 'o') {
                        low_line.sensor[j - 3] = 1;
                    }
                }
                hig_line.order = i;
                high_raw.detect.add(hig_line);
                // The number after '>' is taken as the row's count; the marks are not recounted.
                int detected = Integer.parseInt(tmp[1].split(">")[1]);
                high_raw.v_nums.add(detected);

                if (detected != 0) {
                    hig_sum += detected;

                    if (high_raw.max <= detected) {
                        high_raw.max = detected;
                    }

                    high_raw.v_detect.add(i);
                } else {
                    high_raw.v_space.add(i);
                }
                int detect_start = getstartDetect(hig_line.sensor);
                high_raw.v_start.add(detect_start);
                int detect_end = getendDetect(hig_line.sensor);
                high_raw.v_end.add(detect_end);
                if (detect_start != -1 && detect_end != -1 && detected > 0) {
                    if (hig_min_pos_start > detect_start) {
                        hig_min_pos_start = detect_start;
                    }
                    if (hig_pos_end < detect_end) {
                        hig_pos_end = detect_end;
                    }
                    // Gaps inside the row are end minus start minus count. Example: start 4, end
                    // 10 and count 5 give 1 missing column.
                    int missing = detect_end - detect_start - detected;
                    high_raw.v_missing.add(missing);
                } else {
                    high_raw.v_missing.add(0);
                }

                low_line.order = i;
                low_raw.detect.add(low_line);
                detected = Integer.parseInt(tmp[0].split(">")[1]);
                low_raw.v_nums.add(detected);

                if (detected != 0) {
                    low_sum += detected;

                    if (low_raw.max < detected) {
                        low_raw.max = detected;
                    }

                    low_raw.v_detect.add(i);
                } else {
                    low_raw.v_space.add(i);
                }
                detect_start = getstartDetect(low_line.sensor);
                low_raw.v_start.add(detect_start);
                detect_end = getendDetect(low_line.sensor);
                low_raw.v_end.add(detect_end);
                if (detect_start != -1 && detect_end != -1 && detected > 0) {
                    if (low_min_pos_start > detect_start) {
                        low_min_pos_start = detect_start;
                    }
                    if (low_pos_end < detect_end) {
                        low_pos_end = detect_end;
                    }
                    int missing = detect_end - detect_start - detected;
                    low_raw.v_missing.add(missing);
                } else {
                    low_raw.v_missing.add(0);
                }
            }
            high_raw.sum = hig_sum;
            low_raw.sum = low_sum;

            // The area spans the first to the last detected row; with no high row, get(0) throws
            // and false is returned.
            high_raw.area = new Rect(hig_min_pos_start, high_raw.v_detect.get(0), hig_pos_end,
                    high_raw.v_detect.get(high_raw.v_detect.size() - 1) + 1);
            set_SensorRawData(high_raw);
            // The low area and groups are built only when the low sensor saw something; otherwise
            // low keeps an empty area.
            if (low_raw.v_detect.size() > 0) {
                low_raw.area = new Rect(low_min_pos_start, low_raw.v_detect.get(0), low_pos_end,
                        low_raw.v_detect.get(low_raw.v_detect.size() - 1) + 1);
                set_SensorRawData(low_raw);
            }
            v_spaces_low = new ArrayList<>();
            // Rows between the first two low groups.
            if (low_raw.v_detects.size() >= 2) {
                for (int i = low_raw.v_detects.get(0).get(low_raw.v_detects.get(0).size() - 1) + 1;
                     i < low_raw.v_detects.get(1).get(0); i++) {
                    v_spaces_low.add(i);
                }
            }
            util.Debug_print(" ");
            util.Debug_print("High.area: " + high_raw.area.toString() +
                    " w: " + high_raw.area.width() + " h: " + high_raw.area.height() +
                    " max: " + high_raw.max);
            if (v_spaces_high.size() == 0) {
                print_sensor_data(high_raw, "High");
            }
            util.Debug_print("Low.area: " + low_raw.area.toString() +
                    " w: " + low_raw.area.width() + " h: " + low_raw.area.height() +
                    " max: " + low_raw.max);
            if (v_spaces_high.size() == 0) {
                print_sensor_data(low_raw, "Low");
            }
            util.Debug_print("v_spaces_low: " + v_spaces_low.size() + " " + v_spaces_low.toString());
            // Verification may merge groups, so the counts are read afterwards.
            sensor_Verify();
            low_detects_num = low_raw.v_detects.size();
            high_detects_num = high_raw.v_detects.size();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    /**
     * Adjusts the group lists before classification. It builds Total_Diff, merges the second high
     * column group into the first unless both are wide or one touches an edge column, and folds
     * small high tails. In the low sensor it folds lone columns and short row groups into
     * neighbours, with a separate rule set when high frames were missing.
     */
    private void sensor_Verify() {
        try {

            util.Debug_print(" ");
            util.Debug_print("Sensor_Verify -------------");

            if (v_spaces_high.size() == 0 && v_spaces_low.size() == 0) {
                Rect rect = new Rect();
                rect.left = high_raw.area.left - (low_raw.area.left - 1);
                rect.top = high_raw.area.top - (low_raw.area.top - 1);
                rect.right = high_raw.area.right - (low_raw.area.right + 2);
                rect.bottom = high_raw.area.bottom - (low_raw.area.bottom + 2);
            }

            // Edges are high minus low. Example: high left 6 and low left 8 give Total_Diff.left
            // −2.
            Total_Diff = new Rect();
            Total_Diff.left     = high_raw.area.left - low_raw.area.left;
            Total_Diff.top      = high_raw.area.top - low_raw.area.top;
            Total_Diff.right    = high_raw.area.right - low_raw.area.right;
            Total_Diff.bottom   = high_raw.area.bottom - low_raw.area.bottom;

            util.Debug_print("Total_Diff: " + Total_Diff.toString());

            util.Debug_print(" ");
            util.Debug_print("High Verify -----------");

            if (high_raw.h_detects.size() >= 2) {
                util.Debug_print("High Sensor Verify ------------");
                if (high_raw.h_detects.size() >= 2) {
                    util.Debug_print("high_raw.h_detects.size() >= 2");
                    util.Debug_print("High h_detects.size: " + high_raw.h_detects.size());
                    for (int i = 0; i < high_raw.h_detects.size(); i++)
                        util.Debug_print(i + " " + high_raw.h_detects.get(i).size() + " " + high_raw.h_detects.get(i).toString());

                    // Two large groups stay apart; otherwise they are candidates for merging
                    boolean verify = true;
                    // Two column groups of over 4 each stay apart. A group of 1–2 columns beside
                    // one of over 10, with over 10 rows, sets left_space.
                    if (high_raw.h_detects.get(0).size() > 4 && high_raw.h_detects.get(1).size() > 4) verify = false;
                    else if (high_raw.h_detects.get(0).size() <= 2 && high_raw.h_detects.get(1).size() > 10 && high_raw.v_detect.size() > 10) left_space = true;

                    if (verify) {
                        // Groups touching the first or last sensor are not merged
                        if ( (high_raw.h_detects.get(0).get(0) == 0) || (high_raw.h_detects.get(1).get(high_raw.h_detects.get(1).size() - 1) == 22) ) {
                            if (high_raw.h_detects.get(0).get(0) == 0) util.Debug_print("high_raw.h_detects.get(0).get(0): " + String.valueOf(high_raw.h_detects.get(0).get(0)));
                            if (high_raw.h_detects.get(1).get(high_raw.h_detects.get(1).size() - 1) == 22) util.Debug_print("high_raw.h_detects.get(1).get(high_raw.h_detects.get(1).size() - 1): " + String.valueOf(high_raw.h_detects.get(1).get(high_raw.h_detects.get(1).size() - 1)));
                            verify = false;
                        }
                    }

                    // Low data starting after 4 or more empty rows, or a 1–2 column group beside
                    // one of 12 or more, forces the merge.
                    if ( low_raw.start_space >= 4) {
                        util.Debug_print("low_raw.start_space >= 4");
                        verify = true;
                    }

                    if (high_raw.h_detects.get(0).size() <= 2 && high_raw.h_detects.get(1).size() >= 12) verify = true;

                    if (verify) {
                        for (int i = 0; i < high_raw.h_detects.get(1).size(); i++)
                            high_raw.h_detects.get(0).add(high_raw.h_detects.get(1).get(i));

                        high_raw.h_detects.remove(1);
                        high_raw.h_spaces.remove(1);

                        util.Debug_print("High Remove h_detects & h_spaces");
                        util.Debug_print("High h_detects.size: " + high_raw.h_detects.size());
                        for (int i = 0; i < high_raw.h_detects.size(); i++)
                            util.Debug_print(i + " " + high_raw.h_detects.get(i).size() + " " + high_raw.h_detects.get(i).toString());
                    }

                    // A third high column group of at most 3 columns joins the second.
                    if (high_raw.h_detects.size() == 3) {
                        util.Debug_print("high_raw.h_detects.size() == 3");
                        if (high_raw.h_detects.get(2).size() <= 3) {
                            for (int i = 0; i < high_raw.h_detects.get(2).size(); i++)
                                high_raw.h_detects.get(1).add(high_raw.h_detects.get(2).get(i));

                            high_raw.h_detects.remove(2);
                            high_raw.h_spaces.remove(2);

                            util.Debug_print("High Remove h_detects & h_spaces");
                            util.Debug_print("High h_detects.size: " + high_raw.h_detects.size());
                            for (int i = 0; i < high_raw.h_detects.size(); i++)
                                util.Debug_print(i + " " + high_raw.h_detects.get(i).size() + " " + high_raw.h_detects.get(i).toString());
                        }
                    }
                }
            } else if (high_raw.v_detects.size() == 2 && high_raw.v_detects.get(0).size() >= (high_raw.v_detect.size() - 3) && high_raw.v_detects.get(1).size() <= 2 && v_spaces_high.size() < 10) {
                util.Debug_print("high_raw.v_detects.size() == 2");
                util.Debug_print("high_raw.v_detects.get(0).size() >= high_raw.v_detect.size() - 3\n && high_raw.v_detects.get(1).size() <= 2 && v_spaces_high.size() < 10");

                for (int i = 0; i < high_raw.v_detects.get(1).size(); i++)
                    high_raw.v_detects.get(0).add(high_raw.v_detects.get(1).get(i));

                if (high_raw.v_detects.size() == 2) high_raw.v_detects.remove(1);
                if (high_raw.v_spaces.size() == 1) high_raw.v_spaces.remove(0);

                util.Debug_print("High v_detects.size: " + high_raw.v_detects.size() + " " + high_raw.v_detect.toString());
                for (int i = 0; i < high_raw.v_detects.size(); i++)
                    util.Debug_print(i + " " + high_raw.v_detects.get(i).size() + " " + high_raw.v_detects.get(i).toString());
                util.Debug_print(" ");
            }

            util.Debug_print("High h_detects.size: " + high_raw.h_detects.size());
            util.Debug_print("v_spaces_high.size(): " + v_spaces_high.size());
            util.Debug_print(" ");
            util.Debug_print("Low Verify -----------");

            if (v_spaces_high.size() == 0) {
                util.Debug_print("v_spaces_high.size() == 0");
                if (low_raw.h_detects.size() >= 2) {
                    util.Debug_print("low_raw.h_detects.size() >= 2");
                    util.Debug_print("Low h_detects.size: " + low_raw.h_detects.size() + " " + low_raw.h_detect.toString());
                    for (int i = 0; i < low_raw.h_detects.size(); i++)
                        util.Debug_print(i + " " + low_raw.h_detects.get(i).size() + " " + low_raw.h_detects.get(i).toString());
                    util.Debug_print(" ");

                    if (low_raw.h_detects.size() == 2) {
                        // Two low column groups: a lone first column joins the other group when
                        // the high sensor has 12 or more rows in one column group.
                        if (high_raw.v_detect.size() >= 12 && low_raw.h_detects.get(0).size() == 1 && high_raw.h_detects.size() == 1) {
                            util.Debug_print("low_raw.h_detects.size() == 2 && high_raw.v_detect.size() >= 12\n&& low_raw.h_detects.get(0).size() == 1 && high_raw.h_detects.size() == 1");
                            for (int i = 0; i < low_raw.h_detects.get(1).size(); i++)
                                low_raw.h_detects.get(0).add(low_raw.h_detects.get(1).get(i));
                            util.Debug_print("low_raw.h_detects.get(0): " + low_raw.h_detects.get(0).toString());
                            low_raw.h_detects.remove(1);
                        }
                    }

                    if (low_raw.h_detects.size() == 3) {
                        util.Debug_print("low_raw.h_detects.size() == 3");
                        boolean verify = false;

                        // Three low column groups with a lone column among the first two. A first
                        // group of 6 or more passes the third group's first column to the second;
                        // otherwise the first two merge when they are 2 or fewer columns apart.
                        if (low_raw.h_detects.get(1).size() == 1 || low_raw.h_detects.get(0).size() == 1 ) verify = true;

                        if (verify) {
                            if (low_raw.h_detects.get(0).size() >= 6) {
                                util.Debug_print("low_raw.h_detects.get(0).size() >= 6");
                                low_raw.h_detects.get(1).add(low_raw.h_detects.get(2).get(0));
                                low_raw.h_detects.remove(2);
                            } else {
                                if ((low_raw.h_detects.get(1).get(0) - low_raw.h_detects.get(0).get(low_raw.h_detects.get(0).size() - 1)) <= 2) {
                                    util.Debug_print("low_raw.h_detects.get(1).size() == 1 || low_raw.h_detects.get(0).size() == 1");
                                    int low_h_space = (low_raw.h_detects.get(1).get(0) - low_raw.h_detects.get(0).get(low_raw.h_detects.get(0).size() - 1) - 1);

                                    util.Debug_print("low_h_space 2 >= " + low_h_space);

                                    low_raw.h_detects.get(0).add(low_raw.h_detects.get(1).get(0));
                                    low_raw.h_detects.remove(1);

                                    for (int i = 0; i < low_raw.h_detects.size(); i++)
                                        util.Debug_print(i + " " + low_raw.h_detects.get(i).size() + " " + low_raw.h_detects.get(i).toString());
                                    util.Debug_print(" ");
                                }
                            }
                        }
                    }

                    int last_index = 0;

                    if (low_raw.h_detects.size() == 4) {
                        util.Debug_print("low_raw.h_detects.size() == 4");

                        // Four low groups: a lone first column merges forward, and a lone last
                        // column joins group 1 when its neighbour has 4 or more.
                        if (low_raw.h_detects.get(0).size() == 1 && low_raw.h_detects.get(1).size() > 4) {
                            for (int i = 0; i < low_raw.h_detects.get(1).size(); i++)
                                low_raw.h_detects.get(0).add(low_raw.h_detects.get(1).get(i));
                            util.Debug_print("low_raw.h_detects.get(0): " + low_raw.h_detects.get(0).toString());
                            low_raw.h_detects.remove(1);
                        }

                        last_index = low_raw.h_detects.size() - 1;
                        if (low_raw.h_detects.get(last_index).size() == 1 && low_raw.h_detects.get(last_index - 1).size() >= 4 ) {
                            for (int i = 0; i < low_raw.h_detects.get(last_index).size(); i++)
                                low_raw.h_detects.get(1).add(low_raw.h_detects.get(last_index).get(i));
                            util.Debug_print("low_raw.h_detects.get(1): " + low_raw.h_detects.get(1).toString());
                            low_raw.h_detects.remove(last_index);
                        }
                    }

                    // Low data after 5 or more empty rows merges the first two column groups.
                    if (low_raw.start_space >= 5) {
                        util.Debug_print("low_raw.start_space >= 5");
                        for (int i = 0; i < low_raw.h_detects.get(1).size(); i++)  {
                            low_raw.h_detects.get(0).add(low_raw.h_detects.get(1).get(i));
                        }
                        low_raw.h_detects.remove(1);
                        util.Debug_print("low_raw.start_space >= 5");
                        for (int i = 0; i < low_raw.h_detects.size(); i++)
                            util.Debug_print(i + " " + low_raw.h_detects.get(i).size() + " " + low_raw.h_detects.get(i).toString());
                        util.Debug_print(" ");
                    }

                    if (low_raw.v_detects.size() >= 3) {
                        util.Debug_print(" ");
                        util.Debug_print("low_raw.v_detects.size() >= 3");
                        util.Debug_print("Low v_detects.size: " + low_raw.v_detects.size() + " " + low_raw.v_detect.toString());
                        for (int i = 0; i < low_raw.v_detects.size(); i++)
                            util.Debug_print(i + " " + low_raw.v_detects.get(i).size() + " " + low_raw.v_detects.get(i).toString());
                        util.Debug_print(" ");

                        if (low_raw.h_detects.size() > 1 && low_raw.v_detects.size() == 1 ) {
                            util.Debug_print("low_raw.h_detects.size() > 1 && low_raw.v_detects.size() == 1");
                            for (int i = 1; i < low_raw.v_detects.size(); i++) {
                                for (int j = 0; j < low_raw.v_detects.get(i).size(); j++) {
                                    low_raw.v_detects.get(0).add(low_raw.v_detects.get(i).get(j));
                                }
                            }
                            util.Debug_print("low_raw.v_detects.get(0): " + low_raw.v_detects.get(0).toString());
                            low_raw.v_detects.remove(2);
                            low_raw.v_detects.remove(1);
                        } else {
                            util.Debug_print("low_raw.h_detects.size() = 1 && low_raw.v_detect.size() >= 3");
                            // The third low row group starting at row 6 or later: it joins the
                            // second when the first has 4+ rows and the last 4 or fewer, otherwise
                            // the first two groups merge.
                            if (low_raw.v_detects.get(2).get(0) >= 6) {
                                util.Debug_print("low_raw.v_detects.get(2).get(0) >= 6: " + String.valueOf(low_raw.v_detects.get(2).get(0)));
                                last_index = low_raw.v_detects.size() - 1;
                                if (low_raw.v_detects.get(0).size() >= 4 && low_raw.v_detects.get(last_index).size() <= 4 ) {
                                    for (int i = 0; i < low_raw.v_detects.get(last_index).size(); i++)
                                        low_raw.v_detects.get(1).add(low_raw.v_detects.get(last_index).get(i));
                                    low_raw.v_detects.remove(last_index);
                                    low_raw.v_spaces.remove(last_index);

                                } else {
                                    for (int i = 0; i < low_raw.v_detects.get(1).size(); i++)
                                        low_raw.v_detects.get(0).add(low_raw.v_detects.get(1).get(i));
                                    low_raw.v_detects.remove(1);
                                    low_raw.v_spaces.remove(1);
                                }
                            }
                        }
                        util.Debug_print("Low v_detects.size: " + low_raw.v_detects.size() + " " + low_raw.v_detect.toString());
                        for (int i = 0; i < low_raw.v_detects.size(); i++)
                            util.Debug_print(i + " " + low_raw.v_detects.get(i).size() + " " + low_raw.v_detects.get(i).toString());
                        util.Debug_print(" ");
                    }
                }

                if (low_raw.v_detects.size() >= 2) {
                    // A one-row second low group joins the first when the low sensor has 3 or more
                    // empty rows and a fullest row under 6, or when the high data is small
                    // (fullest row 6 or less, 8 rows or fewer).
                    if (low_raw.v_space.size() >= 3 && low_raw.max < 6 && low_raw.v_detects.get(1).size() == 1) {
                        util.Debug_print("low_raw.v_space.size() >= 3 && low_raw.max < 6");
                        util.Debug_print("low_raw.v_detects.get(1).size() == 1");
                        low_raw.v_detects.get(0).add(low_raw.v_detects.get(1).get(0));
                        low_raw.v_detects.remove(1);
                        low_raw.v_spaces.remove(1);
                        for (int i = 0; i < low_raw.v_detects.size(); i++)
                            util.Debug_print(i + " " + low_raw.v_detects.get(i).toString());
                        util.Debug_print(" ");
                    }

                    if (high_raw.max <= 6 && high_raw.area.height() <= 8 && low_raw.v_detects.get(1).size() == 1) {
                        util.Debug_print("high_raw.max <= 6 && high_raw.area.height() <= 8 && low_raw.v_detects.get(1).size() == 1");
                        low_raw.v_detects.get(0).add(low_raw.v_detects.get(1).get(0));
                        low_raw.v_detects.remove(1);
                        low_raw.v_spaces.remove(1);
                        for (int i = 0; i < low_raw.v_detects.size(); i++)
                            util.Debug_print(i + " " + low_raw.v_detects.get(i).toString());
                        util.Debug_print(" ");
                    }
                }
            } else {
                util.Debug_print("v_spaces_high.size() != 0: " + v_spaces_high.size());
                if (low_raw.v_detects.size() >= 2) {

                    // With missing high frames, the second low group merges when more empty low
                    // rows follow the data than the second high group has rows.
                    if ( high_raw.v_detects.size() >= 2 && (low_raw.end_space > high_raw.v_detects.get(1).size())) {
                        util.Debug_print("low_raw.v_detects.size() >= 2");
                        util.Debug_print("low_raw.end_space > high_raw.v_detects.get(1).size()");
                        for (int i = 0; i < low_raw.v_detects.get(1).size(); i++)
                            low_raw.v_detects.get(0).add(low_raw.v_detects.get(1).get(i));

                        low_raw.v_detects.remove(1);
                        low_raw.v_spaces.remove(1);

                        util.Debug_print("Low v_detects.size: " + low_raw.v_detects.size() + " " + low_raw.v_detect.toString());
                        for (int i = 0; i < low_raw.v_detects.size(); i++)
                            util.Debug_print(i + " " + low_raw.v_detects.get(i).size() + " " + low_raw.v_detects.get(i).toString());
                        util.Debug_print(" ");
                    }

                    // Three low groups: the third joins the second when the first has 4 or more
                    // rows and another group is a single row, or when the second high group starts
                    // before the third low gap.
                    if (low_raw.v_detects.size() == 3) {
                        if (low_raw.v_detects.get(0).size() >= 4 && (low_raw.v_detects.get(1).size() == 1 || low_raw.v_detects.get(2).size() == 1) ) {
                            util.Debug_print("low_raw.v_detects.get(0).size() >= 4 && (low_raw.v_detects.get(1).size() == 1 || low_raw.v_detects.get(2).size() == 1)");
                            for (int i = 0; i < low_raw.v_detects.get(2).size(); i++) {
                                low_raw.v_detects.get(1).add(low_raw.v_detects.get(2).get(i));
                            }
                            low_raw.v_detects.remove(2);
                            low_raw.v_spaces.remove(2);

                            util.Debug_print("Low v_detects.size: " + low_raw.v_detects.size() + " "  + low_raw.v_detect.toString());
                            for (int i = 0; i < low_raw.v_detects.size(); i++)
                                util.Debug_print(i +  " " + low_raw.v_detects.get(i).size() + " " + low_raw.v_detects.get(i).toString());
                            util.Debug_print(" ");
                        }

                        util.Debug_print(low_raw.v_spaces.toString());
                        if (high_raw.v_detects.size() >= 2 && high_raw.v_detects.get(1).get(0) < low_raw.v_spaces.get(2).get(0)) {
                            for (int i = 0; i < low_raw.v_detects.get(2).size(); i++)
                                low_raw.v_detects.get(1).add(low_raw.v_detects.get(2).get(i));

                            low_raw.v_detects.remove(2);
                            low_raw.v_spaces.remove(2);

                            util.Debug_print("Low v_detects.size: " + low_raw.v_detects.size() + " " + low_raw.v_detect.toString());
                            for (int i = 0; i < low_raw.v_detects.size(); i++)
                                util.Debug_print(i + " " + low_raw.v_detects.get(i).size() + " " + low_raw.v_detects.get(i).toString());
                            util.Debug_print(" ");
                        }
                    }
                }
            }

            if (low_raw.v_detects.size() >= 2) {
                // Two single-row low groups with under 5 detected rows in all become one group.
                if (low_raw.v_detects.get(0).size() == 1 && low_raw.v_detects.get(1).size() == 1 && low_raw.v_detect.size() < 5) {
                    util.Debug_print("low_raw.v_detects.get(0).size() == 1 && low_raw.v_detects.get(1).size() == 1 && low_raw.v_detect.size() < 5");
                    for (int i = 0; i < low_raw.v_detects.get(1).size(); i++)
                        low_raw.v_detects.get(0).add(low_raw.v_detects.get(1).get(i));

                    low_raw.v_detects.remove(1);
                    low_raw.v_spaces.remove(1);
                    util.Debug_print("Low v_detects.size: " + low_raw.v_detects.size() + " " + low_raw.v_detect.toString());
                    for (int i = 0; i < low_raw.v_detects.size(); i++)
                        util.Debug_print(i + " " + low_raw.v_detects.get(i).size() + " " + low_raw.v_detects.get(i).toString());
                    util.Debug_print(" ");
                }
            }

            util.Debug_print(" ");
            util.Debug_print("High v_detects.size: " + high_raw.v_detects.size());
            for (int i = 0; i < high_raw.v_detects.size(); i++) util.Debug_print(i +  " " + high_raw.v_detects.get(i).size() + " " + high_raw.v_detects.get(i).toString());
            if (high_raw.h_detects.size() > 1 ) {
                util.Debug_print("High h_detects.size: " + high_raw.h_detects.size());
                for (int i = 0; i < high_raw.h_detects.size(); i++) util.Debug_print(i +  " " + high_raw.h_detects.get(i).size() + " " + high_raw.h_detects.get(i).toString());
            }
            util.Debug_print(" ");
            util.Debug_print("Low v_detects.size: " + low_raw.v_detects.size() + " " + low_raw.v_detect.toString());
            for (int i = 0; i < low_raw.v_detects.size(); i++) util.Debug_print(i +  " " + low_raw.v_detects.get(i).size() + " " + low_raw.v_detects.get(i).toString());
            if (low_raw.h_detects.size() > 1 ) {
                util.Debug_print( "Low h_detects.size: " +  low_raw.h_detects.size() + " " + low_raw.h_detect.toString());
                for (int i = 0; i < low_raw.h_detects.size(); i++) util.Debug_print(i +  " " + low_raw.h_detects.get(i).size() + " " + low_raw.h_detects.get(i).toString());
            }
        } catch (Exception e) { e.printStackTrace(); }
    }

    /**
     * Logs the high area row by row: a space where the low sensor detected, o where only the high
     * one did, and - where neither, with the count of high-only columns.
     */
    private void Draw_Remove_LowData() {

        try {

            util.Debug_print(" ");
            util.Debug_print("Draw_Remove_LowData");

            String str = "";

            int right = 0, left = 0;

            int high_show = 0;

            for (int i = high_raw.area.top; i < high_raw.area.bottom; i++) {

                str = "";
                high_show = 0;

                right = high_raw.area.left;
                if (high_raw.area.left < 0) right = 0;
                left = high_raw.area.right;
                if (high_raw.area.right > SENSOR_NUM) left = SENSOR_NUM;

                for (int j = right; j < left; j++) {
                    if (low_raw.detect.get(i).sensor[j] == 1) {
                        str += " ";
                    } else if (high_raw.detect.get(i).sensor[j] == 1) {
                        str += "o";
                        high_show += 1;
                    } else str += "-";
                }

                util.Debug_print(fmt_num_2.format(i) + ": " + str + " " + fmt_num_2.format(high_show) + " " + fmt_num_2.format(i) );
            }
            util.Debug_print(" ");
        } catch (Exception e) { e.printStackTrace(); }

    }


    /**
     * Logs the high club's lines, then the high area with club detections blanked and the count of
     * detections outside the club box.
     */
    private void Draw_Remove_CLubHigh() {
        try {
            int left, right;
            String sensor_line;
            int count;

            util.Debug_print(" ");
            util.Debug_print("Draw_Remove_Club High");
            for (int y = 0; y < club_h_obj.detect.size(); y++) {
                print_sensor_line("High", club_h_obj.area, club_h_obj.detect.get(y).sensor, club_h_obj.area.top + y);
            }
            util.Debug_print(" ");


            for (int y = high_raw.area.top; y < high_raw.area.bottom; y++) {
                sensor_line = "";
                count = 0;

                left = high_raw.area.left;
                if (left < 0) left = 0;
                right = high_raw.area.right;
                if (right > SENSOR_NUM) right = SENSOR_NUM;

                for (int x = left; x < right; x++) {
                    if (y >= club_h_obj.area.top && y < club_h_obj.area.bottom && x >= club_h_obj.area.left && x < club_h_obj.area.right) {
                        if (club_h_obj.detect.get(y - club_h_obj.area.top).sensor[x] == 1) {
                            sensor_line += " ";
                        } else {
                            if (high_raw.detect.get(y).sensor[x] == 1) {
                                sensor_line += "o";
                            } else {
                                sensor_line += "-";
                            }
                        }
                    } else {
                        if (high_raw.detect.get(y).sensor[x] == 1) {
                            sensor_line += "o";
                            count++;
                        } else {
                            sensor_line += "-";
                        }
                    }
                }
                util.Debug_print(fmt_num_2.format(y) + ": " + sensor_line + " " + fmt_num_2.format(count));
            }

            util.Debug_print(" ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * On sm_t800, logs each row of obj's area from the matching grid with its count and edges; the
     * area rows must be grid rows.
     */
    private void print_sensor_data(Sensor_Analysis.DETECTS obj, String sensor) {
        if (!myapp.sm_t800) return;

        int count;
        int left, right;
        String sensor_line;
        String s = "L: ";
        Sensor_Analysis.DETECTS raw = low_raw;

        try {
            if (sensor.equals("High")) {
                s = "H: ";
                raw = high_raw;
            }

            for (int y = obj.area.top; y < obj.area.bottom; y++) {
                sensor_line = "";
                count = 0;

                left = obj.area.left;
                if (left < 0) left = 0;
                right = obj.area.right;
                if (right > SENSOR_NUM) right = SENSOR_NUM;

                for (int x = left; x < right; x++) {
                    if (raw.detect.get(y).sensor[x] == 1) {
                        sensor_line += "o";
                        count++;
                    } else {
                        sensor_line += "-";
                    }
                }
                util.Debug_print(s + fmt_num_2.format(y) + " " + sensor_line + " " + fmt_num_2.format(count) + " " + fmt_num_2.format(raw.v_start.get(y)) + " " + fmt_num_2.format(raw.v_end.get(y)));
            }
            util.Debug_print(" ");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * On sm_t800, prints the box, fullest row, total and line count, then the rows.
     */
    private void Print_Object_Shape(String sensor, String name, DETECTS obj) {
        if (myapp.sm_t800) {
            System.out.println(" ");
            System.out.println(name + ": " + obj.area.toString() + " " + obj.area.width() + " " + obj.area.height() + " max: " + obj.max + " (" + obj.max_num + ") sum: " + obj.sum + " size: " + obj.detect.size());
            print_sensor_data(obj, sensor);
        }
    }

    /**
     * On sm_t800, dumps obj's spacing, row and column group lists.
     */
    private void print_Analysis_Result(DETECTS obj, String name) {
        try {
            if (myapp.sm_t800) {
                util.Debug_print(" ");
                util.Debug_print(name + " Sensor Analysis -------------- ");
                util.Debug_print("Space start: " + obj.start_space + " end: " + obj.end_space + " space_sum: " + obj.space_sum + " detect_end(): " + obj.v_detect_end() + " end_detect: " + end_detect);

                System.out.println("detect: " + obj.detect.size() + " max: " + obj.max);
                System.out.println("v_detect: " + obj.v_detect.size() + " v_detects: " + obj.v_detects.size());
                for (int i = 0; i < obj.v_detects.size(); i++) {
                    System.out.println("v_detects " + i + " " + obj.v_detects.get(i).size() + " " + obj.v_detects.get(i).toString());
                }
                System.out.println("v_nums: " + obj.v_nums.toString());
                System.out.println("v_space: " + obj.v_space.size() + " size: " + obj.v_spaces.size());
                for (int i = 0; i < obj.v_spaces.size(); i++) {
                    System.out.println("v_spaces " + i + " " + obj.v_spaces.get(i).size() + " " + obj.v_spaces.get(i).toString());
                }

                System.out.println("h_detects: " + obj.h_detects.size());
                for (int i = 0; i < obj.h_detects.size(); i++) {
                    System.out.println("h_detects " + i + " " + obj.h_detects.get(i).size() + " " + obj.h_detects.get(i).toString());
                }
                System.out.println("h_nums: " + obj.h_nums.toString());
                System.out.println("h_space: " + obj.h_space.size() + " size: " + obj.h_spaces.size());
                for (int i = 0; i < obj.h_spaces.size(); i++) {
                    System.out.println("h_spaces " + i + " " + obj.h_spaces.get(i).size() + " " + obj.h_spaces.get(i).toString());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds obj's derived lists from v_detect, v_space and the lines: runs of detected and empty
     * rows, the rows holding the fullest count, leading and trailing empty-row counts, and
     * per-column spans with runs of detected and empty columns. v_detect must be non-empty and
     * end_detect set.
     */
    private void set_SensorRawData(DETECTS obj) {
        try {
            // split v_detect into runs of consecutive rows
            obj.v_detects = new ArrayList<ArrayList<Integer>>();
            ArrayList<Integer> a = new ArrayList<Integer>();
            a.add(obj.v_detect.get(0));
            for (int i = 1; i < obj.v_detect.size(); i++) {
                if ((obj.v_detect.get(i) - obj.v_detect.get(i - 1)) == 1) {
                    a.add(obj.v_detect.get(i));
                } else {
                    obj.v_detects.add(a);
                    a = new ArrayList<Integer>();
                    a.add(obj.v_detect.get(i));
                }
            }
            obj.v_detects.add(a);

            // maxes
            for (int i = 0; i < obj.v_detects.size(); i++) {
                int max = obj.max;
                for (int j = 0; j < obj.v_detects.get(i).size(); j++) {
                    if (max == obj.v_nums.get(obj.v_detects.get(i).get(j))) {
                        // Each entry is the run's first row plus its position, which is the row
                        // itself because runs are consecutive.
                        obj.maxes.add(obj.v_detects.get(i).get(0) + j);
                    }
                }
            }


            //----------------------------------------
            // object - v_space --------------------
            //----------------------------------------
            obj.v_spaces = new ArrayList<ArrayList<Integer>>();
            if (obj.v_space.size() > 0) {
                a = new ArrayList<Integer>();
                a.add(obj.v_space.get(0));
                for (int i = 1; i < obj.v_space.size(); i++) {
                    if ((obj.v_space.get(i) - obj.v_space.get(i - 1)) == 1) {
                        a.add(obj.v_space.get(i));
                    } else {
                        obj.v_spaces.add(a);
                        a = new ArrayList<Integer>();
                        a.add(obj.v_space.get(i));
                    }
                }
                obj.v_spaces.add(a);
            }

            if (obj.v_spaces.size() > 0) {
                // start_space is the first detected row, i.e. the number of leading empty rows.
                // end_space is the last empty run's length, or 0 when the last parsed row has
                // detections. With no empty rows both are 0.
                obj.start_space = obj.v_detect.get(0);
                if (obj.v_nums.get(end_detect - 1) != 0) {
                    obj.end_space = 0;
                } else {
                    obj.end_space = obj.v_spaces.get(obj.v_spaces.size() - 1).size();
                }
            } else {
                obj.start_space = 0;
                obj.end_space = 0;
            }
            obj.space_sum = obj.start_space + obj.end_space;


            obj.h_detect = new ArrayList<Integer>();
            obj.h_space = new ArrayList<Integer>();
            int[] h_sensor;
            // For each column, its span from first to last detected row goes into h_nums; columns
            // with none join h_space.
            for (int x = 0; x < SENSOR_NUM; x++) {
                h_sensor = new int[obj.detect.size()];
                for (int y = 0; y < obj.detect.size(); y++) {
                    h_sensor[y] = obj.detect.get(y).sensor[x];
                }
                if (getstartDetect(h_sensor) == -1 && getendDetect(h_sensor) == -1) { // 빈공간
                    obj.h_nums.add(0);
                    obj.h_space.add(x);
                } else {
                    obj.h_nums.add(getendDetect(h_sensor) - getstartDetect(h_sensor));
                    obj.h_detect.add(x);
                }
            }

            // split h_detect into runs of consecutive columns
            obj.h_detects = new ArrayList<ArrayList<Integer>>();
            a = new ArrayList<Integer>();
            a.add(obj.h_detect.get(0));
            for (int i = 1; i < obj.h_detect.size(); i++) {
                if ((obj.h_detect.get(i) - obj.h_detect.get(i - 1)) == 1) {
                    a.add(obj.h_detect.get(i));
                } else {
                    obj.h_detects.add(a);
                    a = new ArrayList<Integer>();
                    a.add(obj.h_detect.get(i));
                }
            }
            obj.h_detects.add(a);

            // object - h_space ----------------------------------
            obj.h_spaces = new ArrayList<ArrayList<Integer>>();
            if (obj.h_space.size() > 0) {
                a = new ArrayList<Integer>();
                a.add(obj.h_space.get(0));
                for (int i = 1; i < obj.h_space.size(); i++) {
                    if ((obj.h_space.get(i) - obj.h_space.get(i - 1)) == 1) {
                        a.add(obj.h_space.get(i));
                    } else {
                        obj.h_spaces.add(a);
                        a = new ArrayList<Integer>();
                        a.add(obj.h_space.get(i));
                    }
                }
                obj.h_spaces.add(a);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    private void set_StartnEnd_Rect() {
        try {
            util.Debug_print(" ");
            util.Debug_print("set_StartnEnd_Rect ------------");

            int max_lines = 5;
            int top, bottom;    // 라인
            int left, right;            // 열
            ArrayList<Integer> left_arr, right_arr;

            if (high_raw.v_detect.size() < 12) {
                max_lines = 4;
            }
            util.Debug_print("high_raw.v_detect: " + high_raw.v_detect.size() + " v_spaces_high: " + v_spaces_high.size() + " v_spaces_low: " + v_spaces_low.size() + " check_num: " + max_lines);
            util.Debug_print(" ");

            if (v_spaces_high.size() > 0) {
                max_lines = 6;
                util.Debug_print("check_num: " + max_lines + " v_spaces_high.size() > 0");
            } else if (v_spaces_low.size() > 0) {
                max_lines = 5;
                if (v_spaces_low.size() <= 1) {
                    max_lines = 4;
                }
                util.Debug_print("check_num: " + max_lines + " v_spaces_low.size() > 0");
            } else {
                if (low_raw.start_space > max_lines) {
                    max_lines = low_raw.start_space;
                }
            }

            if (high_raw.v_detect.size() > 0) {
                //-------------------------- High Start Rect ---------------------------
                top = high_raw.v_detect.get(0);
                bottom = top + max_lines;

                if (low_detects_num >= 2) {
                    bottom = low_raw.v_detects.get(1).get(0) - 1;
                } else if (low_raw.start_space > max_lines) {
                    bottom = low_raw.start_space - 1;
                }

                if (high_detects_num >= 2) {
                    bottom = high_raw.v_detects.get(0).get(high_raw.v_detects.get(0).size() - 1) + 1;
                }

                if (high_raw.v_detect.size() < 10) {
                    bottom = 3;
                }

                left = SENSOR_NUM;
                right = 0;
                left_arr = new ArrayList<Integer>();
                right_arr = new ArrayList<Integer>();
                util.Debug_print("high_raw.start_rect: " + top + " ~ " + bottom);
                for (int y = top; y < bottom; y++) {
                    if (y < high_raw.v_start.size()) {
                        print_sensor_line("High", high_raw.area, high_raw.detect.get(y).sensor, y);

                        if (high_raw.v_start.get(y) != -1) {
                            left_arr.add(high_raw.v_start.get(y));
                            if (left > high_raw.v_start.get(y)) {
                                left = high_raw.v_start.get(y);
                            }
                        }
                        if (high_raw.v_end.get(y) != -1) {
                            right_arr.add(high_raw.v_end.get(y));
                            if (right < high_raw.v_end.get(y)) {
                                right = high_raw.v_end.get(y);
                            }
                        }
                    }
                }
                util.Debug_print("start left_arr: " + left_arr.toString());
                util.Debug_print("start right_arr: " + right_arr.toString());
                util.Debug_print(" ");

                // short single-column swing: widen the start rect to the area's right edge
                if (high_raw.area.right > right && bottom == 3 && high_raw.h_detect.size() == 1) {
                    util.Debug_print("high_raw.area.right > right && bottom == 3 && high_raw.h_detect.size() == 1");
                    util.Debug_print("high_raw.area.right: " + high_raw.area.right);
                    util.Debug_print("right: " + right);
                    right = high_raw.area.right;
                }

                high_raw.start_rect = new Rect(left, top, right, bottom);
                util.Debug_print("High start_rect: " + high_raw.start_rect.toString() + " w: " + high_raw.start_rect.width() + " h: " + high_raw.start_rect.height());
                for (int i = top; i < bottom; i++) {
                    print_sensor_line("High", high_raw.start_rect, high_raw.detect.get(i).sensor, i);
                }
                util.Debug_print(" ");

                //-------------------------- High End Rect ---------------------------
                bottom = high_raw.v_detect.get(high_raw.v_detect.size() - 1) + 1;
                top = bottom - max_lines;

                // high_detects
                if (high_detects_num >= 2) {
                    util.Debug_print("high_detects_num >= 2");
                    top = high_raw.v_detects.get(1).get(0);
                } else {
                    // low_spaces
                    if (low_raw.end_space > max_lines) {
                        util.Debug_print("low_raw.end_space > check_num");
                        top = bottom - low_raw.end_space + 1;
                    } else if (v_spaces_low.size() > 0 && low_raw.v_detects.size() > 1) {
                        util.Debug_print("v_spaces_low.size() > 0: " + v_spaces_low.size());
                        top = low_raw.v_detects.get(1).get(0) - 1;
                    }

                    if (bottom - top - 1 >= 6) {
                        top = bottom - 6;
                    }
                }
                if (high_raw.v_detect.size() < 10 && high_raw.h_detect.size() == 1) {
                    top = bottom - 3;
                }

                util.Debug_print("high_raw.end_rect: " + top + " ~ " + bottom);
                left = SENSOR_NUM;
                right = 0;
                left_arr = new ArrayList<Integer>();
                right_arr = new ArrayList<Integer>();
                for (int y = top; y < bottom; y++) {
                    print_sensor_line("High", high_raw.area, high_raw.detect.get(y).sensor, y);

                    if (high_raw.v_start.get(y) != -1) {
                        left_arr.add(high_raw.v_start.get(y));
                        if (left > high_raw.v_start.get(y)) {
                            left = high_raw.v_start.get(y);
                        }
                    }
                    if (high_raw.v_end.get(y) != -1) {
                        right_arr.add(high_raw.v_end.get(y));
                        if (right < high_raw.v_end.get(y)) {
                            right = high_raw.v_end.get(y);
                        }
                    }
                }

                // in the first half of the end rows, cut the rect at the first left jump of 2 or more
                if (low_raw.v_detects.size() == 1) {
                    util.Debug_print("low_raw.v_detects.size() == 1");
                    util.Debug_print("end left_arr: " + left_arr.toString());
                    boolean change = false;
                    for (int i = 1; i < left_arr.size() / 2; i++) {
                        int diff = left_arr.get(i) - left_arr.get(i - 1);
                        util.Debug_print("end left diff: " + diff + " " + i);
                        if (diff >= 2) {
                            change = true;
                            util.Debug_print("left change: " + left + " -> " + left_arr.get(i));
                            left = left_arr.get(i);
                            top += i;
                            break;
                        }
                    }

                    if (change) {
                        left = Math.min(left, high_raw.v_start.get(top + 1));
                    }
                }
                util.Debug_print("end right_arr: " + right_arr.toString());
                util.Debug_print(" ");

                high_raw.end_rect = new Rect(left, top, right, bottom);
                util.Debug_print("High end_rect: " + high_raw.end_rect.toString() + " w: " + high_raw.end_rect.width() + " h: " + high_raw.end_rect.height());
                for (int i = top; i < bottom; i++) {
                    print_sensor_line("High", high_raw.end_rect, high_raw.detect.get(i).sensor, i);
                }
                util.Debug_print(" ");
            }

            if (low_raw.v_detect.size() > 0) {
                //-------------------------- Low Start Rect ---------------------------
                top = low_raw.v_detect.get(0);
                bottom = low_raw.v_detects.get(0).get(low_raw.v_detects.get(0).size() - 1) + 1;

                bottom = Math.min(high_raw.start_rect.bottom, bottom);

                left = SENSOR_NUM;
                right = 0;
                left_arr = new ArrayList<Integer>();
                right_arr = new ArrayList<Integer>();

                util.Debug_print("low_raw.start_rect: " + top + " ~ " + bottom);
                for (int y = top; y < bottom; y++) {
                    print_sensor_line("Low", low_raw.area, low_raw.detect.get(y).sensor, y);

                    left_arr.add(low_raw.v_start.get(y));
                    if (low_raw.v_start.get(y) != -1) {
                        if (left > low_raw.v_start.get(y)) {
                            left = low_raw.v_start.get(y);
                        }
                    }

                    right_arr.add(low_raw.v_end.get(y));
                    if (low_raw.v_end.get(y) != -1) {
                        if (right < low_raw.v_end.get(y)) {
                            right = low_raw.v_end.get(y);
                        }
                    }
                }
                util.Debug_print("start left_arr: " + left_arr.toString());
                util.Debug_print("start right_arr: " + right_arr.toString());
                util.Debug_print(" ");

                low_raw.start_rect = new Rect(left, top, right, bottom);
                util.Debug_print("Low start_rect: " + low_raw.start_rect.toString() + " w: " + low_raw.start_rect.width() + " h: " + low_raw.start_rect.height());
                for (int i = top; i < bottom; i++) {
                    print_sensor_line("Low", low_raw.start_rect, low_raw.detect.get(i).sensor, i);
                }

                //-------------------------- Low End Rect ---------------------------
                bottom = low_raw.v_detect.get(low_raw.v_detect.size() - 1) + 1;

                if (low_detects_num >= 2) {
                    top = low_raw.v_detects.get(1).get(0);
                } else {
                    top = high_raw.end_rect.top;
                }

                util.Debug_print(" ");
                util.Debug_print("low_raw.end_rect: " + top + " ~ " + bottom);

                if (bottom - top > 0) {
                    left = SENSOR_NUM;
                    right = 0;
                    left_arr = new ArrayList<Integer>();
                    right_arr = new ArrayList<Integer>();
                    for (int y = top; y < bottom; y++) {
                        print_sensor_line("Low", low_raw.area, low_raw.detect.get(y).sensor, y);

                        left_arr.add(low_raw.v_start.get(y));
                        if (low_raw.v_start.get(y) != -1) {
                            if (left > low_raw.v_start.get(y)) {
                                left = low_raw.v_start.get(y);
                            }
                        }

                        right_arr.add(low_raw.v_end.get(y));
                        if (low_raw.v_end.get(y) != -1) {
                            if (right < low_raw.v_end.get(y)) {
                                right = low_raw.v_end.get(y);
                            }
                        }
                    }
                    util.Debug_print("end left_arr: " + left_arr.toString());
                    util.Debug_print("end right_arr: " + right_arr.toString());
                    util.Debug_print(" ");

                    // single low object: extend the end rect to the area's left edge
                    if (low_detects_num == 1 && left > low_raw.area.left) {
                        util.Debug_print("low_detects_num == 1 && left > low_raw.area.left");
                        left = low_raw.area.left;
                    }
                    low_raw.end_rect = new Rect(left, top, right, bottom);
                }
                util.Debug_print("Low end_rect: " + low_raw.end_rect.toString() + " w: " + low_raw.end_rect.width() + " h: " + low_raw.end_rect.height());

                for (int i = top; i < bottom; i++) {
                    print_sensor_line("Low", low_raw.end_rect, low_raw.detect.get(i).sensor, i);
                }
                util.Debug_print(" ");


                int h_diff = high_raw.end_rect.top - high_raw.start_rect.bottom;
                String msg = "start: " + low_raw.start_rect.height() + " : " + high_raw.start_rect.height() + " end: " + low_raw.end_rect.height() + " : " + high_raw.end_rect.height() + "  h_diff: " + h_diff + " ";
                util.Debug_print(msg);
                util.Debug_print(" ");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Returns the row after the last raw data line that has any detection, or -1
    private int get_detect_end() {
        int result = -1;
        try {
            for (int i = myapp.sensor_data.RawData.size() - 1; i > 0; i--) {
                Sensor_Analysis.D_LINE obj_line = new Sensor_Analysis.D_LINE();
                String[] arr_str = myapp.sensor_data.RawData.get(i).split("\\s+");
                char[] sensor = arr_str[1].toCharArray();

                // sensor = o--------o----------
                int sum = 0;
                for (int j = 3; j < sensor.length - 2; j++) {
                    if (Character.toLowerCase(sensor[j]) == 'o') {
                        obj_line.sensor[j - 3] = 1;
                        sum += 1;
                    }
                }

                if (sum > 0) {
                    result = i + 1;
                    return result;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;

    }

    /**
     * A grid or an object made of rows. detect holds the lines; v_nums, v_start, v_end and
     * v_missing are per line (count, first column, one past the last, gaps). v_detect and v_space
     * list rows with and without detections, and v_detects and v_spaces hold their runs. The h_
     * lists do the same for columns. The boxes use exclusive right and bottom edges.
     */
    public class DETECTS{

        public int max = 0;
        public int max_num = 0;
        public int sum = 0;
        public int start_space = 0;
        public int end_space = 0;
        public int space_sum;

        public final ArrayList<D_LINE> detect = new ArrayList<>();

        public final ArrayList<Integer> v_detect = new ArrayList<>();
        public ArrayList<ArrayList<Integer>> v_detects = new ArrayList<>();
        public ArrayList<Integer> maxes = new ArrayList<>();
        public final ArrayList<Integer> v_nums = new ArrayList<>();

        private ArrayList<Integer> v_start = new ArrayList<>();
        private ArrayList<Integer> v_end = new ArrayList<>();

        public final ArrayList<Integer> v_space = new ArrayList<>();
        public ArrayList<ArrayList<Integer>> v_spaces = new ArrayList<>();
        public ArrayList<Integer> v_missing = new ArrayList<>();

        public ArrayList<Integer> h_detect = new ArrayList<>();
        public ArrayList<ArrayList<Integer>> h_detects = new ArrayList<>();
        private ArrayList<Integer> h_nums = new ArrayList<>();

        public ArrayList<Integer> h_space = new ArrayList<>();
        public ArrayList<ArrayList<Integer>> h_spaces = new ArrayList<>();

        /**
         * Order of the last line, which is the object's last row.
         */
        public int detect_end(){
            return detect.get(detect.size()-1).order;
        }
        public int detect_start() {return detect.get(0).order;}

        /**
         * Last detected row, or 0 when there is none.
         */
        public int v_detect_end(){
            int ans = 0;
            if(v_detect.size()>0)
                ans = v_detect.get(v_detect.size()-1);
            return ans;
        }
        /**
         * First detected row, or 0 when there is none.
         */
        public int v_detect_start() {
            int ans = 0;
            if(v_detect.size()>0)
                ans = v_detect.get(0);
            return ans;
        }
        public int detect_order(int index){
            return detect.get(index).order;
        }

        public Rect area = new Rect();
        public Rect start_rect = new Rect();
        public Rect end_rect = new Rect();

        /**
         * Start minus end rectangle offsets written by get_First_Position.
         */
        public float center_diff = 0;
        public float right_diff = 0;
        public float left_diff = 0;
    }

    /**
     * Copies row index of target across detect's area columns, skipping columns at or past
     * SENSOR_NUM, so the result is indexed from area.left.
     */
    private int[] getareaSensor ( DETECTS detect, DETECTS target, int index)
    {
        int i = 0;
        int[] newdata = new int[ detect.area.width()  ];

        for( int h_index = detect.area.left; h_index < detect.area.right ; h_index ++) {
            if(h_index < SENSOR_NUM) {
                newdata[i] = target.detect.get(index).sensor[h_index];i++;
            }
        }
        return newdata;
    }

    /**
     * Counts set entries in [left, right) and logs them as o and _ with the order; the indexes
     * address newdata directly.
     */
    private int getdetectnum (int[] newdata ,int left, int right, int order){
        int output = 0;
        String data_string = "";
        for( int i = left ; i < right ; i ++)
        {
            if( newdata[i] == 1 ){
                output++;
                data_string = data_string + "o";
            }
            else
                data_string = data_string + "_";
        }

        data_string = data_string + " " + fmt_num_2.format(order);
        util.Debug_print(data_string);
        return output;
    }
    /**
     * One past the last set index, or -1. Example: {0,1,1,0} gives 3.
     */
    private int getendDetect( int[] ref)
    {
        int output = -1;
        for( int index = ref.length -1 ; index >= 0 ; index -- )
        {
            if( ref[index] == 1 ) {output = index + 1; break;}
        }
        return output;
    }
    /**
     * First set index, or -1. Example: {0,1,1,0} gives 1.
     */
    private int getstartDetect( int[] ref)
    {
        int output = -1;
        for( int index = 0 ; index < ref.length  ; index ++ )
        {
            if( ref[index] == 1 ) {output = index; break;}
        }
        return output;
    }


    /**
     * Writes the SPD header, the raw lines as received, and FIN to fileName, returning true on
     * success. Both writers close when the try block ends.
     */
    public boolean Save_SensorData (String fileName){
        try {
            File file = new File( fileName );
            try (FileOutputStream f = new FileOutputStream (file);
                 OutputStreamWriter write = new OutputStreamWriter (f)) {
                final String NextLine = "\n";
                write.append("SPD:" + lendata + " " + scan_time + NextLine);
                for ( int data_index = 0; data_index < RawData.size(); data_index ++){
                    write.append( RawData.get(data_index) + NextLine);
                }
                write.append("FIN");
            }
            if( myapp.sensor_print ) {
                System.out.println("Save_SensorData: " + fileName);
                System.out.println(" ");
            }
            return true;
        }catch(Exception e){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Same block as a string, ending with Fin and a blank line.
     */
    public String get_Analysis_Print_2()
    {
        String output = "";
        try{
            String NextLine = "\n";
            output = "SPD:" + lendata + " " + scan_time;
            output += NextLine;
            for(int i = 0 ;  i< RawData.size() ; i ++)
            {
                output += RawData.get(i) + NextLine;
            }
            output += "Fin";
            output += NextLine;
            output += NextLine;
        }catch (Exception e){
            e.printStackTrace();
        }
        return output;
    }
    /**
     * Raw block, a blank line, then a '#' line with savename (myapp.SensorCheck removed) followed
     * by loop_status.
     */
    public String get_Analysis_Print(String savename, String loop_status)
    {
        String output = "";
        try{
            String NextLine = "\n";
            output = "SPD:" + lendata + " " + scan_time;
            output += NextLine;
            for(int i = 0 ;  i< RawData.size() ; i ++)
            {
                output += RawData.get(i) + NextLine;
            }
            output += NextLine;
            output += "# " + savename.replace(myapp.SensorCheck, "") +loop_status +NextLine;
        }catch (Exception e){
            e.printStackTrace();
        }
        return output;
    }

    /**
     * Repaints the object labels in the grids using the current view_club_up order.
     */
    public void set_ViewMode()
    {
        try{
            if ( myapp.view_club_up )
                set_BallnClub_Area();
            else
                set_ClubnBall_Area();
        }catch (Exception e){
            e.printStackTrace();
        }

    }
	
	

	
}
