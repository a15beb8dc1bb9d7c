package com.brivovo.learningapp.discover.trainclass.bean;

/**
 * One choice of a wheel picker: an id and the name shown.
 */
public class Spinitem {
    private String id;
    private String name;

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
}
