/*
 * Stand-in for the monitoring server's store of notification criteria: a
 * criteria's rules in ProfileCriteria (one column per rule), the items picked
 * for its rules and the severities it notifies in ProfileCriteriaItems; and the
 * device's monitors and interfaces that a criteria can pick, from the
 * inventory (PolledData, IpAddress); the process templates (ProcessTemplates)
 * that a workflow's criteria picks (ProcessMonitorRuleList).
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.me.opmanager.topodb.OpManagerObject;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import standin.Db;

public class CriteriaDBUtil {

	/** The rule columns of ProfileCriteria. */
	static final String[] RULES = { "STATUSPOLL", "SERVICE", "WINSERVICE", "THRESHOLD", "INTF", "TRAP", "CLEAR", "URL", "EVENTLOG", "SYSLOG",
			"ADMONITOR", "ADSERVICE", "EXCHANGEMONITOR", "EXCHANGESERVICE", "MSSQLMONITOR", "MSSQLSERVICE", "IPSLAMONITOR", "PROCESSMONITOR",
			"SCRIPTMONITOR", "FILEMONITOR", "FOLDERMONITOR", "PROBEDOWN", "VIRTUALDEVICEMONITOR", "PRINTERMONITOR", "UPSMONITOR", "AGENTDOWN",
			"HARDWAREMONITOR" };

	/** The lists that a criteria keeps as arrays; the others are vectors. */
	static final List<String> ARRAYS = Arrays.asList("selectedTraps", "selectedEventLogRules", "selectedSysLogRules", "selectADMonitors",
			"selectADServices", "selectExchangeMonitors", "selectExchangeServices", "selectMSSQLMonitors", "selectMSSQLServices",
			"selectIPSLAMonitors", "notifySeverity");

	private static final CriteriaDBUtil INSTANCE = new CriteriaDBUtil();

	public static CriteriaDBUtil getInstance() {
		return INSTANCE;
	}

	/** Stores a new criteria (criteriaName, each rule's value, its lists); its id, or -1 where it cannot be stored. */
	public long addCriteria(Properties criteria) {
		try {
			long criteriaID = Db.insert("INSERT INTO ProfileCriteria (CRITERIANAME) VALUES (?)", criteria.getProperty("criteriaName"));
			updateCriteria(criteriaID, criteria);
			return criteriaID;
		} catch (Exception e) {
			e.printStackTrace();
			return -1;
		}
	}

	/** Gives the criteria the rules and lists of the properties. */
	public void updateCriteria(long criteriaID, Properties criteria) throws DataAccessException {
		if (Db.row("SELECT CRITERIAID FROM ProfileCriteria WHERE CRITERIAID = ?", criteriaID) == null) {
			throw new DataAccessException("No criteria " + criteriaID, null);
		}
		Db.update("UPDATE ProfileCriteria SET CRITERIANAME = ? WHERE CRITERIAID = ?", criteria.getProperty("criteriaName"), criteriaID);
		for (String rule : RULES) {
			Db.update("UPDATE ProfileCriteria SET " + rule + " = ? WHERE CRITERIAID = ?", criteria.getProperty(rule, "no"), criteriaID);
		}
		Db.update("DELETE FROM ProfileCriteriaItems WHERE CRITERIAID = ?", criteriaID);
		for (Enumeration keys = criteria.keys(); keys.hasMoreElements();) {
			String list = (String) keys.nextElement();
			Object items = criteria.get(list);
			for (Object item : items instanceof Object[] ? Arrays.asList((Object[]) items) : items instanceof List ? (List) items : Arrays.asList()) {
				Db.update("INSERT INTO ProfileCriteriaItems (CRITERIAID, LISTNAME, ITEM) VALUES (?, ?, ?)", criteriaID, list, String.valueOf(item));
			}
		}
	}

	/** The criteria: CRITERIANAME, each rule's value, and each list it keeps; null for no such criteria. */
	public Properties getCriteria(long criteriaID) {
		Map<String, Object> row = Db.row("SELECT * FROM ProfileCriteria WHERE CRITERIAID = ?", criteriaID);
		if (row == null) {
			return null;
		}
		Properties criteria = new Properties();
		for (Map.Entry<String, Object> column : row.entrySet()) {
			if (column.getValue() != null) {
				criteria.setProperty(column.getKey(), column.getValue().toString());
			}
		}
		for (Map<String, Object> list : Db.rows("SELECT DISTINCT LISTNAME FROM ProfileCriteriaItems WHERE CRITERIAID = ?", criteriaID)) {
			Vector items = getItems(criteriaID, (String) list.get("LISTNAME"));
			String name = (String) list.get("LISTNAME");
			criteria.put(name, ARRAYS.contains(name) ? getStringArrFromVector(items) : items);
		}
		return criteria;
	}

	private Vector getItems(long criteriaID, String list) {
		Vector items = new Vector();
		for (Map<String, Object> row : Db.rows("SELECT ITEM FROM ProfileCriteriaItems WHERE CRITERIAID = ? AND LISTNAME = ?", criteriaID, list)) {
			items.add(row.get("ITEM"));
		}
		return items;
	}

	/** The alarm severities that the criteria notifies. */
	public String[] getNotificationSeverity(long criteriaID) {
		return getStringArrFromVector(getItems(criteriaID, "notifySeverity"));
	}

	/** The device's monitors (PolledData, not its service monitors), each name unticked. */
	public Properties getAssociatedMonitor(String deviceName) {
		Properties monitors = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT NAME FROM PolledData WHERE AGENT = ? AND (TYPE IS NULL OR TYPE NOT IN ('SERVICE', 'NTSERVICE'))",
				deviceName)) {
			monitors.setProperty((String) row.get("NAME"), "");
		}
		return monitors;
	}

	/** The device's interfaces (IpAddress, their addresses in TopoObject), each name with its displayName. */
	public Properties getIntfListFromDevice(OpManagerObject device) {
		Properties interfaces = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT i.NAME, t.IPADDRESS FROM IpAddress i LEFT JOIN TopoObject t ON t.NAME = i.NAME"
				+ " WHERE i.PARENTNODE = ?", device.getName())) {
			Properties intf = new Properties();
			intf.setProperty("displayName", row.get("NAME") + " (" + row.get("IPADDRESS") + ")");
			interfaces.put(row.get("NAME"), intf);
		}
		return interfaces;
	}

	/** The keys of the properties. */
	public String[] getStringArrFromProps(Properties props) {
		return (String[]) props.keySet().toArray(new String[0]);
	}

	public String[] getStringArrFromVector(Vector values) {
		String[] strings = new String[values.size()];
		for (int i = 0; i < strings.length; i++) {
			strings[i] = String.valueOf(values.get(i));
		}
		return strings;
	}

	/** The process templates picked in the request (processmonitor, their ids). */
	public Vector getassoProcessmonitor(HttpServletRequest request) {
		Vector ids = new Vector();
		for (String id : request.getParameterValues("processmonitor") == null ? new String[0] : request.getParameterValues("processmonitor")) {
			ids.add(Long.valueOf(id));
		}
		return ids;
	}

	/** Each process template's id, checked where the ids hold it. */
	public Properties setassoProcessmonitor(Vector ids) {
		Properties templates = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT TID FROM ProcessTemplates")) {
			templates.setProperty(row.get("TID").toString(), ids.contains(row.get("TID")) ? "checked" : "");
		}
		return templates;
	}

	/** The ids of the rows (ProcessMonitorRuleList). */
	public Vector getProcessMonitorList(DataObject rules) throws DataAccessException {
		Vector ids = new Vector();
		for (Iterator<Row> rows = rules.getRows("ProcessMonitorRuleList"); rows.hasNext();) {
			ids.add(rows.next().get("ID"));
		}
		return ids;
	}

	/** The rows of the table whose column has the value. */
	public DataObject getDataObject(String table, String column, long value) throws DataAccessException {
		return DataAccess.get(table, new Criteria(new Column(table, column), value, QueryConstants.EQUAL));
	}
}
