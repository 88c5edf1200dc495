/*
 * Reads course data and models from the assets through the app's own readers and checks how each
 * hole's positions, lies and images line up. load_Hole sets the Myapp fields for one course and
 * zero-based hole, reads its high-poly position JSON and parses its DAE model, which fills
 * myapp.collision; area_Under then asks Ball_Pos which area lies under a point. Every helper reads
 * the myapp and util fields, so each test sets them before calling any helper.
 * everyCourseAssetLoads goes through the course lists, each course's hole data and each hole's
 * positions, then loads every model with its textures, then the ball, the pins and the photo-range
 * data.
 */
package com.pelbedor.golf.chipperwa4single.openGLES20;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.Util;
import com.pelbedor.golf.chipperwa4single.photo_range.Photo_Range;
import com.pelbedor.golf.library.common.GolfCourseInfo;
import com.pelbedor.golf.library.common.Golf_Course;
import com.pelbedor.golf.library.common.Position;
import com.pelbedor.golf.library.framework.Vector2;
import com.pelbedor.golf.library.framework.Vector3;
import com.pelbedor.golf.library.trajectory.Ball_Pos;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The course models of src/main/assets read as the renderer reads them (GLES20SurfaceView
 * Load_Course_Data and Load_Dae_Data): DAEParser builds a ModelPart for each geometry, and the
 * ModelParts fill myapp.collision with the areas that Ball_Pos looks a position up in.
 */
@RunWith(RobolectricTestRunner.class)
public class DAEParserTest {
	/**
	 * The index here is myapp.sel_course, and it must match the order of the courses in each
	 * course-list JSON, which the test checks entry by entry.
	 */
	private static final String[] COURSES = {"smin_course_01", "desert_course", "cliff_course"};
	/**
	 * Each row belongs to the course at the same index of COURSES; each name is a DAE under
	 * Course_BG in that course's folder.
	 */
	private static final String[][] BACKGROUNDS = {
			{"Course_Par_3_BG_Tree", "Course_Par_3_BG_Clubhouse", "Course_Par_3_BG_Bridge", "Course_Par_3_BG_Lighthouse", "Course_Par_3_BG"},
			{"Course_Desert_Tree", "Course_Desert_Rock", "Course_Desert_BG_Plane", "sky"},
			{"Course_Cliff_BG_Tree", "Course_Cliff_BG", "Lighthouse", "sky"}};

	/**
	 * Assigned at the start of each test, before load_Hole or any assert helper reads them.
	 */
	private Myapp myapp;
	private Util util;

	/** A hole as Training_Center opens it and the renderer loads its high-poly model. */
	private void load_Hole(int sel_course, int hole) throws Exception {
		// The hole number is zero-based, so hole 0 becomes "course_01" and hole 8 becomes
		// "course_09"; the "course_0" prefix gives these names only for holes 0 to 8.
		myapp.sel_course = sel_course;
		myapp.course_folder = COURSES[sel_course];
		myapp.current_hole = hole;
		myapp.golf_course = "course_0" + (hole + 1);
		String json = util.loadJSONFromAsset(myapp, myapp.course_folder + File.separator + myapp.golf_course + File.separator + myapp.golf_course + "_high.json");
		assertNotNull(myapp.golf_course + "_high.json", json);
		myapp.position = new Gson().fromJson(json, Position.class);
		// Called once the position has been read, before the image points below are mapped to
		// graphic positions.
		util.set_GraphicnImage_values();

		// The four corners of the 256 x 512 top-view image, mapped to graphic positions in the
		// order (0,0), (0,512), (256,512), (256,0).
		myapp.collision_rect = new ArrayList<>();
		myapp.collision_rect.add(util.ImagePt2GraphicPos(new Vector2(0, 0)));
		myapp.collision_rect.add(util.ImagePt2GraphicPos(new Vector2(0, 512)));
		myapp.collision_rect.add(util.ImagePt2GraphicPos(new Vector2(256, 512)));
		myapp.collision_rect.add(util.ImagePt2GraphicPos(new Vector2(256, 0)));
		// A new collision list, so that the parsed model adds only this hole's areas even when one
		// Myapp loads hole after hole.
		myapp.collision = new ArrayList<>();
		assertNotNull(load_Model(new DAEParser(myapp), "Course_Hi_highpoly" + File.separator + myapp.golf_course + ".DAE"));
	}

