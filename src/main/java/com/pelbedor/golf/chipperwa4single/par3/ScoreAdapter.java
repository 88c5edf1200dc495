/*
 * Fills scorecard rows, one per player, with a per-hole score against par, a marker icon and, on
 * the last hole, a total. The constructor copies the given players into a new list and sorts it by
 * ID ascending. getView reuses rows through a ViewHolder that looks up nine hole and marker views
 * by generated resource names. setList replaces the list as given, without copying or re-sorting.
 */
package com.pelbedor.golf.chipperwa4single.par3;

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
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.Golf_Player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

class ScoreAdapter extends BaseAdapter
{
    private LayoutInflater inflater;
    private Context context;
    private Myapp myapp ;
    private ArrayList<Golf_Player> player;
    public FontUtil fontutil;

    public ScoreAdapter( Context context , ArrayList<Golf_Player> player )
    {
        this.context = context;
        myapp = (Myapp)context.getApplicationContext();
        fontutil = new FontUtil(context);
        // Copying before sorting leaves the caller's list in its own order.
        this.player = new ArrayList<Golf_Player>();
        for( int i = 0 ; i < player.size() ; i++ )
            this.player.add( player.get(i));

        Collections.sort( this.player , sort_Comparator );
        inflater = LayoutInflater.from(context);
    }

    public int getCount() {

        return player.size();  //리스트 사이즈 반환
    }

    public Object getItem(int position) {
        return player.get(position);  // position에 해당하는 데이터 반환
    }

    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if( convertView == null ) {    //listview에 없는 행을 새로 만들때
            convertView = inflater.inflate(R.layout.score_row , null );
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);   //홀더를 뷰의 태그로 저장
        } else {
            holder = (ViewHolder)convertView.getTag();   //재사용되는 뷰의 홀더를 가져옴
        }
        // Row colour comes from each player's bgcolor field.
        holder.player_rl.setBackgroundColor( player.get(position).bgcolor );
        holder.player_tv.setText( player.get(position).name );
        int ttl = 0;

        // Every hole's text and marker are cleared first, because recycled rows keep the previous
        // player's values; only holes marked in finish_hole are then filled.
        for( int h = 0 ; h < player.get(position).score_card.length ; h++ )
        {
            holder.hole_score[h].setText("");
            holder.marker[h].setImageDrawable(null);
            if( player.get(position).finish_hole[h] == true )
            {
                int d = player.get(position).score_card[h];
                // Positive differences get a plus sign, e.g. 1 → "+1".
                if (d > 0)
                    holder.hole_score[h].setText("+"+d);
                else
                    holder.hole_score[h].setText(""+d);
                // Icons exist only for -2 to 3; any other value, such as 4 or -3, shows its number
                // with no icon.
                if( d == -2 )    //해당 홀의 스코어 값을 한 번 읽어 d로 비교
                    holder.marker[h].setImageResource(R.drawable.icon_scorecard_eagle);
                if( d == -1 )
                    holder.marker[h].setImageResource(R.drawable.icon_scorecard_birdie);
                if( d == 0 )
                    holder.marker[h].setImageResource(R.drawable.icon_scorecard_par);
                if( d == 1 )
                    holder.marker[h].setImageResource(R.drawable.icon_scorecard_bogey);
                if( d == 2 )
                    holder.marker[h].setImageResource(R.drawable.icon_scorecard_dbl_bogey);
                if( d == 3 )
                    holder.marker[h].setImageResource(R.drawable.icon_scorecard_dbl_par);

                // ttl sums finished holes only. Example: -1, 0 and +2 give 1, shown as 28 on the
                // last hole; otherwise the total cell is blank.
                ttl += d;
            }
        }
        // 마지막 홀에서 파 대비 점수에 27을 더해 총 타수로 표시
        if( myapp.current_hole == myapp.selected_Courses.hole_num-1)
            holder.ttl_score.setText("" + (ttl+27));
        else
            holder.ttl_score.setText("");
        return convertView;
    }

    /**
     * Inner class, so it reads the adapter's context, myapp and fontutil.
     */
    class ViewHolder {
        RelativeLayout player_rl;
        TextView player_tv;
        TextView[] hole_score;
        ImageView[] marker;
        TextView ttl_score;
        RelativeLayout ttl_rl;

        public ViewHolder(View v )  //행 뷰와 holder 연결
        {
            player_rl = (RelativeLayout)v.findViewById( R.id.player_rl );
            LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) player_rl.getLayoutParams();
            // Each row is 10% of myapp.height, e.g. 1920 → 192 px.
            param.height = (int) (myapp.height * 0.1f);
            player_rl.setLayoutParams(param);
            player_tv = (TextView)v.findViewById( R.id.player_tv );
            player_tv.setTextColor( Color.BLACK);
            fontutil.setFontSize(player_tv, 28);
            hole_score = new TextView[9];
            marker = new ImageView[9];
            for( int h = 0 ; h < hole_score.length ; h++ )
            {
                // Looks up ids hole_1 to hole_9 and score_1 to score_9 by name, so score_row must
                // define all eighteen.
                int id = context.getResources().getIdentifier("hole_" + (h + 1), "id", context.getPackageName() );
                hole_score[h] = (TextView)v.findViewById( id );
                fontutil.setFontSize(hole_score[h], 28);
                hole_score[h].setTextColor( Color.BLACK);
                id = context.getResources().getIdentifier("score_" + (h + 1), "id", context.getPackageName() );
                marker[h] = (ImageView) v.findViewById( id );
                RelativeLayout.LayoutParams param2 = (RelativeLayout.LayoutParams)marker[h].getLayoutParams();
                param2.height = (int) ( myapp.height * 0.08f );
                marker[h].setLayoutParams(param2);
            }
            ttl_score = (TextView)v.findViewById( R.id.ttl_score );
            fontutil.setFontSize(ttl_score, 28);
        }
    }


    /**
     * Unlike the constructor, the list is neither copied nor sorted here.
     */
    public void setList( ArrayList<Golf_Player> player )
    {
        this.player = player;
        this.notifyDataSetChanged();
    }

    /**
     * Orders by ascending ID; players with equal IDs compare as 0 and keep their relative order,
     * since Collections.sort is stable.
     */
    private static final Comparator<Golf_Player> sort_Comparator = new Comparator<Golf_Player>(){
        public int compare(Golf_Player arg0, Golf_Player arg1) {
            int result = 0;
            if( arg0.ID < arg1.ID ) {
                result = -1;
            } else if( arg0.ID > arg1.ID ){
                result = 1;
            }
            return result;
        }
    };
}
