/*
 * Holds one live session of a training class: id, name, cover image, status, and the start date
 * with start and end times. Every field except status is a string kept as sent.
 * LiveInfoBean.LiveInfo extends it with the stream state.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import java.io.Serializable;

/**
 * One live of a training class. status: 1 live, 2 not started, 3 ended.
 */
public class LivingItemBean implements Serializable {
    /**
     * Fixed so that a compatible change to the class does not alter the computed stream id and
     * break reading copies serialized earlier.
     */
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String img;
    /**
     * Boxed, so it is null when the reply leaves it out; unboxing it directly would then throw.
     */
    private Integer status;
    private String startdate;
    private String starttime;
    private String endtime;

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

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public Integer getStatus() {
        return status;
    }

    public void setStatus(Integer status) {
        this.status = status;
    }

    public String getStartdate() {
        return startdate;
    }

    public void setStartdate(String startdate) {
        this.startdate = startdate;
    }

    public String getStarttime() {
        return starttime;
    }

    public void setStarttime(String starttime) {
        this.starttime = starttime;
    }

    public String getEndtime() {
        return endtime;
    }

    public void setEndtime(String endtime) {
        this.endtime = endtime;
    }
}
