/*
 * Stand-in for the monitoring server's scheduler persistence: rows of several
 * tables held together, in the order they were added.
 */
package com.adventnet.me.opmanager.server.scheduler.persistence;

import java.util.ArrayList;
import java.util.List;

public class DataObject {

	final ArrayList<Row> rows = new ArrayList<Row>();

	public void addRow(Row row) {
		rows.add(row);
	}

	public void addRows(List list) {
		rows.addAll(list);
	}

	public void add(DataObject other) {
		rows.addAll(other.rows);
	}

	/** The rows of one table. */
	public List getRows(String tableName) {
		List list = new ArrayList();
		for (Row row : rows) {
			if (row.getTableName().equalsIgnoreCase(tableName)) {
				list.add(row);
			}
		}
		return list;
	}

	public String toString() {
		return rows.toString();
	}
}
