/*
 * Receives the conference engine's business callbacks and turns each one into a data center
 * update, a UI notification, or just a log line. Most handlers follow one path: log the event,
 * write the new state through dataCenter (inherited from INICenterBase, like confBase,
 * confBusiness, confVideo and center), then loop over ConfCenter.listenerController so every
 * registered IUICallbackOfConf sees it. Writing to the data center before that loop lets listeners
 * read the updated state inside their callback. The two relay-message handlers parse a JSON
 * envelope and save ChatMessage records, and the one-to-one handler also answers remote monitor
 * requests. Many handlers only log.
 */
package com.gb.lemeeting.center;

import android.os.Build;

import com.gb.lemeeting.LeMeetingApplication;
import com.gb.lemeeting.LeMeetingGlobalDefine;
import com.gb.lemeeting.R;
import com.gb.lemeeting.db.model.ChatMessage;
import com.gb.lemeeting.utils.ErrorUtils;
import com.gb.lemeeting.utils.LogUtils;
import com.gb.lemeeting.utils.ToolsUtil;
import com.lemeeting.conf.IConferenceBusinessObserver;
import com.lemeeting.conf.defines.QzAttendee;
import com.lemeeting.conf.defines.QzConferenceAttribute;
import com.lemeeting.conf.defines.QzConferenceRemoteMonitor;
import com.lemeeting.conf.defines.QzConferenceSyncInfo;
import com.lemeeting.conf.defines.QzPerMonitor;
import com.lemeeting.conf.defines.QzRealTimeConferenceInfo;
import com.lemeeting.conf.impl.QzConferenceBase;

import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The class has no fields of its own, so every handler reads and writes state owned by the
 * inherited members or by the static listener collection on ConfCenter.
 */
public class IMPConferenceBusinessObserver extends INICenterBase implements IConferenceBusinessObserver {


    /**
     * A disconnect is only logged. No stored conference data is cleared and no listener is told;
     * clearing happens only in onLeaveConference on a zero result.
     */
    @Override
    public void onDisconnect(int result) {
        LogUtils.e("lehui", "IMPBusinessObserver onDisconnect result = " + result);
    }

