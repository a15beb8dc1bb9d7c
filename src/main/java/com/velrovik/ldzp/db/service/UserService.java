/*
 * Reads, updates and deletes rows of the local_user table through UserDao. Every method opens the
 * database first and closes it in a finally block, so it is closed even when the DAO call throws.
 * Lookups return the first matching row or null.
 */
package com.velrovik.ldzp.db.service;

import android.content.Context;

import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.dao.user.UserDao;

import java.util.List;

public class UserService {

    private UserDao userDao;

    private Context mContext;

    public UserService(Context context) {
        this.mContext = context;
        this.userDao = new UserDao(this.mContext);
    }

    public void updateUser(User user) {
        try {
            userDao.startReadableDatabase();
            userDao.update(user);
        } finally {
            userDao.closeDatabase();
        }
    }

    public User getUser(String id) {
        User user = null;
        try {
            userDao.startReadableDatabase();
            String[] conditions = new String[]{id};
            // The id is bound as a placeholder; if several rows share the id, only the first one
            // returned is used.
            List<User> userList = userDao.rawQuery("select * from local_user where id =?  ", conditions, User.class);
            if (userList != null && userList.size() > 0) {
                user = userList.get(0);
            }
        } finally {
            userDao.closeDatabase();
        }
        return user;
    }

    public User deleteUser(String id) {
        try {
            userDao.startReadableDatabase();
            String[] conditions = new String[]{id};
            userDao.execSql("delete from local_user where id = ? ", conditions);
        } finally {
            userDao.closeDatabase();
        }
        // Always returns null, whatever the delete affected.
        return null;
    }

    public User getUserByRe(String reg, String pw) {
        User user = null;
        try {
            userDao.startReadableDatabase();
            String[] conditions = new String[]{reg, pw};
            // Matches the stored registration name and password exactly as passed; with no match
            // the method returns null.
            List<User> userList = userDao.rawQuery("select * from local_user where regname =?  and password = ?  ", conditions, User.class);
            if (userList != null && userList.size() > 0) {
                user = userList.get(0);
            }
        } finally {
            userDao.closeDatabase();
        }
        return user;
    }

}
