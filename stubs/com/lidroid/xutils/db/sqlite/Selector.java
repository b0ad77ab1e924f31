package com.lidroid.xutils.db.sqlite;

/**
 * Stand-in for xUtils 2's Selector: which entity class to read, with an optional condition and
 * order.
 */
public class Selector {

	private final Class<?> entityType;
	private WhereBuilder where;
	private String orderBy;

	private Selector(Class<?> entityType) {
		this.entityType = entityType;
	}

	public static Selector from(Class<?> entityType) {
		return new Selector(entityType);
	}

	public Selector where(WhereBuilder where) {
		this.where = where;
		return this;
	}

	/** desc true sorts from the highest value down. */
	public Selector orderBy(String columnName, boolean desc) {
		this.orderBy = "\"" + columnName + "\"" + (desc ? " DESC" : " ASC");
		return this;
	}

	public Class<?> getEntityType() {
		return entityType;
	}

	/** The condition, or null for every row. */
	public WhereBuilder getWhere() {
		return where;
	}

	/** The ORDER BY clause body, or null. */
	public String getOrderBy() {
		return orderBy;
	}
}
