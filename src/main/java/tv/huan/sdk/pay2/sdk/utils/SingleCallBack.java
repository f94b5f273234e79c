/*
 * Process-wide holder for one HuanSdkCallBack. getInstance creates the single instance lazily
 * under a lock, and setmCallBack replaces any callback held before.
 */
package tv.huan.sdk.pay2.sdk.utils;

import tv.huan.sdk.pay2.sdk.bean.HuanSdkCallBack;

public class SingleCallBack {
	private static SingleCallBack instance;
	private HuanSdkCallBack mCallBack;

	public static synchronized SingleCallBack getInstance() {
		if (instance == null)
			instance = new SingleCallBack();
		return instance;
	}

	/**
	 * Returns null until setmCallBack is called.
	 */
	public HuanSdkCallBack getmCallBack() {
		return mCallBack;
	}

	public void setmCallBack(HuanSdkCallBack callBack) {
		this.mCallBack = callBack;
	}
}
