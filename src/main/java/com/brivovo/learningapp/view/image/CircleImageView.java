package com.brivovo.learningapp.view.image;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The same round image as {@link com.brivovo.learningapp.view.CircleImageView}, under the name
 * some layouts and adapters use.
 */
public class CircleImageView extends com.brivovo.learningapp.view.CircleImageView {

    public CircleImageView(Context context) {
        super(context);
    }

    public CircleImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CircleImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
