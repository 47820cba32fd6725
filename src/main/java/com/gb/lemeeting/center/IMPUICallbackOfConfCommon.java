/*
 * Gives a do-nothing body for every IUICallbackOfConf method, so a listener class can extend it
 * and override only the events it needs. No method here reads its arguments, keeps state or calls
 * anything, so any event a subclass does not override is dropped silently. Because the class is
 * concrete, each method added to IUICallbackOfConf must also get an empty body here or this file
 * stops compiling. The @Override markers also make a changed interface signature fail here instead
 * of leaving an orphan method behind.
 */
package com.gb.lemeeting.center;

import android.view.ViewGroup;

import com.gb.lemeeting.db.model.ChatMessage;
import com.gb.lemeeting.obj.LMConfListParam;
import com.lemeeting.conf.defines.ACConfRoom;
import com.lemeeting.conf.defines.ACOrgInfo;
import com.lemeeting.conf.defines.ACOrgUser;
import com.lemeeting.conf.defines.ACPushMsg;
import com.lemeeting.conf.defines.ACSignRecord;
import com.lemeeting.conf.defines.ACUserInfo;
import com.lemeeting.conf.defines.QzAttendee;
import com.lemeeting.conf.defines.QzConferenceSyncInfo;
import com.lemeeting.conf.defines.QzParamSetValue;
import com.lemeeting.conf.defines.QzRealConfInfo;
import com.lemeeting.conf.defines.QzRealTimeConferenceInfo;
import com.lemeeting.conf.wb.WBDoc;
import com.lemeeting.conf.wb.WBItem;
import com.lemeeting.conf.wb.WBPage;
import com.lemeeting.conf.wb.defines.WBDocScene;
import com.lemeeting.conf.wb.defines.WBPoint;
import com.lemeeting.conf.wb.defines.WBScene;
import com.lemeeting.conf.wb.defines.WBSlideAnimInfo;
import com.lemeeting.conf.wb.defines.WBSlidePlayInfo;

// 这个是监听会议核心库的ui操作
public class IMPUICallbackOfConfCommon implements IUICallbackOfConf {

    //登录接口回调
	@Override
	public void onLogin(int result, ACUserInfo userInfo) {
    }

	@Override
	public void onLogout(int result) {
	}

    /**
     * Takes no arguments, so an override cannot tell from the call alone which account was
     * affected.
     */
    @Override
    public void onKickUserNotice() {
    }

	@Override
	public void onUserSignIn(int result, ACSignRecord info) {
	}

	@Override
	public void onRegistByAuthCode(int result, String strCode) {
	}

	@Override
	public void onRegUserInfo(int result, ACUserInfo info) {
	}

	@Override
	public void onGetRealConf(int result, QzRealConfInfo[] realConfList) {
	}

	/**
	 * param and listUser arrive as given, with no copy or null check here, so an override has to
	 * cope with whatever the caller passes.
	 */
	@Override
	public void onGetOnlineUserList(int result, QzParamSetValue[] param, int id_org, ACOrgUser[] listUser) {
	}

	@Override
	public void onGetConfRoomList(int result, LMConfListParam param, ACConfRoom cond, ACConfRoom[] listInfo) {
	}

	@Override
	public void onGetConfRoom(int result, int from_module, ACConfRoom info) {
	}

	@Override
	public void onGetOrgInfo(int result, ACOrgInfo info) {
	}

	/**
	 * Nothing here filters by outcome. A subclass that should act only on a successful entry has
	 * to test result itself.
	 */
	@Override
	public void onEnterConference(int result) {
	}

	@Override
	public void onAttendeeInfoUpdate(int type) {
    }

	@Override
	public void onAuthTempAdmin(int result, String account) {
    }

	@Override
	public void onTempAdminNotify(String account, int new_state, int old_state, boolean is_admin) {
	}

	@Override
	public void onGetConferenceRealTimeInfo(QzRealTimeConferenceInfo info) {
	}

	@Override
	public void onEnableVideoNotify(String account, boolean enabled) {
	}

	@Override
	public void onKickoutAttendee(int result, String account, int type) {
	}

	/**
	 * window and context are not used here. A subclass that overrides this takes on any handling of
	 * them.
	 */
	@Override
	public void onStartRemoteViewVideo(int result, String shower, int index, ViewGroup window, long context) {
	}

	/**
	 * Pairs with onStartRemoteViewVideo. This body ignores shower and context, so a subclass that
	 * keeps per-shower state when viewing starts needs its own override here to clear that state.
	 */
	@Override
	public void onStopPreviewVideo(int result, String shower, long context) {
	}

	@Override
	public void onSpeakNotify(String account, int new_state, int old_state, boolean is_speak) {
	}

	@Override
	public void onApplySpeakOper(int result, String account, int new_state, int old_state, boolean apply) {
	}

	@Override
	public void onAccreditSpeakOper(int result, String account, int new_state, int old_state, boolean accredit) {
	}

	@Override
	public void onApplyKeynoteSpeakerOper(int result, String account, int new_state, int old_state, boolean apply) {
	}

	@Override
	public void onAccreditKeynoteSpeakerOper(int result, String account, int new_state, int old_state, boolean accredit) {
	}

	@Override
	public void onKeynoteSpeakerNotify(String account, int new_state, int old_state, boolean is_speak) {
	}

