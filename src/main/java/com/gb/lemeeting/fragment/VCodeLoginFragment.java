/*
 * Lets a user join a conference with a conference code and a nickname, either by clicking or
 * automatically. initView prefills both fields from shared preferences and schedules a delayed
 * focus request. When dataCenter.bundle_type or ConstValue.auto_login_flag call for it, initView
 * also schedules a delayed MSG_VCODE_LOGIN_AUTO, which myHandler turns into loginAction.
 * loginAction calls confEvent.vcodeLogin, and the reply arrives through
 * IMPCallback.onEnterConference, which saves the values and opens LMMainConfActivity.
 * ConstValue.auto_login_flag is shared: a click sets it to 0, and loginAction sets it to 4.
 */
package com.gb.lemeeting.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.gb.lemeeting.LeMeetingApplication;
import com.gb.lemeeting.R;
import com.gb.lemeeting.activity.LMLanuchActivity;
import com.gb.lemeeting.activity.LMMainConfActivity;
import com.gb.lemeeting.center.IMPUICallbackOfConfCommon;
import com.gb.lemeeting.center.IUICallbackOfConf;
import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.DataTool;
import com.gb.lemeeting.utils.ToolsUtil;

public class VCodeLoginFragment extends BaseFragment implements View.OnClickListener{
	private IUICallbackOfConf callback = new IMPCallback();

	private EditText conf_vcode;
	private EditText vcode_nickname;

	public final int MSG_VCODE_LOGIN_BASE = 1300;
	/**
	 * 1301 triggers a pending auto login, and 1302 moves focus to the View carried in msg.obj.
	 */
	public final int MSG_VCODE_LOGIN_AUTO = 1301;
	public final int MSG_VCODE_LOGIN_FOCUS = 1302;

	/**
	 * Wraps the id and object in a new Message and queues it on myHandler after delayMillis. It
	 * returns the handler's answer, which is false if the message could not be queued.
	 */
	public boolean SendDelayMessage(int msgid, int delayMillis, Object obj){
		Message msg = new Message();
		msg.what = msgid;
		msg.obj = obj;
		return myHandler.sendMessageDelayed(msg, delayMillis);
	}

