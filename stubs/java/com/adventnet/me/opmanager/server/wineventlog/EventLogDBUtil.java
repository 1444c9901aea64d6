/*
 * Stand-in for the monitoring server's store of Windows event log rules: the
 * event logs (EventLogFiles, by lower-case name; the standard ones first, then
 * the custom ones added by hand) and the rules on them (EventLogRules), kept
 * in the stand-in server's database; the devices each rule is applied to
 * (EventLogDeviceRules) and the devices whose event logs are polled
 * (EventLogDevices: period in seconds, active, last poll, next run).
 */
package com.adventnet.me.opmanager.server.wineventlog;

import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class EventLogDBUtil {

	private static final EventLogDBUtil INSTANCE = new EventLogDBUtil();

	private static final String COLUMNS = "RULENAME, LOGFILEID, EVENTID, SOURCE, CATEGORY, USERNAME, MESSAGE, EVENTTYPE, STATUS,"
			+ " FAILURETHRESHOLD, THRESHOLDINTERVAL";

	public static EventLogDBUtil getInstance() {
		return INSTANCE;
	}

	public boolean isLogFileExists(String logFileName) {
		return Db.row("SELECT LOGFILEID FROM EventLogFiles WHERE LOGFILENAME = ?", logFileName) != null;
	}

	/** Adds a custom log file and answers its id; a name already held keeps its id. */
	public int addLogFile(String logFileName) {
		Map<String, Object> row = Db.row("SELECT LOGFILEID FROM EventLogFiles WHERE LOGFILENAME = ?", logFileName);
		if (row != null) {
			return ((Number) row.get("LOGFILEID")).intValue();
		}
		return (int) Db.insert("INSERT INTO EventLogFiles (LOGFILENAME) VALUES (?)", logFileName);
	}

	/** The log files: their ids (list) and names (displayList), in the order of their ids. */
	public Properties getLogFiles() {
		return Db.lists("SELECT LOGFILEID, LOGFILENAME FROM EventLogFiles ORDER BY LOGFILEID");
	}

	/** Stores a new rule and answers its id, or -1 where it cannot be stored. */
	public int addRule(EventLogRule rule) {
		try {
			return (int) Db.insert("INSERT INTO EventLogRules (" + COLUMNS + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)", values(rule));
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return -1;
		}
	}

	public boolean updateRule(EventLogRule rule) {
		Object[] values = values(rule);
		Object[] args = new Object[values.length + 1];
		System.arraycopy(values, 0, args, 0, values.length);
		args[values.length] = rule.getRuleID();
		try {
			return Db.update("UPDATE EventLogRules SET (" + COLUMNS + ") = (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?) WHERE RULEID = ?", args) == 1;
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return false;
		}
	}

	/** The rule of that id, or null where there is none. */
	public EventLogRule getRuleObject(int ruleID) {
		Map<String, Object> row = Db.row("SELECT " + COLUMNS + " FROM EventLogRules WHERE RULEID = ?", ruleID);
		if (row == null) {
			return null;
		}
		EventLogRule rule = new EventLogRule();
		rule.setRuleID(ruleID);
		rule.setName((String) row.get("RULENAME"));
		rule.setLogFile(((Number) row.get("LOGFILEID")).intValue());
		rule.setEventID((String) row.get("EVENTID"));
		rule.setSource((String) row.get("SOURCE"));
		rule.setCategory((String) row.get("CATEGORY"));
		rule.setUser((String) row.get("USERNAME"));
		rule.setMessage((String) row.get("MESSAGE"));
		rule.setEventType(((Number) row.get("EVENTTYPE")).intValue());
		rule.setStatus(((Number) row.get("STATUS")).intValue());
		rule.setFailureThreshold(((Number) row.get("FAILURETHRESHOLD")).intValue());
		rule.setThresholdInterval(((Number) row.get("THRESHOLDINTERVAL")).longValue());
		return rule;
	}

	public void deleteRule(int ruleID) {
		Db.update("DELETE FROM EventLogRules WHERE RULEID = ?", ruleID);
	}

	public boolean isEventRulePresent(String ruleName) {
		return Db.row("SELECT RULEID FROM EventLogRules WHERE RULENAME = ?", ruleName) != null;
	}

	/** Each rule's name by its id. */
	public Properties getAllEventLogRuleNames() {
		Properties rules = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT RULEID, RULENAME FROM EventLogRules")) {
			rules.setProperty(String.valueOf(row.get("RULEID")), (String) row.get("RULENAME"));
		}
		return rules;
	}

	/** The rules of a log file: their ids (list) and names (displayList), in the order of their ids. */
	public Properties getAllEventLogRuleNamesByLogID(int logFileID) {
		return Db.lists("SELECT RULEID, RULENAME FROM EventLogRules WHERE LOGFILEID = ? ORDER BY RULEID", logFileID);
	}

	/** Removes a custom log file, its rules and the parser's rules of it; false where no custom log has that id. */
	public boolean deleteCustomEventLogsAndRules(int logFileID) {
		if (Db.row("SELECT LOGFILEID FROM EventLogFiles WHERE LOGFILEID = ? AND CUSTOM", logFileID) == null) {
			return false;
		}
		Db.update("DELETE FROM EventLogParserRules WHERE RULEID IN (SELECT RULEID FROM EventLogRules WHERE LOGFILEID = ?)", logFileID);
		Db.update("DELETE FROM EventLogRules WHERE LOGFILEID = ?", logFileID);
		return Db.update("DELETE FROM EventLogFiles WHERE LOGFILEID = ?", logFileID) == 1;
	}

	private static Object[] values(EventLogRule rule) {
		return new Object[] { rule.getName(), rule.getLogFile(), rule.getEventID(), rule.getSource(), rule.getCategory(), rule.getUser(),
				rule.getMessage(), rule.getEventType(), rule.getStatus(), rule.getFailureThreshold(), rule.getThresholdInterval() };
	}

	/** The devices that the rule (its id) is applied to. */
	public Properties getDevicesForRules(String ruleID) {
		return Db.lists("SELECT NAME, DISPLAYNAME FROM ManagedObject WHERE NAME IN"
				+ " (SELECT DEVICENAME FROM EventLogDeviceRules WHERE CAST(RULEID AS VARCHAR) = ?) ORDER BY NAME", ruleID);
	}

	/** Applies the rule to the device; false where there is no such rule or device, or the rule is applied already. */
	public boolean assignRuleToDevice(String deviceName, int ruleID) {
		return Db.update("INSERT INTO EventLogDeviceRules (DEVICENAME, RULEID) SELECT NAME, RULEID FROM ManagedObject, EventLogRules"
				+ " WHERE NAME = ? AND RULEID = ? AND NOT EXISTS (SELECT * FROM EventLogDeviceRules d WHERE d.DEVICENAME = NAME AND d.RULEID = ?)",
				deviceName, ruleID, ruleID) == 1;
	}

	public boolean removeRuleFromDevice(String deviceName, int ruleID) {
		return Db.update("DELETE FROM EventLogDeviceRules WHERE DEVICENAME = ? AND RULEID = ?", deviceName, ruleID) == 1;
	}

	/** The device's deviceName, period, active and lastPolledTime, or null where its event logs are not polled. */
	public Properties getDeviceDetails(String deviceName) {
		Map<String, Object> row = Db.row("SELECT DEVICENAME, PERIOD, ACTIVE, LASTPOLLEDTIME FROM EventLogDevices WHERE DEVICENAME = ?",
				deviceName);
		if (row == null) {
			return null;
		}
		Properties details = new Properties();
		details.setProperty("deviceName", deviceName);
		details.setProperty("period", String.valueOf(row.get("PERIOD")));
		details.setProperty("active", String.valueOf(row.get("ACTIVE")));
		details.setProperty("lastPolledTime", String.valueOf(row.get("LASTPOLLEDTIME")));
		return details;
	}

	public void addDeviceDetails(Properties details) {
		Db.update("INSERT INTO EventLogDevices (DEVICENAME, PERIOD, ACTIVE, LASTPOLLEDTIME) VALUES (?, ?, ?, ?)",
				details.getProperty("deviceName"), Integer.valueOf(details.getProperty("period")),
				Boolean.valueOf(details.getProperty("active")), Long.valueOf(details.getProperty("lastPolledTime")));
	}

	/** The time (ms) at which the device's event logs are next polled. */
	public void addIntoRunnable(String deviceName, long time) {
		Db.update("UPDATE EventLogDevices SET NEXTRUN = ? WHERE DEVICENAME = ?", time, deviceName);
	}

	/** The rules' names. */
	public Vector getAllEventLogRuleNameList() {
		return new Vector(getAllEventLogRuleNames().values());
	}
}
