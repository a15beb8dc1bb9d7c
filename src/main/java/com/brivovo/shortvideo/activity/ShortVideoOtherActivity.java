/*
 * Shows the signed-in user's profile header above a paged grid of that user's short videos. It
 * also lets the user start a new video by shooting or by picking one from the gallery. initData
 * needs the userId read in initView, and only a successful profile reply in doSuccess enables
 * load-more and requests the first page through getData. Each page is appended to the shared list
 * by initAdapter, which moves the pagnow start index forward; footer pulls call getData again
 * until a short page sets flag. A gallery pick returns through onActivityResult, which checks
 * duration and aspect ratio before choosing an editing screen.
 */
package com.brivovo.shortvideo.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.CircleImageView;
import com.brivovo.learningapp.view.ItemGridView;
import com.brivovo.learningapp.view.trainclass.TranslucentScrollView;
import com.brivovo.shortvideo.adapter.ShortVideoAdapter;
import com.brivovo.shortvideo.bean.ShortVideoInfoBean;
import com.brivovo.shortvideo.bean.ShortVideoUserDataBean;
import com.brivovo.shortvideo.bean.VideoModel;
import com.brivovo.shortvideo.view.ShortVedioTypePopupwindow;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.HttpsUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.IBaseHttpService;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.List;

import com.lzy.okgo.model.HttpParams;

/**
 * Serves as its own click, grid-item, HTTP-callback, footer-load and scroll listener, so every
 * callback below runs on this one instance and shares its fields.
 */
public class ShortVideoOtherActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener, IBaseHttpService, AbPullToRefreshView.OnFooterLoadListener, TranslucentScrollView.OnScrollChangedListener {
    private ImageView backView;
    private TextView tvloading;
    private ItemGridView mGridView;

    private CircleImageView pic;
    /**
     * Backing list handed to the adapter; initAdapter and rxBusEvent change it in place and then
     * give it to the adapter again or notify it.
     */
    private List<VideoModel> list = new ArrayList<>();
    private TextView tvcompany, tvname;
    private AbHttpUtil mAbHttpUtil = null;
    private Context mContext;
    /**
     * Keyed store, under "shortvedio", used to hand the current list to InfoListActivity and to
     * read it back in rxBusEvent.
     */
    private ShortVedioService service;
    private String username;
    private String userpic;
    private String userId;
    //下拉刷新
    private AbPullToRefreshView mAbPullToRefreshView = null;
    /**
     * pagnow is a 1-based item start index, not a page number: it starts at 1 and initAdapter sets
     * it to list size + 1, so after one full page of 15 items it is 16.
     */
    private int pagnow = 1, pagcount = 0;
    /**
     * Becomes true once a page returns fewer than 15 items; getData then stops requesting.
     */
    private boolean flag = false;
    private DisplayImageOptions options;
    /**
     * Message 0 refreshes the grid; rxBusEvent posts it so the refresh runs through this handler's
     * queue on the looper of the thread that built the activity.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                adapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * File path of the gallery video, resolved in onActivityResult and passed on to the editing
     * screen.
     */
    private String videoFileName;
    ShortVedioTypePopupwindow shortvedioPopupwindow;
    private RelativeLayout toolbar;
    private TranslucentScrollView mScrollView;
    private TextView titleView;

    @Override
    public void initData() {
        // Requests the profile for userId; replies arrive in doStart, doSuccess and doFailure
        // because this activity is set as the service callback.
        HttpParams httpParams = new HttpParams();
        httpParams.put("userId", userId);
        HttpsUtils httpsUtils = new HttpsUtils(ShortVideoOtherActivity.this, "https://api.example:10110/gansuVideoApi/video/getVideoUserInfo", httpParams);
        httpsUtils.setiBaseHttpService(this);
        httpsUtils.post();
    }

