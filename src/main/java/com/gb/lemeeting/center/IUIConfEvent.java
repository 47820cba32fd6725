package com.gb.lemeeting.center;

import android.view.SurfaceView;

import com.gb.lemeeting.obj.LMConfListParam;
import com.gb.lemeeting.obj.LMDevInfo;
import com.lemeeting.conf.defines.ACConfRoom;
import com.lemeeting.conf.defines.ACOrgUser;
import com.lemeeting.conf.defines.ACPushMsg;
import com.lemeeting.conf.defines.ACUserInfo;
import com.lemeeting.conf.defines.QzParamSetValue;
import com.lemeeting.conf.defines.QzProxyOptions;
import com.lemeeting.conf.defines.QzVideoConfig;

/**
 * 视频会议SDK提供的接口
 */
public interface IUIConfEvent {

	/**
	 * Registers a receiver for SDK callbacks. Asynchronous results such as preview changes arrive
	 * through these listeners.
	 */
	void addConfListener(IUICallbackOfConf listener);
	
	/**
	 * Pass the same instance that was given to addConfListener, or no callbacks are unregistered.
	 */
	void removeConfListener(IUICallbackOfConf listener);
	
	/**
	 * Requests one room by its conference id; from_module comes back with the reply. The room
	 * arrives later through a callback rather than in the return value.
	 */
	int getConfRoom(int confId, int from_module);
			
	/**
	 * 获取视频会议列表
	 * @param confRoom
	 * @param listParam
	 * @return 对应的QzResult值
	 */
	int getConfList(ACConfRoom confRoom,LMConfListParam listParam);

	/**
	 * 二维码登录。
	 * @param strLinkData 二维码登录的验证码
	 * @param nickname  昵称，如果昵称为空，那么就不使用此数据Name字段 user_name.
	 * @return 对应的QzResult值
	 */
	int vcodeLogin(String strLinkData,String nickname);
	
	/**
	 * 个人账户登录
	 * @param account 用户账号
	 * @param password 用户密码
	 * @return 对应的QzResult值
	 */
	int personalLogin(String account,String password);
	
	/**
	 * 授权码登录
	 * @param authCode 授权码信息
	 * @return 对应的QzResult值
	 */
	int registByAuthCode(String authCode);
	
	/**
	 * 第三方登录
	 * @param svrCode 第三方码
	 * @param openId 第三方用户标识
	 * @param accessToken 认证token
	 * @param user_param 定制字段
	 *@return 对应的QzResult值
	 */
	int thirdLogin(int svrCode,String openId,String accessToken,String user_param);
	
	/**
	 * 注册
	 * @param user_info 注册的用户信息
	 * @return 对应的QzResult值
	 */
	int regist(ACUserInfo user_info);
	
	/**
	 * 注册
	 * @param user_org_info 注册的用户信息
	 * @return 对应的QzResult值
	 */
	int regist(ACOrgUser user_org_info);
	
	/**
	 * 是否已经注册
	 */
	boolean isRegisted();
	
	/**
	 * 设置服务端信息
	 * @param info 服务端信息
	 */
	void setServerInfo(String info);
	
	/**
	 * Switches audio routing between the loudspeaker and the earpiece.
	 */
	void setLoudspeakerStatus(boolean ison);
	
	/**
	 * 退出
	 */
	void logout();
	
	/**
	 * 退出登录
	 */
	void userLogout();
	
	/**
	 * 获取机构信息
	 * @param orgid 根据机构ID获取用户的机构信息 当值为0时，获取默认机构。
	 * @return 对应的QzResult值
	 */
	int getOrgInfo(int orgid);
	
	/**
	 * 业务登录
	 * @param id_org 机构
	 * @param account 用户名
	 * @param psw 密码
	 * @return 对应的QzResult值
	 */
	int businessLogin(int id_org,String account,String psw);
	
	/**
	 * 用户签到
	 * @param strAttendeeKey 签到密钥
	 * @return 对应的QzResult值
	 */
	int userSignIn(String strAttendeeKey);
	
	/**
	 * 设置代理
	 * @param proxy_op 代理需要的信息
	 * @return 对应的QzResult值
	 */
	int setProxy(QzProxyOptions proxy_op);
	
	/**
	 * 获取会议列表
	 * @param arrayConfID 要查询的会议室ID
	 * @return 对应的QzResult值
	 */
	int getRealConfList(int[] arrayConfID);
	
	/**
	 * 获取在线用户列表
	 * @param params 请求参数
	 * @param id_org 机构ID
	 * @return 对应的QzResult值
	 */
	int getOnlineUserList(QzParamSetValue[] params,int id_org);
	
	/**
	 * 授权演讲
	 * @param strAccount 用户账号
	 * @param impower 是否授权
	 * @return 对应的QzResult值
	 */
	int accreditSpeak(String strAccount,boolean impower);
	
	/**
	 * 获取机构用户列表
	 * @param user_info 获取机构用户信息
	 * @param listParam 列表查询参数
	 * @return 对应的QzResult值
	 */
	int getOrgUserList(ACOrgUser user_info,LMConfListParam listParam);
	
	/**
	 * 获取推送消息列表
	 * @param user_info 获取用户消息信息
	 * @param listParam 列表查询参数
	 * @return 对应的QzResult值
	 */
	int getPushMsgList(ACPushMsg user_info,LMConfListParam listParam);
	
	/**
	 * 添加推送消息
	 * @param tag 随应答带回的标记
	 * @param pushMsg 推送消息
	 * @return 对应的QzResult值
	 */
	int addPushMsg(int tag,ACPushMsg pushMsg);
		
	/**
	 * 管理员操作会议设置
	 * @param operType 操作类型
	 * @param param 操作参数
	 * @return 对应的QzResult值
	 */
	int adminOperConfSetting(int operType,int param);
	
