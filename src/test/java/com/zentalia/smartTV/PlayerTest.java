/*
 * Tests playerActivity: the tutorial pager, the branching clip sequence driven by answers, the
 * watch-mode countdown, the transport controls, the back dialog, the end screen and the layouts
 * selected by region qualifiers. open builds starActivity, sets isPay and presses play, then
 * starts the player with the intent that press produced and forces a 20000 ms clip duration.
 * Playback progress is driven by hand: tick sends message 1 to tickHandler, and endClip calls the
 * completion listener. tearDown cancels the player's two timers and is also called mid-test before
 * a second open.
 */
package com.zentalia.smartTV;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;

import java.time.Duration;
import java.util.TimerTask;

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
public class PlayerTest {
	private ActivityController<playerActivity> controller;
	private playerActivity p;

	@Before
	public void setUp() {
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		// Both pop flags are static; clearing them lets each dialog and end screen open.
		endActivity.pop = false;
		dialogActivity.pop = false;
	}

	@After
	public void tearDown() {
		// Stops the player's timers so they do not keep firing once the test has moved on.
		p.timer.cancel();
		p.timerSeekbar.cancel();
	}

	private static SharedPreferences saved() {
		return RuntimeEnvironment.getApplication().getSharedPreferences("ThunderAndRain", 0);
	}

