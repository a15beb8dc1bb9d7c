/*
 * Loads the signed-in user's exam scores page by page into a pull-to-refresh list. currentPage and
 * pageCount are shared between the refresh callbacks and the request: pulling down resets to page
 * 1, pulling up advances currentPage before initData runs, and each response stores the server's
 * page count, which bounds the next pull-up. Page 1 replaces the list and adapter, and later pages
 * append to it. The loadView text serves as the loading, empty and error indicator for the first
 * page.
 */
package com.brivovo.learningapp.person.trainarchives.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassScoreAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.ResultTrainClassScores;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassScore;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训档案 – 考试: the user's exam scores of all classes (classScore_scoreList without a class), paged
 * like the class score screen (TrainClassScoreAdapter rows).
 */
public class ExamRecordFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {

    private AbPullToRefreshView mAbPullToRefreshView;
    private ListView listView;
    private TextView loadView;
    private TrainClassScoreAdapter scoreAdapter;
    private List<TrainClassScore> scoreList;
    /**
     * currentPage is the page last requested; pageCount stays 0 until a response arrives, so
     * before then only page 1 can be requested.
     */
    private int currentPage = 1, pageCount = 0;
    private User user;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_personal_archives_record_fragment, container, false);
        // May be null; the request then sends an empty user_id instead of leaving the parameter
        // out.
        user = ((GlobalApplication) getActivity().getApplication()).getUserBean();
        listView = (ListView) view.findViewById(R.id.play_record_list);
        loadView = (TextView) view.findViewById(R.id.play_record_loading);
        loadView.setVisibility(View.GONE);
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.playrecord_list_refresh);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        currentPage = 1;
        initData(currentPage);
        return view;
    }

    private void initData(final int pageNow) {
        // page 1 always goes; later pages stop past the last reported page count
        if (currentPage > pageCount && currentPage != 1) {
            // Rolls back the increment done by onFooterLoad so the next pull-up asks for the same
            // page; e.g. with pageCount 3, a pull-up to 4 returns here and currentPage goes back
            // to 3. The footer is closed by hand because no request, and so no onFinish, follows.
            currentPage--;
            AbToastUtil.showToast(getActivity(), "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams params = new AbRequestParams();
        params.put("pageNow", "" + pageNow);
        params.put("user_id", user != null ? StringHelper.toTrim(user.getId()) : "");
        mAbHttpUtil.get("https://www.training-portal.example:10060/V2/classScore/classScore_scoreList", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // Only the first page shows the loading text; later pages rely on the pull view's
                // footer.
                if (pageNow == 1) {
                    loadView.setVisibility(View.VISIBLE);
                    loadView.setText("正在努力加载中，请稍后");
                }
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // Checked first because the response may arrive after the fragment has left its
                // activity, when getActivity() returns null.
                if (getActivity() == null || !OnSucessParamTool.onSucessResult(getActivity(), content)) {
                    if (pageNow == 1) {
                        loadView.setVisibility(View.GONE);
                    }
                    return;
                }
                ResultTrainClassScores result = GsonUtils.fromJson(content, ResultTrainClassScores.class);
                if (result == null) {
                    if (pageNow == 1) {
                        loadView.setVisibility(View.GONE);
                    }
                    return;
                }
                // pageCount is stored even when the page has no rows, so an empty result still
                // bounds later pull-ups.
                pageCount = result.getPageCount();
                List<TrainClassScore> rows = result.getRows();
                if (rows != null && rows.size() > 0) {
                    loadView.setVisibility(View.GONE);
                    initAdapter(pageNow, rows);
                } else if (pageNow == 1) {
                    loadView.setVisibility(View.VISIBLE);
                    loadView.setText("暂无相关内容");
                }
            }

            @Override
            public void onFinish() {
                // Both finish calls are made whatever the outcome, so neither the header nor the
                // footer stays in its loading state.
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                if (pageNow == 1) {
                    loadView.setVisibility(View.GONE);
                } else if (currentPage == pageNow) {
                    currentPage--;
                }
                if (getActivity() != null) {
                    AbToastUtil.showToast(getActivity(), error.getMessage());
                }
            }
        });
    }

    private void initAdapter(int pageNow, List<TrainClassScore> rows) {
        // A null adapter also takes this branch, so a later page that arrives before any page-1
        // data still builds the list instead of appending to a null scoreList.
        if (pageNow == 1 || scoreAdapter == null) {
            scoreList = new ArrayList<>(rows);
            scoreAdapter = new TrainClassScoreAdapter(getActivity(), R.layout.activity_trainclass_score_item,
                    new int[]{R.id.trainclass_examination_title, R.id.trainclass_score_item_score, R.id.trainclass_score_item_ranking,
                            R.id.trainclass_score_item_pass_score, R.id.trainclass_score_item_time, R.id.trainclass_score_item_linear},
                    scoreList);
            listView.setAdapter(scoreAdapter);
        } else {
            scoreList.addAll(rows);
            scoreAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        currentPage = 1;
        initData(currentPage);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Incremented before the request; initData and onFailure roll it back when the page does
        // not exist or fails.
        currentPage++;
        initData(currentPage);
    }
}
