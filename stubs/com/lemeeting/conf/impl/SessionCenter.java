// Stand-in for the conferencing SDK's center-server requests (IConferenceToCenterServer) of one
// session: login, rooms, organisation users, push messages, device registration. Each request is
// checked against the server state at once and answered later through the session's
// IConferenceToCenterServerObserver; requests return 0 (sent), isRegisted returns its answer.
package com.lemeeting.conf.impl;

import com.lemeeting.conf.IConferenceToCenterServer;
import com.lemeeting.conf.IConferenceToCenterServerObserver;
import com.lemeeting.conf.defines.ACConfRoom;
import com.lemeeting.conf.defines.ACOrgInfo;
import com.lemeeting.conf.defines.ACOrgUser;
import com.lemeeting.conf.defines.ACPushMsg;
import com.lemeeting.conf.defines.ACSignRecord;
import com.lemeeting.conf.defines.ACUserInfo;
import com.lemeeting.conf.defines.QzParamSetValue;
import com.lemeeting.conf.defines.QzRealConfInfo;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionCenter implements IConferenceToCenterServer {
	// 参数键
	static final int KEY_START = 1;
	static final int KEY_COUNT = 2;
	static final int KEY_ORG = 8;
	static final int KEY_ACCOUNT = 28;
	static final int KEY_CODE = 13;
	static final int KEY_CLIENT_VERSION = 14;
	static final int KEY_LOGIN_TYPE = 24;
	static final int KEY_CONF_PASSWORD = 26;
	static final int KEY_CONF_NAME = 30;
	static final int KEY_DEVICE = 37;
	/** 验证码登录的登录类型 */
	static final int LOGIN_TYPE_VCODE = 2;

	private final ConfSession session;
	private final ConfServer server;

	SessionCenter(ConfSession session) {
		this.session = session;
		this.server = session.server;
	}

	@Override
	public void addObserver(IConferenceToCenterServerObserver observer) {
		ConfSession.add(session.centerObservers, observer);
	}

	@Override
	public void removeObserver(IConferenceToCenterServerObserver observer) {
		session.centerObservers.remove(observer);
	}

	@Override
	public void setCenterAddress(String url) {
		session.centerAddress = (url == null) ? "" : url;
	}

	@Override
	public int login(QzParamSetValue[] params, int id_org, String account, String pswMd5) {
		final QzParamSetValue[] reply = new QzParamSetValue[] { param(KEY_DEVICE, versionJson()) };
		final ACUserInfo failed = new ACUserInfo();
		failed.setM_uiworldid(id_org);
		failed.setM_struseraccount(account);
		int result = 0;
		ConfServer.User user = null;
		String clientVersion = value(params, KEY_CLIENT_VERSION);
		ConfServer.Org org = (id_org > 0) ? server.findOrg(id_org) : null;
		if (!session.reachable()) {
			result = ConfServer.ERR_CONNECT;
		} else if (clientVersion != null && clientVersion.compareTo(server.versionMin) < 0) {
			result = ConfServer.ERR_UPGRADE;
		} else if (id_org > 0 && org == null) {
			result = ConfServer.ERR_NO_ORG;
		} else if ((user = server.findUser(org, account == null ? "" : account)) == null) {
			result = ConfServer.ERR_NO_ACCOUNT;
		} else if (!ConfServer.md5(user.password).equalsIgnoreCase(pswMd5)) {
			result = ConfServer.ERR_PASSWORD;
		}
		if (result != 0) {
			final int error = result;
			session.toCenter(o -> o.onLogin(error, reply, failed));
			return 0;
		}
		// 同一账号在别处登录着：先登录的会话被踢下线
		for (ConfSession other : server.sessionsOf(user)) {
			if (other != session) {
				other.leaveRoomOnLogout();
				other.user = null;
				final String kicked = user.account;
				other.toCenter(o -> o.onKickUserNotice(new QzParamSetValue[0], kicked));
			}
		}
		if (session.user != null && session.user != user) {
			session.leaveRoomOnLogout();
		}
		session.user = user;
		final ACUserInfo info = server.userInfo(user);
		session.toCenter(o -> o.onLogin(0, reply, info));
		return 0;
	}

	@Override
	public int logout(final QzParamSetValue[] params) {
		int result = ConfServer.ERR_NOT_LOGIN;
		if (session.user != null) {
			session.leaveRoomOnLogout();
			session.user = null;
			result = 0;
		}
		final int answer = result;
		session.toCenter(o -> o.onLogout(answer, echo(params)));
		return 0;
	}

	/**
	 * 按会议室id，或按验证码（参数13，登录类型24为2）准备进入会议。应答里的jsonAddress交给entryConference。
	 */
	@Override
	public int prepareLoginConf(final QzParamSetValue[] params, final int id_conf) {
		String vcode = value(params, KEY_CODE);
		if (!session.reachable()) {
			answerPrepare(ConfServer.ERR_CONNECT, echo(params), id_conf, "");
		} else if (vcode != null && vcode.length() > 0) {
			ConfServer.Room room = server.findRoomByVcode(vcode);
			if (room == null) {
				answerPrepare(ConfServer.ERR_VCODE, echo(params), id_conf, "");
			} else {
				// 未登录的验证码用户以来宾账号入会
				String account = (session.user != null) ? session.user.account : "guest" + session.no;
				QzParamSetValue[] reply = new QzParamSetValue[] {
						param(KEY_CODE, room.vcode),
						param(KEY_LOGIN_TYPE, String.valueOf(LOGIN_TYPE_VCODE)),
						param(KEY_ORG, String.valueOf(room.org)),
						param(KEY_CONF_PASSWORD, room.password.length() == 0 ? "" : ConfServer.md5(room.password)),
						param(KEY_ACCOUNT, account),
						param(KEY_CONF_NAME, room.name) };
				answerPrepare(0, reply, room.id, jsonAddress(room));
			}
		} else if (session.user == null) {
			answerPrepare(ConfServer.ERR_NOT_LOGIN, echo(params), id_conf, "");
		} else {
			ConfServer.Room room = server.findRoom(id_conf);
			if (room == null) {
				answerPrepare(ConfServer.ERR_NO_ROOM, echo(params), id_conf, "");
			} else {
				answerPrepare(0, echo(params), room.id, jsonAddress(room));
			}
		}
		return 0;
	}

	private void answerPrepare(final int result, final QzParamSetValue[] reply, final int id_conf, final String address) {
		session.toCenter(o -> o.onPrepareLoginConf(result, reply, id_conf, address));
	}

	/** 进入会议的地址：本服务器地址和会议id */
	private String jsonAddress(ConfServer.Room room) {
		try {
			return new JSONObject().put("server", server.address).put("id_conf", room.id).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 设备（参数37）是否已用注册码注册 */
	@Override
	public int isRegisted(QzParamSetValue[] params) {
		if (!session.reachable()) {
			return ConfServer.ERR_CONNECT;
		}
		String device = value(params, KEY_DEVICE);
		return (device != null && server.registeredDevices.contains(device)) ? 0 : ConfServer.ERR_NOT_REGISTED;
	}

	/** 用注册码（参数13）注册本设备（参数37） */
	@Override
	public int getAuthCode(QzParamSetValue[] params) {
		final String code = value(params, KEY_CODE);
		String device = value(params, KEY_DEVICE);
		int result = 0;
		if (!session.reachable()) {
			result = ConfServer.ERR_CONNECT;
		} else if (code == null || !server.authCodes.contains(code)) {
			result = ConfServer.ERR_AUTH_CODE;
		} else if (device == null || device.length() == 0) {
			result = ConfServer.ERR_BAD_PARAM;
		}
		if (result != 0) {
			final int error = result;
			session.toCenter(o -> o.onGetAuthCode(error, new QzParamSetValue[0], ""));
			return 0;
		}
		server.registeredDevices.add(device);
		final QzParamSetValue[] reply = new QzParamSetValue[] { param(KEY_CODE, code) };
		session.toCenter(o -> o.onGetAuthCode(0, reply, code));
		return 0;
	}

	@Override
	public int addSignRecord(final QzParamSetValue[] params, final ACSignRecord record) {
		int result = check();
		if (result == 0 && record == null) {
			result = ConfServer.ERR_BAD_PARAM;
		}
		if (result == 0) {
			server.signRecords.add(record);
		}
		final int answer = result;
		session.toCenter(o -> o.onAddSignRecord(answer, echo(params), record));
		return 0;
	}

	@Override
	public int getOrgInfo(final QzParamSetValue[] params, int id_org) {
		int result = check();
		ConfServer.Org org = server.findOrg(id_org);
		if (result == 0 && org == null) {
			result = ConfServer.ERR_NO_ORG;
		}
		final int answer = result;
		final ACOrgInfo info = (org != null) ? new ACOrgInfo(org.id, org.name) : new ACOrgInfo(id_org, "");
		session.toCenter(o -> o.onGetOrgInfo(answer, echo(params), info));
		return 0;
	}

	/**
	 * 在企业（info的企业id）里注册新用户；参数13须是该企业的注册密码
	 */
	@Override
	public int regUserInfo(final QzParamSetValue[] params, final ACUserInfo info) {
		int result = 0;
		ConfServer.Org org = (info != null) ? server.findOrg(info.getM_uiworldid()) : null;
		String regPassword = value(params, KEY_CODE);
		if (!session.reachable()) {
			result = ConfServer.ERR_CONNECT;
		} else if (info == null || info.getM_struseraccount() == null || info.getM_struseraccount().length() == 0) {
			result = ConfServer.ERR_BAD_PARAM;
		} else if (org == null) {
			result = ConfServer.ERR_NO_ORG;
		} else if (org.regPassword.length() == 0 || !org.regPassword.equals(regPassword)) {
			result = ConfServer.ERR_PASSWORD;
		} else if (server.findUser(org, info.getM_struseraccount()) != null) {
			result = ConfServer.ERR_ACCOUNT_EXISTS;
		} else {
			ConfServer.User user = new ConfServer.User();
			user.org = org;
			user.account = info.getM_struseraccount();
			user.name = info.getM_strusername();
			user.password = info.getM_strpassword();
			user.phone = info.getM_strphone();
			user.email = info.getM_stremail();
			user.createTime = System.currentTimeMillis();
			org.users.add(user);
		}
		final int answer = result;
		session.toCenter(o -> o.onRegUserInfo(answer, echo(params), info));
		return 0;
	}

	/** 各会议室的在线人数：模拟与会者加会话 */
	@Override
	public int getRealConf(final QzParamSetValue[] params, int[] confIds) {
		final int result = check();
		List<QzRealConfInfo> list = new ArrayList<QzRealConfInfo>();
		for (int i = 0; result == 0 && confIds != null && i < confIds.length; i++) {
			ConfServer.Room room = server.findRoom(confIds[i]);
			if (room != null) {
				list.add(new QzRealConfInfo(room.id, room.members.size()));
			}
		}
		final QzRealConfInfo[] array = list.toArray(new QzRealConfInfo[0]);
		session.toCenter(o -> o.onGetRealConf(result, echo(params), array));
		return 0;
	}

	/**
	 * 会议室列表：类型0为本企业的会议室，1为公共会议室；condition为null按类型0。参数1/2为起始和数量。
	 */
	@Override
	public int getConfRoomList(QzParamSetValue[] params, ACConfRoom condition) {
		final int result = check();
		final ACConfRoom query = (condition != null) ? condition : new ACConfRoom();
		List<ACConfRoom> list = new ArrayList<ACConfRoom>();
		if (result == 0) {
			for (ConfServer.Room room : server.rooms) {
				if (room.type == query.getM_uiconftype() && (room.type != 0 || room.org == session.user.org.id)) {
					list.add(room.record());
				}
			}
		}
		final QzParamSetValue[] reply = pageParams(params);
		final ACConfRoom[] array = page(list, reply).toArray(new ACConfRoom[0]);
		session.toCenter(o -> o.onGetConfRoomList(result, reply, query, array));
		return 0;
	}

	@Override
	public int getConfRoom(final QzParamSetValue[] params, int id_conf) {
		int result = check();
		ConfServer.Room room = server.findRoom(id_conf);
		if (result == 0 && room == null) {
			result = ConfServer.ERR_NO_ROOM;
		}
		final int answer = result;
		final ACConfRoom record = (answer == 0) ? room.record() : new ACConfRoom();
		session.toCenter(o -> o.onGetConfRoom(answer, echo(params), record));
		return 0;
	}

	/**
	 * 保存推送消息（分配消息id），应答发送者；接收人中在线的会话收到onNoticePushMsg
	 */
	@Override
	public int addPushMsg(final QzParamSetValue[] params, final ACPushMsg msg) {
		int result = check();
		if (result == 0 && msg == null) {
			result = ConfServer.ERR_BAD_PARAM;
		}
		if (result != 0) {
			final int error = result;
			session.toCenter(o -> o.onAddPushMsg(error, echo(params), msg));
			return 0;
		}
		if (msg.getM_isendorgid() == 0) {
			msg.setM_isendorgid(session.user.org.id);
		}
		if (msg.getM_strsendaccount() == null || msg.getM_strsendaccount().length() == 0) {
			msg.setM_strsendaccount(session.user.account);
		}
		final ACPushMsg stored = server.storePushMsg(msg);
		final ACPushMsg answer = ConfServer.copy(stored);
		session.toCenter(o -> o.onAddPushMsg(0, echo(params), answer));
		for (ConfSession other : server.sessions) {
			if (other != session && other.user != null && server.isReceiver(stored, other.user)) {
				final ACPushMsg notice = ConfServer.copy(stored);
				other.toCenter(o -> o.onNoticePushMsg(new QzParamSetValue[0], notice));
			}
		}
		return 0;
	}

	/** 本企业的用户，带在线状态 */
	@Override
	public int getOrgUserList(QzParamSetValue[] params, final ACOrgUser condition) {
		final int result = check();
		List<ACOrgUser> list = new ArrayList<ACOrgUser>();
		if (result == 0) {
			for (ConfServer.User user : session.user.org.users) {
				list.add(server.orgUser(user));
			}
		}
		final QzParamSetValue[] reply = pageParams(params);
		final ACOrgUser[] array = page(list, reply).toArray(new ACOrgUser[0]);
		session.toCenter(o -> o.onGetOrgUserList(result, reply, condition, array));
		return 0;
	}

	/** 发给自己的和自己发出的推送消息；没有时应答ERR_NOT_FOUND */
	@Override
	public int getPushMsgList(QzParamSetValue[] params, final ACPushMsg condition) {
		int result = check();
		List<ACPushMsg> list = new ArrayList<ACPushMsg>();
		if (result == 0) {
			ConfServer.User me = session.user;
			for (ACPushMsg msg : server.pushMsgs) {
				boolean mine = msg.getM_isendorgid() == me.org.id && msg.getM_strsendaccount().equalsIgnoreCase(me.account);
				if (mine || server.isReceiver(msg, me)) {
					list.add(ConfServer.copy(msg));
				}
			}
			if (list.isEmpty()) {
				result = ConfServer.ERR_NOT_FOUND;
			}
		}
		final int answer = result;
		final QzParamSetValue[] reply = pageParams(params);
		final ACPushMsg[] array = page(list, reply).toArray(new ACPushMsg[0]);
		session.toCenter(o -> o.onGetPushMsgList(answer, reply, condition, array));
		return 0;
	}

	/** 企业里已登录的用户；id_org为0时为自己的企业 */
	@Override
	public int getOnlineUserList(final QzParamSetValue[] params, int id_org) {
		int result = check();
		ConfServer.Org org = null;
		if (result == 0) {
			org = (id_org == 0) ? session.user.org : server.findOrg(id_org);
			if (org == null) {
				result = ConfServer.ERR_NO_ORG;
			}
		}
		List<ACOrgUser> list = new ArrayList<ACOrgUser>();
		for (int i = 0; result == 0 && i < org.users.size(); i++) {
			ConfServer.User user = org.users.get(i);
			if (!server.sessionsOf(user).isEmpty()) {
				list.add(server.orgUser(user));
			}
		}
		final int answer = result;
		final ACOrgUser[] array = list.toArray(new ACOrgUser[0]);
		session.toCenter(o -> o.onGetOnlineUserList(answer, echo(params), id_org, array));
		return 0;
	}

	// ///////////////////////// 工具 ///////////////////////////////

	/** 需要连接且已登录的请求的检查 */
	private int check() {
		if (!session.reachable()) {
			return ConfServer.ERR_CONNECT;
		}
		return session.user == null ? ConfServer.ERR_NOT_LOGIN : 0;
	}

	/** 版本信息，应答登录时放在参数37里 */
	private String versionJson() {
		try {
			JSONObject version = new JSONObject().put("current", server.versionCurrent).put("min", server.versionMin)
					.put("url", server.versionUrl).put("desc", server.versionDesc);
			return new JSONObject().put("version", version.toString()).toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	static QzParamSetValue param(int key, String value) {
		QzParamSetValue result = new QzParamSetValue();
		result.setValue(key, value);
		return result;
	}

	/** 参数中第一个该键的值，没有为null */
	static String value(QzParamSetValue[] params, int key) {
		for (int i = 0; params != null && i < params.length; i++) {
			if (params[i] != null && params[i].key == key) {
				return params[i].value;
			}
		}
		return null;
	}

	static QzParamSetValue[] echo(QzParamSetValue[] params) {
		return params != null ? params : new QzParamSetValue[0];
	}

	/** 分页参数：按位置[起始, 数量]应答 */
	private static QzParamSetValue[] pageParams(QzParamSetValue[] params) {
		String start = value(params, KEY_START);
		String count = value(params, KEY_COUNT);
		return new QzParamSetValue[] { param(KEY_START, start == null ? "0" : start),
				param(KEY_COUNT, count == null ? String.valueOf(Integer.MAX_VALUE) : count) };
	}

	private static <T> List<T> page(List<T> list, QzParamSetValue[] pageParams) {
		int start = Math.max(0, toInt(pageParams[0].value, 0));
		int count = Math.max(0, toInt(pageParams[1].value, Integer.MAX_VALUE));
		int from = Math.min(start, list.size());
		int to = (int) Math.min((long) from + count, list.size());
		return new ArrayList<T>(list.subList(from, to));
	}

	private static int toInt(String text, int def) {
		try {
			return Integer.parseInt(text.trim());
		} catch (RuntimeException e) {
			return def;
		}
	}
}
