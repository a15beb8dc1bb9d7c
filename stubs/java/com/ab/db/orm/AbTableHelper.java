// Stand-in for AndBase's AbTableHelper (not served by any registry): creates and drops the table
// of an ORM bean class from its @Table name and its @Column/@Id fields.
package com.ab.db.orm;

import android.database.sqlite.SQLiteDatabase;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class AbTableHelper {

    /**
     * CREATE TABLE IF NOT EXISTS for the class: one column per @Column field (the class's own
     * fields first, then its superclasses'), the @Id column as INTEGER PRIMARY KEY AUTOINCREMENT
     * when it is an int or long.
     */
    public static void createTable(SQLiteDatabase db, Class<?> clazz) {
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ")
                .append(quote(getTableName(clazz))).append(" (");
        List<Field> fields = getColumnFields(clazz);
        for (int i = 0; i < fields.size(); i++) {
            Field field = fields.get(i);
            if (i > 0) {
                sql.append(", ");
            }
            sql.append(quote(getColumnName(field))).append(' ').append(getColumnType(field.getType()));
            if (field.isAnnotationPresent(Id.class)) {
                sql.append(isAutoIncrementId(field) ? " PRIMARY KEY AUTOINCREMENT" : " PRIMARY KEY");
            }
        }
        sql.append(")");
        db.execSQL(sql.toString());
    }

    public static void createTablesByClasses(SQLiteDatabase db, Class<?>[] classes) {
        for (Class<?> clazz : classes) {
            createTable(db, clazz);
        }
    }

    public static void dropTable(SQLiteDatabase db, Class<?> clazz) {
        db.execSQL("DROP TABLE IF EXISTS " + quote(getTableName(clazz)));
    }

    public static void dropTablesByClasses(SQLiteDatabase db, Class<?>[] classes) {
        for (Class<?> clazz : classes) {
            dropTable(db, clazz);
        }
    }

    // ---- mapping shared with com.ab.db.orm.dao.AbDBDaoImpl ----

    /** The @Table name, or the simple class name when the class has none. */
    public static String getTableName(Class<?> clazz) {
        Table table = clazz.getAnnotation(Table.class);
        return table != null ? table.name() : clazz.getSimpleName();
    }

    /**
     * The mapped fields (annotated @Column or @Id, not static) of the class and its superclasses,
     * made accessible; a column name already taken by a subclass field is not repeated.
     */
    public static List<Field> getColumnFields(Class<?> clazz) {
        List<Field> fields = new ArrayList<Field>();
        Set<String> names = new HashSet<String>();
        for (Class<?> c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())
                        || !(field.isAnnotationPresent(Column.class) || field.isAnnotationPresent(Id.class))) {
                    continue;
                }
                if (names.add(getColumnName(field).toLowerCase())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }

    /** The @Column name, or the field name for an @Id field without @Column. */
    public static String getColumnName(Field field) {
        Column column = field.getAnnotation(Column.class);
        return column != null ? column.name() : field.getName();
    }

    /** The @Id field of the class, or null when it has none. */
    public static Field getIdField(Class<?> clazz) {
        for (Field field : getColumnFields(clazz)) {
            if (field.isAnnotationPresent(Id.class)) {
                return field;
            }
        }
        return null;
    }

    /** An int or long @Id is filled by SQLite (AUTOINCREMENT) and left out of inserts. */
    public static boolean isAutoIncrementId(Field field) {
        Class<?> type = field.getType();
        return type == int.class || type == Integer.class || type == long.class || type == Long.class;
    }

    private static String getColumnType(Class<?> type) {
        if (type == int.class || type == Integer.class || type == long.class || type == Long.class
                || type == short.class || type == Short.class
                || type == boolean.class || type == Boolean.class) {
            return "INTEGER";
        }
        if (type == float.class || type == Float.class || type == double.class || type == Double.class) {
            return "REAL";
        }
        if (type == byte[].class) {
            return "BLOB";
        }
        return "TEXT";
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
