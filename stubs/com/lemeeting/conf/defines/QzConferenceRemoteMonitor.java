// Stand-in for the conferencing SDK's remote-monitor report (QzConferenceRemoteMonitor). The getters
// are read by QzConferenceBase.toConfRemoteMonitorJson.
package com.lemeeting.conf.defines;

public class QzConferenceRemoteMonitor {
	private String conf_version_ = "";
	private String hall_version_ = "";
	private String os_version_ = "";
	private double net_perfmon_down_;
	private double net_perfmon_up_;

	public String getConf_version_() {
		return conf_version_;
	}

	public void setConf_version_(String conf_version_) {
		this.conf_version_ = conf_version_;
	}

	public String getHall_version_() {
		return hall_version_;
	}

	public void setHall_version_(String hall_version_) {
		this.hall_version_ = hall_version_;
	}

	public String getOs_version_() {
		return os_version_;
	}

	public void setOs_version_(String os_version_) {
		this.os_version_ = os_version_;
	}

	public double getNet_perfmon_down_() {
		return net_perfmon_down_;
	}

	public void setNet_perfmon_down_(double net_perfmon_down_) {
		this.net_perfmon_down_ = net_perfmon_down_;
	}

	public double getNet_perfmon_up_() {
		return net_perfmon_up_;
	}

	public void setNet_perfmon_up_(double net_perfmon_up_) {
		this.net_perfmon_up_ = net_perfmon_up_;
	}
}
