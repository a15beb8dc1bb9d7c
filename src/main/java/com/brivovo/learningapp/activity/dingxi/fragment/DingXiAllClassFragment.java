/*
 * Shows a catalogue of learning items with three linked lists: a horizontal breadcrumb row
 * (listAll), a three-row horizontal grid of child categories (listItem) and a two-column paged
 * grid of results (listclass). A click on a child category rewrites the breadcrumb, resets paging
 * and calls initData, which reloads both the child categories and the first page of items for pid.
 * A click on a breadcrumb moves back up the same way. Pull-to-refresh, load-more and the type
 * popup call initData2, which reloads only item records. The shared fields pid, index, flag,
 * pageNow, total and type decide every request, and callers clear listclass and set pageNow to 1
 * before any fresh query because responses append.
 */
package com.brivovo.learningapp.activity.dingxi.fragment;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.learningapp.activity.dingxi.adapter.DXClass1Adapter;
import com.brivovo.learningapp.activity.dingxi.adapter.DXClassAdapter;
import com.brivovo.learningapp.activity.dingxi.adapter.DingXiAllClassResultAdapter;
import com.brivovo.learningapp.activity.dingxi.bean.DingxiAllClassBean;
import com.brivovo.learningapp.activity.dingxi.bean.DxAllClassBean;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.rxbus.RxBus;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fragment whose category state lives in fields, so it is not restored from a saved state; only
 * the two argument strings survive recreation.
 */
public class DingXiAllClassFragment extends Fragment {

