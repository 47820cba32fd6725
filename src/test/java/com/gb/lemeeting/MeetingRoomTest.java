/*
 * Drives the meeting room activity and the screens it opens under Robolectric. Covered are
 * entering from the hall or by code, the video grid and its menu, the toolbar, chat, speaking
 * requests, admin rights, the manager and settings screens, lifecycle broadcasts, and leaving.
 * Each room is built by hand from the intent the launcher or hall started and kept in roomCtl, so
 * close and the lifecycle test can drive it. OtherClient objects enter the same conference as
 * further devices: their calls reach the room through the server, and their callbacks are read
 * back with last. Results are read from ConfCenter's singletons, the server's monitor JSON and the
 * views. Timed steps move the main looper with wait, while gestures and the room timer need real
 * sleeps.
 */
package com.gb.lemeeting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.gb.lemeeting.activity.LMLanuchActivity;
import com.gb.lemeeting.activity.LMMainConfActivity;
import com.gb.lemeeting.activity.LMMeetingInfoActivity;
import com.gb.lemeeting.activity.LMMeetingManagerActivity;
import com.gb.lemeeting.activity.LMMeetingSettingActivity;
import com.gb.lemeeting.activity.LMOrgHallActivity;
import com.gb.lemeeting.adapter.ChatAdapter;
import com.gb.lemeeting.center.ConfCenter;
import com.gb.lemeeting.center.IMPUICallbackOfConfCommon;
import com.gb.lemeeting.center.VideoContainer;
import com.gb.lemeeting.center.VideoManager;
import com.gb.lemeeting.db.model.ChatMessage;
import com.gb.lemeeting.obj.ConferenceObj;
import com.gb.lemeeting.obj.MeetingRoomForUI;
import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.DataTool;
import com.gb.lemeeting.view.PopupSideBar;
import com.gb.lemeeting.view.SelectedDialog;
import com.gb.lemeeting.view.UIVideoLayout;
import com.gb.lemeeting.view.VolumeView;
import com.lemeeting.conf.IConferenceBusiness;
import com.lemeeting.conf.defines.QzAttendee;
import com.lemeeting.conf.defines.QzConferenceUISyncInfo;
import com.lemeeting.conf.defines.QzOpenAccountDevice;
import com.lemeeting.conf.defines.QzParamSetValue;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;
import org.webrtc.videoengine.MediaCodecVideoEncoder;

/** The meeting room (LMMainConfActivity) and the screens it opens. */
public class MeetingRoomTest extends AppTestBase {

	/**
	 * Application context, used to send broadcasts and to reach system services.
	 */
	private final Context app = RuntimeEnvironment.getApplication();
	/**
	 * Set by fromHall and by the badge test; enterFromHall and clickRoom read it.
	 */
	private LMOrgHallActivity hall;
	/**
	 * Controller of the room that room() last built; close and the lifecycle test pause, stop and
	 * destroy it through this field.
	 */
	private ActivityController<LMMainConfActivity> roomCtl;

	// entering

	@Test
	public void enteringFromTheHallListsTheAttendeesShowsTheLocalVideoAndKeepsTheRoomInTheHistory() {
		// zhangsan enters as admin. Row 0 carries the admin icon and row 1 is online; both have
		// the mic on. Row 2 is a listener with no mic control.
		LMMainConfActivity room = fromHall();
		click(room, R.id.user_list_item);
		assertEquals(Arrays.asList("张三", "产品顾问", "旁听者"), names(room));
		assertEquals(R.drawable.admin, image(row(room, 0), R.id.status));
		assertEquals(R.drawable.meeting_mac_select, image(row(room, 0), R.id.operation_mic));
		assertEquals(R.drawable.online, image(row(room, 1), R.id.status));
		assertEquals(R.drawable.meeting_mac_select, image(row(room, 1), R.id.operation_mic));
		assertEquals(View.INVISIBLE, row(room, 2).findViewById(R.id.operation_mic).getVisibility());
		// The local user's pane is marked local and shows its own surface.
		VideoContainer local = pane("zhangsan");
		assertTrue(local.isLocal());
		assertEquals(View.VISIBLE, local.getSurfaceView().getVisibility());
		// Releasing with the same argument as the list call puts the room just left at the top of
		// the history.
		ConfCenter.getInstance().getDataCenter().releaseRoomRes(2);
		List<MeetingRoomForUI> history = ConfCenter.getInstance().getDataCenter().getConfRoomList(2);
		assertEquals("产品周会", history.get(0).getRoom().getM_strconfname());
	}

	// video layout

