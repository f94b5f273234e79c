/*
 * Lazily created singleton; getInstance is synchronized so only one instance is made. Activities
 * are kept in the order they were added, and exit finishes each one and empties the list. An
 * activity added twice is finished twice.
 */
package com.yunos.paydemo.util;

import android.app.Activity;
import android.content.Context;

import java.util.LinkedList;
import java.util.List;

/**
 * 记录打开的Activity，退出时一起关闭
 */
public class ExitApplication {
	private static ExitApplication instance;
	private List<Activity> activityList = new LinkedList<Activity>();

	private ExitApplication() {
	}

	public static synchronized ExitApplication getInstance() {
		if (instance == null) {
			instance = new ExitApplication();
		}
		return instance;
	}

	public void addActivity(Activity activity) {
		activityList.add(activity);
	}

	public void exit(Context context) {
		for (Activity activity : activityList) {
			activity.finish();
		}
		activityList.clear();
	}
}
