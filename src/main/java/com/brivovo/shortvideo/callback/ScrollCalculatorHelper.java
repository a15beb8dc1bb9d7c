package com.brivovo.shortvideo.callback;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Plays the video of a list row by itself once scrolling stops: the first row whose player (the
 * view with id playId) lies wholly between rangeTop and rangeBottom on the screen starts, unless
 * it plays already; a playing row scrolled out of sight is stopped.
 */
public class ScrollCalculatorHelper {

    private final int playId;
    private final int rangeTop;
    private final int rangeBottom;

    public ScrollCalculatorHelper(int playId, int rangeTop, int rangeBottom) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
    }

    /** To be called from the list's onScrollStateChanged. */
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        if (scrollState == RecyclerView.SCROLL_STATE_IDLE) {
            playVideo(view);
        }
    }

    /** To be called from the list's onScrolled: stops the playing player once it is off screen. */
    public void onScroll(RecyclerView view) {
        GSYBaseVideoPlayer playing = GSYVideoManager.instance().listener();
        if (playing == null || playing.isIfCurrentIsFullscreen()) {
            return;
        }
        boolean visible = false;
        for (int i = 0; i < view.getChildCount(); i++) {
            View player = view.getChildAt(i).findViewById(playId);
            if (player == playing) {
                visible = true;
                break;
            }
        }
        if (!visible) {
            playing.release();
        }
    }

    private void playVideo(RecyclerView view) {
        int[] location = new int[2];
        for (int i = 0; i < view.getChildCount(); i++) {
            View child = view.getChildAt(i).findViewById(playId);
            if (!(child instanceof GSYBaseVideoPlayer)) {
                continue;
            }
            GSYBaseVideoPlayer player = (GSYBaseVideoPlayer) child;
            player.getLocationOnScreen(location);
            int top = location[1];
            int bottom = top + player.getHeight();
            if (top >= rangeTop && bottom <= rangeBottom) {
                int state = player.getCurrentState();
                if (state == GSYBaseVideoPlayer.CURRENT_STATE_NORMAL || state == GSYBaseVideoPlayer.CURRENT_STATE_ERROR
                        || state == GSYBaseVideoPlayer.CURRENT_STATE_AUTO_COMPLETE) {
                    player.startPlayLogic();
                }
                return;
            }
        }
    }
}
