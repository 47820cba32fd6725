// Stand-in for the conferencing SDK's conference attribute (QzConferenceAttribute). The constructor
// with values is the stand-in server's; the app only makes empty ones.
package com.lemeeting.conf.defines;

public class QzConferenceAttribute {
	private int id_conference_;
	private int id_org_;
	private String name_ = "";
	private String desc_ = "";
	private int max_attendees_;
	private int max_speakers_;
	private long start_time_;

	public QzConferenceAttribute() {
	}

	public QzConferenceAttribute(int id_conference, int id_org, String name, String desc, int max_attendees,
			int max_speakers, long start_time) {
		this.id_conference_ = id_conference;
		this.id_org_ = id_org;
		this.name_ = name;
		this.desc_ = desc;
		this.max_attendees_ = max_attendees;
		this.max_speakers_ = max_speakers;
		this.start_time_ = start_time;
	}

	public int getId_conference_() {
		return id_conference_;
	}

	public int getId_org_() {
		return id_org_;
	}

	public String getName_() {
		return name_;
	}

	public String getDesc_() {
		return desc_;
	}

	public int getMax_attendees_() {
		return max_attendees_;
	}

	public int getMax_speakers_() {
		return max_speakers_;
	}

	public long getStart_time_() {
		return start_time_;
	}
}
