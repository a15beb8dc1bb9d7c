/*
 * Shows one user's profile page: a header with name, avatar, signature and cover image, and below
 * it a paged list of that user's shares. onCreate reads the "userId" extra, configures the image
 * loader, builds the views and adapter, and requests page 1 through initData. Each onResume
 * reloads the header, from the server for another user or from the application's signed-in User
 * for oneself. Footer pulls raise pageNow and call loadMoreData, which appends rows while
 * pageCount allows. pageNow, pageCount and time are shared by both list requests, so later pages
 * reuse the time value the first page was requested with.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpClient;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.activity.share.ShareCoverActivity;
import com.brivovo.learningapp.adapter.share.SharePersonAdapter;
import com.brivovo.learningapp.adapter.share.ShareTools;
import com.brivovo.learningapp.bean.share.ShareBean;
import com.brivovo.learningapp.bean.share.SharePageBean;
import com.brivovo.learningapp.dao.share.service.ShareService;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.CircleImageView;
import com.brivovo.learningapp.view.ListViewForScrollView;
import com.brivovo.learningapp.view.share.ShareDelPopupwindow;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LRULimitedMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.StorageUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class SharePersonActivity extends Activity implements View.OnClickListener {
    private List<ShareBean> shareList;
    private ListViewForScrollView shareListView;
    private SharePersonAdapter personAdapter;
    private TextView loadingTextView;
    /**
     * One-based page index. It is raised before loadMoreData, overwritten by the server's value on
     * success, and lowered again on failure.
     */
    private int pageNow = 1;
    /**
     * Stays 0 until a list response arrives, and loadMoreData treats 0 as "first load failed".
     */
    private int pageCount = 0;
    private ImageView shareCoverView;
    CircleImageView shareUserImg;
    TextView shareUserName;
    private TextView personSignature;
    private ImageView personClose;
    private AbPullToRefreshView refreshView;
    private AbHttpUtil httpUtil;
    private User userInfo;
    /**
     * Timestamp sent with list requests. initData sets it, and loadMoreData reuses it.
     */
    private String time = "";

    public static String perTime;
    private ShareService shareService;
    private String shareUserId;
    /**
     * Starts as a User holding only the id from the intent. initUserInfo replaces it with the
     * parsed server response.
     */
    private User shareUserInfo;

    //图片缓存部分
    private ImageLoader imageLoader;
    /**
     * Display options for avatar and cover. They show the default avatar while loading, for an
     * empty address and on failure.
     */
    private DisplayImageOptions topOptions;

    private ShareDelPopupwindow shareDelPopupwindow;

    /**
     * Application instance that holds the signed-in user's User.
     */
    private GlobalApplication appliaction;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.person_index);
        // This runs before initAdapter because the adapter receives the imageLoader field set
        // here.
        initImageLoaderConfig();
        //获取userId
        Intent intent = getIntent();
        shareUserId = intent.getStringExtra("userId");
        shareUserInfo = new User();
        shareUserInfo.setId(shareUserId);
        shareService = new ShareService(this);
        appliaction = (GlobalApplication) getApplication();
        // userInfo is only assigned when the application currently holds a user.
        if (appliaction.getUserBean() != null)
            userInfo = appliaction.getUserBean();
        initView();        //初始化控件
        initAdapter();     //适配器设置
        initData();        //获取数据并填充到listview
        // This has to come after initView, because it toggles shareCoverView.
        isChangeCover();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(newBase);
        // attachBaseContext runs before any resources are read, which is where
        // applyOverrideConfiguration has to be called.
        overrideFontScale(newBase);
    }

    private void overrideFontScale(Context context) {
        if (context == null) {
            return;
        }

        // Copying the current configuration keeps every other setting; only fontScale is forced to
        // 1, so the system font size does not change text sizes here.
        Configuration configuration = new Configuration(context.getResources().getConfiguration());
        //修改字体缩放的倍数
        configuration.fontScale = (float) 1;
        applyOverrideConfiguration(configuration);

    }

    private void isChangeCover() {
        // The cover is clickable only on one's own profile. A disabled view gets no clicks, so
        // other users' pages never open the cover popup.
        if (!shareUserId.equals(userInfo.getId())) {
            shareCoverView.setEnabled(false);
        } else {
            shareCoverView.setEnabled(true);
        }
    }

    public void initImageLoaderConfig() {
        // ImageLoader is a process-wide singleton. It keeps the first configuration passed to
        // init, so a later call here does not replace an earlier one.
        imageLoader = ImageLoader.getInstance();
        File cacheDir = StorageUtils.getOwnCacheDirectory(this, Constant.SHARE_IMAGE_CACHE_PATH);


        ImageLoaderConfiguration.Builder imageLoaderConfigurationBuilder =
                new ImageLoaderConfiguration.Builder(SharePersonActivity.this);
        imageLoaderConfigurationBuilder.threadPriority(Thread.NORM_PRIORITY - 2);
        imageLoaderConfigurationBuilder.denyCacheImageMultipleSizesInMemory();
        imageLoaderConfigurationBuilder.diskCacheFileNameGenerator(new Md5FileNameGenerator());
        // The memory cache is an LRU cache limited to 2 MB (2 * 1024 * 1024 bytes).
        imageLoaderConfigurationBuilder.memoryCache(new LRULimitedMemoryCache(2 * 1024 * 1024));
        imageLoaderConfigurationBuilder.memoryCacheSize(1 * 1024 * 1024);
        imageLoaderConfigurationBuilder.diskCacheSize(10 * 1024 * 1024);
        // LIFO loads the most recently requested images first, which favours the rows just
        // scrolled into view.
        imageLoaderConfigurationBuilder.tasksProcessingOrder(QueueProcessingType.LIFO);
        imageLoaderConfigurationBuilder.diskCacheFileCount(100);
        imageLoaderConfigurationBuilder.diskCache(new UnlimitedDiskCache(cacheDir));
        imageLoaderConfigurationBuilder.threadPoolSize(3);
        // The connect timeout is 5000 ms and the read timeout is 30000 ms.
        imageLoaderConfigurationBuilder.imageDownloader(new BaseImageDownloader(this, 5000, 30000));

        //构建完成 配置给ImageLoader.getInstance();
        ImageLoader.getInstance().init(imageLoaderConfigurationBuilder.build());
        //头像及封面图片加载配置
        topOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.avater_default)
                .showImageForEmptyUri(R.drawable.avater_default)
                .showImageOnFail(R.drawable.avater_default)
                .resetViewBeforeLoading(false)
                .delayBeforeLoading(1000)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .build();
    }

    //初始化获取用户信息
    private void initUserInfo() {
        // This uses its own client with a 20000 ms timeout, separate from the shared httpUtil used
        // for the list.
        AbHttpClient mAbHttpClient = new AbHttpClient(this);
        mAbHttpClient.setTimeout(20000);//单位：毫秒
        String userGetUrl = "https://share-server.example:10060/V2/user/user_queryUserInfoById";
        AbRequestParams abRequestParams = new AbRequestParams();
        abRequestParams.put("userId", shareUserId);
        mAbHttpClient.get(userGetUrl, abRequestParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The body is parsed only when OnSucessParamTool.onSucessResult accepts the
                // content.
                if (!OnSucessParamTool.onSucessResult(SharePersonActivity.this, content))
                    return;
                shareUserInfo = GsonUtils.fromJson(content, User.class);
                if (shareUserInfo != null) {
                    shareUserName.setText(shareUserInfo.getName());
                    //加载图片
                    FibrlinkImageLoaderUtils.
                            getImageLoaderUtils(SharePersonActivity.this)
                            .loaderImageByImageLoader(StringHelper.toTrim(shareUserInfo.getPicture()), shareUserImg, topOptions);
                    // The signature arrives encoded and is passed through ShareTools.decodeUnicode
                    // before display.
                    personSignature.setText(ShareTools.decodeUnicode(shareUserInfo.getSign()));
                    // The cover is loaded only after shareUserInfo holds the server's cover field.
                    loadShareCover();
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // onFinish also calls onFooterLoadFinish, so the footer is reset whichever way the
                // request ends.
                refreshView.onFooterLoadFinish();
                AbToastUtil.showToast(SharePersonActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {
                refreshView.onFooterLoadFinish();
            }

        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void initView() {
        shareCoverView = (ImageView) findViewById(R.id.share_cover_img);    //封面
        shareCoverView.setOnClickListener(this);
        shareUserName = (TextView) findViewById(R.id.share_person_username);
        shareUserImg = (CircleImageView) findViewById(R.id.share_person_userimg);
        personSignature = (TextView) findViewById(R.id.share_person_signature);
        shareListView = (ListViewForScrollView) findViewById(R.id.share_per_list);
        personClose = (ImageView) findViewById(R.id.share_person_goback);
        personClose.setOnClickListener(this);
        refreshView = (AbPullToRefreshView) findViewById(R.id.share_per_loadmore);
        // Only the footer "load more" gesture is active; pull-down refresh is turned off.
        refreshView.setPullRefreshEnable(false);
        refreshView.setOnFooterLoadListener(new AbPullToRefreshView.OnFooterLoadListener() {
            @Override
            public void onFooterLoad(AbPullToRefreshView view) {
                // The page number is raised before the request. For example, with pageCount 3 and
                // pageNow 3, a pull makes it 4 and loadMoreData shows "没有更多了" without a request.
                pageNow++;
                loadMoreData();
            }
        });
        loadingTextView = (TextView) findViewById(R.id.share_person_index_loading);
        loadingTextView.setVisibility(View.GONE);
    }

    //初始化适配器
    public void initAdapter() {
        shareList = new ArrayList<ShareBean>();
        // View ids inside the row layout, handed to SharePersonAdapter together with
        // R.layout.share_per_list_item.
        int[] viewId = new int[]{
                R.id.share_per_liner_content_btn,
                R.id.share_per_time_relative,
                R.id.share_per_time_line_day,
                R.id.share_per_time_line_month,
                R.id.share_per_content_list,
                R.id.share_per_time_line_bg,
                R.id.share_per_grid_img,
                R.id.share_per_single_img,
                R.id.share_per_ex_link_img,
                R.id.share_per_ex_link_content,
                R.id.share_per_imgs_layout,
                R.id.share_per_single_img_layout,
                R.id.share_per_ex_link_layout,
                R.id.share_per_list_time_layout
        };
        // The adapter starts with the empty shareList. The list callbacks later hand it the filled
        // list through setShareBeanList.
        personAdapter = new SharePersonAdapter(this, R.layout.share_per_list_item, viewId, shareList, imageLoader);
        shareListView.setAdapter(personAdapter);
    }

    //加载更多请求的网络
    public void loadMoreData() {
        // A request is sent only while the raised pageNow does not exceed the last known
        // pageCount.
        if (pageCount >= pageNow) {
            if (httpUtil == null) {
                httpUtil = AbHttpUtil.getInstance(this);
            }
            httpUtil.setTimeout(20000);
            String queryShareList = "https://share-server.example:10060/V2/share/share_queryShareList";
            AbRequestParams params = new AbRequestParams();
            // time is normally already set by initData. The current time is only a fallback when
            // it is still empty.
            if (StringHelper.toTrim(time).equals("")) {
                time = DateHelper.getCurrentTime();
            }
            params.put("time", time);
            params.put("pageNow", pageNow + "");
            //user id
            params.put("userId", userInfo.getId());
            params.put("shareUserId", shareUserId);
            httpUtil.get(queryShareList, params, new AbStringHttpResponseListener() {
                @Override
                public void onStart() {
                }

                @Override
                public void onSuccess(int statusCode, String content) {
                    SharePageBean sharePage = GsonUtils.fromJson(content, SharePageBean.class);
                    if (sharePage != null) {
                        // The server's paging values replace the local ones, so the next pull
                        // continues from what the server reports.
                        pageNow = sharePage.getPageNow();
                        pageCount = sharePage.getPageCount();
                        if (sharePage.getRows() != null && sharePage.getRows().size() > 0) {
                            if (shareList == null) {
                                shareList = new ArrayList<ShareBean>();
                            }
                            // New rows are appended to the existing list, and the same list object
                            // is handed back to the adapter before it redraws.
                            shareList.addAll(sharePage.getRows());
                            personAdapter.setShareBeanList(shareList);
                            personAdapter.notifyDataSetChanged();
                        }
                    }
                    refreshView.onFooterLoadFinish();
                }

                @Override
                public void onFailure(int statusCode, String content, Throwable error) {
                    // The increment is rolled back, so the next pull asks for the same page again.
                    pageNow--;
                    refreshView.onFooterLoadFinish();
                    AbToastUtil.showToast(SharePersonActivity.this, error.getMessage());
                }

                @Override
                public void onFinish() {
                    refreshView.onFooterLoadFinish();
                }
            });
        } else {
            // pageCount 0 means no list response has arrived yet. In that case the first page is
            // requested again and "加载数据失败" is shown.
            if (pageCount == 0) {
                refreshView.onFooterLoadFinish();
                initData();
                AbToastUtil.showToast(SharePersonActivity.this, "加载数据失败");
            } else {
                refreshView.onFooterLoadFinish();
                AbToastUtil.showToast(SharePersonActivity.this, "没有更多了");
            }
        }

    }

    //获取数据并填充到listView
    public void initData() {
        //获取持有httpUtil对象
        if (httpUtil == null) {
            httpUtil = AbHttpUtil.getInstance(this);
        }
        httpUtil.setTimeout(20000);
        //定义请求链接
        String queryShareList = "https://share-server.example:10060/V2/share/share_queryShareList";
        //拼接请求参数
        AbRequestParams params = new AbRequestParams();
        // A full load takes a fresh timestamp; later pages are requested with this same value.
        this.time = DateHelper.getCurrentTime();
        params.put("time", time);
        // A full load always asks for page 1, whatever pageNow currently holds.
        params.put("pageNow", "1");
        //user id
        params.put("userId", userInfo.getId());
        params.put("shareUserId", shareUserId);
        //发起请求
        httpUtil.get(queryShareList, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                loadingTextView.setVisibility(View.VISIBLE);
                loadingTextView.setText("正在努力加载中，请稍后");
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                loadingTextView.setVisibility(View.GONE);
                SharePageBean sharePage = GsonUtils.fromJson(content, SharePageBean.class);
                if (sharePage != null) {
                    pageNow = sharePage.getPageNow();
                    pageCount = sharePage.getPageCount();
                    if (sharePage.getRows() != null && sharePage.getRows().size() > 0) {
                        // The list is replaced, not appended, and later loadMoreData appends go
                        // into this new list. When rows are null or empty, the old list stays and
                        // the loading text remains hidden.
                        shareList = sharePage.getRows();
                        personAdapter.setShareBeanList(shareList);
                        personAdapter.notifyDataSetChanged();
                        if (shareList != null && shareList.size() > 0) {
                            loadingTextView.setVisibility(View.GONE);
                        } else {
                            loadingTextView.setText("暂无相关内容");
                            loadingTextView.setVisibility(View.VISIBLE);
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Paging state is left unchanged on failure. pageCount stays 0 if no response
                // arrived, which makes the next footer pull retry initData.
                loadingTextView.setVisibility(View.GONE);
                AbToastUtil.showToast(SharePersonActivity.this, error.getMessage());
            }

            @Override
            public void onFinish() {

            }
        });


    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.share_cover_img:
                // The popup is built from the shared delete-confirmation layout and anchored to
                // the bottom of the list view's window.
                shareDelPopupwindow = ShareDelPopupwindow.getShareDelPopupwindow(shareListView, SharePersonActivity.this, R.layout.delete_share_reply_judge);
                shareDelPopupwindow.showAtLocation(shareListView, Gravity.BOTTOM, 0, 0);
                View contentView = shareDelPopupwindow.getContentView();
                LinearLayout showBottomBtn = (LinearLayout) contentView.findViewById(R.id.share_reply_del_liner_btn);
                TextView showText = (TextView) contentView.findViewById(R.id.share_del_type_text);
                // The reused layout's prompt text is changed to the change-cover string.
                showText.setText(R.string.change_share_cover);
                showBottomBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // ShareCoverActivity is started without extras. onResume runs again on
                        // return and reloads the header from the application's user.
                        Intent intent = new Intent(SharePersonActivity.this, ShareCoverActivity.class);
                        startActivity(intent);
                        shareDelPopupwindow.dismiss();
                    }

                });
                RelativeLayout cancelText = (RelativeLayout) contentView.findViewById(R.id.share_reply_del_popupwindows_cancel);
                cancelText.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shareDelPopupwindow.dismiss();
                    }
                });

                RelativeLayout useRelative = (RelativeLayout) contentView.findViewById(R.id.share_reply_del_relative_content);
                // 设置控件的触摸监听事件
                useRelative.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View v, MotionEvent event) {
                        // 如果触点落在指定控件，消费事件
                        return true;
                    }

                });

                // 设置控件的触摸监听事件
                contentView.setOnTouchListener(new View.OnTouchListener() {
                    // Any touch that reaches the outer content view, meaning outside the inner
                    // panel, closes the popup. Returning false leaves the event unconsumed.
                    public boolean onTouch(View v, MotionEvent event) {
                        shareDelPopupwindow.dismiss();
                        // 如果触点落在指定控件之外，关闭窗口
                        return false;
                    }

                });
                break;
            case R.id.share_person_goback:
                finish();
                break;
        }

    }


    @Override
    protected void onPause() {
        // Image tasks are paused while the page is hidden, and onResume resumes them.
        imageLoader.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        imageLoader.resume();
        //判断是当前员工还是他人
        if (!shareUserId.equals(userInfo.getId())) {
            initUserInfo();
        } else {
            loadUserInfo();
        }
        super.onResume();

    }

    //加载个人用户数据
    private void loadUserInfo() {
        // The guard checks the field, and the body then re-reads the application's current User so
        // changes made elsewhere show up.
        if (userInfo != null) {
            userInfo = appliaction.getUserBean();
            shareUserName.setText(userInfo.getName());
            //加载图片
            FibrlinkImageLoaderUtils.
                    getImageLoaderUtils(SharePersonActivity.this)
                    .loaderImageByImageLoader(StringHelper.toTrim(userInfo.getPicture()), shareUserImg, topOptions);
            personSignature.setText(ShareTools.decodeUnicode(userInfo.getSign()));
            // If NumberHelper.stringToInt turns the cover field into a non-zero int, a drawable is
            // taken from Constant.shareCoverMap. Otherwise the string is loaded as an image
            // address. For example, "3" shows the drawable mapped to 3.
            int coverInt = NumberHelper.stringToInt(userInfo.getShare_cover_img(), 0);
            if (coverInt != 0) {
                shareCoverView.setImageResource(Constant.shareCoverMap.get(coverInt));
            } else {
                FibrlinkImageLoaderUtils.
                        getImageLoaderUtils(SharePersonActivity.this)
                        .loaderImageByImageLoader(StringHelper.toTrim(userInfo.getShare_cover_img()), shareCoverView, topOptions);
            }
        }
    }

    //加载用户封面
    private void loadShareCover() {
        // The same cover rule as loadUserInfo applies, here using the other user's data fetched by
        // initUserInfo.
        int coverInt = NumberHelper.stringToInt(shareUserInfo.getShare_cover_img(), 0);
        if (coverInt != 0) {
            shareCoverView.setImageResource(Constant.shareCoverMap.get(coverInt));
        } else {
            FibrlinkImageLoaderUtils.
                    getImageLoaderUtils(SharePersonActivity.this)
                    .loaderImageByImageLoader(StringHelper.toTrim(shareUserInfo.getShare_cover_img()), shareCoverView, topOptions);
        }

    }


}
