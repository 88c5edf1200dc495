package com.pelbedor.golf.library.sensor;

import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.etc.SaveDataAsyncTask;
import com.pelbedor.golf.library.common.HitData;
import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Analyses one shot of sensor data. The results stay in the public fields, and SaveDataAsyncTask
 * is handed this instance, so each call overwrites the previous shot's values.
 */
public class Sensor_Analysis {
    private int low_detects_num, high_detects_num;
	private final DecimalFormat fmt_1 = new DecimalFormat("0.#");
    private final DecimalFormat fmt_2 = new DecimalFormat("0.##");
    private final DecimalFormat fmt_3 = new DecimalFormat("0.###");
    private final DecimalFormat fmt_num = new DecimalFormat("0");
	public float first_ball_spd_0;
	public float first_ball_spd, first_ball_spd_old;
	public float out_ball_spd;
	public float beam_ball_spd, beam_ball_spd_old;
	public float center_ball_spd;
	public float club_spd = 0;
	public float launch_degree = -1, smash_degree = -1;
	public float sensor_degree = -1;
	private int ball_id = 0, club_id = 0;
	public String first_object="";
	public int scan_time = 20;
	private String hit_area;

	public float b_l_hig = -1, b_h_hig = -1;
	public float b_l_length = -1, b_h_length = -1, c_l_length = -1, c_h_length = -1, b_pos = -1;
	private float c_pos = -1;
	private float b_direction = 0, c_direction = 0;
	public	String low_pos = "", high_pos = "";
	public String analysis_classify = "";
    public float detet_distance=0;
    public float detet_distance_org=0;
	public float out_speed;
	public float out_distance = 0;
	public float detect_time;
	public float interval_time;
	public int lendata;

    public boolean overlap_ballnclub = false;
    public boolean revised_spd = false;

	public DETECTS low_raw, high_raw;
	private DETECTS ball_l_obj = null, club_l_obj = null, ball_h_obj = null, club_h_obj = null;
	private Rect Total_Diff;

	private ArrayList<String> RawData = new ArrayList<>();
	private ArrayList<Integer> v_spaces_high = new ArrayList<>();
	private ArrayList<Integer> v_spaces_low = new ArrayList<>();

    private Context context;
    private Myapp myapp;
    private Util util;

