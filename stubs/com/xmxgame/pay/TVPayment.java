/*
 * Stand-in for the outside pay SDK (com.xmxgame.pay): create answers the order through
 * Callback.onStatusChanged on the main thread, 2 order error (not initialised or no
 * amount), 11 paid, -1 cancelled. A billing stand-in: every order is cancelled until a
 * test's own call to setAccepting(true) says otherwise.
 */
package com.xmxgame.pay;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class TVPayment {
	public interface Callback {
		void onStatusChanged(int status, PayInfo info);
	}

	private static boolean accepting;
	private static String appId;

	public static void setAccepting(boolean accepting) {
		TVPayment.accepting = accepting;
	}

	public static void init(Context context, String appId, String appKey) {
		TVPayment.appId = appId;
	}

	public static void create(final PayInfo info, final Callback callback) {
		final int status;
		if (appId == null || info.getTotal() <= 0)
			status = 2;
		else
			status = accepting ? 11 : -1;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onStatusChanged(status, info);
			}
		});
	}
}
