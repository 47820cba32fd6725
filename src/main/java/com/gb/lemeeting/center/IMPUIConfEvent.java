/*
 * Turns UI requests into calls on the conference back ends that the class inherits from
 * INICenterBase: ctoCenter handles login, registration and directory or list queries, confBusiness
 * handles in-meeting actions, confVideo and confVoice handle media, and dataCenter holds cached
 * session state. Each login builds a small QzParamSetValue array, clears the kicked flag, points
 * ctoCenter at ConfCenter.getServerInfo() and then logs in. Video methods keep a VideoContainer's
 * preview id and open flag in step with the previews added to or removed from confVideo. The
 * global DataTool.LOGIN_TYPE set at login is read back later by enterConference.
 */
package com.gb.lemeeting.center;

import android.view.SurfaceView;

import com.gb.lemeeting.LeMeetingGlobalDefine;
import com.gb.lemeeting.obj.LMConfListParam;
import com.gb.lemeeting.obj.LMDevInfo;
import com.gb.lemeeting.obj.LoginType;
import com.gb.lemeeting.utils.ConstValue;
import com.gb.lemeeting.utils.DataTool;
import com.gb.lemeeting.utils.LogUtils;
import com.gb.lemeeting.utils.MD5;
import com.gb.lemeeting.utils.ToolsUtil;
import com.lemeeting.conf.defines.ACConfRoom;
import com.lemeeting.conf.defines.ACOrgUser;
import com.lemeeting.conf.defines.ACPushMsg;
import com.lemeeting.conf.defines.ACSignRecord;
import com.lemeeting.conf.defines.ACUserInfo;
import com.lemeeting.conf.defines.QzParamSetValue;
import com.lemeeting.conf.defines.QzProxyOptions;
import com.lemeeting.conf.defines.QzVideoConfig;
import com.tencent.bugly.crashreport.CrashReport;

/**
 * Declares no fields of its own, so every call depends on the back-end objects inherited from
 * INICenterBase.
 */
