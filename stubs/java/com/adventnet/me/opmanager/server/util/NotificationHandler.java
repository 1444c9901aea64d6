/*
 * Stand-in for the monitoring server's notification handler: the notification
 * profiles and what is offered to them, kept in the stand-in server's
 * database.
 */
package com.adventnet.me.opmanager.server.util;

import java.util.Enumeration;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class NotificationHandler {

	private static final NotificationHandler INSTANCE = new NotificationHandler();

	public static NotificationHandler getInstance() {
		return INSTANCE;
	}

	/** Offers the TCP services, each name with its name_port, to the notification profiles. */
	public void insertServicesList(Properties services) {
		for (Enumeration names = services.keys(); names.hasMoreElements();) {
			String name = (String) names.nextElement();
			offer("SERVICES", name, services.getProperty(name));
		}
	}

	/** Offers the Windows services, by display name, to the notification profiles. */
	public void insertNTServicesList(Vector services) {
		for (int i = 0; i < services.size(); i++) {
			offer("NTSERVICES", (String) services.get(i), (String) services.get(i));
		}
	}

	/** Offers the Windows event log rules, by id, to the notification profiles. */
	public void insertEventLogRules(Vector ruleIDs) {
		for (int i = 0; i < ruleIDs.size(); i++) {
			offer("EVENTLOGRULES", (String) ruleIDs.get(i), (String) ruleIDs.get(i));
		}
	}

	private static void offer(String task, String name, String serviceKey) {
		Db.update("MERGE INTO NotificationServices (TASK, NAME, SERVICEKEY) KEY (TASK, NAME) VALUES (?, ?, ?)", task, name, serviceKey);
	}

	/** Each notification profile's name, with its action. */
	public Properties getAllProfileList() {
		Properties profiles = new Properties();
		for (Map<String, Object> row : Db.rows("SELECT PROFILENAME, ACTIONNAME FROM NotificationProfile")) {
			profiles.setProperty((String) row.get("PROFILENAME"), (String) row.get("ACTIONNAME"));
		}
		return profiles;
	}
}
