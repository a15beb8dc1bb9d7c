/*
 * Lets the user search a class's courses by name and open one. initData loads nothing, so the list
 * stays empty until the search button sets name and calls search with page 1. Pull-down and
 * pull-up then reload or extend the same query. search posts the page, name and class id and fills
 * the list shared with TrainClassLessonListAdapter, and onItemClick opens a screen chosen by the
 * course's type.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassLessonListAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.TrainLessonBean;
import com.brivovo.learningapp.discover.trainclass.trainplayer.TrainLivingVideoActivity;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.List;

/**
 * Searches the courses of a class by name (extra "trainclassId"; getLearnList with "name"), paged;
 * a course opens like in TrainClassLessonListActivity (1 video, 2 audio, 3 document).
 */
public class TrainClassLessonSeachActivity extends BaseActivity implements View.OnClickListener,
        AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private Context mContext;
    private String trainclassId;
    /**
     * The query from the last search, as typed and not trimmed. It stays "" until a search is
     * made, so a pull before any search sends an empty name.
     */
    private String name = "";
    /**
     * Same paging as the comment screen: currentPage is the 1-based page to request and pageCount
     * the total last reported, 0 before any results.
     */
    private int currentPage = 1, pageCount = 0;
    private EditText editText;
    private TextView loadView;
    private ListView listView;
    private AbPullToRefreshView mAbPullToRefreshView;
    private List<TrainLessonBean.TrainLessonItemBean> list = new ArrayList<>();
    private TrainClassLessonListAdapter adapter;

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_lesson_search;
    }

    @Override
    public void initView() {
        mContext = this;
        trainclassId = getIntent().getStringExtra("trainclassId");
        editText = (EditText) findViewById(R.id.search_index_edit);
        findViewById(R.id.search_img_btn).setOnClickListener(this);
        findViewById(R.id.search_cancel).setOnClickListener(this);
        loadView = (TextView) findViewById(R.id.trainclass_list_loading);
        // The loading text is hidden until a request starts.
        loadView.setVisibility(View.GONE);
        listView = (ListView) findViewById(R.id.lesson_search_list);
        listView.setOnItemClickListener(this);
        adapter = new TrainClassLessonListAdapter(mContext, list, R.layout.trainclass_item_lesson,
                new int[]{R.id.pic, R.id.tv_state, R.id.tv_name, R.id.sb_progress, R.id.tv_progress, R.id.type_pic});
        listView.setAdapter(adapter);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.lesson_search_refresh);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
    }

    @Override
    public void initData() {
    }

    private void search() {
        // Refuses pages past the end. For example, with pageCount 2 a footer pull makes
        // currentPage 3, which is stepped back to 2 with a toast, and the spinner is stopped here
        // because no request follows.
        if (currentPage > pageCount && currentPage != 1) {
            currentPage--;
            AbToastUtil.showToast(mContext, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("pageNow", currentPage + "");
        params.put("trainclassId", trainclassId);
        params.put("name", name);
        mAbHttpUtil.post("https://www.learning.example:10090/gansuTrainApiV2/classLearn/getLearnList", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // Every request shows the loading text; it is hidden again only when records
                // arrive.
                loadView.setVisibility(View.VISIBLE);
                loadView.setText("正在努力加载中，请稍后");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (!OnSucessParamTool.onSucessResult(mContext, content)) {
                    return;
                }
                TrainLessonBean beans = GsonUtils.fromJson(content, TrainLessonBean.class);
                if (beans == null) {
                    return;
                }
                // Page 1 clears the list even when the new answer turns out empty.
                if (currentPage == 1) {
                    list.clear();
                }
                // pageCount and the list change only when records came back; an empty later page
                // leaves both as they were.
                if (beans.getData() != null && beans.getData().getRecords() != null && beans.getData().getRecords().size() > 0) {
                    pageCount = beans.getData().getPages();
                    list.addAll(beans.getData().getRecords());
                    loadView.setVisibility(View.GONE);
                } else if (currentPage == 1) {
                    // An empty first page keeps the loading view visible, now showing the no-data
                    // text.
                    loadView.setText("暂无数据");
                }
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFinish() {
                // Runs after success or failure, so whichever pull animation started the load is
                // stopped.
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                if (currentPage > 1) {
                    // Undoes a footer increment after a failed request so the same page is asked
                    // for next time.
                    currentPage--;
                }
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_img_btn:
                // The query is captured when the button is pressed; later pulls reuse it until the
                // next search.
                name = editText.getText().toString();
                currentPage = 1;
                search();
                break;
            case R.id.search_cancel:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        currentPage = 1;
        search();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        currentPage++;
        search();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Class<?> target;
        // The type picks the screen: 3 document, 2 audio, 1 live video; any other type does
        // nothing.
        int type = list.get(position).getType();
        if (type == 3) {
            target = TrainClassDocActivity.class;
        } else if (type == 2) {
            target = TrainClassAudioActivity.class;
        } else if (type == 1) {
            target = TrainLivingVideoActivity.class;
        } else {
            return;
        }
        Intent intent = new Intent(this, target);
        // The course and class ids that the opened course screens read from their extras.
        intent.putExtra("learnId", list.get(position).getLearnId());
        intent.putExtra("trainclassId", trainclassId);
        startActivity(intent);
    }
}
