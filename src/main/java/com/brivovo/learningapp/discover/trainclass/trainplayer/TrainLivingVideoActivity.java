/*
 * Runs a lesson-playback screen for a training class. It fetches the lesson list and picks the
 * lesson to resume, builds per-lesson stream URLs that carry the session token, hands them to the
 * player, and reports watch progress and lesson completion back over HTTP. A comment section on
 * the same screen loads pages of comments and posts, replies to or deletes them; adapter callbacks
 * and a message Handler route reply, delete and submit actions into these requests. Playback, the
 * catalog adapter and progress saving share the fields position, lessonId, list and flag, so these
 * must change together whenever the lesson changes.
 */
package com.brivovo.learningapp.discover.trainclass.trainplayer;

import android.app.AlertDialog.Builder;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ab.global.AbAppConfig;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener;
import com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener;
import com.brivovo.common.BaseResponseMsg;
import com.brivovo.learningapp.discover.trainclass.adapter.TlakLessonAdapter;
import com.brivovo.learningapp.discover.trainclass.adapter.TlakLessonAdapter.TalkLessonOnClickListener;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassLessonItemAdapter;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassLessonItemAdapter.LessonOnClickListener;
import com.brivovo.learningapp.discover.trainclass.bean.PhoneCodeMsg;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassLessonBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassLessonBean.TrainClassLessonItemBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainLessonTalkBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainLessonTalkBean.TrainLessonTalkItemBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainLessonTalkBean.TrainLessonTalkRepItemBean;
import com.brivovo.learningapp.discover.trainclass.view.VideoTalkLinearAdapter;
import com.brivovo.learningapp.view.InputPopupwindow;
import com.brivovo.learningapp.view.share.ShareDelPopupwindow;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.ldzp.utils.ObjectUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;
import com.shuyu.gsyvideoplayer.GSYBaseActivityDetail;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * vod 视频详情页面
 */