	private Model load_Model(DAEParser parser, String file) throws Exception {
		// The progress reports are ignored.
		parser.setOnDAEParserListner(new DAEParser.DAEParserListner() {
			@Override
			public void LoadingProgress(int percent) {
			}
		});
		String path = myapp.course_folder + File.separator + file;
		InputStream is = util.getDataFromAssets(myapp, path);
		assertNotNull(path, is);
		// Counting the nodes reads through the stream, so the asset is opened a second time for
		// the parse.
		int nodes = parser.countNode_2(is);
		is = util.getDataFromAssets(myapp, path);
		// The parse takes the node count and the bare file name, for example "course_01.DAE" from
		// "Course_Hi_highpoly/course_01.DAE".
		Model model = parser.parseDAE_2(is, 1f, nodes, file.substring(file.lastIndexOf(File.separator) + 1), false);
		is.close();
		return model;
	}

	private String area_Under(Vector3 pos) {
		// The point's own y is passed as the height for the lookup, and only the area of the
		// result is kept.
		return new Ball_Pos(myapp).get_GroundHeight(pos, pos.y, "test").area;
	}

	@Test
	public void holeModelGivesTheAreasUnderAPoint() throws Exception {
		myapp = (Myapp) RuntimeEnvironment.getApplication();
		util = new Util(myapp);
		load_Hole(0, 0);
		Position.Graphic g = myapp.position.graphic;

		// Half way from the short tee to the pin is fairway; the pin and the putting position are on
		// the green, and so is the model's green as large as the hole data says.
		Vector3 fairway = new Vector3((g.hit_pos_n.x + g.hole_pos.x) / 2, 0, (g.hit_pos_n.z + g.hole_pos.z) / 2);
		// Looked up from 5 m above the fairway, the ground height there comes back as 0.
		Ball_Pos ball_pos = new Ball_Pos(myapp);
		assertEquals("Fair", ball_pos.get_GroundHeight(fairway, 5f, "test").area);
		assertEquals(0f, ball_pos.get_GroundHeight(fairway, 5f, "test").height, 0.001f);
		assertEquals("Green", area_Under(g.hole_pos));
		assertEquals("Green", area_Under(g.hit_pos_p));
		assertEquals(g.green_size.x, myapp.green_size.x, 0.01f);
		// The y of the hole data's green size is compared with z of myapp.green_size.
		assertEquals(g.green_size.y, myapp.green_size.z, 0.01f);
		// Off to the side of the hole there is no course: out of bounds.
		assertEquals("OB", area_Under(new Vector3(g.hole_pos.x + 100, 0, g.hole_pos.z)));
	}

