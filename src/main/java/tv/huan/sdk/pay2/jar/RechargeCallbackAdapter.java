package tv.huan.sdk.pay2.jar;

class RechargeCallbackAdapter extends CallbackAdapter {
	final String requestParams;

	RechargeCallbackAdapter(HuanPayManager manager, HuanCallback callback, String requestParams) {
		super(manager, callback);
		this.requestParams = requestParams;
	}
}
