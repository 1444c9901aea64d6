/*
 * Stand-in for the monitoring server's query API: the result of a SelectQuery run by
 * RelationalAPI on the embedded H2 database, read row by row, each value by its column name.
 */
package com.adventnet.ds.query;

import java.sql.ResultSet;
import java.sql.SQLException;

public class DataSet {

	private final ResultSet resultSet;

	public DataSet(ResultSet resultSet) {
		this.resultSet = resultSet;
	}

	public boolean next() throws SQLException {
		return resultSet.next();
	}

	public Object getValue(String columnName) throws SQLException {
		return resultSet.getObject(columnName);
	}

	public void close() throws SQLException {
		resultSet.close();
	}
}
