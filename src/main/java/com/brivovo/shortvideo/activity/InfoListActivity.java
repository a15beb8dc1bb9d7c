/*
 * Shows one user's short videos as a vertically scrolling player list and handles their comments,
 * replies, likes and deletions. getlistData builds the list from a locally stored copy and starts
 * at the tapped position. Pull-down and load-more gestures wait two seconds on a worker thread,
 * then post to the main-thread handler, whose initData fetches a 15-item window that doSuccess and
 * initAdapter merge in. The comment and like popups page through server lists with their own
 * counters and share the repid field as the id being acted on. Handler messages 0 and 1, whose
 * handler is given to TalkAdapter1, carry the bundles for replying and deleting.
 */
package com.brivovo.shortvideo.activity;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.transition.Explode;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.view.CustomDialog;
import com.brivovo.shortvideo.adapter.HeaderAndFooterWrapper;
import com.brivovo.shortvideo.adapter.LikeAdapter;
import com.brivovo.shortvideo.adapter.RecyclerNormalAdapter;
import com.brivovo.shortvideo.adapter.ShortVideoTalkLinearAdapter;
import com.brivovo.shortvideo.adapter.TalkAdapter1;
import com.brivovo.shortvideo.bean.ShortChat;
import com.brivovo.shortvideo.bean.ShortChatItemBean;
import com.brivovo.shortvideo.bean.ShortChatRepItemBean;
import com.brivovo.shortvideo.bean.ShortVideoInfoBean;
import com.brivovo.shortvideo.bean.ShortVideoLikeBean;
import com.brivovo.shortvideo.bean.ShortVideoZanItemBean;
import com.brivovo.shortvideo.bean.VideoModel;
import com.brivovo.shortvideo.callback.ScrollCalculatorHelper;
import com.brivovo.shortvideo.view.RefreshRecyclerView;
import com.brivovo.shortvideo.view.ShortVedioPopupwindow;
import com.brivovo.shortvideo.view.ShortVedioZanPopupwindow;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.HttpsUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.IBaseHttpService;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import com.lzy.okgo.model.HttpParams;

/**
 * Acts as its own listener for view clicks, the HTTP callbacks of initData, the video adapter, the
 * comment adapter and both pull-to-refresh popups; the popup callbacks tell the two refresh views
 * apart by identity.
 */
