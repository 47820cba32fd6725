/*
 * Robolectric tests of the organisation hall, and in one test the personal hall, after an
 * organisation login as zhangsan of org 10001; every test logs in through login(). A test drives
 * the activity through views found by id and lets server answers arrive with roundTrip or
 * enterAnswers. It then checks the rows the adapters build, toasts, popup menus and the next
 * started activity. A second account logged in through OtherClient asks the server what it
 * recorded, such as how many people are in a room or who is online. The helpers at the end turn a
 * list into one pipe-joined string, so a whole list is compared in one assertion.
 */
package com.gb.lemeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gb.lemeeting.activity.LMLanuchActivity;
import com.gb.lemeeting.activity.LMMainConfActivity;
import com.gb.lemeeting.activity.LMOrgHallActivity;
import com.gb.lemeeting.activity.LMUserHallActivity;
import com.gb.lemeeting.adapter.MeetingHallAdapter;
import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.center.LMDataCenter;
import com.gb.lemeeting.db.model.MeetingRoomModel;
import com.gb.lemeeting.obj.MeetingRoomForUI;
import com.gb.lemeeting.utils.sortlist.SideBar;
import com.lemeeting.conf.defines.ACOrgUser;
import com.lemeeting.conf.defines.QzRealConfInfo;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInstrumentation;
import org.robolectric.shadows.ShadowToast;

/** The halls after an organisation login (org 10001, zhangsan). */
public class HallTest extends AppTestBase {

	/**
	 * The restart helper logs in with the same credentials, so the history rows that tests read
	 * back belong to the same user.
	 */
	private LMOrgHallActivity login() {
		return loginToOrgHall("10001", "zhangsan", "123456");
	}

	@Test
	public void hallOpensWithTheOrganisationsNameAndTheLoginPrompt() {
		LMOrgHallActivity hall = login();
		// The title is the organisation's name rather than a fixed label, and played checks that
		// the login_notice sound was started.
		assertEquals("星河科技有限公司", text(hall, R.id.nav_title));
		assertTrue(played(R.raw.login_notice));
	}

	@Test
	public void roomsAreSortedByPinyinWithOnlineCountsLetterBarAndFilter() {
		LMOrgHallActivity hall = login();
		// Waits for a server answer before the rows are read; the online counts shown in them come
		// from the server.
		roundTrip();
		ListView list = (ListView) hall.findViewById(R.id.country_lvcountry);
		// 产品周会 chanpin, 董事会议 dongshi, 项目评审 xiangmu; the server has 2, 0 and 1 people in them
		assertEquals("C 【 1001 】 产品周会 在线人数：2/16|D 【 1003 】 董事会议 在线人数：0/6|X 【 1002 】 项目评审 在线人数：1/8",
				rows(list, R.id.catalog, R.id.title, R.id.count));

		SideBar bar = (SideBar) hall.findViewById(R.id.sidrbar);
		// The X band is the third row's letter, so the list selects position 2 and the letter
		// overlay shows "X".
		touch(bar, "X");
		assertEquals(2, list.getSelectedItemPosition());
		assertEquals("X", text(hall, R.id.dialog));
		touch(bar, "D");
		assertEquals(1, list.getSelectedItemPosition());
		// A letter with no row leaves the selection where the previous touch put it.
		touch(bar, "A");
		assertEquals("no room under A: the list stays", 1, list.getSelectedItemPosition());

		// A Chinese substring of the name matches; the name keeps its 【 id 】 prefix in the title
		// text.
		type(hall, R.id.filter_edit, "项目");
		assertEquals("【 1002 】 项目评审", rows(list, R.id.title));
		// The latin letter "d" matches 董事会议 through its pinyin start (dongshi) and not 产品周会 or
		// 项目评审.
		type(hall, R.id.filter_edit, "d");
		assertEquals("by the start of the pinyin", "【 1003 】 董事会议", rows(list, R.id.title));
		// An empty filter restores all three rooms.
		type(hall, R.id.filter_edit, "");
		assertEquals(3, list.getAdapter().getCount());

		// an entry whose room model is missing still gets a row, with its name
		MeetingRoomForUI bare = new MeetingRoomForUI();
		// Only the sort info of row 0 is copied, so the adapter has nothing but that to take the
		// title from; building the adapter on a one-item list lets getView run on this bare entry
		// alone.
		bare.setSortInfo(((MeetingRoomForUI) list.getItemAtPosition(0)).getSortInfo());
		View row = new MeetingHallAdapter(hall, java.util.Arrays.asList(bare)).getView(0, null, list);
		assertEquals("产品周会", ((TextView) row.findViewById(R.id.title)).getText().toString());
	}

