// Stand-in for the outside ad SDK's splash-ad listener (com.db.android.api.listener.AdListener).
package com.db.android.api.listener;

public interface AdListener {
	void onAdOpened(boolean isSuccess);

	void onAdCloseed();
}
