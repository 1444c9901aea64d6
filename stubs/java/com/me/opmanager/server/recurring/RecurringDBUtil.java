/*
 * Stand-in for the monitoring server's recurring notification settings (the
 * delay and repeat of a profile's notifications on its devices): what it is
 * told is recorded in the stand-in server's database (ProductRequests).
 */
package com.me.opmanager.server.recurring;

import java.util.Arrays;
import java.util.Properties;
import java.util.Vector;

import standin.StandInServer;

public class RecurringDBUtil {

	private static final RecurringDBUtil INSTANCE = new RecurringDBUtil();

	public static RecurringDBUtil getInstance() {
		return INSTANCE;
	}

	public void associateRecurringForDevices(long profileId, Vector devices, Properties recurring) {
		StandInServer.record("server", "associateRecurringForDevices", Arrays.asList(profileId, devices, recurring));
	}
}
