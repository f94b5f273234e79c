package com.syletor.pay.aidl;

interface IWsCallback {
	void back(int state, String orderNo);
}
