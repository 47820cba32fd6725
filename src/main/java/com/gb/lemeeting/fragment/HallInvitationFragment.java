/*
 * Shows invitation messages in a list headed by two fixed entries, one per invitation channel,
 * that open the invitation form. After the view is built, the host LMOrgHallActivity is asked for
 * the push message list. reloadMsgList later appends the data center's list, while updateMsgList
 * and addPushMsg put single new messages at the top. Tapping a fixed entry starts
 * LMInvitationFormActivity with the matching channel. Tapping any other message stores a prepared
 * room from its conference data and passes its conference code to confEvent.vcodeLogin.
 */
package com.gb.lemeeting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gb.lemeeting.LeMeetingApplication;
import com.gb.lemeeting.R;
import com.gb.lemeeting.activity.IBaseActivity;
import com.gb.lemeeting.activity.LMInvitationFormActivity;
import com.gb.lemeeting.activity.LMOrgHallActivity;
import com.gb.lemeeting.adapter.InvitationInfoAdapter;
import com.gb.lemeeting.db.model.MeetingRoomModel;
import com.gb.lemeeting.obj.LMConfListParam;
import com.gb.lemeeting.obj.PushMessageForUI;
import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.ToolsUtil;
import com.lemeeting.conf.defines.ACPushMsg;

import java.util.List;

/**
 * 邀请信息提醒
 */
public class HallInvitationFragment extends BaseFragment implements AdapterView.OnItemClickListener{

	private View parentView;
	private InvitationInfoAdapter adapter;
	private ListView listView;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public String titleString() {
		return LeMeetingApplication.getContext().getString(R.string.hall_table_item3);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		parentView = inflater.inflate(R.layout.hall_invitation_fragment, container, false);
		initView();
		// initView runs first, so the adapter exists before the host activity is asked for
		// messages.
		initData();
		return parentView;
	}
	
	private void initData(){
		// Assumes the host is LMOrgHallActivity; any other activity makes this cast throw.
		LMOrgHallActivity mainActivity = (LMOrgHallActivity)getActivity();
		mainActivity.getPushMsgList();
	}
	
	private void initView(){
		listView = (ListView) parentView.findViewById(R.id.listView1);     	
		adapter = new InvitationInfoAdapter(getActivity());
		
		// 固定的两个入口项：乐会邀请和微信邀请
		ACPushMsg msg = new ACPushMsg();
		PushMessageForUI fixAddItem = new PushMessageForUI();
		// Fixed ids and the sender names system and weixin mark these two rows. onItemClick tells
		// them apart only by message type.
		msg.setM_uimsgid(268435441);
		msg.setM_imsgtype(ConstValue.INVITE_TYPE_NEW);
		msg.setM_strmsgtopic(getString(R.string.meeting_inviter_new_notice));
		msg.setM_strsendaccount("system");
		fixAddItem.setAcPushMsg(msg);
		adapter.addData(fixAddItem);

		PushMessageForUI weixinAddItem = new PushMessageForUI();
		ACPushMsg msg2 = new ACPushMsg();
		msg2.setM_uimsgid(268435442);
		msg2.setM_imsgtype(ConstValue.INVITE_TYPE_NEW_WEIXIN);
		msg2.setM_strmsgtopic(getString(R.string.meeting_inviter_weixin_notice));
		msg2.setM_strsendaccount("weixin");
		weixinAddItem.setAcPushMsg(msg2);
		adapter.addData(weixinAddItem);
		
		listView.setAdapter(adapter); 
		listView.setOnItemClickListener(this);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	    PushMessageForUI pushMsg = (PushMessageForUI)parent.getItemAtPosition(position);

		// The message type decides the action. The two fixed entry types open the form with lehui
		// or weixin as the invitaion_type extra, and every other type is handled as a conference
		// invitation.
		if(pushMsg.getMsgType() == ConstValue.INVITE_TYPE_NEW){
			Intent intent1 = new Intent(getActivity(),LMInvitationFormActivity.class);
			intent1.putExtra("invitaion_type", "lehui");
			startActivity(intent1);

		}else if(pushMsg.getMsgType() == ConstValue.INVITE_TYPE_NEW_WEIXIN){
			Intent intent1 = new Intent(getActivity(),LMInvitationFormActivity.class);
			intent1.putExtra("invitaion_type", "weixin");
			startActivity(intent1);
					
		}else{
			((IBaseActivity)getActivity()).showProgressDialog(R.string.waiting_msg);
			// Only the conference id and the start time are set on the model.
			// ToolsUtil.stringToDateLong turns the time string into a long before the room is
			// stored as prepared and the code login starts.
			MeetingRoomModel room = new MeetingRoomModel();
			room.setM_uiconfid(pushMsg.getConfId());
			room.setM_dtstarttime(ToolsUtil.stringToDateLong(pushMsg.getConfTime()));
			dataCenter.setPrepareConfRoom(room);
			confEvent.vcodeLogin(pushMsg.getConfCode(),dataCenter.getUserInfo().getM_strusername());
		}
	} 
	
	public void reloadMsgList(LMConfListParam param, ACPushMsg msgInfo) {
		List<PushMessageForUI> messageList = dataCenter.getPushMessageList();
		// Appends the whole data center list, so the two fixed rows added in initView stay in
		// front.
		adapter.addData(messageList);

	}

	public void updateMsgList(ACPushMsg newItem) {
		// This can be called before onCreateView has built the adapter, and in that case the
		// message is dropped.
		if (adapter == null) {
			return;
		}
		PushMessageForUI itemObj = new PushMessageForUI();
		itemObj.setAcPushMsg(newItem);
		// Index 0 puts the new message above the two fixed entries.
		adapter.addData(0, itemObj);
	}

	/**
	 * 添加邀请回调
	 */
	public void addPushMsg(int result, ACPushMsg acPushMsg) {
		// A non-zero result only shows its error code in a toast.
		if (result != 0) {
			ToolsUtil.showToast("添加邀请失败,错误码:" + result);
		}

		else {
			ToolsUtil.showToast("添加邀请成功！");
			if (adapter == null) {
				return;
			}
			PushMessageForUI itemObj = new PushMessageForUI();
			itemObj.setAcPushMsg(acPushMsg);
			adapter.addData(0, itemObj);
		}
	}
}
