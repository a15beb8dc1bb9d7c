/*
 * Public-field holder of a user's name and id, plus a camera and a screen SophonSurfaceView, each
 * with its own flip flag.
 */
package com.brivovo.learningapp.discover.trainclass.bean;

import org.webrtc.sdk.SophonSurfaceView;

public class ChartUserBean {
    public String mUserName;
    public String mUserId;
    public boolean mIsCameraFlip;
    public boolean mIsScreenFlip;

    public SophonSurfaceView mCameraSurface;
    public SophonSurfaceView mScreenSurface;
}
