/*
 * Plays a list of lessons in the background through one static MediaPlayer, taking the list, the
 * current index and the player widgets from static fields of MainActivity and MainMenuFragment.
 * Loading always goes through playMusic, which prepares the player asynchronously;
 * mOnPreparedListener then starts playback, seeks to the saved position, fills in the widgets and
 * starts a once-a-second progress loop. When a lesson completes, its history is saved to two local
 * tables, the finish is reported to the server, and the next lesson is loaded; an error releases
 * the player. Pause and resume arrive by a control broadcast, an RxBus event and phone-call
 * broadcasts, all keeping the static state field in step so other code can read it through
 * getState.
 */
package com.brivovo.music.activity;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.view.View;

import com.ab.global.AbAppConfig;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.dao.playHistory.PlayHistoryDao;
import com.brivovo.learningapp.dao.playHistory.PlayLearnHistoryDao;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.brivovo.learningapp.table.playHistory.PlayLearnHistoryTable;
import com.brivovo.learningapp.view.MainMenuFragment;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;

import java.util.List;

public class MusicService extends Service {

    /** 运行状态 */
    public static int state = 290;
    /** 运行状态：停止 */
    public static final int RUNSTATE_STOP = 290;
    /** 运行状态：运行 */
    public static final int RUNSTATE_PLAY = 291;
    /** 运行状态：暂停 */
    public static final int RUNSTATE_PAUSE = 292;
    /** 是否开始播放	 */
    public static boolean is_prepare = false;
    /**
     * True after a start or resume and false after any pause; the phone receiver only looks at
     * call state while this or pausedByCall is true.
     */
    private boolean playStatus = true;
    /** 是否因电话而暂停 */
    private boolean pausedByCall = false;
    /** 播放器 */
    public static MediaPlayer mediaPlayer = null;
    /**
     * Static and created when the class loads; it only carries the progress runnable, which
     * onError and onDestroy remove.
     */
    private static Handler handler = new Handler();
    /** 网络请求工具 */
    private AbHttpUtil mAbHttpUtil;
    /** 应用程序全局 */
    private GlobalApplication application;
    /**
     * Read once in onCreate; stays null when no user is logged in at that moment, and playFinish
     * sends it as it is.
     */
    private String user_id;

    /** 播放器释放完成标志 */
    public static boolean is_release = true;

    /** 广播接收器 */
    private MusicSercieReceiver	receiver;

