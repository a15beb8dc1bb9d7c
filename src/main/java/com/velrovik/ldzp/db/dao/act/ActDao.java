/*
 * Data access object for ActBean records, stored in the app's internal database opened through
 * DBInsideHelper.
 */
package com.velrovik.ldzp.db.dao.act;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.velrovik.ldzp.db.DBInsideHelper;
import com.velrovik.ldzp.db.bean.act.ActBean;

public class ActDao extends AbDBDaoImpl<ActBean> {

    public ActDao(Context context) {
        super(new DBInsideHelper(context), ActBean.class);
    }

}
