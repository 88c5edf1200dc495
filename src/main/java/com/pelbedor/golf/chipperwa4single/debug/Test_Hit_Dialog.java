/*
 * A dialog for firing a test shot by hand. The constructor restores the last ball speed or
 * distance, launch angle, ball direction and club direction from the "Saved_Hit_data" preferences,
 * shows them in edit fields, and wires listeners that keep the four float fields in step with what
 * is typed. The speed/distance radio group sets is_speed_value, which picks the preference key for
 * the first value and tells the shot button whether to convert a distance into a speed through
 * myapp.flight_w before passing everything to the listener. The listener must be set before the
 * shot button is pressed, because onClick calls it directly.
 */
package com.pelbedor.golf.chipperwa4single.debug;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.FontUtil;

import java.text.DecimalFormat;

class Test_Hit_Dialog extends Dialog
{
	private Context context;
	private Myapp myapp;

	/**
	 * b_speed holds a speed or a distance depending on is_speed_value; the text watchers and the
	 * Done handler write these four fields, and the shot button and save_Hit_Value read them.
	 */
	private float b_speed, launch, ball_dir, club_dir;

	private Test_Hit_DialogListner mListner;

	/**
	 * fmt_1 keeps at most one decimal and fmt_2 at most two, so 12.34 prints as "12.3" and
	 * "12.34".
	 */
	private final DecimalFormat fmt_1 = new DecimalFormat("0.#");
	private final DecimalFormat fmt_2 = new DecimalFormat("0.##");

	/**
	 * Defaults to speed mode when nothing has been saved yet.
	 */
	private boolean is_speed_value = true;

	public interface Test_Hit_DialogListner
	{
		abstract void shot_ball(float b_speed, float launch, float ball_dir, float club_dir);
	}

	public void setOnTest_Hit_DialogListner(Test_Hit_DialogListner listener)
	{
		mListner = listener;
	}

