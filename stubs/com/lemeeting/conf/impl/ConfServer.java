// Stand-in for the conferencing SDK's server side: a plain conference server in the same process.
// It holds the state read from a JSON data file (organisations, users, rooms and who is in them,
// registration codes, push messages, the app-version record, the proxies on its network) and routes
// notices between the client sessions (ConfSession) made on it. Every answer is posted to the main
// looper.
package com.lemeeting.conf.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.lemeeting.conf.defines.ACConfRoom;
import com.lemeeting.conf.defines.ACOrgUser;
import com.lemeeting.conf.defines.ACPushMsg;
import com.lemeeting.conf.defines.ACSignRecord;
import com.lemeeting.conf.defines.ACUserInfo;
import com.lemeeting.conf.defines.QzAttendee;
import com.lemeeting.conf.defines.QzConferenceAttribute;
import com.lemeeting.conf.defines.QzConferenceSyncInfo;
import com.lemeeting.conf.defines.QzConferenceUISyncInfo;
import com.lemeeting.conf.defines.QzProxyOptions;
import com.lemeeting.conf.defines.QzRealTimeConferenceInfo;
import com.lemeeting.conf.defines.QzVideoDeviceInfo;
import com.lemeeting.conf.wb.WBClient;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * load builds the server from the file named by the conference.server.data property when that is
 * set and non-empty, else from the classpath resource, and turns any read or JSON error into an
 * IllegalStateException. Every session made by newSession holds this same server, so a room or
 * push message changed through one session is the object the others read. Nothing goes over a
 * network: post only queues each answer on the main looper ROUND_TRIP_MS later, so a caller never
 * gets its answer inline.
 */
final class ConfServer {
	/** 数据文件：系统属性给出的文件路径，否则类路径资源 */
	static final String DATA_PROPERTY = "conference.server.data";
	static final String DATA_RESOURCE = "/conference-server.json";

	// 错误码（0 = 成功）
	static final int ERR_CONNECT = -1001;		// 连不上中心服务器（地址不含本服务器）
	static final int ERR_NOT_LOGIN = -3001;		// 未登录
	static final int ERR_NO_ORG = -3002;		// 企业不存在
	static final int ERR_NO_ACCOUNT = -3003;	// 账号不存在
	static final int ERR_PASSWORD = -3004;		// 密码错误
	static final int ERR_NO_ROOM = -3005;		// 会议室不存在
	static final int ERR_VCODE = -3006;			// 验证码无效
	static final int ERR_AUTH_CODE = -3007;		// 注册码无效
	static final int ERR_NOT_REGISTED = -3008;	// 设备未注册
	static final int ERR_BAD_PARAM = -3009;		// 参数错误
	static final int ERR_ACCOUNT_EXISTS = -3010;	// 账号已存在
	static final int ERR_UPGRADE = -2993;		// 客户端版本过低，必须升级
	static final int ERR_NOT_FOUND = -3996;		// 没有查询到数据
	static final int ERR_LOCKED = -2043;		// 会议已锁定
	static final int ERR_CONF_PASSWORD = -2045;	// 会议密码错误
	static final int ERR_CONF_FULL = -2046;		// 会议人数已满
	static final int ERR_NOT_IN_CONF = -2050;	// 不在会议中
	static final int ERR_NO_RIGHT = -2051;		// 没有权限
	static final int ERR_NO_ATTENDEE = -2052;	// 与会者不存在
	static final int ERR_ADMIN_PASSWORD = -2053;	// 管理密码错误
	static final int ERR_MAX_SPEAKERS = -2054;	// 发言人数已满
	static final int ERR_BAD_CMD = -2055;		// 不支持的会议设置命令
	static final int ERR_NO_DEVICE = -2060;		// 视频设备不存在
	static final int ERR_NO_PREVIEW = -2061;	// 预览窗口不存在

