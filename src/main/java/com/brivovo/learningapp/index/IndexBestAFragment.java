/*
 * Shows a home "best" page: a header layout with several sections (big image carousel,
 * recommended, station, information, hot play, topics, a pinned recommendation and boutique
 * lessons) above a grid of "guess you like" lessons that supports pull-to-refresh and paging. When
 * the view is created, every section is first filled from locally saved data. The index request
 * then replaces each section and saves it again. A header pull resets currentPage to 1 and repeats
 * the index request, while a footer pull fetches the next page of the like list and adds it to
 * allDataList, the list the grid adapter shares. The Handler lets visibility changes either redraw
 * that list or reload from page 1.
 */
package com.brivovo.learningapp.index;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.adapter.LearnAdpter.LearnAllDataAdapter;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.commonBean.RelateLearnBean;
import com.brivovo.learningapp.bean.information.Information;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.brivovo.learningapp.dao.indexBest.service.IndexBestService;
import com.brivovo.learningapp.index.bean.IndexABestBean;
import com.brivovo.learningapp.index.topic.bean.TopicInfo;
import com.brivovo.learningapp.index.utils.LearnDataUtils;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.brivovo.learningapp.table.playHistory.PlayLearnHistoryTable;
import com.brivovo.learningapp.view.GridViewWithHeaderAndFooter;
import com.brivovo.learningapp.view.index.LearnBestALayout;
import com.brivovo.learningapp.view.learnview.LearnBestDataUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.ImageLoaderUtil;
import com.velrovik.tools.ACache;
import com.velrovik.tools.OnSucessParamTool;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class IndexBestAFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener {
    public static final int local = 0;
    /**
     * Pull container around the grid; this fragment receives both its header-refresh and
     * footer-load callbacks, and each request's onFinish/onFailure must stop the matching spinner.
     */
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Grid whose header is learnBestLayout and whose body items come from allDataList.
     */
    private GridViewWithHeaderAndFooter gridViewWithHeaderAndFooter;//最佳
    private AbHttpUtil mAbHttpUtil;
    /**
     * One-based page of the like list. It is reset to 1 by header refresh and by handler message
     * 2, raised by onFooterLoad, and lowered when a load fails. A value of 1 also tells
     * initAllDataListAdapter to replace the list rather than add to it.
     */
    private int currentPage = 1;//当前页
    /**
     * Zero until a response arrives; it is set from the index response's page_count and then from
     * each paging response, and initMoreData compares currentPage against it.
     */
    private int pageCount = 0;//页数count
    /**
     * Backing list handed by reference to every LearnAllDataAdapter built here, so changes to it
     * followed by notifyDataSetChanged update the grid; onItemClick indexes it by position.
     */
    private List<Learn> allDataList = new ArrayList<Learn>();
    /**
     * Null until the first like list arrives and again after onDestroyView, which makes the next
     * fill build a new adapter for the new grid.
     */
    private LearnAllDataAdapter allDataAdapter;
    private GlobalApplication application;
    /**
     * Header view created in initView; every section update in this class goes through it, so it
     * must exist before any init method runs.
     */
    private LearnBestALayout learnBestLayout;
    private ACache mCache;
    /**
     * Saves and reads back the big image, recommend, station and like lists, saved under the keys
     * "0" to "3".
     */
    private IndexBestService indexBestService;
    /**
     * Name of the user's last played lesson from play history; it is sent as "title" in the index
     * request and as "like_id" in each paging request, and stays null when there is no user or no
     * history.
     */
    private String like_Learn_name;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Delegates to the shared setup with the index_best layout.
        return inflateAndSetupView(inflater, container, savedInstanceState, R.layout.index_best);
    }

    /**
     * 注册视图
     */
    private View inflateAndSetupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutResourceId) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(layoutResourceId, container, false);
        // The image loader is configured with the cache path before any section below can start
        // loading images.
        ImageLoaderUtil.initImageLoaderConfig(getActivity(), Constant.IMAGELOADER_IMAGE_CACHE_PATH, 15, 30, 50, 100, 3, 5, 30);//图片缓存路径
        mCache = ACache.get(getActivity());//初始化缓存
        indexBestService = new IndexBestService(getActivity());//初始化最佳服务
        // The application is kept on the fragment, so a recreated view reuses it.
        if (application == null) {
            application = (GlobalApplication) getActivity().getApplication();
        }
        // initView must run first because every following init call writes into learnBestLayout or
        // the grid. Saved data is shown before initData so the page has content while the network
        // request is pending.
        initView(rootView);//初始化界面
        initLocalInfo();//初始化资讯
        initLocalHotPlay();//初始化热播
        initLocalSubjectList();//初始化专题
        initLocalRecomentTopData();//初始化推荐置顶数据
        initBoutiqueLearnData();//初始化精品微课
        initLocalData();//初始化本地数据
        initData();//初始化网络数据
        return rootView;
    }

    //===============================初始化网络数据===============================
    private void initData() {
        // Request timeout is twenty seconds. User, post and title parameters are added only when a
        // user is logged in; otherwise the index request is posted without them.
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        mAbHttpUtil.setTimeout(20 * 1000);
        AbRequestParams params = new AbRequestParams();
        String user_id = "";
        User userBean = application.getUserBean();
        if (userBean !=null){
            user_id = userBean.getId();
            String post_id = userBean.getPost();
            params.put("user_id", user_id);
            params.put("post_id", post_id);// 岗位
            // Looks up the user's most recent played lesson; its name drives the "guess you like"
            // results both here and in paging.
            PlayHistoryService service = new PlayHistoryService(getActivity());
            PlayLearnHistoryTable playLearnHistoryTable = service.getPlayLearnHistoryByUser(user_id);
            if(playLearnHistoryTable != null){
                like_Learn_name = playLearnHistoryTable.getLearn_name_();
                params.put("title",like_Learn_name);
            }else{
                params.put("title","");//猜你喜欢的名称
            }
        }
        // The response is handled section by section: each list is shown (or the section is
        // cleared or hidden) and then saved locally for the next cold start.
        mAbHttpUtil.post("https://www.learning.example:10060/V2/knowledge/knowledge_toIndexBest", params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                // 显示错误信息
                if (getActivity() != null) {
                    // Shows the throwable's message as the error text.
                    AbToastUtil.showToast(getActivity(), arg2.getMessage());
                }
                // Stops the header spinner so a failed refresh does not stay in its loading state.
                mAbPullToRefreshView.onHeaderRefreshFinish();//停止刷新
            }

            @Override
            public void onStart() {

            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(int arg0, String content) {
                // If the fragment is no longer attached to an activity, the response is dropped
                // before any view or local store is touched.
                if (getActivity() == null) {
                    return;
                }
                // OnSucessParamTool decides whether the body is a success result; only then is it
                // parsed.
                if (OnSucessParamTool.onSucessResult(getActivity(), content)) {//成功返回
                    IndexABestBean learnBean = GsonUtils.fromJson(content, IndexABestBean.class);
                    if (learnBean != null) {
                        List<Learn> bigImgList = learnBean.getBigImgList();//大图List
                        if (bigImgList != null && bigImgList.size() > 0) {
                            // The carousel header is shown only when there are images and hidden
                            // otherwise.
                            learnBestLayout.setVisibility(View.VISIBLE);
                            learnBestLayout.initBigImgAdapter(bigImgList);
                        } else {
                            learnBestLayout.setVisibility(View.GONE);
                        }
                        // The big image list is saved under key "0" whether or not it is empty, so
                        // the next cold start mirrors the latest server answer.
                        indexBestService.saveIndexLocalData(bigImgList, "" + 0);
                        List<Learn> recommList = learnBean.getRecommList();//推荐
                        if (recommList != null && recommList.size() > 0) {
                            learnBestLayout.initRecommendAdapter(recommList);
                        } else {
                            // An empty or missing recommend list is passed on as null rather than
                            // as an empty list.
                            learnBestLayout.initRecommendAdapter(null);
                        }
                        indexBestService.saveIndexLocalData(recommList, "" + 1);
                        List<Learn> stationList = learnBean.getStationList();//岗位
                        if (stationList != null && stationList.size() > 0) {
                            learnBestLayout.initStationAdapter(stationList);
                        } else {
                            learnBestLayout.initStationAdapter(null);
                        }
                        indexBestService.saveIndexLocalData(stationList, "" + 2);
                        //======================猜你喜欢=========================
                        List<Learn> likeList = learnBean.getLikeList();//猜你喜欢微课
                        // Unlike the other three lists, the like list is saved only when it is
                        // non-empty, so an empty response keeps the previously saved like list for
                        // the next start. On header refresh currentPage is 1, so
                        // initAllDataListAdapter replaces the grid contents.
                        if (likeList != null && likeList.size() > 0) {
                            learnBestLayout.setLikeLayout(true);
                            initAllDataListAdapter(likeList);
                            indexBestService.saveIndexLocalData(likeList, "" + 3);
                        } else {
                            learnBestLayout.setLikeLayout(false);
                        }
                        //==================资讯================================
                        List<Information> infoList = learnBean.getInfoList();//资讯的List
                        if (infoList != null && infoList.size() > 0) {
                            learnBestLayout.initInformationAdapter(infoList);//初始化资讯
                        } else {
                            learnBestLayout.initInformationAdapter(null);
                        }
                        // Information is written into mCache through LearnBestDataUtils, even when
                        // the list is empty.
                        LearnBestDataUtils.getInstance().saveInfoLocal(infoList, mCache);//保存网上获取的资讯
                        //========================================================
                        List<Learn> hotList = learnBean.getHotList();//最热的List
                        // Hot and topic sections are redrawn only when non-empty, leaving the
                        // earlier content otherwise; both lists are still saved.
                        if (hotList != null && hotList.size() > 0) {
                            learnBestLayout.initHotAdapter(hotList);//热播的初始化
                        }
                        LearnDataUtils.getInstance(getActivity()).saveHotListLocal(hotList);
                        //==================================================================
                        List<TopicInfo> topicList = learnBean.getTopicList();//专题的List
                        if (topicList != null && topicList.size() > 0) {
                            learnBestLayout.initSubjectAdapter(topicList);//专题的初始化
                        }
                        LearnDataUtils.getInstance(getActivity()).saveSubjectListLocal(topicList);
                        //========================推荐微课的置顶数据==========================
                        List<Learn> recommBigIndex = learnBean.getRecommBigIndex();//推荐置顶微课的List
                        // Only the first element of recommBigIndex is used as the pinned item. It
                        // is saved only when the list has at least one element; an empty list
                        // clears the display but leaves the saved item as it was.
                        if (recommBigIndex!=null && recommBigIndex.size()>0){
                            Learn recommTopData = recommBigIndex.get(0);
                            if (recommTopData != null) {
                                learnBestLayout.initRecomentTopData(recommTopData);//初始化推荐的置顶数据
                            }else{
                                learnBestLayout.initRecomentTopData(null);
                            }
                            LearnDataUtils.getInstance(getActivity()).saveRecomentTopData(recommTopData);//保存本地数据
                        }else{
                            learnBestLayout.initRecomentTopData(null);
                        }

                        List<Learn> boutiqueLearnList = learnBean.getBoutiqueLearnList();//精品微课的List
                        // A non-empty boutique list is shown; otherwise null clears the section.
                        // Either way the list is then saved.
                        if (boutiqueLearnList != null && boutiqueLearnList.size()>0) {
                            if (boutiqueLearnList != null) {
                                learnBestLayout.initBoutiqueLearnAdapter(boutiqueLearnList);//初始化精品微课
                            }
                        }else{
                            learnBestLayout.initBoutiqueLearnAdapter(null);
                        }
                        LearnDataUtils.getInstance(getActivity()).saveBoutiqueLearnData(boutiqueLearnList);//保存本地数据

                        // This page count limits the first footer load, before any paging response
                        // has replaced it.
                        pageCount = learnBean.getPage_count();
                    }
                }
            }

            @Override
            public void onFinish() {
                mAbPullToRefreshView.onHeaderRefreshFinish();//停止刷新
            }
        });
    }

    /**
     * 初始化获取本地的资讯
     */
    private void initLocalInfo() {
        // Shows saved information only when some exists; with nothing saved, the section keeps
        // whatever the layout starts with.
        List<Information> infoList = LearnDataUtils.getInstance(getActivity()).initLocalInfo();//获取本地的资讯集合
        if (infoList != null && infoList.size()>0){
            learnBestLayout.initInformationAdapter(infoList);
        }
    }

    //===============================初始化热播===============================
    private void initLocalHotPlay() {
        // Same pattern for the saved hot list: empty or missing data leaves the section untouched.
        List<Learn> hotList = LearnDataUtils.getInstance(getActivity()).initLocalHotPlay();
        if (hotList != null && hotList.size()>0){
            learnBestLayout.initHotAdapter(hotList);
        }
    }
    //===============================初始化精品微课===============================
    private void initBoutiqueLearnData() {
        // Saved boutique lessons fill their section only when non-empty.
        List<Learn> learnListb = LearnDataUtils.getInstance(getActivity()).initBoutiqueLearnData();
        if (learnListb != null && learnListb.size()>0) {
            learnBestLayout.initBoutiqueLearnAdapter(learnListb);
        }
    }
    //===============================初始化专题===============================
    private void initLocalSubjectList() {
        // Saved topics fill their section only when non-empty.
        List<TopicInfo> subjectList = LearnDataUtils.getInstance(getActivity()).initLocalSubjectList();
        if (subjectList != null && subjectList.size()>0){
            learnBestLayout.initSubjectAdapter(subjectList);
        }
    }
    //===============================初始化推荐置顶===============================
    private void initLocalRecomentTopData() {
        // The saved pinned recommendation is applied only when one exists.
        Learn learn = LearnDataUtils.getInstance(getActivity()).initLocalRecomentTopData();
        if (learn != null) {
            learnBestLayout.initRecomentTopData(learn);
        }
    }
    //===============================初始化本地的数据===============================
    public void initLocalData() {
        // Creates the service if it was not set up yet, so this method does not depend on it
        // having been created earlier.
        if (indexBestService == null) {
            indexBestService = new IndexBestService(getActivity());
        }
        List<Learn> bigImgList = indexBestService.initBigImgList();//大图List
        List<Learn> recommList = indexBestService.initRemmentList();//推荐list
        List<Learn> stationList = indexBestService.initStationList();//岗位List
        List<Learn> likeList = indexBestService.initLiketList();//猜你喜欢List

        if (bigImgList != null && bigImgList.size() > 0) {//大图
            learnBestLayout.initBigImgAdapter(bigImgList);
        }
        if (stationList != null && stationList.size() > 0) {//岗位
            learnBestLayout.initStationAdapter(stationList);
        }
        if (recommList != null && recommList.size() > 0) {//推荐
            learnBestLayout.initRecommendAdapter(recommList);
        }
        // At view creation currentPage is 1, so a saved like list replaces the grid contents; with
        // none, the like header is hidden.
        if (likeList != null && likeList.size() > 0) {//猜你喜欢
            learnBestLayout.setLikeLayout(true);//显示猜你喜欢
            initAllDataListAdapter(likeList);
        } else {
            learnBestLayout.setLikeLayout(false);//隐藏猜你喜欢
        }
    }

    private void initView(View rootView) {
        User userBean = application.getUserBean();
        // The header layout is built with the user at view creation time and added to the grid
        // before any adapter is set on it.
        learnBestLayout = new LearnBestALayout(getActivity(),userBean);//初始化推荐微课
        gridViewWithHeaderAndFooter = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.index_bestList);
        gridViewWithHeaderAndFooter.addHeaderView(learnBestLayout);
        gridViewWithHeaderAndFooter.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Image loading is paused while the finger drags or the list flings and resumed
                // once scrolling stops, so images are not decoded during scrolling.
                switch (scrollState) {
                    case SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    case SCROLL_STATE_TOUCH_SCROLL:
                        ImageLoader.getInstance().pause();
                        break;
                    case SCROLL_STATE_FLING:
                        ImageLoader.getInstance().pause();
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }

        });
        mAbPullToRefreshView = (AbPullToRefreshView) rootView.findViewById(R.id.best_refresh);
        // The fragment itself handles both the pull-down refresh and the pull-up load.
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
    }


    @Override
    public void onPause() {
        super.onPause();
        //=================停止轮播====================
        if(learnBestLayout!=null && learnBestLayout.getImages_ga()!=null) {
            // Stops carousel auto-scrolling while the fragment is paused; onResume restarts it.
            learnBestLayout.getImages_ga().stopAutoScroll();
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        //=================开始轮播====================
        if(learnBestLayout!=null && learnBestLayout.getImages_ga()!=null) {
            learnBestLayout.getImages_ga().startAutoScroll();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // A pager can call this before onCreateView; with no header layout yet, the method returns
        // here without calling super.
        if (learnBestLayout==null) {
            return;
        }
        if (learnBestLayout!=null) {
            if (learnBestLayout.getImages_ga() != null) {
                // The carousel scrolls only while the page is visible to the user.
                if (!isVisibleToUser) {
                    learnBestLayout.getImages_ga().stopAutoScroll();
                } else {
                    learnBestLayout.getImages_ga().startAutoScroll();
                }
            }
        }
        // When the page becomes visible, a list that already has items is redrawn through message
        // 1. An empty list triggers message 2, which reloads from page 1.
        if (isVisibleToUser){
            if(allDataList != null && allDataList.size()>0){
                // Posted through the handler, so the work runs later on the handler's looper
                // rather than inside this callback.
                Message.obtain(handler,1).sendToTarget();
            }else {
                Message.obtain(handler,2).sendToTarget();
            }
        }

        super.setUserVisibleHint(isVisibleToUser);
    }
    //=================================================================================
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Page 1 makes the like list from the index response replace the current grid contents.
        currentPage = 1;
        refreshTask();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page is advanced before the request. initMoreData lowers it again when its first end
        // check refuses the load.
        currentPage++;
        initMoreData();
    }

    private void refreshTask() {
        initData();
    }

    //====================获取更多数据======================
    public void initMoreData() {
        // Example: with pageCount 3, a footer pull raises currentPage to 4, which is greater than
        // 3 and not 1, so it drops back to 3, "no more" is shown and no request is sent. When
        // currentPage is 1, the request goes ahead even if pageCount is still 0.
        if (currentPage > pageCount) {
            if (currentPage != 1) {
                currentPage--;
                AbToastUtil.showToast(getActivity(), "没有更多了");
                mAbPullToRefreshView.onFooterLoadFinish();
                return;
            }
        }
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        // The page number is sent as a string, together with the play-history name as like_id and
        // the user id, which is "" when no one is logged in.
        params.put("pageNow", "" + currentPage);
        params.put("like_id", like_Learn_name);
        User userBean = application.getUserBean();
        String user_id = "";
        if (userBean != null){
            user_id = userBean.getId();
        }
        params.put("user_id", user_id);
        mAbHttpUtil.get("https://www.learning.example:10060/V2/knowledge/knowledge_likeLearn", params, new AbStringHttpResponseListener() {
            @Override
            public void onFailure(int arg0, String arg1, Throwable arg2) {
                // Undoes the increment from onFooterLoad, never going below page 1.
                if (currentPage > 1) {
                    currentPage--;
                }
                //显示错误信息
                if (getActivity() != null) {
                    AbToastUtil.showToast(getActivity(), arg2.getMessage());
                }
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int arg0, String arg1) {
                if (getActivity() == null) {
                    return;
                }
                if (OnSucessParamTool.onSucessResult(getActivity(), arg1)) {//成功返回
                    RelateLearnBean relateLearnBean = GsonUtils.fromJson(arg1, RelateLearnBean.class);
                    if (relateLearnBean != null) {
                        // The page count from this response replaces the index one. When it is
                        // non-zero and the requested page is past it, "no more" is shown and no
                        // items are added.
                        pageCount = relateLearnBean.getPageCount();
                        if (pageCount != 0) {
                            if (currentPage > pageCount) {
                                AbToastUtil.showToast(getActivity(), "没有更多了");
                                mAbPullToRefreshView.onFooterLoadFinish();
                                return;
                            }
                        }
                        List<Learn> learnList = relateLearnBean.getLearnList();
                        // On pages above 1 the new items are added after the existing ones.
                        if (learnList != null && learnList.size() > 0) {
                            initAllDataListAdapter(learnList);
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                // Stops the footer spinner after each paging request completes.
                mAbPullToRefreshView.onFooterLoadFinish();
            }
        });
    }

    /**
     * 所有微课数据的adapter
     */
    private void initAllDataListAdapter(List<Learn> learnList) {
        // Without an adapter, the list is filled first and an adapter is then built over it. If
        // the list already has items, a non-empty learnList replaces them and an empty learnList
        // clears them on page 1. If the list is empty, page 1 replaces and later pages add.
        if (allDataAdapter == null) {
            if (allDataList.size() > 0) {
                if (learnList != null && learnList.size() > 0) {
                    allDataList.clear();
                    allDataList.addAll(learnList);
                } else {
                    if (currentPage == 1) {
                        allDataList.clear();
                    }
                }
            } else {
                if (currentPage == 1) {
                    allDataList.clear();
                    allDataList.addAll(learnList);
                } else {
                    allDataList.addAll(learnList);//添加更多
                }
            }
            // The adapter shares allDataList rather than a copy, which is why later changes only
            // need notifyDataSetChanged.
            allDataAdapter = new LearnAllDataAdapter(getActivity(), allDataList, R.layout.video_hotplay_list,
                    new String[]{"imageView", "name_front", "view_nums", "rType"},
                    new int[]{R.id.index_best_allplay_relative, R.id.hotplay_img, R.id.resourceType, R.id.hotplay_playcount, R.id.hotplay_title, R.id.activity_best_adpter_price_num_txt});
            gridViewWithHeaderAndFooter.setAdapter(allDataAdapter);
            gridViewWithHeaderAndFooter.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
            gridViewWithHeaderAndFooter.setFocusableInTouchMode(false);
            // The fragment's onItemClick receives grid item taps.
            gridViewWithHeaderAndFooter.setOnItemClickListener(this);//所有数据条目事件
        } else {
            // With an adapter already present, an empty list is first filled from learnList; it
            // returns when learnList is null.
            if (allDataList == null || allDataList.size() <= 0) {
                if (learnList != null) {
                    allDataList.addAll(learnList);
                } else {
                    return;
                }
            }
            // Example: an empty list and ten items on page 1. The earlier block adds ten, then
            // this block clears and adds them again, leaving ten. On later pages, new items are
            // added to the list.
            if (allDataList.size() > 0) {
                if (learnList != null && learnList.size() > 0) {
                    if (currentPage == 1) {
                        allDataList.clear();
                    }
                    allDataList.addAll(learnList);
                }
                allDataAdapter.notifyDataSetChanged();
            } else {
                // If the list is still empty here, message 2 restarts loading from page 1.
                Message.obtain(handler, 2).sendToTarget();
            }
        }
    }

    //=============================所有数据条目事件===============================
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The user id falls back to "" when nobody is logged in.
        User userBean = application.getUserBean();
        String userID = "";
        if (userBean!=null){
            userID = userBean.getId();
        }
        // The position is used directly as an index into allDataList.
        Learn learn = allDataList.get(position);
        if (learn != null) {
            // Opens the lesson through LearnIntentUtils, which is given the lesson and the user
            // id.
            LearnIntentUtils.getInstance(getActivity()).IsFreeToLearnIntent(learn, userID);//跳转到具体的微课界面
        }
    }

    //==============================handler===================================
    private Handler handler=new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Message 1 builds an adapter over allDataList if none exists, for example after
            // onDestroyView, and otherwise redraws it. Message 2 resets to page 1 and repeats the
            // index request.
            switch (msg.what) {
                case 1:
                    if (allDataAdapter == null) {
                        allDataAdapter = new LearnAllDataAdapter(getActivity(), allDataList, R.layout.video_hotplay_list,
                                new String[]{"imageView", "name_front", "view_nums", "rType"},
                                new int[]{R.id.index_best_allplay_relative, R.id.hotplay_img, R.id.resourceType, R.id.hotplay_playcount, R.id.hotplay_title, R.id.activity_best_adpter_price_num_txt});
                        gridViewWithHeaderAndFooter.setAdapter(allDataAdapter);
                        gridViewWithHeaderAndFooter.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
                        gridViewWithHeaderAndFooter.setFocusableInTouchMode(false);
                    } else {
                        allDataAdapter.notifyDataSetChanged();
                    }
                    break;
                case 2:
                    currentPage = 1;
                    initData();
                    break;
            }
        };
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // allDataList survives on the fragment, but the adapter is dropped with the view so the
        // next grid gets a new one built over the same list.
        allDataAdapter = null;
    }
}
