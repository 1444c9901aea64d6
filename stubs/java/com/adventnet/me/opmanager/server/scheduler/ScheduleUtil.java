/*
 * Stand-in for the monitoring server's scheduler utilities: ids from a
 * sequence of the stand-in server's database, and the stored schedules.
 */
package com.adventnet.me.opmanager.server.scheduler;

import java.util.Map;
import java.util.Vector;

import standin.Db;

public class ScheduleUtil {

	public static Long getScheduleID() {
		return (Long) Db.row("SELECT NEXT VALUE FOR ScheduleIds AS ID").get("ID");
	}

	/** The names of all schedules. */
	public static Vector getAllSchedules() {
		Vector names = new Vector();
		for (Map<String, Object> row : Db.rows("SELECT S_SCHEDULENAME FROM Schedule ORDER BY S_SCHEDULEID")) {
			names.add(row.get("S_SCHEDULENAME"));
		}
		return names;
	}
}
