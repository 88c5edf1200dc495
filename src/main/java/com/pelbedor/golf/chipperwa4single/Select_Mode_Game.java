/*
 * Serves as the mode-selection screen and also runs the Bluetooth LE link to the sensor device.
 * onCreate builds the menu, starts Bluetooth and sets up text-to-speech. A saved device address
 * leads to a short LE scan, and a name match there binds BluetoothLeService. Without a saved
 * address, the user picks a device in DeviceListActivity, and its result feeds the same connect
 * path. Connection state lives in the shared Myapp object and is advanced by the listener
 * registered with the base activity, which runs sensor verification and, on success, sends STANDBY
 * and speaks a welcome.
 */
package com.pelbedor.golf.chipperwa4single;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.speech.tts.TextToSpeech;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.etc.DeviceListActivity;
import com.pelbedor.golf.chipperwa4single.fun_game.Game_Center;
import com.pelbedor.golf.chipperwa4single.par3.Selecet_Course;
import com.pelbedor.golf.chipperwa4single.trainnig.Training_Center;
import com.pelbedor.golf.library.bluetooth.BlueToothInfo;
import com.pelbedor.golf.library.bluetooth.BluetoothLeService;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.OnSingleClickListener;
import com.pelbedor.golf.library.common.RecycleUtils;
import com.pelbedor.golf.library.trajectory.Flight_Weight;
import com.google.android.youtube.player.YouTubeStandalonePlayer;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Lollipop (API 21) is the level that added BluetoothLeScanner and ScanCallback, which the scan
 * code below relies on.
 */
@TargetApi(Build.VERSION_CODES.LOLLIPOP)
public class Select_Mode_Game extends BaseActivity {
    private final String TAG = "Select_Mode_Game ";
    private final int REQ_TTS_STATUS_CHECK = 0;
    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each value
     * must stay distinct.
     */
    private final int REQUEST_ENABLE_BT = 1;
    private final int REQUEST_CONNECT_DEVICE = 3;

    private Myapp myapp;
    private Util util;
    private FontUtil fontutil;
    private TextToSpeech textToSpeech;
    private Handler connect_handler;
    /**
     * Progress dialog for a pending connect attempt; it is set back to null wherever it is
     * cancelled, and show_progressBar treats a null or hidden dialog as no attempt in progress.
     */
    private ProgressDialog mLoadingDialog;
    /**
     * Built once on the first verification failure and then reused; sensor_rh points into its
     * layout.
     */
    private Dialog sensor_verify_dialog;
    /**
     * One row per sensor: index i holds the view with id rh_(i+1), so index 0 is rh_1 and index 22
     * is rh_23.
     */
    private RelativeLayout[] sensor_rh;
    private TextView chipperwa_on_tv, par3_tv, mode_title_02;
    private ImageView connect_chipperwa_ib;
    private RelativeLayout par3_rl;
    /**
     * Blinking effect for the "device off" prompt; it is started and cleared in step with that
     * prompt's visibility.
     */
    private AlphaAnimation blink_anim;

    @Override
    public void onBackPressed() {
        try {
            util.Debug_print("onBackPressed myapp.mConnected: " + myapp.mConnected);
            // While connected with the progress dialog still up, back only closes the dialog; in
            // every other case it asks whether to leave the app.
            if(myapp.mConnected && mLoadingDialog != null && mLoadingDialog.isShowing()){
                mLoadingDialog.cancel();
                mLoadingDialog = null;
            }else{
                show_exit_Dialog();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a yes/no confirmation; yes leads to exit_ChipperWa and no just closes the dialog.
     */
    private void show_exit_Dialog() {
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setTitle(getText(R.string.alert).toString());
        alert.setMessage(getText(R.string.exit_message).toString());
        alert.setIcon(R.drawable.ic_launcher);
        alert.setPositiveButton(getText(R.string.yes).toString(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                exit_ChipperWa();
            }
        });
        alert.setNegativeButton(getText(R.string.no).toString(), new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int whichButton) {
                dialog.dismiss();
            }
        });
        AlertDialog alertExit = alert.create();
        // Not cancelable, so back or an outside touch cannot dismiss it and the user must answer.
        alertExit.setCancelable(false);
        alertExit.show();
    }

