// The media framework's recorder as the launcher plays it: a recording that stops leaves in its output file (the
// path given to setOutputFile) a copy of stubs/media/xunshi.mp4, as a device's camera leaves the video it took; the
// retriever then reads its size and length from the file (MediaFiles.describeWritten). While it records, the launcher
// lets wall-clock time pass as the app's time does (AppDriver.settle). Named in robolectric.properties.
package com.velrovik.ldzp.launch;

import android.media.MediaRecorder;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

@Implements(MediaRecorder.class)
public class ShadowFileMediaRecorder extends ShadowMediaRecorder {

    /** what the camera records */
    private static final String RECORDING = "stubs/media/xunshi.mp4";

    /** whether a recording runs (AppDriver lets wall-clock time pass with the app's then) */
    static volatile boolean recording;

    @Implementation
    @Override
    protected void start() {
        super.start();
        recording = true;
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        recording = false;
        try {
            Files.copy(Paths.get(RECORDING), Paths.get(getOutputPath()), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            System.out.println("  ! the recording not written: " + e);
        }
    }
}
