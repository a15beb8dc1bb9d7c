package com.brivovo.learningapp.view;

import android.os.CountDownTimer;
import android.widget.TextView;

/**
 * Counts down on a "send code" button: while running the button is disabled and shows the given
 * text followed by the seconds left, e.g. "倒计时(59)". At the end it is enabled again and the
 * finish listener is called.
 */
public class CountDownButtonHelper {

    /** Called when the countdown reaches zero. */
    public interface OnFinishListener {
        void finish();
    }

    private final TextView button;
    private final String defaultString;
    private int max;
    private CountDownTimer countDownTimer;
    private OnFinishListener listener;

    /**
     * @param button the view that shows the countdown
     * @param defaultString text shown before the seconds left
     * @param max length of the countdown in seconds
     */
    public CountDownButtonHelper(TextView button, String defaultString, int max) {
        this.button = button;
        this.defaultString = defaultString;
        this.max = max;
    }

    /** Sets the length, in seconds, of the next countdown. */
    public void setTime(int max) {
        this.max = max;
    }

    public void setOnFinishListener(OnFinishListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        button.setEnabled(false);
        button.setText(defaultString + "(" + max + ")");
        countDownTimer = new CountDownTimer(max * 1000L, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                // round up so the first tick shows max rather than max - 1
                long seconds = (millisUntilFinished + 999) / 1000;
                button.setText(defaultString + "(" + seconds + ")");
            }

            @Override
            public void onFinish() {
                button.setEnabled(true);
                button.setText(defaultString);
                if (listener != null) {
                    listener.finish();
                }
            }
        };
        countDownTimer.start();
    }
}
