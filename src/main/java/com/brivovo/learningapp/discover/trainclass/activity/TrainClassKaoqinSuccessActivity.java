/*
 * Confirmation screen shown after check-in. The back arrow closes it, and the view-records text
 * opens the attendance record list for the class id received in the intent, then closes this
 * screen.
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
import com.velrovik.tools.StringHelper;

/**
 * 类描述：完成签到以后跳转界面
 *
 */
public class TrainClassKaoqinSuccessActivity extends Activity implements View.OnClickListener{
	/**
	 * Read once in onCreate and forwarded unchanged to the record screen.
	 */
	private String trainClassId;//培训班ID
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trainclass_kaoqin_success);
		trainClassId = StringHelper.toTrim(getIntent().getStringExtra("trainClassId"));
		
		//返回按钮
		((ImageView)findViewById(R.id.goback)).setOnClickListener(this);
		
		//查看签到记录
		((TextView)findViewById(R.id.txt_goback)).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		    //返回按钮
		    case R.id.goback:
		    	finish();
		    	break;
		    //查看签到记录
		    case R.id.txt_goback:
		    	Intent intent = new Intent();
				intent.setClass(TrainClassKaoqinSuccessActivity.this, TrainClassKaoqinRecordActivity.class);
				intent.putExtra("trainClassId", trainClassId);
				startActivity(intent);
				// Finishing here means pressing back from the record list skips this confirmation
				// screen.
				finish();
				break;
		    default:break;
		}
	}
}
