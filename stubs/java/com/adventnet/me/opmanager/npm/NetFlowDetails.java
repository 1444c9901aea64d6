/*
 * Stand-in for the state of the integrated traffic analyser: installed,
 * active and running come from the stand-in server's settings
 * (netflow.installed, netflow.active, netflow.running), its web address from
 * netflow.protocol and netflow.port.
 */
package com.adventnet.me.opmanager.npm;

import java.util.Properties;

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

	/** The analyser's web address: PROTOCOL and PORT. */
	public Properties getNetFlowDetails() {
		Properties details = new Properties();
		details.setProperty("PROTOCOL", StandInServer.setting("netflow.protocol"));
		details.setProperty("PORT", StandInServer.setting("netflow.port"));
		return details;
	}
}
