/*
 * Stand-in for the monitoring server's default names: a name not yet taken in
 * a column of the stand-in server's database.
 */
package com.calvodex.opmanager.server.util;

import standin.Db;

public class DefaultName {

	/** The base, or else base_N with the least N from 1 that the column does not hold. */
	public static String getName(String base, String table, String column) {
		String sql = "SELECT COUNT(*) AS N FROM " + table + " WHERE " + column + " = ?";
		String name = base;
		for (int n = 1; ((Number) Db.row(sql, name).get("N")).intValue() > 0; n++) {
			name = base + "_" + n;
		}
		return name;
	}
}
