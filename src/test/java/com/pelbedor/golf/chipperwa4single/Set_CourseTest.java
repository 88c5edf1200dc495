package com.pelbedor.golf.chipperwa4single;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.gson.Gson;
import com.pelbedor.golf.library.common.Golf_Course;
import com.pelbedor.golf.library.common.Position;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Set_Course on a hole of the course data, as Player_Setting.Play_Start and Game_Center start a
 * hole: the hole's "_high.json" in myapp.position, then set_course with the chosen length and pin.
 */
@RunWith(RobolectricTestRunner.class)
public class Set_CourseTest {
	private Myapp myapp;
	private Util util;

	@Before
	public void openHole() {
		myapp = (Myapp) RuntimeEnvironment.getApplication();
		util = new Util(myapp);
		// Selecet_Course and Player_Setting: smin_course_01 (short), its third hole.
		Golf_Course course = new Gson().fromJson(util.loadJSONFromAsset(myapp, "smin_course_01" + File.separator + "smin_course_01_short.json"), Golf_Course.class);
		myapp.course_folder = course.Course;
		myapp.selected_Courses = course;
		myapp.current_hole = 2;
		myapp.golf_course = course.hole.get(myapp.current_hole).daemodel;
		String json = util.loadJSONFromAsset(myapp, myapp.course_folder + File.separator + myapp.golf_course + File.separator + myapp.golf_course + "_high.json");
		myapp.position = new Gson().fromJson(json, Position.class);
	}

	@Test
	public void givesTheHitAndHoleOfTheChosenLengthAndPin() {
		Position.Graphic g = myapp.position.graphic;
		Position.Image im = myapp.position.image;
		Vector3[] hit_pos = {g.hit_pos_n, g.hit_pos_m, g.hit_pos_l};
		Vector2[] hit_pt = {im.hit_pt_n, im.hit_pt_m, im.hit_pt_l};
		Vector3[] hole_pos = {g.hole_center_pos, g.hole_front_pos, g.hole_back_pos, g.hole_left_pos, g.hole_right_pos};
		Vector2[] hole_pt = {im.hole_center_pt, im.hole_front_pt, im.hole_back_pt, im.hole_left_pt, im.hole_right_pt};
		Set_Course set_course = new Set_Course(myapp);

		float[][] to_hole = new float[3][5];
		for (int length = 0; length < 3; length++) {
			for (int pin = 0; pin < 5; pin++) {
				myapp.sel_course_length = length;
				myapp.sel_pin_position = pin;
				set_course.set_course();
				String chosen = "length " + length + " pin " + pin;
				assertSame(chosen, hit_pos[length], myapp.hit_pos);
				assertSame(chosen, hit_pt[length], myapp.hit_pt);
				assertSame(chosen, hole_pos[pin], myapp.hole_pos);
				assertSame(chosen, hole_pt[pin], myapp.hole_pt);

				// As Play_Start goes on: the top-view point of each position is its image point.
				myapp.cur_pos = myapp.hit_pos;
				util.set_GraphicnImage_values();
				assertOnImage(myapp.hit_pt, util.GraphictoImagePos(myapp.hit_pos));
				assertOnImage(myapp.hole_pt, util.GraphictoImagePos(myapp.hole_pos));
				assertTrue(chosen + " on the green", im.green_rect.contains((int) myapp.hole_pt.x, (int) myapp.hole_pt.y));
				to_hole[length][pin] = util.getDistance(myapp.hole_pos, myapp.hit_pos);
			}
		}
		// Short, middle and long play from ever farther; the front pin is nearer than the centre, the
		// back one farther.
		assertTrue(to_hole[0][0] < to_hole[1][0] && to_hole[1][0] < to_hole[2][0]);
		assertTrue(to_hole[0][1] < to_hole[0][0] && to_hole[0][0] < to_hole[0][2]);
		// Facing the hole, the left pin lies to the left of the line, the right pin to the right.
		assertTrue(side(g.hit_pos_n, g.hole_center_pos, g.hole_left_pos) < 0);
		assertTrue(side(g.hit_pos_n, g.hole_center_pos, g.hole_right_pos) > 0);
	}

	/**
	 * The fun games (Game_Center) keep the hole's own pin; with a putting sensor they start on the
	 * green, from the near-pin or the bingo position.
	 */
	@Test
	public void funGamesKeepTheirPinAndPutFromTheGreen() {
		Position.Graphic g = myapp.position.graphic;
		Set_Course set_course = new Set_Course(myapp);
		myapp.golf_mode = myapp.FUN_GAME_MODE;
		myapp.sel_course_length = 0;
		myapp.sel_pin_position = 2;

		set_course.set_course();
		assertSame(g.hit_pos_n, myapp.hit_pos);
		assertSame(g.hole_pos, myapp.hole_pos);
		assertSame(myapp.position.image.hole_pt, myapp.hole_pt);

		myapp.chipperwa_putting = true;
		myapp.selected_game = 0;
		set_course.set_course();
		assertSame(g.hit_pos_nearpin, myapp.hit_pos);
		assertSame(myapp.position.image.hit_pt_nearpin, myapp.hit_pt);
		assertTrue(myapp.position.image.green_rect.contains((int) myapp.hit_pt.x, (int) myapp.hit_pt.y));

		myapp.selected_game = 1;
		set_course.set_course();
		assertSame(g.hit_pos_bingo, myapp.hit_pos);
		assertSame(myapp.position.image.hit_pt_bingo, myapp.hit_pt);
		assertTrue(myapp.position.image.green_rect.contains((int) myapp.hit_pt.x, (int) myapp.hit_pt.y));
	}

	private static void assertOnImage(Vector2 expected, Vector2 actual) {
		assertEquals(expected.x, actual.x, 0.5f);
		assertEquals(expected.y, actual.y, 0.5f);
	}

	/**
	 * Which side of the line a→b the point p lies on, facing b: < 0 left, > 0 right. Seen from above,
	 * course x runs right and z down the top view, as the image's x and y.
	 */
	private static float side(Vector3 a, Vector3 b, Vector3 p) {
		return (b.x - a.x) * (p.z - a.z) - (b.z - a.z) * (p.x - a.x);
	}
}
