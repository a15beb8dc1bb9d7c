/*
 * A fragment that shows the signed-in user's profile page, opens related screens and handles
 * sign-out. onCreateView copies the user's id, phone, role and limits from the application object
 * into fields. initView then wires listeners and sets which entries are visible, and initMyData
 * fills in name, signature and level. Each onResume asks the server for the user's details, merges
 * a few fields into the shared user bean, hands it back to the application and redraws. A
 * broadcast receiver on the host activity toggles a GIF indicator, and the static messageLoading
 * hook lets other code show the new-message dot.
 */
package com.brivovo.learningapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ab.db.storage.AbSqliteStorage;
import com.ab.db.storage.AbSqliteStorageListener;
import com.ab.db.storage.AbStorageQuery;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.ab.view.slidingmenu.SlidingMenu;
import com.bumptech.glide.Glide;
import com.brivovo.down.activity.DownloadTabActivity;
import com.brivovo.learningapp.activity.usersetting.UserPublic;
import com.brivovo.learningapp.adapter.share.ShareTools;
import com.brivovo.learningapp.dao.message.service.MessageService;
import com.brivovo.learningapp.discover.trainclass.bean.ResultBean;
import com.brivovo.learningapp.person.order.activity.OrderManageActivity;
import com.brivovo.learningapp.person.setting.PersonalSettingCurrentPhoneActivity;
import com.brivovo.learningapp.person.trainarchives.activity.TrainArchivesActivity;
import com.brivovo.learningapp.person.trainclassmanager.activity.TrainClassManagerActivity;
import com.brivovo.learningapp.person.trainclassplan.TrainClassPlanActivity;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.CircleImageView;
import com.brivovo.learningapp.view.CustomADialog;
import com.brivovo.learningapp.view.CustomDialog;
import com.brivovo.learningapp.view.MainContentFragment;
import com.brivovo.music.activity.MusicService;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.dao.user.UserDao;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.login.LoginActivity1;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.security.AESCryptos;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

/**
 * Serves as the click listener for most entries and as the touch listener for the personal detail
 * row alone.
 */
public class PersonalActivity extends Fragment implements View.OnClickListener, View.OnTouchListener {

    // 初始化View
    private View layout, line1, line2, line3;

    // 全局变量
    private GlobalApplication application;

    // 数据源
    private User userBean = new User();

    /**
     * Both start empty and are filled from the user bean when the view is built. If there is no
     * user, the profile request sends an empty userId.
     */
    private String user_id = "", role_code_ = "";

    /**
     * Together with role_code_, this picks which training-class entries and separator lines
     * initView shows. It stays 0 when there is no user bean.
     */
    private int sta_limits_ = 0;

    /**
     * dialog is the progress dialog shown while the sign-out request runs. alertDialog is the
     * confirmation dialog, kept in a field so both of its button handlers can dismiss it.
     */
    private CustomDialog dialog;
    private CustomADialog alertDialog;
    // 声明异步http对象
    private AbHttpUtil mAbHttpUtil;
    /**
     * httpUtil serves the profile refresh and is fetched only once. mAbHttpUtil is fetched again
     * on every sign-out confirmation.
     */
    private AbHttpUtil httpUtil;
    // 声明ImageView
    private CircleImageView userPhotoView;

    // SQ Lite 数据库
    public AbSqliteStorage mAbSqliteStorage = null;
    /**
     * Used with mAbSqliteStorage by deleteUserData and insertUserData.
     */
    public UserDao mUserDao = null;

    // 我的下载
    private RelativeLayout mdLayout;

    // 我的积分
    private RelativeLayout bonusLayout;

    // 个人详情
    private RelativeLayout pdLayout;

    // 我的收藏
    private RelativeLayout pfLayout;

    // 我的消息
    private RelativeLayout pmLayout;

    // 设置
    private TextView personal_setting;

    // 注销
    private RelativeLayout zhuxiao;
    /**
     * Holds the decrypted phone number or a placeholder text. It is passed to the current-phone
     * settings screen.
     */
    private String userphone = "";

    // 标题栏
    private RelativeLayout share_index_menu;

    /**
     * Taken from IndexActivity when the view is built, and toggled by the title bar.
     */
    private SlidingMenu menu;

