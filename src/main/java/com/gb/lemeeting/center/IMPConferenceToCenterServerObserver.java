/*
 * Receives the center server's callbacks and turns them into app behavior. Most handlers only log
 * the result. Several also pass it on to every IUICallbackOfConf in ConfCenter.listenerController,
 * sometimes after storing data through dataCenter: version info, the kick flag, org users, rooms
 * and push messages. QzParamSetValue arrays are scanned for fixed numeric keys to pull out extra
 * values. List handlers instead read param[0] and param[1] by position as the paging start and
 * count. onPrepareLoginConf is the one handler that drives further work: on success it calls
 * confBusiness.leaveConference, then entryConference, using values from the params or from the
 * stored prepared room.
 */
package com.gb.lemeeting.center;

import com.gb.lemeeting.LeMeetingApplication;
import com.gb.lemeeting.LeMeetingGlobalDefine;
import com.gb.lemeeting.db.model.MeetingRoomModel;
import com.gb.lemeeting.obj.LMConfListParam;
import com.gb.lemeeting.obj.LoginType;
import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.DataTool;
import com.gb.lemeeting.utils.ErrorUtils;
import com.gb.lemeeting.utils.LogUtils;
import com.gb.lemeeting.utils.ToolsUtil;
import com.lemeeting.conf.IConferenceToCenterServerObserver;
import com.lemeeting.conf.defines.ACApplyMsg;
import com.lemeeting.conf.defines.ACConfCode;
import com.lemeeting.conf.defines.ACConfRoom;
import com.lemeeting.conf.defines.ACOrgInfo;
import com.lemeeting.conf.defines.ACOrgUser;
import com.lemeeting.conf.defines.ACPushMsg;
import com.lemeeting.conf.defines.ACSignRecord;
import com.lemeeting.conf.defines.ACUserBind;
import com.lemeeting.conf.defines.ACUserInfo;
import com.lemeeting.conf.defines.QzParamSetValue;
import com.lemeeting.conf.defines.QzRealConfInfo;

/**
 * The class declares no fields, so its handlers act only on the dataCenter and confBusiness
 * objects it uses unqualified and on static state such as ConstValue.isRegistTVbox and
 * ConfCenter.listenerController.
 */
public class IMPConferenceToCenterServerObserver extends INICenterBase implements IConferenceToCenterServerObserver {
	@Override
	public void onDisconnectCenter(int result) {
		LogUtils.i("yinxs", "IMPCToCenter onDisconnectCenter result = " + result);
	}

