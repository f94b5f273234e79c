/*
 * Singleton that downloads the pay-service apk and then asks for its installation through
 * PayUtils.
 */
package tv.huan.sdk.pay2.jar;

import android.app.Activity;

import java.io.File;

class AppDownloader {
	static final String packageName = "tv.huan.sdk.pay2";
	static String apkPath;
	private static AppDownloader instance;

	private final Activity activity;
	private final StatusCallback callback;
	private final String url;

	private AppDownloader(Activity activity, StatusCallback callback, String url, String path) {
		this.activity = activity;
		this.callback = callback;
		this.url = url != null ? url : HuanPayManager.URL + "download/" + packageName + ".apk";
		// apkPath is static, so every construction overwrites it. By default it is the package
		// name plus .apk in the activity's files directory.
		apkPath = path != null ? path : new File(activity.getFilesDir(), packageName + ".apk").getPath();
	}

	static synchronized AppDownloader getInstance(Activity activity, StatusCallback callback, String url, String path) {
		// A new instance is built only for a different activity. For the same activity, the
		// callback, url and path passed now are ignored.
		if (instance == null || instance.activity != activity)
			instance = new AppDownloader(activity, callback, url, path);
		return instance;
	}

	// 下载支付apk，成功后请求安装
	boolean download() {
		// When the download fails, no install broadcast is sent.
		if (!PayUtils.downloadAndNotify(callback, url, apkPath, packageName))
			return false;
		PayUtils.sendInstallBroadcast(activity, packageName, packageName, "", apkPath, activity.getClass().getName(), "false");
		return true;
	}
}
