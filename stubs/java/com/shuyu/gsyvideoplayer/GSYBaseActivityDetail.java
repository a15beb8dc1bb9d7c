/*
 * Plain stand-in for GSYVideoPlayer's GSYBaseActivityDetail (gsyvideoplayer, a video player; not
 * served by any registry): an Activity (the app's screens use framework themes) with one player
 * that can open full screen. It is the player's VideoAllCallBack once initVideoBuilderMode() has
 * run, pauses and resumes the player with the activity, releases it when the activity ends, lets
 * Back close full screen first and, when getDetailOrientationRotateAuto() is true, opens or
 * closes full screen as the device turns to landscape or portrait while the video plays.
 */
package com.shuyu.gsyvideoplayer;

import android.app.Activity;
import android.content.res.Configuration;
import android.view.View;

import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public abstract class GSYBaseActivityDetail<T extends GSYBaseVideoPlayer> extends Activity implements VideoAllCallBack {

    /** True once the video has been prepared. */
    protected boolean isPlay;
    /** True while the activity is paused. */
    protected boolean isPause;

    /** The player; the full-window one while it is open. */
    public abstract T getGSYVideoPlayer();

    /** The options applied to the player by initVideoBuilderMode. */
    public abstract GSYVideoOptionBuilder getGSYVideoOptionBuilder();

    /** Called when the full-screen button was clicked, after full screen was opened. */
    public abstract void clickForFullScreen();

    /** Whether turning the device to landscape opens full screen while the video plays. */
    public abstract boolean getDetailOrientationRotateAuto();

    /** Makes the player's full-screen button open full screen. */
    public void initVideo() {
        View fullscreenButton = getGSYVideoPlayer().getFullscreenButton();
        if (fullscreenButton != null) {
            fullscreenButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showFull();
                    clickForFullScreen();
                }
            });
        }
    }

    /** initVideo, then applies getGSYVideoOptionBuilder() to the player with this as callback. */
    public void initVideoBuilderMode() {
        initVideo();
        getGSYVideoOptionBuilder().setVideoAllCallBack(this).build(getGSYVideoPlayer());
    }

    /** Opens the full-window player (hiding action and status bars) unless it is open. */
    public void showFull() {
        T player = getGSYVideoPlayer();
        if (!player.isIfCurrentIsFullscreen()) {
            player.startWindowFullscreen(this, true, true);
        }
    }

    @Override
    public void onBackPressed() {
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        getGSYVideoPlayer().getCurrentPlayer().onVideoPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        getGSYVideoPlayer().getCurrentPlayer().onVideoResume();
        isPause = false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (isPlay) {
            getGSYVideoPlayer().getCurrentPlayer().release();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (getDetailOrientationRotateAuto() && isPlay && !isPause) {
            boolean full = getGSYVideoPlayer().isIfCurrentIsFullscreen();
            if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE && !full) {
                showFull();
            } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT && full) {
                GSYVideoManager.backFromWindowFull(this);
            }
        }
    }

    @Override
    public void onStartPrepared(String url, Object... objects) {
    }

    @Override
    public void onPrepared(String url, Object... objects) {
        isPlay = true;
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
    }

    @Override
    public void onEnterFullscreen(String url, Object... objects) {
    }

    @Override
    public void onQuitFullscreen(String url, Object... objects) {
    }

    @Override
    public void onPlayError(String url, Object... objects) {
    }
}
