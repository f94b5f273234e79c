/*
 * Stand-in for the TV box's system service "SystemInfoService" (ISystemInfoService) that
 * SystemInfoManager looks up in ServiceManager. It answers the box's SN, MAC, model and firmware
 * version it was made with, and the build, Android version and screen size of the running system.
 */
package com.dravazo.box;

import android.content.res.Resources;
import android.os.Build;
import android.util.DisplayMetrics;

import com.dravazo.manager.ISystemInfoService;

public class SystemInfoServiceStandIn extends ISystemInfoService.Stub {
	private final String sn;
	private final String mac;
	private final String model;
	private final String firmwareVersion;

	public SystemInfoServiceStandIn(String sn, String mac, String model, String firmwareVersion) {
		this.sn = sn;
		this.mac = mac;
		this.model = model;
		this.firmwareVersion = firmwareVersion;
	}

	@Override
	public String getMacInfo() {
		return mac;
	}

	@Override
	public String getSnInfo() {
		return sn;
	}

	@Override
	public String getProductModel() {
		return model;
	}

	@Override
	public String getFirmwareVersion() {
		return firmwareVersion;
	}

	@Override
	public String getBuildIncremental() {
		return Build.VERSION.INCREMENTAL;
	}

	@Override
	public String getAndroidVersion() {
		return Build.VERSION.RELEASE;
	}

	@Override
	public String getScreenSize() {
		DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}
}
