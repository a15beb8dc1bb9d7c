package com.brivovo.learningapp.bean;

import java.io.Serializable;
import java.util.List;

/**
 * What the audio player is started with: the lesson list, the lesson to play, where to start
 * in it, and the learn it belongs to. Passed in a Bundle, so it is Serializable.
 */
public class MusicListBean implements Serializable {
    private int current;
    private String imgUrl;
    private String learn_id;
    private String learn_name;
    private List<Lesson> list;
    private long position;

    public int getCurrent() {
        return current;
    }

    public void setCurrent(int current) {
        this.current = current;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getLearn_id() {
        return learn_id;
    }

    public void setLearn_id(String learn_id) {
        this.learn_id = learn_id;
    }

    public String getLearn_name() {
        return learn_name;
    }

    public void setLearn_name(String learn_name) {
        this.learn_name = learn_name;
    }

    public List<Lesson> getList() {
        return list;
    }

    public void setList(List<Lesson> list) {
        this.list = list;
    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }
}
