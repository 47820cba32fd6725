/*
 * Backs the chat-session list, where row 0 stands for the chat with everyone and each later row
 * for one attendee from attendeeList. getView resolves a chat name for the row: a string resource
 * for row 0, the attendee's name otherwise. It uses that name as the key into the activity's
 * LMDataCenter, fetching the unread count for the badge and the last message shown below the name.
 * The context given to the constructor must be an LMBaseFragmentActivity, because getView casts it
 * to reach the data center.
 */
package com.gb.lemeeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.lemeeting.LeMeetingApplication;
import com.gb.lemeeting.R;
import com.gb.lemeeting.activity.LMBaseFragmentActivity;
import com.gb.lemeeting.center.LMDataCenter;
import com.gb.lemeeting.db.model.ChatMessage;
import com.gb.lemeeting.view.BadgeView;
import com.lemeeting.conf.defines.QzAttendee;

import java.util.ArrayList;
import java.util.List;

public class ChatAdapter extends BaseAdapter {

	private Context context;
	private View.OnClickListener operationListener;
	/**
	 * Element 0 of this list is never shown as an attendee, since row 0 is the everyone row;
	 * getCount still counts it.
	 */
	List<QzAttendee> attendeeList = new ArrayList<QzAttendee>();

	public ChatAdapter(Context context, View.OnClickListener operationLister) {
		this.context = context;
		this.operationListener = operationLister;
	}

	@Override
	public int getCount() {
		return attendeeList.size();
	}

	@Override
	public Object getItem(int index) {
		// Row 0 yields an empty string instead of an attendee, so callers should check isAll
		// before casting.
		if (index == 0) {
			return "";
		}

		return attendeeList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	class ViewHolder {
		TextView last_msg;
		TextView name;
		TextView last_msg_owner;
		TextView last_msg_time;
		ImageView user_image;
		BadgeView mBadgeView;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.chat_list_item, null);
			holder = new ViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.user_image = (ImageView) convertView
					.findViewById(R.id.user_img);
			holder.last_msg_owner = (TextView) convertView
					.findViewById(R.id.last_msg_owner);
			holder.last_msg = (TextView) convertView
					.findViewById(R.id.last_msg);
			holder.last_msg_time = (TextView) convertView
					.findViewById(R.id.last_msg_time);
			holder.mBadgeView = (BadgeView) convertView
					.findViewById(R.id.badge_view);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		LMBaseFragmentActivity theActivity = (LMBaseFragmentActivity)context;
		LMDataCenter dataCenter = theActivity.getDataCenter();
		
		String chatName = "";
		int imgRes = 0;
		String last_msg_owner = "";
		String last_msg = "";
		String last_msg_time = "";

		// Example: with attendees [A, B, C] the rows read chat_all, B, C, and each row is keyed by
		// that display name.
		if (position == 0) {
			chatName = LeMeetingApplication.i().getString(R.string.chat_all);
		} else {
			QzAttendee attendee = (QzAttendee) getItem(position);
			chatName = attendee.getName_();
		}

		if (context instanceof LMBaseFragmentActivity) {

			// Unread counts and last messages are looked up by display name, so two attendees with
			// the same name share both.
			int unReadCount = dataCenter.getChatUnReadCount(chatName);
			if (unReadCount > 0) {
				holder.mBadgeView.setVisibility(View.VISIBLE);
				holder.mBadgeView.setBadgeCount(unReadCount);
			} else {
				if (null != holder.mBadgeView) {
					holder.mBadgeView.setVisibility(View.GONE);
				}
			}
		}

		if (imgRes != 0) {
			holder.user_image.setImageResource(imgRes);
		}

		ChatMessage chatMessage = dataCenter.getLastChatMessage(chatName);
		if (chatMessage != null) {
			// The separator is a full-width colon. With no stored message, all three fields stay
			// empty strings, which clears what a recycled row showed.
			last_msg_owner = chatMessage.getNickname() + "：";
			last_msg = chatMessage.getMessage();
			last_msg_time = chatMessage.getDateStr();
		}

		holder.name.setText(chatName);
		holder.last_msg_owner.setText(last_msg_owner);
		holder.last_msg.setText(last_msg);
		holder.last_msg_time.setText(last_msg_time);

		return convertView;
	}

	public void addData(QzAttendee attendee) {
		if (!attendeeList.contains(attendee)) {
			attendeeList.add(attendee);
			notifyDataSetChanged();
		}
	}

	public void addData(List<QzAttendee> attendees) {
		for (QzAttendee qzAttendee : attendees) {
			if (!attendeeList.contains(qzAttendee)) {
				attendeeList.add(qzAttendee);
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * Unlike both addData overloads, this does not call notifyDataSetChanged, so the view shows
	 * the new data only after a later notify.
	 */
	public void resetData(List<QzAttendee> newAttendees) {
		attendeeList.clear();
		attendeeList.addAll(newAttendees);
	}

	/**
	 * Matches the row-0 rule used by getItem and getView.
	 */
	public boolean isAll(int position) {
		return position == 0;
	}
}
