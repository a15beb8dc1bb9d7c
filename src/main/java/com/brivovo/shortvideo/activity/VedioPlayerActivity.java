/*
 * Plays a local video in a VideoView sized to the screen width, with the height taken from the
 * "proportion" ratio, and closes when the close button, the surrounding layout or the video is
 * tapped. setupVideo installs listeners that start playback once the video is prepared and stop it
 * on completion or error, then hands the file to the view as a FileProvider content Uri. onResume
 * hides the system bars each time the activity comes back to the foreground.
 */
package com.brivovo.shortvideo.activity;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.VideoView;

import androidx.core.content.FileProvider;

import com.brivovo.base.BaseActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;

import java.io.File;

public class VedioPlayerActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private VideoView mVideoView;
    private String mVideoPath;
    private float mPixel;

    @Override
    public void initView() {
        mContext = this;
        mVideoView = (VideoView) findViewById(R.id.video_player);
        mVideoPath = getIntent().getStringExtra("mVideoPath");
        mPixel = getIntent().getFloatExtra("proportion", 1.167f);

        ViewGroup.LayoutParams layoutParams = mVideoView.getLayoutParams();
        layoutParams.width = GlobalApplication.screenWidth;
        // Example: a 1080 px screen with the default 1.167 ratio gives a 1260 px height.
        layoutParams.height = (int) (GlobalApplication.screenWidth * mPixel);
        mVideoView.setLayoutParams(layoutParams);

        setupVideo();
        findViewById(R.id.close_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        findViewById(R.id.ll_player).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        mVideoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    private void setupVideo() {
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // Playback starts only after preparation, since the view cannot play before the
                // media is ready.
                mVideoView.start();
            }
        });

        mVideoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stopPlaybackVideo();
            }
        });

        mVideoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer player, int arg1, int arg2) {
                stopPlaybackVideo();
                return true;
            }
        });
        try {
            // Uses the same "<package>.provider" authority as UpLoadActivity; if building the Uri
            // throws, the trace is printed and nothing plays.
            Uri videoUri = FileProvider.getUriForFile(mContext, mContext.getApplicationContext().getPackageName() + ".provider", new File(mVideoPath));
            mVideoView.setVideoURI(videoUri);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void stopPlaybackVideo() {
        try {
            mVideoView.stopPlayback();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        hideNavBar();
        super.onResume();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shortvedio_player;
    }

    @Override
    public void initData() {

    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_goback:
                finish();
                break;
        }
    }

    public void hideNavBar() {
        // The sticky immersive flag lets a swipe show the bars briefly, after which they hide
        // again.
        getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }
}
