/*
 * Shows the current user's exams in a RecyclerView with pull-down refresh, and opens the
 * create-exam screen, a camera-gated scanning screen and the exam record screen. getList requests
 * one page from the exam list service with the page number and the stored user's id. Page 1
 * replaces the adapter's data and later pages are appended, while an empty page swaps the list for
 * a no-data view. mPageNew holds the page last requested: onResume and pull-down reset it to 1,
 * and pull-up increments it before calling getList. View fields come from the BindView
 * annotations, and clicks arrive in onViewClicked.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.exam.activity.ExamExaminationRecordActivity;
import com.brivovo.exam.activity.ExamIntroduceActivity;
import com.brivovo.exam.bean.Exam;
import com.brivovo.exam.bean.ExamListBean;
import com.brivovo.examine.adapter.IndependentExamineAdapter;
import com.brivovo.examine.utils.CollectionUtils;
import com.brivovo.learningapp.activity.base.BaseActivity;
import com.brivovo.learningapp.activity.base.ContentView;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassKaoqinActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.vise.log.ViseLog;

import java.util.List;

/**
 * Listens to the pull view's header and footer itself; row clicks go through the adapter's
 * listener set in initView.
 */
@ContentView(R.layout.activity_dx_independent_examine)
public class DxIndependentExamineActivity extends BaseActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {


    @BindView(R.id.sm)
    TextView mSm;
    @BindView(R.id.create_exam_tv)
    TextView mCreateExamTv;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.tv_zwsj)
    TextView tv_zwsj;
    @BindView(R.id.qc_test_tv)
    TextView mQcTestTv;
    @BindView(R.id.goback)
    ImageView mGoback;
    @BindView(R.id.e_examination_record)
    TextView mEExaminationRecord;
    @BindView(R.id.exam_list_score_id)
    AbPullToRefreshView mAbPullToRefreshView;

    /**
     * Created with the activity so it can be attached in initView before any data arrives; getList
     * fills it later.
     */
    private IndependentExamineAdapter mAdapter = new IndependentExamineAdapter();
    /**
     * Page sent by the latest getList call; starts at 1.
     */
    private int mPageNew = 1;
    private AbHttpUtil mAbHttpUtil;
    private GlobalApplication application;

    @Override
    protected void initView(Bundle savedInstanceState) {

        mAbHttpUtil = AbHttpUtil.getInstance(this);
        // Kept so each request can read the stored user.
        application = (GlobalApplication) mContext.getApplicationContext();

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            @Override
            public void onItemClick(int viewId, int position) {

                // The adapter supplies the tapped row's Exam, and its getKs00101 value is passed
                // on as exam_id in a Bundle.
                final Exam item = mAdapter.getItem(position);

                Bundle bundle = new Bundle();
                bundle.putString("exam_id", item.getKs00101());

                startNewActivity(ExamIntroduceActivity.class, bundle);
            }
        });

        mAbPullToRefreshView.setOnFooterLoadListener(this);
        // Pull-up loading is switched off here while the footer listener stays set; onFooterLoad
        // is the only place that advances mPageNew.
        mAbPullToRefreshView.setLoadMoreEnable(false);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        //设置进度条的样式
        mAbPullToRefreshView
                .getHeaderView()
                .setHeaderProgressBarDrawable(
                        this.getResources().getDrawable(
                                R.drawable.progress_circular));

    }

    /**
     * Fetches page pageNew; the callbacks compare it with 1 to choose between replacing and
     * appending and to pick which indicator to close.
     */
    private void getList(final int pageNew) {

        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
        }
        mAbHttpUtil.setTimeout(20000);

        // The stored user is read without a null check, so a user bean must be present when this
        // runs.
        String id = application.getUserBean().getId();
        AbRequestParams params = new AbRequestParams();
        params.put("pageNow", pageNew+"");
        params.put("user_id", id);
        mAbHttpUtil.get("https://exam-service.example:10060/V2/exam/exam_queryExamList", params,
                new AbStringHttpResponseListener() {

                    // 获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        boolean result = OnSucessParamTool.onSucessResult(DxIndependentExamineActivity.this, content);
                        // Logs the acceptance result and, further down, the parsed bean.
                        ViseLog.e(result);
                        if (result) {

                            ExamListBean question = GsonUtils.fromJson(content,
                                    ExamListBean.class);

                            ViseLog.e(question);

                            if (question != null) {
                                List<Exam> rows = question.getRows();
                                // Both a null row list and an empty one take the no-data branch.
                                if (!CollectionUtils.isNullOrEmpty(rows)) {
                                    mRecyclerView.setVisibility(View.VISIBLE);
                                    tv_zwsj.setVisibility(View.GONE);

                                    // Page 1 replaces the adapter's data through setDataFirst;
                                    // later pages are appended with addDatas.
                                    if (pageNew == 1) {
                                        //第一页，直接赋值
                                        mAdapter.setDataFirst(rows);
                                    } else {
                                        //追加
                                        mAdapter.addDatas(rows);
                                    }
                                } else {
                                    // An empty page hides the list and shows tv_zwsj instead.
                                    mRecyclerView.setVisibility(View.GONE);
                                    tv_zwsj.setVisibility(View.VISIBLE);
                                }
                            }
                        }
                    }

                    // 开始执行前
                    @Override
                    public void onStart() {
                    }

                    // 完成后调用，失败，成功
                    @Override
                    public void onFinish() {
                // Runs after success and after failure: closes the header indicator after page 1
                // and the footer indicator after later pages.
                if (pageNew == 1) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
                    }

                    // 失败，调用
                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        // Shows the error message and closes the header indicator.
                        AbToastUtil.showToast(
                                DxIndependentExamineActivity.this, error.getMessage());
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    }
                });
    }

    /**
     * One handler for four views, chosen by view id.
     */
    @OnClick({R.id.create_exam_tv, R.id.qc_test_tv, R.id.goback, R.id.e_examination_record})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.create_exam_tv:
                startNewActivity(DxCreateExamineActivity.class);
                break;
            case R.id.qc_test_tv:
                // With camera permission the scanning screen opens; otherwise only the permission
                // request with code 100 is made.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {//已有权限
                    Intent i = new Intent(DxIndependentExamineActivity.this, TrainClassKaoqinActivity.class);
                    i.putExtra("name", "99");
                    startActivity(i);
                } else {
                    //没有相机权限去申请
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
                }
                break;
            case R.id.goback:
                finish();
                break;
            case R.id.e_examination_record:
                startNewActivity(ExamExaminationRecordActivity.class);
                break;
        }
    }

    /**
     * 上拉加载更多任务.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        //加载更多
        getList(++mPageNew);
    }

    /**
     * 下拉刷新任务.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        //刷新
        mPageNew = 1;
        // Resets to page 1 before requesting, so the response replaces the list instead of
        // appending to it.
        getList(mPageNew);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads page 1 each time the screen comes back to the front, after super.onResume.
        mPageNew = 1;
        getList(mPageNew);
    }
}
