/*
 * Maps one row of playLearnHistoryTable for the ORM. For each user and course it holds the lesson
 * played last, when it was played and its number, and the course's type, name and two images. The
 * class is Serializable so that whole rows can travel as objects, and it holds values only.
 */
package com.brivovo.learningapp.table.playHistory;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * Play history of courses (playLearnHistoryTable): per user and course, the lesson played last.
 * Also sent to and received from the server inside UserPlayRecord.
 */
@Table(name = "playLearnHistoryTable")
public class PlayLearnHistoryTable implements Serializable {

    /**
     * Keeping this at 1L lets rows serialized earlier still be read after compatible field
     * changes. Changing it makes reading them fail with InvalidClassException.
     */
    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "_id")
    private int _id;
    /**
     * user_id has only a setter, so it can be written into a row but not read back through this
     * class.
     */
    @Column(name = "user_id")
    private String user_id;
    @Column(name = "learn_id")
    private String learn_id;
    /** The lesson of the course played last. */
    @Column(name = "lesson_id")
    private String lesson_id;
    /** Time of the last play. */
    @Column(name = "oper_time")
    private String oper_time;
    /** Number of that lesson in the course. */
    @Column(name = "sortnum")
    private Integer sortnum;
    /** 1 video, 2 audio, 3 document. */
    @Column(name = "learn_type_")
    private int learn_type_;
    @Column(name = "learn_name_")
    private String learn_name_;
    @Column(name = "learn_img_")
    private String learn_img_;
    /**
     * A second image text kept beside learn_img_; nothing here chooses between the two.
     */
    @Column(name = "learn_img_sec_")
    private String learn_img_sec_;

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getLearn_id() {
        return learn_id;
    }

    public void setLearn_id(String learn_id) {
        this.learn_id = learn_id;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getOper_time() {
        return oper_time;
    }

    public void setOper_time(String oper_time) {
        this.oper_time = oper_time;
    }

    /**
     * Boxed, so it returns null when the number was never set.
     */
    public Integer getSortnum() {
        return sortnum;
    }

    public void setSortnum(Integer sortnum) {
        this.sortnum = sortnum;
    }

    /**
     * A primitive int, so an unset type reads 0, which is none of 1, 2 or 3; callers matching
     * types should expect that case.
     */
    public int getLearn_type_() {
        return learn_type_;
    }

    public void setLearn_type_(int learn_type_) {
        this.learn_type_ = learn_type_;
    }

    public String getLearn_name_() {
        return learn_name_;
    }

    public void setLearn_name_(String learn_name_) {
        this.learn_name_ = learn_name_;
    }

    public String getLearn_img_() {
        return learn_img_;
    }

    public void setLearn_img_(String learn_img_) {
        this.learn_img_ = learn_img_;
    }

    public String getLearn_img_sec_() {
        return learn_img_sec_;
    }

    public void setLearn_img_sec_(String learn_img_sec_) {
        this.learn_img_sec_ = learn_img_sec_;
    }

}
