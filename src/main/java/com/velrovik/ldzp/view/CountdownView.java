package com.velrovik.ldzp.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.TextView;

import java.util.Locale;

/**
 * A text view that counts seconds down to zero and then tells its listener once.
 * initTime(seconds) shows the rest as a clock (mm:ss, or h:mm:ss from an hour up);
 * initNums(seconds) with setIsNums(true) shows the bare number of seconds, as a skip countdown does.
 * start() runs or resumes the count, onPause() holds it where it is.
 */
public class CountdownView extends TextView {

    public interface OnTimeCompleteListener {
        void onTimeComplete();
    }

    private static final long TICK_MS = 1000L;

    private final Handler handler = new Handler(Looper.getMainLooper());
    private long remainingSeconds = 0;
    private boolean isNums = false;
    private boolean running = false;
    private boolean completed = false;
    private OnTimeCompleteListener onTimeCompleteListener;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!running) {
                return;
            }
            if (remainingSeconds > 0) {
                remainingSeconds--;
            }
            showRemaining();
            if (remainingSeconds <= 0) {
                finishCount();
            } else {
                handler.postDelayed(this, TICK_MS);
            }
        }
    };

    public CountdownView(Context context) {
        super(context);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CountdownView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets the count in seconds, shown as a clock.
     */
    public void initTime(int seconds) {
        reset(seconds);
    }

    /**
     * Sets the count in seconds, shown as a plain number when setIsNums(true).
     */
    public void initNums(long seconds) {
        reset(seconds);
    }

    public void setIsNums(boolean isNums) {
        this.isNums = isNums;
        showRemaining();
    }

    public void setOnTimeCompleteListener(OnTimeCompleteListener listener) {
        this.onTimeCompleteListener = listener;
    }

    /**
     * Starts the count, or resumes it after onPause(). Does nothing while it runs or once it is over.
     */
    public void start() {
        if (running || completed) {
            return;
        }
        if (remainingSeconds <= 0) {
            finishCount();
            return;
        }
        running = true;
        handler.postDelayed(tick, TICK_MS);
    }

    /**
     * Holds the count at its current value; start() goes on from there.
     */
    public void onPause() {
        running = false;
        handler.removeCallbacks(tick);
    }

    @Override
    protected void onDetachedFromWindow() {
        onPause();
        super.onDetachedFromWindow();
    }

    private void reset(long seconds) {
        onPause();
        remainingSeconds = Math.max(0, seconds);
        completed = false;
        showRemaining();
    }

    private void finishCount() {
        running = false;
        handler.removeCallbacks(tick);
        if (completed) {
            return;
        }
        completed = true;
        if (onTimeCompleteListener != null) {
            onTimeCompleteListener.onTimeComplete();
        }
    }

    private void showRemaining() {
        if (isNums) {
            setText(String.valueOf(remainingSeconds));
            return;
        }
        long hours = remainingSeconds / 3600;
        long minutes = (remainingSeconds % 3600) / 60;
        long seconds = remainingSeconds % 60;
        if (hours > 0) {
            setText(String.format(Locale.getDefault(), "%d:%02d:%02d", hours, minutes, seconds));
        } else {
            setText(String.format(Locale.getDefault(), "%02d:%02d", minutes, seconds));
        }
    }
}
