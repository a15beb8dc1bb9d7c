package com.brivovo.learningapp.view;

import android.content.Context;
import android.util.AttributeSet;

import com.brivovo.learningapp.view.index.NoSlideViewPager;

/**
 * Pager of the main tab screens: pages change only through the tab bar (setCurrentItem), never by
 * swiping, so the pager and the checked tab stay in step.
 */
public class CustomViewPager extends NoSlideViewPager {

    public CustomViewPager(Context context) {
        super(context);
        setSwiped(false);
    }

    public CustomViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSwiped(false);
    }
}
