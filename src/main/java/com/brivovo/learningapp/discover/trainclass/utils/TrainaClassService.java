/*
 * Plays lesson audio from a URL through one static MediaPlayer kept across service instances, and
 * lets bound clients drive it through the binder returned by onBind. playMusic loads the URL
 * asynchronously. Once the audio is prepared, it starts at the given position, switches
 * TrainClassAudioLessonActivity1's static button and MusicPlayView to the playing state, and
 * starts a timer that posts the duration and position to that activity's handler each second. On
 * completion the timer is cancelled and an RxBus event is sent. Binder calls use the player
 * directly, so they assume onCreate has run and onDestroy has not.
 */
package com.brivovo.learningapp.discover.trainclass.utils;

import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.Message;
import android.widget.Button;

import com.brivovo.learningapp.discover.trainclass.activity.TrainClassAudioLessonActivity1;
import com.brivovo.learningapp.person.trainclassmanager.utilsclass.Iservice;
import com.brivovo.music.view.MusicPlayView;
import com.velrovik.ldzp.R;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 专门对mediaplayer进行管理的。
 */
public class TrainaClassService extends Service {
    //定义mediaplayer 。
    private static MediaPlayer mMp;
    /**
     * Replaced by each updateSeekBar call; cancelled by stopMusic and by the completion listener.
     */
    Timer timer;
    TimerTask timerTask;
    public TrainaClassService() {

    }

    @Override
    public IBinder onBind(Intent intent) {
       return new MyBinder();
    }


    /**
     * Returns the shared player if it exists; otherwise returns a fresh MediaPlayer that is not
     * stored in the field.
     */
    public static MediaPlayer getmMp() {
        if(mMp!=null){
            return mMp;
        } else {
            return  new MediaPlayer();
        }
    }
//定义binder提供service里面的方法给调用者。
    private class MyBinder extends Binder implements Iservice{

        @Override
        public void callPlayMusic(String audiourl) {

        }

        @Override
        public void callPlayMusic(String audiourl, int currentPosition) {
            playMusic(audiourl,currentPosition);
        }

        @Override
        public void callPauseMusic() {
            pauseMusic();
        }
        @Override
        public  void callRePlayMusic(){
            // start() without a reset resumes from where pause left off.
            mMp.start();
        }

        @Override
        public void stopMusic(){
            TrainaClassService.this.stopMusic();
        }

        @Override
        public void callSeekTo(int currentPosition) {
            seekTo(currentPosition);
        }

        @Override
        public void changeui(Button mPlayPause, MusicPlayView mPlayView) {
            // Toggles playback: a playing player is paused and the button shows the play icon;
            // otherwise playback resumes and the button shows the pause icon.
            if(mMp.isPlaying()){
                pauseMusic();
                mPlayPause.setBackgroundResource(R.drawable.fm_btn_play);
                mPlayView.pause();
            }else{
                callRePlayMusic();
                mPlayPause.setBackgroundResource(R.drawable.fm_btn_pause);
                mPlayView.play();
            }
        }
    }

    public void othersong(){
    }


    @Override
    public void onCreate() {
        // Created only when absent, so a later service instance keeps using the player already
        // held in the static field.
        if (mMp == null) {
            mMp = new MediaPlayer();
        }
        super.onCreate();
    }

    @Override
    public void onDestroy() {
        // Stopping first also cancels the progress timer.
        stopMusic();
        // Uses the same lock as the timer task, so a tick sees either a live player or null, never
        // one that is being torn down.
        synchronized (TrainaClassService.class) {
            mMp.release();
            if(mMp!=null){
                mMp =null;
            }
        }
        super.onDestroy();

    }

    public void playMusic(String audiourl, final int currentPosition) {
        try {
            // reset returns a reused player to the idle state, which setDataSource requires.
            mMp.reset();
            mMp.setDataSource(audiourl);
            mMp.prepareAsync();
            mMp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // currentPosition is in milliseconds, so resuming at 30 s passes 30000.
                    mp.start();
                    //进度设置更新
                    mp.seekTo(currentPosition);
                    TrainClassAudioLessonActivity1.mPlayPause.setBackgroundResource(R.drawable.fm_btn_pause);
                    TrainClassAudioLessonActivity1.mPlayView.play();
                    //调用更新进度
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
    public void stopMusic() {
        mMp.stop();
        if(timer!=null&&timerTask!=null){
            timer.cancel();
            timerTask.cancel();
        }
    }
    public void updateSeekBar() {
        // Read once, after preparation, so every tick reports the same duration.
        final int duration = mMp.getDuration();
        // Cancels any earlier timer so that only one ticker posts progress.
        if (timer != null)
            timer.cancel();
        timer = new Timer();
         timerTask = new TimerTask() {
            @Override
            public void run() {
                //得到实时进度条 的数值
                int currentPosition;
                synchronized (TrainaClassService.class) {
                    if (mMp == null) {
                        return;
                    }
                    currentPosition = mMp.getCurrentPosition();
                }
                //把实时数值发过去
                Message message = Message.obtain();
                Bundle bundle = new Bundle();
                bundle.putInt("duration", duration);
                bundle.putInt("currentPosition", currentPosition);
                message.setData(bundle);
                TrainClassAudioLessonActivity1.mHandler.sendMessage(message);
            }
        };
        // The first tick comes after 100 ms and then every 1000 ms, so ticks fall at 0.1 s, 1.1 s,
        // 2.1 s and so on.
        timer.schedule(timerTask, 100, 1000);
        //播放完毕事件
        mMp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                //更新 音乐波纹的状态。
                TrainClassAudioLessonActivity1.mPlayPause.setBackgroundResource(R.drawable.fm_btn_play);
                TrainClassAudioLessonActivity1.mPlayView.pause();
                timer.cancel();
                timerTask.cancel();
                //发送播放完毕的通知
                Entity entity = new Entity();
                entity.setMsg("nihao");
                RxBus.get().send(20023, entity);
            }
        });
    }

    //最原生的 seekTo 方法
    public void seekTo(int msec){
        // Does nothing while no player exists.
        if(mMp!=null)
            mMp.seekTo(msec);
    }
}
