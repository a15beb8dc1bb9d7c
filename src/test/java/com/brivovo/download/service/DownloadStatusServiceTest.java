/*
 * Checks that DownloadStatusService.updateDownState sets each Lesson's down_status from the
 * DownloadLesson row stored under the same lesson id. The rows are first written through
 * DownloadDbService in the Robolectric application's database. The lessons are then read back
 * after the call.
 */
package com.brivovo.download.service;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.brivovo.down.service.DownloadDbService;
import com.brivovo.learningapp.bean.Lesson;
import com.velrovik.ldzp.common.bean.DownloadLesson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadStatusServiceTest {

    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Builds a row under learn id L1 and type 1, with a total of 100 and progress 0. Only the
     * lesson id and the state vary.
     */
    private static DownloadLesson download(String lessonId, int state) {
        DownloadLesson lesson = new DownloadLesson();
        lesson.setLearnid("L1");
        lesson.setLessonid(lessonId);
        lesson.setType(1);
        lesson.setProgressCount(100L);
        lesson.setCurrentProgress(0L);
        lesson.setDownloadState(state);
        return lesson;
    }

    private static Lesson lesson(String id, int downStatus) {
        Lesson lesson = new Lesson();
        lesson.setId(id);
        lesson.setDown_status(downStatus);
        return lesson;
    }

    @Test
    public void lessonsTakeTheStateOfTheirStoredDownload() {
        DownloadDbService db = new DownloadDbService(context);
        DownloadLesson finished = download("done", 2);
        db.insertOrUpdate(finished);
        // The progress is raised to the total of 100 before updateSuccess, so the row handed to it
        // shows the whole download done.
        finished.setCurrentProgress(100L);
        db.updateSuccess(finished);
        db.insertOrUpdate(download("half", 12));
        // Lesson "none" has no stored row and starts at 6, so its expected 0 shows that a lesson
        // without a row is reset rather than left as it was.
        List<Lesson> lessons = Arrays.asList(lesson("done", 0), lesson("half", 0), lesson("none", 6));

        new DownloadStatusService(context).updateDownState(lessons);

        // Expected results: the row passed through updateSuccess gives 6, and the row stored with
        // state 12 gives 3.
        assertEquals(6, lessons.get(0).getDown_status());
        assertEquals(3, lessons.get(1).getDown_status());
        assertEquals(0, lessons.get(2).getDown_status());
    }
}
