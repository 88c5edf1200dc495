/*
 * Stand-in for the phone's audio hardware taking parameters: Android's
 * AudioManager.setParameters("key=value;key2=value2") hands the pairs to the audio HAL, with or
 * without a closing ';'. Robolectric's ShadowAudioManager refuses a list that does not end with
 * ';' (IllegalArgumentException), which a phone never does. This one takes the pairs as the phone
 * does and keeps them as Robolectric keeps them. Registered in robolectric.properties.
 */
package com.pelbedor.golf.host;

import android.media.AudioManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAudioManager;

@Implements(AudioManager.class)
public class AudioParametersShadow extends ShadowAudioManager {

	@Override
	@Implementation
	protected void setParameters(String keyValuePairs) {
		super.setParameters(keyValuePairs.endsWith(";") ? keyValuePairs : keyValuePairs + ";");
	}
}
