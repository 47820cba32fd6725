/*
 * Names the keys of one SharedPreferences file and reads, writes or wipes string values in it
 * through the context of LeMeetingApplication.i(). Every helper opens the same file, stores only
 * strings and commits synchronously on the calling thread. LOGIN_TYPE is an in-memory login mode
 * defaulting to PERSONAL, and the helpers never store it.
 */
package com.gb.lemeeting.utils;

import android.content.SharedPreferences;

import com.gb.lemeeting.LeMeetingApplication;
import com.gb.lemeeting.obj.LoginType;

public class DataTool {

	/**
	 * All three helpers share this file name, so clearShareData empties every key listed below.
	 */
	private static final String LEHUI_SHARE = "lemeeting_share";
	public final static String CUSTOM_SERVER = "custom_server";
	public final static String CUSTOM_PORT = "custom_port";
	public final static String PROXY_SERVER = "proxy_server";
	public final static String PROXY_PORT = "proxy_port";
	public final static String PROXY_ACCOUNT = "proxy_account";
	public final static String PROXY_PASSWARD = "proxy_password";
	public final static String PROXY_TYPE = "proxy_type";
	public final static String REGISTER_CODE = "register_code";
	public final static String REMEMBER_LOGIN = "REMEMBER_LOGIN";
	
	//-------------登陆用户相关信息----------------
	public final static String USER_LOGIN_TYPE = "USER_LOGIN_TYPE";					//登陆方式
	public final static String REMEMBER_PERSONAL_ACCOUNT = "REMEMBER_PERSONAL_ACCOUNT"; 
	public final static String REMEMBER_PERSONAL_PASSWORD = "REMEMBER_PERSONAL_PASSWORD";
	
	public final static String VIDEO_DEV_INDEX = "video_dev_index";
	public final static String VIDEO_FRAME_INDEX = "video_frame_index";
	public final static String VIDEO_QULITY_INDEX = "video_qulity_index";
	public final static String VIDEO_FILL_TYPE = "video_fill_type";
	public final static String VIDEO_ENCODE_TYPE = "video_encode_type";
	public final static String VIDEO_SCREEN_TYPE = "video_screen_type";
	public final static String AUTO_SPEAK_FLAG = "auto_speak_flag";
	
	public final static String APP_VERSION = "app_version";
	public final static String AUTO_LOGIN = "auto_login";
	public final static String AUTO_LOGIN_ROOM = "auto_login_room";
	public static final String LAST_ROOM_ID = "last_room_id";
	public static final String LAST_VERSION = "last_version";
	public static final String SHOW_UPGRADE = "show_upgrade";
	public static final String SHOW_PERSONAL = "show_personal";
	public static final String VOICE_SWITCH = "voice_switch";
	public static final String VIDEO_SHOW_TYPE = "video_show_type";
	
	public static final String CONF_SOUND_INDEX = "conf_sound_index";
	
	//--------------登陆信息相关常量--------------
	public static LoginType LOGIN_TYPE = LoginType.PERSONAL;
	public static final String LOGIN_ORG_ACCOUNT = "LOGIN_ORG_ACCOUNT";
	public static final String LOGIN_USER_ACCOUNT = "LOGIN_USER_ACCOUNT";
	public static final String LOGIN_PASSWORD = "LOGIN_PASSWORD";
	
	//----------本地会议室相关---------------------
	public final static String LOGIN_CONF_CODE = "LOGIN_CONF_CODE";
	public final static String LOGIN_NICK_NAME = "LOGIN_NICK_NAME";
	
	public final static String USER_PWD = "user_pwd";
	public final static String USER_NAME = "user_name";
	public final static String USER_NAME_ONLY = "user_name_only";
	public final static String VIDEO_RADIO_INDEX = "video_radio_index";
	public static final String VIDEO_REGULAR_INDEX = "video_regular_index";
	public static final String VIDEO_SHOW_MODEL = "video_show_model";
	
	/**
	 * Removes every value stored in the file, and the boolean result of commit is ignored.
	 */
	public static void clearShareData()
	{
		// Mode 0 is Context.MODE_PRIVATE, which limits the file to this app.
		SharedPreferences sharedata = LeMeetingApplication.i().getApplicationContext().getSharedPreferences(LEHUI_SHARE , 0);
		SharedPreferences.Editor editor = sharedata.edit();
		editor.clear();
		editor.commit();
	}
	
	/**
	 * commit writes to disk before returning, and its result is ignored. Passing null as data
	 * removes the key, as SharedPreferences.Editor defines.
	 */
	public static void setShareData(String tag, String data)
	{
		SharedPreferences sharedata = LeMeetingApplication.i().getApplicationContext().getSharedPreferences(LEHUI_SHARE , 0);
		SharedPreferences.Editor editor = sharedata.edit();
		editor.putString(tag, data);
		editor.commit();
	}
	
	/**
	 * Returns defaultStr when the key is absent. A key holding a non-string value would throw
	 * ClassCastException, but setShareData only ever stores strings.
	 */
	public static String getShareData(String tag, String defaultStr)
	{
	    SharedPreferences sharedata = LeMeetingApplication.i().getApplicationContext().getSharedPreferences(LEHUI_SHARE , 0);
	    return sharedata.getString(tag, defaultStr);	//用getString获取值  
	}
	
}
