package com.pelbedor.golf.chipperwa4single.fun_game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Matrix;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Select_Mode_Game;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.host.Host;
import com.pelbedor.golf.host.StandInSensor;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.framework.Vector2;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The fun games as the users play them (test support, not a test): the main menu starts with a
 * stand-in sensor in range whose name and address the app saved at an earlier connect, scans for
 * it and connects (BluetoothLeService bound, [Connected], Version frame, sensor verify, STANDBY);
 * its game tile opens Game_Center, whose tiles open the games; each screen is started from the
 * Intent the one before it started, and the one left behind is paused and stopped. Swings come
 * from the sensor as SPD frames of shot files. The ball's flight runs on the GL host's thread in
 * wall-clock time, so waits poll the main looper with a generous timeout.
 */
final class Play {
	static final long TIMEOUT = 90000;

	final Myapp myapp;
	final StandInSensor sensor;
	/** The screens started so far, the one in front first. */
	private final Deque<ActivityController<? extends Activity>> screens = new ArrayDeque<>();
	Activity game;
	GLES20SurfaceView renderer;

	/** The main menu started with the sensor in range, once it is connected and verified. */
	Play(String name, String address) {
		Host.setUp();
		myapp = (Myapp) RuntimeEnvironment.getApplication();
		sensor = StandInSensor.add(name, address);
		myapp.getSharedPreferences("Saved_ChipperWa", 0).edit()
				.putString("Name", name).putString("Address", address).commit();
		screens.push(Robolectric.buildActivity(Select_Mode_Game.class).setup());
		until("the sensor connected and verified", () -> myapp.mConnected && sensor.getCommands().contains("STANDBY"));
	}

	/** Taps a view of the screen in front and opens the screen it starts. */
	Activity open(int tile) {
		Activity from = screens.peek().get();
		from.findViewById(tile).performClick();
		// Game_Center starts tic-tac-toe 250 ms after the tap.
		idleFor(300);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertNotNull("nothing started", intent);
		screens.peek().pause().stop();
		try {
			screens.push(Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup());
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
		return screens.peek().get();
	}

	/** From Game_Center's tile: the game, once its hole is loaded and its options show. */
	Activity openGame(int tile) {
		game = open(tile);
		renderer = ReflectionHelpers.getField(game, "mRenderer");
		View loading = game.findViewById(R.id.loading_rl);
		until("the hole loaded", () -> loading.getVisibility() != View.VISIBLE);
		assertEquals(View.VISIBLE, game.findViewById(R.id.game_option_rl).getVisibility());
		return game;
	}

	/** Back on the screen in front; a screen that finishes goes, and the one below comes back. */
	void back() {
		screens.peek().get().onBackPressed();
		idle();
		if (screens.peek().get().isFinishing()) {
			screens.pop().pause().stop().destroy();
			screens.peek().restart().start().resume();
			idle();
		}
	}

	Activity front() {
		return screens.peek().get();
	}

	/**
	 * Drags the ball on the options' top view (GameOption_Top_View) straight back from the hole to
	 * a start the given metres from it, and lets go.
	 */
	void dragStart(float metres) {
		GameOption_Top_View top = find(game.findViewById(R.id.game_option_rl), GameOption_Top_View.class);
		Vector2 hole = myapp.hole_pt;
		float dx = myapp.hit_pt.x - hole.x, dy = myapp.hit_pt.y - hole.y;
		float length = (float) Math.sqrt(dx * dx + dy * dy);
		float[] from = {myapp.hit_pt.x, myapp.hit_pt.y};
		float[] to = {hole.x + dx / length * metres * myapp.dist_scale, hole.y + dy / length * metres * myapp.dist_scale};
		Matrix image = top.getImageMatrix();
		image.mapPoints(from);
		image.mapPoints(to);
		long down = SystemClock.uptimeMillis();
		touch(top, down, MotionEvent.ACTION_DOWN, from[0], from[1]);
		for (int i = 1; i <= 10; i++) {
			touch(top, down + i * 20, MotionEvent.ACTION_MOVE, from[0] + (to[0] - from[0]) * i / 10, from[1] + (to[1] - from[1]) * i / 10);
		}
		touch(top, down + 220, MotionEvent.ACTION_UP, to[0], to[1]);
		idle();
	}

	private static void touch(View view, long down, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(down, down, action, x, y, 0);
		view.dispatchTouchEvent(event);
		event.recycle();
	}

	/** Taps start on the options. */
	void start() {
		game.findViewById(R.id.play_rl).performClick();
		until("play started", () -> myapp.dae_loading_done && game.findViewById(R.id.game_option_rl).getVisibility() == View.GONE);
	}

	/**
	 * One swing from the sensor, and what follows it: the flight, the result, and the turn handed
	 * on (the sensor armed for the next player) or the game-over dialog.
	 */
	void swing(InputStream shot) throws Exception {
		int shots = shots();
		until("ready for a swing", () -> myapp.ChipperWa_Ready && myapp.Ball_Ready && !renderer.isPlaying);
		sensor.playSwing(shot);
		until("the shot taken", () -> shots() == shots + 1);
		// (the renderer's isPlaying stays set until it sets up the next player)
		until("the turn handed on", () -> !renderer.isPlaying && myapp.ChipperWa_Ready || gameOver() != null);
	}

	private int shots() {
		int shots = 0;
		for (Golf_Player player : myapp.player) shots += player.shot;
		return shots;
	}

	/** The game-over dialog, if it shows. */
	Dialog gameOver() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return dialog != null && dialog.isShowing() && (dialog instanceof GameOver_NearPin || dialog instanceof GameOver_TicTacToe) ? dialog : null;
	}

	/**
	 * A shot file as a swing of another pace: its SPD header's lendata (the sensor's time base of
	 * the rows) set to the given value, so the same trace is read as a faster or slower ball.
	 */
	static InputStream shot(String file, int lendata) throws Exception {
		StringBuilder shot = new StringBuilder();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(Play.class.getResourceAsStream("/shots/" + file), StandardCharsets.US_ASCII))) {
			String line;
			while ((line = reader.readLine()) != null) {
				if (line.startsWith("SPD:")) line = "SPD:" + lendata + " " + line.split("\\s+")[1];
				shot.append(line).append('\n');
			}
		}
		return new ByteArrayInputStream(shot.toString().getBytes(StandardCharsets.US_ASCII));
	}

	static <T extends View> T find(View view, Class<T> type) {
		if (type.isInstance(view)) return type.cast(view);
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				T found = find(((ViewGroup) view).getChildAt(i), type);
				if (found != null) return found;
			}
		}
		return null;
	}

	/**
	 * Runs the main looper until the condition holds: in step with the wall clock while a ball
	 * flies (the renderer moves it by the wall clock), in larger steps otherwise.
	 */
	void until(String what, BooleanSupplier condition) {
		long end = System.nanoTime() + TIMEOUT * 1000000L;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out waiting for " + what + " (" + state() + ")", System.nanoTime() < end);
			boolean flying = renderer != null && (boolean) ReflectionHelpers.getField(renderer, "isFlying");
			idleFor(flying ? 10 : 50);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new AssertionError(e);
			}
		}
	}

	private String state() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return "playing " + (renderer != null && renderer.isPlaying) + ", armed " + myapp.ChipperWa_Ready + ", ball ready " + myapp.Ball_Ready
				+ ", shots " + shots() + ", dialog " + (dialog == null ? null : dialog.getClass().getSimpleName() + (dialog.isShowing() ? " showing" : ""));
	}

	static void idleFor(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}
}
