/*
 * Stand-in for the monitoring server's query API: an UPDATE of the rows of one table of the
 * embedded H2 database that meet a Criteria. UpdateQueryImpl is the one implementation.
 */
package com.adventnet.ds.query;

import java.util.List;

public interface UpdateQuery {

	void setCriteria(Criteria criteria);

	void setUpdateColumn(String columnName, Object value);

	/** The UPDATE statement; its values are appended to params in the order of its ? marks. */
	String toSQL(List<Object> params);
}
