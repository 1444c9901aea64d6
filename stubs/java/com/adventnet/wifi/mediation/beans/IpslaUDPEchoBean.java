/*
 * Stand-in for the SNMP mediation layer's IP SLA UDP echo operation: what an
 * operation on a source router is to measure towards one target, handed to
 * ConfigureIPSLAMonitor to keep.
 */
package com.adventnet.wifi.mediation.beans;

import com.adventnet.wifi.mediation.relational.DataObject;

import java.util.ArrayList;

public class IpslaUDPEchoBean {

	private final DataObject data = new DataObject();

	private String name;

	private int operationId;

	private String sourceHost;

	private String targetHost;

	private String targetHostDPNAME;

	private String vrfName;

	private String owner;

	private int risingThreshold;

	private int pollingPeriod;

	private int requestDataSize;

	private int tos;

	private int timeout;

	private ArrayList reactionTriggers = new ArrayList();

	private IpslaMonitorScheduler scheduler;

	public Object getData() {
		return data;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getOperationId() {
		return operationId;
	}

	public void setOperationId(int operationId) {
		this.operationId = operationId;
	}

	public String getSourceHost() {
		return sourceHost;
	}

	public void setSourceHost(String sourceHost) {
		this.sourceHost = sourceHost;
	}

	public String getTargetHost() {
		return targetHost;
	}

	public void setTargetHost(String targetHost) {
		this.targetHost = targetHost;
	}

	public void setTargetHostDPNAME(String targetHostDPNAME) {
		this.targetHostDPNAME = targetHostDPNAME;
	}

	public void setVrfName(String vrfName) {
		this.vrfName = vrfName;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setRisingThreshold(int risingThreshold) {
		this.risingThreshold = risingThreshold;
	}

	public int getPollingPeriod() {
		return pollingPeriod;
	}

	public void setPollingPeriod(int pollingPeriod) {
		this.pollingPeriod = pollingPeriod;
	}

	public void setRequestDataSize(int requestDataSize) {
		this.requestDataSize = requestDataSize;
	}

	public void setTOS(int tos) {
		this.tos = tos;
	}

	public int getTimeout() {
		return timeout;
	}

	public void setTimeout(int timeout) {
		this.timeout = timeout;
	}

	public void setReactionTriggers(ArrayList reactionTriggers) {
		this.reactionTriggers = reactionTriggers;
	}

	public void setOperationScheduler(IpslaMonitorScheduler scheduler) {
		this.scheduler = scheduler;
	}

	/** The source port of the operation; an echo has none. */
	public int getSourcePort() {
		return -1;
	}
}