	/**
	 * Every course asset that training, par 3, the fun games and the photo-range hole open loads
	 * through the app's readers, and each hole's positions lie on its model and its top view.
	 */
	@Test
	public void everyCourseAssetLoads() throws Exception {
		myapp = (Myapp) RuntimeEnvironment.getApplication();
		util = new Util(myapp);
		Gson gson = new Gson();

		// Each of the three course lists must name the courses in COURSES order and give each one
		// an English description.
		for (String list : new String[]{"golf_course.json", "golf_course_middle.json", "golf_course_long.json"}) {
			List<GolfCourseInfo> infos = gson.fromJson(util.loadJSONFromAsset(myapp, list), new TypeToken<List<GolfCourseInfo>>() {}.getType());
			assertEquals(list, COURSES.length, infos.size());
			for (int c = 0; c < COURSES.length; c++) {
				assertEquals(COURSES[c], infos.get(c).cc_name);
				assertFalse(infos.get(c).desc_en.isEmpty());
			}
		}

		for (int c = 0; c < COURSES.length; c++) {
			String cc = COURSES[c];
			for (String length : new String[]{"_short", "_middle", "_long"}) {
				Golf_Course course = gson.fromJson(util.loadJSONFromAsset(myapp, cc + File.separator + cc + length + ".json"), Golf_Course.class);
				assertEquals(cc, course.Course);
				assertEquals(9, course.hole_num);
				assertEquals(9, course.hole.size());
				// Nine par-3 holes, numbered 1 to 9, using the models course_01 to course_09.
				for (int h = 0; h < 9; h++) {
					assertEquals("course_0" + (h + 1), course.hole.get(h).daemodel);
					assertEquals(h + 1, course.hole.get(h).hole_no);
					assertEquals(3, course.hole.get(h).par);
				}
			}

			for (int h = 0; h < 9; h++) {
				// Loads each hole in turn; the collision list is rebuilt each time, so each area
				// lookup below uses this hole's model only.
				load_Hole(c, h);
				String where = cc + " " + myapp.golf_course;
				Position.Graphic g = myapp.position.graphic;
				Position.Image im = myapp.position.image;
				assertTopView(myapp.course_folder + File.separator + myapp.golf_course + File.separator + myapp.golf_course + "_topview.jpg");
				assertNotNull(util.getBitmapFromAssets(myapp, myapp.course_folder + File.separator + myapp.golf_course + File.separator + myapp.golf_course + "_green_color.png"));
				assertTrue(where, util.getDistance(g.hole_pos, g.hit_pos_l) > 0);
				assertNotNull(where, g.green_size);
				assertNotNull(where, im.green_rect);

				// The short, middle and long tees, paired by index with their top-view points;
				// each must map to its point within half a pixel and lie on tee or fairway.
				Vector3[] tees = {g.hit_pos_n, g.hit_pos_m, g.hit_pos_l};
				Vector2[] tee_pts = {im.hit_pt_n, im.hit_pt_m, im.hit_pt_l};
				for (int i = 0; i < tees.length; i++) {
					assertOnImage(where, tee_pts[i], tees[i]);
					String area = area_Under(tees[i]);
					assertTrue(where + " tee " + i + ": " + area, area.equals("Tee") || area.equals("Fair"));
				}
				Vector3 fairway = new Vector3((g.hit_pos_n.x + g.hole_pos.x) / 2, 0, (g.hit_pos_n.z + g.hole_pos.z) / 2);
				assertEquals(where + " fairway", "Fair", area_Under(fairway));
				// Pin positions and the putting, near-pin and bingo starts, paired by index with
				// their image points; each must be on the green and inside green_rect, tested at
				// truncated int coordinates.
				Vector3[] greens = {g.hole_pos, g.hole_center_pos, g.hole_front_pos, g.hole_back_pos, g.hole_left_pos, g.hole_right_pos,
						g.hit_pos_p, g.hit_pos_nearpin, g.hit_pos_bingo};
				Vector2[] green_pts = {im.hole_pt, im.hole_center_pt, im.hole_front_pt, im.hole_back_pt, im.hole_left_pt, im.hole_right_pt,
						im.hit_pt_p, im.hit_pt_nearpin, im.hit_pt_bingo};
				for (int i = 0; i < greens.length; i++) {
					assertOnImage(where, green_pts[i], greens[i]);
					assertEquals(where + " green " + i, "Green", area_Under(greens[i]));
					assertTrue(where + " green " + i, im.green_rect.contains((int) green_pts[i].x, (int) green_pts[i].y));
				}
			}

			// The rest of what the renderer loads for this course: backgrounds and low-poly holes.
			List<String> files = new ArrayList<>();
			for (String bg : BACKGROUNDS[c])
				files.add("Course_BG" + File.separator + bg + ".DAE");
			// The desert course also has a course_00 low-poly model.
			if (c == 1)
				files.add("Course_Low" + File.separator + "course_00_low.DAE");
			// The desert course has no low-poly models for holes 4 and 8 (i = 3 and 7).
			for (int i = 0; i < 9; i++)
				if (c != 1 || (i != 3 && i != 7))
					files.add("Course_Low" + File.separator + "course_0" + (i + 1) + "_low.DAE");
			// After the hole loop myapp.golf_course is "course_09", so this adds the high-poly
			// model of the last hole.
			files.add("Course_Hi_highpoly" + File.separator + myapp.golf_course + ".DAE");
			for (String file : files) {
				assertNotNull(cc + " " + file, load_Model(new DAEParser(myapp), file));
				assertTextures(myapp.course_folder + File.separator + file);
			}
		}

		// The ball and the pins (every play screen), and the photo-range hole.
		myapp.course_folder = "";
		// With course_folder set to "", these names are paths from the asset root; parseDAE gets
		// each name without ".DAE".
		for (String file : new String[]{"Golf_Ball_01.DAE", "Hole_Pin.DAE", "Hole_Pin_2.DAE"}) {
			DAEParser parser = new DAEParser(myapp);
			parser.setOnDAEParserListner(new DAEParser.DAEParserListner() {
				@Override
				public void LoadingProgress(int percent) {
				}
			});
			assertNotNull(file, parser.parseDAE(util.getDataFromAssets(myapp, file), file.replace(".DAE", "")));
			assertTextures(file);
		}
		assertNotNull(util.getBitmapFromAssets(myapp, "texture" + File.separator + "golf_ball2.png"));
		// Only the first photo of each list is checked.
		for (String list : new String[]{"photo_range.json", "photo_putting.json"}) {
			List<Photo_Range> photos = gson.fromJson(util.loadJSONFromAsset(myapp, list), new TypeToken<List<Photo_Range>>() {}.getType());
			Photo_Range photo = photos.get(0);
			assertTrue(list, photo.img_size.x > 0 && photo.img_size.y > 0);
			assertTrue(list, photo.distances.get(0) > 0);
			assertNotNull(list, photo.heights.get(0));
			assertNotNull(list, util.getBitmapFromAssets(myapp, "photo_range" + File.separator + photo.filepath));
		}
		// The photo-range position is put into myapp.position so that set_GraphicnImage_values and
		// GraphictoImagePos work on it.
		Position photo_hole = gson.fromJson(util.loadJSONFromAsset(myapp, "course" + File.separator + "photo_range" + File.separator + "photo_range.json"), Position.class);
		myapp.position = photo_hole;
		util.set_GraphicnImage_values();
		assertOnImage("photo range", photo_hole.image.hole_pt, photo_hole.graphic.hole_pos);
		assertOnImage("photo range", photo_hole.image.hit_pt_n, photo_hole.graphic.hit_pos_n);
		assertOnImage("photo range", photo_hole.image.hit_pt_p, photo_hole.graphic.hit_pos_p);
		assertTopView("course" + File.separator + "photo_range" + File.separator + "photo_range_topview.jpg");
	}

