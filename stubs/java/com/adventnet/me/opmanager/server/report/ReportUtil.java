/*
 * Stand-in for the monitoring server's report utilities. The reports module is
 * not part of the stand-in server and keeps no reports, so a new user starts
 * with no favourite reports.
 */
package com.adventnet.me.opmanager.server.report;

public class ReportUtil {

	public static void addFavReportsToNewUser(String userName, String domainName) {
	}
}
