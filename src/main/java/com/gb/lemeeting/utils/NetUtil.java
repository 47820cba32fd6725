/*
 * Reports whether the device has a usable network by querying the connectivity service and logging
 * when none is found.
 */
package com.gb.lemeeting.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetUtil {

	/**
	 * 是否有网络可以用，有可用网络，返回true
	 * 
	 * @param context
	 * @return boolean
	 */
	public static boolean isNetConnected(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo mNetworkInfo = cm.getActiveNetworkInfo();
		// A null result means no active network at all, and an existing one counts only if it
		// reports itself available.
		if (mNetworkInfo != null && mNetworkInfo.isAvailable()) {
			return true;
		}
		LogUtils.i("没有可用网络");
		return false;
	}
}
