/*
 * Stand-in for the monitoring server's threshold object: a named threshold and
 * its properties (severity, thresholdType, thresholdValue, ...), which it is, as
 * the threshold forms read it; ThresholdSupport keeps them.
 */
package com.adventnet.nms.poll;

import java.util.Properties;

public class ThresholdObject extends Properties {

	private final String name;

	public ThresholdObject(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}

	public void setProperties(Properties properties) {
		putAll(properties);
	}

	public Properties getProperties() {
		return this;
	}
}
