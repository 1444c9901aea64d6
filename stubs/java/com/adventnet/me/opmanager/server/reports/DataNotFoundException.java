/*
 * Stand-in for the monitoring server's reports' exception for a report that
 * has no data; its message is shown to the user.
 */
package com.adventnet.me.opmanager.server.reports;

public class DataNotFoundException extends Exception {

	public DataNotFoundException(String message) {
		super(message);
	}
}
