/*
 * Base activity that connects screens to a Bluetooth LE device through the app-wide Myapp state.
 * mServiceConnection binds the BluetoothLeService and connects to the stored address. While the
 * activity is resumed, a broadcast receiver reassembles the incoming text into bracket-delimited
 * frames. Each complete frame goes to readMessage, which dispatches by content to connection,
 * ready/off, shot (SPD), sensor status (ST, S=<) and timing handlers and reports through the
 * listener set by the subclass. Fields such as receive_data, data_receive_error and the
 * fail/success counters carry state between frames, and Handler timers re-check ST and SPD frames
 * that have not finished in time.
 */
package com.pelbedor.golf.chipperwa4single;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;

import com.pelbedor.golf.library.bluetooth.BluetoothLeService;
import com.pelbedor.golf.library.sensor.SensorData;

import java.text.DecimalFormat;
import java.util.ArrayList;

@SuppressLint("Registered")
public class BaseActivity extends Activity {

    private Myapp myapp;
    private Util util;
    /**
     * Listener that receives every result; the receiver and readMessage call it without a null
     * check, so a subclass must set it before onResume registers the receiver.
     */
    private OnBaseActivityListner mListner;
    /**
     * Characters of the frame currently being received, between '[' and the matching ']'; the
     * brackets themselves are never appended.
     */
    private String receive_data = "";
    /**
     * True while bytes are inside a '['...']' frame; characters outside a frame are dropped.
     */
    private boolean command_start = false;
    /**
     * Sticky shot-data error flag: set by a bad SPD row or L=< line, and cleared only when a READY
     * message arrives, so after one bad row every later row and shot is rejected until READY.
     */
    private boolean data_receive_error = false;
    /**
     * Time of the most recent '[', used as the start when an SPD frame's receive duration is
     * computed.
     */
    private long receive_start;

    /**
     * Zero-pads sensor counts to two digits, e.g. 5 becomes "05" and 12 stays "12", which keeps
     * converted rows at a fixed length.
     */
    private final DecimalFormat fmt_num_2 = new DecimalFormat("00");
    /**
     * Start time of the current time check; -1 until the first TimeCheck_Start arrives, and it is
     * not reset after a TimeCheck_End.
     */
    private long check_start = -1;
    /**
     * Set by readMessage when an ST frame is handled; the 1-second timer runs the fallback check
     * only while it is still false.
     */
    private boolean st_receive_end = false;
    /**
     * Set when an SPD frame is handled; the 2-second timer reports a receive error only while it
     * is still false.
     */
    private boolean shoot_receive_end = false;

    /**
     * Number of TimeCheck_End messages handled; it is never reset, so the time check is switched
     * off once, on the 26th.
     */
    private int time_check_count = 0;

    /**
     * Cleared when services are discovered and set by the first Version reply; if it is still
     * false 2 seconds later the listener gets a connect error.
     */
    private boolean ble_connect_success = false;
    /**
     * Guards unregisterReceiver so onPause only unregisters after onResume has registered.
     */
    private boolean isRegistered = false;
    /**
     * Consecutive S=< frames reporting active sensors; reset to zero by a clean frame or a new
     * connection.
     */
    private int fail_count = 0;
    /**
     * Consecutive clean S=< frames; reset by any failing frame, so the success callback fires once
     * per run of 20.
     */
    private int success_count = 0;

    public interface OnBaseActivityListner{
        void Connected_CHipperWa();
        void getReady();
        void getReadyOFF(boolean IsBlue);
        void Disconnected();
        void Gatt_disconnected();
        void set_SPD(int lendata, int scan_time);
        void Chipperwa_Connect_error();
        void received_error_Data();
        void finish_hitBall(boolean err_data);
        void Sensor_Verify_End(boolean result);
        void Sensor_error(int[] sensor);
    }

    protected void setOnBaseActivityListner(OnBaseActivityListner listner){
        mListner = listner;
    }

