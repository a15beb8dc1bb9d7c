/*
 * Plain stand-in for EpMedia's EpEditor (jitpack com.github.yangjie10930:EpMedia, not served by
 * any registry), an ffmpeg-based video editor. This build has no ffmpeg or video encoder behind
 * it: an edit or command writes its output file as a plain copy of its input (no cropping,
 * trimming or encoding) and answers onProgress(1) and onSuccess() on the calling thread, or
 * onFailure() when the input cannot be copied.
 */
package VideoHandle;

import android.util.Log;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class EpEditor {

    private static final String TAG = "EpEditor";

    public static class OutputOption {
        String outPath;

        public OutputOption(String outPath) {
            this.outPath = outPath;
        }
    }

    /** Stands in for applying epVideo's edits into outputOption's file: copies the video unchanged. */
    public static void exec(EpVideo epVideo, OutputOption outputOption, OnEditorListener onEditorListener) {
        Log.w(TAG, "No video encoder in this build: copies " + epVideo.getVideoPath() + " unchanged into "
                + outputOption.outPath + " instead of applying " + epVideo.describeEdits());
        copy(epVideo.getVideoPath(), outputOption.outPath, onEditorListener);
    }

    /** Stands in for running an ffmpeg command line: copies the file after "-i" unchanged into the last argument. */
    public static void execCmd(String cmd, long duration, OnEditorListener onEditorListener) {
        Log.w(TAG, "No ffmpeg in this build: copies the input unchanged instead of running: " + cmd);
        String[] args = cmd.trim().split("\\s+");
        String input = null;
        for (int i = 0; i + 1 < args.length; i++) {
            if (args[i].equals("-i")) {
                input = args[i + 1];
            }
        }
        copy(input, args[args.length - 1], onEditorListener);
    }

    private static void copy(String input, String output, OnEditorListener onEditorListener) {
        try {
            Files.copy(new File(input).toPath(), new File(output).toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot copy " + input + " into " + output, e);
            onEditorListener.onFailure();
            return;
        }
        onEditorListener.onProgress(1);
        onEditorListener.onSuccess();
    }
}
