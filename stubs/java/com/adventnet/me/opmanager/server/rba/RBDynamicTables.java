/*
 * Stand-in for the monitoring server's dynamic tables of workflow runs: the
 * table that each kind of row is written to now (runs, a run's log, the log
 * messages, the tasks' logs).
 */
package com.adventnet.me.opmanager.server.rba;

public enum RBDynamicTables {

	rbook_exec("RBookExec_1"), rbexec_log("RBExecLog_1"), log_details("RBLogDetails_1"), task_log("RBTaskLog_1");

	public String currentTable;

	RBDynamicTables(String currentTable) {
		this.currentTable = currentTable;
	}
}
