/*
 * Runs the app's main screen: a content fragment inside a sliding menu that holds a menu fragment,
 * both set up in onCreate. onCreate also starts a background thread that fetches an XML version
 * file and saves its islogout value. It registers the app with WeChat and adds a receiver that
 * registers again on WeChat's refresh broadcast; onDestroy removes that receiver. Each onResume
 * either asks the user to bind a phone number or requests an important message and shows it in
 * DelAttrsDialog. Back must be pressed twice within two seconds to finish.
 */
package com.brivovo.learningapp.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.ab.activity.AbActivity;
import com.ab.global.AbAppConfig;
import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbSharedUtil;
import com.ab.util.AbToastUtil;
import com.ab.view.slidingmenu.SlidingMenu;
import com.brivovo.down.service.DownloadService;
import com.brivovo.learningapp.discover.trainclass.bean.MessageBean;
import com.brivovo.learningapp.discover.trainclass.bean.TrainClassMessageBean;
import com.brivovo.learningapp.discover.trainclass.view.LodinDialog;
import com.brivovo.learningapp.person.setting.PersonalSettingCurrentPhoneActivity;
import com.brivovo.learningapp.view.DelAttrsDialog;
import com.brivovo.learningapp.view.MainContentFragment;
import com.brivovo.learningapp.view.MainMenuFragment;
import com.brivovo.music.activity.MusicService;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.Constant;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.global.VersionInfo;
import com.velrovik.ldzp.global.XMLParserUtil;
import com.velrovik.ldzp.service.FibrlinkService;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.ldzp.view.CustomDialog;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.analytics.MobclickAgent;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class IndexActivity extends AbActivity {
	private GlobalApplication application;
	private MainMenuFragment mMainMenuFragment = null;// 左侧滑菜单栏
	private MainContentFragment mMainContentFragment = null;// 右侧Main界面

	/**
	 * Static so getMenu can reach it from other classes; each onCreate replaces it, and it stays
	 * null until the first onCreate.
	 */
	private static SlidingMenu menu;
	/**
	 * Set to true by the first back press and cleared by mHandler 2000 ms later.
	 */
	private Boolean isExit = false;
	private IndexActivity mContext;
	private User userInfo;

	private CustomDialog alertDialog ;
	private SharedPreferences sharedPreferences;

	private VersionInfo info;

	//加载中弹框
	private LodinDialog dialog;
	private DelAttrsDialog delAttrsDialog;
	//返回的重要消息
	private MessageBean result;
	private AbHttpUtil mAbHttpUtil;

	// IWXAPI 是第三方app和微信通信的openapi接口
	private IWXAPI api;
	// registered in regToWx, unregistered in onDestroy
	private BroadcastReceiver wxRefreshReceiver;
	private static final String APP_ID = "YOUR_WECHAT_APP_ID";

	/**
	 * Gets the delayed empty message from onBackPressed, and any message clears isExit. A back
	 * press more than two seconds after the first one counts as a first press again.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			isExit = false;
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setAbContentView(R.layout.main_home);
		// checkUpdate opens a blocking HTTP connection, so it runs on its own thread instead of
		// the UI thread.
		new Thread(networkTask).start();
		mContext = this;
		dialog = new LodinDialog(IndexActivity.this, R.style.CustomDialog);
		delAttrsDialog = new DelAttrsDialog(mContext);
		mMainContentFragment = new MainContentFragment();
		// onResume reads the stored "cell" value from this preferences file.
		sharedPreferences =
				mContext.getSharedPreferences(AbAppConfig.SHARED_PATH, Context.MODE_PRIVATE);
		getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, mMainContentFragment).commit();
		mMainMenuFragment = new MainMenuFragment();

		menu = new SlidingMenu(this);
		menu.setTouchModeAbove(2);
		menu.setShadowWidthRes(R.dimen.shadow_width);
		menu.setShadowDrawable(R.drawable.left_menu_bg_yy);
		menu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
		menu.setFadeDegree(0.35f);
		menu.attachToActivity(this, 1);
		menu.setMenu(R.layout.sliding_menu_menu);
		getSupportFragmentManager().beginTransaction().replace(R.id.menu_frame, mMainMenuFragment).commit();
		// 通过WXAPIFactory工厂获取IWXAPI的实例
		regToWx();
	}
	/**
	 * Registers with the same APP_ID used to create the API. onDestroy unregisters
	 * wxRefreshReceiver without a check, so this must run in every onCreate.
	 */
	private void regToWx(){
		api = WXAPIFactory.createWXAPI(this, APP_ID, true);
		// 将该app注册到微信
		api.registerApp(APP_ID);

		//建议动态监听微信启动广播进行注册到微信
		wxRefreshReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {

				// 将该app注册到微信
				api.registerApp(APP_ID);
			}
		};
		registerReceiver(wxRefreshReceiver, new IntentFilter("com.tencent.mm.plugin.openapi.Intent.ACTION_REFRESH_WXAPP"));

	}

	/**
	 * Reads the user from the application on every start; getUserBean must return a user, because
	 * getId is called on it without a null check. If the application's exit flag is set, onExit
	 * finishes the screen at once.
	 */
	protected void onStart() {
		application = (GlobalApplication) getApplication();
		userInfo = application.getUserBean();
		MobclickAgent.onProfileSignIn(userInfo.getId());
		Constant.addActivity(this);
		super.onStart();

		if(application.isExit())
			onExit();
	}

	/**
	 * 跳转到绑定手机号码提示
	 * */
	private void showDialog(){
		// The dialog can't be closed by touching outside it and has only a positive button. It is
		// kept in alertDialog so the button's listener can dismiss it before opening the
		// phone-binding screen.
		CustomDialog.Builder builder = new CustomDialog.Builder(this);
		builder.setCancelAbleOut(false);
		builder.setTitle("提示");
		builder.setMessage("您的账号还没有绑定手机号，是否绑定");
		builder.setPositiveButton("去绑定",
				new android.content.DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						//在此跳转到绑定手机号界面
						alertDialog.dismiss();
						Intent intent = new Intent(IndexActivity.this, PersonalSettingCurrentPhoneActivity.class);
						startActivity(intent);
					}
				});
		alertDialog = builder.create();
		alertDialog.show();
	}

	@Override
	public void onBackPressed() {
		if (!isExit) {
			isExit = true;
			Toast.makeText(getApplicationContext(), "再按一次退出程序",
					Toast.LENGTH_SHORT).show();
			mHandler.sendEmptyMessageDelayed(0, 2000);
		} else {
			// The music service is stopped only when a player exists; the second press then
			// finishes.
			if(MusicService.mediaPlayer != null)
				stopService(new Intent(this, MusicService.class));
			finish();
		}
	}

	@Override
	public void finish() {
		// Clears the activity list kept by Constant and puts MainContentFragment's static page
		// state back to page 0. indexViewPager must be non-null at this point.
		Constant.deleteAllActivity();
		MainContentFragment.curFragment = 0;
		MainContentFragment.indexViewPager.setCurrentItem(0);
		super.finish();
	}

	public void onExit(){
		if(MusicService.mediaPlayer != null)
			stopService(new Intent(this, MusicService.class));
		// The download service is always stopped here, while the music service is stopped only if
		// a player exists.
		stopService(new Intent(this, DownloadService.class));
		finish();
	}

	/**
	 * 友盟分析使用统计分析
	 */
	@Override
	protected void onPause() {
		// Ends the "Index" page that onResume starts, so each resume and pause form one pair.
		MobclickAgent.onPageEnd("Index");
		MobclickAgent.onPause(this);
		super.onPause();
	}

	@Override
	protected void onResume() {

		MobclickAgent.onResume(this);
		MobclickAgent.onPageStart("Index");
		String sharePhone = sharedPreferences.getString("cell","");
		// When no phone number is stored (missing or empty), only the binding prompt is shown and
		// no message request is sent.
		if(StringHelper.isEmpty(sharePhone)){
			//没有手机号码时提示绑定
			showDialog();
		}else{
			//加载获取新消息
			mAbHttpUtil = AbHttpUtil.getInstance(mContext);
			// Ten-second timeout; the request sends no parameters.
			mAbHttpUtil.setTimeout(10000);
			AbRequestParams params = new AbRequestParams();
			mAbHttpUtil.post("https://service.example:10090/gansuTrainApiV2/trainclass/getTrainClassImportMessage", params, new AbStringHttpResponseListener() {

				@Override
				public void onStart() {}

				@Override
				public void onFinish() {}

				@Override
				public void onSuccess(int statusCode, String content) {
					Log.e("-----------------------","-----------------------"+content);
					if (OnSucessParamTool.onSucessResult(mContext, content)) {
						if (OnSucessParamTool.onSucessResult(mContext, content)) {
							// The parsed reply is kept in the result field. On success showPop
							// gets it; otherwise the server's error text is shown as a toast.
							result = GsonUtils.fromJson(content, MessageBean.class);
							if(result.isSuccess()){
								showPop(result);
							}else{
								AbToastUtil.showToast(mContext, result.getError());
							}
						}
					}
				}

				@Override
				public void onFailure(int statusCode, String content, Throwable error) {
					// The exception's message is shown, so error must not be null here.
					AbToastUtil.showToast(mContext, error.getMessage());
				}
			});
		}
		super.onResume();
	}

	public static SlidingMenu getMenu() {
		return menu;
	}

	@Override
	protected void onDestroy() {
		// Stops all three services and removes the receiver added in regToWx.
		stopService(new Intent(this, MusicService.class));
		stopService(new Intent(this, DownloadService.class));
		stopService(new Intent(this, FibrlinkService.class));
		unregisterReceiver(wxRefreshReceiver);
		super.onDestroy();
	}

	Runnable networkTask = new Runnable() {

		@Override
		public void run() {
			checkUpdate();
		}
	};

	/**
	 * 显示重要消息弹框
	 * */
	private void showPop(final MessageBean result2) {
		// The new data is set each time, but the dialog is shown only if it isn't already showing.
		// Each call also replaces the bottom-item callback with one bound to result2.
		delAttrsDialog.setdata(result2);
		if (!delAttrsDialog.dissmiss().isShowing()){
			delAttrsDialog.dissmiss().show();
		}
		delAttrsDialog.setObjectCBack(new DelAttrsDialog.ObjectCBack() {
			@Override
			public void oclickBottomItem() {
				//获取信息详情
				mAbHttpUtil = AbHttpUtil.getInstance(mContext);
				mAbHttpUtil.setTimeout(10000);
				AbRequestParams params = new AbRequestParams();
				// Both ids come from result2's data, which must be non-null when the bottom item
				// is tapped.
				params.put("messageId",result2.getData().getId());
				params.put("trainclassId",result2.getData().getTrainclassid());

				mAbHttpUtil.post("https://service.example:10090/gansuTrainApiV2/classMessage/getClassMessage", params, new AbStringHttpResponseListener() {

					@Override
					public void onStart() {
						// The loading dialog is shown when the request starts and hidden in
						// onFinish.
						dialog.show();
					}

					@Override
					public void onFinish() {
						dialog.dismiss();
					}

					@Override
					public void onSuccess(int statusCode, String content) {
						if (OnSucessParamTool.onSucessResult(mContext, content)) {
							TrainClassMessageBean result1 = GsonUtils.fromJson(content, TrainClassMessageBean.class);
							if(result1!=null){
								if(result1.isSuccess()){
									// The message dialog closes only on a successful reply with
									// data. A failed reply leaves it open and shows the error.
									if(result1.getData()!=null){
										delAttrsDialog.dissmiss().dismiss();
									}
								}else{
									AbToastUtil.showToast(mContext, result1.getError());
								}
							}

						}
					}

					@Override
					public void onFailure(int statusCode, String content, Throwable error) {
						AbToastUtil.showToast(mContext, error.getMessage());
					}
				});


			}
		});
	}


	/**
	 * 判断版本更新信息
	 */
	protected void checkUpdate() {
		Message msg = new Message();
		try {
			URL url = new URL("http://service.example:10050/version.xml");
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			try {
			// Five-second connect timeout. Only a 200 response is parsed; any other code leaves
			// info and the stored flag as they were.
			conn.setConnectTimeout(5000);
			conn.setRequestMethod("GET");
			int code = conn.getResponseCode();
			if (code == 200) {
				InputStream inStream = conn.getInputStream();
				try {
				info = XMLParserUtil.getUpdateInfo(inStream);
				if (info != null) {
					// Saves islogout to shared preferences; if parsing returns null, the earlier
					// stored value stays.
					AbSharedUtil.putInt(IndexActivity.this, "islogout", info.getIslogout());
				}
				} finally {
					// Closing in finally releases the stream even when parsing throws.
					inStream.close();
				}
			}
			} finally {
				conn.disconnect();
			}
		} catch (Exception e) {
			// Any failure is only printed, and the check isn't retried during this run.
			e.printStackTrace();
		}
	}
}
