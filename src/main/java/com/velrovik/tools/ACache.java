/*
 * Stores strings as one UTF-8 file per key in an ACache folder inside the app's cache directory.
 * get() hands out one shared instance per folder path, and the instance methods are synchronized
 * on it, so puts, reads and removes through that instance run one at a time. Keys turn into file
 * names through URL encoding.
 */
package com.velrovik.tools;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * 本地文件缓存：每个键一个文件，保存在应用缓存目录下的 ACache 目录中。
 */
public class ACache {

    private static final String CACHE_DIR_NAME = "ACache";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * Keyed by absolute folder path and guarded by synchronizing on the map itself.
     */
    private static final Map<String, ACache> INSTANCES = new HashMap<String, ACache>();

    private final File cacheDir;

    private ACache(File cacheDir) {
        this.cacheDir = cacheDir;
    }

    /**
     * 应用缓存目录下的 ACache；同一目录只有一个实例
     */
    public static ACache get(Context context) {
        File dir = new File(context.getCacheDir(), CACHE_DIR_NAME);
        synchronized (INSTANCES) {
            ACache cache = INSTANCES.get(dir.getAbsolutePath());
            if (cache == null) {
                cache = new ACache(dir);
                INSTANCES.put(dir.getAbsolutePath(), cache);
            }
            return cache;
        }
    }

    /**
     * 保存字符串；null 值等同于 remove
     */
    public synchronized void put(String key, String value) {
        if (value == null) {
            remove(key);
            return;
        }
        // The folder is made on the first write, so writes still work when it does not exist yet.
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        FileOutputStream out = null;
        try {
            // Opening the stream replaces any earlier file for the same key.
            out = new FileOutputStream(fileFor(key));
            out.write(value.getBytes(UTF_8));
            out.flush();
        } catch (IOException e) {
            // Write errors are only printed; the caller gets no signal.
            e.printStackTrace();
        } finally {
            closeQuietly(out);
        }
    }

    /**
     * 读取字符串；没有时为 null
     */
    public synchronized String getAsString(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        FileInputStream in = null;
        try {
            in = new FileInputStream(file);
            // The buffer is sized to the file length; the loop is needed because one read may
            // return fewer bytes, and it stops at end of file, decoding only the bytes actually
            // read.
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, UTF_8);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        } finally {
            closeQuietly(in);
        }
    }

    /**
     * 删除
     */
    public synchronized boolean remove(String key) {
        // Returns false when the file did not exist or could not be deleted.
        return fileFor(key).delete();
    }

    private File fileFor(String key) {
        // For example "a/b c" becomes "a%2Fb+c", so a slash in a key cannot point into another
        // folder.
        try {
            // The key is encoded so that any text gives a valid file name.
            return new File(cacheDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            // UTF-8 is a charset every Java platform must support, so this hash-named fallback is
            // not reached in practice.
            return new File(cacheDir, String.valueOf(key.hashCode()));
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
