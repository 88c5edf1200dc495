package com.pelbedor.golf.library.sensor;

import com.pelbedor.golf.chipperwa4single.Util;

public class Sensor_Analysis {
	public DETECTS high_raw;
	public DETECTS low_raw;
	private DETECTS ball_l_obj = null;
    private DETECTS club_l_obj = null;
	private DETECTS ball_h_obj = null;
    private DETECTS club_h_obj = null;

    private int club_id = 0;
    public String high_pos = "";

    private Util util;

    // Aligns the club objects, then refines the high-side ball box from the high and low raw sensor data.
    private void Ball_Second_Align(){
		try{
			util.Debug_print("Ball_Second_Align ------");
			// The club boxes are aligned first because the ball steps below read their edges.
			if(club_l_obj == null) return;

            Print_Object_Shape("Low","club_l_obj",club_l_obj);
            Club_Low_Align();

			if(club_h_obj == null) return;
            Print_Object_Shape("High","club_h_obj",club_h_obj);
            Club_High_Align();

            if(ball_l_obj != null) Print_Object_Shape("Low","ball_l_obj",ball_l_obj);

			if(ball_h_obj == null) return;
			boolean highball_align = false;
            util.Debug_print(" ");
			util.Debug_print("High Ball Left Align --- ");
			Print_Object_Shape("High","ball_h_obj",ball_h_obj);
			
			//Area Object Left Align
			if(high_raw.h_detects.size() >= 2){
				util.Debug_print("high_raw.h_detects.size: 2 <= " + high_raw.h_detects.size());
				// Takes the left edge from the first value of the last h_detects entry.
				// end_rect.left is kept equal so that later clamps compare against the same edge.
				ball_h_obj.area.left = high_raw.h_detects.get(high_raw.h_detects.size() - 1).get(0);
				high_raw.end_rect.left = ball_h_obj.area.left;
				util.Debug_print("ball_h_obj.area.left Align");
			}
			
			// Boxes narrower than 13 columns are refined step by step below. Wider ones are cut to
			// a width of at most 13 from the vertical detections in the else branch.
			if(ball_h_obj.area.width() < 13){
				util.Debug_print("ball_h_obj.area.width: 13 > " + ball_h_obj.area.width() + " max: " + ball_h_obj.max);
				
				if(ball_h_obj.area.width() > ball_h_obj.max){
					if(high_pos.equals("Left")){
						util.Debug_print("ball_h_obj.area.width() > ball_h_obj.max");
						util.Debug_print("high_pos.equals(\"Left\")");
						if(ball_h_obj.area.left < high_raw.end_rect.left){
							ball_h_obj.area.left = high_raw.end_rect.left;
						}
						
						// Pins the ball top one row below the club top when there is no club id
						// and no low ball.
						if(club_id == 0 && ball_l_obj == null){
							ball_h_obj.area.top = club_h_obj.area.top + 1;					
						}			
						
						util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() +  " h: " + ball_h_obj.area.height() + " max: " + ball_h_obj.max);
						util.Debug_print(" ");
						highball_align = true;
					}
					
					if(low_raw.end_rect.height() == 0 && high_raw.v_detect.size() > 12){
						util.Debug_print("ball_h_obj.area.width() > ball_h_obj.max");
						util.Debug_print("low_raw.end_rect.height() == 0 && high_raw.v_detect.size() > 12");
						if(ball_h_obj.area.left < high_raw.end_rect.left){
							ball_h_obj.area.left = high_raw.end_rect.left;
						}
						if(ball_h_obj.area.right > high_raw.end_rect.right){
							ball_h_obj.area.right = high_raw.end_rect.right;
						}					
						
						int start = club_h_obj.area.right;
						int end = ball_h_obj.area.right;
						int diff = end - start;
						util.Debug_print("start: " + start + " end: " + end + " diff ( 2 < ): " + diff);				
						// The gap must be at least 3 columns, e.g. club right 40 and ball right 45
						// give a diff of 5 and a scan.
						if(diff > 2){							
							int top = -1;
							// Scans rows downward for the first one with a detection between start
							// and end. If none is found, top stays -1 and the box is left as is.
							for(int h = ball_h_obj.area.top; h < ball_h_obj.area.bottom; h++){
								int num = getdetectnum(high_raw.detect.get(h).sensor, start, end, h);
								if(num != 0){
									top = h;
									break;
								}
							}								
							util.Debug_print("top: " + top);
							if(top != -1){
								util.Debug_print("ball_h_obj.area.top: " + ball_h_obj.area.top + " top: " + top);
								ball_h_obj.area.top = top;
								util.Debug_print("ball_h_obj.area.top Align");
							}
						}	
						
						util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() +  " h: " + ball_h_obj.area.height() + " max: " + ball_h_obj.max);
						util.Debug_print(" ");
						highball_align = true;
					}
				}
				
				// Keeps the bottom and trims the top so the height equals max, e.g. bottom 30 and
				// max 8 give top 22. Boxes with max 6 or less are never trimmed.
				if(ball_h_obj.area.height() > ball_h_obj.max && ball_h_obj.max > 6){
					util.Debug_print("ball_h_obj.area.height() > ball_h_obj.max && ball_h_obj.max > 6");
					ball_h_obj.area.top = ball_h_obj.area.bottom - ball_h_obj.max;
					
					if(ball_h_obj.area.left < high_raw.end_rect.left){
						ball_h_obj.area.left = high_raw.end_rect.left;
					}
					if(ball_h_obj.area.right > high_raw.end_rect.right){
						ball_h_obj.area.right = high_raw.end_rect.right;
					}
					
					ball_h_obj.area.top = ball_h_obj.area.bottom - ball_h_obj.max;
					util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() +  " h: " + ball_h_obj.area.height() + " max: " + ball_h_obj.max);
					util.Debug_print(" ");
					highball_align = true;
				}
				
