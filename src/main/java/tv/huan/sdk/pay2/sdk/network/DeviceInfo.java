/*
 * Gathers device identifiers from two sources: the Wi-Fi MAC address from the platform
 * WifiManager, and identity, token and model values from HuanUserAuth.getdevicesinfo. Each call to
 * create builds a new instance. The constructor reads the MAC first, then copies the auth values
 * and turns any null, empty or "0" value into an empty string. If the auth lookup returns null,
 * every field except macAddress keeps its empty default.
 */
package tv.huan.sdk.pay2.sdk.network;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import tv.huan.sdk.auth.HuanUserAuth;
import tv.huan.sdk.auth.UserAuth;

public final class DeviceInfo {

	private DeviceInfo(Context context) {
		this.macAddress = readWifiMac(context);

		UserAuth deviceInfo = HuanUserAuth.getdevicesinfo(context, null);
		if (deviceInfo != null) {
			this.huanId = deviceInfo.getHuanId();
			this.huanToken = deviceInfo.getHuanToken();
			this.deviceNum = deviceInfo.getDeviceNum();
			this.devModel = deviceInfo.getDevModel();
			System.out.println("DevModel========" + this.devModel);
			this.tm = deviceInfo.getTM();
			this.didToken = deviceInfo.getDidtoken();

			// "0" is treated the same as a missing value, so a field can hold a real value or ""
			// but never null or "0".
			if (huanId == null || "".equals(huanId) || "0".equals(huanId)) {
				huanId = "";
			}

			if (huanToken == null || "".equals(huanToken)
					|| "0".equals(huanToken)) {
				huanToken = "";
			}

			if (deviceNum == null || "".equals(deviceNum)
					|| "0".equals(deviceNum)) {
				deviceNum = "";
			}

			if (devModel == null || "".equals(devModel) || "0".equals(devModel)) {
				devModel = "";
			}

			if (tm == null || "".equals(tm) || "0".equals(tm)) {
				tm = "";
			}

			if (didToken == null || "".equals(didToken) || "0".equals(didToken)) {
				didToken = "";
			}
		}
	}

	/**
	 * Field initializers run before the constructor body even though they are declared below it,
	 * so these empty strings are the fallback whenever the auth lookup returns null.
	 */
	public String huanId = "";
	public String huanToken = "" ;
	public String deviceNum = "";
	public String devModel = "";
	public String tm = "";
	public String didToken = "";
	public String macAddress = "";
	
	/**
	 * Synchronized on the class, but nothing is cached, so every caller gets a freshly read
	 * instance.
	 */
	public static synchronized DeviceInfo create(Context context) {
		return new DeviceInfo(context);
	}

	// Wi-Fi MAC address in lower case without separators
	private static String readWifiMac(Context context) {
		WifiManager wifiManager = (WifiManager) context
				.getSystemService(Context.WIFI_SERVICE);
		WifiInfo wifiInfo = wifiManager == null ? null : wifiManager
				.getConnectionInfo();
		StringBuffer bufferMac = new StringBuffer();
		if (wifiInfo != null) {
			String mac = wifiInfo.getMacAddress();
			// When no MAC is reported, a fixed six-character placeholder is returned instead of an
			// empty string.
			if(mac == null){
				bufferMac.append("000000");
			} else {
				String rmac = "";
				// Only '-' or ':' separators are stripped. A MAC with neither leaves rmac empty,
				// so the result is "". For example, "AA:BB:CC:DD:EE:FF" becomes "aabbccddeeff".
				if (mac.contains("-")) {
					rmac = mac.replace("-", "");
				} else if (mac.contains(":")) {
					rmac = mac.replace(":", "");
				}
				for (int i = 0; i < rmac.length(); i++) {
					bufferMac.append(Character.toLowerCase(rmac.charAt(i)));
				}
			}
		}
		return bufferMac.toString();
	}

}
