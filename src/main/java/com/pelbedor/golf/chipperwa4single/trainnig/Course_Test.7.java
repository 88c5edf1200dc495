package com.pelbedor.golf.chipperwa4single.trainnig;

import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.pelbedor.golf.library.common.HitData;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.sensor.SensorAnalysisTask;
import com.pelbedor.golf.library.sensor.Sensor_Analysis;

import java.text.DecimalFormat;
import java.util.HashMap;

public class Course_Test extends BaseActivity {
    private boolean back_pressed;
    private MediaPlayer mediaplayer;
    private RelativeLayout ready_rl;
    private TextView ready_tv;
    private View ballready_view;

    private Contour_View contourView1;
    private Top_View topView;

    private RelativeLayout view_report_rl;

    private TextToSpeech textToSpeech;
    private final DecimalFormat fmt_1 = new DecimalFormat("0.0");
    private Util util;
    private TextView landing_tv;
    private ImageView landing_iv;
    private ClearGLSurfaceView mGLView;
    private Myapp myapp;
    private Sensor_Analysis sensor_analysis;
    // Shot Data
    private User_Hit_Data hitdata;
    // Game Debug Data
    private DebugPrint debugPrint;
    private GLES20SurfaceView mRenderer;

    // 한번의 샷 후 다음 샷을 위해 거리 실측값 확인 후 계산된 샷에 대한 데이터를 user_hits에 쌓음.
    private void Goto_Next() {
        try {
            // Replayed hits go straight to the next shot and are never added to user_hits. A test
            // shot without sm_t800 records nothing and does not advance either.
            if (!myapp.hit_replay) {
                if (!myapp.test_shot || myapp.sm_t800) {
                    topView.drawFinishBall(hitdata.ball_2d);

                    contourView1.drawFinishBall();

                    // The shot count is copied into hitdata before the hit is stored. The player's
                    // counter is reset to 0 afterwards, so this order matters.
                    hitdata.shot = myapp.player.get(0).shot;
                    myapp.user_hits.add(hitdata);

                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            update_ApproachMapView();
                        }
                    });
                    myapp.player.get(0).shot = 0;

                    if (!myapp.test_shot) {
                        if (debugPrint != null) {
                            if (myapp.real_dist_record) {
                                // The game thread is paused while the real distance is typed in.
                                // This branch does not call Goto_Next_Shot itself.
                                if (mGLView != null && mGLView.mGameThread != null)
                                    mGLView.mGameThread.pauseThread();

                                debugPrint.Real_Distance_Input(hitdata);
                            } else {
                                // Without real distance recording, the hit is saved with a
                                // distance of 0 and play advances at once.
                                debugPrint.Save_Real_Distance_Data(hitdata, 0.f);
                                Goto_Next_Shot();
                            }
                        } else {
                            if (myapp.sensor_print)
                                util.Save_Real_Distance_Data(hitdata, sensor_analysis);

                            Goto_Next_Shot();
                        }
                    } else
                        Goto_Next_Shot();

                }

            } else {
                Goto_Next_Shot();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Goto_Next_Shot() {
        try {
            // A single 2 s tick leaves the landing indicator on screen before it is cleared.
            new CountDownTimer(2000, 2000) {
                @Override
                public void onTick(long millisUntilFinished) {
                }

                @Override
                public void onFinish() {

                    // The zh locale shows the landing result as text. Other locales show it as an
                    // image.
                    if(myapp.locale.getLanguage().equals("zh")) {
                        landing_tv.setText("");
                        landing_tv.setVisibility(View.GONE);

                    } else {
                        landing_iv.setImageResource(android.R.color.transparent);
                        landing_iv.setVisibility(View.GONE);

                    }

                    // 홀 Clear Shot 체크(Goal or Concede) 후 Finish_Practice() 이동
                    if (hitdata.land_area.equals("Goal") || hitdata.land_area.equals("Concede")) {
                        // Goal waits 2 s and Concede waits 1 s before the practice finishes.
                        long pause = 2000;

                        if (hitdata.land_area.equals("Concede"))
                            pause = 1000;

                        new CountDownTimer(pause, pause) { // 컨시드의 경우 1초 대기
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                Finish_Practice();
                            }
                        }.start();

                    } else {
                        // Narration needs both use_narrator and tts_available and is never given
                        // for OB. This path does not call Finish_Practice.
                        if (myapp.use_narrator && myapp.tts_available && !hitdata.land_area.equals("OB"))
                            play_TTS_HitInformation(); // 친 후 남은 거리 안내
                        else
                            Finish_Practice();
                    }
                }
            }.start();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void play_Mp3(int string_resourse) {
        try {
            util.Debug_print("play_Mp3: " + getString(string_resourse));

            // Only one MediaPlayer exists at a time. A request made while a clip is still playing
            // is dropped.
            if (mediaplayer == null) {
                mediaplayer = MediaPlayer.create(this, string_resourse);

                mediaplayer.setLooping(false);
                mediaplayer.setVolume(1, 1);
                mediaplayer.start();
                mediaplayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                        // Releasing the player and clearing the field lets the next play_Mp3 call
                        // create a new one.
                        if (mediaplayer != null) {
                            mediaplayer.stop();
                            mediaplayer.release();
                            mediaplayer = null;
                        }
                    }
                });

                // 오류가 발생시 처리....
                mediaplayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                    @Override
                    public boolean onError(MediaPlayer mp, int what, int extra) {
                        System.out.println("onError: " + what + " " + extra);
                        return false;
                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //동적으로 생성된 TTS 인스턴스를 이용하는 방법
    private void play_TTS(int string_resourse) {
        try {
            if (textToSpeech != null) {
                String str = "";
                // The zh locale gets a fixed prefix before the resource text.
                if (myapp.locale.getLanguage().equals("zh")) {
                    str += "\uace8\ud504";

                }
                str += getString(string_resourse);

                // API 21 and above use the Bundle overload. Older versions pass the utterance id
                // through a HashMap. Both use the id "play_TTS", and QUEUE_ADD appends after any
                // speech already queued.
                if (Build.VERSION.SDK_INT >= 21) {
                    textToSpeech.speak(str, TextToSpeech.QUEUE_ADD, null, "play_TTS");
                } else {
                    HashMap<String, String> myHashAlarm = new HashMap<String, String>();
                    myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "play_TTS");
                    //noinspection deprecation
                    textToSpeech.speak(str, TextToSpeech.QUEUE_ADD, myHashAlarm);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void SensorData_Analysis(final String File_Name) {
        try {
            if (myapp.sensor_debug && debugPrint != null && debugPrint.sensor_lv.getVisibility() == View.VISIBLE)
                debugPrint.sensor_lv.setVisibility(View.GONE);

            String club_select = myapp.player.get(0).hit_area;

            // AsyncTask -> SensorAnalysisTask
            final SensorAnalysisTask task = new SensorAnalysisTask(this.getApplicationContext(), sensor_analysis, File_Name, club_select);

            // get() waits for the analysis task to finish and stores its result in myapp.hitdata.
            // End_Task below reads the result from there, not from the task.
            myapp.hitdata = (HitData) task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();

            task.setOnSensorAnalysisTaskListner(new SensorAnalysisTask.SensorAnalysisTaskListner() {
                @Override
                public void End_Task() {

                    // The hit is only processed when a result exists and dae_loading_done is set.
                    // Otherwise the ready UI is hidden, the ready flags are cleared and play
                    // resumes without a shot.
                    if (myapp.hitdata != null && myapp.dae_loading_done) {

                        if (myapp.sm_t800) {
                            System.out.println(" ");

                            System.out.println("Course_Test>  myapp.hitdata: ==================================\n" +
                                    "ball_speed: " + fmt_1.format(myapp.hitdata.ball_speed) + "m/s\n" +
                                    "ball_launch: " + fmt_1.format(myapp.hitdata.ball_launch) + "°\n" +
                                    "ball_direction: " + fmt_1.format(myapp.hitdata.ball_direction) + "°\n" +
                                    "club_speed: " + fmt_1.format(myapp.hitdata.club_speed) + "m/s\n" +
                                    "club_direction: " + fmt_1.format(myapp.hitdata.club_direction)
                                    + "°");

                            System.out.println(" ");

                            // 타구 분석 후 궤적 정보 업데이트
                            Update_Trajectory_Info();

                        }

                        getMessage2();

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (myapp.locale.getLanguage().equals("zh")) {
                                    if (ready_tv.getVisibility() == View.VISIBLE)
                                        ready_tv.setVisibility(View.GONE);

                                } else {
                                    if (ready_rl.getVisibility() == View.VISIBLE)
                                        ready_rl.setVisibility(View.GONE);
                                }

                                if (ballready_view.getVisibility() == View.VISIBLE) {
                                    ballready_view.clearAnimation();
                                    ballready_view.setVisibility(View.GONE);
                                }
                            }
                        });

                        myapp.ChipperWa_Ready = false;

                        if (myapp.Ball_Ready) {
                            myapp.Ball_Ready = false;
                            getReadyOFF2(true);
                        }

                        if (myapp.sm_t800 && !myapp.test_shot) {
                            // Sensor 데이터 분석 후 원본 데이터 저장
                            new SaveDataAsyncTask(getApplicationContext(), sensor_analysis, myapp.save_db_folder[myapp.save_db_folder.length - 1]).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }

                        // 게임 debug 모드
                        if (myapp.sensor_debug && debugPrint != null) {
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    debugPrint.setData(sensor_analysis);

                                    debugPrint.sensor_lv.setVisibility(View.VISIBLE);
                                }
                            });
                        }

                        // A lendata of 102 or less only adds a warning toast. The game thread is
                        // still resumed after it.
                        if (sensor_analysis.lendata <= 102) {
                            Toast.makeText(getApplicationContext(), R.string.object_obove_sensor, Toast.LENGTH_LONG).show();
                        }

                        // 센서 분석 Thread가 끝나면 다시 Game 실행
                        if (mGLView != null && mGLView.mGameThread != null)
                            mGLView.mGameThread.resumeThread();

                        // Wait one second before handing control back to the current player.
                        new CountDownTimer(1000, 1000) {
                            public void onTick(long millisUntilFinished) {
                            }

                            public void onFinish() {
                                set_CurrentPlayer("SensorData_Analysis");
                            }
                        }.start();
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Play_Next() {
        try {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                public void run() {
                    if(myapp.locale.getLanguage().equals("zh")) {
                        landing_tv.setText("");
                        landing_tv.setVisibility(View.GONE);

                    } else {
                        landing_iv.setImageResource(android.R.color.transparent);
                        landing_iv.setVisibility(View.GONE);

                    }
                    // hit_replay is cleared before par3_Next, so the next hit counts as a real
                    // shot.
                    myapp.hit_replay = false;
                    par3_Next(hitdata);
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void Finish_Practice() {
        try {
            // Once back has been pressed, no further practice step runs.
            if (back_pressed)
                return;

            myapp.hit_replay = false;
            // The report view appears only for sm_t800 after more than one hit has been recorded.
            if (myapp.user_hits.size() > 1 && myapp.sm_t800) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (view_report_rl.getVisibility() == View.GONE)
                            view_report_rl.setVisibility(View.VISIBLE);
                    }
                });
            }

			// For the "course" folder, only mode 1 acts: it picks a new random position and resets
			// the top view distance to the hole.
			if (myapp.course_folder.equals("course")) {
				if (myapp.practice_repeat_mode == 1) {
					mRenderer.get_Random_Practice_Position2();

					runOnUiThread(new Runnable() {
						@Override
						public void run() {
							topView.resetDistance(util.getHoldePt());
						}
					});
				}
			} else {
				switch (myapp.practice_repeat_mode) {
					case 1:
						// The green speed flag is set together with a new random position.
						myapp.changed_green_speed = true;
						mRenderer.set_Random_Practice_Position();
						break;
					case 2:
						util.Debug_print("Course_Test>  Loop Practice Mode");

						// In loop mode, par3 records the shot count and other modes record the
						// remaining distance to the hole.
						if (myapp.par3_mode)
							myapp.loop_shot.add(myapp.player.get(0).shot);
						else
							myapp.loop_hit_tohole.add(hitdata.tohole);

						runOnUiThread(new Runnable() {
							@Override
							public void run() {
								update_ApproachMapView();
							}
						});
						break;
					default:
						break;
				}
			}

			// Loop mode (2) moves to the next hole. Every other mode hands control back to the
			// current player.
			if (myapp.practice_repeat_mode != 2)
				set_CurrentPlayer("Finish_Practice");
			else
				goto_NextHole();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
