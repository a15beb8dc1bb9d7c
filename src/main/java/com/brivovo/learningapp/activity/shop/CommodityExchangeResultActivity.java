/*
 * Judges and records one shop exchange from the extras sent by the exchange form. initJudgement
 * reads the item, count, phone, address, name and score, computes the cost and picks one of three
 * outcomes: item off sale, score too low, or go ahead. Only the go-ahead path sends the save
 * request, keyed by an exchange id kept across recreation through onSaveInstanceState along with
 * the request outcome. The response switches the screen to the success or fail layout. The back
 * button on each layout finishes this screen, while the success layout's home button calls
 * ActivityCollector.finishAll.
 */
package com.brivovo.learningapp.activity.shop;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.ab.http.AbHttpUtil;
import com.ab.http.AbRequestParams;
import com.ab.http.AbStringHttpResponseListener;
import com.brivovo.learningapp.bean.shop.Commodity;
import com.brivovo.learningapp.support.utils.FibrlinkImageLoaderUtils;
import com.velrovik.ldzp.R;
import com.velrovik.ldzp.db.bean.user.User;
import com.velrovik.ldzp.global.GlobalApplication;
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.UUID;

public class CommodityExchangeResultActivity extends Activity implements View.OnClickListener{

	private ImageView shopgoback;//返回
	
	private ImageView exchange_result_img;//商品图片
	private TextView exchange_result_name;//商品名称
	private TextView exchange_result_nums;//商品数量
	private TextView exchange_result_username;//用户姓名
	private TextView exchange_result_cell;//手机号码	
	private TextView exchange_result_address;//用户地址
	private Button goback_shopindex;//返回商城首页
	
	private AbHttpUtil mAbHttpUtil;//ab框架网络请求工具类
	
	private Commodity commodity=new Commodity();
	private User userBean;
	
	private String user_id="";
	
	private String username;
	
	private int last_score=0;
	private String nums;
	private String cell;
	private String address;
	
	/**
	 * Total cost: count times per-item rewards, set by initJudgement and sent as change_rewards.
	 */
	int total=0;
	
	private Intent commodityIntent=new Intent();
	
	private DisplayImageOptions options;//商城商品图片配置信息
	
	private int flag=0;
	
