package tv.huan.sdk.pay2.jar;

class PayCallbackAdapter extends CallbackAdapter {
	final String requestParams;

	PayCallbackAdapter(HuanPayManager manager, HuanCallback callback, String requestParams) {
		super(manager, callback);
		this.requestParams = requestParams;
	}
}
