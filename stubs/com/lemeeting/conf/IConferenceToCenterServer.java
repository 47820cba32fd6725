// Stand-in for the conferencing SDK's center-server requests (IConferenceToCenterServer). Each
// request returns at once and is answered later through IConferenceToCenterServerObserver;
// isRegisted alone answers in its return value.
package com.lemeeting.conf;

import com.lemeeting.conf.defines.ACConfRoom;
import com.lemeeting.conf.defines.ACOrgUser;
import com.lemeeting.conf.defines.ACPushMsg;
import com.lemeeting.conf.defines.ACSignRecord;
import com.lemeeting.conf.defines.ACUserInfo;
import com.lemeeting.conf.defines.QzParamSetValue;

public interface IConferenceToCenterServer {
	void addObserver(IConferenceToCenterServerObserver observer);

	void removeObserver(IConferenceToCenterServerObserver observer);

	void setCenterAddress(String url);

	int login(QzParamSetValue[] params, int id_org, String account, String pswMd5);

	int logout(QzParamSetValue[] params);

	int prepareLoginConf(QzParamSetValue[] params, int id_conf);

	int isRegisted(QzParamSetValue[] params);

	int getAuthCode(QzParamSetValue[] params);

	int addSignRecord(QzParamSetValue[] params, ACSignRecord record);

	int getOrgInfo(QzParamSetValue[] params, int id_org);

	int regUserInfo(QzParamSetValue[] params, ACUserInfo info);

	int getRealConf(QzParamSetValue[] params, int[] confIds);

	int getConfRoomList(QzParamSetValue[] params, ACConfRoom condition);

	int getConfRoom(QzParamSetValue[] params, int id_conf);

	int addPushMsg(QzParamSetValue[] params, ACPushMsg msg);

	int getOrgUserList(QzParamSetValue[] params, ACOrgUser condition);

	int getPushMsgList(QzParamSetValue[] params, ACPushMsg condition);

	int getOnlineUserList(QzParamSetValue[] params, int id_org);
}
