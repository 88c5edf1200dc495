package com.pelbedor.golf.chipperwa4single;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.media.MediaPlayer;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.speech.tts.UtteranceProgressListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.database.HitPosDBHelper;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.etc.User_Position;
import com.pelbedor.golf.chipperwa4single.fun_game.GameOption_Top_View;
import com.pelbedor.golf.chipperwa4single.fun_game.GamePlayerAdapter;
import com.pelbedor.golf.chipperwa4single.fun_game.Option_PlayerAdapter;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.chipperwa4single.par3.PlayerAdapter;
import com.pelbedor.golf.library.bluetooth.BluetoothLeService;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.sensor.Sensor_Analysis;
import com.google.gson.Gson;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Comparator;

public class Golf_TeeOff extends BaseActivity {

	private static final String TAG = "Golf_TeeOff> ";

	// Sorts players by distance to the hole, farthest first
	private static final Comparator<Golf_Player> playComparator = new Comparator<Golf_Player>() {
		@Override
		public int compare(Golf_Player lhs, Golf_Player rhs) {
			// This compares without subtracting, so equal distances return 0 and large differences
			// cannot overflow the result.
			return lhs.to_hole > rhs.to_hole ? -1 : lhs.to_hole < rhs.to_hole ? 1 : 0;
		}
	};

    private final DecimalFormat fmt_1 = new DecimalFormat("0.0");
	private CountDownTimer idle_timer = null;
	private CountDownTimer idle_timer2 = null;
	private int recoonect_attempt_num = 0;
	private boolean back_pressed=false;

