/*
 * Collects a phone number and delivery address for redeeming one shop item, then hands the request
 * to the result screen. On creation it takes the logged-in user from the application, requests
 * that user's score, and fills the item picture, name, count and reward cost from the launching
 * intent's extras. The exchange button is set visible only once the score response is accepted and
 * parses. A click validates the form, caps the address length and fetches the item detail by id.
 * The parsed item is forwarded with count, phone, address, name and last_score to
 * CommodityExchangeResultActivity, which judges and saves the exchange.
 */
package com.brivovo.learningapp.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.ab.util.AbToastUtil;
import com.brivovo.learningapp.bean.shop.Commodity;
import com.brivovo.learningapp.bean.shop.UserScore;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.GsonUtils;
import com.velrovik.tools.MobileUtils;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CommodityExchangeActivity extends Activity implements
		View.OnClickListener {

	private ImageView shopgoback;//返回
	
	private ImageView commodity_exchange_img;//商品图片
	private TextView commodity_exchange_name;//商品名称
	private TextView commodity_exchange_nums;//商品数量
	private TextView commodity_exchange_rewards;//所需激励
	private Button commodity_exchange_now;//兑换
	
	private TextView commdity_exchange_username;//姓名
	private EditText commodity_exchange_cell;//电话号码
	private EditText commodity_exchange_address;//住址
	
	private AbHttpUtil mAbHttpUtil;
	
	/**
	 * Replaced by the item detail parsed in getCommodity's success callback, so the extras alone
	 * never reach the result screen as the item.
	 */
	private Commodity commodity=new Commodity();
	
	private UserScore userScore;//商城用户总积分
	
	private String username;
	
	/**
	 * Stays 0 until the score request succeeds; it is forwarded to the result screen, which
	 * compares it with count times reward cost.
	 */
	private int last_score;
	private String nums;
	private String cell;
	private String address;
	
	private User userBean=new User();
	
	private Intent exchangeIntent=new Intent();
	
	private DisplayImageOptions options;//商城商品图片配置信息
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉活动的标题栏
		// Registers this screen with ActivityCollector; the result screen's home button calls
		// ActivityCollector.finishAll.
		ActivityCollector.addActivity(this);
		setContentView(R.layout.shop_exchange);
		initView();
		initData();
	}

	private void initView() {
		shopgoback = (ImageView) findViewById(R.id.shopgoback);
		shopgoback.setOnClickListener(this);
		
		commodity_exchange_img=(ImageView) findViewById(R.id.commodity_exchange_img);//商品图片
		commodity_exchange_name=(TextView) findViewById(R.id.commodity_exchange_name);//商品名称
		commodity_exchange_nums=(TextView) findViewById(R.id.commodity_exchange_nums);//商品数量
		commodity_exchange_rewards=(TextView) findViewById(R.id.commodity_exchange_rewards);//所需激励
		commodity_exchange_now=(Button) findViewById(R.id.commodity_exchange_now);//兑换
		commodity_exchange_now.setOnClickListener(this);
		
		commdity_exchange_username=(TextView) findViewById(R.id.commdity_exchange_username);//姓名
		commodity_exchange_cell=(EditText) findViewById(R.id.commodity_exchange_cell);//电话号码
		commodity_exchange_address=(EditText) findViewById(R.id.commodity_exchange_address);//住址

		/*官网商城配置*/
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_video) // 设置图片在下载期间显示的图片
				.showImageForEmptyUri(R.drawable.loading_video) // 设置图片Uri为空或是错误的时候显示的图片
				.showImageOnFail(R.drawable.loading_video) // 设置图片加载/解码过程中错误时候显示的图片
				.resetViewBeforeLoading(false) // default !//设置图片在下载前是否重置，复位
				.delayBeforeLoading(500) // int delayInMillis为你设置的延迟时间
				.cacheInMemory(true) // default 设置下载的图片是否缓存在内存中
				.cacheOnDisk(true) // default 设置下载的图片是否缓存在SD卡中
				.considerExifParams(true) // default 是否考虑JPEG图像EXIF参数（，，方向）
				.bitmapConfig(Bitmap.Config.RGB_565) // default设置图片的解码类型
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT)
				.build();// 构建出DisplayImageOptions对象
	}
	
	private void initData() {
		// Null when no user is logged in: the score is then never requested and clicks on the
		// exchange button do nothing.
		User userBean=((GlobalApplication)getApplication()).getUserBean();
		this.userBean=userBean;
		if (userBean!=null) {
			username=userBean.getName();
			commdity_exchange_username.setText(username);//姓名
			getUserScore(userBean.getId());
		}
		
		// Extras read from this intent: commodity_img, commodity_name, commodity_nums,
		// commodity_rewards, and commodity_id at click time.
		exchangeIntent=getIntent();	
		
		FibrlinkImageLoaderUtils.getImageLoaderUtils(this).loaderImageByImageLoader(StringHelper.toTrim(exchangeIntent.getStringExtra("commodity_img")), commodity_exchange_img, options);
		// A name whose trimmed form is empty is shown as 暂无; otherwise the untrimmed extra is
		// shown.
		commodity_exchange_name.setText((StringHelper.toTrim(exchangeIntent.getStringExtra("commodity_name")).equals(""))?"暂无":exchangeIntent.getStringExtra("commodity_name"));
		// The count is shown with an "x" prefix, e.g. extra "2" shows "x2".
		commodity_exchange_nums.setText("x"+exchangeIntent.getStringExtra("commodity_nums"));
		commodity_exchange_rewards.setText(exchangeIntent.getStringExtra("commodity_rewards"));
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopgoback:
			finish();
			break;
		case R.id.commodity_exchange_now:
			if (userBean!=null) {
				Toast toast;
				// The phone is checked before the address, so only the first failing field gets a
				// toast and nothing is sent.
				if (!isMobileNO(commodity_exchange_cell.getText().toString())) {
					toast= Toast.makeText(this,"请填写正确的手机号码",Toast.LENGTH_SHORT);
					toast.show();
				}else if (commodity_exchange_address.getText().toString().equals("")) {
					toast= Toast.makeText(this,"请填写办公地址",Toast.LENGTH_SHORT);
					toast.show();
				}else {
					nums=exchangeIntent.getStringExtra("commodity_nums");
					
					cell=commodity_exchange_cell.getText().toString();
					address=commodity_exchange_address.getText().toString();
					// 地址最多保留500个字符
					if (address.length()>500) {
						address=address.substring(0, 500);
					}
					
					// This does not save the exchange; it fetches the item detail so the result
					// screen judges status and price from the server response instead of the
					// extras.
					getCommodity(exchangeIntent.getStringExtra("commodity_id"),nums,cell,address);
				}
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Null or empty input returns false without calling MobileUtils.checkMobile.
	 */
	public static boolean isMobileNO(String mobiles) {
		if (TextUtils.isEmpty(mobiles))
			return false;
			return MobileUtils.checkMobile(mobiles);
	}

	private void getCommodity(String commodityId, final String nums,final String cell,final String address) {
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
		}
		// Each request sets a 20000 ms timeout before sending.
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();	
		params.put("id", commodityId);
		mAbHttpUtil.get("https://shop.learning.example:10060/V2/shop/shop_commodityDetail", params,
				new AbStringHttpResponseListener() {

					@Override
					public void onSuccess(int statusCode, String content) {
						// Only when OnSucessParamTool accepts the body is it parsed and the result
						// screen started; nums, cell and address come from the call arguments,
						// while username and last_score are read from the fields when the callback
						// runs.
						if (OnSucessParamTool.onSucessResult(CommodityExchangeActivity.this, content)) {
							commodity=GsonUtils.fromJson(content, Commodity.class);
							Intent intent=new Intent(CommodityExchangeActivity.this,CommodityExchangeResultActivity.class);
							intent.putExtra("commodity", commodity);
							intent.putExtra("commodity_nums", nums);
							intent.putExtra("cell", cell);
							intent.putExtra("address", address);
							intent.putExtra("username", username);
							intent.putExtra("last_score", last_score);
							startActivity(intent);
						}
					}

					@Override
					public void onStart() {

					}

					@Override
					public void onFinish() {

					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						// Failures only show the error's message; the form stays open for another
						// try.
						AbToastUtil.showToast(CommodityExchangeActivity.this, error.getMessage());
					}
				});
	}
	
	private void getUserScore(String user_id){
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
		}
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();	
		params.put("user_id", user_id);
		mAbHttpUtil.get("https://shop.learning.example:10060/V2/shop/shop_userScore", params,
				new AbStringHttpResponseListener() {
					
					@Override
					public void onSuccess(int statusCode, String content) {
						if (OnSucessParamTool.onSucessResult(CommodityExchangeActivity.this, content)) {
							userScore=GsonUtils.fromJson(content, UserScore.class);
							// A null parse leaves last_score unchanged and does not touch the
							// exchange button.
							if (userScore!=null) {
								last_score=userScore.getLast_score();//用户总积分
								commodity_exchange_now.setVisibility(View.VISIBLE);
							}
						}
					}
					
					@Override
					public void onStart() {
						
					}
					
					@Override
					public void onFinish() {
						
					}
					
					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(CommodityExchangeActivity.this, error.getMessage());
					}
				});
	}
}
