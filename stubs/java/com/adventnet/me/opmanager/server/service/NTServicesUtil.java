/*
 * Stand-in for the monitoring server's Windows management (WMI) queries: a
 * device's Windows services are those that the inventory (inventory.xml,
 * loaded into DeviceWinServices) gives it, read with the device's Windows
 * credentials (DeviceCredentials). Whether the server can manage Windows
 * devices at all is the setting windows.management.
 */
package com.adventnet.me.opmanager.server.service;

import com.adventnet.me.opmanager.server.util.CredentialTest;

import java.util.Map;
import java.util.Properties;
import java.util.TreeMap;

import standin.Db;
import standin.StandInServer;

public class NTServicesUtil {

	private static final NTServicesUtil INSTANCE = new NTServicesUtil();

	public static NTServicesUtil getInstance() {
		return INSTANCE;
	}

	public static boolean doesOpMSupportWinMgmt() {
		return StandInServer.isOn("windows.management");
	}

	/**
	 * Fills services with each Windows service of the device, display name to
	 * its serviceName; answers null, or the error where they cannot be read.
	 */
	public String discoverServicesFromDevice(String deviceName, String userName, String password, TreeMap services) {
		Map<String, Object> device = Db.row("SELECT TYPE FROM ManagedObject WHERE NAME = ?", deviceName);
		if (device == null) {
			return "The device " + deviceName + " is not managed";
		}
		if (!String.valueOf(device.get("TYPE")).startsWith("Windows")) {
			return "The device " + deviceName + " is not a Windows device";
		}
		if (!CredentialTest.isWindowsAccount(deviceName, userName, password)) {
			return "Access denied on " + deviceName + ": wrong user name or password";
		}
		for (Map<String, Object> row : Db.rows("SELECT SERVICENAME, DISPLAYNAME FROM DeviceWinServices WHERE DEVICENAME = ?", deviceName)) {
			Properties service = new Properties();
			service.setProperty("serviceName", (String) row.get("SERVICENAME"));
			services.put(row.get("DISPLAYNAME"), service);
		}
		return null;
	}
}
