/*
 * Stand-in for the monitoring server's notification filters: a profile whose
 * action sends mail takes the primary mail server's name and port, kept with
 * the profile in NotificationProfile.
 */
package com.adventnet.me.opmanager.server;

import com.adventnet.me.opmanager.server.util.MailServerHandler;

import java.util.Arrays;
import java.util.List;
import java.util.Properties;

import standin.Db;

public class NotificationFilter {

	private static final List<String> MAIL_ACTIONS = Arrays.asList("Send Email", "Send URL Email", "Send SMS", "Log a Ticket");

	private static final NotificationFilter INSTANCE = new NotificationFilter();

	public static NotificationFilter getInstance() {
		return INSTANCE;
	}

	public void updateFilterAction(String actionName, String profileName) {
		Properties primary = MailServerHandler.getPrimaryMailServer();
		if (primary != null && MAIL_ACTIONS.contains(actionName)) {
			Db.update("UPDATE NotificationProfile SET MAILSERVER = ?, MAILSERVERPORT = ? WHERE PROFILENAME = ?",
					primary.getProperty("mailservername"), primary.getProperty("mailserverport"), profileName);
		}
	}
}
