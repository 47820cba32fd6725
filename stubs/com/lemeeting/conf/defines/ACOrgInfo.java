// Stand-in for the conferencing SDK's organisation record (ACOrgInfo); made by the stand-in server.
package com.lemeeting.conf.defines;

public class ACOrgInfo {
	private int m_uiorgid;
	private String m_strorgname = "";

	public ACOrgInfo(int orgid, String name) {
		this.m_uiorgid = orgid;
		this.m_strorgname = name;
	}

	public String getM_strorgname() {
		return m_strorgname;
	}
}
