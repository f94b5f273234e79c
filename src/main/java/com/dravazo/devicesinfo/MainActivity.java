/*
 * Screen that finds the box's device type, reads its identifiers and logs them. onCreate asks
 * DeviceFactory for a Device more than once, logging the hardware version before and after
 * initDeviceInfo, and logs the default locale. It then reads every identifier from the device or,
 * if none was returned, queries a content provider for the same fields. The device code is fetched
 * on a worker thread and shown in a toast through the handler; key releases are logged as they
 * pass through.
 */
package com.dravazo.devicesinfo;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.Toast;

import com.dravazo.devicesinfo.devices.Device;
import com.dravazo.devicesinfo.devices.DeviceFactory;
import com.zentalia.FruitSkin_DB.R;

import java.util.Locale;

public class MainActivity extends Activity {
	protected static final String TAG = "MainActivity";

	private Device device;
	private String deviceCode = "";

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			
			switch (msg.what) {
			case 1000:
				Log.i("DeviceInfo", "-----"+ deviceCode);
				Toast.makeText(MainActivity.this, "deviceCode: " + deviceCode, 1000).show();
				break;

			default:
				break;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		this.setContentView(R.layout.choose);
		device = DeviceFactory.getInstance().getDevice();
		test(device);
		Log.i("test", "1 deviceversion--"+device.getHardwareVersion());
		device.initDeviceInfo(this);
		test(device);
		Log.i("test", "2 deviceversion--"+device.getHardwareVersion());
		// getDevice builds fresh instances on every call, so this is not the object initialised
		// above, though fields such as Device.sn are static and shared.
		device=DeviceFactory.getInstance().getDevice();
		test(device);
		Log.i("test", "3 deviceversion--"+device.getHardwareVersion());
		
		// 获取当前默认language(zh)
        String language = Locale.getDefault().getLanguage();  
        Log.i(TAG, "language--------------------->" + language);  
        // 获取当前默认country(CN)
        String country = Locale.getDefault().getCountry();  
        Log.i(TAG, "country--------------------->" + country);
        
		// The else branch reads the same fields from a content provider instead, using only the
		// first row.
		if (device != null) {
			device.initDeviceInfo(this);
			String sn = device.getSN();
			sn = device.getSN();
			String model = device.getModel();
			String mac = device.getMac();
			String softwareVersion = device.getSoftwareVersion();
			int versionCode = device.getVersionCode();
			String deviceName = device.getDeviceName();
			String androidId = device.getAndroidId(this);
			String hardwareVersion = device.getHardwareVersion();
			String wlanMac = device.getWlanMac();
			// Returns at once; the code appears later in the toast posted through the handler.
			getDeviceCode(device);
			Log.i(TAG, "------------------->" + "mac : " + mac + ", sn : "
					+ sn + ",model: " + model + " , softwareVersion : "
					+ softwareVersion + ", versionCode: " + versionCode
					+ ", deviceName: " + deviceName + ", androidId : "
					+ androidId + " , hardwareVersion : " + hardwareVersion
					+ " , wlanMac : " + wlanMac);
		} else {
			ContentResolver resolver = getContentResolver();
			Cursor cursor = null;
			// Any failure, including a missing column whose index of -1 makes getString throw, is
			// only logged and the values are dropped.
			try {
				cursor = resolver.query(Uri.parse("content://DravaZoAuthoritiesDataProvider/"
						+ "TABLE_DEVICE_INFO"), null, null, null, null);
				if (cursor!=null&&cursor.getCount() > 0) {
					cursor.moveToFirst();
					String deviceName = cursor.getString(cursor.getColumnIndex("deviceName"));
					Log.d(TAG, "---deviceName:"+deviceName);
					String hardwareVersion = cursor.getString(cursor.getColumnIndex("hardwareVersion"));
					Log.d(TAG, "---hardwareVersion:"+hardwareVersion);
					String softwareVersion = cursor.getString(cursor.getColumnIndex("softwareVersion"));
					Log.d(TAG, "---softwareVersion:"+softwareVersion);
					String wlanMac = cursor.getString(cursor.getColumnIndex("wlanMac"));
					Log.d(TAG, "---wlanMac:"+wlanMac);
					String mac = cursor.getString(cursor.getColumnIndex("mac"));
					Log.d(TAG, "---mac:"+mac);
					String sn = cursor.getString(cursor.getColumnIndex("sn"));
					Log.d(TAG, "---sn:"+sn);
					String model = cursor.getString(cursor.getColumnIndex("model"));
					Log.d(TAG, "---model:"+model);
					String androidId = cursor.getString(cursor.getColumnIndex("androidId"));
					Log.d(TAG, "--androidId:"+androidId);
					String versionCode = cursor.getString(cursor.getColumnIndex("versionCode"));
					Log.d(TAG, "---versionCode:"+versionCode);
					String deviceCode = cursor.getString(cursor.getColumnIndex("deviceCode"));
					Log.d(TAG, "--deviceCode:"+deviceCode);
				}
			} catch (Exception e) {
				Log.i(TAG, "Get deviceInfo error !");
			} finally {
				// Closed in finally so the cursor is released on both the success and the error
				// path.
				if (cursor != null && !cursor.isClosed()) {
					cursor.close();
				}
			}
		}
	}
	
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Key releases are logged and every event still goes to super, so normal key handling is
        // unchanged.
        if (event.getAction() == KeyEvent.ACTION_UP) {
        	  Log.i("test","event keycode="+event.getKeyCode());
        }
        return super.dispatchKeyEvent(event);
    }
	/**
	 * The results are discarded; the getters are called only for their effects, which in DeviceRTK
	 * include filling the cached fields.
	 */
	private void test(Device d){
		String mac = d.getMac();
		String sn = d.getSN();
		String model = d.getModel();
		String androidId = d.getAndroidId(this);
		String wlanMac = d.getWlanMac();
	}

	/**
	 * The fetch runs off the main thread; on success the worker stores deviceCode and sends
	 * message 1000, while an exception is printed and no message is sent.
	 */
	protected void getDeviceCode(final Device device) {
		new Thread() {
			@Override
			public void run() {
				try {
					deviceCode = device.getDeviceCode();
					handler.sendEmptyMessage(1000);
				} catch (Exception e) {
					e.printStackTrace();
				}				
			}
		}.start();
	}

}
