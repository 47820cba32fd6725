/*
 * Robolectric tests of the invitation form, started directly with an "invitaion_type" extra of
 * "lehui" or "weixin" after an organisation login. form() logs in on its first call and keeps the
 * hall for later calls; a test can set hall itself to log in as another account. The tests check
 * the fields shown for each type, the spinner of rooms, user selection through
 * LMSelectUserActivity as an activity for result, and the push message that a second client
 * receives when the form is sent.
 */
package com.gb.lemeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.gb.lemeeting.activity.LMInvitationFormActivity;
import com.gb.lemeeting.activity.LMOrgHallActivity;
import com.gb.lemeeting.activity.LMSelectUserActivity;
import com.gb.lemeeting.center.ConfCenter;
import com.lemeeting.conf.defines.ACPushMsg;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/**
 * The invitation form, started with the intent it reads after an organisation login (org
 * 10001, zhangsan, unless a test logs in otherwise); nothing in the app's navigation opens it.
 */
public class InvitationTest extends AppTestBase {

	/**
	 * Null until the first form() call, or until a test assigns it; while it is set, form() skips
	 * its default login.
	 */
	private LMOrgHallActivity hall;

	private LMInvitationFormActivity form(String type) {
		if (hall == null) {
			hall = loginToOrgHall("10001", "zhangsan", "123456");
		}
		// The extra key is used exactly as spelled here.
		Intent intent = new Intent(hall, LMInvitationFormActivity.class).putExtra("invitaion_type", type);
		return start(LMInvitationFormActivity.class, intent);
	}

	@Test
	public void eachTypeShowsItsFieldsAndTheOrganisationsRooms() {
		LMInvitationFormActivity form = form("lehui");
		assertEquals("会议邀请", text(form, R.id.nav_title));
		// The spinner lists rooms in id order (1001, 1002, 1003), not in the hall's pinyin order.
		assertEquals("产品周会(1001)|项目评审(1002)|董事会议(1003)", rooms(form));
		assertEquals(View.VISIBLE, form.findViewById(R.id.line_select_user).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.line_download_url).getVisibility());

