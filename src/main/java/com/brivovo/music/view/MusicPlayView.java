package com.brivovo.music.view;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.velrovik.ldzp.R;

/**
 * The turning picture of the audio players: a round image (id avatar, the course's picture) that
 * turns while the audio plays and stands still where it is while paused.
 */
public class MusicPlayView extends FrameLayout {

    /** One turn takes this long. */
    private static final long TURN_MS = 20000;

    private ImageView mAvatar;

    private ObjectAnimator mRotation;

    private boolean mPlay;

    public MusicPlayView(Context context) {
        super(context);
        init(context);
    }

    public MusicPlayView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MusicPlayView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mAvatar = new ImageView(context);
        mAvatar.setId(R.id.avatar);
        mAvatar.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mAvatar, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        mRotation = ObjectAnimator.ofFloat(mAvatar, "rotation", 0f, 360f);
        mRotation.setDuration(TURN_MS);
        mRotation.setInterpolator(new LinearInterpolator());
        mRotation.setRepeatCount(ValueAnimator.INFINITE);
    }

    /** Whether the picture is turning. */
    public boolean isPlay() {
        return mPlay;
    }

    /** Starts turning, or goes on from where pause stopped it. */
    public void play() {
        mPlay = true;
        if (mRotation.isPaused()) {
            mRotation.resume();
        } else if (!mRotation.isStarted()) {
            mRotation.start();
        }
    }

    /** Stops turning where the picture stands. */
    public void pause() {
        mPlay = false;
        if (mRotation.isStarted()) {
            mRotation.pause();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        mRotation.cancel();
        mPlay = false;
        super.onDetachedFromWindow();
    }
}
