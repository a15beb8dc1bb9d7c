/*
 * Shows one of two fixed notice layouts chosen by the intent's "flag" extra, each with a back
 * button that finishes the screen.
 */
package com.brivovo.learningapp.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.velrovik.ldzp.R;

public class CommodityJudgeActivity extends Activity implements View.OnClickListener{

	private ImageView shopgoback;//返回
	
	private int flag=0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉活动的标题栏
		Intent commodityIntent=getIntent();
		// A missing extra defaults to 0, so any value other than 1 shows the shop_off layout.
		flag=commodityIntent.getIntExtra("flag", 0);
		if (flag==1) {
			// Flag 1 selects shop_failure, the same layout CommodityExchangeResultActivity uses
			// when the score is below the cost.
			setContentView(R.layout.shop_failure);
			shopgoback = (ImageView) findViewById(R.id.shopgoback_failure);
			shopgoback.setOnClickListener(this);
		}else {
			setContentView(R.layout.shop_off);
			shopgoback = (ImageView) findViewById(R.id.shopgoback_off);
			shopgoback.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopgoback_off:
			finish();
			break;
		case R.id.shopgoback_failure:
			finish();
			break;
		default:
			break;
		}
	}
}
