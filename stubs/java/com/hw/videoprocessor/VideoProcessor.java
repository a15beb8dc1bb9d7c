/*
 * Plain stand-in for VideoProcessor (jitpack com.github.yellowcath:VideoProcessor, not served by
 * any registry), a video re-encoder. This build has no video encoder behind it: the builder keeps
 * its settings, and process() throws, since a copy of the input would not have the bitrate asked
 * for. No output file is written.
 */
package com.hw.videoprocessor;

import android.content.Context;

import com.hw.videoprocessor.util.VideoProgressListener;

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

        /** Always fails here: no video encoder is available in this build. */
        public void process() throws Exception {
            throw new UnsupportedOperationException("No video encoder in this build: cannot re-encode "
                    + input + " at bitrate " + bitrate + " into " + output);
        }
    }
}
