/*
 * Shows text as a short toast on manager's activity; as a Runnable it can be posted to the UI
 * thread.
 */
package tv.huan.sdk.pay2.jar;

import android.widget.Toast;

class ToastRunnable implements Runnable {
	final HuanPayManager manager;
	final String text;

	ToastRunnable(HuanPayManager manager, String text) {
		this.manager = manager;
		this.text = text;
	}

	@Override
	public void run() {
		Toast.makeText(manager.activity, text, Toast.LENGTH_SHORT).show();
	}
}