    /**
     * 进入会议
     *
     * @param result 错误码
     */
    @Override
    public void onEntryConference(int result) {
        LogUtils.i("lehui", "IMPBusinessObserver  onEntryConference result = " + result);
        // A nonzero result is a failure. The codes -2043 and -2044 each have their own string
        // resource and show a long toast. Any other code is turned into text by
        // ErrorUtils.errorString and shown as a short toast. Nothing is stored on failure.
        if (result != 0) {
            if (-2043 == result) {
                ToolsUtil.showToastLong(R.string.err_conference_locked);
            } else if (-2044 == result) {
                ToolsUtil.showToastLong(R.string.err_conference_refused);
            } else {
                ToolsUtil.showToast(ErrorUtils.errorString(result));
            }
        } else {
            // On success the engine's current real-time info is read from confBase and stored
            // before the listener loop runs, so UI code reacting to onEnterConference can already
            // read it from the data center.
            dataCenter.addConferenceRealTimeInfo(confBase.realtimeConferenceInfo());
            // 白板实例在进入会议时创建：交给数据中心，并加入白板监听
            dataCenter.setWbClient(center.getConfWBClient());
            // The whiteboard client from center is handed to the data center, and the whiteboard
            // listener is added to it. This runs on every successful entry.
            center.getConfWBClient().addObserver(center.getListenerOfWhiteboard());
        }
        // Listeners are told in both the success and the failure case, and get the raw result so
        // they can tell the two apart.
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onEnterConference(result);
        }

    }

    /**
     * 离开会议
     *
     * @param result 错误码
     */
    @Override
    public void onLeaveConference(int result) {
        LogUtils.i("lehui", "IMPBusinessObserver onLeaveConference result = " + result);
        // On failure the error is toasted and the method returns early, so the stored conference
        // info stays in place. Only a zero result reaches dataCenter.clearConferenceInfo.
        if (result != 0) {
            ToolsUtil.showToast(ErrorUtils.errorString(result));
            return;
        }
        dataCenter.clearConferenceInfo();
    }

    /**
     * 会议到期通知
     *
     * @param id_conference        会议id号
     * @param moved_up_notify_time 提前通知时间
     */
    @Override
    public void onExpiredConference(int id_conference, int moved_up_notify_time) {
        // Expiry notices are only logged. Neither the conference id nor the advance notice time
        // reaches the data center or the UI.
        LogUtils.i("drk", "IMPBusinessObserver onExpiredConference id_conference=" + id_conference);
    }

    /**
     * 获取视频预览者
     *
     * @param result   错误码
     * @param shower   视频拥有者
     * @param previews 视频预览者
     */
    @Override
    public void onGetVideoPreviewers(int result, String shower, int id_device, String[] previews) {
        // The previewer list is only logged. Result, shower, device id and previews are not stored
        // anywhere.
        LogUtils.i("drk", "IMPBusinessObserver onGetVideoPreviewers result=" + result);
    }

    /**
     * 会议基本信息通知
     *
     * @param conferenceAttribute
     */
    @Override
    public void onGetConference(QzConferenceAttribute conferenceAttribute) {
        LogUtils.i("lehui", "IMPBusinessObserver onGetConference");
        // The attribute is stored as the conference's own info through addConfSelfInfo. Later
        // changes arrive through onUpdateConerence and go to updateConfSelfInfo. Neither path
        // notifies listeners.
        dataCenter.addConfSelfInfo(conferenceAttribute);
    }

    /**
     * 会议信息更新通知
     *
     * @param conferenceAttribute
     */
    @Override
    public void onUpdateConerence(QzConferenceAttribute conferenceAttribute) {
        LogUtils.i("lehui", "IMPBusinessObserver onUpdateConerence");

        dataCenter.updateConfSelfInfo(conferenceAttribute);
    }

    /**
     * 会议删除通知
     *
     * @param id_conference 会议ID号
     */
    @Override
    public void onRemoveConerence(int id_conference) {
        // Removal of a conference is only logged. Stored conference info is not cleared here.
        LogUtils.i("lehui", "IMPBusinessObserver onRemoveConerence id_conference = " + id_conference);
    }

    /**
     * 实时会议信息通知
     *
     * @param real_time_conference_info
     */
    @Override
    public void onGetConferenceRealTimeInfo(QzRealTimeConferenceInfo real_time_conference_info) {
        LogUtils.i("drk", "IMPBusinessObserver onGetConferenceRealTimeInfo");
        // This is the same store call made on entry, but with the object pushed by the engine. The
        // data center is written first and the listeners are called after it.
        dataCenter.addConferenceRealTimeInfo(real_time_conference_info);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onGetConferenceRealTimeInfo(real_time_conference_info);
        }
    }

    /**
     * 协同信息通知
     *
     * @param conference_sync_info
     */
    @Override
    public void onGetConferenceSyncInfo(QzConferenceSyncInfo conference_sync_info) {
        LogUtils.i("lehui", "IMPBusinessObserver onGetConferenceSyncInfo");
        // Sync info from the engine is stored, then forwarded through onNoticeConferenceSyncInfo.
        // That is the same listener method onDataSyncCommandNotify uses for the sync records it
        // builds itself.
        dataCenter.addConferenceSyncInfo(conference_sync_info);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onNoticeConferenceSyncInfo(conference_sync_info);
        }
    }

    /**
     * 添加自己与会者信息
     *
     * @param self_attendee_info
     */
    @Override
    public void onAddSelfAttendee(QzAttendee self_attendee_info) {

        // The log line dereferences the attendee, so a null argument throws before anything is
        // stored or forwarded.
        LogUtils.i("lehui", "IMPBusinessObserver onAddSelfAttendee account = " + self_attendee_info.getAccount_());

        // Unlike onAttendeeOnline, which calls addConferenceAttendee, the self entry goes through
        // insertConferenceAttendee with the argument 0. Listeners then get
        // onAttendeeInfoUpdate(0). onUpdateAttendee and onUpdateAttendeeNameNotify pass 3, and
        // onRemoveAttendee passes 4, so this integer is all that tells listeners which kind of
        // change happened.
        dataCenter.insertConferenceAttendee(self_attendee_info, 0);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onAttendeeInfoUpdate(0);
        }
    }

    /**
     * 与会者上线通知
     *
     * @param attendee
     */
    @Override
    public void onAttendeeOnline(QzAttendee attendee) {
        LogUtils.i("lehui", "IMPBusinessObserver onAttendeeOnline account = " + attendee.getAccount_());
        // Online and offline events use their own listener methods, which carry the attendee or
        // account. Updates and removals use only the integer code of onAttendeeInfoUpdate.
        dataCenter.addConferenceAttendee(attendee);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onAttendeeOnline(attendee);
        }
    }

    /**
     * 与会者离线通知
     *
     * @param account_ 与会者账号
     */
    @Override
    public void onAttendeeOffline(String account_) {
        LogUtils.i("lehui", "IMPBusinessObserver onAttendeeOffline account = " + account_);
        // Only the account arrives with an offline event. The data center is updated by that
        // account, and listeners receive the same string.
        dataCenter.conferenceAttendeeOffline(account_);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onAttendeeOffline(account_);
        }
    }

    /**
     * 与会者信息变更通知
     *
     * @param old_attendee 原与会者信息
     * @param new_attendee 新与会者信息
     */
    @Override
    public void onUpdateAttendee(QzAttendee old_attendee, QzAttendee new_attendee) {
        // Both attendee objects are dereferenced for the log, so neither may be null. The data
        // center receives both versions, but listeners only get code 3 and must read the data
        // center for the details.
        LogUtils.i("lehui", "IMPBusinessObserver onUpdateAttendee old = " + old_attendee.getAccount_() + " attendee = " + new_attendee.getAccount_());
        dataCenter.conferenceAttendeeUpdate(old_attendee, new_attendee);
        for (IUICallbackOfConf conf : ConfCenter.listenerController) {
            conf.onAttendeeInfoUpdate(3);
        }
    }

    /**
     * 与会者删除通知
     *
     * @param account
     */
    @Override
    public void onRemoveAttendee(String account) {
        LogUtils.i("lehui", "IMPBusinessObserver onRemoveAttendee account = " + account);

        // Removal passes code 4 to listeners without the account, so a listener has to re-read the
        // attendee list to learn who left.
        dataCenter.conferenceAttendeeRemove(account);
        for (IUICallbackOfConf conf : ConfCenter.listenerController) {
            conf.onAttendeeInfoUpdate(4);
        }
    }

    /**
     * 设置管理员
     *
     * @param admin
     */
    @Override
    public void onAddConfAdmin(String admin) {
        // Adding or removing an admin or a default attendee, here and in the next three handlers,
        // is only logged and changes no stored state.
        LogUtils.i("lehui", "IMPBusinessObserver onAddConfAdmin admin = " + admin);

    }

    /**
     * 取消管理员
     *
     * @param account
     */
    @Override
    public void onRemoveConfAdmin(String account) {
        LogUtils.i("lehui", "IMPBusinessObserver onRemoveConfAdmin account = " + account);
    }

    /**
     * 设置主持人
     *
     * @param account
     */
    @Override
    public void onAddConfDefaultAttendee(String account) {
        LogUtils.i("lehui", "IMPBusinessObserver onAddConfDefaultAttendee account = " + account);
    }

    /**
     * 取消主持人
     *
     * @param account
     */
    @Override
    public void onRemoveConfDefaultAttendee(String account) {
        LogUtils.i("lehui", "IMPBusinessObserver onRemoveConfDefaultAttendee account = " + account);
    }

    /**
     * 发言申请通知
     *
     * @param result    错误码
     * @param account
     * @param new_state 新状态
     * @param old_state 当前状态
     * @param is_speak
     */
    @Override
    public void onApplySpeakOper(int result, String account, int new_state, int old_state, boolean is_speak) {
        LogUtils.i("lehui", "IMPBusinessObserver onApplySpeakOper account = " + account + " new_state = " + new_state + " old_state = " + old_state + " is_speak = " + is_speak);
        // Unlike the data operation handlers below, which store only when result is 0, the speak
        // handlers write new_state for the account whatever the result. They then forward all five
        // arguments unchanged.
        dataCenter.updataSpeakStatus(account, new_state);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onApplySpeakOper(result, account, new_state, old_state, is_speak);
        }
    }

    /**
     * 发言授权通知
     *
     * @param result      错误码
     * @param account
     * @param new_state   新状态
     * @param old_state   当前状态
     * @param is_accredit
     */
    @Override
    public void onAccreditSpeakOper(int result, String account, int new_state, int old_state, boolean is_accredit) {
        LogUtils.i("lehui", "IMPBusinessObserver onAccreditSpeakOper result = " + result + " account = " + account + " new_state = " + new_state + " old_state= " + old_state + " accredit = " + is_accredit);
        // Same pattern as onApplySpeakOper: store new_state for the account, then pass every
        // argument to onAccreditSpeakOper.
        dataCenter.updataSpeakStatus(account, new_state);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onAccreditSpeakOper(result, account, new_state, old_state, is_accredit);
        }
    }

    /**
     * 发言通知
     *
     * @param account
     * @param new_state 新状态
     * @param old_state 当前状态
     * @param is_speak
     */
    @Override
    public void onSpeakNotify(String account, int new_state, int old_state, boolean is_speak) {
        LogUtils.i("lehui", "IMPBusinessObserver onSpeakNotify account = " + account + " new_state = " + new_state + " old_state = " + old_state + " is_speak = " + is_speak);
        // A notification carries no result code, so new_state is always stored before
        // onSpeakNotify reaches the listeners.
        dataCenter.updataSpeakStatus(account, new_state);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onSpeakNotify(account, new_state, old_state, is_speak);
        }
    }

    /**
     * 数据操作申请通知
     *
     * @param result    错误码
     * @param account
     * @param new_state 新状态
     * @param old_state 当前状态
     * @param apply
     */
    @Override
    public void onApplyDataOper(int result, String account, int new_state, int old_state, boolean apply) {
        // Data operation state is stored only for a zero result, so a refused request leaves the
        // previous state in place. None of the three data operation handlers notifies listeners.
        if (result == 0) {
            dataCenter.updateDataOper(account, new_state);
        }
        LogUtils.i("lehui", "IMPBusinessObserver onApplyDataOper result = " + result + " account = " + account + " new_state = " + new_state + " old_state= " + old_state + " apply = " + apply);
    }


    /**
     * 数据操作授权通知
     *
     * @param result      错误码
     * @param account
     * @param new_state   新状态
     * @param old_state   当前状态
     * @param is_accredit
     */
    @Override
    public void onAccreditDataOper(int result, String account, int new_state, int old_state, boolean is_accredit) {
        // Same result check as onApplyDataOper. In these handlers the log line runs after the
        // store, whatever the result.
        if (result == 0) {
            dataCenter.updateDataOper(account, new_state);
        }
        LogUtils.i("lehui", "IMPBusinessObserver onAccreditDataOper result = " + result + " account = " + account + " new_state = " + new_state + " old_state= " + old_state + " accredit = " + is_accredit);
    }

    /**
     * 数据操作通知
     *
     * @param account
     * @param new_state 新状态
     * @param old_state 当前状态
     * @param is_data_op
     */
    @Override
    public void onDataOpNotify(String account, int new_state, int old_state, boolean is_data_op) {
        // The notify variant has no result code and stores new_state unconditionally.
        dataCenter.updateDataOper(account, new_state);
        LogUtils.i("lehui", "IMPBusinessObserver onDataOpNotify account = " + account + " new_state = " + new_state + " old_state= " + old_state + " is_data_op = " + is_data_op);
    }

    /**
     * 内容同步申请通知
     *
     * @param result    错误码
     * @param account
     * @param new_state 新状态
     * @param old_state 当前状态
     * @param apply
     */
    @Override
    public void onApplyDataSync(int result, String account, int new_state, int old_state, boolean apply) {
        // The content sync apply and accredit callbacks are only logged. Stored sync state changes
        // only through onSyncOpNotify and onDataSyncCommandNotify.
        LogUtils.i("lehui", "IMPBusinessObserver onApplyDataSync result = " + result + " account = " + account + " new_state = " + new_state + " old_state= " + old_state + " apply = " + apply);
    }

    /**
     * 内容同步授权通知
     *
     * @param result      错误码
     * @param account
     * @param new_state   新状态
     * @param old_state   当前状态
     * @param is_accredit
     */
    @Override
    public void onAccreditDataSync(int result, String account, int new_state, int old_state, boolean is_accredit) {
        LogUtils.i("lehui", "IMPBusinessObserver onAccreditDataSync result = " + result + " account = " + account + " new_state = " + new_state + " old_state= " + old_state + " accredit = " + is_accredit);
    }

    /**
     * 内容同步通知
     *
     * @param account
     * @param new_state 新状态
     * @param old_state 当前状态
     * @param is_data_sync
     */
    @Override
    public void onSyncOpNotify(String account, int new_state, int old_state, boolean is_data_sync) {
        LogUtils.i("lehui", "IMPBusinessObserver onSyncOpNotify account = " + account + " new_state = " + new_state + " old_state= " + old_state + " is_sync = " + is_data_sync);
        // Only the end of syncing is recorded. When is_data_sync is false, a new
        // QzConferenceSyncInfo marked not syncing, with the account as syncer and no sync data, is
        // stored. A true value is only logged, and no listener is told in either case.
        if (!is_data_sync) {
            QzConferenceSyncInfo conference_sync_info = new QzConferenceSyncInfo();
            conference_sync_info.setIs_sync_(false);
            conference_sync_info.setSyncer_(account);
            dataCenter.addConferenceSyncInfo(conference_sync_info);
        }
    }

    /**
     * 内容同步命令回调
     *
     * @param result 错误码
     */
    @Override
    public void onDataSyncCommand(int result) {
        LogUtils.i("lehui", "IMPBusinessObserver onDataSyncCommand result = " + result);
    }

    /**
     * 内容协同命令通知
     *
     * @param syncer    同步者
     * @param sync_data 同步数据
     */
    @Override
    public void onDataSyncCommandNotify(String syncer, String sync_data) {
        LogUtils.i("lehui", "IMPBusinessObserver onDataSyncCommandNotify syncer = " + syncer + " sync_data = " + sync_data);
        // Each command builds a new record marked as syncing, holding the syncer and the raw
        // sync_data string. Listeners receive the same object reference that was passed to the
        // data center.
        QzConferenceSyncInfo conference_sync_info = new QzConferenceSyncInfo();
        conference_sync_info.setIs_sync_(true);
        conference_sync_info.setSyncer_(syncer);
        conference_sync_info.setSync_data_(sync_data);
        dataCenter.addConferenceSyncInfo(conference_sync_info);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onNoticeConferenceSyncInfo(conference_sync_info);
        }
    }

    /**
     * 临时管理员操作申请通知
     *
     * @param result    错误码
     * @param account
     * @param new_state 新状态
     * @param old_state 当前状态
     * @param apply
     */
    @Override
    public void onApplyTempAdmin(int result, String account, int new_state, int old_state, boolean apply) {
        // Temporary admin apply and accredit are only logged. onAuthTempAdmin and
        // onTempAdminNotify below forward to listeners but store nothing.
        LogUtils.i("lehui", "IMPBusinessObserver onApplyTempAdmin result = " + result + " account = " + account + " new_state = " + new_state + " old_state= " + old_state + " apply = " + apply);
    }

    /**
     * 临时管理员操作授权通知
     *
     * @param result      错误码
     * @param account
     * @param new_state   新状态
     * @param old_state   当前状态
     * @param is_accredit
     */
    @Override
    public void onAccreditTempAdmin(int result, String account, int new_state, int old_state, boolean is_accredit) {
        LogUtils.i("lehui", "IMPBusinessObserver onAccreditTempAdmin result = " + result + " account = " + account + " new_state = " + new_state + " old_state= " + old_state + " accredit = " + is_accredit);
    }

    /**
     * 临时管理员授权
     * @param result
     * @param account
     */
    @Override
    public void onAuthTempAdmin(int result, String account) {

        LogUtils.i("drk", "IMPBusinessObserver onAuthTempAdmin result = " + result + " account = " + account);
        // The auth result and account are forwarded unchanged; no admin state is recorded in the
        // data center.
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onAuthTempAdmin(result, account);
        }
    }

    /**
     * 临时管理员操作通知
     *
     * @param account
     * @param new_state 新状态
     * @param old_state 当前状态
     * @param is_admin
     */
    @Override
    public void onTempAdminNotify(String account, int new_state, int old_state, boolean is_admin) {
        LogUtils.i("drk", "IMPBusinessObserver onTempAdminNotify account = " + account + " new_state = " + new_state + " old_state = " + old_state + " is_admin = " + is_admin);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onTempAdminNotify(account, new_state, old_state, is_admin);
        }
    }

    /**
     * 预览视频
     *
     * @param result
     * @param shower
     * @param index
     * @param context
     */
    @Override
    public void onStartPreviewVideo(int result, String shower, int index, long context) {
        LogUtils.w("drk", "IMPBusinessObserver onStartPreviewVideo result=" + result + ",shower=" + shower + ",index=" + index + ", context=" + context);

        // The video container for this shower and device index is looked up in the VideoManager
        // held by the ConfCenter singleton.
        VideoManager vcMgr = ConfCenter.getInstance().getVideoMgr();
        VideoContainer vc = vcMgr.getVideoContainer(shower, index);
        // With no container to draw into, the preview that was just reported is stopped again
        // through confBusiness, using the same shower, index and context. The method then returns
        // without telling any listener.
        if (vc == null) {
            // 没有对应的视频窗口，停止预览
            LogUtils.e("drk", "onStartPreviewVideoaccount = " + shower + ",vc is null");
            confBusiness.stopPreviewVideo(shower, index, context);
            return;
        }
        LogUtils.e("video_test", "reusult=" + result + ", shower=" + shower + ", index=" + index + ", context=" + context + ", win_id=" + vc.window().getId() );
        //
        // 远端视频预览启动的情况
        //
        if (result == 0) {
            // 启动预览成功
            for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
                // On success each listener receives the container's window together with the
                // context value the engine sent back.
                callbackOfConf.onStartRemoteViewVideo(result, shower, index, vc.window(), context);
            }
        } else {
            // On failure the remote preview registered under the container's preview id is
            // removed, the container is marked closed and the error is toasted. Listeners then get
            // the same onStartRemoteViewVideo call as on success, but with the failing result.
            confVideo.removeRemotePreview(shower, index, vc.getPreviewId());
            vc.setOpen(false);
            ToolsUtil.showToast(ErrorUtils.errorString(result));

            for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
                callbackOfConf.onStartRemoteViewVideo(result, shower, index, vc.window(), context);
            }

        }
    }

    /**
     * 关闭预览视频
     *
     * @param result
     * @param shower
     * @param index
     * @param context
     */
    @Override
    public void onStopPreviewVideo(int result, String shower, int index, long context) {
        // Stop results go straight to listeners. The index is logged but not forwarded, so
        // onStopPreviewVideo identifies the preview only by shower and context.
        LogUtils.w("drk", "IMPBusinessObserver onStopPreviewVideo result=" + result + ",shower=" + shower+ ",index=" + index+ ",context=" + context);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onStopPreviewVideo(result, shower, context);
        }

    }

    /**
     * 预览视频通知
     *
     * @param shower
     * @param index
     */
    @Override
    public void onStartPreviewVideoNotify(String shower, int index) {
        // Remote start and stop preview notices are only logged. No container state is changed
        // here.
        LogUtils.i("lehui", "IMPBusinessObserver onStartPreviewVideoNotify shower = " + shower + " index = " + index);
    }

    /**
     * 关闭预览视频通知
     *
     * @param shower
     * @param index
     */
    @Override
    public void onStopPreviewVideoNotify(String shower, int index) {
        LogUtils.i("lehui", "IMPBusinessObserver onStopPreviewVideoNotify shower = " + shower + " index = " + index);
    }

    /**
     * 启用或者禁用视频回调
     *
     * @param result
     * @param enabled
     */
    @Override
    public void onEnableVideo(int result, boolean enabled) {
        // The result of enabling or disabling one's own video is only logged. The notify variant
        // below forwards the account and flag to listeners.
        LogUtils.i("lehui", "IMPBusinessObserver onEnableVideo result = " + result + " enabled = " + enabled);
    }

    /**
     * 启用或者禁用视频通知
     *
     * @param account
     * @param enable
     */
    @Override
    public void onEnableVideoNotify(String account, boolean enable) {
        LogUtils.i("drk", "IMPBusinessObserver onEnableVideoNotify account = " + account + " enabled = " + enable);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onEnableVideoNotify(account, enable);
        }
    }

    /**
     * 设置打开或关闭采集回调
     *
     * @param result  错误码
     * @param devindex
     * @param enabled
     */
    @Override
    public void onCaptureVideoState(int result, int devindex, boolean enabled) {
        // The capture state result for one's own device is only logged. The notify variant below
        // forwards the account, device index and flag.
        LogUtils.i("lehui", "IMPBusinessObserver onCaptureVideoState result = " + result + " devindex = " + devindex + " enabled = " + enabled);
    }

    /**
     * 采集状态变更通知
     *
     * @param account
     * @param devindex
     * @param capture 是否采集
     */
    @Override
    public void onCaptureVideoStateNotify(String account, int devindex, boolean capture) {
        LogUtils.i("lehui", "IMPBusinessObserver onCaptureVideoStateNotify account = " + account + " devindex = " + devindex + " enabled = " + capture);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onCaptureVideoStateNotify(account, devindex, capture);
        }
    }

    /**
     * 视频设备变更通知
     *
     * @param account
     * @param dev_nums 设备个数
     * @param dev_state
     * @param dev_main_index 当前主用设备索引
     */
    @Override
    public void onVideoDeviceChangedNotify(String account, int dev_nums, int dev_state, int dev_main_index) {
        LogUtils.i("lehui", "IMPBusinessObserver onVideoDeviceChangedNotify account " + account + " dev_main_index = " + dev_main_index + " dev_state = " + dev_state);
        // The attendee is re-read from confBase by account, so the data center gets the engine's
        // current copy with the new device state. If confBase returns null, nothing is stored, but
        // listeners are still told.
        QzAttendee newAttend = confBase.getAttendee(account);
        if (newAttend != null) {
            dataCenter.changeAttendeeInfo(newAttend);

        }
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onVideoDeviceChangedNotify(account, dev_nums, dev_state, dev_main_index);
        }

    }

    /**
     * 主用视频设备切换通知
     *
     * @param account
     * @param old_id_device
     * @param id_device
     */
    @Override
    public void onSwitchMainVideoNotify(String account, int old_id_device, int id_device) {
        LogUtils.i("drk", "IMPBusinessObserver onSwitchMainVideoNotify account " + account + ", old_id_device=" + old_id_device + ", id_device=" + id_device);
        // Same refresh from confBase as in onVideoDeviceChangedNotify, done before the old and new
        // device ids are forwarded.
        QzAttendee newAttend = confBase.getAttendee(account);
        if (newAttend != null) {
            dataCenter.changeAttendeeInfo(newAttend);
        }
        for (IUICallbackOfConf conf : ConfCenter.listenerController) {
            conf.onSwitchMainVideoNotify(account, old_id_device, id_device);
        }

    }

    /**
     * 设置当前主用视频设备
     *
     * @param result 错误码
     * @param old_id_device
     * @param id_device
     */
    @Override
    public void onSwitchMainVideo(int result, int old_id_device, int id_device) {
        // The result of switching one's own main device is only logged. Other attendees' switches
        // come through onSwitchMainVideoNotify.
        LogUtils.i("drk", "IMPBusinessObserver onSwitchMainVideo" + result + " old_id_device = " + old_id_device + " id_device = " + id_device);
    }

    /**
     * 视频设备显示名称修改通知
     *
     * @param account
     * @param dev_index
     * @param name      设备名称
     */
    @Override
    public void onVideoShowNameChangedNotify(String account, int dev_index, String name) {
        // A show name change is only logged. Unlike the device change handlers, it does not
        // refresh the stored attendee.
        LogUtils.i("lehui", "IMPBusinessObserver onVideoShowNameChangedNotify account " + account + " dev_index = " + dev_index + " name = " + name);

    }

    /**
     * 踢出与会者
     *
     * @param result  错误码
     * @param account 与会者账号
     */
    @Override
    public void onKickoutAttendee(int result, String account, int type) {
        LogUtils.i("drk", "IMPBusinessObserver onKickoutAttendee result = " + result + " account = " + account);

        // The result of one's own kick request is forwarded with the target account and the type.
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onKickoutAttendee(result, account, type);
        }

    }

    /**
     * 踢出与会者通知
     *
     * @param oper_account 操作者账号
     * @param account      被踢出的与会者账号
     */
    @Override
    public void onKickoutAttendeeNotify(String oper_account, String account, int type) {
        LogUtils.i("drk", "IMPBusinessObserver onKickoutAttendeeNotify");
        // The notify reuses onKickoutAttendee with result fixed at 0, so listeners cannot tell it
        // apart from a successful kick they issued. oper_account is neither logged nor forwarded.
        for (IUICallbackOfConf conf : ConfCenter.listenerController) {
            conf.onKickoutAttendee(0, account, type);
        }
    }

    /**
     * 更新与会者名称回调
     *
     * @param result
     * @param new_name
     */
    @Override
    public void onUpdateAttendeeName(int result, String new_name) {
        // The result of one's own rename is only logged. The stored name changes through the
        // notify handler below.
        LogUtils.i("lehui", "IMPBusinessObserver onUpdateAttendeeName result = " + result + " new_name = " + new_name);

    }

    /**
     * 更新与会者名称通知
     *
     * @param account
     * @param new_name
     */
    @Override
    public void onUpdateAttendeeNameNotify(String account, String new_name) {
        LogUtils.i("lehui", "IMPBusinessObserver onUpdateAttendeeNameNotify account = " + account + " new_name = " + new_name);

        // The new name is stored by account, then listeners get code 3, the same code as a full
        // attendee update.
        dataCenter.conferenceAttendeeUpdateName(account, new_name);
        for (IUICallbackOfConf conf : ConfCenter.listenerController) {
            conf.onAttendeeInfoUpdate(3);
        }

    }

    /**
     * 投递点对点消息回调
     *
     * @param result   错误码
     * @param receiver
     */
    @Override
    public void onRelayMsgToOne(int result, String receiver) {
        // The send result of a one-to-one message is forwarded along with its receiver, so a
        // listener can match it to the chat it sent.
        LogUtils.i("lehui", "IMPBusinessObserver onRelayMsgToOne reuslt = " + result);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onRelayMsgToOne(result, receiver);
        }
    }

    /**
     * 点对点消息通知
     *
     * @param sender   发送者账号
     * @param receiver 接收者账号
     * @param msg      消息
     */
    @Override
    public void onRelayMsgToOneNotify(String sender, String receiver, String msg) {
        LogUtils.i("lehui", "IMPBusinessObserver onRelayMsgToOneNotify sender = " + sender + " receiver = " + receiver + " msg = " + msg);
        // 检查是否是获取远程监控
        if (QzConferenceBase.isGetRemoteMonitorMessage(msg)) {
            QzConferenceRemoteMonitor remote_monitor_info = new QzConferenceRemoteMonitor();
            // The conf version is a fixed string literal, not read at runtime.
            remote_monitor_info.setConf_version_("202004220");
            remote_monitor_info.setHall_version_(LeMeetingGlobalDefine.APP_VERSION_NAME);
            remote_monitor_info.setOs_version_(Build.VERSION.RELEASE);

            QzPerMonitor perMonitor = confBase.getPerfMon();
            // Without performance data, the up and down rate fields keep whatever values a new
            // QzConferenceRemoteMonitor holds.
            if (perMonitor != null) {
                remote_monitor_info.setNet_perfmon_down_(perMonitor.getMbpsAllRecvRate());
                remote_monitor_info.setNet_perfmon_up_(perMonitor.getMbpsAllSendRate());
            }

            String net_monitor = confBase.getMonitorData();

            String strMonitor = QzConferenceBase.toConfRemoteMonitorJson(remote_monitor_info, net_monitor);

            confBusiness.relayMsgToOne(sender, strMonitor);
            // Returning here keeps the monitor request out of chat history and away from
            // listeners.
            return;
        }
        String currentAccount = dataCenter.getConferenceObj().getSelfAttendeeInfo().getAccount_();
        String message = "";
        // type starts at 0, so a message that cannot be parsed, or that has no type, is ignored by
        // the check below.
        int type = 0;
        try {
            // Expected envelope: an outer object with an int type, and for type 1 a string msg
            // that itself holds JSON with message, sender, receiver, ver and time. For example,
            // type 1 with an inner message "hi" yields message "hi".
            JSONObject jsonObject = new JSONObject(msg);
            type = jsonObject.getInt("type");

            if (type == 1) {
                String msg_top = jsonObject.getString("msg");
                JSONObject msgTopObjext = new JSONObject(msg_top);
                message = msgTopObjext.getString("message");
                // 校验消息的必需字段
                msgTopObjext.getString("sender");
                msgTopObjext.getString("receiver");
                msgTopObjext.getString("ver");
                msgTopObjext.getLong("time");
            }


        } catch (JSONException e) {
            // Any JSONException is printed and swallowed. type keeps the value it had reached,
            // which is 0 if the outer parse or the type read failed.
            e.printStackTrace();
        }

        if (type == 1) {
            // Only messages addressed to this attendee are saved, with the receiver and own
            // account compared ignoring case. Any other message is dropped without notice.
            if (receiver.equalsIgnoreCase(currentAccount)) {
                int confId = dataCenter.getConferenceID();
                // The record is built from the local attendee's view: the owner is the own
                // account, the other party and nickname are both the sender account, it is marked
                // incoming and unread, and it is stamped with the local receive time.
                ChatMessage chatMessage = new ChatMessage();
                chatMessage.setOwnerd(currentAccount);
                chatMessage.setConfID(confId);
                chatMessage.setOther(sender);
                chatMessage.setComing(true);
                chatMessage.setDate(new Date());
                chatMessage.setMessage(message);
                chatMessage.setNickname(sender);
                chatMessage.setReaded(false);
                // The message is saved before the listeners run, so UI code can reload the chat
                // from storage in its callback.
                dataCenter.saveChatMessage(chatMessage);
                for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
                    callbackOfConf.onRelayMsgToOneNotify(chatMessage);
                }
            }
        }

    }

    /**
     * 投递广播消息回调
     *
     * @param result 错误码
     */
    @Override
    public void onRelayMsgToAll(int result) {
        // The broadcast send result is forwarded unchanged. There is no receiver to pass along.
        LogUtils.i("lehui", "IMPBusinessObserver onRelayMsgToAll result = " + result);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onRelayMsgToAll(result);
        }
    }

    /**
     * 广播消息通知
     *
     * @param sender 发送者账号
     * @param msg    消息
     */
    @Override
    public void onRelayMsgToAllNotify(String sender, String msg) {
        LogUtils.i("lehui", "IMPBusinessObserver onRelayMsgToAllNotify sender = " + sender + " msg = " + msg);

        // Every field defaults to an empty string and private defaults to false, so a failed parse
        // leaves nothing null for the code below.
        String message = "";
        String msg_sender = "";
        String msg_sender_name = "";
        String msg_receiver = "";
        String msg_receiver_name = "";
        boolean bPrivate = false;

        int type = 0;
        try {
            JSONObject jsonObject = new JSONObject(msg);
            type = jsonObject.getInt("type");
            // Unlike the one-to-one path, the envelope's sender and receiver are read and used.
            // The names are optional through optString, private is optional through optBoolean,
            // and ver and time are read only to require their presence.
            if (type == 1) {
                String msg_top = jsonObject.getString("msg");
                JSONObject msgTopObjext = new JSONObject(msg_top);
                message = msgTopObjext.getString("message");
                msg_sender = msgTopObjext.getString("sender");
                msg_sender_name = msgTopObjext.optString("sender_name");
                // An empty or missing sender_name falls back to the sender account, so the chat
                // list never shows a blank name.
                if (msg_sender_name.length() == 0) {
                    msg_sender_name = msg_sender;
                }
                msg_receiver = msgTopObjext.getString("receiver");
                msg_receiver_name = msgTopObjext.optString("receiver_name");
                // An empty or missing receiver_name falls back to the receiver account in the same
                // way.
                if (msg_receiver_name.length() == 0) {
                    msg_receiver_name = msg_receiver;
                }

                bPrivate = msgTopObjext.optBoolean("private");
                msgTopObjext.getString("ver");
                msgTopObjext.getLong("time");
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // 普通消息

        if (type == 1) {
            // 发送者以中转服务器提供的账号为准
            if (!sender.equalsIgnoreCase(msg_sender)) {
                msg_sender_name = sender;
            }
            msg_sender = sender;
            // The localized "all" label from resources is shown as the other party for messages
            // that have no receiver.
            String chatAll = LeMeetingApplication.i().getString(R.string.chat_all);
            String currentAccount = dataCenter.getConferenceObj().getSelfAttendeeInfo().getAccount_();
            int confId = dataCenter.getConferenceID();
            ChatMessage chatMessage = new ChatMessage();
            // The owner here is the sender account, whereas the one-to-one path records the own
            // account as owner.
            chatMessage.setOwnerd(msg_sender);
            chatMessage.setConfID(confId);
            chatMessage.setComing(true);
            chatMessage.setDate(new Date());
            chatMessage.setMessage(message);
            chatMessage.setNickname(msg_sender_name);
            chatMessage.setReaded(false);

            // An empty receiver account marks a message to everyone. Otherwise the receiver's
            // display name, which falls back to the account, is shown.
            if (msg_receiver.length() == 0) {
                chatMessage.setOther(chatAll);
            } else {
                chatMessage.setOther(msg_receiver_name);
            }

            // A private message for someone else is dropped after the record is built. Example:
            // private true, receiver "bob", own account "alice" returns here. This comparison is
            // case-sensitive, unlike the equalsIgnoreCase check in the one-to-one path.
            // Non-private messages are saved whoever the receiver is.
            if (bPrivate && !msg_receiver.equals(currentAccount)) {
                return;
            }

            dataCenter.saveChatMessage(chatMessage);
            for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
                callbackOfConf.onRelayMsgToAllNotify(chatMessage);
            }

        }


    }

    // 操作会议设置
    @Override
    public void onAdminOperConfSetting(int result, int cmd, int cmd_value) {
        // The result of one's own setting operation is forwarded with cmd and cmd_value unchanged.
        // Nothing is stored in the data center.
        LogUtils.i("drk", "IMPBusinessObserver onAdminOperConfSetting result = " + result  +"cmd = " + cmd + " cmd_value = " + cmd_value);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onAdminOperConfSetting(result,  cmd, cmd_value);
        }
    }

    /**
     * The notify counterpart forwards the operating account with cmd and cmd_value. No conference
     * setting is stored here either.
     */
    @Override
    public void onAdminOperConfSettingNotify(String account, int cmd,int  cmd_value) {
        LogUtils.i("drk", "IMPBusinessObserver onAdminOperConfSettingNotify accouont = " + account + "cmd = " + cmd + " cmd_value = " + cmd_value);
        for (IUICallbackOfConf callbackOfConf : ConfCenter.listenerController) {
            callbackOfConf.onAdminOperConfSettingNotify(account, cmd, cmd_value);
        }
    }


    /**
     * 设置会议访问密码回调
     *
     * @param result 错误码
     */
    @Override
    public void onSetConfPassword(int result) {
        // The result of setting a conference password is only logged, as is the notify below.
        LogUtils.i("lehui", "IMPBusinessObserver onSetConfPassword result = " + result);
    }

    /**
     * Restoring settings for one's own operation is ignored completely, without even a log line.
     */
    @Override
    public void onRestoreConfSettingForSelfOper(int result) {
    }


    /**
     * The notify counterpart of the restore callback is ignored in the same way.
     */
    @Override
    public void onRestoreConfSettingForSelfOperNotify(String account) {
    }



    /**
     * 设置会议访问密码通知
     *
     * @param account
     */
    @Override
    public void onSetConfPasswordNotify(String account) {
        LogUtils.i("lehui", "IMPBusinessObserver onSetConfPasswordNotify account = " + account);
    }

    /**
     * 启动桌面共享回调
     *
     * @param result 错误码
     */
    @Override
    public void onStartDesktopShare(int result) {
        // Desktop share start, stop and preview callbacks, from here through
        // onStopPreviewDesktopNotify, are only logged and touch no stored state.
        LogUtils.i("lehui", "IMPBusinessObserver onStartDesktopShare result = " + result);
    }

    /**
     * 启动桌面共享通知
     *
     * @param account
     */
    @Override
    public void onStartDesktopShareNotify(String account) {
        LogUtils.i("lehui", "IMPBusinessObserver onStartDesktopShareNotify account = " + account);
    }

    /**
     * 停止桌面共享回调
     *
     * @param result 错误码
     */
    @Override
    public void onStopDesktopShare(int result) {
        LogUtils.i("lehui", "IMPBusinessObserver onStopDesktopShare result = " + result);
    }

    /**
     * 停止桌面共享通知
     *
     * @param account
     */
    @Override
    public void onStopDesktopShareNotify(String account) {
        LogUtils.i("lehui", "IMPBusinessObserver onStopDesktopShareNotify account = " + account);
    }

    /**
     * 预览桌面共享回调
     *
     * @param result  错误码
     * @param sharer
     * @param context
     */
    @Override
    public void onStartPreviewDesktop(int result, String sharer, long context) {
        LogUtils.i("lehui", "IMPBusinessObserver onStartPreviewDesktop result = " + result + " sharer = " + sharer + " context = " + context);
    }

    /**
     * 停止预览桌面共享回调
     *
     * @param result  错误码
     * @param sharer
     * @param context
     */
    @Override
    public void onStopPreviewDesktop(int result, String sharer, long context) {
        LogUtils.i("lehui", "IMPBusinessObserver onStopPreviewDesktop result = " + result + " sharer = " + sharer + " context = " + context);
    }

    /**
     * 预览桌面共享通知
     *
     * @param sharer
     */
    @Override
    public void onStartPreviewDesktopNotify(String sharer) {
        LogUtils.i("lehui", "IMPBusinessObserver onStartPreviewDesktopNotify sharer = " + sharer);
    }

    /**
     * 停止预览桌面共享通知
     *
     * @param sharer
     */
    @Override
    public void onStopPreviewDesktopNotify(String sharer) {
        LogUtils.i("lehui", "IMPBusinessObserver onStopPreviewDesktopNotify sharer = " + sharer);
    }

    /**
     * 全体麦克风操作回调
     *
     * @param result   错误码
     * @param is_up_mic
     */
    @Override
    public void onOperAllMic(int result, boolean is_up_mic) {
        // The all-microphone and all-mute operations and their notifies are only logged. Attendee
        // state is not refreshed here.
        LogUtils.i("lehui", "IMPBusinessObserver onOperAllMic  result = " + result + " is_up_mic = " + is_up_mic);
    }


    /**
     * 全体麦克风操作通知
     *
     * @param account
     * @param is_up_mic
     */
    @Override
    public void onOperAllMicNotify(String account, boolean is_up_mic) {
        LogUtils.i("lehui", "IMPBusinessObserver onOperAllMicNotify oper = " + account + " is_up_mic = " + is_up_mic);
    }

    /**
     * 全体静音操作回调
     *
     * @param result  错误码
     * @param is_muted
     */
    @Override
    public void onOperAllMuted(int result, boolean is_muted) {
        LogUtils.i("lehui", "IMPBusinessObserver onOperAllMuted  result = " + result + " is_muted = " + is_muted);
    }

    /**
     * 全体静音操作通知
     *
     * @param account
     * @param is_muted
     */
    @Override
    public void onOperAllMutedNotify(String account, boolean is_muted) {
        LogUtils.i("lehui", "IMPBusinessObserver onOperAllMutedNotify oper = " + account + " is_muted = " + is_muted);
    }

    /**
     * 发起签到回调
     *
     * @param result              错误码
     * @param signin_type         签到类型
     * @param launch_or_stop_time 发起或停止时间
     */
    @Override
    public void onLaunchSignin(int result, int signin_type, long launch_or_stop_time) {
        // Sign-in launch and sign-in callbacks, with their times, are only logged.
        LogUtils.i("lehui", "IMPBusinessObserver onLaunchSignin  result = " + result + " signin_type = " + signin_type + " launch_or_stop_time = " + launch_or_stop_time);
    }

    /**
     * 发起签到通知
     *
     * @param account
     * @param signin_type         签到类型
     * @param launch_or_stop_time 发起或停止时间
     */
    @Override
    public void onLaunchSigninNotify(String account, int signin_type, long launch_or_stop_time) {
        LogUtils.i("lehui", "IMPBusinessObserver onLaunchSigninNotify launcher = " + account + " signin_type = " + signin_type + " launch_or_stop_time = " + launch_or_stop_time);
    }

    /**
     * 签到或者取消签到回调
     *
     * @param result                错误码
     * @param is_signin             是否是签到操作
     * @param launch_time           发起时间
     * @param signin_or_cancel_time 签到或取消签到时间
     */
    @Override
    public void onSignin(int result, boolean is_signin, long launch_time, long signin_or_cancel_time) {
        LogUtils.i("lehui", "IMPBusinessObserver onSignin  result = " + result + " is_signin = " + is_signin + " launch_time = " + launch_time + " signin_or_cancel_time = " + signin_or_cancel_time);
    }

    /**
     * 签到或者取消签到通知
     *
     * @param account
     * @param is_signin             是否是签到操作
     * @param launch_time           发起时间
     * @param signin_or_cancel_time 签到或取消签到时间
     */
    @Override
    public void onSigninNotify(String account, boolean is_signin, long launch_time, long signin_or_cancel_time) {
        LogUtils.i("lehui", "IMPBusinessObserver onSigninNotify signiner = " + account + " is_signin = " + is_signin + " launch_time = " + launch_time + " signin_or_cancel_time = " + signin_or_cancel_time);
    }

    /**
     * 开始分组讨论回调
     *
     * @param result 错误码
     */
    @Override
    public void onOperSubGroup(int result) {
        // Subgroup start and cancel callbacks are only logged. The subgroup id is not stored.
        LogUtils.i("lehui", "IMPBusinessObserver onOperSubGroup  result = " + result);
    }

    /**
     * 开始分组讨论通知
     *
     * @param account
     * @param id_subgroup 分组ID号
     */
    @Override
    public void onOperSubGroupNotify(String account, int id_subgroup) {
        LogUtils.i("lehui", "IMPBusinessObserver onOperSubGroupNotify oper = " + account + " id_subgroup = " + id_subgroup);
    }

    /**
     * 结束分组讨论回调
     *
     * @param result 错误码
     */
    @Override
    public void onCancelSubGroup(int result) {
        LogUtils.i("lehui", "IMPBusinessObserver onCancelSubGroup  result = " + result);
    }

    /**
     * 结束分组讨论通知
     *
     * @param account
     */
    @Override
    public void onCancelSubGroupNotify(String account) {
        LogUtils.i("lehui", "IMPBusinessObserver onCancelSubGroupNotify oper = " + account);
    }

    /**
     * 远程桌面共享操作回调
     *
     * @param result  错误码
     * @param account
     * @param is_open
     */
    @Override
    public void onOpRemoteDesktopShared(int result, String account, boolean is_open) {
        // Remote desktop share operations and notifies are only logged.
        LogUtils.i("lehui", "IMPBusinessObserver onOpRemoteDesktopShared  result = " + result + " sharer = " + account + " is_start = " + is_open);
    }

    /**
     * 远程桌面共享操作通知
     *
     * @param account
     * @param back_account
     * @param is_open
     */
    @Override
    public void onOpRemoteDesktopSharedNotify(String account, String back_account, boolean is_open) {
        LogUtils.i("lehui", "IMPBusinessObserver onOpRemoteDesktopSharedNotify oper = " + account + " sharer = " + back_account + " is_start = " + is_open);
    }

    /**
     * 播放会议录制文件回调
     *
     * @param result    错误码
     * @param file_path
     */
    @Override
    public void onStartPlayback(int result, String file_path) {
        // Playback start and stop callbacks and their notifies are only logged. The file path is
        // not kept.
        LogUtils.i("lehui", "IMPBusinessObserver onStartPlayback  result = " + result + " file_name = " + file_path);
    }

    /**
     * 播放会议录制文件通知
     *
     * @param account
     */
    @Override
    public void onStartPlaybackNotify(String account) {
        LogUtils.i("lehui", "IMPBusinessObserver onStartPlaybackNotify  oper = " + account);
    }

    /**
     * 停止播放会议录制文件回调
     *
     * @param result 错误码
     */
    @Override
    public void onStopPlayback(int result) {
        LogUtils.i("lehui", "IMPBusinessObserver onStopPlayback  result = " + result);
    }

    /**
     * 停止播放会议录制文件通知
     *
     * @param account
     */
    @Override
    public void onStopPlaybackNotify(String account) {
        LogUtils.i("lehui", "IMPBusinessObserver onStopPlaybackNotify  oper = " + account);
    }


    /**
     * 申请主持权的回调
     *
     * @param result 错误码
     * @param apply
     */
    @Override
    public void onApplyConferenceLauncher(int result, boolean apply) {
    }

    /**
     * 申请主持权的回调通知
     *
     * @param account 主持人账号
     * @param apply   是否是申请主持
     */
    @Override
    public void onApplyConferenceLauncherNotify(String account, boolean apply) {

    }

    /**
     * 申请进入的通知
     *
     * @param account    请求者账号
     * @param name       请求者名称
     * @param cancel
     * @param reasonably
     */
    @Override
    public void onAskEntryNotify(String account, String name, boolean cancel, int reasonably) {
    }

    /**
     * 主讲人发言权限申请
     *
     * @param result
     * @param account
     */
    @Override
    public void onApplyKeynoteSpeakerOper(int result, String account, int new_state, int old_state, boolean apply) {

    }

    /**
     * 主讲人发言权限授予
     *
     * @param result
     * @param account
     */
    @Override
    public void onAccreditKeynoteSpeakerOper(int result, String account, int new_state, int old_state, boolean accredit) {

    }

    /**
     * This keynote speaker notify has an empty body, like the launcher, ask-entry and keynote
     * apply and accredit handlers above it. Nothing is stored or forwarded.
     */
    @Override
    public void onKeynoteSpeakerNotify(String account, int new_state, int old_state, boolean is_speak) {

    }


    /**
     * 视频窗口名称变更回调
     *
     * @param result    错误码
     * @param dev_index 设备索引
     * @param name      视频窗口名称
     */
    @Override
    public void onVideoShowNameChanged(int result, int dev_index, String name) {
    }

    /**
     * 视频设备名称变更回调
     *
     * @param result    错误码
     * @param dev_index 设备索引
     * @param name      设备名称
     */
    @Override
    public void onVideoDeviceNameChanged(int result, int dev_index, String name) {
    }

    /**
     * 视频设备名称变更通知
     *
     * @param account
     * @param dev_index 设备索引
     * @param name      设备名称
     */
    @Override
    public void onVideoDeviceNameChangedNotify(String account, int dev_index, String name) {
    }
}
