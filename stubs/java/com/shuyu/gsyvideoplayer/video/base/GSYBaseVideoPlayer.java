/*
 * Plain stand-in for GSYVideoPlayer's GSYBaseVideoPlayer (gsyvideoplayer, a video player; not
 * served by any registry). A FrameLayout that shows the shared android.media.MediaPlayer of
 * GSYVideoManager on a TextureView, with simple controls built in code: a top bar (back button,
 * title), a centre play/pause button with a loading spinner, a thumbnail shown until playback,
 * and a bottom bar (time, seek bar, length, full-screen button). Tapping the picture shows or
 * hides the bars.
 *
 * Full screen opens a second instance of the same class (made through its public (Context)
 * constructor) over the activity's content, which takes over the picture; cloneParams copies the
 * settings into it. The builder's touch-gesture, rotation, animation and lock options are kept
 * but have no effect here: this stand-in has no swipe gestures, rotation helper or animations.
 */
package com.shuyu.gsyvideoplayer.video.base;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.SurfaceTexture;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Whether a player may drive the shared manager is decided by isCurrentMediaListener. Every state
 * change goes through setStateAndUi, which also starts the half-second progress polling while
 * playing and stops it otherwise. Opening full screen hands the listener role and the current
 * state to the new instance. Closing it hands them back to the inline player, together with the
 * start seek, the lifecycle pause flag and whether the seek bar is enabled.
 */
