package com.brivovo.learningapp.table.playHistory;

import com.ab.db.orm.annotation.Column;
import com.ab.db.orm.annotation.Id;
import com.ab.db.orm.annotation.Table;

import java.io.Serializable;

/**
 * Play history of single lessons (playHistoryTable): per user and lesson, where playing stopped and
 * whether the lesson was finished. Also sent to and received from the server inside UserPlayRecord.
 */
@Table(name = "playHistoryTable")
public class PlayHistoryTable implements Serializable {

    private static final long serialVersionUID = 1L;

    @Id
    @Column(name = "_id")
    private int _id;
    @Column(name = "user_id")
    private String user_id;
    @Column(name = "learn_id")
    private String learn_id;
    @Column(name = "lesson_id")
    private String lesson_id;
    @Column(name = "res_name")
    private String res_name;
    @Column(name = "res_url")
    private String res_url;
    /** Play position; for documents the page. */
    @Column(name = "position")
    private long position;
    /** 1 when the lesson was played to the end. */
    @Column(name = "is_finish")
    private int is_finish;
    /** Time of the last play. */
    @Column(name = "oper_time")
    private String oper_time;
    /** Number of the lesson in its course. */
    @Column(name = "sortnum_")
    private Integer sortnum_;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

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

    public String getRes_name() {
        return res_name;
    }

    public void setRes_name(String res_name) {
        this.res_name = res_name;
    }

    public String getRes_url() {
        return res_url;
    }

    public void setRes_url(String res_url) {
        this.res_url = res_url;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    public int getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(int is_finish) {
        this.is_finish = is_finish;
    }

    public String getOper_time() {
        return oper_time;
    }

    public void setOper_time(String oper_time) {
        this.oper_time = oper_time;
    }

    public Integer getSortnum_() {
        return sortnum_;
    }

    public void setSortnum_(Integer sortnum_) {
        this.sortnum_ = sortnum_;
    }

}
