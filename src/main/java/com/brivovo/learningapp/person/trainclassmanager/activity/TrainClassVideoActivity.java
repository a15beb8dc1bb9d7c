/*
 * Plays one course video in landscape on top of the GSY detail-player base activity. onCreate
 * builds the stream address from the intent's "url" extra plus the stored JSESSIONID as a token
 * query parameter, and takes the title from "name". initview then sets up and starts the player.
 * The base class calls back into getGSYVideoPlayer and getGSYVideoOptionBuilder for the playing
 * view and its options.
 */
package com.brivovo.learningapp.person.trainclassmanager.activity;

import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.ab.global.AbAppConfig;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.person.trainclassmanager.utils.FibrlinkVideoPlayerr;
import com.velrovik.ldzp.R;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;

/**
 * @ClassName: TrainClassVideoActivity
 * @Description: 课程视频播放
 */
public class TrainClassVideoActivity extends GSYBaseActivityDetail<FibrlinkVideoPlayerr> {
    private FibrlinkVideoPlayerr videoPlayer;
    /**
     * Seek position handed to the option builder; playback starts from it once the video is
     * prepared.
     */
    private long mCurrentPosition;
    private String mCurrentVideoName;
    private String mCurrentVideoPath;
    protected VideoAllCallBack mVideoAllCallBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_train_class_video);
        // Locks the screen to landscape but follows the sensor between the two landscape
        // directions.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        SharedPreferences setting = getSharedPreferences(AbAppConfig.SHARED_PATH, MODE_PRIVATE);
        String sessionid = setting.getString("JSESSIONID", null);

        // The session id from shared preferences is appended as a token, so a "url" of ".../a.mp4"
        // becomes ".../a.mp4?token=" followed by the stored id.
        mCurrentVideoPath = getIntent().getStringExtra("url") + "?token=" + sessionid;
        mCurrentVideoName = getIntent().getStringExtra("name");

        initview();
    }

    private void initview() {
        videoPlayer = (FibrlinkVideoPlayerr) findViewById(R.id.detail_player);
        // The player's own fullscreen button is hidden; the screen is already held in landscape.
        videoPlayer.getFullscreenButton().setVisibility(View.GONE);
        //回退键虚拟功能
        videoPlayer.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Any exception from setup or start ends in a toast rather than closing the activity.
        try {
            videoPlayer.setUp(mCurrentVideoPath, mCurrentVideoName);
            //增加封面
            initVideoBuilderMode();
            videoPlayer.startPlayLogic();
            clickForFullScreen();
        } catch (Exception e) {
            AbToastUtil.showToast(TrainClassVideoActivity.this, "初始化视频信息出错!");
        }
    }

    @Override
    public FibrlinkVideoPlayerr getGSYVideoPlayer() {
        // While a full-window player is showing, the base class must act on that player instead of
        // the inline one.
        if (videoPlayer.getFullWindowPlayer() != null) {
            return (FibrlinkVideoPlayerr) videoPlayer.getFullWindowPlayer();
        }
        return videoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.loading_video_default);
        // Uses the default loading image as the cover, plays without caching, allows touch
        // gestures, turns off auto rotate and the landscape lock, and starts playback as soon as
        // it is prepared, seeking to mCurrentPosition.
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(mCurrentVideoPath)
                .setCacheWithPlay(false)
                .setVideoTitle(mCurrentVideoName)
                .setIsTouchWiget(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .setSeekRatio(1)
                .setStartAfterPrepared(true)
                .setSeekOnStart(mCurrentPosition);
    }

    @Override
    public void clickForFullScreen() {

    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        // Returning false stops the base class from rotating the detail view automatically.
        return false;
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        super.onAutoComplete(url, objects);
    }

}
