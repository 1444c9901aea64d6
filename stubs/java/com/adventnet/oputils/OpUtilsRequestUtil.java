/*
 * Stand-in for the requests to the integrated IP address manager: each is
 * recorded in the stand-in server's database (ProductRequests).
 */
package com.adventnet.oputils;

import java.util.Properties;

import standin.StandInServer;

public class OpUtilsRequestUtil {

	public static void addModifyUser(Properties user) {
		StandInServer.record("oputils", "addModifyUser", user);
	}

	public static void deleteUser(String ticket, String userName) {
		StandInServer.record("oputils", "deleteUser", userName + " (" + ticket + ")");
	}

	public static void sendMailServerSettings(Properties settings) {
		StandInServer.record("oputils", "sendMailServerSettings", settings);
	}
}
