/*
 * Stand-in for the monitoring server's query API: the SelectQuery that the code builds; it
 * writes itself as one SELECT statement for the embedded H2 database.
 */
package com.adventnet.ds.query;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds one H2 SELECT: no columns gives *, each join adds the table that joined() picks, and a
 * Range becomes LIMIT and OFFSET from its 1-based start (start 11, 10 rows: LIMIT 10 OFFSET 10).
 */
public class SelectQueryImpl implements SelectQuery {

	private final String table;

	private final List<Column> columns = new ArrayList<>();

	private final List<Join> joins = new ArrayList<>();

	private final List<SortColumn> sortColumns = new ArrayList<>();

	private Criteria criteria;

	private Range range;

	public SelectQueryImpl(Table table) {
		this.table = table.name;
	}

	public void addSelectColumn(Column column) {
		columns.add(column);
	}

	public void addJoin(Join join) {
		joins.add(join);
	}

	public void addSortColumn(SortColumn sortColumn) {
		sortColumns.add(sortColumn);
	}

	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	public void setRange(Range range) {
		this.range = range;
	}

	public List<String> getTableNames() {
		List<String> tables = new ArrayList<>();
		tables.add(table);
		for (Join join : joins) {
			tables.add(joined(join, tables));
		}
		return tables;
	}

	public String toSQL(List<Object> params) {
		StringBuilder sql = new StringBuilder("SELECT ");
		for (int i = 0; i < columns.size(); i++) {
			sql.append(i == 0 ? "" : ", ").append(columns.get(i).toSQL());
		}
		if (columns.isEmpty()) {
			sql.append('*');
		}
		sql.append(" FROM ").append(table);
		List<String> tables = new ArrayList<>();
		tables.add(table);
		for (Join join : joins) {
			String joined = joined(join, tables);
			tables.add(joined);
			sql.append(join.toSQL(joined, params));
		}
		if (criteria != null) {
			sql.append(" WHERE ").append(criteria.toSQL(params));
		}
		for (int i = 0; i < sortColumns.size(); i++) {
			sql.append(i == 0 ? " ORDER BY " : ", ").append(sortColumns.get(i).toSQL());
		}
		if (range != null) {
			sql.append(" LIMIT ? OFFSET ?");
			params.add(range.numberOfObjects);
			params.add(Math.max(range.startIndex - 1, 0));
		}
		return sql.toString();
	}

	// a join brings in its referenced table, or its base table when the other is already in
	private static String joined(Join join, List<String> tables) {
		for (String t : tables) {
			if (t.equalsIgnoreCase(join.referencedTable)) {
				return join.baseTable;
			}
		}
		return join.referencedTable;
	}
}
