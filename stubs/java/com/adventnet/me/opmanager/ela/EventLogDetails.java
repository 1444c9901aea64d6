/*
 * Stand-in for the state of the integrated event log analyser: installed and
 * active come from the stand-in server's settings (eventlog.installed,
 * eventlog.active).
 */
package com.adventnet.me.opmanager.ela;

import standin.StandInServer;

public class EventLogDetails {

	private static final EventLogDetails INSTANCE = new EventLogDetails();

	public static EventLogDetails getInstance() {
		return INSTANCE;
	}

	public boolean isEventLogInstalled() {
		return StandInServer.isOn("eventlog.installed");
	}

	public boolean isEventLogActive() {
		return StandInServer.isOn("eventlog.active");
	}
}
