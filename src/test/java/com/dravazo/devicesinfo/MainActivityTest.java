package com.dravazo.devicesinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.dravazo.BoxStandIns;
import com.dravazo.api.DeviceCodeApiStandIn;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void logsTheBoxAndToastsItsDeviceCode() throws Exception {
		BoxStandIns.noBox();
		DeviceCodeApiStandIn api = BoxStandIns.standIns();
		Robolectric.buildActivity(MainActivity.class).setup();
		for (int i = 0; i < 100 && ShadowToast.getTextOfLatestToast() == null; i++) {
			Thread.sleep(50);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
		}
		api.stop();
		assertEquals("deviceCode: " + BoxStandIns.CODE, ShadowToast.getTextOfLatestToast());
		String log = "";
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(MainActivity.TAG)) {
			log += item.msg;
		}
		// The assertion message is the whole log, so a failure shows what was logged.
		assertTrue(log, log.contains("mac : " + BoxStandIns.MAC + ", sn : " + BoxStandIns.SN + ",model: DMB2026"
				+ " , softwareVersion : 2.3.15"));
		assertTrue(log, log.contains("hardwareVersion : HV1.2"));
	}
}
