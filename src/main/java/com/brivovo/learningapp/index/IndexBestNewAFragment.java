/*
 * Builds a learning app home page as one scrolling fragment: an image banner, a grid of shortcut
 * entries, and lesson sections for recommended, station, boutique, hot, topic, information and
 * "like" content. When the view is created, sections are first filled from locally cached data,
 * then a single server request replaces each section and writes it back to the cache. Only the
 * "like" list is paged: loading more raises currentPage and appends further pages to allDataList,
 * while a refresh, or becoming visible with nothing loaded, restarts from page 1. Most section
 * setters keep a field list, hand it to their adapter and show or hide the section, and item
 * clicks read that same field list by position.
 */
package com.brivovo.learningapp.index;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.soap.AbSoapClient;
import com.ab.soap.AbSoapListener;
import com.ab.soap.AbSoapParams;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.learningapp.activity.DtwActivity;
import com.brivovo.learningapp.activity.RecordsIndexActivity;
import com.brivovo.learningapp.activity.ResourceH5WebViewActivity;
import com.brivovo.learningapp.activity.YearlyReportActivity;
import com.brivovo.learningapp.activity.baike.BaikeWebViewActivity;
import com.brivovo.learningapp.activity.dingxi.activity.DingXiHomeActivity;
import com.brivovo.learningapp.adapter.ImagerRecyclingAdapter;
import com.brivovo.learningapp.adapter.LearnAdpter.LearnAllDataNewAdapter;
import com.brivovo.learningapp.adapter.LearnAdpter.LearnBestNewAdapter;
import com.brivovo.learningapp.bean.TopImageItem;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.commonBean.RelateLearnBean;
import com.brivovo.learningapp.bean.information.Information;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.brivovo.learningapp.dao.indexBest.service.IndexBestService;
import com.brivovo.learningapp.dingxi.DingXiActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassLivingListActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainIndexActivity;
import com.brivovo.learningapp.discover.trainclass.manger.TrainClassMangerActivity;
import com.brivovo.learningapp.index.activity.BoutiqueLearnActivity;
import com.brivovo.learningapp.index.adapter.HomeAllAdapter;
import com.brivovo.learningapp.index.bean.IndexABestBean;
import com.brivovo.learningapp.index.information.activity.InformationBestActivity;
import com.brivovo.learningapp.index.information.adapter.InformationBestAdapter;
import com.brivovo.learningapp.index.information.adapter.InformationNewBestAdapter;
import com.brivovo.learningapp.index.station.activity.StationAInterestActivity;
import com.brivovo.learningapp.index.topic.activity.TopicDetailActivity;
import com.brivovo.learningapp.index.topic.activity.TopicIndexActivity;
import com.brivovo.learningapp.index.topic.adapter.TopicABestNewAdapter;
import com.brivovo.learningapp.index.topic.bean.TopicInfo;
import com.brivovo.learningapp.index.utils.LearnDataUtils;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.brivovo.learningapp.person.trainarchives.activity.TrainArchivesActivity;
import com.brivovo.learningapp.school.PublicWebView;
import com.brivovo.learningapp.school.SchoolH5WebViewActivity;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.table.playHistory.PlayLearnHistoryTable;
import com.brivovo.learningapp.view.AutoScrollViewPager;
import com.brivovo.learningapp.view.learnview.LearnBestDataUtils;
import com.brivovo.learningapp.yingxiao.TShoolWebView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.ImageLoaderUtil;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.ACache;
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

import org.ksoap2.SoapFault;
import org.ksoap2.serialization.SoapObject;

/**
 * The fragment registers for AbPullToRefreshView header and footer callbacks, which repeat the
 * SmartRefreshLayout refresh and load-more behaviour set up in initView. Both paths share
 * currentPage, pageCount, initData and initMoreData, so any change to the paging rules has to be
 * kept consistent in both.
 */
public class IndexBestNewAFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener {


    public static final int local = 0;

    private Context mContext;
    private User userinfo;
    private String role_code_ = "";
    private int sta_limits_ = 0;
    /**
     * use_dxct_ is copied from the user bean in initView. A value of 1 shows the dingxi text entry
     * and keeps the fourth shortcut label. Any other value hides that entry and drops the label
     * from the grid.
     */
    private int use_dxct_;
    private int use_bgct_ = 0;

private HomeAllAdapter homeAllAdapter;
    private GridLayoutManager gridLayoutManagerall;
    private RecyclerView recyclerView_all;
    /**
     * Shortcut grid labels. The click handler routes by comparing the clicked label text, so each
     * label is also its routing key. The label at index 3 is removed by position for users whose
     * use_dxct_ is not 1, so the order here matters.
     */
    private String[] alls = {"\u57f9\u8bad\u73ed","\u76f4\u64ad\u8bfe\u5802","\u5e94\u77e5\u5e94\u4f1a","\u5b9a\u897f\u5206\u9662","\u7535\u4ef7\u68c0\u7d22"};

    private LinearLayout pointLinear;
    private AutoScrollViewPager images_ga;

    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView boutiqueLearnGridView;
    private LearnBestNewAdapter boutiqueLearnAdapter1;
    private RecyclerView recommendGridView;
    private LearnBestNewAdapter recommAdapter;
    private ImageView recomentTopResourceType;
    private ImageView recomentTopBigImg;
    private TextView recomentTopTitle;

    private GridLayoutManager recommendGridLayoutManager;
    private RecyclerView intrestGridView;
    private LearnBestNewAdapter stationAdapter;

    private TopicABestNewAdapter subjectAdapter;
    private InformationBestAdapter informationBestAdapter;
    private InformationNewBestAdapter informationBestAdapter1;
    private LearnBestNewAdapter hotAdapter;
    private GridLayoutManager gridLayoutManager;
    private GridLayoutManager intrestGridLayoutManager;
    private GridLayoutManager hotgridLayoutManager;
    private LinearLayoutManager subjectLinearLayoutManager;
    private LinearLayoutManager linearLayoutManager;
    private RecyclerView hotGridView;
    private RecyclerView subjectListView;
    private RecyclerView informationListView;
    /**
     * These lists start null, and the section adapters are created over them in initView. The
     * first call of the matching init...Adapter adopts the list it receives. Later calls clear and
     * refill that same object, so the adapter data and the list the click handlers index stay the
     * same items.
     */
    private List<Learn> boutiqueLearnList;
    private List<Learn> recommList;
    private List<Learn> bigImgList;
    private List<Learn> stationList;
    private List<Information> informations;

    private List<Learn> hotList;
    private List<TopicInfo> subjectList;

    private LinearLayout hotlayout;
    private LinearLayout likeLayout;
    private LinearLayout subjectlayout;
    private LinearLayout boutiqueLearnlayout;
    private LinearLayout stationLayout;
    private LinearLayout recomentLayout;
    private LinearLayout informationLayout;
    /**
     * Backing list for the paged "like" section. It is never reassigned, so allDataAdapter, which
     * is built over it, sees every merge done by initAllDataListAdapter once it is notified. An
     * adapter rebuilt after onDestroyView also shows whatever was merged in the meantime.
     */
    private List<Learn> allDataList = new ArrayList<>();
    private LearnAllDataNewAdapter allDataAdapter;
    private GridLayoutManager likeGridLayoutManager;
    private RecyclerView likeGridView;
    // name of the last played lesson, sent to the server to find similar lessons
    private String like_Learn_name;

