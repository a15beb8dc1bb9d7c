/*
 * Lets the user browse question banks by type and pick up to ten of them, then hands the picked
 * list back through an event bus. A horizontal tab list holds top-level types loaded from the
 * server. Choosing a type fills the left list with its subtypes, and choosing a subtype loads
 * pages of banks into the right list, which pulls down to refresh and pulls up for more. mType and
 * mPageNew are shared by every loader and are checked again when a reply arrives, so only the
 * latest request changes the lists.
 */
package com.brivovo.examine.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.brivovo.exam.bean.QuestionBank;
import com.brivovo.examine.adapter.LeftItemAdapter;
import com.brivovo.examine.adapter.SelectQuestionAdapter;
import com.brivovo.examine.adapter.TabTitleAdapter;
import com.brivovo.examine.entity.SelectItemEvent;
import com.brivovo.examine.entity.TitleEntity;
import com.brivovo.examine.utils.CJSON;
import com.brivovo.examine.utils.CollectionUtils;
import com.brivovo.learningapp.activity.base.BaseActivity;
import com.brivovo.learningapp.activity.base.ContentView;
import com.brivovo.learningapp.activity.base.FastBaseAdapter;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.tools.rxbus.RxBus;
import com.vise.log.ViseLog;

import java.util.ArrayList;
import java.util.List;

