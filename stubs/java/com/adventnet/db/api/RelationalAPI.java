/*
 * Stand-in for the monitoring server's relational API: runs the SQL that the code gives, as it
 * is, and SelectQueries, on the shared connection of ConnectionPool to the embedded H2 database.
 */
package com.adventnet.db.api;

import com.adventnet.ds.query.DataSet;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.management.transaction.ConnectionPool;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;

public class RelationalAPI {

	private static final RelationalAPI INSTANCE = new RelationalAPI();

	public static RelationalAPI getInstance() {
		return INSTANCE;
	}

	/** The shared connection; an unopened database is an IllegalStateException. */
	public Connection getConnection() {
		try {
			return ConnectionPool.getInstance().getConnection();
		} catch (SQLException e) {
			throw new IllegalStateException(e.getMessage(), e);
		}
	}

	public PreparedStatement getPreparedStatement(String sql) throws SQLException {
		return getConnection().prepareStatement(sql);
	}

	public ResultSet executeQuery(PreparedStatement statement) throws SQLException {
		return statement.executeQuery();
	}

	public int executeUpdate(PreparedStatement statement) throws SQLException {
		return statement.executeUpdate();
	}

	/** Runs the query; closing the result closes its statement. */
	public ResultSet query(String sql) throws SQLException {
		Statement statement = getConnection().createStatement();
		statement.closeOnCompletion();
		return statement.executeQuery(sql);
	}

	/** Runs the query and hands back its statement, whose result is getResultSet(). */
	public Statement query(String sql, boolean scrollable) throws SQLException {
		Statement statement = scrollable ? getConnection().createStatement(ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY)
				: getConnection().createStatement();
		statement.execute(sql);
		return statement;
	}

	public DataSet executeQuery(SelectQuery query, Connection connection) throws SQLException {
		List<Object> params = new ArrayList<>();
		PreparedStatement statement = connection.prepareStatement(query.toSQL(params));
		for (int i = 0; i < params.size(); i++) {
			statement.setObject(i + 1, params.get(i));
		}
		ResultSet resultSet = statement.executeQuery();
		statement.closeOnCompletion();
		return new DataSet(resultSet);
	}

	/** The SQL of the query, with ? where its values are bound. */
	public String getSelectSQL(SelectQuery query) {
		return query.toSQL(new ArrayList<>());
	}
}