public class TrainLivingVideoActivity extends GSYBaseActivityDetail<TrainClassLesssonVideoPlayer> implements OnCheckedChangeListener,
        LessonOnClickListener, OnClickListener, TalkLessonOnClickListener, OnFooterLoadListener, OnHeaderRefreshListener {
    /**
     * Inline player from the layout. getGSYVideoPlayer returns the full-window player instead
     * while one exists.
     */
    private TrainClassLesssonVideoPlayer videoPlayer;
    private RadioGroup mRadioGroup;
    private RecyclerView mrecyclerview;
    private TrainClassLessonItemAdapter adapter;
    private TlakLessonAdapter talkAdapter;
    private RelativeLayout rltalk;
    private View layouttalk;
    private ScrollView svintroduct;
    private TextView tvname, tvteacher, tvtype;
    private TextView tvintroduct;
    /**
     * Resume offset in milliseconds. initData takes the server's seconds and multiplies by 1000,
     * and getGSYVideoOptionBuilder passes it to setSeekOnStart.
     */
    private long mCurrentPosition;
    private String mCurrentVideoName;//当前视频名称
    private String mCurrentVideoPath;//当前视频路径
    private Context mContext;
    //底部评论按钮
    private RelativeLayout rl_bottom;
    //底部评论对话框
    private InputPopupwindow popupwindow;
    /**
     * trainclassId and learnId come from the launching intent. lessonId tracks the lesson being
     * played and is sent with every progress and completion request. learnname is taken from the
     * lesson-list response and sent when posting a comment.
     */
    private String trainclassId, learnId, lessonId, learnname;
    /**
     * Set true only when the current lesson's finishStatus is 1. It drives the seek bar,
     * setSeekfalg and the touch-gesture options.
     */
    private boolean flag = false;//播放器是否可以快进拖动
    /**
     * Only onPrepared assigns this, and it assigns true. Until then saveData returns immediately.
     */
    private boolean saveflag = false;//是否开启保存进度；在视频准备就绪后方可开启
    /**
     * Filled from the application's user bean in onCreate. user_id marks locally created replies
     * and likes, and notifyChanged uses it to find the current user's like entries.
     */
    String user_id = "";
    String user_name = "";
    private GlobalApplication appliaction;
    /**
     * Text submitted from the input popup in handler case 2. savetalkData and replytalkData read
     * it after it is set.
     */
    private String replyContent;

    //回复评论时的状态：是否为新评论，以及被回复的评论和用户
    public static boolean comment_flag = true;
    public static String reply_id;
    public static String reply_userid;
    public static String reply_username;
    /**
     * This is a view looked up by id and cast. It renders the comment rows and also serves as the
     * anchor for the input and delete popups.
     */
    private VideoTalkLinearAdapter linearAdapter;


    /**
     * Session id from shared preferences, appended as a token query parameter to every stream URL.
     * If the preference is absent, Java string concatenation appends the text null.
     */
    private String token;
    private TextView viewCollect;
    /**
     * Comments currently shown, accumulated across pages. initAdapter clears it only when pageNow
     * is 1.
     */
    private List<TrainLessonTalkItemBean> talklist = new ArrayList<>();
    /**
     * Lessons from the lesson-list response, with positions in seconds and relative URLs. It is
     * indexed by position and is also the catalog adapter's data.
     */
    List<TrainClassLessonItemBean> list = new ArrayList<>();
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private int pageCount;
    /**
     * Total comment count from the server. removeItem decrements it locally to update the label
     * without reloading.
     */
    private long talkTotal;
    /**
     * Index of the current lesson in list. The same index is given to the catalog highlight, to
     * videoPlayer.setUp and to playBy.
     */
    private int position;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Index in talklist of the comment being replied to. Handler case 0 sets it, and the reply
     * success callback reads it.
     */
    private int reply_position;
    /**
     * Id of the reply awaiting deletion. It is set in handler case 1 and read when the delete
     * button is pressed.
     */
    private String ReplyId;
    ShareDelPopupwindow shareDelPopupwindow;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.video_lesson_player);
        appliaction = (GlobalApplication) getApplication();
        // The returned user is dereferenced directly, so a signed-in user is expected to exist.
        User userBean = appliaction.getUserBean();
        user_id = userBean.getId();
        user_name = userBean.getName();
        SharedPreferences sp = getSharedPreferences(AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE);
        token = sp.getString("JSESSIONID", null);
        // Registration lets rxBusEvent receive code-20022 events; onDestroy unregisters.
        RxBus.get().register(this);
        // Order matters here: initview sets mContext and binds the views that the network
        // callbacks of initData and inittalkData write to, so it must run first.
        initview();
        initData();
        inittalkData();
    }

    /**
     * Any non-null event with this code reloads comments from page 1, which replaces all pages
     * loaded so far.
     */
    @Subscribe(code = 20022)
    public void rxBusEvent(Entity entity) {
        if (entity != null) {
            pageNow = 1;
            inittalkData();
        }
    }
    /**
     * Posts learnId, trainclassId and pageNow to fetch one page of comments. On success
     * initAdapter merges the records into talklist and the page count and total are stored.
     * onFinish stops both pull indicators whatever the outcome.
     */
    private void inittalkData() {
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("learnId", "" + learnId);
        params.put("trainclassId", trainclassId);
        params.put("pageNow", "" + pageNow);
        String url = "https://www.train-api.example:10090/gansuTrainApiV2/classLearn/getlearnCommentList";
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                // Rolls back the page that failed so the next footer load asks for it again. For
                // example, a failed request for page 3 leaves pageNow at 2, and the next load
                // requests 3 again. Page 1 is never decremented.
                if (pageNow > 1) {
                    pageNow--;
                }
                AbToastUtil.showToast(mContext, arg2.getMessage());
            }

            @Override
            public void onFinish() {
                // onFinish runs after success and after failure alike, so the header and footer
                // spinners always stop.
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int arg0, String arg1) {
                boolean sucess = OnSucessParamTool.onSucessResult(mContext, arg1);
                if (sucess) {
                    TrainLessonTalkBean response = GsonUtils.fromJson(arg1, TrainLessonTalkBean.class);
                    if (response != null) {
                        if (null != response.getData()) {
                            // An empty page skips initAdapter, so the shown list stays as it was,
                            // but the total label is still updated.
                            if (response.getData().getRecords() != null && response.getData().getRecords().size() > 0) {
                                initAdapter(1, response.getData().getRecords());
                            }
                            pageCount = response.getData().getPages();
                            // Total is converted through its string form to a long so removeItem
                            // can decrement it.
                            talkTotal = Long.parseLong(String.valueOf(response.getData().getTotal()));
                            viewCollect.setText(response.getData().getTotal() + "条评论");
                        } else {
                            AbToastUtil.showToast(mContext, response.getError());
                        }
                    }
                }
            }
        });
    }
    /**
     * Only case 1 is handled. Page 1 replaces talklist and later pages append to it. A new
     * TlakLessonAdapter is then built over the whole list with the shared handler and learnId, so
     * rows can post messages back to this activity, and linearAdapter is given the list and
     * adapter before it redraws.
     */
    private void initAdapter(int case_flag, List<TrainLessonTalkItemBean> response) {
        switch (case_flag) {
            case 1:
                // Clearing only on page 1 is what makes a header refresh replace the list and a
                // footer load extend it.
                if (pageNow == 1) {
                    talklist.clear();
                }
                talklist.addAll(response);
                talkAdapter = new TlakLessonAdapter(mContext, talklist, R.layout.activity_bbs_item,
                        new int[]{R.id.img_list, R.id.name_list, R.id.level_list, R.id.content_list, R.id.time_list, R.id.reply_liner_layout, R.id.praise_btn_list, R.id.reply_btn_list, R.id.reply_list, R.id.bbs_del}, user_id, user_name, handler, learnId);
                linearAdapter.setCommentlist(talklist);
                linearAdapter.setCommentAdapter(talkAdapter);
                talkAdapter.setmTypeItemOnClickListener(this);
                linearAdapter.getViewByPageRow(1);
                break;
        }
    }
    /**
     * One-based comment page number. Header refresh, a new comment and bus events reset it to 1, a
     * footer load increments it, and a failed load above page 1 decrements it.
     */
    private int pageNow = 1;

    /**
     * Posts a new top-level comment with a client-generated id. On success it reloads from page 1,
     * so the new comment appears in the server's order instead of being inserted locally.
     */
    private void savetalkData() {
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        // A random UUID without its four dashes gives a 32-character hex id. For example, 36
        // characters minus 4 leaves 32.
        String commentId = UUID.randomUUID().toString().replace("-", "");
        AbRequestParams params = new AbRequestParams();
        params.put("learnId", "" + learnId);
        params.put("trainclassId", trainclassId);
        params.put("learnName", learnname);
        params.put("content", replyContent);
        params.put("commentId", commentId);
        String url = "https://www.train-api.example:10090/gansuTrainApiV2/classLearn/learnComment";
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                AbToastUtil.showToast(mContext, arg2.getMessage());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int arg0, String arg1) {
                boolean sucess = OnSucessParamTool.onSucessResult(mContext, arg1);
                if (sucess) {
                    BaseResponseMsg msg = GsonUtils.fromJson(arg1, BaseResponseMsg.class);
                    if (msg != null && msg.isSuccess()) {
                        // Resetting pageNow before reloading makes initAdapter clear the old list
                        // instead of appending to it.
                        pageNow = 1;
                        inittalkData();
                    }
                }
            }
        });
    }
    /**
     * Sends a reply id, under the commentId key, to the same delete endpoint removeItem uses. The
     * caller has already removed the reply locally, and nothing here restores it if the request
     * fails.
     */
    public void delReply(String replyId) {
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("commentId", replyId);
        String url = "https://www.train-api.example:10090/gansuTrainApiV2/classLearn/deleteComment";
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                AbToastUtil.showToast(TrainLivingVideoActivity.this, arg2.getMessage());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int arg0, String arg1) {
                OnSucessParamTool.onSucessResult(TrainLivingVideoActivity.this, arg1);
            }
        });
    }
    /**
     * Posts a reply to the comment chosen in handler case 0, using reply_id as the parent and a
     * client-generated repId. On success it adds the reply to the local comment instead of
     * reloading, so the list keeps its scroll state and loaded pages.
     */
    private void replytalkData() {
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        final String id = UUID.randomUUID().toString().replace("-", "");
        AbRequestParams params = new AbRequestParams();
        params.put("content", replyContent);
        params.put("repUserId", reply_userid);
        params.put("repUserName", reply_username);
        params.put("pid", reply_id);
        params.put("flag", "1");
        params.put("userId", user_id);
        params.put("repId", id);
        String url = "https://www.train-api.example:10090/gansuTrainApiV2/classLearn/learnCommentRep";
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                AbToastUtil.showToast(mContext, arg2.getMessage());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int arg0, String arg1) {
                boolean sucess = OnSucessParamTool.onSucessResult(mContext, arg1);
                if (sucess) {
                    TrainClassLessonBean response = GsonUtils.fromJson(arg1, TrainClassLessonBean.class);

                    TrainLessonTalkRepItemBean mytlakRepBean = new TrainLessonTalkRepItemBean();
                    // Flag 1 marks a text reply. ontalkzanlessonClick adds flag-2 entries for
                    // likes, and the delete handler removes only flag-1 entries.
                    mytlakRepBean.setFlag(1);
                    mytlakRepBean.setRepId(id);
                    mytlakRepBean.setRepUserId(reply_userid);
                    mytlakRepBean.setRepUserName(reply_username);
                    mytlakRepBean.setUserId(user_id);
                    mytlakRepBean.setUserName(user_name);
                    mytlakRepBean.setRepContent(replyContent);
                    // The comment may have no reply list yet, so one is created before the new
                    // reply is added.
                    if (talklist.get(reply_position).getLearnCommentReps() != null) {
                        talklist.get(reply_position).getLearnCommentReps().add(mytlakRepBean);
                    } else {
                        ArrayList<TrainLessonTalkRepItemBean> talkReplylist = new ArrayList<>();
                        talklist.get(reply_position).setLearnCommentReps(talkReplylist);
                        talklist.get(reply_position).getLearnCommentReps().add(mytlakRepBean);
                    }
                    // Increments the reply count locally and redraws only that comment row.
                    talklist.get(reply_position).setReply(talklist.get(reply_position).getReply() + 1);
                    linearAdapter.notifyDataSetChanged(reply_position);
                }
            }
        });
    }
    //处理评论列表的回复、删除回复和输入框提交
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // Stores the reply target from the bundle keys id, userId, username and
                // commentPosition. comment_flag comes from the message, so a false flag routes the
                // next submit to replytalkData.
                case 0:
                    Bundle data = msg.getData();
                    reply_id = data.getString("id");
                    reply_userid = data.getString("userId");
                    reply_username = data.getString("username");
                    reply_position = data.getInt("commentPosition");
                    comment_flag = data.getBoolean("flag");
                    popupwindow = InputPopupwindow.getInputPopupwindow(linearAdapter, mContext, R.layout.activity_eidit_popu, handler);
                    View editview = popupwindow.getContentView();
                    TextView inputhintview = (TextView) editview.findViewById(R.id.popup_input_sms);
                    inputhintview.setHint("回复 " + reply_username + ": ");
                    // A touch reaching the popup's content view leaves reply mode and closes the
                    // input. Returning false lets the event continue.
                    editview.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View v, MotionEvent event) {
                            comment_flag = true;
                            popupwindow.dismiss();
                            return false;
                        }
                    });

                    break;
                // Shows a bottom sheet to confirm deleting one reply of the comment at
                // commentPosition.
                case 1:
                    Bundle data11 = msg.getData();
                    ReplyId = data11.getString("commentId");
                    final int commentPosition = data11.getInt("commentPosition");

                    shareDelPopupwindow = ShareDelPopupwindow
                            .getShareDelPopupwindow(linearAdapter, TrainLivingVideoActivity.this, R.layout.delete_share_reply_judge);
                    shareDelPopupwindow.showAtLocation(linearAdapter, Gravity.BOTTOM, 0, 0);
                    View ContentView = shareDelPopupwindow.getContentView();
                    LinearLayout delReply = (LinearLayout) ContentView.findViewById(R.id.share_reply_del_liner_btn);
                    TextView deltext = (TextView) ContentView.findViewById(R.id.share_del_type_text);
                    deltext.setText(R.string.del);
                    delReply.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Removes the matching reply locally before the server call, but only
                            // when its repId matches and its flag is 1, so like entries with the
                            // same id are kept. The row then redraws at once, whatever the server
                            // answers.
                            for (int i = 0; i < talklist.get(commentPosition).getLearnCommentReps().size(); i++) {
                                if (ReplyId.equals(talklist.get(commentPosition).getLearnCommentReps().get(i).getRepId())) {
                                    if (talklist.get(commentPosition).getLearnCommentReps().get(i).getFlag() == 1) {
                                        talklist.get(commentPosition).getLearnCommentReps().remove(i);
                                    }
                                }
                            }
                            linearAdapter.notifyDataSetChanged(commentPosition);
                            delReply(ReplyId);
                            shareDelPopupwindow.dismiss();
                        }
                    });

                    RelativeLayout shareDelReplyCancel = (RelativeLayout) ContentView
                            .findViewById(R.id.share_reply_del_popupwindows_cancel);
                    shareDelReplyCancel.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            shareDelPopupwindow.dismiss();
                        }
                    });
                    // Consuming touches on the inner content keeps taps inside the sheet from
                    // reaching the outer content view's listener, which would dismiss it.
                    RelativeLayout RelativeLayout = (RelativeLayout) ContentView.findViewById(R.id.share_reply_del_relative_content);
                    RelativeLayout.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            return true;
                        }
                    });
                    // Touches outside the inner content close the sheet without deleting.
                    ContentView.setOnTouchListener(new OnTouchListener() {
                        @Override
                        public boolean onTouch(View view, MotionEvent motionEvent) {
                            shareDelPopupwindow.dismiss();
                            return false;
                        }
                    });
                    break;
                // When there is no network, the popup stays open and nothing is sent. Otherwise
                // comment_flag picks a new comment or a reply, and afterwards the mode is reset so
                // the next bottom-bar tap posts a top-level comment.
                case 2:
                    if (!NetUtils.isNetworkAvailable(mContext)) {
                        AbToastUtil.showToast(mContext, "无法连接到网络");
                    } else {
                        Bundle data1 = msg.getData();
                        replyContent = data1.getString("inputContent");
                        if (comment_flag) {
                            savetalkData();
                        } else {
                            replytalkData();
                        }
                        popupwindow.dismiss();
                        comment_flag = true;

                    }
                    break;

            }

        }
    };
    /**
     * Fires once the player has a prepared source. It enables saveData, so the position of a
     * player that is not yet prepared is never reported.
     */
    @Override
    public void onPrepared(String url, Object... objects) {
        saveflag = true;
    }


    /**
     * Sets mContext first because every later request uses it. It reads the intent ids, binds the
     * views and wires the catalog, pull-refresh and player controls. The seek bar starts disabled
     * because flag is still false until initData finds a finished lesson.
     */
    private void initview() {
        mContext = this;
        trainclassId = getIntent().getStringExtra("trainclassId");
        learnId = getIntent().getStringExtra("learnId");
        position = 0;
        videoPlayer = (TrainClassLesssonVideoPlayer) findViewById(R.id.detail_player);

        mRadioGroup = (RadioGroup) findViewById(R.id.radio_detail_btgroup);
        rltalk = (RelativeLayout) findViewById(R.id.rl_talk);
        layouttalk = findViewById(R.id.layout_talk);
        tvname = (TextView) findViewById(R.id.video_introduct_title);
        tvteacher = (TextView) findViewById(R.id.tv_teacher);
        tvtype = (TextView) findViewById(R.id.tv_type);
        tvintroduct = (TextView) findViewById(R.id.tv_content);
        linearAdapter = (VideoTalkLinearAdapter) this.findViewById(R.id.bbs_video_list);
        viewCollect = (TextView) findViewById(R.id.video_collectnum_text);
        rl_bottom = (RelativeLayout) findViewById(R.id.bbs_video_comment_bottom1);
        mrecyclerview = (RecyclerView) findViewById(R.id.mrecyclerview);

        adapter = new TrainClassLessonItemAdapter(mContext);
        adapter.setData(list);
        mrecyclerview.setAdapter(adapter);
        adapter.setposition(position);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.video_bbs_scroll_refresh);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        adapter.setmTypeItemOnClickListener(this);
        mrecyclerview.setLayoutManager(new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL));
        ((RadioButton) findViewById(R.id.raudio_tab_catalog)).setChecked(true);
        svintroduct = (ScrollView) findViewById(R.id.sv_introduct);
        mRadioGroup.setOnCheckedChangeListener(this);
        videoPlayer.getFullscreenButton().setVisibility(View.VISIBLE);
        // Applies the current seek permission again whenever fullscreen is toggled, so the seek
        // bar follows flag.
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoPlayer.getmSeekBar().setEnabled(flag);
            }
        });
        // While the player is fullscreen, back goes to clickForFullScreen instead of closing the
        // activity.
        videoPlayer.getBack().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (videoPlayer.isIfCurrentIsFullscreen()) {
                    clickForFullScreen();
                } else {
                    finish();
                }
            }
        });
        rl_bottom.setOnClickListener(this);
        videoPlayer.getmSeekBar().setEnabled(flag);
    }

    /**
     * Fetches the lesson list and introduction, then chooses the lesson to start: the last-watched
     * one if it is found, else the first. It fills the catalog and then builds the player
     * playlist, an order that matters because initPlayerUris reads both list and position. The
     * two-minute save loop is scheduled whether or not the request succeeds.
     */
    public void initData() {
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("learnId", "" + learnId);
        params.put("trainclassId", trainclassId);
        String url = "https://www.train-api.example:10090/gansuTrainApiV2/classLearn/getLearnLessonList";
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                AbToastUtil.showToast(mContext, arg2.getMessage());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int arg0, String arg1) {
                boolean sucess = OnSucessParamTool.onSucessResult(mContext, arg1);
                if (sucess) {
                    TrainClassLessonBean response = GsonUtils.fromJson(arg1, TrainClassLessonBean.class);
                    if (response != null) {
                        if (null != response.getData()) {
                            tvname.setText(response.getData().getLearnName());
                            tvteacher.setText("讲师：" + response.getData().getTeacher());
                            tvtype.setText("类别：" + response.getData().getKnowledgeName());
                            tvintroduct.setText("简介：" + response.getData().getBriefIntroduction());
                            learnname = response.getData().getLearnName();
                            if (response.getData().getRecords() != null && response.getData().getRecords().size() > 0) {
                                // Resumes the lesson whose id equals lastWatchLesson, converting
                                // its saved seconds to milliseconds; for example, 95 becomes
                                // 95000. Seeking is allowed only if that lesson's finishStatus is
                                // 1. If no record matches, none of these fields are set and
                                // position keeps the 0 from initview.
                                if (response.getData().getLastWatchLesson() != null) {
                                    for (int i = 0; i < response.getData().getRecords().size(); i++) {
                                        if (response.getData().getLastWatchLesson().equals(response.getData().getRecords().get(i).getLessonId())) {
                                            mCurrentVideoPath = "http://media.train-api.example:10100" + response.getData().getRecords().get(i).getEnterUrl();
                                            mCurrentVideoName = response.getData().getRecords().get(i).getName();
                                            mCurrentPosition = (long) response.getData().getRecords().get(i).getPosition() * 1000L;
                                            position = i;
                                            lessonId = response.getData().getRecords().get(i).getLessonId();
                                            if (response.getData().getRecords().get(i).getFinishStatus() == 1) {
                                                flag = true;
                                            } else {
                                                flag = false;
                                            }
                                            videoPlayer.getmSeekBar().setEnabled(flag);
                                            videoPlayer.setSeekfalg(flag);
                                        }

                                    }
                                } else {
                                    // With no last-watched lesson, playback starts at the first
                                    // lesson and its saved offset. flag keeps its false value, so
                                    // seeking stays disabled.
                                    mCurrentVideoPath = "http://media.train-api.example:10100" + response.getData().getRecords().get(0).getEnterUrl();
                                    mCurrentPosition = (long) response.getData().getRecords().get(0).getPosition() * 1000L;
                                    lessonId = response.getData().getRecords().get(0).getLessonId();
                                    position = 0;
                                }
                                // initClassAdapter copies the records into list before
                                // initPlayerUris builds the playlist from it.
                                initClassAdapter(response.getData().getRecords());
                                initPlayerUris();
                            }
                        } else {
                            AbToastUtil.showToast(mContext, response.getError());
                        }
                    }
                }
            }
        });
        // Starts the periodic save loop, which first runs 120000 ms, two minutes, after this call.
        handlers.postDelayed(runnable, 120000);
    }

    /**
     * Replaces the contents of the shared list instead of the reference, so the adapter keeps the
     * same list object. The adapter then redraws with the current lesson highlighted.
     */
    private void initClassAdapter(List<TrainClassLessonItemBean> response) {
        list.clear();
        list.addAll(response);
        adapter.setData(list);
        adapter.setposition(position);
        adapter.notifyDataSetChanged();

    }

    /**
     * Builds a second list for the player so the catalog list keeps server values. Each entry gets
     * its offset in milliseconds and absolute URLs carrying the token, and the optional quality
     * URLs are added only when not blank. The player is then set up starting at position and
     * begins playback. Any exception shows a toast, and playback does not start.
     */
    private void initPlayerUris() {
        List<TrainClassLessonItemBean> uris = new ArrayList<>();
        try {
            for (TrainClassLessonItemBean item : list) {
                TrainClassLessonItemBean item2 = new TrainClassLessonItemBean();
                ObjectUtils.copyProperties(item, item2);
                // Seconds become milliseconds for the player. For example, a saved 30 becomes
                // 30000.
                item2.setPosition(item.getPosition() * 1000);
                item2.setEnterUrl("http://media.train-api.example:10100" + item.getEnterUrl() + "?token=" + token);
                if (!StringUtils.isBlank(item.getQingxiurl())) {
                    item2.setQingxiurl("http://media.train-api.example:10100" + item.getQingxiurl() + "?token=" + token);
                }
                if (!StringUtils.isBlank(item.getGaoqing())) {
                    item2.setGaoqing("http://media.train-api.example:10100" + item.getGaoqing() + "?token=" + token);
                }
                if (!StringUtils.isBlank(item.getChaoqing())) {
                    item2.setChaoqing("http://media.train-api.example:10100" + item.getChaoqing() + "?token=" + token);
                }

                uris.add(item2);
            }
            videoPlayer.setUp(uris, false, position);
            // Applies the options returned by getGSYVideoOptionBuilder between setting up the
            // playlist and starting playback.
            initVideoBuilderMode();
            videoPlayer.startPlayLogic();
        } catch (Exception e) {
            AbToastUtil.showToast(this, "初始化视频信息出错!");
        }


    }

    /**
     * Returns the full-window player while one exists, so the base class acts on the player that
     * is visible.
     */
    @Override
    public TrainClassLesssonVideoPlayer getGSYVideoPlayer() {
        if (videoPlayer.getFullWindowPlayer() != null) {
            return (TrainClassLesssonVideoPlayer) videoPlayer.getFullWindowPlayer();
        }
        return videoPlayer;
    }

    /**
     * Reads mCurrentVideoPath, mCurrentVideoName, flag and mCurrentPosition at call time, so it
     * depends on initData having set them first. Touch gestures are enabled only for finished
     * lessons, and playback seeks to the saved millisecond offset once prepared.
     */
    @Override
    public GSYVideoOptionBuilder getGSYVideoOptionBuilder() {
        //默认背景
        ImageView imageView = new ImageView(this);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(R.drawable.loading_video_default);
        return new GSYVideoOptionBuilder()
                .setThumbImageView(imageView)
                .setUrl(mCurrentVideoPath)
                .setCacheWithPlay(false)
                .setVideoTitle(mCurrentVideoName)
                .setIsTouchWiget(flag)
                .setIsTouchWigetFull(flag)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setShowFullAnimation(false)
                .setNeedLockFull(false)
                .setStartAfterPrepared(true)
                .setSeekOnStart(mCurrentPosition);

    }

    @Override
    public void clickForFullScreen() {
    }

    /**
     * 是否启动旋转横屏，true表示启动
     *
     * @return true
     */
    @Override
    public boolean getDetailOrientationRotateAuto() {
        // Returning true lets the player rotate to landscape automatically.
        return true;
    }


    /**
     * Finishing a video marks the lesson complete on the server and moves the catalog to the next
     * lesson.
     */
    @Override
    public void onAutoComplete(String url, Object... objects) {//播放完成
        finshData();
    }

    /**
     * Each tab shows exactly one of the introduction, catalog and comment panes and hides the
     * other two.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.raudio_tab_brif://简介
                svintroduct.setVisibility(View.VISIBLE);
                rltalk.setVisibility(View.GONE);
                layouttalk.setVisibility(View.GONE);
                break;
            case R.id.raudio_tab_catalog://目录
                svintroduct.setVisibility(View.GONE);
                rltalk.setVisibility(View.VISIBLE);
                layouttalk.setVisibility(View.GONE);
                break;
            case R.id.raudio_tab_comment://评论
                svintroduct.setVisibility(View.GONE);
                rltalk.setVisibility(View.GONE);
                layouttalk.setVisibility(View.VISIBLE);
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Reports the current offset when the screen leaves the foreground. This does nothing
        // before the player is first prepared.
        saveData(1);
    }

    /**
     * Unregisters from the bus, sends a code-20024 event and removes the periodic save callback so
     * it cannot run after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        RxBus.get().unRegister(this);
        Entity e = new Entity();
        e.setMsg("nihao");
        RxBus.get().send(20024, e);
        handlers.removeCallbacks(runnable);
        super.onDestroy();
    }

    /**
     * 保存视频当前播放进度
     *
     * @param flag /0：保存当前时间为0；1：接受当前时间
     */
    public void saveData(int flag) {

        // Returns before any request until onPrepared has run.
        if (!saveflag) {
            return;
        }
        //获取当前播放位置
        long position2 = videoPlayer.getGSYVideoManager().getCurrentPosition();
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("trainclassId", trainclassId);
        params.put("learnId", learnId);
        params.put("lessonId", lessonId);
        // The parameter flag hides the field of the same name. With 0, the offset is zeroed
        // locally and on the server, which finshData uses after a lesson completes. Otherwise
        // milliseconds become whole seconds to match the server format; for example, 125400 ms is
        // saved as 125. An empty list skips the local update but still sends the request.
        if (flag == 0) {
            if (list.size() > 0)
                list.get(position).setPosition(0);
            params.put("position", "0");
        } else {
            if (list.size() > 0)
                list.get(position).setPosition(position2 / 1000);
            params.put("position", "" + new Long(position2).intValue() / 1000);
        }

        String url = "https://www.train-api.example:10090/gansuTrainApiV2/classLearn/saveLearnRecord";
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                AbToastUtil.showToast(mContext, arg2.getMessage());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int arg0, String arg1) {
            }
        });
    }


    /**
     * Marks the current lesson finished locally and tells the server. On success it zeroes the
     * lesson's saved offset and advances position, wrapping to 0 after the last lesson; for
     * example, with 5 lessons, position 4 becomes 0. Then it updates lessonId and the catalog
     * highlight.
     */
    public void finshData() {
        list.get(position).setFinishStatus(1);

        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("trainclassId", trainclassId);
        params.put("learnId", learnId);
        params.put("lessonId", lessonId);
        String url = "https://www.train-api.example:10090/gansuTrainApiV2/classLearn/overLessonPlay";
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                AbToastUtil.showToast(mContext, arg2.getMessage());
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int arg0, String arg1) {
                boolean sucess = OnSucessParamTool.onSucessResult(TrainLivingVideoActivity.this, arg1);
                if (sucess) {
                    PhoneCodeMsg response = GsonUtils.fromJson(arg1, PhoneCodeMsg.class);
                    if (response.isSuccess()) {
                        // saveData(0) runs before lessonId and position change, so the reset
                        // offset is recorded against the lesson that just finished.
                        saveData(0);
                        if (position == list.size() - 1) {
                            position = 0;
                        } else {
                            position += 1;
                        }
                        lessonId = list.get(position).getLessonId();
                        refreshCatalog(position);
                    }
                }
            }

        });

    }

    @Override
    public void onlessonClick(int position) {
        // Passing 1 saves the current offset of the lesson being left before switching.
        replacelesson(position, 1);
    }

    /**
     * Saves progress before changing position, so the save still uses the old lessonId and list
     * entry. It then selects the new lesson, highlights it, sets seek permission from its
     * finishStatus, and plays it at its saved offset.
     */
    private void replacelesson(int position, int saveType) {
        saveData(saveType);
        this.position = position;
        refreshCatalog(position);
        lessonId = list.get(this.position).getLessonId();
        if (list.get(this.position).getFinishStatus() == 1) {
            flag = true;
        } else {
            flag = false;
        }
        videoPlayer.getmSeekBar().setEnabled(flag);
        videoPlayer.setSeekfalg(flag);
        // Saved offsets in list are seconds, so multiplying by 1000 and rounding gives
        // milliseconds for playBy; for example, 42 becomes 42000.
        videoPlayer.playBy(this.position, Math.round(list.get(this.position).getPosition() * 1000));
    }

    /**
     * Moves the catalog highlight to the given lesson and redraws all rows.
     */
    private void refreshCatalog(int position) {
        adapter.setposition(position);
        adapter.notifyDataSetChanged();
    }

    /**
     * The bottom comment bar opens the input popup. comment_flag is true here unless a reply was
     * started and not cleared, so a submit normally posts a top-level comment.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bbs_video_comment_bottom1:
                popupwindow = InputPopupwindow.getInputPopupwindow(linearAdapter, mContext, R.layout.activity_eidit_popu, handler);
                View editview = popupwindow.getContentView();
                editview.setOnTouchListener(new OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        comment_flag = true;
                        popupwindow.dismiss();
                        return false;
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * Records a like locally by appending a flag-2 entry with the current user as the actor,
     * creating the entry list if needed. It then increments the like count and redraws that row;
     * no request is sent from this method.
     */
    @Override
    public void ontalkzanlessonClick(int position) {


        TrainLessonTalkRepItemBean mytlakRepBean = new TrainLessonTalkRepItemBean();
        mytlakRepBean.setFlag(2);
        mytlakRepBean.setRepUserId(talklist.get(position).getUserId());
        mytlakRepBean.setRepUserName(talklist.get(position).getUserName());
        mytlakRepBean.setUserId(user_id);
        mytlakRepBean.setUserName(user_name);
        if (talklist.get(position).getLearnCommentReps() != null) {
            talklist.get(position).getLearnCommentReps().add(mytlakRepBean);
        } else {
            ArrayList<TrainLessonTalkRepItemBean> talkReplylist = new ArrayList<>();
            talklist.get(position).setLearnCommentReps(talkReplylist);
            talklist.get(position).getLearnCommentReps().add(mytlakRepBean);
        }
        talklist.get(position).setLike(talklist.get(position).getLike() + 1);
        linearAdapter.notifyDataSetChanged(position);
    }

    @Override
    public void ontalklessonClick(int position) {

    }

    /**
     * With flag 1 the comment is marked liked. Otherwise it is marked not liked and the current
     * user's flag-2 entries are removed from its entry list; when the comment has no entry list,
     * an empty one is attached first. Either way only that row redraws.
     */
    @Override
    public void notifyChanged(int position, int flag) {
        if (flag == 1) {
            talklist.get(position).setLiked(true);
        } else {
            talklist.get(position).setLiked(false);
            if (talklist.get(position).getLearnCommentReps() != null) {
                for (int i = 0; i < talklist.get(position).getLearnCommentReps().size(); i++) {
                    if (user_id.equals(talklist.get(position).getLearnCommentReps().get(i).getUserId())) {
                        if (talklist.get(position).getLearnCommentReps().get(i).getFlag() == 2) {
                            talklist.get(position).getLearnCommentReps().remove(i);
                        }

                    }
                }
            } else {
                ArrayList<TrainLessonTalkRepItemBean> talkReplylist = new ArrayList<>();
                talklist.get(position).setLearnCommentReps(talkReplylist);
                for (int i = 0; i < talklist.get(position).getLearnCommentReps().size(); i++) {
                    if (user_id.equals(talklist.get(position).getLearnCommentReps().get(i).getUserId())) {
                        if (talklist.get(position).getLearnCommentReps().get(i).getFlag() == 2) {
                            talklist.get(position).getLearnCommentReps().remove(i);
                        }

                    }
                }
            }
            linearAdapter.setCommentlist(talklist);
        }
        linearAdapter.notifyDataSetChanged(position);
    }

    /**
     * Asks for confirmation, then removes the comment row and list entry, decrements the count
     * label and posts the deletion. The local removal happens first and is not undone if the
     * request fails.
     */
    @Override
    public void removeItem(final TrainLessonTalkItemBean commentBean, final int index) {
        Builder builder = new Builder(this);
        builder.setTitle(getResources().getString(R.string.dconfirm_delete));
        builder.setPositiveButton(getResources().getString(R.string.dconfirm), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The row view is removed before the list entry so both still refer to the same
                // index when each removal happens.
                linearAdapter.removeViewByIndex(index);
                talklist.remove(index);
                viewCollect.setText(--talkTotal + "条评论");
                talkAdapter.notifyDataSetChanged();
                dialog.dismiss();
                mAbHttpUtil = AbHttpUtil.getInstance(mContext);
                mAbHttpUtil.setTimeout(10000);
                AbRequestParams params = new AbRequestParams();
                params.put("commentId", commentBean.getCommentId());
                String url = "https://www.train-api.example:10090/gansuTrainApiV2/classLearn/deleteComment";
                mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
                    @Override
                    public void onFailure(int arg0, String arg1, Throwable arg2) {
                        AbToastUtil.showToast(mContext, arg2.getMessage());
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(int arg0, String arg1) {
                        boolean sucess = OnSucessParamTool.onSucessResult(mContext, arg1);
                        if (sucess) {
                            GsonUtils.fromJson(arg1, BaseResponseMsg.class);
                        }
                    }
                });
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.dcancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Loads the next comment page. A failed load steps pageNow back so the page can be
        // requested again.
        pageNow += 1;
        inittalkData();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A pull-down restarts at page 1, which makes initAdapter replace the list.
        pageNow = 1;
        inittalkData();
    }

    /**
     * Main-thread handler that carries the periodic save loop, separate from the comment message
     * handler above.
     */
    Handler handlers = new Handler();
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            //每两分钟保存一次播放进度
            saveData(1);
            // The runnable reposts itself every 120000 ms. It keeps running until onDestroy
            // removes it, and each run is a no-op until the player is prepared.
            handlers.postDelayed(this, 120000);
        }
    };
}
