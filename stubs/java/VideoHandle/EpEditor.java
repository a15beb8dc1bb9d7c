/*
 * Plain stand-in for EpMedia's EpEditor (jitpack com.github.yangjie10930:EpMedia, not served by
 * any registry), an ffmpeg-based video editor. This build has no ffmpeg or video encoder behind
 * it, so every edit and command answers onFailure() on the calling thread, and no output file is
 * written.
 */
package VideoHandle;

import android.util.Log;

public class EpEditor {

    private static final String TAG = "EpEditor";

    public static class OutputOption {
        String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /** Applies epVideo's edits into outputOption's file; always fails here (no encoder). */
    public static void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener onEditorListener) {
        Log.w(TAG, "No video encoder in this build: cannot apply " + epVideo.describeEdits()
                + " to " + epVideo.getVideoPath() + " into " + outputOption.outPath);
        onEditorListener.onFailure();
    }

    /** Runs an ffmpeg command line; always fails here (no ffmpeg). */
    public static void execCmd(String cmd, long duration, OnEditorListener onEditorListener) {
        Log.w(TAG, "No ffmpeg in this build: cannot run: " + cmd);
        onEditorListener.onFailure();
    }
}
