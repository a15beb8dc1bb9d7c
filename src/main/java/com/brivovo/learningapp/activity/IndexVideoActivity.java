/*
 * A fragment shows the video-learning home screen: a header with a rotating banner and a hot list,
 * sitting above a grid of the newest items, with pull-down refresh and pull-up load-more. The
 * first time it becomes visible, setUserVisibleHint fills it from a local SQLite cache when there
 * is no network, or from one server query otherwise. Each non-empty section of a server reply is
 * bound and also written back to the cache under data_type "0", "1" or "2". Load-more appends
 * further pages to the shared newList behind the grid adapter, and tapping an item opens playback.
 */
package com.brivovo.learningapp.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;

import androidx.fragment.app.Fragment;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.common.IntentTools;
import com.brivovo.learningapp.adapter.LearnAdpter.LearnVideoAdapter;
import com.brivovo.learningapp.bean.IndexLearnBean;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.commonBean.LearnHistoryBean;
import com.brivovo.learningapp.bean.commonBean.RelateLearnBean;
import com.brivovo.learningapp.dao.common.PlayHistoryService;
import com.brivovo.learningapp.dao.videoIndex.VideoIndexDao;
import com.brivovo.learningapp.table.videoIndex.VideoListTable;
import com.brivovo.learningapp.view.GridViewWithHeaderAndFooter;
import com.brivovo.learningapp.view.learnview.LearnVideoLayout;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NetUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the refresh, load-more, item-click and click listeners itself, so initView and
 * initNewAdapter register this instance directly.
 */
