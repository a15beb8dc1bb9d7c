/*
 * Shows the summary of one training class. initView reads the class id from the intent and binds
 * the views; initData, which depends on that id, posts it to the server. HttpsUtils then reports
 * progress through the IBaseHttpService callbacks: a progress dialog shows in doStart and is
 * dismissed in doFinish or doFailure. doSuccess maps the result onto TrainClassInfoBean and fills
 * each row, hiding the rows whose field is null.
 */
package com.brivovo.learningapp.person.trainclassplan;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.person.trainclassplan.bean.TrainClassInfoBean;
import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.global.CacheActivity;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.HttpsUtils;
import com.velrovik.ldzp.utils.okgohttp.httputils.IBaseHttpService;
import com.velrovik.tools.StringHelper;

import com.lzy.okgo.model.HttpParams;

//培训班概况

public class TrainClassInfoActivity extends BaseActivity implements IBaseHttpService{
    private TextView tv_name, tv_time, tv_adress, tv_department, tv_undertaking, tv_numday, tv_numperson, tv_numpersonday, tv_chargeperson, tv_progress, tv_headmaster;
    /**
     * Each ll_ row wraps the matching tv_ text view and is hidden when the server sends null for
     * that field.
     */
    private LinearLayout ll_name, ll_time, ll_adress, ll_department, ll_undertaking, ll_numday, ll_numperson, ll_numpersonday, ll_chargeperson, ll_progress, ll_headmaster;
    private CustomDialog dialog;
    private AbHttpUtil mAbHttpUtil;
    private String projectid;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_train_class_info;
    }

    @Override
    public void initData() {
        HttpParams params = new HttpParams();
        // projectid comes from initView, so it is null if initView has not run or the extra is
        // missing.
        params.put("trainclassid", projectid);
        HttpsUtils httpsUtils = new HttpsUtils(this, "https://train.example:10090/gansuTrainApiV2/trainclassSta/getTrainPlanClass", params);
        // The callback is registered before post so that doStart, doSuccess, doFinish and
        // doFailure reach this activity.
        httpsUtils.setiBaseHttpService(this);
        httpsUtils.post();
    }

    @Override
    public void initView() {
        // The intent extra named "name" carries the value that initData sends as trainclassid.
        projectid = getIntent().getStringExtra("name");
        dialog = new CustomDialog(this, R.style.CustomDialog);
        tv_name = findViewById(R.id.tv_name);
        tv_time = findViewById(R.id.tv_time);
        tv_adress = findViewById(R.id.tv_adress);
        tv_department = findViewById(R.id.tv_department);
        tv_undertaking = findViewById(R.id.tv_undertaking);
        tv_numday = findViewById(R.id.tv_numday);
        tv_numperson = findViewById(R.id.tv_numperson);
        tv_numpersonday = findViewById(R.id.tv_numpersonday);
        tv_chargeperson = findViewById(R.id.tv_chargeperson);
        tv_headmaster = findViewById(R.id.tv_headmaster);
        tv_progress = findViewById(R.id.tv_progress);
        ll_name = findViewById(R.id.ll_name);
        ll_time = findViewById(R.id.ll_time);
        ll_adress = findViewById(R.id.ll_adress);
        ll_department = findViewById(R.id.ll_department);
        ll_undertaking = findViewById(R.id.ll_undertaking);
        ll_numday = findViewById(R.id.ll_numday);
        ll_numperson = findViewById(R.id.ll_numperson);
        ll_numpersonday = findViewById(R.id.ll_numpersonday);
        ll_chargeperson = findViewById(R.id.ll_chargeperson);
        ll_headmaster = findViewById(R.id.ll_headmaster);
        ll_progress = findViewById(R.id.ll_progress);
        findViewById(R.id.trainclass_goback).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
    }

    @Override
    protected void onDestroy() {
        CacheActivity.finishSingleActivity(this);
        super.onDestroy();
    }

    @Override
    public void doStart() {
        // The dialog was created in initView, so this assumes initView ran before the request
        // started.
        dialog.show();
    }

    @Override
    public void doSuccess(int requestCode, Object result) {
        // Converting the result to JSON and parsing it again maps it onto TrainClassInfoBean
        // whatever object type the HTTP layer returned.
        String json = GsonUtils.toJson(result, "yyyy-mm-dd");
        TrainClassInfoBean classInfoBean = GsonUtils.fromJson(json, TrainClassInfoBean.class);
        // A null bean leaves the screen unchanged; a bean without data shows its error text as a
        // toast.
        if (classInfoBean != null) {
            if (classInfoBean.getData() != null) {
                if (classInfoBean.getData().getName() != null) {
                    tv_name.setText(StringHelper.toTrim(classInfoBean.getData().getName()));
                    ll_name.setVisibility(View.VISIBLE);
                } else {
                    ll_name.setVisibility(View.GONE);
                }

                // train_time wins when present; otherwise both start and end are needed, and they
                // are shown as start, two spaces, a tilde, two spaces, end.
                if (classInfoBean.getData().getTrain_time() != null) {
                    ll_time.setVisibility(View.VISIBLE);
                    tv_time.setText(classInfoBean.getData().getTrain_time());
                } else if (classInfoBean.getData().getStarttime() != null && classInfoBean.getData().getEndtime() != null) {
                    ll_time.setVisibility(View.VISIBLE);
                    tv_time.setText(StringHelper.toTrim(classInfoBean.getData().getStarttime())
                            + "  ~  " + StringHelper.toTrim(classInfoBean.getData().getEndtime()));
                } else {
                    ll_time.setVisibility(View.GONE);
                }

                if (classInfoBean.getData().getAddress() != null) {
                    ll_adress.setVisibility(View.VISIBLE);
                    tv_adress.setText(StringHelper.toTrim(classInfoBean.getData().getAddress()));
                } else {
                    ll_adress.setVisibility(View.GONE);
                }

                if (classInfoBean.getData().getHost_deptid() != null) {
                    ll_department.setVisibility(View.VISIBLE);
                    tv_department.setText(StringHelper.toTrim(classInfoBean.getData().getHost_deptid()));
                } else {
                    ll_department.setVisibility(View.GONE);
                }

                if (classInfoBean.getData().getOrganizer() != null) {
                    ll_undertaking.setVisibility(View.VISIBLE);
                    tv_undertaking.setText(StringHelper.toTrim(classInfoBean.getData().getOrganizer()));
                } else {
                    ll_undertaking.setVisibility(View.GONE);
                }

                if (classInfoBean.getData().getName() != null) {
                    ll_name.setVisibility(View.VISIBLE);
                } else {
                    ll_name.setVisibility(View.GONE);
                }

                if (classInfoBean.getData().getProject_leader() != null) {
                    ll_chargeperson.setVisibility(View.VISIBLE);
                    tv_chargeperson.setText(StringHelper.toTrim(classInfoBean.getData().getProject_leader()));
                } else {
                    ll_chargeperson.setVisibility(View.GONE);
                }
                // These three rows are always shown; person-days is days times people, for example
                // 5 days × 40 people gives 200.
                tv_numday.setText(classInfoBean.getData().getPeriod_days()+"");
                tv_numperson.setText(classInfoBean.getData().getPeriod_num()+"");
                tv_numpersonday.setText(classInfoBean.getData().getPeriod_days()*classInfoBean.getData().getPeriod_num()+"");

                // null, "0" or an empty status shows 未完成 (not finished); any other value, such as
                // "1", shows 已完成 (finished).
                if (classInfoBean.getData().getTrain_status() == null || "0".equals(classInfoBean.getData().getTrain_status()) || "".equals(classInfoBean.getData().getTrain_status())) {
                    tv_progress.setText("未完成");
                } else {
                    tv_progress.setText("已完成");
                }

                // With a null or empty teacher list the headmaster text keeps whatever the layout
                // set.
                if (classInfoBean.getData().getClassTeacherList() != null && classInfoBean.getData().getClassTeacherList().size() > 0) {
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < classInfoBean.getData().getClassTeacherList().size(); i++) {
                        TrainClassInfoBean.Bean bean = classInfoBean.getData().getClassTeacherList().get(i);
                        // Every name is followed by a space, so two teachers A and B give "A B ".
                        buffer.append(bean.getName() + " ");
                    }
                    tv_headmaster.setText(buffer);
                }

            } else {
                AbToastUtil.showToast(this, classInfoBean.getError());
            }
        }
    }

    @Override
    public void doFinish() {
        if (dialog != null) {
            dialog.dismiss();
        }
    }

    @Override
    public void doFailure(int requestCode, Throwable error) {
        if (dialog != null) {
            dialog.dismiss();
        }
        // The failure message is shown and the screen closes, because it has nothing to display
        // without data.
        AbToastUtil.showToast(this, error.getMessage());
        finish();
    }

}
