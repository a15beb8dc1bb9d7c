/*
 * Lists the training classes of the signed-in user in a pull-to-refresh list, one page per request
 * through HttpsUtils, which reports back through this fragment's IBaseHttpService methods.
 * currentPage, pageCount and isLoadMore are shared between the refresh handlers and those
 * callbacks: pulling up raises currentPage and sets isLoadMore, and a failure uses that flag to
 * roll the page back. Page 1 rebuilds the adapter and later pages append to it.
 */
package com.brivovo.learningapp.person.trainarchives.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassTypeActivity;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassIndexAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassWholeBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.HttpsUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.IBaseHttpService;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

import com.lzy.okgo.model.HttpParams;

/**
 * 培训档案 – 培训班: the classes the user has joined (getUserTrainClass), paged; a row opens
 * TrainClassTypeActivity like the class lists do.
 */
public class TrainClassIndexFragment extends Fragment implements AdapterView.OnItemClickListener,
        AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, IBaseHttpService {

    private AbPullToRefreshView mAbPullToRefreshView;
    private ListView listView;
    private TextView loadView;
    private TrainClassIndexAdapter classIndexAdapter;
    private List<TrainClassBean> trainClassBean;
    /**
     * pageCount stays 0 until a response with rows arrives, so until then initData refuses any
     * page past 1.
     */
    private int currentPage = 1, pageCount = 0;
    /**
     * Tells doFailure whether currentPage was advanced by a pull-up and must be rolled back.
     */
    private boolean isLoadMore = false;
    private User currentUser;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_trainclass_tab_fragment, container, false);
        currentUser = ((GlobalApplication) getActivity().getApplication()).getUserBean();
        listView = (ListView) view.findViewById(R.id.trainclass_index_list);
        listView.setOnItemClickListener(this);
        loadView = (TextView) view.findViewById(R.id.trainclass_list_loading);
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mAbPullToRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        currentPage = 1;
        initData(currentPage);
        return view;
    }

    private void initData(int pageNow) {
        if (currentPage > pageCount && currentPage != 1) {
            // Undoes the pull-up increment; e.g. with pageCount 2, a pull-up to 3 lands here and
            // returns currentPage to 2. The footer is closed here because no request is made.
            currentPage--;
            AbToastUtil.showToast(getActivity(), "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        HttpParams params = new HttpParams();
        params.put("pageNow", pageNow + "");
        // When no user is signed in, the request goes out without user_id.
        if (currentUser != null) {
            params.put("user_id", currentUser.getId());
        }
        HttpsUtils httpsUtils = new HttpsUtils(getActivity(), "https://www.training-service.example:10090/gansuTrainApiV2/trainclass/getUserTrainClass", params);
        httpsUtils.setiBaseHttpService(this);
        // The result arrives later in doSuccess or doFailure; nothing after this call may rely on
        // it.
        httpsUtils.post();
    }

    private void initClassAdapter(int pageNow, List<TrainClassBean> beans) {
        if (pageNow == 1 || classIndexAdapter == null) {
            trainClassBean = new ArrayList<>(beans);
            classIndexAdapter = new TrainClassIndexAdapter(getActivity(), trainClassBean,
                    R.layout.trainclass_index_item, new int[]{R.id.trainclass_title,
                    R.id.trainclass_status, R.id.trainclass_starttime, R.id.trainclass_index_top_relayout, R.id.trainclass_startadress, R.id.trainclass_code});
            listView.setAdapter(classIndexAdapter);
        } else {
            trainClassBean.addAll(beans);
            classIndexAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Guards against taps before any page has loaded.
        if (trainClassBean == null || position >= trainClassBean.size()) {
            return;
        }
        TrainClassBean trainClass = trainClassBean.get(position);
        // a closed class (status "4") opens nothing, as in the class lists
        if (trainClass != null && !StringHelper.toTrim(trainClass.getTrain_status()).equals("4")) {
            Intent intent = new Intent(getActivity(), TrainClassTypeActivity.class);
            intent.putExtra("trainclass_id", StringHelper.toTrim(trainClass.getId()));
            intent.putExtra("trainClass_status", StringHelper.toTrim(trainClass.getTrain_status()));
            intent.putExtra("trainClassUserId", StringHelper.toTrim(trainClass.getClass_user_id_()));
            startActivity(intent);
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        currentPage = 1;
        initData(currentPage);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        isLoadMore = true;
        currentPage++;
        initData(currentPage);
    }

    @Override
    public void doStart() {
    }

    @Override
    public void doSuccess(int statusCode, Object response) {
        // The response is turned back into JSON and parsed again as TrainClassWholeBean, because
        // doSuccess receives it as a plain Object.
        TrainClassWholeBean resultInfo = GsonUtils.fromJson(GsonUtils.toJson(response, "yyyy-mm-dd"), TrainClassWholeBean.class);
        if (resultInfo == null) {
            return;
        }
        // A response without data is treated as a server-side error: the empty text shows and the
        // server's error message is toasted.
        if (resultInfo.getData() == null) {
            loadView.setVisibility(View.VISIBLE);
            loadView.setText("暂无数据");
            AbToastUtil.showToast(getActivity(), resultInfo.getError());
            return;
        }
        List<TrainClassBean> list = resultInfo.getData().getTrainClassList();
        if (list != null && list.size() > 0) {
            loadView.setVisibility(View.GONE);
            // pageCount is only updated from a page that has rows.
            pageCount = resultInfo.getData().getPages();
            // currentPage, not a per-request value, decides between replacing and appending, so it
            // must still hold the page this response answers.
            initClassAdapter(currentPage, list);
        } else if (currentPage == 1) {
            loadView.setVisibility(View.VISIBLE);
            loadView.setText("暂无数据");
        }
    }

    @Override
    public void doFinish() {
        // Resetting the flag here keeps a later refresh failure from rolling back currentPage.
        isLoadMore = false;
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void doFailure(int statusCode, Throwable throwable) {
        // the failed page is asked for again on the next pull-up
        if (isLoadMore) {
            --currentPage;
            isLoadMore = false;
        }
        // Closing the header and footer here too leaves neither one spinning after a failure.
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
        if (getActivity() != null) {
            AbToastUtil.showToast(getActivity(), throwable.getMessage());
        }
    }
}
