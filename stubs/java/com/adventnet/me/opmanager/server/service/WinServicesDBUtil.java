/*
 * Stand-in for the monitoring server's Windows service monitors: the services
 * (display name, service name, the action on a failure: 0 none, 1 restart
 * the service, 2 restart the server, and the failure threshold), kept in the
 * stand-in server's database (WinServices).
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

	/** The service's serviceName, failureThreshold and defaultAction, or null where there is no such service. */
	public Properties getProperties(String serviceID) {
		Map<String, Object> row = Db.row("SELECT * FROM WinServices WHERE CAST(SERVICEID AS VARCHAR) = ?", serviceID);
		if (row == null) {
			return null;
		}
		Properties props = new Properties();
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
}
