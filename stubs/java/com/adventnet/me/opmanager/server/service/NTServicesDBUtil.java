/*
 * Stand-in for the monitoring server's hand-over of a new Windows service
 * monitor to its pollers: recorded in the stand-in server's database
 * (ProductRequests); and the Windows devices of the inventory.
 */
package com.adventnet.me.opmanager.server.service;

import com.adventnet.me.opmanager.server.util.DeviceDetailsUtil;

import java.util.Arrays;
import java.util.Properties;

import standin.StandInServer;

public class NTServicesDBUtil {

	private static final NTServicesDBUtil INSTANCE = new NTServicesDBUtil();

	public static NTServicesDBUtil getInstance() {
		return INSTANCE;
	}

	public void sendNTServiceData(String serviceID, String displayName, String serviceName) {
		StandInServer.record("probes", "addNTService", Arrays.asList(serviceID, displayName, serviceName));
	}

	/** The devices of a Windows type. */
	public Properties getWindowsDevices() {
		return DeviceDetailsUtil.getDeviceListsByType("Windows");
	}
}
