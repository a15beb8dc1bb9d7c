package com.brivovo.shortvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

/**
 * The crop frame laid over a tall video: as wide as the video and 7/6 of that high, moved up and
 * down with a finger; outside it the picture is shaded. getRectWidth is the frame's top in px and
 * getRectHeight the height of the shown video in px.
 */
public class CutVedioView extends View {

    private int mViewWidth;
    private int mViewHeight;
    private int mFrameHeight;
    private int mFrameTop;
    private float mLastY;

    private Paint mShadePaint = new Paint();
    private Paint mFramePaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CutVedioView(Context context, int width, int height) {
        super(context);
        mViewWidth = width;
        mViewHeight = height;
        mFrameHeight = Math.min(height, width * 7 / 6);
        mFrameTop = (height - mFrameHeight) / 2;
        mShadePaint.setColor(0x99000000);
        mFramePaint.setColor(Color.WHITE);
        mFramePaint.setStyle(Paint.Style.STROKE);
        mFramePaint.setStrokeWidth(4);
    }

    /** The top of the frame in px from the top of the video. */
    public int getRectWidth() {
        return mFrameTop;
    }

    /** The height of the shown video in px. */
    public int getRectHeight() {
        return mViewHeight;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = event.getY();
                return true;
            case MotionEvent.ACTION_MOVE:
                int top = mFrameTop + (int) (event.getY() - mLastY);
                mFrameTop = Math.max(0, Math.min(top, mViewHeight - mFrameHeight));
                mLastY = event.getY();
                invalidate();
                return true;
        }
        return super.onTouchEvent(event);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int top = mFrameTop + (getHeight() - mViewHeight) / 2;
        int width = getWidth() > 0 ? getWidth() : mViewWidth;
        canvas.drawRect(0, 0, width, top, mShadePaint);
        canvas.drawRect(0, top + mFrameHeight, width, getHeight(), mShadePaint);
        canvas.drawRect(2, top + 2, width - 2, top + mFrameHeight - 2, mFramePaint);
    }
}
