/*
 * Stand-in for the swing sensor itself: a BLE device named "CPW..." ("CPW-P..." is the 13-sensor
 * putting model), which no test machine has. It lives on Robolectric's BLE shadows: it advertises
 * to LE scans (SensorScannerShadow), takes the GATT connection that BluetoothLeService makes and
 * offers its UART-style service with one characteristic (notify and write, with the 0x2902
 * descriptor), hears each command written to it (SensorGattShadow) and answers as the device
 * does, from its own state, in frames cut into 20-byte notifications:
 *   [Connected]     -> [<version>:<uid>]           e.g. [Version 2.0.15:001122334401]
 *   [SENSOR_VERIFY] -> [ST:<pattern> <count> <round>:...]   pattern 'o' = a failing sensor
 *   [SensorTest]    -> [S=<low>NN H=<high>NN] lines, one every 100 ms, until the next command
 *                      other than LED_ON (at most SENSOR_TEST_LINES)
 *   [STANDBY], [Putting_Mode], [Iron_Mode] -> [READY]
 *   [Disconnect]    -> [Disconnected]
 * A swing is played from a shot file in the saved format ("SPD:<lendata> <scan_time>", "L=..."
 * rows, "Fin") as one [SPD <lendata> <scan_time>:<row>:...:Fin] frame with each row compressed
 * (see compressRow). The device hears writes and sends its notifications on the main looper, a
 * moment after the write that caused them, as the Bluetooth stack does.
 */
package com.pelbedor.golf.host;

import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import org.robolectric.shadows.ShadowBluetoothGatt;

public class StandInSensor {
	// The device's own service and characteristic (the ones BluetoothLeService looks for) and the
	// client characteristic configuration descriptor.
	static final UUID SERVICE_UUID = UUID.fromString("0000ffe0-0000-1000-8000-00805f9b34fb");
	static final UUID DATA_UUID = UUID.fromString("0000ffe1-0000-1000-8000-00805f9b34fb");
	static final UUID CLIENT_CONFIG_UUID = UUID.fromString("00002902-0000-1000-8000-00805f9b34fb");

	/** Bytes per notification. */
	public static final int PACKET_SIZE = 20;
	/** Rounds of the self check that SENSOR_VERIFY reports, one ST row each. */
	public static final int VERIFY_ROUNDS = 3;
	/** S= lines sent at most for one SensorTest, one every SENSOR_TEST_PERIOD_MS. */
	public static final int SENSOR_TEST_LINES = 100;
	public static final long SENSOR_TEST_PERIOD_MS = 100;

	private static final List<StandInSensor> sensors = new ArrayList<>();

	public final String name;
	public final String address;
	public final BluetoothDevice device;
	/** Sensors in a row: 23, or 13 for the putting model. */
	public final int sensor_num;

	private String version = "Version 2.0.15";
	private String uid;
	private final boolean[] failing;
	private boolean advertising = true;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private BluetoothGatt gatt;
	private BluetoothGattCharacteristic characteristic;
	private boolean notifying = false;
	private String write_buffer = "";
	private final List<String> commands = new ArrayList<>();
	private int sensor_test_sent = 0;
	private boolean sensor_test_on = false;
	private final Runnable sensor_test_next = this::next_SensorTest_Line;

	private StandInSensor(String name, String address) {
		this.name = name;
		this.address = address;
		this.sensor_num = name.startsWith("CPW-P") ? 13 : 23;
		this.uid = address.replace(":", "");
		this.failing = new boolean[sensor_num];

		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		device = adapter.getRemoteDevice(address);
		shadowOf(device).setName(name);
		shadowOf(device).setType(BluetoothDevice.DEVICE_TYPE_LE);
		shadowOf(device).setGattConnectionInterceptor(this::onNewGattConnection);
	}

	/** Puts a sensor in range: it advertises and takes connections. */
	public static StandInSensor add(String name, String address) {
		StandInSensor sensor = new StandInSensor(name, address);
		synchronized (sensors) {
			sensors.add(sensor);
		}
		return sensor;
	}

	static List<StandInSensor> all() {
		synchronized (sensors) {
			return new ArrayList<>(sensors);
		}
	}

	static StandInSensor at(String address) {
		for (StandInSensor sensor : all()) {
			if (sensor.address.equalsIgnoreCase(address)) {
				return sensor;
			}
		}
		return null;
	}

	/** Between tests (HostResetProvider): no sensor is in range any more. */
	static void reset() {
		synchronized (sensors) {
			for (StandInSensor sensor : sensors) {
				sensor.handler.removeCallbacksAndMessages(null);
			}
			sensors.clear();
		}
	}

	// ---- the device's state, as a test sets it

