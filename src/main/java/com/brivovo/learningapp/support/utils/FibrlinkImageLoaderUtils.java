/*
 * Displays images in ImageViews through one shared, lazily created instance that holds the first
 * caller's Context. Most methods first turn a possibly relative path into a full URL: a path that
 * begins with neither "http" nor "file" gets a fixed host prefix. The URL then goes to one of two
 * loaders. AbImageLoader is built on first use from the stored Context and reused. ImageLoader is
 * the Universal Image Loader singleton, and most calls to it run resume() first. Several methods
 * also set the view's scale type after display is requested.
 */
package com.brivovo.learningapp.support.utils;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.ab.image.AbImageLoader;
import com.brivovo.learningapp.index.topic.activity.TopicDetailActivity;
import com.brivovo.learningapp.interfaces.impl.AnimateFirstDisplayListener;
import com.brivovo.learningapp.interfaces.impl.CustomAnimateFirstDisplayListener;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

public class FibrlinkImageLoaderUtils {
    /**
     * Context given on the first getImageLoaderUtils call. It is used only to build the
     * AbImageLoader.
     */
    private Context mContext;
    /**
     * Null until one of the AbImageLoader methods runs. After that, every one of them reuses the
     * same loader.
     */
    private AbImageLoader abImageLoader;
    /**
     * Listener shared by the ImageLoader methods that do not take one from the caller. It is
     * created on first use.
     */
    private CustomAnimateFirstDisplayListener customAnimateFirstDisplayListener;

    private static FibrlinkImageLoaderUtils fibrlinkImageLoaderUtils;

    /**
     * Double-checked lazy creation under the class lock. Only the first caller's context is kept;
     * contexts passed on later calls are ignored.
     */
    public static FibrlinkImageLoaderUtils getImageLoaderUtils(Context context) {
        if (fibrlinkImageLoaderUtils == null) {
            synchronized (FibrlinkImageLoaderUtils.class) {
                if (fibrlinkImageLoaderUtils == null) {
                    fibrlinkImageLoaderUtils = new FibrlinkImageLoaderUtils(context);
                }
            }
        }
        return fibrlinkImageLoaderUtils;
    }

    private FibrlinkImageLoaderUtils(Context context) {
        this.mContext = context;
    }

