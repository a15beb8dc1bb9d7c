package com.velrovik.ldzp.db.dao.user;

import android.content.Context;

import com.ab.db.orm.dao.AbDBDaoImpl;
import com.velrovik.ldzp.db.DBInsideHelper;
import com.velrovik.ldzp.db.bean.user.User;

/**
 * DAO for the local_user table (User rows); each instance builds its own DBInsideHelper.
 */
public class UserDao extends AbDBDaoImpl<User> {

    public UserDao(Context context) {
        super(new DBInsideHelper(context), User.class);
    }

}
