package com.brivovo.learningapp.view.share;

import android.content.Context;
import android.view.View;

import com.brivovo.learningapp.view.ConfirmPopuwindow;

/**
 * Delete confirmation for a post or reply, from the given layout; the caller shows it with
 * showAtLocation and wires its buttons. Back or a touch outside closes it.
 */
public class ShareDelPopupwindow extends ConfirmPopuwindow {

    private ShareDelPopupwindow(View parent, Context context, int layoutId) {
        super(parent, context, layoutId);
    }

    public static ShareDelPopupwindow getShareDelPopupwindow(View parent, Context context, int layoutId) {
        return new ShareDelPopupwindow(parent, context, layoutId);
    }
}
