/*
 * Drives a training-center home screen: initView wires the click targets, scroll effects and a
 * one-row horizontal schedule list, and onResume then calls loadIndex. loadIndex posts to the
 * index endpoint and, from the parsed TrainClassIndexBean, fills the current-class header, the
 * unread-message dot and the schedule list. When the response flags an important message, showPop
 * opens a DelAttrsDialog whose bottom action posts a request for that message and reloads the
 * index. Clicks mostly start other activities; the two check-in entries first require camera and
 * storage permissions. The activity registers with RxBus in initView and unregisters in onDestroy,
 * and events with code 20017 call initData.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.adapter.TrainClassMessageAdapter;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassIndexBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassMessageBean;
import com.brivovo.learningapp.discover.trainclass.manger.TrainClassMangerActivity;
import com.brivovo.learningapp.view.CustomDialog;
import com.brivovo.learningapp.view.DelAttrsDialog;
import com.brivovo.learningapp.view.trainclass.TranslucentScrollView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;

import java.util.ArrayList;
import java.util.List;

/**
 * 培训中心首页
 */
public class TrainIndexActivity extends BaseActivity implements View.OnClickListener, TranslucentScrollView.OnScrollChangedListener {
    /**
     * Management entry; initView makes it visible only when the stored "teacher" boolean is true,
     * otherwise it is GONE.
     */
    private LinearLayout llmanage;
    /**
     * Container whose pull-refresh and load-more are both switched off in initView; it is kept for
     * its touch events, which hide and show the toolbar.
     */
    private AbPullToRefreshView mAbPullToRefreshView = null;
    RecyclerView listView;
    Context mContext;
    ImageView top_pic;
    LinearLayout ll_top, ll_top1;
    TextView text;
    TextView time;
    RelativeLayout item;
    /**
     * Current class from the latest loadIndex response; the click on the class title reads its id
     * for the detail screen. It stays null until a response carries a current class.
     */
    TrainClassIndexBean.TrainClass nowTrainClass;
    private TrainClassMessageAdapter adapter;
    private TranslucentScrollView mScrollView;
    /**
     * Shared by loadIndex and the DelAttrsDialog callback in showPop; each of them reassigns it
     * and sets a 10000 ms timeout before posting.
     */
    private AbHttpUtil mAbHttpUtil;
    /**
     * Progress dialog shown in onStart and dismissed in onFinish or onFailure of the index
     * request.
     */
    private CustomDialog dialog;
    /**
     * Permission explanation dialog; showTopDialog builds a new one each time and onResume
     * dismisses it.
     */
    private Dialog topdialog;
    RelativeLayout toolbar;
    /**
     * Single list instance handed to the adapter and read by the scroll listener for the
     * "(n/total)" counter, so initAdpter refills it in place instead of assigning a new list.
     */
    List<TrainClassIndexBean.ClassSchdule> list = new ArrayList<TrainClassIndexBean.ClassSchdule>();
    /**
     * Unread-message dot, shown only when the index reports a positive unread count.
     */
    View view;
    /**
     * Position counter for the schedule list, written as "(current/total)" by the scroll listener.
     */
    TextView tvnum;

