package com.pelbedor.golf.chipperwa4single;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.chipperwa4single.etc.SaveDataAsyncTask;
import com.pelbedor.golf.chipperwa4single.fun_game.GamePlayerAdapter;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.chipperwa4single.par3.PlayerAdapter;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.HitData;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.sensor.SensorAnalysisTask;
import com.pelbedor.golf.library.sensor.Sensor_Analysis;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

public class Golf_TeeOff extends BaseActivity {

	private Myapp myapp;
	private Util util;
	private TextToSpeech textToSpeech;
	private MediaPlayer mediaplayer;
	private DebugPrint debugPrint;
	
	private Top_View topView;
	private Contour_View contourView1;
	private ClearGLSurfaceView mGLView;
	private GLES20SurfaceView mRenderer;

	private ImageView landing_iv;
	private RelativeLayout ready_rl;
	private View ballready_view;
	private PlayerAdapter player_adapter;
	private GamePlayerAdapter game_player_adapter;
	
	private Sensor_Analysis sensor_analysis;
	private final DecimalFormat fmt_1 = new DecimalFormat("0.0");
	private int cur_player = 0;
	private User_Hit_Data hitdata = new User_Hit_Data();

	// 게임 결과 표시용
	private ImageView[] bingo_iv;
	private TextView[] title_team_tv, team_0_tv, team_1_tv;
	
	// 빙고용 변수.
	private int selected_Bingo = -1;
	/**
	 * Parallel to win_number: entry i must already hold one element per position of win_number[i]
	 * before a mark is placed. Otherwise get/set throws, the exception is caught, and Play_Next is
	 * skipped.
	 */
	private ArrayList<ArrayList<Integer>> result_bingo = new ArrayList<ArrayList<Integer>>();
	private ArrayList<Integer> bingo = new ArrayList<Integer>(); // 선택된 숫자.
	private ArrayList<Integer> red_assign = new ArrayList<Integer>(); // red팀 - 선택된 숫자.
	private ArrayList<Integer> blue_assign = new ArrayList<Integer>(); // blue팀 - 선택된 숫자.
	/**
	 * The eight winning lines of a 3x3 board numbered 0 to 8 row by row: three rows, three
	 * columns, two diagonals.
	 */
	private final int[][] win_number = { { 0, 1, 2 }, { 3, 4, 5 },
			{ 6, 7, 8 }, { 0, 3, 6 }, { 1, 4, 7 }, { 2, 5, 8 }, { 0, 4, 8 },
			{ 2, 4, 6 } };
	private final Comparator<Integer> compare = new Comparator<Integer>() {
		public int compare(Integer arg0, Integer arg1) {
			return arg0.compareTo(arg1);
		}
	};
	// 득점 현황.
	private ArrayList<Integer> red_team_resut, blue_team_resut;
	
