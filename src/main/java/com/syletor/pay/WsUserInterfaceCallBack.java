/*
 * Receives a payment's final state code and order number from WsPay.
 */
package com.syletor.pay;

public interface WsUserInterfaceCallBack {
	public static final int REVAL_PAY_SUCESS = 0;
	public static final int REVAL_PAY_CANCEL = -1;
	public static final int REVAL_PAY_ERROR = -2;

	public void callBack(int state, String orderNo);
}
