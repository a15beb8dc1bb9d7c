package com.brivovo.download.service;

import android.content.Context;

import com.brivovo.down.service.DownloadDbService;
import com.brivovo.learningapp.bean.Lesson;
import com.velrovik.ldzp.common.bean.DownloadLesson;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Brings the download state of lessons up to date with the local download table.
 */
public class DownloadStatusService {

    private DownloadDbService dbService;

    public DownloadStatusService(Context context) {
        dbService = new DownloadDbService(context);
    }

    /**
     * Sets each lesson's down_status to the state of its download: 6 when finished, the state
     * the download list reports (3, paused) while unfinished, and 0 when it has no download.
     */
    public void updateDownState(List<Lesson> lessons) {
        if (lessons == null || lessons.isEmpty()) {
            return;
        }
        Map<String, Integer> states = new HashMap<>();
        for (DownloadLesson download : dbService.getDownloadingList()) {
            states.put(download.getLessonid(), download.getDownloadState());
        }
        for (DownloadLesson download : dbService.getFinishList()) {
            states.put(download.getLessonid(), download.getDownloadState());
        }
        for (Lesson lesson : lessons) {
            Integer state = states.get(lesson.getId());
            lesson.setDown_status(state != null ? state : 0);
        }
    }
}
