/*
 * Stand-in for the monitoring server's query API: the UpdateQuery that the code builds; it
 * writes itself as one UPDATE statement for the embedded H2 database.
 */
package com.adventnet.ds.query;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class UpdateQueryImpl implements UpdateQuery {

	private final String table;

	private final Map<String, Object> values = new LinkedHashMap<>();

	private Criteria criteria;

	public UpdateQueryImpl(String tableName) {
		table = tableName;
	}

	public void setCriteria(Criteria criteria) {
		this.criteria = criteria;
	}

	public void setUpdateColumn(String columnName, Object value) {
		values.put(columnName, value);
	}

	public String toSQL(List<Object> params) {
		StringBuilder sql = new StringBuilder("UPDATE ").append(table).append(" SET ");
		String separator = "";
		for (Map.Entry<String, Object> e : values.entrySet()) {
			sql.append(separator).append(e.getKey()).append(" = ?");
			params.add(e.getValue());
			separator = ", ";
		}
		if (criteria != null) {
			sql.append(" WHERE ").append(criteria.toSQL(params));
		}
		return sql.toString();
	}
}
