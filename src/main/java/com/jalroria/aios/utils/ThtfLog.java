/*
 * Thin pass-throughs to android.util.Log at info and error level, passing the tag and message
 * unchanged.
 */
package com.jalroria.aios.utils;

import android.util.Log;

public class ThtfLog {

	public static void i(String tag, String msg) {
		Log.i(tag, msg);
	}

	public static void e(String tag, String msg) {
		Log.e(tag, msg);
	}
}
