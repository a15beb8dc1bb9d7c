package com.brivovo.shortvideo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * The record button's picture: it shrinks while recording and grows back when recording stops.
 * Clicking it (also from code) clicks the button it sits in when it has no listener of its own.
 */
public class CustomRecordImageView extends ImageView {

    private static final float RECORDING_SCALE = 0.7f;

    public CustomRecordImageView(Context context) {
        super(context);
    }

    public CustomRecordImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomRecordImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void startRecord() {
        animate().scaleX(RECORDING_SCALE).scaleY(RECORDING_SCALE).setDuration(200).start();
    }

    public void stopRecord() {
        animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }

    @Override
    public boolean performClick() {
        if (hasOnClickListeners()) {
            return super.performClick();
        }
        if (getParent() instanceof View) {
            return ((View) getParent()).performClick();
        }
        return super.performClick();
    }
}
