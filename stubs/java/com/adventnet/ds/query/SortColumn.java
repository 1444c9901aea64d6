/*
 * Stand-in for the monitoring server's query API: a column that orders the result of a
 * SelectQuery on the embedded H2 database.
 */
package com.adventnet.ds.query;

public class SortColumn {

	private final Column column;

	private final boolean ascending;

	public SortColumn(String tableName, String columnName, boolean ascending) {
		column = new Column(tableName, columnName);
		this.ascending = ascending;
	}

	String toSQL() {
		return column.toSQL() + (ascending ? " ASC" : " DESC");
	}
}
