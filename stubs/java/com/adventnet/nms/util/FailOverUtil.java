/*
 * Stand-in for the monitoring server's failover: this server (PRIMARY) and
 * its standby (STANDBY), rows of table FailOverDetails. There is no standby
 * unless a tester adds its row.
 */
package com.adventnet.nms.util;

import java.util.Map;
import java.util.Properties;

import standin.Db;

public class FailOverUtil {

	/** PRIMARY and, where there is one, STANDBY: each the Properties of its server. */
	public static Properties getFailoverDetails() {
		Properties details = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT * FROM FailOverDetails")) {
			Properties server = new Properties();
			for (Map.Entry<String, Object> column : row.entrySet()) {
				if (column.getValue() != null) {
					server.setProperty(column.getKey(), String.valueOf(column.getValue()));
				}
			}
			details.put(row.get("SERVERTYPE"), server);
		}
		return details;
	}

	public static void deleteStandbyEntry() {
		Db.update("DELETE FROM FailOverDetails WHERE SERVERTYPE = 'STANDBY'");
	}

	/** Stores the NAT name, port and protocol by which the primary (or the standby) server is reached. */
	public static void checkFailoverSettings(String natName, int natPort, String natProtocol, boolean primary) {
		String server = primary ? "PRIMARY" : "STANDBY";
		if (Db.update("UPDATE FailOverDetails SET NATNAME = ?, NATPORT = ?, NATPROTOCOL = ? WHERE SERVERTYPE = ?", natName, natPort,
				natProtocol, server) == 0) {
			throw new IllegalStateException("No " + server + " server");
		}
	}
}
