/*
 * Orders meeting rooms for a list by their SortModel. Entries whose sort letter is "#" come before
 * all lettered ones and are ranked by name among themselves. Lettered entries compare by letter
 * alone, so two rooms sharing a letter tie.
 */
package com.gb.lemeeting.obj;

import com.gb.lemeeting.utils.sortlist.SortModel;

import java.util.Comparator;

public class MeetingRoomComparator implements Comparator<MeetingRoomForUI> {

	@Override
	public int compare(MeetingRoomForUI meetingroom_1, MeetingRoomForUI meetingroom_2) {

		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		SortModel o1 = meetingroom_1.getSortInfo();
		SortModel o2 = meetingroom_2.getSortInfo();
		if (o1.getSortLetters().equals("#") && o2.getSortLetters().equals("#")) {
			return o1.getName().compareTo(o2.getName());
		} else if (o1.getSortLetters().equals("#")
				&& !o2.getSortLetters().equals("#")) {
			return -1;
		} else if (!o1.getSortLetters().equals("#")
				&& o2.getSortLetters().equals("#")) {
			return 1;
		} else {
			return o1.getSortLetters().compareTo(o2.getSortLetters());
		}
	}

}