	public Handler myHandler = new Handler() {
		// 重写消息处理函数
		public void handleMessage(Message msg)
		{
			// 判断发送的消息
			switch (msg.what) {
				case MSG_VCODE_LOGIN_AUTO:{
					// The flag is read again when the message is delivered, so a click during the
					// delay, which sets it to 0, cancels the queued login.
					if (ConstValue.auto_login_flag == 1) {
						loginAction();
					}
				} break;

				case MSG_VCODE_LOGIN_FOCUS:{
					if(msg.obj != null && msg.obj instanceof View){
						View focus = (View)msg.obj;
						focus.requestFocus();
					}
				} break;
			}

		}
	};

	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		confEvent.addConfListener(callback);
	}

	@Override
	public void onDestroy(){
		super.onDestroy();
		confEvent.removeConfListener(callback);
		// Drops pending auto-login and focus messages so that none of them runs after destruction.
		myHandler.removeCallbacksAndMessages(null);
	}

	@Override
	public  View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState){
		parentView = inflater.inflate(R.layout.vcode_login_frament, container, false);
		initView();
		return parentView;
	}

	private void initView() {
		conf_vcode = (EditText) parentView.findViewById(R.id.conf_vcode);
		vcode_nickname = (EditText) parentView.findViewById(R.id.vcode_nickname);

		String strRemember = DataTool.getShareData("REMEMBER_LOGIN", "1");
		View initFocusView = null;
		// Bit 0x01 is set for a saved code and bit 0x10 for a saved nickname; 0x11 means both,
		// which the saved-data auto login requires.
		int AccountFlag = 0;
		if (strRemember.equals("1")) {
			String strCode = DataTool.getShareData("LOGIN_CONF_CODE", "");

			if(strCode.length() > 0){
				AccountFlag = (AccountFlag | 0x01);
				conf_vcode.setText(strCode);
			} else {
				// initFocusView ends on the last empty field: the nickname if it is empty, else
				// the code if that is empty, else null.
				initFocusView = conf_vcode;
			}
			String strNick = DataTool.getShareData("LOGIN_NICK_NAME", "");

			if(strNick.length() > 0){
				AccountFlag = (AccountFlag | 0x10);
				vcode_nickname.setText(strNick);
			} else {
				initFocusView = vcode_nickname;
			}
		}

		Button button = (Button) parentView.findViewById(R.id.vcode_enter_btn);
		button.setOnClickListener(this);
		// With both fields filled, the button gets focus only from the delayed message; an empty
		// field gets focus now and again after 500 ms.
		if(initFocusView == null){
			initFocusView = button;
		} else {
			initFocusView.requestFocus();
		}

		if(initFocusView != null){
			SendDelayMessage(MSG_VCODE_LOGIN_FOCUS, 500, initFocusView);
		}
		int bundle_type = dataCenter.bundle_type;
		// Type 3 fills both fields from dataCenter, sets the flag to 1, and logs in after 100 ms
		// whatever was saved before.
		if(bundle_type == 3) {
			conf_vcode.setText(dataCenter.bundle_conf_code);
			vcode_nickname.setText(dataCenter.bundle_user_name);
			ConstValue.auto_login_flag = 1;
			int delay_time = 100;
			SendDelayMessage(MSG_VCODE_LOGIN_AUTO, delay_time, null);
		}
		else if(ConstValue.auto_login_flag == 1) {
			// 会议码和昵称都已保存时自动登录
			if ((AccountFlag & 0xFF) == 0x11) {
				// The saved-data auto login waits 10000 ms; a click within that time sets the flag
				// to 0, so the handler skips it.
				int delay_time = 10000;
				SendDelayMessage(MSG_VCODE_LOGIN_AUTO, delay_time, null);
			}
		}
	}

	@Override
	public String titleString() {
		return LeMeetingApplication.i().getResources().getString(R.string.verification_code_login);
	}


	@Override
	public void onClick(View view) {
		// Any click clears the flag first, so a queued MSG_VCODE_LOGIN_AUTO does nothing when it
		// fires.
		ConstValue.auto_login_flag = 0;
		switch (view.getId()) {
			case R.id.vcode_enter_btn: {
				loginAction();
			} break;
		}
	}


	private void loginAction() {
		// Setting the flag to 4 means a later auto-login message sees a value other than 1 and
		// does not log in again.
		ConstValue.auto_login_flag = 4;
		String vcode = ToolsUtil.getViewValue(conf_vcode);
		String nickname = ToolsUtil.getViewValue(vcode_nickname);
		// Only the nickname is checked here; an empty code is still passed to vcodeLogin.
		if( nickname.isEmpty()) {
			ToolsUtil.showToast("昵称不能为空!");
		}
		else {
			confEvent.vcodeLogin(vcode, nickname);
			((LMLanuchActivity) getActivity()).showProgressDialog(R.string.waiting_msg);
		}
	}

	class IMPCallback extends IMPUICallbackOfConfCommon{
		@Override
		public void onEnterConference(int result) {
			super.onEnterConference(result);
			LMLanuchActivity activity = (LMLanuchActivity)getActivity();
			activity.hideProgressDialog();
			if(result == 0){
				// "3" marks a code login, in contrast with the "1" written by PersonLoginFragment.
				DataTool.setShareData("USER_LOGIN_TYPE","3");
				if (conf_vcode != null) {
					DataTool.setShareData("LOGIN_CONF_CODE", ToolsUtil.
							getViewValue(conf_vcode));
				}
				if (vcode_nickname != null) {
					DataTool.setShareData("LOGIN_NICK_NAME", ToolsUtil.
							getViewValue(vcode_nickname));
				}
				ToolsUtil.showToast(LeMeetingApplication.getContext().getString(R.string.login_meeting_success));
				// Starts the main conference activity and finishes the launch activity only while
				// the static isOpening flag is false.
				if (LMMainConfActivity.isOpening == false) {
					Intent intent = new Intent(activity, LMMainConfActivity.class);
					startActivity(intent);
					activity.finish();
				}
			}
		}
	}
}
