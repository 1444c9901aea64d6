/*
 * Stand-in for the monitoring server's scheduler persistence: maintenance
 * tasks, their schedules and devices in the stand-in server's database. The
 * SQL that the code gives runs as it is.
 */
package com.adventnet.me.opmanager.server.scheduler.persistence;

import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import standin.Db;

public class PersistenceUtil {

	/** The first row of the query, its values as text, or null where there is none. */
	public static Properties getSpecificMaintenanceTask(String sql) {
		Map<String, Object> row = Db.row(sql);
		if (row == null) {
			return null;
		}
		Properties task = new Properties();
		for (Map.Entry<String, Object> e : row.entrySet()) {
			if (e.getValue() != null) {
				task.setProperty(e.getKey(), e.getValue().toString());
			}
		}
		return task;
	}

	/** Each row of the query as a row of the table, with the query's columns. */
	public static DataObject constructDO(String sql, String tableName) {
		return rowsOf(tableName, Db.rows(sql));
	}

	/** The devices of a maintenance task. */
	public static DataObject getMDs(long instanceID) {
		return rowsOf("MaintenanceDevices", Db.rows("SELECT * FROM MaintenanceDevices WHERE MD_INSTANCEID = ?", instanceID));
	}

	/** Inserts every row, in order. */
	public static void addSchedule(DataObject data) {
		for (Row row : data.rows) {
			String columns = String.join(", ", row.values.keySet());
			String marks = String.join(", ", Collections.nCopies(row.values.size(), "?"));
			Db.update("INSERT INTO " + row.getTableName() + " (" + columns + ") VALUES (" + marks + ")", row.values.values().toArray());
		}
	}

	/** Writes a maintenance task's row over the stored one of the same MS_INSTANCEID. */
	public static void updateRow(Row row) {
		Object[] args = row.values.values().toArray(new Object[row.values.size() + 1]);
		args[args.length - 1] = row.get("MS_INSTANCEID");
		Db.update("UPDATE " + row.getTableName() + " SET " + String.join(" = ?, ", row.values.keySet()) + " = ? WHERE MS_INSTANCEID = ?", args);
	}

	/** Deletes the schedules with their calendar, composite and task input rows. */
	public static void removeSchedules(long[] scheduleIDs) {
		for (long id : scheduleIDs) {
			Db.update("DELETE FROM CalendarSchedule WHERE CS_SCHEDULEID = ?", id);
			Db.update("DELETE FROM CompositeSchedule WHERE COS_PARENT_SCHEDULEID = ?", id);
			Db.update("DELETE FROM TaskInput WHERE TI_SCHEDULEID = ?", id);
			Db.update("DELETE FROM Schedule WHERE S_SCHEDULEID = ?", id);
		}
	}

	public static void removeMDs(long instanceID) {
		Db.update("DELETE FROM MaintenanceDevices WHERE MD_INSTANCEID = ?", instanceID);
	}

	public static void deleteRows(String sql) {
		Db.update(sql);
	}

	/** Whether the count that the query gives is above 0. */
	public static boolean getStatusOfTheScheduler(String countSql) {
		return ((Number) Db.row(countSql).values().iterator().next()).longValue() > 0;
	}

	private static DataObject rowsOf(String tableName, List<Map<String, Object>> rows) {
		DataObject data = new DataObject();
		for (Map<String, Object> values : rows) {
			Row row = new Row(tableName);
			row.values.putAll(values);
			data.addRow(row);
		}
		return data;
	}
}
