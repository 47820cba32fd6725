// Stand-in for the conferencing SDK's video and voice parts of one session (IConferenceVideo and
// IConferenceVoice). There is no camera or microphone here: the device is the one camera described
// in the server data, previews get ids and report their sizes, and no frames are made. Voice keeps
// the input/output/loudspeaker switches and reports the levels of the speaking attendees.
package com.lemeeting.conf.impl;

import android.view.SurfaceView;

import com.lemeeting.conf.IConferenceVideo;
import com.lemeeting.conf.IConferenceVideoObserver;
import com.lemeeting.conf.IConferenceVoice;
import com.lemeeting.conf.IConferenceVoiceObserver;
import com.lemeeting.conf.defines.QzVideoConfig;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Keeps previews in an insertion-ordered map keyed by ids counted up from 1, and takes capture
 * sizes from a per-device QzVideoConfig array that starts with a single device at the server's
 * occupant video size and 15 fps. Because there is only one device, switchMobiledevicesCamera
 * keeps the active camera at 0. Size reports go out through session.toVideo. A rotation that flips
 * orientation reports swapped dimensions: with a 640x480 capture, turning from 0 to 90 reports
 * 480x640, while turning from 90 to 270 reports nothing. Changing the capture size in
 * setVideoConfig notifies this session's local previews and, in every session in the room, each
 * remote preview of this account's device. The voice switches are only stored and echoed by
 * describe. voiceLevelsTo reports 0 for members with a session and for non-admins while the room
 * is all-muted. It names as loudest the first member with the strictly highest level, or "" when
 * every level is 0.
 */
final class SessionMedia implements IConferenceVideo, IConferenceVoice {
	private static final int DEFAULT_FPS = 15;

	/** 一个预览窗口：本地摄像头，或某个与会者的远端视频 */
	private static final class Preview {
		final boolean local;
		final String account;
		final int device;
		final SurfaceView view;
		int rotation;

		Preview(boolean local, String account, int device, SurfaceView view) {
			this.local = local;
			this.account = account;
			this.device = device;
			this.view = view;
		}
	}

	private final ConfSession session;
	private final ConfServer server;
	private final Map<Integer, Preview> previews = new LinkedHashMap<Integer, Preview>();
	private final QzVideoConfig[] configs;
	private int nextPreviewId = 1;
	private int activeCamera = 0;
	private boolean debugVideo = false;
	private boolean showName = false;
	private boolean inputEnabled = true;
	private boolean outputEnabled = true;
	private boolean loudspeaker = false;

	SessionMedia(ConfSession session) {
		this.session = session;
		this.server = session.server;
		int[] size = server.occupantVideoSize();
		configs = new QzVideoConfig[] { new QzVideoConfig(size[0], size[1], DEFAULT_FPS) };
	}

	@Override
	public void addObserver(IConferenceVideoObserver observer) {
		ConfSession.add(session.videoObservers, observer);
	}

	@Override
	public void removeObserver(IConferenceVideoObserver observer) {
		session.videoObservers.remove(observer);
	}

	@Override
	public void enableDebugVideo(boolean enabled) {
		debugVideo = enabled;
	}

	@Override
	public void setShowNameInVideo(boolean show) {
		showName = show;
	}

	@Override
	public SurfaceView createPreview() {
		return new SurfaceView(server.context);
	}

	@Override
	public void releasePreview(SurfaceView sv) {
		Iterator<Preview> it = previews.values().iterator();
		while (it.hasNext()) {
			if (it.next().view == sv) {
				it.remove();
			}
		}
	}

	/** 本地预览：返回预览id，之后回调onAddLocalPreview和画面大小；设备不存在返回并回调错误码 */
	@Override
	public int addLocalPreview(final int id_device, SurfaceView sv, final long context, int z_order, float left,
			float top, float right, float bottom) {
		if (!validDevice(id_device)) {
			session.toVideo(o -> o.onAddLocalPreview(id_device, -1, context, ConfServer.ERR_NO_DEVICE));
			return ConfServer.ERR_NO_DEVICE;
		}
		final int id = nextPreviewId++;
		previews.put(id, new Preview(true, null, id_device, sv));
		final int width = configs[id_device].getCapture_width();
		final int height = configs[id_device].getCapture_height();
		session.toVideo(o -> o.onAddLocalPreview(id_device, id, context, 0));
		session.toVideo(o -> o.onLocalVideoResolutionChanged(id_device, id, width, height));
		return id;
	}

	@Override
	public int removeLocalPreview(int id_device, int id_preview) {
		Preview preview = previews.get(id_preview);
		if (preview == null || !preview.local || preview.device != id_device) {
			return ConfServer.ERR_NO_PREVIEW;
		}
		previews.remove(id_preview);
		return 0;
	}

