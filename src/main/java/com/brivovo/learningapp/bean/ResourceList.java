package com.brivovo.learningapp.bean;

/**
 * One resource row: its type icon (a drawable id) and two title lines.
 */
public class ResourceList {
    private String title_primary;
    private String title_second;
    private int typeid;

    public String getTitle_primary() {
        return title_primary;
    }

    public String getTitle_second() {
        return title_second;
    }

    public int getTypeid() {
        return typeid;
    }
}
