/*
 * Holds a course and its list of holes in public fields with no logic of their own. hole_num is
 * stored apart from the hole list, so nothing here keeps the two equal.
 */
package com.pelbedor.golf.library.common;

import java.util.ArrayList;

import android.graphics.Point;
import android.graphics.Rect;

import com.pelbedor.golf.library.framework.Vector2;

/** A course and its holes, read from "<course>/<course>_short|middle|long.json". */
public class Golf_Course {
	public String Course;
	public int hole_num;
	/**
	 * Starts as an empty list, so a course with no holes gives an empty list rather than null
	 * unless the field is overwritten.
	 */
	public ArrayList<Hole> hole = new ArrayList<Hole>();

	public static class Hole {
		public int hole_no;
		public int par;
		public int resid;
		public int sel_hole_pos;
		public String daemodel;
		public String top_view;
		public String desc_en;
		public String desc_en_yard;
		public String desc_ja;
		public String desc_ja_yard;
		public String desc_ko;
		public String desc_ko_yard;
		public String desc_zh_rCN;
		public String desc_zh_rCN_yard;
		public float distance;
		public Rect green_rect;
		public Point green_size;
		public Vector2 hole_pt;
		public boolean finish;
	}
}