	@Test
	public void clickingARoomEntersItAndOpensTheMeetingRoom() {
		LMOrgHallActivity hall = login();
		OtherClient other = new OtherClient();
		other.login(10001, "lisi", "123456");
		// Row 0 is 1001 产品周会, where the server had 2 people, so after zhangsan enters it must
		// report 3.
		clickRow(hall, R.id.country_lvcountry, 0);
		enterAnswers();
		assertMeetingRoomOpened(hall, other, 1001, 3);
	}

	@Test
	public void aRoomWithAPasswordAsksForItAndAWrongOneShowsTheError() {
		LMOrgHallActivity hall = login();
		OtherClient other = new OtherClient();
		other.login(10001, "lisi", "123456");
		// Row 2 is 1002 项目评审, which asks for a password; with 1234 the server answers -2045 and no
		// activity is started.
		clickRow(hall, R.id.country_lvcountry, 2);
		answerPassword("1234");
		enterAnswers();
		assertEquals("错误码：-2045", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(hall).getNextStartedActivity());

		clickRow(hall, R.id.country_lvcountry, 2);
		answerPassword("8888");
		enterAnswers();
		// 8888 is accepted; the room had 1 person, so the server now reports 2.
		assertMeetingRoomOpened(hall, other, 1002, 2);
	}

	@Test
	public void organisationUsersAreListedWithTheOnlineOnesMarked() {
		LMOrgHallActivity hall = login();
		// The users are fetched when the tab is shown, hence the round trip; rows come in pinyin
		// order (li, wang, zhang, zhao), and only the logged-in zhangsan is online at first.
		click(hall, R.id.organization);
		roundTrip();
		ListView list = list(hall);
		assertEquals("李四 (lisi) [离线]|王五 (wangwu) [离线]|张三 (zhangsan) [在线]|赵六 (zhaoliu) [离线]",
				rows(list, R.id.contact_name_txt, R.id.contact_state_txt));

		// lisi logs in meanwhile; coming back to the tab asks for the online users again
		click(hall, R.id.firm_meeting);
		OtherClient lisi = new OtherClient();
		lisi.login(10001, "lisi", "123456");
		click(hall, R.id.organization);
		roundTrip();
		assertEquals("李四 (lisi) [在线]|王五 (wangwu) [离线]|张三 (zhangsan) [在线]|赵六 (zhaoliu) [离线]",
				rows(list, R.id.contact_name_txt, R.id.contact_state_txt));

		// and logs out: the tab shown again marks him offline
		click(hall, R.id.firm_meeting);
		// lisi logs out through his own client; the hall gets no refresh until its tab is shown
		// again.
		lisi.center.confToCenterServer().logout(null);
		roundTrip();
		click(hall, R.id.organization);
		roundTrip();
		assertEquals("李四 (lisi) [离线]|王五 (wangwu) [离线]|张三 (zhangsan) [在线]|赵六 (zhaoliu) [离线]",
				rows(list, R.id.contact_name_txt, R.id.contact_state_txt));
	}