	@Override
	public void onBackPressed() {
		try{
			back_pressed = true;
			util.Debug_print(TAG + " onBackPressed ----------");
			if(!myapp.dae_loading_done){
				mRenderer.Back_Pressed();
			}
			
			// With the debug layout active, each back press closes one overlay (all-play view
			// first, then sheet) and returns without leaving.
			if(debugPrint!=null){
				if(view_all_play_view!=null){
					myapp.sensor_check = false;
					information_rl.removeView(view_all_play_view);
					view_all_play_view = null;
					debugPrint.remove_AllplayView();
					return;
				}
				if(sheet_view!=null){
					information_rl.removeView(sheet_view);
					sheet_view = null;
					return;
				}
			}
			// Repeat-test and distance-record settings are reset before any exit path so they
			// don't carry into the next session.
			myapp.real_dist_record = false;
			myapp.repeat_test = false;
			myapp.repeat_num = 1;
			myapp.repeat_file = "";
			// Both idle timers are cancelled before leaving so they cannot fire on a finished
			// activity.
			if(idle_timer != null){
				idle_timer.cancel();
				idle_timer = null;
			}
			if(idle_timer2 != null){
				idle_timer2.cancel();
				idle_timer2 = null;
			}
			// In training mode, a changed hit position asks whether to save first. In par-3 mode
			// the activity ends directly. In other game modes, back from the game view restarts
			// the game (returning to options), and back from the options view ends the activity.
			if(myapp.golf_mode == myapp.TRAINING_MODE){
				if( myapp!= null){
					if(myapp.change_position){
						show_SaveHitPos_Dialog();	
					}
					else{
						end_Activity();
					}
				}
			}
			else if(myapp.golf_mode == myapp.P3_GAME_MODE){
				end_Activity();
			}
			else{
				if(!show_option){
					// The flag is cleared because this path stays in the activity.
					back_pressed = false;
					if (ready_play) {
						ready_play = false;
					}
					Game_ReStart();						
				}
				else{
					end_Activity();	
				}		
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void end_Activity(){
		// The media player is released in its own try so a failure there still lets the bitmap
		// cleanup and finish() run.
		try{
			if(mediaplayer != null){
				mediaplayer.stop();
				mediaplayer.release();
				mediaplayer=null;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		try {
			// The bitmap is recycled and the reference nulled so it is not reused after its memory
			// is freed.
			if(myapp.top_bitmap != null){
				myapp.top_bitmap.recycle();
				myapp.top_bitmap=null;			
			}

			topView.Destroy();
			System.gc();
			Runtime.getRuntime().gc();
			finish();
			overridePendingTransition(R.anim.end_enter,R.anim.end_exit);			
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void show_SaveHitPos_Dialog(){
		try{
	        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this);    
	        builder.setTitle(getText(R.string.save_new_position).toString())
	        .setPositiveButton(getText(R.string.save_position).toString(), new DialogInterface.OnClickListener() {
	        	@Override
	        	public void onClick(DialogInterface dialog, int which) {
	        		// Every choice, including cancelling the dialog, ends the activity, so this
	        		// dialog is always the last step before leaving.
	        		Save_User_Position();
	        		end_Activity();
	        	}
	        })
	        .setNeutralButton(getText(R.string.delete_position).toString(), new DialogInterface.OnClickListener() {
	        	@Override
	        	public void onClick(DialogInterface dialog, int which) {
	        		// The stored position is keyed by practice mode, course and hole, and the
	        		// first column of the first row is read as the row id to delete.
	        		mDbOpenHelper = new HitPosDBHelper(getApplicationContext(),"UerPosition.db").open();
		        	Cursor c = mDbOpenHelper.getUserPosition(myapp.practice_mode,myapp.play_course,myapp.current_hole);
		        	 if(c != null){
		        		 c.moveToFirst();
		        		 long _id = c.getLong(0);
		        		 boolean result = mDbOpenHelper.deleteColumn(_id);
		        		 if(result){
		        			 c.close();
		        		 }
		        	 }
		        	mDbOpenHelper.close();
	        		end_Activity();
	        	}
	        })
	        .setNegativeButton(getText(R.string.not_save_position).toString(), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					end_Activity();
				}
			});

	        builder.setOnCancelListener(new Dialog.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface arg0) {
					end_Activity();
				}
			});
	        AlertDialog dialog = builder.create();
	        dialog.show();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void Save_User_Position(){
		try{
			// Only the hit position, point and area are serialized to JSON.
			User_Position e = new User_Position();
			e.hit_pos = myapp.hit_pos;
			e.hit_pt = myapp.hit_pt;
			e.hit_area = myapp.hit_area;
			Gson gson = new Gson();
			String serialize = gson.toJson(e);
			util.Debug_print("Save_User_Position: " + serialize +"\nmyapp.practice_mode: "+myapp.practice_mode+" myapp.play_course: "+myapp.play_course+" myapp.current_hole: "+myapp.current_hole);
			mDbOpenHelper = new HitPosDBHelper(getApplicationContext(),"UerPosition.db").open();
			Cursor c = mDbOpenHelper.getUserPosition(myapp.practice_mode,myapp.play_course,myapp.current_hole);
			// A null cursor means no row exists for this mode/course/hole, so a new row is
			// inserted. Otherwise the first matching row is updated.
			if(c == null){
				mDbOpenHelper.insertColumn(myapp.practice_mode,myapp.play_course,myapp.current_hole,serialize);
			}
			else{
				c.moveToFirst();
				long _id = c.getLong(0);
				boolean result = mDbOpenHelper.updateColumn(_id,myapp.practice_mode,myapp.play_course,myapp.current_hole,serialize);
				if(result){
					c.close();
				}
			}			
			mDbOpenHelper.close();
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	private Util util;
	private ProgressDialog mLoadingDialog;
	private Myapp myapp;
	private GLES20SurfaceView mRenderer;
	private Sensor_Analysis sensor_analysis;

	
	private ClearGLSurfaceView mGLView;

	private Button retry_bt;
	private Contour_View contourView1;
	private Top_View topView;
	
	private RelativeLayout information_rl,topview_area;
	
	private RelativeLayout loading_rl;
	private RelativeLayout ready_rl,loagingbg_left,loagingbg_right;
	private View gui_view;
	private View debug_layout;
	private LayoutInflater inflater;
	private FontUtil fontutil;
	private DebugPrint debugPrint;

	private boolean ready_play = false;

	private RelativeLayout hit_information_rl;
	private TextView hits_tv,shotinfo_tv,shot_tv,golfclub_tv,distance_tv;
	private TextView next_player_tv,hitarea_tv;

	private int game_num_count;
	private ImageView connect_chipperwa_ib,g_start_iv;
	private float aim_degree = 0;
	private ImageView aimtarget_tv;
	private SeekBar loading_bar;
	private ProgressBar progressBar1;
	private float ball_carry = 0;
	private float ball_flight =0;
	
	private View approach_result_view,ballready_view;
	private Dialog user_hit_dialog;
	
	private int[] approach;

	private HitPosDBHelper mDbOpenHelper;

	private int cur_player = 0;

	private User_Hit_Data hitdata = new User_Hit_Data();
	
	private ImageView practice_type_iv;
	private TextToSpeech textToSpeech;
	private MediaPlayer mediaplayer;

	private boolean show_option=true;

	private GamePlayerAdapter game_player_adapter;
	private Option_PlayerAdapter option_player_adapter;
	private RelativeLayout game_information_rl,game_option_rl;
	private GameOption_Top_View option_topView;
	private PlayerAdapter player_adapter;
	private TextView setting_distance_tv,green_speed_tv,tohole_tv,par_tv,game_num_tv,hits_num_tv;

	private RelativeLayout practice_result_rl;
	
	private int game_winner = 0;

	private int hit_limite = -1;
	private AlphaAnimation blink_anim;
	private RelativeLayout view_report_rl;
	
	/**
	 * There is one drawable per player slot, indexed 0-3, so at most four players map to a ball
	 * image.
	 */
	private final int[] ballID = new int []{R.drawable.ball_player_1, R.drawable.ball_player_2, R.drawable.ball_player_3, R.drawable.ball_player_4};

	private final int[] ai_ID = new int []{R.drawable.ai_1, R.drawable.ai_2, R.drawable.ai_3,R.drawable.ai_4};

	private int selected_Bingo = -1;

	private TextView[] title_iv,title_team_tv,title_meter_tv;
	private TextView[] team_0_tv,team_1_tv,dist_tv,hitvalue_tv;
	private ImageView landing_iv;
	private TextView m7_num_tv,m7_percent_tv,m5_num_tv,m5_percent_tv;
	private TextView m3_num_tv,m3_percent_tv,m1_num_tv,m1_percent_tv;

	private int same_game = 0;
	private int blue_team;
	private int red_team;

	private ImageView[] bingo_iv;

	private final ArrayList<ArrayList<Integer>> win_arr = new ArrayList<ArrayList<Integer>>();
	private ArrayList<ArrayList<Integer>> result_bingo = new ArrayList<ArrayList<Integer>>();
	private ArrayList<Integer> result_same = new ArrayList<Integer>();
	private ArrayList<Integer> bingo = new ArrayList<Integer>();
	private ArrayList<Integer> red_assign = new ArrayList<Integer>();
	private ArrayList<Integer> blue_assign = new ArrayList<Integer>();

	private ArrayList<Integer> red_team_resut ;

	private ArrayList<Integer> blue_team_resut;
	private LinearLayout[] info_layout ;
	private ImageView use_narrator_iv;
	/**
	 * These are the eight winning lines of a 3x3 grid numbered 0-8 row by row: three rows, three
	 * columns and two diagonals. For example, {2,4,6} is top-right to bottom-left.
	 */
	private final int[][] win_number = new int[][]{ {0,1,2},{3,4,5},{6,7,8},{0,3,6},{1,4,7},{2,5,8},{0,4,8},{2,4,6}};

	private View sheet_view = null;
	private View view_all_play_view = null;

	private final Comparator<Integer> compare = new Comparator<Integer>() {
		
		@Override
		public int compare(Integer lhs, Integer rhs) {
			// This sorts integers in ascending natural order.
			return lhs.compareTo(rhs);
		}
	};

	private final UtteranceProgressListener utteranceProgressListener = new UtteranceProgressListener() {
		@Override
		public void onStart(String utteranceId) {
		}

		@Override
		public void onError(final String utteranceId) {
			// Errors are handled the same as onDone, so the next player or the end of practice
			// still follows when speech fails. Callbacks are posted to the UI thread, and only
			// these two utterance IDs trigger any action.
			runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
	            	if(utteranceId.equals("Par3_Next")){
						Play_Next();	
					}
					if(utteranceId.equals("Finish_Practice")){
						Finish_Practice();	
					}
	            }
	        });
		}

		@Override
		public void onDone(final String utteranceId) {
			runOnUiThread(new Runnable() {
	            @Override
	            public void run() {
					if(utteranceId.equals("Par3_Next")){
						Play_Next();	
					}
					if(utteranceId.equals("Finish_Practice")){
						Finish_Practice();	
					}
	            }
	        });
		}
	};

	private final OnBaseActivityListner baseActivityListner = new OnBaseActivityListner() {

		@Override
		public void Connected_CHipperWa() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					sendMessage("STANDBY"); //------------------------------------- 준비신호.
					connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_on);
					if(mLoadingDialog != null && mLoadingDialog.isShowing()){
						mLoadingDialog.cancel();
					}
					// The reconnect counter is reset so a later drop gets one automatic retry
					// again.
					recoonect_attempt_num = 0;
					set_CurrentPlayer("Connected_CHipperWa");	
				}
			});
		}


		@Override
		public void set_SPD(final int lendata, final int scan_time) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// The expected data length and scan time are stored before the shot data
					// arrives, and the game thread is paused until finish_hitBall or
					// received_error_Data resumes it.
					sensor_analysis.lendata = lendata;
					sensor_analysis.scan_time = scan_time;
					if(ready_rl.getVisibility()==View.VISIBLE){
						ready_rl.setVisibility(View.GONE);
					}
					if(ballready_view.getVisibility()==View.VISIBLE){
						ballready_view.clearAnimation();
						ballready_view.setVisibility(View.GONE);
					}
					if(mGLView.mGameThread!=null){
						mGLView.mGameThread.pauseThread();
					}
				}
			});
		}

		@Override
		public void finish_hitBall(final boolean data_receive_error) {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					// A shot is analysed only when no ball animation is playing, the data arrived
					// without error, the device had signalled ready and the 3D model has loaded.
					// ChipperWa_Ready is cleared on both paths, so one ready signal yields at most
					// one analysis.
					if(!mRenderer.isPlaying&&
							!data_receive_error&&
							myapp.ChipperWa_Ready && 
							myapp.dae_loading_done){
						if(myapp.show_debug_layout&&debugPrint!=null){
							debugPrint.visible_save_button();
						}
						myapp.ChipperWa_Ready = false;
						SensorData_Analysis(null);
					}
					else{
						if(ready_rl.getVisibility()==View.VISIBLE){
							ready_rl.setVisibility(View.GONE);
						}
						if(ballready_view.getVisibility()==View.VISIBLE){
							ballready_view.clearAnimation();
							ballready_view.setVisibility(View.GONE);
						}
						myapp.ChipperWa_Ready = false;
						if(myapp.Ball_Ready){
							myapp.Ball_Ready = false;
							getReadyOFF2(true);
						}
						// This resumes the game thread paused in set_SPD when the shot is not
						// analysed.
						if(mGLView.mGameThread!=null){
							mGLView.mGameThread.resumeThread();
						}
					}
				}
			});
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
		public void Gatt_disconnected() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					try {
						// If the "Disconnect" message is sent, only the flag is cleared. Otherwise
						// the service binding is released directly.
						if(sendMessage("Disconnect")){
							myapp.mConnected = false;
						}
						else{
							util.BLEService_disconnect(getApplicationContext(), mServiceConnection);		
						}
						connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
						if(mLoadingDialog != null && mLoadingDialog.isShowing()){
							mLoadingDialog.cancel();
						}
						Toast.makeText(getApplicationContext(), getString(R.string.disconnect_chipperwa), Toast.LENGTH_LONG).show();

						recoonect_attempt_num++;

						// Try to reconnect once after the first disconnect
						if(recoonect_attempt_num == 1 && myapp.blueToothInfo.address != null){
							if(mLoadingDialog != null){
								mLoadingDialog.setMessage(getString(R.string.connected)+"\n"+myapp.blueToothInfo.name);
								mLoadingDialog.show();
							}
							Intent gattServiceIntent = new Intent(getApplicationContext(), BluetoothLeService.class);
							myapp.isBound = getApplicationContext().bindService(gattServiceIntent, mServiceConnection, BIND_AUTO_CREATE);
						}
					}
					catch (Exception e) {
						e.printStackTrace();
					}	
				}
			});
		}

		@Override
		public void Disconnected() {
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					util.Debug_print(TAG+" Disconnected");
					connect_chipperwa_ib.setImageResource(R.drawable.icon_chipper_off);
					myapp.mConnected = false;
					myapp.Ball_Ready = false;
				}
			});
		}

		@Override
		public void Chipperwa_Connect_error() {
			
		}

		@Override
		public void Sensor_Verify_End(boolean bat_level_mute) {
			
		}

		@Override
		public void Sensor_error(int[] e) {
			
		}

		@Override
		public void received_error_Data() {
			// The game thread is resumed immediately, before the UI reset is posted.
			if(mGLView.mGameThread!=null){
				mGLView.mGameThread.resumeThread();
			}
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					if(ready_rl.getVisibility()==View.VISIBLE){
						ready_rl.setVisibility(View.GONE);
					}
					if(ballready_view.getVisibility()==View.VISIBLE){
						ballready_view.clearAnimation();
						ballready_view.setVisibility(View.GONE);
					}

					myapp.Ball_Ready = false;
					ready_play = false;
					mRenderer.set_Ball_Ready();
					// This is a single one-second delay before the current player is set up again;
					// onTick does nothing.
					new CountDownTimer(1000, 1000) {
						@Override
						public void onTick(long l) {
						}

						@Override
						public void onFinish() {
							set_CurrentPlayer("received_error_Data");	
						}
					}.start();
				}
			});
		}
	};	
}
