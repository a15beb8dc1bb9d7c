/*
 * Shows a paged list of topics under a search-box header, and keeps the raw JSON of the last
 * successful first page in ACache so the list is filled before the network answers. On create the
 * screen builds an empty adapter, replaces it with cached topics if there are any, then requests
 * page 1. Pull-down resets currentPage and the timestamp and reloads page 1. Pull-up increments
 * currentPage and requests the next page with the same timestamp. Page-1 results replace the list,
 * later pages append to it, and the pageCount from the latest response limits how far load-more
 * can go. Tapping a row opens TopicDetailActivity, and tapping the search box opens
 * TopicSearchActivity.
 */
package com.brivovo.learningapp.index.topic.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.index.information.InformationSearchView;
import com.brivovo.learningapp.index.topic.adapter.TopicAdapter;
import com.brivovo.learningapp.index.topic.bean.ResultTopicInfos;
import com.brivovo.learningapp.index.topic.bean.TopicInfo;
import com.brivovo.learningapp.view.CustomListView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.ACache;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 专题首页
 */
public class TopicIndexActivity extends Activity implements View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener {
    private ImageView           inforBack;
    private LinearLayout        searchView;
    private CustomListView      customListView;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * Timestamp sent with every request; only refreshTask renews it, so the pages loaded after a
     * refresh carry the same time value as their page 1.
     */
    private String              currentTime          = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
    /**
     * Number of the last page requested; loadMoreTask raises it before sending, and initData or
     * onFailure lowers it again when that page is refused or fails.
     */
    private int                 currentPage          = 1;
    /**
     * Stays 0 until a response arrives, so until then the guard in initData refuses every page
     * beyond 1.
     */
    private int                 pageCount            = 0;
    private ImageLoader         imageLoader;
    /**
     * Rows the adapter shows, also read by onItemClick to map a tapped position to a topic.
     */
    private List<TopicInfo>     subjectList;
    /**
     * Holds the first-page JSON under the key "subjectMoreIndexKey", written by saveSubjectInfo
     * and read by getSubjectList.
     */
    private ACache              mCache;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, which Android requires for window features.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_index_a_subject);
        mCache = ACache.get(this);
        initConfig();
        initView();
        // The empty adapter is set first so the list has an adapter even with no cache;
        // initLocalData and then the page-1 response each replace it.
        initAdapter(1, null);
        initLocalData();
        initData(1, currentTime);
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // Runs here because applyOverrideConfiguration only works before the activity's resources
        // are first used.
        overrideFontScale(newBase);
    }

    private void overrideFontScale(Context context) {
        if (context == null)
            return;

        // Copies the current configuration and pins fontScale to 1.0, so the system font-size
        // setting does not resize this screen's text.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        configuration.fontScale = (float) 1.0;
        applyOverrideConfiguration(configuration);
    }

    /**
     * Configures the shared ImageLoader used by the list images: MD5-named files in the app's own
     * cache directory, 3 threads below normal priority, and 5000 ms connect and 30000 ms read
     * timeouts.
     */
    private void initConfig() {
        imageLoader = ImageLoader.getInstance();
        File imagecCache = StorageUtils.getOwnCacheDirectory(this, Constant.IMAGELOADER_IMAGE_CACHE_PATH);
        ImageLoaderConfiguration.Builder imageLoaderConfig = new ImageLoaderConfiguration.Builder(this);
        imageLoaderConfig.threadPriority(Thread.NORM_PRIORITY - 2);
        imageLoaderConfig.denyCacheImageMultipleSizesInMemory();
        imageLoaderConfig.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        imageLoaderConfig.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024));
        imageLoaderConfig.memoryCacheSize(1024 * 1024);
        imageLoaderConfig.diskCacheSize(10 * 1024 * 1024);
        // LIFO serves the most recently requested images first, which are usually the rows just
        // scrolled into view.
        imageLoaderConfig.tasksProcessingOrder(QueueProcessingType.LIFO);
        imageLoaderConfig.diskCacheFileCount(100);
        imageLoaderConfig.diskCache(new UnlimitedDiskCache(imagecCache));
        imageLoaderConfig.threadPoolSize(3);
        imageLoaderConfig.imageDownloader(new BaseImageDownloader(this, 5 * 1000, 30 * 1000));
        ImageLoader.getInstance().init(imageLoaderConfig.build());
    }

    private void initView() {
        InformationSearchView keywordSearch = new InformationSearchView(this);
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        // The width is the screen width in pixels minus 40 raw pixels rather than dp; the height
        // is 29 dp converted to pixels.
        LinearLayout.LayoutParams keywordParams = new LinearLayout.LayoutParams(screenWidth - 40, GlobalUtils.dipToPixel(this, 29));
        keywordParams.leftMargin = GlobalUtils.dipToPixel(this, 10);
        keywordParams.rightMargin = GlobalUtils.dipToPixel(this, 10);
        keywordParams.topMargin = GlobalUtils.dipToPixel(this, 8);
        keywordParams.bottomMargin = GlobalUtils.dipToPixel(this, 10);
        // The search box is inside the inflated header view, and its click is handled in onClick.
        searchView = (LinearLayout) keywordSearch.findViewById(R.id.search_favour);
        searchView.setLayoutParams(keywordParams);
        TextView textValue = (TextView) keywordSearch.findViewById(R.id.search_textView);
        textValue.setText(getResources().getString(R.string.subject_search));
        inforBack = (ImageView) findViewById(R.id.goback);
        TextView title = (TextView) findViewById(R.id.top_center_txt);
        title.setText(getResources().getString(R.string.subject_txt));
        TextView next = (TextView) findViewById(R.id.next);
        // Hides the right-hand button of the top bar, which this screen does not use.
        next.setVisibility(View.GONE);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.subject_index_refresh);
        customListView = (CustomListView) findViewById(R.id.subject_index_list);
        // The header takes list position 0, so every item position is shifted by one, as
        // onItemClick expects.
        customListView.addHeaderView(keywordSearch);
        customListView.setHeaderDividersEnabled(true);
        customListView.setOnItemClickListener(this);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        inforBack.setOnClickListener(this);
        searchView.setOnClickListener(this);
    }

    TopicAdapter indexAdapter;

    /**
     * For page 1, subjectList becomes the given list, or a new empty list when it is null, and a
     * new adapter is set. For later pages the rows are appended and the existing adapter is
     * notified. Example: page 1 with 10 topics, then page 2 with 10, gives 20 rows under the
     * header.
     */
    private void initAdapter(int pageNow, List<TopicInfo> subjectList) {
        if (pageNow == 1) {
            this.subjectList = subjectList;
            if (subjectList == null) {
                this.subjectList = new ArrayList<TopicInfo>();
            }
            // Ids of the views in each item layout that TopicAdapter fills.
            indexAdapter = new TopicAdapter(this, this.subjectList, R.layout.activity_index_a_subject_item, new int[] {
                    R.id.activity_index_a_subject_item_img, R.id.activity_index_a_subject_item_playcount, R.id.activity_index_a_subject_item_title,
                    R.id.activity_index_a_subject_item_desc, R.id.activity_index_a_topic_item_line_id });
            customListView.setAdapter(indexAdapter);
        } else {
            if (subjectList != null) {
                // A null later page changes nothing, but the adapter is still notified.
                this.subjectList.addAll(subjectList);
            }
            indexAdapter.notifyDataSetChanged();
        }
    }

    private void saveSubjectInfo(String content) {
        if (mCache != null) {
            // A blank response removes the stored copy instead of keeping an older one.
            if (!StringHelper.toTrim(content).equals("")) {
                mCache.remove("subjectMoreIndexKey");
                mCache.put("subjectMoreIndexKey", content);
            } else {
                mCache.remove("subjectMoreIndexKey");
            }
        }
    }

    /**
     * Replaces the empty adapter only when the cache yields at least one topic.
     */
    private void initLocalData() {
        List<TopicInfo> subjectList = getSubjectList();
        if (subjectList != null && subjectList.size() > 0) {
            initAdapter(1, subjectList);
        }
    }

    /**
     * Returns null when there is no cache, when the stored text is blank, or when parsing yields
     * null.
     */
    private List<TopicInfo> getSubjectList() {
        if (mCache != null) {
            String content = mCache.getAsString("subjectMoreIndexKey");
            if (!StringHelper.toTrim(content).equals("")) {
                ResultTopicInfos resultSubjectInfos = GsonUtils.fromJson(content, ResultTopicInfos.class);
                if (resultSubjectInfos != null) {
                    return resultSubjectInfos.getTopicList();
                }
            }
        }
        return null;
    }

    private AbHttpUtil mAbHttpUtil;

    private void initData(final int pageNow, String time) {
        // Page 1 is always requested. A later page is refused once currentPage passes the server's
        // pageCount. With pageCount 3, the fourth load-more raises currentPage to 4, shows the
        // toast, sends nothing and sets currentPage back to 3.
        if (currentPage > pageCount && currentPage != 1) {
            currentPage--;
            AbToastUtil.showToast(this, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        // Requests time out after 10000 ms.
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("pageNow", pageNow + "");
        params.put("time", time);
        // The title is sent empty here; TopicSearchActivity sends the typed keyword to the same
        // endpoint.
        params.put("title", "");
        mAbHttpUtil.get("https://api.learning.example:10060/V2/topic/topic_queryTopicList", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // When OnSucessParamTool rejects the content, nothing on screen or in the cache
                // changes.
                if (OnSucessParamTool.onSucessResult(TopicIndexActivity.this, content)) {
                    ResultTopicInfos resultSubjectInfos = GsonUtils.fromJson(content, ResultTopicInfos.class);
                    if (resultSubjectInfos != null) {
                        List<TopicInfo> articleList1 = resultSubjectInfos.getTopicList();
                        // pageCount is refreshed from every parsed response, so the load-more
                        // guard uses the latest total.
                        pageCount = resultSubjectInfos.getPageCount();
                        initAdapter(pageNow, articleList1);
                        // Only a successful first page is cached, so the next launch shows page 1.
                        if (pageNow == 1) {
                            saveSubjectInfo(content);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Steps back only if no newer request has moved currentPage. Example: page 3 fails
                // while currentPage is 3, so currentPage becomes 2 and the next pull-up asks for
                // page 3 again.
                if (pageNow != 1 && currentPage == pageNow) {
                    currentPage--;
                }
                AbToastUtil.showToast(TopicIndexActivity.this, error.getMessage());
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFinish() {
                // Ends only the animation that matches the kind of request: the header for page 1,
                // the footer for later pages.
                if (pageNow == 1) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.goback:
                TopicIndexActivity.this.finish();
                break;
            case R.id.search_favour:
                // The explicit Intent built above is used only for this case.
                intent.setClass(this, TopicSearchActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView content) {
        loadMoreTask();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView content) {
        refreshTask();
    }

    private void refreshTask() {
        // Pull-down always restarts at page 1 with a new timestamp.
        currentPage = 1;
        currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        initData(currentPage, currentTime);
    }

    private void loadMoreTask() {
        // Raised before the request; if that page is refused or fails, it is lowered again.
        currentPage++;
        initData(currentPage, currentTime);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        Intent infor00 = new Intent();
        // position 0 is the search header view
        if (subjectList != null && subjectList.size() > 0 && position > 0 && position - 1 < subjectList.size()) {
            // Position 3, for example, maps to subjectList index 2.
            TopicInfo item = subjectList.get(position - 1);
            if (item != null) {
                // The topic id is trimmed before being passed as the TOPIC_ID extra.
                infor00.putExtra("TOPIC_ID", StringHelper.toTrim(item.getId()));
                infor00.setClass(this, TopicDetailActivity.class);
                startActivity(infor00);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Image loading resumes with the screen and is paused in onPause while the screen is in
        // the background.
        imageLoader.resume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        imageLoader.pause();
    }

}
