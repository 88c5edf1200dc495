package com.pelbedor.golf.chipperwa4single.trainnig;

import static com.pelbedor.golf.chipperwa4single.Screens.drag;
import static com.pelbedor.golf.chipperwa4single.Screens.idle;
import static com.pelbedor.golf.chipperwa4single.Screens.image;
import static com.pelbedor.golf.chipperwa4single.Screens.shot;
import static com.pelbedor.golf.chipperwa4single.Screens.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.RectF;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.R;
import com.pelbedor.golf.chipperwa4single.Screens;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.chipperwa4single.etc.User_Position;
import com.pelbedor.golf.chipperwa4single.openGLES20.GLES20SurfaceView;
import com.pelbedor.golf.chipperwa4single.photo_range.Make_Photo3D;
import com.pelbedor.golf.chipperwa4single.photo_range.Photo_Range;
import com.pelbedor.golf.library.common.Golf_Course;
import com.pelbedor.golf.library.common.User_Hit_Data;

import java.io.File;
import java.io.FileReader;
import java.io.Reader;
import java.text.DecimalFormat;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The training jobs as the user does them: the main menu (Select_Mode_Game) finds the saved
 * stand-in sensor, connects and verifies it, and its training tile opens Training_Center; there a
 * mode and a hole open Course_Test, which the stand-in GL host draws and which takes swings from
 * the stand-in sensor (READY, then the SPD frame of a shot file). Screens follow each other as
 * Android starts them: the Intent each one starts, the one it leaves destroyed once it finished.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class Training_CenterTest {
	private final DecimalFormat fmt_1 = new DecimalFormat("0.0");
	private Screens screens;
	private Myapp myapp;

	@Before
	public void setUp() {
		screens = new Screens();
		myapp = screens.myapp;
	}

	/** The main menu, connected and verified, then its training tile; the centre pin. */
	private Training_Center training_Center() throws Exception {
		screens.launch_Connected().findViewById(R.id.trainnig_rl).performClick();
		Training_Center menu = screens.open(Training_Center.class);
		TextView pin = menu.findViewById(R.id.pinposistion_tv);
		while (myapp.sel_pin_position != 0) pin.performClick();
		assertEquals("Center", pin.getText().toString());
		return menu;
	}

	@Test
	public void puttingHoleOpensOnThatHoleAndAPuttShowsItsHitInformation() throws Exception {
		screens.saved_Sensor("CPW-A1", "00:11:22:33:44:A1");
		Training_Center menu = training_Center();
		menu.findViewById(R.id.putting_rl).performClick();
		idle();
		assertEquals(0, myapp.practice_mode);

		// the second pager holds smin_course_01: down twice to its third hole
		menu.findViewById(R.id.near_down).performClick();
		menu.findViewById(R.id.near_down).performClick();
		idle();
		String label = text(menu, R.id.course2_curpos_tv);
		assertTrue(label, label.startsWith("3/9"));
		Golf_Course smin = new Gson().fromJson(new Util(myapp).loadJSONFromAsset(myapp, "smin_course_01/smin_course_01_short.json"), Golf_Course.class);
		page(menu, R.id.course2_vp, 2).findViewById(R.id.course_thumb_iv).performClick();

		Course_Test screen = screens.open(Course_Test.class);
		assertEquals(smin.hole.get(2).daemodel, myapp.golf_course);
		assertEquals(2, myapp.current_hole);
		screens.waitFor("hole loaded", () -> myapp.dae_loading_done);
		// the distance the pager showed for that hole, now to its hole on the screen
		TextView distance_tv = screen.findViewById(R.id.distance_tv);
		assertEquals(label.substring(label.indexOf('\n') + 1).trim(), distance_tv.getText().toString());
		assertEquals("1st shot", text(screen, R.id.shotinfo_tv));

		// the ball lies on the Green: the sensor is set for a putt, then the putt
		screens.waitFor("ball ready and aimed", () -> myapp.Ball_Ready && myapp.finish_aim_culculate);
		assertTrue(screens.sensor.getCommands().contains("Putting_Mode"));
		screens.sensor.playSwing(shot("putt.txt"));
		TextView tohole_tv = screen.findViewById(R.id.tohole_tv);
		screens.waitFor("the putt comes to rest", () -> tohole_tv.getText().toString().startsWith(myapp.getString(R.string.to_hole)));
		// analysed as a putt: rolled, a putt's speed
		assertEquals(0f, myapp.hitdata.ball_launch, 0f);
		assertEquals(2.0f, myapp.hitdata.ball_speed, 0.5f);
		// the rows of a putt: to the hole, the putt's length, its direction
		assertEquals(myapp.getString(R.string.to_hole), text(screen, R.id.fligth_tv));
		assertEquals(myapp.getString(R.string.ball_putting), text(screen, R.id.carry_tv));
		String to_hole = text(screen, R.id.flight_value_tv);
		assertEquals(myapp.getString(R.string.to_hole) + ": " + to_hole, tohole_tv.getText().toString());
		assertTrue(text(screen, R.id.carry_value_tv).endsWith("m"));
		assertFalse(text(screen, R.id.direction_value_tv).isEmpty());

		// not holed: the next putt from where it stopped
		screens.waitFor("second putt", () -> text(screen, R.id.shotinfo_tv).equals("2nd shot"));
		assertEquals(1, myapp.player.get(0).shot);
		assertEquals(fmt_1.format(myapp.player.get(0).to_hole) + "m", to_hole);
		assertEquals(to_hole, distance_tv.getText().toString());
	}

	@Test
	public void approachShotInLoopModeShowsItsHitInformationThenTheNextHoleFollows() throws Exception {
		screens.saved_Sensor("CPW-A1", "00:11:22:33:44:A1");
		Training_Center menu = training_Center();
		Course_Test screen = first_Hole(menu, R.id.approach_rl, R.id.course2_vp);
		assertEquals(0, myapp.current_hole);
		String first_hole = myapp.golf_course;
		screens.waitFor("hole loaded", () -> myapp.dae_loading_done);

		// block, random, loop
		screen.findViewById(R.id.practice_type_iv).performClick();
		screen.findViewById(R.id.practice_type_iv).performClick();
		assertEquals(2, myapp.practice_repeat_mode);

		screens.waitFor("ball ready and aimed", () -> myapp.Ball_Ready && myapp.finish_aim_culculate);
		assertTrue(screens.sensor.getCommands().contains("Iron_Mode"));
		screens.sensor.playSwing(shot("approach.txt"));
		screens.waitFor("the shot comes to rest", () -> myapp.user_hits.size() == 1);
		User_Hit_Data shot = myapp.user_hits.get(0);
		// the hit list: the analysed swing and where it went
		assertEquals(58f, shot.carry, 5f);
		assertEquals(myapp.hitdata.ball_speed, shot.hit.ball_speed, 0f);
		assertTrue("ball speed " + shot.hit.ball_speed, shot.hit.ball_speed > 20f);
		// the screen: flight and carry, the landing area, the hits so far
		assertEquals(myapp.getString(R.string.ball_carry), text(screen, R.id.carry_tv));
		assertEquals(fmt_1.format(shot.carry) + "m", text(screen, R.id.carry_value_tv));
		assertEquals(fmt_1.format(shot.flight) + "m", text(screen, R.id.flight_value_tv));
		assertEquals(fmt_1.format(myapp.hitdata.ball_launch) + "°", text(screen, R.id.launch_value_tv));
		ImageView landing_iv = screen.findViewById(R.id.landing_iv);
		assertEquals(View.VISIBLE, landing_iv.getVisibility());
		assertEquals(landing_Popup(shot.land_area), image(landing_iv));

		// loop: the shot's distance to the hole is counted, and the next hole of the course follows
		screens.waitFor("screen left for the next hole", screen::isFinishing);
		assertEquals(1, myapp.loop_hit_tohole.size());
		assertEquals(shot.tohole, myapp.loop_hit_tohole.get(0), 0f);
		assertEquals("1", text(screen, R.id.hits_num_tv));
		Loop_Trainning loop = screens.open(Loop_Trainning.class);
		screens.waitFor("next hole started", () -> shadowOf(loop).peekNextStartedActivity() != null);
		Course_Test next = screens.open(Course_Test.class);
		assertEquals(1, myapp.current_hole);
		assertEquals(myapp.selected_Courses.hole.get(1).daemodel, myapp.golf_course);
		assertNotEquals(first_hole, myapp.golf_course);
		assertEquals("0 1 0", myapp.getSharedPreferences(myapp.save_course + "Approach", 0).getString("Course", null));
		screens.waitFor("next hole loaded", () -> myapp.dae_loading_done);
		assertEquals(fmt_1.format(myapp.distance) + "m", text(next, R.id.distance_tv));
		assertEquals("1", text(next, R.id.hits_num_tv));
	}

	@Test
	public void practiceTypeAimTargetNarratorAndGreenSpeedChangeWhatTheySave() throws Exception {
		screens.saved_Sensor("CPW-A1", "00:11:22:33:44:A1");
		Training_Center menu = training_Center();
		Course_Test screen = first_Hole(menu, R.id.putting_rl, R.id.course2_vp);
		screens.waitFor("hole loaded and aimed", () -> myapp.dae_loading_done && myapp.finish_aim_culculate);

		// practice type: block, random, loop, block; for the course holes
		ImageView practice_type_iv = screen.findViewById(R.id.practice_type_iv);
		SharedPreferences practice_mode = myapp.getSharedPreferences("Practice_Mode", 0);
		int[] icons = {R.drawable.block_practice, R.drawable.random_practice, R.drawable.loop_practice, R.drawable.block_practice};
		for (int i = 1; i <= 3; i++) {
			practice_type_iv.performClick();
			assertEquals(i % 3, practice_mode.getInt("Repeat_Mode_1", -1));
			assertEquals(icons[i], image(practice_type_iv));
		}
		assertFalse(practice_mode.contains("Repeat_Mode_0"));

		// aim at the hole or at the ball target
		ImageView aimtarget_tv = screen.findViewById(R.id.aimtarget_tv);
		boolean target_hole = myapp.target_hole_mode;
		aimtarget_tv.performClick();
		assertEquals(!target_hole, myapp.getSharedPreferences("Target_Hole_Mode", 0).getBoolean("target_hole_mode", target_hole));
		assertEquals(target_hole ? R.drawable.target_ball : R.drawable.target_hole, image(aimtarget_tv));

		// narrator on and off (the speech engine is there)
		assertTrue(myapp.tts_available);
		ImageView narrator_iv = screen.findViewById(R.id.narrator_iv);
		boolean narrator = myapp.use_narrator;
		narrator_iv.performClick();
		assertEquals(!narrator, myapp.getSharedPreferences("Use_Narrator", 0).getBoolean("use_narrator", narrator));
		assertEquals(narrator ? R.drawable.notuse_narrator : R.drawable.use_narrator, image(narrator_iv));

		// green speed: the next one, wrapping after the last
		TextView green_speed_tv = screen.findViewById(R.id.green_speed_tv);
		int speed = myapp.green_speed;
		assertEquals(myapp.GreenSpeed[speed], green_speed_tv.getText().toString());
		for (int i = 1; i <= myapp.GreenSpeed.length; i++) {
			// a new speed is taken once the aim for the last one is worked out
			screens.waitFor("aimed", () -> myapp.finish_aim_culculate);
			green_speed_tv.performClick();
			int expected = (speed + i) % myapp.GreenSpeed.length;
			assertEquals(expected, myapp.getSharedPreferences("GreenSpeed_Setting", 0).getInt("gree_speed", -1));
			assertEquals(myapp.GreenSpeed[expected], green_speed_tv.getText().toString());
		}
	}

	@Test
	public void startPositionMovedAndSavedIsReadBackOnTheNextStart() throws Exception {
		myapp.sm_t800 = true;
		screens.saved_Sensor("CPW-A1", "00:11:22:33:44:A1");
		Training_Center menu = training_Center();
		Course_Test screen = first_Hole(menu, R.id.putting_rl, R.id.course2_vp);
		screens.waitFor("hole loaded", () -> myapp.dae_loading_done && myapp.Ball_Ready);
		float course_distance = myapp.distance;

		// drag the ball on the top view 8 px towards the hole
		Top_View top = ReflectionHelpers.getField(screen, "topView");
		RectF ball = ((RectF[]) ReflectionHelpers.getField(top, "ball_dst"))[0];
		drag(top, ball.centerX(), ball.centerY(), ball.centerX(), ball.centerY() - 8);
		idle();
		assertTrue(myapp.change_position);
		float moved_distance = myapp.distance;
		assertTrue(moved_distance + " < " + course_distance, moved_distance < course_distance - 1f);
		String moved = fmt_1.format(moved_distance) + "m";
		assertEquals(moved, text(screen, R.id.distance_tv));

		// Back asks whether to keep it: save
		screen.onBackPressed();
		idle();
		AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(myapp.getString(R.string.save_new_position), shadowOf(ask).getTitle().toString());
		ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(screen.isFinishing());
		User_Position saved = saved_Position(0, 1, 0);
		assertNotNull("no row for putting, course 1, hole 0", saved);
		assertEquals("Green", saved.hit_area);
		assertEquals(myapp.hit_pos.z, saved.hit_pos.z, 0f);

		// back in Training_Center: the hole's label, then the hole itself, start from there
		screens.back_To(menu);
		TextView label = menu.findViewById(R.id.course2_curpos_tv);
		assertEquals("1/9\n " + moved, label.getText().toString());
		page(menu, R.id.course2_vp, 0).findViewById(R.id.course_thumb_iv).performClick();
		Course_Test again = screens.open(Course_Test.class);
		assertEquals(saved.hit_pos.z, myapp.hit_pos.z, 0f);
		assertEquals(saved.hit_pt.y, myapp.hit_pt.y, 0f);
		screens.waitFor("hole loaded", () -> myapp.dae_loading_done);
		assertEquals(moved, text(again, R.id.distance_tv));
	}

	@Test
	public void builtInPhotoRangeHoleOpensWithItsDistance() throws Exception {
		screens.saved_Sensor("CPW-A1", "00:11:22:33:44:A1");
		Training_Center menu = training_Center();
		Course_Test screen = first_Hole(menu, R.id.putting_rl, R.id.course1_vp);
		assertEquals(-1, myapp.sel_course);
		assertEquals("photo_range", myapp.golf_course);
		assertTrue(myapp.use_photo_range);
		screens.waitFor("photo loaded", () -> myapp.dae_loading_done);
		// no putting distance saved yet: 10 m
		assertEquals("10.0m", text(screen, R.id.distance_tv));
		assertEquals(10f, myapp.distance, 0.01f);
		assertEquals(10f, ((GLES20SurfaceView) ReflectionHelpers.getField(screen, "mRenderer")).course_distance, 0.01f);
		// the built-in hole knows block and random practice, not loop
		ImageView practice_type_iv = screen.findViewById(R.id.practice_type_iv);
		SharedPreferences practice_mode = myapp.getSharedPreferences("Practice_Mode", 0);
		for (int expected : new int[]{1, 0}) {
			practice_type_iv.performClick();
			assertEquals(expected, practice_mode.getInt("Repeat_Mode_0", -1));
		}
		assertFalse(practice_mode.contains("Repeat_Mode_1"));

		// the flag dragged on the top view: the distance is saved for the next time
		Top_View top = ReflectionHelpers.getField(screen, "topView");
		RectF flag = ReflectionHelpers.getField(top, "target_dst");
		float per_metre = myapp.dist_scale * matrix_Values(top)[0];
		drag(top, flag.centerX(), flag.centerY(), flag.centerX(), flag.centerY() - 5 * per_metre);
		idle();
		assertEquals(15f, myapp.getSharedPreferences("Putting_Distance_03", 0).getFloat("putting_dist", -1), 0f);
		assertEquals("15.0m", text(screen, R.id.distance_tv));

		screen.onBackPressed();
		screens.back_To(menu);
		page(menu, R.id.course1_vp, 0).findViewById(R.id.course_thumb_iv).performClick();
		Course_Test again = screens.open(Course_Test.class);
		screens.waitFor("photo loaded", () -> myapp.dae_loading_done);
		assertEquals("15.0m", text(again, R.id.distance_tv));
	}

	@Test
	public void photoRangeEditorSavesThePhotoAndPracticesOnIt() throws Exception {
		myapp.sm_t800 = true;
		screens.saved_Sensor("CPW-A1", "00:11:22:33:44:A1");
		Training_Center menu = training_Center();
		menu.findViewById(R.id.putting_rl).performClick();
		idle();
		menu.findViewById(R.id.photo_edit).performClick();
		Make_Photo3D editor = screens.open(Make_Photo3D.class);
		idle();
		// the putting photo and its distance, from the bundled list
		EditText dist_value_et = editor.findViewById(R.id.dist_value_et);
		assertEquals("20.0", dist_value_et.getText().toString());
		dist_value_et.setText("25");
		editor.findViewById(R.id.practice_bt).performClick();

		// all photos written for the next edit, the edited one with its new distance
		File json = new File(myapp.ChipperWaPath, "photo_putting.json");
		assertTrue(json.getPath(), json.isAbsolute() && json.exists());
		List<Photo_Range> photos;
		try (Reader in = new FileReader(json)) {
			photos = new Gson().fromJson(in, new TypeToken<List<Photo_Range>>() {}.getType());
		}
		assertEquals(25f, photos.get(0).distances.get(0), 0f);

		// practice on that photo: the photo, not a 3-D hole, at the putting distance
		Course_Test screen = screens.open(Course_Test.class);
		screens.waitFor("photo loaded", () -> myapp.dae_loading_done);
		assertEquals(25f, myapp.photo_range.distances.get(0), 0f);
		assertNotNull(ReflectionHelpers.getField(ReflectionHelpers.getField(screen, "mRenderer"), "photo_range_course"));
		assertEquals("10.0m", text(screen, R.id.distance_tv));
	}

	@Test
	public void puttingModelSensorPuttsOnlyAndItsPuttIsRecorded() throws Exception {
		screens.saved_Sensor("CPW-P1", "00:11:22:33:44:C3");
		Training_Center menu = training_Center();
		assertTrue(myapp.chipperwa_putting);
		// approach and approach & putting stay shut
		menu.findViewById(R.id.approach_rl).performClick();
		menu.findViewById(R.id.nearpin_rl).performClick();
		idle();
		assertEquals(-1, myapp.practice_mode);
		Course_Test screen = first_Hole(menu, R.id.putting_rl, R.id.course1_vp);
		screens.waitFor("ball ready and aimed", () -> myapp.dae_loading_done && myapp.Ball_Ready && myapp.finish_aim_culculate);

		screens.sensor.playSwing(shot("putt_p.txt"));
		screens.waitFor("the putt comes to rest", () -> myapp.user_hits.size() == 1);
		User_Hit_Data putt = myapp.user_hits.get(0);
		assertEquals(0f, putt.hit.ball_launch, 0f);
		assertEquals(2.0f, putt.hit.ball_speed, 0.5f);
		assertEquals(fmt_1.format(putt.tohole) + "m", text(screen, R.id.flight_value_tv));
		assertEquals("1", text(screen, R.id.hits_num_tv));
	}

	@Test
	public void debugPanelOpensOnCourseTestWithSmT800() throws Exception {
		myapp.sm_t800 = true;
		screens.saved_Sensor("CPW-A1", "00:11:22:33:44:A1");
		Training_Center menu = training_Center();
		Course_Test screen = first_Hole(menu, R.id.putting_rl, R.id.course2_vp);
		screens.waitFor("hole loaded and aimed", () -> myapp.dae_loading_done && myapp.finish_aim_culculate);
		View debug_layout = ReflectionHelpers.getField(screen, "debug_layout");
		assertEquals(View.GONE, debug_layout.getVisibility());

		screen.findViewById(R.id.contourView1).performClick();
		assertEquals(View.VISIBLE, debug_layout.getVisibility());
		assertTrue(myapp.getSharedPreferences("Show_Debug_Layout", 0).getBoolean("show_debug_layout", false));
		// the aim the renderer worked out for this putt
		String status = text(debug_layout, R.id.status_tv);
		assertTrue(status, status.contains("aim: "));

		// its "Save position" writes the ball and hole position of this hole
		debug_layout.findViewById(R.id.save_hit_tv).performClick();
		File saved = new File(myapp.Save_HitPos, "practice_course/putting/smin_course_01/_course_01.txt");
		assertTrue(saved.getPath(), saved.isAbsolute() && saved.exists());
	}

	// ---- the user's ways through the screens

	/** A mode tile, then the first hole of a course pager: Course_Test on that hole. */
	private Course_Test first_Hole(Training_Center menu, int mode_tile, int pager_id) {
		menu.findViewById(mode_tile).performClick();
		idle();
		page(menu, pager_id, 0).findViewById(R.id.course_thumb_iv).performClick();
		return screens.open(Course_Test.class);
	}

	/** The landing pop-up Course_Test shows for an area (Course_Test.finished_HitBall). */
	private static int landing_Popup(String area) {
		switch (area) {
			case "Green": return R.drawable.text_popup_green;
			case "Fair": return R.drawable.text_popup_fair;
			case "Rough": return R.drawable.text_popup_rough;
			case "Bunker": return R.drawable.text_popup_bunker;
			case "OB": return R.drawable.text_popup_out_of_bound;
			case "Water": return R.drawable.text_popup_fall_in_water_hazard;
			case "Hazard": return R.drawable.text_popup_hazard;
			default: throw new AssertionError("landed in " + area);
		}
	}

	/** The page of a course pager that shows hole pos (a pager keeps its pages near the current one). */
	private static View page(Activity menu, int pager_id, int pos) {
		VerticalViewPager pager = menu.findViewById(pager_id);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View child = pager.getChildAt(i);
			if ((int) ReflectionHelpers.getField(child.getLayoutParams(), "position") == pos) return child;
		}
		throw new AssertionError("no page " + pos);
	}

	private static float[] matrix_Values(Top_View top) {
		float[] values = new float[9];
		top.getImageMatrix().getValues(values);
		return values;
	}

	private User_Position saved_Position(int mode, int course, int no) {
		SQLiteDatabase db = SQLiteDatabase.openDatabase(myapp.getDatabasePath("UerPosition.db").getPath(), null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("select position from user_position where mode=? and course=? and no=?",
				new String[]{"" + mode, "" + course, "" + no})) {
			return c.moveToFirst() ? new Gson().fromJson(c.getString(0), User_Position.class) : null;
		} finally {
			db.close();
		}
	}
}
