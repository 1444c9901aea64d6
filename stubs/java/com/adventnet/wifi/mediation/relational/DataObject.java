/*
 * Stand-in for the SNMP mediation layer's data object: the rows of the tables
 * of the router's MIB that an IP SLA operation bean sets, each a set of column
 * values, by table name.
 */
package com.adventnet.wifi.mediation.relational;

import java.util.Hashtable;
import java.util.Properties;

public class DataObject {

	private final Hashtable<String, Row> rows = new Hashtable<String, Row>();

	/** The table's row (one row per table: the index is not used), made when missing. */
	public Row getRow(String table, int index) {
		Row row = rows.get(table);
		if (row == null) {
			row = new Row();
			rows.put(table, row);
		}
		return row;
	}

	public static class Row extends Properties {

		public void set(String column, Object value) {
			put(column, value);
		}
	}
}
