/*
 * Holds one ball result; it defaults to area "OB", index -1 and yaw 0.
 */
package com.pelbedor.golf.library.trajectory;

public class Ball_Info {
	public String area = "OB";
	public int index = -1;
	public float yaw = 0.f;
	public float height;
}
