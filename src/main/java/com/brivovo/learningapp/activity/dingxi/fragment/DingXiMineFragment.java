/*
 * Shows the current user's profile fields in a set of text views, filled by one parameterless POST
 * that replaces them with the reply's values. onCreateView registers the fragment with RxBus and
 * loads the data; both an RxBus event with code 30001 and a tap on the back arrow load it again.
 * The edit tap opens DingXiPersonalActivity. onDestroyView unregisters, pairing with the
 * registration made for each created view.
 */
package com.brivovo.learningapp.activity.dingxi.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.dingxi.activity.DingXiPersonalActivity;
import com.brivovo.learningapp.activity.dingxi.bean.DXUserinfoBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;

/**
 * 我的 Fragment - 个人信息
 */
public class DingXiMineFragment extends Fragment implements View.OnClickListener {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Read back from the arguments bundle in onCreate; they stay null when the fragment is built
     * with the empty constructor.
     */
    private String mParam1;
    private String mParam2;
    private Context mContext;
    private AbHttpUtil mAbHttpUtil;

    public DingXiMineFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DingXiMineFragment.
     */
    public static DingXiMineFragment newInstance(String param1, String param2) {
        DingXiMineFragment fragment = new DingXiMineFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Taken in onCreate so it is set before onCreateView calls initData; both the HTTP helper
        // and the toasts use it.
        mContext = getActivity();
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    //控件
    private RelativeLayout mTopBack;
    private ImageView mGoback;
    private TextView mTvName;
    private TextView mTvErpid;
    private TextView mTvEdit;
    private TextView mTvSex;
    private TextView mTvIdcard;
    private TextView mTvPhone;
    private TextView mTvBumen;
    private TextView mTvGangwei;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_ding_xi_mine, container, false);
        // Registration happens once per view creation and is undone in onDestroyView, so a
        // recreated view does not leave a second subscription behind.
        RxBus.get().register(this);
        //控件
        mTopBack = (RelativeLayout) view.findViewById(R.id.top_back);
        mGoback = (ImageView) view.findViewById(R.id.goback);
        mTvName = (TextView) view.findViewById(R.id.tv_name);
        mTvErpid = (TextView) view.findViewById(R.id.tv_erpid);
        mTvEdit = (TextView) view.findViewById(R.id.tv_edit);
        mTvSex = (TextView) view.findViewById(R.id.tv_sex);
        mTvIdcard = (TextView) view.findViewById(R.id.tv_idcard);
        mTvPhone = (TextView) view.findViewById(R.id.tv_phone);
        mTvBumen = (TextView) view.findViewById(R.id.tv_bumen);
        mTvGangwei = (TextView) view.findViewById(R.id.tv_gangwei);

        //点击事件
        mGoback.setOnClickListener(this);
        mTvEdit.setOnClickListener(this);

        initData();
        return view;
    }

    /**
     * 从后台获取用户的信息
     */

    public void initData() {
        // The HTTP helper is created on the first load and reused by later reloads from the event
        // or the back arrow.
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }
        AbRequestParams params = new AbRequestParams(true);
        mAbHttpUtil.post("https://www.learning.example:10090/questioinbankApi/userBaseInfo/getUserBaseInfo", params, new AbStringHttpResponseListener() {

            @Override
            public void onSuccess(int statusCode, String content) {
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    final DXUserinfoBean userBean = GsonUtils.fromJson(content, DXUserinfoBean.class);
                    if (userBean != null) {
                        // When isSuccess is false, the fields keep whatever they showed before and
                        // the reply's error is shown.
                        if (userBean.isSuccess()) {
                            mTvName.setText(userBean.getData().getName());
                            // The ERP code is shown with the label prefix in front of it.
                            mTvErpid.setText("ERP编号：" + userBean.getData().getErpCode());
                            // Only "0" shows 男; any other value, such as "1", shows 女.
                            if (userBean.getData().getSex().equals("0")) {
                                mTvSex.setText("男");
                            } else {
                                mTvSex.setText("女");
                            }
                            mTvIdcard.setText(userBean.getData().getIdCard());
                            mTvPhone.setText(userBean.getData().getPhone());
                            mTvBumen.setText(userBean.getData().getOrg());
                            mTvGangwei.setText(userBean.getData().getPost());

                        } else {
                            AbToastUtil.showToast(mContext, userBean.getError());
                        }
                    }
                }
            }

            // 获取数据失败会调用这里
            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // On a failed request only a toast is shown, and the fields keep their previous
                // text.
                AbToastUtil.showToast(mContext, error.getMessage());
            }

            // 开始执行前
            @Override
            public void onStart() {
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {
            }
        });
    }

    /**
     * Reloads the profile whenever a non-null entity arrives under code 30001 while the view
     * exists.
     */
    @Subscribe(code = 30001)
    public void rxBusEvent(Entity entity) {
        if (entity != null) {
            initData();
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                // Here the back arrow reloads the profile instead of leaving the screen.
                initData();
                break;
            case R.id.tv_edit:
                Intent intent = new Intent(getActivity(), DingXiPersonalActivity.class);
                startActivity(intent);
                break;
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Pairs with the register call in onCreateView, so events stop reaching this fragment once
        // its view is gone.
        RxBus.get().unRegister(this);
    }
}
