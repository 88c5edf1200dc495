package com.pelbedor.golf.library.sensor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.AsyncTask;
import android.view.View;

import com.pelbedor.golf.chipperwa4single.Myapp;
import com.pelbedor.golf.chipperwa4single.debug.DebugPrint;
import com.pelbedor.golf.library.common.Golf_Player;
import com.pelbedor.golf.library.common.HitData;

import java.io.File;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The shot analysis as the app runs it: a shot file in the saved format is read by the app's own
 * reader (DebugPrint.read_Sensor_Data, which also picks the 13-sensor model by the 42-character
 * rows), then analysed by SensorAnalysisTask as Course_Test.SensorData_Analysis runs it. Rejected
 * shots are made from approach.txt in code.
 *
 * Numbers used by the bounds (Sensor_Analysis): detect_time = 0.031544 * lendata and
 * interval_time = 0.015772 + (scan_time * lendata / 94) * 0.007886 (Analysis_SensorData); one
 * sensor column is atan2(312, 257) / 22 = 2.296 deg (step_degree) from column 11 (6 on CPW-P).
 */
@RunWith(RobolectricTestRunner.class)
public class Sensor_AnalysisTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private final Myapp myapp = (Myapp) RuntimeEnvironment.getApplication();

	@Test
	public void approachGivesItsHitData() throws Exception {
		HitData hit = analyse("Fair", shot("approach.txt"));
		assertNotNull(hit);
		// lendata 300: detect_time 9.463 ms, interval_time 0.5188 ms. The ball's high object
		// starts at row 0, so get_In_Ball_Speed divides get_In_Distance_2(launch) (25.93..27.0 cm)
		// by 0.9463: 27.4..28.6 m/s.
		assertTrue("ball speed " + hit.ball_speed, hit.ball_speed >= 27.4f && hit.ball_speed <= 28.6f);
		// The high ball is 9 columns wide: get_Launch_Degree 24.7. The club's high object starts
		// at row 6: smash_factor (9.463 + 6 * 0.5188) / 9.463 = 1.329, 34.3 in Myapp's
		// factor/degree table. set_Launch_Degree averages the two above 10 deg: 29.5.
		assertEquals(29.5f, hit.ball_launch, 0.5f);
		// Set_Ball_Direction: high ball columns 7..15 centre 11, low ball 7..14 centre 10.5, mean
		// 10.75: (10.75 - 11) * 2.296 = -0.57 deg (outside the +-0.3 that is randomised).
		assertEquals(-0.57f, hit.ball_direction, 0.05f);
		// get_Club_Speed(6, c_direction): get_Center_Distance(6) 29.54 cm over the club's time
		// 9.463 + 6 * 0.5188 = 12.58 ms: 23.5 m/s; c_direction (10 - 11) * 2.296 = -2.3 deg.
		assertEquals(23.5f, hit.club_speed, 0.2f);
		assertEquals(-2.3f, hit.club_direction, 0.05f);
	}

	@Test
	public void puttsRollStraightWithLaunchZero() throws Exception {
		// On the Green a single low and high run is Detect_Putting: the whole trace is the ball,
		// the launch is 0 and the ball speed is the centre speed; no club object, club speed 0.
		for (String name : new String[] {"putt.txt", "putt_p.txt"}) {
			HitData hit = analyse("Green", shot(name));
			assertNotNull(name, hit);
			assertEquals(name, name.equals("putt_p.txt"), myapp.chipperwa_putting);
			assertEquals(name, 0f, hit.ball_launch, 0f);
			// lendata 4000: detect_time 126.18 ms, interval_time 6.727 ms; 7 rows, centre row 3:
			// get_Center_Distance(0) 29.7 cm / 14.636 = 2.03 m/s (about 3 m on a medium green).
			assertEquals(name, 2.03f, hit.ball_speed, 0.02f);
			// Ball centred on column 11 (6 on CPW-P): direction 0, which Set_Ball_Direction
			// replaces by a random value in [-0.25, 0.25).
			assertTrue(name + " direction " + hit.ball_direction, Math.abs(hit.ball_direction) <= 0.25f);
			assertEquals(name, 0f, hit.club_speed, 0f);
		}
	}

	@Test
	public void aFrameMissingBetweenBallAndClubIsFilledBack() throws Exception {
		HitData whole = analyse("Fair", shot("approach.txt"));
		// Frame 05 lies between ball and club: an empty row fills its gap (only the first gap is
		// filled), so the club keeps its row and every value stays.
		HitData filled = analyse("Fair", without(shot("approach.txt"), "05"));
		assertNotNull(filled);
		assertEquals(whole.ball_speed, filled.ball_speed, 0f);
		assertEquals(whole.ball_launch, filled.ball_launch, 0f);
		assertEquals(whole.club_speed, filled.club_speed, 0f);
	}

	@Test
	public void rejectsWhatTheGatesName() throws Exception {
		// A frame missing inside the ball: its empty row splits the ball, three vertical runs
		// on each side, which no classification takes.
		assertNull("frame 02 missing", analyse("Fair", without(shot("approach.txt"), "02")));

		// Too few high rows: with no frame gap, under 5 rows with a high 'o' is rejected; here 4
		// (two of the ball, two of the club).
		List<String> lines = shot("approach.txt");
		for (String frame : new String[] {"03", "09", "10"}) {
			int i = indexOf(lines, frame);
			String[] row = lines.get(i).split(" ");
			lines.set(i, row[0] + " H=<----------------------->00 " + row[2]);
		}
		assertNull("4 high rows", analyse("Fair", lines));

		// lendata <= 102 is rejected, unless sm_t800.
		lines = shot("approach.txt");
		lines.set(0, "SPD:102 20");
		assertNull("lendata 102", analyse("Fair", lines));
		myapp.sm_t800 = true;
		assertNotNull("lendata 102 with sm_t800", analyse("Fair", lines));
	}

	// ---- the shot file, read and analysed as the app does

	private HitData analyse(String hit_area, List<String> lines) throws Exception {
		File file = folder.newFile();
		Files.write(file.toPath(), lines, StandardCharsets.US_ASCII);

		// player 0's hit area, as Course_Test.SensorData_Analysis takes it
		Golf_Player player = new Golf_Player();
		player.hit_area = hit_area;
		myapp.player.clear();
		myapp.player.add(player);

		Sensor_Analysis sensor_analysis = new Sensor_Analysis();
		DebugPrint debugPrint = new DebugPrint(myapp, null, sensor_analysis);
		final String[] read = new String[1];
		debugPrint.setOnDebugPrintListner(new DebugPrint.DebugPrintListner() {
			@Override public void SensorDataAnalysis(String f_name) { read[0] = f_name; }
			@Override public void removeView(View view) {}
			@Override public void shoot_the_ball() {}
			@Override public void removeView_sheet_view(View view) {}
			@Override public void show_Sheet_View() {}
			@Override public void setHitInformation() {}
			@Override public void setCurrentPlayer() {}
			@Override public void Sheet_Data_View(View v) {}
			@Override public void testShot() {}
			@Override public void Set_ViewALl_Play_View(View v) {}
			@Override public void Real_Input_Done() {}
		});
		debugPrint.read_Sensor_Data(file.getPath());
		assertNotNull("the reader took the file", read[0]);

		SensorAnalysisTask task = new SensorAnalysisTask(myapp, sensor_analysis, read[0], hit_area);
		task.setOnSensorAnalysisTaskListner(new SensorAnalysisTask.SensorAnalysisTaskListner() {
			@Override
			public void End_Task() {}
		});
		return task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR).get();
	}

	private static List<String> shot(String name) throws Exception {
		try (InputStream in = Sensor_AnalysisTest.class.getResourceAsStream("/shots/" + name)) {
			return new ArrayList<>(Arrays.asList(new String(in.readAllBytes(), StandardCharsets.US_ASCII).split("\n")));
		}
	}

	private static List<String> without(List<String> lines, String frame) {
		lines.remove(indexOf(lines, frame));
		return lines;
	}

	private static int indexOf(List<String> lines, String frame) {
		for (int i = 0; i < lines.size(); i++) {
			if (lines.get(i).startsWith("L=<") && lines.get(i).endsWith(" " + frame)) {
				return i;
			}
		}
		throw new AssertionError("no frame " + frame);
	}
}
