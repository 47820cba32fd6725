// Stand-in for the LitePal ORM's model base class (DataSupport) on Android's SQLite. A model's table is
// named after its class (simple name, lower case) and has a column for each declared field (int,
// long, short, byte, boolean as 0/1, float, double, String, char, java.util.Date as millis); the
// field "id" is the INTEGER PRIMARY KEY, filled in by save() and by queries. Tables are made (and
// missing columns added) the first time a class is used. Conditions are the caller's SQL with "?"
// placeholders; values always go in as parameters. Only the calls the app makes are here.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import org.litepal.LitePal;

public class DataSupport {
	private static final String ID = "id";

	/** 已检查过表的数据库和模型类；换了数据库（重新initialize）就重新检查 */
	private static SQLiteDatabase checkedDb = null;
	private static final Set<Class<?>> checkedClasses = new HashSet<Class<?>>();

	public static ClusterQuery where(String... conditions) {
		return new ClusterQuery().where(conditions);
	}

	public static ClusterQuery select(String... columns) {
		return new ClusterQuery().select(columns);
	}

	public static int update(Class<?> modelClass, ContentValues values, long id) {
		return database(modelClass).update(tableName(modelClass), values, ID + " = ?",
				new String[] { String.valueOf(id) });
	}

	public static int delete(Class<?> modelClass, long id) {
		return database(modelClass).delete(tableName(modelClass), ID + " = ?", new String[] { String.valueOf(id) });
	}

	public static int deleteAll(Class<?> modelClass, String... conditions) {
		SQLiteDatabase db = database(modelClass);
		if (conditions == null || conditions.length == 0) {
			return db.delete(tableName(modelClass), null, null);
		}
		return db.delete(tableName(modelClass), conditions[0], args(conditions));
	}

	/**
	 * 保存：id为0时插入并把新行号填回id；已有id时更新那一行（没有该行则按此id插入）
	 */
	public boolean save() {
		Class<?> cls = getClass();
		SQLiteDatabase db = database(cls);
		ContentValues values = new ContentValues();
		Field idField = null;
		try {
			for (Field field : columns(cls)) {
				if (field.getName().equalsIgnoreCase(ID)) {
					idField = field;
				} else {
					put(values, field.getName(), field.get(this));
				}
			}
			long id = (idField != null) ? ((Number) idField.get(this)).longValue() : 0;
			if (id > 0) {
				if (db.update(tableName(cls), values, ID + " = ?", new String[] { String.valueOf(id) }) > 0) {
					return true;
				}
				values.put(ID, id);
			}
			long rowId = db.insert(tableName(cls), null, values);
			if (rowId == -1) {
				return false;
			}
			if (idField != null) {
				setNumber(idField, this, rowId);
			}
			return true;
		} catch (IllegalAccessException e) {
			// This stub rethrows a reflection failure, whereas LitePal's save() catches failures
			// and returns false, leaving throwing to saveThrows().
			throw new IllegalStateException(e);
		}
	}

	// ///////////////////////// 表与字段 ///////////////////////////////

	static String tableName(Class<?> modelClass) {
		return modelClass.getSimpleName().toLowerCase(Locale.ROOT);
	}

	/** 参数数组：条件串之后的各项 */
	static String[] args(String[] conditions) {
		return Arrays.copyOfRange(conditions, 1, conditions.length);
	}

	static SQLiteDatabase database(Class<?> modelClass) {
		SQLiteDatabase db = LitePal.getDatabase();
		if (db != checkedDb) {
			checkedDb = db;
			checkedClasses.clear();
		}
		if (checkedClasses.add(modelClass)) {
			ensureTable(db, modelClass);
		}
		return db;
	}

