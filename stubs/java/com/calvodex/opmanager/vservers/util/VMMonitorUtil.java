/*
 * Stand-in for the monitoring server's virtual machine monitors: the monitors
 * (PolledData) of the VMware hosts (device type ESXServer in ManagedObject),
 * each name with its graph's display name.
 */
package com.calvodex.opmanager.vservers.util;

import java.util.Map;
import java.util.Properties;

import standin.Db;

public class VMMonitorUtil {

	public static Properties getVIMonitorsForNotification() {
		Properties monitors = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT DISTINCT p.NAME, COALESCE(g.DISPLAYNAME, p.NAME) AS DISPLAYNAME FROM PolledData p"
				+ " JOIN ManagedObject m ON m.NAME = p.AGENT LEFT JOIN GRAPHDETAILS g ON g.NAME = p.NAME WHERE m.TYPE = 'ESXServer'")) {
			monitors.setProperty((String) row.get("NAME"), (String) row.get("DISPLAYNAME"));
		}
		return monitors;
	}
}
