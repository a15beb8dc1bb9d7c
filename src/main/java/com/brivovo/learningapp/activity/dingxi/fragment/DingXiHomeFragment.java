/*
 * Builds a home screen with a banner carousel, a horizontal list and a two-column grid, filled by
 * one home-index POST and extended page by page by a second, paged POST. initData fills all three
 * lists and records the page count of the grid's data; pull-to-refresh empties the four lists,
 * resets pageNow to 1 and calls initData again, while load-more advances pageNow and calls
 * LoadMore, which appends to listnew. Both requests stop the refresh and load-more indicators in
 * onFinish, whether they succeed or fail. Item and banner taps pass the chosen Learn and the
 * current user's id (empty when there is no user) to LearnIntentUtils, and the header taps either
 * open one of three activities or finish the host activity.
 */
package com.brivovo.learningapp.activity.dingxi.fragment;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.learningapp.activity.dingxi.activity.DingxiGwClassActivity;
import com.brivovo.learningapp.activity.dingxi.activity.DingxiGwtkActivity;
import com.brivovo.learningapp.activity.dingxi.activity.DxIndependentExamineActivity;
import com.brivovo.learningapp.activity.dingxi.adapter.DingxiHomeGwtkAdapter;
import com.brivovo.learningapp.activity.dingxi.adapter.DingxiHomeKczyAdapter;
import com.brivovo.learningapp.activity.dingxi.bean.DxHomeBean;
import com.brivovo.learningapp.activity.dingxi.bean.DxHomeNewBean;
import com.brivovo.learningapp.bean.TopImageItem;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.youth.banner.Banner;
import com.youth.banner.adapter.BannerImageAdapter;
import com.youth.banner.holder.BannerImageHolder;
import com.youth.banner.indicator.CircleIndicator;
import com.youth.banner.listener.OnBannerListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页 Fragment
 */
