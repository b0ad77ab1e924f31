package com.lidroid.xutils;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.db.sqlite.WhereBuilder;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for xUtils 2's DbUtils: a small object-to-SQLite mapper. An entity class is stored in
 * the table named after its class (dots as underscores), one column per non-static field of the
 * class and its superclasses; a field named "id" (any case) is the autoincrement primary key.
 * Tables are created on first use and values are always bound as parameters.
 */
public class DbUtils {

	private static final String TAG = "DbUtils";

	/** Called by create when the stored version differs from the one asked for. */
	public interface DbUpgradeListener {
		void onUpgrade(DbUtils db, int oldVersion, int newVersion);
	}

	private final SQLiteDatabase database;
	private boolean allowTransaction;
	private boolean debug;
	/** The tables this instance has made sure of, by entity class. */
	private final Map<Class<?>, Table> tables = new HashMap<Class<?>, Table>();

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	/**
	 * Opens (or creates) the database; when it already holds another version, listener migrates
	 * it before the new version is stored.
	 */
	public static DbUtils create(Context context, String dbName, int dbVersion, DbUpgradeListener listener) {
		DbUtils db = new DbUtils(context.openOrCreateDatabase(dbName, Context.MODE_PRIVATE, null));
		int oldVersion = db.database.getVersion();
		if (oldVersion != dbVersion) {
			if (oldVersion != 0 && listener != null) {
				listener.onUpgrade(db, oldVersion, dbVersion);
			}
			db.database.setVersion(dbVersion);
		}
		return db;
	}

	/** With true, saveAll stores all or nothing. */
	public DbUtils configAllowTransaction(boolean allowTransaction) {
		this.allowTransaction = allowTransaction;
		return this;
	}

	/** With true, every statement is logged. */
	public DbUtils configDebug(boolean debug) {
		this.debug = debug;
		return this;
	}

	/** Inserts the entity; an autoincrement id that was null gets the new row's id. */
	public void save(Object entity) throws DbException {
		Table table = table(entity.getClass());
		List<Field> fields = new ArrayList<Field>();
		for (Field f : table.columns) {
			if (f != table.id || get(f, entity) != null) {
				fields.add(f);
			}
		}
		long rowId = executeInsert("INSERT INTO", table, fields, entity);
		if (table.id != null && get(table.id, entity) == null) {
			Class<?> t = table.id.getType();
			set(table.id, entity, t == Long.class || t == long.class ? (Object) rowId : (Object) (int) rowId);
		}
	}

