/*
 * A ListView that can take every touch gesture for itself while flag is true. It also measures
 * itself tall enough to lay out all of its rows at once instead of scrolling them. It forces
 * focusable-in-touch-mode off and the vertical scrollbar on, whatever callers pass.
 */
package com.brivovo.learningapp.person.trainclassplan;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

public class CustomListView extends ListView {
    /**
     * Must not be set to null, because onInterceptTouchEvent unboxes it.
     */
    Boolean flag = false;
    public CustomListView(Context context) {
        super(context);
    }

    public CustomListView(Context context, AttributeSet attrs) {
        super(context, attrs, 0);
    }

    public CustomListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public Boolean getFlag() {
        return flag;
    }

    public void setFlag(Boolean flag) {
        this.flag = flag;
    }

    // flag为true时拦截全部触摸事件
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the whole gesture to this list, so its child rows receive no touch
        // events while flag is set.
        if (flag) {
            return flag;
        }else{
            return super.onInterceptTouchEvent(ev);
        }
    }

    /**
     * 始终把setFocusableInTouchMode置为false。
     */
    @Override
    public void setFocusableInTouchMode(boolean focusableInTouchMode) {
        // The argument is ignored, so this view can never take focus from a touch.
        super.setFocusableInTouchMode(false);
    }

    /**
     * 始终启用垂直滚动条。
     */
    @Override
    public void setVerticalScrollBarEnabled(boolean enabled) {
        super.setVerticalScrollBarEnabled(true);
    }

    /**
     * 以AT_MOST模式和最大高度测量，使全部子项展开显示。
     * @param widthMeasureSpec
     * @param heightMeasureSpec
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // MAX_VALUE >> 2 is the largest size that fits in the 30 size bits of a MeasureSpec; with
        // AT_MOST, ListView measures every child and reports their combined height.
        int expandSpec = MeasureSpec.makeMeasureSpec(
                Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        super.onMeasure(widthMeasureSpec, expandSpec);
    }

}
