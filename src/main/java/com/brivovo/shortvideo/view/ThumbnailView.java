package com.brivovo.shortvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * The frame laid over the row of frames of the cut screens: a left and a right border, dragged
 * with a finger, mark the part of the video kept; outside them the frames are shaded. Borders are
 * measured in px from the view's left edge; the total width is the view's width (or the one set
 * with setWidth when the frames are narrower than the screen). The borders stay at least the
 * minimum interval apart.
 */
public class ThumbnailView extends View {

    private static final int BORDER_PX = 6;

    private float mLeftInterval;
    private float mRightInterval = -1;
    private float mTotalWidth;
    private int mMinInterval;

    /** 0 nothing dragged, 1 the left border, 2 the right border. */
    private int mDragging;

    private OnScrollBorderListener mOnScrollBorderListener;

    private Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Paint mShadePaint = new Paint();

    public ThumbnailView(Context context) {
        super(context);
        init();
    }

    public ThumbnailView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ThumbnailView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(BORDER_PX);
        mShadePaint.setColor(0x99000000);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        mTotalWidth = w;
        if (mRightInterval < 0 || mRightInterval > w) {
            mRightInterval = w;
        }
    }

    /** Makes the view (and the selection) this many px wide; the right border goes to the end. */
    public void setWidth(int width) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.width = width;
            setLayoutParams(params);
        }
        mTotalWidth = width;
        mRightInterval = width;
        if (mLeftInterval > mRightInterval - mMinInterval) {
            mLeftInterval = Math.max(0, mRightInterval - mMinInterval);
        }
        invalidate();
    }

    public void setMinInterval(int minInterval) {
        mMinInterval = minInterval;
    }

    public float getLeftInterval() {
        return mLeftInterval;
    }

    public float getRightInterval() {
        return mRightInterval < 0 ? mTotalWidth : mRightInterval;
    }

    public float getTotalWidth() {
        return mTotalWidth;
    }

    public void setOnScrollBorderListener(OnScrollBorderListener listener) {
        mOnScrollBorderListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                float right = getRightInterval();
                if (Math.abs(x - mLeftInterval) <= Math.abs(x - right)) {
                    mDragging = 1;
                } else {
                    mDragging = 2;
                }
                getParent().requestDisallowInterceptTouchEvent(true);
                return true;
            case MotionEvent.ACTION_MOVE:
                if (mDragging == 1) {
                    mLeftInterval = Math.max(0, Math.min(x, getRightInterval() - mMinInterval));
                } else if (mDragging == 2) {
                    mRightInterval = Math.min(mTotalWidth, Math.max(x, mLeftInterval + mMinInterval));
                }
                invalidate();
                if (mOnScrollBorderListener != null) {
                    mOnScrollBorderListener.OnScrollBorder(mLeftInterval, getRightInterval());
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mDragging = 0;
                if (mOnScrollBorderListener != null) {
                    mOnScrollBorderListener.onScrollStateChange();
                }
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float right = getRightInterval();
        int height = getHeight();
        canvas.drawRect(0, 0, mLeftInterval, height, mShadePaint);
        canvas.drawRect(right, 0, getWidth(), height, mShadePaint);
        float half = BORDER_PX / 2f;
        canvas.drawRect(mLeftInterval + half, half, right - half, height - half, mFramePaint);
    }

    /** Told while a border moves and when the finger is lifted. */
    public interface OnScrollBorderListener {
        void OnScrollBorder(float leftRange, float rightRange);

        void onScrollStateChange();
    }
}
