package com.brivovo.learningapp.view.index;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.viewpager.widget.ViewPager;

/**
 * ViewPager whose pages can be turned by swiping only while {@link #setSwiped(boolean)} is true
 * (the default); otherwise only setCurrentItem changes the page.
 */
public class NoSlideViewPager extends ViewPager {

    private boolean swiped = true;

    public NoSlideViewPager(Context context) {
        super(context);
    }

    public NoSlideViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setSwiped(boolean swiped) {
        this.swiped = swiped;
    }

    public boolean isSwiped() {
        return swiped;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return swiped && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        return swiped && super.onTouchEvent(ev);
    }
}
