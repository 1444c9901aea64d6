/*
 * Stand-in for the monitoring server's query API: a column of a table in the stand-in server's
 * embedded H2 database, by its plain SQL names; the column "*" stands for all of the table's
 * columns.
 */
package com.adventnet.ds.query;

public class Column {

	final String table;

	final String name;

	public Column(String tableName, String columnName) {
		table = tableName;
		name = columnName;
	}

	String toSQL() {
		return table + "." + name;
	}
}
