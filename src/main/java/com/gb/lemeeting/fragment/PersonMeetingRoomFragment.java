/*
 * Reuses HallConfRoomFragment with a fixed title, optionally passing a room id to it.
 */
package com.gb.lemeeting.fragment;

public class PersonMeetingRoomFragment extends HallConfRoomFragment{
	public PersonMeetingRoomFragment(){
		super();
	}
	public PersonMeetingRoomFragment(int roomid) {
		super(roomid);
	}
	
	@Override
	public String titleString() {
		return "个人会议";
	}
}
