/*
 * Gives an SN only when Build.MODEL equals CHUANG_WEI_MODEL; otherwise it returns an empty string.
 */
package com.dravazo.devicesinfo.devices;

import android.os.Build;

/**
 * 创维盒子：型号为DM1002，其余与RTK盒子相同
 */
public class DeviceChuangWei extends DeviceRTK {
	@Override
	public String getSN() {
		if (!DeviceFactory.CHUANG_WEI_MODEL.equals(Build.MODEL)) {
			return "";
		}
		return super.getSN();
	}
}
