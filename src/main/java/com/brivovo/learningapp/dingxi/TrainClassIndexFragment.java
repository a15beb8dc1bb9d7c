/*
 * Shows one tab's paged list of training classes with pull-to-refresh and pull-to-load-more.
 * onCreateView reads the tab type from the arguments and the user from the application, then
 * requests page 1. initData posts the page, type and user id through HttpsUtils with this fragment
 * as callback; doSuccess either replaces the list (page 1) or appends a page to it. currentPage,
 * pageCount and isLoadMore are shared between the pull handlers and the callbacks: load-more
 * advances currentPage before the request, and failure or overrun rolls it back. An RxBus event
 * with code 20005 reloads page 1, and tapping a row opens its details unless its status is "4".
 */
package com.brivovo.learningapp.dingxi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassTypeActivity;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassIndexAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.ResultTrainClass;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassWholeBean;
import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.HttpsUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.IBaseHttpService;
import com.velrovik.tools.ACache;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.UsingFreqLimitedMemoryCache;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import com.lzy.okgo.model.HttpParams;

public class TrainClassIndexFragment extends Fragment implements AdapterView.OnItemClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, IBaseHttpService {

    private AbPullToRefreshView mAbPullToRefreshView = null;
    private ListView listView;
    private TextView loadView;
    private List<TrainClassBean> trainClassBean;   //列表项目信息
    private TrainClassIndexAdapter classIndexAdapter;
    /**
     * Page last requested. It is advanced before a load-more request and stepped back when that
     * request fails or runs past pageCount.
     */
    private int currentPage = 1;  //当前页
    /**
     * Total pages from the last non-empty response. It stays 0 until one arrives.
     */
    private int pageCount = 0;  //总页数
    //是否加载更多中
    private boolean isLoadMore = false;
    private Context mContext;


    private AbHttpUtil mAbHttpUtil;
    private CustomDialog dialog;
    private ImageLoader imageLoader;

    /**
     * 1 or 2 as passed by the activity. It is sent as "type" and also forms the cache key suffix.
     */
    private int tabType;   //项目类型

    private ACache mCache;

    private GlobalApplication appliaction;
    private User currentUser;       //当前登录用户信息

    /**
     * The system builds a restored fragment through this constructor; onCreateView takes its
     * context and type then.
     */
    public TrainClassIndexFragment() {
    }

    /**
     * context must be an Activity; onCreateView casts it. The type is kept in the arguments too.
     */
    public TrainClassIndexFragment(Context context,int type) {
        mContext = context;
        tabType = type;
        Bundle arguments = new Bundle();
        arguments.putInt("type", type);
        setArguments(arguments);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_trainclass_tab_fragment, null);
        // Context and type are re-read from the host and arguments, so an instance built by the
        // no-arg constructor still works.
        mContext = getActivity();
        tabType = getArguments().getInt("type");

        appliaction =  (GlobalApplication) ((Activity)mContext).getApplication();
        mCache = ACache.get(mContext);

        if(appliaction != null){
            currentUser = appliaction.getUserBean();
        }
        // Restarts paging whenever the view is rebuilt, since the fragment instance may keep an
        // old page number.
        currentPage = 1;
        initView(view);

        initData(currentPage);

