/*
 * Device implementation for RTK boxes that reads identifiers from DevInfoManager keys and from
 * Wi-Fi, caching each in the inherited fields so later calls skip the read. When a read throws,
 * the getters fall back to the RTK Rom that getRom fetches lazily from RomFactory, except getSN,
 * which returns the default serial instead.
 */
package com.dravazo.devicesinfo.devices;

import android.net.wifi.WifiInfo;
import android.text.TextUtils;

import com.dravazo.devicesinfo.rom.Rom;
import com.dravazo.devicesinfo.rom.RomFactory;
import com.dravazo.devicesinfo.util.DevicesInfoUtils;

public class DeviceRTK extends Device {
    @Override
    public Rom getRom() {
		if (rom == null) {
			rom = RomFactory.getInstance().getRom(RomFactory.RomName.RTK);
		}
		return rom;
	}
    @Override 
    public String getSN() {
    	String snTmp = "DMA11111120111111";
    	try {
    		// The shared SN is re-read when empty or still the default serial; if the read throws,
    		// snTmp keeps the default.
    		if (TextUtils.isEmpty(sn) || "DMA11111120111111".equals(sn)) {
    			sn = mDevInfoManager.getValue("STBSN").trim();
    		}
    		snTmp = sn;
    	} catch (Exception e) {
    	}
    	return snTmp;
    }

	@Override
	public String getMac() {
		String macTmp = "";
		try {
			// If checkInitialized or the read throws, the value comes from the ROM instead.
			checkInitialized();
    		if (TextUtils.isEmpty(mac)) {
    			mac = mDevInfoManager.getValue("STBMAC").trim();
    		}
    		macTmp = mac;
		} catch (Exception e) {
			macTmp = getRom().getMac().trim();
		}
		return macTmp;
	}

	@Override
	public String getWlanMac() {
		String wlanMacTmp = "";
		try {
			checkInitialized();
			if (TextUtils.isEmpty(wlanMac)) {
				// With either manager null nothing is read and the cached field is returned as it
				// is.
				if (null != mDevInfoManager && wifiManager!=null) {
					WifiInfo info = wifiManager.getConnectionInfo();
					// A null MAC from getConnectionInfo throws on trim and goes to the ROM
					// fallback, not to the utility lookup below.
					wlanMac = info.getMacAddress().trim();
					if(TextUtils.isEmpty(wlanMac)){
						wlanMac = DevicesInfoUtils.getBoxDeviceWlanMac();
					}
				}
			}
			wlanMacTmp = wlanMac;
		} catch (Exception e) {
			wlanMacTmp = getRom().getWlanMac().trim();
		}
		return wlanMacTmp;
	}

	@Override
	public String getHardwareVersion() {
		String hardwareVersionTmp = "";
		try {
			checkInitialized();
    		// Unlike getMac, a null manager here skips the read instead of throwing, so the ROM is
    		// not consulted.
    		if (TextUtils.isEmpty(hardwareVersion) && null != mDevInfoManager) {
    			hardwareVersion = mDevInfoManager.getValue("HWVersion").trim();
     		}
    		hardwareVersionTmp = hardwareVersion;
		} catch (Exception e) {
			hardwareVersionTmp = getRom().getHardwareVersion().trim();
		}
		return hardwareVersionTmp;
	}

	@Override
	public String getSoftwareVersion() {
		try {
    		// Unlike the other getters this one has no checkInitialized call, so the ROM is
    		// used only when the read itself fails.
    		if (TextUtils.isEmpty(softwareVersion) && null != mDevInfoManager) {
    			softwareVersion = mDevInfoManager.getValue("SWVersion").trim();
    		}
    		return softwareVersion;
		} catch (Exception e) {
			return getRom().getSoftwareVersion().trim();
		}
	}
}
