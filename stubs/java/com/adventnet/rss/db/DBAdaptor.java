/*
 * Stand-in for the feed reader's database adaptor: the connection that
 * DBPersistence works on.
 */
package com.adventnet.rss.db;

import java.sql.Connection;

public class DBAdaptor {

	private final Connection connection;

	public DBAdaptor(Connection connection) {
		this.connection = connection;
	}

	public Connection getConnection() {
		return connection;
	}
}
