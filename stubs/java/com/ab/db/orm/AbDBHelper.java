// Stand-in for AndBase's AbDBHelper (not served by any registry): a SQLiteOpenHelper that creates
// the tables of its ORM bean classes and, on a version change, drops and recreates them.
package com.ab.db.orm;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDatabase.CursorFactory;
import android.database.sqlite.SQLiteOpenHelper;

public class AbDBHelper extends SQLiteOpenHelper {

    private final Class<?>[] modelClasses;

    public AbDBHelper(Context context, String name, CursorFactory factory, int version,
            Class<?>[] modelClasses) {
        super(context, name, factory, version);
        this.modelClasses = modelClasses;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        AbTableHelper.createTablesByClasses(db, modelClasses);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        AbTableHelper.dropTablesByClasses(db, modelClasses);
        onCreate(db);
    }
}
