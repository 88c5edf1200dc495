package com.pelbedor.golf.chipperwa4single;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.fun_game.GameOver_NearPin;
import com.pelbedor.golf.chipperwa4single.fun_game.GameOver_TicTacToe;
import com.pelbedor.golf.chipperwa4single.fun_game.GamePlayerAdapter;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.chipperwa4single.par3.Show_ScoreBoard;
import com.pelbedor.golf.chipperwa4single.trainnig.Loop_Trainning;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.trajectory.Ball_Pos;
import java.util.ArrayList;

public class Golf_TeeOff extends BaseActivity{
	
	private Myapp myapp;
	
	private ClearGLSurfaceView mGLView;
	private GLES20SurfaceView mRenderer;
	
	private View ballready_view;
	private AlphaAnimation blink_anim;
	private View debug_layout;	
	
	private Top_View topView;	
	
	private DebugPrint debugPrint;
	private Util util;		

	private CountDownTimer idle_timer = null;
	
	private float ball_carry = 0f, ball_flight = 0f;
	
	//---Fun game function----------	
	private GamePlayerAdapter game_player_adapter;
	private ImageView landing_iv;
	private int cur_player = 0;
	private TextView next_player_tv;
	private boolean back_pressed = false;
	
	//----Tic Tac Toe game-----------------
	private TextView game_num_tv;	
	private int hit_limite = -1, selected_Bingo = -1;	
	private ArrayList<Integer> red_assign = new ArrayList<Integer>();
	private ArrayList<Integer> blue_assign = new ArrayList<Integer>();
	
	private TextView[] dist_tv;
	private ImageView[] bingo_iv;
	
	/**
	 * These are the eight lines of a 3x3 board numbered 0..8 row by row: three rows, three columns
	 * and two diagonals.
	 */
	private final int[][] win_number = {{0, 1, 2}, {3, 4, 5}, {6, 7, 8}, {0, 3, 6}, {1, 4, 7}, {2, 5, 8}, {0, 4, 8}, {2, 4, 6}};
	private int same_game, game_winner;	
	
	//----Near pin game-----------
	private int game_num_count;
	private int red_team, blue_team;
	private ArrayList<Integer> red_team_resut, blue_team_resut;
	private TextView[] team_0_tv;	
		
