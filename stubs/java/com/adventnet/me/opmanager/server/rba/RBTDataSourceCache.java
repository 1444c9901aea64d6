/*
 * Stand-in for the monitoring server's cache of task data sources: the part of
 * each kind of task that keeps its own rows when a task of that kind is put in
 * a workflow or changed there. The stand-in server's tasks keep what they are
 * given as the workflow's own rows (RBTaskAssocAdditionalProp), so their data
 * sources add nothing.
 */
package com.adventnet.me.opmanager.server.rba;

import com.adventnet.persistence.DataObject;

import java.util.Properties;

public class RBTDataSourceCache {

	private static final RBTDataSource DATA_SOURCE = new RBTDataSource();

	public static RBTDataSource getDataSource(Long taskID) {
		return DATA_SOURCE;
	}

	/** A kind of task's data source. */
	public static class RBTDataSource {

		public void associateTask(DataObject rbDO, Object assocID, Properties taskProps) {
		}

		public void updateTask(DataObject rbDO, Object assocID, Properties taskProps) {
		}
	}
}
