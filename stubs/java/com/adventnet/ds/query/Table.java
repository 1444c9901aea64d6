/*
 * Stand-in for the monitoring server's query API: the table that a SelectQuery starts from,
 * named by its SQL name in the stand-in server's embedded H2 database.
 */
package com.adventnet.ds.query;

public class Table {

	final String name;

	public Table(String tableName) {
		name = tableName;
	}
}
