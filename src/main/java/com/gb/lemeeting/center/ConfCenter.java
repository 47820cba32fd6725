/*
 * Holds the app's single entry point to the conference SDK. It starts the SDK's conference center,
 * takes its server, business, base, video, voice and whiteboard components, and attaches this
 * app's observer implementations to them. ensureInitialized must run first, because it initializes
 * the SDK and calls init, which sets conferenceCenter before startConf reads the components from
 * it. startConf runs its body once until releaseConf clears is_start, and releaseConf logs out,
 * clears the UI callbacks and detaches the server, business, video and voice observers. Other code
 * reaches the components, data center and video manager through the getters.
 */
package com.gb.lemeeting.center;

import android.content.Context;

import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.DataTool;
import com.gb.lemeeting.utils.LocalLog;
import com.gb.lemeeting.utils.ToolsUtil;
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
import com.lemeeting.conf.impl.QzConferenceCenter;
import com.lemeeting.conf.wb.WBClient;
import com.lemeeting.conf.wb.WBClientObserver;

import java.util.ArrayList;
import java.util.List;

import org.webrtc.videoengine.MediaCodecVideoEncoder;

public class ConfCenter {
	// ///////////////////////// 单例 ///////////////////////////////
	private static ConfCenter instance;
	//界面会议监听适配器
	public static List<IUICallbackOfConf> listenerController = new ArrayList<IUICallbackOfConf>();
	private IConferenceCenter conferenceCenter = null;
	private IConferenceToCenterServer ctoCenter = null;
	private IConferenceBusinessObserver listenerOfConfBusiness;
	private IConferenceToCenterServerObserver listenerOfConfCenter;
	private IConferenceVideoObserver listenerOfConfVideo;
	private IConferenceVoiceObserver listenerOfConfVoice;
	private WBClientObserver listenerOfWhiteboard;
	private IConferenceBusiness confBusiness = null;
	private IConferenceBase confBase = null;
	private IConferenceVideo confVideo = null;
	private IConferenceVoice confVoice = null;
	private IConferenceWhiteboard confWbClient = null;
	private boolean is_start = false;
	private IUIConfEvent uiConfEvent = null;
	private LMDataCenter dataCenter = null;
	private VideoManager videoMgr = null;


	public VideoManager getVideoMgr() {
		return videoMgr;
	}

	// 用于私有化
	private ConfCenter() {
	}

	// 获取全局单例实例
	public static ConfCenter getInstance() {
		if (instance == null) {
			instance = new ConfCenter();
		}
		return instance;
	}

	/**
	 * init runs on every call and creates a new data center, while startConf's body only runs when
	 * not already started.
	 */
	public static void ensureInitialized(Context appContext) {
		QzConferenceCenter.ensureInitialized(appContext);
		LocalLog.i("ConfCenter", "ensureInitialized finish.");
		if (instance == null) {
			instance = new ConfCenter();
		}
		instance.init();
		instance.startConf();
	}

	/**
	 * Reads the saved custom server and port, falling back to built-in defaults when either is
	 * unset.
	 */
	public static String getServerInfo() {
		String strServer = DataTool.getShareData("custom_server", "");
		if (ToolsUtil.isStringNull(strServer)) {
			strServer = "203.0.113.10";
		}
		String strPort = DataTool.getShareData("custom_port", "");
		if (ToolsUtil.isStringNull(strPort)) {
			strPort = "2803";
		}
		int port = 0;
		try {
			port = ToolsUtil.stringToInt(strPort, 2810);
		} catch (NumberFormatException e) {
		}
		// A port of 0, whether parsed or left over after a NumberFormatException, is replaced by
		// 2803.
		if (port == 0) {
			port = 2803;
		}
		return ConstValue.serverUrl(strServer, port);
	}
	
	private void init() {
		dataCenter = new LMDataCenter();
		// 初始化msdk
		conferenceCenter = QzConferenceCenter.factory.getConfCenter();
		conferenceCenter.start();
		
		LocalLog.i("ConfCenter", "init: conferenceCenter.start();");
		
	};