    /**
     * Checking whether the service is running only affects logging; the disconnect choice depends
     * on myapp.mConnected alone.
     */
    private void exit_ChipperWa() {
        try {
            if(util.isServiceRunning(this, BluetoothLeService.class.getName())){
                util.Debug_print(BluetoothLeService.class.getName() + "is Running !!!");
            }else{
                util.Debug_print(BluetoothLeService.class.getName() + "is Not Running !!!");
            }
            if(myapp.mConnected){
                // A successful Disconnect send clears the flag; when sendMessage returns false,
                // the service connection is torn down through util instead.
                if(sendMessage("Disconnect")){
                    myapp.mConnected = false;
                }else{
                    util.BLEService_disconnect(getApplicationContext(), mServiceConnection);
                }
            }
            // Killing the process ends the whole app, not only this screen, so nothing queued
            // after this point runs.
            android.os.Process.killProcess(android.os.Process.myPid());
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        try{
            if(myapp != null && myapp.sm_t800) {
                System.out.println(getClass().getSimpleName() + " onDestroy");
            }

            if(textToSpeech != null) {
                textToSpeech.stop();
                textToSpeech.shutdown();
                textToSpeech = null;
            }

            try{
                // This sits in its own try so that a failing unbind cannot skip the receiver
                // unregistration that follows.
                if(myapp.isBound){
                    getApplicationContext().unbindService(mServiceConnection);
                    myapp.isBound = false;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Pairs with the registerReceiver call in onCreate.
            unregisterReceiver(btReceiver);

            RecycleUtils.recursiveRecycle(getWindow().getDecorView());
            Runtime.getRuntime().gc();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try{
            if(myapp != null){
                // Rebuilds the icon and the blinking prompt from the shared flag, because the
                // connection may have changed while another screen was in front.
                if(myapp.mConnected){
                    connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);
                    chipperwa_on_tv.setVisibility(View.GONE);
                    chipperwa_on_tv.clearAnimation();
                }else{
                    connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
                    chipperwa_on_tv.setVisibility(View.VISIBLE);
                    chipperwa_on_tv.startAnimation(blink_anim);
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
        try{
            if(textToSpeech != null) {
                // Only stops any speech in progress; the engine is kept alive until onDestroy
                // shuts it down.
                textToSpeech.stop();
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Hardware volume keys then adjust the music stream, which TextToSpeech uses by default.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        myapp = (Myapp) getApplicationContext();
        util = new Util(getApplicationContext());
        fontutil = new FontUtil(getApplicationContext());
        myapp.flight_w = new Flight_Weight(getApplicationContext());

        // Records which screen is in front in the shared app object.
        myapp.currentActivity = getClass().getSimpleName();

        // The listener is registered before any bind takes place, so connection callbacks reach
        // this screen.
        setOnBaseActivityListner(baseActivityListner);
        IntentFilter intent_filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        // Watches adapter state so that turning Bluetooth off triggers disconnectFromDevice.
        registerReceiver(btReceiver, intent_filter);

        util.printnowWhere(TAG);
        // The layout must be set before DrawUI, because every findViewById there depends on it.
        setContentView(R.layout.select_chipperwa_mode);

        try{
            DrawUI();

            // On hardware without BLE, only a toast is shown; Start_BlueTooth is skipped, so no
            // scan or device list is started.
            if(!getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
                Toast.makeText(Select_Mode_Game.this, R.string.ble_not_supported, Toast.LENGTH_SHORT).show();
            }else{
                // Clears any leftover user cancel before a new connect attempt can begin.
                myapp.cancel_connected = false;
                Start_BlueTooth();
            }

            // Engine setup is asynchronous, so tts_available stays unset until onInit runs;
            // Sensor_Verify_End checks it before speaking.
            textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {
                @Override
                public void onInit(int status) {
                    for(TextToSpeech.EngineInfo engine : textToSpeech.getEngines()){
                        System.out.println("Engine Info: " + engine.toString());
                    }
                    if (status == TextToSpeech.SUCCESS) {
                        int result = textToSpeech.setLanguage(myapp.locale);
                        // Only missing data or an unsupported language counts as unavailable; any
                        // other setLanguage result is treated as usable.
                        if (result == TextToSpeech.LANG_MISSING_DATA || result == TextToSpeech.LANG_NOT_SUPPORTED) {
                            myapp.tts_available = false;
                            Toast.makeText(getApplicationContext(), getString(R.string.tts_not_available), Toast.LENGTH_LONG).show();
                        } else {
                            myapp.tts_available = true;
                        }
                    } else {
                        myapp.tts_available = false;
                        Toast.makeText(getApplicationContext(), getString(R.string.tts_not_available), Toast.LENGTH_LONG).show();
                    }
                }
            });

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_ENABLE_BT:
                try{
                    if (resultCode == Activity.RESULT_OK) {
                        // Once the user enables Bluetooth, the device list opens directly, without
                        // trying the saved device first.
                        startActivityForResult(new Intent(this, DeviceListActivity.class), REQUEST_CONNECT_DEVICE);
                    } else {
                        // If the user declines, only a toast is shown and no retry is made.
                        Toast.makeText(this, R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }
                break;
            case REQUEST_CONNECT_DEVICE:
                // A cancelled picker result is ignored; on success the chosen name and address
                // replace myapp.blueToothInfo and are used at once for connecting.
                if (resultCode == Activity.RESULT_OK) {
                    try{
                        myapp.blueToothInfo = new BlueToothInfo();
                        myapp.blueToothInfo.name = data.getExtras().getString("device_name");
                        myapp.blueToothInfo.address = data.getExtras().getString("device_address");
                        if(myapp.sm_t800) {
                            System.out.println("Selected: " + myapp.blueToothInfo.name + " " + myapp.blueToothInfo.address);
                        }
                        Connect_Saved_ChipperWa();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
        }
    }

    private void Speak_Welcome_ChipperWa(){
        try{
            String toSpeak = "";
            // For a Chinese locale, a fixed word is placed in front of the localized welcome text.
            if(myapp.locale.getLanguage().equals("zh")) toSpeak += "골프";
            toSpeak += getString(R.string.welcome);
            // The four-argument speak exists from API 21; older releases use the three-argument
            // form.
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null, null);
            } else {
                textToSpeech.speak(toSpeak, TextToSpeech.QUEUE_FLUSH, null);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns true only when it shows a new dialog; connect callers use a false return, whether
     * from a dialog already showing or from an exception, to avoid starting a second attempt.
     */
    private boolean show_progressBar(){
        try{
            if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                return false;
            }else{
                util.Debug_print("show_progressBar -----");
                mLoadingDialog = new ProgressDialog(this);
                // Reads myapp.blueToothInfo.name, so blueToothInfo must be assigned before any
                // connect attempt.
                mLoadingDialog.setMessage(getString(R.string.connected)+ ": " + myapp.blueToothInfo.name + "\n" + getString(R.string.wait_connect));
                mLoadingDialog.setCancelable(false);
                mLoadingDialog.setCanceledOnTouchOutside(false);
                mLoadingDialog.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", new Dialog.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag tells Connected_CHipperWa and Sensor_Verify_End that the user
                        // abandoned this attempt, so they leave the icon off and skip
                        // verification, alerts and speech.
                        myapp.cancel_connected = true;
                        mLoadingDialog.dismiss();
                    }
                });
                mLoadingDialog.show();
                return true;
            }
        }catch (Exception e){
            e.printStackTrace();
            return false;
        }
    }

    private void DrawUI() {
        try{
            TextView mode_title = (TextView) findViewById(R.id.modetitle_tv);
            fontutil.setFontSize(mode_title, 32);
            // Tapping the title runs sensor verification by hand, but only when myapp.sm_t800 is
            // set.
            if(myapp.sm_t800){
                mode_title.setOnClickListener(new OnSingleClickListener() {
                    @Override
                    public void onSingleClick(View v) {
                        Sensor_Verify_Start();
                    }
                });
            }

            ImageView howtomovie_iv = (ImageView) findViewById(R.id.howtomovie_iv);
            howtomovie_iv.setOnClickListener(new OnSingleClickListener() {
                @Override
                public void onSingleClick(View v) {
                    try{
                        PackageManager manager = getPackageManager();
                        // A null launch intent means the YouTube app is not installed, so a
                        // browser VIEW intent is used; otherwise the standalone player starts at 0
                        // ms with autoplay on and lightbox mode off.
                        Intent i = manager.getLaunchIntentForPackage("com.google.android.youtube");
                        if (i == null) {
                            i = new Intent(Intent.ACTION_VIEW, Uri.parse( "https://www.youtube.com/watch?v=" + "oAX2pHcMVZk"));
                            i.putExtra("force_fullscreen",true);
                            startActivity(i);
                        } else {
                            i = YouTubeStandalonePlayer.createVideoIntent(Select_Mode_Game.this, "YOUR_YOUTUBE_API_KEY", "oAX2pHcMVZk", 0, true, false);
                            startActivity(i);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
            // The video button stays visible only for a Korean locale.
            if(!myapp.locale.getLanguage().equals("ko"))
                howtomovie_iv.setVisibility(View.GONE);

            chipperwa_on_tv = (TextView) findViewById(R.id.chipperwa_on_tv);
            chipperwa_on_tv.setTextColor(Color.RED);
            fontutil.setFontSize(chipperwa_on_tv, 26);
            chipperwa_on_tv.setShadowLayer(1, 0, 0, Color.BLACK);
            // Fades from 30% to full opacity over 1000 ms after a 100 ms offset and repeats until
            // clearAnimation is called.
            blink_anim = new AlphaAnimation(0.3f, 1.0f);
            blink_anim.setDuration(1000);
            blink_anim.setStartOffset(100);
            blink_anim.setRepeatMode(Animation.RESTART);
            blink_anim.setRepeatCount(Animation.INFINITE);

            connect_chipperwa_ib = (ImageView) findViewById(R.id.connect_chipperwa_ib);
            connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
            connect_chipperwa_ib.setOnClickListener(new OnSingleClickListener() {

                @Override
                public void onSingleClick(View v) {
                    try{
                        // A null adapter means no Bluetooth, so a toast is shown; a disabled
                        // adapter prompts for enabling, with the result handled in
                        // onActivityResult.
                        if (myapp.btAdapter != null) {
                            if (!myapp.btAdapter.isEnabled()) {
                                Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                                startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                            } else {
                                // While connected, the icon works as a disconnect toggle;
                                // otherwise any stale service binding is dropped before the device
                                // picker opens.
                                if(myapp.mConnected){
                                    sendMessage("Disconnect");
                                }else{
                                    util.BLEService_disconnect(getApplicationContext(), mServiceConnection);
                                    Intent serverIntent = new Intent(Select_Mode_Game.this, DeviceListActivity.class);
                                    startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                                }
                            }
                        } else {
                            Toast.makeText(Select_Mode_Game.this, getText(R.string.need_bluetooth_capable).toString(), Toast.LENGTH_SHORT).show();
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                        Toast.makeText(Select_Mode_Game.this, getText(R.string.need_bluetooth_capable).toString(), Toast.LENGTH_SHORT).show();
                    }
                }
            });

            TextView mode_title_01 = (TextView) findViewById(R.id.mode_title_01);
            mode_title_01.setTextColor(Color.YELLOW);
            fontutil.setFontSize(mode_title_01, 36);
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)mode_title_01.getLayoutParams();
            // Margins are raw pixels (left 60 here, bottom 30 below) and do not scale with screen
            // density.
            layoutParams.setMargins(60, 0, 0, 0);
            mode_title_01.setLayoutParams(layoutParams);

            mode_title_02 = (TextView) findViewById(R.id.mode_title_02);
            fontutil.setFontSize(mode_title_02, 36);
            RelativeLayout.LayoutParams layoutParams_2 = (RelativeLayout.LayoutParams)mode_title_02.getLayoutParams();
            layoutParams_2.setMargins(0, 0, 0, 30);
            mode_title_02.setLayoutParams(layoutParams_2);

            TextView mode_title_03 = (TextView) findViewById(R.id.mode_title_03);
            mode_title_03.setTextColor(Color.YELLOW);
            fontutil.setFontSize(mode_title_03, 36);
            RelativeLayout.LayoutParams layoutParams_3 = (RelativeLayout.LayoutParams)mode_title_03.getLayoutParams();
            layoutParams_3.setMargins(60, 0, 0, 0);
            mode_title_03.setLayoutParams(layoutParams_3);

            RelativeLayout trainnig_rl = (RelativeLayout) findViewById(R.id.trainnig_rl);
            trainnig_rl.setOnClickListener(new OnSingleClickListener(){

                @Override
                public void onSingleClick(View v) {
                    // Every mode tile first switches the device timer off if it is running.
                    if(myapp.time_check_on) sendMessage("ChipperWaTime_Off");
                    // nextInt(5) gives a pin position from 0 to 4 inclusive.
                    myapp.sel_pin_position = new Random().nextInt(5);
                    myapp.golf_mode = myapp.TRAINING_MODE;
                    // Course, game and course-length selections are reset to -1 for training mode.
                    myapp.sel_course = -1;
                    myapp.selected_game = -1;
                    myapp.sel_course_length = -1;
                    // Training always starts at practice length 0, and that value is also saved
                    // under sel_practice_length.
                    myapp.sel_practice_length = 0;
                    Editor editor = getSharedPreferences("Practice Length", MODE_PRIVATE).edit();
                    editor.putInt("sel_practice_length" , myapp.sel_practice_length);
                    editor.apply();

                    // Replaces any earlier player list with exactly one player, using the first
                    // background and text colors.
                    myapp.player = new ArrayList<Golf_Player>();
                    Golf_Player player = new Golf_Player();
                    player.ID = 0;
                    player.name = "1_Player";
                    player.type = 0;
                    player.bgcolor = player.bgcolors[0];
                    player.textcolor = player.textcolors[0];
                    player.score = 0;
                    player.ttl_score = 0;
                    myapp.player.add(player);

                    SharedPreferences mSharedPreferences = getSharedPreferences("Target_Hole_Mode", MODE_PRIVATE);
                    // Training reads target_hole_mode from preferences, defaulting to true; the
                    // par-3 and game tiles force it to true instead.
                    myapp.target_hole_mode = mSharedPreferences.getBoolean("target_hole_mode", true);

                    Intent Training_Center = new Intent(getApplicationContext(), Training_Center.class);
                    startActivity(Training_Center);
                    overridePendingTransition(R.anim.start_enter,R.anim.start_exit);
                }
            });
            TextView trainnig_tv = (TextView) findViewById(R.id.trainnig_tv);
            fontutil.setFontSize(trainnig_tv, 23);
            trainnig_tv.setShadowLayer(2, 1, 1, Color.BLACK);

            par3_rl = (RelativeLayout) findViewById(R.id.par3_rl);
            par3_rl.setOnClickListener(new OnSingleClickListener(){

                @Override
                public void onSingleClick(View v) {
                    if(myapp.time_check_on) sendMessage("ChipperWaTime_Off");
                    myapp.golf_mode = myapp.P3_GAME_MODE;
                    myapp.hit_mode = "";
                    myapp.selected_game = -1;
                    myapp.target_hole_mode = true;
                    myapp.sensor_check = false;
                    // While chipperwa_putting is set, the par-3 tile still resets the mode fields
                    // but opens no screen; ReDraw_Unit shows it grayed in that state.
                    if(!myapp.chipperwa_putting){
                        Intent Selecet_Course = new Intent(getApplicationContext(), Selecet_Course.class);
                        startActivity(Selecet_Course);
                        overridePendingTransition(R.anim.start_enter2,R.anim.start_exit);
                    }
                }
            });
            par3_tv = (TextView) findViewById(R.id.par3_tv);
            fontutil.setFontSize(par3_tv, 23);
            par3_tv.setShadowLayer(2, 1, 1, Color.BLACK);
            // Must run after par3_rl, par3_tv and mode_title_02 are assigned, since it styles all
            // three.
            ReDraw_Unit();

            RelativeLayout game_rl = (RelativeLayout) findViewById(R.id.game_rl);
            game_rl.setOnClickListener(new OnSingleClickListener(){

                @Override
                public void onSingleClick(View v) {
                    if(myapp.time_check_on) sendMessage("ChipperWaTime_Off");
                    myapp.golf_mode = myapp.FUN_GAME_MODE;
                    myapp.sel_course_length = -1;
                    myapp.target_hole_mode = true;
                    myapp.sensor_check = false;
                    Intent Game_Center = new Intent(getApplicationContext(), Game_Center.class);
                    startActivity(Game_Center);
                    overridePendingTransition(R.anim.start_enter,R.anim.start_exit);
                }
            });
            TextView game_tv = (TextView) findViewById(R.id.game_tv);
            fontutil.setFontSize(game_tv, 23);
            game_tv.setShadowLayer(2, 1, 1, Color.BLACK);

            TextView copyright_tv = (TextView) findViewById(R.id.copyright_tv);
            fontutil.setFontSize(copyright_tv, 18);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Greys out the par-3 tile and its title while chipperwa_putting is true, and restores the
     * normal colors otherwise.
     */
    private void ReDraw_Unit(){
        try{
            if(myapp.chipperwa_putting){
                mode_title_02.setTextColor(Color.LTGRAY);
                par3_rl.setBackgroundResource(R.drawable.mode_par_3_game_gray);
                par3_tv.setTextColor(Color.LTGRAY);
            }else{
                mode_title_02.setTextColor(Color.YELLOW);
                par3_rl.setBackgroundResource(R.drawable.mode_par_3_game);
                par3_tv.setTextColor(Color.WHITE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void Sensor_Verify_Start(){
        try{
            // Does nothing unless a device is connected.
            if(!myapp.mConnected) return;
            // Only firmware that reports exactly "Version 2.0.15" gets the single SENSOR_VERIFY
            // command; any other version gets SensorTest, then LED_ON 100 ms later, and LED_ON is
            // sent only if the first send succeeded.
            if(myapp.firmware_ver.equals("Version 2.0.15")){
                sendMessage("SENSOR_VERIFY");
            }else{
                if(sendMessage("SensorTest")){
                    try{
                        Thread.sleep(100);
                    }catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    sendMessage("LED_ON");
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }

    }
    /**
     * Scan window in milliseconds, so a saved device has 2 seconds to be seen.
     */
    private final static long SCAN_PERIOD = 2000L;
    private final ScanCallback mScanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            BluetoothDevice device = result.getDevice();
            // Matching is by advertised name only, and nameless devices are skipped; the scan is
            // stopped at once on the callback thread and again on the UI thread.
            if (device.getName() != null && myapp.blueToothInfo.name.equals(device.getName())) {
                myapp.btAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
                runOnUiThread(new Runnable(){
                    @Override
                    public void run() {
                        myapp.btAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
                        // Connection runs on the UI thread because it creates a dialog; if a
                        // second match slips in before the scan stops, show_progressBar returns
                        // false and blocks a duplicate connect.
                        Connect_Saved_ChipperWa();
                    }
                });

            }
        }

        // Batch results and scan failures are ignored, so a failed scan leaves the app unconnected
        // with no dialog.
        @Override
        public void onBatchScanResults(List<ScanResult> results) {
        }

        @Override
        public void onScanFailed(int errorCode) {
        }
    };


    private void Start_BlueTooth() {
        try{
            // The adapter is stored in the shared object, where the connect icon's handler and the
            // scan code read it.
            myapp.btAdapter = util.getBLEAdapter(this);
            if (myapp.btAdapter == null) {
                Toast.makeText(Select_Mode_Game.this, getText(R.string.need_bluetooth_capable).toString(), Toast.LENGTH_SHORT).show();
            }else{
                if (!myapp.btAdapter.isEnabled()) {
                    Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                    startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
                }else{
                    boolean chipperwa_not_sel = false;
                    // A saved address alone decides whether to scan; the saved name is what the
                    // scan callback matches against.
                    SharedPreferences mSharedPreferences = getSharedPreferences("Saved_ChipperWa", MODE_PRIVATE);
                    myapp.blueToothInfo = new BlueToothInfo();
                    myapp.blueToothInfo.name = mSharedPreferences.getString("Name", null);
                    myapp.blueToothInfo.address = mSharedPreferences.getString("Address", null);
                    if(myapp.blueToothInfo != null && myapp.blueToothInfo.address != null){
                        chipperwa_not_sel = true;
                        util.Debug_print("myapp.blueToothInfo.name: " + myapp.blueToothInfo.name );
                    }

                    // A saved device is looked up by scanning; otherwise let the user pick one
                    if(chipperwa_not_sel) {
                        scanLeDevice();
                    }
                    else {
                        Intent serverIntent = new Intent(this, DeviceListActivity.class);
                        startActivityForResult(serverIntent, REQUEST_CONNECT_DEVICE);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
            Toast.makeText(Select_Mode_Game.this, getText(R.string.need_bluetooth_capable).toString(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * The stop task is posted on a Handler for the current looper before the scan starts, so the
     * scan ends after SCAN_PERIOD even when nothing matches.
     */
    private void scanLeDevice() {
        try{
            // Stop scanning after SCAN_PERIOD
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    myapp.btAdapter.getBluetoothLeScanner().stopScan(mScanCallback);
                }
            }, SCAN_PERIOD);
            ScanSettings settings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
            // An empty filter list reports every advertiser; mScanCallback does the name
            // filtering.
            List<ScanFilter> filters = new ArrayList<ScanFilter>();
            myapp.btAdapter.getBluetoothLeScanner().startScan(filters, settings, mScanCallback);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Sends Disconnect only when connected; otherwise it does nothing.
     */
    private void disconnectFromDevice(){
        try {
            if(myapp.mConnected) sendMessage("Disconnect");
        }catch (Exception e){
            e.printStackTrace();

        }

    }

    private void Connect_Saved_ChipperWa(){
        try{
            // The whole attempt is skipped when show_progressBar returns false, so two overlapping
            // attempts never bind twice.
            if(show_progressBar()){
                myapp.cancel_connected = false;
                // Clears any earlier timeout so that an old timer cannot end this new attempt.
                if(connect_handler != null) connect_handler.removeCallbacksAndMessages(null);
                // Give up if no connection is made within 15 seconds
                connect_handler = new Handler();
                connect_handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        // Example: after binding at 0 s, if mConnected is still false at 15 s, the
                        // attempt is wound down; if a connection came in first, the timer does
                        // nothing.
                        if(!myapp.mConnected) Connect_Saved_ChipperWa_End();
                    }
                }, 15000);
                Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
                // isBound stores bindService's return value, and every unbind checks it first.
                myapp.isBound = getApplicationContext().bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Cleans up a failed or timed-out attempt: closes the dialog, unbinds if bound, and forces the
     * shared state to disconnected.
     */
    private void Connect_Saved_ChipperWa_End(){
        try{
            util.Debug_print(" ");
            util.Debug_print("Connect_Saved_ChipperWa_End: " + myapp.mConnected + " " + myapp.isBound);
            util.Debug_print(" ");
            if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                mLoadingDialog.cancel();
                mLoadingDialog = null;
            }
            try{
                if(myapp.isBound){
                    getApplicationContext().unbindService(mServiceConnection);
                    myapp.isBound = false;
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            myapp.mConnected = false;
            connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Offers a choice: exit disconnects and calls finishAffinity, closing this task's activities,
     * while retry runs sensor verification again.
     */
    private void show_Chipperwa_need_Repair(){
        try{
            AlertDialog.Builder alert = new AlertDialog.Builder(this);
            alert.setTitle(getString(R.string.cuipperwa_repair_title));
            alert.setMessage(getString(R.string.cuipperwa_repair_message));
            alert.setPositiveButton(getString(R.string.exit_chipperwa), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    disconnectFromDevice();
                    dialog.dismiss();
                    finishAffinity();
                }
            });

            alert.setNegativeButton(getString(R.string.retry_sensor_verify), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int whichButton) {
                    dialog.dismiss();
                    Sensor_Verify_Start();
                }
            });
            alert.create().show();
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Show_Move_ChipperWa_Alert() {
        try{
            // The dialog and its sensor rows are built only once; later calls just show it again
            // if it is hidden.
            if(sensor_verify_dialog == null){
                sensor_verify_dialog = new Dialog(this);
                sensor_verify_dialog.setTitle(getString(R.string.fail_sensor_verify));
                sensor_verify_dialog.setContentView(R.layout.sensor_alert);

                TextView message_tv = (TextView) sensor_verify_dialog.findViewById(R.id.message_tv);
                fontutil.setFontSize(message_tv, 24);

                sensor_rh = new RelativeLayout[23];
                for(int i=0; i<sensor_rh.length; i++){
                    // Looks up ids rh_1 to rh_23 by resource name; a missing name gives id 0, and
                    // that row then holds null.
                    int res_id = getResources().getIdentifier("rh_" + (i+1), "id", getPackageName());
                    sensor_rh[i] = (RelativeLayout) sensor_verify_dialog.findViewById(res_id);
                }

                Button exit_bt = (Button) sensor_verify_dialog.findViewById(R.id.exit_bt);
                fontutil.setFontSize(exit_bt, 24);
                exit_bt.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        disconnectFromDevice();
                        sensor_verify_dialog.dismiss();
                        finishAffinity();
                    }
                });

                Window Window = sensor_verify_dialog.getWindow();
                // The width is 60% of myapp.width; for example, 1920 gives 1152 pixels.
                Window.setLayout((int)(myapp.width * 0.6), LayoutParams.WRAP_CONTENT);
                Window.setGravity(Gravity.CENTER);
                sensor_verify_dialog.show();
            }else{
                if(!sensor_verify_dialog.isShowing()){
                    sensor_verify_dialog.show();
                }
            }

        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void Show_Sensor_error(int[] sensor_err){
        try{
            // Works only after Show_Move_ChipperWa_Alert has built the dialog and sensor_rh;
            // sensor_err needs at least 23 entries.
            if(sensor_verify_dialog != null){
                for(int i=0; i<sensor_rh.length; i++){
                    // A value of 1 marks a faulty sensor in red, and any other value clears it;
                    // for example {0,1,0,...} highlights only rh_2.
                    if(sensor_err[i] == 1){
                        sensor_rh[i].setBackgroundColor(Color.RED);
                    }else{
                        sensor_rh[i].setBackgroundColor(Color.TRANSPARENT);
                    }
                }
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private final BroadcastReceiver btReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothAdapter.ACTION_STATE_CHANGED.equals(action)) {
                // A missing extra gives -1, and only STATE_OFF triggers a disconnect.
                final int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, -1);
                if (state == BluetoothAdapter.STATE_OFF) {
                    disconnectFromDevice();
                }
            }
        }
    };

    /**
     * Connection events for this screen; most of them post to the UI thread because they change
     * views.
     */
    private final BaseActivity.OnBaseActivityListner baseActivityListner = new BaseActivity.OnBaseActivityListner(){

        @Override
        public void Connected_CHipperWa() {
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    try{
                        // If the user cancelled from the progress dialog, the connection is left
                        // with the icon off and no verification.
                        if(myapp.cancel_connected){
                            connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
                        }else{
                            connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);
                            chipperwa_on_tv.setVisibility(View.GONE);
                            chipperwa_on_tv.clearAnimation();
                            // Verification is the next step, and its result comes back through
                            // Sensor_Verify_End.
                            Sensor_Verify_Start();
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }

        @Override
        public void Gatt_disconnected() {
            runOnUiThread(new Runnable(){
                @Override
                public void run() {
                    try{
                        // Closes the progress dialog and stops the timeout before trying to
                        // disconnect, with the same fallback as exit_ChipperWa.
                        if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                            mLoadingDialog.cancel();
                            mLoadingDialog = null;
                        }
                        if(connect_handler != null) connect_handler.removeCallbacksAndMessages(null);
                        util.Debug_print(Select_Mode_Game.this.getClass().getSimpleName() + " Gatt_disconnected");
                        util.Debug_print("myapp.mConnected: " + myapp.mConnected);
                        util.Debug_print("myapp.mBLEService: " + myapp.mBLEService);
                        util.Debug_print("myapp.isBound: " + myapp.isBound);
                        if(sendMessage("Disconnect")) {
                            myapp.mConnected = false;
                        }
                        else{
                            util.BLEService_disconnect(getApplicationContext(), mServiceConnection);
                        }

                        connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
                    }catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }

        // Runs on the calling thread and resets the connection, ball-ready and putting flags;
        // clearing chipperwa_putting lets ReDraw_Unit re-enable the par-3 tile.
        @Override
        public void Disconnected() {
            try{
                util.Debug_print("Select_Mode_Game  Disconnected");
                if(sensor_verify_dialog != null && sensor_verify_dialog.isShowing()) sensor_verify_dialog.dismiss();
                connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
                myapp.mConnected = false;
                myapp.Ball_Ready = false;
                myapp.chipperwa_putting = false;

                chipperwa_on_tv.setVisibility(View.VISIBLE);
            chipperwa_on_tv.startAnimation(blink_anim);

            ReDraw_Unit();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    // This screen takes no action on ready events.
    @Override
    public void getReady() {

    }

    @Override
    public void getReadyOFF(boolean verify_result) {

    }

    // Either verification outcome ends the attempt, so the timeout and the progress dialog are
    // cleared first.
    @Override
    public void Sensor_Verify_End(boolean verify_result) {
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try{
                    if(connect_handler != null) connect_handler.removeCallbacksAndMessages(null);
                    util.Debug_print("verify_result: " + verify_result);
                    if(mLoadingDialog != null && mLoadingDialog.isShowing()){
                        mLoadingDialog.cancel();
                        mLoadingDialog = null;
                    }
                    // Success counts only if the user has not cancelled; the device is then put in
                    // STANDBY, and the welcome is spoken only when the TTS engine set
                    // tts_available.
                    if(verify_result && !myapp.cancel_connected){
                        if(sensor_verify_dialog != null && sensor_verify_dialog.isShowing()) sensor_verify_dialog.dismiss();
                        ReDraw_Unit();
                        sendMessage("STANDBY");
                        try{Thread.sleep(100);}catch(InterruptedException e) {e.printStackTrace();}
                        connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);
                        chipperwa_on_tv.setVisibility(View.GONE);
                        chipperwa_on_tv.clearAnimation();
                        if(myapp.tts_available) Speak_Welcome_ChipperWa();
                    }else{
                        // On failure, mConnected is left unchanged, and the sensor alert is shown
                        // unless the user cancelled.
                        connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
                        if(!myapp.cancel_connected) Show_Move_ChipperWa_Alert();
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

            }
        });
    }

    // Connect errors open the repair dialog on the UI thread.
    @Override
    public void Chipperwa_Connect_error() {
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                show_Chipperwa_need_Repair();

            }
        });
    }

    // Posts the per-sensor error array to the UI thread to color the alert rows.
    @Override
    public void Sensor_error(int[] sensor_err) {
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                Show_Sensor_error(sensor_err);
            }
        });
    }

    // Shot and speed data are not used on this screen.
    @Override
    public void finish_hitBall(boolean err_data) {

    }

    @Override
    public void received_error_Data() {

    }

    @Override
    public void set_SPD(int lendata, int scan_time) {

    }
};
}
