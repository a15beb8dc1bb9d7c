/*
 * Shows a paged list of exams for the current user, with pull-down refresh and pull-up loading,
 * and opens an exam's introduction when a row is tapped. Each load goes through initExamListData,
 * which sends the page number and user id to the exam list service. Its success callback records
 * the total page count and passes the rows to initAdapter, which replaces the list on page 1 and
 * appends to it otherwise. currentPage and pageCount are shared by the refresh callbacks, the
 * load-more guard and the failure handler, which moves currentPage back when a later page fails.
 * The header also opens the exam record screen and, after a camera permission check, a scanning
 * screen.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.exam.activity.ExamExaminationRecordActivity;
import com.brivovo.exam.activity.ExamIntroduceActivity;
import com.brivovo.exam.adapter.ExaminationAdapter;
import com.brivovo.exam.bean.Exam;
import com.brivovo.exam.bean.ExamListBean;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassKaoqinActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as its own click, row click, pull-down and pull-up listener, so every user action lands in
 * a method of this class.
 */
public class DxExamExaminationActivity extends Activity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
    private ListView examinationListView;
    private ExaminationAdapter examinationAdapter;
    /**
     * Same list object the adapter displays; initAdapter replaces it on page 1 and appends to it
     * later, so row positions in onItemClick index straight into it.
     */
    private List<Exam> list;
    /**
     * Page number of the most recent request, starting at 1; loadMoreTask increments it before the
     * request, and the guard in initExamListData and the onFailure handler step it back.
     */
    private int currentPage=1;
    /**
     * Total pages reported by the last successful response; 0 until the first one arrives, which
     * is why page 1 is exempt from the limit check.
     */
    private int pageCount=0;
    private TextView resultTextView;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private GlobalApplication application;
    private TextView e_examination_record;
    private ImageView goback;
    private AbHttpUtil mAbHttpUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must be called before setContentView, or the window feature request is rejected.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dx_exam_examination);

        // Kept so each request can read the stored user.
        application = (GlobalApplication) getApplication();
        initView();
    }

    @Override
    protected void onResume() {
        // Runs on first start and again every time the screen comes back to front. It reloads the
        // list from page 1.
        currentPage=1;
        initExamListData(currentPage);
        super.onResume();
    }


    private void initView() {
        mAbPullToRefreshView = findViewById(R.id.exam_list_score_id);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        findViewById(R.id.rl_sweep).setOnClickListener(this);
        //设置进度条的样式
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(
                R.drawable.progress_circular));

        goback = (ImageView) findViewById(R.id.goback);
        goback.setOnClickListener(this);
        e_examination_record = (TextView) findViewById(R.id.e_examination_record);
        e_examination_record.setOnClickListener(this);

        examinationListView = (ListView) findViewById(R.id.exam_examination_list_view);
        resultTextView = (TextView) findViewById(R.id.exam_no_data);
        // Hidden until a load starts; the request callbacks reuse this one text view for both the
        // loading message and the no-data message.
        resultTextView.setVisibility(View.GONE);

    }

    /**
     * Takes the rows of one page: page 1 (first load or pull-down) makes them the whole list and
     * binds a fresh adapter, and any other page is appended to the existing list and the adapter
     * is only notified. Appending relies on an earlier page-1 call having set list and
     * examinationAdapter.
     */
    public void initAdapter(List<Exam> list,int pageNow){
        if(pageNow== 1)
        {
            //第一页或下拉刷新
            DxExamExaminationActivity.this.list=list;
            // A null argument still leaves an empty list, so onItemClick and later appends have an
            // object to work on.
            if(DxExamExaminationActivity.this.list==null){
                DxExamExaminationActivity.this.list=new ArrayList<Exam>();
            }
            examinationAdapter = new ExaminationAdapter(
                    DxExamExaminationActivity.this,
                    R.layout.exam_examination_item,
                    new int[] { R.id.examination_title,R.id.examination_examtype,R.id.examination_examtime,R.id.examination_examduration },
                    DxExamExaminationActivity.this.list);
            //为ListView绑定适配器
            examinationListView.setAdapter(examinationAdapter);
            //为ListView设置光标
            examinationListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
            examinationListView.setOnItemClickListener(DxExamExaminationActivity.this);

        }else{
            //上拉加载
            DxExamExaminationActivity.this.list.addAll(list);
            examinationAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Requests one page. pageNow is the page sent to the service, while the limit check below
     * reads currentPage; every caller here passes currentPage or 1 after setting currentPage to 1,
     * so the two match.
     */
    private void initExamListData(int pageNow){
        User user = application.getUserBean();
        // Falls back to an empty id when no user is stored.
        String user_id="";
        if(user!=null){
            user_id=user.getId();
        }else{
            user_id="";
        }
        // Stops a pull-up past the last known page. Example: pageCount is 3 and currentPage is 3;
        // loadMoreTask raises it to 4, 4 > 3 and it is not 1, so it drops back to 3, a toast is
        // shown, the footer is closed and no request is sent.
        if(currentPage>pageCount&&currentPage!=1){
            currentPage--;
            AbToastUtil.showToast(this,"没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
        }
        // The timeout is set on every call, before the request is built.
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("pageNow", pageNow+"");
        params.put("user_id", user_id);
        mAbHttpUtil.get("https://exam-service.example:10060/V2/exam/exam_queryExamList", params,
                new AbStringHttpResponseListener() {

                    // 获取数据成功会调用这里
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        resultTextView.setVisibility(View.GONE);
                        // The body is parsed only when onSucessResult accepts it; otherwise
                        // nothing more happens here, and the loading text is already hidden.
                        if (OnSucessParamTool.onSucessResult(DxExamExaminationActivity.this, content)) {
                            ExamListBean examListBean = GsonUtils.fromJson(content,
                                    ExamListBean.class);
                            if(examListBean!=null){
                                // pageCount is updated even when the page has no rows, so the next
                                // load-more check uses the newest total.
                                pageCount=examListBean.getPageCount();
                                List<Exam> tempList = examListBean.getRows();
                                // Only a non-empty page reaches initAdapter; an empty or
                                // unparsable page shows the no-data message and leaves the current
                                // list and adapter as they are.
                                if(tempList!=null&&tempList.size()>0)
                                {
                                    resultTextView.setVisibility(View.GONE);
                                    initAdapter(tempList,pageNow);
                                }else {
                                    resultTextView.setText("暂无相关内容");
                                    resultTextView.setVisibility(View.VISIBLE);
                                }
                            }else {
                                resultTextView.setText("暂无相关内容");
                                resultTextView.setVisibility(View.VISIBLE);
                            }

                        }
                    }

                    // 开始执行前
                    @Override
                    public void onStart() {
                        // 显示加载提示
                        resultTextView.setVisibility(View.VISIBLE);
                        resultTextView.setText("正在努力加载中，请稍后");
                    }

                    // 完成后调用，失败，成功
                    @Override
                    public void onFinish() {
                        // Closes the indicator that started this load: the header for page 1, the
                        // footer for later pages.
                        if(pageNow==1){
                            mAbPullToRefreshView.onHeaderRefreshFinish();
                        }else {
                            mAbPullToRefreshView.onFooterLoadFinish();
                        }
                    }

                    // 失败，调用
                    @Override
                    public void onFailure(int statusCode, String content,
                                          Throwable error) {
                        AbToastUtil.showToast(DxExamExaminationActivity.this, error.getMessage());
                        resultTextView.setVisibility(View.GONE);
                        // Undoes the increment from loadMoreTask so the next pull-up asks for the
                        // same page again. Example: loading page 2 fails while currentPage is 2,
                        // so currentPage becomes 1. If another load has moved currentPage in the
                        // meantime, the check leaves it alone.
                        if(pageNow>1&&currentPage==pageNow){
                            currentPage=pageNow-1;
                        }
                        mAbPullToRefreshView.onHeaderRefreshFinish();
                    }

                });
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.goback:
                finish();
                break;
            case R.id.e_examination_record:
                Intent mIntent  = new Intent(DxExamExaminationActivity.this,ExamExaminationRecordActivity.class);
                startActivity(mIntent);
                break;
            case R.id.rl_sweep:
                // With camera permission the scanning screen opens at once; without it, only the
                // permission request with code 100 is made and nothing opens on this tap.
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {//已有权限
                    Intent i = new Intent(DxExamExaminationActivity.this, TrainClassKaoqinActivity.class);
                    i.putExtra("name", "99");
                    startActivity(i);
                } else {
                    //没有相机权限去申请
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
                }
                break;
        }
    }


    /**
     * 上拉加载更多任务.
     */
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        //加载更多
        loadMoreTask();
    }

    /**
     * 下拉刷新任务.
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        //刷新
        refreshTask();
    }


    private void refreshTask() {
        // Pull-down always restarts at page 1, so initAdapter rebuilds the list instead of
        // appending.
        currentPage=1;
        initExamListData(1);
    }

    private void loadMoreTask() {
        // Increments before requesting; initExamListData reverts it when the page is beyond
        // pageCount, and onFailure reverts it when the request fails.
        currentPage++;
        initExamListData(currentPage);
    }

    /**
     * ListView 点击的事件处理
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes list directly because the adapter was built on this same list object.
        Exam dto = list.get(position);
        if(dto!=null){
            //跳转到考试介绍界面
            Intent intent = new Intent();
            // The exam's getKs00101 value is passed on under the key exam_id.
            intent.putExtra("exam_id",dto.getKs00101());
            intent.setClass(DxExamExaminationActivity.this, ExamIntroduceActivity.class);
            DxExamExaminationActivity.this.startActivity(intent);
        }
    }
}
