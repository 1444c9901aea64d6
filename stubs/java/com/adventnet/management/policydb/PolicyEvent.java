/*
 * Stand-in for the monitoring server's policy event: what asks the policies
 * to run, and its source.
 */
package com.adventnet.management.policydb;

public class PolicyEvent {

	private final String source;

	public PolicyEvent(String source) {
		this.source = source;
	}

	public String getSource() {
		return source;
	}
}
