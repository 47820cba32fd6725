// Stand-in for the conferencing SDK's proxy options (QzProxyOptions); the setter names are the SDK's.
package com.lemeeting.conf.defines;

public class QzProxyOptions {
	private int proxyType;
	private int proxyPort;
	private String sProxyAddr = "";
	private String sProxyPwd = "";
	private String sProxyUserName = "";

	public void setProxyType(int proxyType) {
		this.proxyType = proxyType;
	}

	public void setProxyPort(int proxyPort) {
		this.proxyPort = proxyPort;
	}

	public void setsProxyAddr(String sProxyAddr) {
		this.sProxyAddr = sProxyAddr;
	}

	public void setsProxyPwd(String sProxyPwd) {
		this.sProxyPwd = sProxyPwd;
	}

	public void setsProxyUserName(String sProxyUserName) {
		this.sProxyUserName = sProxyUserName;
	}

	public int getProxyType() {
		return proxyType;
	}

	public int getProxyPort() {
		return proxyPort;
	}

	public String getsProxyAddr() {
		return sProxyAddr;
	}

	public String getsProxyPwd() {
		return sProxyPwd;
	}

	public String getsProxyUserName() {
		return sProxyUserName;
	}
}
