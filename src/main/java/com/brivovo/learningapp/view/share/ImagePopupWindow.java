package com.brivovo.learningapp.view.share;

import android.content.Context;
import android.view.View;

import com.brivovo.learningapp.view.ConfirmPopuwindow;

/**
 * Picture source chooser (camera / album / cancel) of the given layout, shown by the caller with
 * showAtLocation. Back or a touch outside closes it.
 */
public class ImagePopupWindow extends ConfirmPopuwindow {

    protected ImagePopupWindow(Context context, View parent, int layoutId) {
        super(parent, context, layoutId);
    }

    public static ImagePopupWindow getImagePopupWindow(Context context, View parent, int layoutId) {
        return new ImagePopupWindow(context, parent, layoutId);
    }
}
