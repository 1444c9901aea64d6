/*
 * Stand-in for the monitoring server's events of the SMS modem: each event
 * becomes a row of Event in the stand-in server's database.
 */
package com.adventnet.me.opmanager.server.util;

import standin.Db;

public class ModemEvent {

	public static void generateEvent(String source, int severity, String entity, String category, String text, String type) {
		Db.update("INSERT INTO Event (SOURCE, SEVERITY, ENTITY, CATEGORY, TEXT, TYPE, TIME) VALUES (?, ?, ?, ?, ?, ?, ?)", source, severity,
				entity, category, text, type, System.currentTimeMillis());
	}
}
