// Stand-in for the conferencing SDK's organisation-member record (ACOrgUser). The constructor with
// organisation, account and name is the stand-in server's; the app uses the no-argument one.
package com.lemeeting.conf.defines;

public class ACOrgUser {
	private int m_uiversionid;
	private int m_uideleteflag;
	private int m_uiorgid;
	private int m_uiusertype;
	private int m_iuserstatus;
	private String m_struseraccount = "";
	private String m_strusername = "";
	private String m_strpassword = "";
	private String m_strphone = "";
	private String m_stremail = "";
	private String m_strsettingjson = "";
	private String m_strextendjson = "";
	private long m_dtbirthday;
	private long m_dtcreatetime;

	public ACOrgUser() {
	}

	public ACOrgUser(int orgid, int usertype, String account, String name, long createtime) {
		this.m_uiorgid = orgid;
		this.m_uiusertype = usertype;
		this.m_struseraccount = account;
		this.m_strusername = name;
		this.m_dtcreatetime = createtime;
	}

	public int getM_uiversionid() {
		return m_uiversionid;
	}

	public int getM_uideleteflag() {
		return m_uideleteflag;
	}

	public int getM_uiorgid() {
		return m_uiorgid;
	}

	public int getM_uiusertype() {
		return m_uiusertype;
	}

	public int getM_iuserstatus() {
		return m_iuserstatus;
	}

	public void setM_iuserstatus(int m_iuserstatus) {
		this.m_iuserstatus = m_iuserstatus;
	}

	public String getM_struseraccount() {
		return m_struseraccount;
	}

	public void setM_struseraccount(String m_struseraccount) {
		this.m_struseraccount = m_struseraccount;
	}

	public String getM_strusername() {
		return m_strusername;
	}

	public void setM_strusername(String m_strusername) {
		this.m_strusername = m_strusername;
	}

	public String getM_strpassword() {
		return m_strpassword;
	}

	public String getM_strphone() {
		return m_strphone;
	}

	public void setM_strphone(String m_strphone) {
		this.m_strphone = m_strphone;
	}

	public String getM_stremail() {
		return m_stremail;
	}

	public void setM_stremail(String m_stremail) {
		this.m_stremail = m_stremail;
	}

	public String getM_strsettingjson() {
		return m_strsettingjson;
	}

	public String getM_strextendjson() {
		return m_strextendjson;
	}

	public void setM_strextendjson(String m_strextendjson) {
		this.m_strextendjson = m_strextendjson;
	}

	public long getM_dtbirthday() {
		return m_dtbirthday;
	}

	public void setM_dtbirthday(long m_dtbirthday) {
		this.m_dtbirthday = m_dtbirthday;
	}

	public long getM_dtcreatetime() {
		return m_dtcreatetime;
	}
}
