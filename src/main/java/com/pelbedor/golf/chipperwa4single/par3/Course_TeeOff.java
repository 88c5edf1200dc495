/*
 * Runs one hole of the par-3 game: a GL surface renders the course while an inflated overlay shows
 * distance, shot count, hit values, ready prompts and a top view. Device events reach the
 * BaseActivity listener; a finished swing is analysed in a background task into myapp.hitdata, and
 * the renderer then plays the shot. Renderer callbacks report flight, carry, position and the
 * landing, and finished_HitBall turns the landing into notices, penalties and scores.
 * check_NextPlayer then picks the player farthest from the hole, and set_CurrentPlayer either
 * waits for a human's ready signal or plays a computer shot after a delay. State is shared through
 * the Myapp object (player list, Ball_Ready, ChipperWa_Ready, dae_loading_done) and the cur_player
 * index, and a render loop thread is paused while the renderer or sensor is busy.
 */
package com.pelbedor.golf.chipperwa4single.par3;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.opengl.GLSurfaceView;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.BaseActivity;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.etc.SaveDataAsyncTask;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.bluetooth.BluetoothLeService;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.OnSingleClickListener;
import com.pelbedor.golf.library.common.RecycleUtils;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.sensor.SensorAnalysisTask;
import com.pelbedor.golf.library.sensor.Sensor_Analysis;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

/**
 * Screen for one hole. cur_player indexes myapp.player, and that list is reordered when a ball
 * goes into water, a hazard or OB, so the current player is always read again through
 * myapp.player.get(cur_player) rather than kept in a local reference.
 */
public class Course_TeeOff extends BaseActivity {
	private static final String TAG = "Course_TeeOff> ";
	
	/**
	 * fmt_1 gives one decimal place for every distance, speed and angle shown or spoken, e.g.
	 * 12.345 becomes "12.3"; fmt_2 drops trailing zeros, e.g. 1.50 becomes "1.5".
	 */
	private final DecimalFormat fmt_1 = new DecimalFormat("0.0");
	private final DecimalFormat fmt_2 = new DecimalFormat("0.##");
	
	private Myapp myapp;
	private FontUtil fontutil;
	
	private ClearGLSurfaceView mGLView;
	private GLES20SurfaceView mRenderer;
	
	private RelativeLayout information_rl;
	private TextView shot_tv, distance_tv;
	
	private ListView player_lv;
	private PlayerAdapter player_adapter;
	
	/**
	 * Index into myapp.player, not into the sorted list shown by the adapter. It is set by
	 * check_NextPlayer, or moved to the last index when a penalty moves the player to the end of
	 * the list.
	 */
	private int cur_player = 0;	
	
	private MediaPlayer mediaplayer;
	/**
	 * idle_timer holds the delayed scoring timer of a conceded putt. onBackPressed cancels both
	 * timers so that they cannot score or change the turn after the screen has started finishing.
	 */
	private CountDownTimer idle_timer = null, idle_timer2;
	
	private Sensor_Analysis sensor_analysis;	
	
	private ImageView landing_iv;
	private TextView landing_tv; 
	
	private TextToSpeech textToSpeech;
	
	private ProgressBar progressBar1;
	
	private RelativeLayout hit_information_rl;
	
	private TextView tohole_tv;
	private LayoutInflater inflater;
	private Util util;
	private Top_View topView;
	private RelativeLayout topview_area;
	
	/**
	 * Sorts in descending order of remaining distance. For example, to_hole values 3.5, 12.0 and 0
	 * sort as 12.0, 3.5, 0, so the list shows first the player who plays next under
	 * check_NextPlayer's farthest-first rule. Holed players, with to_hole 0, come last.
	 */
	private static final Comparator<Golf_Player> playComparator = new Comparator<Golf_Player>() {
		@Override
		public int compare(Golf_Player gp1, Golf_Player gp2) {
			return gp1.to_hole > gp2.to_hole ? -1 : (gp1.to_hole < gp2.to_hole ? 1 : 0);
		}
	};
	
	private RelativeLayout loading_rl;
	private RelativeLayout loagingbg_left, loagingbg_right;
	private SeekBar loading_bar;
	
	/**
	 * Results of the last shot. to_hole is the remaining distance reported at the end of the shot.
	 * ball_flight and ball_carry come from renderer callbacks and are reset to 0 by
	 * set_CurrentPlayer; ReDraw_Unit reads ball_flight == 0 as "no result to redraw yet".
	 */
	private float to_hole, ball_flight, ball_carry;
	
	private TextView par_tv;
	/**
	 * Aim angle reported by the renderer's set_Aim_Degree callback; util.ReDraw_Text_UI uses it
	 * when the distance texts are redrawn.
	 */
	private double aim_degree = 0d;
	/**
	 * Debug overlays added into information_rl. While one is shown, back closes it instead of
	 * leaving the screen.
	 */
	private View sheet_view = null;	
	
	private ImageView connect_chipperwa_ib;
	private TextView[] title_iv;
	private LinearLayout[] info_layout;	
	private TextView[] hitvalue_tv;
	
	private View gui_view, view_all_play_view = null;
	
	private TextView green_speed_tv;
	private TextView ready_tv;
	private RelativeLayout ready_rl;
	private TextView set_ball_tv;
	private AlphaAnimation blink_anim;
	private View ballready_view;
	/**
	 * True while the ready prompt for the current ball placement is on screen. It stops getReady2
	 * from showing the prompt and playing its sound again. A hit, a ready-off event and a data
	 * error clear it.
	 */
	private boolean ready_play = false;
	/**
	 * Counts GATT disconnects since the last successful connection. Only the first one triggers an
	 * automatic rebind, and Connected_CHipperWa sets it back to 0.
	 */
	private int recoonect_attempt_num = 0;
	private TextView next_player_tv;
	private ProgressDialog mLoadingDialog;
	/**
	 * Set as soon as leaving starts. set_CurrentPlayer, check_NextPlayer, the computer-shot timer
	 * and finishHitBall check it, so that delayed timers and callbacks do nothing on a closing
	 * screen. It is set back to false when back only closes a debug overlay.
	 */
	private boolean back_pressed = false;	
	
	private DebugPrint debugPrint;
	private View debug_layout;
	private Contour_View contourView1;
	
	private ImageView use_narrator_iv;
	
