/*
 * Ties one camera to this view's surface: surfaceCreated opens it with mCameraId, and
 * surfaceDestroyed or onDestroy stops any recording and closes it. openCamera does nothing before
 * the surface exists or while a camera is open. So when no camera is open, switchCamera and
 * changeFilter only store their choice for the next open. Recording borrows the open camera:
 * startRecord unlocks it for a MediaRecorder and releaseRecorder locks it back. mRecording blocks
 * a second start and a camera switch.
 */
package com.brivovo.shortvideo.view;

import android.content.Context;
import android.graphics.Rect;
import android.hardware.Camera;
import android.media.CamcorderProfile;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;
import java.util.Collections;
import java.util.List;

/**
 * The camera of the shooting screen, on android's Camera and MediaRecorder: shows the preview,
 * records to the path set with setSavePath, switches between the back (id 0) and front (id 1)
 * camera, focuses where it is touched and applies the filters as the camera's colour effects
 * where the camera offers them. The beauty level is kept but has no effect: the platform camera
 * has no such setting.
 */
public class CameraView extends SurfaceView implements SurfaceHolder.Callback {

    private static final String TAG = "CameraView";

    private Camera mCamera;
    /**
     * Kept across closes, so a recreated surface reopens the camera last chosen.
     */
    private int mCameraId = Camera.CameraInfo.CAMERA_FACING_BACK;
    private MediaRecorder mRecorder;
    private String mSavePath;
    private boolean mRecording;
    private boolean mSurfaceReady;
    private String mColorEffect = Camera.Parameters.EFFECT_NONE;
    private int mBeautyLevel;

    public CameraView(Context context) {
        super(context);
        getHolder().addCallback(this);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getHolder().addCallback(this);
    }

    public int getCameraId() {
        return mCameraId;
    }

    public void setSavePath(String savePath) {
        mSavePath = savePath;
    }

    /** 0 no filter; 2 to 6 black and white, sepia, aqua, posterize and solarize. */
    public void changeFilter(int filter) {
        switch (filter) {
            case 2:
                mColorEffect = Camera.Parameters.EFFECT_MONO;
                break;
            case 3:
                mColorEffect = Camera.Parameters.EFFECT_SEPIA;
                break;
            case 4:
                mColorEffect = Camera.Parameters.EFFECT_AQUA;
                break;
            case 5:
                mColorEffect = Camera.Parameters.EFFECT_POSTERIZE;
                break;
            case 6:
                mColorEffect = Camera.Parameters.EFFECT_SOLARIZE;
                break;
            default:
                mColorEffect = Camera.Parameters.EFFECT_NONE;
                break;
        }
        applyColorEffect();
    }

    public void changeBeautyLevel(int level) {
        mBeautyLevel = level;
    }

    /** Moves from the back camera to the front one and back; not while recording. */
    public void switchCamera() {
        if (mRecording || Camera.getNumberOfCameras() < 2) {
            return;
        }
        // The id flips before the camera closes; if the surface is not ready, openCamera returns
        // and the new id waits for surfaceCreated.
        mCameraId = mCameraId == Camera.CameraInfo.CAMERA_FACING_BACK
                ? Camera.CameraInfo.CAMERA_FACING_FRONT : Camera.CameraInfo.CAMERA_FACING_BACK;
        closeCamera();
        openCamera();
    }

    /** Starts writing the camera's picture and sound to the save path. */
    public void startRecord() {
        if (mCamera == null || mSavePath == null || mRecording) {
            return;
        }
        try {
            // MediaRecorder can only use an unlocked camera; releaseRecorder locks it again on
            // both the failure path and the stop path.
            mCamera.unlock();
            mRecorder = new MediaRecorder();
            mRecorder.setCamera(mCamera);
            // MediaRecorder needs the sources set before setProfile, which sets format and
            // encoders, and the output file set before prepare.
            mRecorder.setAudioSource(MediaRecorder.AudioSource.CAMCORDER);
            mRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mRecorder.setProfile(CamcorderProfile.get(mCameraId, CamcorderProfile.QUALITY_HIGH));
            // Stored in the file as its rotation to match the portrait preview: 270 for the front
            // camera, 90 for the back.
            mRecorder.setOrientationHint(mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? 270 : 90);
            mRecorder.setOutputFile(mSavePath);
            mRecorder.setPreviewDisplay(getHolder().getSurface());
            mRecorder.prepare();
            mRecorder.start();
            mRecording = true;
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot record", e);
            // A failure at any step drops the half-built recorder and gives the camera back,
            // leaving mRecording false.
            releaseRecorder();
        }
    }

