/*
 * Video course browser in which a grid of knowledge categories filters a paged course list fetched
 * from the search service. The grid starts with a local "all" entry whose id is 001. Choosing a
 * category stores its id in knowledgeId and reloads from page 1. Pulling up the footer loads the
 * next page while currentPage is below pageCount. Both loaders share the HTTP helper, the hint
 * text and the footer state.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.adapter.LearnAdpter.KnowledgeAdapter;
import com.brivovo.learningapp.adapter.search.SearchResultAdpter;
import com.brivovo.learningapp.bean.commonBean.Knowledge;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.search.SearchLeanBean;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 视频分类：按知识分类查看视频课程（第一项“全部”），点击课程进入学习。
 */
public class VideoClassifyActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnFooterLoadListener {

    /** 视频课程的资源类型 */
    private static final String TYPE_VIDEO = "1";

    private GridView classifyGridView;
    private ListView resultListView;
    private TextView resultTextView;
    private AbPullToRefreshView refreshView;

    /**
     * Data behind the grid. Index 0 is always the local "all" entry and server categories are
     * appended after it, so grid positions map directly onto this list.
     */
    private final List<Knowledge> knowledgeList = new ArrayList<Knowledge>();
    private KnowledgeAdapter knowledgeAdapter;
    /**
     * Courses of the current category across all loaded pages. The list is cleared only when a
     * page-1 response arrives.
     */
    private final List<Learn> learnList = new ArrayList<Learn>();
    private SearchResultAdpter learnAdapter;

