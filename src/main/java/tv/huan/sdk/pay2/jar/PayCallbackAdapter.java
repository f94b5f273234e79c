/*
 * CallbackAdapter that forwards results the same way, with a constructor that also takes a request
 * string.
 */
package tv.huan.sdk.pay2.jar;

class PayCallbackAdapter extends CallbackAdapter {
	PayCallbackAdapter(HuanPayManager manager, HuanCallback callback, String requestParams) {
		super(manager, callback);
	}
}
