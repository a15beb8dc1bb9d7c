/*
 * Plain stand-in for GSYVideoPlayer's standard player (gsyvideoplayer, a video player; not served
 * by any registry), under the name the app's code uses (double r). All behaviour is in
 * GSYBaseVideoPlayer: android.media.MediaPlayer on a TextureView with simple built-in controls.
 * Usable from layout XML.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayerr extends GSYBaseVideoPlayer {

    public StandardGSYVideoPlayerr(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayerr(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardGSYVideoPlayerr(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
