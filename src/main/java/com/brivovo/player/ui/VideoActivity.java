/*
 * Plays the lessons of one learning course. onCreate reads the intent extras and the stored
 * session token, builds the views, then requests the course detail over HTTP. A successful reply
 * fills the intro and catalog, keeps the lessons, turns each lesson's media paths into full URLs
 * that carry the token, hands them to the player and saves the course locally. mPlayPosition holds
 * the index in lessonList of the lesson now playing; catalog clicks, auto-completion and onDestroy
 * all read it to store play history through PlayHistoryService.
 */
package com.brivovo.player.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.global.AbAppConfig;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbLogUtil;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.bean.LearnDetailBean;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.dao.common.LearnService;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.brivovo.learningapp.support.http.ResourceCountHttp;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.brivovo.player.video.FibrlinkVideoPlayer;
import com.brivovo.player.video.VideoContent;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.ObjectUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.github.ybq.android.spinkit.SpinKitView;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.util.ArrayList;
import java.util.List;

public class VideoActivity extends GSYBaseActivityDetail<FibrlinkVideoPlayer> implements VideoContent.MItemClickListener {

    static final String LOG_TAG = "VideoActivity";

    /**
     * 视频集合
     */
    private List<Lesson> lessonList = new ArrayList<>();

    /**
     * loading动画
     */
    private SpinKitView loadingView;

    /**
     * 加载loading
     */
    private RelativeLayout loadingLayout;

    /**
     * 错误text
     */
    private TextView resultText;

    private FibrlinkVideoPlayer videoPlayer;

    /**
     * Seek offset read from the "startpos" extra (0 when absent) and passed to setSeekOnStart, so
     * playback resumes from it.
     */
    private long mCurrentPosition; //播放指定位置

    /**
     * Zero-based index into lessonList of the playing lesson; the "position" extra is one-based,
     * so an extra of 3 gives 2.
     */
    private int mPlayPosition;

    private String mCurrentVideoPath; //视频地址

    private String mCurrentVideoName; //视频名称

    //用户id
    private String user_id;

    //学习id
    private String learn_id;

    //学习名称
    private String learn_name;

    //课程id
    private String lesson_id;

    //登录token
    private String token;

    /**
     * Http请求工具类
     */
    private AbHttpUtil mAbHttpUtil = null;

    private VideoContent mContentView;

    private PlayHistoryService dbService;

    private LearnService learnService;

    private ResourceCountHttp countServer;

