/*
 * Shows the training class home screen. On each resume, or when an RxBus event with code 20017
 * arrives, it posts to the class index endpoint and fills three things: a header for the current
 * class, an unread-message dot, and a horizontal schedule list with a position counter. Clicks on
 * the header and shortcut views open related activities, but the attendance and scan entries first
 * need camera and storage permissions and show a top explanation dialog while asking for them. The
 * toolbar background follows the scroll offset, and dragging on the refresh container hides the
 * toolbar. When the response flags an important message, a popup appears whose button marks it
 * read and reloads the page.
 */
package com.brivovo.learningapp.fragment;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.pullview.AbPullToRefreshView;
import com.brivovo.learningapp.discover.trainclass.activity.MyPageActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassArchivesActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassDetailActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassKaoqinActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassLivingListActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassNewsActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassSearch1Activity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassTabIndexActivity;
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
 * Acts as the single click handler for every view registered in initView and setlistenter, and as
 * the scroll listener of the TranslucentScrollView.
 */
public class TrainClassFragment extends Fragment implements View.OnClickListener, TranslucentScrollView.OnScrollChangedListener {
    /**
     * Reassigned from AbHttpUtil.getInstance before every request, both in initData and in the
     * popup callback.
     */
    private AbHttpUtil mAbHttpUtil;
    /**
     * Set in initView and used by the popup callback for its request and toasts.
     */
    Context mContext;
    private TextView text;
    private TextView tvbaoming;
    private RelativeLayout tvnews;
    private TextView tvarchives;
    private TextView tvlive;
    private TextView tvmyclass;
    private TextView time;
    private RelativeLayout rlmyclass;
    private RelativeLayout rlallclass;
    private TextView tvnum;
    private ImageView top_pic;
    private TextView seach;
    private LinearLayout ll_top;
    private LinearLayout ll_top1;
    private AbPullToRefreshView mAbPullToRefreshView = null;
    private TranslucentScrollView mScrollView;
    private RelativeLayout toolbar;
    /**
     * Loading dialog shown from onStart and dismissed from onFinish of the index request.
     */
    private CustomDialog dialog;
    private View spot;
    private RecyclerView listView;
    private TrainClassMessageAdapter adapter;
    /**
     * The same instance is handed to the adapter and read by the scroll counter, so initAdpter
     * refills it in place rather than replacing it.
     */
    private List<TrainClassIndexBean.ClassSchdule> list = new ArrayList<>();
    private RelativeLayout item;
    /**
     * Stays null until an index response carries a current class; the detail click reads its id.
     */
    TrainClassIndexBean.TrainClass nowTrainClass;
    private LinearLayout llmanage;
    /**
     * Created once in initView and reused for every important message popup.
     */
    private DelAttrsDialog delAttrsDialog;
    /**
     * Rebuilt on each permission prompt and dismissed in onResume.
     */
    private Dialog topdialog;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.frament_train, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // Flag from shared preferences, default false; only a true value shows the manage entry
        // further down.
        boolean teacher = AbSharedUtil.getBoolean(getActivity().getApplicationContext(), "teacher", false);
        mContext = getContext();
        // Paired with unRegister in onDestroyView, so events arrive only while the view exists.
        RxBus.get().register(this);
        delAttrsDialog = new DelAttrsDialog(mContext);
        top_pic = view.findViewById(R.id.pic_top);
        ll_top = view.findViewById(R.id.ll_top);
        ll_top1 = view.findViewById(R.id.ll_top1);
        tvnum = view.findViewById(R.id.tv_num);
        TextView trainclass_info_title = view.findViewById(R.id.trainclass_info_title);
        // Resizes the header only on screens wider than 1080 px, using a 585:750 height ratio; for
        // example, a width of 1440 gives 1440*585/750 = 1123 px with integer division.
        if (GlobalApplication.screenWidth > 1080) {
            RelativeLayout liner_top = view.findViewById(R.id.trainclass_type_index_toplayout);
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) top_pic.getLayoutParams();
            params.height = GlobalApplication.screenWidth * 585 / 750;
            top_pic.setLayoutParams(params);
            RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) ll_top.getLayoutParams();
            // 1440*145/750 = 278 px, less 15 dp, places the top panel over the picture.
            params1.topMargin = GlobalApplication.screenWidth * 145 / 750 - GlobalUtils.dipToPixel(getContext(), 15);
            ll_top.setLayoutParams(params1);
            LinearLayout.LayoutParams params2 = (LinearLayout.LayoutParams) liner_top.getLayoutParams();
            params2.height = GlobalApplication.screenWidth * 585 / 750;
            // The negative margin pulls this layout up by the same 145/750 share, offset by 60 dp,
            // so it overlaps the enlarged picture.
            params2.topMargin = -GlobalApplication.screenWidth * 145 / 750 + GlobalUtils.dipToPixel(getContext(), 60);
            liner_top.setLayoutParams(params2);
        }
        // The toolbar id comes from the xui library's resources rather than the app's R class.
        toolbar = view.findViewById(com.xuexiang.xui.R.id.top);
        tvmyclass = view.findViewById(R.id.tv_top_my);
        text = view.findViewById(R.id.trainclass_info);
        time = view.findViewById(R.id.trainclass_info_time);
        tvbaoming = view.findViewById(R.id.tv_baoming);
        tvnews = view.findViewById(R.id.tv_message);
        tvarchives = view.findViewById(R.id.tv_archives);
        tvlive = view.findViewById(R.id.tv_live);
        spot = view.findViewById(R.id.discovery_share_message_dot);
        llmanage = view.findViewById(R.id.ll_manage);
        seach = view.findViewById(R.id.next);
        // tv_class gets its listener here instead of in setlistenter; it drives the scan entry in
        // onClick.
        view.findViewById(R.id.tv_class).setOnClickListener(this);
        if (teacher == true) {
            llmanage.setVisibility(View.VISIBLE);
        } else {
            llmanage.setVisibility(View.GONE);
        }
        item = view.findViewById(R.id.item);
        listView = view.findViewById(R.id.trainclass_index_list);
        // A single-span horizontal staggered grid gives one scrolling row, so
        // findFirstVisibleItemPositions returns one entry.
        StaggeredGridLayoutManager manager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.HORIZONTAL);
        listView.setLayoutManager(manager);
        adapter = new TrainClassMessageAdapter(getContext());
        listView.setAdapter(adapter);
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                StaggeredGridLayoutManager manager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // Passing null lets the manager allocate the result array, with one slot per span.
                int[] firstVisibleItems = manager.findFirstVisibleItemPositions(null);
                int p = 0;
                if (firstVisibleItems != null) {
                    for (int i = 0; i < firstVisibleItems.length; i++) {
                        p = firstVisibleItems[i];
                        // Turns the zero-based index into a one-based position for display.
                        p++;
                        // With an empty list the counter text is left as it was.
                        if (list == null || list.size() <= 0) {
                        } else {
                            // When scrolling right, the counter shows the next item, capped at the
                            // size; with 5 items and first visible index 2, p is 3 and the text is
                            // (4/5), while index 4 gives p 5, and 6 exceeds 5 so the text is
                            // (5/5). Scrolling left shows (p/size).
                            if (dx > 0) {
                                if ((p + 1) > list.size()) {
                                    tvnum.setText("(" + p + "/" + list.size() + ")");
                                } else {
                                    tvnum.setText("(" + (p + 1) + "/" + list.size() + ")");
                                }
                            } else {
                                tvnum.setText("(" + p + "/" + list.size() + ")");
                            }
                        }
                    }
                }
            }
        });
        rlmyclass = view.findViewById(R.id.rl_my);
        rlallclass = view.findViewById(R.id.rl_all);
        mAbPullToRefreshView = (AbPullToRefreshView) view.findViewById(R.id.refreshView);
        // Refresh and load-more are both turned off; the view is kept for its touch events below.
        mAbPullToRefreshView.setPullRefreshEnable(false);
        mAbPullToRefreshView.setLoadMoreEnable(false);
        mAbPullToRefreshView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                switch (motionEvent.getAction()) {
                    case MotionEvent.ACTION_MOVE:
                        // Any move hides the toolbar while the user drags.
                        if (toolbar.getVisibility() == View.VISIBLE) {
                            toolbar.setVisibility(View.GONE);
                        }
                        break;
                    case MotionEvent.ACTION_UP:
                        // On release the toolbar comes back unless the header reports state 1.
                        if (mAbPullToRefreshView.getHeaderView().getState() != 1) {
                            toolbar.setVisibility(View.VISIBLE);
                        }
                        break;
                }
                // Returning false leaves the event unconsumed, so scrolling still works.
                return false;
            }
        });
        mScrollView = view.findViewById(R.id.mScrollview);
        // Hands the scroll view the toolbar, the class background colour and a distance of 250 dp.
        mScrollView.setTransView(toolbar, getResources().getColor(R.color.trainclaabg), GlobalUtils.dipToPixel(getContext(), 250));
        mScrollView.setOnScrollChangedListener(this);
        dialog = new CustomDialog(getContext(), R.style.CustomDialog);
        setlistenter();
    }

    /**
     * Registers this fragment as the click handler; onClick tells the views apart by id.
     */
    private void setlistenter() {
        text.setOnClickListener(this);
        tvmyclass.setOnClickListener(this);
        tvnews.setOnClickListener(this);
        tvbaoming.setOnClickListener(this);
        tvarchives.setOnClickListener(this);
        tvlive.setOnClickListener(this);
        llmanage.setOnClickListener(this);
        rlmyclass.setOnClickListener(this);
        rlallclass.setOnClickListener(this);
        seach.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // One Intent serves every branch; only the target class and extras change.
        Intent intent = new Intent();
        switch (v.getId()) {
            case R.id.rl_my://我的培训班
                intent.setClass(getActivity(), TrainClassTabIndexActivity.class);
                // "name" is an int here (0 = my classes, 1 = all), whereas the attendance branches
                // below pass it as a String, so receivers read different types.
                intent.putExtra("name", 0);
                startActivity(intent);
                break;
            case R.id.rl_all://全部培训班
                intent.setClass(getActivity(), TrainClassTabIndexActivity.class);
                intent.putExtra("name", 1);
                startActivity(intent);
                break;
            case R.id.tv_top_my://我的培训班
                intent.setClass(getActivity(), TrainClassTabIndexActivity.class);
                intent.putExtra("name", 0);
                startActivity(intent);
                break;
            case R.id.tv_baoming://在线考勤
                // Opens attendance only if camera, read storage and write storage are all granted.
                if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    intent.setClass(getActivity(), TrainClassKaoqinActivity.class);
                    intent.putExtra("name", "0");
                    startActivity(intent);
                } else {
                    showTopDialog();
                    // Requests the three permissions with code 100; this branch opens nothing, and
                    // onResume closes the explanation dialog when the fragment comes back.
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
                }
                break;
            case R.id.tv_class://培训班扫码
                if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                        Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                        Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(getActivity().getApplicationContext(),
                        Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                    intent.setClass(getActivity(), TrainClassKaoqinActivity.class);
                    // "1" selects the scan mode of the same activity that receives "0" for
                    // attendance.
                    intent.putExtra("name", "1");
                    startActivity(intent);
                } else {
                    showTopDialog();
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
                }
                break;
            case R.id.tv_live://直播讲堂
                intent.setClass(getActivity(), TrainClassLivingListActivity.class);
                intent.putExtra("type", 2);
                startActivity(intent);
                break;
            case R.id.tv_message://新闻资讯
                intent.setClass(getActivity(), TrainClassNewsActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_archives://学习档案
                intent.setClass(getActivity(), TrainClassActivity.class);
                startActivity(intent);
                break;
            case R.id.tv_record:
                intent.setClass(getActivity(), TrainClassArchivesActivity.class);
                startActivity(intent);
                break;
            case R.id.ll_manage://培训班管理
                Intent intent1 = new Intent(getActivity(), TrainClassMangerActivity.class);
                startActivity(intent1);
                break;
            case R.id.trainclass_info://培训班详情
                intent.setClass(getActivity(), TrainClassDetailActivity.class);
                // Reads the id of the class stored from the last index response, trimmed by
                // StringHelper.
                intent.putExtra("trainclass_id", StringHelper.toTrim(nowTrainClass.getId()));
                startActivity(intent);
                break;
            case R.id.next://搜索
                intent.setClass(getActivity(), TrainClassSearch1Activity.class);
                intent.putExtra("type", 0);
                startActivity(intent);
                break;
            case R.id.tv_me://个人信息维护
                intent.setClass(getActivity(), MyPageActivity.class);
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    /**
     * Builds a new titleless, cancellable dialog each time and pins it to the top of the screen.
     */
    private void showTopDialog() {
        topdialog = new Dialog(getActivity());
        topdialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        topdialog.setCancelable(true);
        topdialog.setCanceledOnTouchOutside(true);
        topdialog.setContentView(R.layout.dialog_top);
        WindowManager.LayoutParams lps = new WindowManager.LayoutParams();
        Window window = topdialog.getWindow();
        if (window != null) {
            // Copies the window's existing attributes first, so only width, height and gravity
            // change.
            lps.copyFrom(window.getAttributes());
            lps.width = WindowManager.LayoutParams.MATCH_PARENT;
            lps.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lps.gravity = Gravity.TOP;
            window.setAttributes(lps);
        }
        TextView update_title = topdialog.findViewById(R.id.update_title);
        update_title.setText("相机、相册权限使用说明:");
        TextView update_message = topdialog.findViewById(R.id.update_message);
        update_message.setText("用于相机扫码及相册选取图片扫码报名培训班");
        topdialog.show();
    }

    @Subscribe(code = 20017)
    public void rxBusEvent(Entity entity) {
        if (entity != null) {
            initData();
        }
    }

    /**
     * Posts the index request with no parameters; every branch of the response callback updates
     * views, so it runs only while the view exists.
     */
    public void initData() {
        mAbHttpUtil = AbHttpUtil.getInstance(getContext());
        // Timeout in milliseconds, 10 seconds.
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        mAbHttpUtil.post("https://train.example:10090/gansuTrainApiV2/trainclass/trainClassIndex", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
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

            @Override
            public void onSuccess(int statusCode, String content) {
                // Parses the body only after OnSucessParamTool accepts it, then still checks for a
                // null parse and the success flag.
                if (OnSucessParamTool.onSucessResult(getContext(), content)) {
                    TrainClassIndexBean result = GsonUtils.fromJson(content, TrainClassIndexBean.class);
                    if (result != null) {
                        if (result.isSuccess()) {
                            if (result.getData() != null) {
                                // Only a positive unread count shows the dot.
                                if (result.getData().getNoReadMessageCount() > 0) {
                                    spot.setVisibility(View.VISIBLE);
                                } else {
                                    spot.setVisibility(View.GONE);
                                }
                                // A current class switches to the detail background and the filled
                                // header; without one the alternate background and the empty
                                // header are shown instead.
                                if (result.getData().getNowTrainClass() != null) {
                                    top_pic.setImageResource(R.mipmap.train_detail_bg);
                                    ll_top.setVisibility(View.VISIBLE);
                                    ll_top1.setVisibility(View.GONE);
                                    nowTrainClass = result.getData().getNowTrainClass();
                                    initTitleView(result.getData().getNowTrainClass());
                                } else {
                                    ll_top1.setVisibility(View.VISIBLE);
                                    ll_top.setVisibility(View.GONE);
                                    top_pic.setImageResource(R.mipmap.train_detail_bg1);
                                }
                                // A null or empty schedule list shows the placeholder item instead
                                // of the list.
                                if (result.getData().getNowClassSchduleList() == null || result.getData().getNowClassSchduleList().size() <= 0) {
                                    item.setVisibility(View.VISIBLE);
                                    listView.setVisibility(View.GONE);
                                } else {
                                    item.setVisibility(View.GONE);
                                    listView.setVisibility(View.VISIBLE);
                                    initAdpter(result.getData().getNowClassSchduleList());
                                }
                            } else {
                                // Missing data is handled like having no class and no schedules.
                                ll_top1.setVisibility(View.VISIBLE);
                                ll_top.setVisibility(View.GONE);
                                top_pic.setImageResource(R.mipmap.train_detail_bg1);
                                item.setVisibility(View.VISIBLE);
                                listView.setVisibility(View.GONE);
                            }
                            // Checked after the layout updates and only when data exists and the
                            // flag is set.
                            if (result.getData() != null && result.getData().isShowImport()) {
                                showPop(result.getData().getImportMessage());
                            }
                        } else {
                            // A failed result shows the server's error text instead of changing
                            // views.
                            AbToastUtil.showToast(getContext(), result.getError());
                        }
                    }
                }
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                if (dialog != null) {
                    dialog.dismiss();
                }
                // Shows the throwable's message; onFinish may also dismiss the dialog.
                AbToastUtil.showToast(getContext(), error.getMessage());
            }
        });
    }

    private void initTitleView(final TrainClassIndexBean.TrainClass finalNowTrainClass) {
        // Shows the dates as "start--end".
        time.setText(finalNowTrainClass.getActualStart() + "--" + finalNowTrainClass.getActualEnd());
        text.setText("发挥特高压产业带动力加快我们相关的培训班    ");
        // Deferred with post so the text view has a layout to read before the title is replaced.
        text.post(new Runnable() {
            @Override
            public void run() {
                float lineWidth = text.getLayout().getLineWidth(0);
                float length = lineWidth / (text.getLayout().getLineEnd(0) + 1);
                double linnum = Math.floor(text.getWidth() / length);
                // The name gets two trailing spaces, and the arrow image replaces the last one;
                // for the name "ABC" the string has length 5 and the span covers [4, 5).
                SpannableString ss = new SpannableString(finalNowTrainClass.getName() + "  ");
                Drawable dw = getResources().getDrawable(R.mipmap.index_xiangyou);
                // Bounds start at 10 px, so the arrow draws 10 px narrower and shorter than its
                // intrinsic size.
                dw.setBounds(10, 10, dw.getIntrinsicWidth(), dw.getIntrinsicHeight());
                ImageSpan span = new ImageSpan(dw, ImageSpan.ALIGN_BASELINE);
                ss.setSpan(span, ss.length() - 1, ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                text.setText(ss);
            }
        });
    }

    /**
     * Refills the shared list in place and tells the adapter to redraw everything.
     */
    private void initAdpter(List<TrainClassIndexBean.ClassSchdule> classScheduleList) {
        list.clear();
        list.addAll(classScheduleList);
        adapter.setData(list);
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onScrollChanged(ScrollView who, int l, int t, int oldl, int oldt, int scrollY) {
        // Within 20 px of the top the toolbar is transparent; beyond that it takes the class
        // background colour.
        if (scrollY < 20) {
            toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        } else {
            toolbar.setBackgroundColor(getResources().getColor(R.color.trainclaabg));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        initData();
        if (topdialog != null) {
            topdialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        // Unregisters before the view is torn down, so RxBus events cannot call initData on a
        // destroyed view.
        RxBus.get().unRegister(this);
        super.onDestroyView();
    }

    /**
     * Fills the popup with the message, shows it, and on its bottom button posts the message and
     * class ids to mark the message read.
     */
    private void showPop(final TrainClassIndexBean.ImportMessageClass result) {
        delAttrsDialog.setdata(result);
        // dissmiss() returns the popup's dialog here; show is called only when it is not already
        // showing, so a reload while it is open does not show it again.
        if (!delAttrsDialog.dissmiss().isShowing()) {
            delAttrsDialog.dissmiss().show();
        }
        // The callback is replaced on each call, so it always captures the ids of the latest
        // message.
        delAttrsDialog.setObjectCBack(new DelAttrsDialog.ObjectCBack() {
            @Override
            public void oclickBottomItem() {
                //设置已读接口
                mAbHttpUtil = AbHttpUtil.getInstance(mContext);
                mAbHttpUtil.setTimeout(10000);
                AbRequestParams params = new AbRequestParams();
                // Sends the message id and class id taken from the shown message.
                params.put("messageId", result.getId());
                params.put("trainclassId", result.getTrainclassid());
                mAbHttpUtil.post("https://train.example:10090/gansuTrainApiV2/classMessage/getClassMessage", params, new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onFinish() {
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (OnSucessParamTool.onSucessResult(mContext, content)) {
                            TrainClassMessageBean result = GsonUtils.fromJson(content, TrainClassMessageBean.class);
                            if (result != null) {
                                if (result.isSuccess()) {
                                    if (result.getData() != null) {
                                        // On success with data, onResume reloads the index (which
                                        // may open the popup again if the server still flags it)
                                        // and the popup is then closed.
                                        onResume();
                                        delAttrsDialog.dissmiss().dismiss();
                                    }
                                } else {
                                    // A failed result leaves the popup open and shows the server
                                    // error.
                                    AbToastUtil.showToast(mContext, result.getError());
                                }
                            }
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        // A request failure leaves the popup open and shows the throwable's
                        // message.
                        AbToastUtil.showToast(mContext, error.getMessage());
                    }
                });
            }
        });
    }
}
