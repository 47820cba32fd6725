// Stand-in for the conferencing SDK's JSON helpers (QzConferenceBase statics). Formats chosen here:
//   remote-monitor request (relayed with relayMsgToOne): {"type":2,"cmd":"get_remote_monitor"}
//   remote-monitor report: {"type":3,"monitor":{"conf_version","hall_version","os_version","net_down",
//     "net_up"},"net":<the monitor data, an object when it is JSON>}
//   synced screen layout (QzConferenceSyncInfo.sync_data_): {"screen_mode":n,"max_video_sync_count":n,
//     "open":[{"account":a,"device":d}],"popup":[{"account":a,"device":d,"fullscreen":b}]}
//     ("open"/"popup" may be missing: the arrays are then null)
// Chat messages use "type":1, so they never count as monitor requests.
package com.lemeeting.conf.impl;

import com.lemeeting.conf.defines.QzConferenceRemoteMonitor;
import com.lemeeting.conf.defines.QzConferenceUISyncInfo;
import com.lemeeting.conf.defines.QzOpenAccountDevice;
import com.lemeeting.conf.defines.QzPopupAccountDevice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QzConferenceBase {
	private static final int TYPE_GET_REMOTE_MONITOR = 2;
	private static final int TYPE_REMOTE_MONITOR = 3;
	private static final String CMD_GET_REMOTE_MONITOR = "get_remote_monitor";

	public static boolean isGetRemoteMonitorMessage(String msg) {
		if (msg == null) {
			return false;
		}
		try {
			JSONObject json = new JSONObject(msg);
			return json.optInt("type") == TYPE_GET_REMOTE_MONITOR && CMD_GET_REMOTE_MONITOR.equals(json.optString("cmd"));
		} catch (JSONException e) {
			return false;
		}
	}

	public static String toConfRemoteMonitorJson(QzConferenceRemoteMonitor monitor, String netMonitor) {
		try {
			JSONObject info = new JSONObject();
			info.put("conf_version", monitor.getConf_version_());
			info.put("hall_version", monitor.getHall_version_());
			info.put("os_version", monitor.getOs_version_());
			info.put("net_down", monitor.getNet_perfmon_down_());
			info.put("net_up", monitor.getNet_perfmon_up_());
			JSONObject json = new JSONObject();
			json.put("type", TYPE_REMOTE_MONITOR);
			json.put("monitor", info);
			String text = (netMonitor == null) ? "" : netMonitor;
			Object net;
			try {
				net = new JSONObject(text);
			} catch (JSONException e) {
				net = text;	// 不是JSON，按原文放入
			}
			json.put("net", net);
			return json.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}

	/** 读不出时为null */
	public static QzConferenceUISyncInfo fromConfUISyncInfoJson(String syncData) {
		if (syncData == null || syncData.length() == 0) {
			return null;
		}
		try {
			JSONObject json = new JSONObject(syncData);
			QzOpenAccountDevice[] open = null;
			JSONArray openList = json.optJSONArray("open");
			if (openList != null) {
				open = new QzOpenAccountDevice[openList.length()];
				for (int i = 0; i < open.length; i++) {
					JSONObject o = openList.getJSONObject(i);
					open[i] = new QzOpenAccountDevice();
					open[i].setAccount_name(o.getString("account"));
					open[i].setDevice_id(o.optInt("device"));
				}
			}
			QzPopupAccountDevice[] popup = null;
			JSONArray popupList = json.optJSONArray("popup");
			if (popupList != null) {
				popup = new QzPopupAccountDevice[popupList.length()];
				for (int i = 0; i < popup.length; i++) {
					JSONObject o = popupList.getJSONObject(i);
					popup[i] = new QzPopupAccountDevice(o.getString("account"), o.optInt("device"), o.optBoolean("fullscreen"));
				}
			}
			return new QzConferenceUISyncInfo(json.getInt("screen_mode"), json.optInt("max_video_sync_count"), open, popup);
		} catch (JSONException e) {
			return null;
		}
	}

	/** fromConfUISyncInfoJson的反向：服务器用它写出会议室的协同布局 */
	static String toConfUISyncInfoJson(QzConferenceUISyncInfo info) {
		try {
			JSONObject json = new JSONObject();
			json.put("screen_mode", info.getScreen_mode());
			json.put("max_video_sync_count", info.getMax_video_sync_count());
			if (info.getOpen_account_device() != null) {
				JSONArray list = new JSONArray();
				for (QzOpenAccountDevice d : info.getOpen_account_device()) {
					list.put(new JSONObject().put("account", d.getAccount_name()).put("device", d.getDevice_id()));
				}
				json.put("open", list);
			}
			if (info.getPopup_account_device() != null) {
				JSONArray list = new JSONArray();
				for (QzPopupAccountDevice d : info.getPopup_account_device()) {
					list.put(new JSONObject().put("account", d.getAccount_name()).put("device", d.getDevice_id())
							.put("fullscreen", d.isFullscreen()));
				}
				json.put("popup", list);
			}
			return json.toString();
		} catch (JSONException e) {
			throw new IllegalStateException(e);
		}
	}
}
