/*
 * Shows one user's profile header and a paged grid of that user's short videos. initView reads the
 * userId from the intent and sets up the views. initData sends a user-info request, and its reply
 * arrives in doSuccess. doSuccess fills the header, turns on load-more and calls getData. getData
 * pages videos in windows of fifteen, and initAdapter appends each page and moves pagnow forward.
 * A grid tap saves the list in ShortVedioService and opens InfoListActivity. An RxBus event with
 * code 20014 reloads the list from that service. list, pagnow and flag are shared by all of these
 * steps.
 */
package com.brivovo.shortvideo.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.CircleImageView;
import com.brivovo.learningapp.view.ItemGridView;
import com.brivovo.learningapp.view.trainclass.TranslucentScrollView;
import com.brivovo.shortvideo.adapter.ShortVideoAdapter;
import com.brivovo.shortvideo.bean.ShortVideoInfoBean;
import com.brivovo.shortvideo.bean.ShortVideoUserDataBean;
import com.brivovo.shortvideo.bean.VideoModel;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.HttpsUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.IBaseHttpService;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import com.lzy.okgo.model.HttpParams;

public class ShortVideoMyActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IBaseHttpService, AbPullToRefreshView.OnFooterLoadListener, TranslucentScrollView.OnScrollChangedListener {
    ShortVideoAdapter adapter;
    private Context mContext;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ItemGridView mGridView;
    private ImageView backView;
    private TextView tvloading, tvname, tvcompany;
    private CircleImageView pic;

    /**
     * Backing list for the grid, handed to the adapter by reference. First pages replace it and
     * later pages append to it; onItemClick saves it to the service before leaving.
     */
    private List<VideoModel> list = new ArrayList<VideoModel>();
    /**
     * Becomes true once a page returns fewer than 15 items, or a later page returns none. From
     * then on getData only shows a toast and ends the footer load. Nothing shown here resets it.
     */
    private boolean flag = false;
    /**
     * One-based start position of the next page request. initAdapter sets it to list.size() + 1,
     * so after 15 loaded items it is 16.
     */
    private int pagnow = 1;
    private int pagcount = 0;
    private AbHttpUtil mAbHttpUtil;
    private String userId;
    private DisplayImageOptions options;
    private String username, userpic;
    /**
     * Created in initView with the key "shortvedio", the same key used to save and read the list.
     */
    private ShortVedioService service;

    public void initData() {
        // 投稿用户详情
        HttpParams params = new HttpParams();
        params.put("userId", userId);
        // The reply arrives in doSuccess or doFailure, because the next line registers this
        // activity as the listener.
        HttpsUtils httpsUtils = new HttpsUtils(this, "https://www.videoapp.example:10110/gansuVideoApi/video/getVideoUserInfo", params);
        httpsUtils.setiBaseHttpService(this);
        httpsUtils.post();
    }

    /**
     * Asks for positions pagnow to pagnow + 14, a window of fifteen that matches the full-page
     * size checked below. For example, pagnow 16 requests start 16 and end 30.
     */
    private void getData() {
        if (flag) {
            AbToastUtil.showToast(this, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        // The client is built once, on the first page request, with a 10 second timeout. Later
        // calls reuse it.
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setTimeout(10000);
        }
        AbRequestParams params = new AbRequestParams();
        params.put("userId", userId);
        params.put("start", pagnow);
        params.put("end", (pagnow + 14));
        mAbHttpUtil.post("https://www.videoapp.example:10110/gansuVideoApi/video/getVideoInfoListByUserId", params, new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    ShortVideoInfoBean bean = GsonUtils.fromJson(content, ShortVideoInfoBean.class);
                    if (bean != null) {
                        if (bean.isSuccess()) {
                            if (bean.getData() != null) {
                                if (bean.getData().size() > 0) {
                                    initAdapter(bean.getData());
                                    // A short page means the server has no more items, so further
                                    // footer loads stop.
                                    if (bean.getData().size() < 15) {
                                        flag = true;
                                    }
                                    // The loading and empty text is hidden only when a page
                                    // actually brings items.
                                    tvloading.setVisibility(View.GONE);
                                } else {
                                    // An empty result on the first request clears the grid and
                                    // shows the empty text. An empty result on a later request
                                    // sets flag, so no further request is made.
                                    if (pagnow == 1) {
                                        if (list != null) {
                                            list.clear();
                                        }
                                        if (adapter != null) {
                                            adapter.notifyDataSetChanged();
                                        }
                                        tvloading.setVisibility(View.VISIBLE);
                                        tvloading.setText("暂无数据");
                                        mGridView.setVisibility(View.VISIBLE);
                                    } else {
                                        flag = true;
                                    }
                                }
                            }
                        } else {
                            // The server answered but reported failure; its error text is shown as
                            // a toast.
                            AbToastUtil.showToast(mContext, bean.getError());
                        }
                    }
                }

            }

            @Override
            public void onStart() {
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {
                //加载成功与失败
                mAbPullToRefreshView.onFooterLoadFinish();
                // Both finish calls run after success or failure, so the pull view never stays in
                // its loading state.
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

                // Network or HTTP failure: the throwable's message is shown, and the footer and
                // header loading states are ended.
                AbToastUtil.showToast(ShortVideoMyActivity.this, error.getMessage());
                mAbPullToRefreshView.onFooterLoadFinish();
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

        });
    }

