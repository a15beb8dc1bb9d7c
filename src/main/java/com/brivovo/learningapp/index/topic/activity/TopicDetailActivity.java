/*
 * Loads a topic and its learning resources from the server page by page and shows them in one list
 * whose header view carries the topic's picture, texts and collect button. initData is the single
 * loading path: page 1, from onCreate or a header pull, uses the topic-detail URL, fills the
 * header and replaces the list; a footer pull asks the learn-list URL for the next page and
 * appends. currentPage, pageCount and currentTime are shared by the pull callbacks and the
 * response handlers, which roll currentPage back when a page cannot be loaded.
 */
package com.brivovo.learningapp.index.topic.activity;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.index.topic.bean.ResultTopicInfo;
import com.brivovo.learningapp.index.topic.bean.TopicInfo;
import com.brivovo.learningapp.index.topic.utils.TopicDataUtils;
import com.brivovo.learningapp.index.topic.view.TopicDetailLinearTop;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.brivovo.learningapp.support.http.URLHelper;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * One topic (extra TOPIC_ID): its picture, name, brief and collect button above the list of its
 * learning resources, paged with pull-to-refresh. A resource opens like everywhere else through
 * LearnIntentUtils.
 */
public class TopicDetailActivity extends Activity implements View.OnClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener,
        AdapterView.OnItemClickListener {

    private String topic_id;
    /**
     * Stays empty when no user is logged in and is sent that way.
     */
    private String user_id = "";
    private AbHttpUtil mAbHttpUtil;
    private AbPullToRefreshView mAbPullToRefreshView;
    private ListView learnListView;
    private TextView loadingView;
    private ImageView topicImg;
    private TextView topicName, topicBrief, topicCount, collectView;
    private TopicDetailLearnAdapter learnAdapter;
    /**
     * The adapter wraps this list, so filling it and notifying updates the screen.
     */
    private List<Learn> learnList = new ArrayList<Learn>();
    /**
     * pageCount stays 0 until the first response, so every footer pull before it is refused.
     */
    private int currentPage = 1, pageCount = 0;
    /**
     * Later pages send the same time as page 1; it is set again only on a header refresh.
     */
    private String currentTime = DateHelper.getCurrentTime();
    private boolean isCollect = false;
    private DisplayImageOptions options;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_index_a_topic_detail);
        topic_id = StringHelper.toTrim(getIntent().getStringExtra("TOPIC_ID"));
        User user = ((GlobalApplication) getApplication()).getUserBean();
        if (user != null) {
            user_id = user.getId();
        }
        // One placeholder image covers loading, an empty address and a failed load; RGB_565 uses
        // two bytes per pixel instead of four.
        options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.loading_focus)
                .showImageForEmptyUri(R.drawable.loading_focus)
                .showImageOnFail(R.drawable.loading_focus)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        initView();
        initData(1, currentTime);
    }

    private void initView() {
        ((ImageView) findViewById(R.id.goback)).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_center_txt)).setText(getResources().getString(R.string.topic_detail));

        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.topic_detail_refresh);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        loadingView = (TextView) findViewById(R.id.topic_detail_loading);
        loadingView.setVisibility(View.GONE);

        TopicDetailLinearTop top = new TopicDetailLinearTop(this);
        topicImg = (ImageView) top.findViewById(R.id.topic_detail_img);
        topicName = (TextView) top.findViewById(R.id.topic_detail_name);
        topicBrief = (TextView) top.findViewById(R.id.topic_detail_brief);
        topicCount = (TextView) top.findViewById(R.id.topic_detail_count);
        collectView = (TextView) top.findViewById(R.id.topic_detail_collect);
        collectView.setOnClickListener(this);

        learnListView = (ListView) findViewById(R.id.topic_detail_list);
        // The header must be added before setAdapter, and it shifts list positions by one in
        // onItemClick.
        learnListView.addHeaderView(top);
        learnAdapter = new TopicDetailLearnAdapter(this, learnList, R.layout.activity_index_a_boutique_leran_list_item,
                null, new int[]{
                R.id.activity_index_a_topic_detail_list_item_play_img,
                R.id.activity_index_a_topic_detail_list_item_play_title,
                R.id.activity_index_a_topic_detail_list_item_play_playcount,
                R.id.activity_index_a_topic_detail_list_item_resourceType,
                R.id.activity_index_a_topic_detail_list_item_linear,
                R.id.activity_topic_learn_price_num_txt});
        learnListView.setAdapter(learnAdapter);
        learnListView.setOnItemClickListener(this);
    }

    /**
     * Page 1 comes with the topic itself (topic_toTopicDetail); later pages only bring learns
     * (topic_topicLearnList).
     */
    private void initData(final int pageNow, String time) {
        // Footer pulls past the last page are refused without a request: with pageCount 3 and
        // currentPage 3, a pull makes it 4, which is rolled back to 3 before the toast. Page 1 is
        // always requested.
        if (pageNow > pageCount && pageNow != 1) {
            currentPage--;
            AbToastUtil.showToast(this, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("topic_id", topic_id);
        params.put("user_id", user_id);
        params.put("pageNow", pageNow + "");
        params.put("currentTime", time);
        // Only page 1 asks for the topic itself, so showTopic runs only on a page-1 response that
        // carries one.
        String url = URLHelper.BASE_URL + (pageNow == 1 ? URLHelper.topicDetail : URLHelper.topicDetailLearnList);
        mAbHttpUtil.get(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // The loading text is shown only for a full load, not while appending.
                if (pageNow == 1) {
                    loadingView.setVisibility(View.VISIBLE);
                    loadingView.setText("正在努力加载中，请稍后");
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(TopicDetailActivity.this, content)) {
                    ResultTopicInfo result = GsonUtils.fromJson(content, ResultTopicInfo.class);
                    if (result != null) {
                        if (result.getTopic() != null) {
                            showTopic(result.getTopic());
                        }
                        // pageCount is taken from every response, so a refresh can change how far
                        // footer pulls may go.
                        pageCount = result.getPageCount();
                        // Page 1 replaces the list, so a refresh does not duplicate rows; later
                        // pages append.
                        if (pageNow == 1) {
                            learnList.clear();
                        }
                        if (result.getLearnList() != null) {
                            learnList.addAll(result.getLearnList());
                        }
                        learnAdapter.notifyDataSetChanged();
                    }
                    // An empty list after a successful response shows a no-content message instead
                    // of hiding the label.
                    if (learnList.size() > 0) {
                        loadingView.setVisibility(View.GONE);
                    } else {
                        loadingView.setText("暂无相关内容");
                        loadingView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onFinish() {
                // The request's page decides which pull indicator to stop, also on failure.
                if (pageNow == 1) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(TopicDetailActivity.this, error.getMessage());
                // A failed later page rolls currentPage back so the next footer pull asks for it
                // again: failing page 2 sets it back to 1. If a header refresh has reset
                // currentPage meanwhile, it is left as it is.
                if (pageNow != 1 && currentPage == pageNow) {
                    currentPage--;
                }
                loadingView.setVisibility(View.GONE);
            }
        });
    }

    private void showTopic(TopicInfo topic) {
        topicName.setText(StringHelper.toTrim(topic.getName()));
        topicBrief.setText(StringHelper.toTrim(topic.getBrief()));
        topicCount.setText("共" + StringHelper.toTrim(topic.getBag_num()) + "门课程");
        FibrlinkImageLoaderUtils.getImageLoaderUtils(this).loadTopicDetailImage(StringHelper.toTrim(topic.getPic()),
                topicImg, options, new TopicDetailAnimateFirstDisplayListener());
        // Only "1" counts as collected; any other value shows the plain button.
        isCollect = StringHelper.toTrim(topic.getIscollect_()).equals("1");
        showCollect();
    }

    private void showCollect() {
        collectView.setText(isCollect ? "已收藏" : "收藏");
        collectView.setSelected(isCollect);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.topic_detail_collect:
                // The button shows the new state as soon as Collect is called; nothing here reads
                // the request's outcome.
                isCollect = !isCollect;
                TopicDataUtils.getInstance(this).Collect(topic_id, user_id, isCollect);
                showCollect();
                break;
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A refresh restarts at page 1 with a new time, so later pages match this load.
        currentPage = 1;
        currentTime = DateHelper.getCurrentTime();
        initData(currentPage, currentTime);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Incremented before the request; initData or its failure handler rolls it back if the
        // page is refused or fails.
        currentPage++;
        initData(currentPage, currentTime);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the topic header.
        int index = position - learnListView.getHeaderViewsCount();
        // The range check skips the header (index -1) and any position past the loaded learns.
        if (index >= 0 && index < learnList.size()) {
            LearnIntentUtils.getInstance(this).IsFreeToLearnIntent(learnList.get(index), user_id);
        }
    }

    /**
     * Fades the topic picture in the first time a picture is shown in the process.
     */
    public static class TopicDetailAnimateFirstDisplayListener extends SimpleImageLoadingListener {

        /**
         * Static, so the set is shared by all listeners of the process; it only grows, one entry
         * per new picture address.
         */
        static final List<String> displayedImages = Collections.synchronizedList(new LinkedList<String>());

        @Override
        public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
            if (loadedImage != null) {
                ImageView imageView = (ImageView) view;
                // Only the first load of an address fades in over 500 ms; later loads appear at
                // once.
                if (!displayedImages.contains(imageUri)) {
                    FadeInBitmapDisplayer.animate(imageView, 500);
                    displayedImages.add(imageUri);
                }
            }
        }
    }
}
