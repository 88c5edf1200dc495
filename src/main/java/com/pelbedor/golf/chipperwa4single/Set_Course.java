/*
 * Copies the hit and pin positions for the current play mode from myapp.position into the shared
 * application object. Each position is kept as a pair: a 3D graphic coordinate (the …_pos fields)
 * and an image point (the …_pt fields). Each public method first assigns defaults, then overrides
 * them from selection fields such as sel_course_length, sel_practice_length and sel_pin_position.
 * The PAR3 and photo methods also derive hole2_pos and clear par3_mode. Nothing is returned, so
 * callers read the results from myapp, and myapp.position must already be loaded before any call.
 */
package com.pelbedor.golf.chipperwa4single;

import android.content.Context;

import com.pelbedor.golf.library.framework.Vector3;

public class Set_Course {

	/**
	 * Shared application object; every input this class reads and every result it writes lives
	 * here.
	 */
	private Myapp myapp;
	private Util util;
	
	/**
	 * The context's application context must be a Myapp, otherwise the cast throws
	 * ClassCastException.
	 */
	public Set_Course(Context _myContext) {
		myapp = (Myapp)_myContext.getApplicationContext();
		// Used only for debug printing in the methods that build hole2_pos.
		util = new Util(_myContext);
	}

	public void set_course() {
		try {
			// Defaults come first so hit_pos and hit_pt are set even when no branch below assigns
			// them, for example selected_game 2 or sel_course_length 3.
			myapp.hit_pos = myapp.position.graphic.hit_pos_n;	//default hit position
			myapp.hit_pt = myapp.position.image.hit_pt_n;	//default hit position

			//-----------------------------------------------------------------------------	set course data
			if (myapp.chipperwa_putting) {
				// Games 0 and 1 override the default only with non-null values; graphic and image
				// are checked separately, so one can change while the other keeps the default.
				if (myapp.selected_game == 0) {
					if (myapp.position.graphic.hit_pos_nearpin != null) {
						myapp.hit_pos = myapp.position.graphic.hit_pos_nearpin;			//hit position for putting (near_the_pin)
					}
					if (myapp.position.image.hit_pt_nearpin != null) {
						myapp.hit_pt = myapp.position.image.hit_pt_nearpin;
					}					
				}
				
				if (myapp.selected_game == 1) {
					if (myapp.position.graphic.hit_pos_bingo != null) {
						myapp.hit_pos = myapp.position.graphic.hit_pos_bingo;			//hit position for putting (par3_bingo)
					}
					if (myapp.position.image.hit_pt_bingo != null) {
						myapp.hit_pt = myapp.position.image.hit_pt_bingo;			//hit position for putting (par3_bingo)
					}
				}
				
			} else {
				// Values outside 0..2 keep the normal default set above; case 0 simply reassigns
				// it.
				switch (myapp.sel_course_length) {
					case 0:	{	myapp.hit_pos = myapp.position.graphic.hit_pos_n;	//normal
								myapp.hit_pt = myapp.position.image.hit_pt_n;
								break;
							}
					case 1:	{	myapp.hit_pos = myapp.position.graphic.hit_pos_m;	//middle
								myapp.hit_pt = myapp.position.image.hit_pt_m;
								break;
							}
					case 2:	{	myapp.hit_pos = myapp.position.graphic.hit_pos_l;	//long
								myapp.hit_pt = myapp.position.image.hit_pt_l;
								break;
							}
				}
			}

			// Default pin, replaced below only when the chosen pin's graphic position exists.
			myapp.hole_pos = myapp.position.graphic.hole_pos;					//default pin position
			myapp.hole_pt = myapp.position.image.hole_pt;					//default pin position

			// In FUN_GAME_MODE the pin stays at the default hole_pos whatever sel_pin_position
			// holds.
			if (myapp.golf_mode != myapp.FUN_GAME_MODE) {			//Fun golf mode이 아니면 pin position을 setting한다.
				switch (myapp.sel_pin_position) {													//set pin position 
					// Only the graphic position is null-checked; when it exists, the matching
					// image point is assigned without its own check.
					case 0:	if (myapp.position.graphic.hole_center_pos != null) {				//set center pin position
								myapp.hole_pos = myapp.position.graphic.hole_center_pos;		
								myapp.hole_pt = myapp.position.image.hole_center_pt;		
							}
							break;
					case 1:	if (myapp.position.graphic.hole_front_pos != null) {				//set front pin position
								myapp.hole_pos = myapp.position.graphic.hole_front_pos;		
								myapp.hole_pt = myapp.position.image.hole_front_pt;		
							}
							break;
					case 2:	if (myapp.position.graphic.hole_back_pos != null) {					//set back pin position
								myapp.hole_pos = myapp.position.graphic.hole_back_pos;		
								myapp.hole_pt = myapp.position.image.hole_back_pt;		
							}
							break;
					case 3:	if (myapp.position.graphic.hole_left_pos != null) {					//set left pin position
								myapp.hole_pos = myapp.position.graphic.hole_left_pos;		
								myapp.hole_pt = myapp.position.image.hole_left_pt;		
							}
							break;
					case 4:	if (myapp.position.graphic.hole_right_pos != null) {				//set right pin position
								myapp.hole_pos = myapp.position.graphic.hole_right_pos;		
								myapp.hole_pt = myapp.position.image.hole_right_pt;		
							}
							break;
				}
			}
			
		} catch(Exception e) {
			// Any exception stops the assignments midway, leaving the fields set so far in place,
			// and the method returns normally.
			e.printStackTrace();
		}
	}

