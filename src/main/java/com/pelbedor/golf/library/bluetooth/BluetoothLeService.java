package com.pelbedor.golf.library.bluetooth;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Context;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/**
 * Keeps the GATT link to the swing sensor for the screens that bind it. The sensor talks over one
 * UART-style characteristic: commands are written to it and its frames come back as
 * notifications, each one broadcast within the app as ACTION_DATA_AVAILABLE with the notified
 * bytes as EXTRA_DATA. ACTION_GATT_SERVICES_DISCOVERED is sent only once notifications are on, so
 * the screens can write at once.
 */
public class BluetoothLeService extends Service {

	// The sensor's service and its one characteristic (notify and write), and the client
	// characteristic configuration descriptor that switches the notifications on.
	private final static UUID UUID_SENSOR_SERVICE = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	private final static UUID UUID_SENSOR_DATA = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	private final static UUID UUID_CLIENT_CONFIG = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	private final static String ACTION_GATT_CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	private final static String ACTION_GATT_DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	private final static String ACTION_GATT_SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	private final static String ACTION_DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	private final static String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";

	private BluetoothManager mBluetoothManager;
	private BluetoothAdapter mBluetoothAdapter;
	private BluetoothGatt mBluetoothGatt;
	private BluetoothGattCharacteristic mDataCharacteristic;

	private final IBinder mBinder = new LocalBinder();

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	// No close in onUnbind or onDestroy: BaseActivity.onServiceConnected unbinds at once and keeps
	// this object in myapp.mBLEService, so the link lives until Util.BLEService_disconnect.
	@Override
	public IBinder onBind(Intent intent) {
		return mBinder;
	}

	private final BluetoothGattCallback mGattCallback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt gatt, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				broadcastUpdate(ACTION_GATT_CONNECTED);
				gatt.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				mDataCharacteristic = null;
				broadcastUpdate(ACTION_GATT_DISCONNECTED);
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt gatt, int status) {
			try{
				if (status != BluetoothGatt.GATT_SUCCESS) {
					System.out.println("onServicesDiscovered received: " + status);
					return;
				}
				BluetoothGattService service = gatt.getService(UUID_SENSOR_SERVICE);
				BluetoothGattCharacteristic characteristic = (service == null)?null:service.getCharacteristic(UUID_SENSOR_DATA);
				if (characteristic == null) {
					System.out.println("Sensor service not found on " + gatt.getDevice().getAddress());
					return;
				}
				mDataCharacteristic = characteristic;

				// Notifications are on once the sensor has the CCC write; onDescriptorWrite then
				// tells the screens.
				gatt.setCharacteristicNotification(characteristic, true);
				BluetoothGattDescriptor descriptor = characteristic.getDescriptor(UUID_CLIENT_CONFIG);
				descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
				gatt.writeDescriptor(descriptor);
			}catch (Exception e){
				e.printStackTrace();
			}
		}

		@Override
		public void onDescriptorWrite(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
			if (UUID_CLIENT_CONFIG.equals(descriptor.getUuid()) && status == BluetoothGatt.GATT_SUCCESS) {
				broadcastUpdate(ACTION_GATT_SERVICES_DISCOVERED);
			}
		}

		// Up to API 32 the bytes are read from the characteristic.
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic) {
			broadcastUpdate(ACTION_DATA_AVAILABLE, characteristic.getValue());
		}

		// From API 33 the bytes come with the call.
		@Override
		public void onCharacteristicChanged(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, byte[] value) {
			broadcastUpdate(ACTION_DATA_AVAILABLE, value);
		}
	};

	// Sent to this app only: the screens register their receiver as not exported.
	private void broadcastUpdate(final String action) {
		final Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		sendBroadcast(intent);
	}

	// The notified bytes as they are: a frame may span several notifications, and the screens
	// join them.
	private void broadcastUpdate(final String action, byte[] data) {
		final Intent intent = new Intent(action);
		intent.setPackage(getPackageName());
		intent.putExtra(EXTRA_DATA, new String(data));
		sendBroadcast(intent);
	}

	public boolean initialize() {
		if (mBluetoothManager == null) {
			mBluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
			if (mBluetoothManager == null) {
				System.out.println("Unable to initialize BluetoothManager.");
				return false;
			}
		}

		mBluetoothAdapter = mBluetoothManager.getAdapter();
		if (mBluetoothAdapter == null) {
			System.out.println("Unable to obtain a BluetoothAdapter.");
			return false;
		}
		return true;
	}

	/**
	 * Starts the link to the sensor at this address; the result comes as broadcasts. An earlier
	 * link is closed first, so only one BluetoothGatt stays open.
	 */
	public boolean connect(String address) {
		try{
			if (mBluetoothAdapter == null || address == null) {
				System.out.println("BluetoothAdapter not initialized or unspecified address.");
				return false;
			}

			final BluetoothDevice device = mBluetoothAdapter.getRemoteDevice(address);

			close();
			mBluetoothGatt = device.connectGatt(this, false, mGattCallback);
			return mBluetoothGatt != null;
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}

	public void disconnect() {
		if (mBluetoothAdapter == null || mBluetoothGatt == null) {
			return;
		}
		mBluetoothGatt.disconnect();
	}

	public void close() {
		if (mBluetoothGatt == null) {
			return;
		}
		mBluetoothGatt.close();
		mBluetoothGatt = null;
		mDataCharacteristic = null;
	}

	/** Writes a command to the sensor; false while no sensor characteristic is known. */
	public boolean writeCharacteristic(String value) {
		try{
			if (mBluetoothGatt == null || mDataCharacteristic == null) {
				return false;
			}
			mDataCharacteristic.setValue(value.getBytes());
			return mBluetoothGatt.writeCharacteristic(mDataCharacteristic);
		}catch (Exception e){
			e.printStackTrace();
			return false;
		}
	}
}
