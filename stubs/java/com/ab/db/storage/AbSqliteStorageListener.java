// Stand-in for AndBase's AbSqliteStorageListener (not served by any registry): the callbacks of
// AbSqliteStorage's insert and delete.
package com.ab.db.storage;

public class AbSqliteStorageListener {

    public interface AbDataInsertListener {
        /** @param id the new row id */
        void onSuccess(long id);

        void onFailure(int errorCode, String errorMessage);
    }

    public interface AbDataDeleteListener {
        /** @param rows the number of rows deleted */
        void onSuccess(int rows);

        void onFailure(int errorCode, String errorMessage);
    }
}
