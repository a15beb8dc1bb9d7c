/*
 * Lets the user pick a department (type 0) or a post (any other type) by walking a tree one level
 * at a time, with each level fetched from the server. The horizontal list listAll holds the chosen
 * path as a breadcrumb, usually ending in a "请选择" placeholder whose id is "-1". The vertical list
 * listItem holds the children of the current level. Clicking a child extends or trims the path,
 * sets pid and calls initData, which replaces listItem with the next level's children. Clicking a
 * breadcrumb entry reloads that entry's level and sets flag and index, so the next child click
 * cuts the path back to that point. The confirm button returns the last picked id and name as the
 * activity result.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.learningapp.activity.dingxi.adapter.DXOrganizationAmend1Adapter;
import com.brivovo.learningapp.activity.dingxi.adapter.DXOrganizationAmendAdapter;
import com.brivovo.learningapp.activity.dingxi.bean.DXOrganizationAmendBean;
import com.brivovo.learningapp.discover.trainclass.bean.AmendBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.List;

public class DXOrganizationAmendActivity extends BaseActivity {
    private Context mContext;
    private RelativeLayout mTopBack;
    private TextView mGoback;
    private TextView tv_ok;
    private TextView mTypeTitle;
    /**
     * 0 selects departments; any other value selects posts, which changes the title, the request
     * URL and the result extra key.
     */
    private int type = 0;
    private String typeLabel;//提示词 部门/岗位
    private RecyclerView mRecyclerAll;
    private RecyclerView mRecyclerItem;
    private LinearLayoutManager linearLayoutManagerall;
    private LinearLayoutManager linearLayoutManageritem;
    private DXOrganizationAmendAdapter youngTalentsSelectAdapter1;
    private DXOrganizationAmend1Adapter youngTalentsSelectAdapter2;
    private AbHttpUtil mAbHttpUtil;
    private List<DXOrganizationAmendBean.DataDTO> listItem;
    private List<DXOrganizationAmendBean.DataDTO> listAll;
    private GlobalApplication application;
    /**
     * Parent id sent to the list request; an empty string (set when index is -1) asks for the top
     * level.
     */
    private String pid = "";
    /**
     * id and name hold the picked final item. Both are cleared on every child click and refilled
     * only when a final item is chosen, so confirming in between shows the not-changed toast.
     */
    private String id = "";
    private String name = "";
    /**
     * Position of the last clicked breadcrumb entry; -1 marks the first entry and makes initData
     * request the top level. While flag is true, the next child click keeps only the breadcrumb
     * entries before this position.
     */
    private int index = 0;
    /**
     * True at start and after a breadcrumb click, so the next child click rebuilds the path from
     * index. It becomes false after any child click, and later clicks then adjust the path only at
     * its end.
     */
    private boolean flag = true;
    /**
     * 快速点击检测
     */
    private static long lastClickTime;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_organization_amend;
    }

    @Override
    public void initView() {
        type = getIntent().getIntExtra("type", 0);
        typeLabel = type == 0 ? "部门" : "岗位";
        mContext = DXOrganizationAmendActivity.this;
        listAll = new ArrayList<>();
        listItem = new ArrayList<>();
        // Seeds the breadcrumb with the placeholder before any level is loaded. Because flag
        // starts true and index starts at 0, the first child click drops this placeholder.
        addList();
        mTopBack = (RelativeLayout) findViewById(R.id.top_back);
        mGoback = (TextView) findViewById(R.id.goback);
        tv_ok = (TextView) findViewById(R.id.tv_ok);
        mTypeTitle = (TextView) findViewById(R.id.typeTitle);
        mTypeTitle.setText(type == 0 ? "选择部门" : "选择岗位");
        application = (GlobalApplication) getApplication();
        mRecyclerAll = (RecyclerView) findViewById(R.id.recycler_all);
        mRecyclerItem = (RecyclerView) findViewById(R.id.recycler_item);
        linearLayoutManagerall = new LinearLayoutManager(this);
        linearLayoutManageritem = new LinearLayoutManager(this);
        linearLayoutManagerall.setOrientation(LinearLayoutManager.HORIZONTAL);
        youngTalentsSelectAdapter1 = new DXOrganizationAmendAdapter(R.layout.item_select, listAll);
        youngTalentsSelectAdapter2 = new DXOrganizationAmend1Adapter(R.layout.item_select1, listItem);
        mRecyclerAll.setLayoutManager(linearLayoutManagerall);//设置布局管理器
        mRecyclerAll.setAdapter(youngTalentsSelectAdapter1);//设置适配器
        mRecyclerItem.setLayoutManager(linearLayoutManageritem);//设置布局管理器
        mRecyclerItem.setAdapter(youngTalentsSelectAdapter2);//设置适配器
        mGoback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(name))
                    AbToastUtil.showToast(mContext, "未修改" + typeLabel);
                else {
                    Intent i = new Intent();
                    // The extra key depends on type, so the caller can tell a department id from a
                    // post id.
                    if (type == 0)
                        i.putExtra("orgId", id);
                    else
                        i.putExtra("postId", id);
                    i.putExtra("name", name);
                    setResult(RESULT_OK, i);
                    finish();
                }
            }
        });
        youngTalentsSelectAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Ignores a click within 500 ms of the last accepted one, so one tap cannot change
                // the path twice.
                if (isFastDoubleClick())
                    return;

                name = "";
                id = "";
                // The clicked item's id becomes the parent for the next request.
                pid = listItem.get(position).getId();
                if (flag) {
                    // -1 comes from a click on the first breadcrumb entry; it is treated as 0 so
                    // that the loop below keeps no entries.
                    if (index == -1)
                        index = 0;
                    List<DXOrganizationAmendBean.DataDTO> list = new ArrayList<>();
                    // Keeps the entries before index. Example: with path [A, B, C, 请选择], a
                    // breadcrumb click on C (index 2) followed by a child click X gives [A, B, X].
                    for (int i = 0; i < listAll.size(); i++) {
                        if (i < index) {
                            list.add(listAll.get(i));
                        }
                    }
                    listAll.clear();
                    listAll.addAll(list);
                    listAll.add(listItem.get(position));
                    // State 0 items get a trailing placeholder and their children are loaded; any
                    // other state is handled as a final pick.
                    if (listItem.get(position).getState() == 0)
                        addList();
                    else {
                        // A final pick stays in the breadcrumb only when it is the single entry;
                        // otherwise it is shown by its highlight in the item list.
                        if (listAll.size() > 1)
                            listAll.remove(listAll.size() - 1);
                        name = listItem.get(position).getName();
                        id = listItem.get(position).getId();
                        for (int i = 0; i < listItem.size(); i++) {
                            listItem.get(i).setFlag(false);
                        }
                        listItem.get(position).setFlag(true);
                        youngTalentsSelectAdapter2.setNewData(listItem);
                    }
                    // Requests the children of pid even for a final pick; if the server returns
                    // null data, the trailing placeholder is removed.
                    initData();
                    youngTalentsSelectAdapter1.setNewData(listAll);
                } else {
                    // Consecutive child clicks on one level: a state 1 item replaces a trailing
                    // placeholder or an earlier final pick without loading anything.
                    if (listItem.get(position).getState() == 1) {
                        for (int i = 0; i < listItem.size(); i++) {
                            listItem.get(i).setFlag(false);
                        }
                        listItem.get(position).setFlag(true);
                        if (listAll.size() > 1) {
                            // With more than one entry, the trailing placeholder or final pick is
                            // removed and the new pick is not appended.
                            if (listAll.get(listAll.size() - 1).getState() == 1 || listAll.get(listAll.size() - 1).getId().equals("-1")) {
                                listAll.remove(listAll.size() - 1);
                            }
                        } else if (listAll.size() == 1 && listAll.get(listAll.size() - 1).getId().equals("-1")) {
                            listAll.remove(listAll.size() - 1);
                            listAll.add(listItem.get(position));
                        } else if (listAll.size() == 1 && listAll.get(0).getState() == 1) {
                            listAll.remove(listAll.size() - 1);
                            listAll.add(listItem.get(position));
                        }
                        name = listItem.get(position).getName();
                        id = listItem.get(position).getId();
                        youngTalentsSelectAdapter1.setNewData(listAll);
                        youngTalentsSelectAdapter2.setNewData(listItem);
                    } else {
                        // Any state other than 1 is handled as a branch. A trailing placeholder or
                        // final pick is dropped, the item is appended with a new placeholder, and
                        // its children are requested.
                        if (listAll.size() == 1 && listAll.get(0).getState() == 1) {
                            listAll.remove(listAll.size() - 1);
                        } else if (listAll.size() > 0 && listAll.get(listAll.size() - 1).getId().equals("-1")) {
                            listAll.remove(listAll.size() - 1);
                        } else if (listAll.size() > 0 && listAll.get(listAll.size() - 1).getState() == 1) {
                            listAll.remove(listAll.size() - 1);
                        }
                        listAll.add(listItem.get(position));
                        addList();
                        initData();
                    }
                    youngTalentsSelectAdapter1.setNewData(listAll);
                }
                flag = false;
                // Keeps the end of the breadcrumb in view after the path changes.
                mRecyclerAll.scrollToPosition(youngTalentsSelectAdapter1.getData().size() - 1);
            }
        });
        youngTalentsSelectAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Highlights only the clicked entry and records its position for the next child
                // click.
                flag = true;
                index = position;
                for (int i = 0; i < listAll.size(); i++) {
                    listAll.get(i).setFlag(false);
                }
                listAll.get(position).setFlag(true);
                youngTalentsSelectAdapter1.setNewData(listAll);
                // The first entry reloads the top level, because index -1 clears pid in initData.
                // Any other real entry reloads its siblings, using the previous entry's id as the
                // parent. Clicking the placeholder only highlights it.
                if (position == 0) {
                    index = -1;
                    initData();
                } else {
                    if (!listAll.get(position).getId().equals("-1")) {
                        pid = listAll.get(position - 1).getId();
                        initData();
                    }
                }
            }
        });
    }

    /**
     * Appends the highlighted "请选择" placeholder; the id "-1" is how the other methods recognise
     * and remove it.
     */
    private void addList() {
        DXOrganizationAmendBean.DataDTO bean = new DXOrganizationAmendBean.DataDTO();
        bean.setId("-1");
        bean.setName("请选择");
        bean.setFlag(true);
        listAll.add(bean);
    }

    @Override
    public void initData() {
        AbRequestParams params = new AbRequestParams(true);
        // index -1 means the first breadcrumb entry was clicked, so pid is cleared to request the
        // top level.
        if (index == -1)
            pid = "";
        params.put("pid", pid);
        // The HTTP helper is created lazily, and sumit reuses the same instance.
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(getBaseContext());
        }
        String url = type == 0 ? "https://api.learning.example:10090/questioinbankApi/userBaseInfo/getCompanyList"
                : "https://api.learning.example:10090/questioinbankApi/userBaseInfo/getPostList";
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int arg0, String content) {
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    DXOrganizationAmendBean bean = GsonUtils.fromJson(content, DXOrganizationAmendBean.class);
                    if (bean != null) {
                        if (bean.isSuccess()) {
                            if (bean.getData() != null) {
                                // Only a non-empty list replaces the items; an empty list leaves
                                // the previous level on screen.
                                if (bean.getData().size() > 0) {
                                    listItem.clear();
                                    listItem.addAll(bean.getData());
                                    youngTalentsSelectAdapter2.setNewData(listItem);
                                }
                            } else {
                                // Null data means the requested node has no children, so the
                                // trailing placeholder is dropped and nothing is left to choose.
                                if (listAll.size() > 0 && listAll.get(listAll.size() - 1).getId().equals("-1")) {
                                    listAll.remove(listAll.size() - 1);
                                    youngTalentsSelectAdapter1.setNewData(listAll);
                                }
                            }
                        }
                    } else {
                        AbToastUtil.showToast(mContext, "数据解析失败");
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {

            }

            @Override
            public void onFailure(int arg0, String content, Throwable error) {
                // Any transport failure is shown as the throwable's message; the path and lists
                // stay unchanged.
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    /**
     * 修改部门/岗位信息
     */
    private void sumit() {
        // Saves the chosen id on the server under orgId or postId, depending on type. On success
        // it shows a toast and closes the screen; otherwise it shows the server's error text.
        AbRequestParams params = new AbRequestParams(true);
        if (type == 0)
            params.put("orgId", id);
        else
            params.put("postId", id);
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(getBaseContext());
        }
        mAbHttpUtil.post("https://api.learning.example:10090/questioinbankApi/userBaseInfo/saveBaseUserInfo", params, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int arg0, String content) {
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    AmendBean bean = GsonUtils.fromJson(content, AmendBean.class);
                    if (bean != null) {
                        if (bean.isSuccess()) {
                            AbToastUtil.showToast(mContext, "修改成功");
                            finish();
                        } else {
                            AbToastUtil.showToast(mContext, bean.getError());
                        }
                    } else {
                        AbToastUtil.showToast(mContext, "数据解析失败");
                    }
                }
            }

            @Override
            public void onStart() {
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int arg0, String content, Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    /**
     * 判断当前的点击是否是快速双击。
     *
     * @return boolean true 表示是快速双击，false 表示不是快速双击
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        // Example: after an accepted click at 1000 ms, a click at 1300 ms returns true and does
        // not move lastClickTime. A click at 1600 ms, 600 ms after 1000, is then accepted.
        if (time - lastClickTime < 500) {
            return true;
        }
        lastClickTime = time;
        return false;
    }
}
