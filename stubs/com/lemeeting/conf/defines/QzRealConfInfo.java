// Stand-in for the conferencing SDK's live room info (QzRealConfInfo): how many are online in a room.
package com.lemeeting.conf.defines;

public class QzRealConfInfo {
	private int m_iconfid;
	private int m_ionlinenumber;

	public QzRealConfInfo(int confid, int onlinenumber) {
		this.m_iconfid = confid;
		this.m_ionlinenumber = onlinenumber;
	}

	public int getM_iconfid() {
		return m_iconfid;
	}

	public int getM_ionlinenumber() {
		return m_ionlinenumber;
	}
}
