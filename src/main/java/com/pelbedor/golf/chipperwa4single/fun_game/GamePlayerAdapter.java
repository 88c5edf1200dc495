/*
 * Feeds a list of Golf_Player objects into a list view, one row per player with a mark image,
 * name, score and total. Rows are recycled through a ViewHolder kept in each view's tag. The row
 * at index cur_player is drawn with a translucent black background. The owner calls
 * set_CurrentPlayer when the turn moves and setList when the list is replaced, and both trigger a
 * redraw through notifyDataSetChanged.
 */
package com.pelbedor.golf.chipperwa4single.fun_game;

import android.annotation.SuppressLint;
import android.content.Context;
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
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.Golf_Player;

import java.util.ArrayList;

public class GamePlayerAdapter extends BaseAdapter {
    private ArrayList<Golf_Player> player;
    private final FontUtil fontutil;
    private final LayoutInflater inflater;
    private final Myapp myapp;
    /**
     * Index of the highlighted row. It starts at 0, so the first player is marked before any call
     * to set_CurrentPlayer.
     */
    private int cur_player;

    public GamePlayerAdapter(Context context, ArrayList<Golf_Player> player) {
        this.player = player;
        inflater = LayoutInflater.from(context);
        myapp = (Myapp) context.getApplicationContext();
        fontutil = new FontUtil(context);
        this.cur_player = 0;
    }

    public int getCount() {
        return player.size();
    }

    public Object getItem(int position) {
        return player.get(position);
    }

    /**
     * Ids are simply positions, so they do not stay attached to a player if the list order
     * changes.
     */
    public long getItemId(int position) {
        return position;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Rows are inflated only when there is no recycled view. A recycled view already carries
        // its ViewHolder in its tag, which avoids repeating the findViewById lookups.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tictactoe_player_row, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // 0x60000000 is black with alpha 0x60. Other rows are reset to 0, which is fully
        // transparent, because a recycled view may still carry the highlight from an earlier
        // position.
        if (position == cur_player) {
            if (myapp.selected_game == 0) {
                holder.golfer_row_ll.setBackgroundColor(0x60000000);
            } else {
                holder.golfer_row_ll.setBackgroundColor(0x60000000);
            }
        } else {
            holder.golfer_row_ll.setBackgroundColor(0);
        }

        holder.mark_iv.setImageResource(player.get(position).mark_img);
        holder.player_tv.setText(player.get(position).name);
        holder.player_tv.setTextColor(player.get(position).textcolor);
        // Prefixing "" turns the int into a String; passing the bare int would call setText(int)
        // and treat the value as a string resource id. The score column is filled only when
        // myapp.selected_game is 0.
        if (myapp.selected_game == 0) holder.score_tv.setText("" + player.get(position).score);
        holder.winnum_tv.setText("" + player.get(position).ttl_score);

        return convertView;
    }

    public void set_CurrentPlayer(int cur_player) {
        this.cur_player = cur_player;
        notifyDataSetChanged();
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later changes to that list appear
     * on the next redraw.
     */
    public void setList(ArrayList<Golf_Player> player) {
        this.player = player;
        notifyDataSetChanged();
    }

    /**
     * Inner, non-static class, so it can read the adapter's myapp and fontutil while styling each
     * newly inflated row once.
     */
    class ViewHolder {
        final LinearLayout golfer_row_ll;
        final ImageView mark_iv;
        final TextView player_tv;
        final TextView score_tv;
        final TextView winnum_tv;

        public ViewHolder(View v) {
            golfer_row_ll = (LinearLayout) v.findViewById(R.id.golfer_row_ll);

            mark_iv = (ImageView) v.findViewById(R.id.mark_iv);
            // The mark image is a square whose side is 8% of myapp.height, with 2 px margins. For
            // example, a height of 1000 gives 80 px per side.
            int wh = (int) (myapp.height * 0.08f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(wh, wh);
            params.setMargins(2, 2, 2, 2);
            mark_iv.setLayoutParams(params);

            player_tv = (TextView) v.findViewById(R.id.player_tv);
            fontutil.setFontSize(player_tv, 26);
            player_tv.setShadowLayer(4, 0, 0, 0xFF000000);
            score_tv = (TextView) v.findViewById(R.id.score_tv);
            // The score and total columns use opaque yellow text with a black shadow of radius 4
            // so they stand out against the row background.
            score_tv.setTextColor(0xFFFFFF00);
            fontutil.setFontSize(score_tv, 26);
            score_tv.setShadowLayer(4, 0, 0, 0xFF000000);
            winnum_tv = (TextView) v.findViewById(R.id.winnum_tv);
            winnum_tv.setTextColor(0xFFFFFF00);
            fontutil.setFontSize(winnum_tv, 26);
            winnum_tv.setShadowLayer(4, 0, 0, 0xFF000000);
        }
    }
}
