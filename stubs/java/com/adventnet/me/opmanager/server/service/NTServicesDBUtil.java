/*
 * Stand-in for the monitoring server's hand-over of a new Windows service
 * monitor to its pollers: recorded in the stand-in server's database
 * (ProductRequests).
 */
package com.adventnet.me.opmanager.server.service;

import java.util.Arrays;

import standin.StandInServer;

public class NTServicesDBUtil {

	private static final NTServicesDBUtil INSTANCE = new NTServicesDBUtil();

	public static NTServicesDBUtil getInstance() {
		return INSTANCE;
	}

	public void sendNTServiceData(String serviceID, String displayName, String serviceName) {
		StandInServer.record("probes", "addNTService", Arrays.asList(serviceID, displayName, serviceName));
	}
}