	/**
	 * Depends on init having set conferenceCenter.
	 */
	public void startConf() {
		// Repeated calls return here until releaseConf resets the flag, so observers are not added
		// twice.
		if (is_start)
			return;
		LocalLog.i("ConfCenter", "startConf(1);");
		is_start = true;
		// 获取各个组件实例
		ctoCenter = conferenceCenter.confToCenterServer();
		confBusiness = conferenceCenter.confBusiness();
		confBase = conferenceCenter.confBase();
		confVideo = conferenceCenter.confVideo();
		confVoice = conferenceCenter.confVoice();
		confWbClient = conferenceCenter.confWhiteboard();
		
		//启动视频抗抖动算法
		if (confBase != null) {
			confBase.enableVideoTrembleAlgorithm(true);
		}
		LocalLog.i("ConfCenter", "startConf(1);");
		confVideo.enableDebugVideo(false);
		confVideo.setShowNameInVideo(true);

		// 连接服务器
        ctoCenter.setCenterAddress(ConfCenter.getServerInfo());
        // A saved value of "0", or no saved value, selects software encoding; any other value
        // turns on the hardware codec.
        if (DataTool.getShareData("video_encode_type", "0").equals("0")) {
        	MediaCodecVideoEncoder.setUseHWCodec(false);
        } else {
        	MediaCodecVideoEncoder.setUseHWCodec(true);
        }

		LocalLog.i("ConfCenter", "startConf(2);");
		// The video manager shares the UI event sink created here and the data center created in
		// init.
		uiConfEvent = new IMPUIConfEvent();
		videoMgr = new VideoManager();
		videoMgr.setConfEvent(uiConfEvent);
		videoMgr.setDataCenter(dataCenter);

		// 实例化监听器
		listenerOfConfCenter = new IMPConferenceToCenterServerObserver();
		listenerOfConfBusiness = new IMPConferenceBusinessObserver();
		listenerOfConfVideo = new IMPConferenceVideoObserver();
		listenerOfConfVoice = new IMPConferenceVoiceObserver();
		listenerOfWhiteboard = new IMPConferenceWbClientObserver();

		// 加入监听器
		ctoCenter.addObserver(listenerOfConfCenter);
		confBusiness.addObserver(listenerOfConfBusiness);
		confVideo.addObserver(listenerOfConfVideo);
		confVoice.addObserver(listenerOfConfVoice);
		// 白板实例在进入会议时才创建，那时再加入白板监听（见IMPConferenceBusinessObserver.onEntryConference）
		if (confWbClient.getWBClient() != null) {// 此前没有创建好白板实例就调用此会空指针
			confWbClient.getWBClient().addObserver(listenerOfWhiteboard);
		}
		LocalLog.i("ConfCenter", "startConf(3);");
	}

	// 退出登录，移除本地预览和各组件的监听
	public void releaseConf() {
		// Cleared first so a later startConf fetches the components again and re-registers the
		// observers.
		is_start = false;
		if (conferenceCenter != null) {
			// Component references are kept after release; only their observers and the local
			// preview are removed.
			removeAllConfListener();
			if (ctoCenter != null) {
				ctoCenter.logout(null);
				ctoCenter.removeObserver(listenerOfConfCenter);
			}
			if (confBusiness != null)
				confBusiness.removeObserver(listenerOfConfBusiness);
			if (confVideo != null) {
				confVideo.removeLocalPreview(0, 0);
				confVideo.removeObserver(listenerOfConfVideo);
			}
			if (confVoice != null)
				confVoice.removeObserver(listenerOfConfVoice);
		}
	}

	//添加会议监听
	public void addConfListener(IUICallbackOfConf conflistener) {
		// Duplicate registrations are ignored.
		if (!listenerController.contains(conflistener)) {
			listenerController.add(conflistener);
		}
	}

	//移除会议监听
	public void removeConfListener(IUICallbackOfConf confListener) {
		if (listenerController.contains(confListener)) {
			listenerController.remove(confListener);
		}
	}

	//移除会议所有监听
	private void removeAllConfListener() {
		listenerController.clear();
	}

	public IConferenceCenter conferenceCenter() {
		return conferenceCenter;
	}

	public IConferenceToCenterServer getCtoCenter() {
		return ctoCenter;
	}

	/**
	 * Replaces the server component; releaseConf then logs out and detaches the observer from
	 * whichever instance is set here.
	 */
	public void setCtoCenter(IConferenceToCenterServer ctoCenter) {
		this.ctoCenter = ctoCenter;
	}

	public IUIConfEvent getUiConfEvent() {
		return uiConfEvent;
	}
	
	public LMDataCenter getDataCenter() {
		return dataCenter;
	}

	public IConferenceBusiness getConfBusiness() {
		return confBusiness;
	}

	public IConferenceBase getConfBase() {
		return confBase;
	}

	public IConferenceVideo getConfVideo() {
		return confVideo;
	}

	public IConferenceVoice getConfVoice() {
		return confVoice;
	}

	public IConferenceWhiteboard getConfWhiteboard() {
		return confWbClient;
	}
	/**
	 * Exposes the observer created in startConf so it can be added once the whiteboard client
	 * exists.
	 */
	public WBClientObserver getListenerOfWhiteboard() {
		return listenerOfWhiteboard;
	}
	public WBClient getConfWBClient() {
		// Returns null until startConf has obtained the whiteboard component.
		return confWbClient!=null?confWbClient.getWBClient():null;
	}
}
