/*
 * Lets an app start payments through a separate service that it finds by intent action. init
 * stores the key, secret and context, startService resolves and binds that service, and connBase
 * keeps the resulting binder in mIpay. getUId and payAndBack wait once for a binder that is still
 * connecting and then call it. payAndBack also checks the order first and passes the service's
 * later result to the caller's callback. getInstance returns one static shared instance.
 */
package com.syletor.pay;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.ResolveInfo;
import android.os.Handler;
import android.os.IBinder;
import android.os.RemoteException;
import android.text.TextUtils;
import android.text.format.Time;
import android.util.Log;

import com.syletor.pay.aidl.IWsCallback;
import com.syletor.pay.aidl.IWsPay;

public class WsPay implements WsUserInterfacePay {
	/**
	 * Returned once the request has been handed to the service; the payment outcome arrives later
	 * through the callback.
	 */
	public static final int PAY_SUCESS = 0;

	private final String TAG = "lee";

	private String key;
	private String secret;

	private WsPayOrder order;

	/**
	 * Written by connBase's callbacks and read by the calling thread, so volatile lets a waiting
	 * caller see the binder once it is set.
	 */
	private volatile IWsPay mIpay;
	private WsUserInterfaceCallBack mCallBack;
	private Context mContext;
	private Handler mHandler = new Handler();

	private ServiceConnection connBase = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			// After a disconnect, later calls wait and then throw WsPayBinderException.
			mIpay = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			mIpay = IWsPay.Stub.asInterface(service);
		}
	};

	static WsPay payImpl = new WsPay();

	public WsPay() {
	}

	public static WsPay getInstance() {
		return payImpl;
	}

	/**
	 * Must run before startService and payAndBack; it only stores the values, so a missing one
	 * surfaces later as an exception.
	 */
	public void init(Context mContext, String key, String secret) {
		this.key = key;
		this.secret = secret;
		this.mContext = mContext;
	}

	/**
	 * Returns null when the service throws RemoteException, since that exception is only printed.
	 */
	public String getUId() throws WsPayBinderException {
		if (mIpay == null) {
			try {
				// Call from a worker thread: connBase's callbacks run on the main thread, so
				// sleeping there cannot let mIpay be set.
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (mIpay == null) {
				throw new WsPayBinderException("Pay binder == null");
			}
		}
		String uid = null;
		try {
			uid = mIpay.getUId();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
		return uid;
	}

	/**
	 * The order and callback are kept in fields for the private payAndBack, so each call replaces
	 * the previous call's values.
	 */
	public int payAndBack(WsPayOrder order, WsUserInterfaceCallBack callBack)
			throws WsPayBinderException, WsPayParamsException, RemoteException {
		if (key == null || secret == null || mContext == null) {
			throw new WsPayParamsException("Has not yet been initialized");
		}
		verifyOrder(order);
		this.mCallBack = callBack;
		this.order = order;
		return payAndBack();
	}

	/**
	 * Verify Order
	 * @param o
	 * @throws WsPayParamsException
	 */
	private void verifyOrder(WsPayOrder o) throws WsPayParamsException {
		if (o == null) {
			throw new WsPayParamsException("Order is null");
		}

		if (o.getSellerOrderCode() == null) {
			throw new WsPayParamsException("OrderNum is null");
		}
		// Order number cannot exceed thirty-two,
		// And can only include letters, numbers, underscores, vertical bars and hyphens
		if (o.getSellerOrderCode().length() > 32
				|| !WsRegularUtil.matchString(o.getSellerOrderCode())) {
			throw new WsPayParamsException(
					"OrderNum is illegal, regulation:^[a-z0-9A-Z_|-]+$ and less 32 characters");
		}

		// TextUtils.isEmpty rejects both null and "", so the name must be 1 to 30 characters.
		if (TextUtils.isEmpty(o.getProName()) || o.getProName().length() > 30) {
			throw new WsPayParamsException(
					"shopName is illegal, it is null or more than 30 characters");
		}

		// For example, 0.01 passes because it is at least 0.009, 0.005 throws, 99999 passes and
		// 99999.5 throws.
		if (o.getPrice() < 0.009 || o.getPrice() > 99999) {
			throw new WsPayParamsException(
					"Order money is illegal,regulation:  0.01 <= money <= 99999");
		}

		// The count range is inclusive, so 0 and 10000 both throw.
		if (o.getProNum() < 1 || o.getProNum() > 9999) {
			throw new WsPayParamsException(
					"order shopCount is not valid,regulation: 1 <= shopCount <= 9999");
		}

	}

	/**
	 * Waits at most one 1000 ms pause for the binder and logs a timestamp at each check.
	 */
	private int payAndBack() throws WsPayBinderException, RemoteException {
		if (mIpay == null) {
			Log.w(TAG, "--1th---mIpay == null----" + new Time());
			try {
				Thread.sleep(1000);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			if (mIpay == null) {
				Log.w(TAG, "--2th---mIpay == null----" + new Time());
				throw new WsPayBinderException("Pay binder == null");
			} else {
				Log.w(TAG, "--2th---mIpay != null----" + new Time());

			}
		}
		String packageName = mContext.getPackageName();
		// The stub captures this final copy, so a later payAndBack that replaces mCallBack does
		// not redirect this payment's result.
		final WsUserInterfaceCallBack callBack = mCallBack;
		mIpay.payAndSetCallBack(key, "xx", order.getSellerOrderCode(),
				order.getPrice(), order.getProName(), order.getProNum(),
				order.getNote(), packageName, new IWsCallback.Stub() {
					@Override
					public void back(final int state, String orderNo)
							throws RemoteException {
						Log.d(TAG, "--------------------");
						// Runs on a binder thread, so the app's callback is invoked off the main
						// thread; with a null callback the result is dropped.
						if (callBack != null)
							callBack.callBack(state, orderNo);
					}
				});
		return PAY_SUCESS;
	}

	/**
	 * Returns false when no installed package offers the action; otherwise it returns
	 * bindService's result.
	 */
	public boolean startService() {
		if (mContext == null) {
			throw new UnsupportedOperationException(
					"Has not yet been initialized");
		}
		Intent intent = new Intent();
		intent.setAction("com.syletor.pay.service.BASE_TYPE_SERVICE");
		ResolveInfo service = mContext.getPackageManager().resolveService(intent, 0);
		if (service == null) {
			return false;
		}
		// Naming the package makes the intent explicit, since recent Android releases reject
		// implicit intents in bindService.
		intent.setPackage(service.serviceInfo.packageName);
		// A true result only means binding has started; mIpay is set later, when
		// onServiceConnected arrives.
		return mContext.bindService(intent, connBase, Context.BIND_AUTO_CREATE);
	}

	/**
	 * unbindService throws IllegalArgumentException if connBase is not currently bound.
	 */
	public void endService() {
		if (connBase != null) {
			mContext.unbindService(connBase);
		}
	}

}
