/*
 * The channel id is read from the arguments in onCreate and the user id from GlobalApplication in
 * onCreateView, then page 1 is requested. LearnHttpUtils gets the page, channel, fixed order
 * value, user id, the shared list and the refresh layout, and answers through the handler with
 * message 3. The handler updates pageCount and either replaces or extends newList depending on
 * pageNow. Pull to refresh reloads page 1, and load more asks for pageNow + 1 until pageCount is
 * reached. onDestroyView drops the adapter so answers arriving later are ignored.
 */
package com.brivovo.learningapp.index;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ab.util.AbToastUtil;
import com.brivovo.common.adapterHelper.BaseQuickAdapter;
import com.brivovo.learningapp.adapter.LearnAdpter.LearnVideoNewAdapter;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.bean.commonBean.RelateLearnBean;
import com.brivovo.learningapp.index.utils.LearnHttpUtils;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The home page of one interest channel (argument "knowledgeId"): the channel's learning
 * resources in a two-column grid, paged with pull-to-refresh, loaded through
 * LearnHttpUtils.initTwoKnowledgeLearnList1. A resource opens through LearnIntentUtils.
 */
public class IndexItemNewFragment extends Fragment {
    /**
     * The same order value goes with every page request.
     */
    private static final String orderBy = "1";

    private String knowledgeId;
    private GlobalApplication application;
    /**
     * Stays "" when no user is saved; that empty id is then used both for requests and for opening
     * resources.
     */
    private String user_id = "";
    private RecyclerView lView;
    private TextView loadingView;
    private SmartRefreshLayout mSmartRefresh;
    private LearnVideoNewAdapter newAdapter;
    private List<Learn> newList = new ArrayList<>();
    /**
     * The page last requested. It is set before the answer arrives, and the handler uses it to
     * decide between replacing and appending.
     */
    public int pageNow = 1;
    /**
     * The total number of pages from the latest answer. It is 0 until the first answer, so load
     * more before then shows "没有更多了".
     */
    private int pageCount = 0;

    public static IndexItemNewFragment newInstance(String knowledgeId) {
        IndexItemNewFragment fragment = new IndexItemNewFragment();
        Bundle bundle = new Bundle();
        bundle.putString("knowledgeId", knowledgeId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A fragment built without arguments, rather than through newInstance, throws here.
        knowledgeId = getArguments().getString("knowledgeId");
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_index_a_fragment_new, container, false);
        application = (GlobalApplication) getActivity().getApplication();
        User user = application.getUserBean();
        if (user != null) {
            user_id = user.getId();
        }
        initView(view);
        loadPage(1);
        return view;
    }

    private void initView(View view) {
        lView = (RecyclerView) view.findViewById(R.id.videoList);
        // Two columns.
        lView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        newAdapter = new LearnVideoNewAdapter(R.layout.index_video_new_item, getActivity(), newList);
        lView.setAdapter(newAdapter);
        newAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // position indexes newList, the same list the adapter was given.
                Learn learn = newList.get(position);
                if (learn != null) {
                    LearnIntentUtils.getInstance(getActivity()).IsFreeToLearnIntent(learn, user_id);
                }
            }
        });
        loadingView = (TextView) view.findViewById(R.id.list_loading);
        // Hidden here until loadPage(1) shows it.
        loadingView.setVisibility(View.GONE);

        mSmartRefresh = (SmartRefreshLayout) view.findViewById(R.id.smartRefresh);
        mSmartRefresh.setEnableRefresh(true);
        mSmartRefresh.setEnableLoadMore(true);
        mSmartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Reloads from page 1; the handler clears the list when that page arrives.
                loadPage(1);
            }
        });
        mSmartRefresh.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // For example, with pageCount 3 and pageNow 3, 4 > 3, so it toasts and stops the
                // load-more spinner. With pageNow 2 it requests page 3.
                if (pageNow + 1 > pageCount) {
                    AbToastUtil.showToast(getActivity(), "没有更多了");
                    mSmartRefresh.finishLoadMore();
                } else {
                    loadPage(pageNow + 1);
                }
            }
        });
    }

    private void loadPage(int page) {
        pageNow = page;
        // Only the first page shows the loading text; later pages rely on the load-more footer.
        if (page == 1) {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.setText("正在努力加载中，请稍后");
        }
        // The result comes back to handler as message 3.
        LearnHttpUtils.getInstance(getActivity()).initTwoKnowledgeLearnList1(page, knowledgeId, orderBy, user_id, newList, mSmartRefresh, handler);
    }

    /**
     * Message 3 carries the RelateLearnBean of the requested page under "learnBean": page 1
     * replaces the grid, later pages are appended.
     */
    private Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Other message kinds are ignored, and so is any answer that arrives after
            // onDestroyView has nulled the adapter.
            if (msg.what != 3 || newAdapter == null) {
                return;
            }
            RelateLearnBean learnBean = (RelateLearnBean) msg.getData().getSerializable("learnBean");
            if (learnBean == null) {
                return;
            }
            // pageCount is updated from every answer, so a refresh can change where load more
            // stops.
            pageCount = learnBean.getPageCount();
            List<Learn> learnList = learnBean.getLearnList();
            // The list is cleared only for page 1, so later pages append. For example, pages of 10
            // rows give 20 rows after page 2.
            if (pageNow == 1) {
                newList.clear();
            }
            if (learnList != null) {
                newList.addAll(learnList);
            }
            // The adapter is handed the same list, so the grid shows newList as it now stands.
            newAdapter.setNewData(newList);
            // An empty list after the answer shows "暂无相关内容" in place of the grid text.
            if (newList.size() > 0) {
                loadingView.setVisibility(View.GONE);
            } else {
                loadingView.setText("暂无相关内容");
                loadingView.setVisibility(View.VISIBLE);
            }
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Nulling the adapter is the signal the handler checks to drop answers for a destroyed
        // view.
        newAdapter = null;
    }
}
