/*
 * Stand-in for the integrated application monitor's sign-in: whether it is
 * installed comes from the stand-in server's settings (appmanager.installed).
 */
package com.adventnet.me.appmanager;

import standin.StandInServer;

public class AppManagerAuthUtil {

	public static boolean isAppManagerInstalled() {
		return StandInServer.isOn("appmanager.installed");
	}
}
