/*
 * Exercises two DAOs against SQLite under Robolectric: HistoryBeanDao on the gshistorybean keyword
 * table and QuestionBankBeanDao on the questionbankbean table. record repeats the search page's
 * delete-then-insert, so searching a keyword again moves it to the top instead of adding a second
 * row. The tests check the newest-first paging query per user and that replacing a bank by id
 * keeps a single row.
 */
package com.brivovo.learningapp.index.dao;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brivovo.learningapp.index.bean.HistoryBankBean;
import com.brivovo.learningapp.index.bean.QuestionBankBean;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class QuestionBankHistoryStorageTest {

    /**
     * The Robolectric application context that both DAOs open their database with.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /** The steps of the question-bank page's recordSearchKeyword: drop the same keyword, add it anew. */
    private static void record(HistoryBeanDao dao, String userId, String keyword, String time) {
        // One array serves both the query and the delete, and its order matches the two
        // placeholders.
        String[] args = new String[]{userId, keyword};
        // The delete runs only when a matching row exists. Either way, the insert that follows
        // leaves exactly one row for the pair.
        if (!dao.rawQuery("select * from gshistorybean where userId= ? and keyword= ?", args, HistoryBankBean.class).isEmpty()) {
            dao.delete("userId= ? and keyword= ?", args);
        }
        HistoryBankBean bean = new HistoryBankBean();
        bean.setUserId(userId);
        bean.setKeyword(keyword);
        bean.setUpdateTime(time);
        dao.insert(bean);
    }

    @Test
    public void searchKeywordsComeBackNewestFirstPerUserWithoutRepeats() {
        HistoryBeanDao dao = new HistoryBeanDao(context);
        record(dao, "u1", "relay", "2024-01-01 10:00:00");
        record(dao, "u1", "cable", "2024-01-02 10:00:00");
        record(dao, "u1", "meter", "2024-01-03 10:00:00");
        record(dao, "u2", "other", "2024-01-05 10:00:00");
        // Repeating "relay" deletes its first row, so u1 ends up with relay at 01-04, meter at
        // 01-03 and cable at 01-02.
        record(dao, "u1", "relay", "2024-01-04 10:00:00");

        // The limit is bound as the string "2". updateTime is sorted as text, which matches time
        // order only because the strings are zero-padded. u2's "other" is newer than all of these
        // but is excluded by userId.
        List<HistoryBankBean> list = dao.rawQuery("select * from gshistorybean where userId= ? order by updateTime desc limit ? offset 0  ",
                new String[]{"u1", "2"}, HistoryBankBean.class);

        List<String> keywords = new ArrayList<String>();
        for (HistoryBankBean bean : list) {
            keywords.add(bean.getKeyword());
        }
        assertEquals(Arrays.asList("relay", "meter"), keywords);
        // Three rows rather than four shows that the repeated keyword replaced its old row.
        assertEquals(3, dao.queryCount("userId = ?", new String[]{"u1"}));
    }

    @Test
    public void redownloadedBankIsStoredOnceWithItsNewUpdateTime() {
        QuestionBankBeanDao dao = new QuestionBankBeanDao(context);
        Gson gson = new Gson();
        // Beans are built with Gson from JSON, so the JSON keys must match the bean's field names.
        dao.insert(gson.fromJson("{\"id\":\"t1\",\"name\":\"Relay\",\"updateTime\":\"2024-01-01\"}", QuestionBankBean.class));
        dao.insert(gson.fromJson("{\"id\":\"t2\",\"name\":\"Cable\",\"updateTime\":\"2024-01-01\"}", QuestionBankBean.class));

        // A re-downloaded bank is stored by deleting its id and inserting it again, in that order.
        dao.delete("id = ?", new String[]{"t1"});
        dao.insert(gson.fromJson("{\"id\":\"t1\",\"name\":\"Relay\",\"updateTime\":\"2024-02-01\"}", QuestionBankBean.class));

        List<QuestionBankBean> stored = dao.rawQuery("select * from questionbankbean where id=?", new String[]{"t1"},
                QuestionBankBean.class);
        assertEquals(1, stored.size());
        assertEquals("2024-02-01", stored.get(0).getUpdateTime());
        assertEquals("Relay", stored.get(0).getName());
        // A null selection counts every row: t1 once and t2.
        assertEquals(2, dao.queryCount(null, null));
    }
}
