/*
 * Shows the signed-in user's profile, lets the department and post be picked on another screen,
 * and posts the chosen ids back. initData fetches the profile and fills the text views along with
 * orgId and postId. The two picker rows start DXOrganizationAmendActivity for a result, and
 * onActivityResult replaces the matching id and label. Saving posts both ids and, on success,
 * sends a bus event with code 30001 before closing; rxBusEvent listens on that code and reloads
 * the profile. Bus registration in initView is undone in onDestroy.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.activity.dingxi.bean.DXUserinfoBean;
import com.brivovo.learningapp.discover.trainclass.bean.AmendBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;
import com.velrovik.tools.rxbus.Subscribe;

/**
 * 个人资料
 */
public class DingXiPersonalActivity extends BaseActivity implements View.OnClickListener {


    private Context mContext;
    private RelativeLayout mTopBack;
    private ImageView mGoback;
    private TextView mTypeTitle;
    private TextView mTvName;
    private TextView mTvSex;
    private TextView mTvIdcard;
    private TextView mTvEprid;
    private TextView mTvPhone;
    private TextView mTvBumen;
    private TextView mTvGangwei;
    private TextView mTvSave;
    private LinearLayout lin_bm;
    private LinearLayout lin_gw;
    /**
     * Department id sent on save. It is set by the profile load and replaced by a department pick.
     */
    private String orgId;
    /**
     * Post id sent on save. It is set by the profile load and replaced by a post pick.
     */
    private String postId;
    /**
     * Created lazily by whichever of initData or sumit runs first.
     */
    private AbHttpUtil mAbHttpUtil;

    @Override
    public void initView() {
        mContext = this;
        // This registration is paired with the unRegister in onDestroy. While registered, this
        // instance reloads on every 30001 event, including the one sumit posts.
        RxBus.get().register(this);
        mTopBack = findViewById(R.id.top_back);
        mGoback = findViewById(R.id.goback);
        mTypeTitle = findViewById(R.id.typeTitle);
        mTypeTitle.setText("编辑资料");
        mTvName = findViewById(R.id.tv_name);
        mTvSex = findViewById(R.id.tv_sex);
        mTvIdcard = findViewById(R.id.tv_idcard);
        mTvEprid = findViewById(R.id.tv_eprid);
        mTvPhone = findViewById(R.id.tv_phone);
        mTvBumen = findViewById(R.id.tv_bumen);
        mTvGangwei = findViewById(R.id.tv_gangwei);
        mTvSave = findViewById(R.id.tv_save);

        lin_bm = findViewById(R.id.lin_bm);
        lin_gw = findViewById(R.id.lin_gw);
        mGoback.setOnClickListener(this);
        mTvSave.setOnClickListener(this);
        lin_bm.setOnClickListener(this);
        lin_gw.setOnClickListener(this);
    }

    @Subscribe(code = 30001)
    public void rxBusEvent(Entity entity) {
        // Any non-null entity on code 30001 triggers a full profile reload; the entity's content
        // is not read.
        if (entity != null) {
            initData();
        }

    }

    @Override
    public void initData() {
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        }
        // The profile request carries no fields of its own.
        AbRequestParams abRequestParams = new AbRequestParams(true);
        String url = "https://learning.example:10090/questioinbankApi/userBaseInfo/getUserBaseInfo";

        mAbHttpUtil.post(url, abRequestParams, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, String s) {
                if (OnSucessParamTool.onSucessResult(mContext, s)) {
                    DXUserinfoBean dxUserinfoBean = GsonUtils.fromJson(s, DXUserinfoBean.class);
                    if (dxUserinfoBean != null) {
                        if (dxUserinfoBean.isSuccess()) {
                            mTvName.setText(dxUserinfoBean.getData().getName());
                            mTvEprid.setText(dxUserinfoBean.getData().getErpCode());
                            // A sex code of "0" shows 男, and any other value shows 女.
                            if (dxUserinfoBean.getData().getSex().equals("0")) {
                                mTvSex.setText("男");
                            } else {
                                mTvSex.setText("女");
                            }
                            // The loaded ids are kept, so a save made without new picks sends them
                            // back unchanged.
                            orgId = dxUserinfoBean.getData().getOrgId();
                            postId = dxUserinfoBean.getData().getPostId();
                            mTvIdcard.setText(dxUserinfoBean.getData().getIdCard());
                            mTvPhone.setText(dxUserinfoBean.getData().getPhone());
                            mTvBumen.setText(dxUserinfoBean.getData().getOrg());
                            mTvGangwei.setText(dxUserinfoBean.getData().getPost());
                        } else {
                            AbToastUtil.showToast(mContext, dxUserinfoBean.getError());
                        }
                    }
                }
            }


            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                // A failure only shows the error message, and the fields keep their current text.
                AbToastUtil.showToast(mContext, throwable.getMessage());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_ding_xi_personal;
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {

            case R.id.goback:
                finish();
                break;

            case R.id.lin_bm:
                // The picker gets type 0 for departments and type 1 for posts. The request codes
                // 10001 and 10002 tell onActivityResult which id and label to replace.
                Intent intent= new Intent(this,DXOrganizationAmendActivity.class);
                intent.putExtra("type",0);
                startActivityForResult(intent, 10001);
                break;

            case R.id.lin_gw:
                Intent intentgw= new Intent(this,DXOrganizationAmendActivity.class);
                intentgw.putExtra("type",1);
                startActivityForResult(intentgw, 10002);
                break;

            case R.id.tv_save:
                sumit();

                break;

        }
    }

    private void sumit() {
        // Only orgId and postId are sent; the other fields shown on screen are not part of the
        // save.
        AbRequestParams params = new AbRequestParams(true);
        params.put("orgId", orgId);
        params.put("postId", postId);
        String url = "https://learning.example:10090/questioinbankApi/userBaseInfo/saveBaseUserInfo";
        if (mAbHttpUtil == null) {
            mAbHttpUtil = AbHttpUtil.getInstance(getBaseContext());
        }
        mAbHttpUtil.post(url, params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onSuccess(int i, String s) {
                if (OnSucessParamTool.onSucessResult(mContext, s)) {
                    AmendBean dxUserinfoBean = GsonUtils.fromJson(s, AmendBean.class);
                    if (dxUserinfoBean != null) {
                        if (dxUserinfoBean.isSuccess()) {
                            Entity userListEntity = new Entity();
                            userListEntity.setMsg("nihao");
                            // The 30001 event tells subscribers such as rxBusEvent to reload the
                            // profile. It is sent before this screen finishes.
                            RxBus.get().send(30001, userListEntity);
                            AbToastUtil.showToast(mContext,"保存成功");
                            finish();
                        } else {
                            AbToastUtil.showToast(mContext, dxUserinfoBean.getError());
                        }
                    }
                }
            }


            @Override
            public void onFailure(int i, String s, Throwable throwable) {
                AbToastUtil.showToast(mContext, throwable.getMessage());
            }

            @Override
            public void onFinish() {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any returned intent is applied regardless of result code. A null intent changes nothing.
        if (data != null) {
            if (requestCode == 10001) {
                // The department picker returns orgId and name extras, and the post picker returns
                // postId and name.
                orgId = data.getStringExtra("orgId");
                mTvBumen.setText(data.getStringExtra("name"));
            } else if (requestCode == 10002) {
                postId = data.getStringExtra("postId");
                mTvGangwei.setText(data.getStringExtra("name"));
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops bus events from reaching this instance once it is destroyed.
        RxBus.get().unRegister(this);
        super.onDestroy();
    }
}
