/*
 * Robolectric tests of which Device subtype DeviceFactory picks from the DevInfoManager box
 * values, the screen's SystemInfoService and Build, and of the order ModelUtil uses to look up the
 * model. Every test starts with no box: the cached SystemInfoManager and DevInfoManager are
 * cleared and SystemInfoService is hidden. Box values are set through BoxStandIns before each
 * getDevice call.
 */
package com.dravazo.devicesinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.DevInfoManager;
import android.os.Build;
import android.provider.Settings;

import com.dravazo.BoxStandIns;
import com.dravazo.box.SystemInfoServiceStandIn;
import com.dravazo.devicesinfo.devices.Device;
import com.dravazo.devicesinfo.devices.DeviceChuangWei;
import com.dravazo.devicesinfo.devices.DeviceFactory;
import com.dravazo.devicesinfo.devices.DeviceRTK;
import com.dravazo.devicesinfo.devices.DeviceScreen;
import com.dravazo.devicesinfo.devices.DeviceTongWei;
import com.dravazo.devicesinfo.util.ModelUtil;
import com.dravazo.manager.ISystemInfoService;
import com.dravazo.manager.SystemInfoManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class DeviceFactoryTest {

	@Before
	public void noBoxYet() throws Exception {
		BoxStandIns.noBox();
	}

	private static void screen(String sn) throws Exception {
		BoxStandIns.forget(SystemInfoManager.class, "sManager");
		BoxStandIns.service("SystemInfoService", ISystemInfoService.class,
				new SystemInfoServiceStandIn(sn, "00:aa:00:aa:00:aa", "TV55", "5.0.1"));
	}

	/** getDevice as MainActivity runs it: once before and once after initDeviceInfo. */
	private static Device device(DevInfoManager box) {
		BoxStandIns.setBox(box);
		DeviceFactory.getInstance().getDevice().initDeviceInfo(RuntimeEnvironment.getApplication());
		return DeviceFactory.getInstance().getDevice();
	}

	@Test
	public void picksTheFirstTypeWithAUsableSn() throws Exception {
		// With a screen service present, two boxes that differ only in SN and software version
		// give DeviceTongWei and exactly DeviceRTK. The DMA SN and an empty box both give
		// DeviceScreen. The ChuangWei model gives DeviceChuangWei with the box SN.
		screen("SCR-1");
		assertTrue(device(BoxStandIns.box("STBSN", "TW-1", "SWVersion", "10.4.2")) instanceof DeviceTongWei);
		assertEquals(DeviceRTK.class, device(BoxStandIns.box("STBSN", "RTK-1", "SWVersion", "2.0")).getClass());
		assertTrue(device(BoxStandIns.box("STBSN", "DMA11111120111111", "SWVersion", "10.4.2")) instanceof DeviceScreen);
		assertTrue(device(BoxStandIns.box()) instanceof DeviceScreen);
		ShadowBuild.setModel(DeviceFactory.CHUANG_WEI_MODEL);
		Device chuangwei = device(BoxStandIns.box("STBSN", "CW-1", "SWVersion", "2.0"));
		assertTrue(chuangwei instanceof DeviceChuangWei);
		assertEquals("CW-1", chuangwei.getSN());
	}

	@Test
	public void screenGivesTheAndroidIdOfTheDevice() throws Exception {
		screen("SCR-1");
		// The screen device reads ANDROID_ID from Settings.Secure, so setting it here fixes the
		// answer.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
				Settings.Secure.ANDROID_ID, "5f3a9c0e21d7b864");
		Device screen = device(BoxStandIns.box());
		assertTrue(screen instanceof DeviceScreen);
		assertEquals("5f3a9c0e21d7b864", screen.getAndroidId(RuntimeEnvironment.getApplication()));
	}

	@Test
	public void noUsableSnGivesTheTongWeiDevice() {
		// Without the screen service, which noBoxYet hid, and without STBSN, the factory gives
		// DeviceTongWei.
		assertTrue(device(BoxStandIns.box("SWVersion", "2.0")) instanceof DeviceTongWei);
	}

	@Test
	public void rtkFallsBackToItsRomWhenTheBoxManagerFails() {
		ShadowBuild.setHardware("rtd1295");
		// The padded HWVersion comes back trimmed. With no SWVersion and no MAC in the box, the
		// software version falls back to Build.DISPLAY and the mac to the empty string. The
		// factory's current device reports Build.HARDWARE, which is set to rtd1295 above.
		Device rtk = device(BoxStandIns.box("STBSN", "RTK-1", "HWVersion", " HV3 "));
		rtk.initDeviceInfo(RuntimeEnvironment.getApplication());
		assertEquals("HV3", rtk.getHardwareVersion());
		assertEquals(Build.DISPLAY, rtk.getSoftwareVersion());
		assertEquals("", rtk.getMac());
		assertEquals("rtd1295", DeviceFactory.getInstance().getDevice().getHardwareVersion());
	}

	@Test
	public void modelComesFromTheBoxThenTheTvThenTheRom() throws Exception {
		// The box MODEL is trimmed. An empty or null box gives Build.MODEL, unless the screen
		// service is present, in which case it gives TV55.
		assertEquals("M1", new ModelUtil().getModel(BoxStandIns.box("MODEL", " M1 ")));
		assertEquals(Build.MODEL, new ModelUtil().getModel(BoxStandIns.box("MODEL", "")));
		assertEquals(Build.MODEL, new ModelUtil().getModel(null));
		screen("SCR-1");
		assertEquals("TV55", new ModelUtil().getModel(BoxStandIns.box("MODEL", "")));
		ShadowBuild.setModel("DM1002");
		// assertSame checks that the very Build.MODEL string is returned once the model is DM1002,
		// ahead of the box's M1.
		assertSame("DM1002", new ModelUtil().getModel(BoxStandIns.box("MODEL", "M1")));
	}
}
