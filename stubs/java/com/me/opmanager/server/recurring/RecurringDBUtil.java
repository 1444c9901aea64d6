/*
 * Stand-in for the monitoring server's recurring notification settings (the
 * delay and repeat of a profile's notifications on its devices): what it is
 * told for many devices is recorded in the stand-in server's database
 * (ProductRequests); a profile's settings on one device are kept by its
 * association (RecurringNotification).
 */
package com.me.opmanager.server.recurring;

import java.util.Arrays;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

import standin.Db;
import standin.StandInServer;

public class RecurringDBUtil {

	private static final RecurringDBUtil INSTANCE = new RecurringDBUtil();

	public static RecurringDBUtil getInstance() {
		return INSTANCE;
	}

	public void associateRecurringForDevices(long profileId, Vector devices, Properties recurring) {
		StandInServer.record("server", "associateRecurringForDevices", Arrays.asList(profileId, devices, recurring));
	}

	/**
	 * Keeps the delay and repeat of the association (associationId): delayInterval and triggerInterval in ms, delayAck and
	 * triggerAck, triggerCount; update tells an association that had some.
	 */
	public void associateRecurringNotification(Properties recurring, boolean update) {
		Db.update("MERGE INTO RecurringNotification (ASSOCIATIONID, DELAYINTERVAL, DELAYACK, TRIGGERINTERVAL, TRIGGERCOUNT, TRIGGERACK)"
				+ " KEY (ASSOCIATIONID) VALUES (?, ?, ?, ?, ?, ?)", recurring.get("associationId"), recurring.get("delayInterval"),
				recurring.get("delayAck"), recurring.get("triggerInterval"), recurring.get("triggerCount"), recurring.get("triggerAck"));
	}

	/** The profile's delay and repeat on the device (as kept), or null where none are kept. */
	public Properties getRecurringDetails(long profileId, String deviceName) {
		Map<String, Object> row = Db.row("SELECT r.* FROM RecurringNotification r JOIN ProfileAssociation a ON a.ASSOCIATIONID = r.ASSOCIATIONID"
				+ " WHERE a.PROFILEID = ? AND a.AGENT = ?", profileId, deviceName);
		if (row == null) {
			return null;
		}
		Properties recurring = new Properties();
		recurring.put("delayInterval", row.get("DELAYINTERVAL"));
		recurring.put("delayAck", row.get("DELAYACK"));
		recurring.put("triggerInterval", row.get("TRIGGERINTERVAL"));
		recurring.put("triggerCount", row.get("TRIGGERCOUNT"));
		recurring.put("triggerAck", row.get("TRIGGERACK"));
		return recurring;
	}
}
