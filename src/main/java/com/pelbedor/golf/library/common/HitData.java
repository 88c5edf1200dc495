package com.pelbedor.golf.library.common;

/** One shot as the sensor analysis measures it. */
public class HitData {
	public float ball_speed;
	public float ball_launch;
	public float ball_direction;
	public float club_speed;
	public float club_direction;
}