@ContentView(R.layout.select_question_activity)
public class SelectQuestionActivity extends BaseActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    @BindView(R.id.textView1)
    TextView mTextView1;
    @BindView(com.xuexiang.xui.R.id.top)
    RelativeLayout mTop;
    @BindView(R.id.tab_rv)
    RecyclerView mTabRv;
    @BindView(R.id.left_rv)
    RecyclerView mLeftRv;
    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    @BindView(R.id.exam_list_score_id)
    AbPullToRefreshView mAbPullToRefreshView;
    @BindView(R.id.no_data_tv)
    TextView mNoDataTv;
    /**
     * 题型部分
     */
    private TabTitleAdapter mTitleAdapter = new TabTitleAdapter();
    private LeftItemAdapter mLeftItemAdapter = new LeftItemAdapter();
    private SelectQuestionAdapter mRightItemAdapter = new SelectQuestionAdapter();
    /**
     * 分页
     */
    private int pageCount = -1;
    private AbHttpUtil mAbHttpUtil;
    /**
     * Page of the right list last requested. Page 1 means a fresh load that replaces the list, and
     * larger pages append to it; onFooterLoad compares this with pageCount before asking for more.
     */
    private int mPageNew;
    /**
     * Type id sent as the type parameter. It is overwritten whenever a tab or left item is chosen,
     * and replies are matched against it.
     */
    private String mType;
    @BindView(R.id.goback)
    ImageView mGoback;
    /**
     * Banks picked so far, starting from the intent extra "entity" and sent back on save; it stays
     * null if none were passed in and none are added.
     */
    private ArrayList<QuestionBank> mEntityList;

    /**
     * The title shows how many banks are already picked out of ten; for example, three passed in
     * gives 题库(3/10). The method then wires the three lists and the pull view, and ends by
     * requesting the tabs.
     */
    @Override
    protected void initView(Bundle savedInstanceState) {
        //获取传过来的数据
        mEntityList = getIntent().getParcelableArrayListExtra("entity");
        if (CollectionUtils.isNullOrEmpty(mEntityList)) {
            mTextView1.setText("题库(0/10)");
        } else {
            mTextView1.setText("题库(" + mEntityList.size() + "/10)");
        }
        mTabRv.setLayoutManager(new LinearLayoutManager(this, RecyclerView.HORIZONTAL, false));
        mTabRv.setAdapter(mTitleAdapter);
        mTitleAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            @Override
            public void onItemClick(int viewtype, int position) {
                ViseLog.e(position);
                // Marks only the tapped tab as selected and reloads its subtypes through
                // getList(TitleEntity), which sets paging back to page 1.
                for (int i = 0; i < mTitleAdapter.getData().size(); i++) {
                    if (i == position) {
                        mTitleAdapter.getData().get(position).setSelect(true);
                        mType = mTitleAdapter.getData().get(position).getId();
                        mPageNew = 1;
                        getList(mTitleAdapter.getData().get(position));
                    } else {
                        mTitleAdapter.getData().get(i).setSelect(false);
                    }
                }
                mTitleAdapter.notifyDataSetChanged();
            }
        });

        mLeftRv.setLayoutManager(new LinearLayoutManager(this));
        mLeftRv.setAdapter(mLeftItemAdapter);
        mLeftItemAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            @Override
            public void onItemClick(int viewtype, int position) {
                // Same single-selection pass for subtypes; the getList overload for a subtype
                // loads page 1 of its banks.
                for (int i = 0; i < mLeftItemAdapter.getData().size(); i++) {
                    if (i == position) {
                        mLeftItemAdapter.getData().get(position).setSelect(true);
                        mType = mLeftItemAdapter.getData().get(position).getId();
                        mPageNew = 1;
                        getList(mLeftItemAdapter.getData().get(position));
                    } else {
                        mLeftItemAdapter.getData().get(i).setSelect(false);
                    }
                }
                mLeftItemAdapter.notifyDataSetChanged();
            }
        });

        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(mRightItemAdapter);
        mRightItemAdapter.setOnFastItemClickListener(new FastBaseAdapter.onFastItemClickListener() {
            @Override
            public void onItemClick(int viewtype, int position) {
                QuestionBank item = mRightItemAdapter.getItem(position);
                if (item == null) {
                    return;
                }
                // Only taps on the collect view toggle membership; a tap anywhere else on the row
                // does nothing.
                if (viewtype == R.id.collect_tv) {
                    if (item.isSelect()) {
                        //有了就删除,但是删除一定要把所有的只要id相等的都删除掉
                        for (int i = 0; i < mEntityList.size(); i++) {
                            // Matches by id, because banks from the server and those passed in may
                            // be different objects. The i-- keeps the index on the element that
                            // slid into the removed slot, so every entry with that id is removed.
                            if (mEntityList.get(i).getId().equals(item.getId())) {
                                mEntityList.remove(i);
                                i--;
                            }
                            mTextView1.setText("题库(" + mEntityList.size() + "/10)");
                            mRightItemAdapter.getData().get(position).setSelect(false);
                            mRightItemAdapter.notifyItemChanged(position);
                        }
                    } else {
                        //没有就添加
                        if (!CollectionUtils.isNullOrEmpty(mEntityList) && mEntityList.size() >= 10) {
                            // With ten already picked, an eleventh is refused and nothing changes.
                            showToast("最多只能添加10个题库");
                            return;
                        }
                        // Created lazily because the intent may have carried no list.
                        if (CollectionUtils.isNullOrEmpty(mEntityList)) {
                            mEntityList = new ArrayList<>();
                        }
                        mEntityList.add(item);
                        mRightItemAdapter.getData().get(position).setSelect(true);
                        mRightItemAdapter.notifyItemChanged(position);

                        mTextView1.setText("题库(" + mEntityList.size() + "/10)");
                    }

                }
            }
        });
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mAbPullToRefreshView.setLoadMoreEnable(true);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().
                getDrawable(R.drawable.progress_circular));
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        // The request timeout is 20000 ms.
        mAbHttpUtil.setTimeout(20000);
        getTitleTabData();
    }

    /**
     * 获取题型的数据
     */
    private void getTitleTabData() {
        // Asks for the top-level types with an empty pid. On success, the first type is selected
        // and loaded before the tab list is filled, so the tab list already carries the selection
        // flag.
        AbRequestParams params = new AbRequestParams();
        params.put("pid", "");
        mAbHttpUtil.get("https://exam.example:10060/V2/examtraining/examtraining_queTypeAllList", params,
                new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                ViseLog.e(content);
                List<TitleEntity> rowsArray = CJSON.getResultsArray(content, TitleEntity.class);
                if (!CollectionUtils.isNullOrEmpty(rowsArray)) {
                    // Selects the first type by default so that the lists are not empty on entry.
                    rowsArray.get(0).setSelect(true);
                    mType = rowsArray.get(0).getId();
                    mPageNew = 1;
                    getList(rowsArray.get(0));
                } else {
                    // With no types, the subtype list is cleared and the tab list gets the empty
                    // result.
                    mLeftItemAdapter.clearData();
                }
                mTitleAdapter.setDataFirst(rowsArray);
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Puts a type's subtypes in the left list and loads page 1 for the first one. A type with no
     * subtypes, or whose only subtype is named 全部, hides the left list, clears the right list and
     * shows the empty text.
     */
    private void getList(TitleEntity entity) {
        //获取到准备判断是否有二级数据
        if (!CollectionUtils.isNullOrEmpty(entity.getChildQuetypeList_())) {
            //有二级数据显示二级数据,把其余的都先设置为没有选择
            for (int i = 0; i < entity.getChildQuetypeList_().size(); i++) {
                // Clears flags left from an earlier visit, so only the first subtype ends up
                // highlighted.
                entity.getChildQuetypeList_().get(i).setSelect(false);
            }
            //让第一个变为可选
            entity.getChildQuetypeList_().get(0).setSelect(true);
            //获取标识id
            mType = entity.getChildQuetypeList_().get(0).getId();
            mPageNew = 1;
            getRightItemData(mPageNew);
            mLeftItemAdapter.setDataFirst(entity.getChildQuetypeList_());
            if (entity.getChildQuetypeList_().size() == 1 && entity.getChildQuetypeList_().get(0).getName().equals("全部")) {
                //这里考虑一下 当只有1条数据,且是全部的时候,就不显示
                mLeftItemAdapter.clearData();
                mLeftRv.setVisibility(View.GONE);
                mRightItemAdapter.clearData();
                mNoDataTv.setVisibility(View.VISIBLE);
            } else {
                mLeftRv.setVisibility(View.VISIBLE);
            }
        } else {
            //没有就只显示第一级
            mLeftItemAdapter.clearData();
            mLeftRv.setVisibility(View.GONE);
            mRightItemAdapter.clearData();
            mNoDataTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Loads page 1 for one subtype; a null subtype clears the right list and shows the empty text
     * instead.
     */
    private void getList(TitleEntity.ChildQuetypeListBean bean) {
        if (bean != null) {
            mType = bean.getId();
            mPageNew = 1;
            getRightItemData(mPageNew);

        } else {
            mRightItemAdapter.clearData();
            mNoDataTv.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 获取所有题目的数据
     *
     * @param i 页码
     */
    private void getRightItemData(int i) {
        ViseLog.e(i);
        ViseLog.e(mType);
        // The query carries the page number, the current type, the current time as update_time,
        // and user_id only when a user is logged in.
        AbRequestParams params = new AbRequestParams();
        params.put("pageNow", i);
        params.put("type", mType);
        params.put("update_time", AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss"));
        User userBean = ((GlobalApplication) getApplication()).getUserBean();
        if (userBean != null) {
            params.put("user_id", userBean.getId());
        }
        // Captures the type at send time so that the reply can be checked against the current
        // state. For example, if the user asks for type A, page 1, then taps type B, the reply for
        // A is dropped.
        final String requestType = mType;
        mAbHttpUtil.get("https://exam.example:10060/V2/examtraining/examtraining_queryQuestionList", params,
                new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                ViseLog.e(content);
                // Only the response for the page and type last requested is used.
                if (i != mPageNew || !TextUtils.equals(requestType, mType)) {
                    return;
                }
                List<QuestionBank> questionBanks = CJSON.getRowsArray(content, QuestionBank.class);
                //获取分页
                JSONObject json = JSON.parseObject(content);
                // pageCount is read only when the reply has any keys. An empty object resets it to
                // -1, which stops onFooterLoad from asking for more.
                if (json.size() > 0) {
                    pageCount = json.getInteger("pageCount");
                } else {
                    pageCount = -1;
                }
                if (!CollectionUtils.isNullOrEmpty(questionBanks)) {
                    if (!CollectionUtils.isNullOrEmpty(mEntityList)) {//把已添加的题目标记为选中
                        for (int i = 0; i < questionBanks.size(); i++) {
                            for (int j = 0; j < mEntityList.size(); j++) {
                                // Banks picked earlier show as selected again whenever their page
                                // is reloaded.
                                if (questionBanks.get(i).getId().equals(mEntityList.get(j).getId())) {
                                    questionBanks.get(i).setSelect(true);
                                }
                            }
                        }
                    }
                    // The first page replaces the list and hides the empty text; later pages are
                    // appended.
                    if (mPageNew == 1) {
                        mRightItemAdapter.setDataFirst(questionBanks);
                        mNoDataTv.setVisibility(View.GONE);
                    } else {
                        mRightItemAdapter.addData(questionBanks);
                    }
                } else {
                    // An empty later page leaves the list as it is; only an empty first page
                    // clears it and shows the empty text.
                    if (mPageNew == 1) {
                        mRightItemAdapter.clearData();
                        mRightItemAdapter.notifyDataSetChanged();
                        mNoDataTv.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(mContext, error.getMessage());
                // Steps the page back only when this failed request is still the latest load-more,
                // so the next pull-up asks for the same page again. Page 1 and stale replies leave
                // the counter alone.
                if (i > 1 && i == mPageNew && TextUtils.equals(requestType, mType)) {
                    mPageNew--;
                }
                // Closes the header on any failure; onFinish then closes the header or footer
                // according to the page.
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }

            @Override
            public void onFinish() {
                // Page 1 comes from a pull-down or a fresh type choice, so the header is closed;
                // other pages come from a pull-up, so the footer is closed.
                if (i == 1) {
                    // 下拉刷新完成
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            }
        });
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Asks for the next page only while below pageCount. For example, with pageCount 3 and
        // mPageNew 3, or with pageCount -1, it just closes the footer.
        if (mPageNew < pageCount) {
            mPageNew++;
            getRightItemData(mPageNew);
        } else {
            mAbPullToRefreshView.onFooterLoadFinish();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Reloads the current type from page 1, which replaces the right list.
        mPageNew = 1;
        getRightItemData(mPageNew);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }

    @OnClick({R.id.goback, R.id.save_tv})
    public void onViewClicked(View view) {
        // Back closes the screen without sending anything. Save posts the picked list, possibly
        // null, under the event code 20099 and then closes.
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.save_tv:
                ViseLog.e(mEntityList);
                RxBus.get().send(20099, new SelectItemEvent(mEntityList));
                finish();
                break;
        }
    }
}