public abstract class GSYBaseVideoPlayer extends FrameLayout implements TextureView.SurfaceTextureListener,
        View.OnClickListener, SeekBar.OnSeekBarChangeListener {

    /** View id of the full-window player inside the activity's content view. */
    public static final int FULLSCREEN_ID = View.generateViewId();

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    private static final int PROGRESS_INTERVAL_MS = 500;

    protected int mCurrentState = CURRENT_STATE_NORMAL;
    protected String mUrl = "";
    protected String mTitle = "";
    protected Map<String, String> mMapHeadData = new HashMap<>();
    protected boolean mCache;
    protected boolean mLooping;
    protected long mSeekOnStart = -1;
    protected int mPlayPosition = -22;
    protected boolean mIfCurrentIsFullscreen;
    protected boolean mStartAfterPrepared = true;
    protected boolean mIsTouchWiget = true;
    protected boolean mIsTouchWigetFull = true;
    protected boolean mRotateViewAuto = true;
    protected boolean mLockLand;
    protected boolean mShowFullAnimation = true;
    protected boolean mNeedLockFull;
    protected float mSeekRatio = 1;
    protected VideoAllCallBack mVideoAllCallBack;

    protected FrameLayout mTextureViewContainer;
    protected FrameLayout mThumbImageViewLayout;
    protected View mThumbImageView;
    protected ProgressBar mLoadingProgressBar;
    protected ImageView mStartButton;
    protected LinearLayout mTopContainer;
    protected ImageView mBackButton;
    protected TextView mTitleTextView;
    protected LinearLayout mBottomContainer;
    protected TextView mCurrentTimeTextView;
    protected SeekBar mProgressBar;
    protected TextView mTotalTimeTextView;
    protected ImageView mFullscreenButton;

    private AspectTextureView mTextureView;
    private Surface mSurface;
    private boolean mTouchingProgressBar;
    private boolean mPausedByLifecycle;

    // Set on a full-window instance: the inline player it came from, and what to restore.
    private GSYBaseVideoPlayer mOriginPlayer;
    private int mSavedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean mHidStatusBar;
    private boolean mHidActionBar;

    private final Runnable mProgressTask = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public GSYBaseVideoPlayer(Context context) {
        super(context);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        setBackgroundColor(Color.BLACK);
        int dp8 = CommonUtil.dip2px(context, 8);
        int bar = CommonUtil.dip2px(context, 40);

        mTextureViewContainer = new FrameLayout(context);
        mTextureView = new AspectTextureView(context);
        mTextureView.setSurfaceTextureListener(this);
        mTextureViewContainer.addView(mTextureView, new LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        mTextureViewContainer.setOnClickListener(this);
        addView(mTextureViewContainer, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mThumbImageViewLayout = new FrameLayout(context);
        addView(mThumbImageViewLayout, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mLoadingProgressBar = new ProgressBar(context);
        mLoadingProgressBar.setIndeterminate(true);
        mLoadingProgressBar.setVisibility(GONE);
        addView(mLoadingProgressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        mStartButton = new ImageView(context);
        mStartButton.setImageResource(android.R.drawable.ic_media_play);
        mStartButton.setOnClickListener(this);
        int startSize = CommonUtil.dip2px(context, 56);
        addView(mStartButton, new LayoutParams(startSize, startSize, Gravity.CENTER));

        mTopContainer = new LinearLayout(context);
        mTopContainer.setOrientation(LinearLayout.HORIZONTAL);
        mTopContainer.setGravity(Gravity.CENTER_VERTICAL);
        mTopContainer.setBackgroundColor(0x66000000);
        mBackButton = new ImageView(context);
        mBackButton.setImageResource(android.R.drawable.ic_menu_revert);
        mBackButton.setPadding(dp8, dp8, dp8, dp8);
        mBackButton.setOnClickListener(this);
        mTopContainer.addView(mBackButton, new LinearLayout.LayoutParams(bar, bar));
        mTitleTextView = new TextView(context);
        mTitleTextView.setTextColor(Color.WHITE);
        mTitleTextView.setSingleLine(true);
        mTitleTextView.setEllipsize(TextUtils.TruncateAt.END);
        mTopContainer.addView(mTitleTextView, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        addView(mTopContainer, new LayoutParams(LayoutParams.MATCH_PARENT, bar, Gravity.TOP));

        mBottomContainer = new LinearLayout(context);
        mBottomContainer.setOrientation(LinearLayout.HORIZONTAL);
        mBottomContainer.setGravity(Gravity.CENTER_VERTICAL);
        mBottomContainer.setBackgroundColor(0x66000000);
        mBottomContainer.setPadding(dp8, 0, 0, 0);
        mCurrentTimeTextView = new TextView(context);
        mCurrentTimeTextView.setTextColor(Color.WHITE);
        mCurrentTimeTextView.setText(stringForTime(0));
        mBottomContainer.addView(mCurrentTimeTextView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mProgressBar = new SeekBar(context);
        mProgressBar.setMax(100);
        mProgressBar.setOnSeekBarChangeListener(this);
        mBottomContainer.addView(mProgressBar, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        mTotalTimeTextView = new TextView(context);
        mTotalTimeTextView.setTextColor(Color.WHITE);
        mTotalTimeTextView.setText(stringForTime(0));
        mBottomContainer.addView(mTotalTimeTextView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        mFullscreenButton = new ImageView(context);
        mFullscreenButton.setImageResource(android.R.drawable.ic_menu_zoom);
        mFullscreenButton.setPadding(dp8, dp8, dp8, dp8);
        mFullscreenButton.setOnClickListener(this);
        mBottomContainer.addView(mFullscreenButton, new LinearLayout.LayoutParams(bar, bar));
        addView(mBottomContainer, new LayoutParams(LayoutParams.MATCH_PARENT, bar, Gravity.BOTTOM));

        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    // ---- set-up ----

    /**
     * Sets the video to play and its title. If this player is already playing the same url it
     * keeps playing and false is returned; otherwise any playback of this player stops.
     */
    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        boolean active = mCurrentState == CURRENT_STATE_PREPAREING || mCurrentState == CURRENT_STATE_PLAYING
                || mCurrentState == CURRENT_STATE_PAUSE;
        if (isCurrentMediaListener() && active && TextUtils.equals(mUrl, url)) {
            setTitle(title);
            return false;
        }
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setListener(null);
            GSYVideoManager.instance().releaseMediaPlayer();
        }
        mUrl = url;
        // The flag is only stored and copied by cloneParams, and nothing caches the video in this
        // stub; in the library, true plays the video through a local caching proxy while saving
        // it.
        mCache = cacheWithPlay;
        setTitle(title);
        setStateAndUi(CURRENT_STATE_NORMAL);
        return true;
    }

    private void setTitle(String title) {
        mTitle = title;
        mTitleTextView.setText(title == null ? "" : title);
    }

    /** Request headers sent when the video is fetched. */
    public void setMapHeadData(Map<String, String> mapHeadData) {
        mMapHeadData = mapHeadData != null ? mapHeadData : new HashMap<String, String>();
    }

    /** The view shown over the picture until playback starts (it is taken from its parent). */
    public void setThumbImageView(View view) {
        mThumbImageViewLayout.removeAllViews();
        mThumbImageView = view;
        if (view != null) {
            if (view.getParent() instanceof ViewGroup) {
                ((ViewGroup) view.getParent()).removeView(view);
            }
            mThumbImageViewLayout.addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    /** Where playback starts, in milliseconds, the next time the video is prepared. */
    public void setSeekOnStart(long seekOnStart) {
        mSeekOnStart = seekOnStart;
    }

    /** Whether the video starts by itself once prepared (default true). */
    public void setStartAfterPrepared(boolean startAfterPrepared) {
        mStartAfterPrepared = startAfterPrepared;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }

    public int getPlayPosition() {
        return mPlayPosition;
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
    }

    /** Full screen turns the activity to landscape even for a portrait video. */
    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setIsTouchWigetFull(boolean isTouchWigetFull) {
        mIsTouchWigetFull = isTouchWigetFull;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setSeekRatio(float seekRatio) {
        mSeekRatio = seekRatio;
    }

    // ---- views and state ----

    public ImageView getFullscreenButton() {
        return mFullscreenButton;
    }

    public ImageView getBackButton() {
        return mBackButton;
    }

    public TextView getTitleTextView() {
        return mTitleTextView;
    }

    public View getStartButton() {
        return mStartButton;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    /** Playback position in milliseconds while playing or paused, otherwise 0. */
    public long getCurrentPositionWhenPlaying() {
        GSYBaseVideoPlayer player = getCurrentPlayer();
        if (player.isCurrentMediaListener() && (player.mCurrentState == CURRENT_STATE_PLAYING
                || player.mCurrentState == CURRENT_STATE_PAUSE)) {
            return GSYVideoManager.instance().getCurrentPosition();
        }
        return 0;
    }

    /** Length of the video in milliseconds once prepared, otherwise 0. */
    public long getDuration() {
        return getCurrentPlayer().isCurrentMediaListener() ? GSYVideoManager.instance().getDuration() : 0;
    }

    /** The full-window player open in this player's activity, or null. */
    public GSYBaseVideoPlayer getFullWindowPlayer() {
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity == null) {
            return null;
        }
        View content = activity.findViewById(android.R.id.content);
        View full = content != null ? content.findViewById(FULLSCREEN_ID) : null;
        return full instanceof GSYBaseVideoPlayer ? (GSYBaseVideoPlayer) full : null;
    }

    /** The full-window player if one is open, otherwise this player. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        GSYBaseVideoPlayer full = getFullWindowPlayer();
        return full != null ? full : this;
    }

    protected boolean isCurrentMediaListener() {
        return GSYVideoManager.instance().listener() == this;
    }

    /** Sets the state and shows it: buttons, spinner, thumbnail and progress updates. */
    protected void setStateAndUi(int state) {
        mCurrentState = state;
        removeCallbacks(mProgressTask);
        boolean playing = state == CURRENT_STATE_PLAYING;
        mStartButton.setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        if (state == CURRENT_STATE_PREPAREING) {
            mStartButton.setVisibility(GONE);
        } else {
            // While playing, the button shows and hides with the bars.
            mStartButton.setVisibility(playing ? mBottomContainer.getVisibility() : VISIBLE);
        }
        mLoadingProgressBar.setVisibility(state == CURRENT_STATE_PREPAREING ? VISIBLE : GONE);
        mThumbImageViewLayout.setVisibility(playing || state == CURRENT_STATE_PAUSE ? GONE : VISIBLE);
        if (state == CURRENT_STATE_NORMAL || state == CURRENT_STATE_ERROR) {
            mProgressBar.setProgress(0);
            mCurrentTimeTextView.setText(stringForTime(0));
        } else if (state == CURRENT_STATE_AUTO_COMPLETE) {
            mProgressBar.setProgress(100);
        }
        if (playing) {
            post(mProgressTask);
        } else if (state == CURRENT_STATE_PAUSE) {
            updateProgress();
        }
    }

    private void updateProgress() {
        if (!isCurrentMediaListener() || mTouchingProgressBar) {
            return;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        long position = manager.getCurrentPosition();
        long duration = manager.getDuration();
        if (duration > 0) {
            mProgressBar.setProgress((int) (position * 100 / duration));
        }
        mCurrentTimeTextView.setText(stringForTime(position));
        mTotalTimeTextView.setText(stringForTime(duration));
    }

    private static String stringForTime(long timeMs) {
        long totalSeconds = timeMs / 1000;
        long seconds = totalSeconds % 60;
        long minutes = (totalSeconds / 60) % 60;
        long hours = totalSeconds / 3600;
        return hours > 0 ? String.format(Locale.US, "%d:%02d:%02d", hours, minutes, seconds)
                : String.format(Locale.US, "%02d:%02d", minutes, seconds);
    }

    // ---- playback ----

    /** Prepares and plays the video set with setUp; any other playing player stops. */
    public void startPlayLogic() {
        GSYVideoManager manager = GSYVideoManager.instance();
        GSYBaseVideoPlayer previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onVideoReset();
        }
        manager.setListener(this);
        if (TextUtils.isEmpty(mUrl)) {
            onError(0, 0);
            return;
        }
        mPausedByLifecycle = false;
        manager.setDisplay(mSurface);
        setStateAndUi(CURRENT_STATE_PREPAREING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onStartPrepared(mUrl, mTitle, this);
        }
        manager.prepare(getContext(), mUrl, mMapHeadData, mLooping);
    }

    /** Pauses if playing (for the activity's onPause). */
    public void onVideoPause() {
        if (isCurrentMediaListener() && mCurrentState == CURRENT_STATE_PLAYING) {
            GSYVideoManager.instance().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
            mPausedByLifecycle = true;
        }
    }

    /** Resumes playback paused by onVideoPause (for the activity's onResume). */
    public void onVideoResume() {
        if (isCurrentMediaListener() && mCurrentState == CURRENT_STATE_PAUSE && mPausedByLifecycle) {
            mPausedByLifecycle = false;
            GSYVideoManager.instance().start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        }
    }

    /** Stops and releases this player's video. */
    public void release() {
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setListener(null);
            GSYVideoManager.instance().releaseMediaPlayer();
        }
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Called when this player has lost its video to another player or was released. */
    public void onVideoReset() {
        mPausedByLifecycle = false;
        setStateAndUi(CURRENT_STATE_NORMAL);
    }

    /** Called by GSYVideoManager when the video is prepared. */
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) {
            return;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        if (mSeekOnStart > 0) {
            manager.seekTo(mSeekOnStart);
            mSeekOnStart = 0;
        }
        if (mStartAfterPrepared) {
            manager.start();
            setStateAndUi(CURRENT_STATE_PLAYING);
        } else {
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mUrl, mTitle, this);
        }
    }

    /** Called by GSYVideoManager when playback reached the end. */
    public void onAutoCompletion() {
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onAutoComplete(mUrl, mTitle, this);
        }
    }

    /** Called by GSYVideoManager when the video cannot be opened or played. */
    public void onError(int what, int extra) {
        GSYVideoManager.instance().releaseMediaPlayer();
        setStateAndUi(CURRENT_STATE_ERROR);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPlayError(mUrl, mTitle, this);
        }
    }

    /** Called by GSYVideoManager when the video's size is known. */
    public void onVideoSizeChanged() {
        GSYVideoManager manager = GSYVideoManager.instance();
        mTextureView.setVideoSize(manager.getCurrentVideoWidth(), manager.getCurrentVideoHeight());
    }

    /** Called by GSYVideoManager when buffering starts (true) or ends (false). */
    public void onBufferingChanged(boolean buffering) {
        mLoadingProgressBar.setVisibility(buffering ? VISIBLE : GONE);
    }

    // ---- full screen ----

    /**
     * Opens a full-window copy of this player over context's activity and hands the picture to
     * it. statusBar hides the status bar, actionBar the action bar, while it is open. The activity
     * turns to landscape if lockLand is set or the video is wider than tall.
     *
     * @return the full-window player
     */
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        Activity activity = CommonUtil.scanForActivity(context);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        View old = content.findViewById(FULLSCREEN_ID);
        if (old != null && old.getParent() instanceof ViewGroup) {
            ((ViewGroup) old.getParent()).removeView(old);
        }
        GSYBaseVideoPlayer full;
        try {
            full = getClass().getConstructor(Context.class).newInstance(activity);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(getClass().getName()
                    + " needs a public (Context) constructor to open full screen", e);
        }
        full.setId(FULLSCREEN_ID);
        full.mIfCurrentIsFullscreen = true;
        full.mOriginPlayer = this;
        cloneParams(this, full);

        full.mSavedOrientation = activity.getRequestedOrientation();
        if (statusBar && (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == 0) {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            full.mHidStatusBar = true;
        }
        // This stub hides only the framework action bar from Activity.getActionBar; the library
        // hides the support action bar of an AppCompat activity instead.
        ActionBar bar = activity.getActionBar();
        if (actionBar && bar != null && bar.isShowing()) {
            bar.hide();
            full.mHidActionBar = true;
        }
        GSYVideoManager manager = GSYVideoManager.instance();
        if (mLockLand || manager.getCurrentVideoWidth() > manager.getCurrentVideoHeight()) {
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        }

        content.addView(full, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (isCurrentMediaListener()) {
            // The full player takes the picture as soon as its surface exists.
            manager.setListener(full);
            removeCallbacks(mProgressTask);
            full.mTextureView.setVideoSize(manager.getCurrentVideoWidth(), manager.getCurrentVideoHeight());
            full.mPausedByLifecycle = mPausedByLifecycle;
            full.setStateAndUi(mCurrentState);
        }
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onEnterFullscreen(mUrl, mTitle, full);
        }
        return full;
    }

    /**
     * Copies the settings of from into to when a full-window player is opened or closed;
     * subclasses with settings of their own extend it.
     */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.setTitle(from.mTitle);
        to.mMapHeadData = from.mMapHeadData;
        to.mCache = from.mCache;
        to.mLooping = from.mLooping;
        to.mSeekOnStart = from.mSeekOnStart;
        to.mPlayPosition = from.mPlayPosition;
        to.mStartAfterPrepared = from.mStartAfterPrepared;
        to.mIsTouchWiget = from.mIsTouchWiget;
        to.mIsTouchWigetFull = from.mIsTouchWigetFull;
        to.mRotateViewAuto = from.mRotateViewAuto;
        to.mLockLand = from.mLockLand;
        to.mShowFullAnimation = from.mShowFullAnimation;
        to.mNeedLockFull = from.mNeedLockFull;
        to.mSeekRatio = from.mSeekRatio;
        to.mVideoAllCallBack = from.mVideoAllCallBack;
        to.mProgressBar.setEnabled(from.mProgressBar.isEnabled());
    }

    /** On a full-window player: closes it and gives the picture back to the inline player. */
    public void clearFullscreenLayout() {
        if (!mIfCurrentIsFullscreen) {
            return;
        }
        GSYBaseVideoPlayer origin = mOriginPlayer;
        GSYVideoManager manager = GSYVideoManager.instance();
        boolean owned = isCurrentMediaListener();
        if (owned && origin != null) {
            manager.setListener(origin);
            manager.setDisplay(origin.mSurface);
        } else if (owned) {
            manager.setListener(null);
            manager.releaseMediaPlayer();
        }
        Activity activity = CommonUtil.scanForActivity(getContext());
        if (activity != null) {
            if (mHidStatusBar) {
                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            }
            ActionBar bar = activity.getActionBar();
            if (mHidActionBar && bar != null) {
                bar.show();
            }
            activity.setRequestedOrientation(mSavedOrientation);
        }
        removeCallbacks(mProgressTask);
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        if (origin != null) {
            if (owned) {
                origin.mSeekOnStart = mSeekOnStart;
                origin.mPausedByLifecycle = mPausedByLifecycle;
                origin.mProgressBar.setEnabled(mProgressBar.isEnabled());
                origin.onVideoSizeChanged();
                origin.setStateAndUi(mCurrentState);
            }
            if (origin.mVideoAllCallBack != null) {
                origin.mVideoAllCallBack.onQuitFullscreen(origin.mUrl, origin.mTitle, origin);
            }
        }
    }

    // ---- listeners ----

    @Override
    public void onClick(View v) {
        if (v == mStartButton) {
            clickStartIcon();
        } else if (v == mFullscreenButton) {
            if (mIfCurrentIsFullscreen) {
                clearFullscreenLayout();
            } else {
                startWindowFullscreen(getContext(), true, true);
            }
        } else if (v == mBackButton) {
            if (mIfCurrentIsFullscreen) {
                clearFullscreenLayout();
            }
        } else if (v == mTextureViewContainer) {
            int visibility = mBottomContainer.getVisibility() == VISIBLE ? GONE : VISIBLE;
            mTopContainer.setVisibility(visibility);
            mBottomContainer.setVisibility(visibility);
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                mStartButton.setVisibility(visibility);
            }
        }
    }

    private void clickStartIcon() {
        GSYVideoManager manager = GSYVideoManager.instance();
        switch (mCurrentState) {
            case CURRENT_STATE_PLAYING:
                manager.pause();
                mPausedByLifecycle = false;
                setStateAndUi(CURRENT_STATE_PAUSE);
                break;
            case CURRENT_STATE_PAUSE:
                if (isCurrentMediaListener()) {
                    manager.start();
                    setStateAndUi(CURRENT_STATE_PLAYING);
                } else {
                    startPlayLogic();
                }
                break;
            case CURRENT_STATE_PREPAREING:
                break;
            default:
                startPlayLogic();
                break;
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            long duration = GSYVideoManager.instance().getDuration();
            mCurrentTimeTextView.setText(stringForTime(duration * progress / 100));
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = true;
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        mTouchingProgressBar = false;
        if (isCurrentMediaListener() && (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PAUSE)) {
            GSYVideoManager manager = GSYVideoManager.instance();
            manager.seekTo(manager.getDuration() * seekBar.getProgress() / 100);
        }
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
        mSurface = new Surface(surfaceTexture);
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setDisplay(mSurface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
        if (isCurrentMediaListener()) {
            GSYVideoManager.instance().setDisplay(null);
        }
        if (mSurface != null) {
            mSurface.release();
            mSurface = null;
        }
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
    }

    /** A player that leaves its window (its screen closed, or its list row dropped) stops. */
    @Override
    protected void onDetachedFromWindow() {
        removeCallbacks(mProgressTask);
        if (isCurrentMediaListener()) {
            release();
        }
        super.onDetachedFromWindow();
    }

    /** A TextureView that keeps the video's aspect ratio inside the space it is given. */
    private static class AspectTextureView extends TextureView {
        private int videoWidth;
        private int videoHeight;

        AspectTextureView(Context context) {
            super(context);
        }

        void setVideoSize(int width, int height) {
            if (width != videoWidth || height != videoHeight) {
                videoWidth = width;
                videoHeight = height;
                requestLayout();
            }
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            int height = MeasureSpec.getSize(heightMeasureSpec);
            if (videoWidth > 0 && videoHeight > 0 && width > 0 && height > 0) {
                if ((long) videoWidth * height > (long) width * videoHeight) {
                    height = (int) ((long) width * videoHeight / videoWidth);
                } else {
                    width = (int) ((long) height * videoWidth / videoHeight);
                }
            }
            setMeasuredDimension(width, height);
        }
    }
}
