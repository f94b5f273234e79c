/*
 * Self-update check against a JSON file. isUpDate fetches the file on a background thread, waits
 * for that thread, and compares the version in it with the installed versionCode. checkUpdate then
 * downloads the apk from the url that isUpDate stored, and hands it to the package installer on
 * the main thread. The two calls share apkUrl and serverVersion, so isUpDate must run first. read
 * loads each whole response into memory.
 */
package com.zentalia.test;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

/**
 * 检查更新：服务器上的版本号高于安装的版本时，下载新的apk并交给安装程序
 */
public class UpdateManager {
	/**
	 * 版本信息的地址，返回 {"version":版本号,"url":apk地址}
	 */
	public static String url = "http://YOUR_UPDATE_SERVER/smartTV/version.json";

	private Context mContext;
	private int serverVersion = -1;
	private String apkUrl;

	public UpdateManager(Context context) {
		mContext = context;
	}

	public boolean isUpDate() {
		// Reset so that a failed fetch leaves -1 and the check answers false. For example, server
		// 12 against installed 11 gives true.
		serverVersion = -1;
		Thread thread = new Thread(new Runnable() {
			public void run() {
				try {
					JSONObject json = new JSONObject(new String(read(url), "UTF-8"));
					apkUrl = json.getString("url");
					serverVersion = json.getInt("version");
				} catch (Exception e) {
					System.out.println("update e ================ " + e);
				}
			}
		});
		thread.start();
		try {
			// join blocks the caller until the fetch ends or its connection times out. It also
			// makes the fields written by the fetch thread visible here.
			thread.join();
		} catch (InterruptedException e) {
			return false;
		}
		try {
			int versionCode = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0).versionCode;
			return serverVersion > versionCode;
		} catch (Exception e) {
			return false;
		}
	}

	public void checkUpdate() {
		final Handler handler = new Handler(Looper.getMainLooper());
		new Thread(new Runnable() {
			public void run() {
				try {
					// If apkUrl is still null because isUpDate has not run or failed before
					// reading the url, read throws and the error is only printed.
					final File apk = new File(Environment.getExternalStorageDirectory(), "smartTV.apk");
					FileOutputStream fos = new FileOutputStream(apk);
					fos.write(read(apkUrl));
					fos.close();
					// installApk runs on the main thread through this handler, and only after the
					// file is fully written and closed.
					handler.post(new Runnable() {
						public void run() {
							installApk(apk);
						}
					});
				} catch (Exception e) {
					System.out.println("download e ================ " + e);
				}
			}
		}).start();
	}

	private void installApk(File apk) {
		Intent intent = new Intent(Intent.ACTION_VIEW);
		intent.setDataAndType(Uri.fromFile(apk), "application/vnd.android.package-archive");
		// NEW_TASK lets startActivity work when mContext is not an Activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		mContext.startActivity(intent);
	}

	private static byte[] read(String address) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(address).openConnection();
		conn.setConnectTimeout(5000);
		conn.setReadTimeout(10000);
		InputStream is = conn.getInputStream();
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int count;
		// Reads until end of stream and keeps the whole body in memory.
		while ((count = is.read(buffer)) > 0) {
			out.write(buffer, 0, count);
		}
		is.close();
		conn.disconnect();
		return out.toByteArray();
	}
}
