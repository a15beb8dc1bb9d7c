package com.brivovo.learningapp.activity.dingxi.fragment;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.activity.dingxi.activity.DXTrainClassActivity;
import com.brivovo.learningapp.activity.dingxi.activity.DxCreatTrainClassActivity;
import com.brivovo.learningapp.activity.dingxi.activity.DxTrainClassMangerActivity;
import com.brivovo.learningapp.activity.dingxi.activity.DxTrainClassNewsActivity;
import com.brivovo.learningapp.activity.dingxi.activity.DxTrainClassTabIndexActivity;
import com.brivovo.learningapp.activity.dingxi.bean.DxClassBean;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassDetailActivity;
import com.brivovo.learningapp.discover.trainclass.activity.TrainClassKaoqinActivity;
import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link DingXiClassFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class DingXiClassFragment extends Fragment implements View.OnClickListener {
    private RelativeLayout mTopBack;
    private ImageView mGoback;
    private TextView mTypeTitle;
    private ImageView mImageSao;
    private TextView mTvStatus;
    private LinearLayout mLin;
    private TextView mTvName;
    private TextView mTvClassNum;
    private TextView mTvTime;
    private TextView mTvAddress;
    private View mView;
    private ImageView mImage;
    private LinearLayout mLinMy;
    private LinearLayout mTvWbm;
    private LinearLayout mTvPxpg;
    private LinearLayout mTvMessage;
    private View discovery_share_message_dot;
    private CustomDialog dialog;
    private Context mContext;
    private LinearLayout ll_manage,ll_creat;
    /**
     * Set only from a response that contains a current class. While it is null, a tap on lin does
     * nothing.
     */
    private DxClassBean.DataDTO.NowTrainClassDTO nowTrainClass;

    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    public DingXiClassFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment DingXiClassFragment.
     */
    public static DingXiClassFragment newInstance(String param1, String param2) {
        DingXiClassFragment fragment = new DingXiClassFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    /**
     * Root view of the fragment; every view field below is looked up from it.
     */
    View mView1;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        mView1 = inflater.inflate(R.layout.fragment_ding_xi_class, container, false);
        // Registers this fragment with RxBus so that code 20017 events reach rxBusEvent. This runs
        // on every onCreateView call.
        RxBus.get().register(this);
        // The response callbacks use this context for result checks and toasts.
        mContext = getActivity();
        // Created before initData runs, because the request's onStart shows this dialog.
        dialog = new CustomDialog(getActivity(), R.style.CustomDialog);
        mTopBack = (RelativeLayout) mView1.findViewById(R.id.top_back);
        mGoback = (ImageView) mView1.findViewById(R.id.goback);
        mTypeTitle = (TextView) mView1.findViewById(R.id.typeTitle);
        mImageSao = (ImageView) mView1.findViewById(R.id.image_sao);
        mTvStatus = (TextView) mView1.findViewById(R.id.tv_status);
        mLin = (LinearLayout) mView1.findViewById(R.id.lin);
        mTvName = (TextView) mView1.findViewById(R.id.tv_name);
        mTvClassNum = (TextView) mView1.findViewById(R.id.tv_class_num);
        ll_manage = (LinearLayout) mView1.findViewById(R.id.ll_manage);
        ll_creat = (LinearLayout) mView1.findViewById(R.id.ll_creat);

        // Teacher flag from shared preferences, default false. Only teachers see the manage and
        // create entries.
        if (AbSharedUtil.getBoolean(getActivity(),"teacher",false)){
            ll_manage.setVisibility(View.VISIBLE);
            ll_creat.setVisibility(View.VISIBLE);
        }else {
            ll_manage.setVisibility(View.GONE);
            ll_creat.setVisibility(View.GONE);
        }

        mTvTime = (TextView) mView1.findViewById(R.id.tv_time);
        mTvAddress = (TextView) mView1.findViewById(R.id.tv_address);
        mView = mView1.findViewById(R.id.view);
        // This id comes from the com.ab library's R class, not the app's.
        mImage = (ImageView) mView1.findViewById(com.ab.R.id.image);
        mLinMy = (LinearLayout) mView1.findViewById(R.id.lin_my);
        mTvWbm = (LinearLayout) mView1.findViewById(R.id.tv_wbm);
        mTvPxpg = (LinearLayout) mView1.findViewById(R.id.tv_pxpg);
        mTvMessage = (LinearLayout) mView1.findViewById(R.id.tv_message);
        discovery_share_message_dot = mView1.findViewById(R.id.discovery_share_message_dot);

        mGoback.setOnClickListener(this);
        mImageSao.setOnClickListener(this);
        mLinMy.setOnClickListener(this);
        mTvWbm.setOnClickListener(this);
        mTvPxpg.setOnClickListener(this);
        mTvMessage.setOnClickListener(this);
        mLin.setOnClickListener(this);
        ll_manage.setOnClickListener(this);
        ll_creat.setOnClickListener(this);

        // Runs last, after every field is bound, because the response callback writes into these
        // views.
        initData();

        return mView1;
    }


    /**
     * Routes every click registered in onCreateView by view id.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goback:
                getActivity().finish();
                break;
            case R.id.image_sao:
                // The attendance scanner opens only when camera, read storage and write storage
                // are all granted. Otherwise this tap only requests them with request code 100,
                // and the activity is not started in that branch.
                if (ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.CAMERA)== PackageManager.PERMISSION_GRANTED
                        &&ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.READ_EXTERNAL_STORAGE)== PackageManager.PERMISSION_GRANTED
                        &&ContextCompat.checkSelfPermission(getActivity().getApplicationContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE)==PackageManager.PERMISSION_GRANTED){
                    Intent intent = new Intent();
                    intent.setClass(getActivity(), TrainClassKaoqinActivity.class);
                    // "name" goes as the String "0" here, while lin_my and tv_wbm put an int under
                    // the same key. Each receiver has to read it with the matching getter.
                    intent.putExtra("name","0");
                    startActivity(intent);
                }else {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, 100);
                }

                break;
            case R.id.lin_my:
                Intent intent0 = new Intent();
                intent0.setClass(getActivity(), DxTrainClassTabIndexActivity.class);
                // Tab index as an int: 0 for lin_my, 1 for tv_wbm.
                intent0.putExtra("name",0);
                startActivity(intent0);
                break;
            case R.id.tv_wbm:
                Intent intent1 = new Intent();
                intent1.setClass(getActivity(), DxTrainClassTabIndexActivity.class);
                intent1.putExtra("name",1);
                startActivity(intent1);
                break;
            case R.id.tv_pxpg:
                Intent intent2 = new Intent();
                intent2.setClass(getActivity(), DXTrainClassActivity.class);
                startActivity(intent2);
                break;
            case R.id.tv_message:
                Intent intent3 = new Intent();
                intent3.setClass(getActivity(), DxTrainClassNewsActivity.class);
                startActivity(intent3);
                break;
            case R.id.lin:
                // The detail page needs the class id, so nothing happens until a load has returned
                // a current class.
                if (nowTrainClass ==null){
                    return;
                }
                Intent intent4 = new Intent();
                intent4.setClass(getActivity(), TrainClassDetailActivity.class);
                intent4.putExtra("trainclass_id", StringHelper.toTrim(nowTrainClass.getId()));
                startActivity(intent4);
                break;
            case R.id.ll_creat:
                startActivity(new Intent(getActivity(), DxCreatTrainClassActivity.class));
                break;
            case R.id.ll_manage:
                startActivity(new Intent(getActivity(), DxTrainClassMangerActivity.class));
                break;
        }
    }

    /**
     * Reloads the page when an RxBus event with code 20017 arrives. A null entity is ignored.
     */
    @Subscribe(code = 20017)
    public void rxBusEvent(Entity entity) {
        if (entity != null) {
            initData();
        }
    }
    /**
     * Created on the first initData call and reused on every reload.
     */
    AbHttpUtil mAbHttpUtil;
    public void initData() {
        String url = "https://learning.example:10090/questioinbankApi/dxTrainClass/trainClassIndex";
        AbRequestParams mAbRequestParams = new AbRequestParams(true);
        if (mAbHttpUtil==null){
            mAbHttpUtil= AbHttpUtil.getInstance(getActivity());
        }
        mAbHttpUtil.post(url, mAbRequestParams, new AbStringHttpResponseListener() {
            @Override
            public void onSuccess(int statusCode, String content) {
                // If this check fails, no view is touched.
                if (OnSucessParamTool.onSucessResult(mContext,content)){
                    DxClassBean dxClassBean = GsonUtils.fromJson(content, DxClassBean.class);
                    if (dxClassBean != null) {
                        // When isSuccess is false, nothing is shown and no toast appears. The
                        // error toast below fires only when the call succeeds but data is null.
                        if (dxClassBean.isSuccess()){
                            if (dxClassBean.getData() !=null){
                                // A current class shows the card and is kept for the detail click.
                                if (dxClassBean.getData().getNowTrainClass() != null){
                                    mLin.setVisibility(View.VISIBLE);
                                    nowTrainClass = dxClassBean.getData().getNowTrainClass();
                                    mTvStatus.setText("正在进行中");
                                    mTvName.setText(dxClassBean.getData().getNowTrainClass().getName());
                                    mTvClassNum.setText("班级编号："+dxClassBean.getData().getNowTrainClass().getClasscode());
                                    mTvTime.setText(dxClassBean.getData().getNowTrainClass().getSignupStart()+"-"+dxClassBean.getData().getNowTrainClass().getSignupEnd());
                                    mTvAddress.setText(dxClassBean.getData().getNowTrainClass().getAddress());
                                }else {
                                    mTvStatus.setText("无进行中的培训班");
                                    mLin.setVisibility(View.GONE);
                                }
                                // The unread dot shows only for a count above zero. Zero or a
                                // negative count hides it.
                                if (dxClassBean.getData().getNoReadMessageCount()>0){
                                    discovery_share_message_dot.setVisibility(View.VISIBLE);
                                }else {
                                    discovery_share_message_dot.setVisibility(View.GONE);
                                }
                            }else {
                                AbToastUtil.showToast(mContext,dxClassBean.getError());
                            }
                        }
                    }
                }
            }

            // The loading dialog stays up from onStart until onFinish.
            @Override
            public void onStart() {
                dialog.show();
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // Shows the throwable's message as the toast text.
                AbToastUtil.showToast(mContext,error.getMessage());
            }
        });


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        RxBus.get().unRegister(this);
    }
}
