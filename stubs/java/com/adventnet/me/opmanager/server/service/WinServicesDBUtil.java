/*
 * Stand-in for the monitoring server's Windows service monitors: the services
 * (display name, service name, the action on a failure: 0 none, 1 restart
 * the service, 2 restart the server, and the failure threshold), kept in the
 * stand-in server's database (WinServices), and the devices each is monitored
 * on (PolledData rows of TYPE NTSERVICE, OID the service's id).
 */
package com.adventnet.me.opmanager.server.service;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import standin.Db;

public class WinServicesDBUtil {

	private static final WinServicesDBUtil INSTANCE = new WinServicesDBUtil();

	public static WinServicesDBUtil getInstance() {
		return INSTANCE;
	}

	/** Whether a service of that display name or of that service name is monitored already. */
	public boolean isServicePresent(String displayName, String serviceName) {
		return Db.row("SELECT SERVICEID FROM WinServices WHERE DISPLAYNAME = ? OR SERVICENAME = ?", displayName, serviceName) != null;
	}

	public boolean addService(String displayName, String serviceName, int defaultAction, int failureThreshold) {
		return Db.update("INSERT INTO WinServices (DISPLAYNAME, SERVICENAME, DEFAULTACTION, FAILURETHRESHOLD) VALUES (?, ?, ?, ?)",
				displayName, serviceName, defaultAction, failureThreshold) == 1;
	}

	public String getServiceID(String displayName) {
		Map<String, Object> row = Db.row("SELECT SERVICEID FROM WinServices WHERE DISPLAYNAME = ?", displayName);
		return row == null ? null : String.valueOf(row.get("SERVICEID"));
	}

	/** Each service's display name by its id, in the order of the display names. */
	public LinkedHashMap getAllServicesWithID() {
		LinkedHashMap services = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows("SELECT SERVICEID, DISPLAYNAME FROM WinServices ORDER BY DISPLAYNAME")) {
			services.put(String.valueOf(row.get("SERVICEID")), row.get("DISPLAYNAME"));
		}
		return services;
	}

	/** The service's name (display name), serviceName, failureThreshold and defaultAction, or null where there is no such service. */
	public Properties getProperties(String serviceID) {
		Map<String, Object> row = Db.row("SELECT * FROM WinServices WHERE CAST(SERVICEID AS VARCHAR) = ?", serviceID);
		if (row == null) {
			return null;
		}
		Properties props = new Properties();
		props.setProperty("name", String.valueOf(row.get("DISPLAYNAME")));
		props.setProperty("serviceName", String.valueOf(row.get("SERVICENAME")));
		props.setProperty("failureThreshold", String.valueOf(row.get("FAILURETHRESHOLD")));
		props.setProperty("defaultAction", String.valueOf(row.get("DEFAULTACTION")));
		return props;
	}

	public boolean updateAction(long serviceID, int defaultAction, int failureThreshold) {
		return Db.update("UPDATE WinServices SET DEFAULTACTION = ?, FAILURETHRESHOLD = ? WHERE SERVICEID = ?", defaultAction,
				failureThreshold, serviceID) == 1;
	}

	public boolean deleteService(long serviceID) {
		return Db.update("DELETE FROM WinServices WHERE SERVICEID = ?", serviceID) == 1;
	}

	/** The devices on which the service is monitored. */
	public Properties getDevicesForServiceID(String serviceID) {
		return Db.lists("SELECT NAME, DISPLAYNAME FROM ManagedObject"
				+ " WHERE NAME IN (SELECT AGENT FROM PolledData WHERE TYPE = 'NTSERVICE' AND OID = ?) ORDER BY NAME", serviceID);
	}

	/**
	 * Monitors the service on the device every period (minutes), with the action and threshold; false where the service or device
	 * is none, or the device has a monitor of that name.
	 */
	public boolean assignServiceToDevice(String serviceID, String deviceName, int defaultAction, int period, int failureThreshold) {
		return Db.update("INSERT INTO PolledData (NAME, AGENT, OID, PERIOD, FAILURETHRESHOLD, PARENTOBJ, TYPE, DEFAULTACTION)"
				+ " SELECT WinServices.DISPLAYNAME, NAME, ?, ?, ?, NAME, 'NTSERVICE', ? FROM WinServices, ManagedObject"
				+ " WHERE CAST(SERVICEID AS VARCHAR) = ? AND NAME = ? AND NOT EXISTS"
				+ " (SELECT * FROM PolledData WHERE AGENT = ManagedObject.NAME AND PolledData.NAME = WinServices.DISPLAYNAME)", serviceID,
				period * 60, failureThreshold, defaultAction, serviceID, deviceName) == 1;
	}

	public void updateActionAndFailureThreshold(String serviceID, String deviceName, int defaultAction, int failureThreshold) {
		Db.update("UPDATE PolledData SET DEFAULTACTION = ?, FAILURETHRESHOLD = ? WHERE TYPE = 'NTSERVICE' AND OID = ? AND AGENT = ?",
				defaultAction, failureThreshold, serviceID, deviceName);
	}

	public boolean removeServiceFromDevice(String serviceID, String deviceName) {
		return Db.update("DELETE FROM PolledData WHERE TYPE = 'NTSERVICE' AND OID = ? AND AGENT = ?", serviceID, deviceName) > 0;
	}
}
