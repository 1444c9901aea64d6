/*
 * Stand-in for the monitoring server's graph definitions: read from the table
 * GRAPHDETAILS of the stand-in server's database; the graphs' vendors and
 * standards (GraphVendors, GraphStandards) and the graphs each holds
 * (VendorGraphMap, StandardGraphMap); the functions that an OID may be
 * wrapped in (FunctionalExpression); the monitors of the Exchange add-on
 * (ExchangeWMIPolledData) by module. Device templates: the graphs' default
 * alarm messages, their poll settings, and the WMI class of a WMI graph.
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.me.opmanager.exchange.ConfigureExchangeMonitors;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import standin.Db;

public class GraphInfoDBUtil {

	private static final GraphInfoDBUtil INSTANCE = new GraphInfoDBUtil();

	public static GraphInfoDBUtil getInstance() {
		return INSTANCE;
	}

	/** The name of the graph of that id, or null. */
	public String getGraphName(Long graphID) {
		Map<String, Object> row = Db.row("SELECT NAME FROM GRAPHDETAILS WHERE GRAPHID = ?", graphID);
		return row == null ? null : (String) row.get("NAME");
	}

	/** The graph's properties under the GraphConstants keys (GRAPHID a Long, interval in seconds), or null for no such graph. */
	public Properties getSingleGraphInfo(String graphName) {
		Map<String, Object> row = Db.row("SELECT * FROM GRAPHDETAILS WHERE NAME = ?", graphName);
		if (row == null) {
			return null;
		}
		String[][] keys = { { "GRAPHID", GraphConstants.GRAPHID }, { "NAME", GraphConstants.GRAPHNAME },
				{ "DISPLAYNAME", GraphConstants.DISPLAYNAME }, { "DESCRIPTION", GraphConstants.DESCRIPTION }, { "OID", GraphConstants.OID },
				{ "TYPE", GraphConstants.GRAPHTYPENAME }, { "INTERVAL", GraphConstants.TIMEINTERVAL }, { "YAXISTEXT", GraphConstants.YAXISTEXT },
				{ "THRESHOLDENABLED", GraphConstants.THRESHOLDENABLED }, { "THRESHOLDNAME", GraphConstants.THRESHOLDNAME },
				{ "FAILURETHRESHOLD", GraphConstants.FAILURETHRESHOLD }, { "MONITOR", "Monitor" }, { "PROVIDER", "Provider" },
				{ "TIMEAVG", "timeAvg" }, { "ISNUMERIC", "isNumeric" }, { "SSAVE", "sSave" }, { "OIDTYPE", "oidType" },
				{ "PROTOCOL", GraphConstants.PROTOCOLNAME } };
		Properties graph = new Properties();
		for (String[] key : keys) {
			if (row.get(key[0]) != null) {
				graph.setProperty(key[1], String.valueOf(row.get(key[0])));
			}
		}
		graph.put(GraphConstants.GRAPHID, row.get("GRAPHID"));
		return graph;
	}

	/** The vendor's graphs, each its properties (as getSingleGraphInfo), by name. */
	public ArrayList getVendorGraphs(Long vendorID) {
		return graphs("SELECT g.NAME FROM VendorGraphMap m JOIN GRAPHDETAILS g ON g.GRAPHID = m.GRAPHID WHERE m.VENDORID = ? ORDER BY g.NAME", vendorID);
	}

	/** The standard's graphs, each its properties (as getSingleGraphInfo), by name. */
	public ArrayList getStandardGraphs(Long standardID) {
		return graphs("SELECT g.NAME FROM StandardGraphMap m JOIN GRAPHDETAILS g ON g.GRAPHID = m.GRAPHID WHERE m.STANDARDID = ? ORDER BY g.NAME",
				standardID);
	}

	private ArrayList graphs(String sql, Object id) {
		ArrayList graphs = new ArrayList();
		for (Map<String, Object> row : Db.rows(sql, id)) {
			graphs.add(getSingleGraphInfo((String) row.get("NAME")));
		}
		return graphs;
	}

	/** The vendor's id, or null for no such vendor. */
	public Long getVendorID(String name) {
		Map<String, Object> row = Db.row("SELECT VENDORID FROM GraphVendors WHERE VENDORNAME = ?", name);
		return row == null ? null : (Long) row.get("VENDORID");
	}

	/** The standard's id, or null for no such standard. */
	public Long getStandardID(String name) {
		Map<String, Object> row = Db.row("SELECT STANDARDID FROM GraphStandards WHERE STANDARDNAME = ?", name);
		return row == null ? null : (Long) row.get("STANDARDID");
	}

	/** Adds the vendor; its new id. */
	public Long addNewVendor(String name) {
		return Db.insert("INSERT INTO GraphVendors (VENDORNAME) VALUES (?)", name);
	}

	public void addNewStandard(String name, String description) {
		Db.update("INSERT INTO GraphStandards (STANDARDNAME, DESCRIPTION) VALUES (?, ?)", name, description);
	}

	/** Deletes the vendor and its graph map (its graphs stay); false for no such vendor. */
	public boolean deleteVendor(Long vendorID) {
		Db.update("DELETE FROM VendorGraphMap WHERE VENDORID = ?", vendorID);
		return Db.update("DELETE FROM GraphVendors WHERE VENDORID = ?", vendorID) > 0;
	}

	public void addVendorGraphMap(Long vendorID, Long graphID) {
		Db.update("MERGE INTO VendorGraphMap (VENDORID, GRAPHID) KEY (VENDORID, GRAPHID) VALUES (?, ?)", vendorID, graphID);
	}

	/** Takes the graph out of every standard. */
	public void deleteStandardGraph(Long graphID) {
		Db.update("DELETE FROM StandardGraphMap WHERE GRAPHID = ?", graphID);
	}

	public void updateVendorGraphDesc(Long graphID, String description) {
		Db.update("UPDATE GRAPHDETAILS SET DESCRIPTION = ? WHERE GRAPHID = ?", description, graphID);
	}

	/** Every vendor's name, in order. */
	public ArrayList getAllVendorDetails() {
		return new ArrayList(Db.column("SELECT VENDORNAME FROM GraphVendors ORDER BY VENDORNAME"));
	}

	/**
	 * The vendors whose names start with the search term (any case; all for null), by name: VENDORID, VENDORNAME and
	 * GRAPHCOUNT; viewLength of them from startIndex on, or all of them for a viewLength of 0.
	 */
	public ArrayList getVendorDetails(String startIndex, String viewLength, String searchTerm, String searchType) {
		List<Object> args = new ArrayList<Object>();
		String sql = "SELECT v.VENDORID, v.VENDORNAME, COUNT(m.GRAPHID) AS GRAPHCOUNT FROM GraphVendors v LEFT JOIN VendorGraphMap m"
				+ " ON m.VENDORID = v.VENDORID";
		if (searchTerm != null) {
			sql += " WHERE UPPER(LEFT(v.VENDORNAME, ?)) = UPPER(?)";
			args.add(searchTerm.length());
			args.add(searchTerm);
		}
		sql += " GROUP BY v.VENDORID, v.VENDORNAME ORDER BY v.VENDORNAME";
		if (Integer.parseInt(viewLength) != 0) {
			sql += " LIMIT ? OFFSET ?";
			args.add(Integer.valueOf(viewLength));
			args.add(Integer.valueOf(startIndex));
		}
		return details(sql, args.toArray());
	}

	/** Every standard: STANDARDID, STANDARDNAME, DESCRIPTION and GRAPHCOUNT, by name. */
	public ArrayList getAllStandardDetails() {
		return details("SELECT s.STANDARDID, s.STANDARDNAME, s.DESCRIPTION, COUNT(m.GRAPHID) AS GRAPHCOUNT FROM GraphStandards s"
				+ " LEFT JOIN StandardGraphMap m ON m.STANDARDID = s.STANDARDID GROUP BY s.STANDARDID, s.STANDARDNAME, s.DESCRIPTION"
				+ " ORDER BY s.STANDARDNAME");
	}

	/** The query's rows, each as Properties of its non-null values' text by upper-case column label. */
	public static ArrayList details(String sql, Object... args) {
		ArrayList list = new ArrayList();
		for (Map<String, Object> row : Db.rows(sql, args)) {
			Properties details = new Properties();
			for (Map.Entry<String, Object> column : row.entrySet()) {
				if (column.getValue() != null) {
					details.setProperty(column.getKey(), column.getValue().toString());
				}
			}
			list.add(details);
		}
		return list;
	}

	/** The first letters of the vendors' names, upper case, in order. */
	public ArrayList getAlphaList() {
		ArrayList letters = new ArrayList();
		for (Map<String, Object> row : Db.rows("SELECT DISTINCT UPPER(LEFT(VENDORNAME, 1)) AS LETTER FROM GraphVendors ORDER BY LETTER")) {
			letters.add(row.get("LETTER"));
		}
		return letters;
	}

	/**
	 * The functions of the protocol that an OID may be wrapped in: numericFunctionalExp and stringFunctionalExp (names),
	 * numericFunctionalExpDispName and stringFunctionalExpDispName (display names).
	 */
	public HashMap functionalExpressionMap(String protocol) {
		HashMap map = new HashMap();
		String[] kinds = { "numeric", "string" };
		for (int i = 0; i < kinds.length; i++) {
			List<Map<String, Object>> rows = Db.rows("SELECT NAME, DISPLAYNAME FROM FunctionalExpression WHERE PROTOCOL = ? AND KIND = ? ORDER BY NAME",
					protocol, kinds[i]);
			String[] names = new String[rows.size()];
			String[] displayNames = new String[rows.size()];
			for (int j = 0; j < names.length; j++) {
				names[j] = (String) rows.get(j).get("NAME");
				displayNames[j] = (String) rows.get(j).get("DISPLAYNAME");
			}
			map.put(kinds[i] + "FunctionalExp", names);
			map.put(kinds[i] + "FunctionalExpDispName", displayNames);
		}
		return map;
	}

	/** The monitors of the Exchange add-on of that version (ExchangeWMIPolledData) by module. */
	public Map getAllGraphForExchange(int version) {
		return ConfigureExchangeMonitors.graphInfo("SELECT MODULE, NAME, DISPLAYNAME FROM ExchangeWMIPolledData WHERE VERSION = ? ORDER BY MODULE, NAME",
				version);
	}

	/** The raise and clear messages of a text OID's threshold, for a graph of one instance and of several. */
	public static final String[] STRING_ALARM_MESSAGES = { "$DISPLAYNAME is $CURRENTVALUE, which $THRESHOLDCONDITION $THRESHOLDVALUE",
			"$DISPLAYNAME is $CURRENTVALUE, which no longer $THRESHOLDCONDITION $THRESHOLDVALUE" };

	public static final String[] STRING_MULTIPLE_ALARM_MESSAGES = { "$DISPLAYNAME of $INSTANCE is $CURRENTVALUE, which $THRESHOLDCONDITION $THRESHOLDVALUE",
			"$DISPLAYNAME of $INSTANCE is $CURRENTVALUE, which no longer $THRESHOLDCONDITION $THRESHOLDVALUE" };

	private static final String[] NUMERIC_ALARM_MESSAGES = { "$DISPLAYNAME is $CURRENTVALUE, threshold value $THRESHOLDVALUE",
			"$DISPLAYNAME is back to $CURRENTVALUE, rearm value $REARMVALUE" };

	private static final String[] NUMERIC_MULTIPLE_ALARM_MESSAGES = { "$DISPLAYNAME of $INSTANCE is $CURRENTVALUE, threshold value $THRESHOLDVALUE",
			"$DISPLAYNAME of $INSTANCE is back to $CURRENTVALUE, rearm value $REARMVALUE" };

	/** The raise and clear messages of the graph's thresholds: by its kind of value (isNumeric) and whether it has several instances. */
	public String[] getDefaultAlarmMessages(Properties graph) {
		boolean multiple = "multiple".equals(graph.getProperty(GraphConstants.GRAPHTYPENAME));
		if ("false".equals(graph.getProperty(GraphConstants.ISNUMERIC))) {
			return multiple ? STRING_MULTIPLE_ALARM_MESSAGES : STRING_ALARM_MESSAGES;
		}
		return multiple ? NUMERIC_MULTIPLE_ALARM_MESSAGES : NUMERIC_ALARM_MESSAGES;
	}

	public boolean doesGraphExist(String name) {
		return Db.row("SELECT GRAPHID FROM GRAPHDETAILS WHERE NAME = ?", name) != null;
	}

	/** The id that the table's identity column gave last, 0 for none: the database gives the one above it next. */
	public Long getNewMaxID(String table, String column) {
		Map<String, Object> row = Db.row("SELECT IDENTITY_BASE - 1 AS MAXID FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_NAME = UPPER(?)"
				+ " AND COLUMN_NAME = UPPER(?)", table, column);
		return row == null || row.get("MAXID") == null ? Long.valueOf(0) : ((Number) row.get("MAXID")).longValue();
	}

	/** The graph's display name, units and whether its values are kept, from its properties. */
	public void updateGraphDetailsRow(Properties graph, Long graphID) {
		Db.update("UPDATE GRAPHDETAILS SET DISPLAYNAME = ?, YAXISTEXT = ?, SSAVE = ? WHERE GRAPHID = ?", graph.getProperty(GraphConstants.DISPLAYNAME),
				graph.getProperty(GraphConstants.YAXISTEXT), graph.getProperty(GraphConstants.sSAVE), graphID);
	}

	/** The graph's interval (seconds) and failure threshold: its own (templateID -1), or those of its monitor in that device template. */
	public void updatePollTemplateRow(Properties graph, Long graphID, Long templateID) {
		Long interval = Long.valueOf(graph.getProperty(GraphConstants.TIMEINTERVAL));
		Long failureThreshold = Long.valueOf(graph.getProperty(GraphConstants.FAILURETHRESHOLD, "1"));
		if (templateID.longValue() == -1) {
			Db.update("UPDATE GRAPHDETAILS SET \"INTERVAL\" = ?, FAILURETHRESHOLD = ? WHERE GRAPHID = ?", interval, failureThreshold, graphID);
		} else {
			Db.update("UPDATE DevicePackageToGraph SET DTINTERVAL = ?, DTCONSECUTIVETIME = ? WHERE GRAPHID = ? AND DEVICETYPEID = ?", interval,
					failureThreshold, graphID, templateID);
		}
	}

	/** Whether the graph of that name is a WMI graph of the class (WMIClasses): its OID starts with the class's name. */
	public boolean doesWMIPDExist(String graphName, long classID) {
		return Db.row("SELECT g.GRAPHID FROM GRAPHDETAILS g JOIN WMIClasses c ON LEFT(g.OID, LENGTH(c.CLASSNAME) + 2) = c.CLASSNAME || '::'"
				+ " WHERE g.NAME = ? AND c.CLASSID = ?", graphName, classID) != null;
	}
}