public class IndexVideoActivity extends Fragment implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AdapterView.OnItemClickListener, AbPullToRefreshView.OnFooterLoadListener{
    /**
     * Header above the grid that holds the banner gallery and the hot list; it stays null until
     * initView runs, and setUserVisibleHint checks it before starting any load.
     */
    private LearnVideoLayout layoutByTop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Re-applies the visibility hint once the views exist: a hint delivered before
        // onCreateView found layoutByTop null and skipped loading, so this call starts the first
        // load now.
        View ret = inflateAndSetupView(inflater, container, savedInstanceState, R.layout.index_video);
        if (getUserVisibleHint()) {
            setUserVisibleHint(true);
        }
        return ret;
    }

    private View inflateAndSetupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId){
        View result = inflater.inflate(layoutId, container, false);
        initView(result);
        // Kept once so the network calls and item clicks can read the logged-in user from it.
        if(application==null){
            application = (GlobalApplication) (getActivity().getApplication());
        }
        return  result;
    }
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The banner auto-scrolls only while the fragment is visible and stops when it is hidden.
        if(layoutByTop!=null && layoutByTop.getImages_ga()!=null){
            if(!isVisibleToUser){
                layoutByTop.getImages_ga().stopAutoScroll();
            }
            else{
                layoutByTop.getImages_ga().startAutoScroll();

            }
        }
        // Loads at most once per fragment instance: isLoading is set after the first visible call
        // and is not reset in this class, so later loads come only from pull-down or pull-up.
        // Without network the cache is shown; otherwise the server is queried.
        if (isVisibleToUser && !isLoading && layoutByTop != null && application != null) {
            if(!NetUtils.isNetworkAvailable(getActivity())){
                initLocalData();
            }
            else{
                initData();
            }
            isLoading = true;
        }
    }

    private GlobalApplication application;
    /**
     * 视频列表
     */
    private GridViewWithHeaderAndFooter lView;
    /**
     * 下拉上拉显示layout
     */
    private AbPullToRefreshView mAbPullToRefreshView = null;

    /**
     * 查询用SqliteStorage
     */
    private AbSqliteStorage mAbSqliteStorage = null;
    /**
     * 网络请求服务
     */
    private AbHttpUtil mAbHttpUtil = null;

    /**
     * Sent as the "local" parameter on load-more requests; its value is 1.
     */
    public static final int local=0x00001;
    /**
     * Page of the newest list last asked for: refresh sets it to 1, and each load-more adds one
     * before its request.
     */
    public int pageNow = 1;
    /**
     * Total pages reported by the last load-more reply; 0 disables the end-of-list check.
     */
    private int pageCount = 0;
    private boolean isLoading = false;

    private void initView(View result){
        //视频列表GridView
        lView = (GridViewWithHeaderAndFooter)result.findViewById(R.id.videoList);
        layoutByTop = new LearnVideoLayout(getActivity());
        // Added as a grid header so the banner and hot list scroll together with the items.
        lView.addHeaderView(layoutByTop);

        /**
         * 滚动时暂停图片加载，停止时恢复
         */
        lView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Pausing ImageLoader while the grid flings or is dragged keeps image work from
                // slowing the scroll; loading resumes only when the grid comes to rest.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:
                        ImageLoader.getInstance().pause();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
                        ImageLoader.getInstance().resume();
                        break;
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
                        ImageLoader.getInstance().pause();
                        break;
                    default:
                        break;
                }
            }
            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });

        /**
         * 下拉上拉刷新 加载
         */
        mAbPullToRefreshView = (AbPullToRefreshView) result.findViewById(R.id.video_refresh);
        // Pull-down goes to onHeaderRefresh and pull-up goes to onFooterLoad, both on this
        // fragment.
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
    }


    /******************************本地加载数据*********************************/
    private VideoIndexDao videoIndexDao;

    /**
     * Rebuilds all three sections from the cache table, whose rows are split by data_type: "0"
     * banner, "1" hot, "2" newest, the same codes the network path saves. A section with no cached
     * rows is skipped, so whatever is already bound stays. The database is opened and closed
     * within this call.
     */
    private void initLocalData() {
        mAbSqliteStorage = AbSqliteStorage.getInstance(getActivity());
        videoIndexDao = new VideoIndexDao(getActivity());
        videoIndexDao.startReadableDatabase();
        List<VideoListTable> bigList = videoIndexDao.rawQuery("select * from videoListTable where data_type = '0' ", null, VideoListTable.class);
        List<VideoListTable> hotList = videoIndexDao.rawQuery("select * from videoListTable where data_type = '1'  ", null, VideoListTable.class);
        List<VideoListTable> nor_List = videoIndexDao.rawQuery("select * from videoListTable  where data_type = '2' ", null, VideoListTable.class);
        List<Learn> bigLearnList = indexLearnList(bigList);
        List<Learn> hotLearnList = indexLearnList(hotList);
        List<Learn> norLearnList = indexLearnList(nor_List);
        if (bigLearnList != null && bigLearnList.size() > 0) {
            layoutByTop.initBigImgAdapter(bigLearnList);
        }
        if (hotLearnList != null && hotLearnList.size() > 0) {
            layoutByTop.initHotAdapter(hotLearnList);
        }
        if (norLearnList != null && norLearnList.size() > 0) {
            initNewAdapter(norLearnList);
        }
        videoIndexDao.closeDatabase();
        if (mAbSqliteStorage != null) {
            mAbSqliteStorage.release();
        }
    }

    /**
     * 将查询数据转化成learn
     *
     * @param list
     */
    private List<Learn> indexLearnList(List<VideoListTable> list) {
        List<Learn> result = new ArrayList<Learn>();
        if (list != null && list.size() > 0) {
            for (int i = 0; i < list.size(); i++) {
                VideoListTable learnTable = list.get(i);
                Learn learn = new Learn();
                learn.setId(learnTable.getLearn_id());
                learn.setName_front(learnTable.getName());
                learn.setView_nums(NumberHelper.stringToInt(learnTable.getLearn_playcount()));
                learn.setImg(learnTable.getLearn_imgpath());
                learn.setType(1);
                if (learnTable.getLearn_type().equals("1")) {
                    learn.setRes_name_(learnTable.getRes_name());
                    learn.setRes_url_(learnTable.getRes_url());
                    learn.setSortnum_(learnTable.getSortnum());
                    learn.setPosition_(learnTable.getPosition());
                }
                result.add(learn);
            }
        }
        return result;
    }

    /**
     * 保存首页学习视频的本地数据
     *
     * @param list
     */
    public void saveIndexLocalData(List<Learn> list, String data_type) {
        if (list != null && list.size() > 0 && !StringHelper.toTrim(data_type).equals("")) {
            if (videoIndexDao == null) {
                videoIndexDao = new VideoIndexDao(getActivity());
            }
            videoIndexDao.startReadableDatabase();
            videoIndexDao.delete("data_type = ?", new String[]{data_type});
            for (int i = 0; i < list.size(); i++) {
                Learn learn = list.get(i);
                VideoListTable videoListTable = new VideoListTable();
                videoListTable.setCreate_time(learn.getPub_time());
                videoListTable.setData_type(data_type);
                videoListTable.setLearn_id(learn.getId());
                videoListTable.setLearn_imgpath(learn.getImg());
                videoListTable.setLearn_playcount("" + learn.getView_nums());
                videoListTable.setName(learn.getName_front());
                videoListTable.setLearn_type("1");
                videoIndexDao.insert(videoListTable);
            }
            videoIndexDao.closeDatabase();
        }
    }


    /**************************网络请求***********************/
    /**
     * 处理网络请求
     */
    private void initData() {
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams param = new AbRequestParams();
        param.put("type", "1");
        User loginUser = application.getUserBean();
        param.put("user_id", loginUser != null ? loginUser.getId() : "");
        String url = "https://www.app-server.example:10060/V2/knowledge/knowledge_queryListByType";
        mAbHttpUtil.get(url, param, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // Each section is bound and cached only when it is non-empty, so a reply missing a
                // section keeps the old view and cached rows for that section.
                if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                    IndexLearnBean indexLearnBean = GsonUtils.fromJson(content, IndexLearnBean.class);
                    if (indexLearnBean != null) {
                        //顶部图片加载
                        List<Learn> bigImgList = indexLearnBean.getBigImgList();
                        if (bigImgList != null && bigImgList.size() > 0) {
                            layoutByTop.initBigImgAdapter(bigImgList);
                            saveIndexLocalData(bigImgList, "0");
                        }
                        //热门列表加载
                        List<Learn> hotList = indexLearnBean.getHotList();
                        if (hotList != null && hotList.size() > 0) {
                            layoutByTop.initHotAdapter(hotList);
                            saveIndexLocalData(hotList, "1");
                        }
                        //最新列表加载
                        List<Learn> newList = indexLearnBean.getNewList();
                        if (newList != null && newList.size() > 0) {
                            initNewAdapter(newList);
                            saveIndexLocalData(newList, "2");
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(getActivity(), error.getMessage());
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onStart() {}

            @Override
            public void onFinish() {
                // Ends the pull-down animation after the request completes, whether it succeeded
                // or failed.
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
        });
    }


    /*************************绑定最新学习资源************************/
    private List<Learn> newList;
    private LearnVideoAdapter newAdapter;

    /**
     * Binds the newest list. The first call adopts the given list as newList and builds the
     * adapter over it. Later calls replace its contents in place and notify, so the adapter keeps
     * the same list object it was given. Null or empty input leaves the grid untouched.
     */
    private void initNewAdapter(List<Learn> newReslist) {
        if (newReslist != null && newReslist.size() > 0) {
            if (newList == null) {
                newList = newReslist;
                newAdapter = new LearnVideoAdapter(getActivity(), newList, R.layout.index_video_item, new int[]{R.id.index_video_item_hotplay_Relative, R.id.index_video_item_hotplay_img, R.id.index_video_item_resourceType, R.id.index_video_item_hotplay_playcount, R.id.index_video_item_hotplay_title, R.id.activity_index_resource_price_num_txt});
                lView.setAdapter(newAdapter);
                lView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
            } else {
                // Clear followed by addAll keeps the list object the adapter was built with;
                // assigning a new list to newList would leave the adapter showing the old one.
                newList.clear();
                newList.addAll(newReslist);
                newAdapter.notifyDataSetChanged();
            }
            lView.setFocusableInTouchMode(false);
            lView.setOnItemClickListener(this);
        }
    }

    /**************************设置监听事件**************************/
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_video:
                startActivity(new Intent(getActivity(), SearchActivity.class));
                break;
            case R.id.videoClassify:
                startActivity(new Intent(getActivity(), VideoClassifyActivity.class));
                break;
            default:
                break;
        }
    }

    /**
     * 绑定listview和gridview监听
     * @param parent
     * @param v
     * @param position
     * @param id
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        // user_id falls back to an empty string when nobody is logged in, and only taps on the
        // video grid are handled.
        User loginUser = application.getUserBean();
        String user_id = "";
        if (loginUser != null) {
            user_id = loginUser.getId();
        }
        if (parent == lView) {
            Learn learn = newList.get(position);
            if (learn != null) {
                redictToVideo(learn, user_id);
            }
        }
    }

    /**
     * 播放视频跳转
     */
    private void redictToVideo(Learn learn, String user_id) {
        PlayHistoryService historyService = new PlayHistoryService(getActivity());
        if (historyService.getPlayBean(user_id, learn.getId(), learn.getRes_id_()) != null) {
            Intent videoIntent = IntentTools.getVideoIntentValue(getActivity(), learn, user_id);
            startActivity(videoIntent);
        }else{
            // A logged-out user without local history is not sent to the server, and no video
            // opens.
            if(learn==null || StringHelper.toTrim(user_id).equals("")){return;}
            mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
            mAbHttpUtil.setTimeout(20000);
            AbRequestParams param = new AbRequestParams();
            param.put("learn_id", learn.getId());
            param.put("user_id", user_id);
            String url = "https://www.app-server.example:10060/V2/knowledge/knowledge_getLearnPostion";
            mAbHttpUtil.get(url, param, new AbStringHttpResponseListener() {
                @Override
                public void onSuccess(int statusCode, String content) {
                    if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                        LearnHistoryBean learnHistory = GsonUtils.fromJson(content, LearnHistoryBean.class);
                        if (learnHistory != null) {
                            Learn learnServer = learnHistory.getLearn();
                            if(learnServer!=null){
                                learn.setRes_id_(learnServer.getRes_id_());
                                learn.setRes_url_(learnServer.getRes_url_());
                                learn.setRes_name_(learnServer.getRes_name_());
                                if(learnServer.getPosition_()!=null) {
                                    learn.setPosition_(learnServer.getPosition_());
                                }else{
                                    learn.setPosition_(0L);
                                }
                                learn.setSortnum_(learnServer.getSortnum_());
                            }
                            Intent videoIntent = IntentTools.getVideoIntentValue(getActivity(),learn, user_id);
                            startActivity(videoIntent);
                        }
                    }
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    AbToastUtil.showToast(getActivity(), error.getMessage());
                }

                @Override
                public void onStart() {}

                @Override
                public void onFinish() {}
            });
        }
    }

    /**
     * 刷新数据
     * @param view
     */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();
    }

    /**
     * Resets paging before the reload, so the next load-more asks for page 2.
     */
    private void refreshTask() {
        pageNow = 1;
        initData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // The page is advanced before the request; initMoreData rolls it back on failure or on a
        // rejected reply, so the next pull retries the same page.
        pageNow++;
        initMoreData();
    }

    /**
     * 获取更多数据
     */
    public void initMoreData() {
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams param = new AbRequestParams();
        param.put("page", pageNow+ "");
        param.put("local", local + "");
        User loginUser = application.getUserBean();
        param.put("user_id", loginUser != null ? loginUser.getId() : "");
        String url = "https://www.app-server.example:10060/V2/knowledge/knowledge_getLastLearnList";
        mAbHttpUtil.get(url, param, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                    RelateLearnBean learn_more = GsonUtils.fromJson(content, RelateLearnBean.class);
                    if (learn_more != null) {
                        pageCount = learn_more.getPageCount();
                        // A pageCount of 0 skips this check. Otherwise a page past the end, for
                        // example pageNow 4 with pageCount 3, shows the no-more toast and appends
                        // nothing.
                        if(pageCount!=0 && pageNow > pageCount){
                            AbToastUtil.showToast(getActivity(),"没有更多了");
                            mAbPullToRefreshView.onFooterLoadFinish();
                            return;
                        }
                        List<Learn> res_list = learn_more.getLearnList();
                        if (res_list != null && res_list.size() > 0) {
                            initNewMoreAdapter(res_list);
                        }
                    }
                } else {
                    // A reply that the success check rejects undoes the page advance made in
                    // onFooterLoad.
                    pageNow--;
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                pageNow--;
                AbToastUtil.showToast(getActivity(), error.getMessage());
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onStart() {}

            @Override
            public void onFinish() {
                // Ends the pull-up animation after the request completes, whether it succeeded or
                // failed.
                mAbPullToRefreshView.onFooterLoadFinish();
            }
        });
    }

    /**
     * 刷新更多数据绑定
     * @param newReslist
     */
    private void initNewMoreAdapter(List<Learn> newReslist) {
        if (newReslist != null && newReslist.size() > 0) {
            if (newList == null) {
                newList = newReslist;
                newAdapter = new LearnVideoAdapter(getActivity(), newList, R.layout.index_video_item, new int[]{R.id.index_video_item_hotplay_Relative, R.id.index_video_item_hotplay_img, R.id.index_video_item_resourceType, R.id.index_video_item_hotplay_playcount, R.id.index_video_item_hotplay_title, R.id.activity_index_resource_price_num_txt});
                lView.setAdapter(newAdapter);
                lView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
            } else {
                newList.addAll(newReslist);
                newAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the list and adapter means that, after the view is recreated, initNewAdapter
        // builds a fresh adapter for the new grid instead of notifying the old one.
        newAdapter = null;
        newList = null;
    }
}
