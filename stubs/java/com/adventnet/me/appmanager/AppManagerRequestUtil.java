/*
 * Stand-in for the requests to the integrated application monitor: each is
 * recorded in the stand-in server's database (ProductRequests).
 */
package com.adventnet.me.appmanager;

import java.util.Properties;

import standin.StandInServer;

public class AppManagerRequestUtil {

	public static void addModifyUserDetails(Properties user) {
		StandInServer.record("appmanager", "addModifyUserDetails", user);
	}

	public static void addModifyUserDetails(Properties user, boolean modify) {
		StandInServer.record("appmanager", modify ? "modifyUserDetails" : "addModifyUserDetails", user);
	}

	public static void deleteUser(String userName) {
		StandInServer.record("appmanager", "deleteUser", userName);
	}
}
