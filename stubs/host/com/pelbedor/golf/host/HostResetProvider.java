/*
 * Part of the test host, not of the app: Robolectric calls no @Resetter on the shadows listed in
 * robolectric.properties, but it resets every ShadowProvider between tests. This one takes the
 * stand-in sensors out of range and stops the GL host's threads, so no sensor, pending frame or
 * renderer thread leaks into the next test.
 * Registered in META-INF/services/org.robolectric.internal.ShadowProvider.
 */
package com.pelbedor.golf.host;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;

public class HostResetProvider implements ShadowProvider {

	@Override
	public void reset(ClassTracker classTracker) {
		StandInSensor.reset();
		GlHostShadow.reset();
	}

	@Override
	public String[] getProvidedPackageNames() {
		return new String[0];
	}

	@Override
	public Collection<Map.Entry<String, String>> getShadows() {
		return Collections.emptyList();
	}
}