	@Test
	public void theScreenTypesOfTheMenuArrangeTheVideosInRatioOrFullDisplay() {
		LMMainConfActivity room = byCode("W1001");
		UIVideoLayout layout = layout(room);
		// screen type, its panes; 11 is a full-size video (the below view) with one small pane over it
		int[][] types = { { R.string.screen_type2, 2 }, { R.string.screen_type4, 4 }, { R.string.screen_type9, 9 },
				{ R.string.screen_type11, 11 }, { R.string.screen_type1, 1 } };
		// Each type is chosen from the video menu, and then the layout's mode, current panes and
		// below view are checked against it.
		for (int[] type : types) {
			menu(room, R.id.video_modal_item, type[0]);
			assertEquals(type[1], layout.getShowModal());
			// Type 11 has a single current pane over the below view; every other type has as many
			// current panes as its number.
			assertEquals(type[1] == 11 ? 1 : type[1], layout.getCurrentViewGroup().size());
			assertEquals(type[1] == 11, layout.getBelowViewGroup().getVisibility() == View.VISIBLE);
		}
		// screen_type99 swaps in the whiteboard container and hides the videos; type 1 brings the
		// videos back.
		menu(room, R.id.video_modal_item, R.string.screen_type99);
		assertEquals(View.VISIBLE, room.findViewById(R.id.wb_container_layout).getVisibility());
		assertEquals(View.INVISIBLE, room.findViewById(R.id.video_container_layout).getVisibility());
		menu(room, R.id.video_modal_item, R.string.screen_type1);
		assertEquals(View.VISIBLE, room.findViewById(R.id.video_container_layout).getVisibility());
		// 640x480 in the 320x468 pane: kept in ratio the picture is letterboxed
		ViewGroup first = layout.getFirstViewGroup();
		assertEquals(116, first.getPaddingTop());
		// Picking the first item of the video-show setting changes the display mode. Reapplying
		// type 1 lays the pane out again, and its top padding drops to 1.
		system(room, R.string.meeting_setting);
		LMMeetingSettingActivity settings = next(room, LMMeetingSettingActivity.class);
		click(settings, R.id.setting_video_show_layout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		menu(room, R.id.video_modal_item, R.string.screen_type1);
		assertEquals(1, first.getPaddingTop());
	}

	@Test
	public void videosAreMovedByDraggingClosedFromTheirMenuAndOpenedFromTheAttendeeList() throws Exception {
		LMMainConfActivity room = byCode("W1001");
		UIVideoLayout layout = layout(room);
		// In type 4 the first two panes hold guest1 and pm_guest.
		menu(room, R.id.video_modal_item, R.string.screen_type4);
		assertEquals(Arrays.asList("guest1", "pm_guest"), shown(layout, 2));
		// Releasing 300 ms after pressing, over the other pane, counts as a drag and swaps the two
		// videos.
		touch(layout, 80, 100, 240, 100, 300);
		assertEquals(Arrays.asList("pm_guest", "guest1"), shown(layout, 2));
		// A 1100 ms press without moving opens the pane's menu.
		touch(layout, 80, 100, 80, 100, 1100);
		pick(room.getString(R.string.menu_close_video));
		assertFalse(videos().isVideoOpen("pm_guest", 0));
		assertEquals(Arrays.asList("guest1", ""), shown(layout, 2));
		// A long press on the now empty pane offers to open a video. That shows the attendee list,
		// and row 1 with the front camera puts pm_guest back.
		touch(layout, 240, 100, 240, 100, 1100);
		pick(room.getString(R.string.menu_open_video));
		assertEquals(View.VISIBLE, room.findViewById(R.id.user_list_container).getVisibility());
		clickRow(room, 1);
		pick("前置摄像头");
		assertEquals(Arrays.asList("guest1", "pm_guest"), shown(layout, 2));
	}

	@Test
	public void switchingStopsTheRemoteStreamAndTheSyncedLayoutKeepsOnlyTheSyncedVideos() {
		LMMainConfActivity room = byCode("W1001");
		// Records every account whose preview stops, so the test can check that the switch stops
		// only the remote video being moved.
		final List<String> stopped = new ArrayList<String>();
		ConfCenter.getInstance().addConfListener(new IMPUICallbackOfConfCommon() {
			@Override
			public void onStopPreviewVideo(int result, String shower, long context) {
				stopped.add(shower);
			}
		});
		videos().SwitchVideo(pane("guest1").window().getId(), pane("pm_guest").window().getId());
		roundTrip();
		assertEquals("the moved remote video's stream stops before it starts again", Arrays.asList("pm_guest"), stopped);
		assertTrue(pane("pm_guest").isOpen() && pane("guest1").isOpen());

		// the sync lists only pm_guest's video, not shown now: it opens in a later free window, the rest close
		videos().stopVideo("pm_guest", 0);
		QzOpenAccountDevice device = new QzOpenAccountDevice();
		device.setAccount_name("pm_guest");
		device.setDevice_id(0);
		// The sync info lists only pm_guest's device 0. Afterwards that video is open and the
		// local preview is closed.
		videos().showByConferenceSyncInfo(new QzConferenceUISyncInfo(9, 1, new QzOpenAccountDevice[] { device }, null));
		assertTrue(videos().isVideoOpen("pm_guest", 0));
		assertFalse(videos().isLocalOpen());
		// a window without a surface view starts a remote video too
		VideoContainer bare = new VideoContainer(ConfCenter.getInstance().getUiConfEvent(), new FrameLayout(room));
		bare.setAccount("pm_guest");
		// startRemotePreview reports 0 for this bare container.
		assertEquals(0, ConfCenter.getInstance().getUiConfEvent().startRemotePreview(bare));
	}

	@Test
	public void theGridReportsItsBottomRowAndRightColumnAndTheKeypadMovesAlongThem() {
		// A layout built outside the room and laid out at 640x480. getAllViewGroup's order is the
		// grid order, and panes are identified by view ID.
		UIVideoLayout layout = new UIVideoLayout(byCode("W1001"));
		layout.layout(0, 0, 640, 480);
		List<ViewGroup> panes = new ArrayList<ViewGroup>(layout.getAllViewGroup());
		// mode 4 lays the panes out as 0 1 / 2 3
		layout.setShowModal(4);
		// isRightView is true for the right column only.
		assertFalse(layout.isRightView(panes.get(2).getId()));
		assertTrue(layout.isRightView(panes.get(3).getId()));
		// The values of getBootomViewPos are asserted as the code returns them for these
		// positions.
		assertEquals(2, layout.getBootomViewPos(panes.get(2).getId()));
		// mode 9 as 0 1 2 / 3 4 5 / 6 7 8
		layout.setShowModal(9);
		assertEquals(1, layout.getBootomViewPos(panes.get(5).getId()));
		assertEquals(2, layout.getBootomViewPos(panes.get(7).getId()));
		// Moving the selected pane 8 up swaps it with pane 5 in the list. Moving it down again
		// restores the first order, so a move is a swap of list positions.
		layout.setSelectViewID(panes.get(8).getId());
		assertTrue(layout.moveViewGroup(KeyEvent.KEYCODE_DPAD_UP, true));
		assertEquals(panes.get(8), layout.getAllViewGroup().get(5));
		assertTrue(layout.moveViewGroup(KeyEvent.KEYCODE_DPAD_DOWN, true));
		assertEquals(panes, layout.getAllViewGroup());
	}

	@Test
	public void withoutAListenerTheGridListsEachShownPaneOnceAndADragInAFullScreenModeIsIgnored() throws Exception {
		UIVideoLayout layout = new UIVideoLayout(byCode("W1001"));
		layout.layout(0, 0, 640, 480);
		// Setting mode 9 twice must not add the shown panes twice: listShowing, read by
		// reflection, holds nine.
		layout.setShowModal(9);
		layout.setShowModal(9);
		assertEquals(9, ((List<?>) ReflectionHelpers.getField(layout, "listShowing")).size());
		layout.setShowModal(12);
		// A 150 ms drag in mode 12 leaves the mode unchanged, with no listener set.
		touch(layout, 100, 100, 300, 100, 150);
		assertEquals(12, layout.getShowModal());
	}

	// toolbar

	@Test
	public void theToolbarStopsAndSharesTheVideoSwitchesTheCameraAndOpensTheChat() {
		LMMainConfActivity room = byCode("W1001");
		// Stopping the video closes the local preview, and the server then marks guest1, the
		// account this code login uses, as forbidden to show video. Sharing reverses both.
		menu(room, R.id.share_video_item, R.string.toolbar_stop_video);
		roundTrip();
		assertFalse(videos().isLocalOpen());
		assertTrue(server().getAttendee("guest1").isForbiddenvideo_());
		menu(room, R.id.share_video_item, R.string.toolbar_share_video);
		roundTrip();
		assertTrue(videos().isLocalOpen());
		assertFalse(server().getAttendee("guest1").isForbiddenvideo_());
		assertEquals("前置摄像头", camera());
		// The switch entry toggles between the front and back cameras.
		menu(room, R.id.share_video_item, R.string.toolbar_switch_camera);
		assertEquals("后置摄像头", camera());
		system(room, R.string.toolbar_chat_message);
		assertEquals(View.VISIBLE, room.findViewById(R.id.user_chat_container).getVisibility());
	}

	@Test
	public void theLoudspeakerFollowsTheHeadsetAndTheVolumeViewShowsTheReportedLevel() throws Exception {
		LMMainConfActivity room = byCode("W1001");
		// The server's monitor JSON reports the loudspeaker as on. A headset plug with state 1
		// turns it off, and state 0 turns it on again.
		assertTrue(monitor().getBoolean("loudspeaker"));
		app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 1));
		idle();
		assertFalse(monitor().getBoolean("loudspeaker"));
		app.sendBroadcast(new Intent("android.intent.action.HEADSET_PLUG").putExtra("state", 0));
		idle();
		assertTrue(monitor().getBoolean("loudspeaker"));
		// stopping to speak changes the speakers, and the stand-in reports the levels again
		click(room, R.id.applay_speak_item);
		roundTrip();
		// pm_guest's pane carries a VolumeView that shows the level reported for it.
		VolumeView volume = volume(pane("pm_guest"));
		assertEquals(View.VISIBLE, volume.getVisibility());
		assertEquals(5, volume.getVolumeLevel());
	}

	// chat

	@Test
	public void chatToAllAndToOneShowsSenderAndTimeAndTheRoomReadsItBack() throws Exception {
		LMMainConfActivity room = fromHall();
		// lisi is a second device in the same room, used to receive and send messages.
		OtherClient lisi = join("W1001", "lisi", "李四", "");
		system(room, R.string.toolbar_chat_message);
		// An empty message is refused with a toast before anything is sent.
		click(room, R.id.id_chat_send);
		assertEquals(room.getString(R.string.err_msg_cannot_empty), toast());
		type(room, R.id.id_chat_msg, "大家好");
		click(room, R.id.id_chat_send);
		roundTrip();
		// The relay payload is JSON whose msg field holds another JSON string. An empty receiver
		// means the message went to all.
		JSONObject sent = new JSONObject(new JSONObject((String) lisi.last("onRelayMsgToAllNotify")[2]).getString("msg"));
		assertEquals("大家好", sent.getString("message"));
		assertEquals("", sent.getString("receiver"));
		lisi.center.confBusiness().relayMsgToAll(chat("lisi", "", "收到"));
		roundTrip();
		lisi.center.confBusiness().relayMsgToOne("zhangsan", chat("lisi", "zhangsan", "私聊"));
		roundTrip();
		// A private message also raises a toast that names sender and receiver.
		assertEquals("lisi对zhangsan说：私聊", toast());
		// Each line is the sender account, a full-width colon and the text.
		assertEquals(Arrays.asList("zhangsan：大家好", "lisi：收到", "lisi：私聊"), chatLines(room));
		// leave, enter again: the conversation with all comes back from the database
		system(room, R.string.meeting_quit);
		answer(DialogInterface.BUTTON_POSITIVE);
		close();
		// Only the messages to all come back from the database. Their order is not fixed, so the
		// list is sorted before comparing.
		room = enterFromHall(1001);
		List<String> readBack = chatLines(room);
		Collections.sort(readBack);
		assertEquals(Arrays.asList("lisi：收到", "zhangsan：大家好"), readBack);
	}

	@Test
	public void theChatOfARoomEnteredByCodeIsKeptForThatRoom() {
		LMMainConfActivity room = byCode("W1001");
		system(room, R.string.toolbar_chat_message);
		type(room, R.id.id_chat_msg, "甲");
		click(room, R.id.id_chat_send);
		// A message sent here is shown under the self account.
		assertEquals(Arrays.asList(self().getAccount_() + "：甲"), chatLines(room));
		system(room, R.string.meeting_quit);
		answer(DialogInterface.BUTTON_POSITIVE);
		close();
		// Entering another room shows an empty chat, so messages are stored per room.
		assertEquals(Collections.emptyList(), chatLines(byCode("G2001")));
	}

	@Test
	public void aMessageThatArrivesWhileTheRoomOpensShowsOnTheBadgeUntilTheChatShowsIt() throws Exception {
		OtherClient lisi = join("W1001", "lisi", "李四", "");
		hall = loginToOrgHall("10001", "zhangsan", "123456");
		// lisi's message is relayed after the room is clicked but before the room activity is
		// built, so at first only the data centre holds it.
		clickRoom(1001);
		roundTrip();
		lisi.center.confBusiness().relayMsgToAll(chat("lisi", "", "早"));
		roundTrip();
		// A ChatAdapter on the hall reads the same attendee data. Its entry for all counts one
		// unread message and shows the last line.
		ChatAdapter chats = new ChatAdapter(hall, null);
		chats.resetData(conference().getAttendeeList());
		View all = chats.getView(0, null, null);
		assertEquals(hall.getString(R.string.chat_all), text(all, R.id.name));
		assertEquals(View.VISIBLE, all.findViewById(R.id.badge_view).getVisibility());
		assertEquals("1", text(all, R.id.badge_view));
		assertEquals("lisi：早", text(all, R.id.last_msg_owner) + text(all, R.id.last_msg));
		// Once the room shows the message, the badge hides.
		LMMainConfActivity room = room(hall);
		assertEquals(Arrays.asList("lisi：早"), chatLines(room));
		assertEquals(View.GONE, chats.getView(0, null, null).findViewById(R.id.badge_view).getVisibility());
	}

	// speaking

	@Test
	public void inAFreeRoomSpeakingStartsAtOnce() {
		LMMainConfActivity room = byCode("W1001");
		// In W1001 the self attendee may speak from entry. Each click stops or restarts speaking
		// at once, with no request.
		assertTrue(self().isSpeakOp());
		assertEquals(room.getString(R.string.meeting_pop_stop_speak), text(room, R.id.applay_speak_text));
		click(room, R.id.applay_speak_item);
		roundTrip();
		assertTrue(self().isMuteStatus());
		assertEquals(room.getString(R.string.meeting_pop_apply_speak), text(room, R.id.applay_speak_text));
		click(room, R.id.applay_speak_item);
		roundTrip();
		assertTrue(self().isSpeakOp());
	}

	@Test
	public void inAModeratedRoomTheRequestWaitsForTheAdmin() {
		// In P1002 the first click applies to speak, the second withdraws the request and mutes,
		// and the third applies again.
		LMMainConfActivity room = byCode("P1002");
		click(room, R.id.applay_speak_item);
		roundTrip();
		assertTrue(self().isApplySpeakOp());
		assertEquals(room.getString(R.string.meeting_pop_stop_apply), text(room, R.id.applay_speak_text));
		click(room, R.id.applay_speak_item);
		roundTrip();
		assertTrue(self().isMuteStatus());
		click(room, R.id.applay_speak_item);
		roundTrip();
		// An attendee entering with the room's password acts as admin and grants guest1 the right
		// to speak, which turns the request into speech.
		OtherClient admin = join("P1002", "wangwu", "王五", "8888");
		admin.center.confBusiness().accreditSpeak("guest1", true);
		roundTrip();
		assertTrue(self().isSpeakOp());
		assertEquals(room.getString(R.string.meeting_pop_stop_speak), text(room, R.id.applay_speak_text));
	}

	// admin

	@Test
	public void withTheAdminPasswordTheAttendeeGrantsAndStopsSpeakingAndKicks() {
		LMMainConfActivity room = byCode("P1002");
		OtherClient lisi = join("P1002", "lisi", "李四", "8888");
		// A wrong admin password gives the failure toast, and self stays a plain attendee.
		adminPassword(room, "admin");
		assertEquals(room.getString(R.string.msg_apply_admin_faild), toast());
		assertFalse(self().isAdmin());
		// The right password makes self admin without opening the manager screen.
		adminPassword(room, "admin1002");
		assertEquals(room.getString(R.string.msg_apply_admin_success), toast());
		assertNull(shadowOf(room).getNextStartedActivity());
		// lisi raises a hand, which shows as the hand-up icon in row 2. Clicking it grants speech
		// and opens lisi's video, and clicking again stops that video.
		lisi.center.confBusiness().applySpeak(true);
		roundTrip();
		click(room, R.id.user_list_item);
		ImageView mic = (ImageView) row(room, 2).findViewById(R.id.operation_mic);
		assertEquals(View.VISIBLE, mic.getVisibility());
		assertEquals(R.drawable.hand_up, image(row(room, 2), R.id.operation_mic));
		mic.performClick();
		roundTrip();
		assertTrue(pane("lisi").isOpen());
		row(room, 2).findViewById(R.id.operation_mic).performClick();
		roundTrip();
		assertFalse(videos().isVideoOpen("lisi", 0));
		// A kick asks for confirmation. lisi then gets the kick notice, the list drops to two
		// rows, and this room stays open.
		row(room, 2).findViewById(R.id.operation_kick).performClick();
		answer(DialogInterface.BUTTON_POSITIVE);
		roundTrip();
		assertEquals("lisi", lisi.last("onKickoutAttendeeNotify")[2]);
		assertEquals(Arrays.asList("测试者", "评审专家"), names(room));
		assertFalse(room.isFinishing());
	}

	@Test
	public void theRoomSettingsOfTheManagerChangeWhatTheRoomShows() throws Exception {
		LMMainConfActivity room = fromHall();
		OtherClient lisi = join("W1001", "lisi", "李四", "");
		system(room, R.string.meeting_manager);
		LMMeetingManagerActivity manager = next(room, LMMeetingManagerActivity.class);
		// All five toggles start off for this room.
		int[] toggles = { R.id.tb_meeting_mode, R.id.tb_lock_conf_room, R.id.tb_stop_share_video, R.id.tb_stop_all_speak,
				R.id.tb_all_user_mute };
		for (int toggle : toggles) {
			assertFalse(((ToggleButton) manager.findViewById(toggle)).isChecked());
		}
		// Meeting mode makes speaking go through requests. lisi's raised hand shows in row 3, and
		// row 2 still has its mic control.
		click(manager, R.id.linear_meeting_mode);
		roundTrip();
		lisi.center.confBusiness().applySpeak(true);
		roundTrip();
		click(room, R.id.user_list_item);
		assertEquals(R.drawable.hand_up, image(row(room, 3), R.id.operation_mic));
		assertEquals(View.VISIBLE, row(room, 2).findViewById(R.id.operation_mic).getVisibility());
		// The lock makes a new device's entry fail with the code asserted in onEntryConference.
		click(manager, R.id.linear_lock_conf_room);
		roundTrip();
		assertEquals(-2043, join("W1001", "zhaoliu", "赵六", "").last("onEntryConference")[1]);
		// Stopping shared video closes pm_guest's video.
		click(manager, R.id.linear_stop_share_video);
		roundTrip();
		assertFalse(videos().isVideoOpen("pm_guest", 0));
		// Stopping all speech takes two round trips. It mutes self and pm_guest and resets the
		// speak button.
		click(manager, R.id.linear_stop_all_speak);
		roundTrip();
		roundTrip();
		assertTrue(self().isMuteStatus());
		assertTrue(conference().getAttendee("pm_guest").isMuteStatus());
		assertEquals(room.getString(R.string.meeting_pop_apply_speak), text(room, R.id.applay_speak_text));
		// All mute sets the room's all-muted flag, and the monitor's input stays true for this
		// device.
		click(manager, R.id.linear_all_user_mute);
		roundTrip();
		assertTrue(ConfCenter.getInstance().getDataCenter().getConfRealTimeInfo().isAllMuted());
		assertTrue(monitor().getBoolean("input"));
	}

	@Test
	public void aPlainAttendeeGetsTheErrorsWhenTheAdminForbidsVideoMicrophonesOrSound() throws Exception {
		LMMainConfActivity room = byCode("W1001");
		// zhangsan enters from another device as admin. Each adminOperConfSetting command then
		// blocks the matching action here with its own toast.
		IConferenceBusiness admin = join("W1001", "zhangsan", "张三", "").center.confBusiness();
		admin.adminOperConfSetting(ConstValue.kSetDisableBrowVideoCommand, 1);
		roundTrip();
		assertFalse(videos().isLocalOpen());
		menu(room, R.id.share_video_item, R.string.toolbar_share_video);
		assertEquals(room.getString(R.string.msg_admin_forbid_video), toast());
		admin.adminOperConfSetting(ConstValue.kSetDisableMicrophoneCommand, 1);
		roundTrip();
		assertTrue(self().isMuteStatus());
		click(room, R.id.applay_speak_item);
		assertEquals(room.getString(R.string.err_all_disable_micphone), toast());
		admin.adminOperConfSetting(ConstValue.kSetMutedCommand, 1);
		roundTrip();
		assertFalse(monitor().getBoolean("input"));
		click(room, R.id.applay_speak_item);
		assertEquals(room.getString(R.string.err_all_mute_state), toast());
		// The phone-state broadcast is sent before the call states change, as in the home-key
		// test. A call that rings and ends must restore output but not lift the room's mute on
		// input.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "10086");
		idle();
		assertFalse("the end of a call keeps the room's mute", monitor().getBoolean("input"));
		assertTrue(monitor().getBoolean("output"));
		// Plugging in a headset must not lift that mute either.
		room.sendBroadcast(new Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1));
		idle();
		assertFalse("a headset keeps the room's mute", monitor().getBoolean("input"));
	}

	// info, manager, settings

	@Test
	public void meetingInfoAndSettingsOpenFromTheMenuShowTheRoomsValuesAndSaveChanges() {
		LMMainConfActivity room = byCode("W1001");
		system(room, R.string.meeting_info);
		LMMeetingInfoActivity info = next(room, LMMeetingInfoActivity.class);
		// The info screen shows the name and values from the server data for conference 1001.
		assertEquals("会议名称：产品周会", text(info, R.id.tv_room_name));
		String values = text(info, R.id.tv_room_info);
		assertTrue(values, values.contains("会议ID：1001") && values.contains("最大参会人数：16")
				&& values.contains("最大发言人数：6") && values.contains("会议描述：每周一上午的产品例会"));
		system(room, R.string.meeting_setting);
		// The settings screen is built from the started intent, so its controller can destroy it
		// before the preferences are read.
		ActivityController<LMMeetingSettingActivity> ctl = Robolectric
				.buildActivity(LMMeetingSettingActivity.class, shadowOf(room).getNextStartedActivity()).setup();
		LMMeetingSettingActivity settings = ctl.get();
		String[] shown = { "前置摄像头", "保持比例", "640*480", "12帧", "普通品质", "全部提示" };
		int[] texts = { R.id.dev_text, R.id.video_show_text, R.id.radio_text, R.id.frame_text, R.id.regular_text, R.id.sound_text };
		for (int i = 0; i < texts.length; i++) {
			assertEquals(shown[i], text(settings, texts[i]));
		}
		click(settings, R.id.setting_dev_layout);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1); // the camera in use
		assertEquals("前置摄像头", camera());
		click(settings, R.id.setting_dev_layout);
		// Item 0 is the other camera, and choosing it switches both the device in use and the
		// shown text.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		assertEquals("后置摄像头", camera());
		assertEquals("后置摄像头", text(settings, R.id.dev_text));
		// Each pair is a setting row and the list item picked; the preferences below must hold the
		// same indices.
		int[][] picks = { { R.id.ratio_setting_layout, 1 }, { R.id.frame_setting_layout, 4 }, { R.id.regular_setting_layout, 4 },
				{ R.id.sound_setting_layout, 3 } };
		for (int[] p : picks) {
			click(settings, p[0]);
			shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(p[1]);
		}
		// Hardware encoding is turned on. After the round trip the resolution chosen above (index
		// 1) shows as 1280*720, and guest1's pane is 1280 wide.
		click(settings, R.id.hardware_encode_layout);
		roundTrip();
		assertEquals("1280*720", text(settings, R.id.radio_text));
		assertEquals(1280, pane("guest1").video_width);
		assertTrue(MediaCodecVideoEncoder.isUseHWCodec());
		// The preferences are checked after destroy, so they must be written by the time the
		// screen closes.
		ctl.pause().stop().destroy();
		String[] saved = { "video_radio_index", "1", "video_frame_index", "4", "video_qulity_index", "4", "conf_sound_index", "3",
				"video_encode_type", "1" };
		for (int i = 0; i < saved.length; i += 2) {
			assertEquals(saved[i], saved[i + 1], DataTool.getShareData(saved[i], ""));
		}
	}

	@Test
	public void aChoiceDialogOfTheSettingsOutlivesARotation() {
		// A SelectedDialog shown under a tag must still be found under that tag after the activity
		// is recreated.
		ActivityController<LMMeetingSettingActivity> ctl = Robolectric.buildActivity(LMMeetingSettingActivity.class).setup();
		SelectedDialog<String> dialog = new SelectedDialog<String>("分辨率", ctl.get());
		dialog.addContent("640*480");
		dialog.show(ctl.get().getFragmentManager(), "ratio_setting_layout");
		idle();
		ctl.recreate();
		assertTrue(ctl.get().getFragmentManager().findFragmentByTag("ratio_setting_layout") instanceof SelectedDialog);
	}

	// kicked, broadcast, home key, phone

	@Test
	public void beingKickedByTheAdminClosesTheRoomWithItsMessage() {
		LMMainConfActivity room = byCode("W1001");
		// zhangsan kicks guest1 from another device. The room finishes, the kick message is the
		// latest toast after close, and the admin sees guest1 go offline.
		OtherClient admin = join("W1001", "zhangsan", "张三", "");
		admin.center.confBusiness().kickOutAttendee("guest1");
		roundTrip();
		assertTrue(room.isFinishing());
		close();
		assertEquals(room.getString(R.string.msg_kick_by_admin), toast());
		assertEquals("guest1", admin.last("onAttendeeOffline")[1]);
	}

	@Test
	public void theHomeKeyAndAPhoneCallKeepTheConferenceAndTheStopBroadcastEndsIt() throws Exception {
		LMMainConfActivity room = byCode("W1001");
		Intent home = new Intent(Intent.ACTION_CLOSE_SYSTEM_DIALOGS).putExtra("reason", "homekey");
		// The app has a receiver for close-system-dialogs with reason homekey. Sending it and then
		// stopping and restarting the room keeps the room open and the conference's id in the
		// monitor.
		assertTrue(shadowOf((android.app.Application) app).hasReceiverForIntent(home));
		app.sendBroadcast(home);
		roomCtl.pause().stop();
		roundTrip();
		roomCtl.start().resume();
		assertFalse(room.isFinishing());
		assertEquals(1001, monitor().getInt("id_conf"));
		// A ringing call silences input and output, and the end of the call restores both.
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
		idle();
		TelephonyManager phone = (TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_RINGING, "10086");
		idle();
		assertFalse(monitor().getBoolean("input") || monitor().getBoolean("output"));
		shadowOf(phone).setCallState(TelephonyManager.CALL_STATE_IDLE, "10086");
		idle();
		assertTrue(monitor().getBoolean("input") && monitor().getBoolean("output"));
		// The BackgroundStopLemeeting broadcast ends the conference. The room finishes, and
		// id_conf leaves the monitor.
		app.sendBroadcast(new Intent("BackgroundStopLemeeting"));
		idle();
		assertTrue(room.isFinishing());
		assertFalse(monitor().has("id_conf"));
	}

	// leaving

	@Test
	public void leavingAsksLeavesTheConferenceAndReturnsToTheHall() throws Exception {
		LMMainConfActivity room = fromHall();
		OtherClient lisi = join("W1001", "lisi", "李四", "");
		// The first back only hides the toolbar; the second asks whether to quit.
		back(room);
		assertEquals(View.INVISIBLE, room.findViewById(R.id.toolbar_layout).getVisibility());
		back(room);
		assertEquals(room.getString(R.string.meeting_is_quit), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		answer(DialogInterface.BUTTON_NEGATIVE);
		wait(150);
		assertFalse(room.isFinishing());
		back(room);
		answer(DialogInterface.BUTTON_POSITIVE);
		close();
		// The room's handler is read by reflection and its queue cleared. After one real timer
		// period it must hold no MSG_TIMER_ONE, so the closed room's timer has stopped posting.
		Handler closed = ReflectionHelpers.getField(room, "handler");
		closed.removeCallbacksAndMessages(null);
		Thread.sleep(1100); // the once-a-second timer's period, in real time
		assertFalse("the closed room's timer still posts", closed.hasMessages(room.MSG_TIMER_ONE));
		// lisi sees zhangsan go offline, and the hall, still open, can enter the room again.
		assertEquals("zhangsan", lisi.last("onAttendeeOffline")[1]);
		assertFalse(hall.isFinishing());
		enterFromHall(1001);
	}

	// helpers

	private static void wait(int ms) {
		// Moves the main looper's clock by ms and runs every task that falls due.
		shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	/** The room that from started; its own video starts 400 ms, the others' 600 ms after it opens. */
	private LMMainConfActivity room(Activity from) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(LMMainConfActivity.class.getName(), intent.getComponent().getClassName());
		roomCtl = Robolectric.buildActivity(LMMainConfActivity.class, intent).setup();
		// 700 ms covers both the 400 ms and the 600 ms video starts.
		wait(700);
		return roomCtl.get();
	}

	/** Waits for the room to leave (100 ms), then closes it as the system does. */
	private void close() {
		// 150 ms covers the 100 ms the room takes to leave. The destroy is then done through
		// roomCtl, as the system would.
		wait(150);
		roomCtl.pause().stop().destroy();
		idle();
	}

	private LMMainConfActivity byCode(String code) {
		LMLanuchActivity launcher = launch();
		click(launcher, R.id.button_code_login);
		type(launcher, R.id.conf_vcode, code);
		// Every room entered by code uses this same nickname, which the admin test finds in the
		// attendee list.
		type(launcher, R.id.vcode_nickname, "测试者");
		click(launcher, R.id.vcode_enter_btn);
		roundTrip();
		// Like the link login, the room starts only after the second server exchange.
		roundTrip();
		return room(launcher);
	}

	private LMMainConfActivity fromHall() {
		hall = loginToOrgHall("10001", "zhangsan", "123456");
		return enterFromHall(1001);
	}

	private LMMainConfActivity enterFromHall(int id) {
		clickRoom(id);
		roundTrip();
		roundTrip();
		return room(hall);
	}

	private void clickRoom(int id) {
		ListView rooms = (ListView) hall.findViewById(R.id.country_lvcountry);
		// Clicks every row whose conference ID matches; no row view is passed.
		for (int i = 0; i < rooms.getCount(); i++) {
			if (((MeetingRoomForUI) rooms.getItemAtPosition(i)).getRoom().getM_uiconfid() == id) {
				rooms.performItemClick(null, i, i);
			}
		}
		idle();
	}

	/** Another device enters the room by its code, as account (no login needed). */
	private static OtherClient join(String code, String account, String name, String password) {
		OtherClient other = new OtherClient();
		QzParamSetValue vcode = new QzParamSetValue();
		vcode.setValue(13, code);
		// The code goes into a parameter set for prepareLoginConf. entryConference then takes two
		// values of the onPrepareLoginConf callback, read by position through last.
		other.center.confToCenterServer().prepareLoginConf(new QzParamSetValue[] { vcode }, 0);
		roundTrip();
		Object[] prepared = other.last("onPrepareLoginConf");
		other.center.confBusiness().entryConference((String) prepared[4], (Integer) prepared[3], 0, password, false, account,
				10001, name);
		roundTrip();
		return other;
	}

	/** A chat message as this app writes it. */
	private static String chat(String sender, String receiver, String text) throws JSONException {
		JSONObject msg = new JSONObject().put("ver", "1.1").put("sender", sender).put("receiver", receiver)
				.put("time", System.currentTimeMillis()).put("message", text);
		// The inner message goes into msg as a string, not as a nested object, and that is how the
		// chat test reads it back.
		return new JSONObject().put("type", 1).put("msg", msg.toString()).toString();
	}

	private static List<String> chatLines(LMMainConfActivity room) {
		ListView list = (ListView) room.findViewById(R.id.id_chat_listView);
		List<String> lines = new ArrayList<String>();
		for (int i = 0; i < list.getCount(); i++) {
			// Each row is rendered through the adapter. Incoming and outgoing messages use
			// different view IDs, and every date must read yyyy-MM-dd HH:mm:ss.
			View line = list.getAdapter().getView(i, null, list);
			ChatMessage msg = (ChatMessage) list.getItemAtPosition(i);
			int[] ids = msg.isComing() ? new int[] { R.id.chat_from_name, R.id.chat_from_content, R.id.chat_from_createDate }
					: new int[] { R.id.chat_send_name, R.id.chat_send_content, R.id.chat_send_createDate };
			assertTrue(text(line, ids[2]).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));
			lines.add(text(line, ids[0]) + "：" + text(line, ids[1]));
		}
		return lines;
	}

	private static void adminPassword(LMMainConfActivity room, String password) {
		// For an attendee who is not yet admin, the manager entry opens a password dialog instead
		// of the manager screen.
		system(room, R.string.meeting_manager);
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.password_edit)).setText(password);
		dialog.findViewById(R.id.dialog_ok).performClick();
		roundTrip();
		idle();
	}

	/** Presses that button of the dialog that the room asks with. */
	private static void answer(int button) {
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		idle();
	}

	private static void back(LMMainConfActivity room) {
		// BACK goes through dispatchKeyEvent, so the activity handles it the way a real key press
		// is handled.
		room.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		idle();
	}

	private static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	private static void system(LMMainConfActivity room, int entry) {
		menu(room, R.id.system_setting_item, entry);
	}

	/** Clicks an item of the room's toolbar, then the entry of its side menu. */
	private static void menu(LMMainConfActivity room, int item, int entry) {
		click(room, item);
		pick(room.getString(entry));
	}

	private static void pick(String title) {
		// The side menu is the latest popup window, and the list is the first child of its
		// content. Entries are matched by title and clicked through a view the adapter builds
		// fresh; the test fails if no title matches.
		ListView items = (ListView) ((ViewGroup) shadowOf(RuntimeEnvironment.getApplication())
				.getLatestPopupWindow().getContentView()).getChildAt(0);
		ListAdapter adapter = items.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			if (title.equals(((PopupSideBar.NavBarItem) adapter.getItem(i)).title)) {
				adapter.getView(i, null, items).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no menu entry " + title);
	}

	/** A finger from (x1, y1) to (x2, y2), held for ms (the layout times gestures by the clock). */
	private static void touch(View view, float x1, float y1, float x2, float y2, int ms) throws InterruptedException {
		// Down and up share the down time. The real sleep matters because the layout times the
		// press by the clock: 300 ms acts as a drag and 1100 ms as a long press in the tests
		// above.
		long t = android.os.SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x1, y1, 0));
		Thread.sleep(ms);
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + ms, MotionEvent.ACTION_UP, x2, y2, 0));
		idle();
	}

	private static UIVideoLayout layout(LMMainConfActivity room) {
		return (UIVideoLayout) ((ViewGroup) room.findViewById(R.id.video_container_layout)).getChildAt(0);
	}

	/** Whose video the first count panes show ("" for none). */
	private static List<String> shown(UIVideoLayout layout, int count) {
		List<String> accounts = new ArrayList<String>();
		for (ViewGroup pane : layout.getCurrentViewGroup().subList(0, count)) {
			// Each pane's tag is its VideoContainer, and a closed container counts as an empty
			// pane.
			VideoContainer vc = (VideoContainer) pane.getTag();
			accounts.add(vc.isOpen() ? vc.getAccount() : "");
		}
		return accounts;
	}

	private static String camera() {
		return ConfCenter.getInstance().getUiConfEvent().getDevInfo().getCurrentDeviceName();
	}

	private static VideoManager videos() {
		return ConfCenter.getInstance().getVideoMgr();
	}

	private static VideoContainer pane(String account) {
		// Returns the first open container showing the account, and fails the test when none does.
		for (ViewGroup window : videos().getWindowList()) {
			VideoContainer vc = (VideoContainer) window.getTag();
			if (vc.isOpen() && vc.getAccount().equals(account)) {
				return vc;
			}
		}
		throw new AssertionError("no video of " + account);
	}

	private static VolumeView volume(VideoContainer vc) {
		for (int i = 0; i < vc.window().getChildCount(); i++) {
			if (vc.window().getChildAt(i) instanceof VolumeView) {
				return (VolumeView) vc.window().getChildAt(i);
			}
		}
		throw new AssertionError("no volume view");
	}

	private static ConferenceObj conference() {
		return ConfCenter.getInstance().getDataCenter().getConferenceObj();
	}

	private static QzAttendee self() {
		return conference().getSelfAttendeeInfo();
	}

	private static com.lemeeting.conf.IConferenceBase server() {
		return ConfCenter.getInstance().conferenceCenter().confBase();
	}

	private static JSONObject monitor() throws JSONException {
		// Parses a fresh copy of the server's monitor data on each call.
		return new JSONObject(server().getMonitorData());
	}

	private static List<String> names(LMMainConfActivity room) {
		ListView users = (ListView) room.findViewById(R.id.listView);
		List<String> names = new ArrayList<String>();
		// Reads the rows that are laid out as children, not the adapter's count.
		for (int i = 0; i < users.getChildCount(); i++) {
			names.add(text(users.getChildAt(i), R.id.name));
		}
		return names;
	}

	private static View row(LMMainConfActivity room, int position) {
		// idle first, so pending list updates are laid out before the row is read.
		idle();
		return ((ListView) room.findViewById(R.id.listView)).getChildAt(position);
	}

	private static void clickRow(LMMainConfActivity room, int position) {
		ListView users = (ListView) room.findViewById(R.id.listView);
		users.performItemClick(row(room, position), position, position);
		idle();
	}

	private static int image(View row, int id) {
		// The drawable's resource ID, read through its shadow, so icons can be compared by
		// resource.
		return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static String text(View view, int id) {
		return ((TextView) view.findViewById(id)).getText().toString();
	}
}
