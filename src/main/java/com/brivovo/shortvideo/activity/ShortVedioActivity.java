/*
 * Shows a paged feed of short videos in a refreshable list that autoplays the item in a central
 * band, and lets the user switch between two feed types, upload a video, and open bottom popups
 * listing a video's comments or likes. The feed, the comments and the likes each keep their own
 * page cursor and follow the same cycle: a caller sets or bumps the page, the fetch method steps
 * it back if it passes the last known page count, posts a request, and on success replaces the
 * list for page 1 or appends for later pages. The shared handler is the hub: the comment adapter
 * posts message 0 to pick a reply target and message 1 to delete, and the refresh listener posts 3
 * and 4 after a delay. repid holds the id of the video whose popup was opened last, and the fetch
 * and send calls read it. An upload picked from the gallery is checked for length and shape, then
 * sent on to a cutting or trimming screen.
 */
package com.brivovo.shortvideo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.transition.Explode;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.music.activity.MusicService;
import com.brivovo.shortvideo.adapter.HeaderAndFooterWrapper;
import com.brivovo.shortvideo.adapter.LikeAdapter;
import com.brivovo.shortvideo.adapter.RecyclerNormalAdapter;
import com.brivovo.shortvideo.adapter.ShortVideoTalkLinearAdapter;
import com.brivovo.shortvideo.adapter.TalkAdapter1;
import com.brivovo.shortvideo.bean.ShortChat;
import com.brivovo.shortvideo.bean.ShortChatItemBean;
import com.brivovo.shortvideo.bean.ShortChatRepItemBean;
import com.brivovo.shortvideo.bean.ShortVideoBean;
import com.brivovo.shortvideo.bean.ShortVideoLikeBean;
import com.brivovo.shortvideo.bean.ShortVideoZanItemBean;
import com.brivovo.shortvideo.bean.VideoModel;
import com.brivovo.shortvideo.callback.ScrollCalculatorHelper;
import com.brivovo.shortvideo.view.RefreshRecyclerView;
import com.brivovo.shortvideo.view.ShortVedioPopupwindow;
import com.brivovo.shortvideo.view.ShortVedioTypePopupwindow;
import com.brivovo.shortvideo.view.ShortVedioZanPopupwindow;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.login.LoginActivity1;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

/**
 * 短视频页面
 */
