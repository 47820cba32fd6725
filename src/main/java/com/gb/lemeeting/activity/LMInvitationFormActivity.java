/*
 * Runs a meeting invitation form in one of two modes, chosen by the "invitaion_type" intent extra.
 * The "weixin" mode sends a composed text through LeMeetingGlobalDefine.sendWxMsg, and any other
 * value targets in-app users, taken from the static LMSelectUserActivity.listSelectedAccount or
 * from a notify-all checkbox. One Calendar holds the start date and time. The picker listeners
 * write to it and to two labels, and on submit those label texts are joined and parsed back into
 * the message end time. Submit builds an ACPushMsg, fills its JSON data from the room picked in
 * the "name(id)" spinner, passes it to confEvent.addPushMsg and finishes the activity.
 */
package com.gb.lemeeting.activity;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.gb.lemeeting.LeMeetingGlobalDefine;
import com.gb.lemeeting.R;
import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.center.LMDataCenter;
import com.gb.lemeeting.obj.LMConfListParam;
import com.gb.lemeeting.utils.ToolsUtil;
import com.lemeeting.conf.defines.ACConfRoom;
import com.lemeeting.conf.defines.ACPushMsg;
import com.lemeeting.conf.defines.ACUserInfo;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LMInvitationFormActivity extends LMBaseActivity implements
		View.OnClickListener {
	/**
	 * Set only at the end of onCreate, after initView, and cleared in onDestroy, so it is null
	 * whenever no form is alive.
	 */
	public static LMInvitationFormActivity      Instence      = null;

	/**
	 * Latch for dispatchKeyEvent: the first repeated Enter on an EditText sets it, and a fresh
	 * Enter press (repeat count 0) clears it, so holding the key toggles the keyboard only once.
	 */
	private boolean                             isShowsoftkeyboard = false;
	/**
	 * Read in onCreate before any view is built; initView, onActivityResult and onClick all branch
	 * on it through IsWeixinForm.
	 */
	private String                              form_type     = "";
	private View                                rootView      = null;

	private TextView                            tvDate        = null;
	private TextView                            tvTime        = null;
	private EditText                            editTopic     = null;
	private EditText                            editContent   = null;
	private TextView                            tvAppDownloadUrl = null;
	private CheckBox                            checkboxNoticeAll = null;
	private CheckBox                            checkboxAutoLogin = null;

	/**
	 * Single source of the start date and time: both pickers open at its values and write their
	 * choices back into it.
	 */
	private Calendar                            calendar       = Calendar.getInstance();
	private Spinner                             spinnerConfRoom = null;
	/**
	 * Spinner labels in "name(id)" form, in the same order as listRoom.
	 */
	private ArrayList                           arraySpinnerData = new ArrayList();
	private ArrayAdapter<String>                arr_adapter    = null;

	/**
	 * Kept after initView so submit can map the selected spinner label back to its room by id.
	 */
	private ArrayList<ACConfRoom>               listRoom = null;

	private DatePickerDialog.OnDateSetListener  datelistener = new DatePickerDialog.OnDateSetListener() {
		@Override
		public void onDateSet(DatePicker view, int year, int month,
				int dayOfMonth) {
			// The time fields of calendar are left as they are, so picking a date keeps the
			// chosen time.
			calendar.set(Calendar.YEAR, year);
			calendar.set(Calendar.MONTH, month);
			calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);

			// Same pattern as initView uses, so the date label always has the "yyyy-MM-dd" shape
			// that submit concatenates with the time.
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");

			if (tvDate != null) {
				tvDate.setText(df.format(calendar.getTime()));
			}
		}
	};

	private TimePickerDialog.OnTimeSetListener  timelistener = new TimePickerDialog.OnTimeSetListener() {
		@Override
		public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
			calendar.set(Calendar.HOUR_OF_DAY, hourOfDay);
			calendar.set(Calendar.MINUTE, minute);
			// Seconds and milliseconds are zeroed so the "HH:mm:ss" label always ends in ":00".
			// The end time built from that label then matches calendar.
			calendar.set(Calendar.SECOND, 0);
			calendar.set(Calendar.MILLISECOND, 0);

			if (tvTime != null) {
				SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
				tvTime.setText(df.format(calendar.getTime()));
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		form_type = getIntent().getStringExtra("invitaion_type");

		// Both modes use one layout; initView hides the rows that the current mode does not use.
		if (IsWeixinForm()) {
			setContentView(R.layout.hall_invitation_weixin_user);
		} else {
			setContentView(R.layout.hall_invitation_weixin_user);
		}

		rootView = getWindow().getDecorView();
		initView();

		Instence = this;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		Instence = null;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Only the in-app mode shows a selection summary. The request and result codes are not
		// checked, so any returning activity refreshes the label.
		if (!IsWeixinForm()) {
			TextView myview = (TextView) findViewById(R.id.tv_selected_users);
			if (myview != null) {
				String strUsers = "";
				for (String strAccount : LMSelectUserActivity.listSelectedAccount) {
					strUsers += (strAccount + ",");
					// Each account is followed by a comma, and the loop stops once the text passes
					// 120 characters, so long selections show only a leading preview.
					if (strUsers.length() > 120) {
						break;
					}
				}

				int nUserCount = LMSelectUserActivity.listSelectedAccount
						.size();
				// With no accounts selected, the label keeps whatever text it already had.
				if (nUserCount > 0) {
					myview.setText(strUsers);
				}
			}
		}
	}

	/**
	 * Finishes the path that onClick starts when no org users are cached: it drops the progress
	 * dialog and opens the user selector with request code 1.
	 */
	public void NoticeReceiveData() {
		hideProgressDialog();

		Intent intent = new Intent(this, LMSelectUserActivity.class);
		startActivityForResult(intent, 1);
	}

	public boolean IsWeixinForm() {
		// compareTo returning 0 means an exact, case-sensitive match with "weixin".
		if (form_type.compareTo("weixin") == 0) {
			return true;
		} else {
			return false;
		}
	}

	// 初始化页面
	private void initView() {
		hideNavRightButton();
		showNavBackButton(this);

		// The weixin mode hides user selection and shows the download URL. The in-app mode hides
		// the URL row and wires the select button and checkboxes, so the checkbox fields stay null
		// in weixin mode and tvAppDownloadUrl stays null in in-app mode.
		if (IsWeixinForm()) {
			setNavTitle(R.string.menu_invitation_weixin);

			View myview = findViewById(R.id.line_select_user);
			if (myview != null) {
				myview.setVisibility(View.GONE);
			}

			tvAppDownloadUrl = (TextView) findViewById(R.id.tv_line5_Text1);
			if (tvAppDownloadUrl != null) {
				tvAppDownloadUrl.setText(dataCenter.getAppDownloadUrl());
			}
		} else {
			setNavTitle(R.string.menu_invitation_lehui);

			View myview = findViewById(R.id.line_download_url);
			if (myview != null) {
				myview.setVisibility(View.GONE);
			}

			checkboxNoticeAll = (CheckBox) findViewById(R.id.checkbox_notice_all);
			View btnSelect = findViewById(R.id.button_select_user);
			if (btnSelect != null) {
				btnSelect.setOnClickListener(this);
			}

			checkboxAutoLogin = (CheckBox) findViewById(R.id.checkbox_auto_login);
		}

		spinnerConfRoom = (Spinner) findViewById(R.id.spinner_conf_room);
		if (spinnerConfRoom != null) {
			arraySpinnerData.clear();
			// Each label is name plus "(" + id + ")"; for example, a room "Sales" with id 1024
			// gives "Sales(1024)", which submit parses back. An empty or null list leaves the
			// spinner empty.
			listRoom = dataCenter.getNativeConfRoomList(0);
			if (listRoom != null && listRoom.size() > 0) {
				for (ACConfRoom room : listRoom) {
					String strRoomTile = room.getM_strconfname() + "("
							+ room.getM_uiconfid() + ")";
					arraySpinnerData.add(strRoomTile);
				}
			}

			arr_adapter = new ArrayAdapter<String>(this,
					android.R.layout.simple_spinner_item, arraySpinnerData);
			arr_adapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

			// 绑定 Adapter到控件
			spinnerConfRoom.setAdapter(arr_adapter);
		}

		// calendar starts at the current moment. Both labels below show it until the user picks a
		// new date or time.
		calendar.setTimeInMillis(System.currentTimeMillis());

		View submit = findViewById(R.id.button_submit_form);
		if (submit != null) {
			submit.setOnClickListener(this);
		}

		editContent = (EditText) findViewById(R.id.et_invitation_content);
		editTopic = (EditText) findViewById(R.id.et_invitation_topic);

		tvDate = (TextView) findViewById(R.id.tv_conf_start_date);
		if (tvDate != null) {
			SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
			tvDate.setText(df.format(calendar.getTime()));
			tvDate.setOnClickListener(this);
		}

		tvTime = (TextView) findViewById(R.id.tv_conf_start_time);
		if (tvTime != null) {
			SimpleDateFormat df = new SimpleDateFormat("HH:mm:ss");
			tvTime.setText(df.format(calendar.getTime()));
			tvTime.setOnClickListener(this);
		}
	}

	/**
	 * Opens at the date currently held in calendar; datelistener writes the choice back.
	 */
	private void ShowDatePickDailog() {
		DatePickerDialog dateDialog = new DatePickerDialog(this, datelistener,
				calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
				calendar.get(Calendar.DAY_OF_MONTH));
		dateDialog.show();
	}

	/**
	 * Opens at the hour and minute held in calendar; the true argument selects 24-hour mode,
	 * matching the "HH" label format.
	 */
	private void ShowTimePickDailog() {
		int hour = calendar.get(Calendar.HOUR_OF_DAY);
		int minute = calendar.get(Calendar.MINUTE);
		calendar.get(Calendar.SECOND);
		TimePickerDialog timeDialog = new TimePickerDialog(this, timelistener,
				hour, minute, true);
		timeDialog.show();
	}

	/**
	 * While an EditText has focus and Enter is held, the first repeat toggles the soft keyboard
	 * and consumes that event. Later repeats and all other keys go to the default dispatch.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
			if (event.getRepeatCount() > 0 && !isShowsoftkeyboard) {
				View focusView = rootView.findFocus();
				if (focusView != null && focusView instanceof EditText) {
					isShowsoftkeyboard = true;
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
					return true;
				}
			} else if (event.getRepeatCount() == 0) {
				isShowsoftkeyboard = false;
			}
		}

		return super.dispatchKeyEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.tv_conf_start_date:
			ShowDatePickDailog();
			break;
		case R.id.tv_conf_start_time:
			ShowTimePickDailog();
			break;
		// When the data center has no org users, a progress dialog is shown and the list is
		// requested; NoticeReceiveData opens the selector later. Otherwise the selector opens at
		// once.
		case R.id.button_select_user: {
			LMDataCenter dataCenter = ConfCenter.getInstance().getDataCenter();
			int nOrgUserCount = dataCenter.getOrgUserInfoCount();
			if (nOrgUserCount == 0) {
				showProgressDialog(R.string.waiting_msg);
				LMConfListParam param = new LMConfListParam(0, 1000);
				confEvent.getOrgUserList(null, param);
			} else {
				Intent intent = new Intent(this, LMSelectUserActivity.class);
				startActivityForResult(intent, 1);
			}
			break;
		}
		case R.id.button_submit_form: {
			String strDateTime = "";
			String strConfRoom = "";
			String strTopic = "";
			if (editTopic.getText() != null) {
				strTopic = ToolsUtil.getViewValue(editTopic);
			}

			// An empty topic shows a toast and leaves the form open without sending.
			if (strTopic == null || strTopic.length() == 0) {
				ToolsUtil.showToast("请填写邀请主题！");
				break;
			}

			String strContent = "";
			if (editContent.getText() != null) {
				strContent = ToolsUtil.getViewValue(editContent);
			}

			ACUserInfo myUserInfo = dataCenter.getUserInfo();

			// Falls back to the account name when the user name is empty.
			String strInviter = myUserInfo.getM_strusername();
			if (strInviter == null || strInviter.length() == 0) {
				strInviter = myUserInfo.getM_struseraccount();
			}

			// Joins the two labels into "yyyy-MM-dd HH:mm:ss", which is both parsed for the end
			// time and inserted into the weixin text.
			if (tvDate != null && tvDate.getText() != null) {
				strDateTime += ToolsUtil.getViewValue(tvDate);
			}

			if (tvTime != null && tvTime.getText() != null) {
				strDateTime += (" " + ToolsUtil.getViewValue(tvTime));
			}

			// Defaults for both modes: type 0, state 0, result 0 and an empty receiver; the mode
			// branches below override type, result and receiver.
			ACPushMsg pushMsg = new ACPushMsg();

			pushMsg.setM_isendorgid(myUserInfo.getM_uiworldid());
			pushMsg.setM_strsendaccount(myUserInfo.getM_struseraccount());
			pushMsg.setM_imsgtype(0);
			pushMsg.setM_imsgstate(0);
			pushMsg.setM_imsgresult(0);
			pushMsg.setM_strmsgtopic(strTopic);
			pushMsg.setM_strmsgreceiver("");
			pushMsg.setM_dtsendtime(System.currentTimeMillis());
			pushMsg.setM_dtendtime(ToolsUtil.stringToDateLong(strDateTime));

			ACConfRoom confRoom = null;
			if (spinnerConfRoom != null
					&& spinnerConfRoom.getSelectedItem() != null) {
				strConfRoom = spinnerConfRoom.getSelectedItem().toString();
				// lastIndexOf takes the trailing id even if the room name holds parentheses; "Team
				// (A)(1024)" yields "1024". nConfIdStart > 0 also requires at least one name
				// character before the '('.
				int nConfIdStart = strConfRoom.lastIndexOf('(');
				int nConfIdEnd = strConfRoom.lastIndexOf(')');
				if (nConfIdEnd > nConfIdStart && nConfIdStart > 0) {
					if (listRoom != null) {
						String strConfId = strConfRoom.substring(
								nConfIdStart + 1, nConfIdEnd);
						int nConfID = ToolsUtil.stringToInt(strConfId, 0);
						// The first room whose id equals the parsed value is used; with no match
						// confRoom stays null and no message data is attached.
						for (ACConfRoom curRoom : listRoom) {
							if (curRoom.getM_uiconfid() == nConfID) {
								confRoom = curRoom;
								break;
							}
						}
					}
				}
			}

			// Always false in weixin mode, because the checkbox is only looked up in in-app mode.
			boolean bAuthLoginConf = false;
			if (checkboxAutoLogin != null) {
				if (checkboxAutoLogin.isChecked()) {
					bAuthLoginConf = true;
				}
			}
			
			// Message data needs the room's settings JSON to hold "code_id". A JSONException from
			// bad JSON or a missing key is printed and the message is still sent without data.
			if (confRoom != null) {
				try {
					JSONObject json_room = new JSONObject(
							confRoom.getM_strsettingjson());
					String strCodeId = json_room.getString("code_id");

					JSONObject json_msg = new JSONObject();
					json_msg.put("conf_code", strCodeId);
					json_msg.put("inviter", strInviter);
					json_msg.put("room_id", confRoom.getM_uiconfid());
					json_msg.put("content", strContent);
					json_msg.put("auto_enter", bAuthLoginConf);

					pushMsg.setM_strmsgdata(json_msg.toString());
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			// Message type 1 marks a weixin invitation. The text runs inviter, date-time, topic,
			// room label, then the download URL only when that label is non-empty.
			if (IsWeixinForm()) {
				// 微信邀请
				pushMsg.setM_imsgtype(1);

				// 邀请内容拼接
				String strSendText = strInviter;
				strSendText += getString(R.string.meeting_inviter_yu);
				strSendText += strDateTime;
				strSendText += getString(R.string.meeting_inviter_canjia);
				strSendText += strTopic;
				strSendText += getString(R.string.meeting_inviter_dehuiyi);
				strSendText += getString(R.string.meeting_inviter_confname);
				strSendText += strConfRoom;
				strSendText += ",";

				String strDownloadUrl = "";
				if (tvAppDownloadUrl != null
						&& tvAppDownloadUrl.getText() != null) {
					strDownloadUrl = ToolsUtil.getViewValue(tvAppDownloadUrl);
				}
				if (strDownloadUrl.length() > 0) {
					strSendText += getString(R.string.meeting_inviter_appdizhi);
					strSendText += strDownloadUrl;
				}

				// If sendWxMsg returns false, a toast is shown and the break skips addPushMsg, so
				// nothing is queued and the form stays open.
				if (!LeMeetingGlobalDefine.sendWxMsg(strSendText)) {
					// 没有微信
					ToolsUtil.showToast(getString(R.string.meeting_inviter_weixin));
					break;
				}
			} else {
				// 乐会邀请
				pushMsg.setM_imsgtype(0);
				
				// Notify-all sets result 1 and leaves the receiver empty; otherwise at least one
				// selected account is required.
				if (checkboxNoticeAll.isChecked()) {
					pushMsg.setM_imsgresult(1);
				} else {
					if (LMSelectUserActivity.listSelectedAccount.size() == 0) {
						ToolsUtil.showToast(getString(R.string.meeting_inviter_xuanze));
						break;
					}

					try {
						JSONObject jsonReceiver;
						// The receiver becomes {"org_user_list":[{"a":account,"s":0},...]}, with
						// one entry for each selected account.
						JSONArray jsonOrgUserList = new JSONArray();
						for (String strAccount : LMSelectUserActivity.listSelectedAccount) {
							JSONObject jsonOrgUser = new JSONObject();
							jsonOrgUser.put("a", strAccount);
							jsonOrgUser.put("s", 0);
							jsonOrgUserList.put(jsonOrgUser);
						}

						jsonReceiver = new JSONObject();
						jsonReceiver.putOpt("org_user_list", jsonOrgUserList);

						pushMsg.setM_strmsgreceiver(jsonReceiver.toString());
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
			}

			// Reached only after a successful weixin send, or in in-app mode with notify-all or a
			// non-empty selection.
			confEvent.addPushMsg(0, pushMsg);
			finish();
			break;
		}
		}
	}

}