    /** Stops writing; the file at the save path is then complete. */
    public void stopRecord() {
        if (!mRecording) {
            return;
        }
        // Cleared first so a failing stop cannot leave the view marked as recording.
        mRecording = false;
        try {
            // stop throws when no data was received, as when it comes right after start; the
            // recorder is released either way.
            mRecorder.stop();
        } catch (RuntimeException e) {
            Log.w(TAG, "nothing was recorded", e);
        }
        releaseRecorder();
    }

    /** Focuses on the touched point where the camera can. */
    public void onTouch(MotionEvent event) {
        if (mCamera == null || event.getAction() != MotionEvent.ACTION_UP || getWidth() == 0 || getHeight() == 0) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            if (parameters.getMaxNumFocusAreas() > 0) {
                // Maps the tap into the -1000 to 1000 square of camera focus areas: on a 1080 by
                // 1920 view, a tap at (270, 480) gives touchX -500 and touchY -500.
                int touchX = (int) (event.getX() / getWidth() * 2000 - 1000);
                int touchY = (int) (event.getY() / getHeight() * 2000 - 1000);
                // The axes swap because the preview is turned 90 degrees, and the front camera
                // flips one of them: the tap above becomes x -500, y 500 on the back camera and x
                // 500, y 500 on the front.
                int x = mCameraId == Camera.CameraInfo.CAMERA_FACING_FRONT ? -touchY : touchY;
                int y = -touchX;
                // A 200-wide square around the point; clamp keeps each edge in range, so near a
                // border the square is cut short.
                Rect rect = new Rect(clamp(x - 100), clamp(y - 100), clamp(x + 100), clamp(y + 100));
                parameters.setFocusAreas(Collections.singletonList(new Camera.Area(rect, 1000)));
                mCamera.setParameters(parameters);
            }
            // Runs even without focus areas, letting the camera pick its own area.
            mCamera.autoFocus(null);
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot focus", e);
        }
    }

    private static int clamp(int value) {
        return Math.max(-1000, Math.min(1000, value));
    }

    /** Lets the recorder and the camera go. */
    public void onDestroy() {
        stopRecord();
        closeCamera();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        mSurfaceReady = true;
        openCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        mSurfaceReady = false;
        // The recorder is stopped before the camera it uses is closed.
        stopRecord();
        closeCamera();
    }

    private void openCamera() {
        // The mCamera check keeps a second call from opening a camera while one is already held.
        if (!mSurfaceReady || mCamera != null) {
            return;
        }
        try {
            mCamera = Camera.open(mCameraId);
            mCamera.setDisplayOrientation(90);
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> modes = parameters.getSupportedFocusModes();
            // Continuous video focus is set only where listed, since setParameters rejects an
            // unsupported mode.
            if (modes != null && modes.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO)) {
                parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_VIDEO);
                mCamera.setParameters(parameters);
            }
            mCamera.setPreviewDisplay(getHolder());
            // Applied before the preview starts so the first frame already shows the chosen
            // filter.
            applyColorEffect();
            mCamera.startPreview();
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "cannot open camera " + mCameraId, e);
            // Leaves mCamera null after a failure, such as Camera.open throwing when the camera is
            // in use, so later calls see no camera.
            closeCamera();
        }
    }

    private void applyColorEffect() {
        if (mCamera == null) {
            return;
        }
        try {
            Camera.Parameters parameters = mCamera.getParameters();
            List<String> effects = parameters.getSupportedColorEffects();
            if (effects != null && effects.contains(mColorEffect)) {
                parameters.setColorEffect(mColorEffect);
                mCamera.setParameters(parameters);
            }
        } catch (RuntimeException e) {
            Log.w(TAG, "cannot set the filter", e);
        }
    }

    private void releaseRecorder() {
        if (mRecorder != null) {
            mRecorder.reset();
            mRecorder.release();
            mRecorder = null;
        }
        if (mCamera != null) {
            try {
                // Takes the camera back from the recorder; a failure is ignored so the cleanup
                // goes on.
                mCamera.lock();
            } catch (RuntimeException ignored) {
            }
        }
    }

    private void closeCamera() {
        if (mCamera != null) {
            try {
                mCamera.stopPreview();
            } catch (RuntimeException ignored) {
            }
            mCamera.release();
            mCamera = null;
        }
    }
}
