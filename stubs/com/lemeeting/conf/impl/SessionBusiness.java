// Stand-in for the conferencing SDK's conference part of one session (IConferenceBusiness and
// IConferenceBase): entering and leaving a room, speaking, admin rights and settings, kicking,
// chat relay, data-operation rights and remote video previews. Requests change the room state at
// once and answer later through the IConferenceBusinessObserver of this session; the other
// sessions in the room get the matching notices.
package com.lemeeting.conf.impl;

import com.lemeeting.conf.IConferenceBase;
import com.lemeeting.conf.IConferenceBusiness;
import com.lemeeting.conf.IConferenceBusinessObserver;
import com.lemeeting.conf.defines.QzAttendee;
import com.lemeeting.conf.defines.QzConferenceAttribute;
import com.lemeeting.conf.defines.QzConferenceSyncInfo;
import com.lemeeting.conf.defines.QzPerMonitor;
import com.lemeeting.conf.defines.QzProxyOptions;
import com.lemeeting.conf.defines.QzRealTimeConferenceInfo;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class SessionBusiness implements IConferenceBusiness, IConferenceBase {
	// 会议设置命令
	static final int CMD_LOCK = 0;
	static final int CMD_FREE = 1;
	static final int CMD_DISABLE_VIDEO = 6;
	static final int CMD_DISABLE_ALL_MIC = 8;
	static final int CMD_ALL_MUTED = 9;
	/** 踢出类型：被管理员请出 */
	static final int KICK_BY_ADMIN = 0;
	/** 临时管理员：用管理密码认证的为1，别人看到的为3 */
	static final int TEMP_ADMIN_SELF = 1;
	static final int TEMP_ADMIN_NOTICE = 3;

	private final ConfSession session;
	private final ConfServer server;
	private boolean tremble = false;
	/** 连接所经的代理，类型0或null为直连 */
	QzProxyOptions proxy = null;
	private long entryTime = 0;
	long bytesSent = 0;
	long bytesRecv = 0;

	SessionBusiness(ConfSession session) {
		this.session = session;
		this.server = session.server;
	}

	@Override
	public void addObserver(IConferenceBusinessObserver observer) {
		ConfSession.add(session.businessObservers, observer);
	}

	@Override
	public void removeObserver(IConferenceBusinessObserver observer) {
		session.businessObservers.remove(observer);
	}

	/**
	 * 进入会议：地址须是本服务器，密码（isMd5时为MD5）须对，锁定的会议只有管理员能进，人数不能超过上限。
	 * 成功时自己收到进入结果、会议属性、自己、已在会中的每个人、实时信息和协同信息，会中其他会话收到上线通知。
	 */
	@Override
	public int entryConference(String jsonAddress, int id_conference, int conf_tag, String conf_psw, boolean isMd5,
			String account, int id_org, String nick_name) {
		final ConfServer.Room room = server.findRoom(id_conference);
		String acct = (account == null || account.length() == 0) ? "guest" + session.no : account;
		int result = 0;
		if (!addressOk(jsonAddress)) {
			result = ConfServer.ERR_CONNECT;
		} else if (room == null) {
			result = ConfServer.ERR_NO_ROOM;
		} else if (!passwordOk(room, conf_psw == null ? "" : conf_psw, isMd5)) {
			result = ConfServer.ERR_CONF_PASSWORD;
		} else if (room.locked && !room.isAdmin(acct)) {
			result = ConfServer.ERR_LOCKED;
		} else if (room.maxUsers > 0 && room.members.size() >= room.maxUsers) {
			result = ConfServer.ERR_CONF_FULL;
		}
		if (result != 0) {
			final int error = result;
			session.toBusiness(o -> o.onEntryConference(error));
			return 0;
		}
		if (session.room != null) {
			session.leaveRoom();
		}
		List<QzAttendee> others = new ArrayList<QzAttendee>();
		for (ConfServer.Member m : room.members) {
			others.add(server.attendee(m));
		}
		String name = (nick_name == null || nick_name.length() == 0) ? acct : nick_name;
		ConfServer.Member me = new ConfServer.Member(acct, name, session, 0, session.media.numOfDevice());
		me.admin = room.isAdmin(acct) ? 2 : 0;
		session.enterRoom(room, me);
		entryTime = System.currentTimeMillis();
		bytesSent = bytesRecv = 0;

		final QzAttendee self = server.attendee(me);
		final QzConferenceAttribute attribute = room.attribute();
		final QzRealTimeConferenceInfo realtime = room.realtime();
		final QzConferenceSyncInfo sync = room.syncInfo();
		session.toBusiness(o -> o.onEntryConference(0));
		session.toBusiness(o -> o.onGetConference(attribute));
		session.toBusiness(o -> o.onAddSelfAttendee(self));
		for (final QzAttendee other : others) {
			session.toBusiness(o -> o.onAttendeeOnline(other));
		}
		session.toBusiness(o -> o.onGetConferenceRealTimeInfo(realtime));
		if (sync.isIs_sync_()) {
			session.toBusiness(o -> o.onGetConferenceSyncInfo(sync));
		}
		for (ConfSession s : room.sessions()) {
			if (s != session) {
				final QzAttendee online = server.attendee(me);
				s.toBusiness(o -> o.onAttendeeOnline(online));
			}
		}
		if (room.speakers() > 0) {
			SessionMedia.voiceLevelsTo(room, session);
		}
		return 0;
	}

	private boolean addressOk(String jsonAddress) {
		try {
			return jsonAddress != null && server.address.equals(new JSONObject(jsonAddress).getString("server"));
		} catch (JSONException e) {
			return false;
		}
	}

	private static boolean passwordOk(ConfServer.Room room, String psw, boolean isMd5) {
		if (room.password.length() == 0) {
			return true;
		}
		return isMd5 ? ConfServer.md5(room.password).equalsIgnoreCase(psw) : room.password.equals(psw);
	}

	/** 不在会议中时不应答（应用在每次进入会议前都会先调用它） */
	@Override
	public int leaveConference() {
		if (session.room == null) {
			return 0;
		}
		session.leaveRoom();
		session.toBusiness(o -> o.onLeaveConference(0));
		return 0;
	}

	/**
	 * 申请/放弃发言：自由模式或管理员直接发言，主持模式下为等待授权；禁止全体发言时非管理员不能申请
	 */
	@Override
	public int applySpeak(final boolean apply) {
		final String acct = session.account();
		if (!session.inRoom()) {
			session.toBusiness(o -> o.onApplySpeakOper(ConfServer.ERR_NOT_IN_CONF, acct, 0, 0, apply));
			return 0;
		}
		ConfServer.Room room = session.room;
		ConfServer.Member me = session.member;
		final int old = me.ops;
		int state = 0;
		int result = 0;
		if (apply) {
			if (me.isSpeaking()) {
				state = old;
			} else if (room.disableAllMic && me.admin == 0) {
				result = ConfServer.ERR_NO_RIGHT;
			} else if (room.free || me.admin > 0) {
				if (room.maxSpeakers > 0 && room.speakers() >= room.maxSpeakers) {
					result = ConfServer.ERR_MAX_SPEAKERS;
				} else {
					state = ConfServer.OPS_SPEAK;
				}
			} else {
				state = ConfServer.OPS_APPLY_SPEAK;
			}
		}
		if (result != 0) {
			final int error = result;
			session.toBusiness(o -> o.onApplySpeakOper(error, acct, old, old, apply));
			return 0;
		}
		me.ops = state;
		final int now = state;
		session.toBusiness(o -> o.onApplySpeakOper(0, acct, now, old, apply));
		speakChanged(room, me, old);
		return 0;
	}

	/** 管理员授予/收回某人的发言权 */
	@Override
	public int accreditSpeak(final String account, final boolean accredit) {
		ConfServer.Member target = session.inRoom() ? session.room.member(account) : null;
		final int old = (target != null) ? target.ops : 0;
		int result = 0;
		if (!session.inRoom()) {
			result = ConfServer.ERR_NOT_IN_CONF;
		} else if (session.member.admin == 0) {
			result = ConfServer.ERR_NO_RIGHT;
		} else if (target == null) {
			result = ConfServer.ERR_NO_ATTENDEE;
		} else if (accredit && !target.isSpeaking() && session.room.maxSpeakers > 0
				&& session.room.speakers() >= session.room.maxSpeakers) {
			result = ConfServer.ERR_MAX_SPEAKERS;
		}
		if (result != 0) {
			final int error = result;
			session.toBusiness(o -> o.onAccreditSpeakOper(error, account, old, old, accredit));
			return 0;
		}
		target.ops = accredit ? ConfServer.OPS_SPEAK : 0;
		final int now = target.ops;
		final String acct = target.account;
		session.toBusiness(o -> o.onAccreditSpeakOper(0, acct, now, old, accredit));
		speakChanged(session.room, target, old);
		return 0;
	}

	/** 发言状态变了：会中各会话收到onSpeakNotify，发言人变化时更新音量 */
	static void speakChanged(ConfServer.Room room, ConfServer.Member member, final int old) {
		if (member.ops == old) {
			return;
		}
		final String acct = member.account;
		final int now = member.ops;
		final boolean speaking = member.isSpeaking();
		for (ConfSession s : room.sessions()) {
			s.toBusiness(o -> o.onSpeakNotify(acct, now, old, speaking));
		}
		if (((old & ConfServer.OPS_SPEAK) != 0) != speaking) {
			SessionMedia.reportVoiceLevels(room);
		}
	}

	/** 用会议室的管理密码（原文或MD5）成为临时管理员 */
	@Override
	public int authTempAdmin(String password) {
		final String acct = session.account();
		int result = 0;
		if (!session.inRoom()) {
			result = ConfServer.ERR_NOT_IN_CONF;
		} else {
			String adminPassword = session.room.adminPassword;
			if (adminPassword.length() == 0 || password == null
					|| !(adminPassword.equals(password) || ConfServer.md5(adminPassword).equalsIgnoreCase(password))) {
				result = ConfServer.ERR_ADMIN_PASSWORD;
			}
		}
		if (result != 0) {
			final int error = result;
			session.toBusiness(o -> o.onAuthTempAdmin(error, acct));
			return 0;
		}
		ConfServer.Member me = session.member;
		final int old = me.admin;
		if (me.admin == 0) {
			me.admin = TEMP_ADMIN_SELF;
		}
		session.toBusiness(o -> o.onAuthTempAdmin(0, acct));
		if (old == 0) {
			for (ConfSession s : session.room.sessions()) {
				if (s != session) {
					s.toBusiness(o -> o.onTempAdminNotify(acct, TEMP_ADMIN_NOTICE, old, true));
				}
			}
		}
		return 0;
	}

	/**
	 * 管理员修改会议设置：0 锁定，1 自由模式（1自由/0主持），6 只允许管理员视频，8 禁止全体发言，9 全体静音。
	 * 其他人收到设置通知，会中各会话收到新的实时信息；禁止全体发言时非管理员的发言和申请被取消。
	 */
	@Override
	public int adminOperConfSetting(final int cmd, final int cmd_value) {
		int result = 0;
		if (!session.inRoom()) {
			result = ConfServer.ERR_NOT_IN_CONF;
		} else if (session.member.admin == 0) {
			result = ConfServer.ERR_NO_RIGHT;
		} else if (cmd != CMD_LOCK && cmd != CMD_FREE && cmd != CMD_DISABLE_VIDEO && cmd != CMD_DISABLE_ALL_MIC
				&& cmd != CMD_ALL_MUTED) {
			result = ConfServer.ERR_BAD_CMD;
		}
		if (result != 0) {
			final int error = result;
			session.toBusiness(o -> o.onAdminOperConfSetting(error, cmd, cmd_value));
			return 0;
		}
		final ConfServer.Room room = session.room;
		boolean on = cmd_value != 0;
		switch (cmd) {
		case CMD_LOCK:
			room.locked = on;
			break;
		case CMD_FREE:
			room.free = on;
			break;
		case CMD_DISABLE_VIDEO:
			room.disableBrowVideo = on;
			break;
		case CMD_DISABLE_ALL_MIC:
			room.disableAllMic = on;
			break;
		default:
			room.allMuted = on;
			break;
		}
		final String acct = session.account();
		session.toBusiness(o -> o.onAdminOperConfSetting(0, cmd, cmd_value));
		for (ConfSession s : room.sessions()) {
			if (s != session) {
				s.toBusiness(o -> o.onAdminOperConfSettingNotify(acct, cmd, cmd_value));
			}
		}
		for (ConfSession s : room.sessions()) {
			final QzRealTimeConferenceInfo realtime = room.realtime();
			s.toBusiness(o -> o.onGetConferenceRealTimeInfo(realtime));
		}
		if (cmd == CMD_ALL_MUTED) {
			SessionMedia.reportVoiceLevels(room);
		}
		if (cmd == CMD_DISABLE_ALL_MIC && on) {
			for (ConfServer.Member m : new ArrayList<ConfServer.Member>(room.members)) {
				if (m.admin == 0 && m.ops != 0) {
					int old = m.ops;
					m.ops = 0;
					speakChanged(room, m, old);
				}
			}
		}
		return 0;
	}

	/** 共享/停止共享自己的视频；只允许管理员视频时非管理员不能打开 */
	@Override
	public int enableVideo(final boolean enabled) {
		int result = 0;
		if (!session.inRoom()) {
			result = ConfServer.ERR_NOT_IN_CONF;
		} else if (enabled && session.room.disableBrowVideo && session.member.admin == 0) {
			result = ConfServer.ERR_NO_RIGHT;
		}
		if (result != 0) {
			final int error = result;
			session.toBusiness(o -> o.onEnableVideo(error, enabled));
			return 0;
		}
		ConfServer.Member me = session.member;
		boolean changed = me.forbiddenVideo == enabled;
		me.forbiddenVideo = !enabled;
		session.toBusiness(o -> o.onEnableVideo(0, enabled));
		if (changed) {
			final String acct = me.account;
			for (ConfSession s : session.room.sessions()) {
				s.toBusiness(o -> o.onEnableVideoNotify(acct, enabled));
			}
		}
		return 0;
	}

	/**
	 * 管理员请出与会者：被请出的会话收到onKickoutAttendeeNotify（它的会议状态留到它leaveConference），
	 * 会中其他会话（包括管理员自己）收到该人下线。只有失败时管理员收到onKickoutAttendee。
	 */
	@Override
	public int kickOutAttendee(final String account) {
		ConfServer.Member target = session.inRoom() ? session.room.member(account) : null;
		int result = 0;
		if (!session.inRoom()) {
			result = ConfServer.ERR_NOT_IN_CONF;
		} else if (session.member.admin == 0 || target == session.member) {
			result = ConfServer.ERR_NO_RIGHT;
		} else if (target == null) {
			result = ConfServer.ERR_NO_ATTENDEE;
		}
		if (result != 0) {
			final int error = result;
			session.toBusiness(o -> o.onKickoutAttendee(error, account, KICK_BY_ADMIN));
			return 0;
		}
		final String oper = session.account();
		final String acct = target.account;
		if (target.session != null) {
			target.session.toBusiness(o -> o.onKickoutAttendeeNotify(oper, acct, KICK_BY_ADMIN));
		}
		ConfSession.removeMember(session.room, target);
		return 0;
	}

	/** 点对点消息：接收者是会话时收到onRelayMsgToOneNotify，模拟与会者只收下 */
	@Override
	public int relayMsgToOne(final String receiver, String msg) {
		ConfServer.Member target = session.inRoom() ? session.room.member(receiver) : null;
		int result = 0;
		if (!session.inRoom()) {
			result = ConfServer.ERR_NOT_IN_CONF;
		} else if (target == null) {
			result = ConfServer.ERR_NO_ATTENDEE;
		}
		if (result != 0) {
			final int error = result;
			session.toBusiness(o -> o.onRelayMsgToOne(error, receiver));
			return 0;
		}
		final String text = (msg == null) ? "" : msg;
		final String sender = session.account();
		final String to = target.account;
		bytesSent += size(text);
		if (target.session != null) {
			target.session.business.bytesRecv += size(text);
			target.session.toBusiness(o -> o.onRelayMsgToOneNotify(sender, to, text));
		}
		session.toBusiness(o -> o.onRelayMsgToOne(0, receiver));
		return 0;
	}

	/** 广播消息：会中其他会话收到，不回给发送者 */
	@Override
	public int relayMsgToAll(String msg) {
		if (!session.inRoom()) {
			session.toBusiness(o -> o.onRelayMsgToAll(ConfServer.ERR_NOT_IN_CONF));
			return 0;
		}
		final String text = (msg == null) ? "" : msg;
		final String sender = session.account();
		bytesSent += size(text);
		for (ConfSession s : session.room.sessions()) {
			if (s != session) {
				s.business.bytesRecv += size(text);
				s.toBusiness(o -> o.onRelayMsgToAllNotify(sender, text));
			}
		}
		session.toBusiness(o -> o.onRelayMsgToAll(0));
		return 0;
	}

	/** 申请/放弃数据操作权；禁止全体数据操作时非管理员不能申请 */
	@Override
	public int applyDataOper(final boolean apply) {
		final String acct = session.account();
		int result = 0;
		if (!session.inRoom()) {
			result = ConfServer.ERR_NOT_IN_CONF;
		} else if (apply && session.room.disableAllDataOp && session.member.admin == 0) {
			result = ConfServer.ERR_NO_RIGHT;
		}
		final int old = (session.inRoom() && session.member.dataOp) ? 1 : 0;
		if (result != 0) {
			final int error = result;
			session.toBusiness(o -> o.onApplyDataOper(error, acct, old, old, apply));
			return 0;
		}
		session.member.dataOp = apply;
		final int now = apply ? 1 : 0;
		session.toBusiness(o -> o.onApplyDataOper(0, acct, now, old, apply));
		if (now != old) {
			for (ConfSession s : session.room.sessions()) {
				if (s != session) {
					s.toBusiness(o -> o.onDataOpNotify(acct, now, old, apply));
				}
			}
		}
		return 0;
	}

	/** 开始看某人的视频：该人须在会中且有这个设备；出错时直接返回错误码 */
	@Override
	public int startPreviewVideo(final String shower, final int id_device, final long context) {
		int result = checkShower(shower, id_device);
		if (result == 0) {
			session.toBusiness(o -> o.onStartPreviewVideo(0, shower, id_device, context));
		}
		return result;
	}

	@Override
	public int stopPreviewVideo(final String shower, final int id_device, final long context) {
		final int result = checkShower(shower, id_device);
		session.toBusiness(o -> o.onStopPreviewVideo(result, shower, id_device, context));
		return 0;
	}

	int checkShower(String shower, int id_device) {
		if (!session.inRoom()) {
			return ConfServer.ERR_NOT_IN_CONF;
		}
		ConfServer.Member member = session.room.member(shower == null ? "" : shower);
		if (member == null) {
			return ConfServer.ERR_NO_ATTENDEE;
		}
		return (id_device >= 0 && id_device < member.videoNums) ? 0 : ConfServer.ERR_NO_DEVICE;
	}

	// ///////////////////////// IConferenceBase ///////////////////////////////

	@Override
	public void enableVideoTrembleAlgorithm(boolean enabled) {
		tremble = enabled;
	}

	/** 所在会议的实时信息；不在会议中时为各项关闭的状态 */
	@Override
	public QzRealTimeConferenceInfo realtimeConferenceInfo() {
		if (session.room != null) {
			return session.room.realtime();
		}
		return new QzRealTimeConferenceInfo(false, false, false, false, false, false, false, 0);
	}

	@Override
	public QzAttendee getAttendee(String account) {
		ConfServer.Member member = (session.room != null && account != null) ? session.room.member(account) : null;
		return (member != null) ? server.attendee(member) : null;
	}

	/** 进入会议以来转发消息的收发速率（Mbit/s）；不在会议中为null */
	@Override
	public QzPerMonitor getPerfMon() {
		if (!session.inRoom()) {
			return null;
		}
		double seconds = Math.max(1, System.currentTimeMillis() - entryTime) / 1000.0;
		return new QzPerMonitor(bytesRecv * 8 / seconds / 1e6, bytesSent * 8 / seconds / 1e6);
	}

	@Override
	public String getMonitorData() {
		JSONObject json = new JSONObject();
		try {
			if (session.inRoom()) {
				json.put("id_conf", session.room.id);
				json.put("attendees", session.room.members.size());
				json.put("bytes_sent", bytesSent);
				json.put("bytes_recv", bytesRecv);
				json.put("seconds", (System.currentTimeMillis() - entryTime) / 1000);
			}
			json.put("tremble_algorithm", tremble);
			session.media.describe(json);
			json.put("proxy", proxy != null && proxy.getProxyType() != 0);
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
		return json.toString();
	}

	@Override
	public int setProxy(QzProxyOptions options) {
		proxy = options;
		return 0;
	}

	private static int size(String text) {
		return text.getBytes(StandardCharsets.UTF_8).length;
	}
}
