/*
 * Binds MyService in onCreate and starts the audio as soon as the binder arrives. Play/pause,
 * seeking and closing all go through that binder. The views sit in static fields, which the static
 * main-thread mHandler reads. The playing flag mirrors what this screen last asked the service to
 * do. onDestroy stops playback, unbinds, and clears the static views if they are still its own.
 */
package com.brivovo.learningapp.person.trainclassmanager.utilsclass;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.brivovo.music.view.MusicPlayView;
import com.velrovik.ldzp.R;

/**
 * Plays one audio material of a class (extras "name" = title, "url" = full address) through the bound
 * MyService, which drives the static play/pause button, turntable and progress handler of this screen.
 */
public class AudioUtilActivity extends Activity implements View.OnClickListener {

    /**
     * Static, so code outside this instance can reach the current screen's button and turntable;
     * onDestroy sets them back to null.
     */
    public static Button mPlayPause;
    public static MusicPlayView mPlayView;
    private static SeekBar skbMusic;
    private static TextView tv_play_time;
    private static TextView tv_total_duration;

    /**
     * Null until onServiceConnected and again after onServiceDisconnected. Every use checks it
     * first, so taps and seeks before binding do nothing.
     */
    private Iservice mIservice;
    /**
     * Starts false and becomes true when playback starts on connect. Each play/pause tap flips it,
     * and its value picks pause or resume for the next tap.
     */
    private boolean playing;
    private String url;

    /** Gets "duration" and "currentPosition" (milliseconds) from MyService every second. */
    public static Handler mHandler = new Handler(Looper.getMainLooper()) {
        // A key missing from the Bundle reads as 0, so the bar and both labels then show 00:00.
        // Each view is null-checked because the fields are cleared in onDestroy and are unset
        // before onCreate runs.
        @Override
        public void handleMessage(Message msg) {
            Bundle data = msg.getData();
            int duration = data.getInt("duration");
            int currentPosition = data.getInt("currentPosition");
            if (skbMusic != null) {
                skbMusic.setMax(duration);
                skbMusic.setProgress(currentPosition);
            }
            if (tv_total_duration != null) {
                tv_total_duration.setText(formatTime(duration));
            }
            if (tv_play_time != null) {
                tv_play_time.setText(formatTime(currentPosition));
            }
        }
    };

    private ServiceConnection conn = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            mIservice = (Iservice) binder;
            if (mIservice != null) {
                // url must already be set here. onCreate assigns it before bindService, and the
                // connection plays whatever that field holds.
                mIservice.callPlayMusic(url);
                playing = true;
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mIservice = null;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trainclassaudio_play);
        ((TextView) findViewById(R.id.audio_play_txt_name)).setText(getIntent().getStringExtra("name"));
        mPlayView = (MusicPlayView) findViewById(R.id.layout_media_play_view);
        mPlayPause = (Button) findViewById(R.id.btn_play_pause);
        skbMusic = (SeekBar) findViewById(R.id.sb_player_playprogress);
        tv_play_time = (TextView) findViewById(R.id.tv_player_playing_time);
        tv_total_duration = (TextView) findViewById(R.id.tv_player_playering_duration);
        // a single material: no previous/next and no comments
        findViewById(R.id.btn_next).setVisibility(View.GONE);
        findViewById(R.id.btn_previous).setVisibility(View.GONE);
        findViewById(R.id.audio_comment_btn).setVisibility(View.GONE);
        ((ImageView) findViewById(R.id.audio_close_btn)).setOnClickListener(this);
        mPlayPause.setOnClickListener(this);
        skbMusic.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // A seek is sent only when the finger lifts, not on every progress change. The
                // bar's max is the duration in milliseconds, so the progress is passed straight
                // through as a position.
                if (mIservice != null)
                    mIservice.callSeekTo(seekBar.getProgress());
            }
        });
        url = getIntent().getStringExtra("url");
        bindService(new Intent(this, MyService.class), conn, Context.BIND_AUTO_CREATE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.audio_close_btn:
                finish();
                break;
            case R.id.btn_play_pause:
                if (mIservice == null)
                    return;
                if (playing) {
                    mIservice.callPauseMusic();
                    mPlayPause.setBackgroundResource(R.drawable.fm_btn_play);
                    mPlayView.pause();
                } else {
                    mIservice.callRePlayMusic();
                    mPlayPause.setBackgroundResource(R.drawable.fm_btn_pause);
                    mPlayView.play();
                }
                // Flipped only after the service call, so the next tap does the opposite of this
                // one.
                playing = !playing;
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // Playback is stopped while the binder is still held, before unbindService releases it.
        if (mIservice != null)
            mIservice.stopMusic();
        unbindService(conn);
        // The statics are cleared only if they still hold this instance's views. If a newer screen
        // has already set its own views in onCreate, they are left alone.
        if (mPlayPause == findViewById(R.id.btn_play_pause)) {
            mPlayPause = null;
            mPlayView = null;
            skbMusic = null;
            tv_play_time = null;
            tv_total_duration = null;
        }
        super.onDestroy();
    }

    private static String formatTime(int millis) {
        int seconds = millis / 1000;
        // Example: 125000 ms gives 125 s, printed as 02:05. Minutes are not wrapped into hours, so
        // 3725000 ms prints 62:05.
        return String.format("%02d:%02d", seconds / 60, seconds % 60);
    }
}
