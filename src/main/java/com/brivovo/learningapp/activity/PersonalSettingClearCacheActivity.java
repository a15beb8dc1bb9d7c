/*
 * Shows how much space the app's internal and external cache folders use, and empties them on
 * request. showSize adds the recursive sizes of both folders and formats the total in megabytes.
 * The clear button first empties the ImageLoader memory and disk caches when that loader is set
 * up, then deletes everything inside both folders and shows the new size. The folders themselves
 * are kept.
 */
package com.brivovo.learningapp.activity;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.brivovo.base.FixedFontActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.velrovik.ldzp.R;

import java.io.File;
import java.util.Locale;

/**
 * 清空缓存：shows the size of the app's cache folders (pictures loaded from the server and other
 * temporary files) and empties them; downloads and the user's data stay.
 */
public class PersonalSettingClearCacheActivity extends FixedFontActivity implements View.OnClickListener {

    private TextView cacheSize;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.personal_setting_clearcache);
        cacheSize = (TextView) findViewById(R.id.clearcache_size);
        findViewById(R.id.clearcache_goback).setOnClickListener(this);
        findViewById(R.id.clearcache_btn).setOnClickListener(this);
        // The size is read once at start and again after each clear.
        showSize();
    }

    private void showSize() {
        // getExternalCacheDir can return null when external storage is not available; sizeOf
        // counts that as 0.
        long size = sizeOf(getCacheDir()) + sizeOf(getExternalCacheDir());
        // Bytes are shown as MB with two decimals; for example, 5242880 bytes is 5242880/1024/1024
        // = 5.00 MB. Locale.CHINA fixes the decimal point as '.'.
        cacheSize.setText(String.format(Locale.CHINA, "%.2f MB", size / 1024f / 1024f));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.clearcache_goback:
                finish();
                break;
            case R.id.clearcache_btn:
                // The ImageLoader caches are cleared only if the loader has been set up, so
                // clearing is not attempted on a loader that was never started.
                if (ImageLoader.getInstance().isInited()) {
                    ImageLoader.getInstance().clearMemoryCache();
                    ImageLoader.getInstance().clearDiskCache();
                }
                clear(getCacheDir());
                clear(getExternalCacheDir());
                // The size is computed again after deleting, so it shows what remains, such as
                // files that could not be deleted.
                showSize();
                AbToastUtil.showToast(this, "缓存已清空");
                break;
        }
    }

    /**
     * Sums file lengths recursively; a missing file or null is 0, and a folder whose listFiles
     * returns null adds nothing.
     */
    private static long sizeOf(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += sizeOf(child);
            }
        }
        return size;
    }

    /** Deletes what the folder holds, keeping the folder itself. */
    private static void clear(File dir) {
        if (dir == null) {
            return;
        }
        File[] children = dir.listFiles();
        if (children != null) {
            for (File child : children) {
                // A subfolder is emptied first because File.delete fails on a folder that is not
                // empty.
                if (child.isDirectory()) {
                    clear(child);
                }
                child.delete();
            }
        }
    }
}