    /**
     * parseIntent must run first: initView hands user_id, learn_id and learn_name to the content
     * view, and loadNetDate sends learn_id and user_id.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        parseIntent(getIntent());
        initView(R.layout.video_fibrlink_player);
        loadNetDate();
    }

    //解析传递过来的intent数据
    private void parseIntent(Intent intent) {
        // The session id stored under "JSESSIONID" is used as the token appended to every media
        // URL.
        token = getSharedPreferences(AbAppConfig.SHARED_PATH,Context.MODE_PRIVATE).getString("JSESSIONID",null);
        learnService = new LearnService(this);
        dbService = new PlayHistoryService(this);
        countServer = new ResourceCountHttp(this);
        user_id = intent.getExtras().getString("user_id","");
        learn_name = intent.getExtras().getString("learn_name","");
        // learn_id falls back to "0" while the other ids fall back to an empty string.
        learn_id = intent.getExtras().getString("learn_id","0");
        lesson_id = intent.getExtras().getString("lesson_id","");
        mPlayPosition = intent.getExtras().getInt("position",1) -1;
        // Only the first element of the "video_path" array is used.
        mCurrentVideoPath = intent.getExtras().getStringArray("video_path")[0] + "?token=" + token;
        mCurrentVideoName = intent.getExtras().getString("video_name");
        mCurrentPosition = intent.getExtras().getLong("startpos", 0);
    }

    private void initView(int layoutId) {
        // Inflated without a parent and made the content view further down, after its child views
        // have been found and set up.
        RelativeLayout view = (RelativeLayout)LayoutInflater.from(this).inflate(layoutId,null);
        videoPlayer = (FibrlinkVideoPlayer)view.findViewById(R.id.detail_player);
        loadingLayout = (RelativeLayout)view.findViewById(R.id.loadingLayout);
        loadingView = (SpinKitView)view.findViewById(R.id.loadingView);
        resultText = (TextView)view.findViewById(R.id.resultText);
        mContentView = (VideoContent)view.findViewById(R.id.video_content);
        mContentView.initParame(user_id,learn_id,learn_name,view);
        mContentView.setmItemClickListener(this);
        setContentView(view);
        // In fullscreen the back button goes to clickForFullScreen; otherwise it closes the
        // activity.
        videoPlayer.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer.isIfCurrentIsFullscreen()) {
                    clickForFullScreen();
                }else {
                    VideoActivity.this.finish();
                }
            }
        });
    }

    private void loadNetDate() {
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        // 20000 ms, so a request gives up after 20 seconds.
        mAbHttpUtil.setTimeout(20000);

        AbRequestParams httpParams = new AbRequestParams();
        httpParams.put("id", learn_id);
        httpParams.put("user_id", user_id);
        mAbHttpUtil.get("https://www.learning.example:10060/V2/knowledge/knowledge_toLearnDetail", httpParams,new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onSuccess(int statusCode, String jsonResult) {
                // The reply is parsed only when OnSucessParamTool accepts it; otherwise nothing on
                // screen changes.
                if(OnSucessParamTool.onSucessResult(VideoActivity.this,jsonResult)) {
                    LearnDetailBean learnDetailBean = GsonUtils.fromJson(jsonResult,LearnDetailBean.class);
                    if(learnDetailBean != null) {
                        Learn learn = learnDetailBean.getDetail();
                        mContentView.setVisibility(View.VISIBLE);
                        mContentView.loadIntroduce(learn);
                        // Lessons are kept, playback starts and the course is saved only when
                        // loadCatalog returns true; otherwise lessonList stays empty, which
                        // onDestroy checks.
                        boolean res = mContentView.loadCatalog(learnDetailBean.getLessonList(),mPlayPosition);
                        if(res) {
                            lessonList.addAll(learnDetailBean.getLessonList());
                            initPlayerUris();
                            // The course is marked with type 1 before it is saved together with
                            // its lessons.
                            learn.setType(1);
                            learnService.saveLearnLesson(learn,learnDetailBean.getLessonList());
                            AbLogUtil.d(VideoActivity.class,"SAVE LEARNINF0 SUCCESS!");
                        }

                    }

                }
            }

            @Override
            public void onFinish() {
                hideLoading();
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // Stops the spinner, shows the error text and toasts the error message.
                loadingView.getIndeterminateDrawable().stop();
                resultText.setVisibility(View.VISIBLE);
                AbToastUtil.showToast(VideoActivity.this,error.getMessage());
            }
        });
    }

    //初始化视频地址
    private void initPlayerUris() {
        // Each lesson gets a new Lesson, so the setters below change only the copies and
        // lessonList keeps the paths as the server sent them.
        List<Lesson> lessons = new ArrayList<>();
        try {
            for (Lesson lesson : lessonList) {
                Lesson newLesson = new Lesson();
                ObjectUtils.copyProperties(lesson,newLesson);
                newLesson.setEnter_url("http://media.learning.example:10100" + lesson.getEnter_url() + "?token=" + token);
                if(!StringUtils.isBlank(lesson.getQingxiurl())) {
                    newLesson.setQingxiurl("http://media.learning.example:10100" + lesson.getQingxiurl() + "?token=" + token);
                }
                if(!StringUtils.isBlank(lesson.getGaoqing())) {
                    newLesson.setGaoqing("http://media.learning.example:10100" + lesson.getGaoqing() + "?token=" + token);
                }
                if(!StringUtils.isBlank(lesson.getChaoqing())) {
                    newLesson.setChaoqing("http://media.learning.example:10100" + lesson.getChaoqing() + "?token=" + token);
                }
                lessons.add(newLesson);
            }
            // The player gets the whole list and starts at mPlayPosition; the builder options are
            // applied after setUp and before playback starts.
            videoPlayer.setUp(lessons,false,mPlayPosition);
            initVideoBuilderMode();
            videoPlayer.startPlayLogic();

        } catch (Exception e) {
            AbToastUtil.showToast(this,"初始化视频信息出错!");
        }
    }

    @Override
    public FibrlinkVideoPlayer getGSYVideoPlayer() {
        // While a full-window player exists it is returned, so calls from the base activity act on
        // the fullscreen instance.
        if (videoPlayer.getFullWindowPlayer() != null)  {
            return (FibrlinkVideoPlayer) videoPlayer.getFullWindowPlayer();
        }
        return videoPlayer;
    }

    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        // Placeholder thumbnail shown before the video renders.
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.loading_video_default);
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
                .setSeekOnStart(mCurrentPosition);
    }

    @Override
    public void clickForFullScreen() {

    }

    @Override
    public boolean getDetailOrientationRotateAuto() {
        return true;
    }

    /**
     * Saves the current lesson's position with flag 0, looks up the clicked lesson's saved
     * position by id (0 when none) and plays from it. mPlayPosition changes last, because the save
     * has to use the old index. E.g. index 2 at 90000 and a click on 4 whose history holds 30000:
     * index 2 is stored at 90000, lesson 4 starts at 30000, then mPlayPosition becomes 4.
     */
    @Override
    public void onItemClick(int position) {
        if(videoPlayer != null) {
            long playPosition = videoPlayer.getCurrentPositionWhenPlaying();
            Lesson lesson = lessonList.get(mPlayPosition);
            dbService.updatePlayHistory(learn_id,lesson,0,playPosition);
            Lesson newLesson = lessonList.get(position);
            long sPosition = 0;
            PlayHistoryTable table = dbService.getPlayLeesonBean(newLesson.getId());
            if(table != null) {
                sPosition = table.getPosition();
            }
            videoPlayer.playBy(position,sPosition);
            mPlayPosition = position;
        }
    }

