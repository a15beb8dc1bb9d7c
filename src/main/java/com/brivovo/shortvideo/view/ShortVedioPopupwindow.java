package com.brivovo.shortvideo.view;

import android.content.Context;
import android.view.View;

import com.brivovo.learningapp.view.ConfirmPopuwindow;

/**
 * Comment list of a video (the shortvedio_choose_talk layout): the comments, the input box and
 * its send button, from the given
 * layout; the caller shows it with showAtLocation and wires the views of getContentView(). Back or
 * a touch outside closes it.
 */
public class ShortVedioPopupwindow extends ConfirmPopuwindow {

    private ShortVedioPopupwindow(View parent, Context context, int layoutId) {
        super(parent, context, layoutId);
    }

    public static ShortVedioPopupwindow getShortVedioPopupwindow(View parent, Context context, int layoutId) {
        return new ShortVedioPopupwindow(parent, context, layoutId);
    }
}
