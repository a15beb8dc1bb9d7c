// Stand-in for AndBase's AbImageLoader (not served by any registry): loads an image from a URL into
// an ImageView by handing on to Universal Image Loader (initialised with its default configuration
// if the app has not set it up), cached in memory and on disk.
package com.ab.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageSize;
import com.nostra13.universalimageloader.core.imageaware.ImageViewAware;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

public class AbImageLoader {

    private static AbImageLoader sInstance;

    private final DisplayImageOptions mOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .build();

    public AbImageLoader(Context context) {
        ImageLoader loader = ImageLoader.getInstance();
        synchronized (AbImageLoader.class) {
            if (!loader.isInited()) {
                loader.init(ImageLoaderConfiguration.createDefault(context.getApplicationContext()));
            }
        }
    }

    public static synchronized AbImageLoader getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AbImageLoader(context);
        }
        return sInstance;
    }

    public void display(ImageView imageView, String url) {
        ImageLoader.getInstance().displayImage(url, imageView, mOptions);
    }

    /**
     * Shows loadingView while the image loads and hides it (GONE) when loading ends; the image is
     * decoded for a width x height target when both are positive.
     */
    public void display(ImageView imageView, final View loadingView, String url, int width, int height) {
        ImageSize size = width > 0 && height > 0 ? new ImageSize(width, height) : null;
        ImageLoader.getInstance().displayImage(url, new ImageViewAware(imageView), mOptions, size,
                new SimpleImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String imageUri, View view) {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
                        hide();
                    }

                    @Override
                    public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
                        hide();
                    }

                    @Override
                    public void onLoadingCancelled(String imageUri, View view) {
                        hide();
                    }

                    private void hide() {
                        if (loadingView != null) {
                            loadingView.setVisibility(View.GONE);
                        }
                    }
                }, null);
    }
}
