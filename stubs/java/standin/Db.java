/*
 * The stand-ins' short way to the stand-in server's one H2 database: every
 * statement takes its values as parameters.
 */
package standin;

import com.adventnet.management.transaction.ConnectionPool;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Vector;

public final class Db {

	private Db() {
	}

	private static PreparedStatement prepare(Connection con, String sql, Object[] args, boolean keys) throws SQLException {
		PreparedStatement ps = keys ? con.prepareStatement(sql, Statement.RETURN_GENERATED_KEYS) : con.prepareStatement(sql);
		for (int i = 0; i < args.length; i++) {
			ps.setObject(i + 1, args[i]);
		}
		return ps;
	}

	public static int update(String sql, Object... args) {
		try (PreparedStatement ps = prepare(ConnectionPool.getInstance().getConnection(), sql, args, false)) {
			return ps.executeUpdate();
		} catch (SQLException e) {
			throw new IllegalStateException(sql, e);
		}
	}

	/** Runs an INSERT and returns the key that the database generated for the new row. */
	public static long insert(String sql, Object... args) {
		try (PreparedStatement ps = prepare(ConnectionPool.getInstance().getConnection(), sql, args, true)) {
			ps.executeUpdate();
			try (ResultSet rs = ps.getGeneratedKeys()) {
				return rs.next() ? rs.getLong(1) : -1;
			}
		} catch (SQLException e) {
			throw new IllegalStateException(sql, e);
		}
	}

	/** The rows of a query, each a map from the upper-case column label to its value. */
	public static List<Map<String, Object>> rows(String sql, Object... args) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		try (PreparedStatement ps = prepare(ConnectionPool.getInstance().getConnection(), sql, args, false);
				ResultSet rs = ps.executeQuery()) {
			ResultSetMetaData md = rs.getMetaData();
			while (rs.next()) {
				Map<String, Object> row = new LinkedHashMap<String, Object>();
				for (int i = 1; i <= md.getColumnCount(); i++) {
					row.put(md.getColumnLabel(i).toUpperCase(), rs.getObject(i));
				}
				rows.add(row);
			}
			return rows;
		} catch (SQLException e) {
			throw new IllegalStateException(sql, e);
		}
	}

	/** The first row of a query, or null where there is none. */
	public static Map<String, Object> row(String sql, Object... args) {
		List<Map<String, Object>> rows = rows(sql, args);
		return rows.isEmpty() ? null : rows.get(0);
	}

	/** The first row of a query under its lower-case column names, leaving out nulls; or null where there is none. */
	public static Properties props(String sql, Object... args) {
		Map<String, Object> row = row(sql, args);
		if (row == null) {
			return null;
		}
		Properties props = new Properties();
		for (Map.Entry<String, Object> column : row.entrySet()) {
			if (column.getValue() != null) {
				props.setProperty(column.getKey().toLowerCase(), column.getValue().toString());
			}
		}
		return props;
	}

	/** A query's first column. */
	public static Vector column(String sql, Object... args) {
		Vector values = new Vector();
		for (Map<String, Object> row : rows(sql, args)) {
			values.add(row.values().iterator().next());
		}
		return values;
	}

	/** A query's first column as strings (list) and its second (displayList), the server's way of listing things to choose from. */
	public static Properties lists(String sql, Object... args) {
		Vector list = new Vector();
		Vector displayList = new Vector();
		for (Map<String, Object> row : rows(sql, args)) {
			Object[] values = row.values().toArray();
			list.add(String.valueOf(values[0]));
			displayList.add(values[1]);
		}
		Properties lists = new Properties();
		lists.put("list", list);
		lists.put("displayList", displayList);
		return lists;
	}
}
