/*
 * Backs a list of golf players with one row each, showing an editable name, a team background
 * tint, and icons for whether the player is a user or AI. getView reuses row views through a
 * ViewHolder kept in the view's tag. It reads names and types from myapp.player and writes edited
 * names back when focus changes. When the app is connected or sm_t800 is set, tapping the type
 * icon flips the player between user and AI through change_PlayerType, which may reset the name,
 * and then redraws the list.
 */
package com.pelbedor.golf.chipperwa4single.fun_game;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.library.common.FontUtil;
import com.pelbedor.golf.library.common.Golf_Player;

import java.util.ArrayList;

public class Option_PlayerAdapter extends BaseAdapter {	
	/**
	 * Ball markers for user players, indexed by player ID, so IDs must be 0 to 3; ai_ID and
	 * bgcolors use the same index.
	 */
	private final int[] ballID = { R.drawable.ball_player_1, R.drawable.ball_player_2,
							       R.drawable.ball_player_3, R.drawable.ball_player_4 };
	private final int[] ai_ID = { R.drawable.ai_1,   R.drawable.ai_2,
		                          R.drawable.ai_3,   R.drawable.ai_4 };
	/**
	 * ARGB tints with 0x30 alpha, so the row background stays mostly transparent.
	 */
	private final int[] bgcolors = { 0x30FFFFFF,
			                         0x30FF2222,
			                         0x303631FF,
			                         0x30FF6416 };
    private final LayoutInflater inflater;	
	private final ArrayList<Golf_Player> player;	
	private final Myapp myapp;
	private final FontUtil fontutil;		
	/**
	 * Default user names per language, indexed by row position; each array holds two entries, so
	 * only rows 0 and 1 have a default name.
	 */
	private String[] p_names_ko = new String[] { "레드팀", "블루팀" };  
	private String[] p_names_ja = new String[] { "赤チーム", "青チーム" };
	private String[] p_names_en = new String[] { "Red Team", "Blue Team" };
	private String[] p_names_zh = new String[] { "选手一", "选手二" };
	
	public Option_PlayerAdapter(Context context, ArrayList<Golf_Player> player) {
		this.player = player;
		this.inflater = LayoutInflater.from(context);		
		this.myapp = (Myapp) context.getApplicationContext();						
		this.fontutil = new FontUtil(context);
	}

	@Override
	public int getCount() {
		return player.size();
	}

	@Override
	public Object getItem(int position) {
		return player.get(position);
	}

	@Override
	public long getItemId(int position) { return position; }

