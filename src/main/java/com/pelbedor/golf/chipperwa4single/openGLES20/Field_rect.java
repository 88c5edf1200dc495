package com.pelbedor.golf.chipperwa4single.openGLES20;

import android.graphics.Rect;
import android.graphics.RectF;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.library.framework.Vector2;

/**
 * The part of the hole's top-view bitmap that the top views show: the ball and the hole in play
 * (where they draw the flag) with room around them, or the whole green when the ball lies on the
 * Green. Sets myapp.top_ratio (width / height of that part), from which the screens size their
 * top view.
 */
public class Field_rect {
	private Myapp myapp;
	private RectF field_rect = new RectF();

	public Field_rect(Myapp myapp) {
		this.myapp = myapp;
	}

	public void set_fieldRect(String area, Vector2 hit_pt, String callerTag) {
		try {
			Vector2 hole_pt = new Util(myapp).getHoldePt();
			field_rect.set(Math.min(hit_pt.x, hole_pt.x), Math.min(hit_pt.y, hole_pt.y),
					Math.max(hit_pt.x, hole_pt.x), Math.max(hit_pt.y, hole_pt.y));

			Rect green = (myapp.position != null && myapp.position.image != null) ? myapp.position.image.green_rect : null;
			if(myapp.Green.equals(area) && green != null) {
				field_rect.union(green.left, green.top, green.right, green.bottom);
			}

			// Room around the shot: a quarter of the ball-to-hole distance on every side, and at
			// least as wide and as high as half that distance, so a shot that misses to a side stays
			// in view.
			float dist = (float) Math.hypot(hole_pt.x - hit_pt.x, hole_pt.y - hit_pt.y);
			float margin = Math.max(dist * 0.25f, 10f);
			field_rect.inset(-margin, -margin);
			float min_side = dist * 0.5f;
			if(field_rect.width() < min_side)
				field_rect.inset(-(min_side - field_rect.width()) / 2f, 0);
			if(field_rect.height() < min_side)
				field_rect.inset(0, -(min_side - field_rect.height()) / 2f);

			if(myapp.top_bitmap != null) {
				field_rect.intersect(0, 0, myapp.top_bitmap.getWidth(), myapp.top_bitmap.getHeight());
			}
			myapp.top_ratio = field_rect.width() / field_rect.height();

			if(myapp.sm_t800) {
				System.out.println("set_fieldRect: " + callerTag + " " + area + " " + field_rect + " ratio " + myapp.top_ratio);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public RectF get_field_Rect() {
		return field_rect;
	}
}
