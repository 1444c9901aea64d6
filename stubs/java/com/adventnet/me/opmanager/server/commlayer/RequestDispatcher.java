/*
 * Stand-in for the monitoring server's request channel. Request 230 asks for
 * the licence's user count: like every licence question in the stand-in
 * server, it is refused, so the answer is 0.
 */
package com.adventnet.me.opmanager.server.commlayer;

import java.util.Properties;

public class RequestDispatcher {

	private static final RequestDispatcher INSTANCE = new RequestDispatcher();

	public static RequestDispatcher getInstance() {
		return INSTANCE;
	}

	public Properties getResultForRequest(Properties request, int requestId, int priority) {
		Properties result = new Properties();
		if (requestId == 230) {
			result.setProperty("NumberOfClients", "0");
		}
		return result;
	}
}
