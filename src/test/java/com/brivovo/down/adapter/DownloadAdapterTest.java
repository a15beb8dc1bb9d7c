package com.brivovo.down.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivovo.down.service.DownloadDbService;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.common.bean.DownloadLesson;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DownloadAdapterTest {

    private Activity activity;
    private ListView list;
    private List<DownloadLesson> downloads;
    private DownloadDbService db;
    private DownloadAdapter adapter;

    private static DownloadLesson download(String lessonId, int state, long current) {
        DownloadLesson lesson = new DownloadLesson();
        lesson.setLearnid("L1");
        lesson.setLessonid(lessonId);
        lesson.setLearnTitle("Course L1");
        lesson.setLessonTitle("Lesson " + lessonId);
        lesson.setType(1);
        lesson.setFileSize("10M");
        lesson.setProgressCount(200L);
        lesson.setCurrentProgress(current);
        lesson.setDownloadState(state);
        return lesson;
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        list = new ListView(activity);
        db = new DownloadDbService(activity);
        downloads = new ArrayList<>();
        downloads.add(download("a", 2, 50));
        downloads.add(download("b", 5, 20));
        for (DownloadLesson lesson : downloads) {
            db.insertOrUpdate(lesson);
        }
        adapter = new DownloadAdapter(activity, R.layout.download_listview_item, downloads);
    }

    @Test
    public void rowsShowProgressAndState() {
        View running = adapter.getView(0, null, list);
        assertEquals("Lesson a", ((TextView) running.findViewById(R.id.download_title_second)).getText().toString());
        assertEquals(25, ((SeekBar) running.findViewById(R.id.seekbar)).getProgress());
        assertEquals("25%", ((TextView) running.findViewById(R.id.download_speed)).getText().toString());

        View failed = adapter.getView(1, null, list);
        assertEquals("下载失败", ((TextView) failed.findViewById(R.id.download_speed)).getText().toString());
    }

    @Test
    public void deletingTheCheckedRowsDropsThemFromListAndDatabase() {
        final int[] reported = {-1, -1};
        adapter.setOnCheckedListener(new OnDownloadCheckedListener() {
            @Override
            public void updateDeleteView(int totalNum, int deleteNum) {
                reported[0] = totalNum;
                reported[1] = deleteNum;
            }
        });
        adapter.initAdapterEdit(true);
        View row = adapter.getView(1, null, list);
        row.findViewById(R.id.download_check).performClick();
        assertEquals(1, reported[1]);

        adapter.deleteCheckedItem();

        assertEquals(1, adapter.getCount());
        assertEquals("a", downloads.get(0).getLessonid());
        assertEquals(1, db.getDownloadingList().size());
        assertEquals("a", db.getDownloadingList().get(0).getLessonid());
        assertEquals(1, reported[0]);
        assertEquals(0, reported[1]);
        adapter.removeHandler();
    }
}
