/*
 * Stand-in for the YouTube Android Player API's YouTubeStandalonePlayer, whose library no registry
 * serves. Only the member the app calls: createVideoIntent gives an Intent that has the YouTube app
 * play the video, starting at the given time; the developer key and the lightbox choice are kept
 * as extras.
 */
package com.google.android.youtube.player;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

public final class YouTubeStandalonePlayer {
	private YouTubeStandalonePlayer() {
	}

	public static Intent createVideoIntent(Activity activity, String developerKey, String videoId,
			int timeMillis, boolean autoplay, boolean lightboxMode) {
		Uri uri = Uri.parse("https://www.youtube.com/watch?v=" + videoId + "&t=" + (timeMillis / 1000) + "s");
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		intent.setPackage("com.google.android.youtube");
		intent.putExtra("developer_key", developerKey);
		intent.putExtra("autoplay", autoplay);
		intent.putExtra("lightbox_mode", lightboxMode);
		intent.putExtra("app_package", activity.getPackageName());
		return intent;
	}
}
