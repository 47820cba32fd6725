// Stand-in for the conferencing SDK's synced pop-up video (QzPopupAccountDevice).
package com.lemeeting.conf.defines;

public class QzPopupAccountDevice {
	private String account_name = "";
	private int device_id;
	private boolean fullscreen;

	public QzPopupAccountDevice(String account_name, int device_id, boolean fullscreen) {
		this.account_name = account_name;
		this.device_id = device_id;
		this.fullscreen = fullscreen;
	}

	public String getAccount_name() {
		return account_name;
	}

	public int getDevice_id() {
		return device_id;
	}

	public boolean isFullscreen() {
		return fullscreen;
	}
}
