// Stand-in for the conferencing SDK's attendee (QzAttendee). The SDK makes these; each callback hands
// out a new object, which the app then keeps and changes.
// ops_status_ bits: 1 = speaking, 2 = has applied to speak (pending); neither = microphone off
// ("mute status"). adminprivilege_ > 0 = admin (1 self-authenticated temp admin, 2 room admin,
// 3 granted by another admin).
package com.lemeeting.conf.defines;

public class QzAttendee {
	private static final int OPS_SPEAK = 1;
	private static final int OPS_APPLY_SPEAK = 2;

	private String account_ = "";
	private String name_ = "";
	private int ops_status_;
	private int adminprivilege_;
	private boolean dataOp;
	private boolean forbiddenvideo_;
	private int main_video_id_;
	private QzVideoDeviceInfo[] video_devices_ = new QzVideoDeviceInfo[0];

	public QzAttendee(String account, String name, QzVideoDeviceInfo[] devices) {
		this.account_ = account;
		this.name_ = name;
		this.video_devices_ = devices;
	}

	public String getAccount_() {
		return account_;
	}

	public String getName_() {
		return name_;
	}

	public void setName_(String name_) {
		this.name_ = name_;
	}

	public int getMain_video_id_() {
		return main_video_id_;
	}

	public void setMain_video_id_(int main_video_id_) {
		this.main_video_id_ = main_video_id_;
	}

	public int getVideo_nums_() {
		return video_devices_.length;
	}

	public QzVideoDeviceInfo[] getVideo_devices_() {
		return video_devices_;
	}

	public int getAdminprivilege_() {
		return adminprivilege_;
	}

	public void setAdminprivilege_(int adminprivilege_) {
		this.adminprivilege_ = adminprivilege_;
	}

	public boolean isAdmin() {
		return adminprivilege_ > 0;
	}

	public void setOps_status_(int ops_status_) {
		this.ops_status_ = ops_status_;
	}

	public boolean isSpeakOp() {
		return (ops_status_ & OPS_SPEAK) != 0;
	}

	public boolean isApplySpeakOp() {
		return (ops_status_ & OPS_APPLY_SPEAK) != 0;
	}

	public boolean isMuteStatus() {
		return (ops_status_ & (OPS_SPEAK | OPS_APPLY_SPEAK)) == 0;
	}

	public boolean isDataOp() {
		return dataOp;
	}

	public void setDataOp(boolean dataOp) {
		this.dataOp = dataOp;
	}

	public boolean isForbiddenvideo_() {
		return forbiddenvideo_;
	}

	public void setForbiddenvideo_(boolean forbiddenvideo_) {
		this.forbiddenvideo_ = forbiddenvideo_;
	}

	public boolean isSameAttendee(QzAttendee other) {
		return other != null && account_.equals(other.account_);
	}

	public void resetValue(QzAttendee src) {
		account_ = src.account_;
		name_ = src.name_;
		ops_status_ = src.ops_status_;
		adminprivilege_ = src.adminprivilege_;
		dataOp = src.dataOp;
		forbiddenvideo_ = src.forbiddenvideo_;
		main_video_id_ = src.main_video_id_;
		video_devices_ = src.video_devices_;
	}
}