    /**
     * When StringHelper.toTrim(img) is empty, nothing is displayed, but the scale type is still
     * set to CENTER_CROP.
     */
    public void loadImageByAbImageLoaderCROP(ImageView imageView, String img) {
        if (abImageLoader == null) {
            abImageLoader = new AbImageLoader(mContext);
        }
        if (!StringHelper.toTrim(img).equals("")) {
            if ((img.indexOf("http") != 0)
                    && (img.indexOf("file") != 0)) {
                img = "http://www.learning.example:10050" + img;
            }
            abImageLoader.display(imageView, img);
        }
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Same path handling as the CROP variant, but the view's scale type is left unchanged.
     */
    public void loadImageByAbImageLoader(ImageView imageView, String img) {
        if (abImageLoader == null) {
            abImageLoader = new AbImageLoader(mContext);
        }
        if (!StringHelper.toTrim(img).equals("")) {
            if ((img.indexOf("http") != 0)
                    && (img.indexOf("file") != 0)) {
                img = "http://www.learning.example:10050" + img;
            }
            abImageLoader.display(imageView, img);
        }
    }

    /**
     * resume() lets ImageLoader restart work if it was paused elsewhere. A blank url is still
     * handed to displayImage, as an empty string.
     */
    public void loaderImageByImageLoader(String url, ImageView imageView, DisplayImageOptions option) {
        if (customAnimateFirstDisplayListener == null) {
            customAnimateFirstDisplayListener = new CustomAnimateFirstDisplayListener();
        }
        ImageLoader.getInstance().resume();
        if (!StringHelper.toTrim(url).equals("")) {
            if ((url.indexOf("http") != 0)
                    && (url.indexOf("file") != 0)) {
                url = "http://www.learning.example:10050" + url;
            }
        } else {
            url = "";
        }
        ImageLoader.getInstance().displayImage(url, imageView, option, customAnimateFirstDisplayListener);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Identical to loaderImageByImageLoader except for FIT_START, which scales the whole image to
     * fit and aligns it to the view's start edge.
     */
    public void loaderImageByImageLoaderdoc(String url, ImageView imageView, DisplayImageOptions option) {
        if (customAnimateFirstDisplayListener == null) {
            customAnimateFirstDisplayListener = new CustomAnimateFirstDisplayListener();
        }
        ImageLoader.getInstance().resume();
        if (!StringHelper.toTrim(url).equals("")) {
            if ((url.indexOf("http") != 0)
                    && (url.indexOf("file") != 0)) {
                url = "http://www.learning.example:10050" + url;
            }
        } else {
            url = "";
        }
        ImageLoader.getInstance().displayImage(url, imageView, option, customAnimateFirstDisplayListener);
        imageView.setScaleType(ImageView.ScaleType.FIT_START);
    }

    /**
     * Also passes a loading view and the requested output width and height to AbImageLoader. A
     * blank path is passed on as an empty string.
     */
    public void loadImageByAbImageLoaderOfLoadingView(ImageView imageView, View loadingView, String img, int outWidth, int outHeigth) {
        if (abImageLoader == null) {
            abImageLoader = new AbImageLoader(mContext);
        }
        if (!StringHelper.toTrim(img).equals("")) {
            if ((img.indexOf("http") != 0)
                    && (img.indexOf("file") != 0)) {
                img = "http://www.learning.example:10050" + img;
            }
        } else {
            img = "";
        }
        abImageLoader.display(imageView, loadingView, img, outWidth, outHeigth);
    }

    /**
     * Uses the url exactly as given, with no host prefix, together with the caller's own listener.
     */
    public void loaderImageOfDOCImage(String url, ImageView imageView, DisplayImageOptions option, AnimateFirstDisplayListener animateFirstDisplayListener) {
        ImageLoader.getInstance().resume();
        ImageLoader.getInstance().displayImage(url, imageView, option, animateFirstDisplayListener);
    }

    /**
     * Normalises the url like the other ImageLoader methods, but reports through the caller's
     * TopicDetailActivity listener instead of the shared one.
     */
    public void loadTopicDetailImage(String url, ImageView imageView, DisplayImageOptions option, final TopicDetailActivity.TopicDetailAnimateFirstDisplayListener animateFirstDisplayListener) {
        if (!StringHelper.toTrim(url).equals("")) {
            if ((url.indexOf("http") != 0)
                    && (url.indexOf("file") != 0)) {
                url = "http://www.learning.example:10050" + url;
            }
        } else {
            url = "";
        }
        ImageLoader.getInstance().resume();
        ImageLoader.getInstance().displayImage(url, imageView, option, animateFirstDisplayListener);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * Prefixes relative paths with the port-10200 host instead of 10050, and does not call
     * resume() before displaying.
     */
    public void loaderTRAINmageByImageLoader(String url, ImageView imageView, DisplayImageOptions option) {
        if (customAnimateFirstDisplayListener == null) {
            customAnimateFirstDisplayListener = new CustomAnimateFirstDisplayListener();
        }
        if (!StringHelper.toTrim(url).equals("")) {
            if ((url.indexOf("http") != 0)
                    && (url.indexOf("file") != 0)) {
                url = "http://www.learning.example:10200" + url;
            }
        } else {
            url = "";
        }
        ImageLoader.getInstance().displayImage(url, imageView, option, customAnimateFirstDisplayListener);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    }

    /**
     * No http or file check here: any non-blank path is prefixed with the port-10200 host. A blank
     * path becomes an empty string and is still handed to display.
     */
    public void loadImageByresource(ImageView imageView, String img) {
        if (abImageLoader == null) {
            abImageLoader = new AbImageLoader(mContext);
        }
        if (!StringHelper.toTrim(img).equals("")) {
            img = "http://www.learning.example:10200" + img;
        } else {
            img = "";
        }
        abImageLoader.display(imageView, img);
    }
}
