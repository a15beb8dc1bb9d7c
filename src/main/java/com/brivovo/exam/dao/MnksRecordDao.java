package com.brivovo.exam.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.exam.bean.MnksRecord;
import com.velrovik.ldzp.db.DBInsideHelper;

/**
 * ORM DAO for MnksRecord rows, the handed-in mock papers, backed by DBInsideHelper.
 */
public class MnksRecordDao extends AbDBDaoImpl<MnksRecord> {

    public MnksRecordDao(Context context) {
        super(new DBInsideHelper(context), MnksRecord.class);
    }
}
