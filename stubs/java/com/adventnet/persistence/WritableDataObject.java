/*
 * Stand-in for the monitoring server's persistence API: the DataObject that the code and
 * DataAccess build, rows of the embedded H2 database held in memory with the changes that
 * DataAccess is to write (see DataObject). The iterators of its rows delete the row that they
 * remove; a row that is deleted already is not deleted again.
 */
package com.adventnet.persistence;

import com.adventnet.ds.query.Column;
import com.adventnet.ds.query.Criteria;
import com.adventnet.ds.query.QueryConstants;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

public class WritableDataObject implements DataObject, Cloneable {

	private final Map<String, List<Row>> tables = new LinkedHashMap<>();

	final Set<Row> added = Collections.newSetFromMap(new IdentityHashMap<>());

	final Set<Row> updated = Collections.newSetFromMap(new IdentityHashMap<>());

	final List<Row> deleted = new ArrayList<>();

	/** The rows read together, one array per result row of a joined query. */
	final List<Row[]> links = new ArrayList<>();

	public void addRow(Row row) {
		if (!contains(list(row.getTableName()), row)) {
			load(row);
			added.add(row);
		}
	}

	public void updateRow(Row row) throws DataAccessException {
		Row own = held(row);
		if (own != row) {
			for (Map.Entry<String, Object> e : row.values.entrySet()) {
				if (!(Row.resolve(e.getValue()) instanceof Row.Generated)) {
					own.values.put(e.getKey(), e.getValue());
				}
			}
		}
		if (!added.contains(own)) {
			updated.add(own);
		}
	}

	public void deleteRow(Row row) throws DataAccessException {
		if (find(row) == null && contains(deleted, row)) {
			return;
		}
		Row own = held(row);
		list(own.getTableName()).remove(own);
		updated.remove(own);
		if (!added.remove(own)) {
			deleted.add(own);
		}
	}

	public void deleteRows(String tableName, Criteria criteria) throws DataAccessException {
		for (Iterator<Row> rows = getRows(tableName, criteria); rows.hasNext();) {
			deleteRow(rows.next());
		}
	}

	public void deleteRows(String tableName, Row row) throws DataAccessException {
		for (Row r : related(tableName, row)) {
			deleteRow(r);
		}
	}

