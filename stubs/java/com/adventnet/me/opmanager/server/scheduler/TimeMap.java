/*
 * Stand-in for the monitoring server's scheduler's time map: the next run of
 * each scheduled schedule, kept in the table TimeMap of the stand-in server's
 * database, which the scheduler's timer (Scheduler) reads.
 */
package com.adventnet.me.opmanager.server.scheduler;

import standin.Db;

public class TimeMap {

	public static void removeFromTimeMap(long scheduleID) {
		Db.update("DELETE FROM TimeMap WHERE SCHEDULEID = ?", scheduleID);
	}

	/** Sets the schedule's next run (milliseconds); null takes it out. */
	static void put(long scheduleID, Long nextRun) {
		removeFromTimeMap(scheduleID);
		if (nextRun != null) {
			Db.update("INSERT INTO TimeMap (SCHEDULEID, NEXTRUN) VALUES (?, ?)", scheduleID, nextRun);
		}
	}
}
