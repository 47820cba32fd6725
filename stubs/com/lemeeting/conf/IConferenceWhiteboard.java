// Stand-in for the conferencing SDK's whiteboard part (IConferenceWhiteboard). There is a whiteboard
// client only while the session is in a conference.
package com.lemeeting.conf;

import com.lemeeting.conf.wb.WBClient;

public interface IConferenceWhiteboard {
	WBClient getWBClient();
}
