/*
 * Stand-in for the monitoring server's poll: one row of the table PolledData
 * of the stand-in server's database, as PollAPI reads it and writes it back.
 */
package com.adventnet.nms.poll;

public class PolledData {

	Long id;

	int period;

	int failureThreshold;

	private String webNMS;

	private String ownerName;

	public void setPeriod(int period) {
		this.period = period;
	}

	public void setFailureThreshold(int failureThreshold) {
		this.failureThreshold = failureThreshold;
	}

	/** The server that polls it (a central server's probe); none on this one. */
	public void setWebNMS(String webNMS) {
		this.webNMS = webNMS;
	}

	public void setOwnerName(String ownerName) {
		this.ownerName = ownerName;
	}
}
