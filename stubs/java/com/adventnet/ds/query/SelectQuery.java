/*
 * Stand-in for the monitoring server's query API: a SELECT on the embedded H2 database, from a
 * table and its joins, with columns, a Criteria, an order and a range. SelectQueryImpl is the
 * one implementation.
 */
package com.adventnet.ds.query;

import java.util.List;

public interface SelectQuery {

	void addSelectColumn(Column column);

	void addJoin(Join join);

	void addSortColumn(SortColumn sortColumn);

	void setCriteria(Criteria criteria);

	void setRange(Range range);

	/** The tables of the query, the first one and then the one that each join brings in. */
	List<String> getTableNames();

	/** The SELECT statement; its values are appended to params in the order of its ? marks. */
	String toSQL(List<Object> params);
}
