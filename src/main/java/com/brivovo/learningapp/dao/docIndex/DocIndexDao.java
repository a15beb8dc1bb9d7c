/*
 * Binds DocIndexTable rows to the ORM base DAO and opens them through a DBInsideHelper built from
 * the given Android context.
 */
package com.brivovo.learningapp.dao.docIndex;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.table.doc.DocIndexTable;
import com.velrovik.ldzp.db.DBInsideHelper;

public class DocIndexDao extends AbDBDaoImpl<DocIndexTable> {
    public DocIndexDao(Context context) {
        super(new DBInsideHelper(context), DocIndexTable.class);
    }
}
