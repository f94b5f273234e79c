/*
 * Shared base for box-specific device readers. Subclasses supply the SN, MACs and versions, and
 * this class adds the model, SDK level, device name, Android ID and a server lookup of the device
 * code. The system services are kept in DeviceFactory, so initDeviceInfo on any instance refreshes
 * them for devices built later. checkInitialized passes only on the instance whose own
 * initDeviceInfo ran.
 */
package com.dravazo.devicesinfo.devices;

import android.app.DevInfoManager;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;

import com.dravazo.devicesinfo.rom.Rom;
import com.dravazo.devicesinfo.services.DevicesInfoService;
import com.dravazo.devicesinfo.util.ModelUtil;

/**
 * 设备基类：各类型设备共用的缓存、系统服务和读取方法
 */
public abstract class Device {
	/**
	 * Static, so one cached serial number is shared by every instance of every subclass.
	 */
	protected static String sn = "";
	protected String mac = "";
	protected String wlanMac = "";
	protected String hardwareVersion = "";
	protected String softwareVersion = "";
	protected Rom rom;
	/**
	 * Copied from DeviceFactory when the object is constructed; later changes in the factory reach
	 * this field only through initDeviceInfo.
	 */
	protected DevInfoManager mDevInfoManager = DeviceFactory.mDevInfoManager;
	protected WifiManager wifiManager = DeviceFactory.getInstance().wifiManager;
	private Context context;

	public abstract Rom getRom();

	public abstract String getSN();

	public abstract String getMac();

	public abstract String getWlanMac();

	public abstract String getHardwareVersion();

	public abstract String getSoftwareVersion();

	/**
	 * 取盒子的DevInfoManager和WifiManager，之后新建的设备也沿用
	 */
	public void initDeviceInfo(Context context) {
		// The stored application context is also the flag that checkInitialized tests.
		this.context = context.getApplicationContext();
		DeviceFactory.mDevInfoManager = (DevInfoManager) this.context.getSystemService(DevInfoManager.DATA_SERVER);
		DeviceFactory.getInstance().wifiManager = (WifiManager) this.context.getSystemService(Context.WIFI_SERVICE);
		mDevInfoManager = DeviceFactory.mDevInfoManager;
		wifiManager = DeviceFactory.getInstance().wifiManager;
	}

	public String getModel() {
		return ModelUtil.getInstance().getModel(mDevInfoManager);
	}

	public int getVersionCode() {
		return Build.VERSION.SDK_INT;
	}

	public String getDeviceName() {
		return Build.DEVICE;
	}

	/**
	 * Uses the context argument, not the stored one, so it works before initDeviceInfo has been
	 * called.
	 */
	public String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	/**
	 * 按MAC和SN向服务器取设备码
	 */
	public String getDeviceCode() throws Exception {
		// Calls the subclass getMac and getSN. Any exception from the service is passed on to the
		// caller.
		return new DevicesInfoService().getBoxCode(getMac(), getSN());
	}

	/**
	 * 未调用initDeviceInfo时抛出异常，由调用处改从rom读取
	 */
	protected void checkInitialized() throws Exception {
		if (context == null) {
			throw new Exception("initDeviceInfo has not been called");
		}
	}

	protected String loadNode(String fileName) throws Exception {
		return ModelUtil.loadNode(fileName);
	}
}
