/*
 * Supplies identity values for one device type: serial number, MAC and firmware version come from
 * a SystemInfoManager fetched on first use, and the WLAN MAC is read from a node file, with the
 * ROM's value as a fallback.
 */
package com.dravazo.devicesinfo.devices;

import android.os.RemoteException;
import android.text.TextUtils;

import com.dravazo.devicesinfo.rom.Rom;
import com.dravazo.devicesinfo.rom.RomFactory;
import com.dravazo.manager.SystemInfoManager;

public class DeviceScreen extends Device{

	@Override
	public Rom getRom() {
		if(rom == null){
			// Created on the first call and kept in the inherited rom field, so later calls return
			// the same instance.
			rom = RomFactory.getInstance().getRom(RomFactory.RomName.YUNG);
		}
		return rom;
	}

	private SystemInfoManager systemInfoManager = null;
	@Override
	public String getSN() {
		if(systemInfoManager == null){
			systemInfoManager = SystemInfoManager.getSystemInfoManager();
		}
		// Stays empty when the service call throws RemoteException, so callers get an empty string
		// instead of an exception.
		String sn = "";
		try{
			sn = systemInfoManager.getSnInfo();
		}catch(RemoteException e){
			
		}
		return sn;
	}

	@Override
	public String getMac() {
		if(systemInfoManager == null){
			systemInfoManager = SystemInfoManager.getSystemInfoManager();
		}
		String mac = "";
		try{
			mac = systemInfoManager.getMacInfo();
		}catch(RemoteException e){
			
		}
		return mac;
	}
			
		
	protected  String wlanMacNode = "sys/class/net/wlan0/address";
	
	@Override
	public String getWlanMac() {
		String result;
		try{
			checkInitialized();
			// Kept in wlanMac after the first read. Any exception from checkInitialized or
			// loadNode falls through to the ROM's WLAN MAC.
			if(TextUtils.isEmpty(wlanMac)){
				wlanMac  = loadNode(wlanMacNode).trim();;
			}
			result = wlanMac;
		}catch(Exception e){
			result = getRom().getWlanMac().trim();
		}
		return result;
	}
	
	@Override
	public String getHardwareVersion() {
		return "";
	}

	@Override
	public String getSoftwareVersion() {
		if(systemInfoManager == null){
			systemInfoManager = SystemInfoManager.getSystemInfoManager();
		}
		String version = "";
		try{
			version = systemInfoManager.getFirmwareVersion();
		}catch(RemoteException e){
			
		}
		return version;
	}

}