	@Test
	public void historyRoomsOutliveARestartEnterAgainAndTheMenuClearsThem() throws Exception {
		JSONObject data = serverData();
		String[] more = { "安全培训", "晨会", "技术分享", "客户沟通" };
		for (int i = 0; i < more.length; i++) {
			// Adds rooms 1004 to 1007 to org 10001 with type 0 and no password, so six rows can be
			// entered without a prompt.
			data.getJSONArray("rooms").put(new JSONObject().put("id", 1004 + i).put("org", 10001).put("type", 0)
					.put("name", more[i]).put("max_users", 8));
		}
		restartWithServerData(data);
		LMOrgHallActivity hall = login();
		// 安全培训 1004, 产品周会 1001, 晨会 1005, 董事会议 1003, 技术分享 1006, 客户沟通 1007, 项目评审 1002
		for (int row = 0; row < 6; row++) {
			clickRow(hall, R.id.country_lvcountry, row);
			enterAnswers();
		}
		click(hall, R.id.history_room);
		// Newest first: the reverse of the entering order.
		assertEquals("1007 1006 1003 1005 1001 1004", historyIds(hall));

		// After the restart the history can only come from what was saved, not from the previous
		// hall's memory.
		hall = restart(hall);
		click(hall, R.id.history_room);
		assertEquals("from the database", "1007 1006 1003 1005 1001 1004", historyIds(hall));
		// Row 5 is the oldest entry, 1004; entering it moves it to the front, giving 1004 1007
		// 1006 1003 1005 1001.
		clickRow(hall, R.id.listView1, 5);
		roundTrip();
		enterAnswers();
		assertEquals(LMMainConfActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
		assertEquals("1004 1007 1006 1003 1005 1001", historyIds(hall));

		// On the history tab the right button opens the history menu with three entries.
		click(hall, R.id.right_btn);
		assertEquals("全部清除|保留前5|保留前10", popupItems());
		// Keeping the first 5 drops the sixth entry, 1001, and a restart shows the trimmed list
		// was saved.
		clickPopupItem("保留前5");
		assertEquals("1004 1007 1006 1003 1005", historyIds(hall));
		hall = restart(hall);
		click(hall, R.id.history_room);
		assertEquals("1004 1007 1006 1003 1005", historyIds(hall));
		click(hall, R.id.right_btn);
		clickPopupItem("全部清除");
		assertEquals("", historyIds(hall));
		hall = restart(hall);
		click(hall, R.id.history_room);
		assertEquals("", historyIds(hall));
	}

	@Test
	public void eachUserKeepsItsOwnHistoryOfARoomAndClearsItBeforeItIsShown() {
		// a history row of room 1001 that a user of organisation 10002 left on this device
		MeetingRoomModel other = new MeetingRoomModel();
		other.setM_uiconfid(1001);
		other.setM_strconfname("产品周会");
		other.setType(2);
		other.setUserid(10002);
		other.save();
		LMOrgHallActivity hall = login();
		clickRow(hall, R.id.country_lvcountry, 0);
		enterAnswers();
		hall = restart(hall);
		click(hall, R.id.history_room);
		// Both rows are for room 1001, so a single id proves the other user's row was filtered
		// out.
		assertEquals("zhangsan's own row, not the other one's", "1001", historyIds(hall));

		LMDataCenter data = ConfCenter.getInstance().getDataCenter();
		// With type 2, as on the saved history row, releasing the resources and then clearing
		// leaves no entries in the list for that type.
		data.releaseRoomRes(2);
		data.clearConfRoomList(2, 0);
		assertEquals(0, data.getConfRoomList(2).size());
	}

	@Test
	public void enteringFromTheHistoryLeavesTheRoomsTabsRowsAsTheyWere() {
		LMOrgHallActivity hall = login();
		clickRow(hall, R.id.country_lvcountry, 0);
		enterAnswers();
		clickRow(hall, R.id.country_lvcountry, 2);
		answerPassword("8888");
		enterAnswers();
		click(hall, R.id.history_room);
		// 1001 was entered first, then 1002 after its password.
		assertEquals("1002 1001", historyIds(hall));
		// Row 1 of the history is 1001; entering it from there moves it to the front.
		clickRow(hall, R.id.listView1, 1);
		roundTrip();
		enterAnswers();
		assertEquals("1001 1002", historyIds(hall));

		click(hall, R.id.firm_meeting);
		ListView rooms = (ListView) hall.findViewById(R.id.country_lvcountry);
		// The rooms tab still lists its rows in pinyin order, so row 2 is still 1002 and still
		// asks for the password.
		assertEquals("【 1001 】 产品周会|【 1003 】 董事会议|【 1002 】 项目评审", rows(rooms, R.id.title));
		clickRow(hall, R.id.country_lvcountry, 2);
		answerPassword("8888");
		enterAnswers();
		assertEquals("成功进入会议室。", ShadowToast.getTextOfLatestToast());
		click(hall, R.id.history_room);
		// Entering 1002 from the rooms tab puts it back at the front of the history.
		assertEquals("1002 1001", historyIds(hall));
	}

	@Test
	public void theRightButtonOpensTheMenuOfTheRoomsTabForSigningIn() {
		LMOrgHallActivity hall = login();
		// On the rooms tab the right button offers only the sign-in entry, unlike the history
		// tab's menu.
		click(hall, R.id.right_btn);
		assertEquals("用户签到", popupItems());
		clickPopupItem("用户签到");
		Dialog sign = ShadowDialog.getLatestDialog();
		((EditText) sign.findViewById(R.id.input_edit)).setText("到了");
		// The sign-in text is sent on OK; the toast and the dismissed dialog are checked only
		// after the server's answer.
		sign.findViewById(R.id.dialog_ok).performClick();
		roundTrip();
		assertEquals("恭喜您，签到成功！", ShadowToast.getTextOfLatestToast());
		assertFalse(sign.isShowing());
	}

	@Test
	public void aHallRecreatedFromItsSavedStateListsTheRoomsAndKeepsItsMenu() {
		LMOrgHallActivity first = login();
		// Destroys the hall that login() returned, so that only the hall built by the controller
		// below stays alive.
		destroy(first); // the same hall again, under a controller that can recreate it
		// setup() runs the hall through create, start and resume with the intent the login gave
		// it.
		ActivityController<LMOrgHallActivity> hallCtl = Robolectric.buildActivity(LMOrgHallActivity.class, first.getIntent()).setup();
		roundTrip();
		hallCtl.recreate(); // e.g. after a configuration change that the manifest does not list
		roundTrip();
		LMOrgHallActivity hall = hallCtl.get();
		// The rooms are read from whichever tab the recreated hall shows.
		assertEquals("【 1001 】 产品周会|【 1003 】 董事会议|【 1002 】 项目评审", rows(list(hall), R.id.title));
		click(hall, R.id.right_btn);
		assertEquals("用户签到", popupItems());
	}

	@Test
	public void backAsksWhetherToExitAndYesLogsOut() {
		LMOrgHallActivity hall = login();
		OtherClient other = new OtherClient();
		other.login(10001, "lisi", "123456");
		// Back is sent through onKeyDown directly, and the confirmation dialog it opens is then
		// read.
		hall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否退出？", shadowOf(ask).getMessage().toString());
		// The negative button leaves the hall open.
		ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		idle();
		assertFalse(hall.isFinishing());

		hall.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertTrue(hall.isFinishing());
		// After the hall is destroyed, the server should list lisi alone, so zhangsan was logged
		// out.
		destroy(hall);
		roundTrip();
		assertEquals("lisi", onlineAccounts(other));
	}

	@Test
	public void aLoginOfTheSameAccountElsewhereKicksBackToTheLaunchScreen() {
		LMOrgHallActivity hall = login();
		// The same account logging in from another client is enough to finish the hall, with no
		// round trip awaited.
		new OtherClient().login(10001, "zhangsan", "123456");
		assertTrue(hall.isFinishing());
		next(hall, LMLanuchActivity.class);
		assertEquals("您被管理员踢下线了，有问题请与管理员联系！", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void thePersonalHallStartedAfterALoginHasItsTabs() {
		LMOrgHallActivity org = login();
		destroy(org); // left without logging out: the personal hall alone answers the room lists
		// The intent is built from the destroyed organisation hall only as its context.
		LMUserHallActivity hall = start(LMUserHallActivity.class, new Intent(org, LMUserHallActivity.class));
		roundTrip();
		// public rooms first: 公开课堂 gongkai, 技术沙龙 jishu
		assertEquals("【 2001 】 公开课堂|【 2002 】 技术沙龙", rows(list(hall), R.id.title));
		// the public list leaves the user's own rooms, as the organisation hall got them, in place
		assertEquals(3, ConfCenter.getInstance().getDataCenter().getNativeConfRoomList(0).size());

		click(hall, R.id.personal_meeting);
		roundTrip();
		assertEquals("个人会议", text(hall, R.id.nav_title));
		assertEquals("【 1001 】 产品周会|【 1003 】 董事会议|【 1002 】 项目评审", rows(list(hall), R.id.title));

		click(hall, R.id.personal_invitation);
		assertEquals("邀请", text(hall, R.id.nav_title));
		click(hall, R.id.history_room);
		assertEquals("历史会议室", text(hall, R.id.nav_title));
		// The personal hall starts with an empty history.
		assertEquals(0, ((ListView) hall.findViewById(R.id.listView1)).getAdapter().getCount());
		click(hall, R.id.public_meeting);
		assertEquals("会议室", text(hall, R.id.nav_title));
	}

	// ---------------------------------------------------------------------------------------

	/** The list view of the tab shown now. */
	private static ListView list(Activity hall) {
		// Every tab is a child of main_fragment; the first visible one is taken, and an
		// AssertionError is thrown when none is visible.
		ViewGroup tabs = (ViewGroup) hall.findViewById(R.id.main_fragment);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			if (tabs.getChildAt(i).getVisibility() == View.VISIBLE) {
				return (ListView) tabs.getChildAt(i).findViewById(R.id.country_lvcountry);
			}
		}
		throw new AssertionError("no tab shown");
	}

	/** The room ids of the history list, newest first. */
	private static String historyIds(Activity hall) {
		// Reduces each "【 id 】 name" row to its id; for example "【 1002 】 项目评审|【 1001 】 产品周会"
		// becomes "1002 1001", and an empty list gives "".
		return rows((ListView) hall.findViewById(R.id.listView1), R.id.item_title).replaceAll("【 (\\d+) 】 [^|]*", "$1")
				.replace('|', ' ');
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The rows of the list, each as its texts of those ids (the visible ones) joined by " ". */
	private static String rows(ListView list, int... ids) {
		StringBuilder all = new StringBuilder();
		ListAdapter adapter = list.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// A null convertView makes the adapter build a fresh row for every position, so rows
			// outside the visible area are read too.
			View row = adapter.getView(i, null, list);
			StringBuilder line = new StringBuilder();
			for (int id : ids) {
				TextView view = (TextView) row.findViewById(id);
				// A hidden view adds nothing, so a row can have fewer parts than the ids asked
				// for.
				if (view.getVisibility() == View.VISIBLE) {
					line.append(line.length() > 0 ? " " : "").append(view.getText());
				}
			}
			all.append(i > 0 ? "|" : "").append(line);
		}
		return all.toString();
	}

	private static void clickRow(Activity activity, int listId, int position) {
		ListView list = (ListView) activity.findViewById(listId);
		// Clicks with the freshly built row and uses the position as the id; idle then runs the
		// work the click posted.
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		idle();
	}

	/** Touches the letter bar at that letter's row. */
	private static void touch(SideBar bar, String letter) {
		// Aims at the middle of the letter's band: with n letters and height h, index i gives y =
		// (i + 0.5) × h / n, for example i = 2, h = 300 and n = 30 give 25. A letter absent from
		// the array has index -1 and lands above the bar.
		float y = (java.util.Arrays.asList(SideBar.letters).indexOf(letter) + 0.5f) * bar.getHeight() / SideBar.letters.length;
		// A down then an up at x = 5, both at the same y.
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
		bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 5, y, 0));
	}

