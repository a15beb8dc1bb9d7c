/*
 * Plain stand-in for GSYVideoPlayer's standard player (gsyvideoplayer, a video player; not served
 * by any registry). All behaviour is in GSYBaseVideoPlayer: android.media.MediaPlayer on a
 * TextureView with simple built-in controls. Usable from layout XML.
 */
package com.shuyu.gsyvideoplayer.video;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class StandardGSYVideoPlayer extends GSYBaseVideoPlayer {

    public StandardGSYVideoPlayer(Context context) {
        super(context);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public StandardGSYVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
