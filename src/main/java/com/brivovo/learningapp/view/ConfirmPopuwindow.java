package com.brivovo.learningapp.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

/**
 * Popup that covers the window with the given layout (the layout places its own panel, usually
 * at the bottom). Back or a touch outside closes it. The caller shows it with showAtLocation and
 * wires the controls it finds in getContentView().
 */
public class ConfirmPopuwindow extends PopupWindow {

    /**
     * @param parent the view the popup will be shown over
     * @param context context to inflate with
     * @param layoutId layout of the popup content
     */
    public ConfirmPopuwindow(View parent, Context context, int layoutId) {
        super(LayoutInflater.from(context).inflate(layoutId, null),
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        // a background is needed for Back and outside touches to reach the popup
        setBackgroundDrawable(new ColorDrawable(0x00000000));
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
