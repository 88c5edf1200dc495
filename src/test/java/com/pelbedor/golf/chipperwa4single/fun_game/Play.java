package com.pelbedor.golf.chipperwa4single.fun_game;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Matrix;
import android.view.View;
import android.view.ViewGroup;

import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Screens;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.framework.Vector2;

import java.io.InputStream;

import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The fun games as the users play them (test support, not a test): the main menu starts with a
 * stand-in sensor in range whose name and address the app saved at an earlier connect, and
 * connects it (Screens); its game tile opens Game_Center, whose tiles open the games. Swings come
 * from the sensor as SPD frames of shot files. The ball's flight runs on the GL host's thread in
 * wall-clock time, so the waits step the main looper with it while a ball flies.
 */
final class Play extends Screens {
	static final long TIMEOUT = 90000;

	Activity game;
	GLES20SurfaceView renderer;

	/** The main menu started with the sensor in range, once it is connected and verified. */
	Play(String name, String address) {
		super(TIMEOUT, 50, 10);
		saved_Sensor(name, address);
		launch_Connected();
	}

	/** Taps a view of the screen in front and opens the screen it starts. */
	<T extends Activity> T open(int tile, Class<T> type) {
		front().findViewById(tile).performClick();
		// Game_Center starts tic-tac-toe 250 ms after the tap.
		idleFor(300);
		return open(type);
	}

	/** From Game_Center's tile: the game, once its hole is loaded and its options show. */
	<T extends Activity> T openGame(int tile, Class<T> type) {
		T opened = open(tile, type);
		game = opened;
		renderer = ReflectionHelpers.getField(game, "mRenderer");
		View loading = game.findViewById(R.id.loading_rl);
		waitFor("the hole loaded", () -> loading.getVisibility() != View.VISIBLE);
		assertEquals(View.VISIBLE, game.findViewById(R.id.game_option_rl).getVisibility());
		return opened;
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
		drag(top, from[0], from[1], to[0], to[1]);
		idle();
	}

	/** Taps start on the options. */
	void start() {
		game.findViewById(R.id.play_rl).performClick();
		waitFor("play started", () -> myapp.dae_loading_done && game.findViewById(R.id.game_option_rl).getVisibility() == View.GONE);
	}

	/**
	 * One swing from the sensor, and what follows it: the flight, the result, and the turn handed
	 * on (the sensor armed for the next player) or the game-over dialog.
	 */
	void swing(InputStream shot) throws Exception {
		int shots = shots();
		waitFor("ready for a swing", () -> myapp.ChipperWa_Ready && myapp.Ball_Ready && !renderer.isPlaying);
		sensor.playSwing(shot);
		waitFor("the shot taken", () -> shots() == shots + 1);
		// (the renderer's isPlaying stays set until it sets up the next player)
		waitFor("the turn handed on", () -> !renderer.isPlaying && myapp.ChipperWa_Ready || gameOver() != null);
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
	 * A step of a wait: in step with the wall clock while a ball flies (the renderer moves it by the
	 * wall clock), in larger steps otherwise.
	 */
	@Override
	public void step() {
		boolean flying = renderer != null && (boolean) ReflectionHelpers.getField(renderer, "isFlying");
		step(flying ? 10 : 50);
	}

	@Override
	protected String state() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		return " (playing " + (renderer != null && renderer.isPlaying) + ", armed " + myapp.ChipperWa_Ready + ", ball ready " + myapp.Ball_Ready
				+ ", shots " + shots() + ", dialog " + (dialog == null ? null : dialog.getClass().getSimpleName() + (dialog.isShowing() ? " showing" : "")) + ")";
	}
}
