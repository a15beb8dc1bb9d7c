/*
 * Lists a user's exam scores for one training class page by page, with pull-down refresh and
 * pull-up load more. onCreate reads the class id and current user, binds the views, then requests
 * page 1. Each GET request sends the class id, the user's id, the page number and a timestamp. The
 * response either replaces the list behind the adapter (page 1) or is appended to it. currentPage,
 * pageCount and currentTime are shared across requests: load more advances currentPage before
 * asking, and either the guard in initData or the failure callback moves it back when no page is
 * fetched.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassScoreAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.ResultTrainClassScores;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassScore;
import com.brivovo.learningapp.view.CustomListView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

public class TrainClassScoreActivity extends Activity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener {
    private GlobalApplication application;
    private CustomListView customListView;
    private ImageView infoBack;
    private TextView loadView;

    private AbHttpUtil mAbHttpUtil;
    private TextView nextTextView;
    private String trainClassId;
    private TrainClassScoreAdapter trainClassScoreAdapter;
    /**
     * Holds the rows the adapter displays; page 1 replaces this list and later pages append to it.
     */
    private List<TrainClassScore> trainClassScoreList;
    private User user;
    private int[] viewIds;

    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * One-based index of the page last requested. pageCount stays 0 until the first response
     * reports the server's page total.
     */
    private int currentPage = 1;
    private int pageCount = 0;
    /**
     * Sent with every page request and renewed only on refresh, so all pages of one listing carry
     * the same timestamp.
     */
    private String currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");

    @Override // android.app.Activity
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trainclass_score);
        // initConfig must come before initData because the request reads user and trainClassId.
        // initView must also come first because the callbacks use mAbPullToRefreshView and
        // loadView.
        initConfig();
        initView();
        initData(1, this.currentTime, this.trainClassId);
    }

    private void initConfig() {
        // The class id is trimmed with StringHelper.toTrim before any request uses it.
        this.trainClassId = StringHelper.toTrim(getIntent().getStringExtra("trainClassId"));
        if (this.application == null) {
            this.application = (GlobalApplication) getApplication();
            // Both branches end by reading the user from the application object; the first also
            // stores that object.
            this.user = this.application.getUserBean();
            return;
        }
        this.user = this.application.getUserBean();
    }

    private void initView() {
        this.infoBack = (ImageView) findViewById(R.id.goback);
        this.infoBack.setOnClickListener(this);
        this.loadView = (TextView) findViewById(R.id.trainclass_list_loading);
        this.nextTextView = (TextView) findViewById(R.id.next);
        this.nextTextView.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.top_center_txt)).setText(getResources().getString(R.string.pxb_kscj));
        this.mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.trainclass_score_refresh);
        this.mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        this.mAbPullToRefreshView.setOnFooterLoadListener(this);
        this.customListView = (CustomListView) findViewById(R.id.trainclass_score_list);
        this.customListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
        this.customListView.setOnItemClickListener(this);
    }

    private void initData(final int pageNow, String currentTime, String trainClassId) {
        // Stops a load more beyond the last known page. For example, with pageCount 3 and
        // currentPage advanced to 4, the index drops back to 3, a toast says there is nothing
        // more, the footer spinner stops and no request is sent. Page 1 always passes, which lets
        // the first request run while pageCount is still 0.
        if (this.currentPage > this.pageCount && this.currentPage != 1) {
            this.currentPage--;
            AbToastUtil.showToast(this, "没有更多了");
            this.mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        this.mAbHttpUtil = AbHttpUtil.getInstance(this);
        // Uses a 20-second timeout.
        this.mAbHttpUtil.setTimeout(20000);
        String url = "https://www.training-portal.example:10060/V2/classScore/classScore_scoreList";
        AbRequestParams params = new AbRequestParams();
        params.put("pageNow", "" + pageNow);
        params.put("currentTime", currentTime);
        // Relies on initConfig having set a user.
        params.put("user_id", StringHelper.toTrim(this.user.getId()));
        params.put("trainclass_id", trainClassId);
        this.mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override // com.ab.http.AbStringHttpResponseListener
            public void onStart() {
            }

            @Override // com.ab.http.AbStringHttpResponseListener
            public void onFinish() {
                // Stops only the spinner of the gesture that started the request: the header for
                // page 1, the footer for later pages.
                if (pageNow == 1) {
                    TrainClassScoreActivity.this.mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    TrainClassScoreActivity.this.mAbPullToRefreshView.onFooterLoadFinish();
                }
            }

            @Override // com.ab.http.AbStringHttpResponseListener
            public void onFailure(int statusCode, String content, Throwable error) {
                // Both spinners are stopped here, whichever gesture started the request.
                TrainClassScoreActivity.this.mAbPullToRefreshView.onHeaderRefreshFinish();
                TrainClassScoreActivity.this.mAbPullToRefreshView.onFooterLoadFinish();
                // A failed load more rolls the index back, so the next pull asks for the same page
                // again; for example, a failed page 3 leaves currentPage at 2. The comparison with
                // currentPage skips the rollback once a refresh has already reset the index.
                if (pageNow != 1 && TrainClassScoreActivity.this.currentPage == pageNow) {
                    TrainClassScoreActivity.this.currentPage = pageNow - 1;
                }
                AbToastUtil.showToast(TrainClassScoreActivity.this, error.getMessage());
            }

            @Override // com.ab.http.AbStringHttpResponseListener
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(TrainClassScoreActivity.this, content)) {
                    ResultTrainClassScores result = GsonUtils.fromJson(content, ResultTrainClassScores.class);
                    if (result != null) {
                        List<TrainClassScore> trainClassScoreList = result.getRows();
                        // pageCount is updated on every parsed response, so the guard in initData
                        // always checks against the latest total.
                        TrainClassScoreActivity.this.pageCount = result.getPageCount();
                        // A non-empty page goes to the adapter. An empty first page shows the
                        // empty-state text, and an empty later page changes nothing.
                        if (trainClassScoreList.size() > 0) {
                            TrainClassScoreActivity.this.initAdapter(pageNow, trainClassScoreList);
                        } else if (pageNow == 1) {
                            TrainClassScoreActivity.this.loadView.setVisibility(View.VISIBLE);
                            TrainClassScoreActivity.this.loadView.setText("暂无数据");
                        }
                    }
                }
            }
        });
    }

    /**
     * Page 1 builds a new adapter over the given list and hides the empty-state text. Any other
     * page appends to the list stored by page 1, so a page 1 success must have come first.
     */
    private void initAdapter(int pageNow, List<TrainClassScore> trainClassScoreList) {
        if (pageNow == 1) {
            this.trainClassScoreList = trainClassScoreList;
            if (this.trainClassScoreList == null) {
                this.trainClassScoreList = new ArrayList();
                this.loadView.setVisibility(View.VISIBLE);
                this.loadView.setText("暂无数据");
            } else {
                this.loadView.setVisibility(View.GONE);
            }
            // The six row view ids are passed to the adapter in this order, together with the row
            // layout.
            this.viewIds = new int[]{R.id.trainclass_examination_title, R.id.trainclass_score_item_score, R.id.trainclass_score_item_ranking, R.id.trainclass_score_item_pass_score, R.id.trainclass_score_item_time, R.id.trainclass_score_item_linear};
            this.trainClassScoreAdapter = new TrainClassScoreAdapter(this, R.layout.activity_trainclass_score_item, this.viewIds, this.trainClassScoreList);
            this.customListView.setAdapter(this.trainClassScoreAdapter);
            this.customListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
        } else {
            // The new rows are added to the list that was given to the adapter on page 1, and the
            // adapter is then told to redraw.
            this.trainClassScoreList.addAll(trainClassScoreList);
            this.trainClassScoreAdapter.notifyDataSetChanged();
        }
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                return;
            default:
                return;
        }
    }

    @Override // com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();
    }

    @Override // com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener
    public void onFooterLoad(AbPullToRefreshView view) {
        loadMoreTask();
    }

    /**
     * Restarts at page 1 with a fresh timestamp; on success, the response replaces the adapter and
     * its rows.
     */
    private void refreshTask() {
        this.currentPage = 1;
        this.currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        initData(this.currentPage, this.currentTime, this.trainClassId);
    }

    /**
     * The index moves forward before the request, and initData's guard or the failure callback
     * undoes this when no page is fetched.
     */
    private void loadMoreTask() {
        this.currentPage++;
        initData(this.currentPage, this.currentTime, this.trainClassId);
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