		form = form("weixin");
		assertEquals("微信邀请", text(form, R.id.nav_title));
		assertEquals("产品周会(1001)|项目评审(1002)|董事会议(1003)", rooms(form));
		assertEquals(View.GONE, form.findViewById(R.id.line_select_user).getVisibility());
		// The weixin form hides user selection and shows the download address instead.
		assertEquals("http://127.0.0.1:2803/download/app.apk", text(form, R.id.tv_line5_Text1));
	}

	@Test
	public void selectUsersListsTheOrganisationsUsersAndTheChosenOnesComeBack() {
		LMInvitationFormActivity form = form("lehui");
		// Rows 1 and 2 of the user list are lisi and wangwu; each chosen account is followed by a
		// comma, including the last.
		selectUsers(form, 1, 2);
		assertEquals("lisi,wangwu,", text(form, R.id.tv_selected_users));
	}

	@Test
	public void sendingAddsThePushMessageForTheChosenRoomAndUsers() throws Exception {
		OtherClient lisi = new OtherClient();
		lisi.login(10001, "lisi", "123456");
		LMInvitationFormActivity form = form("lehui");
		// lisi is picked, and spinner index 2 is 董事会议(1003).
		selectUsers(form, 1);
		((Spinner) form.findViewById(R.id.spinner_conf_room)).setSelection(2);
		type(form, R.id.et_invitation_topic, "董事会");
		type(form, R.id.et_invitation_content, "十点开始");
		((CheckBox) form.findViewById(R.id.checkbox_auto_login)).setChecked(true);
		click(form, R.id.button_submit_form);
		// The form finishes on submit, before any answer; the round trip lets the push reach lisi.
		assertTrue(form.isFinishing());
		roundTrip();

		// Argument 2 of lisi's last onNoticePushMsg callback is the message.
		ACPushMsg got = (ACPushMsg) lisi.last("onNoticePushMsg")[2];
		assertEquals("董事会", got.getM_strmsgtopic());
		assertEquals("zhangsan", got.getM_strsendaccount());
		assertEquals("{\"org_user_list\":[{\"a\":\"lisi\",\"s\":0}]}", got.getM_strmsgreceiver());
		JSONObject data = new JSONObject(got.getM_strmsgdata());
		// The room's data is carried as JSON in the message data; its conf_code for room 1003 is
		// "L1003".
		assertEquals("L1003 张三 1003 十点开始 true", data.getString("conf_code") + " " + data.getString("inviter") + " "
				+ data.getInt("room_id") + " " + data.getString("content") + " " + data.getBoolean("auto_enter"));
		// the answer (onAddPushMsg) is kept in the data center with the id the server gave
		ACPushMsg kept = ConfCenter.getInstance().getDataCenter().getPushMessageList().get(0).getAcPushMsg();
		assertEquals(got.getM_uimsgid(), kept.getM_uimsgid());
	}

	@Test
	public void sendingWithNoUserOrNoRoomIsHandledAsTheFormDoes() {
		// organisation 10002 has no rooms of its own, so the spinner is empty
		OtherClient student = new OtherClient();
		student.login(10002, "student", "learn01");
		// Assigning hall here makes form() use teacher's login instead of zhangsan's.
		hall = loginToOrgHall("10002", "teacher", "teach01");
		LMInvitationFormActivity form = form("lehui");
		assertEquals("", rooms(form));
		type(form, R.id.et_invitation_topic, "公开课");
		click(form, R.id.button_submit_form);
		// With no user selected and notice-all unticked, the form refuses to send and stays open.
		assertEquals("请选择邀请的用户！", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());

		((CheckBox) form.findViewById(R.id.checkbox_notice_all)).setChecked(true);
		click(form, R.id.button_submit_form);
		assertTrue(form.isFinishing());
		roundTrip();
		ACPushMsg got = (ACPushMsg) student.last("onNoticePushMsg")[2];
		assertEquals("公开课", got.getM_strmsgtopic());
		assertEquals("no room data", "", got.getM_strmsgdata());
	}

	@Test
	public void theWeixinFormSharesTheInvitationThroughWeixinWhenItIsInstalled() {
		LMInvitationFormActivity form = form("weixin");
		type(form, R.id.et_invitation_topic, "周会");
		click(form, R.id.button_submit_form);
		// Without the package the form shows a toast, stays open and sends nothing, as the empty
		// push list after the round trip confirms.
		assertEquals("没有安装微信！", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
		roundTrip();
		assertTrue("nothing was sent", ConfCenter.getInstance().getDataCenter().getPushMessageList().isEmpty());

		PackageInfo weixin = new PackageInfo();
		weixin.packageName = "com.tencent.mm";
		// Registers a package with that name in the shadow package manager, so the form sees it as
		// installed.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).installPackage(weixin);
		click(form, R.id.button_submit_form);
		String text = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT);
		// Only the start and end of the share text are compared, so the part between them does not
		// affect the test.
		assertTrue(text, text.startsWith("张三邀请您于") && text.endsWith(
				"参加周会的会议，会议室：产品周会(1001),下载地址：http://127.0.0.1:2803/download/app.apk"));
		assertTrue(form.isFinishing());
		roundTrip();
		ACPushMsg kept = ConfCenter.getInstance().getDataCenter().getPushMessageList().get(0).getAcPushMsg();
		// The message sent for the weixin form is kept with type 1.
		assertEquals("周会 1", kept.getM_strmsgtopic() + " " + kept.getM_imsgtype());
	}

	@Test
	public void aPushMessageToThisUserPlaysTheInvitationPrompt() {
		// Used only to log in as zhangsan and open a form; the returned form is not needed.
		form("lehui");
		OtherClient lisi = new OtherClient();
		lisi.login(10001, "lisi", "123456");
		assertFalse(played(R.raw.invitation_msg));
		ACPushMsg msg = new ACPushMsg();
		msg.setM_strmsgtopic("评审会");
		msg.setM_strmsgreceiver("{\"org_user_list\":[{\"a\":\"zhangsan\",\"s\":0}]}");
		// lisi adds a push message addressed to zhangsan; after the round trip zhangsan's device
		// plays the invitation sound and keeps the topic.
		lisi.center.confToCenterServer().addPushMsg(null, msg);
		roundTrip();
		assertTrue(played(R.raw.invitation_msg));
		assertEquals("评审会", ConfCenter.getInstance().getDataCenter().getPushMessageList().get(0).getMsgTopic());
	}

	// ---------------------------------------------------------------------------------------

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String rooms(Activity form) {
		Spinner spinner = (Spinner) form.findViewById(R.id.spinner_conf_room);
		StringBuilder rooms = new StringBuilder();
		for (int i = 0; i < spinner.getCount(); i++) {
			// Each spinner item is appended through its toString(); an empty spinner gives "".
			rooms.append(i > 0 ? "|" : "").append(spinner.getItemAtPosition(i));
		}
		return rooms.toString();
	}

	/** "Select users" (the users are fetched first), ticks those rows, OK, back in the form. */
	private static void selectUsers(LMInvitationFormActivity form, int... rows) {
		click(form, R.id.button_select_user);
		// The users are fetched before the selection screen is started, so a round trip precedes
		// reading the started intent.
		roundTrip();
		ShadowActivity.IntentForResult asked = shadowOf(form).getNextStartedActivityForResult();
		// The selection screen is started by hand from the intent the form asked to start for a
		// result.
		LMSelectUserActivity select = start(LMSelectUserActivity.class, asked.intent);
		ListView users = (ListView) select.findViewById(R.id.lv_users);
		StringBuilder listed = new StringBuilder();
		for (int i = 0; i < users.getAdapter().getCount(); i++) {
			listed.append(i > 0 ? "|" : "").append(users.getAdapter().getItem(i));
		}
		assertEquals("zhangsan(张三)|lisi(李四)|wangwu(王五)|zhaoliu(赵六)", listed.toString());
		for (int row : rows) {
			// Each click toggles that row; with no rows given, none is ticked.
			users.performItemClick(users.getAdapter().getView(row, null, users), row, row);
		}
		click(select, R.id.button_ok);
		assertTrue(select.isFinishing());
		// Hands the selection screen's result code back to the form with a null data intent.
		shadowOf(form).receiveResult(asked.intent, shadowOf(select).getResultCode(), null);
	}
}
