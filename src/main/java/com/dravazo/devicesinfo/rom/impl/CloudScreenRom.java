/*
 * Reports device identity strings for one Rom variant by asking a SystemInfoManager for serial
 * number, MAC and firmware version. The manager is fetched on first use and then kept. WLAN MAC
 * and hardware version are returned empty.
 */
package com.dravazo.devicesinfo.rom.impl;

import android.os.RemoteException;

import com.dravazo.devicesinfo.rom.Rom;
import com.dravazo.manager.SystemInfoManager;

public class CloudScreenRom extends Rom {
	/**
	 * Null until one of the three querying getters runs, and then shared by all of them.
	 */
	private SystemInfoManager systemInfoManager = null;
	
	@Override
	public String getSN() {
		String sn = "";
		if(systemInfoManager == null){
			systemInfoManager = SystemInfoManager.getSystemInfoManager();
		}
		// A RemoteException is printed and swallowed, so the caller gets the empty string set
		// above.
		try {
			sn = systemInfoManager.getSnInfo();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		
		return sn;
	}

	@Override
	public String getMac() {
		String mac = "";
		if(systemInfoManager == null){
			systemInfoManager = SystemInfoManager.getSystemInfoManager();
		}
		try {
			mac = systemInfoManager.getMacInfo();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return mac;
	}

	@Override
	public String getWlanMac() {
		// No source is queried, so callers always get an empty string.
		return "";
	}

	@Override
	public String getHardwareVersion() {
		return "";

	}

	@Override
	public String getSoftwareVersion() {
		String softWareVersion= "";
		if(systemInfoManager == null){
			systemInfoManager = SystemInfoManager.getSystemInfoManager();
		}
		try {
			softWareVersion = systemInfoManager.getFirmwareVersion();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return softWareVersion;
	}

}
