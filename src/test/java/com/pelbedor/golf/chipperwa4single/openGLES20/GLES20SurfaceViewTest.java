package com.pelbedor.golf.chipperwa4single.openGLES20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Screens;
import com.pelbedor.golf.chipperwa4single.Set_Course;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.trainnig.Course_Test;
import com.pelbedor.golf.library.common.Ball_Trajectory_Data;
import com.pelbedor.golf.library.common.Golf_Course;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.HitData;
import com.pelbedor.golf.library.common.Position;
import com.pelbedor.golf.library.common.User_Hit_Data;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.trajectory.Flight_Weight;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/**
 * The renderer as a play screen runs it: Course_Test is opened on hole 1 of smin_course_01 with the
 * Myapp fields that the main menu's training tile, Training_Center.Select_Course and
 * start_Course_Test set; the stand-in GL host calls the renderer, which loads the hole and reports
 * LoadingDone; then the screen gets a HitData as after the sensor analysis (myapp.hitdata, then
 * getMessage2, as SensorData_Analysis' End_Task does), the renderer runs PreTrajectoryTask and flies
 * the ball frame by frame, and the screen records the shot from finishHitBall in myapp.user_hits.
 */
@RunWith(RobolectricTestRunner.class)
public class GLES20SurfaceViewTest {
	private static final long TIMEOUT = 60000;

	private Screens screens;
	private Myapp myapp;
	private Util util;

	@Test
	public void teeShotsFlyAlongTheirSegmentsToRest() throws Exception {
		Course_Test screen = open_Hole(1);			// Approach: from the short tee, 70 m to the hole
		GLES20SurfaceView renderer = ReflectionHelpers.getField(screen, "mRenderer");
		assertEquals("Tee", myapp.player.get(0).hit_area);	// the renderer reads the lie from the hole model

		User_Hit_Data short_shot = shoot(screen, renderer, 20f, 30f);
		ArrayList<Ball_Trajectory_Data> short_segments = renderer.simul_hit_pos;
		User_Hit_Data long_shot = shoot(screen, renderer, 30f, 30f);
		ArrayList<Ball_Trajectory_Data> long_segments = renderer.simul_hit_pos;

		// the screen's record carries the carry of the first segment
		assertEquals(short_segments.get(0).carry, short_shot.carry, 0f);
		assertEquals(long_segments.get(0).carry, long_shot.carry, 0f);
		assertTrue("a longer ball speed carries farther: " + short_shot.carry + " < " + long_shot.carry,
				short_shot.carry < long_shot.carry);
		assertEquals("Fair", short_shot.land_area);
		// straight at the hole and long enough: it lands and rests on the green
		assertEquals("Green", long_segments.get(0).land_area);
		assertEquals("Green", long_shot.land_area);
	}

	@Test
	public void puttThatReachesTheHoleIsHoled() throws Exception {
		Course_Test screen = open_Hole(0);			// Putting: 12 m from the hole on the green
		GLES20SurfaceView renderer = ReflectionHelpers.getField(screen, "mRenderer");

		// rolls a metre past the hole if nothing stops it, as set_AI_Shot gives a putt its speed
		User_Hit_Data putt = shoot(screen, renderer, myapp.flight_w.get_putting_velocity(myapp.distance + 1f), 0f);

		assertEquals(1, renderer.simul_hit_pos.size());
		assertEquals("Goal", renderer.simul_hit_pos.get(0).land_area);
		assertEquals("Goal", putt.land_area);
		assertEquals(0f, putt.tohole, 0f);
		// at rest in the cup: within its radius and below the green
		assertTrue(util.getDistance(putt.last_pos, util.getHoldePos()) < myapp.hole_radius);
		assertTrue(putt.last_pos.y < util.getHoldePos().y);
	}

