/*
 * Stand-in for the monitoring server's connection pool: it hands out the one
 * connection to the stand-in server's embedded H2 database. The connection is
 * shared, so close() on it does nothing; the start listener opens it. Opened
 * again on the same database, it keeps its connection, so that statements that
 * the code prepared on it stay usable.
 */
package com.adventnet.management.transaction;

import java.lang.reflect.Proxy;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class ConnectionPool {

	private static final ConnectionPool INSTANCE = new ConnectionPool();

	private Connection connection;

	private Connection shared;

	private String url;

	public static ConnectionPool getInstance() {
		return INSTANCE;
	}

	public synchronized void open(String url) throws SQLException {
		if (connection != null && !connection.isClosed() && url.equals(this.url)) {
			connection.setAutoCommit(true);
			return;
		}
		close();
		this.url = url;
		connection = DriverManager.getConnection(url, "sa", "");
		shared = (Connection) Proxy.newProxyInstance(Connection.class.getClassLoader(), new Class[] { Connection.class },
				(proxy, method, args) -> {
					if (method.getName().equals("close")) {
						return null;
					}
					try {
						return method.invoke(connection, args);
					} catch (java.lang.reflect.InvocationTargetException e) {
						throw e.getCause();
					}
				});
	}

	public synchronized void close() throws SQLException {
		if (connection != null) {
			connection.close();
		}
		connection = null;
		shared = null;
	}

	public synchronized Connection getConnection() throws SQLException {
		if (shared == null) {
			throw new SQLException("The database is not open");
		}
		return shared;
	}
}
