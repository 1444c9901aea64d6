/*
 * Stand-in for the monitoring server's query API: a join of a SelectQuery on the embedded H2
 * database, on pairs of columns or on a Criteria. The join types that the code passes are 1,
 * a LEFT OUTER JOIN, and 2, an INNER JOIN.
 */
package com.adventnet.ds.query;

import java.util.List;

public class Join {

	private static final int LEFT_JOIN = 1;

	private static final int INNER_JOIN = 2;

	final String baseTable;

	final String referencedTable;

	private String[] baseColumns;

	private String[] referencedColumns;

	private Criteria criteria;

	private final int type;

	public Join(String baseTableName, String referencedTableName, String[] baseTableColumns, String[] referencedTableColumns, int joinType) {
		this(baseTableName, referencedTableName, joinType);
		baseColumns = baseTableColumns;
		referencedColumns = referencedTableColumns;
	}

	public Join(String baseTableName, String referencedTableName, Criteria criteria, int joinType) {
		this(baseTableName, referencedTableName, joinType);
		this.criteria = criteria;
	}

	private Join(String baseTableName, String referencedTableName, int joinType) {
		if (joinType != LEFT_JOIN && joinType != INNER_JOIN) {
			throw new IllegalArgumentException("Unknown join type " + joinType);
		}
		baseTable = baseTableName;
		referencedTable = referencedTableName;
		type = joinType;
	}

	/** The join clause that brings the given table, one of the two, into the query. */
	String toSQL(String table, List<Object> params) {
		String on;
		if (criteria != null) {
			on = criteria.toSQL(params);
		} else {
			StringBuilder sb = new StringBuilder();
			for (int i = 0; i < baseColumns.length; i++) {
				sb.append(i == 0 ? "" : " AND ").append(baseTable).append('.').append(baseColumns[i]);
				sb.append(" = ").append(referencedTable).append('.').append(referencedColumns[i]);
			}
			on = sb.toString();
		}
		return (type == LEFT_JOIN ? " LEFT OUTER JOIN " : " INNER JOIN ") + table + " ON " + on;
	}
}
