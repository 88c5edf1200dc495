/*
 * Fills player list rows from a list of Golf_Player, showing mark icon, name, shots, total score
 * and distance to the hole. The first row is highlighted with a translucent dark background and
 * yellow text. getView reuses rows through a ViewHolder that sizes the icon and styles the texts
 * once per inflated row. setList swaps in a new list and refreshes the ListView.
 */
package com.pelbedor.golf.chipperwa4single.par3;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.Golf_Player;

import java.text.DecimalFormat;
import java.util.ArrayList;

// 플레이어 리스트 어댑터 정보업데이트
public class PlayerAdapter extends BaseAdapter {
    private final LayoutInflater inflater;
    private final Myapp myapp;
    private final Util util;
    /**
     * One decimal place for the distance, e.g. 87.26 shows as "87.3".
     */
    private final DecimalFormat fmt = new DecimalFormat("0.0");

    /**
     * Held by reference, not copied, so changes made by the caller show up on the next refresh.
     */
    private ArrayList<Golf_Player> player;
    private final FontUtil fontutil;

    public PlayerAdapter( Context context , ArrayList<Golf_Player> player )
    {
        this.player = player;
        this.inflater = LayoutInflater.from(context);
        this.myapp = (Myapp)context.getApplicationContext();
        this.util = new Util( context );
        fontutil = new FontUtil(context);
    }

    public int getCount() {
        return player.size();
    }

    public Object getItem(int position) {
        return player.get(position);
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Every colour and text is set in both branches, because a recycled row still holds the values
     * of its last position.
     */
    @SuppressLint("SetTextI18n")
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if( convertView == null ) {
            convertView = inflater.inflate(R.layout.player_row , null );
            holder = new ViewHolder( convertView );
            convertView.setTag( holder );
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Only position 0 is highlighted: background 0x30000000 and yellow text in every column.
        if( position == 0 )
            holder.golfer_row_ll.setBackgroundColor( 0x30000000  );
        else
            holder.golfer_row_ll.setBackgroundColor( Color.TRANSPARENT );
        holder.mark_iv.setImageResource( player.get( position ).mark_img );
        holder.player_tv.setText( player.get(position).name);
        if( position == 0 )
            holder.player_tv.setTextColor( Color.YELLOW );
        else
            holder.player_tv.setTextColor( Color.WHITE );
        holder.score_tv.setText("" + player.get(position).shot);
        if( position == 0 )
            holder.score_tv.setTextColor( Color.YELLOW );
        else
            holder.score_tv.setTextColor( Color.WHITE );
        // Positive totals get an explicit plus sign, e.g. 2 → "+2"; 0 and negatives print as is,
        // e.g. "0" and "-1".
        if( player.get(position).ttl_score > 0 )
            holder.ttlscore_tv.setText("+" + player.get(position).ttl_score);
        else
            holder.ttlscore_tv.setText( "" + player.get(position).ttl_score);
        if( position == 0 )
            holder.ttlscore_tv.setTextColor( Color.YELLOW );
        else
            holder.ttlscore_tv.setTextColor( Color.WHITE );

        // to_hole is in metres; when myapp.use_meter_unit is false it goes through util.meter2yard
        // before formatting.
        if( myapp.use_meter_unit )
            holder.tohole_tv.setText( fmt.format(player.get(position).to_hole));
        else
          holder.tohole_tv.setText( fmt.format(util.meter2yard(player.get(position).to_hole)));

        if( position == 0 )
            holder.tohole_tv.setTextColor( Color.YELLOW );
        else
            holder.tohole_tv.setTextColor( Color.WHITE );

        return convertView;
    }

    /**
     * Inner class, so it uses the adapter's myapp and fontutil; it is only created from getView,
     * after the constructor has set them.
     */
    class ViewHolder
    {
        final LinearLayout golfer_row_ll;
        final ImageView mark_iv;
        final TextView player_tv;
        final TextView score_tv;
        final TextView ttlscore_tv;
        final TextView tohole_tv;

        public ViewHolder( View v ) {
            golfer_row_ll = (LinearLayout)v.findViewById( R.id.golfer_row_ll );
            mark_iv = (ImageView)v.findViewById( R.id.mark_iv );
            // The mark icon is square at 8% of myapp.height, e.g. 1080 → 86 px, since the cast
            // drops the .4.
            int mark_size = (int) ( myapp.height * 0.08f );
            RelativeLayout.LayoutParams param = new RelativeLayout.LayoutParams(mark_size, mark_size );
            param.setMargins(2, 2, 2, 2);
            mark_iv.setLayoutParams(param);
            player_tv = (TextView)v.findViewById( R.id.player_tv );
          player_tv.setTextColor( Color.WHITE);
          fontutil.setFontSize(player_tv, 24);
          player_tv.setShadowLayer(4, 1, 1, 0xFF000000);
            score_tv = (TextView)v.findViewById( R.id.score_tv );
          score_tv.setTextColor( Color.WHITE);
          fontutil.setFontSize(score_tv, 24);
          score_tv.setShadowLayer(4, 1, 1, 0xFF000000);
            ttlscore_tv = (TextView)v.findViewById( R.id.ttlscore_tv );
          ttlscore_tv.setTextColor( Color.WHITE);
          fontutil.setFontSize(ttlscore_tv, 24);
          ttlscore_tv.setShadowLayer(4, 1, 1, 0xFF000000);
            tohole_tv = (TextView)v.findViewById( R.id.tohole_tv );
          tohole_tv.setTextColor( Color.WHITE);
          fontutil.setFontSize(tohole_tv, 24);
          tohole_tv.setShadowLayer(4, 1, 1, 0xFF000000);
        }
    }


    /**
     * Replaces the list and asks the ListView to redraw all rows through getView.
     */
    public void setList( ArrayList<Golf_Player> player )
    {
        this.player = player;
        notifyDataSetChanged();
    }
}
