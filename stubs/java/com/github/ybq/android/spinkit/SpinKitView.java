// Plain stand-in for SpinKit's SpinKitView (not served by any registry): a ProgressBar whose
// indeterminate drawable is a turning arc that the code starts and stops.
package com.github.ybq.android.spinkit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.github.ybq.android.spinkit.sprite.Sprite;

public class SpinKitView extends ProgressBar {

    /** Light grey: visible on dark video and on light pages alike. */
    private static final int COLOR = 0xFFBBBBBB;

    private Sprite mSprite;

    public SpinKitView(Context context) {
        this(context, null);
    }

    public SpinKitView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mSprite = new Sprite(COLOR);
        setIndeterminate(true);
        setIndeterminateDrawable(mSprite);
    }

    @Override
    public Sprite getIndeterminateDrawable() {
        return mSprite;
    }
}
