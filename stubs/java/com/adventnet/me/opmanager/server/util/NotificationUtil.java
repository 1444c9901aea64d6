/*
 * Stand-in for the monitoring server's notification utilities: what it is
 * asked to do for a device's notifications (the server's work of notifying is
 * not built) is kept in ProductRequests as "server"; whether a notification
 * profile has a name (NotificationProfile).
 */
package com.adventnet.me.opmanager.server.util;

import java.util.Arrays;

import standin.StandInServer;

public class NotificationUtil {

	/** Takes the profile of the key profileId:criteriaId into the device's notifications; answers what was done. */
	public static String appendNotificationForDevice(String deviceName, String selectedKey, boolean flag) {
		StandInServer.record("server", "appendNotificationForDevice", Arrays.asList(deviceName, selectedKey, flag));
		String profileName = NotificationHandler.getInstance().getProfileName(Long.parseLong(selectedKey.substring(0, selectedKey.indexOf(':'))));
		return deviceName + ": notified by " + profileName;
	}

	public static boolean checkAlreadyPresent(String profileName) {
		return NotificationHandler.getInstance().getProfileID(profileName) != 0;
	}
}