    TextView titleView;
    RelativeLayout toolbar;
    TranslucentScrollView mScrollView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_shortvideo_my;
    }

    @Override
    public void initView() {
        mContext = this;
        // Must exist before the RxBus registration, because rxBusEvent reads the saved list from
        // it.
        service = new ShortVedioService(mContext, "shortvedio");
        RxBus.get().register(mContext);
        pagnow = 1;
        // Both the profile request and the video request send this id.
        userId = getIntent().getStringExtra("userId");
        tvname = (TextView) findViewById(R.id.tv_name);
        tvcompany = (TextView) findViewById(R.id.tv_company);
        pic = (CircleImageView) findViewById(R.id.img_photo);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.shortvideo_index_refresh);
        // Pull-to-refresh stays off and load-more starts disabled. doSuccess enables load-more, so
        // no video page is requested before the profile loads.
        mAbPullToRefreshView.setPullRefreshEnable(false);
        mAbPullToRefreshView.setLoadMoreEnable(false);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        titleView = (TextView) findViewById(com.ab.R.id.title);
        toolbar = (RelativeLayout) findViewById(com.xuexiang.xui.R.id.top);
        mScrollView = (TranslucentScrollView) findViewById(R.id.mScrollview);
        // The toolbar's translucency is tied to scrolling over a 250 dp span, using the
        // short-video background color.
        mScrollView.setTransView(toolbar, getResources().getColor(R.color.shortvediobac), GlobalUtils.dipToPixel(mContext, 250));
        mScrollView.setOnScrollChangedListener(this);
        mGridView = (ItemGridView) findViewById(R.id.mItemGridView);
        tvloading = (TextView) findViewById(R.id.list_loading);
        backView = (ImageView) findViewById(R.id.circle_goback);
        backView.setOnClickListener(this);
        // Avatar options: one placeholder for loading, empty URI and failure, memory and disk
        // caching, a 500 ms delay, and RGB_565 bitmaps with in-sample scaling.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_video) // resource or drawable
                .showImageForEmptyUri(R.drawable.loading_video) // resource or drawable
                .showImageOnFail(R.drawable.loading_video) // resource or drawable
                .resetViewBeforeLoading(false)  // default
                .delayBeforeLoading(500)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    /**
     * The entity's code becomes pagnow. When it is not 1, the grid is rebuilt from the list stored
     * under "shortvedio", and the redraw is posted through the handler.
     */
    @Subscribe(code = 20014)//接收返回事件
    public void rxBusEvent(Entity data) {
        if (data != null) {
            pagnow = data.getCode();
            if (pagnow != 1) {
                list.clear();
                list.addAll(service.getDataList("shortvedio"));
                adapter.setData(list);
                handler.sendEmptyMessage(0);
            }
        }
    }

    /**
     * A first page (pagnow 1) replaces the grid's contents, and later pages append. The adapter is
     * created on first use; after that it is given the list again and notified.
     */
    public void initAdapter(List<VideoModel> nvlist) {
        if (pagnow == 1) {
            list.clear();
        }
        list.addAll(nvlist);
        if (adapter == null) {
            adapter = new ShortVideoAdapter(mContext, list, R.layout.shortvideo_item_mylist, new int[]{R.id.iv_pic, R.id.hotplay_playcount, R.id.iv_heart});
            mGridView.setAdapter(adapter);
            // 设置选中时的状态
            mGridView.setSelector(getResources().getDrawable(com.velrovik.ldzp.R.drawable.gridview_nobg_selector));
        } else {
            adapter.setData(list);
            adapter.notifyDataSetChanged();
        }
        mGridView.setFocusableInTouchMode(false);
        mGridView.setOnItemClickListener(this);
        // Moves the next window start past what is loaded. For example, 30 items make pagnow 31.
        pagnow = list.size() + 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_goback:
                finish();
                break;
            default:
                break;
        }

    }

    // 本页面刷新
    private Handler handler = new Handler() {
        // Message 0 redraws the grid. rxBusEvent sends it after swapping in the stored list.
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // 重新转向页面
        service.setDataList("shortvedio",list);
        // The list was saved to the service just before, under the key passed as "name". The
        // extras carry the tapped position, the item's creator, the profile name and picture, and
        // pagnow + 1.
        Intent intent = new Intent(this, InfoListActivity.class);
        intent.putExtra("type", 2);
        intent.putExtra("userId", list.get(position).getCreator());
        intent.putExtra("position", position);
        intent.putExtra("username", username);
        intent.putExtra("userpic", userpic);
        intent.putExtra("name", "shortvedio");
        intent.putExtra("pagnow", pagnow+1);
        startActivity(intent);
    }

    @Override
    public void doStart() {
        Log.e("111111111", "doStart");
    }

    @Override
    public void doSuccess(int code, Object data) {
        Log.e("111111111", "doSuccess------");
        // The reply object is turned back into JSON text so it can go through the same result
        // check and parsing used for string replies.
        String datas = GsonUtils.toJson(data, "yyyy-mm-dd");
        Log.e("111111111", "doSuccess------" + datas);
        if (OnSucessParamTool.onSucessResult(this, datas)) {
            ShortVideoUserDataBean bean = GsonUtils.fromJson(datas, ShortVideoUserDataBean.class);
            if (bean != null) {
                if (bean.isSuccess()) {
                    if (bean.getData() != null) {
                        // 用户信息
                        FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(
                                "http://www.videoapp.example:10050" + StringHelper.toTrim(bean.getData().getPicture()),
                                pic, options);
                        // Company and organisation names are joined with a hyphen. The avatar
                        // above loads from the picture path appended to a fixed host.
                        tvcompany.setText(bean.getData().getCompanyName() + "-" + bean.getData().getOrgName());
                        tvname.setText(StringHelper.toTrim(bean.getData().getName()));
                        titleView.setText(StringHelper.toTrim(bean.getData().getName()) + "的作品");
                        // Name and picture path are kept for the extras passed to InfoListActivity
                        // on item click.
                        username = StringHelper.toTrim(bean.getData().getName());
                        userpic = StringHelper.toTrim(bean.getData().getPicture());
                        // The first video page is requested only after a successful profile reply
                        // with data, and load-more is enabled at the same time.
                        mAbPullToRefreshView.setLoadMoreEnable(true);
                        getData();
                    }
                } else {
                    AbToastUtil.showToast(this, bean.getError());
                }
            }
        }

    }

    @Override
    public void doFinish() {
        Log.e("111111111", "doFinish");
    }

    @Override
    public void doFailure(int code, Throwable error) {
        Log.e("111111111", "doFailure------" + error.getMessage());
        // Uses the application context for the toast rather than the activity.
        AbToastUtil.showToast(GlobalApplication.getContext(), error.getMessage());
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Each footer pull asks for the next window; getData itself stops when flag is set.
        getData();
    }

    @Override
    public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt, int scrollValue) {
        // A reported value of 255 shows the title in black, and any other value hides it. Both
        // branches set the same back icon.
        if (scrollValue == 255) {
            //隐藏时
            backView.setImageResource(R.drawable.return_back);
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(getResources().getColor(com.velrovik.ldzp.R.color.black));
        } else {
            //出现时
            backView.setImageResource(R.drawable.return_back);
            titleView.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onDestroy() {
        // Matches the RxBus registration in initView, since mContext is this activity, so the bus
        // stops delivering events after the activity is destroyed.
        RxBus.get().unRegister(this);
        super.onDestroy();
    }
}
