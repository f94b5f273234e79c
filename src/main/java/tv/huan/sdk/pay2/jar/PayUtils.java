/*
 * Static helpers: an XML POST returning the response body, a broadcast asking an installer service
 * to install an apk, and a download that reports progress through a StatusCallback.
 */
package tv.huan.sdk.pay2.jar;

import android.content.Context;
import android.content.Intent;
import android.os.Build;

import java.io.IOException;

import org.apache.http.HttpResponse;
import org.apache.http.ParseException;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.util.EntityUtils;

public class PayUtils {
	/**
	 * 工具方法，向指定的url发送post请求（参数为xml document) 返回string结果
	 * 
	 * @return http请求结果
	 */
	public static synchronized String postXml(String url, String xmlcontent)
			throws ClientProtocolException, IOException, ParseException {
		String result = "";
		// Synchronized on the class, so only one post runs at a time; a new client is made per
		// call and transport or parse errors propagate to the caller.
		HttpClient httpClient = new DefaultHttpClient();
		HttpPost post = new HttpPost(url);
		StringEntity entity = new StringEntity(xmlcontent, "UTF-8");

		entity.setContentType("application/xml");

		post.setEntity(entity);
		HttpResponse response = httpClient.execute(post);
		result = EntityUtils.toString(response.getEntity(), "UTF-8");

		return result;
	}

	public static void sendInstallBroadcast(Context context, String appid,
			String pkgName, String Packagefilever, String filePath,
			String className, String isDownload) {
		System.out.println("appid == " + appid);
		System.out.println("pkgName == " + pkgName);
		System.out.println("filePath ====tester== " + filePath);
		Intent mIntent = new Intent("android.intent.action.APPSTORE_INSTALL_APK");
		mIntent.putExtra("appid", appid);
		mIntent.putExtra("PackageName", pkgName);
		mIntent.putExtra("appver", Packagefilever);
		mIntent.putExtra("currentClassName", "桌面");
		mIntent.putExtra("Fileurl", filePath);
		// Boolean.parseBoolean gives true only for "true" in any case; null or other text gives
		// false.
		mIntent.putExtra("isDownload", Boolean.parseBoolean(isDownload));
		// From API 21 the broadcast is limited to one installer service package.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP)
			mIntent.setPackage("com.tcl.packageinstaller.service");
		context.sendBroadcast(mIntent);
	}

	public static boolean downloadAndNotify(StatusCallback callback,
			String url, String path, String packageName) {
		HttpDownloader httpDownloader = new HttpDownloader(callback);
		boolean flag = false;
		try {
			flag = httpDownloader.downloadFile(url, path, packageName);
			// A false result with no exception sends no callback; the caller sees only the return
			// value.
			if (flag)
				callback.callback(2, "下载完成，准备安装");
		} catch (Exception e) {
			e.printStackTrace();
			// State 2 then state 0: with HuanPayManager as callback, this updates the progress
			// text, then closes it and shows a toast.
			callback.callback(2, "下载失败");
			callback.callback(0, "网络错误");
		}
		return flag;
	}
}
