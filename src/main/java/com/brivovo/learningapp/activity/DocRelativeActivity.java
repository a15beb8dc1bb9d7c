package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.learningapp.index.view.LearnRelateView;
import com.velrovik.ldzp.R;

/**
 * 资料的相关技术资源（learn_id）。
 */
public class DocRelativeActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.learn_view_host);
		String learn_id = getIntent().getStringExtra("learn_id");
		findViewById(R.id.learn_view_host_goback).setOnClickListener(this);
		((TextView) findViewById(R.id.learn_view_host_title)).setText("相关资源");
		LinearLayout container = (LinearLayout) findViewById(R.id.learn_view_host_container);
		container.addView(new LearnRelateView(this, learn_id));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.learn_view_host_goback) {
			finish();
		}
	}
}