	//-----------------------------------------[ set position data for "Drive" ]------------------------------------------------------------------
	public void set_course_Drive() {
		// Differs from set_course in having no putting or fun-mode branch: the hit position
		// follows sel_practice_length, and the pin always follows sel_pin_position.
		try {
			myapp.hole_pos = myapp.position.graphic.hole_pos;
			myapp.hole_pt = myapp.position.image.hole_pt;
			
			myapp.hit_pos = myapp.position.graphic.hit_pos_n;	//default hit position
			myapp.hit_pt = myapp.position.image.hit_pt_n;	//default hit position
			// A value outside 0..2 keeps the normal hit position assigned just above.
			switch (myapp.sel_practice_length) {
				case 0:	{	myapp.hit_pos = myapp.position.graphic.hit_pos_n;	//normal
							myapp.hit_pt = myapp.position.image.hit_pt_n;
							break;
						}
				case 1:	{	myapp.hit_pos = myapp.position.graphic.hit_pos_m;	//middle
							myapp.hit_pt = myapp.position.image.hit_pt_m;
							break;
						}
				case 2:	{	myapp.hit_pos = myapp.position.graphic.hit_pos_l;	//long
							myapp.hit_pt = myapp.position.image.hit_pt_l;
							break;
						}
			}
			switch (myapp.sel_pin_position) {													//set pin position 
				case 0:	if (myapp.position.graphic.hole_center_pos != null) {				//set center pin position
							myapp.hole_pos = myapp.position.graphic.hole_center_pos;		
							myapp.hole_pt = myapp.position.image.hole_center_pt;		
						}
						break;
				case 1:	if (myapp.position.graphic.hole_front_pos != null) {				//set front pin position
							myapp.hole_pos = myapp.position.graphic.hole_front_pos;		
							myapp.hole_pt = myapp.position.image.hole_front_pt;		
						}
						break;
				case 2:	if (myapp.position.graphic.hole_back_pos != null) {					//set back pin position
							myapp.hole_pos = myapp.position.graphic.hole_back_pos;		
							myapp.hole_pt = myapp.position.image.hole_back_pt;		
						}
						break;
				case 3:	if (myapp.position.graphic.hole_left_pos != null) {					//set left pin position
							myapp.hole_pos = myapp.position.graphic.hole_left_pos;		
							myapp.hole_pt = myapp.position.image.hole_left_pt;		
						}
						break;
				case 4:	if (myapp.position.graphic.hole_right_pos != null) {					//set right pin position
							myapp.hole_pos = myapp.position.graphic.hole_right_pos;		
							myapp.hole_pt = myapp.position.image.hole_right_pt;		
						}
						break;
			}
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//-----------------------------------------[ set position data for "Putting" ]------------------------------------------------------------------
	public void set_course_Putting() {
		// The hit position always comes from the putting point hit_pos_p, with no length
		// selection.
		try {
			myapp.hole_pos = myapp.position.graphic.hole_pos;
			myapp.hole_pt = myapp.position.image.hole_pt;
			
			myapp.hit_pos = myapp.position.graphic.hit_pos_p;		
			myapp.hit_pt = myapp.position.image.hit_pt_p;		
			
			// Only hole_center_pos is checked, and it gates all five cases, so the front, back,
			// left and right positions are assigned without a check of their own.
			if (myapp.position.graphic.hole_center_pos != null) {
				switch (myapp.sel_pin_position) {													//set pin position 
					case 0:	myapp.hole_pos = myapp.position.graphic.hole_center_pos;		//set center pin position
							myapp.hole_pt = myapp.position.image.hole_center_pt;		
							break;
					case 1:	myapp.hole_pos = myapp.position.graphic.hole_front_pos;			//set front pin position
							myapp.hole_pt = myapp.position.image.hole_front_pt;		
							break;
					case 2:	myapp.hole_pos = myapp.position.graphic.hole_back_pos;			//set back pin position
							myapp.hole_pt = myapp.position.image.hole_back_pt;		
							break;
					case 3:	myapp.hole_pos = myapp.position.graphic.hole_left_pos;			//set left pin position
							myapp.hole_pt = myapp.position.image.hole_left_pt;		
							break;
					case 4:	myapp.hole_pos = myapp.position.graphic.hole_right_pos;			//set right pin position
							myapp.hole_pt = myapp.position.image.hole_right_pt;		
							break;
				}
			}
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//-----------------------------------------[ set position data for "PAR3_Putting" ]------------------------------------------------------------------
	public void set_course_03_Putting() {
		try {
			myapp.hole_pos = myapp.position.graphic.hole_pos;
			myapp.hole_pt = myapp.position.image.hole_pt;
			
			myapp.hit_pos = myapp.position.graphic.hit_pos_p;		
			myapp.hit_pt = myapp.position.image.hit_pt_p;		
			
			// hole2_pos is a new Vector3 built from hole_pos, so setting its z leaves hole_pos
			// untouched. The z is placed moving_dist short of the hit position: with hit z 10 and
			// moving_dist 3, hole2 z becomes 7.
			myapp.hole2_pos = new Vector3(myapp.hole_pos);				//temporary hole2_pos
			myapp.hole2_pos.z = myapp.hit_pos.z - myapp.moving_dist;	//set hole2 z position.
			util.Debug_print("myapp.hit_pos: " + myapp.hit_pos.toString());
			util.Debug_print("myapp.hole_pos: " + myapp.hole_pos.toString());
			util.Debug_print("myapp.hole2_pos: " + myapp.hole2_pos.toString());
			
			// par3_mode is cleared only after all positions are assigned; an exception above skips
			// this line.
			myapp.par3_mode = false;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//-----------------------------------------[ set position data for "PAR3_Approach" ]------------------------------------------------------------------
	public void set_course_03_Approach() {
		// Same steps as set_course_03_Putting, except that the hit position is the normal one,
		// hit_pos_n.
		try {
			myapp.hole_pos = myapp.position.graphic.hole_pos;
			myapp.hole_pt = myapp.position.image.hole_pt;
			
			myapp.hit_pos = myapp.position.graphic.hit_pos_n;		
			myapp.hit_pt = myapp.position.image.hit_pt_n;		
			
			myapp.hole2_pos = new Vector3(myapp.hole_pos);				//temporary hole2_pos
			myapp.hole2_pos.z = myapp.hit_pos.z - myapp.moving_dist;	//set hole2 z position.
			util.Debug_print("myapp.hit_pos: " + myapp.hit_pos.toString());
			util.Debug_print("myapp.hole_pos: " + myapp.hole_pos.toString());
			util.Debug_print("myapp.hole2_pos: " + myapp.hole2_pos.toString());
			
			myapp.par3_mode = false;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	//-----------------------------------------[ set position data for "Photo_Range" ]------------------------------------------------------------------
	public void set_Photo_Range() {
		// Assigns the same fields from the same sources as set_course_03_Approach.
		try {
			myapp.hole_pos = myapp.position.graphic.hole_pos;
			myapp.hole_pt = myapp.position.image.hole_pt;
			
			myapp.hit_pos = myapp.position.graphic.hit_pos_n;		
			myapp.hit_pt = myapp.position.image.hit_pt_n;		
			
			myapp.hole2_pos = new Vector3(myapp.hole_pos);				//temporary hole2_pos
			myapp.hole2_pos.z = myapp.hit_pos.z - myapp.moving_dist;	//set hole2 z position.
			util.Debug_print("myapp.hit_pos: " + myapp.hit_pos.toString());
			util.Debug_print("myapp.hole_pos: " + myapp.hole_pos.toString());
			util.Debug_print("myapp.hole2_pos: " + myapp.hole2_pos.toString());
			
			myapp.par3_mode = false;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}	
	//-----------------------------------------[ set position data for "Photo_Putting" ]------------------------------------------------------------------
	public void set_Photo_Putting() {
		// Assigns the same fields from the same sources as set_course_03_Putting.
		try {
			myapp.hole_pos = myapp.position.graphic.hole_pos;
			myapp.hole_pt = myapp.position.image.hole_pt;
			
			myapp.hit_pos = myapp.position.graphic.hit_pos_p;		
			myapp.hit_pt = myapp.position.image.hit_pt_p;		
			
			myapp.hole2_pos = new Vector3(myapp.hole_pos);				//temporary hole2_pos
			myapp.hole2_pos.z = myapp.hit_pos.z - myapp.moving_dist;	//set hole2 z position.
			util.Debug_print("myapp.hit_pos: " + myapp.hit_pos.toString());
			util.Debug_print("myapp.hole_pos: " + myapp.hole_pos.toString());
			util.Debug_print("myapp.hole2_pos: " + myapp.hole2_pos.toString());
			
			myapp.par3_mode = false;
			
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
}
