/*
 * A LinearLayout that stops a second finger's touch from reaching its children. When
 * ACTION_POINTER_DOWN arrives, dispatchTouchEvent returns false without calling the superclass, so
 * child views never receive that event. Every other action is passed on normally. The pointer
 * count is logged when the first finger goes down and when another finger joins.
 */
package com.brivovo.learningapp.discover.trainclass.manger;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.widget.LinearLayout;

public class TouchLayout extends LinearLayout {

    private Context context;

    public TouchLayout(Context context) {
        super(context);
        this.context = context;
    }

    public TouchLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        //手放在屏幕上，返回MotionEvent.getPointerCount() 的值为1
        int x = ev.getPointerCount();
        //ev.getAction() & MotionEvent.ACTION_MASK  获取手指在屏幕上的触摸事件
        switch (ev.getAction() & MotionEvent.ACTION_MASK) {
            //ACTION_DOWN 按下
            case MotionEvent.ACTION_DOWN:
                Log.i("TAG-->", "数量:" + x);
                break;

            case MotionEvent.ACTION_UP:
                break;

            //第一只手压在屏幕上之后，用户再用第二只手触摸屏幕，这时就会触发ACTION_POINTER_DOWN事件，多点触控时不再分发
            case MotionEvent.ACTION_POINTER_DOWN:
                Log.i("TAG-->", "多指数量:" + x);
                // Returning false reports the event as not handled, and the superclass dispatch to
                // child views is skipped.
                return false;

            case MotionEvent.ACTION_POINTER_UP:
                break;

            //移动
            case MotionEvent.ACTION_MOVE:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
        }

        return super.dispatchTouchEvent(ev);
    }
}
