/*
 * Stand-in for the monitoring server's REST API exception: a refusal whose
 * message the client is shown.
 */
package com.adventnet.me.opmanager.server.api;

public class OpManagerAPIException extends Exception {

	public OpManagerAPIException(String message) {
		super(message);
	}
}
