package com.pelbedor.golf.library.common;

import android.os.SystemClock;
import android.view.View;

/** A click listener that takes one click and ignores the clicks that follow it within a short time. */
public abstract class OnSingleClickListener implements View.OnClickListener {
	private static final long MIN_CLICK_INTERVAL = 600;

	private long mLastClickTime = -MIN_CLICK_INTERVAL;

	public abstract void onSingleClick(View v);

	@Override
	public final void onClick(View v) {
		long now = SystemClock.elapsedRealtime();
		if(now - mLastClickTime < MIN_CLICK_INTERVAL)
			return;
		mLastClickTime = now;
		onSingleClick(v);
	}
}
