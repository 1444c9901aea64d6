/*
 * Stand-in for the monitoring server's output of a script run on a Windows
 * device: whether it was collected, and its lines.
 */
package com.adventnet.me.opmanager.server.hostresource;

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

	public Object getOutputData() {
		return outputData;
	}
}
