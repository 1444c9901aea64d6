/*
 * Stand-in for the monitoring server's SNMP interface: one row of the table
 * SnmpInterface of the stand-in server's database (the inventory's
 * interfaces), as TopoAPI reads it and writes it back.
 */
package com.adventnet.nms.topodb;

public class SnmpInterface extends ManagedObject {

	String parentNode;

	boolean statusPollEnabled;

	int failureThreshold;

	public String getParentNode() {
		return parentNode;
	}

	public void setManaged(boolean managed) {
		this.managed = managed;
	}

	public void setStatusPollEnabled(boolean statusPollEnabled) {
		this.statusPollEnabled = statusPollEnabled;
	}

	public void setFailureThreshold(int failureThreshold) {
		this.failureThreshold = failureThreshold;
	}
}
