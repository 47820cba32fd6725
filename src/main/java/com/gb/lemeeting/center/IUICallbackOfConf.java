/*
 * Declares the callbacks the UI side can receive from the conference layer: login and account
 * results, room and organisation queries, attendee, speaking and video state, chat relay, push
 * messages, admin settings and whiteboard events. IMPConferenceWbClientObserver loops over
 * ConfCenter.listenerController and calls the whiteboard methods on each listener.
 * IMPUICallbackOfConfCommon supplies empty bodies, so an implementer can override just a subset.
 * Every method returns void. A listener that throws ends that loop, so later listeners miss that
 * event.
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

//信息监听回调接口
public interface IUICallbackOfConf {

    /**
     * Several methods take an int result or error first. This interface defines no constants for
     * those values, so their meaning comes from the code that calls them.
     */
    public void onLogin(int result, ACUserInfo userInfo);	//登录会议
	public void onLogout(int result);	//注销
    public void onKickUserNotice(); //被踢下线
    public void onUserSignIn(int result, ACSignRecord info);	//用户签到
    //注册并通过授权码认证通知
	public void onRegistByAuthCode(int result, String strCode);
	public void onRegUserInfo(int result, ACUserInfo info);	//注册
	public void onGetRealConf(int result, QzRealConfInfo[] realConfList);
	public void onGetOnlineUserList(int result, QzParamSetValue[] param, int id_org, ACOrgUser[] listUser); //获取在线用户列表
	public void onGetConfRoomList(int result, LMConfListParam param, ACConfRoom cond, ACConfRoom[] listInfo);	//获取会议室列表
	public void onGetConfRoom(int result, int from_module, ACConfRoom info); //获取会议室详细信息
	public void onGetOrgInfo(int result, ACOrgInfo info);	//获取机构信息
	public void onEnterConference(int result);	//进入会议
	public void onAttendeeInfoUpdate(int type);   //与会用户信息更新
	public void onAuthTempAdmin(int result, String account);
	/**
	 * The temp admin, speak and keynote callbacks carry new_state and old_state together, so an
	 * implementer can compare them to see what changed without keeping its own copy.
	 */
	public void onTempAdminNotify(String account, int new_state, int old_state, boolean is_admin);
	public void onGetConferenceRealTimeInfo(QzRealTimeConferenceInfo info);
	public void onEnableVideoNotify(String account, boolean enabled);
    //踢下线
	public void onKickoutAttendee(int result, String account, int type);	
	//开始查看远端视频
	public void onStartRemoteViewVideo(int result, String shower, int index, ViewGroup window, long context);  
	//停止远端视屏预览
	public void onStopPreviewVideo(int result, String shower, long context);
	public void onSpeakNotify(String account, int new_state, int old_state, boolean is_speak);
	public void onApplySpeakOper(int result, String account, int new_state, int old_state, boolean apply);  //申请发言
    public void onAccreditSpeakOper(int result, String account, int new_state, int old_state, boolean accredit);   //授权发言
    public void onApplyKeynoteSpeakerOper(int result, String account, int new_state, int old_state, boolean apply); //申请主讲人
    public void onAccreditKeynoteSpeakerOper(int result, String account, int new_state, int old_state, boolean accredit);   //授权主讲人
	public void onKeynoteSpeakerNotify(String account, int new_state, int old_state, boolean is_speak);	//是否主讲人通知
    public void onAttendeeOffline(String account);  //与会用户下线
    public void onAttendeeOnline(QzAttendee attendee);  //与会用户上线
    public void onCaptureVideoStateNotify(String account, int devindex, boolean enabled);   //会议视频设备（采集）状态通知
    public void onVideoDeviceChangedNotify(String account, int dev_nums, int dev_state, int dev_main_index);    //视频设备状态通知
    public void onSwitchMainVideoNotify(String account, int old_dev_id, int main_dev_id);   //切换主视频通知
    public void onRelayMsgToOne(int result, String receiver);   //点对点操作
    public void onRelayMsgToAll(int result);    //群发操作
    public void onRelayMsgToOneNotify(ChatMessage chatMessage); //点对点消息的更新页面
    public void onRelayMsgToAllNotify(ChatMessage chatMessage); //群发消息的更新页面
    public void onGetOrgUserInfoList(int result, LMConfListParam param, ACOrgUser info); //获取机构用户信息列表
    public void onGetPushMsgList(int result, LMConfListParam param, ACPushMsg info);    //获取推送消息列表
    public void onAddPushMsg(int result, QzParamSetValue[] param, ACPushMsg info); //添加推送消息
    public void onNoticePushMsg(ACPushMsg info);    //推送消息通知
    public void onAddLocalPreview(int error, long context);
    public void onLocalVideoResolutionChanged(int id_device, int previewindex, int width, int height); //本地视频分辨率改变
    public void onRemoteVideoResolutionChanged(String shower, int id_device, int previewindex, int width, int height);    //远端视频分辨率改变
    public void onVoiceLevelNotify(String speak_account, String[] accounts, int[] levels);   //获取语音级别通知
    public void onAdminOperConfSetting(int result, int cmd, int cmd_value); //管理员操作设置
    public void onAdminOperConfSettingNotify(String account, int cmd, int cmd_value);   //管理员操作设置通知
    public void onNoticeConferenceSyncInfo(QzConferenceSyncInfo info);  //会议同步信息通知
    //白板的回调
    public void onChangeActiveDoc(WBDoc active_doc);
    /**
     * Each whiteboard method from here down is called by IMPConferenceWbClientObserver with the
     * arguments it received, once per registered listener. onChangeActiveDoc just above is the
     * exception: it is called from the observer's document open and close handlers, not from an
     * event of the same name.
     */
    public void onWBSceneChanged(WBScene wb_scene);
    public void onScaleStateChanged(WBDoc wb_doc, int old_scale, int new_scale);
    /**
     * Differs from onChangeActiveDoc: this carries both the previous and the new active document
     * and is raised when the library reports a switch. onChangeActiveDoc follows opening or
     * closing a document and gives only the document now active.
     */
    public void onActiveDocChanged(WBDoc old_active_doc, WBDoc new_active_doc);
    public void onDocSceneChanged(WBDoc wb_doc, WBDocScene new_scene);
    public void onDocNameChanged(WBDoc wb_doc, String new_name);
    public void onSlidePlayInfoChanged(WBDoc wb_doc, WBSlidePlayInfo old_play_info, WBSlidePlayInfo new_play_info);
    public void onDocViewStateChanged(WBDoc wb_doc, int first_visable_page, WBPoint new_start);
    public void onDocPageProgress(WBDoc wb_doc, WBPage wb_page, int has_len, int total_len, boolean download);
    /**
     * page_vector and the WBItem arrays in the item callbacks are shared by all listeners for one
     * event, so changes one listener makes to them are visible to the listeners called after it.
     */
    public void onInsertPage(WBDoc wb_doc, WBPage where_page, WBPage[] page_vector);
    public void onDeletePage(WBDoc wb_doc, WBPage wb_page);
    public void onPageChanged(WBDoc wb_doc, WBPage old_page, WBPage new_page);
    public void onSlideChanged(WBDoc wb_doc, WBPage wb_page, WBSlideAnimInfo slide_info);
    public void onAddItem(WBDoc wb_doc, WBPage wb_page, WBItem where_item, WBItem add_item);
    public void onDeleteItem(WBDoc wb_doc, WBPage wb_page, WBItem[] del_items);
    public void onMoveItem(WBDoc wb_doc, WBPage wb_page, WBItem[] mov_items);
    public void onUpdateItem(WBDoc wb_doc, WBPage wb_page, WBItem[] update_items);
    public void onOrderItem(WBDoc wb_doc, WBPage wb_page, WBItem[] order_items);
    /**
     * Adding a method after this one obliges IMPUICallbackOfConfCommon, and any other class
     * implementing this interface directly, to add a body before the code compiles.
     */
    public void onEditText(WBDoc wb_doc, WBPage wb_page, WBItem item);
}
