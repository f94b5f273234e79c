/*
 * Singleton that caches device identity for request headers and bodies. init derives a GUID by
 * hashing the Wi-Fi MAC, with a fixed fallback, and records the OS release and incremental build.
 * The box ID and server address are stored by other callers through setters. getBOXGUID and
 * getBOXROM return null until init has run. Most values are static and shared process-wide.
 */
package com.jalroria.aios.sdk.storekit.manager;

import android.content.Context;
import android.os.Build;
import android.util.Log;

import com.jalroria.aios.utils.GetWifiMAC;
import com.jalroria.aios.utils.MD5;
import com.jalroria.aios.utils.ThtfLog;

public class CacheManager extends BaseManager{

	private static CacheManager uniqueInstance = null;

	/**
	 * Empty until setBoxID is called.
	 */
	public static String BOX_ID = "";
	public static String boxGUID;
	public String boxVersion;
	/**
	 * Null until setNewIp is called; both accessors log the value.
	 */
	public static String newIp = null;
	
	public static CacheManager instance() {
		if (uniqueInstance == null) {
			uniqueInstance = new CacheManager();
		}
		return uniqueInstance;
	}

	private void initBox() {
		long starttime = System.currentTimeMillis();
		GetWifiMAC gm = new GetWifiMAC(mContext);
		boxGUID = gm.getMac();
		if (boxGUID != null) {
			boxGUID = MD5.md5(boxGUID);
		}else{
			// A fixed 32-character fallback used when no MAC is returned, so every such device
			// reports the same GUID.
			boxGUID = "12345678901234567890123456789012";
		}
		// The release and the incremental build, joined by one space.
		boxVersion = Build.VERSION.RELEASE + " " + Build.VERSION.INCREMENTAL;
		long endtime = System.currentTimeMillis();
		long costtime = endtime - starttime;
		Log.i("TF-STB", "initBox: " + costtime);
	}

	@Override
	public boolean init(Context context) {
		// Recomputes the identity on every call and always returns true, without consulting
		// isInit.
		initBox();
		return true;
	}
	
	public void setNewIp(String url) {
		ThtfLog.i("TF-Store-kit", "seturl=" + url);
		newIp = url;
	}

	public String getNewIp() {
		ThtfLog.i("TF-Store-kit", "geturl=" + newIp);
		return newIp;
	}

	public String getOSVersion() {
		return "android " + android.os.Build.VERSION.RELEASE;
	}

	public String getBOXGUID() {
		if ("".equals(boxGUID) && boxGUID == null) {
			return null;
		}
		return boxGUID;
	}

	public String getEncode() {

		return "";
	}

	public String getBoxID() {
		return BOX_ID;
	}

	public void setBoxID(String id) {

		BOX_ID = id;
	}

	public String getBOXROM() {
		return boxVersion;
	}

}
