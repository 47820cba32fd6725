// Stand-in for the conferencing SDK's traffic monitor (QzPerMonitor): receive and send rates in Mbit/s.
package com.lemeeting.conf.defines;

public class QzPerMonitor {
	private double mbpsAllRecvRate;
	private double mbpsAllSendRate;

	public QzPerMonitor(double recvRate, double sendRate) {
		this.mbpsAllRecvRate = recvRate;
		this.mbpsAllSendRate = sendRate;
	}

	public double getMbpsAllRecvRate() {
		return mbpsAllRecvRate;
	}

	public double getMbpsAllSendRate() {
		return mbpsAllSendRate;
	}
}
