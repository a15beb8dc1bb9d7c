/*
 * Shows one message from the title, content and time passed in the intent and, as soon as the
 * screen opens, sends the message id to the server's update request. getData must run before
 * initView, which puts those strings into the views, and before updateStatus, which sends the id.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.velrovik.ldzp.R;
import com.velrovik.tools.OnSucessParamTool;

public class PersonalMessageDetailActivity extends Activity implements
		View.OnClickListener{

	private TextView message_detail_title;
	private TextView message_detail_content;
	private TextView message_detail_time;
	private ImageView message_detail_goback;
	private String id, title, content, time;
	private AbHttpUtil mAbHttpUtil;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.personal_message_detail);
		getData();
		initView();
		updateStatus(this);
	}
/**
 * 更新状态
 * @param context
 */
	private void updateStatus(final Context context) {
		// 初始化网络请求
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(context);
		}
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		params.put("id", id);
		mAbHttpUtil.get(
				"https://www.learning.example:10060/V2/user/user_updateUserMessage",
				params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						// The reply is only passed to OnSucessParamTool; the screen shows the same
						// text whatever the reply says.
						OnSucessParamTool.onSucessResult(
								PersonalMessageDetailActivity.this, content);
					}

					@Override
					public void onFailure(int statusCode, String content,
										  Throwable error) {
						// A failure is only reported as a toast; the message stays on screen.
						AbToastUtil.showToast(context, error.getMessage());
					}

					@Override
					public void onStart() {
						// 开始执行前
					}

					@Override
					public void onFinish() {
					}

				});
	}

	private void getData() {
		// getStringExtra returns null for any extra the intent lacks, so each of these fields may
		// be null.
		id = getIntent().getStringExtra("id");
		title = getIntent().getStringExtra("title");
		content = getIntent().getStringExtra("content");
		time = getIntent().getStringExtra("time");
	}

	private void initView() {
		message_detail_title = (TextView) findViewById(R.id.message_detail_title);
		message_detail_title.setText(title);
		message_detail_content = (TextView) findViewById(R.id.message_detail_content);
		message_detail_content.setText(content);
		message_detail_time = (TextView) findViewById(R.id.message_detail_time);
		message_detail_time.setText(time);
		message_detail_goback = (ImageView) findViewById(R.id.message_detail_goback);
		message_detail_goback.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.message_detail_goback:
				finish();
			break;
			default:
			break;
		}
	}
}
