/*
 * Stand-in for the monitoring server's workflow schedules: a workflow's
 * schedule (RBTaskSchedule) keeps the schedule fields of the form that it is
 * given (schedType and the fields named once…, daily…, weekly…, monthly…,
 * yearly…) in WorkflowSchedule and the devices it runs on (selectedDevicesStr,
 * MOIDs) in WorkflowScheduleDevices. Running workflows at their times is the
 * server's work and is not built.
 */
package com.adventnet.me.opmanager.server.rba;

import java.util.Map;

import standin.Db;

public class WorkflowScheduleHandler {

	/** A new schedule of the workflow rbID. */
	public void addWfSchedule(Map schedMap) {
		long schedID = Db.insert("INSERT INTO RBTaskSchedule (RBID) VALUES (?)", Long.valueOf(schedMap.get("rbID").toString()));
		keep(schedID, schedMap);
	}

	/** The schedule schedID takes the fields and devices given. */
	public void updateWfSchedule(Map schedMap) {
		long schedID = Long.parseLong(schedMap.get("schedID").toString());
		Db.update("DELETE FROM WorkflowSchedule WHERE SCHED_TASK_ID = ?", schedID);
		Db.update("DELETE FROM WorkflowScheduleDevices WHERE SCHED_TASK_ID = ?", schedID);
		keep(schedID, schedMap);
	}

	private void keep(long schedID, Map schedMap) {
		for (Object e : schedMap.entrySet()) {
			String name = ((Map.Entry) e).getKey().toString();
			if (name.equals("schedType") || name.matches("(once|daily|weekly|monthly|yearly).*")) {
				Db.update("INSERT INTO WorkflowSchedule (SCHED_TASK_ID, PROPNAME, PROPVALUE) VALUES (?, ?, ?)", schedID, name,
						String.valueOf(((Map.Entry) e).getValue()));
			}
		}
		Object devices = schedMap.get("selectedDevicesStr");
		for (String moID : devices == null ? new String[0] : devices.toString().split(",")) {
			if (!moID.trim().isEmpty()) {
				Db.update("MERGE INTO WorkflowScheduleDevices (SCHED_TASK_ID, MOID) KEY (SCHED_TASK_ID, MOID) VALUES (?, ?)", schedID,
						Long.valueOf(moID.trim()));
			}
		}
	}
}