	public void saveAll(List<?> entities) throws DbException {
		if (!allowTransaction) {
			for (Object entity : entities) {
				save(entity);
			}
			return;
		}
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				save(entity);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/** Inserts an entity whose id is null, otherwise writes its row (replacing the old one). */
	public void saveOrUpdate(Object entity) throws DbException {
		Table table = table(entity.getClass());
		if (table.id == null || get(table.id, entity) == null) {
			save(entity);
		} else {
			executeInsert("INSERT OR REPLACE INTO", table, table.columns, entity);
		}
	}

	/** Writes the named columns (all but the id when none are named) to the entity's row. */
	public void update(Object entity, String... columnNames) throws DbException {
		Table table = table(entity.getClass());
		Object id = idOf(table, entity);
		List<Field> fields = new ArrayList<Field>();
		if (columnNames == null || columnNames.length == 0) {
			for (Field f : table.columns) {
				if (f != table.id) {
					fields.add(f);
				}
			}
		} else {
			for (String name : columnNames) {
				fields.add(table.column(name));
			}
		}
		if (fields.isEmpty()) {
			return;
		}
		StringBuilder sql = new StringBuilder("UPDATE ").append(quote(table.name)).append(" SET ");
		List<Object> args = new ArrayList<Object>();
		for (Field f : fields) {
			sql.append(args.isEmpty() ? "" : ", ").append(quote(f.getName())).append(" = ?");
			args.add(get(f, entity));
		}
		sql.append(" WHERE ").append(quote(table.id.getName())).append(" = ?");
		args.add(id);
		executeUpdateDelete(sql.toString(), args.toArray());
	}

	/** Deletes the entity's row, found by its id. */
	public void delete(Object entity) throws DbException {
		Table table = table(entity.getClass());
		Object id = idOf(table, entity);
		executeUpdateDelete("DELETE FROM " + quote(table.name) + " WHERE " + quote(table.id.getName()) + " = ?",
				new Object[] { id });
	}

	/** Deletes every row of the class that matches where. */
	public void delete(Class<?> entityType, WhereBuilder where) throws DbException {
		Table table = table(entityType);
		executeUpdateDelete("DELETE FROM " + quote(table.name) + " WHERE " + where.getSql(),
				new Object[] { where.getValue() });
	}

	public synchronized void dropTable(Class<?> entityType) throws DbException {
		tables.remove(entityType);
		execSQL("DROP TABLE IF EXISTS " + quote(tableName(entityType)));
	}

	public <T> List<T> findAll(Class<T> entityType) throws DbException {
		return findAll(Selector.from(entityType));
	}

	@SuppressWarnings("unchecked")
	public <T> List<T> findAll(Selector selector) throws DbException {
		return (List<T>) query(selector, false);
	}

	/** The first matching entity, or null when no row matches. */
	@SuppressWarnings("unchecked")
	public <T> T findFirst(Selector selector) throws DbException {
		List<?> list = query(selector, true);
		return list.isEmpty() ? null : (T) list.get(0);
	}

	private List<Object> query(Selector selector, boolean firstOnly) throws DbException {
		Table table = table(selector.getEntityType());
		StringBuilder sql = new StringBuilder("SELECT * FROM ").append(quote(table.name));
		String[] args = new String[0];
		WhereBuilder where = selector.getWhere();
		if (where != null) {
			sql.append(" WHERE ").append(where.getSql());
			// rawQuery binds text; SQLite converts it back for numeric columns.
			args = new String[] { String.valueOf(where.getValue()) };
		}
		if (selector.getOrderBy() != null) {
			sql.append(" ORDER BY ").append(selector.getOrderBy());
		}
		if (firstOnly) {
			sql.append(" LIMIT 1");
		}
		log(sql.toString());
		List<Object> result = new ArrayList<Object>();
		Cursor cursor = null;
		try {
			cursor = database.rawQuery(sql.toString(), args);
			while (cursor.moveToNext()) {
				Object entity = newInstance(selector.getEntityType());
				for (Field f : table.columns) {
					int index = cursor.getColumnIndex(f.getName());
					if (index >= 0 && !cursor.isNull(index)) {
						set(f, entity, read(cursor, index, f.getType()));
					}
				}
				result.add(entity);
			}
		} catch (SQLException e) {
			throw new DbException(e);
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return result;
	}

	private long executeInsert(String verb, Table table, List<Field> fields, Object entity) throws DbException {
		StringBuilder sql = new StringBuilder(verb).append(' ').append(quote(table.name)).append(" (");
		StringBuilder marks = new StringBuilder();
		Object[] args = new Object[fields.size()];
		for (int i = 0; i < args.length; i++) {
			sql.append(i == 0 ? "" : ", ").append(quote(fields.get(i).getName()));
			marks.append(i == 0 ? "?" : ", ?");
			args[i] = get(fields.get(i), entity);
		}
		String text = args.length == 0 ? verb + " " + quote(table.name) + " DEFAULT VALUES"
				: sql.append(") VALUES (").append(marks).append(')').toString();
		log(text);
		try {
			SQLiteStatement statement = database.compileStatement(text);
			try {
				bind(statement, args);
				return statement.executeInsert();
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void executeUpdateDelete(String sql, Object[] args) throws DbException {
		log(sql);
		try {
			SQLiteStatement statement = database.compileStatement(sql);
			try {
				bind(statement, args);
				statement.executeUpdateDelete();
			} finally {
				statement.close();
			}
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private void execSQL(String sql) throws DbException {
		log(sql);
		try {
			database.execSQL(sql);
		} catch (SQLException e) {
			throw new DbException(e);
		}
	}

	private static void bind(SQLiteStatement statement, Object[] args) {
		for (int i = 0; i < args.length; i++) {
			Object v = args[i];
			if (v == null) {
				statement.bindNull(i + 1);
			} else if (v instanceof Boolean) {
				statement.bindLong(i + 1, (Boolean) v ? 1 : 0);
			} else if (v instanceof Float || v instanceof Double) {
				statement.bindDouble(i + 1, ((Number) v).doubleValue());
			} else if (v instanceof Number) {
				statement.bindLong(i + 1, ((Number) v).longValue());
			} else if (v instanceof byte[]) {
				statement.bindBlob(i + 1, (byte[]) v);
			} else {
				statement.bindString(i + 1, v.toString());
			}
		}
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == String.class) {
			return cursor.getString(index);
		} else if (type == Integer.class || type == int.class) {
			return cursor.getInt(index);
		} else if (type == Long.class || type == long.class) {
			return cursor.getLong(index);
		} else if (type == Short.class || type == short.class) {
			return cursor.getShort(index);
		} else if (type == Boolean.class || type == boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == Double.class || type == double.class) {
			return cursor.getDouble(index);
		} else if (type == Float.class || type == float.class) {
			return cursor.getFloat(index);
		}
		return cursor.getBlob(index);
	}

	/** The SQLite type of a field, or null for a field that is not stored (lists, other objects). */
	private static String sqlType(Class<?> type) {
		if (type == String.class) {
			return "TEXT";
		} else if (type == Integer.class || type == int.class || type == Long.class || type == long.class
				|| type == Short.class || type == short.class || type == Boolean.class || type == boolean.class) {
			return "INTEGER";
		} else if (type == Double.class || type == double.class || type == Float.class || type == float.class) {
			return "REAL";
		} else if (type == byte[].class) {
			return "BLOB";
		}
		return null;
	}

	/** The class's table, created if it does not exist yet. */
	private synchronized Table table(Class<?> entityType) throws DbException {
		Table table = tables.get(entityType);
		if (table != null) {
			return table;
		}
		table = new Table(tableName(entityType));
		List<Class<?>> chain = new ArrayList<Class<?>>();
		for (Class<?> c = entityType; c != null && c != Object.class; c = c.getSuperclass()) {
			chain.add(0, c);
		}
		StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table.name)).append(" (");
		for (Class<?> c : chain) {
			for (Field f : c.getDeclaredFields()) {
				int mod = f.getModifiers();
				String type = sqlType(f.getType());
				if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic() || type == null) {
					continue;
				}
				f.setAccessible(true);
				sql.append(table.columns.isEmpty() ? "" : ", ").append(quote(f.getName())).append(' ').append(type);
				if (table.id == null && f.getName().equalsIgnoreCase("id") && type.equals("INTEGER")) {
					table.id = f;
					sql.append(" PRIMARY KEY AUTOINCREMENT");
				}
				table.columns.add(f);
			}
		}
		if (table.columns.isEmpty()) {
			throw new DbException(entityType.getName() + " has no column");
		}
		execSQL(sql.append(')').toString());
		tables.put(entityType, table);
		return table;
	}

	private static String tableName(Class<?> entityType) {
		return entityType.getName().replace('.', '_');
	}

	private static String quote(String name) {
		return "\"" + name + "\"";
	}

	private static Object idOf(Table table, Object entity) throws DbException {
		Object id = table.id == null ? null : get(table.id, entity);
		if (id == null) {
			throw new DbException(entity.getClass().getName() + " has no id value");
		}
		return id;
	}

	private static Object newInstance(Class<?> type) throws DbException {
		try {
			Constructor<?> constructor = type.getDeclaredConstructor();
			constructor.setAccessible(true);
			return constructor.newInstance();
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private static Object get(Field f, Object entity) throws DbException {
		try {
			return f.get(entity);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private static void set(Field f, Object entity, Object value) throws DbException {
		try {
			f.set(entity, value);
		} catch (IllegalAccessException e) {
			throw new DbException(e);
		}
	}

	private void log(String sql) {
		if (debug) {
			Log.d(TAG, sql);
		}
	}

	/** An entity class's table name, stored fields and id field (null when it has none). */
	private static final class Table {
		final String name;
		final List<Field> columns = new ArrayList<Field>();
		Field id;

		Table(String name) {
			this.name = name;
		}

		Field column(String columnName) throws DbException {
			for (Field f : columns) {
				if (f.getName().equalsIgnoreCase(columnName)) {
					return f;
				}
			}
			throw new DbException(name + " has no column " + columnName);
		}
	}
}
