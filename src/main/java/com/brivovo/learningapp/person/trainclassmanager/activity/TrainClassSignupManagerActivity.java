/*
 * Shows the paged list of people who signed up for one training class, with the planned and actual
 * head counts, and opens the sign-up QR code screen from the title bar. initView reads the class
 * id and class bean from the launching intent and wires the pull-to-refresh view. initData posts
 * one page request, and its outcome comes back through the IBaseHttpService callbacks doStart,
 * doSuccess or doFailure, and doFinish. Pulling down resets pageNow to 1 and pulling up advances
 * it. pageNow, pagetotal and list are shared across these calls, so each reply either replaces or
 * extends the rows shown.
 */
package com.brivovo.learningapp.person.trainclassmanager.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import com.brivovo.learningapp.person.trainclassmanager.adapter.TrainMangerAdapter;
import com.brivovo.learningapp.person.trainclassmanager.bean.TrainClassManagementBean;
import com.brivovo.learningapp.person.trainclassplan.CustomListView;
import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.HttpsUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.IBaseHttpService;

import java.util.ArrayList;
import java.util.List;

import com.lzy.okgo.model.HttpParams;

/**
 * @ClassName: TrainClassSignupManagerActivity
 * @Description: 课程报名管理
 */
public class TrainClassSignupManagerActivity extends BaseActivity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, IBaseHttpService {
    //声明下拉刷新view
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private CustomDialog dialog;
    private TextView loadingView;
    private CustomListView customListView;
    private String trainclass_id;
    private TrainMangerAdapter adapter;
    private TextView tv_numplan, tv_numactual;//计划人数，实际人数

    private TrainClassBean trainClassBean;


    /**
     * Rows currently shown. After the first page it is the first page's list object itself, and
     * later pages are appended to it.
     */
    List<TrainClassManagementBean.Enrolment> list;

    /**
     * pagetotal stays 0 until a first-page reply reports the page count. pageNow starts at 1 and
     * is stepped back when a page cannot be loaded.
     */
    private int pagetotal, pageNow;//报名列表总页数，当前所在页


    @Override
    protected int getLayoutId() {
        return R.layout.activity_person_trainclass_signup_manager;
    }

