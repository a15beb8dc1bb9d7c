/*
 * Shows a list of live sessions loaded from a server in one request, and opens a live screen for a
 * tapped session when the server reports it is running. initView builds the views, the loading
 * dialog and the global image loader, and registers on RxBus. initData posts the list request and
 * pours the returned items into the shared list through initAdapter, which also attaches the
 * adapter and item listener on first use. A tap, throttled to one per two seconds, passes the item
 * id to initInfo, whose response decides between opening TrainClassLivingActivity and showing a
 * toast. initData uses the views, dialog and mContext that initView sets, so it must run after
 * initView.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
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
import com.brivovo.learningapp.discover.trainclass.adapter.LivingAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.LiveInfoBean;
import com.brivovo.learningapp.discover.trainclass.bean.LiveingDataBean;
import com.brivovo.learningapp.discover.trainclass.bean.LivingItemBean;
import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;

import java.util.ArrayList;
import java.util.List;

public class TrainClassLivingListActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener  {



    /**
     * Empty-state view looked up from the library's ids; shown when a load returns nothing or
     * fails, hidden after a non-empty load.
     */
    private TextView text;
    private Context mContext;
    private CustomDialog dialog;

    /**
     * Backing list handed to the adapter; it is changed in place and the adapter notified, so this
     * same instance must be kept.
     */
    private List<LivingItemBean> list = new ArrayList<>();
    TextView loadingview;
    LivingAdapter adapter;
    private ListView listView;
    /**
     * Never changed from 1 in this class, so each initAdapter call replaces the list instead of
     * appending to it.
     */
    private int pageNow = 1;
    private GlobalApplication appliaction;
    private AbHttpUtil mAbHttpUtil;
    private  DisplayImageOptions options;
    private ImageLoader imageLoader;

    String userid;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Time of the last accepted item tap in milliseconds; it is 0 at start, so the first tap
     * always passes the two-second guard.
     */
    private long oldTime;

    @Override
    public void initData() {
        // The request carries no parameters, and its timeout of 10000 is a tenth of the one
        // initInfo uses.
        mAbHttpUtil=AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        String LiveListUrl = "https://www.service-host.example:10110/gansuLiveApi/live/getLiveList";
        System.out.println(LiveListUrl);
        mAbHttpUtil.post(LiveListUrl, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // The dialog stays up for the whole request and is dismissed in onFinish and
                // onFailure.
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Parsing happens only when OnSucessParamTool.onSucessResult accepts the raw body;
                // when it does not, or when parsing yields null, the screen is left as it was.
                if (OnSucessParamTool.onSucessResult(mContext, content)){
                    LiveingDataBean liveingDataBean = GsonUtils.fromJson(content, LiveingDataBean.class);
                    if (liveingDataBean != null) {
                        if (liveingDataBean.isSuccess()) {
                            if (liveingDataBean.getData() != null) {
                                // An empty data list skips initAdapter and clears items from an
                                // earlier load before showing the empty text.
                                if (liveingDataBean.getData() != null && liveingDataBean.getData().size() > 0) {
                                    initAdapter(liveingDataBean.getData());
                                    text.setVisibility(View.GONE);
                                } else {
                                    list.clear();
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    text.setVisibility(View.VISIBLE);
                                    loadingview.setText("暂无数据");
                                }
                            } else {
                                // A success flag with null data shows the empty state and toasts
                                // the server's error text.
                                text.setVisibility(View.VISIBLE);
                                loadingview.setText("暂无数据");
                                AbToastUtil.showToast(mContext, liveingDataBean.getError());
                            }
                        } else {
                            // A false success flag is handled the same way as missing data.
                            text.setVisibility(View.VISIBLE);
                            loadingview.setText("暂无数据");
                            AbToastUtil.showToast(mContext, liveingDataBean.getError());
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A network failure shows the empty-state view and toasts the exception message;
                // loadingview's text is not changed here.
                dialog.dismiss();
                text.setVisibility(View.VISIBLE);
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }


    @Override
    public void initView() {
        // Registration lets rxBusEvent receive bus events; onDestroy undoes it.
        RxBus.get().register(this);
        mContext = this;
        // imageLoader is assigned only inside initConfig, and onResume and onPause both call it,
        // so this must have run before either of them.
        initConfig();
        pageNow=1;
        appliaction = (GlobalApplication) getApplication();
        // With no user bean, userid stays null.
        if (appliaction.getUserBean() != null) {
            this.userid = appliaction.getUserBean().getId();
        }
        TextView textView = (TextView) findViewById(R.id.topTextView);
        textView.setText("直播课堂");
        dialog = new CustomDialog(this, R.style.CustomDialog);
        listView = (ListView) findViewById(R.id.trainclass_index_list);
        loadingview = (TextView) findViewById(R.id.train_timetable_loading);
        loadingview.setVisibility(View.GONE);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.trainclass_index_refresh);
        // Both pull gestures are off, so the list is filled only by initData and bus events, never
        // by the user pulling.
        mAbPullToRefreshView.setPullRefreshEnable(false);
        mAbPullToRefreshView.setLoadMoreEnable(false);
        // Looked up by an id from the library's own R class, not the app's.
        text = (TextView) findViewById(com.ab.R.id.text);
        findViewById(R.id.searchView).setOnClickListener(this);
        findViewById(R.id.goback).setOnClickListener(this);
    }

    /**
     * Any non-null event on code 20012 reloads the whole list; the entity's contents are not read.
     */
    @Subscribe(code = 20012)
    public void rxBusEvent(Entity entity) {
        if (entity != null){
            initData();
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_living_list;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            // The search control only shows a fixed toast.
            case R.id.searchView:
                AbToastUtil.showToast(mContext,"敬请期待");
                break;
            case R.id.goback:
                finish();
                break;
        }
    }

    /**
     * Refills the shared list and binds it on first use: the adapter is created once with the item
     * layout and four view ids, and later calls only notify it. Example: a first load of 3 items
     * creates the adapter; a reload of 2 items clears the list, adds 2 and notifies, leaving 2
     * rows.
     */
    private void initAdapter(List<LivingItemBean> dataList) {
        if (pageNow == 1) {
            list.clear();
        }
        list.addAll(dataList);
        if (adapter == null) {
            adapter = new LivingAdapter(this, R.layout.train_item_living,new int[]{R.id.tv_status,R.id.tv_name,R.id.tv_time,R.id.pic}, list);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(this);
        } else {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * Fetches one session's details by liveId and acts on its two status fields. Livestatus 0 with
     * status 1 opens TrainClassLivingActivity; otherwise status 2 toasts that the live has not
     * started, and every other pair toasts that it has ended. Example: livestatus 0 with status 2
     * fails the first test and hits the second; livestatus 1 with status 1 fails both and ends in
     * the ended toast.
     */
    public void initInfo(String liveid){
        mAbHttpUtil=AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(100000);
        AbRequestParams params = new AbRequestParams();
        params.put("liveId",liveid);
        String LiveListUrl = "https://www.service-host.example:10110/gansuLiveApi/live/liveInfo";
        mAbHttpUtil.post(LiveListUrl, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                if (dialog != null)
                    dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(mContext, content)){
                    LiveInfoBean liveInfoBean = GsonUtils.fromJson(content, LiveInfoBean.class);
                    if (liveInfoBean != null) {
                        if (liveInfoBean.isSuccess()) {
                            if (liveInfoBean.getData() != null){
                                if (liveInfoBean.getData().getLivestatus() == 0 && liveInfoBean.getData().getStatus() ==1)  {
                                    //正常显示
                                    Intent intent=new Intent(mContext,TrainClassLivingActivity.class);
                                    // Passing the detail bean through putExtra compiles only if
                                    // its type is Serializable or Parcelable; the extras are keyed
                                    // info and liveId.
                                    intent.putExtra("info",liveInfoBean.getData());
                                    intent.putExtra("liveId",liveid);
                                    mContext.startActivity(intent);
                                }else if (liveInfoBean.getData().getStatus() == 2){
                                    //直播未开始
                                    AbToastUtil.showToast(mContext,"直播未开始");
                                }else {
                                    //直播已结束
                                    AbToastUtil.showToast(mContext,"直播已结束");
                                }
                            }else {
                                AbToastUtil.showToast(mContext,liveInfoBean.getError());
                            }
                        } else {
                            AbToastUtil.showToast(mContext,liveInfoBean.getError());
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Failure only toasts the exception message.
                AbToastUtil.showToast(mContext,error.getMessage());
            }
        });
    }
    /**
     * Throttles taps: a tap is acted on only if more than 2000 ms have passed since the last
     * accepted tap, and only accepted taps move oldTime. Example: taps at 10000, 11500 and 12100
     * ms act, drop and act, since 11500 - 10000 = 1500 and 12100 - 10000 = 2100.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        long currentTimeMillis = System.currentTimeMillis();
        if (currentTimeMillis - oldTime > 2000){
            oldTime = currentTimeMillis;
        }else {
            return;
        }

        // position indexes the same list the adapter shows, so the id belongs to the tapped row.
        String s = list.get(position).getId();
        initInfo(s);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Pairs with the pause in onPause, so image loading halts while the screen is not in
        // front.
        imageLoader.resume();
    }

    @Override
    protected void onPause() {
        imageLoader.pause();
        super.onPause();
    }



    /**
     * Initialises the process-wide ImageLoader singleton with an MD5-named disk cache capped at 5
     * MiB and 5 files, two threads at priority 2, and last-in-first-out order so the most recently
     * requested images load first. It then builds display options that cache in memory and on
     * disk, decode as RGB_565 without scaling, and wait 1000 ms before each load.
     */
    public void initConfig(){
        imageLoader = ImageLoader.getInstance();
        ImageLoaderConfiguration.Builder config=new ImageLoaderConfiguration.Builder(this);
        config.threadPriority(2);
        config.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        config.diskCacheSize(5 * 1024 * 1024); // 5 MiB
        config.tasksProcessingOrder(QueueProcessingType.LIFO);
        config.diskCacheFileCount(5); //缓存的文件数量
        config.threadPoolSize(2);
        ImageLoader.getInstance().init(config.build());
        options=new DisplayImageOptions.Builder()
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(1000)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(false)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.NONE)
                .build();
    }

    @Override
    protected void onDestroy() {
        // Mirrors the registration in initView, so the bus stops calling this activity once it is
        // destroyed.
        RxBus.get().unRegister(this);
        super.onDestroy();
    }
}
