/*
 * Plays audio in the background through one MediaPlayer and exposes play, pause, resume, stop,
 * seek and a play/pause toggle to bound clients through MyBinder. playMusic resets the player and
 * prepares it asynchronously. When preparation finishes, playback starts, the static button and
 * view on AudioUtilActivity switch to the playing state, and updateSeekBar starts a timer. Every
 * second that timer posts the duration and current position to AudioUtilActivity.mHandler. When
 * playback completes, the UI is switched back and an RxBus event with code 20003 is sent. The
 * player field is shared with the timer thread and guarded by the service's own monitor, and
 * onCreate must run before any binder call because it creates the player.
 */
package com.brivovo.learningapp.person.trainclassmanager.utilsclass;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.widget.Button;

import com.brivovo.music.view.MusicPlayView;
import com.velrovik.ldzp.R;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;

import java.util.Timer;
import java.util.TimerTask;

public class MyService extends Service {
    /**
     * Created in onCreate and cleared in onDestroy; the timer task reads it only while holding the
     * lock on MyService.this.
     */
    private MediaPlayer mMp;

    private AudioUtilActivity activity;

    /**
     * Set by updateSeekBar and cancelled by stopMusic; both stay null until the first track has
     * been prepared.
     */
    Timer timer;
    TimerTask timerTask;

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new MyBinder, but every binder drives this service's single player.
        return new MyBinder();//返回Binder对象
    }

    @Override
    public void onCreate() {
        if(mMp == null)
            mMp = new MediaPlayer();
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        stopMusic();
        // The timer task synchronizes on the same monitor, so it cannot call getCurrentPosition
        // between release and the field being set to null; it sees either the live player or null.
        synchronized (this) {
            mMp.release();
            if (mMp != null) {
                mMp = null;
            }
        }
        super.onDestroy();
    }

    public  void playMusic(String path) {
        try {
            // reset returns the player to the idle state so setDataSource can be called again
            // while a previous track is loaded or playing.
            mMp.reset();
            mMp.setDataSource(path);
            //准备播放
            mMp.prepareAsync();
            //设置监听，准备完后播放
            mMp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // The button and the view are static fields of AudioUtilActivity, so they must
                    // already be set before the first track becomes prepared.
                    mp.start();//开始播放
                    AudioUtilActivity.mPlayPause.setBackgroundResource(R.drawable.fm_btn_pause);
                    AudioUtilActivity.mPlayView.play();//开始

                    updateSeekBar();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void pauseMusic() {
        mMp.pause();
    }

    public   void stopMusic() {
        // The progress timer is cancelled only when both objects exist, which means updateSeekBar
        // has run at least once.
        mMp.stop();

        if(timer != null && timerTask != null){
            timer.cancel();
            timerTask.cancel();
        }
    }



    public void updateSeekBar(){
        // The duration is read once, after preparation, and sent unchanged with every tick;
        // MediaPlayer reports it in milliseconds.
        final int duration = mMp.getDuration();
        timer = new Timer();
        timerTask = new TimerTask() {
            @Override
            public void run() {
                int currentPosition;
                synchronized (MyService.this) {
                    // After onDestroy has cleared the player, each remaining tick returns without
                    // sending anything.
                    if (mMp == null) {
                        return;
                    }
                    currentPosition = mMp.getCurrentPosition();
                }

                // The message carries no what code; the handler reads the "duration" and
                // "currentPosition" keys from its Bundle, both in milliseconds.
                Message m=Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putInt("duration", duration);
                bundle.putInt("currentPosition", currentPosition);
                m.setData(bundle);
                AudioUtilActivity.mHandler.sendMessage(m);// 首先取得当前的播放位置，然后更新播放条
            }
        };
        // The first tick runs after 100 ms and then one runs every 1000 ms, so at about 0.1 s, 1.1
        // s, 2.1 s and so on.
        timer.schedule(timerTask, 100, 1000);

        mMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                AudioUtilActivity.mPlayPause.setBackgroundResource(R.drawable.fm_btn_play);
                AudioUtilActivity.mPlayView.pause();//暂停
                Entity entity = new Entity();
                entity.setMsg("nihao");
                // Subscribers to RxBus code 20003 learn that the track finished; the entity's
                // message text is a fixed string.
                RxBus.get().send(20003, entity);
            }
        });
    }

    /**
     * 跳转到指定的播放位置
     * @param n
     */
    public void seekTo(int n) {
        // n is a position in milliseconds, as MediaPlayer.seekTo expects.
        mMp.seekTo(n);
    }

    /**
     * 自定义Binder对象
     */
    private class MyBinder extends Binder implements Iservice {

        /**
         * Each Iservice call is forwarded to the matching service method, so clients never touch
         * the MediaPlayer directly.
         */
        @Override
        public void callPlayMusic(String path) {
            playMusic(path);
        }

        @Override
        public void callPauseMusic() {
            pauseMusic();
        }

        @Override
        public void callRePlayMusic() {
            // Resumes from the paused position without a reset, unlike callPlayMusic, which
            // reloads the track from the start.
            mMp.start();
        }

        @Override
        public void stopMusic() {
            MyService.this.stopMusic();
        }

        @Override
        public void callSeekTo(int n) {
            seekTo(n);
        }
        @Override
        public void callPlayMusic(String path, int n) {

        }
        @Override
        public void changeui(Button mPlayPause, MusicPlayView mPlayView) {
            // The player's own isPlaying state chooses the branch: a playing track is paused and
            // the button shows the play image, otherwise playback resumes and the button shows the
            // pause image.
            if (mMp.isPlaying()) {
                pauseMusic();
                mPlayPause.setBackgroundResource(R.drawable.fm_btn_play);
                mPlayView.pause();//暂停
            } else {
                callRePlayMusic();
                mPlayPause.setBackgroundResource(R.drawable.fm_btn_pause);
                mPlayView.play();//开始
            }
        }
    }
}
