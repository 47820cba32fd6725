/*
 * Holds process-wide constants and mutable static state: the login token, role and id, app
 * folders, runtime flags, display size and conference control command ids. Helpers build server
 * address lists, classify the display by its longer side and derive a device id from build
 * properties. The mutable fields are plain statics that start at their declared defaults.
 */
package com.gb.lemeeting.utils;

import android.os.Build;

import java.util.UUID;

public class ConstValue {

	/**
	 * Appends the port to each semicolon-separated host and rejoins them, so "a;b" with 80 gives
	 * "a:80;b:80". An empty string still yields ":80", and split drops trailing empty entries, so
	 * "a;" gives "a:80".
	 */
	public static String serverUrl(String ipaddress, int port)
	{
		String strReturn = "";
		
	 	String[] arrIpAddress = ipaddress.split(";");
	    for (int i = 0; i < arrIpAddress.length; i++) { 
	    	strReturn +=  (arrIpAddress[i] + ":" + port);
	    	if (i < arrIpAddress.length - 1)
	    	{
	    		strReturn += (";");
	    	}
		}
	    
	    return strReturn;
	}
	
	/** 用户登陆成功后产生的 access_token **/
    public static String ACCESS_TOKEN = "";
    
    /** 登陆的用户角色 **/
    public static String USER_ROLE = "3";
    
    /** 登陆的用户id **/
    public static String USER_ID = "";
    
    /** 登陆的用户状态 **/
    public static String USER_STATUS = "";
    
    /** 静态变量定义**/
    public final static String MAIN_FOLDER = "/LeMeeting";
    /**
     * Resolves to "/LeMeeting/carmea".
     */
    public final static String CARMEA_FOLDER = MAIN_FOLDER + "/carmea";
    public final static String MSG_VERSION = "1.1";
    public final static int MSG_DOWNLOAD_NOTICE = 2001;
    
    public static int auto_login_flag = 0;
    public static int auto_login_room = 0;
    public static int last_room_id = 0;
    public static int video_show_type = 0;
    public static boolean voice_switch = false;

    public static final int SURFACE_VIEW_START_ID = 10000;
    public static int SURFACE_VIEW_CURRENT_ID = SURFACE_VIEW_START_ID;
    
    /** 判断是否来自与Tvbox登陆，用来区分不同的操作**/
    public static boolean isRegistTVbox = false;
    public static boolean isQuitSystem = false;
    public static boolean isConferenceSync = true;
    
    public static void setConferenceSync(boolean flag)
    {
    	isConferenceSync = flag;
    }
    
    public static boolean getConferenceSync()
    {
    	return isConferenceSync;
    }

    public static int display_width = 1280;
    public static int display_height = 720;

    /**
     * Uses the longer side, so orientation does not matter: 1920x1080 and 1080x1920 are both true,
     * while the 1280x720 default is false.
     */
    public static boolean isDisplay1080()
    {
    	int max_size = 0;
    	if (display_width > display_height)
    	{
    		max_size = display_width;
    	}else
    	{
    		max_size = display_height;
    	}
    	
    	return (max_size > 1280 && max_size <= 1920);
    }
    
    public static boolean isDisplay720()
    {
    	int max_size = 0;
    	if (display_width > display_height)
    	{
    		max_size = display_width;
    	}else
    	{
    		max_size = display_height;
    	}
    	
    	// The range (1024, 1280] does not overlap the (1280, 1920] range of isDisplay1080, so the
    	// 1280x720 default counts as 720. A longer side of 1024 or less, or above 1920, matches
    	// neither.
    	return (max_size > 1024 && max_size <= 1280);
    }

    /** 根据设备硬件信息生成伪唯一id，无法读取序列号时用固定值代替 **/
    public static String getUniquePsuedoID()
    {
    	// Builds "35" followed by thirteen digits, each the length of one Build string modulo 10.
    	// Because "35" is a String, every + concatenates instead of adding.
    	String m_szDevIDShort = "35" + Build.BOARD.length() % 10 + Build.BRAND.length() % 10
    			+ Build.CPU_ABI.length() % 10 + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
    			+ Build.HOST.length() % 10 + Build.ID.length() % 10 + Build.MANUFACTURER.length() % 10
    			+ Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10 + Build.TAGS.length() % 10
    			+ Build.TYPE.length() % 10 + Build.USER.length() % 10;
    	String serial = null;
    	try
    	{
    		// Any failure while reading SERIAL, a null value included, falls back to the literal
    		// "serial". Both int hashCodes are widened into the two longs of the UUID.
    		serial = Build.class.getField("SERIAL").get(null).toString();
    		return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    	}catch (Exception e)
    	{
    		serial = "serial";
    	}
    	return new UUID(m_szDevIDShort.hashCode(), serial.hashCode()).toString();
    }

    /**
     * 个人用户默认组织id
     */
    public static final int PERSONAL_ORG_ID = 0;
	
	/**
	 * 继续生成会议
	 */
	public static final int INVITE_TYPE_NEW = -101;
	
	/**
	 * 通过微信继续生成会议
	 */
	public static final int INVITE_TYPE_NEW_WEIXIN = -102;
	
	/**
	 * 会议控制命令id
	 */
	public static final int kConstBase = 0;
	/**
	 * The command ids run from 0 to 9, each value used once. kSetLockScreenCommand is 7 and
	 * kSetDisableMicrophoneCommand is 8, even though they are declared in the other order.
	 */
	public static final int kSetLockCommand = kConstBase + 0;
	public static final int kSetFreeCommand = kConstBase + 1;
	public static final int kSetForceSyncCommand = kConstBase + 2;
	public static final int kSetHideCommand = kConstBase + 3;
	public static final int kSetDisableTextCommand = kConstBase + 4;
	public static final int kSetDisableRecordCommand = kConstBase + 5;
	public static final int kSetDisableBrowVideoCommand = kConstBase + 6;
	public static final int kSetDisableMicrophoneCommand = kConstBase + 8;
	public static final int kSetLockScreenCommand = kConstBase + 7;
	public static final int kSetMutedCommand = kConstBase + 9;
}