	public Row getRow(String tableName) {
		List<Row> rows = list(tableName);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public Row getRow(String tableName, Row row) {
		List<Row> rows = related(tableName, row);
		return rows.isEmpty() ? null : rows.get(0);
	}

	public Row getFirstRow(String tableName) {
		return getRow(tableName);
	}

	public Object getFirstValue(String tableName, String columnName) {
		Row row = getRow(tableName);
		return row == null ? null : row.get(columnName);
	}

	public Iterator<Row> getRows(String tableName) {
		return iterator(list(tableName));
	}

	public Iterator<Row> getRows(String tableName, Criteria criteria) {
		List<Row> rows = new ArrayList<>();
		for (Row row : list(tableName)) {
			if (criteria == null || criteria.matches(row)) {
				rows.add(row);
			}
		}
		return iterator(rows);
	}

	public Iterator<Row> getRows(String tableName, Row row) {
		return iterator(related(tableName, row));
	}

	// the rows, whose remove deletes the row
	private Iterator<Row> iterator(List<Row> rows) {
		Iterator<Row> copy = new ArrayList<>(rows).iterator();
		return new Iterator<Row>() {

			private Row last;

			public boolean hasNext() {
				return copy.hasNext();
			}

			public Row next() {
				return last = copy.next();
			}

			public void remove() {
				try {
					deleteRow(last);
				} catch (DataAccessException e) {
					throw new IllegalStateException(e);
				}
			}
		};
	}

	public List<String> getTableNames() {
		List<String> names = new ArrayList<>();
		for (List<Row> rows : tables.values()) {
			if (!rows.isEmpty()) {
				names.add(rows.get(0).getTableName());
			}
		}
		return names;
	}

	public boolean containsTable(String tableName) {
		return !list(tableName).isEmpty();
	}

	public int size(String tableName) {
		return list(tableName).size();
	}

	public boolean isEmpty() {
		return rows().isEmpty();
	}

	public Object clone() {
		Map<Row, Row> copies = new IdentityHashMap<>();
		WritableDataObject copy = new WritableDataObject();
		for (Row row : rows()) {
			copies.put(row, row.copy());
			copy.load(copies.get(row));
		}
		for (Row row : deleted) {
			copy.deleted.add(row.copy());
		}
		for (Row row : added) {
			copy.added.add(copies.get(row));
		}
		for (Row row : updated) {
			copy.updated.add(copies.get(row));
		}
		for (Row[] link : links) {
			Row[] l = new Row[link.length];
			for (int i = 0; i < link.length; i++) {
				l[i] = copies.get(link[i]);
			}
			copy.links.add(l);
		}
		return copy;
	}

	public String toString() {
		return "DataObject" + tables;
	}

	/** Holds a row read from the database, as it is. */
	void load(Row row) {
		tables.computeIfAbsent(row.getTableName().toUpperCase(Locale.ROOT), k -> new ArrayList<>()).add(row);
	}

	/** All rows held, table by table. */
	List<Row> rows() {
		List<Row> rows = new ArrayList<>();
		for (List<Row> l : tables.values()) {
			rows.addAll(l);
		}
		return rows;
	}

	/** After a write: nothing is pending any more. */
	void written() {
		for (Row row : rows()) {
			row.written();
		}
		added.clear();
		updated.clear();
		deleted.clear();
	}

	private List<Row> list(String tableName) {
		List<Row> rows = tables.get(tableName.toUpperCase(Locale.ROOT));
		return rows != null ? rows : new ArrayList<>();
	}

	// the held row that is the row, or else has its key
	private Row find(Row row) {
		if (row == null) {
			return null;
		}
		List<Row> rows = list(row.getTableName());
		if (contains(rows, row)) {
			return row;
		}
		for (Row own : rows) {
			if (shares(row, row.keyColumns(), own, false)) {
				return own;
			}
		}
		return null;
	}

	private Row held(Row row) throws DataAccessException {
		Row own = find(row);
		if (own == null) {
			throw new DataAccessException("No such row in this DataObject: " + row);
		}
		return own;
	}

	private List<Row> related(String tableName, Row row) {
		List<Row> table = list(tableName);
		if (row == null) {
			return new ArrayList<>(table);
		}
		Row own = find(row);
		List<Row> rows = new ArrayList<>();
		if (row.getTableName().equalsIgnoreCase(tableName)) {
			if (own != null) {
				rows.add(own);
			}
			return rows;
		}
		for (Row[] link : links) {
			if (own != null && contains(Arrays.asList(link), own)) {
				for (Row r : link) {
					if (r != null && contains(table, r) && !contains(rows, r)) {
						rows.add(r);
					}
				}
			}
		}
		Row given = own != null ? own : row;
		for (Row r : table) {
			if (!contains(rows, r) && (shares(given, given.info.keys, r, true) || shares(r, r.info.keys, given, true))) {
				rows.add(r);
			}
		}
		return rows;
	}

	// whether row b has row a's values in the given columns of a's (for a relation, not null)
	private static boolean shares(Row a, List<String> columns, Row b, boolean relation) {
		if (columns.isEmpty() || !b.getColumns().containsAll(columns)) {
			return false;
		}
		for (String column : columns) {
			Object value = a.get(column);
			if (value == null && relation || !new Criteria(new Column(a.getTableName(), column), value, QueryConstants.EQUAL).matches(b)) {
				return false;
			}
		}
		return true;
	}

	private static boolean contains(List<Row> rows, Row row) {
		for (Row r : rows) {
			if (r == row) {
				return true;
			}
		}
		return false;
	}
}
