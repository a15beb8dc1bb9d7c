/*
 * Shows the outcome of a meal claim by turning the "dinnerResult" code sent by TrainDinnerActivity
 * into a title and a detail line. Code 2 is success, while codes 3 to 8 show a failure title with
 * a reason for a specific meal. Either back control closes the screen.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovik.ldzp.R;

public class TrainDinnerSuccessActivity extends Activity implements View.OnClickListener{

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trainclass_dinner_success);
		initViewByData();
	}
	
	private void initViewByData() {
		Intent intent = getIntent();
		String dinnerResult = intent.getStringExtra("dinnerResult");
		ImageView back = (ImageView) findViewById(R.id.goback);
		back.setOnClickListener(this);
		
		TextView dinnerresultText = (TextView) findViewById(R.id.dinnerresult);
		TextView dinnerTitleText = (TextView) findViewById(R.id.title_dinner);
		
		// Expects the extra to be set; a code outside 2 to 8 matches no case and leaves both text
		// views as the layout set them.
		switch(dinnerResult){
			case "2":
				dinnerSuccess(dinnerresultText, dinnerTitleText);
				break;
			case "3":
				// Codes 3, 4 and 5 mean no remaining count for breakfast, lunch and dinner; codes
				// 6, 7 and 8 mean a repeat claim for the same meals.
				dinnerFailed(dinnerresultText, dinnerTitleText, "早餐没有次数");
				break;
			case "6":
				dinnerFailed(dinnerresultText, dinnerTitleText, "早餐重复消费");
				break;
			case "4":
				dinnerFailed(dinnerresultText, dinnerTitleText, "午餐没有次数");
				break;
			case "7":
				dinnerFailed(dinnerresultText, dinnerTitleText, "午餐重复消费");
				break;
			case "5":
				dinnerFailed(dinnerresultText, dinnerTitleText, "晚餐没有次数");
				break;
			case "8":
				dinnerFailed(dinnerresultText, dinnerTitleText, "晚餐重复消费");
				break;
		}
		
		TextView gobackText = (TextView) findViewById(R.id.txt_goback);
		gobackText.setOnClickListener(this);
		
	}

	private void dinnerSuccess(TextView dinnerresultText, TextView dinnerTitleText) {
		dinnerresultText.setText("就餐成功");
		dinnerTitleText.setText("就餐成功");
	}
	
	private void dinnerFailed(TextView dinnerresultText, TextView dinnerTitleText, String failedExpression) {
		dinnerresultText.setText(failedExpression);
		// The title is always the generic failure text, and only the detail line carries the
		// reason.
		dinnerTitleText.setText("就餐失败");
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
			// Both the top back icon and the text link close the screen.
			case R.id.goback:
			case R.id.txt_goback:
				this.finish();
				break;
		}
	}

}
