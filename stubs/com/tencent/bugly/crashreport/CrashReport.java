// Stand-in for the crash-report service client (CrashReport): it keeps the user id that reports would
// carry and sends nothing anywhere.
package com.tencent.bugly.crashreport;

public class CrashReport {
	private static String userId = null;

	public static void setUserId(String id) {
		userId = id;
	}

	public static String getUserId() {
		return userId;
	}
}
