/*
 * Backs the invitation message list, where messages with a negative type stay pinned at the top
 * across reloads. msgList is what the view shows, and fixMsgList remembers every negative-type
 * message that addData adds. updateListView and resetData rebuild msgList as those fixed messages
 * followed by the new list. clearFixMsg only empties the remembered set, so msgList keeps those
 * rows until the next rebuild.
 */
package com.gb.lemeeting.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.lemeeting.R;
import com.gb.lemeeting.obj.PushMessageForUI;
import com.gb.lemeeting.utils.ConstValue;

import java.util.ArrayList;
import java.util.List;

public class InvitationInfoAdapter extends BaseAdapter {

	private Context context;

	List<PushMessageForUI> msgList = new ArrayList<PushMessageForUI>();
	/**
	 * Filled by the addData overloads and kept until clearFixMsg, so each rebuild puts these
	 * messages back in front.
	 */
	List<PushMessageForUI> fixMsgList = new ArrayList<PushMessageForUI>();

	public InvitationInfoAdapter(Context context) {
		this.context = context;
	}
	
	/**
	 * Example: fixed [F1] and list [M1, M2] give rows F1, M1, M2. The given list is not checked
	 * against the fixed ones, so a message present in both appears twice.
	 */
	public void updateListView(List<PushMessageForUI> list) {
		msgList.clear();
		
		for (int i = 0; i < fixMsgList.size(); i++) {
			msgList.add(fixMsgList.get(i));
		}
		
		for (int i = 0; i < list.size(); i++) {
			msgList.add(list.get(i));
		}
		
		notifyDataSetChanged();
	}
	
	public void clearFixMsg() {
		fixMsgList.clear();
	}

	@Override
	public int getCount() {
		return msgList.size();
	}

	@Override
	public Object getItem(int index) {
		return msgList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	class ViewHolder {
		TextView msg_topic;
		TextView conf_time;
		TextView inviter;
	}

	@SuppressLint("ResourceAsColor")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		PushMessageForUI msg = (PushMessageForUI)getItem(position);
		
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.hall_invitation_list_item, null);
			holder = new ViewHolder();

			holder.msg_topic = (TextView) convertView
					.findViewById(R.id.msg_topic);
			holder.conf_time = (TextView) convertView
					.findViewById(R.id.conf_time);
			holder.inviter = (TextView) convertView.findViewById(R.id.inviter);
			
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		
		
		// Types at or below INVITE_TYPE_NEW (-101) show only an icon. The two invite types choose
		// the icon, and any lower type keeps whatever image the recycled row had.
		if (msg.getMsgType() <= ConstValue.INVITE_TYPE_NEW) {
			View msgInfoView = convertView.findViewById(R.id.msg_info_layout);
			if (null != msgInfoView) {
				msgInfoView.setVisibility(View.GONE);
			}
			
			ImageView headImage = (ImageView)convertView.findViewById(R.id.head_image);
			if (null != headImage) {
				
				if(msg.getMsgType() == ConstValue.INVITE_TYPE_NEW_WEIXIN) {
					headImage.setImageResource(R.drawable.hall_invite_weixin);
				} else if(msg.getMsgType() == ConstValue.INVITE_TYPE_NEW) {
					headImage.setImageResource(R.drawable.hall_invite_new);
				}
			}
		} else {
			// recycled rows may come from a fixed message that hid the info block
			View msgInfoView = convertView.findViewById(R.id.msg_info_layout);
			if (null != msgInfoView) {
				msgInfoView.setVisibility(View.VISIBLE);
			}

			ImageView headImage = (ImageView)convertView.findViewById(R.id.head_image);
			if (null != headImage) {
				headImage.setImageResource(R.drawable.hall_invite_list_normal);
			}
		}

		// These texts are set even on icon-only rows, whose info block is hidden.
		holder.msg_topic.setText(msg.getMsgTopic());
		holder.inviter.setText(msg.getInviter());
		holder.conf_time.setText(msg.getConfTime());

		return convertView;
	}

	/**
	 * Messages match by the push message's id, and the first match ends the scan.
	 */
	public boolean containsMsg(PushMessageForUI msg) {

		boolean bResult = false;
		for (PushMessageForUI msgUI : msgList) {
			if (msgUI.getAcPushMsg().getM_uimsgid() == msg.getAcPushMsg().getM_uimsgid()) {
				bResult = true;
				
				break;
			}
		}
		return bResult;
	}
	
	public void addData(PushMessageForUI msg) {
		
		if (!containsMsg(msg)) {
			msgList.add(msg);
			if(msg.getMsgType() < 0) {
				fixMsgList.add(msg);
			}
			notifyDataSetChanged();
		}
	}
	
	/**
	 * nIndex counts past the fixed messages: with two fixed rows, nIndex 0 inserts at list
	 * position 2, just after them. An nIndex beyond the remaining rows makes List.add throw
	 * IndexOutOfBoundsException.
	 */
	public void addData(int nIndex, PushMessageForUI msg) {
		if (!containsMsg(msg)) {
			msgList.add(fixMsgList.size() + nIndex, msg);
			if(msg.getMsgType() < 0) {
				fixMsgList.add(msg);
			}
			notifyDataSetChanged();
		}
	}

	public void addData(List<PushMessageForUI> contents) {
		for (PushMessageForUI msg : contents) {
			// Duplicates here are found with List.contains (equals), not by message id as in
			// containsMsg, and the list is notified even if nothing was added.
			if (!msgList.contains(msg)) {
				msgList.add(msg);
				if(msg.getMsgType() < 0) {
					fixMsgList.add(msg);
				}
			}
		}

		notifyDataSetChanged();
	}
	
	/**
	 * Same rebuild as updateListView: fixed messages first, then newMsgList in its own order.
	 */
	public void resetData(List<PushMessageForUI> newMsgList) {
		msgList.clear();
		for(int i = 0; i < fixMsgList.size(); i++) {
			msgList.add(fixMsgList.get(i));
		}
		for (int j = 0; j < newMsgList.size(); j++) {
			msgList.add(newMsgList.get(j));
		}
		
		notifyDataSetChanged();
	}
}
