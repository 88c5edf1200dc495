package com.pelbedor.golf.chipperwa4single.openGLES20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;

import com.google.gson.Gson;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Set_Course;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.custom_view.Top_View;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.Position;
import com.pelbedor.golf.library.framework.Vector2;

import java.io.File;
import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The part of a hole's 256 x 512 top-view bitmap that the play screens show, set as Course_Test
 * and the par-3 screen set it (after Set_Course and Util.set_TopBitmap), and the top view that
 * Course_Test sizes from myapp.top_ratio and fits to it. The hole is the one in play, where the
 * top view draws the flag (Util.getHoldePt).
 */
@RunWith(RobolectricTestRunner.class)
public class Field_rectTest {
	private Myapp myapp;
	private Util util;

	@Test
	public void topViewShowsTheBallAndTheHole() {
		myapp = (Myapp) RuntimeEnvironment.getApplication();
		util = new Util(myapp);
		Golf_Player player = new Golf_Player();
		player.name = "1_Player";
		myapp.player = new ArrayList<>();
		myapp.player.add(player);

		// Par 3, smin_course_01 hole 5, long tee to the back pin: the longest shot of the course.
		open_Hole("course_05");
		myapp.sel_course_length = 2;
		myapp.sel_pin_position = 2;
		new Set_Course(myapp).set_course();
		myapp.hit_area = "Fair";
		show_TopView();

		// On the green, at the putting position (Set_Course.set_course_Putting): the whole green is
		// shown as well.
		myapp.hit_area = "Green";
		new Set_Course(myapp).set_course_Putting();
		RectF shown = show_TopView();
		Rect green = myapp.position.image.green_rect;
		assertTrue("the green inside " + shown, shown.contains(green.left, green.top, green.right, green.bottom));

		// Near-pin game with a putting sensor (Game_Center): the player has dragged the flag on the
		// options screen (GameOption_Top_View moves hole2_pt) to the apron in front of the green,
		// 13 m from the ball; Game_Start then shows the flag where it now stands.
		myapp.golf_mode = myapp.FUN_GAME_MODE;
		myapp.chipperwa_putting = true;
		myapp.selected_game = 0;
		myapp.sel_course_length = 0;
		myapp.sel_pin_position = 0;
		new Set_Course(myapp).set_course();
		myapp.hit_area = "Green";
		myapp.move_hole = true;
		myapp.hole2_pt = new Vector2(myapp.hole_pt.x, green.bottom + 18);
		myapp.hole2_pos = util.ImagePt2GraphicPos(myapp.hole2_pt);
		show_TopView();
	}

	private void open_Hole(String hole) {
		myapp.sel_course = 0;
		myapp.course_folder = "smin_course_01";
		myapp.golf_course = hole;
		String json = util.loadJSONFromAsset(myapp, myapp.course_folder + File.separator + hole + File.separator + hole + "_high.json");
		myapp.position = new Gson().fromJson(json, Position.class);
	}

	/** Course_Test.onCreate, topView_setLayoutParams and DrawUI; returns the bitmap part shown. */
	private RectF show_TopView() {
		myapp.cur_pos = myapp.hit_pos;
		util.set_GraphicnImage_values();
		util.set_TopBitmap(myapp);
		myapp.field_rect.set_fieldRect(myapp.hit_area, myapp.hit_pt, "Course_Test");
		RectF rect = new RectF(myapp.field_rect.get_field_Rect());
		assertTrue("inside the bitmap " + rect, new RectF(0, 0, myapp.top_bitmap.getWidth(), myapp.top_bitmap.getHeight()).contains(rect));
		assertTrue("the ball inside " + rect, rect.contains(myapp.hit_pt.x, myapp.hit_pt.y));
		Vector2 hole_pt = util.getHoldePt();
		assertTrue("the hole inside " + rect, rect.contains(hole_pt.x, hole_pt.y));
		assertEquals(rect.width() / rect.height(), myapp.top_ratio, 0.0001f);

		myapp.top_width = (int) (myapp.width * 0.15);
		myapp.top_height = (int) (myapp.top_width / myapp.top_ratio);
		Top_View top_view = new Top_View(myapp);
		top_view.setImageBitmap("Course_Test", myapp.top_bitmap, null, null);
		// The layout pass that follows topview_area.addView.
		top_view.layout(0, 0, myapp.top_width, myapp.top_height);
		Matrix matrix = top_view.getImageMatrix();
		for (Vector2 p : new Vector2[]{myapp.hit_pt, hole_pt}) {
			float[] on_screen = {p.x, p.y};
			matrix.mapPoints(on_screen);
			assertTrue("in the top view: " + on_screen[0] + ", " + on_screen[1],
					on_screen[0] >= 0 && on_screen[0] <= myapp.top_width && on_screen[1] >= 0 && on_screen[1] <= myapp.top_height);
		}
		return rect;
	}
}
