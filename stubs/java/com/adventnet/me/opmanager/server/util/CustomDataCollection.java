/*
 * Stand-in for the monitoring server's graph definitions as the custom graph
 * forms give them: rows of GRAPHDETAILS (the form's interval in minutes, kept
 * in seconds), with their thresholds (ThresholdSupport, their names in
 * THRESHOLDNAME) and the vendor or standard that holds them.
 */
package com.adventnet.me.opmanager.server.util;

import java.util.HashSet;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import standin.Db;

public class CustomDataCollection {

	private static final CustomDataCollection INSTANCE = new CustomDataCollection();

	public static CustomDataCollection getInstance() {
		return INSTANCE;
	}

	/** The graph's properties (as getSingleGraphInfo), its vendor's name (Vendor) and its thresholds (thresholdSet). */
	public Properties getDataToPolls(String graphName) {
		Properties graph = GraphInfoDBUtil.getInstance().getSingleGraphInfo(graphName);
		Map<String, Object> vendor = Db.row("SELECT v.VENDORNAME FROM GRAPHDETAILS g JOIN VendorGraphMap m ON m.GRAPHID = g.GRAPHID"
				+ " JOIN GraphVendors v ON v.VENDORID = m.VENDORID WHERE g.NAME = ?", graphName);
		if (vendor != null) {
			graph.setProperty("Vendor", (String) vendor.get("VENDORNAME"));
		}
		Set<Properties> thresholds = new HashSet<Properties>();
		for (StringTokenizer st = new StringTokenizer(graph.getProperty(GraphConstants.THRESHOLDNAME, ""), ","); st.hasMoreTokens();) {
			thresholds.add(ThresholdSupport.getInstance().getThresholdObjectProps(st.nextToken()));
		}
		graph.put("thresholdSet", thresholds);
		return graph;
	}

	/** Adds the graphs, made by hand, to the vendor or (mode "standard") the standard of that id. */
	public void addDataToPolls(Vector graphs, Long id, String mode) {
		for (Object graph : graphs) {
			long graphID = save((Properties) graph);
			Db.update("UPDATE GRAPHDETAILS SET CUSTOM = TRUE WHERE GRAPHID = ?", graphID);
			Db.update(mode.equals("standard") ? "INSERT INTO StandardGraphMap (STANDARDID, GRAPHID) VALUES (?, ?)"
					: "INSERT INTO VendorGraphMap (VENDORID, GRAPHID) VALUES (?, ?)", id, graphID);
		}
	}

	/** Saves the graphs' new properties, each under its name. */
	public void editDataToPolls(Vector graphs) {
		for (Object graph : graphs) {
			save((Properties) graph);
		}
	}

	/** Deletes the graphs of those names, their thresholds and their place with vendors and standards. */
	public void deleteDataToPolls(Vector graphs) {
		for (Object graph : graphs) {
			Map<String, Object> row = Db.row("SELECT GRAPHID, THRESHOLDNAME FROM GRAPHDETAILS WHERE NAME = ?",
					((Properties) graph).getProperty(GraphConstants.GRAPHNAME));
			if (row != null) {
				DataCollectionForDevice.deleteThresholds((String) row.get("THRESHOLDNAME"));
				Db.update("DELETE FROM VendorGraphMap WHERE GRAPHID = ?", row.get("GRAPHID"));
				Db.update("DELETE FROM StandardGraphMap WHERE GRAPHID = ?", row.get("GRAPHID"));
				Db.update("DELETE FROM GRAPHDETAILS WHERE GRAPHID = ?", row.get("GRAPHID"));
			}
		}
	}

	// writes the graph under its name, its thresholds in place of those it had; its id
	private long save(Properties graph) {
		String name = graph.getProperty(GraphConstants.GRAPHNAME);
		Map<String, Object> old = Db.row("SELECT THRESHOLDNAME FROM GRAPHDETAILS WHERE NAME = ?", name);
		if (old != null) {
			DataCollectionForDevice.deleteThresholds((String) old.get("THRESHOLDNAME"));
		}
		Db.update("MERGE INTO GRAPHDETAILS (NAME, DISPLAYNAME, DESCRIPTION, OID, TYPE, \"INTERVAL\", YAXISTEXT, THRESHOLDENABLED, THRESHOLDNAME,"
				+ " FAILURETHRESHOLD, MONITOR, PROVIDER, TIMEAVG, ISNUMERIC, SSAVE, OIDTYPE) KEY (NAME) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)",
				name, graph.getProperty(GraphConstants.DISPLAYNAME), graph.getProperty(GraphConstants.DESCRIPTION),
				graph.getProperty(GraphConstants.OID), graph.getProperty(GraphConstants.GRAPHTYPENAME),
				Integer.parseInt(graph.getProperty(GraphConstants.TIMEINTERVAL).trim()) * 60, graph.getProperty(GraphConstants.YAXISTEXT),
				graph.getProperty(GraphConstants.THRESHOLDENABLED), DataCollectionForDevice.keepThresholds(graph),
				DataCollectionForDevice.failureThreshold(graph), graph.getProperty("Monitor"), graph.getProperty("Provider"),
				graph.getProperty("timeAvg"), graph.getProperty("isNumeric"), graph.getProperty("sSave"), graph.getProperty("oidType"));
		return (Long) Db.row("SELECT GRAPHID FROM GRAPHDETAILS WHERE NAME = ?", name).get("GRAPHID");
	}
}