    /**
     * Replaced by a new receiver each time initView runs.
     */
    private PersonBoastResever resever;
    // 图片
    private ImageView gifView;

    // 服务
    private MessageService service;

    // 新消息提醒点
    private View perMsgDot;

    // 加载消息实例化
    public static MessageLoading messageLoading;

    /**
     * A no-op hook assigned in onDestroy, so later calls to messageLoading.showMessage() no longer
     * reach this fragment's views.
     */
    private static final MessageLoading NO_MESSAGE_LOADING = new MessageLoading() {
        @Override
        public void showMessage() {
        }
    };

    // 图片加载
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // All view setup happens in inflateAndSetupView, with the profile layout.
        return inflateAndSetupView(inflater, container, savedInstanceState, R.layout.activity_personal);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The request is asynchronous, so the avatar below is loaded from the picture path
        // userBean already holds, not from this response.
        initUserInfo();

        // Blank picture paths are skipped. Otherwise the trimmed path is appended to a fixed
        // server base to form the image URL.
        if (!StringHelper.toTrim(userBean.getPicture()).equals("")) {
            // 加载头像
            try {
                // Any exception from the image loader is ignored, so the rest of onResume still
                // runs.
                FibrlinkImageLoaderUtils.getImageLoaderUtils(getActivity()).loaderImageByImageLoader(
                        "http://www.learning.example:10050" + StringHelper.toTrim(userBean.getPicture()), userPhotoView, options);
            } catch (Exception e) {

            }
        }

        // The GIF is shown unless MusicService.state equals RUNSTATE_STOP.
        if (MusicService.state != MusicService.RUNSTATE_STOP) {
            // This branch only ever shows the GIF. Hiding it is left to the broadcast receiver and
            // to the initial GONE set in initView.
            gifView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * User fields must be read before initView, because initView's visibility rules use
     * sta_limits_ and role_code_.
     */
    private View inflateAndSetupView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState, int layoutId) {

        layout = inflater.inflate(layoutId, container, false);

        // The application reference is kept across view rebuilds and looked up only the first
        // time.
        if (application == null) {
            application = (GlobalApplication) getActivity().getApplication();
        }
        // 初始化SQLiteStorage
        mAbSqliteStorage = AbSqliteStorage.getInstance(getActivity());
        // 初始化SQLiteDao
        mUserDao = new UserDao(getActivity());

        // If the application returns null, user_id, userphone, role_code_ and sta_limits_ keep
        // their defaults.
        userBean = application.getUserBean();
        if (userBean != null) {
            user_id = userBean.getId();
            userphone = StringHelper.toTrim(userBean.getCell());
            role_code_ = userBean.getRole_code_();
            sta_limits_ = userBean.getSta_limits_();


            // The stored cell number is encrypted and is decrypted with SEND_KEY. A blank number
            // becomes the placeholder text instead.
            if (!StringUtils.isBlank(userphone)) {
                userphone = AESCryptos.aesDecrypt(userBean.getCell(), AESCryptos.SEND_KEY);
            } else {
                userphone = "暂无";
            }
        }

        // initMyData must run after initView and before onResume, because it assigns
        // userPhotoView, which the avatar load in onResume uses.
        initView(layout);
        initMyData(layout);

        return layout;
    }

