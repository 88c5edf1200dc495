/*
 * A dialog for setting the green's slope either as a hole gap in metres or as X and Z rotations in
 * degrees. Typed numbers are written straight into fields of the Myapp application object as the
 * text changes. The mode lives in Myapp.use_hole_gap and is mirrored in the "Use_hole_Gap"
 * preferences under "Hole_Gap": it is read on construction, defaulting to true, and written on
 * each radio change. The buttons only report to the listener, which must be set before any button
 * is tapped.
 */
package com.pelbedor.golf.chipperwa4single.debug;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.annotation.IdRes;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;

public class Make_Slope_Dialog extends Dialog {

    private Make_Slope_DialogListner mListner;

    private Myapp myapp;

    public void setOnMake_Slope_DialogListner(Make_Slope_DialogListner listner) {
        mListner = listner;
    }

    public interface Make_Slope_DialogListner {
        void apply_Slop_Value(boolean apply);
    }

    @SuppressLint("SetTextI18n")
    public Make_Slope_Dialog(final Context context) {
        super(context);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        try {
            setContentView(R.layout.make_slop_dialog);

            myapp = (Myapp) context.getApplicationContext();

            // Mode 0 is Context.MODE_PRIVATE, the same file the radio listener writes.
            myapp.use_hole_gap = context.getSharedPreferences("Use_hole_Gap", 0).getBoolean("Hole_Gap", true);

            RadioButton radio_button1 = (RadioButton) findViewById(R.id.radioButton1);

            RadioButton radio_button2 = (RadioButton) findViewById(R.id.radioButton2);

            // The initial check is set before the change listener is attached, so it does not
            // rewrite the stored preference.
            if (myapp.use_hole_gap) {
                radio_button1.setChecked(true);
            }
            else {
                radio_button2.setChecked(true);
            }

            final TextView title_tv = (TextView) findViewById(R.id.title_tv);

            final TextView unit_tv = (TextView) findViewById(R.id.unit_tv);

            final TextView title2_tv = (TextView) findViewById(R.id.title2_tv);

            final TextView unit2_tv = (TextView) findViewById(R.id.unit2_tv);

            final LinearLayout rotatez_ll = (LinearLayout) findViewById(R.id.rotatez_ll);

            // Hole gap mode hides the Z row; degree mode shows it with its own label and unit.
            if (myapp.use_hole_gap) {
                title_tv.setText("Hole Gap");
                unit_tv.setText("m");

                rotatez_ll.setVisibility(View.GONE);
            }
            else {
                title_tv.setText("Degree X");
                unit_tv.setText("°");
                rotatez_ll.setVisibility(View.VISIBLE);
                title2_tv.setText("Degree Z");
                unit2_tv.setText("°");
            }

            RadioGroup radio_group = (RadioGroup) findViewById(R.id.radio_group);

            // Each switch updates the labels, sets Myapp.use_hole_gap and persists it with
            // apply(), which writes asynchronously. The number already typed is not parsed again
            // until its text changes.
            radio_group.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @SuppressLint("SetTextI18n")
                @Override
                public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                    switch (checkedId) {
                        case R.id.radioButton1:
                            rotatez_ll.setVisibility(View.GONE);
                            title_tv.setText("Hole Gap");
                            unit_tv.setText("m");
                            myapp.use_hole_gap = true;
                            break;
                        case R.id.radioButton2:
                            rotatez_ll.setVisibility(View.VISIBLE);
                            title_tv.setText("Degree X");
                            unit_tv.setText("°");
                            title2_tv.setText("Degree Z");
                            unit2_tv.setText("°");
                            myapp.use_hole_gap = false;
                            break;
                    }

                    SharedPreferences prefs = context.getSharedPreferences("Use_hole_Gap", Context.MODE_PRIVATE);
                    SharedPreferences.Editor editor = prefs.edit();
                    editor.putBoolean("Hole_Gap", myapp.use_hole_gap);
                    editor.apply();
                }
            });


            final EditText value_et = (EditText) findViewById(R.id.value_et);

            // Each edit parses the whole text and zeroes the other mode's main field. For example,
            // "1.5" in hole gap mode sets green_hole_gap to 1.5 and green_rotate_x to 0. Empty
            // text or unparsable text such as "-" is ignored, which keeps the last value.
            value_et.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    if (value_et.getText().toString().length() > 0) {
                        try {
                            if (myapp.use_hole_gap) {
                                myapp.green_hole_gap = Float.parseFloat(value_et.getText().toString().trim());
                                myapp.green_rotate_x = 0.0f;
                            }
                            else {
                                myapp.green_rotate_x = Float.parseFloat(value_et.getText().toString().trim());
                                myapp.green_hole_gap = 0.0f;
                            }
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });

            final EditText value2_et = (EditText) findViewById(R.id.value2_et);

            // A Z value is parsed in any mode and always zeroes green_hole_gap; green_rotate_x is
            // left unchanged.
            value2_et.addTextChangedListener(new TextWatcher() {

                @Override
                public void afterTextChanged(Editable s) {
                    if (value2_et.getText().toString().length() > 0) {
                        try {
                            myapp.green_rotate_z = Float.parseFloat(value2_et.getText().toString().trim());
                            myapp.green_hole_gap = 0.0f;
                        } catch (Exception e) {

                        }
                    }
                }

                @Override
                public void beforeTextChanged(CharSequence s, int start,
                                              int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start,
                                          int before, int count) {
                }
            });

            Button negative_bt = (Button) findViewById(R.id.negative_bt);
            negative_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reports that the values should not be applied; the Myapp fields keep
                    // whatever was typed.
                    mListner.apply_Slop_Value(false);
                }
            });

            // Zeroes all three slope fields and then reports them as applied; the text boxes are
            // not cleared.
            Button default_bt = (Button) findViewById(R.id.default_bt);
            default_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    myapp.green_hole_gap = 0.0f;
                    myapp.green_rotate_x = 0.0f;
                    myapp.green_rotate_z = 0.0f;
                    mListner.apply_Slop_Value(true);
                }
            });

            Button positive_bt = (Button) findViewById(R.id.positive_bt);
            positive_bt.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mListner.apply_Slop_Value(true);
                }
            });


        } catch (Exception e) {
            // Any failure while wiring the views, such as a missing id, is printed, and the dialog
            // stays partly set up.
            e.printStackTrace();
        }
    }
}
