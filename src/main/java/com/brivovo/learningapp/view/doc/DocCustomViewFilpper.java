package com.brivovo.learningapp.view.doc;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ViewFlipper;

import com.brivovo.learningapp.interfaces.FilpperCallback;
import com.velrovik.ldzp.global.Constant;

/**
 * Page flipper of the document reader. It holds the current page view; moveNext/movePrevious
 * slide a new page in from the right/left and drop the old one. The caller keeps the page index
 * (setCurrentItemIndex before building the new page) and the last valid index
 * (setTotalItemCounts). While a zoomed page is dragged, page flipping by fling is switched off
 * through {@link Constant#filpping}.
 */
public class DocCustomViewFilpper extends ViewFlipper {

    private static final long ANIMATION_DURATION = 300;

    private int currentItemIndex = 0;
    private int totalItemCounts = 0;
    private FilpperCallback callback;

    public DocCustomViewFilpper(Context context) {
        super(context);
    }

    public DocCustomViewFilpper(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public int getCurrentItemIndex() {
        return currentItemIndex;
    }

    public void setCurrentItemIndex(int currentItemIndex) {
        this.currentItemIndex = currentItemIndex;
    }

    public int getTotalItemCounts() {
        return totalItemCounts;
    }

    public void setTotalItemCounts(int totalItemCounts) {
        this.totalItemCounts = totalItemCounts;
    }

    public void setCallback(FilpperCallback callback) {
        this.callback = callback;
    }

    /** true while the shown page is dragged: flings must not turn the page meanwhile. */
    public void setmChildIsBeingDragged(boolean childIsBeingDragged) {
        Constant.filpping = !childIsBeingDragged;
    }

    /** Slides view in from the right as the next page. */
    public void moveNext(View view) {
        move(view, 1f);
    }

    /** Slides view in from the left as the previous page. */
    public void movePrevious(View view) {
        move(view, -1f);
    }

    private void move(View view, float direction) {
        final View old = getCurrentView();
        // pages left over from a flip whose animation did not finish
        for (int i = getChildCount() - 1; i >= 0; i--) {
            if (getChildAt(i) != old) {
                removeViewAt(i);
            }
        }
        addView(view);
        setInAnimation(slide(direction, 0f));
        Animation out = slide(0f, -direction);
        out.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        if (old != null && old != getCurrentView()) {
                            removeView(old);
                        }
                    }
                });
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }
        });
        setOutAnimation(out);
        setDisplayedChild(indexOfChild(view));
        if (callback != null) {
            callback.subjectChange(currentItemIndex);
        }
    }

    private static Animation slide(float fromXDelta, float toXDelta) {
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_PARENT, fromXDelta, Animation.RELATIVE_TO_PARENT, toXDelta,
                Animation.RELATIVE_TO_PARENT, 0f, Animation.RELATIVE_TO_PARENT, 0f);
        animation.setDuration(ANIMATION_DURATION);
        return animation;
    }
}
