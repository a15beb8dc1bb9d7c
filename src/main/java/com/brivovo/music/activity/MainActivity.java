/*
 * Runs the audio lesson player screen: it reads a lesson list and start index from the launching
 * intent, shows the title and cover, and drives MusicService by broadcasting int control codes and
 * reading its static player and state. Whether the service is started on resume depends on
 * comparing the incoming course and lesson ids with the static ones left by the previous launch.
 * Other buttons open download, comment, related and detail screens or toggle a collect mark, whose
 * count and state come from two HTTP requests. The seek bar holds milliseconds and seeks the
 * service's player when released.
 */
package com.brivovo.music.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.AudioDetailActivity;
import com.brivovo.learningapp.activity.AudioRelativeActivity;
import com.brivovo.learningapp.activity.BbsActivity;
import com.brivovo.learningapp.activity.ResourceDoloadActivity;
import com.brivovo.learningapp.bean.CollectCommentBean;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.MusicListBean;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.MainMenuFragment;
import com.brivovo.music.view.MusicPlayView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.Serializable;
import java.util.List;

/**
 * 音乐播放器主activity
 */
public class MainActivity extends Activity implements OnClickListener {
    /**
     * Buttons, labels and the seek bar are static, so they stay reachable through the class after
     * the instance that set them; each onCreate reassigns them.
     */
    public static Button  mPlayPause; // 播放暂停按钮
    private Button  mNext; // 下一首按钮
    private Button mPrevious; // 上一首按钮
    private  Context mcontext;
    public static TextView  tv_player_playing_time; // 播放时长
    public static TextView tv_player_playering_duration; // 歌曲总长度
    public static SeekBar skbMusic; // 播放进度
    public static List<Lesson> lessonList;
    /**
     * learn_id and lesson_id keep the last played course and lesson across launches, and initData
     * compares them with the new intent to decide whether playback must restart.
     */
    public  static  String  imgUrl,learn_id,lesson_id;
    private String learn_name;
    public   static  long  play_position;
    //播放视图
    public static MusicPlayView mPlayView;
    private DisplayImageOptions options;
    private ImageView  btnClose;
    private Button audio_menu_view,btnContent,btnCollect,btnRelate,btnDownLoad;
    /**
     * Whether the course is marked collected for this user. loadCommentCollect only ever sets it
     * to true, and doCollect flips it.
     */
    private boolean collectFlag=false;
    public static  int  current;
    public static TextView playName ;
    private AbHttpUtil mAbHttpUtil;
    private GlobalApplication application;
    private String user_id;
    /**
     * Set by initData when a different course or lesson arrives and consumed once by onResume,
     * which then starts MusicService instead of syncing the controls with the running player.
     */
    private boolean isShift=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        mcontext=getApplicationContext();
        initView();
        initData();

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }

    private void overrideFontScale(Context context) {
        if (context == null){
            return;
        }
        // A copy is changed so the shared configuration is left untouched; with fontScale at 1.0,
        // text keeps its layout size whatever the system font setting is.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        //将系统字体大小配置固定为1.0
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }

    private void initView() {
        setContentView(R.layout.activity_audio_play);
        playName = (TextView) findViewById(R.id.audio_play_txt_name);
        mPlayView = (MusicPlayView) findViewById(R.id.layout_media_play_view);
        mPlayPause = (Button) findViewById(R.id.btn_play_pause);
        mPlayPause.setOnClickListener(this);
        mNext = (Button) findViewById(R.id.btn_next);
        mNext.setOnClickListener(this);
        mPrevious = (Button) findViewById(R.id.btn_previous);
        mPrevious.setOnClickListener(this);
        skbMusic = (SeekBar) findViewById(R.id.sb_player_playprogress);
        skbMusic.setOnSeekBarChangeListener(sChangeListener);
        tv_player_playing_time = (TextView) findViewById(R.id.tv_player_playing_time);
        tv_player_playering_duration = (TextView) findViewById(R.id.tv_player_playering_duration);
        btnDownLoad=(Button) findViewById(R.id.audio_download_btn);
        btnCollect=(Button) findViewById(R.id.audio_collect_btn);
        btnRelate=(Button) findViewById(R.id.audio_relate_btn);
        btnContent=(Button) findViewById(R.id.audio_comment_btn);
        btnClose=(ImageView) findViewById(R.id.audio_close_btn);
        btnDownLoad.setOnClickListener(this);
        btnCollect.setOnClickListener(this);
        btnRelate.setOnClickListener(this);
        btnContent.setOnClickListener(this);
        btnClose.setOnClickListener(this);
        // The menu button is shown and wired only when the intent carries a non-empty menu_view
        // extra; otherwise the audio_menu_view field stays unassigned.
        String menu_view=StringHelper.toTrim(getIntent().getStringExtra("menu_view"));
        if(!menu_view.equals("")){
            audio_menu_view=(Button) findViewById(R.id.audio_menu_view);
            audio_menu_view.setVisibility(View.VISIBLE);
            audio_menu_view.setOnClickListener(this);
        }
        //图片处理
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_video)
                .showImageForEmptyUri(R.drawable.loading_video)
                .showImageOnFail(R.drawable.loading_video).resetViewBeforeLoading(false)
                .delayBeforeLoading(500).cacheInMemory(true).cacheOnDisk(true)
                .considerExifParams(true).
                        bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }
    private void initData(){
        // The music extra must be a MusicListBean, and current must be a valid index into its
        // list, because lessonList.get(current) runs right after.
        MusicListBean  musicListBean= (MusicListBean) getIntent().getSerializableExtra("music");
        lessonList=musicListBean.getList();
        current=musicListBean.getCurrent();
        imgUrl=musicListBean.getImgUrl();
        learn_name=musicListBean.getLearn_name();
        play_position=musicListBean.getPosition();
        playName.setText(lessonList.get(current).getName());
        // A first launch (learn_id still null), a different course, or a different lesson at the
        // current index each count as a shift; reopening the same course at the same lesson leaves
        // isShift false, so onResume only resyncs the controls.
        if(learn_id==null|| !learn_id.equals(musicListBean.getLearn_id())||
                !lessonList.get(current).getId().equals(lesson_id)){
            learn_id=musicListBean.getLearn_id();
            lesson_id=lessonList.get(current).getId();
            isShift=true;
        }
        //图片展示
        ImageView imageView= (ImageView) mPlayView.findViewById(R.id.avatar);
        FibrlinkImageLoaderUtils
                .getImageLoaderUtils(mcontext)
                .loaderImageByImageLoader(imgUrl,
                        imageView,
                        options);
        // The menu fragment's audio image gets the same cover only when that fragment has already
        // set its static view.
        if (MainMenuFragment.audioImgView != null){
        	FibrlinkImageLoaderUtils
        	.getImageLoaderUtils(mcontext)
        	.loaderImageByImageLoader(imgUrl,
        			MainMenuFragment.audioImgView,
        			options);
        }
        application=(GlobalApplication) getApplication();
        // With no logged-in user, user_id keeps its previous value, which is null on a fresh
        // instance, and both HTTP requests pass it as is.
        User user = application.getUserBean();
        if(user!=null){
            user_id=user.getId();
        }
    }


    @Override
    public void onClick(View v) {
        // A fresh Intent is built on each tap; the download case fills this one, while the other
        // launching cases replace it.
        Intent intent=new Intent();
        switch (v.getId()) {
        case R.id.btn_play_pause:
        	// Every tap on play/pause first posts an Entity with code 1 to RxBus under 20007,
        	// before the player state is checked.
        	Entity entity = new Entity();
        	entity.setCode(1);
        	RxBus.get().send(20007, entity);
        	
            if (MusicService.getPlayer().isPlaying()) {
                if (mPlayView.isPlay()) {
                    mPlayView.pause();
                }
                mPlayPause.setBackgroundResource(R.drawable.fm_btn_play);
                // RUNSTATE_PAUSE is also the state onResume checks to keep the progress bar in sync
                // while playback is paused.
                sendBroadcastToService(MusicService.RUNSTATE_PAUSE);

            } else {
                // When the player is not playing, the tap resumes only if the service reports
                // is_prepare; before that, the RxBus post is the tap's only effect.
                if (MusicService.is_prepare) {
                    if (!mPlayView.isPlay()) {
                        mPlayView.play();
                    }
                    mPlayPause.setBackgroundResource(R.drawable.fm_btn_pause);
                    sendBroadcastToService(MusicService.RUNSTATE_PLAY);
                }
            }
            
            break;
        case R.id.btn_previous:
            // Previous and next broadcast their control codes only once the service is prepared;
            // before that the tap returns without sending anything.
            if(!MusicService.is_prepare){
                return;
            }
            sendBroadcastToService(294);
            break;
        case R.id.btn_next:
            if(!MusicService.is_prepare){
                return;
            }
            sendBroadcastToService(295);
            break;
        // The detail and related cases finish this activity after starting the next screen, and
        // onDestroy then decides whether the service is stopped.
        case R.id.audio_menu_view:
            intent=new Intent();
            intent.putExtra("learn_id",learn_id);
            intent.setClass(this,AudioDetailActivity.class);
            startActivity(intent);
            this.finish();
            break;
        case R.id.audio_close_btn:
            this.finish();
            break;
        case R.id.audio_collect_btn:
            // The collect, download, comment and related actions all check connectivity first and
            // show a toast instead of sending anything when offline.
            if(!NetUtils.isNetworkAvailable(this)){
                AbToastUtil.showToast(this,"无法连接到网络");
                return;
            }
            doCollect();
            break;
        case R.id.audio_download_btn:
            if(!NetUtils.isNetworkAvailable(this)){
                AbToastUtil.showToast(this,"无法连接到网络");
                return;
            }
            intent.putExtra("lessonList", (Serializable) lessonList);
            intent.putExtra("learnTitle", learn_name);
            intent.putExtra("learnid", learn_id);
            intent.setClass(MainActivity.this,ResourceDoloadActivity.class);
            startActivity(intent);
            break;
        case R.id.audio_comment_btn:
            if(!NetUtils.isNetworkAvailable(this)){
                AbToastUtil.showToast(this,"无法连接到网络");
                return;
            }
            intent=new Intent();
            intent.setClass(this,BbsActivity.class);
            intent.putExtra("learn_id",learn_id);
            intent.putExtra("res_type","4");
            startActivity(intent);
            break;
        case R.id.audio_relate_btn:
            if(!NetUtils.isNetworkAvailable(this)){
                AbToastUtil.showToast(this,"无法连接到网络");
                return;
            }
            intent=new Intent();
            intent.putExtra("learn_id",learn_id);
            intent.setClass(this,AudioRelativeActivity.class);
            startActivity(intent);
            this.finish();
            break;

        default:
            break;
        }

    }

    /**
     * The service is reached only through a broadcast with this action string and an int control
     * extra, so a receiver on the service side must listen for the same action.
     */
    protected void sendBroadcastToService(int i) {
        Intent intent = new Intent();
        intent.setAction("com.fibrcmbj.music.activity.MusicService");
        intent.putExtra("control", i);
        sendBroadcast(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if(isShift){
            // The flag is cleared before the service starts, so later resumes only resync the
            // controls.
            isShift=false;
            startService(new Intent(mcontext,MusicService.class));
        }else {
            if(MusicService.getPlayer().isPlaying()||MusicService.getState()==MusicService.RUNSTATE_PAUSE){
                // curPosition holds the track duration and duration holds the current position,
                // both in milliseconds; the bar's maximum and the total-time label come from the
                // first, its progress from the second.
                int curPosition = MusicService.getPlayer().getDuration();
                int duration = MusicService.getPlayer().getCurrentPosition();
                skbMusic.setMax(curPosition);
                skbMusic.setProgress(duration);
                tv_player_playering_duration.setText(formatSecondTime(curPosition));
            }
            // If the service is playing but the view's animation is stopped, the view is started
            // and the button shows pause.
            if ((MusicService.getPlayer().isPlaying()) && (!mPlayView.isPlay())) {
                mPlayView.play();
                mPlayPause.setBackgroundResource(R.drawable.fm_btn_pause);
            }
        }
       // Comment count and collect state are reloaded on every resume, so counts changed elsewhere
       // show when the user returns.
       loadCommentCollect();
    }

    protected SeekBar.OnSeekBarChangeListener sChangeListener = new SeekBar.OnSeekBarChangeListener() {
        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            tv_player_playing_time.setText(formatSecondTime(progress));
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {

            tv_player_playing_time.setText(formatSecondTime(seekBar.getProgress()));
        }

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
            MusicService.getPlayer().seekTo(seekBar.getProgress());
        }
    };
    private void loadCommentCollect() {
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        //设置超时
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("learn_id", learn_id);
        params.put("user_id",user_id);
        String url="https://www.learning-portal.example:10060/V2/knowledge/knowledge_getCommentCollect";
        // The response is parsed only when OnSucessParamTool accepts it; a failed request shows
        // its error message as a toast.
        mAbHttpUtil.get(url,params,new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                if(OnSucessParamTool.onSucessResult(MainActivity.this,content)) {
                    CollectCommentBean cmBean=GsonUtils.fromJson(content, CollectCommentBean.class);
                    // The count is shown up to 99: 42 shows 评论(42), while 100 or 150 shows
                    // 评论(99+).
                    int  commentnums= NumberHelper.stringToInt(cmBean.getCommentnums());
                    if(commentnums<100) {
                        btnContent.setText( "评论("+ commentnums+")");
                    } else {
                        btnContent.setText( "评论(99+)");
                    }
                    // A positive collect count marks the course collected and sets the focused
                    // icon; a count of zero leaves the flag and icon as they are.
                    if(NumberHelper.stringToInt(cmBean.getCollectnums())>0){
                        collectFlag=true;
                        Drawable drawable=getResources().getDrawable(R.drawable.tool_favour_focus);
                        btnCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable,null,null);
                    }
                }
            }
            @Override
            public void onStart() {
            }
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(MainActivity.this, error.getMessage());
            }
        });
    }
    //收藏与取消收藏
    private void doCollect(){
        String flag;
        Drawable drawable;
        // "1" is sent to collect and "2" to cancel. The flag and icon flip at once, before the
        // server answers, and flip back if the request fails.
        if(!collectFlag){
            collectFlag=true;
            drawable=getResources().getDrawable(R.drawable.tool_favour_focus);
            flag="1";
        } else {
            collectFlag = false;
            drawable=getResources().getDrawable(R.drawable.tool_favour_noraml);
            flag="2";
        }
       btnCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable,null,null);
        // collectFlag was flipped just above, so negating it gives the value before the tap; the
        // callbacks use this captured copy rather than reading the field later.
        final boolean prevFlag = !collectFlag;
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("id", learn_id);
        params.put("user_id",user_id);
        params.put("collectFlag",flag);
        String url="https://www.learning-portal.example:10060/V2/knowledge/knowledge_doCollect";
        mAbHttpUtil.get(url,params,new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // A response that OnSucessParamTool rejects is handled like a failed request and
                // reverts the mark.
                if(!OnSucessParamTool.onSucessResult(MainActivity.this,content)){
                    restoreCollect(prevFlag);
                }
            }
            @Override
            public void onStart() {
            }
            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                restoreCollect(prevFlag);
                AbToastUtil.showToast(MainActivity.this, error.getMessage());
            }
        });
    }
    /**
     * Sets the flag and the icon back to the given state together, so they stay in step.
     */
    private void restoreCollect(boolean flagValue){
        collectFlag=flagValue;
        Drawable drawable=getResources().getDrawable(flagValue ? R.drawable.tool_favour_focus : R.drawable.tool_favour_noraml);
        btnCollect.setCompoundDrawablesRelativeWithIntrinsicBounds(null,drawable,null,null);
    }

    @Override
    protected void onDestroy() {
        // The play view is always paused, but the service is stopped only when it never finished
        // preparing, so a prepared service keeps running after the screen closes.
        mPlayView.pause();
        if(!MusicService.is_prepare){
            stopService(new Intent(mcontext,MusicService.class));
        }
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }
    /**
     * The argument is milliseconds, matching the player and seek bar values: 125000 passes 125 to
     * DateHelper.secToTime, and any nonzero value below 1000 passes 0.
     */
    public static String formatSecondTime(int millis) {
        if (millis == 0) {
            return "00:00";
        } else {
            return DateHelper.secToTime(millis / 1000);
        }

    }
}
