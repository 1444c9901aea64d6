/*
 * Stand-in for the monitoring server's output of a script run on a Windows
 * device: whether it was collected, and its lines (or what went wrong).
 */
package com.adventnet.me.opmanager.server.hostresource;

import java.util.Vector;

public class ProcessOutput {

	private final boolean collectedStatus;
	private final Object outputData;

	public ProcessOutput(boolean collectedStatus, Object outputData) {
		this.collectedStatus = collectedStatus;
		this.outputData = outputData;
	}

	public boolean getCollectedStatus() {
		return collectedStatus;
	}

	public Vector getOutputData() {
		return (Vector) outputData;
	}

	/** Why nothing was collected: the output's lines. */
	public String getErrorMessage() {
		return String.valueOf(outputData);
	}
}
