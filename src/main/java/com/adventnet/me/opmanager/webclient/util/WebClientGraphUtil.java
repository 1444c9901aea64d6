package com.adventnet.me.opmanager.webclient.util;

import com.adventnet.me.opmanager.server.util.DataCollectionForDevice;

import java.util.Properties;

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
	 * interval, thresholds), through the device's data collection. Where it is
	 * added, the request's attribute "success" says so.
	 */
	public boolean savePolledData(String deviceName, Properties graphProps, HttpServletRequest request) {
		boolean saved = DataCollectionForDevice.getInstance().addGraphForDevice(deviceName, graphProps);
		if (saved) {
			request.setAttribute("success", "true");
		}
		return saved;
	}
}