    @Override
    public void onAutoComplete(String url, Object... objects) {
        // objects[0] is the finished lesson's index and objects[1] the next index; the finished
        // lesson is stored with flag 1 and position 0, reported to the server, and the catalog is
        // refreshed for the next lesson.
        int cur = (int) objects[0];
        mPlayPosition = (int) objects[1];
        Debuger.printfLog(LOG_TAG,"第"+ (cur + 1) + "集播放完成");
        Lesson playLesson = lessonList.get(cur);
        dbService.updatePlayHistory(learn_id,playLesson,1,0);
        countServer.playFinish(user_id,learn_id,playLesson.getId());
        mContentView.refreshCatalog(mPlayPosition);
    }

    @Override
    protected void onDestroy() {
        // With no lessons loaded (request failed or catalog rejected) nothing is saved; otherwise
        // the current position is stored before super.onDestroy() runs.
        if(lessonList != null && lessonList.size() >0) {
            Lesson lesson = lessonList.get(mPlayPosition);
            dbService.updatePlayHistory(learn_id,lesson,0,videoPlayer.getCurrentPositionWhenPlaying());
        }
        super.onDestroy();
    }

    /**
     * 显示加载动画
     */
    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        // The layout is shown first and then the spinner animation starts.
        loadingView.getIndeterminateDrawable().start();
    }
    /**
     * 隐藏加载动画
     */
    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        // The layout is hidden and the spinner animation stopped.
        loadingView.getIndeterminateDrawable().stop();
    }
}
