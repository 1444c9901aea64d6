/*
 * Stand-in for the monitoring server's policy: a named rule with its
 * properties (status 34 enabled, 33 disabled), run by NmsPolicyAPI.
 */
package com.adventnet.management.policydb;

import java.util.Properties;

public class PolicyObject {

	private String name;

	private Properties properties = new Properties();

	private int period;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}

	/** Seconds between two runs. */
	public void setPeriod(int period) {
		this.period = period;
	}

	/** 34 where the policy is enabled, else 33. */
	public int getStatus() {
		return "34".equals(properties.getProperty("status")) ? 34 : 33;
	}

	/** What the policy does when it runs: nothing, for a plain policy. */
	public void execute(PolicyEvent event) {
	}
}