				// Runs only when none of the width steps above adjusted the box.
				if(high_raw.max < 12 && !highball_align){
					util.Debug_print("high_raw.max < 12 && !highball_align");
					int start = club_h_obj.area.right;
					int end = ball_h_obj.area.right;
					int diff = end - start;
					util.Debug_print("start: " + start + " end: " + end + " diff ( 2 < ): " + diff);
					if(diff > 2){
						int top = -1;
						for(int h = ball_h_obj.area.top; h < ball_h_obj.area.bottom; h++){
							int num = getdetectnum(high_raw.detect.get(h).sensor, start, end, h);
							if(num != 0){
								top = h;
								break;
							}
						}								
						util.Debug_print("top: " + top);
						if(top != -1){
							util.Debug_print("ball_h_obj.area.top: " + ball_h_obj.area.top + " top: " + top);
							ball_h_obj.area.top = top;
							util.Debug_print("ball_h_obj.area.top Align");
							util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() +  " h: " + ball_h_obj.area.height());
							util.Debug_print(" ");
							highball_align = true;
						}
					}	
				}				
			}else{
				util.Debug_print("ball_h_obj.area.width: 13 <= " + ball_h_obj.area.width() + " Ball_Second_Align");
				// This branch needs at least 4 entries in v_detect, or 5 when end_v_4 lies below
				// the club bottom. With fewer, the index error lands in the catch, and the box
				// keeps whatever was already changed.
				int end_v_3 = high_raw.v_detect.get(high_raw.v_detect.size() - 3);
				int end_v_4 = high_raw.v_detect.get(high_raw.v_detect.size() - 4);
				int width_3 = ((Integer) high_raw.v_end.get(end_v_3)) - ((Integer) high_raw.v_start.get(end_v_3));
				int width_4 = ((Integer) high_raw.v_end.get(end_v_4)) - ((Integer) high_raw.v_start.get(end_v_4));
				util.Debug_print("width_3: " + width_3 + " (" + end_v_3 + ") width_4: " + width_4 + " (" + end_v_4 + ")");
				
				int max_width = Math.max(width_3, width_4);
				util.Debug_print("club_h_obj.area.bottom: " + club_h_obj.area.bottom);
				if(end_v_4 > club_h_obj.area.bottom){
					util.Debug_print("end_4 > club_h_obj.area.bottom");
					int end_v_5 = high_raw.v_detect.get(high_raw.v_detect.size() - 5);
					int width_5 = ((Integer) high_raw.v_end.get(end_v_5)) - ((Integer) high_raw.v_start.get(end_v_5));
					
					if(width_5 > max_width){
						max_width = width_5;
					}
				}
				
				// The width is capped at 13. It is raised to 11 when the low club reaches the
				// third-last detected row, e.g. max_width 9, club_l bottom 20, end_v_3 21 gives
				// 11.
				int width = (max_width > 13) ? 13 : max_width;
				if(width < 11){
					if(club_l_obj != null && club_l_obj.area.bottom + 1 >= end_v_3){
						width = 11;
					}
				}
				util.Debug_print("width: " + width);
				
				// The left edge only ever moves right here. For example, right 50 and width 11
				// give 39, but a current left of 42 stays 42.
				ball_h_obj.area.left = Math.max(ball_h_obj.area.left, ball_h_obj.area.right - width);
				if(club_id == 0 && ball_l_obj == null){
					ball_h_obj.area.top = club_h_obj.area.top + 1;					
				}
				util.Debug_print("ball_h_obj.area.left Align");
				
				int start = 0;
				int end = 0;
				int diff = 0;
				
				// This overrides the left edge set just above.
				if(low_raw.end_rect.height() == 0 && high_pos.equals("Left")){				
					util.Debug_print("low_raw.end_rect.height() == 0 && high_pos.equals(\"Left\")");
					ball_h_obj.area.left = high_raw.end_rect.left;
					util.Debug_print("ball_h_obj.area.left Align");
					
					start = high_raw.start_rect.right;
					end = high_raw.end_rect.right;				
					diff = end - start;				
					
					if(diff > 2){
						util.Debug_print("start: " + start + " end: " + end + " diff ( 2 < ): " + diff);
						
						int top = -1;
						for(int h = ball_h_obj.area.top; h < ball_h_obj.area.bottom; h++){
							int num = getdetectnum(high_raw.detect.get(h).sensor, start, end, h);
							if(num != 0){
								top = h;
								break;
							}
						}								
						util.Debug_print("top: " + top);
						if(top != -1){
							util.Debug_print("ball_h_obj.area.top: " + ball_h_obj.area.top + " top: " + top);
							ball_h_obj.area.top = top;
							util.Debug_print("ball_h_obj.area.top Align");
						}					
					}
				}
				
				util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() +  " h: " + ball_h_obj.area.height());
				util.Debug_print(" ");
				highball_align = true;
			}
			if(high_raw.v_detect.size() < 12){
				if(low_raw.end_space > 5 && high_raw.end_rect.right - club_h_obj.area.right > 3){
					util.Debug_print("low_raw.end_space > 5 && high_raw.end_rect.right - club_h_obj.area.right > 3");
					// club_l_obj is non-null here because the method returns early when it is
					// null.
					int start = club_l_obj.area.right + 2;
					int end = ball_h_obj.area.right;
					int diff = end - start;
					util.Debug_print("start: " + start + " end: " + end + " diff ( 2 < ): " + diff);
					if(diff > 2){
						int top = -1;
						for(int h = ball_h_obj.area.top; h < ball_h_obj.area.bottom; h++){
							int num = getdetectnum(high_raw.detect.get(h).sensor, start, end, h);
							if(num != 0){
								top = h;
								break;
							}							
						}						
						util.Debug_print("top: " + top);
						if(top != -1){
							util.Debug_print("ball_h_obj.area.top: " + ball_h_obj.area.top + " top: " + top);
							ball_h_obj.area.top = top;
							util.Debug_print("ball_h_obj.area.top Align");
							util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() +  " h: " + ball_h_obj.area.height());
							util.Debug_print(" ");
							highball_align = true;
						}
					}
				}
			}else{//Start Area Object Top Align 	
				// The club overlaps the ball vertically, so the top is searched for to the right
				// of the low club.
				if(club_h_obj.area.bottom > ball_h_obj.area.top){
					util.Debug_print("club_h_obj.area.bottom > ball_h_obj.area.top");
					util.Debug_print("club_bottom: " + club_h_obj.area.bottom + " ball_top: " + ball_h_obj.area.top);
					int start = club_l_obj.area.right + 2;
					int end = ball_h_obj.area.right;
					int diff = end - start;
					util.Debug_print("start: " + start + " end: " + end + " diff ( 2 < ): " + diff);
					if(diff > 2){
						int top = -1;
						for(int h = ball_h_obj.area.top; h < ball_h_obj.area.bottom; h++){
							int num = getdetectnum(high_raw.detect.get(h).sensor, start, end, h);
							if(num != 0){
								top = h;
								break;
							}							
						}						
						util.Debug_print("top: " + top);
						if(top != -1){
							util.Debug_print("ball_h_obj.area.top: " + ball_h_obj.area.top + " top: " + top);
							ball_h_obj.area.top = top;
							util.Debug_print("ball_h_obj.area.top Align");
							util.Debug_print("ball_h_obj.area: " + ball_h_obj.area.toString() + " w: " + ball_h_obj.area.width() +  " h: " + ball_h_obj.area.height());
							util.Debug_print(" ");
							highball_align = true;
						}
						
						
						if(high_raw.h_detects.size() >= 2){
							int bottom = -1;
							// Scans upward and stops before the current top row, so the top row is
							// never taken as the bottom. The bottom is set one past the hit row,
							// matching the exclusive h < bottom bound used in the downward scans.
							for(int h = ball_h_obj.area.bottom - 1; h > ball_h_obj.area.top; h--){
								int num = getdetectnum(high_raw.detect.get(h).sensor, start, end, h);
								if(num != 0){
									bottom = h + 1;
									break;
								}
							}		
							util.Debug_print("ball_h_obj.area.bottom: " + ball_h_obj.area.bottom + " bottom: " + bottom);
							
							if(bottom != -1){
								ball_h_obj.area.bottom = bottom;
								util.Debug_print("ball_h_obj.area.bottom Align");	
							}
						}
					}
				}else{
					util.Debug_print("club_h_obj.area.bottom <= ball_h_obj.area.top");
					util.Debug_print("club_h_obj.area.bottom: " + club_h_obj.area.bottom + " ball_h_obj.area.top: " + ball_h_obj.area.top);
					// Otherwise the ball top is pinned to the club bottom.
					ball_h_obj.area.top = club_h_obj.area.bottom;
					util.Debug_print("ball_h_obj.area.top Align");
					highball_align = true;
				}
				

				// Trims the right edge to a narrow end rect only when that rect is taller than
				// half the ball. For example, a ball height of 10 needs an end rect height of at
				// least 6.
				if(high_raw.end_rect.width() < 7 && high_raw.end_rect.right < ball_h_obj.area.right
						&& (double)high_raw.end_rect.height() > (double)ball_h_obj.area.height() / 2.0){
					util.Debug_print("high_raw.end_rect.width() < 7 && high_raw.end_rect.right < ball_h_obj.area.right");
					ball_h_obj.area.right = high_raw.end_rect.right;
					util.Debug_print("ball_h_obj.area.right Align");
					highball_align = true;
				}
			}
			
			// Ball data is recomputed only when some step set the flag. The wide-box branch always
			// sets it.
			if(highball_align){
				util.Debug_print("Reset_Objects_Data");
				Reset_Objects_Data(ball_h_obj, "High", high_raw);
				Print_Object_Shape("High","ball_h_obj",ball_h_obj);
			}else{
				util.Debug_print(" ");
				util.Debug_print("Not Align High Ball");
			}			
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
}
