/*
 * Stand-in for the monitoring server's state of a workflow run under way: the
 * task it runs now, the logs of the tasks it has run and the device of the
 * task it runs now.
 */
package com.adventnet.me.opmanager.server.rba;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RBExecutionResult {

	public volatile Task currentTask;

	private final List<Map> logs = new ArrayList<Map>();

	private final Map<String, String> details = new HashMap<String, String>();

	/** The logs of the tasks run so far: logID, taskName, logSeverity, logMessage. */
	public synchronized List<Map> getExecutedTaskLogs() {
		return new ArrayList<Map>(logs);
	}

	/** rbID, and moID: the device of the task run now. */
	public synchronized Map<String, String> getCurrentExecDetails() {
		return new HashMap<String, String>(details);
	}

	synchronized void started(Task task, long rbID, long moID) {
		currentTask = task;
		details.put("rbID", String.valueOf(rbID));
		details.put("moID", String.valueOf(moID));
	}

	synchronized void logged(Map log) {
		logs.add(log);
	}

	/** A task of the workflow. */
	public static class Task {

		public String name;

		Task(String name) {
			this.name = name;
		}
	}
}
