/*
 * Shows the payment result screen, with a message carrying the bonus amount from the "bounsNum"
 * extra, or a blank message when that amount is empty or "0". Every exit (back arrow, goback_order
 * text or system back) sets RESULT_OK and finishes. WxPayActivity reacts to that result by closing
 * itself too.
 */
package com.brivovo.learningapp.person.order.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovik.ldzp.R;
import com.velrovik.tools.StringHelper;

/**
* @title    支付结果    
*/
public class PayResultActivity extends Activity implements OnClickListener{
	private String bounsNum = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//无标题 
        requestWindowFeature(Window.FEATURE_NO_TITLE);
		//加载视图
		setContentView(R.layout.activity_pay_result);
		//加载意图传值
		initIntentData();
		//加载视图
		initView();
	}
	//意图传值
	private void initIntentData() {
		// Both an empty value and "0" become "", so initView treats them alike and leaves the
		// message blank.
		bounsNum = StringHelper.toTrim(getIntent().getStringExtra("bounsNum"));
		if(bounsNum.equals("")||bounsNum.equals("0")){
			bounsNum = "";
		}
	}
	//加载视图
	private void initView() {
		//返回
		ImageView back = (ImageView)this.findViewById(R.id.goback);
		back.setOnClickListener(this);
		TextView goback_order = (TextView) this.findViewById(R.id.goback_order);
		goback_order.setOnClickListener(this);
		
		TextView payResult = (TextView)this.findViewById(R.id.payresult);
		if(!bounsNum.equals("")){
			payResult.setText("\u606d\u559c\u60a8\u83b7\u5f97"+bounsNum+"\u5956\u5b66\u91d1");
		}else{
			payResult.setText("");
		}
	}
	/**
	 * 单击事件  
	 */
	@Override
	public void onClick(View v){
		switch (v.getId()) {
		case R.id.goback:
			back();
			break;
		case R.id.goback_order:
			back();
			break;
		default:
			break;
		}
	}
	/**
	 * 返回事件
	 */
	@Override
	public void onBackPressed(){
		back();
	}
	/**
	 * RESULT_OK is what the launching activity checks before finishing itself.
	 */
	private void back(){
		setResult(Activity.RESULT_OK);
		finish();
	}
}
