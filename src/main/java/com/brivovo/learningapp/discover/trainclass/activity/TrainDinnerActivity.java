/*
 * Shows a QR code for claiming a training-class meal and opens a result screen when a meal outcome
 * is reported. The code joins the class-user id, a fixed text and the current time, encrypts the
 * result and draws it as a QR code. A Timer redraws the code every 30 seconds by posting to a
 * handler on the main thread. Other code reaches this screen through the two static fields, which
 * hold this instance's handler and result callback, and each callback method starts
 * TrainDinnerSuccessActivity with a numeric code. The timer is created in onResume and torn down
 * in onStop, and onDestroy clears the static fields only if they still point at this instance's
 * objects.
 */
package com.brivovo.learningapp.discover.trainclass.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivovo.learningapp.discover.trainclass.bean.TrainClassBean;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GlobalUtils;
import com.velrovik.ldzp.utils.QRCodeUtil;
import com.velrovik.tools.DateHelper;
import com.velrovik.tools.StringHelper;
import com.velrovik.tools.security.AESCryptos;

import java.util.Timer;
import java.util.TimerTask;

public class TrainDinnerActivity extends Activity implements View.OnClickListener{
	
	private TrainClassBean trainBean;	//培训班实体
	private User user;	//用户
	private GlobalApplication application;