	/** 远端预览：该与会者须在会中且有这个设备，否则返回-1；之后回调画面大小 */
	@Override
	public int addRemotePreviewWithAreaSize(final String account, final int id_device, SurfaceView sv, int win_width,
			int win_height, int z_order, float left, float top, float right, float bottom) {
		if (session.business.checkShower(account, id_device) != 0) {
			return -1;
		}
		ConfServer.Member member = session.room.member(account);
		final int id = nextPreviewId++;
		previews.put(id, new Preview(false, member.account, id_device, sv));
		final int[] size = remoteSize(account, id_device);
		session.toVideo(o -> o.onRemoteVideoResolutionChanged(account, id_device, id, size[0], size[1]));
		return id;
	}

	@Override
	public int removeRemotePreview(String account, int id_device, int id_preview) {
		if (remote(account, id_device, id_preview) == null) {
			return ConfServer.ERR_NO_PREVIEW;
		}
		previews.remove(id_preview);
		return 0;
	}

	@Override
	public int changeRemotePreviewWindowWithAreaSize(String account, int id_device, int id_preview, SurfaceView sv,
			int win_width, int win_height, int z_order, float left, float top, float right, float bottom) {
		Preview preview = remote(account, id_device, id_preview);
		if (preview == null) {
			return ConfServer.ERR_NO_PREVIEW;
		}
		previews.put(id_preview, new Preview(false, preview.account, id_device, sv));
		return 0;
	}

	@Override
	public int configureLocalPreview(int id_device, int id_preview, int z_order, float left, float top, float right,
			float bottom) {
		Preview preview = previews.get(id_preview);
		return (preview != null && preview.local && preview.device == id_device) ? 0 : ConfServer.ERR_NO_PREVIEW;
	}

	@Override
	public int configureRemotePreview(String account, int id_device, int id_preview, int z_order, float left,
			float top, float right, float bottom) {
		return remote(account, id_device, id_preview) != null ? 0 : ConfServer.ERR_NO_PREVIEW;
	}

	/** 旋转预览（角度）；id_preview为-1时旋转该设备的所有预览。转成横竖不同时回调交换了宽高的画面大小 */
	@Override
	public int rotateLocalPreview(int id_device, int id_preview, int rotation) {
		return rotate(true, null, id_device, id_preview, rotation);
	}

	@Override
	public int rotateRemotePreview(String account, int id_device, int id_preview, int rotation) {
		return rotate(false, account, id_device, id_preview, rotation);
	}

	private int rotate(boolean local, String account, final int id_device, int id_preview, int rotation) {
		int count = 0;
		for (Map.Entry<Integer, Preview> e : previews.entrySet()) {
			final Preview p = e.getValue();
			final int id = e.getKey();
			boolean sameOwner = local ? p.local : (!p.local && p.account.equalsIgnoreCase(account));
			if (!sameOwner || p.device != id_device || (id_preview != -1 && id != id_preview)) {
				continue;
			}
			count++;
			boolean turned = (p.rotation / 90 + rotation / 90) % 2 != 0;
			p.rotation = rotation;
			if (!turned) {
				continue;
			}
			int[] size = local ? captureSize(id_device) : remoteSize(p.account, id_device);
			final int width = (rotation / 90) % 2 != 0 ? size[1] : size[0];
			final int height = (rotation / 90) % 2 != 0 ? size[0] : size[1];
			if (local) {
				session.toVideo(o -> o.onLocalVideoResolutionChanged(id_device, id, width, height));
			} else {
				session.toVideo(o -> o.onRemoteVideoResolutionChanged(p.account, id_device, id, width, height));
			}
		}
		return count > 0 ? 0 : ConfServer.ERR_NO_PREVIEW;
	}

	/** 远端与会者的画面大小：会话按它的设备参数，模拟与会者按默认格式 */
	private int[] remoteSize(String account, int id_device) {
		ConfServer.Member member = (session.room != null) ? session.room.member(account) : null;
		return (member != null && member.session != null) ? member.session.media.captureSize(id_device) : server.occupantVideoSize();
	}

	private Preview remote(String account, int id_device, int id_preview) {
		Preview preview = previews.get(id_preview);
		if (preview == null || preview.local || preview.device != id_device || account == null || !preview.account.equalsIgnoreCase(account)) {
			return null;
		}
		return preview;
	}

	/** 离开会议时远端预览随之作废 */
	void dropRemotePreviews() {
		Iterator<Preview> it = previews.values().iterator();
		while (it.hasNext()) {
			if (!it.next().local) {
				it.remove();
			}
		}
	}

	@Override
	public String getDeviceName(int id_device) {
		return validDevice(id_device) ? server.cameraName : "";
	}

	@Override
	public int numOfDevice() {
		return configs.length;
	}

	@Override
	public int getMobiledevicesActiveCameraId() {
		return activeCamera;
	}

