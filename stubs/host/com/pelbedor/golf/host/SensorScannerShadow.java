/*
 * Stand-in for the radio that hears advertisements: on each LE scan the app starts, every
 * stand-in sensor in range (StandInSensor) that advertises and matches the scan's filters is
 * reported to the app's ScanCallback, with its name in the advertising data. Robolectric's own
 * scanner reports only results added by hand, and none to a scan with an empty filter list.
 * Registered in robolectric.properties.
 */
package com.pelbedor.golf.host;

import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanRecord;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowBluetoothLeScanner;

@Implements(BluetoothLeScanner.class)
public class SensorScannerShadow extends ShadowBluetoothLeScanner {

	@Override
	@Implementation
	protected void startScan(List<ScanFilter> filters, ScanSettings settings, ScanCallback callback) {
		super.startScan(filters, settings, callback);
		for (StandInSensor sensor : StandInSensor.all()) {
			if (!sensor.isAdvertising()) {
				continue;
			}
			ScanResult result = new ScanResult(sensor.device, ScanRecord.parseFromBytes(advertising(sensor)), -55,
					SystemClock.elapsedRealtimeNanos());
			if (matches(filters, result)) {
				// Heard a moment after the scan starts, and only while it still runs.
				new Handler(Looper.getMainLooper()).post(() -> {
					if (getScanCallbacks().contains(callback)) {
						callback.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, result);
					}
				});
			}
		}
	}

	private static boolean matches(List<ScanFilter> filters, ScanResult result) {
		if (filters == null || filters.isEmpty()) {
			return true;
		}
		for (ScanFilter filter : filters) {
			if (filter.matches(result)) {
				return true;
			}
		}
		return false;
	}

	// Flags, the 16-bit service UUID and the complete local name.
	private static byte[] advertising(StandInSensor sensor) {
		ByteArrayOutputStream adv = new ByteArrayOutputStream();
		adv.write(2);
		adv.write(0x01);
		adv.write(0x06);
		long uuid16 = (StandInSensor.SERVICE_UUID.getMostSignificantBits() >>> 32) & 0xffff;
		adv.write(3);
		adv.write(0x03);
		adv.write((int) (uuid16 & 0xff));
		adv.write((int) (uuid16 >> 8));
		byte[] name = sensor.name.getBytes(StandardCharsets.US_ASCII);
		adv.write(name.length + 1);
		adv.write(0x09);
		adv.write(name, 0, name.length);
		return adv.toByteArray();
	}
}
