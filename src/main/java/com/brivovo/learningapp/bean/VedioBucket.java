package com.brivovo.learningapp.bean;

/**
 * A video folder on the device: its name, the number shown beside it and a thumbnail path.
 */
public class VedioBucket {
    private int duration;
    private String name;
    private String thumbnailPath;

    public int getDuration() {
        return duration;
    }

    public String getName() {
        return name;
    }

    public String getThumbnailPath() {
        return thumbnailPath;
    }
}