	public Test_Hit_Dialog(Context context)
	{
		super(context);

		// Window features have to be requested before setContentView, or Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		try
		{
			this.context = context;

			setContentView(R.layout.test_hit_dialog);

			myapp = (Myapp) context.getApplicationContext();

			final Util util = new Util(context);

			FontUtil f_util = new FontUtil(context);

			// Mode 0 is Context.MODE_PRIVATE; the same file and keys are written back by
			// save_Hit_Value.
			SharedPreferences prefs = context.getSharedPreferences("Saved_Hit_data", 0);

			is_speed_value = prefs.getBoolean("is_speed_value", true);

			// Speed and distance are kept under separate keys, so each mode reopens with its own
			// last value.
			if (is_speed_value)
			{
				b_speed = prefs.getFloat("Speed", 0.0f);
			}
			else
			{
				b_speed = prefs.getFloat("Distance", 0.0f);
			}

			launch = prefs.getFloat("Launch", 0.0f);
			// A saved positive launch angle is dropped to 0 when practice_mode is 0; zero or
			// negative angles are kept as saved.
			if (launch > 0.0f  &&  myapp.practice_mode == 0)
				launch = 0.0f;

			ball_dir = prefs.getFloat("Ball_Dir", 0.0f);
			club_dir = prefs.getFloat("Club_Dir", 0.0f);

			util.Debug_print(" ");
			util.Debug_print("Test_Hit_Dialog > myapp.hit_area: " + myapp.hit_area);

			util.Debug_print(" ");

			Button shot_btn = (Button) findViewById(R.id.shot_bt);
			f_util.setFontSize(shot_btn, 30.0f);
			shot_btn.setOnClickListener(new View.OnClickListener(){

				@Override
				public void onClick(View v)
				{
					// A value of 0 counts as nothing entered, so no shot is sent and nothing is
					// saved.
					if (b_speed == 0.0f)
						return;

					// Saving happens before any conversion, so the typed distance, not the
					// computed speed, is what reloads next time.
					save_Hit_Value();

					float shot_speed = b_speed;

					if (is_speed_value == false)
					{
						// the entered value is a distance: convert it to a ball speed
						final float distance = b_speed;

						util.Debug_print("GreenSpeed: " + myapp.GreenSpeed[myapp.green_speed]);
						util.Debug_print("distance: " + fmt_1.format(distance) + "m");

						// On the green only the distance feeds the putting speed; elsewhere the
						// hit area and launch angle are passed too.
						if (myapp.hit_area.equals("Green"))
						{
							shot_speed = myapp.flight_w.get_putting_velocity(distance);
						}
						else
						{
							shot_speed = myapp.flight_w.get_AI_Speed(myapp.hit_area, launch, distance);
						}

						util.Debug_print("velocity: " + fmt_2.format(shot_speed) + "m/s");
						util.Debug_print("distance: " + fmt_1.format(distance) + "m/s");
					}

					mListner.shot_ball(shot_speed, launch, ball_dir, club_dir);
				}});

			final RadioButton speed_rBtn = (RadioButton) findViewById(R.id.speed_radio);
			final RadioButton distance_rBtn = (RadioButton) findViewById(R.id.distance_radio);
			final TextView speed_distance_tv = (TextView) findViewById(R.id.bs_tv);

			// The initial check state is set before the group listener is registered below, so
			// restoring the mode does not fire it.
			if (is_speed_value)
			{
				speed_rBtn.setChecked(true);
				speed_rBtn.setFocusable(true);

				distance_rBtn.setChecked(false);

				speed_distance_tv.setText("Ball Speed");
			}
			else
			{
				speed_rBtn.setChecked(false);
				distance_rBtn.setChecked(true);
				distance_rBtn.setFocusable(true);

				speed_distance_tv.setText("Distance");
			}
			f_util.setFontSize(speed_distance_tv, 24.0f);

			RadioGroup shot_type_rGroup = (RadioGroup) findViewById(R.id.power_radiogroup);
			shot_type_rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
			{
				@Override
				public void onCheckedChanged(RadioGroup group, int checkedID)
				{
					// Only the label and the flag change; b_speed keeps its number, so a 30 typed
					// as speed becomes a 30 m distance and is saved under "Distance" on the next
					// shot.
					if (checkedID == R.id.distance_radio)
					{
						speed_distance_tv.setText("Distance");
						is_speed_value = false;
					}
					else if (checkedID == R.id.speed_radio)
					{
						speed_distance_tv.setText("Ball Speed");
						is_speed_value = true;
					}
				}
			});

			final TextView launch_tv = (TextView) findViewById(R.id.launch_tv);
			f_util.setFontSize(launch_tv, 24.0f);
			// Net effect: off the green the launch label always shows; on the green it shows only
			// when practice_mode is 1.
			if (myapp.hit_area.equals("Green"))
			{
				launch_tv.setVisibility(View.GONE);

				if (myapp.practice_mode == 1)
				{
					launch_tv.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				launch_tv.setVisibility(View.VISIBLE);
			}

			final TextView dir_tv = (TextView) findViewById(R.id.dir_tv);
			f_util.setFontSize(dir_tv, 24.0f);

			final TextView club_dir_tv = (TextView) findViewById(R.id.club_dir_tv);
			f_util.setFontSize(club_dir_tv, 24.0f);
			if (myapp.hit_area.equals("Green"))
			{
				club_dir_tv.setVisibility(View.GONE);

				if (myapp.practice_mode == 1)
				{
					club_dir_tv.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				club_dir_tv.setVisibility(View.VISIBLE);
			}

			final EditText bspeed_et  = (EditText) findViewById(R.id.bspeed_et);
			f_util.setFontSize(bspeed_et, 24.0f);

			// Speed is shown through fmt_2, while distance uses the plain float text, so a saved
			// 25 shows as "25.0".
			if (is_speed_value)
				bspeed_et.setText("" + fmt_2.format(b_speed));
			else
				bspeed_et.setText("" + b_speed);

			bspeed_et.setSelection(bspeed_et.getText().length());
			bspeed_et.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count){ }

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,	int after){ }

				@Override
				public void afterTextChanged(Editable s)
				{
					// Empty text leaves b_speed at its last value, and text that does not parse
					// (such as "-" or ".") is caught and also leaves it unchanged, so a cleared
					// field still fires the old number.
					if (bspeed_et.getText().toString().length() > 0)
					{
						try
						{
							b_speed = Float.parseFloat(bspeed_et.getText().toString().trim());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			});

			final EditText launch_et  = (EditText) findViewById(R.id.launch_et);
			f_util.setFontSize(launch_et, 24.0f);

			launch_et.setText("" + launch);
			launch_et.setSelection(launch_et.getText().length());
			launch_et.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count){ }

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,	int after){ }

