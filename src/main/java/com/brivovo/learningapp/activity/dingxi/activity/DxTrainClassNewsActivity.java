/*
 * Shows a paged, pull-to-refresh list of class messages, and opens a message's detail screen when
 * an entry is tapped. The first page is reloaded in onResume, on header refresh, and on any RxBus
 * event with code 20019, while footer load fetches the next page. initData posts pageNow, and a
 * non-empty successful response goes to initAdapter. initAdapter clears the shared list on page 1,
 * appends the records, and builds the adapter only once. The screen registers with RxBus in
 * initView and unregisters in onDestroy. Leaving through the back button or the back key sends an
 * event with code 20017 before finishing.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;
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
import com.brivovo.learningapp.person.trainclassmanager.activity.TrainClassMessageSendActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：定西站班级消息
 */
public class DxTrainClassNewsActivity  extends BaseActivity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener {

    private Context mContext;
    private AbHttpUtil mAbHttpUtil;
    private AbPullToRefreshView mAbPullToRefreshView = null;

    private ListView listView;
    TextView loadingview;
    TextView next;
    private int pageNow;
    /**
     * Total page count from the last response with records; it stays 0 until one arrives.
     */
    private int pageCount;
    private MessgeAdapter messageAdapter;

    @Override
    public void initData() {
        // Page 1 always passes, because pageCount is 0 before any response. Example: with
        // pageCount 2, a footer load to page 3 rolls back to 2, shows the no-more toast and closes
        // the footer spinner without a request.
        if (pageNow > pageCount && pageNow != 1) {
            pageNow--;
            AbToastUtil.showToast(mContext, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
        } else {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            // Timeout in milliseconds, so 10 seconds.
            mAbHttpUtil.setTimeout(10*1000);
            AbRequestParams params = new AbRequestParams();
            params.put("pageNow", pageNow + "");
            mAbHttpUtil.post("https://www.learning-service.example:10090/questioinbankApi/dxClassMessage/getClassMessageList", params, new AbStringHttpResponseListener() {
                @Override
                public void onStart() {
                    loadingview.setVisibility(View.VISIBLE);
                }

                @Override
                public void onSuccess(int i, String content) {
                    if (OnSucessParamTool.onSucessResult(mContext, content)) {
                        TrainClassNewsBean resBean = GsonUtils.fromJson(content, TrainClassNewsBean.class);
                        if (resBean != null) {
                            if (resBean.isSuccess()) {//判断请求是否成功
                                if (resBean.getData() != null) {//判断返回的data是否为空
                                    if (resBean.getData().getRecords() != null && resBean.getData().getRecords().size() > 0) {
                                        // Updated only when records are present, so an empty
                                        // response keeps the previous total.
                                        pageCount = resBean.getData().getPages();
                                        initAdapter(resBean.getData().getRecords());
                                        loadingview.setVisibility(View.GONE);
                                    } else {
                                        loadingview.setVisibility(View.VISIBLE);
                                        loadingview.setText("暂无数据");
                                    }
                                } else {
                                    // With a null data object only a toast is shown, and the
                                    // loading view keeps whatever state onStart left it in.
                                    AbToastUtil.showToast(mContext,resBean.getError());
                                }
                            } else {//请求不成功，显示请求不成功的原因
                                loadingview.setVisibility(View.VISIBLE);
                                loadingview.setText("暂无数据");
                                AbToastUtil.showToast(mContext,resBean.getError());
                            }
                        }
                    }
                }

                @Override
                public void onFinish() {
                    // Both indicators are closed on every finish, because one callback serves both
                    // header and footer loads.
                    mAbPullToRefreshView.onFooterLoadFinish();
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    // Undoes a footer increment so the failed page is requested again on the next
                    // pull. Example: a footer load to page 3 fails, so pageNow returns to 2. Page
                    // 1 is never lowered.
                    if (pageNow > 1) {
                        pageNow--;
                    }
                    mAbPullToRefreshView.onFooterLoadFinish();
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                    AbToastUtil.showToast(mContext, error.getMessage());
                }
            });
        }
    }

    /**
     * The single instance shared by the adapter and onItemClick. It is changed in place with clear
     * and addAll, never reassigned, so the adapter keeps seeing the current entries.
     */
    List<NewsItem> list = new ArrayList<>();

    private void initAdapter(List<NewsItem> resBean) {
        // On page 1 the old entries are cleared, so a refresh replaces the list instead of adding
        // duplicates.
        if (pageNow == 1) {
            list.clear();
        }
        list.addAll(resBean);
        // The adapter is built once around the shared list. Later loads only need a notify,
        // because the adapter reads from that same list.
        if (messageAdapter == null) {
            messageAdapter = new MessgeAdapter(this, R.layout.new_item, new int[]{
                    R.id.message_title, R.id.message_time, R.id.message_content, R.id.message_img
            }, list);
            listView.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloads the first page every time the screen returns to the foreground, including
        // right after initView.
        pageNow = 1;
        initData();
    }

    /**
     * Any non-null event with code 20019 reloads the first page.
     */
    @Subscribe(code = 20019)
    public void rxBusEvent(Entity message) {
        if (message != null) {
            pageNow = 1;
            initData();
        }
    }


    @Override
    public void initView() {
        // Registration here is paired with unRegister in onDestroy, so the 20019 subscriber is
        // active only while this screen exists.
        RxBus.get().register(this);
        mContext = this;
        pageNow = 1;
        findViewById(R.id.goback).setOnClickListener(this);
        next = (TextView) findViewById(R.id.searchView);
        listView = (ListView) findViewById(R.id.trainclass_index_list);
        listView.setOnItemClickListener(this);
        loadingview = (TextView) findViewById(R.id.train_timetable_loading);
        // The send entry point is hidden, even though its click listener is still attached below.
        next.setVisibility(View.GONE);
        next.setOnClickListener(this);
        ((TextView) findViewById(R.id.topTextView)).setText("班级消息");
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.trainclass_index_refresh);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_dx_train_class_news;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                // finish() only schedules the screen's closing, so the event with code 20017 is
                // still sent from this method.
                Entity entity = new Entity();
                entity.setMsg("nihao");
                RxBus.get().send(20017, entity);
                break;
            case R.id.searchView:
                startActivity(new Intent(this, TrainClassMessageSendActivity.class));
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
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(DxTrainClassNewsActivity.this, TrainClassNewsInfoActivity.class);
        // Both extras come from the entry at the tapped position of the shared list.
        intent.putExtra("messageId", list.get(position).getId());
        intent.putExtra("trainclassId", list.get(position).getTrainclassid());
        startActivity(intent);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        pageNow++;
        initData();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles only the first back-key event, so holding the key does not send the event
        // repeatedly.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            Entity entity = new Entity();
            entity.setMsg("nihao");
            RxBus.get().send(20017, entity);
            finish();
            // Returning true consumes the key, so super does not finish the screen a second time.
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        RxBus.get().unRegister(this);
        super.onDestroy();
    }
}