	@Override
	public void onAttendeeOffline(String account) {
	}

	@Override
	public void onAttendeeOnline(QzAttendee attendee) {
	}

	@Override
	public void onCaptureVideoStateNotify(String account, int devindex, boolean enabled) {
	}

	@Override
	public void onVideoDeviceChangedNotify(String account, int dev_nums, int dev_state, int dev_main_index) {
	}

	@Override
	public void onSwitchMainVideoNotify(String account, int old_dev_id, int main_dev_id) {
	}

	@Override
	public void onRelayMsgToOne(int result, String receiver) {
	}
	
	@Override
	public void onRelayMsgToAll(int result) {
	}

	/**
	 * The ChatMessage arrives already built. The send result for a one-to-one message comes
	 * separately through onRelayMsgToOne.
	 */
	@Override
	public void onRelayMsgToOneNotify(ChatMessage chatMessage) {
	}

	@Override
	public void onRelayMsgToAllNotify(ChatMessage chatMessage) {
	}

	@Override
	public void onGetOrgUserInfoList(int result, LMConfListParam param, ACOrgUser info) {
	}

	@Override
	public void onGetPushMsgList(int result, LMConfListParam param, ACPushMsg info) {
	}

	@Override
	public void onAddPushMsg(int result, QzParamSetValue[] param, ACPushMsg info) {
    }

	@Override
	public void onNoticePushMsg(ACPushMsg info) {
	}

	@Override
	public void onAddLocalPreview(int error, long context) {
  	}
	
	@Override
	public void onLocalVideoResolutionChanged(int id_device, int previewindex, int width,
			int height) {
	}
	
	@Override
	public void onRemoteVideoResolutionChanged(String shower, int id_device,
			int previewindex, int width, int height) {
	}
	
	@Override
	public void onVoiceLevelNotify(String speak_account, String[] accounts,
			int[] levels) {
	}
	
	@Override
	public void onAdminOperConfSetting(int result, int cmd, int cmd_value) {
	}
	
	@Override
	public void onAdminOperConfSettingNotify(String account, int cmd,
			int cmd_value) {
	}

	@Override
	public void onNoticeConferenceSyncInfo(QzConferenceSyncInfo info) {
	}

	/**
	 * IMPConferenceWbClientObserver calls this after a whiteboard document is opened or closed,
	 * passing the document now active. This is distinct from onActiveDocChanged, so a subclass
	 * following both kinds of switch must override both.
	 */
	@Override
	public void onChangeActiveDoc(WBDoc active_doc) {
	}

	@Override
	public void onWBSceneChanged(WBScene wb_scene) {
	}

	/**
	 * This callback and the whiteboard callbacks after it receive exactly the arguments
	 * IMPConferenceWbClientObserver got from the conference library, with no filtering or
	 * conversion between.
	 */
	@Override
	public void onScaleStateChanged(WBDoc wb_doc, int old_scale, int new_scale) {
	}

	@Override
	public void onActiveDocChanged(WBDoc old_active_doc, WBDoc new_active_doc) {
    }

	@Override
	public void onDocSceneChanged(WBDoc wb_doc, WBDocScene new_scene) {
    }

	@Override
	public void onDocNameChanged(WBDoc wb_doc, String new_name) {
    }

	@Override
	public void onSlidePlayInfoChanged(WBDoc wb_doc,
			WBSlidePlayInfo old_play_info, WBSlidePlayInfo new_play_info) {
    }

	@Override
	public void onDocViewStateChanged(WBDoc wb_doc, int first_visable_page,
			WBPoint new_start) {
	}

	@Override
	public void onDocPageProgress(WBDoc wb_doc, WBPage wb_page, int has_len,
			int total_len, boolean download) {
	}

	/**
	 * page_vector and the item arrays below are the same array objects every other listener
	 * receives, so an override that modifies them affects the listeners called after it.
	 */
	@Override
	public void onInsertPage(WBDoc wb_doc, WBPage where_page,
			WBPage[] page_vector) {
	}

	@Override
	public void onDeletePage(WBDoc wb_doc, WBPage wb_page) {
    }

	@Override
	public void onPageChanged(WBDoc wb_doc, WBPage old_page, WBPage new_page) {
    }

	@Override
	public void onSlideChanged(WBDoc wb_doc, WBPage wb_page,
			WBSlideAnimInfo slide_info) {
	}

	@Override
	public void onAddItem(WBDoc wb_doc, WBPage wb_page, WBItem where_item,
			WBItem add_item) {
	}

	@Override
	public void onDeleteItem(WBDoc wb_doc, WBPage wb_page, WBItem[] del_items) {
	}

	@Override
	public void onMoveItem(WBDoc wb_doc, WBPage wb_page, WBItem[] mov_items) {
    }

	@Override
	public void onUpdateItem(WBDoc wb_doc, WBPage wb_page, WBItem[] update_items) {
    }

	@Override
	public void onOrderItem(WBDoc wb_doc, WBPage wb_page, WBItem[] order_items) {
	}

	/**
	 * The last of the callbacks. A new IUICallbackOfConf method needs its empty body added
	 * alongside these.
	 */
	@Override
	public void onEditText(WBDoc wb_doc, WBPage wb_page, WBItem item) {
	}

}
