/*
 * Stand-in for the monitoring server's mail action of an alert filter, for the
 * compiler (see AlertFilterAPI): it keeps its properties.
 */
package com.adventnet.nms.eventdb;

import java.util.Properties;

public class SendEmail implements FilterAction {

	private Properties properties = new Properties();

	public Properties getProperties() {
		return properties;
	}

	public void setProperties(Properties properties) {
		this.properties = properties;
	}
}
