/*
 * Shows the activity's latest statusText in its status view whenever any message arrives, on the
 * handler's thread.
 */
package tv.huan.sdk.pay2.custom;

import android.os.Handler;
import android.os.Message;

class ActivityHandler extends Handler {
	final HuanPay2CustomActivity activity;

	ActivityHandler(HuanPay2CustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		activity.statusView.setText(activity.statusText);
	}
}
