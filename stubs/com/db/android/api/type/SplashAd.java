// Stand-in for the outside ad SDK's splash ad (com.db.android.api.type.SplashAd): it has no ad service to
// load from, so open() tells the listener on the main thread that no ad was opened.
package com.db.android.api.type;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.db.android.api.listener.AdListener;

public class SplashAd {
	private AdListener mListener;

	public SplashAd(Context context) {
	}

	public void setmListener(AdListener listener) {
		mListener = listener;
	}

	public void open() {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (mListener != null) {
					mListener.onAdOpened(false);
				}
			}
		});
	}
}
