/*
 * Tests the launch flow: the logo video, the update check against UpdateServerStandIn, the main
 * screen's exit dialog, play being gated on isPay, and the variants selected by region qualifiers.
 * setUp offers version 1 and clears the static pop flags; offer replaces the running server and
 * points UpdateManager.url at the new one. press here does not idle the looper; callers idle where
 * they need to, and PlayerTest uses it too.
 */
package com.zentalia.smartTV;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.zentalia.pay.PayActivity;
import com.zentalia.test.UpdateManager;
import com.zentalia.test.UpdateServerStandIn;

import java.io.File;
import java.nio.file.Files;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private UpdateServerStandIn server;

	@Before
	public void setUp() throws Exception {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		starActivity.isPay = false;
		PayActivity.pop = false;
		exitActivity.pop = false;
		// The update test below shows version 0 counts as not newer and version 2 as newer.
		offer(1);
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private void offer(int version) throws Exception {
		if (server != null) {
			server.stop();
		}
		// These bytes are what the install test reads back from the downloaded file.
		server = new UpdateServerStandIn(version, "apk bytes".getBytes());
		UpdateManager.url = server.versionUrl();
	}

	private static Intent next(Activity activity) {
		return shadowOf(activity).getNextStartedActivity();
	}

	static void press(Activity activity, View button) {
		button.requestFocus();
		shadowOf(activity).setCurrentFocus(button);
		button.performClick();
	}

	private static <T extends Activity> T start(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	@Test
	public void theLogoPlaysAndOpensTheMainScreenWhenNoUpdateIsOffered() {
		logoActivity logo = start(logoActivity.class);
		assertEquals("android.resource://com.zentalia.smartTV/" + R.raw.logo, shadowOf(logo.vv).getVideoPath());
		assertTrue(logo.vv.isPlaying());
		shadowOf(logo.vv).getOnCompletionListener().onCompletion(null);
		assertTrue(logo.isFinishing());
		assertEquals(starActivity.class.getName(), next(logo).getComponent().getClassName());
		starActivity star = start(starActivity.class);
		assertTrue(star.playButton.hasFocus());
		assertEquals(View.GONE, star.channel.getVisibility());
	}

	@Test
	@Config(qualifiers = "xx-rDB")
	public void onTheDbChannelTheSplashAdListenerStartsTheLogo() {
		// Only create runs, so the path stays null until idling lets the listener start the logo.
		ActivityController<logoActivity> controller = Robolectric.buildActivity(logoActivity.class).create();
		assertNull(shadowOf(controller.get().vv).getVideoPath());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("android.resource://com.zentalia.smartTV/" + R.raw.logo, shadowOf(controller.get().vv).getVideoPath());
		assertTrue(controller.get().vv.isPlaying());
	}

	@Test
	public void backOnTheMainScreenOpensTheExitDialogWhoseButtonsCloseOrExit() {
		starActivity star = start(starActivity.class);
		// Back acts on key up, opening the exit dialog and setting exitActivity.pop.
		star.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(exitActivity.class.getName(), next(star).getComponent().getClassName());
		assertTrue(exitActivity.pop);

		ActivityController<exitActivity> dialog = Robolectric.buildActivity(exitActivity.class).setup();
		// button0 closes only the dialog, and destroying it clears pop; button1 below also
		// finishes the main screen.
		press(dialog.get(), dialog.get().button0);
		assertTrue(dialog.get().isFinishing());
		dialog.destroy();
		assertFalse(exitActivity.pop);
		assertFalse(star.isFinishing());

		exitActivity exit = start(exitActivity.class);
		press(exit, exit.button1);
		assertTrue(star.isFinishing());
		assertTrue(exit.isFinishing());
	}

	@Test
	public void aTapOnTheExitDialogRunsTheTappedButtonNotTheFocusedOne() {
		starActivity star = start(starActivity.class);
		exitActivity exit = start(exitActivity.class);
		assertTrue(exit.button0.isFocused());
		PlayerTest.tap(exit, exit.button1);
		assertTrue(star.isFinishing());
		assertTrue(exit.isFinishing());
	}

	@Test
	public void playOpensThePayScreenUntilPaidThenThePlayer() {
		starActivity star = start(starActivity.class);
		press(star, star.playButton);
		assertEquals(PayActivity.class.getName(), next(star).getComponent().getClassName());
		// While the pay screen is up a second press starts nothing.
		press(star, star.playButton);
		assertNull(next(star));
		PayActivity pay = start(PayActivity.class);
		// With no channel qualifier, paying neither starts anything nor sets isPay.
		press(pay, pay.findViewById(R.id.payActivityButton0));
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(next(pay));
		assertFalse(starActivity.isPay);

		starActivity.isPay = true;
		press(star, star.playButton);
		assertEquals(playerActivity.class.getName(), next(star).getComponent().getClassName());
	}

	@Test
	public void thePurchaseFlagIsReadFromTheSavedSettings() {
		RuntimeEnvironment.getApplication().getSharedPreferences("SmartTV", 0).edit().putBoolean("isPay", true).commit();
		start(starActivity.class);
		assertTrue(starActivity.isPay);
	}

	@Test
	public void anOfferedUpdateIsDownloadedAndHandedToTheInstaller() throws Exception {
		offer(2);
		logoActivity logo = start(logoActivity.class);
		// When an update is offered the logo video is never created; the install intent is polled
		// for up to 100 times 50 ms while the download runs on another thread.
		assertNull(logo.vv);
		Intent install = null;
		for (int i = 0; i < 100 && install == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idle();
			install = next(logo);
		}
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file handed to the installer holds exactly the server's payload.
		assertArrayEquals("apk bytes".getBytes(), Files.readAllBytes(new File(install.getData().getPath()).toPath()));
	}

	@Test
	public void anUpdateIsOfferedOnlyForANewerVersionFromAReachableServer() throws Exception {
		UpdateManager manager = new UpdateManager(RuntimeEnvironment.getApplication());
		offer(0);
		assertFalse(manager.isUpDate());
		offer(2);
		assertTrue(manager.isUpDate());
		// With the server stopped the check cannot reach it and reports no update.
		server.stop();
		assertFalse(manager.isUpDate());
	}

	@Test
	@Config(qualifiers = "xx-rHW")
	public void onTheHwChannelTheVideosAreCopiedToStorageAndPlayedFromThere() throws Exception {
		logoActivity logo = start(logoActivity.class);
		File dir = new File(Environment.getExternalStorageDirectory(), "daji/1");
		// All six videos are copied under daji/1 on external storage and the logo is played from
		// that copy.
		for (String name : new String[] { "logo", "tr00", "tr11", "tr12", "tr21", "tr22" }) {
			assertTrue(name, new File(dir, name + ".mp4").length() > 0);
		}
		assertEquals(new File(dir, "logo.mp4").getPath(), shadowOf(logo.vv).getVideoPath());
		assertTrue(logo.mediaPlayer.isPlaying());
	}

	@Test
	@Config(qualifiers = "xx-rTG-w1280dp-h720dp")
	public void onTheTfgdChannelTheLogoHasAFixedSize() {
		logoActivity logo = start(logoActivity.class);
		logo.vv.measure(View.MeasureSpec.makeMeasureSpec(1280, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY));
		// Measured under exact 1280 by 720 specs, the logo still reports 1920 by 1080.
		assertEquals(1920, logo.vv.getMeasuredWidth());
		assertEquals(1080, logo.vv.getMeasuredHeight());
	}

	@Test
	@Config(qualifiers = "xx-rST")
	public void onTheSmartTvProjectTheLogoGoesStraightToThePlayer() {
		logoActivity logo = start(logoActivity.class);
		// Here the logo's completion opens the player instead of starActivity.
		shadowOf(logo.vv).getOnCompletionListener().onCompletion(null);
		assertEquals(playerActivity.class.getName(), next(logo).getComponent().getClassName());
	}
}
