package com.pelbedor.golf.chipperwa4single;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Looper;

import com.pelbedor.golf.host.Host;
import com.pelbedor.golf.host.StandInSensor;
import com.pelbedor.golf.library.bluetooth.BlueToothInfo;
import com.pelbedor.golf.library.bluetooth.BluetoothLeService;

import java.io.BufferedReader;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * BaseActivity's side of the sensor link: a screen resumed with its listener set, connected as
 * Select_Mode_Game connects (the picked device in myapp.blueToothInfo, then BluetoothLeService
 * bound through the application context with mServiceConnection), to the stand-in sensor.
 */
@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
	private Myapp myapp;
	private StandInSensor sensor;
	private Screen screen;

	/** A screen as the app's screens are: a BaseActivity that sets its listener in onCreate. */
	public static class Screen extends BaseActivity {
		final List<String> calls = new ArrayList<>();
		int lendata, scan_time;
		int[] sensor_error;

		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setOnBaseActivityListner(new OnBaseActivityListner() {
				@Override
				public void Connected_CHipperWa() { calls.add("Connected_CHipperWa"); }
				@Override
				public void getReady() { calls.add("getReady"); }
				@Override
				public void getReadyOFF(boolean IsBlue) { calls.add("getReadyOFF " + IsBlue); }
				@Override
				public void Disconnected() { calls.add("Disconnected"); }
				@Override
				public void Gatt_disconnected() { calls.add("Gatt_disconnected"); }
				@Override
				public void set_SPD(int lendata, int scan_time) { calls.add("set_SPD"); Screen.this.lendata = lendata; Screen.this.scan_time = scan_time; }
				@Override
				public void Chipperwa_Connect_error() { calls.add("Chipperwa_Connect_error"); }
				@Override
				public void received_error_Data() { calls.add("received_error_Data"); }
				@Override
				public void finish_hitBall(boolean err_data) { calls.add("finish_hitBall " + err_data); }
				@Override
				public void Sensor_Verify_End(boolean result) { calls.add("Sensor_Verify_End " + result); }
				@Override
				public void Sensor_error(int[] sensor) { calls.add("Sensor_error"); sensor_error = sensor; }
			});
		}
	}

	@Before
	public void setUp() {
		Host.setUp();
		myapp = (Myapp) RuntimeEnvironment.getApplication();
	}

	// The picked sensor, bound and connected as Select_Mode_Game.Connect_Saved_ChipperWa does.
	private void connect() {
		screen = Robolectric.buildActivity(Screen.class).setup().get();
		bind();
	}

	private void bind() {
		String name = sensor.name;
		String address = sensor.address;
		myapp.btAdapter = new Util(myapp).getBLEAdapter(myapp);
		myapp.blueToothInfo = new BlueToothInfo();
		myapp.blueToothInfo.name = name;
		myapp.blueToothInfo.address = address;
		myapp.isBound = screen.getApplicationContext().bindService(new Intent(screen, BluetoothLeService.class),
				screen.mServiceConnection, Context.BIND_AUTO_CREATE);
		idle();
	}

	@Test
	public void versionFrameConnectsTheScreen() {
		sensor = StandInSensor.add("CPW-A1", "00:11:22:33:44:A1");
		sensor.setUid("5C0FFEE123");
		connect();

		assertEquals(List.of("Connected"), sensor.getCommands());
		assertEquals(List.of("Connected_CHipperWa"), screen.calls);
		assertTrue(myapp.mConnected);
		assertEquals("Version 2.0.15", myapp.firmware_ver);
		assertEquals("5C0FFEE123", myapp.firmware_uid);
		assertFalse(myapp.chipperwa_putting);
		SharedPreferences saved = myapp.getSharedPreferences("Saved_ChipperWa", 0);
		assertEquals("CPW-A1", saved.getString("Name", null));
		assertEquals("00:11:22:33:44:A1", saved.getString("Address", null));

		// The Version frame came in time: no connect error when the 2 s are up.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
		assertEquals(List.of("Connected_CHipperWa"), screen.calls);
	}

	@Test
	public void swingReachesFinishHitBallWithTheRowsConverted() throws Exception {
		sensor = StandInSensor.add("CPW-A1", "00:11:22:33:44:A1");
		connect();
		// Before each shot a screen sets the sensor's mode; the sensor answers READY.
		assertTrue(screen.sendMessage("Iron_Mode"));
		idle();
		assertTrue(myapp.Ball_Ready);

		// (the shot watchdog's 2 s pass within swing(): it stays quiet)
		assertEquals(List.of("getReadyOFF false", "set_SPD", "finish_hitBall false"), swing("/sensor/three_rows.txt"));
		assertEquals(120, screen.lendata);
		assertEquals(34, screen.scan_time);
		assertEquals(rows("/sensor/three_rows.txt"), myapp.sensor_data.RawData);
	}

	@Test
	public void badOrUnfinishedSwingReachesReceivedErrorDataUntilTheNextReady() throws Exception {
		sensor = StandInSensor.add("CPW-A1", "00:11:22:33:44:A1");
		connect();

		// One row that does not expand to a 62-character row rejects the shot.
		assertEquals(List.of("getReadyOFF false", "set_SPD", "received_error_Data"), swing("/sensor/bad_row.txt"));

		// Until the next READY every shot is rejected; after it a good one goes through.
		assertEquals("received_error_Data", last(swing("/sensor/three_rows.txt")));
		screen.sendMessage("Putting_Mode");
		idle();
		assertEquals("finish_hitBall false", last(swing("/sensor/three_rows.txt")));

		// A shot frame that never ends (its Fin lost) is given up after 2 s.
		screen.calls.clear();
		sensor.send("[SPD 120 34:c32t 05:k2m 06");
		idleFor(1900);
		assertEquals(List.of("getReadyOFF false"), screen.calls);
		idleFor(200);
		assertEquals(List.of("getReadyOFF false", "received_error_Data"), screen.calls);

		// A shot frame whose header lacks its sum is rejected, not lost.
		screen.calls.clear();
		sensor.send("[SPD 120:c32t 05:Fin]");
		idleFor(2500);
		assertEquals(List.of("getReadyOFF false", "received_error_Data"), screen.calls);
	}

	// What the screen hears of one swing, a shot's time (2.5 s) long.
	private List<String> swing(String shot_file) throws Exception {
		screen.calls.clear();
		sensor.playSwing(resource(shot_file));
		idleFor(2500);
		return new ArrayList<>(screen.calls);
	}

	@Test
	public void puttingModelRowsAreThirteenSensorsWide() throws Exception {
		sensor = StandInSensor.add("CPW-P1", "00:11:22:33:44:C3");
		connect();
		assertTrue(myapp.chipperwa_putting);

		assertEquals(List.of("getReadyOFF false", "set_SPD", "finish_hitBall false"), swing("/sensor/putting_rows.txt"));
		assertEquals(rows("/sensor/putting_rows.txt"), myapp.sensor_data.RawData);
	}

	// Firmware "Version 2.0.15" is verified with SENSOR_VERIFY (one ST frame, Select_Mode_Game).
	@Test
	public void sensorVerifyFailsWhenASensorFails() {
		sensor = StandInSensor.add("CPW-A1", "00:11:22:33:44:A1");
		connect();

		screen.calls.clear();
		screen.sendMessage("SENSOR_VERIFY");
		idle();
		assertEquals(List.of("Sensor_Verify_End true"), screen.calls);

		sensor.setFailingSensors(7);
		screen.calls.clear();
		screen.sendMessage("SENSOR_VERIFY");
		idle();
		assertEquals(List.of("Sensor_Verify_End false"), screen.calls);
		// The ST watchdog finds the frame parsed and stays quiet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		assertEquals(1, screen.calls.size());
	}

	// Other firmware is checked with SensorTest: a stream of S= lines, one every 100 ms.
	@Test
	public void sensorTestPassesAfterTwentyGoodLinesAndFailsWithTheBadSensorMarked() {
		sensor = StandInSensor.add("CPW-A1", "00:11:22:33:44:A1");
		sensor.setVersion("Version 2.0.12");
		connect();
		assertEquals("Version 2.0.12", myapp.firmware_ver);

		screen.calls.clear();
		screen.sendMessage("SensorTest");
		screen.sendMessage("LED_ON");
		idleFor(19 * StandInSensor.SENSOR_TEST_PERIOD_MS);
		assertEquals(List.of(), screen.calls);
		idleFor(StandInSensor.SENSOR_TEST_PERIOD_MS);
		// The 20th good line: [Connected] goes to the sensor, and the verify ends passed.
		assertEquals(List.of("Sensor_Verify_End true"), screen.calls);
		assertEquals("Connected", last(sensor.getCommands()));
		// Select_Mode_Game then sends STANDBY, which ends the test on the sensor.
		screen.sendMessage("STANDBY");
		idle();

		sensor.setFailingSensors(7);
		screen.calls.clear();
		screen.sendMessage("SensorTest");
		idleFor(4 * StandInSensor.SENSOR_TEST_PERIOD_MS);
		assertEquals(List.of(), screen.calls);
		idleFor(StandInSensor.SENSOR_TEST_PERIOD_MS);
		assertEquals(List.of("Sensor_Verify_End false"), screen.calls);
		idleFor(StandInSensor.SENSOR_TEST_PERIOD_MS);
		assertEquals(List.of("Sensor_Verify_End false", "Sensor_error"), screen.calls);
		int[] marked = new int[23];
		marked[6] = 1;
		assertArrayEquals(marked, screen.sensor_error);
		screen.sendMessage("STANDBY");
		idle();
	}

	@Test
	public void disconnectAndLinkLossReachTheScreen() {
		sensor = StandInSensor.add("CPW-A1", "00:11:22:33:44:A1");
		connect();

		// [Disconnect] -> [Disconnected]: the service is let go.
		screen.calls.clear();
		screen.sendMessage("Disconnect");
		idle();
		assertEquals("Disconnected", screen.calls.get(0));
		assertFalse(myapp.mConnected);
		assertEquals(null, myapp.mBLEService);

		// Connected again, then the sensor is switched off: the link drops.
		screen.calls.clear();
		bind();
		assertEquals(List.of("Connected_CHipperWa"), screen.calls);
		sensor.powerOff();
		idle();
		assertEquals(List.of("Connected_CHipperWa", "Gatt_disconnected"), screen.calls);
	}

	private static String last(List<String> list) {
		return list.get(list.size() - 1);
	}

	private InputStream resource(String name) {
		return getClass().getResourceAsStream(name);
	}

	// The L= rows of a shot file.
	private List<String> rows(String name) throws Exception {
		List<String> rows = new ArrayList<>();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(resource(name)))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("L=")) {
					rows.add(line);
				}
			}
		}
		return rows;
	}

	private static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