    @Override
    protected void onPause() {
        super.onPause();
        try{
            if (isRegistered){
                // unregisterReceiver throws IllegalArgumentException for a receiver that is not
                // registered, which the catch below absorbs.
                unregisterReceiver(mGattUpdateReceiver);
                isRegistered = false;
                util.Debug_print(myapp.currentActivity + " onPause unregisterReceiver(mGattUpdateReceiver)");
            }

        }catch (IllegalArgumentException e) {
            e.printStackTrace();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // From API 33 a context-registered receiver must declare its export state;
        // RECEIVER_NOT_EXPORTED delivers only broadcasts from this app.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter(), Context.RECEIVER_NOT_EXPORTED);
        } else {
            registerReceiver(mGattUpdateReceiver,makeGattUpdateIntentFilter());
        }
        // util and myapp are set in onCreate, which the lifecycle always runs before onResume.
        isRegistered = true;
        util.Debug_print(myapp.currentActivity + " onResume registerReceiver(mGattUpdateReceiver)");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        myapp = (Myapp)getApplicationContext();
        util = new Util(getApplicationContext());
    }
    private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if ("com.example.bluetooth.le.ACTION_GATT_CONNECTED".equals(action)) {
                util.Debug_print(myapp.currentActivity + " ACTION_GATT_CONNECTED");
            } else if ("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED".equals(action)) {
                util.Debug_print(myapp.currentActivity + " ACTION_GATT_SERVICES_DISCOVERED");

                // The device answers "[Connected]" with a Version frame; readMessage sets
                // ble_connect_success when it arrives.
                sendMessage("Connected");

                ble_connect_success = false;

                // The Handler is created on the receiver's thread, so the timeout also runs there;
                // a reply that comes after 2 seconds still connects but the error has already been
                // reported.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!ble_connect_success){
                            mListner.Chipperwa_Connect_error();
                        }
                    }
                },2000);


            } else if ("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED".equals(action)) {
                util.Debug_print(myapp.currentActivity + " ACTION_GATT_DISCONNECTED");
                mListner.Gatt_disconnected();
            } else if ("com.example.bluetooth.le.ACTION_DATA_AVAILABLE".equals(action)) {
                try{
                    // Data can arrive in chunks, so one frame may span several broadcasts; the
                    // bracket parser below keeps its state in fields between calls.
                    final String data = intent.getStringExtra("com.example.bluetooth.le.EXTRA_DATA");

                    if (data.startsWith("[SPD")){
                        //공이 칩퍼워에서 Off되었다가 발사되는 상황이므로,
                        //이에 대해 현재 메시지를 화면에 보낸다
                        mListner.getReadyOFF(false);
                    }
                    // Each chunk that starts an ST frame rearms a 1-second watchdog; if
                    // readMessage has not handled the ST frame by then, the partial buffer is
                    // evaluated instead.
                    if (data.contains("[ST:")){
                        st_receive_end = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!st_receive_end){
                                    check_ST_Receive_End();
                                }
                            }
                        },1000);
                    }

                    // Same watchdog for shot frames with a 2-second limit; the "[SPD " test needs
                    // a space after SPD, unlike the "[SPD" check above.
                    if (data.contains("[SPD ")){
                        shoot_receive_end = false;
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (!shoot_receive_end){
                                    check_SPD_Receive_End();
                                }
                            }
                        },2000);
                    }


                    // Byte-level framer: '[' opens a frame, ']' hands the collected text to
                    // readMessage and empties the buffer, and other bytes count only inside a
                    // frame; bytes that do not map to ASCII are cast one byte per char.
                    for (byte b : data.getBytes()) {
                        if (b == '['){
                            // The byte here is always '[', which is below 127, so this always sets
                            // the flag true.
                            command_start = ((char)b <= 127)?true:false;
                            receive_start = System.currentTimeMillis();
                        }else if(b == ']'){
                            command_start = false;
                            readMessage(receive_data);
                            receive_data = "";
                        }else{
                            if (command_start) {
                                receive_data += Character.toString((char) b);
                            }
                        }
                    }

                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
    };
    private IntentFilter makeGattUpdateIntentFilter() {
        final IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_CONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_DISCONNECTED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED");
        intentFilter.addAction("com.example.bluetooth.le.ACTION_DATA_AVAILABLE");
        return intentFilter;
    }
    
    public final ServiceConnection mServiceConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
            try{
                // Assumes myapp.blueToothInfo was filled in before binding; a null there lands in
                // the catch below and the connect is skipped.
                util.Debug_print("onServiceConnected: " + myapp.blueToothInfo.name);

                // If the app already records a binding, this connection is unbound through the
                // application context and the flag cleared before the new service reference is
                // taken.
                if(myapp.isBound)
                {
                    getApplicationContext().unbindService(mServiceConnection);
                    myapp.isBound = false;
                }

                myapp.mBLEService = null;
                myapp.mBLEService = ((BluetoothLeService.LocalBinder) iBinder).getService();
                // A failed initialize closes the activity before any connect is attempted.
                if (!myapp.mBLEService.initialize()) {
                    System.out.println("Unable to initialize Bluetooth");
                    finish();
                    return;
                }

                // Connection progress comes back as GATT broadcasts to the receiver above, not
                // through this callback.
                myapp.mBLEService.connect(myapp.blueToothInfo.address);
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        @Override
        public void onServiceDisconnected(ComponentName componentName) {
            util.Debug_print("onServiceDisconnected");
            // Only the flag is cleared; myapp.mBLEService keeps its old reference, so sendMessage
            // still sees a non-null service.
            myapp.isBound = false;
        }
    };
    /**
     * Wraps a command in the same bracket framing the device uses, e.g. "Connected" is written as
     * "[Connected]". It returns false for a null or empty command, when no service is bound, or on
     * any exception; otherwise it returns the characteristic write result.
     */
    protected boolean sendMessage(String command){
        try{
            boolean result = false;

            if(command == null || command.length() < 1)
            {
                return result;
            }

            if (myapp.mBLEService != null) {
                result = myapp.mBLEService.writeCharacteristic("[" + command + "]");

                if (result){
                    util.Debug_print("Success sendMessage: " + command);
                }else{
                    util.Debug_print("Fail sendMessage: " + command);
                }
            }

            return result;
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }
    /**
     * Dispatches one unbracketed frame. Contains-checks for Disconnected and READY come before the
     * prefix checks, so a frame with those words anywhere is handled by them first; any exception
     * prints the frame and drops it.
     */
    private void readMessage(String recive_msg) {
        try{
            if (recive_msg.startsWith("Version")) {
                // Version is accepted only once per connection; mConnected blocks later replies
                // until something elsewhere clears it.
                if (!myapp.mConnected) {
                    ble_connect_success = true;

                    // Stores the device's address and name under "Saved_ChipperWa", before the
                    // version is parsed.
                    SharedPreferences settings = getSharedPreferences("Saved_ChipperWa", 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putString("Address", myapp.blueToothInfo.address);
                    editor.putString("Name", myapp.blueToothInfo.name);
                    editor.apply();

                    // Devices named with the CPW-P prefix switch to putting mode, which uses 13
                    // sensor positions instead of 23 in every parser below.
                    if (myapp.blueToothInfo.name.startsWith("CPW-P")){
                        util.Debug_print("BLE name: " + myapp.blueToothInfo.name + " Putting Only!!!!");
                        myapp.chipperwa_putting = true;
                    }else{
                        myapp.chipperwa_putting = false;
                    }

                    // Because the frame starts with Version, the substring is the whole frame;
                    // e.g. "Version1.0:AB12" gives version "Version1.0" and uid "AB12". A frame
                    // without ':' throws here, leaving mConnected false after the preferences are
                    // saved.
                    String[] array = recive_msg.substring(recive_msg.indexOf("Version"), recive_msg.length()).split(":");

                    myapp.firmware_ver = array[0];
                    myapp.firmware_uid = array[1];

                    util.Debug_print(myapp.firmware_ver);
                    util.Debug_print("Uid: " + myapp.firmware_uid);

                    myapp.mConnected = true;
                    fail_count = 0;
                    success_count = 0;
                    mListner.Connected_CHipperWa();

                }
            } else if (recive_msg.contains("Disconnected")) {
                util.BLEService_disconnect(getApplicationContext(),mServiceConnection);
                mListner.Disconnected();
            }  else if (recive_msg.contains("READY")) {
                util.Debug_print(myapp.currentActivity + " READY: " + recive_msg);
                // READY is the only place that clears data_receive_error, so it starts each shot
                // with a clean error state.
                data_receive_error = false;
                myapp.Ball_Ready = true;
                mListner.getReady();
            } else if (recive_msg.startsWith("OFF")) {
                util.Debug_print(myapp.currentActivity + " OFF: " + recive_msg);
                // A plain "OFF" is only logged; just "OFF-" clears Ball_Ready and notifies the
                // listener.
                if (recive_msg.startsWith("OFF-")){
                    myapp.Ball_Ready = false;
                    mListner.getReadyOFF(true);
                }
            } else if (recive_msg.startsWith("SPD")) {
                myapp.test_shot = false;
                // Marking the shot handled stops the 2-second watchdog from reporting an error.
                shoot_receive_end = true;
                // The shot frame is "SPD <lendata> <scan_time>:<row>:...:Fin...". The header gives
                // the two numbers, the middle parts are sensor rows and the last part must start
                // with "Fin".
                String[] array = recive_msg.split(":");

                // The header splits on whitespace, e.g. "SPD 40 120" gives lendata 40 and
                // scan_time 120; a missing field or non-number is caught as RuntimeException and
                // reported as bad data.
                String[] spd = array[0].split("\\s+");
                int lendata, scan_time;
                try {
                    lendata = Integer.parseInt(spd[1]);
                    scan_time = Integer.parseInt(spd[2]);
                } catch (RuntimeException e) {
                    mListner.received_error_Data();
                    return;
                }
                mListner.set_SPD(lendata,scan_time);

                // A new SensorData replaces the previous shot's rows before any row is added.
                myapp.sensor_data = new SensorData();

                // Skips index 0, the header, and the last element, the Fin part; with "SPD 1
                // 2:row:Fin" only index 1 is a row.
                for (int i = 1; i < array.length - 1; i++) {

                    String parse_string = Convert_LowHigh_Data(array[i]);


                    // A valid converted row has a fixed length: 3+23+1+2+1+3+23+1+2+1 = 60
                    // characters plus a two-character tail gives 62; with 13 sensors it is 40+2 =
                    // 42. A failed conversion returns "" and fails this check.
                    int sensor_length = myapp.chipperwa_putting?42:62;
                    if(parse_string.length() == sensor_length  && !data_receive_error) {
                        myapp.sensor_data.RawData.add(parse_string);
                    }else{
                        data_receive_error = true;
                        util.Debug_print("received error: "+ i + " " + array[i]);
                    }
                }

                String fin_string = array[array.length - 1];

                if (fin_string.startsWith("Fin") && !data_receive_error){
                    long receive_end = System.currentTimeMillis();
                    // receive_start was taken at this frame's '[', so the duration covers the
                    // whole bracketed SPD frame.
                    myapp.receive_time = receive_end - receive_start;
                    util.Debug_print("SPD ~ FIN: " + myapp.receive_time/1000.0f + "sec");
                    // This branch is reached only when data_receive_error is false, so the
                    // listener always receives false here.
                    mListner.finish_hitBall(data_receive_error);
                }else{
                    mListner.received_error_Data();
                }

            }else if (recive_msg.startsWith("L=<")) {
                if (myapp.sensor_data != null) {
                    myapp.test_shot = false;

                    // Lines sent directly as L=< must be exactly 62 characters, the 23-sensor
                    // length, whatever the putting mode; the length is checked before trimming.
                    if(recive_msg.length() == 62  && !data_receive_error) {
                        myapp.sensor_data.RawData.add(recive_msg.trim());
                    }else {
                        util.Debug_print("received error: "+ recive_msg.trim());
                        data_receive_error = true;
                    }
                }

            }else if (recive_msg.contains("TimeCheck_Start")) {
                check_start = System.currentTimeMillis();
            }else if (recive_msg.contains("TimeCheck_End")) {
                if (check_start != -1){
                    long time = System.currentTimeMillis() - check_start;
                    // Intervals of 1800 ms or more are counted but not printed.
                    if (time < 1800){
                        System.out.println("Time Check: " + time_check_count + " " + time + " ms");
                    }
                    time_check_count ++;
                    // The 26th completed check turns time checking off on the device and in Myapp.
                    if (time_check_count == 26){
                        sendMessage("ChipperWaTime_Off");
                        myapp.time_check_on = false;
                    }
                }

            }else if (recive_msg.startsWith("Shoot Ball")){
                if (myapp.sm_t800)
                    System.out.println(recive_msg);
            }else if (recive_msg.startsWith("ST:")){
                st_receive_end = true;
                String[] array = recive_msg.split(":");
                if (myapp.sm_t800){
                    for (int i = 1; i < array.length;i ++){
                        System.out.println(array[i]);
                    }
                }

                int sum = 0;
                // Expected width of the sensor pattern field in each status row: 23 positions, or
                // 13 in putting mode.
                int chipperwa_sensor_length = 23;

                if (myapp.chipperwa_putting)
                    chipperwa_sensor_length = 13;

                // Each row after the ST header is "pattern count third-field"; rows that do not
                // split into exactly three fields are skipped.
                for (int i = 1; i < array.length; i++){
                    String[] st_array = array[i].split("\\s+");

                    if (st_array.length == 3){
                        if (st_array[0].length() == chipperwa_sensor_length){
                            // A non-numeric count throws to the outer catch, and no verify result
                            // is reported for this frame.
                            int num = Integer.parseInt(st_array[1]);
                            if (num > 0){
                                char[] sensor_array = st_array[0].toCharArray();
                                ArrayList<Integer> arr_error_number = new ArrayList<>();
                                for (int y = 0; y < sensor_array.length; y++){
                                    if (sensor_array[y] == 'o'){
                                        // Positions are logged 1-based; e.g. 'o' at indexes 0 and
                                        // 4 logs [1, 5].
                                        arr_error_number.add(y+1);
                                    }
                                }
                                if (arr_error_number.size() > 0){
                                    String print_error = "sensor_error: " + arr_error_number.toString();
                                    util.Debug_print(print_error);
                                }
                            }
                            sum += num;
                        }else{
                            // A pattern of the wrong width sets the sum to the sensor count so the
                            // result fails, though a later valid row still adds its own count.
                            sum = chipperwa_sensor_length;
                        }
                    }
                }

                // Any nonzero total means at least one sensor reported activity, so verification
                // fails; only an all-zero total passes.
                if (sum > 0){
                    mListner.Sensor_Verify_End(false);
                }else{
                    mListner.Sensor_Verify_End(true);
                }
            }else if (recive_msg.startsWith("S=<")) {
                getSensorTestData(recive_msg);
            }else {
                util.Debug_print("else readMessage: " + recive_msg);
            }
        }catch (Exception e){
            System.out.println(recive_msg);
            e.printStackTrace();
        }
    }
    /**
     * Evaluates one S=< sensor test frame and keeps the running fail/success counts. It acts only
     * on frames of exactly 59 characters with two whitespace fields, whose second field splits on
     * '>' into a pattern and an active-sensor count. The result array always has 23 entries,
     * whatever the putting mode.
     */
    private void getSensorTestData(String data){

        try {
            int[] Sensor_array = new int[23];
            if (data.length() == 59){
                String[] ary = data.split("\\s+");
                if (ary.length == 2){
                    String[] sensor = ary[1].split(">");
                    if (sensor.length == 2){
                        int high_num = Integer.parseInt(sensor[1]);
                        if (high_num > 0){
                            util.Debug_print(ary[1]);
                            util.Debug_print("high_num: " + high_num + " " + fail_count);
                            fail_count ++;
                            success_count = 0;
                            char[] sensor_ary = ary[1].toCharArray();
                            // Skips the three-character prefix and the '>' plus two digits at the
                            // end; for a 29-character field y runs from 3 to 25, filling all 23
                            // slots with 1 for 'o' and 0 otherwise.
                            for (int y = 3; y < sensor_ary.length-3; y++){
                                if (sensor_ary[y] == 'o'){
                                    Sensor_array[y-3] = 1;
                                }else{
                                    Sensor_array[y-3] = 0;
                                }
                            }

                            // The fifth consecutive failure reports a failed verification once,
                            // and every later failure reports which sensors are active.
                            if (fail_count == 5){
                                mListner.Sensor_Verify_End(false);
                            }else if (fail_count > 5){
                                mListner.Sensor_error(Sensor_array);
                            }
                            // After 3000 consecutive failing frames the device is sent a
                            // Disconnect command.
                            if (fail_count == 3000){
                                sendMessage("Disconnect");
                            }
                        }else{
                            fail_count = 0;
                            success_count ++;

                            // Fires only on exactly the 20th clean frame in a row, and only if the
                            // Connected command was written; the 100 ms sleep blocks the
                            // receiver's thread before the callback.
                            if (success_count == 20){
                                if(sendMessage("Connected")){
                                    try {
                                        Thread.sleep(100);
                                    } catch (InterruptedException e) {
                                        e.printStackTrace();
                                    }
                                    mListner.Sensor_Verify_End(true);
                                }
                            }
                        }
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Expands one compressed SPD row into low and high lines. The row must be two
     * whitespace-separated fields: the encoding and a tail that is copied unchanged to the end.
     * Any error, including an index past the sensor count, returns "", which the caller's length
     * check rejects.
     */
    private String Convert_LowHigh_Data(String recive_data) {
        String result = "";
        try {
            int sensor_num = myapp.chipperwa_putting?13:23;

            int[] numary = new int[sensor_num];
            char[] high_line = new char[sensor_num];
            char[] low_line = new char[sensor_num];

            for (int i = 0; i < numary.length; i++) {
                numary[i] = 0;
                high_line[i] = '-';
                low_line[i] = '-';
            }


            String[] ary = recive_data.split("\\s+");
            if (ary.length != 2) {
                return result;
            }

            char[] high_low_ary = ary[0].toCharArray();

            int h_num = 0, l_num = 0;
            int index = 0;

            for (int i = 0; i < high_low_ary.length; i++) {
                // letters encode a run of empty sensor positions ('a' + count)
                if(high_low_ary[i] >= 'a'){
                    for (int ii = 0; ii < high_low_ary[i] - 'a'; ii++){
                        high_line[index] = '-';
                        low_line[index] = '-';
                        index++;
                    }
                }else{
                    // Digit values: 3 marks both lines, 2 only high, 1 only low; 0 or any other
                    // value marks nothing but still advances one position. numary is indexed by
                    // character position, not sensor position.
                    numary[i] = Character.getNumericValue(high_low_ary[i]);

                    if (numary[i] == 3){
                        high_line[index] = 'o';
                        h_num++;
                        low_line[index] = 'o';
                        l_num++;
                    }else if(numary[i] == 2){
                        high_line[index] = 'o';
                        h_num++;
                    }else if(numary[i] == 1){
                        low_line[index] = 'o';
                        l_num++;
                    }
                    index++;
                }
            }

            // The L=< part comes from low_line and H=< from high_line; e.g. "3c1 05" with 23
            // sensors gives "L=<o--o" plus 19 dashes, ">02 H=<o" plus 22 dashes, ">01 05".
            String high_string = "L=<";

            for (char h : low_line) {
                high_string += h;
            }

            high_string += ">";
            high_string += fmt_num_2.format(l_num);
            high_string += " ";
            high_string += "H=<";

            for (char l : high_line) {
                high_string += l;
            }

            high_string += ">";
            high_string += fmt_num_2.format(h_num);
            high_string += " ";
            high_string += ary[1];

            return high_string;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Runs only when no SPD frame has been handled within 2 seconds. It reports bad data unless
     * the buffer holds ":Fin]", then clears the buffer.
     */
    private void check_SPD_Receive_End(){
        try{
            if (!receive_data.contains(":Fin]")){
                if (myapp.sm_t800)
                    System.out.println("check_SPD_Receive_End: " + receive_data);
                mListner.received_error_Data();
                receive_data = "";
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Fallback evaluation of a partial ST frame. It counts only rows matching the model's sensor
     * count and ignores malformed rows instead of forcing failure. It clears the buffer afterwards.
     */
    private void check_ST_Receive_End(){
        try{
            if (myapp.sm_t800)
                System.out.println("check_ST_Receive_End: " + receive_data);

            // Index 0 after splitting on ':' is the ST header, so the loop below starts at 1, as
            // in readMessage's ST branch.
            receive_data = receive_data.replace("[","");
            String[] array = receive_data.split(":");
            if (myapp.sm_t800){
                for (int i = 1; i < array.length;i ++){
                    System.out.println(array[i]);
                }
            }


            int sum = 0;

            for (int i = 1; i < array.length; i++){
                String[] st_array = array[i].split("\\s+");
                // Unlike readMessage, a row of the wrong width is skipped here rather than forcing
                // a failure.
                if (st_array.length == 3 && st_array[0].length() == (myapp.chipperwa_putting?13:23)){
                    int num = Integer.parseInt(st_array[1]);
                    if (num > 0){
                        char[] sensor_array = st_array[0].toCharArray();
                        ArrayList<Integer> arr_error_number = new ArrayList<>();
                        for (int y = 0; y < sensor_array.length; y++){
                            if (sensor_array[y] == 'o'){
                                arr_error_number.add(y+1);
                            }
                        }
                        if (arr_error_number.size() > 0){
                            System.out.println(arr_error_number.toString());
                        }
                    }
                    sum += num;
                }
            }

            // The same rule as readMessage: any nonzero total fails verification and zero passes.
            if (sum > 0){
                mListner.Sensor_Verify_End(false);
            }else{
                mListner.Sensor_Verify_End(true);
            }

            // Clearing the buffer keeps the next frame from being appended to this partial one.
            receive_data = "";

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Holds a 23-position sensor pattern, every position starting as '-', and a count.
     */
    private class D_LINE{
        char[] sensor;
        int num;
        public D_LINE(){
            sensor = new char[23];
            for (int i = 0; i < sensor.length; i ++){
                sensor[i] = '-';
            }
        }
    }
}