	public void setVersion(String version) {
		this.version = version;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	/** Marks sensors (1-based, as the app numbers them) as failing their self check. */
	public void setFailingSensors(int... numbers) {
		Arrays.fill(failing, false);
		for (int number : numbers) {
			failing[number - 1] = true;
		}
	}

	/** Off: no more advertising, and the link drops. */
	public void powerOff() {
		advertising = false;
		sensor_test_on = false;
		if (gatt != null && shadowOf(gatt).isConnected()) {
			shadowOf(gatt).notifyDisconnection(address);
		}
		notifying = false;
	}

	public void powerOn() {
		advertising = true;
	}

	public boolean isAdvertising() {
		return advertising;
	}

	/** True once the app has written the CCC descriptor to enable notifications. */
	public boolean isNotifying() {
		return notifying;
	}

	/** The commands received so far, without brackets. */
	public List<String> getCommands() {
		return new ArrayList<>(commands);
	}

	// ---- GATT server side

	private void onNewGattConnection(BluetoothGatt newGatt) {
		if (!advertising) {
			return;
		}
		BluetoothGattService service = new BluetoothGattService(SERVICE_UUID, BluetoothGattService.SERVICE_TYPE_PRIMARY);
		BluetoothGattCharacteristic data = new BluetoothGattCharacteristic(DATA_UUID,
				BluetoothGattCharacteristic.PROPERTY_NOTIFY | BluetoothGattCharacteristic.PROPERTY_WRITE
						| BluetoothGattCharacteristic.PROPERTY_WRITE_NO_RESPONSE | BluetoothGattCharacteristic.PROPERTY_READ,
				BluetoothGattCharacteristic.PERMISSION_READ | BluetoothGattCharacteristic.PERMISSION_WRITE);
		data.addDescriptor(new BluetoothGattDescriptor(CLIENT_CONFIG_UUID,
				BluetoothGattDescriptor.PERMISSION_READ | BluetoothGattDescriptor.PERMISSION_WRITE));
		service.addCharacteristic(data);

		ShadowBluetoothGatt shadow = shadowOf(newGatt);
		shadow.addDiscoverableService(service);
		shadow.allowCharacteristicNotification(data);

		gatt = newGatt;
		characteristic = data;
		notifying = false;
		write_buffer = "";
		sensor_test_on = false;
		// connectGatt has not returned yet: the link comes up a moment later.
		handler.post(() -> {
			if (gatt == newGatt && advertising) {
				shadowOf(newGatt).notifyConnection(address);
			}
		});
	}

	/** The app wrote a descriptor (SensorGattShadow). */
	void onDescriptorWrite(BluetoothGatt from, BluetoothGattDescriptor descriptor) {
		if (from == gatt && CLIENT_CONFIG_UUID.equals(descriptor.getUuid())) {
			notifying = Arrays.equals(descriptor.getValue(), BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
		}
	}

	/**
	 * The app wrote bytes to the characteristic (SensorGattShadow): commands are "[...]". The
	 * sensor takes them in on the main looper, whichever thread wrote.
	 */
	void onWrite(BluetoothGatt from, byte[] value) {
		if (value == null) {
			return;
		}
		final byte[] bytes = value.clone();
		handler.post(() -> hear(from, bytes));
	}

	private void hear(BluetoothGatt from, byte[] value) {
		if (from != gatt) {
			return;
		}
		for (byte b : value) {
			if (b == '[') {
				write_buffer = "";
			} else if (b == ']') {
				String command = write_buffer;
				write_buffer = "";
				commands.add(command);
				answer(command);
			} else {
				write_buffer += (char) b;
			}
		}
	}

	private void answer(String command) {
		if (!command.equals("LED_ON")) {
			sensor_test_on = false;
		}
		switch (command) {
			case "Connected":
				send("[" + version + ":" + uid + "]");
				break;
			case "SENSOR_VERIFY":
				send(st_Frame());
				break;
			case "SensorTest":
				sensor_test_on = true;
				sensor_test_sent = 0;
				// A new SensorTest restarts the one running, as one stream.
				handler.removeCallbacks(sensor_test_next);
				handler.postDelayed(sensor_test_next, SENSOR_TEST_PERIOD_MS);
				break;
			case "STANDBY":
			case "Putting_Mode":
			case "Iron_Mode":
				send("[READY]");
				break;
			case "Disconnect":
				send("[Disconnected]");
				break;
			default:
				// LED_ON, ChipperWaTime_Off: nothing to answer
				break;
		}
	}

	// One ST row per round: the pattern ('o' = failing), how many failed, the round.
	private String st_Frame() {
		String pattern = "";
		int count = 0;
		for (boolean bad : failing) {
			pattern += bad ? 'o' : '-';
			if (bad) count++;
		}
		String frame = "[ST";
		for (int round = 1; round <= VERIFY_ROUNDS; round++) {
			frame += ":" + pattern + " " + String.format("%02d", count) + " " + round;
		}
		return frame + "]";
	}

	// "S=<23 low flags>NN H=<23 high flags>NN": a failing sensor reads as blocked on the high row.
	// The line always has 23 places; those past the putting model's 13 stay '-'.
	String sensorTest_Line() {
		String high = "";
		int count = 0;
		for (int i = 0; i < 23; i++) {
			boolean bad = i < sensor_num && failing[i];
			high += bad ? 'o' : '-';
			if (bad) count++;
		}
		String low = "-----------------------";
		return "S=<" + low + ">00 H=<" + high + ">" + String.format("%02d", count);
	}

	private void next_SensorTest_Line() {
		if (!sensor_test_on || sensor_test_sent >= SENSOR_TEST_LINES) {
			sensor_test_on = false;
			return;
		}
		sensor_test_sent++;
		notify_Frame("[" + sensorTest_Line() + "]");
		handler.postDelayed(sensor_test_next, SENSOR_TEST_PERIOD_MS);
	}

	// ---- a swing

	/** Plays the swing saved in this shot file. */
	public void playSwing(File shot_file) throws IOException {
		try (InputStream in = new FileInputStream(shot_file)) {
			playSwing(in);
		}
	}

	/** Plays a swing in the saved format: "SPD:<lendata> <scan_time>", "L=..." rows, "Fin". */
	public void playSwing(InputStream shot) throws IOException {
		send(spd_Frame(shot, sensor_num));
	}

	/** The SPD frame the device sends for a shot in the saved format. */
	public static String spd_Frame(InputStream shot, int sensor_num) throws IOException {
		BufferedReader reader = new BufferedReader(new InputStreamReader(shot, StandardCharsets.US_ASCII));
		String lendata = "0";
		String scan_time = "0";
		List<String> rows = new ArrayList<>();
		String line;
		while ((line = reader.readLine()) != null) {
			line = line.trim();
			if (line.startsWith("SPD:")) {
				String[] words = line.split("\\s+");
				lendata = words[0].split(":")[1];
				scan_time = words[1];
			} else if (line.startsWith("L=<")) {
				rows.add(line);
			} else if (line.equalsIgnoreCase("Fin")) {
				break;
			}
		}
		String frame = "[SPD " + lendata + " " + scan_time;
		for (String row : rows) {
			String code = compressRow(row, sensor_num);
			// A row the device cannot encode goes out as it stands, which the app rejects.
			frame += ":" + (code != null ? code : row);
		}
		return frame + ":Fin]";
	}

	/**
	 * Compresses a row "L=<low flags>LL H=<high flags>HH <frame>" (n flags each, '-' or 'o', LL
	 * and HH the counts of 'o') into "<code> <frame>", which BaseActivity.Convert_LowHigh_Data
	 * expands back to the same row. Position by position: a digit for a sensor that saw the ball,
	 * 3 = low and high, 2 = high only, 1 = low only; a run of k positions that saw nothing is
	 * one letter 'a'+k. Example (n = 23): "L=<--o-------------------->01 H=<--oo------------------->02 05"
	 * gives "c32t 05". Returns null for a row not in that form.
	 */
	public static String compressRow(String row, int sensor_num) {
		String[] parts = row.split(" ", -1);
		if (parts.length != 3) {
			return null;
		}
		String low = flags(parts[0], "L=<", sensor_num);
		String high = flags(parts[1], "H=<", sensor_num);
		String tail = parts[2];
		if (low == null || high == null || tail.isEmpty() || tail.matches(".*[\\s:\\[\\]].*")) {
			return null;
		}
		String code = "";
		int run = 0;
		for (int i = 0; i < sensor_num; i++) {
			boolean l = low.charAt(i) == 'o';
			boolean h = high.charAt(i) == 'o';
			if (!l && !h) {
				run++;
				continue;
			}
			if (run > 0) {
				code += (char) ('a' + run);
				run = 0;
			}
			code += (l && h) ? '3' : (h ? '2' : '1');
		}
		if (run > 0) {
			code += (char) ('a' + run);
		}
		return code + " " + tail;
	}

	// The flags of "X=<flags>NN" when NN is their count of 'o', else null.
	private static String flags(String half, String prefix, int sensor_num) {
		if (half.length() != prefix.length() + sensor_num + 3 || !half.startsWith(prefix)
				|| half.charAt(prefix.length() + sensor_num) != '>') {
			return null;
		}
		String flags = half.substring(prefix.length(), prefix.length() + sensor_num);
		if (!flags.matches("[-o]*")) {
			return null;
		}
		int count = flags.length() - flags.replace("o", "").length();
		return half.endsWith(String.format(">%02d", count)) ? flags : null;
	}

	// ---- to the app

	/** Sends a frame as notifications, a moment later. */
	public void send(String frame) {
		handler.post(() -> notify_Frame(frame));
	}

	private void notify_Frame(String frame) {
		if (gatt == null || !notifying || !shadowOf(gatt).isConnected() || shadowOf(gatt).isClosed()) {
			return;
		}
		byte[] bytes = frame.getBytes(StandardCharsets.US_ASCII);
		for (int start = 0; start < bytes.length; start += PACKET_SIZE) {
			byte[] packet = Arrays.copyOfRange(bytes, start, Math.min(bytes.length, start + PACKET_SIZE));
			characteristic.setValue(packet);
			shadowOf(gatt).getGattCallback().onCharacteristicChanged(gatt, characteristic, packet);
		}
	}
}
