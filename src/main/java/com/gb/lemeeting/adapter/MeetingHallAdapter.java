/*
 * Shows meeting rooms in lettered sections from SortAdapter, reading its list and mContext fields.
 * For each row, getView marks the first row of a section with its sort letter, then fills the
 * title, online count and start time from the row's MeetingRoomModel. A row without a room shows
 * only its sort name, clears the other two fields and returns early.
 */
package com.gb.lemeeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gb.lemeeting.LeMeetingApplication;
import com.gb.lemeeting.R;
import com.gb.lemeeting.db.model.MeetingRoomModel;
import com.gb.lemeeting.obj.MeetingRoomForUI;
import com.gb.lemeeting.utils.ToolsUtil;
import com.gb.lemeeting.utils.sortlist.SortAdapter;

import java.util.List;

public class MeetingHallAdapter extends SortAdapter<MeetingRoomForUI> {
	
	public MeetingHallAdapter(Context mContext, List<MeetingRoomForUI> list) {
		super(mContext, list);
	}
	
	static final class ViewHolder {
		TextView tvLetter; 
		TextView tvTitle;
		TextView tvCount;
		TextView tvStartTime;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final MeetingRoomForUI mContent = (MeetingRoomForUI)getItem(position);
		
		ViewHolder viewHolder;

		if (view == null) {
			viewHolder = new ViewHolder();

			view = LayoutInflater.from(mContext).inflate(R.layout.hall_conf_list_item, null);
			viewHolder.tvTitle = (TextView) view.findViewById(R.id.title);
			viewHolder.tvLetter = (TextView) view.findViewById(R.id.catalog);
			viewHolder.tvCount = (TextView) view.findViewById(R.id.count);
			viewHolder.tvStartTime = (TextView) view.findViewById(R.id.start_time);

			view.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) view.getTag();
		}

		int section = getSectionForPosition(position);
		// Same first-in-section rule as the contact list; the letter is hidden on other rows
		// because views are recycled.
		if (position == getPositionForSection(section)) {
			viewHolder.tvLetter.setVisibility(View.VISIBLE);
			viewHolder.tvLetter.setText(mContent.getSortInfo().getSortLetters());
		} else {
			viewHolder.tvLetter.setVisibility(View.GONE);
		}

		int curUserCount = mContent.getOnlineUserCount();
		MeetingRoomModel room = mContent.getRoom();
		// The count and time are cleared rather than left alone, since a recycled view may still
		// hold another room's values.
		if (room == null) {
			viewHolder.tvTitle.setText(mContent.getSortInfo().getName());
			viewHolder.tvCount.setText("");
			viewHolder.tvStartTime.setText("");
			return view;
		}
		
		// Example: room id 1024 named Sales gives "【 1024 】 Sales".
		String strTitle = "【 "+  room.getM_uiconfid() + " 】 " +
				mContent.getSortInfo().getName();
		viewHolder.tvTitle.setText(strTitle);
		long start_time = room.getM_dtcreatetime();

		int maxUserCount = room.getM_uimaxusercount();

		String strMarkUserCount = LeMeetingApplication
				.getContext().getString(R.string.meeting_user_count);
		// E.g. 3 online with a maximum of 10 gives the resource prefix followed by "3/10".
		String countString = strMarkUserCount + curUserCount + "/" + maxUserCount;

		viewHolder.tvCount.setText(countString);

		// Red count text marks rooms with anyone online; 0 sets it back to black, which a recycled
		// row needs.
		if (curUserCount > 0) {
			viewHolder.tvCount.setTextColor(0xFFFF0000);
		} else {
			viewHolder.tvCount.setTextColor(0xFF000000);
		}

		// The start-time view shows the room's creation time field, formatted with ToolsUtil's
		// date-and-time pattern.
		String startTimeString = ToolsUtil.formatTime(start_time,
				ToolsUtil.FORMAT_YYYYMMDD_HHMMSS);
		viewHolder.tvStartTime.setText(startTimeString);
		
		return view;
	}
}
