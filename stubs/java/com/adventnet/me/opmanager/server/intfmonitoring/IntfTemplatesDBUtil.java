/*
 * Stand-in for the monitoring server's interface templates: per interface type
 * (InterfaceDefinitionTemplate, ID the ifType) the rows of IntfMonitorValues,
 * IntfUtilThreshold, IntfErrorThreshold, IntfDiscThreshold and
 * IntfStatusPollEntry with that ID; the same rows with an interface's MOID
 * hold what was applied to the interface (SnmpInterface). An interface taken
 * under monitoring gets a poll, a PolledData row named after it.
 */
package com.adventnet.me.opmanager.server.intfmonitoring;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.Join;
import com.adventnet.ds.query.QueryConstants;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.SortColumn;
import com.adventnet.ds.query.Table;
import com.adventnet.nms.topodb.SnmpInterface;
import com.adventnet.persistence.DataAccess;
import com.adventnet.persistence.DataAccessException;
import com.adventnet.persistence.DataObject;
import com.adventnet.persistence.Row;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import standin.Db;
import standin.StandInServer;

public class IntfTemplatesDBUtil {

	private static final IntfTemplatesDBUtil INSTANCE = new IntfTemplatesDBUtil();

	/** The tables of a template, by ID. */
	private static final String[] TABLES = { "IntfMonitorValues", "IntfUtilThreshold", "IntfErrorThreshold", "IntfDiscThreshold",
			"IntfStatusPollEntry" };

	/** The thresholds' tables and the prefixes of their properties. */
	private static final String[][] THRESHOLDS = { { "IntfUtilThreshold", "util" }, { "IntfErrorThreshold", "error" },
			{ "IntfDiscThreshold", "disc" } };

	public static IntfTemplatesDBUtil getInstance() {
		return INSTANCE;
	}

	/** The interface types (for "commonInterfaces" only the common ones), each id mapped to its template's values. */
	public Map getValuesFromInterfaceTemplateDO(String showMode) throws DataAccessException {
		return extractValuesFromInterfaceTemplatesDO(templates("InterfaceDefinitionTemplate", "ID", "commonInterfaces".equals(showMode)
				? new Criteria(new Column("InterfaceDefinitionTemplate", "COMMON"), Boolean.TRUE, QueryConstants.EQUAL) : null));
	}

	/** The type's definition and template rows. */
	public DataObject getInterfaceTemplatesDOForTypeId(Long typeId) throws DataAccessException {
		return templates("InterfaceDefinitionTemplate", "ID", new Criteria(new Column("InterfaceDefinitionTemplate", "ID"), typeId,
				QueryConstants.EQUAL));
	}

	/** The interface's row and the template rows applied to it. */
	public DataObject getInterfaceTemplateDOForInterface(Long moid) throws DataAccessException {
		return templates("SnmpInterface", "MOID", new Criteria(new Column("SnmpInterface", "MOID"), moid, QueryConstants.EQUAL));
	}

