/*
 * Stand-in for the monitoring server's managed-object store: answered from the
 * inventory in the stand-in server's database (ManagedObject).
 */
package com.adventnet.me.opmanager.server.util;

import java.util.Map;

import standin.Db;

public class MODBUtil {

	private static final MODBUtil INSTANCE = new MODBUtil();

	public static MODBUtil getInstance() {
		return INSTANCE;
	}

	/** The name of the managed object of that id, or null. */
	public String getMONameForId(Long moID) {
		Map<String, Object> row = Db.row("SELECT NAME FROM ManagedObject WHERE MOID = ?", moID);
		return row == null ? null : (String) row.get("NAME");
	}
}
