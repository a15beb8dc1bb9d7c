/*
 * Gives ORM data access to VideoListTable rows. The constructor builds a new DBInsideHelper from
 * the given context and passes it to the inherited AbDBDaoImpl.
 */
package com.brivovo.learningapp.dao.videoIndex;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.brivovo.learningapp.table.videoIndex.VideoListTable;
import com.velrovik.ldzp.db.DBInsideHelper;

public class VideoIndexDao extends AbDBDaoImpl<VideoListTable> {


    public VideoIndexDao(Context context) {
        super(new DBInsideHelper(context), VideoListTable.class);
    }
}
