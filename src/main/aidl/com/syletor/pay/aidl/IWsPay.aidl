package com.syletor.pay.aidl;

import com.syletor.pay.aidl.IWsCallback;

interface IWsPay {
	String getUId();

	void payAndSetCallBack(String key, String secret, String orderCode, float price, String proName,
			int proNum, String note, String packageName, IWsCallback callback);
}
