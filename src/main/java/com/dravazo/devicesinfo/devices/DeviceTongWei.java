/*
 * Gives an SN only when the software version starts with TONGWEI_ROM; otherwise it returns an
 * empty string.
 */
package com.dravazo.devicesinfo.devices;

/**
 * 同为盒子：软件版本以同为rom标识开头，其余与RTK盒子相同
 */
public class DeviceTongWei extends DeviceRTK {
	@Override
	public String getSN() {
		if (!getSoftwareVersion().startsWith(DeviceFactory.TONGWEI_ROM)) {
			return "";
		}
		return super.getSN();
	}
}
