package com.brivovo.shortvideo.bean;

/**
 * The video the preview player has moved on to: its path, length in milliseconds, size and
 * rotation in degrees.
 */
public class VideoInfo {
    public String path;
    public int duration;
    public int width;
    public int height;
    public int rotation;
}
