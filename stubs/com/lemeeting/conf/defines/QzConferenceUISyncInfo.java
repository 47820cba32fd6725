// Stand-in for the conferencing SDK's synced screen layout (QzConferenceUISyncInfo), as read by
// QzConferenceBase.fromConfUISyncInfoJson. Either device array may be null.
package com.lemeeting.conf.defines;

public class QzConferenceUISyncInfo {
	private final int screen_mode;
	private final int max_video_sync_count;
	private final QzOpenAccountDevice[] open_account_device;
	private final QzPopupAccountDevice[] popup_account_device;

	public QzConferenceUISyncInfo(int screen_mode, int max_video_sync_count, QzOpenAccountDevice[] open_account_device,
			QzPopupAccountDevice[] popup_account_device) {
		this.screen_mode = screen_mode;
		this.max_video_sync_count = max_video_sync_count;
		this.open_account_device = open_account_device;
		this.popup_account_device = popup_account_device;
	}

	public int getScreen_mode() {
		return screen_mode;
	}

	public int getMax_video_sync_count() {
		return max_video_sync_count;
	}

	public QzOpenAccountDevice[] getOpen_account_device() {
		return open_account_device;
	}

	public QzPopupAccountDevice[] getPopup_account_device() {
		return popup_account_device;
	}
}