    /**
     * Bundle keys for the two factory arguments; they are read in onCreate but nothing else in
     * this class uses mParam1 or mParam2.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    private SmartRefreshLayout mSmartRefresh;
    private RecyclerView mRecyclerAll, mRecyclerItem, mRecyclerResult;
    private RelativeLayout mTopBack;
    private DXClassAdapter youngTalentsSelectAdapter1;//头部
    private DXClass1Adapter youngTalentsSelectAdapter2;//尾部
    /**
     * Both lists hold the same DTO type, so an entry from listItem is moved straight into listAll
     * when clicked, and its flag field drives the highlighted state in either adapter.
     */
    private List<DingxiAllClassBean.DataDTO.TittleListDTO> listAll, listItem;//头部和尾部数据
    private LinearLayoutManager linearLayoutManagerall;
    private GridLayoutManager linearLayoutManageritem;
    private GlobalApplication application;
    private User userinfo;
    private List<Learn> listclass;//中间大布局数据
    private GridLayoutManager linearLayoutManager;
    private DingXiAllClassResultAdapter dingXiAllClassResultAdapter;
    private Context mContext;
    private int cPosition = 0;
    private TextView mTypeTitle, tv_message;
    /**
     * Parent id sent as "pid" with each request; it is forced to "" whenever index is -1, which
     * asks for the top level.
     */
    private String pid = "";//头部ID
    /**
     * id and name are set to the last clicked category that has a non-zero state, and are reset to
     * "" on every child click.
     */
    private String id = "";
    private String name = "";
    /**
     * -1 means the user went back to the root through a breadcrumb at position 0 or 1.
     */
    private int index = 0;//头部item的position
    /**
     * true after a breadcrumb click or at start, and false after any child click; it picks which
     * of the two breadcrumb-editing branches runs.
     */
    private boolean flag = true;//是否在首页
    private AbHttpUtil mAbHttpUtil;
    private int pageNow = 1;//页数
    /**
     * Page count from the last response; load-more stops once pageNow reaches it.
     */
    private Integer total = 0;//总页数
    private ImageView mGoback;
    private String mParam1;
    private String mParam2;
    private TextView share_circle_txt_id;
    private int type = 0;//0全部 1视频 2音频 3文档

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DingXiAllClassFragment.
     */
    public static DingXiAllClassFragment newInstance(String param1, String param2) {
        // The arguments go into a Bundle rather than fields so that the framework can hand them
        // back after it recreates the fragment.
        DingXiAllClassFragment fragment = new DingXiAllClassFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ding_xi_all_class, container, false);
        // The application object is fetched only once, and it supplies the logged-in user whose id
        // is passed along when an item is opened.
        if (application == null) {
            application = (GlobalApplication) getActivity().getApplication();
        }
        mContext = getActivity();
        //获取RxBus单例，注册广播
        RxBus.get().register(this);
        // May be null when no one is logged in; the item click handler then passes an empty user
        // id.
        userinfo = application.getUserBean();
        listclass = new ArrayList<>();
        mTopBack = view.findViewById(R.id.top_back);
        share_circle_txt_id = view.findViewById(R.id.share_circle_txt_id);
        mGoback = view.findViewById(R.id.goback);
        // The text view opens the type popup, which re-queries the results with a new type value.
        share_circle_txt_id.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showMenu(share_circle_txt_id);
            }
        });
        mGoback.setVisibility(View.INVISIBLE);
        mTypeTitle = view.findViewById(R.id.typeTitle);
        tv_message = view.findViewById(R.id.tv_message);
        mSmartRefresh = view.findViewById(R.id.smartRefresh);
        mRecyclerResult = view.findViewById(R.id.recycler_result);
        // Results are laid out in two columns.
        linearLayoutManager = new GridLayoutManager(getActivity(), 2);
        dingXiAllClassResultAdapter = new DingXiAllClassResultAdapter(R.layout.item_allclass_result, getActivity(),
                listclass, getActivity());
        mRecyclerResult.setLayoutManager(linearLayoutManager);
        mRecyclerResult.setAdapter(dingXiAllClassResultAdapter);
        // Opening an item goes through LearnIntentUtils, which gets the item and the current user
        // id (empty when userinfo is null).
        dingXiAllClassResultAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                String userId = "";
                if (userinfo != null) {
                    userId = userinfo.getId();
                }
                // The adapter position indexes listclass directly, so listclass must stay in the
                // same order as the grid.
                Learn recommendChildBean = listclass.get(position);

                if (recommendChildBean != null) {
                    LearnIntentUtils.getInstance(mContext).IsFreeToLearnIntent(recommendChildBean, userId);
                }
            }
        });

        listAll = new ArrayList<>();
        listItem = new ArrayList<>();
        // The breadcrumb starts with the single root entry "全部", whose id is "-1"; many checks
        // below look for this id to find or strip the root entry.
        addLists();
        mRecyclerAll = view.findViewById(R.id.recycler_all);
        mRecyclerItem = view.findViewById(R.id.recycler_item);
        linearLayoutManagerall = new LinearLayoutManager(getActivity());
        linearLayoutManagerall.setOrientation(RecyclerView.HORIZONTAL);
        // A horizontal grid with span 3 shows the child categories in three rows that scroll
        // sideways.
        linearLayoutManageritem = new GridLayoutManager(getActivity(), 3);
        linearLayoutManageritem.setOrientation(RecyclerView.HORIZONTAL);
        youngTalentsSelectAdapter1 = new DXClassAdapter(R.layout.item_select, listAll);
        youngTalentsSelectAdapter2 = new DXClass1Adapter(R.layout.item_selectclass, listItem);
        mRecyclerAll.setLayoutManager(linearLayoutManagerall);
        mRecyclerAll.setAdapter(youngTalentsSelectAdapter1);
        mRecyclerItem.setLayoutManager(linearLayoutManageritem);
        mRecyclerItem.setAdapter(youngTalentsSelectAdapter2);

        // Child category click: the breadcrumb is changed to point at the clicked category, and
        // then both lists are fetched again.
        youngTalentsSelectAdapter2.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                //防抖
                if (isFastDoubleClick()) {
                    return;
                }
                // A new category always restarts paging and empties the results, because initData
                // appends whatever records come back.
                pageNow = 1;
                listclass.clear();
                name = "";
                id = "";
                // The clicked child's id becomes the parent id for the next request, so the reply
                // lists that category's own children and items.
                pid = listItem.get(position).getId();

                // First click after the root or after a breadcrumb click: the row is cut back to
                // the entries before index, then the clicked child is appended.
                if (flag) {
                    // index -1 (root) is treated like 0, so the prefix is empty and the row is
                    // rebuilt from the root entry.
                    if (index == -1) {
                        index = 0;
                    }
                    //首页
                    List<DingxiAllClassBean.DataDTO.TittleListDTO> listRemove = new ArrayList<>();
                    // This keeps entries 0 to index-1. With index 2 and the row [root, A, B, C],
                    // the prefix is [root, A].
                    for (int i = 0; i < listAll.size(); i++) {
                        if (i < index) {
                            listRemove.add(listAll.get(i));
                        }
                    }
                    listAll.clear();
                    // An empty prefix means the root was dropped, so it is added back first. The
                    // row becomes [root, clicked].
                    if (listRemove.size() == 0) {
                        addLists();
                    }
                    listAll.addAll(listRemove);
                    listAll.add(listItem.get(position));
                    // A non-zero state marks a selectable leaf and not a deeper level; it is
                    // highlighted in the child grid and recorded in name and id.
                    if (listItem.get(position).getState() != 0) {
                        //点击选中条件
                        if (listAll.size() > 2) {
                            listAll.remove(listAll.size() - 1);
                        }
                        //最后一个点击的是第一级标题，所以也把点击的值赋值给name
                        name = listItem.get(position).getName();
                        id = listItem.get(position).getId();
                        // Only one child is highlighted at a time: every flag is cleared, then the
                        // clicked one is set.
                        for (int i = 0; i < listItem.size(); i++) {
                            listItem.get(i).setFlag(false);
                        }
                        listItem.get(position).setFlag(true);
                        youngTalentsSelectAdapter2.setNewData(listItem);
                    }
                    youngTalentsSelectAdapter1.setNewData(listAll);
                } else {
                    //非首页
                    if (listItem.get(position).getState() == 1) {
                        for (int i = 0; i < listItem.size(); i++) {
                            listItem.get(i).setFlag(false);
                        }
                        listItem.get(position).setFlag(true);

                        // With more than two entries, a trailing leaf or root entry is removed.
                        // Nothing is appended in this case, so the leaf shows only as the
                        // highlight in the child grid.
                        if (listAll.size() > 2) {
                            if (listAll.get(listAll.size() - 1).getState() == 1 ||
                                    listAll.get(listAll.size() - 1).getId().equals("-1")) {
                                listAll.remove(listAll.size() - 1);
                            }
                        } else if (listAll.size() == 1 && listAll.get(listAll.size() - 1).getId().equals("-1")) {
                            listAll.remove(listAll.size() - 1);
                            listAll.add(listItem.get(position));
                        } else if (listAll.size() == 1 && listAll.get(0).getState() == 1) {
                            listAll.remove(listAll.size() - 1);
                            listAll.add(listItem.get(position));
                        } else if (listAll.size() == 2 && listAll.get(1).getState() == 1) {
                            listAll.remove(listAll.size() - 1);
                            listAll.add(listItem.get(position));
                        }
                        //最后一个点击的是第一级标题，所以也把点击的值赋值给name
                        name = listItem.get(position).getName();
                        id = listItem.get(position).getId();
                        youngTalentsSelectAdapter1.setNewData(listAll);
                        youngTalentsSelectAdapter2.setNewData(listItem);
                    } else {
                        //判断上一个点击的是否是1级标题，如果是1级标题，则删除，然后再添加新的，如果不是1级标题，则添加
                        if (listAll.size() == 1 && listAll.get(0).getState() == 1) {
                            listAll.remove(listAll.size() - 1);
                        } else if (listAll.size() == 2 && listAll.get(1).getState() == 1) {
                            listAll.remove(listAll.size() - 1);
                        } else if (listAll.size() > 0 && listAll.get(listAll.size() - 1).getId().equals("-1")) {
                            listAll.remove(listAll.size() - 1);
                        } else if (listAll.size() > 0 && listAll.get(listAll.size() - 1).getState() == 1) {
                            listAll.remove(listAll.size() - 1);
                        }

                        // Appended after the cleanup above. For example [root, A, leafX] plus B
                        // gives [root, A, B].
                        listAll.add(listItem.get(position));

                    }
                    youngTalentsSelectAdapter1.setNewData(listAll);
                }
                // Later child clicks take the non-first branch until a breadcrumb click sets flag
                // back to true.
                flag = false;
                // Scrolls the breadcrumb so that its newest entry is visible. On an empty list
                // this asks for position -1.
                mRecyclerAll.scrollToPosition(youngTalentsSelectAdapter1.getData().size() - 1);
                // initData and not initData2, because a new level also needs its child category
                // list.
                initData();
            }
        });

        // Breadcrumb click: the user moves back to that level, and index records where the next
        // child click will cut the row.
        youngTalentsSelectAdapter1.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Paging and the results are reset before the new request, the same as for a child
                // click.
                pageNow = 1;
                listclass.clear();
                dingXiAllClassResultAdapter.notifyDataSetChanged();
                flag = true;
                index = position;
                for (int i = 0; i < listAll.size(); i++) {
                    listAll.get(i).setFlag(false);
                }
                listAll.get(position).setFlag(true);
                youngTalentsSelectAdapter1.setNewData(listAll);
                // Positions 0 and 1 both go back to the root: the row is reset to the root entry
                // alone and index -1 makes initData send an empty pid.
                if (position == 0 || position == 1) {
                    index = -1;
                    listAll.clear();
                    addLists();
                    youngTalentsSelectAdapter1.setNewData(listAll);
                    initData();
                } else {
                    // For deeper entries the request uses the id of the entry before the clicked
                    // one as pid, so it lists the siblings of the clicked entry. A clicked root
                    // entry at that position sends no request.
                    if (!listAll.get(position).getId().equals("-1")) {
                        //pid是上一级的id
                        pid = listAll.get(position - 1).getId();
                        initData();
                    }
                }

            }
        });
        // Refresh keeps the current pid and type but loads only records, so the child category
        // grid is left as it is.
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                listclass.clear();
                pageNow = 1;
                initData2();
            }
        });
        // Load-more asks for the next page while pages remain. With total 3, pageNow 2 moves to 3,
        // and at pageNow 3 no more data is reported.
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                if (pageNow < total) {
                    pageNow++;
                    initData2();
                } else {
                    mSmartRefresh.finishLoadMoreWithNoMoreData();

                }
            }
        });
        initData();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the registration in onCreateView, so a recreated view does not leave a stale
        // subscriber.
        RxBus.get().unRegister(this);
    }

    /**
     * Appends the root breadcrumb entry "全部" with id "-1" and no highlight. Callers clear listAll
     * first when they want the root alone.
     */
    private void addLists() {
        DingxiAllClassBean.DataDTO.TittleListDTO tittleListDTO = new DingxiAllClassBean.DataDTO.TittleListDTO();
        tittleListDTO.setId("-1");
        tittleListDTO.setName("全部");
        tittleListDTO.setFlag(false);
        listAll.add(tittleListDTO);
    }

    /**
     * Fetches the category tree and the first page of items for pid, pageNow and type. It replaces
     * listItem but appends to listclass, so callers clear listclass first.
     */
    public void initData() {
        AbRequestParams params = new AbRequestParams(true);
        // The root is requested with an empty pid. This also overwrites the field, so later
        // refreshes stay at the root.
        if (index == -1) {
            pid = "";
        }
        params.put("pid", pid);
        params.put("pageNow", pageNow);
        params.put("type", type);
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        }
        mAbHttpUtil.post("https://learning.example:10090/questioinbankApi/learn/getAllLearn", params, new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        // The shared helper checks the raw response first, and parsing stops here
                        // when it rejects it.
                        if (!OnSucessParamTool.onSucessResult(mContext, content)) {
                            return;
                        }
                        DingxiAllClassBean result = GsonUtils.fromJson(content, DingxiAllClassBean.class);
                        if (result != null) {
                            if (result.isSuccess()) {
                                if (result.getData() != null) {
                                    //头部和尾部数据
                                    if (result.getData().getTittleList() != null && result.getData().getTittleList().size() > 0) {
                                        listItem.clear();
                                        listItem.addAll(result.getData().getTittleList());
                                        youngTalentsSelectAdapter2.setNewData(listItem);
                                    }
                                    //中间大布局
                                    if (result.getData().getLearnList() != null &&
                                            result.getData().getLearnList() != null) {
                                        // total is taken from this reply so that load-more knows
                                        // when to stop.
                                        total = result.getData().getLearnList().getPages();
                                        if (result.getData().getLearnList().getRecords()!=null) {
                                            if (result.getData().getLearnList().getRecords().size() > 0) {
                                                tv_message.setVisibility(View.GONE);
                                                listclass.addAll(result.getData().getLearnList().getRecords());
                                                dingXiAllClassResultAdapter.setNewData(listclass);
                                            } else {
                                                tv_message.setVisibility(View.VISIBLE);
                                                listclass.clear();
                                                dingXiAllClassResultAdapter.setNewData(listclass);
                                            }
                                        }else {
                                            tv_message.setVisibility(View.VISIBLE);
                                            listclass.clear();
                                            dingXiAllClassResultAdapter.setNewData(listclass);
                                        }
                                    }

                                } else {
                                    // A reply with no data part strips a trailing root entry from
                                    // the breadcrumb.
                                    if (listAll.size() > 0 && listAll.get(listAll.size() - 1).getId().equals("-1")) {
                                        listAll.remove(listAll.size() - 1);
                                        youngTalentsSelectAdapter1.setNewData(listAll);
                                    }
                                }
                            } else {
                                AbToastUtil.showToast(mContext, result.getError());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        // Called once the request ends, whatever the outcome, so the refresh and
                        // load-more indicators always stop.
                        mSmartRefresh.finishRefresh();
                        mSmartRefresh.finishLoadMore();
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // A failed request only shows the error; pageNow is unchanged because
                        // initData is only called with page 1.
                        AbToastUtil.showToast(mContext, error.getMessage());
                    }
                }
        );
    }

    /**
     * Fetches one page of item records for pid, pageNow and type without touching the category
     * grid. Refresh, load-more and the type popup call it.
     */
    public void initData2() {
        AbRequestParams params = new AbRequestParams(true);
        if (index == -1) {
            pid = "";
        }
        params.put("pid", pid);
        params.put("pageNow", pageNow);
        params.put("type", type);
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        }
        mAbHttpUtil.post("https://learning.example:10090/questioinbankApi/learn/loadingAllLearn", params, new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (!OnSucessParamTool.onSucessResult(mContext, content)) {
                            return;
                        }
                        // This endpoint returns the paged records directly under data, so a
                        // different bean class is used than in initData.
                        DxAllClassBean result = GsonUtils.fromJson(content, DxAllClassBean.class);
                        if (result != null) {
                            if (result.isSuccess()) {
                                if (result.getData() != null) {
                                        total = result.getData().getPages();
                                        if (result.getData().getRecords()!=null) {
                                            if (result.getData().getRecords().size() > 0) {
                                                tv_message.setVisibility(View.GONE);
                                                listclass.addAll(result.getData().getRecords());
                                                dingXiAllClassResultAdapter.setNewData(listclass);
                                            } else {
                                                // An empty page clears everything shown, including
                                                // pages loaded earlier, and shows the empty message.
                                                tv_message.setVisibility(View.VISIBLE);
                                                listclass.clear();
                                                dingXiAllClassResultAdapter.setNewData(listclass);
                                            }
                                        }else {
                                            tv_message.setVisibility(View.VISIBLE);
                                            listclass.clear();
                                            dingXiAllClassResultAdapter.setNewData(listclass);
                                        }


                                } else {
                                    if (listAll.size() > 0 && listAll.get(listAll.size() - 1).getId().equals("-1")) {
                                        listAll.remove(listAll.size() - 1);
                                        youngTalentsSelectAdapter1.setNewData(listAll);
                                    }
                                }
                            } else {
                                AbToastUtil.showToast(mContext, result.getError());
                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        mSmartRefresh.finishRefresh();
                        mSmartRefresh.finishLoadMore();
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // pageNow is moved back so that the next load-more asks for the same page
                        // again. A failure while loading page 3 leaves pageNow at 2.
                        if (pageNow > 1) {
                            pageNow--;
                        }
                        AbToastUtil.showToast(mContext, error.getMessage());
                    }
                }
        );
    }

    //防抖
    private static long lastClickTime;

    /**
     * Returns true when less than 500 ms have passed since the last accepted click. The timestamp
     * is static, so it is shared by every instance of this fragment.
     */
    public static boolean isFastDoubleClick() {
        long time = System.currentTimeMillis();
        if (time - lastClickTime < 500) {
            return true;
        }
        // Only accepted clicks move the timestamp, so a steady run of rejected taps does not keep
        // extending the window.
        lastClickTime = time;
        return false;
    }

    /**
     * 弹出菜单
     */
    private void showMenu(View anchor) {
        // A new popup view and window are built on every call, and the window is dismissed after
        // any choice.
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.popup_menu, null);

        TextView tv_clear, tv_log_off, tv_set, goback;
        tv_clear = contentView.findViewById(R.id.tv_all);
        tv_log_off = contentView.findViewById(R.id.tv_video);
        tv_set = contentView.findViewById(R.id.tv_yinpin);
        goback = contentView.findViewById(R.id.tv_wendang);


        contentView.setFocusable(true);
        contentView.setFocusableInTouchMode(true);
        // The final true makes the window focusable, so the back key closes it.
        PopupWindow popupWindow = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT,
                true);

        //--回退退出菜单
        popupWindow.setFocusable(true);
        //这样就不能点击其他地方退出
        popupWindow.setOutsideTouchable(false);

        // Each of the four options sets type from 0 to 3, resets paging and the results, and
        // reloads records under the current pid.
        tv_clear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 0;
                listclass.clear();
                pageNow = 1;
                initData2();
                popupWindow.dismiss();
            }
        });

        tv_log_off.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 1;
                listclass.clear();
                pageNow = 1;
                initData2();
                popupWindow.dismiss();
            }
        });

        tv_set.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 2;
                listclass.clear();
                pageNow = 1;
                initData2();
                popupWindow.dismiss();
            }
        });

        goback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                type = 3;
                listclass.clear();
                pageNow = 1;
                initData2();
                popupWindow.dismiss();
            }
        });
        // The popup opens just below the text view that was clicked.
        popupWindow.showAsDropDown(anchor);
    }
}
