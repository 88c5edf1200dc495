/*
 * Holds a hole's positions in two forms. Graphic has 3D course coordinates (Vector3), and Image
 * has 2D points (Vector2) on the hole's top-view picture. Both cover the pin, the green's centre
 * and edges, and several hitting points. Both classes are plain fields with no logic.
 */
package com.pelbedor.golf.library.common;

import android.graphics.Point;
import android.graphics.Rect;

import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;

/** A hole's positions, read from its "_high.json": in course space (graphic) and on its top-view image (image). */
public class Position {
	public Graphic graphic;
	public Image image;

	public static class Graphic {
		public Vector3 hole_pos;
		public Vector3 hole_center_pos;
		public Vector3 hole_front_pos;
		public Vector3 hole_back_pos;
		public Vector3 hole_left_pos;
		public Vector3 hole_right_pos;
		public Vector3 hit_pos_n;
		public Vector3 hit_pos_m;
		public Vector3 hit_pos_l;
		public Vector3 hit_pos_p;
		/**
		 * Graphic has hit_pos_g, but Image has no matching hit_pt_g, so the two field lists do not
		 * pair one to one.
		 */
		public Vector3 hit_pos_g;
		public Vector3 hit_pos_nearpin;
		public Vector3 hit_pos_bingo;
		public Point green_size;
	}

	public static class Image {
		public Vector2 hole_pt;
		public Vector2 hole_center_pt;
		public Vector2 hole_front_pt;
		public Vector2 hole_back_pt;
		public Vector2 hole_left_pt;
		public Vector2 hole_right_pt;
		public Vector2 hit_pt_n;
		public Vector2 hit_pt_m;
		public Vector2 hit_pt_l;
		public Vector2 hit_pt_p;
		public Vector2 hit_pt_nearpin;
		public Vector2 hit_pt_bingo;
		public Rect green_rect;
	}
}
