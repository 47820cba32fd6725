package com.gb.lemeeting.utils;

import android.util.Log;

/**
 * Thin wrapper of android.util.Log that can be switched off as a whole.
 */
public class LogUtils {

	/** 为false时不输出任何日志 */
	public static boolean isDebug = true;

	/**
	 * Used only by i(String); the other methods log under the tag the caller gives.
	 */
	private static final String TAG = "Meeting";

	public static void i(String msg) {
		if (isDebug)
			Log.i(TAG, msg);
	}

	public static void i(String tag, String msg) {
		if (isDebug)
			Log.i(tag, msg);
	}

	public static void d(String tag, String msg) {
		if (isDebug)
			Log.d(tag, msg);
	}

	public static void w(String tag, String msg) {
		if (isDebug)
			Log.w(tag, msg);
	}

	public static void e(String tag, String msg) {
		if (isDebug)
			Log.e(tag, msg);
	}
}
