/*
 * Paged list of encyclopedia entries with pull-to-refresh and load-more. loadPage fills two
 * parallel lists, one of ids and one of titles, and the ArrayAdapter shows the titles. A tap opens
 * BaikeWebViewActivity with the id at the tapped position. pageNow and pageCount hold the last
 * loaded page and the page total, and onFooterLoad asks for the next page only while pageNow is
 * below pageCount.
 */
package com.brivovo.learningapp.activity.baike;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.velrovik.ldzp.R;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 百科首页：百科词条列表（分页），点击词条打开百科详情页面。
 */
public class BaiKeIndexActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

    private AbPullToRefreshView refreshView;
    private TextView loadingTextView;
    /**
     * Parallel lists in which index i of ids and index i of titles describe the same entry, so the
     * two are always cleared and appended together.
     */
    private final List<String> ids = new ArrayList<String>();
    private final List<String> titles = new ArrayList<String>();
    private ArrayAdapter<String> adapter;
    private int pageNow = 1;
    private int pageCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.baike_index);
        ((ImageView) findViewById(R.id.baike_index_goback)).setOnClickListener(this);
        loadingTextView = (TextView) findViewById(R.id.baike_index_loading);
        refreshView = (AbPullToRefreshView) findViewById(R.id.baike_index_refresh);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        ListView listView = (ListView) findViewById(R.id.baike_index_list);
        // The adapter wraps titles directly, so loadPage changes that list in place and calls
        // notifyDataSetChanged instead of replacing it.
        adapter = new ArrayAdapter<String>(this, R.layout.baike_index_item, R.id.baike_index_item_title, titles);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
        loadPage(1);
    }

    private void loadPage(final int page) {
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        httpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("pageNow", page + "");
        httpUtil.get("https://learning.example:10060/V2/baike/baike_getList", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                if (page == 1) {
                    loadingTextView.setText("正在努力加载中，请稍后");
                    loadingTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                loadingTextView.setVisibility(View.GONE);
                try {
                    // 词条列表：数组，或带 rows 和 pageCount 的分页对象
                    JSONArray rows;
                    // A null body is treated as empty text. Empty text fails to parse as an
                    // object, and the code falls through to the no-content hint.
                    String text = content == null ? "" : content.trim();
                    if (text.startsWith("[")) {
                        rows = new JSONArray(text);
                        // A bare array carries no page total, so pageCount is set to the current
                        // page and load-more stops after it. For example, page 1 sent as an array
                        // gives pageCount 1.
                        pageCount = page;
                    } else {
                        JSONObject object = new JSONObject(text);
                        rows = object.optJSONArray("rows");
                        // An object without pageCount likewise falls back to the requested page
                        // number.
                        pageCount = object.optInt("pageCount", page);
                    }
                    // pageNow moves only after the body has parsed, so a page that failed to parse
                    // is requested again on the next pull.
                    pageNow = page;
                    // The page-1 clear happens after parsing, so a refresh that returns bad JSON
                    // keeps the old entries.
                    if (page == 1) {
                        ids.clear();
                        titles.clear();
                    }
                    for (int i = 0; rows != null && i < rows.length(); i++) {
                        JSONObject item = rows.getJSONObject(i);
                        ids.add(item.optString("id"));
                        // The title falls back to the name field when title is absent, and to an
                        // empty string when both are absent.
                        titles.add(item.optString("title", item.optString("name")));
                    }
                    adapter.notifyDataSetChanged();
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // This runs even after a parse error, so an empty list always ends with the
                // no-content hint showing.
                if (titles.size() == 0) {
                    loadingTextView.setText("暂无相关内容");
                    loadingTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                loadingTextView.setVisibility(View.GONE);
                AbToastUtil.showToast(BaiKeIndexActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {
                // Both spinners are stopped, because a request can come from either pull direction
                // or from onCreate.
                refreshView.onHeaderRefreshFinish();
                refreshView.onFooterLoadFinish();
            }
        });
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        loadPage(1);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // For example, after page 2 with a pageCount of 2, the pull is ended here with "no more"
        // instead of sending a request.
        if (pageNow < pageCount) {
            loadPage(pageNow + 1);
        } else {
            refreshView.onFooterLoadFinish();
            AbToastUtil.showToast(this, "没有更多了");
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.baike_index_goback) {
            finish();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(this, BaikeWebViewActivity.class);
        // position indexes ids directly, since no header rows are added to the list view.
        intent.putExtra("resource_id", ids.get(position));
        intent.putExtra("type", 2);
        startActivity(intent);
    }
}
