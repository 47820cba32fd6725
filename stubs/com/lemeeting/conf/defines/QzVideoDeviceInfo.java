// Stand-in for the conferencing SDK's video device entry of an attendee (QzVideoDeviceInfo).
package com.lemeeting.conf.defines;

public class QzVideoDeviceInfo {
	private int id_;
	private String video_name_ = "";

	public QzVideoDeviceInfo(int id, String name) {
		this.id_ = id;
		this.video_name_ = name;
	}

	public int getId_() {
		return id_;
	}

	public String getVideo_name_() {
		return video_name_;
	}
}
