// Stand-in for xUtils 2.x (com.lidroid.xutils), not served by any registry: a working replacement written from this app's callers.
// Stores objects in SQLite: one table a class (@Table or the class name), one column a field of a plain type
// (@Column or the field name), the key being the @Id field or the one named id.
package com.lidroid.xutils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.lidroid.xutils.db.annotation.Column;
import com.lidroid.xutils.db.annotation.Id;
import com.lidroid.xutils.db.annotation.NoAutoIncrement;
import com.lidroid.xutils.db.annotation.Table;
import com.lidroid.xutils.db.sqlite.Selector;
import com.lidroid.xutils.exception.DbException;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DbUtils {
	private static final Map<String, DbUtils> INSTANCES = new HashMap<String, DbUtils>();

	private final SQLiteDatabase database;

	private DbUtils(SQLiteDatabase database) {
		this.database = database;
	}

	public static synchronized DbUtils create(Context context) {
		String path = context.getDatabasePath("xUtils.db").getPath();
		DbUtils dbUtils = INSTANCES.get(path);
		if (dbUtils == null || !dbUtils.database.isOpen()) {
			context.getDatabasePath("xUtils.db").getParentFile().mkdirs();
			dbUtils = new DbUtils(SQLiteDatabase.openOrCreateDatabase(path, null));
			INSTANCES.put(path, dbUtils);
		}
		return dbUtils;
	}

	public void save(Object entity) throws DbException {
		insert(entity, false);
	}

	public void saveOrUpdate(Object entity) throws DbException {
		insert(entity, true);
	}

	public void saveAll(List<?> entities) throws DbException {
		if (entities == null) {
			return;
		}
		database.beginTransaction();
		try {
			for (Object entity : entities) {
				insert(entity, false);
			}
			database.setTransactionSuccessful();
		} finally {
			database.endTransaction();
		}
	}

	/**
	 * This stub takes only the entity type from the selector and drops any where clause, order or
	 * limit on it, so every row of the table comes back; xUtils builds the query from the
	 * selector's conditions.
	 */
	public <T> List<T> findAll(Selector selector) throws DbException {
		return query(selector.getEntityType(), null, null, null);
	}

	/**
	 * This likewise gives the first stored row whatever the selector's conditions or order say,
	 * whereas xUtils applies them before taking one row.
	 */
	public <T> T findFirst(Selector selector) throws DbException {
		List<T> list = query(selector.getEntityType(), null, null, "1");
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public <T> T findById(Class<T> entityType, Object idValue) throws DbException {
		List<T> list = query(entityType, columnName(idField(entityType)) + "=?", new String[] { String.valueOf(idValue) }, "1");
		return list == null || list.isEmpty() ? null : list.get(0);
	}

	public void deleteAll(Class<?> entityType) throws DbException {
		if (tableExists(entityType)) {
			database.delete(tableName(entityType), null, null);
		}
	}

	private void insert(Object entity, boolean replace) throws DbException {
		Class<?> type = entity.getClass();
		createTable(type);
		Field id = idField(type);
		boolean autoId = isAutoId(id);
		ContentValues values = new ContentValues();
		try {
			for (Field field : columns(type)) {
				Object value = field.get(entity);
				if (field == id && autoId && ((Number) value).longValue() == 0) {
					continue;
				}
				String column = columnName(field);
				if (value == null) {
					values.putNull(column);
				} else if (value instanceof Boolean) {
					values.put(column, (Boolean) value ? 1 : 0);
				} else if (value instanceof Date) {
					values.put(column, ((Date) value).getTime());
				} else {
					values.put(column, value.toString());
				}
			}
			long rowId = replace ? database.replaceOrThrow(tableName(type), null, values)
					: database.insertOrThrow(tableName(type), null, values);
			if (autoId && ((Number) id.get(entity)).longValue() == 0) {
				if (id.getType() == long.class) {
					id.set(entity, rowId);
				} else {
					id.set(entity, (int) rowId);
				}
			}
		} catch (Exception e) {
			throw new DbException(e);
		}
	}

	private <T> List<T> query(Class<?> type, String where, String[] args, String limit) throws DbException {
		if (!tableExists(type)) {
			return null;
		}
		List<T> list = new ArrayList<T>();
		Cursor cursor = database.query(tableName(type), null, where, args, null, null, null, limit);
		try {
			while (cursor.moveToNext()) {
				@SuppressWarnings("unchecked")
				T entity = (T) newInstance(type);
				for (Field field : columns(type)) {
					int index = cursor.getColumnIndex(columnName(field));
					if (index >= 0 && !cursor.isNull(index)) {
						field.set(entity, read(cursor, index, field.getType()));
					}
				}
				list.add(entity);
			}
		} catch (Exception e) {
			throw new DbException(e);
		} finally {
			cursor.close();
		}
		return list;
	}

	private static Object newInstance(Class<?> type) throws Exception {
		Constructor<?> constructor = type.getDeclaredConstructor();
		constructor.setAccessible(true);
		return constructor.newInstance();
	}

	private static Object read(Cursor cursor, int index, Class<?> type) {
		if (type == int.class || type == Integer.class) {
			return cursor.getInt(index);
		} else if (type == long.class || type == Long.class) {
			return cursor.getLong(index);
		} else if (type == float.class || type == Float.class) {
			return cursor.getFloat(index);
		} else if (type == double.class || type == Double.class) {
			return cursor.getDouble(index);
		} else if (type == short.class || type == Short.class) {
			return cursor.getShort(index);
		} else if (type == boolean.class || type == Boolean.class) {
			return cursor.getInt(index) != 0;
		} else if (type == Date.class) {
			return new Date(cursor.getLong(index));
		}
		return cursor.getString(index);
	}

	private boolean tableExists(Class<?> type) {
		Cursor cursor = database.rawQuery("SELECT COUNT(*) FROM sqlite_master WHERE type='table' AND name=?",
				new String[] { tableName(type) });
		try {
			return cursor.moveToFirst() && cursor.getInt(0) > 0;
		} finally {
			cursor.close();
		}
	}

	private void createTable(Class<?> type) {
		if (tableExists(type)) {
			return;
		}
		Field id = idField(type);
		StringBuilder sql = new StringBuilder("CREATE TABLE \"").append(tableName(type)).append("\" (");
		List<Field> fields = columns(type);
		for (int i = 0; i < fields.size(); i++) {
			Field field = fields.get(i);
			sql.append(i > 0 ? ", " : "").append('"').append(columnName(field)).append("\" ").append(sqlType(field.getType()));
			if (field == id) {
				sql.append(isAutoId(id) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
			}
		}
		database.execSQL(sql.append(')').toString());
	}

	private static String sqlType(Class<?> type) {
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		} else if (type == String.class || type == char.class || type == Character.class) {
			return "TEXT";
		}
		return "INTEGER";
	}

	private static boolean isAutoId(Field id) {
		return id != null && id.getAnnotation(NoAutoIncrement.class) == null
				&& (id.getType() == int.class || id.getType() == long.class);
	}

	private static String tableName(Class<?> type) {
		Table table = type.getAnnotation(Table.class);
		return table != null ? table.name() : type.getName().replace('.', '_');
	}

	private static String columnName(Field field) {
		Column column = field.getAnnotation(Column.class);
		return column != null ? column.column() : field.getName();
	}

	private static Field idField(Class<?> type) {
		Field named = null;
		for (Field field : columns(type)) {
			if (field.getAnnotation(Id.class) != null) {
				return field;
			}
			if (named == null && ("id".equals(field.getName()) || "_id".equals(field.getName()))) {
				named = field;
			}
		}
		return named;
	}

	private static List<Field> columns(Class<?> type) {
		List<Field> fields = new ArrayList<Field>();
		for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int modifiers = field.getModifiers();
				if (Modifier.isStatic(modifiers) || Modifier.isTransient(modifiers) || !isPlain(field.getType())) {
					continue;
				}
				field.setAccessible(true);
				fields.add(field);
			}
		}
		return fields;
	}

	private static boolean isPlain(Class<?> type) {
		return type.isPrimitive() || type == String.class || type == Date.class || type == Boolean.class
				|| type == Character.class || Number.class.isAssignableFrom(type) && type.getName().startsWith("java.lang.");
	}
}