	private static void answerPassword(String password) {
		// The latest dialog is the password prompt that clicking the room opened.
		Dialog ask = ShadowDialog.getLatestDialog();
		((EditText) ask.findViewById(R.id.password_edit)).setText(password);
		ask.findViewById(R.id.dialog_ok).performClick();
		idle();
	}

	/** prepareLoginConf, then entryConference: two answers. */
	private static void enterAnswers() {
		roundTrip();
		roundTrip();
	}

	private static void assertMeetingRoomOpened(Activity hall, OtherClient other, int room, int people) {
		// Only the class of the started activity is checked; the room's occupancy is then asked
		// from the server by the other client.
		assertEquals(LMMainConfActivity.class.getName(), shadowOf(hall).getNextStartedActivity().getComponent().getClassName());
		assertEquals("成功进入会议室。", ShadowToast.getTextOfLatestToast());
		other.center.confToCenterServer().getRealConf(null, new int[] { room });
		roundTrip();
		// Argument 3 of the last onGetRealConf callback holds the array of answers; only one room
		// was asked for, so element 0 is taken.
		QzRealConfInfo info = ((QzRealConfInfo[]) other.last("onGetRealConf")[3])[0];
		assertEquals("the server has this user in the room", people, info.getM_ionlinenumber());
	}

