/*
 * Stand-in for the SNMP mediation layer's IP SLA VoIP jitter operation: an
 * echo operation between two ports with a simulated codec.
 */
package com.adventnet.wifi.mediation.beans;

public class IpslaVOIPJitterBean extends IpslaUDPEchoBean {

	private int sourcePort;

	private int targetPort;

	private int codecType;

	private int advantageFactor;

	public int getSourcePort() {
		return sourcePort;
	}

	public void setSourcePort(int sourcePort) {
		this.sourcePort = sourcePort;
	}

	public void setTargetPort(int targetPort) {
		this.targetPort = targetPort;
	}

	public void setVOIPCodecType(int codecType) {
		this.codecType = codecType;
	}

	public void setICPIFAdvantageFactor(int advantageFactor) {
		this.advantageFactor = advantageFactor;
	}
}