	/** 与会者状态位，与QzAttendee一致 */
	static final int OPS_SPEAK = 1;
	static final int OPS_APPLY_SPEAK = 2;

	final Context context;
	final Handler handler = new Handler(Looper.getMainLooper());
	final String address;
	final String versionCurrent;
	final String versionMin;
	final String versionUrl;
	final String versionDesc;
	final String cameraName;
	final int[][] cameraFormats;
	final List<Org> orgs = new ArrayList<Org>();
	final List<Room> rooms = new ArrayList<Room>();
	final Set<String> authCodes = new HashSet<String>();
	final Set<String> registeredDevices = new HashSet<String>();
	final List<ACPushMsg> pushMsgs = new ArrayList<ACPushMsg>();
	final List<ACSignRecord> signRecords = new ArrayList<ACSignRecord>();
	final List<ConfSession> sessions = new ArrayList<ConfSession>();
	/** 网络上的代理服务器（类型同SDK：3 HTTP，2 SOCKS5） */
	final List<QzProxyOptions> proxies = new ArrayList<QzProxyOptions>();
	private int nextMsgId = 1;

	static final class Org {
		int id;
		String name;
		String regPassword;
		final List<User> users = new ArrayList<User>();
	}

	static final class User {
		Org org;
		String account;
		String name;
		String password;
		String phone;
		String email;
		int type;
		long createTime;
	}

	/** 会议室里的一个人：数据里的模拟与会者（session为null）或某个会话自己 */
	static final class Member {
		final String account;
		final String name;
		final ConfSession session;
		final int voiceLevel;
		final int videoNums;
		int ops;
		int admin;
		boolean dataOp;
		boolean forbiddenVideo;

		Member(String account, String name, ConfSession session, int voiceLevel, int videoNums) {
			this.account = account;
			this.name = name;
			this.session = session;
			this.voiceLevel = voiceLevel;
			this.videoNums = videoNums;
		}

		boolean isSpeaking() {
			return (ops & OPS_SPEAK) != 0;
		}
	}

	static final class Room {
		int id;
		int org;
		int type;
		String name;
		String desc;
		String password;
		String adminPassword;
		String vcode;
		String creator;
		int maxUsers;
		int maxSpeakers;
		long startTime;
		long createTime;
		boolean free;
		boolean locked;
		boolean allMuted;
		boolean disableAllMic;
		boolean disableBrowVideo;
		boolean disableText;
		boolean disableAllDataOp;
		int previewPermission;
		String syncer;
		String syncData;
		final List<String> admins = new ArrayList<String>();
		final List<Member> members = new ArrayList<Member>();
		/** 会议室的白板，室内各会话共用 */
		final WBClient.Board board = new WBClient.Board();

		Member member(String account) {
			for (Member m : members) {
				if (m.account.equalsIgnoreCase(account)) {
					return m;
				}
			}
			return null;
		}

		List<ConfSession> sessions() {
			List<ConfSession> result = new ArrayList<ConfSession>();
			for (Member m : members) {
				if (m.session != null) {
					result.add(m.session);
				}
			}
			return result;
		}

		int speakers() {
			int count = 0;
			for (Member m : members) {
				if (m.isSpeaking()) {
					count++;
				}
			}
			return count;
		}

		boolean isAdmin(String account) {
			for (String a : admins) {
				if (a.equalsIgnoreCase(account)) {
					return true;
				}
			}
			return false;
		}

		QzRealTimeConferenceInfo realtime() {
			return new QzRealTimeConferenceInfo(free, locked, allMuted, disableAllMic, disableBrowVideo, disableText,
					disableAllDataOp, previewPermission);
		}

		QzConferenceAttribute attribute() {
			return new QzConferenceAttribute(id, org, name, desc, maxUsers, maxSpeakers, startTime);
		}

