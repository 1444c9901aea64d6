/*
 * Stand-in for the SNMP mediation layer's IP SLA reaction: what the router
 * watches (reaction type), its thresholds and what it reports.
 */
package com.adventnet.wifi.mediation.beans;

public class IpslaReactionConfigBean {

	private int reactionOn;

	private int reactionType;

	private int risingThreshold;

	private int fallingThreshold;

	private int thresholdType;

	private int[] thresholdArgs;

	private boolean verifyError;

	private boolean connectionLoss;

	private boolean timeout;

	public IpslaReactionConfigBean() {
	}

	public IpslaReactionConfigBean(int reactionOn) {
		this.reactionOn = reactionOn;
	}

	public void setReactionType(int reactionType) {
		this.reactionType = reactionType;
	}

	public void setRisingThreshold(int risingThreshold) {
		this.risingThreshold = risingThreshold;
	}

	public void setFallingThreshold(int fallingThreshold) {
		this.fallingThreshold = fallingThreshold;
	}

	public void setThresholdType(int thresholdType, int[] args) {
		this.thresholdType = thresholdType;
		this.thresholdArgs = args;
	}

	public void setTriggerForVerifyError(boolean on) {
		verifyError = on;
	}

	public void setTriggerForConnectionLoss(boolean on) {
		connectionLoss = on;
	}

	public void setTriggerForTimeout(boolean on) {
		timeout = on;
	}
}
