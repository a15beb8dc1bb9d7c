/*
 * Opens a DocDetailActivity for course L1 with user U1 set on the application. The test gives a
 * DocMenuView four lessons of different document types, taps each catalog row and reads the single
 * Intent it starts. The DocParamBean under "doc_param" is then checked for its viewer class,
 * address and place. As shown: html5 goes to DocH5WebViewActivity, html to DocWebViewActivity, and
 * pdf and ppt to DocImageActivity.
 */
package com.brivovo.learningapp.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.doc.DocParamBean;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * A lesson tapped in a document course's catalog opens in the viewer of its document type, with
 * the lesson's address and place in the course.
 */
@RunWith(RobolectricTestRunner.class)
public class DocMenuViewTest {

    private DocDetailActivity activity;
    private DocMenuView menuView;

    /**
     * Each lesson gets the name 课件 plus its id and a lesson_count of 12. The pdf test expects that
     * count back as the page count.
     */
    private static Lesson lesson(String id, String docType, String url, int downStatus) {
        Lesson lesson = new Lesson();
        lesson.setId(id);
        lesson.setName("课件" + id);
        lesson.setDoc_type_detail(docType);
        lesson.setEnter_url(url);
        lesson.setDown_status(downStatus);
        lesson.setLesson_count(12);
        return lesson;
    }

    @Before
    public void setUp() {
        // The user is set on GlobalApplication before the activity is created. Its id U1 is the
        // one also passed to DocMenuView.
        User user = new User();
        user.setId("U1");
        ((GlobalApplication) RuntimeEnvironment.getApplication()).setUserBean(user);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DocDetailActivity.class)
                .putExtra("doc_id", "L1").putExtra("name", "安全规程");
        activity = Robolectric.buildActivity(DocDetailActivity.class, intent).create().get();
        List<Lesson> lessons = new ArrayList<Lesson>();
        // The first three lessons have down_status 2 and d has 6. The pdf test shows that status 2
        // gets the media server prefix, while 6 keeps the local path as it is.
        lessons.add(lesson("a", "html5", "/h5/a/index.html", 2));
        lessons.add(lesson("b", "html", "/html/b.html", 2));
        lessons.add(lesson("c", "pdf", "/doc/c/", 2));
        lessons.add(lesson("d", "ppt", "/sdcard/doc/d/", 6));
        // The list is set before initAdapter, so the adapter is built on these four lessons.
        menuView = new DocMenuView(activity, "L1", "U1", "安全规程");
        menuView.setList(lessons);
        menuView.initAdapter();
    }

    /**
     * Clicks a row by position with a null view. The second read of the next started activity must
     * be null, which shows that each click starts exactly one activity.
     */
    private Intent click(int position) {
        ListView list = menuView.getListView();
        list.performItemClick(null, position, position);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNull(shadowOf(activity).getNextStartedActivity());
        return started;
    }

    private static DocParamBean param(Intent intent) {
        return (DocParamBean) intent.getSerializableExtra("doc_param");
    }

    @Test
    public void webLessonsOpenInTheirWebViewersWithTheirPagePath() {
        Intent h5 = click(0);
        assertEquals(DocH5WebViewActivity.class.getName(), h5.getComponent().getClassName());
        assertEquals("/h5/a/index.html", param(h5).getPlay_url());
        assertEquals("a", param(h5).getLesson_id());
        assertEquals("L1", param(h5).getLearn_id());
        // lesson_sort is the row position plus one: row 0 gives 1 and row 1 gives 2.
        assertEquals(1, param(h5).getLesson_sort());

        Intent html = click(1);
        assertEquals(DocWebViewActivity.class.getName(), html.getComponent().getClassName());
        assertEquals("/html/b.html", param(html).getPlay_url());
        assertEquals(2, param(html).getLesson_sort());
    }

    @Test
    public void pageLessonsOpenAsImagesFromTheMediaServerOrTheDownloadedCopy() {
        Intent pdf = click(2);
        assertEquals(DocImageActivity.class.getName(), pdf.getComponent().getClassName());
        // The relative path /doc/c/ becomes an address on the media server. The page count 12
        // comes from lesson_count, the page number starts at 0, and the list carries all 4 lessons
        // of the course.
        assertEquals("http://media.learning.example:10100/doc/c/", param(pdf).getPlay_url());
        assertEquals(12, param(pdf).getPic_count());
        assertEquals(0, param(pdf).getPic_num());
        assertEquals(4, param(pdf).getList().size());

        Intent downloaded = click(3);
        assertEquals(DocImageActivity.class.getName(), downloaded.getComponent().getClassName());
        assertEquals("/sdcard/doc/d/", param(downloaded).getPlay_url());
        // The stored down_status of 6 is passed on to the viewer unchanged.
        assertEquals(6, param(downloaded).getDownstatus());
    }
}
