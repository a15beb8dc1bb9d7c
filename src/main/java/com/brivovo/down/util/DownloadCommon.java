package com.brivovo.down.util;

import com.velrovik.ldzp.common.bean.DownloadLesson;

import java.io.File;

/**
 * File helpers of the download lists.
 */
public class DownloadCommon {

    /**
     * Deletes the file a download was saved to. True when the file is gone afterwards, also when
     * it was never written (no path, or no file at the path).
     */
    public static boolean deleteFile(DownloadLesson downloadLesson) {
        String path = downloadLesson.getDownPath();
        if (path == null || path.trim().length() == 0) {
            return true;
        }
        File file = new File(path);
        if (!file.exists()) {
            return true;
        }
        return file.delete();
    }
}
