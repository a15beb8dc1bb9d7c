/*
 * Tests PlayHistoryService, LearnService and LessonService on tables in a Robolectric activity
 * whose application holds u1 as the current user. updatePlayHistory records a lesson's position
 * and finish flag, plus a per-course row. getPlayBean picks where a course resumes.
 * saveLearnHistory and saveLessonHistory replace a user's rows with a synced list, which the
 * paging, delete and catalog queries then read back.
 */
package com.brivovo.learningapp.dao.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.play.UserPlayHistoryBean;
import com.brivovo.learningapp.dao.playHistory.PlayLearnHistoryDao;
import com.brivovo.learningapp.table.LessonTable;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.brivovo.learningapp.table.playHistory.PlayLearnHistoryTable;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PlayHistoryAndCourseStorageTest {

    private Activity activity;
    private PlayHistoryService service;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).create().get();
        // updatePlayHistory takes no user id, yet queries for u1 find its rows, so the user is
        // taken from the session set here before the service is built.
        User user = new User();
        user.setId("u1");
        ((GlobalApplication) activity.getApplication()).setUserBean(user);
        service = new PlayHistoryService(activity);
    }

    /**
     * The name and media URL are built from the id, so a stored lesson can be matched to the
     * lesson that was saved.
     */
    private static Lesson lesson(String id, int sortnum) {
        Lesson lesson = new Lesson();
        lesson.setId(id);
        lesson.setName("Lesson " + id);
        lesson.setEnter_url("http://media.example/" + id + ".mp4");
        lesson.setSortnum_(sortnum);
        lesson.setType(1);
        return lesson;
    }

    /**
     * The lesson id is the course id plus -1, and the operation time decides the newest-first
     * order of the rows.
     */
    private static PlayLearnHistoryTable learnRow(String userId, String learnId, String name, String time) {
        PlayLearnHistoryTable row = new PlayLearnHistoryTable();
        row.setUser_id(userId);
        row.setLearn_id(learnId);
        row.setLesson_id(learnId + "-1");
        row.setLearn_name_(name);
        row.setOper_time(time);
        row.setSortnum(1);
        return row;
    }

    private static List<String> learnIds(List<PlayLearnHistoryTable> rows) {
        List<String> ids = new ArrayList<String>();
        for (PlayLearnHistoryTable row : rows) {
            ids.add(row.getLearn_id());
        }
        return ids;
    }

    @Test
    public void playerSavesProgressThatTheCourseResumesFrom() {
        service.updatePlayHistory("L1", lesson("a", 2), 0, 5000);

        // Asked about lesson b of course L1, the service returns the last played lesson a with its
        // stored position, sort number, finish flag and media URL.
        PlayHistoryTable resume = service.getPlayBean("u1", "L1", "b");
        assertEquals("a", resume.getLesson_id());
        assertEquals(5000, resume.getPosition());
        assertEquals(Integer.valueOf(2), resume.getSortnum_());
        assertEquals(0, resume.getIs_finish());
        assertEquals("http://media.example/a.mp4", resume.getRes_url());
        PlayLearnHistoryTable last = service.getPlayLearnHistoryByUser("u1");
        assertEquals("L1", last.getLearn_id());
        // The per-course row takes the lesson's type 1 as its course type.
        assertEquals(1, last.getLearn_type_());
    }

    @Test
    public void replayKeepsOneRowAndAFinishedLessonStaysFinished() {
        service.updatePlayHistory("L1", lesson("a", 1), 0, 5000);
        service.updatePlayHistory("L1", lesson("a", 1), 1, 9000);
        // Three plays of one lesson keep one lesson row and one course row. The finish flag stays
        // 1 after a later play passes 0, while the position follows the latest play.
        service.updatePlayHistory("L1", lesson("a", 1), 0, 300);

        PlayHistoryTable row = service.getPlayLeesonBean("a");
        assertEquals(1, row.getIs_finish());
        assertEquals(300, row.getPosition());
        assertEquals(1, service.getPlayLessonHistoryListByUser("u1").size());
        assertEquals(1, service.getPlayLearnHistoryListByUser("u1").size());

        service.updatePlayHistory("L1", lesson("a", 1), 1, 9000);
        // Finishing again resets the stored position to 0 rather than keeping 9000.
        assertEquals(0, service.getPlayLeesonBean("a").getPosition());
        assertEquals("L1", service.getPlayLeesonBean("a").getLearn_id());
    }

    @Test
    public void withoutSeriesHistoryTheGivenLessonIsResumedAsFirst() {
        // L9 has no course history, so getPlayBean falls back to the given lesson c with position
        // 100 and reports sort number 1 instead of the stored 4.
        service.updateLessonPlayHistory("L1", lesson("c", 4), 0, 100);

        PlayHistoryTable resume = service.getPlayBean("u1", "L9", "c");
        assertEquals(100, resume.getPosition());
        assertEquals(Integer.valueOf(1), resume.getSortnum_());
        // An empty user id or an unknown lesson id gives null.
        assertNull(service.getPlayBean("", "L9", "c"));
        assertNull(service.getPlayBean("u1", "L9", "missing"));
    }

    @Test
    public void syncReplacesTheUsersHistoryWithTheServerCopy() {
        service.updatePlayHistory("L1", lesson("a", 1), 0, 5000);
        // A row of user u2 that the sync must leave alone.
        new PlayLearnHistoryDao(activity).insert(learnRow("u2", "X", "other", "2024-01-01 08:00:00"));

        // This row has a null course id, and the expected id list shows it is not stored.
        PlayLearnHistoryTable noLearn = learnRow("u1", null, "none", "2024-01-03 08:00:00");
        long saved = service.saveLearnHistory(Arrays.asList(
                learnRow("u1", "S1", "one", "2024-01-01 08:00:00"),
                learnRow("u1", "S2", "two", "2024-01-02 08:00:00"),
                noLearn));
        PlayHistoryTable lessonRow = new PlayHistoryTable();
        lessonRow.setUser_id("u1");
        lessonRow.setLearn_id("S2");
        lessonRow.setLesson_id("S2-1");
        lessonRow.setPosition(42);
        lessonRow.setOper_time("2024-01-02 08:00:00");
        service.saveLessonHistory(Arrays.asList(lessonRow));

        assertTrue(saved > 0);
        // Only S2 and S1 remain for u1, newest first; u1's earlier L1 row is gone and u2's X row
        // is untouched.
        assertEquals(Arrays.asList("S2", "S1"), learnIds(service.getPlayLearnHistoryListByUser("u1")));
        assertEquals(Arrays.asList("X"), learnIds(service.getPlayLearnHistoryListByUser("u2")));
        assertEquals(1, service.getPlayLessonHistoryListByUser("u1").size());
        // Lesson rows are replaced as well: lesson a is gone and S2-1 holds the synced position
        // 42.
        assertNull(service.getPlayLeesonBean("a"));
        assertEquals(42, service.getPlayLeesonBean("S2-1").getPosition());
    }

    @Test
    public void recordsPageListsTenFromTheOffsetAndNamesUnnamedCoursesFromTheCatalog() throws Exception {
        Learn learn = new Learn();
        learn.setId("K");
        learn.setName_front("Relay protection");
        learn.setImg("k.png");
        learn.setType(2);
        // A catalog entry for K with no lessons supplies the name, image and type for the history
        // row of K, whose own name is empty.
        new LearnService(activity).saveLearnLesson(learn, null);
        List<PlayLearnHistoryTable> rows = new ArrayList<PlayLearnHistoryTable>();
        for (int i = 0; i < 11; i++) {
            rows.add(learnRow("u1", "C" + i, "course " + i, String.format("2024-01-01 10:00:%02d", i)));
        }
        rows.add(learnRow("u1", "K", "", "2024-01-02 10:00:00"));
        service.saveLearnHistory(rows);

        // The second argument is a row offset, and each page holds at most ten rows.
        UserPlayHistoryBean first = service.getPlayLearnListByUserId("u1", 0);
        UserPlayHistoryBean second = service.getPlayLearnListByUserId("u1", 10);

        // page_count holds the total number of rows, 12, not a number of pages.
        assertEquals(12, first.getPage_count());
        assertEquals(10, first.getPlayHistoryList().size());
        // K has the latest time, so it leads page one with its blank name, image and type filled
        // in from the catalog.
        PlayLearnHistoryTable newest = first.getPlayHistoryList().get(0);
        assertEquals("Relay protection", newest.getLearn_name_());
        assertEquals("k.png", newest.getLearn_img_());
        assertEquals(2, newest.getLearn_type_());
        // Offset 10 reaches the two oldest rows, C1 and then C0.
        assertEquals(Arrays.asList("C1", "C0"), learnIds(second.getPlayHistoryList()));
    }

    @Test
    public void deletingRecordsRemovesTheChosenCoursesOrAllOfTheUsers() throws Exception {
        service.saveLearnHistory(Arrays.asList(
                learnRow("u1", "A", "a", "2024-01-01 08:00:00"),
                learnRow("u1", "B", "b", "2024-01-02 08:00:00"),
                learnRow("u1", "C", "c", "2024-01-03 08:00:00")));
        new PlayLearnHistoryDao(activity).insert(learnRow("u2", "A", "a", "2024-01-01 08:00:00"));

        // The first argument is a comma-separated list of course ids and applies only to u1, so
        // u2's A row stays.
        service.delPlayLearnListByLearnId("A,B", "u1");
        assertEquals(Arrays.asList("C"), learnIds(service.getPlayLearnHistoryListByUser("u1")));
        assertEquals(1, service.getPlayLearnListByUserIdCount("u2"));

        // Removes every row of u1 and none of u2.
        service.delPlayLearnAllListByLearnId("u1");
        assertEquals(0, service.getPlayLearnListByUserIdCount("u1"));
        assertEquals(1, service.getPlayLearnListByUserIdCount("u2"));
    }

    @Test
    public void savedCourseCatalogIsReadBackAndResavingReplacesItsLessons() {
        Learn learn = new Learn();
        learn.setId("L1");
        learn.setName_front("Cable jointing");
        learn.setTeacher("Wang");
        learn.setKnowledge_id("k9");
        learn.setType(1);
        LearnService learnService = new LearnService(activity);
        LessonService lessonService = new LessonService(activity);
        learnService.saveLearnLesson(learn, Arrays.asList(lesson("a", 1), lesson("b", 2), lesson("c", 3)));
        // Resaving with two lessons leaves two, so a resave replaces the course's lessons rather
        // than adding to them.
        learnService.saveLearnLesson(learn, Arrays.asList(lesson("a", 1), lesson("b", 2)));

        Learn stored = learnService.queryById("L1");
        assertEquals("Cable jointing", stored.getName_front());
        assertEquals("Wang", stored.getTeacher());
        assertEquals("k9", stored.getKnowledge_id());
        List<Lesson> lessons = lessonService.queryListByLearnid("L1");
        assertEquals(2, lessons.size());
        LessonTable b = lessonService.queryLessonById("b");
        assertEquals("Lesson b", b.getName());
        assertEquals("http://media.example/b.mp4", b.getEnter_url());
        // A course with no lessons gives null, not an empty list.
        assertNull(lessonService.queryListByLearnid("none"));
    }
}
