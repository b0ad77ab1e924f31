package com.lidroid.xutils.db.sqlite;

/**
 * Stand-in for xUtils 2's WhereBuilder: one condition "column op value", the value kept apart
 * to be bound as a parameter.
 */
public class WhereBuilder {

	private final String sql;
	private final Object value;

	private WhereBuilder(String sql, Object value) {
		this.sql = sql;
		this.value = value;
	}

	/** op is an SQL comparison such as "=", "<" or "!=". */
	public static WhereBuilder b(String columnName, String op, Object value) {
		return new WhereBuilder("\"" + columnName + "\" " + op + " ?", value);
	}

	/** The condition with one "?" placeholder. */
	public String getSql() {
		return sql;
	}

	/** The value for the placeholder. */
	public Object getValue() {
		return value;
	}
}
