/*
 * Stand-in for the monitoring server's maintenance work: a device leaves a
 * task's maintenance window (its row of ElementsOnMaintenance goes).
 */
package com.adventnet.me.opmanager.server.scheduler;

import standin.Db;

public class DoMaintenance {

	public void endMaintenance(String deviceName, long taskID) {
		Db.update("DELETE FROM ElementsOnMaintenance WHERE TASKID = ? AND ELEMENTID IN (SELECT MOID FROM ManagedObject WHERE NAME = ?)",
				taskID, deviceName);
	}
}
