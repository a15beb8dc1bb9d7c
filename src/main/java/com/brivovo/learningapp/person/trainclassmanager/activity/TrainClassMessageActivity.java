/*
 * Shows the messages of one training class in a pull-to-refresh list, one page per request; a tap
 * opens a message's detail and the top-right button opens the send screen. initView reads the
 * class id and wires the views, and initData requests the page held in pageNow, bounded by the
 * pageCount of the last non-empty response. pageNow is shared by the refresh handlers, the bus
 * event and the adapter, and decides both which page is requested and whether the result replaces
 * or extends the list. The activity stays registered on RxBus until onDestroy.
 */
package com.brivovo.learningapp.person.trainclassmanager.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassNewsInfoActivity;
import com.brivovo.learningapp.discover.trainclass.adapter.MessgeAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.NewsItem;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassNewsBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 班级消息 of the class manager: the paged messages of one class (extra "trainclass_id"), each opening
 * TrainClassNewsInfoActivity; "发送" opens TrainClassMessageSendActivity for the class.
 */
public class TrainClassMessageActivity extends BaseActivity implements View.OnClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener {

    /**
     * The backing list is handed to the adapter once; later pages change it in place and only
     * notify the adapter.
     */
    private List<NewsItem> list = new ArrayList<>();
    private AbPullToRefreshView mAbPullToRefreshView;
    /**
     * Stays 0 until a non-empty page arrives, which keeps pull-ups from going past page 1 before
     * then.
     */
    private int pageCount;
    private int pageNow;
    private ListView listView;
    private TextView loadingview;
    private MessgeAdapter messageAdapter;
    private String trainclassId;
    private Context mContext;

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_activity;
    }

    @Override
    public void initView() {
        mContext = this;
        pageNow = 1;
        trainclassId = getIntent().getStringExtra("trainclass_id");
        // a sent message posts code 20019: reload
        RxBus.get().register(this);
        findViewById(R.id.goback).setOnClickListener(this);
        TextView send = (TextView) findViewById(R.id.searchView);
        send.setText("发送");
        send.setOnClickListener(this);
        ((TextView) findViewById(R.id.topTextView)).setText("班级消息");
        listView = (ListView) findViewById(R.id.trainclass_index_list);
        listView.setOnItemClickListener(this);
        loadingview = (TextView) findViewById(R.id.train_timetable_loading);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.trainclass_index_refresh);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
    }

    @Override
    public void initData() {
        if (pageNow > pageCount && pageNow != 1) {
            // Undoes the pull-up increment; e.g. with pageCount 2, a pull-up to 3 lands here and
            // pageNow returns to 2. The footer is closed by hand because no request follows.
            pageNow--;
            AbToastUtil.showToast(mContext, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("pageNow", pageNow + "");
        params.put("trainclassId", trainclassId);
        mAbHttpUtil.post("https://www.service-host.example:10090/gansuTrainApiV2/classMessage/getManageClassMessageList", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // Shown for every page, not only the first.
                loadingview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    TrainClassNewsBean newsBean = GsonUtils.fromJson(content, TrainClassNewsBean.class);
                    if (newsBean == null) {
                        return;
                    }
                    // Rows are used only when the request succeeded and returned at least one
                    // record, and only then is pageCount updated.
                    if (newsBean.isSuccess() && newsBean.getData() != null
                            && newsBean.getData().getRecords() != null && newsBean.getData().getRecords().size() > 0) {
                        pageCount = newsBean.getData().getPages();
                        initAdapter(newsBean.getData().getRecords());
                        loadingview.setVisibility(View.GONE);
                    } else {
                        // On page 1 an empty list is passed so old messages are cleared; on later
                        // pages the list stays and only the empty text shows.
                        if (pageNow == 1) {
                            initAdapter(new ArrayList<NewsItem>());
                        }
                        loadingview.setVisibility(View.VISIBLE);
                        loadingview.setText("暂无数据");
                        if (!newsBean.isSuccess()) {
                            AbToastUtil.showToast(mContext, newsBean.getError());
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                mAbPullToRefreshView.onFooterLoadFinish();
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A failed later page rolls pageNow back so the next pull-up retries it; page 1 is
                // never rolled back.
                if (pageNow > 1) {
                    pageNow--;
                }
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    /** Page 1 replaces the list, later pages append to it. */
    private void initAdapter(List<NewsItem> dataList) {
        // Relies on pageNow still being the page this response answers; a pull-up started in the
        // meantime would make page-1 data append.
        if (pageNow == 1) {
            list.clear();
        }
        list.addAll(dataList);
        // The adapter is created once over the same list object, so later changes need only
        // notifyDataSetChanged.
        if (messageAdapter == null) {
            messageAdapter = new MessgeAdapter(this, R.layout.new_item, new int[]{R.id.message_title, R.id.message_time, R.id.message_content, R.id.message_img}, list);
            listView.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Subscribe(code = 20019)
    public void rxBusEvent(Entity entity) {
        if (entity != null) {
            // Any non-null event restarts from page 1, which clears the list when the reply
            // arrives.
            pageNow = 1;
            initData();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchView:
                Intent intent = new Intent(this, TrainClassMessageSendActivity.class);
                intent.putExtra("trainclass_id", trainclassId);
                startActivity(intent);
                break;
            case R.id.goback:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        pageNow = 1;
        initData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        pageNow++;
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TrainClassNewsInfoActivity.class);
        // position indexes list directly, so the list's entries must line up with the adapter's
        // rows.
        intent.putExtra("messageId", list.get(position).getId());
        intent.putExtra("trainclassId", list.get(position).getTrainclassid());
        startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // Pairs with the register call in initView, ending this activity's subscription when it is
        // destroyed.
        RxBus.get().unRegister(this);
        super.onDestroy();
    }
}