	@Override
	public void onBackPressed() {
		// Set before anything else so that timers and callbacks that are already queued see it.
		back_pressed = true;
		util.Debug_print("Course_TeeOff onBackPressed ----------");
		
		// While the course is still loading, the renderer is told about the back press so it can
		// stop loading.
		if(!myapp.dae_loading_done){
			mRenderer.Back_Pressed();
		}
		
		// Debug overlays are closed one per back press, the all-play view first, and the activity
		// stays open. back_pressed is cleared again, since the screen is not leaving.
		if(debugPrint != null){
			if(view_all_play_view != null){
				information_rl.removeView(view_all_play_view);
				view_all_play_view = null;
				debugPrint.remove_AllplayView();
				back_pressed = false;
				return;
			}			
			if(sheet_view != null){				
				information_rl.removeView(sheet_view);
				sheet_view = null;
				back_pressed = false;
				return;
			}			
		}
		
		if(idle_timer != null){
			idle_timer.cancel();
			idle_timer = null;			
		}
		
		if(idle_timer2 != null){
			idle_timer2.cancel();
			idle_timer2 = null;			
		}
		
		// The top-view bitmap lives in Myapp and is created by util.set_TopBitmap in onCreate. It
		// is recycled and nulled here so that the next hole makes a fresh one.
		if(myapp.top_bitmap != null){
			myapp.top_bitmap.recycle();
			myapp.top_bitmap = null;
		}
		
		try {
			// Stops only the most recent sound. Earlier players started by play_Mp3 release
			// themselves when they complete.
			if(mediaplayer != null){
				mediaplayer.stop();
				mediaplayer.release();
				mediaplayer = null;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}	
		// Finished only after timers and media are released; the custom transition replaces the
		// default exit animation.
		finish();
    	overridePendingTransition(R.anim.end_enter, R.anim.end_exit2);
	}
	
	@Override
    protected void onDestroy() {
        // Cleanup order: TTS engine, render thread, view tree, then the flag that tells the rest
        // of the app this screen is gone. Each step runs inside one try, so a failure stops the
        // steps after it.
        super.onDestroy();
        try {
        	if(textToSpeech != null){
    			textToSpeech.stop();
    			textToSpeech.shutdown();
    			textToSpeech = null;
    		}
        	
        	clearMemmory();
        	RecycleUtils.recursiveRecycle(getWindow().getDecorView());
		    Runtime.getRuntime().gc();
		    
		    util.Debug_print("Course_TeeOff onDestroy");
		    
		    // Marks the teardown as complete. onCreate sets it back to false, and so does the
		    // scoreboard transition in check_NextPlayer before it starts the next screen.
		    myapp.finish_destroyed = true;
		    
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	/**
	 * Stops the render thread and drops the activity's reference to it; the top view is told to
	 * release its resources.
	 */
	private void clearMemmory(){
		// Stopping the loop needs two steps. isRun = false ends the while loop, and resumeThread
		// clears isWait and notifies. If the thread were parked in wait(), it would otherwise
		// never wake up to see isRun false.
		try {
			if(mRenderer != null){
				if(mGLView.mGameThread != null){
					mGLView.isRun = false;
					mGLView.mGameThread.resumeThread();
					mGLView.mGameThread = null;
				}
			}
			if(topView != null){
				topView.Destroy();
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Registered in onCreate. Its callbacks may arrive on a thread other than the UI thread, so
	 * every callback that changes views posts its work with runOnUiThread.
	 */
	private final BaseActivity.OnBaseActivityListner baseActivityListner = new BaseActivity.OnBaseActivityListner() {
		
		@Override
		public void set_SPD(final int lendata, final int scan_time) {
			runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					sensor_analysis.lendata = lendata;	
					sensor_analysis.scan_time = scan_time;
					
					if(myapp.locale.getLanguage().equals("zh")){
						if(ready_tv.getVisibility() == View.VISIBLE){
							ready_tv.setVisibility(View.GONE);
						}
					}else{
						if(ready_rl.getVisibility() == View.VISIBLE){
							ready_rl.setVisibility(View.GONE);
						}
					}
										
					if(ballready_view.getVisibility() == View.VISIBLE){
						ballready_view.clearAnimation();
						ballready_view.setVisibility(View.GONE);
					}
					
					if(mGLView != null && mGLView.mGameThread != null){
				    	mGLView.mGameThread.pauseThread();
				    }
				}
			});
		}
		
		@Override
		public void received_error_Data() {		
			if(mGLView != null && mGLView.mGameThread != null){
				mGLView.mGameThread.resumeThread();
			}
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(myapp.locale.getLanguage().equals("zh")){
						if(ready_tv.getVisibility() == View.VISIBLE){
							ready_tv.setVisibility(View.GONE);
						}
					}else{
						if(ready_rl.getVisibility() == View.VISIBLE){
							ready_rl.setVisibility(View.GONE);
						}
					}
					
					if(ballready_view.getVisibility() == View.VISIBLE){
						ballready_view.clearAnimation();
						ballready_view.setVisibility(View.GONE);
					}
					
					myapp.Ball_Ready = false;
					ready_play = false;
					mRenderer.set_Ball_Ready();
					
					new CountDownTimer(1000, 1000) {						
						@Override
						public void onTick(long millisUntilFinished) {
							
						}						
						@Override
						public void onFinish() {
							set_CurrentPlayer("received_error_Data");
						}
					}.start();			
				}
			});	
		}
		
		@Override
		public void Sensor_error(int[] nData) {
			
		}
				
		@Override
		public void finish_hitBall(final boolean data_receive_error) {
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					if(!mRenderer.isPlaying && !data_receive_error && myapp.ChipperWa_Ready && myapp.dae_loading_done){
						if(myapp.show_debug_layout){
							if(debugPrint != null){
								debugPrint.visible_save_button();
							}
						}
						
						// Cleared before the analysis starts, so a second finish event cannot
						// start a second analysis of the same swing.
						myapp.ChipperWa_Ready = false;
						SensorData_Analysis(null);		
					}else{
						if(myapp.locale.getLanguage().equals("zh")){
							if(ready_tv.getVisibility() == View.VISIBLE){
								ready_tv.setVisibility(View.GONE);
							}
						}else{
							if(ready_rl.getVisibility() == View.VISIBLE){
								ready_rl.setVisibility(View.GONE);
							}
						}
						
						if(ballready_view.getVisibility() == View.VISIBLE){
							ballready_view.clearAnimation();
							ballready_view.setVisibility(View.GONE);
						}
						
						myapp.ChipperWa_Ready = false;
						if(myapp.Ball_Ready){
							myapp.Ball_Ready = false;
							// sound = true makes getReadyOFF2 show the blinking ball prompt and
							// play the ready-off sound, asking the player to set the ball again.
							getReadyOFF2(true);
						}
						
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.resumeThread();
						}
					}					
				}
			});	
		}

		@Override
		public void Chipperwa_Connect_error() {
			
		}
		
		@Override
		public void getReady() {
			runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					getReady2("baseActivityListner getReady");					
				}
			});
			
		}
		
		@Override
		public void getReadyOFF(final boolean sound) {
			runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					getReadyOFF2(sound);					
				}
			});			
		}			
		
		@Override
		public void Sensor_Verify_End(boolean isVerified) {
			
		}

		@Override
		public void Disconnected() {
			runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					util.Debug_print("Course_TeeOff>  Disconnected");
					
					connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);									
					myapp.mConnected = false;
					myapp.Ball_Ready = false;
				}
			});		
		}
		
		@Override
		public void Connected_CHipperWa() {
			runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					sendMessage("STANDBY");
					
					connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);									
					if(mLoadingDialog != null && mLoadingDialog.isShowing()){
						mLoadingDialog.cancel();
					}
					recoonect_attempt_num = 0;
					set_CurrentPlayer("Connected_CHipperWa");
				}
			});		
		}
		
		@Override
		public void Gatt_disconnected() {
			runOnUiThread(new Runnable() {				
				@Override
				public void run() {
					try {
						if(sendMessage("Disconnect")){							
							myapp.mConnected = false;
						}else{
							util.BLEService_disconnect(getApplicationContext(), mServiceConnection);	
						}				
						connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);									
						if(mLoadingDialog != null && mLoadingDialog.isShowing()){
							mLoadingDialog.cancel();
						}
						Toast.makeText(getApplicationContext(), getString(R.string.disconnect_chipperwa), Toast.LENGTH_LONG).show();
						
						recoonect_attempt_num++;
						// Example: after a connection the counter is 0. This event makes it 1 and
						// starts a rebind. If that rebind fails and a second GATT disconnect
						// arrives before Connected_CHipperWa resets the counter, it becomes 2 and
						// no further attempt is made.
						if(recoonect_attempt_num == 1){
							if(myapp.blueToothInfo.address != null){
								if(mLoadingDialog != null){
									mLoadingDialog.setMessage(getString(R.string.connected) + "\n" + myapp.blueToothInfo.name);
									mLoadingDialog.show();
								}
								Intent gattServiceIntent = new Intent(getApplicationContext(), BluetoothLeService.class);
								myapp.isBound = getApplicationContext().bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);	
							}	
						}
						
					} catch (Exception e) {
						e.printStackTrace();
					}
					
				}
			});
			
		}
		
	};
	
	@Override
	protected void onResume() {
		super.onResume();        
		
		try {
			if(myapp != null){
				if(myapp.mConnected){
					connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);
				}else{
					connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
				}
				
				if(myapp.tts_available){
					textToSpeech = new TextToSpeech(getApplicationContext(), new TextToSpeech.OnInitListener() {						
						@Override
						public void onInit(int status) {
							if (status != TextToSpeech.ERROR) {
								textToSpeech.setLanguage(myapp.locale);
							}
						}
					});	
					
					// The listener drives the turn forward after hit narration; see
					// utteranceProgressListener.
					textToSpeech.setOnUtteranceProgressListener(utteranceProgressListener);
				}
			}
			
			if(mGLView != null && mGLView.mGameThread != null){
				mGLView.mGameThread.resumeThread();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onPause() {
		super.onPause();        
		
		try {
			if(textToSpeech != null){
				textToSpeech.stop();
				textToSpeech.shutdown();
				textToSpeech = null;
			}
			
			if(mGLView != null && mGLView.mGameThread != null){
				mGLView.mGameThread.pauseThread();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		
	    try {
	    	((AudioManager) getApplicationContext().getSystemService(Context.AUDIO_SERVICE)).setParameters("audio_devices_out_active=AUDIO_HDMI,AUDIO_CODEC");
	    	
			myapp = (Myapp) getApplication();
			util = new Util(Course_TeeOff.this);
			fontutil = new FontUtil(this);	
			
			myapp.currentActivity = this.getClass().getSimpleName();
			setOnBaseActivityListner(baseActivityListner);			
			
			util.printnowWhere("Course_TeeOff");
			// dae_loading_done stays false until the renderer's LoadingDone leads to Start_Golf.
			// Ready prompts, hit analysis and computer shots all check it.
			myapp.finish_destroyed = false;
			myapp.dae_loading_done = false;
	    	
			sensor_analysis = new Sensor_Analysis();
			
			myapp.has_Hole = true;
			myapp.change_position = false;
			myapp.pole_hide = false;
			myapp.predict_carry = 0.0f;
			myapp.spin_run = 0.0f;
			// Cleared so that the first Gatt_disconnected of this screen gets its automatic
			// reconnect.
			recoonect_attempt_num = 0;
			myapp.ChipperWa_Ready = false;			
			
			// Create a GLSurfaceView instance and set it
			mGLView = new ClearGLSurfaceView(getApplicationContext());		
			setContentView(mGLView);
														
			inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			SharedPreferences getNarrator = getSharedPreferences("Use_Narrator", 0);
			// The stored value wins; the current myapp value is only the default when nothing is
			// stored yet.
			myapp.use_narrator = getNarrator.getBoolean("use_narrator", myapp.use_narrator);
			
			initProgressDialog();
			
			util.set_TopBitmap(Course_TeeOff.this);
			
			// Sets the field rectangle for the hit area and hit point that this hole starts from.
			myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "Course_TeeOff");
						
			DrawUI();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * One cancelable dialog, created once. Both connect paths reuse it, changing its message to
	 * the stored device name before showing it.
	 */
	private void initProgressDialog(){
		try {
			/* ProgressDialog */
			mLoadingDialog = new ProgressDialog(this);
			mLoadingDialog.setCancelable(true);
		} 
		catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("SetTextI18n")
	private void DrawUI(){
		try {
			gui_view = inflater.inflate(R.layout.par3_layout, null);
			
			Loading_Layout();		
			
			progressBar1 = (ProgressBar) gui_view.findViewById(R.id.progressBar1);
			progressBar1.setVisibility(View.GONE);
			
			information_rl = (RelativeLayout) gui_view.findViewById(R.id.information_rl);
						
			TextView hole_tv = (TextView) gui_view.findViewById(R.id.hole_tv);
			hole_tv.setTextColor(Color.YELLOW);
			fontutil.setFontSize(hole_tv, 28);	
			
			hole_tv.setShadowLayer(4, 1, 1, Color.BLACK);	
			
			// current_hole is 0-based, so index 0 is shown as "1H".
			hole_tv.setText((myapp.current_hole + 1) + "H");
									
			par_tv = (TextView) gui_view.findViewById(R.id.par_tv);
			par_tv.setTextColor(Color.YELLOW);
			fontutil.setFontSize(par_tv, 26);
			par_tv.setShadowLayer(4, 1, 1, Color.BLACK);
			
			// The hole length is shown in metres, or converted to yards, with one decimal, e.g.
			// 110.0m; ReDraw_Unit repeats this when the unit changes.
			if(myapp.use_meter_unit){
				par_tv.setText(fmt_1.format(myapp.distance) + "m");
			}else{
				par_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");
			}
			
			shot_tv = (TextView) gui_view.findViewById(R.id.shot_tv);		
			shot_tv.setTextColor(Color.YELLOW);
			fontutil.setFontSize(shot_tv, 28);
			shot_tv.setShadowLayer(4, 1, 1, Color.BLACK);	
						
			player_lv = (ListView) gui_view.findViewById(R.id.player_lv);			
			// The adapter starts with myapp.player itself. Sort_PlayList later gives it a separate
			// sorted list, so the display order and cur_player's list can differ.
			player_adapter = new PlayerAdapter(getApplicationContext(), myapp.player);
			player_lv.setAdapter(player_adapter);
			
			hit_information_rl = (RelativeLayout) gui_view.findViewById(R.id.hit_information_rl);
			
			Hit_Information_Layout();
			
			Ready_Layout();
			
			set_Ball_Layout();
			
			// distance_ll
			LinearLayout distance_ll = (LinearLayout) gui_view.findViewById(R.id.distance_ll);
	    	RelativeLayout.LayoutParams pr_sw2 = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	    	pr_sw2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
	    	// The margin is 5% of the screen height, e.g. 54 px on a 1080 px tall screen.
	    	pr_sw2.topMargin = (int) (myapp.height * 0.05);
	    	distance_ll.setLayoutParams(pr_sw2);
	    	
	    	// holeflag_iv
	    	ImageView holeflag_iv = (ImageView) gui_view.findViewById(R.id.holeflag_iv);	 
	    	int holeflag_iv_size = (int) (myapp.height * 0.1);
	    	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(holeflag_iv_size, holeflag_iv_size); 
	    	holeflag_iv.setLayoutParams(params);
			
			distance_tv = (TextView) gui_view.findViewById(R.id.distance_tv);	
			fontutil.setFontSize(distance_tv, 62);
			distance_tv.setTextColor(Color.YELLOW);
			
			distance_tv.setShadowLayer(6, 0, 0, Color.BLACK);	
			
			if(myapp.use_meter_unit){
				distance_tv.setText(fmt_1.format(myapp.distance) + "m");
			}else{
				distance_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");
			}
			
			// Tapping the distance switches metres and yards for the whole app, saves the choice,
			// and redraws every distance text through ReDraw_Unit.
			distance_tv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					myapp.use_meter_unit = !myapp.use_meter_unit;
					SharedPreferences getSavedSetting = getSharedPreferences("Use_Distance_Unit", 0);
					SharedPreferences.Editor editor = getSavedSetting.edit();		
					editor.putBoolean("use_meter_unit", myapp.use_meter_unit);	
					editor.apply();							
					
					ReDraw_Unit();
				}
			});
			
			tohole_tv = (TextView) gui_view.findViewById(R.id.tohole_tv);
			fontutil.setFontSize(tohole_tv, 50);
			tohole_tv.setTextColor(Color.WHITE);
			
			tohole_tv.setShadowLayer(4, 0, 0, Color.BLACK);			
			
			tohole_tv.setText("");
			
			// inJustDecodeBounds reads only the image size, without pixels, to get the popup's
			// aspect ratio. The landing popup is 60% of the screen width with its height scaled by
			// that ratio. For example, a width of 1920 gives 1152 px, and a 600×200 image (ratio
			// 0.333) gives a height of about 384 px.
			BitmapFactory.Options dimensions = new BitmapFactory.Options(); 
	        dimensions.inJustDecodeBounds = true; 	        
	        BitmapFactory.decodeResource(getResources(), R.drawable.text_popup_get_ready, dimensions);
	        
	        final float check_ratio2 = (float)dimensions.outHeight/(float)dimensions.outWidth;
	        
	        int get_ready_iv_width = (int) (myapp.width * 0.6);
	        int get_ready_iv_height = (int) (get_ready_iv_width * check_ratio2);	       
	        
	        pr_sw2 = new RelativeLayout.LayoutParams(get_ready_iv_width, get_ready_iv_height);
			landing_iv = (ImageView) gui_view.findViewById(R.id.landing_iv);
			pr_sw2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);			
			pr_sw2.topMargin = (int) (myapp.height * 0.25f);
			landing_iv.setLayoutParams(pr_sw2);			
			landing_iv.setImageResource(android.R.color.transparent);			
			// The landing image and text stay hidden until show_LandingInfo. Only the view for the
			// current language is used later: the text for zh, the image otherwise.
			landing_iv.setVisibility(View.GONE);			
					
			landing_tv = (TextView) gui_view.findViewById(R.id.landing_tv);
			landing_tv.setTextColor(Color.YELLOW);
			landing_tv.setTextSize(util.getFontSize(80));
			
			landing_tv.setText("");
			landing_tv.setShadowLayer(10, 0, 0, Color.BLACK);
			landing_tv.setVisibility(View.GONE);	
			
			next_player_tv = (TextView) gui_view.findViewById(R.id.next_player_tv);
			fontutil.setFontSize(next_player_tv, 90);
			next_player_tv.setTextColor(Color.WHITE);
			next_player_tv.setShadowLayer(4, 0, 0, Color.BLACK);
			next_player_tv.setVisibility(View.GONE);
			
			// When myapp.sm_t800 is set, tapping the name banner hides it.
			if(myapp.sm_t800){
				next_player_tv.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						if(next_player_tv.getVisibility() == View.VISIBLE){
							next_player_tv.setVisibility(View.GONE);
						}						
					}
				});
			}
						
			ImageView practice_type_iv = (ImageView) gui_view.findViewById(R.id.practice_type_iv);
			practice_type_iv.setVisibility(View.GONE);
			
			// Narrator
			use_narrator_iv = (ImageView) gui_view.findViewById(R.id.narrator_iv);
			use_narrator_iv.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// The toggle works only when TTS is available; otherwise the icon stays in the
					// off state set below.
					if(myapp.tts_available){
						myapp.use_narrator = !myapp.use_narrator;
						
						SharedPreferences getNarrator = getSharedPreferences("Use_Narrator", 0);
						SharedPreferences.Editor editor = getNarrator.edit();		
						editor.putBoolean("use_narrator", myapp.use_narrator);	
						editor.apply();		
						
						if(myapp.use_narrator){
							use_narrator_iv.setImageResource(R.drawable.use_narrator);
						}else{
							use_narrator_iv.setImageResource(R.drawable.notuse_narrator);
						}					
					}
				}
			});
			
			// The first icon state follows the stored preference, but shows off whenever TTS is
			// unavailable.
			if(myapp.tts_available){
				if(myapp.use_narrator){
					use_narrator_iv.setImageResource(R.drawable.use_narrator);
				}else{
					use_narrator_iv.setImageResource(R.drawable.notuse_narrator);
				}
			}else{
				use_narrator_iv.setImageResource(R.drawable.notuse_narrator);
			}
						
			connect_chipperwa_ib = (ImageView) gui_view.findViewById(R.id.connect_chipperwa_ib);
			connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
			// A single-click listener guards against repeated taps while binding. If connected,
			// the button asks the device to disconnect. Otherwise it binds BluetoothLeService for
			// the stored device and shows the dialog. A missing adapter, a disabled adapter,
			// missing device info or an exception each close the screen with a message.
			connect_chipperwa_ib.setOnClickListener(new OnSingleClickListener() {
				
				@Override
				public void onSingleClick(View v) {
					try {
						if(myapp.btAdapter != null){				            
				            if(myapp.btAdapter.isEnabled()){
				            	if(myapp.mConnected){
									sendMessage("Disconnect");
								}else{
									if(myapp.blueToothInfo != null){
										if(myapp.blueToothInfo.address != null){
											if(mLoadingDialog != null){
												mLoadingDialog.setMessage(getString(R.string.connected) + "\n" + myapp.blueToothInfo.name);
												mLoadingDialog.show();
											}
											Intent gattServiceIntent = new Intent(getApplicationContext(), BluetoothLeService.class);
											myapp.isBound = getApplicationContext().bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);				
										}										
									}else{
										Toast.makeText(getApplicationContext(), R.string.cannot_connect_socket, Toast.LENGTH_SHORT).show();
				        				finish();
									}									
								}				                
				            }else{
				            	Toast.makeText(getApplicationContext(), R.string.bt_not_enabled_leaving, Toast.LENGTH_SHORT).show();
				            	finish();
				            }
				        }else{
				            Toast.makeText(Course_TeeOff.this, getText(R.string.need_bluetooth_capable).toString(), Toast.LENGTH_SHORT).show();
				            finish();
				        }				        
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(Course_TeeOff.this, getText(R.string.need_bluetooth_capable).toString(), Toast.LENGTH_SHORT).show();
						finish();
					}
				}
			});
	        	        
	        contourView1 = (Contour_View) gui_view.findViewById(R.id.contourView1);
	        if(myapp.sm_t800){
	        	// With myapp.sm_t800, tapping the contour view shows or hides the debug layout and
	        	// saves the choice. The top view is redrawn only when course_folder is not
	        	// "course".
	        	contourView1.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						myapp.show_debug_layout = !myapp.show_debug_layout;
						
						if(myapp.show_debug_layout){
							debug_layout.setVisibility(View.VISIBLE);
						}else{
							debug_layout.setVisibility(View.GONE);
	        			}
						
						if(!myapp.course_folder.equals("course")){
							topView.invalidate();
				        }
						
						SharedPreferences getSaveSettings = getSharedPreferences("Show_Debug_Layout", 0);
						SharedPreferences.Editor editor = getSaveSettings.edit();							
						editor.putBoolean("show_debug_layout", myapp.show_debug_layout);
						editor.apply();
					}
				});
	        }else{
	        	contourView1.setOnClickListener(null);
	        }
		 
	        TextView green_title_tv = (TextView) gui_view.findViewById(R.id.green_title_tv);
	        green_title_tv.setTextColor(Color.WHITE);    
	        green_title_tv.setTypeface(null, Typeface.BOLD);
	        fontutil.setFontSize(green_title_tv, 22);
	        green_title_tv.setShadowLayer(5, 0, 0, Color.BLACK);	        
	        
	        if(myapp.locale.getLanguage().equals("zh")){
	        	green_title_tv.setText("果岭速度");
			}else{
				green_title_tv.setText("Green\nSpeed");
			}
	        
	        if(myapp.sm_t800){
	        	// With myapp.sm_t800, tapping the green title plays a shot without the sensor. It
	        	// hides every prompt and clears the AI flag before HittheBall. It returns early
	        	// while a shot is already playing, so a second shot cannot start mid-flight.
	        	green_title_tv.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						if(mRenderer.isPlaying){
							return;
						}
						
						if(myapp.locale.getLanguage().equals("zh")){
							if(ready_tv.getVisibility() == View.VISIBLE){
								ready_tv.setVisibility(View.GONE);
							}
						}else{
							if(ready_rl.getVisibility() == View.VISIBLE){
								ready_rl.setVisibility(View.GONE);
							}
						}
						
						if(ballready_view.getVisibility() == View.VISIBLE){
							ballready_view.clearAnimation();
							ballready_view.setVisibility(View.GONE);
						}
						
						if(next_player_tv.getVisibility() == View.VISIBLE){
							next_player_tv.setVisibility(View.GONE);
						}
						
						mRenderer.set_AI_Shot(false, "Course_TeeOff> green_title_tv.setOnClickListener");
						contourView1.set_Ball_Ready();
							
						mRenderer.HittheBall();
						
						runOnUiThread(new Runnable() {							
							@Override
							public void run() {
								set_HitInformation();	
							}
						});	
					}
				});
	        }
	        
	        green_speed_tv = (TextView) gui_view.findViewById(R.id.green_speed_tv);

	        green_speed_tv.setTextColor(Color.YELLOW);    
	        green_speed_tv.setTypeface(null, Typeface.BOLD);
	        fontutil.setFontSize(green_speed_tv, 30);
	        green_speed_tv.setShadowLayer(4, 0, 0, Color.BLACK);				
			
			// Cycles the green speed index with wrap-around, but only after the aim calculation
			// has finished. For example, with 3 speeds, index 2 becomes 3 % 3 = 0. Total distances
			// are regenerated and the choice is saved. On the green the aim angle is reset so that
			// it matches the new speed.
			green_speed_tv.setOnClickListener(new OnClickListener() {			
				@Override
				public void onClick(View v) {					
					if(myapp.finish_aim_culculate){
						myapp.green_speed++;
						myapp.green_speed = myapp.green_speed % myapp.GreenSpeed.length;
						myapp.changed_green_speed = true;
						myapp.flight_w.generate_Tatal_Distance();
										        
						SharedPreferences getSavedSetting = getSharedPreferences("GreenSpeed_Setting", 0);
						SharedPreferences.Editor editor = getSavedSetting.edit();							
						editor.putInt("gree_speed", myapp.green_speed);
						editor.apply();
						
						util.display_greenSpeed(green_speed_tv);						
						
						String hit_area = myapp.player.get(cur_player).hit_area;	
						
						if(hit_area.equals("Green")){
							mRenderer.reset_AimDegree();
						}
					}
				}
			});
			
			// Reads the same preference file and key that the tap handler above writes, so the key
			// spelling must stay the same in both places.
			SharedPreferences getSavedSetting = getSharedPreferences("GreenSpeed_Setting", 0);
			myapp.green_speed = getSavedSetting.getInt("gree_speed", myapp.green_speed);
			util.display_greenSpeed(green_speed_tv);	
	      
	        LinearLayout distancenhole_sel_ll = (LinearLayout) gui_view.findViewById(R.id.distancenhole_sel_ll);
	    	distancenhole_sel_ll.setVisibility(View.GONE);
	        	        
	        topview_area = (RelativeLayout) gui_view.findViewById(R.id.topview_area);
	        
	        TopView_Layout();
	        
	        // The debug panel exists only with myapp.sm_t800. When it is absent, debugPrint stays
	        // null and every debug call site checks for null.
	        if(myapp.sm_t800){
	        	debugPrint = new DebugPrint(Course_TeeOff.this, mRenderer, sensor_analysis);
	        	debug_layout = Debug_Layout_View();
	        	information_rl.addView(debug_layout, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
	        }	        
	        
	        // Added after setContentView(mGLView), so the overlay is drawn above the GL surface
	        // and receives touches first where it has views.
	        addContentView(gui_view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));	        
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Redraws every distance text in the current unit. That covers the hole length, the remaining
	 * distance via util, the player list and, once a result exists (ball_flight != 0), the two hit
	 * rows. On the green, row 0 is the remaining distance and row 1 the putt length; elsewhere
	 * they are flight and carry, matching the titles set by show_info_Layout.
	 */
	private void ReDraw_Unit(){
		try {				
			runOnUiThread(new Runnable() {
				@SuppressLint("SetTextI18n")
				@Override
				public void run() {
					// Par
					if(myapp.use_meter_unit){
						par_tv.setText(fmt_1.format(myapp.distance) + "m");
					}else{
						par_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");
					}
					
					// Hole
					String hit_area = myapp.player.get(cur_player).hit_area;					
					// This local, the current player's remaining distance, hides the field of the
					// same name. The hit rows below therefore name the field explicitly with
					// Course_TeeOff.this.to_hole.
					float to_hole = myapp.player.get(cur_player).to_hole;
					
					util.ReDraw_Text_UI(hit_area, distance_tv, to_hole, aim_degree, tohole_tv);
					player_adapter.notifyDataSetChanged();
					
					// Hit Information
					if(ball_flight != 0){
						String hit_area2 = myapp.player.get(cur_player).hit_area;		
							
						if(hit_area2.equals("Green")){							
							if(myapp.use_meter_unit){
								hitvalue_tv[0].setText(fmt_1.format(Course_TeeOff.this.to_hole) + "m");
								hitvalue_tv[1].setText(fmt_1.format(ball_flight) + "m");
							}else{
								hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(Course_TeeOff.this.to_hole)) + "y");
								hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(ball_flight)) + "y");
							}								
						}else{
							if(myapp.use_meter_unit){
								hitvalue_tv[0].setText(fmt_1.format(ball_flight) + "m");
								hitvalue_tv[1].setText(fmt_1.format(ball_carry) + "m");
							}else{
								hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(ball_flight)) + "y");
								hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(ball_carry)) + "y");
							}												
						}
					}
				}
			});			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Only one prompt view is created: ready_tv for zh, ready_rl for other languages. Every later
	 * access branches on the language the same way, because the other field stays null.
	 */
	private void Ready_Layout(){
		try {		
			if(myapp.locale.getLanguage().equals("zh")){
				ready_tv = new TextView(getApplicationContext());
				ready_tv.setText(getString(R.string.Ready));
				fontutil.setFontSize(ready_tv, 82);
				ready_tv.setTextColor(Color.YELLOW);
				ready_tv.setShadowLayer(8, 0, 0, Color.BLACK);	 
				
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				param.addRule(RelativeLayout.CENTER_HORIZONTAL);
				param.setMargins(0, (int) (myapp.height * 0.3), 0, 0);
				
				ready_tv.setLayoutParams(param);
				
				information_rl.addView(ready_tv);
				
				ready_tv.setVisibility(View.GONE);
			}else{
				BitmapFactory.Options dimensions = new BitmapFactory.Options(); 
		        dimensions.inJustDecodeBounds = true; 	        
		        BitmapFactory.decodeResource(getResources(), R.drawable.text_popup_get_ready, dimensions);
		        
		        // The ready image is 40% of the screen width, with its height taken from the
		        // image's aspect ratio. It sits at 20% of the screen height from the top.
		        final float check_ratio2 = (float)dimensions.outHeight/(float)dimensions.outWidth;
		        
		        int get_ready_iv_width = (int) (myapp.width * 0.4);
		        int get_ready_iv_height = (int) (get_ready_iv_width * check_ratio2);
				
				ready_rl = new RelativeLayout(getApplicationContext());					
				ready_rl.setBackgroundResource(R.drawable.text_popup_get_ready);
				
				RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(get_ready_iv_width, get_ready_iv_height);
				param.addRule(RelativeLayout.CENTER_HORIZONTAL);
				param.setMargins(0, (int) (myapp.height * 0.2), 0, 0);
				ready_rl.setLayoutParams(param);
				
				information_rl.addView(ready_rl);
				
				ready_rl.setVisibility(View.GONE);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * The "set the ball" prompt sits bottom-centre at 35% × 20% of the screen. It starts hidden;
	 * set_CurrentPlayer and getReadyOFF2 show it with the blink animation.
	 */
	private void set_Ball_Layout(){
		try {			
			ballready_view = inflater.inflate(R.layout.readyball_layout, null);			
						
			set_ball_tv = (TextView) ballready_view.findViewById(R.id.set_ball_tv);
			fontutil.setFontSize(set_ball_tv, 32);
			set_ball_tv.setTextColor(Color.WHITE);
	        set_ball_tv.setShadowLayer(1, 0, 0, Color.BLACK);
	        if(myapp.sm_t800){
	        	// With myapp.sm_t800, tapping the prompt stands in for a ball placement.
	        	// Ball_Ready goes true and the ready prompt appears. After two seconds readiness
	        	// is dropped again through getReadyOFF2(true), which brings the ball prompt back.
	        	set_ball_tv.setOnClickListener(new OnClickListener() {					
					@Override
					public void onClick(View v) {
						myapp.Ball_Ready = true;
						getReady2("set_ball_tv");
						
						new CountDownTimer(2000, 2000) {							
							@Override
							public void onTick(long millisUntilFinished) {
								
							}
							
							@Override
							public void onFinish() {
								myapp.Ball_Ready = false;
								getReadyOFF2(true);
							}
						}.start();
						
					}
				}); 
	        }
	        
	        
	        // Opacity fades from 0.3 to 1 over one second and repeats forever. The same animation
	        // object is started on ballready_view whenever that view is shown, and clearAnimation
	        // is called before it is hidden.
	        blink_anim = new AlphaAnimation(0.3f, 1.0f);      
			blink_anim.setDuration(1000);
			blink_anim.setStartOffset(100);
			blink_anim.setRepeatMode(Animation.RESTART);
			blink_anim.setRepeatCount(Animation.INFINITE);
			set_ball_tv.startAnimation(blink_anim);
			
			int ballready_view_width = (int) (myapp.width * 0.35);
			int ballready_view_height = (int) (myapp.height * 0.2);
			
			RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(ballready_view_width, ballready_view_height);
			param.addRule(RelativeLayout.CENTER_HORIZONTAL);
			param.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			param.bottomMargin = (int) (myapp.height * 0.01);			
			
			information_rl.addView(ballready_view, param);
			
			ballready_view.setVisibility(View.GONE);			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs only while the debug layout is visible and a DebugPrint exists. It forwards the
	 * renderer's aim results.
	 */
	private void Update_Aim_Information(){
		try {		
			if(!myapp.show_debug_layout){
				return;
			}
			
			if(debugPrint != null){
				debugPrint.Aiming_Info(mRenderer.aim_results);
			}
		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
		
	// Update_Trajectory_Info
	private void Update_Trajectory_Info(){
		try {		
			if(!myapp.show_debug_layout){
				return;
			}
			
			if(debugPrint != null){
				debugPrint.Trajectory_Info(mRenderer.simul_hit_pos);		
				debugPrint.sensor_debug_print_1();
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * reset_GreenGrid is forwarded to the renderer; set_Hole_Position is left empty.
	 */
	private void TopView_Layout(){
		try {
			topView = new Top_View(getApplicationContext());			
			topView.setOnTop_ViewListner(new Top_View.Top_ViewListner() {				
				@Override
				public void set_Hole_Position() {					
				}
				
				@Override
				public void reset_GreenGrid() {
					mRenderer.reset_GreenGrid();
				}
			});		
			
			topView_setLayoutParams();						
			topview_area.addView(topView);			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	
	
	/**
	 * The top view is 15% of the screen width, with height = width / top_ratio. For example, width
	 * 1920 gives 288 px, and top_ratio 0.5 gives a height of 576 px. The sizes are stored in myapp
	 * for other code, and check_NextPlayer recomputes them each turn.
	 */
	private void topView_setLayoutParams(){		
		try {
			myapp.top_width = (int) (myapp.width * 0.15);
			myapp.top_height = (int) (myapp.top_width / myapp.top_ratio);			
			
			RelativeLayout.LayoutParams param_rel = new RelativeLayout.LayoutParams(myapp.top_width, myapp.top_height);
			topView.setLayoutParams(param_rel);			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Builds seven rows in a fixed order: 0 flight, 1 carry, 2 ball speed, 3 club speed, 4 launch,
	 * 5 direction, 6 spin. These index positions are used directly by set_HitInformation,
	 * ball_Flight, ball_Carry and ball_Position. All rows start empty and hidden until
	 * show_info_Layout picks the visible ones.
	 */
	private void Hit_Information_Layout(){
		try {
			View langView;
			if(myapp.locale.getLanguage().equals("zh")){
				langView = inflater.inflate(R.layout.hit_information_layout_zh, null);
			}else{
				langView = inflater.inflate(R.layout.hit_information_layout, null);
			}			
					
			langView.setOnTouchListener(null);
					
			int[] info_layout_id, title_iv_id, value_tv_id;  				
			
			// The three id arrays are parallel and have seven entries each; an entry added to one
			// must be added to the others at the same index.
			info_layout_id = new int[] {R.id.flight_ll, R.id.carry_ll, R.id.ballspeed_ll, R.id.clubspeed_ll, R.id.launch_ll, R.id.direction_ll, R.id.spin_ll};
			title_iv_id = new int[] {R.id.fligth_tv, R.id.carry_tv, R.id.ballspeed_tv, R.id.clubspeed_tv, R.id.launch_tv, R.id.direction_tv, R.id.spin_tv};
			value_tv_id = new int[] {R.id.flight_value_tv, R.id.carry_value_tv, R.id.ballspeed_value_tv, R.id.clubspeed_value_tv, R.id.launch_value_tv, R.id.direction_value_tv, R.id.spin_value_tv};
			
			info_layout = new LinearLayout[info_layout_id.length];
			title_iv = new TextView[title_iv_id.length];
			hitvalue_tv = new TextView[title_iv_id.length];
			
			float default_font_size = 26;
			// zh uses a smaller font, 24 instead of 26.
			if(myapp.locale.getLanguage().equals("zh")){
				default_font_size = 24;
			}
			
			for (int i = 0; i < title_iv_id.length; i++) {
				info_layout[i] = (LinearLayout) langView.findViewById(info_layout_id[i]);
				
				title_iv[i] = (TextView) langView.findViewById(title_iv_id[i]);				
				fontutil.setFontSize(title_iv[i], default_font_size);				
				title_iv[i].setTextColor(Color.WHITE);
				title_iv[i].setShadowLayer(4, 0, 0, Color.BLACK);
				
				hitvalue_tv[i] = (TextView) langView.findViewById(value_tv_id[i]);	
				fontutil.setFontSize(hitvalue_tv[i], default_font_size);				
				hitvalue_tv[i].setTextColor(Color.WHITE);
				hitvalue_tv[i].setShadowLayer(4, 0, 0, Color.BLACK);
				hitvalue_tv[i].setText("");
				info_layout[i].setVisibility(View.GONE);
			}
					
			show_info_Layout();
			
			RelativeLayout view_report_rl = (RelativeLayout) langView.findViewById(R.id.view_report_rl);
			
			view_report_rl.setVisibility(View.GONE);
			
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, 1);
					
			hit_information_rl.addView(langView, params);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	/**
	 * Clears the values, then fills rows from myapp.hitdata according to the current player's
	 * area. On the green only the direction row is set. Elsewhere launch and direction are filled,
	 * plus ball speed with myapp.sm_t800. The formatted numbers keep their minus sign next to the
	 * left/right label.
	 */
	private void set_HitInformation(){
		try {
			tohole_tv.setText("");			
			
			clear_HitInformation();
			String hit_area = myapp.player.get(cur_player).hit_area;
			if(hit_area.equals("Green")){				
				if(myapp.locale.getLanguage().equals("zh")){
					String direction_to = "";
					if(myapp.hitdata.ball_direction > 0){
						direction_to = getString(R.string.right_dir_2) + fmt_1.format(myapp.hitdata.ball_direction) + "度";
					}else if(myapp.hitdata.ball_direction < 0){
						direction_to = getString(R.string.left_dir_2) + fmt_1.format(myapp.hitdata.ball_direction) + "度";
					}else{
						direction_to = fmt_1.format(myapp.hitdata.ball_direction) + "度";
					}			
					
					hitvalue_tv[5].setText(direction_to);	
				}else{
					// On the green outside zh, the angle becomes a sideways offset at the hole:
					// offset = to_hole × tan(|direction|), with the sign put back afterwards. For
					// example, 4 m at 2° gives about 4 × 0.0349 = 0.14 m.
					float direction_m = myapp.player.get(cur_player).to_hole * ((float) Math.tan(Math.toRadians(Math.abs(myapp.hitdata.ball_direction))));
					
					if(myapp.hitdata.ball_direction < 0){
						direction_m *= -1;
					}
					
					// The offset is expressed in hole diameters, "cu". When |offset| is above 1,
					// it is shown as offset / 1 with "cl" instead. For example, with hole_diameter
					// 0.1, an offset of 0.14 shows as about 1.4cu, and an offset of 1.3 shows as
					// 1.3cl.
					float direction_cu = direction_m / myapp.hole_diameter;
					
					String direction_to = "";
					if(direction_m > 1 || direction_m < -1){	
						direction_cu = direction_m / 1f;
						if(direction_cu > 0){
							direction_to = getString(R.string.right_dir) + fmt_1.format(direction_cu) + "cl";
						}else if(direction_cu < 0){
							direction_to = getString(R.string.left_dir) + fmt_1.format(direction_cu) + "cl";
						}else{
							direction_to = fmt_1.format(direction_cu) + "cl";
						}							
					}else{
						if(direction_cu > 0){
							direction_to = getString(R.string.right_dir) + fmt_1.format(direction_cu) + "cu";
						}else if(direction_cu < 0){
							direction_to = getString(R.string.left_dir) + fmt_1.format(direction_cu) + "cu";
						}else{
							direction_to = fmt_1.format(direction_cu) + "cu";
						}	
					}
					hitvalue_tv[5].setText(direction_to);	
				}
			}else{				
				// Ball speed is written only with myapp.sm_t800, in m/s or converted to mph.
				if(myapp.sm_t800){
					if(myapp.use_meter_unit){
						hitvalue_tv[2].setText(fmt_1.format(myapp.hitdata.ball_speed) + "m/s");
					}else{
						hitvalue_tv[2].setText(fmt_1.format(util.mps2mph(myapp.hitdata.ball_speed)) + "mph");
					}	
				}
				
				hitvalue_tv[4].setText(fmt_1.format(myapp.hitdata.ball_launch) + "°");
				String direction_to = "";
				if(myapp.locale.getLanguage().equals("zh")){
					if(myapp.hitdata.ball_direction > 0){
						direction_to = getString(R.string.right_dir_2) + fmt_1.format(myapp.hitdata.ball_direction) + "度";
					}else if(myapp.hitdata.ball_direction < 0){
						direction_to = getString(R.string.left_dir_2) + fmt_1.format(myapp.hitdata.ball_direction) + "度";
					}else{
						direction_to = fmt_1.format(myapp.hitdata.ball_direction) + "度";
					}					
					hitvalue_tv[6].setText(direction_to);	
				}else{
					if(myapp.hitdata.ball_direction > 0){
						direction_to = getString(R.string.right_dir_2) + fmt_1.format(myapp.hitdata.ball_direction) + "°";
					}else if(myapp.hitdata.ball_direction < 0){
						direction_to = getString(R.string.left_dir_2) + fmt_1.format(myapp.hitdata.ball_direction) + "°";
					}else{
						direction_to = fmt_1.format(myapp.hitdata.ball_direction) + "°";
					}	
				}				
				hitvalue_tv[5].setText(direction_to);	
				
				// Row 6, which show_info_Layout keeps hidden, receives the club direction. In zh
				// its left/right label follows the sign of ball_direction; otherwise it follows
				// club_direction.
				if(myapp.locale.getLanguage().equals("zh")){
					String direction_to2 = "";
					if(myapp.hitdata.ball_direction > 0){
						direction_to2 = getString(R.string.right_dir_2) + fmt_1.format(myapp.hitdata.club_direction) + "度";
					}else if(myapp.hitdata.ball_direction < 0){
						direction_to2 = getString(R.string.left_dir_2) + fmt_1.format(myapp.hitdata.club_direction) + "度";
					}else{
						direction_to2 = fmt_1.format(myapp.hitdata.club_direction) + "度";
					}		
					
					hitvalue_tv[6].setText(direction_to2);	
				}else{
					String direction_to2 = "";
					if(myapp.hitdata.club_direction > 0){
						direction_to2 = getString(R.string.right_dir_2) + fmt_1.format(myapp.hitdata.club_direction) + "°";
					}else if(myapp.hitdata.club_direction < 0){
						direction_to2 = getString(R.string.left_dir_2) + fmt_1.format(myapp.hitdata.club_direction) + "°";
					}else{
						direction_to2 = fmt_1.format(myapp.hitdata.club_direction) + "°";
					}		
					
					hitvalue_tv[6].setText(direction_to2);	
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	
	
	/**
	 * Clears every value and then reapplies the row visibility, because the player's area, and so
	 * the row set, may have changed since the last shot.
	 */
	private void clear_HitInformation(){
		try {			
			for (int i = 0; i < info_layout.length; i++) {
				hitvalue_tv[i].setText("");				
			}
			
			show_info_Layout();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * On the green, rows 0, 1 and 5 are shown, titled to-hole and putting. Elsewhere rows 0, 1, 4
	 * and 5 are shown, titled flight and carry. Rows 2, 3 and 6 stay hidden in both cases.
	 */
	private void show_info_Layout(){
		try {		
			String hit_area = myapp.player.get(cur_player).hit_area;
			if(hit_area.equals("Green")){
				title_iv[0].setText(getText(R.string.to_hole));
				title_iv[1].setText(getText(R.string.ball_putting));
				info_layout[0].setVisibility(View.VISIBLE);
				info_layout[1].setVisibility(View.VISIBLE);
				info_layout[2].setVisibility(View.GONE);
				info_layout[3].setVisibility(View.GONE);
				info_layout[4].setVisibility(View.GONE);
				info_layout[5].setVisibility(View.VISIBLE);
				info_layout[6].setVisibility(View.GONE);
			}else{
				title_iv[0].setText(getText(R.string.ball_flight));
				title_iv[1].setText(getText(R.string.ball_carry));
				info_layout[0].setVisibility(View.VISIBLE);
				info_layout[1].setVisibility(View.VISIBLE);
				
				info_layout[2].setVisibility(View.GONE);
				info_layout[3].setVisibility(View.GONE);
				info_layout[4].setVisibility(View.VISIBLE);
				info_layout[5].setVisibility(View.VISIBLE);
				info_layout[6].setVisibility(View.GONE);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * A seek bar serves as the loading bar, with a golf-cart thumb 8% of the screen height tall
	 * and as wide as its aspect ratio gives. For example, a height of 1080 gives 86 px, and a
	 * 200×100 source then gives a width of 172 px. The renderer's LoadingProgress callback moves
	 * the bar.
	 */
	private void Loading_Layout(){
		try {
			loading_rl = (RelativeLayout) gui_view.findViewById(R.id.loading_rl);
			
			View langView = inflater.inflate(R.layout.loading_layout, null);
			
			loading_bar = (SeekBar) langView.findViewById(R.id.loading_bar);
			loading_bar.getProgressDrawable().setColorFilter(0xff1d7709, PorterDuff.Mode.SRC_IN);
			
			Bitmap src = BitmapFactory.decodeResource(getResources(), R.drawable.golf_cart);
			
			int thumb_anim_h = (int) (myapp.height * 0.08);
			float thumb_anim_w_ratio = (float) src.getWidth() / (float) src.getHeight();
			int thumb_anim_w = (int) (thumb_anim_h * thumb_anim_w_ratio);
			src = Bitmap.createScaledBitmap(src, thumb_anim_w, thumb_anim_h, true);
        	Drawable thumb = new BitmapDrawable(getResources(), src);
    	    thumb.setBounds( 0, 0, thumb.getIntrinsicWidth(), thumb.getIntrinsicHeight() );
        	loading_bar.setThumb(thumb);
        	loading_bar.setThumbOffset(0);
        	loading_bar.setOnTouchListener(null);
			
			loagingbg_left = (RelativeLayout) langView.findViewById(R.id.loagingbg_left);
			loagingbg_right = (RelativeLayout) langView.findViewById(R.id.loagingbg_right);		
			loading_rl.addView(langView);
			
			loading_rl.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * Start_Golf runs first, so the turn is set up while the curtains slide away. Only the bottom
	 * animation has an end listener; when it ends, all loading views are hidden and removed.
	 */
	private void close_LoadingLayout(){
		try {			
			Start_Golf();
			
			Animation animation_left = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_left_out);						
			loagingbg_left.startAnimation(animation_left);
			
			Animation animation_right = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_right_out);						
			loagingbg_right.startAnimation(animation_right);
			
			Animation animation_bottom = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_bottom_out);				
			loading_bar.startAnimation(animation_bottom);	
			
			animation_bottom.setAnimationListener(new Animation.AnimationListener() {				
				@Override
				public void onAnimationStart(Animation animation) {
					
				}				
				@Override
				public void onAnimationRepeat(Animation animation) {
					
				}				
				@Override
				public void onAnimationEnd(Animation animation) {
					loagingbg_left.setVisibility(View.GONE);
					loagingbg_right.setVisibility(View.GONE);
					loading_bar.setVisibility(View.GONE);
					loading_rl.removeAllViews();
					loading_rl.setVisibility(View.GONE);
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
		
	/**
	 * dae_loading_done is set before set_CurrentPlayer, because set_CurrentPlayer shows the ready
	 * prompt or starts a computer shot only when it is true. finish_hole is cleared so that
	 * getReadyOFF2 works again.
	 */
	private void Start_Golf(){
		try {
			myapp.finish_hole = false;
			myapp.dae_loading_done = true;
			
			topView.setImageBitmap("Course_TeeOff", myapp.top_bitmap, mRenderer, distance_tv);
			set_CurrentPlayer("Start_Golf");
			
			if(myapp.sm_t800){
				if(debug_layout != null){
					if(myapp.show_debug_layout){
						debug_layout.setVisibility(View.VISIBLE);
					}else{
						debug_layout.setVisibility(View.GONE);
        			}
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Runs after a sensor analysis succeeds. It hides the prompts left from the wait, then starts
	 * the shot.
	 */
	private void getMessage2(){
		try {		
			if(myapp.locale.getLanguage().equals("zh")){
				if(ready_tv.getVisibility() == View.VISIBLE){
					ready_tv.setVisibility(View.GONE);
				}
			}else{
				if(ready_rl.getVisibility() == View.VISIBLE){
					ready_rl.setVisibility(View.GONE);
				}
			}
			
			if(ballready_view.getVisibility() == View.VISIBLE){
				ballready_view.clearAnimation();
				ballready_view.setVisibility(View.GONE);
			}
			
			Hit_the_Ball();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Readiness is cleared on the activity, the renderer and the contour view before HittheBall,
	 * so that no prompt is left showing during the flight. The hit values are then filled from
	 * myapp.hitdata.
	 */
	private void Hit_the_Ball(){
    	try {
    		if(next_player_tv.getVisibility() == View.VISIBLE){
				next_player_tv.setVisibility(View.GONE);
			}
    		
            ready_play = false;
            myapp.Ball_Ready = false;
            mRenderer.set_Ball_Ready();
            contourView1.set_Ball_Ready();
			
			mRenderer.HittheBall();

			runOnUiThread(new Runnable() {							
				@Override
				public void run() {
					set_HitInformation();						
				}
			});	
		} catch (Exception e) {
			e.printStackTrace();
		}
    }
	
	/**
	 * The ball was removed or readiness was lost. Nothing happens once the hole is finished, for a
	 * computer player, before loading ends or during a flight. The ready prompt is hidden. Only
	 * when sound is true does the blinking ball prompt come back, the ready-off sound play and
	 * ready_play clear, so that getReady2 can prompt again.
	 */
	private void getReadyOFF2(boolean sound){    	
    	if(myapp.finish_hole){
    		return;
    	}
    	
    	// only a human player (type 0) gets the ready prompt
    	if(myapp.player.get(cur_player).type != 0 || !myapp.dae_loading_done || mRenderer.isPlaying){    		
    		return;
    	}
    	
    	try {
        	if(myapp.locale.getLanguage().equals("zh")){
				if(ready_tv.getVisibility() == View.VISIBLE){
					ready_tv.setVisibility(View.GONE);
				}
			}else{
				if(ready_rl.getVisibility() == View.VISIBLE){
					ready_rl.setVisibility(View.GONE);
				}
			}
			
            if(sound){
            	if(ballready_view.getVisibility() == View.GONE){
    				ballready_view.startAnimation(blink_anim);
    				ballready_view.setVisibility(View.VISIBLE);
    			}
            	
            	play_Mp3(R.raw.ready_off);
            	
            	ready_play = false;
    			mRenderer.set_Ball_Ready();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}    	
    }
	
	/**
	 * Shows the ready prompt at most once per placement. It needs a human player, a loaded course
	 * and no shot in flight, and then only Ball_Ready with ready_play still false. zh speaks the
	 * prompt through TTS; other languages play a sound file. The renderer's ready state is updated
	 * even when no prompt is shown.
	 */
	private void getReady2(String funcName){
		try {
			if(myapp.player.get(cur_player).type != 0 || !myapp.dae_loading_done || mRenderer.isPlaying){	
	    		return;
	    	}
			
			mRenderer.set_Ball_Ready();
			
			if(!ready_play && myapp.Ball_Ready){
				if(next_player_tv.getVisibility() == View.VISIBLE){
					next_player_tv.setVisibility(View.GONE);
				}
				
				ready_play = true;
				
				ballready_view.clearAnimation();
				ballready_view.setVisibility(View.GONE);
			
				if(myapp.locale.getLanguage().equals("zh")){
					ready_tv.setVisibility(View.VISIBLE);
				}else{
					ready_rl.setVisibility(View.VISIBLE);
				}
				
				if(myapp.locale.getLanguage().equals("zh")){
					play_TTS(R.string.Ready);
				}else{
					play_Mp3(R.raw.areyouready);
				}
			}	
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Decides whose turn is next once a shot has settled. It is skipped entirely while leaving.
	 * The landing notice is cleared first, whichever language is in use.
	 */
	private void check_NextPlayer(){
		try {
			if(back_pressed){
				util.Debug_print("check_NextPlayer: back_pressed: " + back_pressed);
				return;
			}
			
			if(myapp.locale.getLanguage().equals("zh")){
				landing_tv.setText("");	
				landing_tv.setVisibility(View.GONE);
			}else{
				landing_iv.setImageResource(android.R.color.transparent);
				landing_iv.setVisibility(View.GONE);
			}
			
			// Looks for the largest remaining distance above 0. If every player has to_hole 0,
			// max_index stays -1 and the hole is over.
			float max_to_hole = 0;
			int max_index = -1;
			
			for (int i = 0; i < myapp.player.size(); i++) {
				if(myapp.player.get(i).to_hole > max_to_hole){		
					max_to_hole = myapp.player.get(i).to_hole;
					max_index = i;
				}				
			}
			
			if(max_index != -1){	
				// Before the turn moves on, the previous player's landing area becomes their hit
				// area. An empty landing area, before any shot, and OB are skipped, so an OB ball
				// replays from its old area.
				if(myapp.player.get(cur_player).land_area.length() > 0){				
					if(!myapp.player.get(cur_player).land_area.equals("OB")){
						myapp.player.get(cur_player).hit_area = myapp.player.get(cur_player).land_area;
					}				
				}
				
				// Picks the first player whose distance equals the maximum, so ties go to the
				// lower index. For example, to_hole [0, 7.2, 7.2, 3.1] gives max_index 1 in the
				// strict scan above, and this loop also stops at 1.
				for (int i = 0; i < myapp.player.size(); i++) {
					if(myapp.player.get(i).to_hole >= myapp.player.get(max_index).to_hole){
						cur_player = i;
						break;
					}				
				}
				
				Sort_PlayList();
				
				// The field rectangle, top view size and top view position are rebuilt for the new
				// player before set_CurrentPlayer.
				myapp.field_rect.set_fieldRect(myapp.player.get(cur_player).hit_area, myapp.hit_pt, "check_NextPlayer");
							
				topView_setLayoutParams();
				topView.initImgPos(false);	
				
				set_CurrentPlayer("check_NextPlayer");	
				
			}else{
				// All players have holed out. For a full course, the scoreboard opens and this
				// screen finishes. Otherwise the screen closes through onBackPressed.
				if(myapp.full_course){
					myapp.finish_hole = true;
					myapp.finish_destroyed = false;
					myapp.destroy_start_time = System.currentTimeMillis();
					startActivity(new Intent(getApplicationContext(), Show_ScoreBoard.class));
				    finish();
				    overridePendingTransition(R.anim.start_enter2, R.anim.start_exit);	
				}else{
					onBackPressed();
				}
									
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("SetTextI18n")
	private void set_CurrentPlayer(String funcName){
		try {	
			if(back_pressed){	
				return;
			}
			
			ball_flight = 0;
			ball_carry = 0;
			
			myapp.hit_area = myapp.player.get(cur_player).hit_area;
			myapp.cur_pos = myapp.player.get(cur_player).cur_pos;
			myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;				
			
			util.Debug_print(" ");
			util.Debug_print(this.getClass().getSimpleName() + " set_CurrentPlayer ---------- " + funcName);
			util.Debug_print("myapp.hit_area: " + myapp.hit_area + " myapp.cur_pos: " + myapp.cur_pos);
			
			mRenderer.find_edge(myapp.hit_area);				
			
			Draw_Slop_Line();	
			
			topView.setCurrentPlayer(cur_player);
			mRenderer.set_CurrentPlayer(cur_player);					
				
			if(myapp.dae_loading_done){				
				// computer player (type 1) still off the green plays automatically
				if(myapp.player.get(cur_player).type == 1 && myapp.player.get(cur_player).to_hole != 0 && !myapp.player.get(cur_player).hit_area.equals("Green")){
					set_AIPlayer_Position();
				}else{
					if(!myapp.Ball_Ready){
						ballready_view.startAnimation(blink_anim);
						ballready_view.setVisibility(View.VISIBLE);	
					}	
					
					getReady2("set_CurrentPlayer");
				}
			}
			
			// The name banner appears only for human players. Distance and shot count are
			// refreshed, and the hit rows are cleared for the new turn.
			runOnUiThread(new Runnable() {							
				@Override
				public void run() {
					if(myapp.player.get(cur_player).type == 0){
						next_player_tv.setText(myapp.player.get(cur_player).name);
				        next_player_tv.setVisibility(View.VISIBLE);
					}else{
						next_player_tv.setVisibility(View.GONE);
					}
					
					// Distance
					if(myapp.use_meter_unit){
						distance_tv.setText(fmt_1.format(myapp.player.get(cur_player).to_hole) + "m");
					}else{
						distance_tv.setText(fmt_1.format(util.meter2yard(myapp.player.get(cur_player).to_hole)) + "y");
					}
					
					// Shot
					String shot_str = util.ordinal(myapp.player.get(cur_player).shot + 1) + " " + getString(R.string.shot_str);
					shot_tv.setText(shot_str);
					
					clear_HitInformation();						
				}						
			});			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Posted to the UI thread because set_CurrentPlayer can run from timer or renderer callbacks.
	 */
	private void Draw_Slop_Line(){
		try {			
			runOnUiThread(new Runnable() {
				
				@Override
				public void run() {
					contourView1.Draw_Slop(cur_player);		
					contourView1.setCurrentPlayer();
				}
			});			
		} catch (Exception e) {	
			e.printStackTrace();
		}	
	}
	
	/**
	 * A two-second countdown with one-second ticks; each tick hides the name banner. When it ends,
	 * and the screen is not closing, the renderer is put in AI mode, readiness is cleared and the
	 * shot is played. The hit values are then filled as for a human shot.
	 */
	private void set_AIPlayer_Position(){
		try {
			new CountDownTimer(2000, 1000) {					
				@Override
				public void onTick(long millisUntilFinished) {
					next_player_tv.setVisibility(View.GONE);
				}		
				
				@Override
				public void onFinish() {
					if(back_pressed){
						return;
					}
					
					if(back_pressed){
						return;
					}
					
					mRenderer.set_AI_Shot(true, "Course_TeeOff> Play_AI_Pro");
					
					myapp.Ball_Ready = false;
					mRenderer.set_Ball_Ready();
					mRenderer.HittheBall();	
					
					runOnUiThread(new Runnable() {							
						@Override
						public void run() {
							set_HitInformation();						
						}
					});	
				}
			}.start();			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Builds the result sentence on a worker thread. A launch of 0 counts as a putt, otherwise as
	 * an approach. Flight and remaining distance are given in the current unit. The utterance id
	 * tells utteranceProgressListener to continue with Play_Next when speech ends or fails.
	 */
	private void play_TTS_HitInformation(){
		try {		
			new Thread(new Runnable() {								
				@Override
				public void run() {
					if(textToSpeech != null){
						String hitinforamtion = "";
						if(myapp.locale.getLanguage().equals("zh")){
							hitinforamtion += "\uace8\ud504";
						}
						
						if(myapp.hitdata.ball_launch == 0){
							if(myapp.use_meter_unit){
								hitinforamtion += getString(R.string.ball_putting) +
										"  " + fmt_1.format(ball_flight) + getString(R.string.meter) +
										" " + getString(R.string.to_hole) +
										"  " + fmt_1.format(to_hole) + getString(R.string.meter);	
							}else{
								hitinforamtion += getString(R.string.ball_putting) +
										"  " + fmt_1.format(util.meter2yard(ball_flight)) + getString(R.string.yard) +
										" " + getString(R.string.to_hole) +
										"  " + fmt_1.format(util.meter2yard(to_hole)) + getString(R.string.yard);
							}						
						}else{
							if(myapp.use_meter_unit){
								hitinforamtion += getString(R.string.ball_flight) +
										"  " + fmt_1.format(ball_flight) + getString(R.string.meter) +
										" " + getString(R.string.to_hole) +
										"  " + fmt_1.format(to_hole) + getString(R.string.meter);
							}else{
								hitinforamtion += getString(R.string.ball_flight) +
										"  " + fmt_1.format(util.meter2yard(ball_flight)) + getString(R.string.yard) +
										" " + getString(R.string.to_hole) +
										"  " + fmt_1.format(util.meter2yard(to_hole)) + getString(R.string.yard);
							}						
						}
						
						if(myapp.hitdata.ball_launch == 0){							
							speak(hitinforamtion, "Finish_Putting");
						}else{							
							speak(hitinforamtion, "Fininsh_Approach");
						}	
					}					
				}
			}).start();
			
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * QUEUE_ADD plays the text after anything already queued instead of cutting it off. From
	 * Lollipop on, the utteranceId is passed as a parameter; older versions pass it in the params
	 * map. Either way the listener receives the id.
	 */
	private void speak(String msg, String utteranceId){
		try {
			if(textToSpeech != null){
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { 
					textToSpeech.speak(msg, TextToSpeech.QUEUE_ADD, null, utteranceId);
		        } else { 
		        	HashMap<String, String> params = new HashMap<String, String>();
		    		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, utteranceId);				
		    		textToSpeech.speak(msg, TextToSpeech.QUEUE_ADD, params);
		        }				
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@SuppressLint("SetTextI18n")
	private void finished_HitBall(final User_Hit_Data hitdata){			
		try {			
			// The field keeps the remaining distance for narration and ReDraw_Unit. On the green
			// it is also shown at once in row 0.
			to_hole = hitdata.tohole;
						
			String hit_area = myapp.player.get(cur_player).hit_area;
			if(hit_area.equals("Green")){
				if(myapp.use_meter_unit){
					hitvalue_tv[0].setText(fmt_1.format(hitdata.tohole) + "m");
				}else{
					hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(hitdata.tohole)) + "y");
				}				
			}
			
			// After two seconds, the notice depends on the strokes taken, with this shot included:
			// 1 is a hole in one, up to 6 for double par. Any other count leaves the ids at -1,
			// and show_LandingInfo then shows nothing.
			if(hitdata.land_area.equals("Goal")){
				
				new CountDownTimer(2000, 2000) {					
					@Override
					public void onTick(long millisUntilFinished) {
						
					}
					
					@Override
					public void onFinish() {
						int landing_iv_res = -1;                	
	                	int string_res = -1;
	                	int playMp3_res = -1;
	                	
	                	if(myapp.player.get(cur_player).shot == 1){
	                		landing_iv_res = R.drawable.text_holeinone;
	                		string_res = R.string.Hole_in_One;
	                		playMp3_res = R.raw.hole_in_one;
	                	}else if(myapp.player.get(cur_player).shot == 2){
	                		landing_iv_res = R.drawable.text_birdie;
	                		string_res = R.string.Birdie;
	                		playMp3_res = R.raw.birdie;
	                	}else if(myapp.player.get(cur_player).shot == 3){
	                		landing_iv_res = R.drawable.text_par;
	                		string_res = R.string.Par;
	                		playMp3_res = R.raw.par;
	                	}else if(myapp.player.get(cur_player).shot == 4){
	                		landing_iv_res = R.drawable.text_bogey;
	                		string_res = R.string.Bogey;
	                		playMp3_res = R.raw.bogey;
	                	}else if(myapp.player.get(cur_player).shot == 5){
	                		landing_iv_res = R.drawable.text_doublebogey;
	                		string_res = R.string.Double_bogey;
	                		playMp3_res = R.raw.double_bogey;
	                	}else if(myapp.player.get(cur_player).shot == 6){
	                		landing_iv_res = R.drawable.text_double_par;
	                		string_res = R.string.Double_Par;
	                		playMp3_res = R.raw.double_par;
	                	}
	                	
				    	show_LandingInfo(landing_iv_res, string_res, playMp3_res);
						
						myapp.player.get(cur_player).to_hole = 0;
						// Score is strokes minus par, e.g. 2 strokes on a par 3 is -1. ttl_score
						// is rebuilt as the sum of the whole score card. The next turn is chosen
						// two seconds later.
						myapp.player.get(cur_player).score = myapp.player.get(cur_player).shot - myapp.selected_Courses.hole.get(myapp.current_hole).par;
						myapp.player.get(cur_player).finish_hole[myapp.current_hole] = true;
						myapp.player.get(cur_player).score_card[myapp.current_hole] = myapp.player.get(cur_player).score;
						myapp.player.get(cur_player).ttl_score = 0;
						
						for (int i = 0; i < myapp.player.get(cur_player).score_card.length; i++) {
							myapp.player.get(cur_player).ttl_score += myapp.player.get(cur_player).score_card[i];
						}
						
						Sort_PlayList();			
						
						new CountDownTimer(2000, 2000) {									
							@Override
							public void onTick(long millisUntilFinished) {
								
							}								
							@Override
							public void onFinish() {
								check_NextPlayer();									
							}
						}.start();									
					}
				}.start();
			}else if(hitdata.land_area.equals("Concede")){
				new CountDownTimer(1000, 1000) {					
					@Override
					public void onTick(long millisUntilFinished) {
						
					}
					
					@Override
					public void onFinish() {
						myapp.player.get(cur_player).shot++; 
						
						int landing_iv_res = -1;                	
	                	int string_res = -1;
	                	int playMp3_res = -1;
	                	
	                	if(myapp.player.get(cur_player).shot == 2){
	                		landing_iv_res = R.drawable.text_popup_concede_birdie;
	                		string_res = R.string.Concede_Birdie;
	                		playMp3_res = R.raw.concede_birdie;
	                	}else if(myapp.player.get(cur_player).shot == 3){
	                		landing_iv_res = R.drawable.text_popup_concede_par;
	                		string_res = R.string.Concede_Par;
	                		playMp3_res = R.raw.concede_par;
	                	}else if(myapp.player.get(cur_player).shot == 4){
	                		landing_iv_res = R.drawable.text_popup_concede_bogey;
	                		string_res = R.string.Concede_Bogey;
	                		playMp3_res = R.raw.concede_bogey;
	                	}else if(myapp.player.get(cur_player).shot == 5){
	                		landing_iv_res = R.drawable.text_popup_concede_double_bogey;
	                		string_res = R.string.Concede_Doubel_Bogey;
	                		playMp3_res = R.raw.concede_double_bogey;
	                	}else if(myapp.player.get(cur_player).shot == 6){
	                		landing_iv_res = R.drawable.text_popup_concede_double_par;
	                		string_res = R.string.Concede_Doube_Par;
	                		playMp3_res = R.raw.concede_double_par;
	                	}
	                	
				    	show_LandingInfo(landing_iv_res, string_res, playMp3_res);
						
						idle_timer = new CountDownTimer(2000, 2000) {							
							@Override
							public void onTick(long arg0) {
							}		
							
							@Override
							public void onFinish() {
								player_adapter.notifyDataSetChanged();
								
								myapp.player.get(cur_player).to_hole = 0;
								myapp.player.get(cur_player).score = myapp.player.get(cur_player).shot - myapp.selected_Courses.hole.get(myapp.current_hole).par;
								myapp.player.get(cur_player).finish_hole[myapp.current_hole] = true;
								myapp.player.get(cur_player).score_card[myapp.current_hole] = myapp.player.get(cur_player).score;
								myapp.player.get(cur_player).ttl_score = 0;
								
								for (int i = 0; i < myapp.player.get(cur_player).score_card.length; i++) {
									myapp.player.get(cur_player).ttl_score += myapp.player.get(cur_player).score_card[i];
								}							
								
								Sort_PlayList();
								
								check_NextPlayer();
							}
						}.start();	
					}
				}.start();
			}else{		
				new CountDownTimer(1000, 1000) {					
					@Override
					public void onTick(long millisUntilFinished) {
						
					}
					
					@Override
					public void onFinish() {
						int landing_iv_res = -1;                	
	                	int string_res = -1;
	                	int playMp3_res = -1;
	                	
	                	// No notice when the ball stays in the area it was hit from, on a shot
	                	// after the first and not OB, e.g. one green-to-green putt after another.
	                	if(myapp.player.get(cur_player).hit_area.equals(hitdata.land_area) && myapp.player.get(cur_player).shot != 1 && !hitdata.land_area.equals("OB")){    						
	            			// same area as before: no landing notice
	                	}else{	                	
	                		if(hitdata.land_area.equals("Bunker")){
	                			landing_iv_res = R.drawable.text_popup_bunker;
	                			string_res = R.string.Bunker;
	                			playMp3_res = R.raw.on_bunker;
	                		}else if(hitdata.land_area.equals("OB")){
	                			landing_iv_res = R.drawable.text_popup_out_of_bound;
	                			string_res = R.string.OB;
	                			playMp3_res = R.raw.on_ob;
	                		}else if(hitdata.land_area.equals("Fair")){
	                			landing_iv_res = R.drawable.text_popup_fair;
	                			string_res = R.string.Fair;
	                			playMp3_res = R.raw.on_fairway;
	                		}else if(hitdata.land_area.equals("Green")){
	                			landing_iv_res = R.drawable.text_popup_green;
	                			string_res = R.string.Green;
	                			playMp3_res = R.raw.on_green;
	                		}else if(hitdata.land_area.equals("Rough")){
	                			landing_iv_res = R.drawable.text_popup_rough;
	                			string_res = R.string.Rough;
	                			playMp3_res = R.raw.on_rough;
	                		}else if(hitdata.land_area.equals("Water")){
	                			landing_iv_res = R.drawable.text_popup_fall_in_water_hazard;
	                			string_res = R.string.Water;
	                			playMp3_res = R.raw.on_water_hazard;
	                		}else if(hitdata.land_area.equals("Hazard")){
	                			landing_iv_res = R.drawable.text_popup_hazard;
	                			string_res = R.string.Hazard;
	                			playMp3_res = -1;
	                		}
	                					
					    	show_LandingInfo(landing_iv_res, string_res, playMp3_res);
	                	}
				    	
				    	// Water, Hazard and OB put the ball back at the spot it was hit from
				    	// (cur_pos = hit_pos). They also move this player to the end of
				    	// myapp.player, and cur_player follows it there.
				    	if(hitdata.land_area.equals("Water")){	
				    		myapp.player.get(cur_player).cur_pos = myapp.player.get(cur_player).hit_pos;  
							Golf_Player player = myapp.player.get(cur_player);
							myapp.player.remove(cur_player);
							myapp.player.add(player);
							cur_player = myapp.player.size() - 1;
				    	}else if(hitdata.land_area.equals("Hazard")){		// fall into hazard
                			myapp.player.get(cur_player).cur_pos = myapp.player.get(cur_player).hit_pos;
                			Golf_Player player = myapp.player.get(cur_player);
                			myapp.player.remove(cur_player);
                			myapp.player.add(player);
                			cur_player = myapp.player.size() - 1;
                		}else if(hitdata.land_area.equals("OB")){		// fall into OB
                			myapp.player.get(cur_player).shot++;
                			myapp.player.get(cur_player).cur_pos = myapp.player.get(cur_player).hit_pos;
                			Golf_Player player = myapp.player.get(cur_player);
                			myapp.player.remove(cur_player);
                			myapp.player.add(player);
                			cur_player = myapp.player.size() - 1;
                		}else {
                			// Any other landing stores the new distance and makes the landing
                			// point both the current position and the next hit position. The
                			// remaining distance is shown in the current unit.
                			myapp.player.get(cur_player).to_hole = hitdata.tohole;
                			myapp.player.get(cur_player).cur_pos = new Vector3(hitdata.last_pos);
                			myapp.player.get(cur_player).hit_pos = new Vector3(hitdata.last_pos);
                			
							if(myapp.use_meter_unit){
							 	tohole_tv.setText(getText(R.string.to_hole).toString() + ": " + fmt_1.format(hitdata.tohole) + "m");
							}else{						
							 	tohole_tv.setText(getText(R.string.to_hole).toString() + ": " + fmt_1.format(util.meter2yard(hitdata.tohole)) + "y");
							}	
                		}
				    	
				    	// Saved here; check_NextPlayer turns it into hit_area at the start of the
				    	// next turn, except for OB.
				    	myapp.player.get(cur_player).land_area = hitdata.land_area;
				    	
				    	// Waits two seconds so the landing sound can play, or 250 ms when there is
				    	// no sound: a Hazard, or an unchanged area where no notice was chosen.
				    	long delayMillis = 2000, intervalMillis = 2000;
				    	if(playMp3_res == -1){	// no sound to wait for
				    		delayMillis = 250;
				    		intervalMillis = 250;
				    	}				
				    	
				    	new CountDownTimer(delayMillis, intervalMillis) {							
							@Override
							public void onTick(long millisUntilFinished) {
							}							
							@Override
							public void onFinish() {
								if(myapp.locale.getLanguage().equals("zh")){
									landing_tv.setText("");
									landing_tv.setVisibility(View.GONE);
								}else{
									landing_iv.setImageResource(android.R.color.transparent);
									landing_iv.setVisibility(View.GONE);
								}
								
								// With the narrator on, TTS available and no OB, the result is
								// spoken and the listener calls Play_Next when speech finishes.
								// Otherwise Play_Next runs at once.
								if(myapp.use_narrator && myapp.tts_available && !hitdata.land_area.equals("OB")){
									play_TTS_HitInformation();
								}else{
									Play_Next();
								}	
							}
						}.start();
					}
				}.start();
			}	
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * zh speaks the string and shows it as text; other languages play the sound and show the
	 * image. Any id of -1 skips that part.
	 */
	private void show_LandingInfo(int landing_iv_res, int string_res, int playMp3_res){
		try {
			if(myapp.locale.getLanguage().equals("zh")){
				if(string_res != -1){
					play_TTS(string_res);
					landing_tv.setText(string_res);
					landing_tv.setVisibility(View.VISIBLE);
				}				
			}else{
				if(playMp3_res != -1){
					play_Mp3(playMp3_res);
				}
				
				if(landing_iv_res != -1){
					landing_iv.setImageResource(landing_iv_res);
					landing_iv.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {			
			e.printStackTrace();
		}
	}
	
	/**
	 * Copies the player references into a new list and sorts that by remaining distance for the
	 * display only. myapp.player and cur_player keep their order.
	 */
	private void Sort_PlayList(){
		ArrayList<Golf_Player> sort_player = new ArrayList<Golf_Player>();
		for (int i = 0; i < myapp.player.size(); i++) {
			sort_player.add(myapp.player.get(i));
		}	
		
		Collections.sort(sort_player, playComparator);
		
		player_adapter.setList(sort_player);
	}	
	
	/**
	 * Creates a new player for each sound and points the field at the newest one. Each player
	 * releases itself on completion, but clears the field only if it is still the newest, so a
	 * sound that ends early does not drop a reference to a later one. MediaPlayer.create returns
	 * null on failure, and the exception that follows is caught.
	 */
	private void play_Mp3(int resID){
		try {
			util.Debug_print(" ");
			util.Debug_print(" ");
			util.Debug_print("play_Mp3: " + getString(resID));
			util.Debug_print(" ");
			util.Debug_print(" ");
			
            mediaplayer = MediaPlayer.create(this, resID);
            mediaplayer.setLooping(false);
            mediaplayer.setVolume(1, 1);
            mediaplayer.start();
            
            mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {				
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
					if(mediaplayer == mp){
						mediaplayer = null;
					}					
				}
			});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Speaks a string resource when an engine exists, queued after earlier speech. For zh a fixed
	 * prefix is put in front. The "play_TTS" id is ignored by the listener, so these prompts never
	 * start Play_Next. Play_TTSEffect also passes renderer sound indexes here as resource ids.
	 */
	private void play_TTS(int resID){
		try {			
			if(textToSpeech != null){
				String narrator_text = "";
				if(myapp.locale.getLanguage().equals("zh")){
					narrator_text += "\uace8\ud504";
				}				
				narrator_text += getString(resID);
				
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) { 	        		
					 textToSpeech.speak(narrator_text, TextToSpeech.QUEUE_ADD, null, "play_TTS");				
		        } else { 			
		        	HashMap<String, String> params = new HashMap<String, String>();
		    		params.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "play_TTS");
		    		textToSpeech.speak(narrator_text, TextToSpeech.QUEUE_ADD, params);
		        }
			}		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Turns the latest sensor sample into hit data. The device path passes a null part number; the
	 * debug panel passes one. The task runs on the thread pool with the current player's area, and
	 * End_Task collects its result with get().
	 */
	private void SensorData_Analysis(String chipper_part_number){	
		 
		try {
			if(myapp.sensor_debug){
				if(debugPrint != null){
					if(debugPrint.sensor_lv.getVisibility() == View.VISIBLE){
						debugPrint.sensor_lv.setVisibility(View.GONE);
					}
				}				
			}	
			
			String hit_area = myapp.player.get(cur_player).hit_area;
			
			final SensorAnalysisTask analysisTask = new SensorAnalysisTask(getApplicationContext(), sensor_analysis, chipper_part_number, hit_area);
		    // The task runs in the background; End_Task reads its result into myapp.hitdata.
		    analysisTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		    
		    analysisTask.setOnSensorAnalysisTaskListner(new SensorAnalysisTask.SensorAnalysisTaskListner() {				
				@Override
				public void End_Task() {
					try {
						myapp.hitdata = analysisTask.get();
					} catch (Exception e) {
						e.printStackTrace();
						myapp.hitdata = null;
					}
					// A null result, or a course that is not loaded, discards the swing. Prompts
					// and readiness are cleared, the raw sample may be saved (myapp.sm_t800
					// without test_shot), and a warning appears when lendata is at most 102.
					// Rendering resumes, and one second later the same player is set up again.
					if(myapp.hitdata == null || !myapp.dae_loading_done){
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								if(myapp.locale.getLanguage().equals("zh")){
									if(ready_tv.getVisibility() == View.VISIBLE){
										ready_tv.setVisibility(View.GONE);
									}
								}else{
									if(ready_rl.getVisibility() == View.VISIBLE){
										ready_rl.setVisibility(View.GONE);
									}
								}
								
								if(ballready_view.getVisibility() == View.VISIBLE){
									ballready_view.clearAnimation();
									ballready_view.setVisibility(View.GONE);
								}								
							}
						});
						myapp.ChipperWa_Ready = false;
						if(myapp.Ball_Ready){
							myapp.Ball_Ready = false;
							getReadyOFF2(true);
						}
						
						if(myapp.sm_t800 && !myapp.test_shot){
							// Raw data goes into the last entry of save_db_folder.
							new SaveDataAsyncTask(getApplicationContext(), sensor_analysis, myapp.save_db_folder[myapp.save_db_folder.length - 1]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
						}
						
						if(myapp.sensor_debug && debugPrint != null){
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									debugPrint.setData(sensor_analysis);
									debugPrint.sensor_lv.setVisibility(View.VISIBLE);
								}
							});
						}
						
						if(sensor_analysis.lendata <= 102){
							Toast.makeText(getApplicationContext(), R.string.object_obove_sensor, Toast.LENGTH_LONG).show();
						}
						
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.resumeThread();
						}
						
						new CountDownTimer(1000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
							}
							
							@Override
							public void onFinish() {
								set_CurrentPlayer("SensorData_Analysis");
							}
						}.start();
						
						return;
					}
					
					// On success, myapp.sm_t800 adds console logging and a trajectory panel update
					// before the shot starts through getMessage2.
					if(myapp.sm_t800){
						System.out.println(" ");
						System.out.println(TAG + " myapp.hitdata: ==================================" + 
									"\nball_speed: " + fmt_1.format(myapp.hitdata.ball_speed) + "m/s\n" +
									"ball_launch: " + fmt_1.format(myapp.hitdata.ball_launch) + "°\n" + 
									"ball_direction: " + fmt_1.format(myapp.hitdata.ball_direction) + "°\n" + 
									"club_speed: " + fmt_1.format(myapp.hitdata.club_speed) + "m/s\n" + 
									"club_direction: " + fmt_1.format(myapp.hitdata.club_direction) + "°"
						);	
						System.out.println(" ");
									
						Update_Trajectory_Info();
					}
								
					getMessage2();	
				}
		    });
		    
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**
	 * The GL surface uses an OpenGL ES 2.0 context with 8-bit RGBA, a 16-bit depth buffer and no
	 * stencil. In RENDERMODE_WHEN_DIRTY, frames come only from requestRender calls, which
	 * GameThread makes. The thread is created here but started only when loading is done.
	 */
	private class ClearGLSurfaceView extends GLSurfaceView{
		private GameThread mGameThread;
		public boolean isWait;
	    public boolean isRun;	    
	    
		public ClearGLSurfaceView(Context context) {
			super(context);
			
			// Create an OpenGL ES 2.0 context.
			setEGLContextClientVersion(2);			
			setEGLConfigChooser(8 , 8, 8, 8, 16, 0);
	        
	        // Asks Android to keep the EGL context through onPause so that course data need not be
	        // reloaded; some devices may still lose it.
	        setPreserveEGLContextOnPause(true);	
	        // Set the Renderer for drawing on the GLSurfaceView
	        mRenderer = new GLES20SurfaceView(getApplicationContext());
	        setRenderer(mRenderer);

			// Render the view only when there is a change in the drawing data
	        setRenderMode(RENDERMODE_WHEN_DIRTY);			
			
			mGameThread = new GameThread();
			
			// Renderer events. Those that touch views are posted to the UI thread; those that only
			// pause or resume the render loop run directly.
			mRenderer.setOnGLES20SurfaceView2Linstner(new GLES20SurfaceView.GLES20SurfaceView2Linstner() {				
				@Override
				public void LoadingProgress(final int value) {
					runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							try {
								if(loading_bar != null){
									loading_bar.setProgress(value);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}							
						}
					});					
				}			
				
				@Override
				public void Hit_the_Ball() {
					try {
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.resumeThread();
						}									
					} catch (Exception e) {
						e.printStackTrace();
					}							
				}
				
				@Override
				public void hit_the_Ball() {
					runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							try {
								if(mGLView != null && mGLView.mGameThread != null){
									mGLView.mGameThread.resumeThread();
								}
								
								player_adapter.notifyDataSetChanged();
								
								if(myapp.show_debug_layout){
									if(debugPrint != null){
										debugPrint.check_sensor_time();
									}
									Update_Trajectory_Info();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}							
						}
					});					
				}
				
				@Override
				public void end_make_BingoBoard() {
					
				}
				
				@Override
				public void Fail_sendMessage() {
					
				}
				
				// Course loading starts only once the GL surface exists. Progress comes back
				// through LoadingProgress and completion through LoadingDone.
				@Override
				public void SurfaceCreated_Done() {
					try {	
						mRenderer.Load_Course_Data();	// Dae Data Loading	
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				@Override
				public void Start_Rolling() {
					
				}
				
				@Override
				public void Play_TTSEffect(final int sound_index) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								play_TTS(sound_index);
							} catch (Exception e) {
								e.printStackTrace();
							}							
						}
					});						
				}
				
				@Override
				public void Play_SoundEffect(final int sound_index) {
					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							try {
								play_Mp3(sound_index);
							} catch (Exception e) {
								e.printStackTrace();
							}							
						}
					});	
					
				}
				
				// The only place GameThread is started; a Thread can be started only once. The
				// loading curtain is removed after it.
				@Override
				public void LoadingDone(float loadTime) {					
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								mGameThread.start();
								
								close_LoadingLayout();
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});						
				}
				
				// Ignored while leaving. The final ball position is drawn on the top view before
				// finished_HitBall scores the shot.
				@Override
				public void finishHitBall(final User_Hit_Data hitData) {
					runOnUiThread(new Runnable() {
						
						@Override
						public void run() {
							try {
								if(!back_pressed){
									util.Debug_print("finishHitBall -------------------------");
									
									topView.drawFinishBall(hitData.ball_2d);
									finished_HitBall(hitData);
								}							

							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});						
				}
				
				
				// Stores the flight distance for ReDraw_Unit and narration; it is shown in row 0
				// only off the green, where that row is titled flight.
				@Override
				public void ball_Flight(final float fly) {
					runOnUiThread(new Runnable() {						
						@SuppressLint("SetTextI18n")
						@Override
						public void run() {
							try {
								ball_flight = fly;
								
								String hit_area = myapp.player.get(cur_player).hit_area;									
								if(!hit_area.equals("Green")){	// Not Green
									if(myapp.use_meter_unit){
										hitvalue_tv[0].setText(fmt_1.format(fly) + "m");
									}else{
										hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(fly)) + "y");
									}									
								}	
							} catch (Exception e) {
								e.printStackTrace();
							}							
						}
					});			
				}
				
				// Stores carry for ReDraw_Unit; it is shown in row 1 only off the green, where
				// that row is titled carry.
				@Override
				public void ball_Carry(final float carry) {
					runOnUiThread(new Runnable() {						
						@SuppressLint("SetTextI18n")
						@Override
						public void run() {
							try {
								ball_carry = carry;
								
								String hit_area = myapp.player.get(cur_player).hit_area;									
								if(!hit_area.equals("Green")){	// Not Green									
									if(myapp.use_meter_unit){
										hitvalue_tv[1].setText(fmt_1.format(carry) + "m");
									}else{
										hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(carry)) + "y");
									}										
								}
							} catch (Exception e) {
								e.printStackTrace();
							}							
						}
					});						
				}
				
				// The render loop is paused while the renderer computes the predicted trajectory
				// and resumed in end_PreTrajectory.
				@Override
				public void start_PreTrajectory() {
					try {
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.pauseThread();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}								
				}
				
				@Override
				public void start_make_BingoBoard() {
				}
				
				// The aim-point calculation also pauses rendering and shows the spinner;
				// set_Aim_Degree hides it and resumes.
				@Override
				public void start_AimPoint() {
					try {
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.pauseThread();
						}							
						
						runOnUiThread(new Runnable() {								
							@Override
							public void run() {
								try {					
									progressBar1.setVisibility(View.VISIBLE);
								} catch (Exception e) {
									e.printStackTrace();
								}													
							}
						});	
					} catch (Exception e) {
						e.printStackTrace();
					}						
				}
				
				@Override
				public void set_Rotate(float deg) {
					runOnUiThread(new Runnable() {								
						@Override
						public void run() {
						}
					});	
				}
				
				@Override
				public void set_Hole_Diff(final String hit_area) {
					runOnUiThread(new Runnable() {								
						@Override
						public void run() {
							try {
								util.ReDraw_Text_UI(hit_area, distance_tv, myapp.player.get(cur_player).to_hole, aim_degree, tohole_tv);
							} catch (Exception e) {
								e.printStackTrace();
							}													
						}
					});	
				}
				
				// Ends the aim calculation: rendering resumes, the spinner hides, and the angle is
				// stored and used to redraw the distance texts. For a computer player with
				// distance left, the automatic shot is started from here too.
				@Override
				public void set_Aim_Degree(final float _aim_degree) {
					try {
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.resumeThread();
						}
						
						runOnUiThread(new Runnable() {								
							@Override
							public void run() {
								try {						
									progressBar1.setVisibility(View.GONE);
									
									aim_degree = _aim_degree;	
									
									ReDraw_Unit();
									
									if(myapp.sel_course != -1){
										Update_Aim_Information();
									}
									
									if(myapp.player.get(cur_player).type == 1 && myapp.player.get(cur_player).to_hole != 0){
										set_AIPlayer_Position();									
									}
								} catch (Exception e) {
									e.printStackTrace();
								}													
							}
						});
					} catch (Exception e) {
						e.printStackTrace();
					}								
				}	
				
				// After the ball position is reset, the hole length is redrawn and the current
				// player is set up again.
				@Override
				public void resetBallPosistion() {
					runOnUiThread(new Runnable() {								
						@Override
						public void run() {
							try {								
								// Par
								if(myapp.use_meter_unit){
									par_tv.setText(fmt_1.format(myapp.distance) + "m");
								}else{
									par_tv.setText(fmt_1.format(util.meter2yard(myapp.distance)) + "y");
								}								
								
								// Hole
								set_CurrentPlayer("resetBallPosistion");
							} catch (Exception e) {
								e.printStackTrace();
							}													
						}
					});	
				}
				
				@Override
				public void showFPS(final int frame) {
					runOnUiThread(new Runnable() {								
						@Override
						public void run() {
							try {
								if(myapp.show_debug_layout){
									if(debugPrint != null){
										debugPrint.setFPS(frame);
									}
								}	
							} catch (Exception e) {
								e.printStackTrace();
							}							
						}
					});	
				}
				
				// The top view follows the camera only before the player's first shot, rotated by
				// cam_angle + degree_gab.
				@Override
				public void LookAtAngle() {
					runOnUiThread(new Runnable() {						
						@Override
						public void run() {
							try {
								if(myapp.player.get(cur_player).shot == 0){
									topView.moveRotate(myapp.cam_angle + myapp.degree_gab);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}							
						}
					});			
				}

				// Called during the flight. The ball is moved on the top view (converted to image
				// coordinates) and on the contour view. The reported distance goes into row 1 on
				// the green, row 0 elsewhere, and into tohole_tv. String.format uses the default
				// locale, so the decimal separator may differ from fmt_1's.
				@Override
				public void ball_Position(final Vector3 ball, final float distance) {
					runOnUiThread(new Runnable() {
						@SuppressLint({ "SetTextI18n", "DefaultLocale" })
						@Override
						public void run() {
							try {
								Vector2 ball_pos = util.GraphictoImagePos(new Vector3(ball));	
								topView.drawCurrentBall(cur_player, ball_pos);
								
								contourView1.drawCurrentBall(cur_player, ball);								
								
								String hit_area = myapp.player.get(cur_player).hit_area;									
								if(hit_area.equals("Green")){	// Green
									if(myapp.use_meter_unit){
										hitvalue_tv[1].setText(fmt_1.format(distance) + "m");
									}else{
										hitvalue_tv[1].setText(fmt_1.format(util.meter2yard(distance)) + "y");
									}									
								}else{	// Not Green
									if(myapp.use_meter_unit){
										hitvalue_tv[0].setText(fmt_1.format(distance) + "m");
									}else{
										hitvalue_tv[0].setText(fmt_1.format(util.meter2yard(distance)) + "y");
									}
								}
								
								if(myapp.use_meter_unit){
									tohole_tv.setText(String.format("%.1fm", distance));
								}else{
									tohole_tv.setText(String.format("%.1fy", util.meter2yard(distance)));
								}
								
							} catch (Exception e) {
								e.printStackTrace();
							}							
						}
					});					
				}
				
				@Override
				public void end_PreTrajectory() {
					try {
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.resumeThread();
						}
					} catch (Exception e) {
						e.printStackTrace();
					}							
				}	
				
				// Rendering resumes and the same player's turn is set up again, so the shot can be
				// retried.
				@Override
				public void Trajectory_Error() {
					try {
						if(mGLView != null && mGLView.mGameThread != null){
							mGLView.mGameThread.resumeThread();
						}						
						runOnUiThread(new Runnable() {
							
							@Override
							public void run() {
								try {
									set_CurrentPlayer("Trajectory_Error");
									util.debug_print_Toast(Course_TeeOff.this, "Trajectory_Error!", Toast.LENGTH_SHORT);	
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});					
					} catch (Exception e) {
						e.printStackTrace();
					}								
				}
			});			
		}
		
		/**
		 * Camera gestures work only with myapp.sm_t800; otherwise touches are consumed with no
		 * effect. One finger rotates, by the offset from the touch-down point times rotate_scale.
		 * Two fingers zoom by the pinch ratio. Lifting a finger commits the gesture and resets the
		 * mode, so the remaining finger does nothing until a new touch-down.
		 */
		@Override
		public boolean onTouchEvent(MotionEvent event) {
			
			if(!myapp.sm_t800){
				return true;
			}
			
			// MultiTouch
			switch(event.getAction() & MotionEvent.ACTION_MASK ){
				case MotionEvent.ACTION_DOWN:					
					mode = ROTATE;
					start.x = event.getX();
					start.y = event.getY();						
					break;
				case MotionEvent.ACTION_POINTER_DOWN:
					mode = ZOOM;
					oldDist = spacing(event);
					break;
				case MotionEvent.ACTION_MOVE:
					if(mode == ZOOM){	
						newDist = spacing(event);
						// The zoom is applied only when the spread has changed by more than 10 px
						// and is still above 10 px. The scale is relative to the pinch start,
						// since oldDist is not updated. For example, 200 px to 250 px gives 0.8.
						if (Math.abs(newDist - oldDist) > 10f && newDist > 10f) {
							zoom_scale = oldDist / newDist;
							
							mRenderer.moveZoom(zoom_scale);
						}						
					} else if (mode == ROTATE) {     
						move.x = (event.getX() - start.x) * myapp.rotate_scale;
				        move.y = (event.getY() - start.y) * myapp.rotate_scale;
				        
				        mRenderer.moveRotate(move);	
				    }
					break;
				case MotionEvent.ACTION_UP:
				case MotionEvent.ACTION_POINTER_UP:
					if(mode == ROTATE){	
						mRenderer.setRotate();
					} 
					if(mode == ZOOM){
						mRenderer.setZoom();
					}
					mode = NONE;
					break;
			}
			
			return true;
		}
		
		private final int NONE 		  = 0;	
		private final int ROTATE 	  = 1;
		private final int ZOOM 	      = 2;		
		
		private int mode = NONE;				
		
		private final Vector2 start = new Vector2();
		private final Vector2 move = new Vector2();
		
		private float oldDist;
		private float newDist;
		private float zoom_scale;					
		
		/**
		 * Straight-line distance between pointers 0 and 1, e.g. (100,100) and (160,180) are 100 px
		 * apart. It needs two pointers, which ZOOM mode, entered on a second pointer down,
		 * provides.
		 */
		private float spacing(MotionEvent event) {
			float x = event.getX(0) - event.getX(1);
			float y = event.getY(0) - event.getY(1);
			return (float) Math.sqrt(x * x + y * y);
		}
		
		/**
		 * Requests a frame, sleeps 10 ms (about 100 requests a second at most), then parks in
		 * wait() while isWait is set. isRun and isWait belong to the enclosing view, and
		 * GameThread's constructor sets them to running and not waiting.
		 */
		public class GameThread extends Thread {    
			
		    public GameThread(){                
		        isRun = true;
		        isWait = false;
		    }
		    
		    @Override
		    public void run() {
		         while(isRun){
		             try {
		            	 requestRender();
		                 sleep(10);
		             } catch (InterruptedException e) {
		                 e.printStackTrace();
		             }
		             
		             synchronized(this){
		                 if(isWait){
		                     try {
		                         wait();
		                     } catch (Exception e) {
		                    	 e.printStackTrace();
							}
		                 }
		             }
		        }
		    }
		    
		    /**
		     * The flag is checked only after the next sleep, so up to one more frame may be
		     * requested after a pause. The notify is harmless, since nothing waits on a running
		     * thread.
		     */
		    public void pauseThread(){
		        isWait = true;
		        synchronized(this){
		            this.notify();
		        }
		    }
		    
		    /**
		     * Clearing the flag and then notifying wakes a thread parked in wait(). clearMemmory
		     * relies on this to let the loop see isRun false and end.
		     */
		    public void resumeThread(){
		        isWait = false;
		        synchronized(this){
		            this.notify();
		        }
		    }
		}
	}
	
	/**
	 * Only the hit-narration ids move the game on. An error is handled like completion so that a
	 * failed utterance cannot stall the turn. Both post to the UI thread because the TTS engine
	 * calls back on its own thread.
	 */
	private final UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {		
		@Override
		public void onStart(String arg0) {
		}
		
		@Override
		public void onError(final String utteranceId) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (utteranceId.equals("Fininsh_Approach") || utteranceId.equals("Finish_Putting")) {
						Play_Next();	
					}
				}
			});		
		}
		
		@Override
		public void onDone(final String utteranceId) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if (utteranceId.equals("Fininsh_Approach") || utteranceId.equals("Finish_Putting")) {
						Play_Next();	
					}
				}
			});		
		}
	};
		
	/**
	 * Two seconds after the result, the landing notice is cleared. A player who has taken 5 or
	 * more strokes without holing out is stopped with double par. For example, shot 5 on a par 3
	 * scores 5 + 1 - 3 = +3, with shot capped at 5. One second later the next turn is chosen;
	 * otherwise check_NextPlayer runs at once.
	 */
	private void Play_Next(){
		try {
			runOnUiThread(new Runnable() {						
				@Override
				public void run() {
					new CountDownTimer(2000, 2000) {						
						@Override
						public void onTick(long millisUntilFinished) {
						}
						
						@Override
						public void onFinish() {
							if(myapp.locale.getLanguage().equals("zh")){
								landing_tv.setText("");
								landing_tv.setVisibility(View.GONE);
							}else{
								landing_iv.setImageResource(android.R.color.transparent);
								landing_iv.setVisibility(View.GONE);
							}
							
							if(myapp.player.get(cur_player).shot >= 5){
								if(myapp.locale.getLanguage().equals("zh")){
									play_TTS(R.string.Double_Par);
								}else{
									play_Mp3(R.raw.double_par);
								}
							
								if(myapp.locale.getLanguage().equals("zh")){
									landing_tv.setText(R.string.Double_Par);
									landing_tv.setVisibility(View.VISIBLE);
								}else{
									landing_iv.setImageResource(R.drawable.text_double_par);
									landing_iv.setVisibility(View.VISIBLE);
								}
								
								myapp.player.get(cur_player).to_hole = 0;
								
								if(myapp.player.get(cur_player).shot >= 6){
									myapp.player.get(cur_player).shot = 5;
								}
								
								myapp.player.get(cur_player).score = myapp.player.get(cur_player).shot + 1 - myapp.selected_Courses.hole.get(myapp.current_hole).par;
								myapp.player.get(cur_player).finish_hole[myapp.current_hole] = true;
								myapp.player.get(cur_player).score_card[myapp.current_hole] = myapp.player.get(cur_player).score;
								myapp.player.get(cur_player).ttl_score = 0;
								
								for (int i = 0; i < myapp.player.get(cur_player).score_card.length; i++) {
									myapp.player.get(cur_player).ttl_score += myapp.player.get(cur_player).score_card[i];
						    	}						
								
								new CountDownTimer(1000, 1000) {		
									@Override
									public void onTick(long millisUntilFinished) {
									}
									
									@Override
									public void onFinish() {
										check_NextPlayer();									
									}
								}.start();									
							}else{			
								check_NextPlayer();									
							}
						}
					}.start();
				}
			});		
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Connects the debug panel. Shot and sheet actions resume or pause rendering, a test shot
	 * plays without the sensor, overlays are placed into information_rl where back can close them,
	 * and sensor analysis can run with a given part number. It returns the panel view for DrawUI
	 * to add.
	 */
	private View Debug_Layout_View(){		
		debugPrint.setOnDebugPrintListner(new DebugPrint.DebugPrintListner() {			
			@Override
			public void shoot_the_ball() {
				if(mGLView != null && mGLView.mGameThread != null){
					mGLView.mGameThread.resumeThread();
				}					
			}
			
			@Override
			public void show_Sheet_View() {
				if(mGLView != null && mGLView.mGameThread != null){
					mGLView.mGameThread.pauseThread();
			 	}	
			}
			
			@Override
			public void testShot() {
				try {
					if(myapp.locale.getLanguage().equals("zh")){
						if(ready_tv.getVisibility() == View.VISIBLE){
							ready_tv.setVisibility(View.GONE);
						}
					}else{
						if(ready_rl.getVisibility() == View.VISIBLE){
							ready_rl.setVisibility(View.GONE);
						}
					}
					
					if(ballready_view.getVisibility() == View.VISIBLE){
						ballready_view.clearAnimation();
						ballready_view.setVisibility(View.GONE);
					}	
					
					next_player_tv.setVisibility(View.GONE);
					
					mRenderer.set_AI_Shot(false, "Course_TeeOff> testShot");
					
					mRenderer.HittheBall();
					
					runOnUiThread(new Runnable() {							
						@Override
						public void run() {
							set_HitInformation();	
						}
					});	
				} catch (Exception e) {
					e.printStackTrace();
				}						
			}
			
			@Override
			public void setHitInformation() {
				runOnUiThread(new Runnable() {							
					@Override
					public void run() {
						ballready_view.clearAnimation();
						ballready_view.setVisibility(View.GONE);	
						
						contourView1.set_Ball_Ready();

						set_HitInformation();	
					}
				});	
			}
			
			@Override
			public void setCurrentPlayer() {
				set_CurrentPlayer("Debug_Layout_View setCurrentPlayer");
			}
			
			// sheet_view
			@Override
			public void removeView_sheet_view(View getView) {
				if(mGLView != null && mGLView.mGameThread != null){
					mGLView.mGameThread.resumeThread();
			 	}

				information_rl.removeView(getView);
				sheet_view = null;
			}
			
			@Override
			public void removeView(View getView) {
				information_rl.removeView(getView);
			}
			
			// view_all_play_view
			@Override
			public void Set_ViewALl_Play_View(View getView) {
				view_all_play_view = getView;
				// The all-play view is 30% × 23% of the screen, anchored bottom-right 23% of the
				// width from the edge. One second after it is added, DebugPrint is told it is in
				// place.
				RelativeLayout.LayoutParams pr_rl = new RelativeLayout.LayoutParams((int)(myapp.width * 0.3), (int)(myapp.height * 0.23));
				pr_rl.addRule(RelativeLayout.ALIGN_PARENT_END);
				pr_rl.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
				pr_rl.rightMargin = (int) (myapp.width * 0.23);			
				information_rl.addView(getView, pr_rl);		
				
				new CountDownTimer(1000, 1000) {					
					@Override
					public void onTick(long millisUntilFinished) {
					}
					
					@Override
					public void onFinish() {
						debugPrint.ViewALl_Play_View_Finish();
					}
				}.start();				
			}
			
			// sheet_view
			@Override
			public void Sheet_Data_View(View getView) {
				if(mGLView != null && mGLView.mGameThread != null){
					mGLView.mGameThread.pauseThread();
				}
				sheet_view = getView;
				// The sheet covers the whole screen, so rendering is paused until
				// removeView_sheet_view.
				RelativeLayout.LayoutParams pr_rl = new RelativeLayout.LayoutParams((int)(myapp.width * 1.0), (int)(myapp.height * 1.0));
				pr_rl.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				information_rl.addView(getView, pr_rl);
			}
			
			@Override
			public void SensorDataAnalysis(final String chipper_part_number) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						SensorData_Analysis(chipper_part_number);							
					}
				});											
			}

			@Override
			public void Real_Input_Done() {
				
			}
		});
		
		return debugPrint.Debug_Layout_View();
	}
}