	/**
	 * As the main menu's training tile (Select_Mode_Game, which also makes flight_w), then
	 * Training_Center's second pager (smin_course_01) on hole 1 and start_Course_Test. The pin is
	 * the centre one (the tile picks 0..4 at random).
	 */
	private Course_Test open_Hole(int practice_mode) throws Exception {
		screens = new Screens();
		myapp = screens.myapp;
		util = new Util(myapp);
		myapp.flight_w = new Flight_Weight(myapp);
		myapp.sel_pin_position = 0;
		myapp.golf_mode = myapp.TRAINING_MODE;
		myapp.sel_course = -1;
		myapp.selected_game = -1;
		myapp.sel_course_length = -1;
		myapp.sel_practice_length = 0;
		myapp.player = new ArrayList<>();
		Golf_Player player = new Golf_Player();
		player.ID = 0;
		player.name = "1_Player";
		player.type = 0;
		player.bgcolor = player.bgcolors[0];
		player.textcolor = player.textcolors[0];
		myapp.player.add(player);

		// Training_Center: the mode, then course2_vp's Selected(0) and Select_Course
		myapp.practice_mode = practice_mode;
		myapp.use_photo_range = false;
		Golf_Course course = new Gson().fromJson(util.loadJSONFromAsset(myapp, "smin_course_01/smin_course_01_short.json"), Golf_Course.class);
		myapp.selected_Courses = course;
		myapp.selected_Hole = course.hole.get(0);
		myapp.sel_course = 0;
		myapp.course_folder = course.Course;
		myapp.play_course = 1;
		myapp.current_hole = 0;
		myapp.golf_course = myapp.selected_Hole.daemodel;
		String json = util.loadJSONFromAsset(myapp, myapp.course_folder + "/" + myapp.golf_course + "/" + myapp.golf_course + "_high.json");
		myapp.position = new Gson().fromJson(json, Position.class);
		if (practice_mode == 0) {
			new Set_Course(myapp).set_course_Putting();
			myapp.par3_mode = true;
			myapp.hit_area = "Green";
		} else {
			new Set_Course(myapp).set_course_Drive();
			myapp.par3_mode = false;
			myapp.hit_area = "Fair";
		}
		myapp.move_hole = false;
		myapp.cur_pos = myapp.hit_pos;
		myapp.hit_mode = practice_mode == 0 ? "Putting" : "Approach";
		myapp.distance = util.getDistance(util.getHoldePos(), myapp.cur_pos);
		myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
		util.set_GraphicnImage_values();

		// start_Course_Test
		myapp.player.get(0).shot = 0;
		myapp.player.get(0).to_hole = myapp.distance;
		myapp.player.get(0).hit_pos = myapp.cur_pos;
		myapp.player.get(0).cur_pos = myapp.hit_pos;
		myapp.player.get(0).hit_area = practice_mode == 0 ? "Green" : "Fair";
		myapp.player.get(0).land_area = "";
		myapp.practice_repeat_mode = 0;
		myapp.loop_hit_tohole = new ArrayList<>();
		myapp.loop_shot = new ArrayList<>();
		myapp.user_hits = new ArrayList<>();
		myapp.timeStamp = "20240102_153045";

		Course_Test screen = Robolectric.buildActivity(Course_Test.class, new Intent(myapp, Course_Test.class)).setup().get();
		// the GL host: onSurfaceCreated -> SurfaceCreated_Done -> Load_Course_Data -> LoadingDone -> Start_Golf
		screens.waitFor("the hole loaded", () -> myapp.dae_loading_done);
		return screen;
	}

	/**
	 * Once the screen is ready for a shot, a HitData handed to it as after the analysis; waits for
	 * the screen's record of the shot, and checks that the frames moved the ball along the segments,
	 * in order, to the last point, and that the record is that rest.
	 */
	private User_Hit_Data shoot(Course_Test screen, GLES20SurfaceView renderer, float ball_speed, float ball_launch) throws Exception {
		screens.waitFor("ready for the next shot", () -> !renderer.isPlaying);
		int recorded = myapp.user_hits.size();
		HitData hit = new HitData();
		hit.ball_speed = ball_speed;
		hit.ball_launch = ball_launch;
		hit.club_speed = ball_speed / 1.2f;
		myapp.hitdata = hit;
		ReflectionHelpers.callInstanceMethod(screen, "getMessage2");

		ArrayList<Vector3> path = new ArrayList<>();
		for (Ball_Trajectory_Data segment : renderer.simul_hit_pos) path.addAll(segment.ball);
		assertTrue(path.size() > 20);
		int last_index = -1, moves = 0;
		long end = System.currentTimeMillis() + TIMEOUT;
		while (myapp.user_hits.size() == recorded) {
			assertTrue("no shot recorded", System.currentTimeMillis() < end);
			int index = index_Of(path, ReflectionHelpers.getField(renderer, "cur_ball_pos"));
			if (index > last_index) {
				last_index = index;
				moves++;
			}
			assertTrue("the ball went back along its path", index == -1 || index >= last_index);
			screens.step();
		}
		assertTrue("drawn in " + moves + " steps", moves > 10);
		assertSame(path.get(path.size() - 1), ReflectionHelpers.getField(renderer, "cur_ball_pos"));

		User_Hit_Data shot = myapp.user_hits.get(myapp.user_hits.size() - 1);
		Vector3 rest = path.get(path.size() - 1);
		assertEquals(rest.x, shot.last_pos.x, 0f);
		assertEquals(rest.y, shot.last_pos.y, 0f);
		assertEquals(rest.z, shot.last_pos.z, 0f);
		assertEquals(renderer.simul_hit_pos.get(renderer.simul_hit_pos.size() - 1).land_area, shot.land_area);
		return shot;
	}

	private static int index_Of(ArrayList<Vector3> path, Object ball) {
		for (int i = 0; i < path.size(); i++) {
			if (path.get(i) == ball) return i;
		}
		return -1;
	}
}
