/*
 * Stand-in for GSYVideoPlayer's VideoAllCallBack (gsyvideoplayer, not served by any registry):
 * the playback events a player reports. url is the player's URL; objects holds the title and
 * then the player itself, unless a player subclass reports something else.
 */
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    /** Preparing of the video has begun. */
    void onStartPrepared(String url, Object... objects);

    /** The video is prepared and (unless told otherwise) playing. */
    void onPrepared(String url, Object... objects);

    /** Playback reached the end. */
    void onAutoComplete(String url, Object... objects);

    /** A full-window player was opened. */
    void onEnterFullscreen(String url, Object... objects);

    /** The full-window player was closed. */
    void onQuitFullscreen(String url, Object... objects);

    /** The video could not be opened or played. */
    void onPlayError(String url, Object... objects);
}
