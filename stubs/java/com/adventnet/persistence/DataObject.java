/*
 * Stand-in for the monitoring server's persistence API: rows of tables of the embedded H2
 * database held in memory, table by table, with the rows added, changed and deleted since they
 * were read; DataAccess writes those changes. WritableDataObject is the one implementation.
 *
 * A row "related" to a given row is one that was read with it in one result row of a joined
 * query, or one that shares its primary key: the given row's table's primary key columns are
 * columns of the other table with the same values, or the other way round. A null row means
 * no condition.
 */
package com.adventnet.persistence;

import com.adventnet.ds.query.Criteria;
import java.util.Iterator;
import java.util.List;

public interface DataObject {

	void addRow(Row row) throws DataAccessException;

	/** Marks the row as changed; a row not held (a new Row) gives its values to the held row with its key. */
	void updateRow(Row row) throws DataAccessException;

	/** Deletes the held row that is the row or has its key. */
	void deleteRow(Row row) throws DataAccessException;

	void deleteRows(String tableName, Criteria criteria) throws DataAccessException;

	void deleteRows(String tableName, Row row) throws DataAccessException;

	Row getRow(String tableName) throws DataAccessException;

	Row getRow(String tableName, Row row) throws DataAccessException;

	Row getFirstRow(String tableName) throws DataAccessException;

	Object getFirstValue(String tableName, String columnName) throws DataAccessException;

	Iterator<Row> getRows(String tableName) throws DataAccessException;

	Iterator<Row> getRows(String tableName, Criteria criteria) throws DataAccessException;

	Iterator<Row> getRows(String tableName, Row row) throws DataAccessException;

	/** The tables that have rows here, in the order in which their first rows came. */
	List<String> getTableNames();

	boolean containsTable(String tableName);

	int size(String tableName);

	boolean isEmpty();

	/** A copy with copies of the rows and of what has been changed, added and deleted. */
	Object clone();
}
