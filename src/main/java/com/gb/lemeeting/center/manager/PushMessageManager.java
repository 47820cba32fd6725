/*
 * Holds one process-wide list of UI wrappers around push messages. The array overload replaces the
 * whole list in array order, the single-message overload inserts at the front so the latest
 * message comes first, and getPushMessageList returns the live list.
 */
package com.gb.lemeeting.center.manager;

import com.gb.lemeeting.obj.PushMessageForUI;
import com.lemeeting.conf.defines.ACPushMsg;

import java.util.ArrayList;
import java.util.List;

public class PushMessageManager {
	private static PushMessageManager instance = null;
	private final List<PushMessageForUI> pushMessageList = new ArrayList<PushMessageForUI>();
	private PushMessageManager(){
		
	}
	
	public static PushMessageManager getInstance(){
		if(instance==null){
			instance = new PushMessageManager();
		}
		return instance;
	}
	
	public void savePushMsgList(ACPushMsg[] listInfo){
		pushMessageList.clear();
		for (ACPushMsg acPushMsg : listInfo) {
			pushMessageList.add(initPushMsgObj(acPushMsg));
		}
	}
	
	private PushMessageForUI initPushMsgObj(ACPushMsg acPushMsg){
		PushMessageForUI result = new PushMessageForUI();
		result.setAcPushMsg(acPushMsg);
		return result;
	}

	public List<PushMessageForUI> getPushMessageList() {
		return pushMessageList;
	}

	/**
	 * Adds one message at index 0 without clearing earlier ones.
	 */
	public void savePushMsgList(com.lemeeting.conf.defines.ACPushMsg info) {
		pushMessageList.add(0, initPushMsgObj(info));
	}
}
