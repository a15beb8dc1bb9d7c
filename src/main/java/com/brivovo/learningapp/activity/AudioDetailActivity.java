/*
 * Shows one audio course: its cover, intro fields and lesson list, with a radio group switching
 * between the list and the intro. onCreate inflates a LinearLayout and appends the two views to
 * it. It then shows any copy of the course stored on the device and requests the detail from the
 * server. A usable reply is shown and saved through LearnService. Tapping a lesson opens the music
 * player with the whole lesson list, the tapped index and the saved playback position.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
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
import com.brivovo.learningapp.bean.MusicListBean;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.dao.common.LearnService;
import com.brivovo.learningapp.dao.common.LessonService;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.brivovo.learningapp.index.view.LearnMenuView;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.table.playHistory.PlayHistoryTable;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.List;

/**
 * 音频课程详情：封面、介绍和课时目录，点击课时进入音频播放。
 */
public class AudioDetailActivity extends Activity implements
        RadioGroup.OnCheckedChangeListener, View.OnClickListener, AdapterView.OnItemClickListener {

    private LearnMenuView menuView;
    private DocIntroductView introductView;
    private ImageView imgView;

    /**
     * Read from the "learn_id" extra. It keys both the local lookup and the server request.
     */
    private String learn_id;
    /**
     * Stays null when nobody is signed in, and is still sent as user_id.
     */
    private String user_id;
    /**
     * learn and lessonList are set only by showDetail. onItemClick reads both, so they are null
     * until a local or remote copy has been shown.
     */
    private Learn learn;
    private List<Lesson> lessonList;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Inflated with no parent. The intro and lesson views are appended after the layout's own
        // children.
        LinearLayout view = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.activity_file_list, null);
        learn_id = getIntent().getStringExtra("learn_id");
        User userBean = ((GlobalApplication) getApplication()).getUserBean();
        if (userBean != null) {
            user_id = userBean.getId();
        }
        introductView = new DocIntroductView(this);
        // The intro starts hidden, so the lesson list is what shows first.
        introductView.setVisibility(View.GONE);
        menuView = new LearnMenuView(this);
        view.addView(introductView);
        view.addView(menuView);
        setContentView(view);

        ((RadioGroup) findViewById(R.id.doc_detail_btgroup)).setOnCheckedChangeListener(this);
        imgView = (ImageView) findViewById(R.id.doc_detail_img);
        findViewById(R.id.docDetail_close_btn).setOnClickListener(this);
        // Loading, empty and failed images all show loading_audio. RGB_565 uses 2 bytes per pixel
        // instead of 4 for ARGB_8888.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_audio)
                .showImageForEmptyUri(R.drawable.loading_audio)
                .showImageOnFail(R.drawable.loading_audio)
                .cacheInMemory(true).cacheOnDisk(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

        // 先显示本地缓存的课程和课时
        Learn localLearn = new LearnService(this).queryById(learn_id);
        List<Lesson> localList = new LessonService(this).queryListByLearnid(learn_id);
        // The local copy is shown only when both the course and at least one lesson are stored.
        if (localLearn != null && localList != null && localList.size() > 0) {
            showDetail(localLearn, localList);
        }
        // The server is asked even after a local copy is shown, so the screen is refreshed with
        // the latest detail.
        loadDetail();
    }

    private void loadDetail() {
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        httpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("id", learn_id);
        params.put("user_id", user_id);
        httpUtil.get("https://app.example:10060/V2/knowledge/knowledge_toLearnDetail", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // The reply is used only when OnSucessParamTool.onSucessResult accepts it.
                        if (OnSucessParamTool.onSucessResult(AudioDetailActivity.this, content)) {
                            LearnDetailBean detailBean = GsonUtils.fromJson(content, LearnDetailBean.class);
                            // The reply needs both a detail and a non-empty lesson list; otherwise
                            // whatever is already shown stays.
                            if (detailBean != null && detailBean.getDetail() != null
                                    && detailBean.getLessonList() != null && detailBean.getLessonList().size() > 0) {
                                Learn result = detailBean.getDetail();
                                showDetail(result, detailBean.getLessonList());
                                // The type is set after the detail is shown and before it is
                                // saved, so only the stored copy carries it.
                                result.setType(2);
                                new LearnService(AudioDetailActivity.this).saveLearnLesson(result, detailBean.getLessonList());
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // On failure a toast appears, and any local copy already shown stays on
                        // screen.
                        AbToastUtil.showToast(AudioDetailActivity.this, error.getMessage());
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * May run twice, first for the local copy and then for the server's copy. Each call replaces
     * the fields, reloads the menu adapter and sets the item listener again.
     */
    private void showDetail(Learn learn, List<Lesson> list) {
        this.learn = learn;
        this.lessonList = list;
        ((TextView) findViewById(R.id.doc_title)).setText(StringHelper.toTrim(learn.getName_front()));
        FibrlinkImageLoaderUtils.getImageLoaderUtils(this).loaderImageByImageLoader(StringHelper.toTrim(learn.getImg()), imgView, options);
        ((TextView) introductView.findViewById(R.id.doc_detail_type)).setText("类别：" + StringHelper.toTrim(learn.getKnowledge_id()));
        ((TextView) introductView.findViewById(R.id.doc_detail_teacher)).setText("讲师：" + StringHelper.toTrim(learn.getTeacher()));
        ((TextView) introductView.findViewById(R.id.doc_detail_rewards)).setText("奖学金：" + learn.getRewards());
        ((TextView) introductView.findViewById(R.id.doc_detail_content)).setText("简介：" + StringHelper.toTrim(learn.getContent()));
        menuView.setLessonList(list);
        menuView.initAdapter();
        menuView.getListView().setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The playback position saved for this lesson id. When there is none, playback starts at
        // 0.
        PlayHistoryTable history = new PlayHistoryService(this).getPlayLeesonBean(lessonList.get(position).getId());
        MusicListBean musicListBean = new MusicListBean();
        musicListBean.setList(lessonList);
        // The index points into the full list, so the player can move on to the other lessons.
        musicListBean.setCurrent(position);
        musicListBean.setLearn_id(learn_id);
        musicListBean.setImgUrl(learn.getImg());
        musicListBean.setLearn_name(learn.getName_front());
        musicListBean.setPosition(history != null ? history.getPosition() : 0);
        Bundle bundle = new Bundle();
        bundle.putSerializable("music", musicListBean);
        Intent intent = new Intent();
        intent.putExtras(bundle);
        intent.setClass(this, com.brivovo.music.activity.MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The two tabs show one view and hide the other. Any other id changes nothing.
        if (checkedId == R.id.doc_tab_catalog) {
            menuView.setVisibility(View.VISIBLE);
            introductView.setVisibility(View.GONE);
        } else if (checkedId == R.id.doc_tab_brif) {
            menuView.setVisibility(View.GONE);
            introductView.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.docDetail_close_btn) {
            finish();
        }
    }
}
