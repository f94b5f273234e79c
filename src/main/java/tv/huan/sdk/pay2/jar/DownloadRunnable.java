/*
 * Runs the blocking apk download with manager as its status callback, and calls downloadSuccess
 * only on success.
 */
package tv.huan.sdk.pay2.jar;

class DownloadRunnable implements Runnable {
	final HuanPayManager manager;

	DownloadRunnable(HuanPayManager manager) {
		this.manager = manager;
	}

	@Override
	public void run() {
		if (AppDownloader.getInstance(manager.activity, manager, null, null).download())
			manager.downloadSuccess();
	}
}
