package com.pelbedor.golf.chipperwa4single.trainnig;
import android.os.Build;
import android.os.CountDownTimer;
import android.speech.tts.TextToSpeech;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.BaseActivity;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.custom_view.Contour_View;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.sensor.Sensor_Analysis;

import java.text.DecimalFormat;
import java.util.HashMap;

public class Course_Test extends BaseActivity {
	private TextToSpeech textToSpeech;

	private Top_View topView;

	private Util util;

	private TextView landing_tv;

	private ImageView landing_iv;

	private User_Hit_Data hitdata;

	private CountDownTimer idle_timer = null;

	private float ball_carry = 0;
	
	private float ball_flight = 0;

	private float to_hole;

	private Contour_View contourView1;

	private Myapp myapp;

	private Sensor_Analysis sensor_analysis;

	private final DecimalFormat fmt_1 = new DecimalFormat("0.0");

	private DebugPrint debugPrint;

	/************ TTS ******************/
	private void play_TTS_HitInformation() {
		try {
			// The text is built and queued off the UI thread. The surrounding catch covers only
			// starting the thread, not errors inside run().
			new Thread(new Runnable() {
				public void run() {
					String copy = "";
					if (myapp.locale.getLanguage().equals("zh"))
						copy += "\uace8\ud504";

					// A launch of 0 means no carry figure, so only flight and distance to the hole
					// are spoken. In par3 mode the putting wording is used instead of flight.
					if (myapp.hitdata.ball_launch == 0) {
						if (myapp.par3_mode) {
							// Distances are held in meters and converted to yards only for speech.
							// fmt_1 gives one decimal, so 12.34 becomes "12.3".
							if (myapp.use_meter_unit)
								copy += getString(R.string.ball_putting)
										+ "  "
										+ fmt_1.format(ball_flight)
										+ getString(R.string.meter)
										+ " "
										+ getString(R.string.to_hole)
										+ "  "
										+ fmt_1.format(to_hole)
										+ getString(R.string.meter);
							else
								copy += getString(R.string.ball_putting)
										+ "  "
										+ fmt_1.format(util
												.meter2yard(ball_flight))
										+ getString(R.string.yard)
										+ getString(R.string.to_hole)
										+ "  "
										+ fmt_1.format(util.meter2yard(to_hole))
										+ getString(R.string.yard);
							// The utterance ID is the only thing that marks the par3 path in the
							// queued speech.
							speak(copy, "Par3_Next");
						} else {
							if (myapp.use_meter_unit)
								copy += getString(R.string.ball_flight) + "  "
										+ fmt_1.format(ball_flight)
										+ getString(R.string.meter) + " "
										+ getString(R.string.to_hole) + "  "
										+ fmt_1.format(to_hole)
										+ getString(R.string.meter);
							else
								copy += getString(R.string.ball_flight)
										+ "  "
										+ fmt_1.format(util
												.meter2yard(ball_flight))
										+ getString(R.string.yard)
										+ " "
										+ getString(R.string.to_hole)
										+ "  "
										+ fmt_1.format(util.meter2yard(to_hole))
										+ " " + getString(R.string.yard);
							speak(copy, "Finish_Practice");
						}
					}
					else {
						if (myapp.par3_mode) {
							if (myapp.use_meter_unit)
								copy += getString(R.string.ball_carry)
										+ "  "
										+ fmt_1.format(ball_carry)
										+ getString(R.string.meter)
										+ " "
										+ getString(R.string.ball_flight)
										+ "  "
										+ fmt_1.format(ball_flight)
										+ getString(R.string.meter)
										+ " "
										+ getString(R.string.to_hole)
										+ "  "
										+ fmt_1.format(to_hole)
										+ getString(R.string.meter);
							else
								copy += getString(R.string.ball_carry)
										+ "  "
										+ fmt_1.format(util
												.meter2yard(ball_carry))
										+ getString(R.string.yard)
										+ " "
										+ getString(R.string.ball_flight)
										+ "  "
										+ fmt_1.format(util
												.meter2yard(ball_flight))
										+ getString(R.string.yard)
										+ " "
										+ getString(R.string.to_hole)
										+ "  "
										+ fmt_1.format(util.meter2yard(to_hole))
										+ getString(R.string.yard);

							speak(copy, "Par3_Next");
						} else {
							if (myapp.use_meter_unit
									)
								copy += getString(R.string.ball_carry)
										+ "  "
										+ fmt_1.format(ball_carry)
										+ getString(R.string.meter)
										+ " "
										+ getString(R.string.ball_flight)
										+ "  "
										+ fmt_1.format(ball_flight)
										+ getString(R.string.meter)
										+ " "
										+ getString(R.string.to_hole)
										+ "  "
										+ fmt_1.format(to_hole)
										+ getString(R.string.meter);
							else
								copy += getString(R.string.ball_carry)
										+ "  "
										+ fmt_1.format(util
												.meter2yard(ball_carry))
										+ getString(R.string.yard)
										+ " "
										+ getString(R.string.ball_flight)
										+ "  "
										+ fmt_1.format(util
												.meter2yard(ball_flight))
										+ getString(R.string.yard)
										+ " "
										+ getString(R.string.to_hole)
										+ "  "
										+ fmt_1.format(util.meter2yard(to_hole))
										+ getString(R.string.yard);

							speak(copy, "Finish_Practice");
						}
					}
				}
			}).start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void speak(String copy, String utteranceID) {
		try {
			// With no engine, nothing is spoken and no error is raised.
			if (textToSpeech != null) {
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					// QUEUE_ADD appends behind speech already queued rather than cutting it off.
					// From API 21 the ID is passed directly.
					textToSpeech.speak(copy, TextToSpeech.QUEUE_ADD, null,
							utteranceID);
				} else {
					// Before API 21 the utterance ID can only travel in the params map.
					HashMap<String, String> map = new HashMap<String, String>();
					map.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID,
							utteranceID);
					textToSpeech.speak(copy, TextToSpeech.QUEUE_ADD, map);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/* 揮桿 */
	private void finished_HitBall(final User_Hit_Data hitdata) {
		try {
			this.hitdata = hitdata;
			// to_hole is taken from the hit before any timer starts, because the narration reads
			// the field later.
			this.to_hole = hitdata.tohole;

			util.Debug_print("myapp.player.get(cur_player).shot: "
					+ myapp.player.get(0).shot);

			if (myapp.sensor_debug && debugPrint != null) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						debugPrint.sensor_lv.setVisibility(View.VISIBLE);
						debugPrint.setData(sensor_analysis);
					}
				});
			}

			if (myapp.par3_mode) {
				if (hitdata.land_area.equals("Goal")) {
					new CountDownTimer(1000, 1000) {// idle
						@Override
						public void onTick(long arg0) {
						}

						@Override
						public void onFinish() {
							int res = -1, txt = -1, voice = -1;
							// Goal does not add a stroke, so shot 1 is Birdie through shot 5
							// Double Par. Any other count leaves the ids at -1, and
							// show_LandingInfo then shows nothing.
							if (myapp.player.get(0).shot == 1) {
								res = R.drawable.text_birdie;
								txt = R.string.Birdie;
								voice = R.raw.birdie;
							} else if (myapp.player.get(0).shot == 2) {
								res = R.drawable.text_par;
								txt = R.string.Par;
								voice = R.raw.par;
							} else if (myapp.player.get(0).shot == 3) {
								res = R.drawable.text_bogey;
								txt = R.string.Bogey;
								voice = R.raw.bogey;
							} else if (myapp.player.get(0).shot == 4) {
								res = R.drawable.text_doublebogey;
								txt = R.string.Double_bogey;
								voice = R.raw.double_bogey;
							} else if (myapp.player.get(0).shot == 5) {
								res = R.drawable.text_double_par;
								txt = R.string.Double_Par;
								voice = R.raw.double_par;
							}

							show_LandingInfo(res, txt, voice);

							// The hit is saved only when it is not a test shot (or sm_t800 is set)
							// and it is not a replay. Replays and test shots still show the label
							// but add nothing to user_hits or loop_shot.
							if ( (!myapp.test_shot || myapp.sm_t800 )&& !myapp.hit_replay) {
								topView.drawFinishBall(hitdata.ball_2d);
								contourView1.drawFinishBall();

								// save user hit data
								Course_Test.this.hitdata.shot = myapp.player.get(0).shot;
								myapp.user_hits.add(hitdata);

								// In repeat mode 2 the shot count is also kept per hit in
								// loop_shot.
								if (myapp.practice_repeat_mode == 2)
									myapp.loop_shot.add(hitdata.shot);
								
								runOnUiThread(new Runnable() {
									@Override
									public void run() {
										update_ApproachMapView();
									}
								});
							}

							new CountDownTimer(2000, 2000) {// idle
								@Override
								public void onTick(long arg0) {
								}

								@Override
								public void onFinish() {
									// Hide whichever view show_LandingInfo made visible for this
									// locale.
									if (myapp.locale.getLanguage().equals("zh")) {// 中文
										landing_tv.setVisibility(View.GONE);
									} else
										landing_iv.setVisibility(View.GONE);

									// The remaining distance is cleared and the replay flag reset
									// before endPar3Mode, so the next hole starts from zero.
									myapp.player.get(0).to_hole = 0;
									
									myapp.hit_replay = false;
									endPar3Mode();
								}
							}.start();
						}
					}.start();
				} else if (hitdata.land_area.equals("Concede")) {

					int res = -1, txt = -1, voice = -1;
					// A concede counts as one more stroke, so shot is raised before the label is
					// picked. For example, shot 1 becomes 2, which gives Concede Par. Shot counts
					// outside 2..5 leave all three ids at -1, and nothing is shown.
					myapp.player.get(0).shot++;
					if (myapp.player.get(0).shot == 2) {
						res = R.drawable.text_popup_concede_par;
						txt = R.string.Concede_Par;
						voice = R.raw.concede_par;
					} else if (myapp.player.get(0).shot == 3) {
						res = R.drawable.text_popup_concede_bogey;
						txt = R.string.Concede_Bogey;
						voice = R.raw.concede_bogey;
					} else if (myapp.player.get(0).shot == 4) {
						res = R.drawable.text_popup_concede_double_bogey;
						txt = R.string.Concede_Doubel_Bogey;
						voice = R.raw.concede_double_bogey;
					} else if (myapp.player.get(0).shot == 5) {
						res = R.drawable.text_popup_concede_double_par;
						txt = R.string.Concede_Doube_Par;
						voice = R.raw.concede_double_par;
					}
					
					show_LandingInfo(res, txt, voice);

					if ( (!myapp.test_shot || myapp.sm_t800 )&& !myapp.hit_replay) {
						topView.drawFinishBall(hitdata.ball_2d);
						contourView1.drawFinishBall();

						// save user hit data
						this.hitdata.shot = myapp.player.get(0).shot;
						myapp.user_hits.add(hitdata);

						if (myapp.practice_repeat_mode == 2)
							myapp.loop_shot.add(hitdata.shot);

						update_ApproachMapView();
					}
						
					// Only this timer is kept in idle_timer. The other timers are started
					// anonymously and keep no reference.
					idle_timer = new CountDownTimer(2000, 2000) {// idle
						@Override
						public void onTick(long arg0) {
						}

						@Override
						public void onFinish() {
							if (myapp.locale.getLanguage().equals("zh")) {// 中文
								landing_tv.setVisibility(View.GONE);
							} else
								landing_iv.setVisibility(View.GONE);
							myapp.player.get(0).to_hole = 0;
							
							myapp.hit_replay = false;
							endPar3Mode();
						}
					}.start();
				} else {
					util.Debug_print("hit_area: "+ myapp.player.get(0).hit_area);
					util.Debug_print("hitdata.land_area: "+ hitdata.land_area);
					
					int res = -1, txt = -1, voice = -1;
					// landing info is skipped when the ball stays in the same area, unless it is OB, Water or Hazard
					if (!myapp.player.get(0).hit_area.equals(hitdata.land_area)
							|| hitdata.land_area.equals("OB")
							|| hitdata.land_area.equals("Water")
							|| hitdata.land_area.equals("Hazard")) {
						if (hitdata.land_area
								.equals("Bunker")) {
							voice = R.raw.on_bunker;
							txt = R.string.Bunker;
							res = R.drawable.text_popup_bunker;
						} else if (hitdata.land_area
								.equals("OB")) {
							txt = R.string.OB;
							voice = R.raw.on_ob;
							res = R.drawable.text_popup_out_of_bound;
						} else if (hitdata.land_area
								.equals("Fair")) {
							voice = R.raw.on_fairway;
							txt = R.string.Fair;
							res = R.drawable.text_popup_fair;
						} else if (hitdata.land_area.equals("Green")) {
							res = R.drawable.text_popup_green;
							txt = R.string.Green;
							voice = R.raw.on_green;
						} else if (hitdata.land_area
								.equals("Rough")) {
							res = R.drawable.text_popup_rough;
							txt = R.string.Rough;
							voice = R.raw.on_rough;
						} else if (hitdata.land_area
								.equals("Water")) {
							res = R.drawable.text_popup_fall_in_water_hazard;
							txt = R.string.Water;
							voice = R.raw.on_water_hazard;
						} else if (hitdata.land_area
								.equals("Hazard")) {
							res = R.drawable.text_popup_hazard;
							txt = R.string.Hazard;
						}
						show_LandingInfo(res, txt, voice);
					}

					// Hazard has no voice clip, and a skipped popup also leaves voice at -1. In
					// both cases the wait drops from 2000 to 250 ms because there is no sound to
					// let finish.
					long tick = 2000;
					if (voice == -1)
						tick = 250;

					new CountDownTimer(tick, tick) {// idle
						@Override
						public void onTick(long arg0) {
						}

						@Override
						public void onFinish() {
							// OB is never narrated and always goes straight to Play_Next.
							if ( myapp.use_narrator
									&& myapp.tts_available
									&& !hitdata.land_area
											.equals("OB"))
								play_TTS_HitInformation();
							else {
								Play_Next();
							}
						}
					}.start();
				}// end p par3 ball
			}

			else {

				if (hitdata.land_area.equals("Goal")
						|| hitdata.land_area.equals("Concede")) {// 進洞

					// For holed balls outside par3 mode, the label comes after 1 s and the next
					// step after a further 2 s.
					new CountDownTimer(1000, 1000) {// idle
						@Override
						public void onTick(long arg0) {
						}

						@Override
						public void onFinish() {
							int res = -1, txt = -1, voice = -1;
							if (hitdata.land_area.equals("Goal")) {
								res = R.drawable.text_birdie;
								txt = R.string.Birdie;
								voice = R.raw.birdie;
							}

							if (hitdata.land_area.equals("Concede")) {
								res = R.drawable.text_popup_concede_par;
								txt = R.string.Concede_Par;
								voice = R.raw.concede_par;
							}

							show_LandingInfo(res, txt, voice);

							new CountDownTimer(2000, 2000) {// idle
								@Override
								public void onTick(long arg0) {
								}

								@Override
								public void onFinish() {
									Goto_Next();
								}
							}.start();
						}
					}.start();

				}// end Concede
				else {// 未進洞
					int res = -1, txt = -1, voice = -1;
					
					if (!myapp.move_hole ) {
						// If the previous shot was already on the green, no landing label is set.
						// The empty statement is what skips the whole chain.
						if (myapp.player.get(0).hit_area.equals("Green"))
							;
						else if (hitdata.land_area.equals("Bunker")) {// Bunker
							txt = R.string.Bunker;
							res = R.drawable.text_popup_bunker;
							voice = R.raw.on_bunker;
						} else if (hitdata.land_area.equals("OB")){// out  of bound
							txt = R.string.OB;
							res = R.drawable.text_popup_out_of_bound;
							voice = R.raw.on_ob;
						} else if (hitdata.land_area.equals("Fair")) {// Fairway
							txt = R.string.Fair;
							res = R.drawable.text_popup_fair;
							voice = R.raw.on_fairway;
						} else if (hitdata.land_area.equals("Green")) {
							res = R.drawable.text_popup_green;
							txt = R.string.Green;
							voice = R.raw.on_green;
						} else if (hitdata.land_area.equals("Rough")) {
							res = R.drawable.text_popup_rough;
							txt = R.string.Rough;
							voice = R.raw.on_rough;
						} else if (hitdata.land_area.equals("Water")) {
							res = R.drawable.text_popup_fall_in_water_hazard;
							txt = R.string.Water;
							voice = R.raw.on_water_hazard;
						} else if (hitdata.land_area.equals("Hazard")) {
							res = R.drawable.text_popup_hazard;
							txt = R.string.Hazard;
						} else if (hitdata.land_area.equals("Concede")){
							res = R.drawable.text_popup_concede_par;
							txt = R.string.Concede_Par;
							voice = R.raw.concede_par;
						}
					} else {
						// With move_hole set, only OB gets an image and voice. txt stays -1, so a
						// Chinese locale shows nothing for it.
						if (hitdata.land_area.equals("OB")){
							res = R.drawable.text_popup_out_of_bound;
							voice = R.raw.on_ob;
						} 
					}
					
					show_LandingInfo(res, txt, voice);
					// Not holed: the next step starts at once, without waiting for the label or
					// sound.
					Goto_Next();
				}// end not Concede
			}
		} catch (Exception e) {
			// Any exception, such as a null land_area, ends handling of this hit with no timer
			// started.
			e.printStackTrace();
		}
	}

	private void show_LandingInfo(int res, int txt, int voice) {
		try {
			// A Chinese locale uses spoken text and the text view, keyed on txt alone. Other
			// locales use the mp3 and the image, keyed on voice and res separately. In every case
			// -1 means skip that part.
			if (myapp.locale.getLanguage().equals("zh")) {// 中文
				if (txt != -1) {
					play_TTS(txt);
					landing_tv.setText(txt);
					landing_tv.setVisibility(View.VISIBLE);
				}
			} else {
				if (voice != -1) {
					play_Mp3(voice);
				}
				if (res != -1) {
					landing_iv.setImageResource(res);
					landing_iv.setVisibility(View.VISIBLE);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
