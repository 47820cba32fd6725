/*
 * Shows contacts grouped into lettered sections by SortAdapter, reading its list and mContext
 * fields. Online state lives in each contact's ACOrgUser status field. updateUserListState
 * rewrites it for every contact from a full list of online accounts, updateUserState sets it for
 * one account, and both then notify the list. getView prints a section letter on the first row of
 * each section and colours the name and state by whether the status is above 0.
 */
package com.gb.lemeeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.lemeeting.R;
import com.gb.lemeeting.obj.UserInfoForUI;
import com.gb.lemeeting.utils.sortlist.SortAdapter;
import com.lemeeting.conf.defines.ACOrgUser;

import java.util.HashMap;
import java.util.List;

public class HallContactAdapter extends SortAdapter<UserInfoForUI>{

	public HallContactAdapter(Context mContext, List<UserInfoForUI> list) {
		super(mContext, list);
	}

	/**
	 * Contacts whose account appears in listUser are set to status 1, the others to 0. An empty array
	 * returns without notifying, and a null array throws.
	 */
	public void updateUserListState (ACOrgUser[] listUser) {
		if (listUser.length == 0)
			return;
		
		// Only the account keys are used for the lookup; the names stored as values are not read.
		HashMap<String, String> mapUser = new HashMap<String, String>();
		
		int i = 0;
		for (i = 0; i < listUser.length; i++) {
			mapUser.put(listUser[i].getM_struseraccount(), listUser[i].getM_strusername());
		}
		
		// Example: listUser holds accounts a and c, and the contacts are a, b and c; a and c get
		// status 1 and b gets 0.
		for (i = 0; i < getCount(); i++)
		{
			UserInfoForUI cur = list.get(i);
			if (mapUser.containsKey(cur.getUserInfo().getM_struseraccount())) {
				cur.getUserInfo().setM_iuserstatus(1);
			} else {
				cur.getUserInfo().setM_iuserstatus(0);
			}
		}
		
		notifyDataSetChanged();
	}

	public void updateUserState (ACOrgUser user, int online_state) {
		
		// Every contact with a matching account is updated, not only the first, and the list is
		// notified even when none matched.
		for (int i = 0; i < getCount(); i++) {
			UserInfoForUI cur = list.get(i);
			if (user.getM_struseraccount().compareTo(cur.getUserInfo().getM_struseraccount()) == 0) {
				cur.getUserInfo().setM_iuserstatus(online_state);
			}
		}
		
		notifyDataSetChanged();
	}
	
	static final class ViewHolder {
		TextView letterText;
		ImageView headImage;
		TextView nameText;
		TextView sayText;
		TextView stateText;
	}
	
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		final UserInfoForUI mContent = (UserInfoForUI)getItem(position);
		
		ViewHolder viewHolder;

		if (view == null) {
			viewHolder = new ViewHolder();

			view = LayoutInflater.from(mContext).inflate(R.layout.hall_contact_item, null);
			
			viewHolder.letterText = (TextView) view.findViewById(R.id.contact_catalog);      
			viewHolder.headImage = (ImageView) view.findViewById(R.id.contact_userhead_img);   
			viewHolder.nameText = (TextView) view.findViewById(R.id.contact_name_txt);
			viewHolder.sayText = (TextView) view.findViewById(R.id.contact_say_txt);
			viewHolder.stateText = (TextView) view.findViewById(R.id.contact_state_txt);

			view.setTag(viewHolder);
			
		} else {
			
			viewHolder = (ViewHolder) view.getTag();
		}

		// The letter header shows only on the row that getPositionForSection returns for this
		// section, i.e. its first row. It is hidden on the others so recycled rows don't keep a
		// stale header.
		int section = getSectionForPosition(position);
		if (position == getPositionForSection(section)) {
			viewHolder.letterText.setVisibility(View.VISIBLE);
			viewHolder.letterText.setText(mContent.getSortInfo().getSortLetters());
		} else {
			viewHolder.letterText.setVisibility(View.GONE);
		}
		
		String user_state ;
		// The second text line is always this fixed string; no per-contact message is shown.
		String say_txt = "什么也没说";
		//朋友信息
		ACOrgUser user = mContent.getUserInfo();
		// Any status above 0 uses the first label, with the name and state both in red; 0 or below
		// uses a black name and grey state text.
		if (user.getM_iuserstatus() > 0 ) {
			user_state="[在线]";
			viewHolder.nameText.setTextColor(0xFFFF6A6A);
			viewHolder.stateText.setTextColor(0xFFFF6A6A);
		} else {
			user_state="[离线]";
			viewHolder.nameText.setTextColor(0xFF000000);
			viewHolder.stateText.setTextColor(0xFF666666);
		}
		
		// Name followed by the account in parentheses, e.g. name X with account x1 gives "X (x1)".
		String strShow = user.getM_strusername() + " (" + user.getM_struseraccount() + ")";

		viewHolder.nameText.setText(strShow);
		viewHolder.stateText.setText(user_state);
		viewHolder.sayText.setText(say_txt);
		
		return view;
	}
}
