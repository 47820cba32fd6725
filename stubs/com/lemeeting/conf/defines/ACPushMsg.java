// Stand-in for the conferencing SDK's push message (ACPushMsg), e.g. a meeting invitation. The
// getters of state, result, sender org, receivers and send time are read by the stand-in server.
package com.lemeeting.conf.defines;

public class ACPushMsg {
	private int m_uimsgid;
	private int m_imsgtype;
	private int m_imsgstate;
	private int m_imsgresult;
	private int m_isendorgid;
	private String m_strmsgtopic = "";
	private String m_strsendaccount = "";
	private String m_strmsgreceiver = "";
	private String m_strmsgdata = "";
	private long m_dtsendtime;
	private long m_dtendtime;

	public int getM_uimsgid() {
		return m_uimsgid;
	}

	public void setM_uimsgid(int m_uimsgid) {
		this.m_uimsgid = m_uimsgid;
	}

	public int getM_imsgtype() {
		return m_imsgtype;
	}

	public void setM_imsgtype(int m_imsgtype) {
		this.m_imsgtype = m_imsgtype;
	}

	public int getM_imsgstate() {
		return m_imsgstate;
	}

	public void setM_imsgstate(int m_imsgstate) {
		this.m_imsgstate = m_imsgstate;
	}

	public int getM_imsgresult() {
		return m_imsgresult;
	}

	public void setM_imsgresult(int m_imsgresult) {
		this.m_imsgresult = m_imsgresult;
	}

	public int getM_isendorgid() {
		return m_isendorgid;
	}

	public void setM_isendorgid(int m_isendorgid) {
		this.m_isendorgid = m_isendorgid;
	}

	public String getM_strmsgtopic() {
		return m_strmsgtopic;
	}

	public void setM_strmsgtopic(String m_strmsgtopic) {
		this.m_strmsgtopic = m_strmsgtopic;
	}

	public String getM_strsendaccount() {
		return m_strsendaccount;
	}

	public void setM_strsendaccount(String m_strsendaccount) {
		this.m_strsendaccount = m_strsendaccount;
	}

	public String getM_strmsgreceiver() {
		return m_strmsgreceiver;
	}

	public void setM_strmsgreceiver(String m_strmsgreceiver) {
		this.m_strmsgreceiver = m_strmsgreceiver;
	}

	public String getM_strmsgdata() {
		return m_strmsgdata;
	}

	public void setM_strmsgdata(String m_strmsgdata) {
		this.m_strmsgdata = m_strmsgdata;
	}

	public long getM_dtsendtime() {
		return m_dtsendtime;
	}

	public void setM_dtsendtime(long m_dtsendtime) {
		this.m_dtsendtime = m_dtsendtime;
	}

	public long getM_dtendtime() {
		return m_dtendtime;
	}

	public void setM_dtendtime(long m_dtendtime) {
		this.m_dtendtime = m_dtendtime;
	}
}
