/*
 * Stand-in for the monitoring server's custom graph handler: the devices that
 * have a monitor made from a graph (PolledData rows named after it).
 */
package com.adventnet.me.opmanager.server.util;

import java.util.Properties;

import standin.Db;

public class CustomGraphHandler {

	private static final CustomGraphHandler INSTANCE = new CustomGraphHandler();

	public static CustomGraphHandler getInstance() {
		return INSTANCE;
	}

	/** The devices with the graph's monitor: list (names) and displayList (display names). */
	public Properties getAssignedDevices(String graphName) {
		return Db.lists("SELECT NAME, DISPLAYNAME FROM ManagedObject WHERE NAME IN (SELECT AGENT FROM PolledData WHERE NAME = ?)"
				+ " ORDER BY DISPLAYNAME", graphName);
	}
}
