/*
 * Stand-in for the outside pay app's service that WsPay binds by the action
 * com.syletor.pay.service.BASE_TYPE_SERVICE. A billing stand-in: every order is
 * answered as cancelled until a test's own call to setAccepting(true) says otherwise.
 */
package com.syletor.pay.service;

import android.os.RemoteException;

import com.syletor.pay.WsUserInterfaceCallBack;
import com.syletor.pay.aidl.IWsCallback;
import com.syletor.pay.aidl.IWsPay;

import java.util.UUID;

public class WsPayServiceStandIn extends IWsPay.Stub {
	private final String uid = UUID.randomUUID().toString();
	private boolean accepting;

	public void setAccepting(boolean accepting) {
		this.accepting = accepting;
	}

	@Override
	public String getUId() {
		return uid;
	}

	@Override
	public void payAndSetCallBack(String key, String secret, String orderCode, float price, String proName,
			int proNum, String note, String packageName, IWsCallback callback) throws RemoteException {
		callback.back(accepting ? WsUserInterfaceCallBack.REVAL_PAY_SUCESS
				: WsUserInterfaceCallBack.REVAL_PAY_CANCEL, orderCode);
	}
}
