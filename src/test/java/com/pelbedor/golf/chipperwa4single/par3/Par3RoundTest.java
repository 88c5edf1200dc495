package com.pelbedor.golf.chipperwa4single.par3;

import static com.pelbedor.golf.chipperwa4single.Screens.idle;
import static com.pelbedor.golf.chipperwa4single.Screens.image;
import static com.pelbedor.golf.chipperwa4single.Screens.shot;
import static com.pelbedor.golf.chipperwa4single.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Screens;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.library.common.Golf_Course;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.framework.Vector3;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The par-3 game as the user plays it: the main menu (Select_Mode_Game; with the sensor saved from
 * an earlier pairing it finds, connects and verifies the stand-in sensor by itself) and its par-3
 * tile, then Selecet_Course, Player_Setting, Course_TeeOff and Show_ScoreBoard, each opened from the
 * Intent the screen before started, the screen left paused and stopped (destroyed when it finished),
 * as Android does. A human player's shots are swings that the stand-in sensor plays from the shot
 * files; the renderer flies them, and the AI's own shots, frame by frame on the GL host thread in
 * real time, so the waits poll with a generous timeout while the main looper's clock runs ahead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class Par3RoundTest {
	private static final long TIMEOUT = 60000;
	/** approach.txt read at this pace (lendata) flies over the back of hole 1 and out of bounds. */
	private static final int OVER_THE_BACK = 150;

	private Screens screens;
	private Myapp myapp;
	private int swings = 0;

	@Before
	public void setUp() {
		// The main looper runs 50 ms on while the GL host thread and the tasks get a moment.
		screens = new Screens(TIMEOUT, 50, 5);
		myapp = screens.myapp;
	}

	@Test
	public void roundWithAHumanAndAnAiPlayerPlaysHoleOneThenGoesToHoleTwo() throws Exception {
		screens.saved_Sensor("CPW-A1", "00:11:22:33:44:A1");
		Selecet_Course select = par3_Tile(true);
		select.findViewById(R.id.drive_rl).performClick();
		Player_Setting setting = screens.open(Player_Setting.class);
		assertEquals("smin_course_01", myapp.selected_Courses.Course);

		// the front pin (hole 1: 63 m from the short tee), a second player, made an AI
		choose_Pin(setting, 1);
		assertEquals("63.0m", course_Row_Distance(setting, 0));
		setting.findViewById(R.id.plus_player_ibt).performClick();
		idle();
		row(setting, R.id.player_lv, 1).findViewById(R.id.golfertype_iv).performClick();
		idle();
		assertEquals("Smith Johnson", names());
		Golf_Player human = myapp.player.get(0), ai = myapp.player.get(1);
		assertEquals(0, human.type);
		assertEquals(1, ai.type);

		setting.findViewById(R.id.play_rl).performClick();
		Course_TeeOff teeoff = screens.open(Course_TeeOff.class);
		assertEquals("1H", text(teeoff, R.id.hole_tv));
		screens.waitFor("hole 1 loaded", () -> myapp.dae_loading_done);
		assertEquals(63f, human.to_hole, 0.01f);
		assertEquals(63f, ai.to_hole, 0.01f);
		screens.waitFor("the human's turn", () -> ready_Shown(teeoff));
		assertEquals("Smith", text(teeoff, R.id.next_player_tv));

		Golf_Course.Hole hole = myapp.selected_Courses.hole.get(0);
		List<Golf_Player> players = new ArrayList<>(myapp.player);
		int[] shots = new int[2];
		float[] to_hole = {63f, 63f};
		Vector3[] pos = {new Vector3(human.cur_pos), new Vector3(ai.cur_pos)};
		boolean[] moved = new boolean[2];
		int[] landing = {-1, -1};
		boolean putted = false;
		long end = System.currentTimeMillis() + TIMEOUT;
		while (!teeoff.isFinishing()) {
			assertTrue("no shot or landing for a minute", System.currentTimeMillis() < end);
			if (ready_Shown(teeoff) && cur_Player(teeoff) == human) {
				String area = human.hit_area;
				swing(area.equals("Green") ? "putt.txt" : "approach.txt");
				screens.waitFor("the swing played", () -> human.shot > shots[0]);
				if (area.equals("Green")) {
					assertEquals("on the Green the swing is analysed as a putt", 0f, myapp.hitdata.ball_launch, 0f);
					putted = true;
				} else {
					assertTrue(myapp.hitdata.ball_launch > 0f);
				}
			}
			screens.step();
			for (int p = 0; p < 2; p++) {
				Golf_Player player = players.get(p);
				if (player.shot > shots[p]) {
					// the one farther from the hole plays; a holed-out player no more
					assertTrue(player.name + " played from " + to_hole[p] + " m, the other lay " + to_hole[1 - p] + " m away",
							to_hole[p] > 0f && to_hole[p] >= to_hole[1 - p]);
					shots[p] = player.shot;
					end = System.currentTimeMillis() + TIMEOUT;
				}
				if (player.to_hole != to_hole[p]) {
					if (player.to_hole == 0f) {
						// done: the score against par, with its picture
						ImageView landing_iv = teeoff.findViewById(R.id.landing_iv);
						assertEquals(View.VISIBLE, landing_iv.getVisibility());
						landing[p] = image(landing_iv);
						assertTrue(player.finish_hole[0]);
					} else {
						moved[p] = !player.cur_pos.equals(pos[p]);
					}
					to_hole[p] = player.to_hole;
					pos[p] = new Vector3(player.cur_pos);
					end = System.currentTimeMillis() + TIMEOUT;
				}
			}
		}
		assertTrue("the human's ball moved", moved[0]);
		assertTrue("the AI's ball moved", moved[1]);
		assertTrue(putted);
		// every human shot was a swing; the AI shot by itself
		assertEquals(swings, human.shot);
		assertTrue(ai.shot > 0);
		int[] pictures = {0, R.drawable.text_holeinone, R.drawable.text_birdie, R.drawable.text_par, R.drawable.text_bogey,
				R.drawable.text_doublebogey, R.drawable.text_double_par};
		for (int p = 0; p < 2; p++) {
			// holed in that many strokes, or picked up after the fifth (counted as six)
			int strokes = players.get(p).score_card[0] + hole.par;
			assertTrue(players.get(p).name + ": " + strokes + " strokes after " + players.get(p).shot + " shots",
					strokes == players.get(p).shot || strokes == 6 && players.get(p).shot == 5);
			assertEquals(pictures[strokes], landing[p]);
		}

		// the score board: each player's score against par on hole 1, then on to hole 2
		Show_ScoreBoard board = screens.open(Show_ScoreBoard.class);
		layout(board);
		for (Golf_Player player : players) {
			View row = score_Row(board, player.name);
			int score = player.score_card[0];
			assertEquals((score > 0 ? "+" : "") + score, text(row, R.id.hole_1));
			assertEquals(marker(score), image(row.findViewById(R.id.score_1)));
			assertEquals("", text(row, R.id.hole_2));
			assertEquals("", text(row, R.id.ttl_score));
		}
		assertEquals(View.VISIBLE, board.findViewById(R.id.next_hole_iv).getVisibility());
		screens.waitFor("the countdown to hole 2", () -> board.isFinishing());
		Course_TeeOff teeoff2 = screens.open(Course_TeeOff.class);
		assertEquals(1, myapp.current_hole);
		assertEquals("2H", text(teeoff2, R.id.hole_tv));
		assertEquals("course_02", myapp.golf_course);
		screens.waitFor("hole 2 loaded", () -> myapp.dae_loading_done);
		// the better score of hole 1 plays first
		assertTrue(myapp.player.get(0).score_card[0] <= myapp.player.get(1).score_card[0]);
		assertEquals(cur_Player(teeoff2), myapp.player.get(0));
		for (Golf_Player player : myapp.player) {
			assertEquals(0, player.shot);
			assertEquals(myapp.distance, player.to_hole, 0f);
			assertTrue(player.finish_hole[0]);
			assertFalse(player.finish_hole[1]);
		}
	}

	@Test
	public void anOutOfBoundsLandingIsTheHittersAndHePlaysAfterTheOthers() throws Exception {
		screens.saved_Sensor("CPW-A1", "00:11:22:33:44:A1");
		Selecet_Course select = par3_Tile(true);
		select.findViewById(R.id.drive_rl).performClick();
		Player_Setting setting = screens.open(Player_Setting.class);
		setting.findViewById(R.id.plus_player_ibt).performClick();
		idle();
		Golf_Player first = myapp.player.get(0), second = myapp.player.get(1);
		setting.findViewById(R.id.play_rl).performClick();
		Course_TeeOff teeoff = screens.open(Course_TeeOff.class);
		screens.waitFor("hole 1 loaded", () -> myapp.dae_loading_done);
		screens.waitFor("the first player's turn", () -> ready_Shown(teeoff));

		// a long drive over the back of the hole
		screens.sensor.playSwing(shot("approach.txt", OVER_THE_BACK));
		screens.waitFor("the landing", () -> !first.land_area.isEmpty() || !second.land_area.isEmpty());
		assertEquals("OB", first.land_area);
		assertEquals("", second.land_area);
		assertEquals(Arrays.asList(second, first), myapp.player);
		// the stroke and its penalty
		assertEquals(2, first.shot);
	}

	@Test
	public void courseLengthNeedsTheSafetyAgreementAndPicksTheCourseListTheHolesAndTheTees() throws Exception {
		Selecet_Course select = par3_Tile(false);
		TextView sel_dist_tv = select.findViewById(R.id.sel_dist_tv);
		assertEquals(select.getString(R.string.short_course), sel_dist_tv.getText().toString());
		assertEquals("Desert course, 9 holes, par 27, 65-115 m", text(select, R.id.desc02_tv));

		// middle asks first; declined, it stays short
		sel_dist_tv.performClick();
		answer_Alert(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(0, myapp.sel_course_length);
		assertEquals(select.getString(R.string.short_course), sel_dist_tv.getText().toString());
		// agreed, the middle list; long and back to short ask no more
		sel_dist_tv.performClick();
		answer_Alert(DialogInterface.BUTTON_POSITIVE);
		assertEquals(select.getString(R.string.middle_course), sel_dist_tv.getText().toString());
		assertEquals("Desert course, 9 holes, par 27, 90-140 m", text(select, R.id.desc02_tv));
		sel_dist_tv.performClick();
		assertFalse("asked again", ShadowDialog.getLatestDialog().isShowing());
		assertEquals(select.getString(R.string.long_course), sel_dist_tv.getText().toString());
		assertEquals("Desert course, 9 holes, par 27, 115-165 m", text(select, R.id.desc02_tv));
		sel_dist_tv.performClick();
		sel_dist_tv.performClick();
		assertEquals(1, myapp.sel_course_length);

		// the desert tile: its middle holes, from the middle tees (hole 1, back pin: 113 m)
		select.findViewById(R.id.near_rl).performClick();
		Player_Setting setting = screens.open(Player_Setting.class);
		assertEquals("desert_course", myapp.course_folder);
		assertEquals("desert_course", myapp.selected_Courses.Course);
		assertEquals(9, myapp.selected_Courses.hole.size());
		choose_Pin(setting, 2);
		assertEquals("113.0m", course_Row_Distance(setting, 0));
	}

	@Test
	public void pinSetsEachHolesDistanceAndPlayersKeepTheirNamesAndBecomeAiOnlyWithTheSensor() throws Exception {
		Selecet_Course select = par3_Tile(false);
		select.findViewById(R.id.drive_rl).performClick();
		Player_Setting setting = screens.open(Player_Setting.class);

		// Center, Front, Back, Left, Right: hole 1 from the short tee
		String[] hole_1 = {"70.0m", "63.0m", "78.0m", "70.3m", "70.3m"};
		for (int pin = 0; pin < 5; pin++) {
			choose_Pin(setting, pin);
			assertEquals(hole_1[pin], course_Row_Distance(setting, 0));
			for (Golf_Course.Hole hole : myapp.selected_Courses.hole) assertEquals(pin, hole.sel_hole_pos);
		}

		// one to four players, each with a name of its own, which the user may change
		assertEquals("Smith", names());
		assertEquals(View.GONE, setting.findViewById(R.id.minus_player_ibt).getVisibility());
		((TextView) row(setting, R.id.player_lv, 0).findViewById(R.id.name_tv)).setText("Ann");
		for (int i = 0; i < 3; i++) {
			setting.findViewById(R.id.plus_player_ibt).performClick();
			idle();
		}
		assertEquals("Ann Johnson Williams Jones", names());
		assertEquals(View.GONE, setting.findViewById(R.id.plus_player_ibt).getVisibility());
		((TextView) row(setting, R.id.player_lv, 2).findViewById(R.id.name_tv)).setText("Bo");
		setting.findViewById(R.id.minus_player_ibt).performClick();
		idle();
		assertEquals("Ann Johnson Bo", names());
		assertEquals(View.VISIBLE, setting.findViewById(R.id.plus_player_ibt).getVisibility());

		// with no sensor connected nobody becomes an AI player
		assertFalse(myapp.mConnected);
		for (int i = 0; i < 3; i++) {
			row(setting, R.id.player_lv, i).findViewById(R.id.golfertype_iv).performClick();
			idle();
		}
		for (Golf_Player player : myapp.player) assertEquals(0, player.type);
	}

	@Test
	public void scoreCardAfterTheLastHoleShowsEveryHoleAndTheTotals() throws Exception {
		// as the round leaves it when the last player holes out on hole 9: Course_TeeOff.check_NextPlayer
		// starts the score board, and its onDestroy sets finish_destroyed. Play orders the players by
		// score (Show_ScoreBoard.goto_NextHole); the card lists them by ID.
		myapp.golf_mode = myapp.P3_GAME_MODE;
		myapp.selected_Courses = new Gson().fromJson(asset("smin_course_01/smin_course_01_short.json"), Golf_Course.class);
		myapp.course_folder = myapp.selected_Courses.Course;
		myapp.full_course = true;
		myapp.current_hole = 8;
		myapp.finish_hole = true;
		myapp.finish_destroyed = true;
		int[][] cards = {{-1, 0, 1, 2, -2, 0, 0, 3, -1}, {0, 0, 0, 0, 0, 0, 0, 0, 1}};
		String[] names = {"Smith", "Johnson"};
		myapp.player = new ArrayList<>();
		for (int p = 1; p >= 0; p--) {
			Golf_Player player = new Golf_Player();
			player.ID = p;
			player.name = names[p];
			player.type = p;
			player.bgcolor = player.bgcolors[p];
			player.score_card = cards[p].clone();
			player.finish_hole = new boolean[9];
			Arrays.fill(player.finish_hole, true);
			player.score = cards[p][8];
			player.ttl_score = Arrays.stream(cards[p]).sum();
			myapp.player.add(player);
		}
		Show_ScoreBoard board = Robolectric.buildActivity(Show_ScoreBoard.class, new Intent(myapp, Show_ScoreBoard.class)).setup().get();
		layout(board);

		String[] totals = {"29", "28"};
		for (int p = 0; p < 2; p++) {
			View row = score_Row(board, names[p]);
			ListView score_lv = board.findViewById(R.id.score_lv);
			assertEquals(p, score_lv.indexOfChild(row));
			for (int h = 0; h < 9; h++) {
				int score = cards[p][h];
				int hole_id = board.getResources().getIdentifier("hole_" + (h + 1), "id", board.getPackageName());
				int marker_id = board.getResources().getIdentifier("score_" + (h + 1), "id", board.getPackageName());
				assertEquals((score > 0 ? "+" : "") + score, text(row, hole_id));
				assertEquals(marker(score), image(row.findViewById(marker_id)));
			}
			assertEquals(totals[p], text(row, R.id.ttl_score));
		}

		// no next hole: no countdown; the exit leaves
		assertEquals(View.GONE, board.findViewById(R.id.next_hole_iv).getVisibility());
		assertEquals(View.GONE, board.findViewById(R.id.next_hole_tv).getVisibility());
		for (int i = 0; i < 200; i++) screens.step();
		assertFalse(board.isFinishing());
		assertNull(shadowOf(board).getNextStartedActivity());
		board.findViewById(R.id.exit_game_iv).performClick();
		assertTrue(board.isFinishing());
		assertNull(shadowOf(board).getNextStartedActivity());
	}

	/** The main menu and its par-3 tile. With a sensor in range and saved, the menu connects it first. */
	private Selecet_Course par3_Tile(boolean connect) throws Exception {
		Activity menu;
		if (connect) {
			menu = screens.launch_Connected();
		} else {
			menu = screens.launch();
			// no saved sensor: the menu asks for one to be picked; the user goes back
			shadowOf(menu).getNextStartedActivity();
		}
		menu.findViewById(R.id.par3_rl).performClick();
		return screens.open(Selecet_Course.class);
	}

	private static void answer_Alert(int button) {
		idle();
		AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		alert.getButton(button).performClick();
		idle();
	}

	/** A swing of the human player from the stand-in sensor. */
	private void swing(String file) throws Exception {
		swings++;
		screens.sensor.playSwing(shot(file));
	}

	private static boolean ready_Shown(Course_TeeOff teeoff) {
		View ready_rl = ReflectionHelpers.getField(teeoff, "ready_rl");
		GLES20SurfaceView renderer = ReflectionHelpers.getField(teeoff, "mRenderer");
		return ready_rl.getVisibility() == View.VISIBLE && !renderer.isPlaying;
	}

	private Golf_Player cur_Player(Course_TeeOff teeoff) {
		int cur_player = ReflectionHelpers.getField(teeoff, "cur_player");
		return myapp.player.get(cur_player);
	}

	private void choose_Pin(Player_Setting setting, int pin) {
		TextView pinposistion_tv = setting.findViewById(R.id.pinposistion_tv);
		for (int i = 0; i < 6 && myapp.sel_pin_position != pin; i++) {
			pinposistion_tv.performClick();
		}
		assertEquals(pin, myapp.sel_pin_position);
		idle();
	}

	private String course_Row_Distance(Player_Setting setting, int hole) {
		return text(row(setting, R.id.course_lv, hole), R.id.distance_tv);
	}

	private String asset(String name) throws Exception {
		try (java.io.InputStream in = myapp.getAssets().open(name)) {
			return new String(in.readAllBytes(), java.nio.charset.StandardCharsets.UTF_8);
		}
	}

	private String names() {
		List<String> names = new ArrayList<>();
		for (Golf_Player player : myapp.player) names.add(player.name);
		return String.join(" ", names);
	}

	private static View score_Row(Show_ScoreBoard board, String name) {
		ListView score_lv = board.findViewById(R.id.score_lv);
		for (int i = 0; i < score_lv.getChildCount(); i++) {
			View row = score_lv.getChildAt(i);
			if (text(row, R.id.player_tv).equals(name)) return row;
		}
		throw new AssertionError("no score row for " + name);
	}

	private static int marker(int score) {
		switch (score) {
			case -2: return R.drawable.icon_scorecard_eagle;
			case -1: return R.drawable.icon_scorecard_birdie;
			case 0: return R.drawable.icon_scorecard_par;
			case 1: return R.drawable.icon_scorecard_bogey;
			case 2: return R.drawable.icon_scorecard_dbl_bogey;
			default: return R.drawable.icon_scorecard_dbl_par;
		}
	}

	private static View row(Activity activity, int list, int position) {
		layout(activity);
		ListView lv = activity.findViewById(list);
		return lv.getChildAt(position - lv.getFirstVisiblePosition());
	}

	/** A layout pass of the screen (1024 x 600 dp), so that the lists have their rows. */
	private static void layout(Activity activity) {
		View decor = activity.getWindow().getDecorView();
		decor.measure(View.MeasureSpec.makeMeasureSpec(decor.getWidth(), View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(decor.getHeight(), View.MeasureSpec.EXACTLY));
		decor.layout(0, 0, decor.getWidth(), decor.getHeight());
	}

}
