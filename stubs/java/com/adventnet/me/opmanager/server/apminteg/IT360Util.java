/*
 * Stand-in for the monitoring server's IT360 integration: whether the server
 * runs as part of the IT360 suite, or as its service-provider edition. The
 * settings it360 and it360.spedition say so. The suite's devices of a kind
 * are those of the inventory.
 */
package com.adventnet.me.opmanager.server.apminteg;

import java.util.Map;
import java.util.Properties;

import standin.Db;
import standin.StandInServer;

public class IT360Util {

	public static boolean isIT360 = StandInServer.isOn("it360");

	public static boolean isSPEdition = StandInServer.isOn("it360.spedition");

	/** The devices whose category begins with the kind (SER: servers): MOID to name. */
	public static Properties getFilteredDevices(String kind) {
		Properties devices = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT MOID, NAME FROM ManagedObject WHERE UPPER(CATEGORY) LIKE UPPER(?) || '%'", kind)) {
			devices.setProperty(row.get("MOID").toString(), (String) row.get("NAME"));
		}
		return devices;
	}
}
