/*
 * Keeps the client-side state of a conference session and serves it to the UI. Live conference
 * data (self attributes, real-time and sync info, attendees) lives in one ConferenceObj, and
 * whiteboard documents and parsed version info sit in fields here. Room, user and push-message
 * calls are handed to manager singletons. Room calls need setUserInfo to have run first; before
 * that they return null or false or do nothing. Chat messages are stored with LitePal DataSupport,
 * scoped by the conference id held in ConferenceObj, which setPrepareConfRoom sets, and capped per
 * conversation.
 */
package com.gb.lemeeting.center;

import android.content.ContentValues;

import com.gb.lemeeting.LeMeetingApplication;
import com.gb.lemeeting.R;
import com.gb.lemeeting.center.manager.LMUserManager;
import com.gb.lemeeting.center.manager.MeetingRoomManager;
import com.gb.lemeeting.center.manager.PushMessageManager;
import com.gb.lemeeting.db.model.ChatMessage;
import com.gb.lemeeting.db.model.MeetingRoomModel;
import com.gb.lemeeting.obj.ConferenceObj;
import com.gb.lemeeting.obj.LMDevInfo;
import com.gb.lemeeting.obj.MeetingRoomForUI;
import com.gb.lemeeting.obj.PushMessageForUI;
import com.gb.lemeeting.obj.UserInfoForUI;
import com.gb.lemeeting.utils.LogUtils;
import com.lemeeting.conf.defines.ACConfRoom;
import com.lemeeting.conf.defines.ACOrgInfo;
import com.lemeeting.conf.defines.ACOrgUser;
import com.lemeeting.conf.defines.ACPushMsg;
import com.lemeeting.conf.defines.ACUserInfo;
import com.lemeeting.conf.defines.QzAttendee;
import com.lemeeting.conf.defines.QzConferenceAttribute;
import com.lemeeting.conf.defines.QzConferenceSyncInfo;
import com.lemeeting.conf.defines.QzRealTimeConferenceInfo;
import com.lemeeting.conf.wb.WBClient;
import com.lemeeting.conf.wb.WBDoc;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * @description 根据SDK的回调，相应数据的存储和操作 操作流水 1.根据不同的用户修改会议链接数据 2.根据回调通知修改会议数据
 *              3.提供UI界面查询会议数据
 */
public class LMDataCenter implements IUIDataInterface {

	/**
	 * Page size for getHistoryChatDatas: each call returns at most 10 rows.
	 */
	public final static int QUERY_CHAT_CELL = 10;
	/**
	 * Per-conversation cap kept by saveChatMessage: 10 * 10 = 100 rows.
	 */
	public final static int MAX_CHAT_HISTORY = QUERY_CHAT_CELL * 10;

	/**
	 * Stays null until setUserInfo runs; every room method checks it and falls back to null, false
	 * or no action.
	 */
	private MeetingRoomManager meetingRoomManager;

	/**
	 * The add, insert and save methods recreate this lazily when null, while the attendee offline,
	 * update, rename, remove and speak-status methods throw NullPointerException instead.
	 */
	private ConferenceObj conferenceObj = new ConferenceObj();

	public WBClient getWbClient() {
		return wbClient;
	}

	public void setWbClient(WBClient wb) {
		wbClient = wb;
	}

	private WBClient wbClient = null;

	/**
	 * addWbDoc checks indexOf before adding, so each document (by equals) is listed once;
	 * closeWbDoc removes the first equal entry.
	 */
	private ArrayList<WBDoc> listWbDocment = new ArrayList<WBDoc>();
	private WBDoc current_doc = null;
	/**
	 * Version fields keep these defaults until setVersionInfo parses a payload.
	 */
	private String current_version_id = "0";
	private String min_version_id = "0";
	private String app_download_url = "";
	private String version_desc = "";

	/**
	 * Built and initialised on the first call only; later calls return the same instance.
	 */
	public LMDevInfo getDevInfo() {
		if (devInfo == null) {
			devInfo = new LMDevInfo();
			devInfo.init();
		}
		return devInfo;
	}

	public boolean IsLoginUser() {
		return userManager.IsLoginUser();
	}

	private String current_account = "";
	private ACOrgInfo user_org_info;
	private LMDevInfo devInfo;
	private boolean is_zhujiang = false;
	private boolean isRecvKickNotice = false;

	public boolean isZhujiang() {
		return is_zhujiang;
	}

	public void setZhujiang(boolean zhujiang) {
		is_zhujiang = zhujiang;
	}

	public boolean isKicked() {
		return isRecvKickNotice;
	}

