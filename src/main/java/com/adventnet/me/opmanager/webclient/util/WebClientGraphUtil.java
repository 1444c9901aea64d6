package com.adventnet.me.opmanager.webclient.util;

import com.adventnet.me.opmanager.server.util.CustomGraphInfoParser;
import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.GraphConstants;
import com.adventnet.me.opmanager.server.util.GraphInfoDBUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.validator.DynaValidatorForm;

/**
 * Web client helpers for graphs and the monitors made from them.
 */
public class WebClientGraphUtil {

	private static final WebClientGraphUtil INSTANCE = new WebClientGraphUtil();

	public static WebClientGraphUtil getInstance() {
		return INSTANCE;
	}

	/**
	 * Makes one monitor of the device from a graph's properties (name, OID,
	 * interval in seconds, thresholds), through the device's data collection,
	 * which takes the interval in minutes. Where it is
	 * added, the request's attribute "success" says so.
	 */
	public boolean savePolledData(String deviceName, Properties graphProps, HttpServletRequest request) {
		Properties monitor = (Properties) graphProps.clone();
		monitor.setProperty(GraphConstants.TIMEINTERVAL, String.valueOf(Integer.parseInt(graphProps.getProperty(GraphConstants.TIMEINTERVAL)) / 60));
		boolean saved = DataCollectionForDevice.getInstance().addGraphForDevice(deviceName, monitor);
		if (saved) {
			request.setAttribute("success", "true");
		}
		return saved;
	}

	/**
	 * The graphs listed under a monitor, each its Properties: all graphs for
	 * "All", those added by hand for "Custom", else those whose "Monitor" is
	 * the given one; by name.
	 */
	public Vector getGraphProps(String monitor) {
		CustomGraphInfoParser parser = CustomGraphInfoParser.getInstance();
		TreeMap graphs = new TreeMap(parser.getAllCustomGraphInfo());
		if (!monitor.equals("Custom")) {
			graphs.putAll(parser.getAllDefaultGraphInfo());
		}
		Vector list = new Vector();
		for (Iterator it = graphs.values().iterator(); it.hasNext();) {
			Properties graph = (Properties) it.next();
			if (monitor.equals("All") || monitor.equals("Custom") || monitor.equals(graph.getProperty("Monitor"))) {
				list.add(graph);
			}
		}
		return list;
	}

	/**
	 * Adds a monitor that no graph holds yet to a device template's form (its selectedMonitorList, also given to the
	 * request): the graph's properties with the interval in seconds (given in minutes), described as a custom monitor
	 * where they have no description, and the id given, else one above the form's maxgraphid (or above the graph id that
	 * the database gave last), which then becomes the form's maxgraphid; with its thresholds (thresholdSet, Enabled) unless
	 * they are to be removed or there are none.
	 */
	public void addCustomMonitor(HttpServletRequest request, DynaValidatorForm form, Properties graphProps, boolean removeThreshold, String operation,
			Long graphID) {
		Properties monitor = (Properties) graphProps.clone();
		String max = (String) form.get("maxgraphid");
		long highest = max == null || max.trim().isEmpty() ? GraphInfoDBUtil.getInstance().getNewMaxID("GRAPHDETAILS", "GRAPHID").longValue()
				: Long.parseLong(max.trim());
		Long id = graphID != null ? graphID : Long.valueOf(highest + 1);
		form.set("maxgraphid", String.valueOf(Math.max(highest, id.longValue())));
		monitor.put(GraphConstants.GRAPHID, id);
		monitor.setProperty(GraphConstants.TIMEINTERVAL, String.valueOf(Integer.parseInt(graphProps.getProperty(GraphConstants.TIMEINTERVAL).trim()) * 60));
		if (monitor.getProperty(GraphConstants.DESCRIPTION, "").trim().isEmpty()) {
			monitor.setProperty(GraphConstants.DESCRIPTION, "Custom Monitor");
		}
		Set thresholds = (Set) graphProps.get("thresholdSet");
		boolean keep = !removeThreshold && thresholds != null && !thresholds.isEmpty();
		if (!keep) {
			monitor.remove("thresholdSet");
		}
		monitor.setProperty(GraphConstants.THRESHOLDENABLED, keep ? "Enabled" : "Not Enabled");
		ArrayList monitors = (ArrayList) form.get("selectedMonitorList");
		monitors.add(monitor);
		form.set("selectedMonitorList", monitors);
		request.setAttribute("selectedMonitorList", monitors);
	}
}