	/** 每个格式：低16位宽，高16位高 */
	@Override
	public int[] getDeviceFormat(int id_device) {
		if (!validDevice(id_device)) {
			return new int[0];
		}
		int[] result = new int[server.cameraFormats.length];
		for (int i = 0; i < result.length; i++) {
			result[i] = (server.cameraFormats[i][0] & 0xffff) | ((server.cameraFormats[i][1] & 0xffff) << 16);
		}
		return result;
	}

	@Override
	public void switchMobiledevicesCamera() {
		activeCamera = (activeCamera + 1) % numOfDevice();
	}

	/** 有本地预览时即在采集 */
	@Override
	public boolean isCaptureing(int id_device) {
		for (Preview p : previews.values()) {
			if (p.local && p.device == id_device) {
				return true;
			}
		}
		return false;
	}

	@Override
	public QzVideoConfig getVideoConfig(int id_device) {
		return validDevice(id_device) ? new QzVideoConfig(configs[id_device]) : null;
	}

	/** 保存设备参数；采集大小变化时本地预览和看着自己的远端预览收到新的画面大小 */
	@Override
	public int setVideoConfig(final int id_device, QzVideoConfig config) {
		if (!validDevice(id_device) || config == null) {
			return ConfServer.ERR_NO_DEVICE;
		}
		int[] old = captureSize(id_device);
		configs[id_device] = new QzVideoConfig(config);
		final int[] size = captureSize(id_device);
		if (old[0] != size[0] || old[1] != size[1]) {
			for (Map.Entry<Integer, Preview> e : previews.entrySet()) {
				final int id = e.getKey();
				if (e.getValue().local && e.getValue().device == id_device) {
					session.toVideo(o -> o.onLocalVideoResolutionChanged(id_device, id, size[0], size[1]));
				}
			}
			if (session.inRoom()) {
				final String me = session.member.account;
				for (ConfSession s : session.room.sessions()) {
					for (Map.Entry<Integer, Preview> e : s.media.previews.entrySet()) {
						final int id = e.getKey();
						Preview p = e.getValue();
						if (!p.local && p.account.equalsIgnoreCase(me) && p.device == id_device) {
							s.toVideo(o -> o.onRemoteVideoResolutionChanged(me, id_device, id, size[0], size[1]));
						}
					}
				}
			}
		}
		return 0;
	}

	int[] captureSize(int id_device) {
		QzVideoConfig config = configs[validDevice(id_device) ? id_device : 0];
		return new int[] { config.getCapture_width(), config.getCapture_height() };
	}

	private boolean validDevice(int id_device) {
		return id_device >= 0 && id_device < configs.length;
	}

	/** 监控数据里的设备开关 */
	void describe(JSONObject json) throws JSONException {
		json.put("active_camera", activeCamera);
		json.put("previews", previews.size());
		json.put("debug_video", debugVideo);
		json.put("show_name", showName);
		json.put("input", inputEnabled);
		json.put("output", outputEnabled);
		json.put("loudspeaker", loudspeaker);
	}

	// ///////////////////////// IConferenceVoice ///////////////////////////////

	@Override
	public void addObserver(IConferenceVoiceObserver observer) {
		ConfSession.add(session.voiceObservers, observer);
	}

	@Override
	public void removeObserver(IConferenceVoiceObserver observer) {
		session.voiceObservers.remove(observer);
	}

	@Override
	public int enableInput(boolean enabled) {
		inputEnabled = enabled;
		return 0;
	}

	@Override
	public int enableOutput(boolean enabled) {
		outputEnabled = enabled;
		return 0;
	}

	@Override
	public void setLoudspeakerStatus(boolean on) {
		loudspeaker = on;
	}

	/** 会中各会话收到正在发言的人的音量 */
	static void reportVoiceLevels(ConfServer.Room room) {
		for (ConfSession s : room.sessions()) {
			voiceLevelsTo(room, s);
		}
	}

	/**
	 * 正在发言的人和音量：模拟与会者用数据里的音量，会话没有麦克风为0，全体静音时非管理员为0；
	 * 音量最大的人（都为0时为""）
	 */
	static void voiceLevelsTo(ConfServer.Room room, ConfSession to) {
		List<ConfServer.Member> speakers = new ArrayList<ConfServer.Member>();
		for (ConfServer.Member m : room.members) {
			if (m.isSpeaking()) {
				speakers.add(m);
			}
		}
		final String[] accounts = new String[speakers.size()];
		final int[] levels = new int[speakers.size()];
		String loudest = "";
		int max = 0;
		for (int i = 0; i < accounts.length; i++) {
			ConfServer.Member m = speakers.get(i);
			accounts[i] = m.account;
			levels[i] = (m.session != null || (room.allMuted && m.admin == 0)) ? 0 : m.voiceLevel;
			if (levels[i] > max) {
				max = levels[i];
				loudest = m.account;
			}
		}
		final String maxAccount = loudest;
		to.toVoice(o -> o.onVoiceLevelNotify(maxAccount, accounts, levels));
	}
}
