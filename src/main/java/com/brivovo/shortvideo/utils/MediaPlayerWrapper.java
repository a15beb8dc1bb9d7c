/*
 * Plays the files given to setDataSource in turn, one MediaPlayer at a time, on the Surface handed
 * to prepare; prepare has to run before start does anything. open builds and prepares a new player
 * for an index, and it releases the old player only after that succeeds. When a file ends,
 * onCompletion moves to the next file that opens, reports it with metadata read by info and starts
 * it. After the last file it reports the end instead. mIndex, mPlayer and mSurface are the state
 * these steps share.
 */
package com.brivovo.shortvideo.utils;

import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.view.Surface;

import com.brivovo.shortvideo.bean.VideoInfo;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Plays a list of video files one after the other on a Surface with android's MediaPlayer and
 * tells an IMediaCallback what happens: prepared, started, paused, moved on to the next file, and
 * the last file finished.
 */
public class MediaPlayerWrapper implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener {

    private List<String> mPaths = new ArrayList<>();
    private int mIndex;
    private MediaPlayer mPlayer;
    private Surface mSurface;
    private IMediaCallback mCallback;

    public void setDataSource(List<String> paths) {
        // A copy, so later changes to the caller's list leave the playlist alone; the running
        // player stays until the next prepare or file change.
        mPaths = new ArrayList<>(paths);
        mIndex = 0;
    }

    public void setIMediaCallback(IMediaCallback callback) {
        mCallback = callback;
    }

    /** Opens the current file on surface; true when it is prepared. */
    public boolean prepare(Surface surface) {
        mSurface = surface;
        // The old player goes first, so if the current file then fails, mPlayer is null and the
        // calls below do nothing.
        releasePlayer();
        return open(mIndex);
    }

    private boolean open(int index) {
        if (index < 0 || index >= mPaths.size()) {
            return false;
        }
        MediaPlayer player = new MediaPlayer();
        try {
            player.setDataSource(mPaths.get(index));
            player.setSurface(mSurface);
            player.setOnCompletionListener(this);
            player.setOnErrorListener(this);
            player.prepare();
        } catch (IOException | RuntimeException e) {
            player.release();
            return false;
        }
        // Only reached once the new player is prepared, so a failed open keeps the old player and
        // mIndex, and onCompletion can try the next index.
        releasePlayer();
        mIndex = index;
        mPlayer = player;
        if (mCallback != null) {
            mCallback.onVideoPrepare();
        }
        return true;
    }

    public void start() {
        if (mPlayer != null && !mPlayer.isPlaying()) {
            mPlayer.start();
            if (mCallback != null) {
                mCallback.onVideoStart();
            }
        }
    }

    public void pause() {
        if (mPlayer != null && mPlayer.isPlaying()) {
            mPlayer.pause();
            if (mCallback != null) {
                mCallback.onVideoPause();
            }
        }
    }

    /** Goes to time ms of the current file. */
    public void seekTo(int time) {
        if (mPlayer != null) {
            mPlayer.seekTo(time);
        }
    }

    public boolean isPlaying() {
        return mPlayer != null && mPlayer.isPlaying();
    }

    public int getCurrentPosition() {
        return mPlayer != null ? mPlayer.getCurrentPosition() : 0;
    }

    /** The size of the current file, or 0 before it is opened. */
    public int getVideoWidth() {
        return mPlayer != null ? mPlayer.getVideoWidth() : 0;
    }

    public int getVideoHeight() {
        return mPlayer != null ? mPlayer.getVideoHeight() : 0;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        // Skips every file that fails to open. With files a, b and c, if a ends and b fails, next
        // goes 1 then 2, c opens, mIndex becomes 2 and c is reported and started.
        int next = mIndex + 1;
        while (next < mPaths.size() && !open(next)) {
            next++;
        }
        if (next < mPaths.size()) {
            if (mCallback != null) {
                // open has already moved mIndex, so this describes the new file, not the one that
                // ended.
                mCallback.onVideoChanged(info(mPaths.get(mIndex)));
            }
            start();
        } else if (mCallback != null) {
            mCallback.onCompletion(mp);
        }
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        // Returning false makes MediaPlayer call onCompletion after an error, so a file that
        // breaks while playing is skipped like one that ended.
        return false;
    }

    private static VideoInfo info(String path) {
        VideoInfo info = new VideoInfo();
        info.path = path;
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            // A failing read leaves this and the later fields at 0, with only the path set.
            info.duration = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
            info.width = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
            info.height = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
            info.rotation = parse(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
        } catch (RuntimeException e) {
            // the info stays with the path alone
        } finally {
            try {
                retriever.release();
            } catch (IOException | RuntimeException ignored) {
            }
        }
        return info;
    }

    private static int parse(String value) {
        try {
            // A missing key or a non-number gives 0.
            return value == null ? 0 : Integer.parseInt(value);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private void releasePlayer() {
        if (mPlayer != null) {
            mPlayer.release();
            mPlayer = null;
        }
    }

    /** Stops playing and lets the player go. */
    public void release() {
        releasePlayer();
        mSurface = null;
    }

    /** What the player tells its screen. */
    public interface IMediaCallback {
        void onVideoPrepare();

        void onVideoStart();

        void onVideoPause();

        void onCompletion(MediaPlayer mp);

        void onVideoChanged(VideoInfo info);
    }
}
