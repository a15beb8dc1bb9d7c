/*
 * Shows the search history layout with the font scale fixed at 1, so the system text-size setting
 * does not change it. The override is applied in attachBaseContext, before resources are first
 * used, which applyOverrideConfiguration requires.
 */
package com.brivovo.learningapp.activity;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;

import com.velrovik.ldzp.R;

/**
 * 资源搜索历史页面
 *
 */

public class SearchHistoryActivity extends Activity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.search_history);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		overrideFontScale(newBase);
	}

	/**
	 * 重置字体大小设置为标准大小
	 *
	 * @param context
	 */
	private void overrideFontScale(Context context) {
		if (context == null) {
			return;
		}
		// A copy is changed so that the rest of the configuration stays as it was.
		Configuration configuration = new Configuration(context.getResources().getConfiguration());
		configuration.fontScale = (float) 1;  // 1 设置正常字体大小的倍数
		applyOverrideConfiguration(configuration);
	}
}
