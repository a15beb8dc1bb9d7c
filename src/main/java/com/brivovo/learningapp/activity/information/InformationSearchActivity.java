/*
 * Searches training information by title and lists the hits, and a tap on a hit opens a web screen
 * chosen by the hit's type. search() reads the trimmed text, asks the server for page 1 and
 * refills the informations list that the adapter shows, so the adapter must be notified after each
 * change. The result text view serves as both the loading notice and the no-content notice, and it
 * is hidden once there are hits. The search button and the keyboard's search action both lead to
 * search().
 */
package com.brivovo.learningapp.activity.information;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.ResourceH5WebViewActivity;
import com.brivovo.learningapp.activity.baike.BaikeWebViewActivity;
import com.brivovo.learningapp.adapter.information.InformationSearchAdapter;
import com.brivovo.learningapp.bean.information.Information;
import com.brivovo.learningapp.bean.information.ResultInformations;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 资讯搜索：按标题搜索培训资讯，点击结果打开资讯页面。
 */
public class InformationSearchActivity extends Activity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private EditText searchEdit;
    private TextView resultTextView;
    /**
     * The activity owns this list and gives it once to the adapter. It is cleared and refilled in
     * place, never replaced, so the adapter always sees the same object.
     */
    private final List<Information> informations = new ArrayList<Information>();
    private InformationSearchAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.information_search);
        ((ImageView) findViewById(R.id.information_search_goback)).setOnClickListener(this);
        ((TextView) findViewById(R.id.information_search_btn)).setOnClickListener(this);
        resultTextView = (TextView) findViewById(R.id.information_search_result);
        searchEdit = (EditText) findViewById(R.id.information_search_edit);
        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the search action is consumed here. Returning false for any other action
                // lets the editor handle it as usual.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        ListView listView = (ListView) findViewById(R.id.information_search_list);
        // The id array names the views in the item layout that get each hit's title and date.
        adapter = new InformationSearchAdapter(this, informations, R.layout.information_search_item,
                new int[]{R.id.information_search_item_title, R.id.information_search_item_date});
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(this);
    }

    private void search() {
        // The text is trimmed first, so input made only of spaces counts as empty and sends no
        // request.
        String title = StringHelper.toTrim(searchEdit.getText().toString());
        if (title.equals("")) {
            AbToastUtil.showToast(this, "请输入搜索内容");
            return;
        }
        AbHttpUtil httpUtil = AbHttpUtil.getInstance(this);
        // A ten-second timeout is set on each search, before the request is made.
        httpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        // Only the first page is ever requested, because pageNow is fixed at 1.
        params.put("pageNow", "1");
        params.put("time", DateHelper.getCurrentTime());
        params.put("title", title);
        httpUtil.get("https://learning.example:10060/V2/information/information_getList", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                resultTextView.setText("正在努力加载中，请稍后");
                resultTextView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The list is cleared before the reply is checked. A rejected or empty reply
                // therefore leaves an empty list instead of the previous results.
                informations.clear();
                // onSucessResult decides whether the content counts as a good reply, and the
                // content is parsed only after that.
                if (OnSucessParamTool.onSucessResult(InformationSearchActivity.this, content)) {
                    ResultInformations result = GsonUtils.fromJson(content, ResultInformations.class);
                    if (result != null && result.getInformationList() != null) {
                        informations.addAll(result.getInformationList());
                    }
                }
                // The adapter is notified in every case, including after a clear with nothing
                // added, so old rows never stay on screen.
                adapter.notifyDataSetChanged();
                // For example, a reply with three items hides the notice, and a reply with zero
                // items shows the no-content message.
                if (informations.size() > 0) {
                    resultTextView.setVisibility(View.GONE);
                } else {
                    resultTextView.setText("暂无相关内容");
                    resultTextView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure the notice is hidden and the list is left as it was, because it is
                // cleared only in onSuccess.
                resultTextView.setVisibility(View.GONE);
                AbToastUtil.showToast(InformationSearchActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.information_search_goback:
                finish();
                break;
            case R.id.information_search_btn:
                search();
                break;
            default:
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes informations directly. This is correct only because the list view gets
        // no header views here.
        Information information = informations.get(position);
        // 与资讯列表相同：类型1为资讯网页，类型2为资源网页
        Intent intent = new Intent();
        // Types 1 and 2 each pick a screen. Any other type returns without starting anything.
        if (information.getType() == 1) {
            intent.setClass(this, BaikeWebViewActivity.class);
        } else if (information.getType() == 2) {
            intent.setClass(this, ResourceH5WebViewActivity.class);
        } else {
            return;
        }
        intent.putExtra("resource_id", information.getId());
        // Both screens get the same extras: the item's id under resource_id and a fixed type of 1,
        // not the item's own type.
        intent.putExtra("type", 1);
        startActivity(intent);
    }
}