    /**
     * currentPage is the like-list page most recently requested, starting at 1. pageCount is the
     * page total last reported: first from page_count of the home request, then from each
     * like-list reply. initMoreData refuses pages above it.
     */
    private int currentPage = 1;
    private int pageCount = 0;
    private GlobalApplication application;

    private int positon = 0;

    private ACache mCache;
    /**
     * Fetched again through AbHttpUtil.getInstance before each request, and its timeout is set
     * again each time.
     */
    private AbHttpUtil mAbHttpUtil;
    private IndexBestService indexBestService;
    private ImagerRecyclingAdapter bigImgAdapter;
    private Banner mBanner;
    private List<String> listbanner;

    private DisplayImageOptions options;
    private LinearLayout recomentTopLayout;
    /**
     * Item shown in the large recommended card. The card's click handler opens this item, so it
     * always holds the last non-null value passed to initRecomentTopData.
     */
    private Learn recomentTopLearn;

    // 1: show the already loaded "like" list, 2: reload everything from the first page
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // allDataAdapter is null after onDestroyView. In that case a new adapter is built
                // over the same allDataList and attached again, so pages merged while no adapter
                // existed are shown. Otherwise the existing adapter is simply given the list
                // again.
                if (allDataAdapter == null) {
                    allDataAdapter = new LearnAllDataNewAdapter(R.layout.video_hotplay_list, allDataList, getActivity());
                    likeGridView.setLayoutManager(likeGridLayoutManager);
                    likeGridView.setAdapter(allDataAdapter);
                    allDataAdapter.setNewData(allDataList);
                } else {
                    allDataAdapter.setNewData(allDataList);
                }
            } else if (msg.what == 2) {
                // Message 2 restarts paging: currentPage goes back to 1 before initData, so the
                // like list in the reply replaces what is held rather than extending it.
                currentPage = 1;
                initData();
            }
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflateAndSetupView(inflater, container, savedInstanceState, R.layout.index_best_new);
        return v;
    }

    /**
     * Order matters here. The image loader, cache, service, application and display options are
     * set up before initView, because initView reads the user bean from application and the
     * section setters use options. initView must run before the local loaders, since they touch
     * layouts and adapters it creates. Cached sections are shown before initData so content is
     * visible while the network request is in flight.
     */
    private View inflateAndSetupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int id) {
        View v = inflater.inflate(id, container, false);
        ImageLoaderUtil.initImageLoaderConfig(getActivity(), Constant.IMAGELOADER_IMAGE_CACHE_PATH, 15, 30, 50, 100, 3, 5, 30);
        mCache = ACache.get(getActivity());
        indexBestService=new IndexBestService(getActivity());

        // application is looked up once and kept; initView, initData and initMoreData all read the
        // current user from it.
        if (application == null) {
            application = (GlobalApplication) getActivity().getApplication();
        }
        initImgConfig();

        initView(v);
        initLocalInfo();
        initLocalHotPlay();
        initLocalSubjectList();
        initLocalRecomentTopData();
        initBoutiqueLearnData();
        initLocalData();
        initData();
        return v;
    }

    /**
     * One placeholder drawable serves for loading, an empty address and failure. Loading waits 500
     * ms and images are cached in memory and on disk. RGB_565 stores 2 bytes per pixel instead of
     * the 4 used by ARGB_8888, and IN_SAMPLE_INT subsamples by an integer factor while decoding,
     * which keeps banner and card images smaller in memory.
     */
    private void initImgConfig() {
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_video)
                .showImageForEmptyUri(R.drawable.loading_video)
                .showImageOnFail(R.drawable.loading_video)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(500)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    // loads all home page sections from the server and caches them locally
    private void initData() {
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        // 1000 * 20 milliseconds gives a 20 second timeout.
        mAbHttpUtil.setTimeout(1000 * 20);
        AbRequestParams params = new AbRequestParams();
        User userBean = application.getUserBean();
        // Without a user, no parameters are sent at all. With one, the title parameter carries the
        // name of the user's last played lesson, or an empty value when there is no play history.
        // like_Learn_name is overwritten only when history exists; otherwise it keeps its earlier
        // value for initMoreData.
        if (userBean != null) {
            String userId = userBean.getId();
            String postId = userBean.getPost();
            params.put("user_id", userId);
            params.put("post_id", postId);

            PlayHistoryService playHistoryService = new PlayHistoryService(getActivity());
            PlayLearnHistoryTable playLearnHistoryByUser = playHistoryService.getPlayLearnHistoryByUser(userId);
            if (playLearnHistoryByUser != null) {
                like_Learn_name = playLearnHistoryByUser.getLearn_name_();
                params.put("title", like_Learn_name);
            } else {
                params.put("title", "");
            }
        }

        mAbHttpUtil.post("https://www.learning.example:10060/V2/knowledge/knowledge_toIndexBest", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The reply can arrive after the fragment has left its activity. getActivity() is
                // then null and the whole reply is dropped, so nothing is drawn or cached.
                if (getActivity() != null) {
                    // Content is parsed only when OnSucessParamTool.onSucessResult accepts it;
                    // otherwise the sections keep what they showed before.
                    if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                        IndexABestBean indexABestBean = GsonUtils.fromJson(content, IndexABestBean.class);
                        if (indexABestBean != null) {
                            List<Learn> bigImgList = indexABestBean.getBigImgList();
                            // The banner is replaced only when images arrive, so an empty list
                            // leaves the previous banner up. The list is still handed to
                            // saveIndexLocalData under key "0" either way. Recommended, station
                            // and like lists follow under keys "1", "2" and "3".
                            if (bigImgList != null && bigImgList.size() > 0) {
                                initBigImgAdapter(bigImgList);
                            }
                            indexBestService.saveIndexLocalData(bigImgList, "0");

                            List<Learn> recommList = indexABestBean.getRecommList();
                            // Unlike the banner, an empty recommended list is passed on as null,
                            // so initRecommendAdapter hides the section. The station, information
                            // and boutique lists are handled the same way.
                            if (recommList != null && recommList.size() > 0) {
                                initRecommendAdapter(recommList);
                            } else {
                                initRecommendAdapter(null);
                            }
                            indexBestService.saveIndexLocalData(recommList, "1");

                            List<Learn> stationList = indexABestBean.getStationList();
                            if (stationList != null && stationList.size() > 0) {
                                initStationAdapter(stationList);
                            } else {
                                initStationAdapter(null);
                            }
                            indexBestService.saveIndexLocalData(stationList, "2");

                            List<Learn> likeList = indexABestBean.getLikeList();
                            // The like list is saved only when it has items, so an empty reply
                            // hides the section but leaves the cached like list untouched. It is
                            // merged through initAllDataListAdapter, which replaces the held list
                            // when currentPage is 1, as on a refresh or the first load.
                            if (likeList != null && likeList.size() > 0) {
                                setLikeLayout(true);
                                initAllDataListAdapter(likeList);
                                indexBestService.saveIndexLocalData(likeList, "3");
                            } else {
                                setLikeLayout(false);
                            }

                            List<Information> infoList = indexABestBean.getInfoList();
                            if (infoList != null && infoList.size() > 0) {
                                initInformationAdapter(infoList);
                            } else {
                                initInformationAdapter(null);
                            }
                            // The information list is saved through LearnBestDataUtils into
                            // mCache, while the hot, topic, top item and boutique data below go
                            // through LearnDataUtils. The hot, topic and boutique lists are saved
                            // whether they are empty or not.
                            LearnBestDataUtils.getInstance().saveInfoLocal(infoList, mCache);

                            List<Learn> hotList = indexABestBean.getHotList();
                            // Like the banner, the hot and topic lists are shown only when they
                            // have items, so an empty reply keeps their earlier content on screen.
                            if (hotList != null && hotList.size() > 0) {
                                initHotAdapter(hotList);
                            }
                            LearnDataUtils.getInstance(getActivity()).saveHotListLocal(hotList);

                            List<TopicInfo> topicList = indexABestBean.getTopicList();
                            if (topicList != null && topicList.size() > 0) {
                                initSubjectAdapter(topicList);
                            }
                            LearnDataUtils.getInstance(getActivity()).saveSubjectListLocal(topicList);

                            List<Learn> recommBigIndex = indexABestBean.getRecommBigIndex();
                            // Only the first entry of recommBigIndex feeds the large card. A null
                            // first entry hides the card. The cache write happens only when the
                            // list has entries, so an empty list hides the card but keeps the
                            // cached item for the next start.
                            if (recommBigIndex != null && recommBigIndex.size() > 0) {
                                Learn learn = recommBigIndex.get(0);
                                if (learn != null) {
                                    initRecomentTopData(learn);
                                } else {
                                    initRecomentTopData(null);
                                }
                                LearnDataUtils.getInstance(getActivity()).saveRecomentTopData(learn);
                            } else {
                                initRecomentTopData(null);
                            }

                            List<Learn> boutiqueLearnList = indexABestBean.getBoutiqueLearnList();
                            if (boutiqueLearnList != null && boutiqueLearnList.size() > 0) {
                                if (boutiqueLearnList != null) {
                                    initBoutiqueLearnAdapter(boutiqueLearnList);
                                }
                            } else {
                                initBoutiqueLearnAdapter(null);
                            }
                            LearnDataUtils.getInstance(getActivity()).saveBoutiqueLearnData(boutiqueLearnList);

                            // The total from this reply bounds the first load-more requests. For
                            // example, page_count 3 lets pages 2 and 3 be fetched and makes
                            // initMoreData refuse page 4.
                            pageCount = indexABestBean.getPage_count();
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                   Throwable error) {
                // The error message is shown as a toast only while the fragment is attached, but
                // the refresh indicator is stopped in any case.
                if (getActivity() != null) {
                    AbToastUtil.showToast(getActivity(), error.getMessage());
                }
                mSmartRefresh.finishRefresh();
            }

            @Override
            public void onFinish() {
                // onSuccess never stops the refresh indicator; that is left to this callback.
                mSmartRefresh.finishRefresh();
            }

        });

    }

    /**
     * The cached information list fills the section only when it has items; an empty cache leaves
     * the section hidden, as initView set it.
     */
    private void initLocalInfo() {
        List<Information> infoList = LearnDataUtils.getInstance(getActivity()).initLocalInfo();
        if (infoList != null && infoList.size() > 0) {
            initInformationAdapter(infoList);
        }
    }

    private void initBoutiqueLearnData() {
        List<Learn> boutiqueLearnList = LearnDataUtils.getInstance(getActivity()).initBoutiqueLearnData();
        if (boutiqueLearnList != null && boutiqueLearnList.size() > 0) {
            initBoutiqueLearnAdapter(boutiqueLearnList);
        }
    }

    /**
     * Requires a logged-in user: application.getUserBean() must return a bean here, since its
     * getters are called without a check. The role and permission values are copied once, so a
     * later change to the user reaches this view only when it is rebuilt.
     */
    private void initView(View mView) {
        mContext = getActivity();
        listbanner = new ArrayList<String>();
        userinfo = application.getUserBean();
        role_code_ = userinfo.getRole_code_();
        sta_limits_ = userinfo.getSta_limits_();
        use_dxct_ = userinfo.getUse_dxct_();
        use_bgct_ = userinfo.getUse_bgct_();
        mSmartRefresh = mView.findViewById(R.id.smartRefresh);

        mBanner = mView.findViewById(R.id.banner);

        TextView tv_dtw = mView.findViewById(R.id.tv_dtw);
        TextView tv_Recorder = mView.findViewById(R.id.dingxi);
        TextView tv_dingxi = mView.findViewById(R.id.dianjia);
        LinearLayout ll_manage = mView.findViewById(R.id.ll_manage);
        LinearLayout ll_all = mView.findViewById(R.id.ll_all);
        tv_dtw.setOnClickListener(new ViewOnclickListener());
        tv_Recorder.setOnClickListener(new ViewOnclickListener());
        tv_dingxi.setOnClickListener(new ViewOnclickListener());
        TextView tv_manage = mView.findViewById(R.id.tv_manage);
        tv_manage.setOnClickListener(new ViewOnclickListener());
        TextView tv_listen = mView.findViewById(R.id.tv_listen);
        tv_listen.setOnClickListener(new ViewOnclickListener());
        TextView tv_manage1 = mView.findViewById(R.id.tv_unplan);
        TextView tv_tedingxiText = mView.findViewById(R.id.te_text);
        TextView tv_Nomanage = mView.findViewById(R.id.tv_unmanage);
        TextView tv_Notedingxiplan  = mView.findViewById(R.id.tv_declare);



        // The banner observes this fragment's lifecycle, which the banner library uses to start
        // and stop its automatic paging. The indicator is set again whenever initBigImgAdapter
        // installs a new adapter.
        mBanner.addBannerLifecycleObserver(this)
                .setIndicator(new CircleIndicator(getActivity()));

        // only teachers see the training management entry
        // The teacher flag comes from shared preferences and defaults to false, which shows the
        // alternative text instead of the management entry.
        Boolean right = AbSharedUtil.getBoolean(mContext,"teacher",false);
        if (right){
            tv_manage.setVisibility(View.VISIBLE);
            tv_Nomanage.setVisibility(View.GONE);
        }else {
            tv_manage.setVisibility(View.GONE);
            tv_Nomanage.setVisibility(View.VISIBLE);
        }

        if (use_dxct_ == 1) {
            tv_Recorder.setVisibility(View.VISIBLE);
            tv_tedingxiText.setVisibility(View.GONE);
        }else {
            tv_Recorder.setVisibility(View.GONE);
            tv_tedingxiText.setVisibility(View.VISIBLE);
        }

        // The labels are copied into a new ArrayList because the array cannot shrink. alls1 is
        // then both the adapter's data and the list the click handler reads, so positions in the
        // grid and in alls1 always agree.
        List<String> alls1 = new ArrayList<>();
        for (int i = 0; i < alls.length; i++) {
            alls1.add(alls[i]);
        }

        // drop the Dingxi entry for users without access to it
        if (use_dxct_!=1){
            // remove(3) uses the int overload, so it removes by position, not by value. With the
            // five labels above, the fourth is dropped and the fifth moves to index 3.
            alls1.remove(3);
        }

        recyclerView_all = mView.findViewById(R.id.recycler_all);
        // Four columns: five labels fill one row of four plus a second row of one, while four
        // labels, after the removal, fit a single row.
        gridLayoutManagerall = new GridLayoutManager(getActivity(), 4);
        homeAllAdapter = new HomeAllAdapter(R.layout.home_layout_all, alls1, getActivity());
        recyclerView_all.setLayoutManager(gridLayoutManagerall);
        recyclerView_all.setAdapter(homeAllAdapter);
        homeAllAdapter.setNewData(alls1);
        homeAllAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The clicked label text, not its position, chooses the target, so removing a
                // label shifts positions without changing where each entry leads.
                if (alls1.get(position).equals("\u57f9\u8bad\u73ed")){
                    Intent intent = new Intent(mContext, TrainIndexActivity.class);
                    mContext.startActivity(intent);
                }else if (alls1.get(position).equals("\u57f9\u8bad\u6863\u6848")){
                    Intent intent = new Intent(mContext, TrainArchivesActivity.class);
                    mContext.startActivity(intent);
                }else if (alls1.get(position).equals("\u4e13\u9898")){
                    Intent intent = new Intent(mContext, TopicIndexActivity.class);
                    mContext.startActivity(intent);
                }else if (alls1.get(position).equals("\u76f4\u64ad\u8bfe\u5802")){
                    Intent intent = new Intent(mContext, TrainClassLivingListActivity.class);
                    mContext.startActivity(intent);
                }else if (alls1.get(position).equals("\u5e94\u77e5\u5e94\u4f1a")){
                    Intent intent = new Intent(mContext, PublicWebView.class);
                    // The page address is passed in the xml_url extra for PublicWebView to load.
                    intent.putExtra("xml_url", "http://www.learning.example:10112/gansu_yzyh/");
                    mContext.startActivity(intent);
                }else if (alls1.get(position).equals("\u7b54\u9898\u738b")){
                    Intent intent = new Intent(mContext, DtwActivity.class);
                    mContext.startActivity(intent);
                }else if (alls1.get(position).equals("\u77e5\u7f51")){
                    // This grid entry logs in through a SOAP UserLogin call and, on success, opens
                    // the redirect address carrying the returned token in YearlyReportActivity.
                    // Both failure callbacks are empty, so a failed call leaves the screen
                    // unchanged and shows no message.
                    AbSoapParams mAbSoapParams = new AbSoapParams();
                    mAbSoapParams.put("UserName", "demo_account");
                    mAbSoapParams.put("UserIP", "203.0.113.0");
                    final String url = "https://i.cnki.net/IntegrateLogin/IntegrateLogin.asmx";
                    final String namespace = "http://tempuri.org/";
                    final String methodName = "UserLogin";
                    AbSoapClient mAbSoapClient = new AbSoapClient(mContext);
                    // log in to CNKI and open the returned redirect link
                    mAbSoapClient.call(url, namespace, methodName, mAbSoapParams,
                            new AbSoapListener() {
                                @Override
                                public void onFailure(int arg0, String arg1, Throwable arg2) {
                                }

                                @Override
                                public void onFailure(int arg0, SoapFault arg1) {

                                }

                                // the response looks like "...=flag@message"; flag 1 means the message carries the token
                                @Override
                                public void onSuccess(int status, SoapObject object) {
                                    String errMsg = "";
                                    String tokenID="";
                                    // Worked trace: for a reply whose text is
                                    // "result=1@ABCDEFXYZ", the part before "@" is "result=1", and
                                    // its text after the first "=" is the flag "1". The part after
                                    // "@" is "ABCDEFXYZ"; with flag 1 its last three characters
                                    // are cut, giving the token "ABCDEF". Any other flag shows the
                                    // part after "@" as a toast.
                                    errMsg = object.toString().split("@")[1];
                                    String sign = object.toString().split("@")[0];
                                    sign = sign.split("=")[1];
                                    if (sign.equals("1")) {
                                        tokenID = errMsg.substring(0, errMsg.length() - 3);
                                        Intent intent = new Intent(mContext, YearlyReportActivity.class);
                                        intent.putExtra("linkUrl", "https://i.cnki.net/IntegrateLogin/Redirect.ashx?token=" + tokenID);
                                        mContext.startActivity(intent);
                                    } else {
                                        AbToastUtil.showToast(mContext, errMsg);
                                    }

                                }
                            });
                }else if (alls1.get(position).equals("\u57f9\u8bad\u7ba1\u7406")){
                    Intent intent = new Intent(mContext, TrainClassMangerActivity.class);
                    mContext.startActivity(intent);
                }else if (alls1.get(position).equals("\u5b9a\u897f\u5206\u9662")){
                    Intent intent = new Intent(mContext, DingXiHomeActivity.class);
                    mContext.startActivity(intent);
                }else if (alls1.get(position).equals("\u7535\u4ef7\u68c0\u7d22")){
                    Intent intent = new Intent(mContext, TShoolWebView.class);
                    mContext.startActivity(intent);
                }



            }
        });

        // The recommended, station, information and boutique sections start hidden, and their
        // setters show them only once data arrives.
        recomentLayout = mView.findViewById(R.id.index_recomment_id);
        recomentLayout.setVisibility(View.GONE);

        stationLayout = mView.findViewById(R.id.index_station_id);
        stationLayout.setVisibility(View.GONE);
        informationLayout = mView.findViewById(R.id.index_information_id);
        informationLayout.setVisibility(View.GONE);

        boutiqueLearnlayout = mView.findViewById(R.id.index_boutique_learn_id);
        boutiqueLearnlayout.setVisibility(View.GONE);
        boutiqueLearnGridView = mView.findViewById(R.id.index_boutique_learn_list);
        gridLayoutManager = new GridLayoutManager(getActivity(), 1);
        // The adapter is created over boutiqueLearnList while it is still null;
        // initBoutiqueLearnAdapter later hands it the filled list through setNewData. A single
        // column lays the boutique items out one per row.
        boutiqueLearnAdapter1 = new LearnBestNewAdapter(R.layout.video_hotplay_list, boutiqueLearnList, getActivity());
        boutiqueLearnGridView.setLayoutManager(gridLayoutManager);
        boutiqueLearnGridView.setAdapter(boutiqueLearnAdapter1);

        informationListView = mView.findViewById(R.id.best_information_gridview);
        linearLayoutManager = new LinearLayoutManager(getActivity());
        informationBestAdapter1 = new InformationNewBestAdapter(R.layout.activity_index_a_best_information_item, informations);
        informationListView.setLayoutManager(linearLayoutManager);
        informationListView.setAdapter(informationBestAdapter1);

        // The click reads informations at the position the adapter shows, which matches because
        // initInformationAdapter gives the adapter this same list. Type 1 opens
        // BaikeWebViewActivity and type 2 opens ResourceH5WebViewActivity, both with the item id
        // and an extra type of 1. Any other type does nothing.
        informationBestAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                                                           @Override
                                                           public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                                                               Intent intent = new Intent();
                                                               intent.setClass(mContext, BaikeWebViewActivity.class);
                                                               if (informations!=null&&informations.size()>0){
                                                                   Information information1= informations.get(position);
                                                                   if (information1 != null) {
                                                                       if (information1.getType() == 1) {
                                                                           intent.setClass(mContext, BaikeWebViewActivity.class);
                                                                           intent.putExtra("resource_id", information1.getId());
                                                                           intent.putExtra("type", 1);
                                                                           mContext.startActivity(intent);
                                                                       } else if (information1.getType() == 2) {
                                                                           intent.setClass(mContext, ResourceH5WebViewActivity.class);
                                                                           intent.putExtra("resource_id", information1.getId());
                                                                           intent.putExtra("type", 1);
                                                                           mContext.startActivity(intent);
                                                                       }
                                                                   }
                                                               }

                                                           }
                                                       }
        );


        // user_id comes from the user bean copied in initView, and an empty id is sent when
        // userinfo is null. The item is read from the field list by position and handed to
        // LearnIntentUtils, which decides how the lesson is opened.
        boutiqueLearnAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String user_id = "";
                if (userinfo != null) {
                    user_id = userinfo.getId();
                }
                Learn learn = boutiqueLearnList.get(position);
                if (learn != null){
                    LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(learn,user_id);
                }

            }
        });



        recommendGridView = mView.findViewById(R.id.manage_recommend);
        // Two columns, using the item layout shared with the hot and like sections.
        recommendGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        recommAdapter = new LearnBestNewAdapter(R.layout.video_hotplay_new_list, recommList, mContext);
        recommendGridView.setLayoutManager(recommendGridLayoutManager);
        recommendGridView.setAdapter(recommAdapter);
        recommAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String user_id = "";
                if (userinfo != null) {
                    user_id = userinfo.getId();
                }
                Learn learn = recommList.get(position);
                if (learn != null){
                    LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(learn,user_id);
                }

            }
        });

        intrestGridView = mView.findViewById(R.id.index_intrest);
        intrestGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        stationAdapter = new LearnBestNewAdapter(R.layout.video_hotplay_list, stationList, mContext);
        intrestGridView.setLayoutManager(intrestGridLayoutManager);
        intrestGridView.setAdapter(stationAdapter);
        stationAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String user_id = "";
                if (userinfo != null) {
                    user_id = userinfo.getId();
                }
                Learn learn = stationList.get(position);
                if (learn != null){
                    LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(learn,user_id);
                }

            }
        });


        likeGridView = mView.findViewById(R.id.activity_index_a_best_like);
        likeGridLayoutManager = new GridLayoutManager(getActivity(), 2);
        // The like adapter is bound to allDataList itself, so initAllDataListAdapter only has to
        // change that list and call notifyDataSetChanged.
        allDataAdapter = new LearnAllDataNewAdapter(R.layout.video_hotplay_new_list, allDataList, getActivity());
        likeGridView.setLayoutManager(likeGridLayoutManager);
        likeGridView.setAdapter(allDataAdapter);
        // Unlike the other lesson sections, this handler reads the current user from application
        // on each click rather than using the copy taken in initView.
        allDataAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                String user_id = "";
                User userBean = application.getUserBean();
                if (userBean != null) {
                    user_id = userBean.getId();
                }
                Learn learn = allDataList.get(position);
                if (learn != null) {
                    LearnIntentUtils.getInstance(getActivity()).IsFreeToLearnIntent(learn, user_id);
                }
            }
        });

        pointLinear = mView.findViewById(R.id.gallery_point_linear);
        images_ga = mView.findViewById(R.id.image_wall_gallery);

        TextView station_interest_text = mView.findViewById(R.id.station_interest_text);
        station_interest_text.setOnClickListener(new ViewOnclickListener());

        TextView tv_baoming = mView.findViewById(R.id.tv_baoming);
        TextView tv_class = mView.findViewById(R.id.tv_class);
        TextView tv_archives = mView.findViewById(R.id.tv_archives);
        TextView tv_spacezw = mView.findViewById(R.id.tv_spacezw);
        TextView tv_record = mView.findViewById(R.id.tv_record);
        TextView tv_scoreshop = mView.findViewById(R.id.tv_scoreshop);
        TextView tv_special = mView.findViewById(R.id.tv_special);
        TextView tv_declare = mView.findViewById(R.id.tv_declare);
        tv_baoming.setOnClickListener(new ViewOnclickListener());
        tv_class.setOnClickListener(new ViewOnclickListener());
        tv_archives.setOnClickListener(new ViewOnclickListener());
        tv_spacezw.setOnClickListener(new ViewOnclickListener());
        tv_record.setOnClickListener(new ViewOnclickListener());
        tv_scoreshop.setOnClickListener(new ViewOnclickListener());
        tv_special.setOnClickListener(new ViewOnclickListener());
        tv_declare.setOnClickListener(new ViewOnclickListener());

        TextView information_interest_text = mView.findViewById(R.id.information_interest_text);
        information_interest_text.setOnClickListener(new ViewOnclickListener());
        TextView index_boutique_learn_text = mView.findViewById(R.id.index_boutique_learn_text);
        index_boutique_learn_text.setOnClickListener(new ViewOnclickListener());
        hotlayout = mView.findViewById(R.id.activity_index_a_best_hot_linear);
        hotlayout.setVisibility(View.GONE);
        hotGridView = mView.findViewById(R.id.activity_index_a_best_hotplay);
        hotgridLayoutManager = new GridLayoutManager(getActivity(), 2);
        hotAdapter = new LearnBestNewAdapter(R.layout.video_hotplay_new_list, hotList, mContext);
        hotGridView.setLayoutManager(hotgridLayoutManager);
        hotGridView.setAdapter(hotAdapter);
        hotAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String user_id = "";
                if (userinfo != null) {
                    user_id = userinfo.getId();
                }
                Learn learn = hotList.get(position);
                if (learn != null){
                    LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(learn,user_id);
                }

            }
        });


        subjectlayout = mView.findViewById(R.id.index_subject_id);
        subjectlayout.setVisibility(View.GONE);
        subjectListView = mView.findViewById(R.id.best_subject_listView);
        subjectLinearLayoutManager = new LinearLayoutManager(getActivity());
        subjectAdapter = new TopicABestNewAdapter(R.layout.activity_index_a_best_subject_new_item, subjectList, mContext);
        subjectListView.setLayoutManager(subjectLinearLayoutManager);
        subjectListView.setAdapter(subjectAdapter);

        // The topic id is trimmed before it is passed as TOPIC_ID to TopicDetailActivity.
        subjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                String user_id = "";
                if (userinfo != null) {
                    user_id = userinfo.getId();
                }
                Intent intent = new Intent();
                if (subjectList != null && subjectList.size() > 0) {
                    TopicInfo item = subjectList.get(position);
                    if (item != null) {
                        intent.putExtra("TOPIC_ID", StringHelper.toTrim(item.getId()));
                        intent.setClass(mContext, TopicDetailActivity.class);
                        mContext.startActivity(intent);
                    }
                }

            }
        });
        TextView subject_interest_text = mView.findViewById(R.id.subject_interest_text);
        subject_interest_text.setOnClickListener(new ViewOnclickListener());

        // Clicking the large recommended card opens recomentTopLearn through the shared
        // ViewOnclickListener.
        recomentTopLayout = mView.findViewById(R.id.activity_index_a_best_recommend_bigimg_top_linearlayout);
        recomentTopLayout.setOnClickListener(new ViewOnclickListener());
        recomentTopResourceType = mView.findViewById(R.id.activity_index_a_best_recommend_bigimg_resourceType);
        recomentTopBigImg = mView.findViewById(R.id.activity_index_a_best_recommend_bigimg_img);
        recomentTopTitle = mView.findViewById(R.id.activity_index_a_best_recommend_bigimg_title);

        likeLayout = mView.findViewById(R.id.index_like_list);
        // Pull-down refresh resets to page 1 and reloads every section through initData; pull-up
        // only asks for the next like-list page.
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                initData();
            }
        });
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // currentPage is raised before the request. initMoreData lowers it again when it
                // refuses a page past pageCount.
                currentPage++;
                initMoreData();
            }
        });

    }




    @Override
    public void onPause() {
        super.onPause();
    }


    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * When the fragment becomes visible, a like list that already has items is just redisplayed
     * through message 1, while an empty one triggers a full reload from page 1 through message 2.
     * Becoming hidden triggers nothing here.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            if (allDataList != null && allDataList.size() > 0) {
                Message.obtain(handler, 1).sendToTarget();
            } else {
                Message.obtain(handler, 2).sendToTarget();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private class ViewOnItemClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {

    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Same reset-and-reload as the SmartRefreshLayout refresh listener; refreshTask simply
        // calls initData.
        currentPage = 1;
        refreshTask();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Same as the SmartRefreshLayout load-more listener: currentPage is raised first, and
        // initMoreData lowers it again if the page is refused.
        currentPage++;
        initMoreData();
    }

    private void refreshTask() {
        initData();
    }

    // loads the next page of the "like" list
    public void initMoreData() {
        // Worked cases: with pageCount 3, a pull that raises currentPage to 4 is refused;
        // currentPage returns to 3, a toast is shown and loading stops. With pageCount still 0 and
        // currentPage 2, the page is also refused and currentPage falls back to 1. Page 1 itself
        // is never refused here.
        if (currentPage > pageCount && currentPage != 1) {
            currentPage--;
            AbToastUtil.showToast(getActivity(), "\u6ca1\u6709\u66f4\u591a\u4e86");
            mSmartRefresh.finishLoadMore();
            return;
        }
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        mAbHttpUtil.setTimeout(1000 * 20);
        AbRequestParams params = new AbRequestParams();
        params.put("pageNow", "" + currentPage);
        // pageNow records which page this request asked for, so onFailure can tell whether
        // currentPage still refers to it.
        final int pageNow = currentPage;
        // like_id carries the lesson name found by the last initData, so further pages stay tied
        // to the same lesson.
        params.put("like_id", like_Learn_name);
        String user_id = "";
        User userBean = application.getUserBean();
        if (userBean != null) {
            user_id = userBean.getId();
        }
        params.put("user_id", user_id);

        mAbHttpUtil.get("https://www.learning.example:10060/V2/knowledge/knowledge_likeLearn", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (getActivity() != null) {
                    if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                        RelateLearnBean relateLearnBean = GsonUtils.fromJson(content, RelateLearnBean.class);
                        if (relateLearnBean != null) {
                            pageCount = relateLearnBean.getPageCount();
                            // The reply's page total replaces pageCount before the check. A total
                            // of 0 skips the check, so whatever list arrives is merged; a page
                            // past a non-zero total is ignored.
                            if (pageCount != 0 && currentPage > pageCount) {
                                AbToastUtil.showToast(getActivity(), "\u6ca1\u6709\u66f4\u591a\u4e86");
                                mSmartRefresh.finishLoadMore();
                                return;
                            }
                            List<Learn> learnList = relateLearnBean.getLearnList();
                            if (learnList != null && learnList.size() > 0) {
                                // With currentPage above 1, initAllDataListAdapter appends this
                                // page to allDataList rather than replacing it.
                                initAllDataListAdapter(learnList);
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                   Throwable error) {
                if (getActivity() != null) {
                    AbToastUtil.showToast(getActivity(), error.getMessage());
                }
                // Rolls back the page counter so the next pull retries the failed page. For
                // example, if page 3 fails while currentPage is still 3, it returns to 2. If a
                // refresh has meanwhile set currentPage to 1, or the failed request was page 1,
                // the counter is left as it is.
                if (pageNow != 1 && currentPage == pageNow) {
                    currentPage--;
                }
                mSmartRefresh.finishLoadMore();
            }

            @Override
            public void onFinish() {
                mSmartRefresh.finishLoadMore();
            }

        });
    }

    private void initAllDataListAdapter(List<Learn> list) {
        // Without an adapter (the view is gone) only the list is merged; the adapter that the next
        // view builds over allDataList shows it.
        if (allDataAdapter == null) {
            if (allDataList.size() > 0) {
                if (list != null && list.size() > 0) {
                    // Page 1 replaces the held items and any later page appends, so with 8 items
                    // held, page 2 with 8 more gives 16. A page-1 call with no items empties the
                    // list.
                    if (currentPage == 1) {
                        allDataList.clear();
                    }
                    allDataList.addAll(list);
                } else if (currentPage == 1) {
                    allDataList.clear();
                }
            } else {
                allDataList.addAll(list);
            }
        } else {
            // With an adapter present and an empty allDataList, a null list ends the call;
            // otherwise the list is added first. Worked trace for page 1 with 6 items: the 6 are
            // added, the size becomes 6, the block below clears the list and adds them again,
            // leaving exactly 6, and then notifies. If the added list was empty, the size stays 0
            // and message 2 asks for a full reload.
            if (allDataList == null || allDataList.size() <= 0) {
                if (list == null) {
                    return;
                }
                allDataList.addAll(list);
            }
            if (allDataList.size() > 0) {
                if (list != null && list.size() > 0) {
                    if (currentPage == 1) {
                        allDataList.clear();
                    }
                    allDataList.addAll(list);
                }
                allDataAdapter.notifyDataSetChanged();
            } else {
                Message.obtain(handler, 2).sendToTarget();
            }
        }
    }

    // shows the sections cached by the last successful load
    public void initLocalData() {
        // The service is created on demand in case this runs before inflateAndSetupView has set
        // it.
        if (indexBestService == null) {
            indexBestService = new IndexBestService(getActivity());
        }
        List<Learn> bigImgList = indexBestService.initBigImgList();
        List<Learn> recommList = indexBestService.initRemmentList();
        List<Learn> stationList = indexBestService.initStationList();
        List<Learn> likeList = indexBestService.initLiketList();
        // Each cached list is shown only when it has items. A missing or empty cached like list
        // hides the like section, while the other sections keep their initial state.
        if (bigImgList != null && bigImgList.size() > 0) {
            initBigImgAdapter(bigImgList);
        }
        if (stationList != null && stationList.size() > 0) {
            initStationAdapter(stationList);
        }
        if (recommList != null && recommList.size() > 0) {
            initRecommendAdapter(recommList);
        }
        if (likeList != null && likeList.size() > 0) {
            setLikeLayout(true);
            initAllDataListAdapter(likeList);
        } else {
            setLikeLayout(false);
        }
    }

    /**
     * Clearing allDataAdapter marks the like section as having no live adapter. The handler and
     * initAllDataListAdapter check this to rebuild the adapter, or to merge data without
     * notifying.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        allDataAdapter = null;
    }

    /**
     * The first non-empty list is adopted by reference; later ones are copied into it after clear,
     * so the recommended click handler and the adapter keep reading one list. An empty or null
     * list only hides the section and leaves the held items as they were.
     */
    public void initRecommendAdapter(List<Learn> recommList) {
        if (recommList != null && recommList.size() > 0) {
            recomentLayout.setVisibility(View.VISIBLE);
            if (this.recommList == null) {
                this.recommList = recommList;
            } else {
                this.recommList.clear();
                this.recommList.addAll(recommList);
            }
            recommAdapter.setNewData(this.recommList);
        } else {
            recomentLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same adopt-then-copy rule as initRecommendAdapter, applied to the information section.
     */
    public void initInformationAdapter(List<Information> informations) {
        if (informations != null && informations.size() > 0) {
            informationLayout.setVisibility(View.VISIBLE);
            if (this.informations == null) {
                this.informations = informations;
            } else {
                this.informations.clear();
                this.informations.addAll(informations);
            }
            informationBestAdapter1.setNewData(this.informations);
        } else {
            informationLayout.setVisibility(View.GONE);
        }
    }

    private void initLocalHotPlay() {
        List<Learn> hotList = LearnDataUtils.getInstance(mContext).initLocalHotPlay();
        if (hotList != null && hotList.size() > 0) {
            initHotAdapter(hotList);
        }
    }

    private void initLocalSubjectList() {
        List<TopicInfo> topicList = LearnDataUtils.getInstance(mContext).initLocalSubjectList();
        if (topicList != null && topicList.size() > 0) {
            initSubjectAdapter(topicList);
        }
    }

    private void initLocalRecomentTopData() {
        Learn learn = LearnDataUtils.getInstance(mContext).initLocalRecomentTopData();
        if (learn != null) {
            initRecomentTopData(learn);
        }
    }

    /**
     * When items arrive, the section is shown and the adapter gets the held list. When none
     * arrive, a previously filled list is emptied, the adapter's mPosition goes back to 0 and the
     * adapter is notified; the section ends hidden either way.
     */
    public void initHotAdapter(List<Learn> hotList) {
        if (hotList != null && hotList.size() > 0) {
            if (this.hotList == null) {
                this.hotList = hotList;
            } else {
                this.hotList.clear();
                this.hotList.addAll(hotList);
            }
            hotlayout.setVisibility(View.VISIBLE);
            hotAdapter.setNewData(this.hotList);
        } else {
            if (this.hotList != null && this.hotList.size() > 0) {
                this.hotList.clear();
                this.hotList.addAll(new ArrayList<Learn>());
                hotAdapter.mPosition = 0;
                hotAdapter.notifyDataSetChanged();
                hotlayout.setVisibility(View.VISIBLE);
            }
            hotlayout.setVisibility(View.GONE);
        }
    }

    /**
     * The adapter receives the argument itself, while subjectList holds the same items: by
     * reference on the first call and as a copy afterwards. Positions in the topic click handler
     * therefore match what is shown.
     */
    public void initSubjectAdapter(List<TopicInfo> subjectList) {
        if (subjectList != null && subjectList.size() > 0) {
            subjectlayout.setVisibility(View.VISIBLE);
            if (this.subjectList == null) {
                this.subjectList = subjectList;
            } else {
                this.subjectList.clear();
                this.subjectList.addAll(subjectList);
            }
            subjectAdapter.setNewData(subjectList);
        } else {
            subjectlayout.setVisibility(View.GONE);
        }
    }

    /**
     * The type picks the resource icon: 1, 2 and 3 each select their own drawable, and other
     * values leave it unchanged. The title and image address are trimmed before use, and the image
     * loads with the shared display options. CENTER_CROP fills the view and crops the overflow. A
     * null item hides the card but keeps the previous recomentTopLearn.
     */
    public void initRecomentTopData(Learn recomentTopLearn) {
        if (recomentTopLearn != null) {
            this.recomentTopLearn = recomentTopLearn;
            recomentTopLayout.setVisibility(View.VISIBLE);
            if (NumberHelper.getNull(recomentTopLearn.getType()) > 0) {
                if (recomentTopLearn.getType() == 1) {
                    recomentTopResourceType.setImageDrawable(getContext().getResources().getDrawable(R.drawable.videotype_video));
                } else if (recomentTopLearn.getType() == 2) {
                    recomentTopResourceType.setImageDrawable(getContext().getResources().getDrawable(R.drawable.videotype_radio));
                } else if (recomentTopLearn.getType() == 3) {
                    recomentTopResourceType.setImageDrawable(getContext().getResources().getDrawable(R.drawable.videotype_file));
                }
            }
            recomentTopResourceType.setVisibility(View.GONE);
            recomentTopTitle.setText(StringHelper.toTrim(recomentTopLearn.getName_front()));
            FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).loaderImageByImageLoader(StringHelper.toTrim(recomentTopLearn.getImg()), recomentTopBigImg, options);
            recomentTopBigImg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else {
            recomentTopLayout.setVisibility(View.GONE);
        }
    }

    public void initBoutiqueLearnAdapter(List<Learn> boutiqueLearnList) {
        if (boutiqueLearnList != null && boutiqueLearnList.size() > 0) {
            boutiqueLearnlayout.setVisibility(View.VISIBLE);
            if (this.boutiqueLearnList == null) {
                this.boutiqueLearnList = boutiqueLearnList;
            } else {
                this.boutiqueLearnList.clear();
                this.boutiqueLearnList.addAll(boutiqueLearnList);
            }
            boutiqueLearnAdapter1.setNewData(this.boutiqueLearnList);
        } else {
            boutiqueLearnlayout.setVisibility(View.GONE);
        }
    }

    public void initStationAdapter(List<Learn> stationList) {
        if (stationList != null && stationList.size() > 0) {
            stationLayout.setVisibility(View.VISIBLE);
            if (this.stationList == null) {
                this.stationList = stationList;
            } else {
                this.stationList.clear();
                this.stationList.addAll(stationList);
            }
            stationAdapter.setNewData(this.stationList);
        } else {
            stationLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Requires a non-null list; both callers pass it only when it has items. listbanner is rebuilt
     * from each item's image address, and the click listener keeps dataList, so a banner position
     * always maps to the item whose image it shows. Each call installs a new adapter and
     * indicator.
     */
    public void initBigImgAdapter(final List<Learn> dataList) {
        listbanner.clear();
        for (int i = 0; i < dataList.size(); i++) {
            listbanner.add(dataList.get(i).getImg());
        }
        mBanner.setAdapter(new BannerImageAdapter<String>(listbanner) {
            @Override
            public void onBindView(BannerImageHolder holder, String data, int position, int size) {
                FibrlinkImageLoaderUtils.getImageLoaderUtils(IndexBestNewAFragment.this.mContext).loaderImageByImageLoader(StringHelper.toTrim(data), holder.imageView, IndexBestNewAFragment.this.options);
            }
        }).setIndicator(new CircleIndicator(getActivity()));
        mBanner.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(Object data, int position) {
                // Optional fields are copied only when present: the resource address and lesson
                // name when not blank after trimming, and the sort number and start position when
                // not null. The type is passed as text, so type 2 becomes "2".
                TopImageItem item = new TopImageItem();
                Learn learn = dataList.get(position);
                if (learn != null) {
                    item.setId(learn.getId());
                    item.setTitle(learn.getName_front());
                    item.setResourceType(learn.getType());
                    if (!StringHelper.toTrim(learn.getRes_url_()).equals("")) {
                        item.setResourceUrl(dataList.get(position).getRes_url_());
                    }
                    if (!StringHelper.toTrim(learn.getRes_name_()).equals("")) {
                        item.setLesson_name(dataList.get(position).getRes_name_());
                    }
                    if (learn.getSortnum_() != null) {
                        item.setLesson_positon(NumberHelper.getNull(dataList.get(position).getSortnum_()));
                    }
                    if (learn.getPosition_() != null) {
                        item.setLesson_start(dataList.get(position).getPosition_());
                    }
                }
                int type = dataList.get(position).getType();
                String learn_id = dataList.get(position).getId();
                String user_id = "";
                if (userinfo != null) {
                    user_id = userinfo.getId();
                }
                LearnIntentUtils.getInstance(mContext).IsFreeToTopLearnIntent("" + type, learn_id, item, user_id);
            }
        });
    }

    public void setLikeLayout(boolean isShow) {
        if (isShow) {
            likeLayout.setVisibility(View.VISIBLE);
        } else {
            likeLayout.setVisibility(View.GONE);
        }
    }


    /**
     * One listener class serves every fixed entry and dispatches on the clicked view's id. It
     * holds no state, so the separate instances made in initView all behave the same.
     */
    private class ViewOnclickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.station_interest_text:
                    Intent intent = new Intent(mContext, StationAInterestActivity.class);
                    mContext.startActivity(intent);
                    break;
                case R.id.information_interest_text:
                    Intent information_intent = new Intent(mContext, InformationBestActivity.class);
                    mContext.startActivity(information_intent);
                    break;
                case R.id.subject_interest_text:
                    Intent subject_Intent = new Intent(mContext, TopicIndexActivity.class);
                    mContext.startActivity(subject_Intent);
                    break;
                case R.id.activity_index_a_best_recommend_bigimg_top_linearlayout:
                    String user_id = "";
                    if (userinfo != null) {
                        user_id = userinfo.getId();
                    }
                    // Opens the item last shown in the large card, with the id from the user
                    // copied in initView.
                    LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(recomentTopLearn,user_id);
                    break;
                case R.id.index_boutique_learn_text:
                    Intent boutiqueLearn_Intent = new Intent(mContext, BoutiqueLearnActivity.class);
                    mContext.startActivity(boutiqueLearn_Intent);
                    break;
                // tv_manage is visible only when the stored teacher flag is true, so only those
                // users can reach this case.
                case R.id.tv_manage:
                    Intent tv_manage1 = new Intent(mContext, TrainClassMangerActivity.class);
                    mContext.startActivity(tv_manage1);
                    break;
                case R.id.tv_dtw:
                    Intent tv_dtw = new Intent(mContext, DtwActivity.class);
                    mContext.startActivity(tv_dtw);
                    break;
                // The view with id dingxi is visible only when use_dxct_ is 1, so only those users
                // can reach this case.
                case R.id.dingxi:
                    Intent tv_dingxi = new Intent(mContext, DingXiActivity.class);
                    mContext.startActivity(tv_dingxi);
                    break;
                case R.id.dianjia:
                    Intent tv_dianjia = new Intent(mContext, TShoolWebView.class);
                    mContext.startActivity(tv_dianjia);
                    break;
                case R.id.tv_listen:
                    Intent tv_listen = new Intent(mContext, SchoolH5WebViewActivity.class);
                    mContext.startActivity(tv_listen);
                    break;
                case R.id.tv_class:
                    Intent tv_baoming = new Intent(mContext, TrainIndexActivity.class);
                    mContext.startActivity(tv_baoming);
                    break;
                case R.id.tv_archives:
                    Intent tv_archives = new Intent(mContext, TrainArchivesActivity.class);
                    mContext.startActivity(tv_archives);
                    break;
                case R.id.tv_spacezw:
                    // Same SOAP login as the matching shortcut grid entry. The reply text is split
                    // at "@", the text after "=" in the first part is the flag, and on flag 1 the
                    // second part, minus its last three characters, becomes the token in the
                    // redirect address.
                    AbSoapParams mAbSoapParams2 = new AbSoapParams();
                    mAbSoapParams2.put("UserName", "demo_account");
                    mAbSoapParams2.put("UserIP", "203.0.113.0");
                    final String url2 = "https://i.cnki.net/IntegrateLogin/IntegrateLogin.asmx";
                    final String namespace2 = "http://tempuri.org/";
                    final String methodName2 = "UserLogin";
                    AbSoapClient mAbSoapClient2 = new AbSoapClient(mContext);
                    // log in to CNKI and open the returned redirect link
                    mAbSoapClient2.call(url2, namespace2, methodName2, mAbSoapParams2,
                            new AbSoapListener() {
                                @Override
                                public void onFailure(int arg0, String arg1, Throwable arg2) {
                                }

                                @Override
                                public void onFailure(int arg0, SoapFault arg1) {

                                }

                                // the response looks like "...=flag@message"; flag 1 means the message carries the token
                                @Override
                                public void onSuccess(int status, SoapObject object) {
                                    String errMsg = "";
                                    String tokenID="";
                                    errMsg = object.toString().split("@")[1];
                                    String sign = object.toString().split("@")[0];
                                    sign = sign.split("=")[1];
                                    if (sign.equals("1")) {
                                        tokenID = errMsg.substring(0, errMsg.length() - 3);
                                        Intent intent = new Intent(mContext, YearlyReportActivity.class);
                                        intent.putExtra("linkUrl", "https://i.cnki.net/IntegrateLogin/Redirect.ashx?token=" + tokenID);
                                        mContext.startActivity(intent);
                                    } else {
                                        AbToastUtil.showToast(mContext, errMsg);
                                    }

                                }
                            });
                    break;
                case R.id.tv_record:
                    Intent tv_record = new Intent(mContext, RecordsIndexActivity.class);
                    mContext.startActivity(tv_record);
                    break;
                case R.id.tv_scoreshop:
                    Intent tv_scoreshop = new Intent(mContext, TrainClassLivingListActivity.class);
                    mContext.startActivity(tv_scoreshop);
                    break;
                case R.id.tv_special:
                    Intent tv_special = new Intent(mContext, TopicIndexActivity.class);
                    mContext.startActivity(tv_special);
                    break;
                case R.id.tv_declare:
                    Intent tv_declare = new Intent(mContext, PublicWebView.class);
                    mContext.startActivity(tv_declare);
                    break;
                default:
                    break;
            }
        }
    }
}
