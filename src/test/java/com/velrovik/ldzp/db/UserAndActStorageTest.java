/*
 * Exercises the local SQLite storage used at login and start-up through the app's DAO and service
 * classes. Users are saved with a delete-then-insert upsert, then read back, updated or deleted.
 * The station table is rewritten with one selected post per login, and stored activity records are
 * picked by whether today lies within their dates. A database file left at schema version 6 is
 * opened through the current code. The count assertions assume each test starts with empty tables.
 */
package com.velrovik.ldzp.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.ab.db.orm.AbTableHelper;
import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbStorageQuery;
import com.brivovo.learningapp.index.bean.HistoryBankBean;
import com.brivovo.learningapp.index.dao.HistoryBeanDao;
import com.velrovik.ldzp.db.bean.act.ActBean;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.dao.act.service.ActService;
import com.velrovik.ldzp.db.dao.station.StationInsideDao;
import com.velrovik.ldzp.db.dao.user.UserDao;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.db.table.StationTable;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UserAndActStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Name, post, post name and message flag are fixed, so tests vary only the id, login name,
     * password and token.
     */
    private static User user(String id, String regname, String password, String token) {
        User user = new User();
        user.setId(id);
        user.setName("Zhang");
        user.setRegname(regname);
        user.setPassword(password);
        user.setToken_(token);
        user.setPost("p7");
        user.setPostname_("Lineman");
        user.setIs_message_rece(1);
        return user;
    }

    /** The upsert of LoginActivity1.saveUserData: delete the user's row if stored, then insert. */
    private void saveUser(final User user) {
        final UserDao userDao = new UserDao(context);
        final AbSqliteStorage storage = AbSqliteStorage.getInstance(context);
        // The existing row is removed by an id query only when UserService finds one, so repeated
        // saves keep one row per id; secondLogin relies on this for its total of 2 rows.
        if (new UserService(context).getUser(user.getId()) != null) {
            AbStorageQuery query = new AbStorageQuery();
            query.equals("id", user.getId());
            storage.deleteData(query, userDao, null);
        }
        storage.insertData(user, userDao, null);
    }

    @Test
    public void loginStoresUserThatWelcomeReadsBackById() {
        saveUser(user("u1", "zhang", "pw1", "tok1"));

        User stored = new UserService(context).getUser("u1");
        assertNotNull(stored);
        assertEquals("zhang", stored.getRegname());
        assertEquals("pw1", stored.getPassword());
        assertEquals("tok1", stored.getToken_());
        assertEquals("Lineman", stored.getPostname_());
        assertEquals(1, stored.getIs_message_rece());
    }

    @Test
    public void secondLoginReplacesTheStoredRowOfTheSameUser() {
        UserService service = new UserService(context);
        saveUser(user("u1", "zhang", "old", "tok1"));
        // u1 is saved twice and u2 once, so the expected state is one row each: u1 with the new
        // password and token, u2 untouched.
        saveUser(user("u1", "zhang", "new", "tok2"));
        saveUser(user("u2", "li", "pw", "tok3"));

        // getUserByRe looks a user up by login name and password, so the old password must no
        // longer match after the replace.
        assertNull(service.getUserByRe("zhang", "old"));
        assertEquals("u1", service.getUserByRe("zhang", "new").getId());
        assertEquals("tok2", service.getUser("u1").getToken_());
        assertEquals(2, new UserDao(context).queryCount(null, null));
    }

    @Test
    public void sessionKickedOutClearsPasswordAndTokenButKeepsTheUser() {
        UserService service = new UserService(context);
        saveUser(user("u1", "zhang", "pw1", "tok1"));

        // The user is read, changed and written back through updateUser; the regname and post
        // checks show the other columns survive the update, and the old password no longer finds
        // the row.
        User user = service.getUser("u1");
        user.setPassword("");
        user.setToken_("");
        service.updateUser(user);

        User stored = service.getUser("u1");
        assertEquals("", stored.getPassword());
        assertEquals("", stored.getToken_());
        assertEquals("zhang", stored.getRegname());
        assertEquals("p7", stored.getPost());
        assertNull(service.getUserByRe("zhang", "pw1"));
    }

    @Test
    public void deleteUserRemovesOnlyThatUser() {
        UserService service = new UserService(context);
        saveUser(user("u1", "zhang", "pw1", "tok1"));
        saveUser(user("u2", "li", "pw2", "tok2"));

        // Deleting u1 must leave u2, which shows the delete is limited to that id.
        service.deleteUser("u1");

        assertNull(service.getUser("u1"));
        assertNotNull(service.getUser("u2"));
    }

    @Test
    public void loginKeepsOnlyTheUsersOwnPostAsSelectedStation() {
        StationInsideDao dao = new StationInsideDao(context);
        // Each pass repeats what one login does: open, wipe the table, insert that login's post as
        // the only selected station, close; after p1 and then p2, only p2's row is left.
        for (String post : new String[]{"p1", "p2"}) {
            dao.startReadableDatabase();
            dao.deleteAll();
            StationTable station = new StationTable();
            station.setsId(post);
            station.setName("post " + post);
            station.setIsselect("1");
            station.setStationorder(0);
            dao.insert(station);
            dao.closeDatabase();
        }

        assertEquals(1, dao.queryCount(null, null));
        assertEquals(1, dao.queryCount("sId = ? and isselect = ?", new String[]{"p2", "1"}));
    }

    /**
     * Today shifted by offset days in yyyy-MM-dd form; for example, -3 gives the date three days
     * back in the same string form the act rows store.
     */
    private static String day(int offset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add carries over month and year ends, so offsets near those boundaries still
        // give real dates.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(calendar.getTime());
    }

    private static ActBean act(String id, String start, String end) {
        ActBean act = new ActBean();
        act.setId(id);
        act.setImg_stream("aW1n");
        act.setStartdate(start);
        act.setEnddate(end);
        act.setActhome("http://act.example/" + id);
        return act;
    }

    @Test
    public void actPageGetsTheStoredActWhoseDatesIncludeToday() {
        ActService service = new ActService(context);
        // Dates run from three days back to three days ahead, so the act is current and must be
        // returned with its picture and link.
        service.AddActInfo(act("a1", day(-3), day(3)));

        ActBean shown = service.getActInfo();
        assertNotNull(shown);
        assertEquals("a1", shown.getId());
        assertEquals("aW1n", shown.getImg_stream());
        assertEquals("http://act.example/a1", shown.getActhome());
    }

    @Test
    public void getActInfoCountsTodayAsInsideAndSkipsEndedOrComingActs() {
        ActService service = new ActService(context);
        // One act ended yesterday and one starts tomorrow, so neither covers today and getActInfo
        // gives null even though two rows are stored.
        service.AddActInfo(act("ended", day(-5), day(-1)));
        service.AddActInfo(act("coming", day(1), day(5)));
        assertNull(service.getActInfo());

        // Start and end both equal to today show that both ends of the range count as inside.
        service.AddActInfo(act("today", day(0), day(0)));
        assertEquals("today", service.getActInfo().getId());
    }

    @Test
    public void newActFromServerReplacesTheStoredOne() {
        ActService service = new ActService(context);
        service.AddActInfo(act("a1", day(-1), day(1)));

        // After delActInfo nothing is found, so the later a2 is the only act that can be returned.
        service.delActInfo();
        assertNull(service.getActInfo());
        service.AddActInfo(act("a2", day(-1), day(1)));

        assertEquals("a2", service.getActInfo().getId());
    }

    @Test
    public void upgradeFromVersion6KeepsStoredUserAndAddsQuestionBankTables() {
        // Builds the database file by hand with only the user table, one user row and version 6,
        // so the next UserService call opens an old schema; the user must still be readable and
        // the history table must exist for the insert and count to pass.
        File file = context.getDatabasePath("newpxptapp.db");
        file.getParentFile().mkdirs();
        SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
        AbTableHelper.createTable(old, User.class);
        // Only id, regname and password are filled; the other user columns stay null.
        old.execSQL("insert into local_user (id, regname, password) values ('u1', 'zhang', 'pw1')");
        // setVersion stores SQLite's user_version, which SQLiteOpenHelper compares with its own
        // version to decide whether onUpgrade runs.
        old.setVersion(6);
        old.close();

        assertEquals("zhang", new UserService(context).getUser("u1").getRegname());
        HistoryBankBean history = new HistoryBankBean();
        history.setUserId("u1");
        history.setKeyword("relay");
        history.setUpdateTime("2024-05-01 10:00:00");
        HistoryBeanDao historyDao = new HistoryBeanDao(context);
        historyDao.insert(history);
        assertEquals(1, historyDao.queryCount("userId = ?", new String[]{"u1"}));
    }
}