        return view;
    }

    //接收消息
    // Reloads from page 1, so the rows replace the list shown instead of adding a page again.
    @Subscribe(code = 20005)
    public void rxBusEvent(Entity entity) {
        if(entity != null){
            refreshTask();
        }
    }

    private void initView(View view) {

        // Registration is paired with unRegister in onDestroyView, so events reach only a fragment
        // whose view exists.
        RxBus.get().register(this);
        dialog = new CustomDialog(getActivity(), R.style.CustomDialog);

        listView = (ListView) view.findViewById(R.id.trainclass_index_list);
        loadView = (TextView) view.findViewById(R.id.trainclass_list_loading);
        listView.setOnItemClickListener(this);
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.mAbPullToRefreshView);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);

        // Configures the process-wide ImageLoader singleton each time a view is created.
        initImageLoaderConfig();
    }

    //加载本地数据，缓存数据
    private void loadLocalData(){
        if(mCache != null){
            // The key is per tab, e.g. "trainclassList2" for the type-2 tab. The cached list is
            // always shown as page 1, replacing the adapter.
            String jsonStr = mCache.getAsString("trainclassList" + tabType);
            if(!StringUtils.isEmpty(jsonStr)){
                ResultTrainClass rtc = GsonUtils.fromJson(jsonStr, ResultTrainClass.class);
                if(rtc != null){
                    List<TrainClassBean> trainClassList = rtc.getTrainClassList();
                    if(trainClassList != null && trainClassList.size() > 0){
                        initClassAdapter(1,trainClassList);
                    }
                }
            }
        }
    }

    //保存数据到本地缓存
    private void saveLocalData(String jsonStr,int page){
        if(mCache != null){
            // Only non-empty page-1 JSON is stored. Any other call removes the key, so the cache
            // never holds a later page.
            if(!StringUtils.isEmpty(jsonStr) && page == 1){
                mCache.put("trainclassList" + tabType,jsonStr);
            }else{
                mCache.remove("trainclassList" + tabType);
            }
        }
    }

    /**
     * 通过网络接口取数据
     */
    public void initData(int page) {
        // Stops a load-more that went past the last page. For example, with pageCount 3 and
        // currentPage 4, currentPage returns to 3, a toast says there is no more, and no request
        // is sent. The currentPage != 1 test lets the first load through while pageCount is still
        // 0.
        if (currentPage > pageCount && currentPage != 1) {
            currentPage--;
            AbToastUtil.showToast(mContext, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }

        HttpParams httpParams = new HttpParams();
        httpParams.put("pageNow",""+page);
        httpParams.put("type",tabType);
        if(currentUser != null){
            // user_id is sent only when a user is logged in.
            httpParams.put("user_id",currentUser.getId());
        }

        HttpsUtils httpsUtils = new HttpsUtils(getActivity(), "http://www.learning.example:10090/gansuTrainApiV2/trainclass/getDingXiTrainClassList", httpParams);
        // Results come back through doStart, doSuccess or doFailure, and doFinish on this
        // fragment.
        httpsUtils.setiBaseHttpService(this);
        httpsUtils.post();
    }

    protected void initClassAdapter(int page,List<TrainClassBean> trainClassBean){
        // Page 1 replaces the list and builds a new adapter around it, turning null into an empty
        // list.
        if(page == 1){
            this.trainClassBean = trainClassBean;
            if(this.trainClassBean == null){
                this.trainClassBean = new ArrayList<>();
            }
            // View ids of the item layout handed to the adapter together with the row data.
            int[] viewId = new int[]{R.id.trainclass_title,R.id.trainclass_status,R.id.trainclass_starttime,R.id.trainclass_index_top_relayout,R.id.trainclass_startadress,R.id.trainclass_code};

            classIndexAdapter = new TrainClassIndexAdapter(mContext,this.trainClassBean,R.layout.trainclass_index_item,viewId);
            listView.setAdapter(classIndexAdapter);
        }else{
            // Appending needs an earlier page-1 call, because that call creates both this list and
            // the adapter.
            this.trainClassBean.addAll(trainClassBean);
            classIndexAdapter.notifyDataSetChanged();
        }
    }

    private void refreshTask() {
        // Clearing isLoadMore keeps a failed refresh from rolling back currentPage.
        isLoadMore = false;
        currentPage = 1;
        initData(1);
    }

    private void loadMoreTask() {
        isLoadMore = true;
        // The page is advanced before the request, and doFailure or the guard in initData undo it.
        currentPage++;
        initData(currentPage);
    }

    //设置参数
    public void initImageLoaderConfig(){
        imageLoader = ImageLoader.getInstance();
        File cacheDir = StorageUtils.getOwnCacheDirectory(mContext, Constant.IMAGELOADER_IMAGE_CACHE_PATH);

        ImageLoaderConfiguration.Builder builder = new ImageLoaderConfiguration.Builder(mContext);
        // Downloads run three at a time at priority NORM_PRIORITY - 2 (3), newest request first,
        // with a 5 s connect and 30 s read timeout.
        builder.threadPriority(Thread.NORM_PRIORITY - 2).denyCacheImageMultipleSizesInMemory()
                .diskCacheFileNameGenerator(new Md5FileNameGenerator()).memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024))
                .memoryCacheSize(1 * 1024 * 1024).diskCacheSize(10 * 1024 * 1024).tasksProcessingOrder(QueueProcessingType.LIFO)
                .diskCacheFileCount(100).diskCache(new UnlimitedDiskCache(cacheDir)).threadPoolSize(3)
                .imageDownloader(new BaseImageDownloader(mContext, 5 * 1000, 30 * 1000));

        ImageLoader.getInstance().init(builder.build());
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        loadMoreTask();
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int postition, long longId) {
        Intent intent = new Intent(mContext,TrainClassTypeActivity.class);
        // Guards against a tap arriving before any rows are loaded.
        if(trainClassBean != null && trainClassBean.size() > 0){
            TrainClassBean classBean = trainClassBean.get(postition);

            // Rows whose trimmed status is "4" do not open, so the tap does nothing.
            if(classBean != null && !StringHelper.toTrim(classBean.getTrain_status()).equals("4")){


                intent.putExtra("trainclass_id",StringHelper.toTrim(classBean.getId()));
                intent.putExtra("trainClass_status",StringHelper.toTrim(classBean.getTrain_status()));
                intent.putExtra("trainClassUserId",StringHelper.toTrim(classBean.getClass_user_id_()));

                startActivity(intent);
            }
        }
    }

    @Override
    public void doStart() {
        if (dialog != null) {
            dialog.show();
        }
    }

    @Override
    public void doSuccess(int id, Object result) {
        // The callback result is serialized back to JSON and parsed into TrainClassWholeBean.
        String jsonStr = GsonUtils.toJson(result, "yyyy-mm-dd");
        TrainClassWholeBean classBean= GsonUtils.fromJson(jsonStr, TrainClassWholeBean.class);
        if(classBean != null){
            if(classBean.getData() != null){
                // Only a non-empty list updates pageCount and reaches the adapter. Because
                // currentPage decides between replace and append, a load-more response is
                // appended.
                if(classBean.getData().getTrainClassList() != null && classBean.getData().getTrainClassList().size() > 0){
                    loadView.setVisibility(View.GONE);
                    listView.setVisibility(View.VISIBLE);
                    pageCount = classBean.getData().getPages();
                    initClassAdapter(currentPage,classBean.getData().getTrainClassList());
                }else{
                    // An empty later page just hides the label and keeps the rows already shown.
                    // An empty first page hides the list and shows "暂无数据" (no data).
                    if(currentPage != 1){
                        loadView.setVisibility(View.GONE);
                    }else{
                        listView.setVisibility(View.GONE);
                        loadView.setVisibility(View.VISIBLE);
                        loadView.setText("暂无数据");
                    }

                }
            }else{
                 // With no data object, the list is hidden and the server's error text is toasted.
                 listView.setVisibility(View.GONE);
                loadView.setVisibility(View.VISIBLE);
                loadView.setText("暂无数据");
                AbToastUtil.showToast(mContext,classBean.getError());
            }

        }

    }

    @Override
    public void doFinish() {
        if (dialog != null) {
            dialog.dismiss();
        }

        // Both indicators are stopped, since this callback does not know which pull started the
        // request.
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();
    }

    @Override
    public void doFailure(int id, Throwable error) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // Example: showing page 2, a load-more asks for 3 and fails, so currentPage returns to 2
        // and the next pull retries page 3.
        if (isLoadMore) {
            currentPage--;
            isLoadMore = false;
        }
        mAbPullToRefreshView.onHeaderRefreshFinish();
        mAbPullToRefreshView.onFooterLoadFinish();

        AbToastUtil.showToast(mContext, error.getMessage());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in initView, which runs on every onCreateView.
        RxBus.get().unRegister(this);
    }
}