    /**
     * A "control" extra of "hide" hides the GIF. Any other value shows it.
     */
    public class PersonBoastResever extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (StringHelper.toTrim(intent.getStringExtra("control")).equals("hide")) {
                gifView.setVisibility(View.GONE);
            } else {
                gifView.setVisibility(View.VISIBLE);
            }
        }

    }

    private void initView(View v) {

        // Created up front so the sign-out request's onStart can show it.
        dialog = new CustomDialog(getActivity(), R.style.CustomDialog);

        pdLayout = (RelativeLayout) v.findViewById(R.id.personal_detail);
        pdLayout.setOnTouchListener(this);

        personal_setting = (TextView) v.findViewById(R.id.personal_setting);
        personal_setting.setOnClickListener(this);

        // line1 and line3 come from the library's resource ids, line2 from the app's.
        line1 = v.findViewById(com.ab.R.id.line1);
        line2 = v.findViewById(R.id.line2);
        line3 = v.findViewById(com.ab.R.id.line3);

        // 注销
        zhuxiao = (RelativeLayout) v.findViewById(R.id.zhuxiao);
        zhuxiao.setOnClickListener(this);

        // 我的收藏，个人消息
        pfLayout = (RelativeLayout) v.findViewById(R.id.personal_favour);
        pfLayout.setOnClickListener(this);
        pmLayout = (RelativeLayout) v.findViewById(R.id.personal_message);
        pmLayout.setOnClickListener(this);
        // 我的下载
        mdLayout = (RelativeLayout) v.findViewById(R.id.my_download);
        mdLayout.setOnClickListener(this);

        // 我的积分
        bonusLayout = (RelativeLayout) v.findViewById(R.id.personal_bonus);
        bonusLayout.setOnClickListener(this);

        //标题
        share_index_menu = (RelativeLayout) v.findViewById(R.id.share_index_menu);
        share_index_menu.setOnClickListener(this);

        View personal_phone = v.findViewById(R.id.personal_phone);
        personal_phone.setOnClickListener(this);

        RelativeLayout personal_ordermanaer = (RelativeLayout) v.findViewById(R.id.personal_ordermanaer);
        personal_ordermanaer.setOnClickListener(this);

        RelativeLayout personal_archives = (RelativeLayout) v.findViewById(R.id.personal_archives);

        personal_archives.setOnClickListener(this);
        RelativeLayout personal_trainclass_manager = v.findViewById(R.id.personal_trainclass_manager);
        personal_trainclass_manager.setOnClickListener(this);
        RelativeLayout personal_trainclass_plan = v.findViewById(R.id.personal_trainclass_plan);
        personal_trainclass_plan.setOnClickListener(this);
        // With sta_limits_ = 1 and role "class_teacher", the manager entry and line2 show. With
        // the teacher role and any other limit, the manager entry, line1 and line3 show. Other
        // roles with limit 1 show neither entry but keep line1 and line3. In every other case both
        // entries and all three lines are hidden. The plan entry is set to GONE in every branch.
        if (sta_limits_ == 1 && "class_teacher".equals(role_code_)) {
            personal_trainclass_plan.setVisibility(View.GONE);
            personal_trainclass_manager.setVisibility(View.VISIBLE);
            line2.setVisibility(View.VISIBLE);
        } else {
            line1.setVisibility(View.VISIBLE);
            line3.setVisibility(View.VISIBLE);
            line2.setVisibility(View.GONE);
            if ("class_teacher".equals(role_code_)) {
                personal_trainclass_manager.setVisibility(View.VISIBLE);
                personal_trainclass_plan.setVisibility(View.GONE);
            } else {
                if (sta_limits_ == 1) {
                    personal_trainclass_plan.setVisibility(View.GONE);
                    personal_trainclass_manager.setVisibility(View.GONE);
                } else {
                    personal_trainclass_manager.setVisibility(View.GONE);
                    personal_trainclass_plan.setVisibility(View.GONE);
                    line1.setVisibility(View.GONE);
                    line3.setVisibility(View.GONE);
                }
            }
            // 设置加载图片
            options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_video)
                    .showImageForEmptyUri(R.drawable.loading_video).showImageOnFail(R.drawable.loading_video).resetViewBeforeLoading(false)
                    .delayBeforeLoading(500).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
        }

        perMsgDot = v.findViewById(R.id.personal_message_dot);

        gifView = (ImageView) v.findViewById(R.id.imageSet_menu_gif);
        // The GIF is loaded now but hidden until onResume or the broadcast makes it visible.
        Glide.with(getActivity()).asGif().load(R.drawable.top_fu).into(gifView);
        gifView.setVisibility(View.GONE);

        // A receiver left from an earlier view of this fragment is dropped before the new one is
        // registered.
        if (resever != null) {
            getActivity().unregisterReceiver(resever);
        }
        resever = new PersonBoastResever();
        IntentFilter filter = new IntentFilter();
        filter.addAction("MUSIC_SHOW_HIDE_FLAG");
        // Registered on the hosting activity. A receiver from an earlier view is unregistered
        // above, and the last one is unregistered in onDestroy.
        getActivity().registerReceiver(resever, filter);

        // Read from IndexActivity's static accessor, so the sliding menu must exist before this
        // view is built.
        menu = IndexActivity.getMenu();

        service = new MessageService(getActivity());
        // The dot shows when the message service counts more than zero messages for the keys "0"
        // and "1" and the user's message-receive flag is 1. Otherwise it is hidden.
        if(service.getMessageCount(new String[]{"0","1"}) > 0 && userBean.getIs_message_rece() == 1) {
            showDot();
        }else {
            hideDot();
        }

        // Reassigned on every view build so the static hook always points at the current view. It
        // can only show the dot, and only when the receive flag is 1.
        messageLoading = new MessageLoading() {
            @Override
            public void showMessage() {
                if(userBean.getIs_message_rece() == 1) {
                    showDot();
                }
            }
        };

        // 设置加载图片
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.loading_video)
                .showImageForEmptyUri(R.drawable.loading_video).showImageOnFail(R.drawable.loading_video).resetViewBeforeLoading(false)
                .delayBeforeLoading(500).cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

        // 仅对指定号码显示注销入口
        if (!TextUtils.isEmpty(userBean.getCell())) {
            // The sign-out entry shows only when the decrypted number equals one fixed value. If
            // the cell is empty, its visibility stays as the layout sets it.
            userphone = AESCryptos.aesDecrypt(userBean.getCell(), AESCryptos.SEND_KEY);
            if (!userphone.equals("13800000000")) {
                zhuxiao.setVisibility(View.GONE);
            } else {
                zhuxiao.setVisibility(View.VISIBLE);
            }
        }

    }

    private void showDot() {
        // Guarded because the static hook may call this before initView has assigned perMsgDot.
        if (perMsgDot != null) {
            perMsgDot.setVisibility(View.VISIBLE);
        }
    }

    private void hideDot() {
        // Called only from initView and from onClick, both after perMsgDot is assigned.
        perMsgDot.setVisibility(View.GONE);
    }

    /**
     * 设置个人数据
     */
    private void initMyData(View v) {
        if (userBean != null) {
            userPhotoView = (CircleImageView) v.findViewById(R.id.personal_icon);
            if (userPhotoView != null) {
                // Only the grey background is set here. The avatar image itself is loaded in
                // onResume.
                userPhotoView.setBackgroundResource(R.color.light_grey_bg);
            }
            TextView my_name = (TextView) v.findViewById(R.id.my_name);
            if (my_name != null) {
                my_name.setText(userBean.getName());
            }
            TextView my_sign = (TextView) v.findViewById(R.id.my_sign);
            if (my_sign != null) {
                // The signature is trimmed, then passed through ShareTools.decodeUnicode before
                // display.
                my_sign.setText(ShareTools.decodeUnicode(StringHelper.toTrim(userBean.getSign())));
            }

            TextView my_lev = (TextView) v.findViewById(R.id.my_lev);
            if (my_lev != null) {
                // An empty level, after trimming, is shown as "LV1".
                if (!TextUtils.isEmpty(StringHelper.toTrim(userBean.getUserlev()))) {
                    my_lev.setText(StringHelper.toTrim(userBean.getUserlev()));
                } else {
                    my_lev.setText("LV1");
                }
            }

        }
    }

    /**
     * Fetches the user record by user_id, with a 20-second timeout set on each call.
     */
    private void initUserInfo() {

        if (httpUtil == null)
            httpUtil = AbHttpUtil.getInstance(getActivity());
        httpUtil.setTimeout(20000);//20s

        AbRequestParams params = new AbRequestParams();
        params.put("userId", user_id);

        httpUtil.get("https://www.learning.example:10060/V2/user/user_queryUserInfoById", params, new AbStringHttpResponseListener() {

            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The body is parsed into a User only when OnSucessParamTool accepts the response.
                if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                    User user = GsonUtils.fromJson(content, User.class);
                    if (user != null) {
                        // The level update receives the server's User before its fields are merged
                        // into userBean.
                        new UserPublic(getActivity()).updateUserLev(user);

                        // Only level, sex, picture and cell are copied into userBean. All other
                        // fields keep their current values.
                        userBean.setUserlev(StringHelper.toTrim(user.getUserlev()));
                        userBean.setSex(StringHelper.toTrim(user.getSex()));
                        userBean.setPicture(StringHelper.toTrim(user.getPicture()));
                        if (!StringHelper.isEmpty(user.getCell())) {
                            // The cell is stored encrypted with SEND_KEY, matching the decryption
                            // in inflateAndSetupView. userphone takes the plain server value
                            // unless userphone is blank, in which case it gets the placeholder
                            // text.
                            userBean.setCell(AESCryptos.aesEncrypt(user.getCell(), AESCryptos.SEND_KEY));
                            if (!StringUtils.isBlank(userphone)) {
                                userphone = user.getCell();
                            } else {
                                userphone = "暂无";
                            }
                        }

                        // The merged bean goes back to the application, so other screens read the
                        // refreshed values.
                        application.updateLoginParams(userBean);

                        initMyData(layout);
                    }
                }

            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On failure the page is redrawn from the current bean and the error message is
                // shown as a toast.
                initMyData(layout);
                AbToastUtil.showToast(getActivity(), error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the id of the clicked view. Ids not listed do nothing.
        switch (v.getId()) {
            case R.id.personal_detail://点击个人信息
                startActivity(new Intent(getActivity(), PersonalDetailActivity.class));
                break;
            case R.id.my_download://下载中心
                Intent intentFrom = new Intent(getActivity(), DownloadTabActivity.class);
                // Opens the download screen with the extra "from" = 2.
                intentFrom.putExtra("from", 2);
                startActivity(intentFrom);
                break;
            case R.id.personal_bonus://我的积分
                startActivity(new Intent(getActivity(), PersonalBonusActivity.class));

                break;
            case R.id.share_index_menu://切换侧滑菜单
                // Toggles the sliding menu between its menu and its content.
                if (menu.isMenuShowing()) {
                    menu.showContent();
                } else {
                    menu.showMenu();
                }

                break;
            case R.id.personal_message://个人消息
                // Clears the dot in both the main content fragment and this page, and deletes
                // messages under key "1", before the message list opens.
                MainContentFragment.personMainMessageLoading.hideMessage();
                hideDot();
                service.delMessage(new String[]{"1"});

                startActivity(new Intent(getActivity(), PersonalMessageActivity.class));
                break;
            case R.id.personal_favour://收藏
                startActivity(new Intent(getActivity(), PersonalFavourActivity.class));

                break;
            case R.id.personal_setting://设置
                startActivity(new Intent(getActivity(), PersonalSettingActivity.class));
                break;
            case R.id.personal_phone: // 设置 当前手机号码
                Intent intent = new Intent(getActivity(), PersonalSettingCurrentPhoneActivity.class);
                intent.putExtra("userphone", userphone);
                // Passes the displayed phone value and starts the screen with request code 19000.
                startActivityForResult(intent, 19000);
                break;
            case R.id.zhuxiao://注销登陆
                // Sign-out always asks for confirmation first.
                showDialog("确定注销吗");
                break;
            case R.id.personal_archives:
                startActivity(new Intent(getActivity(), TrainArchivesActivity.class));
                break;
            case R.id.personal_ordermanaer:
                startActivity(new Intent(getActivity(), OrderManageActivity.class));
                break;
            case R.id.personal_trainclass_manager:
                startActivity(new Intent(getActivity(), TrainClassManagerActivity.class));
                break;
            case R.id.personal_trainclass_plan:
                startActivity(new Intent(getActivity(), TrainClassPlanActivity.class));
                break;
            default:
                break;
        }
    }


    /**
     * 退出当前账号对话框
     */
    public void showDialog(String message) {
        CustomADialog.Builder builder = new CustomADialog.Builder(getActivity());

        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                mAbHttpUtil = AbHttpUtil.getInstance(getActivity());
                mAbHttpUtil.setTimeout(1000 * 10);

                AbRequestParams params = new AbRequestParams();

                mAbHttpUtil.post("https://www.learning.example:10090/gansuTrainApiV2/user/logout", params, new AbStringHttpResponseListener() {
                    @Override
                    public void onStart() {
                        if (dialog != null) {
                            dialog.show();
                        }
                    }

                    @Override
                    public void onSuccess(int statusCode, String content) {
                        if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                            ResultBean bean = GsonUtils.fromJson(content, ResultBean.class);
                            // Local sign-out steps run only when the response passes
                            // OnSucessParamTool and ResultBean reports success.
                            if (bean != null && bean.isSuccess()) {

                                UserService service = new UserService(getContext());
                                User loginUser = service.getUser(user_id);
                                if (loginUser != null) {
                                    // Clearing the password and token in both the local database
                                    // and the application leaves no stored credentials for the
                                    // next launch.
                                    loginUser.setPassword("");
                                    loginUser.setToken_("");

                                    service.updateUser(loginUser);

                                    application.updateLoginParams(loginUser);
                                }

                                // The exit flag is set and music is stopped before the host
                                // activity finishes and Constant.exit() runs. The login screen is
                                // started last.
                                application.setExit(true);

                                if (MusicService.mediaPlayer != null) {
                                    // Stopped only when MusicService holds a media player.
                                    getActivity().stopService(new Intent(getContext(), MusicService.class));
                                }

                                getActivity().finish();
                                Constant.exit();

                                Intent intent2 = new Intent();
                                intent2.setClass(getContext(), LoginActivity1.class);
                                startActivity(intent2);

                            }
                        }
                    }

                    @Override
                    public void onFinish() {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onFailure(int statusCode, String content, Throwable error) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        AbToastUtil.showToast(getActivity(), error.getMessage());

                    }
                });

                // The confirmation dialog closes as soon as the request is queued, not when it
                // completes.
                alertDialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new android.content.DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel just closes the dialog. No request is sent.
                alertDialog.dismiss();
            }
        });
        alertDialog = builder.create();
        alertDialog.show();

    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(resever);
        messageLoading = NO_MESSAGE_LOADING;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:// 按下Dwon

                pdLayout.setBackgroundResource(R.color.item_selected);
                if (userPhotoView != null) {
                    // The avatar background is cleared while the row is pressed and set back to
                    // grey on cancel.
                    userPhotoView.setBackgroundColor(getResources().getColor(R.color.transparent));
                }
                break;
            case MotionEvent.ACTION_UP:// 弹起

                pdLayout.setBackgroundResource(R.color.light_grey_bg);

                startActivity(new Intent(getActivity(), PersonalDetailActivity.class));
                break;
            case MotionEvent.ACTION_CANCEL:
                pdLayout.setBackgroundResource(R.color.light_grey_bg);
                if (userPhotoView != null) {
                    userPhotoView.setBackgroundResource(R.color.light_grey_bg);
                }
                break;
        }
        return true;
    }

    /**
     * 保存或更新用户
     *
     * @param user
     */
    public void saveUserData(User user) {

        if (user != null) {
            UserService service = new UserService(getActivity());
            User setUser = service.getUser(user.getId());
            if (setUser != null) {
                deleteUserData(user);
            } else {
                insertUserData(user);
            }

        }

    }


    // 删除相关数据
    public void deleteUserData(User user) {

        // 初始化SQLiteStorage
        mAbSqliteStorage = AbSqliteStorage.getInstance(getActivity());
        // Deletes by id equality. The insert is chained in onSuccess so it runs only after the
        // delete finishes. A failed delete shows a toast and inserts nothing.
        AbStorageQuery query = new AbStorageQuery();
        query.equals("id", user.getId());
        mAbSqliteStorage.deleteData(query, mUserDao, new AbSqliteStorageListener.AbDataDeleteListener() {

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                AbToastUtil.showToast(getActivity(), errorMessage);
            }

            @Override
            public void onSuccess(int rows) {
                insertUserData(user);
            }
        });
    }

    // 保存相关数据
    public void insertUserData(User user) {
        // 初始化SQLiteStorage
        mAbSqliteStorage = AbSqliteStorage.getInstance(getActivity());
        // Success needs no action here. A failed insert shows the storage error as a toast.
        mAbSqliteStorage.insertData(user, mUserDao, new AbSqliteStorageListener.AbDataInsertListener() {

            @Override
            public void onFailure(int errorCode, String errorMessage) {
                AbToastUtil.showToast(getActivity(), errorMessage);
            }

            @Override
            public void onSuccess(long rowId) {
            }
        });
    }


    /**
     * Has a single callback, used through the static messageLoading field to show this page's
     * new-message dot.
     */
    public interface MessageLoading {
        public void showMessage();
    }
}
