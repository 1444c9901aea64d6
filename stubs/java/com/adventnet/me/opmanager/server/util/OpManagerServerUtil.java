/*
 * Stand-in for the monitoring server's server utilities: the audited
 * operations and their ids, from the stand-in server's database (the map
 * auditOperations is filled at each start).
 */
package com.adventnet.me.opmanager.server.util;

import java.util.HashMap;
import java.util.Map;

import standin.Db;

public class OpManagerServerUtil {

	/** The audited operations' keys and ids, as getAllAuditOperations gives them at start. */
	public static final HashMap auditOperations = new HashMap();

	public static HashMap getAllAuditOperations() {
		HashMap operations = new HashMap();
		for (Map<String, Object> row : Db.rows("SELECT OPERATIONKEY, OPERATIONID FROM AuditOperations")) {
			operations.put(row.get("OPERATIONKEY"), row.get("OPERATIONID"));
		}
		return operations;
	}
}