		QzConferenceSyncInfo syncInfo() {
			QzConferenceSyncInfo info = new QzConferenceSyncInfo();
			info.setIs_sync_(syncer != null);
			info.setSyncer_(syncer == null ? "" : syncer);
			info.setSync_data_(syncData == null ? "" : syncData);
			return info;
		}

		/** 会议室记录；密码只给MD5，无密码时给约定的“无密码”值 */
		ACConfRoom record() {
			ACConfRoom confRoom = new ACConfRoom();
			confRoom.setM_uiconfid(id);
			confRoom.setM_uiconftype(type);
			confRoom.setM_uiworldid(org);
			confRoom.setM_strconfname(name);
			confRoom.setM_strconfpassword(password.length() == 0 ? NO_PASSWORD : md5(password));
			confRoom.setM_strmanagepassword(adminPassword.length() == 0 ? NO_PASSWORD : md5(adminPassword));
			confRoom.setM_uimaxusercount(maxUsers);
			confRoom.setM_uimaxspeakercount(maxSpeakers);
			confRoom.setM_uiconfflag(free ? 1 : 0);
			confRoom.setM_strcreator(creator);
			confRoom.setM_dtstarttime(startTime);
			confRoom.setM_dtcreatetime(createTime);
			try {
				confRoom.setM_strsettingjson(new JSONObject().put("code_id", vcode).toString());
			} catch (JSONException e) {
				throw new IllegalStateException(e);
			}
			return confRoom;
		}
	}

	/** 会议室没有密码时记录里的密码值 */
	static final String NO_PASSWORD = "d4703f297aedf447c7dd85db46a3d075";

	private ConfServer(Context context, JSONObject data) throws JSONException {
		this.context = context;
		address = data.getString("address");
		JSONObject version = data.getJSONObject("version");
		versionCurrent = version.getString("current");
		versionMin = version.getString("min");
		versionUrl = version.optString("url");
		versionDesc = version.optString("desc");
		JSONObject camera = data.getJSONObject("camera");
		cameraName = camera.getString("name");
		JSONArray formats = camera.getJSONArray("formats");
		cameraFormats = new int[formats.length()][];
		for (int i = 0; i < formats.length(); i++) {
			JSONArray f = formats.getJSONArray(i);
			cameraFormats[i] = new int[] { f.getInt(0), f.getInt(1) };
		}
		JSONArray orgList = data.getJSONArray("orgs");
		for (int i = 0; i < orgList.length(); i++) {
			orgs.add(readOrg(orgList.getJSONObject(i)));
		}
		JSONArray roomList = data.getJSONArray("rooms");
		for (int i = 0; i < roomList.length(); i++) {
			rooms.add(readRoom(roomList.getJSONObject(i)));
		}
		addAll(authCodes, data.optJSONArray("auth_codes"));
		addAll(registeredDevices, data.optJSONArray("registered_devices"));
		JSONArray proxyList = data.optJSONArray("proxies");
		for (int i = 0; proxyList != null && i < proxyList.length(); i++) {
			JSONObject p = proxyList.getJSONObject(i);
			QzProxyOptions proxy = new QzProxyOptions();
			proxy.setProxyType(p.getInt("type"));
			proxy.setsProxyAddr(p.getString("address"));
			proxy.setProxyPort(p.getInt("port"));
			proxy.setsProxyUserName(p.optString("user"));
			proxy.setsProxyPwd(p.optString("password"));
			proxies.add(proxy);
		}
		JSONArray msgs = data.optJSONArray("push_msgs");
		for (int i = 0; msgs != null && i < msgs.length(); i++) {
			storePushMsg(readPushMsg(msgs.getJSONObject(i)));
		}
	}

