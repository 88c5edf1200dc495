/*
 * Fills a list with one row per User_Hit_Data shot, showing flight, carry, speeds, launch angle
 * and ball and face direction to one decimal place. Row views are recycled through a ViewHolder
 * kept in the row's tag. Text colour comes from each shot's useball index. In putting mode the
 * carry column shows the distance to the hole, and the club speed and launch fields are hidden.
 * The caller's list is kept by reference, so setData appends to it and getAverage averages carry
 * over it.
 */
package com.pelbedor.golf.chipperwa4single.trainnig;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.User_Hit_Data;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class HitBallAdapter extends BaseAdapter {
    private final Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list itself, not a copy; additions made through setData are visible to the
     * caller.
     */
    private ArrayList<User_Hit_Data> hit_data;
    private Myapp myapp;
    private Util util;
    /**
     * Always one decimal place, e.g. 5 gives "5.0" and 12.34 gives "12.3".
     */
    private DecimalFormat fmt_1 = new DecimalFormat("0.0");
    public FontUtil fontutil;
    /**
     * White and yellow ARGB colours, indexed by useball, so useball must be 0 or 1 or the lookup
     * throws.
     */
    private int[] t_color = {0xFFFFFFFF, 0xFFFFFF00};

    public HitBallAdapter(Context context, ArrayList<User_Hit_Data> hit_data)
    {
        this.context = context;
        this.hit_data = hit_data;
        inflater = LayoutInflater.from(context);
        myapp = (Myapp)context.getApplicationContext();
        util = new Util(context);
        fontutil = new FontUtil(context);
    }

    @Override
    public int getCount() {
        return hit_data.size();
    }

    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Non-static so it can use the adapter's fontutil; it finds each field once per inflated row
     * and sets every one to size 24.
     */
    private class ViewHolder {
        TextView num_tv;
        TextView flight_tv;
        TextView carry_tv;
        TextView bspeed_tv;
        TextView cspeed_tv;
        TextView launch_tv;
        TextView direction_tv;
        TextView face_tv;


        public ViewHolder(View v) {
            num_tv = (TextView)v.findViewById(R.id.num_tv);
            fontutil.setFontSize(num_tv, 24f);
            flight_tv = (TextView)v.findViewById(R.id.flight_tv);
            fontutil.setFontSize(flight_tv, 24f);
            carry_tv = (TextView)v.findViewById(R.id.carry_tv);
            fontutil.setFontSize(carry_tv, 24f);
            bspeed_tv = (TextView)v.findViewById(R.id.bspeed_tv);
            fontutil.setFontSize(bspeed_tv, 24f);
            cspeed_tv = (TextView)v.findViewById(R.id.cspeed_tv);
            fontutil.setFontSize(cspeed_tv, 24f);
            launch_tv = (TextView)v.findViewById(R.id.launch_tv);
            fontutil.setFontSize(launch_tv, 24f);
            direction_tv = (TextView)v.findViewById(R.id.direction_tv);
            fontutil.setFontSize(direction_tv, 24f);
            face_tv = (TextView)v.findViewById(R.id.face_tv);
            fontutil.setFontSize(face_tv, 24f);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        final User_Hit_Data item = hit_data.get(position);
        // A new row is inflated only when there is no view to recycle; recycled rows reuse the
        // holder from their tag.
        if(convertView == null) {
           convertView = inflater.inflate(R.layout.hit_item_row, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }

        // Shot numbers are 1-based, so position 0 shows "1".
        holder.num_tv.setText(""+(position+1));
        holder.num_tv.setTextColor(t_color[item.useball]);
        holder.flight_tv.setText(""+fmt_1.format(item.flight));
        holder.flight_tv.setTextColor(t_color[item.useball]);
        holder.carry_tv.setText(""+fmt_1.format(item.carry));
        holder.carry_tv.setTextColor(t_color[item.useball]);
        // Only the text is swapped to tohole; the colour set just above still applies.
        if(myapp.hit_mode.equals("Putting")) {
            holder.carry_tv.setText(fmt_1.format(item.tohole));
        }
        holder.bspeed_tv.setText(""+fmt_1.format(item.hit.ball_speed));
        holder.bspeed_tv.setTextColor(t_color[item.useball]);
        holder.cspeed_tv.setText(""+fmt_1.format(item.hit.club_speed));
        holder.cspeed_tv.setTextColor(t_color[item.useball]);
        if(myapp.hit_mode.equals("Putting")) {
            holder.cspeed_tv.setVisibility(View.GONE);
        }
        holder.launch_tv.setText(""+fmt_1.format(item.hit.ball_launch));
        holder.launch_tv.setTextColor(t_color[item.useball]);
        if(myapp.hit_mode.equals("Putting")) {
            holder.launch_tv.setVisibility(View.GONE);
        }
        String dir_ball;
        // A positive angle is prefixed with right_dir and a negative one with left_dir, and the
        // formatted value keeps its sign, e.g. -2.5 gives left_dir followed by "-2.5".
        if(item.hit.ball_direction>0) {
            dir_ball = context.getString(R.string.right_dir)+fmt_1.format(item.hit.ball_direction);
        } else if(item.hit.ball_direction<0) {
            dir_ball = context.getString(R.string.left_dir)+fmt_1.format(item.hit.ball_direction);
        } else {
            dir_ball = fmt_1.format(item.hit.ball_direction);
        }
        holder.direction_tv.setText(dir_ball);
        holder.direction_tv.setTextColor(t_color[item.useball]);
        String dir_face;
        if(item.hit.club_direction>0) {
            dir_face = context.getString(R.string.right_dir)+fmt_1.format(item.hit.club_direction);
        } else if(item.hit.club_direction<0) {
            dir_face = context.getString(R.string.left_dir)+fmt_1.format(item.hit.club_direction);
        } else {
            dir_face = fmt_1.format(item.hit.club_direction);
        }
        holder.face_tv.setText(dir_face);
        holder.face_tv.setTextColor(t_color[item.useball]);
        return convertView;
    }

    public void setData(User_Hit_Data hit) {
        // Appends to the shared list and refreshes the list view, so it must run on the UI thread.
        hit_data.add(hit);
        this.notifyDataSetChanged();
    }

    /**
     * Mean carry over all shots, e.g. carries 10 and 20 give 15; with no shots the float division
     * 0/0 gives NaN.
     */
    public float getAverage() {
        float avg = 0;
        for(int i=0;i<hit_data.size();i++) {
            avg += hit_data.get(i).carry;
        }
        avg /= hit_data.size();
        return avg;
    }
}
