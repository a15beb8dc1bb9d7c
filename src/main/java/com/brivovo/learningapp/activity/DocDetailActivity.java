/*
 * Shows one document course: its cover image, an introduction panel and a lesson catalog, switched
 * by a pair of tabs. onCreate first fills the screen from the locally stored learn and lessons,
 * then every onResume fetches the detail again over HTTP. A non-empty server result redraws the
 * screen and is saved back to the local store. Each time lessons are shown, loadDocDetail stores
 * them in list_lesson, marks their download and play state from two local databases, and then
 * hands them to the catalog view.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.bean.LearnDetailBean;
import com.brivovo.learningapp.bean.Lesson;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.dao.DownloadInsideDao;
import com.brivovo.learningapp.dao.common.LearnService;
import com.brivovo.learningapp.dao.common.LessonService;
import com.brivovo.learningapp.dao.playHistory.PlayHistoryDao;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.table.DownloadTaskinfo;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.Iterator;
import java.util.List;

public class DocDetailActivity extends Activity implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private LinearLayout view;
    /**
     * Catalog of lessons; visible by default because the introduction view starts out hidden.
     */
    private DocMenuView menuView;
    private DocIntroductView introductView;
    private RadioGroup mTabButtonGroup;
    private ImageView docImgView;
    private ImageView btnClose;

    private AbHttpUtil mAbHttpUtil;
    /**
     * Taken from the "doc_id" extra and used as the key for both the local query and the HTTP
     * request.
     */
    private String learn_id;
    /**
     * Stays null when the application has no logged-in user, and is sent as-is in the request and
     * the play-history query.
     */
    private String user_id;

    private GlobalApplication application;
    private DisplayImageOptions options;

    /**
     * Lessons currently shown; replaced by each load, and read by updateDownState and
     * updatePlayState.
     */
    private List<Lesson> list_lesson = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // The two content views are appended to this root below whatever the layout already holds,
        // so the introduction comes before the catalog.
        view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_file_list,
                null);
        Intent intent = getIntent();
        learn_id = intent.getExtras().getString("doc_id", "");
        // The passed name is only the first title; loadDocDetail overwrites it with the learn's
        // front name once data arrives.
        String doc_name = intent.getExtras().getString("name", "无");
        application=(GlobalApplication)getApplication();
        User userBean = application.getUserBean();
        if (userBean != null) {
            user_id = userBean.getId();
        }

        introductView = new DocIntroductView(this);
        introductView.setVisibility(View.GONE);
        menuView = new DocMenuView(this, learn_id, user_id, doc_name);
        view.addView(introductView);
        view.addView(menuView);
        setContentView(view);

        mTabButtonGroup = (RadioGroup) findViewById(R.id.doc_detail_btgroup);
        mTabButtonGroup.setOnCheckedChangeListener(this);
        docImgView = (ImageView) findViewById(R.id.doc_detail_img);
        btnClose = (ImageView) findViewById(R.id.docDetail_close_btn);
        btnClose.setOnClickListener(this);

        TextView txt_title = (TextView) findViewById(R.id.doc_title);
        txt_title.setText(StringHelper.toTrim(doc_name));

        // Local data appears at once if the course was saved before; the network refresh follows
        // in onResume.
        initLocalDetailData(learn_id);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // 设置字体大小不随系统更改而改变
        overrideFontScale(newBase);

    }

    private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }
        // A copy is changed so the context's own configuration is left as it is;
        // applyOverrideConfiguration only works before resources are first used, which
        // attachBaseContext is early enough for.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = 1;//设置正常字体大小的倍数
        applyOverrideConfiguration(configuration);
    }

    @Override
    protected void onResume() {
        // Runs on every resume, not only the first, so coming back from another screen refetches
        // the detail and recomputes download and play marks.
        getDocDetailData(learn_id);
        super.onResume();
    }

    private void initLocalDetailData(String learnid) {
        LearnService learnservice = new LearnService(this);
        LessonService lessonservice = new LessonService(this);
        Learn learn = learnservice.queryById(learnid);
        List<Lesson> list = lessonservice.queryListByLearnid(learnid);
        // Nothing is drawn from the local store unless both the learn and at least one lesson
        // exist.
        if (learn != null && list != null && list.size() > 0) {
            loadDocDetail(learn, list);
        }
        // options is built once here and passed to the image loader in each later loadDocDetail.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_video)
                .showImageForEmptyUri(R.drawable.loading_video)
                .showImageOnFail(R.drawable.loading_video)
                .resetViewBeforeLoading(false).delayBeforeLoading(500)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
    }

    private void getDocDetailData(String learnid) {
        // The HTTP helper is obtained once and kept in the field; the timeout is set again on each
        // call, 20000 ms, i.e. 20 seconds.
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
        }
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("id", learnid);
        params.put("user_id", user_id);
        mAbHttpUtil.get("https://app.example:10060/V2/knowledge/knowledge_toLearnDetail", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // Parsing goes on only when the response passes OnSucessParamTool's check
                        // for this activity.
                        if (OnSucessParamTool.onSucessResult(
                                DocDetailActivity.this, content)) {
                            LearnDetailBean learnDetailBean = GsonUtils.fromJson(content,
                                    LearnDetailBean.class);
                            if (null != learnDetailBean) {
                                Learn learn = learnDetailBean.getDetail();
                                list_lesson = learnDetailBean.getLessonList();
                                // An empty lesson list leaves the screen and the local store
                                // untouched, so local data stays shown.
                                if (learn != null && list_lesson != null
                                        && list_lesson.size() > 0) {
                                    loadDocDetail(learn, list_lesson);
                                    LearnService learnService = new LearnService(DocDetailActivity.this);
                                    // The learn is saved with type 3 together with its lessons, so
                                    // the next onCreate can show it from the local store.
                                    learn.setType(3);
                                    learnService.saveLearnLesson(learn, list_lesson);
                                }
                            }
                        }
                    }

                    @Override
                    public void onStart() {}

                    @Override
                    public void onFinish() {}

                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // The toast shows the throwable's message as the failure text.
                        AbToastUtil.showToast(DocDetailActivity.this,
                                error.getMessage());
                    }
                });
    }

    private void loadDocDetail(Learn learn, List<Lesson> list) {
        // Stored before the state updates, because updateDownState and updatePlayState work on
        // list_lesson rather than the parameter.
        list_lesson = list;
        TextView txt_title = (TextView) findViewById(R.id.doc_title);
        txt_title.setText(StringHelper.toTrim(learn.getName_front()));
        // 加载封面图片

        String photoUrl = StringHelper.toTrim(learn.getImg());
        FibrlinkImageLoaderUtils mFibrlinkImageLoaderUtils = FibrlinkImageLoaderUtils
                .getImageLoaderUtils(this);
        mFibrlinkImageLoaderUtils.loaderImageByImageLoaderdoc(photoUrl, docImgView, options);

        TextView txt_type = (TextView) introductView
                .findViewById(R.id.doc_detail_type);
        // Each introduction line is a fixed label followed by the trimmed value; rewards is turned
        // into a string by appending an empty string.
        txt_type.setText("类别："
                + StringHelper.toTrim(StringHelper.toTrim(learn
                .getKnowledge_id())));
        TextView txt_teacher = (TextView) introductView
                .findViewById(R.id.doc_detail_teacher);
        txt_teacher.setText("讲师："
                + StringHelper.toTrim(StringHelper.toTrim(learn.getTeacher())));
        TextView txt_rewards = (TextView) introductView
                .findViewById(R.id.doc_detail_rewards);
        txt_rewards.setText("奖学金："
                + StringHelper
                .toTrim(StringHelper.toTrim(learn.getRewards() + "")));
        TextView txt_content = (TextView) introductView
                .findViewById(R.id.doc_detail_content);
        txt_content
                .setText("简介：" + StringHelper.toTrim(learn.getContent()));
        if (list != null && list_lesson.size() > 0) {
            // Download marks are set before play marks, and both before the catalog adapter is
            // built, so the first render already carries them.
            updateDownState();
            updatePlayState();
            menuView.setList(list_lesson);
            menuView.initAdapter();
        }
    }

    /**
     * 更新课时的下载状态
     */
    private void updateDownState() {
        // Every stored download task is read once and compared against each lesson.
        DownloadInsideDao downloadInsideDao = new DownloadInsideDao(
                DocDetailActivity.this);
        downloadInsideDao.startReadableDatabase();
        List<DownloadTaskinfo> list = downloadInsideDao.queryList();
        for (Lesson lesson : list_lesson) {
            // Each lesson starts at 2; a task with the same lesson id changes it. For example, a
            // task in state 6 gives status 6 and its download path as enter_url, a task in any
            // other state gives 3, and no task leaves 2. When several tasks match, the last one in
            // the list decides.
            lesson.setDown_status(2);
            for (DownloadTaskinfo downloadTaskinfo : list) {
                if (downloadTaskinfo.getLessonid().equals(lesson.getId())) {
                    if (downloadTaskinfo.getDownloadState() == 6) {
                        lesson.setDown_status(6);
                        lesson.setEnter_url(downloadTaskinfo.getDownPath());
                    } else {
                        lesson.setDown_status(3);
                    }
                }
            }
        }
        // The database is opened for reading above and closed here after both loops end.
        downloadInsideDao.closeDatabase();
    }

    /**
     * 更新课时的播放状态
     */
    private void updatePlayState() {
        PlayHistoryDao playHistoryDao = new PlayHistoryDao(
                DocDetailActivity.this);
        playHistoryDao.startReadableDatabase();
        for (Lesson lesson : list_lesson) {
            // One query per lesson, limited to the current user's rows.
            List<PlayHistoryTable> playHistoryList = playHistoryDao
                    .rawQuery(
                            "select * from playHistoryTable where user_id=? and lesson_id=? ",
                            new String[]{user_id, lesson.getId()},
                            PlayHistoryTable.class);
            if (playHistoryList != null && playHistoryList.size() > 0) {
                // Only the first returned row is looked at: is_finish 0 gives 2, any other value
                // gives 3, and no row gives 1.
                if (playHistoryList.get(0).getIs_finish() == 0) {
                    lesson.setPlay_status(2);
                } else {
                    lesson.setPlay_status(3);
                }
            } else {
                lesson.setPlay_status(1);
            }
        }
        playHistoryDao.closeDatabase();
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The tabs only swap which of the two views is visible; neither view is rebuilt, and an id
        // matching neither case changes nothing.
        switch (checkedId) {
            case R.id.doc_tab_catalog: {// 目录
                menuView.setVisibility(View.VISIBLE);
                introductView.setVisibility(View.GONE);
                break;
            }
            case R.id.doc_tab_brif: {// 介绍
                menuView.setVisibility(View.GONE);
                introductView.setVisibility(View.VISIBLE);
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.docDetail_close_btn:
                // Closing finishes the activity; clicks from any other view do nothing.
                finish();
                break;
            default:
                break;
        }

    }

}
