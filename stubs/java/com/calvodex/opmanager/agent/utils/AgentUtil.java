/*
 * Stand-in for the monitoring server's agent utilities: the agent count (table
 * AgentObject) and the agent licence. The licence allows no agent
 * (currentLicenseCount 0), so the start sets isLicenseLimitExceeds while any
 * agent exists.
 */
package com.calvodex.opmanager.agent.utils;

import standin.Db;

public class AgentUtil {

	/** Whether the page tells that agents do not run on a Linux server; this server raises no such error. */
	public static boolean showLinuxErrMessage = false;

	public static boolean isLicenseLimitExceeds = false;

	public static int currentLicenseCount = 0;

	public static String getAgentsCount() {
		return String.valueOf(Db.row("SELECT COUNT(*) AS N FROM AgentObject").get("N"));
	}
}