	private void show_Distance_Alert(){
		try {
			AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Golf_TeeOff.this);
			// set title
			alertDialogBuilder.setTitle( getText(R.string.alert_2).toString());
			// set dialog message
			alertDialogBuilder.setMessage(getText(R.string.distance_alert).toString());
			alertDialogBuilder.setIcon(R.drawable.alert_icon);	
			alertDialogBuilder.setPositiveButton(getText(R.string.yes).toString(),new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog,int id) {						
					myapp.agree_safty = true;	
					dialog.dismiss();
				}
			});
	
			alertDialogBuilder.setNegativeButton(getText(R.string.no).toString(),
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
								int id) {
							dialog.dismiss();
							
							// Declining applies a safety distance of 30 and then reapplies
							// myapp.distance as the target.
							set_Safty_distance();
						}
					});
		
			AlertDialog alertDialog = alertDialogBuilder.create();
			// The dialog cannot be cancelled, so one of the two buttons must be chosen.
			alertDialog.setCancelable(false);
		
			// show it
			alertDialog.show();
		} catch (Exception e) {
			e.printStackTrace();
		}	
		
	}
	
	private void set_Safty_distance(){
		try {
			topView.set_Safty_distance(30f);						
			change_TargetHoleDistance(myapp.distance);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
	}			
	
	private void Start_Golf(){
		try {	
			if (myapp.golf_mode == myapp.TRAINING_MODE) {
				// In the "course" folder the green edge is taken to be the full hole distance.
				if (myapp.course_folder.equals("course")) {
					myapp.green_edge_dist = myapp.distance;

					mRenderer.course_distance = myapp.distance;
					mRenderer.block_pos = new Vector3(myapp.hit_pos);					
					mRenderer.set_HoleDistance(myapp.distance);

					change_TargetHoleDistance((int) myapp.distance);
				} 
				else {
					mRenderer.course_distance = myapp.distance;
					mRenderer.block_pos = new Vector3(myapp.hit_pos);					
					set_CurrentPlayer("Start_Golf");
				}				
			}
			
			util.Debug_print("Start_Golf -------------");
			
			myapp.finish_hole = false;
			// This flag is set before the call below, so that call also starts the turn with
			// either the AI shot or the ready prompt.
			myapp.dae_loading_done = true;
			mRenderer.set_Ball_Ready();
			
			set_CurrentPlayer("Start_Golf");
						
			if (myapp.sm_t800 && debug_layout != null) {
				if (myapp.show_debug_layout) {
					debug_layout.setVisibility(View.VISIBLE);
				} else {
					debug_layout.setVisibility(View.GONE);
				}
			}	
						
		} catch (Exception e) {
			e.printStackTrace();
		}

	}	
	
	private void set_CurrentPlayer(String msg){
		try {
			// Once back is pressed no new turn starts; the AI timers check the same flag.
			if(back_pressed){
				return;
			}			
			
			util.Debug_print(" ");			
			util.Debug_print(getClass().getSimpleName() + " set_CurrentPlayer ---------- " + msg);
			
			if(myapp.sm_t800){
				util.print_Current_Mode();
			}		
			
			util.Debug_print("myapp.hit_area: " + myapp.hit_area + " myapp.cur_pos: " + myapp.cur_pos);
			util.Debug_print("myapp.par3_mode: " + myapp.par3_mode);
			util.Debug_print(" ");			
			
			// In par 3 mode each turn starts without the carry and flight of the previous shot.
			if(myapp.par3_mode){
				ball_flight = 0;
				ball_carry = 0;				
			}	
			
			myapp.cur_pos = myapp.player.get(cur_player).cur_pos;
			myapp.distance = myapp.player.get(cur_player).to_hole;
			// This is the height of the hole relative to the current ball position.
			myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;						
			
			// Outside the "course" folder the hit area is recomputed from the terrain at the ball
			// and stored on both the app and the player.
			if(!myapp.course_folder.equals("course")){			
				Ball_Pos ball_pos = new Ball_Pos(Golf_TeeOff.this);
				ball_pos.set_Collision_Area("get_To_Edge_Distance", myapp.cur_pos, myapp.cam_angle, 1.0f, 1.0f);
				myapp.hit_area = myapp.player.get(cur_player).hit_area = ball_pos.get_Height_Area(myapp.cur_pos, myapp.cur_pos.y, "set_CurrentPlayer").area;
				util.Debug_print("myapp.hit_area: " + myapp.hit_area);
			}

			mRenderer.set_CurrentPlayer(cur_player);
			ReDraw_Unit();
			
			if(myapp.dae_loading_done){
				// AI players off the green shoot on their own after a short delay
				if(myapp.player.get(cur_player).type == 1 && myapp.player.get(cur_player).to_hole != 0 && !myapp.player.get(cur_player).hit_area.equals("Green")){
					set_AIPlayer_Position();				
				}				
				else{
					// The blinking ready view stays up until the ball is ready.
					if(!myapp.Ball_Ready){
						ballready_view.startAnimation(blink_anim);
						ballready_view.setVisibility(View.VISIBLE);		
					}
					
					getReady2("set_CurrentPlayer");
				}				
			}
			
			if(debugPrint != null){
				if(debugPrint.ViewALL_Auto()){
					new CountDownTimer(2000, 2000) {
						@Override
						public void onTick(long millisUntilFinished) {
						}
						@Override
						public void onFinish() {
							debugPrint.View_All_Auto();
						}
					}.start();
				}
			}
			
			// When repeat testing, recorded sensor data is replayed a second after each turn
			// starts, and the repeat count is kept.
			if(myapp.repeat_test && myapp.sm_t800){				
				new CountDownTimer(1000, 1000) {
					@Override
					public void onTick(long millisUntilFinished) {
					}
					@Override
					public void onFinish() {
						debugPrint.read_Sensor_Data(myapp.repeat_file);
						myapp.repeat_num ++;
						
						util.Debug_print("repeat num: " + myapp.repeat_num);
						util.debug_print_Toast(getApplicationContext(), "repeat num: " + myapp.repeat_num, Toast.LENGTH_LONG);						
					}
				}.start();					
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	private void set_AIPlayer_Position(){
		try {			
			// This waits 2 s before Play_AI_Pro, which waits 2 s more, so the AI shoots about 4 s
			// after its turn starts.
			idle_timer = new CountDownTimer(2000, 2000) {
				@Override
				public void onTick(long millisUntilFinished) {
				}
				@Override
				public void onFinish() {
					if(!back_pressed){
						Play_AI_Pro();						
					}					
				}
			}.start();			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void Play_AI_Pro(){
		try {			
			// onTick fires at the start and again about a second in, keeping the next-player label
			// hidden while waiting.
			idle_timer = new CountDownTimer(2000, 1000) {
				@Override
				public void onTick(long millisUntilFinished) {
					next_player_tv.setVisibility(View.GONE);
				}
				@Override
				public void onFinish() {
					if(!back_pressed){
						
						runOnUiThread(new Runnable(){
							public void run(){
								if(next_player_tv != null){
									if(next_player_tv.getVisibility() == View.VISIBLE){
										next_player_tv.setVisibility(View.GONE);											
									}
									
								}
									
								
								mRenderer.set_AI_Shot(true, "Golf_TeeOff> Play_AI_Pro");
								mRenderer.HittheBall();	
								
								// Fun games skip the hit information.
								if(myapp.golf_mode != myapp.FUN_GAME_MODE){
									runOnUiThread(new Runnable(){
										public void run(){	
											set_HitInformation();								
										}
									});
								}									
							}
						});
					}							
				}
			}.start();			
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}	
			
	private void goto_NextHole(){
		try {
			if(myapp.change_position){
				Save_User_Position();
			}	
			
			if(!back_pressed){
				myapp.finish_destroyed = false;
				myapp.destroy_start_time = System.currentTimeMillis();
				
				startActivity(new Intent(getApplicationContext(), Loop_Trainning.class));	
				finish();
			}			
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}	
	
	private void check_NextPlayer(){
		try {	
			if(back_pressed){
				util.Debug_print("check_NextPlayer: back_pressed: " + back_pressed);				
				return;
			}
			
			if(myapp.golf_mode == myapp.P3_GAME_MODE){
				landing_iv.setImageResource(android.R.color.transparent);				
				landing_iv.setVisibility(View.GONE);
				
				float large_value = 0f;
				int playerID = -1;
				
				// This finds the first player farthest from the hole. Only distances above 0
				// count, so playerID stays -1 once nobody has distance left.
				for(int i = 0; i < myapp.player.size(); i++){
					if(myapp.player.get(i).to_hole > large_value){
						large_value = myapp.player.get(i).to_hole;
						playerID = i;
					}			
				}
				
				if(playerID != -1){					
					// An empty or OB landing keeps the previous hit area, so the next shot is
					// played from the earlier area.
					if(myapp.player.get(cur_player).land_area.length() > 0 && !myapp.player.get(cur_player).land_area.equals("OB")){
						myapp.player.get(cur_player).hit_area = myapp.player.get(cur_player).land_area;
					}					
					
					// Because the search above keeps the first maximum, the first player at or
					// beyond that distance is always playerID itself.
					for(int i = 0; i < myapp.player.size(); i++){
						if(myapp.player.get(i).to_hole >= myapp.player.get(playerID).to_hole){
							cur_player = i;
							break;
						}			
					}						
					
					Sort_PlayList();					
					myapp.field_rect.set_fieldRect(myapp.player.get(cur_player).hit_area, myapp.hit_pt, "check_NextPlayer");
					topView_setLayoutParams();							
					topView.initImgPos(false);
					
					set_CurrentPlayer("check_NextPlayer");
					
					return;
				}
				else{
					// When nobody is left to shoot, a full course goes to the scoreboard and a
					// single hole goes back.
					if(myapp.full_course){
						myapp.finish_hole = true;
						myapp.finish_destroyed = false;
						myapp.destroy_start_time = System.currentTimeMillis();
							
						startActivity(new Intent(getApplicationContext(), Show_ScoreBoard.class));
						finish();
						overridePendingTransition(R.anim.start_enter2, R.anim.start_exit);
					}
					else{
						onBackPressed();
					}	
				}								
			}
			
			else if(myapp.golf_mode == myapp.FUN_GAME_MODE){								
				
				if(myapp.selected_game == 0){
					util.Debug_print("Read Team: " + red_team + " " + myapp.player.get(red_team).score);
					util.Debug_print("Blue Team: " + blue_team + " " + myapp.player.get(blue_team).score);
					
					// Players shoot in list order, so once the last one reaches hit_limite every
					// player has taken all their shots.
					if(myapp.player.get(myapp.player.size() - 1).shot >= hit_limite){
						mRenderer.selected_Bingo = -1;
						mRenderer.nearPin_circle20.set_Color(-1, -1);						 
						
						game_winner = check_Win_Game();
						util.Debug_print("check_Win_Game: " + game_winner);
						
						// game_winner is read when the timer fires, one second later, not when the
						// timer starts.
						idle_timer = new CountDownTimer(1000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
							}
							@Override
							public void onFinish() {
								Game_Over(game_winner);
							}
						}.start();						
					}
					else{
						cur_player ++;
						// Turns pass round-robin through the player list.
						cur_player = cur_player % myapp.player.size();
						
						set_CurrentPlayer("check_NextPlayer");
					}					
				}
				
				else if(myapp.selected_game == 1){
					game_winner = check_Win_Game();
					util.Debug_print("winner: " + game_winner + " " + myapp.player.get(1).shot);
					
					// A hit_limite of -1 means there is no shot limit, so the game only ends once
					// check_Win_Game returns a winner.
					if(hit_limite != -1 && game_winner == -1){						
						// Index 1 shoots after index 0 in each round, so its count reaching the
						// limit means both players have used all their shots.
						if(myapp.player.get(1).shot >= hit_limite){		
							if(game_winner == -1){
								if(red_assign.size() > blue_assign.size()){						
									game_winner = red_team;
								}
								else if(red_assign.size() < blue_assign.size()){
									game_winner = blue_team;
								}
								else{
									// Equal cell counts end in a draw, reported as 2, when
									// same_game is 0 or equals the number of lines (8). Otherwise
									// random slot points decide the game.
									if(same_game == 0 || same_game == win_number.length){
										game_winner = 2;	
									}
									else{
										get_Winner_Point(0);
									}	
								}
							}								
							
							idle_timer = new CountDownTimer(1000, 1000) {
								@Override
								public void onTick(long millisUntilFinished) {
								}
								@Override
								public void onFinish() {
									Game_Over(game_winner);
								}
							}.start();	
						}
						else{
							cur_player ++;
							cur_player = cur_player % myapp.player.size();
							
							set_CurrentPlayer("check_NextPlayer");
						}						
					}					
					else if(game_winner == -1){
						cur_player ++;
						cur_player = cur_player % myapp.player.size();
						
						set_CurrentPlayer("check_NextPlayer");
					}
					else{
						idle_timer = new CountDownTimer(1000, 1000) {
							@Override
							public void onTick(long millisUntilFinished) {
							}
							@Override
							public void onFinish() {
								Game_Over(game_winner);
							}
						}.start();						
					}					
				}
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private void get_Winner_Point(int slot_count){
		try {
			// Each call draws fresh slot values. A tie is therefore settled by drawing again until
			// the red and blue sums differ, and slot_count only counts those redraws for the log.
			int[] winner_score = randomCount(dist_tv.length);
								
			for(int i = 0; i < dist_tv.length; i++){
				dist_tv[i].setText("" + winner_score[i]);
				
				if(dist_tv[i].getVisibility() == View.GONE){
					dist_tv[i].setVisibility(View.VISIBLE);
				}				
			}
			
			int red_point = 0, blue_point = 0;
			// Entries of red_assign and blue_assign index winner_score, so they must stay below
			// dist_tv.length.
			for(int i = 0; i < red_assign.size(); i++){
				red_point = red_point + winner_score[red_assign.get(i)];
			}
			for(int i = 0; i < blue_assign.size(); i++){
				blue_point = blue_point + winner_score[blue_assign.get(i)];
			}
			
			util.Debug_print("slot_count: " + slot_count);
			util.Debug_print("red_point: " + red_point + " blue_point: " + blue_point);
			
			if(red_point > blue_point){
				game_winner = red_team;
			}
			else if(red_point < blue_point){
				game_winner = blue_team;
			}
			else{
				get_Winner_Point(slot_count + 1);
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
	
	// Picks count distinct values from 1..9 in random order
	private int[] randomCount(int count){
		int[] rndcnt = new int[count];
		int[] value = {1, 2, 3, 4, 5, 6, 7, 8, 9};
		
		// Only the first count entries of value are drawn from, so the result is a shuffle of
		// 1..count. For count 3 it is some order of 1, 2 and 3. A count above 9 runs past the end
		// of value.
		int len = count, indx;
		
		for(int i = 0; i < count; i++){
			indx = (int) (Math.random() * len);			
			rndcnt[i] = value[indx];
			// The picked slot is overwritten by the last entry not yet picked, so no value comes
			// out twice.
			len --;
			value[indx] = value[len];
		}
		
		return rndcnt;
	}
	
	private void Game_Over(final int winner){		
		try {	
			if(myapp.selected_game == 0){
				final GameOver_NearPin gameover_dialog = new GameOver_NearPin(Golf_TeeOff.this, winner);
				gameover_dialog.setCancelable(false);
				gameover_dialog.setOnGameOverListnerListner(new GameOver_NearPin.GameOverListner() {
					@Override
					public void Game_Over() {
						if (mGLView.mGameThread != null) {
							mGLView.mGameThread.resumeThread();
						}
						
						gameover_dialog.dismiss();						
						onBackPressed();
					}
					@Override
					public void Retry_Game() {
						if (mGLView.mGameThread != null) {
							mGLView.mGameThread.resumeThread();
						}
						
						gameover_dialog.dismiss();
						Game_Init(winner);
					}
				});

				Window window = gameover_dialog.getWindow();
				// The dialog covers half the screen width and half the screen height.
				window.setLayout((int)(myapp.width * 0.5f), (int)(myapp.height * 0.5f));
				window.setGravity(Gravity.CENTER);			

				gameover_dialog.show();
				
				// The game thread is paused only after the dialog is up, and either dialog button
				// resumes it before dismissing.
				if(mGLView.mGameThread != null){
					mGLView.mGameThread.pauseThread();
				}	
			}		
			else if(myapp.selected_game == 1){
				// With no winner yet, no dialog is shown.
				if(winner == -1){
					return;
				}
				
				final GameOver_TicTacToe gameover_dialog = new GameOver_TicTacToe(Golf_TeeOff.this, winner);
				gameover_dialog.setCancelable(false);
				gameover_dialog.setOnGameOverListnerListner(new GameOver_TicTacToe.GameOverListner() {
					@Override
					public void Game_Over() {
						if (mGLView.mGameThread != null) {
							mGLView.mGameThread.resumeThread();
						}	
						
						gameover_dialog.dismiss();
						onBackPressed();						
					}
					@Override
					public void Retry_Game() {
						if (mGLView.mGameThread != null) {
							mGLView.mGameThread.resumeThread();
						}
						
						gameover_dialog.dismiss();
						Game_Init(winner);
					}
				});

				Window window = gameover_dialog.getWindow();
				window.setLayout((int)(myapp.width * 0.5f), (int)(myapp.height * 0.5f));
				window.setGravity(Gravity.CENTER);

				gameover_dialog.show();
				
				if(mGLView.mGameThread != null){
					mGLView.mGameThread.pauseThread();
				}	
			}			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	private void Game_Init(int winner){
		try {
			if(myapp.selected_game == 0){
				game_num_count ++;
				// game_num_count is zero-based, so after the first retry it is 1 and the label
				// shows the ordinal of 2.
				String msg = util.ordinal(game_num_count + 1) + " " + getString(R.string.game_str);
				game_num_tv.setText(msg);	
				
				for(int i = 0; i < myapp.player.size(); i++){
					myapp.player.get(i).shot = 0;
					myapp.player.get(i).to_hole = myapp.distance;
					myapp.player.get(i).hit_pos = myapp.hit_pos;
					myapp.player.get(i).cur_pos = myapp.hit_pos;
					myapp.player.get(i).land_area = "";		
					myapp.player.get(i).score = 0;
				}
				
				if(winner == 0 || winner == 1){
					myapp.player.get(winner).ttl_score ++;
				}
				// After a player-0 win or a draw the first player moves to the end of the list, so
				// the other one starts the next game. The team indexes then follow the new first
				// player's ID, where 1 is red and 2 is blue.
				if(winner == 0 || winner == 2){
					Golf_Player temp = myapp.player.get(0);
					myapp.player.remove(0);
					myapp.player.add(temp);
					game_player_adapter.setList(myapp.player);
					
					int ID = myapp.player.get(0).ID;
					if(ID == 1){
						red_team = 0;
						blue_team = 1;
					}
					if(ID == 2){
						blue_team = 0;
						red_team = 1;
					}		
				}			
				
				red_team_resut = new ArrayList<Integer>();
				blue_team_resut = new ArrayList<Integer>();
				
				// Each team gets one zero entry per team result view.
				for(int i = 0; i < team_0_tv.length; i++){
					red_team_resut.add(0);
					blue_team_resut.add(0);
				}	
				
				set_Game_Score();								
				
				cur_player = 0;	
				game_player_adapter.set_CurrentPlayer(cur_player);
			}
			
			else if(myapp.selected_game == 1){
				game_num_count ++;
				String msg = util.ordinal(game_num_count + 1) + " " + getString(R.string.game_str);
				game_num_tv.setText(msg);	
				
				for(int i = 0; i < myapp.player.size(); i++){
					myapp.player.get(i).shot = 0;
					myapp.player.get(i).to_hole = myapp.distance;
					myapp.player.get(i).hit_pos = myapp.hit_pos;
					myapp.player.get(i).cur_pos = myapp.hit_pos;
					myapp.player.get(i).land_area = "";		
					myapp.player.get(i).score = 0;
				}

				// Only a win by player 0 rotates the shooting order here.
				if(winner == 0){
					myapp.player.get(0).ttl_score ++;	
										
					Golf_Player temp = myapp.player.get(0);
					myapp.player.remove(0);
					myapp.player.add(temp);
					game_player_adapter.setList(myapp.player);

					int ID = myapp.player.get(0).ID;
					if(ID == 1){
						red_team = 0;
						blue_team = 1;
					}
					if(ID == 2){
						blue_team = 0;
						red_team = 1;
					}					
				}
				else{
					myapp.player.get(1).ttl_score ++;
				}				
				
				for(int i = 0; i < bingo_iv.length; i++){
					bingo_iv[i].setImageResource(android.R.color.transparent);
					dist_tv[i].setVisibility(View.GONE);
				}
				
				// Both lists are replaced with new objects, so the bingo board is given the new
				// ones again.
				red_assign.clear();
				red_assign = new ArrayList<Integer>();
				mRenderer.bingo_board20.set_redTeam(red_assign);
				blue_assign.clear();
				blue_assign = new ArrayList<Integer>();
				mRenderer.bingo_board20.set_blueTeam(blue_assign);
				
				Init_Bingo_Result();	
				
				cur_player = 0;
				game_player_adapter.set_CurrentPlayer(cur_player);
			}
			
			set_CurrentPlayer("Game_Init");			
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}	
}
