/*
 * Stand-in for the monitoring server's exception for data that is not there,
 * such as a workflow or device that a run names.
 */
package com.adventnet.me.opmanager.server;

public class NoDataFoundException extends Exception {

	public NoDataFoundException(String message) {
		super(message);
	}
}
