/*
 * Stand-in for the monitoring server's host resource API: the Windows (WMI)
 * credentials that the server holds for each device (HRDetails), kept in the
 * stand-in server's database.
 */
package com.adventnet.me.opmanager.server.hostresource;

import java.util.Map;

import standin.Db;

public class HostResourceAPI {

	private static final HostResourceAPI INSTANCE = new HostResourceAPI();

	public static HostResourceAPI getInstance() {
		return INSTANCE;
	}

	/** The credentials held for the device, or null where none are. */
	public HRDetails getHRDetails(String agentName) {
		Map<String, Object> row = Db.row("SELECT USERNAME, PASSWORD FROM HRDetails WHERE AGENTNAME = ?", agentName);
		if (row == null) {
			return null;
		}
		HRDetails details = new HRDetails();
		details.setUserName((String) row.get("USERNAME"));
		details.setPassWord((String) row.get("PASSWORD"));
		return details;
	}

	/** The object of that type (the one kind the stand-in holds) for the device: its credentials, with its name and type, or null. */
	public HRDetails getObject(String agentName, String type) {
		HRDetails details = getHRDetails(agentName);
		if (details != null) {
			details.setAgentName(agentName);
			details.setType(type);
		}
		return details;
	}
}
