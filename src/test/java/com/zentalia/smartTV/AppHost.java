/*
 * Sets up the app's surroundings for whole-app runs: media players report one second, the update
 * URL points at a server offering the installed versionCode with an empty payload, and touch mode
 * is off. Lifecycle callbacks keep the list of resumed activities, and a main-looper task posted
 * every 100 ms walks each of their view trees through play, advancing every shown VideoView. The
 * callbacks only see activities resumed after wire() ran, so it has to come before the first
 * activity starts.
 */
package com.zentalia.smartTV;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.zentalia.test.UpdateManager;
import com.zentalia.test.UpdateServerStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.WeakHashMap;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowVideoView;

/**
 * The host of the app for the Start launcher: sounds last one second, every video three seconds
 * (played on the main looper's clock and then completed), and the update server is a stand-in
 * that offers the installed version, so no update. Like a TV box it has no touch mode.
 */
public class AppHost {
	private static final int VIDEO_MS = 3000, TICK_MS = 100;
	private static final List<Activity> resumed = new ArrayList<Activity>();
	/**
	 * Last video path seen per VideoView; weak keys let views of destroyed activities be
	 * collected.
	 */
	private static final WeakHashMap<VideoView, String> paths = new WeakHashMap<VideoView, String>();

	public static void wire() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		ShadowInstrumentation.getInstrumentation().setInTouchMode(false);
		// A duration of 1000 ms and no preparation delay for every media source.
		ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
		int version = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode;
		UpdateManager.url = new UpdateServerStandIn(version, new byte[0]).versionUrl();
		app.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
			public void onActivityResumed(Activity activity) { resumed.add(activity); }
			public void onActivityPaused(Activity activity) { resumed.remove(activity); }
			public void onActivityCreated(Activity activity, Bundle state) {}
			public void onActivityStarted(Activity activity) {}
			public void onActivityStopped(Activity activity) {}
			public void onActivitySaveInstanceState(Activity activity, Bundle state) {}
			public void onActivityDestroyed(Activity activity) {}
		});
		final Handler handler = new Handler(Looper.getMainLooper());
		handler.postDelayed(new Runnable() {
			public void run() {
				// Iterates over a copy because a completion listener may pause or finish an
				// activity, which changes resumed.
				for (Activity activity : new ArrayList<Activity>(resumed)) {
					play(activity.getWindow().getDecorView());
				}
				// Reposting itself keeps the tick running every 100 ms of looper time for as long
				// as the looper runs.
				handler.postDelayed(this, TICK_MS);
			}
		}, TICK_MS);
	}

	private static void play(View view) {
		if (view instanceof VideoView && view.isShown()) {
			VideoView video = (VideoView) view;
			ShadowVideoView shadow = shadowOf(video);
			String path = shadow.getVideoPath();
			// put returns the previous path, so a first sighting or a changed path gives the 3000
			// ms duration and a restart from 0.
			if (path != null && !path.equals(paths.put(video, path))) {
				shadow.setDuration(VIDEO_MS);
				video.seekTo(0);
			}
			if (video.isPlaying()) {
				// Moves the clip forward 100 ms per tick, capped at 3000: from 2950 it goes to
				// 3000 and completes, so a clip takes 30 ticks.
				video.seekTo(Math.min(video.getCurrentPosition() + TICK_MS, VIDEO_MS));
				if (video.getCurrentPosition() >= VIDEO_MS) {
					// Pausing first keeps later ticks from completing the same clip again; the
					// listener gets null for the media player.
					video.pause();
					shadow.getOnCompletionListener().onCompletion(null);
				}
			}
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				play(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