public class IMPUIConfEvent extends INICenterBase implements IUIConfEvent {
	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#addConfListener(com.gb.lemeeting.center.IUICallbackOfConf)
	 */
	@Override
	public void addConfListener(IUICallbackOfConf listener) {
		center.addConfListener(listener);
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#removeConfListener(com.gb.lemeeting.center.IUICallbackOfConf)
	 */
	@Override
	public void removeConfListener(IUICallbackOfConf listener) {
		center.removeConfListener(listener);
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#personalLogin(java.lang.String, java.lang.String)
	 */
	@Override
	public int personalLogin( String account, String psw) {
		// Tags crash reports with the account for this session; the business and third-party paths
		// instead use an "org-account" form.
		CrashReport.setUserId(account);
		// LOGIN_TYPE is global static state, and enterConference sends it later, so a login has to
		// run before a conference is entered.
		DataTool.LOGIN_TYPE = LoginType.PERSONAL;
		// Fills slots 0 to 2 in a fixed order: the fixed client string under key 36, the app
		// version under key 14, and the login type under key 24.
		QzParamSetValue[] params =new QzParamSetValue[3];
		QzParamSetValue paramClient = new QzParamSetValue();
		paramClient.setValue(36,"gb_android");
		params[0]=paramClient;
		QzParamSetValue paramVersion = new QzParamSetValue();
		paramVersion.setValue(14,LeMeetingGlobalDefine.APP_VERSION_NAME);
		params[1]=paramVersion;
		QzParamSetValue paramLoginType = new QzParamSetValue();
		paramLoginType.setValue(24, LoginType.valueOf(LoginType.PERSONAL));
		params[2]=paramLoginType;
		// Clears any kicked state in dataCenter so a flag left over from an earlier session does
		// not carry into this login.
		dataCenter.setKicked(false);
		// Resets the address on every login, which overwrites any address set earlier through
		// setServerInfo.
		ctoCenter.setCenterAddress(ConfCenter.getServerInfo());
		// Sends the password as its MD5 hash. A personal login always uses the fixed
		// ConstValue.PERSONAL_ORG_ID instead of a caller-supplied organization. Returns
		// ctoCenter's code unchanged.
		return ctoCenter.login(params,ConstValue.PERSONAL_ORG_ID,account,MD5.MD5Encode(psw));
	}

	@Override
	public int businessLogin( final int id_org,final String account, final String psw) {
		// Joins org id and account with a dash, so org 10066 with account "bob" becomes
		// "10066-bob".
		CrashReport.setUserId(""+id_org+"-"+ account);
		DataTool.LOGIN_TYPE = LoginType.BUSINESS;
		QzParamSetValue[] params =new QzParamSetValue[3];
		QzParamSetValue paramClient = new QzParamSetValue();
		paramClient.setValue(36,"gb_android");
		params[0]=paramClient;
		QzParamSetValue paramVersion = new QzParamSetValue();
		paramVersion.setValue(14,LeMeetingGlobalDefine.APP_VERSION_NAME);
		params[1]=paramVersion;
		QzParamSetValue paramLoginType = new QzParamSetValue();
		paramLoginType.setValue(24, LoginType.valueOf(LoginType.BUSINESS));
		params[2]=paramLoginType;
		// Wraps the id in semicolons so it matches only whole tokens. For example, org 100 becomes
		// ";100;", which is not found in ";10099;", whereas a bare "100" would match.
		String strOrgID=";" + id_org + ";";
		// organizations in this list register as TV box
		String strTVboxOrgIDs="10099;10066;177001";
		// Wraps the list as well so its first and last entries can match: ";10099;10066;177001;"
		// contains ";177001;". This path only ever sets the flag to true and never resets it.
		if ((";" + strTVboxOrgIDs + ";").indexOf(strOrgID) >= 0) {
			ConstValue.isRegistTVbox = true;
		}
		dataCenter.setKicked(false);
		ctoCenter.setCenterAddress(ConfCenter.getServerInfo());
		return ctoCenter.login(params,id_org,account,MD5.MD5Encode(psw));
	}

	@Override
	public int thirdLogin( final int id_org,final String account, final String psw, String param) {
		CrashReport.setUserId(""+id_org+"-"+ account);
		DataTool.LOGIN_TYPE = LoginType.BUSINESS;
		// Uses the same three entries as businessLogin, plus a fourth under key 43 that carries
		// the caller's param string unchanged. LOGIN_TYPE is still set to BUSINESS.
		QzParamSetValue[] params =new QzParamSetValue[4];
		QzParamSetValue paramClient = new QzParamSetValue();
		paramClient.setValue(36,"gb_android");
		params[0]=paramClient;
		QzParamSetValue paramVersion = new QzParamSetValue();
		paramVersion.setValue(14,LeMeetingGlobalDefine.APP_VERSION_NAME);
		params[1]=paramVersion;
		QzParamSetValue paramLoginType = new QzParamSetValue();
		paramLoginType.setValue(24, LoginType.valueOf(LoginType.BUSINESS));
		params[2]=paramLoginType;
		QzParamSetValue paramCustom= new QzParamSetValue();
		paramCustom.setValue(43,param);
		params[3]=paramCustom;
		dataCenter.setKicked(false);
		ctoCenter.setCenterAddress(ConfCenter.getServerInfo());
		return ctoCenter.login(params,id_org,account,MD5.MD5Encode(psw));
	}
	
	@Override
	public int vcodeLogin(String vcode,String nickname) {
		// Has no organization id, so the crash-report id takes the form "-code-nickname".
		CrashReport.setUserId("-" + vcode+"-"+nickname);
		DataTool.LOGIN_TYPE = LoginType.VCODE;
		// Sends only two entries: the code under key 13 and the login type. There is no client
		// string or version entry, and no password hash.
		QzParamSetValue[] params = new QzParamSetValue[2];
		QzParamSetValue paramVcode = new QzParamSetValue();
		paramVcode.setValue(13, vcode);
		params[0] = paramVcode;
		QzParamSetValue paramLoginType = new QzParamSetValue();
		paramLoginType.setValue(24, LoginType.valueOf(LoginType.VCODE));
		params[1] = paramLoginType;
		// Stores the code and nickname in dataCenter before the request goes out, so they are
		// available whatever the result is.
		dataCenter.saveVcodeLoginInfo(vcode,nickname);
		dataCenter.setKicked(false);
		ctoCenter.setCenterAddress(ConfCenter.getServerInfo());
		// Calls prepareLoginConf with conference id 0 instead of ctoCenter.login. enterConference
		// uses the same entry point with a real id.
		return ctoCenter.prepareLoginConf(params, 0);
	}

	@Override
	public boolean isRegisted() {
		// Identifies the device by ConstValue.getUniquePsuedoID() under key 37, the same key that
		// registByAuthCode sends.
		QzParamSetValue[] params = new QzParamSetValue[1];
		QzParamSetValue paramDevice = new QzParamSetValue();
		paramDevice.setValue(37, ConstValue.getUniquePsuedoID());
		params[0] = paramDevice;
		int result=ctoCenter.isRegisted(params);
		// Treats only a result of 0 as registered; every other code, error codes included, yields
		// false.
		return result ==0 ? true:false;
	}

	@Override
	public int registByAuthCode(String acode) {
		QzParamSetValue[] params = new QzParamSetValue[3];
		QzParamSetValue paramAuthCode = new QzParamSetValue();
		paramAuthCode.setValue(13, acode);
		params[0] = paramAuthCode;
		QzParamSetValue paramLoginType = new QzParamSetValue();
		// Sets the login-type key to the literal 2016 rather than to a LoginType.valueOf result as
		// the login methods do.
		paramLoginType.setValue(24, 2016);
		params[1] = paramLoginType;
		QzParamSetValue paramDevice = new QzParamSetValue();
		paramDevice.setValue(37, ConstValue.getUniquePsuedoID());
		params[2] = paramDevice;
		return ctoCenter.getAuthCode(params);
	}

	@Override
	public void userLogout() {
		// Ends the session on ctoCenter with null parameters. This differs from logout(), which
		// releases the conference through center instead.
		ctoCenter.logout(null);
	}

	@Override
	public int userSignIn(String strDesc) {
		// Returns -1 when dataCenter has no user info; in that case no sign record is sent.
		int result=-1;
		final ACUserInfo myinfo=dataCenter.getUserInfo();
		if(myinfo!=null){
			ACSignRecord info=new ACSignRecord();
			// Builds the record entirely from cached user info: the world id becomes the org id,
			// and the user's display name becomes the sign data.
			info.setOrgid(myinfo.getM_uiworldid());
			info.setAccount(myinfo.getM_struseraccount());
			info.setSigndata(myinfo.getM_strusername());
			info.setSigndesc(strDesc);
			result=ctoCenter.addSignRecord(null,info);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#logout()
	 */
	@Override
	public void logout() {
		// Releases the conference through center and does not touch the ctoCenter session;
		// userLogout covers that.
		center.releaseConf();
	}

	@Override
	public int getOrgInfo( final int id_org) {
		return ctoCenter.getOrgInfo(null, id_org);
	}

	@Override
	public int regist(ACUserInfo info) {
		QzParamSetValue paramRegPassword = new QzParamSetValue();
		paramRegPassword.setValue(13, "REGIST_PASSWORD_PLACEHOLDER");
		QzParamSetValue[] paramSet = new QzParamSetValue[] { paramRegPassword };
		return ctoCenter.regUserInfo(paramSet, info);
	}

	@Override
	public int regist(ACOrgUser orgUser) {
		QzParamSetValue paramRegPassword = new QzParamSetValue();
		paramRegPassword.setValue(13, "123456");
		QzParamSetValue[] paramSet = new QzParamSetValue[] { paramRegPassword };
		// regUserInfo takes an ACUserInfo, so the org user's fields are copied one by one, and the
		// org id is stored as the world id.
		ACUserInfo info=new ACUserInfo();
		info.setM_uiversionid(orgUser.getM_uiversionid());
		info.setM_uideleteflag(orgUser.getM_uideleteflag());
		info.setM_uiworldid(orgUser.getM_uiorgid());
		info.setM_struseraccount(orgUser.getM_struseraccount());
		info.setM_uiusertype(orgUser.getM_uiusertype());
		info.setM_iuserstatus(orgUser.getM_iuserstatus());
		info.setM_strusername(orgUser.getM_strusername());
		info.setM_strpassword(orgUser.getM_strpassword());
		info.setM_strphone(orgUser.getM_strphone());
		info.setM_stremail(orgUser.getM_stremail());
		info.setM_dtbirthday(orgUser.getM_dtbirthday());
		info.setM_dtcreatetime(orgUser.getM_dtcreatetime());
		info.setM_strsettingjson(orgUser.getM_strsettingjson());
		info.setM_strextendjson(orgUser.getM_strextendjson());
		return ctoCenter.regUserInfo(paramSet, info);
	}

	@Override
	public int getRealConfList(final int[] arrayConfID) {
		QzParamSetValue param1 = new QzParamSetValue();
		param1.setValue(6,0);
		QzParamSetValue param2 = new QzParamSetValue();
		param2.setValue(20,"org");

		QzParamSetValue param3 = new QzParamSetValue();
		param2.setValue(8,10066);

		QzParamSetValue[] paramSet1 =new QzParamSetValue[]{param1,param2,param3};
		return ctoCenter.getRealConf(paramSet1, arrayConfID);
	}

	@Override
	public int getConfList(final ACConfRoom condition, LMConfListParam param) {
		QzParamSetValue paramStart = new QzParamSetValue();
		// The page window goes as two entries, start under key 1 and count under key 2. For
		// example, start 20 and count 10 are sent as two separate values along with the filter
		// room.
		paramStart.setValue(1, param.getStart());
		QzParamSetValue paramCount = new QzParamSetValue();
		paramCount.setValue(2, param.getCount());
		QzParamSetValue[] confListParam = new QzParamSetValue[] { paramStart, paramCount };
		return ctoCenter.getConfRoomList(confListParam, condition);
	}

	@Override
	public int getConfRoom(int confId,int from_module) {
		QzParamSetValue paramFromModule = new QzParamSetValue();
		// Passes from_module under key 6 with the conference id; no login-type entry is sent here.
		paramFromModule.setValue(6, from_module);
		QzParamSetValue[] confListParam = new QzParamSetValue[] { paramFromModule };
		return ctoCenter.getConfRoom(confListParam,confId);
	}

	@Override
	public int addPushMsg(final int tag, final ACPushMsg msg) {
		QzParamSetValue paramTag = new QzParamSetValue();
		// Sends the tag under key 6, the same key that noticePushMsgToConf uses.
		paramTag.setValue(6, tag);
		QzParamSetValue[] arrParams = new QzParamSetValue[] { paramTag };
		return ctoCenter.addPushMsg(arrParams, msg);
	}

	@Override
	public int noticePushMsgToConf(final int tag, final ACPushMsg msg) {
		QzParamSetValue param1 = new QzParamSetValue();
		param1.setValue(6,tag);
		QzParamSetValue param2 = new QzParamSetValue();
		// Differs from addPushMsg only by this extra entry, value 6 under key 4; both methods go
		// through ctoCenter.addPushMsg.
		param2.setValue(4, 6);
		QzParamSetValue[] arrParams = new QzParamSetValue[] { param1,param2 };
		return ctoCenter.addPushMsg(arrParams, msg);
	}

	@Override
	public int enterConference(int confId,int from_module) {
		QzParamSetValue[] params = new QzParamSetValue[1];
		QzParamSetValue paramSetValue = new QzParamSetValue();
		// Sets both values on one QzParamSetValue object rather than using two entries. The login
		// type comes from the global left by the most recent login, so a code login enters as
		// VCODE.
		paramSetValue.setValue(24, LoginType.valueOf(DataTool.LOGIN_TYPE));
		paramSetValue.setValue(6, from_module);
		params[0]=paramSetValue;

		return ctoCenter.prepareLoginConf(params, confId);
	}

	@Override
	public int leaveConference() {
		// From here on, in-meeting actions are forwarded to confBusiness and return its code
		// unchanged.
		return confBusiness.leaveConference();
	}
	
	@Override
	public int applySpeak(boolean apply) {
		return confBusiness.applySpeak(apply);
	}

	/* 授权相关 */
	@Override
	public int accreditSpeak(String account, boolean apply) {
		return confBusiness.accreditSpeak(account, apply);
	}

	@Override
	public int authTempAdmin(String password) {
		return confBusiness.authTempAdmin(password);
	}

	@Override
	public int adminOperConfSetting(int cmd, int cmd_value) {
		return confBusiness.adminOperConfSetting(cmd, cmd_value);
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#enableInput(boolean)
	 */
	@Override
	public int enableInput(boolean enabled) {

		// Audio input and output toggles go to confVoice, while enableVideo below goes to
		// confBusiness.
		return confVoice.enableInput(enabled);
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#enableOutput(boolean)
	 */
	@Override
	public int enableOutput(boolean enabled) {
		return confVoice.enableOutput(enabled);
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#enableVideo(boolean)
	 */
	@Override
	public int enableVideo(boolean enabled) {
		return confBusiness.enableVideo(enabled);
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#addLocalPreview(com.gb.lemeeting.center.VideoContainer)
	 */
	@Override
	public int addLocalPreview(VideoContainer vc) {
		int result = -1;
		// Returns -1 without calling confVideo when the container has no surface view; the
		// container's state is left as it was.
		if (vc.getSurfaceView() == null) {
			return result;
		}
		result = confVideo.addLocalPreview(vc.getDeviceId(), vc.getSurfaceView(), vc.getContext(), vc.z_order, vc.left, vc.top,
				vc.right, vc.bottom);
		LogUtils.e("video_test", "++++addLocalPreview win_id=" +vc.window().getId()  +", dev_id=" + vc.getDeviceId()+", surface_id=" + vc.getSurfaceView().getId() + ", id_preview=" + result);
		// A non-negative result is the preview id, which is kept so removeLocalPreview can find
		// the same preview later. A negative result marks the container closed.
		if (result >= 0) {
			vc.setPreviewId(result);
			vc.setOpen(true);
		} else {
			vc.setOpen(false);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#removeLocalPreview(com.gb.lemeeting.center.VideoContainer)
	 */
	@Override
	public int removeLocalPreview(VideoContainer vc) {
		int result;
		// Uses the preview id that addLocalPreview stored on the container.
		int curPreviewId = vc.getPreviewId();
		int curDevIndex = vc.getDeviceId();
		LogUtils.e("video_test", "---- removeLocalPreview win_id= " + vc.window().getId() + ", id_preview=" + curPreviewId + ", dev_index=" + curDevIndex);
		result = confVideo.removeLocalPreview(curDevIndex, curPreviewId);
		if (result != 0) {
			LogUtils.e("drk", "impEvent  removeLocalPreview error:" + result);
		} else {
			LogUtils.i("drk", "impEvent  removeLocalPreview ");
		}
		// Leaves the open flag set when the container came from VideoManager.CONTEXT_HIDE_CLOSE or
		// is already VIDEO_STATUS_CLOSING. Otherwise it clears the flag, whether or not the
		// removal succeeded.
		if (vc.getFrom() != VideoManager.CONTEXT_HIDE_CLOSE && vc.getStatus() != VideoContainer.VIDEO_STATUS_CLOSING) {
			vc.setOpen(false);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#startRemotePreview(com.gb.lemeeting.center.VideoContainer)
	 */
	@Override
	public int startRemotePreview(VideoContainer vc) {
		// Works in two steps: it first asks confBusiness to start the remote stream, and only if
		// that returns 0 does it attach a render preview.
		int result = confBusiness.startPreviewVideo(vc.getAccount(), vc.getDeviceId(), vc.getContext());
		if (result == 0) {
			// Falls back to a 0 by 0 area size when there is no surface view; the view itself is
			// still passed on, possibly null.
			int win_width = 0, win_height = 0;
			if (vc.getSurfaceView() != null) {
				win_width = vc.getSurfaceView().getWidth();
				win_height = vc.getSurfaceView().getHeight();
			}
			final int id_preview = confVideo.addRemotePreviewWithAreaSize(vc.getAccount(), vc.getDeviceId(), vc.getSurfaceView(),
					win_width, win_height, vc.z_order, vc.left, vc.top, vc.right, vc.bottom);

			LogUtils.e("video_test", "++++startRemotePreview: account=" + vc.getAccount() + ", dev_id=" + vc.getDeviceId() + ", id_preview="
					+ id_preview + ", win_id=" + vc.window().getId() + ", surface_Id=" + (vc.getSurfaceView() == null ? 0 : vc.getSurfaceView().getId()));
			// Treats only -1 as failure here, showing a toast and closing the container; any other
			// value is stored as the preview id.
			if (id_preview == -1) {
				ToolsUtil.showToast("从视频服务器添加远端预览窗口失败，没有正确返回预览ID");
				vc.setOpen(false);
			} else {
				vc.setPreviewId(id_preview);
				vc.setOpen(true);
			}
		} else {
			// If the stream fails to start, no preview is added. The method returns confBusiness's
			// code, never the preview id.
			vc.setOpen(false);
		}
		LogUtils.w("drk", "IMPUIConfEvent startRemotePreview account=" + vc.getAccount() + ", dev_id=" + vc.getDeviceId() + ", result=" + result);
		return result;
	}

	@Override
	public int switchPreview(VideoContainer vc1, VideoContainer vc2) {
		
		return switchPreviewByData(vc1,vc2);
	}

	/**
	 * Swaps the sources shown by two containers. It stops whatever is open on each, then re-adds
	 * each container's former source on the other's surface. It always returns 0; the outcome for
	 * each container is in its open flag and preview id.
	 */
	public int switchPreviewByData(VideoContainer vc1, VideoContainer vc2) {
		int ret;
		// 停止vc1预览
		boolean bOpen1 = vc1.isOpen();
		boolean bLocal1 = vc1.isLocal();
		String strAccount1 = vc1.getAccount();
		int device_id_1 = vc1.getDeviceId();
		int preview_id_1 = vc1.getPreviewId();
		long context1 = vc1.getContext();

		if (bOpen1) {
			if (bLocal1) {
				confVideo.removeLocalPreview(device_id_1,preview_id_1);
				vc1.setOpen(false);
			} else {
				// For a remote source, stops the stream first and then removes its render preview.
				confBusiness.stopPreviewVideo(strAccount1, device_id_1, context1);
				confVideo.removeRemotePreview(strAccount1, device_id_1,preview_id_1);
			}
		}
		// 停止vc2预览
		boolean bOpen2 = vc2.isOpen();
		boolean bLocal2 = vc2.isLocal();
		String strAccount2 = vc2.getAccount();
		int device_id_2 = vc2.getDeviceId();
		int preview_id_2 = vc2.getPreviewId();
		long context2 = vc2.getContext();

		if (bOpen2) {
			if (bLocal2) {
				confVideo.removeLocalPreview(device_id_2,preview_id_2);
				vc2.setOpen(false);
			} else {
				confBusiness.stopPreviewVideo(strAccount2, device_id_2, context2);
				confVideo.removeRemotePreview(strAccount2, device_id_2,preview_id_2);
			}
		}

		// vc1 takes over vc2's source only if vc2 was open. For example, with vc1 showing local
		// camera 0 and vc2 showing remote "alice" device 1, afterwards vc1 shows alice and vc2
		// shows camera 0.
		if (bOpen2) {
			vc1.setAccount(strAccount2);
			vc1.setDeviceId(device_id_2);
			vc1.setLocal(bLocal2);
			vc1.setContext(context2);
			if (bLocal2) {
				ret = confVideo.addLocalPreview(vc1.getDeviceId(), vc1.getSurfaceView(), vc1.getContext(), vc1.z_order, vc1.left, vc1.top, vc1.right,
						vc1.bottom);
			} else {
				// Passes the constant 323L as the context to startPreviewVideo here, even though
				// vc1's context field was just set to context2.
				confBusiness.startPreviewVideo(vc1.getAccount(), vc1.getDeviceId(), 323L);
				int win_width = 0, win_height = 0;
				if (vc1.getSurfaceView() != null) {
					win_width = vc1.getSurfaceView().getWidth();
					win_height = vc1.getSurfaceView().getHeight();
				}
				ret = confVideo.addRemotePreviewWithAreaSize(vc1.getAccount(), vc1.getDeviceId(), vc1.getSurfaceView(), win_width, win_height,
						vc1.z_order, vc1.left, vc1.top, vc1.right, vc1.bottom);
			}
			// Stores ret as the preview id even when it is negative; the open flag is true only
			// when ret is 0 or more.
			vc1.setPreviewId(ret);
			vc1.setOpen(ret >= 0);
		}

		// Mirrors the block above: vc2 takes over vc1's captured source only if vc1 was open, and
		// the remote start uses the constant 434L.
		if (bOpen1) {
			vc2.setAccount(strAccount1);
			vc2.setDeviceId(device_id_1);
			vc2.setLocal(bLocal1);
			vc2.setContext(context1);
			if (bLocal1) {
				ret = confVideo.addLocalPreview(vc2.getDeviceId(), vc2.getSurfaceView(), vc2.getContext(), vc2.z_order, vc2.left, vc2.top, vc2.right,
						vc2.bottom);
			} else {
				confBusiness.startPreviewVideo(vc2.getAccount(), vc2.getDeviceId(), 434L);
				int win_width = 0, win_height = 0;
				if (vc2.getSurfaceView() != null) {
					win_width = vc2.getSurfaceView().getWidth();
					win_height = vc2.getSurfaceView().getHeight();
				}
				ret = confVideo.addRemotePreviewWithAreaSize(vc2.getAccount(), vc2.getDeviceId(), vc2.getSurfaceView(), win_width, win_height,
						vc2.z_order, vc2.left, vc2.top, vc2.right, vc2.bottom);
			}
			vc2.setPreviewId(ret);
			vc2.setOpen(ret >= 0);
		}
		return 0;
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#stopRemotePreview(com.gb.lemeeting.center.VideoContainer)
	 */
	@Override
	public int stopRemotePreview(VideoContainer vc) {
		LogUtils.e("video_test", "----stopRemotePreview account=" + vc.getAccount() + ", devid="+vc.getDeviceId()+",id_preview=" + vc.getPreviewId() + ", win_id="
				+ vc.window().getId());
		// Removes the render preview before stopping the stream, the reverse of the order in
		// switchPreviewByData. The removal result is ignored, and only stopPreviewVideo's code is
		// returned.
		confVideo.removeRemotePreview(vc.getAccount(), vc.getDeviceId(), vc.getPreviewId());
		int ret = confBusiness.stopPreviewVideo(vc.getAccount(), vc.getDeviceId(), vc.getContext());
		if (vc.getFrom() != VideoManager.CONTEXT_HIDE_CLOSE && vc.getStatus() != VideoContainer.VIDEO_STATUS_CLOSING) {
			vc.setOpen(false);
		}
		return ret;
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#createSurfaceView()
	 */
	@Override
	public SurfaceView createSurfaceView() {
		// Creates the surface through confVideo; pair each surface with releaseSurfaceView.
		return confVideo.createPreview();
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#releaseSurfaceView(android.view.SurfaceView)
	 */
	@Override
	public void releaseSurfaceView(SurfaceView sv) {
		confVideo.releasePreview(sv);
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#addPreview(boolean, java.lang.String, int, android.view.SurfaceView, int)
	 */
	@Override
	public int addPreview(boolean bLocal, String strAccount, int dev_id, SurfaceView sv, int nContext) {
		int result;
		if (bLocal) {
			// Uses z-order 0 and the fixed area from (0,0) to (1,1). The remote branch reads sv's
			// width and height, so sv must be non-null there.
			result = confVideo.addLocalPreview(dev_id, sv, nContext, 0, 0, 0, 1, 1);
		} else {
			result = confVideo.addRemotePreviewWithAreaSize(strAccount, dev_id, sv, sv.getWidth(), sv.getHeight(), 0, 0, 0, 1, 1);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#removePreview(boolean, java.lang.String, int, int)
	 */
	@Override
	public int removePreview(boolean bLocal, String strAccount, int dev_id, int preview_id) {
		int result;
		if (bLocal) {
			// Removes by the preview id that addPreview returned, with the same local or remote
			// choice.
			result = confVideo.removeLocalPreview(dev_id, preview_id);
		} else {
			result = confVideo.removeRemotePreview(strAccount, dev_id, preview_id);
		}
		return result;
	}

	@Override
	public int rotatePreview(VideoContainer vc) {
		// Advances the container's angle before the call, so the next call rotates one step
		// further even if this one fails.
		int rotation = vc.nextRotateAngle();
		int result;
		if (vc.isLocal()) {
			result = confVideo.rotateLocalPreview(vc.getDeviceId(), -1, rotation);
			LogUtils.i("drk", "impEvent  rotateLocalPreview ");
		} else {
			result = confVideo.rotateRemotePreview(vc.getAccount(), vc.getDeviceId(), -1, rotation);
			LogUtils.i("drk", "impEvent  rotateRemotePreview ");
		}
		return result;
	}

	@Override
	public int changleVideoSize(VideoContainer vc) {
		// Reads the surface view's size directly, so the surface view must be non-null. The resize
		// result is discarded and the method always returns 0.
		confVideo.changeRemotePreviewWindowWithAreaSize(vc.getAccount(), vc.getDeviceId(), vc.getPreviewId(), vc.getSurfaceView(),
				vc.getSurfaceView().getWidth(), vc.getSurfaceView().getHeight(), vc.z_order, vc.left, vc.top, vc.right, vc.bottom);
		return 0;
	}

	@Override
	public int changleConfigPreview(VideoContainer vc) {
		int result;
		if (vc.isLocal()) {
			// Re-applies the z-order and area to the existing preview id without removing and
			// re-adding the preview.
			result = confVideo.configureLocalPreview(vc.getDeviceId(), vc.getPreviewId(), vc.z_order, vc.left, vc.top, vc.right, vc.bottom);
		} else {
			result = confVideo.configureRemotePreview(vc.getAccount(), vc.getDeviceId(), vc.getPreviewId(), vc.z_order, vc.left, vc.top, vc.right,
					vc.bottom);
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#setLoudspeakerStatus(boolean)
	 */
	@Override
	public void setLoudspeakerStatus(boolean ison) {
		// Reaches voice through conferenceCenter.confVoice() rather than the confVoice field that
		// enableInput and enableOutput use.
		conferenceCenter.confVoice().setLoudspeakerStatus(ison);
	}

	@Override
	public void switchToCamera() {
		// Switches the camera first, then moves the cached device index to match. The index update
		// is skipped when dataCenter has no device info.
		confVideo.switchMobiledevicesCamera();
		final LMDevInfo devInfo = getDevInfo();
		if (devInfo != null) {
			devInfo.switchCurrentDeviceIndex();
		}
	}

	@Override
	public int kickOutAttendee(String account) {
		return confBusiness.kickOutAttendee(account);
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#getDevInfo()
	 */
	@Override
	public LMDevInfo getDevInfo() {
		return dataCenter.getDevInfo();
	}

	@Override
	public boolean isCaptureing(int indexdevice) {
		return confVideo.isCaptureing(indexdevice);
	}

	@Override
	public int setVideoConfig(int indexdevice, QzVideoConfig config) {
		return confVideo.setVideoConfig(indexdevice, config);
	}

	@Override
	public QzVideoConfig getVideoConfig(int indexdevice) {
		return confVideo.getVideoConfig(indexdevice);
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#relayMsgToOne(java.lang.String, java.lang.String)
	 */
	@Override
	public int relayMsgToOne(String receiver, String msg) {
		return confBusiness.relayMsgToOne(receiver, msg);
	}

	/* (non-Javadoc)
	 * @see com.gb.lemeeting.center.IUIConfEvent#relayMsgToAll(java.lang.String)
	 */
	@Override
	public int relayMsgToAll(String msg) {
		return confBusiness.relayMsgToAll(msg);
	}

	@Override
	public int[] getDeviceFormat(int index) {
		return confVideo.getDeviceFormat(index);
	}

	@Override
	public int getOrgUserList(ACOrgUser info, LMConfListParam param) {
		QzParamSetValue paramStart = new QzParamSetValue();
		// Uses the same paging entries as getConfList, start under key 1 and count under key 2.
		paramStart.setValue(1, param.getStart());
		QzParamSetValue paramCount = new QzParamSetValue();
		paramCount.setValue(2, param.getCount());
		QzParamSetValue[] orgListParam = new QzParamSetValue[] { paramStart, paramCount };
		return ctoCenter.getOrgUserList(orgListParam, info);
	}

	@Override
	public int getPushMsgList(ACPushMsg info, LMConfListParam param) {
		QzParamSetValue paramStart = new QzParamSetValue();
		paramStart.setValue(1, param.getStart());
		QzParamSetValue paramCount = new QzParamSetValue();
		paramCount.setValue(2, param.getCount());
		QzParamSetValue[] msgListParam = new QzParamSetValue[] { paramStart, paramCount };
		return ctoCenter.getPushMsgList(msgListParam, info);
	}

	@Override
	public int setProxy(QzProxyOptions proxyOptions) {
		// Sets the proxy through confBase; it affects ctoCenter traffic only as far as confBase
		// applies it.
		return confBase.setProxy(proxyOptions);
	}

	@Override
	public void setServerInfo(final String serverInfo) {
		// Lasts only until the next login, which resets the address from
		// ConfCenter.getServerInfo().
		ctoCenter.setCenterAddress(serverInfo);
	}

	@Override
	public int getOnlineUserList(QzParamSetValue[] params, int id_org) {
		// Forwards the caller's parameter array as given, unlike the other queries, which build
		// their own.
		return ctoCenter.getOnlineUserList(params, id_org);
	}

	@Override
	public int applyDataOp(boolean apply) {
		// Forwards to confBusiness.applyDataOper, whose name differs from this method's.
		return confBusiness.applyDataOper(apply);
	}
}
