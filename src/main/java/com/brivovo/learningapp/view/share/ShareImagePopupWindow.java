package com.brivovo.learningapp.view.share;

import android.content.Context;
import android.view.View;

/**
 * The picture source chooser of {@link ImagePopupWindow}, for the post editor.
 */
public class ShareImagePopupWindow extends ImagePopupWindow {

    private ShareImagePopupWindow(Context context, View parent, int layoutId) {
        super(context, parent, layoutId);
    }

    public static ShareImagePopupWindow getImagePopupWindow(Context context, View parent, int layoutId) {
        return new ShareImagePopupWindow(context, parent, layoutId);
    }
}
