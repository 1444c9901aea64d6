/*
 * Stand-in for the server's process control: the traffic analyser's feed
 * poller is not built (the server's polling), its start is recorded in
 * ProductRequests.
 */
package com.adventnet.me.opmanager.server;

import standin.StandInServer;

public class OpManagerProcess {

	public static void initializeNetFlowPoller(int pollInterval) {
		StandInServer.record("netflow", "initializeNetFlowPoller", pollInterval);
	}
}