	@Override
	public View getView(final int position, View view, ViewGroup parent) {		
		final ViewHolder rowHolder;
		if (view == null) {
			// A new row is inflated only when no view is offered for reuse; the holder is kept in
			// the tag so later calls skip the findViewById lookups.
			view = inflater.inflate(R.layout.golf_player_row, null);
			rowHolder = new ViewHolder(view);
			view.setTag(rowHolder);
		} else {
			rowHolder = (ViewHolder) view.getTag();
		}
		
		// Every field is set on each call, because a reused row still shows the values of the
		// player it last displayed.
		rowHolder.name_tv.setText(myapp.player.get(position).name);

		// 포커스가 바뀔 때마다 입력된 이름을 플레이어에 저장
		rowHolder.name_tv.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// position is captured as final, so the listener writes to the player this row was
				// bound to; rebinding the row sets a fresh listener.
				myapp.player.get(position).name = rowHolder.name_tv.getText().toString();
			}
		});						
	    rowHolder.golfer_row_ll.setBackgroundColor(bgcolors[player.get(position).ID]);
		
	    // Type parity picks the icons: even means user and odd means AI; the two checks together
	    // cover every non-negative type.
	    if (myapp.player.get(position).type % 2 == 0) { // 0 user, 1 ai
	    	rowHolder.golfertype_iv.setImageResource(R.drawable.icon_user);
	    	rowHolder.mark_iv.setImageResource(ballID[player.get(position).ID]);
	    }
	    
	    if (myapp.player.get(position).type % 2 == 1) { // 0 user, 1 ai
	    	rowHolder.golfertype_iv.setImageResource(R.drawable.ai_1);
	    	rowHolder.mark_iv.setImageResource(ai_ID[player.get(position).ID]);
	    }	

	    // 연결된 상태이거나 sm_t800 일 때만 유저/AI 타입 전환 허용
	    if(myapp.mConnected || myapp.sm_t800) {  
	    	rowHolder.golfertype_iv.setOnClickListener(new View.OnClickListener() {
				@Override 
				public void onClick(View v) {
					// change_PlayerType updates the model first, so the icons below reflect the
					// new type; notifyDataSetChanged then rebinds all rows, including any names it
					// reset.
					change_PlayerType(position);
					if (myapp.player.get(position).type % 2 == 0) { // 0 user, 1 ai
				    	rowHolder.golfertype_iv.setImageResource(R.drawable.icon_user);
				    	rowHolder.mark_iv.setImageResource(ballID[player.get(position).ID]);
				    }
				    
				    if (myapp.player.get(position).type % 2 == 1) { // 0 user, 1 ai
				    	rowHolder.golfertype_iv.setImageResource(R.drawable.ai_1);
				    	rowHolder.mark_iv.setImageResource(ai_ID[player.get(position).ID]);
				    }				    
					notifyDataSetChanged();
				} 
	    	});   
	    }		
		return view; 
	}	
	
	// 해당 위치의 플레이어 유저 AI 변환
 	private void change_PlayerType(int position) {
	    try {
	    	// Toggles by incrementing and then storing the value % 2, read back through the
	    	// adapter's list; e.g. 1 becomes 2 and is stored as 0, which makes the player a user.
	    	myapp.player.get(position).type++;
	    	myapp.player.get(position).type = player.get(position).type % 2;
	    	// 유저로 바뀌면 언어별 기본 이름으로 되돌린다
	    	if (myapp.player.get(position).type == 0) {
	    		// Language checks run in the order ja, ko, zh, with English as the fallback for
	    		// any other locale.
	    		if (myapp.locale.getLanguage().equals("ja")) { 
	    			myapp.player.get(position).name = p_names_ja[position];	    			
	    		} else {
	    			if (myapp.locale.getLanguage().equals("ko")) {
	    				myapp.player.get(position).name = p_names_ko[position];
	    			} else {
	    				if (myapp.locale.getLanguage().equals("zh")) {
	    					myapp.player.get(position).name = p_names_zh[position];
	    				} else {
	    					myapp.player.get(position).name = p_names_en[position];
	    				}
	    			}
	    		}

	    	} else {
	    		// 중국어일 때는 AI 이름을 지정
	    		if (myapp.locale.getLanguage().equals("zh")) {
                    // AI players get a numbered name only in Chinese; e.g. row 0 becomes 电脑 1.
                    // Other languages keep the current name.
                    myapp.player.get(position).name = "电脑 " + (position + 1);
                }
	    	} 
	    } catch (Exception e) {
	        // An exception, such as a position beyond the two default names, is printed, and the
	        // type change already made stays in place.
	        e.printStackTrace();
	    }        
	}				
 	  
	/**
	 * Non-static so it can use fontutil and myapp; it sizes and styles the row's views once, when
	 * the row is inflated.
	 */
	private class ViewHolder {	
		private final LinearLayout golfer_row_ll;		
		private final EditText name_tv;
		private final ImageView mark_iv;   
		private final ImageView golfertype_iv;
		
		public ViewHolder(View view) {			
			golfer_row_ll = (LinearLayout) view.findViewById(R.id.golfer_row_ll);										
			name_tv = (EditText) view.findViewById(R.id.name_tv);	
			name_tv.setTextColor(Color.BLACK); 
			fontutil.setFontSize(name_tv, 26.0f);			
			mark_iv = (ImageView) view.findViewById(R.id.mark_iv); 
			// The marker and type icons are square at 10% of myapp.height, e.g. 108 px for a
			// height of 1080, with a 4 px margin; a single LayoutParams object is shared by both
			// icons.
			int margin_size = (int) (myapp.height * 0.10f);
			
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(margin_size, margin_size);
			layoutParams.setMargins(4, 4, 4, 4);			
			mark_iv.setLayoutParams(layoutParams);   
			
			golfertype_iv = (ImageView) view.findViewById(R.id.golfertype_iv);
			golfertype_iv.setLayoutParams(layoutParams);   
		}
	}  
}
