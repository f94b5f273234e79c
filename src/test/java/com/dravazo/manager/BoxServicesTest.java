package com.dravazo.manager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.dravazo.BoxStandIns;
import com.dravazo.box.KeyCodeServiceStandIn;
import com.dravazo.box.PingWanServiceStandIn;
import com.dravazo.box.PmInstallServiceStandIn;
import com.dravazo.box.SystemInfoServiceStandIn;
import com.dravazo.box.UsbDeviceServiceStandIn;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BoxServicesTest {

	private static int next(BlockingQueue<Integer> heard) throws InterruptedException {
		// Waits up to 5 s for the next code. On timeout it returns -99, so assertEquals fails with
		// a value rather than a NullPointerException from unboxing null.
		Integer code = heard.poll(5, TimeUnit.SECONDS);
		return code == null ? -99 : code;
	}

	@Test
	public void keyCodesReachEachListenerOnceUntilUnregistered() throws Exception {
		KeyCodeServiceStandIn box = new KeyCodeServiceStandIn();
		BoxStandIns.service("KeyCodeService", IKeyCodeService.class, box);
		KeyCodeManagerService keys = new KeyCodeManagerService();
		BlockingQueue<Integer> first = new LinkedBlockingQueue<Integer>();
		BlockingQueue<Integer> second = new LinkedBlockingQueue<Integer>();
		KeyCodeListener one = first::add;
		// Registering the same listener a second time returns -1, and a listener registered once
		// hears each key once.
		assertEquals(0, keys.regCallBackListener(one));
		assertEquals(-1, keys.regCallBackListener(one));
		assertEquals(0, keys.regCallBackListener(second::add));
		box.pressKey(23);
		assertEquals(23, next(first));
		assertEquals(23, next(second));
		// After one is unregistered, key 4 reaches only second. The final check that both queues
		// are empty shows that no listener heard any key twice.
		keys.unregCallBackListener(one);
		box.pressKey(4);
		assertEquals(4, next(second));
		assertTrue(first.isEmpty() && second.isEmpty());
	}

	/**
	 * Runs unregister on a new thread and waits for it, so the removal comes from a thread other
	 * than the one delivering the event.
	 */
	private static void unregisterElsewhere(Runnable unregister) {
		Thread other = new Thread(unregister);
		other.start();
		try {
			other.join();
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
	}

	@Test
	public void aListenerUnregisteredElsewhereWhileAnEventIsDeliveredCostsTheNextOneNothing() throws Exception {
		KeyCodeServiceStandIn keyBox = new KeyCodeServiceStandIn();
		BoxStandIns.service("KeyCodeService", IKeyCodeService.class, keyBox);
		KeyCodeManagerService keys = new KeyCodeManagerService();
		BlockingQueue<Integer> keysHeard = new LinkedBlockingQueue<Integer>();
		KeyCodeListener[] leaving = new KeyCodeListener[1];
		// This listener removes itself from another thread while key 23 is being delivered; the
		// listener registered after it must still hear 23.
		leaving[0] = code -> unregisterElsewhere(() -> keys.unregCallBackListener(leaving[0]));
		keys.regCallBackListener(leaving[0]);
		keys.regCallBackListener(keysHeard::add);
		keyBox.pressKey(23);
		assertEquals(23, next(keysHeard));

		BoxStandIns.forget(PingManager.class, "sPingManager");
		PingWanServiceStandIn pingBox = new PingWanServiceStandIn();
		BoxStandIns.service("pingwanservice", IPingWanService.class, pingBox);
		BlockingQueue<Integer> pingsHeard = new LinkedBlockingQueue<Integer>();
		PingListener[] gone = new PingListener[1];
		gone[0] = cmd -> unregisterElsewhere(() -> PingManager.unregCallBackListener(gone[0]));
		PingManager.regCallBackListener(gone[0]);
		PingManager.regCallBackListener(pingsHeard::add);
		pingBox.setPingStatus(1);
		assertEquals(1, next(pingsHeard));
	}

	@Test
	public void pingChangesReachTheListenerAndTheStatusIsRead() throws Exception {
		BoxStandIns.forget(PingManager.class, "sPingManager");
		// With no ping service, getPingStatus returns -1. The singleton is forgotten again so that
		// the next call finds the service registered below.
		BoxStandIns.absent("pingwanservice");
		assertEquals(-1, PingManager.getPingStatus());
		BoxStandIns.forget(PingManager.class, "sPingManager");
		PingWanServiceStandIn box = new PingWanServiceStandIn();
		BoxStandIns.service("pingwanservice", IPingWanService.class, box);
		BlockingQueue<Integer> heard = new LinkedBlockingQueue<Integer>();
		PingListener listener = heard::add;
		assertEquals(0, PingManager.regCallBackListener(listener));
		box.setPingStatus(1);
		assertEquals(1, next(heard));
		assertEquals(1, PingManager.getPingStatus());
		// After unregistering, status 2 can still be read, but the listener hears nothing within
		// 200 ms.
		assertEquals(0, PingManager.unregCallBackListener(listener));
		box.setPingStatus(2);
		assertEquals(2, PingManager.getPingStatus());
		assertNull(heard.poll(200, TimeUnit.MILLISECONDS));
	}

	@Test
	public void installResultsReachTheObserver() throws Exception {
		BoxStandIns.forget(PmInstallManager.class, "pManager");
		BoxStandIns.service("PmInstallService", IPmInstallService.class, new PmInstallServiceStandIn(1000));
		File apk = File.createTempFile("game", ".apk");
		Files.write(apk.toPath(), new byte[600]);
		String[] result = new String[1];
		PmInstallManager pm = PmInstallManager.getPmInstallManager();
		pm.pmInstall(apk.getPath(), new IPmInstallObserver.Stub() {
			@Override
			public void onPmInstallFinished(String packageName, int returnCode) {
				result[0] = packageName + " " + returnCode;
			}
		});
		String name = apk.getName().replace(".apk", "");
		// The observer has already run when pmInstall returns, and the package name it reports is
		// the file name without .apk.
		assertEquals(name + " " + PmInstallManager.PM_INSTALL_SUCCEEDED, result[0]);
		IPmDeleteObserver deleted = new IPmDeleteObserver.Stub() {
			@Override
			public void onPmDeleteFinished(String packageName, int returnCode) {
				result[0] = packageName + " " + returnCode;
			}
		};
		pm.pmUninstall(name, deleted);
		assertEquals(name + " " + PmInstallManager.PM_DELETE_SUCCEEDED, result[0]);
		// A second uninstall of the same name reports PM_DELETE_FAILD.
		pm.pmUninstall(name, deleted);
		assertEquals(name + " " + PmInstallManager.PM_DELETE_FAILD, result[0]);
		apk.delete();
	}

	@Test
	public void infoAndUsbManagersGiveTheServiceValuesOrNull() throws Exception {
		BoxStandIns.forget(SystemInfoManager.class, "sManager");
		BoxStandIns.forget(UsbDeviceManager.class, "usbManager");
		BoxStandIns.forget(PmInstallManager.class, "pManager");
		// With every service hidden, the getters return null and pmInstall returns -1, even with a
		// null observer.
		BoxStandIns.absent("SystemInfoService");
		BoxStandIns.absent("UsbDeviceService");
		BoxStandIns.absent("PmInstallService");
		assertNull(SystemInfoManager.getSystemInfoManager().getSnInfo());
		assertNull(UsbDeviceManager.getUsbDeviceManager().getUsbDevicePool());
		assertEquals(-1, PmInstallManager.getPmInstallManager().pmInstall("/a.apk", null));
		BoxStandIns.forget(SystemInfoManager.class, "sManager");
		BoxStandIns.forget(UsbDeviceManager.class, "usbManager");
		BoxStandIns.service("SystemInfoService", ISystemInfoService.class,
				new SystemInfoServiceStandIn("SN9", "00:11:22:33:44:55", "TV55", "5.0.1"));
		BoxStandIns.service("UsbDeviceService", IUsbDeviceService.class, new UsbDeviceServiceStandIn(
				Arrays.asList(new Usbdevice("udisk", "/mnt/usb/sda1")), Collections.singletonList(new Hiddevice("remote"))));
		SystemInfoManager info = SystemInfoManager.getSystemInfoManager();
		assertEquals("SN9 00:11:22:33:44:55 TV55 5.0.1", info.getSnInfo() + " " + info.getMacInfo() + " "
				+ info.getProductModel() + " " + info.getFirmwareVersion());
		assertEquals("/mnt/usb/sda1", UsbDeviceManager.getUsbDeviceManager().getUsbDevicePool().get(0).path);
		assertEquals("remote", UsbDeviceManager.getUsbDeviceManager().getHidDevicePool().get(0).name);
	}
}
