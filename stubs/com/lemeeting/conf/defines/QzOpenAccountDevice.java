// Stand-in for the conferencing SDK's synced video slot (QzOpenAccountDevice).
package com.lemeeting.conf.defines;

public class QzOpenAccountDevice {
	private String account_name = "";
	private int device_id;

	public String getAccount_name() {
		return account_name;
	}

	public void setAccount_name(String account_name) {
		this.account_name = account_name;
	}

	public int getDevice_id() {
		return device_id;
	}

	public void setDevice_id(int device_id) {
		this.device_id = device_id;
	}
}
