/*
 * Stand-in for the state of the integrated traffic analyser: installed,
 * active and running come from the stand-in server's settings
 * (netflow.installed, netflow.active, netflow.running).
 */
package com.adventnet.me.opmanager.npm;

import standin.StandInServer;

public class NetFlowDetails {

	private static final NetFlowDetails INSTANCE = new NetFlowDetails();

	public static NetFlowDetails getInstance() {
		return INSTANCE;
	}

	public boolean isNetFlowInstalled() {
		return StandInServer.isOn("netflow.installed");
	}

	public boolean isNetFlowActive() {
		return StandInServer.isOn("netflow.active");
	}

	public boolean isNetFlowRunning() {
		return StandInServer.isOn("netflow.running");
	}
}
