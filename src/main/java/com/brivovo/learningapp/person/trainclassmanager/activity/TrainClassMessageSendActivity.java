/*
 * Lets the user write a message for one class and post it. onCreate reads the class id from the
 * intent and wires the back and send views. send() checks the two fields and posts them with the
 * class id. On an accepted reply it shows a toast, sends an Entity on RxBus and closes the screen.
 * The send view stays disabled while a request is in flight.
 */
package com.brivovo.learningapp.person.trainclassmanager.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.velrovik.ldzp.R;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.rxbus.Entity;
import com.velrovik.tools.rxbus.RxBus;

/**
 * 发送班级消息: a title and a text sent with saveClassMessage to the class of extra "trainclass_id"
 * (when given); once saved, code 20019 on RxBus makes the message lists reload.
 */
public class TrainClassMessageSendActivity extends Activity implements View.OnClickListener {

    private EditText titleEdit;
    private EditText contentEdit;
    private TextView sendView;
    /**
     * Read once in onCreate and sent unchanged with every send.
     */
    private String trainclassId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.trainclass_message_send);
        trainclassId = StringHelper.toTrim(getIntent().getStringExtra("trainclass_id"));
        findViewById(R.id.goback).setOnClickListener(this);
        ((TextView) findViewById(R.id.top_center_txt)).setText("发送消息");
        sendView = (TextView) findViewById(R.id.next);
        sendView.setOnClickListener(this);
        titleEdit = (EditText) findViewById(R.id.message_send_title);
        contentEdit = (EditText) findViewById(R.id.message_send_content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.goback:
                finish();
                break;
            case R.id.next:
                send();
                break;
            default:
                break;
        }
    }

    /**
     * Reads both fields and stops with a toast if either is empty after StringHelper.toTrim.
     * Otherwise it posts title, content and trainclassId as request parameters.
     */
    private void send() {
        String title = StringHelper.toTrim(titleEdit.getText().toString());
        String content = StringHelper.toTrim(contentEdit.getText().toString());
        if (title.equals("") || content.equals("")) {
            AbToastUtil.showToast(this, "请填写消息标题和内容");
            return;
        }
        AbHttpUtil mAbHttpUtil = AbHttpUtil.getInstance(this);
        // Set on the instance just fetched, before post, so it applies to this request.
        mAbHttpUtil.setTimeout(10000);
        AbRequestParams params = new AbRequestParams();
        params.put("title", title);
        params.put("content", content);
        params.put("trainclassId", trainclassId);
        mAbHttpUtil.post("https://www.service-host.example:10090/gansuTrainApiV2/classMessage/saveClassMessage", params, new AbStringHttpResponseListener() {
            @Override
            public void onStart() {
                // Disabling the send view here and enabling it again in onFinish keeps a second
                // tap from posting the same message twice while the first one is pending.
                sendView.setEnabled(false);
            }

            @Override
            public void onSuccess(int statusCode, String result) {
                // The reply counts as sent only when OnSucessParamTool.onSucessResult accepts it.
                // Otherwise this callback neither toasts nor closes the screen.
                if (OnSucessParamTool.onSucessResult(TrainClassMessageSendActivity.this, result)) {
                    AbToastUtil.showToast(TrainClassMessageSendActivity.this, "发送成功");
                    Entity entity = new Entity();
                    entity.setMsg("nihao");
                    // The Entity is sent before finish(), while this screen still exists. Its msg
                    // is a fixed text, not the message that was sent.
                    RxBus.get().send(20019, entity);
                    finish();
                }
            }

            @Override
            public void onFinish() {
                sendView.setEnabled(true);
            }

            @Override
            public void onFailure(int statusCode, String result, Throwable error) {
                // A failed request only shows the error message and leaves the fields and the
                // screen as they are.
                AbToastUtil.showToast(TrainClassMessageSendActivity.this, error.getMessage());
            }
        });
    }
}
