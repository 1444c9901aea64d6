/*
 * Stand-in for the monitoring server's notification criteria: the rules that
 * notification profiles can pick, one CriteriaOptions row (ALARMCODE, TASK)
 * each, kept in the stand-in server's database; the event log rules
 * (EventLogRules) and a device's service monitors (PolledData); the criteria
 * that CriteriaDBUtil keeps, and their descriptions.
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.me.opmanager.server.availability.AvailabilityReportConstants;
import com.adventnet.nms.util.NmsUtil;

import java.util.Arrays;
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

	/** The rules of the task, each ALARMCODE to its RULEID, else to itself; for EVENTLOG each event log rule's id to its name. */
	public Properties getRulesList(String task) {
		Properties rules = new Properties();
		if ("EVENTLOG".equals(task)) {
			for (Map<String, Object> row : Db.rows("SELECT RULEID, RULENAME FROM EventLogRules")) {
				rules.setProperty(String.valueOf(row.get("RULEID")), (String) row.get("RULENAME"));
			}
			return rules;
		}
		for (Map<String, Object> row : Db.rows("SELECT ALARMCODE, COALESCE(RULEID, ALARMCODE) AS RULEID FROM CriteriaOptions WHERE TASK = ?", task)) {
			rules.setProperty((String) row.get("ALARMCODE"), (String) row.get("RULEID"));
		}
		return rules;
	}

	/** The criteria as CriteriaDBUtil keeps it; null for no such criteria. */
	public Properties getCriteria(long criteriaID) {
		return CriteriaDBUtil.getInstance().getCriteria(criteriaID);
	}

	/** The TCP services (task SERVICES) that the device is monitored for, each name to itself; null where it has none. */
	public Properties getServiceRulesList(String task, String deviceName) {
		return deviceRules("SERVICE", deviceName);
	}

	/** The Windows services (task NTSERVICES) that the device is monitored for, each display name to itself; null where it has none. */
	public Properties getNTRulesList(String task, String deviceName) {
		return deviceRules("NTSERVICE", deviceName);
	}

	private Properties deviceRules(String type, String deviceName) {
		Properties rules = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT NAME FROM PolledData WHERE AGENT = ? AND TYPE = ?", deviceName, type)) {
			rules.setProperty((String) row.get("NAME"), (String) row.get("NAME"));
		}
		return rules.isEmpty() ? null : rules;
	}

	/** What a criteria notifies: its rules that are on, comma-separated (not available where none is). */
	public String getCriteriaDescription(Properties criteria) {
		StringBuilder description = new StringBuilder();
		for (String rule : CriteriaDBUtil.RULES) {
			String value = criteria.getProperty(rule, "no");
			if (!value.equals("no")) {
				description.append(description.length() > 0 ? ", " : "").append(rule);
			}
		}
		return description.length() > 0 ? description.toString() : NmsUtil.GetString("webclient.general.notavailable");
	}

	/** One Boolean per day from Sunday: whether the day is among those selected. */
	public Boolean[] getDaysArr(String[] daysSelected) {
		Boolean[] days = new Boolean[AvailabilityReportConstants.DAYS_VALUES.length];
		for (int i = 0; i < days.length; i++) {
			days[i] = daysSelected != null && Arrays.asList(daysSelected).contains(AvailabilityReportConstants.DAYS_VALUES[i]);
		}
		return days;
	}
}
