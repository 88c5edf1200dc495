/*
 * Walks a view tree depth first, detaching each background and each ImageView drawable by clearing
 * its callback and then unsetting it. Each group is emptied after all its children are done.
 */
package com.pelbedor.golf.library.common;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;

/** Frees a closing screen's views: drops their drawables and empties their groups. */
public class RecycleUtils {

	public static void recursiveRecycle(View root) {
		if(root == null)
			return;
		Drawable background = root.getBackground();
		if(background != null) {
			background.setCallback(null);
			root.setBackground(null);
		}
		if(root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for(int i = 0; i < group.getChildCount(); i++)
				recursiveRecycle(group.getChildAt(i));
			// AdapterView throws on removeAllViews, so its children are recycled but left
			// attached.
			if(!(root instanceof AdapterView))
				group.removeAllViews();
		}
		else if(root instanceof ImageView) {
			Drawable image = ((ImageView) root).getDrawable();
			if(image != null) {
				image.setCallback(null);
				((ImageView) root).setImageDrawable(null);
			}
		}
	}
}
