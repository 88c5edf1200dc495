package com.pelbedor.golf.library.common;

import android.content.Context;
import android.graphics.Paint;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.Util;

/**
 * Sets text sizes laid out for the design screen, scaled to this screen as Util scales them:
 * views by Util.getFontSize, canvas paints by Util.NormalizeCanvasDimension.
 */
public class FontUtil {
	private final Util util;

	public FontUtil(Context context) {
		util = new Util(context);
	}

	public void setFontSize(TextView view, float size) {
		view.setTextSize(util.getFontSize(size));
	}

	public void setFontSize(Paint paint, float size) {
		paint.setTextSize(util.NormalizeCanvasDimension(size));
	}
}
