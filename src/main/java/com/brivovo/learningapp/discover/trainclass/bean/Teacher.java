/*
 * Describes one teacher of a training class: id, name, phone, type name, major name and brief
 * text, plus the isMore flag. None of its fields is transient, so all of them, isMore included,
 * are written whenever a TrainClassBean that holds the teacher is serialized.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.io.Serializable;

/**
 * A teacher of a training class. Travels inside TrainClassBean, which is serialized, so it is
 * Serializable. isMore is screen state only: whether the whole brief is shown.
 */
public class Teacher implements Serializable {
    /**
     * Kept fixed so that copies serialized before a compatible change to the fields can still be
     * read.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String cell;
    private String typename;
    private String majorname;
    private String brief;
    /**
     * Starts false, so a teacher's brief is shown collapsed until the screen sets it.
     */
    private boolean isMore;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCell() {
        return cell;
    }

    public void setCell(String cell) {
        this.cell = cell;
    }

    public String getTypename() {
        return typename;
    }

    public void setTypename(String typename) {
        this.typename = typename;
    }

    public String getMajorname() {
        return majorname;
    }

    public void setMajorname(String majorname) {
        this.majorname = majorname;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }

    public boolean isMore() {
        return isMore;
    }

    public void setIsMore(boolean isMore) {
        this.isMore = isMore;
    }
}