	/**
	 * -1 means "none". For Chinese only the text is spoken; every other locale plays the clip and
	 * shows the image.
	 */
	private void show_LandingInfo(int img, int str_id, int audio) {
		try {
			if (myapp.locale.getLanguage().equals("zh")) {
				if (str_id != -1) {
					play_TTS(str_id);
				}
			} else {
				if (audio != -1) {
					play_Mp3(audio);
				}
				if (img != -1) {
					landing_iv.setImageResource(img);
					landing_iv.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void get_LandingandSoudID(String area) {
		try {
			int img_ID = -1, str_audio_id = -1, str_id = -1;
			// Goal and Concede test the area argument; the other branches test hitdata.land_area.
			// A shot count outside 1 to 5, or Concede with 1, leaves every ID at -1 and nothing is
			// shown.
			if (area.equals("Goal")) {
				if (myapp.player.get(cur_player).shot == 1) { 
					img_ID = R.drawable.text_birdie;
					str_id = R.string.Birdie;
					str_audio_id = R.raw.birdie;
				} else if (myapp.player.get(cur_player).shot == 2) {
					img_ID = R.drawable.text_par;
					str_id = R.string.Par;
					str_audio_id = R.raw.par;
				} else if (myapp.player.get(cur_player).shot == 3) {
					img_ID = R.drawable.text_bogey;
					str_id = R.string.Bogey;
					str_audio_id = R.raw.bogey;
				} else if (myapp.player.get(cur_player).shot == 4) {
					img_ID = R.drawable.text_doublebogey;
					str_id = R.string.Double_bogey;
					str_audio_id = R.raw.double_bogey;
				} else if (myapp.player.get(cur_player).shot == 5) {
					img_ID = R.drawable.text_double_par;
					str_id = R.string.Double_Par;
					str_audio_id = R.raw.double_par;
				}
			} else if (area.equals("Concede")) {
				if (myapp.player.get(cur_player).shot == 2) {
					img_ID = R.drawable.text_popup_concede_par;
					str_id = R.string.Concede_Par;
					str_audio_id = R.raw.concede_par;
				} else if (myapp.player.get(cur_player).shot == 3) {
					img_ID = R.drawable.text_popup_concede_bogey;
					str_id = R.string.Concede_Bogey;
					str_audio_id = R.raw.concede_bogey;
				} else if (myapp.player.get(cur_player).shot == 4) {
					img_ID = R.drawable.text_popup_concede_double_bogey;
					str_id = R.string.Concede_Doubel_Bogey;
					str_audio_id = R.raw.concede_double_bogey;
				} else if (myapp.player.get(cur_player).shot == 5) {
					img_ID = R.drawable.text_popup_concede_double_par;
					str_id = R.string.Concede_Doube_Par;
					str_audio_id = R.raw.concede_double_par;
				}
			} else if (hitdata.land_area.equals("Bunker")) {
				img_ID = R.drawable.text_popup_bunker;
				str_id = R.string.Bunker;
				str_audio_id = R.raw.on_bunker;
			} else if (hitdata.land_area.equals("OB")) {
				img_ID = R.drawable.text_popup_out_of_bound;
				str_id = R.string.OB;
				str_audio_id = R.raw.on_ob;
			} else if (hitdata.land_area.equals("Fair")) {
				img_ID = R.drawable.text_popup_fair;
				str_id = R.string.Fair;
				str_audio_id = R.raw.on_fairway;
			} else if (hitdata.land_area.equals("Green")) {
				img_ID = R.drawable.text_popup_green;
				str_id = R.string.Green;
				str_audio_id = R.raw.on_green;
			} else if (hitdata.land_area.equals("Rough")) {
				img_ID = R.drawable.text_popup_rough;
				str_id = R.string.Rough;
				str_audio_id = R.raw.on_rough;
			} else if (hitdata.land_area.equals("Water")) {
				img_ID = R.drawable.text_popup_fall_in_water_hazard;
				str_id = R.string.Water;
				str_audio_id = R.raw.on_water_hazard;
			} else if (hitdata.land_area.equals("Hazard")) {
				// Hazard has no audio clip, so non-Chinese locales only show the image.
				img_ID = R.drawable.text_popup_hazard;
				str_id = R.string.Hazard;
			}
			show_LandingInfo(img_ID, str_id, str_audio_id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void Goto_Next() {
		try {
			if (myapp.hit_replay) {
				Goto_Next_Shot();
			} else {
				// Test shots are recorded only when sm_t800 is set. A replayed hit is never
				// recorded.
				if (!myapp.test_shot || myapp.sm_t800) {
					topView.drawFinishBall(hitdata.ball_2d);
					contourView1.drawFinishBall();

					hitdata.shot = myapp.player.get(cur_player).shot;
					myapp.user_hits.add(hitdata);

					runOnUiThread(new Runnable() {
						public void run() {
							update_ApproachMapView();
						}
					});

					myapp.player.get(cur_player).shot = 0;
					if (!myapp.test_shot) {
						if (debugPrint != null) {
							// Real 거리 정밀 측정을 위해 잠깐 멈춤.
							if (myapp.real_dist_record) {
								if(mGLView.mGameThread != null) {
									// Pauses the game while the real distance is entered. This
									// path does not call Goto_Next_Shot.
									mGLView.mGameThread.pauseThread();
								}
								debugPrint.Real_Distance_Input(hitdata);
							} else {
								// 실 거리는 0m로 입력.
								debugPrint.Save_Real_Distance_Data(hitdata, 0.0f);
								Goto_Next_Shot();
							}
						} else {
							if(myapp.sensor_print) {
								util.Save_Real_Distance_Data(hitdata, sensor_analysis);
							}
							Goto_Next_Shot();
						}
					} else {
						Goto_Next_Shot();
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void Goto_Next_Shot() {
		try {
			if (myapp.golf_mode == myapp.TRAINING_MODE) {
				// Interval equals duration, so only onFinish matters: the landing image stays up
				// for 2 seconds.
				new CountDownTimer(2000L, 2000L) {
					public void onTick(long millisUntilFinished) {
					}

					public void onFinish() {
						landing_iv.setImageResource(android.R.color.transparent);
						landing_iv.setVisibility(View.GONE);

						if (hitdata.land_area.equals("Goal")
								|| hitdata.land_area.equals("Concede")) {
							long delay_time;
							// Concede waits 1 more second and Goal waits 2 before the practice
							// ends.
							if (hitdata.land_area.equals("Concede")) {
								delay_time = 1000L;
							} else {
								delay_time = 2000L;
							}
							new CountDownTimer(delay_time, delay_time) {
								public void onTick(long millisUntilFinished) {
								}

								public void onFinish() {
									Finish_Practice();
								}
							}.start();
						} else {
							// Out of bounds skips the spoken hit summary and ends the practice
							// directly.
							if (myapp.use_narrator && myapp.tts_available && !hitdata.land_area.equals("OB")) {
								play_TTS_HitInformation();
							} else {
								Finish_Practice();
							}
						}
					}
				}.start();
			} else if (myapp.golf_mode == myapp.FUN_GAME_MODE) {
				// -1 means no target was chosen, so the turn passes without scoring.
				if (selected_Bingo != -1) {
					Check_Game_Result(selected_Bingo, hitdata);
				} else {
					Play_Next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Sorts descending by to_hole, so the player farthest from the hole comes first. Ties return 0
	 * and Collections.sort is stable, so tied players keep their myapp.player order.
	 */
	private final static Comparator<Golf_Player> playComparator = new Comparator<Golf_Player>() {
		public int compare(Golf_Player obj1, Golf_Player obj2) {
			if (obj1.to_hole > obj2.to_hole) {
				return -1;
			} else if (obj1.to_hole < obj2.to_hole) {
				return 1;
			} else {
				return 0;
			}
		}
	};

	private void Sort_PlayList() {
		try {
			// Sorting a copy leaves the order of myapp.player itself unchanged.
			ArrayList<Golf_Player> list = new ArrayList<Golf_Player>();
			for (int i = 0; i < myapp.player.size(); i++) {
				list.add(myapp.player.get(i));
			}
			Collections.sort(list, playComparator);
			player_adapter.setList(list);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void play_Mp3(int num) {
		try {
			// MediaPlayer.create returns null on failure; the resulting exception is caught and
			// nothing plays.
			mediaplayer = MediaPlayer.create(Golf_TeeOff.this, num);
			mediaplayer.setLooping(false);
			mediaplayer.setVolume(1.0f, 1.0f);
			mediaplayer.start();
			mediaplayer
					.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
						public void onCompletion(MediaPlayer arg0) {
							// The player is released and the field cleared on completion, so the
							// next call starts from a fresh instance.
							if (mediaplayer != null) {
								mediaplayer.stop();
								mediaplayer.release();
								mediaplayer = null;
							}
						}
					});
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("deprecation")
	private void play_TTS(int str_id) {
		try {
			if (textToSpeech != null) {
				String speak = null;
				if (myapp.locale.getLanguage().equals("zh")) {
					// The Chinese locale prefixes a fixed word to the spoken text.
					speak = "골프" + getString(str_id);
				} else {
					speak = getString(str_id);
				}
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// QUEUE_ADD queues behind any speech in progress instead of cutting it off.
					// Lollipop and later take the four-argument form; older versions take the
					// parameter map.
					textToSpeech.speak(speak, TextToSpeech.QUEUE_ADD, null,
							null);
				} else {
					HashMap<String, String> myHashAlarm = new HashMap<String, String>();
					myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
							null);
					textToSpeech.speak(speak, TextToSpeech.QUEUE_ADD,
							myHashAlarm);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//----------------------------------------------------------
	//	FUN GAMES
	//----------------------------------------------------------
	private void Check_Game_Result(int which, User_Hit_Data hitData) {
		try {
			// Scoring: which 0 holed gives 7, or 5 if hit from the green (counter 0). Which 0 not
			// holed gives 3 (counter 1), which 1 gives 2 (counter 2), which 2 gives 1 (counter 3).
			// Any other value only sets the circle colour.
			if (myapp.selected_game == 0) {
				// ID 1 is the red team; every other ID counts as blue.
				if(myapp.player.get(cur_player).ID == 1) {
					mRenderer.nearPin_circle20.set_Color(which, 0);
				} else {
					mRenderer.nearPin_circle20.set_Color(which, 1);
				}
				// 득점.
				if (which == 0) {
					if (hitData.land_area.equals("Goal")) {
						mRenderer.selected_Bingo = 0;
						if(myapp.player.get(cur_player).hit_area.equals("Green")) {
							myapp.player.get(cur_player).score += 5;
						} else {
							myapp.player.get(cur_player).score += 7;
						}
						if(myapp.player.get(cur_player).ID == 1) { // 레드팀
							int score = red_team_resut.get(0) + 1;
							red_team_resut.set(0, score);
						} else { // 블루팀.
							int score = blue_team_resut.get(0) + 1;
							blue_team_resut.set(0, score);
						}
					} else {
						mRenderer.selected_Bingo = 1;
						myapp.player.get(cur_player).score += 3;
						if(myapp.player.get(cur_player).ID == 1) { // 레드팀
							int score = red_team_resut.get(1) + 1;
							red_team_resut.set(1, score);
						} else { // 블루팀.
							int score = blue_team_resut.get(1) + 1;
							blue_team_resut.set(1, score);
						}
					}
				} else if (which == 1) {
					mRenderer.selected_Bingo = 2;
					myapp.player.get(cur_player).score += 2;
					if(myapp.player.get(cur_player).ID == 1) { // 레드팀
						int score = red_team_resut.get(2) + 1;
						red_team_resut.set(2, score);
					} else { // 블루팀.
						int score = blue_team_resut.get(2) + 1;
						blue_team_resut.set(2, score);
					}
				} else if (which == 2) {
					mRenderer.selected_Bingo = 3;
					myapp.player.get(cur_player).score += 1;
					if(myapp.player.get(cur_player).ID == 1) { // 레드팀
						int score = red_team_resut.get(3) + 1;
						red_team_resut.set(3, score);
					} else { // 블루팀.
						int score = blue_team_resut.get(3) + 1;
						blue_team_resut.set(3, score);
					}
				}

				mRenderer.show_game_point = true;
				game_player_adapter.setList(myapp.player);
				
				set_Game_Score();
				
				Play_Next();
			} else if (myapp.selected_game == 1) {
				// Bingo
				boolean assigned = check_assigned_position(which);

				if(!assigned) {
					bingo.add(which); // 중복 없이 한번 밖에 없어야 하는 숫자.
					if(myapp.player.get(cur_player).ID == 1) {
						bingo_iv[which].setImageResource(R.drawable.x_mark);
						red_assign.add(which); // 이번 턴에 체크한 위치.
						// Kept in ascending order before being handed to the renderer.
						Collections.sort(red_assign, compare);
						mRenderer.bingo_board20.set_redTeam(red_assign);

						// 빙고 체크.
						for (int i = 0; i < win_number.length; i++) {
							for (int j = 0; j < win_number[i].length; j++) {
								if (which == win_number[i][j]) {
									// Every line containing the square gets the mark. Square 4
									// touches four lines: {3,4,5}, {1,4,7}, {0,4,8} and {2,4,6}.
									result_bingo.get(i).set(j, 1); // X : 1
								}
							}
						}
					} else {
						bingo_iv[which].setImageResource(R.drawable.o_mark);
						blue_assign.add(which); // 이번 턴에 체크한 위치.
						Collections.sort(blue_assign, compare);
						mRenderer.bingo_board20.set_blueTeam(blue_assign);

						// 빙고 체크.
						for (int i = 0; i < win_number.length; i++) {
							for (int j = 0; j < win_number[i].length; j++) {
								if (which == win_number[i][j]) {
									result_bingo.get(i).set(j, 2); // O : 2
								}
							}
						}
					}
					Play_Next();
				} else {
					util.Debug_print("Already assigned position: " + which);
					Play_Next();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Returns true if either team already holds the square. It also returns false if the check
	 * throws.
	 */
	private boolean check_assigned_position(int which) {
		boolean ret = false;
		try {
			for(int i = 0; i < red_assign.size(); i++) {
				if(which == red_assign.get(i)) {
					ret = true;
					break;
				} else {
					ret = false;
				}
			}

			for(int i = 0; i < blue_assign.size(); i++) {
				if(which == blue_assign.get(i)) {
					ret = true;
					break;
				} 
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}

	private void set_Game_Score() {
		try {
			// Both result lists and team_1_tv need at least team_0_tv.length entries. A shortfall
			// throws midway and leaves the later labels unchanged.
			for (int i = 0; i < team_0_tv.length; i++) {
				team_0_tv[i].setText("" + String.valueOf(red_team_resut.get(i)));
				team_1_tv[i].setText("" + String.valueOf(blue_team_resut.get(i)));
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}

	private void set_Player_Info() {
		try {
			// 첫 칸은 건너뛰고 플레이어 순서대로 표시.
			for(int i = 1; i < title_team_tv.length; i++) {
				// Label i shows player i-1. There must be at least title_team_tv.length - 1
				// players, or the loop stops early.
				title_team_tv[i].setTextColor(myapp.player.get(i-1).textcolor);
				title_team_tv[i].setText(myapp.player.get(i-1).name);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void SensorData_Analysis(String sensorData) {
		try {
			// Sensor 디버그 목록 숨김.
			if(myapp.sensor_debug && debugPrint != null) {
				if(debugPrint.sensor_lv.getVisibility() == View.VISIBLE) {
					debugPrint.sensor_lv.setVisibility(View.GONE);
				}
			}
			String hit_area = myapp.player.get(cur_player).hit_area;
			// Threading을 합시다.
			SensorAnalysisTask task = new SensorAnalysisTask(getApplicationContext(), sensor_analysis, sensorData, hit_area);
			// get() blocks this thread until the analysis task returns its result, which is cast
			// to HitData and stored in myapp.hitdata.
			myapp.hitdata = (HitData) task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
			task.setOnSensorAnalysisTaskListner(new SensorAnalysisTask.SensorAnalysisTaskListner() {
				public void End_Task() {
					// A usable result needs both hit data and finished model loading. Otherwise
					// the ready state is reset, the game thread resumes and the turn passes on
					// after one second.
					if(myapp.hitdata != null && myapp.dae_loading_done) {
						// 최종 데이터 출력...
						if (myapp.sm_t800) {
							System.out.println(" ");
							System.out.println("Golf_TeeOff>  myapp.hitdata: " + "==================================\n" +
									"ball_speed: " + fmt_1.format(myapp.hitdata.ball_speed) + "m/s" + "\n" +
									"ball_launch: " + fmt_1.format(myapp.hitdata.ball_launch) + "\u00b0" + "\n" +
									"ball_direction: " + fmt_1.format(myapp.hitdata.ball_direction) + "\u00b0" + "\n" +
									"club_speed: " + fmt_1.format(myapp.hitdata.club_speed) + "m/s" + "\n" +
									"club_direction: " + fmt_1.format(myapp.hitdata.club_direction) + "\u00b0");
							System.out.println(" ");

							Update_Trajectory_Info();
						}
						getMessage2();
					} else {
						runOnUiThread(new Runnable() {
							public void run() {
								if(ready_rl.getVisibility() == View.VISIBLE)
								{
									ready_rl.setVisibility(View.GONE);
								}
								if(ballready_view.getVisibility() == View.VISIBLE) 
								{
									ballready_view.clearAnimation();
									ballready_view.setVisibility(View.GONE);
								}
							}
						});

						// Ready를 초기화해 줌.
						myapp.ChipperWa_Ready = false;

						// Clearing the flag first makes getReadyOFF2 run only once per ready
						// state.
						if(myapp.Ball_Ready) {
							myapp.Ball_Ready = false;
							getReadyOFF2(true);
						}

						// 테스트 샷이 아니면 센서 데이터 저장.
						if(myapp.sm_t800 && !myapp.test_shot) {
							// Saves into the last entry of save_db_folder; an empty array throws
							// and the save is skipped.
							new SaveDataAsyncTask(getApplicationContext(), sensor_analysis, myapp.save_db_folder[myapp.save_db_folder.length-1]).executeOnExecutor(
									AsyncTask.THREAD_POOL_EXECUTOR);
						}
						if(myapp.sensor_debug && debugPrint != null) {
							runOnUiThread(new Runnable() {
								public void run() {
									debugPrint.setData(sensor_analysis);
									debugPrint.sensor_lv.setVisibility(View.VISIBLE);
								}
							});
						}

						if(mGLView.mGameThread != null) {
							mGLView.mGameThread.resumeThread();
						}

						new CountDownTimer(1000L, 1000L) {
							public void onTick(long millisUntilFinished) {
							}

							public void onFinish() {
								set_CurrentPlayer("SensorData_Analysis");
							}
						}.start();
					}
				}
			});
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
