/*
 * Stand-in for the monitoring server's schedule handler: the fields of a
 * workflow's schedule, as WorkflowScheduleHandler keeps them.
 */
package com.adventnet.me.opmanager.server.ng.schedule;

import java.util.HashMap;
import java.util.Map;

import standin.Db;

public class ScheduleHandler {

	private static final ScheduleHandler INSTANCE = new ScheduleHandler();

	public static ScheduleHandler getInstance() {
		return INSTANCE;
	}

	public Map getScheduledDetails(Long schedID) {
		Map details = new HashMap();
		for (Map<String, Object> row : Db.rows("SELECT PROPNAME, PROPVALUE FROM WorkflowSchedule WHERE SCHED_TASK_ID = ?", schedID)) {
			details.put(row.get("PROPNAME"), row.get("PROPVALUE"));
		}
		return details;
	}
}
