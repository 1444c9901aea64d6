/*
 * Stand-in for the monitoring server's notification criteria: the rules that
 * notification profiles can pick, one CriteriaOptions row (ALARMCODE, TASK)
 * each, kept in the stand-in server's database.
 */
package com.adventnet.me.opmanager.server.util;

import java.util.Map;
import java.util.Properties;

import standin.Db;

public class CriteriaUtil {

	private static final CriteriaUtil INSTANCE = new CriteriaUtil();

	public static CriteriaUtil getInstance() {
		return INSTANCE;
	}

	/** Adds a rule for each monitored TCP service (SERVICES) and Windows service (NTSERVICES) that has none. */
	public void updateRules() {
		Db.update("INSERT INTO CriteriaOptions (ALARMCODE, TASK) SELECT SERVICENAME, ? FROM TCPServices"
				+ " WHERE SERVICENAME NOT IN (SELECT ALARMCODE FROM CriteriaOptions WHERE TASK = ?)", "SERVICES", "SERVICES");
		Db.update("INSERT INTO CriteriaOptions (ALARMCODE, TASK) SELECT DISPLAYNAME, ? FROM WinServices"
				+ " WHERE DISPLAYNAME NOT IN (SELECT ALARMCODE FROM CriteriaOptions WHERE TASK = ?)", "NTSERVICES", "NTSERVICES");
		// and for each Windows event log rule (EVENTLOGRULES)
		Db.update("INSERT INTO CriteriaOptions (ALARMCODE, TASK) SELECT RULENAME, ? FROM EventLogRules"
				+ " WHERE RULENAME NOT IN (SELECT ALARMCODE FROM CriteriaOptions WHERE TASK = ?)", "EVENTLOGRULES", "EVENTLOGRULES");
	}

	/** The rules of the task, each ALARMCODE to itself. */
	public Properties getRulesList(String task) {
		Properties rules = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT ALARMCODE FROM CriteriaOptions WHERE TASK = ?", task)) {
			rules.setProperty((String) row.get("ALARMCODE"), (String) row.get("ALARMCODE"));
		}
		return rules;
	}
}
