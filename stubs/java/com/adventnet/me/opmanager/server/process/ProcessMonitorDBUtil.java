/*
 * Stand-in for the monitoring server's process monitors: the devices whose
 * process monitors a notification profile's rule covers are recorded in the
 * stand-in server's database (ProductRequests).
 */
package com.adventnet.me.opmanager.server.process;

import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import standin.StandInServer;

public class ProcessMonitorDBUtil {

	private static final ProcessMonitorDBUtil INSTANCE = new ProcessMonitorDBUtil();

	public static ProcessMonitorDBUtil getInstance() {
		return INSTANCE;
	}

	/** key: profileId:criteriaId. */
	public void addAssoDevToRuleList(String key, Vector devices, Properties criteria) {
		StandInServer.record("server", "addAssoDevToRuleList", Arrays.asList(key, devices, criteria));
	}
}
