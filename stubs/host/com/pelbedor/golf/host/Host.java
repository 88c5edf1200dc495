/*
 * Stand-in for the parts of the phone that Android gives the app and Robolectric does not: the
 * bound BluetoothLeService is created on bindService and its binder handed to
 * onServiceConnected, the phone has Bluetooth LE and its adapter is on, every sound MediaPlayer
 * opens has media info (1 s long), and the speech engine has the language the app speaks.
 * TextToSpeech's onInit comes from TtsInitShadow, and the sensor from StandInSensor. The tests and
 * the start call setUp() before the app starts.
 */
package com.pelbedor.golf.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.pm.PackageManager;

import java.util.Locale;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTextToSpeech;

public final class Host {
	private Host() {
	}

	public static void setUp() {
		// Robolectric (4.18) then runs a bound service's onCreate and onBind as Android does.
		System.setProperty("robolectric.bindRealServices", "true");
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);
		shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
		ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// A phone's speech engine has the language the app speaks: Myapp.locale, Locale.getDefault().
		ShadowTextToSpeech.addLanguageAvailability(Locale.getDefault());
	}
}
