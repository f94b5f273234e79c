/*
 * Gives callers one shared client for a service looked up by the name "UsbDeviceService",
 * returning its lists of USB and HID devices. It also holds four public action-string constants.
 * The lookup runs once, on the first call to getUsbDeviceManager. If it finds nothing, each getter
 * logs and returns null, and remote failures reach the caller as RemoteException.
 */
package com.dravazo.manager;

import android.os.IBinder;
import android.os.RemoteException;
import android.os.ServiceManager;
import android.util.Log;

import java.util.List;

public class UsbDeviceManager {
	private static final String TAG = "UsbDeviceManager";
	public static final String ACTION_USB_DISK_MOUNTED = "com.dravazo.usb.disk.mounted";
	public static final String ACTION_USB_DISK_UNMOUNTED = "com.dravazo.usb.disk.unmounted";
	public static final String ACTION_USB_HID_INSETED = "com.dravazo.usb.disk.inserted";
	public static final String ACTION_USB_HID_REMOVED = "com.dravazo.usb.disk.removed";

	
	private static UsbDeviceManager usbManager;
	private IUsbDeviceService mUsbService;
	
	/**
	 * Creates the instance on the first call only; the service lookup is never retried after that.
	 */
	public static UsbDeviceManager getUsbDeviceManager(){
		if(usbManager != null){
			return usbManager;
		}else{
			usbManager = new UsbDeviceManager();
			return usbManager;
		}
	}
	private UsbDeviceManager(){
		IBinder b = ServiceManager.getService("UsbDeviceService");
        mUsbService = IUsbDeviceService.Stub.asInterface(b);
	}
	/**
	 * Returns null when the service is absent, which a caller can tell apart from any list the
	 * service returns.
	 */
	public List<Usbdevice>getUsbDevicePool()throws RemoteException{
		if (mUsbService == null) {
            Log.e(TAG, "error, mUsbService get fail!");
            return null;
        }
        return mUsbService.getUsbDevicePool();
	}
	public List<Hiddevice>getHidDevicePool()throws RemoteException{
		if (mUsbService == null) {
            Log.e(TAG, "error, mUsbService get fail!");
            return null;
        }
        return mUsbService.getHidDevicePool();
	}
}
