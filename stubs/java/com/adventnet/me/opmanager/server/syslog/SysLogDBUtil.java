/*
 * Stand-in for the monitoring server's syslog store, in the stand-in server's
 * database: the rules (SYSLOGRULESLIST, their re-arm conditions in
 * SYSLOGREARMRULES), the facilities, the ports listened on, the destinations
 * that syslog messages are forwarded to (FORWARDDETAILS rows of TYPE SYSLOG)
 * and whether forwarding is on. It also holds the rules in force, which the
 * rules list shows; applying them to the messages is not built.
 */
package com.adventnet.me.opmanager.server.syslog;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class SysLogDBUtil {

	private static final SysLogDBUtil INSTANCE = new SysLogDBUtil();

	/** The rules in force, in the order in which they came into force. */
	private final Vector rules = new Vector();

	public static SysLogDBUtil getInstance() {
		return INSTANCE;
	}

	/** Each start of the stand-in server: no rule in force, the one port of the settings. */
	public void start(String port) {
		rules.clear();
		addSysLogPortInDB(new String[] { port });
	}

	/** The rules of that name. */
	public DataObject CheckForRuleNames(String ruleName) throws DataAccessException {
		return DataAccess.get("SYSLOGRULESLIST", new Criteria(new Column("SYSLOGRULESLIST", "RULENAME"), ruleName, QueryConstants.EQUAL));
	}

	/** Facility id (as text) to name, in id order. */
	public Map getFacilities() {
		Map facilities = new LinkedHashMap();
		for (Map<String, Object> row : Db.rows("SELECT FACILITYID, FACILITYNAME FROM SYSLOGFACILITIES ORDER BY FACILITYID")) {
			facilities.put(String.valueOf(row.get("FACILITYID")), row.get("FACILITYNAME"));
		}
		return facilities;
	}

	public DataObject getSysLogFacilitiesDO() throws DataAccessException {
		return DataAccess.get("SYSLOGFACILITIES", null);
	}

	public Long addSysLogRuleIntoTable(SysLogObject rule) {
		Long ruleId = Long.valueOf(Db.insert("INSERT INTO SYSLOGRULESLIST (RULENAME, DESCRIPTION, FACILITYID, SEVERITIES, MATCHSTRING, ALERTSEVERITY,"
				+ " ALARMMESSAGE, CONSECUTIVETIME, TIMEINTERVAL) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)", values(rule)));
		addRearm(ruleId, rule);
		return ruleId;
	}

	public boolean updateSysLogRuleIntoTable(Long ruleId, SysLogObject rule) {
		Object[] values = Arrays.copyOf(values(rule), 10);
		values[9] = ruleId;
		int updated = Db.update("UPDATE SYSLOGRULESLIST SET RULENAME = ?, DESCRIPTION = ?, FACILITYID = ?, SEVERITIES = ?, MATCHSTRING = ?,"
				+ " ALERTSEVERITY = ?, ALARMMESSAGE = ?, CONSECUTIVETIME = ?, TIMEINTERVAL = ? WHERE RULEID = ?", values);
		Db.update("DELETE FROM SYSLOGREARMRULES WHERE RULEID = ?", ruleId);
		if (updated > 0) {
			addRearm(ruleId, rule);
		}
		return updated > 0;
	}

	private static Object[] values(SysLogObject rule) {
		return new Object[] { rule.getRuleName(), rule.getDescription(), rule.getFacilityID(),
				SysLogProcessUtil.getInstance().convertToString(rule.getSeverityList()), rule.getMatchString(), Integer.valueOf(rule.getAlertSeverity()),
				rule.getAlarmMessage(), rule.getConsecutiveTime(), rule.getTimeInterval() };
	}

	private static void addRearm(Long ruleId, SysLogObject rule) {
		if (rule.getRearmFacilityID() != null) {
			Db.update("INSERT INTO SYSLOGREARMRULES (RULEID, REARMFACILITYID, REARMSEVERITIES, REARMMATCHSTRING) VALUES (?, ?, ?, ?)", ruleId,
					rule.getRearmFacilityID(), SysLogProcessUtil.getInstance().convertToString(rule.getRearmSeverityList()), rule.getRearmMatchString());
		}
	}

	/** The rule with its re-arm condition, if it has one. */
	public DataObject getSysLogRuleObjectToModify(long ruleId) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table("SYSLOGRULESLIST"));
		query.addSelectColumn(new Column("SYSLOGRULESLIST", "*"));
		query.addSelectColumn(new Column("SYSLOGREARMRULES", "*"));
		query.addJoin(new Join("SYSLOGRULESLIST", "SYSLOGREARMRULES", new String[] { "RULEID" }, new String[] { "RULEID" }, 1));
		query.setCriteria(new Criteria(new Column("SYSLOGRULESLIST", "RULEID"), Long.valueOf(ruleId), QueryConstants.EQUAL));
		return DataAccess.get(query);
	}

	public synchronized void deleteSysLogObject(Long ruleId) {
		Db.update("DELETE FROM SYSLOGREARMRULES WHERE RULEID = ?", ruleId);
		Db.update("DELETE FROM SYSLOGRULESLIST WHERE RULEID = ?", ruleId);
		rules.remove(rule(ruleId));
	}

	/** Puts the rule in force, in place of the one with its id. */
	public synchronized void addSysLogObjectIntoList(SysLogObject rule) {
		SysLogObject old = rule(rule.getRuleID());
		if (old != null) {
			rules.set(rules.indexOf(old), rule);
		} else {
			rules.add(rule);
		}
	}

	private SysLogObject rule(Long ruleId) {
		for (int i = 0; i < rules.size(); i++) {
			if (((SysLogObject) rules.get(i)).getRuleID().equals(ruleId)) {
				return (SysLogObject) rules.get(i);
			}
		}
		return null;
	}

	/** The rules in force, each its RULEID and RULENAME. */
	public ArrayList getSYSLogRules() {
		ArrayList list = new ArrayList();
		for (int i = 0; i < rules.size(); i++) {
			SysLogObject rule = (SysLogObject) rules.get(i);
			Properties props = new Properties();
			props.setProperty("RULEID", String.valueOf(rule.getRuleID()));
			props.setProperty("RULENAME", String.valueOf(rule.getRuleName()));
			list.add(props);
		}
		return list;
	}

	/** The ports to listen on. */
	public Vector getSysLogPort() {
		Vector ports = new Vector();
		for (Map<String, Object> row : Db.rows("SELECT PORT FROM SYSLOGPORTS ORDER BY PORT")) {
			ports.add(String.valueOf(row.get("PORT")));
		}
		return ports;
	}

	/** Puts these ports in place of the saved ones. */
	public void addSysLogPortInDB(String[] ports) {
		Integer[] numbers = new Integer[ports.length];
		for (int i = 0; i < ports.length; i++) {
			numbers[i] = Integer.valueOf(ports[i].trim());
		}
		Db.update("DELETE FROM SYSLOGPORTS");
		for (int i = 0; i < numbers.length; i++) {
			Db.update("INSERT INTO SYSLOGPORTS (PORT) VALUES (?)", numbers[i]);
		}
	}

	/** The destinations, each its DESTINATIONHOST and DESTINATIONPORT. */
	public Vector getSysLogForwardUIDetails() {
		return getForwardDetails("SYSLOG");
	}

	/** The forwarding destinations of that TYPE (SYSLOG, TRAP), each with DESTINATIONHOST and DESTINATIONPORT. */
	public Vector getForwardDetails(String type) {
		Vector destinations = new Vector();
		for (Map<String, Object> row : Db.rows("SELECT DESTINATIONHOST, DESTINATIONPORT FROM FORWARDDETAILS WHERE TYPE = ?", type)) {
			Properties props = new Properties();
			props.setProperty("DESTINATIONHOST", String.valueOf(row.get("DESTINATIONHOST")));
			props.setProperty("DESTINATIONPORT", String.valueOf(row.get("DESTINATIONPORT")));
			destinations.add(props);
		}
		return destinations;
	}

	/** Adds a destination; false where syslog messages go there already. */
	public boolean addSysLogForward(String host, Long port) {
		if (Db.row("SELECT 1 FROM FORWARDDETAILS WHERE TYPE = 'SYSLOG' AND UPPER(DESTINATIONHOST) = UPPER(?) AND DESTINATIONPORT = ?", host, port) != null) {
			return false;
		}
		Db.update("INSERT INTO FORWARDDETAILS (TYPE, DESTINATIONHOST, DESTINATIONPORT) VALUES ('SYSLOG', ?, ?)", host, port);
		return true;
	}

	/** Moves the destination editDestHost, editDestPort to destHost, destPort. */
	public boolean updateSysLogForward(Properties props) {
		return Db.update("UPDATE FORWARDDETAILS SET DESTINATIONHOST = ?, DESTINATIONPORT = ? WHERE TYPE = 'SYSLOG' AND DESTINATIONHOST = ? AND DESTINATIONPORT = ?",
				props.getProperty("destHost"), Long.valueOf(props.getProperty("destPort")), props.getProperty("editDestHost"),
				Long.valueOf(props.getProperty("editDestPort"))) > 0;
	}

	public void deleteSysLogForward(String host, Long port) {
		Db.update("DELETE FROM FORWARDDETAILS WHERE TYPE = 'SYSLOG' AND DESTINATIONHOST = ? AND DESTINATIONPORT = ?", host, port);
	}

	/** Turns forwarding on ("true") or off; it stays off while there is no destination. Whether it is on. */
	public boolean changeForwardStatus(String status) {
		boolean on = "true".equals(status) && !getSysLogForwardUIDetails().isEmpty();
		Db.update("UPDATE SYSLOGFORWARDSTATUS SET STATUS = ?", String.valueOf(on));
		return on;
	}

	/** The ids of the rules in force. */
	public Vector getSysLogRuleID() {
		Vector ids = new Vector();
		for (int i = 0; i < rules.size(); i++) {
			ids.add(String.valueOf(((SysLogObject) rules.get(i)).getRuleID()));
		}
		return ids;
	}
}
