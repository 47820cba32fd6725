// Stand-in for the conferencing SDK's meeting-room record (ACConfRoom): the 22 properties the app
// reads and writes. Text properties start as "", as the SDK hands them out.
package com.lemeeting.conf.defines;

public class ACConfRoom {
	private int m_uiMarker;
	private int m_uiversionid;
	private int m_ideleteflag;
	private int m_uiconfid;
	private int m_uiconftype;
	private int m_uiworldid;
	private int m_uigroupid;
	private int m_uiserverid;
	private int m_uimaxusercount;
	private int m_uimaxspeakercount;
	private int m_uiconfflag;
	private String m_strconfname = "";
	private String m_strconfpassword = "";
	private String m_strmanagepassword = "";
	private String m_strcreator = "";
	private String m_strmender = "";
	private String m_strsettingjson = "";
	private String m_strextendjson = "";
	private long m_dtstarttime;
	private long m_dtendtime;
	private long m_dtcreatetime;
	private long m_dtmodifytime;

	public int getM_uiMarker() {
		return m_uiMarker;
	}

	public void setM_uiMarker(int m_uiMarker) {
		this.m_uiMarker = m_uiMarker;
	}

	public int getM_uiversionid() {
		return m_uiversionid;
	}

	public void setM_uiversionid(int m_uiversionid) {
		this.m_uiversionid = m_uiversionid;
	}

	public int getM_ideleteflag() {
		return m_ideleteflag;
	}

	public void setM_ideleteflag(int m_ideleteflag) {
		this.m_ideleteflag = m_ideleteflag;
	}

	public int getM_uiconfid() {
		return m_uiconfid;
	}

	public void setM_uiconfid(int m_uiconfid) {
		this.m_uiconfid = m_uiconfid;
	}

	public int getM_uiconftype() {
		return m_uiconftype;
	}

	public void setM_uiconftype(int m_uiconftype) {
		this.m_uiconftype = m_uiconftype;
	}

	public int getM_uiworldid() {
		return m_uiworldid;
	}

	public void setM_uiworldid(int m_uiworldid) {
		this.m_uiworldid = m_uiworldid;
	}

	public int getM_uigroupid() {
		return m_uigroupid;
	}

	public void setM_uigroupid(int m_uigroupid) {
		this.m_uigroupid = m_uigroupid;
	}

	public int getM_uiserverid() {
		return m_uiserverid;
	}

	public void setM_uiserverid(int m_uiserverid) {
		this.m_uiserverid = m_uiserverid;
	}

	public int getM_uimaxusercount() {
		return m_uimaxusercount;
	}

	public void setM_uimaxusercount(int m_uimaxusercount) {
		this.m_uimaxusercount = m_uimaxusercount;
	}

	public int getM_uimaxspeakercount() {
		return m_uimaxspeakercount;
	}

	public void setM_uimaxspeakercount(int m_uimaxspeakercount) {
		this.m_uimaxspeakercount = m_uimaxspeakercount;
	}

	public int getM_uiconfflag() {
		return m_uiconfflag;
	}

	public void setM_uiconfflag(int m_uiconfflag) {
		this.m_uiconfflag = m_uiconfflag;
	}

	public String getM_strconfname() {
		return m_strconfname;
	}

	public void setM_strconfname(String m_strconfname) {
		this.m_strconfname = m_strconfname;
	}

	public String getM_strconfpassword() {
		return m_strconfpassword;
	}

	public void setM_strconfpassword(String m_strconfpassword) {
		this.m_strconfpassword = m_strconfpassword;
	}

	public String getM_strmanagepassword() {
		return m_strmanagepassword;
	}

	public void setM_strmanagepassword(String m_strmanagepassword) {
		this.m_strmanagepassword = m_strmanagepassword;
	}

	public String getM_strcreator() {
		return m_strcreator;
	}

	public void setM_strcreator(String m_strcreator) {
		this.m_strcreator = m_strcreator;
	}

	public String getM_strmender() {
		return m_strmender;
	}

	public void setM_strmender(String m_strmender) {
		this.m_strmender = m_strmender;
	}

	public String getM_strsettingjson() {
		return m_strsettingjson;
	}

	public void setM_strsettingjson(String m_strsettingjson) {
		this.m_strsettingjson = m_strsettingjson;
	}

	public String getM_strextendjson() {
		return m_strextendjson;
	}

	public void setM_strextendjson(String m_strextendjson) {
		this.m_strextendjson = m_strextendjson;
	}

	public long getM_dtstarttime() {
		return m_dtstarttime;
	}

	public void setM_dtstarttime(long m_dtstarttime) {
		this.m_dtstarttime = m_dtstarttime;
	}

	public long getM_dtendtime() {
		return m_dtendtime;
	}

	public void setM_dtendtime(long m_dtendtime) {
		this.m_dtendtime = m_dtendtime;
	}

	public long getM_dtcreatetime() {
		return m_dtcreatetime;
	}

	public void setM_dtcreatetime(long m_dtcreatetime) {
		this.m_dtcreatetime = m_dtcreatetime;
	}

	public long getM_dtmodifytime() {
		return m_dtmodifytime;
	}

	public void setM_dtmodifytime(long m_dtmodifytime) {
		this.m_dtmodifytime = m_dtmodifytime;
	}
}