	/**
	 * 获取设备信息
	 * @return 设备信息
	 */
	LMDevInfo getDevInfo();
	
	/**
	 * 获取设备格式
	 * @param dev_id 设备ID
	 * @return 设备格式
	 */
	int[] getDeviceFormat(int dev_id);
	
	/**
	 * 设备是否正在采集
	 * @param dev_id 设备ID
	 */
	boolean isCaptureing(int dev_id);
	
	/**
	 * 获取视频配置
	 * @param dev_id 设备ID
	 * @return 视频配置
	 */
	QzVideoConfig getVideoConfig(int dev_id);
	
	/**
	 * Applies a video configuration to one capture device. It is usually paired with
	 * getVideoConfig for the same dev_id.
	 */
	int setVideoConfig(int dev_id,QzVideoConfig videoConfig);

	/**
	 * Joins a conference by its numeric id. from_module tags the request with the screen that
	 * made it.
	 */
	int enterConference(int confId, int from_module);

	/**
	 * Leaves the current conference. Any previews still attached should be removed before or after
	 * this call so surfaces are not leaked.
	 */
	int leaveConference();

	/**
	 * Turns audio output (playback) on or off.
	 */
	int enableOutput(boolean bEnabled);

	/**
	 * Turns audio input (capture) on or off.
	 */
	int enableInput(boolean bEnabled);

	/**
	 * Turns sending of local video on or off.
	 */
	int enableVideo(boolean bEnabled);

	/**
	 * Switches between the available cameras.
	 */
	void switchToCamera();
	
	/*
	 * 创建视频对象
 	*@return SurfaceView对应的值
 	*/
	SurfaceView createSurfaceView();

	/**
	 * 调用完 SDK 相关接口获得的 AMCSurfaceView，无论最后是否加入到界面中，都需要调用本方法进行释放
	 * @param surfaceView
	 */
	void releaseSurfaceView(SurfaceView surfaceView);
	
	/**
	 * 本地预览 添加，成功等待回调
	 * @param container 用户信息，包括设备ID和视频窗口对象
	 * @return 对应的QzResult值
	 */
	int addLocalPreview(VideoContainer container);
	
	
	/**
	 * 本地预览 移除，成功等待回调
	 * @param container 用户信息，包括设备ID和视频窗口对象
	 * @return 对应的QzResult值
	 */
	int removeLocalPreview(VideoContainer container);
	
	/**
	 * 本地预览 切换，成功等待回调
	 * @param container 用户信息，包括设备ID和视频窗口对象
	 * @return 对应的QzResult值
	 */
	int changleConfigPreview(VideoContainer container);
	
	/**
	 * 开启远程视频预览
	 * @param container 用户信息，包括设备ID和视频窗口对象
	 * @return 对应的QzResult值
	 */
	int startRemotePreview(VideoContainer container);
	
	/**
	 * 停止远程视频预览
	 * @param container 用户信息，包括设备ID和视频窗口对象
	 * @return 对应的QzResult值
	 */
	int stopRemotePreview(VideoContainer container);
	
	/**
	 * 向会议通知推送消息
	 * @param tag 随应答带回的标记
	 * @param pushMsg 要发送的推送消息
	 * @return 对应的QzResult值
	 */
	int noticePushMsgToConf(int tag,ACPushMsg pushMsg);
	
	/**
	 * 赋于临时会议成员管理权限
	 * @param password 管理密码
	 * @return 对应的QzResult值
	 */
	int authTempAdmin(String password);

	/**
	 * 将会议成员踢出会议
	 * @param strAccount 用户账号
	 * @return 对应的QzResult值
	 */
	int kickOutAttendee(String strAccount);

	/**
	 * 申请或释放数据控制权限
	 * @param apply 是否申请
	 * @return 对应的QzResult值
	 */
	int applyDataOp(boolean apply);

	/**
	 * 申请或取消发言
	 * @param apply 是否申请
	 * @return 对应的QzResult值
	 */
	int applySpeak(boolean apply);

	/**
	 * Resizes the video shown in the given container. As with the preview calls, the outcome
	 * arrives through a callback.
	 */
	int changleVideoSize(VideoContainer container);
	
	/**
	 * 旋转视频容器内的本地和远程视频
	 * @return 
	 */
	int  rotatePreview(VideoContainer container);
	
	/**
	 * 中转消息
	 * @param strData 消息数据
	 * @return 对应的QzResult值
	 */
	int relayMsgToAll(String strData);
			
	/**
	 * 中转消息
	 * @param strReceiverAccount 被发送的用户账号
	 * @param strData 消息数据
	 * @return 对应的QzResult值
	 */
	int relayMsgToOne(String strReceiverAccount,String strData);
	
	/**
	 * 互换本地和远程视频
	 * @param localContainer 本地容器(原远程容器)
	 * @param remoteContainer 远程容器(原本地容器)
	 * @return 
	 */
	int switchPreview(VideoContainer localContainer,VideoContainer remoteContainer);

	/**
	 * 移除视频容器内的本地和远程视频
	 * @param isLocal 本地或远程
	 * @param strAccount 远程本地所属账号
	 * @param dev_id 设备ID
	 * @param preview_id 预览ID
	 * @return 
	 */
	int removePreview(boolean isLocal,String strAccount,int dev_id,int preview_id);
	
	/**
	 * 添加视频容器内的本地和远程视频
	 * @param isLocal 本地或远程
	 * @param strAccount 远程本地所属账号
	 * @param dev_id 设备ID
	 * @param surface 视频对象
	 * @param context 预览的上下文
	 * @return 
	 */
	int addPreview(boolean isLocal,String strAccount,int dev_id,SurfaceView surface,int context);
}