	private String exchangeId;//兑换记录Id，重建时沿用
	private int exchangeResult=0;//0:未知 1:成功 2:失败

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉活动的标题栏
		ActivityCollector.addActivity(this);
		// Must run first: it fills commodity, nums, cell, address, username and total, which
		// updateData and initData read.
		flag=initJudgement();//获取判断结果
		switch (flag) {
		case 0:
			User userBean=((GlobalApplication)getApplication()).getUserBean();
			this.userBean=userBean;
			
			if (userBean!=null) {
				user_id=userBean.getId();
			}
			
			if (savedInstanceState!=null) {
				exchangeId=savedInstanceState.getString("exchange_id");
				exchangeResult=savedInstanceState.getInt("exchange_result", 0);
			}
			// A new id is made only when none was restored, 32 hex characters from a UUID with its
			// dashes removed.
			if (exchangeId==null) {
				exchangeId=UUID.randomUUID().toString().replace("-", "");
			}
			// A recorded outcome is redrawn without a new request; only outcome 0 sends the save,
			// so recreation while a request is pending sends it again with the same id.
			if (exchangeResult==1) {
				setContentView(R.layout.shop_success);
				initView();
				initData();
			} else if (exchangeResult==2) {
				setContentView(R.layout.shop_fail);
				shopgoback = (ImageView) findViewById(R.id.shopgoback_fail);
				shopgoback.setOnClickListener(this);
			} else {
				// No layout is set here; the layout is chosen when the response arrives.
				updateData();
			}
			break;
		case 1:
			setContentView(R.layout.shop_failure);
			shopgoback = (ImageView) findViewById(R.id.shopgoback_failure);
			shopgoback.setOnClickListener(this);
			break;
		case 2:
			setContentView(R.layout.shop_off);
			shopgoback = (ImageView) findViewById(R.id.shopgoback_off);
			shopgoback.setOnClickListener(this);
			break;
		default:
			break;
		}
		
		
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putString("exchange_id", exchangeId);
		outState.putInt("exchange_result", exchangeResult);
	}

	private void initView() {
		shopgoback = (ImageView) findViewById(R.id.shopgoback_success);
		shopgoback.setOnClickListener(this);
		exchange_result_img=(ImageView) findViewById(R.id.exchange_result_img);//商品图片
		exchange_result_name=(TextView) findViewById(R.id.exchange_result_name);//商品名称
		exchange_result_nums=(TextView) findViewById(R.id.exchange_result_nums);//商品数量
		exchange_result_username=(TextView) findViewById(R.id.exchange_result_username);//用户姓名
		exchange_result_cell=(TextView) findViewById(R.id.exchange_result_cell);//用户手机号码
		exchange_result_address=(TextView) findViewById(R.id.exchange_result_address);//用户地址
		goback_shopindex=(Button) findViewById(R.id.goback_shopindex);
		goback_shopindex.setOnClickListener(this);
		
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
		// Shows the item from the intent extras, not data from the save response.
		FibrlinkImageLoaderUtils.getImageLoaderUtils(this).loaderImageByImageLoader(StringHelper.toTrim(commodity.getImg_small()), exchange_result_img, options);
		exchange_result_name.setText((StringHelper.toTrim(commodity.getName()).equals(""))?"暂无":commodity.getName());
		exchange_result_nums.setText("x"+nums);
		exchange_result_username.setText(username);
		exchange_result_cell.setText(cell);
		exchange_result_address.setText(address);
	}

	private void updateData() {
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
		}
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();	
		params.put("id", exchangeId);
		params.put("user_id",user_id);
		params.put("commodity_id",commodity.getId());//商品Id
		params.put("cell",cell);//手机号码
		params.put("address",address);//用户地址
		params.put("nums",nums);//兑换商品数量
		// Example: count "3" with rewards 50 gives total 150, sent as "150".
		params.put("change_rewards",""+total);//总计消耗积分
		mAbHttpUtil.get("https://shop.learning.example:10060/V2/shop/shop_saveChange", params, new AbStringHttpResponseListener() {
			
			@Override
			public void onSuccess(int statusCode, String content) {
				// If OnSucessParamTool rejects the body, exchangeResult stays 0 and no layout is
				// set.
				if (OnSucessParamTool.onSucessResult(CommodityExchangeResultActivity.this, content)) {
					exchangeResult=1;
					setContentView(R.layout.shop_success);
					initView();
					initData();
				}
			}
			
			@Override
			public void onStart() {
				
			}
			
			@Override
			public void onFinish() {
				
			}
			
			@Override
			public void onFailure(int statusCode, String content, Throwable error) {
				// Outcome 2 is saved with the instance state, so a recreated screen shows the fail
				// layout without resending.
				exchangeResult=2;
				setContentView(R.layout.shop_fail);
				shopgoback = (ImageView) findViewById(R.id.shopgoback_fail);
				shopgoback.setOnClickListener(CommodityExchangeResultActivity.this);
			}
		});
	}
	
	/**
	 * Example: rewards 50, count "3", last_score 120 gives total 150; with pub_status 1 this
	 * returns 1, and with last_score 150 it returns 0, since equality passes.
	 */
	private int initJudgement(){
		commodityIntent=getIntent();
		commodity=(Commodity)commodityIntent.getSerializableExtra("commodity");
		nums=commodityIntent.getStringExtra("commodity_nums");
		cell=commodityIntent.getStringExtra("cell");
		address=commodityIntent.getStringExtra("address");
		username=commodityIntent.getStringExtra("username");
		last_score=commodityIntent.getIntExtra("last_score", 0);
		total=NumberHelper.stringToInt(nums)*commodity.getRewards();
		// Status is tested before score, so an item with pub_status 0 or 2 returns 2 even when the
		// score is enough.
		if (commodity.getPub_status()==0||commodity.getPub_status()==2) {
			return 2;
		}else {
			if (last_score<total) {
				return 1;
			}else {
				return 0;
			}
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.shopgoback_success:
			finish();
			break;

		case R.id.shopgoback_off:
			finish();
			break;
		case R.id.shopgoback_fail:
			finish();
			break;
		case R.id.shopgoback_failure:
			finish();
			break;
		case R.id.goback_shopindex:
			// Unlike the back buttons, this one calls ActivityCollector.finishAll instead of
			// finishing only this screen.
			ActivityCollector.finishAll();
			break;
		default:
			break;
		}
	}
}
