/*
 * Reports an order-state query: logs it, stores state and message in statusText and sends an empty
 * message so ActivityHandler shows it.
 */
package tv.huan.sdk.pay2.custom;

import android.util.Log;

import tv.huan.sdk.pay2.jar.HuanCallback;

class OrderStateCallback implements HuanCallback {

	final HuanPay2CustomActivity activity;

	OrderStateCallback(HuanPay2CustomActivity activity) {
		this.activity = activity;
	}

	@Override
	public void callback(int result, String payResult) {
		System.out.println("--------custom--------");
		Log.e("log-->", payResult);
		Log.e("state-->", result+"");
		// Both branches build the same text, so every result value is displayed alike.
		if (result == 1) { //接口返回的标识
			activity.statusText = "state-->" + result + "log-->" + payResult;
		} else {
			activity.statusText = "state-->" + result + "log-->" + payResult;
		}
		activity.handler.sendEmptyMessage(0);

	}

}
