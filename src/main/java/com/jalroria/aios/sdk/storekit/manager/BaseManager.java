/*
 * Base for managers that keep a context and a one-shot init flag. It also tracks a process-wide
 * first-run flag, which is cleared once sysconfig.json is found in the app's files directory.
 */
package com.jalroria.aios.sdk.storekit.manager;

import android.content.Context;

import java.io.File;

public class BaseManager {

	public static boolean isFirstRun = true;// 是否第一次启动 默认为true
	public boolean isInit = false;
	protected static String dataFilesPath;
	protected Context mContext;
	public int assetsConfigVersion = -1;

	/**
	 * @param context
	 *            运行上下文环境
	 * @return 返回一个布尔值，若为true则表示已经经过初始化方法，其他值表示是第一次调用初始化方法
	 */
	protected boolean init(Context context) {
		// First call returns false and sets isInit; every later call returns true.
		this.mContext = context;
		boolean result = true;
		if (!isInit) {
			result = isInit;
			isInit = true;
		}
		return result;
	}

	public static boolean checkFirstrun(Context context) {
		boolean firstFlag = false;
		// This local shadows the static dataFilesPath, which is left untouched.
		String dataFilesPath = context.getFilesDir().getAbsolutePath();
		File file = new File(dataFilesPath, "sysconfig.json");// 如果为空则会去默认绑定的路径下寻找
		// A missing file returns true but does not set isFirstRun back to true.
		if (file.exists()) {
			firstFlag = false;
			isFirstRun = false;// isFirstRun 只可能是从true变成 false。 不可能从false到true
		} else {
			firstFlag = true;
		}
		return firstFlag;
	}

	public boolean isFirstRun() {
		return isFirstRun;
	}

	public void setFirstRun(boolean isFirstRun) {
		// The flag is static, so setting it affects every manager instance.
		BaseManager.isFirstRun = isFirstRun;
	}
}
