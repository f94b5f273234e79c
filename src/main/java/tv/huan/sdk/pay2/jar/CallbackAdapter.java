/*
 * Binder-side PayCallback stub that forwards each state and message to the caller's HuanCallback,
 * and drops them when that callback is null.
 */
package tv.huan.sdk.pay2.jar;

import tv.huan.sdk.pay2.aidl.PayCallback;

class CallbackAdapter extends PayCallback.Stub {
	final HuanCallback callback;

	CallbackAdapter(HuanPayManager manager, HuanCallback callback) {
		this.callback = callback;
	}

	@Override
	public void callback(int state, String msg) {
		if (callback != null)
			callback.callback(state, msg);
	}
}
