/*
 * Lists the attendees of one class who have not signed in for a given date and time slot, with
 * pull-down refresh and pull-up paging. The class id, date and slot come from the fragment
 * arguments and are sent with each page request. The reply supplies the page rows, the total page
 * count and the not-signed count shown in a header row. currentPage tracks the page being
 * requested: refresh resets it to 1, loading more increments it, and a request that is refused or
 * fails rolls the increment back. Tapping a row opens a manual sign popup whose callback reloads
 * the list from page 1.
 */
package com.brivovo.learningapp.person.trainclassmanager.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.person.trainclassmanager.adapter.TrainClassSignAdapter;
import com.brivovo.learningapp.person.trainclassmanager.bean.Attendance;
import com.brivovo.learningapp.person.trainclassmanager.bean.TrainKaoqinResult;
import com.brivovo.learningapp.person.trainclassmanager.utils.CustomManualSignService;
import com.brivovo.learningapp.person.trainclassmanager.view.TrainClassSignHeaderView;
import com.brivovo.learningapp.view.CustomListView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;

import java.util.ArrayList;
import java.util.List;

public class TrainClassKaoqinNosignFragment extends Fragment implements AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, AdapterView.OnItemClickListener {
    private AbHttpUtil mAbHttpUtil;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private CustomListView customListView;
    private TrainClassSignAdapter trainClassSignAdapter;
    /**
     * Page last requested, starting at 1; the rollbacks in initData keep it in step with the pages
     * actually loaded.
     */
    private int currentPage = 1;
    /**
     * Page total from the last accepted reply; it is 0 until then, so only page 1 can be requested
     * first.
     */
    private int pageCount = 0;
    private String trainClassId;
    private String date;
    private String time_slot;
    /**
     * Rows shown so far; the adapter built for page 1 holds this same list, and later pages are
     * appended into it.
     */
    List<Attendance> attendanceList;
    private TextView notSignNumTextView;
    /**
     * Handed to each manual sign popup; its implementation reloads the list from page 1.
     */
    private UpdateSigned updateSigned;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflateAndSetupView(inflater, container, savedInstanceState, R.layout.activity_trainclass_kaoqin_nosign_fragment);
        return rootView;
    }

    private View inflateAndSetupView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState, int layoutId) {
        View rootView = inflater.inflate(layoutId, container, false);
        initConfig();
        initView(rootView);
        // The first page loads while the view is being created, using the arguments initConfig has
        // just read.
        initData(1);
        return rootView;
    }

    private void initConfig() {
        Bundle bundle = getArguments();
        // The arguments must carry trainClassId, date and time_slot before the fragment is shown,
        // since they are read straight from getArguments().
        trainClassId = bundle.getString("trainClassId");
        date = bundle.getString("date");
        time_slot = bundle.getString("time_slot");
        updateSigned = new UpdateSigned() {
            @Override
            public void updateSignedList() {
                refreshTask();
            }
        };
    }

    private void initView(View rootView) {
        // Header row holding the not-signed count. It takes list position 0, which onItemClick
        // offsets for.
        TrainClassSignHeaderView trainClassSignHeaderView = new TrainClassSignHeaderView(getActivity(), R.layout.trainclass_not_sign_num_view);
        notSignNumTextView = (TextView) trainClassSignHeaderView.findViewById(R.id.nosign_mum);
        mAbPullToRefreshView = (AbPullToRefreshView) rootView.findViewById(R.id.nosign_fragment_refresh);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        customListView = (CustomListView) rootView.findViewById(R.id.nosign_fragment_list);
        customListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
        //签到人数
        customListView.addHeaderView(trainClassSignHeaderView);
        customListView.setHeaderDividersEnabled(true);
        customListView.setOnItemClickListener(this);
    }

    private void initData(int pageNow) {
        // A page is fetched when currentPage is within the last known page count or is page 1. For
        // example, with pageCount 3, pulling up from page 3 makes currentPage 4, which fails the
        // test, so the else branch returns it to 3 and reports that there is nothing more.
        if (currentPage <= pageCount || currentPage == 1) {
            mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
            mAbHttpUtil.setTimeout(10000);
            AbRequestParams params = new AbRequestParams();
            params.put("trainclass_id", trainClassId);//班次id
            params.put("date", date);//时间
            params.put("pageNow", pageNow);//第几页
            params.put("time_slot", time_slot);//考勤时间段
            mAbHttpUtil.post("https://api.example:10060/V2/attendance/attendance_queryNoSignList",
                    params, new AbStringHttpResponseListener() {
                        @Override
                        public void onSuccess(int statusCode, String content) {
                            if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                                TrainKaoqinResult trainKaoqinResult = GsonUtils.fromJson(content, TrainKaoqinResult.class);
                                if (trainKaoqinResult != null) {
                                    List<Attendance> rows = trainKaoqinResult.getRows();
                                    // pageCount and the header count are refreshed on every
                                    // accepted reply, whichever page it was for.
                                    pageCount = trainKaoqinResult.getPageCount();
                                    setNotSignNum(trainKaoqinResult.getNo_sign());
                                    initAdapter(pageNow, rows);
                                    trainKaoqinResult.setRows(rows);
                                }
                            }
                        }

                        @Override
                        public void onFailure(int statusCode, String content,
                                              Throwable error) {
                            AbToastUtil.showToast(getActivity(), error.getMessage());
                            // Undoes loadMoreTask's increment only if the failed page is still the
                            // current one; a failed page 1 keeps currentPage at 1.
                            if (pageNow > 1 && pageNow == currentPage) {
                                currentPage--;
                            }
                            //刷新完成
                            mAbPullToRefreshView.onHeaderRefreshFinish();
                        }

                        @Override
                        public void onStart() {
                        }

                        @Override
                        public void onFinish() {
                            // pageNow 1 comes from a refresh or the first load, so the header
                            // indicator is stopped; other pages stop the footer indicator.
                            if (pageNow == 1) {
                                //刷新完成
                                mAbPullToRefreshView.onHeaderRefreshFinish();
                            } else {
                                //加载更多完成
                                mAbPullToRefreshView.onFooterLoadFinish();
                            }
                        }
                    });
        } else {
            // Reverts loadMoreTask's increment, since the requested page was not fetched.
            currentPage--;
            AbToastUtil.showToast(getActivity(), "没有更多了");
            //加载更多完成
            mAbPullToRefreshView.onFooterLoadFinish();
        }
    }

    private void setNotSignNum(int noSign) {
        notSignNumTextView.setText("未签到人数：" + noSign);
    }

    private void initAdapter(int pageNow, List<Attendance> rows) {
        // Page 1 replaces the list and builds a fresh adapter, so a refresh discards earlier
        // pages; a null row list becomes an empty one so later appends have a list to add to.
        if (pageNow == 1) {
            attendanceList = rows;
            if (attendanceList == null) {
                attendanceList = new ArrayList<>();
            }
            trainClassSignAdapter = new TrainClassSignAdapter(getActivity(), R.layout.activity_trainclass_kaoqin_sign_list_item, "0", attendanceList,
                    new int[]{R.id.sign_list_item_username, R.id.sign_list_item_time, R.id.sign_list_item_status});
            customListView.setAdapter(trainClassSignAdapter);
        } else {
            // Later pages are appended into the list the adapter already holds, and the adapter is
            // then notified.
            if (rows != null) {
                attendanceList.addAll(rows);
            }
            trainClassSignAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadMoreTask();
    }

    /**
     * 刷新任务
     */
    private void refreshTask() {
        currentPage = 1;
        initData(currentPage);
    }

    /**
     * 加载更多
     */
    private void loadMoreTask() {
        currentPage++;
        initData(currentPage);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, so data rows start at 1 and map to index position - 1.
        if (attendanceList != null && attendanceList.size() > 0 && position > 0) {
            Attendance attendance = attendanceList.get(position - 1);
            if (attendance != null) {
                String attendance_id = attendance.getId();//考勤记录的id
                // The popup is anchored on the list and given the record id together with this
                // fragment's class, date and slot.
                CustomManualSignService customManualSignService = new CustomManualSignService(getActivity(), trainClassId, date, attendance_id, time_slot);
                customManualSignService.setUpdateSigned(updateSigned);
                customManualSignService.getCustomSettingLateLineView(customListView, R.layout.activity_trainclass_lateline_popuwindow_select);
            }
        }
    }

    /**
     * Callback type passed to the manual sign popup; this fragment's implementation refreshes from
     * page 1.
     */
    public interface UpdateSigned {
        void updateSignedList();
    }
}
