/*
 * Stand-in for the monitoring server's persistence API: reads rows of the embedded H2 database
 * into DataObjects and writes what the code changed in them, in one transaction per write, on
 * the shared connection of ConnectionPool. Table and column names are the SQL names of the
 * database; its metadata gives each table's columns, primary key and generated (identity)
 * columns. A generated key gets its value before the row is written: the next value of the
 * table's identity, which then moves past it.
 */
package com.adventnet.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.SelectQuery;
import com.adventnet.ds.query.SelectQueryImpl;
import com.adventnet.ds.query.Table;
import com.adventnet.ds.query.UpdateQuery;
import com.adventnet.management.transaction.ConnectionPool;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class DataAccess {

	private static final Map<String, TableInfo> TABLES = new HashMap<>();

	private static Connection tablesOf;

	public static DataObject constructDataObject() {
		return new WritableDataObject();
	}

	/** The rows of the table that meet the criteria (all rows for null). */
	public static DataObject get(String tableName, Criteria criteria) throws DataAccessException {
		SelectQuery query = new SelectQueryImpl(new Table(tableName));
		query.addSelectColumn(new Column(tableName, "*"));
		query.setCriteria(criteria);
		return get(query);
	}

	/** The rows of the query's tables, each row once; rows read together stay related. */
	public static DataObject get(SelectQuery query) throws DataAccessException {
		List<Object> params = new ArrayList<>();
		String sql = query.toSQL(params);
		List<String> tables = query.getTableNames();
		WritableDataObject data = new WritableDataObject();
		List<Map<List<Object>, Row>> seen = new ArrayList<>();
		for (int t = 0; t < tables.size(); t++) {
			seen.add(new HashMap<>());
		}
		try (PreparedStatement ps = prepare(connection(), sql, params); ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			int[] owner = new int[md.getColumnCount() + 1];
			for (int i = 1; i <= md.getColumnCount(); i++) {
				owner[i] = -1;
				for (int t = tables.size() - 1; t >= 0; t--) {
					if (tables.get(t).equalsIgnoreCase(md.getTableName(i))) {
						owner[i] = t;
					}
				}
			}
			while (rs.next()) {
				Row[] link = new Row[tables.size()];
				for (int t = 0; t < tables.size(); t++) {
					Row row = Row.loaded(tables.get(t));
					boolean any = false;
					for (int i = 1; i <= md.getColumnCount(); i++) {
						if (owner[i] == t) {
							Object value = rs.getObject(i);
							row.load(md.getColumnName(i), value);
							any |= value != null;
						}
					}
					if (any) {
						List<Object> key = new ArrayList<>();
						for (String column : row.keyColumns()) {
							key.add(row.get(column));
						}
						link[t] = seen.get(t).putIfAbsent(key, row);
						if (link[t] == null) {
							link[t] = row;
							data.load(row);
						}
					}
				}
				if (tables.size() > 1) {
					data.links.add(link);
				}
			}
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage() + " in " + sql, e);
		}
		return data;
	}

	/** Inserts every row of the data object. */
	public static DataObject add(DataObject data) throws DataAccessException {
		return write((WritableDataObject) data, true);
	}

	/** Writes the rows added, changed and deleted in the data object. */
	public static DataObject update(DataObject data) throws DataAccessException {
		return write((WritableDataObject) data, false);
	}

	public static int update(UpdateQuery query) throws DataAccessException {
		List<Object> params = new ArrayList<>();
		return execute(query.toSQL(params), params);
	}

	/** Deletes the rows of the criteria's table that meet it. */
	public static int delete(Criteria criteria) throws DataAccessException {
		List<Object> params = new ArrayList<>();
		return execute("DELETE FROM " + criteria.getTableName() + " WHERE " + criteria.toSQL(params), params);
	}

	public static void delete(Row row) throws DataAccessException {
		try {
			delete(connection(), row);
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
	}

	/** Gives every generated key in the data object's rows its value, writing nothing. */
	public static synchronized DataObject fillGeneratedValues(DataObject data) throws DataAccessException {
		try {
			for (Row row : ((WritableDataObject) data).rows()) {
				for (Object value : row.values.values()) {
					if (Row.resolve(value) instanceof Row.Generated) {
						generate((Row.Generated) value);
					}
				}
			}
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
		return data;
	}

	private static synchronized DataObject write(WritableDataObject data, boolean all) throws DataAccessException {
		fillGeneratedValues(data);
		try {
			Connection c = connection();
			c.setAutoCommit(false);
			try {
				for (int i = data.deleted.size() - 1; i >= 0; i--) {
					delete(c, data.deleted.get(i));
				}
				for (Row row : data.rows()) {
					if (all || data.added.contains(row)) {
						insert(c, row);
					} else if (data.updated.contains(row)) {
						update(c, row);
					}
				}
				c.commit();
			} catch (SQLException e) {
				c.rollback();
				throw e;
			} finally {
				c.setAutoCommit(true);
			}
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage(), e);
		}
		data.written();
		return data;
	}

	private static void insert(Connection c, Row row) throws SQLException {
		List<Object> params = new ArrayList<>(row.values.values());
		String columns = String.join(", ", row.values.keySet());
		String marks = String.join(", ", Collections.nCopies(params.size(), "?"));
		String sql = params.isEmpty() ? "INSERT INTO " + row.sqlTable() + " DEFAULT VALUES"
				: "INSERT INTO " + row.sqlTable() + " (" + columns + ") VALUES (" + marks + ")";
		run(c, sql, params);
	}

	private static void update(Connection c, Row row) throws SQLException {
		List<Object> params = new ArrayList<>(row.values.values());
		String sql = "UPDATE " + row.sqlTable() + " SET " + String.join(" = ?, ", row.values.keySet()) + " = ?" + where(row, params);
		run(c, sql, params);
	}

	private static void delete(Connection c, Row row) throws SQLException {
		List<Object> params = new ArrayList<>();
		run(c, "DELETE FROM " + row.sqlTable() + where(row, params), params);
	}

	// the row by its key, as it was read
	private static String where(Row row, List<Object> params) {
		StringBuilder sql = new StringBuilder();
		for (String column : row.keyColumns()) {
			sql.append(sql.length() == 0 ? " WHERE " : " AND ").append(column).append(" IS NOT DISTINCT FROM ?");
			params.add(row.original(column));
		}
		return sql.toString();
	}

	// the next value of the identity column, which then moves past it
	private static void generate(Row.Generated g) throws SQLException {
		Connection c = connection();
		TableInfo table = table(g.table);
		long next = 1;
		String base = "SELECT IDENTITY_BASE FROM INFORMATION_SCHEMA.COLUMNS WHERE TABLE_SCHEMA = ? AND TABLE_NAME = ? AND COLUMN_NAME = ?";
		try (PreparedStatement ps = prepare(c, base, Arrays.asList(c.getSchema(), table.name, g.column)); ResultSet rs = ps.executeQuery()) {
			if (rs.next() && rs.getObject(1) != null) {
				next = rs.getLong(1);
			}
		}
		try (PreparedStatement ps = prepare(c, "SELECT MAX(" + g.column + ") FROM " + table.name, new ArrayList<>()); ResultSet rs = ps.executeQuery()) {
			if (rs.next() && rs.getObject(1) != null) {
				next = Math.max(next, rs.getLong(1) + 1);
			}
		}
		run(c, "ALTER TABLE " + table.name + " ALTER COLUMN " + g.column + " RESTART WITH ?", Arrays.asList(next + 1));
		g.value = table.generated.get(g.column) == Types.BIGINT ? (Object) next : (Object) (int) next;
	}

	private static int execute(String sql, List<Object> params) throws DataAccessException {
		try {
			return run(connection(), sql, params);
		} catch (SQLException e) {
			throw new DataAccessException(e.getMessage() + " in " + sql, e);
		}
	}

	private static int run(Connection c, String sql, List<Object> params) throws SQLException {
		try (PreparedStatement ps = prepare(c, sql, params)) {
			return ps.executeUpdate();
		}
	}

	private static PreparedStatement prepare(Connection c, String sql, List<?> params) throws SQLException {
		PreparedStatement ps = c.prepareStatement(sql);
		for (int i = 0; i < params.size(); i++) {
			ps.setObject(i + 1, Row.resolve(params.get(i)));
		}
		return ps;
	}

	private static Connection connection() throws SQLException {
		return ConnectionPool.getInstance().getConnection();
	}

	/** A table's SQL name, columns, primary key and generated columns (with their SQL types). */
	static final class TableInfo {

		String name;

		final List<String> columns = new ArrayList<>();

		final List<String> keys = new ArrayList<>();

		final Map<String, Integer> generated = new LinkedHashMap<>();
	}

	/** What the database says of the table, found ignoring case; nothing if it has no such table. */
	static synchronized TableInfo table(String tableName) {
		TableInfo info = new TableInfo();
		try {
			Connection c = connection();
			if (c != tablesOf) {
				TABLES.clear();
				tablesOf = c;
			}
			String upper = tableName.toUpperCase(Locale.ROOT);
			if (TABLES.containsKey(upper)) {
				return TABLES.get(upper);
			}
			DatabaseMetaData md = c.getMetaData();
			String schema = c.getSchema();
			try (ResultSet rs = md.getTables(null, schema, null, null)) {
				while (rs.next()) {
					if (rs.getString("TABLE_NAME").equalsIgnoreCase(tableName)) {
						info.name = rs.getString("TABLE_NAME");
					}
				}
			}
			if (info.name == null) {
				return info;
			}
			try (ResultSet rs = md.getColumns(null, schema, info.name, null)) {
				while (rs.next()) {
					if (rs.getString("TABLE_NAME").equals(info.name)) {
						info.columns.add(rs.getString("COLUMN_NAME"));
						if ("YES".equals(rs.getString("IS_AUTOINCREMENT"))) {
							info.generated.put(rs.getString("COLUMN_NAME"), rs.getInt("DATA_TYPE"));
						}
					}
				}
			}
			String[] keys = new String[info.columns.size()];
			try (ResultSet rs = md.getPrimaryKeys(null, schema, info.name)) {
				while (rs.next()) {
					keys[rs.getInt("KEY_SEQ") - 1] = rs.getString("COLUMN_NAME");
				}
			}
			for (String key : keys) {
				if (key != null) {
					info.keys.add(key);
				}
			}
			TABLES.put(upper, info);
		} catch (SQLException e) {
			// no database open: the table is unknown
		}
		return info;
	}
}
