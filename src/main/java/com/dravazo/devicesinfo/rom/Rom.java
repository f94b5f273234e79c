/*
 * Reads device data straight from the running Android system: Build fields, the ro.serialno
 * property and network interface nodes. Read failures give empty strings. getModel is static,
 * unlike the other readers.
 */
package com.dravazo.devicesinfo.rom;

import android.os.Build;
import android.os.SystemProperties;

import com.dravazo.devicesinfo.util.DevicesInfoUtils;
import com.dravazo.devicesinfo.util.ModelUtil;

/**
 * 系统rom：从Android系统本身读取设备信息
 */
public class Rom {
	private static final String MAC_NODE = "sys/class/net/eth0/address";

	public static String getModel() {
		return Build.MODEL;
	}

	public String getSN() {
		// Returns an empty string when the property is not set.
		return SystemProperties.get("ro.serialno", "");
	}

	public String getMac() {
		try {
			// trim drops surrounding whitespace, such as the line break at the end of the node
			// file. Any read error gives an empty string.
			return ModelUtil.loadNode(MAC_NODE).trim();
		} catch (Exception e) {
			return "";
		}
	}

	public String getWlanMac() {
		return DevicesInfoUtils.getBoxDeviceWlanMac();
	}

	public String getHardwareVersion() {
		return Build.HARDWARE;
	}

	public String getSoftwareVersion() {
		return Build.DISPLAY;
	}
}
