/*
 * Robolectric tests of DBVideoView's states, driven through ShadowMediaPlayer and the fake surface
 * holder. They cover playback to completion with buffering, open and playback errors, and start
 * waiting for the surface size, with the position saved across surface loss. setUp registers a
 * 10-second media file and records every state the view reports.
 */
package com.db.android.api.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaPlayer;
import android.os.Looper;
import android.view.SurfaceHolder;

import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DBVideoViewTest {
	private static final String PATH = "/sdcard/daji/logo.mp4";
	private final DBVideoView view = new DBVideoView(RuntimeEnvironment.getApplication());
	private final SurfaceHolder holder = view.getHolder();
	private final List<Integer> states = new ArrayList<>();

	@Before
	public void setUp() {
		// Duration is 10000 ms with no preparation delay, so preparing finishes as soon as the
		// looper runs.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(PATH), new ShadowMediaPlayer.MediaInfo(10000, 0));
		view.setOnStateChangedListener(states::add);
	}

	/**
	 * Sends surface creation or destruction to every callback the view registered, then runs the
	 * main looper so that posted work is done before the test checks state.
	 */
	private void surface(boolean created) {
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			if (created) {
				c.surfaceCreated(holder);
			} else {
				c.surfaceDestroyed(holder);
			}
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void playsBuffersAndCompletes() {
		int[] seen = new int[1];
		view.setOnCompletionListener(mp -> seen[0] = view.currentState);
		view.setVideoPath(PATH);
		// start is called before the surface exists; the player is opened, and then started, only
		// when surface(true) arrives.
		view.start();
		surface(true);
		assertTrue(view.mediaPlayer.isPlaying());
		// The buffering listener is read from the player by reflection so that a 40% update can be
		// sent by hand.
		MediaPlayer.OnBufferingUpdateListener buffering =
				ReflectionHelpers.getField(view.mediaPlayer, "mOnBufferingUpdateListener");
		buffering.onBufferingUpdate(view.mediaPlayer, 40);
		assertEquals(40, view.bufferPercent);
		// Idling 11 s runs past the 10 s duration, so completion fires. The state listener sees 1,
		// 2, 3 and 5 but not 6, which is already current when the user's completion listener runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(11));
		assertEquals(Arrays.asList(1, 2, 3, 5), states);
		assertEquals(6, seen[0]);
	}

	@Test
	public void openAndPlaybackErrorsReachUserListener() {
		List<Integer> errors = new ArrayList<>();
		view.setOnErrorListener((mp, what, extra) -> errors.add(what));
		// Opening this path throws, so the view moves to -1 and the user listener gets
		// MEDIA_ERROR_UNKNOWN.
		ShadowMediaPlayer.addException(DataSource.toDataSource("/sdcard/none.mp4"), new IOException("none"));
		view.setVideoPath("/sdcard/none.mp4");
		surface(true);
		assertEquals(-1, view.currentState);
		// The surface from the failed attempt is still there, so the new path opens and reaches 3
		// without another surface call.
		view.setVideoPath(PATH);
		view.start();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(3, view.currentState);
		shadowOf(view.mediaPlayer).invokeErrorListener(MediaPlayer.MEDIA_ERROR_SERVER_DIED, 0);
		assertEquals(-1, view.currentState);
		assertEquals(-1, view.targetState);
		assertEquals(Arrays.asList(MediaPlayer.MEDIA_ERROR_UNKNOWN, MediaPlayer.MEDIA_ERROR_SERVER_DIED), errors);
	}

	@Test
	public void startsWhenSizedAndResumesAfterSurfaceLoss() {
		// Every created player gets a 1280x720 video size, so the view waits in state 2 until the
		// surface is sized to match.
		ShadowMediaPlayer.setCreateListener((mp, shadow) -> {
			ReflectionHelpers.setField(shadow, "videoWidth", 1280);
			ReflectionHelpers.setField(shadow, "videoHeight", 720);
		});
		view.setVideoPath(PATH);
		view.start();
		surface(true);
		assertEquals(2, view.currentState);
		for (SurfaceHolder.Callback c : shadowOf(view).getFakeSurfaceHolder().getCallbacks()) {
			c.surfaceChanged(holder, 0, 1280, 720);
		}
		assertTrue(view.mediaPlayer.isPlaying());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// After 3 s of play, losing the surface releases the player and saves position 3000 for
		// the next open.
		surface(false);
		assertNull(view.mediaPlayer);
		assertEquals(3000, view.seekWhenPrepared);
		// The new player is at 3000 but not playing, because no surfaceChanged follows this time.
		surface(true);
		assertEquals(3000, view.getCurrentPosition());
		assertFalse(view.mediaPlayer.isPlaying());
	}
}
