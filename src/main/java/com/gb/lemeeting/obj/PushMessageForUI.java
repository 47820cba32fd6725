/*
 * Turns a pushed ACPushMsg into the fields a notification view needs, and the getters only read
 * what setAcPushMsg stored. setAcPushMsg first takes the topic, the sender account and the
 * formatted end time from the message itself. When the JSON payload is non-empty, it then takes
 * the conference code, inviter, room id and content from it, with the payload's inviter replacing
 * the sender account.
 */
package com.gb.lemeeting.obj;

import com.gb.lemeeting.utils.ToolsUtil;
import com.lemeeting.conf.defines.ACPushMsg;

import org.json.JSONException;
import org.json.JSONObject;

public class PushMessageForUI {

	private ACPushMsg acPushMsg;
	private String ConfTopic;
	private String inviter;
	private String msgContent;
	private String confCode;
	private int roomId;
	private String ConfTime;

	public PushMessageForUI() {
	}

	public ACPushMsg getAcPushMsg() {
		return acPushMsg;
	}

	public void setAcPushMsg(ACPushMsg acPushMsg) {
		this.acPushMsg = acPushMsg;
		this.ConfTopic = acPushMsg.getM_strmsgtopic();
		this.inviter = acPushMsg.getM_strsendaccount();
		this.ConfTime = ToolsUtil.formatTime(acPushMsg.getM_dtendtime(),
				ToolsUtil.FORMAT_YYYYMMDD_HHMMSS);
		if (ToolsUtil.isStringNull(acPushMsg.getM_strmsgdata()) == false
				&& acPushMsg.getM_strmsgdata().length() > 0) {
			JSONObject json_msg;
			try {
				// Keys are read in order, so a missing key stops parsing at that point: earlier
				// fields keep their new values and later ones stay unchanged, such as roomId at 0.
				json_msg = new JSONObject(acPushMsg.getM_strmsgdata()); 
				this.confCode = json_msg.getString("conf_code");
				this.inviter = json_msg.getString("inviter");
				this.roomId = json_msg.getInt("room_id");
				this.msgContent = json_msg.getString("content");
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public int getMsgType() {
		if (acPushMsg != null) {
			return acPushMsg.getM_imsgtype();
		} else {
			return 0;
		}
	}

	public String getMsgTopic() {
		return ConfTopic;
	}

	public String getInviter() {
		return inviter;
	}

	public int getConfId() {
		return roomId;
	}

	public String getConfCode() {
		return confCode;
	}
	
	public String getConfTime() {
		return ConfTime;
	}
	
}
