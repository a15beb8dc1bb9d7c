package com.brivovo.down.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.dao.common.LearnService;
import com.velrovik.ldzp.common.bean.DownloadLesson;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DownloadStorageTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static DownloadLesson download(String learnId, String lessonId, int state) {
        DownloadLesson lesson = new DownloadLesson();
        lesson.setLearnid(learnId);
        lesson.setLessonid(lessonId);
        lesson.setLearnTitle("Course " + learnId);
        lesson.setLessonTitle("Lesson " + lessonId);
        lesson.setType(1);
        lesson.setSuffix(".mp4");
        lesson.setDownUrl("http://media.example/" + lessonId + ".mp4");
        lesson.setDownPath("/mnt/sdcard/Download/video/" + lessonId + ".mp4");
        lesson.setProgressCount(10000L);
        lesson.setCurrentProgress(0L);
        lesson.setDownloadState(state);
        return lesson;
    }

    @Test
    public void finishedDownloadIsListedUnderFinishedWithItsFile() {
        DownloadDbService service = new DownloadDbService(context);
        DownloadLesson lesson = download("L1", "a", 2);
        service.insertOrUpdate(lesson);
        lesson.setCurrentProgress(10000L);
        service.updateSuccess(lesson);

        List<DownloadLesson> finished = service.getFinishList();
        assertTrue(lesson.getId() > 0);
        assertEquals(1, finished.size());
        assertEquals("Lesson a", finished.get(0).getLessonTitle());
        assertEquals("/mnt/sdcard/Download/video/a.mp4", finished.get(0).getDownPath());
        assertEquals(Long.valueOf(10000), finished.get(0).getCurrentProgress());
        assertEquals(Integer.valueOf(6), finished.get(0).getDownloadState());
        assertEquals(0, service.getDownloadingList().size());
    }

    @Test
    public void pausedThenFailedDownloadKeepsOneRowWithItsProgress() {
        DownloadDbService service = new DownloadDbService(context);
        DownloadLesson lesson = download("L1", "a", 2);
        service.insertOrUpdate(lesson);
        lesson.setDownloadState(3);
        lesson.setCurrentProgress(4096L);
        service.insertOrUpdate(lesson);
        assertEquals(Long.valueOf(4096), service.getDownloadingList().get(0).getCurrentProgress());

        lesson.setCurrentProgress(5000L);
        service.updateFail(lesson);

        List<DownloadLesson> downloading = service.getDownloadingList();
        assertEquals(1, downloading.size());
        assertEquals(Long.valueOf(5000), downloading.get(0).getCurrentProgress());
        assertEquals(Integer.valueOf(3), downloading.get(0).getDownloadState());
        assertEquals("Course L1", downloading.get(0).getLearnTitle());
        assertEquals(0, service.getFinishList().size());
    }

    @Test
    public void deleteDownloadRemovesOnlyThatLesson() {
        DownloadDbService service = new DownloadDbService(context);
        DownloadLesson a = download("L1", "a", 12);
        service.insertOrUpdate(a);
        service.insertOrUpdate(download("L1", "b", 12));

        service.deleteDownload(a);

        List<DownloadLesson> downloading = service.getDownloadingList();
        assertEquals(1, downloading.size());
        assertEquals("b", downloading.get(0).getLessonid());
    }

    @Test
    public void clearingTheCourseCacheKeepsCoursesWithFinishedDownloads() {
        LearnService learnService = new LearnService(context);
        for (String id : new String[]{"L1", "L2"}) {
            Learn learn = new Learn();
            learn.setId(id);
            learn.setName_front("Course " + id);
            Lesson lesson = new Lesson();
            lesson.setId(id + "-a");
            learnService.saveLearnLesson(learn, Arrays.asList(lesson));
        }
        DownloadDbService service = new DownloadDbService(context);
        DownloadLesson finished = download("L1", "L1-a", 2);
        service.insertOrUpdate(finished);
        service.updateSuccess(finished);
        service.insertOrUpdate(download("L2", "L2-a", 3));

        learnService.delLearnCache();

        assertNotNull(learnService.queryById("L1"));
        assertNull(learnService.queryById("L2"));
    }
}