	public void setKicked(boolean kicked) {
		isRecvKickNotice = kicked;
	}

	/**
	 * current_doc is replaced even when wbDoc was already in the list.
	 */
	public void addWbDoc(WBDoc wbDoc, WBDoc curDoc) {
		if (listWbDocment.indexOf(wbDoc) < 0) {
			listWbDocment.add(wbDoc);
		}

		current_doc = curDoc;
	}

	public void closeWbDoc(WBDoc wbDoc, WBDoc curDoc) {
		listWbDocment.remove(wbDoc);
		current_doc = curDoc;
	}

	public ArrayList<WBDoc> getWbDocList() {
		return listWbDocment;
	}

	/**
	 * Expects an outer object whose "version" value is JSON text (or an object, whose text
	 * getString returns) holding current, min, url and desc. Fields are assigned in that order and
	 * getString throws on a missing key, so if "url" is absent, current and min take the new
	 * values while url and desc keep the old ones. A null info changes nothing.
	 */
	public void setVersionInfo(String info) {		
		if (info != null) {
			try {
				JSONObject json = new JSONObject(info);
				String strVersion = json.getString("version");
				JSONObject jsonVersion = new JSONObject(strVersion);
				current_version_id = jsonVersion.getString("current");
				min_version_id = jsonVersion.getString("min");
				app_download_url = jsonVersion.getString("url");
				version_desc = jsonVersion.getString("desc");

			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public String getAppDownloadUrl() {
		return app_download_url;
	}

	public String getCurrentVersionId() {
		return current_version_id;
	}

	public String getMinVersionId() {
		return min_version_id;
	}

	public String getVersinoDesc() {
		return version_desc;
	}

	public String getCurrentAccount() {
		return current_account;
	}

	public int bundle_type = 0;

	public String bundle_org_id = "";
	public String bundle_account = "";
	public String bundle_password = "";
	public String bundle_conf_code = "";
	public String bundle_user_name = "";
	public String bundle_user_param = "";

	private final LMUserManager userManager = LMUserManager.getInstance();

	/**
	 * Binds the room manager to this user before anything else reads it. A null userInfo throws at
	 * getM_struseraccount, after both managers have already been given it.
	 */
	@Override
	public void setUserInfo(ACUserInfo userInfo) {
		meetingRoomManager = MeetingRoomManager.getInstance(userInfo);
		userManager.setUserInfo(userInfo);
		current_account = userInfo.getM_struseraccount();
	}

	public void setOrgInfo(ACOrgInfo orgInfo) {
		user_org_info = orgInfo;
	}

	/**
	 * Needs setOrgInfo first; until then user_org_info is null and this throws
	 * NullPointerException.
	 */
	public String getOrgName() {
		return user_org_info.getM_strorgname();
	}

	private final PushMessageManager pushMessageManager = PushMessageManager
			.getInstance();

	public ConferenceObj getConferenceObj() {
		if (conferenceObj == null) {
			conferenceObj = new ConferenceObj();
		}
		return conferenceObj;
	}

	/**
	 * Reports false when there is no conference object.
	 */
	public boolean isDisableBrowVideo() {
		return conferenceObj != null ? conferenceObj.getRealTimeInfo()
				.isDisableBrowVideo() : false;
	}

	public QzRealTimeConferenceInfo getConfRealTimeInfo() {
		if (conferenceObj == null) {
			conferenceObj = new ConferenceObj();
		}
		return conferenceObj.getRealTimeInfo();
	}

	/**
	 * Empties the existing object rather than dropping it, so later calls still find a non-null
	 * conferenceObj.
	 */
	public void clearConferenceInfo() {
		LogUtils.e("drk", "clearConferenceInfo");
		if (conferenceObj != null) {
			conferenceObj.clearConference();
		}
	}

	public void addConfSelfInfo(QzConferenceAttribute attribute) {
		if (conferenceObj == null) {
			conferenceObj = new ConferenceObj();
		}
		conferenceObj.setAttribute(attribute);
	}

	/**
	 * Same as adding: the stored attribute is simply replaced.
	 */
	public void updateConfSelfInfo(QzConferenceAttribute attribute) {
		addConfSelfInfo(attribute);
	}

	public void updateDataOper(String strAccount, int new_status) {
		if (conferenceObj != null) {
			conferenceObj.attendeeUpdateDataOpr(strAccount, new_status);
		}
	}

	/**
	 * Replaces only the first attendee whose account matches exactly; with no match the list is
	 * left as is and the new attendee is not appended.
	 */
	public void changeAttendeeInfo(QzAttendee newAttendee) {
		if (conferenceObj != null) {
			String strAccount = newAttendee.getAccount_();
			List<QzAttendee> listAttendee = conferenceObj.getAttendeeList();
			for (int i = 0; i < listAttendee.size(); i++) {
				QzAttendee user = listAttendee.get(i);
				if (user.getAccount_().compareTo(strAccount) == 0) {
					listAttendee.set(i, newAttendee);
					break;
				}
			}
		}
	}

	/**
	 * Unlike changeAttendeeInfo there is no break, so every entry with this account gets the new
	 * main device id.
	 */
	public void changeVideoMainDeviceId(String strAccount, int main_dev_id) {
		if (conferenceObj != null) {
			List<QzAttendee> listAttendee = conferenceObj.getAttendeeList();
			for (QzAttendee user : listAttendee) {
				if (user.getAccount_().compareTo(strAccount) == 0) {
					if (user.getMain_video_id_() != main_dev_id) {
						user.setMain_video_id_(main_dev_id);
					}
				}
			}
		}
	}

	public void addConferenceRealTimeInfo(QzRealTimeConferenceInfo info) {
		if (conferenceObj == null) {
			conferenceObj = new ConferenceObj();
		}
		conferenceObj.setRealTimeInfo(info);
	}

	public void addConferenceSyncInfo(QzConferenceSyncInfo info) {
		if (conferenceObj == null) {
			conferenceObj = new ConferenceObj();
		}
		conferenceObj.setSyncInfo(info);
	}

	public void addConferenceAttendee(QzAttendee attendee) {
		if (conferenceObj == null) {
			conferenceObj = new ConferenceObj();
		}
		conferenceObj.addAttendee(attendee);
	}

	public void insertConferenceAttendee(QzAttendee attendee, int insert_index) {
		if (conferenceObj == null) {
			conferenceObj = new ConferenceObj();
		}
		conferenceObj.insertAttendee(attendee, insert_index);
	}

	/**
	 * Assumes the conference was filled before attendee events arrive, so a null object is
	 * reported as an error instead of being recreated.
	 */
	public void conferenceAttendeeOffline(String account) {
		if (conferenceObj == null) {
			throw new NullPointerException(
					"conferenceObj is null in method conferenceAttendeeOffline of LMDataCenter class.");
		}
		conferenceObj.attendeeOffline(account);
	}

	public void conferenceAttendeeUpdate(QzAttendee old_attendee,
			QzAttendee attendee) {
		if (conferenceObj == null) {
			throw new NullPointerException(
					"conferenceObj is null in method conferenceAttendeeUpdate of LMDataCenter class.");
		}
		conferenceObj.attendeeUpdate(old_attendee, attendee);
	}

	public void conferenceAttendeeUpdateName(String strAccount, String strName) {
		if (conferenceObj == null) {
			throw new NullPointerException(
					"conferenceObj is null in method conferenceAttendeeUpdate of LMDataCenter class.");
		}
		conferenceObj.attendeeUpdateName(strAccount, strName);
	}

	public void conferenceAttendeeRemove(String account) {
		if (conferenceObj == null) {
			throw new NullPointerException(
					"conferenceObj is null in method conferenceAttendeeRemove of LMDataCenter class.");
		}
		conferenceObj.attendeeRemove(account);
	}

	public void updataSpeakStatus(String account, int new_state) {
		if (conferenceObj == null) {
			throw new NullPointerException(
					"conferenceObj is null in method updataSpeakStatus of LMDataCenter class.");
		}
		conferenceObj.updataSpeakStatus(account, new_state);
	}

	/**
	 * Group chat (other equals the localized "all" string, ignoring case) filters only by
	 * conference and other; a private chat also matches owner. Rows come newest first, 10 per page
	 * from offset begin: begin 0 yields the 10 newest, begin 10 the next older 10. Each returned
	 * row is marked read. A null query result gives null.
	 */
	public List<ChatMessage> getHistoryChatDatas(int confId, String owner,
			String other, int begin) {
		List<ChatMessage> result = null;
		List<ChatMessage> rows = null;
		String allTag = LeMeetingApplication.i().getString(R.string.chat_all);
		if (allTag.equalsIgnoreCase(other)) {
			rows = DataSupport
					.where("confID=? and other=?", confId + "", allTag)
					.order("dateStr desc").limit(QUERY_CHAT_CELL)
					.offset(begin).find(ChatMessage.class);
		} else {
			rows = DataSupport
					.where("confID=? and owner =? and other=?", confId + "",
							owner, other).order("dateStr desc")
					.limit(QUERY_CHAT_CELL).offset(begin)
					.find(ChatMessage.class);
		}
		if (rows != null) {
			int total = rows.size();
			result = new ArrayList<ChatMessage>();
			for (int i = 0; i < total; i++) {
				result.add(0, rows.get(i));// 此代码是为了产生一个倒序的效果
				// Each row's read column is updated on its own, by id.
				ContentValues values = new ContentValues();
				values.put("readed", "true");
				DataSupport.update(ChatMessage.class, values, rows.get(i)
						.getId());
			}
		}
		return result;
	}

	/**
	 * Only ids are fetched, newest first, to find the rows beyond the cap before the new message
	 * is stored.
	 */
	public void saveChatMessage(ChatMessage chatMessage) {
		List<ChatMessage> rows = null;
		String allTag = LeMeetingApplication.i().getString(R.string.chat_all);
		if (allTag.equalsIgnoreCase(chatMessage.getOther())) {
			rows = DataSupport
					.select("id")
					.where("confID=? and other=?",
							chatMessage.getConfID() + "",
							chatMessage.getOther()).order("dateStr desc")
					.find(ChatMessage.class);
		} else {
			rows = DataSupport
					.select("id")
					.where("confID=? and owner=? and other=?",
							chatMessage.getConfID() + "",
							chatMessage.getOwner(), chatMessage.getOther())
					.order("dateStr desc").find(ChatMessage.class);
		}
		if (rows != null) {
			int total = rows.size();
			// 清除超出聊天上限的数据
			if (total > MAX_CHAT_HISTORY) {
				// With 103 stored rows, indexes 100 to 102 (the three oldest) are deleted, then
				// the save brings the conversation to 101 rows.
				for (int i = MAX_CHAT_HISTORY; i < total; i++) {
					ChatMessage oldChatMessage = rows.get(i);
					DataSupport.delete(ChatMessage.class,
							oldChatMessage.getId());
				}
			}
		}
		chatMessage.save();
	}

	/**
	 * 更新聊天消息的已读状态
	 * 
	 * @param chatMessage
	 *            需要被更新的聊天消息
	 * @param readTag
	 *            读取标记
	 */
	public void updateChatMessageReadStatus(ChatMessage chatMessage,
			boolean readTag) {
		List<ChatMessage> rows = null;
		// Matches on conference, owner, other and dateStr together; only the first match is
		// updated, with readed set to 1 or 0.
		rows = DataSupport
				.where("confID=? and owner=? and other=? and dateStr=?",
						chatMessage.getConfID() + "", chatMessage.getOwner(),
						chatMessage.getOther(), chatMessage.getDateStr())
				.find(ChatMessage.class);
		if (rows != null && rows.size() > 0) {
			ChatMessage theMessage = rows.get(0);
			ContentValues values = new ContentValues();
			values.put("readed", readTag ? 1 : 0);
			DataSupport.update(ChatMessage.class, values, theMessage.getId());
		}
	}

	/**
	 * 获取未读聊天消息数量
	 * 
	 * @param other
	 *            与你聊天的其它人(或组)
	 * @return
	 */
	public int getChatUnReadCount(String other) {
		// Uses the current conference id rather than a parameter; the private branch also needs
		// self attendee info in the conference object. The count is the size of the fetched list.
		List<ChatMessage> rows = null;
		String allTag = LeMeetingApplication.i().getString(R.string.chat_all);
		if (allTag.equalsIgnoreCase(other)) {
			rows = DataSupport.where("confID=? and other=? and readed=?",
					getConferenceID() + "", other, 0 + "").find(ChatMessage.class);
		} else {
			rows = DataSupport
					.where("confID=? and owner=? and other=? and readed=?",
							getConferenceID() + "",
							getConferenceObj().getSelfAttendeeInfo()
									.getAccount_(), other, 0 + "")
					.find(ChatMessage.class);
		}
		int result = 0;
		if (rows != null) {
			result = rows.size();
		}
		return result;
	}

	/**
	 * 获取最后一条聊天消息
	 * 
	 * @param other
	 *            与你聊天的其它人(或组)
	 * @return
	 */
	public ChatMessage getLastChatMessage(String other) {
		// Only id, message, dateStr and nickname are selected, so other fields of the returned
		// message stay unfilled; null when the conversation has no rows.
		List<ChatMessage> rows = null;
		String allTag = LeMeetingApplication.i().getString(R.string.chat_all);
		if (allTag.equalsIgnoreCase(other)) {
			rows = DataSupport
					.select("id", "message", "dateStr", "nickname")
					.where("confID=? and other=?", getConferenceID() + "",
							other).order("dateStr desc").limit(1).offset(0)
					.find(ChatMessage.class);
		} else {
			rows = DataSupport
					.select("id", "message", "dateStr", "nickname")
					.where("confID=? and owner=? and other=?",
							getConferenceID() + "", getConferenceObj()
									.getSelfAttendeeInfo().getAccount_(), other)
					.order("dateStr desc").limit(1).offset(0)
					.find(ChatMessage.class);
		}
		ChatMessage result = null;
		if (rows != null && rows.size() > 0) {
			result = rows.get(0);
		}
		return result;
	}

	public void saveVcodeLoginInfo(String vcode,String nickname){
		if (conferenceObj == null) {
			conferenceObj = new ConferenceObj();
		}
		conferenceObj.saveVcodeLoginInfo(vcode, nickname);
	}
	
	/**
	 * Goes through getConferenceObj, so the object is created if it is missing.
	 */
	public int getConferenceID() {
		return getConferenceObj().getConferenceID();

	}

	@Override
	public List<MeetingRoomForUI> getConfRoomList(int conftype) {
		return meetingRoomManager == null ? null : meetingRoomManager
				.getConfRoomList(conftype);
	}

	@Override
	public ArrayList<ACConfRoom> getNativeConfRoomList(int conftype) {
		return meetingRoomManager == null ? null : meetingRoomManager
				.getNativeConfRoomList(conftype);
	}

	@Override
	public void clearConfRoomList(int conftype, int reserveCount) {
		if (meetingRoomManager != null) {
			meetingRoomManager.clearConfRoomList(conftype, reserveCount);
		}

	}

	@Override
	public MeetingRoomModel getPrepareConfRoom() {
		return meetingRoomManager == null ? null : meetingRoomManager
				.getPrepareConfRoom();
	}

	/**
	 * The conference id is set even when the room manager is still null; a null room leaves the id
	 * untouched but is still passed on.
	 */
	@Override
	public void setPrepareConfRoom(MeetingRoomModel prepareConfRoom) {
		if (prepareConfRoom != null) {
			getConferenceObj().setConferenceID(
					prepareConfRoom.getM_uiconfid());
		}
		if (meetingRoomManager != null) {
			meetingRoomManager.setPrepareConfRoom(prepareConfRoom);
		}

	}

	/**
	 * Runs only once a room manager exists and the user is a logged-in user.
	 */
	@Override
	public void updateHistoryMeetingRoomInfo() {
		if (meetingRoomManager != null) {
			if (IsLoginUser()) {
				meetingRoomManager.updateHistoryMeetingRoomInfo();
			}
		}
	}

	@Override
	public void saveRoomListToDB(ACConfRoom[] listInfo, int conftype) {
		if (meetingRoomManager != null) {
			meetingRoomManager.saveRoomListToDB(listInfo, conftype);
			// The query flag for this room type is set only after the save has run.
			meetingRoomManager.setRoomQueryFlag(conftype);
		}

	}

	@Override
	public boolean isNeedQueryMeetingRoomFromCenter(int conftype) {
		return meetingRoomManager == null ? false : meetingRoomManager
				.isNeedQueryMeetingRoomFromCenter(conftype);
	}

	@Override
	public void releaseRoomRes(int conftype) {
		if (meetingRoomManager != null) {
			meetingRoomManager.releaseRoomRes(conftype);
		}

	}

	/**
	 * User and push-message calls use singletons fixed at construction, so unlike the room calls
	 * they do not depend on setUserInfo.
	 */
	@Override
	public ACUserInfo getUserInfo() {
		return userManager.getUserInfo();
	}

	@Override
	public List<UserInfoForUI> getOrgUserInfoList() {
		return userManager.getOrgUserInfoList();
	}

	@Override
	public List<ACOrgUser> getNativeOrgUserInfoList() {
		return userManager.GetNativeOrgUserInfoList();
	}

	@Override
	public int getOrgUserInfoCount() {
		return userManager.getOrgUserInfoCount();
	}

	@Override
	public void saveOrgUserInfoList(ACOrgUser[] listInfo) {
		userManager.saveOrgUserInfoList(listInfo);
	}

	@Override
	public void savePushMsgList(ACPushMsg[] listInfo) {
		pushMessageManager.savePushMsgList(listInfo);
	}

	@Override
	public List<PushMessageForUI> getPushMessageList() {
		return pushMessageManager.getPushMessageList();
	}

	@Override
	public void savePushMsgList(ACPushMsg info) {
		pushMessageManager.savePushMsgList(info);

	}
}
