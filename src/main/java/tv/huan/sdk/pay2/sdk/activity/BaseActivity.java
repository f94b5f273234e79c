/*
 * Keeps a static list of live screens shared by every subclass. Subclasses add themselves through
 * the two-argument onCreate and remove themselves through the one-argument onDestroy, and exitSDK
 * finishes each screen still in the list.
 */
package tv.huan.sdk.pay2.sdk.activity;

import android.app.Activity;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.Iterator;

public class BaseActivity extends Activity {
	/**
	 * A raw list holding activity references until each is removed in onDestroy.
	 */
	private static final ArrayList mActivityList = new ArrayList();

	/**
	 * 移除被managed的activity
	 */
	protected void onDestroy(BaseActivity aActivity) {
		super.onDestroy();
		mActivityList.remove(aActivity);
	}

	/**
	 * 用来标识activity
	 * 
	 */
	protected void onCreate(Bundle savedInstanceState, BaseActivity aActivity) {
		super.onCreate(savedInstanceState);
		mActivityList.add(aActivity);
	}

	/**
	 * 退出activity
	 */
	public void exitSDK() {
		Iterator iterator = mActivityList.iterator();
		while (iterator.hasNext())
			((Activity) iterator.next()).finish();// 统一退出所有被managed的activitys
	}
}
