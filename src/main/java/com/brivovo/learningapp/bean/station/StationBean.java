/*
 * Mutable id, name and chosen flag; flag is a primitive boolean, so a station starts unchosen, and
 * setFlag lets a caller change it in place.
 */
package com.brivovo.learningapp.bean.station;

/**
 * A station (interest channel); flag marks it as chosen.
 */
public class StationBean {
    private String id;
    private String name;
    private boolean flag;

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

    public boolean isFlag() {
        return flag;
    }

    public void setFlag(boolean flag) {
        this.flag = flag;
    }
}