    /**
     * Returns a filled HitData, or null when the shot is rejected at any gate or any exception is
     * thrown. Callers cannot tell those cases apart.
     */
    public HitData Analysis_SensorData(Context context, String download_path, String hit_area){
        try {
            this.context = context;
            HitData hitdata = new HitData();
            long analysis_start_time = System.currentTimeMillis();
            this.hit_area = hit_area;
            myapp = (Myapp) context.getApplicationContext();
            util = new Util(context);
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
            // This is a shallow copy. Sharing the String elements is fine because Strings are
            // immutable.
            for (int i = 0; i < myapp.sensor_data.RawData.size(); i++){
                RawData.add(myapp.sensor_data.RawData.get(i));
            }

	    init_data();

		// If the raw-data pass fails, nothing below runs and the shot is rejected.
		if(Analysis_SensorRawData() == false){
            util.Debug_print("Analysis_SensorRawData Error");
            return null;
		}

		// detect_time grows linearly with lendata. For example, lendata 100 gives 0.031544 * 100 =
		// 3.1544. The test formula has half the slope but gives the same 1.5772 at lendata 50, so
		// the two formulas meet there.
		detect_time = (0.031544f) * lendata;
		if(myapp.test_version == true){
			detect_time = 1.5771999f + (lendata - 50) * 0.015772f;
		}
        // scan_time * lendata is an int product, converted to float only for the division by 94f.
        // With scan_time 20 and lendata 94: 0.015772 + 20 * 0.007886 = 0.173492.
        interval_time = (0.015772f) + (scan_time * lendata/94f) * (0.007886f);

		util.Debug_print(" ");
		util.Debug_print("detect_time: "+fmt_1.format(detect_time)+"ms interval_time: "+fmt_1.format(interval_time)+"ms");
		util.Debug_print(" ");

		if(download_path != null){
			util.Debug_print(download_path);
		}

		// Short captures are kept only when the low side saw something and sm_t800 is set.
		// Otherwise they are rejected.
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

		// With no vertical gaps on the high side, more than 25 vertical detects is always
		// rejected. Fewer than 5 is rejected only outside the test version.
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

        set_StartnEnd_Rect();
        util.Debug_print("get_First_Position -------------");
        high_pos = get_First_Position(high_raw, "High");
        low_pos = get_First_Position(low_raw, "Low");
        util.Debug_print("low_pos: " + low_pos + " high_pos: " + high_pos );

        util.Debug_print(" ");
        // Default object indexes are ball first and club second. The classification branches may
        // change them.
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
            // Raw data is saved only on sm_t800 outside test shots. Each case writes to its own
            // folder index: 0, 1 and 2 here, 7 for the 0/1 case. The 1/1 case saves nothing in
            // this method.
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
            // This is the only case that can fail and reject the shot here.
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

            // With a single high detection, index 0 is taken as the ball. No club object is
            // assigned in this branch.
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
        // Overlap checks run only for the Detect_2_1_1_HighBall_2 result with a high ball object.
        // Each matching condition sets the flag, and nothing here sets it back to false.
        if(analysis_classify.equals("Detect_2_1_1_HighBall_2") == true && ball_h_obj != null){
            util.Debug_print("analysis_classify.equals(\"Detect_2_1_1_HighBall_2\")");
            if(high_raw.v_detect.size() < 12 && ball_l_obj == null){
                util.Debug_print("high_raw.v_detect.size() < 12 && ball_l_obj == null");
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

        // The overlap flag is settled before Set_BallNClub_Shape runs.
        if(overlap_ballnclub == false){
            util.Debug_print("overlap_ballnclub: "+overlap_ballnclub);
        }
        util.Debug_print(" ");
        Set_BallNClub_Shape();

        // These are totals of all vertical detect sizes per side, used for the summary log line.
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

        // -1 marks a height or position that was not found. With no ball height on either side and
        // no club position, the shot is rejected.
        if(b_l_hig == -1 && b_h_hig == -1 && c_pos ==-1){
            util.Debug_print("No Ball Club Only!!!");
            return null;
        }
        // A missing high ball height is rejected on both the test and the non-test paths.
        if(b_h_hig ==-1){
            util.Debug_print("No Ball");
            analysis_classify = "Club Only";
            if (myapp.test_version == false) {
                return null;
            }
            return null;
        }
        Set_Ball_Direction();

        // The angle from the two ball heights is replaced by 0 in putting mode.
        sensor_degree = get_Launch_Degree(b_l_hig, b_h_hig);
        if(myapp.chipperwa_putting == true){
            sensor_degree = 0;
        }
        util.Debug_print("sensor_degree: "+fmt_1.format(sensor_degree)+"°");

        // Smash factor and launch degree
        if(c_pos != -1){
            float ball_t = 0, club_t = 0;
            if(ball_h_obj != null && club_h_obj != null) {
                // Each time is detect_time plus interval_time per row of the object's top.
                // Example: 3.1544 + 0.1735 * 2 = 3.5014 for the ball and 3.1544 + 0.1735 * 5 =
                // 4.0219 for the club, giving a smash factor of about 1.149.
                ball_t = detect_time + interval_time * (ball_h_obj.area.top);
                club_t = detect_time + interval_time * (club_h_obj.area.top);

                myapp.smash_factor = club_t/ball_t;

                util.Debug_print(" ");
                util.Debug_print("smash_factor ------------------");
                util.Debug_print("ball: "+ball_t+"ms club: "+club_t+"ms");
                util.Debug_print("smash_factor: "+myapp.smash_factor);
                // This runs after myapp.smash_factor is written for this shot.
                smash_degree = get_Launch_degree_use_smash_factor();
                util.Debug_print("smash_degree: " + smash_degree+"°");
            }else{
                // Without both high objects, the smash factor is marked -1 and club speed zeroed.
                // set_Launch_Degree still runs.
                club_spd = 0;
                myapp.smash_factor = -1f;
            }

            set_Launch_Degree();
        }else{
            club_spd = 0;
            c_direction = 0;
            myapp.smash_factor = -1f;
            launch_degree = sensor_degree;
        }

        // Green forces launch 0. That in turn makes the reported ball speed the center speed
        // below.
        if(hit_area.equals("Green")){
            launch_degree = 0;
        }
        
        if (ball_h_obj == null && ball_l_obj == null) {
            util.Debug_print("ball_h_obj == null && ball_l_obj == null");
            return null;
        }

        if (club_l_obj != null) {
            // Club speed is computed only when a low club object exists. Otherwise both club
            // values are zeroed.
            club_spd = get_Club_Speed(6,  c_direction);
        }else{
            club_spd = 0;
            c_direction = 0;
        }

        util.Debug_print("club_spd: "+fmt_1.format(club_spd)+"m/s "+fmt_1.format(c_direction)+"°");


        // This speed at 0 degrees is only logged, as a reference for the launch-adjusted speed.
        first_ball_spd_0 = get_In_Ball_Speed(0, b_direction);
        util.Debug_print("first_ball_spd_0: "+fmt_2.format(first_ball_spd_0)+"m/s");

        first_ball_spd_old = first_ball_spd = get_In_Ball_Speed(launch_degree, b_direction);
        // The snapshot is taken right after the first-speed call and before the later speed calls.
        detet_distance_org = detet_distance;
        util.Debug_print("first_ball_spd: "+fmt_2.format(first_ball_spd)+"m/s");

        out_ball_spd = get_Out_Ball_Speed(launch_degree, b_direction);
        util.Debug_print("out_ball_spd: "+fmt_2.format(out_ball_spd)+"m/s out_speed: "+fmt_2.format(out_speed)+"m/s");

        center_ball_spd = get_Center_Ball_Speed(launch_degree, b_direction);
        util.Debug_print("center_ball_spd: "+fmt_1.format(center_ball_spd)+"m/s");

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

            // Launch exactly 0 reports the center speed. Any other angle reports the first speed,
            // and only that path clears revised_spd.
            if (launch_degree == 0) {
                hitdata.ball_speed = center_ball_spd;
            }else{
                hitdata.ball_speed = first_ball_spd;
                revised_spd = false;
            }

            hitdata.ball_direction = b_direction;
            // A direction beyond ±20 degrees rejects the shot and shows a toast, except on Green.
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
        if (club_l_obj != null) {
            hitdata.club_speed = club_spd;
            hitdata.club_direction = c_direction;
        } else {
            hitdata.club_speed = 0;
            hitdata.club_direction = 0;
        }
        util.Debug_print(" ");
        long analysis_end_time = System.currentTimeMillis();
        // Elapsed milliseconds divided by 1000 give seconds. For example, 250 ms logs as 0.25sec.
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
}
