/*
 * Stand-in for the monitoring server's TCP service object: one service of the
 * stand-in server's TCPServices table, as ServicesUtil reads it.
 */
package com.adventnet.me.opmanager.server.service;

import java.util.Map;
import java.util.Properties;

public class ServiceObject {

	private final Map<String, Object> row;

	ServiceObject(Map<String, Object> row) {
		this.row = row;
	}

	/** The service's serviceName, portNo, timeout, failureThreshold and autoDiscovery, as text. */
	public Properties toProperties() {
		Properties props = new Properties();
		props.setProperty("serviceName", String.valueOf(row.get("SERVICENAME")));
		props.setProperty("portNo", String.valueOf(row.get("PORTNO")));
		props.setProperty("timeout", String.valueOf(row.get("TIMEOUT")));
		props.setProperty("failureThreshold", String.valueOf(row.get("FAILURETHRESHOLD")));
		props.setProperty("autoDiscovery", String.valueOf(row.get("AUTODISCOVERY")));
		return props;
	}
}
