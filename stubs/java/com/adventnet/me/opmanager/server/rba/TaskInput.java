/*
 * Stand-in for the monitoring server's input of a workflow run: the workflow,
 * the device it runs on, the workflow's trigger type and what triggered the
 * run (its type and instance, such as an alarm's entity).
 */
package com.adventnet.me.opmanager.server.rba;

public class TaskInput {

	public long rbID;

	public long moID;

	public int triggerType;

	public Trigger trigger = new Trigger();

	public TaskInput(int triggerType) {
		this.triggerType = triggerType;
	}

	/** What triggered the run. */
	public static class Trigger {

		public int type;

		public String instance;
	}
}
