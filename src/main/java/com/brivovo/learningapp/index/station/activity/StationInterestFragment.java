/*
 * Shows the learning items of one station in a pull-to-refresh grid, fetched page by page from a
 * remote endpoint. The station id comes from the fragment arguments under
 * StationDataUtils.STATION_ID. Creating the view loads page 1 with the held time. A header pull
 * resets to page 1 with a new time and rebuilds the adapter, while a footer pull advances
 * currentPage and appends that page; the response's pageCount decides when paging stops. Tapping
 * an item passes it with the user id to LearnIntentUtils.
 */
package com.brivovo.learningapp.index.station.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.task.AbTask;
import com.ab.task.AbTaskItem;
import com.ab.task.AbTaskListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.adapter.LearnAdpter.LearnBestAdapter;
import com.brivovo.learningapp.bean.StationLearnBean;
import com.brivovo.learningapp.bean.commonBean.Learn;
import com.brivovo.learningapp.index.station.utils.StationDataUtils;
import com.brivovo.learningapp.index.utils.LearnIntentUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.List;

public class StationInterestFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener,  AbPullToRefreshView.OnFooterLoadListener,AdapterView.OnItemClickListener {
    private GlobalApplication application;
    private String user_id;
    private AbHttpUtil mAbHttpUtil;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private GridView listGridView;
    private TextView loadingTextView;
    private LearnBestAdapter learnStationAdapter;
    private List<Learn> learnList;
    /**
     * Page last requested. It starts at 1, footer loads raise it, and it is rolled back when a
     * page lies past the end or fails.
     */
    private int currentPage=1;
    /**
     * Total pages from the latest successful response. It is 0 until the first reply, which only
     * matters for pages above 1.
     */
    private int pageCount=0;
    /**
     * The time is captured when the fragment is created and renewed by each header refresh. Footer
     * loads keep sending the latest one.
     */
    private String currentTime= AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
    private String stationid;
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflateAndSetupView(inflater, container, savedInstanceState, R.layout.activity_index_a_station_interest_fragment);
    }

    private View inflateAndSetupView(LayoutInflater inflater,
                                     @Nullable ViewGroup container,
                                     @Nullable Bundle savedInstanceState,
                                     int layout) {

        View view = inflater.inflate(layout, container, false);

        super.onCreate(savedInstanceState);
        iniConfig();
        initView(view);
        // Each newly created view starts again from page 1 with the currently held time.
        currentPage = 1;
        getStationLearnList(currentPage, currentTime,stationid);
        return view;
    }

    private void iniConfig() {
        application = (GlobalApplication) getActivity().getApplication();
        User user = application.getUserBean();
        if (user != null) {
            user_id = user.getId();
        }
        // getArguments() must not be null here; the id read from it is sent with every request.
        stationid=getArguments().getString(StationDataUtils.STATION_ID);
    }

    private void initView(View view) {
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.station_interest_refresh);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);

        mAbPullToRefreshView.getHeaderView().setHeaderProgressBarDrawable(this.getResources().getDrawable(R.drawable.progress_circular));
        listGridView=view.findViewById(R.id.station_interest_list);
        loadingTextView=view.findViewById(R.id.station_interest_loading);
        loadingTextView.setVisibility(View.GONE);
    }

    private void getStationLearnList(int pageNow, String currentTime,String id) {
        // Past-the-end check for footer loads. Example: pageCount is 3 and a footer pull raised
        // currentPage to 4, so it drops back to 3, shows a no-more toast and closes the footer
        // without a request. Page 1 always goes through, even before pageCount is known.
        if (currentPage > pageCount && currentPage != 1) {
            currentPage--;
            AbToastUtil.showToast(getActivity(), "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams pams = new AbRequestParams();
        pams.put("pageNow", pageNow + "");
        pams.put("currentTime", currentTime);
        pams.put("stationid", id);
        pams.put("user_id", user_id);
        mAbHttpUtil.get("https://api.learning.example:10060/V2/knowledge/knowledge_getLearnByStaId", pams, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // The reply is handled only while the fragment is attached to an activity and
                // OnSucessParamTool accepts the content.
                if (getActivity() != null && OnSucessParamTool.onSucessResult(getActivity(), content)) {
                    loadingTextView.setVisibility(View.GONE);
                    StationLearnBean result = GsonUtils.fromJson(content, StationLearnBean.class);
                    if (result != null) {
                        List<Learn> learnlist = result.getRows();
                        pageCount = result.getPageCount();
                        initLearnAdapter(pageNow, learnlist);
                    }
                    // Checked after the merge, so the empty-state text appears whenever learnList
                    // is null or empty, including a page-1 reply with no rows.
                    if (learnList != null && learnList.size() > 0) {
                        loadingTextView.setVisibility(View.GONE);
                    } else {
                        loadingTextView.setText("暂无相关内容");
                        loadingTextView.setVisibility(View.VISIBLE);
                    }
                }
            }

            @Override
            public void onStart() {
                loadingTextView.setVisibility(View.VISIBLE);
                loadingTextView.setText("正在努力加载中，请稍后");
            }

            @Override
            public void onFinish() {
                // Page 1 counts as a header refresh and any later page as a footer load when the
                // pull indicator is closed.
                if (pageNow == 1) {
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                } else {
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Rolls back a failed footer page so the next pull retries it. Example: page 2
                // fails while currentPage is 2, so currentPage returns to 1 and the next footer
                // pull requests page 2 again. Comparing with currentPage skips the rollback when
                // another load has already moved the page.
                if (pageNow > 1 && currentPage == pageNow) {
                    currentPage--;
                }
                loadingTextView.setVisibility(View.GONE);
                if (getActivity() != null) {
                    AbToastUtil.showToast(getActivity(), error.getMessage());
                }
            }
        });
    }
    /**
     * Page 1 replaces learnList, using an empty list for null rows, and builds a new adapter with
     * the grid's selector and click listener. Other pages append non-null rows to the existing
     * list and notify the adapter if it still exists.
     */
    private void initLearnAdapter(int pageNow, List<Learn> learnlist) {
        if (pageNow == 1) {
            learnList = learnlist;
            if (learnList == null) {
                learnList = new ArrayList<Learn>();
            }
            //新建并配置适配器
            learnStationAdapter = new LearnBestAdapter(
                    getActivity(),
                    learnList,
                    R.layout.video_hotplay_list,
                    new String[]{"imageView", "name_front", "view_nums", "rType"},
                    new int[]{R.id.hotplay_img, R.id.hotplay_title, R.id.hotplay_playcount, R.id.resourceType, R.id.activity_best_adpter_price_num_txt}
            );
            listGridView.setAdapter(learnStationAdapter);
            listGridView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
            listGridView.setOnItemClickListener(this);
        } else {
            if (learnlist != null) {
                learnList.addAll(learnlist);
            }
            if (learnStationAdapter != null) {
                learnStationAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if(parent==listGridView){
            // The position indexes learnList, the same list the adapter was given, so items from
            // appended pages are reached by the same position.
            Learn learn=learnList.get(position);
            if(learn!=null) {
                LearnIntentUtils.getInstance(getActivity()).IsFreeToLearnIntent(learn,user_id);
            }
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // The page reset sits in get() and the request in update(). update() sends page 1 with a
        // freshly captured time, which also replaces currentTime for later footer loads.
        AbTask mAbTask = AbTask.newInstance();
        AbTaskItem item = new AbTaskItem();
        item.setListener(new AbTaskListener() {
            @Override
            public void update() {
                String currentDate = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
                currentTime = currentDate;
                getStationLearnList(1, currentDate,stationid);
            }

            @Override
            public void get() {
                currentPage = 1;
            }
        });
        mAbTask.execute(item);
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // get() advances currentPage and update() requests whatever currentPage then holds,
        // reusing currentTime from creation or from the last header refresh.
        AbTask mAbTask = AbTask.newInstance();
        AbTaskItem item = new AbTaskItem();
        item.setListener(new AbTaskListener() {
            @Override
            public void update() {
                getStationLearnList(currentPage, currentTime,stationid);
            }

            @Override
            public void get() {
                ++currentPage;
            }
        });
        mAbTask.execute(item);
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // With the adapter set to null, later appends skip notifyDataSetChanged once the view is
        // gone.
        learnStationAdapter=null;
    }
}
