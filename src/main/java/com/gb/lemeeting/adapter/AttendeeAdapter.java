/*
 * Backs the conference attendee list: callers push QzAttendee objects in through addData,
 * updateData or resetData, and each of these calls notifyDataSetChanged when it changes the list,
 * so the ListView rebinds rows through getView. getView reuses rows through a ViewHolder, then
 * three helpers choose the mic, kick and status icons for each row. They decide from the
 * attendee's flags and from the shared ConferenceObj's admin and free-conference state. Position 0
 * is treated as the local user, so whoever fills the list must put that attendee first; isSelf and
 * getSelfAttendeeObj both depend on it.
 */
package com.gb.lemeeting.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.gb.lemeeting.R;
import com.gb.lemeeting.obj.ConferenceObj;
import com.lemeeting.conf.defines.QzAttendee;

import java.util.ArrayList;
import java.util.List;

public class AttendeeAdapter extends BaseAdapter {

	private Context context;
	/**
	 * Row order matters here: index 0 is read as the local user by isSelf and getSelfAttendeeObj.
	 */
	List<QzAttendee> attendeeList = new ArrayList<QzAttendee>();
	private View.OnClickListener operationListener = null;
	private ConferenceObj realConfRoom = null;

	/**
	 * realConfRoom may be null; then the mic and kick helpers change nothing, and those icons keep
	 * whatever the layout or a recycled row left them.
	 */
	public AttendeeAdapter(Context context, View.OnClickListener operationListener,
			ConferenceObj realConfRoom) {
		this.context = context;
		this.operationListener = operationListener;
		this.realConfRoom = realConfRoom;
	}

	@Override
	public int getCount() {
		return attendeeList.size();
	}

	@Override
	public Object getItem(int index) {
		return attendeeList.get(index);
	}

	@Override
	public long getItemId(int index) {
		return index;
	}

	class ViewHolder {
		ImageView operation_mic;
		ImageView operation_kick;
		ImageView user_status;
		TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.meeting_attendee_list_item, null);
			holder = new ViewHolder();

			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.operation_mic = (ImageView) convertView
					.findViewById(R.id.operation_mic);
			holder.operation_kick = (ImageView) convertView
					.findViewById(R.id.operation_kick);
			holder.user_status = (ImageView) convertView
					.findViewById(R.id.status);

			// The click listener and position tags below need both operation icons, so inflation
			// stops here if either id is missing.
			if (holder.operation_mic == null || holder.operation_kick == null) {
				return null;
			}

			// The listener is attached once per inflated row; recycled rows keep it, and only the
			// position tag is refreshed below.
			holder.operation_mic.setOnClickListener(operationListener);
			holder.operation_kick.setOnClickListener(operationListener);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Tags are reset on every bind because a recycled row may have served another position, so
		// a click handler reading the tag gets this row's position.
		holder.operation_mic.setTag(position);
		holder.operation_kick.setTag(position);

		QzAttendee attendee = (QzAttendee) getItem(position);
		if (attendee != null) {
			holder.name.setText(attendee.getName_());
		}

		initMicImage(holder.operation_mic, attendee, position);
		initKickImage(holder.operation_kick, attendee, position);
		initUserStatusImage(holder.user_status, attendee, position);

