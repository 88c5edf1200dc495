package com.pelbedor.golf.library.sensor;

import android.content.Context;
import android.graphics.Rect;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Holds the result of one analysis in public fields that callers read. The -1 values mean "not yet
 * computed" and are restored by init_data.
 */
public class Sensor_Analysis {

	private Context context ;
	private Myapp myapp;
	private Util util ;
	
	private int SENSOR_NUM = 23;
	
	public float beam_ball_spd,  beam_ball_spd_old, first_ball_spd, first_ball_spd_old, center_ball_spd ;
	public float first_ball_spd_0 ;
	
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
	
	public DETECTS high_raw  , low_raw  ;
	
	private  boolean ball_seperated = false , left_space = false ;
	
	public  boolean overlap_ballnclub = false, revised_spd = false ;
	
	public float out_ball_spd, interval_time ;
	public float out_speed ;
	public float detect_time;
	
	public int lendata ;
	
	/**
	 * With 23 sensors this spans about 50.5 degrees, so step_degree is about 50.5 / 22 ≈ 2.3
	 * degrees per sensor.
	 */
	private final float direction_range = (float) Math.toDegrees(Math.atan2( 312,257 )) ;
	/**
	 * SENSOR_NUM must be declared above this line. Field initializers run in source order, so if
	 * it came later it would still be 0 here and the step would be negative.
	 */
	private final float step_degree = direction_range/(SENSOR_NUM-1) ;
	
	/**
	 * Each format rounds to at most that many decimals and drops trailing zeros: fmt_2 turns 2.305
	 * into "2.3" and 2.0 into "2".
	 */
	private final DecimalFormat fmt_1 = new DecimalFormat("0.#");
	private final DecimalFormat fmt_2 = new DecimalFormat("0.##");
	private final DecimalFormat fmt_3 = new DecimalFormat("0.###");
	private final DecimalFormat fmt_4 = new DecimalFormat("0.####");
	
	private final DecimalFormat fmt_num = new DecimalFormat("0");
	/**
	 * Pads to two digits, so 5 becomes "05".
	 */
	private final DecimalFormat fmt_num_2 = new DecimalFormat("00");
	
	
	
	private DETECTS ball_l_obj=null, club_l_obj=null, ball_h_obj=null, club_h_obj=null;
	
	public float club_spd = 0 ;
	
	public float launch_degree=-1, launch_degree_before=-1, smash_degree=-1 , sensor_degree = -1 ;
	private int ball_id=0, club_id=0 ;
	public String first_object="";
	
	public float c_h_length=-1, c_l_length=-1, c_dir=-1 ;
	private float c_l_dir=-1, c_h_dir=-1 ;
	public float b_dir=-1, b_l_dir=-1, b_h_dir=-1 ;
	
	private float b_direction = 0;
	
	public float b_l_hig = -1, b_h_hig = -1, b_l_length=-1, b_h_length=-1 , b_h_length_new = -1 ;
	
	public float c_l_hig=-1,  c_h_hig=-1 ;
	private float c_direction = 0 ;
	
	public int scan_time = 20;
	
	public float b_pos=-1;
	private float c_pos=-1;
	
	private int end_detect=-1 ;
	
	private ArrayList<String> RawData = new ArrayList<String>(); 
	
	private int high_detects_num ;
	private int low_detects_num ;
	
	public String low_pos = "";
	public String high_pos = "";
	
	@SuppressWarnings("unused")
	private String hit_area ;
	
	public String analysis_classify = "" ;
	
	private Rect Total_Diff, Ball_Diff, Club_Diff ;
	
	private int high_divide_index = -1, low_divide_index = -1 ;
	
	public double first_length = -1, beam_length_0 = -1, first_length_0 = -1 ;
	public float detet_distance = 0, detet_distance_org = 0 ;
	public double beam_length = -1, beam_length_org = -1 ;
	public float out_distance = 0, out_distance_2 = 0 ;
	
	private ArrayList<Integer> v_spaces_high = new ArrayList<Integer>();
	private ArrayList<Integer> v_spaces_low  = new ArrayList<Integer>();
	
	
	/**init_data - 변수 초기화
	 * 
	 */
	private void init_data(){
		// Any exception is printed and swallowed. Fields after the failing statement would keep
		// their values from the previous shot.
		try{
			
			if( low_raw  != null )  low_raw = null ;
			if( high_raw != null )  high_raw= null ;
			
			// New objects replace the old ones, so references taken from high_raw or low_raw
			// before this call still see the previous data.
			high_raw = new DETECTS();
			low_raw = new DETECTS();
			
			ball_l_obj=null; club_l_obj=null; ball_h_obj=null; club_h_obj=null;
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
	
	

	
}
