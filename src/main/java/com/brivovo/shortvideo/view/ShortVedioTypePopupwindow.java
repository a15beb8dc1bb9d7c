package com.brivovo.shortvideo.view;

import android.content.Context;
import android.view.View;

import com.brivovo.learningapp.view.ConfirmPopuwindow;

/**
 * Choice of how to add a video (the shortvedio_choose_judge layout): shoot with the camera or
 * pick from the album, from the given
 * layout; the caller shows it with showAtLocation and wires the views of getContentView(). Back or
 * a touch outside closes it.
 */
public class ShortVedioTypePopupwindow extends ConfirmPopuwindow {

    private ShortVedioTypePopupwindow(View parent, Context context, int layoutId) {
        super(parent, context, layoutId);
    }

    public static ShortVedioTypePopupwindow getShortVedioPopupwindow(View parent, Context context, int layoutId) {
        return new ShortVedioTypePopupwindow(parent, context, layoutId);
    }
}
