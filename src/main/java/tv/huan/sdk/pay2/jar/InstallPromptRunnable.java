/*
 * Asks in a dialog over manager's activity whether to install the pay service; confirming shows
 * the download progress and starts the download thread.
 */
package tv.huan.sdk.pay2.jar;

import android.app.AlertDialog;
import android.content.DialogInterface;

class InstallPromptRunnable implements Runnable, DialogInterface.OnClickListener {
	final HuanPayManager manager;

	InstallPromptRunnable(HuanPayManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		new AlertDialog.Builder(manager.activity).setTitle("提示")
				.setMessage("未检测到欢付宝支付服务，是否下载安装？")
				.setPositiveButton("安装", this)
				.setNegativeButton("取消", null).show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		manager.showDownloadProgress();
		manager.startDownloadThread();
	}
}
