/*
 * Stand-in for the SNMP mediation layer's IP SLA schedule: when an operation
 * starts (in the router's uptime), how long it lives and when it ages out.
 */
package com.adventnet.wifi.mediation.beans;

public class IpslaMonitorScheduler {

	private long startTime;

	private long lifeTime;

	private int ageout;

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public void setLifeTime(long lifeTime) {
		this.lifeTime = lifeTime;
	}

	public void setAgeout(int ageout) {
		this.ageout = ageout;
	}
}
