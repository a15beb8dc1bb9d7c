package com.brivovo.learningapp.view.trainclass;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

/**
 * ScrollView that fades a title bar in as the page scrolls: the bar given to setTransView goes
 * from transparent to its colour over the first transEndY pixels. Each scroll is reported to the
 * listener with that alpha (0 to 255) as the last argument.
 */
public class TranslucentScrollView extends ScrollView {

    public interface OnScrollChangedListener {
        void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt, int alpha);
    }

    private OnScrollChangedListener onScrollChangedListener;
    private View transView;
    private int transColor;
    private int transEndY;

    public TranslucentScrollView(Context context) {
        super(context);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TranslucentScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.onScrollChangedListener = listener;
    }

    /**
     * @param transView the bar to fade in
     * @param transColor its colour when fully shown
     * @param transEndY scroll distance in pixels at which it is fully shown
     */
    public void setTransView(View transView, int transColor, int transEndY) {
        this.transView = transView;
        this.transColor = transColor;
        this.transEndY = transEndY;
        transView.setBackgroundColor(Color.TRANSPARENT);
    }

    private int getTransAlpha(int scrollY) {
        if (transEndY <= 0 || scrollY >= transEndY) {
            return 255;
        }
        if (scrollY <= 0) {
            return 0;
        }
        return (int) (255L * scrollY / transEndY);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        int alpha = getTransAlpha(getScrollY());
        if (transView != null) {
            transView.setBackgroundColor(Color.argb(alpha, Color.red(transColor),
                    Color.green(transColor), Color.blue(transColor)));
        }
        if (onScrollChangedListener != null) {
            onScrollChangedListener.onScrollChanged(this, l, t, oldl, oldt, alpha);
        }
    }
}
