package com.pelbedor.golf.chipperwa4single;

import static com.pelbedor.golf.chipperwa4single.Screens.idle;
import static com.pelbedor.golf.chipperwa4single.Screens.idleFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelbedor.golf.chipperwa4single.etc.DeviceListActivity;
import com.pelbedor.golf.chipperwa4single.fun_game.Game_Center;
import com.pelbedor.golf.chipperwa4single.par3.Selecet_Course;
import com.pelbedor.golf.chipperwa4single.trainnig.Training_Center;
import com.pelbedor.golf.host.StandInSensor;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowTextToSpeech;

/**
 * The main menu as the user meets it: Android starts the manifest's launcher (Select_Mode_Game)
 * on a phone with Bluetooth LE switched on (Host), with stand-in sensors in range; the user taps
 * the connect icon, picks a sensor in the device list, taps the tiles and presses Back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1024dp-h600dp-land")
public class Select_Mode_GameTest {
	private Screens screens;
	private Myapp myapp;
	private Select_Mode_Game menu;

	@Before
	public void setUp() {
		screens = new Screens();
		myapp = screens.myapp;
	}

	private int icon() {
		ImageView icon = menu.findViewById(R.id.connect_chipperwa_ib);
		return shadowOf(icon.getDrawable()).getCreatedFromResId();
	}

	@Test
	public void startsOnTheMainMenuWithTheConnectIconOff() {
		menu = screens.launch();
		assertEquals(R.drawable.icon_chipper_off, icon());
		TextView hint = menu.findViewById(R.id.chipperwa_on_tv);
		assertEquals(View.VISIBLE, hint.getVisibility());
		assertNotNull("the hint blinks", hint.getAnimation());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.trainnig_rl).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.par3_rl).getVisibility());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.game_rl).getVisibility());
		// No sensor saved yet: the device list comes up by itself.
		ShadowActivity.IntentForResult list = shadowOf(menu).getNextStartedActivityForResult();
		assertEquals(DeviceListActivity.class.getName(), list.intent.getComponent().getClassName());
	}

	@Test
	public void tappingTheIconPicksAndConnectsTheSensorAndARestartReconnectsToIt() {
		StandInSensor sensor = StandInSensor.add("CPW-A1", "00:11:22:33:44:A1");
		menu = screens.launch();
		// (the device list the start opened is left with Cancel)
		ShadowActivity.IntentForResult first = shadowOf(menu).getNextStartedActivityForResult();
		shadowOf(menu).receiveResult(first.intent, Activity.RESULT_CANCELED, null);

		menu.findViewById(R.id.connect_chipperwa_ib).performClick();
		pick(shadowOf(menu).getNextStartedActivityForResult());

		// A wait dialog while the sensor connects and checks itself (moments, over the air).
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		idleFor(500);
		assertEquals(List.of("Connected", "SENSOR_VERIFY", "STANDBY"), sensor.getCommands());
		assertFalse(wait.isShowing());
		assertEquals(R.drawable.icon_chipper_on, icon());
		assertEquals(View.GONE, menu.findViewById(R.id.chipperwa_on_tv).getVisibility());
		assertEquals("Version 2.0.15", myapp.firmware_ver);
		SharedPreferences saved = myapp.getSharedPreferences("Saved_ChipperWa", 0);
		assertEquals("CPW-A1", saved.getString("Name", null));
		assertEquals("00:11:22:33:44:A1", saved.getString("Address", null));
		assertEquals(menu.getString(R.string.welcome), shadowOf(ShadowTextToSpeech.getLastTextToSpeechInstance()).getLastSpokenText());

		// Back, then Yes: the sensor is let go and the app ends.
		menu.onBackPressed();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		exit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertEquals("Disconnect", last(sensor.getCommands()));
		assertFalse(myapp.mConnected);
		screens.current.pause().stop().destroy();

		// Started again (Robolectric keeps the process; the exit above let the sensor go), the menu
		// finds the saved sensor by its name and connects by itself.
		menu = screens.launch();
		idleFor(500);
		assertEquals(List.of("Connected", "SENSOR_VERIFY", "STANDBY"), sensor.getCommands().subList(4, 7));
		assertTrue(myapp.mConnected);
		assertEquals(R.drawable.icon_chipper_on, icon());
		assertNull(shadowOf(menu).getNextStartedActivityForResult());
	}

	@Test
	public void aConnectCancelledOnItsWaitDialogLeavesTheNextConnectWhole() {
		StandInSensor sensor = StandInSensor.add("CPW-A1", "00:11:22:33:44:A1");
		menu = screens.launch();
		// The sensor picked in the device list the start opened, then Cancel on the wait dialog.
		pick(shadowOf(menu).getNextStartedActivityForResult());
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idleFor(500);
		assertEquals(R.drawable.icon_chipper_off, icon());

		// The icon lets the sensor go, then picks it again: this connect is checked and kept, also
		// past the cancelled one's 15 s.
		menu.findViewById(R.id.connect_chipperwa_ib).performClick();
		idleFor(1000);
		menu.findViewById(R.id.connect_chipperwa_ib).performClick();
		pick(shadowOf(menu).getNextStartedActivityForResult());
		idleFor(16000);
		List<String> commands = sensor.getCommands();
		assertEquals(List.of("Connected", "SENSOR_VERIFY", "STANDBY"), commands.subList(commands.size() - 3, commands.size()));
		assertTrue(myapp.mConnected);
		assertEquals(R.drawable.icon_chipper_on, icon());
	}

	@Test
	public void aFailingSensorShowsTheAlertWithThatSensorMarked() {
		// Firmware other than 2.0.15 is checked with SensorTest: a stream of S= lines.
		StandInSensor sensor = screens.saved_Sensor("CPW-A1", "00:11:22:33:44:A1");
		sensor.setVersion("Version 2.0.12");
		sensor.setFailingSensors(7);
		menu = screens.launch();
		// the fifth failing line fails the check, the sixth marks the sensor
		idleFor(1000);
		assertEquals(List.of("Connected", "SensorTest", "LED_ON"), sensor.getCommands());

		Dialog alert = ShadowDialog.getLatestDialog();
		assertTrue(alert.isShowing());
		assertNotNull(alert.findViewById(R.id.message_tv));
		for (int i = 1; i <= 23; i++) {
			View row = alert.findViewById(myapp.getResources().getIdentifier("rh_" + i, "id", myapp.getPackageName()));
			assertEquals("rh_" + i, i == 7 ? Color.RED : Color.TRANSPARENT, ((ColorDrawable) row.getBackground()).getColor());
		}
		assertEquals(R.drawable.icon_chipper_off, icon());

		// Its button lets the sensor go and leaves the app.
		alert.findViewById(R.id.exit_bt).performClick();
		idle();
		assertFalse(alert.isShowing());
		assertEquals("Disconnect", last(sensor.getCommands()));
		assertTrue(menu.isFinishing());
	}

	@Test
	public void noVersionFrameShowsTheRepairAlert() {
		// A sensor whose answer to [Connected] is no Version frame.
		StandInSensor sensor = screens.saved_Sensor("CPW-A1", "00:11:22:33:44:A1");
		sensor.setVersion("Boot");
		menu = screens.launch();
		idleFor(1900);
		assertEquals(List.of("Connected"), sensor.getCommands());
		Dialog wait = ShadowDialog.getLatestDialog();
		assertTrue(wait.isShowing());
		idleFor(200);
		AlertDialog repair = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(repair.isShowing());
		assertEquals(menu.getString(R.string.cuipperwa_repair_title), shadowOf(repair).getTitle().toString());
		assertFalse(myapp.mConnected);

		// No connection within 15 s: the wait ends with the icon off.
		idleFor(15000);
		assertFalse(wait.isShowing());
		assertEquals(R.drawable.icon_chipper_off, icon());
		repair.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(menu.isFinishing());
	}

	@Test
	public void puttingModelLeavesParThreeInertUntilItDisconnects() {
		StandInSensor sensor = screens.saved_Sensor("CPW-P1", "00:11:22:33:44:C3");
		menu = screens.launch();
		idleFor(500);
		assertEquals(List.of("Connected", "SENSOR_VERIFY", "STANDBY"), sensor.getCommands());
		View par3 = menu.findViewById(R.id.par3_rl);
		assertEquals(R.drawable.mode_par_3_game_gray, shadowOf(par3.getBackground()).getCreatedFromResId());
		assertEquals(Color.LTGRAY, ((TextView) menu.findViewById(R.id.mode_title_02)).getCurrentTextColor());
		par3.performClick();
		idle();
		assertNull(shadowOf(menu).getNextStartedActivity());

		// Tapped while connected, the icon lets the sensor go: par 3 opens again.
		menu.findViewById(R.id.connect_chipperwa_ib).performClick();
		idle();
		assertEquals("Disconnect", last(sensor.getCommands()));
		assertFalse(myapp.mConnected);
		assertEquals(R.drawable.icon_chipper_off, icon());
		assertEquals(View.VISIBLE, menu.findViewById(R.id.chipperwa_on_tv).getVisibility());
		assertEquals(R.drawable.mode_par_3_game, shadowOf(par3.getBackground()).getCreatedFromResId());
		// (a tile takes a second tap only 600 ms after the first)
		idleFor(1000);
		par3.performClick();
		assertEquals(Selecet_Course.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void eachTileOpensItsScreenWithTheModeItSets() {
		myapp.getSharedPreferences("Target_Hole_Mode", 0).edit().putBoolean("target_hole_mode", false).commit();
		myapp.getSharedPreferences("Practice Length", 0).edit().putInt("sel_practice_length", 1).commit();
		menu = screens.launch();

		menu.findViewById(R.id.trainnig_rl).performClick();
		assertEquals(Training_Center.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals(myapp.TRAINING_MODE, myapp.golf_mode);
		assertEquals(-1, myapp.sel_course);
		assertEquals(1, myapp.player.size());
		assertEquals("1_Player", myapp.player.get(0).name);
		assertEquals(0, myapp.getSharedPreferences("Practice Length", 0).getInt("sel_practice_length", -1));
		assertFalse(myapp.target_hole_mode);

		menu.findViewById(R.id.par3_rl).performClick();
		assertEquals(Selecet_Course.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals(myapp.P3_GAME_MODE, myapp.golf_mode);
		assertTrue(myapp.target_hole_mode);

		menu.findViewById(R.id.game_rl).performClick();
		assertEquals(Game_Center.class.getName(), shadowOf(menu).getNextStartedActivity().getComponent().getClassName());
		assertEquals(myapp.FUN_GAME_MODE, myapp.golf_mode);
	}

	@Test
	public void backAsksBeforeLeaving() {
		menu = screens.launch();
		menu.onBackPressed();
		AlertDialog exit = (AlertDialog) ShadowDialog.getLatestDialog();
		assertTrue(exit.isShowing());
		assertEquals(menu.getString(R.string.alert), shadowOf(exit).getTitle().toString());
		assertEquals(menu.getString(R.string.exit_message), shadowOf(exit).getMessage().toString());
		// Only Yes or No close it; No stays on the menu.
		exit.onBackPressed();
		assertTrue(exit.isShowing());
		exit.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(exit.isShowing());
		assertFalse(ShadowProcess.wasKilled(android.os.Process.myPid()));
		assertFalse(menu.isFinishing());
	}

	@Test
	@Config(qualifiers = "+ko")
	public void howToVideoButtonInKoreanPlaysTheVideo() {
		menu = screens.launch();
		View howto = menu.findViewById(R.id.howtomovie_iv);
		assertEquals(View.VISIBLE, howto.getVisibility());
		// Without the YouTube app: the web page.
		howto.performClick();
		Intent web = shadowOf(menu).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, web.getAction());
		assertEquals("https://www.youtube.com/watch?v=oAX2pHcMVZk", web.getDataString());

		// With it: the YouTube app plays it.
		ComponentName youtube = new ComponentName("com.google.android.youtube", "com.google.android.youtube.app.Home");
		shadowOf(myapp.getPackageManager()).addActivityIfNotPresent(youtube);
		IntentFilter main = new IntentFilter(Intent.ACTION_MAIN);
		main.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(myapp.getPackageManager()).addIntentFilterForActivity(youtube, main);
		// (the button takes a second tap only 600 ms after the first)
		idleFor(1000);
		howto.performClick();
		Intent app = shadowOf(menu).getNextStartedActivity();
		assertEquals("com.google.android.youtube", app.getPackage());
		assertTrue(app.getDataString(), app.getDataString().contains("oAX2pHcMVZk"));
	}

	/** The device list the menu asked for, its first sensor picked, and the result back to the menu. */
	private void pick(ShadowActivity.IntentForResult request) {
		assertEquals(DeviceListActivity.class.getName(), request.intent.getComponent().getClassName());
		ActivityController<DeviceListActivity> list_controller = Robolectric.buildActivity(DeviceListActivity.class, request.intent).setup();
		idle();
		DeviceListActivity list = list_controller.get();
		ListView devices = list.findViewById(R.id.new_devices);
		shadowOf(devices).populateItems();
		devices.performItemClick(devices.getChildAt(0), 0, devices.getAdapter().getItemId(0));
		assertTrue(list.isFinishing());
		shadowOf(menu).receiveResult(request.intent, shadowOf(list).getResultCode(), shadowOf(list).getResultIntent());
		list_controller.pause().stop().destroy();
	}

	private static String last(List<String> list) {
		return list.get(list.size() - 1);
	}
}