    private AbHttpUtil mAbHttpUtil;
    private String user_id;
    /**
     * Starts equal to the id of the "all" entry, so the first load asks for the same category as
     * tapping that entry.
     */
    private String knowledgeId = "001";
    /**
     * currentPage is the last page that loaded successfully and pageCount is the page total the
     * server reported. onFooterLoad compares them, and while pageCount is still 0 no further page
     * is requested.
     */
    private int currentPage = 1;
    private int pageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.video_classify);
        // user_id stays null when nobody is signed in. It is then left out of the search request
        // and passed as null when a course is opened.
        User user = ((GlobalApplication) getApplication()).getUserBean();
        if (user != null) {
            user_id = user.getId();
        }
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(20000);

        ((ImageView) findViewById(R.id.video_classify_goback)).setOnClickListener(this);
        resultTextView = (TextView) findViewById(R.id.video_classify_result);
        refreshView = (AbPullToRefreshView) findViewById(R.id.video_classify_refresh);
        // Only footer loading is enabled; pulling down does not refresh the list.
        refreshView.setPullRefreshEnable(false);
        refreshView.setOnFooterLoadListener(this);

        // The "all" entry is added before the category request is made, so it stays at position 0
        // even if that request fails.
        Knowledge all = new Knowledge();
        all.setId("001");
        all.setName("全部");
        knowledgeList.add(all);
        classifyGridView = (GridView) findViewById(R.id.video_classify_grid);
        knowledgeAdapter = new KnowledgeAdapter(this, R.layout.classify_select, knowledgeList);
        classifyGridView.setAdapter(knowledgeAdapter);
        classifyGridView.setOnItemClickListener(this);

        resultListView = (ListView) findViewById(R.id.video_classify_list);
        learnAdapter = new SearchResultAdpter(this, learnList, new ArrayList<String>(), R.layout.station_interest_list,
                new int[]{
                        R.id.activity_index_a_topic_detail_list_item_play_img,
                        R.id.activity_index_a_topic_detail_list_item_play_title,
                        R.id.activity_index_a_topic_detail_list_item_play_playcount,
                        R.id.activity_index_a_topic_detail_list_item_resourceType,
                        R.id.activity_index_a_topic_detail_list_item_linear,
                        R.id.activity_topic_learn_price_num_txt,
                });
        resultListView.setAdapter(learnAdapter);
        resultListView.setOnItemClickListener(this);

        // Both requests start together; the course list does not wait for the categories.
        loadKnowledgeList();
        loadLearnList(1);
    }

    /**
     * 知识分类列表
     */
    private void loadKnowledgeList() {
        mAbHttpUtil.get("https://www.learning.example:10060/V2/knowledge/knowledge_getKnowLedgeList", new AbRequestParams(),
                new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String response) {
                        try {
                            // The response must be a bare JSON array of objects. If a malformed
                            // element stops the loop, the items before it stay added, but
                            // notifyDataSetChanged is skipped.
                            JSONArray array = new JSONArray(response);
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject object = array.getJSONObject(i);
                                Knowledge know = new Knowledge();
                                know.setId(object.optString("id"));
                                know.setName(object.optString("name"));
                                knowledgeList.add(know);
                            }
                            knowledgeAdapter.notifyDataSetChanged();
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        AbToastUtil.showToast(VideoClassifyActivity.this, error.getMessage());
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
    }

    /**
     * 所选分类的视频课程（分页）
     */
    private void loadLearnList(final int pageNow) {
        AbRequestParams params = new AbRequestParams();
        // Every page sends the same fixed filters: sortfiled 0, type 1, an empty title and isfree
        // -1. Only pageNow, knowledge_id and the optional user_id change between requests.
        params.put("pageNow", "" + pageNow);
        params.put("knowledge_id", knowledgeId);
        params.put("sortfiled", "0");
        params.put("type", TYPE_VIDEO);
        params.put("title", "");
        params.put("isfree", "-1");
        if (user_id != null) {
            params.put("user_id", user_id);
        }
        mAbHttpUtil.get("https://www.learning.example:10060/V2/soso/soso_toSearList", params,
                new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        // The loading hint shows only for page 1, so the list stays visible while
                        // later pages are appended.
                        if (pageNow == 1) {
                            resultTextView.setText("正在努力加载中，请稍后");
                            resultTextView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, String response) {
                        resultTextView.setVisibility(View.GONE);
                        // The list is cleared on any page-1 response before the result is checked.
                        // A rejected or empty page-1 answer therefore leaves the list empty and
                        // shows the no-content hint.
                        if (pageNow == 1) {
                            learnList.clear();
                        }
                        if (OnSucessParamTool.onSucessResult(VideoClassifyActivity.this, response)) {
                            SearchLeanBean bean = GsonUtils.fromJson(response, SearchLeanBean.class);
                            if (bean != null && bean.getLearnList() != null) {
                                // The page counters change only when the body parses into a bean
                                // that has a course list. Otherwise the next footer pull asks for
                                // the same page again.
                                currentPage = pageNow;
                                pageCount = bean.getPageCount();
                                learnList.addAll(bean.getLearnList());
                            }
                        }
                        learnAdapter.notifyDataSetChanged();
                        if (learnList.size() == 0) {
                            resultTextView.setText("暂无相关内容");
                            resultTextView.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // A failure keeps whatever list was already shown, even the previous
                        // category's courses after a category tap.
                        resultTextView.setVisibility(View.GONE);
                        AbToastUtil.showToast(VideoClassifyActivity.this, error.getMessage());
                    }

                    @Override
                    public void onFinish() {
                        // Ends the footer spinner after every request, including the page-1 loads
                        // started by a category tap.
                        refreshView.onFooterLoadFinish();
                    }
                });
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // For example, after page 2 of a pageCount of 3, the footer asks for page 3. Once
        // currentPage equals pageCount, the spinner is stopped here and "no more" is shown
        // instead.
        if (currentPage < pageCount) {
            loadLearnList(currentPage + 1);
        } else {
            refreshView.onFooterLoadFinish();
            AbToastUtil.showToast(this, "没有更多了");
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // One listener serves both lists, and parent tells them apart.
        if (parent == classifyGridView) {
            // The grid highlight moves at once, before the new courses arrive.
            knowledgeAdapter.setmPosition(position);
            knowledgeAdapter.notifyDataSetChanged();
            knowledgeId = knowledgeList.get(position).getId();
            // Tapping a category always reloads page 1, even when that category is already
            // selected.
            loadLearnList(1);
        } else if (parent == resultListView) {
            // The tapped course and the possibly null user id are handed to IsFreeToLearnIntent to
            // open the course.
            LearnIntentUtils.getInstance(this).IsFreeToLearnIntent(learnList.get(position), user_id);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.video_classify_goback) {
            finish();
        }
    }
}
