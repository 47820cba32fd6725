// Stand-in for the conferencing SDK's client (IConferenceCenter): one session with the in-process
// conference server (ConfServer). It keeps the session's state (center address, login, room,
// whiteboard) and its observers; its parts answer the requests (SessionCenter, SessionBusiness,
// SessionMedia). Every observer call is posted to the main looper, never made inline.
package com.lemeeting.conf.impl;

import com.lemeeting.conf.IConferenceBase;
import com.lemeeting.conf.IConferenceBusiness;
import com.lemeeting.conf.IConferenceBusinessObserver;
import com.lemeeting.conf.IConferenceCenter;
import com.lemeeting.conf.IConferenceToCenterServer;
import com.lemeeting.conf.IConferenceToCenterServerObserver;
import com.lemeeting.conf.IConferenceVideo;
import com.lemeeting.conf.IConferenceVideoObserver;
import com.lemeeting.conf.IConferenceVoice;
import com.lemeeting.conf.IConferenceVoiceObserver;
import com.lemeeting.conf.IConferenceWhiteboard;
import com.lemeeting.conf.wb.WBClient;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

/**
 * Each session owns its observer lists, its three request parts and its whiteboard client, while
 * room state lives on the ConfServer.Room objects shared by all sessions on the server, and other
 * sessions learn of a change from notices posted to their observers. Connection is only simulated:
 * reachable() holds after start when the proxy passes ConfServer.passes and one trimmed entry of
 * the center address equals the server's address text, and no socket is opened.
 */
final class ConfSession implements IConferenceCenter, IConferenceWhiteboard {
	final ConfServer server;
	final int no;
	final SessionCenter center;
	final SessionBusiness business;
	final SessionMedia media;

	final List<IConferenceToCenterServerObserver> centerObservers = new ArrayList<IConferenceToCenterServerObserver>();
	final List<IConferenceBusinessObserver> businessObservers = new ArrayList<IConferenceBusinessObserver>();
	final List<IConferenceVideoObserver> videoObservers = new ArrayList<IConferenceVideoObserver>();
	final List<IConferenceVoiceObserver> voiceObservers = new ArrayList<IConferenceVoiceObserver>();

	boolean started = false;
	String centerAddress = "";
	/** 登录的用户，未登录为null */
	ConfServer.User user = null;
	/** 所在会议室；被踢出后仍保留，直到leaveConference */
	ConfServer.Room room = null;
	/** 自己在会议室里的与会者，被踢出后不在room.members里 */
	ConfServer.Member member = null;
	WBClient wbClient = null;

	ConfSession(ConfServer server, int no) {
		this.server = server;
		this.no = no;
		center = new SessionCenter(this);
		business = new SessionBusiness(this);
		media = new SessionMedia(this);
	}

	@Override
	public void start() {
		started = true;
	}

	@Override
	public IConferenceToCenterServer confToCenterServer() {
		return center;
	}

	@Override
	public IConferenceBusiness confBusiness() {
		return business;
	}

	@Override
	public IConferenceBase confBase() {
		return business;
	}

	@Override
	public IConferenceVideo confVideo() {
		return media;
	}

	@Override
	public IConferenceVoice confVoice() {
		return media;
	}

	@Override
	public IConferenceWhiteboard confWhiteboard() {
		return this;
	}

	@Override
	public WBClient getWBClient() {
		return wbClient;
	}

	/** 中心地址（";"分隔的"ip:port"列表）里有本服务器的地址、且所设的代理通得过时才能连上 */
	boolean reachable() {
		if (!started || !server.passes(business.proxy)) {
			return false;
		}
		for (String entry : centerAddress.split(";")) {
			if (entry.trim().equals(server.address)) {
				return true;
			}
		}
		return false;
	}

	/** 自己的账号：会议里的与会者账号，否则登录账号 */
	String account() {
		if (member != null) {
			return member.account;
		}
		return user != null ? user.account : "";
	}

	/** 是否在会议室里（被踢出后不算） */
	boolean inRoom() {
		return room != null && member != null && room.members.contains(member);
	}

	void enterRoom(ConfServer.Room room, ConfServer.Member member) {
		this.room = room;
		this.member = member;
		room.members.add(member);
		wbClient = new WBClient(server.handler, new BooleanSupplier() {
			@Override
			public boolean getAsBoolean() {
				return inRoom() && (ConfSession.this.member.dataOp || ConfSession.this.member.admin > 0);
			}
		}, room.board);
	}

	/** 离开会议室：其他人收到下线通知 */
	void leaveRoom() {
		if (inRoom()) {
			removeMember(room, member);
		}
		if (wbClient != null) {
			wbClient.leave();
		}
		room = null;
		member = null;
		wbClient = null;
		media.dropRemotePreviews();
	}

	/** 退出登录或被挤下线：从会议室里去掉（其他人收到下线），自己的会议状态留到leaveConference */
	void leaveRoomOnLogout() {
		if (inRoom()) {
			removeMember(room, member);
		}
		if (wbClient != null) {
			wbClient.leave();
		}
	}

	/** 把一个与会者从会议室中去掉，并通知室内各会话 */
	static void removeMember(ConfServer.Room room, ConfServer.Member member) {
		room.members.remove(member);
		final String account = member.account;
		for (ConfSession s : room.sessions()) {
			s.toBusiness(o -> o.onAttendeeOffline(account));
		}
		if (member.isSpeaking()) {
			SessionMedia.reportVoiceLevels(room);
		}
	}

	// ///////////////////////// 回调投递 ///////////////////////////////

	void toCenter(final Consumer<IConferenceToCenterServerObserver> call) {
		deliver(centerObservers, call);
	}

	void toBusiness(final Consumer<IConferenceBusinessObserver> call) {
		deliver(businessObservers, call);
	}

	void toVideo(final Consumer<IConferenceVideoObserver> call) {
		deliver(videoObservers, call);
	}

	void toVoice(final Consumer<IConferenceVoiceObserver> call) {
		deliver(voiceObservers, call);
	}

	/** 投递时才取观察者列表，已移除的观察者不再收到 */
	private <T> void deliver(final List<T> observers, final Consumer<T> call) {
		server.post(new Runnable() {
			@Override
			public void run() {
				for (T observer : new ArrayList<T>(observers)) {
					call.accept(observer);
				}
			}
		});
	}

	static <T> void add(List<T> observers, T observer) {
		if (observer != null && !observers.contains(observer)) {
			observers.add(observer);
		}
	}
}
