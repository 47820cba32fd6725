// Stand-in for the conferencing SDK's content-sync info (QzConferenceSyncInfo): who syncs and the
// layout data (the JSON that QzConferenceBase.fromConfUISyncInfoJson reads).
package com.lemeeting.conf.defines;

public class QzConferenceSyncInfo {
	private boolean is_sync_;
	private String syncer_ = "";
	private String sync_data_ = "";

	public boolean isIs_sync_() {
		return is_sync_;
	}

	public void setIs_sync_(boolean is_sync_) {
		this.is_sync_ = is_sync_;
	}

	public void setSyncer_(String syncer_) {
		this.syncer_ = syncer_;
	}

	public String getSync_data_() {
		return sync_data_;
	}

	public void setSync_data_(String sync_data_) {
		this.sync_data_ = sync_data_;
	}
}
