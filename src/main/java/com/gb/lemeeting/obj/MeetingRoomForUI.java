/*
 * Pairs a meeting room's model with an online user count and the SortModel that
 * MeetingRoomComparator reads, so one list item carries everything it shows. sortInfo must be set
 * before sorting, because the comparator dereferences it directly.
 */
package com.gb.lemeeting.obj;

import com.gb.lemeeting.db.model.MeetingRoomModel;
import com.gb.lemeeting.utils.sortlist.SortContentInterface;
import com.gb.lemeeting.utils.sortlist.SortModel;
import com.lemeeting.conf.defines.ACConfRoom;

public class MeetingRoomForUI implements SortContentInterface {

	MeetingRoomModel room;
	SortModel sortInfo;
	int online_user_count = 0;
	
	public MeetingRoomForUI()
	{
	}
	
	public MeetingRoomModel getRoom() {
		return room;
	}

	public void setRoom(MeetingRoomModel room) {
		this.room = room;
	}

	public void setOnlineUserCount(int count)
	{
		this.online_user_count = count;
	}
	
	public int getOnlineUserCount()
	{
		return online_user_count;
	}
	
	@Override
	public SortModel getSortInfo() {
		return sortInfo;
	}

	public void setSortInfo(SortModel sortInfo) {
		this.sortInfo = sortInfo;
	}
	
	/**
	 * Replaces any room set earlier with a new MeetingRoomModel built from the conference room,
	 * its type and the user id.
	 */
	public void setRoom(ACConfRoom confRoom, int type, int userid)
	{
		room = new MeetingRoomModel(confRoom, type, userid);
	}
	
}