    @Override
    public void onCreate() {
        super.onCreate();
        // The player field is static, so a player left by an earlier instance is reused; onDestroy
        // nulls it, so the next create builds a new one.
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        // Registering lets rxBusEvent receive events; onDestroy unregisters it.
        RxBus.get().register(this);

        mediaPlayer.setOnCompletionListener(completionListener);
        mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
        mediaPlayer.setOnErrorListener(errorListener);
        // 注册广播
        receiver = new MusicSercieReceiver();
        IntentFilter filter = new IntentFilter(); // 定义过滤
        filter.addAction("com.fibrcmbj.music.activity.MusicService");
        // This receiver handles the int extra "control" with pause, play, next and previous
        // commands; it is unregistered in onDestroy.
        registerReceiver(receiver, filter); // 注册监听


        // 注册电话状态监听
        phonereceiver = new PhoneStatReceiver();
        IntentFilter phonefilter = new IntentFilter(); // 定义过滤
        phonefilter.addAction(Intent.ACTION_NEW_OUTGOING_CALL);
        phonefilter.addAction(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
        // Outgoing calls and phone-state changes both reach PhoneStatReceiver, which tells them
        // apart by action.
        registerReceiver(phonereceiver, phonefilter);

        mAbHttpUtil = AbHttpUtil.getInstance(this);
        // 20000 ms, a 20-second timeout; playFinish sets the same value again before its request.
        mAbHttpUtil.setTimeout(20000);
        application = (GlobalApplication)getApplication();
        User user = application.getUserBean();
        if (user != null) {
            user_id = user.getId();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Every start command resets the player and reloads the lesson at MainActivity.current,
        // even when that lesson is already playing.
        playMusic(MainActivity.current);


        // If the process is killed, the system restarts the service and redelivers the last
        // intent, so the current lesson is loaded again.
        return START_REDELIVER_INTENT;
    }

    /**
     * RxBus回调，code为3时暂停正在播放的音频.
     * @param entity the entity
     */
    @Subscribe(code = 20007)
    public void rxBusEvent(Entity entity) {

        // Only code 3 acts, and only while the player is actually playing; every other code and a
        // paused player are left alone.
        if(entity!=null && entity.getCode()==3){
            if (mediaPlayer != null && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                state = RUNSTATE_PAUSE;
                playStatus = false;
                // The fragment's widget may not exist yet, so the check box is only updated when
                // it does.
                if(MainMenuFragment.audioPlaypuase!=null){
                    MainMenuFragment.audioPlaypuase.setChecked(false);
                }
            }
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service can only be started, never bound.
        return null;
    }

    /**
     * 开始加载并播放
     */
    private void playMusic(int current) {
        try {
            if (mediaPlayer == null) {
                mediaPlayer = new MediaPlayer();
            }
            // A player made after an error, here or by getPlayer, needs the listeners again.
            mediaPlayer.setOnCompletionListener(completionListener);
            mediaPlayer.setOnBufferingUpdateListener(bufferingUpdateListener);
            mediaPlayer.setOnErrorListener(errorListener);
            // A null list or a null entry at the current index marks the service stopped; an index
            // past the list end throws instead and is caught below.
            if(MainActivity.lessonList == null || MainActivity.lessonList.get(MainActivity.current) == null){
                state = RUNSTATE_STOP;
                is_prepare = false;
                return;
            }
            Lesson temp = MainActivity.lessonList.get(MainActivity.current);
            // The server path is the lesson's enter_url plus the stored JSESSIONID as a token;
            // with no stored session, string concatenation appends the text "null".
            String playPath ="http://media.learning.example:10100"+ MainActivity.lessonList.get(MainActivity.current).getEnter_url()+"?token="+getApplication().getSharedPreferences(AbAppConfig.SHARED_PATH, MODE_PRIVATE).getString("JSESSIONID", null);//播放地址
            // When the lesson's download status is 6, the stored file named after the lesson id is
            // played instead of the server URL.
            if(temp.getDown_status()== 6){
                playPath = "file:///mnt/sdcard/Download/music/"+temp.getId()+".mp3";
            }

            // Cleared before reset so readers of is_prepare do not treat the player as ready while
            // the new lesson loads.
            is_prepare = false;
            // reset returns a player that played the previous lesson to the idle state, which
            // setDataSource requires.
            mediaPlayer.reset();
            // The seek bar stays disabled until onPrepared knows the duration and enables it
            // again.
            MainActivity.skbMusic.setEnabled(false);
            mediaPlayer.setDataSource(playPath);
            /*
             * mediaplayer的prepare方法是用来缓冲的，同步会导致阻塞,prepareAsync是在后台下载音频文件
             */
            mediaPlayer.prepareAsync();
            // Each load attaches a new listener instance; its onPrepared completes the start once
            // buffering ends.
            mediaPlayer.setOnPreparedListener(new mOnPreparedListener());

        } catch (Exception e) {
            // Any failure here, such as an unreadable source or a bad index, is only printed;
            // state and is_prepare keep whatever was set before the throw.
            e.printStackTrace();
        }
    }



    // 在缓冲完成之后调用
    private class mOnPreparedListener implements MediaPlayer.OnPreparedListener {

        @Override
        public void onPrepared(MediaPlayer mp) {
            // Starts, then jumps to MainActivity.play_position in milliseconds; clearing it
            // afterwards makes the next lesson start at zero.
            mediaPlayer.start();
            mediaPlayer.seekTo((int) MainActivity.play_position);
            MainActivity.play_position = 0;
            // The runnable re-posts itself every second, so this one post starts the progress
            // loop.
            handler.postDelayed(runnable, 1000);
            is_prepare = true;
            state = RUNSTATE_PLAY;
            playStatus = true;
            // The duration is in milliseconds and becomes the seek bar maximum, so progress values
            // map directly: with 185000 as max, setProgress(92500) puts the thumb halfway.
            int dur = mediaPlayer.getDuration();
            MainActivity.tv_player_playering_duration.setText(MainActivity.formatSecondTime(dur));
            MainActivity.skbMusic.setMax(dur);
            MainActivity.skbMusic.setEnabled(true);
            // The play view is only switched on when it is not already playing.
            if(!MainActivity.mPlayView.isPlay())
                MainActivity.mPlayView.play();
            MainActivity.mPlayPause.setBackgroundResource(R.drawable.fm_btn_pause);
            // The mini-player in MainMenuFragment is shown and checked only when its widgets
            // exist.
            if(MainMenuFragment.play_audio!=null){
                MainMenuFragment.play_audio.setVisibility(View.VISIBLE);
                MainMenuFragment.audioPlaypuase.setChecked(true);
            }
            if(MainMenuFragment.audioName !=null){
                MainMenuFragment.audioName.setText(MainActivity.lessonList.get(MainActivity.current).getName());
                String dur_str = "/"+MainActivity.formatSecondTime(dur);
                MainMenuFragment.audioDuration.setText(dur_str);
                MainMenuFragment.audioPlaypuase.setChecked(true);
            }
            MainActivity.playName.setText(MainActivity.lessonList.get(MainActivity.current).getName());
            Intent intent = new Intent();
            intent.setAction("MUSIC_SHOW_HIDE_FLAG");
            intent.putExtra("control", "show");
            // Tells listeners to show the player overlay; onDestroy sends the same action with
            // "hide".
            sendBroadcast(intent);
        }
    }

    /**
     * Advances MainActivity.current with wrap-around and keeps lesson_id in step: with 5 lessons,
     * index 4 becomes 0 and index 2 becomes 3.
     */
    public int getNextSong() {

        if (MainActivity.current + 1 == MainActivity.lessonList.size()) {
            MainActivity.current = 0;
        }else{
            MainActivity.current = MainActivity.current + 1;
        }

        MainActivity.lesson_id = MainActivity.lessonList.get(MainActivity.current).getId();
        return MainActivity.current;
    }

    /**
     * Steps back with wrap-around: with 5 lessons, index 0 becomes 4 and index 3 becomes 2;
     * lesson_id follows the new index.
     */
    public int getPreSong() {
        if (MainActivity.current - 1 < 0) {
            MainActivity.current = MainActivity.lessonList.size() - 1;
        }else{
            MainActivity.current = MainActivity.current - 1;
        }
        MainActivity.lesson_id = MainActivity.lessonList.get(MainActivity.current).getId();
        return MainActivity.current;
    }

    /**
     * While playing, moves the seek bar to the current position in milliseconds and broadcasts the
     * formatted position; it re-posts itself in every state, so it keeps ticking while paused
     * until removeCallbacks.
     */
    private Runnable runnable = new Runnable() {
        public void run() {
            if (state == RUNSTATE_PLAY) {
                MainActivity.skbMusic.setProgress(mediaPlayer.getCurrentPosition());

                Intent intent = new Intent();
                intent.setAction("MainMenuFragment");
                intent.putExtra("position", MainActivity.formatSecondTime(mediaPlayer.getCurrentPosition()));
                sendBroadcast(intent);
            }
            handler.postDelayed(this, 1000);
        }
    };

    //缓冲更新监听
    private MediaPlayer.OnBufferingUpdateListener bufferingUpdateListener = new MediaPlayer.OnBufferingUpdateListener() {
        @Override
        public void onBufferingUpdate(MediaPlayer mp, int percent) {

        }
    };

    // 播放完成监听
    private MediaPlayer.OnCompletionListener completionListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mp) {
            // History and the finish report both read the player's position, so they run before
            // playMusic resets the player.
            MainActivity.mPlayView.pause();
            is_prepare = false;
            //保存播放历史
            savePlayPosition(1);

            //统计
            playFinish();
            // getNextSong moves MainActivity.current first, and playMusic then loads that index.
            playMusic(getNextSong());
        }
    };

    // 播放错误监听
    private MediaPlayer.OnErrorListener errorListener = new MediaPlayer.OnErrorListener() {
        @Override
        public boolean onError(MediaPlayer mp, int what, int extra) {
            // The loop is stopped first because it reads the position of the player released just
            // below.
            handler.removeCallbacks(runnable);
            if (mediaPlayer != null) {
                mediaPlayer.release();
                // With the field null, the next playMusic or getPlayer builds a fresh player.
                mediaPlayer = null;
            }
            is_prepare = false;
            state = RUNSTATE_STOP;
            MainActivity.mPlayView.pause();
            // Returning true marks the error as handled, so MediaPlayer does not go on to call the
            // completion listener.
            return true;
        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistered first so no RxBus event reaches the service while it is torn down.
        RxBus.get().unRegister(this);
        /*不显示毛玻璃*/
        Intent intent = new Intent();
        intent.setAction("MUSIC_SHOW_HIDE_FLAG");
        intent.putExtra("control", "hide");
        sendBroadcast(intent);
        if(MainMenuFragment.play_audio!=null){
            MainMenuFragment.play_audio.setVisibility(View.GONE);
        }
        //保存播放历史
        savePlayPosition(0);
        // savePlayPosition above still reads the player, so the player is released only after it
        // runs.
        handler.removeCallbacks(runnable);
        state = RUNSTATE_STOP;
        // Clearing these ids means a later save or finish report has no lesson or course until new
        // ones are set.
        MainActivity.lesson_id = null;
        MainActivity.learn_id = null;
        is_prepare = false;
        unregisterReceiver(receiver);
        // Both receivers registered in onCreate are unregistered here.
        unregisterReceiver(phonereceiver);
        // 在新线程中释放播放器
        if (mediaPlayer != null) {
            // The field is nulled before release starts, so other code sees no player while the
            // old one is freed on its own thread.
            final MediaPlayer player = mediaPlayer;
            mediaPlayer = null;
            new Thread() {
                @Override
                public void run() {
                    // is_release is false for the length of the release, letting other code wait
                    // for it to finish.
                    is_release = false;
                    player.release();
                    is_release = true;
                }
            }.start();
        }
    }


    /***
     * 电话监听广播
     *
     */
    private PhoneStatReceiver phonereceiver;

    /**
     * An outgoing call pauses a playing lesson at once; other phone broadcasts check the call
     * state: ringing pauses, idle resumes only a pause caused by a call, and off-hook does
     * nothing.
     */
    public class PhoneStatReceiver extends BroadcastReceiver
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL))
            {
                //如果正在播放我们的语音
                if (state == RUNSTATE_PLAY)
                {
                    //需要把音乐暂停掉..
                    mediaPlayer.pause();
                    state = RUNSTATE_PAUSE;
                    playStatus = false;
                    // Marks the pause as caused by the call, which is the flag the idle branch
                    // needs before it resumes.
                    pausedByCall = true;
                    //更新文字和图标
                    MainActivity.mPlayView.pause();
                    if(MainActivity.mPlayPause!=null){
                        MainActivity.mPlayPause.setBackgroundResource(R.drawable.fm_btn_play);
                    }
                }
            }
            else
            {
                //继续播放,在原来之前出入电话是播放状态
                if(playStatus || pausedByCall)
                {
                    // The call state is read only when playback was last running or a call paused
                    // it; a user pause sets playStatus false without setting pausedByCall.
                    TelephonyManager mTM = (TelephonyManager) context.getSystemService(Service.TELEPHONY_SERVICE);
                    int mphonestate = mTM.getCallState();
                    switch (mphonestate) {
                        case TelephonyManager.CALL_STATE_OFFHOOK:
                            break;
                        //电话响铃
                        case TelephonyManager.CALL_STATE_RINGING:
                            //如果正在播放我们的语音
                            if (state == RUNSTATE_PLAY)
                            {
                                //需要把音乐暂停掉..
                                mediaPlayer.pause();
                                state = RUNSTATE_PAUSE;
                                playStatus = false;
                                // Example: playing, then ringing, gives state RUNSTATE_PAUSE with
                                // pausedByCall true; a later idle broadcast then restarts the
                                // player.
                                pausedByCall = true;
                                //更新文字和图标
                                MainActivity.mPlayView.pause();
                            }
                            break;
                        case TelephonyManager.CALL_STATE_IDLE:
                            //在合适的时机播放音乐
                            if (state == RUNSTATE_PAUSE && pausedByCall)
                            {
                                //继续播放
                                mediaPlayer.start();
                                state = RUNSTATE_PLAY;
                                playStatus = true;
                                //更新文字和图标
                                MainActivity.mPlayView.play();
                            }
                            // Cleared on every idle broadcast, so later idle broadcasts do not
                            // restart a lesson paused in another way.
                            pausedByCall = false;
                            break;
                    }
                }
            }
        }
    };


    public class MusicSercieReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing extra gives -1, which falls to the default case and does nothing.
            int control = intent.getIntExtra("control", -1);
            switch (control) {
                case RUNSTATE_PAUSE:// 系统暂停

                    // Pause acts only while playing and play only while paused, so a repeated
                    // command does nothing.
                    if (state == RUNSTATE_PLAY) {
                        // 系统暂停
                        mediaPlayer.pause();
                        state = RUNSTATE_PAUSE;
                        playStatus = false;
                        if(MainMenuFragment.audioPlaypuase !=null){
                            MainMenuFragment.audioPlaypuase.setChecked(false);
                        }

                    }
                    break;
                case RUNSTATE_PLAY:// 系统播放
                    if (state == RUNSTATE_PAUSE) {
                        // 系统播放
                        mediaPlayer.start();
                        state = RUNSTATE_PLAY;
                        playStatus = true;
                        if(MainMenuFragment.audioPlaypuase!=null){
                            MainMenuFragment.audioPlaypuase.setChecked(true);
                        }


                    }
                    break;
                // Next and previous pause the play view, then reload; onPrepared switches the view
                // back on once the new lesson is ready.
                case 295:// 下一首
                    MainActivity.mPlayView.pause();
                    playMusic(getNextSong());

                    break;
                case 294:// 上一首
                    MainActivity.mPlayView.pause();
                    playMusic(getPreSong());
                    break;

                default:
                    break;
            }
        }
    }


    /**
     * Creates a bare player when none exists; that player has no listeners until playMusic sets
     * them.
     */
    public static MediaPlayer getPlayer() {
        if (mediaPlayer == null) {
            mediaPlayer = new MediaPlayer();
        }
        return mediaPlayer;
    }

    /**
     * Lets other code read the running state without a binding.
     */
    public static int getState() {
        return state;
    }

    /**
     * 保存播放记录到本地数据库
     * @param isFinish 是否播放完成
     */
    public void savePlayPosition(final int isFinish) {
        // learn_id is read once, before the history writes.
        final String learnId = MainActivity.learn_id;
        // Nothing is saved without a player or a lesson list; the position is in milliseconds.
        if (mediaPlayer != null && MainActivity.lessonList != null) {
            long position = mediaPlayer.getCurrentPosition();
            updatePlayHistory(learnId, MainActivity.lessonList.get(MainActivity.current), isFinish,position);
        }
    }
    /**
     * 更新播放历史到数据库
     * @param learnId 课程ID
     * @param lesson 课程实体
     * @param isFinish 是否播放完成
     * @param position 播放到的那个位置
     */
    public void updatePlayHistory(String learnId, Lesson lesson, int isFinish,long position) {
        // Without a logged-in user nothing is saved.
        if (application.getUserBean() == null) {
            return;
        }
        PlayLearnHistoryDao dao = new PlayLearnHistoryDao(MusicService.this);
        try{
            String userId = application.getUserBean().getId();
            dao.startReadableDatabase();
            // Takes the newest row for this course and user: if one exists, its lesson, time and
            // sort number are updated, otherwise a new row is inserted; both paths then write the
            // per-lesson row.
            List<PlayLearnHistoryTable> list = dao.rawQuery("select * from playLearnHistoryTable where learn_id=? and user_id = ?  order by oper_time desc  ", new String[]{learnId,userId}, PlayLearnHistoryTable.class);
            if (list != null && list.size() > 0) {
                PlayLearnHistoryTable bean = list.get(0);
                if(bean!=null){
                    bean.setLesson_id(lesson.getId());
                    bean.setOper_time(DateHelper.getCurrentTime());
                    bean.setSortnum(lesson.getSortnum_());
                    dao.update(bean);
                }
                updateLessonPlayHistory(learnId, lesson, isFinish,position);
            } else {
                PlayLearnHistoryTable playHistoryTable = new PlayLearnHistoryTable();
                playHistoryTable.setLearn_id(learnId);
                playHistoryTable.setLesson_id(lesson.getId());
                playHistoryTable.setOper_time(DateHelper.getCurrentTime());
                playHistoryTable.setUser_id(userId);
                playHistoryTable.setSortnum(lesson.getSortnum_());
                dao.insert(playHistoryTable);
                updateLessonPlayHistory(learnId, lesson, isFinish,position);
            }
        }finally{
            // updateLessonPlayHistory runs inside the try, so this database is closed only after
            // the lesson row has been written.
            dao.closeDatabase();
        }

    }

    /**
     * 插入Lesson 播放记录到单独的表中
     * @param learnId 课程ID
     * @param lesson 单个课程Lesson
     * @param isFinish 是否听完
     * @param position 播放位置
     */
    public void updateLessonPlayHistory(String learnId, Lesson lesson, int isFinish,long position) {
        PlayHistoryDao dao = new PlayHistoryDao(MusicService.this);
        // The row is built before the query, and the primary key is added only when an older row
        // exists.
        PlayHistoryTable playHistory=toDBTableValues(learnId, lesson,position);
        try{
            String userId = application.getUserBean().getId();
            dao.startReadableDatabase();
            List<PlayHistoryTable> list = dao.rawQuery("select * from playHistoryTable where lesson_id=? and user_id = ? order by oper_time desc  ",new String[]{lesson.getId(),userId}, PlayHistoryTable.class);
            if (list != null && list.size() > 0) {
                // Reusing the stored primary key makes update overwrite that row instead of adding
                // one.
                playHistory.set_id(list.get(0).get_id());//主键id
                // A finished flag never goes back to unfinished: a stored 1 stays 1 even when
                // onDestroy later saves with isFinish 0, while a stored 0 takes the new value.
                if(list.get(0).getIs_finish()!=1){//之前没有播放完
                    playHistory.setIs_finish(isFinish);
                }else{
                    // The course id is written only when it is not blank after trimming.
                    if(!StringHelper.toTrim(learnId).equals("")){
                        playHistory.setLearn_id(learnId);//课程id
                    }
                    playHistory.setIs_finish(1);//已听完
                }
                dao.update(playHistory);
            }else{
                playHistory.setIs_finish(isFinish);//无记录时新增
                dao.insert(playHistory);
            }
        }finally {
            dao.closeDatabase();
        }
    }

    /**
     * Fills in lesson, name, URL, user, position and time; the finish flag and primary key are set
     * by the caller.
     */
    private PlayHistoryTable toDBTableValues(String learnId, Lesson lesson, long position) {
        PlayHistoryTable playHistory = new PlayHistoryTable();
        playHistory.setLesson_id(lesson.getId());
        playHistory.setRes_name(lesson.getName());
        playHistory.setRes_url(lesson.getQingxiurl());
        String userId = application.getUserBean().getId();
        playHistory.setUser_id(userId);
        playHistory.setPosition(position);
        playHistory.setOper_time(DateHelper.getCurrentTime());
        return playHistory;
    }

    /**
     * 播放完成计量
     */
    private void playFinish() {
        // Called on completion before the index advances, so sortnum is the finished lesson's
        // index and startpos its final position in milliseconds.
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("user_id", user_id);
        params.put("learn_id", MainActivity.learn_id);
        params.put("lesson_id", MainActivity.lesson_id);
        params.put("sortnum", MainActivity.current + "");
        params.put("startpos", mediaPlayer.getCurrentPosition() + "");
        mAbHttpUtil.get("https://www.learning.example:10060/V2/knowledge/knowledge_playFinish", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Only a failure is shown to the user, as a toast with the error message; success
                // and the other callbacks do nothing.
                AbToastUtil.showToast(MusicService.this, error.getMessage());
            }

            @Override
            public void onFinish() {
            }
        });
    }
}
