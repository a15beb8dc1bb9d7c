package com.velrovik.ldzp.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.ImageView;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片缓存：在后台线程解码本地图片，解码结果以软引用缓存。
 */
public class BitmapCache {

    // 缩略图的最大边长（像素）
    private static final int THUMB_SIZE = 256;

    private final HashMap<String, SoftReference<Bitmap>> imageCache = new HashMap<String, SoftReference<Bitmap>>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final ExecutorService executor = Executors.newFixedThreadPool(2);

    /**
     * 显示图片回调
     */
    public interface ImageCallback {
        void imageLoad(ImageView imageView, Bitmap bitmap, Object... params);
    }

    /**
     * Shows the thumbnail at thumbPath, or when there is none, a scaled copy of the picture at
     * sourcePath. The view's tag is set to the path that is loaded, and that path is passed to
     * the callback as params[0], so the callback can tell whether the view still shows it. A
     * cached bitmap is handed over at once; otherwise the view is cleared, the file is decoded in
     * the background and the callback runs on the main thread.
     */
    public void displayBmp(final ImageView iv, final String thumbPath, final String sourcePath,
                           final ImageCallback callback) {
        if (TextUtils.isEmpty(thumbPath) && TextUtils.isEmpty(sourcePath)) {
            return;
        }
        final boolean isThumb = !TextUtils.isEmpty(thumbPath);
        final String path = isThumb ? thumbPath : sourcePath;
        iv.setTag(path);

        Bitmap cached = getCached(path);
        if (cached != null) {
            deliver(iv, cached, path, callback);
            return;
        }
        iv.setImageBitmap(null);

        executor.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = null;
                if (isThumb) {
                    bitmap = BitmapFactory.decodeFile(thumbPath);
                }
                if (bitmap == null && !TextUtils.isEmpty(sourcePath)) {
                    bitmap = decodeScaled(sourcePath);
                }
                if (bitmap == null) {
                    return;
                }
                synchronized (imageCache) {
                    imageCache.put(path, new SoftReference<Bitmap>(bitmap));
                }
                final Bitmap result = bitmap;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        deliver(iv, result, path, callback);
                    }
                });
            }
        });
    }

    private Bitmap getCached(String path) {
        synchronized (imageCache) {
            SoftReference<Bitmap> reference = imageCache.get(path);
            return reference == null ? null : reference.get();
        }
    }

    private void deliver(ImageView iv, Bitmap bitmap, String path, ImageCallback callback) {
        if (callback != null) {
            callback.imageLoad(iv, bitmap, path);
        } else if (path.equals(iv.getTag())) {
            iv.setImageBitmap(bitmap);
        }
    }

    private Bitmap decodeScaled(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= THUMB_SIZE
                && options.outHeight / (sampleSize * 2) >= THUMB_SIZE) {
            sampleSize *= 2;
        }
        options.inJustDecodeBounds = false;
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }
}