	static ConfServer load(Context context) {
		String path = System.getProperty(DATA_PROPERTY);
		try {
			InputStream in;
			if (path != null && path.length() > 0) {
				in = new FileInputStream(path);
			} else {
				in = ConfServer.class.getResourceAsStream(DATA_RESOURCE);
				if (in == null) {
					throw new IllegalStateException("conference server data " + DATA_RESOURCE + " is not on the classpath");
				}
			}
			return new ConfServer(context, new JSONObject(readAll(in)));
		} catch (IOException e) {
			throw new IllegalStateException("cannot read conference server data " + path, e);
		} catch (JSONException e) {
			throw new IllegalStateException("bad conference server data: " + e.getMessage(), e);
		}
	}

	private static String readAll(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int count;
			while ((count = in.read(buf)) > 0) {
				out.write(buf, 0, count);
			}
			return new String(out.toByteArray(), StandardCharsets.UTF_8);
		} finally {
			in.close();
		}
	}

	private static void addAll(Set<String> set, JSONArray array) throws JSONException {
		for (int i = 0; array != null && i < array.length(); i++) {
			set.add(array.getString(i));
		}
	}

	private static Org readOrg(JSONObject json) throws JSONException {
		Org org = new Org();
		org.id = json.getInt("id");
		org.name = json.getString("name");
		org.regPassword = json.optString("reg_password");
		JSONArray users = json.getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONObject u = users.getJSONObject(i);
			User user = new User();
			user.org = org;
			user.account = u.getString("account");
			user.name = u.optString("name", user.account);
			user.password = u.optString("password");
			user.phone = u.optString("phone");
			user.email = u.optString("email");
			user.type = u.optInt("type");
			user.createTime = u.optLong("create_time");
			org.users.add(user);
		}
		return org;
	}

	private Room readRoom(JSONObject json) throws JSONException {
		Room room = new Room();
		room.id = json.getInt("id");
		room.org = json.getInt("org");
		room.type = json.optInt("type");
		room.name = json.getString("name");
		room.desc = json.optString("desc");
		room.password = json.optString("password");
		room.adminPassword = json.optString("admin_password");
		room.vcode = json.optString("vcode");
		room.maxUsers = json.optInt("max_users", 16);
		room.maxSpeakers = json.optInt("max_speakers", 6);
		room.startTime = json.optLong("start_time");
		room.createTime = json.optLong("create_time");
		room.free = json.optBoolean("free", true);
		room.locked = json.optBoolean("locked");
		room.allMuted = json.optBoolean("all_muted");
		room.disableAllMic = json.optBoolean("disable_all_mic");
		room.disableBrowVideo = json.optBoolean("disable_video");
		room.disableText = json.optBoolean("disable_text");
		room.disableAllDataOp = json.optBoolean("disable_data_op");
		room.previewPermission = json.optInt("preview_permission");
		JSONArray admins = json.optJSONArray("admins");
		for (int i = 0; admins != null && i < admins.length(); i++) {
			room.admins.add(admins.getString(i));
		}
		room.creator = room.admins.isEmpty() ? "" : room.admins.get(0);
		JSONArray occupants = json.optJSONArray("occupants");
		for (int i = 0; occupants != null && i < occupants.length(); i++) {
			JSONObject a = occupants.getJSONObject(i);
			String account = a.getString("account");
			Member m = new Member(account, a.optString("name", account), null, a.optInt("level"),
					a.optBoolean("camera", true) ? 1 : 0);
			m.ops = a.optBoolean("speak") ? OPS_SPEAK : 0;
			m.admin = room.isAdmin(account) ? 2 : 0;
			m.dataOp = a.optBoolean("data_op");
			room.members.add(m);
		}
		JSONObject sync = json.optJSONObject("sync");
		if (sync != null) {
			room.syncer = sync.getString("syncer");
			// 布局经QzConferenceBase的格式读写，与应用的读取一致
			QzConferenceUISyncInfo layout = QzConferenceBase.fromConfUISyncInfoJson(sync.getJSONObject("layout").toString());
			if (layout == null) {
				throw new JSONException("room " + room.id + ": bad sync layout");
			}
			room.syncData = QzConferenceBase.toConfUISyncInfoJson(layout);
		}
		return room;
	}

	private static ACPushMsg readPushMsg(JSONObject json) throws JSONException {
		ACPushMsg msg = new ACPushMsg();
		msg.setM_uimsgid(json.optInt("id"));
		msg.setM_imsgtype(json.optInt("type"));
		msg.setM_strmsgtopic(json.optString("topic"));
		msg.setM_strsendaccount(json.getString("sender"));
		msg.setM_isendorgid(json.getInt("org"));
		if (json.optBoolean("all")) {
			msg.setM_imsgresult(1);
		} else {
			JSONArray list = new JSONArray();
			JSONArray receivers = json.optJSONArray("receivers");
			for (int i = 0; receivers != null && i < receivers.length(); i++) {
				list.put(new JSONObject().put("a", receivers.getString(i)).put("s", 0));
			}
			msg.setM_strmsgreceiver(new JSONObject().put("org_user_list", list).toString());
		}
		JSONObject data = json.optJSONObject("data");
		msg.setM_strmsgdata(data == null ? "" : data.toString());
		msg.setM_dtsendtime(json.optLong("send_time"));
		msg.setM_dtendtime(json.optLong("end_time"));
		return msg;
	}

	/** 经代理连接：代理须是网络上的一台，类型、地址、端口、账号和密码都对；没有代理或类型0为直连 */
	boolean passes(QzProxyOptions proxy) {
		// Only a text comparison is made here, with no connection through the proxy: the address,
		// user name and password must equal one entry from the data file's proxies list exactly,
		// case included.
		if (proxy == null || proxy.getProxyType() == 0) {
			return true;
		}
		for (QzProxyOptions p : proxies) {
			if (p.getProxyType() == proxy.getProxyType() && p.getsProxyAddr().equals(proxy.getsProxyAddr())
					&& p.getProxyPort() == proxy.getProxyPort() && p.getsProxyUserName().equals(proxy.getsProxyUserName())
					&& p.getsProxyPwd().equals(proxy.getsProxyPwd())) {
				return true;
			}
		}
		return false;
	}

	ConfSession newSession() {
		ConfSession session = new ConfSession(this, sessions.size() + 1);
		sessions.add(session);
		return session;
	}

	/** Answers and notices reach the sessions one network round trip later. */
	static final long ROUND_TRIP_MS = 50;

	void post(Runnable task) {
		handler.postDelayed(task, ROUND_TRIP_MS);
	}

	// ///////////////////////// 查询 ///////////////////////////////

	Org findOrg(int id) {
		for (Org org : orgs) {
			if (org.id == id) {
				return org;
			}
		}
		return null;
	}

	/** id_org为0时在所有企业中按账号查找（个人登录） */
	User findUser(Org org, String account) {
		List<Org> scope = new ArrayList<Org>();
		if (org != null) {
			scope.add(org);
		} else {
			scope.addAll(orgs);
		}
		for (Org o : scope) {
			for (User u : o.users) {
				if (u.account.equalsIgnoreCase(account)) {
					return u;
				}
			}
		}
		return null;
	}

	Room findRoom(int id) {
		for (Room room : rooms) {
			if (room.id == id) {
				return room;
			}
		}
		return null;
	}

	Room findRoomByVcode(String vcode) {
		for (Room room : rooms) {
			if (room.vcode.length() > 0 && room.vcode.equalsIgnoreCase(vcode)) {
				return room;
			}
		}
		return null;
	}

	/** 以该用户登录着的会话 */
	List<ConfSession> sessionsOf(User user) {
		List<ConfSession> result = new ArrayList<ConfSession>();
		for (ConfSession s : sessions) {
			if (s.user == user) {
				result.add(s);
			}
		}
		return result;
	}

	ACUserInfo userInfo(User user) {
		ACUserInfo info = new ACUserInfo();
		info.setM_uiworldid(user.org.id);
		info.setM_struseraccount(user.account);
		info.setM_strusername(user.name);
		info.setM_strphone(user.phone);
		info.setM_stremail(user.email);
		info.setM_uiusertype(user.type);
		info.setM_iuserstatus(1);
		info.setM_dtcreatetime(user.createTime);
		return info;
	}

	ACOrgUser orgUser(User user) {
		ACOrgUser info = new ACOrgUser(user.org.id, user.type, user.account, user.name, user.createTime);
		info.setM_strphone(user.phone);
		info.setM_stremail(user.email);
		info.setM_iuserstatus(sessionsOf(user).isEmpty() ? 0 : 1);
		return info;
	}

	QzAttendee attendee(Member member) {
		QzVideoDeviceInfo[] devices = new QzVideoDeviceInfo[member.videoNums];
		for (int i = 0; i < devices.length; i++) {
			devices[i] = new QzVideoDeviceInfo(i, cameraName);
		}
		QzAttendee attendee = new QzAttendee(member.account, member.name, devices);
		attendee.setMain_video_id_(member.session != null ? member.session.media.getMobiledevicesActiveCameraId() : 0);
		attendee.setOps_status_(member.ops);
		attendee.setAdminprivilege_(member.admin);
		attendee.setDataOp(member.dataOp);
		attendee.setForbiddenvideo_(member.forbiddenVideo);
		return attendee;
	}

	/** 模拟与会者的画面大小：设备格式里宽为640的那个，没有就第一个 */
	int[] occupantVideoSize() {
		for (int[] f : cameraFormats) {
			if (f[0] == 640) {
				return f;
			}
		}
		return cameraFormats[0];
	}

	// ///////////////////////// 推送消息 ///////////////////////////////

	ACPushMsg storePushMsg(ACPushMsg msg) {
		ACPushMsg stored = copy(msg);
		if (stored.getM_uimsgid() <= 0) {
			stored.setM_uimsgid(nextMsgId);
		}
		nextMsgId = Math.max(nextMsgId, stored.getM_uimsgid() + 1);
		pushMsgs.add(stored);
		return stored;
	}

	/** 消息是否发给该用户：同一企业，且“通知全部”或在接收人列表里 */
	boolean isReceiver(ACPushMsg msg, User user) {
		if (msg.getM_isendorgid() != user.org.id || msg.getM_strsendaccount().equalsIgnoreCase(user.account)) {
			return false;
		}
		if (msg.getM_imsgresult() == 1) {
			return true;
		}
		try {
			JSONArray list = new JSONObject(msg.getM_strmsgreceiver()).getJSONArray("org_user_list");
			for (int i = 0; i < list.length(); i++) {
				if (list.getJSONObject(i).getString("a").equalsIgnoreCase(user.account)) {
					return true;
				}
			}
		} catch (JSONException e) {
			// 没有接收人列表
		}
		return false;
	}

	static ACPushMsg copy(ACPushMsg msg) {
		ACPushMsg msgCopy = new ACPushMsg();
		msgCopy.setM_uimsgid(msg.getM_uimsgid());
		msgCopy.setM_imsgtype(msg.getM_imsgtype());
		msgCopy.setM_imsgstate(msg.getM_imsgstate());
		msgCopy.setM_imsgresult(msg.getM_imsgresult());
		msgCopy.setM_isendorgid(msg.getM_isendorgid());
		msgCopy.setM_strmsgtopic(msg.getM_strmsgtopic());
		msgCopy.setM_strsendaccount(msg.getM_strsendaccount());
		msgCopy.setM_strmsgreceiver(msg.getM_strmsgreceiver());
		msgCopy.setM_strmsgdata(msg.getM_strmsgdata());
		msgCopy.setM_dtsendtime(msg.getM_dtsendtime());
		msgCopy.setM_dtendtime(msg.getM_dtendtime());
		return msgCopy;
	}

	static String md5(String text) {
		try {
			byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
	}
}
