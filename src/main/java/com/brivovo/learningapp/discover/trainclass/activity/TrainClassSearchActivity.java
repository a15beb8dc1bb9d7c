/*
 * Searches train classes by title. Typing in the edit field fetches keyword suggestions into a
 * list, and choosing a suggestion or pressing the search button runs a paged class search shown in
 * a pull-to-refresh list. btnSearchView, refreshTask and loadMoreTask all call initSearchResult
 * and share currentPage, pageCount, currentTime and isLoadMore with it. A new search or refresh
 * resets to page 1 with a fresh timestamp, while a footer pull advances the page and keeps the
 * same timestamp. Page 1 results replace the adapter and later pages append to the same list;
 * tapping a result opens TrainClassTypeActivity.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbDateUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.adapter.search.SearchInputAdapter;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassIndexAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.ResultTrainClass;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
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

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The activity is its own listener for clicks, item clicks, header refresh, footer load, focus
 * changes and text changes, so handlers such as onClick and onItemClick check which view fired.
 */
public class TrainClassSearchActivity extends Activity implements AdapterView.OnItemClickListener, View.OnClickListener, AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener, View.OnFocusChangeListener, TextWatcher {
    private TextView searchCancel;
    private ImageView searchClear;
    private ImageView searchImg;
    private EditText searchTextView;
    //搜索联想关键字集合
    private List<String> aboutDataList;
    //关键字adpter
    private SearchInputAdapter searchInputAdapter;
    private LinearLayout aboutTextLayout;
    private ListView aboutTextListView;
    private AbHttpUtil mAbHttpUtil;
    private ImageLoader imageLoader;
    //结果页
    private LinearLayout resultLayout;
    private AbPullToRefreshView mAbPullToRefreshView;
    private TextView loadiingTextView;
    /**
     * Keeps the layout's original loading text so onStart can restore it after an empty result has
     * replaced it with the no-classes message.
     */
    private CharSequence loadingText;
    /**
     * Rows shown by the result adapter: page 1 replaces this reference, later pages append to it,
     * and result item clicks index into it by position.
     */
    private List<TrainClassBean> trainClassBean;
    private ListView resultListView;
    private TrainClassIndexAdapter classIndexAdapter;

