/*
 * Lists the training classes the user manages, one page at a time, with pull-to-refresh and
 * load-more, and opens a detail screen for a tapped class. Requests go through HttpsUtils, with
 * this activity as its IBaseHttpService callback: doStart shows the loading dialog, doSuccess
 * parses a page and fills or extends the list, and doFinish or doFailure close the dialog and the
 * refresh indicators. The header, footer and response paths share currentPage and pageCount. The
 * page step is rolled back on an empty page, a failed request or a load past the last page. Two
 * cache helpers write and read the serialized list under one key.
 */
package com.brivovo.learningapp.person.trainclassmanager.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassIndexAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.ResultTrainClass;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import com.brivovo.learningapp.person.trainclassmanager.bean.TrainClassPersonalBean;
import com.brivovo.learningapp.view.CustomDialog;
import com.brivovo.learningapp.view.CustomListView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.HttpsUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.IBaseHttpService;
import com.velrovik.tools.ACache;
import com.velrovik.tools.StringHelper;

import java.util.ArrayList;
import java.util.List;

import com.lzy.okgo.model.HttpParams;

/**
 * 培训班管理
 */
public class TrainClassManagerActivity extends BaseActivity implements AbPullToRefreshView.OnFooterLoadListener, AbPullToRefreshView.OnHeaderRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, IBaseHttpService {

    /**
     * Shows a no-data message when a page comes back empty, and is hidden once rows arrive.
     */
    private TextView loadView;

    private AbPullToRefreshView mAbPullToRefreshView = null;
    // 内容listview
    private CustomListView customListView;

    private TrainClassIndexAdapter classIndexAdapter;

    private ImageView baikeBack;

    /**
     * Loading dialog: shown in doStart and dismissed in doFinish and doFailure.
     */
    private CustomDialog dialog;

    private AbHttpUtil mAbHttpUtil;

    /**
     * Backing list of the adapter and the source that onItemClick indexes by position. Page 1
     * replaces it and later pages append to it.
     */
    private List<TrainClassBean> classBeans;

