package com.velrovik.ldzp.utils;

import android.content.ContentResolver;
import android.content.Context;

/**
 * 相册帮助类（单例），读取手机相册前须先 init。
 */
public class AlbumHelper {

    private static AlbumHelper instance;

    private Context context;
    private ContentResolver contentResolver;

    private AlbumHelper() {
    }

    public static synchronized AlbumHelper getHelper() {
        if (instance == null) {
            instance = new AlbumHelper();
        }
        return instance;
    }

    /**
     * 初始化：保存上下文及其 ContentResolver。Only the first context is kept, so later calls
     * change nothing.
     */
    public void init(Context context) {
        if (this.context == null) {
            this.context = context;
            this.contentResolver = context.getContentResolver();
        }
    }
}
