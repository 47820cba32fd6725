package com.gb.lemeeting;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * App-wide constants and the WeChat sharing helpers.
 */
public final class LeMeetingGlobalDefine {

	/** Version reported to the server; the same number the login screens show. */
	public static final String APP_VERSION_NAME = "202004220";

	/**
	 * from_module tags sent with a room query or a conference entry and echoed back in the reply.
	 * A reply without the tag reads as 0, so 0 is the default module.
	 */
	public static final int FROM_DEFAULT = 0;
	public static final int FROM_HISTORY_FRAGMENT = 1;

	/** 微信的包名 */
	private static final String WX_PACKAGE = "com.tencent.mm";

	/**
	 * Only static members; no instances.
	 */
	private LeMeetingGlobalDefine() {
	}

	public static boolean IsHistoryFragment(int fromModule) {
		return fromModule == FROM_HISTORY_FRAGMENT;
	}

	/**
	 * The WeChat SDK is not part of this app. Text goes to WeChat through the system share
	 * intent (sendWxMsg), which needs no registration, so there is nothing to do here.
	 */
	public static void regToWx(Context context) {
	}

	/**
	 * Hands the text to WeChat's share screen. Returns false when WeChat is not installed or
	 * has no share screen.
	 */
	public static boolean sendWxMsg(String text) {
		// The application context is not an activity, which is why the intent below needs
		// FLAG_ACTIVITY_NEW_TASK.
		Context context = LeMeetingApplication.getContext();
		try {
			// Throws NameNotFoundException when WeChat is absent, which gives the false result
			// before any intent is built.
			context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_TEXT, text);
		// Limited to WeChat, so no app chooser is shown.
		intent.setPackage(WX_PACKAGE);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException e) {
			return false;
		}
		return true;
	}
}
