/*
 * Plays a list of video files on this view's surface through a MediaPlayerWrapper, and starts
 * playback once both the paths and the surface exist, whichever comes second. setVideoPath and
 * onSurfaceTextureAvailable each check whether the other has already happened, so the caller may
 * set paths before or after the view is laid out. The playback controls pass straight to the
 * wrapper. Both onDestroy and destruction of the surface release the player and the Surface.
 */
package com.brivovo.shortvideo.view;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

import com.brivovo.shortvideo.utils.MediaPlayerWrapper;

import java.util.ArrayList;

/**
 * The preview of the video being cut: plays the given files with a MediaPlayerWrapper on this
 * view's surface once it exists, starting as soon as they are prepared.
 */
public class VideoPreviewView extends TextureView implements TextureView.SurfaceTextureListener {

    private MediaPlayerWrapper mMediaPlayer = new MediaPlayerWrapper();
    private Surface mSurface;
    /**
     * Set once paths are given and never cleared afterwards; tells onSurfaceTextureAvailable
     * whether there is something to open.
     */
    private boolean mHasPaths;

    public VideoPreviewView(Context context) {
        super(context);
        setSurfaceTextureListener(this);
    }

    public VideoPreviewView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setSurfaceTextureListener(this);
    }

    public void setVideoPath(ArrayList<String> paths) {
        mMediaPlayer.setDataSource(paths);
        mHasPaths = true;
        if (mSurface != null) {
            openAndStart();
        }
    }

    public void setIMediaCallback(MediaPlayerWrapper.IMediaCallback callback) {
        mMediaPlayer.setIMediaCallback(callback);
    }

    private void openAndStart() {
        // start runs only when prepare reports success, so a failed prepare leaves the player idle
        // and raises no error here.
        if (mMediaPlayer.prepare(mSurface)) {
            mMediaPlayer.start();
        }
    }

    public void start() {
        mMediaPlayer.start();
    }

    public void pause() {
        mMediaPlayer.pause();
    }

    public void seekTo(int time) {
        mMediaPlayer.seekTo(time);
    }

    /** Lets the player and the surface go. */
    public void onDestroy() {
        mMediaPlayer.release();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (mHasPaths) {
            openAndStart();
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        mMediaPlayer.release();
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        // Returning true tells TextureView that it may release the SurfaceTexture itself, so
        // nothing is drawn into it after this callback.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }
}
