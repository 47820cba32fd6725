/*
 * Keeps the conference chat rows in its own list and turns each one into a received or a sent
 * bubble. resetData replaces the rows and addData appends one, and both notify the list view at
 * once. getItemViewType splits the rows by isComing, so the list view recycles a bubble only into
 * a row of the same kind. getView relies on that when it reuses a recycled view's holder without
 * checking its layout.
 */
package com.gb.lemeeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.gb.lemeeting.R;
import com.gb.lemeeting.db.model.ChatMessage;

import java.util.ArrayList;
import java.util.List;

/**
 * Chat lines of the conference, oldest first. Received messages use main_chat_from_msg, sent
 * ones main_chat_send_msg.
 */
public class ChatMessageAdapter extends BaseAdapter {

	private static final int TYPE_FROM = 0;
	private static final int TYPE_SEND = 1;

	private Context context;
	/**
	 * The adapter's own list: resetData copies the given entries, so later changes to the caller's
	 * list show only after another reset.
	 */
	private List<ChatMessage> chatList = new ArrayList<ChatMessage>();

	public ChatMessageAdapter(Context context) {
		this.context = context;
	}

	/**
	 * Replaces all rows; null leaves the list empty.
	 */
	public void resetData(List<ChatMessage> list) {
		chatList.clear();
		if (list != null) {
			chatList.addAll(list);
		}
		notifyDataSetChanged();
	}

	/**
	 * Appends one row at the end and notifies at once, so getCount includes it on return.
	 */
	public void addData(ChatMessage chatMessage) {
		chatList.add(chatMessage);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return chatList.size();
	}

	@Override
	public Object getItem(int position) {
		return chatList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the two values getItemViewType returns (TYPE_FROM 0, TYPE_SEND 1), because
		// the list view keeps one recycle pool per type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		return chatList.get(position).isComing() ? TYPE_FROM : TYPE_SEND;
	}

	static final class ViewHolder {
		TextView name;
		TextView content;
		TextView createDate;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ChatMessage chatMessage = chatList.get(position);
		ViewHolder holder;

		// The layout is chosen only when a row is inflated. A recycled view is taken to be the
		// right kind already, because the view type makes the list view hand a received row only a
		// view from an earlier received row.
		if (convertView == null) {
			holder = new ViewHolder();
			if (chatMessage.isComing()) {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_chat_from_msg, parent, false);
				holder.name = (TextView) convertView.findViewById(R.id.chat_from_name);
				holder.content = (TextView) convertView.findViewById(R.id.chat_from_content);
				holder.createDate = (TextView) convertView.findViewById(R.id.chat_from_createDate);
			} else {
				convertView = LayoutInflater.from(context).inflate(R.layout.main_chat_send_msg, parent, false);
				holder.name = (TextView) convertView.findViewById(R.id.chat_send_name);
				holder.content = (TextView) convertView.findViewById(R.id.chat_send_content);
				holder.createDate = (TextView) convertView.findViewById(R.id.chat_send_createDate);
			}
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// All three fields are set on every call, so a recycled row keeps nothing of the message
		// it showed before.
		holder.name.setText(chatMessage.getNickname());
		holder.content.setText(chatMessage.getMessage());
		holder.createDate.setText(chatMessage.getDateStr());

		return convertView;
	}
}
