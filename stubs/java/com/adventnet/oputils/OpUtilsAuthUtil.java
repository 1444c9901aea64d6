/*
 * Stand-in for the integrated IP address manager's sign-in: whether it is
 * installed comes from the stand-in server's settings (oputils.installed); a
 * session's ticket is made from the session id.
 */
package com.adventnet.oputils;

import standin.StandInServer;

public class OpUtilsAuthUtil {

	private static final OpUtilsAuthUtil INSTANCE = new OpUtilsAuthUtil();

	public static OpUtilsAuthUtil getInstance() {
		return INSTANCE;
	}

	public static boolean isOpUtilsInstalled() {
		return StandInServer.isOn("oputils.installed");
	}

	public static String getTicket(String sessionId) {
		return "oputils-" + sessionId;
	}
}