public class InfoListActivity extends Activity implements View.OnClickListener,
        IBaseHttpService, RecyclerNormalAdapter.AdapterListener,
        TalkAdapter1.TalkLessonOnClickListener,
        AbPullToRefreshView.OnFooterLoadListener,
        AbPullToRefreshView.OnHeaderRefreshListener {

    private User user;
    /**
     * Local store that holds the video list. getlistData reads it under the name extra, and it is
     * written under the key "shortvedio" after each load and on leaving.
     */
    private ShortVedioService service;
    private String userId,userpic;
    private HeaderAndFooterWrapper headerAndFooterWrapper;
    /**
     * Index in dataList of the video to start at, taken from the intent; defaults to 0.
     */
    private int position = 0;
    RefreshRecyclerView videoList;
    TextView tvname;
    private TextView tvsend = null;
    private TextView tvzannum = null;
    private int numtalk = 0;
    private ListView customListView = null;
    private LikeAdapter likeAdapter;
    private EditText etspeak;
    private ShortVideoTalkLinearAdapter linearAdapter;
    private TextView tvtalknum = null;
    private TalkAdapter1 talkAdapter;
    private Context mContext;
    ShortVedioZanPopupwindow shortvediozanPopupwindow;
    ShortVedioPopupwindow shortvedioPopupwindow;
    private String repuserId, repuserName;
    private int repnum, repcommentnum;
    private CustomDialog dialog;
    private AbPullToRefreshView mAbtalkPullToRefreshView = null;
    private AbPullToRefreshView mAbzanPullToRefreshView = null;
    /**
     * pageNow is the 1-based start index of the next 15-item window requested by initData, and
     * after each load it becomes dataList.size() + 1. deletetype 0 means a top-level comment is
     * being deleted, 1 a reply.
     */
    private int pageNow = 1, deletetype;
    private int pageCount = 0, type;
    /**
     * Accumulated comment pages shown in the comment popup; cleared whenever page 1 is loaded.
     */
    List<ShortChatItemBean> talkList = new ArrayList<>();
    /**
     * Accumulated like pages shown in the like popup; cleared whenever page 1 is loaded.
     */
    List<ShortVideoZanItemBean> zanList = new ArrayList<>();
    /**
     * Id of the video whose comments or likes are being shown or commented on. Both popups share
     * it, so opening either one overwrites it.
     */
    private String repid = "", repuserPic,videoId;
    List<VideoModel> dataList = new ArrayList<>();

    /**
     * True while the device is in landscape; updated only in onConfigurationChanged.
     */
    boolean mFull = false;
    /**
     * Created by the first request that finds it null, with a 10-second timeout, and reused by
     * later requests.
     */
    private AbHttpUtil mAbHttpUtil;
    /**
     * Page numbers for the comment and like popups. Each page count is the totalPages value of the
     * last successful reply and stays 0 until one arrives, so page 1 can always be requested.
     */
    private int talkpageNow = 1, talkpageCount = 0,zanpageNow=1,zanpageCount=0;
    /**
     * pageNowflag is set when a video window comes back short and cleared by pull-down refresh.
     * flag comes from the reply bundle and decides whether a target user is sent with a reply.
     */
    private boolean pageNowflag = false,flag;
    private GlobalApplication application;
    RecyclerNormalAdapter recyclerNormalAdapter;
    ScrollCalculatorHelper scrollCalculatorHelper;
    String name, username;


    /**
     * Built while the activity is constructed on the main thread, so its messages run there; the
     * refresh threads rely on this to touch views.
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Stores the reply target: id is the comment, repnum its row in talkList. Setting
                // reptype to 1 makes the send button call sendrepData instead of sendData.
                case 0:
                    //回复所需参数
                    Bundle reply = msg.getData();
                    id = reply.getString("id");
                    repuserId = reply.getString("userId");
                    repuserName = reply.getString("username");
                    repuserPic = reply.getString("userpic");
                    repnum = reply.getInt("commentPosition");
                    flag= reply.getBoolean("flag");
                    reptype = 1;
                    etspeak.setHint("回复：" + repuserName);
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.showSoftInput(etspeak, InputMethodManager.SHOW_IMPLICIT);
                    break;
                // Records which item to delete and where it sits (row repnum, reply index
                // repcommentnum) before the confirmation dialog; onrepdelete and its callbacks
                // read these fields later, so they must be set first.
                case 1:
                    //删除评论或回复
                    Bundle data = msg.getData();
                    String commentId = data.getString("commentId");
                    repnum = data.getInt("commentPosition");
                    repcommentnum = data.getInt("commentnum");
                    deletetype = data.getInt("type");
                    videoId = data.getString("videoId");
                    onrepdelete(commentId);
                    break;
                // Both refresh directions end in the same request. initData picks the window from
                // pageNow, which onPullDownRefresh resets to 1 beforehand.
                case 3:
                    initData();
                    break;
                case 4:
                    initData();
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before content is added, so these calls come before
        // super.onCreate and setContentView.
        getWindow().requestFeature(Window.FEATURE_CONTENT_TRANSITIONS);
        getWindow().setEnterTransition(new Explode());
        //设置退出效果
        getWindow().setExitTransition(new Explode());
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_recycler_infoview);
        // initView must run first, because getlistData uses service, tvname and videoList, which
        // it creates.
        initView();
        getlistData();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        overrideFontScale(newBase);
    }

    private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }
        // Copies the current configuration so only fontScale changes; with a null context nothing
        // is overridden.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1.0f;
        applyOverrideConfiguration(configuration);
    }


    /**
     * 获取列表信息
     */
    private void getlistData() {

        // The intent must carry userId, because equals is called on it, and the application must
        // already hold a user.
        application = (GlobalApplication) getApplication();

        user = application.getUserBean();

        userId = getIntent().getStringExtra("userId");

        position = getIntent().getIntExtra("position", 0);

        pageNow = getIntent().getIntExtra("pagnow", 1);

        type = getIntent().getIntExtra("type", 0);

        name = getIntent().getStringExtra("name");

        username = getIntent().getStringExtra("username");
        userpic = getIntent().getStringExtra("userpic");

        // The list comes from the local store keyed by the name extra, not from the network; later
        // loads append to it.
        dataList = service.getDataList(name);

        tvname.setText(username+"的作品");

        recyclerNormalAdapter = new RecyclerNormalAdapter(InfoListActivity.this);
        recyclerNormalAdapter.setType(type);
        recyclerNormalAdapter.setPic(userpic);
        recyclerNormalAdapter.setData(dataList);
        // On the viewer's own page the account name is shown, otherwise the name passed in the
        // intent.
        if (userId.equals(user.getId())){
            recyclerNormalAdapter.setName(user.getName());
        }else {

            recyclerNormalAdapter.setName(username);
        }
        recyclerNormalAdapter.setmListener(this);
        recyclerNormalAdapter.setNum(position);

        // The wrapper is what the RecyclerView sees, so the header and footer are added to it and
        // change notices go through it.
        headerAndFooterWrapper = new HeaderAndFooterWrapper(recyclerNormalAdapter);
        videoList.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
        videoList.setAdapter(headerAndFooterWrapper);
        videoList.addHeaderView(videoList.getHeaderView(), headerAndFooterWrapper);
        videoList.addFooterView(videoList.getFooterView(), headerAndFooterWrapper);
        //设置从指定位置播放
        videoList.scrollToPosition(position + 1);
        // When the starting video is the last loaded one, for example position 9 of 10 items,
        // setstatus is called on the list view.
        if (position + 1 == dataList.size()) {
            videoList.setstatus();
        }
        // setCount gets the current item count; it is set again wherever dataList changes size.
        videoList.setCount(dataList.size());
        videoList.setOnRefreshListener(new OnRecyclerRefreshListener());

        headerAndFooterWrapper.notifyDataSetChanged();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        if (view == mAbtalkPullToRefreshView) {
            talkpageNow++;
            getData();
        } else if (view == mAbzanPullToRefreshView) {
            zanpageNow++;
            getzanData();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        if (view == mAbtalkPullToRefreshView) {
            talkpageNow = 1;
            getData();
        } else if (view == mAbzanPullToRefreshView) {
            zanpageNow = 1;
            getzanData();
        }

    }

    public void initData() {
        // Once pageNowflag is set, every later call until a pull-down refresh only finishes the
        // refresh, so no request is sent.
        if (pageNowflag) {
            AbToastUtil.showToast(mContext, "没有更多了");
            videoList.onFinishRefresh(true);
        } else {
            // Requests a window of 15 positions from pageNow: with pageNow 16 the params are start
            // 16 and end 30. The reply arrives in doSuccess, doFailure and doFinish, because this
            // activity is set as the IBaseHttpService.
            HttpParams params=new HttpParams();
            params.put("userId",userId);
            params.put("start",pageNow);
            params.put("end",pageNow+14);
            HttpsUtils httpUtils=new HttpsUtils(this, "https://www.video.example:10110/gansuVideoApi/video/getVideoInfoListByUserId",params);
            httpUtils.setiBaseHttpService(this);
            httpUtils.post();
        }
    }

    @Override
    public void doStart() {

    }

    private void initView() {
        mContext = this;
        linearAdapter = new ShortVideoTalkLinearAdapter(mContext);
        service = new ShortVedioService(mContext, "shortvedio");
        videoList = (RefreshRecyclerView) findViewById(R.id.list_item_recycler);

        tvname = (TextView) findViewById(R.id.tv_name);
        // Defines a band centred vertically whose height equals the screen width; on a 1920×1080
        // portrait screen top is 420 and bottom 1500. The band is given to ScrollCalculatorHelper
        // with the player view id.
        int top = CommonUtil.getScreenHeight(this) / 2 - CommonUtil.getScreenWidth(this) / 2;
        int bottom = CommonUtil.getScreenHeight(this) / 2 + CommonUtil.getScreenWidth(this) / 2;
        scrollCalculatorHelper = new ScrollCalculatorHelper(R.id.video_item_player, top, bottom);
        videoList.setScrollCalculatorHelper(scrollCalculatorHelper);
        findViewById(R.id.circle_goback).setOnClickListener(this);

        // Progress dialog shown while a video or top-level comment is being deleted.
        dialog = new CustomDialog(this, R.style.CustomDialog);

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            mFull = true;
        } else {
            mFull = false;
        }

    }

    @Override
    public void onBackPressed() {
        // backFromWindowFull returns true when it has left full-screen playback, and then the back
        // press is consumed instead of closing the activity.
        if (GSYVideoManager.backFromWindowFull(this)) {
            return;
        }
        super.onBackPressed();

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Playback pauses and resumes with the activity, and all players are released on destroy
        // so none keeps playing after leaving.
        GSYVideoManager.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        GSYVideoManager.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        GSYVideoManager.releaseAllVideos();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // Before finishing, the possibly extended list is stored back and pageNow is sent as
            // event 20014, so the receiver can continue from the same start index.
            case R.id.circle_goback:
                // 跳回上一activity
                service.setDataList("shortvedio", dataList);
                Entity entity = new Entity();
                entity.setCode(pageNow);
                RxBus.get().send(20014, entity);
                finish();
                break;
        }
    }

    @Override
    public void doSuccess(int code, Object result) {
        // The result object is turned back into JSON and parsed as ShortVideoInfoBean;
        // OnSucessParamTool first decides whether the reply is usable.
        String json = GsonUtils.toJson(result, "yyyy-mm-dd");
        if (OnSucessParamTool.onSucessResult(this, json)) {
            ShortVideoInfoBean shortVideoInfoBean = GsonUtils.fromJson(json, ShortVideoInfoBean.class);
            if (shortVideoInfoBean != null) {
                if (shortVideoInfoBean.isSuccess()) {
                    if (shortVideoInfoBean.getData() != null) {
                        if (shortVideoInfoBean.getData().size() > 0) {
                            initAdapter(shortVideoInfoBean.getData());
                        }
                        // A reply shorter than the 15-item window means the end is reached. After
                        // that, until a pull-down refresh, initData stops sending requests and
                        // only shows the "no more" toast.
                        if (shortVideoInfoBean.getData().size() < 15) {
                            pageNowflag = true;
                        }
                    } else {
                        // No data on the first window empties the list and sets the count to 0; on
                        // later windows null data leaves the list as it is.
                        if (pageNow == 1) {
                            dataList.clear();
                            videoList.setCount(0);
                            recyclerNormalAdapter.setData(dataList);
                            recyclerNormalAdapter.notifyDataSetChanged();
                        }
                    }
                } else {
                    AbToastUtil.showToast(this, shortVideoInfoBean.getError());
                }
            }
        }
    }

    /**
     * Page 1 replaces the list and later windows append. Afterwards pageNow is the next start
     * index: 15 loaded items plus 15 new ones give size 30 and pageNow 31. The merged list is
     * stored and the new pageNow is sent as event 20014 after every load.
     */
    private void initAdapter(List<VideoModel> list) {
        if (pageNow == 1) {
            dataList.clear();
        }
        dataList.addAll(list);
        videoList.setCount(dataList.size());
        recyclerNormalAdapter.setData(dataList);
        headerAndFooterWrapper.notifyDataSetChanged();
        service.setDataList("shortvedio", dataList);
        pageNow = dataList.size() + 1;
        Entity entity = new Entity();
        entity.setCode(pageNow);
        RxBus.get().send(20014, entity);
    }

    @Override
    public void doFinish() {
        // Ends the refresh animation whatever the outcome of the request.
        videoList.onFinishRefresh(true);
    }

    @Override
    public void doFailure(int code, Throwable throwable) {
        // Failure also ends the refresh and shows the exception's message.
        videoList.onFinishRefresh(true);
        AbToastUtil.showToast(mContext, throwable.getMessage());
    }

    @Override
    public void ontalk(final VideoModel videoModel, final int pos) {

        shortvedioPopupwindow = ShortVedioPopupwindow.getShortVedioPopupwindow(videoList,InfoListActivity.this,R.layout.shortvedio_choose_talk);
        shortvedioPopupwindow.showAtLocation(videoList, Gravity.BOTTOM, 0, 0);
        View conentView= shortvedioPopupwindow.getContentView();
        // From here on linearAdapter refers to the view found in the popup, replacing the instance
        // made in initView.
        linearAdapter = (ShortVideoTalkLinearAdapter) conentView.findViewById(R.id.shortchat_recyclerview);
        etspeak = (EditText) conentView.findViewById(R.id.popup_input_sms);
        tvtalknum = (TextView) conentView.findViewById(R.id.tv_talknum);
        TextView tvdown = (TextView) conentView.findViewById(R.id.tv_down);
        TextView tvpro=(TextView) conentView.findViewById(R.id.resources_bbs_loading);
        tvpro.setVisibility(View.GONE);
        mAbtalkPullToRefreshView = (AbPullToRefreshView) conentView.findViewById(R.id.shortvedio_refresh);
        mAbtalkPullToRefreshView.setOnFooterLoadListener(InfoListActivity.this);
        mAbtalkPullToRefreshView.setOnHeaderRefreshListener(InfoListActivity.this);
        tvsend = (TextView) conentView.findViewById(R.id.popup_send_btn_id);
        tvsend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // reptype 0 posts a top-level comment, and repid is set again from this popup's
                // video because the like popup may have overwritten it. reptype 1, set by handler
                // message 0, posts a reply.
                if (reptype == 0) {
                    repid = videoModel.getId();
                    sendData(videoModel.getCreator());
                } else if (reptype == 1) {
                    sendrepData();
                }
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(etspeak.getWindowToken(), 0);
            }
        });
        tvdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shortvedioPopupwindow.dismiss();
            }
        });
        // Resetting reptype drops any reply target left from earlier, so the first send from a new
        // popup is a plain comment.
        repid = videoModel.getId();
        reptype = 0;
        talkpageNow = 1;
        getData();


    }

    @Override
    public void ondelet(final VideoModel videoModel, final int position) {

        com.velrovik.ldzp.view.CustomDialog.Builder builder = new com.velrovik.ldzp.view.CustomDialog.Builder(InfoListActivity.this);
        builder.setTitle(getResources().getString(R.string.dconfirm_delete));
        builder.setPositiveButton(getResources().getString(R.string.dconfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                deletevedio(videoModel.getId(), position);
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.dcancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void finshactivity() {
        finish();
    }

    @Override
    public void getzanlist(final VideoModel model) {

        shortvediozanPopupwindow = ShortVedioZanPopupwindow.getShortVedioPopupwindow(videoList,InfoListActivity.this,R.layout.shortvedio_choose_zan);
        shortvediozanPopupwindow.showAtLocation(videoList, Gravity.BOTTOM, 0, 0);
        View conentView= shortvediozanPopupwindow.getContentView();
        tvzannum = (TextView) conentView.findViewById(R.id.tv_zannum);
        customListView = (ListView) conentView.findViewById(R.id.shortchat_listview);
        TextView tvdown = (TextView) conentView.findViewById(R.id.tv_down);
        tvdown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shortvediozanPopupwindow.dismiss();
            }
        });
        mAbzanPullToRefreshView = (AbPullToRefreshView) conentView.findViewById(R.id.shortvedio_zan_refresh);
        mAbzanPullToRefreshView.setOnFooterLoadListener(InfoListActivity.this);
        mAbzanPullToRefreshView.setOnHeaderRefreshListener(InfoListActivity.this);
        repid = model.getId();
        zanpageNow = 1;
        getzanData();


    }

    /**
     * Posts a top-level comment on the video in repid with an id made here: a random UUID with its
     * dashes removed, 32 hex characters. Empty input shows a toast and sends nothing.
     */
    public void sendData(String creator) {
        String comment = etspeak.getText().toString();
        if (comment.equals("")) {
            AbToastUtil.showToast(mContext, "请输入内容");
            return;
        }

        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setTimeout(10000);
        }
        String uuid = java.util.UUID.randomUUID().toString().replace("-", "");
        AbRequestParams params = new AbRequestParams();
        params.put("videoId", repid);
        params.put("content", comment);
        params.put("videoUserId", creator);
        params.put("commentId", uuid);
        // Captured now because repid can change before the reply arrives; the counter below must
        // hit the video that was commented on.
        final String commentVideoId = repid;
        mAbHttpUtil.post("https://www.video.example:10110/gansuVideoApi/video/saveVideoComment", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                etspeak.setText("");
                etspeak.setHint("评论并分享");
                etspeak.requestFocus();
                // The count shown on the video is raised once the comment is saved.
                for (VideoModel model : dataList) {
                    if (commentVideoId.equals(model.getId())) {
                        model.setCommentNum(model.getCommentNum() + 1);
                    }
                }
                recyclerNormalAdapter.setData(dataList);
                headerAndFooterWrapper.notifyDataSetChanged();
                // Reloading page 1 replaces the comment list so the new comment appears with the
                // server's data.
                talkpageNow = 1;
                getData();
            }
        });
    }

    /**
     * 获取评论列表
     */
    public void getData() {
        // Blocks a footer load past the last known page: with talkpageCount 2 and talkpageNow
        // raised to 3, the counter returns to 2 and only the toast is shown. Page 1 is always
        // requested, even before any count is known.
        if (talkpageNow > talkpageCount && talkpageNow != 1) {
            talkpageNow--;
            AbToastUtil.showToast(this, "没有更多了");
            mAbtalkPullToRefreshView.onFooterLoadFinish();
        } else {
            if (mAbHttpUtil == null) {
                mAbHttpUtil = AbHttpUtil.getInstance(mContext);
                mAbHttpUtil.setTimeout(10000);
            }
            AbRequestParams params = new AbRequestParams();
            params.put("videoId", repid);
            params.put("pageNow", talkpageNow);
            mAbHttpUtil.post("https://www.video.example:10110/gansuVideoApi/video/getVideoCommentList", params,
                    new AbStringHttpResponseListener() {

                        @Override
                        public void onStart() {
                            // On a first page the comment view stays hidden until the reply
                            // decides what to show.
                            if (talkpageNow == 1) {
                                linearAdapter.setVisibility(View.GONE);
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String content,
                                              Throwable error) {
                            // A failed later page rolls the counter back, so the next footer pull
                            // asks for the same page again.
                            if (talkpageNow > 1) {
                                talkpageNow--;
                            }
                            AbToastUtil.showToast(InfoListActivity.this, error.getMessage());
                            mAbtalkPullToRefreshView.onHeaderRefreshFinish();
                            mAbtalkPullToRefreshView.onFooterLoadFinish();
                        }

                        @Override
                        public void onFinish() {
                            // Both indicators are stopped, since the same listener serves header
                            // refresh and footer load.
                            mAbtalkPullToRefreshView.onHeaderRefreshFinish();
                            mAbtalkPullToRefreshView.onFooterLoadFinish();
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            if(OnSucessParamTool.onSucessResult(mContext,content)){
                                ShortChat shortChat = GsonUtils.fromJson(content, ShortChat.class);
                                if (shortChat != null) {
                                    if (shortChat.getData() != null) {
                                        // totalPages feeds the guard at the top. An empty page 1
                                        // clears the list and shows the empty label, while an
                                        // empty later page leaves loaded comments in place.
                                        talkpageCount = shortChat.getData().getTotalPages();
                                        if (shortChat.getData().getContent() == null || shortChat.getData().getContent().size() <= 0) {
                                            if (talkpageNow == 1) {
                                                if (talkList != null) {
                                                    talkList.clear();
                                                }
                                                linearAdapter.setVisibility(View.GONE);
                                                tvtalknum.setText("没有评论");
                                            }
                                        } else {
                                            // numtalk is the base that deleteVideoComment
                                            // decrements after a removal.
                                            numtalk = shortChat.getData().getNumberOfElements();
                                            tvtalknum.setText(shortChat.getData().getNumberOfElements() + "条评论");
                                            linearAdapter.setVisibility(View.VISIBLE);
                                            inittalkAdapter(shortChat.getData().getContent());
                                        }
                                    }else{
                                        AbToastUtil.showToast(InfoListActivity.this, shortChat.getError());
                                    }

                                }

                            }

                        }
                    });
        }
    }

    /**
     * 获取点赞列表
     */
    public void getzanData() {
        // Same paging rules as getData, applied to likes: a footer pull past zanpageCount is
        // undone, and a failed later page is rolled back.
        if (zanpageNow > zanpageCount && zanpageNow != 1) {
            zanpageNow--;
            AbToastUtil.showToast(this, "没有更多了");
            mAbzanPullToRefreshView.onFooterLoadFinish();
        } else {
            if (mAbHttpUtil == null) {
                mAbHttpUtil = AbHttpUtil.getInstance(mContext);
                mAbHttpUtil.setTimeout(10000);
            }
            AbRequestParams params = new AbRequestParams();
            params.put("videoId", repid);
            params.put("pageNow", zanpageNow);
            mAbHttpUtil.post("https://www.video.example:10110/gansuVideoApi/video/getVideoLikeList", params,
                    new AbStringHttpResponseListener() {

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFailure(int statusCode, String content,
                                              Throwable error) {
                            if (zanpageNow > 1) {
                                zanpageNow--;
                            }
                            AbToastUtil.showToast(InfoListActivity.this, error.getMessage());
                            mAbzanPullToRefreshView.onHeaderRefreshFinish();
                            mAbzanPullToRefreshView.onFooterLoadFinish();
                        }

                        @Override
                        public void onFinish() {
                            mAbzanPullToRefreshView.onHeaderRefreshFinish();
                            mAbzanPullToRefreshView.onFooterLoadFinish();
                        }

                        @Override
                        public void onSuccess(int statusCode, String content) {
                            if(OnSucessParamTool.onSucessResult(mContext,content)){
                                ShortVideoLikeBean likeBean = GsonUtils.fromJson(content, ShortVideoLikeBean.class);
                                if (likeBean != null) {
                                    if (likeBean.getData() != null) {
                                        // totalPages feeds the guard above. An empty first page
                                        // hides the like list and shows the no-likes label;
                                        // otherwise the new page is appended.
                                        zanpageCount = likeBean.getData().getTotalPages();
                                        if (likeBean.getData().getContent() == null || likeBean.getData().getContent().size() <= 0) {
                                            if (zanpageNow == 1) {
                                                if (zanList != null) {
                                                    zanList.clear();
                                                }
                                                customListView.setVisibility(View.GONE);
                                                tvzannum.setText("没有人点赞");
                                            }
                                        }else {
                                            tvzannum.setText(likeBean.getData().getNumberOfElements() + "人赞过");
                                            customListView.setVisibility(View.VISIBLE);
                                            initzanAdapter(likeBean.getData().getContent());
                                        }
                                    }else {
                                        AbToastUtil.showToast(InfoListActivity.this, likeBean.getError());
                                    }
                                }
                            }

                        }
                    });
        }
    }

    /**
     * 绑定评论的adapter
     *
     * @param list
     */
    private void inittalkAdapter(List<ShortChatItemBean> list) {
        // Page 1 replaces talkList and later pages append. A new TalkAdapter1 is built each time
        // over the whole list and given the viewer's id and name plus the handler whose messages 0
        // and 1 set up replies and deletions.
        if (talkpageNow == 1) {
            talkList.clear();
        }
        talkList.addAll(list);
        talkAdapter = new TalkAdapter1(mContext, talkList,
                R.layout.shortvedio_chat_item, new int[]{R.id.img,
                R.id.tv_name, R.id.tv_time, R.id.tv_praise, R.id.tv_reply,
                R.id.tv_content, R.id.recyclerview, R.id.rl_content, R.id.ll_rely},user.getId(),user.getName(),handler);
        linearAdapter.setCommentlist(talkList);
        linearAdapter.setCommentAdapter(talkAdapter);
        talkAdapter.setmTypeItemOnClickListener(this);
        linearAdapter.getViewByPageRow(1);
        talkAdapter.notifyDataSetChanged();
    }

    /**
     * 绑定点赞的adapter
     *
     * @param list
     */
    private void initzanAdapter(List<ShortVideoZanItemBean> list) {
        // Same replace-or-append rule as inittalkAdapter; a new LikeAdapter over the whole list is
        // set on the list view for each page.
        if (zanpageNow == 1) {
            zanList.clear();
        }
        zanList.addAll(list);
        likeAdapter = new LikeAdapter(mContext, zanList, R.layout.shortvedio_like_item, new int[]{R.id.img, R.id.tv_name});
        customListView.setAdapter(likeAdapter);
        likeAdapter.notifyDataSetChanged();
    }

    /**
     * Id of the comment being replied to, from handler message 0; sent as commentId by
     * sendrepData.
     */
    private String id;

    /**
     * 0 sends a top-level comment and 1 a reply. Handler message 0 sets it to 1; opening the
     * comment popup or saving a reply sets it back to 0.
     */
    private int reptype = 0;

    /**
     * Adds the reply to the local list before the request so it shows at once, and removes it
     * again on failure. repnum must point at a row of talkList, as set by handler message 0.
     */
    public void sendrepData() {
        String comment = etspeak.getText().toString();
        if (comment.equals("")) {
            AbToastUtil.showToast(mContext, "请输入内容");
            return;
        }
        ShortChatRepItemBean shortRepBean = new ShortChatRepItemBean();
        // A comment without replies gets an empty list, so the new reply can be added to it.
        if (talkList.get(repnum).getReplyList() == null) {
            ArrayList<ShortChatRepItemBean> list = new ArrayList<>();
            talkList.get(repnum).setReplyList(list);
        }
        String uuid = java.util.UUID.randomUUID().toString().replace("-", "");
        shortRepBean.setCommentId(uuid);
        shortRepBean.setFromUserName(user.getName());
        shortRepBean.setFromUser(user.getId());
        shortRepBean.setFromUserPicture(user.getPicture());
        shortRepBean.setType(1);
        shortRepBean.setContent(comment);
        long millis = System.currentTimeMillis();
        Date date = new Date(millis);
        // Formats the current local time as year-month-day hours:minutes:seconds for the entry
        // added before the server answers.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String format = simpleDateFormat.format(date);
        shortRepBean.setReplyTime(format);
        talkList.get(repnum).getReplyList().add(shortRepBean);
        // List and row are captured so the rollback removes the entry from the same comment even
        // if repnum changes while the request runs.
        final List<ShortChatRepItemBean> replyList = talkList.get(repnum).getReplyList();
        final int replyRow = repnum;

        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setTimeout(10000);
        }
        AbRequestParams params = new AbRequestParams();
        params.put("commentId", id);
        params.put("content", comment);
        params.put("replyId", uuid);
        params.put("type", 1);
        // The target user's id and name are sent only when the reply bundle set flag.
        if (flag){

            params.put("toUser", repuserId);
            params.put("toUserName", repuserName);

        }
        mAbHttpUtil.post("https://www.video.example:10110/gansuVideoApi/video/saveCommentReply", params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        replyList.remove(shortRepBean);
                        linearAdapter.notifyDataSetChanged(replyRow);
                        AbToastUtil.showToast(mContext, error.getMessage());
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {

                        etspeak.setText("");
                        etspeak.setHint("评论并分享");
                        reptype = 0;
                        // Success keeps the local entry, clears the input and returns to top-level
                        // comment mode.
                        linearAdapter.notifyDataSetChanged(repnum);

                    }
                });
    }

    /**
     * 回复的删除评论
     *
     * @param commentId
     */
    public void onrepdelete(final String commentId) {

        // Confirms before deleting. A reply (deletetype 1) is removed from talkList first and then
        // deleted on the server; a top-level comment (deletetype 0) is removed locally only after
        // the server succeeds. Any other type does nothing after confirmation.
        com.velrovik.ldzp.view.CustomDialog.Builder builder = new com.velrovik.ldzp.view.CustomDialog.Builder(InfoListActivity.this);
        builder.setTitle(getResources().getString(R.string.dconfirm_delete));
        builder.setPositiveButton(getResources().getString(R.string.dconfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
                if(deletetype == 1) {

                    //删除回复
                    talkList.get(repnum).getReplyList().remove(repcommentnum);
                    linearAdapter.notifyDataSetChanged(repnum);
                    deleterep(commentId);
                }else if(deletetype == 0){

                    //删除评论
                    deleteVideoComment(commentId);

                }

            }
        });
        builder.setNegativeButton(getResources().getString(R.string.dcancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                dialogInterface.dismiss();
            }
        });
        builder.create().show();

    }

    /**
     * 删除一级评论
     *
     * @param commentId
     */
    private void deleteVideoComment(final String commentId) {
        // Shows the progress dialog during the request. On success the shown count drops by one,
        // for example 5 comments become 4, and row repnum is removed from both talkList and the
        // comment view.
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("commentId", commentId);
        params.put("videoId", videoId);
        mAbHttpUtil.post("https://www.video.example:10110/gansuVideoApi/video/deleteVideoComment", params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {
                        if (dialog != null) {
                            dialog.show();
                        }

                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                        AbToastUtil.showToast(mContext, error.getMessage());

                    }

                    @Override
                    public void onFinish() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        numtalk = numtalk - 1;
                        tvtalknum.setText(numtalk + "条评论");

                        talkList.remove(repnum);
                        linearAdapter.removeViewByIndex(repnum);

                    }
                });
    }

    /**
     * 删除二级评论
     * @param replyId
     */
    private void deleterep(final String replyId) {
        // The reply is already gone locally, so a failure reloads comment page 1 to show the
        // server's state again.
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setTimeout(10000);
        }
        AbRequestParams params = new AbRequestParams();
        params.put("replyId", replyId);
        mAbHttpUtil.post("https://www.video.example:10110/gansuVideoApi/video/deleteCommentReply", params,
                new AbStringHttpResponseListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        AbToastUtil.showToast(mContext, error.getMessage());
                        talkpageNow = 1;
                        getData();
                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {

                        etspeak.setText("");
                        etspeak.setHint("评论并分享");

                    }
                });
    }

    /**
     * 删除视频
     * @param videoId
     * @param position
     */
    private void deletevedio(final String videoId, final int position) {

        // Deletes the video on the server. On success it is removed at position and pageNow is
        // decremented so it stays dataList.size() + 1: 30 items with pageNow 31 become 29 and 30.
        // Event 20010 with code 7 is then sent.
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setTimeout(10000);
        }
        AbRequestParams params = new AbRequestParams();
        params.put("videoId", videoId);
        mAbHttpUtil.post("https://www.video.example:10110/gansuVideoApi/video/deleteVideoInfo", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
                if (dialog != null) {
                    dialog.show();

                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {

                dataList.remove(position);
                pageNow--;
                recyclerNormalAdapter.notifyItemRemoved(position);
                headerAndFooterWrapper.notifyDataSetChanged();
                Entity entity = new Entity();
                entity.setCode(7);
                RxBus.get().send(20010, entity);
            }
        });

    }

    @Override
    public void ontalklessonClick(int index) {
        // Shows the reply hint with the last stored repuserName and opens the soft keyboard on the
        // input.
        etspeak.setHint("回复：" + repuserName);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(etspeak, InputMethodManager.SHOW_IMPLICIT);

    }

    /**
     * Bridges the list's refresh gestures to initData: each waits two seconds on a new thread,
     * then posts to the handler so the request starts on the main thread.
     */
    private class OnRecyclerRefreshListener implements RefreshRecyclerView.OnRefreshListener {
        @Override
        public void onPullDownRefresh() {
            // Pull-down starts again from the first window and clears the end-of-list flag, so
            // initData sends a request again.
            pageNow = 1;
            pageNowflag = false;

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
            // Load-more keeps pageNow, which initAdapter left at the next start index; if
            // pageNowflag is already set, initData only ends the refresh.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    SystemClock.sleep(2000);
                    handler.sendEmptyMessage(4);
                }
            }).start();
        }
    }


}
