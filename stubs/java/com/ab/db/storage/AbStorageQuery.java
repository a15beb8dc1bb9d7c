// Stand-in for AndBase's AbStorageQuery (not served by any registry): builds the WHERE clause of
// an AbSqliteStorage call, its values kept apart as bound arguments.
package com.ab.db.storage;

import java.util.ArrayList;
import java.util.List;

public class AbStorageQuery {

    private final StringBuilder whereClause = new StringBuilder();
    private final List<String> whereArgs = new ArrayList<String>();

    public AbStorageQuery() {
    }

    /** Adds "column = ?" (or "column IS NULL" for null), joined to the earlier ones with AND. */
    public AbStorageQuery equals(String column, Object value) {
        if (whereClause.length() > 0) {
            whereClause.append(" AND ");
        }
        if (value == null) {
            whereClause.append(column).append(" IS NULL");
        } else {
            whereClause.append(column).append(" = ?");
            whereArgs.add(String.valueOf(value));
        }
        return this;
    }

    String getWhereClause() {
        return whereClause.length() > 0 ? whereClause.toString() : null;
    }

    String[] getWhereArgs() {
        return whereArgs.isEmpty() ? null : whereArgs.toArray(new String[0]);
    }
}