public class ShortVedioActivity extends Activity implements View.OnClickListener, RecyclerNormalAdapter.AdapterListener, TalkAdapter1.TalkLessonOnClickListener, AbPullToRefreshView.OnHeaderRefreshListener,AbPullToRefreshView.OnFooterLoadListener{
    /**
     * Loading dialog shown only while deleteVideoComment's request runs, and dismissed when it
     * finishes or fails.
     */
    private com.brivovo.learningapp.view.CustomDialog dialog;
    /**
     * The full set of permissions requested under code 123 by isCameraGranted, once write storage
     * has been granted.
     */
    private final String[] BASIC_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO,
            Manifest.permission.READ_EXTERNAL_STORAGE };
    private Context mContext;
    private LinearLayoutManager linearLayoutManager;
    private ShortVideoTalkLinearAdapter linearAdapter;
    /**
     * Feed list with header and footer views. It also drives autoplay through
     * scrollCalculatorHelper and reports pull-down and load-more gestures to
     * OnRecyclerRefreshListener.
     */
    RefreshRecyclerView videoList;
    RadioButton mRadioButton;
    RecyclerNormalAdapter recyclerNormalAdapter;
    private HeaderAndFooterWrapper  headerAndFooterWrapper;
    //滑动自动播放辅助类
    ScrollCalculatorHelper scrollCalculatorHelper;
    /**
     * Padding in pixels applied to the checked tab in mItemListener.
     */
    private int mPadding = 10;
    /**
     * drawable marks the checked tab under its text, and normalDrawable is put back on every other
     * tab.
     */
    private Drawable drawable;
    private Drawable normalDrawable;
    /**
     * Backing list for the feed adapter. Page 1 clears it and later pages append to it. sendData
     * also edits comment counts in place on these models.
     */
    List<VideoModel> dataList=new ArrayList<>();

    /**
     * Comments shown in the comment popup. Handler messages refer to an entry by its index here
     * (repnum).
     */
    List<ShortChatItemBean> talkList=new ArrayList<>();//评论列表
    private ShortVedioPopupwindow shortvedioPopupwindow;//点击评论弹出框
    private ShortVedioTypePopupwindow shortvediotypePopupwindow;//上传方式选择弹出框
    /**
     * True only while the device is in landscape, as set by onConfigurationChanged.
     */
    boolean mFull = false;
    private EditText etspeak;//用户评论输入框
    private TextView tvsend=null;//用户评论框发送按钮
    private TextView tvtalknum=null;//评论总数
    /**
     * Total comments reported by the server for the open video. It is lowered by one each time a
     * comment is deleted.
     */
    private int numtalk=0;
    ShortVedioZanPopupwindow shortvediozanPopupwindow;//点赞点击弹出框
    private TextView tvzannum = null;//点赞总数
    private ListView customListView=null;//话题点赞列表
    private AbPullToRefreshView mAbzanPullToRefreshView = null;
    /**
     * Same paging pair as pageNow/pageCount, but for the like popup. zanpageCount stays 0 until
     * the first response, so page 1 is always requested.
     */
    private int zanpageNow = 1;//点赞当前的页码数
    private int zanpageCount = 0;//点赞总页数
    List<ShortVideoZanItemBean> zanList=new ArrayList<>();
    private TalkAdapter1 talkAdapter;
    /**
     * Decides what the send button posts: 0 posts a comment on the video, 1 posts a reply to the
     * target stored by handler message 0. ontalk and a successful reply both set it back to 0.
     */
    private int reptype=0;//第一层评论
    //回复相关
    private String id; //评论id
    private String repuserId; //用户id
    private String repuserName; //用户名
    private String repuserPic; //用户头像
    /**
     * Index into talkList of the comment being replied to or deleted. Messages 0 and 1 both write
     * it.
     */
    private int repnum;  //回复的position
    /**
     * True when replying to another user's reply. In that case sendrepData marks the reply as type
     * 1 and sends the target user's id and name.
     */
    private boolean flag;  //是否是回复别人的回复
    /**
     * Index of the reply inside its comment's reply list, used when a reply is deleted.
     */
    private int repcommentnum;  //回复在列表中的位置
    private LikeAdapter likeAdapter;
    /**
     * Created lazily on first use with a 10 s timeout and shared by every request method in this
     * class.
     */
    private AbHttpUtil mAbHttpUtil = null;
    private AbPullToRefreshView mAbtalkPullToRefreshView = null;
    private int pageNow = 1;//当前的页码数
    private int pageCount = 0;//总页数
    /**
     * Feed type sent with each feed request. It is "1" for the newest tab and "2" for the hot tab.
     */
    private String type;//状态（1最新，2热门）
    private int talkpageNow = 1;//评论当前的页码数
    private int talkpageCount = 0;//评论总页数
    private int deletetype;//1是回复，0是评论
    /**
     * Video id for the popup opened last. ontalk and getzanlist set it before fetching, so it
     * follows whichever popup was opened most recently.
     */
    private String repid="";//当前操作的视频id
    /**
     * Video id delivered with a delete message and sent by deleteVideoComment.
     */
    private String videoId;//当前评论的视频id
    private User user;
    private GlobalApplication application;
    /**
     * Static, so it is shared by every instance. initView and exitApp both use it for the account
     * warning dialog.
     */
    private static CustomDialog.Builder builder;
    private GlobalApplication myapplication;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is added, so this comes before
        // super.onCreate and setContentView. The Explode transitions are used for entering and
        // leaving this screen.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setEnterTransition(new Explode());
        getWindow().setExitTransition(new Explode());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recycler_view);
        // initView must run first because initData uses videoList and the adapters it creates.
        initView();
        initData();
    }
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // 固定字体缩放比例
        overrideFontScale(newBase);

    }
    /**
     * 将字体缩放比例固定为1
     */
    private void overrideFontScale(Context context) {

        if (context == null) {
            return;
        }
        // The override is built on a copy, so only the font scale changes and every other setting
        // is kept. For example, a system font scale of 1.3 is pinned to 1.0 for this activity.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }
    /**
     * 初始化View
     */
    private void initView(){
        // Start on the newest feed type with the first page of both the feed and the comments.
        type="1";
        pageNow=1;
        talkpageNow=1;
        mContext =this;
        dialog = new com.brivovo.learningapp.view.CustomDialog(this, R.style.CustomDialog);
        // Registers this object so that rxBusEvent receives code 20010. onDestroy removes the
        // registration.
        RxBus.get().register(this);
        application = (GlobalApplication) getApplication();
        // The same account warning dialog is built for a missing application object, a missing
        // user, or a user with a blank id. Pressing confirm logs out through exitApp.
        if(application==null){
            builder = new CustomDialog.Builder(mContext);
            builder.setTitle("账号异常提示");
            builder.setMessage("您的账号在其他地方登录，若有疑问，请联系管理员");
            builder.setPositiveButton(mContext.getResources().getString(R.string.dconfirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    exitApp();
                }
            });
            // The dialog is not shown if the activity is already finishing.
            if (!isFinishing()) {
                builder.create().show();
            }
        }
        user = application.getUserBean();
        if(user==null){
            builder = new CustomDialog.Builder(mContext);
            builder.setTitle("账号异常提示");
            builder.setMessage("您的账号在其他地方登录，若有疑问，请联系管理员");
            builder.setPositiveButton(mContext.getResources().getString(R.string.dconfirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    exitApp();
                }
            });
            if (!isFinishing()) {
                builder.create().show();
            }
        }
        else if(StringHelper.toTrim(user.getId()).equals("")){
            builder = new CustomDialog.Builder(mContext);
            builder.setTitle("账号异常提示");
            builder.setMessage("您的账号在其他地方登录，若有疑问，请联系管理员");
            builder.setPositiveButton(mContext.getResources().getString(R.string.dconfirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    exitApp();
                }
            });
            if (!isFinishing()) {
                builder.create().show();
            }
        }
        application.setNum(20000);
        // Tab underline drawables: drawable for the checked tab, normalDrawable for the rest,
        // swapped in mItemListener.
        drawable = getResources().getDrawable(R.mipmap.shortvedio_menu);
        normalDrawable = getResources().getDrawable(R.drawable.horizontal_scroll_menu_normal);
        linearAdapter=new ShortVideoTalkLinearAdapter(mContext);
        videoList = (RefreshRecyclerView) findViewById(R.id.list_item_recycler);
        ImageView pic_camera = (ImageView)findViewById(R.id.pic_camera);
        ImageView pic_me=(ImageView)findViewById(R.id.pic_me) ;
        View circle_goback=findViewById(R.id.circle_goback);
        circle_goback.setOnClickListener(this);
        pic_me.setOnClickListener(this);
        pic_camera.setOnClickListener(this);
        RadioGroup shareRadioGroupButton = (RadioGroup) findViewById(R.id.share_radio_button_group);
        shareRadioGroupButton.setOnCheckedChangeListener(mItemListener);
        mRadioButton = (RadioButton) findViewById(R.id.shortvedio_index_new);
        mRadioButton.setChecked(true);
        //根据屏幕高宽得到自动播放的范围
        int firstVisiblePosition = CommonUtil.getScreenHeight(this) / 2 - CommonUtil.getScreenWidth(this) / 2;
        int lastVisiblePosition = CommonUtil.getScreenHeight(this) / 2 + CommonUtil.getScreenWidth(this) / 2;
        linearLayoutManager=new LinearLayoutManager(this);
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_item_player, firstVisiblePosition, lastVisiblePosition);
        videoList.setScrollCalculatorHelper(scrollCalculatorHelper);
        recyclerNormalAdapter=new RecyclerNormalAdapter(this);
        recyclerNormalAdapter.setType(0);
        recyclerNormalAdapter.setData(dataList);
        recyclerNormalAdapter.setmListener(this);
        // The wrapper adds the header and footer around the feed items, so changes must be
        // notified through it (see initAdapter) so that positions include those extra views.
        headerAndFooterWrapper=new HeaderAndFooterWrapper(recyclerNormalAdapter);
        videoList.setLayoutManager(linearLayoutManager);
        videoList.setAdapter(headerAndFooterWrapper);
        videoList.addHeaderView(videoList.getHeaderView(),headerAndFooterWrapper);
        videoList.addFooterView(videoList.getFooterView(),headerAndFooterWrapper);
        // Pull-down and load-more gestures are forwarded as handler messages 3 and 4.
        videoList.setOnRefreshListener(new OnRecyclerRefreshListener());
        recyclerNormalAdapter.setUser(application.getUserBean());
    }
    //退出当前用户登录
    private void exitApp() {
        builder.create().hide();
        myapplication = (GlobalApplication) getApplication();
        User user = null;
        String id = null;
        if (myapplication != null) {
            user = myapplication.getUserBean();
            if (user != null) {
                id = user.getId();
            }
        }
        // With a blank or missing id nothing is cleared and no navigation happens; only the dialog
        // is hidden.
        if(!StringHelper.toTrim(id).equals("")) {
            UserService us = new UserService(mContext);
            User userbean = us.getUser(id);
            if (userbean != null) {
                // Blank credentials are saved through UserService and also pushed into the
                // application's login parameters, so both copies stay the same.
                userbean.setPassword("");
                userbean.setToken_("");
                us.updateUser(userbean);
                myapplication.updateLoginParams(userbean);
            }
            myapplication.setExit(true);
            // The music service is stopped only if its static player exists.
            if (MusicService.mediaPlayer != null) {
                mContext.stopService(new Intent(mContext,MusicService.class));
            }
            finish();
            // This activity is finished and Constant.exit runs before the login screen is started.
            Constant.exit();
            Intent intent=new Intent(mContext,LoginActivity1.class);
            mContext.startActivity(intent);
        }
    }
    /**
     * 获取数据
     */
    public void initData() {
        // Guards against reading past the last page. For example, with pageCount 3, a load-more
        // moves pageNow to 4; since 4 > 3 it is moved back to 3, a "no more" toast is shown, and
        // the spinner is closed. Page 1 is always requested, even while pageCount is still 0.
        if(pageNow>pageCount&&pageNow!=1) {
            pageNow--;
            AbToastUtil.showToast(mContext, "没有更多了");
            videoList.onFinishRefresh(true);
            return;
        }
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setTimeout(10000);
        }
        AbRequestParams params = new AbRequestParams();
        params.put("type",type);
        params.put("pageNow",pageNow);
        mAbHttpUtil.post("https://api.example:10110/videoApi/video/getVideoInfoList", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // When OnSucessParamTool reports false, the response is dropped here without any
                // further handling.
                if(!OnSucessParamTool.onSucessResult(mContext,content)){
                    return;
                }
                ShortVideoBean bean = GsonUtils.fromJson(content, ShortVideoBean.class);
                if (bean == null) return;
                if (bean.isSuccess()) {
                    if(bean.getData()!=null) {
                        // The page count is refreshed on every successful response, so later
                        // load-more calls check against the newest total.
                        pageCount = bean.getData().getPages();
                        // A non-empty page goes to initAdapter. An empty first page clears the
                        // list and sets the count to 0, so the previous tab's videos do not stay
                        // on screen. An empty later page leaves the list unchanged.
                        if(bean.getData().getRecords()!=null&&bean.getData().getRecords().size()>0) {
                            initAdapter(bean.getData().getRecords());
                        }else {
                            if(pageNow == 1) {
                                dataList.clear();
                                videoList.setCount(0);
                                recyclerNormalAdapter.setData(dataList);
                                recyclerNormalAdapter.notifyDataSetChanged();
                            }
                        }
                    }else {
                        if(pageNow == 1) {
                            dataList.clear();
                            videoList.setCount(0);
                            recyclerNormalAdapter.setData(dataList);
                            recyclerNormalAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    // A response marked unsuccessful shows the server's error text and leaves the
                    // list as it was.
                    AbToastUtil.showToast(ShortVedioActivity.this, bean.getError());
                }

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                 // Runs after both success and failure, so the pull or load spinner always closes.
                 videoList.onFinishRefresh(true);
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failed request still closes the refresh and shows the error text, and a failed
                // later page is asked for again on the next load.
                if(pageNow > 1) {
                    pageNow--;
                }
                videoList.onFinishRefresh(true);
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }
    /**
     * 适配数据
     */
    private void initAdapter(List<VideoModel> musicBeans) {
        if(pageNow==1) {
            dataList.clear();
            // The adapter's number is reset along with the list whenever a first page arrives.
            recyclerNormalAdapter.setNum(0);
        }
        dataList.addAll(musicBeans);
        // The list view is told the new item total so its load-more logic knows how many items
        // there are.
        videoList.setCount(dataList.size());
        recyclerNormalAdapter.setData(dataList);
        // Notified through the wrapper because the wrapper, not the inner adapter, is the adapter
        // attached to the view.
        headerAndFooterWrapper.notifyDataSetChanged();
    }
    //选择类型监听
    private RadioGroup.OnCheckedChangeListener mItemListener= new RadioGroup.OnCheckedChangeListener() {
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Restyles the tabs and then reloads the feed for the chosen type. Every child of the
            // group is cast to RadioButton, so the group must contain only RadioButtons.
            RadioButton rb = (RadioButton) group.findViewById(checkedId);
            if (group!= null) {
                // Every tab first gets the normal underline with 3 dp spacing. The checked tab
                // then gets the highlight and the extra padding.
                for (int i = 0; i < group.getChildCount(); i++) {
                    RadioButton tabView = (RadioButton) group.getChildAt(i);
                    tabView.setCompoundDrawablePadding(GlobalUtils.dipToPixel(getBaseContext(), 3));
                    tabView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, normalDrawable);
                }
            }
            rb.setCompoundDrawablesWithIntrinsicBounds(null, null, null, drawable);
            rb.setCompoundDrawablePadding(GlobalUtils.dipToPixel(getBaseContext(), 3));
            rb.setPadding(mPadding, mPadding, mPadding, mPadding);
            // Either tab sets its type, goes back to page 1, scrolls to the top and fetches again,
            // so the list is replaced rather than appended to.
            switch (checkedId) {
                case R.id.shortvedio_index_new://最新
                    type="1";
                    pageNow=1;
                    videoList.scrollToPosition(0);
                    initData();
                    break;
                case R.id.shortvedio_index_hot://热门
                    type="2";
                    pageNow=1;
                    videoList.scrollToPosition(0);
                    initData();
                    break;
            }
        }
    };

    /**
     * 请求拍摄所需权限
     */
    public boolean isCameraGranted() {
        // Returns true only when all four permissions are already granted, or on versions before
        // Android M where runtime permissions do not exist. Otherwise it starts an asynchronous
        // request and returns false.
        boolean granted = false;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            String[] permissions = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
            };
            // Write storage is checked on its own first and requested under code 101. Only once it
            // is granted are all four permissions checked and, if any is missing, requested
            // together under code 123.
            if (ActivityCompat.checkSelfPermission(this, permissions[0]) != PackageManager.PERMISSION_GRANTED) {
                // 请求权限
                ActivityCompat.requestPermissions(this, permissions, 101);
            } else {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (ContextCompat.checkSelfPermission(GlobalApplication.getContext(), Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(GlobalApplication.getContext(), Manifest.permission.RECORD_AUDIO)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(GlobalApplication.getContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(GlobalApplication.getContext(), Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                    ) {
                        ActivityCompat.requestPermissions(this, BASIC_PERMISSIONS, 123);
                    } else {
                        granted = true;
                    }
                }
            }
        } else {
            granted = true;
        }
        return granted;
    }
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // mFull becomes true only in landscape; portrait and undefined orientations both set it to
        // false.
        if (newConfig.orientation != Configuration.ORIENTATION_LANDSCAPE) {
            mFull = false;
        } else {
            mFull = true;
        }
    }
    /**
     * 全屏播放时先退出全屏
     */
    @Override
    public void onBackPressed() {
        // If a video is in window fullscreen, backFromWindowFull leaves fullscreen and returns
        // true, so this back press is used up without closing the activity.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();
    }
    @Override
    protected void onPause() {
        super.onPause();
        // Playback is paused and resumed together with the activity.
        GSYVideoManager.onPause();
    }
    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }
    @Override
    protected void onDestroy() {
        // The bus registration is removed first, so no 20010 event reaches a destroyed activity.
        // All player instances are released after super.onDestroy.
        RxBus.get().unRegister(this);
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.circle_goback://返回
                finish();
                break;
            case R.id.pic_camera://上传
                // The upload chooser popup is fetched and its buttons wired again on each tap of
                // the camera icon.
                shortvediotypePopupwindow=ShortVedioTypePopupwindow.getShortVedioPopupwindow(videoList,ShortVedioActivity.this,
                        R.layout.shortvedio_choose_judge);
                shortvediotypePopupwindow.showAtLocation(videoList,
                        Gravity.BOTTOM, 0, 0);
                View shortvediotype = shortvediotypePopupwindow.getContentView();
                final LinearLayout carmerbtn = (LinearLayout)shortvediotype.findViewById(R.id.shortvedio_carmer_btn);
                final LinearLayout photobtn = (LinearLayout)shortvediotype.findViewById(R.id.shortvedio_album_btn);
                carmerbtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The shot screen opens only if isCameraGranted returns true. When it
                        // returns false, a permission request is pending and the popup just
                        // closes.
                        if(isCameraGranted()) {
                            Intent intent = new Intent(ShortVedioActivity.this, ShotActivity.class);
                            startActivity(intent);
                        }

                        shortvediotypePopupwindow.dismiss();
                    }
                });
                photobtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Picks a video from external media. The result arrives in
                        // onActivityResult under request code 512.
                        Intent intent1 = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent1, 512);
                        shortvediotypePopupwindow.dismiss();
                    }
                });

                RelativeLayout canclebtn=(RelativeLayout) shortvediotype.findViewById(R.id.share_reply_del_popupwindows_cancel);
                canclebtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shortvediotypePopupwindow.dismiss();
                    }
                });
                RelativeLayout boxbtn=(RelativeLayout) shortvediotype.findViewById(R.id.share_reply_del_relative_content);
                // The content box consumes its touches, so taps inside it never reach the outer
                // view's listener below, which closes the popup on any touch.
                boxbtn.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                shortvediotype.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        shortvediotypePopupwindow.dismiss();
                        // Returning false lets the touch keep its normal handling after the popup
                        // is dismissed.
                        return false;
                    }
                });
                break;
            case R.id.pic_me://我的视频
                Intent intent=new Intent(ShortVedioActivity.this, ShortVideoOtherActivity.class);
                startActivity(intent);
                break;
        }
    }
    /**
     * File path of the last video picked from the gallery, read from the media store's DATA
     * column.
     */
    private String videoFileName;
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 512:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        Uri selectedVideo = data.getData();
                        String[] filePathColumn = {MediaStore.Video.Media.DATA};
                        Cursor cursor = getContentResolver().query(selectedVideo,
                                filePathColumn, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                        // getColumnIndex returns −1 when the column is missing. That case, like a
                        // null path, ends with a "video unavailable" toast.
                        videoFileName = columnIndex == -1 ? null : cursor.getString(columnIndex);
                        if(videoFileName == null) {
                            cursor.close();
                            AbToastUtil.showToast(mContext, "该视频不可用");
                            return;
                        }
                        cursor.close();
                        MediaMetadataRetriever retr = new MediaMetadataRetriever();
                        // A failure to open the file is ignored here. The extract calls below may
                        // then return null, and convertToFloat turns null into 0.
                        try {
                            retr.setDataSource(videoFileName);
                        } catch (RuntimeException e) {
                        }
                        String height = retr
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                        String width = retr
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                        String mVideoRotation = retr
                                .extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                        try {
                            retr.release();
                        } catch (Exception e) {
                        }
                        float videoWidth = 0.0f;
                        float videoHeight = 0.0f;
                        // With a 90° or 270° rotation the stored frame is turned sideways, so
                        // width and height are swapped to get the shape as displayed. For example,
                        // a stored 1920×1080 frame with rotation "90" becomes videoWidth 1080 and
                        // videoHeight 1920.
                        if ("90".equals(mVideoRotation) ||
                                "270".equals(mVideoRotation)) {
                            videoWidth = convertToFloat(height, 0.0f);
                            videoHeight = convertToFloat(width, 0.0f);
                        }else {
                             videoWidth = convertToFloat(width, 0.0f);
                             videoHeight = convertToFloat(height, 0.0f);
                        }
                        try {
                            MediaPlayer player = new MediaPlayer();
                            int timeLength;
                            // The player is prepared synchronously only to read the duration in
                            // milliseconds, and the finally block releases it even if prepare
                            // throws. Any exception falls to the outer catch and a "video
                            // unavailable" toast.
                            try {
                                player.setDataSource(videoFileName);
                                player.prepare();
                                timeLength = player.getDuration();// 获取视频时长
                            } finally {
                                player.release();
                            }
                            // Whole seconds, rounded down. For example, 95 400 ms gives 95 s,
                            // split as hour 0, minute 1, second 35.
                            int totalSeconds = timeLength / 1000;
                            //得到视频总时长
                            int hour = totalSeconds / 3600;
                            int minute = (totalSeconds % 3600) / 60;
                            int second = totalSeconds % 60;
                            // Accepted lengths run from 4 to 179 whole seconds. For example, 179
                            // 999 ms gives 179 s and passes, while 3 999 ms gives 3 s and is
                            // rejected.
                            if (totalSeconds >= 180) {
                                Toast.makeText(this, "视频剪辑不能超过3分钟", Toast.LENGTH_LONG).show();
                                return;
                            }
                            if (totalSeconds < 4) {
                                Toast.makeText(this, "视频剪辑不能少于4秒", Toast.LENGTH_LONG).show();
                                return;
                            }
                            // Integer-free cross-multiplied ratio tests. Height/width above 7/6
                            // goes to CutVedioActivity, for example 1080×1920: 11520 > 7560. Below
                            // 9/21 it is refused, for example 1920×720: 15120 < 17280. Anything in
                            // between, such as 1920×1080, goes to TailoringVideoActivity. If
                            // metadata was missing, both sides are 0, both tests are false, and
                            // the trimming screen is chosen.
                            if(videoHeight*6>videoWidth*7) {
                                Intent intent1 = new Intent(ShortVedioActivity.this, CutVedioActivity.class);
                                intent1.putExtra("videoFileName", videoFileName);
                                intent1.putExtra("type",0);
                                startActivity(intent1);
                            }else {
                                if (videoHeight * 21 < videoWidth * 9) {
                                    Toast.makeText(mContext, "不支持此格式的视频上传", Toast.LENGTH_LONG).show();
                                } else {
                                    Intent intent1 = new Intent(ShortVedioActivity.this, TailoringVideoActivity.class);
                                    intent1.putExtra("videoFileName", videoFileName);
                                    intent1.putExtra("type",0);
                                    startActivity(intent1);
                                }
                            }
                        } catch (Exception e) {
                            AbToastUtil.showToast(mContext, "该视频不可用");
                        }
                    }
                }
                break;
            default:
                break;
        }
    }
    /**
     * Parses a metadata string, falling back to defaultValue for null, empty or unparsable text.
     * For example, "1080" gives 1080.0f, while "" or "abc" give defaultValue.
     */
    public static float convertToFloat(String number, float defaultValue) {
        if (TextUtils.isEmpty(number)) {
            return defaultValue;
        }
        try {
            return Float.parseFloat(number);
        } catch (Exception e) {
            return defaultValue;
        }
    }
    /*
    * 评论弹出框
    **/
    @Override
    public void ontalk(VideoModel videoModel,int pos) {
        if(talkList!=null) {
            talkList.clear();
        }
        shortvedioPopupwindow=ShortVedioPopupwindow.getShortVedioPopupwindow(videoList,ShortVedioActivity.this,R.layout.shortvedio_choose_talk);
        shortvedioPopupwindow.showAtLocation(videoList,
                Gravity.BOTTOM, 0, 0);
        View shortvediotype = shortvedioPopupwindow.getContentView();
        // These fields now point at this popup's views, so later callbacks such as getData,
        // sendrepData and deleteVideoComment update the popup that is open.
        linearAdapter = (ShortVideoTalkLinearAdapter)shortvediotype.findViewById(R.id.shortchat_recyclerview);
        etspeak = (EditText) shortvediotype.findViewById(R.id.popup_input_sms);
        tvtalknum = (TextView)shortvediotype.findViewById(R.id.tv_talknum);
        TextView tv_down = (TextView)shortvediotype.findViewById(R.id.tv_down);
        mAbtalkPullToRefreshView = (AbPullToRefreshView) shortvediotype.findViewById(R.id.shortvedio_refresh);
        // This activity handles pull and load for the comment view. onHeaderRefresh and
        // onFooterLoad tell it apart from the like view by comparing references.
        mAbtalkPullToRefreshView.setOnFooterLoadListener(this);
        mAbtalkPullToRefreshView.setOnHeaderRefreshListener(this);
        tvsend = (TextView)shortvediotype.findViewById(R.id.popup_send_btn_id);
        tvsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reptype 0 sends a top-level comment on this video, and its comment count in the
                // list is bumped once the server accepts it. reptype 1 sends a reply using the
                // target stored by handler message 0.
                if (reptype == 0) {
                    repid=videoModel.getId();
                    sendData(videoModel.getCreator());
                } else if (reptype == 1) {
                    sendrepData();
                }
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.hideSoftInputFromWindow(etspeak.getWindowToken(), 0);
            }
        });
        tv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortvedioPopupwindow.dismiss();
            }
        });
        // repid, the page and reptype are reset each time the popup opens, so a reply target left
        // over from an earlier popup is not reused.
        repid=videoModel.getId();
        talkpageNow = 1;
        reptype = 0;
        getData();
    }
    /**
     * 获取评论数据
     */
    public void getData() {
        if(talkpageNow>talkpageCount&&talkpageNow!=1) {
            talkpageNow--;
            AbToastUtil.showToast(this, "没有更多了");
            mAbtalkPullToRefreshView.onFooterLoadFinish();
            return;
        }
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setTimeout(10000);
        }
        AbRequestParams params = new AbRequestParams();
        params.put("videoId",repid);
        params.put("pageNow",talkpageNow);
        mAbHttpUtil.post("https://api.example:10110/videoApi/video/getVideoCommentList", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                if(!OnSucessParamTool.onSucessResult(mContext,content)){
                    return;
                }
                ShortChat bean = GsonUtils.fromJson(content, ShortChat.class);
                if (bean == null) return;
                // The total page count and the total element count are both taken from the server.
                // The header shows the total, and numtalk keeps it for deletions.
                if(bean.getData() != null) {
                    talkpageCount = bean.getData().getTotalPages();
                    if(bean.getData().getContent()!=null&&bean.getData().getContent().size()>0) {
                        numtalk = bean.getData().getTotalElements();
                        tvtalknum.setText(bean.getData().getTotalElements()+"条评论");
                        linearAdapter.setVisibility(View.VISIBLE);
                        inittalkAdapter(bean.getData().getContent());
                    }else {
                        // Only an empty first page clears the comments and shows "no comments". An
                        // empty later page leaves the shown comments as they are.
                        if(talkpageNow == 1) {
                            if(talkList!=null) {
                                talkList.clear();
                            }
                            linearAdapter.setVisibility(View.GONE);
                            tvtalknum.setText("没有评论");
                        }
                    }
                } else {
                    AbToastUtil.showToast(ShortVedioActivity.this, bean.getError());
                }

            }

            @Override
            public void onStart() {
                // On a first-page load the list stays hidden until results arrive.
                if(talkpageNow == 1) {
                    linearAdapter.setVisibility(View.GONE);
                }
            }

            @Override
            public void onFinish() {
                // Both the header and the footer indicators are closed, whichever gesture started
                // the load.
                mAbtalkPullToRefreshView.onHeaderRefreshFinish();
                mAbtalkPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failed later page steps the cursor back, so the next load-more asks for the
                // same page again.
                if(talkpageNow > 1) {
                    talkpageNow--;
                }
                AbToastUtil.showToast(ShortVedioActivity.this, error.getMessage());
                mAbtalkPullToRefreshView.onHeaderRefreshFinish();
                mAbtalkPullToRefreshView.onFooterLoadFinish();
            }
        });
    }
    /**
     * 评论适配数据
     */
    private void inittalkAdapter(List<ShortChatItemBean> content) {
        if(talkpageNow==1) {
            talkList.clear();
        }
        talkList.addAll(content);
        talkAdapter = new TalkAdapter1(mContext,
                talkList, R.layout.shortvedio_chat_item, new int[]{R.id.img,
                R.id.tv_name, R.id.tv_time, R.id.tv_praise, R.id.tv_reply,
                R.id.tv_content,R.id.recyclerview,R.id.rl_content,R.id.ll_rely},user.getId(),user.getName(),handler);
        linearAdapter.setCommentlist(talkList);
        linearAdapter.setCommentAdapter(talkAdapter);
        // Item taps from the comment adapter come back to ontalklessonClick.
        talkAdapter.setmTypeItemOnClickListener(this);
        linearAdapter.getViewByPageRow(1);
        talkAdapter.notifyDataSetChanged();
    }
    /**
     * Turns list gestures into feed reloads. Each callback waits 2 s on a background thread and
     * then posts to the handler, so initData runs on the main thread.
     */
    private class OnRecyclerRefreshListener implements RefreshRecyclerView.OnRefreshListener {

        @Override
        public void onPullDownRefresh() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(2000);
                    handler.sendEmptyMessage(3);
                }
            }).start();
        }

        @Override
        public void onLoadingMore() {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(2000);
                    handler.sendEmptyMessage(4);
                }
            }).start();
        }
    }
    //刷新视频列表通知
    @Subscribe(code = 20010)
    public void rxBusEvent(Entity entity) {
        if(entity!=null) {
            pageNow = 1;
            videoList.scrollToPosition(0);
            mRadioButton.setChecked(true);
            type = "1";
            initData();
        }
    }
    /**
     * Created while the activity is being built on the main thread, so every message below runs on
     * the main thread.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Reply target chosen in the comment adapter. The target's fields are stored, the
                // send mode switches to reply, the hint shows the target's name, and the input is
                // focused with the keyboard shown.
                case 0:
                    Bundle data = msg.getData();
                    id = data.getString("id");
                    repuserId = data.getString("userId");
                    repuserName = data.getString("username");
                    repuserPic = data.getString("userpic");
                    repnum = data.getInt("commentPosition");
                    flag = data.getBoolean("flag");
                    reptype = 1;
                    etspeak.setHint("回复：" + repuserName);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etspeak, InputMethodManager.SHOW_IMPLICIT);
                    etspeak.setFocusable(true);
                    etspeak.setFocusableInTouchMode(true);
                    etspeak.requestFocus();
                    break;
                // Delete request from the comment adapter. type 1 means a reply and 0 a comment.
                // The positions and videoId are stored before asking for confirmation, because the
                // confirm callback reads them from the fields.
                case 1:
                    Bundle data2 = msg.getData();
                    String commentId = data2.getString("commentId");
                    repnum=data2.getInt("commentPosition");
                    repcommentnum = data2.getInt("commentnum");
                    deletetype = data2.getInt("type");
                    videoId=data2.getString("videoId");
                    onrepdelete(commentId);
                    break;
                case 3:
                    pageNow = 1;
                    initData();
                    break;
                // Next feed page. If it passes pageCount, initData steps it back and shows "no
                // more".
                case 4:
                    pageNow += 1;
                    initData();
                    break;
                default:
                    break;
            }
        }
    };
    //删除确认
    public void onrepdelete(final String s) {
        CustomDialog.Builder builder = new CustomDialog.Builder(this);
        builder.setTitle(getResources().getString(R.string.dconfirm_delete));
        builder.setPositiveButton(getResources().getString(R.string.dconfirm), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                if (deletetype == 1) {
                    // repnum picks the comment in talkList, and repcommentnum picks the reply
                    // inside that comment's reply list.
                    talkList.get(repnum).getReplyList().remove(repcommentnum);
                    linearAdapter.notifyDataSetChanged(repnum);
                    deleterep(s);
                }  else if (deletetype == 0) {
                    deleteVideoComment(s);
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.dcancel), new android.content.DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }
    /**
     * 发送回复评论
     */
    public void sendrepData() {
        String input = etspeak.getText().toString();
        // Only exactly empty input is refused. Input made of spaces is sent as it is.
        if (input.equals("")) {
            AbToastUtil.showToast(mContext, "请输入内容");
            return;
        }
        ShortChatRepItemBean chatRepBean=new ShortChatRepItemBean();
        // A comment with no replies yet gets an empty list, so the add below cannot hit null.
        if(talkList.get(repnum).getReplyList()==null){
            ArrayList<ShortChatRepItemBean> replyList=new ArrayList<>();
            talkList.get(repnum).setReplyList(replyList);
        }
        // A random UUID without hyphens, 32 hex characters, used both as the local reply id and as
        // the replyId sent to the server, so both sides use the same id for the reply.
        String replyId = UUID.randomUUID().toString().replace("-","");
        chatRepBean.setCommentId(replyId);
        chatRepBean.setFromUserName(user.getName());
        chatRepBean.setFromUser(user.getId());
        chatRepBean.setFromUserPicture(user.getPicture());
        // A reply to another reply (flag true) is type 1 and names its target user. A reply
        // directly to the comment is type 2.
        if(flag){
            chatRepBean.setType(1);
            chatRepBean.setToUser(repuserId);
            chatRepBean.setToUserName(repuserName);
        }else {
            chatRepBean.setType(2);
        }
        chatRepBean.setContent(input);
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        chatRepBean.setReplyTime(formatter.format(date));
        // Added before the request is sent. onFailure removes this same object by reference.
        talkList.get(repnum).getReplyList().add(chatRepBean);
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setTimeout(10000);
        }
        AbRequestParams params = new AbRequestParams();
        params.put("commentId",id);
        params.put("content",input);
        params.put("replyId",replyId);
        params.put("type",1);
        if(flag){
            params.put("toUser",repuserId);
            params.put("toUserName",repuserName);
        }
        mAbHttpUtil.post("https://api.example:10110/videoApi/video/saveCommentReply", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // On success the input is cleared, the hint is reset, and reptype goes back to 0,
                // so the next send posts a comment again.
                etspeak.setText("");
                etspeak.setHint("评论并分享");
                reptype = 0;
                linearAdapter.notifyDataSetChanged(repnum);
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                talkList.get(repnum).getReplyList().remove(chatRepBean);
                linearAdapter.notifyDataSetChanged(repnum);
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }
    /**
     * 删除回复
     */
    private void deleterep(String commentId) {
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setTimeout(10000);
        }
        AbRequestParams params = new AbRequestParams();
        params.put("replyId", commentId);
        mAbHttpUtil.post("https://api.example:10110/videoApi/video/deleteCommentReply", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                etspeak.setText("");
                etspeak.setHint("评论并分享");
            }
            @Override
            public void onStart() {
            }
            @Override
            public void onFinish() {
            }
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }

        });
    }

    /**
     * Deletes a comment by commentId and videoId. The loading dialog is shown while the request
     * runs, and the row at repnum is removed only when the server accepts.
     */
    private void deleteVideoComment(String commentId) {
        // Unlike the other request methods, this one gets the instance and sets the timeout on
        // every call.
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("commentId",commentId);
        params.put("videoId",videoId);
        mAbHttpUtil.post("https://api.example:10110/videoApi/video/deleteVideoComment", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // numtalk is lowered by one and shown. The row at
                // repnum is removed from both the data list and the view.
                numtalk -= 1;
                tvtalknum.setText(numtalk+"条评论");
                talkList.remove(repnum);
                linearAdapter.removeViewByIndex(repnum);
            }

            @Override
            public void onStart() {
                dialog.show();
            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                AbToastUtil.showToast(mContext, error.getMessage());
            }

        });
    }
    /**
     * 删除评论
     */
    private void deletetalk(String pid) {
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setTimeout(10000);
        }
        AbRequestParams params = new AbRequestParams();
        params.put("id",pid);
        mAbHttpUtil.post("https://api.example:10110/videoApi/video/deleteVideoCommentById", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                etspeak.setText("");
                etspeak.setHint("评论并分享");
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }

        });
    }
    /**
     * 点击回复 弹出输入框
     */
    @Override
    public void ontalklessonClick(int position) {
        etspeak.setHint("回复：" + repuserName);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etspeak, InputMethodManager.SHOW_IMPLICIT);
        etspeak.setFocusable(true);
        etspeak.setFocusableInTouchMode(true);
        etspeak.requestFocus();
    }
    //刷新
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        if(view==mAbtalkPullToRefreshView) {
            talkpageNow = 1;
            getData();
        }else if(view==mAbzanPullToRefreshView){
            zanpageNow=1;
            getzanData();
        }
    }
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // A footer pull moves to the next page. The fetch method steps it back if that page is
        // past the last one.
        if(view==mAbtalkPullToRefreshView) {
            talkpageNow += 1;
            getData();
        }else if(view==mAbzanPullToRefreshView){
            zanpageNow += 1;
            getzanData();
        }
    }
    /**
     * 点赞点开弹出框
     */
    @Override
    public void getzanlist(VideoModel videoModel) {
        shortvediozanPopupwindow=ShortVedioZanPopupwindow.getShortVedioPopupwindow(videoList,mContext,
                R.layout.shortvedio_choose_zan);
        shortvediozanPopupwindow.showAtLocation(videoList,
                Gravity.BOTTOM, 0, 0);
        View shortvedioTypezan = shortvediozanPopupwindow.getContentView();
        tvzannum = (TextView)shortvedioTypezan.findViewById(R.id.tv_zannum);
        customListView = (ListView)shortvedioTypezan.findViewById(R.id.shortchat_listview);
        TextView tv_down = (TextView)shortvedioTypezan.findViewById(R.id.tv_down);
        tv_down.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shortvediozanPopupwindow.dismiss();
            }
        });
        mAbzanPullToRefreshView = (AbPullToRefreshView) shortvedioTypezan.findViewById(R.id.shortvedio_zan_refresh);
        mAbzanPullToRefreshView.setOnFooterLoadListener(this);
        mAbzanPullToRefreshView.setOnHeaderRefreshListener(this);
        repid=videoModel.getId();
        zanpageNow = 1;
        getzanData();
    }
    /**
     * 获取点赞数据
     */
    public void getzanData() {
        if(zanpageNow>zanpageCount&&zanpageNow!=1) {
            zanpageNow--;
            AbToastUtil.showToast(this, "没有更多了");
            mAbzanPullToRefreshView.onFooterLoadFinish();
            return;
        }
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setTimeout(10000);
        }
        AbRequestParams params = new AbRequestParams();
        params.put("videoId",repid);
        params.put("pageNow",zanpageNow);
        mAbHttpUtil.post("https://api.example:10110/videoApi/video/getVideoLikeList", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                if(!OnSucessParamTool.onSucessResult(mContext,content)){
                    return;
                }
                ShortVideoLikeBean bean = GsonUtils.fromJson(content, ShortVideoLikeBean.class);
                if (bean == null) return;
                if(bean.getData()!=null) {
                    zanpageCount = bean.getData().getTotalPages();
                    if(bean.getData().getContent()!=null&&bean.getData().getContent().size()>0) {
                        // The header shows getNumberOfElements from this response.
                        tvzannum.setText(bean.getData().getNumberOfElements()+"人赞过");
                        customListView.setVisibility(View.VISIBLE);
                        initzanAdapter(bean.getData().getContent());
                    }else {
                        // An empty first page clears the likes and shows "nobody liked this". An
                        // empty later page keeps the list.
                        if(zanpageNow == 1) {
                            if(zanList!=null) {
                                zanList.clear();
                            }
                            customListView.setVisibility(View.GONE);
                            tvzannum.setText("没有人点赞");
                        }
                    }
                }else {
                    AbToastUtil.showToast(mContext,bean.getError());
                }

            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
                mAbzanPullToRefreshView.onHeaderRefreshFinish();
                mAbzanPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                if(zanpageNow > 1) {
                    zanpageNow--;
                }
                AbToastUtil.showToast(mContext, error.getMessage());
                mAbzanPullToRefreshView.onHeaderRefreshFinish();
                mAbzanPullToRefreshView.onFooterLoadFinish();
            }
        });
    }
    /**
     * 点赞数据适配
     */
    private void initzanAdapter(List<ShortVideoZanItemBean> content) {
        if(zanpageNow==1) {
            zanList.clear();
        }
        zanList.addAll(content);
        likeAdapter = new LikeAdapter(mContext, zanList, R.layout.shortvedio_like_item,new int[]{R.id.img,R.id.tv_name});
        customListView.setAdapter(likeAdapter);
        likeAdapter.notifyDataSetChanged();
    }
    /**
     *发送评论
     */
    public void sendData(String creator) {
        String input = etspeak.getText().toString();
        if (input.equals("")) {
            AbToastUtil.showToast(mContext, "请输入内容");
            return;
        }
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setTimeout(10000);
        }
        String commentId = UUID.randomUUID().toString().replace("-","");
        // repid is copied now, so the count bump on success goes to the video that was commented
        // on, even if opening another popup changes repid meanwhile.
        final String sentVideoId = repid;

        AbRequestParams params = new AbRequestParams();
        params.put("videoId",repid);
        params.put("content",input);
        params.put("videoUserId",creator);
        params.put("commentId",commentId);
        mAbHttpUtil.post("https://api.example:10110/videoApi/video/saveVideoComment", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                etspeak.setText("");
                etspeak.setHint("评论并分享");
                etspeak.requestFocus();
                // Every loaded model with the same id gets one more comment. Videos not yet loaded
                // into dataList are skipped.
                for (VideoModel model : dataList) {
                    if (TextUtils.equals(model.getId(), sentVideoId)) {
                        model.setCommentNum(model.getCommentNum() + 1);
                    }
                }
                recyclerNormalAdapter.setData(dataList);
                headerAndFooterWrapper.notifyDataSetChanged();
                // Going back to page 1 reloads the comment list so the new comment appears. A
                // failed send changes nothing and shows nothing.
                talkpageNow = 1;
                getData();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

            }
        });
    }

    @Override
    public void finshactivity() {

    }

    @Override
    public void ondelet(VideoModel videoModel,int position) {

    }
}
