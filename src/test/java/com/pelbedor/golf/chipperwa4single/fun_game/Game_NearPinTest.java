package com.pelbedor.golf.chipperwa4single.fun_game;

import static com.pelbedor.golf.chipperwa4single.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.library.common.Golf_Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Near-pin as two teams play it, from the main menu's game tile and Game_Center's near-pin tile,
 * with the putting model of the sensor ("CPW-P"): the start dragged on the options to 8 m from
 * the hole on the green, three shots a team (the spinner's first choice), swings from the sensor.
 * The swings are putt_p.txt read at other paces (Play.shot): on this green the putt with lendata
 * 2332 (3.48 m/s) stops about 0.66 m short of the hole, inside the third ring (9.9 % of 8 m) only;
 * the one with 2242 (3.62 m/s) about 0.15 m short, inside the first ring (3.3 %); the one with 2200
 * (3.69 m/s) drops in the hole.
 */
@RunWith(RobolectricTestRunner.class)
public class Game_NearPinTest {
	private static final int FIRST_RING = 2242;
	private static final int THIRD_RING = 2332;
	private static final int HOLED = 2200;

	@Test
	public void nearerBallScoresMoreAndAfterTheShotLimitTheTeamWithMorePointsWins() throws Exception {
		Play play = new Play("CPW-P1", "00:11:22:33:44:C3");
		assertTrue(play.myapp.chipperwa_putting);
		play.open(R.id.game_rl, Game_Center.class);
		play.openGame(R.id.nearpin_game_rl, Game_NearPin.class);
		play.dragStart(8f);
		assertEquals(8f, play.myapp.distance, 0.05f);
		play.start();

		Golf_Player red = play.myapp.player.get(0);
		Golf_Player blue = play.myapp.player.get(1);
		assertEquals("Red Team", red.name);
		assertEquals("Blue Team", blue.name);
		assertEquals("Green", red.hit_area);

		// Red first, then Blue, each from the start: the ball nearer the pin scores more ...
		play.swing(Play.shot("putt_p.txt", FIRST_RING));
		assertEquals(3, red.score);
		assertEquals(0, blue.score);
		play.swing(Play.shot("putt_p.txt", THIRD_RING));
		assertEquals(1, blue.score);
		// ... and a holed ball the most.
		play.swing(Play.shot("putt_p.txt", FIRST_RING));
		play.swing(Play.shot("putt_p.txt", HOLED));
		assertEquals(6, red.score);
		assertEquals(6, blue.score);

		play.swing(Play.shot("putt_p.txt", FIRST_RING));
		assertNull("over before the last shot", play.gameOver());
		play.swing(Play.shot("putt_p.txt", THIRD_RING));
		assertEquals(9, red.score);
		assertEquals(7, blue.score);
		// The board counts each team's balls: holed, then by ring.
		assertEquals("0 3 0 0", board(play, 1));
		assertEquals("1 0 0 2", board(play, 2));

		Dialog over = play.gameOver();
		assertNotNull("no game-over dialog after the shot limit", over);
		assertEquals("Winner: Red Team", text(over, R.id.winner_tv));
	}

	// A team's row of the board (nearpin_board: text_<row>_<column>).
	private static String board(Play play, int row) {
		String counts = "";
		for (int column = 1; column <= 4; column++) {
			int id = play.game.getResources().getIdentifier("text_" + row + "_" + column, "id", play.game.getPackageName());
			counts += (column > 1 ? " " : "") + text(play.game, id);
		}
		return counts;
	}
}
