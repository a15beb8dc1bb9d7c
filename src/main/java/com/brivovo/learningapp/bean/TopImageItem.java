/*
 * Holds one banner item, with a getter and setter for each field; the three number fields are
 * boxed so null can be stored, and their getters turn null into 0.
 */
package com.brivovo.learningapp.bean;

/**
 * A banner (headline) item: the learn it opens and, when known, the lesson to start with and
 * where in it. An unset lesson position or start reads as 0.
 */
public class TopImageItem {
    private String id;
    private String title;
    /**
     * Unlike the two lesson fields below, it has no starting value, so it stays null until set.
     */
    private Integer resourceType;
    private String resourceUrl;
    private String lesson_id;
    private String lesson_name;
    /**
     * Starts at 0 rather than null; setLesson_positon(null) still stores null, which
     * getLesson_positon reads as 0.
     */
    private Integer lesson_positon = 0;
    private Long lesson_start = 0L;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * Unboxes to int, giving 0 when resourceType was never set or was set to null.
     */
    public int getResourceType() {
        return resourceType != null ? resourceType : 0;
    }

    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }

    public void setResourceUrl(String resourceUrl) {
        this.resourceUrl = resourceUrl;
    }

    public String getLesson_id() {
        return lesson_id;
    }

    public void setLesson_id(String lesson_id) {
        this.lesson_id = lesson_id;
    }

    public String getLesson_name() {
        return lesson_name;
    }

    public void setLesson_name(String lesson_name) {
        this.lesson_name = lesson_name;
    }

    public int getLesson_positon() {
        return lesson_positon != null ? lesson_positon : 0;
    }

    public void setLesson_positon(Integer lesson_positon) {
        this.lesson_positon = lesson_positon;
    }

    /**
     * Gives 0L for a null start, so callers always get a plain long.
     */
    public long getLesson_start() {
        return lesson_start != null ? lesson_start : 0L;
    }

    public void setLesson_start(Long lesson_start) {
        this.lesson_start = lesson_start;
    }
}
