/*
 * Stand-in for the monitoring server's run book (workflow) utilities: the
 * Windows devices of the inventory (ManagedObject).
 */
package com.adventnet.me.opmanager.server.rba;

import java.util.LinkedHashMap;
import java.util.Map;

import standin.Db;

public class RunBookUtil {

	private static final RunBookUtil INSTANCE = new RunBookUtil();

	public static RunBookUtil getInstance() {
		return INSTANCE;
	}

	/** The devices whose type is a Windows one: name to display name. */
	public Map getWindowsDevices() {
		Map devices = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows("SELECT NAME, DISPLAYNAME FROM ManagedObject WHERE TYPE LIKE 'Windows%' ORDER BY NAME")) {
			devices.put(row.get("NAME"), row.get("DISPLAYNAME"));
		}
		return devices;
	}
}
