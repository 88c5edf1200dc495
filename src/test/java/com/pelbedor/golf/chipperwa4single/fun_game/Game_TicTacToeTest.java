package com.pelbedor.golf.chipperwa4single.fun_game;

import static com.pelbedor.golf.chipperwa4single.Screens.image;
import static com.pelbedor.golf.chipperwa4single.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Dialog;

import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.library.common.Golf_Player;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Tic-tac-toe as two teams play it, from the main menu's game tile and Game_Center's tic-tac-toe
 * tile, with the sensor: the start dragged on the options to 8 m from the hole on the green, so
 * the 3x3 board stands on the hole with its cells 0.8 m apart, the middle column (cells 1, 4, 7:
 * past the hole, at it, short of it) along the line of the putt. The swings are putt.txt read at
 * other paces (Play.shot): on this green lendata 2357 stops the ball 0.8 m short of the hole,
 * 2242 0.15 m short, 2073 0.9 m past, and 2600 2 m short, off the board.
 */
@RunWith(RobolectricTestRunner.class)
public class Game_TicTacToeTest {
	private static final int SHORT_CELL = 2357;
	private static final int HOLE_CELL = 2242;
	private static final int PAST_CELL = 2073;
	private static final int OFF_BOARD = 2600;

	@Test
	public void threeInALineWinForThatTeamAndRetryStartsANewBoard() throws Exception {
		Play play = board();
		assertEquals("Red Team", play.myapp.player.get(0).name);

		// Red (X) takes the middle column one cell a turn; Blue's balls stop short of the board.
		play.swing(Play.shot("putt.txt", SHORT_CELL));
		assertMarks(play, "-------X-");
		play.swing(Play.shot("putt.txt", OFF_BOARD));
		play.swing(Play.shot("putt.txt", HOLE_CELL));
		assertMarks(play, "----X--X-");
		play.swing(Play.shot("putt.txt", OFF_BOARD));
		assertMarks(play, "----X--X-");
		assertNull(play.gameOver());
		play.swing(Play.shot("putt.txt", PAST_CELL));
		assertMarks(play, "-X--X--X-");

		Dialog over = play.gameOver();
		assertNotNull("no game-over dialog after three in a line", over);
		assertEquals("Winner: Red Team", text(over, R.id.winner_tv));

		// Retry: the second game on an empty board; the winners shoot second.
		over.findViewById(R.id.retry_tv).performClick();
		Play.idle();
		assertNull(play.gameOver());
		assertMarks(play, "---------");
		assertEquals("2nd game", text(play.game, R.id.game_num_tv));
		assertEquals("Blue Team", play.myapp.player.get(0).name);
		// Blue (O) takes the cell Red held in the first game.
		play.swing(Play.shot("putt.txt", SHORT_CELL));
		assertMarks(play, "-------O-");

		// Back to the options and a new match in that order: Red's line still wins for Red.
		play.game.onBackPressed();
		play.start();
		for (int cell : new int[]{SHORT_CELL, HOLE_CELL, PAST_CELL}) {
			play.swing(Play.shot("putt.txt", OFF_BOARD));
			play.swing(Play.shot("putt.txt", cell));
		}
		assertMarks(play, "-X--X--X-");
		assertEquals("Winner: Red Team", text(play.gameOver(), R.id.winner_tv));
	}

	@Test
	public void aDrawAtTheShotLimitCountsForNeitherTeam() throws Exception {
		Play play = board();

		// nine shots each, the default limit, every ball short of the board
		for (int i = 0; i < 18; i++) play.swing(Play.shot("putt.txt", OFF_BOARD));
		Dialog over = play.gameOver();
		assertNotNull("no game-over dialog at the shot limit", over);
		assertEquals("Draw", text(over, R.id.winner_tv));

		over.findViewById(R.id.retry_tv).performClick();
		Play.idle();
		for (Golf_Player team : play.myapp.player) assertEquals(team.name + "'s wins", 0, team.ttl_score);
	}

	/** The main menu, Game_Center and tic-tac-toe with the start 8 m from the hole, play started. */
	private static Play board() {
		Play play = new Play("CPW-A1", "00:11:22:33:44:A1");
		play.open(R.id.game_rl, Game_Center.class);
		play.openGame(R.id.bingo_game_rl, Game_TicTacToe.class);
		play.dragStart(8f);
		play.start();
		return play;
	}

	/** The board's nine cells, 0 to 8: X (Red's mark), O (Blue's) or - (empty). */
	private static void assertMarks(Play play, String expected) {
		String marks = "";
		for (int i = 1; i <= 9; i++) {
			int id = play.game.getResources().getIdentifier("bingo_" + i, "id", play.game.getPackageName());
			int from = image(play.game.findViewById(id));
			marks += from == R.drawable.x_mark ? "X" : from == R.drawable.o_mark ? "O" : "-";
		}
		assertEquals(expected, marks);
	}
}