	/** The renderer and the top views take a top view as a 256 x 512 image. */
	private void assertTopView(String path) {
		Bitmap top = util.getBitmapFromAssets(myapp, path);
		assertNotNull(path, top);
		assertEquals(path, 256, top.getWidth());
		assertEquals(path, 512, top.getHeight());
	}

	/** Each image a model names (Model.loadTexture opens it from "texture" on). */
	private void assertTextures(String dae) throws Exception {
		// Reads the whole DAE as UTF-8 text and opens each image named in an init_from element,
		// lowercased and taken from "texture" on; for example "../Texture/Grass.png" becomes
		// "texture/grass.png". A name that does not contain "texture" makes substring(-1) throw,
		// which fails the test.
		InputStream is = util.getDataFromAssets(myapp, dae);
		String text = new String(is.readAllBytes(), StandardCharsets.UTF_8);
		is.close();
		Matcher m = Pattern.compile("<init_from>([^<]*)</init_from>").matcher(text);
		while (m.find()) {
			String file = m.group(1).trim().toLowerCase();
			assertNotNull(dae + " " + file, util.getBitmapFromAssets(myapp, file.substring(file.indexOf("texture"))));
		}
	}

	private void assertOnImage(String where, Vector2 expected, Vector3 pos) {
		Vector2 actual = util.GraphictoImagePos(pos);
		// Each axis may differ from the stored image point by at most half a pixel.
		assertEquals(where, expected.x, actual.x, 0.5f);
		assertEquals(where, expected.y, actual.y, 0.5f);
	}
}
