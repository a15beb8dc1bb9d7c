package com.brivovo.learningapp.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The full-height list of {@link com.brivovo.learningapp.person.trainclassplan.CustomListView}
 * under the name the train-class screens use.
 */
public class CustomListView extends com.brivovo.learningapp.person.trainclassplan.CustomListView {

    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
