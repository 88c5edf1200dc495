package com.pelbedor.golf.library.common;

import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.object.TrajectoryofBall20_Line;

/** A player of a round or a game. */
public class Golf_Player {
	public int ID;
	/** 0 a user, 1 an AI player */
	public int type;
	public int shot;
	public int score;
	public int ttl_score;
	public int mark_img;
	public int bgcolor;
	public int textcolor;
	/** by player ID, each background the matching text colour with a low alpha */
	public int[] bgcolors = {0x30FFFFFF, 0x30FF2222, 0x303631FF, 0x30FF6416};
	public int[] textcolors = {0xFFFFFFFF, 0xFFFF2222, 0xFF3631FF, 0xFFFF6416};
	public String name;
	public String hit_area;
	public String land_area;
	public Vector3 hit_pos;
	public Vector3 cur_pos;
	public float to_hole;
	public boolean[] finish_hole;
	public int[] score_card;
	public TrajectoryofBall20_Line balls_tail;
}
