package tv.huan.sdk.pay2.aidl;

import tv.huan.sdk.pay2.aidl.PayCallback;

interface PayService {
	void registerPayCallback(PayCallback callback, String timestamp, String requestParams);

	void registerRechargeCallback(PayCallback callback, String timestamp, String requestParams);

	void registerUserAccountCallback(PayCallback callback, String timestamp, String requestParams);

	String queryUserInfo(String requestParams);

	String queryOrder(String requestParams);
}
