/*
 * Maps ChannelItem rows onto the DBInsideHelper database; ChannelService reads and writes them
 * through the methods of the AbDBDaoImpl base class.
 */
package com.brivovo.learningapp.dao.channel;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.index.channel.bean.ChannelItem;
import com.velrovik.ldzp.db.DBInsideHelper;

/**
 * 频道dao
 */
public class ChannelDao extends AbDBDaoImpl<ChannelItem> {

    /**
     * @param context
     */
    public ChannelDao(Context context) {
        super(new DBInsideHelper(context), ChannelItem.class);
    }

}
