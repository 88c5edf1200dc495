/*
 * Holds one segment of a simulated shot. PreTrajectoryTask lists these in order and starts each
 * bounce at the previous segment's last_ball, land_deg, direction and post_velocity.
 */
package com.pelbedor.golf.library.common;

import java.util.ArrayList;

import com.pelbedor.golf.library.framework.Vector3;

/** One segment of a simulated ball flight (a flight, a bounce or the roll). */
public class Ball_Trajectory_Data {
	public ArrayList<Vector3> ball = new ArrayList<Vector3>();
	public ArrayList<Float> spin = new ArrayList<Float>();
	public ArrayList<Float> axis = new ArrayList<Float>();
	public Vector3 last_ball;
	public Vector3 top_ball;
	public Vector3 hole_ball;
	public float carry;
	/**
	 * PreTrajectoryTask sets this to the straight distance from the start of the shot, not from
	 * the start of this segment, to last_ball.
	 */
	public float total;
	public float height;
	public float direction;
	public float duration;
	public float launch_deg;
	public float land_deg;
	public float pre_velocity;
	public float post_velocity;
	public float putting_distance;
	public float pitch;
	public float roll;
	public float yaw;
	public String land_area;
}
