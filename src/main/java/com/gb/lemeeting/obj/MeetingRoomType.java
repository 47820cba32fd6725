/*
 * Room categories kept as ordinals: valueOf(int) returns the constant at that position, falling
 * back to PERSONAL_MEETING_ROOM outside 0–2, and valueOf(MeetingRoomType) gives the ordinal back.
 */
package com.gb.lemeeting.obj;

// 定义会议房间类型：个人会议房间、公共会议房间、历史会议房间
public enum MeetingRoomType {
	PERSONAL_MEETING_ROOM,
	PUBLIC_MEETING_ROOM,
	HISTORY_MEETING_ROOM;
	
    public static MeetingRoomType valueOf(int value) {
        if(value >= 0 && value < MeetingRoomType.values().length)
        {
        	return MeetingRoomType.values()[value];
        }
        else
        {
        	return PERSONAL_MEETING_ROOM;
        }
    }

    public static int valueOf(MeetingRoomType value) {
        return value.ordinal();
    }
}
