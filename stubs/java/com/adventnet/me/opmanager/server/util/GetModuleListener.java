/*
 * Stand-in for the server's sender of a module's changes to the other servers: what a central
 * server would send its probes, or a probe its central server, recorded in ProductRequests as
 * what "probes" or "central" was told (the operation, the module's id and the data).
 */
package com.adventnet.me.opmanager.server.util;

import com.adventnet.nms.util.NmsUtil;
import com.me.opmanager.extranet.remote.communication.fw.DataObject;

import standin.StandInServer;

public class GetModuleListener {

	private static final GetModuleListener INSTANCE = new GetModuleListener();

	public static GetModuleListener getInstance() {
		return INSTANCE;
	}

	public void sendData(String operation, DataObject data, int moduleID, String devices) {
		StandInServer.record(NmsUtil.getServerRole() == 2 ? "central" : "probes", operation, "module=" + moduleID + " devices=" + devices + " " + data);
	}
}
