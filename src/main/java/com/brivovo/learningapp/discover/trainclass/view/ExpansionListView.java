package com.brivovo.learningapp.discover.trainclass.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brivovo.learningapp.view.ListViewForScrollView;

/**
 * The grade list of the class results screen: a list as tall as all its rows, inside the
 * screen's scrolling content.
 */
public class ExpansionListView extends ListViewForScrollView {

    public ExpansionListView(Context context) {
        super(context);
    }

    public ExpansionListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ExpansionListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
