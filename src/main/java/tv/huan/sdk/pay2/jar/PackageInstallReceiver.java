/*
 * Listens for install and replace broadcasts and informs the HuanPayManager singleton when the pay
 * package arrives. The custom installer action carries packagename and error extras, and the
 * standard added broadcast is rewritten into that form so one success check serves both. A replace
 * calls replaced(true), and the downloaded apk at AppDownloader.apkPath is deleted after the pay
 * package's install finishes or it is replaced.
 */
package tv.huan.sdk.pay2.jar;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class PackageInstallReceiver extends BroadcastReceiver {

    public static String installedPackage = "";

    @Override
    public synchronized void onReceive(Context context, Intent intent) {
        String packagename = intent.getStringExtra("packagename");
        String errorCode = intent.getStringExtra("error");
        if (intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            // Drops the 8-character "package:" prefix and sets the same literal the success check
            // compares against.
            packagename = intent.getDataString().substring(8);
            errorCode = "sucessful";
        }
        Log.i("app installed receiver onReceive()...packagename==", packagename + "#####error:" + errorCode);

        if (intent.getAction().equals("com.android.packageinstaller.PackageInstall") || intent.getAction().equals(Intent.ACTION_PACKAGE_ADDED)) {
            if (!"sucessful".equals(errorCode)) {
                // A "begin" value returns early, so the manager is not told and the apk is kept.
                if (errorCode.equals("begin")) {
                    return;
                }
                Log.i("安装结果 ：：", "packagename ：：安装失败");
            } else {
                Log.i("安装结果 ：：", "安装成功");
                Log.i("packagename = ", packagename);
                if ("tv.huan.sdk.pay2".equals(packagename)) {
                    try {
                        // getInstance() can return null after destory; the resulting exception is
                        // caught and only printed.
                        HuanPayManager.getInstance().installed(true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if ("tv.huan.sdk.pay2".equals(packagename))
                FileUtils.deleteFile(AppDownloader.apkPath);
        } else if (intent.getAction().equals(Intent.ACTION_PACKAGE_REPLACED)) {
            String replacedPackage = intent.getDataString().substring(8);
            Log.i("安装更新结果 ：：", "更新成功" + replacedPackage);
            // 支付apk已更新
            if (replacedPackage.equals("tv.huan.sdk.pay2")) {
                FileUtils.deleteFile(AppDownloader.apkPath);
                try {
                    HuanPayManager.getInstance().replaced(true);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }
}
