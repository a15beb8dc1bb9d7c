/*
 * Binds TrainAddressItem rows to the database opened through DBInsideHelper, so AddressService
 * gets its queries, inserts and deletes from the inherited AbDBDaoImpl methods.
 */
package com.brivovo.learningapp.dao;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.discover.trainclass.bean.TrainAddressItem;
import com.velrovik.ldzp.db.DBInsideHelper;

/**
 * 培训地址dao
 */
public class AddressDao extends AbDBDaoImpl<TrainAddressItem> {

    /**
     * @param context
     */
    public AddressDao(Context context) {
        super(new DBInsideHelper(context), TrainAddressItem.class);
    }

}
