/*
 * Two result codes whose int form is the ordinal: valueOf(int) indexes values(), so only 0 and 1
 * are accepted, and valueOfString picks a label by ordinal, returning null when the array is too
 * short.
 */
package com.gb.lemeeting.obj;

public enum ErrorCode {
    SUCCESS,
    UNKNOWN;		 /**< 未知错误*/
    
    public static ErrorCode valueOf(int value) {
      return values()[value];
    }
    
    public static int valueOf(ErrorCode value) {
    	return value.ordinal();
    }
    
    public static String valueOfString(String[] strings , ErrorCode value) {
    	return value.ordinal() >= strings.length ? null : strings[value.ordinal()];
    }
    
  }
