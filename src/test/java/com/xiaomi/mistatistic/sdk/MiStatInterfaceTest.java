/*
 * Checks MiStatInterface's page and count recording by reading the mistat shared preferences it
 * writes, advancing Robolectric's clock with SystemClock.sleep. Pages started within one session
 * are joined into pv_path with commas, and a long enough gap after a page end closes the session
 * into sessions as begin-end and moves the path to pv_paths.
 */
package com.xiaomi.mistatistic.sdk;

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

/**
 * Instrumenting the SDK package makes its System.currentTimeMillis calls read the Robolectric
 * clock that SystemClock.sleep advances.
 */
@RunWith(RobolectricTestRunner.class)
@Config(instrumentedPackages = "com.xiaomi.mistatistic.sdk")
public class MiStatInterfaceTest {
	private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
	private final SharedPreferences prefs = activity.getSharedPreferences("mistat", Context.MODE_PRIVATE);

	@Test
	public void pagesMakeAPathAndATimedOutSessionIsRecorded() {
		MiStatInterface.initialize(activity, "app", "key", "default channel");
		MiStatInterface.setUploadPolicy(0, 0L);
		long begin = ShadowSystem.currentTimeMillis();
		MiStatInterface.recordPageStart(activity, "logoActivity_logo界面");
		SystemClock.sleep(2000);
		MiStatInterface.recordPageEnd();
		SystemClock.sleep(1000);
		MiStatInterface.recordPageStart(activity, "starActivity_主界面");
		assertEquals("logoActivity_logo界面,starActivity_主界面", prefs.getString("pv_path", null));
		// A 1 s gap between an end and the next start keeps the session open, so sessions stays
		// empty.
		assertEquals("", prefs.getString("sessions", ""));
		SystemClock.sleep(5000);
		MiStatInterface.recordPageEnd();
		long end = ShadowSystem.currentTimeMillis();
		SystemClock.sleep(31000);
		MiStatInterface.recordPageStart(activity, "playerActivity_播放界面");
		// A start 31 s after the last end closes the session, recording it from the first start to
		// that end, and begins a new path.
		assertEquals(begin + "-" + end, prefs.getString("sessions", null));
		assertEquals("logoActivity_logo界面,starActivity_主界面", prefs.getString("pv_paths", null));
		assertEquals("playerActivity_播放界面", prefs.getString("pv_path", null));
	}

	@Test
	public void countEventsAreCountedPerCategoryAndKey() {
		MiStatInterface.initialize(activity, "app", "key", "default channel");
		MiStatInterface.recordCountEvent("Choose", "choose1");
		MiStatInterface.recordCountEvent("Choose", "choose1");
		MiStatInterface.recordCountEvent("Choose", "choose2");
		MiStatInterface.recordCountEvent("Playing", "choose1");
		// Counts are stored as longs under count:category:key, so the same key in another category
		// is counted separately.
		assertEquals(2L, prefs.getLong("count:Choose:choose1", 0L));
		assertEquals(1L, prefs.getLong("count:Choose:choose2", 0L));
		assertEquals(1L, prefs.getLong("count:Playing:choose1", 0L));
	}
}
