/*
 * Stand-in for the monitoring server's persistence API: one row of a table of the embedded H2
 * database, its values by column name (column names are compared ignoring case) as the database
 * returns them or as the code sets them, and the values it was read with. A new row of a table
 * with a generated key holds a placeholder for that key; DataAccess gives it its value when it
 * fills or writes the row, and from then on every row that was set with the placeholder reads
 * the value.
 */
package com.adventnet.persistence;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class Row {

	private final String tableName;

	final DataAccess.TableInfo info;

	final Map<String, Object> values = new LinkedHashMap<>();

	private Map<String, Object> originals = new HashMap<>();

	public Row(String tableName) {
		this(tableName, DataAccess.table(tableName));
		for (String column : info.generated.keySet()) {
			values.put(column, new Generated(info.name, column));
		}
	}

	private Row(String tableName, DataAccess.TableInfo info) {
		this.tableName = tableName;
		this.info = info;
	}

	public String getTableName() {
		return tableName;
	}

	/** The table's columns in the order of the table (unknown tables: the columns set). */
	public List<String> getColumns() {
		return new ArrayList<>(info.columns.isEmpty() ? values.keySet() : info.columns);
	}

	public Object get(String columnName) {
		return resolve(values.get(upper(columnName)));
	}

	public void set(String columnName, Object value) {
		values.put(upper(columnName), value);
	}

	public void setAll(Map values) {
		for (Object e : values.entrySet()) {
			set(((Map.Entry) e).getKey().toString(), ((Map.Entry) e).getValue());
		}
	}

	/** The value the row was read (or last written) with, whatever has been set since. */
	public Object getOriginalValue(String columnName) {
		return resolve(originals.get(upper(columnName)));
	}

	/** The same, by the column's position in the table, the first column being 1. */
	public Object getOriginalValue(int columnIndex) {
		return getOriginalValue(getColumns().get(columnIndex - 1));
	}

	public String toString() {
		Map<String, Object> shown = new LinkedHashMap<>();
		for (Map.Entry<String, Object> e : values.entrySet()) {
			shown.put(e.getKey(), resolve(e.getValue()));
		}
		return tableName + shown;
	}

	static Row loaded(String tableName) {
		return new Row(tableName, DataAccess.table(tableName));
	}

	void load(String columnName, Object value) {
		values.put(upper(columnName), value);
		originals.put(upper(columnName), value);
	}

	Row copy() {
		Row copy = new Row(tableName, info);
		copy.values.putAll(values);
		copy.originals.putAll(originals);
		return copy;
	}

	/** The columns that tell this row from the others: the primary key, or all columns. */
	List<String> keyColumns() {
		return !info.keys.isEmpty() && values.keySet().containsAll(info.keys) ? info.keys : new ArrayList<>(values.keySet());
	}

	Object original(String column) {
		return resolve(originals.containsKey(column) ? originals.get(column) : values.get(column));
	}

	/** After a write: placeholders give way to their values, which become the originals. */
	void written() {
		for (Map.Entry<String, Object> e : values.entrySet()) {
			e.setValue(resolve(e.getValue()));
		}
		originals = new HashMap<>(values);
	}

	String sqlTable() {
		return info.name != null ? info.name : tableName;
	}

	static Object resolve(Object value) {
		return value instanceof Generated && ((Generated) value).value != null ? ((Generated) value).value : value;
	}

	private static String upper(String name) {
		return name.toUpperCase(Locale.ROOT);
	}

	/** The placeholder for a generated key that has no value yet. */
	static final class Generated {

		final String table;

		final String column;

		Object value;

		Generated(String table, String column) {
			this.table = table;
			this.column = column;
		}

		public String toString() {
			return value != null ? value.toString() : table + "." + column + " (not generated yet)";
		}
	}
}
