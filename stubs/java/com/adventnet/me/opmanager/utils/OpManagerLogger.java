/*
 * Stand-in for the monitoring server's logger: levels 1 (errors) to 4 (details)
 * go to java.util.logging; the run books' output and errors (RBA_OUT, RBA_ERR) too.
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

	public static final Log RBA_OUT = new Log();

	public static final Log RBA_ERR = new Log();

	/** One of the server's logs. */
	public static class Log {

		public void log(String message, int level) {
			printLog(level, message);
		}

		public void logException(Throwable error, int level) {
			printErr(level, String.valueOf(error), error);
		}
	}
}
