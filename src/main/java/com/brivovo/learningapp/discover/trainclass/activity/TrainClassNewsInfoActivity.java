/*
 * Shows the details of one class message. initView reads trainclassId and messageId from the
 * launching intent, binds the text views and creates the loading dialog. initData then posts both
 * ids with a 10-second timeout and fills the title, time, class code, class name and content from
 * the parsed TrainClassMessageBean. The dialog is shown when the request starts and dismissed when
 * it finishes or fails. The back control raises an RxBus event before closing the page.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.base.BaseActivity;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassMessageBean;
import com.brivovo.learningapp.person.trainclassmanager.activity.TrainClassMessageSendActivity;
import com.brivovo.learningapp.view.CustomDialog;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;

public class TrainClassNewsInfoActivity extends BaseActivity implements View.OnClickListener {

    private Context mContext;
    private AbHttpUtil mAbHttpUtil = null;
    private CustomDialog dialog;
    /**
     * Filled only from the response in initData, so until the request succeeds they keep whatever
     * the layout gives them.
     */
    TextView tvname, tvtime, tvcode, tvcontent, tvclassname;
    TextView next;
    String trainclassId, messageId;

    @Override
    public void initData() {
        // Uses mContext and, in onStart, the dialog, both of which are set in initView, so
        // initView has to run before this method.
        mAbHttpUtil = AbHttpUtil.getInstance(mContext);
        //设置超时时间
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("messageId", messageId);
        params.put("trainclassId", trainclassId);
        mAbHttpUtil.post("https://www.server.example:10090/gansuTrainApiV2/classMessage/getClassMessage", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                dialog.show();
            }

            @Override
            public void onSuccess(int statusCode, String content) {
                //拦截判断
                if (OnSucessParamTool.onSucessResult(mContext, content)) {
                    TrainClassMessageBean bean = GsonUtils.fromJson(content, TrainClassMessageBean.class);
                    if (bean != null) {
                        if (bean.isSuccess()) {
                            // A successful bean with no data leaves every view as laid out,
                            // without any message.
                            if (bean.getData() != null) {
                                tvname.setText(bean.getData().getTitle());
                                tvtime.setText(bean.getData().getCreatetime());
                                // The bracketed label is written even when the code is null or
                                // empty, so the line keeps its shape: a class code "A12" gives
                                // "[班级编号：A12]", and an empty code gives "[班级编号：]". The class name
                                // below follows the same pattern.
                                if (!TextUtils.isEmpty(bean.getData().getClassCode())) {
                                    tvcode.setText("[班级编号：" + bean.getData().getClassCode() + "]");
                                } else {
                                    tvcode.setText("[班级编号：]");
                                }
                                if (!TextUtils.isEmpty(bean.getData().getClassName())) {
                                    tvclassname.setText("[所属班级：" + bean.getData().getClassName() + "]");
                                } else {
                                    tvclassname.setText("[所属班级：]");
                                }
                                tvcontent.setText(bean.getData().getContent());
                            }
                        } else {
                            // Reached when the server answered and passed the check above but the
                            // bean reports no success; its error text is shown as a toast.
                            AbToastUtil.showToast(mContext, bean.getError());
                        }
                    }
                }
            }

            @Override
            public void onFinish() {
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, String content, Throwable error) {
                dialog.dismiss();
                // A failed request shows only the throwable's message and keeps the page open.
                AbToastUtil.showToast(mContext, error.getMessage());
            }
        });
    }

    @Override
    public void initView() {
        mContext = this;
        trainclassId = getIntent().getStringExtra("trainclassId");
        messageId = getIntent().getStringExtra("messageId");
        findViewById(R.id.goback).setOnClickListener(this);
        tvname = (TextView) findViewById(R.id.tv_title);
        tvtime = (TextView) findViewById(R.id.tv_time);
        tvcode = (TextView) findViewById(R.id.tv_code);
        tvcontent = (TextView) findViewById(R.id.tv_content);
        tvclassname = (TextView) findViewById(R.id.tv_classname);
        // Created here so that it exists before the request's onStart calls show().
        dialog = new CustomDialog(this, R.style.CustomDialog);
        next = (TextView) findViewById(R.id.searchView);
        // The control is hidden, yet its click listener is still attached below; if it were
        // visible, a tap would open TrainClassMessageSendActivity without any extras.
        next.setVisibility(View.GONE);
        ((TextView) findViewById(R.id.topTextView)).setText("消息详情");
        next.setOnClickListener(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.trainclass_message_info;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.goback:    //返回
                // The entity carrying a message is sent under code 20019 before finishing, so
                // subscribers listening for that code are notified when the user leaves this page.
                Entity entity = new Entity();
                entity.setMsg("nihao");
                RxBus.get().send(20019, entity);
                finish();
                break;
            case R.id.searchView:
                startActivity(new Intent(this, TrainClassMessageSendActivity.class));
                break;
        }
    }
}
