package com.velrovik.ldzp.global;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 手机存储信息
 */
public class Storage {

    /**
     * Root paths of the mounted storage volumes. The first is the built-in shared storage, any
     * further ones are removable cards. A volume that is not mounted is left out.
     */
    public String[] getVolumePaths(Context context) {
        List<String> paths = new ArrayList<String>();
        File[] dirs = context.getExternalFilesDirs(null);
        if (dirs != null) {
            for (File dir : dirs) {
                if (dir == null) {
                    continue;
                }
                // The app folder is <root>/Android/data/<package>/files, so the root is what
                // comes before "/Android/data/".
                String path = dir.getAbsolutePath();
                int index = path.indexOf("/Android/data/");
                paths.add(index > 0 ? path.substring(0, index) : path);
            }
        }
        return paths.toArray(new String[paths.size()]);
    }

    /**
     * 手机内置存储的可用空间（字节）
     */
    public static long getInnerSDAvailableSize() {
        File root = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                ? Environment.getExternalStorageDirectory() : Environment.getDataDirectory();
        StatFs statFs = new StatFs(root.getPath());
        return statFs.getAvailableBytes();
    }
}
