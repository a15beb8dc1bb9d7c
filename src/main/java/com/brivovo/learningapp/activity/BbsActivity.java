/*
 * Shows the discussion and Q&A list of one course. A LearnContentView, built from the intent's
 * learn_id and the signed-in user's id, goes into the shared learn_view_host layout under the
 * title 讨论答疑. The back button finishes the activity.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brivovo.learningapp.index.view.LearnContentView;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;

/**
 * 讨论答疑：课程（learn_id）的评论列表。
 */
public class BbsActivity extends Activity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.learn_view_host);
		String learn_id = getIntent().getStringExtra("learn_id");
		// The user is read once, at creation, so a sign-in made while this screen is open does not
		// reach the view.
		User user = ((GlobalApplication) getApplication()).getUserBean();
		// With no signed-in user, LearnContentView receives a null user_id rather than the screen
		// closing.
		String user_id = user != null ? user.getId() : null;
		findViewById(R.id.learn_view_host_goback).setOnClickListener(this);
		((TextView) findViewById(R.id.learn_view_host_title)).setText("讨论答疑");
		LinearLayout container = (LinearLayout) findViewById(R.id.learn_view_host_container);
		container.addView(new LearnContentView(this, learn_id, user_id));
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.learn_view_host_goback) {
			finish();
		}
	}
}
