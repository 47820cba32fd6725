// Stand-in for the conferencing SDK's conference requests (IConferenceBusiness), answered later
// through IConferenceBusinessObserver.
package com.lemeeting.conf;

public interface IConferenceBusiness {
	void addObserver(IConferenceBusinessObserver observer);

	void removeObserver(IConferenceBusinessObserver observer);

	int entryConference(String jsonAddress, int id_conference, int conf_tag, String conf_psw, boolean isMd5,
			String account, int id_org, String nick_name);

	int leaveConference();

	int applySpeak(boolean apply);

	int accreditSpeak(String account, boolean accredit);

	int authTempAdmin(String password);

	int adminOperConfSetting(int cmd, int cmd_value);

	int enableVideo(boolean enabled);

	int kickOutAttendee(String account);

	int relayMsgToOne(String receiver, String msg);

	int relayMsgToAll(String msg);

	int applyDataOper(boolean apply);

	int startPreviewVideo(String shower, int id_device, long context);

	int stopPreviewVideo(String shower, int id_device, long context);
}