	private static void ensureTable(SQLiteDatabase db, Class<?> modelClass) {
		String table = tableName(modelClass);
		Set<String> existing = new HashSet<String>();
		Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null);
		try {
			int nameIndex = cursor.getColumnIndexOrThrow("name");
			while (cursor.moveToNext()) {
				existing.add(cursor.getString(nameIndex).toLowerCase(Locale.ROOT));
			}
		} finally {
			cursor.close();
		}
		if (existing.isEmpty()) {
			StringBuilder sql = new StringBuilder("CREATE TABLE " + table + " (" + ID + " INTEGER PRIMARY KEY AUTOINCREMENT");
			for (Field field : columns(modelClass)) {
				if (!field.getName().equalsIgnoreCase(ID)) {
					sql.append(", ").append(field.getName()).append(' ').append(sqlType(field.getType()));
				}
			}
			db.execSQL(sql.append(')').toString());
		} else {
			for (Field field : columns(modelClass)) {
				if (!existing.contains(field.getName().toLowerCase(Locale.ROOT))) {
					db.execSQL("ALTER TABLE " + table + " ADD COLUMN " + field.getName() + " " + sqlType(field.getType()));
				}
			}
		}
	}

	/** 模型类（及其父类，到DataSupport为止）中能存的字段 */
	static List<Field> columns(Class<?> modelClass) {
		List<Field> result = new ArrayList<Field>();
		for (Class<?> c = modelClass; c != null && c != DataSupport.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				int mod = field.getModifiers();
				if (!Modifier.isStatic(mod) && !Modifier.isTransient(mod) && !field.isSynthetic()
						&& sqlType(field.getType()) != null) {
					field.setAccessible(true);
					result.add(field);
				}
			}
		}
		return result;
	}

	private static String sqlType(Class<?> type) {
		if (type == int.class || type == Integer.class || type == long.class || type == Long.class
				|| type == short.class || type == Short.class || type == byte.class || type == Byte.class
				|| type == boolean.class || type == Boolean.class || type == Date.class) {
			return "INTEGER";
		}
		if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
			return "REAL";
		}
		if (type == String.class || type == char.class || type == Character.class) {
			return "TEXT";
		}
		return null;
	}

	private static void put(ContentValues values, String column, Object value) {
		if (value == null) {
			values.putNull(column);
		} else if (value instanceof Boolean) {
			values.put(column, ((Boolean) value) ? 1 : 0);
		} else if (value instanceof Date) {
			values.put(column, ((Date) value).getTime());
		} else if (value instanceof Long) {
			values.put(column, (Long) value);
		} else if (value instanceof Float || value instanceof Double) {
			values.put(column, ((Number) value).doubleValue());
		} else if (value instanceof Number) {
			values.put(column, ((Number) value).intValue());
		} else {
			values.put(column, value.toString());
		}
	}

	/** 按字段类型把游标的一列填回对象 */
	static void fill(Object target, Field field, Cursor cursor, int index) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (cursor.isNull(index)) {
			if (!type.isPrimitive()) {
				field.set(target, null);
			}
		} else if (type == boolean.class || type == Boolean.class) {
			// save存0/1；update可能写进文本（如"true"）
			boolean value = (cursor.getType(index) == Cursor.FIELD_TYPE_STRING)
					? ("true".equalsIgnoreCase(cursor.getString(index)) || "1".equals(cursor.getString(index)))
					: cursor.getLong(index) != 0;
			field.set(target, value);
		} else if (type == String.class) {
			field.set(target, cursor.getString(index));
		} else if (type == char.class || type == Character.class) {
			String text = cursor.getString(index);
			if (text.length() > 0) {
				field.set(target, text.charAt(0));
			}
		} else if (type == Date.class) {
			field.set(target, new Date(cursor.getLong(index)));
		} else if (type == float.class || type == Float.class) {
			field.set(target, cursor.getFloat(index));
		} else if (type == double.class || type == Double.class) {
			field.set(target, cursor.getDouble(index));
		} else {
			setNumber(field, target, cursor.getLong(index));
		}
	}

	private static void setNumber(Field field, Object target, long value) throws IllegalAccessException {
		Class<?> type = field.getType();
		if (type == int.class || type == Integer.class) {
			field.set(target, (int) value);
		} else if (type == short.class || type == Short.class) {
			field.set(target, (short) value);
		} else if (type == byte.class || type == Byte.class) {
			field.set(target, (byte) value);
		} else {
			field.set(target, value);
		}
	}
}
