// Stand-in for AndBase's AbDBDaoImpl (not served by any registry): a DAO over android's SQLite
// that maps the rows of one @Table bean class by its @Column names. Values always go in as bound
// parameters. A failing statement is logged and answered with an empty list, -1, 0 or null, as
// the callers expect (a failed update or delete gives -1).
package com.ab.db.orm.dao;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.ab.db.orm.AbDBHelper;
import com.ab.db.orm.AbTableHelper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class AbDBDaoImpl<T> {

    private static final String TAG = "AbDBDaoImpl";

    private final AbDBHelper dbHelper;
    private final Class<T> clazz;
    private final String tableName;

    /** The open database, shared by everything that holds it; closed when the last one lets go. */
    private SQLiteDatabase db;
    private int openCount;

    public AbDBDaoImpl(AbDBHelper dbHelper, Class<T> clazz) {
        this.dbHelper = dbHelper;
        this.clazz = clazz;
        this.tableName = AbTableHelper.getTableName(clazz);
    }

    /**
     * Opens the database and keeps it open until the matching closeDatabase(). Calls may be
     * repeated or nested; each statement also opens it for itself when nobody has.
     */
    public synchronized void startReadableDatabase() {
        if (db == null || !db.isOpen()) {
            db = dbHelper.getReadableDatabase();
        }
        openCount++;
    }

    /** Lets go of one startReadableDatabase(); the last one closes the database. */
    public synchronized void closeDatabase() {
        if (openCount > 0) {
            release();
        }
    }

    private synchronized SQLiteDatabase acquire() {
        if (db == null || !db.isOpen() || db.isReadOnly()) {
            db = dbHelper.getWritableDatabase();
        }
        openCount++;
        return db;
    }

    private synchronized void release() {
        if (openCount > 0 && --openCount == 0) {
            dbHelper.close();
            db = null;
        }
    }

    public List<T> rawQuery(String sql, String[] selectionArgs, Class<T> type) {
        try {
            SQLiteDatabase database = acquire();
            try {
                return toList(database.rawQuery(sql, selectionArgs), type);
            } finally {
                release();
            }
        } catch (Exception e) {
            Log.e(TAG, "rawQuery failed: " + sql, e);
            return new ArrayList<T>();
        }
    }

    public List<T> queryList() {
        return queryList(null, null, null, null, null, null, null);
    }

    public List<T> queryList(String selection, String[] selectionArgs) {
        return queryList(null, selection, selectionArgs, null, null, null, null);
    }

    public List<T> queryList(String[] columns, String selection, String[] selectionArgs,
            String groupBy, String having, String orderBy, String limit) {
        try {
            SQLiteDatabase database = acquire();
            try {
                return toList(database.query(quote(tableName), columns, selection, selectionArgs,
                        groupBy, having, orderBy, limit), clazz);
            } finally {
                release();
            }
        } catch (Exception e) {
            Log.e(TAG, "queryList on " + tableName + " failed", e);
            return new ArrayList<T>();
        }
    }

    /** Number of rows matching the selection (all rows when it is empty). */
    public int queryCount(String selection, String[] selectionArgs) {
        String sql = "SELECT COUNT(*) FROM " + quote(tableName)
                + (isEmpty(selection) ? "" : " WHERE " + selection);
        try {
            SQLiteDatabase database = acquire();
            try {
                return (int) DatabaseUtils.longForQuery(database, sql, selectionArgs);
            } finally {
                release();
            }
        } catch (Exception e) {
            Log.e(TAG, "queryCount failed: " + sql, e);
            return 0;
        }
    }

    /** Inserts the bean (without its auto-increment id) and returns the new row id, or -1. */
    public long insert(T entity) {
        try {
            SQLiteDatabase database = acquire();
            try {
                List<Field> fields = insertFields();
                SQLiteStatement statement = database.compileStatement(insertSql(fields));
                try {
                    return insertRow(statement, fields, entity);
                } finally {
                    statement.close();
                }
            } finally {
                release();
            }
        } catch (Exception e) {
            Log.e(TAG, "insert into " + tableName + " failed", e);
            return -1;
        }
    }

    /** Inserts all beans in one transaction; returns their row ids, or null when it failed. */
    public long[] insertList(List<T> entities) {
        try {
            SQLiteDatabase database = acquire();
            try {
                List<Field> fields = insertFields();
                long[] ids = new long[entities.size()];
                database.beginTransaction();
                try {
                    SQLiteStatement statement = database.compileStatement(insertSql(fields));
                    try {
                        for (int i = 0; i < ids.length; i++) {
                            ids[i] = insertRow(statement, fields, entities.get(i));
                        }
                    } finally {
                        statement.close();
                    }
                    database.setTransactionSuccessful();
                } finally {
                    database.endTransaction();
                }
                return ids;
            } finally {
                release();
            }
        } catch (Exception e) {
            Log.e(TAG, "insertList into " + tableName + " failed", e);
            return null;
        }
    }

    /**
     * Writes the bean's non-null columns to the row with the bean's @Id (callers update from
     * half-filled beans and expect the rest of the row to stay); returns the rows changed.
     */
    public int update(T entity) {
        try {
            Field idField = AbTableHelper.getIdField(clazz);
            if (idField == null) {
                throw new IllegalStateException(clazz.getName() + " has no @Id field");
            }
            List<Field> fields = AbTableHelper.getColumnFields(clazz);
            fields.remove(idField);
            List<Object> values = new ArrayList<Object>();
            for (int i = fields.size() - 1; i >= 0; i--) {
                Object value = fields.get(i).get(entity);
                if (value == null) {
                    fields.remove(i);
                } else {
                    values.add(0, value);
                }
            }
            if (fields.isEmpty()) {
                return 0;
            }
            StringBuilder sql = new StringBuilder("UPDATE ").append(quote(tableName)).append(" SET ");
            for (int i = 0; i < fields.size(); i++) {
                sql.append(i > 0 ? ", " : "").append(quote(AbTableHelper.getColumnName(fields.get(i)))).append(" = ?");
            }
            sql.append(" WHERE ").append(quote(AbTableHelper.getColumnName(idField))).append(" = ?");
            SQLiteDatabase database = acquire();
            try {
                SQLiteStatement statement = database.compileStatement(sql.toString());
                try {
                    for (int i = 0; i < values.size(); i++) {
                        bind(statement, i + 1, values.get(i));
                    }
                    bind(statement, values.size() + 1, idField.get(entity));
                    return statement.executeUpdateDelete();
                } finally {
                    statement.close();
                }
            } finally {
                release();
            }
        } catch (Exception e) {
            Log.e(TAG, "update of " + tableName + " failed", e);
            return -1;
        }
    }

    /** Deletes the row with this @Id value; returns the rows deleted. */
    public int delete(int id) {
        Field idField = AbTableHelper.getIdField(clazz);
        if (idField == null) {
            Log.e(TAG, "delete by id: " + clazz.getName() + " has no @Id field");
            return -1;
        }
        return delete(quote(AbTableHelper.getColumnName(idField)) + " = ?", new String[]{String.valueOf(id)});
    }

    public int delete(String whereClause, String[] whereArgs) {
        try {
            SQLiteDatabase database = acquire();
            try {
                return database.delete(quote(tableName), whereClause, whereArgs);
            } finally {
                release();
            }
        } catch (Exception e) {
            Log.e(TAG, "delete from " + tableName + " failed: " + whereClause, e);
            return -1;
        }
    }

    public int deleteAll() {
        return delete(null, null);
    }

    /** Runs one statement that returns no rows, with its values bound to the ? marks. */
    public void execSql(String sql, Object[] bindArgs) {
        try {
            SQLiteDatabase database = acquire();
            try {
                if (bindArgs == null) {
                    database.execSQL(sql);
                } else {
                    database.execSQL(sql, bindArgs);
                }
            } finally {
                release();
            }
        } catch (Exception e) {
            Log.e(TAG, "execSql failed: " + sql, e);
        }
    }

    // ---- mapping ----

    private List<Field> insertFields() {
        List<Field> fields = AbTableHelper.getColumnFields(clazz);
        Field idField = AbTableHelper.getIdField(clazz);
        if (idField != null && AbTableHelper.isAutoIncrementId(idField)) {
            fields.remove(idField);
        }
        return fields;
    }

    private String insertSql(List<Field> fields) {
        StringBuilder sql = new StringBuilder("INSERT INTO ").append(quote(tableName)).append(" (");
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < fields.size(); i++) {
            sql.append(i > 0 ? ", " : "").append(quote(AbTableHelper.getColumnName(fields.get(i))));
            marks.append(i > 0 ? ", ?" : "?");
        }
        return sql.append(") VALUES (").append(marks).append(")").toString();
    }

    private long insertRow(SQLiteStatement statement, List<Field> fields, T entity)
            throws IllegalAccessException {
        statement.clearBindings();
        for (int i = 0; i < fields.size(); i++) {
            bind(statement, i + 1, fields.get(i).get(entity));
        }
        return statement.executeInsert();
    }

    private static void bind(SQLiteStatement statement, int index, Object value) {
        if (value == null) {
            statement.bindNull(index);
        } else if (value instanceof Boolean) {
            statement.bindLong(index, (Boolean) value ? 1 : 0);
        } else if (value instanceof Integer || value instanceof Long || value instanceof Short
                || value instanceof Byte) {
            statement.bindLong(index, ((Number) value).longValue());
        } else if (value instanceof Float || value instanceof Double) {
            statement.bindDouble(index, ((Number) value).doubleValue());
        } else if (value instanceof byte[]) {
            statement.bindBlob(index, (byte[]) value);
        } else {
            statement.bindString(index, value.toString());
        }
    }

    /** Maps each row onto a new instance, by column name; columns the row lacks keep defaults. */
    private List<T> toList(Cursor cursor, Class<T> type) throws Exception {
        List<T> list = new ArrayList<T>();
        try {
            List<Field> fields = AbTableHelper.getColumnFields(type);
            int[] indexes = new int[fields.size()];
            for (int i = 0; i < indexes.length; i++) {
                indexes[i] = cursor.getColumnIndex(AbTableHelper.getColumnName(fields.get(i)));
            }
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T entity = constructor.newInstance();
                for (int i = 0; i < indexes.length; i++) {
                    if (indexes[i] >= 0) {
                        setField(entity, fields.get(i), cursor, indexes[i]);
                    }
                }
                list.add(entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    private static void setField(Object entity, Field field, Cursor cursor, int index)
            throws IllegalAccessException {
        Class<?> type = field.getType();
        if (cursor.isNull(index)) {
            if (!type.isPrimitive()) {
                field.set(entity, null);
            }
        } else if (type == String.class) {
            field.set(entity, cursor.getString(index));
        } else if (type == int.class || type == Integer.class) {
            field.set(entity, cursor.getInt(index));
        } else if (type == long.class || type == Long.class) {
            field.set(entity, cursor.getLong(index));
        } else if (type == short.class || type == Short.class) {
            field.set(entity, cursor.getShort(index));
        } else if (type == boolean.class || type == Boolean.class) {
            field.set(entity, cursor.getInt(index) != 0);
        } else if (type == float.class || type == Float.class) {
            field.set(entity, cursor.getFloat(index));
        } else if (type == double.class || type == Double.class) {
            field.set(entity, cursor.getDouble(index));
        } else if (type == byte[].class) {
            field.set(entity, cursor.getBlob(index));
        }
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }
}
