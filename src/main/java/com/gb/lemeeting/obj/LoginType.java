/*
 * Login modes kept as ordinals: valueOf(int) maps 0–2 to a constant and any other number to
 * PERSONAL, while valueOf(LoginType) returns the ordinal.
 */
package com.gb.lemeeting.obj;

// 定义登录方式：个人登录、企业登录、邀请码登录
public enum LoginType {
	PERSONAL,
	BUSINESS,
	VCODE;
	
    public static LoginType valueOf(int value) {
        if(value >= 0 && value < LoginType.values().length)
        {
        	return LoginType.values()[value];
        }
        else
        {
        	return PERSONAL;
        }
    }

    public static int valueOf(LoginType value) {
        return value.ordinal();
    }
    
}
