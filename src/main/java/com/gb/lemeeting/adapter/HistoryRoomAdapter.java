package com.gb.lemeeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gb.lemeeting.R;
import com.gb.lemeeting.db.model.MeetingRoomModel;
import com.gb.lemeeting.obj.MeetingRoomForUI;
import com.gb.lemeeting.utils.ToolsUtil;

import java.util.List;

/**
 * Rooms entered before, newest first. The list is the data center's own history list, so changes
 * made there show after notifyDataSetChanged; it is null when nothing was loaded.
 */
public class HistoryRoomAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Shared with the data center: removals here also change that list.
	 */
	private List<MeetingRoomForUI> roomList;

	public HistoryRoomAdapter(Context context, List<MeetingRoomForUI> list) {
		this.context = context;
		this.roomList = list;
	}

	/**
	 * Keeps the first reserveCount rooms and drops the rest (0 drops all). The database is not
	 * touched; the data center has already removed the rows.
	 */
	public void clearListView(int reserveCount) {
		if (roomList != null) {
			// Drops rows from the end, so the newest rooms stay. For example, 5 rooms with
			// reserveCount 2 keep the first 2.
			while (roomList.size() > reserveCount) {
				roomList.remove(roomList.size() - 1);
			}
		}
		// Notifies even when the list is null, so an empty view is redrawn too.
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as 0 rows.
		return roomList == null ? 0 : roomList.size();
	}

	@Override
	public Object getItem(int position) {
		// Only called for positions below getCount, so the list is not null here.
		return roomList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	static final class ViewHolder {
		TextView tvTitle;
		TextView tvTime;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.catalog_item, parent, false);
			holder.tvTitle = (TextView) convertView.findViewById(R.id.item_title);
			holder.tvTime = (TextView) convertView.findViewById(R.id.item_start_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		MeetingRoomModel room = roomList.get(position).getRoom();
		// Same title form as the hall list, e.g. "【 1234 】 X"; the time is when the room was last
		// entered.
		holder.tvTitle.setText("【 " + room.getM_uiconfid() + " 】 " + room.getM_strconfname());
		holder.tvTime.setText(ToolsUtil.formatTime(room.getM_lastTime(), ToolsUtil.FORMAT_YYYYMMDD_HHMMSS));

		return convertView;
	}
}
