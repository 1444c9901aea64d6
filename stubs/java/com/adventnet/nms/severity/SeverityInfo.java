/*
 * Stand-in for the monitoring server's severities: their names and values,
 * Critical 1, Trouble 2, Attention 3, Service Down 4, Clear 5. A name is
 * looked up in any case.
 */
package com.adventnet.nms.severity;

import java.util.Vector;

public class SeverityInfo {

	private static final String[] NAMES = { "Critical", "Trouble", "Attention", "Service Down", "Clear" };

	private static final SeverityInfo INSTANCE = new SeverityInfo();

	public static SeverityInfo getInstance() {
		return INSTANCE;
	}

	/** The value of a severity's name, or -1 for a name that is none. */
	public int getValue(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			if (NAMES[i].equalsIgnoreCase(name)) {
				return i + 1;
			}
		}
		return -1;
	}

	/** The name of a severity's value, or null for a value that is none. */
	public String getName(int value) {
		return value >= 1 && value <= NAMES.length ? NAMES[value - 1] : null;
	}

	public int getClear() {
		return getValue("Clear");
	}

	public boolean isClear(int value) {
		return value == getClear();
	}

	/**
	 * The names of the first count severities that a fault rises through, Attention, Trouble,
	 * Critical, and last Clear: getNames(3) is Attention, Trouble, Critical, Clear.
	 */
	public Vector getNames(int count) {
		Vector names = new Vector();
		for (int i = 0; i < count; i++) {
			names.add(NAMES[2 - i]);
		}
		names.add(getName(getClear()));
		return names;
	}
}
