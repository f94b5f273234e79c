/*
 * Turns a HuanCallback result into a WHAT_ORDER_STATE message, with status in arg1 and result in
 * obj, so the activity handles it on its handler's thread.
 */
package tv.huan.sdk.pay2.sdk.activity;

import android.os.Message;

import tv.huan.sdk.pay2.jar.HuanCallback;

final class PayChannelCallback implements HuanCallback
{
	final PayChannelActivity activity;

	PayChannelCallback(PayChannelActivity activity)
	{
		this.activity = activity;
	}

	public final void callback(int status, String result) {
		Message msg = this.activity.mHandler.obtainMessage();
		msg.what = PayChannelActivity.WHAT_ORDER_STATE;
		msg.arg1 = status;
		msg.obj = result;
		msg.sendToTarget();
	}
}
