/*
 * Stand-in for the monitoring server's audit trail: each entry becomes a row
 * of AuditLog in the stand-in server's database.
 */
package com.adventnet.me.opmanager.server.audit;

import java.util.Properties;

import standin.Db;

public class AuditUtil {

	private static final AuditUtil INSTANCE = new AuditUtil();

	public static AuditUtil getInstance() {
		return INSTANCE;
	}

	/** Takes OPERATIONID, USERNAME, CLIENTADDRESS, MOID, DESCRIPTION, LEVEL and TIME. */
	public void auditEntry(Properties entry) {
		Db.update("INSERT INTO AuditLog (OPERATIONID, USERNAME, CLIENTADDRESS, MOID, DESCRIPTION, LEVEL, TIME) VALUES (?, ?, ?, ?, ?, ?, ?)",
				entry.get("OPERATIONID"), entry.get("USERNAME"), entry.get("CLIENTADDRESS"), entry.get("MOID"), entry.get("DESCRIPTION"),
				entry.get("LEVEL"), entry.get("TIME"));
	}
}
