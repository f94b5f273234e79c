/*
 * Gives callers one shared client for a system service looked up by the name "SystemInfoService",
 * and turns each getter into a single remote string query on that service. The lookup happens
 * once, in the private constructor, the first time getSystemInfoManager runs. If no service was
 * found, mSysService stays null and each getter logs and returns null instead of calling. A call
 * that fails across the binder is not caught here and reaches the caller as RemoteException.
 */
package com.dravazo.manager;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

public class SystemInfoManager {
	
	private static final String TAG = "SystemInfoManager";
	private static SystemInfoManager sManager;
	/**
	 * Proxy fixed at construction; it is never looked up again, so a service missing then stays
	 * missing for the life of the shared instance.
	 */
	private ISystemInfoService mSysService;
	
	/**
	 * Creates the instance on the first call only, and every later call returns that same object.
	 */
	public static SystemInfoManager getSystemInfoManager(){
		if(sManager != null){
			return sManager;
		}else{
			sManager = new SystemInfoManager();
			return sManager;
		}
	}
	private SystemInfoManager(){
		IBinder b = ServiceManager.getService("SystemInfoService");
        // The proxy is null when the lookup returned no binder, which is the case the getters
        // guard against.
        mSysService = ISystemInfoService.Stub.asInterface(b);
	}
	/**
	 * A null return means the service is absent, not that the remote side answered with null.
	 */
	public String getMacInfo()throws RemoteException{
		if (mSysService == null) {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getMacInfo();
	}
	public String getSnInfo()throws RemoteException{
		if (mSysService == null) {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getSnInfo();
	}
	public String getProductModel()throws RemoteException{
		if (mSysService == null) {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getProductModel();
	}
	public String getFirmwareVersion()throws RemoteException{
		if (mSysService == null) {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getFirmwareVersion();

	}
	public String getBuildIncremental()throws RemoteException{
		if (mSysService == null) {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getBuildIncremental();
	}
	public String getAndroidVersion()throws RemoteException{
		if (mSysService == null) {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getAndroidVersion();
	}
	public String getScreenSize()throws RemoteException{
		if (mSysService == null) {
            Log.e(TAG, "error, mSysService get fail!");
            return null;
        }
        return mSysService.getScreenSize();

	}
}
