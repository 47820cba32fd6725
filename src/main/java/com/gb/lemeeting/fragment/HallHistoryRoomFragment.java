/*
 * Shows the room list of kind 2 from the data center and lets the user enter one of its rooms. A
 * tap asks confEvent for the room by its conference id and tags the request with
 * FROM_HISTORY_FRAGMENT. The matching OnGetConfRoom callback then either enters at once or first
 * asks for a password in a dialog. Entering stores the room as the prepared room in the data
 * center and then asks confEvent to enter. The menu handler trims the list in the data center and
 * in the adapter together, and leaving the view releases the kind 2 room resources.
 */
package com.gb.lemeeting.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.gb.lemeeting.LeMeetingApplication;
import com.gb.lemeeting.LeMeetingGlobalDefine;
import com.gb.lemeeting.R;
import com.gb.lemeeting.activity.IBaseActivity;
import com.gb.lemeeting.adapter.HistoryRoomAdapter;
import com.gb.lemeeting.db.model.MeetingRoomModel;
import com.gb.lemeeting.obj.MeetingRoomForUI;
import com.lemeeting.conf.defines.ACConfRoom;

/**
 * 会议大厅历史会议室
 */
public class HallHistoryRoomFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	ListView theListView;
	HistoryRoomAdapter adapter;
	@Override
	public String titleString() {
		return LeMeetingApplication.getContext().getString(R.string.hall_table_item4);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.history_room_fragment, container, false);
		initView();
		return parentView;
	}

	private void initView() {
		theListView = (ListView) parentView.findViewById(R.id.listView1);
        // The adapter is built over the data center's kind 2 list. handleMenuItem clears that same
        // kind and onDestroyView releases it, so all three calls name the same list.
        adapter = new HistoryRoomAdapter(getActivity(), dataCenter.getConfRoomList(2));
        theListView.setAdapter(adapter);
        theListView.setOnItemClickListener(this); 
	}

	/**
	 * 菜单项点击处理
	 * @param nIndex
	 */
	public void handleMenuItem(int nIndex) {
		// Menu positions 0, 1 and 2 map to the arguments 0, 5 and 10. Each branch clears the data
		// center list first and then the adapter with the same value, so the shown rows follow the
		// stored ones. Any other index does nothing.
		if(nIndex == 0) {
			dataCenter.clearConfRoomList(2, 0);
			adapter.clearListView(0);
		} else if(nIndex == 1) {
			dataCenter.clearConfRoomList(2, 5);
			adapter.clearListView(5);
		} else if(nIndex == 2) {
			dataCenter.clearConfRoomList(2, 10);
			adapter.clearListView(10);
		}
	}
	
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Releases the kind 2 room data when the view goes away. The next onCreateView builds a
		// new adapter from the data center again.
		dataCenter.releaseRoomRes(2);
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		MeetingRoomForUI room = (MeetingRoomForUI) parent.getItemAtPosition(position);
		// Only the conference id is sent here. The room details arrive later in OnGetConfRoom, and
		// the FROM_HISTORY_FRAGMENT tag lets that callback tell this request apart from others.
		confEvent.getConfRoom(room.getRoom().getM_uiconfid(), LeMeetingGlobalDefine.FROM_HISTORY_FRAGMENT);
	}
	
	/**
	 * Lets callers redraw the rows after the data behind the adapter changes. The adapter exists
	 * only once onCreateView has run.
	 */
	public void NotifyListViewDataChanged() {
		adapter.notifyDataSetChanged();
	}
	
	/**
	 * 获取会议室回调
	 * @param result
	 * @param from_module
	 * @param info
	 */
	public void OnGetConfRoom(int result, int from_module, final ACConfRoom info) {
		// Responses to requests from other screens reach this callback too, and they are dropped
		// here.
		if(LeMeetingGlobalDefine.FROM_HISTORY_FRAGMENT != from_module) {
			return;
		}
		// Any non-zero result is ignored without a message.
		if(result == 0) {
			// The second argument 0 and the logged-in user's world id go into the model that is
			// later stored as the prepared room.
			MeetingRoomModel room = new MeetingRoomModel(info, 0,  dataCenter.getUserInfo().getM_uiworldid());
			// A stored password equal to this fixed marker makes the model's password empty and
			// starts entry at once. Any other value opens the password dialog.
			if(info.getM_strconfpassword().equalsIgnoreCase("d4703f297aedf447c7dd85db46a3d075")) {	//no password
				room.setM_strconfpassword("");
				enterConference(room, LeMeetingGlobalDefine.FROM_HISTORY_FRAGMENT);
			} else {
				inputConfPassword(room);
			}
		}
	}
	
	/**
	 * 进入会场
	 * @param room
	 * @param from_modlue
	 */
	private void enterConference(MeetingRoomModel room, int from_modlue) {
		((IBaseActivity)getActivity()).showProgressDialog(R.string.waiting_msg);
		// The prepared room is stored before the enter request is sent, so the data center already
		// holds it when the request goes out.
		dataCenter.setPrepareConfRoom(room);
		confEvent.enterConference(room.getM_uiconfid(), from_modlue);
	}
	
	/**
	 * 输入会议室密码
	 * @param confRoom
	 */
	private void inputConfPassword(final MeetingRoomModel confRoom) {
		final Activity activity = getActivity();
		LayoutInflater inflater = LayoutInflater.from(activity);
		View layout = inflater.inflate(R.layout.input_password, null);
		
		// The back key and a touch outside also close the dialog, and like the Cancel button
		// neither one enters.
		final Dialog dialog = new Dialog(activity, R.style.common_dialog);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(true);
		dialog.getWindow().setGravity(Gravity.CENTER);
		dialog.addContentView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		dialog.show();
		
		final EditText passwordEditText = (EditText)layout.findViewById(R.id.password_edit);
		Button ok = (Button)layout.findViewById(R.id.dialog_ok);
		ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// Whatever was typed, even an empty string, replaces the password on the model.
				// Entry then starts and the dialog closes.
				confRoom.setM_strconfpassword(passwordEditText.getText().toString());
				enterConference(confRoom, LeMeetingGlobalDefine.FROM_HISTORY_FRAGMENT);
				dialog.dismiss();
			}
		});
		
		Button cancel = (Button)layout.findViewById(R.id.dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
