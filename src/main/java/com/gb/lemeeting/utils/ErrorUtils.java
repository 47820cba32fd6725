/*
 * Holds negative error codes for failed remote video window starts and formats any code as a
 * labelled display string.
 */
package com.gb.lemeeting.utils;

/**
 * 错误码Util
 * 
 */
public class ErrorUtils {

	/**
	 * 开启远端视频窗口失败
	 */
	public static final int START_REMOTE_VIEW_VIDEO_WINDOW_ERROR = -999;

	/**
	 * 开启远端视频窗口的视频id失败
	 */
	public static final int START_REMOTE_VIEW_VIDEO_ID_ERROR = -998;

	public static String errorString(int errorCode) {
		return "错误码：" + errorCode;
	}



}
