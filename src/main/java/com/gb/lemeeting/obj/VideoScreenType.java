/*
 * Video layouts kept as ordinals: valueOf(int) maps 0–4 to a constant, falling back to SINGLE
 * otherwise, and valueOf(VideoScreenType) returns the ordinal.
 */
package com.gb.lemeeting.obj;

// 视频显示方式：单分屏、两分屏、四分屏、画中画、自适应
public enum VideoScreenType {
	SINGLE,
	TWO,
	FOUR,
	PIP,
	AUTO;
	
    public static VideoScreenType valueOf(int value) {
        if(value >= 0 && value < VideoScreenType.values().length)
        {
        	return VideoScreenType.values()[value];
        }
        else
        {
        	return SINGLE;
        }
    }

    public static int valueOf(VideoScreenType value) {
        return value.ordinal();
    }
}
