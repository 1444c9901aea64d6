/*
 * Stand-in for the monitoring server's run book (workflow) utilities: the
 * Windows devices of the inventory (ManagedObject); a workflow (RunBook).
 */
package com.adventnet.me.opmanager.server.rba;

import java.util.HashMap;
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

	/** The workflow of that id: rbID, name, description; empty for none. */
	public Map getWfMap(long rbID) {
		Map workflow = new HashMap();
		Map<String, Object> row = Db.row("SELECT RBID, NAME, DESCRIPTION FROM RunBook WHERE RBID = ?", rbID);
		if (row != null) {
			workflow.put("rbID", row.get("RBID"));
			workflow.put("name", row.get("NAME"));
			workflow.put("description", row.get("DESCRIPTION"));
		}
		return workflow;
	}
}
