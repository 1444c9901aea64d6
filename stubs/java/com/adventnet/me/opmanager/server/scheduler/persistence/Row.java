/*
 * Stand-in for the monitoring server's scheduler persistence: one row of a
 * table of the stand-in server's database, its values by upper-case column
 * name, in the order they were set.
 */
package com.adventnet.me.opmanager.server.scheduler.persistence;

import java.util.LinkedHashMap;
import java.util.Locale;

public class Row {

	private final String tableName;

	final LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();

	public Row(String tableName) {
		this.tableName = tableName;
	}

	public String getTableName() {
		return tableName;
	}

	public void set(String column, Object value) {
		values.put(column.toUpperCase(Locale.ROOT), value);
	}

	public Object get(String column) {
		return values.get(column.toUpperCase(Locale.ROOT));
	}

	public long getLong(String column) {
		return ((Number) get(column)).longValue();
	}

	public String getString(String column) {
		Object value = get(column);
		return value == null ? null : value.toString();
	}

	public Integer getInteger(String column) {
		return (Integer) get(column);
	}

	public String toString() {
		return tableName + values;
	}
}
