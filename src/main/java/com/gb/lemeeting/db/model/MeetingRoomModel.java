/*
 * Keeps one conference room as a LitePal row that mirrors the room fields of ACConfRoom and adds
 * local columns for a user id, a type and a query time. Room data comes in through the
 * three-argument constructor, which copies a room, or through SetConfRoom, which overwrites the
 * room fields of an existing instance. roomObj goes the other way and builds a new ACConfRoom from
 * the stored values. The id, type, userid and m_lastTime values belong only to this model: none of
 * the three conversion methods reads them from or writes them to ACConfRoom.
 */
package com.gb.lemeeting.db.model;

import com.lemeeting.conf.defines.ACConfRoom;

import org.litepal.crud.DataSupport;

//会议室Model--拷贝自ACConfRoom，用于数据库
public class MeetingRoomModel extends DataSupport{
	/**
	 * LitePal treats this as the row key; neither constructor sets it, so it stays 0 until the
	 * persistence layer or setId assigns one.
	 */
	private int id;
	private long m_lastTime = 0;//查询时间
	/**
	 * This and userid below come from the constructor arguments or setters, never from the room,
	 * and roomObj does not carry them back into ACConfRoom.
	 */
	private int type = 0;//类型
	private int userid = 0;//用户ID
	/**
	 * From here down, every field matches the ACConfRoom getter and setter of the same name and is
	 * copied one to one by the constructor, SetConfRoom and roomObj (22 fields each); a new room
	 * field must be added to all three or its value is lost in one direction.
	 */
	private int m_uiMarker;
	private int m_uiversionid;
	private int m_ideleteflag;
	private int m_uiconfid;
	private int m_uiconftype;
	private int m_uiworldid;
	private int m_uigroupid;
	private int m_uiserverid;
	private String m_strconfname;
	private String m_strconfpassword;
	private String m_strmanagepassword;
	private long m_dtstarttime;
	private long m_dtendtime;
	private int m_uimaxusercount;
	private int m_uimaxspeakercount;
	private String m_strcreator;
	private String m_strmender;
	private long m_dtcreatetime;
	private long m_dtmodifytime;
	private int m_uiconfflag;
	private String m_strsettingjson;
	private String m_strextendjson;
	
	/**
	 * Leaves every field at its Java default: 0 for numbers and null for strings.
	 */
	public MeetingRoomModel(){
		
	}
	
	/**
	 * Copies room field by field; room must not be null, or the first getter call throws
	 * NullPointerException. id and m_lastTime keep their defaults, so a new model has id 0.
	 */
	public MeetingRoomModel(ACConfRoom room, int type,int userid){
		this.userid = userid;
		this.type = type;
		m_uiMarker = room.getM_uiMarker();
		m_uiversionid = room.getM_uiversionid();
		m_ideleteflag = room.getM_ideleteflag();
		m_uiconfid = room.getM_uiconfid();
		m_uiconftype = room.getM_uiconftype();
		m_uiworldid = room.getM_uiworldid();
		m_uigroupid = room.getM_uigroupid();
		m_uiserverid = room.getM_uiserverid();
		m_strconfname = room.getM_strconfname();
		m_strconfpassword = room.getM_strconfpassword();
		m_strmanagepassword = room.getM_strmanagepassword();
		m_dtstarttime = room.getM_dtstarttime();
		m_dtendtime = room.getM_dtendtime();
		m_uimaxusercount = room.getM_uimaxusercount();
		m_uimaxspeakercount = room.getM_uimaxspeakercount();
		m_strcreator = room.getM_strcreator();
		m_strmender = room.getM_strmender();
		m_dtcreatetime = room.getM_dtcreatetime();
		m_dtmodifytime = room.getM_dtmodifytime();
		m_uiconfflag = room.getM_uiconfflag();
		m_strsettingjson = room.getM_strsettingjson();
		m_strextendjson = room.getM_strextendjson();
	}
	public int getUserid() {
		return userid;
	}

	public void setUserid(int userid) {
		this.userid = userid;
	}

	/**
	 * Each call returns a new ACConfRoom, so changes to it do not affect this model. Because id,
	 * type, userid and m_lastTime are not copied, a round trip through this method and the
	 * constructor keeps only the room fields.
	 */
	public ACConfRoom roomObj(){
		ACConfRoom room = new ACConfRoom();
		room.setM_uiversionid(m_uiversionid);
		room.setM_ideleteflag(m_ideleteflag);
		room.setM_uiconfid(m_uiconfid);
		room.setM_uiconftype(m_uiconftype);
		room.setM_uiworldid(m_uiworldid);
		room.setM_uigroupid(m_uigroupid);
		room.setM_uiserverid(m_uiserverid);
		room.setM_strconfname(m_strconfname);
		room.setM_strconfpassword(m_strconfpassword);
		room.setM_strmanagepassword(m_strmanagepassword);
		room.setM_dtstarttime(m_dtstarttime);
		room.setM_dtendtime(m_dtendtime);
		room.setM_uimaxusercount(m_uimaxusercount);
		room.setM_uimaxspeakercount(m_uimaxspeakercount);
		room.setM_strcreator(m_strcreator);
		room.setM_strmender(m_strmender);
		room.setM_dtcreatetime(m_dtcreatetime);
		room.setM_dtmodifytime(m_dtmodifytime);
		room.setM_uiconfflag(m_uiconfflag);
		room.setM_strsettingjson(m_strsettingjson);
		room.setM_strextendjson(m_strextendjson);
		room.setM_uiMarker(m_uiMarker);
		return room;
	}
	
	/**
	 * Replaces the same 22 room fields as the constructor but leaves id, type, userid and
	 * m_lastTime alone, so an instance already tied to a row keeps its key and owner.
	 */
	public void SetConfRoom(ACConfRoom room){
		this.m_uiMarker = room.getM_uiMarker();
		this.m_uiversionid = room.getM_uiversionid();
		this.m_ideleteflag = room.getM_ideleteflag();
		this.m_uiconfid = room.getM_uiconfid();
		this.m_uiconftype = room.getM_uiconftype();
		this.m_uiworldid = room.getM_uiworldid();
		this.m_uigroupid = room.getM_uigroupid();
		this.m_uiserverid = room.getM_uiserverid();
		this.m_strconfname = room.getM_strconfname();
		this.m_strconfpassword = room.getM_strconfpassword();
		this.m_strmanagepassword = room.getM_strmanagepassword();
		this.m_dtstarttime = room.getM_dtstarttime();
		this.m_dtendtime = room.getM_dtendtime();
		this.m_uimaxusercount = room.getM_uimaxusercount();
		this.m_uimaxspeakercount = room.getM_uimaxspeakercount();
		this.m_strcreator = room.getM_strcreator();
		this.m_strmender = room.getM_strmender();
		this.m_dtcreatetime = room.getM_dtcreatetime();
		this.m_dtmodifytime = room.getM_dtmodifytime();
		this.m_uiconfflag = room.getM_uiconfflag();
		this.m_strsettingjson = room.getM_strsettingjson();
		this.m_strextendjson = room.getM_strextendjson();
	}
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}
	/**
	 * No conversion method touches this value; it is 0 unless set here.
	 */
	public long getM_lastTime() {
		return m_lastTime;
	}

	public void setM_lastTime(long m_lastTime) {
		this.m_lastTime = m_lastTime;
	}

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

	public int getM_uiconfflag() {
		return m_uiconfflag;
	}

	public void setM_uiconfflag(int m_uiconfflag) {
		this.m_uiconfflag = m_uiconfflag;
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

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
}
