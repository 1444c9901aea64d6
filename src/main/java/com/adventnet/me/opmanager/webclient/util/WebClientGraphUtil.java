package com.adventnet.me.opmanager.webclient.util;

import com.adventnet.me.opmanager.server.util.CustomGraphInfoParser;
import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;
import com.adventnet.me.opmanager.server.util.GraphConstants;

import java.util.Iterator;
import java.util.Properties;
import java.util.TreeMap;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;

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
}
