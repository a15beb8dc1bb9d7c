package com.brivovo.shortvideo.view;

import android.content.Context;
import android.view.View;

import com.brivovo.learningapp.view.ConfirmPopuwindow;

/**
 * List of the users who liked a video (the shortvedio_choose_zan layout), from the given
 * layout; the caller shows it with showAtLocation and wires the views of getContentView(). Back or
 * a touch outside closes it.
 */
public class ShortVedioZanPopupwindow extends ConfirmPopuwindow {

    private ShortVedioZanPopupwindow(View parent, Context context, int layoutId) {
        super(parent, context, layoutId);
    }

    public static ShortVedioZanPopupwindow getShortVedioPopupwindow(View parent, Context context, int layoutId) {
        return new ShortVedioZanPopupwindow(parent, context, layoutId);
    }
}
