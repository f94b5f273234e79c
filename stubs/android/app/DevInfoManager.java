/*
 * Stand-in for the TV box's platform class android.app.DevInfoManager, the box's device-info store
 * that Context.getSystemService(DevInfoManager.DATA_SERVER) hands out. It answers getValue from the
 * values it was made with (keys such as STBSN, STBMAC, HWVersion, SWVersion, MODEL) and null for a
 * key the box doesn't hold.
 */
package android.app;

import java.util.HashMap;
import java.util.Map;

public class DevInfoManager {
	public static final String DATA_SERVER = "data";

	private final Map<String, String> values;

	public DevInfoManager(Map<String, String> values) {
		this.values = new HashMap<String, String>(values);
	}

	public String getValue(String name) {
		return values.get(name);
	}
}
