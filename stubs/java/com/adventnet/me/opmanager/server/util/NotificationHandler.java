/*
 * Stand-in for the monitoring server's notification handler: the notification
 * profiles and what is offered to them, kept in the stand-in server's
 * database.
 */
package com.adventnet.me.opmanager.server.util;

public class NotificationHandler {

	private static final NotificationHandler INSTANCE = new NotificationHandler();

	public static NotificationHandler getInstance() {
		return INSTANCE;
	}
}
