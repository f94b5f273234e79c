/*
 * Turns a pay result into statusText as "state-->N*******log-->text" and sends an empty message so
 * ActivityHandler displays it.
 */
package tv.huan.sdk.pay2.custom;

import tv.huan.sdk.pay2.jar.HuanCallback;

class PayCallback implements HuanCallback {
	final HuanPay2CustomActivity activity;

	PayCallback(HuanPay2CustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(int state, String log) {
		System.out.println("----custom-----");
		System.out.println("state-->" + state);
		System.out.println("log-->" + log);
		activity.statusText = "state-->" + state + "*******log-->" + log;
		activity.handler.sendEmptyMessage(0);
	}
}
