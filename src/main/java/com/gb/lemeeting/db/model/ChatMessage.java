package com.gb.lemeeting.db.model;

import com.gb.lemeeting.utils.ToolsUtil;

import org.litepal.crud.DataSupport;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

//聊天消息Model--会议中的文字聊天记录，用于数据库
public class ChatMessage extends DataSupport {
	/**
	 * Row key, filled in by the database.
	 */
	private int id;
	/**
	 * Conference the message belongs to.
	 */
	private int confID;
	/**
	 * Account the conversation is kept under (the own account, or the sender of a broadcast).
	 */
	private String owner;
	/**
	 * The other side of the conversation: an account, a display name or the chat_all label.
	 */
	private String other;
	/**
	 * Send or receive time as "yyyy-MM-dd HH:mm:ss", so ordering by the text orders by time.
	 */
	private String dateStr;
	/**
	 * Stored with the row; set through setReaded.
	 */
	private boolean readed;
	private String message;
	private String nickname;
	/**
	 * True for a received message, false for one sent from here.
	 */
	private boolean coming;

	/**
	 * Needed so rows can be built by reflection when they are loaded.
	 */
	public ChatMessage() {
	}

	public int getId() {
		return id;
	}

	public int getConfID() {
		return confID;
	}

	public void setConfID(int confID) {
		this.confID = confID;
	}

	public String getOwner() {
		return owner;
	}

	/**
	 * Stores owner, the same field that getOwner returns.
	 */
	public void setOwnerd(String owner) {
		this.owner = owner;
	}

	public String getOther() {
		return other;
	}

	public void setOther(String other) {
		this.other = other;
	}

	public String getDateStr() {
		// null until setDate has been called.
		return dateStr;
	}

	public void setDate(Date date) {
		// Locale.US keeps the digits ASCII whatever the device language, so the text still sorts
		// by time.
		this.dateStr = new SimpleDateFormat(ToolsUtil.FORMAT_YYYYMMDD_HHMMSS, Locale.US).format(date);
	}

	public void setReaded(boolean readed) {
		this.readed = readed;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public boolean isComing() {
		return coming;
	}

	public void setComing(boolean coming) {
		this.coming = coming;
	}
}
