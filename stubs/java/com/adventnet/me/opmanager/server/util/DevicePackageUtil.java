/*
 * Stand-in for the monitoring server's device template utilities: a template's
 * id and its monitors, from the stand-in server's database (DevicePackage,
 * DevicePackageToGraph, DeviceToGraphToThreshold and the graphs, GRAPHDETAILS).
 */
package com.adventnet.me.opmanager.server.util;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

import standin.Db;

public class DevicePackageUtil {

	private static final DevicePackageUtil INSTANCE = new DevicePackageUtil();

	public static DevicePackageUtil getInstance() {
		return INSTANCE;
	}

	/** The id of the template of that name, or null. */
	public Long getDevicePackageID(String name) {
		Map<String, Object> row = Db.row("SELECT DEVICETYPEID FROM DevicePackage WHERE DEVICETYPE = ?", name);
		return row == null ? null : (Long) row.get("DEVICETYPEID");
	}

	/**
	 * The template's monitors, by name: each its graph's properties with the template's interval (seconds) and failure
	 * threshold, and its thresholds (thresholdSet; THRESHOLDENABLED Enabled, else Not Enabled).
	 */
	public List getDeviceTypeGraphs(Long typeID, String protocol, String vendor, String category) {
		List monitors = new ArrayList();
		for (Map<String, Object> row : Db.rows("SELECT g.NAME, m.DEVICEGRAPHID, m.DTINTERVAL, m.DTCONSECUTIVETIME FROM DevicePackageToGraph m"
				+ " JOIN GRAPHDETAILS g ON g.GRAPHID = m.GRAPHID WHERE m.DEVICETYPEID = ? ORDER BY g.NAME", typeID)) {
			Properties monitor = graphProps((String) row.get("NAME"));
			monitor.setProperty(GraphConstants.TIMEINTERVAL, String.valueOf(row.get("DTINTERVAL")));
			monitor.setProperty(GraphConstants.FAILURETHRESHOLD, String.valueOf(row.get("DTCONSECUTIVETIME")));
			Set<Properties> thresholds = new HashSet<Properties>();
			for (Map<String, Object> threshold : Db.rows("SELECT THRESHOLDNAME FROM DeviceToGraphToThreshold WHERE DEVICEGRAPHID = ?",
					row.get("DEVICEGRAPHID"))) {
				thresholds.add(ThresholdSupport.getInstance().getThresholdObjectProps((String) threshold.get("THRESHOLDNAME")));
			}
			monitor.setProperty(GraphConstants.THRESHOLDENABLED, thresholds.isEmpty() ? "Not Enabled" : "Enabled");
			if (!thresholds.isEmpty()) {
				monitor.put("thresholdSet", thresholds);
			}
			monitors.add(monitor);
		}
		return monitors;
	}

	/** The graph's properties (GraphInfoDBUtil.getSingleGraphInfo), with a Description, empty where it has none. */
	public static Properties graphProps(String name) {
		Properties graph = GraphInfoDBUtil.getInstance().getSingleGraphInfo(name);
		graph.setProperty(GraphConstants.DESCRIPTION, graph.getProperty(GraphConstants.DESCRIPTION, ""));
		return graph;
	}
}