    @Override
    public void initView() {
        dialog = new CustomDialog(this, R.style.CustomDialog);

        // The class id is sent with every page request, and the bean is passed on to the QR code
        // screen.
        trainclass_id = getIntent().getStringExtra("trainclassid");
        trainClassBean = (TrainClassBean) getIntent().getSerializableExtra("trainBean");
        // Starting from the first page makes the first initData call replace the list and read the
        // head counts.
        pageNow = 1;

        ((ImageView) findViewById(R.id.goback)).setOnClickListener(this);
        TextView tvnext = (TextView) findViewById(R.id.next);
        tv_numplan = (TextView) findViewById(R.id.tv_numplan);
        tv_numactual = (TextView) findViewById(R.id.tv_numactual);
        tvnext.setText("报名二维码");
        tvnext.setOnClickListener(this);
        ((TextView) findViewById(R.id.top_center_txt)).setText("报名管理");
        loadingView = (TextView) findViewById(R.id.trainclass_list_loading);
        loadingView.setVisibility(View.GONE);
        customListView = (CustomListView) findViewById(R.id.trainclass_index_list);
        customListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));

        //下拉刷新
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.trainclass_index_refresh);
        //设置监听器
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
    }

    @Override
    public void initData() {
        // Guards the pull-up case: with pagetotal 3, pulling up from page 3 makes pageNow 4, which
        // is over the total, so it goes back to 3, a toast says there is no more, and the footer
        // spinner stops without a request. Page 1 is always requested, even while pagetotal is
        // still 0 before the first reply.
        if (pageNow > pagetotal && pageNow != 1) {
            pageNow--;
            AbToastUtil.showToast(TrainClassSignupManagerActivity.this, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
        } else {
            HttpParams params = new HttpParams();
            params.put("trainclassid", trainclass_id);
            // The page number is sent as a string parameter.
            params.put("pageNow", pageNow + "");
            HttpsUtils httpsUtils = new HttpsUtils(TrainClassSignupManagerActivity.this, "https://train.example:10090/gansuTrainApiV2/trainclass/getTrainClassReportMrg", params);
            // Registers this activity for the request's start, success, failure and finish
            // callbacks.
            httpsUtils.setiBaseHttpService(this);
            httpsUtils.post();

        }
    }


    /**
     * Replaces the rows when pageNow is 1 and appends otherwise, then builds a new adapter over
     * them.
     */
    private void initManagementadpter(List<TrainClassManagementBean.Enrolment> clis) {
        if (pageNow == 1) {
            list = clis;
        } else {
            list.addAll(clis);
        }
        // Falls back to an empty list so the adapter never gets null.
        if (list == null) {
            list = new ArrayList<>();
        }
        // The view id order must match what TrainMangerAdapter reads: name, company, sign-up time,
        // phone.
        adapter = new TrainMangerAdapter(TrainClassSignupManagerActivity.this, R.layout.trainclass_personal_signup_item, list, new int[]{R.id.tv_personname, R.id.tv_company, R.id.trainclass_startadress, R.id.tv_phone});
        customListView.setAdapter(adapter);
        //计算listview高度，重置listview高度
        setListViewHeightBasedOnChildren(customListView);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                this.finish();
                break;
            case R.id.next:
                //报名二维码
                Intent intent = new Intent();
                intent.setClass(this, TrainClassKaoqinQrCodeActivity.class);
                intent.putExtra("trainClassBean", trainClassBean);
                // The QR screen is started for a result with request code 90020 and the extra
                // "tpye" set to 1.
                intent.putExtra("tpye", 1);
                this.startActivityForResult(intent, 90020);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView abPullToRefreshView) {
        // Pull-down always restarts at page 1, which also refreshes the head counts and the page
        // total.
        pageNow = 1;
        initData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView abPullToRefreshView) {
        // initData undoes this step if it passes pagetotal, and doFailure undoes it if the request
        // fails.
        pageNow = pageNow + 1;
        initData();
    }

    /**
     * @Title: setListViewHeightBasedOnChildren
     * @Description: 重新计算listview的高度
     */
    public void setListViewHeightBasedOnChildren(ListView listView) {
        // 获取ListView对应的Adapter
        ListAdapter listAdapter = listView.getAdapter();
        // Without an adapter there are no rows to measure, so the height is left alone.
        if (listAdapter == null) {
            return;
        }
        int totalHeight = 0;
        for (int i = 0, len = listAdapter.getCount(); i < len; i++) { // listAdapter.getCount()返回数据项的数目
            // Each row is built fresh with no recycled view and measured with unspecified width
            // and height, so it reports its natural size.
            View listItem = listAdapter.getView(i, null, listView);
            listItem.measure(0, 0); // 计算子项View 的宽高
            totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
        }

        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Adds one divider between each pair of rows: three rows of 100 px with a 2 px divider
        // give 300 + 2 × 2 = 304 px, enough to show every row without the list scrolling itself.
        params.height = totalHeight + (listView.getDividerHeight() * (listAdapter.getCount() - 1));
        // listView.getDividerHeight()获取子项间分隔符占用的高度
        // params.height最后得到整个ListView完整显示需要的高度
        listView.setLayoutParams(params);
    }

    @Override
    public void doStart() {
        // Shows the loading dialog while the request runs.
        if (dialog != null) dialog.show();
    }

    @Override
    public void doSuccess(int wath, Object result) {

        // Re-serializes the parsed response to JSON and reads it back as TrainClassManagementBean.
        // A null bean means the response could not be mapped, and a toast says so.
        TrainClassManagementBean bean = GsonUtils.fromJson(GsonUtils.toJson(result, "yyyy-mm-dd"), TrainClassManagementBean.class);
        if (bean != null) {
            if (bean.getData() != null) {
                // Head counts and total pages are only taken from the first page, so later pages
                // cannot overwrite them.
                if (pageNow == 1) {
                    tv_numplan.setText(bean.getData().getPlanNum() + "");
                    tv_numactual.setText(bean.getData().getJoinNum() + "");
                    if (bean.getData().getUserList() != null) {
                        pagetotal = bean.getData().getUserList().getPages();
                    }
                }
                if (bean.getData().getUserList() != null) {
                    // An empty or missing page leaves the current rows untouched.
                    if (bean.getData().getUserList().getList() != null && bean.getData().getUserList().getList().size() > 0)
                        //获取报名列表
                        initManagementadpter(bean.getData().getUserList().getList());
                }
            }
        } else AbToastUtil.showToast(TrainClassSignupManagerActivity.this, "数据解析失败");
    }

    @Override
    public void doFinish() {
        // Both refresh indicators are stopped, since the request could have come from either a
        // pull-down or a pull-up.
        if (dialog != null) dialog.dismiss();
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void doFailure(int wath, Throwable e) {
        // Steps a failed pull-up back so the next pull-up asks for the same page again. Page 1 is
        // never stepped below.
        if (pageNow > 1) pageNow--;
        if (dialog != null) dialog.dismiss();
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
        // The exception's message is shown to the user as is.
        AbToastUtil.showToast(TrainClassSignupManagerActivity.this, e.getMessage());
    }
}
