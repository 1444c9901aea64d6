/*
 * Stand-in for the monitoring server's log user: writes a log line, with its
 * level, to standard output; a failure, with its exception, to standard error.
 */
package com.adventnet.management.log;

public class LogUser {

	private final String name;

	public LogUser(String name) {
		this.name = name;
	}

	public void log(String message, int level) {
		System.out.println("[" + name + "] " + message);
	}

	public void fail(String message, Throwable cause) {
		System.err.println("[" + name + "] " + message + (cause != null ? ": " + cause : ""));
	}
}
