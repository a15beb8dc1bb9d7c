package com.velrovik.ldzp.common.bean;

import java.io.Serializable;

/**
 * One download in memory: the lesson it belongs to, where it comes from and goes to, and how far
 * it got. DownloadDbService copies it to and from the local_download row (DownloadTaskinfo).
 * downloadState: 2 running, 3 paused, 4 waiting, 5 failed, 6 finished, 8 deleted, 12 queued.
 * type: 1 video, 2 audio, 3 document.
 * Serializable so that it can be handed to the download service in an Intent.
 */
public class DownloadLesson implements Serializable {

    private static final long serialVersionUID = 1L;

    /** Row id of the local_download row, 0 until it has been inserted. */
    private int id;
    private String learnid;
    private String lessonid;
    private String learnTitle;
    private String lessonTitle;
    private Integer type;
    /** File name ending, e.g. ".mp4". */
    private String suffix;
    /** Size text shown in the list. */
    private String fileSize;
    /** Total length in bytes. */
    private Long progressCount;
    /** Bytes written so far; a new download starts at 0. */
    private Long currentProgress = 0L;
    private Integer downloadState;
    private String downUrl;
    /** Absolute path of the saved file. */
    private String downPath;
    /** Key of the download in the running-downloads map; null until it is started. */
    private Long uuid;
    /** Position of the lesson in its course. */
    private int position;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLearnid() {
        return learnid;
    }

    public void setLearnid(String learnid) {
        this.learnid = learnid;
    }

    public String getLessonid() {
        return lessonid;
    }

    public void setLessonid(String lessonid) {
        this.lessonid = lessonid;
    }

    public String getLearnTitle() {
        return learnTitle;
    }

    public void setLearnTitle(String learnTitle) {
        this.learnTitle = learnTitle;
    }

    public String getLessonTitle() {
        return lessonTitle;
    }

    public void setLessonTitle(String lessonTitle) {
        this.lessonTitle = lessonTitle;
    }

    public Integer getType() {
        return type;
    }

    public void setType(Integer type) {
        this.type = type;
    }

    public String getSuffix() {
        return suffix;
    }

    public void setSuffix(String suffix) {
        this.suffix = suffix;
    }

    public String getFileSize() {
        return fileSize;
    }

    public void setFileSize(String fileSize) {
        this.fileSize = fileSize;
    }

    public Long getProgressCount() {
        return progressCount;
    }

    public void setProgressCount(Long progressCount) {
        this.progressCount = progressCount;
    }

    public Long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(Long currentProgress) {
        this.currentProgress = currentProgress;
    }

    public Integer getDownloadState() {
        return downloadState;
    }

    public void setDownloadState(Integer downloadState) {
        this.downloadState = downloadState;
    }

    public String getDownUrl() {
        return downUrl;
    }

    public void setDownUrl(String downUrl) {
        this.downUrl = downUrl;
    }

    public String getDownPath() {
        return downPath;
    }

    public void setDownPath(String downPath) {
        this.downPath = downPath;
    }

    public Long getUuid() {
        return uuid;
    }

    public void setUuid(Long uuid) {
        this.uuid = uuid;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

}
