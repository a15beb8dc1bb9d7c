/*
 * Maps one row of the local_download table for the ORM: each annotated field is a column and _id
 * is the key. The other fields record the course and lesson, the file's type, size and locations,
 * and how far its download has come. The class holds values only and has no logic.
 */
package com.brivovo.learningapp.table;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

/**
 * Row of local_download: the stored copy of a DownloadLesson. Rows are matched by lessonid.
 */
@Table(name = "local_download")
public class DownloadTaskinfo {

    /**
     * The key column; as a primitive int it starts at 0.
     */
    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "learnid")
    private String learnid;
    @Column(name = "lessonid")
    private String lessonid;
    @Column(name = "learnTitle")
    private String learnTitle;
    @Column(name = "lessonTitle")
    private String lessonTitle;
    /** 1 video, 2 audio, 3 document. */
    @Column(name = "type")
    private Integer type;
    /**
     * suffix and fileSize are plain text, so no size arithmetic is done on fileSize.
     */
    @Column(name = "suffix")
    private String suffix;
    @Column(name = "fileSize")
    private String fileSize;
    /** Total length in bytes. */
    @Column(name = "progressCount")
    private Long progressCount;
    /** Bytes downloaded so far. */
    @Column(name = "currentProgress")
    private Long currentProgress;
    /** 6 finished, 5 failed; see DownloadLesson. */
    @Column(name = "downloadState")
    private Integer downloadState;
    /**
     * downUrl and downPath are stored as given; nothing here checks them.
     */
    @Column(name = "downUrl")
    private String downUrl;
    @Column(name = "downPath")
    private String downPath;
    /**
     * A boxed Long, so it is null until it is set.
     */
    @Column(name = "uuid")
    private Long uuid;
    /**
     * A primitive int, unlike the boxed columns, so it can't hold null and reads 0 when unset.
     */
    @Column(name = "position")
    private int position;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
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

    /**
     * Boxed, so unboxing an unset type into an int throws a NullPointerException; check for null
     * first.
     */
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

    /**
     * Either progress value may be null. For example, 512 of 2048 bytes gives 25%, but only when
     * both values are non-null and the total is above 0.
     */
    public Long getCurrentProgress() {
        return currentProgress;
    }

    public void setCurrentProgress(Long currentProgress) {
        this.currentProgress = currentProgress;
    }

    /**
     * Unboxing into an int throws when the state was never set, so compare with equals or check
     * for null before matching 5 or 6.
     */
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
