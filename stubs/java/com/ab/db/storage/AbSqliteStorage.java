// Stand-in for AndBase's AbSqliteStorage (not served by any registry): inserts and deletes through
// a DAO and reports the outcome to a listener. The work runs synchronously on the calling thread
// (the callers call from the main thread and show toasts from the callbacks), so the row is
// written or deleted when the call returns.
package com.ab.db.storage;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;

public class AbSqliteStorage {

    /** Error code passed to onFailure when the database did not take the insert or delete. */
    private static final int ERROR_CODE = 100;

    private static AbSqliteStorage instance;

    private AbSqliteStorage() {
    }

    public static synchronized AbSqliteStorage getInstance(Context context) {
        if (instance == null) {
            instance = new AbSqliteStorage();
        }
        return instance;
    }

    public <T> void insertData(T entity, AbDBDaoImpl<T> dao,
            AbSqliteStorageListener.AbDataInsertListener listener) {
        long id = dao.insert(entity);
        if (listener == null) {
            return;
        }
        if (id >= 0) {
            listener.onSuccess(id);
        } else {
            listener.onFailure(ERROR_CODE, "insert failed");
        }
    }

    public <T> void deleteData(AbStorageQuery query, AbDBDaoImpl<T> dao,
            AbSqliteStorageListener.AbDataDeleteListener listener) {
        int rows = dao.delete(query.getWhereClause(), query.getWhereArgs());
        if (listener == null) {
            return;
        }
        if (rows >= 0) {
            listener.onSuccess(rows);
        } else {
            listener.onFailure(ERROR_CODE, "delete failed");
        }
    }

    /** Drops the shared instance; the next getInstance makes a new one. */
    public void release() {
        synchronized (AbSqliteStorage.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
