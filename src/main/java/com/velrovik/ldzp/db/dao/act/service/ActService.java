/*
 * Wraps ActDao so that each call opens the database, runs one insert, delete-all or query, and
 * closes it again in a finally block. getActInfo returns the first activity whose date range
 * covers today.
 */
package com.velrovik.ldzp.db.dao.act.service;

import android.content.Context;

import com.velrovik.ldzp.db.bean.act.ActBean;
import com.velrovik.ldzp.db.dao.act.ActDao;
import com.velrovik.tools.DateHelper;

import java.util.List;

public class ActService {

    private ActDao actDao;

    private List<ActBean> actList;


    public ActService(Context context) {
        actDao = new ActDao(context);
    }


    public void AddActInfo(ActBean actBean) {
        actDao.startReadableDatabase();
        try {
            actDao.insert(actBean);
        } finally {
            actDao.closeDatabase();
        }
    }

    public void delActInfo() {
        actDao.startReadableDatabase();
        try {
            actDao.deleteAll();
        } finally {
            actDao.closeDatabase();
        }
    }


    public ActBean getActInfo() {
        actDao.startReadableDatabase();
        try {
            String startdate = DateHelper.getCurrentDate();
            String enddate = DateHelper.getCurrentDate();
            String[] conditions = new String[]{startdate, enddate};
            // Both placeholders get today's date from DateHelper, so a row matches when its
            // startdate is on or before today and its enddate is on or after today.
            actList = actDao.rawQuery("select * from actBeanTable where startdate <= ? and enddate >= ?", conditions, ActBean.class);
        } finally {
            actDao.closeDatabase();
        }
        // Returns the first matching row, or null when there is none; the actList field keeps the
        // last query's list between calls.
        return actList != null && actList.size() > 0 ? actList.get(0) : null;
    }

}
