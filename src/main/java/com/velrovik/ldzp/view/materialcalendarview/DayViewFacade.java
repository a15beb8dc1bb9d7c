package com.velrovik.ldzp.view.materialcalendarview;

import android.graphics.drawable.Drawable;

/**
 * What decorators may set on a day: the drawable behind it (state list aware, so a checked
 * state shows the selection), a short text under the day number, and whether it can be picked.
 */
public class DayViewFacade {

    private Drawable selectionDrawable;
    private String content;
    private boolean daysDisabled;

    public void setSelectionDrawable(Drawable drawable) {
        this.selectionDrawable = drawable;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setDaysDisabled(boolean daysDisabled) {
        this.daysDisabled = daysDisabled;
    }

    Drawable getSelectionDrawable() {
        return selectionDrawable;
    }

    String getContent() {
        return content;
    }

    boolean isDaysDisabled() {
        return daysDisabled;
    }
}