				@Override
				public void afterTextChanged(Editable s)
				{
					if (launch_et.getText().toString().length() > 0)
					{
						try
						{
							launch = Float.parseFloat(launch_et.getText().toString().trim());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			});

			if (myapp.hit_area.equals("Green"))
			{
				launch_et.setVisibility(View.GONE);

				if (myapp.practice_mode == 1)
				{
					launch_et.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				launch_et.setVisibility(View.VISIBLE);
			}

			final EditText dir_et  = (EditText) findViewById(R.id.dir_et);
			dir_et.setText("" + ball_dir);
			dir_et.setSelection(dir_et.getText().length());
			f_util.setFontSize(dir_et, 24.0f);
			dir_et.addTextChangedListener(new TextWatcher()
			{
				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count){ }

				@Override
				public void beforeTextChanged(CharSequence s, int start, int count,	int after){ }

				@Override
				public void afterTextChanged(Editable s)
				{
					if (dir_et.getText().toString().length() > 0)
					{
						try
						{
							ball_dir = Float.parseFloat(dir_et.getText().toString().trim());
						}
						catch (Exception e)
						{
							e.printStackTrace();
						}
					}
				}
			});

			// Unlike the other fields, club direction is read only when the keyboard's Done action
			// is pressed, so a value typed without Done is not used by the shot button.
			final EditText club_dir_et  = (EditText) findViewById(R.id.club_dir_et);
			f_util.setFontSize(club_dir_et, 24.0f);

			club_dir_et.setText("" + club_dir);
			club_dir_et.setSelection(club_dir_et.getText().length());
			club_dir_et.setOnEditorActionListener(new TextView.OnEditorActionListener()
			{
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event)
				{
					if (actionId == EditorInfo.IME_ACTION_DONE)
					{
						if (v.getText().toString().trim().length() > 0)
						{
							try
							{
								club_dir = Float.parseFloat(club_dir_et.getText().toString().trim());

								// Writing the parsed float back normalises the text, for example
								// "3" becomes "3.0".
								club_dir_et.setText("" + club_dir);
								club_dir_et.setSelection(club_dir_et.getText().length());

								InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
								imm.hideSoftInputFromWindow(v.getWindowToken(), 0);

								return true;
							}
							catch (Exception e)
							{
								// Returning false on an unparsable entry leaves the action to the
								// default handling and keeps the keyboard open.
								return false;
							}
						}
					}

					return false;
				}
			});

			if (myapp.hit_area.equals("Green"))
			{
				club_dir_et.setVisibility(View.GONE);

				if (myapp.practice_mode == 1)
				{
					club_dir_et.setVisibility(View.VISIBLE);
				}
			}
			else
			{
				club_dir_et.setVisibility(View.VISIBLE);
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Stores the mode and all four values; the first value goes to only one of "Speed" or
	 * "Distance", so the other key keeps its earlier value, and apply() writes asynchronously.
	 */
	private void save_Hit_Value()
	{
		SharedPreferences prefs = context.getSharedPreferences("Saved_Hit_data", 0);
		SharedPreferences.Editor editor = prefs.edit();

		editor.putBoolean("is_speed_value", is_speed_value);

		if (is_speed_value)
		{
			editor.putFloat("Speed", b_speed);
		}
		else
		{
			editor.putFloat("Distance", b_speed);
		}

		editor.putFloat("Launch", launch);
		editor.putFloat("Ball_Dir", ball_dir);
		editor.putFloat("Club_Dir", club_dir);

		editor.apply();
	}
}
