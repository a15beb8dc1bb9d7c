/*
 * Lets the user create a training class by entering a class name, picking a registration start
 * date and end date, and posting all three as form fields. initView wires the click listeners and
 * builds the single shared date picker. onClick reuses that picker for both date fields. The
 * picker's callback tells the two fields apart by the view handed to show(). The fields startime
 * and endtime hold the picked dates as yyyy-MM-dd strings and are checked against each other so
 * the start never falls after the end. On a successful reply the screen shows a toast and closes.
 */
package com.brivovo.learningapp.activity.dingxi.activity;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.activity.dingxi.bean.ContentBean;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.xuexiang.xui.R;
import com.xuexiang.xui.widget.picker.widget.TimePickerView;
import com.xuexiang.xui.widget.picker.widget.builder.TimePickerBuilder;
import com.xuexiang.xui.widget.picker.widget.listener.OnTimeSelectListener;

import java.text.SimpleDateFormat;
import java.util.Date;

public class DxCreatTrainClassActivity extends BaseActivity implements
        View.OnClickListener {

    private ImageView mGoback;
    private TextView mTextView1;
    private EditText mEditName;
    private TextView mTvStartTime;
    private TextView mTvEndTime;
    private TextView mTvOk;
    private AbHttpUtil mAbHttpUtil;
    private TimePickerView mDatePicker;
    /**
     * Both stay null until a date is picked. They are compared as strings, which matches date
     * order only because every part is zero-padded: "09" sorts before "10", whereas "9" would sort
     * after it.
     */
    private String startime;
    private String endtime;
    private RelativeLayout mTop;
    /**
     * Upper bound on the class name's length, enforced by the TextWatcher in initView.
     */
    private int maxCount=100;
    private TextView tv_num;
    private TextView txtcount;

    @Override
    public void initView() {
        mTop = (RelativeLayout) findViewById(R.id.top);
        mGoback = (ImageView) findViewById(com.velrovik.ldzp.R.id.goback);
        mTextView1 = (TextView) findViewById(com.velrovik.ldzp.R.id.textView1);
        mEditName = (EditText) findViewById(com.velrovik.ldzp.R.id.edit_name);
        mTvStartTime = (TextView) findViewById(com.velrovik.ldzp.R.id.tv_start_time);
        mTvEndTime = (TextView) findViewById(com.velrovik.ldzp.R.id.tv_end_time);
        mTvOk = (TextView) findViewById(com.velrovik.ldzp.R.id.tv_ok);
        tv_num=(TextView)findViewById(com.velrovik.ldzp.R.id.tv_num);
        mGoback.setOnClickListener(this);
        mTvStartTime.setOnClickListener(this);
        mTvEndTime.setOnClickListener(this);
        mTvOk.setOnClickListener(this);
        // Must run before any click can arrive, because onClick calls methods on mDatePicker and
        // would fail if it were still null.
        showDatePicker();
        mEditName.addTextChangedListener(new TextWatcher() {
            private CharSequence temp;
            private int selectionStart;
            private int selectionEnd;
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Keeps the full text after each change so that afterTextChanged can measure it
                // against maxCount.
                temp = s;
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Remaining-character counter. With 98 characters typed it shows "2".
                int number = maxCount - s.length();
                tv_num.setText("" + number);
                selectionStart = mEditName.getSelectionStart();
                selectionEnd = mEditName.getSelectionEnd();
                // If the text runs over the limit, the character just before the cursor through
                // the selection end is removed. For 101 characters with the cursor at 101,
                // delete(100, 101) leaves 100.
                if (temp.length() > maxCount) {
                    s.delete(selectionStart - 1, selectionEnd);
                    int tempSelection = selectionEnd;
                    // Setting the text moves the cursor, so the saved selection end is put back
                    // afterwards.
                    mEditName.setText(s);
                    mEditName.setSelection(tempSelection);
                }
            }
        });

    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case com.velrovik.ldzp.R.id.goback:
                finish();
                break;
            case com.velrovik.ldzp.R.id.tv_start_time:
                // The one picker serves both fields. The title is set before each show, and the
                // view passed to show() comes back as v in onTimeSelected.
                mDatePicker.setTitleText("选择报名开始时间");
                mDatePicker.show(mTvStartTime);
                break;
            case com.velrovik.ldzp.R.id.tv_end_time:
                mDatePicker.setTitleText("选择报名结束时间");
                mDatePicker.show(mTvEndTime);
                break;
            case com.velrovik.ldzp.R.id.tv_ok:
                // Checks run in order. The first empty field shows a toast and stops the submit.
                if (TextUtils.isEmpty(mEditName.getText())) {
                    AbToastUtil.showToast(this, "请输入班级名称");

                    return;
                }
                if (TextUtils.isEmpty(mTvStartTime.getText())) {
                    AbToastUtil.showToast(this, "请选择开始时间");
                    return;
                }
                if (TextUtils.isEmpty(mTvEndTime.getText())) {
                    AbToastUtil.showToast(this, "请选择结束时间");
                    return;
                }
                submit();
                break;
        }
    }

    @Override
    protected int getLayoutId() {
        return com.velrovik.ldzp.R.layout.activity_dx_creat_train_class;
    }


    private void showDatePicker() {
        mDatePicker = new TimePickerBuilder(this, new OnTimeSelectListener() {
            @Override
            public void onTimeSelected(Date date, View v) {


                // v is whichever date field opened the picker, which decides whether the end date
                // or the start date is being set.
                switch (v.getId()) {
                    case com.velrovik.ldzp.R.id.tv_end_time:

                        if(startime!=null)
                        {


                            // An end date equal to the start is accepted. A rejected pick leaves
                            // the previous end date and its text unchanged.
                            if(startime.compareTo(getTime(date))<=0)
                            {
                                endtime = getTime(date);
                                mTvEndTime.setText(endtime);
                            }else{
                                AbToastUtil.showToast(DxCreatTrainClassActivity.this,"结束时间应该大于开始时间");
                            }

                        }else{
                            endtime = getTime(date);
                            mTvEndTime.setText(endtime);
                        }

                        break;
                    case com.velrovik.ldzp.R.id.tv_start_time:
                        // Mirrors the end-date check: a start on or before the current end is
                        // accepted, and with no end chosen yet any start is taken.
                        if(endtime!=null)
                        {
                            if(getTime(date).compareTo(endtime)<=0)
                            {
                                startime = getTime(date);
                                mTvStartTime.setText(startime);
                            }else{
                                AbToastUtil.showToast(DxCreatTrainClassActivity.this,"开始时间应该小于结束时间");
                            }

                        }else{
                            startime = getTime(date);
                            mTvStartTime.setText(startime);
                        }

                        break;
                }

            }

        })
                .setTimeSelectChangeListener(date -> Log.i("pvTime", "onTimeSelectChanged"))
                .setType(true, true, true, false, false, false)
                .setLabel("年", "月", "日", "", "", "").isCenterLabel(false)
                .setOutSideCancelable(false)
                .setDividerColor(getResources().getColor(com.velrovik.ldzp.R.color.black))
                .setTextColorCenter(getResources().getColor(com.velrovik.ldzp.R.color.black))
                .setTextColorOut(getResources().getColor(com.velrovik.ldzp.R.color.black))
                .setContentTextSize(21)
                .setLineSpacingMultiplier(1.2f)
                .setTextXOffset(-10, 0, 10, 0, 0, 0)
                .setDecorView(null).build();
    }

    /**
     * Formats to yyyy-MM-dd in the default time zone. A new formatter is made on each call.
     */
    private String getTime(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    private void submit() {


        // Timeout is in milliseconds, so 20000 gives the request 20 seconds.
        mAbHttpUtil = AbHttpUtil.getInstance(this);
        mAbHttpUtil.setTimeout(20000);
        AbRequestParams mTabRequestParams = new AbRequestParams();
        // Name and dates are trimmed and sent exactly as displayed, so the dates go in yyyy-MM-dd
        // form.
        mTabRequestParams.put("className", mEditName
                .getText().toString().trim());

        mTabRequestParams.put("actualStart", mTvStartTime
                .getText().toString().trim());
        mTabRequestParams.put("actualEnd", mTvEndTime
                .getText().toString().trim());

        // Posts the three fields. Replies arrive through the listener below, which either closes
        // the screen or shows a toast.
        mAbHttpUtil.post("https://api.example:10090/questioinbankApi/dxTrainClass/createTrainClass", mTabRequestParams, new AbStringHttpResponseListener() {

            // 获取数据成功会调用这里
            @Override
            public void onSuccess(int statusCode, String content) {

                // The reply is parsed into ContentBean only when this check returns true.
                if (OnSucessParamTool.onSucessResult(DxCreatTrainClassActivity.this, content)) {

                    ContentBean mSucessParamtModel = GsonUtils.fromJson(content, ContentBean.class);
                    // If isSuccess is false, nothing is shown and the screen stays open for
                    // another try.
                    if (mSucessParamtModel.isSuccess()) {
                        AbToastUtil.showToast(DxCreatTrainClassActivity.this, "创建成功");

                        finish();
                    }

                }

            }

            // 开始执行前
            @Override
            public void onStart() {
            }

            // 完成后调用，失败，成功
            @Override
            public void onFinish() {

            }

            // 失败，调用
            @Override
            public void onFailure(int statusCode, String content,
                                  Throwable error) {
                // Any transport failure shows the exception's message as a toast, and the form is
                // kept as entered.
                AbToastUtil.showToast(DxCreatTrainClassActivity.this, error.getMessage());
            }
        });


    }

}
