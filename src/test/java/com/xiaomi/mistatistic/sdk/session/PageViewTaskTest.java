/*
 * Drives PageViewTask directly with a single PageViewTracker to pin what a page start writes to
 * session_begin, pv_path and pv_paths. A name's leading package part is cut away, a null name
 * falls back to the activity's class name, and a start with no end before it begins a new session.
 */
package com.xiaomi.mistatistic.sdk.session;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.SystemClock;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSystem;

@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xiaomi.mistatistic.sdk")
public class PageViewTaskTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final SharedPreferences prefs = activity.getSharedPreferences("mistat", Context.MODE_PRIVATE);
	private final PageViewTracker tracker = new PageViewTracker();

	private void start(String pageName) {
		new PageViewTask(tracker, activity, pageName).trackPageView();
	}

	@Test
	public void firstStartUnendedSessionSamePageAndPackagePrefix() {
		long first = ShadowSystem.currentTimeMillis();
		start("com.zentalia.smartTV.starActivity");
		// The first start records the current time as session_begin.
		assertEquals(first, prefs.getLong("session_begin", 0L));
		assertEquals(".starActivity", prefs.getString("pv_path", null));

		SystemClock.sleep(1000);
		start(null);
		// Starting again without an end restarts the session at the new time and moves the old
		// path to pv_paths.
		assertEquals(first + 1000, prefs.getLong("session_begin", 0L));
		assertEquals(".starActivity", prefs.getString("pv_paths", null));
		assertEquals("android.app.Activity", prefs.getString("pv_path", null));

		tracker.onPageEnd(activity);
		start(null);
		assertEquals(first + 1000, prefs.getLong("session_begin", 0L));
		// The same page started right after its end continues the session and is not appended to
		// the path again.
		assertEquals("android.app.Activity", prefs.getString("pv_path", null));
		// Neither the unended session nor the current one is written to sessions.
		assertEquals("", prefs.getString("sessions", ""));
	}
}
