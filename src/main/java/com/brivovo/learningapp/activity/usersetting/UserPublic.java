package com.brivovo.learningapp.activity.usersetting;

import android.app.Activity;
import android.content.Context;

import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.dao.user.UserDao;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.tools.StringHelper;

/**
 * Keeps the signed-in user in step after a personal setting changed: the application's login
 * parameters and the stored row of local_user (updated when it exists, inserted otherwise).
 */
public class UserPublic {

    private Context mContext;
    private UserService userService;

    public UserPublic(Context context) {
        this.mContext = context;
        this.userService = new UserService(context);
    }

    /**
     * 保存用户（修改密码后）
     */
    public void saveUserData(User user, Activity activity) {
        if (user == null) {
            return;
        }
        GlobalApplication application = (GlobalApplication) activity.getApplication();
        application.updateLoginParams(user);
        application.setUserBean(user);
        store(user);
    }

    /**
     * 更新用户（修改头像后）
     */
    public void updateUserData(User user, Activity activity) {
        saveUserData(user, activity);
    }

    /**
     * 更新本地用户的等级（个人信息刷新后）
     */
    public void updateUserLev(User user) {
        if (user == null) {
            return;
        }
        User localUser = userService.getUser(user.getId());
        if (localUser != null) {
            localUser.setUserlev(StringHelper.toTrim(user.getUserlev()));
            userService.updateUser(localUser);
        }
    }

    /**
     * Replaces the user's stored row: the row found by id is deleted and the user inserted, the way
     * the login and registration screens store a user (an update would need the row's own key).
     */
    private void store(User user) {
        if (userService.getUser(user.getId()) != null) {
            userService.deleteUser(user.getId());
        }
        UserDao userDao = new UserDao(mContext);
        try {
            userDao.startReadableDatabase();
            userDao.insert(user);
        } finally {
            userDao.closeDatabase();
        }
    }
}