public class DingXiHomeFragment extends Fragment implements View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read back from the arguments bundle in onCreate; they stay null when the fragment is built
     * with the empty constructor instead of newInstance.
     */
    private String mParam1;
    private String mParam2;
    /**
     * Assigned from the application in onCreateView; the click listeners read it at tap time and
     * send an empty user id while it is null.
     */
    private User userinfo;
    private GlobalApplication application;
    private CustomDialog dialog;
    /**
     * Created lazily by whichever request runs first, then shared by initData and LoadMore.
     */
    private AbHttpUtil mAbHttpUtil;
    private Context mContext;
    private DisplayImageOptions options;//图片的配置项
    private DingxiHomeKczyAdapter dingxiHomeKczyAdapter;//课程资源的adapter
    private DingxiHomeGwtkAdapter dingxiHomeGwtkAdapter;//岗位题库的adapter
    /**
     * Image URLs taken from listBigimag in the same order, so banner position i matches element i
     * of the list passed to initBanner.
     */
    private List<String> listbanner;//轮播图图片地址
    private List<Learn> listBigimag;//轮播图数据
    /**
     * The adapters are built on these exact list instances, so refresh clears them in place and
     * the handlers append to them rather than replacing them.
     */
    private List<Learn> listjpkc;//精品课程的list
    private List<Learn> listnew;//岗位题库的list
    /**
     * Page number sent by LoadMore; initData sends no page and sets only total.
     */
    private int pageNow = 1;//当前页
    /**
     * Page count from the home-index reply, used as the load-more limit: with total 3, load-more
     * requests pages 2 and 3, then at pageNow 3 it reports no more data. While it is still 0,
     * load-more never sends a request.
     */
    private Integer total = 0;//总页数
    private LinearLayoutManager linearLayoutManager;//课程资源的layoutManager
    private GridLayoutManager gridLayoutManager;//岗位题库的layoutManager

    public DingXiHomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DingXiHomeFragment.
     */
    public static DingXiHomeFragment newInstance(String param1, String param2) {
        DingXiHomeFragment fragment = new DingXiHomeFragment();
        // The values go into the arguments bundle, so they are available again in onCreate when
        // the system recreates the fragment.
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    //控件
    private RelativeLayout mTopBack;
    private ImageView mGoback;
    private TextView mTypeTitle;
    private Banner mBanner;
    private LinearLayout mMLinearLayout;
    private TextView mTvGwkc;
    private TextView mTvGwtk;
    private TextView mTvGwcp;
    private TextView mTvKczyMore;
    private RecyclerView mRecyclerKczy;
    private TextView mTvGwtkMore;
    private RecyclerView mRecyclerGwtk;
    private SmartRefreshLayout mSmartRefresh;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ding_xi_home, container, false);
        if (application == null) {
            // Needs the fragment to be attached, since getActivity() must be non-null here; the
            // application is fetched only once per fragment instance.
            application = (GlobalApplication) getActivity().getApplication();
        }
        mContext = getActivity();
        dialog = new CustomDialog(getActivity(), R.style.CustomDialog);
        //初始化图片配置项
        initImgConfig();
        // The lists are created before the adapters because each adapter holds a reference to its
        // list from construction.
        listbanner = new ArrayList<>();
        listBigimag = new ArrayList<>();
        listjpkc = new ArrayList<>();
        listnew = new ArrayList<>();

        //控件
        mTopBack = (RelativeLayout) view.findViewById(R.id.top_back);
        mGoback = (ImageView) view.findViewById(R.id.goback);
        mTypeTitle = (TextView) view.findViewById(R.id.typeTitle);
        mBanner = (Banner) view.findViewById(R.id.banner);
        mMLinearLayout = (LinearLayout) view.findViewById(R.id.mLinearLayout);
        mTvGwkc = (TextView) view.findViewById(R.id.tv_gwkc);
        mTvGwtk = (TextView) view.findViewById(R.id.tv_gwtk);
        mTvGwcp = (TextView) view.findViewById(R.id.tv_gwcp);
        mTvKczyMore = (TextView) view.findViewById(R.id.tv_kczy_more);
        mRecyclerKczy = (RecyclerView) view.findViewById(R.id.recycler_kczy);
        mTvGwtkMore = (TextView) view.findViewById(R.id.tv_gwtk_more);
        mRecyclerGwtk = (RecyclerView) view.findViewById(R.id.recycler_gwtk);
        mSmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);

        //点击事件
        mGoback.setOnClickListener(this);
        mTvGwkc.setOnClickListener(this);
        mTvGwtk.setOnClickListener(this);
        mTvGwcp.setOnClickListener(this);

        //资源集合
        linearLayoutManager = new LinearLayoutManager(getActivity());
        // Grid with 2 columns, so records in listnew fill two per row.
        gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Both adapters use the same item layout, item_dingxi_home_kczy.
        dingxiHomeKczyAdapter = new DingxiHomeKczyAdapter(R.layout.item_dingxi_home_kczy, listjpkc, options);
        mRecyclerKczy.setLayoutManager(linearLayoutManager);
        mRecyclerKczy.setAdapter(dingxiHomeKczyAdapter);
        dingxiHomeKczyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                String userId = "";
                if (userinfo != null) {
                    userId = userinfo.getId();
                }
                // The position indexes listjpkc directly, which holds because listjpkc is the list
                // this adapter displays.
                Learn item = listjpkc.get(position);
                if (item != null) {
                    LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(item, userId);
                }
            }
        });
        dingxiHomeGwtkAdapter = new DingxiHomeGwtkAdapter(R.layout.item_dingxi_home_kczy, listnew, getActivity(), options);
        mRecyclerGwtk.setLayoutManager(gridLayoutManager);
        mRecyclerGwtk.setAdapter(dingxiHomeGwtkAdapter);
        dingxiHomeGwtkAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                String userId = "";
                if (userinfo != null) {
                    userId = userinfo.getId();
                }
                // The same lookup for the grid, indexing listnew, the list behind the grid
                // adapter.
                Learn item = listnew.get(position);
                if (item != null) {
                    LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(item, userId);
                }
            }
        });

        // Assigned after the listeners are registered; that works because each listener reads
        // userinfo only when a tap happens.
        userinfo = application.getUserBean();

        //刷新
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Resetting pageNow and emptying the lists before initData matters because
                // initData appends to the lists; without the clear, each refresh would add a
                // second copy of every item.
                pageNow = 1;
                listnew.clear();
                listjpkc.clear();
                listbanner.clear();
                listBigimag.clear();
                // The banner has no adapter until the first successful initBanner, so the notify
                // is skipped before then.
                if (mBanner.getAdapter() != null) {
                    mBanner.getAdapter().notifyDataSetChanged();
                }
                dingxiHomeKczyAdapter.notifyDataSetChanged();
                dingxiHomeGwtkAdapter.notifyDataSetChanged();
                initData();
            }
        });
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: with total 2 and pageNow 1, one load-more requests page 2; the next
                // pull finds 2 < 2 false and marks the list as having no more data.
                if (pageNow < total) {
                    // pageNow is advanced before LoadMore so the request sends the next page
                    // number. LoadMore steps it back if that request fails.
                    pageNow++;
                    LoadMore();
                } else {
                    mSmartRefresh.finishLoadMoreWithNoMoreData();
                }
            }
        });
        // Puts both indicators in their finished state before the first request starts.
        mSmartRefresh.finishRefresh();
        mSmartRefresh.finishLoadMore();
        // Ties the banner's autoplay to this fragment's lifecycle and gives it a circle indicator;
        // initBanner sets the indicator again when it installs the adapter.
        mBanner.addBannerLifecycleObserver(this).setIndicator(new CircleIndicator(getActivity()));
        initData();
        return view;
    }

    /**
     * Requests only the page in pageNow and appends its records to listnew, keeping the items
     * already loaded from earlier pages.
     */
    private void LoadMore() {
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }
        AbRequestParams params = new AbRequestParams(true);
        params.put("pageNow", pageNow);
        mAbHttpUtil.post("https://www.learning.example:10090/questioinbankApi/homePage/loadingNewestList", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // The reply is parsed only when OnSucessParamTool.onSucessResult accepts the raw
                // content; otherwise nothing is added and nothing is shown here.
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    final DxHomeNewBean bean = GsonUtils.fromJson(content, DxHomeNewBean.class);
                    if (bean != null && bean.isSuccess()) {
                        // A successful reply with no records leaves listnew unchanged, while
                        // pageNow stays at the page that was asked for.
                        if (bean.isSuccess() && bean.getData() != null &&
                                bean.getData().getRecords() != null && bean.getData().getRecords().size() > 0) {
                            listnew.addAll(bean.getData().getRecords());
                            // setNewData receives the same list the adapter already holds, now
                            // with the new page appended.
                            dingxiHomeGwtkAdapter.setNewData(listnew);
                        }
                    } else if (bean != null) {
                        AbToastUtil.showToast(mContext, bean.getError());
                    }
                }
            }

            // 获取数据失败会调用这里
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Stepping back means the next pull asks for the same page again: pageNow 2
                // becomes 1, and the next load-more goes back to 2.
                pageNow--;
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            // 开始执行前
            @Override
            public void onStart() {
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {
                // Runs after success or failure, so the pull gesture that started either request
                // always ends.
                mSmartRefresh.finishRefresh();
                mSmartRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Fetches the banner list, the horizontal list and the first page of the grid in one request,
     * and appends each non-empty part to its list.
     */
    private void initData() {
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }
        AbRequestParams params = new AbRequestParams(true);
        mAbHttpUtil.post("https://www.learning.example:10090/questioinbankApi/homePage/homeIndex", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    final DxHomeBean bean = GsonUtils.fromJson(content, DxHomeBean.class);
                    if (bean != null && bean.isSuccess()) {
                        if (bean.isSuccess() && bean.getData() != null) {
                            // Each section is checked on its own, so a missing or empty part
                            // leaves only that section empty after a refresh.
                            if (bean.getData().getBigImgList() != null && bean.getData().getBigImgList().size() > 0) {
                                listBigimag.addAll(bean.getData().getBigImgList());
                                initBanner(listBigimag);
                            }
                            if (bean.getData().getBoutiqueLearnList() != null && bean.getData().getBoutiqueLearnList().size() > 0) {
                                listjpkc.addAll(bean.getData().getBoutiqueLearnList());
                                dingxiHomeKczyAdapter.setNewData(listjpkc);
                            }
                            if (bean.getData().getNewestList() != null && bean.getData().getNewestList().getRecords() != null && bean.getData().getNewestList().getRecords().size() > 0) {
                                // total is updated only when the grid data has records; otherwise
                                // it keeps its previous value.
                                total = bean.getData().getNewestList().getPages();
                                listnew.addAll(bean.getData().getNewestList().getRecords());
                                dingxiHomeGwtkAdapter.setNewData(listnew);
                            }
                        }
                    } else if (bean != null) {
                        AbToastUtil.showToast(mContext, bean.getError());
                    }
                }
            }

            // 获取数据失败会调用这里
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure only a toast is shown, so after a refresh all four lists stay empty
                // until the next successful load.
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            // 开始执行前
            @Override
            public void onStart() {
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {
                mSmartRefresh.finishRefresh();
                mSmartRefresh.finishLoadMore();
            }
        });
    }

    /**
     * Appends the image URL of every element to listbanner and installs a new banner adapter over
     * it; banner clicks index dataList, so its order must match listbanner.
     */
    private void initBanner(List<Learn> dataList) {
        for (int i = 0; i < dataList.size(); i++) {
            listbanner.add(dataList.get(i).getImg());
        }
        mBanner.setAdapter(new BannerImageAdapter<String>(listbanner) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                // The URL is trimmed before loading and uses the shared options, so loading, empty
                // and failed images all show the placeholder.
                FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(StringHelper.toTrim(data), holder.imageView, options);
            }
        }).setIndicator(new CircleIndicator(getActivity()));
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {


                TopImageItem data2 = new TopImageItem();
                // position comes from the banner and indexes dataList, which is listBigimag when
                // called from initData.
                Learn item = dataList.get(position);
                if (item != null) {
                    data2.setId(item.getId());
                    data2.setTitle(item.getName_front());
                    data2.setResourceType(item.getType());
                    // The resource URL and lesson name are copied only when they are non-blank
                    // after trimming, so blank values leave those fields unset on data2.
                    if (!StringHelper.toTrim(item.getRes_url_()).equals("")) {
                        data2.setResourceUrl(dataList.get(position).getRes_url_());
                    }
                    if (!StringHelper.toTrim(item.getRes_name_()).equals("")) {
                        data2.setLesson_name(dataList.get(position).getRes_name_());
                    }
                    // The sort number goes through NumberHelper.getNull before being stored as the
                    // lesson position.
                    if (item.getSortnum_() != null) {
                        data2.setLesson_positon(NumberHelper.getNull(dataList.get(position).getSortnum_()));
                    }
                    if (item.getPosition_() != null) {
                        data2.setLesson_start(dataList.get(position).getPosition_());
                    }
                }
                // Type and id are read again outside the null check, and type is turned into a
                // string with + "" before being passed on.
                int type = dataList.get(position).getType();
                String id = dataList.get(position).getId();
                String userId = "";
                if (userinfo != null) {
                    userId = userinfo.getId();
                }
                LearnIntentUtils.getInstance(mContext).IsFreeToTopLearnIntent(type + "", id, data2, userId);

            }
        });
    }

    /**
     * 图片的配置项
     */
    private void initImgConfig() {
        // Shows the loading_video drawable while loading, for an empty URI and on failure, waits
        // 500 ms before loading, and caches in memory and on disk. RGB_565 uses 2 bytes per pixel
        // instead of ARGB_8888's 4, and IN_SAMPLE_INT scales by whole-number sample sizes.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_video) // 设置图片下载期间显示的图片
                .showImageForEmptyUri(R.drawable.loading_video)  // 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.loading_video) // 设置图片加载/解码过程中错误时候显示的图片
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(500)
                .cacheInMemory(true) // 是否缓存图片到内存中
                .cacheOnDisk(true) // 是否缓存图片到SD卡中
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                // The back arrow closes the host activity, not just this fragment.
                getActivity().finish();
                break;
            case R.id.tv_gwkc:
                Intent intent = new Intent(getActivity(), DingxiGwClassActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_gwtk:
                Intent intent2 = new Intent(getActivity(), DingxiGwtkActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_gwcp:
                Intent intent3 = new Intent(getActivity(), DxIndependentExamineActivity.class);
                startActivity(intent3);
                break;
        }
    }
}
