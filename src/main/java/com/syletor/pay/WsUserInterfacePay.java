package com.syletor.pay;

import android.content.Context;
import android.os.RemoteException;

/**
 * Call init, then startService, before getUId or payAndBack. Those throw WsPayBinderException
 * while the service is unbound.
 */
public interface WsUserInterfacePay {
	
	
	/**
	 * init data
	 * @param mContext
	 * @param key
	 * @param secret
	 */
	public void init(Context mContext,String key,String secret);
	
	/**
	 * service start
	 * @return
	 */
	public boolean startService();
	/**
	 * service end
	 */
	public void endService();
	
	/**
	 *  get Udid 
	 * @return
	 * @throws WsPayBinderException
	 */
	public String getUId() throws WsPayBinderException;
	
	/**
	 * pay start and call the callback
	 * @param order
	 * @param mCallBack
	 * @return
	 * @throws WsPayBinderException
	 * @throws WsPayParamsException
	 * @throws RemoteException
	 */
	public  int payAndBack(WsPayOrder order,WsUserInterfaceCallBack mCallBack) throws WsPayBinderException, WsPayParamsException, RemoteException;
	
}