	private DataObject templates(String table, String key, Criteria criteria) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table(table));
		query.addSelectColumn(new Column(table, "*"));
		for (int i = 0; i < TABLES.length; i++) {
			query.addSelectColumn(new Column(TABLES[i], "*"));
			query.addJoin(new Join(table, TABLES[i], new String[] { key }, new String[] { "ID" }, 1));
		}
		query.setCriteria(criteria);
		query.addSortColumn(new SortColumn(table, key, true));
		return DataAccess.get(query);
	}

	/**
	 * Each type of the data object mapped to its values: ifName, statusPollFT, and where the template has them
	 * pollInterval, failureThreshold, and per threshold (util, error, disc) its Threshold, Rearm and ThType.
	 */
	public Map extractValuesFromInterfaceTemplatesDO(DataObject data) throws DataAccessException {
		Map types = new LinkedHashMap();
		for (Iterator it = data.getRows("InterfaceDefinitionTemplate"); it.hasNext();) {
			Row type = (Row) it.next();
			Properties values = new Properties();
			values.setProperty("ifName", (String) type.get("NAME"));
			values.setProperty("statusPollFT", String.valueOf(type.get("STATUSPOLLFT")));
			Row poll = data.getRow("IntfMonitorValues", type);
			if (poll != null) {
				values.setProperty("pollInterval", String.valueOf(poll.get("POLLINTERVAL")));
				values.setProperty("failureThreshold", String.valueOf(poll.get("FAILURETHRESHOLD")));
			}
			for (int i = 0; i < THRESHOLDS.length; i++) {
				Row threshold = data.getRow(THRESHOLDS[i][0], type);
				if (threshold != null) {
					values.setProperty(THRESHOLDS[i][1] + "Threshold", String.valueOf(threshold.get("THRESHOLDVALUE")));
					values.setProperty(THRESHOLDS[i][1] + "Rearm", String.valueOf(threshold.get("REARMVALUE")));
					values.setProperty(THRESHOLDS[i][1] + "ThType", String.valueOf(threshold.get("THRESHOLDTYPE")));
				}
			}
			types.put(type.get("ID"), values);
		}
		return types;
	}

	/** The values that the form shows for a type without a template (the same for every type). */
	public Properties getDefaultDataForTypeId(Long typeId) {
		Map<String, Object> row = Db.row("SELECT * FROM IntfTemplateDefaults");
		Properties values = new Properties();
		values.setProperty("pollInterval", String.valueOf(row.get("POLLINTERVAL")));
		values.setProperty("failureThreshold", String.valueOf(row.get("FAILURETHRESHOLD")));
		for (int i = 0; i < THRESHOLDS.length; i++) {
			String prefix = THRESHOLDS[i][1];
			values.setProperty(prefix + "Threshold", String.valueOf(row.get(prefix.toUpperCase() + "THRESHOLD")));
			values.setProperty(prefix + "Rearm", String.valueOf(row.get(prefix.toUpperCase() + "REARM")));
			values.setProperty(prefix + "ThType", String.valueOf(row.get(prefix.toUpperCase() + "THTYPE")));
		}
		return values;
	}

	/** Whether the type's interfaces are status-polled. */
	public boolean getStatusPollForTypeId(Long typeId) {
		return Db.row("SELECT ID FROM IntfStatusPollEntry WHERE ID = ?", typeId) != null;
	}

	public void deleteDataFromDBForTypeId(Long typeId, String tableName) {
		Db.update("DELETE FROM " + table(tableName) + " WHERE ID = ?", typeId);
	}

	/** The interfaces of the type. */
	public List getMODetailsForIntfType(String typeId) {
		return details("SELECT * FROM SnmpInterface WHERE IFTYPE = ? ORDER BY MOID", Long.valueOf(typeId));
	}

	/** The interfaces among the ids (comma-separated; ids that are no interface's MOID are passed over). */
	public List getMODetailsForIDs(String ids) {
		List list = new ArrayList();
		String[] tokens = ids.split(",");
		for (int i = 0; i < tokens.length; i++) {
			if (tokens[i].trim().matches("\\d+")) {
				list.addAll(details("SELECT * FROM SnmpInterface WHERE MOID = ?", Long.valueOf(tokens[i].trim())));
			}
		}
		return list;
	}

	// each interface: intfName, managed and statusPoll ("true"/"false"), state and failureThreshold (Integer), moid (Long)
	private List details(String sql, Object arg) {
		List list = new ArrayList();
		for (Map<String, Object> row : Db.rows(sql, arg)) {
			Map details = new LinkedHashMap();
			details.put("intfName", row.get("NAME"));
			details.put("managed", String.valueOf(row.get("MANAGED")));
			details.put("statusPoll", String.valueOf(row.get("STATUSPOLL")));
			details.put("state", row.get("STATE"));
			details.put("failureThreshold", row.get("FAILURETHRESHOLD"));
			details.put("moid", row.get("MOID"));
			list.add(details);
		}
		return list;
	}

	/** Removes the template rows applied to the interface. */
	public void removeAllTemplateDataForInterface(long moid) {
		for (int i = 0; i < TABLES.length; i++) {
			Db.update("DELETE FROM " + TABLES[i] + " WHERE ID = ?", moid);
		}
	}

	public void removeAllTemplateDataForInterface(String intfName) {
		Map<String, Object> row = Db.row("SELECT MOID FROM SnmpInterface WHERE NAME = ?", intfName);
		if (row != null) {
			removeAllTemplateDataForInterface((Long) row.get("MOID"));
		}
	}

	/** Gives the interface its poll, timed as its type's template says (else as the defaults), where it has none. */
	public void addPollForInterface(SnmpInterface intf) {
		if (Db.row("SELECT ID FROM PolledData WHERE PARENTOBJ = ?", intf.getName()) != null) {
			return;
		}
		Map<String, Object> timing = Db.row("SELECT v.POLLINTERVAL, v.FAILURETHRESHOLD FROM SnmpInterface i JOIN IntfMonitorValues v ON v.ID = i.IFTYPE"
				+ " WHERE i.NAME = ?", intf.getName());
		if (timing == null) {
			timing = Db.row("SELECT POLLINTERVAL, FAILURETHRESHOLD FROM IntfTemplateDefaults");
		}
		Db.update("INSERT INTO PolledData (NAME, AGENT, PERIOD, FAILURETHRESHOLD, PARENTOBJ) VALUES (?, ?, ?, ?, ?)", intf.getName(),
				intf.getParentNode(), ((Long) timing.get("POLLINTERVAL")).intValue(), ((Long) timing.get("FAILURETHRESHOLD")).intValue(),
				intf.getName());
	}

	/** Hands the interface's template rows to the probes (recorded in ProductRequests). */
	public void sendUpdateDO(DataObject data, int requestType) {
		StandInServer.record("probes", "request " + requestType, data);
	}

	private static String table(String name) {
		for (int i = 0; i < TABLES.length; i++) {
			if (TABLES[i].equalsIgnoreCase(name)) {
				return TABLES[i];
			}
		}
		throw new IllegalArgumentException(name);
	}
}
