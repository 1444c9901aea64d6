/*
 * Stand-in for the monitoring server's category object: one category as
 * CategoryHandler reads it, its poll interval in seconds.
 */
package com.adventnet.me.opmanager.server.category;

public class CategoryObject {

	private final String name;

	private final String mapDisplay;

	private final boolean pollEnabled;

	private final int pollInterval;

	CategoryObject(String name, String mapDisplay, boolean pollEnabled, int pollInterval) {
		this.name = name;
		this.mapDisplay = mapDisplay;
		this.pollEnabled = pollEnabled;
		this.pollInterval = pollInterval;
	}

	public String getName() {
		return name;
	}

	public String getMapDisplay() {
		return mapDisplay;
	}

	public boolean getIsPollEnabled() {
		return pollEnabled;
	}

	public int getPollInterval() {
		return pollInterval;
	}
}
