/*
 * Shows one class user's meal records a page at a time, fetched over HTTP with the user id from
 * the "trainClassUserId" extra, the page number and a timestamp. Each response is parsed into
 * ResultFoodRecords: its per-day counts replace the table, its records fill the list, and its page
 * count bounds further loading. Pull-down resets to page 1 with a fresh timestamp; pull-up moves
 * to the next page. currentPage is changed before each request and rolled back if the page does
 * not exist or the request fails, so the next pull-up asks for the same page again.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassDinnerRecordAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.ClassFoodCountBean;
import com.brivovo.learningapp.discover.trainclass.bean.ResultFoodRecords;
import com.brivovo.learningapp.discover.trainclass.bean.UserDinnerDate;
import com.brivovo.learningapp.view.CustomListView;
import com.brivovo.learningapp.view.CustomProgressDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.List;

public class TrainClassDinnerRecordActivity extends Activity implements View.OnClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private AbPullToRefreshView mAbPullToRefreshView = null;
    private CustomListView listView;
    private TrainClassDinnerRecordAdapter adapter;
    private List<ClassFoodCountBean> dataSet = new ArrayList<>();
    private TableLayout mTableLayout;

    /**
     * pageCount starts at 0 and is set from each successful response; currentPage is 1-based.
     */
    private int currentPage = 1;
    private int pageCount = 0;
    private String trainClassUserId;
    /**
     * Sent with every request; it changes only on pull-down, so all pages loaded after one refresh
     * send the same time value.
     */
    private String currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");

    private AbHttpUtil mAbHttpUtil = null;
    private CustomProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_dinner_record);
        this.trainClassUserId = getIntent().getStringExtra("trainClassUserId");
        initView();
        initData();
    }

    protected void initView() {
        this.mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.refreshView);
        this.mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        this.mAbPullToRefreshView.setOnFooterLoadListener(this);

        this.listView = (CustomListView) findViewById(R.id.recordList);
        this.listView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));

        ImageView mImageBack = (ImageView)findViewById(R.id.goback);
        TextView mTopContent = (TextView) findViewById(R.id.top_center_txt);
        TextView mNext = (TextView)findViewById(R.id.next);

        mImageBack.setOnClickListener(this);
        mTopContent.setText(getResources().getString(R.string.pxb_ycjl));
        mNext.setVisibility(View.GONE);

        this.mTableLayout = (TableLayout)findViewById(R.id.recordTable);
        this.mTableLayout.setStretchAllColumns(true);

        this.progressDialog = new CustomProgressDialog(this);
    }

    protected void initData() {

        // Stops a pull-up past the last known page: with pageCount 3, a pull-up raises currentPage
        // to 4, which is set back to 3, shows "no more" and ends the footer spinner. The
        // currentPage != 1 test lets the first request through while pageCount is still 0.
        if(this.currentPage > this.pageCount && this.currentPage != 1){
            currentPage--;
            AbToastUtil.showToast(this,"没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }

        this.mAbHttpUtil = AbHttpUtil.getInstance(this);
        // Request timeout in milliseconds, 10 seconds.
        this.mAbHttpUtil.setTimeout(10000);

        AbRequestParams mAbRequestParams = new AbRequestParams();
        mAbRequestParams.put("class_user_id",this.trainClassUserId);
        mAbRequestParams.put("pageNow",this.currentPage);
        mAbRequestParams.put("time",this.currentTime);

        mAbHttpUtil.get("https://training.example:10060/V2/trainClass/trainClass_getUserFoorNumRecord", mAbRequestParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                progressDialog.setMessage("查询用餐记录……");
                progressDialog.show();
            }

            @Override
            public void onSuccess(int i, String s) {
                // Only replies the helper accepts are parsed; otherwise nothing on screen changes
                // and onFinish still closes the dialog and spinner.
                if (OnSucessParamTool.onSucessResult(TrainClassDinnerRecordActivity.this,s)){
                    ResultFoodRecords mResultFoodRecords = GsonUtils.fromJson(s, ResultFoodRecords.class);
                    pageCount = mResultFoodRecords.getPageCount();
                    initTableLayoutView(mResultFoodRecords.getClassFoodCount());
                    initAdapter(mResultFoodRecords.getClassFoodRecordList());

                }
            }

            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                progressDialog.dismiss();
                // A failed load-more undoes its page increment; a failed first page only ends the
                // header spinner.
                if(currentPage == 1){
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                }
                else{
                    mAbPullToRefreshView.onFooterLoadFinish();
                    currentPage--;
                }
                AbToastUtil.showToast(TrainClassDinnerRecordActivity.this, throwable.getMessage());
            }

            @Override
            public void onFinish() {
                progressDialog.dismiss();

                // Closes whichever pull indicator matches the request: page 1 came from the first
                // load or a pull-down, any other page from a pull-up.
                if(currentPage == 1){
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                }else{
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            }
        });
    }

    private void initTableLayoutView(List<UserDinnerDate> classFoodCounts){
        // Clearing first makes each response replace the table rather than add to it.
        this.mTableLayout.removeAllViews();

        for(UserDinnerDate userDinnerDate:classFoodCounts){
            View record = LayoutInflater.from(this).inflate(R.layout.item_record_text, null);
            TextView dateCell = (TextView) record.findViewById(R.id.dateCell);
            ImageView breadFastCell = (ImageView)record.findViewById(R.id.breakfastCell);
            ImageView lunchCell = (ImageView)record.findViewById(R.id.lunchCell);
            ImageView dineerCell = (ImageView)record.findViewById(R.id.dinnerCell);

            dateCell.setText(userDinnerDate.getEat_time());
            // Flag 1 shows a blue marker and 2 a red one; any other value leaves the layout's
            // default image.
            if(userDinnerDate.getIs_breakfast_() == 1){
                breadFastCell.setImageResource(R.drawable.shuidi_blue);
            }else if(userDinnerDate.getIs_breakfast_() == 2){
                breadFastCell.setImageResource(R.drawable.shuidi_red);
            }
            if(userDinnerDate.getIs_lunch_() == 1){
                lunchCell.setImageResource(R.drawable.shuidi_blue);
            }else if(userDinnerDate.getIs_lunch_() == 2){
                lunchCell.setImageResource(R.drawable.shuidi_red);
            }
            if(userDinnerDate.getIs_dinner_() == 1){
                dineerCell.setImageResource(R.drawable.shuidi_blue);
            }else if(userDinnerDate.getIs_dinner_() == 2){
                dineerCell.setImageResource(R.drawable.shuidi_red);
            }

            this.mTableLayout.addView(record);
        }
    }

    private void initAdapter(List<ClassFoodCountBean> classFoodCountBeans) {

        // The adapter is built once over dataSet itself, so later changes to that list reach it
        // through notifyDataSetChanged. Page 1 clears the list before adding, so a pull-down
        // replaces the records, while other pages append to them.
        if (adapter == null) {
            this.dataSet.addAll(classFoodCountBeans);
            adapter = new TrainClassDinnerRecordAdapter(this,R.layout.item_record_list,new
                    int[]{R.id.eat_food_type,R.id.eat_food_time},dataSet);
            this.listView.setAdapter(this.adapter);
        } else {
            if (this.currentPage == 1) {
                this.dataSet.clear();
            }
            this.dataSet.addAll(classFoodCountBeans);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.goback){
            finish();
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        this.loadMoreTask();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();
    }

    private void refreshTask() {
        // Resets paging and takes a new timestamp, so the next request starts a fresh listing from
        // page 1.
        this.currentPage = 1;
        this.currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        initData();
    }

    private void loadMoreTask() {
        // Advances first; initData undoes this if the page is past pageCount or the request fails.
        this.currentPage++;
        initData();
    }
}
