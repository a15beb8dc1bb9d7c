package com.brivovo.learningapp.person.trainclassmanager.utils;

import android.content.Context;
import android.util.AttributeSet;

import com.brivovo.player.video.FibrlinkVideoPlayer;

/**
 * The course player for a single video of a class (TrainClassVideoActivity): an address and a title
 * instead of a lesson list.
 */
public class FibrlinkVideoPlayerr extends FibrlinkVideoPlayer {

    public FibrlinkVideoPlayerr(Context context) {
        super(context);
    }

    public FibrlinkVideoPlayerr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FibrlinkVideoPlayerr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Sets up the video at url under title, without caching. */
    public boolean setUp(String url, String title) {
        return setUp(url, false, title);
    }
}
