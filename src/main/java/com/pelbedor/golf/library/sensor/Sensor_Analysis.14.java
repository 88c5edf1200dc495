package com.pelbedor.golf.library.sensor;
import android.graphics.Rect;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.util.ArrayList;

public class Sensor_Analysis {

    private Myapp myapp; private Util util;
    private int SENSOR_NUM = 23;

    private final DecimalFormat fmt_num_2 = new DecimalFormat("00");
    public int scan_time = 20;

    private ArrayList<String> RawData = new ArrayList<>();
    public int lendata;

    public class D_LINE{
        /**
         * Arrays are sized from SENSOR_NUM when the line is created; object starts at -1 in every
         * column, and sensor at 0.
         */
        public final int[] sensor = new int[SENSOR_NUM];
        public final int[] object = new int[SENSOR_NUM];
        public int order;
        public D_LINE(){
            for( int index =0; index < sensor.length; index ++){
                sensor[index] = 0;
                object[index] = -1;
            }
        }
    }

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
         * Throws if detect is empty, as does detect_start.
         */
        public int detect_end(){
            return detect.get(detect.size()-1).order;
        }
        public int detect_start() {return detect.get(0).order;}

        /**
         * Returns 0 when v_detect is empty, the same result as a stored 0.
         */
        public int v_detect_end(){
            int ans = 0;
            if(v_detect.size()>0)
                ans = v_detect.get(v_detect.size()-1);
            return ans;
        }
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

        public float center_diff = 0;
        public float right_diff = 0;
        public float left_diff = 0;
    }

    /**
     * Copies row index of target over the columns area.left up to but not including area.right.
     * Columns at or beyond SENSOR_NUM are skipped and leave trailing zeros; with left 20 and right
     * 25 only columns 20 to 22 are copied, and slots 3 and 4 stay 0.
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
     * Counts entries equal to 1 in the half-open range left to right and logs them as a pattern
     * plus a two-digit order. For {1,0,1} with order 7 it logs "o_o 07" and returns 2.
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
     * Returns one past the last 1, an exclusive end that pairs with getstartDetect. {0,1,1,0}
     * gives 3, and an array with no 1 gives -1.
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
     * Returns the index of the first 1, or -1 if there is none.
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
     * Any existing file is overwritten. The output is a header line, one line per raw entry, then
     * "FIN" with no trailing newline. Any exception gives false.
     */
    public boolean Save_SensorData (String fileName){
        try {
            File file = new File( fileName );
            FileOutputStream f = new FileOutputStream (file);

            OutputStreamWriter write = new OutputStreamWriter (f);
            final String NextLine = "\n";
            write.append("SPD:" + lendata + " " + scan_time + NextLine);
            for ( int data_index = 0; data_index < RawData.size(); data_index ++){
                write.append( RawData.get(data_index) + NextLine);
            }
            write.append("FIN");
            write.close();
            f.close();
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
     * Same header and body as the saved file, but it ends with "Fin" and two newlines.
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
     * No end marker is written. On an exception, the text built so far is returned.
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
     * Exceptions from the area setup are only printed, never rethrown.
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

    private class B_First {

        //first Line
        private int ball_l_h = 7;
        private final int ball_h_h;
        //down or up
        private final int club_l_h;
        private final int club_h_h;

        private B_First() {
            ball_h_h = 10;
            club_l_h = 9;
            club_h_h = 12;
        }
    }

    private class C_First {
        //first Line
        private final int ball_h_h;
        //down or up
        private final int club_h_h;

        private C_First() {
            ball_h_h = 14;
            club_h_h = 11;
        }
    }
}
