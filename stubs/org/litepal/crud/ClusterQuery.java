// Stand-in for the LitePal ORM's fluent query (ClusterQuery), as returned by DataSupport.where/select:
// where, select, order, limit, offset, then find(modelClass) builds new model objects from the rows,
// with every selected column (id included, private fields too) filled in by reflection.
package org.litepal.crud;

import android.database.Cursor;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class ClusterQuery {
	private String[] columns = null;
	private String[] conditions = null;
	private String orderBy = null;
	private int limit = -1;
	private int offset = -1;

	ClusterQuery() {
	}

	public ClusterQuery where(String... conditions) {
		this.conditions = conditions;
		return this;
	}

	public ClusterQuery select(String... columns) {
		this.columns = columns;
		return this;
	}

	public ClusterQuery order(String column) {
		this.orderBy = column;
		return this;
	}

	public ClusterQuery limit(int value) {
		this.limit = value;
		return this;
	}

	public ClusterQuery offset(int value) {
		this.offset = value;
		return this;
	}

	public <T> List<T> find(Class<T> modelClass) {
		StringBuilder sql = new StringBuilder("SELECT ");
		sql.append(columns == null || columns.length == 0 ? "*" : String.join(", ", columns));
		sql.append(" FROM ").append(DataSupport.tableName(modelClass));
		String[] args = null;
		if (conditions != null && conditions.length > 0) {
			sql.append(" WHERE ").append(conditions[0]);
			args = DataSupport.args(conditions);
		}
		if (orderBy != null) {
			sql.append(" ORDER BY ").append(orderBy);
		}
		if (limit >= 0 || offset >= 0) {
			sql.append(" LIMIT ").append(limit).append(" OFFSET ").append(Math.max(0, offset));
		}
		List<Field> fields = DataSupport.columns(modelClass);
		List<T> result = new ArrayList<T>();
		Cursor cursor = DataSupport.database(modelClass).rawQuery(sql.toString(), args);
		try {
			Constructor<T> constructor = modelClass.getDeclaredConstructor();
			constructor.setAccessible(true);
			while (cursor.moveToNext()) {
				T item = constructor.newInstance();
				for (int i = 0; i < cursor.getColumnCount(); i++) {
					Field field = field(fields, cursor.getColumnName(i));
					if (field != null) {
						DataSupport.fill(item, field, cursor, i);
					}
				}
				result.add(item);
			}
		} catch (ReflectiveOperationException e) {
			// Reflection failures surface here as IllegalStateException; LitePal instead wraps
			// query failures in its own DataSupportException.
			throw new IllegalStateException("cannot load " + modelClass.getName(), e);
		} finally {
			cursor.close();
		}
		return result;
	}

	private static Field field(List<Field> fields, String column) {
		for (Field field : fields) {
			if (field.getName().equalsIgnoreCase(column)) {
				return field;
			}
		}
		return null;
	}
}
