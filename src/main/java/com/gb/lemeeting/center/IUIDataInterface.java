/*
 * Declares the data queries the UI layer relies on: room lists by room type, the room about to be
 * entered, the current user, organisation users and push messages. Several groups come in pairs,
 * one list of UI objects and one of the SDK's native types, with save methods that take native
 * arrays.
 */
package com.gb.lemeeting.center;

import com.gb.lemeeting.db.model.MeetingRoomModel;
import com.gb.lemeeting.obj.MeetingRoomForUI;
import com.gb.lemeeting.obj.PushMessageForUI;
import com.gb.lemeeting.obj.UserInfoForUI;
import com.lemeeting.conf.defines.ACConfRoom;
import com.lemeeting.conf.defines.ACOrgUser;
import com.lemeeting.conf.defines.ACPushMsg;
import com.lemeeting.conf.defines.ACUserInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 提供给UI层调用的数据获取接口
 */
public interface IUIDataInterface {

	int getOrgUserInfoCount();

	/**
	 * 清除指定视频会议室信息列表，并保留前N条数据（按时间排进序）
	 * 
	 * @param conftype
	 *            清除的房间类型
	 * @param reserveCount
	 *            要保留的房间数
	 */
	void clearConfRoomList(int conftype, int reserveCount);

	/**
	 * 获取用户的视频会议室列表，如果用户尚未登录成功或者列表尚未加载，则返回空
	 * 
	 * @param conftype
	 *            房间类型
	 * @return 视频会议室列表
	 */
	List<MeetingRoomForUI> getConfRoomList(int conftype);

	// 获取Native代码中的列表的拷贝，如果拷贝失败，则返回null
	ArrayList<ACConfRoom> getNativeConfRoomList(int conftype);

	/**
	 * 返回预选的会议室
	 * 
	 * @return 预选的会议室，如果尚未处于某个会议室则返回null
	 */
	MeetingRoomModel getPrepareConfRoom();

	/**
	 * 设置即将进入的预选会议室
	 * 
	 * @param prepareConfRoom
	 *            预选的会议室
	 */
	void setPrepareConfRoom(MeetingRoomModel prepareConfRoom);

	// 更新历史会议室信息（将DB中的MeetingRoomInfo对象设置successful属性）
	void updateHistoryMeetingRoomInfo();

	/**
	 * 将传进来的列表保存到DB，并替换相同UID的视频列表
	 * 
	 */
	void saveRoomListToDB(ACConfRoom[] listInfo, int conftype);

	// 判断是否必要从网络中查询会议房间（根据时间是否达到某个值来判断）
	boolean isNeedQueryMeetingRoomFromCenter(int conftype);

	// 释放视频会议列表资源
	void releaseRoomRes(int conftype);

	ACUserInfo getUserInfo();

	void setUserInfo(ACUserInfo userInfo);

	/**
	 * Returns UserInfoForUI objects; getNativeOrgUserInfoList below returns ACOrgUser objects
	 * instead.
	 */
	List<UserInfoForUI> getOrgUserInfoList();

	List<ACOrgUser> getNativeOrgUserInfoList();

	/**
	 * Takes the SDK array as given, while the getters hand back Lists.
	 */
	void saveOrgUserInfoList(ACOrgUser[] listInfo);

	/**
	 * Two overloads: this one takes a whole array of messages, the next a single ACPushMsg.
	 */
	void savePushMsgList(ACPushMsg[] listInfo);
	
	void savePushMsgList(ACPushMsg listInfo);

	List<PushMessageForUI> getPushMessageList();
}
