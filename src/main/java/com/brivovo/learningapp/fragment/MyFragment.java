/*
 * On every resume the header is read from the user saved in GlobalApplication, with the stored
 * phone decrypted by AESCryptos.SEND_KEY. The phone entry passes that decrypted number on and is
 * started with request code 19000. Logout first asks for confirmation, then posts to the logout
 * service while the loading dialog shows. Only when the answer passes both success checks are this
 * user id's stored password and token blanked. The app is then marked as exiting, the music
 * service stopped if a player exists, all screens closed and the login screen opened.
 */
package com.brivovo.learningapp.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.PersonalDetailActivity;
import com.brivovo.learningapp.activity.PersonalMessageActivity;
import com.brivovo.learningapp.activity.PersonalSettingActivity;
import com.brivovo.learningapp.discover.trainclass.bean.ResultBean;
import com.brivovo.learningapp.person.order.activity.OrderManageActivity;
import com.brivovo.learningapp.person.setting.PersonalSettingCurrentPhoneActivity;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.brivovo.learningapp.view.CircleImageView;
import com.brivovo.learningapp.view.CustomADialog;
import com.brivovo.learningapp.view.CustomDialog;
import com.brivovo.music.activity.MusicService;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.db.service.UserService;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.login.LoginActivity1;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.StringUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.security.AESCryptos;

/**
 * 外部学员主页（OutMainActivity）的“我的”页：头部显示保存的用户（头像、姓名、单位），
 * 入口为个人信息、手机号、消息、订单、设置，以及与 PersonalActivity 相同的退出登录。
 */
public class MyFragment extends Fragment implements View.OnClickListener {

