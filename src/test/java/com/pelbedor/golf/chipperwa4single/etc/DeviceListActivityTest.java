package com.pelbedor.golf.chipperwa4single.etc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.host.Host;
import com.pelbedor.golf.host.StandInSensor;

import java.time.Duration;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/**
 * The device picker as Select_Mode_Game opens it (myapp.btAdapter set, then
 * startActivityForResult), with stand-in sensors in range.
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceListActivityTest {
	private Myapp myapp;

	@Before
	public void setUp() {
		Host.setUp();
		myapp = (Myapp) RuntimeEnvironment.getApplication();
		// The adapter is put on the shared Myapp here, before start(), as the class comment says
		// the menu does before opening the picker.
		myapp.btAdapter = new Util(myapp).getBLEAdapter(myapp);
	}

	private DeviceListActivity start() {
		ActivityController<DeviceListActivity> controller = Robolectric
				.buildActivity(DeviceListActivity.class, new Intent(myapp, DeviceListActivity.class)).setup();
		// setup() can leave work queued on the main looper; running it here lets rows from the
		// first scan reach the adapter before the caller reads the list.
		idle();
		return controller.get();
	}

	@Test
	public void scanListsOnlyCpwSensorsAndATappedRowReturnsIt() {
		StandInSensor.add("CPW-A1", "00:11:22:33:44:A1");
		StandInSensor.add("Headphones", "00:11:22:33:44:B2");

		DeviceListActivity activity = start();
		ListView list = activity.findViewById(R.id.new_devices);
		View scan = activity.findViewById(R.id.button_scan);
		// Two sensors are in range but only one row is expected, so "Headphones" is left out. A
		// row's text is the name, a newline, then the address.
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("CPW-A1\n00:11:22:33:44:A1", list.getAdapter().getItem(0));

		// The scan stops after 4 s; button_scan scans again and finds the sensor switched on since.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(activity.getString(R.string.bt_title), activity.getTitle().toString());
		assertEquals(View.VISIBLE, scan.getVisibility());
		StandInSensor.add("CPW-P1", "00:11:22:33:44:C3");
		scan.performClick();
		idle();
		assertEquals(View.GONE, scan.getVisibility());
		assertEquals(2, list.getAdapter().getCount());
		// The sensor added after the first scan shows up only after the rescan, as the second row
		// behind the one already listed.
		assertEquals("CPW-P1\n00:11:22:33:44:C3", list.getAdapter().getItem(1));

		// Child views exist only once the list is laid out, so without this getChildAt(1) would
		// give null to performItemClick.
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(1), 1, list.getAdapter().getItemId(1));

		ShadowActivity shadow = shadowOf(activity);
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadow.getResultCode());
		assertEquals("CPW-P1", shadow.getResultIntent().getStringExtra("device_name"));
		assertEquals("00:11:22:33:44:C3", shadow.getResultIntent().getStringExtra("device_address"));
	}

	@Test
	public void withBluetoothTurnedOffAListedSensorIsStillReturnedAndScanComesBack() {
		StandInSensor.add("CPW-A1", "00:11:22:33:44:A1");
		DeviceListActivity activity = start();
		// Bluetooth goes off only after the list is built, so the row is still there to tap and
		// still returns its address.
		bluetoothOff();
		ListView list = activity.findViewById(R.id.new_devices);
		shadowOf(list).populateItems();
		list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
		assertTrue(activity.isFinishing());
		assertEquals("00:11:22:33:44:A1", shadowOf(activity).getResultIntent().getStringExtra("device_address"));

		// Bluetooth is switched back on so the new picker's first scan can run. It is switched off
		// again before the scan button is pressed, and after 4 s the button and the notice are
		// expected back.
		shadowOf(myapp.btAdapter).setEnabled(true);
		activity = start();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		bluetoothOff();
		View scan = activity.findViewById(R.id.button_scan);
		scan.performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		assertEquals(View.VISIBLE, scan.getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.notice_tv).getVisibility());
	}

	/** Off, on a phone whose Bluetooth scanning setting is off too: no LE scanner is left. */
	private void bluetoothOff() {
		shadowOf(myapp.btAdapter).setBleScanAlwaysAvailable(false);
		shadowOf(myapp.btAdapter).setEnabled(false);
	}

	@Test
	public void noSensorInRangeShowsTheNoticeAndCancelOrBackLeave() {
		DeviceListActivity activity = start();
		// With no sensor added, the 4 s scan ends with an empty list, so the notice and the
		// no-sensor title appear.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
		TextView notice = activity.findViewById(R.id.notice_tv);
		assertEquals(View.VISIBLE, notice.getVisibility());
		assertEquals(activity.getString(R.string.no_chipperwa), notice.getText().toString());
		assertEquals(activity.getString(R.string.bt_title_no_chipperwa), activity.getTitle().toString());

		activity.findViewById(R.id.button_cancel).performClick();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());

		// A new picker is needed because the first one has finished; Back must give the same
		// RESULT_CANCELED as Cancel.
		activity = start();
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_CANCELED, shadowOf(activity).getResultCode());
	}

	/**
	 * Runs only the tasks due now without moving the clock, unlike idleFor, which moves time
	 * forward to end scans.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
