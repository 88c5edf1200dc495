package com.pelbedor.golf.chipperwa4single.fun_game;

import static com.pelbedor.golf.chipperwa4single.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.library.framework.Vector3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Game_Center sets up each game from what the game saved: the start a team dragged on the
 * near-pin options (saved to NearPin_Position.db when the ball is let go) is where the next
 * near-pin game starts, after leaving the game and tapping its tile again.
 */
@RunWith(RobolectricTestRunner.class)
public class Game_CenterTest {

	@Test
	public void startPositionSavedInTheOptionsIsThereOnTheNextGame() throws Exception {
		Play play = new Play("CPW-A1", "00:11:22:33:44:A1");
		play.open(R.id.game_rl, Game_Center.class);
		play.openGame(R.id.nearpin_game_rl, Game_NearPin.class);
		// The hole's own start, 110 m out; the ball dragged to 25 m, on the fairway.
		assertEquals(110f, play.myapp.distance, 0.05f);
		play.dragStart(25f);
		Vector3 start = new Vector3(play.myapp.hit_pos);
		assertEquals(25f, play.myapp.distance, 0.05f);
		assertEquals("Fair", play.myapp.hit_area);

		// Back on the options leaves the game; Game_Center's tile starts the next one.
		play.back();
		assertSame(Game_Center.class, play.front().getClass());
		play.openGame(R.id.nearpin_game_rl, Game_NearPin.class);

		assertEquals(start.x, play.myapp.hit_pos.x, 0f);
		assertEquals(start.y, play.myapp.hit_pos.y, 0f);
		assertEquals(start.z, play.myapp.hit_pos.z, 0f);
		assertEquals(25f, play.myapp.distance, 0.05f);
		assertEquals("Fair", play.myapp.player.get(0).hit_area);
		// and the options show it
		assertEquals("25.0m", text(play.game.findViewById(R.id.game_option_rl), R.id.distance_tv));
	}
}