    /**
     * Kept so initMyData can find the header views again on every resume.
     */
    private View layout;
    private GlobalApplication application;
    private User userBean;
    /**
     * Set from the saved user and used at logout to look that user up in the database. It stays ""
     * if no user was ever loaded.
     */
    private String user_id = "";
    /**
     * Holds the decrypted phone, or "暂无" when none is stored, and is handed to the phone screen.
     */
    private String userphone = "";
    /**
     * Loading dialog shown from the logout request's onStart and dismissed on finish or failure.
     */
    private CustomDialog dialog;
    /**
     * The confirmation dialog built in showDialog; both of its buttons dismiss it through this
     * field.
     */
    private CustomADialog alertDialog;
    private AbHttpUtil mAbHttpUtil;
    private CircleImageView userPhotoView;
    private DisplayImageOptions options;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        layout = inflater.inflate(R.layout.fragment_my, container, false);
        application = (GlobalApplication) getActivity().getApplication();
        dialog = new CustomDialog(getActivity(), R.style.CustomDialog);
        // 设置加载图片
        options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.my_fragment_icon_default)
                .showImageForEmptyUri(R.drawable.my_fragment_icon_default).showImageOnFail(R.drawable.my_fragment_icon_default)
                .cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                .bitmapConfig(Bitmap.Config.RGB_565).imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();

        // Avatar target for the image loader, using the options built above.
        userPhotoView = (CircleImageView) layout.findViewById(R.id.my_fragment_icon);
        layout.findViewById(R.id.my_fragment_header).setOnClickListener(this);
        layout.findViewById(R.id.my_fragment_phone).setOnClickListener(this);
        layout.findViewById(R.id.my_fragment_message).setOnClickListener(this);
        layout.findViewById(R.id.my_fragment_order).setOnClickListener(this);
        layout.findViewById(R.id.my_fragment_setting).setOnClickListener(this);
        layout.findViewById(R.id.my_fragment_logout).setOnClickListener(this);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        // 个人信息页可能改了头像或资料，回到本页时按保存的用户重画头部
        initMyData();
    }

    /**
     * 设置个人数据
     */
    private void initMyData() {
        // With no saved user the header keeps what it showed before, and user_id keeps its last
        // value.
        userBean = application.getUserBean();
        if (userBean == null) {
            return;
        }
        user_id = userBean.getId();
        // 保存的手机号是用 SEND_KEY 加密的，显示和手机号页面用解密后的号码
        if (!StringUtils.isBlank(userBean.getCell())) {
            userphone = AESCryptos.aesDecrypt(userBean.getCell(), AESCryptos.SEND_KEY);
        } else {
            userphone = "暂无";
        }
        TextView my_name = (TextView) layout.findViewById(R.id.my_fragment_name);
        my_name.setText(StringHelper.toTrim(userBean.getName()));
        // 没有公司名时显示外部单位名
        TextView my_company = (TextView) layout.findViewById(R.id.my_fragment_company);
        // Only null falls through to the external unit name, so an empty company name is still
        // shown as it is.
        if (userBean.getCompanyname_() != null) {
            my_company.setText(userBean.getCompanyname_());
        } else {
            my_company.setText(StringHelper.toTrim(userBean.getExternalunitiname_()));
        }
        // 加载头像
        if (!StringHelper.toTrim(userBean.getPicture()).equals("")) {
            // The picture path is appended to the server root. Any exception from the loader is
            // ignored, so the rest of the header still shows.
            try {
                FibrlinkImageLoaderUtils.getImageLoaderUtils(getActivity()).loaderImageByImageLoader(
                        "http://www.learning.example:10050" + StringHelper.toTrim(userBean.getPicture()), userPhotoView, options);
            } catch (Exception e) {

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.my_fragment_header://个人信息
                startActivity(new Intent(getActivity(), PersonalDetailActivity.class));
                break;
            case R.id.my_fragment_phone://当前手机号码
                Intent intent = new Intent(getActivity(), PersonalSettingCurrentPhoneActivity.class);
                intent.putExtra("userphone", userphone);
                // The number is read again from the saved user on the next onResume, so the header
                // is current after the phone screen closes.
                startActivityForResult(intent, 19000);
                break;
            case R.id.my_fragment_message://个人消息
                startActivity(new Intent(getActivity(), PersonalMessageActivity.class));
                break;
            case R.id.my_fragment_order://我的订单
                startActivity(new Intent(getActivity(), OrderManageActivity.class));
                break;
            case R.id.my_fragment_setting://设置
                startActivity(new Intent(getActivity(), PersonalSettingActivity.class));
                break;
            case R.id.my_fragment_logout://退出登录
                showDialog("确定注销吗");
                break;
            default:
                break;
        }
    }

    /**
     * 退出当前账号对话框：与 PersonalActivity 相同，服务器确认退出后清除保存的密码和 token，
     * 停止音乐服务，关闭所有页面并回到登录页。
     */
    public void showDialog(String message) {
        CustomADialog.Builder builder = new CustomADialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                // The request goes out only after the user confirms, with a 10-second timeout and
                // no parameters.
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
                        // There are two checks: onSucessResult on the raw body, then the parsed
                        // ResultBean's success flag. If either fails, the user stays logged in.
                        if (OnSucessParamTool.onSucessResult(getActivity(), content)) {
                            ResultBean bean = GsonUtils.fromJson(content, ResultBean.class);
                            if (bean != null && bean.isSuccess()) {
                                UserService service = new UserService(getContext());
                                User loginUser = service.getUser(user_id);
                                // Only this user id's database row changes. Password and token are
                                // blanked rather than the row being removed, and the application's
                                // login params are refreshed from that row.
                                if (loginUser != null) {
                                    loginUser.setPassword("");
                                    loginUser.setToken_("");
                                    service.updateUser(loginUser);
                                    application.updateLoginParams(loginUser);
                                }
                                application.setExit(true);
                                // The service is stopped only when MusicService's static player
                                // exists.
                                if (MusicService.mediaPlayer != null) {
                                    getActivity().stopService(new Intent(getContext(), MusicService.class));
                                }
                                // This screen finishes, then Constant.exit runs and the login
                                // screen is started from this fragment's context.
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
                // The confirmation dialog closes as soon as the request is sent, not when it
                // answers; the loading dialog covers the wait.
                alertDialog.dismiss();
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Cancel only closes the dialog; no request is made.
                alertDialog.dismiss();
            }
        });
        // alertDialog is assigned before show, so both button handlers can dismiss it.
        alertDialog = builder.create();
        alertDialog.show();
    }
}
