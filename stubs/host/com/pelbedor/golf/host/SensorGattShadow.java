/*
 * Stand-in for the radio link between the app's BluetoothGatt and the stand-in sensor
 * (StandInSensor): Robolectric's ShadowBluetoothGatt keeps what the app writes; this shadow also
 * hands it to the sensor at the other end, and answers a descriptor write a moment later rather
 * than inside the call. Registered in robolectric.properties.
 */
package com.pelbedor.golf.host;

import static android.os.Build.VERSION_CODES.O;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.os.Handler;
import android.os.Looper;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowBluetoothGatt;

@Implements(BluetoothGatt.class)
public class SensorGattShadow extends ShadowBluetoothGatt {
	@RealObject
	private BluetoothGatt realGatt;

	private StandInSensor sensor() {
		return realGatt.getDevice() == null ? null : StandInSensor.at(realGatt.getDevice().getAddress());
	}

	// Both writeCharacteristic forms come here.
	@Override
	public boolean writeIncomingCharacteristic(BluetoothGattCharacteristic characteristic) {
		boolean written = super.writeIncomingCharacteristic(characteristic);
		StandInSensor sensor = sensor();
		if (written && sensor != null) {
			sensor.onWrite(realGatt, characteristic.getValue());
		}
		return written;
	}

	// A descriptor write goes over the air: a moment later the sensor takes it (the CCC write
	// switches its notifications on), then the app's onDescriptorWrite hears back (super).
	@Override
	@Implementation(minSdk = O)
	protected boolean writeDescriptor(BluetoothGattDescriptor descriptor) {
		final StandInSensor sensor = sensor();
		if (sensor == null) {
			return super.writeDescriptor(descriptor);
		}
		new Handler(Looper.getMainLooper()).post(() -> {
			sensor.onDescriptorWrite(realGatt, descriptor);
			super.writeDescriptor(descriptor);
		});
		return true;
	}
}
