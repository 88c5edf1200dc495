package com.pelbedor.golf.library.trajectory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.AsyncTask;
import android.os.Looper;

import com.google.gson.Gson;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Set_Course;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.openGLES20.DAEParser;
import com.pelbedor.golf.library.common.Ball_Trajectory_Data;
import com.pelbedor.golf.library.common.Golf_Course;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.Position;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The ball flight of a practice hole as the renderer asks for it (GLES20SurfaceView.HittheBall):
 * a PreTrajectoryTask from the ball's position on hole 1 of smin_course_01, with myapp.hitdata
 * as the shot analysis leaves it, over the collision areas that the hole's models give.
 */
@RunWith(RobolectricTestRunner.class)
public class PreTrajectoryTaskTest {
	private Myapp myapp;
	private Util util;
	private int started, ended;

	private void open_Hole() throws Exception {
		myapp = (Myapp) RuntimeEnvironment.getApplication();
		util = new Util(myapp);
		// Select_Mode_Game.onCreate
		myapp.flight_w = new Flight_Weight(myapp);

		// Training_Center: "Approach & Putting" on the first hole of smin_course_01, from the long
		// tee, 120 m short of the centre pin.
		Golf_Course course = new Gson().fromJson(util.loadJSONFromAsset(myapp, "smin_course_01" + File.separator + "smin_course_01_short.json"), Golf_Course.class);
		myapp.practice_mode = 2;
		myapp.sel_course = 0;
		myapp.course_folder = course.Course;
		myapp.play_course = 0;
		myapp.current_hole = 0;
		myapp.selected_Courses = course;
		myapp.selected_Hole = course.hole.get(0);
		myapp.golf_course = myapp.selected_Hole.daemodel;
		String json = util.loadJSONFromAsset(myapp, myapp.course_folder + File.separator + myapp.golf_course + File.separator + myapp.golf_course + "_high.json");
		myapp.position = new Gson().fromJson(json, Position.class);
		myapp.sel_practice_length = 2;
		myapp.sel_pin_position = 0;
		new Set_Course(myapp).set_course_Drive();
		myapp.hit_area = "Fair";
		myapp.move_hole = false;
		myapp.cur_pos = myapp.hit_pos;
		myapp.hit_mode = "Approach & Putting";
		myapp.distance = util.getDistance(util.getHoldePos(), myapp.cur_pos);
		myapp.hole_gap = util.getHoldePos().y - myapp.cur_pos.y;
		util.set_GraphicnImage_values();
		Golf_Player player = new Golf_Player();
		player.name = "1_Player";
		player.hit_pos = myapp.cur_pos;
		player.cur_pos = myapp.hit_pos;
		player.hit_area = myapp.hit_area;
		myapp.player = new ArrayList<>();
		myapp.player.add(player);

		// Course_Test.onCreate and DrawUI: the top view, which also sets the out-of-bounds area.
		util.set_TopBitmap(myapp);
		myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "Course_Test");
		myapp.top_width = (int) (myapp.width * 0.15);
		myapp.top_height = (int) (myapp.top_width / myapp.top_ratio);
		new Top_View(myapp).setImageBitmap("Course_Test", myapp.top_bitmap, null, null);

		// GLES20SurfaceView.Load_Course_Data / Load_Dae_Data for sel_course 0.
		myapp.collision_rect = new ArrayList<>();
		myapp.collision_rect.add(util.ImagePt2GraphicPos(new Vector2(0, 0)));
		myapp.collision_rect.add(util.ImagePt2GraphicPos(new Vector2(0, 512)));
		myapp.collision_rect.add(util.ImagePt2GraphicPos(new Vector2(256, 512)));
		myapp.collision_rect.add(util.ImagePt2GraphicPos(new Vector2(256, 0)));
		myapp.collision = new ArrayList<>();
		List<String> files = new ArrayList<>();
		for (String bg : new String[]{"Course_Par_3_BG_Tree", "Course_Par_3_BG_Clubhouse", "Course_Par_3_BG_Bridge", "Course_Par_3_BG_Lighthouse", "Course_Par_3_BG"})
			files.add("Course_BG" + File.separator + bg + ".DAE");
		for (int i = 0; i < 9; i++)
			if (i != myapp.current_hole)
				files.add("Course_Low" + File.separator + "course_0" + (i + 1) + "_low.DAE");
		files.add("Course_Hi_highpoly" + File.separator + myapp.golf_course + ".DAE");
		DAEParser parser = new DAEParser(myapp);
		parser.setOnDAEParserListner(new DAEParser.DAEParserListner() {
			@Override
			public void LoadingProgress(int percent) {
			}
		});
		List<Integer> nodes = new ArrayList<>();
		int total = 0;
		for (String f : files) {
			nodes.add(parser.countNode_2(util.getDataFromAssets(myapp, myapp.course_folder + File.separator + f)));
			total += nodes.get(nodes.size() - 1);
		}
		for (int i = 0; i < files.size(); i++) {
			InputStream is = util.getDataFromAssets(myapp, myapp.course_folder + File.separator + files.get(i));
			String name = files.get(i).substring(files.get(i).lastIndexOf(File.separator) + 1);
			assertNotNull(files.get(i), parser.parseDAE_2(is, nodes.get(i) / (float) total, nodes.get(i), name, false));
			is.close();
		}
		Collections.sort(myapp.collision, (a, b) -> Integer.compare(a.getOrderID(), b.getOrderID()));

