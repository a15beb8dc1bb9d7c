/*
 * Plain stand-in for VideoProcessor (jitpack com.github.yellowcath:VideoProcessor, not served by
 * any registry), a video re-encoder. This build has no video encoder behind it: the builder keeps
 * its settings, and process() writes the output file as a plain copy of the input (not re-encoded,
 * so it keeps the input's bitrate) and then reports progress 1 to the listener.
 */
package com.hw.videoprocessor;

import android.content.Context;
import android.util.Log;

import com.hw.videoprocessor.util.VideoProgressListener;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class VideoProcessor {

    public static Processor processor(Context context) {
        return new Processor(context);
    }

    public static class Processor {
        private final Context context;
        private String input;
        private String output;
        private Integer bitrate;
        private VideoProgressListener listener;

        Processor(Context context) {
            this.context = context;
        }

        public Processor input(String input) {
            this.input = input;
            return this;
        }

        public Processor output(String output) {
            this.output = output;
            return this;
        }

        public Processor bitrate(int bitrate) {
            this.bitrate = bitrate;
            return this;
        }

        public Processor progressListener(VideoProgressListener listener) {
            this.listener = listener;
            return this;
        }

        /** Copies input to output unchanged (no video encoder in this build, so the bitrate is not applied). */
        public void process() throws Exception {
            Log.w("VideoProcessor", "No video encoder in this build: copies " + input + " unchanged into "
                    + output + " instead of re-encoding it at bitrate " + bitrate);
            Files.copy(new File(input).toPath(), new File(output).toPath(), StandardCopyOption.REPLACE_EXISTING);
            if (listener != null) {
                listener.onProgress(1);
            }
        }
    }
}
