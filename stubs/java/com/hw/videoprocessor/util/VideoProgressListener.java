/*
 * Stand-in for VideoProcessor's progress listener (jitpack com.github.yellowcath:VideoProcessor,
 * not served by any registry).
 */
package com.hw.videoprocessor.util;

public interface VideoProgressListener {

    /** progress runs from 0 to 1. */
    void onProgress(float progress);
}
