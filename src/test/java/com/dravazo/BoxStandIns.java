package com.dravazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.DevInfoManager;
import android.os.IInterface;

import com.dravazo.api.DeviceCodeApiStandIn;
import com.dravazo.devicesinfo.devices.DeviceFactory;
import com.dravazo.devicesinfo.request.GetDeviceCodeRequest;
import com.dravazo.manager.SystemInfoManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowServiceManager;

/** The box's stand-ins for com.dravazo programs: Start's wiring and the tests' set-up. */
public final class BoxStandIns {
	/**
	 * MainActivityTest expects these values in the log and the toast.
	 */
	public static final String SN = "DMB20261213000042";
	public static final String MAC = "00:1a:2b:3c:4d:5e";
	public static final String CODE = "7HQ2-KD91";

	/** Start: the box's log on the console, and the stand-ins. */
	public static void wire() {
		ShadowLog.stream = System.out;
		try {
			standIns();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** A DevInfoManager with the box's values and the device-code API that knows this box. */
	public static DeviceCodeApiStandIn standIns() throws IOException {
		// MainActivityTest checks that MODEL and both versions appear in the log.
		setBox(box("STBSN", SN, "STBMAC", MAC, "HWVersion", "HV1.2", "SWVersion", "2.3.15", "MODEL", "DMB2026"));
		DeviceCodeApiStandIn api = new DeviceCodeApiStandIn();
		api.addBox(MAC, SN, CODE);
		GetDeviceCodeRequest.host = api.getUrl();
		return api;
	}

	/** No box yet: no SystemInfoService and no DevInfoManager cached by the device classes. */
	public static void noBox() throws Exception {
		// SystemInfoManager caches its service, so the cache is cleared along with hiding the
		// service.
		forget(SystemInfoManager.class, "sManager");
		absent("SystemInfoService");
		DeviceFactory.mDevInfoManager = null;
	}

	public static DevInfoManager box(String... keysAndValues) {
		Map<String, String> values = new HashMap<String, String>();
		// Takes key and value pairs; an odd count throws ArrayIndexOutOfBoundsException on the
		// last key.
		for (int i = 0; i < keysAndValues.length; i += 2) {
			values.put(keysAndValues[i], keysAndValues[i + 1]);
		}
		return new DevInfoManager(values);
	}

	public static void setBox(DevInfoManager box) {
		shadowOf(RuntimeEnvironment.getApplication()).setSystemService(DevInfoManager.DATA_SERVER, box);
	}

	/** A box system service; stays registered across tests, so absent() hides it again. */
	public static <T extends IInterface> void service(String name, Class<T> type, T impl) {
		ShadowServiceManager.addBinderService(name, type, impl);
		// Needed because an earlier absent() would otherwise keep the re-added service hidden.
		ShadowServiceManager.setServiceAvailability(name, true);
	}

	public static void absent(String name) {
		ShadowServiceManager.setServiceAvailability(name, false);
	}

	/** Clears a singleton that caches a system service, so that the next call looks it up again. */
	public static void forget(Class<?> type, String field) throws Exception {
		// Static fields only; set with a null target on an instance field throws
		// NullPointerException.
		Field f = type.getDeclaredField(field);
		f.setAccessible(true);
		f.set(null, null);
	}
}
