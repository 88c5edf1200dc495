package com.pelbedor.golf.chipperwa4single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelbedor.golf.host.Host;
import com.pelbedor.golf.host.StandInSensor;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Deque;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The app's screens as the user goes through them (test support, not a test): the phone set up
 * (Host), the main menu started as Android starts the app, with a stand-in sensor in range whose
 * name and address the app saved at an earlier connect; each next screen started from the Intent
 * the one in front started, the one left behind paused and stopped (destroyed if it finished), as
 * Android does. The renderer flies a ball on the GL host's thread in wall-clock time and the
 * sensor link answers from the main looper, so the waits run the main looper a step at a time and
 * give the other threads a moment between steps, with a generous timeout.
 */
public class Screens {
	public final Myapp myapp;
	/** The sensor in range that the app saved (saved_Sensor). */
	public StandInSensor sensor;
	/** The screen in front. */
	public ActivityController<? extends Activity> current;
	/** The screens left behind that did not finish, the one left last first. */
	private final Deque<ActivityController<? extends Activity>> below = new ArrayDeque<>();
	private final long timeout;
	private final long looper_step_ms;
	private final long sleep_ms;

	/**
	 * Waits of at most a minute, whose steps keep the main looper's clock with the wall clock, which
	 * the renderer's flight follows.
	 */
	public Screens() {
		this(60000, 10, 10);
	}

	/**
	 * The phone set up (Host); a wait fails after timeout ms, and each of its steps runs the main
	 * looper looper_step_ms on, then sleeps sleep_ms.
	 */
	public Screens(long timeout, long looper_step_ms, long sleep_ms) {
		Host.setUp();
		myapp = (Myapp) RuntimeEnvironment.getApplication();
		this.timeout = timeout;
		this.looper_step_ms = looper_step_ms;
		this.sleep_ms = sleep_ms;
	}

	/** A sensor connected before: in range, and saved as BaseActivity saves it on its Version frame. */
	public StandInSensor saved_Sensor(String name, String address) {
		sensor = StandInSensor.add(name, address);
		myapp.getSharedPreferences("Saved_ChipperWa", 0).edit().putString("Name", name).putString("Address", address).commit();
		return sensor;
	}

	/** As Android starts the app: the launcher activity the manifest names, the main menu. */
	public Select_Mode_Game launch() {
		Intent launch = myapp.getPackageManager().getLaunchIntentForPackage(myapp.getPackageName());
		assertEquals(Select_Mode_Game.class.getName(), launch.getComponent().getClassName());
		current = Robolectric.buildActivity(Select_Mode_Game.class, launch).setup();
		idle();
		return (Select_Mode_Game) current.get();
	}

	/**
	 * The main menu with the saved sensor in range, once it has found it by its saved name and
	 * connected and verified it (BluetoothLeService bound, [Connected], the Version frame, sensor
	 * verify, STANDBY).
	 */
	public Select_Mode_Game launch_Connected() {
		Select_Mode_Game menu = launch();
		waitFor("the sensor connected and verified", () -> myapp.mConnected && sensor.getCommands().contains("STANDBY"));
		return menu;
	}

	/**
	 * The screen the current one started, as Android brings it up: the current one paused, the new
	 * one created and resumed, the old one stopped, and destroyed if it finished.
	 */
	public <T extends Activity> T open(Class<T> type) {
		Intent intent = shadowOf(current.get()).getNextStartedActivity();
		assertNotNull(type.getSimpleName() + " not started", intent);
		assertEquals(type.getName(), intent.getComponent().getClassName());
		ActivityController<? extends Activity> left = current.pause();
		current = Robolectric.buildActivity(type, intent).setup();
		left.stop();
		if (left.get().isFinishing()) left.destroy();
		else below.push(left);
		idle();
		return type.cast(current.get());
	}

	public Activity front() {
		return current.get();
	}

	/** Back on the screen in front; a screen that finishes goes, and the one below comes back. */
	public void back() {
		current.get().onBackPressed();
		idle();
		if (current.get().isFinishing()) back_To(below.peek().get());
	}

	/** The current screen finished: the one below it, the given screen, comes back. */
	public void back_To(Activity screen) {
		assertTrue(current.get().isFinishing());
		assertNull(shadowOf(current.get()).peekNextStartedActivity());
		current.pause().stop().destroy();
		current = below.pop();
		assertEquals(screen, current.get());
		// restart() runs onRestart and then onStart, as Android does
		current.restart().resume();
		idle();
	}

	/** Runs the main looper, a step at a time, until the condition holds. */
	public void waitFor(String what, BooleanSupplier condition) {
		long end = System.currentTimeMillis() + timeout;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what + state(), System.currentTimeMillis() < end);
			step();
		}
	}

	/** What a timed-out wait tells besides what it waited for; nothing here. */
	protected String state() {
		return "";
	}

	/** One step of a wait: the main looper runs on, then the GL host thread and the tasks get a moment. */
	public void step() {
		step(looper_step_ms);
	}

	protected void step(long looper_ms) {
		idleFor(looper_ms);
		try {
			Thread.sleep(sleep_ms);
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	public static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	public static String text(Activity screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	public static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}

	public static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	/** The drawable resource an ImageView shows, 0 for none. */
	public static int image(ImageView view) {
		return view.getDrawable() == null ? 0 : shadowOf(view.getDrawable()).getCreatedFromResId();
	}

	/** A finger put down on the view, moved in a straight line in ten steps, and lifted. */
	public static void drag(View view, float x0, float y0, float x1, float y1) {
		long down = SystemClock.uptimeMillis();
		touch(view, down, down, MotionEvent.ACTION_DOWN, x0, y0);
		for (int i = 1; i <= 10; i++) {
			touch(view, down, down + i * 20, MotionEvent.ACTION_MOVE, x0 + (x1 - x0) * i / 10, y0 + (y1 - y0) * i / 10);
		}
		touch(view, down, down + 220, MotionEvent.ACTION_UP, x1, y1);
	}

	private static void touch(View view, long down, long time, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, time, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** A shot file (src/test/resources/shots) in the saved format, as the sensor recorded it. */
	public static InputStream shot(String file) {
		return Screens.class.getResourceAsStream("/shots/" + file);
	}

	/**
	 * A shot file as a swing of another pace: its SPD header's lendata (the sensor's time base of
	 * the rows) set to the given value, so the same trace is read as a faster or slower ball.
	 */
	public static InputStream shot(String file, int lendata) throws Exception {
		StringBuilder shot = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(shot(file), StandardCharsets.US_ASCII))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("SPD:")) line = "SPD:" + lendata + " " + line.split("\\s+")[1];
				shot.append(line).append('\n');
			}
		}
		return new ByteArrayInputStream(shot.toString().getBytes(StandardCharsets.US_ASCII));
	}
}
