/*
 * Stand-in for the monitoring server's scheduler of event log polls: whether
 * it is active. The polls themselves are the server's and are not built.
 */
package com.adventnet.me.opmanager.server.wineventlog;

public class EventLogScheduler {

	private static final EventLogScheduler INSTANCE = new EventLogScheduler();

	private volatile boolean active;

	public static EventLogScheduler getInstance() {
		return INSTANCE;
	}

	public void setActive(boolean active) {
		this.active = active;
	}
}
