/*
 * Saves users through UserPublic in a Robolectric activity and reads them back through UserService
 * and UserDao. Saving the same id twice must update the single stored row. The object passed in
 * must become the session user on GlobalApplication. Later avatar and level updates must change
 * only those fields.
 */
package com.brivovo.learningapp.activity.usersetting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;

import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.dao.user.UserDao;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.global.GlobalApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UserPublicTest {

    private Activity activity;
    private UserService service;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        service = new UserService(activity);
    }

    /**
     * Only id, password and picture vary between calls, so each assertion depends on just those
     * three.
     */
    private static User user(String id, String password, String picture) {
        User user = new User();
        user.setId(id);
        user.setRegname("zhang");
        user.setName("Zhang");
        user.setPassword(password);
        user.setPicture(picture);
        user.setUserlev("LV1");
        user.setIs_share(0);
        return user;
    }

    @Test
    public void changedPasswordIsStoredForTheNextStartAndKeptInTheSession() {
        new UserPublic(activity).saveUserData(user("u1", "old", ""), activity);
        User changed = user("u1", "new", "");
        // The row count of one shows that a second save of the same id replaces the row rather
        // than adding one.
        new UserPublic(activity).saveUserData(changed, activity);

        assertEquals("new", service.getUser("u1").getPassword());
        assertEquals(1, new UserDao(activity).queryCount(null, null));
        // assertSame rather than equals: the application holds the very object that was saved.
        assertSame(changed, ((GlobalApplication) activity.getApplication()).getUserBean());
    }

    @Test
    public void uploadedAvatarAndServerLevelReachTheStoredUser() {
        new UserPublic(activity).saveUserData(user("u1", "pw", ""), activity);

        new UserPublic(activity).updateUserData(user("u1", "pw", "/head/u1.jpg"), activity);
        User fromServer = new User();
        fromServer.setId("u1");
        // The padding is deliberate; the stored level is expected to be trimmed to LV5.
        fromServer.setUserlev(" LV5 ");
        new UserPublic(activity).updateUserLev(fromServer);

        User stored = service.getUser("u1");
        assertEquals("/head/u1.jpg", stored.getPicture());
        assertEquals("LV5", stored.getUserlev());
        // The password from the first save survives both updates.
        assertEquals("pw", stored.getPassword());
    }
}