    /**
     * Page requested by the next initData call. The header pull resets it to 1, the footer pull
     * raises it, and failures or empty pages step it back.
     */
    private int currentPage = 1;
    /**
     * Page total from the last non-empty response. It stays 0 until then, so load-more is refused
     * before any rows arrive.
     */
    private int pageCount = 0;
    /**
     * Disk cache opened in initView. Both cache helpers skip their work while it is still null.
     */
    private ACache mCache;

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_index;
    }

    @Override
    public void initView() {
        mCache = ACache.get(this);
        loadView = (TextView) findViewById(R.id.trainclass_list_loading);

        baikeBack = (ImageView) findViewById(R.id.trainclass_goback);

        // 获取自定义加载页面
        dialog = new CustomDialog(this,
                R.style.CustomDialog);

        ((TextView)findViewById(R.id.title_trainclass)).setText("培训班管理");

        // 获取内容listview
        customListView = (CustomListView) findViewById(R.id.trainclass_index_list);
        customListView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
        customListView.setOnItemClickListener(this);
        // 刷新控件
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.trainclass_index_refresh);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        baikeBack.setOnClickListener(this);

    }

    /**
     * 保存培训班列表到本地缓存，内容为空时清除缓存
     */
    private void saveLocalTrainclass(String trainclass_list){

        // Non-blank text is stored under the trainclassManagerList key. Blank text removes the
        // key, so a later initLocalTrainClassList shows nothing from the cache.
        if(mCache != null){
            if(!StringHelper.toTrim(trainclass_list).equals("")){
                mCache.put("trainclassManagerList", trainclass_list);
            }else{
                mCache.remove("trainclassManagerList");
            }
        }

    }

    /**
     * 获取和显示本地培训班列表信息
     */
    private void initLocalTrainClassList(){
        if(mCache != null){
            String result = mCache.getAsString("trainclassManagerList");
            // Restores the list only when the cached JSON parses and holds at least one class. It
            // is shown as page 1 without touching currentPage or pageCount.
            if(!StringHelper.toTrim(result).equals("")){
                ResultTrainClass trainClass = GsonUtils.fromJson(result, ResultTrainClass.class);
                if(null != trainClass){
                    List<TrainClassBean> trainClassList = trainClass.getTrainClassList();
                    if(null != trainClassList && trainClassList.size() > 0){
                        initClassAdapter(1, trainClassList);
                    }
                }
            }
        }
    }

    private void initClassAdapter(int pageNow, List<TrainClassBean> result) {
        // Page 1 builds a new adapter over the given list, or over an empty one when it is null,
        // dropping any earlier rows.
        if(pageNow ==1){
            this.classBeans = result;
            if (null == classBeans)
                this.classBeans = new ArrayList<>();
            // The int array lists the row view ids the adapter fills for each class.
            classIndexAdapter = new TrainClassIndexAdapter(this, this.classBeans, R.layout.trainclass_index_item,
                    new int[]{R.id.trainclass_title, R.id.trainclass_status,
                            R.id.trainclass_starttime, R.id.trainclass_index_top_relayout, R.id.trainclass_startadress, R.id.trainclass_code});
            customListView.setAdapter(classIndexAdapter);
        }else{
            // Appends in place and notifies the adapter. This relies on an earlier page 1 having
            // set classBeans and the adapter.
            this.classBeans.addAll(result);
            classIndexAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initData() {

        // Refuses a load past the last page. For example, with pageCount 2 and currentPage raised
        // to 3, it goes back to 2, a toast is shown, the footer indicator is stopped and nothing
        // is posted.
        if(currentPage > pageCount&& currentPage != 1){
            currentPage--;
            AbToastUtil.showToast(this,"没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }

        HttpParams httpParams = new HttpParams();
        // The page number is sent as a string. HttpsUtils reports back through doStart, doSuccess,
        // doFinish and doFailure below.
        httpParams.put("pageNow", ""+currentPage);

        HttpsUtils httpsUtils = new HttpsUtils(this,
                "https://www.training-portal.example:10090/gansuTrainApiV2/trainclass/manageTrainClass", httpParams);
        httpsUtils.setiBaseHttpService(this);
        httpsUtils.post();
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.trainclass_goback:
                finish();
                break;
            default:
                break;
        }
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Restarting at page 1 makes the response rebuild the adapter instead of appending.
        currentPage = 1;
        initData();
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // Raised before the request. initData, doSuccess or doFailure roll it back if the page is
        // past the end, empty or fails.
        currentPage ++;
        // 获取数据
        initData();
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        Intent intent = new Intent();
        intent.setClass(TrainClassManagerActivity.this, TrainClassManagerDetailActivity.class);
        if(null != classBeans && classBeans.size() > 0){
            TrainClassBean trainClassBean = classBeans.get(position);
            // Classes whose trimmed status is "4" do not open. Others pass the id, the bean and
            // display strings. The time is start and end joined by "  ~  ", e.g. "A  ~  B"; the
            // detail screen reads these same extra keys.
            if(null != trainClassBean && !StringHelper.toTrim(trainClassBean.getTrain_status()).equals("4")){
                intent.putExtra("trainclassid", StringHelper.toTrim(trainClassBean.getId()) );
                intent.putExtra("trainBean", trainClassBean);
                intent.putExtra("trainclassaddress", StringHelper.toTrim(trainClassBean.getAddress_name()));
                intent.putExtra("trainclassname", StringHelper.toTrim(trainClassBean.getName()));
                intent.putExtra("trainclasstime", StringHelper.toTrim(trainClassBean.getStarttime()+"  ~  "+trainClassBean.getEndtime()));
                intent.putExtra("trainclassstatus", StringHelper.toTrim(trainClassBean.getTrain_status()));
                startActivity(intent);
            }
        }
    }

    @Override
    public void doStart() {
        if(null != dialog)
            dialog.show();
    }

    @Override
    public void doSuccess(int statusCode, Object data) {

        // The callback's data object is turned back into JSON with this date pattern and re-parsed
        // as TrainClassPersonalBean, which holds the page's list and the page total.
        String json1 = GsonUtils.toJson(data, "yyyy-mm-dd");

        TrainClassPersonalBean trainClassListBean = GsonUtils.fromJson(json1, TrainClassPersonalBean.class);
        if(null != trainClassListBean && null != trainClassListBean.getData()){
            List<TrainClassBean> result = trainClassListBean.getData().getList();
            // An empty page on load-more steps currentPage back, e.g. from 3 to 2, so the next
            // footer pull asks for page 3 again. The no-data text is shown in either case.
            if(null != result && result.size() > 0){
                initClassAdapter(currentPage,result);
                // pageCount is updated only when a page has rows.
                pageCount = trainClassListBean.getData().getPages();
                loadView.setVisibility(View.GONE);
            }else {
                if(currentPage > 1)
                    currentPage --;
                loadView.setVisibility(View.VISIBLE);
                loadView.setText("暂无数据");
            }
        }

    }

    @Override
    public void doFinish() {
        if(null != dialog)
            dialog.dismiss();
        // Both indicators are stopped because this callback cannot tell whether a header pull or a
        // footer pull started the request.
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void doFailure(int statusCode, Throwable errMsg) {
        // Steps the page back after a failed load-more, so the same page is asked for next time.
        // Page 1 stays at 1.
        if(currentPage > 1)
            currentPage --;
        if(null != dialog)
            dialog.dismiss();
        AbToastUtil.showToast(this, errMsg.getMessage());
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }
}
