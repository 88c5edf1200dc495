/*
 * A dialog that shows the last shot's ball speed, launch angle and direction from Myapp.hitdata,
 * and the carry from the given User_Hit_Data, then takes a typed real distance. A number counts
 * only after the keyboard's Done action parses it into real_distance. Save then passes that value
 * to the listener, and Cancel reports cancellation. The listener must be set before either button
 * is tapped.
 */
package com.pelbedor.golf.chipperwa4single.debug;

import android.app.Dialog;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.User_Hit_Data;

import java.text.DecimalFormat;

public class RealDistInput_Dialog extends Dialog {
	
    private RealDistInputListner mListner;
 
    public void setOnRealDistInputListner(RealDistInputListner listner) {
        mListner = listner;
    }
 
    public interface RealDistInputListner {
    	
		void save_Real_Distance(float real_distance);
    	void Cancel();
    }
    
    /**
     * A value of 0 means nothing has been confirmed; Save ignores it, so a typed 0 is also treated
     * as no entry.
     */
    private float real_distance;	
	
    public RealDistInput_Dialog(Context context, User_Hit_Data user_hit) {
        super(context);
 
        requestWindowFeature(Window.FEATURE_NO_TITLE);

		try
		{		
			setContentView(R.layout.real_carry_input_dialog);

			Myapp myapp = (Myapp)context.getApplicationContext();
			FontUtil fontutil = new FontUtil(context);

			real_distance = 0;
								
			Button save_bt = (Button) findViewById(R.id.save_bt);
			fontutil.setFontSize(save_bt, 22);
			save_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Text typed but not confirmed with Done has not reached real_distance and is
					// not saved.
					if(real_distance != 0)
						mListner.save_Real_Distance(real_distance);
				}
			});
			
			Button cancel_bt = (Button) findViewById(R.id.cancel_bt);
			fontutil.setFontSize(cancel_bt, 22);
			cancel_bt.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					mListner.Cancel();
				}
			});


            TextView bs_title_tv = findViewById(R.id.bs_title_tv);
            fontutil.setFontSize(bs_title_tv, 22);

            TextView launch_title_tv = findViewById(R.id.launch_title_tv);
            fontutil.setFontSize(launch_title_tv, 22);

            TextView dir_title_tv = findViewById(R.id.dir_title_tv);
            fontutil.setFontSize(dir_title_tv, 22);

            TextView carry_title_tv = findViewById(R.id.carry_title_tv);
            fontutil.setFontSize(carry_title_tv, 22);

            TextView realdist_title_tv = findViewById(R.id.realdist_title_tv);
            fontutil.setFontSize(realdist_title_tv, 22);

	        TextView ballspeed_tv = (TextView) findViewById(R.id.ballspeed_tv);
			fontutil.setFontSize(ballspeed_tv, 22);
	        
	        // One decimal place, so 12.34 is shown as "12.3".
	        DecimalFormat fmt = new DecimalFormat("0.0");
			ballspeed_tv.setText(fmt.format(myapp.hitdata.ball_speed)+"m/s");
			
			TextView launch_deg_tv = (TextView) findViewById(R.id.launch_deg_tv);
			fontutil.setFontSize(launch_deg_tv, 22);
			launch_deg_tv.setText(fmt.format(myapp.hitdata.ball_launch)+"°");
			
			TextView dir_deg_tv = (TextView) findViewById(R.id.dir_deg_tv);
			fontutil.setFontSize(dir_deg_tv, 22);
			dir_deg_tv.setText(fmt.format(myapp.hitdata.ball_direction)+"°");
			
			TextView carry_dist_tv = (TextView) findViewById(R.id.carry_dist_tv);
			fontutil.setFontSize(carry_dist_tv, 22);
			carry_dist_tv.setText(fmt.format(user_hit.carry)+"m");
			
			final EditText real_dist_et = (EditText) findViewById(R.id.real_dist_et);
			fontutil.setFontSize(real_dist_et, 22);
	
			real_dist_et.setOnEditorActionListener(new TextView.OnEditorActionListener() {
				@Override
				public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	
					// Only the Done action is handled here; other actions return false so that
					// default handling applies.
					if (actionId == EditorInfo.IME_ACTION_DONE) {
						if(v.getText().toString().trim().length() > 0)
						{
							try {
								// Unparsable text consumes the action, leaves real_distance
								// unchanged and keeps the keyboard open.
								real_distance = Float.parseFloat(real_dist_et.getText().toString().trim());
							} catch (NumberFormatException e) {
								return true;
							}
							// Rewrites the field in Java float form, so "85" becomes "85.0", and
							// puts the cursor at the end.
							real_dist_et.setText(""+real_distance);
							real_dist_et.setSelection(real_dist_et.getText().length());
							
							// The soft keyboard is hidden only after a successful parse.
							InputMethodManager imm = (InputMethodManager)v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
						    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
						}
						return true;
					} 
					else return false;
				}
			});
		         
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
    }
}
