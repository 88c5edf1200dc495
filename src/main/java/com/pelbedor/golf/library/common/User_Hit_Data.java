package com.pelbedor.golf.library.common;

import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;

/** One shot of a player: the measured hit and where the ball went. */
public class User_Hit_Data {
	public HitData hit = new HitData();
	public Vector2 ball_2d;
	public Vector3 hit_pos;
	public Vector3 last_pos;
	public Vector3 before_pos;
	public Vector3 hole_pos;
	public float carry;
	public float distance;
	public float flight;
	public float height;
	public float land_angle;
	public float tohole;
	public String land_area;
	public int shot;
	public int useball;
}
