package tv.huan.sdk.pay2.aidl;

interface PayCallback {
	void callback(int state, String msg);
}