	@Override
	public void onGetAuthCode(int result,QzParamSetValue[] param, String strCode){
		LogUtils.i("drk", "IMPCToCenter onGetAuthCode result = " + result);
		// Listeners hear the result first, even on failure. Only after that, and only on success,
		// can a key 13 entry set ConstValue.isRegistTVbox, so inside onRegistByAuthCode the flag
		// does not yet reflect this response.
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onRegistByAuthCode(result, strCode);
		}
		if (result == 0 && param != null && param.length > 0) {
			for (int i = 0; i < param.length; i++) {
				QzParamSetValue qzParam = param[i];
				// Only the presence of key 13 matters, not its value, and nothing here sets the
				// flag back to false.
				if (qzParam.key == 13) {
					ConstValue.isRegistTVbox = true;
					break;
				}
			}
		}
		
	}
	
	
	@Override
	public void onRegUserInfo(int result, QzParamSetValue[] param,
			ACUserInfo userInfo) {
		LogUtils.i("yinxs", "IMPCToCenter onRegUserInfo result = " + result);
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onRegUserInfo(result, userInfo);
		}
	}

	@Override
	public void onLogin(int result, QzParamSetValue[] param, ACUserInfo userInfo) {
		LogUtils.i("yinxs", "IMPCToCenter onLogin result = " + result);
		// Unlike onGetAuthCode, this scan runs whatever the result is. The first key 37 value is
		// stored as version info before any listener's onLogin runs, so listeners can read it.
		if (param != null) {
			for (int i = 0; i < param.length; i++) {
				QzParamSetValue qzParam = param[i];
				if (qzParam.key == 37) {
					dataCenter.setVersionInfo(qzParam.value);
					break;
				}
			}
		}
			
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onLogin(result, userInfo);
		}
	}

	@Override
	public void onLogout(int result, QzParamSetValue[] param) {
		LogUtils.i("yinxs", "IMPCToCenter onLogout result = " + result);
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onLogout(result);
		}
	}


	@Override
	public void onKickUserNotice(QzParamSetValue[] param, String strAccount) {
		LogUtils.i("drk", "IMPCToCenter OnKickUserNotice strAccount= "+strAccount);
		// The account comparison is exact and case-sensitive, and a notice for any other account
		// is ignored. setKicked runs before the listeners, so they already see the kicked state.
		if (strAccount.equals(dataCenter.getCurrentAccount())) {
			dataCenter.setKicked(true);
			for (IUICallbackOfConf callback : ConfCenter.listenerController) {
				callback.onKickUserNotice();
			}
		}
	}

	@Override
	public void onPrepareLoginConf(int result, QzParamSetValue[] param, int id_conf,
			String jsonAddress) {
		LogUtils.i("yinxs", "IMPCToCenter onPrepareLoginConf " +
				"result = " + result + " id_conf = " + id_conf + " jsonAddress = " + jsonAddress);
		if (result == 0) {
			// This runs on every successful result, before the vCode check below decides whether a
			// new entry is attempted.
			confBusiness.leaveConference();
			
			String vCode = "";
			LoginType mLoginType = DataTool.LOGIN_TYPE;
			int id_org = 0;
			// No param key writes conf_tag, so entryConference always receives 0 for it.
			int conf_tag = 0;
			int id_conference = id_conf;
			String conf_psw = "";
			String userAccount = "";
			// The logged-in user's world id is the default org; a key 8 entry replaces it, though
			// the prepared-room branch overwrites it again.
			id_org = dataCenter.getUserInfo().getM_uiworldid();
			String nick_name = "";
			String conf_name = "";
			
			// Each matching entry overwrites its variable, so when a key repeats the last one
			// wins. Keys 11 and 28 both write userAccount, so whichever comes later in the array
			// is used. Keys not listed are skipped.
			if (param != null && param.length > 0) {
				for (int i = 0; i < param.length; i++) {
					QzParamSetValue qzParam = param[i];
					switch (qzParam.key) {
					case 13:
						vCode = qzParam.value;
						break;
					case 24:
						mLoginType = LoginType.valueOf(ToolsUtil.stringToInt(qzParam.value,0));
						break;
					case 8:
						id_org = ToolsUtil.stringToInt(qzParam.value,0);
						break;
					case 6:
						ToolsUtil.stringToInt(qzParam.value,0);
						break;
					case 11:
						userAccount = qzParam.value;
						break;
					case 26:
						conf_psw = qzParam.value;
						break;
					case 28:
						userAccount = qzParam.value;
						break;
					case 30:
						conf_name = qzParam.value;
						break;
					default:
						break;
					}
				}
			}
			
			// The org id checked here is the one after key 8 parsing, before the prepared-room
			// branch reassigns it. Any of these three ids sets the flag, and other ids leave it as
			// it was.
			if (id_org == 10099
					|| id_org == 177001
					|| id_org == 10066) {
				ConstValue.isRegistTVbox = true;
			}
			
			// A non-empty vCode selects the param-driven entry. An empty one selects entry from
			// the stored prepared room, where only the login type from key 24 still affects the
			// call.
			if(vCode.length()>0){
				//vCode验证：与本地会议对象的vCode对比，一致时保存会议属性
				if(vCode.equalsIgnoreCase(dataCenter.getConferenceObj().getVcode())){
					// When a prepared room exists, it is stamped with the current time and given
					// the name and password from keys 30 and 26, so it holds what this entry used.
					MeetingRoomModel preparedMeetingRoomModel = dataCenter.getPrepareConfRoom();
					if(preparedMeetingRoomModel != null){
						preparedMeetingRoomModel.setM_lastTime(System.currentTimeMillis());
						preparedMeetingRoomModel.setM_strconfname(conf_name);
						preparedMeetingRoomModel.setM_strconfpassword(conf_psw);
					}
					
					// On this path isMd5 is passed as true with the password from key 26. The
					// prepared-room path passes false with the stored password.
					boolean isMd5 = true;
					nick_name = dataCenter.getConferenceObj().getNickname();
					// A null or empty local nickname falls back to the account from key 11 or 28,
					// which is itself "" when neither key was sent.
					if(nick_name == null || nick_name.length()==0){
						nick_name = userAccount;
					}
					// The conference id is recorded on the conference object before
					// entryConference starts.
					dataCenter.getConferenceObj().setConferenceID(id_conference);
					confBusiness.entryConference(jsonAddress, id_conference, conf_tag, conf_psw, isMd5, userAccount, id_org, nick_name);
					
				}
			}else{
				//使用准备进入的会议信息，登录会议
				MeetingRoomModel preparedMeetingRoomModel = dataCenter.getPrepareConfRoom();
				ACUserInfo user = dataCenter.getUserInfo();
				// Conference id, password, account and nickname all come from stored data, and any
				// values parsed from the params for them are discarded.
				id_conference = preparedMeetingRoomModel.getM_uiconfid();
				conf_psw = preparedMeetingRoomModel.getM_strconfpassword();
				boolean isMd5 = false;
				userAccount = user.getM_struseraccount();
				// Only LoginType.BUSINESS, from DataTool.LOGIN_TYPE or overridden by key 24, sends
				// the user's world id as org. Every other type sends 0.
				if (mLoginType == LoginType.BUSINESS) {
					id_org = user.getM_uiworldid();
				}else {
					id_org = 0;
				}
				nick_name = user.getM_strusername();
				// Example: with a prepared room whose id is 5, a callback with id_conf 5 enters
				// conference 5, while id_conf 6 only logs and leaves. By then leaveConference has
				// already run.
				if(id_conf == preparedMeetingRoomModel.getM_uiconfid()){ //只处理当前准备进入的会议
					dataCenter.getConferenceObj().setConferenceID(id_conference);
					confBusiness.entryConference(jsonAddress, id_conference, conf_tag, conf_psw, isMd5, userAccount, id_org, nick_name);
				}
				
			}
		}else{
			//显示错误信息
			ToolsUtil.showToast(ErrorUtils.errorString(result));
			// On failure the pending room is dropped and listeners get the error code through
			// onEnterConference. No leave call is made on this path.
			dataCenter.setPrepareConfRoom(null);
			for (IUICallbackOfConf callback : ConfCenter.listenerController) {
				callback.onEnterConference(result);
			}
		}
		
	}

	@Override
	public void onGetRealConf(int result, QzParamSetValue[] param,
			QzRealConfInfo[] realConfList) {
		LogUtils.i("drk", "IMPCToCenter onGetRealConf result = " + result);
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onGetRealConf(result, realConfList);
		}
	}

	@Override
	public void onGetUserInfo(int result, QzParamSetValue[] param,
			ACUserInfo userInfo) {
		LogUtils.i("yinxs", "IMPCToCenter onGetUserInfo result = " + result);
	}

	@Override
	public void onUpdateUserInfo(int result, QzParamSetValue[] param,
			ACUserInfo userInfo) {
		LogUtils.i("yinxs", "IMPCToCenter onUpdateUserInfo result = " + result);
	}

	@Override
	public void onRemoveUserInfo(int result, QzParamSetValue[] param,
			ACUserInfo userInfo) {
		LogUtils.i("yinxs", "IMPCToCenter onRemoveUserInfo result = " + result);
	}

	@Override
	public void onGetUserInfoList(int result, QzParamSetValue[] param,
			ACUserInfo userInfo, ACUserInfo[] userInfoList) {
		LogUtils.i("yinxs", "IMPCToCenter onGetUserInfoList result = " + result);
	}

	@Override
	public void onGetOrgInfo(int result, QzParamSetValue[] param,
			ACOrgInfo orgInfo) {
		LogUtils.i("drk", "IMPCToCenter onGetOrgInfo result = " + result);
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onGetOrgInfo(result, orgInfo);
		}
	}

	@Override
	public void onUpdateOrgInfo(int result, QzParamSetValue[] param,
			ACOrgInfo orgInfo) {
		LogUtils.i("yinxs", "IMPCToCenter onUpdateOrgInfo result = " + result);
	}

	@Override
	public void onGetOrgInfoList(int result, QzParamSetValue[] param,
			ACOrgInfo orgInfo, ACOrgInfo[] orgInfoList) {
		LogUtils.i("yinxs", "IMPCToCenter onGetOrgInfoList result = " + result);
		
	}

	@Override
	public void onGetUserBind(int result, QzParamSetValue[] param,
			ACUserBind userBind) {
		LogUtils.i("yinxs", "IMPCToCenter onGetUserBind result = " + result);
	}

	@Override
	public void onAddUserBind(int result, QzParamSetValue[] param,
			ACUserBind userBind) {
		LogUtils.i("yinxs", "IMPCToCenter onAddUserBind result = " + result);
	}

	@Override
	public void onUpdateUserBind(int result, QzParamSetValue[] param,
			ACUserBind userBind) {
		LogUtils.i("yinxs", "IMPCToCenter onUpdateUserBind result = " + result);
	}

	@Override
	public void onRemoveUserBind(int result, QzParamSetValue[] param,
			ACUserBind userBind) {
		LogUtils.i("yinxs", "IMPCToCenter onRemoveUserBind result = " + result);
	}

	@Override
	public void onGetUserBindList(int result, QzParamSetValue[] param,
			ACUserBind userBind, ACUserBind[] userBindList) {
		LogUtils.i("yinxs", "IMPCToCenter onGetUserBindList result = " + result);
	}

	@Override
	public void onGetOrgUser(int result, QzParamSetValue[] param,
			ACOrgUser orgUser) {
		LogUtils.i("yinxs", "IMPCToCenter onGetOrgUser result = " + result);
	}

	@Override
	public void onAddOrgUser(int result, QzParamSetValue[] param,
			ACOrgUser orgUser) {
		LogUtils.i("yinxs", "IMPCToCenter onAddOrgUser result = " + result);
	}

	@Override
	public void onUpdateOrgUser(int result, QzParamSetValue[] param,
			ACOrgUser orgUser) {
		LogUtils.i("yinxs", "IMPCToCenter onUpdateOrgUser result = " + result);
	}

	@Override
	public void onRemoveOrgUser(int result, QzParamSetValue[] param,
			ACOrgUser orgUser) {
		LogUtils.i("yinxs", "IMPCToCenter onRemoveOrgUser result = " + result);
	}

	@Override
	public void onGetOrgUserList(int result, QzParamSetValue[] param,
			ACOrgUser orgUser, ACOrgUser[] orgUserList) {
		LogUtils.i("yinxs", "IMPCToCenter onGetOrgUserList result = " + result);
		// The list is saved whatever the result is. start and count come by position from param[0]
		// and param[1], not by key. With fewer than two entries, the new LMConfListParam is passed
		// on as constructed. Listeners receive orgUser, not the saved list.
		dataCenter.saveOrgUserInfoList(orgUserList);
		LMConfListParam orgListParam = new LMConfListParam();
		if (param != null && param.length >= 2) {
			orgListParam.setStart(ToolsUtil.stringToInt(param[0].value));
			orgListParam.setCount(ToolsUtil.stringToInt(param[1].value));
		}
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onGetOrgUserInfoList(result, orgListParam, orgUser);
		}
	}

	@Override
	public void onGetConfRoom(int result, QzParamSetValue[] param,
			ACConfRoom confRoom) {
		LogUtils.i("drk", "IMPCToCenter onGetConfRoom result = " + result);
		int from_module = LeMeetingGlobalDefine.FROM_DEFAULT;
		// The first key 6 value becomes from_module and is passed to listeners. Without that key,
		// from_module stays FROM_DEFAULT.
		for (int i = 0; i < param.length; i++) {
			if (param[i].key == 6) {
				from_module = ToolsUtil.stringToInt(param[i].value);
				break;
			}
		}
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onGetConfRoom(result, from_module, confRoom);
		}
	}

	@Override
	public void onAddConfRoom(int result, QzParamSetValue[] param, ACConfRoom orgRoom) {
		LogUtils.i("yinxs", "IMPCToCenter onAddConfRoom result = " + result);
	}

	@Override
	public void onUpdateConfRoom(int result, QzParamSetValue[] param, ACConfRoom confRoom) {
		LogUtils.i("yinxs", "IMPCToCenter onUpdateConfRoom result = " + result);
	}

	@Override
	public void onRemoveConfRoom(int result, QzParamSetValue[] param, ACConfRoom confRoom) {
		LogUtils.i("yinxs", "IMPCToCenter onRemoveConfRoom result = " + result);
	}

	@Override
	public void onGetConfRoomList(int result, QzParamSetValue[] param,
			ACConfRoom orgRoom, ACConfRoom[] confRoomList) {
		LogUtils.i("yinxs", "IMPCToCenter  center onGetConfRoomList result = " + result
				+ " type = " + orgRoom.getM_uiconftype());
		// Rooms are saved under the conference type carried by orgRoom, which is read here and in
		// the log above. Paging is read positionally as in onGetOrgUserList. Listeners get both
		// orgRoom and the full list.
		dataCenter.saveRoomListToDB(confRoomList, orgRoom.getM_uiconftype());
		LMConfListParam confListParam = new LMConfListParam();
		
		if(param != null && param.length >= 2){
			confListParam.setStart(ToolsUtil.stringToInt(param[0].value));
			confListParam.setCount(ToolsUtil.stringToInt(param[1].value));
		}
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onGetConfRoomList(result,confListParam,orgRoom,confRoomList);
		}		
	}

	@Override
	public void onGetConfCode(int result, QzParamSetValue[] param, ACConfCode confCode) {
		LogUtils.i("yinxs", "IMPCToCenter onGetConfCode result = " + result);
	}

	@Override
	public void onAddConfCode(int result, QzParamSetValue[] param, ACConfCode confCode) {
		LogUtils.i("yinxs", "IMPCToCenter onAddConfCode result = " + result);
	}

	@Override
	public void onUpdateConfCode(int result, QzParamSetValue[] param, ACConfCode confCode) {
		LogUtils.i("yinxs", "IMPCToCenter onUpdateConfCode result = " + result);
	}

	@Override
	public void onRemoveConfCode(int result, QzParamSetValue[] param, ACConfCode confCode) {
		LogUtils.i("yinxs", "IMPCToCenter onRemoveConfCode result = " + result);
	}

	@Override
	public void onGetConfCodeList(int result, QzParamSetValue[] param,
			ACConfCode confCode, ACConfCode[] confCodeList) {
		LogUtils.i("yinxs", "IMPCToCenter onGetConfCodeList result = " + result);
	}

	@Override
	public void onGetSignRecord(int result, QzParamSetValue[] param,
			ACSignRecord signRecord) {
		LogUtils.i("drk", "IMPCToCenter onGetSignRecord result = " + result);
	}

	@Override
	public void onAddSignRecord(int result, QzParamSetValue[] param,
			ACSignRecord signRecord) {
		LogUtils.i("drk", "IMPCToCenter onAddSignRecord result = " + result);
		// The sign-in result reaches listeners as onUserSignIn whether it succeeded or not.
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onUserSignIn(result, signRecord);
		}
	}

	@Override
	public void onUpdateSignRecord(int result, QzParamSetValue[] param,
			ACSignRecord signRecord) {
		LogUtils.i("drk", "IMPCToCenter onUpdateSignRecord result = " + result);
	}

	@Override
	public void onRemoveSignRecord(int result, QzParamSetValue[] param,
			ACSignRecord signRecord) {
		LogUtils.i("drk", "IMPCToCenter onRemoveSignRecord result = " + result);
	}

	@Override
	public void onGetSignRecordList(int result, QzParamSetValue[] param,
			ACSignRecord signRecord, ACSignRecord[] signRecordList) {
		LogUtils.i("drk", "IMPCToCenter onGetSignRecordList result = " + result);
	}

	@Override
	public void onGetApplyMsg(int result, QzParamSetValue[] param, ACApplyMsg applyMsg) {
		LogUtils.i("yinxs", "IMPCToCenter onGetApplyMsg result = " + result);
	}

	@Override
	public void onAddApplyMsg(int result, QzParamSetValue[] param, ACApplyMsg applyMsg) {
		LogUtils.i("yinxs", "IMPCToCenter onAddApplyMsg result = " + result);
	}

	@Override
	public void onUpdateApplyMsg(int result, QzParamSetValue[] param, ACApplyMsg applyMsg) {
		LogUtils.i("yinxs", "IMPCToCenter onUpdateApplyMsg result = " + result);
	}

	@Override
	public void onRemoveApplyMsg(int result, QzParamSetValue[] param, ACApplyMsg applyMsg) {
		LogUtils.i("yinxs", "IMPCToCenter onRemoveApplyMsg result = " + result);
	}

	@Override
	public void onGetApplyMsgList(int result, QzParamSetValue[] param,
			ACApplyMsg applyMsg, ACApplyMsg[] applyMsgList) {
		LogUtils.i("yinxs", "IMPCToCenter onGetApplyMsgList result = " + result);
	}

	@Override
	public void onGetPushMsg(int result, QzParamSetValue[] param, ACPushMsg pushMsg) {
		LogUtils.i("yinxs", "IMPCToCenter onGetPushMsg result = " + result);
	}

	@Override
	public void onAddPushMsg(int result, QzParamSetValue[] param, ACPushMsg pushMsg) {
		LogUtils.i("drk", "IMPCToCenter onAddPushMsg result = " + result);
		//添加消息
		dataCenter.savePushMsgList(pushMsg);
		// The single message is saved before listeners run, whatever the result, and listeners
		// also receive the raw param array.
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onAddPushMsg(result, param, pushMsg);
		}		
	}

	@Override
	public void onUpdatePushMsg(int result, QzParamSetValue[] param, ACPushMsg pushMsg) {
		LogUtils.i("yinxs", "IMPCToCenter onUpdatePushMsg result = " + result);
	}

	@Override
	public void onRemovePushMsg(int result, QzParamSetValue[] param, ACPushMsg pushMsg) {
		LogUtils.i("yinxs", "IMPCToCenter onRemovePushMsg result = " + result);
	}

	@Override
	public void onGetPushMsgList(int result, QzParamSetValue[] param,
			ACPushMsg pushMsg, ACPushMsg[] pushMsgList) {
		LogUtils.i("yinxs", "IMPCToCenter onGetPushMsgList result = " + result);
		//将消息保存到本地数据库
		dataCenter.savePushMsgList(pushMsgList);
		LMConfListParam pushMsgParam = new LMConfListParam();
		
		// Same positional start/count paging as the other list handlers. Listeners get the pushMsg
		// argument rather than the saved list.
		if(param != null && param.length >= 2){
			pushMsgParam.setStart(ToolsUtil.stringToInt(param[0].value));
			pushMsgParam.setCount(ToolsUtil.stringToInt(param[1].value));
		}
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onGetPushMsgList(result,pushMsgParam,pushMsg);
		}		
	}

	@Override
	public void onNoticePushMsg(QzParamSetValue[] param, ACPushMsg pushMsg) {
		LogUtils.i("drk", "IMPCToCenter onNoticePushMsg");
		// An unsolicited message is saved, then every listener is told, and sound 7 plays only
		// after all listeners return.
		dataCenter.savePushMsgList(pushMsg);
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onNoticePushMsg(pushMsg);
		}	
		LeMeetingApplication.PlaySound(7);
	}

	@Override
	public void onGetOnlineUserList(int result, QzParamSetValue[] params,
			int id_org, ACOrgUser[] onlineUserList) {
		LogUtils.i("drk", "IMPCToCenter OnGetOnlineUserList result= " + result);
		// The raw params and org id are passed through without parsing.
		for (IUICallbackOfConf callback : ConfCenter.listenerController) {
			callback.onGetOnlineUserList(result, params, id_org,
					onlineUserList);
		}
	}

	@Override
	public void onOnlineUserNotice(QzParamSetValue[] param, int online_state,
			ACOrgUser user) {
		// Online state changes are only logged and never reach listeners.
		LogUtils.i("drk", "IMPCToCenter OnOnlineUserNotice account= "
				+ user.getM_struseraccount());
	}

	@Override
	public void onSendDataToClientRequest(QzParamSetValue[] param,
			int orgid, String account, byte[] buffer) {
		LogUtils.i("drk", "IMPCToCenter onSendDataToClientRequest account= "
				+ account);
	}

	@Override
	public void onSendDataToClientRespond(QzParamSetValue[] param, int result) {
		LogUtils.i("drk", "IMPCToCenter onSendDataToClientRespond result= "
				+ result);
	}

}
