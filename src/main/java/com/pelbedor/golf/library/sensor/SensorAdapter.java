/*
 * Binds two sets of sensor detections, a high one and a low one, to list rows, with one row per
 * detection line. setData stores both sets and refreshes the list, and getCount sizes the list
 * from the high set. getView draws each row by clearing a fixed grid of cell layouts. It then adds
 * circle markers for cells inside the start and end rectangles, translucent tints for active
 * sensors, a red marker column and per-row sums. Both sets are read at the same position, so the
 * low set needs at least as many lines as the high one.
 */
package com.pelbedor.golf.library.sensor;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.library.common.FontUtil;

@SuppressLint("InflateParams")
public class SensorAdapter extends BaseAdapter {
	private final LayoutInflater inflater;
	private final FontUtil fontutil;
	private final Context context;
	private final Myapp myapp;
	/**
	 * Text size applied through FontUtil to every label, including the ones created per cell in
	 * getView.
	 */
	private final float fontsize = 14.f;
	/**
	 * The high and low detection sets stay null until setData, and getCount reports zero until
	 * then.
	 */
	private Sensor_Analysis.DETECTS high_data;
	private Sensor_Analysis.DETECTS low_data;

	public SensorAdapter(Context context) {
		this.context = context;
		myapp = (Myapp) context.getApplicationContext();
		this.fontutil = new FontUtil(context);
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Caches a row's labels and its two 23-cell arrays so recycled rows skip the lookups; it is
	 * built once per inflated row and stored as the view tag.
	 */
	private class ViewHolder {
		private final RelativeLayout[] rl;
		private final RelativeLayout[] rh;
		private final TextView num_tv;
		private final TextView low_tv;
		private final TextView high_tv;
		private final TextView low_sum;
		private final TextView high_sum;
		/**
		 * Shared match-parent params (-1, -1) that make every added marker or tint fill its whole
		 * cell.
		 */
		private final LayoutParams r_param = new LayoutParams(-1, -1);

		private ViewHolder(View view) {

			num_tv = (TextView) view.findViewById(R.id.num_tv);
			fontutil.setFontSize(num_tv, fontsize);
			num_tv.setTextColor(Color.WHITE);

			low_tv = (TextView) view.findViewById(R.id.low_tv);
			fontutil.setFontSize(low_tv, fontsize);
			low_tv.setTextColor(Color.WHITE);

			high_tv = (TextView) view.findViewById(R.id.high_tv);
			fontutil.setFontSize(high_tv, fontsize);
			high_tv.setTextColor(Color.WHITE);

			high_sum = (TextView) view.findViewById(R.id.highsum_tv);
			fontutil.setFontSize(high_sum, fontsize);
			high_sum.setTextColor(Color.WHITE);

			low_sum = (TextView) view.findViewById(R.id.lowsum_tv);
			fontutil.setFontSize(low_sum, fontsize);
			low_sum.setTextColor(Color.WHITE);

			rl = new RelativeLayout[23];
			rh = new RelativeLayout[23];

			// sensor cells are named rl_1..rl_23 / rh_1..rh_23 in the row layout
			for (int k = 0; k < rl.length; ++k) {
				// getIdentifier resolves each id by name at runtime and returns 0 when no resource
				// has that name.
				rl[k] = (RelativeLayout) view.findViewById(context.getResources().getIdentifier("rl_" + (k + 1), "id", context.getPackageName()));
				rh[k] = (RelativeLayout) view.findViewById(context.getResources().getIdentifier("rh_" + (k + 1), "id", context.getPackageName()));
			}
		}
	}

	@Override
	public int getCount() {
		// The row count follows the high set only; low_data is read at the same positions in
		// getView.
		return high_data == null ? 0 : high_data.detect.size();
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(int position, View v, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no view is passed in; otherwise the cached holder is
		// reused, so each cell has to be reset below.
		if (v == null) {
			v = inflater.inflate(R.layout.sensor_row_no_remove, parent, false);
			holder = new ViewHolder(v);
			v.setTag(holder);
		} else {
			holder = (ViewHolder) v.getTag();
		}

		holder.num_tv.setText("" + high_data.detect.get(position).order);

		final Sensor_Analysis.D_LINE dlh = high_data.detect.get(position);
		final Sensor_Analysis.D_LINE dll = low_data.detect.get(position);

		// The high line's sensor count drives the loop, and the same index reaches both 23-cell
		// arrays and the low line, so the low line needs at least as many sensors.
		for (int o = 0; o < dlh.sensor.length; ++o) {
			// Clears markers and tints left over from whatever row this view showed before.
			holder.rh[o].removeAllViews();
			holder.rl[o].removeAllViews();

			holder.rh[o].setBackgroundColor(Color.TRANSPARENT);
			holder.rl[o].setBackgroundColor(Color.TRANSPARENT);

			// Row position and sensor index are tested against the rectangles; a match puts an 'o'
			// label in the cell, added before any tint so the tint layer sits above it.
			if (inHighStartRECT(position, o) || inHighEndRECT(position, o)) {
				TextView t = new TextView(context);
				fontutil.setFontSize(t, fontsize);
				t.setText("o");
				t.setTextColor(Color.WHITE);
				t.setGravity(Gravity.CENTER);
				holder.rh[o].addView(t, holder.r_param);
			}

			if (inLowStartRECT(position, o) || inLowEndRECT(position, o)) {
				TextView t = new TextView(context);
				fontutil.setFontSize(t, fontsize);
				t.setText("o");
				t.setTextColor(Color.WHITE);
				t.setGravity(Gravity.CENTER);
				holder.rl[o].addView(t, holder.r_param);
			}

			// An active low sensor gets one translucent overlay whose colour depends on its object
			// value: one colour for 0, another for 1 and a third for any other value.
			if (dll.sensor[o] == 1) {

				if (dll.object[o] == 0) {
					RelativeLayout rl2 = new RelativeLayout(context);
					rl2.setBackgroundColor(0x60ffff00);
					holder.rl[o].addView(rl2, holder.r_param);
				}

				if (dll.object[o] == 1) {
					RelativeLayout rl2 = new RelativeLayout(context);
					rl2.setBackgroundColor(0x60ff00ff);
					holder.rl[o].addView(rl2, holder.r_param);
				}

				if (dll.object[o] != 0 && dll.object[o] != 1) {
					RelativeLayout rl2 = new RelativeLayout(context);
					rl2.setBackgroundColor(0x60ffffff);
					holder.rl[o].addView(rl2, holder.r_param);
				}
			}

			// Applies the same colouring rules to the high row's cells.
			if (dlh.sensor[o] == 1) {

				if (dlh.object[o] == 0) {
					RelativeLayout rl2 = new RelativeLayout(context);
					rl2.setBackgroundColor(0x60ffff00);
					holder.rh[o].addView(rl2, holder.r_param);
				}

				if (dlh.object[o] == 1) {
					RelativeLayout rl2 = new RelativeLayout(context);
					rl2.setBackgroundColor(0x60ff00ff);
					holder.rh[o].addView(rl2, holder.r_param);
				}

				if (dlh.object[o] != 0 && dlh.object[o] != 1) {
					RelativeLayout rl2 = new RelativeLayout(context);
					rl2.setBackgroundColor(0x60ffffff);
					holder.rh[o].addView(rl2, holder.r_param);
				}

			}
		}

		// column of the red marker line; putting mode uses a different column
		int index = 11;
		// The mode flag is read on every bind, so a mode switch shows up on the next getView.
		if (myapp.chipperwa_putting)
			index = 6;

		TextView t = new TextView(context);
		fontutil.setFontSize(t, fontsize);
		t.setText("|");
		t.setTextColor(Color.RED);
		t.setGravity(Gravity.CENTER);
		// The red bar is added after the cell content, so it is drawn above it in both rows.
		holder.rl[index].addView(t, holder.r_param);

		TextView t2 = new TextView(context);
		fontutil.setFontSize(t2, fontsize);
		t2.setText("|");
		t2.setTextColor(Color.RED);
		t2.setGravity(Gravity.CENTER);
		holder.rh[index].addView(t2, holder.r_param);

		// The per-row sums come from v_nums at the same position; a positive count turns the label
		// red, and anything else resets it to white, which recycled rows need.
		holder.high_sum.setText(high_data.v_nums.get(position) + "");
		if (high_data.v_nums.get(position) > 0)
			holder.high_sum.setTextColor(Color.RED);
		else
			holder.high_sum.setTextColor(Color.WHITE);
		holder.low_sum.setText(low_data.v_nums.get(position) + "");
		if (low_data.v_nums.get(position) > 0)
			holder.low_sum.setTextColor(Color.RED);
		else
			holder.low_sum.setTextColor(Color.WHITE);

		return v;
	}

	/**
	 * Half-open test: left and top are inclusive, right and bottom exclusive. With left=3,
	 * right=5, top=0 and bottom=2, columns 3 and 4 of rows 0 and 1 match.
	 */
	private boolean inHighStartRECT(int r, int c) {
		return (high_data.start_rect.left <= c && high_data.start_rect.right > c && high_data.start_rect.top <= r && high_data.start_rect.bottom > r);
	}

	private boolean inHighEndRECT(int r, int c) {
		return (high_data.end_rect.left <= c && high_data.end_rect.right > c && high_data.end_rect.top <= r && high_data.end_rect.bottom > r);
	}

	private boolean inLowStartRECT(int r, int c) {
		return (low_data.start_rect.left <= c && low_data.start_rect.right > c && low_data.start_rect.top <= r && low_data.start_rect.bottom > r);
	}

	private boolean inLowEndRECT(int r, int c) {
		return (low_data.end_rect.left <= c && low_data.end_rect.right > c && low_data.end_rect.top <= r && low_data.end_rect.bottom > r);
	}

	/**
	 * The argument order is low then high; notifyDataSetChanged makes the list call getCount and
	 * getView again.
	 */
	public void setData(Sensor_Analysis.DETECTS dl, Sensor_Analysis.DETECTS dh) {
		low_data = dl;
		high_data = dh;

		notifyDataSetChanged();
	}

	@Override
	public Object getItem(int position) {
		// No item objects are exposed; rows are built straight from the position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

}