		return convertView;
	}

	private void initUserStatusImage(ImageView statusImg, QzAttendee attendee,
			int position) {
		if (attendee.isAdmin()) {
			statusImg.setImageResource(R.drawable.admin);
		} else {
			statusImg.setImageResource(R.drawable.online);
		}
	}

	/**
	 * An admin in a non-free conference always sees the icon: a muted attendee shows the normal
	 * mic, an unmuted one applying to speak shows hand_up, and any other shows the selected mic.
	 * Everyone else sees a muted attendee's icon only on their own row (position 0), while unmuted
	 * attendees show hand_up or the selected mic the same way.
	 */
	private void initMicImage(ImageView micImg, QzAttendee attendee,
			int position) {
		if (realConfRoom != null) {
			if (realConfRoom.isAdmin() && !realConfRoom.isConfFree()) {
				micImg.setVisibility(View.VISIBLE);
				if (attendee.isMuteStatus()) {
					micImg.setImageResource(R.drawable.meeting_mac_normal);
				} else {
					if(attendee.isApplySpeakOp()) {
						micImg.setImageResource(R.drawable.hand_up);
					} else {
						micImg.setImageResource(R.drawable.meeting_mac_select);
					}
				}

			} else {
				if (attendee.isMuteStatus()) {
					if (isSelf(position)) {
						// Visibility is restored because a recycled row may have been hidden in
						// the muted-other branch.
						if (micImg.getVisibility() != View.VISIBLE)
							micImg.setVisibility(View.VISIBLE);

						micImg.setImageResource(R.drawable.meeting_mac_normal);
					} else {
						micImg.setVisibility(View.INVISIBLE);
					}
				} else {
					if(attendee.isApplySpeakOp()) {

						if (micImg.getVisibility() != View.VISIBLE)
							micImg.setVisibility(View.VISIBLE);

						micImg.setImageResource(R.drawable.hand_up);
					} else {

						if (micImg.getVisibility() != View.VISIBLE)
							micImg.setVisibility(View.VISIBLE);

						micImg.setImageResource(R.drawable.meeting_mac_select);
					}
				}
			}
		}
	}

	/**
	 * The kick icon is visible only to an admin, and never on the admin's own row at position 0.
	 */
	private void initKickImage(ImageView kickImg,
			QzAttendee attendee, int position) {
		if (realConfRoom != null) {
			if (realConfRoom.isAdmin()) {
				if (!isSelf(position)) {
					kickImg.setVisibility(View.VISIBLE);
				} else {
					kickImg.setVisibility(View.INVISIBLE);
				}
			} else {
				kickImg.setVisibility(View.INVISIBLE);
			}
			
			// INVISIBLE still takes layout space, so a hidden icon is also shrunk to 0x0. A shown
			// icon is restored to attend_item_img_sz (float pixels truncated by the cast); without
			// that restore, a recycled row that was hidden would stay zero-sized.
			if(kickImg.getVisibility() == View.VISIBLE) {
				ViewGroup.LayoutParams layoutParams = kickImg.getLayoutParams();
				float attend_item_img_sz = context.getResources().getDimension(R.dimen.attend_item_img_sz);
				layoutParams.width = (int)attend_item_img_sz;
				layoutParams.height = (int)attend_item_img_sz;
				kickImg.setLayoutParams(layoutParams);
			} else {
				android.view.ViewGroup.LayoutParams layoutParams  = kickImg.getLayoutParams();
				layoutParams.width = 0;
				layoutParams.height = 0;
				kickImg.setLayoutParams(layoutParams);
			}
		}
	}

	/**
	 * Duplicates are detected with List.contains, i.e. the attendee's equals, and the list is
	 * notified only when something was added.
	 */
	public void addData(QzAttendee attendee) {
		if (!attendeeList.contains(attendee)) {
			attendeeList.add(attendee);
			notifyDataSetChanged();
		}
	}

	/**
	 * Replaces the first entry whose account string matches and keeps its position; an attendee
	 * not already listed is ignored, not added.
	 */
	public void updateData(QzAttendee attendee) {
		if (null == attendee)
			return;
		
		boolean bUpdate = false;
		for (int i = 0; i < attendeeList.size(); i++) {
			QzAttendee cur = attendeeList.get(i);
			if (null != cur) {
				if (cur.getAccount_().compareTo(attendee.getAccount_()) == 0) {
					attendeeList.set(i, attendee);
					bUpdate = true;
					break;
				}
			}
		}
		
		if (bUpdate)
			notifyDataSetChanged();
	}

	/**
	 * Notifies even when every attendee was already present or the given list was empty.
	 */
	public void addData(List<QzAttendee> attendees) {
		for (QzAttendee qzAttendee : attendees) {
			if (!attendeeList.contains(qzAttendee)) {
				attendeeList.add(qzAttendee);
			}
		}

		notifyDataSetChanged();
	}

	/**
	 * No duplicate check here; the new list's order decides which attendee lands at position 0 and
	 * counts as self.
	 */
	public void resetData(List<QzAttendee> newAttendees) {
		attendeeList.clear();
		attendeeList.addAll(newAttendees);

		notifyDataSetChanged();
	}

	public boolean isSelf(int position) {
		if (position == 0) {
			return true;
		}

		return false;
	}
	
	/**
	 * Returns null for an empty list, otherwise the entry at index 0 under the same first-row rule
	 * as isSelf.
	 */
	public QzAttendee getSelfAttendeeObj()
	{
		QzAttendee result = null;
		
		if(getCount() > 0) {
			result = (QzAttendee)getItem(0);
		}
		
		return result;
	}
}