    //当前第几页
    private int currentPage = 1;
    //当前总页数
    private int pageCount = 0;
    /**
     * Sent as the "time" parameter. It is set at construction, on each new search and on refresh,
     * but not on load more, so every page of one search goes out with the same value.
     */
    private String currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
    //标识是否是加载更多
    private boolean isLoadMore = false;
    /**
     * True while the search field is empty; afterTextChanged uses it to switch view visibility
     * only when the text moves between empty and non-empty, not on every keystroke.
     */
    private boolean isNull = true;
    /**
     * Last searched text. Refresh and load more reuse it instead of reading the field again, so
     * edits typed after a search do not change what later pages query.
     */
    private String className;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView adds content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_trainclass_search_index);
        initView();
        initImageLoaderConfig();
    }
    private  void  initView (){
        searchClear = findViewById(R.id.search_img_clear);
        searchImg = findViewById(R.id.search_img_btn);
        searchCancel = findViewById(R.id.search_cancel);
        searchCancel.setOnClickListener(this);
        searchClear.setOnClickListener(this);
        searchImg.setOnClickListener(this);
        searchTextView = findViewById(R.id.search_index_edit);
        searchTextView.setOnClickListener(this);
        searchTextView.addTextChangedListener(this);
        aboutTextLayout = findViewById(R.id.search_input_liner);
        aboutTextListView =  findViewById(R.id.search_input_list);
        loadiingTextView = findViewById(R.id.trainclass_list_loading);
        loadingText = loadiingTextView.getText();
        mAbPullToRefreshView =  findViewById(R.id.search_refresh);
        mAbPullToRefreshView.setOnHeaderRefreshListener(this);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        resultLayout = findViewById(R.id.search_result_layout);
        resultListView =  findViewById(R.id.search_result_listView);
        resultListView.setSelector(getResources().getDrawable(
                R.drawable.gridview_nobg_selector));
        resultListView.setOnItemClickListener(this);
    }
    /**
     * 描述：初始化ImageLoader.
     */
    public void initImageLoaderConfig() {
        //配置ImageLoader
        imageLoader = ImageLoader.getInstance();
        // Images are cached in an app-owned directory under the path given by
        // Constant.IMAGELOADER_IMAGE_CACHE_PATH.
        File cacheDir1 = StorageUtils.getOwnCacheDirectory(TrainClassSearchActivity.this, Constant.IMAGELOADER_IMAGE_CACHE_PATH);
        ImageLoaderConfiguration.Builder config1 = new ImageLoaderConfiguration.Builder(TrainClassSearchActivity.this);
        // Loader threads run at Thread.NORM_PRIORITY - 2, that is 5 - 2 = 3, below normal
        // priority.
        config1.threadPriority(Thread.NORM_PRIORITY - 2);
        //不在内存中存放大图
        config1.denyCacheImageMultipleSizesInMemory();
        config1.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        //剩余内存大小
        config1.memoryCache(new UsingFreqLimitedMemoryCache(2 * 1024 * 1024));
        //配置文件内存缓存大小
        config1.memoryCacheSize(1 * 1024 * 1024);
        //配置文件SD卡缓存大小
        config1.diskCacheSize(10 * 1024 * 1024);
        // LIFO loads the most recently requested images first, so rows newly scrolled into view
        // are served before older requests.
        config1.tasksProcessingOrder(QueueProcessingType.LIFO);
        //图片缓存的文件数量
        config1.diskCacheFileCount(100);
        //这里设置自定义外部缓存目录
        config1.diskCache(new UnlimitedDiskCache(cacheDir1));
        config1.threadPoolSize(3);
        //设置超时时间
        config1.imageDownloader(new BaseImageDownloader(
                TrainClassSearchActivity.this, 5 * 1000, 30 * 1000));
        // The built configuration goes to the process-wide ImageLoader singleton, the same
        // instance already stored in imageLoader.
        ImageLoader.getInstance().init(config1.build());
    }
    /**
     * 描述：搜索按钮触发事件.
     */
    private void btnSearchView(String inputText) {
        // Switches from the suggestion area to the result area before the request, so the loading
        // text appears where the suggestions were.
        resultLayout.setVisibility(View.VISIBLE);
        aboutTextLayout.setVisibility(View.GONE);
        //重置页数
        currentPage = 1;
        isLoadMore = false;
        //重置刷新时间
        currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        // Clearing focus, hiding the cursor and closing the keyboard leave the results visible;
        // searchImg's window token works because any view in this window identifies it.
        searchTextView.clearFocus();
        searchTextView.setCursorVisible(false);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        //隐藏输入法
        imm.hideSoftInputFromWindow(searchImg.getWindowToken(), 0);
        initSearchResult(   inputText, currentPage, currentTime);
    }

    /**
     * Sends one page request for inputText. The guard reads the field currentPage while the
     * request uses the parameter currentPages; every caller passes currentPage, so both hold the
     * same number. Example: with pageCount 3 and page 3 shown, a footer pull makes currentPage 4;
     * 4 > 3 and not 1, so it drops back to 3, toasts "没有更多了" and ends the footer animation without
     * a request. Page 1 always goes through, even when pageCount is 0.
     */
    private void initSearchResult(String inputText, final int currentPages, String currentTime) {

        if(currentPage>pageCount&&currentPage!=1){
            currentPage--;
            AbToastUtil.showToast(TrainClassSearchActivity.this, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        // The HTTP helper is fetched lazily, here or in initKeyWordData, whichever runs first.
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(TrainClassSearchActivity.this);
        }
        AbRequestParams params = new AbRequestParams();
        params.put("pageNow", currentPages + "");
        params.put("time",currentTime);
        params.put("title",inputText);
        params.put("type",1);
        mAbHttpUtil.post("https://www.training.example:10090/gansuTrainApiV2/trainclass/trainclassList", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // Restores the original loading text, which an earlier empty result may have
                // replaced.
                loadiingTextView.setText(loadingText);
                loadiingTextView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onSuccess(int statusCode, String backinfo) {
                loadiingTextView.setVisibility(View.GONE);
                // The body is parsed only when OnSucessParamTool.onSucessResult returns true for
                // it; otherwise this callback leaves the list and pageCount unchanged.
                if(OnSucessParamTool.onSucessResult(TrainClassSearchActivity.this,backinfo)){
                    ResultTrainClass rtc= GsonUtils.fromJson(backinfo,ResultTrainClass.class);
                    if(rtc!=null) {
                        List<TrainClassBean> list = rtc.getTrainClassList();
                        // pageCount and the list are updated when rows come back. An empty
                        // page shows the "no related class" text; an empty page 1 also clears
                        // the rows already shown.
                        if (list != null && list.size()>0) {
                            loadiingTextView.setVisibility(View.GONE);
                            // pageCount is refreshed from every non-empty reply, so the load-more
                            // guard compares against the latest total.
                            pageCount = rtc.getPageCount();
                            //配置数据集合
                            initClassAdapter(currentPages, list);
                        }else{
                            if (currentPages == 1) {
                                pageCount = 0;
                                initClassAdapter(currentPages, null);
                            }
                            loadiingTextView.setText("暂无相关培训班");
                            loadiingTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {

                // A failed load more undoes the increment made in loadMoreTask, so the next pull
                // asks for the same page again; a failed page 1 leaves currentPage at 1.
                if (isLoadMore) {
                    currentPage--;
                    isLoadMore = false;
                }
                loadiingTextView.setVisibility(View.GONE);
                // Both pull animations are ended because the failed request may have come from
                // either a refresh or a load more.
                mAbPullToRefreshView.onHeaderRefreshFinish();
                mAbPullToRefreshView.onFooterLoadFinish();
                AbToastUtil.showToast(TrainClassSearchActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {

                // Ends only the animation matching the request: page 1 comes from a search or
                // header refresh, any other page from a footer pull.
                if(currentPages==1)
                    mAbPullToRefreshView.onHeaderRefreshFinish();
                else   mAbPullToRefreshView.onFooterLoadFinish();
            }
        });

    }

    /**
     * Page 1 builds a new adapter around list, or around a new empty list when list is null, so an
     * empty first page clears the result view. Any other page appends to the existing list and
     * notifies the current adapter, which relies on an earlier page 1 call having created both.
     */
    protected void initClassAdapter(int currentPages,List<TrainClassBean> list) {
        if(currentPages==1){
            this.trainClassBean =list;
            if (trainClassBean == null) {
                trainClassBean = new ArrayList<TrainClassBean>();
            }

            classIndexAdapter = new TrainClassIndexAdapter(TrainClassSearchActivity.this,trainClassBean,R.layout.trainclass_index_item,new int[]{R.id.trainclass_title,
                    R.id.trainclass_status,R.id.trainclass_starttime,R.id.trainclass_index_top_relayout,
                    R.id.trainclass_startadress, R.id.trainclass_code});
            resultListView.setAdapter(classIndexAdapter);

        }else{
            this.trainClassBean.addAll(list);
            classIndexAdapter.notifyDataSetChanged();
        }

    }

    /**
     * 描述：刷新任务.
     */
    private void refreshTask() {
        // A header refresh starts again from page 1 with a new timestamp and the last searched
        // text.
        currentPage = 1;
        isLoadMore = false;
        currentTime = AbDateUtil.getCurrentDate("yyyy-MM-dd HH:mm:ss");
        initSearchResult(   className, currentPage, currentTime);
    }

    /**
     * 描述：加载更多任务.
     */
    private void loadMoreTask() {
        // isLoadMore is set before the request so onFailure knows to roll this increment back.
        isLoadMore = true;
        currentPage++;
        initSearchResult(   className, currentPage, currentTime);
    }


    /**
     * Requests suggestions for the typed text and reads the reply as a JSON array, turning each
     * element's string form into one suggestion. An empty array yields an empty list that still
     * replaces the shown suggestions; a body that is not a JSON array is only logged and the
     * previous suggestions stay.
     */
    private void initKeyWordData(String inputText) {
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(this);
        }
        // The 20000 ms timeout is set on the helper right before this request.
        mAbHttpUtil.setTimeout(20000);

        AbRequestParams map = new AbRequestParams();

        map.put("title", inputText + "");
        mAbHttpUtil.get(
                "https://www.training.example:10060/V2/gansuTrainApiV2/trainClass/trainClass_getKeyWord",
                map, new AbStringHttpResponseListener() {

                    @Override
                    public void onSuccess(int statusCode, String backInfo) {

                        try {
                            List<String> list = new ArrayList<String>();
                            JSONArray j = new JSONArray(backInfo);
                            if (j.length() > 0) {
                                for (int i = 0; i < j.length(); i++) {
                                    list.add(j.get(i).toString());
                                }
                            }
                            intKeyWordListyAdpter(list);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFinish() {

                    }

                    @Override
                    public void onFailure(int statusCode, String backInfo, Throwable error) {
                        AbToastUtil.showToast(TrainClassSearchActivity.this, error.getMessage());

                    }
                });

    }
    /**
     * The first call adopts list itself as the adapter's backing list; later calls clear and
     * refill that same list, so the adapter shows the new keywords after notifyDataSetChanged.
     */
    protected void intKeyWordListyAdpter(List<String> list) {

        if (aboutDataList==null) {
            aboutDataList=list;
            searchInputAdapter=new SearchInputAdapter(TrainClassSearchActivity.this,R.layout.search_input_item,aboutDataList);
            aboutTextListView.setAdapter(searchInputAdapter);
        }else {
            aboutDataList.clear();
            aboutDataList.addAll(list);
            searchInputAdapter.notifyDataSetChanged();
        }
        aboutTextListView.setFocusableInTouchMode(false);
        aboutTextListView.setOnItemClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.search_img_clear: {
                // Emptying the text runs afterTextChanged, which hides the suggestion and result
                // areas.
                searchTextView.setText("");
                break;
            }
            case R.id.search_img_btn: {
                // The query is stored in className so refresh and load more repeat it.
                className = searchTextView.getText().toString();
                btnSearchView(className);
                break;
            }
            //获取光标
            case R.id.search_index_edit: {
                searchTextView.setCursorVisible(true);
                break;
            }
            case R.id.search_cancel: {
                finish();
                break;
            }
        }

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // A suggestion tap copies its text into the field and searches it. setText also runs
        // afterTextChanged, which sends one more keyword request; its reply refills the suggestion
        // list while btnSearchView keeps that list hidden.
        if (parent == aboutTextListView) {
            TextView txtItem = view.findViewById(R.id.search_input_title);
            searchTextView.setText(txtItem.getText());
            searchTextView.forceLayout();
            className = txtItem.getText().toString();
            btnSearchView(  className);
        } else if (parent == resultListView) {
            Intent  intent=new Intent(TrainClassSearchActivity.this,TrainClassTypeActivity.class);
            // Rows whose trimmed train_status is "4" are not opened; any other non-null row passes
            // its trimmed id, status and class user id as extras.
            if(trainClassBean!=null&&trainClassBean.size()>0) {
                TrainClassBean bean = trainClassBean.get(position);
                if(bean!=null&&!StringHelper.toTrim(bean.getTrain_status()).equals("4")){
                    intent.putExtra("trainclass_id", StringHelper.toTrim(bean.getId()));
                    intent.putExtra("trainClass_status", StringHelper.toTrim(bean.getTrain_status()));
                    intent.putExtra("trainClassUserId", StringHelper.toTrim(bean.getClass_user_id_()));
                    startActivity(intent);
                }

            }
        }

    }
    /**上拉加载*/
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {

        loadMoreTask();
    }
    /**下拉刷新 */
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        refreshTask();
    }

    /**
     * Gaining focus shows the cursor and keyboard; losing it hides both, using searchImg's window
     * token.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        if (hasFocus) {
            searchTextView.setCursorVisible(true);
            imm.showSoftInput(searchTextView, 0);
        }
        else {
            searchTextView.setCursorVisible(false);
            imm.hideSoftInputFromWindow(searchImg.getWindowToken(), 0);

        }


    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Empty text brings back the cancel button and hides the search, clear, suggestion and
        // result views. Non-empty text requests suggestions on every change, while isNull limits
        // the view switching to the first non-empty change.
        if (StringUtils.isEmpty(s)) {
            if (!isNull) {
                searchCancel.setVisibility(View.VISIBLE);
                searchImg.setVisibility(View.GONE);
                searchClear.setVisibility(View.GONE);
                aboutTextLayout.setVisibility(View.GONE);
                resultLayout.setVisibility(View.GONE);
                isNull = true;

            }
        } else {
            initKeyWordData(s.toString());
            if (isNull) {
                aboutTextLayout.setVisibility(View.VISIBLE);
                searchCancel.setVisibility(View.GONE);
                searchImg.setVisibility(View.VISIBLE);
                searchClear.setVisibility(View.VISIBLE);
                isNull = false;
            }
        }


    }
}