    private void getData() {
        // After the last short page, a footer pull only shows a toast and ends the footer spinner
        // without another request.
        if (flag) {
            AbToastUtil.showToast(this, "没有更多了");
            mAbPullToRefreshView.onFooterLoadFinish();
            return;
        }
        // Created lazily on the first page request with a 10 second timeout, then reused for later
        // pages.
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
            mAbHttpUtil.setTimeout(10000);
        }
        AbRequestParams params = new AbRequestParams();
        params.put("userId", userId);
        // start and end span 15 positions, which matches the size-15 check in onSuccess; with
        // pagnow 16 the request asks for 16 to 30.
        params.put("start", pagnow);
        params.put("end", pagnow + 14);
        mAbHttpUtil.post("https://api.example:10110/gansuVideoApi/video/getVideoInfoListByUserId", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    ShortVideoInfoBean bean = GsonUtils.fromJson(content, ShortVideoInfoBean.class);
                    if (bean != null) {
                        if (bean.isSuccess()) {
                            if (bean.getData() != null) {
                                if (bean.getData().size() > 0) {
                                    // initAdapter appends the page and moves pagnow forward, so
                                    // the next footer pull continues after these items.
                                    initAdapter(bean.getData());
                                    // A page shorter than the 15 requested means the server has no
                                    // more, e.g. 7 items sets flag.
                                    if (bean.getData().size() < 15) {
                                        flag = true;
                                    }
                                    tvloading.setVisibility(View.GONE);
                                } else if (pagnow == 1) {
                                    if (list != null) {
                                        list.clear();
                                    }
                                    if (adapter != null) {
                                        adapter.notifyDataSetChanged();
                                    }
                                    tvloading.setVisibility(View.VISIBLE);
                                    tvloading.setText("暂无数据");
                                    mGridView.setVisibility(View.VISIBLE);
                                }
                            } else {
                                // A null data field is treated like an empty result, but the
                                // no-data text is shown only for the first page.
                                if (pagnow == 1) {
                                    tvloading.setVisibility(View.VISIBLE);
                                    tvloading.setText("暂无数据");
                                }
                            }
                        } else {
                            AbToastUtil.showToast(mContext, bean.getError());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // Failure ends both spinners here, and onFinish ends them again as well.
                AbToastUtil.showToast(ShortVideoOtherActivity.this, error.getMessage());
                mAbPullToRefreshView.onFooterLoadFinish();
                mAbPullToRefreshView.onHeaderRefreshFinish();

            }

            @Override
            public void onFinish() {
                mAbPullToRefreshView.onFooterLoadFinish();
                mAbPullToRefreshView.onHeaderRefreshFinish();
            }
        });
    }


    @Override
    public void initView() {
        mContext = ShortVideoOtherActivity.this;
        // The service name matches the key used by onItemClick and rxBusEvent, so both read and
        // write the same stored list.
        service = new ShortVedioService(mContext, "shortvedio");
        // Registration lets rxBusEvent receive bus events; onDestroy unregisters it.
        RxBus.get().register(mContext);
        pagnow = 1;
        // The grid and the profile always belong to the signed-in user, whose id must be set
        // before initData runs.
        userId = ((GlobalApplication) getApplication()).getUserBean().getId();
        tvname = (TextView) findViewById(R.id.tv_name);
        tvcompany = (TextView) findViewById(R.id.tv_company);
        pic = (CircleImageView) findViewById(R.id.img_list);
        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.shortvideo_index_refresh);
        // Pull-to-refresh stays off; load-more is also off until doSuccess turns it on, so no page
        // is requested before the profile has loaded.
        mAbPullToRefreshView.setPullRefreshEnable(false);
        mAbPullToRefreshView.setLoadMoreEnable(false);
        mAbPullToRefreshView.setOnFooterLoadListener(this);
        mScrollView = (TranslucentScrollView) findViewById(R.id.mScrollview);
        titleView = (TextView) findViewById(com.ab.R.id.title);
        toolbar = (RelativeLayout) findViewById(com.xuexiang.xui.R.id.top);
        // The toolbar fades in to the shortvediobac colour over the first 250 dp of scroll, and
        // onScrollChanged receives the resulting alpha.
        mScrollView.setTransView(toolbar, getResources().getColor(R.color.shortvediobac), GlobalUtils.dipToPixel(mContext, 250));
        mScrollView.setOnScrollChangedListener(this);
        mGridView = (ItemGridView) findViewById(R.id.mItemGridView);
        tvloading = (TextView) findViewById(R.id.list_loading);
        backView = (ImageView) findViewById(R.id.circle_goback);
        backView.setOnClickListener(this);
        findViewById(R.id.pic_camera).setOnClickListener(this);
        // Display options for the avatar loaded in doSuccess, with a placeholder for loading, an
        // empty URI and a failure.
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_video).// 设置图片下载期间显示的图片
                showImageForEmptyUri(R.drawable.loading_video)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.loading_video) // 设置图片加载或解码过程中发生错误显示的图片
                .resetViewBeforeLoading(false).// 设置图片在加载前是否重置、复位
                delayBeforeLoading(500).cacheInMemory(true)// 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true)
                .considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)// 图片的缩放级别
                .build();
    }

    /**
     * On bus code 20014, the entity's code becomes the new pagnow; for any value other than 1 the
     * grid is rebuilt from the list stored in service.
     */
    @Subscribe(code = 20014)
    public void rxBusEvent(Entity entity) {
        if (entity != null) {
            pagnow = entity.getCode();
            if (pagnow != 1) {
                // The in-memory list is replaced, not merged, so the grid matches whatever
                // InfoListActivity stored under the same key.
                list.clear();

                list.addAll(service.getDataList("shortvedio"));
                adapter.setData(list);

                handler.sendEmptyMessage(0);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();


    }

    /**
     * 适配器数据绑定
     */

    ShortVideoAdapter adapter;

    /**
     * Appends one page of results to the shared list, builds the adapter on first use and reuses
     * it afterwards.
     */
    public void initAdapter(List<VideoModel> list) {
        if (pagnow == 1) {
            // The first page replaces old items, so a reload from start 1 does not show
            // duplicates.
            this.list.clear();
        }
        this.list.addAll(list);
        if (adapter == null) {
            // The adapter is built once with the item layout and three view ids; later pages only
            // call setData and notifyDataSetChanged.
            adapter = new ShortVideoAdapter(mContext, this.list, R.layout.shortvideo_item_mylist, new int[]{
                    R.id.iv_pic, R.id.hotplay_playcount, R.id.iv_heart
            });
            mGridView.setAdapter(adapter);
            mGridView.setSelector(getResources().getDrawable(R.drawable.gridview_nobg_selector));
        } else {
            adapter.setData(this.list);
            adapter.notifyDataSetChanged();
        }
        mGridView.setFocusableInTouchMode(false);
        mGridView.setOnItemClickListener(this);
        // pagnow becomes the next item start index, e.g. 15 items loaded gives 16.
        pagnow = this.list.size() + 1;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.circle_goback:
                finish();
                break;
            case R.id.pic_camera:
                // Bottom popup with camera, album and cancel options; its listeners are attached
                // each time it is shown.
                shortvedioPopupwindow = ShortVedioTypePopupwindow.getShortVedioPopupwindow(mAbPullToRefreshView, this, R.layout.shortvedio_choose_judge);
                shortvedioPopupwindow.showAtLocation(mAbPullToRefreshView, Gravity.BOTTOM, 0, 0);
                View contentView = shortvedioPopupwindow.getContentView();
                LinearLayout shortvedio_carmer_btn = (LinearLayout) contentView.findViewById(R.id.shortvedio_carmer_btn);
                LinearLayout shortvedio_album_btn = (LinearLayout) contentView.findViewById(R.id.shortvedio_album_btn);
                shortvedio_carmer_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Without all permissions the request dialog is shown and the popup only
                        // closes; ShotActivity opens on a later tap once they are granted, and
                        // this screen finishes.
                        if (isCameraGranted()) {
                            Intent intent = new Intent(ShortVideoOtherActivity.this, ShotActivity.class);
                            startActivity(intent);
                            finish();
                        }
                        shortvedioPopupwindow.dismiss();
                    }
                });
                shortvedio_album_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Intent.ACTION_PICK,
                                MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
                        // Request code 512 is the one handled in onActivityResult.
                        startActivityForResult(intent, 512);
                        shortvedioPopupwindow.dismiss();
                    }
                });
                RelativeLayout share_reply_del_popupwindows_cancel = (RelativeLayout) contentView.findViewById(R.id.share_reply_del_popupwindows_cancel);
                share_reply_del_popupwindows_cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        shortvedioPopupwindow.dismiss();
                    }
                });
                RelativeLayout share_reply_del_reply_relative_content = (RelativeLayout) contentView.findViewById(R.id.share_reply_del_relative_content);
                // Touches on the popup's content region are consumed here, so they do not reach
                // the outer listener below that dismisses the popup.
                share_reply_del_reply_relative_content.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        return true;
                    }
                });
                // A touch anywhere else on the popup view dismisses it; returning false leaves the
                // event unconsumed.
                contentView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        shortvedioPopupwindow.dismiss();
                        return false;
                    }
                });
                break;
        }
    }
    //所需的全部权限
    private final String[] BASIC_PERMISSIONS = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE
            , Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 检测相机权限是否授权
     */
    public boolean isCameraGranted() {
        // Checks camera, audio and both storage permissions on API 23 and later; below that,
        // install-time grants apply and the method returns true.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(GlobalApplication.getContext(),
                    Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(GlobalApplication.getContext(),
                            Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(GlobalApplication.getContext(),
                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                    ContextCompat.checkSelfPermission(GlobalApplication.getContext(),
                            Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Requests all four permissions together with code 123 whenever any one of them is
                // missing, and reports false.
                ActivityCompat.requestPermissions(ShortVideoOtherActivity.this, BASIC_PERMISSIONS, 123);
                return false;
            }
        }
        return true;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        switch (requestCode) {
            case 512:
                // A cancelled or empty pick does nothing.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    final Uri selectedVideo = data.getData();
                    String[] filePathColumn = {MediaStore.Video.Media.DATA};
                    // Turns the picked content URI into a file path through the DATA column,
                    // because both retriever and player below are given a path.
                    Cursor cursor = getContentResolver().query(selectedVideo,
                            filePathColumn, null, null, null);
                    cursor.moveToFirst();
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    // A missing column (-1) or a null value means no usable path; the cursor is
                    // closed and the user is told the video cannot be used.
                    videoFileName = columnIndex == -1 ? null : cursor.getString(columnIndex);
                    if (videoFileName == null) {
                        cursor.close();
                        AbToastUtil.showToast(mContext, "该视频不可用");
                        return;
                    }
                    cursor.close();
                    MediaMetadataRetriever mmr = new MediaMetadataRetriever();
                    try {
                        mmr.setDataSource(videoFileName);
                    } catch (RuntimeException e) {
                    }

                    // Missing metadata gives null strings, which convertToFloat turns into 0.
                    String rotationStr = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                    String sizeStr1 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                    String sizeStr2 = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                    try {
                        mmr.release();
                    } catch (Exception e) {
                    }
                    float videoWidth;
                    float videoHeight;

                    // 旋转90或270度时宽高互换
                    if ("90".equals(rotationStr) || "270".equals(rotationStr)) {
                        videoWidth = convertToFloat(sizeStr2, 0.0f);
                        videoHeight = convertToFloat(sizeStr1, 0.0f);
                    } else {
                        videoWidth = convertToFloat(sizeStr1, 0.0f);
                        videoHeight = convertToFloat(sizeStr2, 0.0f);
                    }
                    MediaPlayer mp = new MediaPlayer();
                    try {
                        mp.setDataSource(videoFileName);
                        mp.prepare();
                        int duration = mp.getDuration();
                        mp.release();
                        // Integer division truncates, so 2999 ms gives 2 s and is rejected, and
                        // 179999 ms gives 179 s and is accepted.
                        int sec = duration / 1000;
                        int hours = sec / 3600;
                        int minute = (sec % 3600) / 60;
                        int second = (sec % 3600) % 60;
                        // Allowed clips last at least 3 s and less than 180 s; 180000 ms or more
                        // is refused.
                        if (sec >= 180) {
                            Toast.makeText(ShortVideoOtherActivity.this, "视频剪辑不能超过3分钟", Toast.LENGTH_LONG).show();
                            return;
                        }
                        if (sec < 3) {
                            Toast.makeText(ShortVideoOtherActivity.this, "视频剪辑不能少于3秒", Toast.LENGTH_LONG).show();
                            return;
                        }
                        // Height/width above 7/6 opens the cutting screen: 1080x1920 gives 11520 >
                        // 7560, so portrait video goes to CutVedioActivity.
                        if (videoHeight * 6 > videoWidth * 7) {
                            Intent intent = new Intent(ShortVideoOtherActivity.this, CutVedioActivity.class);
                            intent.putExtra("videoFileName", videoFileName);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                        } else if (videoHeight * 21 < videoWidth * 9) {
                            Toast.makeText(mContext, "不支持此格式的视频上传", Toast.LENGTH_LONG).show();
                        } else {
                            Intent intent = new Intent(ShortVideoOtherActivity.this, TailoringVideoActivity.class);
                            intent.putExtra("videoFileName", videoFileName);
                            intent.putExtra("type", 0);
                            startActivity(intent);
                        }

                    } catch (Exception e) {
                        // Any failure while opening or preparing the player releases it and shows
                        // the unusable-video toast.
                        mp.release();
                        AbToastUtil.showToast(mContext, "该视频不可用");
                        return;
                    }
                }
                break;
        }
    }
    /**
     * Returns defaultValue for a null or empty string and for any text that does not parse, e.g.
     * "abc" gives 0.0 when 0.0 is passed.
     */
    public static float convertToFloat(String number, float defaultValue) {
        if (TextUtils.isEmpty(number)) {
            return defaultValue;
        }
        float value = defaultValue;
        try {
            value = Float.parseFloat(number);
        } catch (Exception e) {
        }
        return value;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Stores the full list under "shortvedio" before opening the detail screen, which can read
        // it back and later send the 20014 bus event.
        service.setDataList("shortvedio", list);
        Intent intent = new Intent(this, InfoListActivity.class);
        intent.putExtra("type", 1);
        // The user id comes from the tapped item's creator, and position tells the detail screen
        // which item to open first.
        intent.putExtra("userId", list.get(position).getCreator());
        intent.putExtra("position", position);
        intent.putExtra("username", "我");
        intent.putExtra("userpic", userpic);
        intent.putExtra("name", "shortvedio");
        // Passes the next start index plus one to the detail screen.
        intent.putExtra("pagnow", pagnow + 1);
        startActivity(intent);
    }


    @Override
    public void doStart() {
        // Shows the loading text while the profile request runs; it is hidden again when the first
        // page arrives with items.
        tvloading.setVisibility(View.VISIBLE);
        tvloading.setText("正在努力加载中，请稍后");
    }

    @Override
    public void doFinish() {

    }

    @Override
    public void doSuccess(int code, Object result) {
        // Re-serialises the callback's result to JSON so it can go through the same result check
        // and Gson parsing used for string replies.
        String res = GsonUtils.toJson(result, "yyyy-mm-dd");
        if (OnSucessParamTool.onSucessResult(ShortVideoOtherActivity.this, res)) {
            ShortVideoUserDataBean bean = GsonUtils.fromJson(res, ShortVideoUserDataBean.class);
            if (bean != null) {
                if (bean.isSuccess()) {
                    if (bean.getData() != null) {
                        FibrlinkImageLoaderUtils.getImageLoaderUtils(mContext).
                                loaderImageByImageLoader("http://api.example:10050" + StringHelper.toTrim(bean.getData().getPicture()), pic, options);
                        tvcompany.setText(bean.getData().getCompanyName() + "-" + bean.getData().getOrgName());
                        tvname.setText(bean.getData().getName());
                        // username and userpic keep trimmed copies; userpic is later passed to
                        // InfoListActivity.
                        username = StringHelper.toTrim(bean.getData().getName());
                        userpic = StringHelper.toTrim(bean.getData().getPicture());
                        // Paging starts only after the profile loads: load-more is enabled and the
                        // first page is requested here.
                        mAbPullToRefreshView.setLoadMoreEnable(true);
                        getData();
                    }
                } else {
                    AbToastUtil.showToast(this, bean.getError());
                }
            }
        }
    }

    @Override
    public void doFailure(int code, Throwable error) {
        // The toast uses the application context, and a failed profile request means no page is
        // ever requested.
        AbToastUtil.showToast(GlobalApplication.getContext(), error.getMessage());
    }


    @Override
    protected int getLayoutId() {
        return R.layout.activity_shortvideo_other;
    }

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        getData();
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt, int alpha) {
        // The title is shown in black only when the toolbar is fully opaque (alpha 255); at any
        // lower alpha it is hidden.
        if (alpha == 255) {
            backView.setImageResource(R.drawable.return_back);
            titleView.setVisibility(View.VISIBLE);
            titleView.setTextColor(getResources().getColor(R.color.black));
        } else {
            backView.setImageResource(R.drawable.return_back);
            titleView.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Unregisters from RxBus before teardown so no 20014 event reaches this activity after it
        // is destroyed.
        RxBus.get().unRegister(this);
        super.onDestroy();
    }
}
