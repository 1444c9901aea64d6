/*
 * Stand-in for the monitoring server's IT360 integration: whether the server
 * runs as part of the IT360 suite, or as its service-provider edition. The
 * settings it360 and it360.spedition say so.
 */
package com.adventnet.me.opmanager.server.apminteg;

import standin.StandInServer;

public class IT360Util {

	public static boolean isIT360 = StandInServer.isOn("it360");

	public static boolean isSPEdition = StandInServer.isOn("it360.spedition");
}
