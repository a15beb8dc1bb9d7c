/*
 * Shows a class's name and signup period with two switches for its report rule, fills them from
 * the detail bean passed in, and posts the switch states back when save is pressed. initView reads
 * the extras and sets up the views. onClick sends back to finish and save to save(), whose reply
 * closes the screen on success or toasts the error. Classes whose stype is not 1 see both switches
 * disabled and no save button.
 */
package com.brivovo.learningapp.discover.trainclass.manger;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassDetailBean;
import com.velrovik.ldzp.R;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;

/**
 * 班级设置: the report rule of a class, i.e. whether trainees may sign up (allowReportStatus 1) and
 * whether the review is online (allowReportType 0) or a link to download (1); only online classes
 * (extra "stype" 1) have it. Extras: "trainclass_id", "stype" and "data" (the TrainClassDetailBean the
 * detail screen loaded, may be null). Saved with setTrainClassReportRule.
 */
public class TrainClassSettingActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Kept for the HTTP callbacks, which need a Context for toasts and reply checks after initView
     * has run.
     */
    private Context mContext;
    private String trainclassId;
    private CheckBox allowReportBox;
    private CheckBox reportTypeBox;

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_setting;
    }

    @Override
    public void initView() {
        mContext = this;
        trainclassId = getIntent().getStringExtra("trainclass_id");
        // Defaults to 0 when the extra is missing, which the check below treats as not online, so
        // the screen becomes read-only.
        int trainstyle = getIntent().getIntExtra("stype", 0);
        ((TextView) findViewById(R.id.top_center_txt)).setText("班级设置");
        findViewById(R.id.goback).setOnClickListener(this);
        TextView save = (TextView) findViewById(R.id.next);
        save.setOnClickListener(this);
        TextView nameView = (TextView) findViewById(R.id.setting_class_name);
        TextView signupView = (TextView) findViewById(R.id.setting_signup_time);
        allowReportBox = (CheckBox) findViewById(R.id.setting_allow_report);
        reportTypeBox = (CheckBox) findViewById(R.id.setting_report_type);

        // When data is null or holds no detail, the texts keep their layout values and both boxes
        // keep their default checked state, and that state is what a save would send.
        TrainClassDetailBean result = getIntent().getParcelableExtra("data");
        if (result != null && result.getData() != null) {
            TrainClassDetailBean.TrainDetailBean bean = result.getData();
            nameView.setText(StringHelper.toTrim(bean.getName()));
            signupView.setText("报名时间：" + StringHelper.toTrim(bean.getSignupStart()) + " - " + StringHelper.toTrim(bean.getSignupEnd()));
            allowReportBox.setChecked(bean.getAllowReportStatus() == 1);
            // A checked box means allowReportType 1, the download link, so an unchecked box means
            // online review.
            reportTypeBox.setChecked(bean.getAllowReportType() == 1);
        }
        // the rule only exists for online classes
        if (trainstyle != 1) {
            allowReportBox.setEnabled(false);
            reportTypeBox.setEnabled(false);
            // Hiding save is what blocks posting, because onClick only calls save() from that
            // button.
            save.setVisibility(View.GONE);
        }
    }

    @Override
    public void initData() {
    }

    private void save() {
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // Timeout in milliseconds, so ten seconds.
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("trainclassId", trainclassId);
        // Both values are sent as the strings "1" or "0", read from the boxes at the moment of
        // saving rather than from the detail bean.
        params.put("allowReportStatus", allowReportBox.isChecked() ? "1" : "0");
        params.put("allowReportType", reportTypeBox.isChecked() ? "1" : "0");
        mAbHttpUtil.post("https://www.train-service.example:10090/gansuTrainApiV2/trainclass/setTrainClassReportRule", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                // The success toast and the close happen only when
                // OnSucessParamTool.onSucessResult accepts the reply; otherwise the screen stays
                // open with the user's choices.
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    AbToastUtil.showToast(mContext, "保存成功");
                    finish();
                }
            }

            @Override
            public void onFinish() {
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                // A network failure only toasts its message and leaves the screen open, so the
                // user can press save again.
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.next:
                save();
                break;
            default:
                break;
        }
    }
}
