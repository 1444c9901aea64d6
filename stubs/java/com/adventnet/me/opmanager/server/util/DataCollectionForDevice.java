/*
 * Stand-in for the monitoring server's data collection of a device: the
 * device's monitors, kept as PolledData rows (one per monitor name and device)
 * with their thresholds (ThresholdSupport). Collecting the data is the
 * server's polling and is not built.
 */
package com.adventnet.me.opmanager.server.util;

import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.StringTokenizer;
import java.util.Vector;

import standin.Db;

public class DataCollectionForDevice {

	private static final DataCollectionForDevice INSTANCE = new DataCollectionForDevice();

	public static DataCollectionForDevice getInstance() {
		return INSTANCE;
	}

	/**
	 * Adds a monitor to the device from a graph's properties (GraphConstants keys, the interval in minutes, the
	 * thresholds as the Properties of "thresholdSet"). False for an unknown device or a monitor name it has.
	 */
	public boolean addGraphForDevice(String deviceName, Properties graph) {
		String name = graph.getProperty(GraphConstants.GRAPHNAME);
		if (Db.row("SELECT NAME FROM ManagedObject WHERE NAME = ?", deviceName) == null
				|| Db.row("SELECT ID FROM PolledData WHERE AGENT = ? AND NAME = ?", deviceName, name) != null) {
			return false;
		}
		Db.update("INSERT INTO PolledData (NAME, AGENT, OID, PERIOD, FAILURETHRESHOLD, PARENTOBJ, THRESHOLDENABLED, THRESHOLDLIST) "
				+ "VALUES (?, ?, ?, ?, ?, ?, ?, ?)", name, deviceName, graph.getProperty(GraphConstants.OID),
				Integer.parseInt(graph.getProperty(GraphConstants.TIMEINTERVAL)) * 60, failureThreshold(graph), deviceName,
				graph.getProperty(GraphConstants.THRESHOLDENABLED, "false"), keepThresholds(graph));
		return true;
	}

	/**
	 * Applies each monitor's new settings to the device's monitor of that name: the interval (in minutes, as the
	 * callers give it), failure threshold, and thresholds, which replace the ones it had.
	 */
	public void editAssociationsForDevice(String deviceName, Vector<Properties> monitors) {
		for (Properties monitor : monitors) {
			Map<String, Object> row = Db.row("SELECT ID, FAILURETHRESHOLD, THRESHOLDLIST FROM PolledData WHERE AGENT = ? AND NAME = ?",
					deviceName, monitor.getProperty(GraphConstants.GRAPHNAME));
			if (row == null) {
				continue;
			}
			deleteThresholds((String) row.get("THRESHOLDLIST"));
			Db.update("UPDATE PolledData SET PERIOD = ?, FAILURETHRESHOLD = ?, THRESHOLDENABLED = ?, THRESHOLDLIST = ? WHERE ID = ?",
					Integer.parseInt(monitor.getProperty(GraphConstants.TIMEINTERVAL)) * 60,
					monitor.getProperty(GraphConstants.FAILURETHRESHOLD) != null ? failureThreshold(monitor) : row.get("FAILURETHRESHOLD"),
					monitor.getProperty(GraphConstants.THRESHOLDENABLED, "false"), keepThresholds(monitor), row.get("ID"));
		}
	}

	/** The device's monitors of that name: each name mapped to its properties (name, oid). */
	public Properties getAllDataCollPropsAssociatedWithAgent(String deviceName, String name) {
		Properties monitors = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT NAME, OID FROM PolledData WHERE AGENT = ? AND NAME = ?", deviceName, name)) {
			Properties monitor = new Properties();
			monitor.setProperty(GraphConstants.GRAPHNAME, (String) row.get("NAME"));
			if (row.get("OID") != null) {
				monitor.setProperty(GraphConstants.OID, (String) row.get("OID"));
			}
			monitors.put(row.get("NAME"), monitor);
		}
		return monitors;
	}

	/** Removes the device's monitor of that name (and oid, where given). */
	public boolean removeGraphForDevice(String deviceName, Properties monitor) {
		String name = monitor.getProperty(GraphConstants.GRAPHNAME);
		String oid = monitor.getProperty(GraphConstants.OID);
		return (oid == null ? Db.update("DELETE FROM PolledData WHERE AGENT = ? AND NAME = ?", deviceName, name)
				: Db.update("DELETE FROM PolledData WHERE AGENT = ? AND NAME = ? AND OID = ?", deviceName, name, oid)) > 0;
	}

	static Integer failureThreshold(Properties monitor) {
		String value = monitor.getProperty(GraphConstants.FAILURETHRESHOLD);
		return value == null || value.trim().isEmpty() ? Integer.valueOf(1) : Integer.valueOf(value.trim());
	}

	/** Keeps the thresholds of "thresholdSet" under their names and gives the names, comma-separated. */
	static String keepThresholds(Properties monitor) {
		StringBuilder names = new StringBuilder();
		Set<Properties> thresholds = (Set<Properties>) monitor.get("thresholdSet");
		if (thresholds != null && "true".equals(monitor.getProperty(GraphConstants.THRESHOLDENABLED))) {
			for (Properties threshold : thresholds) {
				String name = threshold.getProperty(GraphConstants.THRESHOLDNAME);
				ThresholdSupport.getInstance().addThresholdObject(name, threshold);
				names.append(names.length() == 0 ? "" : ",").append(name);
			}
		}
		return names.toString();
	}

	static void deleteThresholds(String names) {
		for (StringTokenizer st = new StringTokenizer(names == null ? "" : names, ","); st.hasMoreTokens();) {
			ThresholdSupport.getInstance().deleteThresholdObject(st.nextToken());
		}
	}

	/** A Windows user name (DOMAIN\\user) with its backslashes doubled, as the pages' scripts take it. */
	public static String appendSlash(String userName) {
		return userName == null ? null : userName.replace("\\", "\\\\");
	}
}
