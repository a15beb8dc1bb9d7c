/*
 * Base activity that sets a fixed startup order: hide the title, register with CacheActivity, read
 * the intent, set the layout, build the views, then load data. It keeps the font scale at 1.0 so
 * text size ignores the system setting. It calls CacheActivity.finishSingleActivity on destroy and
 * on Back, and offers helpers to start another activity.
 */
package com.brivovo.common.base.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;

import com.velrovik.ldzp.global.CacheActivity;

public abstract class BaseActivity extends Activity {

	protected abstract int getLayoutId();

	protected abstract void initView();

	protected abstract void initData();

	protected abstract void parseIntent(Intent intent);

	protected void initWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Title features must be requested before setContentView runs below.
		initWindow();
		CacheActivity.addActivity(this);
		// The intent is parsed before the layout and initView, so subclasses can use its values
		// when building views.
		parseIntent(getIntent());
		setContentView(getLayoutId());
		// Subclasses override this hook to add shared views; the default just calls initView.
		setBaseView();
		initData();
	}
	/**
	 * 设置所有activity 所含有的公用的基础view;
	 */
	protected void setBaseView(){
		initView();
	}
	// 设置字体大小不随系统变化而变化
	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		overrideFontScale(newBase);
	}

	private void overrideFontScale(Context context) {
		if (context == null) return;
		// Update fontScale to 1.0;
		Configuration newConfig = new Configuration(context.getResources().getConfiguration());
		newConfig.fontScale = 1.0f;
		// The override is applied in attachBaseContext, before any resources are loaded from this
		// context.
		applyOverrideConfiguration(newConfig);
	}

	@Override
	protected void onDestroy() {
		CacheActivity.finishSingleActivity(this);
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			CacheActivity.finishSingleActivity(this);
			finish();
		}
		return super.onKeyDown(keyCode, event);
	}
	/**
	 * 跳转Activity，是否关闭当前页面
	 * @param cls
	 * @param bundle
	 * @param isFinish 是否关闭当前Activity
	 */
	public void openActivity(Class<?> cls , Bundle bundle , boolean isFinish){
		Intent intent = new Intent(this , cls);
		// A null bundle starts the activity with no extras.
		if (bundle != null)  intent.putExtras(bundle);
		startActivity(intent);
		if (isFinish) this.finish();
	}

	/**
	 * 跳转Activity，不关闭当前页面
	 * @param cls
	 */
	public void openActivity(Class<?> cls){
		openActivity(cls , null , false);
	}
}
