/*
 * Stand-in for the monitoring server's recurring notification settings (the
 * delay and repeat of a profile's notifications on its devices): a profile's
 * settings on a device are kept by its association in the stand-in server's
 * database (DelayedNotificationDetails, RecurringNotificationDetails).
 */
package com.me.opmanager.server.recurring;

import com.adventnet.me.opmanager.server.util.NotificationHandler;

import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;

public class RecurringDBUtil {

	private static final RecurringDBUtil INSTANCE = new RecurringDBUtil();

	public static RecurringDBUtil getInstance() {
		return INSTANCE;
	}

	/** Keeps the delay and repeat (as associateRecurringNotification does) for each device that the profile is on. */
	public void associateRecurringForDevices(long profileId, Vector devices, Properties recurring) {
		for (int i = 0; recurring != null && i < devices.size(); i++) {
			long associationId = NotificationHandler.getInstance().getAssociationId(profileId, (String) devices.get(i));
			if (associationId != 0) {
				Properties device = (Properties) recurring.clone();
				device.put("associationId", associationId);
				associateRecurringNotification(device, false);
			}
		}
	}

	/**
	 * Keeps the delay and repeat of the association (associationId): delayInterval and triggerInterval in ms, delayAck and
	 * triggerAck, triggerCount; update tells an association that had some.
	 */
	public void associateRecurringNotification(Properties recurring, boolean update) {
		Object id = recurring.get("associationId");
		Db.update("DELETE FROM DelayedNotificationDetails WHERE ASSOCIATIONID = ?", id);
		Db.update("DELETE FROM RecurringNotificationDetails WHERE ASSOCIATIONID = ?", id);
		if (((Long) recurring.get("delayInterval")).longValue() != 0) {
			Db.update("INSERT INTO DelayedNotificationDetails (ASSOCIATIONID, DELAYINTERVAL, ACKNOWLEDGE) VALUES (?, ?, ?)", id,
					recurring.get("delayInterval"), recurring.get("delayAck"));
		}
		if (((Long) recurring.get("triggerInterval")).longValue() != 0) {
			Db.update("INSERT INTO RecurringNotificationDetails (ASSOCIATIONID, TRIGGERINTERVAL, TRIGGERCOUNT, ACKNOWLEDGE) VALUES (?, ?, ?, ?)", id,
					recurring.get("triggerInterval"), recurring.get("triggerCount"), recurring.get("triggerAck"));
		}
	}

	/** The profile's delay and repeat on the device (as kept), or null where none are kept. */
	public Properties getRecurringDetails(long profileId, String deviceName) {
		Map<String, Object> row = Db.row("SELECT d.DELAYINTERVAL, d.ACKNOWLEDGE AS DELAYACK, r.TRIGGERINTERVAL, r.TRIGGERCOUNT, r.ACKNOWLEDGE AS TRIGGERACK"
				+ " FROM ProfileAssociation a LEFT JOIN DelayedNotificationDetails d ON d.ASSOCIATIONID = a.ID LEFT JOIN RecurringNotificationDetails r"
				+ " ON r.ASSOCIATIONID = a.ID WHERE a.PROFILEID = ? AND a.AGENT = ?", profileId, deviceName);
		Properties recurring = new Properties();
		for (String[] key : new String[][] { { "DELAYINTERVAL", "delayInterval" }, { "DELAYACK", "delayAck" }, { "TRIGGERINTERVAL", "triggerInterval" },
				{ "TRIGGERCOUNT", "triggerCount" }, { "TRIGGERACK", "triggerAck" } }) {
			if (row != null && row.get(key[0]) != null) {
				recurring.put(key[1], row.get(key[0]));
			}
		}
		return recurring.isEmpty() ? null : recurring;
	}

	/** The server's cache of delays and repeats: the stand-in reads them from the database each time, and keeps none. */
	public void refreshRecurringCache() {
	}
}