	//UI显示
	private ImageView dinnerQrcode;	//二维码显示
	private TextView nextTextView;
	private ImageView infoBack;
	private Timer timer;	//定时器，30秒刷新一次
	/**
	 * Per-instance copies kept so onDestroy can tell whether another instance has since replaced
	 * the static fields below.
	 */
	private QRCodeHandler ownQrCodeHandler;
	private DinnerResultsMessage ownResultsMessage;
	public static QRCodeHandler qrCodeHandler;	//二维码刷新handler
	public static DinnerResultsMessage dinnerResultsMessage;	//就餐结果回调
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_trainclass_dinner);
		initConfig();
		initView();
	}
	
	private void initConfig() {
		// The caller must pass the class under the "trainClass" extra, because initQRCode reads
		// its class-user id.
		trainBean = (TrainClassBean)getIntent().getSerializableExtra("trainClass");
		
		if(null == application){
			application = (GlobalApplication)getApplication();
			user = application.getUserBean();
		}else{
			user = application.getUserBean();
		}
		
		// Published statically so code outside this activity can report a meal outcome to it.
		ownResultsMessage = new DinnerResultsMessageImpl();
		dinnerResultsMessage = ownResultsMessage;

	}

	//UI控件设置监听事件
	private void initView() {
		infoBack = (ImageView)this.findViewById(R.id.goback);
		infoBack.setOnClickListener(this);
		nextTextView = (TextView)this.findViewById(R.id.next);
		nextTextView.setText(this.getResources().getString(R.string.pxb_ycjl));
		nextTextView.setOnClickListener(this);
		
		TextView titleTv = (TextView) findViewById(R.id.top_center_txt);
		titleTv.setText(this.getResources().getString(R.string.pxb_yc));
		
		dinnerQrcode = (ImageView)findViewById(R.id.trainclass_dinner_QrCode);
		
		// The handler is built here on the main thread, so messages posted from the timer thread
		// run initQRCode on the UI thread.
		ownQrCodeHandler = new QRCodeHandler();
		qrCodeHandler = ownQrCodeHandler;
		initQRCode();
	}

	//二维码生成
	private void initQRCode() {
		// Converts the current time text back to a number with a seconds-level pattern; a new
		// value on each refresh makes the encrypted payload change.
		long timestamp = DateHelper.formatStringToLong(DateHelper.getCurrentTime(),"yyyy-MM-dd HH:mm:ss");
		StringBuffer sb = new StringBuffer();
		sb.append(trainBean.getClass_user_id_());
		sb.append("bjst");
		sb.append(timestamp);
		// The joined text is AES-encrypted with the send key before it is encoded; the image is
		// 188dp square, and the path of the external cache directory is passed to the QR utility.
		Bitmap bitMap = QRCodeUtil.createQRImage(AESCryptos.aesEncrypt(sb.toString(),AESCryptos.SEND_KEY), GlobalUtils.dipToPixel(this,188), GlobalUtils.dipToPixel(this,188),null,this.getExternalCacheDir().getAbsolutePath());
		dinnerQrcode.setImageBitmap(bitMap);
	}
	
	//二维码刷新任务
	private class QRCodeTimerTask extends TimerTask{
		@Override
		public void run() {
			// Runs on the Timer's own thread, so it only posts message 0 instead of touching
			// views.
			qrCodeHandler.sendEmptyMessage(0);
		}
	}
	
	//二维码刷新handler
	public class QRCodeHandler extends Handler{
		@Override
		public void handleMessage(Message msg) {
			initQRCode();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		if (timer != null) {
			timer.cancel();
		}
		// A cancelled Timer cannot be scheduled again, so a new one is made on each resume, and
		// cancelling the old one first keeps a single refresh loop. The first refresh comes 30 s
		// after resume because onCreate already drew a code.
		timer = new Timer();
		timer.schedule(new QRCodeTimerTask(), 30000L, 30000L);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.goback:
				this.finish();
				break;
			case R.id.next:
				Intent intent = new Intent();
				intent.setClass(this, TrainClassDinnerRecordActivity.class);
				// Passes the trimmed class-user id to the meal record screen.
				intent.putExtra("trainClassUserId", StringHelper.toTrim(trainBean.getClass_user_id_()));
				startActivity(intent);
				break;
		}
		
	}
	
	private void toDinnerResultIntent(String dinnerResult) {
		Intent intent = new Intent();
		intent.setClass(this, TrainDinnerSuccessActivity.class);
		intent.putExtra("dinnerResult", dinnerResult);
		startActivity(intent);
	}
	
	//就餐结果回调函数
	public interface DinnerResultsMessage{
		public void dinnerSuccess();	//就餐成功
		public void breakfastNumNotenough();	//早餐次数不足
		public void lunchNumNotenough();	//午餐次数不足
		public void dinnerNumNotenough();	//晚餐次数不足
		public void breakfastRepeatConsumption();	//早餐重复消费
		public void lunchRepeatConsumption();	//午餐重复消费
		public void dinnerRepeatConsumption();	//晚餐重复消费
	}
	
	//就餐结果回调函数实现
	private class DinnerResultsMessageImpl implements DinnerResultsMessage{

		/**
		 * These codes must match the switch in TrainDinnerSuccessActivity: 2 is success, 3 to 5
		 * mean no remaining breakfast, lunch or dinner count, and 6 to 8 mean a repeat breakfast,
		 * lunch or dinner claim.
		 */
		@Override
		public void dinnerSuccess() {
			toDinnerResultIntent("2");
		}

		@Override
		public void breakfastNumNotenough() {
			toDinnerResultIntent("3");
		}

		@Override
		public void lunchNumNotenough() {
			toDinnerResultIntent("4");
		}

		@Override
		public void dinnerNumNotenough() {
			toDinnerResultIntent("5");
		}

		@Override
		public void breakfastRepeatConsumption() {
			toDinnerResultIntent("6");
		}

		@Override
		public void lunchRepeatConsumption() {
			toDinnerResultIntent("7");
		}

		@Override
		public void dinnerRepeatConsumption() {
			toDinnerResultIntent("8");
		}
	}
	
	@Override
	protected void onStop() {
		super.onStop();
		// Stops refreshing while the screen is not visible; the field is nulled so onResume builds
		// a fresh Timer.
		timer.cancel();
		timer.purge();
		timer = null;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued refresh so initQRCode does not run after destruction.
		ownQrCodeHandler.removeCallbacksAndMessages(null);
		// Clears the static reference only if no newer instance has replaced it.
		if (qrCodeHandler == ownQrCodeHandler) {
			qrCodeHandler = null;
		}
		if (dinnerResultsMessage == ownResultsMessage) {
			dinnerResultsMessage = null;
		}
	}
	
}
