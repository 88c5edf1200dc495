/*
 * Stand-in for the phone's text-to-speech engine starting up: Android calls the app's
 * OnInitListener once the engine is bound; Robolectric's ShadowTextToSpeech never does. This one
 * calls onInit(SUCCESS) a moment after the TextToSpeech is made (the app reads its TextToSpeech
 * field in onInit, which is set only after the constructor returns). Speech itself stays as
 * Robolectric records it. Registered in robolectric.properties.
 */
package com.pelbedor.golf.host;

import android.os.Handler;
import android.os.Looper;
import android.speech.tts.TextToSpeech;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowTextToSpeech;

@Implements(TextToSpeech.class)
public class TtsInitShadow extends ShadowTextToSpeech {

	@Override
	@Implementation
	protected int initTts() {
		new Handler(Looper.getMainLooper()).post(() -> {
			TextToSpeech.OnInitListener listener = getOnInitListener();
			if (listener != null && !isShutdown()) {
				listener.onInit(TextToSpeech.SUCCESS);
			}
		});
		return TextToSpeech.SUCCESS;
	}
}
