package com.pelbedor.golf.library.bluetooth;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Looper;

import com.pelbedor.golf.host.Host;
import com.pelbedor.golf.host.StandInSensor;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The real BluetoothLeService, bound as the app binds it, against the stand-in sensor. The service
 * needs nothing of Myapp, so a plain Application hosts it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BluetoothLeServiceTest {
	private static final String CONNECTED = "com.example.bluetooth.le.ACTION_GATT_CONNECTED";
	private static final String DISCONNECTED = "com.example.bluetooth.le.ACTION_GATT_DISCONNECTED";
	private static final String SERVICES_DISCOVERED = "com.example.bluetooth.le.ACTION_GATT_SERVICES_DISCOVERED";
	private static final String DATA_AVAILABLE = "com.example.bluetooth.le.ACTION_DATA_AVAILABLE";
	private static final String EXTRA_DATA = "com.example.bluetooth.le.EXTRA_DATA";
	private static final String ADDRESS = "00:11:22:33:44:A1";

	private final List<String> actions = new ArrayList<>();
	private final List<String> packets = new ArrayList<>();
	private boolean notifying_at_discovery = false;
	private BluetoothLeService service;
	private boolean initialized, connecting;

	@Test
	public void sensorFramesReachTheAppAsBroadcasts() throws Exception {
		Host.setUp();
		final StandInSensor sensor = StandInSensor.add("CPW-A1", ADDRESS);
		Application app = RuntimeEnvironment.getApplication();

		IntentFilter filter = new IntentFilter();
		filter.addAction(CONNECTED);
		filter.addAction(DISCONNECTED);
		filter.addAction(SERVICES_DISCOVERED);
		filter.addAction(DATA_AVAILABLE);
		app.registerReceiver(new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				actions.add(intent.getAction());
				if (SERVICES_DISCOVERED.equals(intent.getAction())) {
					notifying_at_discovery = sensor.isNotifying();
				} else if (DATA_AVAILABLE.equals(intent.getAction())) {
					packets.add(intent.getStringExtra(EXTRA_DATA));
				}
			}
		}, filter, Context.RECEIVER_NOT_EXPORTED);

		// Bound and connected as BaseActivity.mServiceConnection does.
		ServiceConnection connection = new ServiceConnection() {
			@Override
			public void onServiceConnected(ComponentName name, IBinder binder) {
				service = ((BluetoothLeService.LocalBinder) binder).getService();
				initialized = service.initialize();
				connecting = service.connect(ADDRESS);
			}

			@Override
			public void onServiceDisconnected(ComponentName name) {
			}
		};
		assertTrue(app.bindService(new Intent(app, BluetoothLeService.class), connection, Context.BIND_AUTO_CREATE));
		idle();

		assertNotNull(service);
		assertTrue(initialized && connecting);
		assertEquals(List.of(CONNECTED, SERVICES_DISCOVERED), actions);
		assertTrue("notifications on before SERVICES_DISCOVERED", notifying_at_discovery);

		// [Connected] -> the Version frame, in 20-byte notifications.
		assertTrue(service.writeCharacteristic("[Connected]"));
		idle();
		assertEquals(List.of("Connected"), sensor.getCommands());
		assertEquals(List.of("[Version 2.0.15:0011", "223344A1]"), packets);

		// A swing from a shot file -> one SPD frame with the rows compressed.
		String shot = "SPD:120 34\n"
				+ "L=<--o" + "-".repeat(20) + ">01 H=<--oo" + "-".repeat(19) + ">02 05\n"
				+ "L=<" + "-".repeat(23) + ">00 H=<" + "-".repeat(10) + "o" + "-".repeat(12) + ">01 06\n"
				+ "L=<o" + "-".repeat(21) + "o>02 H=<o" + "-".repeat(22) + ">01 07\n"
				+ "FIN";
		packets.clear();
		sensor.playSwing(new ByteArrayInputStream(shot.getBytes(StandardCharsets.US_ASCII)));
		idle();
		assertEquals("[SPD 120 34:c32t 05:k2m 06:3v1 07:Fin]", String.join("", packets));
		assertTrue(packets.get(0).startsWith("[SPD "));
		for (String packet : packets) {
			assertTrue(packet, packet.length() <= StandInSensor.PACKET_SIZE);
		}
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
