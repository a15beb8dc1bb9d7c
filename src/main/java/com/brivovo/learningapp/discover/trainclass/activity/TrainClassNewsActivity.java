/*
 * Loads class messages page by page from a server and shows them in a list whose rows open a
 * detail screen. pageNow is shared state: resume, header pull and bus events reset it to 1, a
 * footer pull bumps it, and then each calls initData, which posts it as the pageNow parameter. A
 * non-empty response records the server's page count in pageCount and merges the records through
 * initAdapter, where page 1 replaces the shared list and later pages append to it. A failed
 * request, or a page beyond pageCount, steps pageNow back so the next footer pull asks for the
 * same page again. initData needs the views and mContext from initView, so it must run after
 * initView.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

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
 * Paged class message list. A header pull reloads page 1, a footer pull asks for the next page,
 * and every resume reloads page 1.
 */
public class TrainClassNewsActivity extends BaseActivity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener {



    /**
     * Backing list shared with messageAdapter and read by onItemClick; it is changed in place.
     */
    List<NewsItem> list=new ArrayList<>();
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Total pages from the last non-empty response; 0 until then.
     */
    private int pageCount;
    /**
     * Page to request next; callers set it before initData, and initData or onFailure may step it
     * back.
     */
    private int pageNow;

    private ListView listView;
    TextView loadingview;
    /**
     * The header's search view, hidden in initView; its clicks open the message-send screen.
     */
    TextView next;
    private MessgeAdapter messageAdapter;
    String trainclassId;
    private AbHttpUtil mAbHttpUtil;
    private Context mContext;

    @Override
    public void initData() {
        // Stops once pageNow passes the page count from the last non-empty response. Page 1 is
        // always requested, since pageCount is 0 before any load. Example: with 3 pages, a footer
        // pull after page 3 makes pageNow 4, nothing is sent and pageNow goes back to 3.
        if (pageNow >pageCount && pageNow!=1){
            pageNow--;
            AbToastUtil.showToast(mContext,"没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        mAbHttpUtil=AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        // The page number is sent as a decimal string.
        params.put("pageNow",pageNow+"");
        String LiveListUrl = "https://www.service-host.example:10090/gansuTrainApiV2/classMessage/getClassMessageList";
        mAbHttpUtil.post(LiveListUrl, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // Shown at the start of every request and hidden again only after a non-empty
                // page.
                loadingview.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(mContext, content)){
                    TrainClassNewsBean newsBean = GsonUtils.fromJson(content, TrainClassNewsBean.class);
                    if (newsBean != null){
                        if (newsBean.isSuccess()){
                            if (newsBean.getData() != null){
                                if (newsBean.getData().getRecords() != null && newsBean.getData().getRecords().size()>0){   //显示正常
                                    // pageCount changes only here, so an empty or failed response
                                    // keeps the previous count.
                                    pageCount= newsBean.getData().getPages();
                                    initAdapter(newsBean.getData().getRecords());
                                    loadingview.setVisibility(View.GONE);
                                }else {                                                           //显示空
                                    loadingview.setVisibility(View.VISIBLE);
                                    loadingview.setText("暂无数据");
                                }
                            }else {
                                // Null data only toasts; the loading view stays visible as onStart
                                // left it.
                                AbToastUtil.showToast(mContext,newsBean.getError());
                            }
                        }else {
                            loadingview.setVisibility(View.VISIBLE);
                            loadingview.setText("暂无数据");
                            AbToastUtil.showToast(mContext,newsBean.getError());
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Both indicators are finished because either gesture, or neither, may have
                // started this request.
                mAbPullToRefreshView.onFooterLoadFinish();
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Undoes the footer bump so the failed page is retried. Example: a footer pull to
                // page 3 fails, pageNow returns to 2, and the next pull asks for 3 again; page 1
                // is never stepped below 1.
                if (pageNow > 1) {
                    pageNow--;
                }
                mAbPullToRefreshView.onFooterLoadFinish();
                mAbPullToRefreshView.onHeaderRefreshFinish();
                AbToastUtil.showToast(mContext,error.getMessage());
            }
        });
    }


    /**
     * Page 1 replaces the list and later pages append to it; the adapter is created once over the
     * list and afterwards only notified. Example: page 1 with 10 rows, then page 2 with 4 rows,
     * leaves 14 rows.
     */
    private void initAdapter(List<NewsItem> dataList) {
        if (pageNow == 1) {
            list.clear();
        }
        list.addAll(dataList);
        if (messageAdapter == null) {
            messageAdapter = new MessgeAdapter(this, R.layout.new_item,new int[]{R.id.message_title,R.id.message_time,R.id.message_content,R.id.message_img}, list);
            listView.setAdapter(messageAdapter);
        } else {
            messageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Reloads page 1 whenever the screen returns to the front.
     */
    @Override
    protected void onResume() {
        super.onResume();
        pageNow=1;
        initData();
    }

    @Subscribe(code = 20019)
    public void rxBusEvent(Entity entity) {
        // The entity's contents are not read; only a null entity is ignored.
        if (entity != null){
            pageNow=1;
            initData();
        }
    }

    @Override
    public void initView() {
        mContext=this;
        pageNow=1;
        // Bus events with code 20019 reload page 1.
        RxBus.get().register(this);
        findViewById(R.id.goback).setOnClickListener(this);
        // next is hidden right after lookup, yet it still gets the click listener.
        next=(TextView)findViewById(R.id.searchView);
        listView=(ListView)findViewById(R.id.trainclass_index_list);
        listView.setOnItemClickListener(this);
        loadingview=(TextView)findViewById(R.id.train_timetable_loading);
        next.setVisibility(View.GONE);
        next.setOnClickListener(this);
        TextView textView =(TextView)findViewById(R.id.topTextView);
        textView.setText("班级消息");
        mAbPullToRefreshView=(AbPullToRefreshView)findViewById(R.id.trainclass_index_refresh);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);

    }


    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_activity;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchView:
                Intent intent =new Intent(this, TrainClassMessageSendActivity.class);
                startActivity(intent);
                break;
            case R.id.goback:
                finish();
                // After finishing, sends an Entity with a fixed message on bus code 20017 to
                // whatever subscribes to that code.
                Entity entity=new Entity();
                entity.setMsg("nihao");
                RxBus.get().send(20017,entity);
                break;
        }
    }


    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A header pull always starts again from page 1, so appended pages are dropped on the next
        // non-empty response.
        pageNow=1;
        initData();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, TrainClassNewsInfoActivity.class);
        // Reads the id and class id from the tapped row of list and passes them as the messageId
        // and trainclassId extras.
        String messageId = list.get(position).getId();
        intent.putExtra("messageId",messageId);
        intent.putExtra("trainclassId",list.get(position).getTrainclassid());
        startActivity(intent);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Bumped before loading; initData steps it back when it passes pageCount, and onFailure
        // does so on error.
        pageNow++;
        initData();

    }

    @Override
    protected void onDestroy() {
        // Mirrors the registration in initView.
        RxBus.get().unRegister(this);
        super.onDestroy();
    }
}
