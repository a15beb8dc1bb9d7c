package com.brivovo.shortvideo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.View;

import com.brivovo.shortvideo.bean.MediaObject;

/**
 * The bar over the camera that fills as the recording goes on, up to the longest length allowed.
 * When that length is reached the listener's overTime is told; with count-down set,
 * isArriveCountDown is told the same way.
 */
public class ProgressView extends View {

    private static final long TICK_MS = 50;

    private MediaObject mMediaObject;
    private int mMaxDuration = 60 * 1000;
    private boolean mCountDown;
    private boolean mRunning;
    private boolean mRecording;
    private long mStartTime;
    private int mElapsed;
    private OverTimeClickListener mOverTimeClickListener;

    private Paint mBackPaint = new Paint();
    private Paint mProgressPaint = new Paint();

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            mElapsed = currentDuration();
            invalidate();
            if (mElapsed >= mMaxDuration) {
                mRunning = false;
                mRecording = false;
                if (mOverTimeClickListener != null) {
                    if (mCountDown) {
                        mOverTimeClickListener.isArriveCountDown();
                    } else {
                        mOverTimeClickListener.overTime();
                    }
                }
                return;
            }
            postDelayed(this, TICK_MS);
        }
    };

    public ProgressView(Context context) {
        super(context);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public ProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        mBackPaint.setColor(0x33000000);
        mProgressPaint.setColor(Color.rgb(0xFF, 0xC1, 0x07));
    }

    /** The clips whose length the bar shows. */
    public void setData(MediaObject mediaObject) {
        mMediaObject = mediaObject;
        mElapsed = mediaObject != null ? mediaObject.getDuration() : 0;
        invalidate();
    }

    /** The longest recording in ms; countDown makes reaching it a count-down's end. */
    public void setMaxDuration(int maxDuration, boolean countDown) {
        mMaxDuration = maxDuration;
        mCountDown = countDown;
    }

    public void setOverTimeClickListener(OverTimeClickListener listener) {
        mOverTimeClickListener = listener;
    }

    /** Shows the bar and starts following the time. */
    public void start() {
        setVisibility(VISIBLE);
        mRunning = true;
        removeCallbacks(mTick);
        post(mTick);
    }

    /** The camera has begun writing: the time counts from now. */
    public void startRecording() {
        mRecording = true;
        mStartTime = SystemClock.elapsedRealtime();
    }

    /** Stops following the time; the bar keeps what was recorded. */
    public void stop() {
        mElapsed = currentDuration();
        mRunning = false;
        mRecording = false;
        removeCallbacks(mTick);
        invalidate();
    }

    private int currentDuration() {
        if (mMediaObject != null) {
            return mMediaObject.getDuration();
        }
        return mRecording ? (int) (SystemClock.elapsedRealtime() - mStartTime) : mElapsed;
    }

    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mTick);
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        canvas.drawRect(0, 0, width, height, mBackPaint);
        float share = mMaxDuration > 0 ? Math.min(1f, mElapsed / (float) mMaxDuration) : 0f;
        canvas.drawRect(0, 0, width * share, height, mProgressPaint);
    }

    /** Told when the recording reaches its longest length. */
    public interface OverTimeClickListener {
        void overTime();

        void isArriveCountDown();

        void noEnoughTime();
    }
}
