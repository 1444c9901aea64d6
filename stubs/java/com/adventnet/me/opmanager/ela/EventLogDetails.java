/*
 * Stand-in for the state of the integrated event log analyser: installed and
 * active come from the stand-in server's settings (eventlog.installed,
 * eventlog.active).
 */
package com.adventnet.me.opmanager.ela;

import java.util.Properties;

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

	/** The analyser's web address: PROTOCOL and PORT, from the settings eventlog.protocol and eventlog.port. */
	public Properties getEventLogDetails() {
		Properties details = new Properties();
		details.setProperty("PROTOCOL", StandInServer.setting("eventlog.protocol"));
		details.setProperty("PORT", StandInServer.setting("eventlog.port"));
		return details;
	}
}
