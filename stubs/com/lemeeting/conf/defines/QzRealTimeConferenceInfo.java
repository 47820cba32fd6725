// Stand-in for the conferencing SDK's real-time conference state (QzRealTimeConferenceInfo). The
// stand-in server makes a new one for each change.
package com.lemeeting.conf.defines;

public class QzRealTimeConferenceInfo {
	private final boolean free;
	private final boolean lock;
	private final boolean allMuted;
	private final boolean disableAllMicrophone;
	private final boolean disableBrowVideo;
	private final boolean disableText;
	private final boolean disableAllDataOp;
	private final int preview_video_permission_;

	public QzRealTimeConferenceInfo(boolean free, boolean lock, boolean allMuted, boolean disableAllMicrophone,
			boolean disableBrowVideo, boolean disableText, boolean disableAllDataOp, int preview_video_permission) {
		this.free = free;
		this.lock = lock;
		this.allMuted = allMuted;
		this.disableAllMicrophone = disableAllMicrophone;
		this.disableBrowVideo = disableBrowVideo;
		this.disableText = disableText;
		this.disableAllDataOp = disableAllDataOp;
		this.preview_video_permission_ = preview_video_permission;
	}

	public boolean isFree() {
		return free;
	}

	public boolean isLock() {
		return lock;
	}

	public boolean isAllMuted() {
		return allMuted;
	}

	public boolean isDisableAllMicrophone() {
		return disableAllMicrophone;
	}

	public boolean isDisableBrowVideo() {
		return disableBrowVideo;
	}

	public boolean isDisableText() {
		return disableText;
	}

	public boolean isDisableAllDataOp() {
		return disableAllDataOp;
	}

	public int getPreview_video_permission_() {
		return preview_video_permission_;
	}
}