	/** Opens the player as starActivity does once a purchase set isPay (the test's own call). */
	private starActivity open(boolean tutorialSeen) {
		// The saved flag is the inverse of tutorialSeen.
		saved().edit().putBoolean("isJiaoXue", !tutorialSeen).commit();
		starActivity star = Robolectric.buildActivity(starActivity.class).setup().get();
		starActivity.isPay = true;
		StartTest.press(star, star.playButton);
		controller = Robolectric.buildActivity(playerActivity.class, shadowOf(star).getNextStartedActivity()).setup();
		p = controller.get();
		// 20000 ms leaves room for the seeks below: a 6000 ms forward jump, or 5000 ms shown as 25
		// on the seek bar.
		shadowOf(p.vv).setDuration(20000);
		return star;
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private void press(View button) {
		StartTest.press(p, button);
		idle();
	}

	private void key(int code) {
		// Uses the view tree's real focus, so key handling sees the focus left by the previous
		// step.
		shadowOf(p).setCurrentFocus(p.getWindow().getDecorView().findFocus());
		p.onKeyDown(code, new KeyEvent(KeyEvent.ACTION_DOWN, code));
		p.onKeyUp(code, new KeyEvent(KeyEvent.ACTION_UP, code));
		idle();
	}

	private void tick() {
		p.tickHandler.sendEmptyMessage(1);
		idle();
	}

	private void endClip() {
		shadowOf(p.vv).getOnCompletionListener().onCompletion(null);
		idle();
	}

	private String clip() {
		// The video path ends in a raw resource id; its entry name is prefixed with playerNum,
		// giving values like "0 tr00".
		String name = p.getResources().getResourceEntryName(Integer.parseInt(shadowOf(p.vv).getVideoPath().replaceAll(".*/", "")));
		return p.playerNum + " " + name;
	}

	private static String picture(ImageButton button) {
		// The entry name of the resource the button's drawable was created from.
		return button.getResources().getResourceEntryName(shadowOf(button.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theTutorialIsPagedDismissedAndNotShownAgain() {
		open(false);
		assertTrue(p.viewpager.isShown());
		assertFalse(p.vv.isPlaying());
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		// The first right press moves to page 1; the second, on the last page, removes the pager,
		// starts the clip and saves the flag as false.
		assertEquals(1, p.pNum);
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertNull(p.viewpager.getParent());
		assertTrue(p.vv.isPlaying());
		assertFalse(saved().getBoolean("isJiaoXue", true));
		tearDown();

		open(false);
		// Enter also dismisses the tutorial and clears ConstData.isJiaoXue, so a player started
		// afterwards builds no pager and plays at once.
		key(KeyEvent.KEYCODE_ENTER);
		assertFalse(ConstData.isJiaoXue);
		tearDown();
		controller = Robolectric.buildActivity(playerActivity.class).setup();
		p = controller.get();
		assertNull(p.viewpager);
		assertTrue(p.vv.isPlaying());
	}

	@Test
	public void eachClipEndsInItsChoiceAndEachAnswerGoesToTheClipItNames() {
		open(true);
		// Branches traced below: clip 0 with choose1 goes to 1 tr11; clip 1 with choose1 replays
		// tr11 and with choose2 goes to 2 tr12; clip 2 with choose1 goes to 3 tr21; clip 3 with
		// choose2 goes to 4 tr22.
		assertEquals("0 tr00", clip());
		endClip();
		assertTrue(p.chooseLayout.isShown());
		assertEquals("q1_wrong q1_right", picture(p.choose1) + " " + picture(p.choose2));
		// The question audio plays from raw q1 and is released, leaving mediaPlayer null, once an
		// answer is given.
		assertEquals(R.raw.q1, shadowOf(p.mediaPlayer).getSourceResId());
		assertTrue(p.mediaPlayer.isPlaying());
		assertTrue(p.choose1.isFocused());
		press(p.choose1);
		assertEquals("1 tr11", clip());
		assertTrue(p.playerLayout.isShown());
		assertNull(p.mediaPlayer);
		endClip();
		press(p.choose1);
		assertEquals("1 tr11", clip());
		endClip();
		press(p.choose2);
		assertEquals("2 tr12", clip());
		// A tick 2000 ms into clip 2 loads the second question's pictures before the clip ends.
		p.vv.seekTo(2000);
		tick();
		assertEquals("q2_wrong q2_right", picture(p.choose1) + " " + picture(p.choose2));
		endClip();
		assertEquals(R.raw.q2, shadowOf(p.mediaPlayer).getSourceResId());
		key(KeyEvent.KEYCODE_DPAD_RIGHT);
		assertTrue(p.choose2.isFocused());
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		press(p.choose1);
		assertEquals("3 tr21", clip());
		endClip();
		press(p.choose2);
		assertEquals("4 tr22", clip());
	}

	@Test
	public void inWatchModeTheCountdownAnswersByItself() {
		// With "isGuan" saved as true the player starts in watch mode.
		saved().edit().putBoolean("isGuan", true).commit();
		open(true);
		endClip();
		// In watch mode the answers are not clickable and focus starts on choose3; one second of
		// looper time moves it to choose1, the first tick leaves the choice showing and the second
		// answers it.
		assertTrue(p.choose3.isFocused());
		assertFalse(p.choose1.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
		assertTrue(p.choose1.isFocused());
		tick();
		assertTrue(p.chooseLayout.isShown());
		tick();
		assertEquals("1 tr11", clip());
		assertTrue(p.playerLayout.isShown());
	}

	@Test
	public void theControlsPauseSeekReplayAndSwitchTheMode() {
		open(true);
		press(p.pauseButton);
		assertFalse(p.vv.isPlaying());
		assertTrue(p.playerButton.isFocused());
		press(p.playerButton);
		assertTrue(p.vv.isPlaying());

		press(p.forwardButton);
		// A press jumps 6000 ms forward, and a rewind press from 6000 lands on 0.
		assertEquals(6000, p.vv.getCurrentPosition());
		press(p.rewindbutton);
		assertEquals(0, p.vv.getCurrentPosition());
		// Repeated seeking continues only while the button reports pressed: the first step is 600
		// ms, 400 ms of looper time brings at least 1800, and after release the position stays
		// put.
		p.forwardButton.setPressed(true);
		p.forwardButton.performLongClick();
		idle();
		assertEquals(600, p.vv.getCurrentPosition());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		p.forwardButton.setPressed(false);
		int held = p.vv.getCurrentPosition();
		assertTrue(held >= 1800);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
		assertEquals(held, p.vv.getCurrentPosition());
		p.rewindbutton.setPressed(true);
		p.rewindbutton.performLongClick();
		idle();
		p.rewindbutton.setPressed(false);
		// One rewind step goes back 600 ms.
		assertEquals(held - 600, p.vv.getCurrentPosition());

		p.vv.seekTo(5000);
		// Message 2 refreshes the seek bar: 5000 of 20000 ms is 25.
		p.tickHandler.sendEmptyMessage(2);
		idle();
		assertEquals(25, p.seekbar.getProgress());
		// Tracking pauses playback, progress 50 seeks to half of 20000 ms, that is 10000, and
		// ending the touch resumes.
		shadowOf(p.seekbar).getOnSeekBarChangeListener().onStartTrackingTouch(p.seekbar);
		assertFalse(p.vv.isPlaying());
		p.seekbar.setProgress(50);
		assertEquals(10000, p.vv.getCurrentPosition());
		shadowOf(p.seekbar).getOnSeekBarChangeListener().onStopTrackingTouch(p.seekbar);
		assertTrue(p.vv.isPlaying());

		endClip();
		press(p.choose2);
		// Replay returns to the first clip whatever answer led here.
		press(p.againButton);
		assertEquals("0 tr00", clip());

		// The interact button turns on watch mode, saves it and shows the watch button; the watch
		// button turns it off again.
		press(p.interactButton);
		assertTrue(ConstData.isGuan);
		assertTrue(p.watchButton.isShown());
		assertTrue(saved().getBoolean("isGuan", false));
		press(p.watchButton);
		assertFalse(saved().getBoolean("isGuan", true));
		assertTrue(p.interactButton.isFocused());
	}

	@Test
	public void seeksStayWithinTheClipAndStopShortOfItsEnd() {
		open(true);
		// Seeks clamp at 0 at the start and at 17999 on a 20000 ms clip, however they are
		// combined.
		p.vv.seekTo(100);
		p.shortRewind();
		assertEquals(0, p.vv.getCurrentPosition());
		p.rewind();
		assertEquals(0, p.vv.getCurrentPosition());
		p.vv.seekTo(19000);
		p.shortForward();
		assertEquals(17999, p.vv.getCurrentPosition());
		p.forward();
		p.shortForward();
		assertEquals(17999, p.vv.getCurrentPosition());
		p.rewind();
		p.forward();
		assertEquals(17999, p.vv.getCurrentPosition());
	}

	@Test
	public void backOpensTheDialogWhoseContinueResumesAndWhoseExitLeaves() {
		open(true);
		key(KeyEvent.KEYCODE_BACK);
		assertFalse(p.vv.isPlaying());
		// Back pauses the clip and starts dialogActivity once; pausing the player starts nothing
		// further.
		assertEquals(dialogActivity.class.getName(), shadowOf(p).getNextStartedActivity().getComponent().getClassName());
		controller.pause();
		idle();
		assertNull(shadowOf(p).getNextStartedActivity());
		ActivityController<dialogActivity> dialog = Robolectric.buildActivity(dialogActivity.class).setup();
		// Continue finishes the dialog, resuming the player plays again, and the dialog's pop flag
		// is clear.
		StartTest.press(dialog.get(), dialog.get().button0);
		assertTrue(dialog.get().isFinishing());
		dialog.pause().stop().destroy();
		controller.resume();
		assertTrue(p.vv.isPlaying());
		assertFalse(dialogActivity.pop);

		key(KeyEvent.KEYCODE_BACK);
		dialogActivity exit = Robolectric.buildActivity(dialogActivity.class).setup().get();
		// Exit finishes both the dialog and the player.
		tap(exit, exit.button1);
		assertTrue(p.isFinishing());
		assertTrue(exit.isFinishing());
	}

	/**
	 * Two choose2 answers lead to the last clip; near its end two ticks start endActivity exactly
	 * once and pause playback.
	 */
	private endActivity toTheEnd() {
		endClip();
		press(p.choose2);
		endClip();
		press(p.choose2);
		p.vv.seekTo(19400);
		tick();
		tick();
		Intent end = shadowOf(p).getNextStartedActivity();
		assertEquals(endActivity.class.getName(), end.getComponent().getClassName());
		assertNull(shadowOf(p).getNextStartedActivity());
		assertFalse(p.vv.isPlaying());
		return Robolectric.buildActivity(endActivity.class, end).setup().get();
	}

	@Test
	public void nearTheEndOfTheLastClipTheEndScreenReplaysOrGoesHome() {
		open(true);
		endActivity end = toTheEnd();
		// button0 closes the end screen and replays from clip 0; button1 below finishes the player
		// and opens starActivity.
		StartTest.press(end, end.button0);
		assertTrue(end.isFinishing());
		assertEquals("0 tr00", clip());
		assertTrue(p.vv.isPlaying());

		// The first end screen left pop set; without clearing it no second end screen would be
		// checked.
		endActivity.pop = false;
		end = toTheEnd();
		StartTest.press(end, end.button1);
		assertTrue(p.isFinishing());
		assertEquals(starActivity.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "xx-rST")
	public void onSmartTvTheEndScreenCountsDownToTheNextEpisode() throws Exception {
		starActivity star = open(true);
		endActivity end = toTheEnd();
		assertEquals("10秒后自动播放下一集", end.tv.getText().toString());
		Intent next = null;
		// Each message 1 counts the end screen down; within 12 ticks it starts the "chroya.foo2"
		// action and finishes all three screens.
		for (int i = 0; i < 12 && next == null; i++) {
			end.tickHandler.sendEmptyMessage(1);
			idle();
			next = shadowOf(end).getNextStartedActivity();
		}
		assertEquals("chroya.foo2", next.getAction());
		assertTrue(end.isFinishing());
		assertTrue(p.isFinishing());
		assertTrue(star.isFinishing());
		// The wait shows that the countdown starts nothing more once it has fired.
		Thread.sleep(1500);
		idle();
		assertNull(shadowOf(end).getNextStartedActivity());
	}

	@Test
	@Config(qualifiers = "xx-rCT")
	public void theCartoonChannelPlaysWithoutModeAgainOrTutorial() {
		open(false);
		assertNull(p.viewpager);
		assertNull(p.watchButton);
		assertNull(p.againButton);
		assertEquals("0 tr00", clip());
		assertTrue(p.vv.isPlaying());
		key(KeyEvent.KEYCODE_DPAD_LEFT);
		assertTrue(p.rewindbutton.isFocused());
	}

	@Test
	@Config(qualifiers = "xx-rTO")
	public void theTouchLayoutPlaysAndATapTogglesTheControls() {
		open(false);
		assertNull(p.viewpager);
		// The pause button is 104 dp wide, within one pixel.
		assertEquals(104 * p.getResources().getDisplayMetrics().density, p.pauseButton.getLayoutParams().width, 1);
		assertTrue(p.vv.isPlaying());
		// Each tap anywhere toggles the control bar rl, hiding it then showing it again.
		p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertFalse(p.rl.isShown());
		p.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 10, 10, 0));
		assertTrue(p.rl.isShown());
	}

	/** A touch: the button is clicked while focus stays where it is. */
	static void tap(Activity activity, View button) {
		// Focus is set to the view tree's real focus rather than the tapped button, so the click
		// runs without moving focus.
		shadowOf(activity).setCurrentFocus(activity.getWindow().getDecorView().findFocus());
		button.performClick();
		idle();
	}

	@Test
	@Config(qualifiers = "xx-rTO")
	public void onATouchBuildATapRunsTheTappedAnswerOrButtonNotTheFocusedOne() {
		open(true);
		endClip();
		assertTrue(p.choose1.isFocused());
		tap(p, p.choose2);
		assertEquals("2 tr12", clip());
		// After an answer chosen by tap, focus moves to the pause button.
		assertTrue(p.pauseButton.isFocused());
		tap(p, p.forwardButton);
		assertEquals(6000, p.vv.getCurrentPosition());
		assertTrue(p.vv.isPlaying());

		endClip();
		tap(p, p.choose2);
		assertEquals("4 tr22", clip());
		p.vv.seekTo(19400);
		tick();
		endActivity end = Robolectric.buildActivity(endActivity.class, shadowOf(p).getNextStartedActivity()).setup().get();
		assertTrue(end.button0.isFocused());
		tap(end, end.button1);
		assertTrue(p.isFinishing());
		assertEquals(starActivity.class.getName(), shadowOf(end).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	@Config(qualifiers = "xx-rDM")
	public void onTheDmChannelTheClipIsReloadedAtItsPlaceOnReturn() {
		open(true);
		p.vv.seekTo(5000);
		controller.pause();
		// Pausing saves the position in pauseNum; on resume the same clip is reloaded and seeked
		// back to 5000 even though it was moved to 0.
		assertEquals(5000, p.pauseNum);
		p.vv.seekTo(0);
		controller.resume();
		assertEquals(5000, p.vv.getCurrentPosition());
		assertEquals("0 tr00", clip());
	}
}
