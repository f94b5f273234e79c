/*
 * Singleton that picks the Device implementation for the running box by probing serial numbers.
 * getInstance returns one factory created through the holder class. Each getDevice call builds new
 * device instances, clears the shared cached SN, and returns the first whose SN is non-empty and
 * not the default serial, checking tong wei, chuang wei, RTK, then screen in that order.
 */
package com.dravazo.devicesinfo.devices;

import android.app.DevInfoManager;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

public class DeviceFactory {

	/**
	 * box型号节点
	 */
	public static final String BOX_MODEL_NODE = "sys/class/aml_keys/aml_keys/model";

	// 创维盒子型号标识 DM1002
	public static final String CHUANG_WEI_MODEL = "DM1002";

	// 同为盒子的型号
	private static final String TONG_WEI_MODEL_SPECIAL = "DM1102";

	// 同为盒子rom标识
	public static final String TONGWEI_ROM = "10";

	public static final String MUSIC_ROM = "31";

	public static final String ZHAOGE_ROM_1 = "11";
	public static final String ZHAOGE_ROM_2 = "21";

	public static final String CVTE_ROM = "20";
	// 云屏不同型号标识长度
	public static final int YUNPING_MODEL_LENGTH = 4;

	private Device screenDevice;

	private Device tongweiDevice;
	private Device realtekDevice;
	private Device chuangweiDevice;

	public WifiManager wifiManager;
	public static DevInfoManager mDevInfoManager;

	private static Device device;

	/**
	 * The holder class is only initialised on the first getInstance call, and the JVM guarantees
	 * that initialisation runs once.
	 */
	public static class FactoryHolder {
		public static DeviceFactory factory = new DeviceFactory();
	}

	public static DeviceFactory getInstance() {
		return FactoryHolder.factory;
	}

	/**
	 * 依次判断同为、创维、RTK、屏幕设备，返回第一个能读到有效SN的设备
	 * 
	 * @return
	 */
	public Device getDevice() {
		try {
			screenDevice = new DeviceScreen();
			tongweiDevice = new DeviceTongWei();
			chuangweiDevice = new DeviceChuangWei();
			realtekDevice = new DeviceRTK();

			Log.i("DeviceFactory", "sn=" + Device.sn);

			// Device.sn is static, so a value cached by an earlier probe or call would otherwise
			// be returned by every device here.
			Device.sn="";		/* 清空缓存的SN，使各设备重新读取 */
			// The default serial is the value DeviceRTK returns when its read fails, so a device
			// giving it counts as not found.
			if (!TextUtils.isEmpty(tongweiDevice.getSN()) && !"DMA11111120111111".equals(tongweiDevice.getSN())) {
				return tongweiDevice;
			} else if (!TextUtils.isEmpty(chuangweiDevice.getSN()) && !"DMA11111120111111".equals(chuangweiDevice.getSN())) {
				return chuangweiDevice;
			}else if(!TextUtils.isEmpty(realtekDevice.getSN()) && !"DMA11111120111111".equals(realtekDevice.getSN())){
				return realtekDevice;
			}
			else if (!TextUtils.isEmpty(screenDevice.getSN()) && !"DMA11111120111111".equals(screenDevice.getSN())) {
				return screenDevice;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Reached when no probe gives a usable SN or any step throws; the tong wei instance is
		// then returned as the fallback.
		return tongweiDevice; // 兼容处理
	}
}
