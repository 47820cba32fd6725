// Stand-in for the conferencing SDK's conference state queries (IConferenceBase); all synchronous.
package com.lemeeting.conf;

import com.lemeeting.conf.defines.QzAttendee;
import com.lemeeting.conf.defines.QzPerMonitor;
import com.lemeeting.conf.defines.QzProxyOptions;
import com.lemeeting.conf.defines.QzRealTimeConferenceInfo;

public interface IConferenceBase {
	void enableVideoTrembleAlgorithm(boolean enabled);

	QzRealTimeConferenceInfo realtimeConferenceInfo();

	QzAttendee getAttendee(String account);

	QzPerMonitor getPerfMon();

	String getMonitorData();

	int setProxy(QzProxyOptions options);
}