		// GLES20SurfaceView.set_Front_Camera: the camera looks from the ball to the hole.
		myapp.cam_angle = util.getAngle(myapp.hit_pos, util.getHoldePos());
	}

	private ArrayList<Ball_Trajectory_Data> hit(Vector3 ball, String area) throws Exception {
		PreTrajectoryTask task = new PreTrajectoryTask(myapp, ball, area, myapp.cam_angle);
		task.setOnPreTrajectoryTaskLinstner(new PreTrajectoryTask.PreTrajectoryTaskLinstner() {
			@Override
			public void start_PreTrajectory() {
				started++;
			}

			@Override
			public void end_PreTrajectory() {
				ended++;
			}
		});
		ArrayList<Ball_Trajectory_Data> result = task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	/**
	 * Putts from the green, with the ball speed that Flight_Weight gives for a distance (set_AI_Shot
	 * does the same) and launch 0, as the analysis reports a putt.
	 */
	@Test
	public void puttRollsTowardTheHoleAndStops() throws Exception {
		open_Hole();
		// The approach has come to rest on the green at the hole's putting position, 12 m short of
		// the pin; Course_Test moves the player there and the camera turns to the hole.
		Vector3 ball = new Vector3(myapp.position.graphic.hit_pos_p);
		Vector3 hole = util.getHoldePos();
		float to_hole = util.getDistance(ball, hole);
		assertEquals(12f, to_hole, 0.01f);
		myapp.player.get(0).hit_area = "Green";
		myapp.player.get(0).to_hole = to_hole;
		myapp.player.get(0).hit_pos = ball;
		myapp.player.get(0).cur_pos = ball;
		myapp.cur_pos = myapp.player.get(0).cur_pos;
		myapp.distance = myapp.player.get(0).to_hole;
		myapp.cam_angle = util.getAngle(ball, hole);
		myapp.hitdata.ball_launch = 0;
		myapp.hitdata.ball_direction = 0;

		// The speed for the hole's distance: it rolls along the line and drops in.
		myapp.hitdata.ball_speed = myapp.flight_w.get_putting_velocity(to_hole);
		ArrayList<Ball_Trajectory_Data> putt = hit(ball, "Green");
		assertEquals(1, started);
		assertEquals(1, ended);
		assertEquals(1, putt.size());
		assertEquals("Goal", putt.get(0).land_area);
		assertRollsAlongTheLine(putt.get(0), ball, hole);
		assertTrue("sinks below the hole", putt.get(0).last_ball.y < hole.y - 0.05f);
		assertEquals(hole.x, putt.get(0).last_ball.x, myapp.hole_radius);
		assertEquals(hole.z, putt.get(0).last_ball.z, myapp.hole_radius);

		// Half that speed's distance: it comes to rest on the green, half way to the hole.
		myapp.hitdata.ball_speed = myapp.flight_w.get_putting_velocity(to_hole / 2);
		putt = hit(ball, "Green");
		assertEquals(1, putt.size());
		assertEquals("Green", putt.get(0).land_area);
		assertRollsAlongTheLine(putt.get(0), ball, hole);
		assertEquals(to_hole / 2, putt.get(0).carry, 0.5f);
		assertEquals(hole.y, putt.get(0).last_ball.y, 0.001f);
		assertStops(putt.get(0));

		// Twice the distance: too fast to drop, it runs over the hole and stops beyond it.
		myapp.hitdata.ball_speed = myapp.flight_w.get_putting_velocity(to_hole * 2);
		putt = hit(ball, "Green");
		assertEquals("Green", putt.get(0).land_area);
		assertRollsAlongTheLine(putt.get(0), ball, hole);
		assertEquals(to_hole * 2, putt.get(0).carry, 1.5f);
		assertStops(putt.get(0));
		assertEquals(3, ended);
	}

	/**
	 * Shots from the long tee (120 m to the pin), with ball speed, launch and direction and no club
	 * seen (club_speed 0, as the analysis leaves it then): each lands on the area under its landing
	 * point, on the line of its direction; the green lets it bounce and roll, the bunker and out of
	 * bounds keep it.
	 */
	@Test
	public void shotLandsOnTheAreaUnderIt() throws Exception {
		open_Hole();
		Vector3 ball = new Vector3(myapp.cur_pos);
		Vector3 hole = util.getHoldePos();
		Ball_Pos ball_pos = new Ball_Pos(myapp);

		// At the pin with the speed an AI player takes for its distance (set_AI_Shot).
		myapp.hitdata.ball_launch = 30;
		myapp.hitdata.ball_direction = 0;
		myapp.hitdata.ball_speed = myapp.flight_w.get_AI_Speed("Fair", 30, myapp.distance);
		ArrayList<Ball_Trajectory_Data> shot = hit(ball, "Fair");
		Ball_Trajectory_Data flight = shot.get(0);
		assertEquals("Green", flight.land_area);
		Ball_Info under = ball_pos.get_GroundHeight(flight.last_ball, 5f, "test");
		assertEquals("Green", under.area);
		assertEquals(under.height, flight.last_ball.y, 0.0001f);
		Vector2 landing_pt = util.GraphictoImagePos(flight.last_ball);
		assertTrue("lands inside the green of the top view", myapp.position.image.green_rect.contains((int) landing_pt.x, (int) landing_pt.y));
		assertLandsOnItsLine(flight, ball, 0);
		assertEquals(myapp.predict_carry, flight.carry, myapp.predict_carry * 0.02f);
		// It bounces, then rolls on toward the hole.
		assertTrue(shot.size() >= 3);
		assertTrue(myapp.has_rolling);
		Ball_Trajectory_Data roll = shot.get(shot.size() - 1);
		assertTrue(util.getDistance(roll.last_ball, hole) < util.getDistance(flight.last_ball, hole));

		// At the bunker right of the green: it stays in the sand, sunk 0.4 ball radius.
		Collision bunker = null;
		for (Collision c : myapp.collision)
			if (c.getArea().equals("Bunker")) bunker = c;
		Vector3 sand = new Vector3((bunker.box.get(0).x + bunker.box.get(2).x) / 2, 0, (bunker.box.get(0).y + bunker.box.get(2).y) / 2);
		float to_sand = util.getAngle(ball, sand) - myapp.cam_angle;
		myapp.hitdata.ball_direction = to_sand;
		myapp.hitdata.ball_speed = 42;
		shot = hit(ball, "Fair");
		flight = shot.get(0);
		assertEquals(1, shot.size());
		assertEquals("Bunker", flight.land_area);
		under = ball_pos.get_GroundHeight(flight.last_ball, 5f, "test");
		assertEquals("Bunker", under.area);
		assertEquals(under.height - myapp.ball_radius * 0.4f, flight.last_ball.y, 0.0001f);
		assertLandsOnItsLine(flight, ball, to_sand);
		assertTrue(!myapp.has_rolling);

		// 20 degrees right, as far off line as the analysis passes a shot: it leaves the top view
		// before it lands, and is out of bounds where it is.
		myapp.hitdata.ball_direction = 20;
		myapp.hitdata.ball_speed = 40;
		shot = hit(ball, "Fair");
		assertEquals(1, shot.size());
		assertEquals("OB", shot.get(0).land_area);
		assertTrue(!myapp.has_rolling);
	}

	/** The same swing from the rough carries about 82% as far as from the fairway. */
	@Test
	public void roughCarriesAboutFourFifthsOfTheFairwayCarry() throws Exception {
		open_Hole();
		Vector3 ball = new Vector3(myapp.cur_pos);
		myapp.hitdata.ball_launch = 10;
		myapp.hitdata.ball_direction = 0;
		myapp.hitdata.ball_speed = 20;
		float fair = hit(ball, "Fair").get(0).carry;
		myapp.hitdata.ball_speed = 20;
		float rough = hit(ball, "Rough").get(0).carry;
		assertEquals(0.82f, rough / fair, 0.06f);
	}

	private void assertRollsAlongTheLine(Ball_Trajectory_Data putt, Vector3 ball, Vector3 hole) {
		float before = -1;
		for (Vector3 p : putt.ball) {
			assertEquals("on the line to the hole", 0, distanceToLine(p, ball, hole), 0.01f);
			float along = util.getDistance(new Vector3(p.x, ball.y, p.z), ball);
			assertTrue("never rolls back", along >= before - 0.0001f);
			before = along;
		}
	}

	private void assertStops(Ball_Trajectory_Data putt) {
		int n = putt.ball.size();
		assertTrue("rolls in many small steps", n > 50);
		assertTrue("last step at rest", util.getDistance(putt.ball.get(n - 1), putt.ball.get(n - 2)) < 0.003f);
	}

	private void assertLandsOnItsLine(Ball_Trajectory_Data flight, Vector3 ball, float direction) {
		float bearing = util.getAngle(ball, flight.last_ball);
		float expected = (myapp.cam_angle + direction + 360) % 360;
		assertEquals(expected, bearing, 0.5f);
	}

	private static float distanceToLine(Vector3 p, Vector3 a, Vector3 b) {
		float dx = b.x - a.x, dz = b.z - a.z;
		return Math.abs(dx * (p.z - a.z) - dz * (p.x - a.x)) / (float) Math.hypot(dx, dz);
	}
}
