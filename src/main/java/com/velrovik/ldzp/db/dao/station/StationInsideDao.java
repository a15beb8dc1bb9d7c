/*
 * Data access object for StationTable rows, stored in the internal database opened through a
 * DBInsideHelper, as ActDao does.
 */
package com.velrovik.ldzp.db.dao.station;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.velrovik.ldzp.db.DBInsideHelper;
import com.velrovik.ldzp.db.table.StationTable;

public class StationInsideDao extends AbDBDaoImpl<StationTable> {

    public StationInsideDao(Context context) {
        super(new DBInsideHelper(context), StationTable.class);
    }

}
