/*
 * Shows the paged attendance list for one training class, date and time slot, with a header row
 * that gives the signed-in count and the late-line status. Arguments are read first, then the
 * header and the pull-to-refresh list are built, and then page 1 is posted. Each response updates
 * the header, and it either replaces the adapter (page 1) or appends to the adapter's list. The
 * refresh and load-more paths share currentPage and pageCount, so a step past the last page is
 * undone before any request is sent. A reload of page 1 is also triggered by bus event code 20006
 * and by the UpdateSigned callback handed to CustomSettingLateLineService.
 */
package com.brivovo.learningapp.person.trainclassmanager.activity;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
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
import com.brivovo.learningapp.person.trainclassmanager.utils.CustomSettingLateLineService;
import com.brivovo.learningapp.person.trainclassmanager.view.TrainClassSignHeaderView;
import com.brivovo.learningapp.view.CustomListView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

public class TrainClassKaoqinSignedFragment extends Fragment implements
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener, View.OnClickListener{

    private AbPullToRefreshView mAbPullToRefreshView = null;

    private TrainClassSignAdapter trainClassSignAdapter;

    private AbHttpUtil mAbHttpUtil;

    private String trainClassId;
    private String date;
    private String time_slot;

    private RelativeLayout settingLateLine;

    private TextView SignedNumTextView, lateLineView, latStatusView;

    private CustomListView customListView;

    /**
     * Page last requested. It starts at 1 and is raised by loadMoreTask. It is rolled back when
     * the page lies beyond pageCount or when a load-more request fails.
     */
    private int currentPage = 1;
    /**
     * Total pages from the last parsed response. It stays 0 until one arrives, so any load-more
     * before that is refused by the guard in initData.
     */
    private int pageCount = 0;

    /**
     * Backing list shared with the adapter. Page 1 replaces it and later pages are appended to it
     * in place, which is why later pages only notify the adapter instead of rebuilding it.
     */
    List<Attendance> attendanceList;

    //考勤-设置迟到线
    private UpdateSigned updateSigned;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflateAndSetupView(inflater, container, savedInstanceState,
                R.layout.activity_trainclass_kaoqin_signed_fragment);
        return view;
    }

    /**
     * Bus subscriber for event code 20006: any non-null entity reloads page 1. Registration
     * happens in initView and is undone in onDestroyView.
     */
    @Subscribe(code = 20006) //注册方法
    public void rxBusEvent(Entity entity) {
        if(null != entity){
            refreshTask();
        }
    }

    private View inflateAndSetupView(LayoutInflater inflater, ViewGroup container,
                                     Bundle savedInstanceState, int layoutId) {
        View view = inflater.inflate(layoutId, container, false);
        // Order matters here. initConfig must run before initData because the request sends the
        // ids read from the arguments. initView must run before initData because the response
        // handlers write to the header views and the refresh view.
        initConfig();
        initView(view);
        initData(1);
        return view;
    }

    private void initConfig(){
        Bundle bundle = getArguments();
        // The fragment must be created with an arguments Bundle holding these three keys. The
        // values are sent unchanged with every page request.
        trainClassId = bundle.getString("trainClassId");
        date = bundle.getString("date");
        time_slot = bundle.getString("time_slot");
        // Handed to the late-line service in onClick, so that a change made there reloads page 1
        // through refreshTask.
        updateSigned = new UpdateSigned() {
            @Override
            public void updateSignedList() {
                refreshTask();
            }
        };
    }

    private void initView(View view){

        RxBus.get().register(this);

        // The header is inflated from its own layout and added to the list as a header row. Its
        // count and late-line views are kept as fields so that setSignedNum can update them on
        // each response.
        TrainClassSignHeaderView headerView = new TrainClassSignHeaderView(getActivity(), R.layout.trainclass_signed_view_setting);

        SignedNumTextView = (TextView)headerView.findViewById(R.id.signed_mum);

        lateLineView = (TextView)headerView.findViewById(R.id.train_kaoqin_late_line);
        latStatusView = (TextView)headerView.findViewById(R.id.train_kaoqin_late_status);
        settingLateLine = (RelativeLayout) headerView.findViewById(R.id.train_kaoqin_set_late_line);
        settingLateLine.setOnClickListener(this);

        // 获取刷新组件
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.signed_fragment_refresh);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        // 获取ListView对象
        customListView = (CustomListView) view.findViewById(R.id.signed_fragment_list);
        customListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
        // Added here, before initAdapter sets any adapter on the list.
        customListView.addHeaderView(headerView);
        customListView.setHeaderDividersEnabled(true);
    }

    private void initData(int pn){
        // Guards a load-more past the last page. For example, with pageCount 3, loadMoreTask
        // raises currentPage to 4; it is put back to 3, the footer indicator is stopped and no
        // request is sent. Page 1 always goes through, even while pageCount is 0.
        if(currentPage > pageCount && currentPage != 1){
            currentPage--;
            AbToastUtil.showToast(getActivity(),"没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        //获取Http工具类
        mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
        //设置超时时间
        mAbHttpUtil.setTimeout(10000);

        String url = "https://www.training-portal.example:10060/V2/attendance/attendance_queryAtt";

        /* 请求参数 */
        AbRequestParams params = new AbRequestParams();

        params.put("trainclass_id", trainClassId);
        params.put("date", date);
        // pageNow carries pn, the page this call asks for, which is what the handlers below
        // compare against.
        params.put("pageNow", pn);
        params.put("time_slot", time_slot);

        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // The body is parsed only if OnSucessParamTool accepts it. Otherwise the list, the
                // header and pageCount are left untouched.
                if(OnSucessParamTool.onSucessResult(getActivity(), content)){
                    TrainKaoqinResult result = GsonUtils.fromJson(content, TrainKaoqinResult.class);
                    if(null != result){
                        // These rows are local to the response; initAdapter decides whether they
                        // replace or extend the field list.
                        List<Attendance> attendanceList = result.getRows();
                        pageCount = result.getPageCount();
                        //设置已签到人数
                        setSignedNum(result);
                        // 设置适配器
                        initAdapter(pn, attendanceList);
                    }
                }
            }

            @Override
            public void onStart() {

            }

            @Override
            public void onFinish() {
                // Page 1 comes from the first load or a header pull, and later pages come from the
                // footer. So only the matching indicator is stopped.
                if(pn ==1 ){
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                }else{
                    mAbPullToRefreshView.onFooterLoadFinish();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                AbToastUtil.showToast(getActivity(), error.getMessage());
                // Rolls back only the load-more that failed. For example, page 3 failing while
                // currentPage is still 3 drops it to 2, so the next footer pull asks for page 3
                // again; a failure for an older page leaves the counter alone.
                if (pn > 1 && pn == currentPage) {
                    currentPage--;
                }
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
        });
    }
    //设置迟到线和已签到人数
    private void setSignedNum(TrainKaoqinResult result){
        //设置已签到人数
        SignedNumTextView.setText(""+result.getSign_num());

        //设置迟到线和迟到人数
        String lineStr = result.getLateLine();
        // The late line counts as set only when its trimmed text is non-empty. Then the header
        // shows the line and "late/signed", e.g. 2 late of 30 signed gives "2/30". Otherwise both
        // views show prompts to set the line.
        if(!StringHelper.toTrim(lineStr).equals("")){
            lateLineView.setText(StringHelper.toTrim(result.getLateLine()));
            latStatusView.setText(result.getLate_people_num()+"/"+result.getSign_num());
        }else{
            lineStr = "设置迟到线";
            lateLineView.setText(lineStr);
            latStatusView.setText("请先设置迟到线");
        }

    }

    // 设置适配器
    private void initAdapter(int pageNow, List<Attendance> signedLogs) {
        // Page 1 builds a new adapter over the new rows, or over an empty list when the rows are
        // null, so rows from earlier pages are dropped.
        if(pageNow ==1){
            this.attendanceList = signedLogs;
            if (null == attendanceList)
                this.attendanceList = new ArrayList<>();
            // The int array lists the row view ids the adapter fills for each attendance record.
            trainClassSignAdapter = new TrainClassSignAdapter(getActivity(),
                    R.layout.activity_trainclass_kaoqin_sign_list_item,
                    "1",
                    attendanceList,
                    new int[] { R.id.sign_list_item_username, R.id.sign_list_item_time, R.id.sign_list_item_status});
            customListView.setAdapter(trainClassSignAdapter);
        }else{
            // Later pages rely on page 1 having set both attendanceList and the adapter. Null rows
            // leave the list as it is, but the adapter is still notified.
            if (null != signedLogs)
                this.attendanceList.addAll(signedLogs);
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

    // 刷新任务
    private void refreshTask() {
        // Resetting to 1 lets initData's guard pass, and it makes the response replace the list
        // instead of appending.
        currentPage = 1;
        // 获取数据
        initData(1);
    }

    // 加载更多任务
    private void loadMoreTask() {
        // Raised before the request. initData's guard or onFailure undoes the step when the page
        // turns out to be past the end or the request fails.
        currentPage++;
        // 获取数据
        initData(currentPage);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.train_kaoqin_set_late_line:
                // A new late-line service is made on each click, bound to this class, date and
                // slot. It is shown against the list view and given the reload callback.
                CustomSettingLateLineService customSettingLateLineService = new CustomSettingLateLineService(getActivity(), trainClassId, date, time_slot);
                customSettingLateLineService.setUpdateSigned(updateSigned);
                customSettingLateLineService.getCustomSettingLateLineView(customListView, R.layout.activity_trainclass_lateline_popuwindow_select);
                break;
            default:
                break;
        }
    }

    /**
     * Implemented in initConfig. It lets the late-line service ask this fragment to reload page 1
     * after a change.
     */
    public interface UpdateSigned{
        public void updateSignedList();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, so bus events no longer reach this fragment
        // once its view is gone.
        RxBus.get().unRegister(this);
    }
}
