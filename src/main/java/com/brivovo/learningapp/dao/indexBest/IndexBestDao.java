/*
 * Binds IndexListTable rows to the ORM base DAO and opens them through a DBInsideHelper built from
 * the supplied Android context.
 */
package com.brivovo.learningapp.dao.indexBest;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.table.index.IndexListTable;
import com.velrovik.ldzp.db.DBInsideHelper;

public class IndexBestDao extends AbDBDaoImpl<IndexListTable> {
    public IndexBestDao(Context context) {
        super(new DBInsideHelper(context), IndexListTable.class);
    }
}
