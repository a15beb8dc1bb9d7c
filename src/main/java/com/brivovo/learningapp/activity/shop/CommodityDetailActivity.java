/*
 * Shows one shop commodity, named by the commodityId intent extra, and lets the user pick a
 * quantity and go on to exchange it for points. initData fetches the commodity. Only once it has
 * arrived does getUserScore fetch the user's scores, because that callback reads the commodity's
 * style and level threshold. The quantity and total cost live only in two TextViews and are
 * recomputed from the unit rewards on each plus or minus click. On the exchange click,
 * initJudgement checks the publish status and compares the displayed cost with last_score. Its
 * result opens either a page with the reason for refusal or the exchange page, which receives the
 * quantity and cost.
 */
package com.brivovo.learningapp.activity.shop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.velrovik.ldzp.utils.NumberHelper;
import com.velrovik.tools.OnSucessParamTool;
import com.velrovik.tools.StringHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

public class CommodityDetailActivity extends Activity implements
		View.OnClickListener {
	private ImageView shopgoback;
	private ImageView commodity_detail_img;
	private TextView commodity_detail_name;
	private TextView commodity_detail_descr;
	private TextView commodity_detail_nums;
	private TextView commodity_detail_nouse;
	
	private LinearLayout commodity_special_view;
	private TextView commodity_special_title;

	private TextView commodity_detail_rewards;

	private Button rewards_reduce;
	private Button rewards_add;

	private Button commodity_exchange;
	
	private RelativeLayout btnLayout;
	private View btn_line;

	private AbHttpUtil mAbHttpUtil;

	private User userBean = new User();
	private String user_id = "";

	/**
	 * The commodity id from the intent, sent with the detail request and passed on to the exchange
	 * page.
	 */
	private String id = "";
	
	private DisplayImageOptions options; // DisplayImageOptions是用于设置图片显示的类

	private Commodity commodity;
	
	private UserScore userScore;

	/**
	 * Set by the score response, and both stay 0 until it arrives. total_score decides whether a
	 * levelled commodity may be exchanged at all, and last_score decides whether the user can pay
	 * the current cost.
	 */
	private int total_score;
	private int last_score;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		ActivityCollector.addActivity(this);
		setContentView(R.layout.shop_detail);
		initView();
		initData();
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(newBase);
		overrideFontScale(newBase);
	}

	/**
	 * 防止系统字体影响app字体大小
	 */
	private void overrideFontScale(Context newBase) {

		// Without a base context there is nothing to copy, and the system font scale stays in
		// effect.
		if (newBase == null) {
			return;
		}
		Configuration configuration = new Configuration(newBase.getResources()
				.getConfiguration());
		configuration.fontScale = 1; // 1 表示标准字体大小

		// A copy of the configuration read from newBase is changed, and then applied as the
		// override.
		applyOverrideConfiguration(configuration);
	}

	private void initView() {
		shopgoback = (ImageView) findViewById(R.id.shopgoback);
		shopgoback.setOnClickListener(this);
		
		commodity_special_view = (LinearLayout) findViewById(R.id.commodity_special_view);
		commodity_special_title = (TextView) findViewById(R.id.commodity_special_title);

		commodity_detail_img = (ImageView) findViewById(R.id.commodity_detail_img);

		commodity_detail_name = (TextView) findViewById(R.id.commodity_detail_name);
		commodity_detail_descr = (TextView) findViewById(R.id.commodity_detail_descr);
		commodity_detail_nouse = (TextView) findViewById(R.id.commodity_detail_nouse);
		commodity_detail_nums = (TextView) findViewById(R.id.commodity_detail_nums);
		commodity_detail_rewards = (TextView) findViewById(R.id.commodity_detail_rewards);

		rewards_add = (Button) findViewById(R.id.rewards_add);
		rewards_add.setOnClickListener(this);
		rewards_reduce = (Button) findViewById(R.id.rewards_reduce);
		rewards_reduce.setOnClickListener(this);

		commodity_exchange = (Button) findViewById(R.id.commodity_exchange);
		commodity_exchange.setOnClickListener(this);
		
		btnLayout = (RelativeLayout) findViewById(R.id.btn);
		btn_line = findViewById(R.id.btn_line);

		// 使用DisplayImageOption.Builder()创建DisplayImageOptions
		options = new DisplayImageOptions.Builder()
				.showImageOnLoading(R.drawable.loading_video) 
				.showImageForEmptyUri(R.drawable.loading_video)
				.showImageOnFail(R.drawable.loading_video)
				.resetViewBeforeLoading(false) 
				.delayBeforeLoading(500)
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.considerExifParams(true) 
				.bitmapConfig(Bitmap.Config.RGB_565)
				.imageScaleType(ImageScaleType.IN_SAMPLE_INT).build();
	}

	private void initData() {
		// If there is no user bean, user_id stays empty and the score request is sent with an
		// empty user_id.
		userBean = ((GlobalApplication) getApplication()).getUserBean();
		if (userBean != null) {
			user_id = userBean.getId();
		}
		id = getIntent().getStringExtra("commodityId");
		
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
		}
		// 设置请求超时时间
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		params.put("id", id);

		mAbHttpUtil.get(
				"https://www.shop-app.example:10060/V2/shop/shop_commodityDetail",
				params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (OnSucessParamTool.onSucessResult(
								CommodityDetailActivity.this, content)) {
							commodity = GsonUtils.fromJson(content,
									Commodity.class);
							if (null != commodity) {
								// The score request starts only after the commodity is known,
								// because its callback reads the commodity's fields.
								initCommodityContent(commodity);
								getUserScore(user_id);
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
						AbToastUtil.showToast(CommodityDetailActivity.this,
								error.getMessage());
					}
				});
	}

	protected void initCommodityContent(Commodity commodity) {
		if (commodity != null) {
			if (commodity.getStyle() == 2) {
				commodity_special_view.setVisibility(View.VISIBLE);
				commodity_special_title.setText(commodity.getLev_title_());
			}
			FibrlinkImageLoaderUtils
					.getImageLoaderUtils(CommodityDetailActivity.this)
					.loaderImageByImageLoader(
							StringHelper.toTrim(commodity.getImg()),
							commodity_detail_img, options);
			commodity_detail_name
					.setText(StringHelper.toTrim(commodity.getName()).equals(
							"") ? "暂无" : commodity.getName());
			// This shows the unit cost at first, and each plus or minus click replaces it with the
			// unit cost times the quantity.
			commodity_detail_rewards.setText(commodity.getRewards() + "");
			// The description is shown only when deltag is 0 and pub_status is 1. Any other case
			// shows the off-shelf notice and hides the button row.
			if (commodity.getDeltag() == 0 && commodity.getPub_status() == 1) {
				commodity_detail_descr
						.setText(StringHelper
								.toTrim(commodity.getDescr()).equals("") ? "暂无"
								: StringHelper.toTrim(commodity.getDescr()));
			} else {
				commodity_detail_descr.setVisibility(View.GONE);
				commodity_detail_nouse.setVisibility(View.VISIBLE);
				commodity_detail_nouse.setText("商品已下架！");
				
				btnLayout.setVisibility(View.GONE);
				btn_line.setVisibility(View.GONE);
			}
		}
	}

	
	public void onClick(View view) {
		// The unit cost is 0 until the commodity loads. The quantity is parsed back from its
		// TextView, which is the only place the chosen quantity is kept.
		int number = 0;
		int rewards = 0;
		if (commodity != null){
			rewards = commodity.getRewards();
		}
		number = NumberHelper
				.stringToInt((String) commodity_detail_nums.getText());
		switch (view.getId()) {
		case R.id.shopgoback:
			finish();
			break;
		case R.id.rewards_reduce:
			// The quantity stays between 1 and 10, and at a limit only a toast appears. With a
			// unit cost of 50 and quantity 3, minus gives quantity 2 and cost 100.
			if (number == 1) {
				Toast.makeText(this, "最少兑换1件", Toast.LENGTH_SHORT).show();
			}
			if (number > 1) {
				number--;
				commodity_detail_nums.setText(number + "");
				commodity_detail_rewards.setText(rewards * number + "");
			}
			break;
		// With a unit cost of 50 and quantity 9, plus gives quantity 10 and cost 500, and a
		// further click only shows the toast.
		case R.id.rewards_add:
			if (number == 10) {
				Toast.makeText(this, "最多兑换10件", Toast.LENGTH_SHORT).show();
			}
			if (number < 10) {
				number++;
				commodity_detail_nums.setText(number + "");
				commodity_detail_rewards.setText(rewards * number + "");
			}
			break;
		case R.id.commodity_exchange:
			// The displayed total cost is checked against last_score, which is still 0 if the
			// score response has not yet arrived.
			int exchage_flag = initJudgement(
					commodity,
					NumberHelper.stringToInt(commodity_detail_rewards
							.getText().toString()), last_score);
			// A nonzero flag is sent to the judge page instead of going on to the exchange: 1
			// means too few points and 2 means the commodity is not on sale.
			if (exchage_flag != 0) {
				Intent intent = new Intent(CommodityDetailActivity.this,
						CommodityJudgeActivity.class);
				intent.putExtra("flag", exchage_flag);
				startActivity(intent);
			} else {
				Intent intent = new Intent(CommodityDetailActivity.this,
						CommodityExchangeActivity.class);
				intent.putExtra("commodity_id", id);
				intent.putExtra("commodity_name", commodity.getName());
				intent.putExtra("commodity_img", commodity.getImg_small());
				// The quantity and cost are passed as the CharSequences shown on screen, not as
				// numbers.
				intent.putExtra("commodity_nums", commodity_detail_nums.getText());
				intent.putExtra("commodity_rewards", commodity_detail_rewards.getText());
				startActivity(intent);
			}

		default:
			break;
		}
	}

	private void getUserScore(String wxopenId) {
		if (mAbHttpUtil == null) {
			mAbHttpUtil = AbHttpUtil.getInstance(this);
		}
		// 设置请求超时时间
		mAbHttpUtil.setTimeout(20000);
		AbRequestParams params = new AbRequestParams();
		params.put("user_id", wxopenId);

		mAbHttpUtil.get(
				"https://www.shop-app.example:10060/V2/shop/shop_userScore",
				params, new AbStringHttpResponseListener() {
					@Override
					public void onSuccess(int statusCode, String content) {
						if (OnSucessParamTool.onSucessResult(
								CommodityDetailActivity.this, content)) {
							userScore = GsonUtils.fromJson(content,
									UserScore.class);
							if (null != userScore) {
								total_score = userScore.getTotal_score();
								last_score = userScore.getLast_score();

								String lev_score_from = StringHelper
										.toTrim(commodity
												.getLev_score_from_());
								
								// The exchange button is made visible only once the scores are
								// known.
								commodity_exchange.setVisibility(View.VISIBLE);

								// Style 1 is always pressable. Other styles need a non-empty level
								// threshold no higher than total_score: with a threshold of 500, a
								// total of 600 enables the button and a total of 400 greys it out.
								if (commodity.getStyle() != 1){
									if (!lev_score_from.equals("")
											&& NumberHelper.stringToInt(lev_score_from) <= total_score ){
										commodity_exchange
												.setText(getResources()
														.getString(
																R.string.shop_now));
										commodity_exchange.setClickable(true);
									}else {
										commodity_exchange
												.setText(getResources()
														.getString(
																R.string.shop_non));
										commodity_exchange.setBackground(getResources()
												.getDrawable(R.drawable.btn_exchange_no));
										commodity_exchange.setClickable(false);
									}
								}else {
									commodity_exchange
											.setText(getResources()
													.getString(
															R.string.shop_now));
									commodity_exchange.setClickable(true);
								}
							}
						}
					}

					@Override
					public void onFailure(int statusCode, String content,
							Throwable error) {
						AbToastUtil.showToast(CommodityDetailActivity.this,
								error.getMessage());
					}

					@Override
					public void onStart() {
					}

					@Override
					public void onFinish() {
					}
				});
	}

	/**
	 * Returns 2 when pub_status is 0 or 2. Otherwise it returns 1 when user_score is below
	 * exchage_score, and otherwise 0. Status is checked first, so an unpublished commodity gives 2
	 * even if affordable. For example, a published commodity costing 300 with a score of 200 gives
	 * 1.
	 */
	private int initJudgement(Commodity commodity, int exchage_score,
			int user_score) {
		int flag = 0;
		if (commodity.getPub_status() == 0 || commodity.getPub_status() == 2) {
			flag = 2;
		} else {
			if (user_score < exchage_score) {
				flag = 1;
			}
		}
		return flag;
	}
}