    /**
     * Copies the new schedules into the shared list, then re-binds and refreshes the adapter; an
     * empty dataList leaves the list empty, though loadIndex only calls this with a non-empty one.
     */
    private void initAdpter(List<TrainClassIndexBean.ClassSchdule> dataList) {
        list.clear();
        list.addAll(dataList);
        adapter.setData(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * Writes the time range as start and end joined by "--", then sets the class name with a
     * trailing arrow icon once the view has been laid out.
     */
    private void initTitleView(TrainClassIndexBean.TrainClass nowTrainClass) {
        time.setText(nowTrainClass.getActualStart() + "--" + nowTrainClass.getActualEnd());
        text.setText("发挥特高压产业带动力加快我们相关的培训班    ");
        final TrainClassIndexBean.TrainClass finalNowTrainClass = nowTrainClass;
        // post defers the work until the TextView has been measured, so getLayout and getWidth
        // return values from a real layout.
        text.post(new Runnable() {
            @Override
            public void run() {
                float oneLineWordCount = text.getLayout().getLineWidth(0) / ((text.getLayout().getLineEnd(0) + 1));
                double maxLine = Math.floor(text.getWidth() / oneLineWordCount);
                // Two spaces are appended so the last one can carry the icon while the first keeps
                // a gap after the name.
                SpannableString ss = new SpannableString(finalNowTrainClass.getName() + "  ");
                Drawable d = getResources().getDrawable(R.mipmap.index_xiangyou);
                d.setBounds(10, 10, d.getIntrinsicWidth(), d.getIntrinsicHeight());
                // The span covers only the final character: for a name "AB" the text is "AB  "
                // with length 4, so the icon replaces index 3 and index 2 stays a plain space.
                ss.setSpan(new ImageSpan(d, DynamicDrawableSpan.ALIGN_BASELINE), ss.length() - 1, ss.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                text.setText(ss);
            }
        });
    }

    @Override
    public void initView() {
        // mContext is set first because DelAttrsDialog, the dimension helpers and later callbacks
        // use it.
        mContext = this;
        // Registration lets rxBusEvent receive events; onDestroy undoes it.
        RxBus.get().register(this);
        delAttrsDialog = new DelAttrsDialog(mContext);
        findViewById(R.id.goback).setOnClickListener(this);
        findViewById(R.id.tv_baoming).setOnClickListener(this);
        findViewById(R.id.tv_class).setOnClickListener(this);
        findViewById(R.id.tv_archives).setOnClickListener(this);
        findViewById(R.id.tv_live).setOnClickListener(this);
        findViewById(R.id.tv_record).setOnClickListener(this);
        findViewById(R.id.rl_all).setOnClickListener(this);
        findViewById(R.id.rl_my).setOnClickListener(this);
        findViewById(R.id.next).setOnClickListener(this);
        findViewById(R.id.tv_me).setOnClickListener(this);
        findViewById(R.id.tv_message).setOnClickListener(this);
        findViewById(R.id.tv_top_my).setOnClickListener(this);

        top_pic = findViewById(R.id.pic_top);

        ll_top = findViewById(R.id.ll_top);
        ll_top1 = findViewById(R.id.ll_top1);
        tvnum = findViewById(R.id.tv_num);

        toolbar = findViewById(com.xuexiang.xui.R.id.top);
        item = findViewById(R.id.item);
        view = findViewById(R.id.discovery_share_message_dot);

        listView = (RecyclerView) findViewById(R.id.trainclass_index_list);
        // Only screens wider than 1080 px get these sizes; narrower ones keep the layout file's
        // values. For a 1440 px width, the header height is 1440*585/750 = 1123 and the top margin
        // 1440*145/750 = 278, both by integer division.
        if (GlobalApplication.screenWidth > 1080) {
            RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) top_pic.getLayoutParams();
            layoutParams1.height = GlobalApplication.screenWidth * 585 / 750;
            top_pic.setLayoutParams(layoutParams1);
            RelativeLayout.LayoutParams layoutParams2 = (RelativeLayout.LayoutParams) ll_top.getLayoutParams();
            layoutParams2.topMargin = GlobalApplication.screenWidth * 145 / 750;
            ll_top.setLayoutParams(layoutParams2);
            RelativeLayout layout = (RelativeLayout) findViewById(R.id.trainclass_type_index_toplayout);
            LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) layout.getLayoutParams();
            layoutParams3.height = GlobalApplication.screenWidth * 585 / 750;
            // The top layout is pulled up by the same 278 px in the 1440 px example, less 60 dp,
            // so it overlaps the header image by that amount.
            layoutParams3.topMargin = -GlobalApplication.screenWidth * 145 / 750 + GlobalUtils.dipToPixel(mContext, 60);
            layout.setLayoutParams(layoutParams3);
        }
        boolean isTeacher = AbSharedUtil.getBoolean(getApplicationContext(), "teacher", false);
        llmanage = findViewById(R.id.ll_manage);
        llmanage.setOnClickListener(this);
        if (isTeacher) {
            llmanage.setVisibility(View.VISIBLE);
        } else {
            llmanage.setVisibility(View.GONE);
        }
        // The "name" extra defaults to 1, which shows the back button and hides the "me" entry;
        // any other value shows "me" and hides back.
        if (getIntent().getIntExtra("name", 1) == 1) {
            findViewById(R.id.tv_me).setVisibility(View.GONE);
            findViewById(R.id.goback).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_me).setVisibility(View.VISIBLE);
            findViewById(R.id.goback).setVisibility(View.GONE);
        }

        mAbPullToRefreshView = (AbPullToRefreshView) findViewById(R.id.refreshView);
        mAbPullToRefreshView.setPullRefreshEnable(false);
        mAbPullToRefreshView.setLoadMoreEnable(false);
        // While a finger moves over the content the toolbar is hidden; on release it is shown
        // again unless the header view reports state 1.
        mAbPullToRefreshView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        if (toolbar.getVisibility() == View.VISIBLE) {
                            toolbar.setVisibility(View.GONE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        if (mAbPullToRefreshView.getHeaderView().getState() != 1) {
                            toolbar.setVisibility(View.VISIBLE);
                        }
                        break;
                    default:
                        break;
                }
                // Returning false leaves the event unconsumed, so the container still handles the
                // touch normally.
                return false;
            }
        });
        //项目首页内容滚动控制
        mScrollView = (TranslucentScrollView) findViewById(R.id.mScrollview);
        // The scroll view changes the toolbar over the first 250 dp of scrolling, using the
        // trainclaabg color.
        mScrollView.setTransView(toolbar, getResources().getColor(R.color.trainclaabg), GlobalUtils.dipToPixel(this, 250));
        mScrollView.setOnScrollChangedListener(this);

        //培训班内容列表
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        listView.setLayoutManager(layoutManager);

        text = (TextView) findViewById(R.id.trainclass_info);
        text.setOnClickListener(this);
        time = (TextView) findViewById(R.id.trainclass_info_time);

        dialog = new CustomDialog(this, R.style.CustomDialog);


        adapter = new TrainClassMessageAdapter(this);
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The counter is built from the first visible item's zero-based index plus one;
                // when scrolling toward later items (dx > 0) it shows the next index instead,
                // capped at the list size.
                int[] arrpos = ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPositions(null);
                if (arrpos != null) {
                    for (int pos : arrpos) {
                        // Example with 5 items: first visible index 3 gives 4; with dx > 0 it
                        // becomes 5 and shows "(5/5)". Index 4 with dx > 0 gives 6, which exceeds
                        // 5, so "(5/5)" is shown; index 3 with dx <= 0 shows "(4/5)".
                        pos += 1;
                        if (list != null && list.size() > 0) {
                            if (dx > 0) {//手指向左滑动，dx>0，向右滑动dx<0
                                pos++;
                                if (pos > list.size()) {
                                    tvnum.setText("(" + (pos - 1) + "/" + list.size() + ")");
                                } else {
                                    tvnum.setText("(" + pos + "/" + list.size() + ")");
                                }
                            } else {
                                tvnum.setText("(" + pos + "/" + list.size() + ")");
                            }

                        }
                    }
                }
            }
        });
    }

    /**
     * Any non-null event posted with code 20017 triggers initData.
     */
    @Subscribe(code = 20017)
    public void rxBusEvent(Entity messageEntity) {
        if (null != messageEntity) {
            initData();
        }
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {
        // One Intent is created per click, and only the branch matching the view id configures and
        // starts it.
        Intent intent = new Intent();
        switch (view.getId()) {
            case R.id.goback:
                finish();
                break;
            // Opens the detail screen with the trimmed id of the class from the latest index
            // response.
            case R.id.trainclass_info:
                intent.setClass(this, TrainClassDetailActivity.class);
                intent.putExtra("trainclass_id", StringHelper.toTrim(nowTrainClass.getId()));
                startActivity(intent);
                break;
            // Both "my" entries open the tab screen with name 0; the "all" entry below uses 1.
            case R.id.rl_my:
                intent.setClass(this, TrainClassTabIndexActivity.class);
                intent.putExtra("name", 0);
                startActivity(intent);
                break;
            case R.id.tv_top_my:
                intent.setClass(this, TrainClassTabIndexActivity.class);
                intent.putExtra("name", 0);
                startActivity(intent);
                break;
            case R.id.rl_all:
                intent.setClass(this, TrainClassTabIndexActivity.class);
                intent.putExtra("name", 1);
                startActivity(intent);
                break;
            case R.id.tv_me:
                intent.setClass(this, MyPageActivity.class);
                startActivity(intent);
                break;
            case R.id.next:
                intent.setClass(this, TrainClassSearch1Activity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.tv_record:
                intent.setClass(this, TrainClassArchivesActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_live:
                intent.setClass(this, TrainClassLivingListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.tv_archives:
                intent.setClass(this, TrainClassActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_message:
                intent.setClass(this, TrainClassNewsActivity.class);
                startActivity(intent);
                break;
            // Camera, read-storage and write-storage must all be granted before the check-in
            // screen opens with name "1" as a String; otherwise the explanation dialog is shown
            // and all three are requested with request code 100.
            case R.id.tv_class:
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.
                        PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.
                        PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.
                        PERMISSION_GRANTED) {

                    intent.setClass(this, TrainClassKaoqinActivity.class);
                    intent.putExtra("name", "1");
                    startActivity(intent);
                } else {
                    showTopDialog();
                    ActivityCompat.requestPermissions(this,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            }, 100);
                }
                break;
            // Same permission gate as the class entry, but it passes name "0" and requests
            // permissions without the explanation dialog.
            case R.id.tv_baoming:
                if (ContextCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CAMERA) == PackageManager.
                        PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.
                        PERMISSION_GRANTED
                        && ContextCompat.checkSelfPermission(getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.
                        PERMISSION_GRANTED) {
                    intent.setClass(this, TrainClassKaoqinActivity.class);
                    intent.putExtra("name", "0");
                    startActivity(intent);
                } else {
                    ActivityCompat.requestPermissions(this,
                            new String[]{
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA
                            }, 100);
                }
                break;
            case R.id.ll_manage:
                startActivity(new Intent(this, TrainClassMangerActivity.class));
                break;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        // The index is reloaded on every resume, so returning from another screen refreshes the
        // header, dot and list. Dismissing topdialog here stops the explanation from staying on
        // screen once the activity resumes after the permission prompt.
        loadIndex();
        if (topdialog != null) {
            topdialog.dismiss();
        }
        super.onResume();
    }

    /**
     * Posts with no parameters and a 10 s timeout. The listener's onStart and onFinish bracket the
     * request with the progress dialog, and onSuccess updates the views on the parsed result.
     */
    private void loadIndex() {
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        mAbHttpUtil.post("https://train.example:10090/gansuTrainApiV2/trainclass/trainClassIndex", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                // The response is parsed only after OnSucessParamTool accepts the raw content; a
                // null parse result leaves the screen unchanged.
                if (OnSucessParamTool.onSucessResult(TrainIndexActivity.this, content)) {
                    TrainClassIndexBean resultObjects = GsonUtils.fromJson(content, TrainClassIndexBean.class);
                    if (resultObjects != null) {
                        if (resultObjects.isSuccess()) {
                            if (resultObjects.getData() != null) {
                                // A positive noReadMessageCount shows the dot; zero or negative
                                // hides it.
                                if (resultObjects.getData().getNoReadMessageCount() > 0) {
                                    view.setVisibility(View.VISIBLE);
                                } else {
                                    view.setVisibility(View.GONE);
                                }
                                // With a current class the detailed header (ll_top) is shown and
                                // nowTrainClass stored; without one the alternative header
                                // (ll_top1) is shown. Both set the same background image.
                                if (resultObjects.getData().getNowTrainClass() != null) {
                                    top_pic.setImageResource(R.mipmap.train_detail_bg1);
                                    ll_top.setVisibility(View.VISIBLE);
                                    ll_top1.setVisibility(View.GONE);
                                    nowTrainClass = resultObjects.getData().getNowTrainClass();
                                    initTitleView(resultObjects.getData().getNowTrainClass());
                                } else {
                                    ll_top1.setVisibility(View.VISIBLE);
                                    ll_top.setVisibility(View.GONE);
                                    top_pic.setImageResource(R.mipmap.train_detail_bg1);//默认图片
                                }
                                // A non-empty schedule list replaces the list contents and hides
                                // the empty-state item; a null or empty one shows the empty-state
                                // item and hides the list.
                                if (resultObjects.getData().getNowClassSchduleList() != null && resultObjects.getData().getNowClassSchduleList().size() > 0) {
                                    item.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    initAdpter(resultObjects.getData().getNowClassSchduleList());
                                } else {
                                    item.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                }
                            } else {
                                // With no data at all, the screen falls back to the no-class
                                // header and the empty-state item.
                                ll_top1.setVisibility(View.VISIBLE);
                                ll_top.setVisibility(View.GONE);
                                top_pic.setImageResource(R.mipmap.train_detail_bg1);
                                item.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                            // The important-message popup is opened only for a successful response
                            // whose data sets showImport.
                            if (resultObjects.getData() != null && resultObjects.getData().isShowImport()) {
                                showPop(resultObjects.getData().getImportMessage());
                            }
                        } else {
                            // An unsuccessful result shows the server's error text as a toast and
                            // leaves the views as they were.
                            AbToastUtil.showToast(mContext, resultObjects.getError());
                        }
                    }
                }
            }

            @Override
            public void onStart() {
                // dialog is created in initView, so this check only matters if a request starts
                // before that.
                if (dialog != null) {
                    dialog.show();
                }
            }

            @Override
            public void onFinish() {
                if (dialog != null) {
                    dialog.dismiss();
                }
            }

            // On failure the progress dialog is closed here as well, and the throwable's message
            // is shown as a toast.
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                AbToastUtil.showToast(TrainIndexActivity.this, error.getMessage());
            }
        });
    }

    private void showTopDialog() {
        // Builds a new title-less, cancellable dialog each call, stretched to full width and
        // pinned to the top of the screen, explaining why camera and album access are requested.
        topdialog = new Dialog(mContext);
        topdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        topdialog.setCancelable(true);
        topdialog.setCanceledOnTouchOutside(true);
        topdialog.setContentView(R.layout.dialog_top);
        WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
        final Window window = topdialog.getWindow();
        if (null != window) {
            layoutParams.copyFrom(window.getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
            layoutParams.gravity = Gravity.TOP;
            window.setAttributes(layoutParams);
        }
        TextView tv_title = topdialog.findViewById(R.id.update_title);
        tv_title.setText("相机、相册权限使用说明:");

        TextView tv_message = topdialog.findViewById(R.id.update_message);
        tv_message.setText("用于相机扫码及相册选取图片扫码报名培训班");

        topdialog.show();
    }

    @Override
    protected int getLayoutId() {
        // Layout resource for this screen.
        return R.layout.trainclass_type_index2;
    }

    @Override
    public void onScrollChanged(ScrollView scrollView, int l, int t, int oldl, int oldt, int scrollY) {
        // The toolbar stays transparent for the first 19 px of scroll and switches to the solid
        // trainclaabg color from 20 px on.
        if (scrollY < 20) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.trainclaabg));
        }
    }

    /**
     * Created in initView and reused by every showPop call.
     */
    private DelAttrsDialog delAttrsDialog;

    /**
     * Loads the message into the dialog and shows it only if it is not already visible, so
     * repeated index loads do not stack dialogs. dissmiss() returns the object whose isShowing,
     * show and dismiss are called.
     */
    private void showPop(TrainClassIndexBean.ImportMessageClass result) {
        delAttrsDialog.setdata(result);
        if (!delAttrsDialog.dissmiss().isShowing()) {
            delAttrsDialog.dissmiss().show();
        }
        // The callback is replaced on every call, so the bottom action always uses the message
        // passed most recently.
        delAttrsDialog.setObjectCBack(new DelAttrsDialog.ObjectCBack() {
            @Override
            public void oclickBottomItem() {
                mAbHttpUtil = AbHttpUtil.getInstance(mContext);
                mAbHttpUtil.setTimeout(10000);
                AbRequestParams params = new AbRequestParams();
                // The request identifies the message by its id and its training-class id.
                params.put("messageId", result.getId());
                params.put("trainclassId", result.getTrainclassid());
                mAbHttpUtil.post("https://train.example:10090/gansuTrainApiV2/classMessage/getClassMessage", params, new AbStringHttpResponseListener() {
                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (OnSucessParamTool.onSucessResult(mContext, content)) {
                            TrainClassMessageBean bean = GsonUtils.fromJson(content, TrainClassMessageBean.class);
                            if (bean != null) {
                                if (bean.isSuccess()) {
                                    if (bean.getData() != null) {
                                        // After a successful response with data, the index is
                                        // reloaded before the dialog closes; if the new index
                                        // still sets showImport, showPop runs again with the
                                        // returned message.
                                        loadIndex();
                                        delAttrsDialog.dissmiss().dismiss();
                                    }
                                } else {
                                    AbToastUtil.showToast(mContext, bean.getError());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // Failures only show a toast; the dialog stays open so the action can be
                        // tried again.
                        AbToastUtil.showToast(mContext, error.getMessage());
                    }

                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }
                });
            }
        });
    }

    @Override
    protected void onDestroy() {
        // Unregisters from RxBus to match the registration in initView, so no further events reach
        // this finished activity.
        RxBus.get().unRegister(this);
        super.onDestroy();
    }
}
