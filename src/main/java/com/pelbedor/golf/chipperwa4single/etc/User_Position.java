package com.pelbedor.golf.chipperwa4single.etc;

import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;

public class User_Position {
	public Vector3 hit_pos = new Vector3(); // 볼치는 x/y 좌표 (anchor 위치 : 우하단 0,0)
	public Vector2 hit_pt = new Vector2(); // ball 위치 x/y 좌표 (왼쪽 하단 0,0)
	/**
	 * Starts empty rather than null, so it can be read before a hit is set.
	 */
	public String hit_area = ""; // ball 위치

}
