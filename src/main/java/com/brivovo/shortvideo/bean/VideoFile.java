package com.brivovo.shortvideo.bean;

/**
 * A video file on the device offered in the picker: its path, its length in milliseconds and
 * whether it is picked.
 */
public class VideoFile {
    private String path;
    private long duration;
    private boolean selected;

    public String getPath() {
        return path;
    }

    public long getDuration() {
        return duration;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
