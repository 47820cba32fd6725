/*
 * Sorts users for a list by their SortModel, using the same rule as the room comparator. "#"
 * entries come first and are ranked by name, and lettered entries compare by letter only.
 */
package com.gb.lemeeting.obj;

import com.gb.lemeeting.utils.sortlist.SortModel;

import java.util.Comparator;

public class UserInfoComparator implements Comparator<UserInfoForUI> {

	@Override
	public int compare(UserInfoForUI user_1, UserInfoForUI user_2) {

		int result = 0;
		// 这里主要是用来对ListView里面的数据根据ABCDEFG...来排序
		SortModel o1 = user_1.getSortInfo();
		SortModel o2 = user_2.getSortInfo();
		// If either user has no sort info, the pair compares equal (0) instead of throwing.
		if (o1 != null && o2 != null)
		{
			boolean noLetter1 = o1.getSortLetters().equals("#");
			boolean noLetter2 = o2.getSortLetters().equals("#");
			if (noLetter1 && noLetter2) {
				result = o1.getName().compareTo(o2.getName());
			} else if (noLetter1
					&& !noLetter2) {
				result = -1;
			} else if (!noLetter1
					&& noLetter2) {
				result = 1;
			} else {
				result = o1.getSortLetters().compareTo(o2.getSortLetters());
			}
		}
		
		return result;
	}

}
