/*
 * Stand-in for the monitoring server's logger: levels 1 (errors) to 4 (details)
 * go to java.util.logging.
 */
package com.adventnet.me.opmanager.utils;

import java.util.logging.Level;
import java.util.logging.Logger;

public class OpManagerLogger {

	private static final Logger LOG = Logger.getLogger("OpManager");

	private static final Level[] LEVELS = { Level.SEVERE, Level.SEVERE, Level.WARNING, Level.INFO, Level.FINE };

	private static Level level(int level) {
		return LEVELS[Math.max(0, Math.min(level, LEVELS.length - 1))];
	}

	public static void printLog(int level, String message) {
		LOG.log(level(level), message);
	}

	public static void printErr(int level, String message, Throwable error) {
		LOG.log(level(level), message, error);
	}
}
