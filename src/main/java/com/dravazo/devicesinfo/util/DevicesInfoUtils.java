/*
 * Reads the wlan0 address node through ModelUtil and trims surrounding whitespace, such as the
 * trailing line break.
 */
package com.dravazo.devicesinfo.util;

public class DevicesInfoUtils {
	private static final String WLAN_MAC_NODE = "sys/class/net/wlan0/address";

	/**
	 * 从节点读取无线MAC，读不到时返回""
	 */
	public static String getBoxDeviceWlanMac() {
		try {
			return ModelUtil.loadNode(WLAN_MAC_NODE).trim();
		} catch (Exception e) {
			return "";
		}
	}
}
