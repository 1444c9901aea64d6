/*
 * Stand-in for the central server's handler of its probes (regional servers):
 * their rows in RegionalServers, and the uninstall request that a deleted
 * probe is sent (setting probe.url, the local receiver).
 */
package com.me.opmanager.extranet.remote.services.noc;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import standin.Db;
import standin.Receiver;

public class RegionalServerHandler {

	private static final RegionalServerHandler INSTANCE = new RegionalServerHandler();

	public static RegionalServerHandler getInstance() {
		return INSTANCE;
	}

	/** Removes the probe's server of that mode (PRIMARY, STANDBY), or all its servers where no mode is given, and tells it to uninstall. */
	public boolean deleteRegionalServer(String name, String mode) {
		if (mode != null && mode.isEmpty()) {
			mode = null;
		}
		if (Db.update("DELETE FROM RegionalServers WHERE NAME = ? AND SERVERMODE = COALESCE(?, SERVERMODE)", name, mode) == 0) {
			return false;
		}
		Db.update("DELETE FROM NetworkShare WHERE PROBEID > 0 AND PROBEID NOT IN (SELECT PROBEID FROM RegionalServers)");
		Map<String, String> request = new LinkedHashMap<String, String>();
		request.put("operation", "uninstall");
		request.put("probeName", name);
		if (mode != null) {
			request.put("serverMode", mode);
		}
		return Receiver.post("probe.url", request);
	}

	/** Stores the NAT name, port and protocol of the probe's server (of serverMode, where given); false for an unknown probe. */
	public boolean updateProbeNATSettings(Properties p) {
		return Db.update("UPDATE RegionalServers SET NATNAME = ?, NATPORT = ?, NATPROTOCOL = ? WHERE NAME = ? AND SERVERMODE = COALESCE(?, SERVERMODE)",
				p.getProperty("natName"), p.getProperty("natPort"), p.getProperty("natProtocol"), p.getProperty("name"),
				p.getProperty("serverMode")) > 0;
	}
}