	/** The accounts that the server has online in org 10001, as the other device asks. */
	private static String onlineAccounts(OtherClient other) {
		other.center.confToCenterServer().getOnlineUserList(null, 10001);
		roundTrip();
		StringBuilder accounts = new StringBuilder();
		// Argument 4 of the last onGetOnlineUserList callback holds the users; accounts are joined
		// by commas in the order given.
		for (ACOrgUser user : (ACOrgUser[]) other.last("onGetOnlineUserList")[4]) {
			accounts.append(accounts.length() > 0 ? "," : "").append(user.getM_struseraccount());
		}
		return accounts.toString();
	}

	/** Leaves the hall as the system does after finish(), then logs in again. */
	private static LMOrgHallActivity restart(LMOrgHallActivity hall) {
		// finish() alone does not destroy the activity under Robolectric, so destroy follows
		// before the new login.
		hall.finish();
		destroy(hall);
		return loginToOrgHall("10001", "zhangsan", "123456");
	}

	private static void destroy(Activity activity) {
		ShadowInstrumentation.getInstrumentation().callActivityOnDestroy(activity);
		idle();
	}

	private static ListView popupList() {
		// The popup window's content view holds the menu list as its first child.
		ViewGroup bar = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
		return (ListView) bar.getChildAt(0);
	}

	private static String popupItems() {
		return rows(popupList(), R.id.item_text);
	}

	private static void clickPopupItem(String title) {
		ListView list = popupList();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// contentEquals compares the row's CharSequence by its characters, and the first
			// matching row is clicked.
			if (title.contentEquals(((TextView) row.findViewById(R.id.item_text)).getText())) {
				list.performItemClick(row, i, i);
				idle();
				return;
			}
		}
		// A title not in the menu fails the test instead of clicking nothing.
		throw new AssertionError("no menu item " + title);
	}
}
