/*
 * Holds a saved hit and hole position parsed by Gson; the field defaults remain for any key
 * missing from the JSON.
 */
package com.pelbedor.golf.chipperwa4single.fun_game;

import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;

public class Game_Position {
	
	public Vector3 hit_pos = new Vector3();
	public Vector2 hit_pt = new Vector2();
	public String hit_area = "";
	
	public Vector3 hole_pos = new Vector3();
	public Vector2 hole_pt = new Vector2();

}
