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

	/** The display name of the managed object of that id, or null. */
	public String getDisplayNameForID(Long moID) {
		Map<String, Object> row = Db.row("SELECT DISPLAYNAME FROM ManagedObject WHERE MOID = ?", moID);
		return row == null ? null : (String) row.get("DISPLAYNAME");
	}

	/** The id of the device, or -1 where there is no such device. */
	public long getMoID(String deviceName) {
		Map<String, Object> row = Db.row("SELECT MOID FROM ManagedObject WHERE NAME = ?", deviceName);
		return row == null ? -1 : ((Number) row.get("MOID")).longValue();
	}

	/** The maker of a device (or credential) type: Microsoft's are the Windows ones; null for the others, which name none. */
	public String getVendorName(String type) {
		return type != null && type.toLowerCase().startsWith("windows") ? "Microsoft" : null;
	}
}
