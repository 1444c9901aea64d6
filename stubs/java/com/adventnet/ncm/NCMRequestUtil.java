/*
 * Stand-in for the requests to the integrated configuration manager: whether it
 * is installed comes from the stand-in server's settings (ncm.installed); each
 * request is recorded in the stand-in server's database (ProductRequests).
 */
package com.adventnet.ncm;

import java.util.Properties;

import standin.StandInServer;

public class NCMRequestUtil {

	public static boolean isNCMInstalled() {
		return StandInServer.isOn("ncm.installed");
	}

	public static void addUser(Properties user) {
		StandInServer.record("ncm", "addUser", user);
	}

	public static void updateUserCredentials(Properties user) {
		StandInServer.record("ncm", "updateUserCredentials", user);
	}

	public static void deleteUser(Properties user) {
		StandInServer.record("ncm", "deleteUser", user);
	}

	public static void updateMailServerSettings(Properties settings) {
		StandInServer.record("ncm", "updateMailServerSettings", settings);
	}

	public static void updateProxyServerSettings(Properties settings) {
		StandInServer.record("ncm", "updateProxyServerSettings", settings);
	}
}
