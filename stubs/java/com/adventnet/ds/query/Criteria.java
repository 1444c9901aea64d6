/*
 * Stand-in for the monitoring server's query API: a condition on columns, one comparison
 * (see QueryConstants for the comparators) or an and/or of two conditions. It becomes a WHERE
 * or ON clause of SQL for the embedded H2 database, with its values bound as parameters, or is
 * tested against the rows of a DataObject.
 */
package com.adventnet.ds.query;

import com.adventnet.persistence.Row;
import java.lang.reflect.Array;
import java.math.BigDecimal;
import java.util.List;
import java.util.regex.Pattern;

public class Criteria {

	private Column column;

	private Object value;

	private int comparator;

	private boolean caseSensitive;

	private Criteria left;

	private Criteria right;

	private boolean and;

	public Criteria(Column column, Object value, int comparator) {
		this(column, value, comparator, true);
	}

	public Criteria(Column column, Object value, int comparator, boolean caseSensitive) {
		if (comparator != QueryConstants.EQUAL && comparator != QueryConstants.NOT_EQUAL
				&& comparator != QueryConstants.LIKE && comparator != QueryConstants.IN) {
			throw new IllegalArgumentException("Unknown comparator " + comparator);
		}
		this.column = column;
		this.value = value;
		this.comparator = comparator;
		this.caseSensitive = caseSensitive;
	}

	private Criteria(Criteria left, boolean and, Criteria right) {
		this.left = left;
		this.and = and;
		this.right = right;
	}

	public Criteria and(Criteria criteria) {
		return new Criteria(this, true, criteria);
	}

	public Criteria and(Column column, Object value, int comparator) {
		return and(new Criteria(column, value, comparator));
	}

	public Criteria or(Criteria criteria) {
		return new Criteria(this, false, criteria);
	}

	public Criteria or(Column column, Object value, int comparator, boolean caseSensitive) {
		return or(new Criteria(column, value, comparator, caseSensitive));
	}

	/** The table of the first column, the one that DataAccess.delete(criteria) deletes from. */
	public String getTableName() {
		return left != null ? left.getTableName() : column.table;
	}

	/** The SQL condition; its values are appended to params in the order of its ? marks. */
	public String toSQL(List<Object> params) {
		if (left != null) {
			return "(" + left.toSQL(params) + (and ? " AND " : " OR ") + right.toSQL(params) + ")";
		}
		String col = fold(column.toSQL());
		switch (comparator) {
		case QueryConstants.EQUAL:
			return value == null ? col + " IS NULL" : col + " = " + operand(value, params);
		case QueryConstants.NOT_EQUAL:
			return value == null ? col + " IS NOT NULL" : col + " <> " + operand(value, params);
		case QueryConstants.LIKE:
			String pattern = String.valueOf(value).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_").replace('*', '%');
			return col + " LIKE " + operand(pattern, params) + " ESCAPE '\\'";
		default:
			int n = Array.getLength(value);
			if (n == 0) {
				return "1 = 0";
			}
			StringBuilder sb = new StringBuilder(col).append(" IN (");
			for (int i = 0; i < n; i++) {
				sb.append(i == 0 ? "" : ", ").append(operand(Array.get(value, i), params));
			}
			return sb.append(')').toString();
		}
	}

	/** Whether the row meets the condition; its columns are read from the row by name. */
	public boolean matches(Row row) {
		if (left != null) {
			return and ? left.matches(row) && right.matches(row) : left.matches(row) || right.matches(row);
		}
		Object v = row.get(column.name);
		Object c = value instanceof Column ? row.get(((Column) value).name) : value;
		switch (comparator) {
		case QueryConstants.EQUAL:
			return same(v, c);
		case QueryConstants.NOT_EQUAL:
			return v != null && (c == null || !same(v, c));
		case QueryConstants.LIKE:
			if (v == null || c == null) {
				return false;
			}
			StringBuilder regex = new StringBuilder();
			for (String part : c.toString().split("\\*", -1)) {
				regex.append(regex.length() == 0 ? "" : ".*").append(Pattern.quote(part));
			}
			int flags = caseSensitive ? Pattern.DOTALL : Pattern.DOTALL | Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE;
			return Pattern.compile(regex.toString(), flags).matcher(v.toString()).matches();
		default:
			for (int i = 0; i < Array.getLength(c); i++) {
				if (same(v, Array.get(c, i))) {
					return true;
				}
			}
			return false;
		}
	}

	private String operand(Object v, List<Object> params) {
		if (v instanceof Column) {
			return fold(((Column) v).toSQL());
		}
		params.add(v);
		return fold("?");
	}

	private String fold(String sql) {
		return caseSensitive ? sql : "UPPER(" + sql + ")";
	}

	private boolean same(Object a, Object b) {
		if (a == null || b == null) {
			return a == b;
		}
		if (a.equals(b)) {
			return true;
		}
		if (a instanceof Number && b instanceof Number) {
			try {
				return new BigDecimal(a.toString()).compareTo(new BigDecimal(b.toString())) == 0;
			} catch (NumberFormatException e) {
				return false;
			}
		}
		return caseSensitive ? a.toString().equals(b.toString()) : a.toString().equalsIgnoreCase(b.toString());
	}
}
